/*
 * Second registration step: it gathers area, location and education choices, adds them to the
 * personal record handed over in the intent, and saves both records with two chained POST
 * requests. The spinners cascade. District and area type decide the mandal or municipality list,
 * qualification decides the courses, and the course decides the specializations, each loaded
 * through RefData by appending the chosen id to a reference-data URL. Submit validates in a fixed
 * order, copies the selections into both records and posts the personal JSON through Processing.
 * Only a "success" reply to that post starts EducationProcessing for the education JSON. Both
 * tasks use the shared url and stdedu fields, and a failure shows the server message or a toast
 * and calls the session expiry check.
 */
package com.tallalia.apssdc.navigation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tallalia.apssdc.navigation.adapter.CourseAdapter;
import com.tallalia.apssdc.navigation.adapter.DistrictAdapter;
import com.tallalia.apssdc.navigation.adapter.MandalAdapter;
import com.tallalia.apssdc.navigation.adapter.MunicipalityAdapter;
import com.tallalia.apssdc.navigation.adapter.QualificationAdapter;
import com.tallalia.apssdc.navigation.adapter.SpecializationAdapter;
import com.tallalia.apssdc.navigation.bean.Course;
import com.tallalia.apssdc.navigation.bean.District;
import com.tallalia.apssdc.navigation.bean.Mandal;
import com.tallalia.apssdc.navigation.bean.Municipality;
import com.tallalia.apssdc.navigation.bean.Qualification;
import com.tallalia.apssdc.navigation.bean.Specialization;
import com.tallalia.apssdc.navigation.connections.NetworkConnectivity;
import com.tallalia.apssdc.navigation.connections.PostUrl;
import com.tallalia.apssdc.navigation.connections.RefData;
import com.tallalia.apssdc.navigation.connections.SessionManager;
import com.tallalia.apssdc.navigation.student_entity.StudentEducation;
import com.tallalia.apssdc.navigation.student_entity.StudentPersonal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The listener classes and tasks below are inner classes, so they read these spinners, text fields
 * and records straight from the outer instance.
 */
public class StudentEducationReg extends AppCompatActivity {

    /**
     * Position 0 of each spinner counts as nothing chosen: validation rejects it, and the
     * listeners reset the dependent spinners when their parent is at 0. s_mandal holds either
     * mandals or municipalities depending on the area type.
     */
    private Spinner s_rural_urban, s_dist, s_qual, s_mandal, s_course, s_speci, s_mode;
    private Button submit;
    private EditText e_pincode, e_yop, e_perc;
    private RefData ref;
    private PostUrl url;
    /**
     * Save endpoints on the first host. The personal record is posted first, and the education
     * record only after that reply reports success.
     */
    public final String url_std_personal = Constants.HOST_NAME_1+ "/sdc-ws/Registration/saveStudentPersonal";
    public final String url_std_education = Constants.HOST_NAME_1 + "/sdc-ws/Registration/saveStudentEducation";
    /**
     * Reference-data endpoints on the second host. Those ending in a slash get the parent id
     * appended, so a district with id 7 and area position 1 requests url_std_mandal + 7.
     */
    public final String url_std_district = Constants.HOST_NAME_2 + "/sdc/RefData/loadDistricts/1";
    public final String url_std_mandal = Constants.HOST_NAME_2 + "/sdc/RefData/loadMandals/";
    public final String url_std_qualif = Constants.HOST_NAME_2 + "/sdc/RefData/loadQualifications";
    public final String url_std_course = Constants.HOST_NAME_2 + "/sdc/RefData/loadCourses/";
    public final String url_std_stream_specia = Constants.HOST_NAME_2 + "/sdc/RefData/loadStreams/";
    public final String url_std_municipality = Constants.HOST_NAME_2 + "/sdc/RefData/loadMunicipalities/";

