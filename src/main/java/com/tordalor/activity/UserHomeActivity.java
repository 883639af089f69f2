/*
 * Shows another user's profile page and the actions a viewer can take on it. onCreate reads the
 * target id from the intent and the viewing user from SpUtils, binds views, builds the VIP and
 * balance dialogs and creates the gift fragment. Each onResume calls showUser, whose response is
 * stored in mOtherUser and drawn by setUp and setList. Clicks go through one onClick switch into
 * actions that call ApiFactory endpoints and update mOtherUser and the views in their callbacks.
 * Paid or VIP-only content is gated by the viewer's user_rank, PayXiubiDialog confirmations and a
 * recharge screen whose return reloads the viewer.
 */
package com.tordalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.tordalor.R;
import com.tordalor.api.ApiFactory;
import com.tordalor.appcontext.AppContext;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.DynamicPhoto;
import com.tordalor.bean.Gift;
import com.tordalor.bean.GiftSendResult;
import com.tordalor.bean.OtherUser;
import com.tordalor.bean.User;
import com.tordalor.fragment.FmGiftList;
import com.tordalor.widget.PayXiubiDialog;
import com.tordalor.widget.PullBlackDialog;
import com.tordalor.widget.YouNoVipDialog;
import com.tordalor.widget.YouXiubiBuzuDialog;

import java.util.ArrayList;
import java.util.List;

import jsd.lib.adapter.lvadapter.LvCommonAdapter;
import jsd.lib.adapter.lvadapter.ViewHolder;
import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.image.Glider;
import jsd.lib.image.GliderFastBlur;
import jsd.lib.utils.EventUtils;
import jsd.lib.utils.SpUtils;
import jsd.lib.widget.list.MyGridView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户个人资料页
 *
 */
