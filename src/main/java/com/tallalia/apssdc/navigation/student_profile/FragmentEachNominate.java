/*
 * Shows one nomination and lets a logged-in student nominate for it or withdraw. onCreateView
 * checks the session and, if logged in, doAction binds the views, starts Processing on the load
 * URL plus the first space-separated token of the "jfid" argument, and wires the button.
 * Processing fills the text views, stores the record's "id" in the shared id field and sets the
 * button label from "studentId". The click handler then sends Applying or Removing with that id,
 * and each task flips the label on its result. The button label is the only record of the current
 * nomination state, so every task must keep it in step.
 */
package com.tallalia.apssdc.navigation.student_profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tallalia.apssdc.navigation.R;
import com.tallalia.apssdc.navigation.connections.NetworkConnectivity;
import com.tallalia.apssdc.navigation.connections.PostUrl;
import com.tallalia.apssdc.navigation.connections.SessionManager;
import com.tallalia.apssdc.navigation.student_entity.StudentAppUrls;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentEachNominate extends Fragment {
    private TextView jf_title, jf_date, jf_venue;
    private Button apply;
    SessionManager sessionManager;
    /**
     * Nomination id taken from the last record Processing parsed. It stays null until a load
     * succeeds, and the click handler uses that to refuse to send a request.
     */
    private String id;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.nomini_sel_view, container, false);

        // Returning false leaves every key event unconsumed, so Back and other keys keep their
        // default handling.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        sessionManager = SessionManager.getInstance();
        // When the session is not logged in, doAction is skipped, so no load starts and the button
        // gets no listener; the inflated view is still returned empty.
        if (sessionManager.isLoggedIn()) {
            doAction(view);
        } else {
            sessionManager.logoutUser();

        }
        return view;
    }

    /**
     * The views are bound before Processing starts, and its onPostExecute runs later on the main
     * thread, so the fields are set by the time the response is applied.
     */
    public void doAction(View view) {
        jf_title = (TextView)view.findViewById(R.id.tv_jfname); jf_date = (TextView)view.findViewById(R.id.get_fair_date);
        jf_venue = (TextView)view.findViewById(R.id.get_venue);
        final String access_token = SessionManager.getAccessToken();

        // Callers put only the first token of a list row here, so the split normally returns the
        // whole value; for example "42" gives data[0] = "42".
        String jfid = getArguments().getString("jfid");
        String[] data = jfid.split(" ");
        // The URL and the access token become params[0] and params[1] of doInBackground.
        new Processing(getActivity()).execute(StudentAppUrls.load_sel_nomini_url+data[0], access_token);

        apply = (Button)view.findViewById(R.id.apply_fair_id);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action follows the label set by the last response, and both calls append the
                // id stored by Processing; without that id nothing is sent.
                if (id == null)
                    Toast.makeText(getActivity(), "Nomination details not loaded", Toast.LENGTH_LONG).show();
                else if("Nominate".equals(apply.getText().toString()))
                    new Applying(getActivity()).execute(StudentAppUrls.apply_nomini_url+id, access_token);
                else
                    new Removing(getActivity()).execute(StudentAppUrls.remove_nomini_url+id, access_token);
            }
        });


    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle("Nominations Description");
    }
    @Override
    public void onResume() {
        super.onResume();
        //Check internet connection:
        NetworkConnectivity connectivity = new NetworkConnectivity(getActivity());
        boolean isConnected = connectivity.checkNetworkConnection();
        if (!isConnected) {
            Snackbar.make(getView(), "Internet Connection Lost", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
    }

    //    AsyncTasks for Each Nominations :
    public class Processing extends AsyncTask<String, String, String> {
        PostUrl postUrl;
        private ProgressDialog loading;

        public Processing(Context activity) {
            loading = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The last argument makes the dialog cancelable. If the user dismisses it,
            // onPostExecute finds it not showing and drops the response.
            loading = ProgressDialog.show(getActivity(), "Loading Nominations For You", "Please wait", true, true);

        }

        @Override
        protected String doInBackground(String... params) {
            postUrl = new PostUrl();
            String res = null;
            try {
                // A network failure leaves res null and asks the session manager to check whether
                // the access token has expired; onPostExecute then handles the null.
                res = postUrl.doHttpUrlGETWSArgs(params[0], params[1]);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("posturl exc: ", e.toString());
                SessionManager.getInstance().doCheckAccessExpiry();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            // A response is applied only while the dialog is still up; after a user cancel the
            // result is discarded with no toast.
            if (loading.isShowing()) {
                loading.dismiss();

                try {
                    // A null or malformed result is caught below, leaving the views as they were,
                    // and the user is told.
                    JSONObject jsonObject = new JSONObject(res);
                    // getString turns an embedded array into its JSON text, which JSONArray parses
                    // back, so "data" may arrive either as a real array or as a string holding
                    // one.
                    String data = jsonObject.getString("data");
                    JSONArray jsonArray = new JSONArray(data);
                    // Every element overwrites the same views and id, so with several records the
                    // last one is shown and acted on. An empty array leaves id null and the views
                    // unchanged.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        jf_title.setText(jsonObject2.getString("program"));
                        jf_date.setText(jsonObject2.getString("expiryDate"));
                        jf_venue.setText(jsonObject2.getString("location"));
                        id = jsonObject2.getString("id");
                        // getString returns the text "null" for a JSON null. A record with no
                        // student attached therefore shows a blue Nominate button, and any student
                        // id shows a red Remove button.
                        if(jsonObject2.getString("studentId").equals("null")) {apply.setText("Nominate");apply.setBackgroundColor(Color.BLUE);}
                        else{apply.setText("Remove");apply.setBackgroundColor(Color.RED);}
                    }


                } catch (Exception e) {
                    Log.e("Exception: ", e.toString());
                    Toast.makeText(getActivity(), "Unable to load the Nomination", Toast.LENGTH_LONG).show();
                }


            }
        }
    }
    public class Applying extends AsyncTask<String, String, String> {
        PostUrl postUrl;
        private ProgressDialog loading;

        public Applying(Context activity) {
            loading = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cancelable like the load dialog; a cancel skips the result, so the label is not
            // changed.
            loading = ProgressDialog.show(getActivity(), "Applying", "Please wait", true, true);

        }

        @Override
        protected String doInBackground(String... params) {
            postUrl = new PostUrl();
            String res = null;
            try {
                res = postUrl.doHttpUrlGETWSArgs(params[0], params[1]);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("posturl exc: ", e.toString());
                SessionManager.getInstance().doCheckAccessExpiry();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            if (loading.isShowing()) {
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // Success means the student is now nominated, so the label becomes Remove. Any
                    // other status resets it to Nominate so the next click retries the apply.
                    if (jsonObject.getString("status").equals("success")) {
                        Toast.makeText(getActivity(), "You've Applyed Successfully", Toast.LENGTH_LONG).show();
                        apply.setText("Remove");apply.setBackgroundColor(Color.RED);

                    }
                    else {
                        Toast.makeText(getActivity(), "Applying Failed", Toast.LENGTH_LONG).show();
                        apply.setText("Nominate");apply.setBackgroundColor(Color.BLUE);
                    }


                } catch (Exception e) {
                    // A null or unparsable response reaches here and leaves the label as it was.
                    Log.e("Exception: ", e.toString());
                    Toast.makeText(getActivity(), "Applying Failed", Toast.LENGTH_LONG).show();

                }


            }
        }
    }
    public class Removing extends AsyncTask<String, String, String> {
        PostUrl postUrl;
        private ProgressDialog loading;

        public Removing(Context activity) {
            loading = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // If this dialog is cancelled, the removal result and its label change are skipped.
            loading = ProgressDialog.show(getActivity(), "Removing", "Please wait", true, true);

        }

        @Override
        protected String doInBackground(String... params) {
            postUrl = new PostUrl();
            String res = null;
            try {
                res = postUrl.doHttpUrlGETWSArgs(params[0], params[1]);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("posturl exc: ", e.toString());
                SessionManager.getInstance().doCheckAccessExpiry();
            }
            return res;

        }

        @Override
        protected void onPostExecute(String res) {
            if (loading.isShowing()) {
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // This mirrors Applying. Success means the student is no longer nominated, so
                    // the label returns to Nominate. Any other status keeps Remove so the next
                    // click retries the removal.
                    if (jsonObject.getString("status").equals("success")) {
                        Toast.makeText(getActivity(), "You've Removed Successfully", Toast.LENGTH_LONG).show();
                        apply.setText("Nominate");apply.setBackgroundColor(Color.BLUE);

                    }
                    else {
                        Toast.makeText(getActivity(), "Removing Failed", Toast.LENGTH_LONG).show();
                        apply.setText("Remove");apply.setBackgroundColor(Color.RED);
                    }

                } catch (Exception e) {
                    // A parse failure leaves the label unchanged and only shows the toast.
                    Log.e("Exception: ", e.toString());
                    Toast.makeText(getActivity(), "Removing Failed", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
