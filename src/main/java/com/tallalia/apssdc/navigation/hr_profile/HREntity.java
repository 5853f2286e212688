/*
 * Holds the HR user's profile strings and the job fair, organization and partner organization ids.
 * Every field is static, so all instances read and write one shared set of values. A value stored
 * through one instance is visible from any new instance, which is how FragmentSelectedStudentsList
 * gets its ids from a freshly created HREntity. Until set, strings are null and ids are 0.
 */
package com.tallalia.apssdc.navigation.hr_profile;

public class HREntity {
    private static String id;
    private static String name;
    private static String contact;
    private static String email;
    private static String org;
    private static String jobfair;
    /**
     * Declared static like the strings, so each setter assigns through the class name rather than
     * this.
     */
    private static long jfId,orgId,partOrgId;



    public long getPartOrgId() {
        return partOrgId;
    }

    public void setPartOrgId(long partOrgId) {
        HREntity.partOrgId = partOrgId;
    }



    public long getJfId() {
        return jfId;
    }

    public void setJfId(long jfId) {
        HREntity.jfId = jfId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        HREntity.orgId = orgId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        HREntity.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        HREntity.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        HREntity.contact = contact;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        HREntity.email = email;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        HREntity.org = org;
    }

    public String getJobfair() {
        return jobfair;
    }

    public void setJobfair(String jobfair) {
        HREntity.jobfair = jobfair;
    }

    @Override
    public String toString() {
        // String concatenation prints unset fields as "null" and unset ids as 0.
        return "HREntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", contact='" + contact + '\'' +
                ", email='" + email + '\'' +
                ", org='" + org + '\'' +
                ", jobfair='" + jobfair + '\'' +
                ", jfId=" + jfId +
                ", orgId=" + orgId +
                ", partOrgId=" + partOrgId +
                '}';
    }
}
