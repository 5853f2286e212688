/*
 * Runs MainActivity under Robolectric against the local backend. One test checks that the login
 * fields exist and that each link starts the right screen. The other logs in with the two seeded
 * accounts and checks which home activity each one starts.
 */
package com.tallalia.apssdc.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tallalia.apssdc.navigation.hr_profile.HRMenuActivity;
import com.tallalia.apssdc.navigation.tc_profile.TCMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Constants reads sdc.host once, when the class loads, so the server address must be set
        // here before MainActivity touches it.
        Backend.start();
    }

    @Test
    public void startsWithLoginFieldsAndLinks() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.login_input_aadhar));
        assertNotNull(activity.findViewById(R.id.login_input_password));
        assertNotNull(activity.findViewById(R.id.stu_login_id));

        // getNextStartedActivity takes the started intents in order, so each click is checked
        // right after it is made.
        activity.findViewById(R.id.signup_register).performClick();
        assertEquals(StudentMobile.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.forgot_password).performClick();
        assertEquals(ForgotPwd.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void seededAccountsLandOnTheirRolesHome() {
        // A null intent, meaning no home was started, would fail here with a NullPointerException
        // rather than a failed assertion.
        Intent tcHome = Backend.logIn(Backend.TC_USER, Backend.TC_PASS);
        assertEquals(TCMenuActivity.class.getName(), tcHome.getComponent().getClassName());
        Intent hrHome = Backend.logIn(Backend.HR_USER, Backend.HR_PASS);
        assertEquals(HRMenuActivity.class.getName(), hrHome.getComponent().getClassName());
    }
}
