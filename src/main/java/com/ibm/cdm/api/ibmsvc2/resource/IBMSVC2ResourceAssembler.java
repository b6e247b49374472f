/*
 * Turns a registered storage system into its API resource, either from a domain IBMSVC2 object or
 * from a catalog IBMSVC2SystemInfo, and attaches the matching IBMSVC2ResourceLinks. Both
 * toResource methods first read the stored record through IBMSVC2Store for name and host. They
 * fall back to the values passed in when the store has no record. They then resolve an optional
 * site name and finally build links from the site fields already set on the resource, so the site
 * steps must run before the links step.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2;
import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2DoesNotExistException;
import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2Rbac;
import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2Store;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2ProviderHelper;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2SiteDoesNotExistException;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SystemInfo;
import com.syncsort.dp.xsb.api.commons.base.BaseQueryOptions;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import org.springframework.beans.factory.annotation.Autowired;

public class IBMSVC2ResourceAssembler {
    
    @Autowired
    private AuthorizationLib authorizationLib;
    
    @Autowired
    private IBMSVC2Store ibmSvc2Store;
    
    @Autowired
    private IBMSVC2Rbac rbac;
 
    @Autowired
    private IBMSVC2ProviderHelper ibmsvc2ProviderHelper;
          
    /**
     * Identity fields come from the argument, while name and host prefer the stored copy. The
     * update and delete links appear only when the rbac checks for ibmsvc2.edit and
     * ibmsvc2.deregister pass.
     */
    public IBMSVC2Resource toResource(IBMSVC2 ibmSvc2) {
        IBMSVC2Resource resource = new IBMSVC2Resource();

        String ibmSvc2Id = ibmSvc2.getId();

        resource.setIbmSvc2Id(ibmSvc2Id);
        resource.setType(ibmSvc2.getType());
        resource.setOsType(ibmSvc2.getOsType());
        resource.setVersion(ibmSvc2.getVersion());
        resource.setProductName(ibmSvc2.getProductName());

        resource.setRbacPath(rbac.getRbacPath(ibmSvc2Id));
        
        try {
            IBMSVC2 ibmDB = ibmSvc2Store.read(ibmSvc2Id);
            resource.setName(ibmDB.getName());
            resource.setHostAddress(ibmDB.getHostAddress());
        } catch (IBMSVC2DoesNotExistException ex) {
            // do not log this exception, continue
            resource.setName(ibmSvc2.getName());
            resource.setHostAddress(ibmSvc2.getHostAddress());
        }

        // A site id with no known site leaves siteName null, so buildLinks still emits a site
        // link, just without a title.
        if (ibmSvc2.getSiteId() != null) {
            resource.setSiteId(ibmSvc2.getSiteId());
            try {
                resource.setSiteName(ibmSvc2Store.getSiteName(ibmSvc2.getSiteId()));
            } catch (IBMSVC2SiteDoesNotExistException e) {
                // do not log this exception, continue
            }
        }
        
        // links
        IBMSVC2ResourceLinks links = new IBMSVC2ResourceLinks();
        links.buildLinks(ibmSvc2Id, resource.getSiteId(), resource.getSiteName(), rbac.hasPermission(ibmSvc2, "ibmsvc2.edit"), rbac.hasPermission(ibmSvc2, "ibmsvc2.deregister"));

        resource.setLinks(links);

        return resource;
    }
    
    /**
     * On the catalog path, a stored record supplies type, OS type, product name and rbac path.
     * When the id is not stored, only name and host are filled, from the system info, and those
     * other fields stay unset. The version always comes from the code level reported by the
     * system, whichever branch ran.
     */
    public IBMSVC2Resource toResource(IBMSVC2SystemInfo systemInfo, BaseQueryOptions queryOptions) {
        IBMSVC2Resource resource = new IBMSVC2Resource();

        String id = systemInfo.getProviderNodeId();

        try {
            IBMSVC2 ibmsvc2 = ibmSvc2Store.read(id);
            resource.setName(ibmsvc2.getName());
            resource.setHostAddress(ibmsvc2.getHostAddress());
            resource.setType(ibmsvc2.getType());
            resource.setOsType(ibmsvc2.getOsType());
            resource.setProductName(ibmsvc2.getProductName());
            resource.setRbacPath(rbac.getRbacPath(id));
        } catch (IBMSVC2DoesNotExistException ex) {
            // does not need to log this exception, continue
            resource.setName(systemInfo.getName());
            resource.setHostAddress(systemInfo.getHost());
        }        
        
        resource.setIbmSvc2Id(id);

        resource.setVersion(systemInfo.getCodeLevel());
        
        if (systemInfo.getSiteId() != null) {
            resource.setSiteId(systemInfo.getSiteId());
            try {
                resource.setSiteName(ibmSvc2Store.getSiteName(systemInfo.getSiteId()));
            } catch (IBMSVC2SiteDoesNotExistException e) {
                // do not log this site not found exception, continue without a site name
            }
        }
         
        // These request parameters are slashed onto the self, up and sub-collection hrefs built by
        // buildCatalogLinks.
        String requestParams = ibmsvc2ProviderHelper.getCatalogRelatedRequestParams(queryOptions);
        
        // links
        IBMSVC2ResourceLinks links = new IBMSVC2ResourceLinks();        
        links.buildCatalogLinks(id, requestParams, resource.getSiteId(), resource.getSiteName());

        resource.setLinks(links);

        return resource;
    }
}
