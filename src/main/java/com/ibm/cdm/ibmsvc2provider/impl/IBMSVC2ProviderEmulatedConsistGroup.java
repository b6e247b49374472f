/*
 * Keeps emulated consistency groups of an IBM SVC cluster as catalog records rather than as
 * objects on the storage system. Each record holds a cluster id, a generated id, a name, a volume
 * list, and the latest snapshot id and start time. Lookups, creation, renaming, volume changes and
 * deletes all filter by the client's cluster id and use the main catalog provider. Snapshots are
 * taken and removed through the injected snapshot provider. Condense runs in two passes: groups
 * read from the recovery catalog have their snapshots removed by job and session, then groups in
 * the main catalog are chosen by name prefix, count and age, and their records are deleted.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

import com.ibm.cdm.catalog.catalogprovider.ibmsvc2.IBM2CatalogProvider;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2EmulatedConsistGroupNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2ExecCommandException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeNotFoundException;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2CondenseReq;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2EmulatedConsistGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2EmulatedConsistGroupChangeParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2EmulatedConsistGroupDeleteParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SnapshotAddParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SnapshotRemoveParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshot;
import com.syncsort.dp.xsb.catalog.catalogmanager.FilterCriteria;
import com.syncsort.dp.xsb.catalog.catalogprovider.recoveryvmware.RecoveryVmwareCatalogProvider;
import com.syncsort.dp.xsb.persistence.dao.UniqueIdDAO;
import com.syncsort.dp.xsb.persistence.dto.DTOBase;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.ApiFilterUtils;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.ApiFilterUtils.FilterSpec;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Holds no per-call state apart from the two injected providers. Every method takes the client, so
 * one instance can serve several clusters.
 */
public class IBMSVC2ProviderEmulatedConsistGroup {
	private static final Logger logger = LoggerFactory.getLogger(IBMSVC2ProviderEmulatedConsistGroup.class);
	
	/**
	 * Used to create and remove the storage-side snapshots that a group's snapshot id refers to.
	 */
	@Autowired
	IBMSVC2ProviderSnapshot	providerSnapshot;
	/**
	 * Used to resolve a volume id given as a string into a volume record before it is added to or
	 * removed from a group.
	 */
	@Autowired
	IBMSVC2ProviderVolume providerVolume;
	/**
	 * Counter key passed to the unique-id DAO, so group ids come from their own sequence.
	 */
	private static final String UNIQUE_ID_KEY 		= "ibmsvc2EmulatedConsistGroup";
	
	/**
	 * Filters on the job id alone, not on the cluster, so snapshots that share a job id are all
	 * returned.
	 */
	private IBMSVC2VolumeSnapshot[] getVolumeSnapshots (IBMSVC2Client client, String jobId) {
		List<FilterSpec>      filterSpec = ApiFilterUtils.getFilterSpec("jobId", "=",  jobId);
		
		// Pass the updated set of filters back into a properly formatted filter string
        String                filter     = ApiFilterUtils.getFilterString(filterSpec);

        List<IBMSVC2VolumeSnapshot> snapshots = getVolumeSnapshotsByFilter(client, filter);

		// An empty query result returns a new zero-length array rather than null, so callers can
		// loop over it without a null check.
		if (snapshots.size()<1)
			return new IBMSVC2VolumeSnapshot[0];

		IBMSVC2VolumeSnapshot[] volSnapshots = new IBMSVC2VolumeSnapshot[snapshots.size()];
		int index=0;
		for (IBMSVC2VolumeSnapshot snapshot: snapshots) {
			volSnapshots[index++] = snapshot;
		}
		return volSnapshots;
	}
	/**
	 * Reads from the recovery catalog, not the main catalog that the public getters use.
	 */
	private List<IBMSVC2VolumeSnapshot> getVolumeSnapshotsByFilter(IBMSVC2Client client, String filter) {
		// Instantiate the catalog provider
        RecoveryVmwareCatalogProvider catalogProvider =CatalogProviderRecoveryWrapperBean.getCatalogProvider();
        List<? extends DTOBase> objectList = catalogProvider.query(
        		new IBMSVC2VolumeSnapshot(), filter, null, 0, 0,
                FilterCriteria.CollectionCriteria.BASEONLY.name());
        if (objectList.isEmpty())
        	return new ArrayList<IBMSVC2VolumeSnapshot>();
        // Cast without copying or checking. A record of another type would only fail when an
        // element is read as a snapshot.
        return (List<IBMSVC2VolumeSnapshot>)objectList;
	}
	
	/**
	 * Lists every group in the recovery catalog for this client's cluster. It is the source of the
	 * first condense pass.
	 */
	private IBMSVC2EmulatedConsistGroup[] getConsistencyGroups (IBMSVC2Client client) {
		List<FilterSpec>      filterSpec = ApiFilterUtils.getFilterSpec("clusterId", "=", client.getSystemInfo().getClusterId());
        String                filter     = ApiFilterUtils.getFilterString(filterSpec);
        List<IBMSVC2EmulatedConsistGroup> groups = getConsistencyGroupsByFilter(client, filter);
		
		if (groups.size()<1)
			return new IBMSVC2EmulatedConsistGroup[0];

		IBMSVC2EmulatedConsistGroup[] eGroups = new IBMSVC2EmulatedConsistGroup[groups.size()];
		int index=0;
		for (IBMSVC2EmulatedConsistGroup group: groups) {
			eGroups[index++] = group;
		}
		return eGroups;
	}
	
