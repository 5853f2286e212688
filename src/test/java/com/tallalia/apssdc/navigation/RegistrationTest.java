/*
 * Drives the student sign-up screens under Robolectric: the mobile-number and OTP steps, the
 * personal form, the education form, and the rules class behind them. Each test starts from
 * Backend.start() and works on real activities. After each action it calls Backend.settle(), so
 * background replies and the dialogs, toasts and field errors they cause are in place before any
 * assertion. The personal and education tables pair each field with a value and the form's
 * complaint. fillChecking walks a table by pressing the form's button before every row, so a
 * table's row order must match the order in which the form checks its fields.
 */
package com.tallalia.apssdc.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.tallalia.apssdc.navigation.student_entity.StudentPersonal;
import com.tallalia.apssdc.navigation.student_profile.StudentNavProfile;
import com.tallalia.apssdc.navigation.validations.StudentRegValidation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /**
     * Both texts must match the form's messages exactly, because the assertions compare whole
     * strings.
     */
    private static final String BAD_PASSWORD = "Password must contain at least six characters, it should contain minimum one number,one letter and space not allowed";
    private static final String BAD_CONTACT = "Contact number format is not supported (Correct pattern is +##-##########";

    @Before
    public void setUp() {
        Backend.start();
    }

    /** Rows of {view id, value, what the form says while that value is missing}, in the order the form checks. */
    private static Object[][] personal(String aadhaar) {
        // A field that appears more than once gets the complaint about the value its earlier row
        // left. After 9876543210 and after +91-987654321 the form rejects the contact format, but
        // after +977-9876543210 the next complaint is about the password abcdef, so that contact
        // is accepted. The password rows end on abc123, which the form accepts and which the
        // registration test later logs in with.
        return new Object[][]{
                {R.id.student_aadhar, aadhaar, "Enter Valid Aadhar Number"},
                {R.id.student_password, "abcdef", "Enter Your Password"},
                {R.id.student_name, "Ravi Kumar", "Enter Your Name"},
                {R.id.student_gender, 1, "Select your gender"},
                {R.id.student_marital_status, 1, "Select your Marital Status"},
                {R.id.family_anuul_income, "60000", "Enter Family Annual Income"},
                {R.id.student_dob_id, "5/3/2000", "Select Date Of Birth"},
                {R.id.student_religion, 1, "Select your Religion"},
                {R.id.student_category, 2, "Select your Category"},
                {R.id.student_email_id, "ravi@example.com", "Enter Valid Mail Address"},
                {R.id.student_physcially_handicap, 2, "Select Physical Handicapped Status"},
                {R.id.student_contact, "9876543210", "Enter Contact Number"},
                {R.id.student_contact, "+91-987654321", BAD_CONTACT},
                {R.id.student_contact, "+977-9876543210", BAD_CONTACT},
                {R.id.student_password, "123456", BAD_PASSWORD},
                {R.id.student_password, "abc12", BAD_PASSWORD},
                {R.id.student_password, "abc 123", BAD_PASSWORD},
                {R.id.student_password, "abc123", "Password Not Allowed White Space"}};
    }

    /**
     * Laid out like personal(), with area filling the first row. The year "15" draws the same
     * complaint as an empty year, but the complaint after "2015" is about the percentage, so
     * "2015" passes.
     */
    private static Object[][] education(int area) {
        return new Object[][]{
                {R.id.student_rural_urban, area, "Select Type Of Area"},
                {R.id.student_District, 1, "Select your District"},
                {R.id.student_mandal, 1, "Select your Mandal"},
                {R.id.student_area_pincode, "521101", "Enter Your Area Pincode"},
                {R.id.student_qualif, 2, "Select your Highest Qualification"},
                {R.id.student_course, 1, "Select your Course"},
                {R.id.student_specilization, 1, "Select your Specialization"},
                {R.id.student_mode_study, 1, "Select Mode Of Study"},
                {R.id.student_yearop, "15", "Enter Valid Passedout Year"},
                {R.id.student_yearop, "2015", "Enter Valid Passedout Year"},
                {R.id.student_cgpa, "72.5", "Enter Your Percentage"}};
    }

    /**
     * Integer values are spinner positions and strings go into text fields. Clearing the error
     * stops a complaint from an earlier press being read as the answer to the next one, because
     * fillChecking takes any error it finds on the field.
     */
    private static void set(Activity a, Object[] row) {
        View view = a.findViewById((Integer) row[0]);
        if (row[1] instanceof Integer) {
            ((Spinner) view).setSelection((Integer) row[1]);
        } else {
            ((TextView) view).setText((String) row[1]);
            ((TextView) view).setError(null);
        }
        // Settling after every change means the next press does not run while work from this one
        // is still pending.
        Backend.settle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Backend.settle();
    }

    /**
     * Expects a dialog with the standard message view, such as an alert. For a dialog without one,
     * findViewById returns null and the getText call throws.
     */
    private static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses the button before each row and expects the row's complaint, as a field error or an alert. */
    private static void fillChecking(Activity a, int button, Object[][] rows) {
        // For each row: press the button, read the complaint, then fill the field so the next
        // press moves on to the following check.
        for (Object[] row : rows) {
            click(a, button);
            View view = a.findViewById((Integer) row[0]);
            // Spinners carry no error text, so for them, or when a text field has no error, the
            // complaint is taken from the latest dialog instead.
            CharSequence error = view instanceof TextView ? ((TextView) view).getError() : null;
            Dialog alert = ShadowDialog.getLatestDialog();
            assertEquals(row[2], error != null ? error.toString() : message(alert));
            // Only an alert is closed, so the form is back in front before the field is filled.
            if (error == null) {
                alert.dismiss();
            }
            set(a, row);
        }
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and listeners
     * exist before a test touches them.
     */
    private static StudentPersonalReg personalScreen() {
        return Robolectric.buildActivity(StudentPersonalReg.class).setup().get();
    }

    @Test
    public void mobileNumberGetsACodeThatOpensRegistration() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.signup_register).performClick();
        // The intent the previous screen started is passed into the next activity, so each step
        // gets exactly the extras the app handed on.
        StudentMobile mobile = Robolectric.buildActivity(StudentMobile.class, shadowOf(main).getNextStartedActivity()).setup().get();
        EditText phone = mobile.findViewById(R.id.otp_mobile);
        // A 9-digit and an 11-digit number are both refused on the field itself, and the null
        // check after the loop shows that no dialog appeared.
        for (String wrong : new String[]{"900001234", "90000123456"}) {
            phone.setText(wrong);
            click(mobile, R.id.generate_otp);
            assertEquals("Please Enter 10 Digit Mobile Number", phone.getError().toString());
        }
        assertNull(ShadowDialog.getLatestDialog());
        phone.setText("9000012345");
        click(mobile, R.id.generate_otp);
        RegistrationOtp otp = Robolectric.buildActivity(RegistrationOtp.class, shadowOf(mobile).getNextStartedActivity()).setup().get();
        // The issued code is read from the server side, and a different six-digit code is typed
        // first, so the first submit is certain to be wrong.
        String code = Backend.server.otpFor("9000012345");
        EditText entry = otp.findViewById(R.id.otp_input_number);
        entry.setText(code.equals("000000") ? "111111" : "000000");
        click(otp, R.id.submit_otp);
        assertEquals("Please Enter Valid OTP", ShadowToast.getTextOfLatestToast());
        // A wrong code leaves the user on this screen: a toast appears and no activity is started.
        assertNull(shadowOf(otp).getNextStartedActivity());
        entry.setText(code);
        click(otp, R.id.submit_otp);
        assertEquals(StudentPersonalReg.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newStudentRegistersThenLogsIn() {
        StudentPersonalReg personal = personalScreen();
        // All rows are applied in order, so repeated fields end on their last values: contact
        // +977-9876543210 and password abc123.
        for (Object[] row : personal("731042550014")) {
            set(personal, row);
        }
        // The date field opens a picker that replaces the typed 5/3/2000. updateDate takes a
        // zero-based month, so (1999, 7, 15) shows as 15/8/1999.
        click(personal, R.id.student_dob_id);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1999, 7, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.settle();
        assertEquals("15/8/1999", ((TextView) personal.findViewById(R.id.student_dob_id)).getText().toString());
        click(personal, R.id.save_next);
        StudentEducationReg edu = Robolectric.buildActivity(StudentEducationReg.class,
                shadowOf(personal).getNextStartedActivity()).setup().get();
        Object[][] rows = education(2);
        // Index 8, the two-digit year, is skipped so that the year holds 2015, the value the form
        // accepts.
        for (int i : new int[]{4, 5, 6, 1, 0, 2, 3, 7, 9, 10}) { // district before area type
            set(edu, rows[i]);
        }
        // The click is not settled, so the two saves can be observed one step apart.
        edu.findViewById(R.id.student_final_submit).performClick();
        Backend.step(); // the personal record is saved
        assertNull(shadowOf(edu).getNextStartedActivity()); // the education record is still on its way
        Backend.settle();
        // The success message need not be the latest dialog, so every shown dialog is searched,
        // skipping any without a message view.
        boolean registered = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            registered |= d.findViewById(android.R.id.message) != null && message(d).equals("You've successfully registered");
        }
        assertTrue(registered);
        assertEquals(MainActivity.class.getName(), shadowOf(edu).getNextStartedActivity().getComponent().getClassName());
        // Logging in with the Aadhaar number and the last password set shows that the record was
        // stored with the values the form held.
        assertEquals(StudentNavProfile.class.getName(), Backend.logIn("731042550014", "abc123").getComponent().getClassName());
    }

    @Test
    public void aadhaarAndEmailRules() {
        StudentRegValidation rules = new StudentRegValidation();
        assertTrue(rules.isValidAadhar("234567890123"));
        // Each rejected string differs from the valid one in a single way: empty, a leading 1, a
        // leading 0, eleven or thirteen digits, or a letter.
        for (String bad : new String[]{"", "134567890123", "034567890123", "23456789012", "2345678901234", "23456789012a"}) {
            assertFalse(bad, rules.isValidAadhar(bad));
        }
        assertTrue(rules.isValidEmail("ravi.k@example.co.in"));
        // The rejected addresses are empty, have no @, have no domain, have no local part, or
        // contain a space.
        for (String bad : new String[]{"", "ravi", "ravi@", "@example.com", "ravi k@example.com"}) {
            assertFalse(bad, rules.isValidEmail(bad));
        }
    }

    @Test
    public void leavingTheAadhaarFieldChecksItWithTheServer() {
        StudentPersonalReg screen = personalScreen();
        EditText aadhaar = screen.findViewById(R.id.student_aadhar);
        // Moving focus off the field after each entry is what sends the number to the server.
        for (String number : new String[]{"234567890125", "731042550067"}) {
            aadhaar.requestFocus();
            aadhaar.setText(number);
            screen.findViewById(R.id.student_name).requestFocus();
            Backend.settle();
        }
        // Index 1 is the second dialog shown during the two entries.
        assertEquals("Please enter valid aadhar number", message(ShadowDialog.getShownDialogs().get(1)));
        // An accepted number stays in the field.
        assertEquals("731042550067", aadhaar.getText().toString());
        aadhaar.requestFocus();
        aadhaar.setText("234567890125");
        screen.findViewById(R.id.student_name).requestFocus();
        Backend.settle();
        // A refused number is wiped from the field.
        assertEquals("", aadhaar.getText().toString());
    }

    @Test
    public void personalFormNamesEachMissingOrMalformedField() {
        StudentPersonalReg screen = personalScreen();
        fillChecking(screen, R.id.save_next, personal("731042550079"));
        Spinner category = screen.findViewById(R.id.student_category);
        SpinnerAdapter categories = category.getAdapter();
        category.setAdapter(null); // as a failed category load leaves it
        click(screen, R.id.save_next);
        // With no adapter the form sees no category chosen, even though a position was set
        // earlier.
        assertEquals("Select your Category", message(ShadowDialog.getLatestDialog()));
        // Once the adapter is back, the category is chosen again, and only then does the form pass
        // and open the education screen.
        category.setAdapter(categories);
        set(screen, new Object[]{R.id.student_category, 2});
        click(screen, R.id.save_next);
        assertEquals(StudentEducationReg.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void educationFormNamesEachMissingChoiceAndShowsTheServersRefusal() throws Exception {
        // Registering this number first makes the final submit hit an existing account.
        Backend.register("731042550051", "ravi99");
        StudentPersonal known = new StudentPersonal();
        known.setId("731042550051");
        known.setPassword("abc123");
        // The education screen takes the personal record from the StudentPersonal extra, so it can
        // be opened directly with a hand-built record.
        StudentEducationReg edu = Robolectric.buildActivity(StudentEducationReg.class,
                new Intent().putExtra("StudentPersonal", known)).setup().get();
        fillChecking(edu, R.id.student_final_submit, education(1));
        click(edu, R.id.student_final_submit);
        // The server's refusal comes only after every check passes, and it is shown as a dialog
        // with no move to another screen.
        assertEquals("Aadhaar number 731042550051 is already registered", message(ShadowDialog.getLatestDialog()));
        assertNull(shadowOf(edu).getNextStartedActivity());
    }
}
