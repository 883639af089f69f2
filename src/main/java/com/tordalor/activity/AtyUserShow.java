/*
 * Pages through a list of DynamicPhoto items, one new FmUserShow per page, and lets the viewer
 * comment on the shown photo, send gifts, open a chat, open AtyJubao or run the lahei call for the
 * user whose id came in the intent. The intent supplies that id, the photos and a start index, and
 * the logged-in user comes from shared preferences; initTitleIntent must run before initViews
 * because the adapter reads mPhotos. The photoId field tracks the selected page, is the comment
 * target and is posted on the event bus after a comment or gift succeeds. Gift objects that arrive
 * as events go to send, and a -100 reply with a matching msg leads to recharge and then
 * payRecharge.
 */
package com.tordalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.tordalor.R;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.DynamicPhoto;
import com.tordalor.bean.Gift;
import com.tordalor.bean.GiftSendResult;
import com.tordalor.bean.GoldShop;
import com.tordalor.bean.Pinglun;
import com.tordalor.bean.User;
import com.tordalor.fragment.FmGiftList;
import com.tordalor.fragment.FmUserShow;
import com.tordalor.pay.PayInfo;
import com.tordalor.pay.PayUtils;
import com.tordalor.widget.PullBlackDialog;
import com.tordalor.widget.RechargeGoldDialog;

import java.util.ArrayList;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.EventUtils;
import jsd.lib.utils.LogUtils;
import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered on the event bus from onCreate to onDestroy; onEvent handles the "removeLiwu" string
 * and Gift objects.
 */
