package com.tordalor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordalor.activity.ChatActivity;
import com.tordalor.api.NetHelper;
import com.tordalor.bean.User;
import com.tordalor.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;

import jsd.lib.utils.SpUtils;
import jsd.lib.widget.refreshlayout.SwipyRefreshLayout;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a fresh backend stand-in per test that the app points at, users made
 * through its endpoints, a way to wait for the app's requests to come back, and the taps, pulls
 * and look-ups on screens and dialogs that the job tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();
    /** A test, or the host's reset after it, still running after this long is taken as hung. */
    private static final long HANG_MS = 240000;
    /**
     * A daemon thread, so the timer never keeps the JVM alive on its own.
     */
    private static final Timer WATCHDOG = new Timer("hang watchdog", true);
    private static TimerTask hang;
    protected StubServer server;

    /** From now on, HANG_MS without a next call prints the threads and ends the run. */
    private static synchronized void watch() {
        // Only one deadline is armed at a time; each call restarts it.
        if (hang != null) {
            hang.cancel();
        }
        hang = new TimerTask() {
            @Override
            public void run() {
                System.err.println("Hung for " + HANG_MS / 1000 + " s; the threads:");
                for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                    System.err.println(t.getKey());
                    for (StackTraceElement e : t.getValue()) {
                        System.err.println("\tat " + e);
                    }
                }
                System.err.flush();
                try {
                    Thread.sleep(3000); // lets surefire pass the lines on before the end
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // halt skips shutdown hooks, so a hung thread can't hold up the exit; the exit
                // status is 3.
                Runtime.getRuntime().halt(3);
            }
        };
        WATCHDOG.schedule(hang, HANG_MS);
    }

    @Before
    public void startServer() throws Exception {
        // The deadline starts at the beginning of each test.
        watch();
        server = new StubServer();
        // Port 0 takes any free port, so each test gets its own server.
        server.start(0);
        // Every request the app makes in this test goes to this test's server.
        NetHelper.setBaseUrl(server.baseUrl());
    }

    /** Closes the screens the test opened, so none of them hears a later test's events. */
    @After
    public void closeScreensAndServer() {
        // The screens close last-opened first.
        Collections.reverse(SCREENS);
        for (ActivityController<?> screen : SCREENS) {
            screen.close();
        }
        SCREENS.clear();
        server.stop();
        // Re-armed, so a hang in the host's reset between tests is caught as well.
        watch();
    }

    /** Runs the main looper until no request of the app is in flight and nothing is pending. */
    protected static void settle() {
        try {
            // Reads NetHelper's private static CLIENT to count the calls still in flight.
            Field field = NetHelper.class.getDeclaredField("CLIENT");
            field.setAccessible(true);
            OkHttpClient client = (OkHttpClient) field.get(null);
            // Waits at most 10 s, then returns without failing; the test's own asserts then show
            // what is missing.
            long end = System.currentTimeMillis() + 10000;
            do {
                shadowOf(Looper.getMainLooper()).idle();
                // The pause lets OkHttp's threads finish and post their results back to the main
                // looper.
                Thread.sleep(20);
            } while ((client.dispatcher().runningCallsCount() > 0
                    || !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < end);
            // Runs what the last responses posted.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets requests come back and the views lay out (MainActivity shows 首页 50 ms after it starts). */
    protected static void frame() {
        // The first 100 ms lets delayed posts, such as the 50 ms one for 首页, run before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        settle();
        // The second 100 ms lets the layout and the posts made after the responses run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Pulls the refresh layout in root down (refresh) or, after scrolling to the end, up (next page). */
    protected static void pull(View root, boolean up) {
        SwipyRefreshLayout layout = root.findViewById(R.id.refreshView);
        AbsListView list = null;
        // Takes the last AbsListView child; if there is none, the scroll below throws
        // NullPointerException.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof AbsListView) {
                list = (AbsListView) layout.getChildAt(i);
            }
        }
        // The list is first scrolled to the end the pull starts from
        for (int i = 0; i < 20 && list.canScrollVertically(up ? 1 : -1); i++) {
            list.scrollListBy(up ? 500 : -500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The lists scroll to a page they load with smoothScrollToPosition, and Robolectric draws a
        // frame at once whenever one is asked for: a scroll that can't reach its row would ask on and
        // on inside idle(). So while the page loads, a frame comes only each time the clock moves,
        // and the scroll is then stopped.
        ShadowChoreographer.setPaused(true);
        // y going from 200 to 20 drags up, which loads the next page; 20 to 200 drags down, which
        // refreshes.
        float from = up ? 200 : 20, to = up ? 20 : 200;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, to, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, to, 0));
        // Moves the clock by 25 × 20 ms = 500 ms and settles after each step.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            settle();
        }
        // Stops the smooth scroll before frames resume; otherwise the endless frame requests would
        // start again.
        list.smoothScrollBy(0, 0);
        ShadowChoreographer.setPaused(false);
    }

    /** POSTs a form to the stand-in as the app would and returns the envelope. */
    protected JsonObject call(String path, String... keysAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        // Only values are URL-encoded, not keys. An odd number of arguments throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        // A non-2xx reply makes getInputStream throw IOException.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The "\\A" delimiter reads the whole body as one token; an empty body throws
            // NoSuchElementException.
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** Quick-registers a user through the stand-in and returns it, logged in (login2). */
    protected User newUser(String nickname, String sex) throws Exception {
        // Every user is 25 with no avatar and pid "0".
        JsonObject reg = call("Appi/IndexApi3_0/reg", "nickname", nickname, "sex", sex, "age", "25", "avatar", "", "pid", "0");
        User made = new Gson().fromJson(reg.get("data"), User.class);
        // The login gives the full user that the app keeps, which the registration reply is not
        // relied on for.
        JsonObject login = call("Appi/Index3_0/login2", "login", made.getUser_login(), "pass", made.getUser_pass());
        return new Gson().fromJson(login.get("data"), User.class);
    }

    /** Buys VIP through a paid order and returns the user as a login now gives it, with the new rank. */
    protected User vip(User u) throws Exception {
        call("Appi/Index3_0/payApi", "uid", u.getId(), "accountType", "1", "accountId", "1", "accountForm", "1");
        // The server marks the user's last order paid; it must report success.
        assertTrue(server.markPaid(server.lastOrderId(u.getId())));
        JsonObject login = call("Appi/Index3_0/login2", "login", u.getUser_login(), "pass", u.getUser_pass());
        User again = new Gson().fromJson(login.get("data"), User.class);
        assertEquals("1", again.getUser_rank());
        return again;
    }

    /** A field of the user's own profile as the stand-in's perShow gives it. */
    protected String self(User u, String key) throws Exception {
        return call("Appi/Index3_0/perShow", "uid", u.getId()).getAsJsonObject("data").get(key).getAsString();
    }

    /** Keeps the user as the signed-in one, as LoginActivity does after a login. */
    protected static void signIn(User user) {
        // The app reads the signed-in user from the "userinfo" key.
        SpUtils.saveObj2SP(RuntimeEnvironment.getApplication(), user, "userinfo");
    }

    /** What the app keeps under the key (the signed-in user under "userinfo"). */
    protected static Object saved(String key) {
        return SpUtils.getObjFromSp(RuntimeEnvironment.getApplication(), key);
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return screen(type, intent).get();
    }

    /** Opens the screen the given one started last. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** Builds and shows a screen that is closed after the test, and waits for its requests. */
    protected static <T extends Activity> ActivityController<T> screen(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        SCREENS.add(screen);
        // Waits for the requests the screen starts as it opens.
        settle();
        return screen;
    }

    /** Opens the chat with the user, as the user's page does. */
    protected static ChatActivity chat(User with) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("uid", with.getId());
        intent.putExtra("nick_name", with.getUser_nicename());
        return open(ChatActivity.class, intent);
    }

    /** Types the text into the chat and taps 发送. */
    protected static void send(ChatActivity chat, String text) {
        type(chat, R.id.etContent, text);
        click(chat, R.id.imgSend);
    }

    /** The class name of the activity that the given one started last, or null. */
    protected static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Runs the step with the app pointed at a closed loopback port, so its requests fail on the network. */
    protected void offline(Runnable step) {
        // Nothing listens on port 1, so every connection is refused.
        NetHelper.setBaseUrl("http://127.0.0.1:1/");
        try {
            step.run();
        } finally {
            // Points the app back at the server even if the step throws.
            NetHelper.setBaseUrl(server.baseUrl());
        }
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A picture as the gallery leaves it on the device. */
    protected static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file.getAbsolutePath();
    }

    /** Answers the activity's last started-for-result intent as the gallery would. */
    protected static void pick(Activity a, String... paths) {
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent data = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(paths)));
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, data);
        settle();
    }

    /** Clicks the view showing the given text inside root. */
    protected static boolean clickText(View root, String label) {
        // Depth-first; clicks only the first match and stops there.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            root.performClick();
            settle();
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The texts under root, each followed by "|". */
    private static String texts(View root) {
        if (root instanceof TextView) {
            // TextView subclasses such as buttons count; other leaf views add nothing.
            return ((TextView) root).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The texts the latest dialog shows, each followed by "|". */
    protected static String latestDialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return texts(d.getWindow().getDecorView());
    }

    /** The first view of the type inside root, or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        // root itself counts, and the search is depth-first in child order.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    protected static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** The text of a view in cell i as the list draws it. */
    protected static String cell(AdapterView<?> list, int i, int id) {
        // The adapter builds a new view with a null convertView, so it shows the data, not the row
        // on screen.
        View cell = list.getAdapter().getView(i, null, list);
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        // null if no toast was shown.
        return ShadowToast.getTextOfLatestToast();
    }
}
