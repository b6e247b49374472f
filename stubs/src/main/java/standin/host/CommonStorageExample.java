// Stand-in for the host server's part (not part of this project's code): a short example of the
// host calling the common-storage provider of the IBMSVC2 plug-in. It starts the host, takes
// the provider for the type "ibmsvc2" from the started context as the host does, runs the SPI jobs
// against the stand-in storage system, prints their results and stops.
package standin.host;

import static standin.ibmsvc2.IBMSVC2StandInModel.GB;

import com.catalogic.ecx.serviceprovider.common.storage.Storage;
import com.catalogic.ecx.serviceprovider.common.storage.StorageConsistencyGroup;
import com.catalogic.ecx.serviceprovider.common.storage.StorageCreateParams;
import com.catalogic.ecx.serviceprovider.common.storage.StorageHost;
import com.catalogic.ecx.serviceprovider.common.storage.StorageLun;
import com.catalogic.ecx.serviceprovider.common.storage.StorageNetInterface;
import com.catalogic.ecx.serviceprovider.common.storage.StoragePool;
import com.catalogic.ecx.serviceprovider.common.storage.StorageServer;
import com.catalogic.ecx.serviceprovider.common.storage.StorageSnapshot;
import com.catalogic.ecx.serviceprovider.common.storage.StorageVolume;
import com.catalogic.ecx.serviceprovider.common.storage.provider.SingleTypeStorageProvider;
import com.catalogic.ecx.serviceprovider.common.storage.provider.Site;
import com.catalogic.ecx.serviceprovider.common.storage.provider.StorageType;
import com.syncsort.dp.xsb.api.commons.association.AssocLib;
import com.syncsort.dp.xsb.commons.security.PasswordUtils;
import com.syncsort.dp.xsb.commons.type.ObjWithHref;
import com.syncsort.dp.xsb.persistence.dao.IdentityUserDAO;
import com.syncsort.dp.xsb.persistence.dto.IdentityUserDTO;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.springframework.context.ApplicationContext;

import standin.ibmsvc2.IBMSVC2StandIn;

public class CommonStorageExample {

    public static final String TYPE = "ibmsvc2";
    public static void main(String[] args) throws Exception {
        // A clone is destroyed once its population ends: the stand-in system's population time is
        // shortened to 1 second unless set.
        System.setProperty(IBMSVC2StandIn.PROP_POPULATION_SECONDS,
                System.getProperty(IBMSVC2StandIn.PROP_POPULATION_SECONDS, "1"));
        HostServer host = new HostServer();
        int status = 1;
        try {
            host.start();
            run(host);
            status = 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            host.stop();
        }
        System.exit(status);
    }

    /** The provider that serves the type, found among the context's storage providers. */
    public static SingleTypeStorageProvider provider(ApplicationContext context, String type) {
        for (SingleTypeStorageProvider p : context.getBeansOfType(SingleTypeStorageProvider.class).values()) {
            for (StorageType t : p.getSupportedTypes()) {
                if (type.equals(t.getType())) {
                    return p;
                }
            }
        }
        throw new IllegalStateException("No storage provider for " + type);
    }

    /** An identity user holding the stand-in system's login; returns its href. */
    public static ObjWithHref identityUser(ApplicationContext context, IBMSVC2StandIn system, String name) {
        IdentityUserDTO user = new IdentityUserDTO();
        user.setName(name);
        user.setUsername(system.getUser());
        user.setPassword(PasswordUtils.encryptPassword(system.getPassword()));
        Long id = context.getBean(IdentityUserDAO.class).create(user);
        ObjWithHref href = new ObjWithHref();
        href.setHref("http://localhost:8082/api/identity/user/" + id);
        return href;
    }

