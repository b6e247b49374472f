/*
 * Builds the authorization resource paths for security scan servers with MessageFormat: a
 * site-level parent path, and a server path that appends the server id to it.
 */
package com.ibm.cdm.api.securityscanserver.rbac;

import java.text.MessageFormat;

public class Path {
  private Path() {}

  /**
   * The number pattern "#" prints the site id without grouping separators, so site 1000 gives
   * root:0/site:0/site:1000/site.all.securityscanserver:1000 rather than 1,000.
   */
  private static final String SECURITYSCANSERVER_PARENT_PATH_FMT = "root:0/site:0/site:{0,number,#}/site.all.securityscanserver:{0,number,#}";
  /**
   * The server id fills {1} as given, so id abc appends /securityscanserver:abc to the parent
   * path.
   */
  private static final String SECURITYSCANSERVER_PATH_FMT = SECURITYSCANSERVER_PARENT_PATH_FMT + "/securityscanserver:{1}";

  public static String getSecurityScanServerPath(long siteId) {
    return MessageFormat.format(Path.SECURITYSCANSERVER_PARENT_PATH_FMT, siteId);
  }

  public static String getSecurityScanServerPath(long siteId, String securityScanServerId) {
    return MessageFormat.format(Path.SECURITYSCANSERVER_PATH_FMT, siteId, securityScanServerId);
  }
}
