// Stand-in for the host server's framework (not part of this project's code): access control on
// resource paths such as "site:0/site:1000/...": checks and grants permissions of the current
// principal.
package com.syncsort.dp.xsb.service.commons.security;

public interface AuthorizationLib {

    boolean hasPermission(String path, String permission);

    /** @throws com.syncsort.dp.xsb.service.commons.XSBAuthorizationException when not permitted */
    void assertPermission(String path, String permission);

    void givePermissionsToCurrentPrincipal(String path, String... permissions);
}
