/*
 * Shows the logged-in HR user's organization and job-fair profile. onCreateView inflates the
 * layout, and doAction runs only when the shared SessionManager reports a login. doAction binds
 * five text views and starts a Processing task with the org-details URL and the access token. The
 * task fetches JSON on a background thread, retrying once after an access-expiry check if the
 * first request throws. It then fills the views on the UI thread, while onResume checks
 * connectivity each time the fragment resumes.
 */
package com.tallalia.apssdc.navigation.hr_profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallalia.apssdc.navigation.R;
import com.tallalia.apssdc.navigation.connections.NetworkConnectivity;
import com.tallalia.apssdc.navigation.connections.PostUrl;
import com.tallalia.apssdc.navigation.connections.SessionManager;

import org.json.JSONObject;

public class FragmentHRProfile extends Fragment {
    private SessionManager sessionManager;
    private TextView hr_name,hr_email,hr_mobile,cmp_name,cmp_jf,hr_id;
    public FragmentHRProfile() {
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.hr_profile, container, false);
        sessionManager = SessionManager.getInstance();
        // Without a login no views are bound and no request starts; the inflated layout is still
        // returned after logoutUser.
        if(sessionManager.isLoggedIn()) {
            doAction(view);
        }else{
            sessionManager.logoutUser();}
        return view;
    }

    /**
     * Processing's onPostExecute writes into these fields, so all five must be found before the
     * request starts.
     */
    public void doAction(View view){
        cmp_name=(TextView)view.findViewById(R.id.get_cmp_name);
        cmp_jf=(TextView)view.findViewById(R.id.get_cmp_profile);
        hr_name=(TextView)view.findViewById(R.id.get_hr_name);
        hr_email=(TextView)view.findViewById(R.id.get_hr_email);
        hr_mobile=(TextView)view.findViewById(R.id.get_hr_contact);

        Processing processing=new Processing(getActivity());
        // params[0] is the URL and params[1] the token, the order doInBackground reads them in.
        processing.execute(HRAppsUrls.get_org_details,sessionManager.getAccessToken());

    }

    /**
     * Runs one GET in three steps: onPreExecute shows a spinner on the UI thread, doInBackground
     * fetches, and onPostExecute parses and fills the fragment's views. An AsyncTask instance can
     * execute only once, so each fetch needs a new Processing.
     */
    public class Processing extends AsyncTask<String, String, String> {
        PostUrl postUrl;

        public ProgressDialog loading;

        /**
         * The dialog made here is replaced in onPreExecute by the one actually shown, and
         * onPostExecute tests that later one.
         */
        public Processing(Context activity) {
            loading = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The last two arguments make it indeterminate and cancelable, so the user can dismiss
            // it with back before the reply arrives.
            loading = ProgressDialog.show(getActivity(), "Getting HR Info", "Please wait", true, true);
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
                // Any exception leads here, not only an expired token; if the retry below also
                // throws, res stays null.
                SessionManager.getInstance().doCheckAccessExpiry();
                try {
                    // Once more, with the access token the refresh stored.
                    res = postUrl.doHttpUrlGETWSArgs(params[0], SessionManager.getAccessToken());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            return res;
        }

        protected void onPostExecute(String res) {
            // A dialog the user already cancelled makes isShowing false, so a late reply is
            // dropped and the views keep their previous text.
            if (loading.isShowing()) {
                loading.dismiss();
                try {
                    // A null res (both requests failed) throws NullPointerException here and lands
                    // in the catch; the literal text "null" skips the update quietly.
                    if (!res.equals("null")) {
                        JSONObject jsonObject=new JSONObject(res);
                        // For a nested object getString returns its JSON text, so parsing it again
                        // gives the same object getJSONObject would.
                        String data=jsonObject.getString("data");
                        JSONObject jsonObject1=new JSONObject(data);
                        String id=jsonObject1.getString("id");
                        String name=jsonObject1.getString("name");
                        String contact=jsonObject1.getString("contactNumber");
                        String email=jsonObject1.getString("email");
                        String job_fair=jsonObject1.getString("jobFair");
                        String org=jsonObject1.getString("organization");
                        // getLong throws a JSONException when a field is missing or not numeric;
                        // since every setText comes later, no view changes in that case.
                        long job_fair_id=jsonObject1.getLong("jobFairId");
                        long org_id=jsonObject1.getLong("orgId");
                        long partial_org_id=jsonObject1.getLong("participantOrgId");
                        // Only organization, job fair, name, email and contact reach the screen;
                        // id and the three numeric ids are only stored on the HREntity.
                        HREntity hrEntity=new HREntity();
                        hrEntity.setId(id);
                        hrEntity.setName(name);
                        hrEntity.setContact(contact);
                        hrEntity.setEmail(email);
                        hrEntity.setJobfair(job_fair);
                        hrEntity.setOrg(org);
                        hrEntity.setJfId(job_fair_id);
                        hrEntity.setOrgId(org_id);
                        hrEntity.setPartOrgId(partial_org_id);
                        cmp_name.setText(hrEntity.getOrg());
                        cmp_jf.setText(hrEntity.getJobfair());
                        hr_name.setText(hrEntity.getName());
                        hr_email.setText(hrEntity.getEmail());
                        hr_mobile.setText(hrEntity.getContact());
                    }
                } catch (Exception e) {
                    Log.e("Exception: ", e.toString());
                    // Parsing or view errors also trigger the access-expiry check, the same
                    // reaction as a failed request.
                    SessionManager.getInstance().doCheckAccessExpiry();
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning without a connection shows the dialog again; the
        // profile request is neither blocked nor repeated here.
        NetworkConnectivity internet = new NetworkConnectivity(getActivity());
        if (!internet.checkNetworkConnection()) {
            internet.showDialog();
        }
    }
}
