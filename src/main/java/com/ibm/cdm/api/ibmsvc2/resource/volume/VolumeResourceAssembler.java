/*
 * Builds VolumeResource views of IBMSVC2Volume objects in three forms: a plain form with
 * site-aware links, a catalog form, and a version form that adds protection time, session id and
 * security-scan details. The catalog and version forms both go through the links-based toResource,
 * which sets the rbac path from the volume's current primary key. The version form then reads the
 * job session through the DAO to attach scan results. Last, it rewrites the primary key on the
 * resource's volume, so the original key survives only in originalPk.
 */
package com.ibm.cdm.api.ibmsvc2.resource.volume;

import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2Rbac;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceAssembler;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.syncsort.dp.xsb.commons.SecurityScanInfo;
import com.syncsort.dp.xsb.persistence.dao.JobsessionDAO;
import com.syncsort.dp.xsb.persistence.dto.JobsessionDTO;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class VolumeResourceAssembler extends IBMSVC2BaseResourceAssembler {

	@Autowired
	private IBMSVC2Rbac rbac;

	@Autowired
	private AuthorizationLib authorizationLib;

	@Autowired
	private JobsessionDAO jobsessionDAO;

	private static final Logger logger = LoggerFactory.getLogger(VolumeResourceAssembler.class);

	public VolumeResource toResource(IBMSVC2Client client, IBMSVC2Volume volume, String ibmSvc2Id) {
		VolumeResource resource = new VolumeResource();
		resource.setIbmSvc2Id(ibmSvc2Id);
		// Runs before the links are built because buildLinks reads the resource's site name.
		setSiteInfo(ibmSvc2Id, resource, volume);

		resource.setVolume(volume);

		String id = volume.getPrimaryKey();
		VolumeResourceLinks links = new VolumeResourceLinks(ibmSvc2Id);
		links.buildLinks(ibmSvc2Id, id, resource.getVolume().getSiteId(), resource.getSiteName());

		resource.setLinks(links);

		return resource;
	}
	
	public VolumeResource toCatalogResource(String ibmsvc2Id, IBMSVC2Volume volume, String requestParams) {
		VolumeResourceLinks links = new VolumeResourceLinks(ibmsvc2Id);
		links.buildCatalogLinks(ibmsvc2Id, volume.getPrimaryKey(), requestParams);

		return toResource(ibmsvc2Id, volume, links);
	}

	public String getRbacPath(String ibmsvc2Id, String volumeId) {
		String rbacPath = rbac.getRbacPath(ibmsvc2Id);
		// Appends the volume segment to the system's rbac path; for example, volume id 7 gives
		// <system path>/ibmsvc2volume:7.
		return rbacPath + "/ibmsvc2volume:" + volumeId;
	}

	public VolumeResource toResource(String ibmsvc2Id, IBMSVC2Volume volume, VolumeResourceLinks links) {
		VolumeResource resource = new VolumeResource();
		resource.setVolume(volume);
		resource.setIbmSvc2Id(ibmsvc2Id);
		resource.setRbacPath(getRbacPath(ibmsvc2Id, volume.getPrimaryKey()));
		resource.setLinks(links);

		return resource;
	}

	public VolumeResource toVersionResource(String ibmsvc2Id, IBMSVC2Volume volume, String requestParams) {
		VolumeResourceLinks links = new VolumeResourceLinks(ibmsvc2Id);

		// Recovery point and snapshot name stay null when the volume has no protection info, and
		// are passed to buildVersionLinks either way.
		String recoveryPointId = volume.getProtectionInfo() != null ? volume.getProtectionInfo().getRecoveryPoint()
				: null;
		String snapshotName = volume.getProtectionInfo() != null ? volume.getProtectionInfo().getSnapShotName() : null;
		links.buildVersionLinks(ibmsvc2Id, volume.getPrimaryKey(), volume.getSessionId(), snapshotName, recoveryPointId,
				requestParams);
		VolumeResource resource = toResource(ibmsvc2Id, volume, links);
		if (volume.getProtectionInfo() != null && volume.getProtectionInfo().getProtectionTime() != null) {
			resource.setProtectionTime(volume.getProtectionInfo().getProtectionTime().toString());

		}
		if (volume.getSessionId() != null) {
			resource.setSessionId(volume.getSessionId().toString());
		}
		
		setSecurityScanInfo(volume.getSessionId(), resource);
		
		// The original key is saved first, and the rbac path and links were already built from it,
		// because the next line rewrites the key; for example, key 42 with session 1001 becomes
		// volume.42.1001, and a null session gives volume.42.null.
		resource.setOriginalPk(volume.getPrimaryKey());
		resource.getVolume().setPrimaryKey("volume." + resource.getVolume().getPrimaryKey() + 
				"." + volume.getSessionId());
		return resource;
	}
	
	
    public void setSecurityScanInfo(Long sessionId, VolumeResource resource) {
		// A session id of null or 0 means there is no job session to read, so no scan info is
		// attached.
		if (sessionId==null || sessionId==0) return;
		JobsessionDTO dto = getJobsession(sessionId);
		// Scan info is attached only when scanStarted is true, so a missing DTO or an unset flag
		// leaves the resource without it; a null threatsDetected is reported as false.
		if (dto!= null && dto.getScanStarted()!=null && dto.getScanStarted()) {
			SecurityScanInfo info = new SecurityScanInfo();
			info.setScanStarted(true);
			info.setScanStatus(dto.getScanStatus());
			if (dto.getThreatsDetected()!=null && dto.getThreatsDetected())
				info.setThreatsDetected(true);
			else
			    info.setThreatsDetected(false);
			
			resource.setSecurityScanInfo(info);
		}

		
	}
	
	private JobsessionDTO getJobsession(Long sessionId) {
		JobsessionDTO dto = null;
		try {
			dto = jobsessionDAO.getJobsession(sessionId);
		} catch (Exception e) {
			logger.error("Failed to read JobSession " + sessionId);
			return null;
		}
		return dto;
		
	}

}
