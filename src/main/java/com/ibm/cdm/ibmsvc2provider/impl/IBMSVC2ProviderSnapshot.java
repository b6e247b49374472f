/*
 * Runs the storage system's snapshot CLI commands (addsnapshot, chsnapshot, rmsnapshot,
 * lsvolumegroupsnapshot, lsvolumesnapshot and the population listings) and turns their
 * comma-delimited output into snapshot and population objects. Each public method takes the
 * client, casts its connection, builds an argument array from a parameter object, runs the command
 * and parses stdout with IBMSVC2ProviderUtil. The first condense overload lists one volume's
 * snapshots, keeps those whose name starts with a requested prefix, trims them by age or by count
 * and removes each with rmsnapshot. It returns the latest start time it removed. The second
 * overload removes prefix-listed snapshots whose start time is not after a given time. Apart from
 * the static logger, no state is kept between calls.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2InvalidIdException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2SnapshotAddException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2SnapshotChangeException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2SnapshotRemoveException;
import com.ibm.cdm.ibmsvc2provider.impl.resourceid.VolumeUniqueId;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2CondenseReq;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SnapshotAddParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SnapshotChangeParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SnapshotRemoveParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroupPopulation;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroupSnapshot;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroupSnapshotListParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumePopulation;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshot;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshotListParam;
import com.syncsort.dp.xsb.persistence.dto.ProtectionInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Has no instance fields, so every call works only on the client passed to it and on that client's
 * connection.
 */
public class IBMSVC2ProviderSnapshot {

	private static final Logger logger = LoggerFactory.getLogger(IBMSVC2ProviderSnapshot.class);

	/**
	 * Add snapshot by calling "addsnapshot" CLI.
	 * Example: addsnapshot -prepare -pool pool1 -name snap-test -safeguarded -retentiondays 3 -volumes vol-test
	 * 	contains [1948] successfully created
	 * @param param Parameter of "addsnapshot"
	 * @return the new snapshot ID.
	 */
	public String addSnapshot(IBMSVC2Client client, IBMSVC2SnapshotAddParam param) {
		// The cast requires the client's connection to be an IBMSVC2Connection, otherwise a
		// ClassCastException is thrown before any command runs.
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
		String[] commandParams = createIBMSVC2SnapshotAddParam(client, param);
		IBMSVC2CliResult result = connection.executeIBMCli("addsnapshot", commandParams);
		// Only the first stdout line is read; an empty stdout array makes this index throw instead
		// of reaching the parse check below.
		String output = result.getStdout()[0];
		if (!output.contains("successfully created")) {
			throw new IBMSVC2SnapshotAddException("The output of addsnapshot is failed to parse, which says:" + output);
		}
		// Takes the text between the first '[' and the first ']', so an output such as "Snapshot,
		// id [1948], successfully created" yields "1948".
		String id = output.substring(output.indexOf('[') + 1, output.indexOf(']'));
		try {
			// The parse only validates the ID; the string is returned as-is, so "19a8" or a value
			// beyond int range is rejected with the add exception.
			Integer.parseInt(id);
		}
		catch (NumberFormatException nfe) {
			throw new IBMSVC2SnapshotAddException("The output of addsnapshot is failed to parse, which says:" + output);
		}
		return id;
	}

	/**
	 * Convert IBMSVC2SnapshotAddParam to string array for "addsnapshot" CLI.
	 * @param param Parameter of "addsnapshot"
	 * @return strings array of parameter for CLI.
	 */
	private String[] createIBMSVC2SnapshotAddParam(IBMSVC2Client client, IBMSVC2SnapshotAddParam param) {
		List<String> params = new ArrayList<String>();
		// Value-less flags such as -prepare, -ignorelegacy and -safeguarded are added only when set
		// to true. Valued options are wrapped in double quotes so each one is a single CLI argument.
		if (param.getPrepare() != null && param.getPrepare()) {
			params.add("-prepare");
		}
		if (param.getPool() != null) {
			params.add("-pool");
			params.add("\"" + param.getPool() + "\"");
		}
		if (param.getName() != null) {
			params.add("-name");
			params.add("\"" + param.getName() + "\"");
		}
		if (param.getIgnorelegacy() != null && param.getIgnorelegacy()) {
			params.add("-ignorelegacy");
		}
		if (param.getVolumegroup() != null) {
			params.add("-volumegroup");
			params.add("\"" + param.getVolumegroup() + "\"");
		}
		if (param.getVolumes() != null) {
			params.add("-volumes");
			params.add("\"" + param.getVolumes() + "\"");
		}
		if (param.getTrigger() != null) {
			params.add("-trigger");
			params.add("\"" + param.getTrigger() + "\"");
		}
		if (param.getParentuid() != null) {
			params.add("-parentuid");
			params.add("\"" + param.getParentuid() + "\"");
		}
		if (param.getTriggerId() != null) {
			params.add("-triggerid");
			params.add("\"" + param.getTriggerId() + "\"");
		}
		if (param.getsafeguarded() != null && param.getsafeguarded()) {
			params.add("-safeguarded");
		}
		if (param.getretentiondays() != null) {
			params.add("-retentiondays");
			params.add("\"" + param.getretentiondays() + "\"");
		}
		// Options appear in the fixed order of the checks above, not in the order the caller set
		// them.
		return params.toArray(new String[params.size()]);
	}

