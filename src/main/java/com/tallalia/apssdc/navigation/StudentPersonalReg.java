/*
 * Collects a student's personal details, validates them and passes them as a serialized
 * StudentPersonal to StudentEducationReg. onCreate binds the views, fills the category and
 * religion spinners from two server lists, and wires the Next button and an Aadhar focus listener.
 * The Next handler runs isValidPersonReg, whose checks stop at the first failure, then copies
 * field values and spinner choices into the shared StudentPersonal. Leaving the Aadhar field
 * starts the inner Processing task, which fetches verification data for the typed number and
 * clears the field when the server reports it invalid. Every request in this class goes through
 * the one PostUrl held in url.
 */
package com.tallalia.apssdc.navigation;

import android.app.DatePickerDialog;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.tallalia.apssdc.navigation.adapter.CategoryAdapter;
import com.tallalia.apssdc.navigation.adapter.ReligionAdapter;
import com.tallalia.apssdc.navigation.bean.Category;
import com.tallalia.apssdc.navigation.bean.Religion;
import com.tallalia.apssdc.navigation.connections.NetworkConnectivity;
import com.tallalia.apssdc.navigation.connections.PostUrl;
import com.tallalia.apssdc.navigation.student_entity.StudentPersonal;
import com.tallalia.apssdc.navigation.validations.StudentRegValidation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentPersonalReg extends AppCompatActivity {

    private Spinner  s_gender, s_status, s_religion, s_category,s_ph;
    private EditText e_aadhar, e_password, e_studentname, e_mailid, e_contact,family_anuul_income;
    private Button b_dob;
    private Button next;
    /**
     * Created in onCreate before setCaste and setRelegion use it, and later used from Processing's
     * background thread as well.
     */
    private PostUrl url;
    /**
     * One instance for the activity's life; each valid Next tap overwrites its fields before it is
     * put in the intent.
     */
    private StudentPersonal stdper;
    private StudentRegValidation stdregvalid;
    private final String caste_url = Constants.HOST_NAME_2+"/sdc/RefData/loadCasts";
    private final String religion_url = Constants.HOST_NAME_2+"/sdc/RefData/loadReligions";
    /**
     * Ends with a slash because the typed Aadhar number is appended as the last path segment.
     */
    public final String url_aadhar_auth = Constants.HOST_NAME_2+"/sdc/RefData/loadAadharInfo/";

    /*The onCreate() method describes what to do when the activity was created.*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_personal_registration);

        stdper = new StudentPersonal();
        stdregvalid = new StudentRegValidation();

        url = new PostUrl();

        e_aadhar = (EditText) findViewById(R.id.student_aadhar);
        e_password = (EditText) findViewById(R.id.student_password);
        e_studentname = (EditText) findViewById(R.id.student_name);
        e_mailid = (EditText) findViewById(R.id.student_email_id);
        e_contact = (EditText) findViewById(R.id.student_contact);

        s_gender = (Spinner) findViewById(R.id.student_gender);
        s_status = (Spinner) findViewById(R.id.student_marital_status);
        s_religion = (Spinner) findViewById(R.id.student_religion);
        s_category = (Spinner) findViewById(R.id.student_category);
        s_ph = (Spinner) findViewById(R.id.student_physcially_handicap);

        b_dob = (Button) findViewById(R.id.student_dob_id);
        family_anuul_income = (EditText) findViewById(R.id.family_anuul_income);

        //call caste and religion
        setCaste();
        // Both run before the Next listener exists; if either request or its parsing fails, that
        // spinner gets no adapter and its selected position stays -1, which isValidPersonReg
        // treats as unselected.
        setRelegion();

        next = (Button) findViewById(R.id.save_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String aadhar = e_aadhar.getText().toString();
                String pass = e_password.getText().toString();
                String name = e_studentname.getText().toString();
                String email = e_mailid.getText().toString();
                String contact = e_contact.getText().toString();
                // These strings are read only for validation; the StudentPersonal setters below
                // read the widgets again instead of using them.
                String gender = s_gender.getSelectedItem().toString();
                String marital = s_status.getSelectedItem().toString();
                String ph = s_ph.getSelectedItem().toString();
                String dob = b_dob.getText().toString();
                String income = family_anuul_income.getText().toString();

                if (isValidPersonReg(aadhar, pass, name, gender, email, contact, marital, ph,dob,income)) {
                    stdper.setId(e_aadhar.getText().toString());
                    stdper.setPassword(e_password.getText().toString());
                    stdper.setCandidateName(e_studentname.getText().toString());
                    stdper.setEmail(e_mailid.getText().toString());
                    stdper.setContactNumber(e_contact.getText().toString());
                    // Stores the position index, not the label; validation rejects position 0, so
                    // a stored gender is 1 or higher.
                    stdper.setGender(s_gender.getSelectedItemPosition());

                    // Only the first character of the chosen label is sent, e.g. a label starting
                    // with M gives M; the handicap spinner below follows the same rule.
                    stdper.setMaritalStatus(s_status.getSelectedItem().toString().substring(0, 1));

                    // The cast relies on the adapter handing back the Religion objects built in
                    // setRelegion; position 0 was already rejected, so the placeholder with id -1
                    // never reaches here.
                    Religion religion = (Religion)s_religion.getSelectedItem();
                    stdper.setReligion(religion.getId());

                    Category category =(Category) s_category.getSelectedItem();
                    stdper.setCategory(category.getId());
                    stdper.setPhysicallyHandiCapped(s_ph.getSelectedItem().toString().substring(0, 1));
                    stdper.setDateOfBirth(b_dob.getText().toString());
                    stdper.setFamilyAnnualIncome(family_anuul_income.getText().toString());

                    Bundle bundle = new Bundle();

                    bundle.clear();
                    // StudentPersonal is passed whole under the key StudentPersonal, so
                    // StudentEducationReg must read it back with the same key and type.
                    bundle.putSerializable("StudentPersonal", stdper);
                    Intent intent = new Intent(getApplicationContext(), StudentEducationReg.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            }

        });

        e_aadhar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                EditText editText = (EditText) view;
                // verify the aadhar number once the field loses focus
                if (!hasFocus){
                    new Processing(StudentPersonalReg.this).execute(url_aadhar_auth+editText.getText());
                }else {
                    Toast.makeText(StudentPersonalReg.this, "Get Focus", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Default back handling finishes this screen, then MainActivity is started as a new screen, so
     * the entered form values are not kept.
     */
    public void onBackPressed(){

        super.onBackPressed();
        Intent i = new Intent(this,MainActivity.class);
        startActivity(i);
    }
    /**
     * Expects a reply whose data member holds an array of objects with id and cast members.
     * Position 0 is a placeholder with id -1 so that no real entry counts as chosen by default. A
     * bad entry, such as a non-numeric id, throws out of the loop, and the spinner is then left
     * without any adapter rather than with a partial list.
     */
    public void setCaste() {
        try {
            List<Category> castelist = new ArrayList<Category>();
            String getCaste = this.url.doHttpUrlGET(this.caste_url);
            String data = new JSONObject(getCaste).getString("data");
            JSONArray jsonArray = new JSONArray(data);
            castelist.add(new Category(-1L, "--Select Category--"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id = jsonObject.getString("id");
                String cast = jsonObject.getString("cast");
                castelist.add(new Category(Long.parseLong(id), cast));
            }
            CategoryAdapter casteAdapter = new CategoryAdapter(this, castelist);

            s_category.setAdapter(casteAdapter); // setting the casteAdapter to Spinner

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reply shape as setCaste but with id and religion members, a -1 placeholder at position
     * 0, and the same all-or-nothing outcome when any entry fails.
     */
    public void setRelegion() {
        try {

            List<Religion> religionlist = new ArrayList<Religion>();
            String getReligion = this.url.doHttpUrlGET(this.religion_url);
            String data = new JSONObject(getReligion).getString("data");
            JSONArray jsonArray = new JSONArray(data);
            religionlist.add(new Religion(-1L, "--Select Religion--"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id = jsonObject.getString("id");
                String relig = jsonObject.getString("religion");
                religionlist.add(new Religion(Long.parseLong(id), relig));
            }
            ReligionAdapter religionAdapter = new ReligionAdapter(this, religionlist);

            s_religion.setAdapter(religionAdapter); // setting the religion Adapter to spinner
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener writes the picked date into b_dob, whose text is both the stored date of birth
     * and the marker that isValidPersonReg checks.
     */
    public void setDate(View v) {

        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                // monthOfYear is zero-based, so picking day 5 at month index 0 writes 5/1/
                // followed by the year, without zero padding.
                b_dob.setText(dayOfMonth + "/"
                        + (monthOfYear + 1) + "/" + year);
            }
        };
        // The picker starts on a fixed date each time, not on today or on a date already chosen.
        DatePickerDialog dpd = new DatePickerDialog(this, dateSetListener, 2016, Calendar.NOVEMBER, 28);

        dpd.show();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows its own message and
     * returns false. Spinners at position 0, or left empty, count as unselected.
     */
    public boolean isValidPersonReg(String aadhar, String pass, String sname, String gender, String email, String contact, String marital, String ph, String dob,String income) {
        boolean valid = false;


        // Applies only StudentRegValidation's rule; the server verification done on focus loss
        // does not feed into this result.
        if (!stdregvalid.isValidAadhar(aadhar)) {
            e_aadhar.setError("Enter Valid Aadhar Number");
            e_aadhar.requestFocus();

            return valid = false;
        }
        else if (pass.isEmpty()) {

            e_password.setError("Enter Your Password");
            e_password.requestFocus();
            return valid = false;
        }
        else if (sname.isEmpty()) {
            e_studentname.setError("Enter Your Name");
            e_studentname.requestFocus();
            return valid = false;
        }

        else if (s_gender.getSelectedItemPosition() == 0) {
            // Gender, marital status and handicap checks reject only position 0, while the
            // religion and category checks below use <= 0 so that they also catch -1 from a
            // spinner without an adapter.
            AlertDialog alertDialog = new AlertDialog.Builder(StudentPersonalReg.this).setTitle("Alert").setMessage("Select your gender").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {

                    dialog.cancel();
                }
            }).create();

            alertDialog.show();

            return valid = false;
        } else if (s_status.getSelectedItemPosition() == 0) {
            AlertDialog alertDialog = new AlertDialog.Builder(StudentPersonalReg.this).setTitle("Alert").setMessage("Select your Marital Status").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {

                    dialog.cancel();
                }
            }).create();

            alertDialog.show();

            return valid = false;
        }
        else if(income.isEmpty()){
            family_anuul_income.setError("Enter Family Annual Income");
            family_anuul_income.requestFocus();
            return valid = false;
        }

        else if (dob.trim().equalsIgnoreCase("Select D.O.B")) {

            AlertDialog alertDialog = new AlertDialog.Builder(StudentPersonalReg.this).setTitle("Alert").setMessage("Select Date Of Birth").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {

                    dialog.cancel();
                }
            }).create();

            alertDialog.show();
            return valid = false;

        } else if (s_religion.getSelectedItemPosition() <= 0) {
            AlertDialog alertDialog = new AlertDialog.Builder(StudentPersonalReg.this).setTitle("Alert").setMessage("Select your Religion").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {

                    dialog.cancel();
                }
            }).create();

            alertDialog.show();
            return valid = false;
        } else if (s_category.getSelectedItemPosition() <= 0) {
            AlertDialog alertDialog = new AlertDialog.Builder(StudentPersonalReg.this).setTitle("Alert").setMessage("Select your Category").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {


                @Override
                public void onClick(DialogInterface dialog, int id) {

                    dialog.cancel();
                }
            }).create();

            alertDialog.show();

            return valid = false;
        } else if (!stdregvalid.isValidEmail(email)) {
            e_mailid.setError("Enter Valid Mail Address");
            e_mailid.requestFocus();
            return valid = false;
        } else if (s_ph.getSelectedItemPosition() == 0) {
            AlertDialog alertDialog = new AlertDialog.Builder(StudentPersonalReg.this).setTitle("Alert").setMessage("Select Physical Handicapped Status").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {

                    dialog.cancel();
                }
            }).create();

            alertDialog.show();
            return valid = false;
        } else if (contact.isEmpty()) {
            e_contact.setError("Enter Contact Number");
            e_contact.requestFocus();
            return valid = false;
        } else {
            // Reaching here means every field is present; the remaining format checks run contact
            // first, then password, and return on the first failure.
            boolean correctPassword = true;

            //Contact Number Validation
            if(!contact.isEmpty()){
                // matches() needs the whole string to fit: a plus sign, 2 or 3 digits, a hyphen
                // and exactly 10 digits, so +91-1234567890 passes while 1234567890 or +91
                // 1234567890 fails.
                boolean status = contact.matches("^\\+\\d{2,3}\\-\\d{10}");
                if(status==false){
                    e_contact.setError("Contact number format is not supported (Correct pattern is +##-##########");
                    e_contact.requestFocus();
                    correctPassword = false;
                    return valid= correctPassword;
                }
            }

            //Password Validation
            if(!pass.isEmpty()){
                // The lookaheads require at least one letter and one digit anywhere, and .{6,}
                // requires six or more characters of any kind: abc123 passes, while abcdef and
                // 12345 fail.
                boolean status = pass.matches("^(?=.*[a-zA-Z])(?=.*\\d).{6,}+$");
                if(status==false){
                    e_password.setError("Password must contain at least six characters, it should contain minimum one number,one letter and space not allowed");
                    correctPassword = false;
                    return valid = correctPassword;
                }else{
                    // The first pattern accepts spaces, so this separate check rejects any
                    // whitespace: abc 123 passes the line above but fails here. Unlike the other
                    // field errors, neither password message moves focus.
                    if(!pass.matches("^[^\\s]+$")){
                        e_password.setError("Password Not Allowed White Space");
                        correctPassword = false;
                        return valid = correctPassword;
                    }
                }

            }

            // Only reached when contact and password both passed, so this returns true.
            return valid = correctPassword;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetworkConnectivity networkConnectivity = new NetworkConnectivity(this);
        if (!networkConnectivity.checkNetworkConnection())
            networkConnectivity.showDialog();
    }

    /**
     * Runs the Aadhar lookup: it shows a cancelable progress dialog, performs the GET off the UI
     * thread, and reacts to the JSON reply on the UI thread.
     */
    public class Processing extends AsyncTask<String, String, String> {
        private ProgressDialog loading;

        public Processing(Context activity) {
            this.loading = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the dialog created in the constructor; the shown one is what onPostExecute
            // dismisses on both its success and error paths.
            loading = ProgressDialog.show(StudentPersonalReg.this, "Verifying Aadhar..", "Please wait", true, true);
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays null when the request throws; onPostExecute then fails to build a JSONObject
            // and ends in its catch.
            String res = null;
            try {
                res = url.doHttpUrlGET(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            try{
                JSONObject jsonObjectper = new JSONObject(res);
                String perstatus = jsonObjectper.getString("status");
                // A missing data object or successful flag throws into the catch, so a malformed
                // reply shows no alert.
                boolean successful = jsonObjectper.getJSONObject("data").getBoolean("successful");
                Log.e("Aadhar Response",res);
                loading.dismiss();
                // Only a reply with status success and successful false counts as a rejected
                // number; any other reply leaves the field as it is and shows nothing.
                if(perstatus.equals("success") && !successful){
                    AlertDialog alertDialog = new AlertDialog.Builder(StudentPersonalReg.this).setTitle("Invalid Aadhar").setMessage("Please enter valid aadhar number").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.cancel();
                        }
                    }).create();

                    alertDialog.show();
                    // Clearing the text empties the field for re-entry, and the next focus loss
                    // sends a new check.
                    e_aadhar.setText("");
                }
            }catch (Exception e){
                e.printStackTrace();
                // Dismissal is repeated here because an exception before the dismiss above would
                // otherwise leave the dialog showing.
                loading.dismiss();
            }
        }
    }
}
