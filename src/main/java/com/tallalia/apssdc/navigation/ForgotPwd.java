/*
 * Lets a user ask for a password reset. The typed Aadhar text is wrapped in a JSON body and posted
 * off the main thread through PostUrl to the forgot-password URL. The status in the JSON reply
 * then decides between returning to the login screen with a confirmation toast and showing an
 * error toast. Each resume checks connectivity and shows NetworkConnectivity's dialog when it
 * reports no connection.
 */
package com.tallalia.apssdc.navigation;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tallalia.apssdc.navigation.connections.NetworkConnectivity;
import com.tallalia.apssdc.navigation.connections.PostUrl;
import com.tallalia.apssdc.navigation.student_entity.StudentAppUrls;

import org.json.JSONObject;

public class ForgotPwd extends AppCompatActivity {

    private Button sendpwd,cancelpwd;
    private EditText aadhar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);

        aadhar=(EditText)findViewById(R.id.forgot_input_aadhar);

        sendpwd=(Button)findViewById(R.id.forgot_submit);
        sendpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                JSONObject jsonObject = new JSONObject();
                try {
                    // The Aadhar field's text is sent under the key email. No empty or length
                    // check runs here, unlike the login screen, so an empty box posts
                    // {"email":""}.
                    jsonObject.put("email",aadhar.getText().toString());

                    new Processing().execute(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        cancelpwd=(Button)findViewById(R.id.forgot_cancel);
        cancelpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i1=new Intent(getApplicationContext(),MainActivity.class);
                startActivity(i1);

            }
        });

    }

    /**
     * Each click starts one task: doInBackground posts on a worker thread and onPostExecute reads
     * the reply on the UI thread. A failed request is only printed and leaves the result null.
     */
    private class Processing extends AsyncTask<String,String,String> {

        @Override
        protected String doInBackground(String... params) {
            PostUrl url=new PostUrl();
            String res = null;
            try {
                res = url.doHttpUrlConnectionAction(StudentAppUrls.std_frgt_pwd,params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            try {
                // Only the exact, case-sensitive status value success counts. Any other status
                // gives the not-found toast, and a reply that cannot be parsed or has no status
                // field falls to the catch below.
                JSONObject obj=new JSONObject(res);
                String status=obj.getString("status");
                Intent i1;
                if(status.equals("success")) {
                     i1=new Intent(getApplicationContext(),MainActivity.class);
                    startActivity(i1);
                    Toast.makeText(getApplicationContext(),"Password has been sent to your Mail-Id",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getApplicationContext(),"Aadhar number doesn't exists in our database",Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),"Unable to send password, please try again",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetworkConnectivity networkConnectivity=new NetworkConnectivity(this);
        if (!networkConnectivity.checkNetworkConnection()) {
            networkConnectivity.showDialog();
        }
    }
}
