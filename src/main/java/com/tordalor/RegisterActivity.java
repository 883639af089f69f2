/*
 * Registers a new account from a nickname, an age and a sex, with an optional avatar photo
 * uploaded before the account is submitted. All clicks go through onClick. The avatar opens a
 * single-photo picker whose result arrives in onActivityResult, which refills picPath and calls
 * upLoadFile; that call stores the returned URL in mUrl. register() later sends mUrl through
 * StringUtils.getNoNullStr together with the form values and the channel id. When the response
 * carries a user, the user is cached under "userinfo", a JPush alias is set, MainActivity is
 * started and FINISH events are posted to the login screens before this screen closes.
 */
package com.tordalor;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.tordalor.api.ApiFactory;
import com.tordalor.appcontext.AppContext;
import com.tordalor.bean.FilePath;
import com.tordalor.bean.User;
import com.tordalor.widget.AgeWheel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jsd.lib.base.BaseActivity;
import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.image.Glider;
import jsd.lib.photoselector.PhotoSelectorUtils;
import jsd.lib.utils.EventUtils;
import jsd.lib.utils.KeybordUtils;
import jsd.lib.utils.LogUtils;
import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgHead;
    private EditText etNickName;
    private TextView tvAge;
    private TextView tvSexMan;
    private TextView tvSexWomen;

    // 1 = 男, 2 = 女
    private int mSex = 1;

    /**
     * Paths from the photo picker; it is passed to the picker and refilled from the picker's
     * result before each upload.
     */
    private ArrayList<String> picPath = new ArrayList<>();

    /**
     * URL of the uploaded avatar; it stays null until an upload response arrives.
     */
    private String mUrl;

    /**
     * Age picker whose listener writes the chosen text into tvAge, which register() reads back as
     * the birthday value.
     */
    private AgeWheel ageWheel;

    @Override
    public int getLayout() {
        return R.layout.register_activity;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * 初始化 views
     */
    private void initViews() {
        ImageView imgBack = (ImageView) $(R.id.imgBack);
        imgHead = (ImageView) $(R.id.imgHead);
        etNickName = (EditText) $(R.id.etNickName);
        tvAge = (TextView) $(R.id.tvAge);
        LinearLayout llAge = (LinearLayout) $(R.id.llAge);
        tvSexMan = (TextView) $(R.id.tvSexMan);
        tvSexWomen = (TextView) $(R.id.tvSexWomen);
        // Male is preselected so the UI agrees with the initial mSex of 1.
        tvSexMan.setSelected(true);
        Button btnCommit = (Button) $(R.id.btnCommit);

        imgBack.setOnClickListener(this);
        imgHead.setOnClickListener(this);
        llAge.setOnClickListener(this);
        tvSexMan.setOnClickListener(this);
        tvSexWomen.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        llAge.setOnClickListener(this);

        // The wheel reports the age as display text, and register() strips the 岁 suffix from it
        // before sending.
        ageWheel = new AgeWheel(this, new AgeWheel.OnAgeSelectedListener() {
            @Override
            public void onAgeSelected(String age) {
                tvAge.setText(age);
            }
        });

    }

    /**
     * Click事件回调
     */
    @Override
    public void onClick(View v) {
        // The two sex cases keep exactly one button selected and mSex in step with it.
        switch (v.getId()) {
            case R.id.imgHead:
                PhotoSelectorUtils.singlePhotoSelector(this, picPath);
                break;
            case R.id.imgBack:
                finish();
                break;
            case R.id.btnCommit:
                register();
                break;
            case R.id.tvSexMan:
                tvSexMan.setSelected(true);
                tvSexWomen.setSelected(false);
                mSex = 1;
                break;
            case R.id.tvSexWomen:
                tvSexMan.setSelected(false);
                tvSexWomen.setSelected(true);
                mSex = 2;
                break;
            case R.id.llAge:
                // The keyboard is hidden first so it does not stay over the wheel.
                KeybordUtils.closeKeybord(etNickName,this);
                ageWheel.show();
                break;
        }
    }

    /**
     * 注册
     */
    private void register() {
        String nickname = etNickName.getText().toString().trim();
        // Each check shows its own toast and stops at the first failure, so no request is sent.
        if (StringUtils.isBlank(nickname)){
            showToast("请输入昵称");
            return;
        }

        String birthday = tvAge.getText().toString().trim();
        if (StringUtils.isBlank(birthday)) {
            showToast("请选择年龄");
            return;
        }
        // Example: if tvAge reads 25岁, birthday becomes 25.
        birthday = birthday.replace("岁", "");

        // The request is asynchronous: onStart shows the loading dialog and onComplete dismisses
        // it. The values after the activity are the sex code, nickname, age, avatar URL and
        // channel id.
        ApiFactory.getApi(this).register_new(new ApiRequestCallBack<User>() {
            @Override
            public void onResponse(Result<User> result) {
                User user = result.getData();
                // With no user data the screen stays open, so the user can submit again.
                if (user == null) {
                    showToast("网络异常");
                } else {
                    // The alias is the qianzhui string resource followed by the user id. The
                    // callback logs the result and resumes push if it was stopped.
                    JPushInterface.setAlias(RegisterActivity.this, getResources().getString(R.string.qianzhui) + user.getId(), new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {
                            LogUtils.e("设置别名：" + s);
                            if (JPushInterface.isPushStopped(AppContext.context)) {
                                JPushInterface.resumePush(AppContext.context);
                            }
                        }
                    });
                    // AtyBindPhone, AtyBindPhonePsw and AtyChangePassWord read the cached
                    // "userinfo" object back from the same key.
                    SpUtils.saveObj2SP(RegisterActivity.this, user, "userinfo");
                    SpUtils.saveObj2SP(RegisterActivity.this, user.getUser_login(), "last_user");
                    SpUtils.saveObj2SP(RegisterActivity.this, user.getUser_pass(), "last_psw");
                    LogUtils.e(user.getUser_login());
                    // The value is read back only to log it.
                    String phone = (String) SpUtils.getObjFromSp(RegisterActivity.this, "last_user");
                    LogUtils.e(phone);

                    startActivity(new Intent(RegisterActivity.this,MainActivity.class));
                    showToast("注册成功，请到个人中心绑定手机");
                    // These events let LoginRegisterActivity and LoginActivity close too, if they
                    // are listening, so that MainActivity is left on top once this screen
                    // finishes.
                    EventUtils.post(LoginRegisterActivity.FINISH);
                    EventUtils.post(LoginActivity.FINISH);
                    finish();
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
        },this,mSex,nickname,birthday, StringUtils.getNoNullStr(mUrl),getChannelId());
    }


    /**
     * Reads the integer "myChancle" from the app's manifest metadata and returns 0 if the package
     * lookup throws NameNotFoundException.
     */
    private int getChannelId() {
        int channelId = 0;
        try {
            PackageManager ps = getPackageManager();
            ApplicationInfo appInfo = ps.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            channelId = appInfo.metaData.getInt("myChancle");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelId;
    }

    /**
     * 照片选择回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code with RESULT_OK is handled; a cancelled pick leaves
        // picPath and mUrl unchanged.
        if (requestCode == PhotoSelectorUtils.TACK_PHOTO_REQUEST) {
            if (resultCode == RESULT_OK) {
                List<String> pathList = data.getStringArrayListExtra("select_result");
                // Clearing first means only the latest selection is kept and uploaded.
                picPath.clear();
                picPath.addAll(pathList);
                upLoadFile();
            }
        }
    }

    /**
     * 上传图片
     */
    private void upLoadFile() {
        // Paths whose files no longer exist are dropped before the upload.
        List<File> files = new ArrayList<>();
        for (int i = 0; i < picPath.size(); i++) {
            File file = new File(picPath.get(i));
            if (file.exists()) {
                files.add(file);
            }
        }
        ApiFactory.getApi(this).upLoadFile(new ApiRequestCallBack<List<FilePath>>() {
            @Override
            public void onResponse(Result<List<FilePath>> result) {
                // Only the first returned FilePath is used, matching the single-photo picker. Its
                // URL becomes mUrl, and the avatar is drawn as a circle with R.mipmap.user as both
                // placeholder and error image.
                FilePath filePath = result.getData().get(0);
                mUrl = filePath.getUrl();

                Glider.loadCircle(RegisterActivity.this, "" + mUrl, imgHead, R.mipmap.user, R.mipmap.user);

                LogUtils.e(mUrl);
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
                showToast("上传照片失败");
            }
        }, this, files);
    }

}
