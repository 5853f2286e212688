/*
 * Drives the student home activity under Robolectric, checking what each drawer item shows or
 * starts and what its buttons change on the server. Each test logs in with its own twelve-digit ID
 * through home(). The helpers go, tap and tapRow each perform one UI action and then call
 * Backend.settle() before the test asserts. get() reads server state directly with the current
 * session's access token. Activities that the home starts are never launched by Robolectric, so
 * tests build them from the captured intent returned by next().
 */
package com.tallalia.apssdc.navigation.student_profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.tallalia.apssdc.navigation.Backend.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tallalia.apssdc.navigation.Backend;
import com.tallalia.apssdc.navigation.MainActivity;
import com.tallalia.apssdc.navigation.R;
import com.tallalia.apssdc.navigation.connections.PostUrl;
import com.tallalia.apssdc.navigation.connections.SessionManager;
import com.tallalia.apssdc.navigation.material.MaterialListView;
import com.tallalia.apssdc.navigation.material.PdfFiles;
import com.tallalia.apssdc.navigation.material.RowItem;
import com.tallalia.apssdc.navigation.material.Videos;
import com.tallalia.apssdc.navigation.student_entity.StudentAppUrls;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StudentHomeTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /**
     * Registers the ID with a fixed password and builds the activity from the intent Backend.logIn
     * returns. It settles before returning, so the profile fields are filled by the time a caller
     * reads them, as the profile test does straight after this call.
     */
    private static StudentNavProfile home(String aadhaar) throws Exception {
        Backend.register(aadhaar, "pw@1234");
        StudentNavProfile home = Robolectric.buildActivity(StudentNavProfile.class, Backend.logIn(aadhaar, "pw@1234")).setup().get();
        Backend.settle();
        return home;
    }

    private static void go(StudentNavProfile home, int item) {
        // Calls the selection listener directly instead of clicking the drawer menu, so the
        // drawer's open or closed state plays no part.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(item));
        Backend.settle();
    }

    private static void tap(View view) {
        view.performClick();
        Backend.settle();
    }

    private static void tapRow(Activity a, int list, int position) {
        // The shadow calls the list's item-click listener for that position, as a real tap would.
        shadowOf((ListView) a.findViewById(list)).performItemClick(position);
        Backend.settle();
    }

    private static View row(Activity a, int position) {
        ListView list = a.findViewById(R.id.companies_list_id);
        // Lays out the adapter's rows as children of the ListView so that getChildAt can return a
        // row view; without it the list has no children to read.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    private static Intent next(Activity a) {
        // Each call removes and returns the next queued intent, or null when the activity started
        // nothing, so a second call does not see the same intent again.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String get(String url) throws IOException {
        // Bypasses the UI and sends the logged-in session's token; tests also use it to apply,
        // nominate or remove directly, changing server state behind the screen's back.
        return new PostUrl().doHttpUrlGETWSArgs(url, SessionManager.getAccessToken());
    }

    @Test
    public void profileShowsTheStudentsOwnData() throws Exception {
        StudentNavProfile a = home("505050500016");
        // The expected values follow from the ID passed to home(). The drawer header fields
        // (std_*) and the profile fields (get_stu_*) must agree.
        assertEquals("Student 505050500016", text(a, R.id.std_name));
        assertEquals("505050500016@example.com", text(a, R.id.std_email));
        assertEquals("505050500016", text(a, R.id.get_stu_aadhar_id));
        assertEquals("Student 505050500016", text(a, R.id.get_stu_name));
        assertEquals("+91-9876543210", text(a, R.id.get_stu_mobile));
        assertEquals("505050500016@example.com", text(a, R.id.get_stu_email));
        assertEquals("5/3/2000", text(a, R.id.get_stu_dob));
    }

    @Test
    public void backFirstClosesAnOpenDrawerThenLeavesTheHome() throws Exception {
        StudentNavProfile a = home("505050500139");
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // Opening without animation makes the drawer count as open at once, before the first back
        // press.
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it and the activity keeps running.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        drawer.closeDrawer(GravityCompat.START, false);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // Leaving the home must not start any other activity, such as the login screen.
        assertNull(next(a));
    }

    @Test
    public void jobFairCompanyRowAppliesThenRemovesAndReloads() throws Exception {
        StudentNavProfile a = home("505050500028");
        go(a, R.id.nav_jfdetails);
        ListView fairs = a.findViewById(R.id.jobfair_list_id);
        // Rows read "id  -  title", so position 1 is fair 2.
        assertEquals("2  -  Guntur Job Mela", fairs.getItemAtPosition(1));
        tapRow(a, R.id.jobfair_list_id, 1);
        assertEquals("Guntur Job Mela", text(a, R.id.tv_jfname));
        assertEquals("Town Hall, Guntur", text(a, R.id.get_venue));
        tap(a.findViewById(R.id.apply_fair_id));
        // This student has applied nowhere yet, so the first company row offers Apply.
        assertEquals("Apply", text(row(a, 0), R.id.apply_id));

        // The adapter is kept so the test can show that the list is rebuilt after the tap, not
        // edited in place.
        ListAdapter before = ((ListView) a.findViewById(R.id.companies_list_id)).getAdapter();
        row(a, 0).performClick();
        // Before settling, the server still reports no application, so the click's request has not
        // run yet.
        assertTrue(get(StudentAppUrls.companies_url + "2").contains("\"appliedDate\":null"));
        Backend.settle();
        assertNotSame(before, ((ListView) a.findViewById(R.id.companies_list_id)).getAdapter());
        assertEquals("Remove", text(row(a, 0), R.id.apply_id));
        assertFalse(get(StudentAppUrls.companies_url + "2").contains("\"appliedDate\":null"));
        // A second tap on the same row removes the application and the label goes back to Apply,
        // matching the server again.
        tap(row(a, 0));
        assertEquals("Apply", text(row(a, 0), R.id.apply_id));
        assertTrue(get(StudentAppUrls.companies_url + "2").contains("\"appliedDate\":null"));
    }

    @Test
    public void nominationNominatesAndRemoves() throws Exception {
        StudentNavProfile a = home("505050500037");
        go(a, R.id.nav_nominatedetails);
        tapRow(a, R.id.jobfair_list_id, 1);
        assertEquals("Tally with GST", text(a, R.id.tv_jfname));
        assertEquals("Govt. Polytechnic, Guntur", text(a, R.id.get_venue));
        // Nominating flips the button to Remove, and the server's location list for id 2 now
        // carries this student's ID.
        tap(a.findViewById(R.id.apply_fair_id));
        assertEquals("Remove", text(a, R.id.apply_fair_id));
        assertTrue(get(StudentAppUrls.load_sel_nomini_url + "2").contains("\"studentId\":\"505050500037\""));
        tap(a.findViewById(R.id.apply_fair_id));
        assertEquals("Nominate", text(a, R.id.apply_fair_id));
        assertTrue(get(StudentAppUrls.load_sel_nomini_url + "2").contains("\"studentId\":null"));
    }

    @Test
    public void admitCardIsRefusedUntilAppliedThenDownloads() throws Exception {
        StudentNavProfile a = home("505050500044");
        // The item is selected without settling, so the dialog it shows can be cancelled first.
        a.onNavigationItemSelected(((NavigationView) a.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_downloadadmit));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().cancel();
        Backend.settle();
        // Even with the dialog cancelled, the button refuses to go on while no fair is chosen.
        tap(a.findViewById(R.id.get_admitcard));
        assertEquals("Please select the JobFair", ShadowToast.getTextOfLatestToast());
        go(a, R.id.nav_downloadadmit);
        Spinner fairs = a.findViewById(R.id.spin_jobfair);
        assertEquals(3, fairs.getCount());
        // The spinner's default position 0 counts as no fair, giving the same toast as before.
        tap(a.findViewById(R.id.get_admitcard));
        assertEquals("Please select the JobFair", ShadowToast.getTextOfLatestToast());
        fairs.setSelection(1);
        Backend.settle();
        // Fair at position 1 but no company applied yet: the server refuses, the toast carries its
        // message and the download image stays hidden.
        tap(a.findViewById(R.id.get_admitcard));
        assertEquals("You've to apply atleast one company to get admit card", ShadowToast.getTextOfLatestToast());
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.downloadImage).getVisibility());

        get(StudentAppUrls.companies_apply_url + "102");
        // After the direct apply to participant 102, the same tap now gets the card and shows the
        // download image.
        tap(a.findViewById(R.id.get_admitcard));
        assertEquals(View.VISIBLE, a.findViewById(R.id.downloadImage).getVisibility());
        // A directory at the target path makes writing the PDF fail, so the failure toast can be
        // checked first.
        File pdf = new File("/sdcard/jobfairAdmitCard.pdf");
        pdf.getParentFile().mkdirs();
        pdf.delete();
        pdf.mkdir();
        tap(a.findViewById(R.id.tv_download));
        assertEquals("Admit Card Download Failed", ShadowToast.getTextOfLatestToast());
        // Removing the directory lets the second download write the file.
        pdf.delete();
        tap(a.findViewById(R.id.tv_download));
        assertEquals("Admit Card Downloaded Successfully, Check your SD Card", ShadowToast.getTextOfLatestToast());
        // ISO-8859-1 maps each byte to one char, so the "%PDF-" header check works on binary
        // content.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF-"));
        pdf.delete();
    }

    @Test
    public void materialVideosListChaptersAndPlayTheTappedOne() throws Exception {
        StudentNavProfile a = home("505050500059");
        go(a, R.id.nav_material);
        // The home only starts MaterialListView; the test builds it from the intent it started.
        MaterialListView kinds = Robolectric.buildActivity(MaterialListView.class, next(a)).setup().get();
        tapRow(kinds, R.id.jobfair_list_id, 0);
        Videos videos = Robolectric.buildActivity(Videos.class, next(kinds)).setup().get();
        ListView chapters = videos.findViewById(R.id.jobfair_list_id);
        // Chapters arrive asynchronously: the list is empty when the activity is built and holds
        // three rows once settled.
        assertEquals(0, chapters.getCount());
        Backend.settle();
        assertEquals(3, chapters.getCount());
        assertEquals("Collections", ((RowItem) chapters.getItemAtPosition(2)).getTitle());
        tapRow(videos, R.id.jobfair_list_id, 2);
        // Tapping chapter 2 starts a player intent carrying that chapter's video ID.
        assertEquals("sdcJava0003", next(videos).getStringExtra("video_id"));
        // Back on the kinds list, row 1 opens PdfFiles, which is only checked to set up without
        // throwing.
        tapRow(kinds, R.id.jobfair_list_id, 1);
        Intent pdfFiles = next(kinds);
        assertEquals(PdfFiles.class.getName(), pdfFiles.getComponent().getClassName());
        Robolectric.buildActivity(PdfFiles.class, pdfFiles).setup();
    }

    @Test
    public void channelAsksThePlayerForTheChannelVideo() throws Exception {
        StudentNavProfile a = home("505050500063");
        go(a, R.id.nav_channel);
        // Only the video ID extra is checked, not the activity the intent targets.
        assertEquals("Zf4vs4X7iVE", next(a).getStringExtra("video_id"));
    }

    @Test
    public void contactImagesOpenTheirPages() throws Exception {
        StudentNavProfile a = home("505050500071");
        go(a, R.id.contact_info);
        int[] images = {R.id.twitter_img, R.id.fb_img, R.id.youtube_img};
        String[] titles = {"Twitter", "Facebook", "Youtube"};
        String[] pages = {"http://www.w3schools.com", "http://www.studytonight.com", "https://www.youtube.com"};
        // The three arrays are matched by index: each image must start a WebViewActivity whose
        // action bar shows its title and whose WebView loaded its page.
        for (int i = 0; i < images.length; i++) {
            a.findViewById(images[i]).performClick();
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next(a)).setup().get();
            assertEquals(titles[i], web.getSupportActionBar().getTitle());
            assertEquals(pages[i], shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        }
    }

    @Test
    public void shareSendsTheStoreLink() throws Exception {
        StudentNavProfile a = home("505050500085");
        go(a, R.id.nav_share);
        Intent share = next(a);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share intent carries the store link as its text extra.
        assertEquals("https://play.google.com/store/apps/details?id=com.tallalia.apssdc.navigation&hl=en",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void logoutClearsTheSessionHereAndOnTheServer() throws Exception {
        StudentNavProfile a = home("505050500092");
        // Kept from before logout to prove the server dropped the session, not just the app.
        String token = SessionManager.getAccessToken();
        assertTrue(shadowOf(a).clickMenuItem(R.id.logout_id));
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        // Every key in the session preferences is removed.
        assertTrue(a.getSharedPreferences(SessionManager.PREF_NAME, 0).getAll().isEmpty());
        // The old token must now be refused, which PostUrl surfaces as an IOException.
        try {
            new PostUrl().doHttpUrlGETWSArgs(StudentAppUrls.current_jf_list_url, token);
            fail("token still accepted");
        } catch (IOException expected) {
        }
    }

    @Test
    public void togglesShowTheServersStateAndKeepItWhenRefused() throws Exception {
        // Before any screen opens, the student applies to participant 102 and nominates to
        // location 501 directly, so the UI must show server state.
        StudentNavProfile a = home("505050500102");
        get(StudentAppUrls.companies_apply_url + "102");
        get(StudentAppUrls.apply_nomini_url + "501");
        go(a, R.id.nav_jfdetails);
        tapRow(a, R.id.jobfair_list_id, 0);
        tap(a.findViewById(R.id.apply_fair_id));
        // Only the second company holds an application, so only its row reads Remove.
        assertEquals("Apply", text(row(a, 0), R.id.apply_id));
        assertEquals("Remove", text(row(a, 1), R.id.apply_id));
        get(StudentAppUrls.companies_remove_apply_url + "102");
        // The application was removed on the server, so this remove request fails and the label
        // must stay Remove.
        tap(row(a, 1));
        assertEquals("Remove", text(row(a, 1), R.id.apply_id));

        go(a, R.id.nav_nominatedetails);
        tapRow(a, R.id.jobfair_list_id, 0);
        assertEquals("Remove", text(a, R.id.apply_fair_id));
        get(StudentAppUrls.remove_nomini_url + "501");
        // Removing a nomination the server has already dropped fails with a toast and leaves the
        // button unchanged.
        tap(a.findViewById(R.id.apply_fair_id));
        assertEquals("Removing Failed", ShadowToast.getTextOfLatestToast());
        assertEquals("Remove", text(a, R.id.apply_fair_id));
    }
}
