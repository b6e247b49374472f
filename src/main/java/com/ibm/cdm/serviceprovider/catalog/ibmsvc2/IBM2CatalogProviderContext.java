package com.ibm.cdm.serviceprovider.catalog.ibmsvc2;

import com.ibm.cdm.catalog.catalogprovider.ibmsvc2.IBM2CatalogProvider;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Host;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostCluster;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2IoGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDisk;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDiskGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2NodeCanister;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2PortIp;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SystemInfo;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroupSnapshot;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshot;
import com.ibm.cdm.serviceprovider.catalog.ibmsvc2.messages.LogMessages;
import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.commons.env.XSBEnv;
import com.syncsort.dp.xsb.job.JobsessionContext;
import com.syncsort.dp.xsb.persistence.dao.XSBDiskSpaceConcernException;
import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;
import com.syncsort.dp.xsb.persistence.dto.EndeavourPolicyDTO;
import com.syncsort.dp.xsb.serviceprovider.commons.CatalogProviderId;
import com.syncsort.dp.xsb.serviceprovider.commons.MaintenanceProviderContext;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The IBM2CatalogProviderContext persists, condenses and deletes the IBM SVC2 catalog objects
 * of the current job session.
 */
public class IBM2CatalogProviderContext implements MaintenanceProviderContext {

	private static final Logger logger = LoggerFactory.getLogger(IBM2CatalogProviderContext.class.getSimpleName());
	private IBM2CatalogProvider ibm2CatalogProvider;
	private JobsessionContext sessionContext;

	// add a map to hold the type names. the key is the IBM2 object class the value is the PROVIDER_OBJECT_X equivalent.
	Map<String,String> types = new HashMap<>();
	// used to localize the catalog log messages
	private EnumMessageSource messageSource;


	IBM2CatalogProviderContext(IBM2CatalogProvider prov, JobsessionContext ctx, EnumMessageSource messageSource) {
		this.ibm2CatalogProvider = prov;
		this.sessionContext = ctx;
		this.messageSource = messageSource;
		initTypes();
	}

	/**
	 * Keys are fully qualified class names, so lookup needs the exact runtime class. Subclasses
	 * and unlisted types fall back to the simple class name when persisted.
	 */
	void initTypes() {
		types.put(IBMSVC2SystemInfo.class.getName(), "systeminfo");
		types.put(IBMSVC2PortIp.class.getName(), "portip");
		types.put(IBMSVC2Host.class.getName(), "host");
		types.put(IBMSVC2MDiskGroup.class.getName(), "mdiskgroup");
		types.put(IBMSVC2MDisk.class.getName(), "mdisk");
		types.put(IBMSVC2Volume.class.getName(), "volume");
		types.put(IBMSVC2VolumeGroup.class.getName(), "volumegroup");
		types.put(IBMSVC2VolumeSnapshot.class.getName(), "volumesnapshot");
		types.put(IBMSVC2VolumeGroupSnapshot.class.getName(), "volumegroupsnapshot");
		types.put(IBMSVC2IoGroup.class.getName(), "iogroup");
		types.put(IBMSVC2NodeCanister.class.getName(), "nodecanister");
		types.put(IBMSVC2HostCluster.class.getName(), "hostcluster");

	}

	/**
	 * Delete the previous catalog instance information for the host
	 * @param host - provider hostname.
	 */
	void deletePreviousHostInfo(String host) {
		ibm2CatalogProvider.deleteLatestInstancesForHost(host);
	}

	/**
	 * Condense the catalog 
	 * @param policyName - The policy name
	 * @param numInstances - The number of instances to preserve. Typically you will pass the retention value.
	 */
	void catalogCondense(String policyName, int numInstances) {
		logger.info(messageSource.getMessage(XSBEnv.getLogLocale(), 
		LogMessages.CATALOG_CONDENSE_INSTANCE, new Object[] { policyName, sessionContext.getPolicySnapshot().getId(), numInstances}));
		// The job id passed on is the policy snapshot id, the same value stamped on persisted
		// objects as their job id.
		ibm2CatalogProvider.catalogCondense(sessionContext.getPolicySnapshot().getId().toString(), numInstances);
	}

	/**
	 * Persist the provider objects
	 * @param providerId - The provider id
	 * @param providerObjects - The list of provider objects to persist
	 */
	void persistProviderObjects(CatalogProviderId providerId, DTOProviderBase[] providerObjects) {
		// Nothing to persist for a null or empty array
		if (providerObjects == null || providerObjects.length == 0) return;
		// Set the common catalog data for each provider object
		for (DTOProviderBase obj : providerObjects) {
			// Every object is changed in place with the session's job, session, host, site, node
			// and unique ids before any is written.
			obj.setJobId(sessionContext.getPolicySnapshot().getId().toString());
			obj.setSessionId(sessionContext.getSessionId());
			obj.setHost(providerId.getHostName());
			obj.setSiteId(providerId.getSiteId());
			obj.setProviderNodeId(providerId.getNodeId());
			obj.setProviderUniqueId(providerId.getUniqueId());
			// The type string matches the PROVIDER_OBJECT_* names used by the cataloging classes,
			// e.g. "volume" for IBMSVC2Volume.
			obj.setType(types.get(obj.getClass().getName()));
			if (obj.getType() == null) obj.setType(obj.getClass().getSimpleName());
			// Any UUID the object carried is cleared before it is handed to create.
			obj.setUUID(null);
		}
		// The whole array goes to create in one call. A disk space concern is logged and then
		// rethrown so the job stops instead of continuing to catalog.
		try { 
			ibm2CatalogProvider.create(providerObjects);
		} catch (XSBDiskSpaceConcernException e) {
			logger.error(e.getMessage());
			throw e;
		}
	}

	/**
	 * Helper method to read the "retention" from the policy options.
	 */
	private Integer getRetention() {
		// The policy spec must hold an "option" map whose "retention" value is a numeric String.
		// Any other shape throws here.
		EndeavourPolicyDTO policyDTO = sessionContext.getPolicySnapshot();
		Map<String, Object> policySpec = policyDTO.getSpec();
		Map<String, Object> policyOptions = (Map<String, Object>) policySpec.get("option");
		return Integer.valueOf((String)policyOptions.get("retention"));
	}

	public void catalogCondense(boolean preCondense) {
		Integer retention = this.getRetention();
		if (preCondense) {
			// IF "retention" = 3, pre condense will keep catalog instances 1 and 2 resulting in a total
			//  of 3 catalog instances including the current catalog job.
			retention = retention - 1;
		}
		catalogCondense(sessionContext.getPolicySnapshot().getName(), retention);
	}

	public void delete(DTOProviderBase obj, String jsonFilterData, String copyType) {
		ibm2CatalogProvider.delete(obj, jsonFilterData, copyType);
	}
	
    /**
     * Return a Map object of types for the context.
     */
    public Map<String,Object> getTypes() {
        // A new instance is made for each registered class through its no-arg constructor. A class
        // that cannot be loaded or built is logged and left out, not thrown.
        Map<String,Object> m = new HashMap<>();

        for (String className : types.keySet()) {
            try {
                Class c = Class.forName(className);
                m.put(className, c.newInstance());
            } catch (Exception e) {
                logger.warn("Type "+className+" was not set; "+e.getMessage());
            }
        }
        return m;
    }

}
