/*
 * Exception for a failed security scan server test. The host-aware constructors attach the host
 * and the message, in that order, as XSBException parameters.
 */
package com.ibm.cdm.api.securityscanserver.exception;

import com.syncsort.dp.xsb.commons.XSBException;

public class SecurityScanServerTestException extends XSBException {
  private static final long serialVersionUID = -5979223263650352872L;

  public SecurityScanServerTestException(String msg) {
    super(msg);
  }

  public SecurityScanServerTestException(String host, String message) {
    super(message);
    // The parameters list the host first, then the message, which also becomes the exception's own
    // message.
    this.setParams(new String[] { host, message });
  }

  public SecurityScanServerTestException(String host, String message, Throwable cause) {
    super(message, cause);
    this.setParams(new String[] { host, message });
  }
}
