package com.ibm.cdm.serviceprovider.catalog.ibmsvc2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.syncsort.dp.xsb.api.commons.job.AddToCatJob;
import com.syncsort.dp.xsb.commons.UserContext;
import com.syncsort.dp.xsb.commons.policy.XSBStatus;
import com.syncsort.dp.xsb.job.JobTaskParameters;
import com.syncsort.dp.xsb.job.JobsessionContext;
import com.syncsort.dp.xsb.job.TaskContext;
import com.syncsort.dp.xsb.job.executor.ChunkExecutor;
import com.syncsort.dp.xsb.job.executor.JobExecutor;
import com.syncsort.dp.xsb.job.executor.TaskExecutor;
import com.syncsort.dp.xsb.persistence.dao.EndeavourPolicyDAO;
import com.syncsort.dp.xsb.persistence.dao.IBMSVC2DAO;
import com.syncsort.dp.xsb.persistence.dao.JobsessionDAO;
import com.syncsort.dp.xsb.persistence.dto.EndeavourPolicyDTO;
import com.syncsort.dp.xsb.persistence.dto.IBMSVC2DTO;
import com.syncsort.dp.xsb.persistence.dto.JobsessionDTO;
import com.syncsort.dp.xsb.restclient.CustomRestTemplate;
import com.syncsort.dp.xsb.service.notification.NotificationServiceFactory;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.host.HostTestSupport;
import standin.ibmsvc2.IBMSVC2StandIn;

/** The inventory job, on the stand-in system registered through /api/ibmsvc2. */
public class InventoryJobTest extends HostTestSupport {

    /**
     * Used both as the policy type and as the key for getting the job executor.
     */
    private static final String TYPE = "com.ibm.cdm.serviceprovider.catalog.ibmsvc2";
    private static IBMSVC2StandIn sys;
    private static String sysId;
    /**
     * Built from AddToCatJob.HOST_URL so it has the same form the registration writes into the
     * inventory job's sources, which registrationRunsTheInventoryJob() searches for as a quoted
     * string.
     */
    private static String sysHref;
    private static boolean registeredHere;

    /** The stand-in's registration: the one there is, else one made here with addToCatJob and startCatalog. */
    @BeforeClass
    public static void system() throws Exception {
        sys = host.getStorageSystem();
        // A registration is matched by host address; if several match, the last one in the listing
        // wins.
        for (JsonNode r : ok("GET", "/api/ibmsvc2/", null).get("ibmsvc2s")) {
            if (sys.getAddress().equals(r.path("hostAddress").asText())) {
                sysId = r.get("id").asText();
            }
        }
        if (sysId == null) {
            // The user is created first because the registration refers to it by href.
            JsonNode user = ok("POST", "/api/identity/user", "{\"name\":\"inventory svc\",\"username\":\"" + sys.getUser()
                    + "\",\"password\":\"" + sys.getPassword() + "\"}");
            sysId = ok("POST", "/api/ibmsvc2/", "{\"name\":\"inventory-svc\",\"hostAddress\":\"" + sys.getAddress()
                    + "\",\"user\":{\"href\":\"" + user.at("/links/self/href").asText()
                    + "\"},\"addToCatJob\":true,\"startCatalog\":true}").get("id").asText();
            registeredHere = true;
        }
        sysHref = AddToCatJob.HOST_URL + "/api/ibmsvc2/" + sysId;
    }

    private static String policy(String tag, String options) throws Exception {
        // options is spliced in after the option object inside spec, so it must be empty or start
        // with a comma; retention "1" is what makes a run keep a single session.
        return ok("POST", "/api/endeavour/policy", "{\"name\":\"" + tag + "\",\"type\":\"" + TYPE + "\",\"spec\":{\"source\":[{\"href\":\""
                + sysHref + "\",\"name\":\"" + tag + "\"}],\"option\":{\"retention\":\"1\"}" + options + "}}").get("id").asText();
    }

