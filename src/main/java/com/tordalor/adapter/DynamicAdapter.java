/*
 * Binds each Hot feed entry to an item_dynamic row: the poster's avatar, nickname, VIP badge, sex
 * and age chip, post date, title, a photo grid and up to five comment lines. convert runs on every
 * bind of a recycled ViewHolder, so each view it touches is set on both branches. The photo
 * container is emptied and refilled with a newly inflated grid chosen by thumbnail count. Taps on
 * the avatar, a grid cell or a comment tied to a photo become callbacks that report the adapter
 * position, and a photo index where there is one, to the OnAdapterClickListener given at
 * construction.
 */
package com.tordalor.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.bean.DynamicPhoto;
import com.tordalor.bean.Hot;
import com.tordalor.bean.HotComment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jsd.lib.adapter.lvadapter.LvCommonAdapter;
import jsd.lib.adapter.lvadapter.ViewHolder;
import jsd.lib.image.Glider;
import jsd.lib.utils.DensityUtils;
import jsd.lib.utils.StringUtils;

/**
 * 动态列表adapter
 *
 */

public class DynamicAdapter extends LvCommonAdapter<Hot> {

    /**
     * Receives avatar and photo taps. It may be null; every call site checks for null first, so
     * taps are then ignored.
     */
    private OnAdapterClickListener onAdapterClickListener;

    /**
     * Rows are inflated from item_dynamic. The list goes to LvCommonAdapter, which supplies the
     * getCount and mContext used throughout, since neither is declared here.
     */
    public DynamicAdapter(Context context, List<Hot> datas, OnAdapterClickListener onAdapterClickListener) {
        super(context, R.layout.item_dynamic, datas);
        this.onAdapterClickListener = onAdapterClickListener;
    }

