/*
 * Covers a user's own photos, videos and video verification. It exercises the uploads through
 * AtyUpLoadPhoto, AtyUpLoadVideo and VideoAuthenActivity, the owner's lists with delete, and the
 * coin price others see. It also checks how review results show to the owner and to another user.
 * A screen that starts another for a result is driven by hand: the started intent is read from the
 * shadow, the child activity is built, and its result is fed back with receiveResult. record does
 * this for RecordVideoActivity after registering a back camera, a 480P profile and a surface.
 */
package com.tordalor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tordalor.activity.AtyBindPhone;
import com.tordalor.activity.AtyMyPhoto;
import com.tordalor.activity.AtyMyPriViewVideo;
import com.tordalor.activity.AtyMyVideo;
import com.tordalor.activity.AtyUpLoadPhoto;
import com.tordalor.activity.AtyUpLoadVideo;
import com.tordalor.activity.AtyUserShow;
import com.tordalor.activity.AtyUserVideo;
import com.tordalor.activity.RealManActivity;
import com.tordalor.activity.UserHomeActivity;
import com.tordalor.activity.VideoAuthenActivity;
import com.tordalor.bean.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import jsd.lib.photoselector.GalleryActivity;
import jsd.lib.widget.video.RecordVideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Own photos and videos: upload, list, delete and the price others pay for the private ones. */
public class PersonalMediaTest extends JobTestBase {

    private JsonArray list(String path, User owner) throws Exception {
        // Fetches page 1 of the owner's list at path and returns its data array.
        return call(path, "uid", owner.getId(), "p", "1").getAsJsonArray("data");
    }

