/*
 * Fills each row of a list of gifts with one Giftlist entry, using the adpter_gift_more row
 * layout. The base LvCommonAdapter supplies the recycled row's ViewHolder, the item and its
 * position to convert. convert then sets the avatar, gift picture, nickname, VIP label, time,
 * price line and divider.
 */
package com.tordalor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.bean.Giftlist;

import java.util.List;

import jsd.lib.adapter.lvadapter.LvCommonAdapter;
import jsd.lib.adapter.lvadapter.ViewHolder;
import jsd.lib.image.Glider;
import jsd.lib.utils.DateUtils;
import jsd.lib.utils.StringUtils;

/**
 * 全部礼物列表
 */
public class GiftMoreAdpter extends LvCommonAdapter<Giftlist> {
    public GiftMoreAdpter(Context context, List<Giftlist> datas) {
        super(context, R.layout.adpter_gift_more, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, Giftlist item, int position) {
        TextView user_vip_level = viewHolder.getView(R.id.user_vip_level);
        ImageView user_avatar = viewHolder.getView(R.id.user_avatar);
        ImageView user_send_gift_img = viewHolder.getView(R.id.user_send_gift_img);
        TextView user_nicename = viewHolder.getView(R.id.user_nicename);
        TextView gift_price_num = viewHolder.getView(R.id.gift_price_num);
        TextView gift_time = viewHolder.getView(R.id.gift_time);
        View line = viewHolder.getView(R.id.line);
        // Only the final row hides its divider: with 5 items, position 4 equals getCount() - 1.
        // Both branches set visibility because a recycled row may carry the other state.
        if (position == this.getCount() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        //加载头像
        Glider.loadCircle(mContext, item.getAvatar(), user_avatar, R.mipmap.user, R.mipmap.user);
        //礼物图片
        Glider.load(mContext, item.getGift_image(), user_send_gift_img);
        //用户昵称
        user_nicename.setText(StringUtils.getNoNullStr(item.getUser_nicename()));
        String user_rank = item.getUser_rank();
        // The VIP label shows only when user_rank is exactly "1"; null or any other value hides
        // it.
        if ("1".equals(user_rank)) {
            user_vip_level.setVisibility(View.VISIBLE);
        } else {
            user_vip_level.setVisibility(View.GONE);
        }
        // Time is parsed with Long.valueOf, so a non-blank value that is not a plain number
        // throws. A blank time clears the text the recycled row last showed.
        if (!StringUtils.isBlank(item.getTime())) {
            String timeStr = DateUtils.getTimeStr(Long.valueOf(item.getTime()));
            gift_time.setText(StringUtils.getNoNullStr(timeStr));
        } else {
            gift_time.setText("");
        }
        //礼物价格
        gift_price_num.setText("消费了" + item.getGift_price() + "秀币 x " + item.getGiftnum());
    }
}
