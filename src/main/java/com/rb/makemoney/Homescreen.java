/*
 * Runs the home screen: it shows the user's credit count, a banner ad and a rewarded video ad, and
 * sends button taps on to other screens. On each request it reads the user id and email from the
 * private preferences file and hands them to CheckCurrentCoins, CheckVideo or VideoReward, then
 * runs that object's ex(). Result strings are taken by the public static methods
 * currentCoinsResult, resultNextVideo and resultVideoReward. These methods reach the UI only
 * through static fields set in onCreate, so onCreate must run before any of them. The rewarded ad
 * is reloaded after each reward, close, failed load or exit, and onResume rations interstitials
 * through the shared Counter state.
 */
package com.rb.makemoney;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class Homescreen extends AppCompatActivity implements RewardedVideoAdListener{
    private static long resultminutes = -1;
    private static long resultseconds = -1;
    /**
     * Static so that the static resultNextVideo can show it. Each onCreate replaces it with a
     * fresh instance bound to the new activity.
     */
    private static RewardedVideoAd mAd;
    /**
     * Holds the current activity from onCreate onward. The static result methods build dialogs and
     * start screens with it, so they only work after onCreate has set it.
     */
    private static Context ctx;
    private static SharedPreferences sp;
    /**
     * Static so that currentCoinsResult, which has no instance, can update the credit label.
     */
    private static TextView currentpoints;
    /**
     * Starts fetching the next rewarded video. The listener callbacks that end a viewing or report
     * a failed load call this, so a video is usually ready when resultNextVideo checks isLoaded.
     */
    private void loadRewardedVideoAd() {
        mAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build());
    }
    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The reload starts before the reward is reported, so the next ad is already fetching. If
        // nothing was ever saved, id and email fall back to the literal "default" and are sent to
        // VideoReward as they are.
        Toast.makeText(this, "+7 Credits", Toast.LENGTH_SHORT).show();
        loadRewardedVideoAd();
        String id = sp.getString("user_id", "default");
        String email = sp.getString("user_email", "default");
        VideoReward v = new VideoReward(id, email, ctx);
        v.ex();
    }
    @Override
    public void onRewardedVideoAdLeftApplication() {
        loadRewardedVideoAd();
    }
    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Retries the load on any error code i.
        loadRewardedVideoAd();
    }
    @Override
    public void onRewardedVideoAdLoaded() {

    }
    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {
        // Shown when playback begins, before onRewarded can fire.
        Toast.makeText(this, "Watch this video ad to receive 7 Credits.", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, so the action bar is requested and then
        // hidden before the layout is set.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.homescreen);
        // The SDK is initialised with the app id before either ad below starts loading.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdView mAdView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The listener is attached before the first load, so load results reach this activity's
        // callbacks.
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        // ctx and sp are set before the coin query below, because the query and every static
        // result method need them.
        ctx = this;
        // The same null-named private preferences file is read in MainActivity, where user_id and
        // user_email decide whether a login starts.
        sp = getSharedPreferences((String)null, MODE_PRIVATE);
        currentpoints = (TextView)findViewById(R.id.currentpoints);
        String id = sp.getString("user_id", "default");
        String email = sp.getString("user_email", "default");
        CheckCurrentCoins coins = new CheckCurrentCoins(id, email, ctx);
        coins.ex();
    }
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }
    @Override
    public void onResume() {
        super.onResume();
        // Interstitial pacing shared with MainActivity through Counter, and applied only while an
        // ad is loaded. After a show, the next resume skips and sets counter to 0 or 1. With 0 the
        // resume after that shows again. With 1 that resume only decrements to 0, and the one
        // after shows. This leaves one or two resumes without an ad between shows.
        if(InterstitialHandler.mInterstitialAd.isLoaded()){
            if(!Counter.adNotAgain){
                if(Counter.counter == 0){
                    InterstitialHandler.mInterstitialAd.show();
                    Counter.adNotAgain = true;
                }else{
                    Counter.counter = Counter.counter - 1;
                }
            }else{
                Counter.adNotAgain = false;
                // Math.random() is in [0, 1), so the cast gives only 0 or 1.
                Counter.counter = (int) (Math.random() * 2.0d);
            }
        }else{
            // When no interstitial is ready, a new one is requested and the counters stay
            // unchanged for the next resume.
            InterstitialHandler.requestNewInterstitial();
        }
        // Queries credits again on every resume, so the label reflects changes made on other
        // screens after returning here.
        String id = sp.getString("user_id", "default");
        String email = sp.getString("user_email", "default");
        CheckCurrentCoins coins = new CheckCurrentCoins(id, email, ctx);
        coins.ex();
    }
    /**
     * "-1" leaves the label showing its previous value. Any other string is shown with a trailing
     * space, for example "42" becomes "42 ". A null result throws at equals.
     */
    public static void currentCoinsResult(String result){
        if(!result.equals("-1")){
            currentpoints.setText(result+" ");
        }
    }
    private boolean isNetworkAvailable(){
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }
    private void noNetWork(){
        try{
            SavedNotes.alertNote.playNote();
        }catch(Exception e){

        }
        AlertDialog.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(ctx, R.style.MyDialogTheme);
        } else {
            builder = new AlertDialog.Builder(ctx);
        }
        builder.setTitle(Html
                .fromHtml("<font color='#F85E5E'>No Network Connection</font>"));
        builder.setMessage("Ops! It seems that you have no network connection.");
        builder.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }
    /**
     * Each navigation handler plays clickNote and then starts its screen from the static ctx.
     */
    public void thirtyminutes(View v){
        try{
            SavedNotes.clickNote.playNote();
        }catch(Exception e){

        }
        Intent intent = new Intent(ctx, ThirtyMinutes.class);
        ctx.startActivity(intent);
    }
    public void payout(View v){
        try{
            SavedNotes.clickNote.playNote();
        }catch(Exception e){

        }
        Intent intent = new Intent(ctx, Payout.class);
        ctx.startActivity(intent);
    }
    public void daily(View v){
        try{
            SavedNotes.clickNote.playNote();
        }catch(Exception e){

        }
        Intent intent = new Intent(ctx, Daily.class);
        ctx.startActivity(intent);
    }
    /**
     * Does not show the ad itself. CheckVideo is run with the stored credentials, and showing
     * happens in resultNextVideo depending on its result string.
     */
    public void watchvideos(View v){
        try{
            SavedNotes.clickNote.playNote();
        }catch(Exception e){

        }
        String id = sp.getString("user_id", "default");
        String email = sp.getString("user_email", "default");
        CheckVideo c = new CheckVideo(id, email, ctx);
        c.ex();
    }
    /**
     * "1" shows the rewarded ad if one is loaded, "2" shows the daily-limit dialog, and any other
     * string shows a generic error. The sound calls sit in try blocks, so a sound failure is
     * ignored and the dialog still appears.
     */
    public static void  resultNextVideo(String result){
        if(result.equals("1")){
            // A "1" can arrive before the ad has finished loading. In that case the user gets a
            // retry-later dialog instead of the ad.
            if (mAd.isLoaded()) {
                mAd.show();
            } else {
                try{
                    SavedNotes.alertNote.playNote();
                }catch(Exception e){

                }
                AlertDialog.Builder builder;
                // Lollipop and newer use the app's MyDialogTheme, and older versions use the
                // default dialog theme.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(ctx, R.style.MyDialogTheme);
                } else {
                    builder = new AlertDialog.Builder(ctx);
                }
                builder.setTitle(Html
                        .fromHtml("<font color='#F85E5E'>No video loaded</font>"));
                builder.setMessage("There is no video available. Please try it again in a few minutes.");
                builder.setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
        }else if(result.equals("2")){
            // Same daily-limit dialog that resultVideoReward shows for its own "2".
            try{
                SavedNotes.alertNote.playNote();
            }catch(Exception e){

            }
            AlertDialog.Builder builder;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(ctx, R.style.MyDialogTheme);
            } else {
                builder = new AlertDialog.Builder(ctx);
            }
            builder.setTitle(Html
                    .fromHtml("<font color='#F85E5E'>No more videos today</font>"));
            builder.setMessage("Ops! You reached out your daily video contingent. Try it tomorrow again!");
            builder.setPositiveButton(android.R.string.yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        }else{
            // Every other value, such as "-1" or an empty string, ends here.
            try{
                SavedNotes.alertNote.playNote();
            }catch(Exception e){

            }
            AlertDialog.Builder builder;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(ctx, R.style.MyDialogTheme);
            } else {
                builder = new AlertDialog.Builder(ctx);
            }
            builder.setTitle(Html
                    .fromHtml("<font color='#F85E5E'>Error</font>"));
            builder.setMessage("Ops! Something went wrong. Please try it again.");
            builder.setPositiveButton(android.R.string.yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        }
    }
    /**
     * Uses the same result codes as resultNextVideo, but "1" here confirms a reward rather than
     * allowing a video.
     */
    public static void resultVideoReward(String result){
        if(result.equals("1")){
            String id = sp.getString("user_id", "default");
            String email = sp.getString("user_email", "default");
            // Queries credits again so the label picks up the reward, independently of the dialog
            // shown next.
            CheckCurrentCoins coins = new CheckCurrentCoins(id, email, ctx);
            coins.ex();
            try{
                SavedNotes.levelUpNote.playNote();
            }catch(Exception e){

            }
            AlertDialog.Builder builder;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(ctx, R.style.MyDialogTheme);
            } else {
                builder = new AlertDialog.Builder(ctx);
            }
            builder.setTitle(Html
                    .fromHtml("<font color='#6DBC6A'>Watch Video!</font>"));
            // Only the success dialog carries the credits icon. Its OK button only closes it.
            builder.setIcon(R.drawable.creditssmall);
            builder.setMessage("+7 credits");
            builder.setPositiveButton(android.R.string.yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        }else if(result.equals("2")){
            try{
                SavedNotes.alertNote.playNote();
            }catch(Exception e){

            }
            AlertDialog.Builder builder;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(ctx, R.style.MyDialogTheme);
            } else {
                builder = new AlertDialog.Builder(ctx);
            }
            builder.setTitle(Html
                    .fromHtml("<font color='#F85E5E'>No more videos today</font>"));
            builder.setMessage("Ops! You reached out your daily video contingent. Try it tomorrow again!");
            builder.setPositiveButton(android.R.string.yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        }else{
            try{
                SavedNotes.alertNote.playNote();
            }catch(Exception e){

            }
            AlertDialog.Builder builder;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(ctx, R.style.MyDialogTheme);
            } else {
                builder = new AlertDialog.Builder(ctx);
            }
            builder.setTitle(Html
                    .fromHtml("<font color='#F85E5E'>Error</font>"));
            builder.setMessage("Ops! Something went wrong. Please try it again.");
            builder.setPositiveButton(android.R.string.yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        }
    }
    /**
     * Hands the policy page to whatever app handles ACTION_VIEW for a web address.
     */
    public void policy(View v){
        Intent open_policy = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://app-host.example/makemoney/policy/"));
        startActivity(open_policy);
    }
}
