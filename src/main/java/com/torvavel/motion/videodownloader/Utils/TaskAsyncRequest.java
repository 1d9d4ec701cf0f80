/*
 * Performs one HTTP request off the main thread and posts the response to a Handler. runAsync
 * hands the URL, method and body to an AsyncTask whose background step calls
 * httpurlconnection.httpRequest. The result comes back on the main thread as a Message whose what
 * is wich, so one handler can tell several requests apart.
 */
package com.torvavel.motion.videodownloader.Utils;

import android.os.AsyncTask;
import android.os.Handler;

public class TaskAsyncRequest {
    Handler mHandler;
    int wich;

    public TaskAsyncRequest(Handler mHandler, int wich) {
        this.mHandler = mHandler;
        this.wich = wich;
    }

    public void runAsync(String httpUrl, String method, String data) {
        new async().execute(httpUrl, method, data);
    }

    class async extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mHandler.obtainMessage(wich, result).sendToTarget();
        }

        @Override
        protected String doInBackground(String... args) {

            String httpUrl = args[0];
            String method = args[1];
            String data = args[2];

            return httpurlconnection.httpRequest(httpUrl, method, data);
        }

    }

}