	/**
	 * Same query pattern as the snapshot lookup: the recovery catalog, base records only, and an
	 * empty result becomes a fresh list.
	 */
	private List<IBMSVC2EmulatedConsistGroup> getConsistencyGroupsByFilter(IBMSVC2Client client, String filter) {
		// Instantiate the catalog provider
        RecoveryVmwareCatalogProvider catalogProvider =CatalogProviderRecoveryWrapperBean.getCatalogProvider();
        List<? extends DTOBase> objectList = catalogProvider.query(
        		new IBMSVC2EmulatedConsistGroup(), filter, null, 0, 0, FilterCriteria.CollectionCriteria.BASEONLY.name());
        if (objectList.isEmpty())
        	return new ArrayList<IBMSVC2EmulatedConsistGroup>();
        return (List<IBMSVC2EmulatedConsistGroup>)objectList;
	}

	/**
	 * Removes the record from the recovery catalog. Matching both the cluster id and the key keeps
	 * a key from another cluster from matching, and BASEANDVERSION removes versions as well as the
	 * base record.
	 */
	public void deleteConsistGroup(IBMSVC2Client client, String pk) {
		// Instantiate the catalog provider
        RecoveryVmwareCatalogProvider catalogProvider =CatalogProviderRecoveryWrapperBean.getCatalogProvider();
		List<FilterSpec>      filterSpec = ApiFilterUtils.getFilterSpec("clusterId", "=", client.getSystemInfo().getClusterId());
		filterSpec = ApiFilterUtils.addFilterSpec(filterSpec, "pk", "=", pk);
		
		// Pass the updated set of filters back into a properly formatted filter string
        String  filter = ApiFilterUtils.getFilterString(filterSpec);
		
		catalogProvider.delete(new IBMSVC2EmulatedConsistGroup(), filter, 
				FilterCriteria.CollectionCriteria.BASEANDVERSION.name());
	}

	/**
	 * Deletes snapshot records in the recovery catalog by primary key only, with no cluster
	 * filter.
	 */
	public void deleteConsistGroupSnapshots(IBMSVC2Client client, String pk) {
		// Instantiate the catalog provider
        RecoveryVmwareCatalogProvider catalogProvider =CatalogProviderRecoveryWrapperBean.getCatalogProvider();
		List<FilterSpec>      filterSpec = ApiFilterUtils.getFilterSpec("pk", "=", pk);
		
		// Pass the updated set of filters back into a properly formatted filter string
        String  filter = ApiFilterUtils.getFilterString(filterSpec);
				
		catalogProvider.delete(new IBMSVC2VolumeSnapshot(), filter, 
				FilterCriteria.CollectionCriteria.BASEANDVERSION.name());
	}

	/**
	 * The same selection as the catalog candidates below, but run over groups from the recovery
	 * catalog.
	 */
	private IBMSVC2EmulatedConsistGroup[] getConsistencyGroupCondenseCandidates(IBMSVC2Client client, 
			IBMSVC2CondenseReq req) {

		// Groups whose name starts with none of the requested prefixes are dropped first. A null
		// or empty prefix set therefore selects nothing.
		IBMSVC2EmulatedConsistGroup[] allEmucgs = getConsistencyGroups(client); 
    	IBMSVC2EmulatedConsistGroup[] matchingCgs = getMatchingEmuConsistGroups(allEmucgs, req);
		
    	///////////////////////////
    	// Further filter candidates
    	IBMSVC2EmulatedConsistGroup[] cgsToDelete = matchingCgs;
    	// The count filter runs first and the age filter narrows its result, so with both set a
    	// group must lie outside the newest N and be older than the day limit.
    	if (cgsToDelete.length>0) {
	    	// Further filter candidates based on num instances
	    	if (req.getNumInstances()>0)
	    		cgsToDelete = getOldestEmuConsistGroupsByNumber(matchingCgs, req.getNumInstances());
	    	// Further filter candidates based on num days    	    	
	    	if (req.getAgeInDays()>0)
	    		cgsToDelete = getOldestEmuConsistGroupsByAge(cgsToDelete, req.getAgeInDays());
        	///////////////////////////
        	// If neither num instances nor num days specified, do not delete any candidates    	
	    	if (req.getNumInstances()<=0 && req.getAgeInDays()<=0)
	        	cgsToDelete =  new IBMSVC2EmulatedConsistGroup[0];
    	}
    	// Logs how many groups were selected compared with how many matched a prefix.
    	logger.info("Condense: Recovery consistency group deletion candidates (Selected " + cgsToDelete.length + 
    			" from " +  matchingCgs.length + ")");
		return cgsToDelete;
	}

