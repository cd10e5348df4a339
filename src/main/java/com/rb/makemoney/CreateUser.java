/*
 * Posts only the e-mail to create_user.php, and on the UI thread takes any reply other than null
 * or "-1" as the new id. The task keeps the address and the Context itself because result needs
 * both after the exchange, and it stores the account before it tells MainActivity.
 */
package com.rb.makemoney;

import android.content.Context;

/**
 * Creates the account for an unused e-mail address. The server replies with the new user's id,
 * "-1" when the address is taken; the id and address are then stored where every screen reads them.
 */
public final class CreateUser extends ServerTask {

    private final String email;
    private final Context ctx;

    public CreateUser(String email, Context context) {
        super("create_user.php", "email", email);
        this.email = email;
        this.ctx = context;
    }

    @Override
    void result(String reply) {
        if (reply != null && !reply.equals("-1")) {
            // commit, not apply, so the id is on disk before update(true) runs.
            ctx.getSharedPreferences((String) null, Context.MODE_PRIVATE).edit()
                    .putString("user_id", reply).putString("user_email", email).commit();
            MainActivity.update(true);
        } else {
            MainActivity.update(false);
        }
    }
}
