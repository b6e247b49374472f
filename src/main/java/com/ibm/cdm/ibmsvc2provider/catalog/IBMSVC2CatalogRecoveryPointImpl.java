/*
 * Looks up recovery points in the catalog by following hypermedia links rather than building
 * paths. For a volume, the volume's self link leads to its recoveryPoint link, whose target lists
 * the points. Each point is copied out of its wrapper along with its primary and parent keys and,
 * where one can be found, the link to its ibm2volumesnapshot entries. A single point is fetched
 * through its own self link, and missing data on that path raises
 * IBMSVC2RecoveryPointNotFoundException, whereas on the list path it gives null or an empty array.
 */
package com.ibm.cdm.ibmsvc2provider.catalog;

import com.ibm.cdm.ibmsvc2provider.catalog.type.IBMSVC2CatalogAttribute;
import com.ibm.cdm.ibmsvc2provider.catalog.type.IBMSVC2CatalogObjectWrapper;
import com.ibm.cdm.ibmsvc2provider.catalog.type.IBMSVC2CatalogRecoveryPointWrapper;
import com.ibm.cdm.ibmsvc2provider.catalog.type.IBMSVC2CatalogRecoveryPointsWrapper;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2RecoveryPointNotFoundException;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2RecoveryPoint;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class IBMSVC2CatalogRecoveryPointImpl {
	@Autowired
	private IBMSVC2CatalogRestClient catalogRestClient;

	private static final IBMSVC2CatalogAttribute volume_attribute = new IBMSVC2CatalogAttribute("ibm2volume");
	private static final IBMSVC2CatalogAttribute recoverypoint_attribute = new IBMSVC2CatalogAttribute("recoverypoint");

	/**
	 * Each hop returns null as soon as a link is absent, so a volume with no self link or no
	 * recoveryPoint link yields no wrapper rather than an error.
	 */
	private IBMSVC2CatalogRecoveryPointsWrapper getRecoveryPoints(String sessionId, String nodeId,
			IBMSVC2CatalogAttribute attribute, String objectId) {
		String selfLink = catalogRestClient.getObjectLink(sessionId, attribute, objectId, "self");
		if (selfLink == null) {
			return null;
		}
		String recoveryPointLink = catalogRestClient.getObjectLinkByHref(sessionId, selfLink, "recoveryPoint");
		if (recoveryPointLink == null)
			return null;

		return catalogRestClient.getObjectByHref(sessionId,recoveryPointLink, IBMSVC2CatalogRecoveryPointsWrapper.class);
	}

	/**
	 * The pk and parent pk live on the wrapper's properties, not on the item, so they are copied
	 * onto each point here.
	 */
	private IBMSVC2RecoveryPoint[] getObjectRecoveryPoints(String sessionId, String nodeId,
			IBMSVC2CatalogAttribute attribute, String objectId) {
		List<IBMSVC2RecoveryPoint> recoveryPointList = new ArrayList<IBMSVC2RecoveryPoint>();
		IBMSVC2CatalogRecoveryPointsWrapper recoveryPointsWrapper = this.getRecoveryPoints(sessionId, nodeId, attribute,
				objectId);
		if (recoveryPointsWrapper != null && recoveryPointsWrapper.getChildren() != null) {
			for (IBMSVC2CatalogObjectWrapper<IBMSVC2RecoveryPoint> recoveryPointWrapper : recoveryPointsWrapper
					.getChildren()) {
				IBMSVC2RecoveryPoint recoveryPoint = recoveryPointWrapper.getProperties().getItem();
				recoveryPoint.setPrimaryKey(recoveryPointWrapper.getProperties().getPk());
				recoveryPoint.setParentPrimaryKey(recoveryPointWrapper.getProperties().getParentPk());
				recoveryPointList.add(recoveryPoint);
				// The point is already in the list, so a missing self link or snapshot link only
				// leaves its snapshot link unset; finding that link costs one extra catalog call
				// per point.
				if (recoveryPointWrapper.getLinks() != null && recoveryPointWrapper.getLinks().get("self") != null) {
					String selfLink = recoveryPointWrapper.getLinks().get("self").getHref();
					String ibmsvcVolumeSnapshotsLink = catalogRestClient.getObjectLinkByHref(sessionId, selfLink,
							"ibm2volumesnapshot");
					if (ibmsvcVolumeSnapshotsLink == null)
						continue;
					else
						recoveryPoint.setIbmsvc2VolumeSnapshotsLink(ibmsvcVolumeSnapshotsLink);
				}
			}
		}
		return recoveryPointList.toArray(new IBMSVC2RecoveryPoint[0]);
	}

	/**
	 * Returns an empty array when the volume or its recovery points are not found.
	 */
	public IBMSVC2RecoveryPoint[] getVolumeRecoveryPoints(String sessionId, String nodeId, String volumeId) {
		return getObjectRecoveryPoints(sessionId, nodeId, volume_attribute, volumeId);
	}

	/**
	 * Unlike the list path, a missing self link here throws instead of returning null.
	 */
	private IBMSVC2CatalogRecoveryPointWrapper getRecoveryPoint(String sessionId, String nodeId,
			IBMSVC2CatalogAttribute attribute, String recoveryPointId) {

		String selfLink = catalogRestClient.getObjectLink(sessionId, attribute, recoveryPointId, "self");
		if (selfLink == null) {
			throw new IBMSVC2RecoveryPointNotFoundException();
		}

		return catalogRestClient.getObjectByHref(sessionId, selfLink, IBMSVC2CatalogRecoveryPointWrapper.class);
	}

	public IBMSVC2RecoveryPoint getIBMSVC2RecoveryPoint(String sessionId, String nodeId, String recoveryPointId) {
		IBMSVC2RecoveryPoint recoveryPoint;
		IBMSVC2CatalogRecoveryPointWrapper recoveryPointWrapper = getRecoveryPoint(sessionId, nodeId,
				recoverypoint_attribute, recoveryPointId);

		if (recoveryPointWrapper != null) {
			if (recoveryPointWrapper.getProperties() != null) {
				recoveryPoint = recoveryPointWrapper.getProperties().getItem();
				recoveryPoint.setPrimaryKey(recoveryPointWrapper.getProperties().getPk());
				recoveryPoint.setParentPrimaryKey(recoveryPointWrapper.getProperties().getParentPk());
				// Here the snapshot link is read straight from the wrapper's own links map, with
				// no extra catalog call, and is set only when both the entry and its href are
				// non-null.
				if (recoveryPointWrapper.getLinks() != null) {
					if (recoveryPointWrapper.getLinks().get("ibm2volumesnapshot") != null) {
						String ibmsvcVolumeSnapshotsLink = recoveryPointWrapper.getLinks().get("ibm2volumesnapshot")
								.getHref();
						if (ibmsvcVolumeSnapshotsLink != null) {
							recoveryPoint.setIbmsvc2VolumeSnapshotsLink(ibmsvcVolumeSnapshotsLink);
						}
					}
				}
				return recoveryPoint;
			}
		}
		// Reached when the fetch returns null or has no properties, so callers get the same
		// exception as for a missing self link.
		throw new IBMSVC2RecoveryPointNotFoundException();
	}
}
