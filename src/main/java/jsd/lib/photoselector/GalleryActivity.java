package jsd.lib.photoselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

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
        if (paths == null || paths.isEmpty()) {
            finish();
            return;
        }
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFF000000);

        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        tvIndex = titleText("", padding);
        titleBar.addView(tvIndex, new LinearLayout.LayoutParams(0, -2, 1));
        TextView tvDelete = titleText("删除", padding);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
        titleBar.addView(tvDelete);
        TextView tvDone = titleText("完成", padding);
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        titleBar.addView(tvDone);
        root.addView(titleBar, new LinearLayout.LayoutParams(-1, -2));

        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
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
                ImageView image = new ImageView(GalleryActivity.this);
                Glide.with(GalleryActivity.this).load(paths.get(position)).fitCenter().into(image);
                container.addView(image, new ViewGroup.LayoutParams(-1, -1));
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex();
            }
        });
        root.addView(pager, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        pager.setCurrentItem(getIntent().getIntExtra("position", 0), false);
        updateIndex();
    }

    private TextView titleText(String text, int padding) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(0xFFFFFFFF);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }

    private void updateIndex() {
        tvIndex.setText((pager.getCurrentItem() + 1) + "/" + paths.size());
    }

    /** Removes the current photo; removing the last one returns the empty list. */
    private void delete() {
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
        data.putStringArrayListExtra(RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }
}
