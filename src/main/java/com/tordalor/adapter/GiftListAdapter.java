/*
 * Binds each Gift to an item_gift_list row showing its image, name and price, and shows a check
 * mark only while the gift's isToSend flag is true.
 */
package com.tordalor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.bean.Gift;

import java.util.List;

import jsd.lib.adapter.lvadapter.LvCommonAdapter;
import jsd.lib.adapter.lvadapter.ViewHolder;
import jsd.lib.image.Glider;
import jsd.lib.utils.StringUtils;

public class GiftListAdapter extends LvCommonAdapter<Gift> {

    public GiftListAdapter(Context context, List<Gift> datas) {
        super(context, R.layout.item_gift_list, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Gift gift, int position) {
        ImageView imgGiftPic = holder.getView(R.id.imgGiftPic);
        TextView tvGiftName = holder.getView(R.id.tvGiftName);
        TextView tvGiftPrice = holder.getView(R.id.tvGiftPrice);

        Glider.load(mContext, gift.getImages(), imgGiftPic);
        tvGiftName.setText(StringUtils.getNoNullStr(gift.getGift_name()));
        tvGiftPrice.setText(StringUtils.getNoNullStr(gift.getPrice()));
        View imgIsCheck = holder.getView(R.id.imgIsCheck);
        // Visibility is set on both branches because rows are recycled; otherwise a check left
        // from an earlier gift would remain on this one.
        if (gift.isToSend()) {
            imgIsCheck.setVisibility(View.VISIBLE);
        } else {
            imgIsCheck.setVisibility(View.GONE);
        }
    }
}
