/*
 * Registers or reuses one storage system with the host, creates a new volume on it, builds an SLA
 * and a protection policy over that volume, and runs the policy twice, all once before any test.
 * Each test then reads back over HTTP what those two runs put into the catalog. The static fields
 * are written only by protectTwice and read by every test. Most tests only read, but
 * versionsAndTheLatest also rewrites the scan and threat fields of both job sessions, and
 * querySitesHoldingTheCopies adds a site row.
 */
package com.ibm.cdm.api.ibmsvc2.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.syncsort.dp.xsb.persistence.dao.JobsessionDAO;
import com.syncsort.dp.xsb.persistence.dao.SiteDAO;
import com.syncsort.dp.xsb.persistence.dto.JobsessionDTO;
import com.syncsort.dp.xsb.persistence.dto.SiteDTO;

import java.net.http.HttpResponse;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.host.HostTestSupport;
import standin.ibmsvc2.IBMSVC2StandIn;
import standin.ibmsvc2.IBMSVC2StandInCli;

/**
 * The catalog views of /api/ibmsvc2 (the "?time=" endpoints, versions, copies, recovery points,
 * query and search) over what two runs of a protection policy on one new volume of the stand-in
 * system cataloged.
 */
public class IBMSVC2CatalogControllerTest extends HostTestSupport {

    /**
     * Base path of the endpoints under test; it ends in a slash, so ids and sub-paths are appended
     * directly.
     */
    private static final String API = "/api/ibmsvc2/";

    /**
     * Set once by protectTwice: the registered system's id and name, and the new volume's name and
     * catalog id (volPk).
     */
    private static String sysId;
    private static String sysName;
    private static String volName;
    private static String volPk;
    /** The two protection runs' job sessions, older first. */
    private static final long[] sessions = new long[2];

    /**
     * Registers a system only when no listed one has the storage system's address, then makes the
     * volume, SLA and policy in that order. The volume must be cataloged before its href can go
     * into the policy, and the SLA id is needed by both the policy and its start action.
     */
    @BeforeClass
    public static void protectTwice() throws Exception {
        IBMSVC2StandIn sys = host.getStorageSystem();
        // If several registered systems match the address, the last one listed wins.
        for (JsonNode r : ok("GET", API, null).get("ibmsvc2s")) {
            if (sys.getAddress().equals(r.path("hostAddress").asText())) {
                sysId = r.get("id").asText();
            }
        }
        // The user is created first because the system's registration refers to it by its self
        // href.
        if (sysId == null) {
            JsonNode user = ok("POST", "/api/identity/user", "{\"name\":\"catalog svc\",\"username\":\"" + sys.getUser()
                    + "\",\"password\":\"" + sys.getPassword() + "\"}");
            sysId = ok("POST", API, "{\"name\":\"catalog-svc\",\"hostAddress\":\"" + sys.getAddress() + "\",\"user\":{\"href\":\""
                    + user.at("/links/self/href").asText() + "\"}}").get("id").asText();
        }
        // The name is read back rather than assumed, since a system found above may carry a name
        // other than catalog-svc.
        sysName = ok("GET", API + sysId, null).get("name").asText();
        // The tag keeps this run's volume, SLA and policy apart from objects left by earlier runs;
        // a remainder of 4217 gives the volume name catvol4217Vol.
        String tag = "catvol" + System.nanoTime() % 100000;
        volName = tag + "Vol";
        // Creates a 1 GB volume in mdisk group 0 and io group 0 directly on the system; a non-zero
        // exit status fails the setup with the command's stderr as message.
        IBMSVC2StandInCli.Result made = sys.execute("mkvdisk -mdiskgrp 0 -iogrp 0 -size 1 -unit gb -name " + volName);
        assertEquals(made.stderr, 0, made.exitStatus);
        String volHref = null;
        // The volume is found by name in the system's volume listing, which yields both its
        // catalog id and the self href the policy needs.
        for (JsonNode v : ok("GET", API + sysId + "/volume", null).get("volumes")) {
            if (volName.equals(v.path("name").asText())) {
                volPk = v.get("id").asText();
                volHref = v.at("/links/self/href").asText();
            }
        }
        // The first mdisk group's href becomes the snapshot destination.
        String pool = ok("GET", API + sysId + "/mdiskgroup", null).at("/mdiskgroups/0/links/self/href").asText();
        // One SNAPSHOT subpolicy labelled with the tag, with a retention num of 3, more than the
        // two runs made here.
        String sla = ok("POST", "/api/spec/storageprofile", "{\"name\":\"" + tag + "\",\"spec\":{\"subpolicy\":[{\"name\":\"Gold\","
                + "\"type\":\"SNAPSHOT\",\"subtype\":\"IBMSVC2\",\"label\":\"" + tag + "\",\"retention\":{\"num\":3},"
                + "\"destination\":{\"href\":\"" + pool + "\",\"resourceType\":\"resourcepool\"}}]}}").get("id").asText();
        String policy = ok("POST", "/api/endeavour/policy", "{\"name\":\"" + tag + "\",\"type\":\"com.ibm.cdm.serviceprovider.protection.ibmsvc2\","
                + "\"spec\":{\"source\":[{\"href\":\"" + volHref + "\",\"resourceType\":\"volume\"}],"
                + "\"storageworkflow\":[{\"id\":\"" + sla + "\",\"name\":\"" + tag + "\",\"type\":\"ibmsvc2\"}],"
                + "\"option\":{\"skipflashcopytargets\":false,\"createconsistencygroup\":false}}}").get("id").asText();
        // Each start must answer with status COMPLETED; sessions are stored in run order, so
        // sessions[0] is the older run.
        for (int run = 0; run < 2; run++) {
            Thread.sleep(1100); // snapshot names carry the run's time to the second: runs a second apart
            JsonNode s = ok("POST", "/api/endeavour/policy/" + policy + "?action=start", "{\"actionname\":\"" + sla + "\"}");
            assertEquals(s.toString(), "COMPLETED", s.get("status").asText());
            sessions[run] = s.get("id").asLong();
        }
    }

