/*
 * For every data binder Spring creates for controller requests, sets the injected validator and
 * registers property editors for the query option types Embed, Filters and Sorters.
 */
package com.ibm.cdm.api.ibmsvc2.controller;

import com.syncsort.dp.xsb.api.commons.base.CommonPropertyEditor;
import com.syncsort.dp.xsb.api.commons.base.Embed;
import com.syncsort.dp.xsb.api.commons.base.Filters;
import com.syncsort.dp.xsb.api.commons.base.Sorters;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.Validator;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.InitBinder;

@ControllerAdvice
public class IBMSVC2ControllerValidator {
	
	@Autowired
	Validator validator;

	@InitBinder
    public void initBinder(final WebDataBinder binder) {
		// Replaces any validator already on the binder. Spring rejects it when the binder has a
		// target type the validator does not support.
		binder.setValidator(validator);
		binder.registerCustomEditor(Embed.class, new CommonPropertyEditor(Embed.class));
		binder.registerCustomEditor(Filters.class, new CommonPropertyEditor(Filters.class));
		binder.registerCustomEditor(Sorters.class, new CommonPropertyEditor(Sorters.class));
    }
}
