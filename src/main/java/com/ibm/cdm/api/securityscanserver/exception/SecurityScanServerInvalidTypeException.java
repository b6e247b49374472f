/*
 * Exception for an invalid security scan server type, built empty, from a message, or from a
 * message with its cause.
 */
package com.ibm.cdm.api.securityscanserver.exception;

import com.syncsort.dp.xsb.commons.XSBException;

public class SecurityScanServerInvalidTypeException extends XSBException {
  private static final long serialVersionUID = 7598717292912834560L;

  public SecurityScanServerInvalidTypeException() {
  }

  public SecurityScanServerInvalidTypeException(String message, Throwable cause) {
    super(message, cause);
    // The cause, not the message, is stored as the single parameter.
    super.setParams(new Object[] { cause });
  }

  public SecurityScanServerInvalidTypeException(String message) {
    super(message);
  }
}