	/**
	 * Change snapshot by calling "chsnapshot" CLI
	 * @param param Parameter of "chsnapshot"
	 * @throws IBMSVC2SnapshotChangeException if the CLI prints any output
	 */
	public void changeSnapshot(IBMSVC2Client client, IBMSVC2SnapshotChangeParam param) {
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
		String[] commandParams = createIBMSVC2SnapshotChangeParam(client, param);
		IBMSVC2CliResult result = connection.executeIBMCli("chsnapshot", commandParams);
		if (result.getStdout().length > 0) {
			// chsnapshot counts as successful only when it prints nothing; any line of output is
			// treated as an error and the first line goes into the message.
			throw new IBMSVC2SnapshotChangeException("Output of chsnapshot should empty if succeed, but it says: " + result.getStdout()[0]);
		}
	}

	/**
	 * Convert IBMSVC2SnapshotChangeParam to string array for "chsnapshot" CLI.
	 * @param param Parameter of "chsnapshot"
	 * @return strings array of parameter for CLI.
	 */
	private String[] createIBMSVC2SnapshotChangeParam(IBMSVC2Client client, IBMSVC2SnapshotChangeParam param) {
		// No option is mandatory here: if every getter returns null, the array is empty and
		// chsnapshot runs with no arguments.
		List<String> params = new ArrayList<String>();
		if (param.getName() != null) {
			params.add("-name");
			params.add("\"" + param.getName() + "\"");
		}
		if (param.getOwnershipgroup() != null) {
			params.add("-ownershipgroup");
			params.add("\"" + param.getOwnershipgroup() + "\"");
		}
		if (param.getSnapshot() != null) {
			params.add("-snapshot");
			params.add("\"" + param.getSnapshot() + "\"");
		}
        if (param.getVolumegroup() != null) {
            params.add("-volumegroup");
            params.add("\"" + param.getVolumegroup() + "\"");
        }
		if (param.getParentuid() != null) {
			params.add("-parentuid");
			params.add("\"" + param.getParentuid() + "\"");
		}
		if (param.getSnapshotid() != null) {
			params.add("-snapshotid");
			params.add("\"" + param.getSnapshotid() + "\"");
		}
		return params.toArray(new String[params.size()]);
	}

	/**
	 * Remove snapshot by calling "rmsnapshot" CLI.
	 * @param param Parameter of "rmsnapshot"
	 */
	public void removeSnapshot(IBMSVC2Client client, IBMSVC2SnapshotRemoveParam param) {
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
		String[] commandParams = createIBMSVC2SnapshotRemoveParam(client, param);
		IBMSVC2CliResult result = connection.executeIBMCli("rmsnapshot", commandParams);
		// As with chsnapshot, success means empty stdout, and the first printed line is carried
		// into the exception.
		if (result.getStdout().length > 0) {
			throw new IBMSVC2SnapshotRemoveException("Output of rmsnapshot should empty if succeed, but it says: " + result.getStdout()[0]);
		}
	}

	/**
	 * Convert IBMSVC2SnapshotRemoveParam to string array for "rmsnapshot" CLI.
	 * @param param Parameter of "rmsnapshot"
	 * @return strings array of parameter for CLI.
	 */
	private String[] createIBMSVC2SnapshotRemoveParam(IBMSVC2Client client, IBMSVC2SnapshotRemoveParam param) {
		// Each option is quoted and included only when non-null; condense fills in only the
		// snapshot ID, so its calls produce exactly "-snapshotid" followed by the quoted ID.
		List<String> params = new ArrayList<String>();
		if (param.getSnapshot() != null) {
			params.add("-snapshot");
			params.add("\"" + param.getSnapshot() + "\"");
		}
		if (param.getVolumegroup() != null) {
			params.add("-volumegroup");
			params.add("\"" + param.getVolumegroup() + "\"");
		}
		if (param.getParentuid() != null) {
			params.add("-parentuid");
			params.add("\"" + param.getParentuid() + "\"");
		}
		if (param.getSnapshotid() != null) {
			params.add("-snapshotid");
			params.add("\"" + param.getSnapshotid() + "\"");
		}
		return params.toArray(new String[params.size()]);
	}

	/**
	 * Retrieves all volume group populations by calling "lsvolumegrouppopulation" CLI.
	 * @return Array of IBMSVC2VolumeGroupPopulation.
	 */
	public IBMSVC2VolumeGroupPopulation[] getVolumeGroupPopulations(IBMSVC2Client client) {
		List<IBMSVC2VolumeGroupPopulation> popList = new ArrayList<IBMSVC2VolumeGroupPopulation>();
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
		// The "-delim ," given to the CLI must match the delimiter handed to parseConciseOutput,
		// because each output row is split on that character into named properties.
		IBMSVC2CliResult result = connection.executeIBMCli("lsvolumegrouppopulation", "-delim", ",");
		IBMSVC2OutputProperty[][] propsArray = IBMSVC2ProviderUtil.parseConciseOutput(result.getStdout(), ",");
		for (IBMSVC2OutputProperty[] props : propsArray) {
			// Each concise output row becomes one population object, so an empty listing returns
			// an empty array rather than null.
			popList.add(buildIBMSVC2VolumeGroupPopulation(props));
		}
		return popList.toArray(new IBMSVC2VolumeGroupPopulation[popList.size()]);
	}

