/*
 * Gives the training centre its home screen by filling in RoleMenuActivity's three hooks. The
 * profile item opens first, and two more drawer items open the batch and attendance fragments. On
 * logout, it also sends a GET to the backend's logout address with the current access token.
 */
package com.tallalia.apssdc.navigation.tc_profile;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.tallalia.apssdc.navigation.R;
import com.tallalia.apssdc.navigation.RoleMenuActivity;
import com.tallalia.apssdc.navigation.connections.PostUrl;
import com.tallalia.apssdc.navigation.tc_entity.TCAppUrls;

/**
 * Home screen of a training centre: its profile, batch students and attendance marking.
 */
public class TCMenuActivity extends RoleMenuActivity {

    @Override
    protected int drawerMenu() {
        return R.menu.tc_drawer;
    }

    @Override
    protected int profileItem() {
        return R.id.tc_profile_item;
    }

    @Override
    protected Fragment fragmentFor(int itemId) {
        switch (itemId) {
            case R.id.tc_profile_item:
                return new FragmentTCProfile();
            case R.id.tc_batch_item:
                return new FragmentBatchStudentsList();
            case R.id.tc_attendance_item:
                return new FragmentMarkAttendance();
        }
        // Any other id gives null, so RoleMenuActivity keeps the current fragment.
        return null;
    }

    @Override
    protected void onLogout(String access_token) {
        // Every failure, an HTTP reply of 400 or above included, is caught and logged here, so the
        // local logout in RoleMenuActivity still runs afterwards.
        try {
            new PostUrl().doHttpUrlGETWSArgs(TCAppUrls.tc_logout, access_token);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Logout", e.toString());
        }
    }
}
