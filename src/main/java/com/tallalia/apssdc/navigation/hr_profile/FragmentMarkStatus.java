/*
 * Lets an HR user look up a student by Aadhaar number and record the student's job-fair
 * application and interview result. Submitting starts a chain of tasks, each started from the
 * previous one's onPostExecute. Processing fetches the student, StatusProcessing checks whether
 * they applied, and GetStudentStatus reads the saved result. The apply box and the three result
 * buttons then send requests through ApplyingProcessing and UpdatingStatusProcessing. All tasks
 * share the fragment's views, the entity ids and the restoring flag. Every request URL carries the
 * Aadhaar text read from the field when that request starts.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallalia.apssdc.navigation.R;
import com.tallalia.apssdc.navigation.connections.NetworkConnectivity;
import com.tallalia.apssdc.navigation.connections.PostUrl;
import com.tallalia.apssdc.navigation.connections.SessionManager;

import org.json.JSONObject;

public class FragmentMarkStatus extends Fragment {
    private SessionManager sessionManager;
    private CheckBox apply;
    private EditText aadhar_id;
    private Button submit;
    private RadioButton selected,hold,notselected;
    private TextView name,email,mobile,candidate_tv,interview_tv;
    private RelativeLayout candidate_rl,interview_rl;
    /**
     * Supplies the job-fair, organization and participant-organization ids that every URL after
     * the student lookup is built from; it is created in doAction.
     */
    private HREntity entity;
    // True while a lookup restores the saved state, so the listeners send nothing.
    private boolean restoring;

    public FragmentMarkStatus() {
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hr_update_jf_std_status, container, false);
        sessionManager = SessionManager.getInstance();
        // Listeners and tasks are wired only when logged in; otherwise the layout comes back with
        // nothing bound.
        if(sessionManager.isLoggedIn()) {
            doAction(view);
        }else{
            sessionManager.logoutUser();}
        return view;
    }

    /**
     * Everything but the Aadhaar field and submit starts invisible, and each section appears only
     * as a lookup succeeds. Student info and the apply box follow Processing. The result buttons
     * follow GetStudentStatus or a successful apply.
     */
    public void doAction(View view){
        entity=new HREntity();
        aadhar_id=(EditText)view.findViewById(R.id.student_aadhar);
        name=(TextView)view.findViewById(R.id.get_std_name);
        email=(TextView)view.findViewById(R.id.get_std_email);
        mobile=(TextView)view.findViewById(R.id.get_std_mobile);
        apply=(CheckBox)view.findViewById(R.id.jf_apply);
        selected=(RadioButton)view.findViewById(R.id.jf_selected);
        hold=(RadioButton)view.findViewById(R.id.jf_hold);
        notselected=(RadioButton)view.findViewById(R.id.jf_notselected);
        submit=(Button)view.findViewById(R.id.submit);
        candidate_tv=(TextView)view.findViewById(R.id.std_info_heading);
        interview_tv=(TextView)view.findViewById(R.id.std_status_heading);
        candidate_rl=(RelativeLayout)view.findViewById(R.id.candidate_rl);
        interview_rl=(RelativeLayout)view.findViewById(R.id.interview_rl);
        candidate_rl.setVisibility(View.INVISIBLE);
        interview_rl.setVisibility(View.INVISIBLE);
        candidate_tv.setVisibility(View.INVISIBLE);
        interview_tv.setVisibility(View.INVISIBLE);
        selected.setVisibility(View.INVISIBLE);
        notselected.setVisibility(View.INVISIBLE);
        hold.setVisibility(View.INVISIBLE);
        apply.setVisibility(View.INVISIBLE);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is refused; spaces or any other text are sent as typed.
                // Example: typing 1234 fetches get_student_by_id + "1234".
                if(!aadhar_id.getText().toString().isEmpty()) {
                    Processing processing = new Processing(getActivity());
                    processing.execute(HRAppsUrls.get_student_by_id + aadhar_id.getText().toString(), sessionManager.getAccessToken());
                }else{
                    Toast.makeText(getActivity(), "Enter Valid Aadhaar Number", Toast.LENGTH_LONG).show();
                }
            }
        });

        // setChecked calls this listener as well as taps do, whenever the state changes.
        // ApplyingProcessing and UpdatingStatusProcessing call apply.setChecked(true), so a box
        // that turns on there also starts an apply request; StatusProcessing sets it while
        // restoring, which starts none. Turning it off starts nothing.
        apply.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b==true && !restoring){
                    ApplyingProcessing processing = new ApplyingProcessing(getActivity());
                    // Example: participant-org id 7 and Aadhaar 1234 give get_apply_student_to__jf
                    // + "7/1234".
                    processing.execute(HRAppsUrls.get_apply_student_to__jf+entity.getPartOrgId()+"/"+aadhar_id.getText().toString(), sessionManager.getAccessToken());
                }
            }
        });

        // Codes sent with the status URL: 1 selected, 0 not selected, 2 hold. GetStudentStatus
        // reads the same codes back and checks its button while restoring, which sends nothing.
        selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b==true && !restoring){
                    UpdatingStatusProcessing processing = new UpdatingStatusProcessing(getActivity());
                    // Example: participant-org id 7 and Aadhaar 1234 request
                    // get_update_student_status + "7/1234/1". The button losing its check gets b
                    // false and sends nothing, so only the newly chosen code goes out.
                    processing.execute(HRAppsUrls.get_update_student_status+entity.getPartOrgId()+"/"+aadhar_id.getText().toString()+"/"+1, sessionManager.getAccessToken());
                }
            }
        });
        notselected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b==true && !restoring){
                    UpdatingStatusProcessing processing = new UpdatingStatusProcessing(getActivity());
                    processing.execute(HRAppsUrls.get_update_student_status+entity.getPartOrgId()+"/"+aadhar_id.getText().toString()+"/"+0, sessionManager.getAccessToken());
                }
            }
        });
        hold.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b==true && !restoring){
                    UpdatingStatusProcessing processing = new UpdatingStatusProcessing(getActivity());
                    processing.execute(HRAppsUrls.get_update_student_status+entity.getPartOrgId()+"/"+aadhar_id.getText().toString()+"/"+2, sessionManager.getAccessToken());
                }
            }
        });

    }

    /**
     * Fetches the student record by Aadhaar; this task makes no retry, so a failed request leaves
     * res null.
     */
    public class Processing extends AsyncTask<String, String, String> {
        PostUrl postUrl;
        public ProgressDialog loading;
        public Processing(Context activity) {
            loading = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cancelable like every dialog here; cancelling it drops the reply and so also stops
            // the chain before StatusProcessing starts.
            loading = ProgressDialog.show(getActivity(), "Getting Student Info", "Please wait", true, true);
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
                // With no retry after the expiry check, a failure returns null and onPostExecute
                // handles it through its catch.
                SessionManager.getInstance().doCheckAccessExpiry();
            }
            return res;
        }

        protected void onPostExecute(String res) {
            if (loading.isShowing()) {
                loading.dismiss();
                try {
                    // With a null res, either this log call or res.equals throws, and the catch
                    // shows "Getting Student Info Failed".
                    Log.e("stdinfo",res);
                    if (!res.equals("null")) {
                        JSONObject jsonObject=new JSONObject(res);
                        String students_info_obj=jsonObject.getString("data");
                            // org.json returns the text "null" for a JSON null, so {"data":null}
                            // takes the Student Not Registered branch; a missing data key throws
                            // and shows the failure toast instead.
                            if(!jsonObject.getString("data").equals("null")) {

                                JSONObject students_info = new JSONObject(students_info_obj);
                                name.setText(students_info.getString("candidateName"));
                                mobile.setText(students_info.getString("contactNumber"));
                                email.setText(students_info.getString("email"));
                                candidate_rl.setVisibility(View.VISIBLE);
                                candidate_tv.setVisibility(View.VISIBLE);
                                interview_rl.setVisibility(View.VISIBLE);
                                interview_tv.setVisibility(View.VISIBLE);
                                // The apply box shows here, but the result buttons stay hidden
                                // until GetStudentStatus or ApplyingProcessing confirms an
                                // application.
                                apply.setVisibility(View.VISIBLE);
                                // Unlike apply, the buttons hide again and their group is cleared
                                // for each new student. Clearing calls their listeners with false,
                                // which sends nothing. The cast needs selected to sit directly in
                                // a RadioGroup; otherwise ClassCastException reaches the catch.
                                selected.setVisibility(View.INVISIBLE);
                                notselected.setVisibility(View.INVISIBLE);
                                hold.setVisibility(View.INVISIBLE);
                                // The previous student's result must not show for this one.
                                ((RadioGroup) selected.getParent()).clearCheck();

                                // The fixed 0 between organization id and Aadhaar is sent as
                                // given. Example: job-fair id 3, org id 5 and Aadhaar 1234 give
                                // get_applied_student + "3/5/0/1234".
                                StatusProcessing processing = new StatusProcessing(getActivity());
                                processing.execute(HRAppsUrls.get_applied_student + entity.getJfId() + "/" + entity.getOrgId() + "/" + 0 + "/" + aadhar_id.getText().toString(), sessionManager.getAccessToken());
                            }else{
                                Toast.makeText(getActivity(), "Student Not Registered", Toast.LENGTH_LONG).show();
                                // Every section is hidden, so the previous student's controls,
                                // which read the Aadhaar field at tap time, can't act on the
                                // unregistered number.
                                candidate_rl.setVisibility(View.INVISIBLE);
                                interview_rl.setVisibility(View.INVISIBLE);
                                candidate_tv.setVisibility(View.INVISIBLE);
                                interview_tv.setVisibility(View.INVISIBLE);
                                selected.setVisibility(View.INVISIBLE);
                                notselected.setVisibility(View.INVISIBLE);
                                hold.setVisibility(View.INVISIBLE);
                                apply.setVisibility(View.INVISIBLE);
                            }

                        }
                } catch (Exception e) {
                    Log.e("Exception: ", e.toString());
                    Toast.makeText(getActivity(), "Getting Student Info Failed", Toast.LENGTH_LONG).show();
                    SessionManager.getInstance().doCheckAccessExpiry();
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks whether the student applied to this job fair and organization; any data value other
     * than JSON null counts as applied, whatever it holds.
     */
    public class StatusProcessing extends AsyncTask<String, String, String> {
        PostUrl postUrl;
        public ProgressDialog loading;
        public StatusProcessing(Context activity) {
            loading = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading = ProgressDialog.show(getActivity(), "Getting Student Status", "Please wait", true, true);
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
                // A failed request returns null, which reaches the catch in onPostExecute and
                // reruns the expiry check there.
                SessionManager.getInstance().doCheckAccessExpiry();
            }
            return res;
        }

        protected void onPostExecute(String res) {
            if (loading.isShowing()) {
                loading.dismiss();
                try {
                    Log.e("statusinfo",res);
                    if (!res.equals("null")) {
                        JSONObject jsonObject=new JSONObject(res);
                        if(!jsonObject.getString("data").equals("null")) {
                            // Set after the check instead, an unchecked box turning on would send
                            // an apply request for a student who already applied.
                            restoring = true;
                            apply.setChecked(true);
                            restoring = false;
                            // The saved result is fetched only for an applied student; for the
                            // rest the buttons stay hidden until an apply succeeds.
                            GetStudentStatus processing = new GetStudentStatus(getActivity());
                            processing.execute(HRAppsUrls.get_student_status + entity.getPartOrgId() + "/" + aadhar_id.getText().toString(), sessionManager.getAccessToken());
                        }else{
                            // Unchecking sends nothing, so it needs no restoring guard; the box
                            // stays visible so the HR user can apply the student.
                            apply.setChecked(false);
                            Toast.makeText(getActivity(),"Student Not Applied To this Company",Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (Exception e) {
                    Log.e("Exception: ", e.toString());
                    SessionManager.getInstance().doCheckAccessExpiry();
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the saved interview result; the reply is used only when its top-level status is
     * "success", and the code sits in data.status.
     */
    public class GetStudentStatus extends AsyncTask<String, String, String> {
        PostUrl postUrl;
        public ProgressDialog loading;
        public GetStudentStatus(Context activity) {
            loading = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading = ProgressDialog.show(getActivity(), "Getting Student Status", "Please wait", true, true);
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

        protected void onPostExecute(String res) {
            if (loading.isShowing()) {
                loading.dismiss();
                try {
                    Log.e("updinfo",res);
                    if (!res.equals("null")) {
                        JSONObject jsonObject=new JSONObject(res);
                        if(jsonObject.getString("status").equals("success")) {
                            String data=jsonObject.getString("data");
                            JSONObject jsonObject1=new JSONObject(data);
                                restoring = true;
                                // Only "0" and "1" are matched exactly; any other text, such as
                                // "2" or a JSON null read as "null", checks hold.
                                if(jsonObject1.getString("status").equals("0")){
                                    notselected.setChecked(true);
                                }else if(jsonObject1.getString("status").equals("1")){
                                    selected.setChecked(true);
                                }else{
                                    hold.setChecked(true);
                                }
                                restoring = false;
                            // The buttons become visible only after the saved result is checked,
                            // so they appear with it already selected.
                            selected.setVisibility(View.VISIBLE);
                            notselected.setVisibility(View.VISIBLE);
                            hold.setVisibility(View.VISIBLE);
                        }else{
                            Toast.makeText(getActivity(),"Error, Please Contact Internal Support",Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (Exception e) {
                    // Resets the flag in case the failure came between setting and clearing it,
                    // which would otherwise keep every listener silent for the fragment's life.
                    restoring = false;
                    Log.e("Exception: ", e.toString());
                    SessionManager.getInstance().doCheckAccessExpiry();
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Started by the apply box turning on outside a restore; success reveals the result buttons so
     * a result can be recorded next.
     */
    public class ApplyingProcessing extends AsyncTask<String, String, String> {
        PostUrl postUrl;
        public ProgressDialog loading;
        public ApplyingProcessing(Context activity) {
            loading = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading = ProgressDialog.show(getActivity(), "Applying Student to JobFair", "Please wait", true, true);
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

        protected void onPostExecute(String res) {
            if (loading.isShowing()) {
                loading.dismiss();
                try {
                    Log.e("appinfo",res);
                    if (!res.equals("null")) {
                        JSONObject jsonObject=new JSONObject(res);
                        if(jsonObject.getString("status").equals("success")) {
                            // When the box is still checked, as after the tap that started this
                            // task, setChecked(true) changes nothing and fires no listener.
                            apply.setChecked(true);
                            selected.setVisibility(View.VISIBLE);
                            notselected.setVisibility(View.VISIBLE);
                            hold.setVisibility(View.VISIBLE);
                        }else{
                            // Unchecking on failure lets the user tap the box again to retry; the
                            // result buttons keep whatever visibility they had.
                            apply.setChecked(false);
                            Toast.makeText(getActivity(),"Applying Failed",Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (Exception e) {
                    Log.e("Exception: ", e.toString());
                    SessionManager.getInstance().doCheckAccessExpiry();
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends one result code; the chosen button stays checked whatever the reply, and only the
     * apply box reflects the outcome.
     */
    public class UpdatingStatusProcessing extends AsyncTask<String, String, String> {
        PostUrl postUrl;
        public ProgressDialog loading;
        public UpdatingStatusProcessing(Context activity) {
            loading = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading = ProgressDialog.show(getActivity(), "Updating Student Status", "Please wait", true, true);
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

        protected void onPostExecute(String res) {
            if (loading.isShowing()) {
                loading.dismiss();
                try {
                    Log.e("updinfo",res);
                    if (!res.equals("null")) {
                        JSONObject jsonObject=new JSONObject(res);
                        if(jsonObject.getString("status").equals("success")) {
                            apply.setChecked(true);
                        }else{
                            // A failed reply is shown as not applied and unchecks the box, while
                            // the result buttons stay visible and checked.
                            apply.setChecked(false);
                            Toast.makeText(getActivity(),"Student Not Applied To this Company",Toast.LENGTH_LONG).show();
                        }

                    }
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
        // Only warns; running tasks and their dialogs are left as they are.
        NetworkConnectivity internet = new NetworkConnectivity(getActivity());
        if (!internet.checkNetworkConnection()) {
            internet.showDialog();
        }
    }
}
