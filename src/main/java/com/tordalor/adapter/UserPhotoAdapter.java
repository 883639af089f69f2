/*
 * Binds each DynamicPhoto to an item_userhome_openphoto row. The hit count goes into the like
 * label and is shortened to a 万 (ten-thousand) figure when it is above 10000. The upload image
 * goes into the head view, and see_status decides whether it is shown plainly or blurred with the
 * lock view visible.
 */
package com.tordalor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.bean.DynamicPhoto;

import java.text.DecimalFormat;
import java.util.List;

import jsd.lib.adapter.lvadapter.LvCommonAdapter;
import jsd.lib.adapter.lvadapter.ViewHolder;
import jsd.lib.image.Glider;
import jsd.lib.image.GliderFastBlur;
import jsd.lib.utils.StringUtils;

public class UserPhotoAdapter extends LvCommonAdapter<DynamicPhoto> {
    public UserPhotoAdapter(Context context, List<DynamicPhoto> datas) {
        super(context, R.layout.item_userhome_openphoto, datas);
    }

    @Override
    protected void convert(ViewHolder holder, DynamicPhoto dynamicPhoto, int position) {
        ImageView imgHead = holder.getView(R.id.imgHead);
        TextView tvLikeCount = holder.getView(R.id.tvLikeCount);
        View imgSuo = holder.getView(R.id.imgSuo);
        String hits = dynamicPhoto.getHits();
        //处理热度
        if (StringUtils.isNumeric(hits)) {
            int temp = Integer.parseInt(hits);
            // The test is strictly above 10000, so 10000 itself is shown as is. For example, 25600
            // becomes 2.56 and is formatted by "#.0" as "2.6万".
            if (temp > 10000) {
                double hit = (double) temp / 10000;
                DecimalFormat df = new DecimalFormat("#.0");
                hits = df.format(hit) + "万";
            }
        }

        tvLikeCount.setText(hits);

        String uploadfiles = dynamicPhoto.getUploadfiles();
        int see_status = dynamicPhoto.getSee_status();

        // Only status 1 loads the image unblurred and hides the lock. Any other value blurs the
        // image and shows the lock view.
        if (1 == see_status) {
            imgSuo.setVisibility(View.GONE);
            Glider.load(mContext, uploadfiles, imgHead, R.mipmap.user, R.mipmap.user);
        } else {
            imgSuo.setVisibility(View.VISIBLE);
            Glider.load(mContext, uploadfiles, imgHead, R.mipmap.user, R.mipmap.user, new GliderFastBlur(mContext, 30));
        }
    }
}