	/**
	 * First condense pass, over the recovery catalog.
	 */
	private void consistGroupCondense(IBMSVC2Client client, IBMSVC2CondenseReq req) {
    	// The prefixes are joined with commas only for the log line. The selection uses the set
    	// itself.
    	String labels = "";
    	if (req.getSnapshotPrefixes()!=null)
    		labels = StringUtils.join((req.getSnapshotPrefixes().toArray()), ",");
    	logger.info("Recovery Consistency Group Condense Requested:labels("+labels+") AgeInDays("+
    			req.getAgeInDays()+") Number of Instances("+req.getNumInstances()+")");
    	
    	IBMSVC2EmulatedConsistGroup[] emucgs = getConsistencyGroupCondenseCandidates(client, req);
    	int numGroups = emucgs.length;
    	if (numGroups>0) {
        	for (int i = 0; i<numGroups; i++) {
        		// A group that is no longer found is skipped so the others still get condensed.
        		// Any other exception stops the loop and reaches the caller.
        		try {
        		  condenseConsistGroup(client, emucgs[i]);
        		} catch (IBMSVC2EmulatedConsistGroupNotFoundException e) {/* continue condense process */}
        	}
    	}
	}

	/**
	 * Reads the main catalog for this cluster and returns every match, as an empty array when
	 * there are none.
	 */
	public IBMSVC2EmulatedConsistGroup [] getEmulatedConsistGroups (IBMSVC2Client client) {
		// Instantiate the catalog provider
        IBM2CatalogProvider catalogProvider =CatalogProviderWrapperBean.getCatalogProvider();
		List<FilterSpec>      filterSpec = ApiFilterUtils.getFilterSpec("clusterId", "=", client.getSystemInfo().getClusterId());
		// Pass the updated set of filters back into a properly formatted filter string
        String filter     = ApiFilterUtils.getFilterString(filterSpec);
        List<? extends DTOBase> objectList = catalogProvider.query(
        		new IBMSVC2EmulatedConsistGroup(), filter, null, 0, 0,
                FilterCriteria.CollectionCriteria.BASEONLY.name());
		// Elements are cast one by one into a new array sized from the query result.
		IBMSVC2EmulatedConsistGroup[] cgs = new IBMSVC2EmulatedConsistGroup [objectList.size()];
		int index=0;
		for (DTOBase obj: objectList) {
			cgs[index++] = (IBMSVC2EmulatedConsistGroup)obj;
		}
		return cgs;
	}

	/**
	 * The key is matched together with the cluster id, so a key from another cluster is reported
	 * as not found.
	 */
	public IBMSVC2EmulatedConsistGroup  getEmulatedConsistGroup (IBMSVC2Client client, String uniqueId) {
		// filter by clusterId
		List<FilterSpec>      filterSpec = ApiFilterUtils.getFilterSpec("clusterId", "=", client.getSystemInfo().getClusterId());
		// filter by primary key
		filterSpec = ApiFilterUtils.addFilterSpec(filterSpec, "pk", "=", uniqueId);
				
		// Pass the updated set of filters back into a properly formatted filter string
        String                filter     = ApiFilterUtils.getFilterString(filterSpec);
        return getEmulatedConsistGroupByFilter(client, filter);
	}

	/**
	 * Matches the generated numeric id field rather than the full primary key.
	 */
	public IBMSVC2EmulatedConsistGroup  getEmulatedConsistGroupById (IBMSVC2Client client, String id) {

		// filter by clusterId
		List<FilterSpec>      filterSpec = ApiFilterUtils.getFilterSpec("clusterId", "=", client.getSystemInfo().getClusterId());
		// filter by id
		filterSpec = ApiFilterUtils.addFilterSpec(filterSpec, "ibmSvc2EmulatedConsistGroupId", "=", id);
		
		// Pass the updated set of filters back into a properly formatted filter string
        String                filter     = ApiFilterUtils.getFilterString(filterSpec);
        return getEmulatedConsistGroupByFilter(client, filter);
	}

	/**
	 * Strict form: a missing name throws instead of returning null.
	 */
	public IBMSVC2EmulatedConsistGroup  getEmulatedConsistGroupByName (IBMSVC2Client client, String name) {
		return getEmulatedConsistGroupByName(client, name, false);
	}

	/**
	 * With allowNull set, a missing group returns null. createEmulatedConsistGroup uses this to
	 * test whether a name is free.
	 */
	public IBMSVC2EmulatedConsistGroup  getEmulatedConsistGroupByName (IBMSVC2Client client, String name, boolean allowNull) {

		// filter by clusterId
		List<FilterSpec>      filterSpec = ApiFilterUtils.getFilterSpec("clusterId", "=", client.getSystemInfo().getClusterId());
		// filter by name
		filterSpec = ApiFilterUtils.addFilterSpec(filterSpec, "name", "=", name);
		
		// Pass the updated set of filters back into a properly formatted filter string
        String  filter = ApiFilterUtils.getFilterString(filterSpec);
        return getEmulatedConsistGroupByFilter(client, filter, allowNull);
	}

	private IBMSVC2EmulatedConsistGroup  getEmulatedConsistGroupByFilter (IBMSVC2Client client, String filter) {
		return getEmulatedConsistGroupByFilter(client, filter, false);
	}

	/**
	 * Shared by every single-group lookup. Only the first match is returned, so a filter that
	 * matches several records gives whichever one the query lists first.
	 */
	private IBMSVC2EmulatedConsistGroup  getEmulatedConsistGroupByFilter (IBMSVC2Client client, String filter, boolean allowNull) {
		IBM2CatalogProvider catalogProvider =CatalogProviderWrapperBean.getCatalogProvider();
        List<? extends DTOBase> objectList = catalogProvider.query(
        		new IBMSVC2EmulatedConsistGroup(), filter, null, 0, 0,
                FilterCriteria.CollectionCriteria.BASEONLY.name());
        // The not-found exception carries the CMMVC5804E code and message in its stderr array. The
        // message repeats the text of that code.
        if (objectList.isEmpty()) {
        	if (allowNull) return null;
        	String[] stderr = {"CMMVC5804E The action failed because an object that was specified in the command does not exist."};
        	throw new IBMSVC2EmulatedConsistGroupNotFoundException("The action failed because an object that was specified in the command does not exist.", "CMMVC5804E", new String[]{}, stderr);
        }
        return (IBMSVC2EmulatedConsistGroup)objectList.get(0);
	}

