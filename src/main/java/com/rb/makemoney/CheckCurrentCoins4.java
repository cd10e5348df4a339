/*
 * Posts id and email to coins.php and passes the reply to Daily on the UI thread; the null of a
 * failed exchange becomes "-1".
 */
package com.rb.makemoney;

import android.content.Context;

/**
 * Asks for the balance for Daily; "-1" when it is not known.
 */
public final class CheckCurrentCoins4 extends ServerTask {

    public CheckCurrentCoins4(String id, String email, Context context) {
        super("coins.php", "id", id, "email", email);
    }

    @Override
    void result(String reply) {
        Daily.currentCoinsResult(reply == null ? "-1" : reply);
    }
}
