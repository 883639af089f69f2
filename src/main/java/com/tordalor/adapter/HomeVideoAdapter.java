/*
 * Fills each row of item_home_video with a PhotoDetails entry: its nickname, its uploaded file as
 * the image, and an icon over it that depends on status.
 */
package com.tordalor.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.bean.PhotoDetails;

import java.util.List;

import jsd.lib.adapter.lvadapter.LvCommonAdapter;
import jsd.lib.adapter.lvadapter.ViewHolder;
import jsd.lib.image.Glider;
import jsd.lib.image.GliderFastBlur;
import jsd.lib.utils.StringUtils;

public class HomeVideoAdapter extends LvCommonAdapter<PhotoDetails> {

    public HomeVideoAdapter(Context context, List<PhotoDetails> datas) {
        super(context, R.layout.item_home_video, datas);
    }

    @Override
    protected void convert(ViewHolder holder, PhotoDetails photoDetails, int position) {
        ImageView imgHead = holder.getView(R.id.imgHead);
        TextView tvNickName = holder.getView(R.id.tvNickName);
        ImageView imgSuo = holder.getView(R.id.imgSuo);
        tvNickName.setText(StringUtils.getNoNullStr(photoDetails.getUser_nicename()));

        String status = photoDetails.getStatus();//0:私密
        // Status "0" shows the user_pri_photo_suo icon and blurs the image through GliderFastBlur
        // with 50F and the shadow color, with no placeholder images. Any other status, null
        // included, shows the play icon and the plain image with the user placeholder.
        if ("0".equals(status)) {
            imgSuo.setImageResource(R.mipmap.user_pri_photo_suo);
            Glider.load(mContext, photoDetails.getUploadfiles(), imgHead, 0, 0,
                    new GliderFastBlur(mContext, 50F, mContext.getResources().getColor(R.color.shadow)));
        } else {
            imgSuo.setImageResource(R.mipmap.play_btn);
            Glider.load(mContext, photoDetails.getUploadfiles(), imgHead, R.mipmap.user, R.mipmap.user);
        }
    }
}
