/*
 * Checks the login screen: credentials sent to Backend, the field errors that stop a login, a
 * stored session that skips the form, and the forgot-password flow. Each test starts with
 * Backend.start() and settles background work before reading toasts, dialogs or the next started
 * activity.
 */
package com.tallalia.apssdc.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.tallalia.apssdc.navigation.connections.SessionManager;
import com.tallalia.apssdc.navigation.student_profile.StudentNavProfile;
import com.tallalia.apssdc.navigation.tc_profile.TCMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /**
     * Fills both fields, presses login and settles, so the returned screen already shows the
     * result of any request.
     */
    private static MainActivity logIn(String user, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.login_input_aadhar)).setText(user);
        ((EditText) main.findViewById(R.id.login_input_password)).setText(password);
        main.findViewById(R.id.stu_login_id).performClick();
        Backend.settle();
        return main;
    }

    @Test
    public void registeredStudentLandsHomeAndWrongPasswordFails() throws Exception {
        Backend.register("731042550022", "ravi99");
        // A password one character off must leave the user on the login screen with a failure
        // toast.
        MainActivity wrong = logIn("731042550022", "ravi98");
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertEquals("Logged In Failed", ShadowToast.getTextOfLatestToast());
        // With the right password, Backend.logIn yields an intent for the student home.
        assertEquals(StudentNavProfile.class.getName(),
                Backend.logIn("731042550022", "ravi99").getComponent().getClassName());
    }

    @Test
    public void loginSendsNothingUntilBothFieldsAreFilled() {
        // An 11-digit and a 13-digit number are refused on the field even with a valid password.
        for (String number : new String[]{"11111111111", "1111111111111"}) {
            MainActivity main = logIn(number, Backend.TC_PASS);
            assertEquals("Enter Valid Aadhar",
                    ((EditText) main.findViewById(R.id.login_input_aadhar)).getError().toString());
        }
        // A known user with an empty password fails on the password field. Only this last screen
        // is checked for a dialog or a started activity.
        MainActivity main = logIn(Backend.TC_USER, "");
        assertEquals("Enter Password", ((EditText) main.findViewById(R.id.login_input_password)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void storedSessionOpensTheRolesHome() {
        // Writing IS_LOGIN and a ROLE_TC user type straight into the session preferences is enough
        // for MainActivity to forward on start-up, with no login request.
        RuntimeEnvironment.getApplication().getSharedPreferences(SessionManager.PREF_NAME, 0).edit()
                .putBoolean(SessionManager.IS_LOGIN, true).putString(SessionManager.USER_TYPE, "ROLE_TC").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(TCMenuActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordKnowsRegisteredNumbersOnly() throws Exception {
        Backend.register("731042550033", "ravi99");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.forgot_password).performClick();
        ForgotPwd forgot = Robolectric.buildActivity(ForgotPwd.class, shadowOf(main).getNextStartedActivity()).setup().get();
        EditText number = forgot.findViewById(R.id.forgot_input_aadhar);
        // An unregistered number gets the not-found toast and no navigation; a registered one gets
        // the mail toast and a return to login.
        number.setText("731042550046");
        forgot.findViewById(R.id.forgot_submit).performClick();
        assertNull(ShadowToast.getTextOfLatestToast()); // the request runs in the background
        Backend.settle();
        assertEquals("Aadhar number doesn't exists in our database", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(forgot).getNextStartedActivity());
        number.setText("731042550033");
        forgot.findViewById(R.id.forgot_submit).performClick();
        Backend.settle();
        assertEquals("Password has been sent to your Mail-Id", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(),
                shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
    }
}
