/*
 * Builds the hypermedia links for one security scan server from the controller's base URL. These
 * are self, up, an optional site link, a usedby link into the association API, and edit and delete
 * links only when the permission flags allow them.
 */
package com.ibm.cdm.api.securityscanserver.resource;

import com.ibm.cdm.api.securityscanserver.controller.SecurityScanServerController;
import com.syncsort.dp.xsb.api.commons.base.BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;
import org.springframework.web.util.UriComponentsBuilder;

public class SecurityScanServerResourceLinks extends BaseResourceLinks {
	private Link site;
	private Link usedby;
	
	public Link getSite() {
		return site;
	}
	
	public void setSite(Link site) {
		this.site = site;
	}
	
	public Link getUsedby() {
		return usedby;
	}
	
	public void setUsedby(Link usedby) {
		this.usedby = usedby;
	}

	void buildLinks(String serverId, String siteId, String siteName, boolean editPermission, boolean deletePermission){ 
		ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(SecurityScanServerController.class);
		Link self = controllerLink.slash(serverId).withSelfRel();
		Link up = controllerLink.withRel("up");
		
		if (siteId != null) {
			String upHref = up.getHref();
			// Trim off the last path segment
			String parentHref = upHref.substring(0, upHref.lastIndexOf('/'));
			// Trim off one more path segment and append "site" and the site id instead
			Link site = new Link(parentHref.substring(0, parentHref.lastIndexOf('/')) + "/site/" + siteId, "related");

			if (siteName != null) {
				site = site.withTitle(siteName);
			}

			setSite(site);
		}
		
		// Keeps the controller URL's scheme, host and port but replaces its whole path with the
		// association endpoint before the server id is expanded into it.
		UriComponentsBuilder ucb = UriComponentsBuilder.fromUri(controllerLink.toUri());
		ucb.replacePath("api/endeavour/association/resource/securityscanserver");

		String usedbyHref = ucb.path("/{serverId}?action=listUsingResources").buildAndExpand(serverId).toString();
		Link usedbyLink = new Link(usedbyHref, "related");

		setSelf(self);
		setUp(up);
		
		if (editPermission) {
			Link edit = controllerLink.slash(serverId).withRel("edit");
			setEdit(edit);
		}
		
		if (deletePermission) {
			Link delete = controllerLink.slash(serverId).withRel("delete");
			setDelete(delete);
		}
		
		setUsedby(usedbyLink);
	}
}
