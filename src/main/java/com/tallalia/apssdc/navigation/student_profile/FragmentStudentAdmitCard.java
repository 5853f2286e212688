/*
 * Lets a logged-in student pick a job fair, generate an admit card for it and save the card as a
 * PDF. onCreateView checks the session, and doAction then binds the views and starts LoadJF, which
 * fills the spinner with a placeholder followed by one "id  -  title" entry per fair. The Generate
 * button takes the fair id from the selected entry and runs Processing. On success Processing
 * stores the PDF name in the shared pdf field and shows the download row. Tapping that row's text
 * runs DownloadFileFromURL with pdf, using the progress dialog that showDialog builds.
 */
package com.tallalia.apssdc.navigation.student_profile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.tallalia.apssdc.navigation.R;
import com.tallalia.apssdc.navigation.connections.NetworkConnectivity;
import com.tallalia.apssdc.navigation.connections.PostUrl;
import com.tallalia.apssdc.navigation.connections.SessionManager;
import com.tallalia.apssdc.navigation.student_entity.StudentAppUrls;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentStudentAdmitCard extends Fragment {
    /**
     * Spinner holding the placeholder at position 0 and one "id  -  title" entry per job fair once
     * LoadJF finishes.
     */
    private Spinner jf_list;
    /**
     * PDF name from the last successful Processing reply, appended to the download URL; it stays
     * empty until such a reply arrives.
     */
    private String pdf = "";
    private Button download;
    SessionManager sessionManager;
    private LinearLayout ll;
    private TextView t_download;
    /**
     * Download progress dialog: showDialog creates it, onProgressUpdate moves it and
     * DownloadFileFromURL.onPostExecute dismisses it.
     */
    private ProgressDialog pDialog;
    /**
     * Dialog id that showDialog recognises; no other id builds anything.
     */
    public static final int progress_bar_type = 0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.student_admitcard,container,false);
        sessionManager=SessionManager.getInstance();
        // When the session is not logged in, no view is bound and no request starts; only
        // logoutUser runs.
        if(sessionManager.isLoggedIn()){
            doAction(view);
        }
        else {
            sessionManager.logoutUser();
        }
        return view;
    }

    public void doAction(View view)
    {
        jf_list =(Spinner) view.findViewById(R.id.spin_jobfair);
        download=(Button) view.findViewById(R.id.get_admitcard);
        ll=(LinearLayout) view.findViewById(R.id.downloadImage);
        t_download=(TextView) view.findViewById(R.id.tv_download);
        ll.setVisibility(View.GONE); //by default invisible..only visible when 'Status==success'

        String access_token=SessionManager.getAccessToken();
        // The spinner stays empty until this request returns, so selections made before then have
        // position -1.
        new LoadJF(getActivity()).execute(StudentAppUrls.current_jf_list_url,access_token);

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For an entry such as "12  -  Mega Fair", splitting on single spaces puts "12" at
                // index 0, so the id is the text before the first space. The placeholder gives
                // "--Select", but the position check below stops it from being sent.
                String jf_spl=String.valueOf(jf_list.getSelectedItem());
                String jf_[]=jf_spl.split(" ");
                String urlweb=StudentAppUrls.admit_card_url+jf_[0].trim(); //-- passing jobfair id
                String access_token=SessionManager.getAccessToken();
                    // Position 0 is the "--Select JobFair--" placeholder added by LoadJF, and -1
                    // means no list was loaded, so neither starts a request.
                    if (jf_list.getSelectedItemPosition()>0)
                    {
                        new Processing(getActivity()).execute(urlweb,access_token);
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "Please select the JobFair", Toast.LENGTH_LONG).show();
                    }

            }
        });

        t_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses whatever pdf the last successful Processing stored, even if the spinner
                // selection has changed since.
                new DownloadFileFromURL().execute(StudentAppUrls.download_admit_card_url + pdf);
            }
        });
    }
    /**
     * Fetches the current job fairs with a GET that carries the access token; params[0] is the URL
     * and params[1] the token.
     */
    public class LoadJF extends AsyncTask<String,String,String> {
        private ProgressDialog loading;
        PostUrl postUrl;
        /**
         * This dialog is never shown; onPreExecute replaces it with the one it shows.
         */
        public LoadJF(Context activity) {
            loading = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog can be cancelled, and a cancelled dialog makes onPostExecute drop the
            // reply.
            loading = ProgressDialog.show(getActivity(), "Loading JobFairs", "Please wait", true, true);
        }


        @Override
        protected String doInBackground(String... params) {

            postUrl=new PostUrl();
            String res=null;
            try {
                res=postUrl.doHttpUrlGETWSArgs(params[0],params[1]);
            }
            catch(Exception e){e.printStackTrace();
                Log.e("posturl exc: ",e.toString());
                // A failed request leaves res null after the session checks whether the token has
                // expired.
                SessionManager.getInstance().doCheckAccessExpiry();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String res) {

            // The reply is handled only while the dialog is still showing, so if the user
            // cancelled it the spinner is never filled.
            if(loading.isShowing()) {

                loading.dismiss();

                try {
                    // Expects an object whose "data" field is a JSON array of objects with "id"
                    // and "title". A null or malformed reply throws and ends in the toast below.
                    JSONObject reader = new JSONObject(res);
                    String data = reader.getString("data");
                    String jobfairid, jobfairname;
                    //initialize a string list
                    List<String> jobfairlist = new ArrayList<String>();
                    // Placeholder at position 0; the Generate button treats this position as no
                    // selection.
                    jobfairlist.add("--Select JobFair--");
                    JSONArray jArray = new JSONArray(data);

                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject jObject = jArray.getJSONObject(i);
                        jobfairid = jObject.getString("id");
                        jobfairname = jObject.getString("title");

                        jobfairlist.add(jobfairid + "  -  " + jobfairname);

                    }

                    ArrayAdapter<String> jobfairAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, jobfairlist);
                    jf_list.setAdapter(jobfairAdapter);
                    jf_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Any selection, including the one the spinner makes when its adapter
                            // is set, hides the download row, because pdf still belongs to the
                            // previous fair until Processing succeeds again.
                            ll.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                } catch (Exception e) {
                    Log.e("Exception: ", e.toString());
                    Toast.makeText(getActivity(), "Unable to load the JobFairs", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Asks the server to generate the admit card for one job fair and reveals the download row
     * when it succeeds.
     */
    public class Processing extends AsyncTask<String,String,String> {
        private ProgressDialog loading;
        PostUrl postUrl;
        public Processing(Context activity) {
            loading = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading = ProgressDialog.show(getActivity(), "Generating AdmitCard", "Please wait", true, true);
        }

        @Override
        protected String doInBackground(String... params) {
            postUrl=new PostUrl();
            String res=null;
            try {
                res=postUrl.doHttpUrlGETWSArgs(params[0],params[1]);
            }
            catch(Exception e){e.printStackTrace();
                Log.e("posturl exc: ",e.toString());
                SessionManager.getInstance().doCheckAccessExpiry();
            }
            return res;
        }
        @Override
        protected void onPostExecute(String res)
        {
            // As in LoadJF, a cancelled dialog means the reply is ignored.
            if(loading.isShowing())
            {
                loading.dismiss();
                try {
                    JSONObject json_obj = new JSONObject(res);
                    // A "success" status means "data" is a JSON object string with a "PDF" field.
                    // Any other status hides the row and tells the user to apply first.
                    if(json_obj.getString("status").equals("success"))
                    {
                        String data=json_obj.getString("data");
                        JSONObject obj=new JSONObject(data);
                        pdf=obj.getString("PDF");
                        ll.setVisibility(View.VISIBLE);
                    }else{
                        ll.setVisibility(View.INVISIBLE);
                        Toast.makeText(getActivity(), "You've to apply atleast one company to get admit card", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Parse failures, including a null reply, trigger a token-expiry check and
                    // show no message.
                    Log.e("Exception: ", e.toString());
                    SessionManager.getInstance().doCheckAccessExpiry();
                }
            }
        }
    }

    /**
     * Streams the admit card PDF to a fixed file on external storage and reports a percentage as
     * it goes.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog has to exist before the background work starts, because onProgressUpdate
            // and onPostExecute both use pDialog.
            showDialog(progress_bar_type);
        }

        /**
         * Downloading file in background thread
         * */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(conection.getInputStream(), 8192);

                // Output stream to write file
                output = new FileOutputStream("/sdcard/jobfairAdmitCard.pdf");

                // Each read fills up to 1024 bytes; count is the number of bytes actually read,
                // and only those are written.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // total is a long, so total*100 cannot overflow. For example, 2048 bytes read
                    // of 8192 gives 2048*100/8192 = 25 percent.
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    // A missing (-1) or zero length gives no percentage.
                    if (lenghtOfFile > 0) publishProgress(""+(int)((total*100)/lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                // Returning the URL instead of null tells onPostExecute that the download
                // succeeded.
                return f_url[0];

            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // Any failure, whether opening the URL, reading or writing, is logged and followed
                // by a token-expiry check, and the method then returns null.
                SessionManager.getInstance().doCheckAccessExpiry();
            } finally {
                // closing streams left open by a failure
                try {
                    // Runs on both the success path and the failure path; an IOException raised
                    // while closing is ignored.
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException ignored) {
                }
            }

            // Null tells onPostExecute that the download failed.
            return null;
        }

        /**
         * Updating progress bar
         * */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            pDialog.dismiss();

            // Null comes only from the failure path in doInBackground.
            if (file_url == null)
                Toast.makeText(getActivity(), "Admit Card Download Failed", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(getActivity(), "Admit Card Downloaded Successfully, Check your SD Card", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Showing Dialog
     * */
    protected Dialog showDialog(int id) {
        // Only progress_bar_type builds the dialog; other ids return null and leave pDialog
        // unchanged.
        switch (id) {
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Cancelling the dialog only hides it; the download task keeps running, because
                // the two are not linked.
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Admit Card");

    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkConnectivity networkConnectivity=new NetworkConnectivity(getActivity());
        // Checked on every resume; it only warns the user and does not stop any request.
        if(!networkConnectivity.checkNetworkConnection())
        {
            Snackbar.make(getView(), "Internet Connection Lost", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
    }

}
