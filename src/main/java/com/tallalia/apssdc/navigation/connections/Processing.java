/*
 * Runs one HTTP GET off the main thread while a non-cancelable spinner dialog, titled with the
 * constructor's message, covers the screen. doInBackground fetches the first execute argument
 * through PostUrl and stores the body for getValue, and onPostExecute dismisses the dialog.
 */
package com.tallalia.apssdc.navigation.connections;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public class Processing extends AsyncTask<String, String, String> {
    private ProgressDialog pDialog;
    private PostUrl postUrl;
    private Context context;
    private String message;
    private String res;

    public Processing(Context context, String message){
        this.context = context;
        this.message = message;
    }



    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Built on the main thread just before the background work, so context must be able to
        // host a dialog window, such as an Activity.
        pDialog = new ProgressDialog(context);
        pDialog.setTitle(message);
        pDialog.setMessage("Please Wait...!!!");
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        pDialog.setCancelable(false);
        pDialog.setProgress(0);
        pDialog.show();

    }

    @Override
    protected String doInBackground(String... params) {
        postUrl = new PostUrl();
        try {
            // On any exception res keeps its initial null, so both the task result and getValue
            // are null.
            res = postUrl.doHttpUrlGET(params[0]);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("posturl exc: ", e.toString());
        }
        setValue(res);
        return res;
    }

    @Override
    protected void onPostExecute(String s) {
        pDialog.dismiss();
    }

    private String returnValue;
    /**
     * Written from the background thread, so getValue reflects the response only after
     * doInBackground has finished.
     */
    public void setValue(String value) {
        returnValue = value;
    }

    public String getValue() {
        return returnValue;
    }



}
