/*
 * Fills the site fields for a resource: it reads the IBMSVC2 through the registration bean, copies
 * its site id onto the DTO, and looks up the site name through the store.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2;
import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2Registration;
import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2Store;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2SiteDoesNotExistException;
import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;

import org.springframework.beans.factory.annotation.Autowired;

public class IBMSVC2BaseResourceAssembler{
	@Autowired
	private IBMSVC2Registration ibmSvcRegistration;
	@Autowired
	private IBMSVC2Store ibmSvcStore;

	public void setSiteInfo(String ibmSvcId, IBMSVC2BaseResourceSupport resource, DTOProviderBase baseResource) {
		IBMSVC2 ibm = ibmSvcRegistration.read(ibmSvcId);
		// Without a site id, neither the DTO nor the resource is changed.
		if (ibm.getSiteId() != null) {
			baseResource.setSiteId(ibm.getSiteId());
			try {
				resource.setSiteName(ibmSvcStore.getSiteName(ibm.getSiteId()));
			}
			catch (IBMSVC2SiteDoesNotExistException e) {
			}
		}
	}
}
