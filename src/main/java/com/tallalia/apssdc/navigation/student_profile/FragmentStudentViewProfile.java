/*
 * Shows the logged-in student's profile details. onCreateView installs a back-key handler and
 * checks the session. doAction then binds five text views and starts Processing, which fetches the
 * profile by appending the user id to the profile URL and sending the access token. When the reply
 * arrives, Processing fills the views from its "id", "candidateName", "contactNumber", "email" and
 * "dateOfBirth" fields.
 */
package com.tallalia.apssdc.navigation.student_profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallalia.apssdc.navigation.R;
import com.tallalia.apssdc.navigation.connections.NetworkConnectivity;
import com.tallalia.apssdc.navigation.connections.PostUrl;
import com.tallalia.apssdc.navigation.connections.SessionManager;
import com.tallalia.apssdc.navigation.student_entity.StudentAppUrls;

import org.json.JSONObject;

public class FragmentStudentViewProfile extends Fragment {
    /**
     * Shows the reply's "id" field.
     */
    private TextView stu_aadhar;
    private TextView stu_fullname;
    private TextView stu_contactno;
    private TextView stu_email;
    private TextView stu_dob;
    private SessionManager sessionManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.student_profile_view, container, false);
        // The back key released on this view closes this activity and those below it in the task.
        // Returning false leaves the event unconsumed.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                    getActivity().finishAffinity();
                return false;
            }
        });
        sessionManager = SessionManager.getInstance();
        // When the session is not logged in, no views are bound and no request is made.
        if (sessionManager.isLoggedIn()) {
            doAction(view);
        } else {
            sessionManager.logoutUser();
        }
        return view;
    }

    public void doAction(View view) {

        stu_aadhar = (TextView) view.findViewById(R.id.get_stu_aadhar_id);
        stu_fullname = (TextView) view.findViewById(R.id.get_stu_name);
        stu_contactno = (TextView) view.findViewById(R.id.get_stu_mobile);
        stu_email = (TextView) view.findViewById(R.id.get_stu_email);
        stu_dob = (TextView) view.findViewById(R.id.get_stu_dob);

        String uid = SessionManager.getUserId();
        String access_token = SessionManager.getAccessToken();
        // params[0] is the profile URL followed by the user id, and params[1] is the access token.
        new Processing(getActivity()).execute(StudentAppUrls.std_per_url + uid, access_token);

    }

    public class Processing extends AsyncTask<String, String, String> {
        private ProgressDialog loading;
        PostUrl postUrl;

        public Processing(Context activity) {
            loading = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog can be cancelled; onPostExecute then finds it not showing and ignores the
            // reply.
            loading = ProgressDialog.show(getActivity(), "Loading Your Profile", "Please wait...", true, true);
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
            }
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            if (loading.isShowing()) {
                loading.dismiss();
                try {
                    Log.e("data", res);
                    // Expects a flat JSON object. The fields are read in order, so if one key is
                    // missing, the views before it are filled and the rest keep their old text.
                    JSONObject reader = new JSONObject(res);

                    stu_aadhar.setText(reader.getString("id"));
                    stu_fullname.setText(reader.getString("candidateName"));
                    stu_contactno.setText(reader.getString("contactNumber"));
                    stu_email.setText(reader.getString("email"));
                    stu_dob.setText(reader.getString("dateOfBirth"));

                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Profile");

    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkConnectivity networkConnectivity = new NetworkConnectivity(getActivity());
        // Only warns the user; the profile request has already been started from onCreateView.
        if (!networkConnectivity.checkNetworkConnection()) {
            Snackbar.make(getView(), "Internet Connection Lost", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
    }

}