public class UserHomeActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key holding the profile owner's id; initIntent copies it into mTouid.
     */
    public static final String UID = "uid";
    private ImageView imgBackground;
    private ImageView imgHead;
    private TextView tvNickName;
    private ImageView imgSex;
    private TextView tvAge;
    private ImageView imgIsVIP;
    private TextView tvCityConstellation;
    private TextView tvMeili;
    private TextView tvFollow;
    private LinearLayout llRenzhen;
    /**
     * Viewing user, read from SpUtils under "userinfo" in initIntent and read again in
     * onActivityResult. Its id is the first argument of most API calls, and its user_rank drives
     * isVip.
     */
    private User mMyUser;
    /**
     * Target id taken from the intent. showUser and both lahei requests use it, while the other
     * requests use mOtherUser.getId().
     */
    private String mTouid;
    private LinearLayout llPhotoContainer;
    private MyGridView mGirdView;
    private LinearLayout llVideoContainer;
    private TextView tvVideoCount;
    private FrameLayout flVideoContainer1;
    private FrameLayout flVideoContainer2;
    private FrameLayout flVideoContainer3;
    private FrameLayout flVideoContainer4;
    private ImageView imgVideo1;
    private ImageView imgVideo2;
    private ImageView imgVideo3;
    private ImageView imgVideo4;
    /**
     * Latest profile returned by showUser. It stays null until the first response arrives, which
     * is why most click handlers check it first. Callbacks change its dzh, isgz and islh in place,
     * so later clicks see the new state before any refetch.
     */
    private OtherUser mOtherUser;
    private TextView tvGiftCount;
    private ImageView imgGiftMore;
    private TextView tvPhone;
    private TextView tvWechat;
    private TextView tvMudi;
    private TextView tvTaidu;
    private TextView tvHunyin;
    private TextView tvDubai;
    private TextView tvFunsCount;
    private TextView tvFollowCount;
    /**
     * The three VIP dialogs differ only in their message; isVip picks one by type.
     */
    private YouNoVipDialog youNoVipSeePhotoDialog;
    private LinearLayout llInvitePhotoContainer;
    private LinearLayout llInviteVideoContainer;
    /**
     * Created once in onCreate, attached to giftContainer by sendGift and detached by the
     * "removeLiwu" event.
     */
    private FmGiftList fmGiftList;
    /**
     * Request code used by every recharge launch from the dialogs; onActivityResult uses it to
     * know the viewing user must be read again.
     */
    public static final int UPVIP_REQUEST = 1041;
    private TextView tvHello;
    private TextView tvPhotoCount;
    private YouNoVipDialog youNoVipSeeVideoDialog;
    private YouNoVipDialog youNoVipSeePhoneDialog;
    private YouXiubiBuzuDialog youXiubiBuzuDialog;

    @Override
    public int getLayout() {
        return R.layout.activity_user_home;
    }

    /**
     * Refetching on every resume means the profile is reloaded after paid viewing, recharging or
     * any other screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
        // Registering here and unregistering in onPause means events only reach this activity
        // while it is in the foreground.
        EventUtils.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventUtils.unregister(this);
    }

    /**
     * Receives objects posted through EventUtils. The string "removeLiwu" detaches the gift
     * fragment, a Gift is sent to the profile owner, and anything else is ignored.
     */
    public void onEvent(Object object) {
        if ("removeLiwu".equals(object)) {
            getSupportFragmentManager().beginTransaction().remove(fmGiftList).commit();
        } else if (object instanceof Gift) {
            Gift toSendGift = (Gift) object;
            send(toSendGift);
        }
    }

    /**
     * Does nothing until the profile has loaded. The gift count is sent as a string built by
     * concatenation, for example a count of 3 becomes "3".
     */
    private void send(final Gift toSendGift) {
        if (mOtherUser != null) {
            ApiFactory.getApi(this).sendgift(new ApiRequestCallBack<GiftSendResult>() {
                @Override
                public void onResponse(Result<GiftSendResult> result) {
                    // The server's result text becomes a toast. A response without data shows
                    // nothing.
                    GiftSendResult data = result.getData();
                    if (data != null) {
                        String dataResult = data.getResult();
                        showToast(dataResult);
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
                    // onComplete parses the raw JSON body. Only code -100 together with msg "余额不足"
                    // opens the recharge dialog. A missing code or msg key throws JSONException,
                    // which is printed and otherwise ignored.
                    if (response!=null){
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            if (code==-100&&"余额不足".equals(jsonObject.getString("msg"))){
                                youXiubiBuzuDialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }, this, mMyUser.getId(), mOtherUser.getId(), toSendGift.getGift_id(), "" + toSendGift.getCount());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Intent data and views must exist before onResume starts initData,
        // because its callback writes into these views and needs mMyUser for the request.
        super.onCreate(savedInstanceState);
        initIntent();
        initViews();
        initDialog();
        initGiftFragment();
    }

    private void initGiftFragment() {
        fmGiftList = new FmGiftList();
    }

    /**
     * All four dialogs open AtyRechargeCenter with UPVIP_REQUEST, so the viewer is read again
     * whichever one was used.
     */
    private void initDialog() {

        youNoVipSeePhotoDialog = new YouNoVipDialog(this, "您没开通VIP,不可以查看用户相册", new YouNoVipDialog.OnYouNoVipDialogOk() {
            @Override
            public void mashangkaitong(View view) {
                startActivityForResult(new Intent(UserHomeActivity.this, AtyRechargeCenter.class), UPVIP_REQUEST);
            }
        });
        youNoVipSeeVideoDialog = new YouNoVipDialog(this, "您没开通VIP,不可以查看用户视频", new YouNoVipDialog.OnYouNoVipDialogOk() {
            @Override
            public void mashangkaitong(View view) {
                startActivityForResult(new Intent(UserHomeActivity.this, AtyRechargeCenter.class), UPVIP_REQUEST);
            }
        });
        youNoVipSeePhoneDialog = new YouNoVipDialog(this, "开通VIP可查看用户联系方式", new YouNoVipDialog.OnYouNoVipDialogOk() {
            @Override
            public void mashangkaitong(View view) {
                startActivityForResult(new Intent(UserHomeActivity.this, AtyRechargeCenter.class), UPVIP_REQUEST);
            }
        });
        youXiubiBuzuDialog = new YouXiubiBuzuDialog(this, new YouXiubiBuzuDialog.OnXiubibuzhu() {
            @Override
            public void chongzhixiubi(View view) {
                startActivityForResult(new Intent(UserHomeActivity.this, AtyRechargeCenter.class), UPVIP_REQUEST);
            }
        });
    }


    /**
     * Requests the profile of mTouid on behalf of mMyUser, which therefore must be non-null. setUp
     * runs only when data arrives, so a failed response leaves the previous display as it was.
     */
    private void initData() {
        ApiFactory.getApi(this).showUser(new ApiRequestCallBack<OtherUser>() {
            @Override
            public void onResponse(Result<OtherUser> result) {
                mOtherUser = result.getData();
                if (mOtherUser != null) {
                    setUp();
                }
            }
        }, this, mMyUser.getId(), mTouid);
    }


    /**
     * Fills the header and detail rows from mOtherUser, then hands the photo and video sections to
     * setList. Values are concatenated with "" so that setText receives a String.
     */
    private void setUp() {
//        加载头像图
        String avatar = mOtherUser.getAvatar();
        // The same avatar URL feeds both images. The background is blurred with radius 30 under
        // the shadow colour and uses bg_title while loading or on error; the head image is cropped
        // to a circle.
        Glider.load(AppContext.context, "" + avatar, imgBackground, R.mipmap.bg_title, R.mipmap.bg_title, new GliderFastBlur(this, 30, getResources().getColor(R.color.shadow)));
        Glider.loadCircle(AppContext.context, "" + avatar, imgHead, R.mipmap.user, R.mipmap.user);
        String user_nicename = mOtherUser.getUser_nicename();
        tvNickName.setText("" + user_nicename);

        String sex = mOtherUser.getSex();
        String age = mOtherUser.getAge();
        String jifen = mOtherUser.getJifen();
        // A sex of "1" picks the man icon, blue age text and the 财富值 label. Any other value,
        // including null, picks the other icon and the 魅力值 label. Both labels show the same jifen
        // field.
        if ("1".equals(sex)) {
            imgSex.setImageResource(R.mipmap.icon_list_man);
            tvAge.setTextColor(getResources().getColor(R.color._1c77f4));
            tvMeili.setText("财富值 " + jifen);
        } else {
            imgSex.setImageResource(R.mipmap.icon_list_women);
            tvAge.setTextColor(getResources().getColor(R.color.main));
            tvMeili.setText("魅力值 " + jifen);

        }
        tvAge.setText("" + age);
        String user_rank = mOtherUser.getUser_rank();
        // The badge is shown only when user_rank is exactly "1"; the viewer's VIP status in isVip
        // uses the same rule.
        if ("1".equals(user_rank)) {
            imgIsVIP.setVisibility(View.VISIBLE);
        } else {
            imgIsVIP.setVisibility(View.GONE);
        }
        String area = mOtherUser.getArea();
        String astro = mOtherUser.getAstro();
        tvCityConstellation.setText(area + " " + astro);
        String isgz = mOtherUser.getIsgz();
        // An isgz of "1" shows the unfollow image. The follow callback flips isgz and repeats this
        // choice.
        if ("1".equals(isgz)) {
            tvFollow.setBackgroundResource(R.mipmap.userhome_unfollow);
        } else {
            tvFollow.setBackgroundResource(R.mipmap.userhome_follow);
            tvFollow.setOnClickListener(this);
        }
        int reality = mOtherUser.getReality();
        // The verification row appears only when reality equals 1.
        if (reality == 1) {
            llRenzhen.setVisibility(View.VISIBLE);
        } else {
            llRenzhen.setVisibility(View.GONE);
        }
        String sumgift = mOtherUser.getSumgift();
        tvGiftCount.setText("" + sumgift);
        // Only the exact string "0" hides the more-gifts arrow. Any other value, null included,
        // shows it.
        if ("0".equals(sumgift)) {
            imgGiftMore.setVisibility(View.GONE);
        } else {
            imgGiftMore.setVisibility(View.VISIBLE);
        }
        String mob = mOtherUser.getMob();
        tvPhone.setText("" + mob);
        String weixin = mOtherUser.getWeixin();
        tvWechat.setText("" + weixin);
        String mudi = mOtherUser.getMudi();
        tvMudi.setText("" + mudi);
        String attitude = mOtherUser.getAttitude();
        tvTaidu.setText("" + attitude);
        String marriage = mOtherUser.getMarriage();
        tvHunyin.setText("" + marriage);
        String monolog = mOtherUser.getMonolog();
        tvDubai.setText("" + monolog);
        String fansmum = mOtherUser.getFansmum();
        tvFunsCount.setText("" + fansmum);
        String gznum = mOtherUser.getGznum();
        tvFollowCount.setText("" + gznum);
        int dzh = mOtherUser.getDzh();
        // The label also acts as state: hello() compares its text with "已招呼" to refuse a second
        // greeting.
        if (1 == dzh) {
            tvHello.setText("已招呼");
        } else {
            tvHello.setText("打招呼");
        }

        setList();

    }

    /**
     * Chooses for photos and then for videos between the content section and the invite section.
     * Each choice is driven by the server's count string, not by the list size, and the grid is
     * bound only when the list is non-empty.
     */
    private void setList() {
        String gk_img_count = mOtherUser.getGk_img_count();
        if ("0".equals(gk_img_count)) {
            llPhotoContainer.setVisibility(View.GONE);
            llInvitePhotoContainer.setVisibility(View.VISIBLE);
        } else {
            llPhotoContainer.setVisibility(View.VISIBLE);
            llInvitePhotoContainer.setVisibility(View.GONE);
            tvPhotoCount.setText("" + gk_img_count);
            final List<DynamicPhoto> gk_img = mOtherUser.getGk_img();
            if (gk_img != null && !gk_img.isEmpty()) {
                LvCommonAdapter<DynamicPhoto> lvCommonAdapter = new LvCommonAdapter<DynamicPhoto>(this, R.layout.item_user_home_open_photo, gk_img) {
                    @Override
                    protected void convert(ViewHolder holder, DynamicPhoto photo, int position) {
                        ImageView imgHead = holder.getView(R.id.imgHead);
                        View view = holder.getView(R.id.imgSuo);
                        int see_status = photo.getSee_status();
                        String uploadfiles = photo.getUploadfiles();
                        if (1 == see_status) {
                            view.setVisibility(View.GONE);
                            Glider.load(UserHomeActivity.this, uploadfiles, imgHead, R.mipmap.user, R.mipmap.user);
                        } else {
                            view.setVisibility(View.VISIBLE);
                            Glider.load(UserHomeActivity.this, uploadfiles, imgHead, R.mipmap.user, R.mipmap.user, new GliderFastBlur(UserHomeActivity.this, 30));
                        }
                    }
                };
                mGirdView.setAdapter(lvCommonAdapter);
                mGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes gk_img directly because the adapter was built on the
                        // same list.
                        final DynamicPhoto dynamicPhoto = gk_img.get(position);
                        int see_status = dynamicPhoto.getSee_status();
                        if (1 == see_status) {
                            // Only viewable photos go to the viewer, and the index is recomputed
                            // within that filtered list. For example, with statuses [1,0,1],
                            // tapping position 2 gives datas of two photos and index 1.
                            ArrayList<DynamicPhoto> datas = new ArrayList<DynamicPhoto>();
                            for (int i = 0; i < gk_img.size(); i++) {
                                DynamicPhoto photo = gk_img.get(i);
                                int photoSeeStatus = photo.getSee_status();
                                if (1 == photoSeeStatus) {
                                    datas.add(photo);
                                }
                            }
                            // The tapped instance itself was added to datas, so indexOf finds it.
                            int index = datas.indexOf(dynamicPhoto);
                            Intent intent = new Intent(UserHomeActivity.this, AtyUserShow.class);
                            // An ArrayList goes through Intent's Serializable overload, so the
                            // DynamicPhoto elements must be serializable for the extra to be
                            // written.
                            intent.putExtra("photos", datas);
                            intent.putExtra("uid", mOtherUser.getId());
                            intent.putExtra("position", index);
                            startActivity(intent);
                        } else {
                            // A locked photo is wrapped alone in a list so that, once paid,
                            // AtyUserShow opens with just that photo. The price shown is the
                            // profile's needxb.
                            final ArrayList<DynamicPhoto> datas = new ArrayList<DynamicPhoto>();
                            datas.add(dynamicPhoto);
                            new PayXiubiDialog(UserHomeActivity.this, mOtherUser.getNeedxb(), new PayXiubiDialog.OnOkPay() {
                                @Override
                                public void onOkPay(View view) {
                                    paySm(datas);
                                }
                            }).show();
                        }
                    }
                });
            }
        }
        // Videos follow the same count-string rule as photos, but show at most four thumbnails
        // from uploadfiles; entries beyond the fourth are not displayed.
        String sm_video_count = mOtherUser.getSm_video_count();
        if ("0".equals(sm_video_count)) {
            llVideoContainer.setVisibility(View.GONE);
            llInviteVideoContainer.setVisibility(View.VISIBLE);
        } else {
            llVideoContainer.setVisibility(View.VISIBLE);
            llInviteVideoContainer.setVisibility(View.GONE);
            tvVideoCount.setText("" + sm_video_count);
            List<DynamicPhoto> sm_video = mOtherUser.getSm_video();
            if (sm_video != null && !sm_video.isEmpty()) {
                int size = sm_video.size();
                // Each threshold reveals one more slot. With three videos, slots 1 to 3 become
                // visible and slot 4 keeps its layout visibility.
                if (size >= 1) {
                    flVideoContainer1.setVisibility(View.VISIBLE);
                    DynamicPhoto photoDetails = sm_video.get(0);
                    String thumbfiles = photoDetails.getUploadfiles();
                    Glider.load(this, thumbfiles, imgVideo1, R.mipmap.user, R.mipmap.user);
                }
                if (size >= 2) {
                    flVideoContainer2.setVisibility(View.VISIBLE);
                    DynamicPhoto photoDetails = sm_video.get(1);
                    String thumbfiles = photoDetails.getUploadfiles();
                    Glider.load(this, thumbfiles, imgVideo2, R.mipmap.user, R.mipmap.user);
                }
                if (size >= 3) {
                    flVideoContainer3.setVisibility(View.VISIBLE);
                    DynamicPhoto photoDetails = sm_video.get(2);
                    String thumbfiles = photoDetails.getUploadfiles();
                    Glider.load(this, thumbfiles, imgVideo3, R.mipmap.user, R.mipmap.user);
                }
                if (size >= 4) {
                    flVideoContainer4.setVisibility(View.VISIBLE);
                    DynamicPhoto photoDetails = sm_video.get(3);
                    String thumbfiles = photoDetails.getUploadfiles();
                    Glider.load(this, thumbfiles, imgVideo4, R.mipmap.user, R.mipmap.user);
                }
            }
        }
    }

    /**
     * Registers this activity as the click listener for the fixed controls and caches view
     * references for setUp and setList. llWechat and llPhone share one action.
     */
    private void initViews() {
        $(R.id.imgBack).setOnClickListener(this);
        $(R.id.imgJubao).setOnClickListener(this);
        $(R.id.imgSendGift).setOnClickListener(this);
        $(R.id.llHello).setOnClickListener(this);
        $(R.id.llMessage).setOnClickListener(this);
        $(R.id.tvPhotoMore).setOnClickListener(this);
        $(R.id.tvVideoMore).setOnClickListener(this);
        $(R.id.llPhone).setOnClickListener(this);
        $(R.id.llWechat).setOnClickListener(this);

        imgBackground = (ImageView) $(R.id.imgBackground);
        imgHead = (ImageView) $(R.id.imgHead);
        tvNickName = (TextView) $(R.id.tvNickName);
        imgSex = (ImageView) $(R.id.imgSex);
        tvAge = (TextView) $(R.id.tvAge);
        imgIsVIP = (ImageView) $(R.id.imgIsVIP);
        tvCityConstellation = (TextView) $(R.id.tvCityConstellation);
        tvMeili = (TextView) $(R.id.tvMeili);
        tvFollow = (TextView) $(R.id.tvFollow);
        llRenzhen = (LinearLayout) $(R.id.llRenzhen);
        llPhotoContainer = (LinearLayout) $(R.id.llOpenContainer);
        tvPhotoCount = (TextView) $(R.id.tvOpenCount);

        mGirdView = (MyGridView) $(R.id.mgv);

        llVideoContainer = (LinearLayout) $(R.id.llVideoContainer);
        tvVideoCount = (TextView) $(R.id.tvVideoCount);
        flVideoContainer1 = (FrameLayout) $(R.id.flVideoContainer1);
        flVideoContainer2 = (FrameLayout) $(R.id.flVideoContainer2);
        flVideoContainer3 = (FrameLayout) $(R.id.flVideoContainer3);
        flVideoContainer4 = (FrameLayout) $(R.id.flVideoContainer4);
        imgVideo1 = (ImageView) $(R.id.imgVideo1);
        imgVideo2 = (ImageView) $(R.id.imgVideo2);
        imgVideo3 = (ImageView) $(R.id.imgVideo3);
        imgVideo4 = (ImageView) $(R.id.imgVideo4);

        tvGiftCount = (TextView) $(R.id.tvGiftCount);
        imgGiftMore = (ImageView) $(R.id.imgGiftMore);
        tvPhone = (TextView) $(R.id.tvPhone);
        tvWechat = (TextView) $(R.id.tvWechat);
        tvMudi = (TextView) $(R.id.tvMudi);
        tvTaidu = (TextView) $(R.id.tvTaidu);
        tvHunyin = (TextView) $(R.id.tvHunyin);
        tvDubai = (TextView) $(R.id.tvDubai);
        tvFunsCount = (TextView) $(R.id.tvFunsCount);
        tvFollowCount = (TextView) $(R.id.tvFollowCount);
        tvHello = (TextView) $(R.id.tvHello);

        imgGiftMore.setOnClickListener(this);
        tvFollow.setOnClickListener(this);

        llInvitePhotoContainer = (LinearLayout) $(R.id.llInvitePhotoContainer);
        llInviteVideoContainer = (LinearLayout) $(R.id.llInviteVideoContainer);
        $(R.id.imgInvitePhoto).setOnClickListener(this);
        $(R.id.imgInviteVideo).setOnClickListener(this);

        // onClick maps these four slots to sm_video indices 0 to 3, matching the order setList
        // fills them.
        flVideoContainer1.setOnClickListener(this);
        flVideoContainer2.setOnClickListener(this);
        flVideoContainer3.setOnClickListener(this);
        flVideoContainer4.setOnClickListener(this);

    }

    private void initIntent() {
        Intent intent = getIntent();
        // Returns null when the intent lacks the extra, and initData then asks for that id as
        // given.
        mTouid = intent.getStringExtra(UID);
        // Later requests dereference mMyUser, so a stored "userinfo" object is a precondition for
        // this screen.
        mMyUser = (User) SpUtils.getObjFromSp(this, "userinfo");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvFollow:
                follow();
                break;
            case R.id.llMessage:
                message();
                break;
            case R.id.llWechat:
            case R.id.llPhone:
                seePhone();
                break;
            case R.id.tvPhotoMore:
                seeMoreOpen();
                break;
            case R.id.imgInvitePhoto:
                invite("1");
                break;
            case R.id.tvVideoMore:
                seeVideoMore();
                break;
            case R.id.flVideoContainer1:
                seeVideo(0);
                break;
            case R.id.flVideoContainer2:
                seeVideo(1);
                break;
            case R.id.flVideoContainer3:
                seeVideo(2);
                break;
            case R.id.flVideoContainer4:
                seeVideo(3);
                break;
            case R.id.imgInviteVideo:
                invite("2");
                break;
            case R.id.imgGiftMore:
                giftMore();
                break;
            case R.id.imgBack:
                finish();
                break;
            case R.id.imgJubao:
                jubaoDialog();
                break;
            case R.id.llHello:
                hello();
                break;
            case R.id.imgSendGift:
                sendGift();
                break;
        }

    }

    /**
     * 发送上传须知
     */
    private void invite(String type) {
        // Sends the invite type for the target on behalf of the viewer. It assumes the profile has
        // loaded, because it reads mOtherUser without a check.
        ApiFactory.getApi(this).sendUpMsg(new ApiRequestCallBack<Void>() {
            @Override
            public void onResponse(Result<Void> result) {
                showToast("已经发送邀请");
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
        }, this, mMyUser.getId(), mOtherUser.getId(), type);
    }

    /**
     * For a viewer without VIP, isVip shows the phone dialog. For a VIP viewer the method ends
     * without further action; the numbers were already written by setUp.
     */
    private void seePhone() {
        if (!isVip("phone")) {
            youNoVipSeePhoneDialog.show();
            return;
        }
    }

    /**
     * The index comes from a slot that setList only made visible when sm_video had that many
     * entries. Non-VIP viewers get the video dialog from isVip, because "video" falls into its
     * last branch.
     */
    private void seeVideo(final int i) {

        if (mOtherUser != null) {
            if (!isVip("video")) {
                return;
            }
            final List<DynamicPhoto> sm_video = mOtherUser.getSm_video();
            DynamicPhoto dynamicPhoto = sm_video.get(i);
            int see_status = dynamicPhoto.getSee_status();
            // An unlocked video opens AtyUserVideo with a four-string array in the order uid,
            // photoid, mp4, uploadfiles.
            if (1 == see_status) {
                String uid = "" + mOtherUser.getId();
                String photoid = "" + dynamicPhoto.getPhotoid();
                String mp4 = "" + dynamicPhoto.getMp4();
                String uploadfiles = "" + dynamicPhoto.getUploadfiles();

                Intent intent = new Intent(this, AtyUserVideo.class);
                String[] info = {uid, photoid, mp4, uploadfiles};
                intent.putExtra("info", info);
                startActivity(intent);
            } else {
                // A locked video first asks the viewer to confirm the needxb price, then payVideo
                // pays for that one video.
                new PayXiubiDialog(this, mOtherUser.getNeedxb(), new PayXiubiDialog.OnOkPay() {
                    @Override
                    public void onOkPay(View view) {
                        payVideo(dynamicPhoto);
                    }
                }).show();
            }
        }
    }

    /**
     * Pays for one video through allowsp. On success it opens the player with the same info array
     * as seeVideo, then refetches the profile so its see_status reflects the purchase.
     */
    private void payVideo(final DynamicPhoto dynamicPhoto) {
        ApiFactory.getApi(this).allowsp(new ApiRequestCallBack<Void>() {
            @Override
            public void onResponse(Result<Void> result) {
                String uid = "" + mOtherUser.getId();
                String photoid = "" + dynamicPhoto.getPhotoid();
                String mp4 = "" + dynamicPhoto.getMp4();
                String uploadfiles = "" + dynamicPhoto.getUploadfiles();

                Intent intent = new Intent(UserHomeActivity.this, AtyUserVideo.class);
                String[] info = {uid, photoid, mp4, uploadfiles};
                intent.putExtra("info", info);
                startActivity(intent);
                initData();
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                dismissLoadDialog();
                // A null body skips the parsing. A body without msg throws JSONException, which is
                // printed; only msg "余额不足" opens the recharge dialog.
                if (response == null) {
                    return;
                }
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String msg=jsonObject.getString("msg");
                    if (msg.equals("余额不足")){
                        youXiubiBuzuDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                showLoadDialog();
            }
        }, this, mMyUser.getId(), mOtherUser.getId(), dynamicPhoto.getPhotoid());
    }

    /**
     * Listing all videos requires VIP; seeMoreOpen for photos has no such check.
     */
    private void seeVideoMore() {
        if (mOtherUser != null) {
            if (!isVip("video")) {
                return;
            }
            Intent intent = new Intent(this, UserAllVideoActivity.class);
            intent.putExtra("touid", mOtherUser.getId());
            startActivity(intent);
        }
    }

    /**
     * 付费，查看私密图片
     */
    private void paySm(final ArrayList<DynamicPhoto> dynamicPhotos) {
        ApiFactory.getApi(this).allowsm(new ApiRequestCallBack<Void>() {
            @Override
            public void onResponse(Result<Void> result) {
                Intent intent = new Intent(UserHomeActivity.this, AtyUserShow.class);
                intent.putExtra("photos", dynamicPhotos);
                intent.putExtra("uid", mOtherUser.getId());
                startActivity(intent);
                initData();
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
                if (response == null) {
                    return;
                }
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String msg=jsonObject.getString("msg");
                    if (msg.equals("余额不足")){
                        youXiubiBuzuDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this, mMyUser.getId(), mOtherUser.getId(), dynamicPhotos.get(0).getPhotoid());
    }

    private void seeMoreOpen() {
        if (mOtherUser != null) {
            Intent intent = new Intent(this, UserAllPhotoActivity.class);
            intent.putExtra("touid", mOtherUser.getId());
            startActivity(intent);
        }
    }

    /**
     * Returns whether the viewer's user_rank is "1". On false it also shows the dialog for the
     * type: "photo", "phone", or the video dialog for any other string, so callers only need to
     * return.
     */
    private boolean isVip(String type) {
        String user_rank = mMyUser.getUser_rank();
        if (!"1".equals(user_rank)) {
            if ("photo".equals(type)) {
                youNoVipSeePhotoDialog.show();
            } else if ("phone".equals(type)) {
                youNoVipSeePhoneDialog.show();
            } else {
                youNoVipSeeVideoDialog.show();
            }
            return false;
        }
        return true;
    }

    /**
     * Requires the profile, like the other navigation helpers, and passes the owner's id as "uid".
     */
    private void giftMore() {
        if (mOtherUser != null) {
            Intent intent = new Intent(this, AtyGiftMore.class);
            intent.putExtra("uid", mOtherUser.getId());
            startActivity(intent);
        }
    }


    private void message() {
        if (mOtherUser != null) {
            String islh = mOtherUser.getIslh();
            // An islh of "1" blocks chat with a toast; the value is kept current by the lahei
            // callbacks without a refetch.
            if ("1".equals(islh)) {
                showToast("黑名单无法聊天");
            } else {
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("uid", mOtherUser.getId());
                intent.putExtra("nick_name", mOtherUser.getUser_nicename());
                startActivity(intent);
            }
        }
    }

    /**
     * The greeting state is read from the label text, trimmed. On success, dzh and the label are
     * both set, so a second tap shows the "already greeted" toast without a request.
     */
    private void hello() {
        if (mOtherUser != null) {
            String hello = tvHello.getText().toString().trim();
            if ("已招呼".equals(hello)) {
                showToast("今天已经打过招呼了");
            } else {
                ApiFactory.getApi(this).sendzh(new ApiRequestCallBack<Void>() {
                    @Override
                    public void onResponse(Result<Void> result) {
                        mOtherUser.setDzh(1);
                        tvHello.setText("已招呼");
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
                }, this, mMyUser.getId(), mOtherUser.getId());
            }

        }
    }

    /**
     * Unlike the other requests, guanzhu receives the target's id before the viewing user's id.
     */
    private void follow() {
        if (mOtherUser == null) {
            showToast("网络异常");
        } else {
            String guanzhu = tvFollow.getText().toString().trim();
            if ("已关注".equals(guanzhu)) {
                showToast("已经关注过了");
            } else {
                ApiFactory.getApi(this).guanzhu(new ApiRequestCallBack<Void>() {
                    @Override
                    public void onResponse(Result<Void> result) {
                        // Flips isgz locally and redraws the button. For example, "0" becomes "1"
                        // and switches to the unfollow image, as in setUp.
                        String isgz = mOtherUser.getIsgz();
                        mOtherUser.setIsgz("1".equals(isgz) ? "0" : "1");
                        isgz = mOtherUser.getIsgz();
                        if ("1".equals(isgz)) {
                            tvFollow.setBackgroundResource(R.mipmap.userhome_unfollow);
                        } else {
                            tvFollow.setBackgroundResource(R.mipmap.userhome_follow);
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
                }, this, mOtherUser.getId(), mMyUser.getId());
            }
        }

    }

    /**
     * The isAdded check avoids adding the one fragment instance twice. It is removed again through
     * the "removeLiwu" event.
     */
    private void sendGift() {
        if (!fmGiftList.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.giftContainer, fmGiftList).commit();
        }
    }

    /**
     * Builds a two-item action sheet. The second label depends on islh, and the click handler
     * dispatches by comparing label text rather than position.
     */
    private void jubaoDialog() {
        if (mOtherUser == null) {
            return;
        }
        String islh = mOtherUser.getIslh();
        String[] stringItems = {"举报", "1".equals(islh) ? "取消拉黑" : "拉黑"};
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
        dialog.isTitleShow(false).itemTextColor(getResources().getColor(R.color.txtcolor_drak))
                .cancelText(getResources().getColor(R.color.txtcolor_gray))
                .show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // position indexes stringItems: 0 is the report entry, 1 is whichever block label
                // was chosen when the sheet opened.
                String stringItem = stringItems[position];
                if ("举报".equals(stringItem)) {
                    readJubao();
                } else if ("拉黑".equals(stringItem)) {
                    lahei();
                } else if ("取消拉黑".equals(stringItem)) {
                    quxiaolahei();
                }
            }
        });
    }

    /**
     * Calls the same lahei endpoint as lahei() with the same arguments. On success it flips islh
     * from its previous value and toasts to match, so from the client's view the request acts as a
     * toggle.
     */
    private void quxiaolahei() {
        ApiFactory.getApi(this).lahei(new ApiRequestCallBack<Void>() {
            @Override
            public void onResponse(Result<Void> result) {
                String islh = mOtherUser.getIslh();
                if ("1".equals(islh)) {
                    showToast("取消拉黑");
                    mOtherUser.setIslh("0");
                } else {
                    showToast("已经拉黑");
                    mOtherUser.setIslh("1");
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
        }, this, mMyUser.getId(), mTouid);
    }

    /**
     * Asks for confirmation through PullBlackDialog first, then sends the same request and applies
     * the same local flip as quxiaolahei.
     */
    private void lahei() {
        new PullBlackDialog(this, new PullBlackDialog.Lahei() {
            @Override
            public void lahei() {
                ApiFactory.getApi(UserHomeActivity.this).lahei(new ApiRequestCallBack<Void>() {
                    @Override
                    public void onResponse(Result<Void> result) {
                        String islh = mOtherUser.getIslh();
                        if ("1".equals(islh)) {
                            showToast("取消拉黑");
                            mOtherUser.setIslh("0");
                        } else {
                            showToast("已经拉黑");
                            mOtherUser.setIslh("1");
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
                }, UserHomeActivity.this, mMyUser.getId(), mTouid);

            }
        }).show();
    }

    /**
     * Opens the report screen for the loaded profile; nothing happens before the profile arrives.
     */
    private void readJubao() {
        if (mOtherUser != null) {
            Intent intent = new Intent(this, AtyJubao.class);
            intent.putExtra("uid", mOtherUser.getId());
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The viewer is read again whatever resultCode is, so a VIP bought on the recharge screen
        // takes effect in isVip. onResume follows and refetches the profile with the new viewer.
        if (requestCode == UPVIP_REQUEST) {
            mMyUser = (User) SpUtils.getObjFromSp(this, "userinfo");
        }
    }
}
