/*
 * Maps exceptions to HTTP error responses: missing-record exceptions become 404 and the listed
 * failure exceptions become 400. The advice carries no attributes, so Spring applies it to every
 * controller in the context, not only the security scan server one. Both handlers build the body
 * with the inherited buildErrMsg, passing the request locale and the message arguments, and leave
 * the rendering of the text to that method.
 */
package com.ibm.cdm.api.securityscanserver.controller;

import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerConnectException;
import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerDefaultSiteDoesNotExistException;
import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerDoesNotExistException;
import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerDuplicateHostException;
import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerExistsInPolicyException;
import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerExistsInSLAException;
import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerFactoryDoesNotExistException;
import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerInvalidNameException;
import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerInvalidTypeException;
import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerMissingParamsException;
import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerNoOsVolumeAppserverException;
import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerProviderException;
import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerSiteDoesNotExistException;
import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerTestException;
import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerUnknownHostException;
import com.ibm.cdm.api.securityscanserver.exception.SecurityServerDoesNotExistException;
import com.ibm.cdm.api.securityscanserver.exception.SecurityServerNotSupportedException;
import com.ibm.cdm.securityscanserverprovider.exception.SecurityServerExceptions;
import com.syncsort.dp.xsb.api.commons.exception.ControllerErrorMessage;
import com.syncsort.dp.xsb.api.commons.exception.ControllerExceptionHandler;
import com.syncsort.dp.xsb.commons.XSBCommunicationException;
import com.syncsort.dp.xsb.commons.XSBException;
import com.syncsort.dp.xsb.persistence.dao.XSBDuplicateRecordException;
import com.syncsort.dp.xsb.persistence.dao.XSBRecordDoesNotExistException;

import java.util.Locale;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;

@ControllerAdvice
public class SecurityScanServerExceptionHandler extends ControllerExceptionHandler {
	
	/**
	 * Each not-found exception is rendered with its own message as the single argument, and the
	 * response status is 404.
	 */
	@ExceptionHandler({ SecurityScanServerDefaultSiteDoesNotExistException.class,
		SecurityScanServerDoesNotExistException.class , SecurityScanServerSiteDoesNotExistException.class,
		SecurityScanServerFactoryDoesNotExistException.class,XSBRecordDoesNotExistException.class,
		SecurityServerDoesNotExistException .class
	})
	public HttpEntity<ControllerErrorMessage> handleNotFound(Exception ex, Locale locale) {
		ControllerErrorMessage errMsg = buildErrMsg(ex, locale, new Object[] { ex.getMessage() });
		return new ResponseEntity<ControllerErrorMessage>(errMsg, HttpStatus.NOT_FOUND);
	}
	
	/**
	 * This list includes the two association exceptions thrown by checkAssociatedPolicy, so
	 * deleting a server that a policy or SLA still names answers 400.
	 */
	@ExceptionHandler({ SecurityScanServerConnectException.class,SecurityScanServerTestException.class, 
		SecurityServerExceptions .class,SecurityScanServerExistsInPolicyException.class,
		SecurityScanServerExistsInSLAException.class,
		SecurityScanServerDuplicateHostException.class,
		SecurityScanServerMissingParamsException.class,
		SecurityScanServerProviderException.class,
		XSBCommunicationException.class,
		XSBDuplicateRecordException.class,
	    SecurityScanServerNoOsVolumeAppserverException.class,
		SecurityScanServerInvalidNameException.class,
		SecurityScanServerInvalidTypeException.class,
		SecurityScanServerProviderException.class,
		SecurityScanServerUnknownHostException.class,
		SecurityServerNotSupportedException.class})
	public HttpEntity<ControllerErrorMessage> handleBadRequest (XSBException ex, Locale locale) {
		// The parameter is typed XSBException, so every class listed above must be an XSBException
		// for Spring to pass it in. The exception's own params fill the message here, not its
		// text.
		ControllerErrorMessage errMsg = buildErrMsg(ex, locale, ex.getParams());
		return new ResponseEntity<ControllerErrorMessage>(errMsg, HttpStatus.BAD_REQUEST);
	}
}
