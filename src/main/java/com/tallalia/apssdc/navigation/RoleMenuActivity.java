/*
 * Builds the drawer home shared by the role screens. Subclasses supply three things: the drawer
 * menu resource, the item shown first, and a map from item ids to fragments. For a logged-in
 * session, onCreate calls doAction, which wires the toolbar, the drawer toggle and the navigation
 * listener before showing the profile. Both that first display and every drawer tap go through
 * displaySelectedScreen. On logout, the subclass hook gets the token before the session is
 * cleared; the app then returns to MainActivity and this activity finishes.
 */
package com.tallalia.apssdc.navigation;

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

import com.tallalia.apssdc.navigation.connections.NetworkConnectivity;
import com.tallalia.apssdc.navigation.connections.SessionManager;

/**
 * Drawer-based home screen of a role, made like StudentNavProfile: the profile is shown first, each
 * drawer entry swaps its fragment into content_frame, and Logout sits in the options menu.
 */
public abstract class RoleMenuActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * The session singleton, fetched once in onCreate and used again when Logout is chosen.
     */
    private SessionManager sessionManager;

    /** The role's drawer menu. */
    protected abstract int drawerMenu();

    /** The drawer entry of the role's profile, shown first. */
    protected abstract int profileItem();

    /** The fragment a drawer entry opens, or null. */
    protected abstract Fragment fragmentFor(int itemId);

    /** Runs on logout while the stored session still holds the access token. */
    protected void onLogout(String access_token) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_navbar);
        sessionManager = SessionManager.getInstance();
        // Without a stored session, doAction never runs, so no toolbar, drawer menu or first
        // fragment is set up.
        if (sessionManager.isLoggedIn()) {
            doAction();
        } else {
            sessionManager.logoutUser();
        }
    }

    /**
     * Inflates the role's entries into nav_view at runtime, so one layout, menu_navbar, serves
     * every role. It shows the profile last, after the listener exists, so later taps route to
     * onNavigationItemSelected.
     */
    public void doAction() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState matches the toolbar's drawer icon to whether the drawer is currently open or
        // closed.
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.inflateMenu(drawerMenu());
        navigationView.setNavigationItemSelectedListener(this);
        displaySelectedScreen(profileItem());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.logout_id) {
            // The hook runs before logoutUser because it reads the token from the stored session,
            // which logoutUser then clears.
            onLogout(SessionManager.getAccessToken());
            sessionManager.logoutUser();
            Toast.makeText(this, "Successfully Logged out", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            // finish takes this home off the back stack, so pressing Back on the login screen does
            // not return to it.
            finish();
            return true;
        }
        // Any item other than Logout gets the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        displaySelectedScreen(item.getItemId());
        return true;
    }

    /**
     * When fragmentFor returns null for an id the role does not map, the current fragment stays
     * and only the drawer closes.
     */
    private void displaySelectedScreen(int itemId) {
        Fragment fragment = fragmentFor(itemId);
        if (fragment != null) {
            // commit schedules the swap, and it runs on the main thread after this method returns.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume, not only at creation, so coming back to the screen with
        // no network shows the warning again.
        NetworkConnectivity networkConnectivity = new NetworkConnectivity(this);
        if (!networkConnectivity.checkNetworkConnection()) {
            networkConnectivity.showDialog();
        }
    }
}
