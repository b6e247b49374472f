// Stand-in for the host server's framework (not part of this project's code): the AuthorizationLib
// of the stand-in host, which has one principal, the administrator, who holds every permission on
// every path. Grants are recorded per path.
package com.syncsort.dp.xsb.service.commons.security;

import com.syncsort.dp.xsb.service.commons.XSBAuthorizationException;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class AdminAuthorizationLib implements AuthorizationLib {

    private final ConcurrentMap<String, Set<String>> grants = new ConcurrentHashMap<String, Set<String>>();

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
        grants.computeIfAbsent(path, p -> Collections.synchronizedSet(new LinkedHashSet<String>()))
                .addAll(Arrays.asList(permissions));
    }

    /** The permissions granted on the path so far. */
    public Set<String> getGrantedPermissions(String path) {
        Set<String> granted = grants.get(path);
        return granted == null ? Collections.<String>emptySet() : new LinkedHashSet<String>(granted);
    }
}
