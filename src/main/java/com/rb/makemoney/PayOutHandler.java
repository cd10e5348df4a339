/*
 * Posts id, email and the amount to payout.php. value is kept so that Payout.payOutResult learns
 * which amount the answer is for, and it counts as paid only on the reply "1".
 */
package com.rb.makemoney;

import android.content.Context;

/**
 * Asks the server to pay out value dollars; it takes their cost in credits.
 */
public final class PayOutHandler extends ServerTask {

    private final String value;

    public PayOutHandler(String id, String email, Context context, String value) {
        super("payout.php", "id", id, "email", email, "value", value);
        this.value = value;
    }

    @Override
    void result(String reply) {
        Payout.payOutResult("1".equals(reply), value);
    }
}
