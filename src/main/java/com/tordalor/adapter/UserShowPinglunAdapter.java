/*
 * Fills a comment row from a Pinglun with a circular avatar, nickname, comment text and time. A
 * VIP badge appears only when the user rank is the string "1". The nickname, content and time pass
 * through StringUtils.getNoNullStr before they reach their TextViews.
 */
package com.tordalor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.bean.Pinglun;

import java.util.List;

import jsd.lib.adapter.lvadapter.LvCommonAdapter;
import jsd.lib.adapter.lvadapter.ViewHolder;
import jsd.lib.image.Glider;
import jsd.lib.utils.StringUtils;

public class UserShowPinglunAdapter extends LvCommonAdapter<Pinglun> {
    public UserShowPinglunAdapter(Context context, List<Pinglun> datas) {
        super(context, R.layout.item_user_show_pinglun, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Pinglun pinglun, int position) {
        ImageView imgHead = holder.getView(R.id.imgHead);
        TextView tvNickName = holder.getView(R.id.tvNickName);
        ImageView imgIsVIP = holder.getView(R.id.imgIsVIP);
        TextView tvTitle = holder.getView(R.id.tvTitle);
        TextView tvTime = holder.getView(R.id.tvTime);

        String avatar = pinglun.getAvatar();
        Glider.loadCircle(mContext, avatar, imgHead, R.mipmap.user, R.mipmap.user);

        String user_nicename = pinglun.getUser_nicename();
        tvNickName.setText(StringUtils.getNoNullStr(user_nicename));

        String user_rank = pinglun.getUser_rank();
        //会员:1
        if ("1".equals(user_rank)) {
            imgIsVIP.setVisibility(View.VISIBLE);
        } else {
            imgIsVIP.setVisibility(View.GONE);
        }

        String content = pinglun.getContent();
        tvTitle.setText(StringUtils.getNoNullStr(content));

        String time = pinglun.getTime();
        tvTime.setText(StringUtils.getNoNullStr(time));
    }
}
