/*
 * A specialization entry for spinners, built from an id and name.
 */
package com.tallalia.apssdc.navigation.bean;

public class Specialization extends NamedBean {
    public Specialization(long id, String name) {
        super(id, name);
    }
}
