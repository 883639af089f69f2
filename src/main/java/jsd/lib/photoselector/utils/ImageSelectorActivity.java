/*
 * Lets the user pick pictures from the device's media store and returns their file paths. onCreate
 * reads the ImageConfig, seeds the selection with its paths and builds a three-column grid;
 * loadImages fills the shared images list in the background and hands it to the main thread. Taps
 * go to onPictureClick or openCamera, whose result arrives in onActivityResult; these paths and
 * the done button end in finishWithResult. PictureAdapter reads images, selected and config on
 * every bind, so changing the selection and notifying the adapter is enough to redraw the ticks.
 */
package jsd.lib.photoselector.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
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
    /**
     * Extra key the config travels under; it is package-private so ImageSelector can use it.
     */
    static final String CONFIG = "config";
    private static final String RESULT = "select_result";
    /**
     * Request code of the camera capture, checked in onActivityResult so other results are
     * ignored.
     */
    private static final int REQUEST_CAMERA = 100;

    private ImageConfig config;
    private final List<String> images = new ArrayList<>();
    private ArrayList<String> selected;
    private TextView tvDone;
    private BaseAdapter adapter;
    /**
     * File the camera is told to write to; it is kept so onActivityResult can add or delete it.
     */
    private File cameraFile;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (ImageConfig) getIntent().getSerializableExtra(CONFIG);
        // Without a config none of the settings can be read, so the screen closes without a
        // result.
        if (config == null) {
            finish();
            return;
        }
        // A copy, so ticking and unticking here does not change the config's list; paths picked
        // earlier show as ticked.
        selected = new ArrayList<>(config.pathList);
        getWindow().setStatusBarColor(config.steepToolBarColor);
        setContentView(R.layout.aty_image_selector);
        findViewById(R.id.llTitle).setBackgroundColor(config.titleBgColor);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tvTitle)).setTextColor(config.titleTextColor);
        tvDone = (TextView) findViewById(R.id.tvDone);
        tvDone.setTextColor(config.titleSubmitTextColor);
        // The done button is shown only when several pictures may be picked; in single mode a tap
        // returns at once.
        tvDone.setVisibility(config.maxSize > 1 ? View.VISIBLE : View.GONE);
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

        GridView grid = (GridView) findViewById(R.id.gvImage);
        // Three square cells per row with the grid's spacing between them.
        cellSize = (getResources().getDisplayMetrics().widthPixels - 2 * grid.getRequestedHorizontalSpacing()) / 3;
        adapter = new PictureAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the camera cell on, grid position 0 is the camera and picture positions
                // shift by one, which getItem undoes.
                if (config.showCamera && position == 0) {
                    openCamera();
                } else {
                    onPictureClick((String) adapter.getItem(position));
                }
            }
        });
        // Shows the count for paths picked earlier before any picture has loaded.
        updateDone();
        loadImages();
    }

    /** Queries the pictures off the main thread, newest first. */
    private void loadImages() {
        new Thread() {
            @Override
            public void run() {
                final List<String> found = new ArrayList<>();
                // Only rows with a positive size are requested, newest added first, and only the
                // file path column is read; rows with a null path are skipped.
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
                // images and the adapter are touched only on the main thread; the whole list is
                // replaced, so a repeated load would not duplicate entries.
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
        // Single mode drops any earlier selection, including paths from the config, and returns
        // just the tapped picture.
        if (config.maxSize <= 1) {
            selected.clear();
            selected.add(path);
            finishWithResult();
            return;
        }
        // Tapping a ticked picture unticks it even at the limit; with maxSize 3 and three ticked,
        // tapping a fourth only shows the toast and changes nothing.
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
        // resolveActivity returns null when no app handles image capture, so no temporary file is
        // made in that case.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有系统相机", Toast.LENGTH_SHORT).show();
            return;
        }
        cameraFile = FileUtils.createTmpFile(this, config.filePath);
        // The camera writes the full-size picture to this file, so no image data is read from the
        // result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests, and results that arrive with no camera file recorded, are
        // ignored.
        if (requestCode != REQUEST_CAMERA || cameraFile == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            if (config.maxSize <= 1) {
                selected.clear();
            }
            // In multi mode at the limit the shot is not added, but the picker still finishes with
            // the selection as it was.
            if (selected.size() < config.maxSize) {
                selected.add(cameraFile.getPath());
            }
            finishWithResult();
        } else {
            // On any result other than OK, the reserved file is deleted so it is not left behind.
            cameraFile.delete();
        }
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // The list is returned under "select_result" with RESULT_OK even when it is empty, for
        // example after unticking everything.
        data.putStringArrayListExtra(RESULT, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    private class PictureAdapter extends BaseAdapter {
        private int offset() {
            // Returns 1 when the camera cell occupies grid position 0, else 0; every mapping from
            // position to index subtracts it.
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
            // Two view types keep the camera cell and picture cells in separate recycling pools,
            // so a camera view is never handed back as a picture cell.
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
                    convertView = getLayoutInflater().inflate(R.layout.item_image_selector_camera, parent, false);
                    // The height is set only when the cell is inflated, so every cell is cellSize
                    // tall; a recycled view already carries it.
                    convertView.getLayoutParams().height = cellSize;
                }
                return convertView;
            }
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_image_selector, parent, false);
                convertView.getLayoutParams().height = cellSize;
            }
            String path = (String) getItem(position);
            // Recycled cells are loaded again on every bind; Glide's into replaces any earlier
            // load on the same view, so the cell shows the current path.
            config.loader.displayImage(ImageSelectorActivity.this, path, (ImageView) convertView.findViewById(R.id.img));
            CheckBox check = (CheckBox) convertView.findViewById(R.id.cbSelect);
            check.setVisibility(config.maxSize > 1 ? View.VISIBLE : View.GONE);
            // The tick is recomputed from selected on each bind, which is why notifyDataSetChanged
            // after a tap is enough to redraw it.
            check.setChecked(selected.contains(path));
            return convertView;
        }
    }
}
