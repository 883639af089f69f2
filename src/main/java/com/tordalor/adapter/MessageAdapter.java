/*
 * Binds a list of SxMessage rows, choosing one of five row layouts by the message's notice_type
 * and sorting the rows by send time on every refresh. The constructor registers one delegate per
 * notice_type value. The base adapter asks each delegate's isForViewType which one owns a row,
 * then calls that delegate's convert to fill the row. Each delegate fills the same content,
 * unread-badge and time views in the same way. Only the notice_type "0" delegate also binds a
 * nickname, an avatar and a rank badge. Sorting happens inside notifyDataSetChanged, so the list
 * is reordered whenever the adapter is refreshed that way.
 */
package com.tordalor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.bean.SxMessage;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jsd.lib.adapter.lvadapter.ItemViewDelegate;
import jsd.lib.adapter.lvadapter.MultiItemTypeAdapter;
import jsd.lib.adapter.lvadapter.ViewHolder;
import jsd.lib.image.Glider;
import jsd.lib.utils.DateUtils;
import jsd.lib.utils.StringUtils;

public class MessageAdapter extends MultiItemTypeAdapter<SxMessage> {

    /**
     * Each delegate accepts exactly one notice_type string: "3", "2", "1", "0" and "4" in this
     * order. No two delegates accept the same value, so the order of registration does not change
     * which delegate a row gets. An item whose notice_type is none of these five strings, or is
     * null, is accepted by no delegate.
     */
    public MessageAdapter(Context context, List<SxMessage> datas) {
        super(context, datas);
        addItemViewDelegate(new SystemMessage());
        addItemViewDelegate(new GiftMessage());
        addItemViewDelegate(new FollowMessage());
        addItemViewDelegate(new SxItem());
        addItemViewDelegate(new MishuItem());
    }

    /**
     * Callers refresh the list through this method, and each call reorders the adapter's mDatas
     * list in place by send time before the rows are redrawn.
     */
    public void notifyDataSetChanged() {
        Collections.sort(mDatas, new Comparator<SxMessage>() {
            @Override
            public int compare(SxMessage o1, SxMessage o2) {
                // Comparing o2 to o1 gives a descending order, newest first. The comparison is
                // lexicographic on strings, so it only follows numeric order when all send times
                // have the same number of digits. For example, "999" sorts after "1000". A missing
                // send time counts as empty, so that row sorts last.
                String sendtime2 = StringUtils.getNoNullStr(o2.getSendtime());
                String sendtime1 = StringUtils.getNoNullStr(o1.getSendtime());
                return sendtime2.compareTo(sendtime1);
            }
        });
        // The sort must finish before the base class is notified, or the visible rows would be
        // drawn in the old order.
        super.notifyDataSetChanged();
    }

