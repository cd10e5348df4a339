/*
 * Entry screen: loads the shared sounds once and starts ads, the rating check and the interstitial
 * loader, then reveals the start and store buttons after five seconds. The start button sends a
 * user without a stored id or email to MainActivity and everyone else through login(). The login
 * answer comes back through doLogin. sp and ctx are static and set in onCreate, and the static
 * login and doLogin read them, so those need onCreate to have run first.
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
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Framework extends AppCompatActivity {

    private static SharedPreferences sp;
    private static Context ctx;

    public Button btn_start;
    public Button btn_store;
    public ProgressBar progress;
    public TextView text;

    /**
     * Wires the two buttons. btn_start and btn_store must already be found, so this runs after the
     * findViewById calls in onCreate.
     */
    public void init() {

        Stats.ex(this, "2stdo", "059_CKCruwWWrPg");

        btn_start.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view ) {

                try {
                    SavedNotes.clickNote.playNote();
                } catch (Exception e) {
                }

                // Set before any branch, including the offline one.
                Counter.fromFrame = true;
                String id = sp.getString("user_id", "default");
                String email = sp.getString("user_email", "default");

                // "default" is the getString fallback, so if either value is missing the user is
                // routed to MainActivity instead of login.
                if(id.equals("default") || email.equals("default")) {
                    if(isNetworkAvailable()) {
                        Intent intent = new Intent(Framework.this, MainActivity.class);
                        Framework.this.startActivity(intent);
                    } else {
                        noNetWork();
                    }
                } else {
                    if(isNetworkAvailable()) {
                        login();
                    } else {
                        noNetWork();
                    }
                }
            }
        });

        btn_store.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {

                try {
                    SavedNotes.clickNote.playNote();
                } catch(Exception e) {
                }

                Intent open_store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                startActivity(open_store);
            }});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_framework);

        // Creates the four shared sounds only on the first creation in this process. Other screens
        // call playNote on them inside try blocks.
        if(!Counter.firstInit) {
            Counter.firstInit = true;
            SavedNotes.clickNote = new Note(R.raw.blueprint, this);
            SavedNotes.cashNote = new Note(R.raw.cash_register, this);
            SavedNotes.levelUpNote = new Note(R.raw.levelup, this);
            SavedNotes.alertNote = new Note(R.raw.tutorial, this);
        }

        btn_start = (Button) findViewById(R.id.btn_start);
        btn_store = (Button) findViewById(R.id.btn_store);

        progress = (ProgressBar) findViewById(R.id.progressBar2);
        text = (TextView) findViewById(R.id.textView);

        // A null name selects the same preferences file Daily reads for user_id and user_email.
        sp = getSharedPreferences((String)null, MODE_PRIVATE);
        ctx = this;

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Must run after the buttons and sp are assigned above, because the click listeners read
        // them.
        init();

        // Each creation of this activity counts as one launch toward the rating prompt.
        AppRate.show(this, getFragmentManager());
        new InterstitialHandler(this);

        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // wait() requires holding the monitor of the object it is called on, here the
                    // thread itself; without synchronized it throws IllegalMonitorStateException.
                    // Nothing else holds a reference to notify it, so it returns after 5000 ms
                    // unless interrupted.
                    synchronized (this) {
                        // show the buttons after a 5 second delay
                        wait(5000);

                        // View changes must run on the UI thread, so the reveal is posted there.
                        Framework.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btn_start.setVisibility(View.VISIBLE);
                                btn_store.setVisibility(View.VISIBLE);
                                progress.setVisibility(View.GONE);
                                text.setVisibility(View.GONE);
                            }
                        });

                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };

        // start thread
        thread.start();
    }

    /**
     * Passes the stored id and email to Login2. It reads the static sp and ctx, so it requires
     * onCreate to have run.
     */
    public static void login() {
        String id = sp.getString("user_id", "default");
        String email = sp.getString("user_email", "default");

        Login2 login2 = new Login2(id, email, ctx);
        login2.ex();
    }

    /**
     * Login result. True opens Homescreen. False plays the error sound and shows a dialog on ctx,
     * unless the user has left it.
     */
    public static void doLogin(boolean result) {
        if(result) {
            // ctx holds the most recently created Framework, so Homescreen is started from it.
            Intent intent = new Intent(ctx, Homescreen.class);
            ctx.startActivity(intent);
        } else {

            try {
                SavedNotes.alertNote.playNote();
            } catch(Exception e) {
            }


            if (((AppCompatActivity) ctx).isFinishing()) return;
            final AlertDialog.Builder builder;
            // The custom dialog theme is applied only from API 21 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(ctx, R.style.MyDialogTheme);
            } else {
                builder = new AlertDialog.Builder(ctx);
            }

            builder.setTitle(Html.fromHtml("<font color='#F85E5E'>Login Error</font>"));
            builder.setMessage("Ops! Something went wrong while login you in. Please restart the app and try it again. If it does not help, please contact us at support@mail.example.");
            builder.setPositiveButton(android.R.string.yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();

        }
    }

    /**
     * Returns true only with an active, connected network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Plays the alert sound and shows a dialog whose button only closes it. The dialog is built on
     * ctx, the most recently created Framework.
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
}