	/**
	 * Returns the primary key, not the numeric id. The WithId methods below rebuild the key from
	 * the id in the same format.
	 */
	public String createEmulatedConsistGroup (IBMSVC2Client client, String name){
		IBM2CatalogProvider catalogProvider =CatalogProviderWrapperBean.getCatalogProvider();
		// An explicit name must be unused within the cluster. A duplicate raises an exec-command
		// exception with code CMMVC6035E before any id is allocated.
		if (name!=null && !name.isEmpty()) {
			IBMSVC2EmulatedConsistGroup existcg = getEmulatedConsistGroupByName(client, name, true);
			if (existcg!=null) {
				String[] stderr = {"CMMVC6035E The action failed as the object already exists."};
	        	throw new IBMSVC2ExecCommandException("The action failed as the object already exists.", "CMMVC6035E", new String[]{}, stderr);
			}
		}
		
		// A null or empty name is replaced with a generated one.
		if (name==null || name.isEmpty())
			name = getUniqueCGName(client);
		
		IBMSVC2EmulatedConsistGroup cg = new IBMSVC2EmulatedConsistGroup();
		cg.setClusterId(client.getSystemInfo().getClusterId());
		// The id is taken from the DAO sequence before the record is built. The key nests it under
		// the cluster, e.g. cluster 0000020060C14F28 and id 17 give "ibmsvc2.0000020060C14F28.17".
		String ibmSvc2EmulatedConsistGroupId = createUniqueId();
		cg.setIbmSvc2EmulatedConsistGroupId(ibmSvc2EmulatedConsistGroupId);
		String primaryKey = "ibmsvc2." + client.getSystemInfo().getClusterId() + "." + ibmSvc2EmulatedConsistGroupId;
		cg.setPrimaryKey(primaryKey);
		cg.setName(name);
		catalogProvider.create(cg, FilterCriteria.CollectionCriteria.BASEONLY.name());
		return primaryKey;
	}
	
	/**
	 * Returns the first "emulatedconsistgroup" plus an index that no group in the cluster uses.
	 * For example, with names ending in 0 and 1 already taken, it returns "emulatedconsistgroup2".
	 */
	private String getUniqueCGName (IBMSVC2Client client) {
		IBMSVC2EmulatedConsistGroup[] cgs = getEmulatedConsistGroups(client);
		int index = 0;
		// The loop ends because the list is fixed before it starts, so at most one index past its
		// size is tried.
		while (true) {
			boolean found = false;
			String name = "emulatedconsistgroup" + index;
			for (IBMSVC2EmulatedConsistGroup cg: cgs) {
				if (name.equals(cg.getName())) {
					found = true;
					break;
				}
			}
			if (!found)
				return name;
			index++;
		}
	}

	/**
	 * Loads the group by key, so a missing group throws not-found before anything changes.
	 */
	public void changeEmulatedConsistGroup (IBMSVC2Client client, String pk, IBMSVC2EmulatedConsistGroupChangeParam param) {
		IBM2CatalogProvider catalogProvider =CatalogProviderWrapperBean.getCatalogProvider();
		IBMSVC2EmulatedConsistGroup cg = getEmulatedConsistGroup(client, pk);
		// Nothing is saved when the name would not change: both names null, or the new name equal
		// to the current one.
		if (cg.getName()==null && param.getName()==null) {
			return;
		}
		if (cg.getName().equals(param.getName()))
			return;
		String name = param.getName();
		// Asking for an empty or null name assigns a generated unique name instead of clearing it.
		if (name == null || name.isEmpty())
			name = getUniqueCGName(client);
		cg.setName(name);
		catalogProvider.save(cg, FilterCriteria.CollectionCriteria.BASEONLY.name());
	}

	/**
	 * Builds the same "ibmsvc2.<clusterId>.<id>" key that createEmulatedConsistGroup builds, so
	 * the id here is the generated numeric id.
	 */
	public void changeEmulatedConsistGroupWithId (IBMSVC2Client client, String id, IBMSVC2EmulatedConsistGroupChangeParam param) {
		String primaryKey = "ibmsvc2." + client.getSystemInfo().getClusterId() + "." + id;
		changeEmulatedConsistGroup (client, primaryKey, param);
	}

	/**
	 * Deletes from the main catalog, matching both the cluster id and the key, and removes
	 * versions along with the base record.
	 */
	public void deleteEmulatedConsistGroup (IBMSVC2Client client, String pk, IBMSVC2EmulatedConsistGroupDeleteParam param) {
		// Instantiate the catalog provider
        IBM2CatalogProvider catalogProvider =CatalogProviderWrapperBean.getCatalogProvider();
		List<FilterSpec>      filterSpec = ApiFilterUtils.getFilterSpec("clusterId", "=", client.getSystemInfo().getClusterId());
		filterSpec = ApiFilterUtils.addFilterSpec(filterSpec, "pk", "=", pk);
		
		// Pass the updated set of filters back into a properly formatted filter string
        String  filter = ApiFilterUtils.getFilterString(filterSpec);
		
		catalogProvider.delete(new IBMSVC2EmulatedConsistGroup(), filter, 
				FilterCriteria.CollectionCriteria.BASEANDVERSION.name());
	}

