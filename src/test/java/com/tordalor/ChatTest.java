/*
 * Robolectric tests of messaging, each following one message or action from the sender's screen
 * through the server to the receiver's list, chat, banner or notification. Users are made with
 * newUser and switched with signIn, a ChatActivity is opened for either side, and server state is
 * read or changed directly with call, so each step can be checked against it. Static helpers find
 * a screen's list and the 消息 badge, build rows without layout, wait for voice downloads by polling
 * OkHttp's dispatcher, and mark an activity as the running task's top. deliverPush turns the
 * server's last push for a user into the broadcast the push SDK sends.
 */
package com.tordalor;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalor.activity.AtyBindPhone;
import com.tordalor.activity.AtyRechargeCenter;
import com.tordalor.activity.AtyUserInfoDetails;
import com.tordalor.activity.VideoAuthenActivity;
import com.tordalor.activity.ChatActivity;
import com.tordalor.activity.FollowMessageActivity;
import com.tordalor.activity.GiftMessageActivity;
import com.tordalor.activity.SystemMessageActivity;
import com.tordalor.activity.UserHomeActivity;
import com.tordalor.activity.WuyongnvActivity;
import com.tordalor.appcontext.AppContext;
import com.tordalor.bean.ChatMessage;
import com.tordalor.bean.SxMessage;
import com.tordalor.bean.User;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;

import com.tordalor.record.AudioRecordButton;
import com.tordalor.widget.RechargeGoldDialog;
import com.tordalor.widget.UpVipDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;
import jsd.lib.photopreview.ActivityPhotoPreView;
import jsd.lib.photopreview.FmPhoto;
import jsd.lib.utils.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 消息 tab and chat: text, voice and picture messages, history, follow, gifts, pushes. */
public class ChatTest extends JobTestBase {

    /**
     * The list screens used here keep their ListView under the id lv; SystemMessageActivity does
     * not and is looked up by its own id.
     */
    static ListView list(android.app.Activity a) {
        return (ListView) a.findViewById(R.id.lv);
    }

    /** The unread badge of the 消息 tab. */
    static TextView badge(View tabs) {
        // Finds the view whose text is 消息 and reads tvUnread from that view's parent, so the label
        // and the badge must share one parent; get(0) throws when no view has that text.
        ArrayList<View> found = new ArrayList<>();
        tabs.findViewsWithText(found, "消息", View.FIND_VIEWS_WITH_TEXT);
        return (TextView) ((View) found.get(0).getParent()).findViewById(R.id.tvUnread);
    }

    @Test
    public void textMessageReachesTheOthersListAndChat() throws Exception {
        User me = newUser("小明", "1");
        User her = newUser("小红", "2");
        // She sends to me first; the test then signs in as me to see the message arrive.
        signIn(her);
        ChatActivity chat = chat(me);
        assertEquals("小明", chat.tvTitle.getText().toString());
        chat.findViewById(R.id.imgSend).performClick();
        // An empty input is refused with a toast before anything is sent.
        assertEquals("请输入内容", toast());
        send(chat, "你好");
        assertEquals(1, list(chat).getAdapter().getCount());
        assertEquals("你好", ((ChatMessage) list(chat).getAdapter().getItem(0)).getContent());

        signIn(me);
        MainActivity main = open(MainActivity.class);
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.tabhost);
        tabs.setCurrentTab(1);
        settle();
        ListView rows = list(main);
        SxMessage row = (SxMessage) rows.getAdapter().getItem(0);
        // Notice type "0" is a chat row; the badge is expected at 2 while this row counts 1
        // unread.
        assertEquals("0", row.getNotice_type());
        assertEquals("你好", row.getContent());
        assertEquals("1", row.getUnread());
        TextView badge = badge(tabs);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        // Tapping the row opens the chat with her.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals(ChatActivity.class.getName(), started(main));

