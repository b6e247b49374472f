/*
 * Holds the hypermedia links of one storage system resource and fills them from its id, site and
 * permissions. buildLinks serves the registration view and sets self, up, optional update and
 * delete, one related link per sub-collection, a site link and a usedby link. buildCatalogLinks
 * serves the catalog view and sets a smaller group of links that carry the caller's request
 * parameters. Both derive their hrefs from the IBMSVC2Controller base link, so changing that
 * controller's mapping moves all of them.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.syncsort.dp.xsb.api.commons.base.BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;
import org.springframework.web.util.UriComponentsBuilder;

public class IBMSVC2ResourceLinks extends BaseResourceLinks {
    private Link hosts;    
    private Link mdisks;  
    private Link mdiskgroups;
    private Link volumes;
    private Link volumegroups;
    private Link volumesnapshots;
    private Link volumegroupsnapshots;
    private Link emulatedconsistgroups;
    /**
     * Stays null on a new instance unless a build method receives a non-null site id or setSite is
     * called.
     */
    private Link site;
    /**
     * Set only by buildLinks or setUsedby, and it points at the association endpoint rather than
     * at this controller.
     */
    private Link usedby;
    
    /**
     * Path segments appended after the system id, each naming a sub-collection, so the volumes
     * href has the form base/id/volume.
     */
    private static final String HOST = "host";
    private static final String MDISK = "mdisk";
    private static final String MDISKGROUP = "mdiskgroup";
    private static final String VOLUME = "volume";
    private static final String VOLUMEGROUP = "volumegroup";
    private static final String VOLUMESNAPSHOT = "volumesnapshot";
    private static final String VOLUMEGROUPSNAPSHOT = "volumegroupsnapshot";
    private static final String EMULATEDCONSISTGROUP = "emulatedconsistgroup";

    public Link getHosts() {
        return hosts;
    }

    public void setHosts(Link hosts) {
        this.hosts = hosts;
    }

    public Link getMdisks() {
        return mdisks;
    }

    public void setMdisks(Link mdisks) {
        this.mdisks = mdisks;
    }
    
    public Link getMdiskgroups() {
        return mdiskgroups;
    }
    
    public Link getVolumes() {
        return volumes;
    }

    public void setVolumes(Link volumes) {
        this.volumes = volumes;
    }
    public Link getVolumegroups() {
        return volumegroups;
    }

    public void setVolumegroups(Link volumegroups) {
        this.volumegroups = volumegroups;
    }

    public void setMdiskgroups(Link mdiskgroups) {
        this.mdiskgroups = mdiskgroups;
    }

    public Link getVolumesnapshots() {
        return volumesnapshots;
    }

    public void setVolumesnapshots(Link volumesnapshots) {
        this.volumesnapshots = volumesnapshots;
    }

    public Link getVolumegroupsnapshots() {
        return volumegroupsnapshots;
    }

    public void setVolumegroupsnapshots(Link volumegroupsnapshots) {
        this.volumegroupsnapshots = volumegroupsnapshots;
    }

    public Link getEmulatedconsistgroups() {
        return emulatedconsistgroups;
    }

    public void setEmulatedconsistgroups(Link emulatedconsistgroups) {
        this.emulatedconsistgroups = emulatedconsistgroups;
    }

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


	/**
	 * Builds the full link set for a registered system. The two flags gate the update and delete
	 * links, which this method otherwise leaves as they were.
	 */
	void buildLinks(String ibmSvc2Id, String siteId, String siteTitle, boolean editPermission, boolean deletePermission) {
        // The same base builder is reused for every link; each slash call returns a new builder,
        // so one link's path does not leak into the next.
        ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);

        Link self = controllerLink
                .slash(ibmSvc2Id).withSelfRel();
        
        Link up = controllerLink
                .withRel("up");

        Link hostsLink = controllerLink
                .slash(ibmSvc2Id)
                .slash(HOST).withRel("related");
        
        Link mdisksLink = controllerLink
                .slash(ibmSvc2Id)
                .slash(MDISK).withRel("related");
        
        Link mdiskgroupsLink = controllerLink
                .slash(ibmSvc2Id)
                .slash(MDISKGROUP).withRel("related");
        
        Link volumesLink = controllerLink
                .slash(ibmSvc2Id)
                .slash(VOLUME).withRel("related");
        
        Link volumegroupsLink = controllerLink
                .slash(ibmSvc2Id)
                .slash(VOLUMEGROUP).withRel("related");
                
        Link volumesnapshotsLink = controllerLink
                .slash(ibmSvc2Id)
                .slash(VOLUMESNAPSHOT).withRel("related");

        Link volumegroupsnapshotsLink = controllerLink
                .slash(ibmSvc2Id)
                .slash(VOLUMEGROUPSNAPSHOT).withRel("related");
        
        Link emulatedconsistgroups = controllerLink
                .slash(ibmSvc2Id)
                .slash(EMULATEDCONSISTGROUP).withRel("related");
        
        // The site link sits beside the controller rather than under it. The last '/' segment of
        // the up href is cut off and /site/ plus the site id is appended, so a base ending in
        // api/ibmsvc2 with site 3 becomes api/site/3.
        if (siteId != null) {
            String siteHref = up.getHref();
            Link site = new Link(siteHref.substring(0, siteHref.lastIndexOf('/')) + "/site/" + siteId, "related");
            if (siteTitle != null) {
                site = site.withTitle(siteTitle);
            }
            this.setSite(site);
        }
        
        // link to the resources that use this one
        UriComponentsBuilder ucb = UriComponentsBuilder.fromUri(controllerLink.toUri());
        ucb.replacePath("api/endeavour/association/resource/ibmsvc2");
        String usedbyHref = ucb.path("/{ibmSvc2Id}?action=listUsingResources").buildAndExpand(ibmSvc2Id).toString();
        Link usedbyLink = new Link(usedbyHref, "related");
        
        this.setSelf(self);
        this.setUp(up);
        if (editPermission) {
            Link edit = controllerLink.slash(ibmSvc2Id).withRel("update");
            this.setEdit(edit);
        }
        if (deletePermission) {
            Link delete = controllerLink.slash(ibmSvc2Id).withRel("delete");
            this.setDelete(delete);
        }
        this.setHosts(hostsLink);
        this.setMdisks(mdisksLink);
        this.setMdiskgroups(mdiskgroupsLink);
        this.setVolumes(volumesLink);
        this.setVolumegroups(volumegroupsLink);
        this.setVolumesnapshots(volumesnapshotsLink);
        this.setVolumegroupsnapshots(volumegroupsnapshotsLink);
        this.setEmulatedconsistgroups(emulatedconsistgroups);
        this.setUsedby(usedbyLink);
    }

    /**
     * Catalog variant of buildLinks. On this object it sets only self, up, volumes, volume groups,
     * emulated consistency groups and, when a site id is given, the site link. Edit, delete,
     * usedby and the other sub-collection fields are not touched here.
     */
    void buildCatalogLinks(String ibmSvc2Id, String requestParams, String siteId, String siteTitle) {
        ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);

        Link self = controllerLink.slash(ibmSvc2Id).slash(requestParams).withSelfRel();
        
        Link up = controllerLink.slash(requestParams).withRel("up");

        Link hostsLink = controllerLink.slash(ibmSvc2Id).slash(HOST).slash(requestParams).withRel("related");
        
        Link mdisksLink = controllerLink.slash(ibmSvc2Id).slash(MDISK).slash(requestParams).withRel("related");
        
        Link mdiskgroupsLink = controllerLink.slash(ibmSvc2Id).slash(MDISKGROUP).slash(requestParams).withRel("related");
        
        Link volumesLink = controllerLink.slash(ibmSvc2Id).slash(VOLUME).slash(requestParams).withRel("related");
        
        Link volumegroupsLink = controllerLink.slash(ibmSvc2Id).slash(VOLUMEGROUP).slash(requestParams).withRel("related");
        
        Link volumesnapshotsLink = controllerLink.slash(ibmSvc2Id).slash(VOLUMESNAPSHOT).withRel("related");
        
        Link emulatedconsistgroups = controllerLink.slash(ibmSvc2Id).slash(EMULATEDCONSISTGROUP).withRel("related");
        
        Link emulatedconsistgroupsLink = controllerLink.slash(ibmSvc2Id).slash(EMULATEDCONSISTGROUP).withRel("related");
        
        // Same derivation as in buildLinks, but applied to an up href that has the request
        // parameters slashed onto it, so the cut falls after the last '/' of that longer href.
        if (siteId != null) {
            String siteHref = up.getHref();
            Link site = new Link(siteHref.substring(0, siteHref.lastIndexOf('/')) + "/site/" + siteId, "related");
            if (siteTitle != null) {
                site = site.withTitle(siteTitle);
            }
            this.setSite(site);
        }
        
        this.setSelf(self);
        this.setUp(up);
        this.setVolumes(volumesLink);
        this.setVolumegroups(volumegroupsLink);
        this.setEmulatedconsistgroups(emulatedconsistgroups);
    }
}