	/**
	 * Build IBMSVC2VolumeGroupPopulation by parsing Output Properties. 
	 * @param props Array of IBMSVC2OutputProperty.
	 * @return IBMSVC2VolumeGroupPopulation.
	 */
	private IBMSVC2VolumeGroupPopulation buildIBMSVC2VolumeGroupPopulation(IBMSVC2OutputProperty[] props) {
		IBMSVC2VolumeGroupPopulation pop = new IBMSVC2VolumeGroupPopulation();
		// Column names are matched exactly. Unknown columns are ignored, and a missing column
		// leaves that field unset; if a name repeats, the last value wins.
		for (IBMSVC2OutputProperty property : props) {
			if (property.getName().equals("volume_group_id")) {
				pop.setVolumeGroupId(property.getValue());
			}
			else if (property.getName().equals("volume_group_name")) {
				pop.setVolumeGroupName(property.getValue());
			}
			else if (property.getName().equals("volume_group_type")) {
				pop.setVolumeGroupType(property.getValue());
			}
			else if (property.getName().equals("start_time")) {
				pop.setStartTime(property.getValue());
			}
			else if (property.getName().equals("source_volume_group_id")) {
				pop.setSourceVolumeGroupId(property.getValue());
			}
			else if (property.getName().equals("source_volume_group_name")) {
				pop.setSourceVolumeGroupName(property.getValue());
			}
			else if (property.getName().equals("parent_uid")) {
				pop.setParentUid(property.getValue());
			}
			else if (property.getName().equals("source_snapshot")) {
				pop.setSourceSnapshot(property.getValue());
			}
			else if (property.getName().equals("estimated_completion_time")) {
				pop.setElimatedCompletionTime(property.getValue());
			}
			else if (property.getName().equals("rate")) {
				pop.setRate(property.getValue());
			}
		}
		return pop;
	}


	/**
	 * Retrieve detailed volume group population view by calling "lsvolumegrouppopulation" CLI.
	 * Example: lsvolumegrouppopulation 129 -delim ,
	 *	volume_group_name,vols-test
	 *	volume_group_type,clone
	 *	start_time,
	 *	source_volume_group_name,
	 *	parent_uid,
	 *	source_snapshot,
	 *	estimated_completion_time,
	 *	rate
	 * @param volumeGroupNameId volumegroup name
	 * @return IBMSVC2VolumeGroupPopulation.
	 */
	public IBMSVC2VolumeGroupPopulation getVolumeGroupPopulation(IBMSVC2Client client, String volumeGroupNameId) {
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
		// The volume group name or ID is passed as a positional argument, so the CLI prints one
		// name/value pair per line; parseDetailedOutput turns those lines into a single property
		// array instead of rows.
		IBMSVC2CliResult result = connection.executeIBMCli("lsvolumegrouppopulation", volumeGroupNameId, "-delim", ",");
		IBMSVC2OutputProperty[] props = IBMSVC2ProviderUtil.parseDetailedOutput(result.getStdout(), ",");
		return buildIBMSVC2VolumeGroupPopulation(props);
	}

	/**
	 * Retrieves all volume group snapshots by calling "lsvolumegroupsnapshot" CLI
	 * @param param parameters of lsvolumegroupsnapshot
	 * @return array of IBMSVC2VolumeGroupSnapshot
	 */
	public IBMSVC2VolumeGroupSnapshot[] getVolumeGroupSnapshots(IBMSVC2Client client, IBMSVC2VolumeGroupSnapshotListParam param) {
		List<IBMSVC2VolumeGroupSnapshot> snapshotList = new ArrayList<IBMSVC2VolumeGroupSnapshot>();
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
		String[] commandParams = createIBMSVC2VolumeGroupSnapshotListParam(client, param);
		// The argument array always ends with "-bytes -delim ," and an optional positional
		// snapshot ID, so the comma parsing below matches the output format.
		IBMSVC2CliResult result = connection.executeIBMCli("lsvolumegroupsnapshot", commandParams);
		IBMSVC2OutputProperty[][] propsArray = IBMSVC2ProviderUtil.parseConciseOutput(result.getStdout(), ",");
		for (IBMSVC2OutputProperty[] props : propsArray) {
			// The client's cluster ID is fetched for each row and goes into every snapshot's
			// primary key.
			snapshotList.add(buildIBMSVC2VolumeGroupSnapshot(client.getSystemInfo().getClusterId(), props));
		}
		return snapshotList.toArray(new IBMSVC2VolumeGroupSnapshot[snapshotList.size()]);
	}

	/**
	 * Convert IBMSVC2VolumeGroupSnapshotListParam to string array for "lsvolumegroupsnapshot" CLI.
	 * @param param Parameter of "lsvolumegroupsnapshot"
	 * @return strings array of parameter for CLI.
	 */
	private String[] createIBMSVC2VolumeGroupSnapshotListParam(IBMSVC2Client client, IBMSVC2VolumeGroupSnapshotListParam param) {
		List<String> params = new ArrayList<String>();
		// -showhidden is a value-less flag and is sent only when explicitly true; null and false
		// both omit it.
		if (param.getShowhidden() != null && param.getShowhidden()) {
			params.add("-showhidden");
		}
		if (param.getSnapshot() != null) {
			params.add("-snapshot");
			params.add("\"" + param.getSnapshot() + "\"");
		}
		if (param.getVolumegroup() != null) {
			params.add("-volumegroup");
			params.add("\"" + param.getVolumegroup() + "\"");
		}
		if (param.getParentuid() != null) {
			params.add("-parentuid");
			params.add("\"" + param.getParentuid() + "\"");
		}
		// -bytes and the comma delimiter are always sent, whatever the parameter object holds, so
		// the parser in getVolumeGroupSnapshots can always split on commas.
		params.add("-bytes");
		params.add("-delim");
		params.add(",");
		// The snapshot ID goes in unquoted as the last, positional argument, after all the dash
		// options.
		if (param.getSnapshotid() != null) {
			params.add(param.getSnapshotid());
		}
		return params.toArray(new String[params.size()]);
	}

