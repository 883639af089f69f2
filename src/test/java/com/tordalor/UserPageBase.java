package com.tordalor;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordalor.activity.UserHomeActivity;
import com.tordalor.bean.User;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Helpers of the user-page tests: content made through the stand-in's endpoints, coins, the owner's page and its action sheet. */
public abstract class UserPageBase extends JobTestBase {

    /** Uploads a file as the app's upload screens do and returns its URL. */
    String upload(String name) throws Exception {
        // Nano time keeps the boundary different between uploads.
        String boundary = "----b" + System.nanoTime();
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "Appi/Index3_0/upload").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            // One part named "file", whose content is the five bytes "bytes". Lines end in CRLF,
            // and the closing boundary carries the trailing "--".
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\nbytes\r\n--" + boundary + "--\r\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // The "\A" delimiter makes Scanner return the whole body as one token.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            JsonObject env = JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
            // Only the first entry of "data" is read; an empty array throws.
            return env.getAsJsonArray("data").get(0).getAsJsonObject().get("url").getAsString();
        }
    }

    /** The owner posts a photo (open or private) through the upload endpoints; returns its id. */
    String photo(User owner, boolean priv) throws Exception {
        JsonObject env = call("Appi/Index3_0/UpPhoto", "uid", owner.getId(), "image", upload("p.jpg"),
                "uptype", priv ? "1" : "0", "title", "我的照片");
        return env.getAsJsonArray("data").get(0).getAsJsonObject().get("photoid").getAsString();
    }

    void video(User owner) throws Exception {
        call("Appi/Index3_0/UpVideo", "uid", owner.getId(), "title", "我的视频", "image", upload("v.jpg"),
                "mp4", upload("v.mp4"));
    }

    int coins(User u) throws Exception {
        return call("Appi/Index3_0/perShow", "uid", u.getId()).getAsJsonObject("data").get("money").getAsInt();
    }

    JsonObject profile(User viewer, User owner) throws Exception {
        return call("Appi/IndexApi3_0/showUser", "fromuid", viewer.getId(), "touid", owner.getId()).getAsJsonObject("data");
    }

    /** The controller of the page home() opened last, to leave it as the user does. */
    static ActivityController<UserHomeActivity> lastHome;

    static UserHomeActivity home(User owner) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomeActivity.class);
        // The owner's id travels as the UID extra, and the page shows that user.
        intent.putExtra(UserHomeActivity.UID, owner.getId());
        lastHome = screen(UserHomeActivity.class, intent);
        return lastHome.get();
    }

    /** Picks the item with this label in the latest action sheet. */
    static void sheet(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The sheet's items are matched with equals against the adapter's own objects, so labels
        // must match exactly.
        ListView lv = find(d.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (label.equals(lv.getAdapter().getItem(i))) {
                // The click needs a row view, so a fresh one is taken from the adapter. settle()
                // lets the click's work run before returning.
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                settle();
                return;
            }
        }
        // A label missing from the sheet fails the test.
        throw new AssertionError("no " + label);
    }
}
