/*
 * Shows the signed-in user's profile page from a `User` object cached in shared preferences under
 * "userinfo". The cache is read once when the views are bound, then refreshed from the server each
 * time the fragment resumes, and the merged result is saved back before the views are redrawn.
 * Clicks on rows and icons either open another screen or run a request: the daily sign-in,
 * fetching share content and passing it to a share platform, or picking one local photo, uploading
 * it and saving its URL as the avatar. `mUser` is the shared state: `readLocalUser` replaces it
 * from the cache, `getNetUser` changes and persists it, and the request methods read its id, so
 * the first cache read in `init` must come before any of them.
 */
package com.tordalor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.tordalor.LoginActivity;
import com.tordalor.MainActivity;
import com.tordalor.R;
import com.tordalor.activity.AtyContactWay;
import com.tordalor.activity.AtyFeedBack;
import com.tordalor.activity.AtyInner;
import com.tordalor.activity.AtyMyFollow;
import com.tordalor.activity.AtyMyFuns;
import com.tordalor.activity.AtyMyPhoto;
import com.tordalor.activity.AtyMyVideo;
import com.tordalor.activity.AtyNoviceGuide;
import com.tordalor.activity.AtyRechargeCenter;
import com.tordalor.activity.AtySetting;
import com.tordalor.activity.AtyUserInfoDetails;
import com.tordalor.activity.AtyWallte;
import com.tordalor.activity.AtyWithDraw;
import com.tordalor.activity.RealManActivity;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseFrament;
import com.tordalor.bean.FilePath;
import com.tordalor.bean.ShareContent;
import com.tordalor.bean.User;
import com.tordalor.util.CityUtils;
import com.tordalor.widget.SharePopWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.image.Glider;
import jsd.lib.image.GliderFastBlur;
import jsd.lib.photoselector.PhotoSelectorUtils;
import jsd.lib.utils.LogUtils;
import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;

/**
 * 个人主页
 */

public class FmPersonal extends MyBaseFrament implements View.OnClickListener {
    /**
     * Replaced from the cache on every `readLocalUser` call; it stays null when nothing is cached,
     * and in that case the login screen has already been started.
     */
    private User mUser;//个人信息
    private ImageView imgHead;//头像
    /**
     * Holds the paths returned by the photo selector. It is cleared and refilled for each result,
     * so an upload only sees the latest pick, and it is also handed to the selector when the
     * selector opens.
     */
    private ArrayList<String> mLocalPath = new ArrayList<>();

    private TextView tvAge;//年龄
    private TextView tvGiftCount;//礼物总数
    private ImageView imgSex;//性别
    private TextView tvCityConstellation;//城市星座
    private TextView tvHeadStatus;//头像认证状态
    private ImageView imgUserLevel;//用户等级
    private TextView tvNickName;//用户昵称
    private TextView tvPhotoCount;//照片墙数量
    private TextView tvPrivatePhotoCount;//私密照数量
    private TextView tvVideoCount;//视频数量
    private TextView tvMessage;//魅力值
    private TextView tvZanCount;//被赞数量
    private TextView tvFunsCount;//粉丝数量
    private TextView tvFollowCount;//关注数量
    private LinearLayout llUseInfo;//个人资料
    private LinearLayout llPhoto;//照片墙
    private LinearLayout llPrivatePhoto;//私密照
    private LinearLayout llVideo;//心意视频
    private LinearLayout llInner;//我的内心
    private LinearLayout llContactWay;//联系方式
    private LinearLayout llFuns;//粉丝
    private LinearLayout llFollow;//我的关注
    private LinearLayout llRecharge;//我的充值
    private LinearLayout llWallte;//我的钱包
    private LinearLayout llInvitationList;//我的邀请榜
    private LinearLayout llGuide;//新手指引
    private LinearLayout llSetting;//设置
    private ImageView imgEdit;//编辑资料
    private ImageView imgSign;//签到
    private ImageView imgLevel;//等级
    private TextView tvXiubiCount;//秀币数量
    private ImageView imgShare;//分享
    private ImageView imgHeadBg;//头像背景
    private TextView tvVipsurplus;//vip剩余时间
    /**
     * Shown in exactly the opposite case to `tvVipsurplus`: visible when sex is "2", hidden
     * otherwise.
     */
    private TextView tvTixian;