public class AtyUserShow extends MyBaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys for the shown user's id, the photo list and the start page; UID is also
     * the key used when opening ChatActivity.
     */
    public static final String UID = "uid";
    public static final String PHOTOS = "photos";
    public static final String POSITION = "position";
    private LinearLayout llContentContainer;
    private LinearLayout llMenuContainer;
    private ViewPager mPager;

    private ArrayList<DynamicPhoto> mPhotos;
    private int mPosition;
    private EditText etContent;
    private User mUser;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * One gift-list fragment for the activity's life: liwu adds it, removeLiwu takes it off again,
     * and onBackPressed checks its visibility.
     */
    private FmGiftList fmGiftList;
    /**
     * Built on the first recharge call that gets a GoldShop, then reused so later shortages show
     * the same dialog without another request.
     */
    private RechargeGoldDialog mRechargeGoldDialog;
    /**
     * Id of the photo on the selected page, used as the comment target and as the event posted
     * after a gift or comment succeeds.
     */
    private String photoId;
    private String mUid;


    @Override
    public int getLayout() {
        return R.layout.aty_user_show;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTitleIntent fills mPhotos and mPosition, which initViews needs for the adapter and
        // the start page, so this order must stay.
        initTitleIntent();
        initViews();
        EventUtils.register(this);
    }


    private void initViews() {
        fmGiftList = new FmGiftList();
        ImageView imgBack = (ImageView) $(R.id.imgBack);
        ImageView imgJubao = (ImageView) $(R.id.imgJubao);

        LinearLayout llLiwu = (LinearLayout) $(R.id.llLiwu);
        LinearLayout llPinlun = (LinearLayout) $(R.id.llPinlun);
        LinearLayout llMessage = (LinearLayout) $(R.id.llMessage);
        llContentContainer = (LinearLayout) $(R.id.llContentContainer);
        llMenuContainer = (LinearLayout) $(R.id.llMenuContainer);
        etContent = (EditText) $(R.id.etContent);
        TextView tvSend = (TextView) $(R.id.tvSend);

        imgBack.setOnClickListener(this);
        imgJubao.setOnClickListener(this);
        llLiwu.setOnClickListener(this);
        llPinlun.setOnClickListener(this);
        llMessage.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        // llContentContainer has no case in onClick, so the listener makes it take taps without
        // acting, while taps on llMenuContainer close the comment box.
        llContentContainer.setOnClickListener(this);
        llMenuContainer.setOnClickListener(this);

        mPager = (ViewPager) $(R.id.pager);
        // Each page gets a new FmUserShow holding the photo at that index, and the page count is
        // mPhotos.size(), so the list must not change size while the pager shows it.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                FmUserShow fmUserShow = new FmUserShow();
                fmUserShow.setData(mPhotos.get(position));
                return fmUserShow;
            }

            @Override
            public int getCount() {
                return mPhotos.size();
            }
        };
        mPager.setAdapter(pagerAdapter);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps photoId on the photo now shown; swiping to index 2 makes comments and gift
                // events refer to mPhotos.get(2).
                photoId = mPhotos.get(position).getPhotoid();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener is added first, so jumping to a non-zero mPosition reports that page and
        // photoId follows it; with mPosition 0 nothing is reported and the first photo's id from
        // initTitleIntent stays.
        mPager.setCurrentItem(mPosition);
        mPager.setOffscreenPageLimit(0);
    }

    private void initTitleIntent() {
        mUid = getIntent().getStringExtra(UID);
        LogUtils.e(mUid);
        mPhotos = (ArrayList<DynamicPhoto>) getIntent().getSerializableExtra(PHOTOS);
        // Expects PHOTOS to hold at least one photo; photoId starts at the first one until a page
        // selection moves it.
        photoId = mPhotos.get(0).getPhotoid();
        // A missing POSITION extra opens the first page.
        mPosition = getIntent().getIntExtra(POSITION, 0);
        // mUser supplies the sender id for every API call here and the self-check in sixin.
        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
    }

    @Override
    public void onBackPressed() {
        // While the gift list is shown, Back removes it and keeps the activity open; a second Back
        // then finishes.
        if (fmGiftList.isVisible()) {
            removeLiwu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtils.unregister(this);
    }

    /**
     * The two checks are separate ifs, and any other object is ignored.
     */
    public void onEvent(Object event) {
        if ("removeLiwu".equals(event)) {
            removeLiwu();
        }
        if (event instanceof Gift) {
            Gift toSendGift = (Gift) event;
            send(toSendGift);
        }

    }

    /**
     * Sends the sender id, the shown user's id, the gift id and the count as a string (a count of
     * 3 becomes "3"); the typed response shows its result text and posts photoId, while onComplete
     * checks the raw body for code -100 with that exact msg, which opens recharge.
     */
    private void send(Gift toSendGift) {
        ApiFactory.getApi(this).sendgift(new ApiRequestCallBack<GiftSendResult>() {

            @Override
            public void onResponse(Result<GiftSendResult> result) {
                GiftSendResult data = result.getData();
                if (data != null) {
                    String dataResult = data.getResult();
                    showToast(dataResult);
                    EventUtils.post(photoId);
                }
            }


            @Override
            public void onStart(String requestUrl) {
                super.onStart(requestUrl);
                // Each request in this activity that shows the load dialog in onStart dismisses it
                // in onComplete.
                showLoadDialog();
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                dismissLoadDialog();
                // A null response skips the check; a body that is not JSON or lacks a key that is
                // read throws JSONException, which is caught and printed, so no recharge opens.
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
        }, this, mUser.getId(), mUid, toSendGift.getGift_id(), toSendGift.getCount()+"");
    }

    private void recharge() {
        // A null field means no GoldShop has arrived yet, so the shop is fetched and the dialog is
        // built and shown from the response; a null result or null data shows nothing.
        if (mRechargeGoldDialog == null) {
            ApiFactory.getApi(this).recharge(new ApiRequestCallBack<GoldShop>() {
                @Override
                public void onResponse(Result<GoldShop> result) {
                    if (result != null) {
                        GoldShop data = result.getData();
                        if (data != null) {
                            mRechargeGoldDialog = new RechargeGoldDialog(AtyUserShow.this, data, new RechargeGoldDialog.OnPayListener() {
                                @Override
                                public void onPay(String accountForm, String accountId) {
                                    // The dialog's chosen account form and account id go straight
                                    // to payRecharge.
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
                    // A network failure shows a toast and leaves mRechargeGoldDialog null, so the
                    // next call fetches again.
                    showToast("网络异常");
                }
            }, this,mUser.getId());
        } else {
            mRechargeGoldDialog.show();
        }
    }

    /**
     * accountForm picks the payment path once PayInfo arrives: "0" goes to PayUtils.aliPay with
     * its three outcomes, "1" goes to PayUtils.payWeChat, and any other value or null data does
     * nothing.
     */
    private void payRecharge(final String accountForm, String accountId) {
        ApiFactory.getApi(this).payApi(new ApiRequestCallBack<PayInfo>() {

            @Override
            public void onResponse(Result<PayInfo> result) {
                PayInfo data = result.getData();
                if (data != null) {
                    if ("0".equals(accountForm)) {        //支付宝
                        PayUtils.aliPay(AtyUserShow.this, data, new PayUtils.OnAliPayResultListener() {
                            @Override
                            public void onSuccess() {
                                showToast("支付成功");
                            }

                            @Override
                            public void onIssure() {
                                // An unconfirmed result is only logged, with no toast.
                                LogUtils.e("待确认支付结果");
                            }

                            @Override
                            public void onFailure() {
                                showToast("支付失败");
                            }
                        });
                    } else if ("1".equals(accountForm)) {  //微信
                        PayUtils.payWeChat(AtyUserShow.this, data);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llMessage:
                sixin();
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
                // Closes the comment box: the backdrop stops taking clicks, the draft is cleared
                // and the input area is hidden, the same steps a successful comment runs.
                llMenuContainer.setClickable(false);
                etContent.setText("");
                llContentContainer.setVisibility(View.GONE);
                break;
            case R.id.llLiwu:
                liwu();
                break;
            case R.id.llPinlun:
                pinglun();
                break;
        }
    }

    /**
     * A trimmed blank entry shows a prompt toast and sends nothing; otherwise the text goes out
     * against photoId with the logged-in user's id.
     */
    private void comment() {
        String content = etContent.getText().toString().trim();
        if (StringUtils.isBlank(content)) {
            showToast("对Ta说点啥?");
        } else {
            ApiFactory.getApi(this).comment(new ApiRequestCallBack<Pinglun>() {
                @Override
                public void onResponse(Result<Pinglun> result) {
                    // Success means isSuccess(1): the server message is shown, photoId is posted
                    // and the box closes; on failure the box stays open with the typed text.
                    if (result.isSuccess(1)) {
                        showToast(result.getMsg() + "");
                        EventUtils.post(photoId);
                        llMenuContainer.setClickable(false);
                        etContent.setText("");
                        llContentContainer.setVisibility(View.GONE);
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
            }, this, photoId, mUser.getId(), content);
        }
    }

    private void sixin() {
        // A null target id is only logged, and a target equal to mUser's own id gets a toast
        // instead of a chat.
        if (mUid == null) {
            LogUtils.e("聊天对象id：" + mUid);
        } else if (mUid.equals(mUser.getId())) {
            showToast("自己不能跟自己聊天哦");
        } else {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra(UID, mUid);
            startActivity(intent);
        }
    }

    /**
     * Opens the comment box and makes llMenuContainer clickable, so a tap on it closes the box
     * again through onClick.
     */
    private void pinglun() {
        llMenuContainer.setClickable(true);
        llContentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Adds fmGiftList unless it is already added (a fragment cannot be added twice), so a tap
     * while the gift list is shown leaves it as it is; removeLiwu takes it away again.
     */
    public void liwu() {
        if (!fmGiftList.isAdded()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fragmentContainer, fmGiftList, null).commit();
        }
    }

    /**
     * Called from onBackPressed while the gift list is visible and from the "removeLiwu" event.
     */
    public void removeLiwu() {
        getSupportFragmentManager().beginTransaction()
                .remove(fmGiftList)
                .commit();
    }

    private void jubao() {
        final String[] stringItems = {"举报", "拉黑"};
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, null);
        dialog.isTitleShow(false)
                .itemTextColor(getResources().getColor(R.color.txtcolor_drak))
                .cancelText(getResources().getColor(R.color.txtcolor_gray))
                .show();

        // The listener maps the tapped position back into stringItems, so the item order above
        // decides the action: index 0 goes to readJubao and index 1 to lahei.
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                String stringItem = stringItems[position];
                if ("举报".equals(stringItem)) {
                    readJubao();
                } else if ("拉黑".equals(stringItem)) {
                    lahei();
                }
            }
        });
    }

    private void lahei() {
        new PullBlackDialog(AtyUserShow.this, new PullBlackDialog.Lahei() {
            @Override
            public void lahei() {
                // Runs only once PullBlackDialog calls lahei; any response, whatever its content,
                // shows the toast.
                ApiFactory.getApi(AtyUserShow.this).lahei(new ApiRequestCallBack<Void>() {
                    @Override
                    public void onResponse(Result<Void> result) {
                        showToast("已经拉黑");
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
                }, AtyUserShow.this, mUser.getId(), mUid);
            }
        }).show();
    }

    private void readJubao() {
        Intent intent = new Intent(this, AtyJubao.class);
        // The literal "uid" equals UID, so AtyJubao receives the shown user's id under the same
        // key.
        intent.putExtra("uid", mUid);
        startActivity(intent);
    }
}
