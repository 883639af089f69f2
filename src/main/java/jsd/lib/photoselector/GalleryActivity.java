/*
 * Full-screen pager over the photo paths passed in the intent, letting the user remove photos
 * before handing the list back. The same ArrayList drives the pager adapter, the index label and
 * the result, so a delete changes all three together. Each button exit returns RESULT_OK with the
 * list as it stands.
 */
package jsd.lib.photoselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import jsd.lib.baseandroid.R;

/**
 * Shows the selected photos ("select_result") full screen, one page each, starting at "position".
 * 删除 drops the current photo; 完成 returns the remaining list under "select_result" with
 * RESULT_OK. Back leaves the selection unchanged.
 */
public class GalleryActivity extends Activity {
    private static final String RESULT = "select_result";

    private ArrayList<String> paths;
    private ViewPager pager;
    private TextView tvIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paths = getIntent().getStringArrayListExtra(RESULT);
        // With nothing to show, the screen closes at once without setting a result, so the caller
        // sees a cancel.
        if (paths == null || paths.isEmpty()) {
            finish();
            return;
        }
        setContentView(R.layout.aty_gallery);
        tvIndex = (TextView) findViewById(R.id.tvIndex);
        findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
        findViewById(R.id.tvDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

        pager = (ViewPager) findViewById(R.id.viewPager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = (ImageView) getLayoutInflater().inflate(R.layout.item_gallery, container, false);
                Glide.with(GalleryActivity.this).load(paths.get(position)).fitCenter().into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and rebuild every page on
                // notifyDataSetChanged, so after a delete the pages show the shortened list
                // instead of stale images.
                return POSITION_NONE;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex();
            }
        });
        // The pager limits an out-of-range start index to its pages. The explicit updateIndex is
        // needed because starting at page 0 changes nothing, so no page selection is reported.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0), false);
        updateIndex();
    }

    private void updateIndex() {
        // Shows the page one-based over the total; the first of four photos reads "1/4".
        tvIndex.setText((pager.getCurrentItem() + 1) + "/" + paths.size());
    }

    /** Removes the current photo; removing the last one returns the empty list. */
    private void delete() {
        // The photo leaves the shared list before the adapter is told. With three photos and the
        // last page showing, the pager moves to the new last page and the label reads "2/2".
        paths.remove(pager.getCurrentItem());
        if (paths.isEmpty()) {
            finishWithResult();
            return;
        }
        pager.getAdapter().notifyDataSetChanged();
        updateIndex();
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // The same list object goes back, holding only the photos left after deletes.
        data.putStringArrayListExtra(RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }
}
