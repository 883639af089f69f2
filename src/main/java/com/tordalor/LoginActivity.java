/*
 * Lets the user sign in with an account and password or through WeChat. Both paths end the same
 * way: they store the returned User under "userinfo", set a JPush alias built from the qianzhui
 * string and the user id, open MainActivity, post LoginRegisterActivity.FINISH so that screen
 * closes too, and then finish this one. The password path also saves "last_user" and "last_psw",
 * which initViews reads back to prefill the two fields. The activity listens on the event bus from
 * onCreate to onDestroy and closes itself when its own FINISH string is posted.
 */
package com.tordalor;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.tordalor.activity.AtyAgreement;
import com.tordalor.activity.AtyForgetPsw;
import com.tordalor.api.ApiFactory;
import com.tordalor.appcontext.AppContext;
import com.tordalor.bean.User;
import com.tordalor.wxapi.login.LoginApi;
import com.tordalor.wxapi.login.OnLoginListener;
import com.tordalor.wxapi.login.UserInfo;
import com.tordalor.wxapi.login.WechatUserInfo;

import java.util.HashMap;
import java.util.Set;

import jsd.lib.base.BaseActivity;
import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.EventUtils;
import jsd.lib.utils.LogUtils;
import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Event string that closes this screen when it is posted on the event bus while the activity
     * is registered.
     */
    public static final String FINISH = "LoginActivity_finish";
    private EditText etPhone;
    private EditText etPsw;

    @Override
    public int getLayout() {
        return R.layout.login_activity;
    }

    @Override
    public void setStatusBar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration runs from here until onDestroy, so the FINISH event is still received while
        // the activity is stopped behind another screen.
        EventUtils.register(this);
        initViews();
    }

    /**
     * Receives every object posted on the bus. The equals check means only this class's FINISH
     * string acts, and all other events are ignored.
     */
    public void onEvent(Object o) {
        if (FINISH.equals(o)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtils.unregister(this);
    }

    private void initViews() {
        baseContainer.setBackgroundResource(R.mipmap.login_bg);
        etPhone = (EditText) $(R.id.etPhone);
        etPsw = (EditText) $(R.id.etPsw);
        // These keys are written by login() after a successful password login. The values pass
        // through getNoNullStr before they reach setText.
        String phone = (String) SpUtils.getObjFromSp(LoginActivity.this, "last_user");
        String psw = (String) SpUtils.getObjFromSp(LoginActivity.this, "last_psw");
        LogUtils.e(phone);
        etPhone.setText(StringUtils.getNoNullStr(phone));
        etPsw.setText(StringUtils.getNoNullStr(psw));

        TextView tvRegister = (TextView) $(R.id.tvRegister);
        TextView tvForgetPsw= (TextView) $(R.id.tvForgetPsw);
        Button btnLogin = (Button) $(R.id.btnLogin);
        TextView tvAgreenment = (TextView) $(R.id.tvAgreenment);
        tvRegister.setOnClickListener(this);
        tvForgetPsw.setOnClickListener(this);
        tvAgreenment.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        // The WeChat image is not kept in a field; its listener is bound directly.
        $(R.id.imgWechatWay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Sends each view bound in initViews to its action. Any other view id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.tvRegister:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.tvForgetPsw:
                startActivity(new Intent(this, AtyForgetPsw.class));
                break;
            case R.id.btnLogin:
                //做请求登录请求
                login();
                break;
            case R.id.tvAgreenment:
                startActivity(new Intent(this, AtyAgreement.class));
                break;
            case R.id.imgWechatWay:
                weChatLogin();
                break;
        }
    }

    /**
     * The loading dialog is shown before api.login. Each of the three ending callbacks (user info
     * received, cancel, error) dismisses it.
     */
    private void weChatLogin() {
        LoginApi api = new LoginApi();
        api.setPlatform(Wechat.NAME);
        api.setOnLoginListener(new OnLoginListener() {
            @Override
            public boolean onLogin(String platform, HashMap<String, Object> res) {
                return false;
            }

            @Override
            public boolean onRegister(UserInfo info) {
                LogUtils.e(info);
                return true;
            }

            @Override
            public void onGetWechatUserInfo(WechatUserInfo wechatUserInfo) {
                dismissLoadDialog();
                // The dialog is dismissed before the server call, because that request shows its
                // own dialog in onStart.
                resuestedWeChatInfo(wechatUserInfo);
            }

            @Override
            public void onCancleLogin() {
                dismissLoadDialog();
                showToast("登录取消");
            }

            @Override
            public void onErrorLogin() {
                dismissLoadDialog();
                showToast("登录出错");
            }

        });
        showLoadDialog();
        api.login(this);
    }

    /**
     * 向服务器发送微信登录信息
     */
    private void resuestedWeChatInfo(WechatUserInfo wechatUserInfo) {
        // Sends the WeChat user info and the channel id to the server. When the response has null
        // data it returns without feedback, though onComplete still dismisses the dialog. Unlike
        // login(), it never writes last_user or last_psw, so the prefilled fields stay as they
        // were.
        ApiFactory.getApi(this).appwxLogin(new ApiRequestCallBack<User>() {
            @Override
            public void onResponse(Result<User> result) {
                User user = result.getData();
                if (user == null) return;
                SpUtils.saveObj2SP(LoginActivity.this, user, "userinfo");
                String user_login = user.getUser_login();
                // If the login name is not a mobile number, the user is asked by toast to bind a
                // phone in the personal centre, but the login still goes ahead.
                if (!StringUtils.isMobile(user_login)) {
                    showToast("登录成功，请到个人中心绑定手机");
                }
                // The alias is the qianzhui string resource followed by the user id, so id 42
                // gives that prefix plus "42". The callback only logs the result and resumes push
                // if it had been stopped.
                JPushInterface.setAlias(LoginActivity.this, getResources().getString(R.string.qianzhui) + user.getId(), new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                        LogUtils.e("设置别名：" + s);
                        if (JPushInterface.isPushStopped(AppContext.context)) {
                            JPushInterface.resumePush(AppContext.context);
                        }
                    }
                });
                // Opens the main screen, then closes the entry screen through the bus event, then
                // finishes this activity.
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                EventUtils.post(LoginRegisterActivity.FINISH);
                finish();
            }

            @Override
            public void onStart(String requestUrl) {
                // onStart and onComplete pair the loading dialog around the request, whatever its
                // outcome.
                super.onStart(requestUrl);
                showLoadDialog();
            }

            @Override
            public void onComplete(String response, Exception el) {
                super.onComplete(response, el);
                dismissLoadDialog();
            }

        }, LoginActivity.this, wechatUserInfo, getChannelId());
    }

    /**
     * Reads the integer meta-data "myChancle" from this app's manifest entry. It returns 0 when
     * the package lookup throws NameNotFoundException, and Bundle.getInt also gives 0 when the key
     * is absent.
     */
    private int getChannelId() {
        int myChancle = 0;
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            myChancle = appInfo.metaData.getInt("myChancle");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return myChancle;
    }

    /**
     * Both inputs are trimmed first, so an entry of only spaces becomes "" and counts as blank. If
     * either field is blank, a toast is shown and no request is sent.
     */
    private void login() {
        String login = etPhone.getText().toString().trim();
        String psw = etPsw.getText().toString().trim();
        if (StringUtils.isBlank(login) || StringUtils.isBlank(psw)) {
            showToast("用户名密码不能为空");
            return;
        }
        ApiFactory.getApi(this).login2(new ApiRequestCallBack<User>() {
            @Override
            public void onResponse(Result<User> result) {
                User user = result.getData();
                // With null data the user sees a network-error toast and stays on this screen.
                if (user == null) {
                    showToast("网络异常");
                    return;
                }
                JPushInterface.setAlias(LoginActivity.this, getResources().getString(R.string.qianzhui) + user.getId(), new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                        LogUtils.e("设置别名：" + s);
                        if (JPushInterface.isPushStopped(AppContext.context)) {
                            JPushInterface.resumePush(AppContext.context);
                        }
                    }
                });
                // Saves the login name and password taken from the server's User, not the typed
                // text. initViews reads these back the next time this screen opens.
                SpUtils.saveObj2SP(LoginActivity.this, user, "userinfo");
                SpUtils.saveObj2SP(LoginActivity.this, user.getUser_login(), "last_user");
                SpUtils.saveObj2SP(LoginActivity.this, user.getUser_pass(), "last_psw");
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                EventUtils.post(LoginRegisterActivity.FINISH);
                finish();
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
        }, this, login, psw);
    }


}
