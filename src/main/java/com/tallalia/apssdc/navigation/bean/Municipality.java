/*
 * A municipality entry, built either empty or from an id and name.
 */
package com.tallalia.apssdc.navigation.bean;

public class Municipality extends NamedBean {
    public Municipality() {
    }

    public Municipality(long id, String name) {
        super(id, name);
    }
}
