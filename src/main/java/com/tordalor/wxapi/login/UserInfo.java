package com.tordalor.wxapi.login;

/**
 * 第三方登录注册信息（OnLoginListener.onRegister 的参数）
 */
public class UserInfo {
}
