/*
 * Turns a catalog query into a response resource. toResource parses each associated-with href into
 * an IBMSVC2AssociatedArgs through parseAssocLink and maps each parsed argument back to its href.
 * For the SITE resource type it asks the provider catalog for the copy sites associated with those
 * arguments. It then hands the sites, the query links, that map, a new RestClient and the caller's
 * session id to the sites assembler. Any other resource type gets a resource that carries only the
 * query links.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2QueryParams;
import com.ibm.cdm.ibmsvc2provider.IBMSVC2ProviderCatalog;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2AssociatedArgs;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2AssociatedArgs.Type;
import com.ibm.cdm.ibmsvc2provider.type.VersionCopySite;
import com.syncsort.dp.xsb.api.commons.base.BaseQueryOptions;
import com.syncsort.dp.xsb.commons.XSBException;
import com.syncsort.dp.xsb.restclient.RestClient;
import com.syncsort.dp.xsb.service.commons.security.SecurityHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class NodeQueryResourceAssembler {

	@Autowired
    private NodeVersionCopySitesResourceAssembler versionCopySitesResourceAssembler;
	
	@Autowired
	private SecurityHelper securityHelper; 

	@Autowired
	private IBMSVC2ProviderCatalog ibmsvc2ProviderCatalog;
	
	private static final String IBMSVC2_API_PATH = "/api/ibmsvc2/";
	
	public NodeQueryResource toResource(IBMSVC2QueryParams queryParams, BaseQueryOptions queryOptions, Map<String, String> nodeSiteMap) {
		
		String[] assocLinks = queryParams.getAssociatedWith().toArray(new String[]{});
		
		Type resType = Type.getEnum(queryParams.getResourceType());
		// args stays parallel to assocLinks, so args[i] is always parsed from assocLinks[i]; a
		// malformed link aborts the whole call with the exception from parseAssocLink.
		IBMSVC2AssociatedArgs args[] = new IBMSVC2AssociatedArgs[assocLinks.length];
		// Keys are the parsed arguments and values are the exact hrefs the caller sent, so later
		// steps can recover the original link for a parsed argument.
		Map<IBMSVC2AssociatedArgs, String> associatedArgLinkMap = new HashMap<IBMSVC2AssociatedArgs, String>();
		
		if(assocLinks.length > 0) {
			for(int ii=0; ii<assocLinks.length; ii++) {
				args[ii] = parseAssocLink(assocLinks[ii]);

				associatedArgLinkMap.put(args[ii], assocLinks[ii]);
			}
		}
		
		// The same session id is used both for the provider catalog call and for the sites
		// assembler.
		String clientSessionId = securityHelper.getSessionId();
		
		NodeQueryResource resource = null;
		
		// The links are built once, before the branch, so the SITE result and the fallback
		// resource carry the same self and up links.
		NodeQueryResourceLinks links = new NodeQueryResourceLinks();
		links.buildLinks();
		
		if(resType == Type.SITE) {
			RestClient restClient = new RestClient();
			List<VersionCopySite> sites = ibmsvc2ProviderCatalog.getCopySitesAssociated( clientSessionId, args, nodeSiteMap);	
			resource = versionCopySitesResourceAssembler.toResource(sites.toArray(new VersionCopySite[]{}), links, queryOptions, associatedArgLinkMap, restClient, clientSessionId);
		}
		else {
			resource = new NodeQueryResource();
			resource.setLinks(links);
		}
		
		return resource;
	}
	
	/**
	 * Expects /api/ibmsvc2/, then one segment, then a type segment; a link without that prefix
	 * throws XSBException. The type segment selects one of three layouts, traced below.
	 */
	private IBMSVC2AssociatedArgs parseAssocLink(String link) {
		
		IBMSVC2AssociatedArgs obj = new IBMSVC2AssociatedArgs();
		int idx1, idx2;		
	
		idx1 = link.indexOf(IBMSVC2_API_PATH);
		
		if(idx1 == -1) {
			throw new XSBException("Wrong href link");
		}
		
		idx1 = idx1 + IBMSVC2_API_PATH.length();
		
		// skip the segment after the pattern; the next segment is the object type
		idx1 = link.indexOf('/', idx1) + 1;
		idx2 = link.indexOf('/', idx1);
		
		String type = link.substring(idx1, idx2);
		
		// Version layout, e.g. .../api/ibmsvc2/1/version/vol.7.3?x=y. The text up to '?' is
		// vol.7.3, which gives type vol (before the first dot), id 7 (between the first and last
		// dot) and session id 3 (after the last dot); an id with inner dots, such as a.b.c.d,
		// yields id b.c.
		if(type.equalsIgnoreCase("version")) {
			
			String versionId = null;
			
			idx1 = idx2 + 1;
			idx2 = link.indexOf('?', idx1);
			
			if(idx2 == -1) {
				versionId = link.substring(idx1);
			}
			else {
				versionId = link.substring(idx1, idx2);
			}
		
			idx1 = versionId.indexOf('.');
			idx2 = versionId.lastIndexOf('.');
			
			obj.setType(Type.getEnum(versionId.substring(0,idx1)));
			obj.setId(versionId.substring(idx1+1,idx2));
			obj.setSessionId(versionId.substring(idx2+1));
		}
		else if(link.contains("/version/latest")) {

			obj.setType(Type.getEnum(type));
			
			idx1 = idx2 + 1;
			idx2 = link.indexOf('/', idx1);
			
			String id = link.substring(idx1, idx2);				 
			
			obj.setId(id);
			obj.setSessionId("0");
		}
		else {
			
			// Plain layout, e.g. .../api/ibmsvc2/1/volume/5?x=y. The id is the last path segment
			// without its query (5), the type is the segment before it (volume), and the session
			// id is left null.
			idx1 = link.lastIndexOf('/');	// last position of /
			idx2 = link.lastIndexOf('?');	// last position of ?
			
			String objectId = null;
			
			if(idx2 == -1) {
				objectId = link.substring(idx1+1);
			}
			else {
				objectId = link.substring(idx1+1, idx2);
			}
			
			String linkWithoutId = link.substring(0, idx1);
			idx1 = linkWithoutId.lastIndexOf('/');	// last position of /
			
			String objType = linkWithoutId.substring(idx1+1,linkWithoutId.length());
			
			obj.setType(Type.getEnum(objType));
			obj.setId(objectId);
			obj.setSessionId(null);
		}
		
		return obj;
	}

}
