package com.tallalia.apssdc.navigation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tallalia.apssdc.navigation.connections.PostUrl;
import com.tallalia.apssdc.navigation.student_entity.StudentEducation;
import com.tallalia.apssdc.navigation.student_entity.StudentPersonal;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import sdcstub.BackendServer;

/**
 * Test support: the backend replacement, started once per test run on a free loopback port with the
 * app pointed at it, and a way to run the app's AsyncTasks to the end.
 */
public final class Backend {
    public static final String TC_USER = "111111111111", TC_PASS = "tc@1234";
    public static final String HR_USER = "222222222222", HR_PASS = "hr@1234";
    public static BackendServer server;
    private static PausedExecutorService executor;

    private Backend() {
    }

    /** Call first in each test's setUp, before any app class is used. */
    public static synchronized BackendServer start() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("sdc.host", server.baseUrl());
        }
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        return server;
    }

    /** Runs the queued background work and the main looper until both are quiet. */
    public static void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (executor.runAll() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the background work queued so far, then the main looper, once. */
    public static void step() {
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a TextView under root, or in an activity. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Registers a student with the server as the registration screens do. */
    public static void register(String aadhaar, String password) throws Exception {
        StudentPersonal personal = new StudentPersonal();
        personal.setId(aadhaar);
        personal.setPassword(password);
        personal.setCandidateName("Student " + aadhaar);
        personal.setEmail(aadhaar + "@example.com");
        personal.setContactNumber("+91-9876543210");
        personal.setDateOfBirth("5/3/2000");
        StudentEducation education = new StudentEducation();
        education.setStudentRefId(aadhaar);
        String base = System.getProperty("sdc.host");
        new PostUrl().doHttpUrlConnectionAction(base + "/sdc-ws/Registration/saveStudentPersonal", new Gson().toJson(personal));
        new PostUrl().doHttpUrlConnectionAction(base + "/sdc-ws/Registration/saveStudentEducation", new Gson().toJson(education));
    }

    /** Logs in through MainActivity and returns the intent of the home it starts (null if none). */
    public static Intent logIn(String user, String password) {
        AppCompatActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.login_input_aadhar)).setText(user);
        ((EditText) main.findViewById(R.id.login_input_password)).setText(password);
        main.findViewById(R.id.stu_login_id).performClick();
        settle();
        return shadowOf(main).getNextStartedActivity();
    }
}
