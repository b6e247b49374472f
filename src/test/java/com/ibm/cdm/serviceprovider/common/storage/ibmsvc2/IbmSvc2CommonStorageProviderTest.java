package com.ibm.cdm.serviceprovider.common.storage.ibmsvc2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static standin.ibmsvc2.IBMSVC2StandInModel.GB;

import com.catalogic.ecx.serviceprovider.common.storage.Storage;
import com.catalogic.ecx.serviceprovider.common.storage.StorageConsistencyGroup;
import com.catalogic.ecx.serviceprovider.common.storage.StorageConsistencyGroupSnapshot;
import com.catalogic.ecx.serviceprovider.common.storage.StorageCreateParams;
import com.catalogic.ecx.serviceprovider.common.storage.StorageHost;
import com.catalogic.ecx.serviceprovider.common.storage.StorageLun;
import com.catalogic.ecx.serviceprovider.common.storage.StorageLunGetParams;
import com.catalogic.ecx.serviceprovider.common.storage.StorageNetInterface;
import com.catalogic.ecx.serviceprovider.common.storage.StoragePool;
import com.catalogic.ecx.serviceprovider.common.storage.StorageServer;
import com.catalogic.ecx.serviceprovider.common.storage.StorageServer.GetHostResult;
import com.catalogic.ecx.serviceprovider.common.storage.StorageServer.ProtocolPriority;
import com.catalogic.ecx.serviceprovider.common.storage.StorageSnapshot;
import com.catalogic.ecx.serviceprovider.common.storage.StorageVolume;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageConsistencyGroupGetException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageHostGetException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageLunMapNoHostException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StoragePoolGetException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageVolumeCreateException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageVolumeDestroyException;
import com.catalogic.ecx.serviceprovider.common.storage.exception.StorageVolumeNotFoundException;
import com.catalogic.ecx.serviceprovider.common.storage.provider.SingleTypeStorageProvider;
import com.catalogic.ecx.serviceprovider.common.storage.provider.Site;
import com.ibm.cdm.serviceprovider.common.storage.ibmsvc2.exception.IbmSvc2StorageDoesNotExistException;
import com.ibm.cdm.serviceprovider.common.storage.ibmsvc2.exception.IbmSvc2StorageDuplicateHostException;
import com.ibm.cdm.serviceprovider.common.storage.ibmsvc2.exception.IbmSvc2StorageLoginException;
import com.syncsort.dp.xsb.api.commons.association.AssocLib;
import com.syncsort.dp.xsb.api.commons.exception.XSBProviderCannotBeDeregisteredInUseException;
import com.syncsort.dp.xsb.commons.type.ObjWithHref;
import com.syncsort.dp.xsb.persistence.dao.IBMSVC2DAO;
import com.syncsort.dp.xsb.persistence.dto.IBMSVC2DTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.host.CommonStorageExample;
import standin.host.HostTestSupport;
import standin.ibmsvc2.IBMSVC2StandIn;

/**
 * The common-storage SPI jobs, through the provider taken from the started host as the example
 * takes it, against the stand-in system. The system can be registered once at a time (duplicates
 * are refused by its unique id): registrations of it made by other tests are set aside (unique id
 * renamed) while these run, and each test registers its own and removes it.
 */
public class IbmSvc2CommonStorageProviderTest extends HostTestSupport {

    /**
     * Shared by all tests and filled once in setUp; the tests rely on these being set before any
     * of them runs.
     */
    private static SingleTypeStorageProvider provider;
    private static IBMSVC2StandIn sys;
    private static ObjWithHref user;
    private static String uniqueId;
    /**
     * Records of this system that other tests registered, renamed in setUp and given their unique
     * id back in restore.
     */
    private static final List<IBMSVC2DTO> setAside = new ArrayList<>();
    /**
     * Counter behind unique; it keeps names distinct within a run even when two nanoTime readings
     * give the same remainder.
     */
    private static int seq;