    /**
     * Filled on submit but serialized only after the personal save succeeds, so it has to be a
     * field that Processing can reach later.
     */
    private StudentEducation stdedu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student__education_registration);
        url = new PostUrl();
        // Requires the extras to carry the personal record under "StudentPersonal". It is final so
        // the click listener can capture it, and submit writes the district, area, pincode and
        // location into it.
        final StudentPersonal stdper = (StudentPersonal) getIntent().getExtras().getSerializable("StudentPersonal");
        stdedu=new StudentEducation();

        s_rural_urban = (Spinner)findViewById(R.id.student_rural_urban);
        s_dist = (Spinner) findViewById(R.id.student_District);
        s_mandal = (Spinner) findViewById(R.id.student_mandal);
        s_qual = (Spinner) findViewById(R.id.student_qualif);
        s_course = (Spinner) findViewById(R.id.student_course);
        s_speci = (Spinner) findViewById(R.id.student_specilization);
        s_mode = (Spinner) findViewById(R.id.student_mode_study);

        e_pincode = (EditText) findViewById(R.id.student_area_pincode);
        e_yop = (EditText) findViewById(R.id.student_yearop);
        e_perc = (EditText) findViewById(R.id.student_cgpa);
        ref = new RefData();

        //district
        DistrictAdapter disAdapter = ref. district(url_std_district, StudentEducationReg.this);
        // Choosing a district triggers MandalPopulate, which refills s_mandal for the current area
        // type.
        s_dist.setAdapter(disAdapter);
        s_dist.setOnItemSelectedListener(new MandalPopulate());
        // Gives the mandal spinner a single placeholder with id -1, so it has a position 0 before
        // any district or area type is picked.
        ArrayList<Mandal> mandals = new ArrayList<>();
        Mandal emptyMandal = new Mandal();
        emptyMandal.setId(-1L);
        emptyMandal.setName("--Select Mandal--");
        mandals.add(emptyMandal);
        MandalAdapter mandalAdap = new MandalAdapter(StudentEducationReg.this, mandals);
        s_mandal.setAdapter(mandalAdap);


        //qualification
        QualificationAdapter qualificationAdapter = ref.qualification(url_std_qualif, StudentEducationReg.this);
        // The qualification choice drives the course list, and through StreamPopulate the
        // specialization list.
        s_qual.setAdapter(qualificationAdapter);
        s_qual.setOnItemSelectedListener(new CoursePopulate());
        //rural
        s_rural_urban.setOnItemSelectedListener(new AreaPopulate());

        submit = (Button) findViewById(R.id.student_final_submit);

        submit.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // Only the three text values go to validation; the spinner checks read the spinner
                // fields directly.
                String pincode = e_pincode.getText().toString();
                String yop = e_yop.getText().toString();
                String perc = e_perc.getText().toString();

                // Nothing is copied into either record unless every check passes.
                if (isValidEducationReg(pincode, yop, perc)){
                    District district = (District) s_dist.getSelectedItem();
                    stdper.setDistrict(district.getId());

                    // The location type is the first character of the selected area label. "R"
                    // reads s_mandal's item as a Mandal and any other letter reads it as a
                    // Municipality, so this cast must match the adapter that AreaPopulate or
                    // MandalPopulate installed for the same area type.
                    String u_r = s_rural_urban.getSelectedItem().toString().substring(0, 1);
                    stdper.setLocationType(u_r);

                if ("R".equals(u_r)){
                    Mandal mandal = (Mandal) s_mandal.getSelectedItem();
                    stdper.setMandalOrMunicipality(mandal.getId());
                }else{
                    Municipality municipality = (Municipality) s_mandal.getSelectedItem();
                    stdper.setMandalOrMunicipality(municipality.getId());
                }

                Qualification qualification = (Qualification) s_qual.getSelectedItem();
                stdedu.setQualification(qualification.getId());

                stdper.setPincode(e_pincode.getText().toString());

                Course course = (Course) s_course.getSelectedItem();
                stdedu.setCourse(course.getId());

                Specialization specialization = (Specialization) s_speci.getSelectedItem();
                stdedu.setSpecialization(specialization.getId());

                // Mode of study is stored as the spinner position, not an id. Validation rejects
                // 0, so only positions from 1 upward reach the server, and the order of entries in
                // the layout defines the values sent.
                stdedu.setModeOfStudy(s_mode.getSelectedItemPosition());

                stdedu.setYearOfPassing(e_yop.getText().toString());
                stdedu.setPercentage(e_perc.getText().toString());

                // Links the education record to the personal one using the id already on stdper
                // when submit runs.
                stdedu.setStudentRefId(stdper.getId());
                // Only the personal record is sent here; the education JSON is built later in
                // Processing.onPostExecute.
                Gson gson = new Gson();
                String personalGson=gson.toJson(stdper);
                new Processing(StudentEducationReg.this).execute(url_std_personal, personalGson);
}
            }
        });
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, so each tap shows one alert
     * or one field error, then returns false. Spinner checks only test for position 0. Text checks
     * only test for emptiness, plus an exact length of 4 for the year: "20a1" passes while "201"
     * fails.
     */
    public boolean isValidEducationReg(String pincode, String yop, String percentage) {
        boolean valid=true;

        // Area type is checked first because the mandal list depends on it.
        if(s_rural_urban.getSelectedItemPosition()==0){
            new AlertDialog.Builder(StudentEducationReg.this)
                    .setTitle("Alert")
                    .setMessage("Select Type Of Area")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .create().show();
            valid=false;
        } else if(s_dist.getSelectedItemPosition()==0){
            new AlertDialog.Builder(StudentEducationReg.this)
                    .setTitle("Alert")
                    .setMessage("Select your District")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .create().show();
            valid=false;
        } else if(s_mandal.getSelectedItemPosition()==0){
            // Position 0 is the placeholder in both the mandal and the municipality list, so this
            // single check covers both area types.
            new AlertDialog.Builder(StudentEducationReg.this)
                    .setTitle("Alert")
                    .setMessage("Select your Mandal")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .create().show();
            valid=false;
        }else if (pincode.isEmpty()) {
            e_pincode.setError("Enter Your Area Pincode");
            e_pincode.requestFocus();
            valid=false;
        }else if(s_qual.getSelectedItemPosition()==0){
            new AlertDialog.Builder(StudentEducationReg.this)
                    .setTitle("Alert")
                    .setMessage("Select your Highest Qualification")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .create().show();
            valid=false;
        }else if(s_course.getSelectedItemPosition()==0){
            new AlertDialog.Builder(StudentEducationReg.this)
                    .setTitle("Alert")
                    .setMessage("Select your Course")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .create().show();
            valid=false;
        }else if(s_speci.getSelectedItemPosition()==0){
            new AlertDialog.Builder(StudentEducationReg.this)
                    .setTitle("Alert")
                    .setMessage("Select your Specialization")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .create().show();
            valid=false;
        }else if(s_mode.getSelectedItemPosition()==0){
            new AlertDialog.Builder(StudentEducationReg.this)
                    .setTitle("Alert")
                    .setMessage("Select Mode Of Study")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .create().show();
            valid=false;
        }else if(yop.isEmpty() || yop.length()!=4){
            e_yop.setError("Enter Valid Passedout Year");
            e_yop.requestFocus();
            valid=false;

        } else if(percentage.isEmpty()){
            e_perc.setError("Enter Your Percentage");
            e_perc.requestFocus();
            valid=false;
        }
        return valid;
    }

    @Override
    protected void onResume() {
        // Rechecks connectivity each time the screen returns to the foreground, because the
        // reference lists and both saves are fetched from URLs. It only shows a dialog and does
        // not block input.
        super.onResume();
        NetworkConnectivity networkConnectivity = new NetworkConnectivity(StudentEducationReg.this);
        if (!networkConnectivity.checkNetworkConnection()) {
            networkConnectivity.showDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling closes this screen first, and MainActivity is then started as
        // a new screen instead of returning to the previous step.
        super.onBackPressed();
        Intent i = new Intent(StudentEducationReg.this, MainActivity.class);
        startActivity(i);
    }


    /**
     * Rebuilds s_mandal when the district changes, with area position 1 giving mandals and 2
     * giving municipalities. With the district at 0 it installs only the matching placeholder, and
     * with the area type at 0 it leaves s_mandal unchanged. AreaPopulate also calls it directly to
     * reload after an area change.
     */
    public class MandalPopulate implements AdapterView.OnItemSelectedListener {
        /**
         * The last adapter this listener instance installed; each new instance starts with none.
         */
        MandalAdapter mandalAdapter = null;
        MunicipalityAdapter municipalityAdapter = null;

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            District district = (District) parent.getItemAtPosition(position);
            // For example, area position 2 with the district at position 3 skips both placeholder
            // branches and loads url_std_municipality plus that district's id.
            if (s_dist.getSelectedItemPosition() == 0 && s_rural_urban.getSelectedItemPosition() == 1) {
                ArrayList<Mandal> mandals = new ArrayList<>();
                Mandal emptyMandal = new Mandal();
                emptyMandal.setId(-1L);
                emptyMandal.setName("--Select Mandal--");
                mandals.add(emptyMandal);
                mandalAdapter = new MandalAdapter(StudentEducationReg.this, mandals);
                s_mandal.setAdapter(mandalAdapter);
            } else if (s_dist.getSelectedItemPosition() == 0 && s_rural_urban.getSelectedItemPosition() == 2) {
                ArrayList<Municipality> municipalitiestlist = new ArrayList<Municipality>();
                Municipality emptyMunicipality = new Municipality();
                emptyMunicipality.setId(-1L);
                emptyMunicipality.setName("--Select Municipality--");
                municipalitiestlist.add(emptyMunicipality);
                municipalityAdapter = new MunicipalityAdapter(StudentEducationReg.this, municipalitiestlist);
                s_mandal.setAdapter(municipalityAdapter);

            } else {
                if (s_rural_urban.getSelectedItemPosition() == 1) {
                    mandalAdapter = ref.mandal(url_std_mandal + district.getId(), StudentEducationReg.this);
                    s_mandal.setAdapter(mandalAdapter);

                } else if (s_rural_urban.getSelectedItemPosition() == 2) {
                    municipalityAdapter = ref.municipality(url_std_municipality + district.getId(), StudentEducationReg.this);
                    s_mandal.setAdapter(municipalityAdapter);
                }
            }
        }

        /**
         * Fills mandalAdapter with a placeholder list and asks the user to pick a district;
         * s_mandal itself is not reassigned here.
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            ArrayList<Mandal> mandals = new ArrayList<>();
            Mandal emptyMandal = new Mandal();
            emptyMandal.setId(-1L);
            emptyMandal.setName("--Select Mandal--");
            mandals.add(emptyMandal);
            mandalAdapter = new MandalAdapter(StudentEducationReg.this, mandals);
            Toast.makeText(StudentEducationReg.this, "Please Select District First", Toast.LENGTH_LONG).show();

        }
    }



    /**
     * At qualification position 0, both the course and the specialization spinners fall back to
     * single placeholders. Any other qualification loads its courses and attaches a new
     * StreamPopulate, so the specialization list follows the course.
     */
    public class CoursePopulate implements AdapterView.OnItemSelectedListener {
        CourseAdapter courseAdap = null;
        SpecializationAdapter specialAdap = null;

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            Qualification qualification = (Qualification) adapterView.getItemAtPosition(i);
            if (s_qual.getSelectedItemPosition() == 0) {
                List<Course> courselist = new ArrayList<Course>();
                courselist.add(new Course(-1L, "--Select Course--"));
                courseAdap = new CourseAdapter(StudentEducationReg.this, courselist);
                s_course.setAdapter(courseAdap);

                List<Specialization> speciallist = new ArrayList<Specialization>();
                speciallist.add(new Specialization(-1L, "--Select Specialization--"));
                specialAdap = new SpecializationAdapter(StudentEducationReg.this, speciallist);
                s_speci.setAdapter(specialAdap);
            } else {
                // The specialization spinner is not reset on this path; StreamPopulate refills it
                // from the course selection.
                courseAdap = ref.course(url_std_course + qualification.getId(),StudentEducationReg.this);
                s_course.setAdapter(courseAdap);
                // A new listener is attached on each qualification change. No listener is set on
                // s_course anywhere else, so course changes drive nothing until a real
                // qualification has been picked.
                s_course.setOnItemSelectedListener(new StreamPopulate());


            }
        }

        /**
         * Resets only the course spinner and prompts for a qualification; the specialization
         * spinner keeps its adapter.
         */
        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            List<Course> courselist = new ArrayList<Course>();
            courselist.add(new Course(-1L, "--Select Course--"));
            courseAdap = new CourseAdapter(StudentEducationReg.this, courselist);
            s_course.setAdapter(courseAdap);
            Toast.makeText(StudentEducationReg.this, "Please Select Qualification First", Toast.LENGTH_LONG).show();

        }
    }




    /**
     * Course position 0 gives a specialization placeholder, and any other course loads
     * url_std_stream_specia plus the course id.
     */
    public class StreamPopulate implements AdapterView.OnItemSelectedListener {
        SpecializationAdapter streamAdap = null;
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            Course course=(Course)adapterView.getItemAtPosition(i);
                if (s_course.getSelectedItemPosition() == 0) {
                    List<Specialization> streamlist = new ArrayList<Specialization>();
                    streamlist.add(new Specialization(-1L, "--Select Specialization--"));
                    streamAdap = new SpecializationAdapter(StudentEducationReg.this, streamlist);
                    s_speci.setAdapter(streamAdap);
                } else {
                    streamAdap = ref.specilisation(url_std_stream_specia + course.getId(), StudentEducationReg.this);
                    s_speci.setAdapter(streamAdap);
                }


        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            List<Specialization> streamlist = new ArrayList<Specialization>();
            streamlist.add(new Specialization(-1L, "--Select Specialization--"));
            streamAdap = new SpecializationAdapter(StudentEducationReg.this, streamlist);
            s_speci.setAdapter(streamAdap);
            Toast.makeText(StudentEducationReg.this, "Please Select Course First", Toast.LENGTH_LONG).show();

        }
    }


    /**
     * Posts the personal record and, on a "success" status, starts EducationProcessing, so the two
     * saves run in that order and the second depends on the first reply. execute takes the URL
     * first and the JSON body second.
     */
    public class Processing extends AsyncTask<String, String, String> {
        private ProgressDialog loading;
        public Processing(Context activity) {
            // onPreExecute replaces this dialog, so the Context passed in is used only for this
            // first instance.
            loading = new ProgressDialog(activity);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate and cancelable: the user can dismiss the dialog while the request
            // keeps running.
            loading = ProgressDialog.show(StudentEducationReg.this, "Saving Details","Please wait", true, true);
        }
        @Override
        protected String doInBackground(String... params) {
            // Stays null when the post throws, after the error is logged and the session check
            // runs.
            String res = null;
            try {
                res = url.doHttpUrlConnectionAction(params[0],params[1]);
            }
       catch (Exception e){
                e.printStackTrace();
                SessionManager.getInstance().doCheckAccessExpiry();

            }
            return res;
        }
        @Override
        protected void onPostExecute(String res){
            try {
                Gson gson=new Gson();
                // The reply must be JSON with both "status" and "message". getString throws if
                // either is missing, even on success, which sends the flow to the catch below.
                JSONObject jsonObjectper= new JSONObject(res);
                String perstatus=jsonObjectper.getString("status");
                String message=jsonObjectper.getString("message");
                Log.e("personalRes",res);

                // Dismissed before branching so the dialog closes whether or not the save
                // succeeded; the catch dismisses it for replies that cannot be read.
                loading.dismiss();

                if (perstatus.equals("success")){

                    Toast.makeText(StudentEducationReg.this, "Your Personal Details Were Saved Successfully", Toast.LENGTH_LONG).show();
                    // stdedu is serialized only now, so it reflects whatever submit copied into it
                    // before the personal save.
                    String eduGson=gson.toJson(stdedu);
                    new EducationProcessing().execute(url_std_education,eduGson);

                }else {
                    // A rejected save shows the server's own message, and the user stays on this
                    // screen to try again.
                    new AlertDialog.Builder(StudentEducationReg.this)
                            .setTitle("Alert")
                            .setMessage(message)
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            })
                            .create().show();
                }
            }catch (Exception e){
                e.printStackTrace();
                loading.dismiss();
                Toast.makeText(StudentEducationReg.this, "Registration Failed, Please Try Again", Toast.LENGTH_LONG).show();
                // Parse errors or a missing key end here and trigger the session check.
                SessionManager.getInstance().doCheckAccessExpiry();

            }
        }
    }

    /**
     * Posts the education record in the background once the personal save has succeeded.
     * params[0] is the URL and params[1] the JSON text.
     */
    public class EducationProcessing extends AsyncTask<String, String, String> {
        /**
         * There is no progress dialog for this step, because the one from Processing has already
         * been dismissed.
         */
        @Override
        protected String doInBackground(String... params) {
            String eduRes = null;
            try {
                // A thrown post here is only logged; the session check happens later in
                // onPostExecute's catch.
                eduRes = url.doHttpUrlConnectionAction(params[0],params[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return eduRes;
        }
        @Override
        protected void onPostExecute(String eduRes){
            try {
                JSONObject jsonObjectedu= new JSONObject(eduRes);

                // Only "status" is needed on success; "message" is read only on the failure
                // branch, where its absence also leads to the catch.
                if(jsonObjectedu.getString("status").equals("success")) {
                    new AlertDialog.Builder(StudentEducationReg.this)
                            .setTitle("Alert")
                            .setMessage("You've successfully registered")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            })
                            .create().show();
                    // MainActivity starts right after the alert is shown, without waiting for OK.
                    Intent i = new Intent(StudentEducationReg.this, MainActivity.class);
                    startActivity(i);
                } else {
                    new AlertDialog.Builder(StudentEducationReg.this)
                            .setTitle("Alert")
                            .setMessage(jsonObjectedu.getString("message"))
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            })
                            .create().show();
                }
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(StudentEducationReg.this, "Registration Failed, Please Try Again", Toast.LENGTH_LONG).show();
                // A failed education post or a reply without a status ends here and triggers the
                // same session check.
                SessionManager.getInstance().doCheckAccessExpiry();
            }
        }
    }


    /**
     * Resets the mandal spinner to a single placeholder whenever the area type changes, then
     * reloads it for the district when one is already chosen.
     */
    public class AreaPopulate implements AdapterView.OnItemSelectedListener {
        /**
         * The last placeholder adapters this listener installed.
         */
        MandalAdapter mandalAdapter = null;
        MunicipalityAdapter municipalityAdapter = null;

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Position 1 installs the mandal placeholder; every other position, including 0,
            // installs the municipality placeholder.
            if (s_rural_urban.getSelectedItemPosition() == 1) {
                ArrayList<Mandal> mandals = new ArrayList<Mandal>();
                mandals.add(new Mandal(-1L, "--Select Mandal--"));
                mandalAdapter = new MandalAdapter(StudentEducationReg.this, mandals);
                s_mandal.setAdapter(mandalAdapter);
            } else {
                ArrayList<Municipality> municipalities = new ArrayList<Municipality>();
                municipalities.add(new Municipality(-1L, "--Select Municipality--"));
                municipalityAdapter = new MunicipalityAdapter(StudentEducationReg.this, municipalities);
                s_mandal.setAdapter(municipalityAdapter);
            }
            // With a district already chosen, reruns MandalPopulate to load the real list for the
            // new area type. For example, with the district at position 4 and the area switched to
            // 1, it loads the mandals for that district's id; with the area at 0 the placeholder
            // stays.
            if (s_dist.getSelectedItemPosition() > 0) {
                // Passes a null view, which MandalPopulate accepts because it reads only the
                // parent, the position and the outer fields.
                new MandalPopulate().onItemSelected(s_dist, null, s_dist.getSelectedItemPosition(), s_dist.getSelectedItemId());
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            // Unlike MandalPopulate's version, this one does install the placeholder on s_mandal,
            // besides prompting for an area type.
            List<Mandal> mandals = new ArrayList<Mandal>();
            mandals.add(new Mandal(-1L, "--Select Mandal--"));
            mandalAdapter = new MandalAdapter(StudentEducationReg.this, mandals);
            Toast.makeText(StudentEducationReg.this, "Please Select Type of Area", Toast.LENGTH_LONG).show();
            s_mandal.setAdapter(mandalAdapter);
        }
    }

}
