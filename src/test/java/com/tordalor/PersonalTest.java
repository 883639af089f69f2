/*
 * Drives the account screens of a signed-in user through their UI and checks each outcome in two
 * ways: on screen, through the toast text and whether the activity finishes, and on the server, by
 * calling the same Appi endpoints the app uses and reading the JSON they return. Every test first
 * creates users with newUser and signs one in, since each screen works for the signed-in user.
 * Tests that need a relation between users, such as fans or follows, set it up with endpoint calls
 * before signing in.
 */
package com.tordalor;

import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.tordalor.activity.AtyBindPhone;
import com.tordalor.activity.AtyBindPhonePsw;
import com.tordalor.activity.AtyChangePassWord;
import com.tordalor.activity.AtyContactWay;
import com.tordalor.activity.AtyFeedBack;
import com.tordalor.activity.AtyInner;
import com.tordalor.activity.AtyMyFollow;
import com.tordalor.activity.AtyMyFuns;
import com.tordalor.activity.AtyNewGuideUser;
import com.tordalor.activity.AtyNoviceGuide;
import com.tordalor.activity.AtySetting;
import com.tordalor.activity.UserHomeActivity;
import com.tordalor.bean.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import jsd.lib.widget.switchbutton.SwitchButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的: the account screens reached from the dashboard (monologue, contacts, lists, guide, settings, feedback). */
public class PersonalTest extends JobTestBase {

