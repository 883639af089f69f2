/*
 * Hosts the four-tab home screen and a floating private-message banner. Tabs are built in
 * initViews from three parallel arrays, and tab 1's unread badge is kept for setUnread. The
 * activity is registered on the event bus only between onResume and onPause, so SxMessage banners
 * appear only while it is in the foreground. Launching it, or sending a new intent, with FROM set
 * to FROM_SXMESSAGE selects tab 1. Location updates start in onCreate and stop in onDestroy.
 */
package com.tordalor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalor.activity.ChatActivity;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.SxMessage;
import com.tordalor.fragment.FmDynamic;
import com.tordalor.fragment.FmHome;
import com.tordalor.fragment.FmMessage;
import com.tordalor.fragment.FmPersonal;
import com.tordalor.util.LocationUtil;

import jsd.lib.image.Glider;
import jsd.lib.utils.EventUtils;

public class MainActivity extends MyBaseActivity {
    /**
     * Intent extra key. Its value is compared with FROM_SXMESSAGE in onCreate, in onNewIntent and
     * in the delayed tab switch.
     */
    public static final String FROM = "from";
    public static final String FROM_SXMESSAGE = "私信通知";
    private FragmentTabHost mTabHost;
    /**
     * contents, imgRes and titles are matched by index. The loop in initViews runs over
     * titles.length, so all three need the same length, four here.
     */
    private Class[] contents = {FmHome.class, FmMessage.class, FmDynamic.class, FmPersonal.class};
    private int[] imgRes = {R.drawable.selector_ic_home, R.drawable.selector_ic_letter, R.drawable.selector_ic_dynamic, R.drawable.selector_ic_personal};
    private String[] titles = {"首页", "消息", "动态", "我的"};
    private TextView tvUnread;

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventUtils.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventUtils.register(this);
    }

    /**
     * Only an SxMessage whose notice_type is "0" changes the banner; any other object or notice
     * type is ignored.
     */
    public void onEvent(Object o) {
        if (o instanceof SxMessage) {
            final SxMessage message = (SxMessage) o;
            String notice_type = message.getNotice_type();
            if ("0".equals(notice_type)) {
                // The banner is hidden and its click cleared first, then shown again 500 ms later
                // with a listener that opens ChatActivity with uid and nick_name. A banner already
                // on screen therefore blinks when a new message arrives.
                llMessage.setVisibility(View.GONE);
                llMessage.setOnClickListener(null);
                llMessage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llMessage.setVisibility(View.VISIBLE);
                        llMessage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String uid = message.getUid();
                                String user_nicename = message.getUser_nicename();
                                Intent intent = new Intent(MainActivity.this, ChatActivity.class);
                                intent.putExtra("uid", uid);
                                intent.putExtra("nick_name", user_nicename);
                                startActivity(intent);
                            }
                        });
                    }
                }, 500);
                String avatar = message.getAvatar();
                Glider.loadCircle(this, avatar, imgMessageHead, R.mipmap.user, R.mipmap.user);
                String msg_type = message.getMsg_type();
                String content;
                // msg_type "0", "2" or "10" shows the message text, "1" or "30" a voice label,
                // "20" an image label, and any other value an unknown-type label.
                if ("0".equals(msg_type) || "2".equals(msg_type) || "10".equals(msg_type)) {
                    content = message.getContent();
                } else if ("1".equals(msg_type) || "30".equals(msg_type)) {
                    content = "[语音]";
                } else if ("20".equals(msg_type)) {
                    content = "[图片]";
                } else {
                    content = "未知的消息类型";
                }
                tvMessageContent.setText(content);
                String user_nicename = message.getUser_nicename();
                tvMessageName.setText(user_nicename);
                String age = message.getAge();
                tvMessageAge.setText("" + age);
                String sex = message.getSex();
                // sex "1" selects the first background and the man icon. Any other value, null
                // included, selects the other pair.
                if ("1".equals(sex)) {
                    llMessageContainer.setBackgroundResource(R.drawable.shape_bg_1c77f4_round6);
                    imgMessageSex.setImageResource(R.mipmap.rank_man);
                } else {
                    llMessageContainer.setBackgroundResource(R.drawable.shape_bg_main_round6);
                    imgMessageSex.setImageResource(R.mipmap.rank_woman);
                }
                // Removing before reposting restarts the 5 s hide timer. For example, a message at
                // 0 s shows at 0.5 s; a second at 3 s hides it, shows it again at 3.5 s, and it
                // hides at 8 s.
                showMessageHandler.removeCallbacks(showMessageRunnable);
                showMessageHandler.postDelayed(showMessageRunnable, 5000);
            }
        }

    }

    /**
     * Created on the main thread while the activity is built, so showMessageRunnable runs on the
     * UI thread.
     */
    private Handler showMessageHandler = new Handler();
    private Runnable showMessageRunnable = new Runnable() {
        @Override
        public void run() {
            llMessage.setVisibility(View.GONE);
        }
    };

    private LinearLayout llMessage;
    private ImageView imgMessageHead;
    private TextView tvMessageName;
    private LinearLayout llMessageContainer;
    private ImageView imgMessageSex;
    private TextView tvMessageAge;
    private TextView tvMessageContent;
    private Intent serviceIntent;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        String from = getIntent().getStringExtra(FROM);
        if (FROM_SXMESSAGE.equals(from)) {
            mTabHost.setCurrentTab(1);
        }
        // Paired with stopListener in onDestroy.
        LocationUtil.getInstance(this).startLocation();
    }

    private void initViews() {
        //messageview
        llMessage = (LinearLayout) $(R.id.llMessage);
        imgMessageHead = (ImageView) $(R.id.imgMessageHead);
        tvMessageName = (TextView) $(R.id.tvMessageName);
        llMessageContainer = (LinearLayout) $(R.id.llMessageContainer);
        imgMessageSex = (ImageView) $(R.id.imgMessageSex);
        tvMessageAge = (TextView) $(R.id.tvMessageAge);
        tvMessageContent = (TextView) $(R.id.tvMessageContent);

        mTabHost = (FragmentTabHost) findViewById(R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);
        for (int i = 0; i < titles.length; i++) {
            View indicator = LayoutInflater.from(this).inflate(R.layout.layout_home_tab, null);
            ImageView imgTab = (ImageView) indicator.findViewById(R.id.imgMainTab);
            imgTab.setImageResource(imgRes[i]);
            TextView tvTitle = (TextView) indicator.findViewById(R.id.tvMainTab);
            tvTitle.setText(titles[i]);
            TextView tvUnread = (TextView) indicator.findViewById(R.id.tvUnread);
            // Only the badge of tab index 1 is kept, for setUnread.
            if (i == 1) {
                this.tvUnread = tvUnread;
            }
            mTabHost.addTab(mTabHost.newTabSpec(titles[i]).setIndicator(indicator), contents[i], null);
        }
        // Tab 1 is selected at once. After 50 ms the runnable selects tab 0 instead, unless
        // getIntent() carries FROM_SXMESSAGE.
        mTabHost.setCurrentTab(1);
        mTabHost.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTabHost.setCurrentTab(FROM_SXMESSAGE.equals(getIntent().getStringExtra(FROM)) ? 1 : 0);
            }
        }, 50);
    }

    /**
     * tvUnread is set in initViews, so this must not be called before onCreate has run. 0 hides
     * the badge, and any other value, negatives included, is shown as text.
     */
    public void setUnread(int unread) {
        if (unread == 0) {
            tvUnread.setVisibility(View.GONE);
        } else {
            tvUnread.setText("" + unread);
            tvUnread.setVisibility(View.VISIBLE);
        }

    }

    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending hide so it does not run after destroy.
        showMessageHandler.removeCallbacks(showMessageRunnable);
        LocationUtil.getInstance(this).stopListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String from = intent.getStringExtra(FROM);
        if (FROM_SXMESSAGE.equals(from)) {
            mTabHost.setCurrentTab(1);
            EventUtils.post(FROM_SXMESSAGE);
        }
    }

}