	/**
	 * Build IBMSVC2VolumeGroupSnapshot by parsing Output Properties. 
	 * @param clusterId cluster ID.
	 * @param props Array of IBMSVC2OutputProperty.
	 * @return IBMSVC2VolumeGroupSnapshot.
	 */
	private IBMSVC2VolumeGroupSnapshot buildIBMSVC2VolumeGroupSnapshot(String clusterId, IBMSVC2OutputProperty[] props) {
		IBMSVC2VolumeGroupSnapshot snapshot = new IBMSVC2VolumeGroupSnapshot();
		for (IBMSVC2OutputProperty property : props) {
				// As in the other builders, any column not listed here is dropped and an absent
				// one leaves its field unset.
				if (property.getName().equals("id")) {
					snapshot.setIbmSvc2VGSnapshotId(property.getValue());
				}
				else if (property.getName().equals("name")) {
					snapshot.setIbmSvc2Name(property.getValue());
				}
				else if (property.getName().equals("volume_group_id")) {
					snapshot.setVolumeGroupId(property.getValue());
				}
				else if (property.getName().equals("volume_group_name")) {
					snapshot.setVolumeGroupName(property.getValue());
				}
				else if (property.getName().equals("time")) {
					snapshot.setTime(property.getValue());
				}
				else if (property.getName().equals("state")) {
					snapshot.setState(property.getValue());
				}
				else if (property.getName().equals("matches_group")) {
					snapshot.setMatchesGroup(property.getValue());
				}
				else if (property.getName().equals("parent_uid")) {
					snapshot.setParentUid(property.getValue());
				}
				else if (property.getName().equals("expiration_time")) {
					snapshot.setExpirationTime(property.getValue());
				}
				else if (property.getName().equals("protection_provisioned_capacity")) {
					snapshot.setProtectionProvisionedCapacity(property.getValue());
				}
				else if (property.getName().equals("protection_written_capacity")) {
					snapshot.setProtectionWrittenCapacity(property.getValue());
				}
				else if (property.getName().equals("operation_start_time")) {
					snapshot.setOperationStartTime(property.getValue());
				}
				else if (property.getName().equals("operation_completion_estimate")) {
					snapshot.setOperationCompletionEstimate(property.getValue());
				}
				else if (property.getName().equals("owner_id")) {
					snapshot.setOwnerId(property.getValue());
				}
				else if (property.getName().equals("owner_name")) {
					snapshot.setOwnerName(property.getValue());
				}
				else if (property.getName().equals("auto_snapshot")) {
					snapshot.setAutoSnapshot(property.getValue());
				}
				else if (property.getName().equals("safeguarded")) {
					snapshot.setSafeguarded(property.getValue());
				}
		}
		// The key joins a fixed prefix, the cluster, the snapshot ID and the volume group ID, e.g.
		// cluster "C1", id "5", group "7" gives "ibmsvc2.C1.5.7"; a missing id or group appears as
		// the text "null".
		snapshot.setPrimaryKey("ibmsvc2." + clusterId + "." + snapshot.getIbmSvc2VGSnapshotId() + "." + snapshot.getVolumeGroupId());
		return snapshot;
	}


	/**
	 * Retrieves all volume populations by calling "lsvolumepopulation" CLI.
	 * @return Array of IBMSVC2VolumePopulation.
	 */
	public IBMSVC2VolumePopulation[] getVolumePopulations(IBMSVC2Client client) {
		List<IBMSVC2VolumePopulation> popList = new ArrayList<IBMSVC2VolumePopulation>();
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
		// Same listing pattern as the volume group populations: no filter, comma delimiter, one
		// object per row.
		IBMSVC2CliResult result = connection.executeIBMCli("lsvolumepopulation", "-delim", ",");
		IBMSVC2OutputProperty[][] propsArray = IBMSVC2ProviderUtil.parseConciseOutput(result.getStdout(), ",");
		for (IBMSVC2OutputProperty[] props : propsArray) {
			popList.add(buildIBMSVC2VolumePopulation(props));
		}
		return popList.toArray(new IBMSVC2VolumePopulation[popList.size()]);
	}

	/**
	 * Build IBMSVC2VolumePopulation by parsing Output Properties. 
	 * @param props Array of IBMSVC2OutputProperty.
	 * @return IBMSVC2VolumePopulation.
	 */
	private IBMSVC2VolumePopulation buildIBMSVC2VolumePopulation(IBMSVC2OutputProperty[] props) {
		IBMSVC2VolumePopulation pop = new IBMSVC2VolumePopulation();
		for (IBMSVC2OutputProperty property : props) {
			if (property.getName().equals("volume_id")) {
				pop.setVolumeId(property.getValue());
			}
			else if (property.getName().equals("volume_name")) {
				pop.setVolumeName(property.getValue());
			}
			else if (property.getName().equals("volume_group_id")) {
				pop.setVolumeGroupId(property.getValue());
			}
			else if (property.getName().equals("volume_group_name")) {
				pop.setVolumeGroupName(property.getValue());
			}
			else if (property.getName().equals("volume_type")) {
				pop.setVolumeType(property.getValue());
			}
			else if (property.getName().equals("start_time")) {
				pop.setStartTime(property.getValue());
			}
			else if (property.getName().equals("source_volume_id")) {
				pop.setSourceVolumeId(property.getValue());
			}
			else if (property.getName().equals("source_volume_name")) {
				pop.setSourceVolumeName(property.getValue());
			}
			else if (property.getName().equals("source_snapshot")) {
				pop.setSourceSnapshot(property.getValue());
			}
			else if (property.getName().equals("estimated_completion_time")) {
				pop.setElimatedCompletionTime(property.getValue());
			}
			else if (property.getName().equals("rate")) {
				pop.setRate(property.getValue());
			}
		}
		return pop;
	}


