/*
 * Turns exceptions thrown by request handlers into HTTP error responses that carry a
 * ControllerErrorMessage built by the inherited helpers, choosing the status by exception type. A
 * missing record and the listed lookup failures map to 404, while connection, session, command,
 * parse, input and operation failures map to 400, and so do duplicate registrations. Among the
 * matching handlers, Spring picks the one whose declared exception type is closest to the thrown
 * one, so a listed subclass uses its own entry and not a broader handler.
 */
package com.ibm.cdm.api.ibmsvc2.controller;

import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2DoesNotExistException;
import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2DuplicateHostException;
import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2LoginException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2APINotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2AddMDiskToGroupException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2CircuitBreakerException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2ConnectionException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2ConnectionNeedRetryException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2DefaultSiteDoesNotExistException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2DependentVolumeNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2EmulatedConsistGroupNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2ExecCommandException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2HostCreateException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2HostDeleteException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2HostNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2HostVolumeMapNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2InterruptedException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2InvalidIdException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2InvalidInputException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2IoGroupNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2MDiskGroupNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2MDiskIncludeException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2MDiskNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2ObjectNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2OpenSessionException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2PartnershipNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2PortFcNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2PortIpNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2RecoveryPointNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2RemoveMDiskFromGroupException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2ResultParseException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2SafeguardedPolicyNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2SiteDoesNotExistException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VersionNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeCreateException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeDeleteException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeGroupNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeGroupPopulationNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeGroupSnapshotNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeHostMapCreateException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeHostMapDeleteException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeHostMapNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeResizeException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeSnapshotNotFoundException;
import com.syncsort.dp.xsb.api.commons.exception.ControllerErrorMessage;
import com.syncsort.dp.xsb.api.commons.exception.ControllerExceptionHandler;
import com.syncsort.dp.xsb.api.commons.exception.NoValidVersionCopyFound;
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

/**
 * With no basePackages or annotation selector, Spring applies these handlers to exceptions from
 * every controller in the application context.
 */
@ControllerAdvice
public class IBMSVC2ControllerExceptionHandler extends ControllerExceptionHandler {
	
	/**
	 * Catches the persistence layer's missing-record exception and its subclasses, unless a
	 * handler declares a closer type.
	 */
	@ExceptionHandler(XSBRecordDoesNotExistException.class)
	public HttpEntity<ControllerErrorMessage> handleNotFound(Exception ex, Locale locale) {
		// The parameter is a plain Exception with no getParams, so the message text itself is
		// passed as the only format argument.
		ControllerErrorMessage errMsg = buildErrMsg(ex, locale, new Object[] {ex.getMessage()});		
		// This method sets the NOT_FOUND status directly, while handleSpecificNotFound leaves
		// building the entity to the inherited helper.
		return new ResponseEntity<ControllerErrorMessage>(errMsg, HttpStatus.NOT_FOUND);
	}
	
	/**
	 * Every class in this list must be assignable to XSBException, the parameter type below;
	 * otherwise Spring cannot bind the thrown exception to that argument when it calls the
	 * handler.
	 */
	@ExceptionHandler({ IBMSVC2DoesNotExistException.class,
						IBMSVC2SiteDoesNotExistException.class, 
						IBMSVC2DefaultSiteDoesNotExistException.class,
						IBMSVC2APINotFoundException.class,
						IBMSVC2VersionNotFoundException.class,
						IBMSVC2VolumeNotFoundException.class,
						IBMSVC2RecoveryPointNotFoundException.class,
						IBMSVC2ObjectNotFoundException.class,
						IBMSVC2PortIpNotFoundException.class,
						IBMSVC2PortFcNotFoundException.class,
						IBMSVC2IoGroupNotFoundException.class,
						IBMSVC2HostVolumeMapNotFoundException.class,
						IBMSVC2VolumeHostMapNotFoundException.class,
						IBMSVC2DependentVolumeNotFoundException.class,
						IBMSVC2PartnershipNotFoundException.class,
						IBMSVC2HostNotFoundException.class,
						IBMSVC2MDiskNotFoundException.class,
						IBMSVC2MDiskGroupNotFoundException.class,
						IBMSVC2VolumeSnapshotNotFoundException.class,
						IBMSVC2VolumeGroupSnapshotNotFoundException.class,
						IBMSVC2VolumeGroupNotFoundException.class,
						IBMSVC2SafeguardedPolicyNotFoundException.class,
						IBMSVC2VolumeGroupPopulationNotFoundException.class,
						IBMSVC2EmulatedConsistGroupNotFoundException.class,
						NoValidVersionCopyFound.class })
	public HttpEntity<ControllerErrorMessage> handleSpecificNotFound(XSBException ex, Locale locale) {
		// The message arguments come from the exception's own params, so they are whatever values
		// were supplied where it was raised.
		return buildErrHttyEntity(HttpStatus.NOT_FOUND, ex, locale, ex.getParams());
	}
	
	
	/**
	 * Every type listed here gets 400, including the retry, circuit-breaker and interruption
	 * types. To give one a different status, move it to another handler's list, because Spring
	 * rejects a mapping that lists the same class under two handlers in one class.
	 */
	@ExceptionHandler({ XSBCommunicationException.class,
						IBMSVC2InvalidInputException.class,
						IBMSVC2LoginException.class,
						IBMSVC2ConnectionException.class,
						IBMSVC2ConnectionNeedRetryException.class,
						IBMSVC2OpenSessionException.class,
						IBMSVC2ExecCommandException.class,
						IBMSVC2ResultParseException.class,
						IBMSVC2VolumeCreateException.class,
						IBMSVC2HostCreateException.class,
						IBMSVC2VolumeDeleteException.class,
						IBMSVC2VolumeResizeException.class,
						IBMSVC2HostDeleteException.class,
						IBMSVC2AddMDiskToGroupException.class,
						IBMSVC2RemoveMDiskFromGroupException.class,
						IBMSVC2MDiskIncludeException.class,
						IBMSVC2VolumeHostMapCreateException.class,
						IBMSVC2VolumeHostMapDeleteException.class,
						IBMSVC2InvalidIdException.class,
						IBMSVC2CircuitBreakerException.class,
						IBMSVC2InterruptedException.class })
	public HttpEntity<ControllerErrorMessage> handleCommunication(XSBException ex, Locale locale) {
		// The body is built the same way as in the duplicate handler below; only the exception
		// list differs.
		ControllerErrorMessage errMsg = buildErrMsg(ex, locale,  ex.getParams());		
		return new ResponseEntity<ControllerErrorMessage>(errMsg, HttpStatus.BAD_REQUEST);
	}
		
	/**
	 * A duplicate host raised by the API layer and a duplicate record reported by the persistence
	 * layer both produce 400, with the exception's params as message arguments.
	 */
	@ExceptionHandler({ IBMSVC2DuplicateHostException.class, XSBDuplicateRecordException.class })
    public HttpEntity<ControllerErrorMessage> handleDuplicatedRegistration(XSBException ex, Locale locale) {
        ControllerErrorMessage errMsg = buildErrMsg(ex, locale,  ex.getParams());		
		return new ResponseEntity<ControllerErrorMessage>(errMsg, HttpStatus.BAD_REQUEST);
    }

}
