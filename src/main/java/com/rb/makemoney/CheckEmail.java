/*
 * Checks an email address against the server in the background and then either continues to
 * account creation or reports failure. ex() runs the task with the email given to the constructor,
 * and doInBackground posts it and turns the reply into a Boolean. onPostExecute then runs on the
 * UI thread and starts CreateUser on true or calls MainActivity.update(false) on false.
 */
package com.rb.makemoney;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class CheckEmail extends AsyncTask<String, Void, Boolean> {

    /**
     * Static, so each new instance overwrites the values every other instance sees. onPostExecute
     * reads these fields, not the task parameter.
     */
    private static String email;
    private static Context ctx;

    public CheckEmail(String c, Context context) {
        email = c;
        ctx = context;
    }

    public void ex() {
        this.execute(email);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            CreateUser user = new CreateUser(email, ctx);
            user.ex();
        } else {
            MainActivity.update(false);
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {

        String ret = "1";
        String email = params[0];
        Boolean b;

        try {
            URL check_email_url = new URL(ServerTask.url("check_email.php"));
            HttpURLConnection con = (HttpURLConnection) check_email_url.openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);

            OutputStream output_stream = con.getOutputStream();
            BufferedWriter buffered_writer = new BufferedWriter(new OutputStreamWriter(output_stream, "UTF-8"));

            // Form-encoded body of the single field email; a space in the address, for example, is
            // sent as +.
            String send_data = URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(email, "UTF-8");

            //send data
            buffered_writer.write(send_data);
            buffered_writer.flush();
            buffered_writer.close();
            output_stream.close();

            //Read in the return message
            Reader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            // Reads the whole reply one char at a time until read() returns -1.
            for (int c; (c = in.read()) >= 0; )
                sb.append((char) c);
            in.close();
            con.disconnect();
            ret = sb.toString();

            // Only a reply of "0" after trimming whitespace yields true. Any other text, or any
            // exception above, yields false.
            if(ret.trim().equals("0")) {
                b = true;
            } else {
                b = false;
            }

        } catch (Exception e) {
            b = false;
            e.printStackTrace();
        }
        return b;
    }
}
