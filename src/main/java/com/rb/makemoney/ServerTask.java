/*
 * Each subclass names a page and its fields, and ex starts the task. doInBackground builds a
 * URL-encoded POST body from the field pairs, writes it, then reads the whole reply and trims it.
 * Any exception on the way yields null, and onPostExecute hands that value or the reply to the
 * subclass's result on the UI thread. An AsyncTask runs only once, so every exchange needs a new
 * instance.
 */
package com.rb.makemoney;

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

/**
 * Posts form fields to one page of the app's server off the UI thread, as CheckEmail does, and
 * hands the whole reply, trimmed, to result() on the UI thread; null when the exchange failed.
 */
abstract class ServerTask extends AsyncTask<Void, Void, String> {

    private final String page;
    private final String[] fields;

    /**
     * The server's base address: the JVM system property makemoney.api, else the app's own server.
     */
    static String url(String page) {
        return System.getProperty("makemoney.api", "https://api-host.example/makemoney/") + page;
    }

    /**
     * fields are names and values in turn.
     */
    ServerTask(String page, String... fields) {
        this.page = page;
        this.fields = fields;
    }

    public void ex() {
        this.execute();
    }

    abstract void result(String reply);

    @Override
    protected void onPostExecute(String reply) {
        result(reply);
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url(page)).openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);

            StringBuilder send_data = new StringBuilder();
            // Steps two at a time: ("id", "7", "email", "a@b") gives id=7&email=a%40b. An odd
            // count indexes past the end, and the catch then returns null.
            for (int i = 0; i < fields.length; i += 2) {
                if (i > 0) send_data.append('&');
                send_data.append(URLEncoder.encode(fields[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            OutputStream output_stream = con.getOutputStream();
            BufferedWriter buffered_writer = new BufferedWriter(new OutputStreamWriter(output_stream, "UTF-8"));
            buffered_writer.write(send_data.toString());
            buffered_writer.close();

            // An error status makes getInputStream throw, so that case also ends in null.
            Reader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (int c; (c = in.read()) >= 0; )
                sb.append((char) c);
            in.close();
            con.disconnect();
            // Trimming lets a reply such as "1\n" match the "1" that the subclasses compare
            // against.
            return sb.toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
