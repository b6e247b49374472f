package com.ibm.cdm.ibmsvc2provider.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static standin.ibmsvc2.IBMSVC2StandInModel.GB;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2ExecCommandException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2IoGroupNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2MDiskNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2MirrorIPPartnershipCreateException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2ObjectNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2OpenSessionException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2PartnershipNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2PortFcNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2SafeguardedPolicyNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeGroupPopulationNotFoundException;
import com.ibm.cdm.ibmsvc2provider.type.*;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.host.HostTestSupport;
import standin.ibmsvc2.IBMSVC2StandIn;

/**
 * The provider's calls that no other test reaches (the REST and common-storage tests run the rest),
 * through the host's IBMSVC2ProviderImpl bean and the real SSH CLI connection against the stand-in
 * storage system the host started.
 */
public class IBMSVC2ProviderJobsTest extends HostTestSupport {

	/**
	 * Looked up by bean name from the host's context and cast to the interface, so the tests call
	 * the same bean the host wires.
	 */
	private static IBMSVC2Provider provider;
	private static IBMSVC2Client client;
	private static IBMSVC2StandIn sys;
	private static String cid;
	/**
	 * Counter shared by unique and the partnership test's IP choice; it only grows within a run.
	 */
	private static int seq;

	/**
	 * Runs once before any test, so a failed login here fails the whole class.
	 */
	@BeforeClass
	public static void connect() {
		provider = (IBMSVC2Provider) host.getContext().getBean("ibmsvc2CliProvider");
		sys = host.getStorageSystem();
		client = provider.createConnection(new IBMSVC2ClientParam(sys.getAddress(), sys.getUser(), sys.getPassword()));
		cid = client.getSystemInfo().getClusterId();
	}

	/**
	 * Makes a name from the low five digits of nanoTime plus the counter, e.g. prefix "vol",
	 * remainder 12345 and seq 2 give "vol12345_2"; the counter keeps names apart even when the
	 * remainder repeats.
	 */
	private static String unique(String prefix) {
		return prefix + System.nanoTime() % 100000 + "_" + (++seq);
	}

	/**
	 * Builds "ibmsvc2.<cluster id>.<id>"; the tests use this form for pools, mdisks, io groups and
	 * safeguarded policies.
	 */
	private static String pk(String id) {
		return "ibmsvc2." + cid + "." + id;
	}

	/**
	 * Returns the thrown exception when it is of the given type; any other exception becomes an
	 * AssertionError carrying it as cause, and no exception fails the test, so the final return is
	 * never reached.
	 */
	private static <T extends Exception> T expect(Class<T> type, Callable<?> call) {
		try {
			call.call();
		} catch (Exception e) {
			if (type.isInstance(e)) {
				return type.cast(e);
			}
			throw new AssertionError("expected " + type.getSimpleName() + " but got " + e, e);
		}
		fail("expected " + type.getSimpleName());
		return null;
	}

	/**
	 * Returns the single matching item or null when none matches, and fails on a second match;
	 * tests use the null result to assert that an object is absent.
	 */
	private static <T> T one(T[] items, Predicate<T> p) {
		T found = null;
		for (T t : items) {
			if (p.test(t)) {
				assertNull("more than one match", found);
				found = t;
			}
		}
		return found;
	}

	/** Creates a volume in Pool0 and returns its primary key. */
	private static String newVolume(String name, long bytes) {
		IBMSVC2VolumeCreateParam p = new IBMSVC2VolumeCreateParam();
		p.setMdiskgrp(pk("0"));
		p.setSize(bytes);
		p.setUnit("b");
		p.setName(name);
		// createVolume returns the storage id, so the volume is read back to get its primary key.
		String id = provider.createVolume(client, p, false);
		return provider.getVolumeWithIbmId(client, id).getPrimaryKey();
	}

	/**
	 * Takes the field at index 1 of a dot-split volume key; this is the id passed to raw CLI
	 * commands and compared with listed ids.
	 */
	private static String ibmId(String volumePk) {
		return volumePk.split("\\.")[1];
	}

