/*
 * Shows the companies taking part in one job fair. onCreateView checks the session; doAction then
 * binds the ListView, starts a Processing task on companies_url plus the trimmed "jfid" argument
 * with the stored access token, and shows an instruction dialog. Processing fetches the response
 * off the main thread. Back on the main thread, it turns the "data" array into CompanyEntityList
 * rows for a JFCustomListViewAdapter, which also receives this fragment. onResume only warns with
 * a Snackbar when the network check fails; it does not retry the load.
 */
package com.tallalia.apssdc.navigation.student_profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.tallalia.apssdc.navigation.R;
import com.tallalia.apssdc.navigation.connections.NetworkConnectivity;
import com.tallalia.apssdc.navigation.connections.PostUrl;
import com.tallalia.apssdc.navigation.connections.SessionManager;
import com.tallalia.apssdc.navigation.student_entity.CompanyEntityList;
import com.tallalia.apssdc.navigation.student_entity.StudentAppUrls;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentCompanyDetails extends Fragment {

    private SessionManager sessionManager;
    private ListView company_list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jf_companies_apply_list,container, false);
        sessionManager =SessionManager.getInstance();
        // When the user is not logged in, logoutUser runs but the inflated view is still returned,
        // with no list bound and no request made.
        if (sessionManager.isLoggedIn()) {
            doAction(view);
        } else {
            sessionManager.logoutUser();
        }
        return view;
    }

    /**
     * Requires a "jfid" string in the fragment arguments; a missing key makes trim throw a
     * NullPointerException. AsyncTask.execute runs onPreExecute synchronously, so the progress
     * dialog appears first and this instruction dialog opens on top of it.
     */
    public void doAction(View view){
        company_list=(ListView)view.findViewById(R.id.companies_list_id);
        String jfid=getArguments().getString("jfid");
        String access_token= SessionManager.getAccessToken();
        new Processing(getActivity()).execute(StudentAppUrls.companies_url+jfid.trim(),access_token);

        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        builder.setTitle("Apply")
                .setMessage("Click on Company Details To Apply For JobFair")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).create().show();
    }
    @Override
    public void onViewCreated(View view,  @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Apply for Companies");
    }
    @Override
    public void onResume() {
        super.onResume();
        NetworkConnectivity inetconn=new NetworkConnectivity(getActivity());
        if (!inetconn.checkNetworkConnection()) {
            Snackbar.make(getView(),"Internet Connection Lost",Snackbar.LENGTH_LONG).setAction("Action",null).show();

        }
    }
    /**
     * Repeats the request made by doAction, with the same "jfid" and a freshly read access token,
     * but without the instruction dialog.
     */
    public void callListLoad(){
        String jfid=getArguments().getString("jfid");
        String access_token= SessionManager.getAccessToken();
        new Processing(getActivity()).execute(StudentAppUrls.companies_url+jfid.trim(),access_token);
    }


    /**
     * Takes two parameters, the URL and then the access token, and yields the response body, or
     * null when the request threw.
     */
    public class Processing extends AsyncTask<String, String, String> {
        PostUrl postUrl;
        private ProgressDialog loading;
        public Processing(Context activity) {
            loading= new ProgressDialog(activity);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This dialog replaces the one built in the constructor. It is cancelable, and
            // cancelling it makes onPostExecute skip the result because isShowing is then false.
            loading = ProgressDialog.show(getActivity(), "Getting Companies For You", "Please wait", true, true);
        }
        @Override
        protected String doInBackground(String... params) {
            postUrl=new PostUrl();
            String res = null;
            try {
                res=postUrl.doHttpUrlGETWSArgs(params[0],params[1]);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("posturl exc: ", e.toString());
                // res stays null after this, so, if the dialog is still showing, onPostExecute
                // lands in its catch and shows the failure toast.
                SessionManager.getInstance().doCheckAccessExpiry();
            }
            return res;
        }
        @Override
        protected void onPostExecute(String res){
            if (loading.isShowing())
            {
                loading.dismiss();
                // A null or malformed response throws inside this try; the list stays as it was
                // and the user is told.
                try {
                    Log.e("companies",res);
                    JSONObject jsonObject = new JSONObject(res);
                    // getString returns the value's JSON text even when "data" is an array, so the
                    // JSONArray below parses it whether the server sends an array or a string
                    // holding one.
                    String data = jsonObject.getString("data");
                    ArrayList<CompanyEntityList> jflist=new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(data);
                    for(int i = 0; i < jsonArray.length(); i++) {
                        // Every element must have all five keys. One missing key throws, and the
                        // whole list is dropped rather than partly shown. An empty array gives an
                        // empty adapter and no toast.
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        String compid=jsonObject2.getString("id");
                        String organization=jsonObject2.getString("organization");
                        String jobName=jsonObject2.getString("jobName");
                        String qualification=jsonObject2.getString("qualification");
                        String appliedDate=jsonObject2.getString("appliedDate");

                        CompanyEntityList companyEntityList=new CompanyEntityList(compid,organization,jobName,qualification,appliedDate);
                        jflist.add(companyEntityList);
                    }
                    JFCustomListViewAdapter companyAdapter = new JFCustomListViewAdapter(FragmentCompanyDetails.this, getActivity(), R.layout.jf_item_list_companies_view, jflist);
                    company_list.setAdapter(companyAdapter);

                }catch (Exception e){
                    Log.e("Exception: ",e.toString());
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Unable to load the Companies", Toast.LENGTH_LONG).show();
                }

            }
        }
    }
}
