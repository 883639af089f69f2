/*
 * Robolectric tests that drive a signed-in user through another user's photo viewer, video player,
 * gift panel, all-photos grid and feed tab. They check toasts, view text and the coin balances the
 * test server reports. Most tests first create users and media on the server and sign one user in.
 * They then open the owner's home page and follow each started intent into the next screen. The
 * static helpers find the photo page now on screen, the gift panel fragment and how many gifts the
 * panel lists. A click that calls the server is followed by settle() before its result is
 * asserted.
 */
package com.tordalor;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.tordalor.activity.AtyGiftMore;
import com.tordalor.activity.AtyUserShow;
import com.tordalor.activity.AtyUserVideo;
import com.tordalor.activity.ChatActivity;
import com.tordalor.activity.UserAllPhotoActivity;
import com.tordalor.activity.UserAllVideoActivity;
import com.tordalor.activity.UserHomeActivity;
import com.tordalor.api.ApiFactory;
import com.tordalor.bean.DynamicPhoto;
import com.tordalor.bean.Hot;
import com.tordalor.bean.Pinglun;
import com.tordalor.bean.User;
import com.tordalor.fragment.FmDynamic;
import com.tordalor.fragment.FmGiftList;
import com.tordalor.fragment.FmUserShow;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

import jsd.lib.http.ApiRequestCallBack;
import jsd.lib.http.Result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photo and video viewers (comments, likes, follow), gifts, the gifts received, all photos and the 动态 feed. */
public class UserShowTest extends UserPageBase {

    /**
     * Several FmUserShow fragments can be held by the manager at once; only the resumed one is the
     * page on screen, so the first resumed match is returned and finding none fails the test.
     */
    static FmUserShow page(AtyUserShow show) {
        for (Fragment f : show.getSupportFragmentManager().getFragments()) {
            if (f instanceof FmUserShow && f.isResumed()) {
                return (FmUserShow) f;
            }
        }
        throw new AssertionError("no photo page");
    }

