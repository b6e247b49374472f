// Stand-in for the host server's framework (not part of this project's code): a protection job's access to the "recovery" catalog (persist, query, delete, task records).
package com.syncsort.dp.xsb.serviceprovider.commons.policy;

import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshot;
import com.syncsort.dp.xsb.catalog.catalogprovider.recoveryvmware.RecoveryVmwareCatalogProvider;
import com.syncsort.dp.xsb.commons.XSBFilterCriteria;
import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.job.JobsessionContext;
import com.syncsort.dp.xsb.persistence.dto.DTOBase;
import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;
import com.syncsort.dp.xsb.serviceprovider.commons.type.ProtectionTaskInfo;

import java.util.ArrayList;
import java.util.List;

public class ProtectionCatalogProviderContext {

    private static final String BASEONLY = XSBFilterCriteria.CollectionCriteria.BASEONLY.name();
    private static final String BASEANDVERSION = XSBFilterCriteria.CollectionCriteria.BASEANDVERSION.name();
    private static final String NEWEST_FIRST = "[{\"property\":\"protectionTime\",\"direction\":\"DESC\"}]";

    private final RecoveryVmwareCatalogProvider catalogProvider;
    private final JobsessionContext sessionContext;
    private final EnumMessageSource messageSource;

    public ProtectionCatalogProviderContext(RecoveryVmwareCatalogProvider catalogProvider,
            JobsessionContext sessionContext, EnumMessageSource messageSource) {
        this.catalogProvider = catalogProvider;
        this.sessionContext = sessionContext;
        this.messageSource = messageSource;
    }

    public RecoveryVmwareCatalogProvider getCatalogProvider() {
        return catalogProvider;
    }

    public JobsessionContext getSessionContext() {
        return sessionContext;
    }

    /**
     * Stores the objects as new versions, stamped with the job and session of this context and,
     * where not set yet, with the node's name (host) and id.
     */
    public void persistProviderObjects(String nodeName, String nodeId, DTOProviderBase[] objects) {
        if (objects == null || objects.length == 0) {
            return;
        }
        List<DTOProviderBase> toStore = new ArrayList<DTOProviderBase>();
        for (DTOProviderBase obj : objects) {
            if (obj == null) {
                continue;
            }
            if (sessionContext != null) {
                obj.setJobId(sessionContext.getJobId());
                obj.setSessionId(sessionContext.getSessionId());
            }
            if (obj.getHost() == null) {
                obj.setHost(nodeName);
            }
            if (obj.getProviderNodeId() == null) {
                obj.setProviderNodeId(nodeId);
            }
            toStore.add(obj);
        }
        if (!toStore.isEmpty()) {
            catalogProvider.create(toStore.toArray(new DTOProviderBase[toStore.size()]));
        }
    }

    public <T extends DTOBase> List<T> query(T object, String filter, String sort, int skip, int limit,
            String collectionCriteria) {
        return catalogProvider.query(object, filter, sort, skip, limit, collectionCriteria);
    }

    public void delete(DTOBase object, String filter, String collectionCriteria) {
        catalogProvider.delete(object, filter, collectionCriteria);
    }

    /** Cataloged snapshots of a volume (storage volume id) on a node. */
    public List<IBMSVC2VolumeSnapshot> getVolumeSnapshots(String volumeId, String nodeName) {
        return getVolumeSnapshots(volumeId, nodeName, null, null);
    }

    /** Cataloged snapshots on a node, narrowed by volume (storage id), job and sub-policy where given. */
    public List<IBMSVC2VolumeSnapshot> getVolumeSnapshots(String volumeId, String nodeName, String jobId,
            String subPolicyName) {
        List<ApiFilterUtils.FilterSpec> filter = new ArrayList<ApiFilterUtils.FilterSpec>();
        if (volumeId != null) {
            ApiFilterUtils.addFilterSpec(filter, "volumeId", "=", volumeId);
        }
        if (nodeName != null) {
            ApiFilterUtils.addFilterSpec(filter, "host", "=", nodeName);
        }
        if (jobId != null) {
            ApiFilterUtils.addFilterSpec(filter, "jobId", "=", jobId);
        }
        if (subPolicyName != null) {
            ApiFilterUtils.addFilterSpec(filter, "protectionInfo.subPolicyName", "=", subPolicyName);
        }
        return query(new IBMSVC2VolumeSnapshot(), ApiFilterUtils.getFilterString(filter), null, 0, 0, BASEONLY);
    }

    /** The newest task record of the job and sub-policy (and node / status where given), or null. */
    public ProtectionTaskInfo getLatestProtectionTaskInstance(String jobId, String subPolicyName, String nodeId,
            String status) {
        List<ApiFilterUtils.FilterSpec> filter = ApiFilterUtils.getFilterSpec("jobId", "=", jobId);
        ApiFilterUtils.addFilterSpec(filter, "subPolicyName", "=", subPolicyName);
        if (nodeId != null) {
            ApiFilterUtils.addFilterSpec(filter, "providerNodeId", "=", nodeId);
        }
        if (status != null) {
            ApiFilterUtils.addFilterSpec(filter, "status", "=", status);
        }
        List<ProtectionTaskInfo> found = query(new ProtectionTaskInfo(), ApiFilterUtils.getFilterString(filter),
                NEWEST_FIRST, 0, 1, BASEANDVERSION);
        return found == null || found.isEmpty() ? null : found.get(0);
    }

    /** Deletes every task record (all nodes, all versions) of the job and sub-policy. */
    public void deleteProtectionTaskInstance(String jobId, String subPolicyName) {
        List<ApiFilterUtils.FilterSpec> filter = ApiFilterUtils.getFilterSpec("jobId", "=", jobId);
        ApiFilterUtils.addFilterSpec(filter, "subPolicyName", "=", subPolicyName);
        delete(new ProtectionTaskInfo(), ApiFilterUtils.getFilterString(filter), BASEANDVERSION);
    }
}
