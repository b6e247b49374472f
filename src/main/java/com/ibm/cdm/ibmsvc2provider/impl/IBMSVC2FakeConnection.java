/*
 * Stands in for a live CLI connection by mapping a command name and its argument list to fixed
 * sample output, so provider code can run without any storage system. executeIBMCli forwards to
 * executeIBMCliLog with no log level, and executeIBMCliLog walks one if/else chain. List commands
 * pick either a concise header-plus-rows table or a detailed name/value listing based on the
 * argument count. Create, delete and mdisk membership commands match on the name alone. Each reply
 * is a new IBMSVC2CliResult wrapping one of the static arrays below; no state is kept between
 * calls, so call order has no effect, and any command or argument shape the chain does not know
 * yields null.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;

/**
 * Connection stub that answers known CLI commands with canned output instead of contacting a system.
 */
public class IBMSVC2FakeConnection implements IBMSVC2Connection {

    /**
     * The list command names (lsmdisk, lsmdiskgrp, lsrcrelationship, lsvdisk, lsfcmap, lshost) are
     * compared ignoring case, while every create, delete and membership name further down is
     * compared case-sensitively with equals.
     */
    private static final String LIST_MDISK = "lsmdisk";

    /**
     * "lsmdiskgrp" begins with "lsmdisk", but whole-string comparison keeps the two commands
     * apart, so an mdisk branch never answers a group listing.
     */
    private static final String LIST_MDISKGROUP = "lsmdiskgrp";

    /**
     * The mirror listing is matched without -bytes, so -delim sits at args[0] and the delimiter at
     * args[1], one slot earlier than in the mdisk, group and volume listings.
     */
    private static final String LIST_MIRROR = "lsrcrelationship";

    /**
     * The volume listing must be requested with the comma delimiter rather than the colon,
     * matching the comma-separated sample output it returns.
     */
    private static final String LIST_VOLUME = "lsvdisk";
    
    /**
     * The FlashCopy listing uses the same argument shape as the mirror listing: -delim and the
     * colon, plus one extra trailing argument for the detailed view.
     */
    private static final String LIST_FLASH_COPY = "lsfcmap";

    /**
     * This colon is the delimiter expected right after -delim for the mdisk, mdisk group, mirror
     * and FlashCopy listings, and it is the separator used in their canned output.
     */
    private static final String TOKEN = ":";

    /**
     * This comma is the delimiter expected after -delim for the volume and host listings; passing
     * a colon there for those commands matches no branch and falls through to null.
     */
    private static final String COMMA_TOKEN = ",";

    /**
     * This flag must come immediately before the delimiter argument in every list branch; it is at
     * index 1 when -bytes leads and at index 0 otherwise.
     */
    private static final String DELIM = "-delim";

    /**
     * This flag must be args[0] for the mdisk, mdisk group and volume listings; the mirror,
     * FlashCopy and host listings are matched without it, and a call that includes it for them
     * gets null.
     */
    private static final String DISPLAY_BYTES = "-bytes";

    /**
     * The creation, deletion and membership names from here down are matched by name alone, and
     * any arguments passed with them are ignored.
     */
    private static final String CREATE_VOLUME = "mkvdisk";

    /**
     * FlashCopy mapping creation returns the same creation message whatever arguments accompany
     * the command.
     */
    private static final String CREATE_FLASH_COPY = "mkfcmap";

    private static final String CREATE_MIRROR = "mkrcrelationship";

    /**
     * The three delete commands return empty arrays, so the caller gets a result built from a
     * zero-length array rather than from null.
     */
    private static final String DELETE_VOLUME = "rmvdisk";

    private static final String DELETE_FLASH_COPY = "rmfcmap";

    private static final String DELETE_MIRROR = "rmrcrelationship";

    /**
     * The host listing is matched with -delim and the comma and no -bytes flag; two arguments
     * select the concise table and three select the detailed listing.
     */
    private static final String LIST_HOST = "lshost";

    private static final String CREATE_HOST = "mkhost";

    private static final String DELETE_HOST = "rmhost";

    /**
     * includemdisk and the mdisk group create, delete, add and remove names share name-only
     * matching; rmmdisk and rmmdiskgrp stay distinct because equals compares the whole string.
     */
    private static final String INCLUDE_MDISK = "includemdisk";

