package com.ibm.cdm.ibmsvc2provider;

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

/**
 * IBM Provider Interface.
 * 
 */
public interface IBMSVC2Provider {

	/**
	 * A String with the name of the system property to set up for the
	 * implementation.
	 */
	public static final String NAME_PROPERTY = "com.catalogic.ecx.ibmprovider.name";

	/**
	 * Per-call log level taken by the logLevel overloads of getMDisks, getVolumes,
	 * getDependentVolumes, getVolume, getVolumeWithIbmId and deleteVolume. It sets the level at
	 * which that call's message is written. Being nested in an interface, this enum is implicitly
	 * public and static, so callers reach it as IBMSVC2Provider.LogLevel.
	 */
	public static enum LogLevel {
		/**
		 * The constants run from TRACE to ERROR, and the declaration order fixes ordinal(),
		 * compareTo() and the order of values(). TRACE is ordinal 0 and ERROR is ordinal 4, so
		 * TRACE.compareTo(ERROR) is -4. Inserting, removing or reordering a constant shifts these
		 * numbers for every caller and for any stored ordinal.
		 */
		TRACE,
		DEBUG,
		INFO,
		WARN,
		/**
		 * valueOf matches these names exactly and is case-sensitive. For example, "WARN" resolves
		 * but "warn" throws IllegalArgumentException, and a null name throws NullPointerException.
		 * Renaming a constant therefore breaks any text that was parsed into this type.
		 */
		ERROR;
	}

	/**
	 * Create an IBM SVC2 client instance.
	 * 
	 * @param clientParam
	 *            The client parameter.
	 * 
	 * @return A new instance of the client.
	 */
	public IBMSVC2Client createConnection(IBMSVC2ClientParam clientParam);

	/**
	 * Destroy an IBM SVC2 client instance.
	 * 
	 * @param client
	 *            The client instance to destroy.
	 */
	public void destroyConnection(IBMSVC2Client client);

	/**
	 * Gets a IBM SVC System Info.
	 * 
	 * @param client
	 *            The client instance.
	 * 
	 * @return An IBM SVC system info object describing the SVC system.
	 */
	public IBMSVC2SystemInfo getSystemInfo(IBMSVC2Client client);

	/**
	 * Gets a list of NodeCanister from the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * 
	 * @return An array of NodeCanister's defined in the SVC.
	 */
	public IBMSVC2NodeCanister[] getNodeCanisters(IBMSVC2Client client);

	/**
	 * Gets an NodeCanister from the SVC using its name.
	 * 
	 * @param client
	 *            The client instance.
	 * @param name
	 *            The name of the NodeCanister to look for.
	 * 
	 * @return An NodeCanister that matches the given name.
	 */
	public IBMSVC2NodeCanister getNodeCanister(IBMSVC2Client client, String name);

	/**
	 * Gets an NodeCanister from the SVC using its IBM assigned ID.
	 * 
	 * @param client
	 *            The client instance.
	 * @param ibmId
	 *            The ID of the NodeCanister to look for.
	 * 
	 * @return An NodeCanister that matches the given IBM ID.
	 */
	public IBMSVC2NodeCanister getNodeCanisterByIbmId(IBMSVC2Client client, String ibmId);

	/**
	 * Gets a list of IO Groups from the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * 
	 * @return An array of IO Groups defined in the SVC.
	 */
	public IBMSVC2IoGroup[] getIoGroups(IBMSVC2Client client);

	/**
	 * Gets an IO Group from the SVC using its name.
	 * 
	 * @param client
	 *            The client instance.
	 * @param name
	 *            The name of the IO Group to look for.
	 * 
	 * @return An IO Group that matches the given name.
	 */
	public IBMSVC2IoGroup getIoGroup(IBMSVC2Client client, String name);

	/**
	 * Gets an IO Group from the SVC using its IBM assigned ID.
	 * 
	 * @param client
	 *            The client instance.
	 * @param ibmId
	 *            The ID of the IO Group to look for.
	 * 
	 * @return An IO Group that matches the given IBM ID.
	 */
	public IBMSVC2IoGroup getIoGroupByIbmId(IBMSVC2Client client, String ibmId);

	/**
	 * Gets a list of IP ports from the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * 
	 * @return An array of ports defined in the SVC.
	 */
	public IBMSVC2PortIp[] getPortIps(IBMSVC2Client client);

	/**
	 * Gets a list of IP ports from the SVC in a given NodeCanister.
	 * 
	 * @param client
	 *            The client instance.
	 * @param nodeName
	 *            The node name to look in.
	 * 
	 * @return An array of ports found for that node.
	 */
	public IBMSVC2PortIp[] getPortIps(IBMSVC2Client client, String nodeName);

	/**
	 * Gets a list of FC ports from the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * 
	 * @return An array of ports defined in the SVC.
	 */
	public IBMSVC2PortFc[] getPortFcs(IBMSVC2Client client);

