/*
 * Covers the start screen: the delayed reveal of Start and Store, the launch report to the server,
 * the store link, the rating prompt over repeated launches and the policy link from two screens.
 * Robolectric gives each test fresh preferences, so the launch counting behind the prompt starts
 * at zero in every test.
 */
package com.rb.makemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTest {

    @Test
    public void startScreenShowsStartAndStoreAfterFiveSecondsAndReportsTheLaunch() throws Exception {
        Framework start = launch();
        assertNotNull(SavedNotes.alertNote);
        // Start is hidden right after launch and shows only once waitFor has let the looper clock
        // run on.
        assertEquals(View.INVISIBLE, start.btn_start.getVisibility());
        waitFor(() -> start.btn_start.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, start.btn_store.getVisibility());
        assertEquals(View.GONE, start.progress.getVisibility());
        waitFor(() -> {
            try {
                // The report shows up in the server log as the page name followed by its fields.
                return Files.readString(SERVER_LOG.toPath()).contains("stats.php {app=2stdo");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void storeOpensTheStorePage() {
        launch().btn_store.performClick();
        Intent store = nextIntent();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", store.getDataString());
    }

    /** Launches the app and tells whether a new rating prompt shows. */
    private static boolean launchPrompts() {
        // A prompt counts as new only if the latest alert dialog has changed, so an earlier dialog
        // that is still showing is not counted again.
        Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        launch();
        Dialog after = ShadowAlertDialog.getLatestAlertDialog();
        return after != before && after.isShowing();
    }

    @Test
    public void thirdLaunchAsksForARatingLaterAsksAgainAndNoNeverAgain() {
        assertFalse(launchPrompts());
        assertFalse(launchPrompts());
        assertTrue(launchPrompts());
        // The neutral button closes the prompt, and the prompt returns on the third launch after
        // that.
        tapDialog(android.R.id.button3);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(launchPrompts());
        assertFalse(launchPrompts());
        assertTrue(launchPrompts());
        // The negative button ends the prompts for good and, as the null intent shows, opens
        // nothing.
        tapDialog(android.R.id.button2);
        for (int i = 0; i < 4; i++) assertFalse(launchPrompts());
        assertNull(nextIntent());
    }

    @Test
    public void rateNowOpensTheMarketAndAsksNoMore() {
        launchPrompts();
        launchPrompts();
        assertTrue(launchPrompts());
        // The positive button opens the app's market page, and the prompt never returns.
        tapDialog(android.R.id.button1);
        Intent market = nextIntent();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.rb.makemoney", market.getDataString());
        for (int i = 0; i < 4; i++) assertFalse(launchPrompts());
    }

    @Test
    public void rateNowWithNoStoreInstalledAsksNoMore() {
        // With activity checking on, the market intent has no activity to resolve to, yet the
        // prompt must still stop.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        launchPrompts();
        launchPrompts();
        assertTrue(launchPrompts());
        tapDialog(android.R.id.button1);
        for (int i = 0; i < 4; i++) assertFalse(launchPrompts());
    }

    @Test
    public void policyLinksOpenThePolicyPage() throws Exception {
        launch().btn_start.performClick();
        next(MainActivity.class).findViewById(R.id.policy).performClick();
        assertPolicyPage(nextIntent());
        // The same link from Homescreen, reached through a fresh sign-up.
        signUp().findViewById(R.id.policy).performClick();
        assertPolicyPage(nextIntent());
    }

    private static void assertPolicyPage(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://app-host.example/makemoney/policy/", intent.getDataString());
    }
}
