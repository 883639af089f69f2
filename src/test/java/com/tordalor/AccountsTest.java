/*
 * Robolectric tests of the sign-in screens that drive real activities through helpers inherited
 * from JobTestBase. Each test fills in fields and taps views, then checks the toast, the next
 * started activity, the saved values and which screens finish. Server state is prepared directly
 * with call and server, so a test can create a user, bind a phone and read back its SMS code
 * before checking the app against it. pickAge shows the pattern used for dialogs: take the latest
 * dialog, find its widget in the decor view, set a value and confirm.
 */
package com.tordalor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tordalor.activity.AtyAgreement;
import com.tordalor.activity.AtyForgetPsw;
import com.tordalor.bean.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import jsd.lib.photoselector.utils.ImageSelectorActivity;
import jsd.lib.photoselector.PhotoSelectorUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1.1–1.6: the login/register choice, login, quick register, forgotten password, agreement, WeChat login. */
public class AccountsTest extends JobTestBase {

    /** Picks the age in RegisterActivity's AgeWheel (18..60). */
    private static void pickAge(RegisterActivity reg, int age) {
        // Tapping llAge shows the age wheel, which is then picked up as the latest shown dialog.
        click(reg, R.id.llAge);
        Dialog wheel = ShadowDialog.getLatestDialog();
        assertTrue(wheel.isShowing());
        View root = wheel.getWindow().getDecorView();
        // The picker value is the age minus 18: age 23 sets 5 and age 30 sets 12.
        find(root, NumberPicker.class).setValue(age - 18);
        assertTrue(clickText(root, "确定"));
        assertFalse(wheel.isShowing());
    }

    @Test
    public void loginWithAccountAndPassword() throws Exception {
        User me = newUser("小明", "1");
        // Push is stopped first so that the last check of the successful login can show that it is
        // running again.
        JPushInterface.stopPush(RuntimeEnvironment.getApplication());
        LoginRegisterActivity choice = open(LoginRegisterActivity.class);
        choice.findViewById(R.id.tvLogin).performClick();
        LoginActivity login = follow(choice, LoginActivity.class);

        click(login, R.id.btnLogin);
        assertEquals("用户名密码不能为空", toast());

        type(login, R.id.etPhone, me.getUser_login());
        // Appending 0 makes the password wrong: no screen opens, nothing is saved under userinfo
        // and the login screen stays open.
        type(login, R.id.etPsw, me.getUser_pass() + "0");
        click(login, R.id.btnLogin);
        assertNull(started(login));
        assertNull(saved("userinfo"));
        assertFalse(login.isFinishing());

        type(login, R.id.etPsw, me.getUser_pass());
        click(login, R.id.btnLogin);
        // A correct login opens MainActivity, saves the user and the last credentials, and
        // finishes both the login and the choice screen.
        assertEquals(MainActivity.class.getName(), started(login));
        assertEquals(me.getId(), ((User) saved("userinfo")).getId());
        assertEquals(me.getUser_login(), saved("last_user"));
        assertEquals(me.getUser_pass(), saved("last_psw"));
        assertTrue(login.isFinishing());
        assertTrue(choice.isFinishing());
        assertFalse(JPushInterface.isPushStopped(RuntimeEnvironment.getApplication()));

        // the next login screen offers the last account
        LoginActivity again = open(LoginActivity.class);
        // A new LoginActivity fills both fields from last_user and last_psw.
        assertEquals(me.getUser_login(), text(again, R.id.etPhone));
        assertEquals(me.getUser_pass(), text(again, R.id.etPsw));
    }

