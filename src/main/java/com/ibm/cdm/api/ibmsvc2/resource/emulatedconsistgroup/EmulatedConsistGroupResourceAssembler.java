/*
 * Builds one emulated consistency group resource from a group that has already been fetched; the
 * collection assembler calls it once per element. It sets the system id, site details and the
 * group, then adds links to the group itself, its collection and its site.
 */
package com.ibm.cdm.api.ibmsvc2.resource.emulatedconsistgroup;

import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2BaseResourceAssembler;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2EmulatedConsistGroup;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import org.springframework.beans.factory.annotation.Autowired;

public class EmulatedConsistGroupResourceAssembler extends IBMSVC2BaseResourceAssembler
{
    @Autowired
    private AuthorizationLib authorizationLib;

    public EmulatedConsistGroupResource toResource(IBMSVC2Client client, IBMSVC2EmulatedConsistGroup cg, String ibmSvc2Id)
    {
        EmulatedConsistGroupResource resource = new EmulatedConsistGroupResource();
        resource.setIbmSvc2Id(ibmSvc2Id);
        setSiteInfo(ibmSvc2Id, resource, cg);
        resource.setCg(cg);
        String id = cg.getPrimaryKey();
        EmulatedConsistGroupResourceLinks links = new EmulatedConsistGroupResourceLinks(ibmSvc2Id);
        // The site name is read after setSiteInfo has run on the resource, so that call must stay
        // first.
        links.buildLinks(ibmSvc2Id,id,resource.getCg().getSiteId(),resource.getSiteName());
        resource.setLinks(links);
        return resource;
    }
}