    /**
     * Asserts only the status code; the failure message carries method, path and response body.
     */
    private static void status(int expected, String method, String path, String body) throws Exception {
        HttpResponse<String> r = call(method, path, body);
        assertEquals(method + " " + path + ": " + r.body(), expected, r.statusCode());
    }

    private static String vol() {
        return API + sysId + "/volume/" + volPk;
    }

    /**
     * With time=0 the cataloged view must list the system and return the same name as the live
     * view read in protectTwice.
     */
    @Test
    public void catalogedSystems() throws Exception {
        assertTrue(values(ok("GET", API + "?time=0", null).get("ibmsvc2s"), "id").contains(sysId));
        assertEquals(sysName, ok("GET", API + sysId + "?time=0", null).get("name").asText());
    }

    /**
     * Reads the volume three ways: under its system, through a pk filter across all systems, and
     * by its own path; an unknown id gives 404.
     */
    @Test
    public void catalogedVolumes() throws Exception {
        assertTrue(values(ok("GET", API + sysId + "/volume?time=0", null).get("volumes"), "id").contains(volPk));
        // The filter is a URL-encoded JSON array of property, op and value; IN on pk must return
        // exactly this one volume.
        JsonNode byPk = ok("GET", API + "volume?time=0&filter=" + enc("[{\"property\":\"pk\",\"op\":\"IN\",\"value\":[\"" + volPk + "\"]}]"), null);
        assertEquals(volName, byPk.at("/volumes/0/name").asText());
        assertEquals(1, byPk.get("volumes").size());
        JsonNode one = ok("GET", vol() + "?time=0", null);
        assertEquals(volName, one.get("name").asText());
        status(404, "GET", API + sysId + "/volume/x?time=0", null);
    }

