/*
 * Builds a single port IP resource. It stamps the system id, fills site details through the
 * inherited setSiteInfo, attaches the record, and then adds self, up and site links keyed by the
 * record's primary key.
 */
package com.ibm.cdm.api.ibmsvc2.resource.cluster;

import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceAssembler;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2PortIp;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import org.springframework.beans.factory.annotation.Autowired;

public class PortIpResourceAssembler extends IBMSVC2BaseResourceAssembler
{
    @Autowired
    private AuthorizationLib authorizationLib;

    public PortIpResource toResource(IBMSVC2Client client, IBMSVC2PortIp portIp, String ibmSvc2Id)
    {
        PortIpResource resource = new PortIpResource();
        resource.setIbmSvc2Id(ibmSvc2Id);
        setSiteInfo(ibmSvc2Id, resource, portIp);
        resource.setPortIp(portIp);
        String id = portIp.getPrimaryKey();
        PortIpResourceLinks links = new PortIpResourceLinks(ibmSvc2Id);
        // getSiteName is read only after setSiteInfo has run on this resource, so the site link
        // sees whatever that call set; keep that call ahead of this one.
        links.buildLinks(ibmSvc2Id,id,resource.getPortIp().getSiteId(),resource.getSiteName());
        resource.setLinks(links);
        return resource;
    }

}
