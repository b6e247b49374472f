// Stands in for the IBMSVC2 storage system (not part of this project's code): its command line.
// A command line is split as a POSIX shell would ("...", '...', backslash), then run against the
// in-memory model. Listings come in the concise form (header line, then one row per object) or,
// when an object is named, the detailed form (one "key<delim>value" line per attribute).
package standin.ibmsvc2;

import standin.ibmsvc2.IBMSVC2StandInModel.Copy;
import standin.ibmsvc2.IBMSVC2StandInModel.FcMap;
import standin.ibmsvc2.IBMSVC2StandInModel.Host;
import standin.ibmsvc2.IBMSVC2StandInModel.HostCluster;
import standin.ibmsvc2.IBMSVC2StandInModel.HostPort;
import standin.ibmsvc2.IBMSVC2StandInModel.IoGroup;
import standin.ibmsvc2.IBMSVC2StandInModel.Mapping;
import standin.ibmsvc2.IBMSVC2StandInModel.MDisk;
import standin.ibmsvc2.IBMSVC2StandInModel.Node;
import standin.ibmsvc2.IBMSVC2StandInModel.Obj;
import standin.ibmsvc2.IBMSVC2StandInModel.Partnership;
import standin.ibmsvc2.IBMSVC2StandInModel.Pool;
import standin.ibmsvc2.IBMSVC2StandInModel.PortFc;
import standin.ibmsvc2.IBMSVC2StandInModel.PortIp;
import standin.ibmsvc2.IBMSVC2StandInModel.RcRelationship;
import standin.ibmsvc2.IBMSVC2StandInModel.SafeguardedPolicy;
import standin.ibmsvc2.IBMSVC2StandInModel.Snapshot;
import standin.ibmsvc2.IBMSVC2StandInModel.SnapshotVolume;
import standin.ibmsvc2.IBMSVC2StandInModel.Volume;
import standin.ibmsvc2.IBMSVC2StandInModel.VolumeGroup;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Each command line is split into words, parsed against the option list of its command, run
 * against the shared model while holding that model's lock, and printed as a concise or detailed
 * listing. In this stub many attributes that the model does not store come out as the same
 * constant for every object, such as hardware type, port speeds, switch WWPN, service network and
 * memory sizes. A real system reports these from its own hardware and configuration.
 */
public class IBMSVC2StandInCli {

	/** What a command prints and its exit status. */
	public static final class Result {
		public final String stdout;
		public final String stderr;
		public final int exitStatus;

		Result(String stdout, String stderr, int exitStatus) {
			this.stdout = stdout;
			this.stderr = stderr;
			this.exitStatus = exitStatus;
		}
	}

	/** A failed command: the message goes to stderr. */
	static final class CliError extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int status;

		CliError(String message) {
			this(message, 1);
		}

