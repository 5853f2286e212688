package com.tallalia.apssdc.navigation.bean;

/**
 * One spinner entry: an id and the name shown for it (toString returns the name).
 */
public class Religion {
    private long id;
    private String name;

    public Religion(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
