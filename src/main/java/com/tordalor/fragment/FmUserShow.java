/*
 * Shows one photo post: the image, a header about the poster and the post (avatar, nickname, VIP
 * badge, follow state, fans, likes, title, time, gifts, comment count) and a paged comment list.
 * setData must be called before init, because every request uses the photo id from mDynamicPhoto.
 * init builds the views and reads the signed-in user, then requests the header and the first page
 * of comments. The header reply is kept in mPhotoDetails, and the like, follow, gift-list and
 * user-home handlers read it, each doing nothing but a toast or return while it is still null. An
 * event whose payload equals this photo id reloads both the header and page 1.
 */
package com.tordalor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalor.R;
import com.tordalor.activity.AtyGiftMore;
import com.tordalor.activity.AtyUserShow;
import com.tordalor.activity.UserHomeActivity;
import com.tordalor.adapter.UserShowPinglunAdapter;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseFrament;
import com.tordalor.bean.DynamicPhoto;
import com.tordalor.bean.Gift;
import com.tordalor.bean.KeysResult;
import com.tordalor.bean.PhotoDetails;
import com.tordalor.bean.Pinglun;
import com.tordalor.bean.User;

import java.util.ArrayList;
import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.image.Glider;
import jsd.lib.utils.DateUtils;
import jsd.lib.utils.EventUtils;
import jsd.lib.utils.LogUtils;
import jsd.lib.utils.ScreenUtils;
import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;
import jsd.lib.widget.list.MyListView;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayout;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayoutDirection;

public class FmUserShow extends MyBaseFrament implements View.OnClickListener {
    /**
     * Supplied through setData; its photo id keys the header, comment, like and event-match calls.
     */
    private DynamicPhoto mDynamicPhoto;
    /**
     * One-based index of the last comment page asked for.
     */
    private int pageindex = 1;
    private User mUser;
    private SwipyRefreshLayout mRefreshLayout;
    private MyListView mMyListView;
    /**
     * Backing list handed to pinglunAdapter; initPinglun changes it in place and then notifies the
     * adapter, so it must never be swapped for a new list.
     */
    private ArrayList<Pinglun> mDatas;
    private UserShowPinglunAdapter pinglunAdapter;
    private ImageView imgHead;
    private ImageView imgIsVIP;
    /**
     * Null until the first header reply arrives, and replaced by each later initHead call.
     */
    private PhotoDetails mPhotoDetails;
    private TextView tvNickName;
    private TextView tvFollow;
    private TextView tvFunsCount;
    private ImageView imgGift1;
    private ImageView imgGift2;
    private ImageView imgGift3;
    private ImageView imgGift4;
    private ImageView imgGiftUser1;
    private ImageView imgGiftUser2;
    private ImageView imgGiftUser3;
    private ImageView imgGiftUser4;
    private LinearLayout llGiftContainer;
    private TextView tvGiftNum;
    private TextView tvTime;
    private TextView tvLikeCount;
    private TextView tvPinLunNum;
    private TextView tvTitle;
    private FrameLayout fmGift1;
    private FrameLayout fmGift2;
    private FrameLayout fmGift3;
    private FrameLayout fmGift4;

    @Override
    protected void init() {
        // Registered so onEvent receives posted objects; the matching unregister is in onDestroy.
        EventUtils.register(this);
        // Must come first: it loads mUser and creates mDatas and pinglunAdapter, which initHead
        // and initPinglun both dereference.
        initViews();
        initHead();
        initPinglun(true, false);
    }

