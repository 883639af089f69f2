/*
 * Runs a one-to-one chat screen between the logged-in user, read from SpUtils under "userinfo",
 * and the user whose id arrives in the intent. On creation it fetches the peer's header data
 * (initHead, then setUp) and the newest page of history (initData with "0"); pulling down from the
 * top loads older pages. Text, voice and image messages all pass the same checks on mOtherUser
 * before sendmsg, and each reply updates the shown balance and appends the echoed message. Server
 * replies with code -100 and a matching message open the recharge or VIP dialog, which are built
 * once from shop data and lead to payApi and then Alipay or WeChat. Gift notices from the header
 * are turned into coloured spans that noticeRunnable rotates every 2 seconds. EventUtils events
 * drive incoming messages, gift sends and payment results.
 */
package com.tordalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.adapter.ChatAdapter;
import com.tordalor.api.ApiFactory;
import com.tordalor.appcontext.AppContext;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.ChatGiftMessage;
import com.tordalor.bean.ChatMessage;
import com.tordalor.bean.FilePath;
import com.tordalor.bean.Gift;
import com.tordalor.bean.GiftSendResult;
import com.tordalor.bean.GoldShop;
import com.tordalor.bean.OtherUser;
import com.tordalor.bean.SendMsgResult;
import com.tordalor.bean.User;
import com.tordalor.bean.VIPShop;
import com.tordalor.fragment.FmGiftList;
import com.tordalor.pay.PayInfo;
import com.tordalor.pay.PayUtils;
import com.tordalor.record.AudioRecordButton;
import com.tordalor.util.MediaManager;
import com.tordalor.widget.HintWaitDialog;
import com.tordalor.widget.RechargeGoldDialog;
import com.tordalor.widget.UpVipDialog;
import com.tordalor.widget.YouNoVipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.photoselector.PhotoSelectorUtils;
import jsd.lib.utils.DensityUtils;
import jsd.lib.utils.EventUtils;
import jsd.lib.utils.KeybordUtils;
import jsd.lib.utils.LogUtils;
import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayout;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayoutDirection;
import jsd.lib.widget.text.AutoVScrollTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks through onClick and touches on the input area through onTouch; both
 * dispatch on view id.
 */
