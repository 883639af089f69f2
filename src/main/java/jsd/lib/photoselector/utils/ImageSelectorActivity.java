package jsd.lib.photoselector.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jsd.lib.baseandroid.R;

/**
 * Picture picker started by {@link ImageSelector}: a grid of the pictures on the device (newest
 * first, with a 拍照 cell first when the config asks for the camera). With single select a tap
 * returns that picture; otherwise pictures are ticked up to the configured count and 完成 returns
 * them. The paths come back as the ArrayList&lt;String&gt; extra "select_result" with RESULT_OK.
 */
public class ImageSelectorActivity extends Activity {
    static final String CONFIG = "config";
    private static final String RESULT = "select_result";
    private static final int REQUEST_CAMERA = 100;

    private ImageConfig config;
    private final List<String> images = new ArrayList<>();
    private ArrayList<String> selected;
    private TextView tvDone;
    private BaseAdapter adapter;
    private File cameraFile;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (ImageConfig) getIntent().getSerializableExtra(CONFIG);
        if (config == null) {
            finish();
            return;
        }
        selected = new ArrayList<>(config.pathList);
        getWindow().setStatusBarColor(config.steepToolBarColor);
        float density = getResources().getDisplayMetrics().density;
        int spacing = (int) (2 * density);
        cellSize = (getResources().getDisplayMetrics().widthPixels - 2 * spacing) / 3;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFF000000);

        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(config.titleBgColor);
        int padding = (int) (12 * density);
        ImageView back = new ImageView(this);
        back.setImageResource(R.drawable.imageselector_back);
        back.setPadding(padding, padding, padding, padding);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.addView(back, new LinearLayout.LayoutParams((int) (48 * density), (int) (48 * density)));
        TextView title = new TextView(this);
        title.setText("图片");
        title.setTextColor(config.titleTextColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        tvDone = new TextView(this);
        tvDone.setTextColor(config.titleSubmitTextColor);
        tvDone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvDone.setPadding(padding, padding, padding, padding);
        tvDone.setVisibility(config.maxSize > 1 ? View.VISIBLE : View.GONE);
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        titleBar.addView(tvDone);
        root.addView(titleBar, new LinearLayout.LayoutParams(-1, -2));

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        adapter = new PictureAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (config.showCamera && position == 0) {
                    openCamera();
                } else {
                    onPictureClick((String) adapter.getItem(position));
                }
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        updateDone();
        loadImages();
    }

    /** Queries the pictures off the main thread, newest first. */
    private void loadImages() {
        new Thread() {
            @Override
            public void run() {
                final List<String> found = new ArrayList<>();
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.SIZE + ">0",
                        null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        if (path != null) {
                            found.add(path);
                        }
                    }
                    cursor.close();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        images.clear();
                        images.addAll(found);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }.start();
    }

    private void onPictureClick(String path) {
        if (config.maxSize <= 1) {
            selected.clear();
            selected.add(path);
            finishWithResult();
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= config.maxSize) {
            Toast.makeText(this, "最多选择" + config.maxSize + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        updateDone();
        adapter.notifyDataSetChanged();
    }

    private void updateDone() {
        tvDone.setText("完成(" + selected.size() + "/" + config.maxSize + ")");
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有系统相机", Toast.LENGTH_SHORT).show();
            return;
        }
        cameraFile = FileUtils.createTmpFile(this, config.filePath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || cameraFile == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            if (config.maxSize <= 1) {
                selected.clear();
            }
            if (selected.size() < config.maxSize) {
                selected.add(cameraFile.getPath());
            }
            finishWithResult();
        } else {
            cameraFile.delete();
        }
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(RESULT, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    private class PictureAdapter extends BaseAdapter {
        private int offset() {
            return config.showCamera ? 1 : 0;
        }

        @Override
        public int getCount() {
            return images.size() + offset();
        }

        @Override
        public Object getItem(int position) {
            return position < offset() ? null : images.get(position - offset());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position < offset() ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 0) {
                if (convertView == null) {
                    TextView camera = new TextView(ImageSelectorActivity.this);
                    camera.setText("拍照");
                    camera.setTextColor(0xFFFFFFFF);
                    camera.setGravity(Gravity.CENTER);
                    camera.setBackgroundColor(0xFF444444);
                    camera.setLayoutParams(new AbsListView.LayoutParams(-1, cellSize));
                    convertView = camera;
                }
                return convertView;
            }
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(ImageSelectorActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(-1, cellSize));
                ImageView image = new ImageView(ImageSelectorActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(-1, -1));
                CheckBox check = new CheckBox(ImageSelectorActivity.this);
                check.setClickable(false);
                check.setFocusable(false);
                cell.addView(check, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.RIGHT));
            }
            String path = (String) getItem(position);
            config.loader.displayImage(ImageSelectorActivity.this, path, (ImageView) cell.getChildAt(0));
            CheckBox check = (CheckBox) cell.getChildAt(1);
            check.setVisibility(config.maxSize > 1 ? View.VISIBLE : View.GONE);
            check.setChecked(selected.contains(path));
            return cell;
        }
    }
}
