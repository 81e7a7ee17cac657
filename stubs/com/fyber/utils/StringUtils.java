// Plain stand-in of the mediation SDK (the host): its string checks. Not the real SDK.
package com.fyber.utils;

public class StringUtils {

    public static boolean nullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean notNullNorEmpty(String value) {
        return !nullOrEmpty(value);
    }
}