    private static final String CREATE_MDISKGROUP = "mkmdiskgrp";

    private static final String DELETE_MDISKGROUP = "rmmdiskgrp";

    private static final String REMOVE_MDISK_FROM_GROUP = "rmmdisk";

    private static final String ADD_MDISK_TO_GROUP = "addmdisk";

    /**
     * Detailed mdisk reply, one name:value pair per line, in the colon form requested by the
     * four-argument lsmdisk call. Empty values such as quorum_index and raid_status end right
     * after the colon. The same array is returned whatever object id is passed as the fourth
     * argument.
     */
    private static final String[] MDISK_DETAILED_EXAMPLE = { "id:1",
                                                             "name:mdisk1",
                                                             "status:online",
                                                             "mode:array",
                                                             "mdisk_grp_id:0",
                                                             "mdisk_grp_name:mdgp0",
                                                             "capacity:136123456789",
                                                             "quorum_index:",
                                                             "block_size:512",
                                                             "controller_name:controller1",
                                                             "ctrl_type:4",
                                                             "ctrl_WWNN:200400A0B80F0702",
                                                             "controller_id:1",
                                                             "path_count:2",
                                                             "max_path_count:2",
                                                             "ctrl_LUN_#:0000000000000002",
                                                             "UID:600a0b80000f07020000005c45ff8a7c00000000000000000000000000000000",
                                                             "preferred_WWPN:200400A0B80F0703",
                                                             "active_WWPN:200400A0B80F0703",
                                                             "fast_write_state:empty",
                                                             "raid_status:",
                                                             "raid_level:",
                                                             "redundancy:",
                                                             "strip_size:",
                                                             "spare_goal:",
                                                             "spare_protection_min:",
                                                             "balanced:",
                                                             "tier:ssd",
                                                             "slow_write_priority:latency",
                                                             "fabric_type:fc",
                                                             "site_id:2",
                                                             "site_name:2",
                                                             "easy_tier_load:low" };

    /**
     * Concise mdisk reply: the first row names the columns, and each later row describes one mdisk
     * in that column order. Two adjacent colons mark an empty field, so row 0 reads unmanaged, an
     * empty mdisk_grp_id, an empty mdisk_grp_name, then capacity 68123456789. That gives 11
     * fields, matching the 11 header names.
     */
    private static final String[] MDISK_CONCISE_EXAMPLE = { "id:name:status:mode:mdisk_grp_id:mdisk_grp_name:capacity:ctrl_LUN_#:controller_name:UID:tier",
                                                            "0:mdisk0:online:unmanaged:::68123456789:0000000000000000:controller0:20000004cf2422aa000000000000000000000000000000000000000000000000:ssd",
                                                            "1:mdisk1:online:unmanaged:::682345678899:0000000000000000:controller1:20000004cf1fd19d000000000000000000000000000000000000000000000000:nearline",
                                                            "2:mdisk2:online:unmanaged:::68234333456:0000000000000000:controller2:20000004cf242531000000000000000000000000000000000000000000000000:enterprise" };

    /**
     * Detailed mdisk group reply. The keys tier, tier_mdisk_count, tier_capacity and
     * tier_free_capacity repeat as a block once per tier (ssd, enterprise, nearline), so a reader
     * that stores the pairs in a map keyed by name keeps only the nearline block.
     */
    private static final String[] MDISKGRP_DETAILED_EXAMPLE = { "id:1",
                                                                "name:mdiskgrp1",
                                                                "status:online",
                                                                "mdisk_count:4",
                                                                "vdisk_count:6",
                                                                "capacity:200123123123",
                                                                "extent_size:16",
                                                                "free_capacity:100123456789",
                                                                "virtual_capacity:400123456789",
                                                                "used_capacity:75987564321",
                                                                "real_capacity:100123456789",
                                                                "overallocation:200",
                                                                "warning:80",
                                                                "easy_tier:auto",
                                                                "easy_tier_status:inactive",
                                                                "tier:ssd",
                                                                "tier_mdisk_count:0",
                                                                "tier_capacity:0",
                                                                "tier_free_capacity:0",
                                                                "tier:enterprise",
                                                                "tier_mdisk_count:3",
                                                                "tier_capacity:175123456789",
                                                                "tier_free_capacity:75456789765",
                                                                "tier:nearline",
                                                                "tier_mdisk_count:1",
                                                                "tier_capacity:25133567788",
                                                                "tier_free_capacity:25454566543",
                                                                "compression_active:no",
                                                                "compression_virtual_capacity:0",
                                                                "compression_compressed_capacity:0",
                                                                "compression_uncompressed_capacity:0",
                                                                "site_id:2",
                                                                "site_name:POK",
                                                                "parent_mdisk_grp_id:1",
                                                                "parent_mdisk_grp_name:filesys",
                                                                "child_mdisk_grp_count:0",
                                                                "child_mdisk_grp_capacity:0",
                                                                "type:child_thin" };

