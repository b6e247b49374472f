/*
 * Filled by Jackson through @JsonProperty, as there are no setters; code is boxed, so a reply
 * without it gives null. The PATCH path of RestAPI yields no instance at all for an empty reply
 * body.
 */
package com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Generic reply of the calls that change something: a status code and a message.
 */
public class ResponseWithCodeAndMsg_200 {

	@JsonProperty("code")
	private Integer code = null;

	@JsonProperty("message")
	private String message = null;

	/**
	 * Get code
	 * 
	 * @return code
	 **/
	public Integer getCode() {
		return code;
	}

	/**
	 * Get message
	 * 
	 * @return message
	 **/
	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "code=" + code + ", message=" + message;
	}

}
