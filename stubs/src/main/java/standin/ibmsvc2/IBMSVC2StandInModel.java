// Stands in for the IBMSVC2 storage system (not part of this project's code): the in-memory state
// of one system (nodes, I/O groups, ports, mdisks, pools, volumes, hosts, host clusters, mappings,
// volume groups, snapshots, safeguarded policies, partnerships), seeded small.
package standin.ibmsvc2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Holds the state of one simulated storage system as public fields and id-keyed maps, filled by
 * seed() when the model is built. Capacity figures are worked out on each call, not stored:
 * poolCapacity sums the pool's mdisks, or gives a child pool its childSize, and poolReal adds each
 * copy's real size (a thin copy's rsize capped at the volume capacity, otherwise the full
 * capacity) plus the sizes of any child pools. With the seed data, Pool0 holds mdisk0 and mdisk1
 * for 4 TB, and its real use is vol0 and vol1 at 150 GB plus thin vol2 at 200 GB / 50 = 4 GB, so
 * 154 GB, and poolFree is the difference, floored at zero. freeId hands out the lowest unused key,
 * and newVolumeUid draws on an increasing counter. hostStatus counts the host ports whose WWPN is
 * in fabricWwpns: none gives offline, all gives online, and anything between gives degraded.
 */
public class IBMSVC2StandInModel {

	public static final long KB = 1024L;
	public static final long MB = KB * 1024L;
	public static final long GB = MB * 1024L;
	public static final long TB = GB * 1024L;
	public static final long PB = TB * 1024L;

	/** Tiers a pool reports, in the order the system lists them. */
	public static final String[] TIERS = { "tier_scm", "tier0_flash", "tier1_flash", "tier_enterprise", "tier_nearline" };

	/** Base class of every object with a numeric id and a name. */
	public static class Obj {
		public int id;
		public String name;
	}

	public static class Node extends Obj {
		public String wwnn;
		public int ioGroupId;
		public boolean configNode;
		public String[] fcWwpns;
		public String iscsiName;
		public String serviceIp;
		public String panelName;
		public int canisterId;
	}

	public static class IoGroup extends Obj {
	}

	public static class PortFc {
		public int id;
		public int fcIoPortId;
		public int portId;
		public int nodeId;
		public String wwpn;
		public String nportId;
		public String speed = "16Gb";
		public String status = "active";
	}

	public static class PortIp {
		public int id;
		public int nodeId;
		public boolean failover;
		public String ip = "";
		public String mask = "";
		public String gateway = "";
		public String mac;
		public String speed = "10Gb/s";
	}

	public static class MDisk extends Obj {
		public String status = "online";
		public Integer poolId;
		public long capacity;
		public String tier;
		public int controllerId;
		public String controllerName;
		public String lun;
		public String uid;
	}

	public static class Pool extends Obj {
		public Integer parentId;
		public long childSize;
		public int extentSize = 1024;
		public int warning = 80;
		public boolean dataReduction;
		public String ownerType = "none";
		public String easyTier = "auto";
	}

	public static class Copy {
		public int copyId;
		public int poolId;
		public boolean thin;
		public boolean compressed;
		public long rsize;
		public boolean autoexpand;
		public int warning;
		public int grainsize = 256;
		public String easyTier = "on";
		/** When the copy is synchronized with the volume's other copies (0: from the start). */
		public long syncedAt;
	}

	public static class Volume extends Obj {
		public int ioGroupId;
		public long capacity;
		public String uid;
		public List<Copy> copies = new ArrayList<Copy>();
		public String udid = "";
		public String cache = "readwrite";
		public Integer volumeGroupId;
		public Integer preferredNodeId;
		public String volumeType = "";
		public String status = "online";
		public String mirrorWritePriority = "latency";
		public String sourceVolumeId = "";
		public String sourceVolumeName = "";
	}

	public static class HostPort {
		/** The key the system lists the port under: WWPN, SAS_WWPN or iscsi_name. */
		public String kind;
		public String name;
	}

	public static class Host extends Obj {
		public String type = "generic";
		public String mask;
		public Set<Integer> ioGroups = new TreeSet<Integer>();
		public List<HostPort> ports = new ArrayList<HostPort>();
		public Integer hostClusterId;
		public String protocol = "scsi";
	}

	public static class HostCluster extends Obj {
	}

	/** A volume-to-host mapping; a shared one belongs to the host cluster it was made through. */
	public static class Mapping {
		public int hostId;
		public int volumeId;
		public int scsiId;
		public Integer hostClusterId;
	}

	public static class VolumeGroup extends Obj {
		public String uid;
		public String type = "";
		public String sourceGroupId = "";
		public String sourceGroupName = "";
		public String sourceSnapshotId = "";
		public String sourceSnapshot = "";
		public String parentUid = "";
		public Integer policyId;
		public String policyStartTime = "";
		public long populationStart;
		public long populationEnd;
	}

