/*
 * Robolectric tests that drive the compass app's main menu into its feedback, store, exit and
 * update screens and check the intents each button fires. A loopback AdsServer, started once for
 * the class, answers version queries. Before each test the app is reset to unregistered, with
 * version 1.0 served and no server URL. Only the update test points the app at the server, through
 * the compass.ads.url system property. Each test builds HanoiActivity, clicks a control and reads
 * the next started intent through next(), which consumes it, so the order of clicks and reads
 * matters.
 */
package com.galridor.compass.activity;

import static com.galridor.compass.activity.AccountTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galridor.compass.R;
import com.galridor.view.AdmodBanner;
import com.galridor.xmeasure.commons.Constants;
import com.galridor.xmeasure.commons.FileUtil;
import com.th.mbstorelib.ListProductFragment;
import com.th.mbstorelib.ShopActivity;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.AdsServer;

@RunWith(RobolectricTestRunner.class)
public class StoreAndAdsTest {
    /**
     * Shared by all tests in the class; its versions map holds the version the server reports per
     * app key and is overwritten before each test.
     */
    private static AdsServer ads;

    @BeforeClass
    public static void startServer() throws Exception {
        ads = new AdsServer();
        // Port 0 lets the system pick a free loopback port, read back later through getPort.
        ads.start(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
    }

    /** Points the app at the server; the tests that don't wait for its answers leave it unset. */
    private static void useServer() {
        // Built from the port picked in startServer, so it only works after that has run.
        System.setProperty("compass.ads.url", "http://127.0.0.1:" + ads.getPort() + "/");
    }

    @AfterClass
    public static void forgetServer() {
        // Clears the URL so the property does not outlive this class in the same JVM.
        System.clearProperty("compass.ads.url");
    }

    /** An unregistered app, the installed version as the latest. */
    @Before
    public void freeVersion() {
        System.clearProperty("compass.ads.url");
        // Removing the registration file makes the app start unregistered, which the banner test
        // relies on.
        FileUtil.deleteFile(Constants.FILE_NAME_DANGKY, RuntimeEnvironment.getApplication());
        // A static field is not rebuilt with each activity, so the flag is cleared here rather
        // than carried over from the previous test.
        HanoiActivity.readyToPurchase = false;
        ads.versions.put("compass", "1.0");
    }

    private static Intent next(Activity activity) {
        // Returns and removes the oldest intent started from the activity, or null when none was
        // started; a second call sees the next one.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the main menu, taps the button and starts the screen it opens. */
    private static <T extends Activity> T openFromMenu(int button, Class<T> screen) {
        // setup() takes the menu through create, start, resume and visible.
        HanoiActivity menu = Robolectric.buildActivity(HanoiActivity.class).setup().get();
        // The menu's own permission request is not the screen's.
        shadowOf(menu).clearNextStartedActivities();
        menu.findViewById(button).performClick();
        Intent open = next(menu);
        // Fails early when the button opens a different screen, before the intent is reused to
        // build it.
        assertEquals(screen.getName(), open.getComponent().getClassName());
        // Feeding the sent intent back in gives the screen the extras it would get on a device.
        return Robolectric.buildActivity(screen, open).setup().get();
    }

    @Test
    public void feedbackIsMailedOrRatedFromTheMainMenu() {
        FeedbackActivity feedback = openFromMenu(R.id.btn_feedback, FeedbackActivity.class);
        View send = feedback.findViewById(R.id.btn_send_feedback);

        // With no option checked, sending starts nothing.
        send.performClick();
        assertNull(next(feedback));

        ((RadioButton) feedback.findViewById(R.id.option2)).setChecked(true);
        send.performClick();
        // Option 2 wraps a mail in a chooser; the mail itself rides in EXTRA_INTENT.
        Intent chooser = next(feedback);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("[Remarks]Compass", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        ((RadioButton) feedback.findViewById(R.id.option5)).setChecked(true);
        send.performClick();
        // Option 5 first tries the store app's URI.
        assertEquals("market://details?id=com.galridor.compass", next(feedback).getDataString());
        // A phone with no store app opens the listing in its browser.
        Intent listing = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.galridor.compass"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        shadowOf(feedback.getPackageManager()).addResolveInfoForIntent(listing, browser);
        // With activity checking on, starting an intent that nothing resolves throws, so the
        // market URI fails and only the listing registered for the browser can open.
        shadowOf(feedback.getApplication()).checkActivities(true);
        send.performClick();
        assertEquals(listing.getData(), next(feedback).getData());

        feedback.findViewById(R.id.btn_close_feedback).performClick();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void storeTabsListTheAppsAndOpenTheirPages() {
        ShopActivity shop = openFromMenu(R.id.btn_store, ShopActivity.class);
        FragmentTabHost tabs = (FragmentTabHost) shop.findViewById(R.id.tabhost);
        // The highlight tab is current on start; "all" is the second tab, index 1.
        assertEquals("highlight", tabs.getCurrentTabTag());
        View all = shadowOf(shadowOf(tabs).getSpecByTag("all")).getIndicatorAsView();
        assertEquals("Tất cả", ((TextView) all.findViewById(R.id.tab_label)).getText().toString());

        tabs.setCurrentTab(1);
        // Idling the main looper lets the tab switch commit and attach the fragment before its
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView products = ((ListProductFragment) shop.getSupportFragmentManager().findFragmentByTag("all")).getListView();
        assertEquals(7, products.getCount());
        assertEquals("GPS Status", products.getItemAtPosition(1));
        // Clicking the item at position 1 opens that app's store page.
        products.performItemClick(null, 1, 1);
        assertEquals("market://details?id=com.example.gps.viewer", next(shop).getDataString());
    }

    @Test
    public void leavingTheMainMenuShowsMoreApps() {
        HanoiActivity menu = Robolectric.buildActivity(HanoiActivity.class).setup().get();
        shadowOf(menu).clearNextStartedActivities();
        // Back from the main menu finishes it and also starts the more-apps screen.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        Intent open = next(menu);
        assertEquals(Main_DirectStore.class.getName(), open.getComponent().getClassName());

        // The same intent builds a fresh screen for each button, since each click finishes the
        // screen it was pressed on.
        Main_DirectStore end = Robolectric.buildActivity(Main_DirectStore.class, open).setup().get();
        end.findViewById(R.id.bubleLayout1).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", next(end).getDataString());
        assertTrue(end.isFinishing());

        end = Robolectric.buildActivity(Main_DirectStore.class, open).setup().get();
        end.findViewById(R.id.bubleLayout2).performClick();
        // The second bubble starts nothing and only closes the screen.
        assertNull(next(end));
        assertTrue(end.isFinishing());
    }

    @Test
    public void unregisteredBannerStaysHiddenWhenNoAdLoads() {
        HanoiActivity menu = Robolectric.buildActivity(HanoiActivity.class).setup().get();
        AdmodBanner banner = new AdmodBanner(menu);
        // No server URL is set in this test, so the ad load fails.
        banner.show(true);
        // Were it showing, the failed load hides it again.
        banner.setVisibility(View.VISIBLE);
        // Runs the posted failure handling, which must hide the forced-visible banner.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void startUpChecksTheVersionAndOffersTheUpdate() throws Exception {
        useServer();
        // The server reports 1.1 against the installed 1.0, so start-up must offer the update.
        ads.versions.put("compass", "1.1");
        HanoiActivity menu = Robolectric.buildActivity(HanoiActivity.class).setup().get();
        // The dialog appears only after the server answers, so the test waits on AccountTest's
        // await with the dialog check rather than idling once.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Đã có bản mới version: 1.1", shadowOf(update).getTitle().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.galridor.compass", next(menu).getDataString());
    }
}
