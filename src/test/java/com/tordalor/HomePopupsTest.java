/*
 * Robolectric tests that load the home fragment for a user and check which popups follow: a
 * version dialog, a daily picks screen, a screen to re-upload a refused avatar, and the daily
 * sign-in. Each test seeds users and server state, opens home, then drains the intents started
 * from main and asserts their class names in order. A started screen is built from its intent,
 * driven through its views, and closed with closed, so what it launches on destroy becomes the
 * next popup. refresh reloads the first page to replay the popup checks within one test.
 */
package com.tordalor;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tordalor.activity.AtyEveryDayRecommend;
import com.tordalor.activity.AtySignIn;
import com.tordalor.activity.FailUpLoadHeadActivity;
import com.tordalor.bean.User;
import com.tordalor.fragment.FmHome;
import com.tordalor.service.DownloadNetApiService;
import com.tordalor.widget.CheckVersionDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The popups after a 推荐 load: update, today's picks, the refused avatar, the daily sign-in. */
public class HomePopupsTest extends HomeTestBase {

    /** The device's media scanner, which Android asks about a camera's file:// output (it hands back the same file). */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * These overrides only satisfy the abstract ContentProvider contract and answer null or 0.
         */
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    /** Closes the finished screen as Android would and returns what its onDestroy started. */
    private static String closed(ActivityController<? extends Activity> c) {
        // Fails the test if the screen never asked to finish, rather than destroying it early.
        assertTrue(c.get().isFinishing());
        // Runs the lifecycle in Android's order; destroy comes last because onDestroy is where the
        // next screen is launched.
        c.pause().stop().destroy();
        return started(c.get());
    }

    private void refresh(FmHome home) {
        // Passing false reloads the page; the picks test passes true to load a further page
        // instead.
        pull(page(home, 0).getView(), false);
    }

