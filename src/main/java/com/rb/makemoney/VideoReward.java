/*
 * Posts id and email to video_reward.php and passes the reply to Homescreen.resultVideoReward on
 * the UI thread, reporting a failed exchange as "0".
 */
package com.rb.makemoney;

import android.content.Context;

/**
 * Claims the 7 credits of a watched video: "1" done, "2" the limit is reached, "0" error.
 */
public final class VideoReward extends ServerTask {

    public VideoReward(String id, String email, Context context) {
        super("video_reward.php", "id", id, "email", email);
    }

    @Override
    void result(String reply) {
        Homescreen.resultVideoReward(reply == null ? "0" : reply);
    }
}
