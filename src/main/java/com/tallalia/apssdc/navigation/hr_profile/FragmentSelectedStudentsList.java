/*
 * Shows how many students came back for the job fair and organization ids held in HREntity, and
 * lists them. onCreateView calls doAction only for a logged-in session. doAction starts Processing
 * with the request URL and the access token. Processing shows a progress dialog and runs the GET
 * off the main thread. onPostExecute then parses the "data" array into StudentInfo rows for
 * HRSelectedListCustomListViewAdapter. Request and parse failures are logged and followed by
 * SessionManager's access-expiry check rather than shown to the user.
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
import android.widget.ListView;
import android.widget.TextView;

import com.tallalia.apssdc.navigation.R;
import com.tallalia.apssdc.navigation.connections.NetworkConnectivity;
import com.tallalia.apssdc.navigation.connections.PostUrl;
import com.tallalia.apssdc.navigation.connections.SessionManager;
import com.tallalia.apssdc.navigation.tc_entity.StudentInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSelectedStudentsList extends Fragment {
    private HREntity entity;
    private TextView sel_count,aadhar, name,email;
    private ListView sel_std_list;
    private SessionManager sessionManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.hr_selected_students_list,container,false);
        sessionManager = SessionManager.getInstance();
        // A logged-out session only triggers logoutUser; the view is returned without lookups or a
        // request, so the list stays empty.
        if(sessionManager.isLoggedIn()){
            doAction(view);
        }else {
            sessionManager.logoutUser();
        }
        return view;
    }

    public void doAction(View v){
        // HREntity keeps its values in static fields, so this fresh instance reads the job fair
        // and organization ids last set through any instance, or 0 if none was set.
        entity =new HREntity();

        sel_count =(TextView) v.findViewById(R.id.sel_count);
        sel_std_list=(ListView)v.findViewById(R.id.selected_students_list);
        aadhar= (TextView) v.findViewById(R.id.get_aadhar_id);
        name=(TextView)v.findViewById(R.id.get_student_name);
        email = (TextView)v.findViewById(R.id.get_email_id);

        Processing jf = new Processing(getActivity());
        // With jfId 12 and orgId 7 the URL ends in "loadJFOStudents/12/7/1". Processing receives
        // it as params[0] and the access token as params[1].
        jf.execute(HRAppsUrls.get_selected_students+entity.getJfId()+"/"+entity.getOrgId()+"/1",sessionManager.getAccessToken());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreateView. It only shows a dialog
        // when there is no connection and does not cancel or restart a load already running.
        NetworkConnectivity isConn = new NetworkConnectivity(getActivity());
        boolean checkInternet = isConn.checkNetworkConnection();
        if(!checkInternet){
            isConn.showDialog();
        }
    }

    /**
     * Takes two string parameters, the URL first and the access token second, and delivers the raw
     * response body to onPostExecute.
     */
    public class Processing extends AsyncTask<String,String,String>{
        PostUrl postUrl;
        public ProgressDialog loading;
        public Processing(Context activity) {
            // The dialog made here is replaced in onPreExecute, so the isShowing check in
            // onPostExecute sees the dialog that was actually shown.
            loading=new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The two true flags make the dialog indeterminate and cancelable. If the user cancels
            // it, isShowing is false when the response arrives and the result is dropped.
            loading = ProgressDialog.show(getActivity(), "Getting Selected Students List", "Please wait", true, true);
        }

        @Override
        protected String doInBackground(String... params) {
            postUrl = new PostUrl();
            String res = null;
            try {
                // On an exception res stays null and is still returned, so onPostExecute gets null
                // and its parsing fails into its own catch.
                res=postUrl.doHttpUrlGETWSArgs(params[0],params[1]);
            }catch (Exception e){
                e.printStackTrace();
                Log.e("posturl exc: ",e.toString());
                SessionManager.getInstance().doCheckAccessExpiry();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String res) {

            if(loading.isShowing()){
                loading.dismiss();
                try {
                   Log.e("companies",res);
                    JSONObject obj =new JSONObject(res);
                    // getString returns the JSON text even when "data" is an array, and the next
                    // line parses that text into a JSONArray.
                    String data = obj.getString("data");
                    ArrayList<StudentInfo> jflist = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(data);
                    // The count is set before any element is read, so if a later element lacks
                    // "id", "candidateName" or "contactNo", the count still shows while no adapter
                    // is set.
                    sel_count.setText(""+ jsonArray.length());
                    for (int i=0; i<jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        String studentId = jsonObject2.getString("id");
                        String nameOfCandidate = jsonObject2.getString("candidateName");
                        String contactNumber = jsonObject2.getString("contactNo");
                        // Only id, name and contact come from the response; the last two fields
                        // get empty strings.
                        StudentInfo studentInfo = new StudentInfo(studentId, nameOfCandidate, contactNumber,"","");
                        jflist.add(studentInfo);
                    }


                    // Passes the application context, which the adapter also uses to obtain its
                    // LayoutInflater.
                    HRSelectedListCustomListViewAdapter studentAdapter = new HRSelectedListCustomListViewAdapter(getActivity().getApplication(),R.layout.hr_selected_students_view,jflist);
                    sel_std_list.setAdapter(studentAdapter);
                }catch (Exception e){
                    Log.e("Exception: ",e.toString());
                    SessionManager.getInstance().doCheckAccessExpiry();
                    e.printStackTrace();
                }
            }
        }
    }

}
