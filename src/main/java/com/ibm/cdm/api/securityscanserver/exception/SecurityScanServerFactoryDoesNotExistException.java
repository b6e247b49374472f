/*
 * Exception for a missing security scan server factory, built from a reason, a cause, or both,
 * with no parameters set.
 */
package com.ibm.cdm.api.securityscanserver.exception;

import com.syncsort.dp.xsb.commons.XSBException;

public class SecurityScanServerFactoryDoesNotExistException extends XSBException
{
  private static final long serialVersionUID = 2307538833752476376L;

  public SecurityScanServerFactoryDoesNotExistException(String reason)
  {
    super(reason);
  }

  public SecurityScanServerFactoryDoesNotExistException(Throwable cause)
  {
    // Borrows the cause's message for this exception, so passing a null cause throws
    // NullPointerException.
    super(cause.getMessage(), cause);
  }
  
  public SecurityScanServerFactoryDoesNotExistException(String msg, Throwable cause)
  {
    super(msg,cause);
  }
}
