/*
 * Shows a full-screen, swipeable gallery of photos whose URLs and starting position arrive as
 * intent extras. onCreate reads the extras into photoUrls, paints the status bar and action bar
 * black, then attaches a PhotoPagerAdapter to the pager. The adapter reads photoUrls from this
 * activity each time it needs the count or a page, so that list is the state the two share. The
 * Done menu item closes the screen.
 */
package com.ralmevan.geappkit.photoviewerkit.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralmevan.geappkit.photoviewerkit.ui.view.PhotoViewerViewPager;

import java.util.ArrayList;

import app.base.BaseActivity;
import me.relex.circleindicator.CircleIndicator;
import photopage.PhotoPage;

import sg.dorladex.propertydb.R;

public class PhotoViewerActivity extends BaseActivity implements PhotoPage.Host {

    /**
     * Index of the first photo. onCreate falls back to the same 0 when the start-index extra is
     * absent, and in that case skips setCurrentItem.
     */
    public static final int DEFAULT_INDEX = 0;
    public ArrayList photoUrls = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.photoviewerkit_activity_photo_viewer);

        int startIndex = getIntent().getIntExtra("com.ralmevan.geappkit.photo_start_index", 0);
        photoUrls = getIntent().getStringArrayListExtra("com.ralmevan.geappkit.photo_urls");

        Window window = getWindow();
        // Clearing translucent status and enabling system bar backgrounds is what lets
        // setStatusBarColor take effect.
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLACK);

        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }

        ViewPager viewPager = (PhotoViewerViewPager) findViewById(R.id.photo_view_pager);
        CircleIndicator circleIndicator = findViewById(R.id.photo_page_indicator);

        PhotoPagerAdapter photoPagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(photoPagerAdapter);

        // The dots are bound to the pager only for two or more photos, so a single photo leaves
        // the indicator unbound.
        if (photoUrls.size() > 1) {
            circleIndicator.setViewPager(viewPager);
        }

        // The pager already starts at page 0. With three URLs and a start index of 2, it opens on
        // the third photo.
        if (startIndex != 0) {
            viewPager.setCurrentItem(startIndex);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.photoviewerkit_activity_photo_viewer, menu);
        return true;
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        if (itemId == R.id.menu_item_done) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    /**
     * FragmentStatePagerAdapter may destroy off-screen pages and rebuild them later, so getItem
     * builds a fresh PhotoPage for the URL at that position on each call.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {

            return PhotoViewerActivity.this.photoUrls.size();
        }

        @Override
        public final Fragment getItem(int position) {
            return PhotoPage.newInstance((String) PhotoViewerActivity.this.photoUrls.get(position));
        }
    }
}
