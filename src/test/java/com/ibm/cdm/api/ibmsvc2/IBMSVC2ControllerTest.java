/*
 * Tests the storage-system REST endpoints end to end. A class-level setup creates an identity user
 * that holds the test system's login. The tests then register that system, or reuse an existing
 * registration, through sys() and work on its registration, objects and dependencies over HTTP.
 * Some tests instead write records straight through DAOs from the application context. These cover
 * listing by site and in-use refusals without any login. Names from unique() keep objects from
 * different runs and tests apart, and most tests remove the objects they create so later tests see
 * the system's base state.
 */
package com.ibm.cdm.api.ibmsvc2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2Resource;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2ResourceAssembler;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SystemInfo;
import com.syncsort.dp.xsb.api.commons.association.AssocLib;
import com.syncsort.dp.xsb.persistence.dao.EndeavourPolicyDAO;
import com.syncsort.dp.xsb.persistence.dao.IBMSVC2DAO;
import com.syncsort.dp.xsb.persistence.dao.SiteDAO;
import com.syncsort.dp.xsb.persistence.dao.StorageProfileDAO;
import com.syncsort.dp.xsb.persistence.dto.EndeavourPolicyDTO;
import com.syncsort.dp.xsb.persistence.dto.IBMSVC2DTO;
import com.syncsort.dp.xsb.persistence.dto.SiteDTO;
import com.syncsort.dp.xsb.persistence.dto.StorageProfileDTO;

import java.net.http.HttpResponse;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.FrameworkServlet;

import standin.host.HostTestSupport;
import standin.ibmsvc2.IBMSVC2StandIn;

/**
 * The /api/ibmsvc2 jobs over HTTP against the started host and its stand-in storage system. The
 * stand-in system can be registered once at a time (duplicates are refused by its unique id), so
 * the registration found or made first is shared by the tests here.
 */
public class IBMSVC2ControllerTest extends HostTestSupport {

    private static final String API = "/api/ibmsvc2/";

    /**
     * Connection details of the test storage system, taken from the host before any test runs.
     */
    private static IBMSVC2StandIn sys;
    /**
     * Self link of the identity user made in setup. registerBody points every registration at it
     * for the login.
     */
    private static String userHref;
    /**
     * Filled once by sys() together with cluster, and reused by every test after that.
     */
    private static String sysId;
    private static String cluster;
    /**
     * Counter appended by unique(), so two names made within the same nanoTime value still differ.
     */
    private static int seq;
    /**
     * Raw register reply. It is kept only when sys() had to register and stays null when a
     * registration already existed.
     */
    private static HttpResponse<String> registration;

    @BeforeClass
    public static void user() throws Exception {
        sys = host.getStorageSystem();
        // The user carries the system's username and password, so any registration that refers to
        // it can log in.
        JsonNode user = ok("POST", "/api/identity/user", "{\"name\":\"controller svc\",\"username\":\"" + sys.getUser()
                + "\",\"password\":\"" + sys.getPassword() + "\"}");
        userHref = user.at("/links/self/href").asText();
    }

    // ------------------------------------------------------------------ helpers

    private static JsonNode error(int status, String method, String path, String body) throws Exception {
        HttpResponse<String> r = call(method, path, body);
        assertEquals(method + " " + path + ": " + r.body(), status, r.statusCode());
        // Parses the body only when it starts with {, and returns null otherwise. A caller that
        // reads a field from the result therefore needs a JSON error body.
        return r.body().startsWith("{") ? JSON.readTree(r.body()) : null;
    }

    private static String registerBody(String name) {
        // The name goes into the JSON unescaped, so only plain names are passed. No port or siteId
        // is given, so the registration takes its defaults for both.
        return "{\"name\":\"" + name + "\",\"hostAddress\":\"" + sys.getAddress() + "\",\"user\":{\"href\":\"" + userHref + "\"}}";
    }