    @BeforeClass
    public static void setUp() {
        provider = CommonStorageExample.provider(host.getContext(), "ibmsvc2");
        sys = host.getStorageSystem();
        user = CommonStorageExample.identityUser(host.getContext(), sys, "common storage");
        // The unique id a registration of this system is expected to carry, built from the model's
        // cluster id; setUp compares it to stored host ids without regard to case.
        uniqueId = "ibmsvc2." + sys.getModel().clusterId;
        IBMSVC2DAO dao = host.getContext().getBean(IBMSVC2DAO.class);
        for (IBMSVC2DTO dto : dao.listAll()) {
            // A record whose host id equals this system's unique id would make every register()
            // below fail as a duplicate, so its host id is changed while the tests run.
            if (uniqueId.equalsIgnoreCase(dto.getHostId())) {
                dto.setHostId(uniqueId + "-set-aside");
                setAside.add(dto);
            }
        }
    }

    @AfterClass
    public static void restore() {
        // Only the DTO objects collected in setUp are changed back; records created by these tests
        // have been deleted by then.
        for (IBMSVC2DTO dto : setAside) {
            dto.setHostId(uniqueId);
        }
    }

    private static String unique(String prefix) {
        // Appends the nanoTime remainder (0 to 99999) and the next sequence number, so "vol" gives
        // something like "vol12345_3".
        return prefix + System.nanoTime() % 100000 + "_" + (++seq);
    }

    private static StorageCreateParams params(String name, ObjWithHref identity) {
        StorageCreateParams p = new StorageCreateParams();
        p.setName(name);
        p.setHostAddress(sys.getAddress());
        p.setIdentityUrl(identity);
        return p;
    }

    private static Storage register() {
        return provider.registerStorage(params(unique("storage"), user));
    }

    private static void unregister(Storage storage) {
        // Connections are closed before the record is deleted, so nothing stays open on a storage
        // that no longer exists.
        storage.closeConnections();
        provider.deleteStorage(storage.getId());
    }

    /**
     * Runs the call and passes only if it throws a RuntimeException of the given type; fail()
     * raises an AssertionError, which is not caught here and so still fails the test.
     */
    private static void expect(Class<? extends Throwable> type, Runnable call) {
        try {
            call.run();
            fail("expected " + type.getSimpleName());
        } catch (RuntimeException e) {
            assertTrue(e.toString(), type.isInstance(e));
        }
    }

