/*
 * Posts id and email to check_video.php and gives Homescreen.resultNextVideo the reply on the UI
 * thread, reporting a failed exchange as the error code "0".
 */
package com.rb.makemoney;

import android.content.Context;

/**
 * Asks whether another video may be watched today: "1" yes, "2" the limit is reached, "0" error.
 */
public final class CheckVideo extends ServerTask {

    public CheckVideo(String id, String email, Context context) {
        super("check_video.php", "id", id, "email", email);
    }

    @Override
    void result(String reply) {
        Homescreen.resultNextVideo(reply == null ? "0" : reply);
    }
}
