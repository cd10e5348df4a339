/*
 * Posts id and email to get_coins.php; ThirtyMinutes hears true only for the reply "1", and false
 * for any other reply or for a failed exchange.
 */
package com.rb.makemoney;

import android.content.Context;

/**
 * Claims the 10 credits of the 30-minute reward.
 */
public final class GetFreeCoins extends ServerTask {

    public GetFreeCoins(String id, String email, Context context) {
        super("get_coins.php", "id", id, "email", email);
    }

    @Override
    void result(String reply) {
        ThirtyMinutes.updateGetFreeCoins("1".equals(reply));
    }
}
