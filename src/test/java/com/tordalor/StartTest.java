/*
 * Runs the launch path under Robolectric: the welcome activity is built, the main looper is
 * advanced past its delay, and the next started activity is read from its shadow. The stored
 * firstuse flag decides whether the guide comes before the login/register choice.
 */
package com.tordalor;

import android.content.Intent;
import android.os.Looper;

import com.tordalor.activity.AtyGuide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import jsd.lib.utils.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: splash, the guide on first use, then the login/register choice (whose buttons AccountsTest follows). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Advancing the main looper by 1100 ms lets the welcome screen's delayed step run, after which
     * the screen must be finishing.
     */
    private static Intent splashLeadsTo(WelcomeActivity welcome) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsGuideThenLoginRegisterChoice() {
        Intent next = splashLeadsTo(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        assertEquals(AtyGuide.class.getName(), next.getComponent().getClassName());

        AtyGuide guide = Robolectric.buildActivity(AtyGuide.class, next).setup().get();
        guide.findViewById(R.id.tvJump).performClick();
        assertEquals(LoginRegisterActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterStartGoesStraightToTheLoginRegisterChoice() {
        // Setting firstuse to true before launch marks the app as already used, so the guide is
        // skipped.
        SpUtils.putBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "firstuse", true);
        Intent next = splashLeadsTo(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        assertEquals(LoginRegisterActivity.class.getName(), next.getComponent().getClassName());
    }
}
