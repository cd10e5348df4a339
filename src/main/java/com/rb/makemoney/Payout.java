/*
 * Shows the player's credit balance and lets them cash out one of four fixed amounts, each with
 * its own credit price. onCreate loads a banner, may show the shared interstitial, stores itself
 * and its views in static fields, reads user_id and user_email from preferences and starts
 * CheckCurrentCoins2. The static methods currentCoinsResult and payOutResult work on those static
 * fields, so they act on whichever Payout was created last. A pay button compares the cached
 * balance with its price. payRequest then asks for confirmation and checks the network before
 * starting PayOutHandler, and a successful payOutResult deducts the price locally and calls
 * payConfirm.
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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Payout extends AppCompatActivity {
    /**
     * Static so the static result methods can reach views and build dialogs; each onCreate
     * overwrites it and the view fields below with the newest instance.
     */
    private static Context ctx;
    private static ProgressBar pb;
    private static TextView time, currentpoints;
    private static long resultminutes = -1;
    private static long resultseconds = -1;
    /**
     * Cached balance, -1 until currentCoinsResult parses a value, so until then every pay button
     * fails its threshold and shows notEnoughCreditsAlert.
     */
    private static long currentCoins = -1;
    private static ImageView btn_20;
    private static SharedPreferences sp;
    private static boolean getfreecoins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.payout);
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
                // Math.random() is in [0,1), so the doubled value truncates to 0 or 1.
                Counter.counter = (int)(Math.random() * 2);
            }
        }
        else {
            InterstitialHandler.requestNewInterstitial();
        }
        //end InterstitialAds

        ctx = this;
        // The same preference file ThirtyMinutes opens; user_id and user_email fall back to
        // "default" when absent.
        sp = getSharedPreferences((String)null, Context.MODE_PRIVATE);

        time = (TextView)findViewById(R.id.time);
        currentpoints = (TextView)findViewById(R.id.currentpoints);
        pb = (ProgressBar)findViewById(R.id.progressBar);

        btn_20 = (ImageView)findViewById(R.id.btn_20);


        String id = sp.getString("user_id","default");
        String email = sp.getString("user_email","default");
        CheckCurrentCoins2 currentCoins = new CheckCurrentCoins2(id,email,ctx);
        currentCoins.ex();
    }

    /**
     * Takes the balance as a decimal string, and "-1" is ignored so the text and the cache keep
     * their last value. Any other string is shown with a trailing space and must parse as a long,
     * since Long.valueOf throws NumberFormatException otherwise.
     */
    public static void currentCoinsResult(String result) {
        if (!(result.equals("-1"))) {
            currentpoints.setText(result + " ");
            currentCoins = Long.valueOf(result);
        }
    }

    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline
        // here.
        return networkInfo != null && networkInfo.isConnected();
    }
    private void noNetWork() {
        //Sound
        try {
            // Exceptions from playing the sound, including a note not yet set in SavedNotes, are
            // swallowed so the dialog still appears.
            SavedNotes.alertNote.playNote();
        }
        catch (Exception ex) {
        }

        AlertDialog.Builder builder;
        // From Lollipop on the dialog uses MyDialogTheme; older versions get the default theme.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(ctx,R.style.MyDialogTheme);
        }
        else {
            builder = new AlertDialog.Builder(ctx);
        }

        builder.setTitle(Html.fromHtml("<font color='#F85E5E'>No Network Connection</font>"));
        builder.setMessage("Ops! It seems that you have no network connection.");

        // The button only closes the dialog, which AlertDialog does on any button click.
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

        // Opens Homescreen on top of this activity without finishing it.
        Intent intent = new Intent(ctx,Homescreen.class);
        ctx.startActivity(intent);
    }
    public void pay20(View view) {
        // Thresholds are strict, so with exactly 7500 credits the 20 payout is refused. Each price
        // here must match what payOutResult deducts for the same value.
        if (currentCoins > 7500) {
            payRequest(20);
        }
        else {
            notEnoughCreditsAlert();
        }
    }
    public void pay40(View view) {
        if (currentCoins > 14500) {
            payRequest(40);

        }
        else {
            notEnoughCreditsAlert();
        }
    }
    public void pay80(View view) {
        if (currentCoins > 28500) {
            payRequest(80);

        }
        else {
            notEnoughCreditsAlert();
        }
    }
    public void pay150(View view) {
        if (currentCoins > 52500) {
            payRequest(150);

        }
        else {
            notEnoughCreditsAlert();
        }
    }
    public void notEnoughCreditsAlert() {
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

        builder.setIcon(R.drawable.creditssmall);
        builder.setTitle(Html.fromHtml("<font color='#F85E5E'>Not enough Credits</font>"));
        builder.setMessage("Sorry, but you do not have enough credits!");

        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }
    /**
     * value is final so the click listener can read it; it is sent as a string such as "20", which
     * payOutResult matches against.
     */
    public void payRequest(final int value) {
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

        builder.setIcon(R.drawable.creditssmall);
        builder.setTitle(Html.fromHtml("<font color='#6DBC6A'>Pay out " + value + " $?</font>"));
        builder.setMessage("Do you really want to pay out " + value + " $?");

        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                        // Connectivity is checked when Yes is tapped, not when the dialog opens.
                        if (isNetworkAvailable()) {
                            String id = sp.getString("user_id","default");
                            String email = sp.getString("user_email","default");
                            PayOutHandler payouthandler = new PayOutHandler(id,email,ctx,""+value);
                            payouthandler.ex();
                        }
                        else {
                            noNetWork();
                        }
                    }
                });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }
    /**
     * Does nothing when result is false. On success the price for the value is subtracted from the
     * cached balance and passed through currentCoinsResult, which updates both the text and the
     * cache; for example, a balance of 9000 with value "20" gives 1500. A value outside the four
     * amounts deducts nothing but still shows the confirmation.
     */
    public static void payOutResult(Boolean result,final String value) {
        if (result) {
            if (value.equals("20")) {
                currentCoinsResult("" + (currentCoins - 7500));
            }
            if (value.equals("40")) {
                currentCoinsResult("" + (currentCoins - 14500));
            }
            if (value.equals("80")) {
                currentCoinsResult("" + (currentCoins - 28500));
            }
            if (value.equals("150")) {
                currentCoinsResult("" + (currentCoins - 52500));
            }
            payConfirm(value);
        }
    }
    /**
     * Built on the static ctx, so it appears on the last Payout instance created, unless the user
     * has left it.
     */
    public static void payConfirm(final String value) {
        //Sound
        try {
            SavedNotes.cashNote.playNote();
        }
        catch (Exception ex) {
        }

        // Skips the dialog when the activity behind ctx is finishing, to avoid showing it on a
        // closing window; the sound has already played. ctx is only ever assigned a Payout, so the
        // cast holds.
        if (((AppCompatActivity) ctx).isFinishing()) return;
        AlertDialog.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(ctx,R.style.MyDialogTheme);
        }
        else {
            builder = new AlertDialog.Builder(ctx);
        }

        builder.setIcon(R.drawable.payoutsmall);
        builder.setTitle(Html.fromHtml("<font color='#6DBC6A'>" + value + " $ paid</font>"));
        builder.setMessage("Congratulation! You paid out " + value + " $. (Note that this app is just a game and for entertainment and you will not receive real money!)");

        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }
    @Override
    public void onBackPressed() {
        // The click sound plays after the default back handling has begun finishing the activity.
        super.onBackPressed();
        //Sound
        try {
            SavedNotes.clickNote.playNote();
        }
        catch (Exception ex) {
        }
    }
}
