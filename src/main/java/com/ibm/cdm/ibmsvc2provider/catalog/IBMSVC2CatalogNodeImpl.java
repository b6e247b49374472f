/*
 * Reads ibm2node records from the catalog and reduces them to one record per provider node id.
 * Both private query helpers filter on a sessionId greater than 0, and the single-node helper also
 * filters on providerNodeId. For each provider node id, the public methods keep the record with
 * the highest sessionId. getIbmsvcNodes can restrict the result to a list of ids, while
 * getIbmsvcNode throws when nothing is found.
 */
package com.ibm.cdm.ibmsvc2provider.catalog;

import com.ibm.cdm.ibmsvc2provider.catalog.type.IBMSVC2CatalogAttribute;
import com.ibm.cdm.ibmsvc2provider.catalog.type.IBMSVC2CatalogNodesWrapper;
import com.ibm.cdm.ibmsvc2provider.catalog.type.IBMSVC2CatalogObjectWrapper;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2NodeNotFoundException;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SystemInfo;
import com.syncsort.dp.xsb.restclient.filter.FilterWithOp;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class IBMSVC2CatalogNodeImpl {

	@Autowired
	private IBMSVC2CatalogRestClient catalogRestClient;
	private static final IBMSVC2CatalogAttribute attribute = new IBMSVC2CatalogAttribute("ibm2node");

	private IBMSVC2CatalogNodesWrapper getIbmsvcNodesWrapper(String sessionId) {
		FilterWithOp[] filterWithOps = new FilterWithOp[1];
		filterWithOps[0] = new FilterWithOp("sessionId", ">", "0");
		return catalogRestClient.getObjectsWithFilter(sessionId, attribute, filterWithOps,
				IBMSVC2CatalogNodesWrapper.class);
	}

    private IBMSVC2CatalogNodesWrapper getIbmsvcNodesWrapper(String sessionId, String nodeId) {
        FilterWithOp[] filterWithOps = new FilterWithOp[2];
        filterWithOps[0] = new FilterWithOp("sessionId", ">", "0");
        filterWithOps[1] = new FilterWithOp("providerNodeId", "=", nodeId);
        return catalogRestClient.getObjectsWithFilter(sessionId,attribute,filterWithOps,
                            IBMSVC2CatalogNodesWrapper.class);
    }

    /**
     * A null providerNodeIds returns every node; otherwise only ids in the list are kept, found
     * with a linear indexOf per record. The array order follows HashMap iteration, not catalog
     * order.
     */
    public IBMSVC2SystemInfo[] getIbmsvcNodes(
            String sessionId,
            List<String> providerNodeIds) {
        IBMSVC2CatalogNodesWrapper ibmsvcNodesWrapper = getIbmsvcNodesWrapper(
                sessionId);
        Map<String, IBMSVC2SystemInfo> nodeMap = new HashMap<String, IBMSVC2SystemInfo>();
        if (ibmsvcNodesWrapper != null) {
            if (ibmsvcNodesWrapper.getChildren() != null) {
                for (IBMSVC2CatalogObjectWrapper<IBMSVC2SystemInfo> nodeWrapper : ibmsvcNodesWrapper
                        .getChildren()) {
                    IBMSVC2SystemInfo nodeInfo = nodeWrapper.getProperties()
                            .getItem();
                    String providerNodeId = nodeInfo.getProviderNodeId();
                    // Records with a null or empty provider node id are skipped whatever the
                    // filter says.
                    if (providerNodeId != null && !providerNodeId.isEmpty()
                            && (providerNodeIds == null
                                    || providerNodeIds
                                            .indexOf(providerNodeId) != -1)) {
                        // When ids repeat, the record with the larger sessionId wins, and on an
                        // equal sessionId the first one seen stays because the test is strict; for
                        // example, sessions 3, 7 and 5 for one id leave the session-7 record.
                        if (!nodeMap.containsKey(providerNodeId)) {
                            nodeMap.put(providerNodeId, nodeInfo);
                        } else if (nodeMap.get(providerNodeId)
                                .getSessionId() < nodeInfo.getSessionId()) {
                            nodeMap.put(providerNodeId, nodeInfo);
                        }
                    }
                }
            }
        }
        Collection<IBMSVC2SystemInfo> ibmsvcNodeInfoColl = nodeMap.values();
        return ibmsvcNodeInfoColl.toArray(new IBMSVC2SystemInfo[0]);
    }

    /**
     * Returns the newest-session record among those the providerNodeId query yields, or throws
     * IBMSVC2NodeNotFoundException when there are none, including when the catalog returns null or
     * no children.
     */
    public IBMSVC2SystemInfo getIbmsvcNode(String sessionId, String nodeId) {
        IBMSVC2CatalogNodesWrapper nodesWrapper = this.getIbmsvcNodesWrapper(sessionId,nodeId);
        Map<String, IBMSVC2SystemInfo> nodeMap = new HashMap<String, IBMSVC2SystemInfo>();
        if(nodesWrapper != null) {
            if(nodesWrapper.getChildren() != null) {
                for (IBMSVC2CatalogObjectWrapper<IBMSVC2SystemInfo> nodeWrapper : nodesWrapper
                        .getChildren()) {
                    IBMSVC2SystemInfo nodeInfo = nodeWrapper.getProperties().getItem();
                    String providerNodeId = nodeInfo.getProviderNodeId();
                    if ( providerNodeId != null && !providerNodeId.isEmpty()) {
                        if (!nodeMap.containsKey(providerNodeId)) {
                            nodeMap.put(providerNodeId, nodeInfo);
                        }
                        else if( nodeMap.get(providerNodeId).getSessionId() < nodeInfo.getSessionId()) {
                            nodeMap.put(providerNodeId, nodeInfo);
                        }
                    }
                }
            }
        }
        if( nodeMap.isEmpty() ) {
            throw new IBMSVC2NodeNotFoundException();
        }

        // The first value in the map is returned; if the query yields several distinct provider
        // node ids, HashMap order decides which one comes first.
        return nodeMap.values().toArray(new IBMSVC2SystemInfo[0])[0];
    }
}