	private static String newIscsiHost(String name) {
		IBMSVC2HostCreateParam p = new IBMSVC2HostCreateParam();
		p.setName(name);
		// Locale.ROOT keeps the lower-casing independent of the JVM locale.
		p.setIscsiname("iqn.2024-01.org.test:" + name.toLowerCase(Locale.ROOT));
		// The host starts in io group 0 only, which hostIoGroups relies on when it expects one
		// group.
		p.setIogrp("0");
		return provider.getHostWithIbmId(client, provider.createHost(client, p)).getPrimaryKey();
	}

	@Test
	public void connectionAndSystemInfo() throws Exception {
		Calendar now = provider.getSystemTime(client);
		// The system clock may differ from the local one by under a minute.
		assertTrue(Math.abs(now.getTimeInMillis() - System.currentTimeMillis()) < 60000);
		SimpleDateFormat zone = new SimpleDateFormat("zzz", Locale.ENGLISH);
		zone.setTimeZone(sys.getModel().timeZone);
		String abbreviation = zone.format(new java.util.Date());
		// Only a three-letter zone abbreviation is expected back; any other form must come back as
		// null.
		assertEquals(abbreviation.length() == 3 ? abbreviation : null, provider.getSystemTimeZone(client));

		// Fails with a NullPointerException, not an assertion, if no limit of type vdisk is
		// listed.
		assertNotNull(one(provider.getSystemLimits(client), l -> "vdisk".equals(l.getType())).getMax());

		// a wrong password is refused at login
		expect(IBMSVC2OpenSessionException.class, () -> provider
				.createConnection(new IBMSVC2ClientParam(sys.getAddress(), sys.getUser(), "wrong")));
	}

	@Test
	public void nodesIoGroupsAndPorts() throws Exception {
		IBMSVC2NodeCanister node = provider.getNodeCanisters(client)[0];
		// Reading the first node back by its own id must give the same WWNN; id 99 must not exist.
		assertEquals(node.getWwnn(), provider.getNodeCanisterByIbmId(client, node.getIbmSvc2NodeCanisterId()).getWwnn());
		expect(IBMSVC2ObjectNotFoundException.class, () -> provider.getNodeCanisterByIbmId(client, "99"));

		IBMSVC2IoGroup io0 = one(provider.getIoGroups(client), g -> "io_grp0".equals(g.getName()));
		IBMSVC2IoGroup detail = provider.getIoGroup(client, io0.getPrimaryKey());
		assertEquals(io0.getName(), detail.getName());
		assertTrue(detail.getFlashCopyTotalMemory() > 0);
		expect(IBMSVC2IoGroupNotFoundException.class, () -> provider.getIoGroupByIbmId(client, "99"));

		IBMSVC2PortFc[] fcs = provider.getPortFcs(client);
		// Needs at least four FC ports; the fourth is re-read by primary key.
		IBMSVC2PortFc fc = provider.getPortFc(client, fcs[3].getPrimaryKey());
		assertEquals(fcs[3].getWwpn(), fc.getWwpn());
		// The fourth port must belong to the node whose key is the first node's key with its
		// trailing digits replaced by 2, e.g. a key ending "1" becomes one ending "2".
		assertEquals(node.getPrimaryKey().replaceFirst("\\d+$", "") + "2", fc.getNodeId());
		expect(IBMSVC2PortFcNotFoundException.class, () -> provider.getPortFcByIbmId(client, "77"));
	}

	@Test
	public void mdiskByIbmIdAndInclude() throws Exception {
		assertEquals("mdisk0", provider.getMDiskWithIbmId(client, "0").getName());
		assertEquals(pk("0"), provider.includeMDisk(client, pk("0")));
		expect(IBMSVC2MDiskNotFoundException.class, () -> provider.getMDiskWithIbmId(client, "999"));
	}

	@Test
	public void hostIoGroups() throws Exception {
		String hostPk = newIscsiHost(unique("host"));
		assertEquals(1, provider.listHostIoGroups(client, hostPk).length);
		provider.addHostIoGroups(client, hostPk, new String[] { pk("1"), pk("2") });
		// One initial group plus io groups 1 and 2 gives three.
		assertEquals(3, provider.listHostIoGroups(client, hostPk).length);
		provider.deleteHost(client, hostPk, null);
	}

