/*
 * Shows a list of photo URLs full screen in portrait, one FmPhoto page per URL, starting at a
 * chosen page. Callers put an ArrayList of strings under URLS and an optional int under INDEX,
 * which defaults to 0; without the list the activity logs and finishes at once.
 */
package jsd.lib.photopreview;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;

import jsd.lib.baseandroid.R;
import jsd.lib.utils.LogUtils;

public class ActivityPhotoPreView extends FragmentActivity {
    public static final String URLS = "photoUrls";
    public static final String INDEX = "index";
    private ArrayList<String> urls;
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The no-title feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photo_preview);
        Intent intent = getIntent();
        urls = intent.getStringArrayListExtra(URLS);
        index = intent.getIntExtra(INDEX, 0);
        if (urls == null) {
            LogUtils.e("没有图片地址集合");
            // Returning here keeps the pager from being set up on a finishing activity.
            finish();
            return;
        }
        PhotoViewPager photoViewPager = (PhotoViewPager) findViewById(R.id.photoPager);
        // FragmentPagerAdapter calls getItem only for a position it has not built yet, so each
        // FmPhoto is created and given its URL once.
        photoViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                FmPhoto fmPhoto=new FmPhoto();
                fmPhoto.setUrl(urls.get(position));
                return fmPhoto;
            }

            @Override
            public int getCount() {
                return urls.size();
            }
        });
        // ViewPager clamps an index outside the list to the nearest valid page.
        photoViewPager.setCurrentItem(index);
    }
}
