// Stand-in for the LinkedIn Mobile SDK (not the real library): the permissions an authorization asks for.
package com.linkedin.platform.utils;

import java.util.Arrays;
import java.util.List;

public class Scope {

    public static final LIPermission R_BASICPROFILE = new LIPermission("r_basicprofile");
    public static final LIPermission R_EMAILADDRESS = new LIPermission("r_emailaddress");
    public static final LIPermission W_SHARE = new LIPermission("w_share");

    private final List<LIPermission> permissions;

    private Scope(LIPermission... permissions) {
        this.permissions = Arrays.asList(permissions);
    }

    public static Scope build(LIPermission... permissions) {
        return new Scope(permissions);
    }

    /** The permission names joined by spaces. */
    public String createScope() {
        final StringBuilder scope = new StringBuilder();
        for (LIPermission permission : permissions) {
            if (scope.length() > 0) {
                scope.append(' ');
            }
            scope.append(permission.getName());
        }
        return scope.toString();
    }

    public static class LIPermission {

        private final String name;

        public LIPermission(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
