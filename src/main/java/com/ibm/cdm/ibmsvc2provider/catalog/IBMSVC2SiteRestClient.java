/*
 * Fetches site records with the caller's session id and turns each entry of the response's "sites"
 * array into a VersionCopySite carrying only its id and name.
 */
package com.ibm.cdm.ibmsvc2provider.catalog;

import com.fasterxml.jackson.databind.JsonNode;
import com.ibm.cdm.ibmsvc2provider.type.VersionCopySite;
import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.restclient.RestClient;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class IBMSVC2SiteRestClient extends RestClient
{
	@Autowired
    private EnumMessageSource logMessages;

    
	public List<VersionCopySite> getSites(String clientSessionId) {
		
		JsonNode siteNodes = getRemote("", JsonNode.class, clientSessionId);
		List<VersionCopySite> sites = new ArrayList();
		// path returns a missing node rather than null, so an absent "sites" field gives an empty
		// list. get returns null, so an entry without id or name throws NullPointerException.
		for(JsonNode siteNode : siteNodes.path("sites")) {
			VersionCopySite site = new VersionCopySite();
			String id = siteNode.get("id").asText();
			String name = siteNode.get("name").asText();
			site.setId(id);
			site.setName(name);
			sites.add(site);
		}
		return sites;
	}
}
