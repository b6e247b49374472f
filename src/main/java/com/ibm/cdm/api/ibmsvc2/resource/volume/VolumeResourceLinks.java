/*
 * Builds the HATEOAS links of a volume resource under the IBMSVC2Controller base path, where every
 * link begins with the ibmSvc2Id segment. A caller picks one of three build methods, and each
 * fills the self and up links held by the base class plus its own subset of the link fields here.
 * buildLinks adds site information, buildCatalogLinks adds related links that end in
 * requestParams, and buildVersionLinks addresses one version by a composite id. Fields that the
 * chosen method does not set stay null unless a setter is called.
 */
package com.ibm.cdm.api.ibmsvc2.resource.volume;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

/**
 * HATEOAS links for a volume in three shapes: plain, catalog and version.
 */
public class VolumeResourceLinks extends IBMSVC2BaseResourceLinks {

	/**
	 * Path segments joined with slash to form link paths: latest sits below version, and copy and
	 * site sit below a version id.
	 */
	private static final String VOLUME = "volume";
	private static final String RECOVERY_POINT = "recoverypoint";
	private static final String VERSION = "version";
	private static final String LATESTVERSION = "latest";
	private static final String COPY = "copy";
	private static final String SITE = "site";

	/**
	 * Each build method sets only some of these fields: recoverypoint, versions and latestversion
	 * come from buildCatalogLinks, copies and sites come from buildVersionLinks.
	 */
	private Link recoverypoint;
	private Link versions;
	private Link latestversion;
	private Link copies;
	private Link sites;

	public VolumeResourceLinks(String ibmSvc2Id) {
		super(ibmSvc2Id);
	}

	public Link getRecoverypoint() {
		return recoverypoint;
	}

	public void setRecoverypoint(Link recoverypoint) {
		this.recoverypoint = recoverypoint;
	}

	public Link getVersions() {
		return versions;
	}

	public void setVersions(Link versions) {
		this.versions = versions;
	}

	public Link getLatestversion() {
		return latestversion;
	}

	public void setLatestversion(Link latestversion) {
		this.latestversion = latestversion;
	}

	public Link getCopies() {
		return copies;
	}

	public void setCopies(Link copies) {
		this.copies = copies;
	}

	public Link getSites() {
		return sites;
	}

	public void setSites(Link sites) {
		this.sites = sites;
	}

	/**
	 * Produces self /{ibmSvc2Id}/volume/{id} and up /{ibmSvc2Id}/volume. No requestParams are
	 * appended here.
	 */
	void buildLinks(String ibmSvc2Id, String id, String siteId, String siteTitle) {
		ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);
		// The reassignment keeps the ibmSvc2Id prefix, so both links below start from
		// /{ibmSvc2Id}.
		controllerLink = controllerLink.slash(ibmSvc2Id);

		// self
		Link self = controllerLink.slash(VOLUME).slash(id).withSelfRel();

		// up
		Link up = controllerLink.slash(VOLUME).withRel("up");

		setSiteLink(siteId, siteTitle);
		setSelf(self);
		setUp(up);
	}

	/**
	 * requestParams is appended as the last path segment of every link. Example: latest version
	 * becomes /{ibmSvc2Id}/volume/{id}/version/latest/{requestParams}.
	 */
	void buildCatalogLinks(String ibmSvc2Id, String id, String requestParams) {
		// controllerLink is never reassigned here, so each chain below starts again from the
		// controller base and repeats the ibmSvc2Id segment itself.
		ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);

		// self
		Link self = controllerLink.slash(ibmSvc2Id).slash(VOLUME).slash(id).slash(requestParams).withSelfRel();
			
		// up
		Link up = controllerLink.slash(ibmSvc2Id).slash(VOLUME).slash(requestParams).withRel("up");

		// ibmsvc2
		Link ibmsvc2Link = controllerLink.slash(ibmSvc2Id).slash(requestParams).withRel("related");

		// recoverypoint
		Link recoveryPointLink = controllerLink.slash(ibmSvc2Id).slash(VOLUME).slash(id).slash(RECOVERY_POINT).slash(requestParams)
				.withRel("related");

		// versions
		Link versionsLink = controllerLink.slash(ibmSvc2Id).slash(VOLUME).slash(id).slash(VERSION).slash(requestParams).withRel("related");

		// latest version
		Link latestversion = controllerLink.slash(ibmSvc2Id).slash(VOLUME).slash(id).slash(VERSION).slash(LATESTVERSION).slash(requestParams)
				.withRel("related");

		// copies and sites are not touched here, so they keep whatever value they had before.
		setSelf(self);
		setUp(up);
		setIbmsvc2(ibmsvc2Link);
		setRecoverypoint(recoveryPointLink);
		setVersions(versionsLink);
		setLatestversion(latestversion);
	}

	/**
	 * Versions are addressed under /version, not /volume, by "volume.{volumeId}.{sessionId}". This
	 * must match the primary key VolumeResourceAssembler gives version resources. The self link
	 * carries no requestParams.
	 */
	void buildVersionLinks(String ibmSvc2Id, String volumeId, Long sessionId, String snapshotName,
			String recoveryPointId, String requestParams) {
		ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);

		// Example: volumeId "v1" and sessionId 42 give "volume.v1.42". A null sessionId gives
		// "volume.v1.null" because string concatenation turns null into that text.
		String volumeVersionId = "volume." + volumeId + "." + sessionId;
		// self
		Link self = controllerLink.slash(ibmSvc2Id).slash(VERSION).slash(volumeVersionId)
				.withSelfRel();
					
		// up
		Link up = controllerLink.slash(ibmSvc2Id).slash(VERSION).slash(requestParams).withRel("up");

		// ibmsvc2
		Link ibmsvc2Link = controllerLink.slash(ibmSvc2Id).slash(requestParams).withRel("related");

		// copies
		Link copiesLink = controllerLink.slash(ibmSvc2Id).slash(VERSION).slash(volumeVersionId).slash(COPY)
				.slash(requestParams).withRel("related");

		// versions and latestversion are not set by this method.
		setSelf(self);
		setUp(up);
		setIbmsvc2(ibmsvc2Link);
		setCopies(copiesLink);

		// sites
		Link sitesLink = controllerLink.slash(ibmSvc2Id).slash(VERSION).slash(volumeVersionId).slash(SITE).slash(requestParams)
				.withRel("related");
		setSites(sitesLink);

		// Without a recovery point id the recoverypoint field stays null.
		if (recoveryPointId != null) {
			// The recovery point is addressed at the top level,
			// /{ibmSvc2Id}/recoverypoint/{recoveryPointId}/{requestParams}, not under the version
			// path.
			Link recoveryPointLink = controllerLink.slash(ibmSvc2Id).slash(RECOVERY_POINT).slash(recoveryPointId)
					.slash(requestParams).withRel("related");
			setRecoverypoint(recoveryPointLink);
		}
	}
}
