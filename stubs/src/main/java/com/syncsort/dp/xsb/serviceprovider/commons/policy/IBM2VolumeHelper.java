// Stand-in for the host server's framework (not part of this project's code): compares what the "recovery" catalog holds for one volume (or node) with what is on storage.
package com.syncsort.dp.xsb.serviceprovider.commons.policy;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2ClientParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2EmulatedConsistGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshot;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshotListParam;
import com.syncsort.dp.xsb.catalog.catalogprovider.recoveryvmware.RecoveryVmwareCatalogProvider;
import com.syncsort.dp.xsb.commons.XSBFilterCriteria;
import com.syncsort.dp.xsb.serviceprovider.commons.IBM2ProviderNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IBM2VolumeHelper {

    private static final String BASEONLY = XSBFilterCriteria.CollectionCriteria.BASEONLY.name();

    private final IBM2ProviderNode node;
    private final IBMSVC2Volume volume;
    private final RecoveryVmwareCatalogProvider catalog;
    private final IBMSVC2Provider provider;

    public IBM2VolumeHelper(IBM2ProviderNode node, IBMSVC2Volume volume, RecoveryVmwareCatalogProvider catalog,
            IBMSVC2Provider provider) {
        this.node = node;
        this.volume = volume;
        this.catalog = catalog;
        this.provider = provider;
    }

    /** The labels (snapshot prefixes) of the volume's cataloged snapshots of the job and sub-policy. */
    public Set<String> getCatalogedSnapshotLabels(String jobId, String subPolicyName) {
        Set<String> labels = new HashSet<String>();
        for (IBMSVC2VolumeSnapshot snapshot : queryVolumeSnapshots(null, subPolicyName, jobId)) {
            if (snapshot.getProtectionInfo() != null && snapshot.getProtectionInfo().getSnapLabels() != null) {
                labels.addAll(snapshot.getProtectionInfo().getSnapLabels());
            }
        }
        return labels;
    }

    /**
     * The volume's cataloged snapshots of the job and sub-policy (and session, when given) whose
     * name starts with one of the prefixes; a null prefix list takes every snapshot.
     */
    public List<IBMSVC2VolumeSnapshot> getCatalogedSnapshots(String sessionId, Collection<String> prefixes,
            String subPolicyName, String jobId) {
        List<IBMSVC2VolumeSnapshot> result = new ArrayList<IBMSVC2VolumeSnapshot>();
        for (IBMSVC2VolumeSnapshot snapshot : queryVolumeSnapshots(sessionId, subPolicyName, jobId)) {
            if (matches(snapshot.getName(), prefixes)) {
                result.add(snapshot);
            }
        }
        return result;
    }

    /** The cataloged snapshots (matching the prefixes) that the storage system no longer lists. */
    public List<IBMSVC2VolumeSnapshot> getSnapshotsNotInStorage(Collection<String> prefixes, String subPolicyName,
            String jobId) {
        List<IBMSVC2VolumeSnapshot> cataloged = getCatalogedSnapshots(null, prefixes, subPolicyName, jobId);
        List<IBMSVC2VolumeSnapshot> result = new ArrayList<IBMSVC2VolumeSnapshot>();
        if (cataloged.isEmpty()) {
            return result;
        }
        Set<String> onStorage = listSnapshotIdsOnStorage(volume == null ? null : volume.getIbmSvc2VolumeId());
        for (IBMSVC2VolumeSnapshot snapshot : cataloged) {
            if (!onStorage.contains(snapshotKey(snapshot))) {
                result.add(snapshot);
            }
        }
        return result;
    }

    /**
     * The node's cataloged emulated consistency groups of the job whose group snapshot the storage
     * system no longer lists (or which never got one).
     */
    public List<IBMSVC2EmulatedConsistGroup> getConsistencyGroupNotInStorage(Collection<String> prefixes,
            String subPolicyName, String jobId) {
        List<ApiFilterUtils.FilterSpec> filter = new ArrayList<ApiFilterUtils.FilterSpec>();
        if (jobId != null) {
            ApiFilterUtils.addFilterSpec(filter, "jobId", "=", jobId);
        }
        if (node != null && node.getId() != null) {
            ApiFilterUtils.addFilterSpec(filter, "providerNodeId", "=", node.getId());
        }
        if (subPolicyName != null) {
            ApiFilterUtils.addFilterSpec(filter, "protectionInfo.subPolicyName", "=", subPolicyName);
        }
        List<IBMSVC2EmulatedConsistGroup> groups = catalog.query(new IBMSVC2EmulatedConsistGroup(),
                ApiFilterUtils.getFilterString(filter), null, 0, 0, BASEONLY);
        List<IBMSVC2EmulatedConsistGroup> result = new ArrayList<IBMSVC2EmulatedConsistGroup>();
        if (groups == null || groups.isEmpty()) {
            return result;
        }
        Set<String> snapshotIdsOnStorage = null;
        for (IBMSVC2EmulatedConsistGroup group : groups) {
            if (!matches(group.getName(), prefixes)) {
                continue;
            }
            if (group.getSnapshotId() == null) {
                result.add(group);
                continue;
            }
            if (snapshotIdsOnStorage == null) {
                snapshotIdsOnStorage = listStorageSnapshotIds();
            }
            if (!snapshotIdsOnStorage.contains(group.getSnapshotId())) {
                result.add(group);
            }
        }
        return result;
    }

    private List<IBMSVC2VolumeSnapshot> queryVolumeSnapshots(String sessionId, String subPolicyName, String jobId) {
        List<ApiFilterUtils.FilterSpec> filter = new ArrayList<ApiFilterUtils.FilterSpec>();
        if (volume != null && volume.getIbmSvc2VolumeId() != null) {
            ApiFilterUtils.addFilterSpec(filter, "volumeId", "=", volume.getIbmSvc2VolumeId());
        }
        if (node != null && node.getId() != null) {
            ApiFilterUtils.addFilterSpec(filter, "providerNodeId", "=", node.getId());
        }
        if (jobId != null) {
            ApiFilterUtils.addFilterSpec(filter, "jobId", "=", jobId);
        }
        if (subPolicyName != null) {
            ApiFilterUtils.addFilterSpec(filter, "protectionInfo.subPolicyName", "=", subPolicyName);
        }
        if (sessionId != null) {
            ApiFilterUtils.addFilterSpec(filter, "sessionId", "=", sessionId);
        }
        List<IBMSVC2VolumeSnapshot> found = catalog.query(new IBMSVC2VolumeSnapshot(),
                ApiFilterUtils.getFilterString(filter), null, 0, 0, BASEONLY);
        return found == null ? new ArrayList<IBMSVC2VolumeSnapshot>() : found;
    }

    private static boolean matches(String name, Collection<String> prefixes) {
        if (prefixes == null) {
            return true;
        }
        if (name == null) {
            return false;
        }
        for (String prefix : prefixes) {
            if (prefix != null && !prefix.isEmpty() && name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** Snapshot id and volume id identify a volume snapshot on the system. */
    private static String snapshotKey(IBMSVC2VolumeSnapshot snapshot) {
        return snapshot.getSnapshotId() + "/" + snapshot.getVolumeId();
    }

    private Set<String> listSnapshotIdsOnStorage(String volumeId) {
        Set<String> keys = new HashSet<String>();
        for (IBMSVC2VolumeSnapshot snapshot : listStorageSnapshots(volumeId)) {
            keys.add(snapshotKey(snapshot));
        }
        return keys;
    }

    private Set<String> listStorageSnapshotIds() {
        Set<String> ids = new HashSet<String>();
        for (IBMSVC2VolumeSnapshot snapshot : listStorageSnapshots(null)) {
            ids.add(snapshot.getSnapshotId());
        }
        return ids;
    }

    /** Lists the volume snapshots on the node (of one volume when given) over a new connection. */
    private List<IBMSVC2VolumeSnapshot> listStorageSnapshots(String volumeId) {
        IBMSVC2Client client = provider.createConnection(
                new IBMSVC2ClientParam(node.getHostAddress(), node.getUsername(), node.getPassword()));
        try {
            IBMSVC2VolumeSnapshot[] snapshots = provider.getVolumeSnapshots(client,
                    new IBMSVC2VolumeSnapshotListParam(), volumeId);
            List<IBMSVC2VolumeSnapshot> result = new ArrayList<IBMSVC2VolumeSnapshot>();
            if (snapshots != null) {
                for (IBMSVC2VolumeSnapshot snapshot : snapshots) {
                    result.add(snapshot);
                }
            }
            return result;
        } finally {
            provider.destroyConnection(client);
        }
    }
}
