/*
 * Holds the literal command names and flags of the storage system's command-line interface as
 * string constants, shaped for the command and parameter arguments of IBMSVC2Connection; the
 * private constructor stops instantiation. Names follow the CLI's prefixes, where ls lists, mk
 * creates, ch changes and rm removes, so each group below pairs these for one object type.
 * Changing a value changes the text sent, not just a label.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

@SuppressWarnings("javadoc")
public class IBMSVC2Commands {

	private IBMSVC2Commands() {
	}

	/**
	 * DELIM is a flag whose argument is TOKEN, giving comma-separated list output that can be
	 * split on commas.
	 */
	public static final String DELIM = "-delim";
	public static final String TOKEN = ",";
	/**
	 * -bytes makes list commands report capacities in bytes rather than rounded units.
	 */
	public static final String DISPLAY_BYTES = "-bytes";
	/**
	 * -filtervalue takes an attribute=value argument that narrows a list to matching rows.
	 */
	public static final String FILTERVALUE = "-filtervalue";
	
	public static final String LIST_SYSTEM = "lssystem";
	
	public static final String QUERY_CLOCK = "svqueryclock";

	public static final String LIST_PORT_IP = "lsportip";

	public static final String LIST_PORT_FC = "lsportfc";

	public static final String LIST_NODE_CANISTER = "lsnodecanister";

	public static final String LIST_NODE = "lsnode";
	
	public static final String LIST_IO_GROUP = "lsiogrp";

	/**
	 * rmvdisk and rmvolume are separate commands; the latter is the one named here for HyperSwap
	 * volumes.
	 */
	public static final String LIST_VOLUME = "lsvdisk";
	public static final String CREATE_VOLUME = "mkvdisk";
	public static final String DELETE_VOLUME = "rmvdisk";
	public static final String DELETE_HYPERSWAP_VOLUME = "rmvolume";
	public static final String LIST_HOST_VOLUME_MAP = "lshostvdiskmap";
	public static final String LIST_VOLUME_HOST_MAP = "lsvdiskhostmap";
	public static final String CREATE_VOLUME_HOST_MAP = "mkvdiskhostmap";
	public static final String DELETE_VOLUME_HOST_MAP = "rmvdiskhostmap";
	/**
	 * A flag, not a command, kept among the volume commands.
	 */
	public static final String MDISK_PARAM = "-mdisk";

	public static final String LIST_DEPENDENT_VOLUME = "lsdependentvdisks";

	public static final String EXPAND_VOLUME = "expandvdisksize";
	public static final String SHRINK_VOLUME = "shrinkvdisksize";

	/**
	 * Two distinct copy commands, addvdiskcopy and addvolumecopy, are both kept.
	 */
	public static final String ADD_VDISK_COPY = "addvdiskcopy";
	public static final String ADD_VOLUME_COPY = "addvolumecopy";

	/**
	 * FlashCopy mappings: list, create, delete and progress query.
	 */
	public static final String LIST_FLASH_COPY = "lsfcmap";
	public static final String CREATE_FLASH_COPY = "mkfcmap";
	public static final String DELETE_FLASH_COPY = "rmfcmap";
	public static final String GET_FLASH_COPY_PROGRESS = "lsfcmapprogress";
	/**
	 * -nohdr suppresses the header row so output holds only data lines.
	 */
	public static final String NOHDR = "-nohdr";

	public static final String CHANGE_FLASH_COPY = "chfcmap";

	public static final String START_FLASH_COPY = "startfcmap";
	public static final String STOP_FLASH_COPY = "stopfcmap";
	/**
	 * Lists the mappings that depend on a given mapping.
	 */
	public static final String LIST_DEPENDENT_FLASH_COPY = "lsfcmapdependentmaps";
	// FC consistency
	public static final String LIST_FC_CONSIST_GROUP = "lsfcconsistgrp";
	public static final String CREATE_FC_CONSIST_GROUP = "mkfcconsistgrp";
	public static final String CHANGE_FC_CONSIST_GROUP = "chfcconsistgrp";
	/**
	 * The prepare step has its own command, separate from start.
	 */
	public static final String PREPARE_FC_CONSIST_GROUP = "prestartfcconsistgrp";
	public static final String START_FC_CONSIST_GROUP = "startfcconsistgrp";
	public static final String STOP_FC_CONSIST_GROUP = "stopfcconsistgrp";
	public static final String DELETE_FC_CONSIST_GROUP = "rmfcconsistgrp";
	// Mirror
	public static final String LIST_MIRROR = "lsrcrelationship";
	public static final String CREATE_MIRROR = "mkrcrelationship";
	public static final String DELETE_MIRROR = "rmrcrelationship";

	public static final String START_MIRROR = "startrcrelationship";
	public static final String STOP_MIRROR = "stoprcrelationship";

	public static final String CHANGE_MIRROR = "chrcrelationship";
	// Mirror Partnership
	public static final String LIST_PARTNERSHIP = "lspartnership";
	/**
	 * Only creation of IP partnerships is defined; list, delete and change are not tied to a
	 * partnership type.
	 */
	public static final String CREATE_IP_PARTNERSHIP = "mkippartnership";
	public static final String DELETE_PARTNERSHIP = "rmpartnership";

	public static final String CHANGE_PARTNERSHIP = "chpartnership";
	// Mirror consistency
	public static final String LIST_RC_CONSIST_GROUP = "lsrcconsistgrp";
	public static final String CREATE_RC_CONSIST_GROUP = "mkrcconsistgrp";
	public static final String CHANGE_RC_CONSIST_GROUP = "chrcconsistgrp";
	/**
	 * Unlike the FlashCopy consistency group set, the mirror consistency group set adds a switch
	 * command.
	 */
	public static final String SWITCH_RC_CONSIST_GROUP = "switchrcconsistgrp";

	public static final String START_RC_CONSIST_GROUP = "startrcconsistgrp";
	public static final String STOP_RC_CONSIST_GROUP = "stoprcconsistgrp";
	public static final String DELETE_RC_CONSIST_GROUP = "rmrcconsistgrp";

	// Hosts
	public static final String LIST_HOST = "lshost";
	public static final String CREATE_HOST = "mkhost";
	public static final String DELETE_HOST = "rmhost";
	public static final String LIST_HOST_IO_GROUP = "lshostiogrp";
	public static final String ADD_HOST_IO_GROUP = "addhostiogrp";

	// Pool & Disk
	public static final String LIST_MDISK = "lsmdisk";
	public static final String INCLUDE_MDISK = "includemdisk";
	public static final String LIST_MDISKGROUP = "lsmdiskgrp";
	public static final String CREATE_MDISKGROUP = "mkmdiskgrp";
	public static final String DELETE_MDISKGROUP = "rmmdiskgrp";
	public static final String REMOVE_MDISK_FROM_GROUP = "rmmdisk";
	public static final String ADD_MDISK_TO_GROUP = "addmdisk";
	// host cluster
	public static final String LIST_HOST_CLUSTER = "lshostcluster";
	public static final String ADD_HOST_CLUSTER_MEMBER = "addhostclustermember";
	public static final String CREATE_HOST_CLUSTER = "mkhostcluster";
	public static final String REMOVE_HOST_CLUSTER = "rmhostcluster";
	public static final String REMOVE_HOST_CLUSTER_MEMBER = "rmhostclustermember";
	public static final String MAKE_VOLUME_HOSTCLUSTER_MAPPING = "mkvolumehostclustermap";
	public static final String REMOVE_VOLUME_HOSTCLUSTER_MAPPING = "rmvolumehostclustermap";
	public static final String LIST_HOSTCLUSTER_MEMBER = "lshostclustermember";
	public static final String LIST_HOSTCLUSTER_VOLUME_MAP = "lshostclustervolumemap";
	// volume group
	public static final String LIST_VOLUMEGROUP = "lsvolumegroup";
	/**
	 * Snapshot and safeguarded policy commands sit with the volume group commands.
	 */
	public static final String LIST_SAFEGUARDED_POLICY = "lssafeguardedpolicy";
	public static final String ADD_SNAPSHOT = "addsnapshot";
	public static final String CHANGE_SNAPSHOT = "chsnapshot";
	public static final String REMOVE_SNAPSHOT = "rmsnapshot";
	
	
	/**
	 * Population and snapshot listings come in volume-group and single-volume forms.
	 */
	public static final String LIST_SYSTEM_LIMITS = "lssystemlimits";
	public static final String LIST_VOLUMEGROUP_POPULATION = "lsvolumegrouppopulation";
	public static final String LIST_VOLUMEGROUP_SNAPSHOT = "lsvolumegroupsnapshot";
	public static final String LIST_VOLUME_POPULATION = "lsvolumepopulation";
	public static final String LIST_VOLUME_SNAPSHOT = "lsvolumesnapshot";
	
	public static final String CREATE_VOLUMEGROUP = "mkvolumegroup";
	public static final String CHANGE_VOLUMEGROUP = "chvolumegroup";
	public static final String REMOVE_VOLUMEGROUP = "rmvolumegroup ";
	
	

}
