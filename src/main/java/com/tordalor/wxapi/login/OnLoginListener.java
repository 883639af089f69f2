/*
 * Callbacks through which LoginApi reports a third-party login: the raw profile map, the mapped
 * WechatUserInfo, a cancel or an error.
 */
package com.tordalor.wxapi.login;

import java.util.HashMap;

/**
 * 第三方登录回调，均在主线程调用
 */
public interface OnLoginListener {

    /**
     * 授权成功，res 为平台返回的用户资料；返回 true 表示已自行处理，不再回调 onGetWechatUserInfo
     */
    boolean onLogin(String platform, HashMap<String, Object> res);

    /**
     * 注册第三方用户；LoginApi 不调用（注册由服务器的微信登录接口完成）
     */
    boolean onRegister(UserInfo info);

    /**
     * 取得微信用户资料
     */
    void onGetWechatUserInfo(WechatUserInfo wechatUserInfo);

    /**
     * Called when the user backs out of authorization.
     */
    void onCancleLogin();

    void onErrorLogin();
}
