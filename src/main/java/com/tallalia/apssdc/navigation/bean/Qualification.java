package com.tallalia.apssdc.navigation.bean;

/**
 * One spinner entry: an id and the name shown for it (toString returns the name).
 */
public class Qualification {
    private long id;
    private String name;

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
