/*
 * Maps device records to the permission paths checked by AuthorizationLib and offers both throwing
 * checks and boolean checks on them. Every device path nests under its site's collection path.
 * Register permission is therefore checked on the collection before a device exists, and the other
 * permissions are checked on the device path afterwards.
 */
package com.ibm.cdm.api.ibmsvc2.domain;

import com.syncsort.dp.xsb.persistence.dto.IBMSVC2DTO;
import com.syncsort.dp.xsb.service.commons.XSBAuthorizationException;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import java.text.MessageFormat;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IBMSVC2Rbac {
	/** Permissions for IBMSVC2 objects, used in AuthLib */
	public static final String PERM_REGISTER = "ibmsvc2.register";
	public static final String PERM_VIEW = "ibmsvc2.view";
	public static final String PERM_EDIT = "ibmsvc2.edit";
	public static final String PERM_DEREGISTER = "ibmsvc2.deregister";

	/** Format to generate RBAC path where permissions are stored for an individual IBMSVC2 device. */
	public static final String	IBMSVC2_PARENT_PATH_FMT = "site:0/site:{0,number,#}/site.all.ibmsvc2:{0,number,#}";
	/**
	 * The number,# pattern prints ids without the grouping separators MessageFormat would
	 * otherwise add: site 5 and device 1234 give "site:0/site:5/site.all.ibmsvc2:5/ibmsvc2:1234".
	 * The site id fills two segments.
	 */
	public static final String IBMSVC2_PATH_FMT = "site:0/site:{0,number,#}/site.all.ibmsvc2:{0,number,#}/ibmsvc2:{1,number,#}";

	@Autowired
	private AuthorizationLib authorizationLib;
	
	@Autowired
	private IBMSVC2Store ibmSvc2Store;
	
	private String getRbacPath(long siteId, long ibmsvc2Id) {
		return MessageFormat.format(IBMSVC2_PATH_FMT, siteId, ibmsvc2Id);
	}
	
	private String getParentRbacPath(long siteId) {
		return MessageFormat.format(IBMSVC2_PARENT_PATH_FMT, siteId);
	}

	private String getRbacPath(IBMSVC2 ibmsvc2) {
		// Both ids go through Integer.valueOf, so non-numeric text or values outside the int range
		// throw before any permission check.
		return getRbacPath(Integer.valueOf(ibmsvc2.getSiteId()), Integer.valueOf(ibmsvc2.getId()));
	}
	
	public String getRbacPath(String ibmSvc2Id) {
		// Reads the stored record and builds the path from that record's site and id.
		return getRbacPath(ibmSvc2Store.read(ibmSvc2Id));
	}
	
	private String getRbacPath(IBMSVC2DTO ibmsvc2dto) {
		return getRbacPath(Integer.valueOf(ibmsvc2dto.getSiteId()), ibmsvc2dto.getId());
	}

	public void assertPermission(IBMSVC2 ibm, String permission) {
		authorizationLib.assertPermission(getRbacPath(ibm), permission);
	}
	
	/**
	 * Only an authorization failure becomes false; other exceptions, such as a failed id parse,
	 * still propagate.
	 */
	public boolean hasPermission(IBMSVC2 ibmsvc2, String permission) {
		try {
			authorizationLib.assertPermission(getRbacPath(ibmsvc2), permission);
			return true;
		} catch (XSBAuthorizationException e) {
			return false;
		}
	}

	public boolean hasPermission(String ibmSvc2Id, String permission) {
		try {
			authorizationLib.assertPermission(getRbacPath(ibmSvc2Id), permission);
			return true;
		} catch (XSBAuthorizationException e) {
			return false;
		}
	}

	/**
	 * Uses the site's collection path, because a device being registered has no id of its own yet.
	 */
	public void assertRegisterPermission(String siteId) {
		authorizationLib.assertPermission(getParentRbacPath(Long.valueOf(siteId)), PERM_REGISTER);
	}
	
	/**
	 * Grants the current principal view, edit and deregister permissions on this IBMSVC2's RBAC path.
	 */
	public void giveOwnershipPermissions(IBMSVC2 ibmsvc2) {
		authorizationLib.givePermissionsToCurrentPrincipal(getRbacPath(ibmsvc2), 
				PERM_VIEW, PERM_EDIT, PERM_DEREGISTER);
	}
}