	@Test
	public void hostClusters() throws Exception {
		String h1 = newIscsiHost(unique("member"));
		String h2 = newIscsiHost(unique("member"));
		String outsider = newIscsiHost(unique("outsider"));
		String clusterName = unique("hc");
		IBMSVC2HostClusterCreateParam create = new IBMSVC2HostClusterCreateParam();
		create.setName(clusterName);
		String clusterId = provider.createHostCluster(client, create);
		// Members are named by the third dot-separated field of each host key.
		provider.addHostClusterMember(client, clusterName, Arrays.asList(h1.split("\\.")[2], h2.split("\\.")[2]));
		assertEquals(Arrays.asList(h1.split("\\.")[2], h2.split("\\.")[2]), provider.lsHostClusterMember(client, clusterName));
		IBMSVC2HostCluster listed = one(provider.getHostClusters(client), c -> clusterName.equals(c.getName()));
		assertEquals(clusterId, listed.getIbmSvc2HostClusterId());
		// The outsider host is not a member, so the count stays at two.
		assertEquals(Integer.valueOf(2), listed.getHostCount());

		String vol = newVolume(unique("hcv"), GB);
		IBMSVC2HostClusterVolumeMkMapParam map = new IBMSVC2HostClusterVolumeMkMapParam();
		map.setHostCluster(clusterName);
		map.setScsi("5");
		assertEquals("5", provider.mkVolumeHostClusterMap(client, clusterName, vol, map));
		assertEquals(Collections.singletonList(ibmId(vol)), provider.lsHostClusterVolumeMap(client, clusterName));
		// Mapping to the cluster yields one host mapping per member, two here.
		assertEquals(2, provider.getVolumeHostMaps(client, vol).length);

		// a volume mapped to a host outside the cluster is shared only with force
		String vol2 = newVolume(unique("hcv"), GB);
		IBMSVC2VolumeHostMapParam priv = new IBMSVC2VolumeHostMapParam();
		priv.setVolume(vol2);
		// vol2 first gets a private mapping to the outsider.
		provider.createVolumeHostMap(client, outsider, priv);
		// without a host cluster in the param, the named cluster is the target
		map.setHostCluster(null);
		map.setScsi(null);
		map.setForce(false);
		// Without force the shared mapping is refused with this code because vol2 is already
		// privately mapped.
		assertEquals("CMMVC6071E", expect(IBMSVC2ExecCommandException.class,
				() -> provider.mkVolumeHostClusterMap(client, clusterName, vol2, map)).getErrorCode());
		map.setForce(true);
		provider.mkVolumeHostClusterMap(client, clusterName, vol2, map);
		// The forced mapping adds both members to the outsider's mapping: three in all.
		assertEquals(3, provider.getVolumeHostMaps(client, vol2).length);

		IBMSVC2HostClusterVolumeRmMapParam unmap = new IBMSVC2HostClusterVolumeRmMapParam();
		// makeprivate keeps h1's mapping of vol as a private one while the cluster mapping is
		// removed, so vol is left with one mapping and the cluster maps only vol2.
		unmap.setMakeprivate(Collections.singletonList(h1.split("\\.")[2]));
		provider.rmVolumeHostClusterMap(client, clusterName, vol, unmap);
		assertEquals(1, provider.getVolumeHostMaps(client, vol).length);
		assertEquals(Collections.singletonList(ibmId(vol2)), provider.lsHostClusterVolumeMap(client, clusterName));

		IBMSVC2HostClusterRmMember rm = new IBMSVC2HostClusterRmMember();
		// removemappings drops h2's mappings along with its membership; h1 stays.
		rm.setRemovemappings(true);
		provider.removeHostClusterMember(client, clusterName, Collections.singletonList(h2.split("\\.")[2]), rm);
		assertEquals(Collections.singletonList(h1.split("\\.")[2]), provider.lsHostClusterMember(client, clusterName));
		IBMSVC2HostClusterDeleteParam delete = new IBMSVC2HostClusterDeleteParam();
		// With removeallhosts the remaining member h1 stays as a standalone host, whose cluster
		// name then reads back as an empty string.
		delete.setRemoveallhosts(true);
		delete.setRemovemappings(true);
		provider.removeHostCluster(client, clusterName, delete);
		assertNull(one(provider.getHostClusters(client), c -> clusterName.equals(c.getName())));
		assertEquals("", provider.getHost(client, h1).getHostClusterName());

		IBMSVC2VolumeDeleteParam force = new IBMSVC2VolumeDeleteParam();
		// Deletes are forced because the volumes may still be mapped.
		force.setForce(true);
		for (String v : new String[] { vol, vol2 }) {
			provider.deleteVolume(client, v, force);
		}
		for (String h : new String[] { h1, h2, outsider }) {
			provider.deleteHost(client, h, null);
		}
	}

