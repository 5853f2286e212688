/*
 * A program as a spinner entry, made from an id and name.
 */
package com.tallalia.apssdc.navigation.bean;

public class Program extends NamedBean {
    public Program(long id, String name) {
        super(id, name);
    }
}
