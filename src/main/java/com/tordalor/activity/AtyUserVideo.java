/*
 * Shows one video with its poster's header, the gifts it received and a paged comment list, and
 * handles following, messaging, reporting or blocking, commenting and gift sending. onCreate fixes
 * the order: register for events, read the intent array and the saved user, build the views and
 * player, then request the header and the first comment page. Playback goes through a proxy URL,
 * and mPosition is shared by onPause, the prepared listener and the completion listener so the
 * video resumes or loops. Gift objects and the string removeLiwu arrive through EventUtils in
 * onEvent; a send that fails on balance leads from send to recharge and then to payRecharge.
 */
package com.tordalor.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.danikula.videocache.CacheListener;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.tordalor.R;
import com.tordalor.adapter.UserShowPinglunAdapter;
import com.tordalor.api.ApiFactory;
import com.tordalor.appcontext.AppContext;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.Gift;
import com.tordalor.bean.GiftSendResult;
import com.tordalor.bean.GoldShop;
import com.tordalor.bean.PhotoDetails;
import com.tordalor.bean.Pinglun;
import com.tordalor.bean.User;
import com.tordalor.fragment.FmGiftList;
import com.tordalor.pay.PayInfo;
import com.tordalor.pay.PayUtils;
import com.tordalor.widget.PullBlackDialog;
import com.tordalor.widget.RechargeGoldDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jsd.lib.base.BaseApplication;
import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.image.Glider;
import jsd.lib.utils.DateUtils;
import jsd.lib.utils.EventUtils;
import jsd.lib.utils.KeybordUtils;
import jsd.lib.utils.LogUtils;
import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;
import jsd.lib.widget.list.MyListView;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayout;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayoutDirection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频详情
 */
public class AtyUserVideo extends MyBaseActivity implements View.OnClickListener, CacheListener {
    /**
     * Extra key for a String array read by initTitleIntent, which expects at least four entries in
     * this order: user id, video id, video address, upload files.
     */
    public static final String INFO = "info";//视频信息
    //视频
    private VideoView videoView;
    /**
     * Shown by onPause and hidden again once the player reports it is prepared, so it covers the
     * gap while the video reloads.
     */
    private ProgressBar pb;
    //发布状态
    private ImageView imgHead;
    private TextView tvNickName, tvFunsCount, tvFollow,
            tvTitle, tvTime, tvGiftNum, tvPinLunNum;
    private LinearLayout llGiftContainer;
    /**
     * Four fixed gift slots, each a gift picture plus the sender's round avatar; setUp fills them
     * from the header's gift list.
     */
    private ImageView imgGift1, imgGiftUser1, imgGift2, imgGiftUser2, imgGift3, imgGiftUser3, imgGift4, imgGiftUser4;
    /**
     * Containers for the four slots; setUp makes a slot visible only when the gift list has an
     * entry for it.
     */
    private FrameLayout fmGift1, fmGift2, fmGift3, fmGift4;
    private ImageView imgIsVIP;
    //评论
    private SwipyRefreshLayout mRefreshLayout;
    private UserShowPinglunAdapter pinglunAdapter;
    /**
     * Backing list shared with pinglunAdapter; initPinglun clears or appends to it in place and
     * then notifies the adapter, so the field must not be replaced with a new list.
     */
    private ArrayList<Pinglun> mDatas;
    //发评论
    private LinearLayout llContentContainer, llMenuContainer;
    private EditText etContent;
    /**
     * Id of the video's owner; sixin, jubao and follow compare it with the logged-in user's id to
     * block actions on oneself.
     */
    private String mUid;//用户id
    private String mPhotoid;//视频id
    private String mMp4;//视频地址
    private String mUploadfiles;
    //分页
    private int pageindex = 1;
    //详情对象
    private PhotoDetails mPhotoDetails;
    //礼物页面
    private FmGiftList fmGiftList;
    //充值对话框
    private RechargeGoldDialog mRechargeGoldDialog;
    //用户
    private User mUser;


    @Override
    public int getLayout() {
        return R.layout.aty_user_video;
    }