	/**
	 * Gets an FC port from the SVC using its wwpn name.
	 * 
	 * @param client
	 *            The client instance.
	 * @param wwpn
	 *            The WWPN of the FC Port to look for.
	 * 
	 * @return An FC Port that matches the given wwpn.
	 */
	public IBMSVC2PortFc getPortFc(IBMSVC2Client client, String wwpn);

	/**
	 * Gets an FC Port from the SVC using its IBM assigned ID.
	 * 
	 * @param client
	 *            The client instance.
	 * @param ibmId
	 *            The ID of the FC Port to look for.
	 * 
	 * @return An FC Port that matches the given IBM ID.
	 */
	public IBMSVC2PortFc getPortFcByIbmId(IBMSVC2Client client, String ibmId);

	/**
	 * Gets a list of MDisk Groups from the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * 
	 * @return An array of MDisk Group defined in the SVC.
	 */
	public IBMSVC2MDiskGroup[] getMDiskGroups(IBMSVC2Client client);

	/**
	 * Gets an MDisk Group from the SVC using its name.
	 * 
	 * @param client
	 *            The client instance.
	 * @param name
	 *            The name of the MDisk Group to look for.
	 * 
	 * @return An MDisk Group that matches the given name.
	 */
	public IBMSVC2MDiskGroup getMDiskGroup(IBMSVC2Client client, String name);

	/**
	 * Gets an MDisk Group from the SVC using its IBM assigned ID.
	 * 
	 * @param client
	 *            The client instance.
	 * @param ibmId
	 *            The ID of the MDisk Group to look for.
	 * 
	 * @return An MDisk Group that matches the given IBM ID.
	 */
	public IBMSVC2MDiskGroup getMDiskGroupWithIbmId(IBMSVC2Client client, String ibmId);

	/**
	 * Creates a new MDisk Group in the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * @param createParam
	 *            The parameters of the create activity.
	 * 
	 * @return The ID of the newly created group.
	 */
	public String createMDiskGroup(IBMSVC2Client client, IBMSVC2MDiskGroupCreateParam createParam);

	/**
	 * Deletes an MDisk Group in the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * @param deleteParam
	 *            The parameters of the delete activity.
	 */
	public void deleteMDiskGroup(IBMSVC2Client client, IBMSVC2MDiskGroupDeleteParam deleteParam);

	/**
	 * Adds an MDisk to an MDisk Group in the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * @param param
	 *            The parameters of the add activity.
	 */
	public void addMDiskToGroup(IBMSVC2Client client, IBMSVC2MDiskToGroupParam param);

	/**
	 * Removes an MDisk from an MDisk Group in the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * @param param
	 *            The parameters of the remove activity.
	 */
	public void removeMDiskFromGroup(IBMSVC2Client client, IBMSVC2MDiskToGroupParam param);

	/**
	 * Obtains a list of all MDisks that exist in the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * 
	 * @return The array of MDisk info found in the SVC.
	 */
	public IBMSVC2MDisk[] getMDisks(IBMSVC2Client client);

	/**
	 * Obtains list of MDisks filtered by the group name.
	 * 
	 * @param client
	 *            The client instance.
	 * @param grpName
	 *            The group name to filter with.
	 * 
	 * @return The array of MDisk info found in the SVC.
	 */
	public IBMSVC2MDisk[] getMDisks(IBMSVC2Client client, String grpName);

	/**
	 * Obtains list of MDisks filtered by the group name.
	 * 
	 * @param client
	 *            The client instance.
	 * @param grpName
	 *            The group name to filter with.
	 * @param logLevel
	 *            The log level to display the supplied message string at.
	 * 
	 * @return The array of MDisk info found in the SVC.
	 */
	public IBMSVC2MDisk[] getMDisks(IBMSVC2Client client, String grpName, LogLevel logLevel);

	/**
	 * Obtains information about an MDisk found in the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * @param name
	 *            The name of the Mdisk we are looking for.
	 * 
	 * @return The MDisk info matching the supplied name.
	 */
	public IBMSVC2MDisk getMDisk(IBMSVC2Client client, String name);

	/**
	 * Obtains information about an MDisk found in the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * @param ibmId
	 *            The internal IBM ID of the MDisk we are looking for.
	 * 
	 * @return The MDisk info matching the supplied IBM ID.
	 */
	public IBMSVC2MDisk getMDiskWithIbmId(IBMSVC2Client client, String ibmId);

	/**
	 * Obtains a list of all Hosts that exist in the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * 
	 * @return The array of Host info found in the SVC.
	 */
	public IBMSVC2Host[] getHosts(IBMSVC2Client client);

	/**
	 * Obtains information about a Host found in the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * @param name
	 *            The name of the host we are looking for.
	 * 
	 * @return The Host info matching the supplied name.
	 */
	public IBMSVC2Host getHost(IBMSVC2Client client, String name);

