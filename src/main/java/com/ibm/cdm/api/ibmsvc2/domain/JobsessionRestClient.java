/*
 * Fetches a remote path as a Jackson JsonNode through the inherited getRemote, passing the session
 * id from the injected SecurityHelper.
 */
package com.ibm.cdm.api.ibmsvc2.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.syncsort.dp.xsb.restclient.RestClient;
import com.syncsort.dp.xsb.service.commons.security.SecurityHelper;

import org.springframework.beans.factory.annotation.Autowired;

public class JobsessionRestClient extends RestClient {
	@Autowired
	private SecurityHelper securityHelper;
	
    public JsonNode getByPath(String path) {
			// The session id is read on every call, so each request carries the current caller's
			// session.
			String clientSessionId = securityHelper.getSessionId();
			return (JsonNode)getRemote(path, JsonNode.class, clientSessionId);
    }

	public SecurityHelper getSecurityHelper() {
		return securityHelper;
	}

	public void setSecurityHelper(SecurityHelper securityHelper) {
		this.securityHelper = securityHelper;
	}

}
