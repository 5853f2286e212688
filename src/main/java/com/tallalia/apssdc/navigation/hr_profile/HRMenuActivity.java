package com.tallalia.apssdc.navigation.hr_profile;

import android.support.v4.app.Fragment;

import com.tallalia.apssdc.navigation.R;
import com.tallalia.apssdc.navigation.RoleMenuActivity;

/**
 * Home screen of a company's HR user at a job fair. The profile is shown first: it sets the fair
 * and organisation ids the other screens read. HR has no logout request.
 */
public class HRMenuActivity extends RoleMenuActivity {

    @Override
    protected int drawerMenu() {
        return R.menu.hr_drawer;
    }

    @Override
    protected int profileItem() {
        return R.id.hr_profile_item;
    }

    @Override
    protected Fragment fragmentFor(int itemId) {
        switch (itemId) {
            case R.id.hr_profile_item:
                return new FragmentHRProfile();
            case R.id.hr_mark_status_item:
                return new FragmentMarkStatus();
            case R.id.hr_selected_item:
                return new FragmentSelectedStudentsList();
        }
        return null;
    }
}
