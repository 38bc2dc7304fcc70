/*
 * Checks that the photo viewer opens on the start index given in its intent extras, builds one
 * page indicator child per URL, and, after paging forward, shows the fragment whose url argument
 * is the URL for that page. The activity is built through Robolectric's full setup. The main
 * looper is then idled so the page change settles before the adapter is asked for the current
 * page.
 */
package com.ralmevan.geappkit.photoviewerkit.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.dorladex.propertydb.R;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    @Test
    public void pagesThroughThePhotosItIsGiven() {
        // Three URLs with start index 1 mean the viewer should open on the middle photo and show
        // three indicator children.
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://127.0.0.1:9/a.jpg", "http://127.0.0.1:9/b.jpg", "http://127.0.0.1:9/c.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewerActivity.class)
                .putStringArrayListExtra("com.ralmevan.geappkit.photo_urls", urls)
                .putExtra("com.ralmevan.geappkit.photo_start_index", 1);
        PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.photo_view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, ((ViewGroup) viewer.findViewById(R.id.photo_page_indicator)).getChildCount());

        pager.setCurrentItem(2);
        // Idling the main looper lets the pager finish moving to position 2 before the fragment
        // for that position is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter's item at current position 2 should be the fragment built for the third URL,
        // so its url argument is compared with that URL.
        Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        assertEquals("http://127.0.0.1:9/c.jpg", shown.getArguments().getString("url"));
    }
}