    /**
     * Page handling: a first load or a refresh restarts at page 1 and replaces the list, while a
     * bottom pull increments pageindex and appends. pageindex is advanced before the request and
     * stepped back when a load-more fails or brings nothing, so that page is asked for again.
     */
    public void initPinglun(final boolean isInit, final boolean isRefresh) {
        if (isInit || isRefresh) {
            pageindex = 1;
        } else {
            pageindex++;
        }
        ApiFactory.getApi(getActivity()).commentList(new ApiRequestCallBack<List<Pinglun>>() {
            @Override
            public void onResponse(Result<List<Pinglun>> result) {
                List<Pinglun> pinglunlist = result.getData();
                // Example: pages 1 and 2 are loaded, and a pull raises pageindex to 3; an empty
                // reply drops it back to 2, so the next pull asks for page 3 again.
                if ((pinglunlist == null || pinglunlist.isEmpty()) && !isInit && !isRefresh) {
                    pageindex--;
                }
                // A null reply leaves the list untouched even on refresh, while an empty non-null
                // reply on a refresh clears it, leaving no comments shown.
                if (pinglunlist != null) {
                    if (isInit || isRefresh) {
                        mDatas.clear();
                    }
                    mDatas.addAll(pinglunlist);
                    pinglunAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                // Undoes the load-more increment when the request failed with an exception.
                if (el != null && !isInit && !isRefresh) {
                    pageindex--;
                }
                // Runs on success and on failure alike, so the bottom spinner started by a pull
                // always stops.
                mRefreshLayout.setRefreshing(false);
            }
        }, getActivity(), mDynamicPhoto.getPhotoid(), pageindex);
    }

    /**
     * Asks for the header of this photo as seen by the signed-in user, whose id is sent with it;
     * the reply goes into mPhotoDetails and setUp redraws from it, with a loading dialog shown for
     * the whole request.
     */
    public void initHead() {
        ApiFactory.getApi(getActivity()).photohead(new ApiRequestCallBack<PhotoDetails>() {

            @Override
            public void onResponse(Result<PhotoDetails> result) {
                // Stored even when null; setUp then shows the network-error toast and draws
                // nothing.
                mPhotoDetails = result.getData();
                setUp();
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
        }, getActivity(), mDynamicPhoto.getPhotoid(), mUser.getId());
    }

    private void setUp() {
        if (mPhotoDetails == null) {
            showToast("网络异常");
            return;
        }
        // A status of "0" stops before any view is filled, so the header keeps whatever the views
        // held before.
        String status = mPhotoDetails.getStatus();
        if ("0".equals(status)) {
            return;
        }

        String avatar = mPhotoDetails.getAvatar();
        Glider.loadCircle(getActivity(), avatar, imgHead, R.mipmap.user, R.mipmap.user);
        String user_nicename = mPhotoDetails.getUser_nicename();
        tvNickName.setText(StringUtils.getNoNullStr(user_nicename));
        String user_rank = mPhotoDetails.getUser_rank();
        // Only the exact string "1" shows the badge; null, blank or any other rank hides it.
        if ("1".equals(user_rank)) {//VIP
            imgIsVIP.setVisibility(View.VISIBLE);
        } else {//普通用户
            imgIsVIP.setVisibility(View.GONE);
        }
        String isgz = mPhotoDetails.getIsgz();
        if ("1".equals(isgz)) {//已追随
            tvFollow.setText("已关注");
        } else {
            tvFollow.setText("关注Ta");
        }
        String fansnum = mPhotoDetails.getFansnum();
        tvFunsCount.setText(StringUtils.getNoNullStr(fansnum) + "粉丝");
        String hits = mPhotoDetails.getHits();
        tvLikeCount.setText(StringUtils.getNoNullStr(hits));
        String title = mPhotoDetails.getTitle();
        tvTitle.setText(StringUtils.getNoNullStr(title));
        String timeline = mPhotoDetails.getTimeline();
        // The time text is parsed as a long only when it passes the numeric check, so a null,
        // blank or non-numeric timeline shows the unknown-time text rather than reaching
        // Long.valueOf.
        if (!StringUtils.isNumeric(timeline)) {
            tvTime.setText("时间未知");
        } else {
            tvTime.setText(DateUtils.getTimeStr(Long.valueOf(timeline)));
        }
        // This only sets a first value for the label; the gift-list check below overrides it.
        String sumgift = mPhotoDetails.getSumgift();
        if (StringUtils.isBlank(sumgift)) {
            tvGiftNum.setText("收到礼物 0");
            llGiftContainer.setVisibility(View.GONE);
        } else {
            tvGiftNum.setText("收到礼物 " + sumgift);
            llGiftContainer.setVisibility(View.VISIBLE);
        }
        List<Gift> giftlist = mPhotoDetails.getGiftlist();
        // The gift list decides the final state: with sumgift "5" but an empty or null list, the
        // label is reset to 0 and the container hidden.
        if (giftlist == null || giftlist.isEmpty()) {
            tvGiftNum.setText("收到礼物 0");
            llGiftContainer.setVisibility(View.GONE);
        } else {
            llGiftContainer.setVisibility(View.VISIBLE);
            int size = giftlist.size();
            // Cases fall through on purpose: a list of size N fills slots N down to 1. Sizes over
            // 4 fill all four slots with the first four gifts. Slots are only ever made visible
            // here, never hidden again, so after a refresh with fewer gifts the extra slots keep
            // their earlier images.
            switch (Math.min(size, 4)) {
                case 4:
                    Gift gift4 = giftlist.get(3);
                    fmGift4.setVisibility(View.VISIBLE);
                    Glider.load(getActivity(), gift4.getGift_image(), imgGift4, R.mipmap.user, R.mipmap.user);
                    Glider.loadCircle(getActivity(), gift4.getFromer(), imgGiftUser4, R.mipmap.user, R.mipmap.user);
                case 3:
                    Gift gift3 = giftlist.get(2);
                    fmGift3.setVisibility(View.VISIBLE);
                    Glider.load(getActivity(), gift3.getGift_image(), imgGift3, R.mipmap.user, R.mipmap.user);
                    Glider.loadCircle(getActivity(), gift3.getFromer(), imgGiftUser3, R.mipmap.user, R.mipmap.user);
                case 2:
                    Gift gift2 = giftlist.get(1);
                    fmGift2.setVisibility(View.VISIBLE);
                    Glider.load(getActivity(), gift2.getGift_image(), imgGift2, R.mipmap.user, R.mipmap.user);
                    Glider.loadCircle(getActivity(), gift2.getFromer(), imgGiftUser2, R.mipmap.user, R.mipmap.user);
                case 1:
                    Gift gift1 = giftlist.get(0);
                    fmGift1.setVisibility(View.VISIBLE);
                    Glider.load(getActivity(), gift1.getGift_image(), imgGift1, R.mipmap.user, R.mipmap.user);
                    Glider.loadCircle(getActivity(), gift1.getFromer(), imgGiftUser1, R.mipmap.user, R.mipmap.user);
                    break;
            }
        }
        // A blank or null count shows 0; otherwise the server's text is shown unchanged.
        String comment = mPhotoDetails.getComment();
        if (StringUtils.isBlank(comment)) {
            tvPinLunNum.setText("评论 0");
        } else {
            tvPinLunNum.setText("评论 " + comment);
        }
    }

    private void initViews() {
        // Read from shared preferences under "userinfo"; initHead, follow and like all call
        // getId() on it.
        mUser = (User) SpUtils.getObjFromSp(getActivity(), "userinfo");
        ImageView imgPhoto = (ImageView) $(R.id.imgPhoto);
        // The thumbnail is used when present and the uploaded file only when the thumbnail is
        // null; the image is loaded at the screen's width.
        Glider.loadW(getActivity(), mDynamicPhoto.getThumbfiles() == null ? mDynamicPhoto.getUploadfiles() : mDynamicPhoto.getThumbfiles(), imgPhoto, ScreenUtils.getScreenWidth(getActivity()));
        mRefreshLayout = (SwipyRefreshLayout) $(R.id.refreshView);
        // Only the bottom pull is enabled, so the layout works purely as load-more; refreshes of
        // page 1 come from onEvent instead.
        mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Guards the listener so it only ever loads the next page, whatever direction is
                // reported.
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    initPinglun(false, false);
                }
            }
        });
        ImageView imgGift = (ImageView) $(R.id.imgGift);
        LinearLayout llLike = (LinearLayout) $(R.id.llLike);
        tvLikeCount = (TextView) $(R.id.tvLikeCount);
        imgHead = (ImageView) $(R.id.imgHead);
        tvNickName = (TextView) $(R.id.tvNickName);
        imgIsVIP = (ImageView) $(R.id.imgIsVIP);
        tvFunsCount = (TextView) $(R.id.tvFunsCount);
        tvFollow = (TextView) $(R.id.tvFollow);
        tvTitle = (TextView) $(R.id.tvTitle);
        tvTime = (TextView) $(R.id.tvTime);
        tvGiftNum = (TextView) $(R.id.tvGiftNum);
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
        llGiftContainer = (LinearLayout) $(R.id.llGiftContainer);
        LinearLayout llGiftMoreContainer = (LinearLayout) $(R.id.llGiftMoreContainer);
        tvPinLunNum = (TextView) $(R.id.tvPinLunNum);
        mMyListView = (MyListView) $(R.id.mLv);

        imgGift.setOnClickListener(this);
        llLike.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        llGiftMoreContainer.setOnClickListener(this);
        imgHead.setOnClickListener(this);

        // Created here before any request callback can fire, since both loaders add to this list.
        mDatas = new ArrayList<>();
        pinglunAdapter = new UserShowPinglunAdapter(getActivity(), mDatas);
        mMyListView.setAdapter(pinglunAdapter);
    }

    @Override
    protected int getLayout() {
        return R.layout.fm_user_show;
    }

    /**
     * Receives every object posted to the event bus and logs it; only a payload equal to this
     * photo's id has any effect.
     */
    public void onEvent(Object object) {
        LogUtils.e(object);
        if (mDynamicPhoto.getPhotoid().equals(object)) {
            initHead();
            // Passed as a refresh, so pageindex resets to 1 and the list is replaced rather than
            // appended.
            initPinglun(false, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtils.unregister(this);
    }

    /**
     * Must run before the fragment's init, or the first requests would dereference a null photo.
     */
    public void setData(DynamicPhoto mDynamicPhoto) {
        this.mDynamicPhoto = mDynamicPhoto;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgGift://送礼物
                // Relies on the host being an AtyUserShow; the gift dialog itself is opened by
                // that activity.
                AtyUserShow activity = (AtyUserShow) getActivity();
                activity.liwu();
                break;
            case R.id.llLike://点赞
                like();
                break;
            case R.id.tvFollow://关注
                follow();
                break;
            case R.id.llGiftMoreContainer://所有礼物
                giftMore();
                break;
            case R.id.imgHead://用户主页
                userHome();
                break;
            default:
                break;
        }
    }

    private void userHome() {
        if (mPhotoDetails == null) {
            showToast("网络异常");
            return;
        }
        Intent intent = new Intent(getActivity(), UserHomeActivity.class);
        // Opens the poster's home page, keyed by the uid from the header reply.
        intent.putExtra("uid", mPhotoDetails.getUid());
        startActivity(intent);
    }

    private void giftMore() {
        if (mPhotoDetails == null) {
            return;
        }
        String uid = mPhotoDetails.getUid();
        // A header without a uid only logs and opens nothing.
        if (uid == null) {
            LogUtils.e("uid:" + uid);
            return;
        }
        Intent intent = new Intent(getActivity(), AtyGiftMore.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    /**
     * 关注
     */
    private void follow() {
        // Before the header has loaded there is no uid to follow, so only the network-error toast
        // is shown.
        if (mPhotoDetails == null) {
            showToast("网络异常");
            return;
        }
        String isgz = mPhotoDetails.getIsgz();
        // Already following: shows a toast and sends no request.
        if ("1".equals(isgz)) {//已经追随
            showToast("已经关注了");
        } else {
            ApiFactory.getApi(getActivity()).guanzhu(new ApiRequestCallBack<Void>() {
                @Override
                public void onResponse(Result<Void> result) {
                    showToast("关注成功");
                    // The local flag is set on any response, so a second tap stops at the
                    // already-followed toast without a new request.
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
                public void onComplete(String response, Exception el) {
                    super.onComplete(response, el);
                    dismissLoadDialog();
                }
            }, getActivity(), mPhotoDetails.getUid(), mUser.getId());
        }
    }

    /**
     * 点赞
     */
    private void like() {
        if (mPhotoDetails == null) {
            showToast("网络异常");
            return;
        }
        // An already-liked flag shows a toast and sends no request.
        String isdz = mPhotoDetails.getIsdz();
        if ("1".equals(isdz)) {//已经点赞了
            showToast("已经赞过了");
        } else {
            // Once the header has loaded, the request sends the photo id and the signed-in user's
            // id.
            ApiFactory.getApi(getActivity()).clickzan(new ApiRequestCallBack<KeysResult>() {

                @Override
                public void onResponse(Result<KeysResult> result) {
                    // A response with no payload leaves the shown count as it is.
                    KeysResult data = result.getData();
                    if (data != null) {
                        String zan = data.getZan();
                        // Shows the count the server returned in place of the header's hits value.
                        tvLikeCount.setText("" + zan);
                    }
                    // Set on any response, whatever the message, so later taps never resend the
                    // like.
                    mPhotoDetails.setIsdz("1");
                    // Only the exact message "点赞成功" is echoed; any other message is treated as an
                    // earlier like.
                    showToast("点赞成功".equals(result.getMsg()) ? "点赞成功" : "已经赞过了");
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
            }, getActivity(), mDynamicPhoto.getPhotoid(), mUser.getId());
        }
    }
}
