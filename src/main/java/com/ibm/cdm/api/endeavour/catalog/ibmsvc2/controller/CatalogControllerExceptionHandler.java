/*
 * Registers the exception handling inherited from BaseCatalogControllerExceptionHandler as
 * controller advice, adding no handlers of its own.
 */
package com.ibm.cdm.api.endeavour.catalog.ibmsvc2.controller;

import com.syncsort.dp.xsb.api.endeavour.catalog.commons.controller.BaseCatalogControllerExceptionHandler;

import org.springframework.web.bind.annotation.ControllerAdvice;

@ControllerAdvice
public class CatalogControllerExceptionHandler extends BaseCatalogControllerExceptionHandler {

}
