/*
 * Drives sign-up and login through the real screens against the test server. It checks what lands
 * in the preferences, which screen opens next and which dialogs appear, including replies that
 * arrive after their screen has been left.
 */
package com.rb.makemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AccountTest extends AppTest {

    @Test
    public void signUpStoresTheAccountAndOpensHomescreen() throws Exception {
        signUp();
        // register makes the address new on each run, so the stored id must be a real one, not the
        // "-1" of a taken address.
        assertTrue(userPrefs().getString("user_email", "").endsWith("@mail.example"));
        assertNotEquals("-1", userPrefs().getString("user_id", "-1"));
    }

    @Test
    public void aStoredAccountLogsStraightInFromStartAndFromSignUp() throws Exception {
        signUp();
        launch().btn_start.performClick();
        next(Homescreen.class);
        // Built directly, MainActivity finds the stored account, keeps sign-up disabled and moves
        // on to Homescreen by itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.findViewById(R.id.btn_register).isEnabled());
        next(Homescreen.class);
    }

    @Test
    public void leavingSignUpBeforeTheServerAnswersStillCreatesTheAccount() throws Exception {
        launch().btn_start.performClick();
        MainActivity main = next(MainActivity.class);
        ((TextView) main.findViewById(R.id.editText)).setText("user" + System.nanoTime() + "@mail.example");
        main.findViewById(R.id.btn_register).performClick();
        // Back is pressed before the reply, so CreateUser's result runs after the screen is gone;
        // waitFor therefore watches the preferences, not a dialog.
        main.onBackPressed();
        waitFor(() -> userPrefs().contains("user_id"));
        assertEquals(0, shown("Account created"));
        launch().btn_start.performClick();
        next(Homescreen.class);
    }

    @Test
    public void signUpAndLoginErrors() throws Exception {
        signUp();
        String taken = userPrefs().getString("user_email", null);
        // Clearing the preferences makes the app treat the device as new, while the server still
        // holds the taken address.
        userPrefs().edit().clear().commit();
        launch().btn_start.performClick();
        MainActivity main = next(MainActivity.class);
        TextView email = main.findViewById(R.id.editText);
        TextView notify = main.findViewById(R.id.emailnotify);
        email.setText("abc");
        main.findViewById(R.id.btn_register).performClick();
        // No wait here: a malformed address is turned away on the screen at once.
        assertEquals(View.VISIBLE, notify.getVisibility());
        assertEquals("Please enter a valid e-mail address.", notify.getText().toString());

        email.setText(taken);
        main.findViewById(R.id.btn_register).performClick();
        waitFor(() -> notify.getText().toString().equals("This e-mail address is already in use."));

        // The id "999" is not the one the server gave this address, and the later "Login Error"
        // shows that the pair is refused.
        userPrefs().edit().putString("user_id", "999").putString("user_email", taken).commit();
        Framework left = launch();
        left.btn_start.performClick();
        left.onBackPressed();
        // The empty task from waitForTasks finishes behind the login task started by Start, so the
        // count below is taken after the refusal has arrived.
        waitForTasks();
        assertEquals(0, shown("Login Error"));
        launch().btn_start.performClick();
        waitForDialog("Login Error");

        ConnectivityManager network = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the dialog is already up when the tap returns, so it is checked
        // with no wait.
        shadowOf(network).setActiveNetworkInfo(null);
        launch().btn_start.performClick();
        assertEquals("No Network Connection", dialogTitle());
    }
}
