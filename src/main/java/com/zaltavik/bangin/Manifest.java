package com.zaltavik.bangin;

/**
 * Holds permission name constants as static fields of nested classes.
 */
public final class Manifest {
    public static final class permission {
        /**
         * The permission name for C2D messages
         */
        public static final String C2D_MESSAGE = "com.zaltavik.bangin.permission.C2D_MESSAGE";
    }
}