    @Override
    protected int getLayout() {
        return R.layout.fm_personal;
    }

    @Override
    protected void init() {
        initViews();
    }

    /**
     * Looks up every view and registers this fragment as the single click listener, then reads the
     * cache with `isFromNet` false. Only sex, age, city, name, avatar and level are filled at this
     * point; the counters keep their layout text until server data arrives.
     */
    private void initViews() {
        tvVipsurplus = (TextView) $(R.id.tvVipsurplus);
        tvVipsurplus.setOnClickListener(this);

        tvTixian = (TextView) $(R.id.tvTixian);
        tvTixian.setOnClickListener(this);

        // `tvIssue` and `llFeedBack` are only needed for their clicks, so they are not kept in
        // fields.
        $(R.id.tvIssue).setOnClickListener(this);


        tvXiubiCount = (TextView) $(R.id.tvXiubiCount);

        imgEdit = (ImageView) $(R.id.imgEdit);
        imgSign = (ImageView) $(R.id.imgSign);
        imgLevel = (ImageView) $(R.id.imgLevel);
        imgShare = (ImageView) $(R.id.imgShare);
        imgHead = (ImageView) $(R.id.imgHead);
        imgUserLevel = (ImageView) $(R.id.imgUserLevel);
        tvHeadStatus = (TextView) $(R.id.tvHeadStatus);
        imgHeadBg = (ImageView) $(R.id.imgHeadBg);

        tvAge = (TextView) $(R.id.tvAge);
        tvCityConstellation = (TextView) $(R.id.tvCityConstellation);
        tvNickName = (TextView) $(R.id.tvNickName);
        tvPhotoCount = (TextView) $(R.id.tvPhotoCount);
        tvPrivatePhotoCount = (TextView) $(R.id.tvPrivatePhotoCount);
        tvVideoCount = (TextView) $(R.id.tvVideoCount);
        tvFunsCount = (TextView) $(R.id.tvFunsCount);
        tvFollowCount = (TextView) $(R.id.tvFollowCount);
        tvZanCount = (TextView) $(R.id.tvZanCount);
        tvMessage = (TextView) $(R.id.tvMessage);
        tvGiftCount = (TextView) $(R.id.tvGiftCount);

        llUseInfo = (LinearLayout) $(R.id.llUseInfo);
        llPhoto = (LinearLayout) $(R.id.llPhoto);
        llPrivatePhoto = (LinearLayout) $(R.id.llPrivatePhoto);
        llVideo = (LinearLayout) $(R.id.llVideo);
        llInner = (LinearLayout) $(R.id.llInner);
        llContactWay = (LinearLayout) $(R.id.llContactWay);
        llFuns = (LinearLayout) $(R.id.llFuns);
        llFollow = (LinearLayout) $(R.id.llFollow);
        llRecharge = (LinearLayout) $(R.id.llRecharge);
        llWallte = (LinearLayout) $(R.id.llWallte);
        llInvitationList = (LinearLayout) $(R.id.llInvitationList);
        llGuide = (LinearLayout) $(R.id.llGuide);
        llSetting = (LinearLayout) $(R.id.llSetting);
        imgSex = (ImageView) $(R.id.imgSex);


        llUseInfo.setOnClickListener(this);
        llPhoto.setOnClickListener(this);
        llPrivatePhoto.setOnClickListener(this);
        llVideo.setOnClickListener(this);
        llInner.setOnClickListener(this);
        llContactWay.setOnClickListener(this);
        llFuns.setOnClickListener(this);
        llFollow.setOnClickListener(this);
        llRecharge.setOnClickListener(this);
        llWallte.setOnClickListener(this);
        llInvitationList.setOnClickListener(this);
        llGuide.setOnClickListener(this);
        llSetting.setOnClickListener(this);

        imgEdit.setOnClickListener(this);
        imgSign.setOnClickListener(this);
        imgLevel.setOnClickListener(this);
        imgShare.setOnClickListener(this);

        $(R.id.llFeedBack).setOnClickListener(this);

        // This sets `mUser` before `onResume` checks it, which decides whether the server refresh
        // runs at all.
        readLocalUser(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a kept user readLocalUser has sent to the login instead.
        if (mUser != null) {
            getNetUser();
        }
    }


    /**
     * Rereads the cached user and draws it, so any change saved by `getNetUser` or `perfectInfo`
     * shows up. With `isFromNet` true it also writes the photo, fan, follow, private photo, video,
     * like, charm, gift and coin counters. The cast assumes the host is `MainActivity`.
     */
    private void readLocalUser(boolean isFromNet) {
        MainActivity mainActivity = (MainActivity) getActivity();
        // Network callbacks can arrive after the host has gone away; returning here keeps
        // `getResources` and the view updates from running on a missing or finishing activity.
        if (mainActivity == null || mainActivity.isFinishing()) {
            return;
        }

        // Read fresh on every call, not reused from the field, so the drawing always matches what
        // was last saved.
        mUser = (User) SpUtils.getObjFromSp(getActivity(), "userinfo");
        if (mUser == null) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            String sex = mUser.getSex();
            // A sex value of "2" shows the withdraw entry and hides the VIP time; any other value,
            // null included, does the reverse and switches the icon and the age colour.
            if (("2").equals(sex)) {
                imgSex.setImageResource(R.mipmap.icon_list_women);
                tvAge.setTextColor(getResources().getColor(R.color.main));
                tvVipsurplus.setVisibility(View.GONE);
                tvTixian.setVisibility(View.VISIBLE);
            } else {
                tvVipsurplus.setVisibility(View.VISIBLE);
                tvTixian.setVisibility(View.GONE);
                imgSex.setImageResource(R.mipmap.icon_list_man);
                tvAge.setTextColor(getResources().getColor(R.color._1c77f4));
            }
            // Prefixing "" turns the age into text whatever type `getAge` returns.
            tvAge.setText("" + mUser.getAge());
            String area = mUser.getArea();
            String cityName = CityUtils.getCityNameById(getActivity(), mUser.getCityid());
            // When `CityUtils` finds a name for the city id, the text is that name, two spaces,
            // then the constellation passed through `getNoNullStr`. When the lookup returns "",
            // the raw area string is shown instead and the constellation is dropped.
            tvCityConstellation.setText(!"".equals(cityName) ? cityName + "  " + StringUtils.getNoNullStr(mUser.getConstellation()) : area);
            tvNickName.setText(StringUtils.getNoNullStr(mUser.getUser_nicename()));

            String avatar = mUser.getAvatar();
            // The header background is the same avatar URL blurred with radius 50 and the shadow
            // colour; `bg_title` is passed as both placeholder images.
            Glider.load(getActivity(), "" + avatar, imgHeadBg, R.mipmap.bg_title, R.mipmap.bg_title, new GliderFastBlur(getActivity(), 50.0F, getResources().getColor(R.color.shadow)));
            Glider.loadCircle(getActivity(), "" + avatar, imgHead, R.mipmap.user, R.mipmap.user);
            String user_rank = mUser.getUser_rank();
            // Only a rank of exactly "0" hides the level badge; any other value, null included,
            // shows it.
            if ("0".equals(user_rank)) {
                imgUserLevel.setVisibility(View.GONE);
            } else {
                imgUserLevel.setVisibility(View.VISIBLE);
            }
            // The counters come only from server data; the initial cache read skips them.
            if (isFromNet) {
                tvPhotoCount.setText("" + mUser.getPhotonum());
                tvFunsCount.setText("" + mUser.getFansnum());
                tvFollowCount.setText("" + mUser.getGznum());
                tvPrivatePhotoCount.setText("" + mUser.getSmnum());
                tvVideoCount.setText("" + mUser.getSpnum());
                // The like, charm and gift values are drawn with a text label in front, and the
                // coin count below is drawn the same way.
                tvZanCount.setText("被赞 " + mUser.getZan());
                tvMessage.setText("魅力 " + mUser.getJifen());
                tvGiftCount.setText("收礼 " + mUser.getSumgift());

                tvXiubiCount.setText("秀币 " + mUser.getMoney());
            }
        }
    }

