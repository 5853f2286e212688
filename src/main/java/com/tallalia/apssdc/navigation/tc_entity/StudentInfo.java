package com.tallalia.apssdc.navigation.tc_entity;

/**
 * Holds one student row as five strings: id, candidate name, contact number and two session
 * values. All five are set together in the constructor and can be changed through setters.
 */
public class StudentInfo {
    private String studentId;
    private String nameOfCandidate;
    private String contactNumber;
    /**
     * The session values are kept as raw strings; nothing here parses or checks them.
     */
    private String firstSession;
    private String secondSession;

    public StudentInfo(String studentId, String nameOfCandidate, String contactNumber, String firstSession, String secondSession) {
        this.studentId = studentId;
        this.nameOfCandidate = nameOfCandidate;
        this.contactNumber = contactNumber;
        this.firstSession = firstSession;
        this.secondSession = secondSession;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getNameOfCandidate() {
        return nameOfCandidate;
    }

    public void setNameOfCandidate(String nameOfCandidate) {
        this.nameOfCandidate = nameOfCandidate;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getFirstSession() {
        return firstSession;
    }

    public void setFirstSession(String firstSession) {
        this.firstSession = firstSession;
    }

    public String getSecondSession() {
        return secondSession;
    }

    public void setSecondSession(String secondSession) {
        this.secondSession = secondSession;
    }

    @Override
    public String toString() {
        // Prints every field quoted inside StudentInfo{...}, for example studentId='7'; a null
        // field prints as 'null'.
        return "StudentInfo{" +
                "studentId='" + studentId + '\'' +
                ", nameOfCandidate='" + nameOfCandidate + '\'' +
                ", contactNumber='" + contactNumber + '\'' +
                ", firstSession='" + firstSession + '\'' +
                ", secondSession='" + secondSession + '\'' +
                '}';
    }
}
