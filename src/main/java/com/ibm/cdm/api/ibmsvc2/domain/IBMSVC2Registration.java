/*
 * Carries out register, update, read, deregister and list for devices, with permission checks
 * through IBMSVC2Rbac before store changes. Create and full update share one pipeline: fill
 * defaults, then connect through IBMSVC2Connect to read the unique id and the node and I/O group
 * counts. A unique id already held by another record is rejected; otherwise the counts are merged
 * into the JSON properties and the record is saved. Create then grants the caller ownership
 * permissions. It can also queue add-node and catalog jobs under a temporary native admin session.
 */
package com.ibm.cdm.api.ibmsvc2.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2Utils;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2IoGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2NodeCanister;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SystemInfo;
import com.syncsort.dp.xsb.api.commons.association.AssocLib;
import com.syncsort.dp.xsb.api.commons.association.Edge;
import com.syncsort.dp.xsb.api.commons.exception.XSBProviderCannotBeDeregisteredInUseException;
import com.syncsort.dp.xsb.api.commons.job.AddToCatJob;
import com.syncsort.dp.xsb.commons.ResourceProperties;
import com.syncsort.dp.xsb.commons.SessionIdentifier;
import com.syncsort.dp.xsb.commons.XSBException;
import com.syncsort.dp.xsb.commons.env.XSBEnv;
import com.syncsort.dp.xsb.persistence.dao.SiteDAO;
import com.syncsort.dp.xsb.service.authentication.AuthService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.client.RestTemplate;

public class IBMSVC2Registration {
	private static final Logger logger = LoggerFactory.getLogger(IBMSVC2Registration.class);

	@Autowired
	private IBMSVC2Utils ibmsvc2Utils;
	
	@Autowired
	private IBMSVC2Store ibmSvc2Store;
	
	@Autowired
	private IBMSVC2Connect ibmSvc2Connect;
	
	@Autowired
	private RestTemplate restTemplate;
	
	@Autowired
	private AuthService authService;
	
	@Autowired
	private SiteDAO siteDAO;
	
	@Autowired
	private IBMSVC2Rbac rbac;
	
	@Autowired
	private AssocLib assocLib;

	/** 
	 * locale to be used for logging 
	 */
	private static final Locale LOCALE = XSBEnv.getLogLocale();
	
	public static final int SSH_DEFAULT_PORT = 22;

	/**
	 * create ibmsvc2 device and return it
	 * @param ibmCreateParams
	 * @return
	 */
	public IBMSVC2 create(IBMSVC2CreateParams ibmCreateParams) {    
		
		// A given site must pass verifySite, and an absent one is replaced by the store's default
		// site, so the permission check below always has a site id.
		if (ibmCreateParams.getSiteId() != null) {
			ibmSvc2Store.verifySite(ibmCreateParams.getSiteId());
		} else {
			ibmCreateParams.setSiteId(ibmSvc2Store.getDefaultSiteId());
		}

		rbac.assertRegisterPermission(ibmCreateParams.getSiteId());
		
		IBMSVC2 ibm = new IBMSVC2();
		ibm.setName(ibmCreateParams.getName());
		ibm.setHostAddress(ibmCreateParams.getHostAddress());
		ibm.setComment(ibmCreateParams.getComment());
		ibm.setUser(ibmCreateParams.getUser());
		ibm.setPortNumber(ibmCreateParams.getPortNumber());
		ibm.setSslConnection(ibmCreateParams.getSslConnection());
		// An unset SSL flag defaults to true, and an unset port (0) becomes 22 in
		// fillIbmPortNumber.
		if (ibm.getSslConnection() == null) {
			ibm.setSslConnection(true);
		}
		ibm.setSiteId(ibmCreateParams.getSiteId());
		
		fillIbmPortNumber(ibm);
		// Runs before the record is stored, so a device that cannot be logged into, or that
		// duplicates another, is never saved.
		connectVerifyRetrieveMoreInfo(ibm);
		
		IBMSVC2 ibmAdded = ibmSvc2Store.create(ibm);
		// If granting fails, the new record is deleted again so a failed registration leaves
		// nothing stored, and the error is rethrown wrapped.
		try {
			rbac.giveOwnershipPermissions(ibmAdded);
		} catch (Exception e) {
			ibmSvc2Store.delete(ibmAdded.getId());
			throw new XSBException("There has been some problem in giving ownership permissions", e);
		}
		
		if (ibmCreateParams.getAddToCatJob()) {
			// Log in as the native admin user to run the add-node and catalog jobs.
			SessionIdentifier admSessionId = authService.loginAsNativeAdminUser();
			// create the add node job and start the catalog job
			try {
				// The finally block deletes the admin session whether the jobs succeed or not; a
				// job failure propagates while the stored device is kept.
				JsonNode jobJson = AddToCatJob.addNode(ibmAdded, restTemplate, admSessionId.getID(), siteDAO);
				if (ibmCreateParams.getStartCatalog()) {
					AddToCatJob.startCatalog(restTemplate, jobJson, admSessionId.getID());
				}
			} finally {
				authService.deleteSession(admSessionId);
			}
		}
		return ibmAdded;
	}

