/*
 * Covers the connection layer: token refresh, and logout once the server refuses the refresh
 * token; the offline dialog and snackbar; the Processing task; RefData's adapters; and
 * SessionManager's role routing. Tests register and log in through Backend, which leaves in
 * SessionManager the tokens that later requests use. Screens started through the application are
 * read back with next(), which takes the latest start from the application's shadow.
 */
package com.tallalia.apssdc.navigation.connections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.tallalia.apssdc.navigation.Backend;
import com.tallalia.apssdc.navigation.Constants;
import com.tallalia.apssdc.navigation.ForgotPwd;
import com.tallalia.apssdc.navigation.MainActivity;
import com.tallalia.apssdc.navigation.R;
import com.tallalia.apssdc.navigation.RegistrationOtp;
import com.tallalia.apssdc.navigation.StudentEducationReg;
import com.tallalia.apssdc.navigation.StudentMobile;
import com.tallalia.apssdc.navigation.StudentPersonalReg;
import com.tallalia.apssdc.navigation.adapter.DistrictAdapter;
import com.tallalia.apssdc.navigation.adapter.SchemeAdapter;
import com.tallalia.apssdc.navigation.hr_profile.HRMenuActivity;
import com.tallalia.apssdc.navigation.student_entity.StudentPersonal;
import com.tallalia.apssdc.navigation.student_profile.StudentNavProfile;
import com.tallalia.apssdc.navigation.tc_entity.TCAppUrls;
import com.tallalia.apssdc.navigation.tc_profile.StudentListActivity;
import com.tallalia.apssdc.navigation.tc_profile.StudentListAttendanceActivity;
import com.tallalia.apssdc.navigation.tc_profile.TCMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private Application app;

    @Before
    public void setUp() {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Registers with a fixed password and returns the home intent that logging in yields.
     */
    private static Intent student(String aadhaar) throws Exception {
        Backend.register(aadhaar, "pw@1234");
        return Backend.logIn(aadhaar, "pw@1234");
    }

    private String next() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void refusedAccessTokenIsRefreshedAndRefusedRefreshLogsOut() throws Exception {
        Intent home = student("505050500118");
        // The refresh token is kept so the test can show that the refresh replaced it.
        String refresh = SessionManager.getRefreshToken();
        // Only the access token is spoiled, so the server refuses it while the refresh token still
        // works.
        app.getSharedPreferences(SessionManager.PREF_NAME, 0).edit().putString(SessionManager.ACCESS_TOKEN, "bogus").commit();
        Robolectric.buildActivity(StudentNavProfile.class, home).setup();
        // Nothing is started until the background refresh completes.
        assertNull(shadowOf(app).getNextStartedActivity());
        Backend.settle();
        Intent again = shadowOf(app).getNextStartedActivity();
        // After the refresh the home screen is started again, and a new refresh token is stored.
        assertEquals(StudentNavProfile.class.getName(), again.getComponent().getClassName());
        assertNotEquals(refresh, SessionManager.getRefreshToken());
        StudentNavProfile goesOn = Robolectric.buildActivity(StudentNavProfile.class, again).setup().get();
        Backend.settle();
        // The relaunched screen loads the profile with the new token.
        assertEquals("Student 505050500118", ((TextView) goesOn.findViewById(R.id.std_name)).getText().toString());

        // Now both tokens are refused, so the refresh itself fails.
        app.getSharedPreferences(SessionManager.PREF_NAME, 0).edit().putString(SessionManager.ACCESS_TOKEN, "bogus")
                .putString(SessionManager.REFRESH_TOKEN, "bogus").commit();
        SessionManager.getInstance().doCheckAccessExpiry(); // from the UI thread the refresh waits for the background
        // Right after the call the session still counts as logged in; the logout appears only once
        // background work settles.
        assertTrue(SessionManager.getInstance().isLoggedIn());
        Robolectric.buildActivity(StudentNavProfile.class, home).setup();
        Backend.settle();
        // A failed refresh sends the user to login and clears the logged-in flag.
        assertEquals(MainActivity.class.getName(), next());
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void offlineResumeShowsTheDialogAndTheFragmentsSnackbar() throws Exception {
        Intent home = student("505050500125");
        // With no active network, every screen sees itself as offline from its first resume.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StudentNavProfile a = Robolectric.buildActivity(StudentNavProfile.class, home).setup().get();
        // The dialog is captured before settling and then shown to still be open afterwards.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Backend.settle();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet Connection",
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Internet Connection Lost",
                ((TextView) a.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());

        // The extras give the screens that read a batch id, a date or a StudentPersonal record
        // what they need to start.
        Intent batch = new Intent().putExtra("batchid", 1001L).putExtra("date", "1/1/2027");
        Class<?>[] screens = {ForgotPwd.class, StudentMobile.class, RegistrationOtp.class, StudentPersonalReg.class,
                StudentEducationReg.class, StudentListActivity.class, StudentListAttendanceActivity.class};
        for (Class<?> screen : screens) {
            // Closing the previous dialog first means the isShowing check can pass only if this
            // screen opened its own.
            dialog.dismiss();
            Intent intent = new Intent(batch).putExtra("StudentPersonal", new StudentPersonal());
            Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup();
            dialog = ShadowDialog.getLatestDialog();
            assertTrue(screen.getSimpleName(), dialog.isShowing());
            assertEquals("No Internet Connection",
                    ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        }
    }

    @Test
    public void processingKeepsTheGetReplyAndNullOnFailure() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String url = Constants.HOST_NAME_2 + "/sdc/RefData/loadReligions";
        // Both tasks run on the same activity: one against a path the server serves, one against a
        // path it does not know.
        Processing ok = new Processing(activity, "Loading");
        ok.execute(url);
        Processing bad = new Processing(activity, "Loading");
        bad.execute(Constants.HOST_NAME_2 + "/sdc/RefData/nothing");
        Backend.settle();
        // The kept value is the same text that a direct GET of the URL returns.
        assertEquals(new PostUrl().doHttpUrlGET(url), ok.getValue());
        assertNull(bad.getValue());
        // The latest dialog is no longer showing once both tasks finish.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refDataListsFollowAPlaceholderAndABadReplyGivesNull() throws Exception {
        String base = Constants.HOST_NAME_2 + "/sdc/RefData/";
        RefData ref = new RefData();
        // Position 0 is a placeholder with id -1 and the server's items follow, so a count of 3
        // means two districts, and item 2 carries id 2.
        DistrictAdapter districts = ref.district(base + "loadDistricts/1", app);
        assertEquals(3, districts.getCount());
        assertEquals(-1, districts.getItem(0).getId());
        assertEquals(2, districts.getItem(2).getId());
        assertEquals("Guntur", districts.getItem(2).toString());
        // A reply from a different list's path yields null rather than an adapter.
        assertNull(ref.district(base + "loadCasts", app));

        // The scheme list needs a signed-in user, so the test logs in as the TC user and passes
        // that access token.
        Backend.logIn(Backend.TC_USER, Backend.TC_PASS);
        SchemeAdapter schemes = ref.schemes(TCAppUrls.get_assigned_schemes, SessionManager.getAccessToken(), app);
        assertEquals(2, schemes.getItem(2).getId());
        assertEquals("PMKVY", schemes.getItem(2).toString());
        // A refused token also gives null.
        assertNull(ref.schemes(TCAppUrls.get_assigned_schemes, "bogus", app));
    }

    @Test
    public void checkLoginRoutesByStoredRole() {
        SessionManager session = SessionManager.getInstance();
        // The session is bound to the application before checkLogin runs; with nothing stored,
        // checkLogin sends the user to login.
        session.init(app);
        session.checkLogin();
        assertEquals(MainActivity.class.getName(), next());
        String[][] routes = {{"ROLE_STUDENT", StudentNavProfile.class.getName()},
                {"ROLE_TC", TCMenuActivity.class.getName()}, {"ROLE_HR", HRMenuActivity.class.getName()}};
        for (String[] route : routes) {
            // The arguments are user id, access token, refresh token, token type and role; only
            // the role changes between passes.
            session.createLoginSession("1", "a", "r", "bearer", route[0]);
            session.checkLogin();
            Intent home = shadowOf(app).getNextStartedActivity();
            assertEquals(route[1], home.getComponent().getClassName());
            // Each home is started with FLAG_ACTIVITY_CLEAR_TOP set.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        session.createLoginSession("1", "a", "r", "bearer", "ROLE_OTHER");
        session.checkLogin();
        // An unknown role starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
