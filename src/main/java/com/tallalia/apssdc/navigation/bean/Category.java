/*
 * A category entry for spinners, made from an id and name.
 */
package com.tallalia.apssdc.navigation.bean;

public class Category extends NamedBean {
    public Category(long id, String name) {
        super(id, name);
    }
}
