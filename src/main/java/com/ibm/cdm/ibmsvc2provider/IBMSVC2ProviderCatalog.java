package com.ibm.cdm.ibmsvc2provider;

import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2AssociatedArgs;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Host;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostVolumeMap;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2IoGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDisk;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDiskGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MirrorPartnership;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2NodeCanister;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2RecoveryPoint;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SystemInfo;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.ibm.cdm.ibmsvc2provider.type.VersionCopy;
import com.ibm.cdm.ibmsvc2provider.type.VersionCopySite;

import java.util.List;
import java.util.Map;

/**
 * IBM SVC2 Provider Catalog Interface.
 * 
 */
public interface IBMSVC2ProviderCatalog {

	/**
	 * A String with the name of the system property to set up for the implementation.
	 */
	public static final String NAME_PROPERTY = "com.ibm.cdm.ibmsvc2providercatalog.name";

	/**
	 * Obtain list of IBM node systems.
	 * 
	 * @param client
	 *            The client instance.
	 * @param params
	 *            The value params for the over-ridden methods.
	 * @return the base system info of the list of local and remote nodes.
	 */
	public IBMSVC2SystemInfo[] getIbmsvc2Nodes(IBMSVC2Client client, List<String> params);

	/**
	 * Obtain a generic node system for the id passed.
	 * 
	 * @param client
	 *            the client instance.
	 * @param nodeId
	 *        The ID of the IBM system as we understand it (not the IBM internal ID).
	 * @return the base system info of a SVC node.
	 */
	public IBMSVC2SystemInfo getIbmsvc2NodeById(IBMSVC2Client client, String nodeId);

	/**
	 * Obtains a list of available versions of the node canisters in the catalog.
	 * 
	 * @param client
	 *            The client instance.
	 * @param id
	 *            The node id.
	 * 
	 * @return the node canister versions.
	 */
	public IBMSVC2NodeCanister[] getNodeCanisterVersions(IBMSVC2Client client, String id);

	/**
	 * Obtains an available version of a canister.
	 * 
	 * @param client
	 *            the client instance.
	 * @param id
	 *            the node id.
	 * @param version
	 *            the point in time for which to collect the data.
	 * 
	 * @return the canister version.
	 */
	public IBMSVC2NodeCanister getNodeCanisterVersion(IBMSVC2Client client, String id, String version);

	/**
	 * Obtain the versions of the io groups for an id.
	 * 
	 * @param client
	 *            The client instance.
	 * @param id
	 *            The node ID for which to list all io groups.
	 * 
	 * @return the point in time data collected from our catalog.
	 */
	public IBMSVC2IoGroup[] getIoGroupVersions(IBMSVC2Client client, String id);

	/**
	 * Obtain the io group data for an id at a given version.
	 * 
	 * @param client
	 *            The client instance.
	 * @param id
	 *            The ID for which to list all io groups.
	 * @param version
	 *            An ISO formatted date string to compare with.
	 * 
	 * @return the point in time data collected from our catalog.
	 */
	public IBMSVC2IoGroup getIoGroupVersion(IBMSVC2Client client, String id, String version);

	/**
	 * Obtains the point-in-time list of versions of the mdisk groups available in the catalog.
	 * 
	 * @param client
	 *            The client instance.
	 * @param id
	 *            The ID of node we are obtaining mdisk group versions.
	 * 
	 * @return the point-in-time data collected from our catalog.
	 */
	public IBMSVC2MDiskGroup[] getMDiskGroupVersions(IBMSVC2Client client, String id);

	/**
	 * Obtain an mdisk group based on a given version.
	 * 
	 * @param client
	 *            The client instance.
	 * @param id
	 *            The ID of mdisk group we are obtaining 'version'.
	 * @param version
	 *            The point to 'get' the group data that we have collected in our catalog.
	 * 
	 * 
	 * @return the point-in-time data collected from our catalog.
	 */
	public IBMSVC2MDiskGroup getMDiskGroupVersion(IBMSVC2Client client, String id, String version);

	/**
	 * Obtains the point-in-time list of versions of the mdisks available in the catalog.
	 * 
	 * @param client
	 *            The client instance.
	 * @param id
	 *            The ID of the mdisk group to query for mdisks to return.
	 * 
	 * @return the point-in-time data collected from our catalog.
	 */
	public IBMSVC2MDisk[] getMDiskVersions(IBMSVC2Client client, String id);

	/**
	 * Obtains mdisks for a given version.
	 * 
	 * @param client
	 *            The client instance.
	 * @param id
	 *            The ID we are looking for to obtain mdisk from group.
	 * @param version
	 *            The point to 'get' the group data that we have collected in our catalog.
	 * 
	 * @return the point-in-time data collected from our catalog.
	 */
	public IBMSVC2MDisk[] getMDiskVersion(IBMSVC2Client client, String id, String version);

	/**
	 * Obtain all hosts from cdm catalog.
	 * 
	 * @param client
	 *            The client instance.
	 * @param id
	 *            The hosts for the node id passed.
	 * 
	 * @return master list of all hosts for that id.
	 */
	public IBMSVC2Host[] getHostVesions(IBMSVC2Client client, String id);

	/**
	 * Find a specific host version.
	 * 
	 * @param client
	 *            The client instance.
	 * @param id
	 *            The hosts for the node id passed.
	 * @param version
	 *            Pick a host from this set of time.
	 * 
	 * @return the CDM version of the host at this point in time.
	 */
	public IBMSVC2Host getHostVesion(IBMSVC2Client client, String id, String version);