	/**
	 * Retrieves all volume snapshots by calling "lsvolumesnapshot" CLI.
	 * @param param Parameter of "lsvolumesnapshot" CLI.
	 * @return Array of IBMSVC2VolumeSnapshot.
	 */
	public IBMSVC2VolumeSnapshot[] getVolumeSnapshots(IBMSVC2Client client, IBMSVC2VolumeSnapshotListParam param, String volumeUid) {
		// A null prefix means no snapshot_name filter, so the only CLI-side filter is the volume
		// one, and only when volumeUid is non-empty.
		List<IBMSVC2VolumeSnapshot> snapshotList = getVolumeSnapshotsByPrefix(client, param, volumeUid, null);
		return snapshotList.toArray(new IBMSVC2VolumeSnapshot[snapshotList.size()]);
	}

	/**
	 * Package-visible helper shared by getVolumeSnapshots, the condense candidate search and
	 * getSnapshotsByPrefixes. The prefix, when given, is passed to the CLI as a wildcard filter
	 * rather than applied in Java.
	 */
	List<IBMSVC2VolumeSnapshot> getVolumeSnapshotsByPrefix(IBMSVC2Client client, IBMSVC2VolumeSnapshotListParam param, String volumeUid,
			String snapPrefix) {
		List<IBMSVC2VolumeSnapshot> snapshotList = new ArrayList<IBMSVC2VolumeSnapshot>();
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
		String[] commandParams = createIBMSVC2VolumeSnapshotListParam(client, param, volumeUid, snapPrefix);
		IBMSVC2CliResult result = connection.executeIBMCli("lsvolumesnapshot", commandParams);
		IBMSVC2OutputProperty[][] propsArray = IBMSVC2ProviderUtil.parseConciseOutput(result.getStdout(), ",");
		for (IBMSVC2OutputProperty[] props : propsArray) {
			// The cluster ID is read for each row and used in the snapshot's primary key.
			snapshotList.add(buildIBMSVC2VolumeSnapshot(client.getSystemInfo().getClusterId(), props));
		}
		return snapshotList;
	}

	/**
	 * Convert IBMSVC2VolumeSnapshotListParam to string array for "lsvolumesnapshot" CLI.
	 * @param param Parameter of "lsvolumesnapshot"
	 * @return strings array of parameter for CLI.
	 */
	private String[] createIBMSVC2VolumeSnapshotListParam(IBMSVC2Client client, IBMSVC2VolumeSnapshotListParam param, String volumeUid,
			String snapPrefix) {
		List<String> params = new ArrayList<String>();
		if (param.getShowhidden() != null && param.getShowhidden()) {
			params.add("-showhidden");
		}
		// The delimiter is always sent so that parseConciseOutput can split rows on commas, even
		// when no other option is set.
		params.add("-delim");
		params.add(",");
		// Filter on the CLI side by volume and snapshot name prefix
		String attribute = "";
		// With volume 12 and prefix "daily" the filter becomes
		// volume_id="12":snapshot_name="daily*"; the colon joins the two conditions, and either
		// one alone is sent without it.
		if (volumeUid != null && !volumeUid.isEmpty()) {
			// The caller may pass either a composite unique ID or a plain volume ID; only the bare
			// volume ID is valid in the CLI filter.
			String volumeId = getVolumeIdFromIdOrUid(client, volumeUid);
			attribute = "volume_id=\"" + volumeId + "\"";
		}
		if (snapPrefix != null && !snapPrefix.isEmpty()) {
			if (!attribute.isEmpty()) {
				attribute += ':';
			}
			attribute += "snapshot_name=\"" + snapPrefix + "*\"";
		}
		if (!attribute.isEmpty()) {
			params.add("-filtervalue");
			params.add(attribute);
		}
		// When present, the snapshot ID is appended last, unquoted and positional, after the
		// -filtervalue pair.
		if (param.getSnapshotid() != null) {
			params.add(param.getSnapshotid());
		}
		return params.toArray(new String[params.size()]);
	}

	/**
	 * Returns the volume ID embedded in a parseable unique ID, or the input unchanged when
	 * parseUniqueId rejects it with IBMSVC2InvalidIdException; any other exception from the parse
	 * propagates.
	 */
	private String getVolumeIdFromIdOrUid(IBMSVC2Client client, String volumeUid) {
		// Verify whether the volume Uid is a VolumeUniqueId or just volume Id
		try {
			VolumeUniqueId vuid = VolumeUniqueId.parseUniqueId(client, volumeUid);
			return vuid.getVolumeId();
		} catch(IBMSVC2InvalidIdException e) {
			// Assume a plain volume id was passed
			return volumeUid;
		}
	}

	/**
	 * Build IBMSVC2VolumeSnapshot by parsing Output Properties. 
	 * @param clusterId Cluster ID.
	 * @param props Array of IBMSVC2OutputProperty.
	 * @return IBMSVC2VolumeSnapshot.
	 */
	private IBMSVC2VolumeSnapshot buildIBMSVC2VolumeSnapshot(String clusterId, IBMSVC2OutputProperty[] props) {
		IBMSVC2VolumeSnapshot snapshot = new IBMSVC2VolumeSnapshot();
		for (IBMSVC2OutputProperty property : props) {
			if (property.getName().equals("snapshot_id")) {
				snapshot.setSnapshotId(property.getValue());
			}
			else if (property.getName().equals("snapshot_name")) {
				// The name is stored twice because matchBySnapPrefix and the condense log lines
				// read getName(), not getSnapshotName(). Without setName, prefix matching would
				// never succeed and condense would delete nothing.
				snapshot.setSnapshotName(property.getValue());
				snapshot.setName(property.getValue());
			}
			else if (property.getName().equals("volume_id")) {
				snapshot.setVolumeId(property.getValue());
			}
			else if (property.getName().equals("volume_name")) {
				snapshot.setVolumeName(property.getValue());
			}
			else if (property.getName().equals("volume_group_id")) {
				snapshot.setVolumeGroupId(property.getValue());
			}
			else if (property.getName().equals("volume_group_name")) {
				snapshot.setVolumeGroupName(property.getValue());
			}
			else if (property.getName().equals("parent_uid")) {
				snapshot.setParentUid(property.getValue());
			}
			else if (property.getName().equals("time")) {
				snapshot.setTime(property.getValue());
			}
			else if (property.getName().equals("expiration_time")) {
				snapshot.setExpirationTime(property.getValue());
			}
			else if (property.getName().equals("state")) {
				snapshot.setState(property.getValue());
			}
			else if (property.getName().equals("safeguarded")) {
				snapshot.setSafeguarded(property.getValue());
			}
		}
		// Built the same way as the volume group key, but with the snapshot ID and the volume ID;
		// missing values appear as "null".
		snapshot.setPrimaryKey("ibmsvc2." + clusterId + "." + snapshot.getSnapshotId() + "." + snapshot.getVolumeId());
		return snapshot;
	}


