/*
 * Turns an array of version copy sites into one collection resource whose elements are stored
 * under its sites property. Each element is made by the injected per-site assembler, in array
 * order, and the list is then wrapped by ResourceUtility.buildCollectionResource together with the
 * given links and query options. The two overloads differ only in which per-site conversion they
 * call and in the kind of links object they pass.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2CatalogController;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2AssociatedArgs;
import com.ibm.cdm.ibmsvc2provider.type.VersionCopySite;
import com.syncsort.dp.xsb.api.commons.base.BaseQueryOptions;
import com.syncsort.dp.xsb.api.commons.base.BaseResourceLinks;
import com.syncsort.dp.xsb.api.commons.util.ResourceUtility;
import com.syncsort.dp.xsb.restclient.RestClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class NodeVersionCopySitesResourceAssembler {

    /**
     * Builds the single-site resource for each array element; both overloads depend on it, so it
     * must be injected before either is called.
     */
    @Autowired
    private NodeVersionCopySiteResourceAssembler versionCopyResourceAssembler;

    /**
     * Basic form, with no associated-argument lookups; a null array throws NullPointerException in
     * the loop, while an empty array still yields a collection with an empty sites list.
     */
    public NodeVersionCopySitesResource toResource(VersionCopySite[] versionCopySites, BaseResourceLinks baseResourceLinks,
            BaseQueryOptions baseQueryOptions) {
        NodeVersionCopySitesResource nodeVersionCopySitesResource = new NodeVersionCopySitesResource();
        List<NodeVersionCopySiteResource> nodeVersionCopySiteResourceList = new ArrayList<NodeVersionCopySiteResource>();
        // Sites are appended in the order of the input array, so the collection keeps the
        // provider's ordering.
        for (VersionCopySite versionCopySite : versionCopySites) {
            NodeVersionCopySiteResource nodeVersionCopySiteResource = versionCopyResourceAssembler.toResource(versionCopySite);
            nodeVersionCopySiteResourceList.add(nodeVersionCopySiteResource);
        }
        nodeVersionCopySitesResource.setSites(ResourceUtility.buildCollectionResource(nodeVersionCopySiteResourceList,
                baseResourceLinks, baseQueryOptions, IBMSVC2CatalogController.class));
        return nodeVersionCopySitesResource;
    }

    /**
     * Richer form that hands the link map, REST client and session id to each per-site conversion;
     * it builds a NodeVersionCopySitesResource but returns it typed as NodeQueryResource.
     */
    public NodeQueryResource toResource(VersionCopySite[] versionCopySites, NodeQueryResourceLinks nodeQueryResourceLinks,
            BaseQueryOptions baseQueryOptions, Map<IBMSVC2AssociatedArgs, String> associatedArgLinkMap, RestClient restClient,
            String sessionId) {
        NodeVersionCopySitesResource nodeVersionCopySitesResource = new NodeVersionCopySitesResource();
        List<NodeVersionCopySiteResource> nodeVersionCopySiteResourceList = new ArrayList<NodeVersionCopySiteResource>();
        for (VersionCopySite versionCopySite : versionCopySites) {
            NodeVersionCopySiteResource nodeVersionCopySiteResource = versionCopyResourceAssembler.toResource(versionCopySite,
                    associatedArgLinkMap, restClient, sessionId);
            nodeVersionCopySiteResourceList.add(nodeVersionCopySiteResource);
        }
        // Same wrapping as the basic overload, but the collection links come from the node-query
        // links object supplied by the caller.
        nodeVersionCopySitesResource.setSites(ResourceUtility.buildCollectionResource(nodeVersionCopySiteResourceList,
                nodeQueryResourceLinks, baseQueryOptions, IBMSVC2CatalogController.class));
        return nodeVersionCopySitesResource;
    }
}
