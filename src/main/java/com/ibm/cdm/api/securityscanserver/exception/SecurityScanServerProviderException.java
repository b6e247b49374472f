/*
 * Exception for a security scan server provider failure, built empty, from a message, or from a
 * message with its cause.
 */
package com.ibm.cdm.api.securityscanserver.exception;

import com.syncsort.dp.xsb.commons.XSBException;

public class SecurityScanServerProviderException extends XSBException {

  private static final long serialVersionUID = -5043281511200566655L;

  public SecurityScanServerProviderException() {
    super();
  }

  public SecurityScanServerProviderException(String message, Throwable cause) {
    super(message, cause);
    // With a cause present, the cause rather than the message is kept as the single parameter.
    super.setParams(new Object[] { cause });
  }

  public SecurityScanServerProviderException(String message) {
    super(message);
    // Without a cause, the message serves as both the exception message and its single parameter.
    super.setParams(new Object[] { message });
  }
}
