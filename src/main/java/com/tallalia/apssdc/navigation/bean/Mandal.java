/*
 * A mandal entry, built either empty or from an id and name.
 */
package com.tallalia.apssdc.navigation.bean;

public class Mandal extends NamedBean {
    public Mandal() {
    }

    public Mandal(long id, String name) {
        super(id, name);
    }
}
