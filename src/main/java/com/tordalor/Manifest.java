/*
 * Holds the custom permission name string for JPush messages.
 */
package com.tordalor;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.tordalor.permission.JPUSH_MESSAGE";
    }
}
