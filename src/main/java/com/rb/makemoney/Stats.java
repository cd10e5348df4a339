/*
 * Posts app and key to stats.php. The static ex builds and starts a new task on each call, and
 * result ignores the reply, so a failed report is only printed.
 */
package com.rb.makemoney;

import android.content.Context;

/**
 * Reports a launch to the server in the background; the reply is not used.
 */
public final class Stats extends ServerTask {

    private Stats(String app, String key) {
        super("stats.php", "app", app, "key", key);
    }

    public static void ex(Context context, String app, String key) {
        new Stats(app, key).ex();
    }

    @Override
    void result(String reply) {
    }
}
