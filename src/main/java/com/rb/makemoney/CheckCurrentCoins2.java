/*
 * Posts id and email to coins.php and hands the reply to Payout on the UI thread; a failed
 * exchange arrives as null and becomes "-1".
 */
package com.rb.makemoney;

import android.content.Context;

/**
 * Asks for the balance for Payout; "-1" when it is not known.
 */
public final class CheckCurrentCoins2 extends ServerTask {

    public CheckCurrentCoins2(String id, String email, Context context) {
        super("coins.php", "id", id, "email", email);
    }

    @Override
    void result(String reply) {
        Payout.currentCoinsResult(reply == null ? "-1" : reply);
    }
}
