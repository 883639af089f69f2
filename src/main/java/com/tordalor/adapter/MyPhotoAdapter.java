/*
 * Binds PhotoDetails rows into item_my_photo, loading each thumbnail and wiring a delete icon that
 * reports the row position to an OnPhotoDelete callback. A type string set through setType decides
 * whether every row shows the imgSi view. The adapter only reports delete taps; removing the item
 * and refreshing the list is up to the callback's owner.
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

public class MyPhotoAdapter extends LvCommonAdapter<PhotoDetails> {

    public MyPhotoAdapter(Context context, List<PhotoDetails> datas, OnPhotoDelete onPhotoDelete) {
        super(context, R.layout.item_my_photo, datas);
        this.onPhotoDelete = onPhotoDelete;
    }

    @Override
    protected void convert(final ViewHolder viewHolder, PhotoDetails item, final int position) {
        ImageView imgHead = viewHolder.getView(R.id.imgHead);
        View imgSi = viewHolder.getView(R.id.imgSi);
        ImageView imgDelete = viewHolder.getView(R.id.imgDelete);
        // A new listener is attached on every bind, and the final position is captured. A recycled
        // row's icon therefore reports the position it is bound to now, not the one it had when
        // created.
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPhotoDelete != null) {
                    onPhotoDelete.onDelete(position);
                }
            }
        });
        Glider.load(mContext, item.getThumbfiles(), imgHead, R.mipmap.user, R.mipmap.user);
        // mType is shared by all rows. Its value "1" shows imgSi on every row, and any other
        // value, including null before setType is called, hides it.
        if ("1".equals(mType)) {
            imgSi.setVisibility(View.VISIBLE);
        } else {
            imgSi.setVisibility(View.GONE);
        }
    }

    private String mType;

    /**
     * The field is read only in convert, so rows already on screen change only after they are
     * bound again, for example after notifyDataSetChanged.
     */
    public void setType(String type) {
        mType = type;
    }

    /**
     * May be null. The click handler checks it before calling, so a null callback just ignores
     * taps.
     */
    private OnPhotoDelete onPhotoDelete;

    public interface OnPhotoDelete {
        void onDelete(int position);
    }

}
