package com.tallalia.apssdc.navigation.validations;

import android.util.Patterns;

/**
 * Field checks for the personal registration screen.
 */
public class StudentRegValidation {

    /**
     * An Aadhaar number is 12 digits and does not start with 0 or 1, e.g. "234567890123".
     */
    public boolean isValidAadhar(String aadhar) {
        return aadhar.matches("^[2-9]\\d{11}$");
    }

    /**
     * A non-empty address in the usual name@domain form.
     */
    public boolean isValidEmail(String email) {
        return !email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
