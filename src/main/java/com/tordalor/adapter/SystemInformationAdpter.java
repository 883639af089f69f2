/*
 * Binds com.tordalor.bean.System entries into the item_my_follow layout, reusing the follow row's
 * views for a notice title, body text and time. Every row gets the same R.mipmap.system_news_img
 * image, and the follow-back button and rank badge are always hidden. The divider line is hidden
 * only under the last row.
 */
package com.tordalor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalor.R;

import java.util.List;

import jsd.lib.adapter.lvadapter.LvCommonAdapter;
import jsd.lib.adapter.lvadapter.ViewHolder;
import jsd.lib.image.Glider;
import jsd.lib.utils.StringUtils;

public class SystemInformationAdpter extends LvCommonAdapter<com.tordalor.bean.System> {


    public SystemInformationAdpter(Context context, List<com.tordalor.bean.System> datas) {
        super(context, R.layout.item_my_follow, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, com.tordalor.bean.System item, int position) {
        TextView informationTitle = viewHolder.getView(R.id.userFollowName);
        ImageView user_avatar = viewHolder.getView(R.id.userFollowHead);
        TextView userFollowMotion = viewHolder.getView(R.id.userFollowMotion);
        TextView showSendTimer = viewHolder.getView(R.id.showSendTimer);
        ImageView followBack = viewHolder.getView(R.id.followBack);
        ImageView imgRank = viewHolder.getView(R.id.imgRank);
        View line = viewHolder.getView(R.id.line);
        // These three visibilities are set on every bind, so the reused follow-row layout never
        // shows its follow-back button or rank badge here, even on a recycled row.
        showSendTimer.setVisibility(View.VISIBLE);
        followBack.setVisibility(View.GONE);
        imgRank.setVisibility(View.GONE);
        // The row at index getCount() - 1 hides the divider. For example, with 5 rows, only
        // position 4 hides it, and positions 0 to 3 show it.
        if (position == getCount() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        // An empty URL is passed, with R.mipmap.system_news_img for both drawable arguments, so
        // the row shows that drawable instead of a downloaded avatar.
        Glider.loadCircle(mContext, "", user_avatar, R.mipmap.system_news_img, R.mipmap.system_news_img);
        // The time is shown as the raw string with no date formatting. A blank time clears
        // whatever text a recycled row had.
        if (!StringUtils.isBlank(item.getTime())) {
            showSendTimer.setText(StringUtils.getNoNullStr(item.getTime()));
        } else {
            showSendTimer.setText("");
        }
        userFollowMotion.setText(item.getMsg_content());
        // The type string is shown as the title through the userFollowName view, with a null type
        // shown as the value of StringUtils.getNoNullStr.
        informationTitle.setText(StringUtils.getNoNullStr(item.getType()));
    }

}
