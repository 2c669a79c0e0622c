// Stand-in for the LinkedIn Mobile SDK (not the real library): the permissions an authorization asks for.
package com.linkedin.platform.utils;

public class Scope {

    public static final LIPermission R_BASICPROFILE = new LIPermission();
    public static final LIPermission R_EMAILADDRESS = new LIPermission();
    public static final LIPermission W_SHARE = new LIPermission();

    private Scope() {
    }

    public static Scope build(LIPermission... permissions) {
        // The permissions are dropped, so the Scope keeps none.
        return new Scope();
    }

    public static class LIPermission {

        public LIPermission() {
        }
    }
}
