/*
 * Sells VIP membership. It shows the user's profile and rank time, two VIP packages with their
 * price per day, and a rolling feed of recent log entries, and opens the payment screen for the
 * chosen package. Each onResume fetches the data. The callback stores it in vipShop and calls
 * setUp, which binds the views, keeps or defaults the package choice, writes the whole log and
 * starts handler. The handler appends one entry per second in a cycle until setUp or onDestroy
 * removes its messages. commit reads the selected state of llVip1 and llVip2 to decide what to pay
 * for.
 */
package com.tordalor.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.activity.PayOrderActivity;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseFrament;
import com.tordalor.bean.MoneyLog;
import com.tordalor.bean.UInfo;
import com.tordalor.bean.User;
import com.tordalor.bean.VIP;
import com.tordalor.bean.VIPShop;

import java.text.DecimalFormat;
import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.image.Glider;
import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;

/**
 * VIP购买
 */
public class FmUpLevel extends MyBaseFrament implements View.OnClickListener {

    private ImageView imgHead;
    private TextView tvNickName;
    private ImageView imgIsVIP;
    private TextView tvRankTime;
    private TextView tvSummary;
    private LinearLayout llVip1;
    private LinearLayout llVip2;
    private TextView tvVip1;
    private TextView tvMoney1;
    private TextView tvPingjun1;
    private TextView tvVip2;
    private TextView tvMoney2;
    private TextView tvPingjun2;
    private TextView tv;
    private ScrollView sv;
    /**
     * Stays null until the first response, and seleteWay and commit return early while it is null.
     */
    private VIPShop vipShop;//所有数据的数据bean
    private User mUser;

