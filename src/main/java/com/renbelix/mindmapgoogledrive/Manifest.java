/*
 * Holds the C2D_MESSAGE permission name as a constant.
 */
package com.renbelix.mindmapgoogledrive;

public final class Manifest{
    public static final class permission{
        public static final String C2D_MESSAGE = "com.renbelix.mindmapgoogledrive.permission.C2D_MESSAGE";
    }
}