    /**
     * Concise mdisk group reply: a header row and one data row for mdiskgrp0, each with 19
     * colon-separated columns, so values line up with header names by position.
     */
    private static final String[] MDISKGRP_CONCISE_EXAMPLE = { "id:name:status:mdisk_count:vdisk_count:capacity:extent_size:free_capacity:virtual_capacity:used_capacity:real_capacity:overallocation:warning:easy_tier:easy_tier_status:compression_active:compression_virtual_capacity:compression_compressed_capacity:compression_uncompressed_capacity",
                                                                "0:mdiskgrp0:online:2:1:42123456789:512:8234567890:34333456789:34987666554:3412345567788:81:0:measure:measured:no:0:0:0" };

    /**
     * Detailed volume reply in name,value form for the comma-delimited lsvdisk call. The
     * volume-level pairs come first, then each copy_id line opens a block of per-copy pairs. As a
     * result, keys such as status, mdisk_grp_id and type appear once for the volume and once per
     * copy, with copy 0 online and copy 1 offline. A value may itself hold a colon, as vdisk_UID
     * does, and splitting on the comma leaves it whole.
     */
    private static final String[] VOLUME_DETAILED_EXAMPLE = { "id,0",
                                                              "name,vv2",
                                                              "IO_group_id,0",
                                                              "IO_group_name,io_grp0",
                                                              "status,degraded",
                                                              "mdisk_grp_id,many",
                                                              "mdisk_grp_name,many",
                                                              "capacity,16123456333",
                                                              "type,many",
                                                              "formatted,no",
                                                              "mdisk_id,many",
                                                              "mdisk_name,many",
                                                              "FC_id,",
                                                              "FC_name,",
                                                              "RC_id,",
                                                              "RC_name,",
                                                              "vdisk_UID,00000000000000:AB6005076801CF003F2800000000000000",
                                                              "throttling,0",
                                                              "preferred_node_id,1",
                                                              "fast_write_state,empty",
                                                              "cache,readwrite",
                                                              "udid,1234",
                                                              "fc_map_count,0",
                                                              "sync_rate,25",
                                                              "copy_count,2",
                                                              "se_copy_count,2",
                                                              "filesystem,",
                                                              "mirror_write_priority,latency",
                                                              "RC_change,no",
                                                              "compressed_copy_count,0",
                                                              "parent_mdisk_grp_id,5",
                                                              "parent_mdisk_grp_name,p5",
                                                              "copy_id,0",
                                                              "status,online",
                                                              "sync,yes",
                                                              "primary,yes",
                                                              "mdisk_grp_id,1",
                                                              "mdisk_grp_name,mdisk_group_1",
                                                              "type,striped",
                                                              "mdisk_id,",
                                                              "mdisk_name,",
                                                              "fast_write_state,empty",
                                                              "used_capacity,2123456333",
                                                              "real_capacity,8123456333",
                                                              "free_capacity,6123456333",
                                                              "overallocation,200",
                                                              "autoexpand,on",
                                                              "warning,25",
                                                              "grainsize,256",
                                                              "se_copy,yes",
                                                              "easy_tier,off",
                                                              "easy_tier_status,inactive",
                                                              "tier,ssd",
                                                              "tier_capacity,0",
                                                              "tier,enterprise",
                                                              "tier_capacity,6123456333",
                                                              "tier,nearline",
                                                              "tier_capacity,2123456333",
                                                              "compressed_copy,no",
                                                              "uncompressed_used_capacity,2123456333",
                                                              "parent_mdisk_grp_id,5",
                                                              "parent_mdisk_grp_name,p5",
                                                              "copy_id,1",
                                                              "status,offline",
                                                              "sync,no",
                                                              "primary,no",
                                                              "mdisk_grp_id,2",
                                                              "mdisk_grp_name,mdisk_group_2",
                                                              "type,striped",
                                                              "mdisk_id,",
                                                              "mdisk_name,",
                                                              "fast_write_state,not_empty",
                                                              "used_capacity,2123456333",
                                                              "real_capacity,4123456333",
                                                              "free_capacity,2123456333",
                                                              "overallocation,400",
                                                              "autoexpand,on",
                                                              "warning,20",
                                                              "grainsize,256",
                                                              "se_copy,yes",
                                                              "easy_tier,off",
                                                              "easy_tier_status,inactive",
                                                              "tier,ssd",
                                                              "tier_capacity,0",
                                                              "tier,enterprise",
                                                              "tier_capacity,2123456333",
                                                              "tier,nearline",
                                                              "tier_capacity,2123456333",
                                                              "compressed_copy,no",
                                                              "uncompressed_used_capacity,2123456333",
                                                              "last_access_time 140604171325",
                                                              "parent_mdisk_grp_id,5",
                                                              "parent_mdisk_grp_name,p5" };

