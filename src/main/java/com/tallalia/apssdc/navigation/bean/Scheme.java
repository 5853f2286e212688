/*
 * A scheme entry for spinners, made from an id and name.
 */
package com.tallalia.apssdc.navigation.bean;

public class Scheme extends NamedBean {
    public Scheme(long id, String name) {
        super(id, name);
    }
}
