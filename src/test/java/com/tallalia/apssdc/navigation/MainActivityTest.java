package com.tallalia.apssdc.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithLoginFieldsAndLinks() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.login_input_aadhar));
        assertNotNull(activity.findViewById(R.id.login_input_password));
        assertNotNull(activity.findViewById(R.id.stu_login_id));

        activity.findViewById(R.id.signup_register).performClick();
        assertEquals(StudentPersonalReg.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ((TextView) activity.findViewById(R.id.forgot_password)).performClick();
        assertEquals(ForgotPwd.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
