package com.tordalor;

import android.support.v4.app.FragmentTabHost;

import com.tordalor.bean.User;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;

/** After a login, MainActivity shows its four tabs, and each of them opens. */
public class MainScreenTest extends JobTestBase {

    @Test
    public void everyTabOpens() throws Exception {
        User me = newUser("小明", "1");
        signIn(me);
        MainActivity main = open(MainActivity.class);
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.tabhost);
        for (int i = 0; i < 4; i++) {
            tabs.setCurrentTab(i);
            settle();
            assertNotNull(main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()));
        }
    }
}
