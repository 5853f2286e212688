/*
 * Shows the details of one job fair and offers a button to move on to its companies. onCreateView
 * checks the session; doAction then binds six text views, starts a Processing task on
 * load_sel_jf_url plus the first word of the "jfid" argument, and wires the apply button.
 * Processing fetches the response off the main thread and, back on it, copies six fields of the
 * "data" object into the text views. The apply button replaces the content_frame fragment with
 * FragmentCompanyDetails and hands it the same id under the same "jfid" key.
 */
package com.tallalia.apssdc.navigation.student_profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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

import org.json.JSONObject;

public class FragmentEachFair extends Fragment{

    private SessionManager sessionManager;
    private TextView jf_title,jf_date,jf_venue,jf_person,jf_email,jf_contactno;
    private Button apply;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jf_sel_view,container, false);
        sessionManager =SessionManager.getInstance();
        // When the user is logged out, logoutUser runs and the layout is still returned, with no
        // fields filled.
        if (sessionManager.isLoggedIn()) {
            doAction(view);
        } else {
            sessionManager.logoutUser();
        }
        return view;
    }
    public void doAction(View view){
        jf_title=(TextView)view.findViewById(R.id.tv_jfname);
        jf_date=(TextView)view.findViewById(R.id.get_fair_date);
        jf_venue=(TextView)view.findViewById(R.id.get_venue);
        jf_person=(TextView)view.findViewById(R.id.get_contactperson);
        jf_email=(TextView)view.findViewById(R.id.get_email);
        jf_contactno=(TextView)view.findViewById(R.id.get_contact);

        String access_token= SessionManager.getAccessToken();
        String jfid=getArguments().getString("jfid");
        // Only the first space-separated token is used as the id: for an argument "12 rest" the
        // request goes to load_sel_jf_url + "12". A missing "jfid" key throws here.
        String[] data=jfid.split(" ");
        new Processing(getActivity()).execute(StudentAppUrls.load_sel_jf_url+data[0],access_token);

        apply=(Button)view.findViewById(R.id.apply_fair_id);
        apply.setOnClickListener(new View.OnClickListener() {
            // Each click creates a new FragmentCompanyDetails. The data array is captured from
            // doAction, so the click uses the id parsed when the view was built.
            Fragment fragment=null;
            @Override
            public void onClick(View view) {
                fragment=new FragmentCompanyDetails();
                if (fragment !=null)
                {
                    Bundle bundle=new Bundle();
                    // FragmentCompanyDetails reads this key and trims it again before building its
                    // URL.
                    bundle.putString("jfid",data[0].trim());
                    FragmentTransaction ft=getFragmentManager().beginTransaction();
                    fragment.setArguments(bundle);
                    // replace removes this fragment from content_frame, and no addToBackStack call
                    // is made, so the fragment manager's back stack holds no way back to these
                    // details.
                    ft.replace(R.id.content_frame,fragment);
                    ft.commit();
                }
            }
        });
    }
    @Override
    public void onViewCreated(View view,  @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("JobFair Description");
    }
    @Override
    public void onResume() {
        super.onResume();
        NetworkConnectivity inetconn=new NetworkConnectivity(getActivity());
        if (!inetconn.checkNetworkConnection()) {
            Snackbar.make(getView(),"Internet Connection Lost",Snackbar.LENGTH_LONG).setAction("Action",null).show();

        }
    }
    public class Processing extends AsyncTask<String, String, String> {
        PostUrl postUrl;
        private ProgressDialog loading;
        public Processing(Context activity) {
            loading= new ProgressDialog(activity);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cancelling this cancelable dialog makes onPostExecute skip the result, since that
            // method only acts while the dialog is showing.
            loading = ProgressDialog.show(getActivity(), "Getting Latest JobFairs For You", "Please wait", true, true);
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
                // On failure res is returned as null; new JSONObject then throws in onPostExecute,
                // and the failure toast is shown.
                SessionManager.getInstance().doCheckAccessExpiry();
            }
            return res;
        }
        @Override
        protected void onPostExecute(String res){
            if (loading.isShowing())
            {
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // getString yields the JSON text of "data", which is parsed again as an
                    // object, so this works whether the server nests an object or sends one as a
                    // string.
                    String d = jsonObject.getString("data");
                    JSONObject jsonObject2 = new JSONObject(d);

                        // Each getString throws if its key is missing. Views set before that key
                        // keep their new text, the rest keep the layout's text, and a toast
                        // reports the failure.
                        jf_title.setText(jsonObject2.getString("title"));
                        jf_date.setText(jsonObject2.getString("dateTime"));
                        jf_venue.setText(jsonObject2.getString("venue"));
                        jf_person.setText(jsonObject2.getString("contactName"));
                        jf_email.setText(jsonObject2.getString("email"));
                        jf_contactno.setText(jsonObject2.getString("contactNo"));

                }catch (Exception e){
                    Log.e("Exception: ",e.toString());
                    Toast.makeText(getActivity(), "Unable to load the JobFair details", Toast.LENGTH_LONG).show();
                }

            }
        }
    }
}