    /**
     * Retries a volume destroy that the system refuses while something is still being populated:
     * up to 61 attempts (i from 0 to 60) 500 ms apart, about 30 seconds in all; any other destroy
     * error, or the 61st refusal, is rethrown.
     */
    private static <T> T eventually(Supplier<T> call) throws InterruptedException {
        for (int i = 0;; i++) {
            try {
                return call.get();
            } catch (StorageVolumeDestroyException e) {
                if (i == 60 || !e.getMessage().contains("populated")) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    /** Register (defaults, login check, unique id), find, update, refusals, delete; unknown ids. */
    @Test
    public void storages() {
        Storage storage = register();
        IbmSvc2Storage svc = (IbmSvc2Storage) storage;
        // The key joins type and id with a colon; the generic storage vertex used in the deletion
        // check below has the same form.
        assertEquals("ibmsvc2:" + storage.getId(), storage.getKey());
        assertEquals(uniqueId, svc.getUniqueId());
        // Neither port nor SSL was given at registration, so 22 and SSL on are the defaults the
        // provider fills in.
        assertEquals(22, svc.getPort());
        assertTrue(svc.isSslConnection());
        assertEquals("2", ((IbmSvc2StorageStore.Clazz) svc.getProperties().get("sysinfoNodecount")).getValue());
        // A second registration of the same address resolves to the same unique id and is refused.
        expect(IbmSvc2StorageDuplicateHostException.class, () -> register());

        long id = Long.parseLong(storage.getId());
        assertEquals(storage.getName(), provider.findStorageByTypeAndId("ibmsvc2", id).get().getName());
        Site site = new Site(storage.getSiteId(), null);
        assertTrue(provider.findAllStoragesBySite(site).stream().anyMatch(s -> s.getId().equals(storage.getId())));
        // A site id the storage is not in must not list it.
        assertFalse(provider.findAllStoragesBySite(new Site("987654", null)).stream().anyMatch(s -> s.getId().equals(storage.getId())));
        assertTrue(provider.findAllStorages().stream().anyMatch(s -> s.getId().equals(storage.getId())));

        // The update carries no name, and the assertion after it shows the name is kept rather
        // than cleared.
        StorageCreateParams update = new StorageCreateParams();
        update.setComment("changed comment");
        update.setPortNumber(22);
        update.setSslConnection(false);
        IbmSvc2Storage updated = (IbmSvc2Storage) provider.updateStorage(storage.getId(), update);
        assertEquals("changed comment", updated.getComment());
        assertEquals(storage.getName(), updated.getName());
        assertFalse(updated.isSslConnection());

        // Deletion is refused while anything USES the system or its generic storage vertex.
        AssocLib assoc = bean(AssocLib.class);
        // Two vertices are tried in turn, the system itself and its generic storage vertex;
        // removing the user vertex after each check lets the next check and the final unregister
        // start with no USES edge.
        for (String[] target : new String[][] { { "ibmsvc2", storage.getId() }, { "storage", "ibmsvc2:" + storage.getId() } }) {
            assoc.addEdge("user", storage.getId(), target[0], target[1], "USES");
            expect(XSBProviderCannotBeDeregisteredInUseException.class, () -> provider.deleteStorage(storage.getId()));
            assoc.deleteVertex("user", storage.getId());
        }
        unregister(storage);
        // After deletion every lookup by the old id, including a second delete, reports that the
        // storage does not exist.
        expect(IbmSvc2StorageDoesNotExistException.class, () -> provider.findStorageByTypeAndId("ibmsvc2", id));
        expect(IbmSvc2StorageDoesNotExistException.class, () -> provider.updateStorage(storage.getId(), update));
        expect(IbmSvc2StorageDoesNotExistException.class, () -> provider.deleteStorage(storage.getId()));
    }

    /** A registration whose login fails (unknown identity user) leaves no record. */
    @Test
    public void registrationNeedsALogin() {
        // Counting the storages before and after shows a failed login leaves no record.
        int before = provider.findAllStorages().size();
        ObjWithHref nobody = new ObjWithHref();
        // The href names an identity user id that the test expects not to exist, so the login made
        // during registration fails.
        nobody.setHref("http://localhost:8082/api/identity/user/987654");
        expect(IbmSvc2StorageLoginException.class, () -> provider.registerStorage(params(unique("bad"), nobody)));
        assertEquals(before, provider.findAllStorages().size());
    }

    /** One server; its net interfaces (FC by WWPN, iSCSI by address, each in its io group) and pools. */
    @Test
    public void netInterfacesAndPools() {
        Storage storage = register();
        try {
            List<StorageServer> servers = storage.findAllServers();
            assertEquals(1, servers.size());
            StorageServer server = servers.get(0);
            int fc = 0;
            int iscsi = 0;
            for (StorageNetInterface nif : server.getNetInterfaces()) {
                assertEquals("io_grp0", nif.getServerGroupKey());
                fc += nif.isFc() ? 1 : 0;
                iscsi += nif.isIscsi() ? 1 : 0;
                // The condition holds trivially for non-FC interfaces; FC ones must be named by
                // their WWPN.
                assertTrue(nif.getName(), !nif.isFc() || nif.getWwpn().equals(nif.getName()));
            }
            assertTrue(fc > 0 && iscsi > 0);
            StoragePool pool0 = Arrays.stream(server.getStoragePools()).filter(p -> p.getName().equals("Pool0")).findFirst().get();
            // Pool0 must have more than the 1 GB that the volume tests allocate from it.
            assertTrue(pool0.getFreeSpace() > GB);
            assertEquals("Pool0", server.getStoragePool(pool0.getId()).getName());
        } finally {
            unregister(storage);
        }
    }

    /** Create by size (in a pool with room), resize both ways, list, get; too large for every pool. */
    @Test
    public void volumes() {
        Storage storage = register();
        try {
            StorageServer server = storage.findAllServers().get(0);
            String name = unique("vol");
            StorageVolume volume = server.createVolume(name, GB, null, false);
            assertEquals(GB, volume.getSize());
            // The provider's size in bytes must show on the system as a capacity of 1.00GB.
            assertTrue(cli("lsvdisk -delim , " + name).contains("capacity,1.00GB"));
            Map<String, Object> resize = new HashMap<>();
            resize.put("size", 2 * GB);
            // Two resize paths are checked, the server's update with a "size" entry and the
            // volume's own resize, and the new size is then read back through getVolume.
            assertEquals(2 * GB, server.updateVolume(volume.getId(), resize).getSize());
            volume.resize(3 * GB);
            assertEquals(3 * GB, volume.getSize());
            assertEquals(3 * GB, server.getVolume(volume.getId()).getSize());
            assertTrue(Arrays.stream(server.getVolumes()).anyMatch(v -> v.getName().equals(name)));

            // 1L << 60 bytes fits in no pool; the sized create fails while choosing a pool, while
            // the map-based create reports a volume create error.
            expect(StoragePoolGetException.class, () -> server.createVolume(unique("big"), 1L << 60, null, false));
            Map<String, Object> big = new HashMap<>();
            big.put("name", unique("big"));
            big.put("size", 1L << 60);
            expect(StorageVolumeCreateException.class, () -> server.createVolume(big));
            // Removing the volume on the system, outside the provider, must make a later getVolume
            // report it missing.
            cli("rmvdisk " + name);
            expect(StorageVolumeNotFoundException.class, () -> server.getVolume(volume.getId()));
        } finally {
            unregister(storage);
        }
    }

    /** getHost creates an iSCSI host when no initiator matches, then finds it; FC hosts by WWPN; createHost. */
    @Test
    public void hosts() {
        Storage storage = register();
        try {
            StorageServer server = storage.findAllServers().get(0);
            String iqn = "iqn.1994-05.com.example:" + unique("host");
            // The name begins with a digit; the host created from it is expected to carry a
            // leading underscore.
            String name = unique("9host");
            GetHostResult created = server.getHost(ProtocolPriority.ISCSI, null, new String[] { iqn }, null, name);
            assertEquals("_" + name, created.getHost().getName());
            assertTrue(created.isIscsi() && !created.isFc());
            // No host has this WWPN, but the upper-cased IQN still finds the iSCSI host made
            // above, so initiator matching ignores case and the initiator is reported as it was
            // passed.
            GetHostResult found = server.getHost(ProtocolPriority.FC, new String[] { "10:00:00:00:c9:99:99:99" },
                    new String[] { iqn.toUpperCase() }, null, null);
            assertEquals(created.getHost().getId(), found.getHost().getId());
            assertEquals(iqn.toUpperCase(), found.getInitiator());

            Map<String, Object> create = new HashMap<>();
            create.put("name", unique("fc"));
            // Sixteen hex digits: a fixed ten-digit head and the sequence number in six, so seq 5
            // gives "2100000E1E000005".
            create.put("fcwwpn", "2100000E1E" + String.format("%06X", seq));
            create.put("force", true);
            StorageHost fcHost = server.createHost(create);
            assertTrue(fcHost.isFc() && !fcHost.isIcsi());
            // Splits the WWPN after every two characters and joins the pairs with colons in lower
            // case, so "2100000E1E000005" becomes "21:00:00:0e:1e:00:00:05".
            String wwpn = String.join(":", ((String) create.get("fcwwpn")).toLowerCase().split("(?<=\\G..)"));
            // Even with ISCSI preferred, only a WWPN is given, so the FC host is matched.
            GetHostResult byFc = server.getHost(ProtocolPriority.ISCSI, new String[] { wwpn }, null, null, null);
            assertTrue(byFc.isFc());
            assertEquals(fcHost.getName(), byFc.getHost().getName());
            assertEquals(fcHost.getName(), server.getHost(fcHost.getId()).getName());
            // No match and no iSCSI initiator (or no name) to create one from.
            expect(StorageHostGetException.class, () -> server.getHost(ProtocolPriority.FC, new String[] { "10:00:00:00:c9:99:99:98" }, null, null, "x"));
            // The IQN matches no host and no name is given to create one with.
            expect(StorageHostGetException.class, () -> server.getHost(ProtocolPriority.FC, null, new String[] { iqn + "x" }, null, null));
            fcHost.destroy(Collections.emptyMap());
            created.getHost().destroy(Collections.singletonMap("force", true));
            assertFalse(cli("lshost -delim ,").contains(fcHost.getName()));
        } finally {
            unregister(storage);
        }
    }

    /** LUN map by a known initiator or to a host created by name, listed, unmapped; removeClientAcess. */
    @Test
    public void lunMapAndClientAccess() {
        Storage storage = register();
        try {
            StorageServer server = storage.findAllServers().get(0);
            StorageVolume volume = server.createVolume(unique("lun"), GB, null, false);
            String iqn1 = "iqn.1994-05.com.example:" + unique("host");
            String iqn2 = "iqn.1994-05.com.example:" + unique("host");
            GetHostResult host1 = server.getHost(ProtocolPriority.ISCSI, null, new String[] { iqn1 }, null, unique("host"));
            StorageLun lun = volume.getLuns()[0];
            // The first initiator matches no host and is passed over, so the map uses iqn1 and its
            // host; the 5 passed here is later looked for as a value in the system's map listing.
            StorageLun.MapResult mapped = lun.map(new String[] { "iqn.unknown", iqn1 }, null, 5);
            assertEquals(iqn1, mapped.getInitiator());
            assertEquals(host1.getHost().getName(), mapped.getHostName());
            String hostName2 = unique("host");
            // iqn2 belongs to no host, so a host with the given name is created and the LUN mapped
            // to it.
            assertEquals(hostName2, lun.map(new String[] { iqn2 }, hostName2, null).getHostName());
            // No host matches and no name is given, so no host can be chosen or created.
            expect(StorageLunMapNoHostException.class, () -> lun.map(new String[] { iqn2 + "x" }, null, null));
            String maps = cli("lsvdiskhostmap -delim , " + volume.getName());
            assertTrue(maps, maps.contains("," + host1.getHost().getName() + ",") && maps.contains(",5,"));
            assertTrue(maps, maps.contains("," + hostName2 + ","));

            StorageLunGetParams only = new StorageLunGetParams();
            // Filtering by the LUN's NAA id must return just this volume's LUN.
            only.setVolumeIds(Collections.singletonList(lun.getNaaId()));
            StorageLun[] luns = server.getLuns(only);
            assertEquals(1, luns.length);
            assertEquals(volume.getName(), luns[0].getName());

            // Unmapping by initiator removes only that host's map; the map to hostName2 is left.
            lun.unmap(iqn1);
            assertFalse(cli("lsvdiskhostmap -delim , " + volume.getName()).contains("," + host1.getHost().getName() + ","));
            lun.map(new String[] { iqn1 }, null, null);
            // With every host map gone, the filtered lookup finds no LUN at all.
            volume.removeClientAcess();
            assertEquals(0, server.getLuns(only).length);
        } finally {
            unregister(storage);
        }
    }

    /** Snapshots: create, list by prefix, get, clone to a new volume, condense keeping the newest; destroy the clone. */
    @Test
    public void snapshots() throws Exception {
        Storage storage = register();
        try {
            StorageServer server = storage.findAllServers().get(0);
            StorageVolume volume = server.createVolume(unique("snv"), GB, null, false);
            String prefix = unique("snap");
            StorageSnapshot first = volume.createSnapshot(prefix + "_a", null, false, false, false, null);
            StorageSnapshot second = volume.createSnapshot(prefix + "_b", null, false, false, false, null);
            assertEquals(prefix + "_a", first.getName());
            // The snapshot id is made of four dot-separated parts.
            assertEquals(4, second.getId().split("\\.").length);
            assertEquals(new java.util.HashSet<>(Arrays.asList(prefix + "_a", prefix + "_b")), server.getSnapshotNamesByPrefix(prefix));
            assertEquals(2, volume.getSnapshots().length);
            assertEquals(second.getName(), volume.getSnapshot(second.getId()).getName());

            String cloneName = unique("clone");
            // One clone volume of the same 1 GB size is expected, placed in a volume group named
            // after the clone.
            StorageVolume[] clones = volume.cloneSnapshot(second, cloneName, null, true, false, false);
            assertEquals(1, clones.length);
            assertEquals(GB, clones[0].getSize());
            String group = clones[0].getVolumeGroupId();
            assertTrue(cli("lsvolumegroup -delim ,").contains("," + cloneName + ","));

            // Keeps only the newest snapshot with the prefix, so _a goes and _b stays, and returns
            // a time within two minutes of now.
            Long condensed = volume.condenseSnapshots(0, 1, Collections.singletonList(prefix));
            assertEquals(Collections.singleton(prefix + "_b"), server.getSnapshotNamesByPrefix(prefix));
            assertTrue(Math.abs(condensed - System.currentTimeMillis()) < 120_000);
            // With the second argument 0, the call is expected to return null.
            assertNull(volume.condenseSnapshots(0, 0, Collections.singletonList(prefix)));

            // The clone goes, and with it its volume group, once the group's population ends.
            eventually(() -> {
                clones[0].destroy();
                return null;
            });
            expect(StorageVolumeNotFoundException.class, () -> server.getVolume(clones[0].getId()));
            // The leading newline anchors the match to the start of a listing row, so only the
            // clone's own group row is looked for.
            assertFalse(cli("lsvolumegroup -delim ,").contains("\n" + group + "," + cloneName + ","));
        } finally {
            unregister(storage);
        }
    }

    /** Emulated consistency groups: create, add volumes, snapshot, condense keeping the newest, delete. */
    @Test
    public void consistencyGroups() throws Exception {
        Storage storage = register();
        try {
            StorageServer server = storage.findAllServers().get(0);
            String name = unique("cg");
            // The older group gets no snapshot and, as the comment further down says, counts as
            // oldest when the groups are condensed.
            StorageConsistencyGroup older = server.createConsistencyGroup(name + "_old", null);
            StorageConsistencyGroup cg = server.createConsistencyGroup(name, null);
            assertEquals(cg.getId(), server.getConsistencyGroupByName(name).getId());
            StorageVolume v1 = server.createVolume(unique("cgv"), GB, null, false);
            StorageVolume v2 = server.createVolume(unique("cgv"), GB, null, false);
            cg.addVolume(v1, null, null, null);
            cg.addVolume(v2, null, null, null);
            // Adding v1 a second time leaves the member count at two.
            cg.addVolume(v1, null, null, null);
            assertEquals(2, cg.getVolumes().size());

            String snapName = unique("cgsnap");
            StorageConsistencyGroupSnapshot taken = cg.createSnapshot(snapName, false, false, null);
            assertEquals(server.getConsistencyGroup(cg.getId()).getSnapshots().get(0).getId(), taken.getId());
            // A group snapshot holds one volume snapshot per member volume.
            assertEquals(2, cg.getSnapshots().get(0).getVolumeSnapshots(null).size());
            assertEquals(snapName, cg.getSnapshot(v2).getName());
            StorageConsistencyGroup read = server.getConsistencyGroup(cg.getId());
            assertTrue(Math.abs(read.getTimeCreated() - System.currentTimeMillis()) < 120_000);

            // Condense by group name keeps the newest group (a group with no snapshot counts oldest).
            cg.condense(0, 1, Collections.singletonList(name), null);
            assertEquals(cg.getId(), server.getConsistencyGroup(cg.getId()).getId());
            // The condense removed the older group, so looking it up by id fails.
            expect(StorageConsistencyGroupGetException.class, () -> server.getConsistencyGroup(older.getId()));
            cg.delete();
            expect(StorageConsistencyGroupGetException.class, () -> server.getConsistencyGroup(cg.getId()));
        } finally {
            unregister(storage);
        }
    }
}
