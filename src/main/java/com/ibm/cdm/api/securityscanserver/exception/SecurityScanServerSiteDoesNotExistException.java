/*
 * Exception for a missing site of a security scan server, built empty, from a message, or from a
 * message with its cause.
 */
package com.ibm.cdm.api.securityscanserver.exception;

import com.syncsort.dp.xsb.commons.XSBException;

public class SecurityScanServerSiteDoesNotExistException extends XSBException {
  private static final long serialVersionUID = -3201330628907749622L;

  public SecurityScanServerSiteDoesNotExistException() {
    super();
  }

  public SecurityScanServerSiteDoesNotExistException(String message, Throwable cause) {
    super(message, cause);
    // Only the cause is stored as the parameter; the message is used just as the exception
    // message.
    super.setParams(new Object[] { cause });
  }

  public SecurityScanServerSiteDoesNotExistException(String message) {
    super(message);
  }
}
