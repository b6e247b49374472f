package com.ibm.cdm.serviceprovider.protection.ibmsvc2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2EmulatedConsistGroup;
import com.syncsort.dp.xsb.api.commons.job.AddToCatJob;
import com.syncsort.dp.xsb.catalog.catalogprovider.CatalogFactory;
import com.syncsort.dp.xsb.catalog.catalogprovider.DTOCatalogProvider;
import com.syncsort.dp.xsb.commons.schema.SchemaItem;
import com.syncsort.dp.xsb.commons.schema.SchemaNameValue;
import com.syncsort.dp.xsb.executor.notify.NotificationRequest;
import com.syncsort.dp.xsb.job.JobAction;
import com.syncsort.dp.xsb.job.JobEvent;
import com.syncsort.dp.xsb.persistence.dao.EndeavourPolicyDAO;
import com.syncsort.dp.xsb.persistence.dto.EndeavourJobDTO;
import com.syncsort.dp.xsb.restclient.CustomRestTemplate;
import com.syncsort.dp.xsb.service.notification.NotificationServiceFactory;
import com.syncsort.dp.xsb.service.preference.util.PreferenceUtil;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.host.HostTestSupport;
import standin.ibmsvc2.IBMSVC2StandIn;

/**
 * The protection (snapshot) job over the host's endpoints: the stand-in system registered, an SLA
 * with a SNAPSHOT sub-policy, a policy on volumes of the system, started through the policy's start
 * action; results read on the system (CLI) and in the "recovery" catalog (its REST API).
 */
public class ProtectionJobTest extends HostTestSupport {

    private static final String API = "/api/ibmsvc2/";
    private static final String TYPE = "com.ibm.cdm.serviceprovider.protection.ibmsvc2";

    private static IBMSVC2StandIn sys;
    /**
     * Self href of the system's registration; every volume, pool and system-level call below is
     * built from it.
     */
    private static String sysHref;

