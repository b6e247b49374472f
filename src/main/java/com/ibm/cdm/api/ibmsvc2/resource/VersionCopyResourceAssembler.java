/*
 * Builds one REST resource for a single version copy, either from a domain object the caller
 * already has or from one fetched by copy id through the provider catalog. Both paths end in
 * buildResource, which copies the domain fields, fills in the owning ibmsvc2 id, the copy id, the
 * display name and copy time, and attaches self, up and version links.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2ProviderCatalog;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.VersionCopy;
import com.syncsort.dp.xsb.api.commons.base.BaseQueryOptions;
import com.syncsort.dp.xsb.api.commons.util.ResourceUtility;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import org.springframework.beans.factory.annotation.Autowired;

public class VersionCopyResourceAssembler {

    @Autowired
    private AuthorizationLib authorizationLib;

    /**
     * Used only by the overload that looks a copy up by id.
     */
    @Autowired
    private IBMSVC2ProviderCatalog ibmsvc2ProviderCatalog;

    public VersionCopyResource toResource(VersionCopy versionCopy, String ibmsvc2Id, String versionId, BaseQueryOptions baseQueryOptions) {
        return buildResource(versionCopy, ibmsvc2Id, versionId, baseQueryOptions);
    }

    /**
     * The copy is fetched by copyId alone; versionId is used only to build the links.
     */
    public VersionCopyResource toResource(IBMSVC2Client ibmsvc2Client, String ibmsvc2Id, String versionId, String copyId,
            BaseQueryOptions baseQueryOptions) {
        VersionCopy versionCopy = ibmsvc2ProviderCatalog.getVersionCopy(ibmsvc2Client, copyId);
        return buildResource(versionCopy, ibmsvc2Id, versionId, baseQueryOptions);
    }

    private VersionCopyResource buildResource(VersionCopy versionCopy, String ibmsvc2Id, String versionId,
            BaseQueryOptions baseQueryOptions) {
        // Fields are first copied generically from the domain object, and the lines below then
        // overwrite the id, name and copy time.
        VersionCopyResource versionCopyResource = (VersionCopyResource) ResourceUtility
                .buildResourceFromDomainObject(versionCopy, VersionCopyResource.class);
        versionCopyResource.setIbmsvc2Id(ibmsvc2Id);
        versionCopyResource.setId(versionCopy.getId());

        // With protection info the name is policy name, a dot and copy time, so policy "daily" and
        // copy time 1500 give "daily.1500"; without it the domain name is kept and no copy time is
        // set here.
        if (versionCopy.getProtectionInfo() != null) {
            versionCopyResource.setCopyTime(versionCopy.getProtectionInfo().getCopyTime());
            versionCopyResource.setName(
                    versionCopy.getProtectionInfo().getPolicyName() + "." + versionCopy.getProtectionInfo().getCopyTime());
        } else {
            versionCopyResource.setName(versionCopy.getName());
        }
        // Read back from the resource, so it equals versionCopy.getId() set just above.
        String id = versionCopyResource.getId();

        // Build links for version copy resource
        VersionCopyResourceLinks versionCopyResourcelinks = new VersionCopyResourceLinks(ibmsvc2Id);
        versionCopyResourcelinks.buildLinks(ibmsvc2Id, versionId, id, baseQueryOptions);
        versionCopyResource.setLinks(versionCopyResourcelinks);

        return versionCopyResource;
    }

}
