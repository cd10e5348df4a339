/*
 * Posts id and email to daily_coins.php and passes any non-null reply to Daily.resultNextCoins on
 * the UI thread; on a failed exchange Daily is simply not called.
 */
package com.rb.makemoney;

import android.content.Context;

/**
 * Asks for the seconds left until the daily reward, 86400 when it is ready. A failed exchange hands on nothing.
 */
public final class CheckNextCoins2 extends ServerTask {

    public CheckNextCoins2(String id, String email, Context context) {
        super("daily_coins.php", "id", id, "email", email);
    }

    @Override
    void result(String reply) {
        if (reply != null) Daily.resultNextCoins(reply);
    }
}