	public void deleteEmulatedConsistGroupWithId (IBMSVC2Client client, String id, IBMSVC2EmulatedConsistGroupDeleteParam param) {
		String primaryKey = "ibmsvc2." + client.getSystemInfo().getClusterId() + "." + id;
		deleteEmulatedConsistGroup(client, primaryKey, param);
	}

	/**
	 * Second condense pass. The recovery catalog is condensed first, then candidates are chosen
	 * again from the main catalog with the same request.
	 */
	public void emulatedConsistGroupCondense (IBMSVC2Client client, IBMSVC2CondenseReq req) {
    	String labels = "";
		logger.info("Emulated Consistency Group Condense Requested:labels("+labels+") AgeInDays("+
    			req.getAgeInDays()+") Number of Instances("+req.getNumInstances()+")");
		// condense emulated consistency group objects from recovery catalog
		consistGroupCondense(client, req);
		// condense emulated consistency group objects from catalog
		IBMSVC2EmulatedConsistGroup[] emucgs = getEmulatedCGCondenseCandidates(client, req);
		// A group that is no longer found is skipped. Other exceptions end the pass and reach the
		// caller.
		for (IBMSVC2EmulatedConsistGroup cg: emucgs) {
    		try {
    			condenseEmulatedConsistGroup(client, cg);
    		} catch (IBMSVC2EmulatedConsistGroupNotFoundException e) {/* continue condense process */}
    	}
	}

	/**
	 * The catalog-only condense: it skips the recovery pass, and its log line shows the requested
	 * prefixes.
	 */
	public void emulatedConsistGroupCondenseOld (IBMSVC2Client client, IBMSVC2CondenseReq req) {
    	String labels = "";
    	if (req.getSnapshotPrefixes()!=null)
    		labels = StringUtils.join((req.getSnapshotPrefixes().toArray()), ",");
    	logger.info("Emulated Consistency Group Condense Requested:labels("+labels+") AgeInDays("+
    			req.getAgeInDays()+") Number of Instances("+req.getNumInstances()+")");
    	
    	IBMSVC2EmulatedConsistGroup[] emucgs = getEmulatedCGCondenseCandidates(client, req);
    		
    	for (IBMSVC2EmulatedConsistGroup cg: emucgs) {
    		try {
    			condenseEmulatedConsistGroup(client, cg);
    		} catch (IBMSVC2EmulatedConsistGroupNotFoundException e) {/* continue condense process */}
    	}
	}

    /**
     * Snapshots are found by job id and then narrowed to this group's session id, so snapshots of
     * other sessions of the same job are kept. The volumes share the group's snapshot id, which is
     * removed once. One failed snapshot is logged and skipped. The group record is left to the
     * catalog condense of groups whose snapshot is gone, which also removes its run's entries.
     */
    public void condenseConsistGroup(IBMSVC2Client client, IBMSVC2EmulatedConsistGroup emuConsistGroup) {
    	// The session id is logged because it decides which of the job's snapshots belong to this
    	// group.
    	logger.info("Condense: Recovery Consistency Group("+emuConsistGroup.getPrimaryKey() +", " + 
    			emuConsistGroup.getName() + ")(SessionId:" + emuConsistGroup.getSessionId()+")");
    	
		IBMSVC2VolumeSnapshot[] snapshots = getVolumeSnapshots(client, emuConsistGroup.getJobId());
		logger.info("Condense: Recovery Volume Snapshots: " + snapshots.length);
		// Tracks the snapshot ids already removed from storage. An id is added only after its
		// removal returns, so a failed removal is tried again for a later record with the same id.
		Set<String> removed = new HashSet<String>();
    	for (IBMSVC2VolumeSnapshot snapshot: snapshots) {
    		// Snapshots of the same job from other sessions stay untouched.
    		if (!snapshot.getSessionId().equals(emuConsistGroup.getSessionId()))
    			continue;
    		try {
    			logger.info("Condense: Recovery Consistency Group Snapshot("+snapshot.getSnapshotId() +", " + 
    					snapshot.getPrimaryKey() + ")(SessionId:" + snapshot.getSessionId() + ")");
    		// The storage snapshot is removed once per id. Every record that shares the id still
    		// has its own catalog entry deleted.
    		IBMSVC2SnapshotRemoveParam param = new IBMSVC2SnapshotRemoveParam ();
    		param.setSnapshotid(snapshot.getSnapshotId());
    		if (!removed.contains(snapshot.getSnapshotId()))
    			providerSnapshot.removeSnapshot(client, param);
    		removed.add(snapshot.getSnapshotId());
    		// Delete Consistency Group Snapshot List from Recovery DB
    		deleteConsistGroupSnapshots(client, snapshot.getPrimaryKey());
    		} catch (Exception ex) {
    			// The catch covers both the storage removal and the record delete, so after a
    			// failure the record may stay in the recovery catalog.
    			logger.info("Failed to remove snapshot " + snapshot.getSnapshotId() + " from " + emuConsistGroup.getName());
    		}
    	}
    }
    
