/*
 * Produces the JSON string for the emulated consistency group collection. It fetches every group
 * through the CLI provider and wraps each non-null one with the per-element assembler. It then
 * adds collection and paging links and serializes the result with a private mapper. The mapper is
 * built in the post-construct hook, so toResource only works on an initialised bean.
 */
package com.ibm.cdm.api.ibmsvc2.resource.emulatedconsistgroup;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Util;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2Utils;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2EmulatedConsistGroup;
import com.syncsort.dp.xsb.api.commons.base.BaseQueryOptions;
import com.syncsort.dp.xsb.api.commons.base.CollectionResource;
import com.syncsort.dp.xsb.api.commons.util.ResourceUtility;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;

public class EmulatedConsistGroupsResourceAssembler
{
    @Autowired
    private IBMSVC2Utils ibmsvc2Utils;

    @Autowired
    private EmulatedConsistGroupResourceAssembler emulatedConsistGroupResourceAssembler;

    @Autowired
    private AuthorizationLib authorizationLib;

    private ObjectMapper mapper;

    /**
     * The mix-ins rename the collection's elements to emulatedconsistgroups and apply the group's
     * field rules, on this mapper only.
     */
    @PostConstruct
    private void init()
    {
        mapper = new ObjectMapper();
        mapper.addMixInAnnotations(CollectionResource.class, EmulatedConsistGroupsResourceNameMixin.class);
        mapper.addMixInAnnotations(IBMSVC2EmulatedConsistGroup.class, EmulatedConsistGroupResourceNameMixin.class);
    }

    public String toResource(IBMSVC2Client client, String ibmSvc2Id, BaseQueryOptions queryOptions)
    {
        IBMSVC2EmulatedConsistGroup[] cgs = null;
        cgs = ibmsvc2Utils.getCliIbmsvc2Provider().getEmulatedConsistGroups(client);

        CollectionResource<EmulatedConsistGroupResource> resource = buildEmulatedConsistGroupsResource(client, cgs, ibmSvc2Id, queryOptions);
        return IBMSVC2Util.jsonToString(mapper, resource);
    }

    private CollectionResource<EmulatedConsistGroupResource> buildEmulatedConsistGroupsResource(IBMSVC2Client client, IBMSVC2EmulatedConsistGroup[] cgs, String ibmSvc2Id, BaseQueryOptions queryOptions)
    {
        List<EmulatedConsistGroupResource> resources = new ArrayList<>();
        // A null array from the provider would throw here, while null groups inside the array are
        // skipped.
        for (IBMSVC2EmulatedConsistGroup cg : cgs)
        {
            if (cg!=null)
                resources.add(emulatedConsistGroupResourceAssembler.toResource(client, cg, ibmSvc2Id));
        }

        EmulatedConsistGroupsResourceLinks links = new EmulatedConsistGroupsResourceLinks(ibmSvc2Id);
        links.buildLinks(ibmSvc2Id);
        // The total is the number of groups actually built; for example, 4 returned with one null
        // gives a total of 3.
        ResourceUtility.addPageLinksWithTotal(links, IBMSVC2Controller.class, resources.size(), queryOptions);
        return ResourceUtility.buildCollectionResource(resources, links, queryOptions, IBMSVC2Controller.class);
    }
}
