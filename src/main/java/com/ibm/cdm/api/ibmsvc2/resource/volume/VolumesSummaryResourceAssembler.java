/*
 * Builds the JSON for a volume summary listing: toResource picks volumes from the CLI provider,
 * each non-null one is converted by VolumeSummaryResourceAssembler, collection and page links are
 * added, and the result is serialized with the mapper init prepares. Unlike the full volumes
 * listing it has no volume group branch, so a volumegroup parameter is not read here.
 */
package com.ibm.cdm.api.ibmsvc2.resource.volume;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Util;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2ProviderHelper;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2Utils;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.syncsort.dp.xsb.api.commons.base.BaseQueryOptions;
import com.syncsort.dp.xsb.api.commons.base.CollectionResource;
import com.syncsort.dp.xsb.api.commons.base.Filters;
import com.syncsort.dp.xsb.api.commons.util.ResourceUtility;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;

public class VolumesSummaryResourceAssembler {

    @Autowired
    private IBMSVC2Utils ibmsvc2Utils;

    @Autowired
    private VolumeSummaryResourceAssembler volumeSummaryResourceAssembler;

    /*
    * Spring will automatically inject the bean of the type that implements the AuthorizationLib interface.
    */
    @Autowired
    private AuthorizationLib authorizationLib;

    @Autowired
    private IBMSVC2ProviderHelper ibmsvc2ProviderHelper;

    private ObjectMapper mapper;

    @PostConstruct
    private void init() {
        mapper = new ObjectMapper();
        // Created once and reused by every toResource call; only the collection is remapped, so
        // its elements are written under "volumes".
        mapper.addMixInAnnotations(CollectionResource.class, VolumesSummaryResourceNameMixin.class);
    }

    public String toResource(IBMSVC2Client client, String ibmSvc2Id, String mdiskGroupId,
            String mdiskId, BaseQueryOptions queryOptions) {
        boolean excludeFlashCopy = false;
        if (queryOptions != null && queryOptions.getFilters() != null &&
                queryOptions.getFilters().getFilter("excludeFlashCopy") != null) {
            Filters filters = queryOptions.getFilters();
            // Only "true", in any letter case, turns the filter on; any other value leaves it
            // false.
            excludeFlashCopy = Boolean.parseBoolean(filters.getFilter("excludeFlashCopy").getValue());
        }
        IBMSVC2Volume[] volumes = null;
        // A given mdisk id takes precedence and lists its dependent volumes regardless of
        // excludeFlashCopy; otherwise the mdisk group listing is queried with 3 when excluding and
        // 0 when not.
        if(mdiskId != null) {
            volumes = ibmsvc2Utils.getCliIbmsvc2Provider().getDependentVolumes(client, mdiskId);
        } else {
            if (excludeFlashCopy) {
                volumes = ibmsvc2Utils.getCliIbmsvc2Provider().getVolumes(client, mdiskGroupId, 3);
            } else {
                volumes = ibmsvc2Utils.getCliIbmsvc2Provider().getVolumes(client, mdiskGroupId, 0);
            }
        }
        CollectionResource<VolumeSummaryResource> resource = buildVolumesSummaryResource(client, volumes, ibmSvc2Id, queryOptions);
        return IBMSVC2Util.jsonToString(mapper, resource);
    }

    /**
     * The array must be non-null; null elements are dropped before counting, so three volumes with
     * one null give the page links a total of 2.
     */
    private CollectionResource<VolumeSummaryResource> buildVolumesSummaryResource(IBMSVC2Client client,
            IBMSVC2Volume[] volumes, String ibmSvc2Id, BaseQueryOptions queryOptions) {
        List<VolumeSummaryResource> resources = new ArrayList<>();

        for(IBMSVC2Volume volume : volumes) {
            if(volume != null) {
                resources.add(volumeSummaryResourceAssembler.toResource(client, volume, ibmSvc2Id));
            }
        }

        // The self link is always .../{ibmSvc2Id}/volume; there is no up link and no separate
        // branch for a null id.
        VolumesSummaryResourceLinks links = new VolumesSummaryResourceLinks();
        links.buildLinks(ibmSvc2Id);
        ResourceUtility.addPageLinksWithTotal(links, IBMSVC2Controller.class, resources.size(), queryOptions);

        return ResourceUtility.buildCollectionResource(resources, links, queryOptions, IBMSVC2Controller.class);
    }
}
