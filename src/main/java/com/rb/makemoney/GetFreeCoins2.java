/*
 * Posts id and email to get_daily.php; Daily is told true only for the reply "1", and false for
 * anything else, a failed exchange included.
 */
package com.rb.makemoney;

import android.content.Context;

/**
 * Claims the 30 credits of the daily reward.
 */
public final class GetFreeCoins2 extends ServerTask {

    public GetFreeCoins2(String id, String email, Context context) {
        super("get_daily.php", "id", id, "email", email);
    }

    @Override
    void result(String reply) {
        Daily.updateGetFreeCoins("1".equals(reply));
    }
}