    /**
     * Condensing a group of the main catalog only deletes its record. No storage snapshot is
     * removed on this path.
     */
    public void condenseEmulatedConsistGroup(IBMSVC2Client client, IBMSVC2EmulatedConsistGroup emuConsistGroup) {
    	logger.info("Condense: Emulated Consistency Group("+emuConsistGroup.getPrimaryKey() +", " + 
    			emuConsistGroup.getName() + ")");
		condenseEmulatedConsistGroupFromCatalog(client, emuConsistGroup);
    }
    
    /**
     * Passes an empty delete parameter, and deletion is by the group's primary key within the
     * client's cluster.
     */
    public void condenseEmulatedConsistGroupFromCatalog(IBMSVC2Client client, IBMSVC2EmulatedConsistGroup emuConsistGroup) {
    	logger.info("Condense: Emulated Consistency Group("+emuConsistGroup.getPrimaryKey() +", " + 
    			emuConsistGroup.getName() + ")");

    	IBMSVC2EmulatedConsistGroupDeleteParam param = new IBMSVC2EmulatedConsistGroupDeleteParam ();
    	deleteEmulatedConsistGroup(client, emuConsistGroup.getPrimaryKey(), param);
    }
    
    /**
     * Removes only the group record from the recovery catalog. Its snapshot records are handled by
     * condenseConsistGroup.
     */
    public void condenseConsistGroupFromCatalog(IBMSVC2Client client, IBMSVC2EmulatedConsistGroup emuConsistGroup) {
    	logger.info("Condense: Recovery Consistency Group("+emuConsistGroup.getPrimaryKey() +", " + 
    			emuConsistGroup.getName() + ")");

    	emuConsistGroup.getSnapshotId();
		
		// Delete Consistency Group from Recovery DB
		deleteConsistGroup(client, emuConsistGroup.getPrimaryKey());
    }

	/**
	 * The group is reloaded by primary key, so the catalog's volume list is edited rather than the
	 * caller's copy.
	 */
	public void addVolumeToEmulatedConsistGroup(IBMSVC2Client client, IBMSVC2EmulatedConsistGroup group,
			IBMSVC2Volume volume) {
		IBM2CatalogProvider catalogProvider =CatalogProviderWrapperBean.getCatalogProvider();
		group = getEmulatedConsistGroup (client, group.getPrimaryKey());
		IBMSVC2Volume[] volumes = group.getVolumes();
		// A volume whose primary key is already listed is a no-op, which makes repeated adds
		// harmless.
		if (volumes!=null)
			for (IBMSVC2Volume vol: volumes) {
				if (vol.getPrimaryKey().equals(volume.getPrimaryKey()))
					return;
			}
		group.addVolume(volume);
		catalogProvider.save(group, FilterCriteria.CollectionCriteria.BASEONLY.name());
	}

	/**
	 * Resolves the volume through the volume provider, then delegates to the record form.
	 */
	public void addVolumeToEmulatedConsistGroup(IBMSVC2Client client, IBMSVC2EmulatedConsistGroup group,
			String volumeId) {
		IBMSVC2Volume volume = providerVolume.getVolumeWithIbmId(client, volumeId);
		addVolumeToEmulatedConsistGroup(client, group, volume);
	}
	
	/**
	 * Reloads the group, takes a snapshot through the snapshot provider, and records the returned
	 * snapshot id and current time on the group.
	 */
	public String addEmulatedConsistGroupSnapshot (IBMSVC2Client client, IBMSVC2EmulatedConsistGroup group, IBMSVC2SnapshotAddParam param) {
		IBM2CatalogProvider catalogProvider =CatalogProviderWrapperBean.getCatalogProvider();
		group = getEmulatedConsistGroup (client, group.getPrimaryKey());
		// Without a trigger id the volume list comes from the group and replaces any volumes
		// already set in the parameter. With a trigger id the parameter is passed on unchanged.
		if (param.getTriggerId()==null) {
			IBMSVC2Volume[] volumes = group.getVolumes();
			// A group with no volumes returns null without taking a snapshot or saving the group.
			if (volumes==null || volumes.length==0)
				return null;
			// Volume ids are joined with colons and no trailing separator, e.g. ids 5, 8 and 12
			// give "5:8:12".
			String vols="";
			int index = 0;
			for (IBMSVC2Volume volume: volumes) {
				vols += volume.getIbmSvc2VolumeId();
				if (index!=volumes.length-1)
					vols += ":";
				index++;
			}
			param.setVolumes(vols);
		}
		String snapshotId = providerSnapshot.addSnapshot (client, param);
		// The start time is set after the snapshot is created. The age and count filters of
		// condense sort and select by it.
		group.setStartTime(IBMSVC2ProviderUtil.getIbmFormatCurrentTimeStamp());
		group.setSnapshotId(snapshotId);
		catalogProvider.save(group);
		return snapshotId;
	}
    /**
     * The DAO returns a Long, and it is turned into decimal text for the id field and the primary
     * key.
     */
    private String createUniqueId() {
    	// Generate a unique ID for this instance
        UniqueIdDAO      uniqueIDao = UniqueIdDaoWrapperBean.getUniqueIdDao();
        Long             uniqueId   = uniqueIDao.createUniqueId(UNIQUE_ID_KEY);
        return String.valueOf(uniqueId);
    }
    
