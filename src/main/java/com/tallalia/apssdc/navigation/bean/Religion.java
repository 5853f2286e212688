/*
 * A religion entry for spinners, built from its id and name.
 */
package com.tallalia.apssdc.navigation.bean;

public class Religion extends NamedBean {
    public Religion(long id, String name) {
        super(id, name);
    }
}
