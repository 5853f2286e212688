/*
 * Collects a student's mobile number, asks the server to send an OTP to it, and on success opens
 * RegistrationOtp with that number. A tap on the generate button checks the field length, puts the
 * trimmed number with a +91- prefix into a StudentOTP, serializes it with Gson and hands the URL
 * and JSON to the inner Processing task. Processing posts in the background, then reads the status
 * field of the reply on the UI thread. onResume rechecks connectivity each time the screen comes
 * back.
 */
package com.tallalia.apssdc.navigation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tallalia.apssdc.navigation.connections.NetworkConnectivity;
import com.tallalia.apssdc.navigation.connections.PostUrl;
import com.tallalia.apssdc.navigation.student_entity.StudentAppUrls;
import com.tallalia.apssdc.navigation.student_entity.StudentOTP;

public class StudentMobile extends AppCompatActivity {
    private ImageView mobile_submit;
    /**
     * One StudentOTP is reused, and each tap overwrites its phone number before it is serialized.
     */
    private StudentOTP stdotp;
    private EditText otp_mobile;

    /*The onCreate() method describes what to do when the activity was created.*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_mobilenum);

        stdotp = new StudentOTP();

        otp_mobile = (EditText) findViewById(R.id.otp_mobile);

        mobile_submit = (ImageView) findViewById(R.id.generate_otp);

        mobile_submit.setOnClickListener(new View.OnClickListener() { // Generate OTP onclick button

            @Override
            public void onClick(View v) {
                if(validateMobileNumber()){
                String ph = otp_mobile.getText().toString().trim();
                stdotp.setPhoneNumber("+91-"+ph);
                Gson gson = new Gson();
                String personal = gson.toJson(stdotp);
                // The argument order matters: doInBackground reads params[0] as the URL and
                // params[1] as the JSON body.
                new Processing(StudentMobile.this).execute(StudentAppUrls.mobile_url,personal);
                }else {
                    Toast.makeText(getApplicationContext(),"Please Enter 10 Digit Mobile Number",Toast.LENGTH_LONG).show();
                }
            }

        });
    }

    public boolean validateMobileNumber(){
        // Only the length is checked, on the untrimmed text; for example, 9 digits sets the field
        // error and returns false.
        if (otp_mobile.getText().toString().length()!=10){
            otp_mobile.setError("Please Enter 10 Digit Mobile Number");
            return false;
        }else {
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetworkConnectivity networkConnectivity = new NetworkConnectivity(this);
        if (!networkConnectivity.checkNetworkConnection())
            networkConnectivity.showDialog();
    }
    public class Processing extends AsyncTask<String,String,String> {
        private ProgressDialog loading;
        PostUrl postUrl;
        public Processing(Context activity){
            this.loading = new ProgressDialog(activity);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the dialog built in the constructor, and this shown, cancelable dialog is
            // the one onPostExecute dismisses.
            loading = ProgressDialog.show(StudentMobile.this,"Sending OTP", "Please wait",true,true);
        }
        @Override
        protected String doInBackground(String ...params){
            postUrl = new PostUrl();
            // Stays null when the post throws, which onPostExecute turns into the failure toast.
            String res = null;
            try {
                res = postUrl.doHttpUrlConnectionAction(params[0], params[1]);
            }catch(Exception e){
                e.printStackTrace();
                Log.e("posturl exc: ",e.toString());
            }
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            loading.dismiss();
            try {
                Gson gson = new Gson();
                // When the request failed, res is null and parsing does not yield an object, so
                // execution ends in the catch below, which tells the user that sending failed.
                JsonObject jsonObject = gson.fromJson(res, JsonObject.class);
                // get() returns null when the reply has no status, which throws into the catch;
                // toString() gives the JSON form with its quotes, e.g. a 9-character string for
                // success, which the next line cuts back to the 7 letters.
                String status = jsonObject.get("status").toString();
                String org = status.substring(1, status.length()-1); // strip the surrounding quotes

                if (org.trim().equalsIgnoreCase("success")){
                    // Builds the extra from the untrimmed field text with the same +91- prefix
                    // used in the request body.
                    Intent i = new Intent(getApplicationContext(), RegistrationOtp.class);
                    i.putExtra("mobile_number",  "+91-"+ otp_mobile.getText().toString());

                    startActivity(i);
                }else {
                    Toast.makeText(getApplicationContext(), "Please Enter Valid Mobile Number",Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception e){
                Toast.makeText(getApplicationContext(), "Unable To Send OTP, Please Try Again",Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * After the default back handling, MainActivity is started as a new screen.
     */
    public void onBackPressed(){
        super.onBackPressed();
        Intent i = new Intent(this,MainActivity.class);
        startActivity(i);
    }
}
