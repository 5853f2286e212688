/*
 * Holds the HR endpoint URLs, each built from Constants.HOST_NAME_1 and a fixed REST path. Those
 * ending in "/" expect callers to append path segments, as FragmentSelectedStudentsList appends
 * ids. get_org_details has no trailing slash and is used as it stands.
 */
package com.tallalia.apssdc.navigation.hr_profile;

import com.tallalia.apssdc.navigation.Constants;

public class HRAppsUrls {
    public static final String get_student_by_id = Constants.HOST_NAME_1+"/sdc-ws/Rest/HR/OPT/studentPersonal/";
    public static final String get_org_details = Constants.HOST_NAME_1+"/sdc-ws/Rest/HR/OPT/loadOrganizationStudents";
    public static final String get_apply_student_to__jf = Constants.HOST_NAME_1+"/sdc-ws/Rest/HR/OPT/applyToJobFair/";
    public static final String get_student_status = Constants.HOST_NAME_1+"/sdc-ws/Rest/HR/OPT/loadSelectionStatus/";
    public static final String get_update_student_status =  Constants.HOST_NAME_1+"/sdc-ws/Rest/HR/OPT/updateSelectionStatus/";
    public static final String get_applied_student =  Constants.HOST_NAME_1+"/sdc-ws/Rest/HR/OPT/loadJFOStudents/";
    /**
     * Same value as get_applied_student; the selected-students request differs only in the
     * segments the fragment appends, "jfId/orgId/1".
     */
    public static final String get_selected_students = Constants.HOST_NAME_1+"/sdc-ws/Rest/HR/OPT/loadJFOStudents/";
}
