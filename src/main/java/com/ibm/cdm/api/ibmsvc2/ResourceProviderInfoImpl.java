/*
 * Describes one provider type to the shared provider framework through fixed names, REST
 * endpoints, RBAC paths and permission strings, and lists the registered instances it reads
 * through the DAO. getEnlisted builds one Enlisted per stored record and gives each an instance
 * endpoint, which the edit and delete endpoint methods return unchanged. The DAO must be injected
 * through setIbmSvc2DAO before getSiteId, getIdentityHrefs or getEnlisted is called.
 */
package com.ibm.cdm.api.ibmsvc2;

import com.syncsort.dp.xsb.commons.type.ObjWithHref;
import com.syncsort.dp.xsb.persistence.dao.IBMSVC2DAO;
import com.syncsort.dp.xsb.persistence.dto.IBMSVC2DTO;
import com.syncsort.dp.xsb.service.commons.AbstractResourceProviderInfo;
import com.syncsort.dp.xsb.service.commons.ResourceProviderInfo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ResourceProviderInfoImpl extends AbstractResourceProviderInfo {

    private IBMSVC2DAO ibmSvc2DAO;

    public ResourceProviderInfoImpl() {
    }

    @Override
    public String getName() {
        return ("ibmsvc2");
    }

    @Override
    public String getDisplayName() {
        return ("IBM Spectrum Virtualize for Snapshot");
    }

    @Override
    public String getEndpoint() {
        return ("api/ibmsvc2");
    }

    @Override
    public String getRbacPath(String siteId) {
        // The {0,number,#} pattern prints the site id without grouping separators, so "1000" gives
        // site:0/site:1000/site.all.ibmsvc2:1000 rather than 1,000; a non-numeric siteId throws
        // NumberFormatException.
        return (MessageFormat.format("site:0/site:{0,number,#}/site.all.ibmsvc2:{0,number,#}", Long.parseLong(siteId)));

    }

    @Override
    public String getRbacPath(final ResourceProviderInfo.Enlisted enlisted, String siteId) {
        // This path is the site path with the instance id appended, so site 1000 and enlisted id 7
        // give site:0/site:1000/site.all.ibmsvc2:1000/ibmsvc2:7; both ids must parse as longs.
        return (MessageFormat.format("site:0/site:{0,number,#}/site.all.ibmsvc2:{0,number,#}/ibmsvc2:{1,number,#}", Long.parseLong(siteId), Long.parseLong(enlisted.getId())));

    }

    @Override
    public String getSiteId(long providerId) {
        return (ibmSvc2DAO.read(providerId).getSiteId());
    }

    @Override
    public List<String> getIdentityHrefs(long providerId) {
        ObjWithHref href = ibmSvc2DAO.read(providerId).getUser();
        // A record with no user gives an empty list; otherwise the result is a fixed-size
        // one-element list holding that href.
        if (href == null) {
            return (Collections.emptyList());
        }
        return (Arrays.asList(href.getHref()));
    }

    @Override
    public List<ResourceProviderInfo.Enlisted> getEnlisted() {
        final List<IBMSVC2DTO> dtos = ibmSvc2DAO.listAll();
        final List<ResourceProviderInfo.Enlisted> retVal = new ArrayList<ResourceProviderInfo.Enlisted>();
        for (final IBMSVC2DTO dto : dtos) {
            final ResourceProviderInfo.Enlisted e = new ResourceProviderInfo.Enlisted();
            e.setAddress(dto.getHostAddress());
            e.setComment(dto.getComment());
            e.setId(dto.getId().toString());
            e.setName(dto.getName());
            // Every entry carries the same provider name, taken from getName.
            e.setProviderName(getName());
            // Record 7 gets api/ibmsvc2/7, and getEditEndpoint and getDeleteEndpoint later return
            // that value as is.
            e.setEndpoint(String.format("%s/%s", getEndpoint(), dto.getId()));
            retVal.add(e);
        }
        return (retVal);
    }

    public IBMSVC2DAO getIbmSvc2DAO() {
        return (ibmSvc2DAO);
    }

    public void setIbmSvc2DAO(final IBMSVC2DAO ibmSvc2DAO) {
        this.ibmSvc2DAO = ibmSvc2DAO;
    }

    @Override
    public String getCreateEndpoint() {
        return (getEndpoint());
    }

    @Override
    public String getEditEndpoint(ResourceProviderInfo.Enlisted enlisted) {
        return (enlisted.getEndpoint());
    }

    @Override
    public String getDeleteEndpoint(ResourceProviderInfo.Enlisted enlisted) {
        return (enlisted.getEndpoint());
    }

    @Override
    public String getCreatePermissionString() {
        return ("ibmsvc2.register");
    }

    @Override
    public String getEditPermissionString() {
        return ("ibmsvc2.edit");
    }

    @Override
    public String getDeletePermissionString() {
        return ("ibmsvc2.deregister");
    }

}
