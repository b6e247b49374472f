/*
 * Acts as the catalog provider for the versioned ibmsvc2 catalog. It declares which SVC2 object
 * classes the catalog holds and which fields are indexed for each of them. init hands the fixed
 * catalog name and VERSIONS type to the inherited initialize. catalogCondense trims a job's older
 * sessions from the catalog and then from the search catalog. deleteLatestInstancesForHost and
 * deleteObjects remove records by filter across the type names from getSupportedObjectsNameMap.
 */
package com.ibm.cdm.catalog.catalogprovider.ibmsvc2.impl;

import com.ibm.cdm.catalog.catalogprovider.ibmsvc2.IBM2CatalogProvider;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2EmulatedConsistGroup;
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
import com.syncsort.dp.xsb.association.Association;
import com.syncsort.dp.xsb.catalog.catalogmanager.CatalogOperations;
import com.syncsort.dp.xsb.catalog.catalogmanager.FilterCriteria;
import com.syncsort.dp.xsb.catalog.catalogprovider.BaseCatalogProvider;
import com.syncsort.dp.xsb.persistence.dao.IBMSVC2DAO;
import com.syncsort.dp.xsb.persistence.dto.CatalogDTO;
import com.syncsort.dp.xsb.service.authentication.AuthService;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * IBM 2 Catalog Provider. Registers the IBM SVC2 object types and their indexes, and condenses old session
 * instances from the catalog and the search catalog.
 *
 */
public class IBM2CatalogProviderImpl extends BaseCatalogProvider implements IBM2CatalogProvider, ApplicationContextAware {
    private static final String MDISKGROUP = "mdiskgroup";

    private static final String MDISK = "mdisk";

    private static final String VOLUME = "volume";

    private static final String EMULATEDCONSISTGROUP = "emulatedconsistgroup";

    private static final String VOLUMEGROUP = "volumegroup";

    private static final String VOLUMESNAPSHOT = "volumesnapshot";

    private static final String VOLUMEGROUPSNAPSHOT = "volumegroupsnapshot";

    private static final String SYSTEMINFO = "systeminfo";

    private static final String PORTIP = "portip";

    /**
     * Serves both as the type name for IBMSVC2Host and as the filtered field name in
     * deleteLatestInstancesForHost.
     */
    private static final String HOST = "host";

    private static final String IOGROUP = "iogroup";

    private static final String NODECANISTER = "nodecanister";

    private static final String HOSTCLUSTER = "hostcluster";

    private static final Logger logger = LoggerFactory.getLogger(IBM2CatalogProviderImpl.class);

    private static final String CATALOG_NAME = "ibmsvc2";

    /**
     * Field names shared by filters and index definitions. SESSION_ID is both the distinct field
     * read in catalogCondense and the key passed on for session deletion.
     */
    private static final String JOBID_FIELD = "jobId";

    private static final String NAME = "name";

    private static final String SOURCE_LOCATION = "sourceLocation";

    private static final String MIRROR_TIMESTAMP = "mirrorTimestamp";

    private static final String SESSION_ID = "sessionId";

    private static final String PK = "pk";

    private static final String PROVIDER_NODE_ID = "providerNodeId";

    /**
     * Path appended to the local search service address in catalogCondense. If the setter was
     * never called, Java string concatenation makes that address end in the text null.
     */
    private String searchEndpoint;

    @Autowired
    private AuthService authService;

    @Autowired
    private AuthorizationLib authorizationLib;

    @Autowired
    private Association association;

    @Autowired
    private IBMSVC2DAO ibm2DAO;

    public String getSearchEndpoint() {
        return searchEndpoint;
    }

    public void setSearchEndpoint(String searchEndpoint) {
        this.searchEndpoint = searchEndpoint;
    }

    /**
     * Only fills a new DTO with the given name and type; nothing is stored or looked up here.
     */
    @Override
    public CatalogDTO createCatalog(String catalogName, CatalogDTO.CatalogType catalogType) {
        CatalogDTO dto = new CatalogDTO();
        dto.setName(catalogName);
        dto.setCatalogType(catalogType);
        return dto;

    }