    @Test
    public void feedbackIsSentAndEmptyRefused() throws Exception {
        signIn(newUser("小明", "1"));
        AtyFeedBack a = open(AtyFeedBack.class);
        // Content made only of spaces counts as empty, so it is refused with a toast and the
        // screen stays open, while real text is accepted and the screen finishes.
        type(a, R.id.etContent, "   ");
        click(a, R.id.btnCommit);
        assertEquals("请输入反馈内容", toast());
        assertFalse(a.isFinishing());
        type(a, R.id.etContent, "希望多些附近的人");
        click(a, R.id.btnCommit);
        assertEquals("提交成功", toast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void monologueSuggestionAndOwnText() throws Exception {
        User me = newUser("小明", "1");
        signIn(me);
        AtyInner a = open(AtyInner.class);
        EditText content = (EditText) a.findViewById(R.id.etContent);
        // A new user has no monologue, so the field starts empty and saving it is refused.
        assertEquals("", content.getText().toString());
        click(a, R.id.tvRight);
        assertEquals("内心独白不能为空", toast());
        click(a, R.id.imgNormal);
        String suggestion = content.getText().toString();
        assertFalse(suggestion.isEmpty());
        // The counter shows how many characters are left out of 150, so a 20-character suggestion
        // would show 130.
        assertEquals(String.valueOf(150 - suggestion.length()), text(a, R.id.tvLenth));
        click(a, R.id.tvRight);
        assertEquals("内心独白修改成功", toast());
        assertTrue(a.isFinishing());

        // Reopening shows the saved suggestion, which proves the first save reached the server;
        // the second save is checked only through mologShow.
        a = open(AtyInner.class);
        assertEquals(suggestion, text(a, R.id.etContent));
        type(a, R.id.etContent, "喜欢爬山和看电影");
        click(a, R.id.tvRight);
        assertEquals("喜欢爬山和看电影", call("Appi/Index3_0/mologShow", "uid", me.getId())
                .getAsJsonObject("data").get("monolog").getAsString());
    }

    @Test
    public void contactWayAndVisibilitySwitches() throws Exception {
        User me = newUser("小明", "1");
        signIn(me);
        AtyContactWay a = open(AtyContactWay.class);
        SwitchButton phoneSwitch = (SwitchButton) a.findViewById(R.id.sbPhone);
        // The phone switch starts checked for a user with no saved contact data.
        assertTrue(phoneSwitch.isChecked());
        click(a, R.id.btnComplete);
        assertEquals("联系方式至少要填写一个", toast());
        // Five digits fail the phone number check, and the eleven-digit number below passes it.
        type(a, R.id.etPhone, "12345");
        click(a, R.id.btnComplete);
        assertEquals("请填写正确的电话号码", toast());
        type(a, R.id.etPhone, "13800138000");
        type(a, R.id.etWechat, "xiaoming88");
        click(a, R.id.btnComplete);
        assertEquals("保存成功", toast());

        // Each switch change is sent at once without pressing complete: after both are turned off,
        // the server reports status 0 for telephone and WeChat while keeping both saved values.
        phoneSwitch.performClick();
        settle();
        click(a, R.id.sbWechat);
        JsonObject shown = call("Appi/Index3_0/lxfsshow", "uid", me.getId()).getAsJsonObject("data");
        assertEquals("13800138000", shown.get("tel").getAsString());
        assertEquals("xiaoming88", shown.get("wechat").getAsString());
        assertEquals("0", shown.get("telstatus").getAsString());
        assertEquals("0", shown.get("wechatstatus").getAsString());

        // A fresh screen reads the saved state back, the number and the phone switch that is off,
        // and turning it on again gives telstatus 1.
        a = open(AtyContactWay.class);
        assertEquals("13800138000", text(a, R.id.etPhone));
        phoneSwitch = (SwitchButton) a.findViewById(R.id.sbPhone);
        assertFalse(phoneSwitch.isChecked());
        phoneSwitch.performClick();
        settle();
        assertEquals("1", call("Appi/Index3_0/lxfsshow", "uid", me.getId()).getAsJsonObject("data").get("telstatus").getAsString());
    }

    @Test
    public void fansAndFollowsOpenTheirUsers() throws Exception {
        User me = newUser("小明", "1");
        User fan = newUser("小红", "2");
        User star = newUser("小丽", "2");
        call("Appi/Index3_0/guanzhu", "fromuid", fan.getId(), "touid", me.getId());
        call("Appi/Index3_0/guanzhu", "fromuid", me.getId(), "touid", star.getId());
        signIn(me);

        AtyMyFuns funs = open(AtyMyFuns.class);
        ListView lv = (ListView) funs.findViewById(R.id.lv);
        assertEquals(1, lv.getAdapter().getCount());
        shadowOf(lv).performItemClick(0);
        assertEquals(UserHomeActivity.class.getName(), started(funs));

        AtyMyFollow follows = open(AtyMyFollow.class);
        lv = (ListView) follows.findViewById(R.id.lv);
        assertEquals(1, lv.getAdapter().getCount());
        shadowOf(lv).performItemClick(0);
        // Tapping the only follow passes the followed user's id as the uid extra.
        assertEquals(star.getId(), shadowOf(follows).getNextStartedActivity().getStringExtra("uid"));
    }

    @Test
    public void guideListOpensArticle() throws Exception {
        signIn(newUser("小明", "1"));
        AtyNoviceGuide a = open(AtyNoviceGuide.class);
        ListView lv = (ListView) a.findViewById(R.id.lv);
        // The guide list needs only one entry; its first item opens AtyNewGuideUser, whose web
        // view must load a page under server.baseUrl().
        assertTrue(lv.getAdapter().getCount() > 0);
        shadowOf(lv).performItemClick(0);
        AtyNewGuideUser page = follow(a, AtyNewGuideUser.class);
        assertEquals("新手教程", text(page, R.id.tvTitle));
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl()));
    }

    @Test
    public void changePassword() throws Exception {
        User me = newUser("小明", "1");
        signIn(me);
        AtySetting setting = open(AtySetting.class);
        // A user without a phone login is told to bind one first; once user_login holds a phone
        // number and the user signs in again, the same row opens AtyChangePassWord.
        click(setting, R.id.llChangePsw);
        assertEquals("请先绑定手机", toast());

        me.setUser_login("13800138000");
        signIn(me);
        setting = open(AtySetting.class);
        click(setting, R.id.llChangePsw);
        assertEquals(AtyChangePassWord.class.getName(), started(setting));

        AtyChangePassWord a = open(AtyChangePassWord.class);
        // The rules are checked in order (old password, new password, then whether the two new
        // entries match), so each click is refused by the first rule still broken.
        click(a, R.id.btnCommit);
        assertEquals("请输入原密码", toast());
        type(a, R.id.etOld, me.getUser_pass());
        click(a, R.id.btnCommit);
        assertEquals("请输入新密码", toast());
        type(a, R.id.etNewPsw, "abc12345");
        type(a, R.id.etNewPswAgain, "abc12346");
        click(a, R.id.btnCommit);
        assertEquals("两次输入的新密码不一致", toast());
        type(a, R.id.etNewPswAgain, "abc12345");
        click(a, R.id.btnCommit);
        assertEquals("密码修改成功", toast());
        assertTrue(a.isFinishing());
        // Logging in with the user id and the new password returns code 1, so the change reached
        // the server.
        assertEquals(1, call("Appi/Index3_0/login2", "login", me.getId(), "pass", "abc12345").get("code").getAsInt());
    }