	public static class SnapshotVolume {
		public int volumeId;
		public String volumeName;
		public long capacity;
	}

	public static class Snapshot extends Obj {
		public long time;
		public Long expiration;
		public Integer groupId;
		public String groupName = "";
		public boolean safeguarded;
		public String parentUid = "";
		public String ownerName = "";
		public Integer poolId;
		public List<SnapshotVolume> volumes = new ArrayList<SnapshotVolume>();
		/** Prepared with -prepare and not yet triggered. */
		public boolean prepared;
	}

	/** A (legacy) FlashCopy mapping from a source volume to a target volume. */
	public static class FcMap extends Obj {
		public int sourceId;
		public int targetId;
		public int copyRate = 50;
	}

	/** A remote copy relationship; the aux volume is local when the aux cluster is this system. */
	public static class RcRelationship extends Obj {
		public int masterId;
		public String auxClusterId;
		public String auxClusterName;
		public String auxVolume;
		public boolean global;
	}

	public static class SafeguardedPolicy extends Obj {
		public String backupUnit = "day";
		public int backupInterval = 1;
		public String backupStartTime;
		public int retentionDays;
	}

	public static class Partnership {
		public String id;
		public String name;
		public String type = "ipv4";
		public String clusterIp;
		public String chapSecret = "";
		public int linkBandwidthMbits;
		public int backgroundCopyRate = 50;
		public boolean stopped;
	}

	// ---------------------------------------------------------------- system settings

	public final String clusterId;
	public String clusterName;
	public final String consoleIp;
	public final String codeLevel = "8.6.0.0 (build 169.10.2305241433000)";
	public final String productName = "IBMSVC2 storage system stand-in";
	public final TimeZone timeZone;
	/** How long the population of a clone volume group takes, in milliseconds. */
	public long populationMillis;
	public int vdiskProtectionTime = 15;
	public boolean vdiskProtectionEnabled = false;

	// ---------------------------------------------------------------- objects

	public final TreeMap<Integer, Node> nodes = new TreeMap<Integer, Node>();
	public final TreeMap<Integer, IoGroup> ioGroups = new TreeMap<Integer, IoGroup>();
	public final List<PortFc> portFcs = new ArrayList<PortFc>();
	public final List<PortIp> portIps = new ArrayList<PortIp>();
	public final TreeMap<Integer, MDisk> mdisks = new TreeMap<Integer, MDisk>();
	public final TreeMap<Integer, Pool> pools = new TreeMap<Integer, Pool>();
	public final TreeMap<Integer, Volume> volumes = new TreeMap<Integer, Volume>();
	public final TreeMap<Integer, Host> hosts = new TreeMap<Integer, Host>();
	public final TreeMap<Integer, HostCluster> hostClusters = new TreeMap<Integer, HostCluster>();
	public final List<Mapping> mappings = new ArrayList<Mapping>();
	public final TreeMap<Integer, VolumeGroup> volumeGroups = new TreeMap<Integer, VolumeGroup>();
	public final TreeMap<Integer, Snapshot> snapshots = new TreeMap<Integer, Snapshot>();
	public final TreeMap<Integer, SafeguardedPolicy> policies = new TreeMap<Integer, SafeguardedPolicy>();
	public final List<Partnership> partnerships = new ArrayList<Partnership>();
	public final TreeMap<Integer, FcMap> fcMaps = new TreeMap<Integer, FcMap>();
	public final TreeMap<Integer, RcRelationship> rcRelationships = new TreeMap<Integer, RcRelationship>();
	/** FC initiators logged in to the system's fabric (a host port listed here is online). */
	public final Set<String> fabricWwpns = new LinkedHashSet<String>();

	public int nextSnapshotId = 0;
	public long nextUid = 1;
	public int nextPartnerId = 1;

	public IBMSVC2StandInModel(String consoleIp, TimeZone timeZone, long populationMillis) {
		this.clusterId = "00000204A0E00001";
		this.clusterName = "standin_cluster";
		this.consoleIp = consoleIp;
		this.timeZone = timeZone;
		this.populationMillis = populationMillis;
		seed();
	}

