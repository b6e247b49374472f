/*
 * Static helpers for controllers: one serializes an object to JSON with a given mapper, and one
 * reads the optional safeguarded query parameter as a three-state Boolean.
 */
package com.ibm.cdm.api.ibmsvc2.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.syncsort.dp.xsb.api.commons.base.BaseQueryOptions;
import com.syncsort.dp.xsb.commons.XSBException;

public class IBMSVC2Util {

	public static final String jsonToString(ObjectMapper mapper, Object value){
		try {
			return mapper.writeValueAsString(value);
		} catch (Exception e) {
			// Any serialization failure surfaces as an XSBException with an empty message and the
			// original exception as its cause.
			throw new XSBException("", e);
		}		
	}
	
	public static Boolean getSafeguardedParam(BaseQueryOptions queryOptions) {
		if (queryOptions.getNonPaginationParams() == null) {
			return null;
		}
		
		Object sgParam = queryOptions.getNonPaginationParams().get("safeguarded");
		if (sgParam == null) {
			return null;
		}
		
        // The parameter may arrive either as a Boolean or as a String
		if (sgParam instanceof Boolean) {
			return (Boolean)sgParam;
		}
		
		if (sgParam instanceof String) {
			String strParam = (String)sgParam;
			if ("true".equalsIgnoreCase(strParam)) {
				return true;
			}
			
			if ("false".equalsIgnoreCase(strParam)) {
				return false;
			}
		}
		
		// An unrecognized value gives the same null as a missing parameter: "TRUE" gives true, but
		// "yes" or an Integer 1 give null.
		return null;
	}
}
