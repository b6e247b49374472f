/*
 * Builds the link set for one host: self, up to the host collection, a related link to the host's
 * volume maps, and the site link kept by the base class.
 */
package com.ibm.cdm.api.ibmsvc2.resource.host;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class HostResourceLinks extends IBMSVC2BaseResourceLinks
{
	private static final String HOST = "host";
	private static final String HOSTVOLUMEMAP = "hostvolumemap";

	private Link hostvolumemaps;

	public HostResourceLinks(final String ibmsvc2Id)
	{
		super(ibmsvc2Id);
	}
	public Link getHostvolumemaps()
	{
		return hostvolumemaps;
	}
	public void setHostvolumemaps(Link hostvolumemaps)
	{
		this.hostvolumemaps=hostvolumemaps;
	}
    /**
     * Example: with ibmsvc2Id 7 and id 3, self is <controller>/7/host/3, up is <controller>/7/host
     * and related is <controller>/7/host/3/hostvolumemap. ControllerLinkBuilder.linkTo supplies
     * the controller's base path.
     */
    void buildLinks(final String ibmsvc2Id, final String id, final String siteId, final String siteTitle)
    {
        final ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);
        final Link self = controllerLink.slash(ibmsvc2Id).slash(HOST).slash(id).withSelfRel();
        final Link up = controllerLink.slash(ibmsvc2Id).slash(HOST).withRel("up");
        Link hostVolumeMapLink =	controllerLink.slash(ibmsvc2Id).slash(HOST).slash(id).slash(HOSTVOLUMEMAP).withRel("related");
        // The site link is passed to the base class, using the site id and title that the
        // assembler supplies.
        setSiteLink(siteId, siteTitle);
        setSelf(self);
        setUp(up);
        setHostvolumemaps(hostVolumeMapLink);
    }
}
