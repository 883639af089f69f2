/*
 * Shows the user's coin balance and two recharge packages loaded from the server, opens the
 * payment screen for the chosen package, and plays a rolling feed of recent money-log entries.
 * Each onResume requests the data again. The callback stores the result in goldShop and calls
 * setUp, which binds the profile, the package texts and the default selection, writes the whole
 * log, then starts handler. The handler appends one log entry per second, cycling through the
 * list, until setUp or onDestroy removes its messages. The package choice lives only in the
 * selected state of llVip1 and llVip2, which commit reads.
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
import com.tordalor.bean.Gold;
import com.tordalor.bean.GoldShop;
import com.tordalor.bean.MoneyLog;
import com.tordalor.bean.UInfo;
import com.tordalor.bean.User;

import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.image.Glider;
import jsd.lib.utils.LogUtils;
import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;

public class FmRecharge extends MyBaseFrament implements View.OnClickListener {

    private ImageView imgHead;
    private TextView tvNickName;
    private ImageView imgIsVIP;
    private TextView tvNum;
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
     * Holds the latest server response and is null until the first one arrives; the click paths
     * and the feed all read it.
     */
    private GoldShop goldShop;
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
                // example, 800 px of content in a 300 px view scrolls to 500, while 200 px of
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
        // Reloads on every resume, so the balance and packages are rebound each time the fragment
        // is shown again.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every pending tick so the self-rescheduling feed stops with the fragment.
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    protected void init() {
        // Only binds views here; the first data request waits for onResume.
        initViews();
    }

    private void initData() {
        ApiFactory.getApi(getActivity()).recharge(new ApiRequestCallBack<GoldShop>() {
            @Override
            public void onResponse(Result<GoldShop> result) {
                goldShop = result.getData();
                setUp();
            }
        }, getActivity(), mUser.getId());
    }

    private void setUp() {
        // Stops the feed of the last response; it starts again below only for a non-empty log.
        handler.removeMessages(1);
        // Does nothing while there is no data or the fragment is no longer attached.
        if (goldShop == null || getActivity() == null) {
            return;
        }

        //设置用户信息
        UInfo uinfo = goldShop.getUinfo();
        if (uinfo != null) {
            // The avatar comes from the stored user, while the name, VIP flag, balance and
            // description come from the response. A rank of "1" shows the VIP badge.
            Glider.loadCircle(getActivity(), mUser.getAvatar(), imgHead, R.mipmap.user, R.mipmap.user);
            String user_nicename = uinfo.getUser_nicename();
            tvNickName.setText(StringUtils.getNoNullStr(user_nicename));
            String is_vip = uinfo.getUser_rank();
            if ("1".equals(is_vip)) {
                imgIsVIP.setVisibility(View.VISIBLE);
            } else {
                imgIsVIP.setVisibility(View.GONE);
            }
            String money = uinfo.getMoney();
            tvNum.setText(money + "");
            String vip_desc = uinfo.getVip_desc();
            tvSummary.setText(vip_desc);
        } else {
            LogUtils.e("uinfo:" + uinfo);
        }
        //设置套餐
        List<Gold> recharges = goldShop.getRecharge();
        // Only the first two packages are shown, and entries past index 1 are never used. With
        // fewer than two, the package texts and the selection are left as they were.
        if (recharges != null && recharges.size() >= 2) {
            Gold gold = recharges.get(0);
            String coins1 = gold.getGold();
            tvVip1.setText(coins1 + "秀币");
            String price1 = gold.getMoney();
            tvMoney1.setText("￥" + price1 + "元");
            String zmoney = gold.getZmoney();
            tvPingjun1.setText("赠送" + zmoney + "秀币");
            Gold gold1 = recharges.get(1);
            String coins2 = gold1.getGold();
            tvVip2.setText(coins2 + "秀币");
            String price2 = gold1.getMoney();
            tvMoney2.setText("￥" + price2 + "元");
            String zmoney2 = gold1.getZmoney();
            tvPingjun2.setText("赠送" + zmoney2 + "秀币");
            // Keeps an existing choice across refreshes, so the first package is picked only when
            // neither is selected.
            if (!llVip1.isSelected() && !llVip2.isSelected()) {//默认选中
                llVip1.setSelected(true);
                llVip2.setSelected(false);
            }
        }

        //设置系统消息
        List<MoneyLog> loglist = goldShop.getLoglist();
        // A null or empty log leaves the old text in place, and the feed stays stopped by the
        // removeMessages call at the top.
        if (loglist != null && !loglist.isEmpty()) {
            tv.setText("");
            tv.setMovementMethod(ScrollingMovementMethod.getInstance());
            handler.removeMessages(1);
            // The first tick fires one second after the full list has been written.
            handler.sendEmptyMessageDelayed(1, 1000);
            for (int i = 0; i < loglist.size(); i++) {
                MoneyLog moneyLog = loglist.get(i);
                String name = "[" + moneyLog.getUser_nicename() + "]";
                String desc = moneyLog.getDesc();
                String end = moneyLog.getEnd();
                desc += end;
                SpannableString ss = new SpannableString(name + desc);
                // The bracketed name is coloured over [0, name length) and the rest is grey. For
                // example, "[abc]" covers 0 to 5, and a following 12-character text covers 5 to
                // 17.
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.chat_gift_color)), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.txtcolor_gray)), name.length(), name.length() + desc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv.append(ss);
                // No newline is added after the last entry, because each handler tick writes its
                // own leading newline.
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
            // Re-reads the list from the current response on each tick and picks the entry by
            // count modulo its size. With three entries, counts 0,1,2,3 give indexes 0,1,2,0.
            // Since count is never reset, a refresh continues from where the feed was, and on the
            // first load the first tick repeats entry 0.
            List<MoneyLog> loglist = goldShop.getLoglist();
            MoneyLog moneyLog = loglist.get(count % loglist.size());
            String name = "[" + moneyLog.getUser_nicename() + "]";
            String desc = moneyLog.getDesc();
            String end = moneyLog.getEnd();
            desc += end;
            SpannableString ss = new SpannableString(name + desc);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.chat_gift_color)), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.txtcolor_gray)), name.length(), name.length() + desc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.append("\n");
            tv.append(ss);
            scroll2Bottom(sv, tv);
            count++;
            // Reschedules itself, so a single message keeps the feed running.
            sendEmptyMessageDelayed(1, 1000);
        }
    };
    /**
     * Tick counter that handleMessage keeps across responses.
     */
    int count = 0;

    private void initViews() {
        // Reads the stored user before any request, since initData and setUp use its id and
        // avatar.
        mUser = (User) SpUtils.getObjFromSp(getActivity(), "userinfo");
        imgHead = (ImageView) $(R.id.imgHead);
        tvNickName = (TextView) $(R.id.tvNickName);
        imgIsVIP = (ImageView) $(R.id.imgIsVIP);
        tvNum = (TextView) $(R.id.tvNum);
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
        return R.layout.fm_recharge;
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
        if (goldShop == null) {
            return;
        }
        List<Gold> recharge = goldShop.getRecharge();
        if (recharge == null || recharge.size() < 2) {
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

    private void commit() {
        if (goldShop == null) {
            return;
        }
        List<Gold> recharge = goldShop.getRecharge();
        if (recharge == null || recharge.size() < 2) {
            return;
        }
        // The profile is required because its qq value is passed to the payment screen.
        UInfo uinfo = goldShop.getUinfo();
        if (uinfo == null) {
            return;
        }
        Gold gold = null;
        if (llVip1.isSelected()) {
            gold = recharge.get(0);
        } else if (llVip2.isSelected()) {
            gold = recharge.get(1);
        }
        // Null only when neither layout is selected, which cannot happen once setUp has shown the
        // packages, since seleteWay always leaves one selected.
        if (gold == null) {
            showToast("请选择充值套餐");
        } else {
            //显示付款界面
            Intent intent = new Intent(getActivity(), PayOrderActivity.class);
            // The extras carry the price with its yuan unit, the package id as orderid, the coin
            // amount, the profile's qq and accountType "2". The VIP purchase screen sends "1" for
            // accountType.
            intent.putExtra("money", gold.getMoney() + "元");
            intent.putExtra("orderid", gold.getId());
            intent.putExtra("summary", gold.getGold() + "秀币");
            intent.putExtra("qq", goldShop.getUinfo().getQq());
            intent.putExtra("accountType", "2");
            startActivity(intent);
        }
    }
}
