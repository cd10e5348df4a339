/*
 * Decides on each call whether to ask the user to rate the app and, if so, shows a three-button
 * dialog. show() keeps a launch count, a last-prompt timestamp and a disabled flag in a private
 * preferences file. The dialog's No and Rate now buttons set the disabled flag, which stops all
 * later counting and prompting. Later leaves the flag clear, so counting starts again from the
 * count show() reset.
 */
package com.rb.makemoney;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;

public class AppRate extends DialogFragment {
    private final static String PREF_NAME = "APP_RATER";
    private final static String LAUNCHES = "LAUNCHES";
    private final static String LAST_PROMPT = "LAST_PROMPT";
    private final static String DISABLED = "DISABLED";
    private final static int LAUNCHES_UNTIL_PROMPT = 2; // Nr of times the user starts the app before the dialog pops up
    private static final int DAYS_UNTIL_PROMPT = 0;
    private static final int MILLIS_UNTIL_PROMPT = 0;

    /**
     * Counts one launch per call and commits it. A prompt needs the stored count plus one to
     * exceed LAUNCHES_UNTIL_PROMPT and needs now to be past the stored time. For example, a stored
     * 2 becomes 3, which is greater than 2, so the dialog appears once the time test also passes.
     */
    public static void show(Context context, FragmentManager fm) {
        final SharedPreferences sp = getSharedPreferences(context);
        SharedPreferences.Editor ed = sp.edit();
        boolean show = false;

        // Check time
        long now = System.currentTimeMillis();
        long time = sp.getLong(LAST_PROMPT, 0);
        // Zero means no timestamp is stored yet, so the current time becomes the reference point.
        // On that same call the time test below cannot pass, because now > now is false.
        if (time == 0) {
            time = now;
            ed.putLong(LAST_PROMPT, time);
        }

        // check launches
        if (!sp.getBoolean(DISABLED, false)) {
            int launches = sp.getInt(LAUNCHES, 0) + 1;

            if (launches > LAUNCHES_UNTIL_PROMPT)
                if (now > time + DAYS_UNTIL_PROMPT * 4L * 60L * 60L * 1000L + MILLIS_UNTIL_PROMPT)
                    show = true;
            ed.putInt(LAUNCHES, launches);
        }

        if (show) {
            // Resetting the count to zero means that after Later the next prompt needs three more
            // launches: 1, 2, then 3 > 2.
            ed.putInt(LAUNCHES, 0).putLong(LAST_PROMPT, System.currentTimeMillis()).commit();
            new AppRate().show(fm, null);
        } else {
            ed.commit();
        }
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            SavedNotes.levelUpNote.playNote();
        } catch (Exception e) {
        }

        return new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.stern)
                .setTitle(Html.fromHtml("<font color='#1c8adb'>Rate Make Money</font>"))
                .setMessage("Thank you for using the Make Money. If you like this app, please rate it!")
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Once DISABLED is set, show() skips counting and never prompts again.
                        getSharedPreferences(getActivity()).edit().putBoolean(DISABLED, true).commit();
                        dismiss();
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                })
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Opens the store listing for this package through the market scheme.
                            // If no app handles it, the exception is swallowed and the prompt is
                            // still disabled below.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
                        } catch (ActivityNotFoundException e) {
                        }
                        getSharedPreferences(getActivity()).edit().putBoolean(DISABLED, true).commit();
                        dismiss();
                    }
                })
                .create();
    }
}