        ChatActivity mine = chat(her);
        // A null convertView makes the adapter build a fresh row, so the bubble text is checked
        // without the list being laid out.
        View bubble = list(mine).getAdapter().getView(0, null, list(mine));
        assertEquals("你好", ((TextView) bubble.findViewById(R.id.tvContent)).getText().toString());
    }

    /** How many messages the stand-in keeps between the two users. */
    int talk(User a, User b) throws Exception {
        // Counts the entries of the data array in the wechat_msg reply for msgid 0, from a to b.
        return call("Appi/Index3_0/wechat_msg", "fromuid", a.getId(), "touid", b.getId(), "msgid", "0")
                .getAsJsonArray("data").size();
    }

    @Test
    public void aChatOpenedAgainForAnotherUserOrReturnedToTalksToItsOwnUser() throws Exception {
        User me = newUser("小明", "1");
        User him = newUser("小刚", "1");
        User her = newUser("小红", "2");
        signIn(her);
        Intent toMe = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("uid", me.getId()).putExtra("nick_name", "小明");
        // screen returns the controller, so the test can hand the same activity a new intent and
        // drive pause and resume itself.
        ActivityController<ChatActivity> first = screen(ChatActivity.class, toMe);
        ChatActivity chat = first.get();
        send(chat, "你好");
        assertEquals(1, list(chat).getAdapter().getCount());

        // the chat on top is opened again for another user
        first.newIntent(new Intent(toMe).putExtra("uid", him.getId()).putExtra("nick_name", "小刚"));
        // The same ChatActivity instance now shows 小刚 with an empty list; its title and list
        // follow the new uid.
        settle();
        assertEquals("小刚", chat.tvTitle.getText().toString());
        assertEquals(0, list(chat).getAdapter().getCount());
        send(chat, "在吗");
        assertEquals(1, list(chat).getAdapter().getCount());

        // a second chat opens over it and is left: the first sends to its own user again
        first.pause();
        // A second chat with 小明 opens and pauses, then the first resumes; its send must still go
        // to 小刚, so the counts end at one message to 小明 and two to 小刚.
        ActivityController<ChatActivity> second = screen(ChatActivity.class, toMe);
        second.pause();
        first.resume();
        send(chat, "回来了");
        assertEquals(1, talk(her, me));
        assertEquals(2, talk(her, him));
    }

    /** Runs the looper until the condition holds (downloads go through their own client). */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 rounds of 20 ms, about 4 s plus looper work, and then asserts the
        // condition, so a timeout fails the test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            settle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static View row(ListView lv, int i) {
        // Builds a fresh row view for position i without a convertView.
        return lv.getAdapter().getView(i, null, lv);
    }

    @Test
    public void voiceMessageIsRecordedSentAndPlayed() throws Exception {
        User me = newUser("小明", "1");
        User her = newUser("小红", "2");
        signIn(her);
        ChatActivity chat = chat(me);
        chat.findViewById(R.id.iv_keyboard).performClick();
        AudioRecordButton record = (AudioRecordButton) chat.findViewById(R.id.recordButton);
        assertEquals(View.VISIBLE, record.getVisibility());
        // Down and up 100 ms apart is too short: a toast, and nothing is added to the list.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
        assertEquals("录音时间过短", toast());
        assertEquals(0, list(chat).getAdapter().getCount());
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The device's part: the microphone fills the file the recorder writes to.
        Field path = AudioRecordButton.class.getDeclaredField("mFilePath");
        // mFilePath is private, so reflection reads the file the recorder writes to; the test
        // writes a few bytes there as the recording.
        path.setAccessible(true);
        Files.write(new File((String) path.get(record)).toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        // Three seconds pass on the looper before the up event at 3000 ms, so the voice length
        // starts with 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
        ChatMessage sent = (ChatMessage) list(chat).getAdapter().getItem(0);
        assertEquals("1", sent.getMsg_type());
        // msg_type "1" marks a voice message.
        assertTrue(sent.getVoice_time().startsWith("3"));

        signIn(me);
        ChatActivity mine = chat(her);
        ListView lv = list(mine);
        final View bubble = row(lv, 0);
        assertTrue(((TextView) bubble.findViewById(R.id.tvTime)).getText().toString().startsWith("3"));
        // The test waits until the bubble has its click listener, then expects the voice cached
        // under sanmao/voice as <msgid>.mp3.
        waitFor(() -> bubble.findViewById(R.id.llVoiceContainer).hasOnClickListeners());
        ChatMessage got = (ChatMessage) lv.getAdapter().getItem(0);
        File cached = new File(Environment.getExternalStorageDirectory(), "sanmao/voice/" + got.getMsgid() + ".mp3");
        assertTrue(cached.exists());
        // ShadowMediaPlayer needs media info for the path, here 3000 ms long, so playback starts
        // on the click and has ended after 4 s on the looper.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        bubble.findViewById(R.id.llVoiceContainer).performClick();
        assertTrue(got.isVoicePlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(got.isVoicePlaying());

        // Another voice while the chat is open comes in by push.
        onTop(mine);
        // Sent to the server while my chat is marked on top, so the push updates the open chat: a
        // second row whose time reads 2".
        call("Appi/Index3_0/sendmsg", "fromuid", her.getId(), "touid", me.getId(), "content", got.getContent(),
                "msg_type", "1", "voice_time", "2");
        deliverPush(me);
        assertEquals(2, lv.getAdapter().getCount());
        final View pushed = row(lv, 1);
        assertEquals("2\"", ((TextView) pushed.findViewById(R.id.tvTime)).getText().toString());
        waitFor(() -> pushed.findViewById(R.id.llVoiceContainer).hasOnClickListeners());

        // A recycled row plays only the voice it shows: nothing while that one's file is lost or still
        // coming, on either side, and a download that ends after the row moved on leaves the row alone.
        call("Appi/Index3_0/sendmsg", "fromuid", her.getId(), "touid", me.getId(), "content", got.getContent() + "0",
                "msg_type", "1", "voice_time", "2");
        // A third voice with different content; my chat with her now lists three.
        ListView again = list(chat(her));
        ChatMessage first = (ChatMessage) again.getAdapter().getItem(0);
        View reused = row(again, 0);
        // The view of row 0 is reused for position 2, whose voice is not ready yet; tapping it
        // must not start message 0's voice.
        again.getAdapter().getView(2, reused, again).findViewById(R.id.llVoiceContainer).performClick();
        assertFalse(first.isVoicePlaying());
        File second = new File(cached.getParent(), ((ChatMessage) again.getAdapter().getItem(1)).getMsgid() + ".mp3");
        // All downloads finish first, then message 1's file is deleted so that its row must fetch
        // it again.
        waitFor(ChatTest::downloadsDone);
        assertTrue(second.delete());
        // The reused view shows position 1, which starts a new download, and moves straight back
        // to position 0; when that download ends it must not change the view, which now shows
        // message 0.
        again.getAdapter().getView(1, reused, again);
        again.getAdapter().getView(0, reused, again);
        waitFor(() -> second.exists() && downloadsDone());
        settle();
        reused.findViewById(R.id.llVoiceContainer).performClick();
        // Once the download is done, the reused view plays message 0's voice.
        assertTrue(first.isVoicePlaying());
        // The same check from her side: her own voice row reused for position 2 does not play
        // message 0.
        signIn(her);
        ListView hers = list(chat(me));
        View own = row(hers, 0);
        hers.getAdapter().getView(2, own, hers).findViewById(R.id.llVoiceContainer).performClick();
        assertFalse(((ChatMessage) hers.getAdapter().getItem(0)).isVoicePlaying());
    }

    /** No voice download is running. */
    static boolean downloadsDone() {
        try {
            // CLIENT is a private static of OkHttpUtils, hence the reflection; zero running calls
            // on its dispatcher means no download is running, and a missing field fails the test
            // as an AssertionError.
            Field client = com.zhy.http.okhttp.OkHttpUtils.class.getDeclaredField("CLIENT");
            client.setAccessible(true);
            return ((okhttp3.OkHttpClient) client.get(null)).dispatcher().runningCallsCount() == 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void pictureMessageIsSentBlurredToNonVipsAndFullScreenForVips() throws Exception {
        User me = newUser("小明", "1");
        User her = newUser("小红", "2");
        signIn(her);
        ChatActivity chat = chat(me);
        chat.findViewById(R.id.imgAdd).performClick();
        View picture = chat.findViewById(R.id.imgPicture);
        assertEquals(View.VISIBLE, picture.getVisibility());
        picture.performClick();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        pick(chat, photo.getPath());
        ChatMessage sent = (ChatMessage) list(chat).getAdapter().getItem(0);
        // msg_type "20" marks a picture, and its content is the uploaded picture's url.
        assertEquals("20", sent.getMsg_type());
        assertTrue(sent.getContent().startsWith("http"));

        signIn(me);
        ChatActivity mine = chat(her);
        // For a user without VIP, tapping the picture shows a dialog whose OK button leads to the
        // recharge center.
        row(list(mine), 0).findViewById(R.id.img).performClick();
        assertEquals("开通VIP可查看图片", dialogText(R.id.tvMessage).trim());
        clickInDialog(R.id.tvOk);
        assertEquals(AtyRechargeCenter.class.getName(), started(mine));

        // A VIP sees it sharp; a tap opens it full screen, where a tap on the photo closes it.
        signIn(vip(me));
        mine = chat(her);
        row(list(mine), 0).findViewById(R.id.img).performClick();
        // After the upgrade the tap starts the preview with the single url at index 0.
        Intent preview = shadowOf(mine).getNextStartedActivity();
        assertEquals(ActivityPhotoPreView.class.getName(), preview.getComponent().getClassName());
        assertEquals(Collections.singletonList(sent.getContent()), preview.getStringArrayListExtra(ActivityPhotoPreView.URLS));
        assertEquals(0, preview.getIntExtra(ActivityPhotoPreView.INDEX, -1));
        // With a second photo the pager opens at the given index and pages back.
        preview.getStringArrayListExtra(ActivityPhotoPreView.URLS).add(sent.getContent() + "?2");
        // The preview is opened with a second url and INDEX 1; the pager is expected to hold 2
        // pages and start on page 1.
        ActivityPhotoPreView full = open(ActivityPhotoPreView.class, preview.putExtra(ActivityPhotoPreView.INDEX, 1));
        ViewPager pager = (ViewPager) full.findViewById(R.id.photoPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        settle();
        // Page 0 is found by the tag FragmentPagerAdapter gives its pages, android:switcher:<pager
        // id>:<position>.
        Fragment page = full.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0");
        assertTrue(page instanceof FmPhoto);
        // Tapping the photo's view finishes the preview.
        page.getView().performClick();
        assertTrue(full.isFinishing());
    }

    @Test
    public void payingSenderNeedsVipAndCoinsAndBlockedPairsCannotChat() throws Exception {
        User me = newUser("小明", "1");
        User her = newUser("小红", "2");
        signIn(me);
        ChatActivity chat = chat(her);
        send(chat, "在吗");
        // Without VIP my text is refused: the upgrade dialog shows and the list stays empty.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpVipDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, list(chat).getAdapter().getCount());
        ShadowDialog.getLatestDialog().dismiss();
        // The conversation now holds the stand-in's system line, whose 升级VIP opens the dialog again.
        chat = chat(her);
        // Row 0 holds the system line; tapping its text shows the VIP dialog again.
        View line = row(list(chat), 0).findViewById(R.id.tvContent);
        assertTrue(((TextView) line).getText().toString().contains("升级VIP"));
        line.performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        vip(me);
        chat = chat(her);
        TextView coins = (TextView) chat.findViewById(R.id.tvXiubi);
        // 50 coins before and 40 after: one paid text costs 10, and the list holds the system line
        // plus the message, 2 rows.
        assertEquals("秀币:50", coins.getText().toString());
        send(chat, "在吗");
        assertEquals("秀币:40", coins.getText().toString());
        assertEquals(2, list(chat).getAdapter().getCount());
        // Coins spent elsewhere meanwhile: the stand-in refuses and the recharge dialog opens.
        call("Appi/Index3_0/sendgift", "fromuid", me.getId(), "touid", her.getId(), "giftid", "1", "giftnum", "4");
        // The screen still shows 40 coins, but the server refuses this send; the recharge dialog
        // opens and the list stays at 2.
        send(chat, "还在吗");
        assertTrue(ShadowDialog.getLatestDialog() instanceof RechargeGoldDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, list(chat).getAdapter().getCount());

        // She blocks me, and then her own send to me is refused with a toast while her list keeps
        // its 1 row.
        call("Appi/Index3_0/lahei", "fromuid", her.getId(), "touid", me.getId());
        signIn(her);
        ChatActivity hers = chat(me);
        send(hers, "你好");
        assertEquals("黑名单无法聊天", toast());
        assertEquals(1, list(hers).getAdapter().getCount());
    }

    @Test
    public void olderHistoryLoadsOnPull() throws Exception {
        User me = newUser("小明", "1");
        User her = newUser("小红", "2");
        // Twelve texts are stored first; the chat shows the newest 10, 第3条 to 第12条, and the pull
        // loads the older 2 on top, oldest first.
        for (int i = 1; i <= 12; i++) {
            call("Appi/Index3_0/sendmsg", "fromuid", her.getId(), "touid", me.getId(), "content", "第" + i + "条",
                    "msg_type", "0", "voice_time", "0");
        }
        signIn(me);
        ChatActivity chat = chat(her);
        ListView lv = list(chat);
        assertEquals(10, lv.getAdapter().getCount());
        assertEquals("第3条", ((ChatMessage) lv.getAdapter().getItem(0)).getContent());
        pull(chat.findViewById(R.id.refreshView), false);
        assertEquals(12, lv.getAdapter().getCount());
        assertEquals("第1条", ((ChatMessage) lv.getAdapter().getItem(0)).getContent());
        assertEquals("第12条", ((ChatMessage) lv.getAdapter().getItem(11)).getContent());
    }

    @Test
    public void followGiftAndProfileFromTheChatAndTheRowsThatOpenTheirScreens() throws Exception {
        User me = newUser("小明", "1");
        User her = newUser("小红", "2");
        signIn(her);
        ChatActivity chat = chat(me);
        TextView follow = (TextView) chat.findViewById(R.id.tvFollow);
        assertEquals("关注Ta", follow.getText().toString());
        // The label changes to 已关注 once the follow call is answered.
        follow.performClick();
        settle();
        assertEquals("已关注", follow.getText().toString());

        click(chat, R.id.imgGift);
        click(chat, R.id.imgGift); // tapped again while the list shows
        GridView gifts = (GridView) chat.findViewById(R.id.gvGift);
        // The first gift is chosen and sent; from 50 coins it leaves 40, and the gift line names
        // 玫瑰花x1.
        gifts.performItemClick(gifts.getChildAt(0), 0, 0);
        click(chat, R.id.tvSend);
        assertEquals("赠送成功", toast());
        assertEquals("秀币:40", text(chat, R.id.tvXiubi));
        assertTrue(text(chat, R.id.tvGiftMessage).contains("玫瑰花x1"));

        // ivRight opens the other user's home, with UID set to that user's id.
        chat.ivRight.performClick();
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(me.getId(), profile.getStringExtra(UserHomeActivity.UID));

        vip(me);
        signIn(me);
        // MainActivity is held through its controller so it can be paused and resumed at the end.
        ActivityController<MainActivity> control = screen(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        MainActivity main = control.get();
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.tabhost);
        tabs.setCurrentTab(1);
        settle();
        ListView rows = list(main);
        // Rows are keyed by notice type; the follow, gift and VIP notices are expected under types
        // 1, 2 and 3.
        Map<String, SxMessage> byType = new HashMap<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            SxMessage row = (SxMessage) rows.getAdapter().getItem(i);
            byType.put(row.getNotice_type(), row);
        }
        assertEquals("小红关注了你", byType.get("1").getContent());
        assertEquals("小红送给你玫瑰花x1", byType.get("2").getContent());
        assertEquals("您已成功开通了30天VIP", byType.get("3").getContent());
        // Before any row is opened the badge is expected at 4.
        assertEquals("4", badge(tabs).getText().toString());
        // A row without a send time goes last when the list is sorted again.
        byType.get("1").setSendtime(null);
        ((android.widget.BaseAdapter) rows.getAdapter()).notifyDataSetChanged();
        assertEquals(byType.get("1"), rows.getAdapter().getItem(rows.getAdapter().getCount() - 1));
        // screens[type - 1] gives the screen each notice type opens: type 1 opens
        // FollowMessageActivity and type 3 SystemMessageActivity.
        String[] screens = {FollowMessageActivity.class.getName(), GiftMessageActivity.class.getName(),
                SystemMessageActivity.class.getName(), WuyongnvActivity.class.getName()};
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            rows.performItemClick(row(rows, i), i, 0);
            String type = ((SxMessage) rows.getAdapter().getItem(i)).getNotice_type();
            assertEquals(screens[Integer.parseInt(type) - 1], started(main));
        }

        FollowMessageActivity fans = open(FollowMessageActivity.class);
        ListView fanList = list(fans);
        // Each detail list holds the one follow, gift or system notice made above; follow and gift
        // rows open the sender's home.
        assertEquals(1, fanList.getAdapter().getCount());
        fanList.performItemClick(row(fanList, 0), 0, 0);
        assertEquals(UserHomeActivity.class.getName(), started(fans));
        GiftMessageActivity got = open(GiftMessageActivity.class);
        ListView giftList = list(got);
        assertEquals(1, giftList.getAdapter().getCount());
        giftList.performItemClick(row(giftList, 0), 0, 0);
        assertEquals(UserHomeActivity.class.getName(), started(got));
        SystemMessageActivity system = open(SystemMessageActivity.class);
        ListView notices = (ListView) system.findViewById(R.id.systemListview);
        assertEquals(1, notices.getAdapter().getCount());

        // Back on the tab: the list is read again and the rows just seen count as read.
        control.pause().resume();
        settle();
        // The badge falls from 4 to 1 after the detail screens were seen.
        assertEquals("1", badge(tabs).getText().toString());
    }

    /** The device reports the screen as the top one of the running task. */
    static void onTop(Activity screen) {
        // setTasks on the ActivityManager shadow makes the app see this screen as the top activity
        // of its running task.
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = screen.getComponentName();
        android.app.ActivityManager system = (android.app.ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(system).setTasks(Collections.singletonList(task));
    }

    /** The push service delivers the stand-in's last custom message for the user. */
    void deliverPush(User to) {
        // Takes the last push the server recorded for the user and sends it as the push SDK's
        // message broadcast, with notification id 7, which is checked later; get fails when the
        // user has no push.
        List<String> pushes = server.pushesFor(to.getId());
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.tordalor");
        push.putExtra(JPushInterface.EXTRA_EXTRA, pushes.get(pushes.size() - 1));
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "新消息");
        push.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        // idle runs the receivers on the main looper before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushShowsTheBannerThatOpensTheChatOrANotificationWhenTheAppIsClosed() throws Exception {
        User me = newUser("小明", "1");
        User her = newUser("小红", "2");
        signIn(me);
        MainActivity main = open(MainActivity.class);
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.tabhost);
        tabs.setCurrentTab(1);
        settle();
        ListView rows = list(main);
        onTop(main);

        call("Appi/Index3_0/sendmsg", "fromuid", her.getId(), "touid", me.getId(), "content", "晚上好", "msg_type", "0", "voice_time", "0");
        deliverPush(me);
        // The banner is visible 600 ms after the push and hidden again after five more seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View banner = main.findViewById(R.id.llMessage);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("小红", text(main, R.id.tvMessageName));
        assertEquals("晚上好", text(main, R.id.tvMessageContent));
        banner.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(her.getId(), open.getStringExtra("uid"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, banner.getVisibility());
        // The list merges the pushes by conversation: a new row first, then its unread count grows.
        SxMessage row = (SxMessage) rows.getAdapter().getItem(0);
        assertEquals("1", row.getUnread());
        call("Appi/Index3_0/sendmsg", "fromuid", her.getId(), "touid", me.getId(), "content", "还在吗", "msg_type", "0", "voice_time", "0");
        deliverPush(me);
        // The same row object stays first and is updated in place: 2 unread, the newest content,
        // and a badge of 3.
        assertEquals(row, rows.getAdapter().getItem(0));
        assertEquals("2", row.getUnread());
        assertEquals("还在吗", row.getContent());
        assertEquals("3", badge(tabs).getText().toString());

        // With every screen closed (no task of the app runs) the push becomes a notification that
        // opens the 消息 tab.
        AppContext.getActivityManager().popAllActivityExceptOne(null);
        // An empty task list makes the app look closed, so the third push becomes a notification
        // with id 7.
        shadowOf((android.app.ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.<android.app.ActivityManager.RunningTaskInfo>emptyList());
        call("Appi/Index3_0/sendmsg", "fromuid", her.getId(), "touid", me.getId(), "content", "睡了吗", "msg_type", "0", "voice_time", "0");
        deliverPush(me);
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification note = shadowOf(nm).getNotification(7);
        // The notification's PendingIntent is unwrapped to its saved intent, which must open
        // MainActivity.
        Intent tap = shadowOf(note.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        MainActivity reopened = screen(MainActivity.class, tap).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((FragmentTabHost) reopened.findViewById(R.id.tabhost)).getCurrentTab());
        // The tab is checked again after 100 ms so that a delayed switch cannot move it off 消息.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, ((FragmentTabHost) reopened.findViewById(R.id.tabhost)).getCurrentTab());

        // A tapped notification starts MainActivity while a user is saved; once userinfo is
        // cleared the same broadcast starts WelcomeActivity.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.tordalor");
        RuntimeEnvironment.getApplication().sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        SpUtils.saveObj2SP(RuntimeEnvironment.getApplication(), null, "userinfo");
        RuntimeEnvironment.getApplication().sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactFieldsAreForVipsOnly() throws Exception {
        User me = newUser("小明", "1");
        User her = newUser("小红", "2");
        // Her phone and WeChat id are stored on the server first.
        call("Appi/Index3_0/Mylxfs", "uid", her.getId(), "mob", "13800000000", "weixin", "xiaohong88");
        signIn(me);
        ChatActivity chat = chat(her);
        chat.findViewById(R.id.tvSeeMob).performClick();
        // Without VIP, asking for her phone shows a refusal dialog that leads to recharge; after
        // the upgrade the dialogs show her WeChat id and phone.
        assertEquals("没有VIP权限无法查看对方手机号码", dialogText(R.id.tvMessage));
        clickInDialog(R.id.tvOk);
        assertEquals(AtyRechargeCenter.class.getName(), started(chat));

        signIn(vip(me));
        chat = chat(her);
        chat.findViewById(R.id.tvSeeWechat).performClick();
        assertEquals("xiaohong88", dialogText(R.id.tvMessage));
        chat.findViewById(R.id.tvSeeMob).performClick();
        assertEquals("13800000000", dialogText(R.id.tvMessage));
    }

    @Test
    public void assistantShowsItsTipsAndLinks() throws Exception {
        signIn(newUser("小明", "1"));
        WuyongnvActivity mishu = open(WuyongnvActivity.class);
        assertEquals("秀秀小秘书", mishu.tvTitle.getText().toString());
        assertTrue(text(mishu, R.id.tvStart).startsWith("欢迎来到缘来"));
        assertEquals("会让更多人认识你哦~", text(mishu, R.id.tvEnd));
        // links[i] pairs with screens[i], so header and info both open AtyUserInfoDetails, phone
        // opens AtyBindPhone and video opens VideoAuthenActivity.
        int[] links = {R.id.tvHeader, R.id.tvInfo, R.id.tvPhone, R.id.tvVideo};
        Class<?>[] screens = {AtyUserInfoDetails.class, AtyUserInfoDetails.class, AtyBindPhone.class, VideoAuthenActivity.class};
        for (int i = 0; i < links.length; i++) {
            mishu.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), started(mishu));
        }
    }
}
