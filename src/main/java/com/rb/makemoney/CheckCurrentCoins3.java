/*
 * Posts id and email to coins.php and gives ThirtyMinutes the reply on the UI thread, with the
 * null of a failed exchange passed on as "-1".
 */
package com.rb.makemoney;

import android.content.Context;

/**
 * Asks for the balance for ThirtyMinutes; "-1" when it is not known.
 */
public final class CheckCurrentCoins3 extends ServerTask {

    public CheckCurrentCoins3(String id, String email, Context context) {
        super("coins.php", "id", id, "email", email);
    }

    @Override
    void result(String reply) {
        ThirtyMinutes.currentCoinsResult(reply == null ? "-1" : reply);
    }
}