    /** The stand-in system's registration: the one there is, else one made by the register job. */
    private static synchronized String sys() throws Exception {
        // Synchronized and memoized: the first caller looks up or registers the system, and every
        // later caller gets the same path.
        if (sysId == null) {
            for (JsonNode r : ok("GET", API, null).get("ibmsvc2s")) {
                // A match needs a uniqueId starting with ibmsvc2. and the system's address. If
                // several entries match, the last one in the list wins.
                if (r.path("uniqueId").asText().startsWith("ibmsvc2.") && sys.getAddress().equals(r.path("hostAddress").asText())) {
                    sysId = r.get("id").asText();
                    cluster = r.get("uniqueId").asText();
                }
            }
            if (sysId == null) {
                // The status is not checked here. registerAndGet checks the 201 when this branch
                // ran, and a reply without an id fails at the next lines.
                registration = call("POST", API, registerBody("controller-svc"));
                JsonNode r = JSON.readTree(registration.body());
                sysId = r.get("id").asText();
                cluster = r.get("uniqueId").asText();
            }
        }
        // For example, sysId 5 gives /api/ibmsvc2/5.
        return API + sysId;
    }

    private static String unique(String prefix) {
        // For example, unique("pool") with nanoTime ending in 12345 and seq reaching 3 gives
        // pool12345_3.
        return prefix + System.nanoTime() % 100000 + "_" + (++seq);
    }

    /** A registration record stored directly (no system behind it), for the jobs that need no login. */
    private static String record(String siteId) {
        IBMSVC2DTO dto = new IBMSVC2DTO();
        dto.setName(unique("rec"));
        // This host address differs from the test system's, so sys() never matches these records
        // by address.
        dto.setHostAddress("192.0.2.1");
        dto.setHostId(unique("ibmsvc2.REC"));
        dto.setSiteId(siteId);
        dto.setSSLConnection(Boolean.TRUE);
        // create returns the new key, which is turned into the id string that API paths use.
        return bean(IBMSVC2DAO.class).create(dto).toString();
    }

    // ------------------------------------------------------------------ registrations

    /** Register (done by sys() when no test registered the stand-in system before), get, refusals. */
    @Test
    public void registerAndGet() throws Exception {
        String path = sys();
        // Only the run whose sys() call registered the system can check the 201 reply and its
        // Location header. Otherwise these checks are skipped.
        if (registration != null) {
            assertEquals(201, registration.statusCode());
            assertEquals("http://localhost:" + host.getPort() + path, registration.headers().firstValue("Location").orElse(null));
            assertEquals("controller-svc", JSON.readTree(registration.body()).get("name").asText());
        }
        JsonNode reg = ok("GET", path, null);
        assertEquals(sys.getAddress(), reg.get("hostAddress").asText());
        // Port 22 and site 1000 named Primary are what the registration holds when the register
        // body gives neither a port nor a site.
        assertEquals(22, reg.get("portNumber").asInt());
        assertEquals("1000", reg.get("siteId").asText());
        assertEquals("Primary", reg.get("siteName").asText());
        // The node count is read as text under properties; the test system reports 2.
        assertEquals("2", reg.at("/properties/sysinfoNodecount/value").asText());
        assertTrue(reg.at("/links/site/href").asText().endsWith("/api/site/1000"));
        // An id with no registration answers 404.
        error(404, "GET", API + "987654", null);

        // A fresh name does not help: the refusal comes from the same system already being
        // registered.
        assertEquals("IBMSVC2DuplicateHostException", error(400, "POST", API, registerBody(unique("dup"))).get("id").asText());
        // An empty address together with a port above 65535 is refused with 400. The reply's error
        // id is not checked.
        error(400, "POST", API, "{\"name\":\"bad\",\"hostAddress\":\"\",\"portNumber\":70000}");
        // Pointing the user link at an id that has no user makes the login fail.
        assertEquals("IBMSVC2LoginException", error(400, "POST", API, registerBody("nouser")
                .replace(userHref, "http://localhost/api/identity/user/987654")).get("id").asText());
        // The siteId is spliced into the body ahead of name. An unknown site gives 404, not 400.
        assertEquals("IBMSVC2SiteDoesNotExistException", error(404, "POST", API,
                registerBody("nosite").replace("{\"name\"", "{\"siteId\":\"987654\",\"name\"")).get("id").asText());
    }

