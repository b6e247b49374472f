/*
 * Turns a provider copy site into a site resource with a description, id, name, a score taken from
 * the site's percentage of objects, and site links. The second toResource also lists the requested
 * associated objects that the site lacks. For each parsed argument the site does not hold, it
 * records the type, the original href and a display name fetched from that href with the caller's
 * session id. Name lookups go through findResourceName, which only contacts hosts that isLocalLink
 * accepts.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.fasterxml.jackson.databind.JsonNode;
import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2CatalogController;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2AssociatedArgs;
import com.ibm.cdm.ibmsvc2provider.type.VersionCopySite;
import com.syncsort.dp.xsb.restclient.RestClient;
import com.syncsort.dp.xsb.restclient.util.HttpUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class NodeVersionCopySiteResourceAssembler {

	private static final Logger logger = LoggerFactory.getLogger(NodeVersionCopySiteResourceAssembler.class);	

	public NodeVersionCopySiteResource toResource(VersionCopySite site) {				

		NodeVersionCopySiteResource resource = new NodeVersionCopySiteResource();
		resource.setDescription(site.getDescription());
		resource.setId(String.valueOf(site.getId()));
		resource.setName(site.getName());
		resource.setScore(site.getPercentObjs());
		
		NodeVersionCopySiteResourceLinks links = new NodeVersionCopySiteResourceLinks();
		links.buildLinks(resource.getId());

		resource.setLinks(links);

		return resource;
	}

	public NodeVersionCopySiteResource toResource(VersionCopySite site, Map<IBMSVC2AssociatedArgs, String> associatedArgLinkMap, RestClient restClient, String sessionID) {

		NodeVersionCopySiteResource resource = new NodeVersionCopySiteResource();
		resource.setDescription(site.getDescription());
		resource.setId(String.valueOf(site.getId()));
		resource.setName(site.getName());
		resource.setScore(site.getPercentObjs());

		List<NodeVersionCopySiteResource.MissingResource> missingResources = new ArrayList<>();

		NodeVersionCopySiteResource.AdditionalInfo additionalInfo  = new NodeVersionCopySiteResource.AdditionalInfo();
		
		// Iterates a HashMap's keys, so missing resources appear in hash order rather than in the
		// order the caller listed the links. An empty map gives an empty list, which is still
		// attached.
		for (IBMSVC2AssociatedArgs associatedArg: associatedArgLinkMap.keySet()) {
			if(site.getAssociateArgsInSite().contains(associatedArg))
				continue;
			
			NodeVersionCopySiteResource.MissingResource missingResource = new NodeVersionCopySiteResource.MissingResource();
			missingResource.setResourceType(associatedArg.getType().toString());
			missingResource.setUrl(associatedArgLinkMap.get(associatedArg));
			// Passes an empty default, so a skipped or failed lookup leaves the name as an empty
			// string.
			missingResource.setName(findResourceName(missingResource.getUrl(),"",restClient,sessionID));
							
			missingResources.add(missingResource);
		}
		
				
		additionalInfo.setMissingResources(missingResources);
		resource.setAdditionalInfo(additionalInfo);

		
		NodeVersionCopySiteResourceLinks links = new NodeVersionCopySiteResourceLinks();
		links.buildLinks(resource.getId());

		resource.setLinks(links);
		return resource;
	}
	
	/**
	 * Returns defaultName for a non-local link, a failed request, or a response with a missing, non-text
	 * or empty "name". Errors are logged and not thrown.
	 */
	private static String findResourceName(String selfUrl, String defaultName, RestClient restClient, String sessionID) {
		
		if(!isLocalLink(selfUrl)) {
			logger.warn("Link does not refer to this server, url: " + selfUrl);
			return defaultName;
		}
		
		try {
			// The href is switched by HttpUtil.replaceHttpsWithHttp before the request, and the
			// response is read as a JSON tree.
			JsonNode node = (JsonNode) restClient.getRemoteWithHref(HttpUtil.replaceHttpsWithHttp(selfUrl), JsonNode.class, sessionID);
			
			// path returns a missing node instead of null for an absent field, and textValue is
			// null for a missing or non-text node; the check below turns that null into the
			// default.
			String name = node.path("name").textValue();
			
			if(name == null || name.isEmpty()) {
				return defaultName;
			}
			else {
				return name;
			}
		}
		catch(Exception e) {
			logger.error("Problem in finding name, url: " + selfUrl, e);
		}
		
		return defaultName;
	}
	
	private static boolean isLocalLink(String url) {
		if(url == null) {
			return false;
		}
		try {
			URI target = new URI(url);
			URI local = ControllerLinkBuilder.linkTo(IBMSVC2CatalogController.class).toUri();
			return target.getHost() != null
					&& target.getHost().equalsIgnoreCase(local.getHost())
					&& target.getPort() == local.getPort();
		}
		catch(URISyntaxException e) {
			return false;
		}
	}
}
