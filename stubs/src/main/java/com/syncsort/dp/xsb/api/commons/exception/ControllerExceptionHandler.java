// Stand-in for the host server's framework (not part of this project's code): base of the
// controllers' exception advices: builds the error message body and answers the host exceptions
// that a subclass does not map itself.
package com.syncsort.dp.xsb.api.commons.exception;

import com.syncsort.dp.xsb.commons.XSBException;
import com.syncsort.dp.xsb.service.commons.XSBAuthorizationException;

import java.text.MessageFormat;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;

public class ControllerExceptionHandler {

    private static final Logger logger = LoggerFactory.getLogger(ControllerExceptionHandler.class);

    /**
     * The description is the exception's message, with {n} placeholders filled from params; with
     * no message, the params are listed, or the class name is used.
     */
    protected ControllerErrorMessage buildErrMsg(Exception ex, Locale locale, Object[] params) {
        String message = ex.getMessage();
        if (message != null && params != null && params.length > 0 && message.contains("{")) {
            try {
                MessageFormat format = new MessageFormat(message, locale == null ? Locale.getDefault() : locale);
                message = format.format(params);
            } catch (IllegalArgumentException e) {
                // not a pattern: keep the message as it is
            }
        }
        if (message == null || message.isEmpty()) {
            if (params != null && params.length > 0) {
                StringBuilder sb = new StringBuilder(ex.getClass().getSimpleName()).append(':');
                for (Object p : params) {
                    sb.append(' ').append(p);
                }
                message = sb.toString();
            } else {
                message = ex.getClass().getSimpleName();
            }
        }
        return new ControllerErrorMessage(ex.getClass().getSimpleName(), message);
    }

    protected HttpEntity<ControllerErrorMessage> buildErrHttyEntity(HttpStatus status, Exception ex, Locale locale,
            Object[] params) {
        return new ResponseEntity<ControllerErrorMessage>(buildErrMsg(ex, locale, params), status);
    }

    @ExceptionHandler(XSBResourceNotFound.class)
    public HttpEntity<ControllerErrorMessage> handleResourceNotFound(XSBException ex, Locale locale) {
        return buildErrHttyEntity(HttpStatus.NOT_FOUND, ex, locale, ex.getParams());
    }

    @ExceptionHandler(XSBProviderCannotBeDeregisteredInUseException.class)
    public HttpEntity<ControllerErrorMessage> handleInUse(XSBException ex, Locale locale) {
        return buildErrHttyEntity(HttpStatus.BAD_REQUEST, ex, locale, ex.getParams());
    }

    @ExceptionHandler(XSBAuthorizationException.class)
    public HttpEntity<ControllerErrorMessage> handleAuthorization(Exception ex, Locale locale) {
        return buildErrHttyEntity(HttpStatus.FORBIDDEN, ex, locale, null);
    }

    /** Any other host exception: 500 with its message. */
    @ExceptionHandler(XSBException.class)
    public HttpEntity<ControllerErrorMessage> handleXSBException(XSBException ex, Locale locale) {
        logger.error("Request failed", ex);
        return buildErrHttyEntity(HttpStatus.INTERNAL_SERVER_ERROR, ex, locale, ex.getParams());
    }
}
