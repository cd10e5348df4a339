/*
 * Sends id and email to coins.php through ServerTask and, on the UI thread, passes the reply to
 * Homescreen, turning the null of a failed exchange into "-1".
 */
package com.rb.makemoney;

import android.content.Context;

/**
 * Asks for the balance for Homescreen; "-1" when it is not known.
 */
public final class CheckCurrentCoins extends ServerTask {

    public CheckCurrentCoins(String id, String email, Context context) {
        super("coins.php", "id", id, "email", email);
    }

    @Override
    void result(String reply) {
        Homescreen.currentCoinsResult(reply == null ? "-1" : reply);
    }
}
