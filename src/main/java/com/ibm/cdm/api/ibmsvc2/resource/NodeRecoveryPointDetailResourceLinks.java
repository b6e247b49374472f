/*
 * Holds the links for one recovery point. self is always set, while up and the volume snapshots
 * link are added only when their inputs are non-null.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.syncsort.dp.xsb.api.commons.base.BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class NodeRecoveryPointDetailResourceLinks extends BaseResourceLinks {

	private Link ibmsvc2volumesnapshots;

	private static final String RECOVERYPOINT = "recoverypoint";
		
	public Link getIbmsvc2volumesnapshots() {
		return ibmsvc2volumesnapshots;
	}

	public void setIbmsvc2volumesnapshots(Link ibmsvc2volumesnapshots) {
		this.ibmsvc2volumesnapshots = ibmsvc2volumesnapshots;
	}

	void buildLinks(ControllerLinkBuilder ibmsvc2IdLink,
			ControllerLinkBuilder objectIdLink, String recoveryPointId,
			String ibmsvc2VolumeSnapshotsLink, String requestParams) {

		// self is <ibmsvc2 id link>/recoverypoint/<recovery point id>.
		Link self = ibmsvc2IdLink.slash(RECOVERYPOINT).slash(recoveryPointId)
				.withSelfRel();
		setSelf(self);

		if (objectIdLink != null) {
			// up is the object's recovery point list, with the request parameters appended as a
			// further path segment.
			Link up = objectIdLink.slash(RECOVERYPOINT).slash(requestParams)
					.withRel("up");
			setUp(up);
		}

		if (ibmsvc2VolumeSnapshotsLink != null) {
			// The snapshots href is used as given, with rel related.
			Link ibmsvc2VolumeSnapshots = new Link(
					ibmsvc2VolumeSnapshotsLink, "related");
			setIbmsvc2volumesnapshots(ibmsvc2VolumeSnapshots);
		}
	}

}