    @Test
    public void listFiltersBySite() throws Exception {
        // A fresh non-default site has nothing else on it, so the equality filter can match only
        // the record made for it.
        SiteDTO site = new SiteDTO();
        site.setSiteName(unique("site"));
        site.setDefaultSite(Boolean.FALSE);
        String siteId = bean(SiteDAO.class).create(site).toString();
        String rec = record(siteId);
        // Makes sure the system's registration exists, on site 1000, so the <> filter has it to
        // find.
        sys();

        String eq = "[{\"property\":\"siteId\",\"value\":\"" + siteId + "\",\"op\":\"=\"}]";
        List<String> ids = values(ok("GET", API + "?filter=" + enc(eq), null).get("ibmsvc2s"), "id");
        assertEquals(Collections.singletonList(rec), ids);
        // Swapping the operator to <> turns the same filter into "every other site". The result
        // must include the registration and exclude the record.
        ids = values(ok("GET", API + "?filter=" + enc(eq.replace("\"=\"", "\"<>\"")), null).get("ibmsvc2s"), "id");
        assertFalse(ids.contains(rec));
        assertTrue(ids.contains(sysId));
        // The record is removed through the DAO it was made with; the site is left in place.
        bean(IBMSVC2DAO.class).delete(Long.parseLong(rec));
    }

    @Test
    public void updateChangesTheRegistration() throws Exception {
        String path = sys();
        // unique adds digits after the space, for example "comment 12345_2", so each run checks a
        // new value.
        String comment = unique("comment ");
        JsonNode r = ok("PUT", path, "{\"comment\":\"" + comment + "\"}");
        assertEquals(comment, r.get("comment").asText());
        assertEquals(comment, ok("GET", path, null).get("comment").asText());
        // The update leaves the cluster's unique id unchanged.
        assertEquals(cluster, r.get("uniqueId").asText());
        // The session was dropped by the update: the next call logs in again and works.
        assertTrue(ok("GET", path + "/portip", null).get("total").asInt() > 0);
        // Updating an id with no registration answers 404.
        error(404, "PUT", API + "987654", "{\"comment\":\"x\"}");
    }

    @Test
    public void unregisterIsRefusedWhileInUse() throws Exception {
        // A record on site 1000 with no system behind it. Only the in-use checks below decide
        // whether it can be deleted.
        String id = record("1000");
        // The href text written into the policy specs below as the reference to this registration.
        String href = "http://localhost:8082/api/ibmsvc2/" + id;
        EndeavourPolicyDAO policies = bean(EndeavourPolicyDAO.class);

        EndeavourPolicyDTO bySource = new EndeavourPolicyDTO();
        bySource.setName(unique("src"));
        bySource.setType("protection");
        // A source href under the registration, here a volume path beneath it, is enough for the
        // policy to count as a use.
        bySource.setSpec(Collections.singletonMap("source", Collections.singletonList(Collections.singletonMap("href", href + "/volume/x"))));
        long sourceId = policies.create(bySource);
        // This use is refused with 500, and the policy's name appears in the description.
        JsonNode e = error(500, "DELETE", API + id, null);
        assertTrue(e.toString(), e.get("description").asText().contains(bySource.getName()));
        // Each policy is removed before the next case, so only one use exists at a time.
        policies.delete(sourceId);

        StorageProfileDTO sla = new StorageProfileDTO();
        sla.setName(unique("sla"));
        // The SLA spec nests the registration href at subpolicy[0].spec.destination.target.href.
        Map<String, Object> dest = Collections.singletonMap("destination", Collections.singletonMap("target", Collections.singletonMap("href", href)));
        sla.setSpec(Collections.singletonMap("subpolicy", Collections.singletonList(Collections.singletonMap("spec", dest))));
        long slaId = bean(StorageProfileDAO.class).create(sla);
        EndeavourPolicyDTO byDest = new EndeavourPolicyDTO();
        byDest.setName(unique("dst"));
        byDest.setType("protection");
        Map<String, Object> workflow = new HashMap<>();
        // type and id are the two fields that CopyPolicySpecDefinitionStorageWorkflow requires.
        // The id names the SLA, so this use is found only through the SLA's destination.
        workflow.put("type", "ibmsvc2");
        workflow.put("id", String.valueOf(slaId));
        byDest.setSpec(Collections.singletonMap("storageworkflow", Collections.singletonList(workflow)));
        long destId = policies.create(byDest);
        // The second policy is also refused with 500 and named in the description.
        assertTrue(error(500, "DELETE", API + id, null).get("description").asText().contains(byDest.getName()));
        policies.delete(destId);
        bean(StorageProfileDAO.class).delete(slaId);

        AssocLib assoc = bean(AssocLib.class);
        // A USES edge from a user vertex to this registration is a third kind of use. It is
        // refused with 400 and a typed error id instead of 500.
        assoc.addEdge("user", id, "ibmsvc2", id, "USES");
        assertEquals("XSBProviderCannotBeDeregisteredInUseException", error(400, "DELETE", API + id, null).get("id").asText());
        // Once the user vertex is deleted, nothing refers to the record any more and the delete
        // below succeeds.
        assoc.deleteVertex("user", id);

        ok("DELETE", API + id, null);
        error(404, "GET", API + id, null);
        // A second delete answers 404.
        error(404, "DELETE", API + id, null);
    }

