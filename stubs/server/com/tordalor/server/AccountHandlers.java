// Part of the stand-in for the app's backend server (stubs/server; see StubServer and the README).
package com.tordalor.server;

import java.util.ArrayList;
import java.util.List;

/** Accounts: quick register, login, WeChat login, SMS codes, forgotten / changed password, bind phone. */
class AccountHandlers extends Handlers {

    AccountHandlers(StubServer s) {
        super(s);
    }

    @Override
    void register() {
        on("Index3_0/login2", this::login2);
        on("IndexApi3_0/reg", this::reg);
        on("Index3_0/doappwxlogin", this::wxLogin);
        on("Index3_0/upload", this::upload);
        on("Index3_0/getSmsVcode", this::getSmsVcode);
        on("Index3_0/checkcode", this::checkcode);
        on("Index3_0/searchpw", this::searchpw);
        on("Index3_0/wxproving", this::wxproving);
        on("Index3_0/resetpwd", this::resetpwd);
    }

    /** Account is the login name, the bound phone or the id. */
    private Object login2(Req r) {
        String login = r.need("login", "用户名密码不能为空");
        String pass = r.need("pass", "用户名密码不能为空");
        for (State.User u : st.users.values()) {
            if ((login.equals(u.login) || login.equals(u.mob) || login.equals(u.id)) && pass.equals(u.pass)) {
                r.okMsg = "登录成功";
                return self(u);
            }
        }
        throw refuse(0, "账号或密码错误");
    }

    /** Quick registration: no phone; the login name (the id) and a password are made up and returned. */
    private Object reg(Req r) {
        String nick = r.need("nickname", "请输入昵称");
        State.User u = newUser(r.s("sex"), nick, r.s("avatar"));
        u.age = r.s("age").replace("岁", "");
        u.pid = r.s("pid");
        r.okMsg = "注册成功";
        return self(u);
    }

    private Object wxLogin(Req r) {
        String openid = r.need("openid", "微信登录失败");
        String unionid = r.s("unionid");
        for (State.User u : st.users.values()) {
            if (openid.equals(u.openid) || (!unionid.isEmpty() && unionid.equals(u.unionid))) {
                r.okMsg = "登录成功";
                return self(u);
            }
        }
        State.User u = newUser("2".equals(r.s("sex")) ? "2" : "1", r.s("nickname"), r.s("headimgurl"));
        u.openid = openid;
        u.unionid = unionid;
        u.area = (r.s("province") + " " + r.s("city")).trim();
        u.pid = r.s("pid");
        r.okMsg = "登录成功";
        return self(u);
    }

    private State.User newUser(String sex, String nick, String avatar) {
        State.User u = new State.User();
        u.id = st.newId();
        u.login = u.id;
        u.pass = String.valueOf(100000 + s.random.nextInt(900000));
        u.sex = "2".equals(sex) ? "2" : "1";
        u.nick = nick.isEmpty() ? "用户" + u.id : nick;
        u.avatar = avatar;
        u.created = now();
        u.money = rate("reg_coins");
        st.users.put(u.id, u);
        bump(u.id, "miss");
        return u;
    }

    /** Multipart upload: one {url} per file, in order. */
    private Object upload(Req r) {
        if (r.uploads.isEmpty()) {
            throw refuse(0, "请选择文件");
        }
        List<Object> list = new ArrayList<>();
        for (String url : r.uploads) {
            list.add(StubServer.m("url", url));
        }
        r.okMsg = "上传成功";
        return list;
    }

    private State.User byMob(String mob) {
        for (State.User u : st.users.values()) {
            if (mob.equals(u.mob)) {
                return u;
            }
        }
        return null;
    }

    private static String mob(Req r) {
        String mob = r.s("mob");
        if (!mob.matches("1\\d{10}")) {
            throw refuse(0, "请填写正确的电话号码");
        }
        return mob;
    }

    /** type "0": forgotten password (phone must be bound); "1": bind phone (phone must be free). */
    private Object getSmsVcode(Req r) {
        String mob = mob(r);
        if ("1".equals(r.s("type")) && byMob(mob) != null) {
            throw refuse(-100, "该手机已绑定账号");
        }
        if ("0".equals(r.s("type")) && byMob(mob) == null) {
            throw refuse(0, "该手机未绑定账号");
        }
        s.newSmsCode(mob);
        r.okMsg = "验证码发送成功";
        return null;
    }

    private void checkCode(Req r, String mob) {
        String code = r.need("code", "验证码不能为空");
        if (!code.equals(s.smsCodes.get(mob))) {
            throw refuse(0, "验证码错误");
        }
    }

    private Object checkcode(Req r) {
        checkCode(r, mob(r));
        r.okMsg = "验证成功";
        return null;
    }

    private Object searchpw(Req r) {
        String mob = mob(r);
        checkCode(r, mob);
        State.User u = byMob(mob);
        if (u == null) {
            throw refuse(0, "该手机未绑定账号");
        }
        u.pass = r.need("pwd", "请输入6-16位密码");
        s.smsCodes.remove(mob);
        r.okMsg = "设置成功";
        return null;
    }

    /** Bind phone: the phone becomes the login name, with the new password. */
    private Object wxproving(Req r) {
        State.User u = r.user("uid");
        String mob = mob(r);
        checkCode(r, mob);
        String pwd = r.need("new_pwd", "请正确输入密码");
        if (!pwd.equals(r.s("confirm_pwd"))) {
            throw refuse(0, "两次输入的密码不一致");
        }
        State.User owner = byMob(mob);
        if (owner != null && owner != u) {
            throw refuse(-100, "该手机已绑定账号");
        }
        u.mob = mob;
        u.login = mob;
        u.pass = pwd;
        u.tel = u.tel.isEmpty() ? mob : u.tel;
        s.smsCodes.remove(mob);
        r.okMsg = "绑定成功";
        return null;
    }

    private Object resetpwd(Req r) {
        State.User u = r.user("uid");
        if (!r.s("old_pwd").equals(u.pass)) {
            throw refuse(0, "原密码错误");
        }
        String pwd = r.need("new_pwd", "请输入新密码");
        if (!pwd.equals(r.s("confirm_pwd"))) {
            throw refuse(0, "两次输入的新密码不一致");
        }
        u.pass = pwd;
        r.okMsg = "密码修改成功";
        return null;
    }
}