	/**
	 * Condense volume snapshots.
	 * @param volumeUid volume unique id or volume id
	 * @param req condense request
	 * @param catalogedSnapshots cataloged snapshots, may be null
	 * @return the latest start time of the deleted snapshots, or an empty string
	 */
	public String condense(IBMSVC2Client client, String volumeUid, IBMSVC2CondenseReq req, IBMSVC2VolumeSnapshot[] catalogedSnapshots) {
		// When neither a count nor an age limit is positive there is nothing to trim by, so no CLI
		// listing is done and "" is returned.
		if (req.getNumInstances() <=0 && req.getAgeInDays() <= 0) {
			return "";
		}

		IBMSVC2VolumeSnapshot[] snapshots = getSnapshotCondenseCandidates(client, volumeUid, req, catalogedSnapshots);

		// Starts as "", so the first non-null start time of a removed snapshot always compares
		// greater. Later times are compared as plain strings, in the format the CLI printed them.
		String lastCondenseTime = "";

		for (IBMSVC2VolumeSnapshot snapshot : snapshots) {
			// Each removal has its own try block, so one failed rmsnapshot is logged and the loop
			// goes on to the next candidate.
			try {
				logger.info("Trying to delete snapshot :: " + snapshot.getSnapshotName() + " (id:" + snapshot.getSnapshotId() + ")"
						);
				IBMSVC2SnapshotRemoveParam param = new IBMSVC2SnapshotRemoveParam();
				param.setSnapshotid(snapshot.getSnapshotId());
				removeSnapshot(client, param);
				logger.info("Done deleted snapshot :: " + snapshot.getSnapshotName() + " (id:" + snapshot.getSnapshotId() + ")"
						);

				// The time is taken into account only after removeSnapshot returns, so a failed
				// deletion never moves the returned time.
				String startTime = snapshot.getTime();
				if (startTime != null && startTime.compareTo(lastCondenseTime) > 0) {
					lastCondenseTime = startTime;
				}
			} catch (Exception e) {
				logger.warn("Got error when deleting snapshot {}. {}", snapshot.getName(), e.getLocalizedMessage());
				logger.info(e.getMessage(), e);
			}
		}
		return lastCondenseTime;
	}

	private IBMSVC2VolumeSnapshot[] getSnapshotCondenseCandidates(IBMSVC2Client client, String volumeUid, IBMSVC2CondenseReq req,
			IBMSVC2VolumeSnapshot[] catalogedSnapshots) {
		// Keyed by snapshot ID; a later cataloged entry with the same ID replaces an earlier one.
		Map<String, IBMSVC2VolumeSnapshot> catalogCopyMap = new HashMap<String, IBMSVC2VolumeSnapshot>();
		// Convert snapshots to a map
		if (catalogedSnapshots != null) {
			for (IBMSVC2VolumeSnapshot copy: catalogedSnapshots) {
				catalogCopyMap.put(copy.getSnapshotId(), copy);
			}
		}
		// Condense based on volumeUid, not the entire volume group
		IBMSVC2VolumeSnapshotListParam param = new IBMSVC2VolumeSnapshotListParam();
		// Lists every snapshot of the volume with no name filter, because the request may carry
		// several prefixes and these are matched in Java below.
		List<IBMSVC2VolumeSnapshot> snapshotList = getVolumeSnapshotsByPrefix(client, param, volumeUid, null);
		IBMSVC2VolumeSnapshot[] snapshots = snapshotList.toArray(new IBMSVC2VolumeSnapshot[snapshotList.size()]);
		// Get the matching ibm snapshots
		IBMSVC2VolumeSnapshot[] matchingSnapshots = getMatchingSnapshots(snapshots, req);

		// Now trim the # matching snasphots so that we have only the oldest snapshots
		IBMSVC2VolumeSnapshot[] copiesToDelete = matchingSnapshots;
		if (copiesToDelete.length > 0) {
			// An age limit takes precedence: when ageInDays is positive the count is ignored, and
			// trimming by count happens only when ageInDays is zero or less.
			if(req.getAgeInDays() > 0) {
				copiesToDelete = getOldestSnapshotsByAge(copiesToDelete, req.getAgeInDays(), catalogCopyMap);
			} else {
				copiesToDelete = getOldestSnapshotsByNumber(matchingSnapshots, req.getNumInstances());
			}
		}
		return copiesToDelete;
	}