    /** The stand-in system's registration (one at a time): the one there is, else a new one. */
    @BeforeClass
    public static void system() throws Exception {
        sys = host.getStorageSystem();
        for (JsonNode r : ok("GET", API, null).get("ibmsvc2s")) {
            // The registration is matched by host address; if several match, the last one listed
            // wins.
            if (sys.getAddress().equals(r.path("hostAddress").asText())) {
                sysHref = r.at("/links/self/href").asText();
            }
        }
        if (sysHref == null) {
            JsonNode user = ok("POST", "/api/identity/user", "{\"name\":\"protection svc\",\"username\":\"" + sys.getUser()
                    + "\",\"password\":\"" + sys.getPassword() + "\"}");
            sysHref = ok("POST", API, "{\"name\":\"protection-svc\",\"hostAddress\":\"" + sys.getAddress() + "\",\"user\":{\"href\":\""
                    + user.at("/links/self/href").asText() + "\"}}").at("/links/self/href").asText();
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Makes volumes tag0..tagN-1 on the system and returns their hrefs, in that order. */
    private static List<String> volumes(String tag, int n) throws Exception {
        List<String> hrefs = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Each volume is 1 GB in Pool0, io group 0, named tag followed by its index.
            cli("mkvdisk -mdiskgrp Pool0 -iogrp 0 -size 1 -unit gb -name " + tag + i);
            // A null placeholder per volume lets the hrefs be set by index below, whatever order
            // the listing returns them in; a volume missing from the listing keeps its null.
            hrefs.add(null);
        }
        for (JsonNode v : ok("GET", sysHref + "/volume", null).get("volumes")) {
            String name = v.path("name").asText();
            // The name must be the tag followed only by digits; the digits give the index in the
            // returned list.
            if (name.matches(tag + "\\d+")) {
                hrefs.set(Integer.parseInt(name.substring(tag.length())), v.at("/links/self/href").asText());
            }
        }
        return hrefs;
    }

    /** An SLA with one SNAPSHOT sub-policy "Gold" labelled tag, into Pool0; returns its id. */
    private static String sla(String tag, String retention) throws Exception {
        // Stays null if no pool named Pool0 is listed, and is then written into the SLA as the
        // text null.
        String pool = null;
        for (JsonNode p : ok("GET", sysHref + "/mdiskgroup", null).get("mdiskgroups")) {
            if ("Pool0".equals(p.path("name").asText())) {
                pool = p.at("/links/self/href").asText();
            }
        }
        return ok("POST", "/api/spec/storageprofile", "{\"name\":\"" + tag + "\",\"spec\":{\"subpolicy\":[{\"name\":\"Gold\","
                + "\"type\":\"SNAPSHOT\",\"subtype\":\"IBMSVC2\",\"label\":\"" + tag + "\",\"retention\":" + retention + ","
                + "\"destination\":{\"href\":\"" + pool + "\",\"resourceType\":\"resourcepool\"}}]}}").get("id").asText();
    }

    /** A protection policy on the volumes with the SLA; returns its id. */
    private static String policy(String tag, List<String> volumes, String slaId, boolean cg) throws Exception {
        StringBuilder src = new StringBuilder();
        for (String v : volumes) {
            // A comma goes before every entry but the first.
            src.append(src.length() == 0 ? "" : ",").append("{\"href\":\"").append(v).append("\",\"resourceType\":\"volume\"}");
        }
        return ok("POST", "/api/endeavour/policy", "{\"name\":\"" + tag + "\",\"type\":\"" + TYPE + "\",\"spec\":{\"source\":[" + src
                + "],\"storageworkflow\":[{\"id\":\"" + slaId + "\",\"name\":\"" + tag + "\",\"type\":\"ibmsvc2\"}],"
                + "\"option\":{\"skipflashcopytargets\":false,\"createconsistencygroup\":" + cg + "},"
                + "\"notification\":[\"ops@example.com\"]}}").get("id").asText();
    }

    private static JsonNode start(String policyId, String slaId) throws Exception {
        Thread.sleep(1100); // snapshot names carry the run's time to the second: runs a second apart
        // The start action names the SLA to run by its id, and the response carries the session
        // with its status.
        return ok("POST", "/api/endeavour/policy/" + policyId + "?action=start", "{\"actionname\":\"" + slaId + "\"}");
    }

    /** lsvolumesnapshot rows (column name → value) of the volumes named tag&lt;n&gt;. */
    private static List<Map<String, String>> snapshots(String tag) {
        String[] lines = cli("lsvolumesnapshot -delim ,").split("\n");
        // The limit of -1 keeps trailing empty cells, so every row has one cell per header column.
        String[] head = lines[0].split(",", -1);
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = 1; i < lines.length; i++) {
            String[] cells = lines[i].split(",", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int c = 0; c < head.length; c++) {
                row.put(head[c], cells[c]);
            }
            // Only rows of this tag's volumes are kept, so snapshots from other tests are ignored.
            if (row.get("volume_name").matches(tag + "\\d+")) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The objects of a type in the recovery catalog (its REST API) with property = value. */
    private static JsonNode recovery(String type, String property, Object value) throws Exception {
        // The value goes through the JSON writer, so a Long is sent as a number and a String as a
        // quoted string.
        String filter = "[{\"property\":\"" + property + "\",\"op\":\"=\",\"value\":" + JSON.writeValueAsString(value) + "}]";
        return ok("GET", "/api/endeavour/catalog/recovery/" + type + "?pageSize=100&filter="
                + URLEncoder.encode(filter, StandardCharsets.UTF_8.name()), null).get("children");
    }

    // ------------------------------------------------------------------ jobs

    /**
     * Two runs with retention 1: one snapshot per volume is left on the system (the second run's,
     * in the SLA's pool, named with the sub-policy's prefix) and only the second run's recovery
     * points and snapshots in the catalog; completed runs send no notification.
     */
    @Test
    public void snapshotJobKeepsRetention() throws Exception {
        // The nanoTime remainder keeps volume, SLA and policy names apart from earlier runs; the
        // trailing "v" separates the tag from the volume index.
        String tag = "keep" + System.nanoTime() % 100000 + "v";
        List<String> vols = volumes(tag, 2);
        String slaId = sla(tag, "{\"num\":1}");
        String pid = policy(tag, vols, slaId, false);
        JsonNode first = start(pid, slaId);
        JsonNode second = start(pid, slaId);
        assertEquals(second.toString(), "COMPLETED", second.get("status").asText());
        assertEquals("COMPLETED", first.get("status").asText());

        List<Map<String, String>> snaps = snapshots(tag);
        // Retention {"num":1} with two volumes leaves exactly one snapshot per volume after two
        // runs.
        assertEquals(snaps.toString(), 2, snaps.size());
        List<String> ids = new ArrayList<>();
        for (Map<String, String> s : snaps) {
            // The name is "snap_", the policy id, the SLA's label and a run part, and it ends with
            // the volume's name.
            assertTrue(s.toString(), s.get("snapshot_name").startsWith("snap_" + pid + "_" + tag + "_"));
            assertTrue(s.toString(), s.get("snapshot_name").endsWith("_" + s.get("volume_name")));
            assertEquals(Integer.valueOf(0), sys.getModel().snapshots.get(Integer.valueOf(s.get("snapshot_id"))).poolId);
            ids.add(s.get("snapshot_id"));
        }
        // The recovery point's policyId is compared as a number, unlike the jobId string used for
        // snapshots below.
        JsonNode points = recovery("recoverypoint", "policyId", Long.valueOf(pid));
        assertEquals(2, points.size());
        for (JsonNode rp : points) {
            // Only the second session's recovery points are left after retention removed the first
            // run's.
            assertEquals(second.get("id").asLong(), rp.at("/properties/sessionId").asLong());
        }
        JsonNode copies = recovery("ibm2volumesnapshot", "jobId", pid);
        assertEquals(2, copies.size());
        for (JsonNode c : copies) {
            assertTrue(ids.contains(c.at("/properties/snapshotId").asText()));
        }
        // Neither completed session may have produced a notification, even though the policy lists
        // a notification address.
        for (NotificationRequest n : bean(NotificationServiceFactory.class).getService().getNotifications()) {
            assertFalse(n.getJobsessionId().equals(first.get("id").asLong()) || n.getJobsessionId().equals(second.get("id").asLong()));
        }
    }

    /**
     * Consistency-group mode: one group snapshot of all volumes per run, the older one condensed on
     * the system and in the catalog (its group, volume snapshots, versions and recovery points), so
     * the catalog views list only the copy on the system.
     */
    @Test
    public void consistencyGroupJob() throws Exception {
        String tag = "cgjob" + System.nanoTime() % 100000 + "v";
        List<String> vols = volumes(tag, 2);
        String slaId = sla(tag, "{\"num\":1}");
        String pid = policy(tag, vols, slaId, true);
        start(pid, slaId);
        JsonNode second = start(pid, slaId);
        assertEquals(second.toString(), "COMPLETED", second.get("status").asText());

        List<Map<String, String>> snaps = snapshots(tag);
        assertEquals(snaps.toString(), 2, snaps.size());
        // Both volumes' rows carry the same snapshot id, the one group snapshot of the run.
        assertEquals(snaps.get(0).get("snapshot_id"), snaps.get(1).get("snapshot_id"));
        // In this mode the name ends in twelve digits instead of the volume name.
        assertTrue(snaps.get(0).get("snapshot_name").matches("snap_" + pid + "_" + tag + "_\\d{12}"));
        DTOCatalogProvider catalog = bean(CatalogFactory.class).getCatalog("recovery", null).connect(null);
        // The emulated consistency group type is queried straight from the recovery catalog
        // provider, filtering on jobId.
        List<IBMSVC2EmulatedConsistGroup> groups = catalog.query(new IBMSVC2EmulatedConsistGroup(),
                "[{\"property\":\"jobId\",\"op\":\"=\",\"value\":\"" + pid + "\"}]", null, 0, 0, "BASEONLY");
        assertEquals(1, groups.size());
        assertEquals(snaps.get(0).get("snapshot_name"), groups.get(0).getName());
        assertEquals(second.get("id").asLong(), groups.get(0).getSessionId().longValue());
        List<String> copies = new ArrayList<>();
        // Each catalog type must hold two objects, one per volume, all from the second session;
        // the snapshot records' primary keys are kept to check the volume versions against.
        for (String type : new String[] {"recoverypoint", "ibm2volumesnapshot", "ibm2volume"}) {
            JsonNode left = recovery(type, "jobId", pid);
            assertEquals(type, 2, left.size());
            for (JsonNode o : left) {
                assertEquals(second.get("id").asLong(), o.at("/properties/sessionId").asLong());
                if (type.equals("ibm2volumesnapshot")) {
                    assertEquals(snaps.get(0).get("snapshot_id"), o.at("/properties/snapshotId").asText());
                    copies.add(o.at("/properties/pk").asText());
                }
            }
        }
        for (String vol : vols) {
            JsonNode versions = ok("GET", vol + "/version?time=0", null).get("versions");
            assertEquals(versions.toString(), 1, versions.size());
            JsonNode versionCopies = ok("GET", versions.get(0).at("/links/copies/href").asText(), null).get("copies");
            assertEquals(versionCopies.toString(), 1, versionCopies.size());
            // Each volume has one version whose single copy is one of the snapshot records left in
            // the catalog.
            assertTrue(versionCopies.toString(), copies.contains(versionCopies.get(0).get("id").asText()));
        }
    }

    /**
     * The host's maintenance job, started through the policy endpoint once every policy naming the
     * system is deleted (the registration's inventory job, run; a protection policy run twice,
     * condense left to maintenance): both plug-ins' maintenance tasks run, the expired session is
     * condensed on the system, the policies are purged with their catalog records, and with the SLA
     * deleted the system can be unregistered (then registered again for the other tests).
     */
    @Test
    public void maintenanceJobPurgesDeletedPolicies() throws Exception {
        String tag = "maint" + System.nanoTime() % 100000 + "v";
        // The system id is the last path segment of its href.
        String sysId = sysHref.replaceFirst(".*/", "");
        // Creates the registration's inventory job for the system; running it fills the catalog
        // with the system's volumes, checked just after.
        String inv = AddToCatJob.addNode(Collections.singletonMap("id", sysId), new CustomRestTemplate(), null, null).get("id").asText();
        ok("POST", "/api/endeavour/policy/" + inv + "?action=start", null);
        String invVolumes = "/api/endeavour/catalog/ibmsvc2/volume?collection=BASEANDVERSION&filter="
                + URLEncoder.encode("[{\"property\":\"jobId\",\"op\":\"=\",\"value\":\"" + inv + "\"}]", "UTF-8");
        assertTrue(ok("GET", invVolumes, null).get("total").asInt() > 0);
        String slaId = sla(tag, "{\"num\":1}");
        String pid = policy(tag, volumes(tag, 2), slaId, false);
        JsonNode session = null;
        // Condense is turned off in the protection run and on in maintenance, so both runs'
        // snapshots stay until maintenance: 2 runs times 2 volumes gives the 4 below.
        PreferenceUtil.setValue("pref.job.condense.inBackup.ibmsvc2", Boolean.FALSE);
        PreferenceUtil.setValue("pref.job.condense.inMaintenance.ibmsvc2", Boolean.TRUE);
        try {
            start(pid, slaId);
            start(pid, slaId);
            assertEquals(4, snapshots(tag).size());
            String maintenance = null;
            // Finds the maintenance policy and deletes every policy whose spec mentions this
            // system; the [/"] after the id keeps an id such as 1 from also matching 12.
            for (JsonNode p : ok("GET", "/api/endeavour/policy", null).get("policies")) {
                if ("Maintenance".equals(p.path("type").asText())) {
                    maintenance = p.get("id").asText();
                } else if (p.path("spec").toString().matches(".*/api/ibmsvc2/" + sysId + "[/\"].*")) {
                    ok("DELETE", "/api/endeavour/policy/" + p.get("id").asText(), null);
                }
            }
            session = ok("POST", "/api/endeavour/policy/" + maintenance + "?action=start", null);
        } finally {
            // Setting the preferences back to null in finally keeps the condense settings from
            // reaching other tests, even when a step above fails.
            PreferenceUtil.setValue("pref.job.condense.inBackup.ibmsvc2", null);
            PreferenceUtil.setValue("pref.job.condense.inMaintenance.ibmsvc2", null);
        }
        assertEquals(session.toString(), "COMPLETED", session.get("status").asText());
        // The log must show both maintenance tasks completed, in this order.
        assertTrue(session.get("log").toString(), session.get("log").toString()
                .matches(".*IBM2_HLO_MAINTENANCE_TASK: COMPLETED.*IBM_SVC2_MAINTENANCE_TASK: COMPLETED.*"));
        // Maintenance condensed the expired session, leaving one snapshot per volume.
        assertEquals(2, snapshots(tag).size());
        assertEquals(0, recovery("ibm2volumesnapshot", "jobId", pid).size());
        // Purging the deleted inventory policy also removed its volumes from the catalog.
        assertEquals(0, ok("GET", invVolumes, null).get("total").asInt());
        ok("DELETE", "/api/spec/storageprofile/" + slaId, null); // after maintenance, which reads the retention from it
        // The identity user's href is kept so the system can be registered again with the same
        // user.
        String user = ok("GET", sysHref, null).at("/user/href").asText();
        assertEquals(204, call("DELETE", API + sysId, null).statusCode());
        // Registering again replaces sysHref, which the other tests read.
        sysHref = ok("POST", API, "{\"name\":\"protection-svc\",\"hostAddress\":\"" + sys.getAddress() + "\",\"user\":{\"href\":\""
                + user + "\"}}").at("/links/self/href").asText();
    }

    /**
     * Policy events: CREATE/UPDATE give the job a start action choosing among the policy's SLAs and
     * a cancel action. A start naming an SLA the policy does not use fails the session.
     */
    @Test
    public void jobActionsAndUnknownSla() throws Exception {
        String tag = "events" + System.nanoTime() % 100000 + "v";
        // This SLA's retention is given by age instead of by count.
        String slaId = sla(tag, "{\"age\":7}");
        String pid = policy(tag, volumes(tag, 1), slaId, false);
        EndeavourJobDTO job = new EndeavourJobDTO();
        // Sends an UPDATE event for the stored policy straight to the job executor, which fills in
        // the actions of the job object passed in.
        bean(ProtectionJobExecutorInstanceFactory.class).getJobExecutor(TYPE, null)
                .notify(new JobEvent("UPDATE", bean(EndeavourPolicyDAO.class).read(Long.parseLong(pid)), job, null));
        List<String> names = new ArrayList<>();
        for (JobAction a : job.getActions()) {
            names.add(a.getName());
            if ("start".equals(a.getName())) {
                // The start action's first choice is the policy's SLA, valued by its id and named
                // by its tag.
                SchemaNameValue choice = (SchemaNameValue) ((SchemaItem) a.getParameters().get("actionname")).getValues().get(0);
                assertEquals(slaId, choice.getValue());
                assertEquals(tag, choice.getName());
            }
        }
        // Sorting makes the comparison independent of the order the actions were added in.
        names.sort(null);
        assertEquals("[cancel, start]", names.toString());

        // 999999 is not among the policy's SLAs, so the session fails and, as the next check
        // shows, no snapshot is taken.
        assertEquals("FAILED", start(pid, "999999").get("status").asText());
        assertEquals(0, snapshots(tag).size());
    }
}