    /**
     * Maps each class's simple name to its indexed field names. All twelve entries share pk,
     * sessionId and providerNodeId. Every entry except system info and port IP adds name, and the
     * volume, volume group, both snapshot and emulated consistency group entries also index host.
     * IBMSVC2HostCluster is registered in initSupportedTypes but has no entry here.
     */
    @Override
    protected Map<String, Object> initIndexes() {
        Map<String, Object> hIndexMap = new HashMap<>();

        String[] systeminfo = { PK, SESSION_ID, PROVIDER_NODE_ID };
        hIndexMap.put(IBMSVC2SystemInfo.class.getSimpleName(), systeminfo);

        String[] portip = { PK, SESSION_ID, PROVIDER_NODE_ID };
        hIndexMap.put(IBMSVC2PortIp.class.getSimpleName(), portip);

        String[] host = { PK, SESSION_ID, NAME, PROVIDER_NODE_ID };
        hIndexMap.put(IBMSVC2Host.class.getSimpleName(), host);

        String[] mdiskGroup = { PK, SESSION_ID, NAME, PROVIDER_NODE_ID };
        hIndexMap.put(IBMSVC2MDiskGroup.class.getSimpleName(), mdiskGroup);

        String[] mdisk = { PK, SESSION_ID, NAME, PROVIDER_NODE_ID };
        hIndexMap.put(IBMSVC2MDisk.class.getSimpleName(), mdisk);

        String[] vol = { PK, SESSION_ID, NAME, "host", PROVIDER_NODE_ID };
        hIndexMap.put(IBMSVC2Volume.class.getSimpleName(), vol);

        String[] iogroup = { PK, SESSION_ID, NAME, PROVIDER_NODE_ID };
        hIndexMap.put(IBMSVC2IoGroup.class.getSimpleName(), iogroup);

        String[] nodeCanister = { PK, SESSION_ID, NAME, PROVIDER_NODE_ID };
        hIndexMap.put(IBMSVC2NodeCanister.class.getSimpleName(), nodeCanister);

        String[] volumegroup = { PK, SESSION_ID, NAME, "host", PROVIDER_NODE_ID };
        hIndexMap.put(IBMSVC2VolumeGroup.class.getSimpleName(), volumegroup);

        String[] volumesnapshot = { PK, SESSION_ID, NAME, "host", PROVIDER_NODE_ID };
        hIndexMap.put(IBMSVC2VolumeSnapshot.class.getSimpleName(), volumesnapshot);

        String[] volumegroupsnapshot = { PK, SESSION_ID, NAME, "host", PROVIDER_NODE_ID };
        hIndexMap.put(IBMSVC2VolumeGroupSnapshot.class.getSimpleName(), volumegroupsnapshot);

        String[] emulatedconsistgroup = { PK, SESSION_ID, NAME, "host", PROVIDER_NODE_ID };
        hIndexMap.put(IBMSVC2EmulatedConsistGroup.class.getSimpleName(), emulatedconsistgroup);

        return hIndexMap;
    }

    /**
     * IBM2Catalog.connect calls this with null arguments each time a connection is made.
     */
    @Override
    public void init(Map<String, Object> optionalArgs) {
        initialize(optionalArgs, CATALOG_NAME, CatalogDTO.CatalogType.VERSIONS);
    }

    /**
     * Registers thirteen type names, each against its SVC2 class, through the inherited
     * addSupportedObject.
     */
    @Override
    protected void initSupportedTypes() {
        addSupportedObject(SYSTEMINFO, IBMSVC2SystemInfo.class);
        addSupportedObject(PORTIP, IBMSVC2PortIp.class);
        addSupportedObject(HOST, IBMSVC2Host.class);
        addSupportedObject(MDISKGROUP, IBMSVC2MDiskGroup.class);
        addSupportedObject(MDISK, IBMSVC2MDisk.class);
        addSupportedObject(VOLUME, IBMSVC2Volume.class);
        addSupportedObject(IOGROUP, IBMSVC2IoGroup.class);
        addSupportedObject(NODECANISTER, IBMSVC2NodeCanister.class);
        addSupportedObject(VOLUMEGROUP, IBMSVC2VolumeGroup.class);
        addSupportedObject(VOLUMESNAPSHOT, IBMSVC2VolumeSnapshot.class);
        addSupportedObject(VOLUMEGROUPSNAPSHOT, IBMSVC2VolumeGroupSnapshot.class);
        addSupportedObject(EMULATEDCONSISTGROUP, IBMSVC2EmulatedConsistGroup.class);
        addSupportedObject(HOSTCLUSTER, IBMSVC2HostCluster.class);
    }