	/**
	 * Obtains information about a Host found in the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * @param ibmId
	 *            The internal IBM ID of the host we are looking for.
	 * 
	 * @return The Host info matching the supplied IBM ID.
	 */
	public IBMSVC2Host getHostWithIbmId(IBMSVC2Client client, String ibmId);

	/**
	 * Creates a new Host in the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * @param createParam
	 *            The parameters of the create activity.
	 * 
	 * @return the ID of the newly created host.
	 */
	public String createHost(IBMSVC2Client client, IBMSVC2HostCreateParam createParam);

	/**
	 * Deletes a Host in the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * @param nameId
	 *            The name or id of host to delete.
	 * @param deleteParam
	 *            The parameters of the delete activity.
	 */
	public void deleteHost(IBMSVC2Client client, String nameId, IBMSVC2HostDeleteParam deleteParam);

	/**
	 * Gets a list of io group(s) visible to a given host in the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * @param nameId
	 *            The name or id of host we are looking for.
	 * 
	 * @return Array of io groups visible to this host.
	 */
	public IBMSVC2IoGroup[] listHostIoGroups(IBMSVC2Client client, String nameId);

	/**
	 * Adds io group(s) to a given host in the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * @param nameId
	 *            The name or id of the host.
	 * @param iogrp
	 *            The io groups to be added.
	 */
	public void addHostIoGroups(IBMSVC2Client client, String nameId, String[] iogrp);

	/**
	 * Creates a new host cluster.
	 *
	 * @param client
	 *            The client instance.
	 * @param createParam
	 *		    IBMSVC2HostClusterCreateParam with field.
	 * @return the ID of the newly created host cluster.
	 */
	public String createHostCluster(IBMSVC2Client client, IBMSVC2HostClusterCreateParam createParam);

	/**
	 * Removes a host cluster.
	 *
	 * @param client
	 *            The client instance.
	 * @param clusterId
	 *            The id or name of host cluster we are looking for.
	 * @param deleteParam
	 *            IBMSVC2HostClusterDeleteParam with fields.
	 */
	public void removeHostCluster(IBMSVC2Client client, String clusterId, IBMSVC2HostClusterDeleteParam deleteParam);

	/**
	 * Adds a host member to the host cluster.
	 *
	 * @param client
	 *            The client instance.
	 * @param clusterId
	 *            The id or name of host cluster we are looking for.
	 * @param addMembers
	 *            List of members to be added.
	 */
	public void addHostClusterMember(IBMSVC2Client client, String clusterId, List<String> addMembers);

	/**
	 * Removes a host member from the host cluster.
	 *
	 * @param client
	 *            The client instance.
	 * @param clusterId
	 *            The id or name of host cluster we are looking for.
	 * @param name
	 *            The id or name of host which has to be removed.
	 * @param rmMember
	 *            IBMSVC2HostClusterRmMember with field.
	 */
	public void removeHostClusterMember(IBMSVC2Client client, String clusterId, List<String> name, IBMSVC2HostClusterRmMember rmMember);

	/**
	 * Make a volume visible to a host cluster.
	 *
	 * @param client
	 *            The client instance.
	 * @param clusterName
	 *            The id or name of the host cluster.
	 * @param vdiskName
	 *            Name of volume of which clustered host has to be made visible.
	 * @param mkMapParam
	 *		IBMSVC2HostClusterVolumeMkMapParam with field.
	 */
	public String mkVolumeHostClusterMap(IBMSVC2Client client, String clusterName, String vdiskName, IBMSVC2HostClusterVolumeMkMapParam mkMapParam);

	/**
	 * Removes the volume from host cluster
	 *
	 * @param client
	 *            The client instance.
	 * @param clusterName
	 *            The id or name of the host cluster.
	 * @param vdiskName
	 *            Name of volume of which clustered host has to be removed.
	 * @param rmMapParam
	 *      IBMSVC2HostClusterVolumeRmMapParam with field.
	 */
	public void rmVolumeHostClusterMap(IBMSVC2Client client, String clusterName, String vdiskName, IBMSVC2HostClusterVolumeRmMapParam rmMapParam);

	/**
	 * List the host cluster members
	 *
	 * @param client
	 *            The client instance.
	 * @param clusterName
	 *            The id or name of the host cluster.
	 *
	 * @return List of host cluster members.
	 */
	public List<String> lsHostClusterMember(IBMSVC2Client client, String clusterName);

	/**
	 * List the volumes of host cluster.
	 *
	 * @param client
	 *            The client instance.
	 * @param clusterName
	 *            The id or name of the host cluster.
	 *
	 * @return List of volumes maps to host cluster .
	 */
	public List<String> lsHostClusterVolumeMap(IBMSVC2Client client, String clusterName);



