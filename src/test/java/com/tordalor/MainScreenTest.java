/*
 * Drives two starts that should both land on MainActivity: a typed phone-and-password login, and a
 * WelcomeActivity launch with a user already signed in. After the login, each of the four tabs is
 * selected in turn, and the test checks the class of the fragment that the fragment manager holds
 * under that tab's tag.
 */
package com.tordalor;

import android.os.Looper;
import android.support.v4.app.FragmentTabHost;

import com.tordalor.bean.User;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import jsd.lib.utils.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A login lands on MainActivity, whose four tabs each open; a saved user's start lands there too. */
public class MainScreenTest extends JobTestBase {

    @Test
    public void loginLandsOnMainAndEveryTabOpens() throws Exception {
        User me = newUser("小明", "1");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.etPhone, me.getUser_login());
        type(login, R.id.etPsw, me.getUser_pass());
        click(login, R.id.btnLogin);

        MainActivity main = follow(login, MainActivity.class);
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.tabhost);
        String[] fragments = {"FmHome", "FmMessage", "FmDynamic", "FmPersonal"};
        // Tab i must hold fragments[i], so tab 3 is FmPersonal.
        for (int i = 0; i < 4; i++) {
            tabs.setCurrentTab(i);
            settle();
            assertEquals(fragments[i], main.getSupportFragmentManager()
                    .findFragmentByTag(tabs.getCurrentTabTag()).getClass().getSimpleName());
        }
    }

    @Test
    public void savedUserStartsOnMain() throws Exception {
        signIn(newUser("小红", "2"));
        SpUtils.putBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "firstuse", true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Moves the main looper's clock on by 1.1 s, so work that the welcome screen delays by up
        // to that long runs before its started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(MainActivity.class.getName(), started(welcome));
    }
}
