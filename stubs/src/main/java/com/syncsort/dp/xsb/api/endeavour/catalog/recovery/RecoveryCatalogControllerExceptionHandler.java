// Stand-in for the host server's framework (not part of this project's code): the exception advice of
// the "recovery" catalog REST API (declare it in that dispatcher's context).
package com.syncsort.dp.xsb.api.endeavour.catalog.recovery;

import com.syncsort.dp.xsb.api.endeavour.catalog.commons.controller.BaseCatalogControllerExceptionHandler;

import org.springframework.web.bind.annotation.ControllerAdvice;

@ControllerAdvice(assignableTypes = RecoveryCatalogController.class)
public class RecoveryCatalogControllerExceptionHandler extends BaseCatalogControllerExceptionHandler {
}
