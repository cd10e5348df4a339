/*
 * Runs the entry screen where a user signs up with an email address or is logged in automatically.
 * onCreate shows a banner ad and applies the same interstitial pacing as the home screen. If both
 * user_id and user_email are already stored, it locks the register button and logs in, or shows a
 * no-network dialog when offline. signup loosely checks the typed address and runs CheckEmail. The
 * static update and doLogin methods take results: update(true) shows a dialog whose OK starts
 * login, and doLogin(true) opens Homescreen. These static methods depend on the static fields that
 * onCreate sets.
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {
    private static EditText et;
    private static Button btn_register;
    /**
     * Static view and context fields let the static update, login and doLogin methods reach this
     * screen. Each onCreate overwrites them.
     */
    private static Context ctx;
    private static TextView emailnotify;
    private static TextView note;
    private static SharedPreferences sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_main);
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdView mAdView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Counter is shared with Homescreen, so pacing counts span both screens. Here it advances
        // once per creation rather than per resume.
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
                Counter.counter = (int) (Math.random() * 2.0d);
            }
        }else{
            InterstitialHandler.requestNewInterstitial();
        }
        ctx = this;
        et = (EditText)findViewById(R.id.editText);
        btn_register = (Button)findViewById(R.id.btn_register);
        emailnotify = (TextView)findViewById(R.id.emailnotify);
        note = (TextView) findViewById(R.id.policy);
        // The trailing word is coloured through an HTML font tag, which Html.fromHtml turns into
        // styled text.
        note.setText(Html.fromHtml("With a click on \"START EARNING MONEY\" you accept our <font color=\"#136099\">policies.</font>"));
        // The same null-named private file that Homescreen reads the stored credentials from.
        sp = getSharedPreferences((String)null, MODE_PRIVATE);
        et.setHint("Your E-Mail");
        String id = sp.getString("user_id", "default");
        String email = sp.getString("user_email", "default");
        Log.d("email", email);
        // Both values must differ from "default". If only one is stored, the button stays enabled
        // and no automatic login starts.
        if(!id.equals("default") && !email.equals("default")){
            // Disabling, dimming to half opacity and making the button unclickable keep a second
            // registration from starting while the login runs.
            btn_register.setEnabled(false);
            btn_register.setAlpha(0.5f);
            btn_register.setClickable(false);
            if(isNetworkAvailable()){
                login();
            }else{
                noNetWork();
            }
        }
    }
    /**
     * The only check is that the text contains both "@" and a dot, in any position. For example,
     * "name@host" fails for lack of a dot, while "a.b@c" passes. The text is not trimmed.
     */
    public void signup(View v){
        try{
            SavedNotes.clickNote.playNote();
        }catch(Exception e){

        }
        String email = et.getText().toString();
        if(email.contains("@") && email.contains(".")){
            // The connectivity check happens only after the address passes, so an invalid address
            // shows the inline message even when offline.
            if(isNetworkAvailable()){
                CheckEmail emailProvider = new CheckEmail(email, ctx);
                emailProvider.ex();
            }else{
                noNetWork();
            }
        }else{
            emailnotify.setText("Please enter a valid e-mail address.");
            emailnotify.setVisibility(View.VISIBLE);
        }
    }
    /**
     * true reports a new account and false reports the address as taken. The inline notice is
     * hidden on success, or set and shown on failure.
     */
    public static void update(Boolean result){
        if(result){
            emailnotify.setVisibility(View.GONE);
            try{
                SavedNotes.alertNote.playNote();
            }catch(Exception e){

            }
            // Skips the dialog if the activity is finishing, because a dialog cannot be attached
            // to a closing window. The notice has already been hidden and the sound played by this
            // point.
            if (((AppCompatActivity) ctx).isFinishing()) return;
            AlertDialog.Builder builder;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(ctx, R.style.MyDialogTheme);
            } else {
                builder = new AlertDialog.Builder(ctx);
            }
            builder.setTitle(Html
                    .fromHtml("<font color='#6DBC6A'>Account created</font>"));
            builder.setMessage("Awesome! Your account is created and you are ready to collect credits now!");
            builder.setPositiveButton(android.R.string.yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Login starts only when the user confirms the dialog.
                            login();
                        }
                    }).show();
        }else{
            emailnotify.setText("This e-mail address is already in use.");
            emailnotify.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Reads the preferences again on each call, so credentials written after onCreate are used.
     * Missing keys are sent as "default".
     */
    public static void login(){
        String id = sp.getString("user_id", "default");
        String email = sp.getString("user_email", "default");
        Login login = new Login(id, email, ctx);
        login.ex();
    }
    /**
     * On success Homescreen is started from ctx without finishing this activity. On failure an
     * error dialog is shown unless the activity is finishing.
     */
    public static void doLogin(boolean result){
        if(result){
            Intent intent = new Intent(ctx, Homescreen.class);
            ctx.startActivity(intent);
        }else{
            try{
                SavedNotes.alertNote.playNote();
            }catch(Exception e){

            }
            if (((AppCompatActivity) ctx).isFinishing()) return;
            AlertDialog.Builder builder;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(ctx, R.style.MyDialogTheme);
            } else {
                builder = new AlertDialog.Builder(ctx);
            }
            builder.setTitle(Html
                    .fromHtml("<font color='#F85E5E'>Login Error</font>"));
            builder.setMessage("Ops! Something went wrong while login you in. Please restart the app and try it again. If it does not help, please contact us at support@mail.example.");
            builder.setPositiveButton(android.R.string.yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        }
    }
    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as offline here.
     */
    private boolean isNetworkAvailable(){
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }
    /**
     * The dialog's OK button only closes it. The user has to repeat the action once connected.
     */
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
     * Opens the same policy page as the home screen's handler.
     */
    public void policy(View v){
        Intent open_policy = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://app-host.example/makemoney/policy/"));
        startActivity(open_policy);
    }
}
