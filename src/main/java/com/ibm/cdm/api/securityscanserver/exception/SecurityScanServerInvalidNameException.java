/*
 * Exception for an invalid security scan server name, built from a reason with or without its
 * cause.
 */
package com.ibm.cdm.api.securityscanserver.exception;

import com.syncsort.dp.xsb.commons.XSBException;

public class SecurityScanServerInvalidNameException extends XSBException {
  private static final long serialVersionUID = 8201233038365777382L;

  public SecurityScanServerInvalidNameException(String reason) {
    super(reason);
    // The reason is both the message and the sole parameter; the cause-taking constructor sets no
    // parameters.
    this.setParams(new String[] { reason });
  }

  public SecurityScanServerInvalidNameException(String reason, Throwable cause) {
    super(reason, cause);
  }
}