    /**
     * 滑动到底部
     */
    private void scroll2Bottom(final ScrollView scroll, final View inner) {
        Handler mHandler = new Handler();
        // Posting defers the height measurement until the current message has been handled.
        mHandler.post(new Runnable() {
            public void run() {
                // The scroll target is content height minus viewport height, clamped at 0. For
                // example, 1200 px of content in a 400 px view scrolls to 800, while shorter
                // content scrolls to 0.
                int offset = inner.getMeasuredHeight() - scroll.getMeasuredHeight();
                if (offset < 0) {
                    offset = 0;
                }

                scroll.smoothScrollTo(0, offset);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume, so the profile and packages are rebound each time the
        // fragment is shown again.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes all pending ticks; without this, the feed keeps rescheduling itself after the
        // fragment is gone.
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    protected void init() {
        initViews();
    }

    /**
     * //获取数据
     */
    private void initData() {
        // The request carries the stored user's id, and the response replaces vipShop entirely
        // before setUp runs.
        ApiFactory.getApi(getActivity()).Vipuser(new ApiRequestCallBack<VIPShop>() {
            @Override
            public void onResponse(Result<VIPShop> result) {
                vipShop = result.getData();
                setUp();
            }
        }, getActivity(), mUser.getId());
    }

    /**
     * 数据填充
     */
    private void setUp() {
        // Stops the feed of the last response; it starts again below only for a non-empty log.
        handler.removeMessages(1);
        // Skips binding when the response arrives after the fragment was detached or the host
        // activity has started finishing.
        if (getActivity() == null || getActivity().isFinishing() || vipShop == null) {
            return;
        }
        /**
         * 设置用户信息
         */
        UInfo uinfo = vipShop.getUinfo();
        if (uinfo != null) {
            // The avatar comes from the stored user, and the other profile fields come from the
            // response. A rank of "1" shows the VIP badge.
            Glider.loadCircle(getActivity(), mUser.getAvatar(), imgHead, R.mipmap.user, R.mipmap.user);
            String user_nicename = uinfo.getUser_nicename();
            tvNickName.setText(StringUtils.getNoNullStr(user_nicename));
            String is_vip = uinfo.getUser_rank();
            if ("1".equals(is_vip)) {
                imgIsVIP.setVisibility(View.VISIBLE);
            } else {
                imgIsVIP.setVisibility(View.GONE);
            }
            String rankTime = uinfo.getRank_time();
            tvRankTime.setText(rankTime + "");
            String vip_desc = uinfo.getVip_desc();
            tvSummary.setText(vip_desc);
        }
        /**
         * 设置套餐
         */
        List<VIP> vips = vipShop.getVip();
        // Only the first two packages are shown. With fewer than two, the texts and the selection
        // stay as they were.
        if (vips != null && vips.size() >= 2) {
            VIP vip = vips.get(0);
            String day1 = vip.getDay();
            tvVip1.setText(day1 + "天");
            String price1 = vip.getPrice();
            tvMoney1.setText("￥" + price1 + "元");
            // The average is price divided by days, formatted to one decimal with DecimalFormat's
            // default half-even rounding. For example, price 30 over 7 days gives 4.2857 and shows
            // 4.3, and 90 over 30 shows 3.0. If either string is not numeric, the previous average
            // text stays.
            if (StringUtils.isNumeric(day1) && StringUtils.isNumeric(price1)) {
                DecimalFormat df = new DecimalFormat("0.0");
                float p1 = Float.valueOf(price1) / Float.valueOf(day1);
                tvPingjun1.setText(df.format(p1) + "元/天");
            }
            VIP vip2 = vips.get(1);
            String day2 = vip2.getDay();
            tvVip2.setText(day2 + "天");
            String price2 = vip2.getPrice();
            tvMoney2.setText("￥" + price2 + "元");
            if (StringUtils.isNumeric(day2) && StringUtils.isNumeric(price2)) {
                DecimalFormat df = new DecimalFormat("0.0");
                float p2 = Float.valueOf(price2) / Float.valueOf(day2);
                tvPingjun2.setText(df.format(p2) + "元/天");
            }
            // Keeps an existing choice across refreshes and selects the first package only when
            // neither is selected.
            if (!llVip1.isSelected() && !llVip2.isSelected()) {//默认选中
                llVip1.setSelected(true);
                llVip2.setSelected(false);
            }
        }
        /**
         * 填充滚动消息
         */
        List<MoneyLog> loglist = vipShop.getLoglist();
        // A null or empty log leaves the old text in place, and the feed stays stopped.
        if (loglist != null && !loglist.isEmpty()) {
            tv.setText("");
            tv.setMovementMethod(ScrollingMovementMethod.getInstance());
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 1000);
            for (int i = 0; i < loglist.size(); i++) {
                MoneyLog moneyLog = loglist.get(i);
                String name = "[" + moneyLog.getUser_nicename() + "]";
                String desc = moneyLog.getDesc();
                SpannableString ss = new SpannableString(name + desc);
                // Lines here are only the bracketed name plus the description, with no extra
                // ending as in the recharge feed. For example, "[abc]" is coloured over 0 to 5 and
                // an 8-character description is grey over 5 to 13.
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.chat_gift_color)), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.txtcolor_gray)), name.length(), name.length() + desc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv.append(ss);
                // No newline is added after the last entry, because each tick writes its own
                // leading newline.
                if (i != loglist.size() - 1) {
                    tv.append("\n");
                }
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The entry index is count modulo the current list size, so with four entries counts 4
            // and 5 pick indexes 0 and 1. count survives refreshes, so the cycle continues where
            // it was.
            List<MoneyLog> loglist = vipShop.getLoglist();
            MoneyLog moneyLog = loglist.get(count % loglist.size());
            String name = "[" + moneyLog.getUser_nicename() + "]";
            String desc = moneyLog.getDesc();
            SpannableString ss = new SpannableString(name + desc);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.chat_gift_color)), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.txtcolor_gray)), name.length(), name.length() + desc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.append("\n");
            tv.append(ss);
            scroll2Bottom(sv, tv);
            count++;
            // Reschedules itself, so one message keeps the feed running every second.
            sendEmptyMessageDelayed(1, 1000);
        }
    };
    /**
     * Tick counter that handleMessage keeps across responses.
     */
    int count = 0;

    /**
     * 各个控件的绑定初始化
     */
    private void initViews() {
        // Reads the stored user first, since the request and the avatar depend on it.
        mUser = (User) SpUtils.getObjFromSp(getActivity(), "userinfo");
        imgHead = (ImageView) $(R.id.imgHead);
        tvNickName = (TextView) $(R.id.tvNickName);
        imgIsVIP = (ImageView) $(R.id.imgIsVIP);
        tvRankTime = (TextView) $(R.id.tvRankTime);
        tvSummary = (TextView) $(R.id.tvSummary);
        llVip1 = (LinearLayout) $(R.id.llVip1);
        llVip2 = (LinearLayout) $(R.id.llVip2);
        tvVip1 = (TextView) $(R.id.tvVip1);
        tvMoney1 = (TextView) $(R.id.tvMoney1);
        tvPingjun1 = (TextView) $(R.id.tvPingjun1);
        tvVip2 = (TextView) $(R.id.tvVip2);
        tvMoney2 = (TextView) $(R.id.tvMoney2);
        tvPingjun2 = (TextView) $(R.id.tvPingjun2);
        $(R.id.btnCommit).setOnClickListener(this);
        llVip1.setOnClickListener(this);
        llVip2.setOnClickListener(this);
        tv = (TextView) $(R.id.tvMessage);
        sv = (ScrollView) $(R.id.svMessage);
    }

    @Override
    protected int getLayout() {
        return R.layout.fm_up_level;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCommit:
                commit();
                break;
            case R.id.llVip1:
                seleteWay(0);
                break;
            case R.id.llVip2:
                seleteWay(1);
                break;
            default:
                break;
        }
    }

    /**
     * Ignored until at least two packages are loaded; any i other than 0 selects the second one.
     */
    private void seleteWay(int i) {
        if (vipShop == null) {
            return;
        }
        List<VIP> vip = vipShop.getVip();
        if (vip == null || vip.size() < 2) {
            return;
        }
        llVip1.setSelected(false);
        llVip2.setSelected(false);
        if (i == 0) {
            llVip1.setSelected(true);
        } else {
            llVip2.setSelected(true);
        }
    }

    /**
     * 购买所选VIP套餐
     */
    private void commit() {
        if (vipShop == null) {
            return;
        }
        List<VIP> vips = vipShop.getVip();
        if (vips == null || vips.size() < 2) {
            return;
        }
        // The profile is required because its qq value is passed to the payment screen.
        UInfo uinfo = vipShop.getUinfo();
        if (uinfo == null) {
            return;
        }
        VIP vip = null;
        if (llVip1.isSelected()) {
            vip = vips.get(0);
        } else if (llVip2.isSelected()) {
            vip = vips.get(1);
        }
        // Null only when neither layout is selected, which setUp prevents once the packages have
        // been shown.
        if (vip == null) {
            showToast("请选择充值套餐");
        } else {
            //显示付款界面
            Intent intent = new Intent(getActivity(), PayOrderActivity.class);
            // The extras carry the price with its yuan unit, the package id as orderid, a summary
            // of "VIP" plus the day count, the qq and accountType "1". The recharge screen sends
            // "2" for accountType.
            intent.putExtra("money", vip.getPrice() + "元");
            intent.putExtra("orderid", vip.getId());
            intent.putExtra("summary", "VIP" + vip.getDay() + "天");
            intent.putExtra("qq", vipShop.getUinfo().getQq());
            intent.putExtra("accountType", "1");
            startActivity(intent);
        }
    }
}