    /**
     * Concise volume reply: a header and one row for vdisk0, with 20 columns each. The five commas
     * after "striped" enclose the empty FC_id, FC_name, RC_id and RC_name columns before
     * vdisk_UID.
     */
    private static final String[] VOLUME_CONCISE_EXAMPLE = { "id,name,IO_group_id,IO_group_name,status,mdisk_grp_id,mdisk_grp_name,capacity,type,FC_id,FC_name,RC_id,RC_name,vdisk_UID,fc_map_count,copy_count,fast_write_state,se_copy_count,RC_change,compressed_copy_count",
                                                             "0,vdisk0,0,io_grp0,degraded,0,mdiskgrp0,10123456789,striped,,,,,60050768018300003000000000000000,0,1,empty,0,no,0" };

    /**
     * Detailed mirror reply, returned for the three-argument lsrcrelationship call. The
     * freeze_time value is separated by slashes rather than colons, so splitting on the colon
     * keeps it as a single value.
     */
    private static final String[] MIRROR_DETAILED_EXAMPLE = { "id:9",
                                                              "name:AB_2",
                                                              "master_cluster_id:0000020061413ABA",
                                                              "master_cluster_name:clusterA",
                                                              "master_vdisk_id:9",
                                                              "master_vdisk_name:stripe9",
                                                              "aux_cluster_id:0000020060406746",
                                                              "aux_cluster_name:clusterB",
                                                              "aux_vdisk_id:9",
                                                              "aux_vdisk_name:stripe9_b",
                                                              "cycle_period_seconds:300",
                                                              "cycling_mode:multi",
                                                              "primary:master",
                                                              ",",
                                                              "consistency_group_id:",
                                                              "consistency_group_name:",
                                                              "state:consistent_stopped",
                                                              "bg_copy_priority:50",
                                                              "progress:",
                                                              "freeze_time:2006/05/05/08/26/46",
                                                              "status:secondary_offline",
                                                              "sync:in_sync",
                                                              "copy_type:metro" };

    /**
     * Concise mirror reply: a header and four relationships, with 19 columns each. Rows 45 and 48
     * leave consistency_group_id and consistency_group_name empty (the three colons after
     * "master"), while rows 49 and 50 both carry group 248, jdemo_BA_cons1.
     */
    private static final String[] MIRROR_CONCISE_EXAMPLE = { "id:name:master_cluster_id:master_cluster_name:master_vdisk_id:master_vdisk_name:aux_cluster_id:aux_cluster_name:aux_vdisk_id:aux_vdisk_name:primary:consistency_group_id:consistency_group_name:state:bg_copy_priority:progress:copy_type:cycling_mode:freeze_time",
                                                             "45:jrel_AB1:0000020061413ABA:clusterA:45:jdisk_B8:0000020060406746:clusterB:38:jdisk_B1:master:::consistent_stopped:50::metro:none:06/06/27/08/31/37",
                                                             "48:jrel_AB2:0000020061413ABA:clusterA:48:jdisk_A4:0000020060406746:clusterB:41:jdisk_B4:master:::consistent_synchronized:50::metro:none:06/06/27/09/31/37",
                                                             "49:jrel_BA_1:0000020060406746:clusterB:42:jdisk_B5:0000020061413ABA:clusterA:49:jdisk_A5:master:248:jdemo_BA_cons1:consistent_stopped:50::metro:none:06/06/27/10/31/37",
                                                             "50:jrel_BA_2:0000020060406746:clusterB:43:jdisk_B6:0000020061413ABA:clusterA:50:jdisk_A6:master:248:jdemo_BA_cons1:consistent_stopped:50::metro:none:06/06/27/11/31/37" };
    
