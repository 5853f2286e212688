/*
 * A batch as a spinner entry, built from its id and name.
 */
package com.tallalia.apssdc.navigation.bean;

public class Batch extends NamedBean {
    public Batch(long id, String name) {
        super(id, name);
    }
}
