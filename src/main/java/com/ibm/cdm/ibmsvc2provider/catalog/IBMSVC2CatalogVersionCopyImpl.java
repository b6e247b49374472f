/*
 * Reads volume snapshots from a catalog through a REST client and assembles them into version
 * copies. Snapshots are fetched by primary key with a JSON "pk IN [...]" filter and turned into
 * SnapshotInfo records, each describing its source volume. SnapshotCopies groups these records by
 * job session and sub-policy, and each group becomes one VersionCopy whose id is the group's
 * snapshot keys joined by "_". getVersionCopy splits such an id to rebuild the copy. The
 * volume-based getVersionCopies keeps only groups that cover all of the volume's snapshots and,
 * when node ids are given, match a source node. Both collaborators are injected by Spring, so the
 * class works only as a managed bean.
 */
package com.ibm.cdm.ibmsvc2provider.catalog;

import com.ibm.cdm.ibmsvc2provider.catalog.type.IBMSVC2CatalogAttribute;
import com.ibm.cdm.ibmsvc2provider.catalog.type.IBMSVC2CatalogObjectWrapper;
import com.ibm.cdm.ibmsvc2provider.catalog.type.IBMSVC2CatalogVolumeSnapshotsWrapper;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshot;
import com.ibm.cdm.ibmsvc2provider.type.VersionCopy;
import com.syncsort.dp.xsb.persistence.dto.ProtectionInfo;
import com.syncsort.dp.xsb.persistence.dto.ReplicationInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class IBMSVC2CatalogVersionCopyImpl {
    private static final Logger logger = LoggerFactory.getLogger(IBMSVC2CatalogVersionCopyImpl.class);
    /**
     * Catalog attribute under which volume snapshots are queried; the same attribute is used by
     * the GET-filter lookup and the POST-filter lookup.
     */
    static private final IBMSVC2CatalogAttribute volumesnapshot_attribute = new IBMSVC2CatalogAttribute("ibm2volumesnapshot");
    /**
     * Injected by Spring field injection; it stays null if the class is created with new, and
     * every catalog query would then fail.
     */
    @Autowired
    private IBMSVC2CatalogRestClient catalogRestClient;
    @Autowired
    private IBMSVC2CatalogVolumeImpl ibmsvc2CatalogVolumeImpl;

    /**
     * Returns true when any of the volume's snapshots in the catalog lives on one of the given
     * provider nodes. A null node list means no restriction and yields true without a query. A
     * volume without protection info or snapshot ids yields false.
     */
    public boolean isVolumeVersionInSite(String sessionId, List<String> providerNodeIds, IBMSVC2Volume volume) {
        if (providerNodeIds == null)
            return true;

        if (volume.getProtectionInfo() == null || volume.getProtectionInfo().getSnapshotIds() == null)
            return false;

        // Builds a filter such as [{"property":"pk","op":"IN","value":["s1","s2"]}] so that one
        // request returns every snapshot of the volume.
        String filter = "[{\"property\":\"pk\",\"op\":\"IN\",\"value\":" + createSnapshotQueryParameter(Arrays.asList(volume.getProtectionInfo().getSnapshotIds())) + "}]";
        IBMSVC2CatalogVolumeSnapshotsWrapper catalogSnapshotsWrapper =
                catalogRestClient.getObjectsWithFilter(sessionId, volumesnapshot_attribute, filter, IBMSVC2CatalogVolumeSnapshotsWrapper.class);

        // A null wrapper or a wrapper without children is treated as no match, so the method falls
        // through to false.
        if (catalogSnapshotsWrapper != null && catalogSnapshotsWrapper.getChildren() != null) {
            for (IBMSVC2CatalogObjectWrapper<IBMSVC2VolumeSnapshot> snapshotWrapper : catalogSnapshotsWrapper.getChildren()) {
                IBMSVC2VolumeSnapshot snapshot = snapshotWrapper.getProperties().getItem();
                // Snapshots without protection info are ignored even if their node would match.
                if (snapshot.getProtectionInfo() != null) {
                    // The match uses String equality against the snapshot's provider node id, so
                    // "42" in the list matches a snapshot whose node id is the string "42".
                    if (providerNodeIds.indexOf(snapshot.getProviderNodeId()) != -1) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Parses versionId as "<prefix>.<objId>.<jobSessionId>", taking the text between the first and
     * last '.' and the text after the last '.'. For example, "v.123.456" gives objId "123" and
     * jobSessionId "456". With fewer than two dots, substring throws
     * StringIndexOutOfBoundsException. An unknown version throws the volume-not-found exception of
     * getVolumeVersion.
     */
    public List<VersionCopy> getVersionCopies(String sessionId, String versionId, List<String> providerNodeIds) {

        // look for all the snapshots associated with the primary volume with the jobSessionId and return
        // the snapshots which belong to hosts specified by the nodeIds
        String objId = versionId.substring(versionId.indexOf('.') + 1, versionId.lastIndexOf('.'));
        String jobSessionId = versionId.substring(versionId.lastIndexOf('.') + 1);
        // The job session id selects which version of the volume is loaded; the copies are then
        // built from that version's snapshot ids.
        IBMSVC2Volume volume = ibmsvc2CatalogVolumeImpl.getVolumeVersion(sessionId, objId, jobSessionId);
        // A null volume is reported as having no copies rather than as an error.
        if (volume == null)
            return Collections.emptyList();

        return getVersionCopies(sessionId, volume, providerNodeIds);
    }

    /**
     * Rebuilds a single version copy from an id made by SnapshotCopies, which joins snapshot
     * primary keys with "_". For example, "p1_p2" is split into ["p1","p2"] and those snapshots
     * are looked up again.
     */
    public VersionCopy getVersionCopy(String sessionId, String copyId) {
        logger.info("Version copy Id:" + copyId);

        VersionCopy versionCopy = new VersionCopy();

        String ids[] = copyId.split("_");
        List<VersionCopy> versionCopies = getSnapshotVersionCopies(sessionId, Arrays.asList(ids));
        // If the keys regroup into anything other than exactly one copy, an empty VersionCopy is
        // returned instead of null.
        if (versionCopies.size() == 1)
            versionCopy = versionCopies.get(0);

        return versionCopy;
    }

    /**
     * Returns only complete copies: a group must have at least as many mappings as the volume has
     * snapshot ids. Groups missing some snapshots are dropped; getVersionCopiesIncludingPartial
     * returns those as well.
     */
    public List<VersionCopy> getVersionCopies(String sessionId, IBMSVC2Volume volume, List<String> providerNodeIds) {
        List<String> allSnapshotsList = new ArrayList<>();

        // Without snapshot ids nothing can be queried, so an empty list is returned before any
        // catalog call.
        if (volume.getProtectionInfo() == null || volume.getProtectionInfo().getSnapshotIds() == null)
            return Collections.emptyList();

        String snapshotIds[] = volume.getProtectionInfo().getSnapshotIds();
        allSnapshotsList.addAll(Arrays.asList(snapshotIds));

        List<VersionCopy> versionCopies = getSnapshotVersionCopies(sessionId, allSnapshotsList);

        List<VersionCopy> filteredCopies = new ArrayList<>();

        for (VersionCopy versionCopy : versionCopies) {
            List<Object> mappings = versionCopy.getMappings();

            // Example: with three snapshot ids, a group with two mappings is skipped as partial,
            // and a group with three is kept.
            if (mappings == null || mappings.size() < allSnapshotsList.size() )
                continue;

            // Node filtering applies only when a node list is given; a null list keeps every
            // complete copy.
            if (providerNodeIds != null && !checkNodeId(providerNodeIds, mappings))
                continue;

            filteredCopies.add(versionCopy);
        }

        return filteredCopies;
    }

    /**
     * Requires every non-null mapping to be a CopyInfo, as SnapshotCopies builds them; any other
     * type throws ClassCastException. It returns true on the first source whose node id matches.
     */
    private boolean checkNodeId(List<String> providerNodeIds, List<Object> mappings) {
        for (Object copyMapping : mappings) {
            CopyInfo copyInfo = (CopyInfo) copyMapping;
            if (copyInfo != null) {
                IBMSVC2VolumeInfo source = copyInfo.getSource();
                if (source != null)
                    if (providerNodeIds.indexOf(String.valueOf(source.getNodeId())) != -1)
                        return true;
            }
        }

        return false;
    }

    /**
     * Unlike the volume-based lookup, this skips completeness and node filtering and returns every
     * group found for the given keys. A null or empty key list returns an empty list without
     * querying.
     */
    public List<VersionCopy> getVersionCopiesIncludingPartial(String sessionId, List<String> snapshotIds) {
        if (snapshotIds == null || snapshotIds.size() == 0)
            return Collections.emptyList();

        List<VersionCopy> versionCopies = getSnapshotVersionCopies(sessionId, snapshotIds);

        return versionCopies;
    }

    /**
     * Queries the given snapshot keys with a POST filter. It converts each snapshot that has
     * protection info into a SnapshotInfo and lets SnapshotCopies group them into version copies.
     * Snapshots without protection info are left out of every group.
     */
    public List<VersionCopy> getSnapshotVersionCopies(String sessionId, List<String> snapshotIds) {
        SnapshotCopies snapshotCopies = new SnapshotCopies();

        String filter = "[{\"property\":\"pk\",\"op\":\"IN\",\"value\":" + createSnapshotQueryParameter(snapshotIds) + "}]";
        IBMSVC2CatalogVolumeSnapshotsWrapper catalogSnapshotsWrapper =
                catalogRestClient.getObjectsWithPostFilter(sessionId, volumesnapshot_attribute, filter, IBMSVC2CatalogVolumeSnapshotsWrapper.class);

        if (catalogSnapshotsWrapper != null && catalogSnapshotsWrapper.getChildren() != null) {
            for (IBMSVC2CatalogObjectWrapper<IBMSVC2VolumeSnapshot> snapshotWrapper : catalogSnapshotsWrapper.getChildren()) {
                IBMSVC2VolumeSnapshot snapshot = snapshotWrapper.getProperties().getItem();
                // The catalog keeps pk and parentPk on the wrapper, so they are copied onto the
                // item before it is used; the pk becomes the snapshot's key in the copy id and
                // mappings.
                snapshot.setPrimaryKey(snapshotWrapper.getProperties().getPk());
                snapshot.setParentPrimaryKey(snapshotWrapper.getProperties().getParentPk());

                ProtectionInfo protectionInfo = snapshot.getProtectionInfo();
                if (snapshot.getProtectionInfo() != null) {
                    SnapshotInfo snapshotInfo = new SnapshotInfo();

                    snapshotInfo.setPolicyName(protectionInfo.getPolicyName());
                    snapshotInfo.setSubPolicyName(protectionInfo.getSubPolicyName());
                    snapshotInfo.setSubPolicyType(protectionInfo.getSubPolicyType());
                    snapshotInfo.setProtectionTime(protectionInfo.getProtectionTime());
                    snapshotInfo.setSessionId(snapshot.getSessionId());
                    snapshotInfo.setPrimaryKey(snapshot.getPrimaryKey());
                    // The version uuid is the same value as the primary key.
                    snapshotInfo.setVersionUuid(snapshot.getPrimaryKey());
                    IBMSVC2VolumeInfo srcVolInfo = null;
                    ProtectionInfo.VolumeInfo primaryVolInfo = protectionInfo.getPrimaryVolumeInfo();
                    // A snapshot with no primary volume info is treated as taken of the primary
                    // volume itself, and its source is described from the snapshot's own fields.
                    if (primaryVolInfo == null) {
                        // This snapshot represents the primary volume
                        srcVolInfo = new IBMSVC2VolumeInfo();

                        srcVolInfo.setVolumeName(snapshot.getVolumeName());
                        srcVolInfo.setVolumePk(snapshot.getVolumeId());
                        srcVolInfo.setNodeName(snapshot.getHost());
                        srcVolInfo.setSnapshotName(snapshot.getSnapshotName());
                        srcVolInfo.setSiteId(snapshot.getSiteId());

                        String providerNodeId = snapshot.getProviderNodeId();
                        // The node id is parsed only when present; otherwise it stays 0.
                        // Long.parseLong throws NumberFormatException for a non-numeric id.
                        if (providerNodeId != null)
                            srcVolInfo.setNodeId(Long.parseLong(providerNodeId));

                        snapshotInfo.setPrimary(true);
                    } else {
                        // This snapshot is an associated snapshot
                        srcVolInfo = new IBMSVC2VolumeInfo();

                        // An associated snapshot takes its source from the primary volume it
                        // derives from, so node and volume refer to the primary side.
                        srcVolInfo.setNodeName(primaryVolInfo.getNodeName());
                        srcVolInfo.setVolumeName(primaryVolInfo.getName());
                        String providerNodeId = primaryVolInfo.getProviderNodeId();
                        // Here the provider node id is parsed directly; Long.parseLong throws
                        // NumberFormatException for a null or non-numeric value.
                        srcVolInfo.setNodeId(Long.parseLong(providerNodeId));
                        srcVolInfo.setVolumePk(primaryVolInfo.getPrimaryKey());

                        ReplicationInfo replInfo = protectionInfo.getReplicationInfo();
                        // Without replication info, the source snapshot name and site id stay
                        // null.
                        if (replInfo != null) {
                            srcVolInfo.setSnapshotName(replInfo.getSourceSnapshot());
                            srcVolInfo.setSiteId(replInfo.getSourceSiteId());
                        }
                    }
                    snapshotInfo.setSrcVolume(srcVolInfo);

                    snapshotCopies.addSnapshot(snapshotInfo);
                }
            }
        }

        // Order of the returned copies follows HashMap iteration and is not defined.
        return snapshotCopies.getVersionCopies();
    }

    /**
     * Renders the keys as a JSON array of strings. For example, ["a","b"] becomes the text
     * ["a","b"], and an empty list becomes []. Ids are inserted as they are, without escaping.
     */
    private String createSnapshotQueryParameter(List<String> snapshotIds) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");

        StringBuilder sbIds = new StringBuilder();
        for (String id : snapshotIds) {
            if (sbIds.length() > 0)
                sbIds.append(",");
            sbIds.append("\"");
            sbIds.append(id);
            sbIds.append("\"");
        }
        sb.append(sbIds);
        sb.append("]");

        return sb.toString();
    }

    /**
     * Collects SnapshotInfo records into groups that each form one version copy. Call addSnapshot
     * for all snapshots before getVersionCopies, because each call to getVersionCopies builds new
     * copies from the current groups.
     */
    static public class SnapshotCopies {
        private Map<String, List<SnapshotInfo>> copies = new HashMap<>();

        public void addSnapshot(SnapshotInfo snapshotInfo) {
            long sessionId = snapshotInfo.getSessionId();
            String subPolicyName = snapshotInfo.getSubPolicyName();
            // Example key: session 1001 with sub-policy "gold" becomes "1001_gold", and a null
            // sub-policy becomes "1001_null". Snapshots from the same job and sub-policy land in
            // the same group.
            String key = sessionId + "_" + subPolicyName;

            List<SnapshotInfo> snapshots = copies.get(key);
            if (snapshots == null) {
                snapshots = new ArrayList<>();
                copies.put(key, snapshots);
            }

            snapshots.add(snapshotInfo);
        }

        /**
         * Builds one VersionCopy per group. Each group list is created only when a snapshot is
         * added, so it is never empty and oneSnapshot is always set before use.
         */
        public List<VersionCopy> getVersionCopies() {
            List<VersionCopy> versionCopies = new ArrayList<>();

            for (Map.Entry<String, List<SnapshotInfo>> copy : copies.entrySet()) {
                VersionCopy versionCopy = new VersionCopy();

                List<SnapshotInfo> snapshots = copy.getValue();
                List<Object> mappings = new ArrayList<>();
                SnapshotInfo oneSnapshot = null;
                StringBuilder sbId = new StringBuilder();

                for (SnapshotInfo snapshotInfo : snapshots) {
                    // Policy data, times and the primary flag come from the first snapshot added
                    // to the group; the other snapshots are assumed to share them.
                    if (oneSnapshot == null)
                        oneSnapshot = snapshotInfo;

                    CopyInfo copyInfo = new CopyInfo();
                    copyInfo.setSource(snapshotInfo.getSrcVolume());
                    copyInfo.setSnapshotVersionUuid(snapshotInfo.getPrimaryKey());

                    mappings.add(copyInfo);

                    if (sbId.length() > 0)
                        sbId.append("_");
                    // Example: keys p1 and p2 added in that order give the id "p1_p2", which
                    // getVersionCopy splits back into keys.
                    sbId.append(snapshotInfo.getPrimaryKey());
                }
                versionCopy.setId(sbId.toString());

                VersionCopy.ProtectionInfo protectionInfo = new VersionCopy.ProtectionInfo();

                protectionInfo.setPolicyName(oneSnapshot.getPolicyName());
                protectionInfo.setSubPolicyName(oneSnapshot.getSubPolicyName());
                protectionInfo.setSubPolicyType(oneSnapshot.getSubPolicyType());
                protectionInfo.setProtectionTime(oneSnapshot.getProtectionTime());
                // Copy time is set to the protection time; no separate copy time is recorded.
                protectionInfo.setCopyTime(oneSnapshot.getProtectionTime());

                versionCopy.setPrimary(oneSnapshot.isPrimary());
                versionCopy.setProtectionInfo(protectionInfo);
                versionCopy.setMappings(mappings);

                versionCopies.add(versionCopy);
            }

            return versionCopies;
        }
    }

    /**
     * One mapping inside a version copy: the snapshot's primary key paired with the source volume
     * it was taken from. checkNodeId reads the source's node id.
     */
    static public class CopyInfo {
        private String snapshotVersionUuid;
        private IBMSVC2VolumeInfo source;

        public String getSnapshotVersionUuid() {
            return snapshotVersionUuid;
        }

        public void setSnapshotVersionUuid(String snapshotId) {
            this.snapshotVersionUuid = snapshotId;
        }

        public IBMSVC2VolumeInfo getSource() {
            return source;
        }

        public void setSource(IBMSVC2VolumeInfo source) {
            this.source = source;
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("snapshotVersionUuid:" + snapshotVersionUuid);
            sb.append("source:" + source);

            return sb.toString();
        }
    }

    /**
     * Source volume description for a snapshot. nodeId is a primitive long, so an unset id reads
     * as 0, and checkNodeId compares it as the string "0".
     */
    static public class IBMSVC2VolumeInfo {
        private String nodeName;
        private long   nodeId;
        private String volumeName;
        private String volumePk;
        private String snapshotName;
        private String siteId;

        public String getNodeName() {
            return nodeName;
        }

        public void setNodeName(String nodeName) {
            this.nodeName = nodeName;
        }

        public long getNodeId() {
            return nodeId;
        }

        public void setNodeId(long nodeId) {
            this.nodeId = nodeId;
        }

        public String getVolumeName() {
            return volumeName;
        }

        public void setVolumeName(String volumeName) {
            this.volumeName = volumeName;
        }

        public String getVolumePk() {
            return volumePk;
        }

        public void setVolumePk(String volumePk) {
            this.volumePk = volumePk;
        }

        public String getSnapshotName() {
            return snapshotName;
        }

        public void setSnapshotName(String snapshotName) {
            this.snapshotName = snapshotName;
        }

        public String getSiteId() {
            return siteId;
        }

        public void setSiteId(String siteId) {
            this.siteId = siteId;
        }

        /**
         * Only node name and volume name appear in the text form; keys, snapshot name and site are
         * left out.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("node:" + nodeName);
            sb.append(",volume:" + volumeName);

            return sb.toString();
        }
    }

    /**
     * Per-snapshot record used for grouping: sessionId and subPolicyName form the group key, and
     * pk forms the copy id and mapping key.
     */
    static public class SnapshotInfo {
        private String policyName;
        private String subPolicyName;
        private String subPolicyType;
        private long sessionId;
        private long protectionTime;
        private boolean primary;
        private String pk;

        private String versionUuid;

        private IBMSVC2VolumeInfo srcVolume;

        public String getPolicyName() {
            return policyName;
        }

        public void setPolicyName(String policyName) {
            this.policyName = policyName;
        }

        public String getSubPolicyName() {
            return subPolicyName;
        }

        public void setSubPolicyName(String subPolicyName) {
            this.subPolicyName = subPolicyName;
        }

        public String getSubPolicyType() {
            return subPolicyType;
        }

        public void setSubPolicyType(String subPolicyType) {
            this.subPolicyType = subPolicyType;
        }

        public long getSessionId() {
            return sessionId;
        }

        public void setSessionId(long sessionId) {
            this.sessionId = sessionId;
        }

        public long getProtectionTime() {
            return protectionTime;
        }

        public void setProtectionTime(long protectionTime) {
            this.protectionTime = protectionTime;
        }

        public String getVersionUuid() {
            return versionUuid;
        }

        public void setVersionUuid(String versionUuid) {
            this.versionUuid = versionUuid;
        }

        public IBMSVC2VolumeInfo getSrcVolume() {
            return srcVolume;
        }

        public void setSrcVolume(IBMSVC2VolumeInfo srcVolume) {
            this.srcVolume = srcVolume;
        }

        public boolean isPrimary() {
            return primary;
        }

        public void setPrimary(boolean primary) {
            this.primary = primary;
        }

        /**
         * Private, yet the enclosing class can still call it, because a nested class's private
         * members are visible throughout the top-level class.
         */
        private String getPrimaryKey() {
            return pk;
        }

        private void setPrimaryKey(String pk) {
            this.pk = pk;
        }
    }
}
