/*
 * Runs the logged-in student's main screen. It has a toolbar with a navigation drawer whose header
 * shows the student's name and email, and a content frame that drawer entries fill with fragments
 * or hand off to other activities. onCreate builds the UI through doAction only when the session
 * manager reports a login. doAction starts ProfileProcessing, an AsyncTask that GETs the profile
 * with the stored user id and access token, then fills the header and places the profile fragment.
 * itemId lets onBackPressed decide whether to reopen this activity on the profile, and onResume
 * checks connectivity on each return to the front.
 */
package com.tallalia.apssdc.navigation.student_profile;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.tallalia.apssdc.navigation.MainActivity;
import com.tallalia.apssdc.navigation.R;
import com.tallalia.apssdc.navigation.connections.NetworkConnectivity;
import com.tallalia.apssdc.navigation.connections.PostUrl;
import com.tallalia.apssdc.navigation.connections.Processing;
import com.tallalia.apssdc.navigation.connections.SessionManager;
import com.tallalia.apssdc.navigation.material.MaterialListView;
import com.tallalia.apssdc.navigation.student_entity.StudentAppUrls;
import com.tallalia.apssdc.navigation.student_entity.StudentProfile;

import org.json.JSONObject;

public class StudentNavProfile extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Header views inside the drawer, found in doAction and written only once the profile reply
     * has been parsed.
     */
    private TextView t_email, t_name;
    /** The drawer entry whose fragment is shown; the profile is shown first. */
    private int itemId = R.id.nav_profile;
    /**
     * Session singleton that supplies login state, user id and access token, and handles logout.
     */
    private SessionManager sessionManager;
    private Processing processing;
    //Video play
    private static String YT_KEY = "YOUR_YOUTUBE_API_KEY";
    private static String VIDEO_ID = "Zf4vs4X7iVE";
    private int REQ_PLAYER_CODE = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_profile_navbar);
        sessionManager = SessionManager.getInstance();
        // Without a login, no drawer, header or profile request is set up; only logoutUser runs.
        if (sessionManager.isLoggedIn()) {
            doAction();
        } else {
            sessionManager.logoutUser();
        }
    }

    /**
     * Must run after setContentView, because every view here is looked up in that layout; it wires
     * the toolbar to the drawer, finds the header views and starts the profile request.
     */
    public void doAction() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Makes the toolbar's drawer icon match the drawer's current open or closed state.
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Index 0 is the drawer's first header view, which holds the email and name text views.
        View v = navigationView.getHeaderView(0);
        t_email = (TextView) v.findViewById(R.id.std_email);
        t_name = (TextView) v.findViewById(R.id.std_name);
        String id = sessionManager.getUserId();
        String access_token = sessionManager.getAccessToken();
        // The URL is the profile base with the user id appended, e.g. base plus "42" for user 42;
        // doInBackground reads it as params[0] and the token as params[1].
        new ProfileProcessing().execute(StudentAppUrls.std_per_url + id, access_token);


        // This is set without waiting for the profile, so drawer navigation still works when
        // loading the profile failed.
        navigationView.setNavigationItemSelectedListener(this);

    }

    /**
     * Loads the profile off the UI thread. A failed request asks the session manager to check
     * token expiry; an unreadable reply skips the header text and the first fragment.
     */
    private class ProfileProcessing extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // Returns the raw reply body; any exception turns into null, so onPostExecute then
                // lands in its catch block.
                return new PostUrl().doHttpUrlGETWSArgs(params[0], params[1]);
            } catch (Exception e) {
                Log.e("Profile ", e.toString());
                SessionManager.getInstance().doCheckAccessExpiry();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String res) {
            // Runs on the UI thread, so it may set header text and commit the fragment; getString
            // throws on any missing key, so all five keys must be present even though only name
            // and email are shown.
            try {
                Log.e("profile res", res);
                JSONObject jsonObject = new JSONObject(res);
                StudentProfile profile = new StudentProfile();
                profile.setProfile_id(jsonObject.getString("id"));
                profile.setProfile_name(jsonObject.getString("candidateName"));
                profile.setProfile_contact(jsonObject.getString("contactNumber"));
                profile.setProfile_email(jsonObject.getString("email"));
                profile.setProfile_dob(jsonObject.getString("dateOfBirth"));
                t_email.setText(profile.getProfile_email());
                t_name.setText(profile.getProfile_name());
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // The first fragment appears only after the profile loads, so until then the
                // content frame shows whatever the layout gives it.
                ft.replace(R.id.content_frame, new FragmentStudentViewProfile());
                ft.commit();
            } catch (Exception e) {
                Log.e("Profile ", e.toString());
            }
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press: it closes, and nothing else happens.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        // From any other fragment, back starts a fresh instance of this activity, which reloads
        // the profile; the default handling below then finishes this instance because no fragment
        // back stack is used.
        if (itemId != R.id.nav_profile) {
            Intent intent = new Intent(getApplicationContext(), StudentNavProfile.class);
            startActivity(intent);
        }
        super.onBackPressed();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The logout title is coloured with HTML font markup, and onOptionsItemSelected recolours
        // it during logout.
        MenuItem setting = menu.findItem(R.id.logout_id);
        setting.setTitle(Html.fromHtml("<font color='#ff3824'>Logout</font>"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Logout tells the server using the access token, logs out locally whether or not that
        // call succeeded, then opens MainActivity; other items go to the default handling.
        boolean handled = true;
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.logout_id) {
            {
                item.setTitle(Html.fromHtml("<font color='#0B3B0B'>Logout</font>")); //Color for logging out option
                Toast.makeText(StudentNavProfile.this, "Successfully Logged out", Toast.LENGTH_SHORT).show();
                SessionManager sessionManager = SessionManager.getInstance();
                try {
                    String access_token = sessionManager.getAccessToken(); // access token
                    PostUrl postUrl = new PostUrl();
                    postUrl.doHttpUrlGETWSArgs(StudentAppUrls.std_logout, access_token);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Logout", e.toString());
                    SessionManager.getInstance().doCheckAccessExpiry();
                }
                // Local logout comes after the server call so the token is still available for
                // that call.
                sessionManager.logoutUser();
                item.setEnabled(true);
                item.setTitle(Html.fromHtml("<font color='#FF9800'>Logout</font>"));//Color for menu options
                item.setIcon(R.drawable.selector);
                Intent logout = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(logout);
            }
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
// Handle navigation view item clicks here.
        displaySelectedScreen(item.getItemId());
        // Returning true shows the tapped entry as the drawer's selected item.
        return true;
    }


    /**
     * Fragment entries replace the content frame and update itemId, while share, material and
     * channel start other activities and leave itemId unchanged. An unknown id changes nothing,
     * and the drawer closes for every id.
     */
    private void displaySelectedScreen(int ItemId) {
        //creating fragment object
        Fragment fragment = null;
        //initializing the fragment object which is selected
        switch (ItemId) {
            case R.id.nav_profile:
                fragment = new FragmentStudentViewProfile();
                break;
            case R.id.contact_info:
                fragment = new FragmentContact();
                break;
            case R.id.nav_downloadadmit:
                fragment = new FragmentStudentAdmitCard();
                break;
            // Sends a fixed plain-text message through the system ACTION_SEND chooser.
            case R.id.nav_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.tallalia.apssdc.navigation&hl=en");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            break;
            case R.id.nav_material:
                Intent material = new Intent(getApplicationContext(), MaterialListView.class);
                startActivity(material);
                break;

            case R.id.nav_channel:
                // The arguments after the key and video are: start at 0 ms, autoplay on, lightbox
                // mode off.
                Intent videoIntent = YouTubeStandalonePlayer.createVideoIntent(this, YT_KEY, VIDEO_ID, 0, true, false);
                startActivityForResult(videoIntent, REQ_PLAYER_CODE);
                break;
            case R.id.nav_jfdetails:
                fragment = new FragmentJobFairDetails();
                break;
            case R.id.nav_nominatedetails:
                fragment = new FragmentNominateDetails();
                break;
        }

        // Only fragment entries update itemId, so after share or channel, back behaves as for the
        // fragment that was already showing.
        if (fragment != null) {
            itemId = ItemId;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.content_frame, fragment);
            ft.commit();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Runs on every return to the foreground, including after the video or share activity, so
     * connectivity is rechecked each time and a dialog appears when there is none.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //code to check network connectivity
        NetworkConnectivity networkConnectivity = new NetworkConnectivity(this);
        if (!networkConnectivity.checkNetworkConnection()) {
            networkConnectivity.showDialog();
        }
    }
}
