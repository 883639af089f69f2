/*
 * Binds User rows into item_my_follow, with a rank badge, nickname and round avatar. The rest of
 * the row depends on the Context the adapter was built with. When that Context is an AtyMyFollow,
 * the row shows the user's monolog and hides the time. Under any other Context, the row shows a
 * formatted time and a line built from the user's nickname.
 */
package com.tordalor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.activity.AtyMyFollow;
import com.tordalor.bean.User;

import java.util.List;

import jsd.lib.adapter.lvadapter.LvCommonAdapter;
import jsd.lib.adapter.lvadapter.ViewHolder;
import jsd.lib.image.Glider;
import jsd.lib.utils.DateUtils;
import jsd.lib.utils.StringUtils;

public class MyFollowAdapter extends LvCommonAdapter<User> {

    /**
     * Checked on every bind to pick between the two row modes, so the same adapter class serves
     * two screens.
     */
    private final Context context;
    private final List<User> datas;

    public MyFollowAdapter(Context context, List<User> datas) {
        super(context, R.layout.item_my_follow, datas);
        this.context = context;
        this.datas = datas;
    }

    @Override
    protected void convert(ViewHolder viewHolder, User item, int position) {
        TextView userFollowMotion = viewHolder.getView(R.id.userFollowMotion);
        TextView userFollowName = viewHolder.getView(R.id.userFollowName);
        ImageView userFollowHead = viewHolder.getView(R.id.userFollowHead);
        View imgRank = viewHolder.getView(R.id.imgRank);
        TextView showSendTimer = viewHolder.getView(R.id.showSendTimer);
        String user_rank = item.getUser_rank();
        // Only user_rank "1" shows the badge. Any other value, including null, hides it, and this
        // also resets recycled rows.
        if ("1".equals(user_rank)) {
            imgRank.setVisibility(View.VISIBLE);
        } else {
            imgRank.setVisibility(View.GONE);
        }
        userFollowName.setText(item.getUser_nicename());
        Glider.loadCircle(mContext, item.getAvatar(), userFollowHead, R.mipmap.user, R.mipmap.user);
        // The check is on the runtime type of the stored Context, not on the data. Passing an
        // AtyMyFollow selects the monolog mode for every row.
        if (context instanceof AtyMyFollow) {
            // A blank monolog falls back to a fixed placeholder text, so no row is left empty.
            if (!StringUtils.isBlank(item.getMonolog())) {
                userFollowMotion.setText(item.getMonolog());
            } else {
                userFollowMotion.setText("该用户没有留下任何痕迹......");
            }
            showSendTimer.setVisibility(View.GONE);
        } else {
            showSendTimer.setVisibility(View.VISIBLE);
            // Only a blank check guards the parse. A non-blank, non-numeric time makes
            // Long.valueOf throw NumberFormatException. When the time is blank, the label is
            // cleared of whatever text the recycled row had.
            if (!StringUtils.isBlank(item.getTime())) {
                String timeStr = DateUtils.getTimeStr(Long.valueOf(item.getTime()));
                showSendTimer.setText(StringUtils.getNoNullStr(timeStr));
            } else {
                showSendTimer.setText("");
            }
            userFollowMotion.setText(item.getUser_nicename() + "开始关注了你");
        }
    }
}
