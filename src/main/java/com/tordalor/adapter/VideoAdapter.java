package com.tordalor.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.tordalor.R;
import com.tordalor.bean.DynamicPhoto;

import java.util.List;

import jsd.lib.adapter.lvadapter.LvCommonAdapter;
import jsd.lib.adapter.lvadapter.ViewHolder;
import jsd.lib.image.Glider;
import jsd.lib.utils.StringUtils;

/**
 * Grid cell for a video showing only its preview image.
 */
public class VideoAdapter extends LvCommonAdapter<DynamicPhoto> {
    public VideoAdapter(Context context, List<DynamicPhoto> datas) {
        super(context, R.layout.item_video, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, DynamicPhoto dynamicPhoto, int position) {

        ImageView imgHead = viewHolder.getView(R.id.imgHead);
        // Falls back to the upload path when the thumbnail is null or blank. The 0, 0 arguments
        // pass no placeholder resource.
        Glider.load(mContext, StringUtils.isBlank(dynamicPhoto.getThumbfiles()) ? dynamicPhoto.getUploadfiles() : dynamicPhoto.getThumbfiles(), imgHead, 0, 0);


    }
}
