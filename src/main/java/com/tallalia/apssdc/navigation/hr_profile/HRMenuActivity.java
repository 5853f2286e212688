package com.tallalia.apssdc.navigation.hr_profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.tallalia.apssdc.navigation.MainActivity;
import com.tallalia.apssdc.navigation.R;
import com.tallalia.apssdc.navigation.connections.NetworkConnectivity;
import com.tallalia.apssdc.navigation.connections.SessionManager;

/**
 * Drawer-based home screen for a company's HR user at a job fair. The profile is shown first (it
 * sets the fair and organisation ids the other screens read); each drawer entry swaps its
 * fragment into content_frame.
 */
public class HRMenuActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_navbar);
        sessionManager = SessionManager.getInstance();
        if (sessionManager.isLoggedIn()) {
            doAction();
        } else {
            sessionManager.logoutUser();
        }
    }

    public void doAction() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.inflateMenu(R.menu.hr_drawer);
        navigationView.setNavigationItemSelectedListener(this);
        displaySelectedScreen(R.id.hr_profile_item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.logout_id) {
            // HR has no logout request; only the stored session is cleared.
            SessionManager.getInstance().logoutUser();
            Toast.makeText(HRMenuActivity.this, "Successfully Logged out", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        displaySelectedScreen(item.getItemId());
        return true;
    }

    private void displaySelectedScreen(int itemId) {
        Fragment fragment = null;
        switch (itemId) {
            case R.id.hr_profile_item:
                fragment = new FragmentHRProfile();
                break;
            case R.id.hr_mark_status_item:
                fragment = new FragmentMarkStatus();
                break;
            case R.id.hr_selected_item:
                fragment = new FragmentSelectedStudentsList();
                break;
        }
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetworkConnectivity networkConnectivity = new NetworkConnectivity(HRMenuActivity.this);
        if (!networkConnectivity.checkNetworkConnection()) {
            networkConnectivity.showDialog();
        }
    }
}
