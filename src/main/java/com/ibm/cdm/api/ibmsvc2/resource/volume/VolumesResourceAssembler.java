/*
 * Turns IBM SVC2 volumes into JSON or VolumesResource collections. The String-returning toResource
 * picks a CLI provider query from its arguments and filters, converts each volume with
 * VolumeResourceAssembler, adds collection and page links, and serializes with the mapper that
 * init builds once, so init must run first. The catalog and search methods take an already-fetched
 * array, convert each volume with the catalog variant and wrap the result in a VolumesResource;
 * they differ in each volume's provider id and in the collection links set.
 */
package com.ibm.cdm.api.ibmsvc2.resource.volume;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Util;
import com.ibm.cdm.api.ibmsvc2.resource.DTOProviderBaseIgnoreMixin;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2ProviderHelper;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2Utils;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.syncsort.dp.xsb.api.commons.base.BaseQueryOptions;
import com.syncsort.dp.xsb.api.commons.base.BaseResourceLinks;
import com.syncsort.dp.xsb.api.commons.base.CollectionResource;
import com.syncsort.dp.xsb.api.commons.base.Filters;
import com.syncsort.dp.xsb.api.commons.util.ResourceUtility;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class VolumesResourceAssembler {

    @Autowired
    private IBMSVC2Utils ibmsvc2Utils;

    @Autowired
    private VolumeResourceAssembler volumeResourceAssembler;

    /*
    * Spring will automatically inject the bean of the type that implements the AuthorizationLib interface.
    */
    @Autowired
    private AuthorizationLib authorizationLib;

    @Autowired
    private IBMSVC2ProviderHelper ibmsvc2ProviderHelper;

    /**
     * Built once in init and shared by every toResource call; it carries the mixins that rename
     * the collection's elements to "volumes" and apply DTOProviderBaseIgnoreMixin to
     * IBMSVC2Volume.
     */
    private ObjectMapper mapper;

    @PostConstruct
    private void init() {
        mapper = new ObjectMapper();
        mapper.addMixInAnnotations(CollectionResource.class, VolumesResourceNameMixin.class);
        mapper.addMixInAnnotations(IBMSVC2Volume.class, DTOProviderBaseIgnoreMixin.class);
    }

    public String toResource(IBMSVC2Client client, String ibmSvc2Id, String mdiskGroupId,
            String mdiskId, BaseQueryOptions queryOptions) {
        // Defaults to false; only a filter value of "true", in any letter case, turns it on, so
        // "yes" or "1" leave it off.
        boolean excludeFlashCopy = false;
        if (queryOptions != null && queryOptions.getFilters() != null &&
                queryOptions.getFilters().getFilter("excludeFlashCopy") != null) {
            Filters filters = queryOptions.getFilters();
            excludeFlashCopy = Boolean.parseBoolean(filters.getFilter("excludeFlashCopy").getValue());
        }
        IBMSVC2Volume[] volumes = null;
        // The volumegroup parameter (a volume group's unique id, as its "volumes" link gives it)
        // limits the list to that group's volumes.
        Object volumeGroupId = queryOptions == null ? null : queryOptions.getNonPaginationParams().get("volumegroup");
        // An mdisk id wins and lists that mdisk's dependent volumes without regard to
        // excludeFlashCopy; a volumegroup parameter comes next, and only then the mdisk group
        // listing.
        if(mdiskId != null) {
            volumes = ibmsvc2Utils.getCliIbmsvc2Provider().getDependentVolumes(client, mdiskId);
        } else if (volumeGroupId != null) {
            // The provider query needs the group's own IBM SVC2 id, so the unique id from the
            // request is first resolved to the group.
            String ibmId = ibmsvc2Utils.getCliIbmsvc2Provider().getVolumeGroup(client, volumeGroupId.toString()).getIbmSvc2VolumeGroupId();
            volumes = ibmsvc2Utils.getCliIbmsvc2Provider().getVolumesByVolumeGroupId(client, ibmId, excludeFlashCopy ? 3 : 0);
        } else {
            if (excludeFlashCopy) {
                volumes = ibmsvc2Utils.getCliIbmsvc2Provider().getVolumes(client, mdiskGroupId, 3);
            } else {
                volumes = ibmsvc2Utils.getCliIbmsvc2Provider().getVolumes(client, mdiskGroupId, 0);
            }
        }
        CollectionResource<VolumeResource> resource = buildVolumesResource(client, volumes, ibmSvc2Id, queryOptions);
        return IBMSVC2Util.jsonToString(mapper, resource);
    }

    /**
     * The array must be non-null; null elements are skipped before counting, so five entries with
     * one null give four resources and a page total of 4.
     */
    private CollectionResource<VolumeResource> buildVolumesResource(IBMSVC2Client client,
            IBMSVC2Volume[] volumes, String ibmSvc2Id, BaseQueryOptions queryOptions) {
        List<VolumeResource> resources = new ArrayList<>();

        for(IBMSVC2Volume volume : volumes) {
            if(volume != null) {
                resources.add(volumeResourceAssembler.toResource(client, volume, ibmSvc2Id));
            }
        }

        // With an id the links are self .../{id}/volume and up .../{id}; with a null id only self
        // .../volume is set.
        VolumesResourceLinks links = new VolumesResourceLinks(ibmSvc2Id);
        links.buildLinks(ibmSvc2Id);
        ResourceUtility.addPageLinksWithTotal(links, IBMSVC2Controller.class, resources.size(), queryOptions);

        return ResourceUtility.buildCollectionResource(resources, links, queryOptions, IBMSVC2Controller.class);
    }

    /**
     * Every volume gets the same ibmsvc2Id, and requestParams is passed to each conversion and
     * appended to the collection's self, up and related links.
     */
    public VolumesResource toCatalogResource(String ibmsvc2Id, IBMSVC2Volume[] volumes, BaseQueryOptions queryOptions) {
        String requestParams = ibmsvc2ProviderHelper.getCatalogRelatedRequestParams(queryOptions);
        List<VolumeResource> resources = new ArrayList<>();
        for(IBMSVC2Volume volume : volumes) {
            // Get resource
            resources.add(volumeResourceAssembler.toCatalogResource(ibmsvc2Id, volume, requestParams));
        }
        VolumesResourceLinks links = new VolumesResourceLinks(ibmsvc2Id);
        links.buildCatalogLinks(ibmsvc2Id, requestParams);
        return toResource(ibmsvc2Id, resources, queryOptions, links);
    }

    /**
     * Each volume takes its own provider node id, so elements must be non-null; the collection
     * gets only a self link, since no up or related link is built for a null id.
     */
    public VolumesResource toCatalogResource(IBMSVC2Volume[] volumes, BaseQueryOptions queryOptions) {
        String requestParams = ibmsvc2ProviderHelper.getCatalogRelatedRequestParams(queryOptions);
        List<VolumeResource> resources = new ArrayList<>();
        for(IBMSVC2Volume volume : volumes) {
            // Get resource
            String ibmsvc2Id = volume.getProviderNodeId();
            resources.add(volumeResourceAssembler.toCatalogResource(ibmsvc2Id, volume, requestParams));
        }
        VolumesResourceLinks links = new VolumesResourceLinks(null);
        links.buildCatalogLinks(null, requestParams);
        return toResource(null, resources, queryOptions, links);
    }

    /**
     * Converts elements like the catalog variant, but the self link is the controller base
     * followed directly by requestParams, with no volume segment.
     */
    public VolumesResource toSearchResource(IBMSVC2Volume[] volumes, BaseQueryOptions queryOptions) {
        String requestParams = ibmsvc2ProviderHelper.getCatalogRelatedRequestParams(queryOptions);
        List<VolumeResource> resources = new ArrayList<>();
        for(IBMSVC2Volume volume : volumes) {
            // Get resource
            String ibmsvc2Id = volume.getProviderNodeId();
            resources.add(volumeResourceAssembler.toCatalogResource(ibmsvc2Id, volume, requestParams));
        }
        BaseResourceLinks links = new BaseResourceLinks();
        Link self = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class).slash(requestParams).withSelfRel();
        links.setSelf(self);
        return toResource(null, resources, queryOptions, links);
    }

    /**
     * The collection is stored in a VolumesResource, whose unwrapped field places the collection's
     * properties at the top level when serialized.
     */
    private VolumesResource toResource(String ibmsvc2Id, List<VolumeResource> resources, BaseQueryOptions queryOptions, BaseResourceLinks links) {
        VolumesResource resource = new VolumesResource();
        // Add baseResourceLinks
        resource.setVolumes(ResourceUtility.buildCollectionResource(resources, links, queryOptions, IBMSVC2Controller.class));
        return resource;
    }
}