    /**
     * 获取个人信息
     */
    public void getNetUser() {
        ApiFactory.getApi(getActivity()).perShow(new ApiRequestCallBack<User>() {
                    @Override
                    public void onResponse(Result<User> result) {
                        if (result != null) {
                            User data = result.getData();
                            if (data != null) {
                                mUser.setUser_nicename(data.getUser_nicename());
                                mUser.setAvatar(data.getAvatar());
                                mUser.setUser_rank(data.getUser_rank());
                                mUser.setMoney(data.getMoney());
                                mUser.setZan(data.getZan());
                                mUser.setSumgift(data.getSumgift());
                                mUser.setPhotonum(data.getPhotonum());
                                mUser.setFansnum(data.getFansnum());
                                mUser.setGznum(data.getGznum());
                                mUser.setSmnum(data.getSmnum());
                                mUser.setSex(data.getSex());
                                mUser.setJifen(data.getJifen());
                                mUser.setAge(data.getAge());
                                mUser.setSpnum(data.getSpnum());
                                mUser.setConstellation(data.getConstellation());
                                mUser.setArea(data.getArea());

                                // Must be saved before `readLocalUser`, because that method
                                // rereads the cache; swapping the two lines would redraw the old
                                // values.
                                SpUtils.saveObj2SP(getActivity(), mUser, "userinfo");
                                //读取本地数据
                                readLocalUser(true);
                            }
                        }
                    }

                    @Override
                    public void onComplete(String response, Exception el) {
                        super.onComplete(response, el);
                    }

                }
                , getActivity(), mUser.getId());
    }