	@Test
	public void volumeNodeIdResizeByIbmIdAndListFlags() throws Exception {
		String vol = newVolume(unique("vol"), 2 * GB);
		assertNotNull(provider.getVolumeNodeId(client, provider.getVolume(client, vol)));
		// The 2 GB volume is shrunk to 1 GB by its storage id, and the new size is returned.
		assertEquals(GB, provider.resizeVolumeWithIbmId(client, ibmId(vol), GB));

		// a FlashCopy target is left out with flag 0x01, a volume in a remote copy relationship kept
		String target = newVolume(unique("tgt"), GB);
		String mirrored = newVolume(unique("rc"), GB);
		String source = newVolume(unique("src"), GB);
		// vol becomes a FlashCopy source for target; source is mapped onto mirrored, which is also
		// made the master of a global remote copy relationship on this same cluster.
		cli("mkfcmap -source " + ibmId(vol) + " -target " + ibmId(target));
		cli("mkfcmap -source " + ibmId(source) + " -target " + ibmId(mirrored));
		cli("mkrcrelationship -master " + ibmId(mirrored) + " -aux " + ibmId(source) + " -cluster " + cid
				+ " -global");
		// Flag 0 lists every volume, FlashCopy targets included.
		assertNotNull(one(provider.getVolumes(client, 0), x -> x.getPrimaryKey().equals(target)));
		assertNull(one(provider.getVolumes(client, 1), x -> x.getPrimaryKey().equals(target)));
		assertNotNull(one(provider.getVolumes(client, 1), x -> x.getPrimaryKey().equals(vol)));
		// mirrored is a FlashCopy target too, but its remote copy relationship keeps it in the
		// flag 1 list.
		assertNotNull(one(provider.getVolumes(client, 1), x -> x.getPrimaryKey().equals(mirrored)));
		// Flag 3 with pool 0 still lists mirrored, with its one FlashCopy mapping, and still
		// leaves out target.
		IBMSVC2Volume listed = one(provider.getVolumes(client, pk("0"), 3), x -> x.getPrimaryKey().equals(mirrored));
		assertEquals("1", String.valueOf(listed.getFcMapCount()));
		assertNull(one(provider.getVolumes(client, pk("0"), 3), x -> x.getPrimaryKey().equals(target)));

		IBMSVC2VolumeDeleteParam force = new IBMSVC2VolumeDeleteParam();
		force.setForce(true);
		// The remote copy relationship is removed by the id the listing reported before its
		// volumes are deleted.
		cli("rmrcrelationship " + listed.getRcId());
		for (String x : new String[] { vol, target, mirrored, source }) {
			provider.deleteVolume(client, x, force);
		}
	}