    private static String filter(String... propertyValues) throws Exception {
        StringBuilder sb = new StringBuilder("[");
        // Arguments are read in property/value pairs: filter("jobId", "5") yields
        // [{"property":"jobId","op":"=","value":"5"}] before URL encoding; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < propertyValues.length; i += 2) {
            sb.append(i == 0 ? "" : ",").append("{\"property\":\"").append(propertyValues[i]).append("\",\"op\":\"=\",\"value\":\"")
                    .append(propertyValues[i + 1]).append("\"}");
        }
        return URLEncoder.encode(sb.append("]").toString(), "UTF-8");
    }

    /**
     * Registering with addToCatJob/startCatalog adds the system to the "IBM HLO Catalog" job and runs
     * it: a completed session whose log names the objects, and the catalog lists the system's volumes.
     */
    @Test
    public void registrationRunsTheInventoryJob() throws Exception {
        if (!registeredHere) { // another test registered the system: the same two steps the registration takes
            // addNode's result is handed to startCatalog, the same two steps a registration with
            // both flags takes.
            AddToCatJob.startCatalog(new CustomRestTemplate(), AddToCatJob.addNode(Collections.singletonMap("id", sysId),
                    new CustomRestTemplate(), null, null), null);
        }
        JsonNode job = null;
        for (JsonNode p : ok("GET", "/api/endeavour/policy", null).get("policies")) {
            if (AddToCatJob.INVENTORY_JOB_NAME.equals(p.path("name").asText())) {
                job = p;
            }
        }
        assertTrue(job.at("/spec/source").toString(), job.at("/spec/source").toString().contains("\"" + sysHref + "\""));
        JsonNode session = null;
        for (JsonNode s : ok("GET", "/api/endeavour/jobsession", null).get("sessions")) {
            // Each session of the job is fetched in full; the last matching one in the listing is
            // the one checked.
            if (job.get("id").asLong() == s.path("jobId").asLong()) {
                session = ok("GET", "/api/endeavour/jobsession/" + s.get("id").asText(), null);
            }
        }
        assertEquals("COMPLETED", session.get("status").asText());
        // The log must name exactly one systeminfo object and counts for the other object types,
        // in this order.
        assertTrue(session.get("log").toString(), session.get("log").toString().matches(".*Objects cataloged \\(task \\d+\\): systeminfo: 1; portip: \\d+; host: \\d+; .*volume: \\d+;.*"));
        JsonNode volumes = ok("GET", "/api/endeavour/catalog/ibmsvc2/volume?collection=BASEONLY&pageSize=1000&filter="
                + filter("providerNodeId", sysId), null);
        TreeSet<String> cataloged = new TreeSet<>();
        volumes.get("children").forEach(v -> cataloged.add(v.at("/properties/name").asText()));
        // The regex keeps the second comma-separated column of each lsvdisk row, the volume name;
        // comparing sets ignores order and duplicates.
        TreeSet<String> onSystem = new TreeSet<>(Arrays.asList(sys.execute("lsvdisk -delim , -nohdr").stdout.trim()
                .replaceAll("(?m)^[^,]*,([^,]*),.*$", "$1").split("\n")));
        assertEquals(onSystem, cataloged);
    }

    /**
     * A policy's own run: the registration's additional_info is written again, a completed run keeps
     * only the newest retention (1) sessions of the job (host clusters too), and no notification goes
     * out for it when notifications are for failed jobs only.
     */
    @Test
    public void runUpdatesRegistrationAndCondenses() throws Exception {
        String tag = "inv" + System.nanoTime() % 100000;
        String pid = policy(tag, ",\"notification\":[\"ops@example.com\"]");
        // A host cluster made directly on the system gives the runs something to catalog under
        // this tag.
        assertEquals(0, sys.execute("mkhostcluster -name " + tag).exitStatus);
        IBMSVC2DAO dao = host.getContext().getBean(IBMSVC2DAO.class);
        IBMSVC2DTO reg = dao.read(Long.parseLong(sysId));
        // The registration's properties are blanked so the later check proves a run wrote
        // additional_info again.
        reg.setProperties("{}");
        dao.update(reg);
        long last = 0;
        // Two runs with retention 1 should leave only the second run's versions.
        for (int run = 0; run < 2; run++) {
            JsonNode s = ok("POST", "/api/endeavour/policy/" + pid + "?action=start", null);
            assertEquals(s.get("log").toString(), "COMPLETED", s.get("status").asText());
            last = s.get("id").asLong();
        }
        assertTrue(dao.read(Long.parseLong(sysId)).getProperties(), dao.read(Long.parseLong(sysId)).getProperties()
                .matches(".*additional_info.*NodeCount.*"));
        JsonNode infos = ok("GET", "/api/endeavour/catalog/ibmsvc2/systeminfo?collection=VERSIONONLY&filter=" + filter("jobId", pid), null);
        // Only one systeminfo version remains, and it belongs to the last session.
        assertEquals(1, infos.get("total").asInt());
        assertEquals(last, infos.at("/children/0/properties/sessionId").asLong());
        String clusters = "/api/endeavour/catalog/ibmsvc2/hostcluster?collection=VERSIONONLY&filter=" + filter("jobId", pid, "name", tag);
        assertEquals(last, ok("GET", clusters, null).at("/children/0/properties/sessionId").asLong());
        assertEquals(1, ok("GET", clusters, null).get("total").asInt());
        String pk = ok("GET", clusters, null).at("/children/0/properties/pk").asText();
        // A host cluster key has the form ibmsvc2.<word>.<digits>.
        assertTrue(pk, pk.matches("ibmsvc2\\.\\w+\\.\\d+"));
        assertEquals(tag, ok("GET", "/api/endeavour/catalog/ibmsvc2/hostcluster/pk." + pk + "/versions", null)
                .at("/contents/0/properties/name").asText());
        sys.execute("rmhostcluster " + tag);
        final Long session = last;
        // No notification may carry the last session's id; the value is copied to a final variable
        // so the lambda can use it.
        assertFalse(host.getContext().getBean(NotificationServiceFactory.class).getService().getNotifications().stream()
                .anyMatch(n -> session.equals(n.getJobsessionId())));
    }

    /** A collector that fails makes the catalog task PARTIAL while the other collectors still run. */
    @Test
    public void collectorFailureMakesTaskPartial() throws Exception {
        EndeavourPolicyDTO policy = host.getContext().getBean(EndeavourPolicyDAO.class).read(Long.parseLong(policy("invfail", "")));
        // A bare session row is created only to get an id for the job context.
        Long sid = host.getContext().getBean(JobsessionDAO.class).create(new JobsessionDTO());
        JobsessionContext jc = new JobsessionContext(sid, String.valueOf(policy.getId()), policy, new UserContext("admin"));
        JobExecutor je = host.getContext().getBean(IBM2JobExecutorInstanceFactory.class).getJobExecutor(TYPE, null);
        // The calls follow the order the executors need: job parameters and job setup, then the
        // task, then the chunk executor built for the task's step type.
        je.createJobTaskParameters(jc);
        je.beforeExecution(jc);
        JobTaskParameters jp = new JobTaskParameters();
        jp.setTaskExecutorType(IBM2ServiceProviderConstants.TASK_TYPE_CATALOG);
        jp.setTaskType(IBM2ServiceProviderConstants.TASK_NAME_EXECUTE);
        // Job index 0 selects the policy's first and only source.
        jp.setParameter(IBM2ServiceProviderConstants.PRAMETER_JOB_INDEX, 0);
        TaskContext tc = new TaskContext(-1L, jp, jc);
        TaskExecutor te = host.getContext().getBean(IBM2TaskExecutorInstanceFactory.class).getTaskExecutor(jp.getTaskExecutorType());
        te.beforeExecution(tc);
        ChunkExecutor ce = host.getContext().getBean(IBM2ChunkExecutorInstanceFactory.class).getChunkExecutor(tc.getStepExecutorType());
        ce.beforeExecution(tc);
        // A collector whose catalogProviderObject throws is processed before the real ones.
        ce.process(new GetProviderObjects() {
            public List<CatalogingStats> catalogProviderObject() {
                throw new IllegalStateException("lsbroken failed");
            }

            public String getProviderObjectName() {
                return "broken";
            }
        });
        // Then every remaining item from next() is processed until it returns null, so the working
        // collectors still run.
        for (Object item; (item = ce.next()) != null;) {
            ce.process(item);
        }
        ce.afterExecution(XSBStatus.COMPLETED);
        // The task reports PARTIAL although it is told COMPLETED, because one collector failed.
        assertEquals(XSBStatus.PARTIAL, te.afterExecution(XSBStatus.COMPLETED).getStatus());
        // Volumes were still cataloged for this session despite the failure.
        assertTrue(ok("GET", "/api/endeavour/catalog/ibmsvc2/volume?collection=VERSIONONLY&filter=" + filter("jobId",
                String.valueOf(policy.getId()), "sessionId", String.valueOf(sid)), null).get("total").asInt() > 0);
    }

    /** Emulated consistency groups live in this catalog: create, add a volume and a snapshot, rename, delete. */
    @Test
    public void emulatedConsistGroupKeptInCatalog() throws Exception {
        String api = "/api/ibmsvc2/" + sysId + "/emulatedconsistgroup";
        String name = "invcg" + System.nanoTime() % 100000;
        String id = ok("POST", api + "?name=" + name, null).get("id").asText();
        String inCatalog = "/api/endeavour/catalog/ibmsvc2/emulatedconsistgroup?filter=" + filter("pk", id);
        assertEquals(name, ok("GET", inCatalog, null).at("/children/0/properties/name").asText());
        // The first column of the first lsvdisk row is a volume's IBM id.
        String vol = sys.execute("lsvdisk -delim , -nohdr").stdout.split(",", 2)[0];
        ok("POST", api + "/" + id + "?action=addvolume&volumeId=" + vol, null);
        ok("POST", api + "/" + id + "?action=addsnapshot", null);
        // A PUT with the name plus "r" renames the group, and the catalog entry follows.
        ok("PUT", api + "/" + id + "?name=" + name + "r", null);
        JsonNode group = ok("GET", inCatalog, null).at("/children/0/properties");
        assertEquals(name + "r", group.get("name").asText());
        assertEquals(vol, group.at("/volumes/0/ibmSvc2VolumeId").asText());
        assertTrue(group.toString(), group.hasNonNull("snapshotId"));
        ok("DELETE", api + "/" + id, null);
        // After deletion the group no longer appears in the catalog.
        assertEquals(0, ok("GET", inCatalog, null).get("total").asInt());
    }
}
