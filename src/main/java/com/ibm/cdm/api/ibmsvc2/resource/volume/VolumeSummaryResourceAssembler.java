/*
 * Builds the short summary form of a volume: id, name, type, rbac path and one self link. The rbac
 * path is built the same way as in VolumeResourceAssembler, from the system's rbac path plus an
 * ibmsvc2volume segment.
 */
package com.ibm.cdm.api.ibmsvc2.resource.volume;

import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2Rbac;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import org.springframework.beans.factory.annotation.Autowired;

public class VolumeSummaryResourceAssembler {

	@Autowired
	private IBMSVC2Rbac rbac;

	@Autowired
	private AuthorizationLib authorizationLib;

	public VolumeSummaryResource toResource(IBMSVC2Client client, IBMSVC2Volume volume, String ibmSvc2Id) {
		VolumeSummaryResource resource = new VolumeSummaryResource();

		// The primary key serves as both the summary id and the last segment of the self link.
		String id = volume.getPrimaryKey();
		resource.setId(id);
		resource.setName(volume.getName());
		resource.setType(volume.getType());
		resource.setRbacPath(getRbacPath(ibmSvc2Id, volume.getPrimaryKey()));

		VolumeSummaryResourceLinks links = new VolumeSummaryResourceLinks();
		links.buildLinks(ibmSvc2Id, id);
		resource.setLinks(links);

		return resource;
	}

	public String getRbacPath(String ibmsvc2Id, String volumeId) {
		String rbacPath = rbac.getRbacPath(ibmsvc2Id);
		return rbacPath + "/ibmsvc2volume:" + volumeId;
	}

}
