package com.tallalia.apssdc.navigation.tc_entity;

/**
 * Bean for one program assignment: a numeric program id plus string fields, filled through setters
 * after the no-argument constructor.
 */
public class TCAssignProgramInfo {

    /**
     * A primitive long, so an unset bean reports 0 here while every String field reports null.
     */
    private long programId;
    private String tcId;
    private String schemeName;
    private String programName;
    private String trainingCenter;
    /**
     * The date is held as text; nothing in this class parses or checks its format.
     */
    private String assignedDate;

    public long getProgramId() {
        return programId;
    }

    public void setProgramId(long programId) {
        this.programId = programId;
    }

    public String getTcId() {
        return tcId;
    }

    public void setTcId(String tcId) {
        this.tcId = tcId;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getTrainingCenter() {
        return trainingCenter;
    }

    public void setTrainingCenter(String trainingCenter) {
        this.trainingCenter = trainingCenter;
    }

    public String getAssignedDate() {
        return assignedDate;
    }

    public void setAssignedDate(String assignedDate) {
        this.assignedDate = assignedDate;
    }

}
