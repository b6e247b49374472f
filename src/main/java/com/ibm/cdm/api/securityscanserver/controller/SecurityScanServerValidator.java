/*
 * Registers, for the controllers this advice covers, the injected Validator and one
 * CommonPropertyEditor per query type, so that request strings become Embed, Filters, Sorters and
 * JsonFilters values before handler methods receive them.
 */
package com.ibm.cdm.api.securityscanserver.controller;

import com.syncsort.dp.xsb.api.commons.base.CommonPropertyEditor;
import com.syncsort.dp.xsb.api.commons.base.Embed;
import com.syncsort.dp.xsb.api.commons.base.Filters;
import com.syncsort.dp.xsb.api.commons.base.JsonFilters;
import com.syncsort.dp.xsb.api.commons.base.Sorters;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.Validator;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.InitBinder;

/**
 * Validator - checks the query and url variables for correctness
 */
@ControllerAdvice
public class SecurityScanServerValidator {
	
	/**
	 * Injected by Spring and handed to every binder, so constraint annotations on bound objects
	 * are checked through this one instance.
	 */
	@Autowired
	Validator validator;

	/**
	 * Called each time Spring creates a WebDataBinder for a request, so these registrations are
	 * repeated for every binding.
	 */
	@InitBinder
	public void initBinder(WebDataBinder binder) {
		binder.setValidator(validator);
		// Each editor is built with its target class, so one editor class serves all four query
		// types.
		binder.registerCustomEditor(Embed.class, new CommonPropertyEditor(Embed.class));
		binder.registerCustomEditor(Filters.class, new CommonPropertyEditor(Filters.class));
		binder.registerCustomEditor(Sorters.class, new CommonPropertyEditor(Sorters.class));
		binder.registerCustomEditor(JsonFilters.class, new CommonPropertyEditor(JsonFilters.class));
	}
}