    /** A cataloged system no longer registered is named from its catalog entry: name and address. */
    @Test
    public void catalogEntryOfAnUnregisteredSystem() {
        WebApplicationContext api = (WebApplicationContext) host.getContext().getServletContext()
                .getAttribute(FrameworkServlet.SERVLET_CONTEXT_PREFIX + "/api/ibmsvc2/*");
        IBMSVC2SystemInfo info = new IBMSVC2SystemInfo();
        // No registration has this provider node id, so the entry has no registration to name it.
        info.setProviderNodeId("987654");
        info.setName("cluster");
        info.setHost("192.0.2.7");
        IBMSVC2Resource r = api.getBean(IBMSVC2ResourceAssembler.class).toResource(info, null);
        assertEquals("cluster", r.getName());
        assertEquals("192.0.2.7", r.getHostAddress());
    }

    @Test
    public void hostListsTheRegisteredProviders() throws Exception {
        sys();
        boolean found = false;
        for (JsonNode p : ok("GET", "/api/provider", null).get("providers")) {
            // The provider list spans every provider type, so the entry is picked by provider name
            // and by id.
            if ("ibmsvc2".equals(p.path("providerName").asText()) && sysId.equals(p.path("id").asText())) {
                // The endpoint is relative, with no leading slash.
                assertEquals("api/ibmsvc2/" + sysId, p.get("endpoint").asText());
                assertEquals(sys.getAddress(), p.get("address").asText());
                found = true;
            }
        }
        // Fails when the registration is missing from the provider list.
        assertTrue(found);
    }

