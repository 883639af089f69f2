/*
 * Runs a third-party login through ShareSDK and reports the outcome to one OnLoginListener.
 * Callers set the platform name and the listener, then call login, which registers callbacks and
 * asks the platform for the user's profile. On completion the listener may handle the raw result
 * map itself; otherwise the map is copied into a WechatUserInfo and delivered. Errors and cancels
 * go to their own listener methods.
 */
package com.tordalor.wxapi.login;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 第三方（微信）登录：通过 ShareSDK 取得用户资料，转成 WechatUserInfo 交给 OnLoginListener
 */
public class LoginApi {

    private String platform;
    private OnLoginListener loginListener;

    /**
     * Platform name passed to ShareSDK.getPlatform; it must be set before login.
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setOnLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void login(Context context) {
        // The SDK is initialised before the platform is looked up.
        ShareSDK.initSDK(context);
        Platform plat = ShareSDK.getPlatform(platform);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                // A listener returning true from onLogin takes the raw map and stops here; with no
                // listener nothing is delivered.
                if (loginListener == null || loginListener.onLogin(platform, res)) {
                    return;
                }
                // Each key is read by name; a key absent from the map leaves that field null.
                WechatUserInfo info = new WechatUserInfo();
                info.setUnionid(str(res.get("unionid")));
                info.setOpenid(str(res.get("openid")));
                info.setHeadimgurl(str(res.get("headimgurl")));
                info.setNickname(str(res.get("nickname")));
                info.setSex(str(res.get("sex")));
                info.setCountry(str(res.get("country")));
                info.setCity(str(res.get("city")));
                info.setProvince(str(res.get("province")));
                loginListener.onGetWechatUserInfo(info);
            }

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                if (loginListener != null) {
                    loginListener.onErrorLogin();
                }
            }

            @Override
            public void onCancel(Platform plat, int action) {
                if (loginListener != null) {
                    loginListener.onCancleLogin();
                }
            }
        });
        // Requests the signed-in account's profile; the outcome comes back through the listener
        // set above.
        plat.showUser(null);
    }

    /**
     * Keeps null as null and turns anything else into text, so a numeric sex of 1 becomes "1".
     */
    private static String str(Object value) {
        return value == null ? null : String.valueOf(value);
    }
}