	@Test
	public void partnerships() throws Exception {
		// The local system appears as a partnership keyed by the cluster id.
		IBMSVC2MirrorPartnership local = one(provider.getMirrorPartnerships(client), p -> cid.equals(p.getPrimaryKey()));
		assertEquals("local", local.getLocation());
		IBMSVC2MirrorIPPartnershipCreateParam create = new IBMSVC2MirrorIPPartnershipCreateParam();
		create.setType("ipv4");
		create.setClusterIP("127.0.0." + (100 + seq++ % 100));
		create.setLinkBandwidthMbits(500000);
		create.setBackgroundCopyRate(30);
		IBMSVC2MirrorPartnership created = provider.createMirrorIPPartnership(client, create);
		String id = created.getPrimaryKey();
		IBMSVC2MirrorPartnership detail = provider.getMirrorPartnership(client, id);
		assertEquals(create.getClusterIP(), detail.getClusterIP());
		// The requested 500000 reads back as 100000.
		assertEquals(Integer.valueOf(100000), detail.getLinkBandwidthMbits());
		assertEquals(Integer.valueOf(30), detail.getBackgroupCopyRate());

		IBMSVC2MirrorPartnershipChangeParam change = new IBMSVC2MirrorPartnershipChangeParam();
		change.setLinkBandwidthMbits(10);
		change.setChapSecret("s3cret");
		provider.changeMirrorPartnership(client, id, change);
		detail = provider.getMirrorPartnership(client, id);
		// A bandwidth of 10 reads back as 15, and the CHAP secret is stored as given.
		assertEquals(Integer.valueOf(15), detail.getLinkBandwidthMbits());
		assertEquals("s3cret", detail.getChapSecret());
		IBMSVC2MirrorPartnershipChangeParam stop = new IBMSVC2MirrorPartnershipChangeParam();
		// isStart false stops the partnership, and its state then ends in "stopped".
		stop.setIsStart(false);
		provider.changeMirrorPartnership(client, id, stop);
		assertTrue(provider.getMirrorPartnership(client, id).getPartnership().endsWith("stopped"));

		provider.deleteMirrorPartnership(client, id);
		expect(IBMSVC2PartnershipNotFoundException.class, () -> provider.getMirrorPartnership(client, id));
		create.setType("fc");
		// An "fc" type is refused by the IP partnership create.
		expect(IBMSVC2MirrorIPPartnershipCreateException.class, () -> provider.createMirrorIPPartnership(client, create));
	}

	@Test
	public void safeguardedPolicies() throws Exception {
		IBMSVC2SafeguardedPolicy policy = one(provider.getSafeguardedPolicys(client),
				p -> "predefinedsgpolicy0".equals(p.getName()));
		// The predefined policy 0 has key pk("0") and reads back as not external; id 42 does not
		// exist.
		assertEquals(pk("0"), policy.getPrimaryKey());
		assertEquals("no", provider.getSafeguardedPolicy(client, policy.getPrimaryKey()).getExternal());
		expect(IBMSVC2SafeguardedPolicyNotFoundException.class,
				() -> provider.getSafeguardedPolicyWithIbmId(client, "42"));
	}

	private static IBMSVC2VolumeSnapshot[] snapshotsOf(String vol) {
		// An empty list parameter, so only the volume key narrows the result.
		return provider.getVolumeSnapshots(client, new IBMSVC2VolumeSnapshotListParam(), vol);
	}

	/**
	 * Snapshots a single volume named by its storage id and returns the new snapshot's id.
	 */
	private static String snapshot(String vol, String name) {
		IBMSVC2SnapshotAddParam add = new IBMSVC2SnapshotAddParam();
		add.setVolumes(ibmId(vol));
		add.setName(name);
		return provider.addSnapshot(client, add);
	}