    static void run(HostServer host) throws Exception {
        ApplicationContext context = host.getContext();
        IBMSVC2StandIn system = host.getStorageSystem();
        SingleTypeStorageProvider provider = provider(context, TYPE);
        print("provider", provider.getDisplayName());
        String tag = Long.toString(System.currentTimeMillis() % 100000);

        // Storages: register, find, update.
        StorageCreateParams create = new StorageCreateParams();
        create.setName("example-" + tag);
        create.setHostAddress(system.getAddress());
        create.setIdentityUrl(identityUser(context, system, "example-" + tag));
        Storage storage = provider.registerStorage(create);
        print("registerStorage", storage.getKey() + " site " + storage.getSiteId());
        print("findStorageByTypeAndId", provider.findStorageByTypeAndId(TYPE, Long.parseLong(storage.getId())).get().getName());
        print("findAllStoragesBySite", provider.findAllStoragesBySite(new Site(storage.getSiteId(), null)).size() + " storage(s)");
        print("findAllStorages", provider.findAllStorages().size() + " storage(s)");
        StorageCreateParams update = new StorageCreateParams();
        update.setComment("updated by the example");
        print("updateStorage", provider.updateStorage(storage.getId(), update).getName() + ": comment set");

        // On its server.
        StorageServer server = storage.findAllServers().get(0);
        for (StorageNetInterface nif : server.getNetInterfaces()) {
            print("net interface", nif.getName() + (nif.isFc() ? " FC" : nif.isIscsi() ? " iSCSI" : " IP port, no address") + " in " + nif.getServerGroupKey());
        }
        for (StoragePool pool : server.getStoragePools()) {
            print("pool", pool.getName() + " (id " + pool.getId() + ") free " + pool.getFreeSpace());
        }
        StorageVolume volume = server.createVolume("exvol" + tag, GB, null, false);
        print("createVolume", volume.getName() + " id " + volume.getId() + " size " + volume.getSize() + " in pool " + volume.getStoragePoolId());
        Map<String, Object> resize = new HashMap<>();
        resize.put("size", 2 * GB);
        volume = server.updateVolume(volume.getId(), resize);
        print("updateVolume (resize)", volume.getName() + " size " + volume.getSize());
        print("getVolumes", server.getVolumes().length + " volume(s)");

        // Hosts: find by initiators (an iSCSI host is created when none matches), create.
        String iqn = "iqn.1994-05.com.example:exhost" + tag;
        StorageServer.GetHostResult found = server.getHost(StorageServer.ProtocolPriority.ISCSI, new String[0],
                new String[] { iqn }, null, "exhost" + tag);
        print("getHost (created)", found.getHost().getName() + " by " + found.getInitiator() + " iSCSI " + found.isIscsi());
        found = server.getHost(StorageServer.ProtocolPriority.FC, new String[] { "10:00:00:00:c9:00:00:01" },
                new String[] { iqn }, null, null);
        print("getHost (found)", found.getHost().getName() + " FC " + found.isFc() + " iSCSI " + found.isIscsi());
        Map<String, Object> hostParams = new HashMap<>();
        hostParams.put("name", "exfchost" + tag);
        hostParams.put("fcwwpn", "2100000E1E" + String.format("%06d", Integer.parseInt(tag)));
        hostParams.put("force", true);
        StorageHost fcHost = server.createHost(hostParams);
        print("createHost", fcHost.getName() + " id " + fcHost.getId() + " FC " + fcHost.isFc());

        // LUN map and unmap.
        StorageLun lun = volume.getLuns()[0];
        StorageLun.MapResult mapped = lun.map(new String[] { iqn }, null, null);
        print("map", lun.getName() + " to " + mapped.getHostName() + " by " + mapped.getInitiator());
        print("getLuns", server.getLuns(null).length + " mapped LUN(s)");
        lun.unmap(iqn);
        print("unmap", lun.getName() + " from " + mapped.getHostName());

        // Snapshots: create, list by prefix, clone to a new volume, condense.
        String prefix = "exsnap" + tag;
        volume.createSnapshot(prefix + "_1", null, false, false, false, null);
        StorageSnapshot snapshot = volume.createSnapshot(prefix + "_2", null, false, false, false, null);
        print("createSnapshot", snapshot.getName() + " id " + snapshot.getId());
        print("getSnapshotNamesByPrefix", server.getSnapshotNamesByPrefix(prefix).toString());
        print("getSnapshots", volume.getSnapshots().length + " snapshot(s) of " + volume.getName());
        StorageVolume[] clones = volume.cloneSnapshot(snapshot, "exclone" + tag, null, true, false, false);
        print("cloneSnapshot", clones.length + " volume(s): " + clones[0].getName() + " id " + clones[0].getId());
        Long condensed = volume.condenseSnapshots(0, 1, Collections.singletonList(prefix));
        print("condenseSnapshots (keep 1)", "up to " + new java.util.Date(condensed) + ", left " + server.getSnapshotNamesByPrefix(prefix));

        // Emulated consistency groups (kept in the "ibmsvc2" catalog).
        String cgName = "excg" + tag;
        StorageConsistencyGroup cg = server.createConsistencyGroup(cgName, null);
        print("createConsistencyGroup", cg.getName() + " id " + cg.getId());
        StorageVolume second = server.createVolume("exvol" + tag + "b", GB, null, false);
        cg.addVolume(volume, null, null, null);
        cg.addVolume(second, null, null, null);
        print("addVolume", cg.getVolumes().size() + " volume(s) in " + cg.getName());
        cg.createSnapshot("excgsnap" + tag, false, false, null);
        print("createSnapshot (group)", cg.getSnapshots().get(0).getVolumeSnapshots(null).size() + " volume snapshot(s) "
                + server.getSnapshotNamesByPrefix("excgsnap" + tag));
        cg.condense(0, 1, Collections.singletonList(cgName), null);
        print("condense (group, keep 1)", groups(server, cgName) + " group(s) named " + cgName + "*");
        cg.delete();
        print("delete (group)", groups(server, cgName) + " group(s) named " + cgName + "*");

        // Remove client access, destroy (a clone: the volume and then its emptied volume group).
        lun.map(new String[] { iqn }, null, null);
        int before = server.getLuns(null).length;
        volume.removeClientAcess();
        print("removeClientAcess", volume.getName() + ": mapped LUNs " + before + " -> " + server.getLuns(null).length);
        clones[0].destroy();
        print("destroy", clones[0].getName() + ", " + server.getVolumes().length + " volume(s) left");

        // Delete: refused while something USES the storage.
        AssocLib assoc = context.getBean(AssocLib.class);
        assoc.addEdge("sla", "example-" + tag, TYPE, storage.getId(), "USES");
        try {
            provider.deleteStorage(storage.getId());
            print("deleteStorage (in use)", "not refused");
        } catch (RuntimeException e) {
            print("deleteStorage (in use)", "refused: " + e.getClass().getSimpleName());
        }
        assoc.deleteVertex("sla", "example-" + tag);
        storage.closeConnections();
        provider.deleteStorage(storage.getId());
        print("deleteStorage", storage.getName() + " removed, " + provider.findAllStorages().size() + " storage(s) left");
    }

    private static int groups(StorageServer server, String prefix) {
        int count = 0;
        for (StorageConsistencyGroup group : server.getConsistencyGroups(false)) {
            if (group.getName().startsWith(prefix)) {
                count++;
            }
        }
        return count;
    }

    private static void print(String job, String result) {
        System.out.println("[common storage] " + job + ": " + result);
    }
}