    @Test
    public void registerWithAvatarFromTheGallery() throws Exception {
        LoginRegisterActivity choice = open(LoginRegisterActivity.class);
        choice.findViewById(R.id.tvRegister).performClick();
        RegisterActivity reg = follow(choice, RegisterActivity.class);

        click(reg, R.id.imgHead);
        // The avatar tap starts the picker for a result with the photo request code; the test then
        // acts as the picker by writing a small file and returning its path under select_result.
        ShadowActivity.IntentForResult pick = shadowOf(reg).getNextStartedActivityForResult();
        assertEquals(PhotoSelectorUtils.TACK_PHOTO_REQUEST, pick.requestCode);
        Intent picker = pick.intent;
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        assertFalse(open(ImageSelectorActivity.class, picker).isFinishing());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The file only needs to exist with some content; the avatar saved after registering
            // is expected to be an http url.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3});
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        shadowOf(reg).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        settle();

        type(reg, R.id.etNickName, "小红");
        pickAge(reg, 23);
        assertEquals("23岁", text(reg, R.id.tvAge));
        click(reg, R.id.tvSexWomen);
        // The two sex choices exclude each other; a woman is saved as "2".
        assertTrue(reg.findViewById(R.id.tvSexWomen).isSelected());
        assertFalse(reg.findViewById(R.id.tvSexMan).isSelected());
        click(reg, R.id.btnCommit);

        assertEquals(MainActivity.class.getName(), started(reg));
        assertEquals("注册成功，请到个人中心绑定手机", toast());
        User me = (User) saved("userinfo");
        assertEquals("小红", me.getUser_nicename());
        assertEquals("2", me.getSex());
        assertEquals("23", me.getAge());
        // The message argument shows the real avatar value if the check fails.
        assertTrue(me.getAvatar(), me.getAvatar().startsWith("http"));
        assertEquals(me.getUser_login(), saved("last_user"));
        assertEquals(me.getUser_pass(), saved("last_psw"));
        assertTrue(reg.isFinishing());
        assertTrue(choice.isFinishing());
    }