    /**
     * Fails with a ClassCastException if the view with that id is not a TextView, and with a
     * NullPointerException if the id is absent under root.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the viewer the way the owner's page does when the open photo is tapped. */
    AtyUserShow viewer(User owner) {
        // Position 0 of the home grid is the owner's first photo, so the viewer always opens on
        // it.
        UserHomeActivity home = home(owner);
        AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.mgv);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Pausing and stopping the home controller before the viewer opens mirrors one activity
        // covering another, so the home page's lifecycle is not left running alongside the viewer.
        lastHome.pause().stop();
        return open(AtyUserShow.class, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void commentLikeAndFollowOnAPhoto() throws Exception {
        User owner = newUser("小红", "2");
        String photoid = photo(owner, false);
        User me = newUser("小明", "1");
        signIn(me);
        AtyUserShow show = viewer(owner);
        View head = page(show).getView();
        assertEquals("小红", text(head, R.id.tvNickName));
        // A fresh photo starts with zero comments and the signed-in user does not yet follow the
        // owner.
        assertEquals("评论 0", text(head, R.id.tvPinLunNum));
        assertEquals("关注Ta", text(head, R.id.tvFollow));

        click(show, R.id.llPinlun);
        assertEquals(View.VISIBLE, show.findViewById(R.id.llContentContainer).getVisibility());
        // Blank input (two spaces) is refused with a prompt toast and does not close the input
        // box; only the second, real text is sent.
        type(show, R.id.etContent, "  ");
        click(show, R.id.tvSend);
        assertEquals("对Ta说点啥?", toast());
        type(show, R.id.etContent, "真好看");
        click(show, R.id.tvSend);
        assertEquals("评论成功", toast());
        // A successful comment hides the input container, bumps the header count from 0 to 1 and
        // adds one row to the comment list.
        assertEquals(View.GONE, show.findViewById(R.id.llContentContainer).getVisibility());
        assertEquals("评论 1", text(head, R.id.tvPinLunNum));
        ListView comments = (ListView) head.findViewById(R.id.mLv);
        assertEquals(1, comments.getAdapter().getCount());
        // The reply of a comment hands its caller the new comment.
        final List<Pinglun> replied = new ArrayList<>();
        // The comment API is called directly here, outside the UI. The list is final so the
        // anonymous callback can add to it, and it is only read after settle() lets the response
        // arrive.
        ApiFactory.getApi(show).comment(new ApiRequestCallBack<Pinglun>() {
            @Override
            public void onResponse(Result<Pinglun> result) {
                replied.add(result.getData());
            }
        }, show, photoid, me.getId(), "再来一张");
        settle();
        assertEquals("再来一张", replied.get(0).getContent());
        assertEquals("小明", replied.get(0).getUser_nicename());

        head.findViewById(R.id.llLike).performClick();
        settle();
        // The first like raises the count to "1"; a second like is refused with "already liked"
        // and leaves the count alone.
        assertEquals("点赞成功", toast());
        assertEquals("1", text(head, R.id.tvLikeCount));
        head.findViewById(R.id.llLike).performClick();
        settle();
        assertEquals("已经赞过了", toast());
        click(show, R.id.llLiwu);
        // a second tap while the gift list is shown keeps that list
        click(show, R.id.llLiwu);
        // Sending from the gift panel without choosing anything still succeeds, and the header
        // then shows one gift received and reveals the gift strip.
        giftPanel(show).getView().findViewById(R.id.tvSend).performClick();
        settle();
        assertEquals("赠送成功", toast());
        assertEquals("收到礼物 1", text(head, R.id.tvGiftNum));
        assertEquals(View.VISIBLE, head.findViewById(R.id.fmGift1).getVisibility());

        // A new home page and viewer are opened for the same photo, so the like state checked here
        // comes from the server rather than from the old screen.
        head = page(viewer(owner)).getView();
        head.findViewById(R.id.llLike).performClick();
        settle();
        assertEquals("已经赞过了", toast());
        assertEquals("1", text(head, R.id.tvLikeCount));

        head.findViewById(R.id.tvFollow).performClick();
        settle();
        assertEquals("关注成功", toast());
        assertEquals("已关注", text(head, R.id.tvFollow));
        // After following, the server's profile reports isgz as "1". A repeated follow is refused,
        // and fansmum stays at "1", so the follow was counted once.
        assertEquals("1", profile(me, owner).get("isgz").getAsString());
        head.findViewById(R.id.tvFollow).performClick();
        settle();
        assertEquals("已经关注了", toast());
        assertEquals("1", profile(me, owner).get("fansmum").getAsString());

        click(show, R.id.llMessage);
        assertEquals(ChatActivity.class.getName(), started(show));
        // The report icon opens a sheet; choosing the block item and confirming marks the owner
        // blocked on the server (islh "1").
        click(show, R.id.imgJubao);
        sheet("拉黑");
        clickInDialog(R.id.btnCommit);
        assertEquals("已经拉黑", toast());
        assertEquals("1", profile(me, owner).get("islh").getAsString());
    }

    /**
     * Returns the first FmGiftList the activity's manager holds, whether or not it is resumed. It
     * works for the home page, the photo viewer and the video player alike.
     */
    static FmGiftList giftPanel(android.support.v4.app.FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof FmGiftList) {
                return (FmGiftList) f;
            }
        }
        throw new AssertionError("no gift panel");
    }

    /**
     * Walks the view tree depth-first and adds up the adapter counts of every GridView with id
     * gvGift. A matching grid is counted without descending into it, so gifts spread over several
     * grids are summed once each.
     */
    static int giftsShown(View v) {
        if (v instanceof GridView && v.getId() == R.id.gvGift) {
            return ((GridView) v).getAdapter().getCount();
        }
        int n = 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += giftsShown(((ViewGroup) v).getChildAt(i));
            }
        }
        return n;
    }

    @Test
    public void giftsAreBoughtWithCoinsAndListedForTheReceiver() throws Exception {
        User owner = newUser("小红", "2");
        User me = newUser("小明", "1");
        signIn(me);
        UserHomeActivity home = home(owner);
        // Kept because the later home(owner) call replaces lastHome, and this first home must
        // still be paused and stopped at its own controller.
        org.robolectric.android.controller.ActivityController<UserHomeActivity> homeController = lastHome;
        assertEquals("0", text(home, R.id.tvGiftCount));
        click(home, R.id.imgSendGift);
        click(home, R.id.imgSendGift); // tapped again while the list shows
        View panel = giftPanel(home).getView();
        // A new user starts with 50 coins and no VIP days.
        assertEquals("50", text(panel, R.id.tvGoldCount));
        assertEquals("VIP剩余天数：0天", text(panel, R.id.tvVipsurplus));
        // The unfiltered panel lists 5 gifts; the two price tabs narrow it to 1 and to 3 gifts.
        assertEquals(5, giftsShown(panel));
        panel.findViewById(R.id.tvAbout10).performClick();
        settle();
        assertEquals(1, giftsShown(panel));
        panel.findViewById(R.id.tvUnder10).performClick();
        settle();
        assertEquals(3, giftsShown(panel));
        panel.findViewById(R.id.tvAll).performClick();
        settle();
        // With the count cleared, a tapped gift asks for it and a tab sets it back to 1
        EditText num = (EditText) panel.findViewById(R.id.etNum);
        num.setText("");
        GridView grid = find(panel, GridView.class);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("请输入送礼数量", text(panel, R.id.tvVipPrice));
        panel.findViewById(R.id.tvAll).performClick();
        assertEquals("1", num.getText().toString());
        ((EditText) panel.findViewById(R.id.etNum)).setText("2");
        assertEquals("VIP专享价：16", text(panel, R.id.tvVipPrice));
        panel.findViewById(R.id.tvSend).performClick();
        settle();
        assertEquals("赠送成功", toast());
        // A non-VIP sender pays the full 10 per gift: 50 − 2 × 10 = 30. The receiver gets half, 50
        // + 20 / 2 = 60.
        assertEquals(30, coins(me));
        assertEquals(60, coins(owner));

        click(home, R.id.imgSendGift);
        panel = giftPanel(home).getView();
        assertEquals("30", text(panel, R.id.tvGoldCount));
        ((EditText) panel.findViewById(R.id.etNum)).setText("10");
        panel.findViewById(R.id.tvSend).performClick();
        settle();
        assertEquals("您的秀币余额不足，请先充值", dialogText(R.id.tvMessage));
        assertEquals(30, coins(me));

        // vip() returns the upgraded user, and signing in again makes the app use that VIP
        // account.
        me = vip(me);
        signIn(me);
        homeController.pause().stop();
        home = home(owner);
        // The reopened home page shows the two gifts from the first send, which was one order of
        // count 2.
        assertEquals("2", text(home, R.id.tvGiftCount));
        click(home, R.id.imgSendGift);
        giftPanel(home).getView().findViewById(R.id.tvSend).performClick();
        settle();
        // As a VIP the sender pays 8 for one gift: 30 − 8 = 22.
        assertEquals(22, coins(me));

        click(home, R.id.imgGiftMore);
        AtyGiftMore gifts = follow(home, AtyGiftMore.class);
        ListView lv = (ListView) gifts.findViewById(R.id.lv);
        // The received-gifts list has one row per send, newest first: row 0 is the VIP send at 8 ×
        // 1, and row 1 the earlier full-price 10 × 2.
        assertEquals(2, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("小明", text(row, R.id.user_nicename));
        assertEquals("消费了10秀币 x 2", text(row, R.id.gift_price_num));
        assertEquals("消费了8秀币 x 1", cell(lv, 0, R.id.gift_price_num));
    }

    @Test
    public void allPhotosPageAndUnlock() throws Exception {
        User owner = newUser("小红", "2");
        // The locked photo is created first, so among the 12 it lands at the last grid position,
        // 11.
        String locked = photo(owner, true);
        for (int i = 0; i < 11; i++) {
            photo(owner, false);
        }
        User me = newUser("小明", "1");
        signIn(me);
        UserHomeActivity home = home(owner);
        click(home, R.id.tvPhotoMore);
        UserAllPhotoActivity all = follow(home, UserAllPhotoActivity.class);
        GridView gv = (GridView) all.findViewById(R.id.gv);
        // The grid's first page holds 10 photos; pulling loads the remaining 2.
        assertEquals(10, gv.getAdapter().getCount());
        pull(all.findViewById(R.id.refreshView), true);
        assertEquals(12, gv.getAdapter().getCount());

        // a pay request that fails on the network opens nothing and takes nothing
        gv.performItemClick(gv.getAdapter().getView(11, null, gv), 11, 11);
        offline(() -> clickInDialog(R.id.tvOk));
        assertEquals(null, shadowOf(all).getNextStartedActivity());
        assertEquals(50, coins(me));

        gv.performItemClick(gv.getAdapter().getView(11, null, gv), 11, 11);
        // Unlocking costs 20 coins: after confirming, the viewer opens on the locked photo and the
        // balance drops from 50 to 30.
        assertEquals("是否花费20秀币查看", dialogText(R.id.tvXiubi));
        clickInDialog(R.id.tvOk);
        Intent shown = shadowOf(all).getNextStartedActivity();
        assertEquals(locked, ((List<DynamicPhoto>) shown.getSerializableExtra("photos")).get(0).getPhotoid());
        assertEquals(30, coins(me));

        click(home, R.id.tvVideoMore);
        // A non-VIP user who taps "more videos" gets a refusal dialog instead of the video list.
        assertEquals("您没开通VIP,不可以查看用户视频", dialogText(R.id.tvMessage));
    }

    @Test
    public void videoPlaysAndTakesComments() throws Exception {
        User owner = newUser("小红", "2");
        video(owner);
        video(owner);
        // A VIP user is needed, since the video list refuses non-VIP users.
        User me = vip(newUser("小明", "1"));
        signIn(me);
        UserHomeActivity home = home(owner);
        click(home, R.id.tvVideoMore);
        UserAllVideoActivity all = follow(home, UserAllVideoActivity.class);
        GridView gv = (GridView) all.findViewById(R.id.gv);
        assertEquals(2, gv.getAdapter().getCount());
        gv.performItemClick(gv.getAdapter().getView(0, null, gv), 0, 0);
        // Tapping a video first shows a confirm dialog; the player only starts after its OK
        // button.
        clickInDialog(R.id.tvOk);
        Intent next = shadowOf(all).getNextStartedActivity();
        assertEquals(AtyUserVideo.class.getName(), next.getComponent().getClassName());

        org.robolectric.android.controller.ActivityController<AtyUserVideo> screen = screen(AtyUserVideo.class, next);
        AtyUserVideo video = screen.get();
        // The video path is the third entry of the "info" extra, a URL on the test server's files/
        // path, and it is handed to the VideoView unchanged.
        String mp4 = next.getStringArrayExtra("info")[2];
        assertTrue(mp4.startsWith(server.baseUrl() + "files/"));
        assertEquals(mp4, shadowOf((VideoView) video.findViewById(R.id.videoView)).getVideoPath());
        assertEquals("小红", text(video, R.id.tvNickName));
        click(video, R.id.llPinlun);
        type(video, R.id.etContent, "拍得好");
        click(video, R.id.tvSend);
        assertEquals("评论成功", toast());
        assertEquals(1, ((ListView) video.findViewById(R.id.mLv)).getAdapter().getCount());
        click(video, R.id.tvFollow);
        assertEquals("关注成功", toast());
        click(video, R.id.llLiwu);
        // The second gift tap while the list shows leaves the panel visible.
        click(video, R.id.llLiwu);
        assertEquals(View.VISIBLE, giftPanel(video).getView().getVisibility());

        // the video has looped; after leaving and coming back it plays on once prepared again
        ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.videoView));
        player.getOnCompletionListener().onCompletion(null);
        screen.pause().stop().start().resume();
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(View.GONE, video.findViewById(R.id.pb).getVisibility());

        // Signed in as the owner, the same video refuses follow, block/report and chat with
        // self-directed toasts.
        signIn(owner);
        video = open(AtyUserVideo.class, next);
        click(video, R.id.tvFollow);
        assertEquals("无法关注自己", toast());
        click(video, R.id.imgJubao);
        assertEquals("无法拉黑举报自己", toast());
        click(video, R.id.llMessage);
        assertEquals("自己无法跟自己聊天", toast());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1200dp")
    public void feedShowsOthersPhotosWithCommentsAndOpensThem() throws Exception {
        User owner = newUser("小红", "2");
        String first = photo(owner, false);
        for (int i = 0; i < 10; i++) {
            photo(owner, false);
        }
        // The locked photo comes last here, and the signed-in user also posts one photo. The
        // feed's 11 rows after the pull equal the owner's eleven unlocked photos, so the counts
        // expect neither of these two photos to appear.
        photo(owner, true);
        User me = newUser("小明", "1");
        photo(me, false);
        // The comment is posted straight to the server before sign-in, so the feed loads it with
        // the post.
        call("Appi/Index3_0/comment", "photoid", first, "uid", me.getId(), "content", "喜欢");
        signIn(me);

        MainActivity main = open(MainActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        ((FragmentTabHost) main.findViewById(R.id.tabhost)).setCurrentTab(2);
        settle();
        FmDynamic feed = (FmDynamic) main.getSupportFragmentManager().findFragmentByTag(
                ((FragmentTabHost) main.findViewById(R.id.tabhost)).getCurrentTabTag());
        ListView lv = (ListView) feed.getView().findViewById(R.id.lv);
        // The feed loads 10 posts at first, and one pull brings the 11th, the owner's first photo,
        // at row 10.
        assertEquals(10, lv.getAdapter().getCount());
        pull(feed.getView(), true);
        assertEquals(11, lv.getAdapter().getCount());

        View row = lv.getAdapter().getView(10, null, lv);
        assertEquals("小红", text(row, R.id.tvNickName));
        assertEquals("小明:喜欢", text(row, R.id.tvComment0));
        // Tapping the comment opens the photo viewer on the commented photo, and tapping the
        // avatar opens the owner's home page with the owner's uid.
        row.findViewById(R.id.tvComment0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AtyUserShow.class.getName(), next.getComponent().getClassName());
        assertEquals(first, ((List<DynamicPhoto>) next.getSerializableExtra("photos")).get(0).getPhotoid());
        row.findViewById(R.id.imgHead).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(owner.getId(), next.getStringExtra("uid"));

        // A post without photos, commented by a user without a nickname, bound on that recycled row:
        // the comment shows with no name and opens no photo.
        Hot post = (Hot) lv.getAdapter().getItem(10);
        post.setThumbfiles(null);
        post.getComment().get(0).setUser_nicename(null);
        lv.getAdapter().getView(10, row, lv);
        assertEquals(":喜欢", text(row, R.id.tvComment0));
        row.findViewById(R.id.tvComment0).performClick();
        assertNotEquals(AtyUserShow.class.getName(), started(main));
    }
}
