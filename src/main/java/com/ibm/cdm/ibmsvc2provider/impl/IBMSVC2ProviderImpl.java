/*
 * Storage-provider facade that hands most operations to one of thirteen Spring-injected component
 * beans (session, cluster, host, host cluster, volume, emulated consistency group, volume group,
 * safeguarded policy, MDisk group, MDisk, mirror, system and snapshot), passing the caller's
 * client and other arguments straight through. Its own logic lives in two places. createVolume is
 * steered by two configuration properties; it overwrites the request's I/O group with a randomly
 * picked eligible group and moves on to further groups when the volume command fails.
 * getVolumeNodeId reloads a volume whose preferred node id is missing.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2ExecCommandException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeCreateException;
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
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SnapshotInfo;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

public class IBMSVC2ProviderImpl implements IBMSVC2Provider {
	@Autowired
	IBMSVC2ProviderSession providerSession;
	@Autowired
	IBMSVC2ProviderCluster providerCluster;
	@Autowired
	IBMSVC2ProviderHost providerHost;
	@Autowired
	IBMSVC2ProviderHostCluster providerHostCluster;
	@Autowired
	IBMSVC2ProviderVolume providerVolume;
	@Autowired
	IBMSVC2ProviderEmulatedConsistGroup providerEmulatedConsistGroup;
	@Autowired
	IBMSVC2ProviderVolumeGroup providerVolumeGroup;
	@Autowired
	IBMSVC2ProviderSafeguardedPolicy providerSafeguardedPolicy;
	@Autowired
	IBMSVC2ProviderMDiskGroup providerMDiskGroup;
	@Autowired
	IBMSVC2ProviderMDisk providerMDisk;
	@Autowired
	IBMSVC2ProviderMirror providerMirror;
	@Autowired
	IBMSVC2ProviderSystem providerSystem;
	@Autowired
	IBMSVC2ProviderSnapshot providerSnapshot;

	/**
	 * Read as raw text from a placeholder with no default, so the property must resolve when the
	 * bean is created. createVolume trims it and parses it with Boolean.parseBoolean, so "TRUE" or
	 * " true " switch random I/O group selection off, while any other text, such as "yes", leaves
	 * it on.
	 */
	@Value("${ibmsvc2provider.cli.impl.usesourceiogroup}")
	private String useSourceIOGroup;
    /**
     * Defaults to true when the property is absent. When true, createVolume looks up the site of
     * the request's storage pool and prefers I/O groups at that site; when false, every group with
     * nodes is a candidate.
     */
    @Value("${ibmsvc2provider.cli.impl.hyperswapsupport:true}")
    private boolean hyperSwapSupport;

	private static final Logger logger = LoggerFactory.getLogger(IBMSVC2ProviderImpl.class);

	@Override
	public IBMSVC2Client createConnection(IBMSVC2ClientParam param) {
		// Only the session component is involved. The returned client is the handle that every
		// other method in this class expects as its first argument.
		return providerSession.createConnection(param);
	}

	@Override
	public void destroyConnection(IBMSVC2Client client) {
	}

	@Override
	public IBMSVC2SystemInfo getSystemInfo(IBMSVC2Client client) {
		return providerSystem.getSystemInfo(client);
	}

	@Override
	public IBMSVC2NodeCanister[] getNodeCanisters(IBMSVC2Client client) {
		return providerCluster.getNodeCanisters(client);
	}

	/**
	 * Cluster objects are fetched in three styles: the full list, one object by unique id, and one
	 * object by the storage system's own id (the ByIbmId forms). Each style maps to a separate
	 * component method, so the two kinds of id must not be mixed.
	 */
	@Override
	public IBMSVC2NodeCanister getNodeCanister(IBMSVC2Client client, String nodeUniqueId) {
		return providerCluster.getNodeCanister(client, nodeUniqueId);
	}

	@Override
	public IBMSVC2NodeCanister getNodeCanisterByIbmId(IBMSVC2Client client, String nodeId) {
		return providerCluster.getNodeCanisterByIbmId(client, nodeId);
	}

	@Override
	public IBMSVC2IoGroup[] getIoGroups(IBMSVC2Client client) {
		return providerCluster.getIoGroups(client);
	}

	@Override
	public IBMSVC2IoGroup getIoGroup(IBMSVC2Client client, String uniqueIoGroupId) {
		return providerCluster.getIoGroup(client, uniqueIoGroupId);
	}

	@Override
	public IBMSVC2IoGroup getIoGroupByIbmId(IBMSVC2Client client, String ioGroupId) {
		return providerCluster.getIoGroupByIbmId(client, ioGroupId);
	}

	@Override
	public IBMSVC2PortIp[] getPortIps(IBMSVC2Client client) {
		return providerCluster.getPortIps(client);
	}

	/**
	 * The extra id goes unchanged to the cluster component's own two-argument overload, which
	 * decides how it narrows the list.
	 */
	@Override
	public IBMSVC2PortIp[] getPortIps(IBMSVC2Client client, String id) {
		return providerCluster.getPortIps(client, id);
	}

	@Override
	public IBMSVC2PortFc[] getPortFcs(IBMSVC2Client client) {
		return providerCluster.getPortFcs(client);
	}

	@Override
	public IBMSVC2PortFc getPortFc(IBMSVC2Client client, String uniqueId) {
		return providerCluster.getPortFc(client, uniqueId);
	}

	@Override
	public IBMSVC2PortFc getPortFcByIbmId(IBMSVC2Client client, String id) {
		return providerCluster.getPortFcByIbmId(client, id);
	}

	@Override
	public IBMSVC2MDiskGroup[] getMDiskGroups(IBMSVC2Client client) {
		return providerMDiskGroup.getMDiskGroups(client);
	}

	@Override
	public IBMSVC2MDiskGroup getMDiskGroup(IBMSVC2Client client, String uniqueId) {
		return providerMDiskGroup.getMDiskGroup(client, uniqueId);
	}

	@Override
	public IBMSVC2MDiskGroup getMDiskGroupWithIbmId(IBMSVC2Client client, String groupId) {
		return providerMDiskGroup.getMDiskGroupWithIbmId(client, groupId);
	}

	/**
	 * The string produced by the MDisk group component is returned as-is, with no check here.
	 */
	@Override
	public String createMDiskGroup(IBMSVC2Client client, IBMSVC2MDiskGroupCreateParam param) {
		return providerMDiskGroup.createMDiskGroup(client, param);
	}

	@Override
	public void deleteMDiskGroup(IBMSVC2Client client, IBMSVC2MDiskGroupDeleteParam param) {
		providerMDiskGroup.deleteMDiskGroup(client, param);
	}

	@Override
	public void removeMDiskFromGroup(IBMSVC2Client client, IBMSVC2MDiskToGroupParam param) {
		providerMDiskGroup.removeMDiskFromGroup(client, param);
	}

	@Override
	public void addMDiskToGroup(IBMSVC2Client client, IBMSVC2MDiskToGroupParam param) {
		providerMDiskGroup.addMDiskToGroup(client, param);
	}

	@Override
	public IBMSVC2MDisk[] getMDisks(IBMSVC2Client client) {
		// Passes null as the group uid, so this form and the two-argument form reach the same
		// component method; the LogLevel form below goes to a separate component overload.
		return providerMDisk.getMDisks(client, null);
	}

	@Override
	public IBMSVC2MDisk[] getMDisks(IBMSVC2Client client, String mdiskGroupUid) {
		return providerMDisk.getMDisks(client, mdiskGroupUid);
	}

	@Override
	public IBMSVC2MDisk[] getMDisks(IBMSVC2Client client, String mdiskGroupUid, LogLevel level) {
		return providerMDisk.getMDisks(client, mdiskGroupUid, level);
	}

	@Override
	public IBMSVC2MDisk getMDisk(IBMSVC2Client client, String uniqueId) {
		return providerMDisk.getMDisk(client, uniqueId);
	}

	@Override
	public IBMSVC2MDisk getMDiskWithIbmId(IBMSVC2Client client, String mdiskId) {
		return providerMDisk.getMDiskWithIbmId(client, mdiskId);
	}

	@Override
	public IBMSVC2Host[] getHosts(IBMSVC2Client client) {
		return providerHost.getHosts(client);
	}

	@Override
	public IBMSVC2Host getHost(IBMSVC2Client client, String uniqueId) {
		return providerHost.getHost(client, uniqueId);
	}

	@Override
	public IBMSVC2Host getHostWithIbmId(IBMSVC2Client client, String hostId) {
		return providerHost.getHostWithIbmId(client, hostId);
	}

	@Override
	public String createHost(IBMSVC2Client client, IBMSVC2HostCreateParam param) {
		return providerHost.createHost(client, param);
	}

	/**
	 * The host is named by uniqueId, while the param object carries only the remaining delete
	 * options.
	 */
	@Override
	public void deleteHost(IBMSVC2Client client, String uniqueId, IBMSVC2HostDeleteParam param) {
		providerHost.deleteHost(client, uniqueId, param);
	}

	@Override
	public IBMSVC2IoGroup[] listHostIoGroups(IBMSVC2Client client, String uniqueId) {
		return providerHost.listHostIoGroups(client, uniqueId);
	}

	@Override
	public void addHostIoGroups(IBMSVC2Client client, String uniqueId, String[] ioGroupIds) {
		providerHost.addHostIoGroups(client, uniqueId, ioGroupIds);
	}

	/**
	 * Host cluster calls take either a unique id (remove, add member) or a name (member removal,
	 * volume maps, listings), as their parameters are labelled. The component resolves each
	 * identifier as it is given.
	 */
	@Override
	public String createHostCluster(IBMSVC2Client client, IBMSVC2HostClusterCreateParam param) {
		return providerHostCluster.createHostCluster(client, param);
	}

	@Override
	public void removeHostCluster(IBMSVC2Client client, String clusterUniqueId, IBMSVC2HostClusterDeleteParam param) {
		providerHostCluster.removeHostCluster(client, clusterUniqueId, param);
	}

	@Override
	public void addHostClusterMember(IBMSVC2Client client, String clusterUniqueId, List<String> hostId) {
		providerHostCluster.addHostClusterMember(client, clusterUniqueId, hostId);
	}

	@Override
	public void removeHostClusterMember(IBMSVC2Client client, String hostClusterName, List<String> hostToRemoveList,
			IBMSVC2HostClusterRmMember rmMember) {
		providerHostCluster.removeHostClusterMember(client, hostClusterName, hostToRemoveList, rmMember);
	}

	@Override
	public String mkVolumeHostClusterMap(IBMSVC2Client client, String hostClusterName, String volumeName,
			IBMSVC2HostClusterVolumeMkMapParam mkMapParam) {
		return providerHostCluster.mkVolumeHostClusterMap(client, hostClusterName, volumeName, mkMapParam);
	}

	@Override
	public void rmVolumeHostClusterMap(IBMSVC2Client client, String hostClusterName, String volumeName,
			IBMSVC2HostClusterVolumeRmMapParam rmMapParam) {
		providerHostCluster.rmVolumeHostClusterMap(client, hostClusterName, volumeName, rmMapParam);
	}

	@Override
	public List<String> lsHostClusterMember(IBMSVC2Client client, String hostClusterName) {
		return providerHostCluster.lsHostClusterMember(client, hostClusterName);
	}

	@Override
	public List<String> lsHostClusterVolumeMap(IBMSVC2Client client, String hostClusterName) {
		return providerHostCluster.lsHostClusterVolumeMap(client, hostClusterName);
	}

	/**
	 * Handled by the MDisk component, not the MDisk group one, and its string result is passed
	 * back unchanged.
	 */
	@Override
	public String includeMDisk(IBMSVC2Client client, String mdiskUid) {
		return providerMDisk.includeMDisk(client, mdiskUid);
	}

	@Override
	public IBMSVC2Volume[] getVolumes(IBMSVC2Client client, int flags) {
		// As with getMDisks, a null pool uid is passed, and the flags bitmask is forwarded
		// untouched for the component to interpret.
		return providerVolume.getVolumes(client, null, flags);
	}

	@Override
	public IBMSVC2Volume[] getVolumesByVolumeGroupId(IBMSVC2Client client, String volumegroupId, int flags) {
		return providerVolume.getVolumesByVolumeGroupId(client, volumegroupId, flags);
	}

	@Override
	public IBMSVC2Volume[] getVolumes(IBMSVC2Client client, int flags, LogLevel level) {
		return providerVolume.getVolumes(client, null, flags, level);
	}

	@Override
	public IBMSVC2Volume[] getVolumes(IBMSVC2Client client, String mdiskGroupUid, int flags) {
		return providerVolume.getVolumes(client, mdiskGroupUid, flags);
	}

	@Override
	public IBMSVC2Volume[] getVolumes(IBMSVC2Client client, String mdiskGroupUid, int flags, LogLevel level) {
		return providerVolume.getVolumes(client, mdiskGroupUid, flags, level);
	}

	/**
	 * Keyed by an MDisk uid rather than a pool uid, and served by the volume component.
	 */
	@Override
	public IBMSVC2Volume[] getDependentVolumes(IBMSVC2Client client, String mdiskUid) {
		return providerVolume.getDependentVolumes(client, mdiskUid);
	}

	@Override
	public IBMSVC2Volume[] getDependentVolumes(IBMSVC2Client client, String mdiskUid, LogLevel level) {
		return providerVolume.getDependentVolumes(client, mdiskUid, level);
	}

	@Override
	public IBMSVC2Volume getVolume(IBMSVC2Client client, String uniqueId) {
		return providerVolume.getVolume(client, uniqueId);
	}

	@Override
	public IBMSVC2Volume getVolume(IBMSVC2Client client, String uniqueId, LogLevel level) {
		return providerVolume.getVolume(client, uniqueId, level);
	}

	@Override
	public IBMSVC2Volume getVolumeWithIbmId(IBMSVC2Client client, String ibmId) {
		return providerVolume.getVolumeWithIbmId(client, ibmId);
	}

	@Override
	public IBMSVC2Volume getVolumeWithIbmId(IBMSVC2Client client, String ibmId, LogLevel level) {
		return providerVolume.getVolumeWithIbmId(client, ibmId, level);
	}

	/**
	 * Places a new volume. Random placement runs only when param is non-null, isReplicationVol is
	 * false and useSourceIOGroup does not parse as true. It then overwrites param's I/O group name
	 * before each attempt, so the caller's object ends up holding the last group tried. In every
	 * other case param, including null, goes to the volume component exactly as given.
	 */
	@Override
	public String createVolume(IBMSVC2Client client, IBMSVC2VolumeCreateParam param, boolean isReplicationVol) {
		logger.info("Create volume is for replication ::"+isReplicationVol );	
		boolean isUseSourceIOGroup = false;
		if(useSourceIOGroup != null) {
			// The trimmed text is written back to the field, so later calls log the trimmed value.
			// A null property leaves isUseSourceIOGroup false, which keeps random placement on.
			useSourceIOGroup = useSourceIOGroup.trim();
			isUseSourceIOGroup = Boolean.parseBoolean(useSourceIOGroup);
			logger.info("isUseSourceIOGroup:: " + useSourceIOGroup + "." + isUseSourceIOGroup);
		}
		if(param != null && !isReplicationVol && !isUseSourceIOGroup){
			// Fetched on every call through this class's getIoGroups, so placement reflects the
			// cluster component's current group list rather than a cached one.
			IBMSVC2IoGroup[] ioGroups = getIoGroups(client);
			logger.info("Use random I/O groups.");
			logger.info("number of I/O groups :: "+ioGroups.length);
			boolean stretchedVolume = false;
			// Any non-empty pool value containing ':' counts as stretched, for example "p0:p1".
			// Such a value names more than one pool, so no single site is looked up and the filter
			// below keeps every group with nodes.
			if(param.getMdiskgrp() != null && param.getMdiskgrp().length() > 0 && param.getMdiskgrp().contains(":")) {
				stretchedVolume = true;
			}
			String site = "";
			if(this.hyperSwapSupport && !stretchedVolume) {
                logger.info("create volume on HyperSwap supported storage");
                // The pool value from param is passed as the uniqueId argument of the MDisk group
                // lookup. A pool the lookup cannot find, or one without a site id, leaves site
                // empty, and an empty site disables site filtering.
                IBMSVC2MDiskGroup mDiskGrp = providerMDiskGroup.getMDiskGroup(client, param.getMdiskgrp());
                if(mDiskGrp != null) {
                    logger.info("disk group site - id: " + mDiskGrp.getIbmSiteId() + " group name: " + mDiskGrp.getName());
                    if(mDiskGrp.getIbmSiteId() != null) {
                        site = mDiskGrp.getIbmSiteId();
                    }                	
                }
            }
			// A group is eligible only if its node count is above zero. When site is set, the
			// group's site id must also be equal, and a group whose site id is null fails the
			// equals test. Example: site "1" and groups A (site 1, 2 nodes), B (site 2, 2 nodes),
			// C (site 1, 0 nodes) leave only A.
			List<IBMSVC2IoGroup> relevantIoGrps = new ArrayList<IBMSVC2IoGroup>();
			for( int i = 0; i <ioGroups.length; i ++) {
				if (ioGroups[i].getNodeCount() > 0) {
                    if(!site.isEmpty()) {
                        logger.info("checking relevant site id of iogroup: " + ioGroups[i].getSiteId());
                        if(site.equals(ioGroups[i].getSiteId())) {
                            relevantIoGrps.add(ioGroups[i]);
                        }
                    } else {
                        relevantIoGrps.add(ioGroups[i]);
                    }
				}
			}
			// When the site filter matched nothing, the site preference is dropped and every group
			// with nodes becomes a candidate. For example, site "1" with only site-2 groups yields
			// all site-2 groups that have nodes.
			if(!site.isEmpty() && relevantIoGrps.isEmpty()){
                for(int i =0; i< ioGroups.length; i++) {
                    if (ioGroups[i].getNodeCount() > 0) {
                        relevantIoGrps.add(ioGroups[i]);
                    }
                }			
            }
			logger.info("number of revelant I/O groups ::: "+ relevantIoGrps.size());
			// Reached only when no group has a node, whether or not a site was set. The exception
			// stops creation before any volume command is sent.
			if(relevantIoGrps.isEmpty()){
				throw new IBMSVC2VolumeCreateException("No relevant I/o groups, Please make sure atleast 1 I/o group should have node count greater than 0");
			}
			
			// Try randomly chosen I/O groups until creation succeeds or every group has failed.
			Set<Integer> failedIndices = new HashSet<Integer>();
			if(!relevantIoGrps.isEmpty()){
				while (relevantIoGrps.size() > 0) {
					Random random = new Random();
					// failedIndices holds positions in relevantIoGrps, and the list does not
					// change inside the loop, so the loop ends once the count of distinct failed
					// positions reaches the list size. An index that already failed is skipped by
					// drawing again with a fresh Random. With 3 groups and 2 failed, each pass has
					// a 1 in 3 chance of landing on the last untried group.
					int randomIndex = random.nextInt(relevantIoGrps.size());
					if(relevantIoGrps.size() <= failedIndices.size()){
						break;
					}
					if (failedIndices.contains(randomIndex)) {
						continue;
					}
					logger.info(
							" random I/O grpup index " + randomIndex + " value " + relevantIoGrps.get(randomIndex));

					IBMSVC2IoGroup selectedIoGroup = relevantIoGrps.get(randomIndex);
					param.setIogrp(selectedIoGroup.getName());
					logger.info(" selected I/O group name :: " + selectedIoGroup.getName());
					try {
						// The first successful creation returns at once with the component's
						// result. Only IBMSVC2ExecCommandException marks the group as failed and
						// continues the loop; any other exception leaves the method immediately.
						return providerVolume.createVolume(client, param);
					} catch (IBMSVC2ExecCommandException e) {
						failedIndices.add(randomIndex);
					}
				}
			}
		}
		// Reached straight away when random placement is skipped, and also after every candidate
		// has failed. In the second case param still names the last group tried, so the call below
		// makes one more attempt with it and lets any exception reach the caller.
		if (param != null) {
			logger.info("replication volume using passed I/O group :::: " + param.getIogrp());
		}
		return providerVolume.createVolume(client, param);
	}

	/**
	 * The two deleteVolume forms reach separate component overloads and differ only in the
	 * LogLevel passed along.
	 */
	@Override
	public void deleteVolume(IBMSVC2Client client, String uniqueId, IBMSVC2VolumeDeleteParam param) {
		providerVolume.deleteVolume(client, uniqueId, param);
	}

	@Override
	public void deleteVolume(IBMSVC2Client client, String uniqueId, IBMSVC2VolumeDeleteParam param, LogLevel level) {
		providerVolume.deleteVolume(client, uniqueId, param, level);
	}

	/**
	 * Returns the long reported by the volume component; this method does not compare it with
	 * newSize.
	 */
	@Override
	public long resizeVolume(IBMSVC2Client client, String uniqueId, long newSize) {
		return providerVolume.resizeVolume(client, uniqueId, newSize);
	}

	@Override
	public long resizeVolumeWithIbmId(IBMSVC2Client client, String ibmId, long newSize) {
		return providerVolume.resizeVolumeWithIbmId(client, ibmId, newSize);
	}

	/**
	 * Volume-host maps are created and deleted by host uid, with the volume described inside
	 * param. Queries exist per host, per host-volume pair and per volume, and each goes to its own
	 * component method.
	 */
	@Override
	public String createVolumeHostMap(IBMSVC2Client client, String hostUid, IBMSVC2VolumeHostMapParam param) {
		return providerVolume.createVolumeHostMap(client, hostUid, param);
	}

	@Override
	public IBMSVC2HostVolumeMap[] getHostVolumeMaps(IBMSVC2Client client, String hostUid) {
		return providerVolume.getHostVolumeMaps(client, hostUid);
	}

	@Override
	public IBMSVC2HostVolumeMap getHostVolumeMap(IBMSVC2Client client, String hostUid, String volumeUid) {
		return providerVolume.getHostVolumeMap(client, hostUid, volumeUid);
	}

	@Override
	public IBMSVC2HostVolumeMap[] getVolumeHostMaps(IBMSVC2Client client, String volumeUid) {
		return providerVolume.getVolumeHostMaps(client, volumeUid);
	}

	@Override
	public void deleteVolumeHostMap(IBMSVC2Client client, String hostUid, IBMSVC2VolumeHostMapParam param) {
		providerVolume.deleteVolumeHostMap(client, hostUid, param);
	}

	/**
	 * Both condense forms go to the snapshot component. This one takes an explicit request and
	 * snapshot array and returns a string; the next takes snapshot name prefixes and a time string
	 * and returns nothing.
	 */
	@Override
	public String condense(IBMSVC2Client client, String volumeUid, IBMSVC2CondenseReq req, IBMSVC2VolumeSnapshot[] snapshots) {
		return providerSnapshot.condense(client, volumeUid, req, snapshots);
	}

	@Override
	public void condense(IBMSVC2Client client, String volumeUid, Collection<String> snapPrefixes, String condenseTime) {
		providerSnapshot.condense(client, volumeUid, snapPrefixes, condenseTime);
	}

	/**
	 * Mirror partnerships are listed in full or addressed by the partner's systemId, and all of
	 * them are handled by the mirror component.
	 */
	@Override
	public IBMSVC2MirrorPartnership[] getMirrorPartnerships(IBMSVC2Client client) {
		return providerMirror.getMirrorPartnerships(client);
	}

	@Override
	public IBMSVC2MirrorPartnership getMirrorPartnership(IBMSVC2Client client, String systemId) {
		return providerMirror.getMirrorPartnership(client, systemId);
	}

	@Override
	public IBMSVC2MirrorPartnership createMirrorIPPartnership(IBMSVC2Client client,
			IBMSVC2MirrorIPPartnershipCreateParam param) {
		return providerMirror.createMirrorIPPartnership(client, param);
	}

	@Override
	public void deleteMirrorPartnership(IBMSVC2Client client, String systemId) {
		providerMirror.deleteMirrorPartnership(client, systemId);
	}

	@Override
	public void changeMirrorPartnership(IBMSVC2Client client, String systemId,
			IBMSVC2MirrorPartnershipChangeParam param) {
		providerMirror.changeMirrorPartnership(client, systemId, param);
	}

	/**
	 * Time and time zone come from separate system-component calls, so a caller that needs both
	 * makes two requests to the storage system.
	 */
	@Override
	public Calendar getSystemTime(IBMSVC2Client client) {
		return providerSystem.getSystemTime(client);
	}

	@Override
	public String getSystemTimeZone(IBMSVC2Client client) {
		return providerSystem.getSystemTimeZone(client);
	}

	@Override
	public IBMSVC2HostCluster[] getHostClusters(IBMSVC2Client client) {
		return providerHostCluster.getHostClusters(client);
	}

	@Override
	public IBMSVC2VolumeGroup[] getVolumeGroups(IBMSVC2Client client) {
		return providerVolumeGroup.getVolumeGroups(client);
	}

	@Override
	public IBMSVC2VolumeGroup getVolumeGroup(IBMSVC2Client client, String uniqueId) {
		return providerVolumeGroup.getVolumeGroup(client, uniqueId);
	}

	@Override
	public IBMSVC2VolumeGroup getVolumeGroupWithIbmId(IBMSVC2Client client, String groupId) {
		return providerVolumeGroup.getVolumeGroupWithIbmId(client, groupId);
	}

	@Override
	public IBMSVC2SafeguardedPolicy[] getSafeguardedPolicys(IBMSVC2Client client) {
		return providerSafeguardedPolicy.getSafeguardedPolicys(client);
	}

	@Override
	public IBMSVC2SafeguardedPolicy getSafeguardedPolicy(IBMSVC2Client client, String uniqueId) {
		return providerSafeguardedPolicy.getSafeguardedPolicy(client, uniqueId);
	}

	@Override
	public IBMSVC2SafeguardedPolicy getSafeguardedPolicyWithIbmId(IBMSVC2Client client, String spId) {
		return providerSafeguardedPolicy.getSafeguardedPolicyWithIbmId(client, spId);
	}

	/**
	 * Returns the preferred node id already on the volume without any storage call. Only when it
	 * is null does the method reload the volume by its primary key, and it returns null if the
	 * fresh copy also lacks the id. The volume argument must be non-null.
	 */
	@Override
	public String getVolumeNodeId(IBMSVC2Client client, IBMSVC2Volume volume) {
		if (volume.getPreferredNodeId() != null) {
			return volume.getPreferredNodeId();
		}
		logger.info("getVolumeNodeId: preferredNodeId is null, volume id: " + volume.getPrimaryKey());
		// The primary key is used as the unique id for the reload. The passed-in volume object is
		// not updated, so a later call on the same object reloads again.
		IBMSVC2Volume reloadedVolume = providerVolume.getVolume(client, volume.getPrimaryKey());
		if (reloadedVolume.getPreferredNodeId() != null) {
			return reloadedVolume.getPreferredNodeId();
		}
		logger.info("getVolumeNodeId: preferredNodeId is null after getVolume() is called, volume id: "
				+ volume.getPrimaryKey());
		return null;
	}

	@Override
	public String addSnapshot(IBMSVC2Client client, IBMSVC2SnapshotAddParam param) {
		return providerSnapshot.addSnapshot(client, param);
	}

	@Override
	public void changeSnapshot(IBMSVC2Client client, IBMSVC2SnapshotChangeParam param) {
		providerSnapshot.changeSnapshot(client, param);
	}

	@Override
	public void removeSnapshot(IBMSVC2Client client, IBMSVC2SnapshotRemoveParam param) {
		providerSnapshot.removeSnapshot(client, param);
	}

	/**
	 * Volume group create and delete both return the volume-group component's string result
	 * unchanged.
	 */
	@Override
	public String createVolumeGroup(IBMSVC2Client client, IBMSVC2VolumeGroupCreateParam param) {
		return providerVolumeGroup.createVolumeGroup(client, param);
	}

	@Override
	public String deleteVolumeGroup(IBMSVC2Client client, String volumeGroupId) {
		return providerVolumeGroup.deleteVolumeGroup(client, volumeGroupId);
	}

	@Override
	public IBMSVC2SystemLimits[] getSystemLimits(IBMSVC2Client client) {
		return providerSystem.getSystemLimits(client);
	}

	/**
	 * Volume group populations, and the volume populations further down, are served by the
	 * snapshot component rather than the volume-group component.
	 */
	@Override
	public IBMSVC2VolumeGroupPopulation[] getVolumeGroupPopulations(IBMSVC2Client client) {
		return providerSnapshot.getVolumeGroupPopulations(client);
	}

	@Override
	public IBMSVC2VolumeGroupPopulation getVolumeGroupPopulation(IBMSVC2Client client, String volumeGroupNameId) {
		return providerSnapshot.getVolumeGroupPopulation(client, volumeGroupNameId);
	}

	@Override
	public IBMSVC2VolumeGroupSnapshot[] getVolumeGroupSnapshots(IBMSVC2Client client,
			IBMSVC2VolumeGroupSnapshotListParam param) {
		return providerSnapshot.getVolumeGroupSnapshots(client, param);
	}

	@Override
	public IBMSVC2VolumePopulation[] getVolumePopulations(IBMSVC2Client client) {
		return providerSnapshot.getVolumePopulations(client);
	}

	/**
	 * The list filter in param and the volumeUid are both handed to the snapshot component, which
	 * applies them.
	 */
	@Override
	public IBMSVC2VolumeSnapshot[] getVolumeSnapshots(IBMSVC2Client client, IBMSVC2VolumeSnapshotListParam param,
			String volumeUid) {
		return providerSnapshot.getVolumeSnapshots(client, param, volumeUid);
	}

	public IBMSVC2VolumeSnapshot[] getDependentVolumeSnapshots(IBMSVC2Client client, String fcIdOrUid) {
		return null;
	}

	public IBMSVC2VolumeSnapshot getVolumeSnapshotWithIbmId(IBMSVC2Client client, String volumeId, String flashCopyId) {
		// The overloads chain downward: this form adds a null LogLevel, the next adds getUids =
		// true, and the five-argument form produces the result.
		return getVolumeSnapshotWithIbmId(client, volumeId, flashCopyId, null);
	}

	public IBMSVC2VolumeSnapshot getVolumeSnapshotWithIbmId(IBMSVC2Client client, String volumeId, String flashCopyId,
			LogLevel level) {
		return getVolumeSnapshotWithIbmId(client, volumeId, flashCopyId, true, level);
	}

	public IBMSVC2VolumeSnapshot getVolumeSnapshotWithIbmId(IBMSVC2Client client, String volumeId, String snapshotId,
			boolean getUids, LogLevel level) {
		return null;
	}

	public IBMSVC2SnapshotInfo[] getDependentSnapshotsInfo(IBMSVC2Client client, String fcIdOrUid) {
		return null;
	}

	/**
	 * Emulated consistency groups can be fetched as a list, by unique id, by id or by name, and
	 * each form reaches its own component method.
	 */
	@Override
	public IBMSVC2EmulatedConsistGroup[] getEmulatedConsistGroups(IBMSVC2Client client) {
		return providerEmulatedConsistGroup.getEmulatedConsistGroups(client);
	}

	@Override
	public IBMSVC2EmulatedConsistGroup getEmulatedConsistGroup(IBMSVC2Client client, String uniqueId) {
		return providerEmulatedConsistGroup.getEmulatedConsistGroup(client, uniqueId);
	}

	@Override
	public IBMSVC2EmulatedConsistGroup getEmulatedConsistGroupById(IBMSVC2Client client, String id) {
		return providerEmulatedConsistGroup.getEmulatedConsistGroupById(client, id);
	}

	@Override
	public IBMSVC2EmulatedConsistGroup getEmulatedConsistGroupByName(IBMSVC2Client client, String name) {
		return providerEmulatedConsistGroup.getEmulatedConsistGroupByName(client, name);
	}

	@Override
	public String createEmulatedConsistGroup(IBMSVC2Client client, String name) {
		return providerEmulatedConsistGroup.createEmulatedConsistGroup(client, name);
	}

	/**
	 * The pk form here and the WithId form below call different component methods, so the kind of
	 * identifier passed must match the method chosen; the same split applies to delete.
	 */
	@Override
	public void changeEmulatedConsistGroup(IBMSVC2Client client, String pk,
			IBMSVC2EmulatedConsistGroupChangeParam param) {
		providerEmulatedConsistGroup.changeEmulatedConsistGroup(client, pk, param);
	}

	@Override
	public void changeEmulatedConsistGroupWithId(IBMSVC2Client client, String id,
			IBMSVC2EmulatedConsistGroupChangeParam param) {
		providerEmulatedConsistGroup.changeEmulatedConsistGroupWithId(client, id, param);
	}

	@Override
	public void deleteEmulatedConsistGroup(IBMSVC2Client client, String pk,
			IBMSVC2EmulatedConsistGroupDeleteParam param) {
		providerEmulatedConsistGroup.deleteEmulatedConsistGroup(client, pk, param);
	}

	@Override
	public void deleteEmulatedConsistGroupWithId(IBMSVC2Client client, String id,
			IBMSVC2EmulatedConsistGroupDeleteParam param) {
		providerEmulatedConsistGroup.deleteEmulatedConsistGroupWithId(client, id, param);
	}

	/**
	 * Condensing is offered in two forms, one driven by a request object and one by a group
	 * object, and each goes to its own component method.
	 */
	@Override
	public void emulatedConsistGroupCondense(IBMSVC2Client client, IBMSVC2CondenseReq req) {
		providerEmulatedConsistGroup.emulatedConsistGroupCondense(client, req);
	}

	@Override
	public void condenseEmulatedConsistGroup(IBMSVC2Client client, IBMSVC2EmulatedConsistGroup emuConsistGroup) {
		providerEmulatedConsistGroup.condenseEmulatedConsistGroup(client, emuConsistGroup);
	}

	/**
	 * Volumes can be added or removed either as a volume object or by id string, and each form
	 * reaches the matching component overload.
	 */
	@Override
	public void addVolumeToEmulatedConsistGroup(IBMSVC2Client client, IBMSVC2EmulatedConsistGroup group,
			IBMSVC2Volume volume) {
		providerEmulatedConsistGroup.addVolumeToEmulatedConsistGroup(client, group, volume);
	}

	@Override
	public void addVolumeToEmulatedConsistGroup(IBMSVC2Client client, IBMSVC2EmulatedConsistGroup group,
			String volumeId) {
		providerEmulatedConsistGroup.addVolumeToEmulatedConsistGroup(client, group, volumeId);
	}

	@Override
	public void removeVolumeFromEmulatedConsistGroup(IBMSVC2Client client, IBMSVC2EmulatedConsistGroup group,
			IBMSVC2Volume volume) {
		providerEmulatedConsistGroup.removeVolumeFromEmulatedConsistGroup(client, group, volume);
	}

	@Override
	public void removeVolumeFromEmulatedConsistGroup(IBMSVC2Client client, IBMSVC2EmulatedConsistGroup group,
			String volumeId) {
		providerEmulatedConsistGroup.removeVolumeFromEmulatedConsistGroup(client, group, volumeId);
	}

	/**
	 * The snapshot is added against the given group, and the component's string result is returned
	 * unchanged.
	 */
	@Override
	public String addEmulatedConsistGroupSnapshot(IBMSVC2Client client, IBMSVC2EmulatedConsistGroup group,
			IBMSVC2SnapshotAddParam param) {
		return providerEmulatedConsistGroup.addEmulatedConsistGroupSnapshot(client, group, param);
	}
}
