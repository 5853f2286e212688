/*
 * Login screen and entry point. It sets up the SessionManager singleton, reacts to an already
 * stored session, and links to registration and password recovery. A login click validates the
 * Aadhar and password fields and form-encodes them. An AsyncTask then posts them to the login URL
 * behind a progress dialog. A JSON reply with tokens, user id and user type is stored through
 * createLoginSession, after which checkLogin is called; other outcomes show a failure toast.
 */
package com.tallalia.apssdc.navigation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tallalia.apssdc.navigation.connections.NetworkConnectivity;
import com.tallalia.apssdc.navigation.connections.PostUrl;
import com.tallalia.apssdc.navigation.connections.SessionManager;
import com.tallalia.apssdc.navigation.student_entity.StudentAppUrls;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    TextView register,forgot;
    Button login;

    EditText e_aadhar,e_password;

    private View mDecorView;

    private static  String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        SessionManager sessionManager=SessionManager.getInstance();
        // init must run before isLoggedIn and checkLogin here, and onPostExecute repeats it before
        // storing a session.
        sessionManager.init(this);

        if(sessionManager.isLoggedIn()){
            sessionManager.checkLogin();
        }

        register=(TextView) findViewById(R.id.signup_register);
        forgot=(TextView) findViewById(R.id.forgot_password);
        login=(Button)findViewById(R.id.stu_login_id);

        e_aadhar=(EditText)findViewById(R.id.login_input_aadhar);
        e_password=(EditText)findViewById(R.id.login_input_password);

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getApplicationContext(),StudentMobile.class);
                startActivity(i);
            }
        });

        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),ForgotPwd.class));
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String aadhar = e_aadhar.getText().toString();
                String pass = e_password.getText().toString();
                if (validateCredentials(aadhar, pass)) {
                    // Both values are escaped with Uri.encode so characters such as & or = cannot
                    // split the form body; a password a&b is sent as password=a%26b.
                    String em = "username=" + Uri.encode(aadhar) + "&password=" + Uri.encode(pass);
                    new Processing(MainActivity.this).execute(em);
                }
            }
        });
    }

    public class Processing extends AsyncTask<String,String,String> {

        private ProgressDialog loading;
        PostUrl postUrl;

        public Processing(MainActivity activity) {
            loading = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the dialog built in the constructor with one that is shown, indeterminate
            // and cancelable. Cancelling it hides it, which makes onPostExecute skip the reply.
            loading = android.app.ProgressDialog.show(MainActivity.this,"Signing In","Please wait",true,true);
        }

        @Override
        protected String doInBackground(String... params) {
            String res = null;
            postUrl = new PostUrl();

            try {

                res = postUrl.doHttpUrlPostForm(StudentAppUrls.std_login_url, params[0]);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("posturl exc: ", e.toString());

            }
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            // The reply is handled only while the dialog is still up, so a login the user
            // cancelled by dismissing the dialog produces no session and no toast.
            if(loading.isShowing()){
                loading.dismiss();
                try {
                    JSONObject jsonObject;

                    if (res != null) {

                        jsonObject = new JSONObject(res);
                        SessionManager sessionManager = SessionManager.getInstance();
                        sessionManager.init(MainActivity.this);

                        // All five keys are read with getString, so a reply missing any of them
                        // throws before createLoginSession and ends in the catch, whose toast
                        // appends the exception text.
                        String accesstoken = jsonObject.getString("access_token");
                        String refreshtoken = jsonObject.getString("refresh_token");
                        String tokentype = jsonObject.getString("token_type");
                        String id = jsonObject.getString("userid");
                        String usertype = jsonObject.getString("usertype");
                        sessionManager.createLoginSession(id, accesstoken, refreshtoken, tokentype, usertype);

                        sessionManager.checkLogin();

                    } else {

                        Toast.makeText(getApplicationContext(), "Logged In Failed", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e("main ex: ",e.toString());
                    Toast.makeText(getApplicationContext(), "Logged In Failed"+e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public boolean validateCredentials(String aadhar,String pass){

        boolean valid=true;

        // The Aadhar must be exactly 12 characters; only its length is checked, not which
        // characters it holds. The password is checked only when the Aadhar passes, so at most one
        // field shows an error at a time: a 5-character Aadhar flags that field even if the
        // password is empty.
        if(aadhar.isEmpty()||aadhar.length()!=12){
            valid=false;
            e_aadhar.setError("Enter Valid Aadhar");
            e_aadhar.requestFocus();
        }else if(pass.isEmpty()){
            valid=false;
            e_password.setError("Enter Password");
            e_password.requestFocus();
        }
        return valid;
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
        // finishAffinity closes this activity and those beneath it in the task with the same
        // affinity, so Back does not return to screens opened earlier in the task.
        finishAffinity();
        super.onBackPressed();
    }
}