	/**
	 * Includes an MDisk in the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * @param mdiskUid
	 *            the unique id of the MDisk.
	 * 
	 * @return the ID of the MDisk.
	 */
	public String includeMDisk(IBMSVC2Client client, String mdiskUid);

	/**
	 * A set of flags to pass to get volume operations.
	 */
	static final int GET_VOLUME_FLAG_EXCLUDE_FLASHCOPY = 0x01;

	/**
	 * A set of flags to pass to get volume operations.
	 */
	static final int GET_VOLUME_FLAG_INCLUDE_GM_SOURCEVOL = 0x02;

	/**
	 * Obtains a list of all Volumes that exist in the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * @param flags
	 *            Flags as to what volumes to send back.
	 * 
	 * @return An array containing the list of volumes.
	 */
	public IBMSVC2Volume[] getVolumes(IBMSVC2Client client, int flags);

	/**
	 * Get all the volumes that belong to the specified volume group ID.
	 * 
	 * @param client the client instance
	 * @param volumeGroupId the volume group ID
	 * @param flags flags to control the querying capabilities
	 * 
	 * @return an array of volumes in the volume group
	 */
	public IBMSVC2Volume[] getVolumesByVolumeGroupId(IBMSVC2Client client, String volumeGroupId, int flags);
	
	/**
	 * Obtains a list of all Volumes that exist in the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * @param flags
	 *            Flags as to what volumes to send back.
	 * @param logLevel
	 *            The log level to display the supplied message string at.
	 * 
	 * @return An array containing the list of volumes.
	 */
	public IBMSVC2Volume[] getVolumes(IBMSVC2Client client, int flags, LogLevel logLevel);

	/**
	 * Obtains a list of volumes filtered by their group name.
	 * 
	 * @param client
	 *            The client instance.
	 * @param poolName
	 *            The group name to filter with.
	 * @param flags
	 *            Flags as to what volumes to send back.
	 * 
	 * @return An array containing the list of volumes.
	 */
	public IBMSVC2Volume[] getVolumes(IBMSVC2Client client, String poolName, int flags);

	/**
	 * Obtains a list of volumes filtered by their group name.
	 * 
	 * @param client
	 *            The client instance.
	 * @param poolName
	 *            The group name to filter with.
	 * @param flags
	 *            Flags as to what volumes to send back.
	 * @param logLevel
	 *            The log level to display the supplied message string at.
	 * 
	 * @return An array containing the list of volumes.
	 */
	public IBMSVC2Volume[] getVolumes(IBMSVC2Client client, String poolName, int flags, LogLevel logLevel);

	/**
	 * 
	 * Will obtain a list of dependent volumes for the one passed.
	 * 
	 * @param client
	 *            The client instance.
	 * @param mdiskUid
	 *            The unique id of the MDisk we need dependents for.
	 * 
	 * @return An array of dependent volume images. Dependents can include flash
	 *         copy images, mirrored volumes, or other volume objects.
	 */
	public IBMSVC2Volume[] getDependentVolumes(IBMSVC2Client client, String mdiskUid);

	/**
	 * 
	 * Will obtain a list of dependent volumes for the one passed.
	 * 
	 * @param client
	 *            The client instance.
	 * @param mdiskUid
	 *            The unique id of the MDisk we need dependents for.
	 * @param logLevel
	 *            The log level to display the supplied message string at.
	 * 
	 * @return An array of dependent volume images. Dependents can include flash
	 *         copy images, mirrored volumes, or other volume objects.
	 */
	public IBMSVC2Volume[] getDependentVolumes(IBMSVC2Client client, String mdiskUid, LogLevel logLevel);

	/**
	 * Get a IBMSVC2Volume by name.
	 * 
	 * @param client
	 *            The client instance.
	 * @param volumeName
	 *            The volume name to query it.
	 * 
	 * @return IBMSVC2Volume matching the name.
	 */
	public IBMSVC2Volume getVolume(IBMSVC2Client client, String volumeName);

	/**
	 * Get a IBMSVC2Volume by volume name.
	 * 
	 * @param client
	 *            The client instance.
	 * @param volumeName
	 *            The volume name to query it.
	 * @param logLevel
	 *            The log level to display the supplied message string at.
	 * 
	 * @return IBMSVC2Volume matching the name.
	 */
	public IBMSVC2Volume getVolume(IBMSVC2Client client, String volumeName, LogLevel logLevel);

	/**
	 * Get a IBMSVC2Volume by IBM ID.
	 * 
	 * @param client
	 *            The client instance.
	 * @param ibmId
	 *            The IBM ID to query volume.
	 * 
	 * @return IBMSVC2Volume matching the IBM ID.
	 */
	public IBMSVC2Volume getVolumeWithIbmId(IBMSVC2Client client, String ibmId);