    @Override
    public void onClick(View view) {
        // `llRecharge` has no `break` and falls into the `tvVipsurplus` case, so both open the
        // recharge center; `imgLevel` reaches the same screen through `level()`. Ids not listed
        // are ignored.
        switch (view.getId()) {
            case R.id.llVideo:
//                心意视频
                toMyVideo();
                break;
            case R.id.llPhoto:
//                我的照片
                toMyPhoto();
                break;
            case R.id.llRecharge:
                //我的充值
            case R.id.tvVipsurplus:
                //vip剩余时间
                rechargeCenter();
                break;
            case R.id.llPrivatePhoto:
//                私密照片
                toMyPrivatePhoto();
                break;
            case R.id.llFollow:
//                我的关注
                follow();
                break;
            case R.id.imgLevel:
//                用户等级
                level();
                break;
            case R.id.imgEdit:
//                编辑资料
                toPerfectInfo();
                break;
            case R.id.imgSign:
//                用户签到
                sign();
                break;
            case R.id.imgShare:
//                分享
                share();
                break;
            case R.id.llUseInfo:
//                头像
                openLocalPhoto();
                break;
            case R.id.tvBalance:
//                钱包
                wallte();
                break;
            case R.id.tvTixian:
//                提现
                startActivity(new Intent(getActivity(), AtyWithDraw.class));
                break;
            case R.id.tvIssue:
//                真人认证
                realMan();
                break;
            case R.id.llInner:
                inner();
//                我的内心
                break;
            case R.id.llContactWay:
//                联系方式
                contactWay();
                break;
            case R.id.llFuns:
//                我的粉丝
                funs();
                break;
            case R.id.llWallte:
//                我的钱包
                wallte();
                break;
            case R.id.llInvitationList:
//                邀请榜
                invitationList();
                break;
            case R.id.llGuide:
//                新手指引
                guide();
                break;
            case R.id.llSetting:
//                设置
                setting();
                break;
            case R.id.llFeedBack:
                feedBack();
                break;
        }
    }