public class ChatActivity extends MyBaseActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Intent extra key for the peer's user id; userInfo also uses it when opening
     * UserHomeActivity.
     */
    public static final String UID = "uid";
    /**
     * Intent extra key for the peer's nickname, shown as the title until setUp replaces it with
     * the server's name.
     */
    public static final String NICK_NAME = "nick_name";
    /**
     * Request code for AtyRechargeCenter; onActivityResult reloads mUser from storage when it
     * comes back.
     */
    public static final int UPVIP_REQUEST = 10415;

    private User mUser;
    /**
     * Static and public. It is overwritten from the intent in initTitleIntent, onResume and
     * onNewIntent, and every API call here uses it as the target user.
     */
    public static String mToUid;
    private TextView tvFollow;
    private AutoVScrollTextView tvGiftMessage;
    private TextView tvXiubi;
    private EditText etContent;
    private ImageView imgPicture, imgAdd;
    /**
     * Created during activity construction, so it runs on the main thread; only noticeRunnable is
     * posted to it.
     */
    private Handler noticeHandler = new Handler();
    /**
     * Shared with the photo selector and refilled from its result; upLoadFile reads the paths from
     * here.
     */
    private ArrayList<String> localFilePath = new ArrayList<>();
    private FmGiftList fmGiftList;
    private ListView mListView;
    private SwipyRefreshLayout mRefreshLayout;
    /**
     * Rebuilt by setUp on each header load and read by noticeRunnable through noticeCount modulo
     * its size.
     */
    private ArrayList<SpannableString> giftMessages = new ArrayList<>();
    private OtherUser mOtherUser;
    /**
     * Set by the voice upload callback just before sendText(false) reads it as the message
     * content.
     */
    private String mVoiceUrl;
    /**
     * Sent as a string with every message sendText makes, text ones included, so it is "0.0" until
     * a voice clip has been recorded.
     */
    private float mVoiceTime;
    /**
     * Built on the first successful VIP shop fetch and reused afterwards; it stays null while no
     * fetch has succeeded, so upVip retries.
     */
    private UpVipDialog mUpVipDialog;
    private ChatAdapter chatAdapter;
    private ArrayList<ChatMessage> chatMessages = new ArrayList<>();
    private ImageView mIvKeyboard;
    private AudioRecordButton mAudioRecordButton;
    private ImageView mVoice;


    /**
     * Same lifecycle as mUpVipDialog, but built from the GoldShop reply in recharge.
     */
    private RechargeGoldDialog mRechargeGoldDialog;

    @Override
    public int getLayout() {
        return R.layout.activity_chat;
    }

    /**
     * Hands the stored user to the adapter but leaves mUser unchanged. It also rereads mToUid,
     * which picks up a new target after onNewIntent has called setIntent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        User user = (User) SpUtils.getObjFromSp(this, "userinfo");
        mToUid = getIntent().getStringExtra(UID);
        chatAdapter.setmUser(user);
        chatAdapter.notifyDataSetChanged();
        MediaManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MediaManager.pause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from events, stops the gift banner loop so the handler stops rescheduling,
        // and releases the media player.
        super.onDestroy();
        EventUtils.unregister(this);
        noticeHandler.removeCallbacks(noticeRunnable);
        MediaManager.release();
    }

    /**
     * EventUtils callback for every posted object. A ChatMessage is appended and scrolled into
     * view. The "removeLiwu" string closes the gift panel. A Gift is sent only when the activity
     * manager reports a ChatActivity in front. "wxpay_success" quietly refreshes the header, and
     * the payvip string resource opens the VIP flow.
     */
    public void onEvent(Object o) {
        LogUtils.e(o);
        if (o instanceof ChatMessage) {
            LogUtils.e("接收新消息");
            ChatMessage message = (ChatMessage) o;
            chatMessages.add(message);
            chatAdapter.notifyDataSetChanged();
            mListView.setSelection(chatMessages.size() - 1);
        } else if ("removeLiwu".equals(o)) {
            // Guards the remove so that an event arriving while the panel is not shown does not
            // start an empty transaction.
            if (fmGiftList.isVisible()) {
                getSupportFragmentManager().beginTransaction().remove(fmGiftList).commit();
            }
        } else {
            if (o instanceof Gift) {
                Activity activity = AppContext.getActivityManager().currentActivity();
                if (activity instanceof ChatActivity) {
                    LogUtils.e("二次送礼");
                    Gift toSendGift = (Gift) o;
                    send(toSendGift);
                    // Returning here skips the string comparisons below, which a Gift object could
                    // never match anyway.
                    return;
                }
            }
            if ("wxpay_success".equals(o)) {
                initHead(false);
            }

            if (getResources().getString(R.string.messsage_payvip).equals(o)) {
                upVip();
            }
        }
    }

    /**
     * Sends one gift with its id and count (the count sent as a string) to mToUid. On success it
     * shows the server's result text and silently reloads the header so the balance updates. The
     * raw response is also parsed in onComplete: code -100 with the insufficient-balance message
     * opens recharge, and a parse failure is only printed.
     */
    private void send(final Gift toSendGift) {
        ApiFactory.getApi(this).sendgift(new ApiRequestCallBack<GiftSendResult>() {

            @Override
            public void onResponse(Result<GiftSendResult> result) {
                GiftSendResult data = result.getData();
                if (data != null) {
                    String dataResult = data.getResult();
                    showToast(dataResult);
                    initHead(false);
                }

            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                LogUtils.e(requestUrl);
                showLoadDialog();
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                dismissLoadDialog();
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("code") == -100 && "余额不足".equals(jsonObject.getString("msg"))) {
                            recharge();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, this, mUser.getId(), mToUid, toSendGift.getGift_id(), toSendGift.getCount() + "");
    }

    /**
     * Opens the gold recharge dialog. The first call fetches GoldShop data and builds the dialog;
     * later calls only show the cached one. A failed fetch leaves the field null, so the next call
     * fetches again.
     */
    private void recharge() {
        if (mRechargeGoldDialog == null) {
            ApiFactory.getApi(ChatActivity.this).recharge(new ApiRequestCallBack<GoldShop>() {
                @Override
                public void onResponse(Result<GoldShop> result) {
                    if (result != null) {
                        GoldShop data = result.getData();
                        if (data != null) {
                            mRechargeGoldDialog = new RechargeGoldDialog(ChatActivity.this, data, new RechargeGoldDialog.OnPayListener() {
                                @Override
                                public void onPay(String accountForm, String accountId) {
                                    // The dialog passes back the chosen payment method and product
                                    // id; payRecharge turns them into a payment.
                                    payRecharge(accountForm, accountId);
                                }
                            });
                            mRechargeGoldDialog.show();
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    showToast("网络异常");
                }

                @Override
                public void onStart(String requestUrl) {
                    super.onStart(requestUrl);
                    showLoadDialog();
                }

                @Override
                public void onComplete(String response, Exception el) {
                    super.onComplete(response, el);
                    dismissLoadDialog();
                }
            }, this, mUser.getId());
        } else {
            mRechargeGoldDialog.show();
        }
    }

    /**
     * Requests payment parameters with the literal "2" (payVip passes "1"), then pays with Alipay
     * for "0" or WeChat for "1"; any other method does nothing. Alipay success is handled here,
     * while the WeChat outcome returns through onEvent as "wxpay_success". A pending Alipay result
     * is only logged.
     */
    private void payRecharge(final String accountForm, String accountId) {
        ApiFactory.getApi(this).payApi(new ApiRequestCallBack<PayInfo>() {
            @Override
            public void onResponse(Result<PayInfo> result) {
                PayInfo data = result.getData();
                if (data != null) {
                    if ("0".equals(accountForm)) {  //支付宝
                        PayUtils.aliPay(ChatActivity.this, data, new PayUtils.OnAliPayResultListener() {
                            @Override
                            public void onSuccess() {
                                showToast("支付成功");
                                initHead(false);
                            }

                            @Override
                            public void onIssure() {
                                LogUtils.e("待确认支付结果");
                            }

                            @Override
                            public void onFailure() {
                                showToast("支付失败");
                            }

                        });
                    } else if ("1".equals(accountForm)) {  //微信
                        PayUtils.payWeChat(ChatActivity.this, data);
                    }
                }
            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                showLoadDialog();
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                dismissLoadDialog();
            }
        }, this, mUser.getId(), "2", accountId, accountForm, "");
    }


    /**
     * Order matters. Registering first lets events arrive early. initTitleIntent must run before
     * initViews because the adapter is built with mToUid, and before initHead and initData, which
     * send mUser's id and mToUid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtils.register(this);
        initTitleIntent();
        initViews();
        initHead(true);
        initData("0");
    }

    /**
     * Loads one page of history before msgId, where "0" means the newest page. Every page is
     * prepended, because pages arrive going back in time. On the first load the selection index
     * equals the size, which lands at the bottom. Later, index data.size()-1 keeps the view on the
     * last of the older messages: with 20 shown and 10 older arriving, index 9 is the message just
     * above the earlier first one.
     */
    private void initData(String msgId) {
        ApiFactory.getApi(this).wechat_msg(new ApiRequestCallBack<List<ChatMessage>>() {
            @Override
            public void onResponse(Result<List<ChatMessage>> result) {
                List<ChatMessage> data = result.getData();
                if (data != null && !data.isEmpty()) {
                    if (chatMessages.isEmpty()) {
                        chatMessages.addAll(0, data);
                        chatAdapter.notifyDataSetChanged();
                        mListView.setSelection(chatMessages.size());
                    } else {
                        chatMessages.addAll(0, data);
                        chatAdapter.notifyDataSetChanged();
                        mListView.setSelection(data.size() - 1);
                    }
                }
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                // Runs on success and on failure, so the pull-to-refresh spinner never stays
                // stuck.
                mRefreshLayout.setRefreshing(false);
            }
        }, this, mUser.getId(), mToUid, msgId);
    }

    /**
     * Fetches the peer's header data and applies it through setUp. isInit shows the blocking load
     * dialog only on first open; refreshes after payments or gifts run silently.
     */
    private void initHead(final boolean isInit) {
        ApiFactory.getApi(this).wechat(new ApiRequestCallBack<OtherUser>() {
            @Override
            public void onResponse(Result<OtherUser> result) {
                mOtherUser = result.getData();
                setUp();
            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                if (isInit) {
                    showLoadDialog();
                }
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                if (isInit) {
                    dismissLoadDialog();
                }

            }
        }, this, mUser.getId(), mToUid);
    }

    /**
     * Applies the header reply. isgz "1" sets the followed label, and follow() later reads that
     * label back as the follow state. The title and the balance are set from the reply. An empty
     * gift list stops the banner loop; otherwise the span list is rebuilt and the loop restarted.
     */
    private void setUp() {
        if (mOtherUser != null) {
            String isgz = mOtherUser.getIsgz();
            if ("1".equals(isgz)) {
                tvFollow.setText("已关注");
            } else {
                tvFollow.setText("关注Ta");
            }
            String user_nicename = mOtherUser.getUser_nicename();
            setTitle(StringUtils.getNoNullStr(user_nicename));
            String money = mOtherUser.getMoney();
            tvXiubi.setText("秀币:" + money);
            List<ChatGiftMessage> giftdata = mOtherUser.getGiftdata();
            if (giftdata == null || giftdata.isEmpty()) {
                noticeHandler.removeCallbacks(noticeRunnable);
                noticeCount = 0;
            } else {
                giftMessages.clear();
                for (int i = 0; i < giftdata.size(); i++) {
                    ChatGiftMessage chatGiftMessage = giftdata.get(i);
                    String desc = chatGiftMessage.getDesc();
                    String end = "," + chatGiftMessage.getEnd() + "!";
                    String from_name;
                    // Names longer than 5 characters are cut to their first 5 so the one-line
                    // banner stays short.
                    if (chatGiftMessage.getFrom_name().length() > 5) {
                        from_name = chatGiftMessage.getFrom_name().substring(0, 5);
                    } else {
                        from_name = chatGiftMessage.getFrom_name();
                    }

                    String to_name;
                    if (chatGiftMessage.getTo_name().length() > 5) {
                        to_name = chatGiftMessage.getTo_name().substring(0, 5);
                    } else {
                        to_name = chatGiftMessage.getTo_name();
                    }
                    String gift_name = chatGiftMessage.getGift_name();

                    // The offsets count one space after each part and one before end, but the text
                    // has two spaces after desc. For "Anna","sent","Bob","Rose",",hi!" the offsets
                    // come out as 5, 10, 14, 19, 24. The text is also 24 long, so textEnd covers
                    // the whole string, and the spans from descEnd onward each begin on the
                    // preceding space, e.g. [10,14) is " Bob".
                    int fromNameEnd = (from_name + " ").length();
                    int descEnd = fromNameEnd + (desc + " ").length();
                    int toNameEnd = descEnd + (to_name + " ").length();
                    int giftNameEnd = toNameEnd + (gift_name + " ").length();
                    int textEnd = giftNameEnd + (" " + end).length();


                    SpannableString ss = new SpannableString(from_name + " " + desc + "  " + to_name + " " + gift_name + " " + end);
                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.chat_gift_color)), 0, fromNameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.chat_gift_hint_color)), fromNameEnd, descEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.chat_gift_color)), descEnd, toNameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main)), toNameEnd, giftNameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.chat_gift_hint_color)), giftNameEnd, textEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Applies one 13sp size, converted to pixels, over the full text so every
                    // banner line renders the same.
                    ss.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(this, 13)), 0, textEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                    giftMessages.add(ss);
                }
                // Removing before posting keeps only one loop running, and resetting the counter
                // starts the rotation at the first new message.
                noticeHandler.removeCallbacks(noticeRunnable);
                noticeCount = 0;
                noticeHandler.post(noticeRunnable);
            }
        }
    }

    /**
     * Binds the views and their listeners. The text box and the bottom bar get touch listeners so
     * onTouch can hide the picture panel or keyboard. The adapter shares the chatMessages list, so
     * adding to the list and then notifying is enough to update the display.
     */
    private void initViews() {
        etContent = (EditText) $(R.id.etContent);
        imgPicture = (ImageView) $(R.id.imgPicture);
        imgAdd = (ImageView) $(R.id.imgAdd);
        $(R.id.imgGift).setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        imgPicture.setOnClickListener(this);
        etContent.setOnTouchListener(this);
        $(R.id.rlBottom).setOnTouchListener(this);
        fmGiftList = new FmGiftList();
        tvFollow = (TextView) $(R.id.tvFollow);
        tvFollow.setOnClickListener(this);

        mAudioRecordButton = (AudioRecordButton) $(R.id.recordButton);

        tvXiubi = (TextView) $(R.id.tvXiubi);
        $(R.id.tvSeeMob).setOnClickListener(this);
        $(R.id.tvSeeWechat).setOnClickListener(this);
        $(R.id.imgSend).setOnClickListener(this);

        tvGiftMessage = (AutoVScrollTextView) $(R.id.tvGiftMessage);
        mRefreshLayout = (SwipyRefreshLayout) $(R.id.refreshView);
        mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        // Only the top direction is handled. It loads the page older than the first message's
        // msgid, or the newest page when nothing is loaded yet.
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    if (chatMessages.isEmpty()) {
                        initData("0");
                    } else {
                        ChatMessage message = chatMessages.get(0);
                        String msgid = message.getMsgid();
                        initData(msgid);
                    }

                }
            }
        });


        mListView = (ListView) $(R.id.lv);
        // Built here with mToUid, so onNewIntent must build a new adapter when the target changes.
        chatAdapter = new ChatAdapter(ChatActivity.this, chatMessages, mToUid);
        mListView.setAdapter(chatAdapter);

        mIvKeyboard = (ImageView) $(R.id.iv_keyboard);
        // Switches between typing and recording. The icon shows the mode the next tap switches to,
        // and the picture panel is always hidden.
        mIvKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etContent.getVisibility() == View.VISIBLE) {
                    etContent.setVisibility(View.GONE);
                    mAudioRecordButton.setVisibility(View.VISIBLE);
                    mIvKeyboard.setImageDrawable(getResources().getDrawable(R.mipmap.btn_keyboard));
                } else {
                    etContent.setVisibility(View.VISIBLE);
                    mAudioRecordButton.setVisibility(View.GONE);
                    mIvKeyboard.setImageDrawable(getResources().getDrawable(R.mipmap.btn_voice));
                }
                imgPicture.setVisibility(View.GONE);

            }
        });
        // After a recording ends, the file is uploaded and the first returned URL is sent as a
        // voice message with its length in seconds. An empty reply or a network error shows an
        // upload-failed toast and sends nothing.
        mAudioRecordButton.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {

            @Override
            public void onFinished(final float seconds, String filePath) {
                ArrayList<File> files = new ArrayList<>();
                files.add(new File(filePath));
                ApiFactory.getApi(ChatActivity.this).upLoadFileWithOutRSA(new ApiRequestCallBack<List<FilePath>>() {
                    @Override
                    public void onResponse(Result<List<FilePath>> result) {
                        if (result.getData() == null || result.getData().isEmpty()) {
                            showToast("上传语音失败");
                            return;
                        }
                        FilePath filePath = result.getData().get(0);
                        mVoiceUrl = filePath.getUrl();
                        mVoiceTime = seconds;
                        sendText(false);
                    }

                    @Override
                    public void onComplete(String response, Exception el) {
                        super.onComplete(response, el);
                        dismissLoadDialog();
                    }

                    @Override
                    public void onStart(String requestUrl) {
                        super.onStart(requestUrl);
                        showLoadDialog();
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        dismissLoadDialog();
                        showToast("上传语音失败");
                    }
                }, ChatActivity.this, files);
            }

        });
    }


    /**
     * Loads the stored user into mUser, which every request needs for its id. It also reads the
     * target id and nickname from the intent and sets up the title bar, whose right icon leads to
     * the peer's profile through onClick.
     */
    private void initTitleIntent() {
        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
        Intent intent = getIntent();
        mToUid = intent.getStringExtra(UID);
        String nickname = intent.getStringExtra(NICK_NAME);
        setTitle(StringUtils.getNoNullStr(nickname));
        showTitle();
        setImgBackRes(R.mipmap.ic_back);
        setRightRes(R.mipmap.chat_personal);
        ivRight.setOnClickListener(this);
    }

    /**
     * Reuses this instance for another chat partner. setIntent lets onResume read the new uid. The
     * list is cleared and a new adapter is built because the old one was built with the previous
     * uid. The header and the newest history page are then reloaded.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mToUid = intent.getStringExtra(UID);
        String nickname = intent.getStringExtra(NICK_NAME);
        setTitle("" + nickname);
        chatMessages.clear();
        chatAdapter = new ChatAdapter(ChatActivity.this, chatMessages, mToUid);
        mListView.setAdapter(chatAdapter);
        initHead(false);
        initData("0");
    }

    /**
     * Dispatches clicks by view id; ivRight is the title bar's right icon set up in
     * initTitleIntent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvFollow:
                follow();
                break;
            case R.id.tvSeeMob:
                seemob();
                break;
            case R.id.tvSeeWechat:
                seeWechat();
                break;
            case R.id.imgGift:
                replaceGift();
                break;
            case R.id.imgAdd:
                add();
                break;
            case R.id.imgSend:
                sendText(true);
                break;
            case R.id.imgPicture:
                pickPhoto();
                break;
            case R.id.ivRight:
                userInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Sends a text (isText true) or the last uploaded voice clip. Nothing is sent until the header
     * has loaded. If the user's sex is "1" or equals the peer's, lt_zc_money is compared with
     * money: money "5" and lt_zc_money "10" opens recharge and stops. A non-numeric value finishes
     * the activity. lahei "1" shows a toast and stops.
     */
    private void sendText(boolean isText) {
        if (mOtherUser == null) {
            showToast("网络异常");
            return;
        } else {
            String viltren = mOtherUser.getViltren();
            if ("1".equals(viltren)) {
                // Opens the VIP flow, but execution continues to the checks below.
                upVip();
            }

            String lt_zc_money = mOtherUser.getLt_zc_money();
            String money = mOtherUser.getMoney();

            String sex = mUser.getSex();
            if ("1".equals(sex)||sex.equals(mOtherUser.getSex())) {
                if (StringUtils.isNumeric(money) && StringUtils.isNumeric(lt_zc_money)) {
                    int tempmoney = Integer.valueOf(money);
                    int templt_zc_money = Integer.valueOf(lt_zc_money);
                    if (templt_zc_money > tempmoney) {
                        recharge();
                        return;
                    }
                } else {
                    LogUtils.e("数据异常");
                    finish();
                    return;
                }
            }
            String lahei = mOtherUser.getLahei();
            if ("1".equals(lahei)) {
                showToast("黑名单无法聊天");
                return;
            }

            final String content;
            final String msg_type;
            if (isText) {
                // Text is trimmed, and blank input is rejected before any request. Type "0" marks
                // text and "1" marks voice.
                content = etContent.getText().toString().trim();
                if (StringUtils.isBlank(content)) {
                    showToast("请输入内容");
                    return;
                }
                msg_type = "0";
            } else {
                content = mVoiceUrl;
                msg_type = "1";

            }

            // The box is cleared before the request starts, so the typed text is gone even if the
            // send fails.
            etContent.setText("");
            // On success the reply's money and qmd overwrite the peer data, and the echoed message
            // is appended. onComplete parses the raw reply: code -100 with the
            // insufficient-balance message opens recharge, and with the VIP-upgrade message opens
            // upVip.
            ApiFactory.getApi(ChatActivity.this).sendmsg(new ApiRequestCallBack<SendMsgResult>() {
                @Override
                public void onResponse(Result<SendMsgResult> result) {
                    SendMsgResult data = result.getData();
                    if (data != null) {
                        mOtherUser.setMoney(data.getMoney() + "");
                        mOtherUser.setQmd(data.getQmd() + "");
                        String money = mOtherUser.getMoney();
                        tvXiubi.setText("秀币:" + money);
                        ChatMessage msginfo = data.getMsginfo();
                        if (msginfo != null) {
                            chatMessages.add(msginfo);
                        }
                        chatAdapter.notifyDataSetChanged();
                        mListView.setSelection(chatMessages.size() - 1);
                    }
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    showToast("网络异常");
                }

                @Override
                public void onComplete(String response, Exception el) {
                    super.onComplete(response, el);
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("code") == -100 && "余额不足".equals(jsonObject.getString("msg"))) {
                                recharge();
                            } else if (jsonObject.getInt("code") == -100 && "请升级vip".equals(jsonObject.getString("msg"))) {
                                upVip();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, this, mUser.getId(), mToUid, content, msg_type, mVoiceTime + "");
        }
    }

    /**
     * Same caching pattern as recharge: the first call fetches VIPShop data and builds the dialog,
     * later calls only show it. A null data reply is logged, and the dialog stays unbuilt.
     */
    private void upVip() {
        if (mUpVipDialog == null) {
            ApiFactory.getApi(this).Vipuser(new ApiRequestCallBack<VIPShop>() {

                @Override
                public void onComplete(String response, Exception el) {
                    super.onComplete(response, el);
                    dismissLoadDialog();
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    showToast("网络异常");
                }

                @Override
                public void onStart(String requestUrl) {
                    super.onStart(requestUrl);
                    showLoadDialog();
                }

                @Override
                public void onResponse(Result<VIPShop> result) {
                    if (result != null) {
                        VIPShop data = result.getData();
                        if (data != null) {
                            mUpVipDialog = new UpVipDialog(ChatActivity.this, data, new UpVipDialog.OnPayListener() {
                                @Override
                                public void onPay(String accountForm, String accountId) {
                                    payVip(accountForm, accountId);
                                }
                            });
                            mUpVipDialog.show();
                        } else {
                            LogUtils.e("" + data);
                        }
                    }
                }
            }, this, mUser.getId());
        } else {
            mUpVipDialog.show();
        }
    }

    /**
     * 支付VIP
     *
     * @param accountForm 支付方式  1:微信 0:支付宝
     * @param accountId   VIP Id
     */
    private void payVip(final String accountForm, String accountId) {
        // Requests payment parameters with the literal "1". On Alipay success it refreshes the
        // header and gives the adapter a freshly read user copy with rank "1"; mUser itself is not
        // changed here. WeChat results come back through onEvent.
        ApiFactory.getApi(this).payApi(new ApiRequestCallBack<PayInfo>() {
            @Override
            public void onResponse(Result<PayInfo> result) {
                PayInfo data = result.getData();
                if (data != null) {
                    if ("0".equals(accountForm)) {  //支付宝
                        PayUtils.aliPay(ChatActivity.this, data, new PayUtils.OnAliPayResultListener() {
                            @Override
                            public void onSuccess() {
                                showToast("支付成功");
                                initHead(false);
                                User user = (User) SpUtils.getObjFromSp(ChatActivity.this, "userinfo");
                                user.setUser_rank("1");
                                chatAdapter.setmUser(user);
                                chatAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onIssure() {
                                LogUtils.e("待确认支付结果");
                            }

                            @Override
                            public void onFailure() {
                                showToast("支付失败");
                            }

                        });
                    } else if ("1".equals(accountForm)) {  //微信
                        PayUtils.payWeChat(ChatActivity.this, data);
                    }
                }
            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                showLoadDialog();
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                dismissLoadDialog();
            }
        }, this, mUser.getId(), "1", accountId, accountForm, "");
    }

    /**
     * Does nothing until the header has loaded. A rank of "1" shows the peer's weixin value in a
     * dialog. Any other rank offers AtyRechargeCenter, and onActivityResult then reloads mUser
     * with the new rank.
     */
    private void seeWechat() {
        if (mOtherUser != null) {
            String user_rank = mUser.getUser_rank();
            if ("1".equals(user_rank)) {
                new HintWaitDialog(ChatActivity.this, mOtherUser.getWeixin()).show();
            } else {
                new YouNoVipDialog(this, "没有VIP权限无法查看对方微信", new YouNoVipDialog.OnYouNoVipDialogOk() {
                    @Override
                    public void mashangkaitong(View v) {
                        startActivityForResult(new Intent(ChatActivity.this, AtyRechargeCenter.class), UPVIP_REQUEST);
                    }
                }).show();
            }
        }
    }

    /**
     * Same flow as seeWechat, but shows the peer's mob value.
     */
    private void seemob() {
        if (mOtherUser != null) {
            String user_rank = mUser.getUser_rank();
            if ("1".equals(user_rank)) {
                new HintWaitDialog(ChatActivity.this, mOtherUser.getMob()).show();
            } else {
                new YouNoVipDialog(this, "没有VIP权限无法查看对方手机号码", new YouNoVipDialog.OnYouNoVipDialogOk() {
                    @Override
                    public void mashangkaitong(View v) {
                        startActivityForResult(new Intent(ChatActivity.this, AtyRechargeCenter.class), UPVIP_REQUEST);
                    }
                }).show();
            }
        }
    }

    /**
     * Acts only while the label shows the not-followed text, so there is no unfollow path here.
     * The target id is passed before the user id in this call. On success the local flag and the
     * label are both set.
     */
    private void follow() {
        if (mOtherUser != null) {
            String trim = tvFollow.getText().toString().trim();
            if ("关注Ta".equals(trim)) {
                ApiFactory.getApi(ChatActivity.this).guanzhu(new ApiRequestCallBack<Void>() {
                    @Override
                    public void onResponse(Result<Void> result) {
                        mOtherUser.setIsgz("1");
                        tvFollow.setText("已关注");
                    }

                    @Override
                    public void onStart(String requestUrl) {
                        super.onStart(requestUrl);
                        showLoadDialog();
                    }

                    @Override
                    public void onComplete(String response, Exception el) {
                        super.onComplete(response, el);
                        dismissLoadDialog();
                    }
                }, this, mToUid, mUser.getId());
            }
        }
    }

    /**
     * Adds the gift panel once the header has loaded and the panel is not already added. It closes
     * the keyboard and picture panel first; the panel is removed through the "removeLiwu" event.
     */
    private void replaceGift() {
        if (mOtherUser != null && !fmGiftList.isAdded()) {
            KeybordUtils.closeKeybord(etContent, this);
            if (imgPicture.getVisibility() == View.VISIBLE) {
                imgPicture.setVisibility(View.GONE);
            }
            getSupportFragmentManager().beginTransaction().add(R.id.giftContainer, fmGiftList).commit();
        }
    }

    /**
     * Opens the single photo selector; the chosen path comes back in onActivityResult under
     * TACK_PHOTO_REQUEST.
     */
    private void pickPhoto() {
        imgPicture.setVisibility(View.GONE);
        etContent.setText("");
        KeybordUtils.closeKeybord(etContent, this);
        localFilePath.clear();
        PhotoSelectorUtils.singlePhotoSelector(this, localFilePath);
    }

    /**
     * Toggles the picture panel, closing the keyboard first so the two do not overlap.
     */
    private void add() {
        KeybordUtils.closeKeybord(etContent, this);
        if (imgPicture.getVisibility() == View.VISIBLE) {
            imgPicture.setVisibility(View.GONE);
        } else {
            imgPicture.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the peer's profile with the same uid extra key this screen uses.
     */
    private void userInfo() {
        Intent intent = new Intent(this, UserHomeActivity.class);
        intent.putExtra(UID, mToUid);
        startActivity(intent);
    }

    /**
     * Counts up without limit; the modulo in noticeRunnable maps it onto giftMessages.
     */
    private int noticeCount;
    /**
     * Rotates the gift banner. It reschedules itself 2000 ms ahead before updating, so a failure
     * in next or setText is logged without ending the loop. With 3 messages, counts 0, 1, 2, 3
     * show indices 0, 1, 2, 0.
     */
    private Runnable noticeRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                noticeHandler.postDelayed(this, 2000);
                tvGiftMessage.next();
                tvGiftMessage.setText(giftMessages.get(noticeCount % giftMessages.size()));
                noticeCount++;
            } catch (Exception e) {
                LogUtils.x(e);
            }

        }
    };


    /**
     * Returns true, consuming the touch, only when it hid the picture panel or the keyboard.
     * Otherwise the touch goes on normally, e.g. to focus the text box. A touch on the bottom bar
     * always asks the keyboard to close first.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean isHide = false;
        switch (v.getId()) {
            case R.id.etContent:
                if (imgPicture.getVisibility() == View.VISIBLE) {
                    imgPicture.setVisibility(View.GONE);
                    isHide = true;
                }
                break;
            case R.id.rlBottom:
                KeybordUtils.closeKeybord(etContent, this);
                if (imgPicture.getVisibility() == View.VISIBLE) {
                    imgPicture.setVisibility(View.GONE);
                    isHide = true;
                } else if (KeybordUtils.isSoftInputShow(this)) {
                    isHide = true;
                    KeybordUtils.closeKeybord(etContent, this);
                }

                break;
        }
        return isHide;
    }

    /**
     * After the recharge center returns, mUser is reloaded so the rank checks see an upgrade. A
     * successful photo pick replaces the stored paths and uploads them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPVIP_REQUEST) {
            mUser = (User) SpUtils.getObjFromSp(ChatActivity.this, "userinfo");
        } else if (requestCode == PhotoSelectorUtils.TACK_PHOTO_REQUEST && resultCode == RESULT_OK) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            localFilePath.clear();
            localFilePath.addAll(pathList);
            upLoadFile();
        }
    }

    /**
     * Paths whose files no longer exist are skipped; the upload is still made if none remain. Only
     * the first returned URL is sent, as an image message.
     */
    private void upLoadFile() {
        ArrayList<File> files = new ArrayList<>();
        for (int i = 0; i < localFilePath.size(); i++) {
            File file = new File(localFilePath.get(i));
            if (file.exists()) {
                files.add(file);
            }
        }
        ApiFactory.getApi(ChatActivity.this).upLoadFile(new ApiRequestCallBack<List<FilePath>>() {

            @Override
            public void onResponse(Result<List<FilePath>> result) {
                if (result.getData() == null || result.getData().isEmpty()) {
                    showToast("网络异常");
                    return;
                }
                FilePath filePath = result.getData().get(0);
                String url = filePath.getUrl();
                sendImg(url);
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                dismissLoadDialog();
            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                showLoadDialog();
            }
        }, ChatActivity.this, files);
    }

    /**
     * Runs the same checks as sendText, then sends the URL with type "20" and duration "0". A null
     * URL or missing header data shows a network toast and stops. The reply handling, balance
     * update, append and -100 routing match sendText.
     */
    private void sendImg(String url) {
        if (url == null) {
            showToast("网络异常");
            return;
        }
        if (mOtherUser == null) {
            showToast("网络异常");
            return;
        } else {
            String viltren = mOtherUser.getViltren();
            if ("1".equals(viltren)) {
                upVip();
            }

            String lt_zc_money = mOtherUser.getLt_zc_money();
            String money = mOtherUser.getMoney();

            String sex = mUser.getSex();
            if ("1".equals(sex) ||sex.equals(mOtherUser.getSex())) {
                if (StringUtils.isNumeric(money) && StringUtils.isNumeric(lt_zc_money)) {
                    int tempmoney = Integer.valueOf(money);
                    int templt_zc_money = Integer.valueOf(lt_zc_money);
                    if (templt_zc_money > tempmoney) {
                        recharge();
                        return;
                    }
                } else {
                    LogUtils.e("数据异常");
                    finish();
                    return;
                }
            }
            String lahei = mOtherUser.getLahei();
            if ("1".equals(lahei)) {
                showToast("黑名单无法聊天");
                return;
            }

            ApiFactory.getApi(ChatActivity.this).sendmsg(new ApiRequestCallBack<SendMsgResult>() {
                @Override
                public void onResponse(Result<SendMsgResult> result) {
                    SendMsgResult data = result.getData();
                    if (data != null) {
                        mOtherUser.setMoney(data.getMoney() + "");
                        mOtherUser.setQmd(data.getQmd() + "");
                        String money = mOtherUser.getMoney();
                        tvXiubi.setText("秀币:" + money);
                        ChatMessage msginfo = data.getMsginfo();
                        if (msginfo != null) {
                            chatMessages.add(msginfo);
                        }
                        chatAdapter.notifyDataSetChanged();
                        mListView.setSelection(chatMessages.size() - 1);
                    }
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    showToast("网络异常");
                }

                @Override
                public void onComplete(String response, Exception el) {
                    super.onComplete(response, el);
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("code") == -100 && "余额不足".equals(jsonObject.getString("msg"))) {
                                recharge();
                            } else if (jsonObject.getInt("code") == -100 && "请升级vip".equals(jsonObject.getString("msg"))) {
                                upVip();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, this, mUser.getId(), mToUid, url, "20", "0");
        }
    }
}
