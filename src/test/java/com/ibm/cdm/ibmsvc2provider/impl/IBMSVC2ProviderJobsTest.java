package com.ibm.cdm.ibmsvc2provider.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2ExecCommandException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2HostNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2HostVolumeMapNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2IoGroupNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2MDiskGroupNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2MDiskNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2MirrorIPPartnershipCreateException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2ObjectNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2OpenSessionException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2PartnershipNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2PortFcNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2PortIpNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2SafeguardedPolicyNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeGroupNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeGroupPopulationNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeNotFoundException;
import com.ibm.cdm.ibmsvc2provider.type.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.host.HostTestSupport;
import standin.ibmsvc2.IBMSVC2StandIn;
import standin.ibmsvc2.IBMSVC2StandInCli;
import standin.ibmsvc2.IBMSVC2StandInModel;

/**
 * Each group of the provider's jobs run through the host's IBMSVC2ProviderImpl bean and the real SSH
 * CLI connection against the stand-in storage system the host started.
 */
public class IBMSVC2ProviderJobsTest extends HostTestSupport {

	private static IBMSVC2Provider provider;
	private static IBMSVC2Client client;
	private static IBMSVC2StandIn sys;
	private static String cid;
	private static int seq;

	@BeforeClass
	public static void connect() {
		provider = (IBMSVC2Provider) host.getContext().getBean("ibmsvc2CliProvider");
		sys = host.getStorageSystem();
		client = provider.createConnection(new IBMSVC2ClientParam(sys.getAddress(), sys.getUser(), sys.getPassword()));
		cid = client.getSystemInfo().getClusterId();
	}

	private static String unique(String prefix) {
		return prefix + System.nanoTime() % 100000 + "_" + (++seq);
	}

	private static String pk(String id) {
		return "ibmsvc2." + cid + "." + id;
	}