	/**
	 * update ibmsvc2 device with the given parameters
	 * @param ibmCreateParams
	 * @param ibmSvc2Id
	 * @return
	 */
	public IBMSVC2 update(IBMSVC2CreateParams ibmCreateParams, String ibmSvc2Id) {
		return update(ibmCreateParams, ibmSvc2Id, false);
	}
	
	public IBMSVC2 update(IBMSVC2CreateParams ibmCreateParams, String ibmSvc2Id, Boolean upgradeIdentity) {
		// Identity upgrade replaces only the user link and never contacts the device.
		if (upgradeIdentity != null && upgradeIdentity.booleanValue() == true){
			IBMSVC2 ibmTmp = ibmSvc2Store.read(ibmSvc2Id);
			rbac.assertPermission(ibmTmp, IBMSVC2Rbac.PERM_EDIT);
			ibmTmp.setId(ibmSvc2Id);
			
			// Only the USER can be set at this time.
			if (ibmCreateParams.getUser() != null) {
				ibmTmp.setUser(ibmCreateParams.getUser());
			}
			
			// Update the ibmsvc2 node in the DB.
			ibmSvc2Store.update(ibmTmp);
			
			// Returns a fresh read rather than ibmTmp, so the caller sees what the store holds.
			IBMSVC2 ibmUpdated = ibmSvc2Store.read(ibmSvc2Id);
			return ibmUpdated;
		} 
		else {
			IBMSVC2 ibmTmp = ibmSvc2Store.read(ibmSvc2Id);
			rbac.assertPermission(ibmTmp, IBMSVC2Rbac.PERM_EDIT);
			ibmTmp.setId(ibmSvc2Id);
			
			// Null fields, and a port of 0, keep the stored value, so callers send only what
			// changes.
			if (ibmCreateParams.getName() != null) {
				ibmTmp.setName(ibmCreateParams.getName());
			}
			if (ibmCreateParams.getHostAddress() != null) {
				ibmTmp.setHostAddress(ibmCreateParams.getHostAddress());
			}
			if (ibmCreateParams.getComment() != null) {
				ibmTmp.setComment(ibmCreateParams.getComment());
			}
			if (ibmCreateParams.getUser() != null) {
				ibmTmp.setUser(ibmCreateParams.getUser());
			}
			if (ibmCreateParams.getPortNumber() != 0) {
				ibmTmp.setPortNumber(ibmCreateParams.getPortNumber());
			}
			if (ibmCreateParams.getSslConnection() != null) {
				ibmTmp.setSslConnection(ibmCreateParams.getSslConnection());
			}
			if (ibmCreateParams.getSiteId() != null) {
				ibmSvc2Store.verifySite(ibmCreateParams.getSiteId());
				ibmTmp.setSiteId(ibmCreateParams.getSiteId());
			}

			fillIbmPortNumber(ibmTmp);
			// The device is contacted again with the merged settings; the duplicate check skips
			// this record's own id.
			connectVerifyRetrieveMoreInfo(ibmTmp);

			// Update the ibmsvc2 node in the DB.
			ibmSvc2Store.update(ibmTmp);
			
			IBMSVC2 ibmUpdated = ibmSvc2Store.read(ibmSvc2Id);
			return ibmUpdated;
		}
	}

	/**
	 * find a IBMSVC2 node with given id
	 * @param ibmSvc2Id
	 * @return
	 */
	public IBMSVC2 read(String ibmSvc2Id) {
		IBMSVC2 ibmsvc2 = ibmSvc2Store.read(ibmSvc2Id);
		rbac.assertPermission(ibmsvc2, IBMSVC2Rbac.PERM_VIEW);
		return ibmsvc2;
	}

	/**
	 * delete the ibmsvc2 device by id
	 * @param ibmSvc2Id
	 */
	public void delete(String ibmSvc2Id) {
		
		IBMSVC2 ibm = ibmSvc2Store.read(ibmSvc2Id);
		
		rbac.assertPermission(ibm, IBMSVC2Rbac.PERM_DEREGISTER);
		
		// Any incoming USES edge means the device is still in use, and deregistration is refused
		// with the device name as the parameter.
		List<Edge> edges = assocLib.getIncomingEdges("ibmsvc2", ibmSvc2Id, "USES");
		
		if (!edges.isEmpty()) {
			throw new XSBProviderCannotBeDeregisteredInUseException(new String[] {ibm.getName()});
		}
		
		// The store record is removed first; if removing the association vertex then fails, the
		// error is only logged and the delete still completes.
		ibmSvc2Store.delete(ibmSvc2Id);
		
		try {
			assocLib.deleteVertex("ibmsvc2", ibmSvc2Id);
		} 
		catch (Exception e) {
			logger.error("There has been some problem in removing vertex for ibmsvc2 ("+ ibmSvc2Id +"), reason: ", e);
		}
	}