    /**
     * Each run adds one version keyed by its job session, and latest is the newer session. A
     * version id has the form volume.<volPk>.<session>, so pk 12 and session 345 give
     * volume.12.345.
     */
    @Test
    public void versionsAndTheLatest() throws Exception {
        JsonNode versions = ok("GET", vol() + "/version?time=0", null).get("versions");
        List<String> ids = values(versions, "sessionId");
        assertEquals(2, ids.size());
        assertTrue(ids.contains(String.valueOf(sessions[0])) && ids.contains(String.valueOf(sessions[1])));
        assertEquals(String.valueOf(sessions[1]), ok("GET", vol() + "/version/latest?time=0", null).get("sessionId").asText());
        String first = "volume." + volPk + "." + sessions[0];
        assertEquals(first, ok("GET", API + sysId + "/version/" + first, null).get("id").asText());
        status(404, "GET", API + sysId + "/version/volume." + volPk + ".999999", null);

        // nothreat: the newer run's copy was scanned and has threats, the older one was scanned clean
        JobsessionDAO dao = host.getContext().getBean(JobsessionDAO.class);
        // Both sessions are marked as scanned and done; only i == 1, the newer session, gets
        // threats.
        for (int i = 0; i < 2; i++) {
            JobsessionDTO s = dao.getJobsession(sessions[i]);
            s.setScanStarted(Boolean.TRUE);
            s.setScanStatus("Done");
            s.setThreatsDetected(i == 1);
            dao.update(s);
        }
        // With nothreat=true the newer version is passed over, and latest falls back to the older,
        // clean one.
        assertEquals(String.valueOf(sessions[0]), ok("GET", vol() + "/version/latest?time=0&nothreat=true", null).get("sessionId").asText());
        // Once the older session has threats too, no version qualifies and latest answers 404.
        JobsessionDTO older = dao.getJobsession(sessions[0]);
        older.setThreatsDetected(Boolean.TRUE);
        dao.update(older);
        status(404, "GET", vol() + "/version/latest?time=0&nothreat=true", null);
    }

    /**
     * The newer version has exactly one copy, whose first mapping points back at the volume and at
     * this system as its node.
     */
    @Test
    public void versionCopies() throws Exception {
        String version = API + sysId + "/version/volume." + volPk + "." + sessions[1];
        JsonNode copies = ok("GET", version + "/copy", null).get("copies");
        assertEquals(1, copies.size());
        String copyId = copies.at("/0/id").asText();
        assertEquals(volPk, copies.at("/0/mappings/0/source/volumePk").asText());
        JsonNode copy = ok("GET", version + "/copy/" + copyId, null);
        assertEquals(copyId, copy.get("id").asText());
        assertEquals(sysId, copy.at("/mappings/0/source/nodeId").asText());
        status(404, "GET", API + sysId + "/version/volume." + volPk + ".999999/copy", null);
    }

    /**
     * One recovery point per run; the first is fetched by id under the system, and its snapshot
     * link must lead to an ibm2volumesnapshot path.
     */
    @Test
    public void recoveryPoints() throws Exception {
        JsonNode points = ok("GET", vol() + "/recoverypoint?time=0", null).get("recoverypoints");
        assertEquals(2, points.size());
        String rp = points.at("/0/id").asText();
        JsonNode one = ok("GET", API + sysId + "/recoverypoint/" + rp, null);
        assertEquals(rp, one.get("id").asText());
        assertTrue(one.at("/links/ibmsvc2volumesnapshots/href").asText().contains("ibm2volumesnapshot"));
        status(404, "GET", API + sysId + "/recoverypoint/x", null);
    }

    /**
     * With a second site stored, getting exactly one site back shows the query picks sites by
     * association rather than listing them all.
     */
    @Test
    public void querySitesHoldingTheCopies() throws Exception {
        SiteDTO other = new SiteDTO();
        other.setSiteName("other site");
        host.getContext().getBean(SiteDAO.class).create(other);
        String siteId = ok("GET", API + sysId, null).get("siteId").asText();
        String href = "http://localhost:" + host.getPort() + vol();
        // Both the volume and its latest version are given as absolute URLs on the host's port,
        // and each must resolve to the system's site with score 100.
        for (String assoc : new String[] { href + "?time=0", href + "/version/latest?time=0" }) {
            JsonNode sites = ok("POST", API + "query", "{\"resourceType\":\"site\",\"associatedWith\":[\"" + assoc + "\"]}").get("sites");
            assertEquals(assoc, 1, sites.size());
            assertEquals(siteId, sites.at("/0/id").asText());
            assertEquals(100, sites.at("/0/score").asInt());
        }
    }

    /**
     * Names match without regard to case by default, so the upper-cased name still finds the
     * volume, but not with caseSensitive=true; host is not a searchable resourceType and gets 400.
     */
    @Test
    public void searchVolumes() throws Exception {
        String upper = "{\"name\":\"" + volName.toUpperCase() + "\"}";
        assertEquals(volPk, ok("POST", API + "search?resourceType=volume", upper).at("/volumes/0/id").asText());
        assertEquals(0, ok("POST", API + "search?resourceType=volume&caseSensitive=true", upper).get("volumes").size());
        status(400, "POST", API + "search?resourceType=host", upper);
    }
}