    /** Sets the price in the settings popup the screen opened and saves it. */
    private static void price(Activity a, String coins) {
        // ivRight2 opens the popup, etXiubi takes the coins and tvSave sends them; the 设置成功 toast
        // is required.
        a.findViewById(R.id.ivRight2).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.etXiubi)).setText(coins);
        pop.getContentView().findViewById(R.id.tvSave).performClick();
        settle();
        assertEquals("设置成功", toast());
    }

    @Test
    public void photosUploadDeleteAndPrice() throws Exception {
        User me = newUser("小红", "2");
        User other = newUser("阿强", "1");
        signIn(me);
        AtyMyPhoto mine = open(AtyMyPhoto.class, new Intent(RuntimeEnvironment.getApplication(), AtyMyPhoto.class)
                .putExtra(AtyMyPhoto.TYPE, "2"));
        assertEquals("我的照片", text(mine, R.id.tvTitle));
        GridView grid = (GridView) mine.findViewById(R.id.gvPhoto);
        // TYPE "2" opens the public list, "1" the private one; a new user's list is empty.
        assertEquals(0, grid.getAdapter().getCount());
        mine.findViewById(R.id.ivRight).performClick();
        // The intent is kept because the later receiveResult must name the request it answers.
        Intent upIntent = shadowOf(mine).getNextStartedActivityForResult().intent;

        AtyUpLoadPhoto up = open(AtyUpLoadPhoto.class, upIntent);
        assertEquals("上传公开照", text(up, R.id.tvTitle));
        // Text is checked before photos: with neither, 完成 asks for text; with text but no photo,
        // it asks for a photo.
        up.findViewById(R.id.btnComplete).performClick();
        assertEquals("写下此刻的想法", toast());
        type(up, R.id.etThinking, "周末去海边");
        up.findViewById(R.id.btnComplete).performClick();
        assertEquals("请选择照片上传", toast());
        RecyclerView cells = (RecyclerView) up.findViewById(R.id.gvPhoto);
        // RecyclerView makes child views only during layout, so it is measured and laid out before
        // getChildAt, and laid out again after the picks change its items.
        cells.measure(0, 0);
        cells.layout(0, 0, 600, 600);
        cells.getChildAt(0).findViewById(R.id.image).performClick();
        pick(up, picture("p1.jpg"), picture("p2.jpg"), picture("p3.jpg"));
        // Three picks make four cells, one more than the photos.
        assertEquals(4, cells.getAdapter().getItemCount());
        // A tap on the second photo shows the picks full screen there; 删除 drops it and 完成 hands back the rest.
        cells.layout(0, 0, 600, 600);
        cells.getChildAt(1).findViewById(R.id.image).performClick();
        Intent shown = shadowOf(up).getNextStartedActivityForResult().intent;
        assertEquals(GalleryActivity.class.getName(), shown.getComponent().getClassName());
        // The gallery opens at the tapped position, 1, so 删除 there drops p2.
        assertEquals(1, shown.getIntExtra("position", -1));
        // Copied as the intent's trip through the system would.
        shown.putStringArrayListExtra("select_result", new ArrayList<>(shown.getStringArrayListExtra("select_result")));
        GalleryActivity gallery = open(GalleryActivity.class, shown);
        View top = gallery.getWindow().getDecorView();
        assertTrue(clickText(top, "删除"));
        assertTrue(clickText(top, "完成"));
        assertTrue(gallery.isFinishing());
        ArrayList<String> rest = shadowOf(gallery).getResultIntent().getStringArrayListExtra("select_result");
        assertEquals(java.util.Arrays.asList(picture("p1.jpg"), picture("p3.jpg")), rest);
        // The result goes back with the original intent so it matches the request, along with a
        // fresh copy of the list; that leaves three cells, two photos plus one.
        shadowOf(up).receiveResult(shown, shadowOf(gallery).getResultCode(),
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(rest)));
        settle();
        assertEquals(3, cells.getAdapter().getItemCount());
        click(up, R.id.btnComplete);
        // The toast doubles as the failure message, so an unexpected one shows in the report.
        assertTrue(toast(), toast().startsWith("上传成功"));
        assertTrue(up.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(up).getResultCode());

        shadowOf(mine).receiveResult(upIntent, Activity.RESULT_OK, null);
        settle();
        // The two uploaded photos appear once the list screen gets RESULT_OK.
        assertEquals(2, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(0);
        assertEquals(AtyUserShow.class.getName(), started(mine));
        // A fresh row view from the adapter is used to reach imgDelete; 确定 removes the photo from
        // the grid and from the server.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgDelete).performClick();
        assertTrue(latestDialogTexts().contains("是否删除照片?"));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(1, list("Appi/Index3_0/opephoto", me).size());

        // The private photo is added straight on the server; priphoto with flag 1 and another
        // user's fromuid reports its price as needxb.
        call("Appi/Index3_0/UpPhoto", "uid", me.getId(), "title", "私房", "image", "/c.jpg", "uptype", "1");
        AtyMyPhoto priv = open(AtyMyPhoto.class, new Intent(RuntimeEnvironment.getApplication(), AtyMyPhoto.class)
                .putExtra(AtyMyPhoto.TYPE, "1"));
        assertEquals("我的私房照", text(priv, R.id.tvTitle));
        assertEquals(1, ((GridView) priv.findViewById(R.id.gvPhoto)).getAdapter().getCount());
        price(priv, "50");
        assertEquals("50", call("Appi/Index3_0/priphoto", "uid", me.getId(), "flag", "1", "fromuid", other.getId())
                .getAsJsonArray("data").get(0).getAsJsonObject().get("needxb").getAsString());
        // An empty price is still accepted, and the price read back becomes 200.
        price(priv, "");
        assertEquals("200", call("Appi/Index3_0/priphoto", "uid", me.getId(), "flag", "1", "fromuid", other.getId())
                .getAsJsonArray("data").get(0).getAsJsonObject().get("needxb").getAsString());
    }

    @Test
    public void videoRecordPreviewUploadDeleteAndPrice() throws Exception {
        User me = newUser("小红", "2");
        signIn(me);
        AtyMyVideo mine = open(AtyMyVideo.class);
        assertEquals("我的视频", text(mine, R.id.tvTitle));
        mine.findViewById(R.id.ivRight).performClick();
        assertEquals(AtyUpLoadVideo.class.getName(), started(mine));

        AtyUpLoadVideo up = open(AtyUpLoadVideo.class);
        up.findViewById(R.id.btnComplete).performClick();
        assertEquals("请先拍摄视频", toast());
        File storage = Environment.getExternalStorageDirectory();
        // registerStats takes total, free and available blocks; with 0 available the screen
        // refuses to record, and with 100000 of each it goes on.
        ShadowStatFs.registerStats(storage, 100, 0, 0);
        up.findViewById(R.id.imgVideo).performClick();
        assertEquals("剩余空间不够充足，请清理一下再试一次", toast());
        ShadowStatFs.registerStats(storage, 100000, 100000, 100000);
        up.findViewById(R.id.imgVideo).performClick();
        // The first try asks for three permissions, and a denied camera gives 授权失败; only once all
        // three are granted does the tap start the recorder that record drives.
        assertEquals(3, shadowOf(up).getLastRequestedPermission().requestedPermissions.length);
        up.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("授权失败", toast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        up.findViewById(R.id.imgVideo).performClick();
        record(up);

        // With a video recorded, the same imgVideo tap opens the preview instead.
        up.findViewById(R.id.imgVideo).performClick();
        assertFalse(follow(up, AtyMyPriViewVideo.class).isFinishing());

        up.findViewById(R.id.btnComplete).performClick();
        // With a video but no text, 完成 now asks for text.
        assertEquals("说点啥呗~", toast());
        type(up, R.id.etThinking, "我的第一个视频");
        click(up, R.id.btnComplete);
        assertEquals("上传成功，待审核", toast());
        assertTrue(up.isFinishing());
        JsonArray videos = list("Appi/Index3_0/videoList", me);
        assertEquals(1, videos.size());
        assertTrue(videos.get(0).getAsJsonObject().get("mp4").getAsString().endsWith(".mp4"));

        mine = open(AtyMyVideo.class);
        GridView grid = (GridView) mine.findViewById(R.id.gvVideo);
        assertEquals(1, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(0);
        Intent watch = shadowOf(mine).getNextStartedActivity();
        assertEquals(AtyUserVideo.class.getName(), watch.getComponent().getClassName());
        // The player gets the video's mp4 path as the third entry of info.
        assertEquals(videos.get(0).getAsJsonObject().get("mp4").getAsString(), watch.getStringArrayExtra("info")[2]);
        // AtyMyVideo has the same ivRight2 popup, so price works here too.
        price(mine, "80");
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgDelete).performClick();
        assertTrue(latestDialogTexts().contains("是否删除视频?"));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(0, list("Appi/Index3_0/videoList", me).size());
    }


    @Test
    public void verificationPhotoAndVideoGoToReview() throws Exception {
        User me = newUser("小红", "2");
        signIn(me);
        RealManActivity realMan = open(RealManActivity.class);
        assertEquals("真人认证", text(realMan, R.id.tvTitle));
        realMan.findViewById(R.id.llPhone).performClick();
        assertEquals(AtyBindPhone.class.getName(), started(realMan));
        realMan.findViewById(R.id.llVideo).performClick();
        assertEquals(VideoAuthenActivity.class.getName(), started(realMan));

        VideoAuthenActivity a = open(VideoAuthenActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvDesc).getVisibility());
        assertFalse(text(a, R.id.tvDesc).isEmpty());
        // Submitting with nothing picked keeps the screen open and leaves pass_status at "0".
        click(a, R.id.tvRight);
        assertFalse(a.isFinishing());
        assertEquals("0", pass(me).get("pass_status").getAsString());

        a.findViewById(R.id.imgPhoto).performClick();
        pick(a, picture("face.jpg"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgRePhoto).getVisibility());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.imgVideo).performClick();
        record(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgReVideo).getVisibility());
        a.findViewById(R.id.imgVideo).performClick();
        assertEquals(AtyMyPriViewVideo.class.getName(), started(a));

        // With photo and video in, the submission sets pass_status to "1" and stores an .mp4;
        // reopened, the screen shows imgVideoIsPass and hides tvRight while review is pending.
        click(a, R.id.tvRight);
        assertEquals("提交审核成功", toast());
        assertTrue(a.isFinishing());
        JsonObject pass = pass(me);
        assertEquals("1", pass.get("pass_status").getAsString());
        assertTrue(pass.get("pass_video").getAsString().endsWith(".mp4"));

        a = open(VideoAuthenActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgVideoIsPass).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tvRight).getVisibility());

        // After a rejection, re-record and submit show again, and llRenzhen stays hidden from
        // others.
        server.reviewVerification(me.getId(), false);
        a = open(VideoAuthenActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgReVideo).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvRight).getVisibility());
        User other = newUser("阿强", "1");
        assertEquals(View.GONE, herPage(other, me).findViewById(R.id.llRenzhen).getVisibility());

        server.reviewVerification(me.getId(), true);
        // herPage left the viewer signed in, so the owner signs in again before reopening her own
        // screen.
        signIn(me);
        a = open(VideoAuthenActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgVideoIsPass).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tvRight).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tvDesc).getVisibility());
        assertEquals(View.VISIBLE, herPage(other, me).findViewById(R.id.llRenzhen).getVisibility());
    }

    /** Her page as the viewer opens it. */
    private static UserHomeActivity herPage(User viewer, User her) {
        // Signing in replaces whoever was signed in before.
        signIn(viewer);
        return open(UserHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserHomeActivity.class)
                .putExtra(UserHomeActivity.UID, her.getId()));
    }

    private JsonObject pass(User u) throws Exception {
        return call("Appi/IndexApi3_0/videopass", "uid", u.getId()).getAsJsonObject("data");
    }

    /** Records a video in the RecordVideoActivity the screen started and hands it back to the screen. */
    static void record(Activity screen) throws Exception {
        Intent recordIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(RecordVideoActivity.class.getName(), recordIntent.getComponent().getClassName());

        // Camera 0 is registered as back-facing with a 480P profile, so the recorder has a camera
        // and a profile to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(
                30, CamcorderProfile.QUALITY_480P, 2, 2, 2000000, 30, 720, 480, 3, 96000, 48000, 1));
        RecordVideoActivity recorder = Robolectric.buildActivity(RecordVideoActivity.class, recordIntent).setup().get();
        SurfaceView surface = find(recorder.getWindow().getDecorView(), SurfaceView.class);
        // No real surface is made here, so each registered callback is told the surface exists
        // before 录制 is tapped.
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(surface.getHolder());
        }
        assertTrue(clickText(recorder.getWindow().getDecorView(), "录制"));
        // If 停止 can't be found, the last toast is the failure message.
        assertTrue(toast(), clickText(recorder.getWindow().getDecorView(), "停止"));
        assertTrue(recorder.isFinishing());
        Intent recorded = shadowOf(recorder).getResultIntent();
        File mp4 = (File) recorded.getSerializableExtra("RecordVideoActivity_file_path");
        // The result names a file; 2048 zero bytes are written so a non-empty file exists at that
        // path.
        try (FileOutputStream out = new FileOutputStream(mp4)) {
            out.write(new byte[2048]);
        }
        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The 8×8 frame is registered for the path before the result is delivered, so reading a
        // frame of the file while the screen handles the result gets it.
        ShadowMediaMetadataRetriever.addFrame(mp4.getPath(), 1, frame);
        shadowOf(screen).receiveResult(recordIntent, Activity.RESULT_OK, recorded);
        settle();
    }
}
