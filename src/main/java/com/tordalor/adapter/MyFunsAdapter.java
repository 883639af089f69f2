/*
 * Binds User rows into item_my_funs, showing a rank badge when user_rank is "1", the nickname, a
 * round avatar and the user's monolog. A fixed placeholder text stands in when the monolog is
 * blank.
 */
package com.tordalor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.bean.User;

import java.util.List;

import jsd.lib.adapter.lvadapter.LvCommonAdapter;
import jsd.lib.adapter.lvadapter.ViewHolder;
import jsd.lib.image.Glider;
import jsd.lib.utils.StringUtils;

public class MyFunsAdapter extends LvCommonAdapter<User> {

    public MyFunsAdapter(Context context, List<User> datas) {
        super(context, R.layout.item_my_funs, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, User item, int position) {
        TextView userFunMotion = viewHolder.getView(R.id.userFunMotion);
        TextView userFunName = viewHolder.getView(R.id.userFunName);
        ImageView userFunHead = viewHolder.getView(R.id.userFunHead);
        View imgRank = viewHolder.getView(R.id.imgRank);
        String user_rank = item.getUser_rank();
        // Both branches set visibility, so a recycled row never keeps the previous user's badge.
        if ("1".equals(user_rank)) {
            imgRank.setVisibility(View.VISIBLE);
        } else {
            imgRank.setVisibility(View.GONE);
        }
        userFunName.setText(item.getUser_nicename());
        Glider.loadCircle(mContext, item.getAvatar(), userFunHead, R.mipmap.user, R.mipmap.user);
        // A null or whitespace-only monolog takes the placeholder branch, assuming
        // StringUtils.isBlank treats both as blank.
        if (!StringUtils.isBlank(item.getMonolog())) {
            userFunMotion.setText(item.getMonolog());
        } else {
            userFunMotion.setText("该用户没有留下任何痕迹......");
        }
    }
}