	/**
	 * return the IBMSVC2s the current principal may view
	 * @return
	 */
	public List<IBMSVC2> listAll() {
		
		List<IBMSVC2> ibmsvc2s = new ArrayList<IBMSVC2>();
		for (IBMSVC2 ibmsvc2 : ibmSvc2Store.listAll()) {
			// Devices the principal cannot view are left out instead of failing the whole list.
			if (!rbac.hasPermission(ibmsvc2, IBMSVC2Rbac.PERM_VIEW)) {
				continue;
			}
			
			ibmsvc2s.add(ibmsvc2);
		}
		return ibmsvc2s;
	}
	
	private void connectVerifyRetrieveMoreInfo(IBMSVC2 ibmsvc2) {
		IBMSVC2Client client = ibmSvc2Connect.login(ibmsvc2);
		// A null client becomes a login exception with an empty reason and the host address as its
		// parameter.
		if (client == null){
			IBMSVC2LoginException ex= new IBMSVC2LoginException("");
			String[] params = {ibmsvc2.getHostAddress()};
			ex.setParams(params);
			throw ex;
		}
		IBMSVC2SystemInfo info = client.getSystemInfo();		
		String uniqueId = info.getPrimaryKey();
		IBMSVC2NodeCanister[] nodes = ibmsvc2Utils.getCliIbmsvc2Provider().getNodeCanisters(client);
		IBMSVC2IoGroup[] ioGroups = ibmsvc2Utils.getCliIbmsvc2Provider().getIoGroups(client);
		// Counts are the array lengths, so two canisters and one I/O group store "2" and "1".
		Map<String, String> additionalInfo = ibmSvc2Connect.getAdditionalInfo(info, nodes.length, ioGroups.length);
		ibmSvc2Connect.logout(client, ibmsvc2);
		checkForDuplicateNodes(ibmsvc2, uniqueId);
		ibmsvc2.setUniqueId(uniqueId);
		// Existing properties are kept and only the additional_info entry is replaced, so repeated
		// updates overwrite it rather than pile up.
		ResourceProperties resProperties = ibmSvc2Store.getPropertiesAsObject(ibmsvc2);
		if (resProperties == null){
			resProperties = new ResourceProperties();
		}
		
		// Add additional info as a new JSON property.
		resProperties.setProperty("additional_info", additionalInfo);

		// Save the properties in the object.  (Properties are always JSON.)
		ibmsvc2.setPropertiesJson(resProperties.serializeAsJSON());
	}
	
	private void checkForDuplicateNodes(IBMSVC2 ibmsvc2, String uniqueID){
		String ibmSvc2Id = ibmsvc2.getId();
		List<IBMSVC2> ibmsvc2s = ibmSvc2Store.listAll();
		for (IBMSVC2 ibmsvc2Db : ibmsvc2s) {
			// On create the id is null and every record is compared; on update the record's own id
			// is skipped. Comparison ignores case, so "ABC" and "abc" count as the same device,
			// and records with no unique id never match.
			if ((ibmSvc2Id == null || !ibmsvc2Db.getId().equals(ibmSvc2Id))
				&& ibmsvc2Db.getUniqueId() != null && ibmsvc2Db.getUniqueId().toLowerCase().equals(uniqueID.toLowerCase())) {
				IBMSVC2DuplicateHostException ex = new IBMSVC2DuplicateHostException("");
				String[] params = {ibmsvc2.getName()};
				ex.setParams(params);
				throw ex;
			}
		}
	}

	private void fillIbmPortNumber(IBMSVC2 ibmsvc2) {
		if (ibmsvc2.getPortNumber() == 0){
			ibmsvc2.setPortNumber(SSH_DEFAULT_PORT);
		}
	}

	/**
	 * verify if current logged-in principal have read only permission for a given IBM SVC 2 device
	 * @param ibmSvc2Id
	 */
	public void verifyReadPermission(String ibmSvc2Id) {
		IBMSVC2 ibmsvc2 = ibmSvc2Store.read(ibmSvc2Id);
		rbac.assertPermission(ibmsvc2, IBMSVC2Rbac.PERM_VIEW);
	}

	/**
	 * verify if current logged-in principal have administrative permission for a given IBM SVC 2 device
	 * @param ibmSvc2Id
	 */
	public void verifyAdminPermission(String ibmSvc2Id) {
		// Administrative here means the edit permission.
		IBMSVC2 ibmsvc2 = ibmSvc2Store.read(ibmSvc2Id);
		rbac.assertPermission(ibmsvc2,  IBMSVC2Rbac.PERM_EDIT);
	}

}
