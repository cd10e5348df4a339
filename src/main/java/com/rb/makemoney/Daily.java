/*
 * Shows the countdown to the next daily credit reward and the current credit balance, and claims
 * the reward when the user taps. Server answers arrive through the static callbacks
 * resultNextCoins, currentCoinsResult and updateGetFreeCoins, which write the static countdown
 * fields and views. A Handler runnable, started once per process, reads those fields every second
 * to draw and decrement the countdown. Because all this state is static, each new instance rebinds
 * time, currentpoints, pb, ctx and sp, so the callbacks and the ticker act on the latest screen.
 */
package com.rb.makemoney;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Daily extends AppCompatActivity {

    private static TextView time = null;
    private static TextView currentpoints = null;
    private static boolean getfreecoins = false;
    private static Context ctx = null;
    private static ProgressBar pb = null;

    private static SharedPreferences sp;

    /**
     * When all three are -1, no server value has arrived yet and Loading... is shown. When all
     * three are 0, the reward is ready.
     */
    private static long resulthours = -1;
    private static long resultminutes = -1;
    private static long resultseconds = -1;

    /**
     * Ensures the one-second ticker is posted only once per process, however many times the
     * activity is created.
     */
    private static boolean first = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();

        setContentView(R.layout.daily);


        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // When an ad is loaded and the last visit did not show one, the ad is shown only once
        // counter has reached zero; otherwise counter is decremented. The visit right after a
        // shown ad skips and draws a new counter of 0 or 1. So ads appear at most every second
        // visit that finds one loaded.
        if (InterstitialHandler.mInterstitialAd.isLoaded()) {
            if(!Counter.adNotAgain) {
                if(Counter.counter == 0) {
                    InterstitialHandler.mInterstitialAd.show();
                    Counter.adNotAgain = true;
                } else {
                    Counter.counter--;
                }
            } else {
                Counter.adNotAgain = false;
                // Math.random() returns a value in [0,1), so the cast yields 0 or 1.
                Counter.counter = (int)(Math.random() * 2);
            }
        } else {
            InterstitialHandler.requestNewInterstitial();
        }

        ctx = this;
        // A null name selects the same preferences file Framework reads, where user_id and
        // user_email are kept. "default" below is the fallback when a key is absent.
        sp = getSharedPreferences((String)null, MODE_PRIVATE);
        time = (TextView) findViewById(R.id.time);
        currentpoints = (TextView) findViewById(R.id.currentpoints);
        pb = (ProgressBar) findViewById(R.id.progressBar);

        String id = sp.getString("user_id", "default");
        String email = sp.getString("user_email", "default");

        if(!first) {
            first = true;
            final Handler handler = new Handler();
            // ticks the countdown to the next reward once per second
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (resulthours == 0 && resultminutes == 0 && resultseconds == 0) {
                        time.setText("GET 30 CREDITS");
                        pb.setProgress(86400);
                        getfreecoins = true;
                    } else if (resulthours == -1 && resultminutes == -1 && resultseconds == -1) {
                        time.setText("Loading...");
                    } else {
                        // Builds HH:MM:SS with zero padding; for example, 1, 2 and 5 are shown as
                        // 01:02:05.
                        time.setText("");
                        if (resulthours < 10)
                            time.setText("0");
                        time.append(resulthours + ":");
                        if (resultminutes < 10)
                            time.append("0");
                        time.append(resultminutes + ":");
                        if (resultseconds < 10)
                            time.append("0");
                        time.append("" + resultseconds);

                        // Counts down one second with borrowing, so 1:00:00 becomes 0:59:59. Hours
                        // drop only when minutes and seconds are both zero. The all-zero case is
                        // caught by the first branch, so hours never go below zero here.
                        if (resultseconds > 0) {
                            resultseconds--;
                        } else if (resultseconds == 0) {
                            if (resultminutes == 0) {
                                resulthours--;
                                resultminutes = 59;
                            } else {
                                resultminutes--;
                            }
                            resultseconds = 59;
                        }

                        // Progress is the number of seconds elapsed out of 86400, one day. For
                        // example, 1:00:00 left after the decrement gives 86400 - 3600 = 82800.
                        pb.setProgress((int) (86400 - (resulthours * 3600 + resultminutes * 60 + resultseconds)));
                    }
                    // Reposts itself, so the tick runs every second for as long as the process
                    // lives.
                    handler.postDelayed(this, 1000);
                }
            }, 1000);
        }

        CheckNextCoins2 coins = new CheckNextCoins2(id, email, ctx);
        coins.ex();

        CheckCurrentCoins4 current = new CheckCurrentCoins4(id, email, ctx);
        current.ex();
    }

    @Override
    public void onResume(){
        super.onResume();
        String id = sp.getString("user_id", "default");
        String email = sp.getString("user_email", "default");

        CheckCurrentCoins4 current = new CheckCurrentCoins4(id, email, ctx);
        current.ex();

        CheckNextCoins2 coins = new CheckNextCoins2(id, email, ctx);
        coins.ex();
    }

    /**
     * Takes the server's seconds value as a string; Long.valueOf throws NumberFormatException if
     * it is not numeric. A value of 86400 or more marks the reward ready. Smaller values are split
     * for the ticker: for example, 3725 gives 1 h, (3725 - 3600) / 60 = 2 min and 3725 % 60 = 5 s.
     */
    public static void resultNextCoins(String result) {

        long remain = Long.valueOf(result);
        Log.d("remain", "" + remain);
        if(remain >= 86400) {
            resulthours = 0;
            resultminutes = 0;
            resultseconds = 0;
            getfreecoins = true;
        } else {
            getfreecoins = false;
            resulthours = remain / 3600;
            resultminutes = (remain - resulthours * 3600) / 60;
            resultseconds = remain % 60;
        }
    }

    public static void currentCoinsResult(String result) {
        // A result of "-1" leaves the shown balance unchanged.
        if(!result.equals("-1"))
            currentpoints.setText(result + " ");
    }

    /**
     * Click handler taking the tapped view. It does nothing until resultNextCoins or the ticker
     * has set getfreecoins.
     */
    public void getPoints(View view) {

        try {
            SavedNotes.clickNote.playNote();
        } catch(Exception e) {
        }

        if(getfreecoins) {

            String id = sp.getString("user_id", "default");
            String email = sp.getString("user_email", "default");

            if(isNetworkAvailable()) {
                // The getfreecoins flag is cleared only in updateGetFreeCoins.
                GetFreeCoins2 freeCoins = new GetFreeCoins2(id, email, ctx);
                freeCoins.ex();
            } else {
                noNetWork();
            }
        }
    }

    /**
     * Callback with the outcome of the reward claim. On success the countdown returns to its
     * loading state and both values are fetched again. In either case a sound plays and a dialog
     * is shown on ctx.
     */
    public static void updateGetFreeCoins(boolean result) {
        if(result) {

            getfreecoins = false;
            // Setting all three back to -1 makes the ticker show Loading... until the new wait
            // time arrives through resultNextCoins.
            resulthours = -1;
            resultminutes = -1;
            resultseconds = -1;

            String id = sp.getString("user_id", "default");
            String email = sp.getString("user_email", "default");

            CheckNextCoins2 coins = new CheckNextCoins2(id, email, ctx);
            coins.ex();

            CheckCurrentCoins4 current = new CheckCurrentCoins4(id, email, ctx);
            current.ex();

            try {
                SavedNotes.levelUpNote.playNote();
            } catch(Exception e) {
            }


            // ctx holds the most recently created Daily. If that activity is finishing, the dialog
            // is skipped.
            if (((AppCompatActivity) ctx).isFinishing()) return;
            final AlertDialog.Builder builder;
            // The custom dialog theme is applied only from API 21 (Lollipop) on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(ctx, R.style.MyDialogTheme);
            } else {
                builder = new AlertDialog.Builder(ctx);
            }

            builder.setTitle(Html.fromHtml("<font color='#6DBC6A'>Daily Reward!</font>"));
            builder.setIcon(R.drawable.creditssmall);
            builder.setMessage("+30 credits");
            builder.setPositiveButton(android.R.string.yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();

        } else {

            try {
                SavedNotes.alertNote.playNote();
            } catch(Exception e) {
            }

            if (((AppCompatActivity) ctx).isFinishing()) return;
            final AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(ctx, R.style.MyDialogTheme);
            } else {
                builder = new AlertDialog.Builder(ctx);
            }

            builder.setTitle(Html.fromHtml("<font color='#F85E5E'>Error</font>"));
            builder.setMessage("Ops! Something went wrong. Please try it again. If it does not help, please contact us at support@mail.example.");
            builder.setPositiveButton(android.R.string.yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }

    /**
     * Returns true only when an active network exists and reports connected; no active network
     * gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Plays the alert sound and shows an information-only dialog whose button just closes it.
     */
    private void noNetWork() {

        try {
            SavedNotes.alertNote.playNote();
        } catch(Exception e) {
        }


        final AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(ctx, R.style.MyDialogTheme);
        } else {
            builder = new AlertDialog.Builder(ctx);
        }

        builder.setTitle(Html.fromHtml("<font color='#F85E5E'>No Network Connection</font>"));
        builder.setMessage("Ops! It seems that you have no network connection.");
        builder.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Click handler that starts Homescreen from ctx.
     */
    public void homescreen(View v) {
        try {
            SavedNotes.clickNote.playNote();
        } catch(Exception e) {
        }


        Intent intent = new Intent(ctx, Homescreen.class);
        ctx.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            SavedNotes.clickNote.playNote();
        } catch(Exception e) {
        }
    }
}
