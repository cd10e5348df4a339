/*
 * Posts id and email to login.php and passes MainActivity.doLogin true only for the reply "1"; a
 * failed exchange counts as a refused login.
 */
package com.rb.makemoney;

import android.content.Context;

/**
 * Checks the stored user with the server for MainActivity.
 */
public final class Login extends ServerTask {

    public Login(String id, String email, Context context) {
        super("login.php", "id", id, "email", email);
    }

    @Override
    void result(String reply) {
        MainActivity.doLogin("1".equals(reply));
    }
}
