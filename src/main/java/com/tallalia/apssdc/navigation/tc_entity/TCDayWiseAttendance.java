package com.tallalia.apssdc.navigation.tc_entity;

/**
 * Body of the attendance update; Gson sends the field names as the JSON keys. firstSession and
 * secondSession are "P" or "A", type is "IN" or "Out"; unset fields are left out of the JSON.
 */
public class TCDayWiseAttendance {
    private String attendanceDate;
    private long batchId;
    private String studentId;
    private String firstSession;
    private String secondSession;
    private String type;

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public void setBatchId(long batchId) {
        this.batchId = batchId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setFirstSession(String firstSession) {
        this.firstSession = firstSession;
    }

    public void setSecondSession(String secondSession) {
        this.secondSession = secondSession;
    }

    public void setType(String type) {
        this.type = type;
    }
}
