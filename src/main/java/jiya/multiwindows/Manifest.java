/*
 * Declares the C2D_MESSAGE permission name as a string constant.
 */
package jiya.multiwindows;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="jiya.multi.windows.permission.C2D_MESSAGE";

    }
}
