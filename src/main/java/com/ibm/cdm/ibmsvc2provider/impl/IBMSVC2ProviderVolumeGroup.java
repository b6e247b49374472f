/*
 * Lists, reads, creates and deletes volume groups by running CLI commands on the client's
 * connection. Reads use lsvolumegroup, either for all groups with the concise parser or for one id
 * with the detailed parser. Both paths feed buildIBMSVC2VolumeGroup together with the cluster id
 * from the client's system info, which must already be loaded. Each caller-supplied argument
 * passes through quote before it reaches the command line. getVolumeGroup adds parsing and
 * verification of the composite unique id through the injected resourceIdUtil.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2SnapshotAddException;
import com.ibm.cdm.ibmsvc2provider.impl.resourceid.IBMSVC2ResourceIdUtil;
import com.ibm.cdm.ibmsvc2provider.impl.resourceid.VolumeGroupUniqueId;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroupCreateParam;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class IBMSVC2ProviderVolumeGroup {

    /**
     * Filled in by Spring, and used only by getVolumeGroup. The field stays null if the class is
     * created outside the container.
     */
    @Autowired
    IBMSVC2ResourceIdUtil resourceIdUtil;

    public IBMSVC2VolumeGroup[] getVolumeGroups(IBMSVC2Client client) {
        List<IBMSVC2VolumeGroup> groupList = new ArrayList<IBMSVC2VolumeGroup>();
        IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
        IBMSVC2CliResult result = connection.executeIBMCli("lsvolumegroup", "-bytes", "-delim", ",");
        IBMSVC2OutputProperty[][] propsArray = IBMSVC2ProviderUtil.parseConciseOutput(result.getStdout(), ",");
        for (IBMSVC2OutputProperty[] props : propsArray) {
            // client.getSystemInfo() is read once per row, so it must not be null when any group
            // exists.
            groupList.add(buildIBMSVC2VolumeGroup(client.getSystemInfo().getClusterId(), props));
        }
        return groupList.toArray(new IBMSVC2VolumeGroup[groupList.size()]);
    }

    public IBMSVC2VolumeGroup getVolumeGroupWithIbmId(IBMSVC2Client client, String groupId) {
        IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
        // The quoted id is the last positional argument. For one object, the output is read as
        // name,value lines.
        IBMSVC2CliResult result = connection.executeIBMCli("lsvolumegroup", "-bytes", "-delim", ",", quote(groupId));
        IBMSVC2OutputProperty[] props = IBMSVC2ProviderUtil.parseDetailedOutput(result.getStdout(), ",");
        return buildIBMSVC2VolumeGroup(client.getSystemInfo().getClusterId(), props);
    }

    /**
     * Looks up the volume group by the IBM id taken from the unique id, then verifies the unique id.
     * 
     * @param client
     * @param uniqueId
     * @return
     */
    public IBMSVC2VolumeGroup getVolumeGroup(IBMSVC2Client client, String uniqueId) {
        // The first step parses the unique id and yields the storage-side id. That id alone drives
        // the CLI query.
        VolumeGroupUniqueId vgUid = VolumeGroupUniqueId.parseUniqueId(client, uniqueId);
        IBMSVC2VolumeGroup volumeGroup = getVolumeGroupWithIbmId(client, vgUid.getVolumeGroupId());
        resourceIdUtil.verifyVolumeGroupUniqueId(client, uniqueId, vgUid);
        return volumeGroup;
    }

    /**
     * Builds a primary key from the cluster id and the group id, so cluster "0001" with id "5"
     * gives "ibmsvc2.0001.5". Count fields go through getIntegerValue and capacity fields through
     * getLongValue. Any other property name is ignored.
     */
    private IBMSVC2VolumeGroup buildIBMSVC2VolumeGroup(String clusterId, IBMSVC2OutputProperty[] props) {
        IBMSVC2VolumeGroup group = new IBMSVC2VolumeGroup();
        for (IBMSVC2OutputProperty property : props) {
            if (property.getName().equals("id")) {
                group.setIbmSvc2VolumeGroupId(property.getValue());
                group.setPrimaryKey("ibmsvc2."+clusterId + "." + property.getValue());
            } else if (property.getName().equals("name")) {
                group.setName(property.getValue());
            } else if (property.getName().equals("volume_count")) {
                group.setVolumeCount(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
            } else if (property.getName().equals("backup_status")) {
                group.setBackupStatus(property.getValue());
            } else if (property.getName().equals("last_backup_time")) {
                group.setLastBackupTime(property.getValue());
            } else if (property.getName().equals("owner_id")) {
                group.setOwnerId(property.getValue());
            } else if (property.getName().equals("owner_name")) {
                group.setOwnerName(property.getValue());
            } else if (property.getName().equals("safeguarded_policy_id")) {
                group.setSafeguardedPolicyId(property.getValue());
            } else if (property.getName().equals("safeguarded_policy_name")) {
                group.setSafeguardedPolicyName(property.getValue());
            } else if (property.getName().equals("safeguarded_policy_start_time")) {
                group.setSafeguardedPolicyStartTime(property.getValue());
            } else if (property.getName().equals("replication_policy_id")) {
                group.setReplicationPolicyId(property.getValue());
            } else if (property.getName().equals("replication_policy_name")) {
                group.setReplicationPolicyName(property.getValue());
            } else if (property.getName().equals("volume_group_type")) {
                group.setVolumeGroupType(property.getValue());
            } else if (property.getName().equals("uid")) {
                group.setUid(property.getValue());
            } else if (property.getName().equals("source_volume_group_id")) {
                group.setSourceVolumeGroupId(property.getValue());
            } else if (property.getName().equals("source_volume_group_name")) {
                group.setSourceVolumeGroupName(property.getValue());
            } else if (property.getName().equals("parent_uid")) {
                group.setParentUid(property.getValue());
            } else if (property.getName().equals("source_snapshot_id")) {
                group.setSourceSnapshotId(property.getValue());
            } else if (property.getName().equals("source_snapshot")) {
                group.setSourceSnapshot(property.getValue());
            } else if (property.getName().equals("snapshot_count")) {
                group.setSnapshotCount(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
            } else if (property.getName().equals("protection_provisioned_capacity")) {
                group.setProtectionProvisionedCapacity(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
            } else if (property.getName().equals("protection_written_capacity")) {
                group.setProtectionCrittenCapacity(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
            } else if (property.getName().equals("snapshot_policy_id")) {
                group.setSnapshotPolicyId(property.getValue());
            } else if (property.getName().equals("snapshot_policy_name")) {
                group.setSnapshotPolicyName(property.getValue());
            } else if (property.getName().equals("safeguarded_snapshot_count")) {
                group.setSafeguardedSnapshotCount(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
            } else if (property.getName().equals("ignore_user_flash_copy_maps")) {
                group.setIgnoreUserFlashCopyMaps(property.getValue());
            }
        }
        return group;
    }

    /**
     * Only the first output line is read. It must contain "successfully created", and the id is
     * taken from between the first '[' and the first ']', so a line such as "... id [7],
     * successfully created" yields "7". A non-numeric id is rejected with
     * IBMSVC2SnapshotAddException.
     */
    public String createVolumeGroup(final IBMSVC2Client client, final IBMSVC2VolumeGroupCreateParam param) {
        final IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
        final String[] commandParams = createIBMSVC2VolumeGroupCreateParam(client, param);
        final IBMSVC2CliResult result = connection.executeIBMCli("mkvolumegroup", commandParams);
        final String output = result.getStdout()[0];
        if (!output.contains("successfully created"))
            throw new IBMSVC2SnapshotAddException("The output of mkvolumegroup is failed to parse, which says:" + output);
        // The new id is printed between square brackets
        String id = output.substring(output.indexOf('[') + 1, output.indexOf(']'));
        try {
            Integer.parseInt(id);
            return id;
        } catch (NumberFormatException nfe) {
            throw new IBMSVC2SnapshotAddException("The output of mkvolumegroup is failed to parse, which says:" + output);
        }
    }

    /**
     * Any exception from the CLI call is turned into a message that names the id and the failure,
     * instead of propagating. On success the message names the id.
     */
    public String deleteVolumeGroup(final IBMSVC2Client client, final String volumeGroupId) {
        // Starts empty, but both branches below overwrite it.
        String output = "";

        IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
        List<String> params = new ArrayList<String>();

        params.add(quote(volumeGroupId));

        String[] commandParams = params.toArray(new String[params.size()]);
        try {
            connection.executeIBMCli("rmvolumegroup ", commandParams);
            output = "Volume group with id (" + volumeGroupId + ") deleted successfully.";
        } catch (Exception e) {
            output = "Volume group with id (" + volumeGroupId + ") not deleted: " + e;
        }

        return output;
    }

    /**
     * Only non-null fields produce a flag, each followed by its quoted value, in this fixed order.
     * With name "vg1" and pool "p0" set, the result is -name "vg1" -pool "p0".
     */
    private String[] createIBMSVC2VolumeGroupCreateParam(final IBMSVC2Client client, final IBMSVC2VolumeGroupCreateParam param) {
        List<String> params = new ArrayList<String>();
        if (param.getName() != null) {
            params.add("-name");
            params.add(quote(param.getName()));
        }
        if (param.getType() != null) {
            params.add("-type");
            params.add(quote(param.getType()));
        }
        if (param.getFromsourcegroup() != null) {
            params.add("-fromsourcegroup");
            params.add(quote(param.getFromsourcegroup()));
        }
        if (param.getFromsourceuid() != null) {
            params.add("-fromsourceuid");
            params.add(quote(param.getFromsourceuid()));
        }
        if (param.getSnapshot() != null) {
            params.add("-snapshot");
            params.add(quote(param.getSnapshot()));
        }
        if (param.getFromsnapshotid() != null) {
            params.add("-fromsnapshotid");
            params.add(quote(param.getFromsnapshotid()));
        }
        if (param.getPool() != null) {
            params.add("-pool");
            params.add(quote(param.getPool()));
        }
        if (param.getIogroup() != null) {
            params.add("-iogroup");
            params.add(quote(param.getIogroup()));
        }

        return params.toArray(new String[params.size()]);
    }

    /**
     * Wraps the value in double quotes and puts a backslash before ", \, $ and `, the characters
     * that keep special meaning inside a double-quoted shell string. For example, a$b becomes
     * "a\$b". A null value throws NullPointerException.
     */
    private static String quote(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 2).append('"');
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\' || c == '$' || c == '`') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.append('"').toString();
    }

}
