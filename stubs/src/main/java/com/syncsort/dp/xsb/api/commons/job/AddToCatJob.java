// Stand-in for the host server's framework (not part of this project's code): adds a newly
// registered storage system as a source of the host's inventory (catalog) job and can start that
// job. Simplified: the inventory job definition is kept in memory here, and starting it is handed
// to a starter that the host's job runner installs (setJobStarter); until one is installed, start
// requests are only queued (getPendingStarts).
package com.syncsort.dp.xsb.api.commons.job;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.syncsort.dp.xsb.commons.XSBException;
import com.syncsort.dp.xsb.persistence.dao.SiteDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

public final class AddToCatJob {

    private static final Logger logger = LoggerFactory.getLogger(AddToCatJob.class);

    /** Base URL of the host's REST API, used in the source hrefs of the inventory job. */
    public static final String HOST_URL = "http://localhost:8082";
    public static final String INVENTORY_JOB_NAME = "IBM HLO Catalog";
    public static final String INVENTORY_POLICY_TYPE = "CATALOG.IBM";

    /** Starts an inventory job, given its definition and the session id to run under. */
    public interface JobStarter {
        void start(JsonNode job, String sessionId);
    }

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
    private static ObjectNode inventoryJob;
    private static JobStarter jobStarter;
    private static final List<JsonNode> pendingStarts = new ArrayList<JsonNode>();

    private AddToCatJob() {
    }

    public static synchronized void setJobStarter(JobStarter starter) {
        jobStarter = starter;
        if (starter != null) {
            for (JsonNode job : pendingStarts) {
                starter.start(job, null);
            }
            pendingStarts.clear();
        }
    }

    public static synchronized List<JsonNode> getPendingStarts() {
        return new ArrayList<JsonNode>(pendingStarts);
    }

    /** The inventory job definition as it stands, or null before the first node is added. */
    public static synchronized JsonNode getInventoryJob() {
        return inventoryJob == null ? null : inventoryJob.deepCopy();
    }

    /**
     * Adds the registered system (any bean with id and name, e.g. the registration result) as a
     * source {href, name} of the inventory job, creating the job on first use. Returns a copy of
     * the job definition.
     */
    public static synchronized JsonNode addNode(Object node, RestTemplate restTemplate, String sessionId,
            SiteDAO siteDAO) {
        if (node == null) {
            throw new XSBException("No storage system given");
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> props = MAPPER.convertValue(node, Map.class);
        Object id = props.get("id");
        if (id == null) {
            throw new XSBException("The storage system has no id");
        }
        String href = HOST_URL + "/api/ibmsvc2/" + id;
        if (inventoryJob == null) {
            inventoryJob = MAPPER.createObjectNode();
            inventoryJob.put("name", INVENTORY_JOB_NAME);
            inventoryJob.put("type", INVENTORY_POLICY_TYPE);
            ObjectNode spec = inventoryJob.putObject("spec");
            spec.putArray("source");
            spec.putObject("option").put("retention", "3");
        }
        ArrayNode sources = (ArrayNode) inventoryJob.get("spec").get("source");
        for (JsonNode source : sources) {
            if (href.equals(source.path("href").asText())) {
                return inventoryJob.deepCopy();
            }
        }
        ObjectNode source = sources.addObject();
        source.put("href", href);
        source.put("name", props.get("name") == null ? null : props.get("name").toString());
        logger.info("Added " + href + " to the inventory job " + INVENTORY_JOB_NAME);
        return inventoryJob.deepCopy();
    }

    /** Starts the inventory job through the installed starter, or queues the request. */
    public static synchronized void startCatalog(RestTemplate restTemplate, JsonNode job, String sessionId) {
        if (job == null) {
            throw new XSBException("No inventory job given");
        }
        if (jobStarter != null) {
            jobStarter.start(job, sessionId);
        } else {
            logger.info("No job runner installed yet; start of " + job.path("name").asText() + " queued");
            pendingStarts.add(job);
        }
    }
}
