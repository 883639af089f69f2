/*
 * Checks the personal tab of MainActivity and the screens behind it. Users, photos, follows and
 * coins are set up through direct server calls before the UI opens. openMine builds MainActivity
 * and switches to tab 3. The tests then tap views and compare the started activity, the server's
 * fields for the user, or the user saved under "userinfo". The last test edits a profile and reads
 * it back on the dashboard and on another user's view of the page.
 */
package com.tordalor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.tordalor.activity.AtyContactWay;
import com.tordalor.activity.AtyFeedBack;
import com.tordalor.activity.AtyInner;
import com.tordalor.activity.AtyMyFollow;
import com.tordalor.activity.AtyMyFuns;
import com.tordalor.activity.AtyMyPhoto;
import com.tordalor.activity.AtyMyVideo;
import com.tordalor.activity.AtyNoviceGuide;
import com.tordalor.activity.AtyRechargeCenter;
import com.tordalor.activity.AtySetting;
import com.tordalor.activity.AtyUserInfoDetails;
import com.tordalor.activity.AtyWallte;
import com.tordalor.activity.AtyWithDraw;
import com.tordalor.activity.RealManActivity;
import com.tordalor.activity.UserHomeActivity;
import com.tordalor.bean.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import jsd.lib.utils.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的 dashboard (FmPersonal): what it shows, its entries, avatar, sign-in and share. */
public class PersonalDashboardTest extends JobTestBase {

    static MainActivity openMine() {
        MainActivity main = open(MainActivity.class);
        // Lets work that the activity posts up to 100 ms ahead run before the tab switch; tab 3 is
        // the personal page.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        ((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(3);
        settle();
        return main;
    }

