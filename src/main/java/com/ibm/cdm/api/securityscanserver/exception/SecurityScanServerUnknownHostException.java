/*
 * Exception for an unknown security scan server host, built from a message, a type and reason
 * pair, or a reason with its cause.
 */
package com.ibm.cdm.api.securityscanserver.exception;

import com.syncsort.dp.xsb.commons.XSBException;

public class SecurityScanServerUnknownHostException extends XSBException {
  private static final long serialVersionUID = -2888613991243724918L;

  public SecurityScanServerUnknownHostException(String message) {
    super(message);
  }

  public SecurityScanServerUnknownHostException(String type, String reason) {
    super(reason);
    // The parameters are ordered type then reason; only this constructor sets parameters.
    this.setParams(new String[] { type, reason });
  }

  public SecurityScanServerUnknownHostException(String reason, Throwable cause) {
    super(reason, cause);
  }
}
