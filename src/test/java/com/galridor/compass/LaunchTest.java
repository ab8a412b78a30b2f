/*
 * Drives the splash screen on Robolectric's paused main looper, whose clock moves only when the
 * test idles it. One test lets four seconds pass and checks the full bar, the started main menu
 * and the finishing splash. The other stops the splash first and shows that the hand-off waits
 * until the screen is shown again.
 */
package com.galridor.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galridor.compass.activity.HanoiActivity;
import com.galridor.thegioiphunu.utils.LaunchActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void splashFillsItsBarAndOpensTheMainMenu() {
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals("version: 1.0", ((TextView) splash.findViewById(R.id.version)).getText().toString());

        // Four seconds of looper time run every delayed step the splash posts within that span,
        // with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals(100, ((ProgressBar) splash.findViewById(R.id.progressBar)).getProgress());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HanoiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }

    @Test
    public void splashLeftBeforeItEndsOpensNothingUntilShownAgain() {
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        // Stopped before any time passes, so the idle below checks that the pending hand-off does
        // not fire while the screen is hidden.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        // Shown again, the splash needs another full four-second wait before it starts the menu.
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(HanoiActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
