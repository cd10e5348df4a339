/*
 * Base for the app tests. startServer runs the test server once per JVM and points ServerTask at
 * it, while the static helpers drive screens, dialogs and the main looper as the app's AsyncTasks
 * make real HTTP calls. Tests chain launch, a tap, then next or waitForDialog, since every screen
 * change and reply arrives later.
 */
package com.rb.makemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Runs the app as a new user would, against the server stand-in in stubs/server, started once and
 * pointed at by the makemoney.api setting. New accounts start with 8000 credits.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The server's output, which StartTest reads to see which requests arrived.
     */
    static final File SERVER_LOG = new File("target/server.log");
    /**
     * Static, so one process serves every test class in the JVM; the null check in startServer
     * stops later classes from starting another.
     */
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server != null) return;
        int port;
        // Binding port 0 lets the system pick a free port, which is released again so the server
        // can take it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Runs the current Java launcher on the source file, passing the port and the starting
        // credit count.
        server = new ProcessBuilder(ProcessHandle.current().info().command().get(),
                "stubs/server/ApiServer.java", "" + port, "8000")
                .redirectErrorStream(true).redirectOutput(SERVER_LOG).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Set before any test runs, so ServerTask.url already sees it on the first exchange.
        System.setProperty("makemoney.api", "http://127.0.0.1:" + port + "/");
        // Polls every 100 ms until a connection succeeds, and gives up with the last failure after
        // about 30 seconds.
        for (int tries = 0; ; tries++) {
            try (Socket up = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException notYet) {
                if (tries > 300) throw notYet;
                Thread.sleep(100);
            }
        }
    }

    /** The host's part: it knows the media of the app's sounds. */
    @Before
    public void host() {
        // Every sound reports a duration of 100 ms and a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /**
     * Runs the main looper, its clock kept near real time, until done holds, while the app's
     * tasks talk to the server.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds, each of 50 ms of looper time plus 50 ms of real sleep, about 15 s in
        // all; the last check tests done again, so success in the final round still passes.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static Framework launch() {
        return Robolectric.buildActivity(Framework.class).setup().get();
    }

    static SharedPreferences userPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences((String) null, Context.MODE_PRIVATE);
    }

    /** Waits for the screen that the app starts next and opens it. */
    static <T extends Activity> T next(Class<T> screen) throws InterruptedException {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent, so a second call sees the next one.
        Intent intent = nextIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built with the app's own intent, so its extras arrive as they would on a device.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String dialogTitle() {
        return title(ShadowDialog.getLatestDialog());
    }

    static String title(Dialog dialog) {
        // Looks for the appcompat alert title; a dialog without one, or no dialog at all, gives
        // null.
        TextView title = dialog == null ? null : dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        return title == null ? null : title.getText().toString();
    }

    /** How many dialogs with this title have been shown. */
    static long shown(String title) {
        // Counts every dialog shown so far in the test, closed ones included.
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> title.equals(title(dialog))).count();
    }

    /** Waits until the app's tasks started so far, which run one at a time, have handed on their results. */
    static void waitForTasks() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        // An empty task: on the one-at-a-time executor it runs after all earlier ones, and its
        // onPostExecute follows theirs on the main looper.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                return null;
            }

            @Override
            protected void onPostExecute(Void none) {
                done.set(true);
            }
        }.execute();
        waitFor(done::get);
    }

    static String dialogMessage() {
        return message(ShadowDialog.getLatestDialog());
    }

    static String message(Dialog dialog) {
        // Assumes the dialog has the platform message view; a dialog without it throws.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void waitForDialog(String title) throws InterruptedException {
        waitFor(() -> title.equals(dialogTitle()));
    }

    /** Taps android.R.id.button1 (positive), button2 (negative) or button3 (neutral). */
    static void tapDialog(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Runs what the tap posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the start screen, signs a new address up and opens Homescreen as the app does. */
    static Homescreen signUp() throws InterruptedException {
        launch().btn_start.performClick();
        return register(next(MainActivity.class));
    }

    /** Signs a new address up on the sign-up screen and opens Homescreen as the app does. */
    static Homescreen register(MainActivity main) throws InterruptedException {
        ((TextView) main.findViewById(R.id.editText)).setText("user" + System.nanoTime() + "@mail.example");
        // The nanoTime address is new on each call, so create_user.php does not refuse it as
        // taken.
        main.findViewById(R.id.btn_register).performClick();
        waitForDialog("Account created");
        tapDialog(android.R.id.button1);
        return next(Homescreen.class);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
