/*
 * Checked exception carrying a message and, in one constructor, a wrapped cause.
 */
package com.ibm.cdm.securityscanserverprovider.exception;

public class SecurityServerExceptions  extends Exception{
	
	public SecurityServerExceptions(final String msg, final Throwable err) {
	      super("SecurityScanServerException : " + msg, err); 
			}
	
	  /**
	   * Unlike the two-argument constructor, adds no prefix to the message.
	   */
	  public SecurityServerExceptions(String string) {
		super(string);
	}
}