    @Test
    public void aNewerVersionAsksToUpdateAndUpdateStartsTheDownload() throws Exception {
        User me = newUser("小明", "1");
        newUser("小红", "2");
        String apk = server.baseUrl() + "files/app-2.apk";
        // The published version must be newer than the installed one for the dialog to appear; its
        // notes and apk URL are checked below.
        server.publishVersion("2", "修复已知问题", apk);
        FmHome home = home(me);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CheckVersionDialog && dialog.isShowing());
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.tvInfo)).getText().toString());
        // Nothing is started while the dialog is open: the picks screen waits until it is
        // answered.
        assertTrue(drain(main).isEmpty());

        // Update closes the dialog, starts the download service with the apk URL under appUrl, and
        // only then lets the picks screen start.
        dialog.findViewById(R.id.tvUpDate).performClick();
        assertFalse(dialog.isShowing());
        Intent download = shadowOf(main).getNextStartedService();
        assertEquals(DownloadNetApiService.class.getName(), download.getComponent().getClassName());
        assertEquals(apk, download.getStringExtra("appUrl"));
        assertEquals(Arrays.asList("AtyEveryDayRecommend"), classes(drain(main)));

        // 取消 only closes it
        refresh(home);
        // A refresh shows the dialog again, so the cancel button can be checked on a fresh one.
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvCancle).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(drain(main).isEmpty());
    }

    @Test
    public void todaysPicksAreGreetedAllAtOnceThenTheSignInFollows() throws Exception {
        User me = newUser("小明", "1");
        User red = newUser("小红", "2");
        User blue = newUser("小兰", "2");
        newUser("阿强", "1");
        FmHome home = home(me);
        Intent picks = drain(main).get(0);
        assertEquals(AtyEveryDayRecommend.class.getName(), picks.getComponent().getClassName());
        // In the refused-avatar test this extra carries the old avatar URL; here it is empty.
        assertEquals("", picks.getStringExtra("avatar"));
        assertEquals("0", picks.getStringExtra("sign_in"));

        ActivityController<AtyEveryDayRecommend> c = screen(AtyEveryDayRecommend.class, picks);
        GridView gv = c.get().findViewById(R.id.gv);
        // The grid lists users created with 2, not 阿强, who was created with 1 like the viewer.
        assertEquals(Arrays.asList("小红", "小兰"), names(gv));
        // Commit greets every listed user at once; settle lets the request and its toast complete.
        c.get().findViewById(R.id.btnCommit).performClick();
        settle();
        assertEquals("打招呼成功", toast());
        // Closing the picks screen launches the sign-in.
        assertEquals(AtySignIn.class.getName(), closed(c));
        // Both picks count as greeted, so neither may be greeted again.
        assertFalse(mayGreet(me, red));
        assertFalse(mayGreet(me, blue));

        // Greeted today: the next load goes straight to the sign-in
        refresh(home);
        assertEquals(Arrays.asList("AtySignIn"), classes(drain(main)));

        // A further page brings no popup
        for (int i = 0; i < 10; i++) {
            newUser("小芳" + i, "2");
        }
        pull(page(home, 0).getView(), true);
        assertTrue(drain(main).isEmpty());
    }

    @Test
    public void aRefusedAvatarIsUploadedAgainFromTheGalleryOrTheCamera() throws Exception {
        User me = newUser("小明", "1");
        User her = newUser("小红", "2");
        String old = server.baseUrl() + "files/old.jpg";
        edit(me, "avatar", old);
        // Greets her beforehand so the picks screen is skipped and only the sign-in follows.
        call("Appi/IndexApi3_0/sendqdzh", "fromuid", me.getId(), "touids", her.getId(), "isql", "1");
        FmHome home = home(me);
        assertEquals(Arrays.asList("AtySignIn"), classes(drain(main)));

        // Once the server refuses the avatar, the next load opens the re-upload screen holding the
        // old avatar URL.
        server.refuseAvatar(me.getId());
        refresh(home);
        Intent again = drain(main).get(0);
        assertEquals(FailUpLoadHeadActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(old, again.getStringExtra("avatar"));
        ActivityController<FailUpLoadHeadActivity> c = screen(FailUpLoadHeadActivity.class, again);
        FailUpLoadHeadActivity aty = c.get();
        assertEquals("上传头像", text(aty, R.id.tvTitle));
        assertEquals("跳过", text(aty, R.id.tvRight));

        // From the gallery
        aty.findViewById(R.id.btnFile).performClick();
        File picked = new File(aty.getCacheDir(), "picked.jpg");
        // The picked file must exist and hold bytes before its path is handed back as the gallery
        // result.
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        pick(aty, picked.getPath());
        assertEquals("上传头像成功，等待审核", toast());
        assertEquals(AtySignIn.class.getName(), closed(c));
        String fromGallery = self(me, "avatar");
        // The new avatar is served from the server's files and differs from the refused one.
        assertTrue(fromGallery.startsWith(server.baseUrl() + "files/") && !fromGallery.equals(old));

        // Refused again, now with the camera: first there is none
        server.refuseAvatar(me.getId());
        refresh(home);
        c = screen(FailUpLoadHeadActivity.class, drain(main).get(0));
        aty = c.get();
        aty.findViewById(R.id.btnPic).performClick();
        // With no activity able to take a picture, the button only shows this toast.
        assertEquals("没有系统相机", toast());
        // Registers a camera for ACTION_IMAGE_CAPTURE so the second click can start it.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        aty.findViewById(R.id.btnPic).performClick();
        Intent shot = shadowOf(aty).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The output Uri points at a local file; writing bytes there stands for the photo before
        // RESULT_OK is delivered.
        Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(out.getPath()).toPath(), new byte[]{4, 5, 6});
        shadowOf(aty).receiveResult(shot, Activity.RESULT_OK, null);
        settle();
        assertEquals("上传头像成功，等待审核", toast());
        assertNotEquals(fromGallery, self(me, "avatar"));
        // What closing starts is ignored here and drained, leaving the queue empty for the final
        // check.
        closed(c);
        drain(main);

        // With the new avatar awaiting review, the load brings only the sign-in.
        refresh(home);
        assertEquals(Arrays.asList("AtySignIn"), classes(drain(main)));
    }

    @Test
    public void signingInGivesTheDaysCoinsOnceADay() throws Exception {
        User me = newUser("小明", "1");
        User her = newUser("小红", "2");
        signIn(me);
        AtySignIn first = open(AtySignIn.class);
        GridView days = first.findViewById(R.id.gvReworks);
        // Seven days are listed; the first is labelled day 1 and the seventh gives 50 coins.
        assertEquals(7, days.getCount());
        assertEquals("第1天", cell(days, 0, R.id.tvDays));
        assertEquals("获得50秀币", cell(days, 6, R.id.tvGoldCount));
        // Today's reward is 5 and tomorrow's is 10.
        assertEquals("5", text(first, R.id.tvTodayNum));
        assertEquals("10", text(first, R.id.tvNextDayNum));
        click(first, R.id.btnSignIn);
        assertEquals("签到成功！明天不见不散~", toast());
        assertTrue(first.isFinishing());
        // 55 is the balance before signing in plus today's 5, so it started at 50.
        assertEquals("55", self(me, "money"));

        AtySignIn second = open(AtySignIn.class);
        days = second.findViewById(R.id.gvReworks);
        View firstDay = days.getAdapter().getView(0, null, days);
        // After signing in, the first day's label is hidden and today's number moves to what was
        // tomorrow's, 10.
        assertEquals(View.INVISIBLE, firstDay.findViewById(R.id.tvDays).getVisibility());
        assertEquals("10", text(second, R.id.tvTodayNum));
        click(second, R.id.btnSignIn);
        // A second sign-in the same day is refused: the screen stays open and the balance is still
        // 55.
        assertEquals("今天已经签到过了", toast());
        assertFalse(second.isFinishing());
        assertEquals("55", self(me, "money"));

        // Signed in, picks greeted, avatar fine: a 推荐 load shows no popup
        call("Appi/IndexApi3_0/sendqdzh", "fromuid", me.getId(), "touids", her.getId(), "isql", "1");
        home(me);
        assertTrue(drain(main).isEmpty());
    }
}
