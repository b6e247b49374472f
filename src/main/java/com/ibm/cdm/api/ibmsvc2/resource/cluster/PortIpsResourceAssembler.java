/*
 * Turns port IPs fetched from the provider into a JSON string for a collection response. Each
 * public entry point fetches an array through the CLI provider, either every port IP or only those
 * matching one id. It then hands the array to a shared private path that builds each element with
 * the single-item assembler, adds collection and paging links, and serializes the result with a
 * private mapper. That mapper is created in the post-construct hook, so toResource needs the bean
 * to be fully initialised first.
 */
package com.ibm.cdm.api.ibmsvc2.resource.cluster;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Util;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2Utils;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2PortIp;
import com.syncsort.dp.xsb.api.commons.base.BaseQueryOptions;
import com.syncsort.dp.xsb.api.commons.base.CollectionResource;
import com.syncsort.dp.xsb.api.commons.util.ResourceUtility;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;

public class PortIpsResourceAssembler
{
    @Autowired
    private IBMSVC2Utils ibmsvc2Utils;

    @Autowired
    private PortIpResourceAssembler portIpResourceAssembler;

    @Autowired
    private AuthorizationLib authorizationLib;

    private ObjectMapper mapper;

    /**
     * The mix-ins rename the collection's elements to portips and apply the port IP field rules,
     * and they do so on this mapper only.
     */
    @PostConstruct
    private void init()
    {
        mapper = new ObjectMapper();
        mapper.addMixInAnnotations(CollectionResource.class, PortIpsResourceNameMixin.class);
        mapper.addMixInAnnotations(IBMSVC2PortIp.class, PortIpResourceNameMixin.class);
    }

    public String toResource(IBMSVC2Client client, String ibmSvc2Id, BaseQueryOptions queryOptions)
    {
        IBMSVC2PortIp[] portIps = null;
        portIps = ibmsvc2Utils.getCliIbmsvc2Provider().getPortIps(client);
        return toResource(client, ibmSvc2Id, queryOptions, portIps);
    }

    /**
     * Follows the same flow as the all-records overload but asks the provider only for the given
     * id; the output is still a collection.
     */
    public String toResource(IBMSVC2Client client, String ibmSvc2Id, String portIpId, BaseQueryOptions queryOptions)
    {
        IBMSVC2PortIp[] portIps = null;
        portIps = ibmsvc2Utils.getCliIbmsvc2Provider().getPortIps(client, portIpId);
        return toResource(client, ibmSvc2Id, queryOptions, portIps);
    }

    private String toResource(IBMSVC2Client client, String ibmSvc2Id, BaseQueryOptions queryOptions, IBMSVC2PortIp[] portIps)
    {
        CollectionResource<PortIpResource> resource = buildPortIpsResource(client, portIps, ibmSvc2Id, queryOptions);
        return IBMSVC2Util.jsonToString(mapper, resource);
    }

    private CollectionResource<PortIpResource> buildPortIpsResource(IBMSVC2Client client, IBMSVC2PortIp[] portIps, String ibmSvc2Id, BaseQueryOptions queryOptions)
    {
        List<PortIpResource> resources = new ArrayList<>();
        // A null array from the provider would throw here, while null entries inside the array are
        // skipped.
        for (IBMSVC2PortIp portIp : portIps)
        {
            if (portIp!=null)
                resources.add(portIpResourceAssembler.toResource(client, portIp, ibmSvc2Id));
        }

        PortIpsResourceLinks links = new PortIpsResourceLinks(ibmSvc2Id);
        links.buildLinks(ibmSvc2Id);
        // The total passed is the count of non-null entries built; for example, an array of 5 with
        // one null reports 4.
        ResourceUtility.addPageLinksWithTotal(links, IBMSVC2Controller.class, resources.size(), queryOptions);
        return ResourceUtility.buildCollectionResource(resources, links, queryOptions, IBMSVC2Controller.class);
    }
}