	@Test
	public void snapshotsChangeRemoveCondense() throws Exception {
		String vol = newVolume(unique("sv"), GB);
		String id = snapshot(vol, "first");
		IBMSVC2SnapshotChangeParam change = new IBMSVC2SnapshotChangeParam();
		change.setSnapshotid(id);
		change.setName("renamed");
		provider.changeSnapshot(client, change);
		// The volume has only this snapshot, so index 0 is the renamed one.
		assertEquals("renamed", snapshotsOf(vol)[0].getSnapshotName());
		IBMSVC2SnapshotRemoveParam remove = new IBMSVC2SnapshotRemoveParam();
		remove.setSnapshotid(id);
		provider.removeSnapshot(client, remove);
		assertEquals(0, snapshotsOf(vol).length);
		// A second removal of the same id must fail as not found; the block returns null to fit
		// Callable.
		expect(IBMSVC2ObjectNotFoundException.class, () -> {
			provider.removeSnapshot(client, remove);
			return null;
		});

		// condense by age: by the cataloged time, or else by the system's time
		String c2 = snapshot(vol, "sv_c_2");
		String c3 = snapshot(vol, "sv_c_3");
		String other = snapshot(vol, "sv_other");
		// c2 is given a catalog record with an explicit time that the condense below treats as
		// past the one-day age.
		IBMSVC2VolumeSnapshot cataloged = new IBMSVC2VolumeSnapshot();
		cataloged.setSnapshotId(c2);
		cataloged.setTime("200101000000");
		IBMSVC2CondenseReq byAge = new IBMSVC2CondenseReq();
		byAge.setAgeInDays(1);
		byAge.setSnapshotPrefixes(Collections.singletonList("sv_"));
		synchronized (sys.getModel()) {
			sys.getModel().snapshots.get(Integer.valueOf(other)).time -= 2 * 86400000L;
		}
		// With prefix "sv_" and age one day, c2 goes by its cataloged time and other by the
		// system's time; c3, neither old nor cataloged, is the only one left.
		provider.condense(client, vol, byAge, new IBMSVC2VolumeSnapshot[] { cataloged });
		IBMSVC2VolumeSnapshot[] left = snapshotsOf(vol);
		assertEquals(1, left.length);
		assertEquals(c3, left[0].getSnapshotId());

		// condense by time: everything started up to that time goes
		provider.condense(client, vol, Collections.singletonList("sv_c_"), left[0].getTime());
		assertEquals(0, snapshotsOf(vol).length);

		// A plain delete is used since the volume has no snapshots or mappings left.
		provider.deleteVolume(client, vol, null);
	}

	@Test
	public void volumeGroupPopulations() throws Exception {
		String name = unique("src");
		IBMSVC2VolumeGroupCreateParam create = new IBMSVC2VolumeGroupCreateParam();
		create.setName(name);
		String groupId = provider.createVolumeGroup(client, create);
		// The volume is made by raw CLI inside the new group; its id is read later from the
		// bracketed part of the command's output.
		String out = cli("mkvdisk -mdiskgrp 0 -iogrp 0 -size 1 -unit gb -name " + unique("gv") + " -volumegroup " + groupId);
		IBMSVC2SnapshotAddParam add = new IBMSVC2SnapshotAddParam();
		add.setVolumegroup(groupId);
		add.setName("gsnap");
		// Snapshots the whole volume group rather than one volume.
		String snapId = provider.addSnapshot(client, add);

		IBMSVC2VolumeGroupCreateParam clone = new IBMSVC2VolumeGroupCreateParam();
		clone.setName(unique("clone"));
		clone.setType("clone");
		clone.setFromsnapshotid(snapId);
		// A clone group made from the group snapshot shows up as a population naming the snapshot
		// and the source group.
		String cloneId = provider.createVolumeGroup(client, clone);
		IBMSVC2VolumeGroupPopulation pop = one(provider.getVolumeGroupPopulations(client),
				p -> cloneId.equals(p.getVolumeGroupId()));
		assertEquals("clone", pop.getVolumeGroupType());
		assertEquals("gsnap", pop.getSourceSnapshot());
		assertEquals(name, provider.getVolumeGroupPopulation(client, cloneId).getSourceVolumeGroupName());
		IBMSVC2VolumePopulation volPop = one(provider.getVolumePopulations(client), p -> cloneId.equals(p.getVolumeGroupId()));
		// The clone's volume population must name the volume created by the CLI as its source.
		assertEquals(out.substring(out.indexOf('[') + 1, out.indexOf(']')), volPop.getSourceVolumeId());
		expect(IBMSVC2VolumeGroupPopulationNotFoundException.class,
				() -> provider.getVolumeGroupPopulation(client, "9999"));
		// a failed delete says why, not that the group is not empty
		assertTrue(provider.deleteVolumeGroup(client, "9999").contains(IBMSVC2ErrorCodes.CMMVC5753E));
	}
}
