/*
 * Holds the permission name used for C2D messaging as a string constant.
 */
package com.obdenix.widget;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.obdenix.widget.permission.C2D_MESSAGE";
    }
}