	/**
	 * Get a IBMSVC2Volume by IBM id.
	 * 
	 * @param client
	 *            The client instance.
	 * @param ibmId
	 *            The IBM id to query it.
	 * @param logLevel
	 *            The log level to display the supplied message string at.
	 * 
	 * @return IBMSVC2Volume matching the IBM id.
	 */
	public IBMSVC2Volume getVolumeWithIbmId(IBMSVC2Client client, String ibmId, LogLevel logLevel);

	/**
	 * Create a volume.
	 * 
	 * @param client
	 *            The client instance.
	 * @param volumeCreateParam
	 *            The parameters of volume creation activity.
	 * @param isReplicationVol
	 *            whether the volume is a replication volume.
	 */
	public String createVolume(IBMSVC2Client client, IBMSVC2VolumeCreateParam volumeCreateParam, boolean isReplicationVol);

	/**
	 * Delete a volume from SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * @param volumeNodeId
	 *            the name or Id of the volume you wish to delete.
	 * @param volumeDeleteParam
	 *            The parameters of volume deletion activity.
	 */
	public void deleteVolume(IBMSVC2Client client, String volumeNodeId, IBMSVC2VolumeDeleteParam volumeDeleteParam);

	/**
	 * Delete a volume from SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * @param volumeNodeId
	 *            the name or Id of the volume you wish to delete.
	 * @param volumeDeleteParam
	 *            The parameters of volume deletion activity.
	 * @param logLevel
	 *            The log level to display the supplied message string at.
	 */
	public void deleteVolume(IBMSVC2Client client, String volumeNodeId, IBMSVC2VolumeDeleteParam volumeDeleteParam, LogLevel logLevel);

	/**
	 * Resizes a volume.
	 * 
	 * @param client
	 *            The client instance.
	 * @param nameOrId
	 *            the id of the volume on the SVC.
	 * @param size
	 *            the new size to set.
	 * 
	 * @return The new size we set.
	 */
	public long resizeVolume(IBMSVC2Client client, String nameOrId, long size);

	/**
	 * Resizes a volume with its ibm id.
	 * 
	 * @param client
	 *            The client instance.
	 * @param ibmId
	 *            the ibm id of the volume on the SVC.
	 * @param size
	 *            the new size to set.
	 * 
	 * @return The new size we set.
	 */
	public long resizeVolumeWithIbmId(IBMSVC2Client client, String ibmId, long size);

	/**
	 * Creates a volume to host mapping.
	 * 
	 * @param client
	 *            The client instance.
	 * @param hostName
	 *            the name (or id) of the host on the SVC.
	 * @param createMapParam
	 *            The parameters of volume to host mapping create activity.
	 * 
	 * @return the ID of the newly created mapping on the SVC.
	 */
	public String createVolumeHostMap(IBMSVC2Client client, String hostName, IBMSVC2VolumeHostMapParam createMapParam);

	/**
	 * Obtains the list of volume mappings of a host on the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * @param hostName
	 *            the name or id of the host on the SVC.
	 * 
	 * @return The list of all existing host map objects for the host sent in.
	 */
	public IBMSVC2HostVolumeMap[] getHostVolumeMaps(IBMSVC2Client client, String hostName);

	/**
	 * Obtain a specific host-volume mapping.
	 * 
	 * @param client
	 *            The client instance.
	 * @param hostName
	 *            the name of the host to look for.
	 * @param volumeName
	 *            the name of the volume for which to look for mappings.
	 * 
	 * @return the existing map object for the host and volume.
	 */
	public IBMSVC2HostVolumeMap getHostVolumeMap(IBMSVC2Client client, String hostName, String volumeName);

	/**
	 * Obtain a list of hosts that can see a volume.
	 * 
	 * @param client
	 *            The client instance.
	 * @param volName
	 *            the name or id of the volume for which to look for mappings.
	 * 
	 * @return the existing map objects for the volume.
	 */
	public IBMSVC2HostVolumeMap[] getVolumeHostMaps(IBMSVC2Client client, String volName);

	/**
	 * Deletes a volume to host mapping.
	 * 
	 * @param client
	 *            The client instance.
	 * @param hostUid
	 *            the unique id of the host.
	 * @param deleteParam
	 *            The parameters of volume to host mapping delete activity.
	 */
	public void deleteVolumeHostMap(IBMSVC2Client client, String hostUid, IBMSVC2VolumeHostMapParam deleteParam);

	/**
	 * Obtains a list of all mirror partnerships that exist in the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * 
	 * @return the list of existing partnerships of local and remote.
	 */
	public IBMSVC2MirrorPartnership[] getMirrorPartnerships(IBMSVC2Client client);

	/**
	 * Obtain a specific mirror partnership based on name passed in.
	 * 
	 * @param client
	 *            The client instance.
	 * @param nameOrId
	 *            the name or id of the partnership.
	 * 
	 * @return The IBM info from the SVC for the partnership.
	 */
	public IBMSVC2MirrorPartnership getMirrorPartnership(IBMSVC2Client client, String nameOrId);

