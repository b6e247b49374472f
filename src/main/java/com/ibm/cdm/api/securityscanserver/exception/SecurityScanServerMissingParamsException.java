/*
 * Exception for missing security scan server parameters, built empty, from a message, or from a
 * message with its cause.
 */
package com.ibm.cdm.api.securityscanserver.exception;

import com.syncsort.dp.xsb.commons.XSBException;

public class SecurityScanServerMissingParamsException extends XSBException {

  private static final long serialVersionUID = 5559095481695746809L;

  public SecurityScanServerMissingParamsException() {
    super();
    }

  public SecurityScanServerMissingParamsException(String message, Throwable cause) {
    super(message, cause);
    // The message is passed up and also kept as the only parameter.
    super.setParams(new Object[] { message });
    }

  public SecurityScanServerMissingParamsException(String message) {
    // The message is attached only as the sole parameter, since the superclass is built with its
    // no-argument constructor.
    super.setParams(new Object[] { message });
    }

  }
