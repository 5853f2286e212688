package com.tallalia.apssdc.navigation;

/**
 * Base addresses of the backend. Both point at the server named by the system property
 * "sdc.host", by default the backend replacement on this machine's loopback.
 */
public class Constants {
    public static final String HOST_NAME_1 = System.getProperty("sdc.host", "http://127.0.0.1:8080");
    public static final String HOST_NAME_2 = HOST_NAME_1;
}