	/** One system: two node canisters in io_grp0, ports, six mdisks (two in Pool0), three volumes, one host. */
	private void seed() {
		String[] ioNames = { "io_grp0", "io_grp1", "io_grp2", "io_grp3", "recovery_io_grp" };
		for (int i = 0; i < ioNames.length; i++) {
			IoGroup g = new IoGroup();
			g.id = i;
			g.name = ioNames[i];
			ioGroups.put(i, g);
		}
		for (int i = 1; i <= 2; i++) {
			Node n = new Node();
			n.id = i;
			n.name = "node" + i;
			n.wwnn = String.format("50000AA00C00%04X", i);
			n.ioGroupId = 0;
			n.configNode = i == 1;
			n.fcWwpns = new String[] { String.format("50000AA00C1%03X%02X", i, 1), String.format("50000AA00C1%03X%02X", i, 2) };
			n.iscsiName = "iqn.2024-01.org.standin:" + clusterName + ".node" + i;
			n.serviceIp = "192.0.2.1" + (20 + i);
			n.panelName = String.format("78E0%03d-%d", 1, i);
			n.canisterId = i;
			nodes.put(i, n);
			for (int p = 1; p <= 2; p++) {
				PortFc fc = new PortFc();
				fc.id = portFcs.size();
				fc.fcIoPortId = p;
				fc.portId = p;
				fc.nodeId = i;
				fc.wwpn = n.fcWwpns[p - 1];
				fc.nportId = String.format("0%d0%d0%d", i, p, i);
				portFcs.add(fc);
			}
			for (int p = 1; p <= 2; p++) {
				for (int f = 0; f < 2; f++) {
					PortIp ip = new PortIp();
					ip.id = p;
					ip.nodeId = i;
					ip.failover = f == 1;
					ip.mac = String.format("02:00:0a:00:%02x:%02x", i, p);
					if (p == 1 && f == 0) {
						ip.ip = "192.0.2." + (120 + i);
						ip.mask = "255.255.255.0";
						ip.gateway = "192.0.2.1";
					}
					portIps.add(ip);
				}
			}
		}

		String[] tiers = { "tier0_flash", "tier_enterprise", "tier_enterprise", "tier_nearline", "tier_enterprise",
				"tier_nearline" };
		long[] sizes = { 2 * TB, 2 * TB, TB, TB, TB, TB };
		for (int i = 0; i < tiers.length; i++) {
			MDisk m = new MDisk();
			m.id = i;
			m.name = "mdisk" + i;
			m.capacity = sizes[i];
			m.tier = tiers[i];
			m.controllerId = i / 2;
			m.controllerName = "controller" + (i / 2);
			m.lun = String.format("%016X", i);
			m.uid = String.format("60000AA1%08X%048X", i + 1, 0);
			m.poolId = i < 2 ? Integer.valueOf(0) : null;
			mdisks.put(i, m);
		}
		Pool pool = new Pool();
		pool.id = 0;
		pool.name = "Pool0";
		pools.put(0, pool);

		String[] volNames = { "vol0", "vol1", "vol2" };
		long[] volSizes = { 100 * GB, 50 * GB, 200 * GB };
		for (int i = 0; i < 3; i++) {
			Volume v = new Volume();
			v.id = i;
			v.name = volNames[i];
			v.ioGroupId = 0;
			v.capacity = volSizes[i];
			v.uid = newVolumeUid();
			v.preferredNodeId = (i % 2) + 1;
			Copy c = new Copy();
			c.poolId = 0;
			if (i == 2) {
				c.thin = true;
				c.rsize = volSizes[i] / 50;
				c.autoexpand = true;
				c.warning = 80;
			}
			v.copies.add(c);
			volumes.put(i, v);
		}

		fabricWwpns.add("2100000E1E30A0B0");
		fabricWwpns.add("2100000E1E30A0B1");
		Host h = new Host();
		h.id = 0;
		h.name = "host0";
		h.mask = repeat('1', 64);
		for (int i = 0; i < 4; i++) {
			h.ioGroups.add(i);
		}
		HostPort hp = new HostPort();
		hp.kind = "WWPN";
		hp.name = "2100000E1E30A0B0";
		h.ports.add(hp);
		hosts.put(0, h);
		Mapping m = new Mapping();
		m.hostId = 0;
		m.volumeId = 0;
		m.scsiId = 0;
		mappings.add(m);

		SafeguardedPolicy sp = new SafeguardedPolicy();
		sp.id = 0;
		sp.name = "predefinedsgpolicy0";
		sp.backupUnit = "day";
		sp.backupInterval = 1;
		sp.backupStartTime = "2101010000";
		sp.retentionDays = 7;
		policies.put(0, sp);
	}

	// ---------------------------------------------------------------- helpers

	public static String repeat(char c, int n) {
		StringBuilder sb = new StringBuilder(n);
		for (int i = 0; i < n; i++) {
			sb.append(c);
		}
		return sb.toString();
	}

	/** Lowest id not in use, as the system hands out ids. */
	public static int freeId(TreeMap<Integer, ?> map) {
		int i = 0;
		while (map.containsKey(i)) {
			i++;
		}
		return i;
	}

	public String newVolumeUid() {
		return String.format("60000AA0%08X%016X", Long.parseLong(clusterId.substring(8), 16), nextUid++);
	}

