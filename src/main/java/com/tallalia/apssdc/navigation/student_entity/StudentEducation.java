/*
 * Carries one education record for a student. Qualification, course, specialization and mode of
 * study are long values; progress, passing year, percentage and student reference are strings.
 */
package com.tallalia.apssdc.navigation.student_entity;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole instance go through Java serialization, for example as an
 * Intent or Bundle extra; every field is a long or a String, and both serialize as they are.
 */
public class StudentEducation implements Serializable {
    /**
     * There is no constructor, so the long fields start at 0 and the String fields at null until a
     * setter runs; a 0 here cannot be told apart from a value never set.
     */
    private long qualification;
    private long course;
    private long specialization;
    private long modeOfStudy;
    private String inProgress;
    private String yearOfPassing;
    private String percentage;
    private String studentRefId;

    public String getStudentRefId() {
        return studentRefId;
    }

    public void setStudentRefId(String studentRefId) {
        this.studentRefId = studentRefId;
    }

    public long getQualification() {
        return qualification;
    }

    public void setQualification(long qualification) {
        this.qualification = qualification;
    }

    public long getCourse() {
        return course;
    }

    public void setCourse(long course) {
        this.course = course;
    }

    public long getSpecialization() {
        return specialization;
    }

    public void setSpecialization(long specialization) {
        this.specialization = specialization;
    }

    public long getModeOfStudy() {
        return modeOfStudy;
    }

    public void setModeOfStudy(long modeOfStudy) {
        this.modeOfStudy = modeOfStudy;
    }

    public String getInProgress() {
        return inProgress;
    }

    public void setInProgress(String inProgress) {
        this.inProgress = inProgress;
    }

    public String getYearOfPassing() {
        return yearOfPassing;
    }

    public void setYearOfPassing(String yearOfPassing) {
        this.yearOfPassing = yearOfPassing;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

}
