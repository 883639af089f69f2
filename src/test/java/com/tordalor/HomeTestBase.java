package com.tordalor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.tordalor.bean.User;
import com.tordalor.fragment.FmHome;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the 首页 tests: the home tab of a signed-in user, its pages, cells and the device's location. */
abstract class HomeTestBase extends JobTestBase {
    /**
     * Set by home(); tests read the intents it started.
     */
    protected MainActivity main;

    /** The device's location, as the network provider reports it. */
    protected static void locate(double lat, double lng) {
        // Only the network provider's last location is set.
        Location loc = new Location(LocationManager.NETWORK_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, loc);
    }

    /** Opens MainActivity as the user and returns its 首页 tab with the lists loaded. */
    protected FmHome home(User me) {
        signIn(me);
        main = open(MainActivity.class);
        // frame() waits for 首页, which is shown 50 ms after start, and for its first loads.
        frame();
        return (FmHome) main.getSupportFragmentManager().findFragmentByTag("首页");
    }

    /** Taps the tab of the page (0 推荐, 1 附近, 2 视频, 3 排行) and returns its fragment. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T page(FmHome home, int pos) {
        int[] tabs = {R.id.llTuijian, R.id.llFujin, R.id.llShipin, R.id.llRank};
        home.getView().findViewById(tabs[pos]).performClick();
        frame();
        // The tag FragmentPagerAdapter gives its pages, "android:switcher:<pager id>:<position>";
        // null if that page was never made.
        return (T) home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + pos);
    }

    protected static <T extends View> T view(Fragment f, int id) {
        // The cast is unchecked; a wrong type fails with ClassCastException at the caller.
        return f.getView().findViewById(id);
    }

    /** The nicknames the list shows, in order. */
    protected static List<String> names(AdapterView<?> list) {
        return names(list, R.id.tvNickName);
    }

    protected static List<String> names(AdapterView<?> list, int id) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(cell(list, i, id));
        }
        return names;
    }

    /** Taps a cell of the list. */
    protected static void tap(AdapterView<?> list, int i) {
        // The position doubles as the row id. The view is a new one from the adapter, not the row
        // on screen.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        frame();
    }

    /** Everything the activity started since last asked, oldest first. */
    protected static List<Intent> drain(Activity activity) {
        List<Intent> all = new ArrayList<>();
        // Each intent read is removed, so a second drain right away returns an empty list.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            all.add(i);
        }
        return all;
    }

    protected static List<String> classes(List<Intent> intents) {
        List<String> names = new ArrayList<>();
        for (Intent i : intents) {
            // Keeps what follows the last dot: ".activity.AtyH5" becomes "AtyH5".
            names.add(i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        return names;
    }

    /** Sets fields of the user's profile through the stand-in (as AtyUserInfoDetails would). */
    protected void edit(User u, String... keysAndValues) throws Exception {
        // Puts uid first, then the caller's key and value pairs, which must come in even numbers.
        String[] kv = new String[keysAndValues.length + 2];
        kv[0] = "uid";
        kv[1] = u.getId();
        System.arraycopy(keysAndValues, 0, kv, 2, keysAndValues.length);
        call("Appi/Index3_0/useredit", kv);
    }

    /** Whether the stand-in still lets from greet to today. */
    protected boolean mayGreet(User from, User to) throws Exception {
        JsonObject r = call("Appi/IndexApi3_0/sendzh", "fromuid", from.getId(), "touid", to.getId());
        // Code 1 means the server accepted the greeting.
        return r.get("code").getAsInt() == 1;
    }
}