    @Test
    public void registerWithoutAvatarAndItsChecks() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.tvRegister).performClick();
        RegisterActivity reg = follow(login, RegisterActivity.class);

        // a picture that can't be uploaded leaves the avatar empty
        click(reg, R.id.imgHead);
        // gone.jpg is never written, so its upload fails with a toast, and the next started
        // activity is expected to be the picker.
        pick(reg, new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg").getPath());
        assertEquals("上传照片失败", toast());
        assertEquals(ImageSelectorActivity.class.getName(), started(reg));

        // Checks run in a fixed order, nickname first and then age; a missing age keeps the form
        // open and starts no screen.
        click(reg, R.id.btnCommit);
        assertEquals("请输入昵称", toast());
        type(reg, R.id.etNickName, "阿强");
        click(reg, R.id.btnCommit);
        assertEquals("请选择年龄", toast());
        assertNull(started(reg));

        pickAge(reg, 30);
        click(reg, R.id.btnCommit);
        assertEquals(MainActivity.class.getName(), started(reg));
        User me = (User) saved("userinfo");
        assertEquals("阿强", me.getUser_nicename());
        // Sex was never tapped, so the default "1" is saved, and the failed upload leaves the
        // avatar as an empty string.
        assertEquals("1", me.getSex());
        assertEquals("30", me.getAge());
        assertEquals("", me.getAvatar());
        // Here the register screen was opened from login, so login is the screen that must finish.
        assertTrue(login.isFinishing());
        // the made-up account logs in
        assertEquals(1, call("Appi/Index3_0/login2", "login", me.getUser_login(), "pass", me.getUser_pass())
                .get("code").getAsInt());
    }

    @Test
    public void forgottenPasswordBySmsCode() throws Exception {
        User me = newUser("小明", "1");
        String phone = "13800138000";
        // The account gets the phone bound with password old123 first, so the forgotten-password
        // flow has a known phone and account to change.
        call("Appi/Index3_0/getSmsVcode", "mob", phone, "type", "1");
        call("Appi/Index3_0/wxproving", "uid", me.getId(), "mob", phone, "code", server.smsCode(phone),
                "new_pwd", "old123", "confirm_pwd", "old123");

        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.tvForgetPsw).performClick();
        AtyForgetPsw forget = follow(login, AtyForgetPsw.class);
        assertEquals("密码找回", forget.tvTitle.getText().toString());
        TextView getCode = (TextView) forget.findViewById(R.id.tvGetCode);

        // A 7-digit number is refused before any request; 13900139000 passes that check but is not
        // the bound phone, and the send fails.
        type(forget, R.id.etPhone, "1380013");
        click(forget, R.id.tvGetCode);
        assertEquals("请填写正确的电话号码", toast());
        type(forget, R.id.etPhone, "13900139000");
        click(forget, R.id.tvGetCode);
        assertEquals("验证码发送失败", toast());
        // After 60 seconds on the main looper the button is expected to be enabled again with its
        // first label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        type(forget, R.id.etPhone, phone);
        click(forget, R.id.tvGetCode);
        assertEquals("验证码发送成功", toast());
        assertFalse(getCode.isEnabled());
        // Right after a successful send the button is disabled and already shows 59秒.
        assertEquals("59秒", getCode.getText().toString());

        click(forget, R.id.btnComplete);
        assertEquals("验证码不能为空", toast());
        // A wrong code (the real one plus 9) with a 5-character password fails the 6-16 length
        // rule first; with a valid password the same wrong code gets 设置失败 and the screen stays.
        type(forget, R.id.etCode, server.smsCode(phone) + "9");
        type(forget, R.id.etNewPsw, "new12");
        click(forget, R.id.btnComplete);
        assertEquals("请输入6-16位密码", toast());
        type(forget, R.id.etNewPsw, "new123");
        click(forget, R.id.btnComplete);
        assertEquals("设置失败", toast());
        assertFalse(forget.isFinishing());

        // Only the right code succeeds and closes the screen; the login screen, still open
        // underneath, then accepts the phone and new123.
        type(forget, R.id.etCode, server.smsCode(phone));
        click(forget, R.id.btnComplete);
        assertEquals("设置成功", toast());
        assertTrue(forget.isFinishing());

        type(login, R.id.etPhone, phone);
        type(login, R.id.etPsw, "new123");
        click(login, R.id.btnLogin);
        assertEquals(MainActivity.class.getName(), started(login));
        assertEquals(me.getId(), ((User) saved("userinfo")).getId());
    }

    @Test
    public void readTheAgreement() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.tvAgreenment).performClick();
        AtyAgreement agreement = follow(login, AtyAgreement.class);
        assertEquals("用户协议", agreement.tvTitle.getText().toString());
        // The agreement body must equal the agreement string resource exactly.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.agreement),
                text(agreement, R.id.tvAgreementText));
    }

    @Test
    public void weChatLogin() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.imgWechatWay);
        // Before setTestOutcome the WeChat login fails: an error toast, no screen started and
        // nothing saved.
        assertEquals("登录出错", toast());
        assertNull(started(login));
        assertNull(saved("userinfo"));

        HashMap<String, Object> wx = new HashMap<>();
        wx.put("openid", "o-abc");
        wx.put("unionid", "u-abc");
        wx.put("nickname", "微信小美");
        // sex is the Integer 2 here, while the saved user holds the String "2".
        wx.put("sex", 2);
        wx.put("headimgurl", "http://wx.qlogo.cn/a.jpg");
        wx.put("province", "广东");
        wx.put("city", "深圳");
        Platform.setTestOutcome(wx);
        click(login, R.id.imgWechatWay);
        assertEquals(MainActivity.class.getName(), started(login));
        assertEquals("登录成功，请到个人中心绑定手机", toast());
        User me = (User) saved("userinfo");
        assertEquals("微信小美", me.getUser_nicename());
        assertEquals("2", me.getSex());
        assertTrue(login.isFinishing());

        // the same WeChat user comes back to the same account; once a phone is bound no reminder
        call("Appi/Index3_0/getSmsVcode", "mob", "13700137000", "type", "1");
        call("Appi/Index3_0/wxproving", "uid", me.getId(), "mob", "13700137000",
                "code", server.smsCode("13700137000"), "new_pwd", "abc123", "confirm_pwd", "abc123");
        // Toasts are cleared so that the null check below shows that the second login shows no
        // bind-phone reminder.
        ShadowToast.reset();
        LoginActivity again = open(LoginActivity.class);
        Platform.setTestOutcome(wx);
        click(again, R.id.imgWechatWay);
        assertEquals(MainActivity.class.getName(), started(again));
        assertEquals(me.getId(), ((User) saved("userinfo")).getId());
        // Binding the phone set the account's user_login to that phone, and the same WeChat user
        // comes back to the same id.
        assertEquals("13700137000", ((User) saved("userinfo")).getUser_login());
        assertNull(toast());
    }
}
