/*
 * Shows a note that changes count as today's attendance, then loads the students of one batch for
 * the date in the launching intent and lists them with their session marks. onCreate runs doAction
 * only for a logged-in session. doAction reads batchid, programId and date from the intent extras
 * and starts Processing, which does the GET off the main thread and then, on the main thread,
 * fills the count, the date label and the adapter. callListLoad repeats the same GET without the
 * note; the adapter calls it when its mark dialog closes, so the list shows the updated marks.
 */
package com.tallalia.apssdc.navigation.tc_profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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

public class StudentListAttendanceActivity extends AppCompatActivity {

    private ListView studentList;

    private TextView countId, sel_date;

     /**
      * Read from the intent extras in doAction and handed to the adapter, so its updates go to the
      * same batch and program.
      */
     private long batchId,  programId;

    private String date;

    private SessionManager sessionManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.attendance_students_list);

        sessionManager = SessionManager.getInstance();

        // Without a logged-in session nothing is loaded, and the user is logged out instead.
        if(sessionManager.isLoggedIn())
            doAction();
        else
            sessionManager.logoutUser();

    }

    /**
     * Rebuilds the list from the server. It re-reads batchid and date but not programId, so it
     * relies on doAction having set programId first.
     */
    public void callListLoad(){
        Bundle b = getIntent().getExtras();

        batchId = b.getLong("batchid");
        date = b.getString("date");

        String access_token = SessionManager.getAccessToken();

        Processing p = new Processing(getApplicationContext());

        // The URL is the batch-students base, then the batch id, then the attendanceDate parameter
        // with the date as given; the access token goes as the second argument of the GET.
        p.execute(
                TCAppUrls.get_batch_students+batchId+"&attendanceDate="+date,access_token
        );
    }

    public void doAction() {

        studentList= (ListView)findViewById(R.id.students_list_id);

        countId = (TextView) findViewById(R.id.countId);
        sel_date = (TextView) findViewById(R.id.date);


        Bundle b = getIntent().getExtras();

        batchId = b.getLong("batchid");
        programId = b.getLong("programId");

        date = b.getString("date");

       String access_token = SessionManager.getAccessToken();

        // Formats today's date as day/month/year for the note text only; it is not sent with the
        // request.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String currentDate = sdf.format(new Date());

        // The note cannot be dismissed by back or outside taps, only by OK, and the list loads
        // behind it meanwhile.
        new AlertDialog.Builder(this)
                .setTitle("Note")
                .setMessage("Past & Future date attendance will not be modified, Any Modifications will be considered as on "+currentDate+" only")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).create().show();


        Processing p = new Processing(getApplicationContext());

        p.execute(
                 TCAppUrls.get_batch_students+batchId+"&attendanceDate="+date,access_token
        );

    }

    public class Processing extends AsyncTask<String, String, String> {

        PostUrl postUrl;
               public ProgressDialog loading;

        public Processing(Context activity) {
            // This instance is replaced in onPreExecute by the dialog that is actually shown.
            loading = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is indeterminate and cancelable (last argument true); if the user cancels
            // it, onPostExecute sees it no longer showing and skips the response.
            loading = ProgressDialog.show(StudentListAttendanceActivity.this,
                    "Getting Students List", "Please wait",
                    true, true);

        }

        @Override
        protected String doInBackground(String... params) {


            postUrl = new PostUrl();
            String res = null;
            try {

                // params[0] is the URL and params[1] the token. On any exception res stays null
                // and the session expiry check runs.
                res = postUrl.doHttpUrlGETWSArgs(params[0],params[1]);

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
                    Log.e("companies", res);

                    JSONObject jsonObject = new JSONObject(res);

                    // The student array arrives as the string value of "data", so it is read as a
                    // string and parsed again into a JSONArray.
                    String  data=jsonObject.getString("data");

                    ArrayList<StudentInfo> jflist = new ArrayList<StudentInfo>();
                    JSONArray jsonArray=new JSONArray(data);
                    // The count is the number of array entries, so 12 students shows "12".
                    countId.setText(""+jsonArray.length());
                    sel_date.setText("Date: "+date);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                        String studentId=jsonObject2.getString("studentId");
                        String nameOfCandidate=jsonObject2.getString("nameOfCandidate");
                        String contactNumber=jsonObject2.getString("contactNumber");

                        // getString gives the text "null" for a JSON null, which is what the
                        // adapter tests for when a session has no mark.
                        String firstSession=jsonObject2.getString("firstSession");
                        String secondSession=jsonObject2.getString("secondSession");


                    StudentInfo studentInfo = new StudentInfo(studentId,nameOfCandidate,contactNumber,firstSession,secondSession);
                     jflist.add(studentInfo);
                     }

                     // The adapter gets this activity so it can call callListLoad after marking.
                     StudentListAttendanceCustomListViewAdapter studentAdapter = new StudentListAttendanceCustomListViewAdapter(StudentListAttendanceActivity.this,getApplicationContext(), R.layout.attendance_students_mark, jflist,date,batchId,programId);

                        // A new adapter is set on each load, because the adapter keeps its own
                        // copy of the list.
                        studentList.setAdapter(studentAdapter);
                } catch (Exception e) {
                    Log.e("Exception: ", e.toString());
                    SessionManager.getInstance().doCheckAccessExpiry();
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, including the first after onCreate, so a lost connection shows
        // the dialog each time the screen returns.
        NetworkConnectivity nc = new NetworkConnectivity(this);
        if (!nc.checkNetworkConnection())
            nc.showDialog();
    }

}
