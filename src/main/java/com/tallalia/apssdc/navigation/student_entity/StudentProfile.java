/*
 * Carries the logged-in student's id, name, contact, email and birth date. Only the name and email
 * have getters, so those two are the only fields other code can read back; the rest are only set.
 */
package com.tallalia.apssdc.navigation.student_entity;

/**
 * The logged-in student's profile as read for the drawer header.
 */
public class StudentProfile {
    private String profile_id;
    private String profile_name;
    private String profile_contact;
    private String profile_email;
    private String profile_dob;

    public void setProfile_id(String profile_id) {
        this.profile_id = profile_id;
    }

    public String getProfile_name() {
        return profile_name;
    }

    public void setProfile_name(String profile_name) {
        this.profile_name = profile_name;
    }

    public void setProfile_contact(String profile_contact) {
        this.profile_contact = profile_contact;
    }

    public String getProfile_email() {
        return profile_email;
    }

    public void setProfile_email(String profile_email) {
        this.profile_email = profile_email;
    }

    public void setProfile_dob(String profile_dob) {
        this.profile_dob = profile_dob;
    }
}