    @Test
    public void dashboardShowsCountsAndOpensEachEntry() throws Exception {
        User me = newUser("小红", "2");
        User fan = newUser("小明", "1");
        // The public upload carries two comma-separated images, the private one carries one, and
        // one follow is added, giving the counts 2, 1 and 1 below.
        call("Appi/Index3_0/UpPhoto", "uid", me.getId(), "title", "海边", "image", "/a.jpg,/b.jpg", "uptype", "0");
        call("Appi/Index3_0/UpPhoto", "uid", me.getId(), "title", "私房", "image", "/c.jpg", "uptype", "1");
        call("Appi/Index3_0/guanzhu", "fromuid", fan.getId(), "touid", me.getId());
        signIn(me);
        MainActivity main = openMine();
        assertEquals("小红", text(main, R.id.tvNickName));
        assertEquals("2", text(main, R.id.tvPhotoCount));
        assertEquals("1", text(main, R.id.tvPrivatePhotoCount));
        assertEquals("1", text(main, R.id.tvFunsCount));
        assertEquals("被赞 0", text(main, R.id.tvZanCount));
        // The coin label is compared with the server's money field, not with a fixed number.
        String coins = self(me, "money");
        assertEquals("秀币 " + coins, text(main, R.id.tvXiubiCount));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvTixian).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tvVipsurplus).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.imgUserLevel).getVisibility());

        // Each pair is a view to tap and the activity it must start; every start is read right
        // after its tap, before the next tap.
        Object[][] entries = {
                {R.id.imgEdit, AtyUserInfoDetails.class}, {R.id.llPhoto, AtyMyPhoto.class},
                {R.id.llPrivatePhoto, AtyMyPhoto.class}, {R.id.llVideo, AtyMyVideo.class},
                {R.id.llInner, AtyInner.class}, {R.id.llContactWay, AtyContactWay.class},
                {R.id.llFuns, AtyMyFuns.class}, {R.id.llFollow, AtyMyFollow.class},
                {R.id.llRecharge, AtyRechargeCenter.class}, {R.id.llWallte, AtyWallte.class},
                {R.id.llGuide, AtyNoviceGuide.class}, {R.id.llSetting, AtySetting.class},
                {R.id.llFeedBack, AtyFeedBack.class}, {R.id.tvIssue, RealManActivity.class},
                {R.id.tvTixian, AtyWithDraw.class}, {R.id.imgLevel, AtyRechargeCenter.class}};
        for (Object[] entry : entries) {
            main.findViewById((Integer) entry[0]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
            if (entry[1] == AtyMyPhoto.class) {
                // The two photo entries differ only in photo_type: "2" from llPhoto, "1" from
                // llPrivatePhoto.
                assertEquals((Integer) entry[0] == R.id.llPhoto ? "2" : "1", next.getStringExtra("photo_type"));
            }
        }

        // For a user made with "1" in place of "2", tvTixian is gone and tapping tvVipsurplus
        // starts the recharge centre.
        User man = newUser("阿强", "1");
        signIn(man);
        main = openMine();
        assertEquals(View.GONE, main.findViewById(R.id.tvTixian).getVisibility());
        main.findViewById(R.id.tvVipsurplus).performClick();
        assertEquals(AtyRechargeCenter.class.getName(), started(main));

        // The kept user gone while the app is open: 我的 sends to the login
        main = open(MainActivity.class);
        frame();
        // Starts left over from opening are cleared, so the one read below can only come from the
        // tab switch.
        shadowOf(main).clearNextStartedActivities();
        // Saving null under "userinfo" drops the kept user while MainActivity is already up.
        SpUtils.saveObj2SP(RuntimeEnvironment.getApplication(), null, "userinfo");
        ((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(3);
        settle();
        assertEquals(LoginActivity.class.getName(), started(main));
    }

    @Test
    public void avatarFromTheGalleryIsUploaded() throws Exception {
        User me = newUser("小红", "2");
        signIn(me);
        MainActivity main = openMine();
        main.findViewById(R.id.llUseInfo).performClick();
        pick(main, picture("head.jpg"));
        // The uploaded head must reach both the server's avatar field and the saved user, with the
        // same path.
        String avatar = self(me, "avatar");
        assertTrue(avatar, avatar.endsWith(".jpg"));
        User saved = (User) saved("userinfo");
        assertEquals(avatar, saved.getAvatar());
    }

    @Test
    public void signInOncePerDay() throws Exception {
        User me = newUser("小红", "2");
        signIn(me);
        MainActivity main = openMine();
        // Coins are read from the server before and after, so the check holds whatever the reward
        // is.
        int before = Integer.parseInt(self(me, "money"));
        click(main, R.id.imgSign);
        assertTrue(latestDialogTexts().contains("签到成功！明天不见不散~"));
        int after = Integer.parseInt(self(me, "money"));
        assertTrue(after > before);
        // The success dialog is dismissed so that the second tap is judged by its toast alone.
        ShadowDialog.getLatestDialog().dismiss();
        click(main, R.id.imgSign);
        assertEquals("今天已经签到过了", toast());
    }

    @Test
    public void shareSucceedsOnlyWhenTheShareCompletes() throws Exception {
        User me = newUser("小红", "2");
        signIn(me);
        MainActivity main = openMine();
        click(main, R.id.imgShare);
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop);
        // With no outcome set, a 微信 share shows no toast; once setTestOutcome gets status ok, the
        // next share shows 分享成功.
        assertTrue(clickText(pop.getContentView(), "微信"));
        assertEquals(null, toast());

        HashMap<String, Object> done = new HashMap<>();
        done.put("status", "ok");
        Platform.setTestOutcome(done);
        click(main, R.id.imgShare);
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(clickText(pop.getContentView(), "朋友圈"));
        assertEquals("分享成功", toast());
    }

    /** Opens the wheel behind the row, turns its first column to index and confirms. */
    static void wheel(Activity a, int row, int index) {
        a.findViewById(row).performClick();
        // The picker is looked for in the latest dialog, so the row tap must have opened one;
        // setValue takes an index, not a label.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(root, NumberPicker.class).setValue(index);
        assertTrue(clickText(root, "确定"));
    }

    @Test
    public void profileEditShowsOnDashboardAndToOthers() throws Exception {
        User me = newUser("小红", "2");
        User other = newUser("阿强", "1");
        signIn(me);
        AtyUserInfoDetails a = open(AtyUserInfoDetails.class);
        assertEquals("小红", text(a, R.id.editUserName));
        assertTrue(a.findViewById(R.id.llWoman).isSelected());
        type(a, R.id.editUserName, "小红红");

        // Choosing llMan asks first: 取消 keeps the old choice, 确定 applies it, and after that
        // llWoman can no longer be chosen.
        a.findViewById(R.id.llMan).performClick();
        assertTrue(latestDialogTexts().contains("男性将无法修改性别"));
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消"));
        assertTrue(a.findViewById(R.id.llWoman).isSelected());
        a.findViewById(R.id.llMan).performClick();
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        a.findViewById(R.id.llWoman).performClick();
        assertTrue(a.findViewById(R.id.llMan).isSelected());

        a.findViewById(R.id.llUploadHead).performClick();
        pick(a, picture("me.jpg"));

        a.findViewById(R.id.llBirthday).performClick();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // DatePicker months count from 0, so month 5 is June and the row reads 1995-06-15.
        find(root, DatePicker.class).updateDate(1995, 5, 15);
        assertTrue(clickText(root, "确定"));
        assertEquals("1995-06-15", text(a, R.id.tvBirthday));
        wheel(a, R.id.llConstellation, 4);
        wheel(a, R.id.llCity, 2);
        wheel(a, R.id.llDatingPurpose, 1);
        wheel(a, R.id.llEmotionalAttitude, 1);
        wheel(a, R.id.llMaritalStatus, 2);
        assertEquals("狮子座", text(a, R.id.tvConstellation));
        assertEquals("广东 广州", text(a, R.id.tvCity));
        click(a, R.id.tvRight);
        assertTrue(a.isFinishing());

        MainActivity main = openMine();
        assertEquals("小红红", text(main, R.id.tvNickName));
        // The dashboard joins city and sign with two spaces, and the other user's page joins them
        // with one; the age is this year minus 1995, whatever the month and day.
        assertEquals("广东 广州  狮子座", text(main, R.id.tvCityConstellation));
        assertEquals(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1995), text(main, R.id.tvAge));

        signIn(other);
        UserHomeActivity page = open(UserHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserHomeActivity.class).putExtra("uid", me.getId()));
        assertEquals("小红红", text(page, R.id.tvNickName));
        assertEquals("广东 广州 狮子座", text(page, R.id.tvCityConstellation));
        assertEquals("交男女朋友", text(page, R.id.tvMudi));
        assertEquals("顺其自然", text(page, R.id.tvTaidu));
        assertEquals("离异", text(page, R.id.tvHunyin));
        // Confirms through showUser that the head picked at llUploadHead reached the server as a
        // .jpg avatar.
        assertTrue(call("Appi/IndexApi3_0/showUser", "fromuid", other.getId(), "touid", me.getId())
                .getAsJsonObject("data").get("avatar").getAsString().endsWith(".jpg"));
    }
}
