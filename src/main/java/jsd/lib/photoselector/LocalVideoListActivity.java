/*
 * Lists the device's videos in a grid and returns the tapped one to the caller. A Search_photo
 * thread queries MediaStore for each video and its thumbnail, appends a BitmapEntity per row to
 * videos, then sends message 1 to mHandler. On the main thread the handler either shows an
 * empty-list toast or sets up the adapter and a click listener. A click rejects files above 2 MB
 * and otherwise finishes with RESULT_OK and the chosen entity.
 */
package jsd.lib.photoselector;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import jsd.lib.adapter.lvadapter.LvCommonAdapter;
import jsd.lib.adapter.lvadapter.ViewHolder;
import jsd.lib.base.BaseActivity;
import jsd.lib.baseandroid.R;
import jsd.lib.image.Glider;
import jsd.lib.photoselector.bean.BitmapEntity;
import jsd.lib.photoselector.bean.TimeChange;

public class LocalVideoListActivity extends BaseActivity {
    private GridView gvVideo;
    /**
     * Written only by the Search_photo thread; the main thread reads it after message 1, which is
     * sent once all rows are added.
     */
    private List<BitmapEntity> videos = new ArrayList<BitmapEntity>();

    @Override
    public int getLayout() {
        return R.layout.aty_local_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseContainer.setBackgroundColor(getResources().getColor(R.color.black));
        showTitle();
        setTitle("视频列表");
        setImgBackRes(R.drawable.imageselector_back);

        gvVideo = (GridView) findViewById(R.id.gvVideo);
        // The query runs off the main thread; the grid is filled when its message arrives.
        new Search_photo().start();
    }

    /**
     * Binds one BitmapEntity per cell: duration and size text formatted through TimeChange, plus
     * the thumbnail image.
     */
    class VideoAdapter extends LvCommonAdapter<BitmapEntity> {

        public VideoAdapter(final Context context, List<BitmapEntity> datas) {
            super(context, R.layout.item_video_list, datas);
        }

        @Override
        protected void convert(ViewHolder holder, BitmapEntity item, int position) {
            ImageView img = holder.getView(R.id.img);
            TextView tvSize = holder.getView(R.id.tvSize);//文件大小
            TextView tvLong = holder.getView(R.id.tvLong);//视频时长
            tvLong.setText(TimeChange.setTime(item.getDuration()));//视频长度
            tvSize.setText("" + TimeChange.bytes2kb(item.getSize()));//占内存大小
            Glider.load(mContext, "file://" + item.getUri_thumb(), img);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressLint("ShowToast")
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // No rows means a toast and no adapter.
                if (videos.isEmpty()) {
                    showToast("找不到本地视频");
                } else {
                    gvVideo.setAdapter(new VideoAdapter(LocalVideoListActivity.this,videos));
                    gvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // i indexes videos directly because the adapter was built from the
                            // same list.
                            BitmapEntity bitmapEntity = videos.get(i);
                            BigDecimal filesize = new BigDecimal(bitmapEntity.getSize());
                            BigDecimal megabyte = new BigDecimal(1024 * 1024);
                            // Size in MB rounded up to two places: 2,097,152 bytes gives 2.00 and
                            // is accepted, while 2,100,000 bytes gives 2.0027, rounded up to 2.01,
                            // and is rejected.
                            String enSize = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP).floatValue() + "";
                            float fileSize = Float.parseFloat(enSize);
                            if (fileSize > 2) {
                                showToast("视频不得大于2M");
                            } else {
                                Intent data = new Intent();
                                // The caller reads the chosen video under PhotoSelectorUtils.DATA
                                // from the result of TACK_LOCAL_VIDEO.
                                data.putExtra(PhotoSelectorUtils.DATA, bitmapEntity);
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * Runs the MediaStore queries off the main thread; results are appended to videos and announced
     * through mHandler.
     */
    class Search_photo extends Thread {
        @Override
        public void run() {
            Uri originalUri = null;
            // Only mounted external storage is queried; otherwise no message is sent and the grid
            // stays empty with no toast.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                originalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                ContentResolver cr = getApplicationContext().getContentResolver();
                // A null projection asks for all columns of every video row.
                Cursor cursor = cr.query(originalUri, null, null, null, null);
                if (cursor != null) {
                    // On an empty cursor moveToFirst leaves isAfterLast true, so the loop is
                    // skipped and the empty-list toast follows.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String str_title = cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                        String str_path = cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                        long size = cursor.getLong(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                        // The duration column is read as an int and widened to long.
                        long duration = cursor.getInt(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                        int videoId = cursor.getInt(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media._ID));

                        String[] projection = {
                                MediaStore.Video.Thumbnails.DATA,
                                MediaStore.Video.Thumbnails.VIDEO_ID
                        };
                        // One extra query per video finds its thumbnail row by VIDEO_ID, with the
                        // id passed as a bound argument.
                        String selection = MediaStore.Video.Thumbnails.VIDEO_ID + "=?";
                        String[] selectionArgs = {videoId + ""};

                        // Stays empty when the video has no thumbnail row.
                        String path = "";
                        Cursor cursorThumb = getApplicationContext().
                                getContentResolver().query(
                                MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection,
                                selection,
                                selectionArgs, null);
                        if (cursorThumb != null && cursorThumb.moveToFirst()) {
                            path = cursorThumb.getString(cursorThumb
                                    .getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
                        }
                        // The thumbnail cursor is closed whether or not it had a row.
                        if (cursorThumb != null) {
                            cursorThumb.close();
                        }
                        BitmapEntity bitmapEntity = new BitmapEntity(str_title, str_path, size,
                                path, duration);
                        videos.add(bitmapEntity);
                        cursor.moveToNext();
                    }
                    if (cursor != null) {
                        cursor.close();
                        // Sent only after every row has been added and the cursor closed, so the
                        // handler sees the whole list.
                        mHandler.sendEmptyMessage(1);
                    }
                }
            }
        }
    }
}
