/*
 * Checks credit amounts end to end. Each test signs up a new account, which starts at 8000
 * credits, acts on a reward or payout screen, then waits until the balance view shows the server's
 * new total. Rewards are 7 for a video, 10 for the 30-minute claim and 30 for the daily one, and a
 * 20 $ payout takes 7500. Double taps and early back presses check that a claim is given once, and
 * that it still lands when its screen is gone.
 */
package com.rb.makemoney;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CreditsTest extends AppTest {

    static void waitForBalance(Activity screen, int credits) throws InterruptedException {
        // The balance view shows the number followed by a space, so 8007 credits reads "8007 ".
        waitFor(() -> text(screen, R.id.currentpoints).equals(credits + " "));
    }

    /** The message of the dialog shown before the latest one. */
    static String previousDialogMessage() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Needs at least two dialogs; size - 2 is the one shown before the latest.
        return message(shown.get(shown.size() - 2));
    }

    @Test
    public void homescreenShowsTheServersBalance() throws Exception {
        waitForBalance(signUp(), 8000);
    }

    @Test
    public void watchingAVideoGivesSevenCredits() throws Exception {
        Homescreen home = signUp();
        waitForBalance(home, 8000);
        home.findViewById(R.id.btn_watchvideos).performClick();
        waitForDialog("Watch Video!");
        assertEquals("+7 credits", dialogMessage());
        assertEquals("+7 Credits", ShadowToast.getTextOfLatestToast());
        waitForBalance(home, 8007);
    }

    /**
     * The screen shows its reward as ready; two taps at once claim it once and the server refuses
     * the second; then the countdown runs.
     */
    static void claimOnceThenCountDown(Activity screen, int credits, String countdown) throws InterruptedException {
        waitForBalance(screen, 8000);
        waitFor(() -> text(screen, R.id.time).equals("GET " + credits + " CREDITS"));
        // Both taps come before any looper idle, so the first claim's reply is not in when the
        // second is sent.
        screen.findViewById(R.id.btn_get).performClick();
        screen.findViewById(R.id.btn_get).performClick();
        waitForDialog("Error");
        // The success dialog sits under the later "Error", hence previousDialogMessage.
        assertEquals("+" + credits + " credits", previousDialogMessage());
        waitForBalance(screen, 8000 + credits);
        // The prefix fits the first seconds of the wait: "29:5" matches 29:59 down to 29:50.
        waitFor(() -> text(screen, R.id.time).startsWith(countdown));
    }

    /**
     * A new user claims and leaves the screen before the server answers: the reward is given, and
     * no dialog is shown on the closed screen.
     */
    static void leaveBeforeTheClaimReturns(int button, Class<? extends Activity> screenClass, int credits) throws InterruptedException {
        // Uses a fresh account, because the first part of the test has already used this one's
        // reward.
        userPrefs().edit().clear().commit();
        signUp().findViewById(button).performClick();
        Activity screen = next(screenClass);
        waitForBalance(screen, 8000);
        // The dialog count before the claim; it must not grow, even though the reply lands after
        // back is pressed.
        int dialogs = ShadowDialog.getShownDialogs().size();
        screen.findViewById(R.id.btn_get).performClick();
        screen.onBackPressed();
        // Waits on the closed screen's own balance view, which the claim's reply still updates.
        waitForBalance(screen, 8000 + credits);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void thirtyMinutesGivesTenCreditsOnceThenCountsDown() throws Exception {
        signUp().findViewById(R.id.btn_thirtyminutes).performClick();
        claimOnceThenCountDown(next(ThirtyMinutes.class), 10, "29:5");
        leaveBeforeTheClaimReturns(R.id.btn_thirtyminutes, ThirtyMinutes.class, 10);
    }

    @Test
    public void dailyGivesThirtyCreditsOnceThenCountsDownADay() throws Exception {
        signUp().findViewById(R.id.btn_daily).performClick();
        // A day less a few seconds reads "23:59:" followed by the seconds.
        claimOnceThenCountDown(next(Daily.class), 30, "23:59:");
        leaveBeforeTheClaimReturns(R.id.btn_daily, Daily.class, 30);
    }

    @Test
    public void payingOutTwentyDollarsTakes7500Credits() throws Exception {
        Homescreen home = signUp();
        home.findViewById(R.id.btn_payout).performClick();
        Payout payout = next(Payout.class);
        waitForBalance(payout, 8000);
        payout.findViewById(R.id.btn_20).performClick();
        waitForDialog("Pay out 20 $?");
        tapDialog(android.R.id.button1);
        waitForDialog("20 $ paid");
        // 8000 - 7500 = 500, and it is already on the view when the paid dialog shows.
        assertEquals("500 ", text(payout, R.id.currentpoints));
        payout.findViewById(R.id.btn_home).performClick();
        waitForBalance(next(Homescreen.class), 500);
    }

    @Test
    public void leavingPayoutBeforeTheServerAnswersStillPaysOut() throws Exception {
        signUp().findViewById(R.id.btn_payout).performClick();
        Payout payout = next(Payout.class);
        waitForBalance(payout, 8000);
        payout.findViewById(R.id.btn_20).performClick();
        // Not tapDialog: its idle could let the answer in before the back press.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        payout.onBackPressed();
        // Waits on the closed screen, whose balance still drops to 500, and checks that no paid
        // dialog has shown.
        waitForBalance(payout, 500);
        assertEquals(0, shown("20 $ paid"));
    }

    @Test
    public void refusals() throws Exception {
        Homescreen home = signUp();
        // Ten videos at +7 each reach 8070, and the server allows no eleventh.
        for (int videos = 1; videos <= 10; videos++) {
            home.findViewById(R.id.btn_watchvideos).performClick();
            waitForBalance(home, 8000 + 7 * videos);
        }
        home.findViewById(R.id.btn_watchvideos).performClick();
        waitForDialog("No more videos today");

        home.findViewById(R.id.btn_payout).performClick();
        Payout payout = next(Payout.class);
        waitForBalance(payout, 8070);
        payout.findViewById(R.id.btn_40).performClick();
        // No wait: with 8070 credits the 40 $ button is refused on the screen at once.
        assertEquals("Not enough Credits", dialogTitle());
    }
}
