/*
 * Builds the detail resource for one emulated consistency group. It fetches the group by id
 * through the CLI provider. It then fills in the system id, the site details, the group itself and
 * its self, up and site links, in the same order as the per-element assembler.
 */
package com.ibm.cdm.api.ibmsvc2.resource.emulatedconsistgroup;

import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2Utils;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2EmulatedConsistGroup;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import org.springframework.beans.factory.annotation.Autowired;

public class EmulatedConsistGroupDetailResourceAssembler extends IBMSVC2BaseResourceAssembler
{
    @Autowired
    private IBMSVC2Utils ibmsvc2Utils;

    @Autowired
    private AuthorizationLib authorizationLib;

    public EmulatedConsistGroupDetailResource toResource(IBMSVC2Client client, String cgId, String ibmSvc2Id)
    {
        // The builder reads the group's primary key, so it needs a non-null group from this call.
        IBMSVC2EmulatedConsistGroup cg = ibmsvc2Utils.getCliIbmsvc2Provider().getEmulatedConsistGroup(client, cgId);
        return buildEmulatedConsistGroupResource(cg, cgId, ibmSvc2Id);
    }

    private EmulatedConsistGroupDetailResource buildEmulatedConsistGroupResource(IBMSVC2EmulatedConsistGroup cg, String cgId, String ibmSvc2Id)
    {
        EmulatedConsistGroupDetailResource resource = new EmulatedConsistGroupDetailResource();
        resource.setIbmSvc2Id(ibmSvc2Id);
        setSiteInfo(ibmSvc2Id, resource, cg);
        resource.setCg(cg);
        // The self link uses the group's own primary key rather than the cgId that was requested.
        String id = cg.getPrimaryKey();
        EmulatedConsistGroupResourceLinks links = new EmulatedConsistGroupResourceLinks(ibmSvc2Id);
        links.buildLinks(ibmSvc2Id,id,resource.getCg().getSiteId(),resource.getSiteName());
        resource.setLinks(links);
        return resource;
    }
}
