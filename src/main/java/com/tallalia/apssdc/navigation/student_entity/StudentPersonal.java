/*
 * Holds a student's personal registration fields. Only id has a getter; every other field is only
 * set and is read back only when the whole object is serialized. Selected ids are kept as long,
 * the same type as NamedBean.getId(), and gender is an int.
 */
package com.tallalia.apssdc.navigation.student_entity;

import java.io.Serializable;

/**
 * Personal registration record. Serializable, so it travels from StudentPersonalReg to
 * StudentEducationReg in a Bundle; Gson sends it with the field names as the JSON keys.
 */
public class StudentPersonal implements Serializable {
    /**
     * In the test registration, this is the Aadhaar number, and the same value becomes the
     * education record's reference id.
     */
    private String id;
    private String password;
    private String candidateName;
    private String email;
    private String contactNumber;
    private int gender;
    private String maritalStatus;
    private long religion;
    private long category;
    private String physicallyHandiCapped;
    private String dateOfBirth;
    private String familyAnnualIncome;
    private long district;
    private String locationType;
    private long mandalOrMunicipality;
    /**
     * contactNumber, dateOfBirth and pincode are strings, so they are sent exactly as typed, for
     * example "+91-9876543210" and "5/3/2000". With a default Gson, long fields never set go out
     * as 0, and null strings are left out.
     */
    private String pincode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCandidateName(String candidateName) {
        this.candidateName = candidateName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setReligion(long religion) {
        this.religion = religion;
    }

    public void setCategory(long category) {
        this.category = category;
    }

    public void setPhysicallyHandiCapped(String physicallyHandiCapped) {
        this.physicallyHandiCapped = physicallyHandiCapped;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setFamilyAnnualIncome(String familyAnnualIncome) {
        this.familyAnnualIncome = familyAnnualIncome;
    }

    public void setDistrict(long district) {
        this.district = district;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public void setMandalOrMunicipality(long mandalOrMunicipality) {
        this.mandalOrMunicipality = mandalOrMunicipality;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }
}