    /**
     * Sessions are found only through IBMSVC2SystemInfo records of the job, so a session counts
     * only if it stored one. The retention count is passed on unchanged.
     */
    @Override
    public void catalogCondense(String jobId, int retentionCount) {
        logger.info("catalogCondense for :" + jobId + ".  Number of instance to keep ." + retentionCount);
        FilterCriteria filterForDistinct = new FilterCriteria();
        filterForDistinct.add(JOBID_FIELD, FilterCriteria.FilterOp.getFilterOp("="), new Object[] { jobId });
        // Reads the distinct sessionId values from version records of IBMSVC2SystemInfo whose
        // jobId equals the given job.
        List sessionIds = getCatalogOp().getDistinctRecords(IBMSVC2SystemInfo.class.getSimpleName(), SESSION_ID,
                FilterCriteria.CollectionCriteria.VERSIONONLY, filterForDistinct);
        // The session ids, the retention count and every type name from getSupportedObjectsNameMap
        // go to the inherited deleteSessionInstances, which returns the removed keys.
        Long[] keysToBeRemoved = deleteSessionInstances(getCatalogOp(), getSupportedObjectsNameMap().keySet(),
                sessionIds, retentionCount, SESSION_ID);
        // A null result skips search cleanup. Otherwise the same keys are removed from the search
        // catalog through the local service on port 8082 plus searchEndpoint, authenticated with
        // the injected authService.
        if (keysToBeRemoved != null) {
            cleanupSearchCatalog("http://localhost:8082/" + searchEndpoint, keysToBeRemoved, authService);
        }
    }

    /**
     * Spring still calls this because the class is ApplicationContextAware, but the context is
     * discarded.
     */
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        // context is not used
    }

    /**
     * typeInCatalog is ignored, so every type gets the same node filter. That filter is built from
     * the session token, associations, authorization library and SVC2 DAO.
     */
    @Override
    public String getSecurityFilterCriteria(String sessionToken, String typeInCatalog) {
        return getEligibleIBM2Nodes(sessionToken, association, authorizationLib, ibm2DAO);
    }

    /**
     * Deletes records whose host field equals the given host under every type name from
     * getSupportedObjectsNameMap. Here the collection criteria is set to null, whereas
     * catalogCondense uses VERSIONONLY.
     */
    @Override
    public void deleteLatestInstancesForHost(String host) {
        logger.info("Request to delete latest instances for host :" + host);
        FilterCriteria filterCriteria = new FilterCriteria();
        filterCriteria.add(HOST, FilterCriteria.FilterOp.EQUAL, new Object[] { host });
        filterCriteria.setCollectionCriteria(null);
        deleteObjects(getCatalogOp(), getSupportedObjectsNameMap().keySet(), filterCriteria);
        logger.info("Deleted latest instances for host :" + host);
    }

    /**
     * Applies one shared filter to each entity name in turn. An exception for one name is logged
     * at info level and the loop moves on, so it does not block deletes for the others. A null set
     * returns at once without deleting anything.
     */
    protected void deleteObjects(CatalogOperations cOps, Set<String> entities, FilterCriteria filterCriteria) {
        if (entities == null)
            return;
        for (String className : entities) {
            try {
                cOps.delete(className, filterCriteria);
            } catch (Exception e) {
                logger.info("Failed to delete instances for " + className + " Reason :" + e.toString());
            }
        }
    }
}
