/*
 * Holds one row of the company list that FragmentCompanyDetails builds, one instance per element
 * of the server's "data" array, with every field kept as the raw string from the response.
 */
package com.tallalia.apssdc.navigation.student_entity;

public class CompanyEntityList {
    private String companyId;
    private String companyname;
    private String jobname;
    private String jobqualif;
    private String dateApplied;


    /**
     * All five parameters are Strings taken by position, so swapping two arguments still compiles
     * and silently mislabels a row; the order is id, company name, job name, qualification,
     * applied date.
     */
    public CompanyEntityList(String companyId, String companyname,String jobname,String jobqualif, String dateApplied){
        this.companyId = companyId;
        this.companyname = companyname;
        this.jobname=jobname;
        this.jobqualif=jobqualif;
        this.dateApplied = dateApplied;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getDateApplied() {
        return dateApplied;
    }

    public void setDateApplied(String dateApplied) {
        this.dateApplied = dateApplied;
    }

    public String getJobname() {
        return jobname;
    }

    public void setJobname(String jobname) {
        this.jobname = jobname;
    }

    public String getJobqualif() {
        return jobqualif;
    }

    public void setJobqualif(String jobqualif) {
        this.jobqualif = jobqualif;
    }
}
