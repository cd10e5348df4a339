/*
 * Follows one interstitial through a run of screens and uses whether it is still loaded to tell if
 * a screen showed it. Counter's fields are set by hand first because they are static and outlive
 * earlier tests.
 */
package com.rb.makemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AdsTest extends AppTest {

    @Test
    public void screensShowALoadedInterstitialByTheCounterRules() throws Exception {
        Framework start = launch();
        assertTrue(InterstitialHandler.mInterstitialAd.isLoaded());
        Counter.counter = 0;
        Counter.adNotAgain = false;
        start.btn_start.performClick();
        MainActivity main = next(MainActivity.class);
        assertFalse("shown on a zero counter", InterstitialHandler.mInterstitialAd.isLoaded());
        assertTrue(Counter.adNotAgain);

        Homescreen home = register(main);
        assertTrue("a new one asked for", InterstitialHandler.mInterstitialAd.isLoaded());
        assertTrue(Counter.adNotAgain);

        home.findViewById(R.id.btn_payout).performClick();
        next(Payout.class);
        assertFalse("the visit after a show resets", Counter.adNotAgain);
        // Counter starts again at 0 or 1 here; with 1, one Payout visit lowers it to 0 with the ad
        // still loaded, and the visit after that shows the ad.
        int skips = Counter.counter;
        assertTrue(skips == 0 || skips == 1);
        for (int left = skips - 1; left >= 0; left--) {
            home.findViewById(R.id.btn_payout).performClick();
            next(Payout.class);
            assertEquals(left, Counter.counter);
            assertTrue(InterstitialHandler.mInterstitialAd.isLoaded());
        }
        home.findViewById(R.id.btn_payout).performClick();
        next(Payout.class);
        assertFalse(InterstitialHandler.mInterstitialAd.isLoaded());
        assertTrue(Counter.adNotAgain);
    }
}