	/**
	 * Creates a mirror partnership in the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * @param createParam
	 *            The parameters of mirror partnership creation activity.
	 * 
	 * @return the newly created partnership.
	 */
	public IBMSVC2MirrorPartnership createMirrorIPPartnership(IBMSVC2Client client, IBMSVC2MirrorIPPartnershipCreateParam createParam);

	/**
	 * Deletes a mirror partnership from the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * @param nameOrId
	 *            the name or id of the partnership you wish to delete.
	 */
	public void deleteMirrorPartnership(IBMSVC2Client client, String nameOrId);

	/**
	 * Changes property for a partnership.
	 * 
	 * @param client
	 *            The client instance.
	 * @param nameOrId
	 *            the name or id of the partnership you wish to change
	 *            properties.
	 * @param changeParam
	 *            The parameters of mirror partnership changing activity.
	 */
	public void changeMirrorPartnership(IBMSVC2Client client, String nameOrId, IBMSVC2MirrorPartnershipChangeParam changeParam);

	/**
	 * Commit a virtual snapshot to physical state.
	 * 
	 * @param client
	 *            The client instance.
	 * @param name
	 *            the name of the snapshot to commit.
	 * @param params
	 *            Condense request parameters.
	 * @param snapshots
	 *            a list of volumes to be condensed.
	 * 
	 * @return the result of the condense operation.
	 */
	public String condense(IBMSVC2Client client, String name, IBMSVC2CondenseReq params, IBMSVC2VolumeSnapshot[] snapshots);

	/**
	 * Commit a virtual snapshot to physical state.
	 * 
	 * @param client
	 *            The client instance.
	 * @param volumeUid
	 *            the unique id of the volume.
	 * @param snapPrefixes
	 *            the name prefixes of the snapshots to remove.
	 * @param condenseTime
	 *            the time up to which snapshots are removed.
	 */
	public void condense(IBMSVC2Client client, String volumeUid, Collection<String> snapPrefixes, String condenseTime);

	/**
	 * Obtain the time we are interested in from the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * 
	 * @return The current time on the SVC.
	 */
	public Calendar getSystemTime(IBMSVC2Client client);

	/**
	 * Obtains the time zone the SVC is set to.
	 * 
	 * @param client
	 *            The client instance.
	 * 
	 * @return time zone.
	 */
	public String getSystemTimeZone(IBMSVC2Client client);

	/**
	 * Obtains a list of all Host Clusters that exist in the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * 
	 * @return An array containing the list of Host Clusters.
	 */
	public IBMSVC2HostCluster[] getHostClusters(IBMSVC2Client client);

	/**
	 * Obtains a list of all Volume Groups that exist in the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * 
	 * @return An array containing the list of Volume Groups.
	 */
	public IBMSVC2VolumeGroup[] getVolumeGroups(IBMSVC2Client client);

	/**
	 * Obtains an IBM svc2 volume group by its name.
	 * 
	 * @param client
	 *            The client instance.
	 * @param name
	 *            The volume group needed to retrieve.
	 * @return The volume group instance.
	 */
	public IBMSVC2VolumeGroup getVolumeGroup(IBMSVC2Client client, String name);

	/**
	 * Obtains an IBM svc2 volume group by its IBM id.
	 * 
	 * @param client
	 *            the client instance.
	 * @param ibmId
	 *            the IBM id of the volume group.
	 * @return the volume group instance.
	 */
	public IBMSVC2VolumeGroup getVolumeGroupWithIbmId(IBMSVC2Client client, String ibmId);

	/**
	 * Obtains a list of all Safeguarded Policies that exist in the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * 
	 * @return An array containing the list of Safeguarded Policies.
	 */
	public IBMSVC2SafeguardedPolicy[] getSafeguardedPolicys(IBMSVC2Client client);

	/**
	 * Obtains an IBM svc2 safeguarded policy by its name.
	 * 
	 * @param client
	 *            the client instance.
	 * @param name
	 *            the safeguarded policy name.
	 * @return the IBM svc2 safeguarded policy instance.
	 */
	public IBMSVC2SafeguardedPolicy getSafeguardedPolicy(IBMSVC2Client client, String name);

	/**
	 * Obtains an IBM svc2 safeguarded policy by its ibmId.
	 * 
	 * @param client
	 *            the client instance.
	 * @param ibmId
	 *            the ibmId parameter.
	 * @return the IBMSVC2SafeguardedPolicy object.
	 */
	public IBMSVC2SafeguardedPolicy getSafeguardedPolicyWithIbmId(IBMSVC2Client client, String ibmId);

	/**
	 * Obtains an IBM svc2 Volume node ID.
	 * 
	 * @param client
	 *            the client instance.
	 * @param volume
	 *            the volume instance.
	 * @return the IBM svc2 Volume node ID.
	 */
	public String getVolumeNodeId(IBMSVC2Client client, IBMSVC2Volume volume);

