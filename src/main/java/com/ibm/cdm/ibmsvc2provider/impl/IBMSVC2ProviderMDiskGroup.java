/*
 * Runs the storage system's mdisk-group CLI commands (lsmdiskgrp, mkmdiskgrp, rmmdiskgrp,
 * addmdisk, rmmdisk) over the client's IBMSVC2Connection and turns comma-delimited list output
 * into IBMSVC2MDiskGroup objects. Callers name groups by a unique id. The id is parsed into
 * MDiskGroupUniqueId, checked through resourceIdUtil, and only the native group id, quoted by
 * quoteArgument, reaches the command line. Create, delete and add/remove calls first build an
 * argument array in a private helper and then check the command's stdout. Create re-reads the new
 * group so it can return the same primary key that the list methods produce.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2AddMDiskToGroupException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2ExecCommandException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2MDiskGroupCreateException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2MDiskGroupDeleteException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2RemoveMDiskFromGroupException;
import com.ibm.cdm.ibmsvc2provider.impl.resourceid.IBMSVC2ResourceIdUtil;
import com.ibm.cdm.ibmsvc2provider.impl.resourceid.MDiskGroupUniqueId;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDiskGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDiskGroupCreateParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDiskGroupDeleteParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDiskToGroupParam;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class IBMSVC2ProviderMDiskGroup {
	
	/**
	 * Parses and verifies mdisk-group unique ids before they are turned into CLI arguments; Spring
	 * injects it.
	 */
	@Autowired
	IBMSVC2ResourceIdUtil resourceIdUtil;
	
	/**
	 * Used only to translate mdisk unique ids into the id list that the -mdisk option expects.
	 */
	@Autowired
	IBMSVC2ProviderVolume providerVolume;
	
	/**
	 * Lists every group with the concise form of lsmdiskgrp, where each output row becomes one
	 * group built by buildIBMSVC2MDiskGroup.
	 */
	public IBMSVC2MDiskGroup[] getMDiskGroups(IBMSVC2Client client) {
		
		List<IBMSVC2MDiskGroup> groupList = new ArrayList<IBMSVC2MDiskGroup>();
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
		// The "," given to -delim must match the separator passed to parseConciseOutput, or rows
		// would not split into properties.
		IBMSVC2CliResult result = connection.executeIBMCli("lsmdiskgrp", "-bytes", "-delim", ",");
		
		IBMSVC2OutputProperty[][] propsArray = IBMSVC2ProviderUtil.parseConciseOutput(result.getStdout(), ",");
		for (IBMSVC2OutputProperty[] props : propsArray) {
			// The cluster id is fetched for each row because buildIBMSVC2MDiskGroup folds it into
			// the primary key and the parent-group key.
			groupList.add(buildIBMSVC2MDiskGroup(client.getSystemInfo().getClusterId(), props));
		}
		
		return groupList.toArray(new IBMSVC2MDiskGroup[groupList.size()]);
	}
	
	/**
	 * Passing one group id makes lsmdiskgrp print the detailed name/value form, so the output is
	 * parsed with parseDetailedOutput into a single property array.
	 */
	public IBMSVC2MDiskGroup getMDiskGroupWithIbmId(IBMSVC2Client client, String groupId) {
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
		IBMSVC2CliResult result = connection.executeIBMCli("lsmdiskgrp", "-bytes", "-delim", ",", quoteArgument(groupId));

		IBMSVC2OutputProperty[] props = IBMSVC2ProviderUtil.parseDetailedOutput(result.getStdout(), ",");
		
		return buildIBMSVC2MDiskGroup(client.getSystemInfo().getClusterId(), props);
	}
	
	/**
	 * The unique id is parsed first to get the native group id, then the group is fetched, and the
	 * id is verified before the group is returned.
	 */
	public IBMSVC2MDiskGroup getMDiskGroup(IBMSVC2Client client, String uniqueId) {
		MDiskGroupUniqueId mdgUid = MDiskGroupUniqueId.parseUniqueId(client, uniqueId);
		IBMSVC2MDiskGroup mdiskGroup = getMDiskGroupWithIbmId(client, mdgUid.getMdiskGroupId());
		resourceIdUtil.verifyMDiskGroupUniqueId(client, uniqueId, mdgUid);
		return mdiskGroup;
	}
	
	/**
	 * Maps each property name to a setter and ignores names it does not list. Numeric and boolean
	 * text goes through IBMSVC2ProviderUtil converters, while the repeating tier_* properties are
	 * gathered into Tier objects.
	 */
	private IBMSVC2MDiskGroup buildIBMSVC2MDiskGroup(String clusterId, IBMSVC2OutputProperty[] props) {
		IBMSVC2MDiskGroup group = new IBMSVC2MDiskGroup();
		
		List<IBMSVC2MDiskGroup.Tier> tiers = new ArrayList<IBMSVC2MDiskGroup.Tier>();
		IBMSVC2MDiskGroup.Tier tier = new IBMSVC2MDiskGroup.Tier();

		for (IBMSVC2OutputProperty property : props) {
       		if (property.getName().equals("id")) {
       			group.setIbmSvc2MDiskGroupId(property.getValue());
       			// The primary key joins a fixed prefix, the cluster id and the native id, so
       			// cluster "abc" with id "3" gives "ibmsvc2.abc.3".
       			group.setPrimaryKey("ibmsvc2." + clusterId + "." + property.getValue());
       		} else if (property.getName().equals("name")) {
       			group.setName(property.getValue());
       		} else if (property.getName().equals("status")) {
       			group.setStatus(property.getValue());
       		} else if (property.getName().equals("mdisk_count")) {
       			group.setMdiskCount(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
       		} else if (property.getName().equals("vdisk_count")) {
       			group.setVdiskCount(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
       		} else if (property.getName().equals("capacity")) {
       			group.setCapacity(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
       		} else if (property.getName().equals("extent_size")) {
       			group.setExtentSize(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
       		} else if (property.getName().equals("free_capacity")) {
       			group.setFreeCapacity(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
       		} else if (property.getName().equals("virtual_capacity")){ 
       			group.setVirtualCapacity(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
       		} else if (property.getName().equals("used_capacity")) {
       			group.setUsedCapacity(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
       		} else if (property.getName().equals("real_capacity")) {
       			group.setRealCapacity(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
       		} else if (property.getName().equals("overallocation")) {
       			group.setOverallocation(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
       		} else if (property.getName().equals("warning")) {
       			group.setWarning(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
       		} else if (property.getName().equals("easy_tier")) {
       			group.setEasyTier(property.getValue());
       		} else if (property.getName().equals("easy_tier_status")) {
       			group.setEasyTierStatus(property.getValue());
       		} else if (property.getName().equals("tier")) {
       			// Each "tier" property starts a new Tier, and the previous one is stored only once
       			// it has a type. For example, tier=ssd, tier_capacity=10, tier=nearline,
       			// tier_capacity=20 yields two tiers with capacities 10 and 20. Any tier_* values
       			// seen before the first "tier" go into the first Tier.
       			if(tier.getType() != null) {
       				tiers.add(tier);
       				tier = new IBMSVC2MDiskGroup.Tier();
       			}
           		tier.setType(property.getValue());
       		} else if (property.getName().equals("tier_mdisk_count")) {
       			tier.setMdiskCount(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
       		} else if (property.getName().equals("tier_capacity")) {
       			tier.setCapacity(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
       		} else if (property.getName().equals("tier_free_capacity")) {
       			tier.setFreeCapacity(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
       		} else if (property.getName().equals("compression_active")) {
       			group.setCompressionActive(IBMSVC2ProviderUtil.getBooleanOption(property.getValue()));
       		} else if (property.getName().equals("compression_virtual_capacity")) {
       			group.setCompressionVirtualCapacity(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
       		} else if (property.getName().equals("compression_compressed_capacity")) {
       			group.setCompressionCompressedCapacity(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
       		} else if (property.getName().equals("compression_uncompressed_capacity")) {
       			group.setCompressionUncompressedCapacity(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
       		} else if (property.getName().equals("site_id")) {
       			group.setIbmSiteId(property.getValue());
       		} else if (property.getName().equals("site_name")) {
       			group.setIbmSiteName(property.getValue());
       		} else if (property.getName().equals("parent_mdisk_grp_id")) {
       			// An empty parent id means the group has no parent. The setter is skipped, and a
       			// present parent id is turned into a key in the same format as the primary key.
       			if(property.getValue() != null && !property.getValue().isEmpty()) {
       				group.setParentMdiskGrpId("ibmsvc2." + clusterId + "." + property.getValue());
       			}
       		} else if (property.getName().equals("parent_mdisk_grp_name")) {
       			group.setParentMdiskGrpName(property.getValue());
       		} else if (property.getName().equals("child_mdisk_grp_count")) {
       			group.setChildMdiskGrpCount(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
       		} else if (property.getName().equals("child_mdisk_grp_capacity")) {
       			group.setChildMdiskGrpCapacity(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
       		} else if (property.getName().equals("type")) {
       			group.setType(property.getValue());
       		} else if (property.getName().equals("encrypt")) {
       			group.setEncrypt(IBMSVC2ProviderUtil.getBooleanOption(property.getValue()));
       		} else if (property.getName().equals("data_reduction")) {
       			group.setDataReduction(IBMSVC2ProviderUtil.getBooleanOption(property.getValue()));
       		} else if (property.getName().equals("owner_type")) {
       			group.setOwnerType(property.getValue());
       		} else if (property.getName().equals("owner_id")) {
       			group.setOwnerId(property.getValue());
       		} else if (property.getName().equals("owner_name")) {
       			group.setOwnerName(property.getValue());
       		}
		}
		
		// The last open Tier is added here because the loop only stores a tier when the next one
		// begins. If no "tier" property appeared, setTiers is never called.
		if(tier.getType() != null) {
			tiers.add(tier);
			group.setTiers(tiers.toArray(new IBMSVC2MDiskGroup.Tier[tiers.size()]));
		}
		
		return group;
	}
	
	/**
	 * Creates a group with mkmdiskgrp and returns its primary key, not the native id.
	 */
	public String createMDiskGroup(IBMSVC2Client client,
			IBMSVC2MDiskGroupCreateParam param) {

		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
		String[] commandParams = createIBMSVC2MDiskGroupCreateParam(client, param);
		
		IBMSVC2CliResult result = null;
		try {
			result = connection.executeIBMCli("mkmdiskgrp", commandParams);
		} catch(IBMSVC2ExecCommandException icee) {
			// Only warning CMMVC6372W with captured stdout is treated as success. Any other error
			// code, or this warning without stdout, is rethrown unchanged.
			if(icee.getErrorCode() != null && icee.getErrorCode().equals("CMMVC6372W")){
				if(icee.getStdout() != null) {
					result = new IBMSVC2CliResult(icee.getStdout(), icee.getStderr());
				} else {
					throw icee;
				}
				// When this warning occurred, command gets executed anyway.
				// So output needs to be parsed. Go on to next code.
			} else {
				// Other exception should be thrown
				throw icee;
			}
		}
		
		// Only the first stdout line is inspected, and it must contain "successfully created"
		// before an id is taken from it.
		String output = result.getStdout()[0]; 
		if(!output.contains("successfully created")) {
			throw new IBMSVC2MDiskGroupCreateException("The output of mkmdiskgrp is failed to parse, which says:" + output);
		}
		
		// The id is the text between the first '[' and the first ']', so "... id [5], successfully
		// created" yields "5". parseInt is used only to reject a non-numeric id, and its result is
		// discarded.
		String id = output.substring(output.indexOf('[') + 1, output.indexOf(']'));
		try {
			Integer.parseInt(id);
		} catch (NumberFormatException nfe) {
			throw new IBMSVC2MDiskGroupCreateException("The output of mkmdiskgrp is failed to parse, which says:" + output);
		}
		
		// Reading the new group back builds the primary key from the cluster id, keeping it
		// identical to keys returned by getMDiskGroups.
		IBMSVC2MDiskGroup mdiskGroup = getMDiskGroupWithIbmId(client, id);
		return mdiskGroup.getPrimaryKey();
	}
	
	/**
	 * Deletes a group with rmmdiskgrp. Any stdout line is treated as failure, and the first line
	 * is put in the exception message.
	 */
	public void deleteMDiskGroup(IBMSVC2Client client,
			IBMSVC2MDiskGroupDeleteParam param) {

		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
		String[] commandParams = createIBMSVC2MDiskGroupDeleteParam(client, param);
		IBMSVC2CliResult result = connection.executeIBMCli("rmmdiskgrp", commandParams);
		
		if(result.getStdout().length > 0) {
			throw new IBMSVC2MDiskGroupDeleteException("Output of rmmdiskgrp should empty if succeed, but it says: "  + result.getStdout()[0]);
		}
		
	}
	
	/**
	 * Removes mdisks from a group with rmmdisk. It shares its argument builder with
	 * addMDiskToGroup, and any stdout line counts as failure.
	 */
	public void removeMDiskFromGroup(IBMSVC2Client client,
			IBMSVC2MDiskToGroupParam param) {

		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
		String[] commandParams = createIBMSVC2MDiskToGroupParam(client, param);
		IBMSVC2CliResult result = connection.executeIBMCli("rmmdisk", commandParams);
		
		if(result.getStdout().length > 0) {
			throw new IBMSVC2RemoveMDiskFromGroupException("Output of rmmdisk should empty if succeed, but it says: "  + result.getStdout()[0]);
		}
	}
	
	/**
	 * Adds mdisks to a group with addmdisk. Success is signalled by empty stdout, the same as for
	 * rmmdisk.
	 */
	public void addMDiskToGroup(IBMSVC2Client client,
			IBMSVC2MDiskToGroupParam param) {

		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
		String[] commandParams = createIBMSVC2MDiskToGroupParam(client, param);
		IBMSVC2CliResult result = connection.executeIBMCli("addmdisk", commandParams);
		
		if(result.getStdout().length > 0) {
			throw new IBMSVC2AddMDiskToGroupException("Output of addmdisk should empty if succeed, but it says: "  + result.getStdout()[0]);
		}
	}
	
	/**
	 * Wraps the text in double quotes and puts a backslash before each '"', '\', '$' and '`', so
	 * a$b becomes "a\$b". A null value becomes the quoted text "null" through String.valueOf.
	 */
	private static String quoteArgument(Object value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder("\"");
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '"' || c == '\\' || c == '$' || c == '`') {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.append('"').toString();
	}
	
	/**
	 * Builds the options for addmdisk and rmmdisk with flags first and the group id last as the
	 * positional argument. Each part is added only when its field is non-null.
	 */
	private String[] createIBMSVC2MDiskToGroupParam(IBMSVC2Client client,
			IBMSVC2MDiskToGroupParam param) {
		List<String> params = new ArrayList<String>();

		if (param.getMdisk() != null) {
			params.add("-mdisk");
			// The mdisk unique ids are converted into one id string and quoted as a single
			// argument after -mdisk.
			String mdiskIds = providerVolume.getMdiskIdsFromUids(client, param.getMdisk());
			params.add(quoteArgument(mdiskIds));
		}
		
		if (param.getTier() != null) {
			params.add("-tier");
			params.add(quoteArgument(param.getTier()));
		}
		
		// -force is added only for Boolean.TRUE, so null and false both leave it out.
		if (param.getForce() != null && param.getForce()) {
			params.add("-force");
		}
		
		if(param.getMdiskGroup() != null) {
			// The group unique id is verified before its native id is appended, so an id that
			// fails verification stops the command from being built.
			MDiskGroupUniqueId mdgUid = MDiskGroupUniqueId.parseUniqueId(client, param.getMdiskGroup());
			resourceIdUtil.verifyMDiskGroupUniqueId(client, param.getMdiskGroup(), mdgUid);
			params.add(quoteArgument(mdgUid.getMdiskGroupId()));
		}

		return params.toArray(new String[params.size()]);
	}
	
	/**
	 * Builds the rmmdiskgrp arguments: an optional -force followed by the verified, quoted group
	 * id.
	 */
	private String[] createIBMSVC2MDiskGroupDeleteParam(IBMSVC2Client client,
			IBMSVC2MDiskGroupDeleteParam param) {
		List<String> params = new ArrayList<String>();

		if (param.getForce() != null && param.getForce()) {
			params.add("-force");
		}
		
		if(param.getMdiskGroup() != null) {
			MDiskGroupUniqueId mdgUid = MDiskGroupUniqueId.parseUniqueId(client, param.getMdiskGroup());
			resourceIdUtil.verifyMDiskGroupUniqueId(client, param.getMdiskGroup(), mdgUid);
			params.add(quoteArgument(mdgUid.getMdiskGroupId()));
		}

		return params.toArray(new String[params.size()]);
	}
	
	/**
	 * Builds the mkmdiskgrp options, each added only when its field is non-null.
	 */
	private String[] createIBMSVC2MDiskGroupCreateParam(IBMSVC2Client client,
			IBMSVC2MDiskGroupCreateParam param) {
		List<String> params = new ArrayList<String>();
		
		if(param.getName() != null) {
			params.add("-name");
			params.add(quoteArgument(param.getName()));
		}
		
		if (param.getMdisk() != null) {
			params.add("-mdisk");
			String mdiskIds = providerVolume.getMdiskIdsFromUids(client, param.getMdisk());
			params.add(quoteArgument(mdiskIds));
		}
		
		if (param.getTier() != null) {
			params.add("-tier");
			params.add(quoteArgument(param.getTier()));
		}
		
		if (param.getExtSize() != null) {
			params.add("-ext");
			// Extent size and group size are appended unquoted, as their string form.
			params.add(param.getExtSize()+"");
		}
		
		if (param.getMdiskGrpSize() != null) {
			params.add("-size");
			params.add(param.getMdiskGrpSize()+"");
		}
		
		// The parent group is given by unique id, verified, and passed as its native id, which is
		// the same path used for the target group in the other builders.
		if (param.getParentMdiskGrp() != null) {
			params.add("-parentmdiskgrp");
			MDiskGroupUniqueId parentMdgUid = MDiskGroupUniqueId.parseUniqueId(client, param.getParentMdiskGrp());
			resourceIdUtil.verifyMDiskGroupUniqueId(client, param.getParentMdiskGrp(), parentMdgUid);
			params.add(quoteArgument(parentMdgUid.getMdiskGroupId()));
		}
		
		if (param.getWarningDiskSizeOrPercengage() != null) {
			params.add("-warning");
			params.add(quoteArgument(param.getWarningDiskSizeOrPercengage()));
			// -unit is emitted only together with -warning, so a unit without a warning value is
			// dropped.
			if(param.getUnit() != null) {
				params.add("-unit");
				params.add(quoteArgument(param.getUnit()));
			}
		}
		
		return params.toArray(new String[params.size()]);
	}
	
	
}
