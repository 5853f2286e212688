/*
 * Gathers the server endpoints used by the student screens as static constants, each built at
 * class load by putting Constants.HOST_NAME_1 in front of a path.
 */
package com.tallalia.apssdc.navigation.student_entity;

import com.tallalia.apssdc.navigation.Constants;

public class StudentAppUrls {
    /**
     * Password-grant token request; its query string already fixes the grant type and client id.
     */
    public static final String std_login_url = Constants.HOST_NAME_1 + "/sdc-ws/oauth/token?grant_type=password&client_id=sdc";
    /**
     * Ends in a slash because an id is appended: FragmentCompanyDetails requests this plus its
     * trimmed "jfid" argument, for example ".../loadJobFairParticipantOrgs/12".
     */
    public static final String companies_url = Constants.HOST_NAME_1 + "/sdc-ws/Rest/Student/JF/loadJobFairParticipantOrgs/";
    public static final String companies_apply_url = Constants.HOST_NAME_1 + "/sdc-ws/Rest/Student/JF/applyToJobFair/";
    public static final String companies_remove_apply_url = Constants.HOST_NAME_1 + "/sdc-ws/Rest/Student/JF/removeAppliedJobFair/";
    /**
     * FragmentEachFair appends only the first space-separated token of its "jfid" argument here.
     */
    public static final String load_sel_jf_url = Constants.HOST_NAME_1 + "/sdc-ws/Rest/Student/JF/loadJobfair/";
    public static final String current_jf_list_url = Constants.HOST_NAME_1 + "/sdc-ws/Rest/Student/JF/loadActiveJobFairs/";
    public static final String current_nomini_url = Constants.HOST_NAME_1 + "/sdc-ws/Rest/Student/Program/loadActiveNominatedPrograms/";
    public static final String admit_card_url = Constants.HOST_NAME_1 + "/sdc-ws/Rest/Student/Admit/generateAdmitCard/";
    /**
     * Ends with "filePath=", so whatever is appended becomes that query parameter's value; nothing
     * here URL-encodes it.
     */
    public static final String download_admit_card_url = Constants.HOST_NAME_1 + "/sdc-ws/downloadFile?fileType=PDF&filePath=";
    public static final String std_per_url = Constants.HOST_NAME_1 + "/sdc-ws/Rest/Student/studentPersonal/";
    public static final String otp_verify_url = Constants.HOST_NAME_1 + "/sdc-ws/OTP/verifyStudentOTP";
    public static final String mobile_url = Constants.HOST_NAME_1 + "/sdc-ws/OTP/generateStudentOTP";
    public static final String load_sel_nomini_url = Constants.HOST_NAME_1 + "/sdc-ws/Rest/Student/Program/loadNominatedProgramLocations/";
    public static final String apply_nomini_url = Constants.HOST_NAME_1 + "/sdc-ws/Rest/Student/Program/nominateToProgram/";
    public static final String remove_nomini_url = Constants.HOST_NAME_1 + "/sdc-ws/Rest/Student/Program/removeNominationFromProgram/";
    public static final String std_frgt_pwd = Constants.HOST_NAME_1 + "/sdc-ws/StudentPassword/resetPassword/";
    /**
     * Unlike the others, this path sits under /sdc-student rather than /sdc-ws, and its final
     * segment is fixed.
     */
    public static final String esc_video_url = Constants.HOST_NAME_1 + "/sdc-student/Material/loadMaterialVideos/3";
    public static final String std_logout = Constants.HOST_NAME_1 + "/sdc-ws/Rest/Student/logout";
    /**
     * Ends with "refresh_token=", so the refresh token string is appended directly as the last
     * query value.
     */
    public static final String refresh_token = Constants.HOST_NAME_1 + "/sdc-ws/oauth/token?client_id=sdc&grant_type=refresh_token&refresh_token=";
}
