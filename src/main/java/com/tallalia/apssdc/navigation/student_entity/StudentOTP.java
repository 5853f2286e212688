package com.tallalia.apssdc.navigation.student_entity;

/**
 * Body of the OTP requests; Gson sends the field names as the JSON keys.
 */
public class StudentOTP {
    private String phoneNumber;
    private String otp;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
