/*
 * Shows a ranked list of users with one of two row layouts, chosen by mRankKind rather than by the
 * item. MoneyRank handles kind 1 and GiftRank every other value, so exactly one delegate matches
 * any row. Both bind the same fields: the rank_hat icon on the top row, a 1-based rank number,
 * avatar, nickname, VIP mark, age, the jifen value and the gift total. They differ in layout and
 * in the suffix after jifen.
 */
package com.tordalor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.bean.User;

import java.util.List;

import jsd.lib.adapter.lvadapter.ItemViewDelegate;
import jsd.lib.adapter.lvadapter.MultiItemTypeAdapter;
import jsd.lib.adapter.lvadapter.ViewHolder;
import jsd.lib.image.Glider;

/**
 * 首页排行榜适配
 */
public class HomeRankAdapter extends MultiItemTypeAdapter<User> {

    /**
     * Starts at 1, so the MoneyRank layout is used until setRankKind passes another value.
     */
    private int mRankKind = 1;

    public HomeRankAdapter(Context context, List<User> datas) {
        super(context, datas);
        addItemViewDelegate(new MoneyRank());
        addItemViewDelegate(new GiftRank());
    }

    /**
     * Changes no rows by itself; visible rows switch layout only when the list asks for their
     * views again, for example after notifyDataSetChanged.
     */
    public void setRankKind(int rankKind) {
        this.mRankKind = rankKind;
    }

    class MoneyRank implements ItemViewDelegate<User> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_home_rank_money;
        }

        @Override
        public boolean isForViewType(User item, int position) {
            return mRankKind == 1;
        }

        @Override
        public void convert(ViewHolder holder, User user, int position) {
            ImageView imgHomeRank = holder.getView(R.id.imgHomeRank);
            // The first row gets rank_hat and every other row home_level; both branches set the
            // image because rows are recycled.
            if (position == 0) {
                imgHomeRank.setImageResource(R.mipmap.rank_hat);
            } else {
                imgHomeRank.setImageResource(R.mipmap.home_level);
            }
            TextView tvHomeLevel = holder.getView(R.id.tvHomeLevel);
            ImageView imgHead = holder.getView(R.id.imgHead);
            TextView tvNickName = holder.getView(R.id.tvNickName);
            ImageView imgIsVIP = holder.getView(R.id.imgIsVIP);
            TextView tvAge = holder.getView(R.id.tvAge);
            TextView tvDistance = holder.getView(R.id.tvDistance);
            TextView tvGiftCount = holder.getView(R.id.tvGiftCount);

            // Position is 0-based, so the top row shows 1 and the row at position 9 shows 10.
            tvHomeLevel.setText((position + 1) + "");
            // Concatenating with "" turns a null avatar, nickname, age or gift total into the text
            // null rather than passing null on.
            Glider.loadCircle(mContext, user.getAvatar() + "", imgHead, R.mipmap.user, R.mipmap.user);
            tvNickName.setText(user.getUser_nicename() + "");
            String user_rank = user.getUser_rank();
            if ("1".equals(user_rank)) {
                imgIsVIP.setVisibility(View.VISIBLE);
            } else {
                imgIsVIP.setVisibility(View.GONE);
            }
            tvAge.setText(user.getAge() + "");
            String jifen = user.getJifen();
            // jifen with the 财富 suffix; GiftRank shows the same field with 魅力 instead.
            tvDistance.setText(jifen + "财富");
            tvGiftCount.setText(user.getSumgift() + "");
        }
    }

    class GiftRank implements ItemViewDelegate<User> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_home_rank_gift;
        }

        @Override
        public boolean isForViewType(User item, int position) {
            // Any kind other than 1, including 0 or negatives, picks this layout.
            return mRankKind != 1;
        }

        @Override
        public void convert(ViewHolder holder, User user, int position) {
            ImageView imgHomeRank = holder.getView(R.id.imgHomeRank);
            if (position == 0) {
                imgHomeRank.setImageResource(R.mipmap.rank_hat);
            } else {
                imgHomeRank.setImageResource(R.mipmap.home_level);
            }
            TextView tvHomeLevel = holder.getView(R.id.tvHomeLevel);
            ImageView imgHead = holder.getView(R.id.imgHead);
            TextView tvNickName = holder.getView(R.id.tvNickName);
            ImageView imgIsVIP = holder.getView(R.id.imgIsVIP);
            TextView tvAge = holder.getView(R.id.tvAge);
            TextView tvDistance = holder.getView(R.id.tvDistance);
            TextView tvGiftCount = holder.getView(R.id.tvGiftCount);

            tvHomeLevel.setText((position + 1) + "");
            Glider.loadCircle(mContext, user.getAvatar() + "", imgHead, R.mipmap.user, R.mipmap.user);
            tvNickName.setText(user.getUser_nicename() + "");
            String user_rank = user.getUser_rank();
            if ("1".equals(user_rank)) {
                imgIsVIP.setVisibility(View.VISIBLE);
            } else {
                imgIsVIP.setVisibility(View.GONE);
            }
            tvAge.setText(user.getAge() + "");
            String jifen = user.getJifen();
            tvDistance.setText(jifen + "魅力");
            tvGiftCount.setText(user.getSumgift() + "");
            tvGiftCount.setText(user.getSumgift() + "");
        }
    }
}
