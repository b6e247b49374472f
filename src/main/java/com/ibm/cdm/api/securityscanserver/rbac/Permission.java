/*
 * Permissions for security scan servers, each mapped to the string that authorization checks
 * compare against.
 */
package com.ibm.cdm.api.securityscanserver.rbac;

public enum Permission {
  READ("securityscanserver.view"),
  DEREGISTER("securityscanserver.deregister"),
	REGISTER("securityscanserver.register"),
	UPDATE("securityscanserver.edit");
  

  private String permissionString;

  Permission(String permissionString) {
    this.permissionString = permissionString;
  }

  public static String[] newSecurityScanServerPermissions() {
    // The returned array holds the view, deregister and edit strings; REGISTER is not in this set.
    return new String[] {READ.toString(), DEREGISTER.toString(),UPDATE.toString()};
  }

  public String toString() {
    return this.permissionString;
  }
}