		CliError(String message, int status) {
			super(message);
			this.status = status;
		}
	}

	/** A command's options, flags and positional arguments. */
	static final class Args {
		final String cmd;
		final Map<String, String> opts = new HashMap<String, String>();
		final Set<String> flags = new HashSet<String>();
		final List<String> pos = new ArrayList<String>();

		Args(String cmd) {
			this.cmd = cmd;
		}

		boolean has(String name) {
			return flags.contains(name) || opts.containsKey(name);
		}

		String opt(String name) {
			return opts.get(name);
		}

		String pos() {
			return pos.isEmpty() ? null : pos.get(0);
		}
	}

	/** One object's attributes in output order; keys may repeat (ports, tiers, copies). */
	static final class Rec {
		final List<String[]> kv = new ArrayList<String[]>();

		Rec p(String key, Object value) {
			kv.add(new String[] { key, value == null ? "" : String.valueOf(value) });
			return this;
		}

		String get(String key) {
			for (String[] e : kv) {
				if (e[0].equals(key)) {
					return e[1];
				}
			}
			return null;
		}
	}

	private static final String LIST = "-delim= -bytes -nohdr -filtervalue=";

	private static final String[] NODE_COLS = { "id", "name", "UPS_serial_number", "WWNN", "status", "IO_group_id",
			"IO_group_name", "config_node", "UPS_unique_id", "hardware", "iscsi_name", "iscsi_alias", "panel_name",
			"enclosure_id", "canister_id", "enclosure_serial_number", "site_id", "site_name" };
	private static final String[] IOGRP_COLS = { "id", "name", "node_count", "vdisk_count", "host_count", "site_id",
			"site_name" };
	private static final String[] PORTFC_COLS = { "id", "fc_io_port_id", "port_id", "type", "port_speed", "node_id",
			"node_name", "WWPN", "nportid", "status", "attachment", "cluster_use", "adapter_location",
			"adapter_port_id" };
	private static final String[] PORTIP_COLS = { "id", "node_id", "node_name", "IP_address", "mask", "gateway",
			"IP_address_6", "prefix_6", "gateway_6", "MAC", "duplex", "state", "speed", "failover", "link_state",
			"host", "remote_copy", "host_6", "remote_copy_6", "remote_copy_status", "remote_copy_status_6", "vlan",
			"vlan_6", "adapter_location", "adapter_port_id" };
	private static final String[] MDISK_COLS = { "id", "name", "status", "mode", "mdisk_grp_id", "mdisk_grp_name",
			"capacity", "ctrl_LUN_#", "controller_name", "UID", "tier", "encrypt", "site_id", "site_name",
			"distributed", "dedupe", "over_provisioned", "supports_unmap" };
	private static final String[] POOL_COLS = { "id", "name", "status", "mdisk_count", "vdisk_count", "capacity",
			"extent_size", "free_capacity", "virtual_capacity", "used_capacity", "real_capacity", "overallocation",
			"warning", "easy_tier", "easy_tier_status", "compression_active", "compression_virtual_capacity",
			"compression_compressed_capacity", "compression_uncompressed_capacity", "parent_mdisk_grp_id",
			"parent_mdisk_grp_name", "child_mdisk_grp_count", "child_mdisk_grp_capacity", "type", "encrypt",
			"owner_type", "owner_id", "owner_name", "site_id", "site_name", "data_reduction",
			"used_capacity_before_reduction", "used_capacity_after_reduction", "overhead_capacity",
			"deduplication_capacity_saving", "reclaimable_capacity", "easy_tier_fcm_over_allocation_max",
			"provisioning_policy_id", "provisioning_policy_name", "replication_pool_link_uid" };
	private static final String[] VOL_COLS = { "id", "name", "IO_group_id", "IO_group_name", "status",
			"mdisk_grp_id", "mdisk_grp_name", "capacity", "type", "FC_id", "FC_name", "RC_id", "RC_name", "vdisk_UID",
			"fc_map_count", "copy_count", "fast_write_state", "se_copy_count", "RC_change", "compressed_copy_count",
			"parent_mdisk_grp_id", "parent_mdisk_grp_name", "owner_id", "owner_name", "formatting", "encrypt",
			"volume_id", "volume_name", "function", "volume_group_id", "volume_group_name", "protocol", "is_snapshot",
			"snapshot_count", "volume_type", "replication_mode", "is_safeguarded_snapshot",
			"safeguarded_snapshot_count", "restore_in_progress" };
	private static final String[] HOST_COLS = { "id", "name", "port_count", "iogrp_count", "status", "site_id",
			"site_name", "host_cluster_id", "host_cluster_name", "protocol", "owner_id", "owner_name", "portset_id",
			"portset_name", "partition_id", "partition_name" };
	private static final String[] HOSTCLUSTER_COLS = { "id", "name", "status", "host_count", "mapping_count",
			"port_count", "protocol", "owner_id", "owner_name", "portset_id", "portset_name", "partition_id",
			"partition_name" };
	private static final String[] HOSTMAP_COLS = { "id", "name", "SCSI_id", "vdisk_id", "vdisk_name", "vdisk_UID",
			"IO_group_id", "IO_group_name", "mapping_type", "host_cluster_id", "host_cluster_name", "protocol" };
	private static final String[] VDISKMAP_COLS = { "id", "name", "SCSI_id", "host_id", "host_name", "vdisk_UID",
			"IO_group_id", "IO_group_name", "mapping_type", "host_cluster_id", "host_cluster_name", "protocol" };
	private static final String[] CLUSTERMAP_COLS = { "id", "name", "SCSI_id", "volume_id", "volume_name",
			"volume_UID", "IO_group_id", "IO_group_name", "protocol" };
	private static final String[] CLUSTERMEMBER_COLS = { "host_id", "host_name", "status", "protocol" };
	private static final String[] PARTNERSHIP_COLS = { "id", "name", "location", "partnership", "type",
			"cluster_ip", "event_log_sequence", "link1", "link2", "link1_ip_id", "link2_ip_id" };
	private static final String[] FCMAP_COLS = { "id", "name", "source_vdisk_id", "source_vdisk_name",
			"target_vdisk_id", "target_vdisk_name", "group_id", "group_name", "status", "progress", "copy_rate",
			"clean_progress", "incremental", "partner_FC_id", "partner_FC_name", "restoring", "start_time",
			"rc_controlled" };
	private static final String[] RCREL_COLS = { "id", "name", "master_cluster_id", "master_cluster_name",
			"master_vdisk_id", "master_vdisk_name", "aux_cluster_id", "aux_cluster_name", "aux_vdisk_id",
			"aux_vdisk_name", "primary", "consistency_group_id", "consistency_group_name", "state",
			"bg_copy_priority", "progress", "copy_type", "cycling_mode", "freeze_time" };
	private static final String[] VG_COLS = { "id", "name", "volume_count", "backup_status", "last_backup_time",
			"owner_id", "owner_name", "safeguarded_policy_id", "safeguarded_policy_name",
			"safeguarded_policy_start_time", "replication_policy_id", "replication_policy_name", "volume_group_type",
			"uid", "source_volume_group_id", "source_volume_group_name", "parent_uid", "source_snapshot_id",
			"source_snapshot", "snapshot_count", "protection_provisioned_capacity", "protection_written_capacity",
			"snapshot_policy_id", "snapshot_policy_name", "safeguarded_snapshot_count",
			"ignore_user_flash_copy_maps" };
	private static final String[] SGPOLICY_COLS = { "id", "name", "backup_unit", "backup_interval",
			"backup_start_time", "retention_days", "volume_group_count", "external" };
	private static final String[] VOLSNAP_COLS = { "volume_id", "volume_name", "snapshot_id", "snapshot_name", "time",
			"state", "volume_group_id", "volume_group_name", "parent_uid", "safeguarded", "expiration_time" };
	private static final String[] VGSNAP_COLS = { "id", "name", "volume_group_id", "volume_group_name", "time",
			"state", "matches_group", "parent_uid", "expiration_time", "protection_provisioned_capacity",
			"protection_written_capacity", "operation_start_time", "operation_completion_estimate", "owner_id",
			"owner_name", "auto_snapshot", "safeguarded" };
	private static final String[] VGPOP_COLS = { "volume_group_id", "volume_group_name", "volume_group_type",
			"start_time", "source_volume_group_id", "source_volume_group_name", "parent_uid", "source_snapshot",
			"estimated_completion_time", "rate" };
	private static final String[] VOLPOP_COLS = { "volume_id", "volume_name", "volume_group_id", "volume_group_name",
			"volume_type", "start_time", "source_volume_id", "source_volume_name", "source_snapshot",
			"estimated_completion_time", "rate" };
	private static final String[] LIMIT_COLS = { "type", "configured", "max", "available", "warning_threshold" };

	private static final Pattern NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_. \\-]{0,62}");

	private final IBMSVC2StandInModel m;

	public IBMSVC2StandInCli(IBMSVC2StandInModel model) {
		this.m = model;
	}

	public IBMSVC2StandInModel getModel() {
		return m;
	}

	/** Runs one command line; never throws. */
	public Result execute(String line) {
		List<String> tokens;
		try {
			tokens = split(line == null ? "" : line);
		} catch (CliError e) {
			return new Result("", e.getMessage() + "\n", e.status);
		}
		if (tokens.isEmpty()) {
			return new Result("", "", 0);
		}
		synchronized (m) {
			m.expireSnapshots(System.currentTimeMillis());
			try {
				return new Result(run(tokens), "", 0);
			} catch (CliError e) {
				return new Result("", e.getMessage() + "\n", e.status);
			} catch (RuntimeException e) {
				return new Result("", "CMMVC5786E The action failed because the system is not in a stable state: " + e
						+ "\n", 1);
			}
		}
	}

	// ================================================================ parsing

	/** Splits a command line as a POSIX shell does; an empty quoted word is kept as an empty argument. */
	static List<String> split(String line) {
		List<String> out = new ArrayList<String>();
		StringBuilder cur = new StringBuilder();
		boolean inWord = false;
		int i = 0;
		int n = line.length();
		while (i < n) {
			char c = line.charAt(i);
			if (c == '\'') {
				int end = line.indexOf('\'', i + 1);
				if (end < 0) {
					throw new CliError("rbash: unexpected EOF while looking for matching `''", 2);
				}
				cur.append(line, i + 1, end);
				inWord = true;
				i = end + 1;
			} else if (c == '"') {
				i++;
				boolean closed = false;
				while (i < n) {
					char d = line.charAt(i);
					if (d == '"') {
						closed = true;
						i++;
						break;
					}
					// Inside double quotes, a backslash before a newline keeps the newline in the
					// word here. A POSIX shell drops both characters as a line continuation.
					if (d == '\\' && i + 1 < n && "\"\\$`\n".indexOf(line.charAt(i + 1)) >= 0) {
						cur.append(line.charAt(i + 1));
						i += 2;
					} else {
						// An unescaped $ or ` inside double quotes is copied as is, because this
						// stub performs no parameter expansion or command substitution. A POSIX
						// shell would expand it.
						cur.append(d);
						i++;
					}
				}
				if (!closed) {
					throw new CliError("rbash: unexpected EOF while looking for matching `\"'", 2);
				}
				inWord = true;
			} else if (c == '\\' && i + 1 < n) {
				// An unquoted backslash before a newline puts the newline into the word here. A
				// POSIX shell removes both characters as a line continuation.
				cur.append(line.charAt(i + 1));
				inWord = true;
				i += 2;
			} else if (Character.isWhitespace(c)) {
				// Every character for which Character.isWhitespace is true separates words here,
				// including form feed and vertical tab, which a shell treats as ordinary
				// characters. A newline also only separates words, so several lines run as one
				// command. A shell would run each line as a separate command.
				if (inWord) {
					out.add(cur.toString());
					cur.setLength(0);
					inWord = false;
				}
				i++;
			} else {
				// Unquoted ; | & < > * ? and a leading # are kept as ordinary word characters
				// here. This means there are no command lists, pipes, redirections, globbing or
				// comments, all of which a POSIX shell would apply.
				cur.append(c);
				inWord = true;
				i++;
			}
		}
		if (inWord) {
			out.add(cur.toString());
		}
		return out;
	}

	/**
	 * Reads the arguments after the command name. spec lists the options; a trailing '=' marks one
	 * that takes a value. Empty positional arguments are dropped.
	 */
	static Args parse(List<String> t, String spec, int maxPositional) {
		Set<String> valued = new HashSet<String>();
		Set<String> flags = new HashSet<String>();
		for (String s : spec.trim().split("\\s+")) {
			if (s.isEmpty()) {
				continue;
			}
			if (s.endsWith("=")) {
				valued.add(s.substring(0, s.length() - 1));
			} else {
				flags.add(s);
			}
		}
		Args a = new Args(t.get(0));
		for (int i = 1; i < t.size(); i++) {
			String tok = t.get(i);
			if (tok.length() > 1 && tok.charAt(0) == '-' && !Character.isDigit(tok.charAt(1))) {
				if (valued.contains(tok)) {
					if (i + 1 >= t.size()) {
						throw new CliError("CMMVC5708E The [" + tok + "] parameter is missing its associated arguments.");
					}
					a.opts.put(tok, t.get(++i));
				} else if (flags.contains(tok)) {
					a.flags.add(tok);
				} else {
					throw new CliError("CMMVC5709E [" + tok + "] is not a supported parameter.");
				}
			} else if (!tok.isEmpty()) {
				if (a.pos.size() >= maxPositional) {
					throw new CliError("CMMVC5709E [" + tok + "] is not a supported parameter.");
				}
				a.pos.add(tok);
			}
		}
		return a;
	}

	private static CliError notFound() {
		return new CliError("CMMVC5753E The specified object does not exist or is not a suitable candidate.");
	}

	private static CliError missing() {
		return new CliError("CMMVC5707E Required parameters are missing.");
	}

	private static CliError invalid(String value) {
		return new CliError("CMMVC5711E [" + value + "] is not valid data.");
	}

	private static CliError exists() {
		return new CliError("CMMVC6035E The action failed as the object already exists.");
	}

	private static CliError noSpace() {
		return new CliError(
				"CMMVC5860E The action failed because there were not enough extents in the storage pool.");
	}

	private static <T extends Obj> T lookup(TreeMap<Integer, T> map, String key) {
		if (key == null) {
			return null;
		}
		if (key.matches("[0-9]{1,9}")) {
			return map.get(Integer.valueOf(key));
		}
		for (T o : map.values()) {
			if (o.name.equals(key)) {
				return o;
			}
		}
		return null;
	}

	private static <T extends Obj> T find(TreeMap<Integer, T> map, String key) {
		if (key == null) {
			throw missing();
		}
		T o = lookup(map, key);
		if (o == null) {
			throw notFound();
		}
		return o;
	}

	private static <T extends Obj> List<T> findAll(TreeMap<Integer, T> map, String colonList) {
		List<T> list = new ArrayList<T>();
		for (String k : colonList.split(":")) {
			if (!k.isEmpty()) {
				T o = find(map, k);
				if (!list.contains(o)) {
					list.add(o);
				}
			}
		}
		if (list.isEmpty()) {
			throw missing();
		}
		return list;
	}

	private static String checkName(String name, TreeMap<Integer, ? extends Obj> map) {
		if (name == null) {
			return null;
		}
		if (!NAME.matcher(name).matches() || name.endsWith(" ")) {
			throw new CliError("CMMVC6527E The name that you have entered is not valid. The name can contain letters, "
					+ "numbers, spaces, periods, dashes, and underscores. The name must begin with a letter or an "
					+ "underscore. The name must not begin or end with a space.");
		}
		if (map != null && lookup(map, name) != null) {
			throw exists();
		}
		return name;
	}

	private static <T extends Obj> String uniqueName(TreeMap<Integer, T> map, String base) {
		String name = base.length() > 58 ? base.substring(0, 58) : base;
		if (lookup(map, name) == null) {
			return name;
		}
		for (int i = 1;; i++) {
			if (lookup(map, name + "-" + i) == null) {
				return name + "-" + i;
			}
		}
	}

	private static int toInt(String v) {
		try {
			return Integer.parseInt(v.trim());
		} catch (RuntimeException e) {
			throw invalid(v);
		}
	}

	private static long unit(String u) {
		String s = u == null ? "mb" : u.toLowerCase(Locale.ROOT);
		switch (s) {
		case "b":
			return 1L;
		case "kb":
			return IBMSVC2StandInModel.KB;
		case "mb":
			return IBMSVC2StandInModel.MB;
		case "gb":
			return IBMSVC2StandInModel.GB;
		case "tb":
			return IBMSVC2StandInModel.TB;
		case "pb":
			return IBMSVC2StandInModel.PB;
		default:
			throw invalid(u);
		}
	}

	/** A size given with -unit (default MB) in bytes. */
	private static long toBytes(String value, String unit) {
		try {
			BigDecimal b = new BigDecimal(value.trim()).multiply(BigDecimal.valueOf(unit(unit)));
			if (b.signum() < 0) {
				throw invalid(value);
			}
			return b.longValue();
		} catch (NumberFormatException e) {
			throw invalid(value);
		}
	}

	/** "80%" or a size; the result is a percentage of the whole. */
	private static int percentOf(String value, String unit, long whole) {
		if (value.endsWith("%")) {
			int p = toInt(value.substring(0, value.length() - 1));
			if (p < 0 || p > 100) {
				throw invalid(value);
			}
			return p;
		}
		long b = toBytes(value, unit);
		return whole <= 0 ? 0 : (int) Math.min(100L, b * 100L / whole);
	}

	// ================================================================ output

	private static String size(Args a, long bytes) {
		if (a.has("-bytes")) {
			return Long.toString(bytes);
		}
		String[] units = { "MB", "GB", "TB", "PB" };
		double v = bytes / (double) IBMSVC2StandInModel.MB;
		int i = 0;
		while (v >= 1024 && i < units.length - 1) {
			v /= 1024;
			i++;
		}
		return String.format(Locale.ROOT, "%.2f%s", v, units[i]);
	}

	private static String yesNo(boolean b) {
		return b ? "yes" : "no";
	}

	private static String s(Integer i) {
		return i == null ? "" : i.toString();
	}

	/** Keeps the records that match every -filtervalue clause (attr=value, '*' is a wildcard). */
	private static List<Rec> filter(Args a, List<Rec> recs) {
		String fv = a.opt("-filtervalue");
		if (fv == null) {
			return recs;
		}
		List<Rec> out = new ArrayList<Rec>(recs);
		for (String clause : fv.split(":")) {
			int eq = clause.indexOf('=');
			if (eq <= 0) {
				throw new CliError("CMMVC5741E The filter value is not valid.");
			}
			String attr = clause.substring(0, eq);
			String value = clause.substring(eq + 1);
			if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
				value = value.substring(1, value.length() - 1);
			}
			StringBuilder re = new StringBuilder();
			for (String part : value.split("\\*", -1)) {
				if (re.length() > 0 || value.startsWith("*")) {
					re.append(".*");
				}
				re.append(Pattern.quote(part));
			}
			Pattern p = Pattern.compile(value.equals("*") ? ".*" : re.toString());
			if (!recs.isEmpty() && recs.get(0).get(attr) == null) {
				throw new CliError("CMMVC5741E The filter value is not valid.");
			}
			out.removeIf(r -> r.get(attr) == null || !p.matcher(r.get(attr)).matches());
		}
		return out;
	}

	/** Header line plus one row per record; nothing at all when there are no rows. */
	private static String concise(Args a, String[] cols, List<Rec> recs) {
		List<Rec> rows = filter(a, recs);
		if (rows.isEmpty()) {
			return "";
		}
		List<String[]> table = new ArrayList<String[]>();
		if (!a.has("-nohdr")) {
			table.add(cols);
		}
		for (Rec r : rows) {
			String[] line = new String[cols.length];
			for (int i = 0; i < cols.length; i++) {
				String v = r.get(cols[i]);
				line[i] = v == null ? "" : v;
			}
			table.add(line);
		}
		String delim = a.opt("-delim");
		StringBuilder sb = new StringBuilder();
		if (delim != null) {
			for (String[] line : table) {
				sb.append(String.join(delim, line)).append('\n');
			}
			return sb.toString();
		}
		int[] width = new int[cols.length];
		for (String[] line : table) {
			for (int i = 0; i < line.length; i++) {
				width[i] = Math.max(width[i], line[i].length());
			}
		}
		for (String[] line : table) {
			StringBuilder l = new StringBuilder();
			for (int i = 0; i < line.length; i++) {
				l.append(line[i]);
				if (i < line.length - 1) {
					for (int k = line[i].length(); k <= width[i]; k++) {
						l.append(' ');
					}
				}
			}
			sb.append(l.toString().replaceAll("\\s+$", "")).append('\n');
		}
		return sb.toString();
	}

	/** One "key<delim>value" line per attribute, in order. */
	private static String detailed(Args a, List<Rec> recs) {
		String delim = a.opt("-delim") == null ? " " : a.opt("-delim");
		StringBuilder sb = new StringBuilder();
		for (Rec r : recs) {
			for (String[] e : r.kv) {
				sb.append(e[0]).append(delim).append(e[1]).append('\n');
			}
		}
		return sb.toString();
	}

	private static String detailed(Args a, Rec r) {
		return detailed(a, Arrays.asList(r));
	}

	private static String created(String what, int id) {
		return what + ", id [" + id + "], successfully created\n";
	}

	// ================================================================ dispatch

	private String run(List<String> t) {
		String c = t.get(0);
		switch (c) {
		case "lssystem":
			return lssystem(parse(t, LIST, 0));
		case "svqueryclock":
			return svqueryclock(parse(t, "", 0));
		case "lssystemlimits":
			return lssystemlimits(parse(t, LIST, 0));
		case "lsnodecanister":
		case "lsnode":
			return lsnodecanister(parse(t, LIST, 1));
		case "lsiogrp":
			return lsiogrp(parse(t, LIST, 1));
		case "lsportfc":
			return lsportfc(parse(t, LIST, 1));
		case "lsportip":
			return lsportip(parse(t, LIST, 1));
		case "lsmdisk":
			return lsmdisk(parse(t, LIST, 1));
		case "includemdisk":
			return includemdisk(parse(t, "", 1));
		case "lsdependentvdisks":
			return lsdependentvdisks(parse(t, LIST + " -mdisk=", 0));
		case "lsmdiskgrp":
			return lsmdiskgrp(parse(t, LIST, 1));
		case "mkmdiskgrp":
			return mkmdiskgrp(parse(t, "-name= -mdisk= -tier= -ext= -size= -unit= -parentmdiskgrp= -warning= "
					+ "-datareduction= -easytier= -encrypt= -safeguarded", 0));
		case "rmmdiskgrp":
			return rmmdiskgrp(parse(t, "-force", 1));
		case "addmdisk":
			return addmdisk(parse(t, "-mdisk= -tier= -force", 1));
		case "rmmdisk":
			return rmmdisk(parse(t, "-mdisk= -tier= -force", 1));
		case "lshost":
			return lshost(parse(t, LIST, 1));
		case "mkhost":
			return mkhost(parse(t, "-name= -saswwpn= -fcwwpn= -iscsiname= -iogrp= -mask= -force -type= -protocol= "
					+ "-hostcluster=", 0));
		case "rmhost":
			return rmhost(parse(t, "-force", 1));
		case "lshostiogrp":
			return lshostiogrp(parse(t, LIST, 1));
		case "addhostiogrp":
			return addhostiogrp(parse(t, "-iogrp=", 1));
		case "lshostcluster":
			return lshostcluster(parse(t, LIST, 1));
		case "mkhostcluster":
			return mkhostcluster(parse(t, "-name= -seedfromhost= -ignoreseedvolume=", 0));
		case "rmhostcluster":
			return rmhostcluster(parse(t, "-removeallhosts -force -keepmappings -removemappings", 1));
		case "addhostclustermember":
			return addhostclustermember(parse(t, "-host=", 1));
		case "rmhostclustermember":
			return rmhostclustermember(parse(t, "-host= -force -keepmappings -removemappings", 1));
		case "lshostclustermember":
			return lshostclustermember(parse(t, LIST, 1));
		case "lshostclustervolumemap":
			return lshostclustervolumemap(parse(t, LIST, 1));
		case "mkvolumehostclustermap":
			return mkvolumehostclustermap(parse(t, "-scsi= -force -hostcluster=", 1));
		case "rmvolumehostclustermap":
			return rmvolumehostclustermap(parse(t, "-hostcluster= -makeprivate=", 1));
		case "lsvdisk":
			return lsvdisk(parse(t, LIST, 1));
		case "mkvdisk":
			return mkvdisk(parse(t, "-mdiskgrp= -udid= -vtype= -iogrp= -size= -accessiogrp= -fmtdisk -rsize= "
					+ "-warning= -autoexpand -grainsize= -compressed -import -copies= -createsync "
					+ "-mirrorwritepriority= -mdisk= -node= -unit= -name= -cache= -tier= -easytier= -volumegroup=", 0));
		case "rmvdisk":
			return rmvdisk(parse(t, "-force", 1));
		case "expandvdisksize":
			return resizevdisk(parse(t, "-size= -unit= -rsize= -copy=", 1), true);
		case "shrinkvdisksize":
			return resizevdisk(parse(t, "-size= -unit= -rsize= -copy=", 1), false);
		case "lsfcmap":
			return lsfcmap(parse(t, LIST, 1));
		case "mkfcmap":
			return mkfcmap(parse(t, "-source= -target= -name= -copyrate=", 0));
		case "lsrcrelationship":
			return lsrcrelationship(parse(t, LIST, 1));
		case "mkrcrelationship":
			return mkrcrelationship(parse(t, "-master= -aux= -cluster= -name= -global", 0));
		case "rmrcrelationship":
			return rmrcrelationship(parse(t, "-force", 1));
		case "lshostvdiskmap":
			return lshostvdiskmap(parse(t, LIST, 1));
		case "lsvdiskhostmap":
			return lsvdiskhostmap(parse(t, LIST, 1));
		case "mkvdiskhostmap":
			return mkvdiskhostmap(parse(t, "-force -host= -scsi= -iogrp=", 1));
		case "rmvdiskhostmap":
			return rmvdiskhostmap(parse(t, "-host=", 1));
		case "lspartnership":
			return lspartnership(parse(t, LIST, 1));
		case "mkippartnership":
			return mkippartnership(parse(t, "-type= -clusterip= -chapsecret= -linkbandwidthmbits= "
					+ "-backgroundcopyrate= -link1= -link2=", 0));
		case "chpartnership":
			return chpartnership(parse(t, "-start -stop -type= -linkbandwidthmbits= -backgroundcopyrate= "
					+ "-clusterip= -chapsecret= -nochapsecret", 1));
		case "rmpartnership":
			return rmpartnership(parse(t, "", 1));
		case "lsvolumegroup":
			return lsvolumegroup(parse(t, LIST, 1));
		case "mkvolumegroup":
			return mkvolumegroup(parse(t, "-name= -type= -fromsourcegroup= -fromsourceuid= -snapshot= "
					+ "-fromsnapshotid= -pool= -iogroup= -iogrp= -safeguardedpolicy= -policystarttime=", 0));
		case "rmvolumegroup":
			return rmvolumegroup(parse(t, "", 1));
		case "lssafeguardedpolicy":
			return lssafeguardedpolicy(parse(t, LIST, 1));
		case "addsnapshot":
			return addsnapshot(parse(t, "-prepare -pool= -name= -ignorelegacy -volumegroup= -volumes= -trigger= "
					+ "-parentuid= -triggerid= -safeguarded -retentiondays= -retentionminutes=", 0));
		case "chsnapshot":
			return chsnapshot(parse(t, "-name= -ownershipgroup= -noownershipgroup -snapshot= -volumegroup= "
					+ "-parentuid= -snapshotid=", 0));
		case "rmsnapshot":
			return rmsnapshot(parse(t, "-snapshot= -volumegroup= -parentuid= -snapshotid=", 0));
		case "lsvolumesnapshot":
			return lsvolumesnapshot(parse(t, LIST + " -showhidden", 1));
		case "lsvolumegroupsnapshot":
			return lsvolumegroupsnapshot(parse(t, LIST + " -showhidden -snapshot= -volumegroup= -parentuid=", 1));
		case "lsvolumegrouppopulation":
			return lsvolumegrouppopulation(parse(t, LIST, 1));
		case "lsvolumepopulation":
			return lsvolumepopulation(parse(t, LIST, 1));
		default:
			throw new CliError("rbash: " + c + ": command not found", 127);
		}
	}

	// ================================================================ system

	private String lssystem(Args a) {
		long total = 0;
		long inPools = 0;
		for (MDisk d : m.mdisks.values()) {
			total += d.capacity;
			if (d.poolId != null) {
				inPools += d.capacity;
			}
		}
		long real = 0;
		long used = 0;
		long virtual = 0;
		long vdisk = 0;
		for (Volume v : m.volumes.values()) {
			vdisk += v.capacity;
			for (Copy c : v.copies) {
				real += IBMSVC2StandInModel.copyReal(v, c);
				used += IBMSVC2StandInModel.copyUsed(v, c);
				virtual += v.capacity;
			}
		}
		long protectedCapacity = 0;
		for (Snapshot sn : m.snapshots.values()) {
			for (SnapshotVolume sv : sn.volumes) {
				protectedCapacity += sv.capacity;
			}
		}
		Rec r = new Rec().p("id", m.clusterId).p("name", m.clusterName).p("location", "local").p("partnership", "")
				.p("total_mdisk_capacity", size(a, total)).p("space_in_mdisk_grps", size(a, inPools))
				.p("space_allocated_to_vdisks", size(a, real)).p("total_free_space", size(a, total - real))
				.p("total_vdiskcopy_capacity", size(a, virtual)).p("total_used_capacity", size(a, used))
				.p("total_overallocation", inPools == 0 ? 0 : virtual * 100 / inPools)
				.p("total_vdisk_capacity", size(a, vdisk)).p("total_allocated_extent_capacity", size(a, real))
				.p("statistics_status", "on").p("statistics_frequency", 15).p("cluster_locale", "en_US")
				.p("time_zone", m.timeZone.getID()).p("code_level", m.codeLevel).p("console_IP", m.consoleIp + ":443")
				.p("id_alias", m.clusterId).p("gm_link_tolerance", 300).p("gm_inter_cluster_delay_simulation", 0)
				.p("gm_intra_cluster_delay_simulation", 0).p("gm_max_host_delay", 5).p("email_reply", "")
				.p("email_contact", "").p("email_contact_primary", "").p("email_contact_alternate", "")
				.p("email_contact_location", "").p("email_contact2", "").p("email_contact2_primary", "")
				.p("email_contact2_alternate", "").p("email_state", "stopped").p("inventory_mail_interval", 0)
				.p("cluster_ntp_IP_address", "").p("cluster_isns_IP_address", "").p("iscsi_auth_method", "none")
				.p("iscsi_chap_secret", "").p("auth_service_configured", "no").p("auth_service_enabled", "no")
				.p("relationship_bandwidth_limit", 25).p("layer", "storage").p("rc_buffer_size", 256)
				.p("compression_active", "no").p("cache_prefetch", "on").p("email_organization", "")
				.p("local_fc_port_mask", IBMSVC2StandInModel.repeat('1', 64))
				.p("partner_fc_port_mask", IBMSVC2StandInModel.repeat('1', 64)).p("high_temp_mode", "off")
				.p("topology", "standard").p("topology_status", "").p("rc_auth_method", "none")
				.p("vdisk_protection_time", m.vdiskProtectionTime)
				.p("vdisk_protection_enabled", yesNo(m.vdiskProtectionEnabled)).p("product_name", m.productName)
				.p("odx", "off").p("max_replication_delay", 0).p("partnership_exclusion_threshold", 315)
				.p("gen1_compatibility_mode_enabled", "no").p("unmap", "on").p("enhanced_callhome", "off")
				.p("censor_callhome", "off").p("host_unmap", "off").p("backend_unmap", "on")
				.p("quorum_mode", "standard").p("quorum_site_id", "").p("quorum_site_name", "")
				.p("quorum_lease", "short").p("automatic_vdisk_analysis_enabled", "on")
				.p("callhome_accepted_usage", "no").p("safeguarded_copy_suspended", "no")
				.p("flashcopy_gui_enabled", "no").p("snapshot_policy_suspended", "no")
				.p("protection_provisioned_capacity", size(a, protectedCapacity))
				.p("protection_written_capacity", size(a, 0));
		return detailed(a, r);
	}

	private String svqueryclock(Args a) {
		SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
		f.setTimeZone(m.timeZone);
		return f.format(new Date()) + "\n";
	}

	private String lssystemlimits(Args a) {
		int snapVolumes = 0;
		for (Snapshot sn : m.snapshots.values()) {
			snapVolumes += sn.volumes.size();
		}
		Object[][] limits = { { "vdisk", m.volumes.size(), 10000 }, { "host", m.hosts.size(), 2048 },
				{ "host_cluster", m.hostClusters.size(), 512 }, { "mdisk", m.mdisks.size(), 4096 },
				{ "mdisk_grp", m.pools.size(), 1024 }, { "volume_group", m.volumeGroups.size(), 1024 },
				{ "vdisk_host_map", m.mappings.size(), 20000 }, { "snapshot", m.snapshots.size(), 15864 },
				{ "volume_snapshot", snapVolumes, 255 * 10000 } };
		List<Rec> recs = new ArrayList<Rec>();
		for (Object[] l : limits) {
			int configured = (Integer) l[1];
			int max = (Integer) l[2];
			recs.add(new Rec().p("type", l[0]).p("configured", configured).p("max", max)
					.p("available", max - configured).p("warning_threshold", max * 9 / 10));
		}
		return concise(a, LIMIT_COLS, recs);
	}

	// ================================================================ nodes, I/O groups, ports

	private Rec nodeRec(Node n, boolean detail) {
		IoGroup g = m.ioGroups.get(n.ioGroupId);
		Node partner = null;
		for (Node o : m.nodes.values()) {
			if (o.id != n.id && o.ioGroupId == n.ioGroupId) {
				partner = o;
			}
		}
		Rec r = new Rec().p("id", n.id).p("name", n.name).p("UPS_serial_number", "").p("WWNN", n.wwnn)
				.p("status", "online").p("IO_group_id", g.id).p("IO_group_name", g.name);
		if (detail) {
			r.p("partner_node_id", partner == null ? "" : partner.id).p("partner_node_name",
					partner == null ? "" : partner.name);
		}
		r.p("config_node", yesNo(n.configNode)).p("UPS_unique_id", "");
		if (detail) {
			for (String wwpn : n.fcWwpns) {
				// Every node port is reported here as active at 16Gb, even though the model gives
				// lsportfc its own speed and status per port. A real node reports each port's
				// actual state and speed.
				r.p("port_id", wwpn).p("port_status", "active").p("port_speed", "16Gb");
			}
		}
		// The hardware type is the same for every node in this stub, whereas a real node reports
		// its own model.
		r.p("hardware", "SV3").p("iscsi_name", n.iscsiName).p("iscsi_alias", "");
		if (detail) {
			r.p("failover_active", "no").p("failover_name", partner == null ? "" : partner.name)
					.p("failover_iscsi_name", partner == null ? "" : partner.iscsiName).p("failover_iscsi_alias", "");
		}
		r.p("panel_name", n.panelName).p("enclosure_id", 1).p("canister_id", n.canisterId)
				.p("enclosure_serial_number", "78E0001");
		if (detail) {
			// The service gateway and subnet mask are constants for every node here, whereas a
			// real node reports the service network configured on it.
			r.p("service_IP_address", n.serviceIp).p("service_gateway", "192.0.2.1")
					.p("service_subnet_mask", "255.255.255.0").p("service_IP_address_6", "").p("service_gateway_6", "")
					.p("service_prefix_6", "").p("service_IP_mode", "static").p("service_IP_mode_6", "");
		}
		r.p("site_id", "").p("site_name", "");
		if (detail) {
			r.p("identify_LED", "off").p("product_mtm", "0000-000").p("code_level", m.codeLevel);
		}
		return r;
	}

	private String lsnodecanister(Args a) {
		if (a.pos() != null) {
			return detailed(a, nodeRec(find(m.nodes, a.pos()), true));
		}
		List<Rec> recs = new ArrayList<Rec>();
		for (Node n : m.nodes.values()) {
			recs.add(nodeRec(n, false));
		}
		return concise(a, NODE_COLS, recs);
	}

	private Rec ioGroupRec(Args a, IoGroup g) {
		int nodes = 0;
		for (Node n : m.nodes.values()) {
			if (n.ioGroupId == g.id) {
				nodes++;
			}
		}
		int vdisks = 0;
		for (Volume v : m.volumes.values()) {
			if (v.ioGroupId == g.id) {
				vdisks++;
			}
		}
		int hosts = 0;
		for (Host h : m.hosts.values()) {
			if (h.ioGroups.contains(g.id)) {
				hosts++;
			}
		}
		// The memory figures are fixed at 20 MB per I/O group that has nodes, and free memory
		// always equals total memory here, even when FlashCopy mappings or mirrored copies exist.
		// On a real system, free memory goes down as those features use it.
		long mem = nodes > 0 ? 20 * IBMSVC2StandInModel.MB : 0;
		return new Rec().p("id", g.id).p("name", g.name).p("node_count", nodes).p("vdisk_count", vdisks)
				.p("host_count", hosts).p("flash_copy_total_memory", size(a, mem))
				.p("flash_copy_free_memory", size(a, mem)).p("remote_copy_total_memory", size(a, mem))
				.p("remote_copy_free_memory", size(a, mem)).p("mirroring_total_memory", size(a, mem))
				.p("mirroring_free_memory", size(a, mem)).p("raid_total_memory", size(a, mem * 2))
				.p("raid_free_memory", size(a, mem * 2)).p("maintenance", "no").p("compression_active", "no")
				.p("accessible_vdisk_count", vdisks).p("compression_supported", "yes").p("max_enclosures", 21)
				.p("encryption_supported", "no").p("flash_copy_maximum_memory", size(a, 2048 * IBMSVC2StandInModel.MB))
				.p("site_id", "").p("site_name", "").p("fctargetportmode", "disabled")
				.p("compression_total_memory", size(a, 0)).p("deduplication_supported", "yes");
	}

	private String lsiogrp(Args a) {
		if (a.pos() != null) {
			return detailed(a, ioGroupRec(a, find(m.ioGroups, a.pos())));
		}
		List<Rec> recs = new ArrayList<Rec>();
		for (IoGroup g : m.ioGroups.values()) {
			recs.add(ioGroupRec(a, g));
		}
		return concise(a, IOGRP_COLS, recs);
	}

	private Rec portFcRec(PortFc p, boolean detail) {
		Node n = m.nodes.get(p.nodeId);
		Rec r = new Rec().p("id", p.id).p("fc_io_port_id", p.fcIoPortId).p("port_id", p.portId).p("type", "fc")
				.p("port_speed", p.speed).p("node_id", n.id).p("node_name", n.name).p("WWPN", p.wwpn)
				.p("nportid", p.nportId).p("status", p.status);
		if (detail) {
			// The switch WWPN is one constant for every port in this stub, whereas a real port
			// reports the switch it is logged in to.
			r.p("switch_WWPN", "20010027F8000000").p("fpma", "N/A").p("vlanid", "N/A").p("fcf_MAC", "N/A");
		}
		return r.p("attachment", "switch").p("cluster_use", "local_partner").p("adapter_location", 1)
				.p("adapter_port_id", p.portId);
	}

	private String lsportfc(Args a) {
		if (a.pos() != null) {
			for (PortFc p : m.portFcs) {
				if (String.valueOf(p.id).equals(a.pos())) {
					return detailed(a, portFcRec(p, true));
				}
			}
			throw notFound();
		}
		List<Rec> recs = new ArrayList<Rec>();
		for (PortFc p : m.portFcs) {
			recs.add(portFcRec(p, false));
		}
		return concise(a, PORTFC_COLS, recs);
	}

	private Rec portIpRec(PortIp p) {
		Node n = m.nodes.get(p.nodeId);
		boolean configured = !p.ip.isEmpty();
		return new Rec().p("id", p.id).p("node_id", n.id).p("node_name", n.name).p("IP_address", p.ip)
				.p("mask", p.mask).p("gateway", p.gateway).p("IP_address_6", "").p("prefix_6", "").p("gateway_6", "")
				.p("MAC", p.mac).p("duplex", "Full").p("state", configured ? "configured" : "unconfigured")
				.p("speed", p.speed).p("failover", yesNo(p.failover)).p("link_state", "active")
				.p("host", configured ? "yes" : "").p("remote_copy", 0).p("host_6", "").p("remote_copy_6", 0)
				.p("remote_copy_status", "").p("remote_copy_status_6", "").p("vlan", "").p("vlan_6", "")
				.p("adapter_location", 1).p("adapter_port_id", p.id);
	}

	private String lsportip(Args a) {
		List<Rec> recs = new ArrayList<Rec>();
		for (PortIp p : m.portIps) {
			if (a.pos() == null || String.valueOf(p.id).equals(a.pos())) {
				recs.add(portIpRec(p));
			}
		}
		if (a.pos() != null) {
			if (recs.isEmpty()) {
				throw notFound();
			}
			return detailed(a, recs);
		}
		return concise(a, PORTIP_COLS, recs);
	}

	// ================================================================ mdisks and pools

	private Rec mdiskRec(Args a, MDisk d, boolean detail) {
		Pool p = d.poolId == null ? null : m.pools.get(d.poolId);
		Rec r = new Rec().p("id", d.id).p("name", d.name).p("status", d.status)
				.p("mode", p == null ? "unmanaged" : "managed").p("mdisk_grp_id", p == null ? "" : p.id)
				.p("mdisk_grp_name", p == null ? "" : p.name).p("capacity", size(a, d.capacity));
		if (detail) {
			String ctrlWwnn = String.format("200400A0B80F%04X", d.controllerId);
			r.p("quorum_index", d.id < 3 ? d.id : "").p("block_size", 512).p("controller_name", d.controllerName)
					.p("ctrl_type", 4).p("ctrl_WWNN", ctrlWwnn).p("controller_id", d.controllerId).p("path_count", 4)
					.p("max_path_count", 4).p("ctrl_LUN_#", d.lun).p("UID", d.uid)
					.p("preferred_WWPN", ctrlWwnn.replaceFirst("^2004", "2014")).p("active_WWPN", "many")
					.p("fast_write_state", "empty").p("raid_status", "").p("raid_level", "").p("redundancy", "")
					.p("strip_size", "").p("spare_goal", "").p("spare_protection_min", "").p("balanced", "")
					.p("tier", d.tier).p("slow_write_priority", "").p("fabric_type", "fc").p("site_id", "")
					.p("site_name", "").p("easy_tier_load", "high").p("encrypt", "no").p("distributed", "no")
					.p("drive_class_id", "").p("drive_count", 0).p("stripe_width", 0).p("rebuild_areas_total", "")
					.p("rebuild_areas_available", "").p("rebuild_areas_goal", "").p("dedupe", "no")
					.p("preferred_iscsi_port_id", "").p("active_iscsi_port_id", "").p("replacement_date", "")
					.p("over_provisioned", "no").p("supports_unmap", "yes").p("provisioning_group_id", "")
					.p("physical_capacity", "").p("physical_free_capacity", "").p("write_protected", "no")
					.p("allocated_capacity", "").p("effective_used_capacity", "");
		} else {
			r.p("ctrl_LUN_#", d.lun).p("controller_name", d.controllerName).p("UID", d.uid).p("tier", d.tier)
					.p("encrypt", "no").p("site_id", "").p("site_name", "").p("distributed", "no").p("dedupe", "no")
					.p("over_provisioned", "no").p("supports_unmap", "yes");
		}
		return r;
	}

	private String lsmdisk(Args a) {
		if (a.pos() != null) {
			return detailed(a, mdiskRec(a, find(m.mdisks, a.pos()), true));
		}
		List<Rec> recs = new ArrayList<Rec>();
		for (MDisk d : m.mdisks.values()) {
			recs.add(mdiskRec(a, d, false));
		}
		return concise(a, MDISK_COLS, recs);
	}

	private String includemdisk(Args a) {
		find(m.mdisks, a.pos()).status = "online";
		return "";
	}

	private String lsdependentvdisks(Args a) {
		if (a.opt("-mdisk") == null) {
			throw missing();
		}
		Set<Integer> poolIds = new HashSet<Integer>();
		for (MDisk d : findAll(m.mdisks, a.opt("-mdisk"))) {
			if (d.poolId != null) {
				poolIds.add(d.poolId);
				for (Pool child : m.pools.values()) {
					if (child.parentId != null && child.parentId.equals(d.poolId)) {
						poolIds.add(child.id);
					}
				}
			}
		}
		List<Rec> recs = new ArrayList<Rec>();
		for (Volume v : m.volumes.values()) {
			boolean dependent = !v.copies.isEmpty();
			for (Copy c : v.copies) {
				dependent &= poolIds.contains(c.poolId);
			}
			if (dependent) {
				recs.add(new Rec().p("vdisk_id", v.id).p("vdisk_name", v.name));
			}
		}
		return concise(a, new String[] { "vdisk_id", "vdisk_name" }, recs);
	}

	private Rec poolRec(Args a, Pool p, boolean detail) {
		long cap = m.poolCapacity(p);
		long real = m.poolReal(p);
		long used = m.poolUsed(p);
		long virtual = m.poolVirtual(p);
		long free = m.poolFree(p);
		int mdiskCount = 0;
		for (MDisk d : m.mdisks.values()) {
			if (d.poolId != null && d.poolId == p.id) {
				mdiskCount++;
			}
		}
		int children = 0;
		long childCap = 0;
		for (Pool c : m.pools.values()) {
			if (c.parentId != null && c.parentId == p.id) {
				children++;
				childCap += c.childSize;
			}
		}
		boolean compressed = false;
		long compressedVirtual = 0;
		for (Volume v : m.volumes.values()) {
			for (Copy c : v.copies) {
				if (c.poolId == p.id && c.compressed) {
					compressed = true;
					compressedVirtual += v.capacity;
				}
			}
		}
		Pool parent = p.parentId == null ? p : m.pools.get(p.parentId);
		Rec r = new Rec().p("id", p.id).p("name", p.name).p("status", "online").p("mdisk_count", mdiskCount)
				.p("vdisk_count", m.poolVolumeCount(p)).p("capacity", size(a, cap)).p("extent_size", p.extentSize)
				.p("free_capacity", size(a, free)).p("virtual_capacity", size(a, virtual))
				.p("used_capacity", size(a, used)).p("real_capacity", size(a, real))
				.p("overallocation", cap == 0 ? 0 : virtual * 100 / cap).p("warning", p.warning)
				.p("easy_tier", p.easyTier).p("easy_tier_status", "balanced");
		if (detail) {
			Pool tierPool = parent;
			for (String tier : IBMSVC2StandInModel.TIERS) {
				int count = 0;
				long tierCap = 0;
				for (MDisk d : m.mdisks.values()) {
					if (d.poolId != null && d.poolId == tierPool.id && tier.equals(d.tier)) {
						count++;
						tierCap += d.capacity;
					}
				}
				long parentCap = m.poolCapacity(tierPool);
				long tierFree = parentCap == 0 ? 0 : (long) (tierCap * (m.poolFree(tierPool) / (double) parentCap));
				r.p("tier", tier).p("tier_mdisk_count", count).p("tier_capacity", size(a, tierCap))
						.p("tier_free_capacity", size(a, tierFree));
			}
		}
		r.p("compression_active", yesNo(compressed)).p("compression_virtual_capacity", size(a, compressedVirtual))
				.p("compression_compressed_capacity", size(a, 0))
				.p("compression_uncompressed_capacity", size(a, 0)).p("site_id", "").p("site_name", "")
				.p("parent_mdisk_grp_id", parent.id).p("parent_mdisk_grp_name", parent.name)
				.p("child_mdisk_grp_count", children).p("child_mdisk_grp_capacity", size(a, childCap))
				.p("type", p.parentId == null ? "parent" : "child_thick").p("encrypt", "no")
				.p("owner_type", p.ownerType).p("owner_id", "").p("owner_name", "")
				.p("data_reduction", yesNo(p.dataReduction))
				.p("used_capacity_before_reduction", size(a, p.dataReduction ? used : 0))
				.p("used_capacity_after_reduction", size(a, p.dataReduction ? used : 0))
				.p("overhead_capacity", size(a, 0)).p("deduplication_capacity_saving", size(a, 0))
				.p("reclaimable_capacity", size(a, 0)).p("easy_tier_fcm_over_allocation_max", "")
				.p("provisioning_policy_id", "").p("provisioning_policy_name", "").p("replication_pool_link_uid", "");
		if (detail) {
			r.p("physical_capacity", size(a, cap)).p("physical_free_capacity", size(a, free))
					.p("shared_resources", "no").p("vdisk_protection_enabled", "yes").p("auto_expand", "no")
					.p("auto_expand_max_capacity", size(a, 0));
		}
		return r;
	}

	private String lsmdiskgrp(Args a) {
		if (a.pos() != null) {
			return detailed(a, poolRec(a, find(m.pools, a.pos()), true));
		}
		List<Rec> recs = new ArrayList<Rec>();
		for (Pool p : m.pools.values()) {
			recs.add(poolRec(a, p, false));
		}
		return concise(a, POOL_COLS, recs);
	}

	private String mkmdiskgrp(Args a) {
		// -encrypt is accepted but never read, so every pool reports encrypt "no" in this stub. A
		// real system creates an encrypted pool when that option is set to yes.
		Pool p = new Pool();
		p.id = IBMSVC2StandInModel.freeId(m.pools);
		p.name = a.has("-name") ? checkName(a.opt("-name"), m.pools) : uniqueName(m.pools, "mdiskgrp" + p.id);
		if (a.has("-ext")) {
			p.extentSize = toInt(a.opt("-ext"));
			if (Integer.bitCount(p.extentSize) != 1 || p.extentSize < 16 || p.extentSize > 8192) {
				throw invalid(a.opt("-ext"));
			}
		}
		if (a.has("-datareduction")) {
			String dr = a.opt("-datareduction");
			if (!dr.equals("yes") && !dr.equals("no")) {
				throw invalid(dr);
			}
			p.dataReduction = dr.equals("yes");
		}
		if (a.has("-easytier")) {
			p.easyTier = a.opt("-easytier");
		}
		List<MDisk> disks = new ArrayList<MDisk>();
		if (a.has("-parentmdiskgrp")) {
			Pool parent = find(m.pools, a.opt("-parentmdiskgrp"));
			if (parent.parentId != null || a.has("-mdisk")) {
				throw invalid(a.opt("-parentmdiskgrp"));
			}
			if (!a.has("-size")) {
				throw missing();
			}
			long childSize = toBytes(a.opt("-size"), a.opt("-unit"));
			if (childSize <= 0) {
				throw invalid(a.opt("-size"));
			}
			if (childSize > m.poolFree(parent)) {
				throw noSpace();
			}
			p.parentId = parent.id;
			p.childSize = childSize;
			p.dataReduction = parent.dataReduction;
			if (a.has("-safeguarded")) {
				p.ownerType = "safeguarded_copy";
			}
		} else {
			if (a.has("-safeguarded") || a.has("-size")) {
				throw missing();
			}
			if (a.has("-mdisk")) {
				disks = findAll(m.mdisks, a.opt("-mdisk"));
				for (MDisk d : disks) {
					if (d.poolId != null) {
						throw new CliError("CMMVC5807E The action failed because the managed disk (MDisk) is not "
								+ "in unmanaged mode.");
					}
				}
			}
		}
		m.pools.put(p.id, p);
		for (MDisk d : disks) {
			d.poolId = p.id;
			if (a.has("-tier")) {
				d.tier = a.opt("-tier");
			}
		}
		if (a.has("-warning")) {
			p.warning = percentOf(a.opt("-warning"), a.opt("-unit"), m.poolCapacity(p));
		}
		return created("MDisk Group", p.id);
	}

	private String rmmdiskgrp(Args a) {
		Pool p = find(m.pools, a.pos());
		for (Pool c : m.pools.values()) {
			if (c.parentId != null && c.parentId == p.id) {
				throw new CliError("CMMVC8662E The action failed because the parent storage pool has child pools.");
			}
		}
		List<Volume> inPool = new ArrayList<Volume>();
		for (Volume v : m.volumes.values()) {
			for (Copy c : v.copies) {
				if (c.poolId == p.id) {
					inPool.add(v);
					break;
				}
			}
		}
		if (!inPool.isEmpty() && !a.has("-force")) {
			throw new CliError("CMMVC5816E The action failed because the storage pool contains volumes.");
		}
		for (Volume v : inPool) {
			v.copies.removeIf(c -> c.poolId == p.id);
			if (v.copies.isEmpty()) {
				removeVolume(v);
			}
		}
		for (MDisk d : m.mdisks.values()) {
			if (d.poolId != null && d.poolId == p.id) {
				d.poolId = null;
			}
		}
		m.pools.remove(p.id);
		return "";
	}

	private String addmdisk(Args a) {
		Pool p = find(m.pools, a.pos());
		if (a.opt("-mdisk") == null) {
			throw missing();
		}
		if (p.parentId != null) {
			throw invalid(a.pos());
		}
		List<MDisk> disks = findAll(m.mdisks, a.opt("-mdisk"));
		for (MDisk d : disks) {
			if (d.poolId != null) {
				throw new CliError(
						"CMMVC5807E The action failed because the managed disk (MDisk) is not in unmanaged mode.");
			}
		}
		for (MDisk d : disks) {
			d.poolId = p.id;
			if (a.has("-tier")) {
				d.tier = a.opt("-tier");
			}
		}
		return "";
	}

	private String rmmdisk(Args a) {
		Pool p = find(m.pools, a.pos());
		if (a.opt("-mdisk") == null) {
			throw missing();
		}
		List<MDisk> disks = findAll(m.mdisks, a.opt("-mdisk"));
		long removed = 0;
		for (MDisk d : disks) {
			if (d.poolId == null || d.poolId != p.id) {
				throw notFound();
			}
			removed += d.capacity;
		}
		if (m.poolCapacity(p) - removed < m.poolReal(p)) {
			throw noSpace();
		}
		for (MDisk d : disks) {
			d.poolId = null;
		}
		return "";
	}

	// ================================================================ hosts and host clusters

	private Rec hostRec(Host h, boolean detail) {
		HostCluster hc = h.hostClusterId == null ? null : m.hostClusters.get(h.hostClusterId);
		Rec r = new Rec().p("id", h.id).p("name", h.name).p("port_count", h.ports.size());
		if (detail) {
			r.p("type", h.type).p("mask", h.mask);
		}
		r.p("iogrp_count", h.ioGroups.size()).p("status", m.hostStatus(h)).p("site_id", "").p("site_name", "")
				.p("host_cluster_id", hc == null ? "" : hc.id).p("host_cluster_name", hc == null ? "" : hc.name)
				.p("protocol", h.protocol);
		if (detail) {
			r.p("status_policy", "redundant").p("status_site", "all");
			for (HostPort port : h.ports) {
				int logged = m.loggedInCount(port);
				r.p(port.kind, port.name).p("node_logged_in_count", logged).p("state", logged > 0 ? "active" : "offline");
			}
		}
		return r.p("owner_id", "").p("owner_name", "").p("portset_id", 64).p("portset_name", "portset0")
				.p("partition_id", "").p("partition_name", "");
	}

	private String lshost(Args a) {
		if (a.pos() != null) {
			return detailed(a, hostRec(find(m.hosts, a.pos()), true));
		}
		List<Rec> recs = new ArrayList<Rec>();
		for (Host h : m.hosts.values()) {
			recs.add(hostRec(h, false));
		}
		return concise(a, HOST_COLS, recs);
	}

	private Set<String> usedPortNames() {
		Set<String> names = new HashSet<String>();
		for (Host h : m.hosts.values()) {
			for (HostPort p : h.ports) {
				names.add(p.name.toUpperCase(Locale.ROOT));
			}
		}
		return names;
	}

	private List<Integer> ioGroupIds(String list) {
		List<Integer> ids = new ArrayList<Integer>();
		for (IoGroup g : findAll(m.ioGroups, list)) {
			ids.add(g.id);
		}
		return ids;
	}

	private String mkhost(Args a) {
		if (!a.has("-fcwwpn") && !a.has("-iscsiname") && !a.has("-saswwpn")) {
			throw missing();
		}
		Host h = new Host();
		h.id = IBMSVC2StandInModel.freeId(m.hosts);
		h.name = a.has("-name") ? checkName(a.opt("-name"), m.hosts) : uniqueName(m.hosts, "host" + h.id);
		Set<String> used = usedPortNames();
		String[][] kinds = { { "-fcwwpn", "WWPN" }, { "-saswwpn", "SAS_WWPN" }, { "-iscsiname", "iscsi_name" } };
		for (String[] kind : kinds) {
			if (!a.has(kind[0])) {
				continue;
			}
			for (String name : a.opt(kind[0]).split(kind[1].equals("iscsi_name") ? "," : ":")) {
				if (name.isEmpty()) {
					continue;
				}
				String port = name;
				if (!kind[1].equals("iscsi_name")) {
					if (!name.matches("[0-9A-Fa-f]{16}")) {
						throw invalid(name);
					}
					port = name.toUpperCase(Locale.ROOT);
					if (kind[1].equals("WWPN") && !m.fabricWwpns.contains(port) && !a.has("-force")) {
						throw new CliError("CMMVC5867E The action failed because the worldwide port name is already "
								+ "assigned or is not logged in.");
					}
				}
				if (!used.add(port.toUpperCase(Locale.ROOT))) {
					throw new CliError("CMMVC5867E The action failed because the worldwide port name is already "
							+ "assigned or is not logged in.");
				}
				HostPort hp = new HostPort();
				hp.kind = kind[1];
				hp.name = port;
				h.ports.add(hp);
			}
		}
		if (h.ports.isEmpty()) {
			throw missing();
		}
		h.ioGroups.addAll(a.has("-iogrp") ? ioGroupIds(a.opt("-iogrp")) : Arrays.asList(0, 1, 2, 3));
		String mask = a.has("-mask") ? a.opt("-mask") : "";
		if (!mask.matches("[01]{0,64}")) {
			throw invalid(mask);
		}
		h.mask = IBMSVC2StandInModel.repeat('0', 64 - mask.length()) + mask;
		if (!a.has("-mask")) {
			h.mask = IBMSVC2StandInModel.repeat('1', 64);
		}
		if (a.has("-type")) {
			String type = a.opt("-type");
			if (!Arrays.asList("generic", "hpux", "openvms", "adminlun", "tpgs", "hide_secondary").contains(type)) {
				throw invalid(type);
			}
			h.type = type;
		}
		if (a.has("-protocol")) {
			h.protocol = a.opt("-protocol");
		}
		if (a.has("-hostcluster")) {
			h.hostClusterId = find(m.hostClusters, a.opt("-hostcluster")).id;
		}
		m.hosts.put(h.id, h);
		if (h.hostClusterId != null) {
			shareClusterMappings(h);
		}
		return created("Host", h.id);
	}

	private String rmhost(Args a) {
		Host h = find(m.hosts, a.pos());
		if (h.hostClusterId != null) {
			throw new CliError("CMMVC8784E The action failed because the host is a member of a host cluster.");
		}
		if (!m.mappingsOfHost(h.id).isEmpty() && !a.has("-force")) {
			throw new CliError("CMMVC5871E The action failed because one or more of the configured port names is in "
					+ "a mapping.");
		}
		m.mappings.removeIf(x -> x.hostId == h.id);
		m.hosts.remove(h.id);
		return "";
	}

	private String lshostiogrp(Args a) {
		Host h = find(m.hosts, a.pos());
		List<Rec> recs = new ArrayList<Rec>();
		for (int id : h.ioGroups) {
			recs.add(new Rec().p("id", id).p("name", m.ioGroups.get(id).name));
		}
		return concise(a, new String[] { "id", "name" }, recs);
	}

	private String addhostiogrp(Args a) {
		Host h = find(m.hosts, a.pos());
		if (a.opt("-iogrp") == null) {
			throw missing();
		}
		h.ioGroups.addAll(ioGroupIds(a.opt("-iogrp")));
		return "";
	}

	private Rec hostClusterRec(HostCluster c) {
		List<Host> members = m.hostsOfCluster(c.id);
		int ports = 0;
		int online = 0;
		for (Host h : members) {
			ports += h.ports.size();
			if (!"offline".equals(m.hostStatus(h))) {
				online++;
			}
		}
		Set<Integer> shared = new HashSet<Integer>();
		for (Mapping x : m.mappings) {
			if (x.hostClusterId != null && x.hostClusterId == c.id) {
				shared.add(x.volumeId);
			}
		}
		String status = members.isEmpty() || online == 0 ? "offline" : online == members.size() ? "online" : "degraded";
		return new Rec().p("id", c.id).p("name", c.name).p("status", status).p("host_count", members.size())
				.p("mapping_count", shared.size()).p("port_count", ports).p("protocol", "scsi").p("owner_id", "")
				.p("owner_name", "").p("portset_id", 64).p("portset_name", "portset0").p("partition_id", "")
				.p("partition_name", "");
	}

	private String lshostcluster(Args a) {
		if (a.pos() != null) {
			return detailed(a, hostClusterRec(find(m.hostClusters, a.pos())));
		}
		List<Rec> recs = new ArrayList<Rec>();
		for (HostCluster c : m.hostClusters.values()) {
			recs.add(hostClusterRec(c));
		}
		return concise(a, HOSTCLUSTER_COLS, recs);
	}

	/** The cluster's shared mappings (one per volume, with its SCSI id). */
	private Map<Integer, Integer> clusterMappings(int clusterId) {
		Map<Integer, Integer> shared = new TreeMap<Integer, Integer>();
		for (Mapping x : m.mappings) {
			if (x.hostClusterId != null && x.hostClusterId == clusterId) {
				shared.put(x.volumeId, x.scsiId);
			}
		}
		return shared;
	}

	/** Gives a host that joined a cluster the cluster's shared mappings. */
	private void shareClusterMappings(Host h) {
		for (Map.Entry<Integer, Integer> e : clusterMappings(h.hostClusterId).entrySet()) {
			boolean present = false;
			for (Mapping x : m.mappingsOfHost(h.id)) {
				if (x.volumeId == e.getKey()) {
					x.hostClusterId = h.hostClusterId;
					present = true;
				}
			}
			if (!present) {
				Mapping x = new Mapping();
				x.hostId = h.id;
				x.volumeId = e.getKey();
				x.scsiId = e.getValue();
				x.hostClusterId = h.hostClusterId;
				m.mappings.add(x);
			}
		}
	}

	private String mkhostcluster(Args a) {
		HostCluster c = new HostCluster();
		c.id = IBMSVC2StandInModel.freeId(m.hostClusters);
		c.name = a.has("-name") ? checkName(a.opt("-name"), m.hostClusters)
				: uniqueName(m.hostClusters, "hostcluster" + c.id);
		Host seed = null;
		Set<Integer> ignored = new HashSet<Integer>();
		if (a.has("-seedfromhost")) {
			seed = find(m.hosts, a.opt("-seedfromhost"));
			if (seed.hostClusterId != null) {
				throw new CliError("CMMVC8784E The action failed because the host is a member of a host cluster.");
			}
			if (a.has("-ignoreseedvolume")) {
				for (Volume v : findAll(m.volumes, a.opt("-ignoreseedvolume"))) {
					ignored.add(v.id);
				}
			}
		} else if (a.has("-ignoreseedvolume")) {
			throw missing();
		}
		m.hostClusters.put(c.id, c);
		if (seed != null) {
			seed.hostClusterId = c.id;
			for (Mapping x : m.mappingsOfHost(seed.id)) {
				if (!ignored.contains(x.volumeId)) {
					x.hostClusterId = c.id;
				}
			}
		}
		return created("Host Cluster", c.id);
	}

	private String rmhostcluster(Args a) {
		HostCluster c = find(m.hostClusters, a.pos());
		List<Host> members = m.hostsOfCluster(c.id);
		if (!members.isEmpty() && !a.has("-removeallhosts")) {
			throw new CliError("CMMVC8781E The action failed because the host cluster is not empty.");
		}
		for (Host h : members) {
			removeMember(h, !a.has("-keepmappings"));
		}
		m.mappings.removeIf(x -> x.hostClusterId != null && x.hostClusterId == c.id);
		m.hostClusters.remove(c.id);
		return "";
	}

	private void removeMember(Host h, boolean removeMappings) {
		int cid = h.hostClusterId;
		if (removeMappings) {
			m.mappings.removeIf(x -> x.hostId == h.id && x.hostClusterId != null && x.hostClusterId == cid);
		} else {
			for (Mapping x : m.mappingsOfHost(h.id)) {
				x.hostClusterId = null;
			}
		}
		h.hostClusterId = null;
	}

	private String addhostclustermember(Args a) {
		HostCluster c = find(m.hostClusters, a.pos());
		if (a.opt("-host") == null) {
			throw missing();
		}
		List<Host> hosts = findAll(m.hosts, a.opt("-host"));
		for (Host h : hosts) {
			if (h.hostClusterId != null) {
				throw new CliError("CMMVC8784E The action failed because the host is a member of a host cluster.");
			}
		}
		for (Host h : hosts) {
			h.hostClusterId = c.id;
			shareClusterMappings(h);
		}
		return "";
	}

	private String rmhostclustermember(Args a) {
		HostCluster c = find(m.hostClusters, a.pos());
		if (a.opt("-host") == null) {
			throw missing();
		}
		if (a.has("-keepmappings") && a.has("-removemappings")) {
			throw invalid("-keepmappings");
		}
		List<Host> hosts = findAll(m.hosts, a.opt("-host"));
		for (Host h : hosts) {
			if (h.hostClusterId == null || h.hostClusterId != c.id) {
				throw notFound();
			}
		}
		for (Host h : hosts) {
			removeMember(h, !a.has("-keepmappings"));
		}
		return "";
	}

	private String lshostclustermember(Args a) {
		HostCluster c = find(m.hostClusters, a.pos());
		List<Rec> recs = new ArrayList<Rec>();
		for (Host h : m.hostsOfCluster(c.id)) {
			recs.add(new Rec().p("host_id", h.id).p("host_name", h.name).p("status", m.hostStatus(h))
					.p("protocol", h.protocol));
		}
		return concise(a, CLUSTERMEMBER_COLS, recs);
	}

	private String lshostclustervolumemap(Args a) {
		List<HostCluster> clusters = new ArrayList<HostCluster>();
		if (a.pos() != null) {
			clusters.add(find(m.hostClusters, a.pos()));
		} else {
			clusters.addAll(m.hostClusters.values());
		}
		List<Rec> recs = new ArrayList<Rec>();
		for (HostCluster c : clusters) {
			for (Map.Entry<Integer, Integer> e : clusterMappings(c.id).entrySet()) {
				Volume v = m.volumes.get(e.getKey());
				IoGroup g = m.ioGroups.get(v.ioGroupId);
				recs.add(new Rec().p("id", c.id).p("name", c.name).p("SCSI_id", e.getValue()).p("volume_id", v.id)
						.p("volume_name", v.name).p("volume_UID", v.uid).p("IO_group_id", g.id)
						.p("IO_group_name", g.name).p("protocol", "scsi"));
			}
		}
		return concise(a, CLUSTERMAP_COLS, recs);
	}

	private int freeScsi(List<Host> hosts) {
		Set<Integer> used = new HashSet<Integer>();
		for (Host h : hosts) {
			for (Mapping x : m.mappingsOfHost(h.id)) {
				used.add(x.scsiId);
			}
		}
		int scsi = 0;
		while (used.contains(scsi)) {
			scsi++;
		}
		return scsi;
	}

	private String mkvolumehostclustermap(Args a) {
		HostCluster c = find(m.hostClusters, a.opt("-hostcluster"));
		Volume v = find(m.volumes, a.pos());
		List<Host> members = m.hostsOfCluster(c.id);
		if (clusterMappings(c.id).containsKey(v.id)) {
			throw new CliError("CMMVC5878E The volume-to-host mapping was not created because the volume is already "
					+ "mapped to this host.");
		}
		for (Host h : members) {
			if (!h.ioGroups.contains(v.ioGroupId)) {
				throw ioGroupMismatch();
			}
		}
		for (Mapping x : m.mappingsOfVolume(v.id)) {
			if (!members.contains(m.hosts.get(x.hostId)) && !a.has("-force")) {
				throw new CliError("CMMVC6071E The VDisk-to-host mapping was not created because the VDisk is already "
						+ "mapped to a host.");
			}
		}
		int scsi;
		if (a.has("-scsi")) {
			scsi = toInt(a.opt("-scsi"));
			for (Host h : members) {
				for (Mapping x : m.mappingsOfHost(h.id)) {
					if (x.scsiId == scsi) {
						throw scsiInUse();
					}
				}
			}
		} else {
			scsi = freeScsi(members);
		}
		if (members.isEmpty()) {
			throw new CliError("CMMVC8787E The action failed because the host cluster has no hosts.");
		}
		for (Host h : members) {
			m.mappings.removeIf(x -> x.hostId == h.id && x.volumeId == v.id);
			Mapping x = new Mapping();
			x.hostId = h.id;
			x.volumeId = v.id;
			x.scsiId = scsi;
			x.hostClusterId = c.id;
			m.mappings.add(x);
		}
		return created("Volume to Host Cluster map", scsi);
	}

	private String rmvolumehostclustermap(Args a) {
		HostCluster c = find(m.hostClusters, a.opt("-hostcluster"));
		Volume v = find(m.volumes, a.pos());
		if (!clusterMappings(c.id).containsKey(v.id)) {
			throw notFound();
		}
		Set<Integer> keep = new HashSet<Integer>();
		if (a.has("-makeprivate")) {
			for (Host h : findAll(m.hosts, a.opt("-makeprivate"))) {
				keep.add(h.id);
			}
		}
		for (Mapping x : new ArrayList<Mapping>(m.mappings)) {
			if (x.volumeId == v.id && x.hostClusterId != null && x.hostClusterId == c.id) {
				if (keep.contains(x.hostId)) {
					x.hostClusterId = null;
				} else {
					m.mappings.remove(x);
				}
			}
		}
		return "";
	}

	// ================================================================ volumes

	private String poolIdOf(Volume v) {
		if (v.copies.size() != 1) {
			return v.copies.isEmpty() ? "" : "many";
		}
		return String.valueOf(v.copies.get(0).poolId);
	}

	private String poolNameOf(Volume v) {
		if (v.copies.size() != 1) {
			return v.copies.isEmpty() ? "" : "many";
		}
		return m.pools.get(v.copies.get(0).poolId).name;
	}

	private Pool parentOf(Pool p) {
		return p.parentId == null ? p : m.pools.get(p.parentId);
	}

	private int snapshotCount(Volume v, boolean safeguardedOnly) {
		int n = 0;
		for (Snapshot sn : m.snapshots.values()) {
			if (safeguardedOnly && !sn.safeguarded) {
				continue;
			}
			for (SnapshotVolume sv : sn.volumes) {
				if (sv.volumeId == v.id && sv.volumeName.equals(v.name)) {
					n++;
				}
			}
		}
		return n;
	}

	private Rec volumeRec(Args a, Volume v, boolean detail) {
		IoGroup g = m.ioGroups.get(v.ioGroupId);
		VolumeGroup vg = v.volumeGroupId == null ? null : m.volumeGroups.get(v.volumeGroupId);
		int se = 0;
		int compressed = 0;
		for (Copy c : v.copies) {
			se += c.thin && !c.compressed ? 1 : 0;
			compressed += c.compressed ? 1 : 0;
		}
		String parentId = "";
		String parentName = "";
		if (v.copies.size() == 1) {
			Pool parent = parentOf(m.pools.get(v.copies.get(0).poolId));
			parentId = String.valueOf(parent.id);
			parentName = parent.name;
		} else if (v.copies.size() > 1) {
			parentId = "many";
			parentName = "many";
		}
		boolean mapped = !m.mappingsOfVolume(v.id).isEmpty();
		List<FcMap> fcMaps = m.fcMapsOfVolume(v.id);
		FcMap fc = fcMaps.size() == 1 ? fcMaps.get(0) : null;
		RcRelationship rc = m.rcRelationshipOf(v);
		long now = System.currentTimeMillis();
		Node preferred = v.preferredNodeId == null ? null : m.nodes.get(v.preferredNodeId);
		Rec r = new Rec().p("id", v.id).p("name", v.name).p("IO_group_id", g.id).p("IO_group_name", g.name)
				.p("status", v.status).p("mdisk_grp_id", poolIdOf(v)).p("mdisk_grp_name", poolNameOf(v))
				.p("capacity", size(a, v.capacity)).p("type", v.copies.size() == 1 ? "striped" : "many");
		if (detail) {
			r.p("formatted", "no").p("formatting", "no").p("mdisk_id", "").p("mdisk_name", "");
		}
		r.p("FC_id", fc != null ? fc.id : fcMaps.isEmpty() ? "" : "many")
				.p("FC_name", fc != null ? fc.name : fcMaps.isEmpty() ? "" : "many").p("RC_id", rc == null ? "" : rc.id)
				.p("RC_name", rc == null ? "" : rc.name).p("vdisk_UID", v.uid);
		if (detail) {
			r.p("preferred_node_id", preferred == null ? "" : preferred.id).p("fast_write_state", "empty")
					.p("cache", v.cache).p("udid", v.udid);
		}
		r.p("fc_map_count", fcMaps.size());
		if (detail) {
			r.p("sync_rate", 50);
		}
		r.p("copy_count", v.copies.size());
		if (!detail) {
			r.p("fast_write_state", "empty");
		}
		r.p("se_copy_count", se);
		if (detail) {
			r.p("filesystem", "").p("mirror_write_priority", v.mirrorWritePriority);
		}
		r.p("RC_change", "no").p("compressed_copy_count", compressed);
		if (detail) {
			r.p("access_IO_group_count", 1).p("last_access_time", "");
		}
		r.p("parent_mdisk_grp_id", parentId).p("parent_mdisk_grp_name", parentName);
		if (detail) {
			r.p("owner_type", "none");
		}
		r.p("owner_id", "").p("owner_name", "");
		if (!detail) {
			r.p("formatting", "no");
		}
		r.p("encrypt", "no").p("volume_id", v.id).p("volume_name", v.name).p("function", "");
		if (detail) {
			r.p("throttle_id", "").p("throttle_name", "").p("IOPs_limit", "").p("bandwidth_limit_MB", "");
		}
		r.p("volume_group_id", vg == null ? "" : vg.id).p("volume_group_name", vg == null ? "" : vg.name);
		if (detail) {
			r.p("cloud_backup_enabled", "no").p("cloud_account_id", "").p("cloud_account_name", "")
					.p("backup_status", "off").p("last_backup_time", "").p("restore_status", "none")
					.p("backup_grain_size", "").p("deduplicated_copy_count", 0);
		}
		r.p("protocol", mapped ? "scsi" : "");
		if (detail) {
			r.p("preferred_node_name", preferred == null ? "" : preferred.name).p("safeguarded_expiration_time", "")
					.p("safeguarded_backup_count", 0);
		}
		r.p("is_snapshot", "no").p("snapshot_count", snapshotCount(v, false)).p("volume_type", v.volumeType)
				.p("replication_mode", "").p("is_safeguarded_snapshot", "no")
				.p("safeguarded_snapshot_count", snapshotCount(v, true)).p("restore_in_progress", "no");
		if (detail) {
			for (Copy c : v.copies) {
				Pool p = m.pools.get(c.poolId);
				Pool parent = parentOf(p);
				long real = IBMSVC2StandInModel.copyReal(v, c);
				long used = IBMSVC2StandInModel.copyUsed(v, c);
				r.p("copy_id", c.copyId).p("status", "online").p("sync", yesNo(now >= c.syncedAt)).p("auto_delete", "no")
						.p("primary", yesNo(c == v.copies.get(0))).p("mdisk_grp_id", p.id).p("mdisk_grp_name", p.name)
						.p("type", "striped").p("mdisk_id", "").p("mdisk_name", "").p("fast_write_state", "empty")
						.p("used_capacity", size(a, used)).p("real_capacity", size(a, real))
						.p("free_capacity", size(a, real - used))
						.p("overallocation", real == 0 ? 0 : v.capacity * 100 / real)
						.p("autoexpand", c.thin ? (c.autoexpand ? "on" : "off") : "")
						.p("warning", c.thin ? String.valueOf(c.warning) : "")
						.p("grainsize", c.thin && !c.compressed ? String.valueOf(c.grainsize) : "")
						.p("se_copy", yesNo(c.thin && !c.compressed)).p("easy_tier", c.easyTier)
						.p("easy_tier_status", "balanced");
				for (String tier : IBMSVC2StandInModel.TIERS) {
					long tierCap = 0;
					long parentCap = m.poolCapacity(parent);
					for (MDisk d : m.mdisks.values()) {
						if (d.poolId != null && d.poolId == parent.id && tier.equals(d.tier)) {
							tierCap += d.capacity;
						}
					}
					r.p("tier", tier).p("tier_capacity",
							size(a, parentCap == 0 ? 0 : (long) (real * (tierCap / (double) parentCap))));
				}
				r.p("compressed_copy", yesNo(c.compressed)).p("uncompressed_used_capacity", size(a, used))
						.p("parent_mdisk_grp_id", parent.id).p("parent_mdisk_grp_name", parent.name)
						.p("encrypt", "no").p("deduplicated_copy", "no")
						.p("used_capacity_before_reduction", size(a, 0));
			}
		}
		return r;
	}

	private String lsvdisk(Args a) {
		if (a.pos() != null) {
			return detailed(a, volumeRec(a, find(m.volumes, a.pos()), true));
		}
		List<Rec> recs = new ArrayList<Rec>();
		for (Volume v : m.volumes.values()) {
			recs.add(volumeRec(a, v, false));
		}
		return concise(a, VOL_COLS, recs);
	}

	/** Copy layout of a new volume; rsize "2%" or a size (with -unit) makes it thin. */
	private Copy newCopy(Args a, Pool p, long capacity) {
		Copy c = new Copy();
		c.poolId = p.id;
		if (a.has("-rsize")) {
			c.thin = true;
			String rs = a.opt("-rsize");
			long rsize = rs.endsWith("%") ? capacity * percentOf(rs, null, 100) / 100 : toBytes(rs, a.opt("-unit"));
			c.rsize = Math.min(rsize, capacity);
			c.autoexpand = a.has("-autoexpand");
			c.warning = a.has("-warning") ? percentOf(a.opt("-warning"), a.opt("-unit"), capacity) : 80;
			if (a.has("-grainsize")) {
				c.grainsize = toInt(a.opt("-grainsize"));
				if (!Arrays.asList(32, 64, 128, 256).contains(c.grainsize)) {
					throw invalid(a.opt("-grainsize"));
				}
			}
		}
		if (a.has("-compressed")) {
			c.thin = true;
			c.compressed = true;
			if (!a.has("-rsize")) {
				c.rsize = capacity / 50;
				c.autoexpand = true;
			}
			if (c.warning == 0) {
				c.warning = 80;
			}
		}
		if (a.has("-easytier")) {
			c.easyTier = a.opt("-easytier");
		}
		return c;
	}

	private String mkvdisk(Args a) {
		if (!a.has("-mdiskgrp") || !a.has("-size")) {
			throw missing();
		}
		List<Pool> pools = findAll(m.pools, a.opt("-mdiskgrp"));
		long capacity = toBytes(a.opt("-size"), a.opt("-unit"));
		if (capacity <= 0) {
			throw invalid(a.opt("-size"));
		}
		int copies = a.has("-copies") ? toInt(a.opt("-copies")) : pools.size();
		if (copies < 1 || copies > 2 || (pools.size() != 1 && pools.size() != copies)) {
			throw invalid(String.valueOf(copies));
		}
		IoGroup g = a.has("-iogrp") ? find(m.ioGroups, a.opt("-iogrp")) : m.ioGroups.get(0);
		List<Node> nodes = new ArrayList<Node>();
		for (Node n : m.nodes.values()) {
			if (n.ioGroupId == g.id) {
				nodes.add(n);
			}
		}
		if (nodes.isEmpty()) {
			throw new CliError("CMMVC5700E The parameter list is not valid: the I/O group has no nodes.");
		}
		// -vtype is checked but not stored, so every copy is listed as striped. -fmtdisk and
		// -accessiogrp are accepted and ignored, so formatting is always "no" and
		// access_IO_group_count is always 1. A real system creates sequential or image volumes,
		// formats the volume, and grants the listed access I/O groups.
		if (a.has("-vtype") && !Arrays.asList("striped", "seq", "image").contains(a.opt("-vtype"))) {
			throw invalid(a.opt("-vtype"));
		}
		if (a.has("-cache") && !Arrays.asList("readwrite", "readonly", "none").contains(a.opt("-cache"))) {
			throw invalid(a.opt("-cache"));
		}
		if (a.has("-mdisk")) {
			for (MDisk d : findAll(m.mdisks, a.opt("-mdisk"))) {
				if (d.poolId == null || d.poolId != pools.get(0).id) {
					throw notFound();
				}
			}
		}
		Volume v = new Volume();
		v.id = IBMSVC2StandInModel.freeId(m.volumes);
		v.name = a.has("-name") ? checkName(a.opt("-name"), m.volumes) : uniqueName(m.volumes, "vdisk" + v.id);
		v.capacity = capacity;
		v.ioGroupId = g.id;
		Map<Integer, Long> need = new HashMap<Integer, Long>();
		for (int i = 0; i < copies; i++) {
			Pool p = pools.get(Math.min(i, pools.size() - 1));
			Copy c = newCopy(a, p, capacity);
			c.copyId = i;
			if (i > 0 && !a.has("-createsync")) {
				c.syncedAt = System.currentTimeMillis() + m.populationMillis;
			}
			v.copies.add(c);
			need.merge(p.id, IBMSVC2StandInModel.copyReal(v, c), Long::sum);
		}
		for (Map.Entry<Integer, Long> e : need.entrySet()) {
			if (m.poolFree(m.pools.get(e.getKey())) < e.getValue()) {
				throw noSpace();
			}
		}
		if (a.has("-node")) {
			Node n = find(m.nodes, a.opt("-node"));
			if (n.ioGroupId != g.id) {
				throw invalid(a.opt("-node"));
			}
			v.preferredNodeId = n.id;
		} else {
			Node best = nodes.get(0);
			int bestCount = Integer.MAX_VALUE;
			for (Node n : nodes) {
				int count = 0;
				for (Volume o : m.volumes.values()) {
					if (o.preferredNodeId != null && o.preferredNodeId == n.id) {
						count++;
					}
				}
				if (count < bestCount) {
					best = n;
					bestCount = count;
				}
			}
			v.preferredNodeId = best.id;
		}
		if (a.has("-udid")) {
			v.udid = a.opt("-udid");
		}
		if (a.has("-cache")) {
			v.cache = a.opt("-cache");
		}
		if (a.has("-mirrorwritepriority")) {
			v.mirrorWritePriority = a.opt("-mirrorwritepriority");
		}
		if (a.has("-volumegroup")) {
			v.volumeGroupId = find(m.volumeGroups, a.opt("-volumegroup")).id;
		}
		v.uid = m.newVolumeUid();
		m.volumes.put(v.id, v);
		return created("Virtual Disk", v.id);
	}

	private void removeVolume(Volume v) {
		m.mappings.removeIf(x -> x.volumeId == v.id);
		m.fcMaps.values().removeIf(f -> f.sourceId == v.id || f.targetId == v.id);
		m.rcRelationships.values().remove(m.rcRelationshipOf(v));
		m.volumes.remove(v.id);
	}

	private String rmvdisk(Args a) {
		Volume v = find(m.volumes, a.pos());
		if (((!m.mappingsOfVolume(v.id).isEmpty() || !m.fcMapsOfVolume(v.id).isEmpty()) && !a.has("-force"))
				|| m.rcRelationshipOf(v) != null) {
			throw new CliError("CMMVC5840E The virtual disk (VDisk) was not deleted because it is mapped to a host or "
					+ "because it is part of a FlashCopy or Remote Copy mapping, or is involved in an image mode "
					+ "migrate.");
		}
		for (VolumeGroup g : m.volumeGroups.values()) {
			if (g.populationEnd > System.currentTimeMillis() && v.volumeGroupId != null && v.volumeGroupId == g.id) {
				throw new CliError("CMMVC9294E The action failed because the volume is being populated.");
			}
		}
		removeVolume(v);
		return "";
	}

	private String resizevdisk(Args a, boolean expand) {
		Volume v = find(m.volumes, a.pos());
		// -rsize and -copy are accepted but ignored here, and -size is always required. On a real
		// system, -rsize on its own changes the real capacity of a thin copy, and -copy limits the
		// change to one copy.
		if (!a.has("-size")) {
			throw missing();
		}
		long delta = toBytes(a.opt("-size"), a.opt("-unit"));
		if (delta <= 0) {
			throw invalid(a.opt("-size"));
		}
		if (expand) {
			Map<Integer, Long> need = new HashMap<Integer, Long>();
			for (Copy c : v.copies) {
				if (!c.thin) {
					need.merge(c.poolId, delta, Long::sum);
				}
			}
			for (Map.Entry<Integer, Long> e : need.entrySet()) {
				if (m.poolFree(m.pools.get(e.getKey())) < e.getValue()) {
					throw noSpace();
				}
			}
			v.capacity += delta;
		} else {
			if (delta >= v.capacity) {
				throw invalid(a.opt("-size"));
			}
			v.capacity -= delta;
		}
		return "";
	}

	private Rec fcMapRec(FcMap f) {
		Volume s = m.volumes.get(f.sourceId);
		Volume t = m.volumes.get(f.targetId);
		return new Rec().p("id", f.id).p("name", f.name).p("source_vdisk_id", s.id).p("source_vdisk_name", s.name)
				.p("target_vdisk_id", t.id).p("target_vdisk_name", t.name).p("group_id", "").p("group_name", "")
				.p("status", "idle_or_copied").p("progress", 0).p("copy_rate", f.copyRate).p("clean_progress", 100)
				.p("incremental", "off").p("partner_FC_id", "").p("partner_FC_name", "").p("restoring", "no")
				.p("start_time", "").p("rc_controlled", "no");
	}

	private String lsfcmap(Args a) {
		if (a.pos() != null) {
			FcMap f = lookup(m.fcMaps, a.pos());
			if (f == null) {
				throw new CliError("CMMVC5804E The action failed because an object that was specified in the command "
						+ "does not exist.");
			}
			return detailed(a, fcMapRec(f));
		}
		List<Rec> recs = new ArrayList<Rec>();
		for (FcMap f : m.fcMaps.values()) {
			recs.add(fcMapRec(f));
		}
		return concise(a, FCMAP_COLS, recs);
	}

	private String mkfcmap(Args a) {
		Volume s = find(m.volumes, a.opt("-source"));
		Volume t = find(m.volumes, a.opt("-target"));
		if (s == t) {
			throw invalid(a.opt("-target"));
		}
		if (s.capacity != t.capacity) {
			throw new CliError("CMMVC5924E The FlashCopy mapping was not created because the source and target "
					+ "virtual disks (VDisks) are different sizes.");
		}
		FcMap f = new FcMap();
		f.id = IBMSVC2StandInModel.freeId(m.fcMaps);
		f.name = a.has("-name") ? checkName(a.opt("-name"), m.fcMaps) : uniqueName(m.fcMaps, "fcmap" + f.id);
		f.sourceId = s.id;
		f.targetId = t.id;
		if (a.has("-copyrate")) {
			f.copyRate = checkRange(a.opt("-copyrate"), 0, 150);
		}
		m.fcMaps.put(f.id, f);
		return created("FlashCopy Mapping", f.id);
	}

	private Rec rcRelationshipRec(RcRelationship r) {
		Volume master = m.volumes.get(r.masterId);
		Volume aux = m.clusterId.equals(r.auxClusterId) ? lookup(m.volumes, r.auxVolume) : null;
		return new Rec().p("id", r.id).p("name", r.name).p("master_cluster_id", m.clusterId)
				.p("master_cluster_name", m.clusterName).p("master_vdisk_id", master.id)
				.p("master_vdisk_name", master.name).p("aux_cluster_id", r.auxClusterId)
				.p("aux_cluster_name", r.auxClusterName).p("aux_vdisk_id", aux == null ? "" : aux.id)
				.p("aux_vdisk_name", aux == null ? r.auxVolume : aux.name).p("primary", "master")
				.p("consistency_group_id", "").p("consistency_group_name", "").p("state", "inconsistent_stopped")
				.p("bg_copy_priority", 50).p("progress", 0).p("copy_type", r.global ? "global" : "metro")
				.p("cycling_mode", "none").p("freeze_time", "");
	}

	private String lsrcrelationship(Args a) {
		if (a.pos() != null) {
			return detailed(a, rcRelationshipRec(find(m.rcRelationships, a.pos())));
		}
		List<Rec> recs = new ArrayList<Rec>();
		for (RcRelationship r : m.rcRelationships.values()) {
			recs.add(rcRelationshipRec(r));
		}
		return concise(a, RCREL_COLS, recs);
	}

	/** -cluster names this system (the aux volume is local) or a partner system (the aux volume is remote). */
	private String mkrcrelationship(Args a) {
		Volume master = find(m.volumes, a.opt("-master"));
		if (a.opt("-aux") == null || a.opt("-cluster") == null) {
			throw missing();
		}
		RcRelationship r = new RcRelationship();
		if (a.opt("-cluster").equals(m.clusterId) || a.opt("-cluster").equals(m.clusterName)) {
			Volume aux = find(m.volumes, a.opt("-aux"));
			if (aux == master || aux.capacity != master.capacity) {
				throw invalid(a.opt("-aux"));
			}
			r.auxClusterId = m.clusterId;
			r.auxClusterName = m.clusterName;
			r.auxVolume = String.valueOf(aux.id);
			if (m.rcRelationshipOf(aux) != null) {
				throw exists();
			}
		} else {
			Partnership p = findPartnership(a.opt("-cluster"));
			r.auxClusterId = p.id;
			r.auxClusterName = p.name;
			r.auxVolume = a.opt("-aux");
		}
		if (m.rcRelationshipOf(master) != null) {
			throw exists();
		}
		r.id = IBMSVC2StandInModel.freeId(m.rcRelationships);
		r.name = a.has("-name") ? checkName(a.opt("-name"), m.rcRelationships)
				: uniqueName(m.rcRelationships, "rcrel" + r.id);
		r.masterId = master.id;
		r.global = a.has("-global");
		m.rcRelationships.put(r.id, r);
		return created("RC Relationship", r.id);
	}

	private String rmrcrelationship(Args a) {
		m.rcRelationships.remove(find(m.rcRelationships, a.pos()).id);
		return "";
	}

	// ================================================================ volume-host mappings

	private static CliError ioGroupMismatch() {
		return new CliError("CMMVC6226E The action failed because the host does not have access to the I/O group of "
				+ "the volume.");
	}

	private static CliError scsiInUse() {
		return new CliError("CMMVC5879E The virtual disk-to-host mapping was not created because a VDisk is already "
				+ "mapped to this host with this SCSI LUN.");
	}

	private Rec mappingRec(Mapping x, boolean byHost) {
		Host h = m.hosts.get(x.hostId);
		Volume v = m.volumes.get(x.volumeId);
		IoGroup g = m.ioGroups.get(v.ioGroupId);
		HostCluster c = x.hostClusterId == null ? null : m.hostClusters.get(x.hostClusterId);
		Rec r = new Rec();
		if (byHost) {
			r.p("id", h.id).p("name", h.name).p("SCSI_id", x.scsiId).p("vdisk_id", v.id).p("vdisk_name", v.name);
		} else {
			r.p("id", v.id).p("name", v.name).p("SCSI_id", x.scsiId).p("host_id", h.id).p("host_name", h.name);
		}
		return r.p("vdisk_UID", v.uid).p("IO_group_id", g.id).p("IO_group_name", g.name)
				.p("mapping_type", c == null ? "private" : "shared").p("host_cluster_id", c == null ? "" : c.id)
				.p("host_cluster_name", c == null ? "" : c.name).p("protocol", h.protocol);
	}

	private String lshostvdiskmap(Args a) {
		List<Rec> recs = new ArrayList<Rec>();
		List<Host> hosts = new ArrayList<Host>();
		if (a.pos() != null) {
			hosts.add(find(m.hosts, a.pos()));
		} else {
			hosts.addAll(m.hosts.values());
		}
		for (Host h : hosts) {
			for (Mapping x : m.mappingsOfHost(h.id)) {
				recs.add(mappingRec(x, true));
			}
		}
		return concise(a, HOSTMAP_COLS, recs);
	}

	private String lsvdiskhostmap(Args a) {
		Volume v = find(m.volumes, a.pos());
		List<Rec> recs = new ArrayList<Rec>();
		for (Mapping x : m.mappingsOfVolume(v.id)) {
			recs.add(mappingRec(x, false));
		}
		return concise(a, VDISKMAP_COLS, recs);
	}

	private String mkvdiskhostmap(Args a) {
		Host h = find(m.hosts, a.opt("-host"));
		Volume v = find(m.volumes, a.pos());
		for (Mapping x : m.mappingsOfHost(h.id)) {
			if (x.volumeId == v.id) {
				throw new CliError("CMMVC5878E The virtual disk (VDisk)-to-host mapping was not created because this "
						+ "VDisk is already mapped to this host.");
			}
		}
		if (!m.mappingsOfVolume(v.id).isEmpty() && !a.has("-force")) {
			throw new CliError("CMMVC6071E The VDisk-to-host mapping was not created because the VDisk is already "
					+ "mapped to a host.");
		}
		if (!h.ioGroups.contains(v.ioGroupId)) {
			throw ioGroupMismatch();
		}
		int scsi;
		if (a.has("-scsi")) {
			scsi = toInt(a.opt("-scsi"));
			if (scsi < 0 || scsi > 4095) {
				throw invalid(a.opt("-scsi"));
			}
			for (Mapping x : m.mappingsOfHost(h.id)) {
				if (x.scsiId == scsi) {
					throw scsiInUse();
				}
			}
		} else {
			scsi = freeScsi(Arrays.asList(h));
		}
		Mapping x = new Mapping();
		x.hostId = h.id;
		x.volumeId = v.id;
		x.scsiId = scsi;
		m.mappings.add(x);
		return created("Virtual Disk to Host map", scsi);
	}

	private String rmvdiskhostmap(Args a) {
		Host h = find(m.hosts, a.opt("-host"));
		Volume v = find(m.volumes, a.pos());
		for (Mapping x : m.mappingsOfHost(h.id)) {
			if (x.volumeId == v.id) {
				if (x.hostClusterId != null) {
					throw new CliError("CMMVC8788E The action failed because the mapping is shared by the host "
							+ "cluster; use rmvolumehostclustermap.");
				}
				m.mappings.remove(x);
				return "";
			}
		}
		throw new CliError("CMMVC5842E The action failed because an object that was specified in the command does not "
				+ "exist.");
	}

	// ================================================================ partnerships

	private Partnership findPartnership(String key) {
		if (key == null) {
			throw missing();
		}
		for (Partnership p : m.partnerships) {
			if (p.id.equals(key) || p.name.equals(key)) {
				return p;
			}
		}
		throw notFound();
	}

	private Rec partnershipRec(Partnership p, boolean detail) {
		boolean local = p == null;
		// A remote partnership in this stub never becomes fully configured; it only shows
		// partially_configured_local, or its _stopped form. A real partnership becomes fully
		// configured once the partner system creates its side.
		Rec r = new Rec().p("id", local ? m.clusterId : p.id).p("name", local ? m.clusterName : p.name)
				.p("location", local ? "local" : "remote")
				.p("partnership", local ? "" : p.stopped ? "partially_configured_local_stopped"
						: "partially_configured_local");
		if (detail) {
			r.p("code_level", local ? m.codeLevel : "").p("console_IP", local ? m.consoleIp + ":443" : "")
					.p("gm_link_tolerance", 300).p("gm_inter_cluster_delay_simulation", 0)
					.p("gm_intra_cluster_delay_simulation", 0).p("relationship_bandwidth_limit", 25)
					.p("gm_max_host_delay", 5);
		}
		r.p("type", local ? "" : p.type).p("cluster_ip", local ? "" : p.clusterIp);
		if (detail) {
			r.p("chap_secret", local ? "" : p.chapSecret);
		}
		r.p("event_log_sequence", "");
		if (detail) {
			r.p("link_bandwidth_mbits", local ? "" : p.linkBandwidthMbits)
					.p("background_copy_rate", local ? "" : p.backgroundCopyRate).p("max_replication_delay", 0)
					.p("compressed", "no");
		}
		return r.p("link1", "").p("link2", "").p("link1_ip_id", "").p("link2_ip_id", "");
	}

	private String lspartnership(Args a) {
		if (a.pos() != null) {
			if (a.pos().equals(m.clusterId) || a.pos().equals(m.clusterName)) {
				return detailed(a, partnershipRec(null, true));
			}
			return detailed(a, partnershipRec(findPartnership(a.pos()), true));
		}
		List<Rec> recs = new ArrayList<Rec>();
		recs.add(partnershipRec(null, false));
		for (Partnership p : m.partnerships) {
			recs.add(partnershipRec(p, false));
		}
		return concise(a, PARTNERSHIP_COLS, recs);
	}

	private static String checkIp(String type, String ip) {
		boolean ok = "ipv4".equals(type) ? ip.matches("((25[0-5]|2[0-4][0-9]|1?[0-9]?[0-9])\\.){3}"
				+ "(25[0-5]|2[0-4][0-9]|1?[0-9]?[0-9])") : ip.matches("[0-9A-Fa-f:]{2,39}");
		if (!ok) {
			throw invalid(ip);
		}
		return ip;
	}

	private static int checkRange(String v, int min, int max) {
		int i = toInt(v);
		if (i < min || i > max) {
			throw invalid(v);
		}
		return i;
	}

	private String mkippartnership(Args a) {
		if (!a.has("-type") || !a.has("-clusterip") || !a.has("-linkbandwidthmbits")) {
			throw missing();
		}
		String type = a.opt("-type");
		if (!type.equals("ipv4") && !type.equals("ipv6")) {
			throw invalid(type);
		}
		Partnership p = new Partnership();
		p.type = type;
		p.clusterIp = checkIp(type, a.opt("-clusterip"));
		for (Partnership o : m.partnerships) {
			if (o.clusterIp.equals(p.clusterIp)) {
				throw exists();
			}
		}
		p.linkBandwidthMbits = checkRange(a.opt("-linkbandwidthmbits"), 1, 100000);
		if (a.has("-backgroundcopyrate")) {
			p.backgroundCopyRate = checkRange(a.opt("-backgroundcopyrate"), 0, 100);
		}
		if (a.has("-chapsecret")) {
			p.chapSecret = a.opt("-chapsecret");
		}
		// The partner's id and name are made up from a counter here, whereas a real system learns
		// them from the partner system at the given cluster IP.
		int n = m.nextPartnerId++;
		p.id = String.format("00000205%08X", n);
		p.name = "partner_system" + n;
		m.partnerships.add(p);
		return "";
	}

	private String chpartnership(Args a) {
		if (a.pos() != null && (a.pos().equals(m.clusterId) || a.pos().equals(m.clusterName))) {
			throw invalid(a.pos());
		}
		Partnership p = findPartnership(a.pos());
		boolean startStop = a.has("-start") || a.has("-stop");
		if ((a.has("-start") && a.has("-stop")) || (startStop && a.opts.size() > 0)
				|| (a.has("-chapsecret") && a.has("-nochapsecret"))) {
			throw new CliError("CMMVC5711E Some parameters are mutually exclusive.");
		}
		if (!startStop && a.opts.isEmpty() && !a.has("-nochapsecret")) {
			throw missing();
		}
		if (a.has("-start")) {
			p.stopped = false;
		}
		if (a.has("-stop")) {
			p.stopped = true;
		}
		if (a.has("-type")) {
			if (!a.has("-clusterip")) {
				throw missing();
			}
			String type = a.opt("-type");
			if (!type.equals("ipv4") && !type.equals("ipv6")) {
				throw invalid(type);
			}
			p.type = type;
		}
		if (a.has("-clusterip")) {
			p.clusterIp = checkIp(p.type, a.opt("-clusterip"));
		}
		if (a.has("-linkbandwidthmbits")) {
			p.linkBandwidthMbits = checkRange(a.opt("-linkbandwidthmbits"), 1, 100000);
		}
		if (a.has("-backgroundcopyrate")) {
			p.backgroundCopyRate = checkRange(a.opt("-backgroundcopyrate"), 0, 100);
		}
		if (a.has("-chapsecret")) {
			p.chapSecret = a.opt("-chapsecret");
		}
		if (a.has("-nochapsecret")) {
			p.chapSecret = "";
		}
		return "";
	}

	private String rmpartnership(Args a) {
		m.partnerships.remove(findPartnership(a.pos()));
		return "";
	}

	// ================================================================ volume groups, policies

	private boolean populating(VolumeGroup g) {
		return g.populationEnd > System.currentTimeMillis();
	}

	private Rec volumeGroupRec(Args a, VolumeGroup g) {
		List<Volume> vols = m.volumesOfGroup(g.id);
		SafeguardedPolicy sp = g.policyId == null ? null : m.policies.get(g.policyId);
		int snaps = 0;
		int sgSnaps = 0;
		long provisioned = 0;
		for (Snapshot sn : m.snapshots.values()) {
			if (sn.groupId != null && sn.groupId == g.id) {
				snaps++;
				sgSnaps += sn.safeguarded ? 1 : 0;
				for (SnapshotVolume sv : sn.volumes) {
					provisioned += sv.capacity;
				}
			}
		}
		return new Rec().p("id", g.id).p("name", g.name).p("volume_count", vols.size()).p("backup_status", "off")
				.p("last_backup_time", "").p("owner_id", "").p("owner_name", "")
				.p("safeguarded_policy_id", sp == null ? "" : sp.id)
				.p("safeguarded_policy_name", sp == null ? "" : sp.name)
				.p("safeguarded_policy_start_time", sp == null ? "" : g.policyStartTime)
				.p("replication_policy_id", "").p("replication_policy_name", "").p("volume_group_type", g.type)
				.p("uid", g.uid).p("source_volume_group_id", g.sourceGroupId)
				.p("source_volume_group_name", g.sourceGroupName).p("parent_uid", g.parentUid)
				.p("source_snapshot_id", g.sourceSnapshotId).p("source_snapshot", g.sourceSnapshot)
				.p("snapshot_count", snaps).p("protection_provisioned_capacity", size(a, provisioned))
				.p("protection_written_capacity", size(a, 0)).p("snapshot_policy_id", "")
				.p("snapshot_policy_name", "").p("safeguarded_snapshot_count", sgSnaps)
				.p("ignore_user_flash_copy_maps", "no").p("partition_id", "").p("partition_name", "")
				.p("restore_in_progress", "no").p("owner_type", "none").p("draft_partition_id", "")
				.p("draft_partition_name", "");
	}

	private String lsvolumegroup(Args a) {
		if (a.pos() != null) {
			return detailed(a, volumeGroupRec(a, find(m.volumeGroups, a.pos())));
		}
		List<Rec> recs = new ArrayList<Rec>();
		for (VolumeGroup g : m.volumeGroups.values()) {
			recs.add(volumeGroupRec(a, g));
		}
		return concise(a, VG_COLS, recs);
	}

	private void setPolicy(Args a, VolumeGroup g) {
		if (a.has("-safeguardedpolicy")) {
			g.policyId = find(m.policies, a.opt("-safeguardedpolicy")).id;
			g.policyStartTime = a.has("-policystarttime") ? a.opt("-policystarttime")
					: m.formatTime(System.currentTimeMillis()).substring(0, 10);
		} else if (a.has("-policystarttime")) {
			throw missing();
		}
	}

	private String mkvolumegroup(Args a) {
		VolumeGroup g = new VolumeGroup();
		g.id = IBMSVC2StandInModel.freeId(m.volumeGroups);
		g.name = a.has("-name") ? checkName(a.opt("-name"), m.volumeGroups)
				: uniqueName(m.volumeGroups, "volumegroup" + g.id);
		g.uid = String.format("%032X", m.nextUid++);
		Snapshot source = null;
		if (a.has("-fromsnapshotid")) {
			source = m.snapshots.get(Integer.valueOf(toInt(a.opt("-fromsnapshotid"))));
			if (source == null) {
				throw notFound();
			}
		} else if (a.has("-snapshot")) {
			VolumeGroup from = a.has("-fromsourcegroup") ? find(m.volumeGroups, a.opt("-fromsourcegroup")) : null;
			for (Snapshot sn : m.snapshots.values()) {
				if (sn.name.equals(a.opt("-snapshot"))
						&& (from == null || (sn.groupId != null && sn.groupId == from.id))
						&& (!a.has("-fromsourceuid") || a.opt("-fromsourceuid").equals(sn.parentUid))) {
					source = sn;
				}
			}
			if (source == null) {
				throw notFound();
			}
		} else if (a.has("-fromsourcegroup") || a.has("-fromsourceuid")) {
			throw missing();
		}
		String type = a.has("-type") ? a.opt("-type") : (source == null ? "" : "clone");
		if (!type.isEmpty() && !type.equals("clone") && !type.equals("thinclone")) {
			throw invalid(type);
		}
		if (!type.isEmpty() && source == null) {
			throw missing();
		}
		Pool pool = a.has("-pool") ? find(m.pools, a.opt("-pool")) : null;
		String ioKey = a.has("-iogroup") ? a.opt("-iogroup") : a.opt("-iogrp");
		IoGroup io = ioKey == null ? null : find(m.ioGroups, ioKey);
		setPolicy(a, g);
		List<Volume> clones = new ArrayList<Volume>();
		if (source != null) {
			Map<Integer, Long> need = new HashMap<Integer, Long>();
			Set<Integer> taken = new HashSet<Integer>(m.volumes.keySet());
			Set<String> names = new HashSet<String>();
			for (SnapshotVolume sv : source.volumes) {
				Volume src = m.volumes.get(sv.volumeId);
				if (src != null && !src.name.equals(sv.volumeName)) {
					src = null;
				}
				Pool target = pool;
				if (target == null) {
					target = src != null ? m.pools.get(src.copies.get(0).poolId)
							: m.pools.get(source.poolId == null ? m.pools.firstKey() : source.poolId);
				}
				Volume v = new Volume();
				int id = 0;
				while (taken.contains(id)) {
					id++;
				}
				taken.add(id);
				v.id = id;
				String base = sv.volumeName + "_" + g.name;
				String name = uniqueName(m.volumes, base);
				for (int i = 1; names.contains(name); i++) {
					name = uniqueName(m.volumes, base + "-" + i);
				}
				names.add(name);
				v.name = name;
				v.capacity = sv.capacity;
				v.ioGroupId = io != null ? io.id : src != null ? src.ioGroupId : 0;
				v.preferredNodeId = src != null ? src.preferredNodeId : null;
				Copy c = new Copy();
				c.poolId = target.id;
				if (type.equals("thinclone")) {
					c.thin = true;
					c.autoexpand = true;
					c.warning = 80;
				}
				v.copies.add(c);
				v.volumeType = type;
				v.volumeGroupId = g.id;
				v.sourceVolumeId = String.valueOf(sv.volumeId);
				v.sourceVolumeName = sv.volumeName;
				need.merge(target.id, IBMSVC2StandInModel.copyReal(v, c), Long::sum);
				clones.add(v);
			}
			for (Map.Entry<Integer, Long> e : need.entrySet()) {
				if (m.poolFree(m.pools.get(e.getKey())) < e.getValue()) {
					throw noSpace();
				}
			}
			g.type = type;
			g.sourceGroupId = s(source.groupId);
			g.sourceGroupName = source.groupName;
			g.sourceSnapshotId = String.valueOf(source.id);
			g.sourceSnapshot = source.name;
			g.parentUid = source.parentUid;
			g.populationStart = System.currentTimeMillis();
			g.populationEnd = g.populationStart + m.populationMillis;
		}
		m.volumeGroups.put(g.id, g);
		for (Volume v : clones) {
			v.uid = m.newVolumeUid();
			m.volumes.put(v.id, v);
		}
		return created("Volume Group", g.id);
	}

	private String rmvolumegroup(Args a) {
		VolumeGroup g = find(m.volumeGroups, a.pos());
		if (!m.volumesOfGroup(g.id).isEmpty()) {
			throw new CliError("CMMVC8777E The action failed because the volume group is not empty.");
		}
		m.volumeGroups.remove(g.id);
		return "";
	}

	private Rec policyRec(SafeguardedPolicy p) {
		int groups = 0;
		for (VolumeGroup g : m.volumeGroups.values()) {
			if (g.policyId != null && g.policyId == p.id) {
				groups++;
			}
		}
		return new Rec().p("id", p.id).p("name", p.name).p("backup_unit", p.backupUnit)
				.p("backup_interval", p.backupInterval).p("backup_start_time", p.backupStartTime)
				.p("retention_days", p.retentionDays).p("volume_group_count", groups).p("external", "no");
	}

	private String lssafeguardedpolicy(Args a) {
		if (a.pos() != null) {
			return detailed(a, policyRec(find(m.policies, a.pos())));
		}
		List<Rec> recs = new ArrayList<Rec>();
		for (SafeguardedPolicy p : m.policies.values()) {
			recs.add(policyRec(p));
		}
		return concise(a, SGPOLICY_COLS, recs);
	}

	// ================================================================ snapshots and populations

	private String addsnapshot(Args a) {
		if (a.has("-triggerid") && !a.has("-volumegroup") && !a.has("-volumes")) {
			// takes the point in time of a snapshot made with -prepare
			Snapshot prepared = m.snapshots.get(Integer.valueOf(toInt(a.opt("-triggerid"))));
			if (prepared == null) {
				throw notFound();
			}
			if (!prepared.prepared) {
				throw invalid(a.opt("-triggerid"));
			}
			prepared.prepared = false;
			prepared.time = System.currentTimeMillis();
			return created("Snapshot", prepared.id);
		}
		if (a.has("-volumegroup") == a.has("-volumes")) {
			throw a.has("-volumegroup") ? invalid("-volumes") : missing();
		}
		if (a.has("-safeguarded") && !a.has("-retentiondays") && !a.has("-retentionminutes")) {
			throw missing();
		}
		Snapshot sn = new Snapshot();
		List<Volume> vols;
		if (a.has("-volumegroup")) {
			VolumeGroup g = find(m.volumeGroups, a.opt("-volumegroup"));
			vols = m.volumesOfGroup(g.id);
			if (vols.isEmpty()) {
				throw new CliError("CMMVC9287E The action failed because the volume group is empty.");
			}
			sn.groupId = g.id;
			sn.groupName = g.name;
		} else {
			vols = findAll(m.volumes, a.opt("-volumes"));
		}
		for (Volume v : vols) {
			if (!m.fcMapsOfVolume(v.id).isEmpty() && !a.has("-ignorelegacy")) {
				throw new CliError("CMMVC9334E The command failed because a volume is in a legacy FlashCopy mapping; "
						+ "specify -ignorelegacy to create the snapshot anyway.");
			}
		}
		if (a.has("-pool")) {
			sn.poolId = find(m.pools, a.opt("-pool")).id;
		}
		if (a.has("-name")) {
			sn.name = checkName(a.opt("-name"), null);
		}
		long now = System.currentTimeMillis();
		sn.time = now;
		if (a.has("-retentiondays")) {
			sn.expiration = now + checkRange(a.opt("-retentiondays"), 1, 365) * 86400000L;
		} else if (a.has("-retentionminutes")) {
			sn.expiration = now + checkRange(a.opt("-retentionminutes"), 1, 1440) * 60000L;
		}
		sn.safeguarded = a.has("-safeguarded");
		sn.prepared = a.has("-prepare");
		if (a.has("-parentuid")) {
			sn.parentUid = a.opt("-parentuid");
		}
		for (Volume v : vols) {
			SnapshotVolume sv = new SnapshotVolume();
			sv.volumeId = v.id;
			sv.volumeName = v.name;
			sv.capacity = v.capacity;
			sn.volumes.add(sv);
		}
		sn.id = m.nextSnapshotId++;
		if (sn.name == null) {
			sn.name = "snapshot" + sn.id;
		}
		m.snapshots.put(sn.id, sn);
		return created("Snapshot", sn.id);
	}

	/** The snapshot named by -snapshotid, or by -snapshot with -volumegroup / -parentuid. */
	private Snapshot findSnapshot(Args a) {
		if (a.has("-snapshotid")) {
			if (a.has("-snapshot")) {
				throw invalid("-snapshot");
			}
			Snapshot sn = m.snapshots.get(Integer.valueOf(toInt(a.opt("-snapshotid"))));
			if (sn == null) {
				throw notFound();
			}
			return sn;
		}
		if (!a.has("-snapshot")) {
			throw missing();
		}
		VolumeGroup g = a.has("-volumegroup") ? find(m.volumeGroups, a.opt("-volumegroup")) : null;
		List<Snapshot> found = new ArrayList<Snapshot>();
		for (Snapshot sn : m.snapshots.values()) {
			if (sn.name.equals(a.opt("-snapshot"))
					&& (g == null ? sn.groupId == null : sn.groupId != null && sn.groupId == g.id)
					&& (!a.has("-parentuid") || a.opt("-parentuid").equals(sn.parentUid))) {
				found.add(sn);
			}
		}
		if (found.isEmpty()) {
			throw notFound();
		}
		if (found.size() > 1) {
			throw new CliError("CMMVC9270E The action failed because more than one snapshot has that name; specify "
					+ "-snapshotid.");
		}
		return found.get(0);
	}

	private String chsnapshot(Args a) {
		Snapshot sn = findSnapshot(a);
		if (!a.has("-name") && !a.has("-ownershipgroup") && !a.has("-noownershipgroup")) {
			throw missing();
		}
		if (a.has("-name")) {
			sn.name = checkName(a.opt("-name"), null);
		}
		if (a.has("-ownershipgroup")) {
			sn.ownerName = checkName(a.opt("-ownershipgroup"), null);
		}
		if (a.has("-noownershipgroup")) {
			sn.ownerName = "";
		}
		return "";
	}

	private String rmsnapshot(Args a) {
		Snapshot sn = findSnapshot(a);
		long now = System.currentTimeMillis();
		if (sn.safeguarded && sn.expiration != null && sn.expiration > now) {
			throw new CliError("CMMVC9311E The snapshot cannot be removed because it is safeguarded and has not "
					+ "expired.");
		}
		for (VolumeGroup g : m.volumeGroups.values()) {
			if (g.sourceSnapshotId.equals(String.valueOf(sn.id)) && (populating(g) || "thinclone".equals(g.type))) {
				throw new CliError("CMMVC9294E The action failed because the snapshot is the source of a volume group "
						+ "that depends on it.");
			}
		}
		m.snapshots.remove(sn.id);
		return "";
	}

	private static String state(Snapshot sn) {
		return sn.prepared ? "prepared" : "active";
	}

	private String lsvolumesnapshot(Args a) {
		List<Snapshot> list = new ArrayList<Snapshot>();
		if (a.pos() != null) {
			Snapshot sn = m.snapshots.get(Integer.valueOf(toInt(a.pos())));
			if (sn == null) {
				throw notFound();
			}
			list.add(sn);
		} else {
			list.addAll(m.snapshots.values());
		}
		List<Rec> recs = new ArrayList<Rec>();
		for (Snapshot sn : list) {
			for (SnapshotVolume sv : sn.volumes) {
				recs.add(new Rec().p("volume_id", sv.volumeId).p("volume_name", sv.volumeName).p("snapshot_id", sn.id)
						.p("snapshot_name", sn.name).p("time", m.formatTime(sn.time)).p("state", state(sn))
						.p("volume_group_id", s(sn.groupId)).p("volume_group_name", sn.groupName)
						.p("parent_uid", sn.parentUid).p("safeguarded", yesNo(sn.safeguarded))
						.p("expiration_time", sn.expiration == null ? "" : m.formatTime(sn.expiration)));
			}
		}
		return concise(a, VOLSNAP_COLS, recs);
	}

	private String lsvolumegroupsnapshot(Args a) {
		VolumeGroup g = a.has("-volumegroup") ? find(m.volumeGroups, a.opt("-volumegroup")) : null;
		List<Snapshot> list = new ArrayList<Snapshot>();
		if (a.pos() != null) {
			Snapshot sn = m.snapshots.get(Integer.valueOf(toInt(a.pos())));
			if (sn == null) {
				throw notFound();
			}
			list.add(sn);
		} else {
			list.addAll(m.snapshots.values());
		}
		List<Rec> recs = new ArrayList<Rec>();
		for (Snapshot sn : list) {
			if ((g != null && (sn.groupId == null || sn.groupId != g.id))
					|| (a.has("-snapshot") && !sn.name.equals(a.opt("-snapshot")))
					|| (a.has("-parentuid") && !sn.parentUid.equals(a.opt("-parentuid")))) {
				continue;
			}
			long provisioned = 0;
			Set<Integer> ids = new HashSet<Integer>();
			for (SnapshotVolume sv : sn.volumes) {
				provisioned += sv.capacity;
				ids.add(sv.volumeId);
			}
			String matches = "";
			if (sn.groupId != null) {
				Set<Integer> groupVolumeIds = new HashSet<Integer>();
				for (Volume v : m.volumesOfGroup(sn.groupId)) {
					groupVolumeIds.add(v.id);
				}
				matches = yesNo(groupVolumeIds.equals(ids));
			}
			recs.add(new Rec().p("id", sn.id).p("name", sn.name).p("volume_group_id", s(sn.groupId))
					.p("volume_group_name", sn.groupName).p("time", m.formatTime(sn.time)).p("state", state(sn))
					.p("matches_group", matches).p("parent_uid", sn.parentUid)
					.p("expiration_time", sn.expiration == null ? "" : m.formatTime(sn.expiration))
					.p("protection_provisioned_capacity", size(a, provisioned))
					.p("protection_written_capacity", size(a, 0)).p("operation_start_time", "")
					.p("operation_completion_estimate", "").p("owner_id", "").p("owner_name", sn.ownerName)
					.p("auto_snapshot", "no").p("safeguarded", yesNo(sn.safeguarded)));
		}
		return concise(a, VGSNAP_COLS, recs);
	}

	private Rec populationRec(VolumeGroup g) {
		boolean active = populating(g);
		return new Rec().p("volume_group_id", g.id).p("volume_group_name", g.name).p("volume_group_type", g.type)
				.p("start_time", active ? m.formatTime(g.populationStart) : "")
				.p("source_volume_group_id", active ? g.sourceGroupId : "")
				.p("source_volume_group_name", active ? g.sourceGroupName : "")
				.p("parent_uid", active ? g.parentUid : "").p("source_snapshot", active ? g.sourceSnapshot : "")
				.p("estimated_completion_time", active ? m.formatTime(g.populationEnd) : "")
				.p("rate", active ? "50" : "");
	}

	private String lsvolumegrouppopulation(Args a) {
		if (a.pos() != null) {
			return detailed(a, populationRec(find(m.volumeGroups, a.pos())));
		}
		List<Rec> recs = new ArrayList<Rec>();
		for (VolumeGroup g : m.volumeGroups.values()) {
			if (populating(g)) {
				recs.add(populationRec(g));
			}
		}
		return concise(a, VGPOP_COLS, recs);
	}

	private String lsvolumepopulation(Args a) {
		Set<Integer> only = new LinkedHashSet<Integer>();
		if (a.pos() != null) {
			only.add(find(m.volumes, a.pos()).id);
		}
		List<Rec> recs = new ArrayList<Rec>();
		for (Volume v : m.volumes.values()) {
			VolumeGroup g = v.volumeGroupId == null ? null : m.volumeGroups.get(v.volumeGroupId);
			if (g == null || !populating(g) || (!only.isEmpty() && !only.contains(v.id))) {
				continue;
			}
			recs.add(new Rec().p("volume_id", v.id).p("volume_name", v.name).p("volume_group_id", g.id)
					.p("volume_group_name", g.name).p("volume_type", v.volumeType)
					.p("start_time", m.formatTime(g.populationStart)).p("source_volume_id", v.sourceVolumeId)
					.p("source_volume_name", v.sourceVolumeName).p("source_snapshot", g.sourceSnapshot)
					.p("estimated_completion_time", m.formatTime(g.populationEnd)).p("rate", "50"));
		}
		return concise(a, VOLPOP_COLS, recs);
	}
}