	/**
	 * Obtains the point-in-time list of versions of the volumes available in the catalog.
	 * 
	 * @param client
	 *            The client instance.
	 * @param providerNodeIds
	 *            The list of node IDs to query.
	 * @param copyType
	 *            The copy type.
	 * @param uniqueId
	 *            The volume's unique ID.
	 * 
	 * @return the version list of volumes.
	 */
	public IBMSVC2Volume[] getVolumeVersions(IBMSVC2Client client, List<String> providerNodeIds, String copyType, String uniqueId);
	
	/**
	 * Obtains one volume for the version specified.
	 * 
	 * @param client
	 *            The client instance.
	 * @param id
	 *            The volume ID.
	 * @param version
	 *            The 'date' in ISO format for which the volume should be sent back.
	 * 
	 * @return the point-in-time data collected from our catalog.
	 */
	public IBMSVC2Volume getVolumeVersion(IBMSVC2Client client, String id, String version);

	/**
	 * Obtain all host-to-volume-maps of a host.
	 * 
	 * @param client
	 *            The client instance.
	 * @param id
	 *            The ID of the host we are collecting maps for.
	 * @param version
	 *            Point in time to obtain the host-map data from our catalog.
	 * 
	 * @return all volumes mapped to a host.
	 */
	public IBMSVC2HostVolumeMap[] getHostVolumeMapVersions(IBMSVC2Client client, String id, String version);

	/**
	 * Obtain the actual host-volume mapping per given host and given point-in-time.
	 * 
	 * @param client
	 *            The client instance.
	 * @param hostid
	 *            The ID of the host.
	 * @param volumeId
	 *            The ID of the volume we are looking for on the host.
	 * @param version
	 *            The point in time of the host-volume map.
	 * 
	 * @return The mapping we are interested in.
	 */
	public IBMSVC2HostVolumeMap getHostVolumeMapVersion(IBMSVC2Client client, String hostid, String volumeId, String version);

	/**
	 * Obtain list of all partnerships available in the system.
	 * 
	 * @param client
	 *            The client instance.
	 * @param clusterID
	 *            The cluster ID.
	 * 
	 * @return list of partnerships we are interested in.
	 */
	public IBMSVC2MirrorPartnership[] getMirrorPartnershipVersions(IBMSVC2Client client, String clusterID);

	/**
	 * Obtain a specific partnership for the time specified.
	 * 
	 * @param client
	 *            The client instance.
	 * @param id
	 *            The partnership id we are searching for.
	 * @param version
	 *            The point in time to search under.
	 * 
	 * @return the partnership that we are looking for.
	 */
	public IBMSVC2MirrorPartnership getMirrorPartnershipVersion(IBMSVC2Client client, String id, String version);

	/**
	 * Obtains the recovery points of a volume.
	 * 
	 * @param client
	 *            The client instance.
	 * @param type
	 *            The object type ("volume").
	 * @param uniqueId
	 *            The volume's unique ID.
	 * @return the recovery points.
	 */
	public IBMSVC2RecoveryPoint[] getRecoveryPoints(IBMSVC2Client client, String type, String uniqueId);

	/**
	 * Obtains a recovery point.
	 * 
	 * @param client
	 *            The client instance.
	 * @param version
	 *            The recovery point version.
	 * @return the recovery point.
	 */
	public IBMSVC2RecoveryPoint getIBMSVC2RecoveryPoint(IBMSVC2Client client, String version);

	/**
	 * Obtains the version copies for an id.
	 * 
	 * @param client
	 *            The client instance.
	 * @param id
	 *            The ID to query.
	 * @param args
	 *            The query arguments.
	 * @return the version copies.
	 */
	public List<VersionCopy> getVersionCopies(IBMSVC2Client client, String id, List<String> args);

	/**
	 * Obtains a version copy.
	 * 
	 * @param client
	 *            The client instance.
	 * @param id
	 *            The version copy ID.
	 * @return the version copy.
	 */
	public VersionCopy getVersionCopy(IBMSVC2Client client, String id);

	/**
	 * Obtains the sites of a version copy.
	 * 
	 * @param clientSessionId
	 *            The client session ID.
	 * @param type
	 *            The object type.
	 * @param id
	 *            The object ID.
	 * @param nodeSiteMap
	 *            The site ID of each node ID.
	 * @return the version copy sites.
	 */
	public List<VersionCopySite> getVersionCopySites(String clientSessionId, String type, String id, Map<String, String> nodeSiteMap);

	/**
	 * Obtains the copy sites associated with the given arguments.
	 * 
	 * @param clientSessionId
	 *            The client session ID.
	 * @param arguments
	 *            The association arguments.
	 * @param nodeSiteMap
	 *            The site ID of each node ID.
	 * @return the associated copy sites.
	 */
	public List<VersionCopySite> getCopySitesAssociated(String clientSessionId, IBMSVC2AssociatedArgs[] arguments, Map<String, String> nodeSiteMap);

	/**
	 * Searches volumes matching the given criteria.
	 * 
	 * @param client
	 *            The client instance.
	 * @param caseSensitive
	 *            Whether names match case-sensitively.
	 * @param criteria
	 *            The search criteria.
	 * @return the matching volumes.
	 */
	public IBMSVC2Volume[] searchVolumes(IBMSVC2Client client, boolean caseSensitive, Map<String, Object> criteria);
}
