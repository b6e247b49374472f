/*
 * Reads managed disks from a storage cluster through its CLI connection, turns the comma-delimited
 * output into IBMSVC2MDisk objects, and can include a disk back into use by its resource id.
 * Listing and single lookup both run lsmdisk with byte units and a comma delimiter. Each parsed
 * row of name/value properties goes through one shared builder, which prefixes disk and group ids
 * with the cluster id. Callers pass resource ids in unique-id form; these are parsed, then checked
 * by the injected resourceIdUtil before the id is used in a command or returned.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2MDiskIncludeException;
import com.ibm.cdm.ibmsvc2provider.impl.resourceid.IBMSVC2ResourceIdUtil;
import com.ibm.cdm.ibmsvc2provider.impl.resourceid.MDiskGroupUniqueId;
import com.ibm.cdm.ibmsvc2provider.impl.resourceid.MDiskUniqueId;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDisk;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class IBMSVC2ProviderMDisk {
	
	/**
	 * Filled in by Spring injection. Every method that takes a unique id calls it, so this class
	 * must come from the container, not from a plain constructor.
	 */
	@Autowired
	IBMSVC2ResourceIdUtil resourceIdUtil;
	
	public IBMSVC2MDisk[] getMDisks(IBMSVC2Client svc2Client, String mdiskGroupUniqueId) {
		// Delegates with a null log level and keeps the same filtering rules.
		return getMDisks(svc2Client, mdiskGroupUniqueId, null);
	}

	public IBMSVC2MDisk[] getMDisks(IBMSVC2Client svc2Client, String mdiskGroupUniqueId, IBMSVC2Provider.LogLevel level) {
		List<IBMSVC2MDisk> diskList = new ArrayList<IBMSVC2MDisk>();
		IBMSVC2Connection conn = (IBMSVC2Connection)svc2Client.getConnection();
		List<String> params = new ArrayList<String>();
		// Byte units let the capacity value be parsed as a plain long. The comma delimiter must
		// match the "," separator given to parseConciseOutput below.
		params.add("-bytes");
		params.add("-delim");
		params.add(",");
		// parse mdiskgroup id out of uniqueId if exist, otherwise get all mdisk
		if(mdiskGroupUniqueId != null && !mdiskGroupUniqueId.isEmpty()){
	    	// The filter is added only for a non-empty id. A null or empty id lists every mdisk
	    	// the command returns.
	    	MDiskGroupUniqueId mdgUid = MDiskGroupUniqueId.parseUniqueId(svc2Client, mdiskGroupUniqueId);
	    	resourceIdUtil.verifyMDiskGroupUniqueId(svc2Client, mdiskGroupUniqueId, mdgUid);	    	
	    	// The CLI filter wants the bare group id from the parsed unique id, not the unique-id
	    	// string. For example, group id 3 gives the filter mdisk_grp_id="3".
	    	String attribute = "mdisk_grp_id=\""+mdgUid.getMdiskGroupId()+"\"";
			params.add("-filtervalue");
			params.add(attribute);
		}
		IBMSVC2CliResult result = conn.executeIBMCliLog(level, "lsmdisk", params.toArray(new String[params.size()]));
		// Concise output holds one property array per disk row. If there are no rows, the loop
		// never runs and an empty array is returned.
		IBMSVC2OutputProperty[][] propsArray = IBMSVC2ProviderUtil.parseConciseOutput(result.getStdout(), ",", level);
		for(IBMSVC2OutputProperty[] props : propsArray){
			// The cluster id is fetched again for each row. It becomes the prefix of each disk's
			// primary key.
			diskList.add(buildIBMSVC2MDisk(svc2Client.getSystemInfo().getClusterId(), props));
		}
		return diskList.toArray(new IBMSVC2MDisk[diskList.size()]);
	}
	
	public IBMSVC2MDisk getMDiskWithIbmId(IBMSVC2Client svc2Client, String mdiskIbmId) {			
		IBMSVC2Connection conn = (IBMSVC2Connection)svc2Client.getConnection();
		// The bare disk id is quoted as the command's last argument. The detailed output for a
		// single disk is a flat list of name/value pairs.
		IBMSVC2CliResult result = conn.executeIBMCli("lsmdisk", "-bytes", "-delim", ",", "\""+mdiskIbmId+"\"");
		IBMSVC2OutputProperty[] props = IBMSVC2ProviderUtil.parseDetailedOutput(result.getStdout(), ",");
		return buildIBMSVC2MDisk(svc2Client.getSystemInfo().getClusterId(), props);
	}
	
	public IBMSVC2MDisk getMDisk(IBMSVC2Client svc2Client, String resourceId) {
    	MDiskUniqueId mdUid = MDiskUniqueId.parseUniqueId(svc2Client, resourceId);
    	// The CLI lookup runs before the unique id is verified. Any exception from verification
    	// comes after the command has already been sent.
    	IBMSVC2MDisk mdisk = getMDiskWithIbmId(svc2Client, mdUid.getMdiskId());
    	resourceIdUtil.verifyMDiskUniqueId(svc2Client, resourceId, mdUid);
		return mdisk;
	}		
		
	/**
	 * Maps known property names to setters. Unknown names are ignored, and fields with no matching
	 * property keep their defaults. A strip_size with an empty value is skipped; any other
	 * strip_size is multiplied by 1024, so 256 becomes 262144.
	 */
	private IBMSVC2MDisk buildIBMSVC2MDisk(String clusterId, IBMSVC2OutputProperty[] props){
		IBMSVC2MDisk disk = new IBMSVC2MDisk();		
		for(IBMSVC2OutputProperty property : props){
			if(property.getName().equals("id")) {
				disk.setIbmSvc2MDiskId(property.getValue());
				// Primary keys combine the cluster and disk ids. For example, cluster "C1" and id
				// "5" give "ibmsvc2.C1.5".
				disk.setPrimaryKey("ibmsvc2."+clusterId+"."+property.getValue());
			} else if(property.getName().equals("name")) 
				disk.setName(property.getValue());						
			else if(property.getName().equals("status")) 
				disk.setStatus(property.getValue());			
			else if(property.getName().equals("mode")) 
				disk.setMode(property.getValue());			
			else if(property.getName().equals("mdisk_grp_id")){ 
				// An empty or null group id leaves mdiskGrpId unset rather than producing a key
				// with an empty tail. Otherwise the group id gets the same "ibmsvc2.<cluster>."
				// prefix as the primary key.
				if(!(property.getValue() == null || property.getValue().isEmpty())) {
					disk.setMdiskGrpId("ibmsvc2."+clusterId+"."+property.getValue());					
				}			
			} else if(property.getName().equals("mdisk_grp_name")) 
				disk.setMdiskGrpName(property.getValue());					
			else if(property.getName().equals("capacity")) 
				disk.setCapacity(IBMSVC2ProviderUtil.getLongValue(property.getValue()));		
			else if(property.getName().equals("quorum_index")) 
				disk.setQuorumIndex(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));	
			else if(property.getName().equals("block_size")) 
				disk.setBlockSize(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));	
			else if(property.getName().equals("controller_name")) 
				disk.setControllerName(property.getValue());	
			else if(property.getName().equals("ctrl_type")) 
				disk.setCtrlType(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));	
			else if(property.getName().equals("ctrl_WWNN")) 
				disk.setCtrlWWNN(property.getValue());	
			else if(property.getName().equals("controller_id")) 
				disk.setControllerId(property.getValue());	
			else if(property.getName().equals("path_count")) 
				disk.setPathCount(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));	
			else if(property.getName().equals("max_path_count")) 
				disk.setMaxPathCount(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));	
			else if(property.getName().equals("ctrl_LUN_#")) 
				disk.setCtrlLUN(property.getValue());	
			else if(property.getName().equals("UID")) 
				disk.setUID(property.getValue());	
			else if(property.getName().equals("preferred_WWPN")) 
				disk.setPreferredWWPN(property.getValue());	
			else if(property.getName().equals("active_WWPN")) 
				disk.setActiveWWPN(property.getValue());	
			else if(property.getName().equals("fast_write_state")) 
				disk.setFastWriteState(property.getValue());	
			else if(property.getName().equals("raid_status")) 
				disk.setRaidStatus(property.getValue());	
			else if(property.getName().equals("raid_level")) 
				disk.setRaidLevel(property.getValue());	
			else if(property.getName().equals("redundancy")) 
				disk.setRedundancy(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));	
			else if(property.getName().equals("strip_size") && !property.getValue().isEmpty()) 
				disk.setStripSize(IBMSVC2ProviderUtil.getIntegerValue(property.getValue())*1024);	
			else if(property.getName().equals("spare_goal")) 
				disk.setSpareGoal(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));	
			else if(property.getName().equals("spare_protection_min")) 
				disk.setSpareProtectionMin(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));	
			else if(property.getName().equals("balanced")) 
				disk.setBalanced(property.getValue());	
			else if(property.getName().equals("tier")) 
				disk.setTier(property.getValue());	
			else if(property.getName().equals("slow_write_priority")) 
				disk.setSlowWritePriority(property.getValue());	
			else if(property.getName().equals("fabric_type")) 
				disk.setFabricType(property.getValue());	
			else if(property.getName().equals("site_id")) 
				disk.setIbmSiteId(property.getValue());	
			else if(property.getName().equals("site_name")) 
				disk.setIbmSiteName(property.getValue());	
			else if(property.getName().equals("easy_tier_load")) 
				disk.setEasyTierLoad(property.getValue());	
			else if(property.getName().equals("encrypt")) 
				disk.setEncrypt(IBMSVC2ProviderUtil.getBooleanOption(property.getValue()));				
		} 
		return disk;
	}
	
	
	public String includeMDisk(IBMSVC2Client svc2Client, String resourceId){
		IBMSVC2Connection conn = (IBMSVC2Connection)svc2Client.getConnection();	
		MDiskUniqueId mdUid = MDiskUniqueId.parseUniqueId(svc2Client, resourceId);
		// Unlike getMDisk, verification runs here before the includemdisk command is sent.
		resourceIdUtil.verifyMDiskUniqueId(svc2Client, resourceId, mdUid);
		IBMSVC2CliResult result = conn.executeIBMCli("includemdisk", "\"" + mdUid.getMdiskId() + "\"");
		// The command is treated as successful only when it writes nothing. Any output line counts
		// as failure, and the first line is placed in the exception message.
		if(result.getStdout().length > 0)
			throw new IBMSVC2MDiskIncludeException("Output of includemdisk should empty if succeed, but it says: "+ result.getStdout()[0]);
		// Returns the caller's resource id unchanged; no lookup is done after the include.
		return resourceId;
	}
}