	private IBMSVC2VolumeSnapshot[] getOldestSnapshotsByAge(IBMSVC2VolumeSnapshot[] snapshots
			, int numDays, Map<String, IBMSVC2VolumeSnapshot> catalogCopyMap) {
		List<IBMSVC2VolumeSnapshot> matchingSnapshots = new ArrayList<IBMSVC2VolumeSnapshot>();
		// The casts make the product long; for 3 days this is 3600*24*3*1000 = 259,200,000 ms.
		long ageMilliSec = (long) 3600 * 24 * (long)numDays * 1000;
		// Snapshots timed at or before this cutoff count as older than numDays.
		long lastTime = System.currentTimeMillis() - ageMilliSec;
		// Sorts the caller's array in place, oldest first. This changes only the order in which
		// candidates are logged and deleted, not which ones are chosen.
		Arrays.sort(snapshots, new SortList());
		for (IBMSVC2VolumeSnapshot snapshot: snapshots) {
			IBMSVC2VolumeSnapshot catalogedCopy = catalogCopyMap.get(snapshot.getSnapshotId());
			// Without a cataloged copy, the snapshot's own time string decides. A null time counts
			// as expired, and a time exactly at the cutoff also counts (<=), unlike the strict <
			// used for cataloged copies.
			if (catalogedCopy == null) {
				String startTime = snapshot.getTime();
				if (startTime == null || IBMSVC2ProviderUtil.getLongTime(startTime) <= lastTime) {
					// Expired
					if (startTime!=null) {
						// lastTime + ageMilliSec rebuilds the clock value read above, so this
						// gives the snapshot's age in whole hours, e.g. 90,000,000 ms old gives
						// 25.
						long hours = (lastTime+ageMilliSec-IBMSVC2ProviderUtil.getLongTime(startTime))/3600000L;
						logger.info("Snapshot name: " + snapshot.getName() + ", sessionid: " + snapshot.getSessionId() + 
										", snapstarttime: " + startTime + 
										"(" + IBMSVC2ProviderUtil.getLongTime(startTime)	+ "), catalogedstarttime:null" + 
										", lasttime: " + lastTime + "(" + hours + " hours)");
					} else {
						logger.info("Snapshot name: " + snapshot.getName() + ", sessionid: " + snapshot.getSessionId() +
								", snapstarttime: null (null), catalogedstarttime: null, lasttime: " + lastTime);
					}
					matchingSnapshots.add(snapshot);
				}
			} else  {	// Have catalog copy
				// For a cataloged copy the time is chosen in this order: the catalog's start time,
				// then the live snapshot's protection time, then its session ID, which is compared
				// directly as a millisecond value.
				String startTime = catalogedCopy.getTime();
				Long snapTime = null;
				if (startTime==null) {
					// Use start time in protection info if available
					ProtectionInfo prtInfo = snapshot.getProtectionInfo();
					if (prtInfo != null && prtInfo.getProtectionTime()!=null) {
						snapTime = prtInfo.getProtectionTime();
					} else {
						// Use session ID  if available
						snapTime=snapshot.getSessionId();
					}
				} else {
					// Use start time in catalog if available
					snapTime = IBMSVC2ProviderUtil.getLongTime(startTime);
				}
				// Kept only for the log text, so a null time prints as "null" instead of throwing.
				String snapTimeStr="null";
				if (snapTime!=null) {
					snapTimeStr = snapTime.toString();
				}
				// A null time here means none of the three sources gave a value, and such a
				// snapshot is treated as expired.
				if (snapTime == null || snapTime < lastTime) {
					// Expired
					long hours = 0;
					// snapTime can be null if the cataloged copy has no start time,
					// the snapshot's protection info has no time and
					// the snapshot's session id is not set.
					if (snapTime!=null) {
						// Hours are computed only when a time exists; otherwise the logs show 0
						// hours.
						hours = (lastTime+ageMilliSec-snapTime)/3600000L;
					}
					// The four log branches below differ only in which of the live and cataloged
					// start times are printed as null; all of them add the snapshot as a
					// candidate.
					String snapStartTime = snapshot.getTime();
					if(startTime!=null) {
						if (snapStartTime!=null) {
							logger.info("Snapshot name: " + snapshot.getName() + ", sessionid: " + snapshot.getSessionId() + 
									", snapstarttime: " + snapStartTime + " (" + snapTimeStr + ")" + 
									", catalogedstarttime: " + startTime + 
									", lasttime: " + lastTime + "(" + hours + " hours)");
						} else {
							logger.info("Snapshot name: " + snapshot.getName() + ", sessionid: " + snapshot.getSessionId() +
									", snapstarttime: null (" + snapTimeStr + ")" + 
									", catalogedstarttime: " + startTime + ", lasttime: " + lastTime + "(" + hours + " hours)");
						}
					} else {
						if (snapStartTime!=null) {
							logger.info("Snapshot name: " + snapshot.getName() + ", sessionid: " + snapshot.getSessionId() + 
									", snapstarttime: " + snapStartTime + " (" + snapTimeStr + ")" + 
									", catalogedstarttime: null" + ", lasttime: " + lastTime + "(" + hours + " hours)");
						} else {
							logger.info("Snapshot name: " + snapshot.getName() + ", sessionid: " + snapshot.getSessionId() +
									", snapstarttime: null (" + snapTimeStr + ")" + 
									", catalogedstarttime: null" + ", lasttime: " + lastTime + "(" + hours + " hours)");
						}
					}
					matchingSnapshots.add(snapshot);
				}
			}
		}
		return matchingSnapshots.toArray(new IBMSVC2VolumeSnapshot[matchingSnapshots.size()]);
	}

