// Stand-in for the host server's framework (not part of this project's code): exception advice of
// the catalog REST controllers: unknown objects or types 404, bad filters, properties and
// unsupported actions 400, the rest as in ControllerExceptionHandler.
package com.syncsort.dp.xsb.api.endeavour.catalog.commons.controller;

import com.syncsort.dp.xsb.api.commons.exception.ControllerErrorMessage;
import com.syncsort.dp.xsb.api.commons.exception.ControllerExceptionHandler;
import com.syncsort.dp.xsb.api.endeavour.catalog.commons.exception.XSBEmptyResultException;
import com.syncsort.dp.xsb.commons.XSBException;
import com.syncsort.dp.xsb.commons.XSBInvalidFilterException;
import com.syncsort.dp.xsb.commons.XSBInvalidPropertyException;
import com.syncsort.dp.xsb.commons.XSBNotFoundException;
import com.syncsort.dp.xsb.commons.XSBNotSupportedException;

import java.util.Locale;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ExceptionHandler;

public class BaseCatalogControllerExceptionHandler extends ControllerExceptionHandler {

    @ExceptionHandler({ XSBNotFoundException.class, XSBEmptyResultException.class })
    public HttpEntity<ControllerErrorMessage> handleCatalogNotFound(XSBException ex, Locale locale) {
        return buildErrHttyEntity(HttpStatus.NOT_FOUND, ex, locale, ex.getParams());
    }

    @ExceptionHandler({ XSBInvalidFilterException.class, XSBInvalidPropertyException.class,
            XSBNotSupportedException.class })
    public HttpEntity<ControllerErrorMessage> handleCatalogBadRequest(XSBException ex, Locale locale) {
        return buildErrHttyEntity(HttpStatus.BAD_REQUEST, ex, locale, ex.getParams());
    }
}
