/*
 * Implements the provider catalog interface by passing node, volume, recovery point, version copy
 * and copy site requests to five injected catalog helpers. Most methods take an IBMSVC2Client and
 * pass on its session id. Node listings go to the node helper, volume version and search calls go
 * to the volume helper, and recovery points, version copies and copy sites each go to their own
 * helper. The copy site methods take a raw client session id rather than a client object.
 */
package com.ibm.cdm.ibmsvc2provider.catalog;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2ProviderCatalog;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2APINotFoundException;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2AssociatedArgs;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Host;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostVolumeMap;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2IoGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDisk;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDiskGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MirrorPartnership;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2NodeCanister;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2RecoveryPoint;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SystemInfo;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.ibm.cdm.ibmsvc2provider.type.VersionCopy;
import com.ibm.cdm.ibmsvc2provider.type.VersionCopySite;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class IBMSVC2ProviderCatalogImpl implements IBMSVC2ProviderCatalog {
    @Autowired
    private IBMSVC2CatalogVolumeImpl ibmsvc2CatalogVolumeImpl;
    @Autowired
    private IBMSVC2CatalogNodeImpl ibmsvc2CatalogNodeImpl;
    @Autowired
    private IBMSVC2CatalogCopySiteImpl ibmsvc2CatalogCopySiteImpl;
    @Autowired
    private IBMSVC2CatalogVersionCopyImpl ibmsvc2CatalogVersionCopyImpl;
    @Autowired
    private IBMSVC2CatalogRecoveryPointImpl ibmsvc2CatalogRecoveryPointImpl;

    @Override
    public IBMSVC2SystemInfo[] getIbmsvc2Nodes(IBMSVC2Client client, List<String> providerNodeIds) {
        // The caller's provider node id list is passed unchanged to the node helper.
        return ibmsvc2CatalogNodeImpl.getIbmsvcNodes(client.getSessionId(), providerNodeIds);
    }

    @Override
    public IBMSVC2SystemInfo getIbmsvc2NodeById(IBMSVC2Client client, String nodeId) {
        return ibmsvc2CatalogNodeImpl.getIbmsvcNode(client.getSessionId(), nodeId);
    }

    @Override
    public IBMSVC2NodeCanister[] getNodeCanisterVersions(IBMSVC2Client client, String nodeId) {
        return null;
    }

    @Override
    public IBMSVC2NodeCanister getNodeCanisterVersion(IBMSVC2Client client, String nodeId, String versionId) {
        return null;
    }

    @Override
    public IBMSVC2IoGroup[] getIoGroupVersions(IBMSVC2Client client, String ioGroupId) {
        return null;
    }

    @Override
    public IBMSVC2IoGroup getIoGroupVersion(IBMSVC2Client client, String ioGroupId, String versionId) {
        return null;
    }

    @Override
    public IBMSVC2MDiskGroup[] getMDiskGroupVersions(IBMSVC2Client client, String uniqueId) {
        return null;
    }

    @Override
    public IBMSVC2MDiskGroup getMDiskGroupVersion(IBMSVC2Client client, String uniqueId, String versionId) {
        return null;
    }

    @Override
    public IBMSVC2MDisk[] getMDiskVersions(IBMSVC2Client client, String uniqueId) {
        return null;
    }

    @Override
    public IBMSVC2MDisk[] getMDiskVersion(IBMSVC2Client client, String uniqueId, String versionId) {
        return null;
    }

    @Override
    public IBMSVC2Host[] getHostVesions(IBMSVC2Client client, String uniqueId) {
        return null;
    }

    @Override
    public IBMSVC2Host getHostVesion(IBMSVC2Client client, String uniqueId, String versionId) {
        return null;
    }

    @Override
    public IBMSVC2Volume[] getVolumeVersions(IBMSVC2Client client, List<String> providerNodeIds, String copyType, String uniqueId) {
        // copyType may be null or empty to accept any sub-policy type; providerNodeIds limits the
        // results to versions the version copy helper places at those nodes.
        return ibmsvc2CatalogVolumeImpl.getVolumeVersions(client.getSessionId(), providerNodeIds, copyType, uniqueId);
    }

    @Override
    public IBMSVC2Volume getVolumeVersion(IBMSVC2Client client, String uniqueId, String versionId) {
        // The volume helper throws IBMSVC2VolumeNotFoundException when the volume or the requested
        // version is not found.
        return ibmsvc2CatalogVolumeImpl.getVolumeVersion(client.getSessionId(), uniqueId, versionId);
    }

    @Override
    public IBMSVC2HostVolumeMap[] getHostVolumeMapVersions(IBMSVC2Client client, String hostUid, String volumeUid) {
        return null;
    }

    @Override
    public IBMSVC2HostVolumeMap getHostVolumeMapVersion(IBMSVC2Client client, String hostUid, String volumeUid,
            String versionId) {
        return null;
    }

    @Override
    public IBMSVC2MirrorPartnership[] getMirrorPartnershipVersions(IBMSVC2Client client, String systemId) {
        return null;
    }

    @Override
    public IBMSVC2MirrorPartnership getMirrorPartnershipVersion(IBMSVC2Client client, String systemId, String versionId) {
        return null;
    }

    @Override
    public IBMSVC2RecoveryPoint[] getRecoveryPoints(IBMSVC2Client client, String type, String uniqueId) {
        // The type "volume", in any letter case, is the one supported; a null or other type raises
        // IBMSVC2APINotFoundException instead of returning an empty array.
        if(type!=null && type.equalsIgnoreCase("volume")) {
            // Besides the session id, the client's getIbmsvc2Id value is passed to the recovery
            // point helper along with the volume id.
            return ibmsvc2CatalogRecoveryPointImpl.getVolumeRecoveryPoints(client.getSessionId(), client.getIbmsvc2Id(), uniqueId);
        }
        throw new IBMSVC2APINotFoundException();
    }

    @Override
    public IBMSVC2RecoveryPoint getIBMSVC2RecoveryPoint(IBMSVC2Client client, String recoveryPointId) {
        // Looks up one recovery point by id, passing the same session id and getIbmsvc2Id pair as
        // getRecoveryPoints.
        return ibmsvc2CatalogRecoveryPointImpl.getIBMSVC2RecoveryPoint(client.getSessionId(), client.getIbmsvc2Id(), recoveryPointId);
    }

    @Override
    public List<VersionCopy> getVersionCopies(IBMSVC2Client client, String versionId, List<String> providerNodeIds) {
        // versionId and providerNodeIds are passed unchanged to the version copy helper with the
        // client's session id.
        return ibmsvc2CatalogVersionCopyImpl.getVersionCopies(client.getSessionId(), versionId, providerNodeIds);
    }

    @Override
    public VersionCopy getVersionCopy(IBMSVC2Client client, String copyId) {
        return ibmsvc2CatalogVersionCopyImpl.getVersionCopy(client.getSessionId(), copyId);
    }

    @Override
    public List<VersionCopySite> getVersionCopySites(String clientSessionId, String type, String id, Map<String, String> nodeSiteMap) {
        // nodeSiteMap is passed unchanged to the copy site helper, along with the raw session id.
        return ibmsvc2CatalogCopySiteImpl.getVersionCopySites(clientSessionId, type, id, nodeSiteMap);
    }

    @Override
    public List<VersionCopySite> getCopySitesAssociated(String clientSessionId, IBMSVC2AssociatedArgs[] args, Map<String, String> nodeSiteMap) {
        // Association arguments and nodeSiteMap go unchanged to the copy site helper.
        return ibmsvc2CatalogCopySiteImpl.getCopySitesAssociated(clientSessionId, args, nodeSiteMap);
    }

    @Override
    public IBMSVC2Volume[] searchVolumes(IBMSVC2Client client, boolean caseSensitive, Map<String, Object> searchParams) {
        // The volume helper treats search values as regular expressions and skips null values in
        // searchParams.
        return ibmsvc2CatalogVolumeImpl.searchVolumes(client.getSessionId(), caseSensitive, searchParams);
    }
}