	/**
	 * Sorts ascending by the time string, with null times first, e.g. [null, "a", "b"]. Because of
	 * this order, the by-count trim takes undated snapshots first.
	 */
	private static class SortList implements Comparator <IBMSVC2VolumeSnapshot>, Serializable {
		private static final long serialVersionUID = 1L;
		public int compare(IBMSVC2VolumeSnapshot first, IBMSVC2VolumeSnapshot second) {
			// Any entry without time is treated as the oldest
			if (first.getTime()==null && second.getTime()==null) return 0;
			if (first.getTime()==null) return -1;
			if (second.getTime()==null) return 1;
			// Lexicographic, not parsed, comparison, so the order is chronological only as far as
			// the time strings sort that way.
			return first.getTime().compareTo(second.getTime());

		}
	}

	/**
	 * Keeps the newest numSnapshots and returns the rest; for 5 matches and a count of 2, the 3
	 * oldest after sorting are returned, and for 2 or fewer matches nothing is returned.
	 */
	private IBMSVC2VolumeSnapshot[] getOldestSnapshotsByNumber(IBMSVC2VolumeSnapshot[] snapshots, int numSnapshots) {
		if (snapshots.length <= numSnapshots) {
			return new IBMSVC2VolumeSnapshot[0];
		}
		int numSnapshotsToBeDeleted = snapshots.length - numSnapshots;
		// Sorts the passed array in place before copying its first entries.
		Arrays.sort(snapshots, new SortList());
		IBMSVC2VolumeSnapshot[] result = new IBMSVC2VolumeSnapshot[numSnapshotsToBeDeleted];
		System.arraycopy(snapshots, 0, result, 0, numSnapshotsToBeDeleted);
		return result;
	}

	/**
	 * Keeps the listing order and only drops snapshots whose names match none of the request's
	 * prefixes.
	 */
	private IBMSVC2VolumeSnapshot[] getMatchingSnapshots(IBMSVC2VolumeSnapshot[] snapshots, IBMSVC2CondenseReq req) {
		List<IBMSVC2VolumeSnapshot> matchingSnapshots = new ArrayList<IBMSVC2VolumeSnapshot>();
		for (IBMSVC2VolumeSnapshot snapshot: snapshots) {
			if (matchBySnapPrefix(snapshot, req.getSnapshotPrefixes())) {
				matchingSnapshots.add(snapshot);
			}
		}
		return matchingSnapshots.toArray(new IBMSVC2VolumeSnapshot[matchingSnapshots.size()]);
	}

	/**
	 * True as soon as the name starts with any prefix. A null set or a null name gives false, and
	 * an empty prefix matches every named snapshot.
	 */
	private boolean matchBySnapPrefix(IBMSVC2VolumeSnapshot snapshot, Set<String> snapshotPrefixes) {
		if (snapshotPrefixes != null) {
			for (String snapshotPrefix: snapshotPrefixes) {
				if (snapshot.getName() != null && snapshot.getName().startsWith(snapshotPrefix)) {
					return true;
				}
			}
		}
		return false;
	}

	// Multiple name based condense, based on volumeUid, not the entire volume group
	public void condense(IBMSVC2Client client, String volumeUid, Collection<String> snapPrefixes, String condenseTime) {
		String labels = "";
		if (snapPrefixes != null) {
			// The joined labels are used only in the log line below.
			labels = StringUtils.join(snapPrefixes.toArray(), ",");
		}
		logger.info("Condense Requested: labels(" + labels + ") Last start time(" + condenseTime + ")");
		// Overlapping prefixes can list the same snapshot twice; the second removal then fails,
		// and the catch below logs it and moves on.
		List<IBMSVC2VolumeSnapshot> snapshots = getSnapshotsByPrefixes(client, volumeUid, snapPrefixes, false);
		for (IBMSVC2VolumeSnapshot snapshot: snapshots) {
			try {
				String startTime = snapshot.getTime();
				// The string comparison means a snapshot whose time equals condenseTime is
				// deleted; only strictly later ones are kept.
				if (startTime != null && startTime.compareTo(condenseTime) > 0) {
					continue;
				}
				logger.info("Trying to delete snapshot :: " + snapshot.getSnapshotName() + " (id:" + snapshot.getSnapshotId() + ")"
						);
				String startTimeStr = "null";
				if (startTime!=null) startTimeStr = startTime;
				logger.info("Snapshot name: " + snapshot.getName() + ", sessionid: " + snapshot.getSessionId() + ", starttime: " + startTimeStr + ", condensetime: " + condenseTime);
				
				IBMSVC2SnapshotRemoveParam param = new IBMSVC2SnapshotRemoveParam();
				param.setSnapshotid(snapshot.getSnapshotId());
				removeSnapshot(client, param);
				logger.info("Done deleted snapshot :: " + snapshot.getSnapshotName() + " (id:" + snapshot.getSnapshotId() + ")"
						);

			} catch (Exception e) {
				// Failures are logged at info level with the stack trace, and the loop carries on
				// with the remaining snapshots.
				logger.info(e.getMessage(), e);
			}
		}
	}

	// Lists snapshots of volumeUid, not the entire volume group
	List<IBMSVC2VolumeSnapshot>  getSnapshotsByPrefixes(IBMSVC2Client client, String volumeUid, Collection<String> snapPrefixes, boolean getUids) {
		List<IBMSVC2VolumeSnapshot> snapshotList = new ArrayList<IBMSVC2VolumeSnapshot>();
		if (snapPrefixes != null) {
			for (String snapPrefix: snapPrefixes) {
				IBMSVC2VolumeSnapshotListParam param = new IBMSVC2VolumeSnapshotListParam();
				snapshotList.addAll(getVolumeSnapshotsByPrefix(client, param, volumeUid, snapPrefix));
			}
		} else {
			IBMSVC2VolumeSnapshotListParam param = new IBMSVC2VolumeSnapshotListParam();
			snapshotList.addAll(getVolumeSnapshotsByPrefix(client, param, volumeUid, null));
		}
		return snapshotList;
	}
}
