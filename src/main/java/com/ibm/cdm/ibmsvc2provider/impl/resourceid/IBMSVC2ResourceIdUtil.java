/*
 * Verifies parsed resource ids against the live system and checks raw id strings. Most verify
 * methods compare the id's cluster id with the client's system cluster id. The host, port and
 * volume checks also look the object up by its system id when the caller passes none and compare a
 * second field (host name, WWPN, vdisk UID), so an id whose number now resolves to a different
 * object fails. Failures surface as IBMSVC2InvalidIdException. isCompressionActive reports whether
 * a disk group has data reduction on and a flash tier holding disks.
 */
package com.ibm.cdm.ibmsvc2provider.impl.resourceid;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2ExecCommandException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2InvalidIdException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeNotFoundException;
import com.ibm.cdm.ibmsvc2provider.impl.IBMSVC2ProviderCluster;
import com.ibm.cdm.ibmsvc2provider.impl.IBMSVC2ProviderHost;
import com.ibm.cdm.ibmsvc2provider.impl.IBMSVC2ProviderMDisk;
import com.ibm.cdm.ibmsvc2provider.impl.IBMSVC2ProviderMDiskGroup;
import com.ibm.cdm.ibmsvc2provider.impl.IBMSVC2ProviderVolume;
import com.ibm.cdm.ibmsvc2provider.impl.LogUtil;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Host;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDiskGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2PortFc;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class IBMSVC2ResourceIdUtil {
    private static final Logger logger = LoggerFactory.getLogger(IBMSVC2ResourceIdUtil.class);

    /**
     * Required first dot-separated field of every parsed resource id.
     */
    public static final String IBMSVC2_PK_PREFIX = "ibmsvc2";

    /**
     * Tier type strings are split on this separator and count as flash only when exactly two parts
     * result and the second equals TIER_TYPE_FLASH.
     */
    private static final String TIER_TYPE_SEPARATOR = "_";
    private static final String TIER_TYPE_FLASH = "flash";

    private static final String DISK_INFO_NOT_FOUND = "No information about disk found";

    /**
     * Collaborators filled by Spring injection, so the instance methods that use them need a
     * Spring-managed instance; the static checks do not.
     */
    @Autowired
    IBMSVC2ProviderHost providerHost;

    @Autowired
    IBMSVC2ProviderVolume providerVolume;

    @Autowired
    IBMSVC2ProviderMDiskGroup providerMDiskGroup;

    @Autowired
    IBMSVC2ProviderMDisk providerMDisk;

    @Autowired
    IBMSVC2ProviderCluster providerCluster;

    public void verifyClusterId(IBMSVC2Client client, String resourceName, String uid, String clusterId) {
            // A mismatch raises IBMSVC2InvalidIdException naming the resource kind and the full
            // uid.
            if (!client.getSystemInfo().getClusterId().equals(clusterId)) {
                    throw new IBMSVC2InvalidIdException("Invalid " + resourceName +": ClusterId in uid " + uid + " is wrong.");
            }
    }

    public void verifyVolumeUniqueId(IBMSVC2Client client, String uid, VolumeUniqueId vuid, IBMSVC2Volume volume, IBMSVC2Provider.LogLevel level) {

            // Looks the volume up by its system id only when the caller passed none; error code
            // CMMVC5753E is rethrown as IBMSVC2VolumeNotFoundException keeping the message, cause
            // and code, while other command failures pass through unchanged.
            if (volume == null) {
                    try {
                        volume = providerVolume.getVolumeWithIbmId(client, vuid.getVolumeId(), level);
                    } catch (IBMSVC2ExecCommandException e) {
                        if (e.getErrorCode().equalsIgnoreCase("CMMVC5753E")) {
                            IBMSVC2VolumeNotFoundException e1 = new IBMSVC2VolumeNotFoundException(e.getMessage(),e.getCause());
                            e1.setErrorCode(e.getErrorCode());
                            throw e1;
                        } else {
                            throw e;
                        }
                    }
            }

            // Comparing the stored volume UID catches an id whose numeric volume id now resolves
            // to a different volume.
            if (!vuid.getVolumeUid().equals(volume.getVdiskUid())) {
                    throw new IBMSVC2InvalidIdException(
                                    "Invalid VolumeUniqueId: VolumeUid in uid " + uid + " is wrong.");
            }
    }
    /**
     * This and the following five checks compare only the cluster id; the rest of each id is not
     * checked against the system.
     */
    public void verifyMDiskUniqueId(IBMSVC2Client client, String uid, MDiskUniqueId mduid) {
            verifyClusterId(client, "MDiskUniqueId", uid, mduid.getClusterId());
    }

    public void verifyMDiskGroupUniqueId(IBMSVC2Client client, String uid, MDiskGroupUniqueId mdguid) {
            verifyClusterId(client, "MDiskGroupUniqueId", uid, mdguid.getClusterId());
    }

    public void verifyVolumeGroupUniqueId(IBMSVC2Client client, String uid, VolumeGroupUniqueId vguid) {
            verifyClusterId(client, "VolumeGroupUniqueId", uid, vguid.getClusterId());
    }

    public void verifySafeguardedPolicyUniqueId(IBMSVC2Client client, String uid, SafeguardedPolicyUniqueId spuid) {
            verifyClusterId(client, "SafeguardedPolicyUniqueId", uid, spuid.getClusterId());
    }

    public void verifyIoGroupUniqueId(IBMSVC2Client client, String uid, IoGroupUniqueId ioguid) {
            verifyClusterId(client, "IoGroupUniqueId", uid, ioguid.getClusterId());
    }

    public void verifyNodeCanisterUniqueId(IBMSVC2Client client, String uid, NodeCanisterUniqueId nodeuid) {
            verifyClusterId(client, "NodeCanisterUniqueId", uid, nodeuid.getClusterId());
    }

    public void verifyHostUniqueId(IBMSVC2Client client, String uid, HostUniqueId huid, IBMSVC2Host host) {
            verifyClusterId(client, "HostUniqueId", uid, huid.getClusterId());

            // The cluster id is checked before the lookup, so an id from another system fails
            // without a host query; the host name must then match exactly.
            if (host == null) {
                    host = providerHost.getHostWithIbmId(client, huid.getHostId());
            }

            if (!huid.getHostName().equals(host.getName())) {
                    throw new IBMSVC2InvalidIdException("Invalid HostUniqueId: HostName in uid " + uid + " is wrong.");
            }
    }

    public void verifyPortFcUniqueId(IBMSVC2Client client, String uid, PortFcUniqueId puid,
                    IBMSVC2PortFc portFc) {
            verifyClusterId(client, "PortFcUniqueId", uid, puid.getClusterId());

            // Same pattern as for hosts, with the WWPN as the compared field.
            if (portFc == null) {
                    portFc = providerCluster.getPortFcByIbmId(client, puid.getFcPortId());
            }

            if (!puid.getWwpn().equals(portFc.getWwpn())) {
                    throw new IBMSVC2InvalidIdException("Invalid PortFcUniqueId: wwpn in uid " + uid + " is wrong.");
            }
    }

    private String getVolumeId(IBMSVC2Client client, String volumeUid) {
            VolumeUniqueId vuid = VolumeUniqueId.parseUniqueId(client, volumeUid);
            return vuid.getVolumeId();
    }

    public static void checkNumberId(String id) {
            // checkEmptyId must run first because ^[0-9]*$ also matches the empty string; after it
            // "12" passes while "1a" or "-1" fail, and a null id throws NullPointerException from
            // isEmpty.
            checkEmptyId(id);

            if (!id.matches("^[0-9]*$")) {
                    throw new IBMSVC2InvalidIdException("Invalid id: " + id + " is not a valid object id.");
            }
    }

    public static void checkEmptyId(String id) {
            if (id.isEmpty()) {
                    throw new IBMSVC2InvalidIdException("Invalid id: empty string is not a valid object id.");
            }
    }
    
    /**
     * A lookup failure reported as IBMSVC2InvalidIdException yields false after an info log; other
     * exceptions propagate to the caller.
     */
    public boolean isCompressionActive(IBMSVC2Client client, String mDiskGrp) {
    	boolean flashTier = false;
    	try {
            
            IBMSVC2MDiskGroup mDiskGroup = providerMDiskGroup.getMDiskGroup(client, mDiskGrp);
            LogUtil.log(logger, IBMSVC2Provider.LogLevel.INFO, String.format("MDisk found - name: %s, ibmSvcDiskGroupId: %s", mDiskGroup.getName(), mDiskGroup.getIbmSvc2MDiskGroupId()));
            LogUtil.log(logger, IBMSVC2Provider.LogLevel.INFO, String.format("Data reduction: %s", mDiskGroup.getDataReduction()));

            // Verify that tier is flash

            if (mDiskGroup.getTiers() != null && mDiskGroup.getTiers().length > 0) {
                for (IBMSVC2MDiskGroup.Tier t : mDiskGroup.getTiers()) {
                        LogUtil.log(logger, IBMSVC2Provider.LogLevel.INFO, String.format("Tier mdisk_count: %d", t.getMdiskCount()));
                        LogUtil.log(logger, IBMSVC2Provider.LogLevel.INFO, String.format("Tier type: %s", t.getType()));
                        
                        // Limit -1 keeps empty fields: tier0_flash gives [tier0, flash] and counts
                        // if it has disks, while a_b_flash gives three parts and flash_ gives
                        // [flash, ""], so neither counts.
                        String[] fields = t.getType().split(TIER_TYPE_SEPARATOR, -1);

                        if (fields.length == 2 && TIER_TYPE_FLASH.equals(fields[1])
                                        && t.getMdiskCount() > 0) {
                                flashTier = true;
                                break;
                        }
                }
            }

            // True only when data reduction is on and a flash tier with at least one disk was
            // found.
            if (!mDiskGroup.getDataReduction() || !flashTier) {
                    return false;
            }
            return true;
    	} catch (IBMSVC2InvalidIdException ex) {
    		LogUtil.log(logger, IBMSVC2Provider.LogLevel.INFO, String.format(DISK_INFO_NOT_FOUND + ": %s", mDiskGrp));
    		return false;
    	}
    }
}
