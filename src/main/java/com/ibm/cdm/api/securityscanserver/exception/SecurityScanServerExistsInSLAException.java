/*
 * Exception for a security scan server found in an SLA, carrying a message and, in the
 * three-argument form, two names as parameters.
 */
package com.ibm.cdm.api.securityscanserver.exception;

import com.syncsort.dp.xsb.commons.XSBException;

public class SecurityScanServerExistsInSLAException extends XSBException {
  private static final long serialVersionUID = 3842970461404116633L;

  public SecurityScanServerExistsInSLAException() {
  }

  public SecurityScanServerExistsInSLAException(String name, String profileName, String reason) {
    super(reason);
    // The parameters hold name then profile name; the reason is passed only as the message.
    super.setParams(new Object[] { name, profileName });
  }

  public SecurityScanServerExistsInSLAException(String message) {
    super(message);
  }
}
