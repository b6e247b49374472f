/*
 * Produces the list of copies for one version as a Jackson JsonNode. toResource fetches the copies
 * from the provider catalog, buildVersionCopysResource turns each one into a resource through the
 * single-copy assembler and wraps them with collection links, and a private ObjectMapper converts
 * the result to a tree. The mapper is created in the PostConstruct hook, so toResource needs that
 * hook to have run first.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.ibmsvc2provider.IBMSVC2ProviderCatalog;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.VersionCopy;
import com.syncsort.dp.xsb.api.commons.base.BaseQueryOptions;
import com.syncsort.dp.xsb.api.commons.base.CollectionResource;
import com.syncsort.dp.xsb.api.commons.util.ResourceUtility;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;

public class VersionCopysResourceAssembler {

    @Autowired
    private VersionCopyResourceAssembler versionCopyResourceAssembler;

    @Autowired
    private AuthorizationLib authorizationLib;

    @Autowired
    private IBMSVC2ProviderCatalog ibmsvc2ProviderCatalog;

    /**
     * Private mapper rather than a shared one, so the "copies" renaming affects only this
     * assembler's output.
     */
    private ObjectMapper mapper;

    @PostConstruct
    private void init() {
        this.mapper = new ObjectMapper();
        // Maps CollectionResource's getElements to the JSON property "copies" when this mapper
        // serializes it.
        mapper.addMixInAnnotations(CollectionResource.class, VersionCopysResourceNameMixIn.class);
    }

    /**
     * Returns the version copies as a JsonNode instead of a collection resource object, serialized with the
     * "copies" mixin naming.
     * 
     * @param ibmsvc2Client
     * @param ibmsvc2Id
     * @param versionId
     * @param baseQueryOptions
     * @param providerNodeIds
     * @return jsonNode
     */
    public JsonNode toResource(IBMSVC2Client ibmsvc2Client, String ibmsvc2Id, String versionId, BaseQueryOptions baseQueryOptions,
            List<String> providerNodeIds) {

        // providerNodeIds is forwarded to the catalog together with the version id to choose which
        // copies come back.
        List<VersionCopy> versionCopies = ibmsvc2ProviderCatalog.getVersionCopies(ibmsvc2Client, versionId, providerNodeIds);

        // The JsonNode is produced by the mapper only after the collection and its links are fully
        // built.
        CollectionResource<VersionCopyResource> versionCopysResource = buildVersionCopysResource(versionCopies, ibmsvc2Id, versionId, baseQueryOptions);

        // convert to JsonNode

        return mapper.valueToTree(versionCopysResource);

    }

    /**
     * Public, so callers can get the typed collection without JSON conversion; an empty list gives
     * a collection with no elements but still with links.
     */
    public CollectionResource<VersionCopyResource> buildVersionCopysResource(List<VersionCopy> versioncopies, String ibmsvc2Id, String versionId, BaseQueryOptions baseQueryOptions) {
        List<VersionCopyResource> versionCopyResourceList = new ArrayList<VersionCopyResource>();
        // Each copy gets its own self, up and version links from the single-copy assembler, in
        // list order.
        for (VersionCopy versioncopy : versioncopies) {
            VersionCopyResource versionCopyResource = versionCopyResourceAssembler.toResource(versioncopy, ibmsvc2Id, versionId, baseQueryOptions);
            versionCopyResourceList.add(versionCopyResource);
        }

        // Collection-level links are built separately from the per-copy links and point at the
        // copy list itself.
        VersionCopysResourceLinks versionCopysResourceLinks = new VersionCopysResourceLinks(ibmsvc2Id);
        versionCopysResourceLinks.buildLinks(ibmsvc2Id, versionId, baseQueryOptions);

        // IBMSVC2Controller.class is passed in as the controller class for the collection.
        CollectionResource<VersionCopyResource> collectionResource = ResourceUtility.buildCollectionResource(versionCopyResourceList, versionCopysResourceLinks, baseQueryOptions,
                IBMSVC2Controller.class);

        return collectionResource;
    }

}