	/**
	 * Adds a snapshot to a consistency group on the SVC.
	 * 
	 * @param client
	 *            the client instance to use to run the request.
	 * @param param
	 *            the request parameter.
	 * @return the newly added snapshot.
	 */
	public String addSnapshot(IBMSVC2Client client, IBMSVC2SnapshotAddParam param);

	/**
	 * Changes a snapshot policy values.
	 * 
	 * @param client
	 *            the client instance to use to run the request.
	 * @param changeParam
	 *            the parameters of the change operation.
	 */
	public void changeSnapshot(IBMSVC2Client client, IBMSVC2SnapshotChangeParam changeParam);

	/**
	 * Removes a snapshot policy from a consistency group.
	 * 
	 * @param client
	 *            the client instance to use to run the request.
	 * @param removeParam
	 *            the remove parameter.
	 */
	public void removeSnapshot(IBMSVC2Client client, IBMSVC2SnapshotRemoveParam removeParam);

	/**
	 * Creates a volume group within the device.
	 * 
	 * @param client
	 *            the client instance to use to run the request.
	 * @param createParam
	 *            the volume group create parameter.
	 * 
	 * @return the newly created group name.
	 */
	public String createVolumeGroup(IBMSVC2Client client, IBMSVC2VolumeGroupCreateParam createParam);

	/**
	 * Deletes a volume group within the device.
	 * 
	 * @param client
	 *            the client instance to use to run the request.
	 * @param volumeGroupId
	 *            the volume group ID to be deleted.
	 * 
	 * @return the volume group ID.
	 */
	public String deleteVolumeGroup(IBMSVC2Client client, String volumeGroupId);

	/**
	 * Obtains a list of all SVC System Limits that exist in the SVC.
	 * 
	 * @param client
	 *            The client instance.
	 * 
	 * @return An array containing the list of all SVC System Limits.
	 */
	public IBMSVC2SystemLimits[] getSystemLimits(IBMSVC2Client client);

	/**
	 * Obtains a list of all Volume Group Population that exist in the SVC.
	 *
	 * @param client
	 *            The client instance.
	 *
	 * @return An array containing the list of all Volume Group Population.
	 */
	public IBMSVC2VolumeGroupPopulation[] getVolumeGroupPopulations(IBMSVC2Client client);

	/**
	 * Obtains the Volume Group Population of a given Volume Group.
	 *
	 * @param client
	 *            The client instance.
	 * @param volumeGroupID
	 * 	         The Volume Group ID
	 *
	 * @return The Volume Group Population.
	 */
	public IBMSVC2VolumeGroupPopulation getVolumeGroupPopulation(IBMSVC2Client client, String volumeGroupID);


	/**
	 * Obtains a list of Safeguarded Snapshots for a given Volume Group.
	 *
	 * @param client
	 *            The client instance.
	 * @param param
	 *            The list request parameters.
	 *
	 * @return An array containing the list of Safeguarded Snapshots for a given Volume Group.
	 */
	public IBMSVC2VolumeGroupSnapshot[] getVolumeGroupSnapshots(IBMSVC2Client client, IBMSVC2VolumeGroupSnapshotListParam param);

	/**
	 * Obtains a list of the population for all of the volumes.
	 *
	 * @param client
	 *            The client instance.
	 *
	 * @return An array containing the list of population for all volumes.
	 */
	public IBMSVC2VolumePopulation[] getVolumePopulations(IBMSVC2Client client);

	/**
	 * Obtains a list of the all the Snapshots for a Volume.
	 * 
	 * @param client
	 *            The client instance.
	 * @param params
	 *            The list request parameters.
	 * @param volumeUid
	 *            The unique id of the volume.
	 * 
	 * @return An array containing the list of snapshots for a volume.
	 */
	public IBMSVC2VolumeSnapshot[] getVolumeSnapshots(IBMSVC2Client client, IBMSVC2VolumeSnapshotListParam params, String volumeUid);

	/**
	 * Obtains a list of all Emulated Consistency Group in the IBM SVC.
	 *
	 * @param client the client instance.
	 *
	 * @return An array containing the list of all Emulated Consistency Groups available in IBM SVC.
	 */
	public IBMSVC2EmulatedConsistGroup[] getEmulatedConsistGroups(IBMSVC2Client client);

	/**
	 * Obtains an Emulated Consistency Group in the IBM SVC.
	 *
	 * @param client the client instance.
	 * @param param the Consistency Group name or ID.
	 *
	 * @return The IBM svc2 Emulated Consistency Group instance.
	 */
	public IBMSVC2EmulatedConsistGroup getEmulatedConsistGroup(IBMSVC2Client client, String param);

