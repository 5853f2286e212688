/*
 * Lists open nominations for a logged-in student and opens the chosen one in FragmentEachNominate.
 * doAction requests the nomination list with the session access token and sets the row click
 * handler. Processing builds rows of the form "programId  -  program", alerts when the list is
 * empty, and sets the adapter. A click passes the programId token as the "jfid" argument, which
 * FragmentEachNominate appends to its load URL. The nomination "id" used later to apply and remove
 * comes from that second response, not from this list.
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
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tallalia.apssdc.navigation.R;
import com.tallalia.apssdc.navigation.connections.NetworkConnectivity;
import com.tallalia.apssdc.navigation.connections.PostUrl;
import com.tallalia.apssdc.navigation.connections.SessionManager;
import com.tallalia.apssdc.navigation.student_entity.StudentAppUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentNominateDetails extends Fragment {
    /**
     * Reuses the job-fair list layout and view id. It is set in doAction and given its adapter by
     * Processing.
     */
    private ListView fairlist;
    private SessionManager sessionManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.current_jobfairs_list, container, false);

        sessionManager = SessionManager.getInstance();
        // If not logged in, the list is never requested and rows get no click handler.
        if (sessionManager.isLoggedIn()) {
            doAction(view);
        } else {
            sessionManager.logoutUser();

        }

        return view;
    }

    public void doAction(View view) {
        fairlist = (ListView)view.findViewById(R.id.jobfair_list_id);
        final String access_token = SessionManager.getAccessToken();
        new Processing(getActivity()).execute(StudentAppUrls.current_nomini_url, access_token);

        fairlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Fragment fragment = new FragmentEachNominate();
                if(fragment!=null)
                {
                    // Rows begin with the program id, so data[0] is that id; for "15  -  Skills"
                    // it is "15".
                    String[] data = fairlist.getItemAtPosition(position).toString().split(" ");
                    Bundle bundle = new Bundle();
                    // The key is "jfid" even though it carries a program id here, because
                    // FragmentEachNominate reads that same key.
                    bundle.putString("jfid", data[0].trim());

                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    fragment.setArguments(bundle);
                    // The detail fragment takes the place of the list in content_frame.
                    ft.replace(R.id.content_frame, fragment);
                    //assign fragment to activity
                    ft.commit();
                }

            }
        });

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set title for action bar of the activity.
        getActivity().setTitle("Nomination Details");


    }

    @Override
    public void onResume() {
        super.onResume();
        //Check internet connection:
        NetworkConnectivity connectivity = new NetworkConnectivity(getActivity());
        boolean isConnected = connectivity.checkNetworkConnection();
        if (!isConnected) {
            // Only a warning; neither the list request nor anything else is retried.
            Snackbar.make(getView(), "Internet Connection Lost", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
    }

    //    AsyncTask for the Nominations list :
    public class Processing extends AsyncTask<String, String, String> {
        PostUrl postUrl;
        private ProgressDialog loading;




        public Processing(Context activity) {
            loading = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is cancelable, so a user cancel makes onPostExecute ignore the response
            // entirely.
            loading = ProgressDialog.show(getActivity(), "Getting Latest Nominations For You", "Please wait", true, true);

        }

        @Override
        protected String doInBackground(String... params) {
            postUrl = new PostUrl();
            String res = null;
            try {
                // An exception leaves res null and prompts an access-expiry check. The null then
                // drops into the catch in onPostExecute.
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
                    Log.e("data", res);
                    JSONObject jsonObject = new JSONObject(res);
                    // An array embedded in the response comes back as its JSON text and is parsed
                    // again just below.
                    String data = jsonObject.getString("data");
                    String jid, title;
                    List<String> jflist = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        // The program id, not the record id, leads the row, because
                        // FragmentEachNominate looks the nomination up by it.
                        jid = jsonObject2.getString("programId");
                        title = jsonObject2.getString("program");
                        jflist.add(jid + "  -  " + title);

                    }
                    // The alert is shown over an empty list, and the empty adapter still replaces
                    // any earlier rows.
                    if(jflist.isEmpty())
                    {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Sorry")
                                .setMessage("Currently there are no Nominations to apply")
                                .setCancelable(false)
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();

                                            }
                                        })
                                .create().show();
                    }

                    ArrayAdapter<String> nominationAdapter =
                            new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,android.R.id.text1, jflist);
                    fairlist.setAdapter(nominationAdapter);


                } catch (Exception e) {
                    // A failed parse keeps the old rows and checks token expiry again; no message
                    // is shown.
                    Log.e("Exception", e.toString());
                    SessionManager.getInstance().doCheckAccessExpiry();
                }



            }
        }
    }
}
