// Stand-in for the host server's framework (not part of this project's code): the AuthorizationLib
// of the stand-in host, which has one principal, the administrator, who holds every permission on
// every path, so a grant changes nothing.
package com.syncsort.dp.xsb.service.commons.security;

import com.syncsort.dp.xsb.service.commons.XSBAuthorizationException;

public class AdminAuthorizationLib implements AuthorizationLib {

    @Override
    public boolean hasPermission(String path, String permission) {
        return path != null && permission != null;
    }

    @Override
    public void assertPermission(String path, String permission) {
        if (!hasPermission(path, permission)) {
            throw new XSBAuthorizationException("Permission " + permission + " denied on " + path);
        }
    }

    @Override
    public void givePermissionsToCurrentPrincipal(String path, String... permissions) {
    }
}
