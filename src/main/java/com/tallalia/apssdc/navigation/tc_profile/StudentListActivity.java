/*
 * Lists the students of one batch with their session values for today, taking the batch id from
 * the launching intent under "batchid", the key FragmentBatchStudentsList writes. onCreate checks
 * the login, and doAction builds the request URL from the batch id and today's date. Processing
 * then fetches the list in the background and fills the count and the list on the UI thread.
 */
package com.tallalia.apssdc.navigation.tc_profile;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.tallalia.apssdc.navigation.R;
import com.tallalia.apssdc.navigation.connections.NetworkConnectivity;
import com.tallalia.apssdc.navigation.connections.PostUrl;
import com.tallalia.apssdc.navigation.connections.SessionManager;
import com.tallalia.apssdc.navigation.tc_entity.StudentInfo;
import com.tallalia.apssdc.navigation.tc_entity.TCAppUrls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentListActivity extends AppCompatActivity {
    private ListView studentList;
    private TextView countId;
    private SessionManager sessionManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.batch_added_students_list);
        sessionManager = SessionManager.getInstance();
        if (sessionManager.isLoggedIn()) {
            doAction();
        } else {
            this.sessionManager.logoutUser();
        }
    }

    public void doAction() {
        this.studentList = (ListView) findViewById(R.id.students_list_id);
        countId = (TextView) findViewById(R.id.countId);

        Bundle b = getIntent().getExtras();
        // If the "batchid" extra is absent, getLong returns 0, and the request asks for batch 0.
        final long batchid = b.getLong("batchid");
        String access_token = SessionManager.getAccessToken();
        // Today's date is zero-padded: day 5 of month 3 gives "05/03/" followed by the year. It is
        // sent as attendanceDate after the batch id, which is appended directly to
        // get_batch_students.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String date = sdf.format(new Date());
        new Processing().execute(TCAppUrls.get_batch_students + batchid + "&attendanceDate=" + date, access_token);
    }

    /** Fetches the list off the UI thread; the result is null when the request throws. */
    private class Processing extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                return new PostUrl().doHttpUrlGETWSArgs(params[0], params[1]);
            } catch (Exception e) {
                Log.e("Exp", String.valueOf(e.getMessage()));
                SessionManager.getInstance().doCheckAccessExpiry();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String res) {
            // A null result, a reply without "data", or any element missing one of the five keys
            // throws into this try, and the catch only logs. In those cases no new adapter is set
            // on the list.
            try {
                JSONObject status = new JSONObject(res);
                String studentsList = status.getString("data");
                ArrayList<StudentInfo> jflist = new ArrayList<>();
                JSONArray jsonarray = new JSONArray(studentsList);
                // The count is set from the array length before any row is parsed, so it can show
                // a number even when a later row fails and the list stays unfilled.
                countId.setText("" + jsonarray.length());
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jfrelatedtypes = jsonarray.getJSONObject(i);
                    String studentid = jfrelatedtypes.getString("studentId");
                    String nameOfCandidate = jfrelatedtypes.getString("nameOfCandidate");
                    String contactNumber = jfrelatedtypes.getString("contactNumber");
                    String firstSession = jfrelatedtypes.getString("firstSession");
                    String secondSession = jfrelatedtypes.getString("secondSession");
                    // Rows keep the server order of the array, and each value is kept as a string,
                    // including the two session fields.
                    StudentInfo studentInfo = new StudentInfo(studentid, nameOfCandidate, contactNumber, firstSession, secondSession);
                    jflist.add(studentInfo);
                }
                // The adapter receives both the activity and the application context, plus the row
                // layout used for each student.
                StudentListCustomListViewAdapter studentAdapter = new StudentListCustomListViewAdapter(StudentListActivity.this, getApplicationContext(),
                        R.layout.batch_added_students_view, jflist);

                studentList.setAdapter(studentAdapter);

            } catch (Exception e) {
                Log.e("Exp", String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * Connectivity is checked on each resume, so coming back to this screen offline shows the
     * dialog again.
     */
    @Override
    public void onResume() {
        super.onResume();
        NetworkConnectivity networkConnectivity = new NetworkConnectivity(this);
        if (!networkConnectivity.checkNetworkConnection()) {
            networkConnectivity.showDialog();
        }
    }
}