    /**
     * Called on each bind with the item at position. Holder views are reused across items, so
     * every visibility, text, listener and child set here must be set for every item, not only
     * when a condition holds.
     */
    @Override
    protected void convert(final ViewHolder holder, Hot hotBean, final int position) {
        View view = holder.getView(R.id.line);
        // Only the final row drops its divider. For example, with 10 items, position 9 hides it
        // and positions 0 to 8 show it.
        if (position == getCount() - 1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        ImageView imgHead = holder.getView(R.id.imgHead);
        // The anonymous listener captures this bind's position and replaces the old one on each
        // bind, so a recycled avatar reports the item it now shows.
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAdapterClickListener != null) {
                    onAdapterClickListener.onHeaderClick(position);
                }
            }
        });

        ImageView imgIsVIP = holder.getView(R.id.imgIsVIP);

        TextView tvNickName = holder.getView(R.id.tvNickName);
        TextView tvTitle = holder.getView(R.id.tvTitle);
        TextView tvTime = holder.getView(R.id.tvTime);
        ImageView imgSex = holder.getView(R.id.imgSex);
        TextView tvAge = holder.getView(R.id.tvAge);
        LinearLayout llSexAge = holder.getView(R.id.llSexAge);

        String avatar = hotBean.getAvatar();
        String user_rank = hotBean.getUser_rank();
        String timeline = hotBean.getTimeline();
        String title = hotBean.getTitle();
        final String user_nicename = hotBean.getUser_nicename();

        tvNickName.setText(StringUtils.getNoNullStr(user_nicename));
        tvTitle.setText(StringUtils.getNoNullStr(title));

        // Only the exact string "1" shows the VIP badge; null or any other rank hides it.
        if ("1".equals(user_rank)) {
            imgIsVIP.setVisibility(View.VISIBLE);
        } else {
            imgIsVIP.setVisibility(View.GONE);
        }

        // timeline holds seconds, so it is multiplied by 1000 for Date's milliseconds. For
        // example, "1500000000" becomes 1500000000000 ms, which is then formatted as
        // year-month-day in the device's default time zone. Any value isNumeric rejects shows the
        // fixed unknown-time text instead.
        if (StringUtils.isNumeric(timeline)) {
            long lt = new Long(timeline);
            Date date = new Date(lt * 1000);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String format = sdf.format(date);
            tvTime.setText(format);
        } else {
            tvTime.setText("时间未知");
        }
        Glider.loadCircle(mContext, avatar, imgHead, R.mipmap.user, R.mipmap.user);
        // Concatenating with "" hands setText text. A bare int there would be read as a string
        // resource id.
        tvAge.setText(hotBean.getAge() + "");
        String sex = hotBean.getSex(); //1 男，其他为女
        // Only sex "1" picks the rank_man icon and its chip background; null and every other value
        // fall to the rank_woman icon and the chat-message background.
        if ("1".equals(sex)) {
            imgSex.setImageResource(R.mipmap.rank_man);
            llSexAge.setBackgroundResource(R.drawable.shape_bg_1c77f4_round6);
        } else {
            imgSex.setImageResource(R.mipmap.rank_woman);
            llSexAge.setBackgroundResource(R.drawable.shape_bg_chatmessage_round6);
        }

        FrameLayout flPhotoCoontainer = holder.getView(R.id.flPhotoCoontainer);
        // A recycled container still holds the previous item's grid, so it is emptied before
        // anything is added. Each branch below then inflates a new grid rather than reusing one.
        flPhotoCoontainer.removeAllViews();
        final List<DynamicPhoto> thumbfiles = hotBean.getThumbfiles();
        if (thumbfiles == null || thumbfiles.size() == 0) {
            flPhotoCoontainer.setVisibility(View.GONE);
        } else {
            flPhotoCoontainer.setVisibility(View.VISIBLE);
            int size = thumbfiles.size();
            // The helpers change this params object's width: wrap content for one photo, match
            // parent otherwise. It is written back with setLayoutParams after the switch, so the
            // new width takes effect in layout.
            ViewGroup.LayoutParams layoutParams = flPhotoCoontainer.getLayoutParams();
            // Counts 1 to 4 each get their own layout, 5 and 6 share one grid, and 7 or more fall
            // to the nine-cell grid.
            switch (size) {
                case 1:
                    onePhoto(position, thumbfiles, flPhotoCoontainer, layoutParams);
                    break;
                case 2:
                    twoPhotos(position, thumbfiles, flPhotoCoontainer, layoutParams);
                    break;
                case 3:
                    threePhotos(position, thumbfiles, flPhotoCoontainer, layoutParams);
                    break;
                case 4:
                    fourPhotos(position, thumbfiles, flPhotoCoontainer, layoutParams);
                    break;
                case 5:
                case 6:
                    fiveSixPhotos(position, thumbfiles, flPhotoCoontainer, size, layoutParams);
                    break;
                default:
                    moreThanSevenPhotos(position, thumbfiles, flPhotoCoontainer, size, layoutParams);
                    break;
            }

            flPhotoCoontainer.setLayoutParams(layoutParams);
        }

        LinearLayout llComment = holder.getView(R.id.llComment);
        List<HotComment> comment = hotBean.getComment();
        // An absent or empty list hides the comment block and ends the bind early, since nothing
        // after it is left to set.
        if (comment == null || comment.isEmpty()) {
            llComment.setVisibility(View.GONE);
            return;
        } else {
            llComment.setVisibility(View.VISIBLE);
            TextView tvComment4 = holder.getView(R.id.tvComment4);//(倒数第一条)
            TextView tvComment3 = holder.getView(R.id.tvComment3);//(倒数第2条)
            TextView tvComment2 = holder.getView(R.id.tvComment2);//(倒数第3条)
            TextView tvComment1 = holder.getView(R.id.tvComment1);//(倒数第4条)
            TextView tvComment0 = holder.getView(R.id.tvComment0);//(倒数第5条)

            // Every comment row is hidden and loses its photo link first because the holder is
            // recycled; the switch below only turns on the rows and links this item needs.
            tvComment4.setVisibility(View.GONE);
            tvComment3.setVisibility(View.GONE);
            tvComment2.setVisibility(View.GONE);
            tvComment1.setVisibility(View.GONE);
            tvComment0.setVisibility(View.GONE);
            tvComment4.setOnClickListener(null);
            tvComment3.setOnClickListener(null);
            tvComment2.setOnClickListener(null);
            tvComment1.setOnClickListener(null);
            tvComment0.setOnClickListener(null);

            // The cases fall through from the list size downward, with no break until case 1. So n
            // comments fill rows tvComment(n-1) down to tvComment0, with comment i in tvComment i.
            // For example, 3 comments enter at case 3 and fill tvComment2, tvComment1 and
            // tvComment0, while rows 3 and 4 stay hidden from the reset above. A size above five
            // matches no case, so every row stays hidden.
            int lengh = comment.size();
            switch (lengh) {
                case 5:
                    tvComment4.setVisibility(View.VISIBLE);
                    HotComment hotComment = comment.get(4);
                    String nicename = StringUtils.getNoNullStr(hotComment.getUser_nicename());
                    SpannableString ss = new SpannableString(nicename + ":" + hotComment.getContent());
                    // The nickname span covers only the name. The gray span starts at the ':'
                    // separator and runs to the end; a null nickname shows as an empty name.
                    ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.chat_gift_color)), 0, nicename.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置颜色
                    ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.txtcolor_gray)), nicename.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置颜色
                    tvComment4.setText(ss);

                    // The comment row opens a photo only when its photoid matches a thumbnail,
                    // and it then opens that photo's index. When nothing matches, or the post has
                    // no photos, a tap does nothing.
                    for (int i = 0; thumbfiles != null && i < thumbfiles.size(); i++) {
                        DynamicPhoto dynamicPhoto = thumbfiles.get(i);
                        String photoid = dynamicPhoto.getPhotoid();
                        // When several thumbnails share the photoid, each match replaces the
                        // listener, so the last matching index is the one reported.
                        if (photoid.equals(hotComment.getPhotoid())) {
                            tvComment4.setOnClickListener(new MyClickListener(position, i));
                        }
                    }
                case 4:
                    tvComment3.setVisibility(View.VISIBLE);
                    hotComment = comment.get(3);
                    nicename = StringUtils.getNoNullStr(hotComment.getUser_nicename());
                    ss = new SpannableString(nicename + ":" + comment.get(3).getContent());
                    ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.chat_gift_color)), 0, nicename.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置颜色
                    ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.txtcolor_gray)), nicename.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置颜色
                    tvComment3.setText(ss);

                    for (int i = 0; thumbfiles != null && i < thumbfiles.size(); i++) {
                        DynamicPhoto dynamicPhoto = thumbfiles.get(i);
                        String photoid = dynamicPhoto.getPhotoid();
                        if (photoid.equals(hotComment.getPhotoid())) {
                            tvComment3.setOnClickListener(new MyClickListener(position, i));
                        }
                    }
                case 3:
                    tvComment2.setVisibility(View.VISIBLE);
                    hotComment = comment.get(2);
                    nicename = StringUtils.getNoNullStr(hotComment.getUser_nicename());
                    ss = new SpannableString(nicename + ":" + hotComment.getContent());
                    ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.chat_gift_color)), 0, nicename.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置颜色
                    ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.txtcolor_gray)), nicename.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置颜色
                    tvComment2.setText(ss);
                    for (int i = 0; thumbfiles != null && i < thumbfiles.size(); i++) {
                        DynamicPhoto dynamicPhoto = thumbfiles.get(i);
                        String photoid = dynamicPhoto.getPhotoid();
                        if (photoid.equals(hotComment.getPhotoid())) {
                            tvComment2.setOnClickListener(new MyClickListener(position, i));
                        }
                    }
                case 2:
                    tvComment1.setVisibility(View.VISIBLE);
                    hotComment = comment.get(1);
                    nicename = StringUtils.getNoNullStr(hotComment.getUser_nicename());
                    ss = new SpannableString(nicename + ":" + hotComment.getContent());
                    ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.chat_gift_color)), 0, nicename.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置颜色
                    ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.txtcolor_gray)), nicename.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置颜色
                    tvComment1.setText(ss);
                    for (int i = 0; thumbfiles != null && i < thumbfiles.size(); i++) {
                        DynamicPhoto dynamicPhoto = thumbfiles.get(i);
                        String photoid = dynamicPhoto.getPhotoid();
                        if (photoid.equals(hotComment.getPhotoid())) {
                            tvComment1.setOnClickListener(new MyClickListener(position, i));
                        }
                    }
                case 1:
                    tvComment0.setVisibility(View.VISIBLE);
                    hotComment = comment.get(0);
                    nicename = StringUtils.getNoNullStr(hotComment.getUser_nicename());
                    ss = new SpannableString(nicename + ":" + hotComment.getContent());
                    ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.chat_gift_color)), 0, nicename.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置颜色
                    ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.txtcolor_gray)), nicename.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置颜色
                    tvComment0.setText(ss);
                    for (int i = 0; thumbfiles != null && i < thumbfiles.size(); i++) {
                        DynamicPhoto dynamicPhoto = thumbfiles.get(i);
                        String photoid = dynamicPhoto.getPhotoid();
                        if (photoid.equals(hotComment.getPhotoid())) {
                            tvComment0.setOnClickListener(new MyClickListener(position, i));
                        }
                    }
                    // Only case 1 breaks, ending the chain that every entry point falls into.
                    break;

            }
        }

    }


    /**
     * Carries the feed position and photo index fixed at creation. As an inner class it reads the
     * adapter's listener at tap time, so a null listener makes the tap do nothing.
     */
    public class MyClickListener implements View.OnClickListener {

        private int position;     //第几个动态点击
        private int childPosition; //动态的第几张图被点击

        public MyClickListener(int position, int childPosition) {
            this.position = position;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            if (onAdapterClickListener != null) {
                onAdapterClickListener.onPhotoClick(position, childPosition);
            }
        }
    }

    //七张及以上
    private void moreThanSevenPhotos(int position, List<DynamicPhoto> thumbfiles, FrameLayout flPhotoCoontainer, int size, ViewGroup.LayoutParams layoutParams) {
        // The grid is inflated without a parent and added to the container below. Listeners for
        // indexes 0 to 8 go on all nine cells. The first six images load unconditionally because
        // this path is reached only with seven or more photos.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_7_8_9, null);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        ImageView img1 = inflate.findViewById(R.id.img1);
        ImageView img2 = inflate.findViewById(R.id.img2);
        ImageView img3 = inflate.findViewById(R.id.img3);
        ImageView img4 = inflate.findViewById(R.id.img4);
        ImageView img5 = inflate.findViewById(R.id.img5);
        ImageView img6 = inflate.findViewById(R.id.img6);
        ImageView img7 = inflate.findViewById(R.id.img7);
        ImageView img8 = inflate.findViewById(R.id.img8);
        ImageView img9 = inflate.findViewById(R.id.img9);

        img1.setOnClickListener(new MyClickListener(position, 0));
        img2.setOnClickListener(new MyClickListener(position, 1));
        img3.setOnClickListener(new MyClickListener(position, 2));
        img4.setOnClickListener(new MyClickListener(position, 3));
        img5.setOnClickListener(new MyClickListener(position, 4));
        img6.setOnClickListener(new MyClickListener(position, 5));
        img7.setOnClickListener(new MyClickListener(position, 6));
        img8.setOnClickListener(new MyClickListener(position, 7));
        img9.setOnClickListener(new MyClickListener(position, 8));

        flPhotoCoontainer.addView(inflate);
        Glider.load(mContext, thumbfiles.get(0).getThumbfiles(), img1, R.mipmap.user, R.mipmap.user);
        Glider.load(mContext, thumbfiles.get(1).getThumbfiles(), img2, R.mipmap.user, R.mipmap.user);
        Glider.load(mContext, thumbfiles.get(2).getThumbfiles(), img3, R.mipmap.user, R.mipmap.user);
        Glider.load(mContext, thumbfiles.get(3).getThumbfiles(), img4, R.mipmap.user, R.mipmap.user);
        Glider.load(mContext, thumbfiles.get(4).getThumbfiles(), img5, R.mipmap.user, R.mipmap.user);
        Glider.load(mContext, thumbfiles.get(5).getThumbfiles(), img6, R.mipmap.user, R.mipmap.user);
        // default sits above case 9, so more than nine photos falls into the nine-photo path and
        // only the first nine show. For example, 8 photos enter at case 8, load img8 and then
        // img7, and leave img9 as the layout defines it. Cells 8 and 9 are made visible here,
        // while img7 is loaded without touching its visibility.
        switch (size) {
            default:
            case 9:
                Glider.load(mContext, thumbfiles.get(8).getThumbfiles(), img9, R.mipmap.user, R.mipmap.user);
                img9.setVisibility(View.VISIBLE);
            case 8:
                Glider.load(mContext, thumbfiles.get(7).getThumbfiles(), img8, R.mipmap.user, R.mipmap.user);
                img8.setVisibility(View.VISIBLE);
            case 7:
                Glider.load(mContext, thumbfiles.get(6).getThumbfiles(), img7, R.mipmap.user, R.mipmap.user);
                break;
        }
    }

    //五张或者六张
    private void fiveSixPhotos(int position, List<DynamicPhoto> thumbfiles, FrameLayout flPhotoCoontainer, int size, ViewGroup.LayoutParams layoutParams) {
        // Six-cell grid. Five cells are always filled; the sixth only when a sixth photo exists.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_5_6, null);
        ImageView img1 = inflate.findViewById(R.id.img1);
        ImageView img2 = inflate.findViewById(R.id.img2);
        ImageView img3 = inflate.findViewById(R.id.img3);
        ImageView img4 = inflate.findViewById(R.id.img4);
        ImageView img5 = inflate.findViewById(R.id.img5);
        ImageView img6 = inflate.findViewById(R.id.img6);
        img1.setOnClickListener(new MyClickListener(position, 0));
        img2.setOnClickListener(new MyClickListener(position, 1));
        img3.setOnClickListener(new MyClickListener(position, 2));
        img4.setOnClickListener(new MyClickListener(position, 3));
        img5.setOnClickListener(new MyClickListener(position, 4));
        img6.setOnClickListener(new MyClickListener(position, 5));

        flPhotoCoontainer.addView(inflate);
        Glider.load(mContext, thumbfiles.get(0).getThumbfiles(), img1, R.mipmap.user, R.mipmap.user);
        Glider.load(mContext, thumbfiles.get(1).getThumbfiles(), img2, R.mipmap.user, R.mipmap.user);
        Glider.load(mContext, thumbfiles.get(2).getThumbfiles(), img3, R.mipmap.user, R.mipmap.user);
        Glider.load(mContext, thumbfiles.get(3).getThumbfiles(), img4, R.mipmap.user, R.mipmap.user);
        Glider.load(mContext, thumbfiles.get(4).getThumbfiles(), img5, R.mipmap.user, R.mipmap.user);

        // With five photos the sixth cell is INVISIBLE rather than GONE, so it still takes its
        // space and the grid keeps its shape.
        if (size == 5) {
            img6.setVisibility(View.INVISIBLE);
        } else {
            Glider.load(mContext, thumbfiles.get(5).getThumbfiles(), img6, R.mipmap.user, R.mipmap.user);
            img6.setVisibility(View.VISIBLE);
        }
    }

    //四张
    private void fourPhotos(int position, List<DynamicPhoto> thumbfiles, FrameLayout flPhotoCoontainer, ViewGroup.LayoutParams layoutParams) {
        // Four-cell grid. Cell k reports index k-1 and shows thumbnail k-1.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_4, null);
        ImageView img1 = inflate.findViewById(R.id.img1);
        ImageView img2 = inflate.findViewById(R.id.img2);
        ImageView img3 = inflate.findViewById(R.id.img3);
        ImageView img4 = inflate.findViewById(R.id.img4);
        img1.setOnClickListener(new MyClickListener(position, 0));
        img2.setOnClickListener(new MyClickListener(position, 1));
        img3.setOnClickListener(new MyClickListener(position, 2));
        img4.setOnClickListener(new MyClickListener(position, 3));
        flPhotoCoontainer.addView(inflate);
        Glider.load(mContext, thumbfiles.get(0).getThumbfiles(), img1, R.mipmap.user, R.mipmap.user);
        Glider.load(mContext, thumbfiles.get(1).getThumbfiles(), img2, R.mipmap.user, R.mipmap.user);
        Glider.load(mContext, thumbfiles.get(2).getThumbfiles(), img3, R.mipmap.user, R.mipmap.user);
        Glider.load(mContext, thumbfiles.get(3).getThumbfiles(), img4, R.mipmap.user, R.mipmap.user);
    }

    //三张
    private void threePhotos(int position, List<DynamicPhoto> thumbfiles, FrameLayout flPhotoCoontainer, ViewGroup.LayoutParams layoutParams) {
        // Three-cell grid, mapped the same way: cell k reports and shows index k-1.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_3, null);
        ImageView img1 = inflate.findViewById(R.id.img1);
        ImageView img2 = inflate.findViewById(R.id.img2);
        ImageView img3 = inflate.findViewById(R.id.img3);
        img1.setOnClickListener(new MyClickListener(position, 0));
        img2.setOnClickListener(new MyClickListener(position, 1));
        img3.setOnClickListener(new MyClickListener(position, 2));
        flPhotoCoontainer.addView(inflate);
        Glider.load(mContext, thumbfiles.get(0).getThumbfiles(), img1, R.mipmap.user, R.mipmap.user);
        Glider.load(mContext, thumbfiles.get(1).getThumbfiles(), img2, R.mipmap.user, R.mipmap.user);
        Glider.load(mContext, thumbfiles.get(2).getThumbfiles(), img3, R.mipmap.user, R.mipmap.user);
    }

    //两张
    private void twoPhotos(int position, List<DynamicPhoto> thumbfiles, FrameLayout flPhotoCoontainer, ViewGroup.LayoutParams layoutParams) {
        // Two-cell grid. img1 and img2 map to photo indexes 0 and 1.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_2, null);
        ImageView img1 = inflate.findViewById(R.id.img1);
        ImageView img2 = inflate.findViewById(R.id.img2);
        img1.setOnClickListener(new MyClickListener(position, 0));
        img2.setOnClickListener(new MyClickListener(position, 1));
        flPhotoCoontainer.addView(inflate);
        Glider.load(mContext, thumbfiles.get(0).getThumbfiles(), img1, R.mipmap.user, R.mipmap.user);
        Glider.load(mContext, thumbfiles.get(1).getThumbfiles(), img2, R.mipmap.user, R.mipmap.user);
    }

    //一张
    private void onePhoto(int position, List<DynamicPhoto> thumbfiles, FrameLayout flPhotoCoontainer, ViewGroup.LayoutParams layoutParams) {
        // One photo keeps the container at wrap width so it sizes to the image. The image loads
        // through loadWH with 180 dp converted to pixels for the current density. The tap listener
        // sits on the whole inflated view, so a tap anywhere on it, including the video marker,
        // reports index 0.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_1_w, null);
        ImageView img = inflate.findViewById(R.id.img);
        View imgVideo = inflate.findViewById(R.id.imgVideo);
        flPhotoCoontainer.addView(inflate);
        inflate.setOnClickListener(new MyClickListener(position, 0));
        Glider.loadWH(mContext, thumbfiles.get(0).getThumbfiles(), img, DensityUtils.dp2px(mContext, 180));

        String mp4 = thumbfiles.get(0).getMp4();
        // The video marker shows only when the photo has a non-blank mp4 value; otherwise it is
        // hidden.
        if (!StringUtils.isBlank(mp4)) {
            imgVideo.setVisibility(View.VISIBLE);
        } else {
            imgVideo.setVisibility(View.GONE);
        }
    }

    /**
     * onPhotoClick gets the feed position and a photo index, from a grid cell, the single photo,
     * or a comment row whose photoid matched. onHeaderClick gets the position of the row whose
     * avatar was tapped.
     */
    public interface OnAdapterClickListener {
        //动态回复或者点击了动态图片
        void onPhotoClick(int position, int childPosition);

        //点击了大头像
        void onHeaderClick(int position);
    }

}
