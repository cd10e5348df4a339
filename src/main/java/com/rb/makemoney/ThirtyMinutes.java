/*
 * Runs a 30-minute countdown after which the player can claim 10 credits, and shows the current
 * balance. onCreate sets up ads as Payout does, stores itself and its views in static fields,
 * starts a single ticking loop per process, and requests the elapsed time and the balance through
 * CheckNextCoins and CheckCurrentCoins3; onResume requests both again. resultNextCoins turns
 * elapsed seconds into the remaining minutes and seconds that the loop renders and counts down,
 * and sets getfreecoins once 1800 seconds are reached. getPoints starts GetFreeCoins only while
 * getfreecoins is true, and updateGetFreeCoins either restarts the timer at 30:00 or shows an
 * error dialog.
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
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class ThirtyMinutes extends AppCompatActivity {
    private static Context ctx;
    private static ProgressBar pb;
    private static TextView time, currentpoints;
    /**
     * Both at -1 means no time has arrived yet, which the loop shows as "Loading..."; both at 0
     * means the credits can be claimed.
     */
    private static long resultminutes = -1;
    private static long resultseconds = -1;
    /**
     * Static, so only the first onCreate in the process starts the loop. Later instances reuse it,
     * and because it reads the static views it draws on the newest screen.
     */
    private static boolean first = false;
    private static SharedPreferences sp;
    /**
     * Gate read by getPoints. It is set by resultNextCoins and by the loop reaching 0:00, and
     * cleared by resultNextCoins below 1800 or by a successful claim.
     */
    private static boolean getfreecoins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.thirtyminutes);
        //Banner
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //end banner
        //InterstitialAds
        if (InterstitialHandler.mInterstitialAd.isLoaded()) {
            if (!Counter.adNotAgain) {
                if (Counter.counter == 0) {

                    InterstitialHandler.mInterstitialAd.show();
                    Counter.adNotAgain = true;
                } else {
                    Counter.counter--;
                }
            } else {
                Counter.adNotAgain = false;
                Counter.counter = (int)(Math.random() * 2);
            }
        }
        else {
            InterstitialHandler.requestNewInterstitial();
        }
        //end InterstitialAds

        ctx = this;
        sp = getSharedPreferences((String)null, Context.MODE_PRIVATE);
        time = (TextView)findViewById(R.id.time);
        currentpoints = (TextView)findViewById(R.id.currentpoints);
        pb = (ProgressBar)findViewById(R.id.progressBar);

        String id = sp.getString("user_id","default");
        String email = sp.getString("user_email","default");

        if (!first) {
            first = true;
            final Handler handler = new Handler();
            // Runs on the main thread every 1000 ms, reposting itself at the end of each run.
            // Progress counts elapsed seconds out of 1800, the full 30 minutes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (resultminutes == 0 && resultseconds == 0) {
                        time.setText("GET 10 CREDITS");
                        pb.setProgress(1800);
                        getfreecoins = true;
                    }
                    else if (resultminutes == -1 && resultseconds == -1) {
                        time.setText("Loading...");
                    }
                    else {
                        // Draws mm:ss before ticking. For example, 5 min 7 s shows "05:07", then
                        // becomes 5:06 and the bar gets 1800 - 306 = 1494, so the bar runs one
                        // second ahead of the text.
                        time.setText("");
                        if (resultminutes < 10) {
                            time.setText("0");
                        }
                        time.append("" + resultminutes + ":");
                        if (resultseconds < 10) {
                            time.append("0");
                        }
                        time.append("" + resultseconds);
                        // At zero seconds the minute rolls over, so 1:00 becomes 0:59. From 0:01
                        // the next state is 0:00, which the first branch catches on the following
                        // tick.
                        if (resultseconds > 0) {
                            resultseconds--;
                        }
                        else if (resultseconds == 0) {
                            resultminutes--;
                            resultseconds = 59;
                        }
                        pb.setProgress((int)(1800-((resultminutes * 60) + resultseconds)));
                    }
                    handler.postDelayed(this, 1000);
                }
            }, 1000);
        }

        CheckNextCoins nextCoins = new CheckNextCoins(id,email,ctx);
        nextCoins.ex();
        // onResume runs right after onCreate, so on the first start the timer and the balance are
        // requested twice.
        CheckCurrentCoins3 currentCoins = new CheckCurrentCoins3(id,email,ctx);
        currentCoins.ex();
    }

    @Override
    public void onResume() {
        super.onResume();

        String id = sp.getString("user_id","default");
        String email = sp.getString("user_email","default");
        CheckCurrentCoins3 currentCoins = new CheckCurrentCoins3(id,email,ctx);
        currentCoins.ex();
        CheckNextCoins nextCoins = new CheckNextCoins(id,email,ctx);
        nextCoins.ex();
    }

    public static void resultNextCoins(String result) {
        // result is read as elapsed seconds and must be a decimal long, otherwise Long.valueOf
        // throws NumberFormatException. Example: 1000 leaves 800 seconds, shown as 13:20; 1800 or
        // more sets 0:00 and enables the claim.
        long seconds = Long.valueOf(result);
        if (seconds >= 1800) {
            resultminutes = 0;
            resultseconds = 0;
            getfreecoins = true;
        }
        else {
            getfreecoins = false;
            long remainingseconds = 1800 - seconds;
            resultminutes = (remainingseconds / 60);
            resultseconds = (remainingseconds % 60);
        }
    }

    /**
     * Only displays the balance, and "-1" leaves the text unchanged; unlike Payout, nothing is
     * cached.
     */
    public static void currentCoinsResult(String result) {
        if (!(result.equals("-1"))) {
            currentpoints.setText(result + " ");
        }
    }

    /**
     * The click sound always plays; without getfreecoins the tap does nothing else.
     */
    public void getPoints(View view) {

        //Sound
        try {
            SavedNotes.clickNote.playNote();
        }
        catch (Exception ex) {
        }

        if (getfreecoins) {
            String id = sp.getString("user_id","default");
            String email = sp.getString("user_email","default");
            // The network is checked only once a claim is allowed.
            if (isNetworkAvailable()) {
                GetFreeCoins freeCoins = new GetFreeCoins(id,email,ctx);
                freeCoins.ex();
            }
            else {
                noNetWork();
            }
        }
    }

    /**
     * On success the countdown restarts locally at 30:00 without waiting for CheckNextCoins, so
     * the loop shows "30:00" and then 29:59 with the bar at 1. The balance is then requested
     * again.
     */
    public static void updateGetFreeCoins(boolean result) {
        if (result) {
            getfreecoins = false;
            resultminutes = 30;
            resultseconds = 0;
            String id = sp.getString("user_id","default");
            String email = sp.getString("user_email","default");
            CheckCurrentCoins3 currentCoins = new CheckCurrentCoins3(id,email,ctx);
            currentCoins.ex();
            //Sound
            try {
                SavedNotes.levelUpNote.playNote();
            }
            catch (Exception ex) {
            }
            // No dialog when the activity behind ctx is finishing; the timer reset and the balance
            // request have already happened.
            if (((AppCompatActivity) ctx).isFinishing()) return;
            AlertDialog.Builder builder;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(ctx,R.style.MyDialogTheme);
            }
            else {
                builder = new AlertDialog.Builder(ctx);
            }

            builder.setTitle(Html.fromHtml("<font color='#6DBC6A'>30 Minutes!</font>"));
            builder.setIcon(R.drawable.creditssmall2);
            builder.setMessage("+10 credits");

            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        }
        else {
            //Sound
            try {
                // A false result leaves getfreecoins and the timer unchanged, so the user can tap
                // again.
                SavedNotes.alertNote.playNote();
            }
            catch (Exception ex) {
            }
            if (((AppCompatActivity) ctx).isFinishing()) return;
            AlertDialog.Builder builder;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(ctx,R.style.MyDialogTheme);
            }
            else {
                builder = new AlertDialog.Builder(ctx);
            }

            builder.setTitle(Html.fromHtml("<font color='#F85E5E'>Error</font>"));
            builder.setMessage("Ops! Something went wrong. Please try it again. If it does not help, please contact us at support@mail.example.");

            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        }
    }

    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
    private void noNetWork() {
        //Sound
        try {
            SavedNotes.alertNote.playNote();
        }
        catch (Exception ex) {
        }

        AlertDialog.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(ctx,R.style.MyDialogTheme);
        }
        else {
            builder = new AlertDialog.Builder(ctx);
        }

        builder.setTitle(Html.fromHtml("<font color='#F85E5E'>No Network Connection</font>"));
        builder.setMessage("Ops! It seems that you have no network connection.");

        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }
    public void homescreen(View view) {
        //Sound
        try {
            SavedNotes.clickNote.playNote();
        }
        catch (Exception ex) {
        }

        // Opens Homescreen on top; this activity stays, and its onResume asks for the balance and
        // the timer again when the user returns.
        Intent intent = new Intent(ctx,Homescreen.class);
        ctx.startActivity(intent);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //Sound
        try {
            SavedNotes.clickNote.playNote();
        }
        catch (Exception ex) {
        }
    }
}