    /**
     * Throws volume-not-found when the group has no volumes or does not list the volume. In either
     * case nothing is saved.
     */
    public void removeVolumeFromEmulatedConsistGroup(IBMSVC2Client client, IBMSVC2EmulatedConsistGroup group,
			IBMSVC2Volume volume) {
		IBM2CatalogProvider catalogProvider =CatalogProviderWrapperBean.getCatalogProvider();
		group = getEmulatedConsistGroup (client, group.getPrimaryKey());
		IBMSVC2Volume[] volumes = group.getVolumes();
		if (volumes==null || volumes.length==0)
			throw new IBMSVC2VolumeNotFoundException("Volume " + volume.getPrimaryKey() + " is not found in the consistency group " 
					+ group.getPrimaryKey() + ".");
		List<IBMSVC2Volume> vols = new ArrayList<IBMSVC2Volume> ();
		boolean found = false;
		// The list is rebuilt without every entry whose primary key matches, so duplicates are
		// removed as well.
		for (IBMSVC2Volume vol: volumes) {
			if (!vol.getPrimaryKey().equals(volume.getPrimaryKey()))
				vols.add(vol);
			else found = true;
		}
		if (!found) {
			throw new IBMSVC2VolumeNotFoundException("Volume " + volume.getPrimaryKey() + " is not found in the consistency group " 
					+ group.getPrimaryKey() + ".");
		}
		IBMSVC2Volume[] newVols = vols.toArray(new IBMSVC2Volume[vols.size()]);
		group.setVolumes(newVols);
		catalogProvider.save(group, FilterCriteria.CollectionCriteria.BASEONLY.name());
	}

	/**
	 * Resolves the volume through the volume provider, so a volume id that cannot be resolved
	 * fails there before the group is read.
	 */
	public void removeVolumeFromEmulatedConsistGroup(IBMSVC2Client client, IBMSVC2EmulatedConsistGroup group,
			String volumeId) {
		IBMSVC2Volume volume = providerVolume.getVolumeWithIbmId(client, volumeId);
		removeVolumeFromEmulatedConsistGroup(client, group, volume);
	}

	/**
	 * Applies the same prefix, count and age rules as the recovery candidates, but to groups of
	 * the main catalog.
	 */
	private IBMSVC2EmulatedConsistGroup[] getEmulatedCGCondenseCandidates(IBMSVC2Client client, IBMSVC2CondenseReq req) {
		IBMSVC2EmulatedConsistGroup[] allEmucgs = getEmulatedConsistGroups(client);
		
    	IBMSVC2EmulatedConsistGroup[] matchingCgs = getMatchingEmuConsistGroups(allEmucgs, req);
    	
    	///////////////////////////
    	// Further filter candidates
    	IBMSVC2EmulatedConsistGroup[] cgsToDelete = matchingCgs;
    	// A count or day value of zero or below counts as unset. With both unset the result is
    	// empty, so a prefix alone never deletes anything.
    	if (cgsToDelete.length>0) {
	    	// Further filter candidates based on num instances
	    	if (req.getNumInstances()>0)
	    		cgsToDelete = getOldestEmuConsistGroupsByNumber(matchingCgs, req.getNumInstances());
	    	// Further filter candidates based on num days    	    	
	    	if (req.getAgeInDays()>0)
	    		cgsToDelete = getOldestEmuConsistGroupsByAge(cgsToDelete, req.getAgeInDays());
        	///////////////////////////
        	// If neither num instances nor num days specified, do not delete any candidates    	
	    	if (req.getNumInstances()<=0 && req.getAgeInDays()<=0)
	        	cgsToDelete =  new IBMSVC2EmulatedConsistGroup[0];
    	}
    
		return cgsToDelete;
	}
    
    
    /**
     * Groups without a name never match. Matching is case-sensitive and anchored at the start,
     * e.g. prefix "daily" matches "daily_3" but not "mydaily".
     */
    private boolean matchBySnapPrefix(IBMSVC2EmulatedConsistGroup cg, Set<String> cgPrefixes) {
    	///////////////////////////
    	// Match by snapshot prefix (labels)
    	
    	if (cgPrefixes!=null) 
    		for (String cgPrefix: cgPrefixes) {
    			if (cg.getName()== null) continue;
    			if (cg.getName().startsWith(cgPrefix))
    				return true;
    		}
    	return false;
    }
    
	/**
	 * Keeps the order of the input array and returns a new array.
	 */
	private IBMSVC2EmulatedConsistGroup[] getMatchingEmuConsistGroups(IBMSVC2EmulatedConsistGroup[] allCgs, IBMSVC2CondenseReq req) {
    	List<IBMSVC2EmulatedConsistGroup> matchingCgs = new ArrayList<IBMSVC2EmulatedConsistGroup> ();
    	for (IBMSVC2EmulatedConsistGroup cg: allCgs) { 		
    		if (matchBySnapPrefix(cg, req.getSnapshotPrefixes())) {
    			matchingCgs.add(cg);
    		}
    	}
		return matchingCgs.toArray(new IBMSVC2EmulatedConsistGroup[matchingCgs.size()]);
	}
    /**
     * Orders groups by start time ascending. Groups with no start time sort first, so the count
     * filter deletes them before any timed group.
     */
    private static class SortList implements Comparator<IBMSVC2EmulatedConsistGroup>, Serializable {
		private static final long serialVersionUID = 1L;

