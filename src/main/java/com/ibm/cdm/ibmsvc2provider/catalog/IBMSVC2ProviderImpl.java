/*
 * Implements the IBMSVC2Provider contract by passing three read calls to two Spring-injected
 * helpers and throwing for the rest. getVolumes(client, flags), getVolume(client, uniqueId) and
 * getVolumeSnapshots return data. Each reads the session id from the client, and the two listings
 * also read its ibmsvc2 id, then hand these to IBMSVC2CatalogVolumeImpl or
 * IBMSVC2CatalogSnapshotImpl. Every other method calls one private helper that throws
 * IBMSVC2APINotFoundException, so callers must expect that exception for any operation outside
 * those three. The class holds no state besides the two injected helpers, so once Spring has wired
 * them its calls can come in any order.
 */
package com.ibm.cdm.ibmsvc2provider.catalog;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2APINotFoundException;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2ClientParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2CondenseReq;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2EmulatedConsistGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2EmulatedConsistGroupChangeParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2EmulatedConsistGroupDeleteParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Host;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostCluster;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostClusterCreateParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostClusterDeleteParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostClusterRmMember;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostClusterVolumeMkMapParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostClusterVolumeRmMapParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostCreateParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostDeleteParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostVolumeMap;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2IoGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDisk;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDiskGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDiskGroupCreateParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDiskGroupDeleteParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDiskToGroupParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MirrorIPPartnershipCreateParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MirrorPartnership;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MirrorPartnershipChangeParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2NodeCanister;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2PortFc;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2PortIp;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SafeguardedPolicy;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SnapshotAddParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SnapshotChangeParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SnapshotRemoveParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SystemInfo;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SystemLimits;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeCreateParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeDeleteParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroupCreateParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroupPopulation;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroupSnapshot;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroupSnapshotListParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeHostMapParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumePopulation;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshot;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshotListParam;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class IBMSVC2ProviderImpl implements IBMSVC2Provider
{

	/**
	 * Serves only getVolumes(client, flags) and getVolume(client, uniqueId). Being private, it can
	 * be set only through Spring field injection.
	 */
	@Autowired
	private IBMSVC2CatalogVolumeImpl ibmsvc2CatalogVolumeImpl;

	/**
	 * Package-private, unlike the volume helper, so code in this package can assign it directly.
	 * It is read only by getVolumeSnapshots.
	 */
	@Autowired
	IBMSVC2CatalogSnapshotImpl ibmsvc2CatalogSnapshotImpl;
	
	// helper for the unsupported provider methods
	private void notSupportedException() {
		throw new IBMSVC2APINotFoundException();
	}
	
	@Override
	public IBMSVC2Client createConnection(IBMSVC2ClientParam clientParam) {
		// The null return after this call is never reached at runtime. It is there only because
		// the compiler cannot see that the helper always throws.
		notSupportedException();
		return null;
	}

	@Override
	public void destroyConnection(IBMSVC2Client client) {
		// A void stub needs no dummy return, so a connection cannot be opened or closed through
		// this provider; both throw.
		notSupportedException();
	}

	@Override
	public IBMSVC2SystemInfo getSystemInfo(IBMSVC2Client client) {
		// System-level information is not served here: system info, time and time zone requests
		// all end in the exception.
		notSupportedException();
		return null;
	}

	@Override
	public Calendar getSystemTime(IBMSVC2Client client) {
		notSupportedException();
		return null;
	}

	@Override
	public String getSystemTimeZone(IBMSVC2Client client) {
		notSupportedException();
		return null;
	}

	@Override
	public IBMSVC2NodeCanister[] getNodeCanisters(IBMSVC2Client client) {
		// Node canister listing and both single-canister lookups, by unique id and by IBM id,
		// throw alike.
		notSupportedException();
		return null;
	}

	@Override
	public IBMSVC2NodeCanister getNodeCanister(IBMSVC2Client client, String uniqueId) {
		notSupportedException();
		return null;
	}

	@Override
	public IBMSVC2NodeCanister getNodeCanisterByIbmId(IBMSVC2Client client, String nodeId) {
		notSupportedException();
		return null;
	}

	@Override
	public IBMSVC2IoGroup[] getIoGroups(IBMSVC2Client client) {
		// I/O groups are unavailable in every form, including the lookup by IBM id.
		notSupportedException();
		return null;
	}

	@Override
	public IBMSVC2IoGroup getIoGroup(IBMSVC2Client client, String uniqueIoGroupId) {
		notSupportedException();
		return null;
	}

	@Override
	public IBMSVC2IoGroup getIoGroupByIbmId(IBMSVC2Client client, String ioGroupId) {
		notSupportedException();
		return null;
	}

	@Override
	public IBMSVC2PortIp[] getPortIps(IBMSVC2Client client) {
		// Both IP port overloads throw, whether or not a port id is given.
		notSupportedException();
		return null;
	}

	@Override
	public IBMSVC2PortIp[] getPortIps(IBMSVC2Client client, String id) {
		notSupportedException();
		return null;
	}

	@Override
	public IBMSVC2PortFc[] getPortFcs(IBMSVC2Client client) {
		// Fibre Channel port listing and lookups throw the same way as the IP port methods above.
		notSupportedException();
		return null;
	}
	
	@Override
	public IBMSVC2PortFc getPortFc(IBMSVC2Client client, String uniqueId) {
		notSupportedException();
		return null;
	}

	@Override
	public IBMSVC2PortFc getPortFcByIbmId(IBMSVC2Client client, String id) {
		notSupportedException();
		return null;
	}

	@Override
	public IBMSVC2MDiskGroup[] getMDiskGroups(IBMSVC2Client client) {
		// Mdisk group reads and writes all throw, so no storage pool data comes from this
		// provider.
		notSupportedException();
		return null;
	}
	
	@Override
	public IBMSVC2MDiskGroup getMDiskGroup(IBMSVC2Client client, String uniqueId) {
		notSupportedException();
		return null;
	}

	@Override
	public IBMSVC2MDiskGroup getMDiskGroupWithIbmId(IBMSVC2Client client, String groupId) {
		notSupportedException();
		return null;
	}

	@Override
	public String createMDiskGroup(IBMSVC2Client client, IBMSVC2MDiskGroupCreateParam createParam) {
        // The create and delete methods for mdisk groups throw before any argument is read, so a
        // null or invalid parameter object makes no difference.
        notSupportedException();
        return null;
	}

	@Override
	public void deleteMDiskGroup(IBMSVC2Client client, IBMSVC2MDiskGroupDeleteParam deletParam) {
        notSupportedException();
	}

	@Override
	public void addMDiskToGroup(IBMSVC2Client client, IBMSVC2MDiskToGroupParam param) {
        notSupportedException();
	}

	@Override
	public void removeMDiskFromGroup(IBMSVC2Client client, IBMSVC2MDiskToGroupParam param) {
        notSupportedException();
	}

	@Override
	public IBMSVC2MDisk[] getMDisks(IBMSVC2Client client) {
		// All three getMDisks overloads throw, with or without a group uid or LogLevel.
		notSupportedException();
		return null;
	}
	
	@Override
	public IBMSVC2MDisk[] getMDisks(IBMSVC2Client client, String mdiskGroupUid) {
		notSupportedException();
		return null;
	}

	@Override
    public IBMSVC2MDisk[] getMDisks(IBMSVC2Client client, String mdiskGroupUid, LogLevel logLevel) {
        notSupportedException();
        return null;
    }
	
	@Override
	public IBMSVC2MDisk getMDisk(IBMSVC2Client client, String uniqueId) {
		notSupportedException();
		return null;
	}

	@Override
	public IBMSVC2MDisk getMDiskWithIbmId(IBMSVC2Client client, String mdiskId) {
		notSupportedException();
		return null;
	}

	@Override
	public IBMSVC2Host[] getHosts(IBMSVC2Client client) {
		// Host reads throw, and so do host creation, deletion and I/O group assignment below.
		notSupportedException();
		return null;
	}
	
	@Override
	public IBMSVC2Host getHost(IBMSVC2Client client, String uniqueId) {
		notSupportedException();
		return null;
	}

	@Override
	public IBMSVC2Host getHostWithIbmId(IBMSVC2Client client, String hostId) {
		notSupportedException();
		return null;
	}

	@Override
	public String createHost(IBMSVC2Client client, IBMSVC2HostCreateParam createParam) {
		 // The null return is unreachable for the same reason as in createConnection.
		 notSupportedException();
		return null;
	}

	@Override
	public void deleteHost(IBMSVC2Client client, String uniqueId, IBMSVC2HostDeleteParam deleteParam) {
		 notSupportedException();
	}
	
	@Override
	public IBMSVC2IoGroup[] listHostIoGroups(IBMSVC2Client client, String uniqueId) {
		 notSupportedException();
         return null;
	}

	@Override
	public void addHostIoGroups(IBMSVC2Client client, String uniqueId, String[] ioGroupIdList) {
		notSupportedException();
	}
	
	@Override
	public String createHostCluster(IBMSVC2Client client, IBMSVC2HostClusterCreateParam createParam) {
		 // Every host cluster operation, including member and volume-map changes and the two list
		 // methods, throws.
		 notSupportedException();
		return null;
	}
	
	 /**
     * Remove a Host Cluster from the SVC
     */
	@Override
	public void removeHostCluster(IBMSVC2Client client, String clusterUniqueId, IBMSVC2HostClusterDeleteParam deleteParam) {
		 notSupportedException();
	}

	@Override
	public void addHostClusterMember(IBMSVC2Client client, String clusterUniqueId, List<String > hostIdList) {
		 notSupportedException();
	}

	@Override
	public void removeHostClusterMember(IBMSVC2Client client, String hostClusterName, List<String> hostToRemoveList, IBMSVC2HostClusterRmMember rmMember) {
		notSupportedException();
	}

	@Override
	public String mkVolumeHostClusterMap(IBMSVC2Client client, String hostClusterName, String volumeName, IBMSVC2HostClusterVolumeMkMapParam mkMapParam) {
		notSupportedException();
		return null;
	}
	
	@Override
	public void rmVolumeHostClusterMap(IBMSVC2Client client, String hostClusterName, String volumeName, IBMSVC2HostClusterVolumeRmMapParam rmMapParam) {
		notSupportedException();
	}
	
	@Override
	public List<String> lsHostClusterMember(IBMSVC2Client client, String hostClusterName) {
		notSupportedException();
		return null;
	}
	
	@Override
	public List<String> lsHostClusterVolumeMap(IBMSVC2Client client, String hostClusterName) {
		notSupportedException();
		return null;
	}
	
	@Override
	public String includeMDisk(IBMSVC2Client client, String mdiskUid) {
		// Including an mdisk by uid throws too, which leaves the provider with no mdisk operation
		// that succeeds.
		notSupportedException();
		return null;
	}

	@Override
	public IBMSVC2Volume[] getVolumes(IBMSVC2Client client, int flags) {
		// The flags argument is not passed on, so every flag value yields the same array. The
		// helper is scoped by the session id and the ibmsvc2 id taken from the client. A null
		// client throws NullPointerException before the helper is called.
		return ibmsvc2CatalogVolumeImpl.getVolumes(client.getSessionId(),client.getIbmsvc2Id());
	}

	@Override
	public IBMSVC2Volume[] getVolumesByVolumeGroupId(IBMSVC2Client client, String volumegroupId, int flags) {
		// Listing by volume group id does not reuse the working listing and filter its result; it
		// throws.
		notSupportedException();
		return null;
	}

	@Override
    public IBMSVC2Volume[] getVolumes(IBMSVC2Client client, int flags, LogLevel logLevel) {
		// This LogLevel overload does not forward to getVolumes(client, flags). Callers that want
		// data must use the two-argument form.
		notSupportedException();
		return null;
    }
	
    @Override
    public IBMSVC2Volume[] getVolumes(IBMSVC2Client client, String mdiskGroupUid, int flags) {
        // The mdisk group uid is never used as a filter; both mdisk-group overloads throw instead
        // of narrowing the working listing.
        notSupportedException();
        return null;
    }
    
    @Override
    public IBMSVC2Volume[] getVolumes(IBMSVC2Client client, String mdiskGroupUid, int flags, LogLevel logLevel) {
        notSupportedException();
        return null;
    }
	
	@Override
	public IBMSVC2Volume[] getDependentVolumes(IBMSVC2Client client, String mdiskUid, LogLevel logLevel) {
		// Dependent-volume lookups throw in both overloads.
		notSupportedException();
		return null;
	}

	@Override
	public IBMSVC2Volume[] getDependentVolumes(IBMSVC2Client client, String mdiskUid) {
		notSupportedException();
		return null;
	}

	@Override
	public IBMSVC2Volume getVolume(IBMSVC2Client client, String uniqueId) {
		// Only the session id comes from the client; its ibmsvc2 id is not passed. Unlike
		// getVolumes, this lookup is scoped by uniqueId alone.
		return ibmsvc2CatalogVolumeImpl.getVolumeById(client.getSessionId(),uniqueId);
	}

	@Override
	public IBMSVC2Volume getVolume(IBMSVC2Client client, String uniqueId, LogLevel logLevel) {
		// Adding a LogLevel sends the call to a stub, so only the two-argument getVolume resolves
		// a single volume.
		notSupportedException();
		return null;
	}

	@Override
	public IBMSVC2Volume getVolumeWithIbmId(IBMSVC2Client client, String ibmId) {
		// Lookup by IBM id is separate from lookup by unique id and is not served, with or without
		// a LogLevel.
		notSupportedException();
		return null;
	}

	@Override
	public IBMSVC2Volume getVolumeWithIbmId(IBMSVC2Client client, String ibmId, LogLevel logLevel) {
		notSupportedException();
		return null;
	}

	@Override
	public String createVolume(IBMSVC2Client client, IBMSVC2VolumeCreateParam createParam, boolean isReplicationVol) {
		// Volume creation, deletion and resizing all throw, so volumes can be read but not changed
		// through this provider.
		notSupportedException();
		return null;
	}

	@Override
	public void deleteVolume(IBMSVC2Client client, String uniqueId, IBMSVC2VolumeDeleteParam deleteParam) {
		notSupportedException();
	}

	@Override
	public void deleteVolume(IBMSVC2Client client, String uniqueId, IBMSVC2VolumeDeleteParam deleteParam, LogLevel logLevel) {
		notSupportedException();		
	}

	@Override
	public long resizeVolume(IBMSVC2Client client, String uniqueId, long newSize) {
		notSupportedException();
		// The 0 is unreachable, like the null returns. A caller never sees a size of 0 from these
		// resize methods.
		return 0;
	}

	@Override
	public long resizeVolumeWithIbmId(IBMSVC2Client client, String ibmId, long newSize) {
		notSupportedException();
		return 0;
	}
	
	@Override
	public String createVolumeHostMap(IBMSVC2Client client, String hostUid, IBMSVC2VolumeHostMapParam mapParam) {		
		// Host-to-volume mapping is unavailable in every direction: create, list by host, single
		// lookup, list by volume and delete.
		notSupportedException();
		return null;
	}

	@Override
	public IBMSVC2HostVolumeMap[] getHostVolumeMaps(IBMSVC2Client client, String hostUid) {
		notSupportedException();
		return null;
	}

	@Override
	public IBMSVC2HostVolumeMap getHostVolumeMap(IBMSVC2Client client, String hostUid, String volumeUid) {
		notSupportedException();
		return null;
	}

	@Override
	public IBMSVC2HostVolumeMap[] getVolumeHostMaps(IBMSVC2Client client, String volumeUid) {
		notSupportedException();
		return null;
	}

	@Override
	public void deleteVolumeHostMap(IBMSVC2Client client, String hostUid, IBMSVC2VolumeHostMapParam mapParam) {
		notSupportedException();
	}

	@Override
	public IBMSVC2MirrorPartnership[] getMirrorPartnerships(IBMSVC2Client client) {
		// Mirror partnership listing, lookup, IP creation, deletion and change all throw.
		notSupportedException();
		return null;
	}

	@Override
	public IBMSVC2MirrorPartnership getMirrorPartnership(IBMSVC2Client client, String systemId) {
		notSupportedException();
		return null;
	}

	@Override
	public IBMSVC2MirrorPartnership createMirrorIPPartnership(IBMSVC2Client client, IBMSVC2MirrorIPPartnershipCreateParam createParam) {
		notSupportedException();
		return null;
	}

	@Override
	public void deleteMirrorPartnership(IBMSVC2Client client, String systemId) {
		notSupportedException();
	}

	@Override
	public void changeMirrorPartnership(IBMSVC2Client client, String systemId,IBMSVC2MirrorPartnershipChangeParam changeParam) {
		notSupportedException();
	}

	@Override
	public String condense(IBMSVC2Client client, String volumeUid, IBMSVC2CondenseReq param, IBMSVC2VolumeSnapshot[] snapshotList) {
		// Neither condense overload does any work. The snapshot-array form and the prefix-and-time
		// form both throw.
		notSupportedException();
		return null;
	}

	@Override
	public void condense(IBMSVC2Client client, String volumeUid, Collection<String> snapPrefixes, String condenseTime) {
		notSupportedException();
	}
	
	@Override
	public IBMSVC2HostCluster[] getHostClusters(IBMSVC2Client client) {
		// Host cluster listing throws like the other host cluster methods.
		notSupportedException();
		return null;
	}
	
	@Override
	public IBMSVC2VolumeGroup[] getVolumeGroups(IBMSVC2Client client) {
		// Volume group reads throw in all three forms: list, by unique id and by IBM id.
		notSupportedException();
		return null;
	}
	
	@Override
	public IBMSVC2VolumeGroup getVolumeGroup(IBMSVC2Client client, String uniqueId){
		notSupportedException();
		return null;
	}

	@Override
	public IBMSVC2VolumeGroup getVolumeGroupWithIbmId(IBMSVC2Client client, String groupId){
		notSupportedException();
		return null;
	}
	
	@Override
	public IBMSVC2SafeguardedPolicy[] getSafeguardedPolicys(IBMSVC2Client client) {
		// Safeguarded policy listing and both single lookups throw.
		notSupportedException();
		return null;
	}
    
    @Override
    public IBMSVC2SafeguardedPolicy getSafeguardedPolicy(IBMSVC2Client client,String uniqueId) {
    	notSupportedException();
		return null;
    }

    @Override
    public IBMSVC2SafeguardedPolicy getSafeguardedPolicyWithIbmId(IBMSVC2Client client,String spId) {
    	notSupportedException();
		return null;
    }
    
    @Override
    public String getVolumeNodeId(IBMSVC2Client client, IBMSVC2Volume volume) {
    	// Resolving a volume's node id throws even when the volume came from getVolumes here.
    	notSupportedException();
		return null;
    }
    
    @Override
    public String addSnapshot(IBMSVC2Client client, IBMSVC2SnapshotAddParam createParams) {
    	// Snapshot creation, change and removal all throw, so snapshots can be listed through
    	// getVolumeSnapshots but not changed.
    	notSupportedException();
		return null;
    }
    
    @Override 
    public void changeSnapshot(IBMSVC2Client client, IBMSVC2SnapshotChangeParam changeParams) {
    	notSupportedException();
    }
    
     @Override 
    public void removeSnapshot(IBMSVC2Client client, IBMSVC2SnapshotRemoveParam removeParams) {
    	notSupportedException();
    }
    
    @Override
    public String createVolumeGroup(IBMSVC2Client client, IBMSVC2VolumeGroupCreateParam createParams) {
    	// Volume group creation and deletion throw; deleteVolumeGroup never returns its String
    	// result.
    	notSupportedException();
    	return null;
    }
    
    @Override 
    public String deleteVolumeGroup(IBMSVC2Client client, String volumeGroupId) {
    	notSupportedException();
    	return null;
    }

    @Override
    public IBMSVC2SystemLimits[] getSystemLimits(IBMSVC2Client client) {
        // System limits are not served.
        notSupportedException();
        return null;
    }

    @Override
    public IBMSVC2VolumeGroupPopulation[] getVolumeGroupPopulations(IBMSVC2Client client) {
        // Volume group population reads throw in both the list and the single-lookup form.
        notSupportedException();
        return null;
    }
    
    @Override
    public IBMSVC2VolumeGroupPopulation getVolumeGroupPopulation(IBMSVC2Client client, String volumeGroupNameId) {
        notSupportedException();
        return null;
    }
    
    @Override
    public IBMSVC2VolumeGroupSnapshot[] getVolumeGroupSnapshots(IBMSVC2Client client,
            IBMSVC2VolumeGroupSnapshotListParam param) {
        // Listing snapshots at the volume group level is not routed to the snapshot helper; only
        // per-volume snapshot listing is.
        notSupportedException();
        return null;
    }
    
    @Override
    public IBMSVC2VolumePopulation[] getVolumePopulations(IBMSVC2Client client) {
        // Volume population listing throws like the volume group population methods.
        notSupportedException();
        return null;
    }

    @Override
    public IBMSVC2VolumeSnapshot[] getVolumeSnapshots(IBMSVC2Client client, IBMSVC2VolumeSnapshotListParam param,
        String volumeId) {
        
        // The list parameter and volumeId are passed through unchanged, together with both ids
        // read from the client. Nothing here checks param or volumeId for null or filters the
        // result, so the snapshot helper decides how those cases are handled.
        return ibmsvc2CatalogSnapshotImpl.getVolumeSnapshots(client.getSessionId(), client.getIbmsvc2Id(), param, volumeId);
    }

    @Override
    public IBMSVC2EmulatedConsistGroup[] getEmulatedConsistGroups(IBMSVC2Client client) {
        // Emulated consistency group reads throw for every key: listing, unique id, id and name.
        notSupportedException();
        return null;
    }
    
    @Override
    public IBMSVC2EmulatedConsistGroup getEmulatedConsistGroup(IBMSVC2Client client, String uniqueId) {
        notSupportedException();
        return null;
    }
    
    @Override
    public IBMSVC2EmulatedConsistGroup getEmulatedConsistGroupById(IBMSVC2Client client, String id) {
        notSupportedException();
        return null;
    }
    
    @Override
    public IBMSVC2EmulatedConsistGroup getEmulatedConsistGroupByName(IBMSVC2Client client, String name) {
        notSupportedException();
        return null;
    }
    
    @Override
    public String createEmulatedConsistGroup(IBMSVC2Client client, String name) {
        // Creating, changing or deleting an emulated consistency group throws, whether it is
        // addressed by pk or by id.
        notSupportedException();
        return null;
    }
    
    @Override
    public void changeEmulatedConsistGroup(IBMSVC2Client client, String pk, IBMSVC2EmulatedConsistGroupChangeParam changeParam) {
        notSupportedException();
    }
    
    @Override
    public void changeEmulatedConsistGroupWithId(IBMSVC2Client client, String id, IBMSVC2EmulatedConsistGroupChangeParam changeParam) {
        notSupportedException();
    }
    
    @Override
    public void deleteEmulatedConsistGroup(IBMSVC2Client client, String pk, IBMSVC2EmulatedConsistGroupDeleteParam params) {
        notSupportedException();
    }
    
    @Override
    public void deleteEmulatedConsistGroupWithId(IBMSVC2Client client, String id,
            IBMSVC2EmulatedConsistGroupDeleteParam params) {
        notSupportedException();
    }
    
    @Override
    public void emulatedConsistGroupCondense(IBMSVC2Client client, IBMSVC2CondenseReq param) {
        // Both emulated consistency group condense methods throw.
        notSupportedException();
    }
    
    @Override
    public void condenseEmulatedConsistGroup(IBMSVC2Client client, IBMSVC2EmulatedConsistGroup emuConsistGroup) {
        notSupportedException();
    }
    
    @Override
    public void addVolumeToEmulatedConsistGroup(IBMSVC2Client client, IBMSVC2EmulatedConsistGroup group, IBMSVC2Volume volume) {
        // Both the volume-object and volume-id overloads for adding and removing group members
        // throw.
        notSupportedException();
    }
    
    @Override   
    public void addVolumeToEmulatedConsistGroup(IBMSVC2Client client, IBMSVC2EmulatedConsistGroup group, String volumeId) {
        notSupportedException();
    }
    
    @Override
    public void removeVolumeFromEmulatedConsistGroup(IBMSVC2Client client, IBMSVC2EmulatedConsistGroup group, IBMSVC2Volume volume) {
        notSupportedException();
    }
    
    @Override
    public void removeVolumeFromEmulatedConsistGroup(IBMSVC2Client client, IBMSVC2EmulatedConsistGroup group, String volumeId) {
        notSupportedException();
    }
    
    @Override
    public String addEmulatedConsistGroupSnapshot(IBMSVC2Client client, IBMSVC2EmulatedConsistGroup group, IBMSVC2SnapshotAddParam param) {
        // Group snapshot creation throws like per-volume snapshot creation.
        notSupportedException();
        return null;
    }
}
