/*
 * Account settings screen with rows for changing the password, logging out and binding a phone.
 * The stored user is reread on every resume. The password row logs out when no user is stored, and
 * opens the change screen only when the login name is a mobile number.
 */
package com.tordalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tordalor.R;
import com.tordalor.appcontext.AppContext;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.User;

import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;

public class AtySetting extends MyBaseActivity implements View.OnClickListener{
    private User mUser;

    @Override
    public int getLayout() {
        return R.layout.aty_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread in onResume, not onCreate, so a user saved while AtyBindPhone was open is seen by
        // the password check after returning.
        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
    }

    private void initViews() {
        $(R.id.llChangePsw).setOnClickListener(this);
        $(R.id.llLogout).setOnClickListener(this);
        $(R.id.llBindPhone).setOnClickListener(this);
    }

    private void initTitle() {
        showTitle();
        setImgBackRes(R.mipmap.ic_back);
        setTitle("账号设置");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.llChangePsw:
                // With no stored user, the screen logs out and skips the mobile check.
                if (mUser == null) {
                    AppContext.logout();
                    return;
                }
                String user_login = mUser.getUser_login();
                // Password change is offered only when the login name passes the mobile-number
                // check. Otherwise a toast asks the user to bind a phone first.
                if (StringUtils.isMobile(user_login)) {
                    startActivity(new Intent(this,AtyChangePassWord.class));
                }else {
                    showToast("请先绑定手机");
                }
                break;
            case R.id.llLogout:
                AppContext.logout();
                break;
            case R.id.llBindPhone:
                startActivity(new Intent(this,AtyBindPhone.class));
                break;
        }
    }
}
