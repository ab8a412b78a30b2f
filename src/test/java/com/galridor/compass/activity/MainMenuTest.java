/*
 * Checks that the main menu asks for location and phone-state permissions when it starts and that
 * three of its buttons open the compass, tools and route screens. open builds a new menu for each
 * button, clicks the button, and builds the started screen from the captured intent.
 */
package com.galridor.compass.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.galridor.compass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /** Taps the main menu's button and starts the screen it asks for. */
    private static Activity open(int button, Class<? extends Activity> screen) {
        HanoiActivity menu = Robolectric.buildActivity(HanoiActivity.class).setup().get();
        // The menu asks for what the screens without their own request use.
        assertArrayEquals(new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE },
                shadowOf(menu).getLastRequestedPermission().requestedPermissions);
        menu.findViewById(button).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(screen, next).setup().get();
        // The opened screen did not close itself while being set up from the menu's intent.
        assertFalse(opened.isFinishing());
        return opened;
    }

    @Test
    public void mainMenuOpensTheCompassTheToolsAndTheRouteScreen() {
        CompassNewActivity compass = (CompassNewActivity) open(R.id.btn_compass, CompassNewActivity.class);
        // The compass screen hosts CompassFragment in its frag_compass slot.
        assertEquals(CompassFragment.class, compass.getSupportFragmentManager()
                .findFragmentById(R.id.frag_compass).getClass());
        open(R.id.btn_tools, ToolsSetupActivity.class);
        open(R.id.btn_route, VeDuongDiActivity.class);
    }
}