    /**
     * Detailed FlashCopy reply for the three-argument lsfcmap call; empty values such as group_id,
     * start_time and partner_FC_id end at the colon.
     */
    private static final String[] FLASHCOPY_DETAILED_EXAMPLE = { "id:0",
                                                                    "name:fcmap0",
                                                                    "source_vdisk_id:63",
                                                                    "source_vdisk_name:vdisk63",
                                                                    "target_vdisk_id:57",
                                                                    "target_vdisk_name:vdisk57",
                                                                    "group_id:",
                                                                    "group_name:",
                                                                    "status:idle_or_copied",
                                                                    "progress:0",
                                                                    "copy_rate:0",
                                                                    "start_time:",
                                                                    "dependent_mappings:0",
                                                                    "autodelete:off",
                                                                    "clean_progress:100",
                                                                    "clean_rate:50",
                                                                    "incremental:off",
                                                                    "difference:100",
                                                                    "grain_size:256",
                                                                    "IO_group_id:1",
                                                                    "IO_group_name:io_grp1",
                                                                    "partner_FC_id:",
                                                                    "restoring:no",
                                                                    "rc_controlled:no"};
    
    /**
     * Concise FlashCopy reply: a header and three mappings, with 18 columns each. Row 0 has empty
     * group_id and group_name, while rows 1 and 2 name fccstgrp0 and fccstgrp1. Row 2 reverses row
     * 0's source and target, vdisk1 to vdisk0.
     */
    private static final String[] FLASHCOPY_CONCISE_EXAMPLE = { "id:name:source_vdisk_id:source_vdisk_name:target_vdisk_id:target_vdisk_name:group_id:group_name:status:progress:copy_rate:clean_progress:incremental:partner_FC_id:partner_FC_name:restoring:start_time:rc_controlled",
                                                                 "0:test:0:vdisk0:1:vdisk1:::idle_or_copied:0:50:100:off:::no::no",
                                                                 "1:fcmap1:2:vdisk2:3:vdisk3:0:fccstgrp0:idle_or_copied:0:0:100:off:::no::no",
                                                                 "2:fcmap2:1:vdisk1:0:vdisk0:0:fccstgrp1:idle_or_copied:0:0:100:off:::no::no"};

    /**
     * Each create reply is a single message line with the new object's id between square brackets;
     * here the id is 1.
     */
    private static final String[] CREATE_VOLUME_EXAMPLE = { "Virtual Disk, id [1], successfully created" };

    /**
     * The FlashCopy creation message also reports id 1, the same number as the volume creation
     * message, because both are fixed strings.
     */
    private static final String[] CREATE_FLASH_COPY_EXAMPLE = { "FlashCopy Mapping, id [1], successfully created" };
    
    /**
     * The mirror creation message reports id 28 in brackets, in the same single-line form as the
     * other creation replies.
     */
    private static final String[] CREATE_MIRROR_EXAMPLE = { "RC Relationship, id [28], successfully created" };

    /**
     * Zero-length output for volume deletion; the two arrays after it give FlashCopy and mirror
     * deletion the same empty reply.
     */
    private static final String[] DELETE_VOLUME_EXAMPLE = {};

    private static final String[] DELETE_FLASH_COPY_EXAMPLE = {};
    
    private static final String[] DELETE_MIRROR_EXAMPLE = {};

    /**
     * Concise host reply in comma form: a header and three hosts whose status is offline, degraded
     * and online in turn.
     */
    private static final String[] HOST_CONCISE_EXAMPLE = { "id,name,port_count,iogrp_count,status",
                                                           "0,hostone,1,4,offline",
                                                           "1,host0,1,4,degraded",
                                                           "2,host1,1,4,online" };

