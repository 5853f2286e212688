/*
 * Holds one nominated-program entry as three plain strings (an id, a program name and an expiry
 * date), with getters and setters and no validation.
 */
package com.tallalia.apssdc.navigation.student_entity;

public class NominateEntityList {

    private String nominateId;
    private String programName;
    private String expiryDate;

    /**
     * The expiry date is stored as given, so any parsing or comparison is left to the code that
     * reads it.
     */
    public NominateEntityList(String nominateId,String programName,String expiryDate){
        this.nominateId=nominateId;
        this.programName=programName;
        this.expiryDate=expiryDate;
    }

    public String getNominateId() {
        return nominateId;
    }

    public void setNominateId(String nominateId) {
        this.nominateId = nominateId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

}
