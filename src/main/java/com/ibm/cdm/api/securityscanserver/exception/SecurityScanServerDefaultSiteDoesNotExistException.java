/*
 * Exception for a missing default site of a security scan server, built empty, with a message, or
 * with a message and its cause.
 */
package com.ibm.cdm.api.securityscanserver.exception;

import com.syncsort.dp.xsb.commons.XSBException;

public class SecurityScanServerDefaultSiteDoesNotExistException extends XSBException {
  private static final long serialVersionUID = -5539406276204060062L;

  public SecurityScanServerDefaultSiteDoesNotExistException() {
    super();
  }

  public SecurityScanServerDefaultSiteDoesNotExistException(String message, Throwable cause) {
    super(message, cause);
    // Only the cause is stored as the single parameter; the message goes to the superclass alone.
    super.setParams(new Object[] { cause });
  }

  public SecurityScanServerDefaultSiteDoesNotExistException(String message) {
    super(message);
  }
}