    /**
     * Detailed host reply in name,value form. The mask value is one long string of 0s and 1s
     * carried as a single value.
     */
    private static final String[] HOST_DETAILED_EXAMPLE = { "id,0",
                                                            "name,ined",
                                                            "port_count,1",
                                                            "type,openvms",
                                                            "mask,0000000000000000000000000000000000000000000000000000000000001101",
                                                            "iogrp_count,4",
                                                            "status,online",
                                                            "WWPN,10000000C92BB490",
                                                            "node_logged_in_count,1",
                                                            "state,inactive" };

    /**
     * The host creation message reports id 10 in brackets.
     */
    private static final String[] CREATE_HOST_EXAMPLE = { "Host, id [10], successfully created" };

    private static final String[] DELETE_HOST_EXAMPLE = {};

    /**
     * includemdisk answers with empty output, as do mdisk group deletion and adding or removing an
     * mdisk below.
     */
    private static final String[] INCLUDE_MDISK_EXAMPLE = {};

    /**
     * mdisk group creation is the only membership-area command with output, a one-line message
     * with id 13 in brackets.
     */
    private static final String[] CREATE_MDISKGROUP_EXAMPLE = { "MDisk Group, id [13], successfully created" };

    private static final String[] DELETE_MDISKGROUP_EXAMPLE = {};

    private static final String[] ADD_MDISK_TO_GROUP_EXAMPLE = {};

    private static final String[] REMOVE_MDISK_FROM_GROUP_EXAMPLE = {};

    /**
     * Delegates to executeIBMCliLog with a null level. The level is never read there, so both
     * entry points return the same result for the same command and arguments.
     */
    @Override
    public IBMSVC2CliResult executeIBMCli( String command,
                                           String... args ) {

        return executeIBMCliLog( null, command, args );
    }

