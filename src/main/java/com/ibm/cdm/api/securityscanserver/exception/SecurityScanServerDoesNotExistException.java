/*
 * Exception for a security scan server that cannot be found, built from a reason, a cause, or
 * both.
 */
package com.ibm.cdm.api.securityscanserver.exception;

import com.syncsort.dp.xsb.commons.XSBException;

public class SecurityScanServerDoesNotExistException extends XSBException {

  private static final long serialVersionUID = -3307004296146175188L;

  public SecurityScanServerDoesNotExistException(String reason) {
    super(reason);
    }

  public SecurityScanServerDoesNotExistException(Throwable cause) {
    // The cause's own message becomes this exception's message, so a null cause throws
    // NullPointerException here.
    super(cause.getMessage(), cause);
    }
  public SecurityScanServerDoesNotExistException(String msg, Throwable cause) {
    super(msg, cause);
    }
  }
