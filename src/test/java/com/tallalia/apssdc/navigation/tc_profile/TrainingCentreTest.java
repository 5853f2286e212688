/*
 * Drives the training-centre menu activity under Robolectric. setUp logs in with the backend's TC
 * account and builds the home, whose content frame holds the fragment for the selected drawer
 * item. The scheme, program and batch spinners are picked in order, then a calendar day, which
 * starts a student list activity; tests build that activity from the captured intent and settle
 * before reading its rows. Attendance is checked through each row's status text and through the in
 * and out dialog a row opens, where ticking a box posts to the server.
 */
package com.tallalia.apssdc.navigation.tc_profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.tallalia.apssdc.navigation.Backend.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tallalia.apssdc.navigation.Backend;
import com.tallalia.apssdc.navigation.MainActivity;
import com.tallalia.apssdc.navigation.R;
import com.tallalia.apssdc.navigation.connections.PostUrl;
import com.tallalia.apssdc.navigation.connections.SessionManager;
import com.tallalia.apssdc.navigation.tc_entity.StudentInfo;
import com.tallalia.apssdc.navigation.tc_entity.TCAppUrls;

import java.io.IOException;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TrainingCentreTest {
    private TCMenuActivity home;

    @Before
    public void setUp() {
        Backend.start();
        home = Robolectric.buildActivity(TCMenuActivity.class, Backend.logIn(Backend.TC_USER, Backend.TC_PASS)).setup().get();
        Backend.settle();
    }

    private View screen() {
        // Returns the view of whichever fragment fills the content frame; right after setUp this
        // is the profile screen.
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    private View open(int item) {
        // Calls the drawer listener directly and settles, so the new fragment's view is ready to
        // return.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(item));
        Backend.settle();
        return screen();
    }

    private static Spinner pick(View screen, int spinner, int position) {
        Spinner s = screen.findViewById(spinner);
        // Settling after each choice lets the next spinner's items, which are loaded from this
        // choice, arrive before the next pick.
        s.setSelection(position);
        Backend.settle();
        return s;
    }

    private static void pickDay(View screen, int day) {
        CalendarView cal = screen.findViewById(R.id.select_date);
        // The listener is read by reflection from the calendar's private delegate fields and
        // called directly; this depends on those platform field names. The month argument is
        // 0-based, so day 2 of month 0 is 2 January 2025, shown as "2/1/2025".
        CalendarView.OnDateChangeListener l = ReflectionHelpers.getField(ReflectionHelpers.getField(cal, "mDelegate"), "mOnDateChangeListener");
        l.onSelectedDayChange(cal, 2025, 0, day);
        Backend.settle();
    }

    /** Scheme DDU-GKY, program 11 ("M"), batch 1001, day/1/2025. */
    private StudentListAttendanceActivity attendanceList(int day) {
        View v = open(R.id.tc_attendance_item);
        pick(v, R.id.select_scheme, 1);
        pick(v, R.id.select_program, 1);
        pick(v, R.id.select_batch, 1);
        pickDay(v, day);
        // Picking the day is what starts the list activity, carrying the chosen program, batch and
        // date.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StudentListAttendanceActivity.class.getName(), next.getComponent().getClassName());
        StudentListAttendanceActivity list = Robolectric.buildActivity(StudentListAttendanceActivity.class, next).setup().get();
        Backend.settle();
        return list;
    }

    private static String status(Activity list) {
        ListView lv = list.findViewById(R.id.students_list_id);
        // Builds row 0 fresh from the adapter instead of reading a laid-out child, so the text
        // reflects the adapter's current data.
        return text(lv.getAdapter().getView(0, null, lv), R.id.status_id);
    }

    private static Dialog inOut(Activity list) {
        ListView lv = list.findViewById(R.id.students_list_id);
        // Clicking row 0 opens its in and out dialog, which is then the latest dialog.
        lv.getAdapter().getView(0, null, lv).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void tick(Dialog d, int box) {
        ((CheckBox) d.findViewById(box)).performClick();
        Backend.settle();
    }

    private static void close(Dialog d) {
        d.findViewById(R.id.close_id).performClick();
        Backend.settle();
    }

    @Test
    public void profileShowsTheTrainingCentreReply() {
        View v = screen();
        assertEquals("Sri Sai Skill Training Centre", text(v, R.id.get_tc_name));
        assertEquals("TC-0042", text(v, R.id.get_tc_instid));
        assertEquals("NA", text(v, R.id.get_tc_regno));
        assertEquals("M. Venkatesh", text(v, R.id.get_spoc_name));
        assertEquals("spoc.tc@example.org", text(v, R.id.get_spoc_email));
        assertEquals("+91-9000000042", text(v, R.id.get_spoc_contact));
    }

    @Test
    public void batchStudentsListTheChosenBatch() {
        View v = open(R.id.tc_batch_item);
        pick(v, R.id.select_scheme, 1);
        pick(v, R.id.select_program, 1);
        // Choosing position 1 of the two batch entries is what starts the student list.
        assertEquals(2, pick(v, R.id.select_batch, 1).getCount());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StudentListActivity.class.getName(), next.getComponent().getClassName());
        StudentListActivity list = Robolectric.buildActivity(StudentListActivity.class, next).setup().get();
        ListView lv = list.findViewById(R.id.students_list_id);
        assertNull(lv.getAdapter()); // fetched off the UI thread
        Backend.settle();
        // countId shows how many students the batch holds.
        assertEquals("2", text(list, R.id.countId));
        View row = lv.getAdapter().getView(1, null, lv);
        // In these rows get_aadhar_id holds the name and get_student_name the number; the test
        // pins that binding.
        assertEquals("Bhavani Devi", text(row, R.id.get_aadhar_id));
        assertEquals("567812345678", text(row, R.id.get_student_name));

        ((StudentListCustomListViewAdapter) lv.getAdapter()).add(new StudentInfo("456789123452", "Added", "+91-9100000002", "null", "null"));
        // add() makes a third row appear without any reload.
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("Added", text(lv.getAdapter().getView(2, null, lv), R.id.get_aadhar_id));
    }

    @Test
    public void markAttendanceInReloadsTheListWithTheNewStatus() {
        StudentListAttendanceActivity list = attendanceList(2);
        assertEquals("2", text(list, R.id.countId));
        assertEquals("Date: 2/1/2025", text(list, R.id.date));
        // A student with no record for the day reads Absent.
        assertEquals("Absent", status(list));
        Dialog d = inOut(list);
        // Ticking In marks the first session present and the server's reply is toasted.
        tick(d, R.id.in_id);
        assertEquals("Marked Success", ShadowToast.getTextOfLatestToast());
        // Closing the dialog reloads the list, so row 0 now shows the first session as present.
        close(d);
        assertEquals("1st Sesion Present", status(list));
    }

    @Test
    public void logOutClearsTheSessionAndShowsLogin() throws Exception {
        String token = SessionManager.getAccessToken();
        shadowOf(home).clickMenuItem(R.id.logout_id);
        // Both the login flag and the token are cleared, the home finishes and the login activity
        // starts.
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertNull(SessionManager.getAccessToken());
        assertTrue(home.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        try {
            new PostUrl().doHttpUrlGETWSArgs(TCAppUrls.get_tc_profile, token);
            fail("the server session outlived the logout");
        } catch (IOException expected) {
        }
    }

    @Test
    public void rowStatusAndDialogBoxesFollowBothSessions() {
        StudentListAttendanceActivity list = attendanceList(3);
        // Each case is {first session, second session, row text, In and Out box states}, with
        // "null" for an unset session. Only P counts as present, so A and null behave alike: P
        // with A reads "1st Sesion Present" with boxes "10".
        String[][] cases = {
                {"P", "P", "Present", "11"}, {"P", "null", "1st Sesion Present", "10"}, {"P", "A", "1st Sesion Present", "10"},
                {"A", "P", "2nd Sesion Present", "01"}, {"null", "P", "2nd Sesion Present", "01"}, {"A", "A", "Absent", "00"},
                {"null", "null", "Absent", "00"}, {"A", "null", "Absent", "00"}, {"null", "A", "Absent", "00"}};
        ArrayList<StudentInfo> rows = new ArrayList<>();
        for (String[] c : cases) rows.add(new StudentInfo("456789123451", "Anil Kumar", "+91-9100000001", c[0], c[1]));
        ListView lv = list.findViewById(R.id.students_list_id);
        // A new adapter over locally built rows isolates the status mapping from the server; it
        // gets the day's date text, batch 1001 and program 11.
        StudentListAttendanceCustomListViewAdapter adapter = new StudentListAttendanceCustomListViewAdapter(list,
                list.getApplicationContext(), R.layout.attendance_students_mark, rows, "3/1/2025", 1001, 11);
        for (int i = 0; i < cases.length; i++) {
            View row = adapter.getView(i, null, lv);
            String pair = cases[i][0] + "/" + cases[i][1];
            // The session pair is the assertion message, so a failing case names itself.
            assertEquals(pair, cases[i][2], text(row, R.id.status_id));
            row.performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            String boxes = (((CheckBox) d.findViewById(R.id.in_id)).isChecked() ? "1" : "0")
                    + (((CheckBox) d.findViewById(R.id.out_id)).isChecked() ? "1" : "0");
            assertEquals(pair, cases[i][3], boxes);
            // Each row's dialog is closed before the next row opens its own.
            d.dismiss();
        }
        // add() appends even a row already in the list.
        adapter.add(rows.get(0));
        assertEquals(cases.length + 1, adapter.getCount());
    }

    @Test
    public void inOutBoxesPostBothSessions() {
        StudentListAttendanceActivity list = attendanceList(4);
        Dialog d = inOut(list);
        // From Absent, ticking Out also ticks In, and both sessions become present.
        tick(d, R.id.out_id);
        assertTrue(((CheckBox) d.findViewById(R.id.in_id)).isChecked());
        close(d);
        assertEquals("Present", status(list));

        d = inOut(list);
        // Unticking Out leaves In set, so only the first session stays present.
        tick(d, R.id.out_id);
        assertTrue(((CheckBox) d.findViewById(R.id.in_id)).isChecked());
        close(d);
        assertEquals("1st Sesion Present", status(list));

        d = inOut(list);
        // Unticking In with Out already clear brings the student back to Absent.
        tick(d, R.id.in_id);
        assertFalse(((CheckBox) d.findViewById(R.id.out_id)).isChecked());
        close(d);
        assertEquals("Absent", status(list));
        assertEquals("Marked Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyManualAttendanceProgramsOfferBatches() {
        View v = open(R.id.tc_attendance_item);
        pick(v, R.id.select_scheme, 1);
        // Choosing a day with only a scheme picked toasts for a batch and starts nothing.
        pickDay(v, 5);
        assertEquals("Please Select Batch", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        pick(v, R.id.select_program, 1);
        pick(v, R.id.select_batch, 1);
        // Switching to program 2, configured for DEVICE attendance, shows an alert and leaves the
        // batch spinner with one entry, so a day pick starts nothing.
        pick(v, R.id.select_program, 2);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("You can't take attendance for this program as it configured with DEVICE attendance",
                text(alert.getWindow().getDecorView(), android.R.id.message));
        assertEquals(1, ((Spinner) v.findViewById(R.id.select_batch)).getCount());
        pickDay(v, 5);
        assertNull(shadowOf(home).getNextStartedActivity());

        // In scheme 2 the first program is manual, and its batch leads to a list intent with
        // program 21 and batch 2001.
        pick(v, R.id.select_scheme, 2);
        pick(v, R.id.select_program, 1);
        assertEquals("DEO-Batch-01", pick(v, R.id.select_batch, 1).getSelectedItem().toString());
        pickDay(v, 5);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(21, next.getLongExtra("programId", 0));
        assertEquals(2001, next.getLongExtra("batchid", 0));
    }
}