	/** Runs a setup command on the stand-in system itself (what an administrator would type). */
	private static String admin(String cmd) {
		IBMSVC2StandInCli.Result r = sys.execute(cmd);
		assertEquals(r.stderr, 0, r.exitStatus);
		return r.stdout;
	}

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
		String id = provider.createVolume(client, p, false);
		return provider.getVolumeWithIbmId(client, id).getPrimaryKey();
	}

	private static String ibmId(String volumePk) {
		return volumePk.split("\\.")[1];
	}

	private static String newIscsiHost(String name) {
		IBMSVC2HostCreateParam p = new IBMSVC2HostCreateParam();
		p.setName(name);
		p.setIscsiname("iqn.2024-01.org.test:" + name.toLowerCase(Locale.ROOT));
		p.setIogrp("0");
		return provider.getHostWithIbmId(client, provider.createHost(client, p)).getPrimaryKey();
	}

	private static final long GB = 1024L * 1024 * 1024;

	@Test
	public void connectionAndSystemInfo() throws Exception {
		IBMSVC2StandInModel m = sys.getModel();
		IBMSVC2SystemInfo info = client.getSystemInfo();
		assertEquals(m.clusterId, info.getClusterId());
		assertEquals("ibmsvc2." + m.clusterId, info.getPrimaryKey());
		assertEquals(m.clusterName, info.getName());
		assertEquals(m.codeLevel, info.getCodeLevel());
		assertEquals(Boolean.FALSE, info.getVdiskProtectionEnabled());
		IBMSVC2SystemInfo again = provider.getSystemInfo(client);
		assertTrue(again.getTotalCapacity() > 0 && again.getTotalFreeSpace() <= again.getTotalCapacity());

		Calendar now = provider.getSystemTime(client);
		assertTrue(Math.abs(now.getTimeInMillis() - System.currentTimeMillis()) < 60000);
		SimpleDateFormat zone = new SimpleDateFormat("zzz", Locale.ENGLISH);
		zone.setTimeZone(m.timeZone);
		String abbreviation = zone.format(new java.util.Date());
		assertEquals(abbreviation.length() == 3 ? abbreviation : null, provider.getSystemTimeZone(client));

		IBMSVC2SystemLimits vdisks = one(provider.getSystemLimits(client), l -> "vdisk".equals(l.getType()));
		assertEquals(String.valueOf(m.volumes.size()), vdisks.getConfigured());
		assertEquals(Integer.parseInt(vdisks.getMax()) - m.volumes.size(), Integer.parseInt(vdisks.getAvailable()));

		// a wrong password is refused at login
		expect(IBMSVC2OpenSessionException.class, () -> provider
				.createConnection(new IBMSVC2ClientParam(sys.getAddress(), sys.getUser(), "wrong")));
	}

	@Test
	public void nodesIoGroupsAndPorts() throws Exception {
		IBMSVC2NodeCanister[] nodes = provider.getNodeCanisters(client);
		assertEquals(2, nodes.length);
		IBMSVC2NodeCanister node = provider.getNodeCanister(client, nodes[0].getPrimaryKey());
		assertEquals(pk(nodes[0].getIbmSvc2NodeCanisterId()), node.getPrimaryKey());
		assertEquals("io_grp0", node.getIoGroupName());
		assertEquals(nodes[1].getName(), node.getPartnerNodeName());
		assertEquals(2, node.getPorts().length);
		assertEquals(node.getWwnn(), provider.getNodeCanisterByIbmId(client, node.getIbmSvc2NodeCanisterId()).getWwnn());
		expect(IBMSVC2ObjectNotFoundException.class, () -> provider.getNodeCanisterByIbmId(client, "99"));

		IBMSVC2IoGroup io0 = one(provider.getIoGroups(client), g -> "io_grp0".equals(g.getName()));
		assertEquals(Integer.valueOf(2), io0.getNodeCount());
		IBMSVC2IoGroup detail = provider.getIoGroup(client, io0.getPrimaryKey());
		assertEquals(io0.getName(), detail.getName());
		assertTrue(detail.getFlashCopyTotalMemory() > 0);
		assertEquals(Integer.valueOf(0), provider.getIoGroupByIbmId(client, "1").getNodeCount());
		expect(IBMSVC2IoGroupNotFoundException.class, () -> provider.getIoGroupByIbmId(client, "99"));

		IBMSVC2PortFc[] fcs = provider.getPortFcs(client);
		assertEquals(4, fcs.length);
		IBMSVC2PortFc fc = provider.getPortFc(client, fcs[3].getPrimaryKey());
		assertEquals(fcs[3].getWwpn(), fc.getWwpn());
		assertEquals(node.getPrimaryKey().replaceFirst("\\d+$", "") + "2", fc.getNodeId());
		expect(IBMSVC2PortFcNotFoundException.class, () -> provider.getPortFcByIbmId(client, "77"));

		assertEquals(8, provider.getPortIps(client).length);
		IBMSVC2PortIp[] port1 = provider.getPortIps(client, "1");
		assertEquals(4, port1.length);
		assertEquals(4, new HashSet<>(Arrays.asList(Arrays.stream(port1).map(p -> p.getNodeId() + p.getFailover())
				.toArray())).size());
		expect(IBMSVC2PortIpNotFoundException.class, () -> provider.getPortIps(client, "9"));
	}

	private static List<IBMSVC2MDisk> unmanaged(int n) {
		List<IBMSVC2MDisk> free = new ArrayList<>();
		for (IBMSVC2MDisk d : provider.getMDisks(client)) {
			if ("unmanaged".equals(d.getMode()) && free.size() < n) {
				free.add(d);
			}
		}
		assertEquals(n, free.size());
		return free;
	}

	@Test
	public void poolsCreateAddRemoveMDisksDelete() throws Exception {
		List<IBMSVC2MDisk> disks = unmanaged(2);
		IBMSVC2MDiskGroupCreateParam create = new IBMSVC2MDiskGroupCreateParam();
		create.setName(unique("p4pool"));
		create.setMdisk(disks.get(0).getPrimaryKey());
		create.setExtSize(256);
		create.setWarningDiskSizeOrPercengage("70%");
		String poolPk = provider.createMDiskGroup(client, create);
		IBMSVC2MDiskGroup pool = provider.getMDiskGroup(client, poolPk);
		assertEquals(create.getName(), pool.getName());
		assertEquals(disks.get(0).getCapacity(), pool.getCapacity());
		assertEquals(Long.valueOf(256), pool.getExtentSize());
		assertEquals(Integer.valueOf(70), pool.getWarning());
		assertEquals(Long.valueOf(0), pool.getRealCapacity());
		assertEquals(5, pool.getTiers().length);

		IBMSVC2MDiskToGroupParam add = new IBMSVC2MDiskToGroupParam();
		add.setMdisk(disks.get(1).getPrimaryKey());
		add.setMdiskGroup(poolPk);
		provider.addMDiskToGroup(client, add);
		assertEquals(2, provider.getMDisks(client, poolPk).length);
		assertEquals(poolPk, provider.getMDisk(client, disks.get(1).getPrimaryKey()).getMdiskGrpId());

		// a child pool carved out of it, listed with its parent
		IBMSVC2MDiskGroupCreateParam child = new IBMSVC2MDiskGroupCreateParam();
		child.setName(unique("p4child"));
		child.setParentMdiskGrp(poolPk);
		child.setMdiskGrpSize(1024L);
		String childPk = provider.createMDiskGroup(client, child);
		IBMSVC2MDiskGroup listed = one(provider.getMDiskGroups(client), g -> g.getPrimaryKey().equals(childPk));
		assertEquals(poolPk, listed.getParentMdiskGrpId());
		assertEquals(Long.valueOf(GB), listed.getCapacity());
		assertEquals(Long.valueOf(GB), provider.getMDiskGroup(client, poolPk).getRealCapacity());
		IBMSVC2MDiskGroupDeleteParam delete = new IBMSVC2MDiskGroupDeleteParam();
		delete.setMdiskGroup(childPk);
		provider.deleteMDiskGroup(client, delete);

		IBMSVC2MDiskToGroupParam remove = new IBMSVC2MDiskToGroupParam();
		remove.setMdisk(disks.get(1).getPrimaryKey());
		remove.setMdiskGroup(poolPk);
		remove.setForce(false);
		provider.removeMDiskFromGroup(client, remove);
		assertEquals(1, provider.getMDisks(client, poolPk).length);
		// the last mdisk cannot go while the pool's volume needs its extents
		String vol = newVolumeIn(poolPk, unique("p4pv"), disks.get(0).getCapacity() / 2);
		remove.setMdisk(disks.get(0).getPrimaryKey());
		assertEquals("CMMVC5860E",
				expect(IBMSVC2ExecCommandException.class, () -> {
					provider.removeMDiskFromGroup(client, remove);
					return null;
				}).getErrorCode());

		delete.setMdiskGroup(poolPk);
		delete.setForce(false);
		assertEquals("CMMVC5816E", expect(IBMSVC2ExecCommandException.class, () -> {
			provider.deleteMDiskGroup(client, delete);
			return null;
		}).getErrorCode());
		delete.setForce(true);
		provider.deleteMDiskGroup(client, delete);
		expect(IBMSVC2VolumeNotFoundException.class, () -> provider.getVolume(client, vol));
		expect(IBMSVC2MDiskGroupNotFoundException.class, () -> provider.getMDiskGroup(client, poolPk));
		assertEquals("unmanaged", provider.getMDisk(client, disks.get(0).getPrimaryKey()).getMode());
	}

	private static String newVolumeIn(String poolPk, String name, long bytes) {
		IBMSVC2VolumeCreateParam p = new IBMSVC2VolumeCreateParam();
		p.setMdiskgrp(poolPk);
		p.setSize(bytes);
		p.setUnit("b");
		p.setName(name);
		return provider.getVolumeWithIbmId(client, provider.createVolume(client, p, false)).getPrimaryKey();
	}

	@Test
	public void mdisksAndDependentVolumes() throws Exception {
		IBMSVC2MDisk[] all = provider.getMDisks(client);
		IBMSVC2MDisk managed = one(all, d -> "mdisk0".equals(d.getName()));
		assertEquals("managed", managed.getMode());
		assertEquals(pk("0"), managed.getMdiskGrpId());
		IBMSVC2MDisk detail = provider.getMDisk(client, managed.getPrimaryKey());
		assertEquals(managed.getCapacity(), detail.getCapacity());
		assertEquals(Integer.valueOf(512), detail.getBlockSize());
		assertNull(detail.getStripSize());
		assertEquals(detail.getUID(), provider.getMDiskWithIbmId(client, "0").getUID());
		assertEquals(managed.getPrimaryKey(), provider.includeMDisk(client, managed.getPrimaryKey()));
		expect(IBMSVC2MDiskNotFoundException.class, () -> provider.getMDiskWithIbmId(client, "999"));

		String vol = newVolume(unique("p4dep"), GB);
		IBMSVC2Volume[] dependent = provider.getDependentVolumes(client, managed.getPrimaryKey());
		assertNotNull(one(dependent, v -> v.getPrimaryKey().equals(vol)));
		assertEquals(0, provider.getDependentVolumes(client, unmanaged(1).get(0).getPrimaryKey()).length);
		provider.deleteVolume(client, vol, null);
	}

	@Test
	public void hostsCreateIoGroupsDelete() throws Exception {
		String name = unique("p4host");
		String hostPk = newIscsiHost(name);
		IBMSVC2Host h = provider.getHost(client, hostPk);
		assertEquals(name, h.getName());
		assertEquals(1, h.getPorts().length);
		assertEquals("iSCSI", h.getPorts()[0].getType());
		assertEquals("offline", h.getStatus());
		assertNotNull(one(provider.getHosts(client), x -> x.getPrimaryKey().equals(hostPk)));
		assertEquals(1, provider.listHostIoGroups(client, hostPk).length);
		provider.addHostIoGroups(client, hostPk, new String[] { pk("1"), pk("2") });
		assertEquals(3, provider.listHostIoGroups(client, hostPk).length);

		// an FC port that has not logged in needs -force
		IBMSVC2HostCreateParam fc = new IBMSVC2HostCreateParam();
		fc.setName(unique("p4fc"));
		fc.setFcwwpn(String.format("21000024FF%06X", seq));
		fc.setForce(false);
		assertEquals("CMMVC5867E", expect(IBMSVC2ExecCommandException.class, () -> provider.createHost(client, fc))
				.getErrorCode());
		fc.setForce(true);
		String fcPk = provider.getHostWithIbmId(client, provider.createHost(client, fc)).getPrimaryKey();
		assertEquals("Fibre Channel", provider.getHost(client, fcPk).getPorts()[0].getType());

		provider.deleteHost(client, hostPk, null);
		provider.deleteHost(client, fcPk, new IBMSVC2HostDeleteParam());
		expect(IBMSVC2HostNotFoundException.class, () -> provider.getHost(client, hostPk));
	}

	@Test
	public void hostClusters() throws Exception {
		String h1 = newIscsiHost(unique("p4m"));
		String h2 = newIscsiHost(unique("p4m"));
		String outsider = newIscsiHost(unique("p4o"));
		String clusterName = unique("p4hc");
		IBMSVC2HostClusterCreateParam create = new IBMSVC2HostClusterCreateParam();
		create.setName(clusterName);
		String clusterId = provider.createHostCluster(client, create);
		provider.addHostClusterMember(client, clusterName, Arrays.asList(h1.split("\\.")[2], h2.split("\\.")[2]));
		assertEquals(Arrays.asList(h1.split("\\.")[2], h2.split("\\.")[2]), provider.lsHostClusterMember(client, clusterName));
		IBMSVC2HostCluster listed = one(provider.getHostClusters(client), c -> clusterName.equals(c.getName()));
		assertEquals(clusterId, listed.getIbmSvc2HostClusterId());
		assertEquals(Integer.valueOf(2), listed.getHostCount());

		String vol = newVolume(unique("p4hcv"), GB);
		IBMSVC2HostClusterVolumeMkMapParam map = new IBMSVC2HostClusterVolumeMkMapParam();
		map.setHostCluster(clusterName);
		map.setScsi("5");
		assertEquals("5", provider.mkVolumeHostClusterMap(client, clusterName, vol, map));
		assertEquals(Collections.singletonList(ibmId(vol)), provider.lsHostClusterVolumeMap(client, clusterName));
		assertEquals(2, provider.getVolumeHostMaps(client, vol).length);

		// a volume mapped to a host outside the cluster is shared only with force
		String vol2 = newVolume(unique("p4hcv"), GB);
		IBMSVC2VolumeHostMapParam priv = new IBMSVC2VolumeHostMapParam();
		priv.setVolume(vol2);
		provider.createVolumeHostMap(client, outsider, priv);
		map.setScsi(null);
		map.setForce(false);
		assertEquals("CMMVC6071E", expect(IBMSVC2ExecCommandException.class,
				() -> provider.mkVolumeHostClusterMap(client, clusterName, vol2, map)).getErrorCode());
		map.setForce(true);
		provider.mkVolumeHostClusterMap(client, clusterName, vol2, map);
		assertEquals(3, provider.getVolumeHostMaps(client, vol2).length);

		IBMSVC2HostClusterVolumeRmMapParam unmap = new IBMSVC2HostClusterVolumeRmMapParam();
		unmap.setMakeprivate(Collections.singletonList(h1.split("\\.")[2]));
		provider.rmVolumeHostClusterMap(client, clusterName, vol, unmap);
		assertEquals(1, provider.getVolumeHostMaps(client, vol).length);
		assertEquals(Collections.singletonList(ibmId(vol2)), provider.lsHostClusterVolumeMap(client, clusterName));

		IBMSVC2HostClusterRmMember rm = new IBMSVC2HostClusterRmMember();
		rm.setRemovemappings(true);
		provider.removeHostClusterMember(client, clusterName, Collections.singletonList(h2.split("\\.")[2]), rm);
		assertEquals(Collections.singletonList(h1.split("\\.")[2]), provider.lsHostClusterMember(client, clusterName));
		IBMSVC2HostClusterDeleteParam delete = new IBMSVC2HostClusterDeleteParam();
		delete.setRemoveallhosts(true);
		delete.setRemovemappings(true);
		provider.removeHostCluster(client, clusterName, delete);
		assertNull(one(provider.getHostClusters(client), c -> clusterName.equals(c.getName())));
		assertEquals("", provider.getHost(client, h1).getHostClusterName());

		IBMSVC2VolumeDeleteParam force = new IBMSVC2VolumeDeleteParam();
		force.setForce(true);
		for (String v : new String[] { vol, vol2 }) {
			provider.deleteVolume(client, v, force);
		}
		for (String h : new String[] { h1, h2, outsider }) {
			provider.deleteHost(client, h, null);
		}
	}

	@Test
	public void volumesCreateResizeListDelete() throws Exception {
		String name = unique("p4vol");
		String vol = newVolume(name, 2 * GB);
		IBMSVC2Volume v = provider.getVolume(client, vol);
		assertEquals(name, v.getName());
		assertEquals(Long.valueOf(2 * GB), v.getCapacity());
		assertEquals(pk("0"), v.getMdiskGrpId());
		assertEquals("online", v.getStatus());
		assertEquals(1, v.getCopies().length);
		assertNotNull(provider.getVolumeNodeId(client, v));
		assertEquals(v.getPrimaryKey(), provider.getVolume(client, ibmId(vol)).getPrimaryKey());

		assertEquals(3 * GB, provider.resizeVolume(client, vol, 3 * GB));
		assertEquals(GB, provider.resizeVolumeWithIbmId(client, ibmId(vol), GB));
		assertEquals(0, provider.resizeVolume(client, vol, GB));

		// a FlashCopy target is left out with flag 0x01, a volume in a remote copy relationship kept
		String target = newVolume(unique("p4tgt"), GB);
		String mirrored = newVolume(unique("p4rc"), GB);
		String source = newVolume(unique("p4src"), GB);
		admin("mkfcmap -source " + ibmId(vol) + " -target " + ibmId(target));
		admin("mkfcmap -source " + ibmId(source) + " -target " + ibmId(mirrored));
		admin("mkrcrelationship -master " + ibmId(mirrored) + " -aux " + ibmId(source) + " -cluster " + cid
				+ " -global");
		assertNotNull(one(provider.getVolumes(client, 0), x -> x.getPrimaryKey().equals(target)));
		assertNull(one(provider.getVolumes(client, 1), x -> x.getPrimaryKey().equals(target)));
		assertNotNull(one(provider.getVolumes(client, 1), x -> x.getPrimaryKey().equals(vol)));
		assertNotNull(one(provider.getVolumes(client, 1), x -> x.getPrimaryKey().equals(mirrored)));
		IBMSVC2Volume listed = one(provider.getVolumes(client, pk("0"), 3), x -> x.getPrimaryKey().equals(mirrored));
		assertEquals("1", String.valueOf(listed.getFcMapCount()));
		assertNull(one(provider.getVolumes(client, pk("0"), 3), x -> x.getPrimaryKey().equals(target)));

		// two copies created without -createsync start unsynchronized
		IBMSVC2VolumeCreateParam mirror = new IBMSVC2VolumeCreateParam();
		mirror.setMdiskgrp(pk("0"));
		mirror.setSize(1L);
		mirror.setUnit("gb");
		mirror.setName(unique("p4two"));
		mirror.setCopies(2);
		mirror.setCreatesync(false);
		IBMSVC2Volume two = provider.getVolumeWithIbmId(client, provider.createVolume(client, mirror, false));
		assertEquals(2, two.getCopies().length);
		assertEquals(Boolean.FALSE, two.getCopies()[1].getSync());

		// a failing create reports the system's error
		assertEquals("CMMVC5860E", expect(IBMSVC2ExecCommandException.class, () -> newVolume(unique("p4big"), 1L << 60))
				.getErrorCode());

		IBMSVC2VolumeDeleteParam force = new IBMSVC2VolumeDeleteParam();
		force.setForce(true);
		admin("rmrcrelationship " + listed.getRcId());
		for (String x : new String[] { vol, target, mirrored, source, two.getPrimaryKey() }) {
			provider.deleteVolume(client, x, force);
		}
		expect(IBMSVC2VolumeNotFoundException.class, () -> provider.getVolume(client, vol));
		expect(IBMSVC2VolumeNotFoundException.class, () -> {
			provider.deleteVolume(client, vol, force);
			return null;
		});
	}

	@Test
	public void hostVolumeMaps() throws Exception {
		String hostPk = newIscsiHost(unique("p4hm"));
		String vol = newVolume(unique("p4hmv"), GB);
		IBMSVC2VolumeHostMapParam param = new IBMSVC2VolumeHostMapParam();
		param.setVolume(vol);
		param.setScsi("7");
		assertEquals("7", provider.createVolumeHostMap(client, hostPk, param));
		IBMSVC2HostVolumeMap byHost = provider.getHostVolumeMap(client, hostPk, vol);
		assertEquals("7", byHost.getScsiId());
		assertEquals(1, provider.getHostVolumeMaps(client, hostPk).length);
		assertTrue(provider.getHostVolumeMaps(client, null).length >= 1);
		IBMSVC2HostVolumeMap byVolume = provider.getVolumeHostMaps(client, vol)[0];
		assertEquals(hostPk, byVolume.getPrimaryKey());
		assertEquals("7", byVolume.getScsiId());
		// the same LUN twice on one host is refused
		String vol2 = newVolume(unique("p4hmv"), GB);
		param.setVolume(vol2);
		assertEquals("CMMVC5879E", expect(IBMSVC2ExecCommandException.class,
				() -> provider.createVolumeHostMap(client, hostPk, param)).getErrorCode());

		IBMSVC2VolumeHostMapParam unmap = new IBMSVC2VolumeHostMapParam();
		unmap.setVolume(vol);
		provider.deleteVolumeHostMap(client, hostPk, unmap);
		expect(IBMSVC2HostVolumeMapNotFoundException.class, () -> provider.getHostVolumeMap(client, hostPk, vol));
		provider.deleteVolume(client, vol, null);
		provider.deleteVolume(client, vol2, null);
		provider.deleteHost(client, hostPk, null);
	}

	@Test
	public void partnerships() throws Exception {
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
		assertEquals(Integer.valueOf(100000), detail.getLinkBandwidthMbits());
		assertEquals(Integer.valueOf(30), detail.getBackgroupCopyRate());

		IBMSVC2MirrorPartnershipChangeParam change = new IBMSVC2MirrorPartnershipChangeParam();
		change.setLinkBandwidthMbits(10);
		change.setChapSecret("s3cret");
		provider.changeMirrorPartnership(client, id, change);
		detail = provider.getMirrorPartnership(client, id);
		assertEquals(Integer.valueOf(15), detail.getLinkBandwidthMbits());
		assertEquals("s3cret", detail.getChapSecret());
		IBMSVC2MirrorPartnershipChangeParam stop = new IBMSVC2MirrorPartnershipChangeParam();
		stop.setIsStart(false);
		provider.changeMirrorPartnership(client, id, stop);
		assertTrue(provider.getMirrorPartnership(client, id).getPartnership().endsWith("stopped"));

		provider.deleteMirrorPartnership(client, id);
		expect(IBMSVC2PartnershipNotFoundException.class, () -> provider.getMirrorPartnership(client, id));
		create.setType("fc");
		expect(IBMSVC2MirrorIPPartnershipCreateException.class, () -> provider.createMirrorIPPartnership(client, create));
	}

	@Test
	public void volumeGroupsAndSafeguardedPolicies() throws Exception {
		String name = unique("p4vg");
		IBMSVC2VolumeGroupCreateParam create = new IBMSVC2VolumeGroupCreateParam();
		create.setName(name);
		String id = provider.createVolumeGroup(client, create);
		String vol = newVolume(unique("p4vgv"), GB);
		admin("chvdisk -volumegroup " + id + " " + ibmId(vol));
		String out = admin("addsnapshot -volumegroup " + id);
		IBMSVC2VolumeGroup listed = one(provider.getVolumeGroups(client), g -> name.equals(g.getName()));
		assertEquals(pk(id), listed.getPrimaryKey());
		assertEquals(Integer.valueOf(1), listed.getVolumeCount());
		assertEquals(Long.valueOf(GB), listed.getProtectionProvisionedCapacity());
		IBMSVC2VolumeGroup detail = provider.getVolumeGroup(client, pk(id));
		assertEquals(Long.valueOf(GB), detail.getProtectionProvisionedCapacity());
		assertEquals(Integer.valueOf(1), detail.getSnapshotCount());
		assertEquals(name, provider.getVolumeGroupWithIbmId(client, name).getName());
		IBMSVC2Volume[] members = provider.getVolumesByVolumeGroupId(client, id, 0);
		assertEquals(1, members.length);
		assertEquals(cid + "." + id, members[0].getVolumeGroupId());
		expect(IBMSVC2VolumeGroupNotFoundException.class, () -> provider.getVolumeGroupWithIbmId(client, "9999"));

		assertEquals("Volume group not empty.", provider.deleteVolumeGroup(client, id));
		admin("chvdisk -novolumegroup " + ibmId(vol));
		admin("rmsnapshot -snapshotid " + out.substring(out.indexOf('[') + 1, out.indexOf(']')));
		assertEquals("Volume group with id (" + id + ") deleted successfully.", provider.deleteVolumeGroup(client, id));
		provider.deleteVolume(client, vol, null);

		IBMSVC2SafeguardedPolicy policy = one(provider.getSafeguardedPolicys(client),
				p -> "predefinedsgpolicy0".equals(p.getName()));
		assertEquals(pk("0"), policy.getPrimaryKey());
		assertEquals("no", provider.getSafeguardedPolicy(client, policy.getPrimaryKey()).getExternal());
		expect(IBMSVC2SafeguardedPolicyNotFoundException.class,
				() -> provider.getSafeguardedPolicyWithIbmId(client, "42"));
	}

	private static IBMSVC2VolumeSnapshot[] snapshotsOf(String vol) {
		return provider.getVolumeSnapshots(client, new IBMSVC2VolumeSnapshotListParam(), vol);
	}

	private static String snapshot(String vol, String name) {
		IBMSVC2SnapshotAddParam add = new IBMSVC2SnapshotAddParam();
		add.setVolumes(ibmId(vol));
		add.setName(name);
		return provider.addSnapshot(client, add);
	}

	@Test
	public void snapshotsAddChangeRemoveListCondense() throws Exception {
		String vol = newVolume(unique("p4sv"), GB);
		IBMSVC2SnapshotAddParam add = new IBMSVC2SnapshotAddParam();
		add.setVolumes(ibmId(vol));
		add.setName("p4first");
		add.setPrepare(false);
		add.setIgnorelegacy(false);
		add.setsafeguarded(false);
		add.setretentiondays("2");
		String id = provider.addSnapshot(client, add);
		IBMSVC2VolumeSnapshot s = snapshotsOf(vol)[0];
		assertEquals(id, s.getSnapshotId());
		assertEquals("active", s.getState());
		assertEquals("no", s.getSafeguarded());
		assertTrue(Math.abs(IBMSVC2ProviderUtil.getLongTime(s.getTime()) - System.currentTimeMillis()) < 60000);
		assertEquals(pk(id) + "." + ibmId(vol), s.getPrimaryKey());

		IBMSVC2SnapshotChangeParam change = new IBMSVC2SnapshotChangeParam();
		change.setSnapshotid(id);
		change.setName("p4renamed");
		provider.changeSnapshot(client, change);
		assertEquals("p4renamed", snapshotsOf(vol)[0].getSnapshotName());

		// prepared, then triggered under the same id
		IBMSVC2SnapshotAddParam prepare = new IBMSVC2SnapshotAddParam();
		prepare.setVolumes(ibmId(vol));
		prepare.setName("p4prep");
		prepare.setPrepare(true);
		String prepared = provider.addSnapshot(client, prepare);
		assertEquals("prepared", one(snapshotsOf(vol), x -> prepared.equals(x.getSnapshotId())).getState());
		IBMSVC2SnapshotAddParam trigger = new IBMSVC2SnapshotAddParam();
		trigger.setTriggerId(prepared);
		assertEquals(prepared, provider.addSnapshot(client, trigger));
		assertEquals("active", one(snapshotsOf(vol), x -> prepared.equals(x.getSnapshotId())).getState());

		// a volume in a FlashCopy mapping needs -ignorelegacy
		String target = newVolume(unique("p4sft"), GB);
		admin("mkfcmap -source " + ibmId(vol) + " -target " + ibmId(target));
		add.setName("p4legacy");
		expect(IBMSVC2ExecCommandException.class, () -> provider.addSnapshot(client, add));
		add.setIgnorelegacy(true);
		String legacy = provider.addSnapshot(client, add);
		IBMSVC2VolumeDeleteParam force = new IBMSVC2VolumeDeleteParam();
		force.setForce(true);
		provider.deleteVolume(client, target, force);

		IBMSVC2SnapshotRemoveParam remove = new IBMSVC2SnapshotRemoveParam();
		for (String x : new String[] { id, prepared, legacy }) {
			remove.setSnapshotid(x);
			provider.removeSnapshot(client, remove);
		}
		assertEquals(0, snapshotsOf(vol).length);
		expect(IBMSVC2ObjectNotFoundException.class, () -> {
			provider.removeSnapshot(client, remove);
			return null;
		});

		// condense by count keeps the newest
		String c1 = snapshot(vol, "p4c_1");
		Thread.sleep(1100);
		String c2 = snapshot(vol, "p4c_2");
		String c3 = snapshot(vol, "p4c_3");
		String other = snapshot(vol, "p4other");
		IBMSVC2CondenseReq byCount = new IBMSVC2CondenseReq();
		byCount.setNumInstances(2);
		byCount.setSnapshotPrefixes(Collections.singletonList("p4c_"));
		String last = provider.condense(client, vol, byCount, null);
		IBMSVC2VolumeSnapshot[] left = snapshotsOf(vol);
		assertEquals(3, left.length);
		assertNull(one(left, x -> c1.equals(x.getSnapshotId())));
		assertTrue(last.length() == 12);

		// condense by age: by the cataloged time, or else by the system's time
		IBMSVC2VolumeSnapshot cataloged = new IBMSVC2VolumeSnapshot();
		cataloged.setSnapshotId(c2);
		cataloged.setTime("200101000000");
		IBMSVC2CondenseReq byAge = new IBMSVC2CondenseReq();
		byAge.setAgeInDays(1);
		byAge.setSnapshotPrefixes(Collections.singletonList("p4"));
		synchronized (sys.getModel()) {
			sys.getModel().snapshots.get(Integer.valueOf(other)).time -= 2 * 86400000L;
		}
		provider.condense(client, vol, byAge, new IBMSVC2VolumeSnapshot[] { cataloged });
		left = snapshotsOf(vol);
		assertEquals(1, left.length);
		assertEquals(c3, left[0].getSnapshotId());

		// condense by time: everything started up to that time goes
		provider.condense(client, vol, Collections.singletonList("p4c_"), left[0].getTime());
		assertEquals(0, snapshotsOf(vol).length);

		provider.deleteVolume(client, vol, null);
	}

	@Test
	public void volumeGroupSnapshotsAndPopulations() throws Exception {
		String name = unique("p4src");
		IBMSVC2VolumeGroupCreateParam create = new IBMSVC2VolumeGroupCreateParam();
		create.setName(name);
		String groupId = provider.createVolumeGroup(client, create);
		String vol = newVolume(unique("p4gv"), GB);
		admin("chvdisk -volumegroup " + groupId + " " + ibmId(vol));
		IBMSVC2SnapshotAddParam add = new IBMSVC2SnapshotAddParam();
		add.setVolumegroup(groupId);
		add.setName("p4gsnap");
		String snapId = provider.addSnapshot(client, add);

		IBMSVC2VolumeGroupSnapshotListParam list = new IBMSVC2VolumeGroupSnapshotListParam();
		list.setVolumegroup(name);
		IBMSVC2VolumeGroupSnapshot[] snaps = provider.getVolumeGroupSnapshots(client, list);
		assertEquals(1, snaps.length);
		assertEquals(pk(snapId) + "." + groupId, snaps[0].getPrimaryKey());
		assertEquals("yes", snaps[0].getMatchesGroup());
		assertEquals(String.valueOf(GB), snaps[0].getProtectionProvisionedCapacity());
		list.setSnapshotid(snapId);
		assertEquals(1, provider.getVolumeGroupSnapshots(client, list).length);
		assertEquals(groupId, snapshotsOf(vol)[0].getVolumeGroupId());

		IBMSVC2VolumeGroupCreateParam clone = new IBMSVC2VolumeGroupCreateParam();
		clone.setName(unique("p4clone"));
		clone.setType("clone");
		clone.setFromsnapshotid(snapId);
		String cloneId = provider.createVolumeGroup(client, clone);
		IBMSVC2VolumeGroupPopulation pop = one(provider.getVolumeGroupPopulations(client),
				p -> cloneId.equals(p.getVolumeGroupId()));
		assertEquals("clone", pop.getVolumeGroupType());
		assertEquals("p4gsnap", pop.getSourceSnapshot());
		assertEquals(name, provider.getVolumeGroupPopulation(client, cloneId).getSourceVolumeGroupName());
		IBMSVC2VolumePopulation volPop = one(provider.getVolumePopulations(client), p -> cloneId.equals(p.getVolumeGroupId()));
		assertEquals(ibmId(vol), volPop.getSourceVolumeId());
		expect(IBMSVC2VolumeGroupPopulationNotFoundException.class,
				() -> provider.getVolumeGroupPopulation(client, "9999"));
	}
}
