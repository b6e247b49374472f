/*
 * Exception for a security scan server found in a policy, carrying a message and, in the
 * four-argument form, identifying names as parameters.
 */
package com.ibm.cdm.api.securityscanserver.exception;

import com.syncsort.dp.xsb.commons.XSBException;

public class SecurityScanServerExistsInPolicyException extends XSBException {
  private static final long serialVersionUID = 3842970461404116633L;

  public SecurityScanServerExistsInPolicyException() {
  }

  public SecurityScanServerExistsInPolicyException(String name, String policyName, String profileName,
      String reason) {
    super(reason);
    // The reason becomes the message but not a parameter; the parameters hold name, policy name
    // and profile name, in that order.
    super.setParams(new Object[] { name, policyName, profileName });
  }

  public SecurityScanServerExistsInPolicyException(String message) {
    super(message);
  }
}
