/*
 * Binds PhotoDetails rows into item_my_video, loading each row's image from getUploadfiles and
 * wiring a delete icon that reports the row position to an OnPhotoDelete callback. The adapter
 * does not remove anything itself; the callback's owner must change the list and refresh it.
 */
package com.tordalor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.tordalor.R;
import com.tordalor.bean.PhotoDetails;

import java.util.List;

import jsd.lib.adapter.lvadapter.LvCommonAdapter;
import jsd.lib.adapter.lvadapter.ViewHolder;
import jsd.lib.image.Glider;

public class MyVideoAdapter extends LvCommonAdapter<PhotoDetails> {


    public MyVideoAdapter(Context context, List<PhotoDetails> datas, OnPhotoDelete onPhotoDelete) {
        super(context, R.layout.item_my_video, datas);
        this.onPhotoDelete = onPhotoDelete;

    }

    private OnPhotoDelete onPhotoDelete;

    @Override
    protected void convert(ViewHolder holder, PhotoDetails photoDetails, final int position) {
        ImageView imgHead = holder.getView(R.id.imgHead);
        // Unlike MyPhotoAdapter, which loads getThumbfiles, this loads getUploadfiles.
        Glider.load(mContext, photoDetails.getUploadfiles(), imgHead, R.mipmap.user, R.mipmap.user);
        ImageView imgDelete = holder.getView(R.id.imgDelete);
        // The listener is replaced on each bind, so a recycled row reports its current position. A
        // null callback makes the tap do nothing.
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPhotoDelete != null) {
                    onPhotoDelete.onDelete(position);
                }
            }
        });
    }

    /**
     * This interface is separate from MyPhotoAdapter.OnPhotoDelete despite the same shape. A
     * listener for one adapter cannot be passed to the other unless it implements both.
     */
    public interface OnPhotoDelete {
        void onDelete(int position);
    }
}