    /**
     * Rows with notice_type "3". The row shows only the message preview, the unread badge and the
     * time.
     */
    class SystemMessage implements ItemViewDelegate<SxMessage> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_system_message;
        }

        @Override
        public boolean isForViewType(SxMessage item, int position) {
            String notice_type = item.getNotice_type();
            return "3".equals(notice_type);
        }

        @Override
        public void convert(ViewHolder holder, SxMessage message, int position) {
            String msg_type = message.getMsg_type();
            // msg_type picks the preview: "0", "2" and "10" show the content text, "1" and "30"
            // share one fixed label, "20" gets another, and any other value, including null, gets
            // a third. For example, msg_type "30" shows the same label as "1" rather than the
            // content.
            if ("0".equals(msg_type) || "2".equals(msg_type) || "10".equals(msg_type)) {
                holder.setText(R.id.tvContent, "" + message.getContent());
            } else if ("1".equals(msg_type) || "30".equals(msg_type)) {
                holder.setText(R.id.tvContent, "[语音]");
            } else if ("20".equals(msg_type)) {
                holder.setText(R.id.tvContent, "[图片]");
            } else {
                holder.setText(R.id.tvContent, "未知的消息类型");
            }

            TextView tvUnread = holder.getView(R.id.tvUnread);
            String unread = message.getUnread();
            // Only the exact string "0" hides the badge. A null or empty count leaves it visible.
            // The text is set either way, and "" + unread turns a null count into the text "null".
            if ("0".equals(unread)) {
                tvUnread.setVisibility(View.GONE);
            } else {
                tvUnread.setVisibility(View.VISIBLE);
            }
            tvUnread.setText("" + unread);

            String uptime = message.getSendtime();
            // The send time is parsed as a long only when StringUtils.isNumeric accepts it.
            // DateUtils.getTimeStr then formats it. Any other value shows a fixed fallback text
            // instead.
            if (StringUtils.isNumeric(uptime)) {
                String timeStr = DateUtils.getTimeStr(Long.valueOf(uptime));
                holder.setText(R.id.tvTime, timeStr);
            } else {
                holder.setText(R.id.tvTime, "时间未知");
            }
        }
    }

    /**
     * Rows with notice_type "2". The binding is the same as for notice_type "3", with a different
     * layout.
     */
    class GiftMessage implements ItemViewDelegate<SxMessage> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_gift_message;
        }

        @Override
        public boolean isForViewType(SxMessage item, int position) {
            String notice_type = item.getNotice_type();
            return "2".equals(notice_type);
        }

        @Override
        public void convert(ViewHolder holder, SxMessage message, int position) {
            String msg_type = message.getMsg_type();
            if ("0".equals(msg_type) || "2".equals(msg_type) || "10".equals(msg_type)) {
                holder.setText(R.id.tvContent, "" + message.getContent());
            } else if ("1".equals(msg_type) || "30".equals(msg_type)) {
                holder.setText(R.id.tvContent, "[语音]");
            } else if ("20".equals(msg_type)) {
                holder.setText(R.id.tvContent, "[图片]");
            } else {
                holder.setText(R.id.tvContent, "未知的消息类型");
            }

            TextView tvUnread = holder.getView(R.id.tvUnread);
            String unread = message.getUnread();
            if ("0".equals(unread)) {
                tvUnread.setVisibility(View.GONE);
            } else {
                tvUnread.setVisibility(View.VISIBLE);
            }
            tvUnread.setText("" + unread);

            String uptime = message.getSendtime();
            if (StringUtils.isNumeric(uptime)) {
                String timeStr = DateUtils.getTimeStr(Long.valueOf(uptime));
                holder.setText(R.id.tvTime, timeStr);
            } else {
                holder.setText(R.id.tvTime, "时间未知");
            }
        }
    }

    /**
     * Rows with notice_type "1". The binding is the same as for notice_type "3", with its own
     * layout.
     */
    class FollowMessage implements ItemViewDelegate<SxMessage> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_follow_message;
        }

        @Override
        public boolean isForViewType(SxMessage item, int position) {
            String notice_type = item.getNotice_type();
            return "1".equals(notice_type);
        }

        @Override
        public void convert(ViewHolder holder, SxMessage message, int position) {
            String msg_type = message.getMsg_type();
            if ("0".equals(msg_type) || "2".equals(msg_type) || "10".equals(msg_type)) {
                holder.setText(R.id.tvContent, "" + message.getContent());
            } else if ("1".equals(msg_type) || "30".equals(msg_type)) {
                holder.setText(R.id.tvContent, "[语音]");
            } else if ("20".equals(msg_type)) {
                holder.setText(R.id.tvContent, "[图片]");
            } else {
                holder.setText(R.id.tvContent, "未知的消息类型");
            }

            TextView tvUnread = holder.getView(R.id.tvUnread);
            String unread = message.getUnread();
            if ("0".equals(unread)) {
                tvUnread.setVisibility(View.GONE);
            } else {
                tvUnread.setVisibility(View.VISIBLE);
            }
            tvUnread.setText("" + unread);

            String uptime = message.getSendtime();
            if (StringUtils.isNumeric(uptime)) {
                String timeStr = DateUtils.getTimeStr(Long.valueOf(uptime));
                holder.setText(R.id.tvTime, timeStr);
            } else {
                holder.setText(R.id.tvTime, "时间未知");
            }
        }

    }

    /**
     * Rows with notice_type "0", the only delegate that also binds the sender's nickname, round
     * avatar and rank badge.
     */
    class SxItem implements ItemViewDelegate<SxMessage> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_sxmessage;
        }

        @Override
        public boolean isForViewType(SxMessage item, int position) {
            String notice_type = item.getNotice_type();
            return "0".equals(notice_type);
        }

        @Override
        public void convert(ViewHolder holder, SxMessage message, int position) {
            String msg_type = message.getMsg_type();
            if ("0".equals(msg_type) || "2".equals(msg_type) || "10".equals(msg_type)) {
                holder.setText(R.id.tvContent, "" + message.getContent());
            } else if ("1".equals(msg_type) || "30".equals(msg_type)) {
                holder.setText(R.id.tvContent, "[语音]");
            } else if ("20".equals(msg_type)) {
                holder.setText(R.id.tvContent, "[图片]");
            } else {
                holder.setText(R.id.tvContent, "未知的消息类型");
            }

            holder.setText(R.id.tvNickName, "" + message.getUser_nicename());

            ImageView imgHead = holder.getView(R.id.imgHead);
            String avatar = message.getAvatar();
            // The avatar URL is passed through unchecked, and R.mipmap.user is given for both
            // drawable arguments.
            Glider.loadCircle(mContext, avatar, imgHead, R.mipmap.user, R.mipmap.user);

            View view = holder.getView(R.id.imgIsVIP);
            String user_rank = message.getUser_rank();
            // Only user_rank "1" shows the badge. The else branch must hide it explicitly, because
            // a recycled row may still show the badge of an earlier ranked user.
            if ("1".equals(user_rank)) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }

            TextView tvUnread = holder.getView(R.id.tvUnread);
            String unread = message.getUnread();
            if ("0".equals(unread)) {
                tvUnread.setVisibility(View.GONE);
            } else {
                tvUnread.setVisibility(View.VISIBLE);
            }
            tvUnread.setText("" + unread);

            String uptime = message.getSendtime();
            if (StringUtils.isNumeric(uptime)) {
                String timeStr = DateUtils.getTimeStr(Long.valueOf(uptime));
                holder.setText(R.id.tvTime, timeStr);
            } else {
                holder.setText(R.id.tvTime, "时间未知");
            }
        }
    }

    /**
     * Rows with notice_type "4". The binding is the same as for notice_type "3", with its own
     * layout.
     */
    class MishuItem implements ItemViewDelegate<SxMessage> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mishu_message;
        }

        @Override
        public boolean isForViewType(SxMessage item, int position) {
            String notice_type = item.getNotice_type();
            return "4".equals(notice_type);
        }

        @Override
        public void convert(ViewHolder holder, SxMessage message, int position) {
            String msg_type = message.getMsg_type();
            if ("0".equals(msg_type) || "2".equals(msg_type) || "10".equals(msg_type)) {
                holder.setText(R.id.tvContent, "" + message.getContent());
            } else if ("1".equals(msg_type) || "30".equals(msg_type)) {
                holder.setText(R.id.tvContent, "[语音]");
            } else if ("20".equals(msg_type)) {
                holder.setText(R.id.tvContent, "[图片]");
            } else {
                holder.setText(R.id.tvContent, "未知的消息类型");
            }

            TextView tvUnread = holder.getView(R.id.tvUnread);
            String unread = message.getUnread();
            if ("0".equals(unread)) {
                tvUnread.setVisibility(View.GONE);
            } else {
                tvUnread.setVisibility(View.VISIBLE);
            }
            tvUnread.setText("" + unread);

            String uptime = message.getSendtime();
            if (StringUtils.isNumeric(uptime)) {
                String timeStr = DateUtils.getTimeStr(Long.valueOf(uptime));
                holder.setText(R.id.tvTime, timeStr);
            } else {
                holder.setText(R.id.tvTime, "时间未知");
            }
        }
    }
}
