/*
 * Turns one SecurityScanServer into a SecurityScanServerResource for the current request.
 * toResource first rewrites the server's user, OS user and OS key hrefs in place through
 * convertLinks. It then wraps the server, sets its RBAC path and builds its links, asking the
 * injected Authorize twice whether edit and delete links are added. getUrlPath supplies the path
 * part that convertLinks hands to HttpUtil.buildUrl together with the request.
 */
package com.ibm.cdm.api.securityscanserver.resource;

import com.ibm.cdm.api.securityscanserver.domain.SecurityScanServer;
import com.ibm.cdm.api.securityscanserver.rbac.Authorize;
import com.ibm.cdm.api.securityscanserver.rbac.Path;
import com.ibm.cdm.api.securityscanserver.rbac.Permission;
import com.syncsort.dp.xsb.restclient.util.HttpUtil;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class SecurityScanServerResourceAssembler {
	private static final Logger logger = LoggerFactory.getLogger(SecurityScanServerResourceAssembler.class);
	@Autowired
	Authorize authorize;

	private static final String HTTP_PROTOCOL = "http://";
	private static final String HTTPS_PROTOCOL = "https://";

	/**
	 * The server's siteId must be a decimal number string, since Long.valueOf and Long.parseLong
	 * throw NumberFormatException on null or non-numeric text. The server passed in is changed in
	 * place and stored in the resource by reference.
	 */
	public SecurityScanServerResource toResource(SecurityScanServer securityScanServer, HttpServletRequest request){
		SecurityScanServerResource resource = new SecurityScanServerResource();

		convertLinks(securityScanServer, request);

		resource.setSecurityScanServer(securityScanServer);
		resource.setRbacPath(Path.getSecurityScanServerPath(Long.valueOf(securityScanServer.getSiteId()), securityScanServer.getId()));
		SecurityScanServerResourceLinks links = new SecurityScanServerResourceLinks();
		// Permission.UPDATE decides the edit link and Permission.DEREGISTER decides the delete
		// link, each checked for this server within its site.
		links.buildLinks(securityScanServer.getId(), securityScanServer.getSiteId(), securityScanServer.getSiteName(),
				authorize.hasPermission(Permission.UPDATE, Long.parseLong(securityScanServer.getSiteId()), securityScanServer.getId()),
				authorize.hasPermission(Permission.DEREGISTER, Long.parseLong(securityScanServer.getSiteId()), securityScanServer.getId()));
		resource.setLinks(links);
		return resource;
	}

	/**
	 * Each of the three linked objects is handled the same way. It is skipped when the object or
	 * its href is null or empty. Otherwise its path is rebuilt against the request, and the href
	 * is replaced and logged only when the result differs.
	 */
	private void convertLinks(SecurityScanServer securityScanServer, HttpServletRequest request) {
		// check if any link is not the same prefix as the current request
		// and fix it
		if(securityScanServer.getUser() != null && 
				securityScanServer.getUser().getHref() != null &&
				!securityScanServer.getUser().getHref().isEmpty()) {
			String urlPath = getUrlPath(securityScanServer.getUser().getHref());
			String href = HttpUtil.buildUrl(request, urlPath);
			if(!href.equals(securityScanServer.getUser().getHref())) {
				logger.info("Fixed user link in security scanner: " + securityScanServer.getUser().getHref() + " ==> " + href);
				securityScanServer.getUser().setHref(href);
			}
		}
		if(securityScanServer.getOsuser() != null && 
				securityScanServer.getOsuser().getHref() != null &&
				!securityScanServer.getOsuser().getHref().isEmpty()) {
			String urlPath = getUrlPath(securityScanServer.getOsuser().getHref());
			String href = HttpUtil.buildUrl(request, urlPath);
			if(!href.equals(securityScanServer.getOsuser().getHref())) {
				logger.info("Fixed OS user link in security scanner: " + securityScanServer.getOsuser().getHref() + " ==> " + href);
				securityScanServer.getOsuser().setHref(href);
			}
		}
		if(securityScanServer.getOskey() != null && 
				securityScanServer.getOskey().getHref() != null &&
				!securityScanServer.getOskey().getHref().isEmpty()) {
			String urlPath = getUrlPath(securityScanServer.getOskey().getHref());
			String href = HttpUtil.buildUrl(request, urlPath);
			if(!href.equals(securityScanServer.getOskey().getHref())) {
				logger.info("Fixed OS key link in security scanner: " + securityScanServer.getOskey().getHref() + " ==> " + href);
				securityScanServer.getOskey().setHref(href);
			}
		}
	}

	/**
	 *
	 * @param href type: String, base URL + URL path concatenated together
	 * @return type: String, URL path, return "one level down" from href
	 * Example: 
	 *   href:          https://127.0.0.1/asset/activitygroup/id/info
	 *   urlPath: asset/activitygroup/id/info
	 */
	private String getUrlPath(String href){
		String result = href;
		if (href != null && !href.isEmpty()){
			// check for and process any http protocol prefix "http://"
			if (href.length() >= HTTP_PROTOCOL.length() + 1 && HTTP_PROTOCOL.equalsIgnoreCase(href.substring(0, HTTP_PROTOCOL.length()))){
				int index = href.indexOf('/', HTTP_PROTOCOL.length()); // skip the 'http://' portion
				if (index > 0){
					result = href.substring(index + 1);
				}
			// check for and process any https protocol prefix "https://"
			} else if (href.length() >= HTTPS_PROTOCOL.length() + 1 && HTTPS_PROTOCOL.equalsIgnoreCase(href.substring(0, HTTPS_PROTOCOL.length()))){
				int index = href.indexOf('/', HTTPS_PROTOCOL.length()); // skip the 'https://' portion
				if (index > 0){
					result = href.substring(index + 1);
				}
			}
		}
		return result;
	}
}
