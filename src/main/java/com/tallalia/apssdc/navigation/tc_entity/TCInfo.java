package com.tallalia.apssdc.navigation.tc_entity;

/**
 * The training centre's contact person (SPOC) read from the profile reply.
 */
public class TCInfo {
    private String name;
    private String email;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