		@Override
		public int compare(IBMSVC2EmulatedConsistGroup o1, IBMSVC2EmulatedConsistGroup o2) {
			// with ascending order
			if (o1.getStartTime()==null && o2.getStartTime()==null)
				return 0;
			if (o1.getStartTime()==null)
				return -1;
			if (o2.getStartTime()==null)
				return 1;
			// Start times are compared as strings, so the order follows character order.
			return o1.getStartTime().compareTo(o2.getStartTime());
		}
    }
    /**
     * Returns the oldest groups beyond the newest numCgs. For example, five groups with numCgs 2
     * are sorted and the first three are returned. Five or fewer groups with numCgs 5 give an
     * empty array.
     */
    private IBMSVC2EmulatedConsistGroup[] getOldestEmuConsistGroupsByNumber(IBMSVC2EmulatedConsistGroup[] cgs, int numCgs) {
    	if (cgs.length<=numCgs)
    		return new IBMSVC2EmulatedConsistGroup[0];
    	int numCgsToBeDeleted = cgs.length - numCgs;
    	// Sorts the caller's array in place. The age filter then sees the candidates in start-time
    	// order.
    	Arrays.sort(cgs, new SortList ()); 
    	IBMSVC2EmulatedConsistGroup[] result = new IBMSVC2EmulatedConsistGroup[numCgsToBeDeleted];
        System.arraycopy(cgs, 0, result, 0, numCgsToBeDeleted);
    	return result;
    }
	/**
	 * Selects groups whose time plus the day limit is before now. For example, numDays 7 gives 7 ×
	 * 86,400 × 1000 = 604,800,000 ms.
	 */
	private IBMSVC2EmulatedConsistGroup[] getOldestEmuConsistGroupsByAge(IBMSVC2EmulatedConsistGroup[] cgs, int numDays) {
		List<IBMSVC2EmulatedConsistGroup> matchingCgs = new ArrayList<IBMSVC2EmulatedConsistGroup> ();
    	///////////////////////////
    	// Step to filter list of cg  based on  age
    	long ageMilliSec = 86400L * numDays * 1000L;
		long currTime = System.currentTimeMillis();
		
		for (IBMSVC2EmulatedConsistGroup cg: cgs) {
			// With no start time, the session id is read as milliseconds and used as the group's
			// time instead. A group that has neither is always selected.
			if (cg.getStartTime()==null) {
    			if (cg.getSessionId()==null || cg.getSessionId()+ageMilliSec<currTime) { 
    	    			String sessionIdStr = "null";
    	    			if (cg.getSessionId()!=null)
    	    				sessionIdStr = cg.getSessionId().toString();
    	    			long hours = 0L;
    	    			if (cg.getSessionId()!=null)
    	    				hours = (currTime - cg.getSessionId())/3600000L;
    	    			logger.info("EmulatedConsistGroup name: " + cg.getName() + ", sessionid: " + sessionIdStr + 
    	    					", emcgstarttime: " + "null" +", lasttime: " + (currTime-ageMilliSec) + ", currenttime: " + 
    	    					currTime + "("+ hours +" hours"+")");
    	    			matchingCgs.add(cg);
  			}
			}
			else {
    			String sessionIdStr = "null";
    			if (cg.getSessionId()!=null)
    				sessionIdStr = cg.getSessionId().toString();
    			// Shorter start times are converted by IBMSVC2ProviderUtil.getLongTime. Values of
    			// 13 or more characters are parsed directly as milliseconds.
    			if (cg.getStartTime().length()<13) {
				if (IBMSVC2ProviderUtil.getLongTime(cg.getStartTime()) + ageMilliSec < currTime) { 
	    			long hours = (currTime - IBMSVC2ProviderUtil.getLongTime(cg.getStartTime()))/3600000L;
	    			logger.info("EmulatedConsistGroup-1 name: " + cg.getName() + ", sessionid: " + sessionIdStr + 
	    					", emcgstarttime: " + cg.getStartTime() + " (" + IBMSVC2ProviderUtil.getLongTime(cg.getStartTime()) +"), currenttime: " + 
	    					currTime + "(" + hours +" hours)");
					matchingCgs.add(cg);	
				}
    			}
    			else {
    				// A long start time that is not a number is dropped silently, so that group is
    				// never selected by age.
    				try {
        				Long startTime = Long.parseLong(cg.getStartTime());
        				if (startTime + ageMilliSec < currTime) { 
        	    			long hours = (currTime - startTime)/3600000L;
        	    			logger.info("EmulatedConsistGroup-2 name: " + cg.getName() + ", sessionid: " + sessionIdStr + 
        	    					", emcgstarttime: " + cg.getStartTime() + " (" + startTime +"), currenttime: " + 
        	    					currTime + "(" + hours +" hours)");
        					matchingCgs.add(cg);	
    				}
    				} catch (Exception e) {/* if cg.startTime is not long number, there should be an exception */}
    			}
 
			}
		}
		
		// Keeps the order of the input, which after the count filter is start-time order.
		return matchingCgs.toArray(new IBMSVC2EmulatedConsistGroup[matchingCgs.size()]);
    }

}
