/*
 * Binds each User to an item_you_like row, putting the avatar in the head view and the like count
 * in the count label. The count is shortened to a 万 figure above 10000, the same way as photo hit
 * counts.
 */
package com.tordalor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.bean.User;

import java.text.DecimalFormat;
import java.util.List;

import jsd.lib.adapter.rvadapter.RvCommonAdapter;
import jsd.lib.adapter.rvadapter.ViewHolder;
import jsd.lib.image.Glider;
import jsd.lib.utils.StringUtils;

public class YouLikeAdapter extends RvCommonAdapter<User> {
    public YouLikeAdapter(Context context, List<User> datas) {
        super(context, R.layout.item_you_like, datas);

    }

    @Override
    protected void convert(ViewHolder holder, User user, int position) {
        ImageView imgHead = holder.getView(R.id.imgHead);
        TextView tvZanCount = holder.getView(R.id.tvZanCount);
        View line = holder.getView(R.id.line);
        // Hides the separator on the first row only. Setting it visible on every other row stops a
        // reused row from staying hidden.
        if (position == 0) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        Glider.load(mContext, user.getAvatar(), imgHead, R.mipmap.user, R.mipmap.user);
        String zan = user.getZan();
        //处理点赞热度
        if (StringUtils.isNumeric(zan)) {
            int temp = Integer.parseInt(zan);
            // For example, 123456 gives 12.3456, which prints as "12.3万". Text that is not numeric
            // is shown unchanged.
            if (temp > 10000) {
                double hit = (double) temp / 10000;
                DecimalFormat df = new DecimalFormat("#.0");
                zan = df.format(hit) + "万";
            }
        }
        tvZanCount.setText("" + zan);
    }
}
