package com.tallalia.apssdc.navigation.tc_entity;

import com.tallalia.apssdc.navigation.Constants;

/**
 * Collects REST endpoint addresses as constants, each built by appending a path to
 * Constants.HOST_NAME_1 when the class is initialised. Entries ending in a slash or an open query
 * parameter expect the caller to append a value, and the rest are used as they stand.
 */
public class TCAppUrls {

    public static final String get_assigned_schemes = Constants.HOST_NAME_1
            + "/sdc-ws/REST/TC/Scheme/loadAssignedSchemeCenters";
    /**
     * The trailing slash means the caller appends a path segment to this address.
     */
    public static final String get_assigned_programs = Constants.HOST_NAME_1
            + "/sdc-ws/REST/TC/Program/loadAssignProgramsToTC/";
    public static final String get_tc_profile = Constants.HOST_NAME_1
            + "/sdc-ws/REST/TC/Program/tcProfile";
    public static final String get_program_status = Constants.HOST_NAME_1
            + "/sdc-ws/REST/TC/Program/loadProgramObj/";
    public static final String get_started_batches = Constants.HOST_NAME_1
            + "/sdc-ws/REST/TC/Batch/loadTCStartedBatches/";
    /**
     * Callers append the batch id, so batch 12 gives "...?batchId=12".
     */
    public static final String get_batch_students = Constants.HOST_NAME_1
            + "/sdc-ws/REST/TC/Attendance/loadBatchDaywiseAttendance?batchId=";     // add batch id
    /**
     * Callers append the program id, giving "...?programId=" followed by that id.
     */
    public static final String update_attendance = Constants.HOST_NAME_1
            + "/sdc-ws/REST/TC/Attendance/updateStudentAttendance?programId=";      // add program id
    public static final String tc_logout = Constants.HOST_NAME_1
            + "/sdc-ws/Rest/TC/logout";

}