    @Test
    public void optionsAnswersFixedHeaders() throws Exception {
        // OPTIONS on an object path still needs the registration, so sys() runs first.
        HttpResponse<String> r = call("OPTIONS", sys() + "/volume", null);
        assertEquals(200, r.statusCode());
        assertEquals("*", r.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
        // Only Location is exposed, so browsers can read the header that the register reply sets.
        assertEquals("Location", r.headers().firstValue("Access-Control-Expose-Headers").orElse(null));
    }

    // ------------------------------------------------------------------ objects on the system

    @Test
    public void portIpsAndMDisks() throws Exception {
        String path = sys();
        JsonNode ports = ok("GET", path + "/portip", null).get("portips");
        // The test system reports eight port entries in all.
        assertEquals(8, ports.size());
        // One port id (the system's, as lsportip takes it) gives that port on each node, both entries.
        List<String> port1 = values(ok("GET", path + "/portip/1", null).get("portips"), "id");
        // Each of the four ids for port 1 ends with .1.
        assertEquals(4, port1.size());
        for (String id : port1) {
            assertTrue(id, id.endsWith(".1"));
        }

        JsonNode disks = ok("GET", path + "/mdisk", null).get("mdisks");
        // Only a lower bound is checked; the pool filter below names mdisk0, mdisk1 and mdisk3.
        assertTrue(disks.size() >= 4);
        // Pool ids are the cluster's unique id plus the pool number; for cluster C, pool 0 is C.0.
        String pool0 = cluster + ".0";
        List<String> inPool0 = values(ok("GET", path + "/mdisk?mdiskgroup=" + pool0, null).get("mdisks"), "name");
        assertTrue(inPool0.contains("mdisk0") && inPool0.contains("mdisk1") && !inPool0.contains("mdisk3"));
        JsonNode disk = ok("GET", path + "/mdisk/" + cluster + ".1", null);
        assertEquals("mdisk1", disk.get("name").asText());
        // mdisk1 belongs to pool 0, which links the mdisk and pool id schemes.
        assertEquals(pool0, disk.get("mdiskGrpId").asText());
        // An unknown mdisk number gives 404 with a typed error id.
        assertEquals("IBMSVC2MDiskNotFoundException", error(404, "GET", path + "/mdisk/" + cluster + ".999", null).get("id").asText());
    }

    /** Pools: create, add an mdisk with a tier, list (safeguarded filter), remove it with force, delete. */
    @Test
    public void mdiskGroupsAreManaged() throws Exception {
        String path = sys();
        String name = unique("pool");
        // extSize sets the extent size. A new pool starts with no mdisks.
        JsonNode pool = ok("POST", path + "/mdiskgroup", "{\"name\":\"" + name + "\",\"extSize\":1024}");
        String poolId = pool.get("id").asText();
        assertEquals(name, pool.get("name").asText());
        assertEquals(0, pool.get("mdiskCount").asInt());

        String diskId = null;
        for (JsonNode d : ok("GET", path + "/mdisk", null).get("mdisks")) {
            // Picks an unmanaged disk that is not already tier0_flash, so the tier change below is
            // visible. The last match wins.
            if ("unmanaged".equals(d.get("mode").asText()) && !"tier0_flash".equals(d.get("tier").asText())) {
                diskId = d.get("id").asText();
            }
        }
        assertNotNull("an unmanaged mdisk", diskId);
        // Actions are POST query parameters on the pool path, and the reply is the updated pool.
        pool = ok("POST", path + "/mdiskgroup/" + poolId + "?action=addmdisk&mdisk=" + diskId + "&tier=tier0_flash", null);
        assertEquals(1, pool.get("mdiskCount").asInt());
        JsonNode disk = ok("GET", path + "/mdisk/" + diskId, null);
        assertEquals(poolId, disk.get("mdiskGrpId").asText());
        assertEquals("tier0_flash", disk.get("tier").asText());

        assertTrue(values(ok("GET", path + "/mdiskgroup", null).get("mdiskgroups"), "id").contains(poolId));
        // A new pool is not safeguarded, so it shows only under safeguarded=false.
        assertFalse(values(ok("GET", path + "/mdiskgroup?safeguarded=true", null).get("mdiskgroups"), "id").contains(poolId));
        assertTrue(values(ok("GET", path + "/mdiskgroup?safeguarded=false", null).get("mdiskgroups"), "id").contains(poolId));

        // The remove uses force=true, after which the disk returns to unmanaged mode.
        pool = ok("POST", path + "/mdiskgroup/" + poolId + "?action=rmmdisk&mdisk=" + diskId + "&force=true", null);
        assertEquals(0, pool.get("mdiskCount").asInt());
        assertEquals("unmanaged", ok("GET", path + "/mdisk/" + diskId, null).get("mode").asText());
        ok("DELETE", path + "/mdiskgroup/" + poolId, null);
        // Reading the deleted pool gives 404 with a typed error id.
        assertEquals("IBMSVC2MDiskGroupNotFoundException", error(404, "GET", path + "/mdiskgroup/" + poolId, null).get("id").asText());
    }

    /** Volumes: create in a pool, list with the pool / dependent-mdisk filters and as summary, get, delete. */
    @Test
    public void volumesAreManaged() throws Exception {
        String path = sys();
        String pool0 = cluster + ".0";
        String name = unique("vol");
        // size 1 with unit gb gives a capacity of 1<<30, that is 1073741824 bytes.
        JsonNode vol = ok("POST", path + "/volume", "{\"name\":\"" + name + "\",\"mdiskgrp\":\"" + pool0
                + "\",\"size\":1,\"unit\":\"gb\",\"iogrp\":\"0\"}");
        String volId = vol.get("id").asText();
        assertEquals(name, vol.get("name").asText());
        assertEquals(1L << 30, vol.get("capacity").asLong());
        assertEquals(pool0, vol.get("mdiskGrpId").asText());

        assertTrue(values(ok("GET", path + "/volume", null).get("volumes"), "id").contains(volId));
        assertTrue(values(ok("GET", path + "/volume?mdiskgroup=" + pool0, null).get("volumes"), "id").contains(volId));
        // The new volume in pool 0 is also listed as dependent on mdisk 0 of the cluster.
        assertTrue(values(ok("GET", path + "/volume?dependentmdisk=" + cluster + ".0", null).get("volumes"), "id").contains(volId));
        JsonNode summary = ok("GET", path + "/volume?summary=true", null).get("volumes");
        assertTrue(values(summary, "name").contains(name));
        // Summary entries leave out capacity; only the first entry is checked for this.
        assertFalse(summary.get(0).has("capacity"));
        assertEquals(name, ok("GET", path + "/volume/" + volId, null).get("name").asText());

        // The delete uses force=true, after which the volume reads as not found.
        ok("DELETE", path + "/volume/" + volId + "?force=true", null);
        assertEquals("IBMSVC2VolumeNotFoundException", error(404, "GET", path + "/volume/" + volId, null).get("id").asText());
    }

    /** Hosts and their volume maps: create a host, map a volume, list / get / delete the map, delete the host. */
    @Test
    public void hostsAndHostVolumeMaps() throws Exception {
        String path = sys();
        String name = unique("host");
        // The iSCSI name ends with the lowercased host name, so it differs from host to host.
        JsonNode h = ok("POST", path + "/host", "{\"name\":\"" + name + "\",\"iscsiname\":\"iqn.2024-01.org.test:" + name.toLowerCase() + "\"}");
        String hostId = h.get("id").asText();
        assertEquals(name, h.get("name").asText());
        assertEquals(hostId, ok("GET", path + "/host/" + hostId, null).get("id").asText());
        assertTrue(values(ok("GET", path + "/host", null).get("hosts"), "name").contains(name));
        assertTrue(values(ok("GET", path + "/host?summary=true", null).get("hosts"), "name").contains(name));

        String volName = unique("mapvol");
        String volId = ok("POST", path + "/volume", "{\"name\":\"" + volName + "\",\"mdiskgrp\":\"" + cluster
                + ".0\",\"size\":1,\"unit\":\"gb\",\"iogrp\":\"0\"}").get("id").asText();
        String maps = path + "/host/" + hostId + "/hostvolumemap";
        // The map request names the volume by id, and the reply carries both the volume's id and
        // name.
        JsonNode map = ok("POST", maps, "{\"volume\":\"" + volId + "\"}");
        assertEquals(volId, map.get("volumeId").asText());
        assertEquals(volName, map.get("volumeName").asText());
        assertEquals(Collections.singletonList(volName), values(ok("GET", maps, null).get("hostvolumemaps"), "volumeName"));
        // With ?volume= the GET returns the single map object rather than a list.
        assertEquals(volName, ok("GET", maps + "?volume=" + volId, null).get("volumeName").asText());
        // DELETE on the maps path carries the volume in its body.
        ok("DELETE", maps, "{\"volume\":\"" + volId + "\"}");
        assertEquals(0, ok("GET", maps, null).get("hostvolumemaps").size());
        // After the unmap, asking for that volume's map gives 404.
        error(404, "GET", maps + "?volume=" + volId, null);

        // Once unmapped, the volume is deleted without force, and then the host.
        ok("DELETE", path + "/volume/" + volId, null);
        ok("DELETE", path + "/host/" + hostId, null);
        assertEquals("IBMSVC2HostNotFoundException", error(404, "GET", path + "/host/" + hostId, null).get("id").asText());
    }

    /** Volume groups (with the group's volumes link), volume snapshots and volume group snapshots. */
    @Test
    public void volumeGroupsAndSnapshots() throws Exception {
        String path = sys();
        String vg = unique("vg");
        String vol = unique("vgvol");
        // These commands run directly on the system through cli, because the REST calls here only
        // list and read groups and snapshots.
        cli("mkvolumegroup -name " + vg);
        // Pool 0 here is the same pool that the REST calls name cluster.0.
        cli("mkvdisk -mdiskgrp 0 -iogrp 0 -size 1 -unit gb -name " + vol + " -volumegroup " + vg);
        cli("addsnapshot -volumegroup " + vg + " -name " + vg + "snap");

        JsonNode group = null;
        // The group is found by name, because its id is assigned by the system.
        for (JsonNode g : ok("GET", path + "/volumegroup", null).get("volumegroups")) {
            if (vg.equals(g.get("name").asText())) {
                group = g;
            }
        }
        assertNotNull(group);
        String groupId = group.get("id").asText();
        assertEquals(vg, ok("GET", path + "/volumegroup/" + groupId, null).get("name").asText());
        assertFalse(values(ok("GET", path + "/volumegroup?safeguarded=true", null).get("volumegroups"), "name").contains(vg));
        assertTrue(values(ok("GET", path + "/volumegroup?safeguarded=false", null).get("volumegroups"), "name").contains(vg));

        // The group's "volumes" link lists exactly the group's volumes.
        String link = group.at("/links/volumes/href").asText();
        assertTrue(link, link.endsWith("volume?volumegroup=" + groupId));
        // Cutting the absolute link at /api/ leaves a path that ok accepts.
        List<String> inGroup = values(ok("GET", link.substring(link.indexOf("/api/")), null).get("volumes"), "name");
        assertEquals(Collections.singletonList(vol), inGroup);

        JsonNode snap = null;
        for (JsonNode s : ok("GET", path + "/volumesnapshot", null).get("volumesnapshots")) {
            // Volume snapshots are matched by the name given to addsnapshot. The group's single
            // volume yields one.
            if ((vg + "snap").equals(s.path("snapshotName").asText())) {
                snap = s;
            }
        }
        assertNotNull(snap);
        assertEquals(vol, snap.get("volumeName").asText());
        assertEquals(snap.get("id").asText(), ok("GET", path + "/volumesnapshot/" + snap.get("id").asText(), null).get("id").asText());
        // An unknown snapshot id answers 404.
        error(404, "GET", path + "/volumesnapshot/nosuch", null);

        JsonNode gsnap = null;
        for (JsonNode s : ok("GET", path + "/volumegroupsnapshot", null).get("volumegroupsnapshots")) {
            // The group snapshot is matched by the group's name, and its own name is the one given
            // to addsnapshot.
            if (vg.equals(s.path("volumeGroupName").asText())) {
                gsnap = s;
            }
        }
        assertNotNull(gsnap);
        assertEquals(vg + "snap", gsnap.get("name").asText());
        assertEquals(gsnap.get("id").asText(),
                ok("GET", path + "/volumegroupsnapshot/" + gsnap.get("id").asText(), null).get("id").asText());

        // Cleanup runs in reverse order: the snapshot first, then the forced volume removal, then
        // the now empty group.
        cli("rmsnapshot -snapshot " + vg + "snap -volumegroup " + vg);
        cli("rmvdisk -force " + vol);
        cli("rmvolumegroup " + vg);
    }
}
