/*
 * Checks another user's home page as a signed-in visitor sees it. The owner's content is created
 * through Appi endpoint calls (photos, videos, contact data, photo price), the page is opened with
 * home(owner), and each action is checked both on screen and through endpoint reads such as coins
 * and profile. Coin flows are verified by reading both balances before and after an unlock.
 * Dialogs are driven through their view ids with dialogText and clickInDialog.
 */
package com.tordalor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.tordalor.activity.AtyJubao;
import com.tordalor.activity.AtyUserShow;
import com.tordalor.activity.ChatActivity;
import com.tordalor.activity.UserHomeActivity;
import com.tordalor.bean.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's page: profile, follow, hello, block, report, invitations and unlocking photos and videos. */
public class UserPageTest extends UserPageBase {

    @Test
    public void profileShowsPostsAndAPhotoIsUnlockedWithCoins() throws Exception {
        User owner = newUser("小红", "2");
        // The grid gets one open photo and two private ones, plus one video; the open id is kept
        // for the viewer check and the first private id for the unlock.
        String open = photo(owner, false);
        String locked = photo(owner, true);
        photo(owner, true);
        video(owner);
        User me = newUser("小明", "1");
        signIn(me);

        UserHomeActivity home = home(owner);
        assertEquals("小红", text(home, R.id.tvNickName));
        // tvOpenCount counts all three photos, the private ones included; because a video exists,
        // its slot shows and the invite-photo row is hidden.
        assertEquals("3", text(home, R.id.tvOpenCount));
        assertEquals("1", text(home, R.id.tvVideoCount));
        assertEquals(View.VISIBLE, home.findViewById(R.id.flVideoContainer1).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.llInvitePhotoContainer).getVisibility());
        AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.mgv);
        assertEquals(3, grid.getAdapter().getCount());

        // the open photo (the oldest, last in the grid) opens the viewer
        View cell = grid.getAdapter().getView(2, null, grid);
        assertEquals(View.GONE, cell.findViewById(R.id.imgSuo).getVisibility());
        grid.performItemClick(cell, 2, 2);
        Intent shown = shadowOf(home).getNextStartedActivity();
        assertEquals(AtyUserShow.class.getName(), shown.getComponent().getClassName());
        // The viewer receives the photos as a serializable list whose first entry is the tapped
        // photo.
        assertEquals(open, ((java.util.List<com.tordalor.bean.DynamicPhoto>) shown.getSerializableExtra("photos")).get(0).getPhotoid());

        // a locked one asks for its price, takes it from me and credits the owner
        View lockedCell = grid.getAdapter().getView(1, null, grid);
        assertEquals(View.VISIBLE, lockedCell.findViewById(R.id.imgSuo).getVisibility());
        // Balances are read first so the unlock can be checked: the viewer pays the 20 coins
        // asked, and the owner receives 10, half the price.
        int mine = coins(me), theirs = coins(owner);
        grid.performItemClick(lockedCell, 1, 1);
        assertEquals("是否花费20秀币查看", dialogText(R.id.tvXiubi));
        clickInDialog(R.id.tvOk);
        shown = shadowOf(home).getNextStartedActivity();
        assertEquals(AtyUserShow.class.getName(), shown.getComponent().getClassName());
        assertEquals(locked, ((java.util.List<com.tordalor.bean.DynamicPhoto>) shown.getSerializableExtra("photos")).get(0).getPhotoid());
        assertEquals(mine - 20, coins(me));
        assertEquals(theirs + 10, coins(owner));
        // A freshly built cell at the same position has no lock, so the unlock is remembered.
        assertEquals(View.GONE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.imgSuo).getVisibility());

        // with too few coins the unlock is refused and the recharge hint shows
        call("Appi/Index3_0/setPhotoConfig", "uid", owner.getId(), "qmd", "0", "xiubi", "100");
        // The page is reopened so it reads the new price of 100; position 0 holds the newest
        // photo, the second private one, which is still locked.
        home = home(owner);
        grid = (AdapterView<?>) home.findViewById(R.id.mgv);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals("是否花费100秀币查看", dialogText(R.id.tvXiubi));
        clickInDialog(R.id.tvOk);
        // The viewer now holds 20 fewer coins than at the start and cannot pay 100, so nothing is
        // charged, no viewer starts, and a second OK opens the recharge center.
        assertEquals("您的秀币余额不足，请先充值", dialogText(R.id.tvMessage));
        assertEquals(mine - 20, coins(me));
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        clickInDialog(R.id.tvOk);
        assertEquals(com.tordalor.activity.AtyRechargeCenter.class.getName(), started(home));
    }

    @Test
    public void followThenUnfollow() throws Exception {
        User owner = newUser("小红", "2");
        User me = newUser("小明", "1");
        signIn(me);
        UserHomeActivity home = home(owner);
        assertEquals("0", text(home, R.id.tvFunsCount));
        click(home, R.id.tvFollow);
        // profile reads the server's view: isgz 1 means the viewer follows the owner, and fansmum
        // is the owner's fan count. The page is reopened to show the new count.
        assertEquals("1", profile(me, owner).get("isgz").getAsString());
        assertEquals("1", profile(me, owner).get("fansmum").getAsString());
        home = home(owner);
        assertEquals("1", text(home, R.id.tvFunsCount));
        // A second tap on the same button unfollows, so both values return to 0.
        click(home, R.id.tvFollow);
        assertEquals("0", profile(me, owner).get("isgz").getAsString());
        assertEquals("0", profile(me, owner).get("fansmum").getAsString());
    }

    @Test
    public void helloOncePerDay() throws Exception {
        User owner = newUser("小红", "2");
        User me = newUser("小明", "1");
        signIn(me);
        UserHomeActivity home = home(owner);
        assertEquals("打招呼", text(home, R.id.tvHello));
        // Greeting changes the label at once and sets dzh to 1; a second greeting the same day is
        // refused, and a reopened page still shows the greeted label.
        click(home, R.id.llHello);
        assertEquals("已招呼", text(home, R.id.tvHello));
        assertEquals(1, profile(me, owner).get("dzh").getAsInt());
        click(home, R.id.llHello);
        assertEquals("今天已经打过招呼了", toast());
        assertEquals("已招呼", text(home(owner), R.id.tvHello));
    }

    @Test
    public void blockStopsTheChatUntilUnblocked() throws Exception {
        User owner = newUser("小红", "2");
        User me = newUser("小明", "1");
        signIn(me);
        UserHomeActivity home = home(owner);
        click(home, R.id.imgJubao);
        // Blocking needs a confirmation in a second dialog, while unblocking below takes effect
        // straight from the sheet.
        sheet("拉黑");
        clickInDialog(R.id.btnCommit);
        assertEquals("已经拉黑", toast());
        // While the user is blocked, the message button only shows a toast and starts nothing.
        click(home, R.id.llMessage);
        assertEquals("黑名单无法聊天", toast());
        assertEquals(null, started(home));

        home = home(owner);
        click(home, R.id.imgJubao);
        sheet("取消拉黑");
        assertEquals("取消拉黑", toast());
        click(home, R.id.llMessage);
        assertEquals(ChatActivity.class.getName(), started(home));
        // islh 0 in the profile shows the block was lifted on the server.
        assertEquals("0", profile(me, owner).get("islh").getAsString());
    }

    @Test
    public void reportNeedsATypeAndAShortDescription() throws Exception {
        User owner = newUser("小红", "2");
        User me = newUser("小明", "1");
        signIn(me);
        // tapped while the profile has not come (here: its request failed)
        offline(() -> click(home(owner), R.id.imgJubao));

        // The page is opened again with the network working, so the profile loads and the report
        // sheet can be reached.
        UserHomeActivity home = home(owner);
        click(home, R.id.imgJubao);
        sheet("举报");

        AtyJubao jubao = follow(home, AtyJubao.class);
        click(jubao, R.id.btnCommit);
        assertEquals("选择举报类型", toast());
        // The report type is chosen from a popup list, and the item at index 3 is the one checked
        // here.
        click(jubao, R.id.llJubaoType);
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lvCity);
        types.performItemClick(types.getAdapter().getView(3, null, types), 3, 3);
        assertEquals("广告骚扰", text(jubao, R.id.tvJubaoType));
        click(jubao, R.id.btnCommit);
        // An empty description is refused, and so is one of 31 characters (three runs of ten plus
        // one), since the limit is 30.
        assertEquals("请填写不超出30个字的描述", toast());
        type(jubao, R.id.etContent, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        click(jubao, R.id.btnCommit);
        assertEquals("请填写不超出30个字的描述", toast());
        type(jubao, R.id.etContent, "发广告");
        click(jubao, R.id.btnCommit);
        assertEquals("成功举报", toast());
        assertTrue(jubao.isFinishing());
    }

    @Test
    public void inviteToPostReachesTheInvitedUser() throws Exception {
        User owner = newUser("小红", "2");
        User me = newUser("小明", "1");
        signIn(me);
        UserHomeActivity home = home(owner);
        // An owner with no photos or videos gets both invite rows on the page.
        assertEquals(View.VISIBLE, home.findViewById(R.id.llInvitePhotoContainer).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.llInviteVideoContainer).getVisibility());
        click(home, R.id.imgInviteVideo);
        assertEquals("已经发送邀请", toast());
        // The invitation arrives as the newest system notice on the owner's first page, with the
        // inviter's nickname in its text.
        JsonObject notices = call("Appi/Index3_0/system", "uid", owner.getId(), "p", "1");
        assertEquals("小明邀请你上传视频",
                notices.getAsJsonArray("data").get(0).getAsJsonObject().get("msg_content").getAsString());
    }

    @Test
    public void videosAndContactsNeedVip() throws Exception {
        User owner = newUser("小红", "2");
        video(owner);
        call("Appi/Index3_0/Mylxfs", "uid", owner.getId(), "mob", "13800001234", "weixin", "");
        User me = newUser("小明", "1");
        signIn(me);
        UserHomeActivity home = home(owner);
        // For a non-VIP the phone shows masked, and the empty WeChat shows as not filled in.
        assertEquals("138****1234", text(home, R.id.tvPhone));
        assertEquals("未填写", text(home, R.id.tvWechat));
        click(home, R.id.llPhone);
        assertEquals("开通VIP可查看用户联系方式", dialogText(R.id.tvMessage));
        clickInDialog(R.id.tvOk);
        assertEquals(com.tordalor.activity.AtyRechargeCenter.class.getName(), started(home));
        click(home, R.id.flVideoContainer1);
        assertEquals("您没开通VIP,不可以查看用户视频", dialogText(R.id.tvMessage));
        assertEquals(null, started(home));

        // After vip(me) and signing in again, the full phone shows and the video costs 20 coins;
        // see_status 1 then marks the video as seen by this viewer.
        me = vip(me);
        signIn(me);
        int mine = coins(me);
        home = home(owner);
        assertEquals("13800001234", text(home, R.id.tvPhone));
        click(home, R.id.flVideoContainer1);
        assertEquals("是否花费20秀币查看", dialogText(R.id.tvXiubi));
        clickInDialog(R.id.tvOk);
        assertEquals(com.tordalor.activity.AtyUserVideo.class.getName(), started(home));
        assertEquals(mine - 20, coins(me));
        assertEquals(1, profile(me, owner).getAsJsonArray("sm_video").get(0).getAsJsonObject().get("see_status").getAsInt());
    }
}
