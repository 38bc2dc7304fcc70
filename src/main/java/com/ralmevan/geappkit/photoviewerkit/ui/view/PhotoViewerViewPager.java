/*
 * ViewPager for the photo viewer screen that absorbs one kind of failure in the base
 * touch-interception check.
 */
package com.ralmevan.geappkit.photoviewerkit.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class PhotoViewerViewPager extends ViewPager
{
    public PhotoViewerViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event)
    {
        // Returning false on IllegalArgumentException leaves the gesture with the child page, so
        // the exception does not escape touch dispatch.
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            // Do not intercept when the pager fails to handle the event
            return false;
        }
    }
}
