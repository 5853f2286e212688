/*
 * Shows the profile returned by get_tc_profile, fetched with the stored access token on a
 * background task and copied into six text views. doAction binds the views first and then starts
 * Processing, whose progress dialog is shown in onPreExecute and dismissed in onPostExecute. The
 * reply comes in one of two shapes, keyed "INST-data" or "TC-data". They differ in where the name
 * comes from and in whether a registration number exists.
 */
package com.tallalia.apssdc.navigation.tc_profile;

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
import com.tallalia.apssdc.navigation.tc_entity.TCAppUrls;
import com.tallalia.apssdc.navigation.tc_entity.TCInfo;

import org.json.JSONObject;

public class FragmentTCProfile extends Fragment{
    private TextView instName, instId, instRegno, spocName, spocEmail, spocMobile;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.tc_profile1,container,false);
        sessionManager = SessionManager.getInstance();
        if(sessionManager.isLoggedIn()){
            doAction(view);
        } else {
            this.sessionManager.logoutUser();
        }
        return view;
    }
    private SessionManager sessionManager;
    /**
     * The views must be bound before Processing starts, because onPostExecute writes into these
     * fields.
     */
    public void doAction(View view){
        instName = (TextView) view.findViewById(R.id.get_tc_name);
        instId = (TextView) view.findViewById(R.id.get_tc_instid);
        instRegno = (TextView) view.findViewById(R.id.get_tc_regno);
        spocName = (TextView) view.findViewById(R.id.get_spoc_name);
        spocEmail = (TextView) view.findViewById(R.id.get_spoc_email);
        spocMobile = (TextView) view.findViewById(R.id.get_spoc_contact);

        Processing processing = new Processing(getActivity());
        processing.execute(TCAppUrls.get_tc_profile,SessionManager.getAccessToken());
    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkConnectivity networkConnectivity = new NetworkConnectivity(getActivity());
        if(!networkConnectivity.checkNetworkConnection()) {
            networkConnectivity.showDialog();
        }
    }

    public class Processing extends AsyncTask<String, String, String> {

        public ProgressDialog loading;
        PostUrl postUrl;
        public Processing(Context activity){
            loading = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The last argument makes the dialog cancelable, so the user can dismiss it while the
            // request is running; onPostExecute depends on whether it is still showing.
            loading = ProgressDialog.show(getActivity(),"Getting TC Info","Please wait",true,true);
        }

        /**
         * params[0] is the URL and params[1] the token, in the order doAction passes them. If the
         * request throws, the access expiry check runs and null is returned.
         */
        protected String doInBackground(String... params) {
            postUrl = new PostUrl();

            String res=null;
            try {
                res = postUrl.doHttpUrlGETWSArgs(params[0],params[1]);
            } catch (Exception e) {
                e.printStackTrace();
                SessionManager.getInstance().doCheckAccessExpiry();
            }

            return res;
        }
        protected void onPostExecute(String res){
            // Results are applied only while the dialog is still showing, so a reply that arrives
            // after the user has cancelled the dialog is dropped.
            if(loading.isShowing()){
                loading.dismiss();
                try{
                    // A null result throws here and lands in the catch. A reply of the literal
                    // text "null" is skipped without touching the views.
                    if(!res.equals("null")){
                        JSONObject status = new JSONObject(res);
                        // "INST-data" is checked first, so a reply carrying both keys fills from
                        // it. A reply with neither key leaves every view unchanged.
                        if(status.has("INST-data")){
                            String data = status.getString("INST-data");
                            JSONObject jfdata = new JSONObject(data);
                            instId.setText(jfdata.getString("id"));
                            instRegno.setText(jfdata.getString("registeredNo"));
                            instName.setText(jfdata.getString("instituteName"));
                            spocName.setText(jfdata.getString("spocName"));
                            spocEmail.setText(jfdata.getString("spocEmail"));
                            spocMobile.setText(jfdata.getString("spocContact"));
                            TCInfo tcInfo = new TCInfo();
                            tcInfo.setEmail(jfdata.getString("spocEmail"));
                            tcInfo.setName(jfdata.getString("spocName"));


                        }else if(status.has("TC-data")){
                            String data = status.getString("TC-data");
                            JSONObject jfdata = new JSONObject(data);
                            instId.setText(jfdata.getString("id"));
                            // This shape has no registration number, so the field shows "NA", and
                            // the name comes from "name" rather than "instituteName".
                            instRegno.setText("NA");
                            instName.setText(jfdata.getString("name"));
                            spocName.setText(jfdata.getString("spocName"));
                            spocEmail.setText(jfdata.getString("spocEmail"));
                            spocMobile.setText(jfdata.getString("spocContact"));

                            TCInfo tcInfo = new TCInfo();
                            tcInfo.setEmail(jfdata.getString("spocEmail"));
                            tcInfo.setName(jfdata.getString("spocName"));
                        }
                    }
                }catch (Exception e){
                    // A missing key stops the filling partway, so fields set earlier in the block
                    // keep their new values while later ones keep their old ones.
                    Log.e("Exception: ",e.toString());
                    SessionManager.getInstance().doCheckAccessExpiry();
                    e.printStackTrace();
                }

            }

        }

    }
}
