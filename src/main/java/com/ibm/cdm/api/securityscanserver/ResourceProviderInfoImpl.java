/*
 * Describes the security scan server resource to the shared provider framework: a fixed name,
 * display name and REST endpoint, RBAC paths built per site or per registered server, and the
 * permission names for register, update and deregister. Site, identity and enlisted lookups read
 * records through the DAO, so the DAO must be set through the setter before any of those calls.
 */
package com.ibm.cdm.api.securityscanserver;

import com.ibm.cdm.api.securityscanserver.rbac.Path;
import com.ibm.cdm.api.securityscanserver.rbac.Permission;
import com.syncsort.dp.xsb.commons.type.KeyWithHref;
import com.syncsort.dp.xsb.commons.type.ObjWithHref;
import com.syncsort.dp.xsb.persistence.dao.SecurityScanServerDAO;
import com.syncsort.dp.xsb.persistence.dto.SecurityScanServerDTO;
import com.syncsort.dp.xsb.service.commons.AbstractResourceProviderInfo;
import com.syncsort.dp.xsb.service.commons.ResourceProviderInfo.Enlisted;

import java.util.ArrayList;
import java.util.List;

public class ResourceProviderInfoImpl extends AbstractResourceProviderInfo {
	
	/**
	 * Set through setSecurityScanServerDAO. getSiteId, getIdentityHrefs and getEnlisted all read
	 * through it.
	 */
	private SecurityScanServerDAO securityScanServerDAO;
	
	@Override
	public String getName() {
		return "securityscanserver";
	}

	@Override
	public String getDisplayName() {
		return "Security Scan Server";
	}

	@Override
	public String getEndpoint() {
		return "api/securityscanserver";
	}

	@Override
	public String getRbacPath(String siteId) {
		// siteId must be a decimal number, because new Long throws NumberFormatException
		// otherwise.
		return Path.getSecurityScanServerPath(new Long(siteId));
	}
	
	@Override
	public String getRbacPath(Enlisted enlistedEndpoint,String siteId) {
		return Path.getSecurityScanServerPath(new Long(siteId),enlistedEndpoint.getId());
	}
	
	@Override
	public String getSiteId(long providerId) {
		SecurityScanServerDTO s = securityScanServerDAO.read(providerId);
		return s.getSiteId();
	}
	
	@Override
	public List<String> getIdentityHrefs(long providerId) {
		List<String> userHrefs = new ArrayList<String>();
		SecurityScanServerDTO dto = securityScanServerDAO.read(providerId);
		// Yields at most two hrefs: the user's first, then the OS user's. The OS key's href is
		// used only when no OS user is set. A record with none of the three gives an empty list.
		if (dto.getUser() != null) {
			ObjWithHref user = (ObjWithHref) dto.getUser();
			userHrefs.add(user.getHref());
		}
		if (dto.getOsUser() != null) {
			ObjWithHref user = (ObjWithHref) dto.getOsUser();
			userHrefs.add(user.getHref());
		} else if (dto.getOsKey() != null) {
			KeyWithHref key = (KeyWithHref) dto.getOsKey();
			userHrefs.add(key.getHref());
		}
		return userHrefs;
	}

	@Override
	public List<Enlisted> getEnlisted() {
		List<SecurityScanServerDTO> dtos = securityScanServerDAO.listAll();
		List<Enlisted> retVal = new ArrayList<Enlisted>();
		for (SecurityScanServerDTO dto : dtos) {
			Enlisted e = new Enlisted();
			e.setAddress(null);
			e.setComment(dto.getComment());
			e.setId(dto.getId().toString());
			e.setName(dto.getName());
			e.setProviderName(this.getName());
			// Builds the per-server endpoint, so id 42 gives api/securityscanserver/42. The edit
			// and delete endpoints below return this same string.
			e.setEndpoint(String.format("%s/%s", this.getEndpoint(), dto.getId()));
			retVal.add(e);
		}
		return retVal;
	}

	@Override
	public String getCreateEndpoint() {
		// Creation posts to the collection endpoint, not to a per-server one.
		return getEndpoint();
	}

	@Override
	public String getEditEndpoint(Enlisted enlisted) {
		return enlisted.getEndpoint();
	}

	@Override
	public String getDeleteEndpoint(Enlisted enlisted) {
		return enlisted.getEndpoint();
	}

	@Override
	public String getCreatePermissionString() {
		return Permission.REGISTER.toString();
	}

	@Override
	public String getEditPermissionString() {
		return Permission.UPDATE.toString();
	}

	@Override
	public String getDeletePermissionString() {
		return Permission.DEREGISTER.toString();
	}

	public SecurityScanServerDAO getSecurityScanServerDAO() {
		return securityScanServerDAO;
	}

	public void setSecurityScanServerDAO(SecurityScanServerDAO securityScanServerDAO) {
		this.securityScanServerDAO = securityScanServerDAO;
	}
}
