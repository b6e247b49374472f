/*
 * Checks and grants access to security scan servers by turning a permission and a site id, plus an
 * optional server id, into a resource path built by Path. The hasPermission forms return a boolean
 * from the injected AuthorizationLib, while the assertSecurityScanServer forms pass the same path
 * and permission string to assertPermission and leave the outcome to it. giveOwnershipPermissions
 * grants the current principal the default permission set on a newly known server's path.
 */
package com.ibm.cdm.api.securityscanserver.rbac;

import com.ibm.cdm.api.securityscanserver.domain.SecurityScanServer;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class Authorize {
  @Autowired
  private AuthorizationLib authorizationLib;

  public boolean hasPermission(Permission permission, long siteId) {
    // Site-only calls check the parent path covering all servers of that site, not one server.
    return this.hasPermission(Path.getSecurityScanServerPath(siteId), permission);
  } 

  public boolean hasPermission(Permission permission, long siteId, String securityScanServerId) {
    return this.hasPermission(Path.getSecurityScanServerPath(siteId, securityScanServerId), permission);
  }

  public boolean hasPermission(String path, Permission permission) {
    // Permission.toString yields the permission string, such as "securityscanserver.view" for
    // READ, not the enum constant name.
    return authorizationLib.hasPermission(path, permission.toString());
  }

  public void assertSecurityScanServer(Permission permission, String path) {
    // This form takes a path built elsewhere, for example from Path, and passes it through
    // unchanged.
    authorizationLib.assertPermission(path, permission.toString());
  }

  public void assertSecurityScanServer(Permission permission, long siteId) {
    authorizationLib.assertPermission(Path.getSecurityScanServerPath(siteId), permission.toString());
  }

  public void assertSecurityScanServer(Permission permission, long siteId, String securityScanServerId) {
    authorizationLib.assertPermission(Path.getSecurityScanServerPath(siteId, securityScanServerId), permission.toString());
  }
    
  public void giveOwnershipPermissions(SecurityScanServer securityScanServer) {
    // The path is built from the server's own site id and id, and the granted set is READ,
    // DEREGISTER and UPDATE.
    authorizationLib.givePermissionsToCurrentPrincipal(
	    Path.getSecurityScanServerPath(Long.valueOf(securityScanServer.getSiteId()), securityScanServer.getId()),
      Permission.newSecurityScanServerPermissions());
  }
  
  public AuthorizationLib getAuthorizationLib() {
	return this.authorizationLib;
  }

  public void setAuthorizationLib(AuthorizationLib authorizationLib) {
	this.authorizationLib = authorizationLib;
  }
}