    /***********************************************************************************************
     * 生命周期相关
     */

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the view and storing its position lets the prepared listener seek back to the
        // same spot when the activity returns.
        videoView.pause();
        pb.setVisibility(View.VISIBLE);
        mPosition = videoView.getCurrentPosition();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops gift events from reaching a destroyed activity; stopPlayback
        // releases the player.
        super.onDestroy();
        EventUtils.unregister(this);
        videoView.stopPlayback();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes first so events posted while the screen builds are received;
        // initTitleIntent must run before initViews, because initVideo reads mMp4 and both
        // requests need mPhotoid and mUser.
        EventUtils.register(this);
        initTitleIntent();
        initViews();
        initHead();
        initPinglun(true,false);
    }


    /**
     * 网络请求
     */

    public void initPinglun(final boolean isInit,final boolean isRefresh) {
        // First load or refresh restarts at page 1; a pull for more pre-increments, so if page 2
        // was shown the request asks for page 3.
        if (isInit||isRefresh) {
            pageindex = 1;
        } else {
            pageindex++;
        }
        // The request carries pageindex as set above; the callbacks roll it back when a further
        // page fails or comes back empty.
        ApiFactory.getApi(this).commentList(new ApiRequestCallBack<List<Pinglun>>() {
            @Override
            public void onResponse(Result<List<Pinglun>> result) {
                // A response with no data leaves the list and page contents untouched, and a
                // further page without comments is asked for again on the next pull.
                if ((result.getData() == null || result.getData().isEmpty()) && !isInit && !isRefresh) {
                    pageindex--;
                }
                // A first or refreshed page replaces the list, a further page is appended; a null
                // payload changes nothing.
                if(result.getData()!=null){
                    if (isInit||isRefresh) {
                        mDatas.clear();
                    }
                    mDatas.addAll(result.getData());
                    pinglunAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // A failed next page is asked for again on the next pull.
                if (!isInit && !isRefresh) {
                    pageindex--;
                }
            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);

            }

            @Override
            public void onComplete(String response, Exception error) {
                super.onComplete(response, error);
                // Stops the pull spinner when the request completes, whichever callback ran
                // before.
                mRefreshLayout.setRefreshing(false);
            }
        }, this, mPhotoid, pageindex);
    }

    public void initHead() {
        // Requests the header for this video as seen by the logged-in user; onResponse stores it
        // and redraws through setUp, which ignores a null payload.
        ApiFactory.getApi(this).photohead(new ApiRequestCallBack<PhotoDetails>() {
            @Override
            public void onResponse(Result<PhotoDetails> result) {
                mPhotoDetails = result.getData();
                setUp();
            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                // A blocking load dialog is shown from start to completion of the request.
                showLoadDialog();
            }

            @Override
            public void onComplete(String response, Exception error) {
                super.onComplete(response, error);
                dismissLoadDialog();
            }
        }, this, mPhotoid, mUser.getId());
    }





    /***********************************************************************************************
     * 界面绘制
     */

    //界面初始化
    private void initViews() {
        // One fragment instance serves the whole screen: liwu adds it, removeLiwu removes it, and
        // onBackPressed checks its visibility.
        fmGiftList = new FmGiftList();
        initVideo();
        initView();
    }

    private void initView() {
        ImageView imgBack = (ImageView) $(R.id.imgBack);
        ImageView imgJubao = (ImageView) $(R.id.imgJubao);

        mRefreshLayout = (SwipyRefreshLayout) $(R.id.refreshView);
        // Only a pull from the bottom edge is enabled, which the listener below turns into loading
        // the next comment page.
        mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);

        imgHead = (ImageView) $(R.id.imgHead);
        tvNickName = (TextView) $(R.id.tvNickName);
        imgIsVIP = (ImageView) $(R.id.imgIsVIP);
        tvFunsCount = (TextView) $(R.id.tvFunsCount);
        tvFollow = (TextView) $(R.id.tvFollow);
        tvTitle = (TextView) $(R.id.tvTitleunsettext);
        tvTime = (TextView) $(R.id.tvTime);
        LinearLayout llGiftMoreContainer = (LinearLayout) $(R.id.llGiftMoreContainer);
        llGiftContainer = (LinearLayout) $(R.id.llGiftContainer);
        tvGiftNum = (TextView) $(R.id.tvGiftNum);
        tvPinLunNum = (TextView) $(R.id.tvPinLunNum);
        fmGift1 = (FrameLayout) $(R.id.fmGift1);
        imgGift1 = (ImageView) $(R.id.imgGift1);
        imgGiftUser1 = (ImageView) $(R.id.imgGiftUser1);
        fmGift2 = (FrameLayout) $(R.id.fmGift2);
        imgGift2 = (ImageView) $(R.id.imgGift2);
        imgGiftUser2 = (ImageView) $(R.id.imgGiftUser2);
        fmGift3 = (FrameLayout) $(R.id.fmGift3);
        imgGift3 = (ImageView) $(R.id.imgGift3);
        imgGiftUser3 = (ImageView) $(R.id.imgGiftUser3);
        fmGift4 = (FrameLayout) $(R.id.fmGift4);
        imgGift4 = (ImageView) $(R.id.imgGift4);
        imgGiftUser4 = (ImageView) $(R.id.imgGiftUser4);

        // The list is wired to the adapter over mDatas, which initPinglun fills.
        MyListView mListView = (MyListView) $(R.id.mLv);
        LinearLayout llLiwu = (LinearLayout) $(R.id.llLiwu);
        LinearLayout llPinlun = (LinearLayout) $(R.id.llPinlun);
        LinearLayout llMessage = (LinearLayout) $(R.id.llMessage);

        llContentContainer = (LinearLayout) $(R.id.llContentContainer);
        llMenuContainer = (LinearLayout) $(R.id.llMenuContainer);
        etContent = (EditText) $(R.id.etContent);
        TextView tvSend = (TextView) $(R.id.tvSend);

        mDatas = new ArrayList<>();
        pinglunAdapter = new UserShowPinglunAdapter(this, mDatas);
        mListView.setAdapter(pinglunAdapter);

        imgBack.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        imgJubao.setOnClickListener(this);
        llGiftMoreContainer.setOnClickListener(this);
        llLiwu.setOnClickListener(this);
        llPinlun.setOnClickListener(this);
        llMessage.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        // The overlay container is made clickable only while the comment box is open, so a tap on
        // it closes the box.
        llMenuContainer.setOnClickListener(this);
        imgHead.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only the bottom direction is acted on; it loads the next page rather than
                // refreshing.
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    initPinglun(false,false);
                }
            }
        });
    }

    private void initVideo() {
        FrameLayout videoContainer = (FrameLayout) $(R.id.videoContainer);
        videoView = (VideoView) $(R.id.videoView);
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
        // Container height is four thirds of the screen width, a 3:4 portrait frame; a 1080 px
        // wide screen gives 1080 * 4 / 3 = 1440 px.
        layoutParams.height = width * 4 / 3;
        videoContainer.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams videoViewlayoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        // The video view gets the same height so it fills the resized container.
        videoViewlayoutParams.height = width * 4 / 3;
        videoView.setLayoutParams(videoViewlayoutParams);
        pb = (ProgressBar) $(R.id.pb);

        //链接处理
        LogUtils.e(mMp4);
        // The remote address is turned into a proxy URL for the cache layer; appending an empty
        // string turns a null mMp4 into the text null instead of passing null.
        String proxyUrl = BaseApplication.getProxyUrl(this,mMp4+"");
        LogUtils.e(proxyUrl);
        videoView.setVideoPath(proxyUrl);

        videoView.requestFocus();
        // At the end of the video the saved position is reset to 0 and playback restarts from the
        // beginning, so the video loops.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mPosition = 0;
                videoView.seekTo(0);
                videoView.start();
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Each prepare seeks to the saved position and starts playback, which resumes
                // where onPause stopped, also after the video has looped.
                videoView.seekTo(mPosition);
                videoView.start();
                // Hiding the progress bar here matches the show in onPause.
                pb.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 获取intent
     */
    private void initTitleIntent() {
        Intent intent = getIntent();
        try {
            // A missing array throws a NullPointerException and an array shorter than four throws
            // an index exception; both land in the catch, which logs and finishes the activity.
            String[] info = intent.getStringArrayExtra(INFO);
            //初始化数据对象
            mUid = info[0];
            mPhotoid = info[1];
            mMp4 = info[2];
            mUploadfiles = info[3];
        } catch (Exception e) {
            LogUtils.x(e);
            finish();
        }
        // The logged-in user is read from shared preferences under the key userinfo; its id is
        // passed to every request on this screen.
        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
    }


    /***********************************************************************************************
     * Eventbus相关
     */

    @Override
    public void onBackPressed() {
        // Back first closes the gift panel if it is showing, and only otherwise leaves the screen.
        if (fmGiftList.isVisible()) {
            removeLiwu();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Receives events posted through EventUtils: the string removeLiwu closes the gift panel, and
     * a Gift object is sent to the video's owner.
     */
    public void onEvent(Object event) {
        if ("removeLiwu".equals(event)) {
            removeLiwu();
        }
        if (event instanceof Gift) {
            final Gift toSendGift = (Gift) event;
            send(toSendGift);
        }
    }

    private void send(Gift toSendGift) {
        // Sends from the logged-in user to mUid the chosen gift id and its count as a string.
        ApiFactory.getApi(this).sendgift(new ApiRequestCallBack<GiftSendResult>() {
            @Override
            public void onResponse(Result<GiftSendResult> result) {
                GiftSendResult data = result.getData();
                if (data != null) {
                    // On success the server's result text is shown and the header is reloaded so
                    // the gift total and the four slots reflect the new gift.
                    String dataResult = data.getResult();
                    showToast(dataResult);
                    initHead();
                }

            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                showLoadDialog();
            }

            @Override
            public void onComplete(String response, Exception error) {
                super.onComplete(response, error);
                dismissLoadDialog();
                // Runs on the raw response whether or not onResponse had data: a code of -100 with
                // the insufficient balance message opens the recharge flow; unparsable JSON is
                // only logged.
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("code") == -100) {
                            if ("余额不足".equals(jsonObject.getString("msg"))) {
                                recharge();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, this, mUser.getId(),mUid,toSendGift.getGift_id(),toSendGift.getCount()+"");
    }

    private void recharge(){
        // The recharge dialog is built once, after fetching the gold shop data; later calls show
        // the same dialog again without a new request.
        if(mRechargeGoldDialog==null){
            ApiFactory.getApi(this).recharge(new ApiRequestCallBack<GoldShop>() {
                @Override
                public void onResponse(Result<GoldShop> result) {
                    if(result!=null){
                        GoldShop data = result.getData();
                        if(data!=null){
                            // The dialog hands back the chosen payment form and account id, which
                            // go straight to payRecharge.
                            mRechargeGoldDialog = new RechargeGoldDialog(AtyUserVideo.this,data,new RechargeGoldDialog.OnPayListener() {
                                @Override
                                public void onPay(String accountForm, String accountId) {
                                    payRecharge(accountForm,accountId);
                                }
                            });
                            mRechargeGoldDialog.show();
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    // On a failed fetch no dialog is created, so the next call fetches again.
                    showToast("网络异常");
                }
            },this,mUser.getId());
        }else{
            mRechargeGoldDialog.show();
        }
    }

    private void payRecharge(final String accountForm, String accountId){
        // Orders a payment for the chosen account; the server's PayInfo is then passed to the
        // payment route picked by accountForm.
        ApiFactory.getApi(this).payApi(new ApiRequestCallBack<PayInfo>() {
            @Override
            public void onResponse(Result<PayInfo> result) {
                PayInfo data = result.getData();
                if(data!=null){
                    // accountForm 0 goes through PayUtils.aliPay with result callbacks, 1 goes
                    // through PayUtils.payWeChat with no callback here, and any other value does
                    // nothing.
                    if("0".equals(accountForm)){
                        //支付宝
                        PayUtils.aliPay(AtyUserVideo.this, data, new PayUtils.OnAliPayResultListener() {
                            @Override
                            public void onSuccess() {
                                showToast("支付成功");
                            }

                            @Override
                            public void onIssure() {
                                // A pending payment result is only logged, with no message to the
                                // user.
                                LogUtils.e("待确认支付结果");
                            }

                            @Override
                            public void onFailure() {
                                showToast("支付失败");
                            }
                        });
                    }else if("1".equals(accountForm)){
                        //微信支付
                        PayUtils.payWeChat(AtyUserVideo.this, data);
                    }
                }
            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                showLoadDialog();
            }

            @Override
            public void onComplete(String response, Exception error) {
                super.onComplete(response, error);
                dismissLoadDialog();
            }
        },this, mUser.getId(),"2",accountId,accountForm,"");
    }


    /***********************************************************************************************
     * 点击事件
     */

    public void removeLiwu() {
        // Removes the gift fragment added by liwu; called both from back handling and from the
        // removeLiwu event.
        getSupportFragmentManager().beginTransaction().remove(fmGiftList).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvFollow:
                follow();
                break;
            case R.id.llMessage:
                sixin();
                break;
            case R.id.imgHead:
                userHome();
                break;
            case R.id.imgBack:
                finish();
                break;
            case R.id.imgJubao:
                jubao();
                break;
            case R.id.tvSend:
                comment();
                break;
            case R.id.llMenuContainer:
                // Reverses pinglun: the overlay stops taking taps, the draft text is dropped, the
                // box is hidden and the keyboard closed.
                llMenuContainer.setClickable(false);
                etContent.setText("");
                llContentContainer.setVisibility(View.GONE);
                KeybordUtils.closeKeybord(etContent, this);
                break;
            case R.id.llLiwu:
                liwu();
                break;
            case R.id.llPinlun:
                pinglun();
                break;
            case R.id.llGiftMoreContainer:
                giftMore();
                break;
        }
    }

    private void userHome() {
        // Opening the poster's home page needs the loaded header, since the uid comes from it
        // rather than from the intent.
        if(mPhotoDetails==null){
            showToast("网络异常");
        }else{
            Intent intent = new Intent(this,UserHomeActivity.class);
            intent.putExtra("uid",mPhotoDetails.getUid());
            startActivity(intent);
        }
    }

    //处理评论
    private void comment() {
        // Input is trimmed first, so text of only spaces counts as blank and gets a prompt instead
        // of a request.
        String content = etContent.getText().toString().trim();
        if (StringUtils.isBlank(content)) {
            showToast("对Ta说点啥?");
        } else {
            ApiFactory.getApi(this).comment(new ApiRequestCallBack<Pinglun>() {
                @Override
                public void onResponse(Result<Pinglun> result) {
                    // On success the box is closed just as by an overlay tap, then the header is
                    // reloaded for the comment count and the comment list restarts at page 1.
                    if (result.isSuccess(1)) {
                        showToast(result.getMsg()+"");
                        llMenuContainer.setClickable(false);
                        etContent.setText("");
                        llContentContainer.setVisibility(View.GONE);
                        KeybordUtils.closeKeybord(etContent, AtyUserVideo.this);
                        initHead();
                        initPinglun(false,true);
                    }
                }

                @Override
                public void onStart(String requestUrl) {
                    super.onStart(requestUrl);
                    showLoadDialog();
                }

                @Override
                public void onComplete(String response, Exception error) {
                    super.onComplete(response, error);
                    dismissLoadDialog();
                }
            }, this, mPhotoid,mUser.getId(), content);
        }
    }

    private void sixin() {
        // A null owner id only logs and opens nothing.
        if (mUid == null){
            LogUtils.e("聊天对象id："+mUid);
        } else {
            String id;
            // Without a saved user the id is empty, so the self check below compares against an
            // empty string instead of failing.
            if(mUser==null){
                id="";
            }else{
                id=mUser.getId();
            }
            if (mUid.equals(id)) {
                showToast("自己无法跟自己聊天");
            } else {
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("uid", mUid);
                startActivity(intent);
            }
        }
    }

    private void pinglun() {
        // Shows the input box and lets the overlay take taps so a tap outside closes it again.
        llMenuContainer.setClickable(true);
        llContentContainer.setVisibility(View.VISIBLE);
    }

    //点击礼物赠送
    public void liwu() {
        // A tap adds the fragment to fragmentContainer unless it is already added there.
        if (!fmGiftList.isAdded()) {
            // The fragment goes into fragmentContainer; the isAdded check keeps a second tap from
            // adding the same instance twice.
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fmGiftList, null).commit();
        }
    }

    private void giftMore() {
        // The more gifts page opens only after the header has loaded and gets the owner's id.
        if(mPhotoDetails!=null){
            Intent intent = new Intent(this,AtyGiftMore.class);
            intent.putExtra("uid",mUid);
            startActivity(intent);
        }
    }

    private void jubao() {
        if (mPhotoDetails != null) {
            // The owner and the logged-in user being the same blocks both report and block.
            if(mUid.equals(mUser.getId())){
                showToast("无法拉黑举报自己");
            }else{
                String islh = mPhotoDetails.getIslh();
                // The second item's label follows islh; when it is 1 the label is the
                // already-blocked text, which matches neither branch in the click handler, so
                // tapping it only closes the menu.
                final String[] stringItems = {"举报", "1".equals(islh)?"已拉黑":"拉黑"};
                final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
                dialog.isTitleShow(false).itemTextColor(getResources().getColor(R.color.txtcolor_drak))
                        .cancelText(getResources().getColor(R.color.txtcolor_gray))
                        .show();

                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialog.dismiss();
                        // The chosen item is matched by its label text, not its position, to pick
                        // report or block.
                        String stringItem = stringItems[position];
                        if ("举报".equals(stringItem)) {
                            readJubao();
                        } else if ("拉黑".equals(stringItem)) {
                            lahei();
                        }
                    }
                });
            }
        }
    }

    private void lahei() {
        //拉黑对话框
        new PullBlackDialog(this, new PullBlackDialog.Lahei() {
            @Override
            public void lahei() {
                // Runs only after the block dialog is confirmed; on response islh is set to 1
                // locally so the next menu shows the blocked label without reloading the header.
                ApiFactory.getApi(AtyUserVideo.this).lahei(new ApiRequestCallBack<Void>() {
                    @Override
                    public void onResponse(Result<Void> result) {
                        showToast("已经拉黑");
                        mPhotoDetails.setIslh("1");
                    }

                    @Override
                    public void onStart(String requestUrl) {
                        super.onStart(requestUrl);
                        showLoadDialog();
                    }

                    @Override
                    public void onComplete(String response, Exception error) {
                        super.onComplete(response, error);
                        dismissLoadDialog();
                    }
                }, AtyUserVideo.this, mUser.getId(), mUid);
            }
        }).show();
    }

    //去举报
    private void readJubao() {
        // The report screen gets the owner's id as uid.
        Intent intent = new Intent(this, AtyJubao.class);
        intent.putExtra("uid", mUid);
        startActivity(intent);
    }

    private void follow() {
        if (mPhotoDetails == null) {
            showToast("网络异常");
        } else {
            if(mUid.equals(mUser.getId())){
                showToast("无法关注自己");
            }else{
                String isgz = mPhotoDetails.getIsgz();
                // An already-followed owner gets a message and no request is sent.
                if ("1".equals(isgz)) {
                    showToast("已经关注了");
                } else {
                    ApiFactory.getApi(this).guanzhu(new ApiRequestCallBack<Void>() {
                        @Override
                        public void onResponse(Result<Void> result) {
                            showToast("关注成功");
                            // The local flag is set so the label and later taps reflect the follow
                            // without reloading the header.
                            mPhotoDetails.setIsgz("1");
                            String isgz = mPhotoDetails.getIsgz();
                            if ("1".equals(isgz)) {
                                tvFollow.setText("已关注");
                            } else {
                                tvFollow.setText("关注Ta");
                            }
                        }

                        @Override
                        public void onStart(String requestUrl) {
                            super.onStart(requestUrl);
                            showLoadDialog();
                        }

                        @Override
                        public void onComplete(String response, Exception error) {
                            super.onComplete(response, error);
                            dismissLoadDialog();
                        }
                    }, this, mUid, mUser.getId());
                }
            }
        }
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        // When the cache listener reports data, the player is switched to the local cached file's
        // path instead of the proxy URL.
        LogUtils.e(url);
        String path = cacheFile.getPath();
        LogUtils.e(path);
        videoView.setVideoPath(path);
    }

    /***********************************************************************************************
     * 工具性方法
     */

    private void setUp() {
        // A null header, as onResponse can store, leaves every view as it was.
        if (mPhotoDetails != null) {
            String avatar = mPhotoDetails.getAvatar();
            // Avatar is drawn round, with the user mipmap as both placeholder and error image.
            Glider.loadCircle(AppContext.appContext, avatar, imgHead, R.mipmap.user, R.mipmap.user);

            String user_nicename = mPhotoDetails.getUser_nicename();
            tvNickName.setText(StringUtils.getNoNullStr(user_nicename));

            String user_rank = mPhotoDetails.getUser_rank();
            // Only a rank of 1 shows the VIP badge; any other value or null hides it.
            if ("1".equals(user_rank)) {
                imgIsVIP.setVisibility(View.VISIBLE);
            } else {
                imgIsVIP.setVisibility(View.GONE);
            }

            String isgz = mPhotoDetails.getIsgz();
            if ("1".equals(isgz)) {
                tvFollow.setText("已关注");
            } else {
                tvFollow.setText("关注Ta");
            }

            String fansnum = mPhotoDetails.getFansnum();
            tvFunsCount.setText(StringUtils.getNoNullStr(fansnum) + "粉丝");

            String title = mPhotoDetails.getTitle();
            tvTitle.setText(StringUtils.getNoNullStr(title));

            String timeline = mPhotoDetails.getTimeline();
            // A non-numeric or missing time shows an unknown time text; otherwise the value is
            // taken as seconds and multiplied by 1000 for milliseconds, so 1500000000 becomes
            // 1500000000000.
            if(!StringUtils.isNumeric(timeline)){
                tvTime.setText("时间未知");
            }else{
                tvTime.setText(DateUtils.formatTimeStamp(Long.parseLong(timeline) * 1000, "MM月dd日 hh:mm"));
            }

            String sumgift = mPhotoDetails.getSumgift();
            // A blank total shows 0 and hides the gift row; the gift list check below can override
            // either result.
            if(StringUtils.isBlank(sumgift)){
                tvGiftNum.setText("收到礼物 0");
                llGiftContainer.setVisibility(View.GONE);
            }else{
                tvGiftNum.setText("收到礼物 " + sumgift);
                llGiftContainer.setVisibility(View.VISIBLE);
            }

            List<Gift> giftlist = mPhotoDetails.getGiftlist();
            // An empty or null gift list forces the label back to 0 and hides the row, even when
            // the total above was non-blank.
            if (giftlist == null || giftlist.isEmpty()) {
                tvGiftNum.setText("收到礼物 0");
                llGiftContainer.setVisibility(View.GONE);
            } else {
                llGiftContainer.setVisibility(View.VISIBLE);
                int size = giftlist.size();
                // The cases fall through on purpose: a list of 4 fills slots 4 down to 1, and a
                // list of 2 fills slots 2 and 1; a longer list fills all four with its first four.
                // Slots above the list size keep whatever visibility they already had.
                switch (Math.min(size, 4)) {
                    case 4:
                        // List index 3 goes to slot 4, index 2 to slot 3 and so on, so slot n
                        // always shows entry n - 1.
                        Gift gift3 = giftlist.get(3);
                        fmGift4.setVisibility(View.VISIBLE);
                        Glider.load(this, gift3.getGift_image(), imgGift4, R.mipmap.user, R.mipmap.user);
                        Glider.loadCircle(this, gift3.getFromer(), imgGiftUser4, R.mipmap.user, R.mipmap.user);
                    case 3:
                        Gift gift2 = giftlist.get(2);
                        fmGift3.setVisibility(View.VISIBLE);
                        Glider.load(this, gift2.getGift_image(), imgGift3, R.mipmap.user, R.mipmap.user);
                        Glider.loadCircle(this, gift2.getFromer(), imgGiftUser3, R.mipmap.user, R.mipmap.user);
                    case 2:
                        Gift gift1 = giftlist.get(1);
                        fmGift2.setVisibility(View.VISIBLE);
                        Glider.load(this, gift1.getGift_image(), imgGift2, R.mipmap.user, R.mipmap.user);
                        Glider.loadCircle(this, gift1.getFromer(), imgGiftUser2, R.mipmap.user, R.mipmap.user);
                    case 1:
                        Gift gift0 = giftlist.get(0);
                        fmGift1.setVisibility(View.VISIBLE);
                        Glider.load(this, gift0.getGift_image(), imgGift1, R.mipmap.user, R.mipmap.user);
                        Glider.loadCircle(this, gift0.getFromer(), imgGiftUser1, R.mipmap.user, R.mipmap.user);
                }
            }
            String comment = mPhotoDetails.getComment();
            // A blank comment count shows 0; otherwise the server's text is shown as given.
            if(StringUtils.isBlank(comment)){
                tvPinLunNum.setText("评论 0");
            }else{
                tvPinLunNum.setText("评论 " + comment);
            }
        }
    }


    /**
     * 暂停前的播放位置
     */
    private int mPosition;

}