    @Test
    public void bindPhone() throws Exception {
        // other is created first but signed in only at the end, where it tries the number that me
        // has already bound.
        User other = newUser("小红", "2");
        User me = newUser("小明", "1");
        signIn(me);
        AtySetting setting = open(AtySetting.class);
        click(setting, R.id.llBindPhone);
        assertEquals(AtyBindPhone.class.getName(), started(setting));

        AtyBindPhone a = open(AtyBindPhone.class);
        // With no bound phone, the line that would show the bound number is hidden.
        assertEquals(android.view.View.GONE, a.findViewById(R.id.tvPhone).getVisibility());
        type(a, R.id.etPhone, "1380013");
        click(a, R.id.tvGetCode);
        assertEquals("请填写正确的电话号码", toast());
        type(a, R.id.etPhone, "13800138000");
        click(a, R.id.tvGetCode);
        assertEquals("验证码发送成功", toast());
        // The code is read back from server for that number, so the bind goes through without a
        // real SMS.
        type(a, R.id.etCode, server.smsCode("13800138000"));
        click(a, R.id.btnBind);

        // Binding leads to AtyBindPhonePsw, where the two entries must match (abc12345 against
        // abc1234 is refused); success stores the phone in the saved userinfo and makes phone plus
        // password a valid login.
        AtyBindPhonePsw psw = follow(a, AtyBindPhonePsw.class);
        type(psw, R.id.etPsw, "abc12345");
        type(psw, R.id.etPswAgain, "abc1234");
        click(psw, R.id.btnCommit);
        assertEquals("请正确输入密码", toast());
        type(psw, R.id.etPswAgain, "abc12345");
        click(psw, R.id.btnCommit);
        assertEquals("绑定成功", toast());
        User saved = (User) saved("userinfo");
        assertEquals("13800138000", saved.getUser_login());
        assertEquals(1, call("Appi/Index3_0/login2", "login", "13800138000", "pass", "abc12345").get("code").getAsInt());

        a = open(AtyBindPhone.class);
        // Once bound, the number shows masked, with its middle four digits replaced by asterisks.
        assertEquals("您已绑定了手机138****8000", text(a, R.id.tvPhone));
        signIn(other);
        a = open(AtyBindPhone.class);
        type(a, R.id.etPhone, "13800138000");
        click(a, R.id.tvGetCode);
        // A code request for a number bound to another account fails, and the button keeps its
        // label and stays enabled, so no countdown has started.
        assertEquals("验证码发送失败", toast());
        assertEquals("获取验证码", text(a, R.id.tvGetCode));
        assertTrue(a.findViewById(R.id.tvGetCode).isEnabled());
        final AtyBindPhone bound = a;
        offline(() -> click(bound, R.id.tvGetCode)); // the request fails on the network
        // A network failure gives the same toast as a refusal from the server.
        assertEquals("验证码发送失败", toast());
    }

    @Test
    public void logoutGoesBackToWelcome() throws Exception {
        signIn(newUser("小明", "1"));
        AtySetting setting = open(AtySetting.class);
        // Logout clears the saved userinfo, starts WelcomeActivity from the application context
        // and finishes the settings screen.
        click(setting, R.id.llLogout);
        assertNull(saved("userinfo"));
        assertEquals(WelcomeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
    }
}
