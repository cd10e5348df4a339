/*
 * Posts id and email to login.php and tells Framework.doLogin true only for the reply "1"; any
 * other reply, or a failed exchange, is false.
 */
package com.rb.makemoney;

import android.content.Context;

/**
 * Checks the stored user with the server for Framework.
 */
public final class Login2 extends ServerTask {

    public Login2(String id, String email, Context context) {
        super("login.php", "id", id, "email", email);
    }

    @Override
    void result(String reply) {
        Framework.doLogin("1".equals(reply));
    }
}