    private void realMan() {
        startActivity(new Intent(getActivity(), RealManActivity.class));
    }


    /**
     * 意见反馈
     */
    private void feedBack() {
        startActivity(new Intent(getActivity(), AtyFeedBack.class));
    }

    /**
     * Requests share content for the current user. If the data is null, nothing happens. Otherwise
     * a pop-up opens below `topLine`, and each of its four share buttons sends the same content to
     * a different platform name; other ids in the pop-up do nothing.
     */
    private void share() {
        ApiFactory.getApi(getActivity()).share(new ApiRequestCallBack<ShareContent>() {
            @Override
            public void onResponse(Result<ShareContent> result) {
                final ShareContent data = result.getData();
                if (data == null) {
                    return;
                }
                SharePopWindow sharePopWindow = new SharePopWindow(getActivity(), new SharePopWindow.OnShapeViewClickListener() {
                    @Override
                    public void onShapreViewClick(View view) {
                        switch (view.getId()) {
                            case R.id.tvShareWeixin:
                                sharePlatform(Wechat.NAME, data);
                                break;
                            case R.id.tvSharePYQ:
                                sharePlatform(WechatMoments.NAME, data);
                                break;
                            case R.id.tvShareQQ:
                                sharePlatform(QQ.NAME, data);
                                break;
                            case R.id.tvShareQQKJ:
                                sharePlatform(QZone.NAME, data);
                                break;
                        }
                    }
                });
                sharePopWindow.showAsDropDown($(R.id.topLine));
            }

            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
            }
        }, getActivity(), mUser.getId());
    }

    /**
     * Copies the content into share parameters. The same URL is used as the title link, the site
     * link and the target link. The outcome is reported asynchronously: success shows a toast,
     * while an error or a cancel is only logged.
     */
    private void sharePlatform(String platformName, ShareContent data) {
        final String icon = data.getIcon();
        final String url = data.getUrl();
        final String title = data.getTitle();
        final String desc = data.getDesc();
        LogUtils.e("icon：" + icon);
        LogUtils.e("url：" + url);
        LogUtils.e("title：" + title);
        LogUtils.e("desc：" + desc);
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(4);
        sp.setTitle(title);
        sp.setTitleUrl(url); // 标题的超链接
        sp.setText(desc);
        sp.setImageUrl(icon);
        sp.setSite("同城秀秀");
        sp.setSiteUrl(url);
        sp.setUrl(url);
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                showToast("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // The throwable can be null here, so a fixed text is logged instead of calling
                // `getMessage` on it.
                LogUtils.e(throwable == null ? "null->throwable" : throwable.getMessage() + "");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtils.e("分享取消");
            }
        });
        platform.share(sp);
    }

    /**
     * The level icon has no screen of its own and opens the recharge center.
     */
    private void level() {
        rechargeCenter();
    }

    /**
     * do sign
     */
    private void sign() {
        ApiFactory.getApi(getActivity()).sign(new ApiRequestCallBack<Void>() {
            @Override
            public void onResponse(Result<Void> result) {
                final NormalDialog normalDialog = new NormalDialog(getActivity());
                normalDialog.titleLineColor(getResources().getColor(R.color.main))
                        .titleTextColor(getResources().getColor(R.color.main));
                normalDialog.content("签到成功！明天不见不散~");
                normalDialog.btnNum(1).btnText("确定");
                normalDialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        normalDialog.dismiss();
                    }
                });
                normalDialog.show();
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // The null check has to come first, because `contains` on a null message would
                // throw.
                if (e.getMessage() != null && e.getMessage().contains("code:")) {
                    showToast("今天已经签到过了");
                }
            }
        }, getActivity(), mUser.getId());
    }

    private void toPerfectInfo() {
        startActivity(new Intent(getActivity(), AtyUserInfoDetails.class));
    }

    private void setting() {
        startActivity(new Intent(getActivity(), AtySetting.class));
    }

    private void guide() {
        startActivity(new Intent(getActivity(), AtyNoviceGuide.class));
    }

    private void invitationList() {
    }

    private void wallte() {
        startActivity(new Intent(getActivity(), AtyWallte.class));
    }

    /**
     * The "position" extra is always 1, and it is sent on each path to this screen: the recharge
     * row, the VIP text and the level icon.
     */
    private void rechargeCenter() {
        Intent intent = new Intent(getActivity(), AtyRechargeCenter.class);
        intent.putExtra("position", 1);
        startActivity(intent);
    }

    private void follow() {
        startActivity(new Intent(getActivity(), AtyMyFollow.class));
    }

    private void funs() {
        startActivity(new Intent(getActivity(), AtyMyFuns.class));
    }

    private void contactWay() {
        startActivity(new Intent(getActivity(), AtyContactWay.class));
    }

    private void inner() {
        startActivity(new Intent(getActivity(), AtyInner.class));
    }

    private void toMyVideo() {
        startActivity(new Intent(getActivity(), AtyMyVideo.class));
    }

    private void openLocalPhoto() {
        // Opens a selector for a single photo with the current paths; the chosen path comes back
        // through `onActivityResult` under the selector's request code.
        PhotoSelectorUtils.singlePhotoSelector(this, mLocalPath);
    }

    private void toMyPrivatePhoto() {
        // The same photo screen serves both lists; only the "photo_type" extra differs, "1" here
        // and "2" in `toMyPhoto`.
        startActivity(new Intent(getActivity(), AtyMyPhoto.class).putExtra("photo_type", "1"));
    }

    private void toMyPhoto() {
        startActivity(new Intent(getActivity(), AtyMyPhoto.class).putExtra("photo_type", "2"));
    }

    /**
     * Reacts only to the photo selector's request finishing with `RESULT_OK`; any other request or
     * a cancel is ignored. The selected paths replace the old list and the upload starts straight
     * away.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PhotoSelectorUtils.TACK_PHOTO_REQUEST && resultCode == Activity.RESULT_OK) {
            List<String> select_result = data.getStringArrayListExtra("select_result");
            mLocalPath.clear();
            mLocalPath.addAll(select_result);
            upLoadFile();
        }
    }

    /**
     * Keeps only paths whose files exist, then uploads them. A loading dialog is shown from
     * `onStart` until `onComplete`, and it is closed on both success and error.
     */
    private void upLoadFile() {
        List<File> fileList = new ArrayList<>();
        for (int i = 0; i < mLocalPath.size(); i++) {
            String s = mLocalPath.get(i);
            File file = new File(s);
            if (file.exists()) {
                fileList.add(file);
            }
        }

        ApiFactory.getApi(getActivity()).upLoadFile(new ApiRequestCallBack<List<FilePath>>() {
            @Override
            public void onResponse(Result<List<FilePath>> result) {
                // Only the first returned path is used, matching the single-photo selection; its
                // URL is then saved as the avatar by `perfectInfo`.
                FilePath filePath = result.getData().get(0);
                String url = filePath.getUrl();
                perfectInfo(url);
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

            @Override
            public void onError(Exception e) {
                super.onError(e);
                showToast("上传头像失败");
            }
        }, getActivity(), fileList);
    }

    /**
     * Reads a fresh copy from the cache rather than using `mUser` and sets the new avatar on that
     * copy before sending the id and URL. The copy is saved only on success, so a failed request
     * leaves the cache as it was.
     */
    private void perfectInfo(String url) {
        final User user = (User) SpUtils.getObjFromSp(getActivity(), "userinfo");
        user.setAvatar(url);
        ApiFactory.getApi(getActivity()).UpAvatar(new ApiRequestCallBack<Void>() {
            @Override
            public void onResponse(Result<Void> result) {
                SpUtils.saveObj2SP(getActivity(), user, "userinfo");
                // Redraws with counters; this replaces `mUser` with the copy just saved, which now
                // carries the new avatar.
                readLocalUser(true);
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

            @Override
            public void onError(Exception e) {
                super.onError(e);
                showToast("网络异常");
            }
        }, getActivity(), user.getId(), url);
    }
}