    /**
     * Walks the chain from top to bottom and returns the first match. The level parameter is never
     * read. The command must be non-null, since the first test calls a method on it.
     */
    @Override
    public IBMSVC2CliResult executeIBMCliLog( IBMSVC2Provider.LogLevel level,
                                              String command,
                                              String... args ) {

        // Argument tests use ==, which compares object identity. A call matches only when it
        // passes these constants, or string literals with the same text, which the language
        // interns to one object; equal text built at run time does not match. The length test runs
        // first, and && stops early, so short arrays are never indexed out of range. For example,
        // "lsmdisk", "-bytes", "-delim", ":" gives the concise table.
        if ( command.equalsIgnoreCase( LIST_MDISK ) && 3 == args.length && DISPLAY_BYTES == args[ 0 ] && DELIM == args[ 1 ] && TOKEN == args[ 2 ] ) {
            return new IBMSVC2CliResult( MDISK_CONCISE_EXAMPLE , null);
        } else if ( command.equalsIgnoreCase( LIST_MDISK ) && 4 == args.length && DISPLAY_BYTES == args[ 0 ] && DELIM == args[ 1 ] && TOKEN == args[ 2 ] ) {
            return new IBMSVC2CliResult( MDISK_DETAILED_EXAMPLE , null);
        } else if ( command.equalsIgnoreCase( LIST_MDISKGROUP ) && 3 == args.length && DISPLAY_BYTES == args[ 0 ] && DELIM == args[ 1 ] && TOKEN == args[ 2 ] ) {
            return new IBMSVC2CliResult( MDISKGRP_CONCISE_EXAMPLE , null);
        } else if ( command.equalsIgnoreCase( LIST_MDISKGROUP ) && 4 == args.length && DISPLAY_BYTES == args[ 0 ] && DELIM == args[ 1 ] && TOKEN == args[ 2 ] ) {
            return new IBMSVC2CliResult( MDISKGRP_DETAILED_EXAMPLE,null );
        } else if ( command.equalsIgnoreCase( LIST_VOLUME ) && 3 == args.length && DISPLAY_BYTES == args[ 0 ] && DELIM == args[ 1 ] && COMMA_TOKEN == args[ 2 ] ) {
            return new IBMSVC2CliResult( VOLUME_CONCISE_EXAMPLE ,null);
        } else if ( command.equalsIgnoreCase( LIST_VOLUME ) && 4 == args.length && DISPLAY_BYTES == args[ 0 ] && DELIM == args[ 1 ] && COMMA_TOKEN == args[ 2 ] ) {
            return new IBMSVC2CliResult( VOLUME_DETAILED_EXAMPLE ,null);
        } else if ( command.equalsIgnoreCase( LIST_MIRROR ) && 2 == args.length && DELIM == args[ 0 ] && TOKEN == args[ 1 ] ) {
            return new IBMSVC2CliResult( MIRROR_CONCISE_EXAMPLE ,null);
        } else if ( command.equalsIgnoreCase( LIST_MIRROR ) && 3 == args.length && DELIM == args[ 0 ] && TOKEN == args[ 1 ] ) {
            return new IBMSVC2CliResult( MIRROR_DETAILED_EXAMPLE ,null);
        } else if ( command.equalsIgnoreCase( LIST_FLASH_COPY ) && 2 == args.length && DELIM == args[ 0 ] && TOKEN == args[ 1 ] ) {
            return new IBMSVC2CliResult( FLASHCOPY_CONCISE_EXAMPLE ,null);
        } else if ( command.equalsIgnoreCase( LIST_FLASH_COPY ) && 3 == args.length && DELIM == args[ 0 ] && TOKEN == args[ 1 ] ) {
            return new IBMSVC2CliResult( FLASHCOPY_DETAILED_EXAMPLE ,null);
        } else if ( command.equals( CREATE_VOLUME ) ) {
            return new IBMSVC2CliResult( CREATE_VOLUME_EXAMPLE,null );
        } else if ( command.equals( CREATE_FLASH_COPY ) ) {
            return new IBMSVC2CliResult( CREATE_FLASH_COPY_EXAMPLE,null );
        } else if ( command.equals( CREATE_MIRROR ) ) {
            return new IBMSVC2CliResult( CREATE_MIRROR_EXAMPLE,null );
        } else if ( command.equals( DELETE_VOLUME ) ) {
            return new IBMSVC2CliResult( DELETE_VOLUME_EXAMPLE ,null);
        } else if ( command.equals( DELETE_FLASH_COPY ) ) {
            return new IBMSVC2CliResult( DELETE_FLASH_COPY_EXAMPLE ,null);
        } else if ( command.equals( DELETE_MIRROR ) ) {
            return new IBMSVC2CliResult( DELETE_MIRROR_EXAMPLE ,null);
        } else if ( command.equalsIgnoreCase( LIST_HOST ) && 2 == args.length && DELIM == args[ 0 ] && COMMA_TOKEN == args[ 1 ] ) {
            return new IBMSVC2CliResult( HOST_CONCISE_EXAMPLE,null );
        } else if ( command.equalsIgnoreCase( LIST_HOST ) && 3 == args.length && DELIM == args[ 0 ] && COMMA_TOKEN == args[ 1 ] ) {
            return new IBMSVC2CliResult( HOST_DETAILED_EXAMPLE ,null);
        } else if ( command.equals( CREATE_HOST ) ) {
            return new IBMSVC2CliResult( CREATE_HOST_EXAMPLE,null );
        } else if ( command.equals( DELETE_HOST ) ) {
            return new IBMSVC2CliResult( DELETE_HOST_EXAMPLE,null );
        } else if ( command.equals( INCLUDE_MDISK ) ) {
            return new IBMSVC2CliResult( INCLUDE_MDISK_EXAMPLE,null );
        } else if ( command.equals( CREATE_MDISKGROUP ) ) {
            return new IBMSVC2CliResult( CREATE_MDISKGROUP_EXAMPLE,null );
        } else if ( command.equals( DELETE_MDISKGROUP ) ) {
            return new IBMSVC2CliResult( DELETE_MDISKGROUP_EXAMPLE,null );
        } else if ( command.equals( ADD_MDISK_TO_GROUP ) ) {
            return new IBMSVC2CliResult( ADD_MDISK_TO_GROUP_EXAMPLE,null );
        } else if ( command.equals( REMOVE_MDISK_FROM_GROUP ) ) {
            return new IBMSVC2CliResult( REMOVE_MDISK_FROM_GROUP_EXAMPLE,null );
        }
        // Reached for an unknown command, a name-only command in the wrong case, a list command
        // with the wrong argument count, or a missing or different flag, delimiter or string
        // instance. The caller receives null rather than a result object, so any use of the result
        // without a null check throws NullPointerException.
        return null;

    }

}
