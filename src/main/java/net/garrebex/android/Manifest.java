package net.garrebex.android;

public final class Manifest {
    public static final class permission {
        /**
         * Permission name scoped to this app's package, for cloud-to-device messages.
         */
        public static final String C2D_MESSAGE = "net.garrebex.android.permission.C2D_MESSAGE";
    }
}
