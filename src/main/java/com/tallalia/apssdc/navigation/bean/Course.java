/*
 * A course entry for spinners, built from an id and name.
 */
package com.tallalia.apssdc.navigation.bean;

public class Course extends NamedBean {
    public Course(long id, String name) {
        super(id, name);
    }
}
