/*
 * Exercises the HR screens reached from HRMenuActivity's navigation menu: the HR profile, marking
 * a student's job-fair result, the list of selected students, and logout. setUp logs in as the HR
 * user and opens that home, and every helper acts on that one activity and settles afterwards.
 * Student applications go through a student login, after which the HR token is restored before the
 * test goes on. stored() reads a student's saved status straight from the server, so what the
 * screen shows can be compared with what was kept.
 */
package com.tallalia.apssdc.navigation.hr_profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tallalia.apssdc.navigation.Backend;
import com.tallalia.apssdc.navigation.MainActivity;
import com.tallalia.apssdc.navigation.R;
import com.tallalia.apssdc.navigation.connections.PostUrl;
import com.tallalia.apssdc.navigation.connections.SessionManager;
import com.tallalia.apssdc.navigation.student_entity.StudentAppUrls;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HRTest {
    private HRMenuActivity home;

    @Before
    public void setUp() {
        Backend.start();
        // The fair ids are zeroed so that the profile test can show that loading the profile sets
        // them. That test reads them through a new instance, so the values are held across
        // instances.
        HREntity ids = new HREntity();
        ids.setJfId(0);
        ids.setOrgId(0);
        ids.setPartOrgId(0);
        // The login intent opens the HR home, and settling lets its profile load.
        home = Robolectric.buildActivity(HRMenuActivity.class, Backend.logIn(Backend.HR_USER, Backend.HR_PASS)).setup().get();
        Backend.settle();
    }

    /**
     * Logs in as the student to apply through companies_apply_url with 101 appended, then logs
     * back in as HR so later requests carry the HR token.
     */
    private static void applyAsStudent(String aadhaar) throws Exception {
        Backend.register(aadhaar, "pw@1234");
        Backend.logIn(aadhaar, "pw@1234");
        new PostUrl().doHttpUrlGETWSArgs(StudentAppUrls.companies_apply_url + "101", SessionManager.getAccessToken());
        Backend.logIn(Backend.HR_USER, Backend.HR_PASS);
    }

    private static String stored(String aadhaar) throws Exception {
        // Uses the current token, which is the HR one after applyAsStudent. The reply's
        // data.status holds the code as a string.
        String reply = new PostUrl().doHttpUrlGETWSArgs(HRAppsUrls.get_student_status + "101/" + aadhaar, SessionManager.getAccessToken());
        return new JSONObject(reply).getJSONObject("data").getString("status");
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private boolean checked(int id) {
        return ((CompoundButton) home.findViewById(id)).isChecked();
    }

    private int shown(int id) {
        return home.findViewById(id).getVisibility();
    }

    private void open(int item) {
        // The menu handler is called directly with the drawer's item rather than through a tap on
        // the drawer.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(item));
        Backend.settle();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        Backend.settle();
    }

    private static boolean dialogShown(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (title.equals(String.valueOf(shadowOf(d).getTitle()))) return true;
        return false;
    }

    private void lookUp(String aadhaar) {
        ((EditText) home.findViewById(R.id.student_aadhar)).setText(aadhaar);
        click(R.id.submit);
    }

    @Test
    public void profileShowsTheHrAndSetsTheFairIds() {
        assertEquals("Coastal Software Services", text(R.id.get_cmp_name));
        assertEquals("Vijayawada Mega Job Fair", text(R.id.get_cmp_profile));
        assertEquals("R. Suresh", text(R.id.get_hr_name));
        assertEquals("hr@coastalsoft.example.org", text(R.id.get_hr_email));
        assertEquals("+91-9000000007", text(R.id.get_hr_contact));
        HREntity ids = new HREntity();
        // A new instance reads the ids that the profile load stored in place of the zeros from
        // setUp.
        assertEquals(1, ids.getJfId());
        assertEquals(1, ids.getOrgId());
        assertEquals(101, ids.getPartOrgId());

        // An expired access token: the refresh runs and the request is sent again.
        SessionManager.getInstance().createLoginSession(SessionManager.getUserId(), "expired", SessionManager.getRefreshToken(), "bearer", SessionManager.getUserType());
        // If the name still shows and the session stays logged in, the retried request succeeded.
        open(R.id.hr_profile_item);
        assertEquals("R. Suresh", text(R.id.get_hr_name));
        assertTrue(SessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void markStatusAppliesAStudentAndKeepsTheResult() throws Exception {
        // A registered student who has not applied is looked up, applied from the HR screen, and
        // marked selected.
        Backend.register("719019019014", "pw@1234");
        open(R.id.hr_mark_status_item);
        lookUp("719019019014");
        click(R.id.jf_apply);
        // The result buttons appear once the student counts as applied.
        assertEquals(View.VISIBLE, shown(R.id.jf_selected));
        click(R.id.jf_selected);

        // A fresh lookup must show both boxes checked, and the server must hold code 1.
        open(R.id.hr_mark_status_item);
        lookUp("719019019014");
        assertTrue(checked(R.id.jf_apply));
        assertTrue(checked(R.id.jf_selected));
        assertEquals("1", stored("719019019014"));
    }

    @Test
    public void selectedStudentsListsTheMarkedStudents() throws Exception {
        applyAsStudent("719019019022");
        open(R.id.hr_mark_status_item);
        lookUp("719019019022");
        click(R.id.jf_selected);

        open(R.id.hr_selected_item);
        ListView list = (ListView) home.findViewById(R.id.selected_students_list);
        ListAdapter rows = list.getAdapter();
        // The count label must equal the adapter's row count.
        assertEquals(String.valueOf(rows.getCount()), text(R.id.sel_count));
        View row = null;
        // Each row is built through the adapter, and the one whose get_student_name view shows the
        // Aadhaar number is kept. That row shows the name in get_aadhar_id and the mobile number
        // in get_email_id.
        for (int i = 0; i < rows.getCount(); i++) {
            View each = rows.getView(i, null, list);
            if (((TextView) each.findViewById(R.id.get_student_name)).getText().toString().equals("719019019022")) row = each;
        }
        assertNotNull(row);
        assertEquals("Student 719019019022", ((TextView) row.findViewById(R.id.get_aadhar_id)).getText().toString());
        assertEquals("+91-9876543210", ((TextView) row.findViewById(R.id.get_email_id)).getText().toString());
    }

    @Test
    public void logOutClearsTheSessionAndShowsLogin() {
        // clickMenuItem returns true when the activity handled the item.
        assertTrue(shadowOf(home).clickMenuItem(R.id.logout_id));
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertNull(SessionManager.getAccessToken());
        assertTrue(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Starting the login screen from that intent must not restore the session.
        MainActivity login = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.login_input_aadhar));
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void lookupChainTakesEachBranch() throws Exception {
        open(R.id.hr_mark_status_item);
        // An empty number gets a toast.
        lookUp("");
        assertEquals("Enter Valid Aadhaar Number", ShadowToast.getTextOfLatestToast());

        Backend.register("719019019033", "pw@1234");
        // A registered student who has not applied shows their details and an unchecked apply box,
        // with the hold choice hidden.
        lookUp("719019019033");
        assertEquals("Student 719019019033", text(R.id.get_std_name));
        assertEquals("719019019033@example.com", text(R.id.get_std_email));
        assertEquals("+91-9876543210", text(R.id.get_std_mobile));
        assertEquals("Student Not Applied To this Company", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, shown(R.id.jf_apply));
        assertFalse(checked(R.id.jf_apply));
        assertEquals(View.INVISIBLE, shown(R.id.jf_hold));

        // An unknown number hides the candidate panel and the apply box.
        lookUp("719019019046");
        assertEquals("Student Not Registered", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, shown(R.id.candidate_rl));
        assertEquals(View.INVISIBLE, shown(R.id.jf_apply));

        // For a student who applied, the apply box and the hold choice come back checked.
        applyAsStudent("719019019051");
        lookUp("719019019051");
        assertTrue(checked(R.id.jf_apply));
        assertEquals(View.VISIBLE, shown(R.id.jf_hold));
        assertTrue(checked(R.id.jf_hold));
        // Restoring the saved state sends no apply request.
        assertFalse(dialogShown("Applying Student to JobFair"));

        // The next student, not applied, starts with no result checked.
        lookUp("719019019033");
        // Applying this student from the screen leaves hold unchecked, so the previous student's
        // choice does not carry over. Pressing hold then stores code 2.
        click(R.id.jf_apply);
        assertFalse(checked(R.id.jf_hold));
        click(R.id.jf_hold);
        assertEquals("2", stored("719019019033"));
    }

    @Test
    public void statusCodesAreStoredAndReadBack() throws Exception {
        applyAsStudent("719019019067");
        // Buttons and codes pair by index: selected 1, not selected 0, hold 2.
        int[] buttons = {R.id.jf_selected, R.id.jf_notselected, R.id.jf_hold};
        String[] codes = {"1", "0", "2"};
        open(R.id.hr_mark_status_item);
        lookUp("719019019067");
        // Each pass stores a code, reloads the student with a fresh lookup, and checks that the
        // button comes back checked and the code is unchanged. For example, with i = 1, pressing
        // jf_notselected stores "0".
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            assertEquals(codes[i], stored("719019019067"));
            open(R.id.hr_mark_status_item);
            lookUp("719019019067");
            assertTrue(checked(buttons[i]));
            assertEquals(codes[i], stored("719019019067"));
        }
    }
}
