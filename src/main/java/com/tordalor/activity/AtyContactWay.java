/*
 * Loads the signed-in user's contact record, shows its phone and wechat values and two status
 * switches, and lets the user save the text fields or flip either switch. onCreate reads the
 * stored user in initTitle, binds views and listeners in initViews, then requests the record in
 * initData. That order matters because the request needs the user id and its callback writes into
 * the views. The fetched record also acts as a readiness flag: the switch listeners do nothing
 * until it is set. Saving the fields and changing a switch use separate API calls, Mylxfs and
 * Setlxfs.
 */
package com.tordalor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tordalor.R;
import com.tordalor.api.ApiFactory;
import com.tordalor.base.MyBaseActivity;
import com.tordalor.bean.Lianxifangshi;
import com.tordalor.bean.User;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;
import jsd.lib.utils.LogUtils;
import jsd.lib.utils.SpUtils;
import jsd.lib.utils.StringUtils;
import jsd.lib.widget.switchbutton.SwitchButton;

public class AtyContactWay extends MyBaseActivity {
    private EditText etPhone;
    private EditText etWechat;
    private SwitchButton sbPhone;
    private SwitchButton sbWechat;
    private Button btnComplete;
    private User mUser;
    /**
     * Null until an lxfsshow response carries data. The switch listeners check it so that no
     * status request is sent before the screen holds real values.
     */
    private Lianxifangshi lianxifangshi;
    /**
     * One-shot flags that tell each switch listener to ignore its next change event. initData sets
     * them and the listener that consumes one clears it.
     */
    private boolean isInitedPhone;
    private boolean isInitedWechat;

    @Override
    public int getLayout() {
        return R.layout.aty_mycontactway;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initViews();
        initData();
    }

    private void initData() {
        ApiFactory.getApi(this).lxfsshow(new ApiRequestCallBack<Lianxifangshi>() {
            @Override
            public void onResponse(Result<Lianxifangshi> result) {
                // A null payload leaves the fields empty and lianxifangshi null, so the switches
                // stay inert.
                lianxifangshi = result.getData();
                if (lianxifangshi != null) {
                    etPhone.setText(lianxifangshi.getTel());
                    etWechat.setText(lianxifangshi.getWechat());
                    String telstatus = lianxifangshi.getTelstatus();
                    String wechatstatus = lianxifangshi.getWechatstatus();
                    LogUtils.e(telstatus);
                    LogUtils.e(wechatstatus);

                    // Set just before setChecked so the listener swallows the one change event the
                    // programmatic check fires; only set when the state changes, since a switch
                    // that already matches fires no event.
                    isInitedPhone = sbPhone.isChecked() != "1".equals(telstatus);
                    isInitedWechat = sbWechat.isChecked() != "1".equals(wechatstatus);
                    // Example: the phone switch shows off and telstatus is "1". The flag above
                    // became true, this call fires one event, and the listener clears the flag
                    // instead of sending Setlxfs. Any status other than "1", including null, turns
                    // the switch off.
                    sbPhone.setChecked("1".equals(telstatus));
                    sbWechat.setChecked("1".equals(wechatstatus));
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
        }, this, mUser.getId());
    }

    private void initViews() {
        etPhone = (EditText) $(R.id.etPhone);
        etWechat = (EditText) $(R.id.etWechat);
        sbPhone = (SwitchButton) $(R.id.sbPhone);
        sbWechat = (SwitchButton) $(R.id.sbWechat);
        btnComplete = (Button) $(R.id.btnComplete);

        sbPhone.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (lianxifangshi != null) {
                    if (isInitedPhone) {
                        isInitedPhone = false;
                    } else {
                        // Both switches are disabled, not just this one, so no second Setlxfs call
                        // can start until changeStatus re-enables them in onComplete.
                        sbPhone.setEnabled(false);
                        sbWechat.setEnabled(false);
                        // The key "mob" or "weixin" tells Setlxfs which status to change; the new
                        // state travels as "1" or "0".
                        changeStatus("mob", isChecked);
                    }
                }
            }
        });

        sbWechat.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (lianxifangshi != null) {
                    if (isInitedWechat) {
                        isInitedWechat = false;
                    } else {
                        sbPhone.setEnabled(false);
                        sbWechat.setEnabled(false);
                        changeStatus("weixin", isChecked);
                    }
                }
            }
        });

        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complete();
            }
        });
    }

    /**
     * Validates the trimmed fields and saves both in one Mylxfs call; the switch states are not
     * part of this request.
     */
    private void complete() {
        String phone = etPhone.getText().toString().trim();
        String weixin = etWechat.getText().toString().trim();

        // At least one field must be filled. A blank phone is accepted when wechat is present, and
        // the wechat text is never format-checked.
        if (StringUtils.isBlank(phone) && StringUtils.isBlank(weixin)) {
            showToast("联系方式至少要填写一个");
        } else if (!(StringUtils.isBlank(phone)) && !StringUtils.isMobile(phone)) {
            showToast("请填写正确的电话号码");
        } else {
            ApiFactory.getApi(this).Mylxfs(new ApiRequestCallBack<Void>() {
                @Override
                public void onResponse(Result<Void> result) {
                    showToast("保存成功");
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
            }, this, mUser.getId(), phone, weixin);
        }
    }

    /**
     * Sends one Setlxfs request with data as the key and "1" or "0" as the value; the response
     * body is unused.
     */
    private void changeStatus(String data, boolean isChecked) {
        ApiFactory.getApi(this).Setlxfs(new ApiRequestCallBack<Void>() {
            @Override
            public void onResponse(Result<Void> result) {
            }

            @Override
            public void onComplete(String response, Exception el) {
                // Re-enables both switches here because the listeners disabled them before calling
                // changeStatus.
                super.onComplete(response, el);
                sbPhone.setEnabled(true);
                sbWechat.setEnabled(true);
            }
        }, this, mUser.getId(), data, isChecked ? "1" : "0");
    }

    private void initTitle() {
        // Must run before initData, because the stored user's id is passed to every request on
        // this screen.
        mUser = (User) SpUtils.getObjFromSp(this, "userinfo");
        showTitle();
        setTitle("联系方式");
        setImgBackRes(R.mipmap.ic_back);
    }
}
