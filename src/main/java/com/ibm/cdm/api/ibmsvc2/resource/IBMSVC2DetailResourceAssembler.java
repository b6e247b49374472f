/*
 * Builds the detail resource by copying the domain object's fields and its RBAC path. The name and
 * host address come from the stored record when one exists. The site name is looked up only when a
 * site id is set. The links carry edit and deregister options that depend on permission checks
 * against the same object.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2;
import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2DoesNotExistException;
import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2Rbac;
import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2Store;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2SiteDoesNotExistException;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * The IBMSVC2DetailResourceAssembler is used to hold the logic of converting a
 * single IBMSVC2 domain object into a single IBMSVC2DetailResource object.
 */
public class IBMSVC2DetailResourceAssembler{

    @Autowired
    private AuthorizationLib authorizationLib;
    @Autowired
    private IBMSVC2Store ibmSvc2Store;
	@Autowired
	private IBMSVC2Rbac rbac;
    
    public IBMSVC2DetailResourceAssembler() {}

    public IBMSVC2DetailResource toResource(IBMSVC2 ibmsvc2){
        IBMSVC2DetailResource resource = new IBMSVC2DetailResource();

        String ibmSvc2Id = ibmsvc2.getId();
        resource.setIbmSvc2Id(ibmSvc2Id);
        
        resource.setType(ibmsvc2.getType());
        resource.setOsType(ibmsvc2.getOsType());
        resource.setVersion(ibmsvc2.getVersion());
        resource.setProductName(ibmsvc2.getProductName());
		// The RBAC path is computed from the id alone, before the stored record is consulted.
		resource.setRbacPath(rbac.getRbacPath(ibmSvc2Id));

		// The stored name and host address win; the passed object's values are used only when its
		// id has no record, for example for an object not yet saved.
		try {
			IBMSVC2 ibmDB = ibmSvc2Store.read(ibmSvc2Id);
	        resource.setName(ibmDB.getName());
			resource.setHostAddress(ibmDB.getHostAddress());
		}
		catch (IBMSVC2DoesNotExistException ex) {
	        resource.setName(ibmsvc2.getName());
			resource.setHostAddress(ibmsvc2.getHostAddress());
		}
        
        resource.setComment(ibmsvc2.getComment());
        resource.setPortNumber(ibmsvc2.getPortNumber());
        resource.setProperties(ibmsvc2.getProperties());
        resource.setSslConnection(ibmsvc2.getSslConnection());
        resource.setUser(ibmsvc2.getUser());
        resource.setUniqueId(ibmsvc2.getUniqueId());
        
        // If the site lookup fails, the site name stays null, and the site link below is then
        // built without a title.
        if (ibmsvc2.getSiteId() != null) {
        	resource.setSiteId(ibmsvc2.getSiteId());
			try {
				resource.setSiteName(ibmSvc2Store.getSiteName(ibmsvc2.getSiteId()));
			}
			catch (IBMSVC2SiteDoesNotExistException e) {
			}
        }
        
        IBMSVC2ResourceLinks links = new IBMSVC2ResourceLinks();
        // The permission flags are passed by position, edit first and then deregister; the site id
        // and name are read back from the resource, so both are null when no site was set.
        links.buildLinks(ibmSvc2Id, resource.getSiteId(), resource.getSiteName(), rbac.hasPermission(ibmsvc2, "ibmsvc2.edit"), rbac.hasPermission(ibmsvc2, "ibmsvc2.deregister"));
        resource.setLinks(links);

        return resource;
    }
    
}
