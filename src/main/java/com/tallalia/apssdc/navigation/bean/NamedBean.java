package com.tallalia.apssdc.navigation.bean;

/**
 * One spinner entry: an id and the name shown for it (toString returns the name).
 */
public class NamedBean {
    private long id;
    private String name;

    public NamedBean() {
    }

    public NamedBean(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
