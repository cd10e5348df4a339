/*
 * Posts id and email to next_coins.php and gives any non-null reply to
 * ThirtyMinutes.resultNextCoins on the UI thread, so that screen gets no call when the exchange
 * fails.
 */
package com.rb.makemoney;

import android.content.Context;

/**
 * Asks for the seconds since the last 30-minute claim. A failed exchange hands on nothing.
 */
public final class CheckNextCoins extends ServerTask {

    public CheckNextCoins(String id, String email, Context context) {
        super("next_coins.php", "id", id, "email", email);
    }

    @Override
    void result(String reply) {
        if (reply != null) ThirtyMinutes.resultNextCoins(reply);
    }
}
