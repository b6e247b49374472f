/*
 * Exception for a failed connection to a security scan server. The two host-aware constructors
 * attach the host and the message, in that order, as XSBException parameters.
 */
package com.ibm.cdm.api.securityscanserver.exception;

import com.syncsort.dp.xsb.commons.XSBException;

public class SecurityScanServerConnectException extends XSBException {
  private static final long serialVersionUID = -3195425288471808731L;

  public SecurityScanServerConnectException(String msg) {
    super(msg);
  }

  public SecurityScanServerConnectException(String host, String message) {
    super(message);
    // The parameter array runs host first, then message; the message is also passed up as the
    // exception's own message.
    this.setParams(new String[] { host, message });
  }

  public SecurityScanServerConnectException(String host, String message, Throwable cause) {
    super(message, cause);
    this.setParams(new String[] { host, message });
  }
}
