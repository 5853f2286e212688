/*
 * Second step of registration. The user enters the OTP sent to the mobile number passed in the
 * launching intent's extras. The number and code are serialized with Gson into a StudentOTP JSON
 * body and posted to the OTP verification URL on a worker thread. A success status forwards the
 * same mobile number to StudentPersonalReg, and other replies show a toast. recivedOTP lets a
 * received code be filled in and submitted without a click.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tallalia.apssdc.navigation.connections.NetworkConnectivity;
import com.tallalia.apssdc.navigation.connections.PostUrl;
import com.tallalia.apssdc.navigation.student_entity.StudentAppUrls;
import com.tallalia.apssdc.navigation.student_entity.StudentOTP;

public class RegistrationOtp extends AppCompatActivity{

    private Button otpsubmit;
    private TextView resend_otp;
    private StudentOTP studentOTP;
    private EditText otp_verify;
    private StudentMobile studentMobile;
    private Bundle bundle;
    private static int count = 0 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_otp);
        doAction();
    }

    public void doAction(){
        studentOTP = new StudentOTP();
        otpsubmit=(Button) findViewById(R.id.submit_otp);
        resend_otp=(TextView) findViewById(R.id.student_resend_otp);
        otp_verify=(EditText) findViewById(R.id.otp_input_number);

        // The extras must carry mobile_number. It is read at submit time, both for the request
        // body and for the next screen.
        bundle=getIntent().getExtras();

        otpsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (validateOTP()) {
                    String otp = otp_verify.getText().toString();
                    String mobile = bundle.getString("mobile_number");
                    studentOTP.setPhoneNumber(mobile);
                    studentOTP.setOtp(otp);
                    Gson gson = new Gson();
                    String data = gson.toJson(studentOTP);
                    new Processing(RegistrationOtp.this).execute(StudentAppUrls.otp_verify_url, data);



                }
            }
        });

    }

    public boolean validateOTP(){
        boolean valid = true;
        String otp=otp_verify.getText().toString();

        // Only the length is checked, so 123456 and abc123 both pass while 12345 fails. The error
        // stays on the field and nothing is sent.
        if(otp.length()!=6){
            otp_verify.setError("Please Enter 6 Digit OTP");
            valid = false;
        }
        return valid;
    }

    /**
     * Expects the URL in params[0] and the JSON body in params[1]; both callers pass the OTP
     * verification URL.
     */
    public class Processing extends AsyncTask<String,String,String> {

        private ProgressDialog loading;
        PostUrl postUrl;

        public Processing(Context activity) {
            loading = new ProgressDialog(activity);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading = android.app.ProgressDialog.show(RegistrationOtp.this,"Validating OTP","Please wait",true,true);
        }

        @Override
        protected String doInBackground(String... params) {
            String res = null;
            postUrl = new PostUrl();
            try {

                res = postUrl.doHttpUrlConnectionAction(params[0],params[1]);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("posturl exc: ", e.toString());
            }
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            // A reply that arrives after the cancelable dialog was dismissed is ignored, so no
            // screen change or toast follows.
            if (loading.isShowing()) {
                loading.dismiss();
                try {
                    JsonObject status = new Gson().fromJson(res, JsonObject.class);

                    // strip the quotes around the JSON string value
                    String status1 = status.get("status").toString();
                    int len = status1.length();
                    // Gson renders a string element with its quotes, so {"status":" Success "}
                    // gives "\" Success \"". The substring drops the quotes, and trim with
                    // equalsIgnoreCase accepts the result. A missing status or a null reply throws
                    // here and reaches the catch.
                    String status2 = status1.substring(1,len-1);

                    if(status2.trim().equalsIgnoreCase("success")){
                        Intent intent = new Intent(getApplicationContext(), StudentPersonalReg.class);
                        intent.putExtra("mobile_number", bundle.getString("mobile_number"));
                        startActivity(intent);

                    }else{
                        Toast.makeText(getApplicationContext(), "Please Enter Valid OTP", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Unable To Validate OTP, Please Try Again", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetworkConnectivity networkConnectivity = new NetworkConnectivity(this);
        if (!networkConnectivity.checkNetworkConnection()) {
            networkConnectivity.showDialog();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes this screen first, then the login screen is started, so Back from the OTP
        // step opens the login screen.
        Intent intent = new Intent(RegistrationOtp.this, MainActivity.class);
        startActivity(intent);
    }

    public void recivedOTP(String sms)
    {
        try {
            // The given text goes into the field and is submitted directly, skipping validateOTP,
            // so a code of any length is posted. The catch covers Error only; an Exception thrown
            // here reaches the caller.
            otp_verify.setText(sms);
            String otp = otp_verify.getText().toString();
            String mobile = bundle.getString("mobile_number");
            studentOTP.setPhoneNumber(mobile);
            studentOTP.setOtp(otp);
            Gson gson = new Gson();
            String data = gson.toJson(studentOTP);
            new RegistrationOtp.Processing(this).execute(StudentAppUrls.otp_verify_url, data);

        }catch(Error ex)
        {
            ex.printStackTrace();
            Log.e("OTPRead Ex", ex.toString());
        }
    }


}