	/** Time in the system's yyMMddHHmmss form, in the system's time zone. */
	public String formatTime(long millis) {
		SimpleDateFormat f = new SimpleDateFormat("yyMMddHHmmss", Locale.ENGLISH);
		f.setTimeZone(timeZone);
		return f.format(new Date(millis));
	}

	public long poolCapacity(Pool p) {
		if (p.parentId != null) {
			return p.childSize;
		}
		long sum = 0;
		for (MDisk m : mdisks.values()) {
			if (m.poolId != null && m.poolId == p.id) {
				sum += m.capacity;
			}
		}
		return sum;
	}

	public static long copyReal(Volume v, Copy c) {
		return c.thin ? Math.min(c.rsize, v.capacity) : v.capacity;
	}

	public static long copyUsed(Volume v, Copy c) {
		return c.thin ? 0L : v.capacity;
	}

	/** Capacity taken in the pool: its volume copies plus, for a parent, its child pools. */
	public long poolReal(Pool p) {
		long sum = 0;
		for (Volume v : volumes.values()) {
			for (Copy c : v.copies) {
				if (c.poolId == p.id) {
					sum += copyReal(v, c);
				}
			}
		}
		for (Pool child : pools.values()) {
			if (child.parentId != null && child.parentId == p.id) {
				sum += child.childSize;
			}
		}
		return sum;
	}

	public long poolUsed(Pool p) {
		long sum = 0;
		for (Volume v : volumes.values()) {
			for (Copy c : v.copies) {
				if (c.poolId == p.id) {
					sum += copyUsed(v, c);
				}
			}
		}
		return sum;
	}

	public long poolVirtual(Pool p) {
		long sum = 0;
		for (Volume v : volumes.values()) {
			for (Copy c : v.copies) {
				if (c.poolId == p.id) {
					sum += v.capacity;
				}
			}
		}
		return sum;
	}

	public long poolFree(Pool p) {
		return Math.max(0L, poolCapacity(p) - poolReal(p));
	}

	public int poolVolumeCount(Pool p) {
		int n = 0;
		for (Volume v : volumes.values()) {
			for (Copy c : v.copies) {
				if (c.poolId == p.id) {
					n++;
					break;
				}
			}
		}
		return n;
	}

	public List<Mapping> mappingsOfHost(int hostId) {
		List<Mapping> list = new ArrayList<Mapping>();
		for (Mapping m : mappings) {
			if (m.hostId == hostId) {
				list.add(m);
			}
		}
		list.sort((a, b) -> Integer.compare(a.scsiId, b.scsiId));
		return list;
	}

	public List<Mapping> mappingsOfVolume(int volumeId) {
		List<Mapping> list = new ArrayList<Mapping>();
		for (Mapping m : mappings) {
			if (m.volumeId == volumeId) {
				list.add(m);
			}
		}
		list.sort((a, b) -> Integer.compare(a.hostId, b.hostId));
		return list;
	}

	public List<FcMap> fcMapsOfVolume(int volumeId) {
		List<FcMap> list = new ArrayList<FcMap>();
		for (FcMap f : fcMaps.values()) {
			if (f.sourceId == volumeId || f.targetId == volumeId) {
				list.add(f);
			}
		}
		return list;
	}

	/** The relationship the volume is in, as master or as the local aux volume. */
	public RcRelationship rcRelationshipOf(Volume v) {
		for (RcRelationship r : rcRelationships.values()) {
			if (r.masterId == v.id || (clusterId.equals(r.auxClusterId) && String.valueOf(v.id).equals(r.auxVolume))) {
				return r;
			}
		}
		return null;
	}

	public List<Volume> volumesOfGroup(int groupId) {
		List<Volume> list = new ArrayList<Volume>();
		for (Volume v : volumes.values()) {
			if (v.volumeGroupId != null && v.volumeGroupId == groupId) {
				list.add(v);
			}
		}
		return list;
	}

	public List<Host> hostsOfCluster(int clusterId) {
		List<Host> list = new ArrayList<Host>();
		for (Host h : hosts.values()) {
			if (h.hostClusterId != null && h.hostClusterId == clusterId) {
				list.add(h);
			}
		}
		return list;
	}

	/** Logged-in node count of a host port: FC ports on the fabric are seen by every node. */
	public int loggedInCount(HostPort p) {
		if ("WWPN".equals(p.kind) && fabricWwpns.contains(p.name)) {
			return nodes.size();
		}
		return 0;
	}

	public String hostStatus(Host h) {
		int online = 0;
		for (HostPort p : h.ports) {
			if (loggedInCount(p) > 0) {
				online++;
			}
		}
		if (online == 0) {
			return "offline";
		}
		return online == h.ports.size() ? "online" : "degraded";
	}

	/** Removes snapshots whose retention has run out, as the system does on its own. */
	public void expireSnapshots(long now) {
		snapshots.values().removeIf(s -> s.expiration != null && s.expiration <= now);
	}
}
