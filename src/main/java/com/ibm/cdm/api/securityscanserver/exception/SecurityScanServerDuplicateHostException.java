/*
 * Exception for a duplicate security scan server host, built from a message, a type and reason
 * pair, or a reason with its cause.
 */
package com.ibm.cdm.api.securityscanserver.exception;

import com.syncsort.dp.xsb.commons.XSBException;

public class SecurityScanServerDuplicateHostException extends XSBException {
  private static final long serialVersionUID = 3365209730324285162L;

  public SecurityScanServerDuplicateHostException(String message) {
    super(message);
  }

  public SecurityScanServerDuplicateHostException(String type, String reason) {
    super(reason);
    // Parameters are ordered type then reason, and the reason is also the message; the other two
    // constructors set no parameters.
    this.setParams(new String[] { type, reason });
  }

  public SecurityScanServerDuplicateHostException(String reason, Throwable cause) {
    super(reason, cause);
  }
}