	/**
	 * Obtains an Emulated Consistency Group in the IBM SVC.
	 *
	 * @param client the client instance.
	 * @param groupID the Consistency Group ID.
	 *
	 * @return The IBM svc2 Emulated Consistency Group instance.
	 */
	public IBMSVC2EmulatedConsistGroup getEmulatedConsistGroupById(IBMSVC2Client client, String groupID);

	/**
	 * Obtains an Emulated Consistency Group in the IBM SVC.
	 *
	 * @param client the client instance.
	 * @param groupName the Consistency Group name.
	 *
	 * @return The IBM svc2 Emulated Consistency Group instance.
	 */
	public IBMSVC2EmulatedConsistGroup getEmulatedConsistGroupByName(IBMSVC2Client client, String groupName);

	/**
	 * Creates a new Emulated Consistency Group.
	 *
	 * @param client the client instance.
	 * @param name the name of the Consistency Group.
	 *
	 * @return the Emulated Consistency Group name.
	 */
	public String createEmulatedConsistGroup(IBMSVC2Client client, String name);

	/**
	 * Changes the name of an Emulated Consistency Group.
	 *
	 * @param client the client instance.
	 * @param oldName the old name of the Consistency Group.
	 * @param param the change parameters, holding the new name of the Consistency Group.
	 */
	public void changeEmulatedConsistGroup(IBMSVC2Client client, String oldName, IBMSVC2EmulatedConsistGroupChangeParam param);

	/**
	 * Changes the name of an Emulated Consistency Group.
	 *
	 * @param client the client instance.
	 * @param ID the ID of the Consistency Group.
	 * @param param the change parameters, holding the new name of the Consistency Group.
	 */
	public void changeEmulatedConsistGroupWithId(IBMSVC2Client client, String ID, IBMSVC2EmulatedConsistGroupChangeParam param);

	/**
	 * Deletes an Emulated Consistency Group.
	 *
	 * @param client the client instance.
	 * @param groupName the name of the Consistency Group.
	 * @param param the delete parameters.
	 */
	public void deleteEmulatedConsistGroup(IBMSVC2Client client, String groupName, IBMSVC2EmulatedConsistGroupDeleteParam param);

	/**
	 * Deletes an Emulated Consistency Group by ID.
	 *
	 * @param client the client instance.
	 * @param groupID the ID of the Consistency Group.
	 * @param param the delete parameters.
	 */
	public void deleteEmulatedConsistGroupWithId(IBMSVC2Client client, String groupID, IBMSVC2EmulatedConsistGroupDeleteParam param);

	/**
	 * Condense the Emulated Consistency Group.
	 *
	 * @param client the client instance.
	 * @param param IBM condense request parameter.
	 */
	public void emulatedConsistGroupCondense(IBMSVC2Client client, IBMSVC2CondenseReq param);

	/**
	 * Commit a virtual snapshot to physical state for an Emulated Consistency Group.
	 *
	 * @param client the client instance.
	 * @param param the Emulated Consistency Group instance.
	 */
	public void condenseEmulatedConsistGroup(IBMSVC2Client client, IBMSVC2EmulatedConsistGroup param);

	/**
	 * Adds a volume to an Emulated Consistency Group.
	 *
	 * @param client the client instance.
	 * @param group the Emulated Consistency Group instance.
	 * @param volume the Volume instance.
	 */
	public void addVolumeToEmulatedConsistGroup(IBMSVC2Client client, IBMSVC2EmulatedConsistGroup group, IBMSVC2Volume volume);

	/**
	 * Adds a volume to an Emulated Consistency Group.
	 *
	 * @param client the client instance.
	 * @param group the Emulated Consistency Group instance.
	 * @param volumeName the Volume name.
	 */
	public void addVolumeToEmulatedConsistGroup(IBMSVC2Client client, IBMSVC2EmulatedConsistGroup group, String volumeName);

	/**
	 * Removes a volume from an Emulated Consistency Group.
	 *
	 * @param client the client instance.
	 * @param group the Emulated Consistency Group instance.
	 * @param volume the Volume instance.
	 */
	public void removeVolumeFromEmulatedConsistGroup(IBMSVC2Client client, IBMSVC2EmulatedConsistGroup group, IBMSVC2Volume volume);

	/**
	 * Removes a volume from an Emulated Consistency Group.
	 *
	 * @param client the client instance.
	 * @param group the Emulated Consistency Group instance.
	 * @param volumeName the Volume name.
	 */
	public void removeVolumeFromEmulatedConsistGroup(IBMSVC2Client client, IBMSVC2EmulatedConsistGroup group, String volumeName);

	/**
	 * Adds a snapshot to an Emulated Consistency Group on the IBM SVC.
	 *
	 * @param client the client instance.
	 * @param group the Emulated Consistency Group.
	 * @param params the Snapshot add parameter.
	 */
	public String addEmulatedConsistGroupSnapshot(IBMSVC2Client client, IBMSVC2EmulatedConsistGroup group, IBMSVC2SnapshotAddParam params);
}
