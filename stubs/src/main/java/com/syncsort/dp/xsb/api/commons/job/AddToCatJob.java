// Stand-in for the host server's framework (not part of this project's code): adds a newly
// registered storage system as a source of the host's inventory (catalog) job and can start that
// job. The inventory job is the host policy named INVENTORY_JOB_NAME, kept through the host's
// policy REST endpoint (created on first use); starting it is that endpoint's start action.
package com.syncsort.dp.xsb.api.commons.job;

import com.fasterxml.jackson.databind.JsonNode;
import com.ibm.cdm.serviceprovider.catalog.ibmsvc2.IBM2ServiceProviderConstants;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.syncsort.dp.xsb.commons.XSBException;
import com.syncsort.dp.xsb.persistence.dao.SiteDAO;
import com.syncsort.dp.xsb.restclient.util.HttpUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

public final class AddToCatJob {

    private static final Logger logger = LoggerFactory.getLogger(AddToCatJob.class);

    /** Base URL of the host's REST API, used in the source hrefs of the inventory job. */
    public static final String HOST_URL = "http://localhost:8082";
    public static final String POLICY_URL = HOST_URL + "/api/endeavour/policy";
    public static final String INVENTORY_JOB_NAME = "IBM HLO Catalog";
    public static final String INVENTORY_POLICY_TYPE = IBM2ServiceProviderConstants.POLICY_TYPE;

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

    private AddToCatJob() {
    }

    /**
     * Adds the registered system (any bean with id and name, e.g. the registration result) as a
     * source {href, name} of the inventory job, creating the job on first use. Returns the job
     * (policy) as stored.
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
        ObjectNode job = findInventoryJob(restTemplate, sessionId);
        if (job == null) {
            job = MAPPER.createObjectNode();
            job.put("name", INVENTORY_JOB_NAME);
            job.put("type", INVENTORY_POLICY_TYPE);
            ObjectNode spec = job.putObject("spec");
            spec.putArray("source");
            spec.putObject("option").put("retention", "3");
            job = call(restTemplate, POLICY_URL, HttpMethod.POST, job, sessionId);
        }
        ArrayNode sources = (ArrayNode) job.get("spec").get("source");
        for (JsonNode source : sources) {
            if (href.equals(source.path("href").asText())) {
                return job;
            }
        }
        ObjectNode source = sources.addObject();
        source.put("href", href);
        source.put("name", props.get("name") == null ? null : props.get("name").toString());
        ObjectNode update = MAPPER.createObjectNode();
        update.set("spec", job.get("spec"));
        job = call(restTemplate, POLICY_URL + "/" + job.path("id").asText(), HttpMethod.PUT, update, sessionId);
        logger.info("Added " + href + " to the inventory job " + INVENTORY_JOB_NAME);
        return job;
    }

    /** Starts the inventory job (as returned by addNode) and waits for its job session. */
    public static void startCatalog(RestTemplate restTemplate, JsonNode job, String sessionId) {
        if (job == null || !job.hasNonNull("id")) {
            throw new XSBException("No inventory job given");
        }
        JsonNode session = call(restTemplate, POLICY_URL + "/" + job.get("id").asText() + "?action=start",
                HttpMethod.POST, MAPPER.createObjectNode(), sessionId);
        logger.info("Inventory job " + job.path("name").asText() + " ran as job session "
                + session.path("id").asText() + ": " + session.path("status").asText());
    }

    private static ObjectNode findInventoryJob(RestTemplate restTemplate, String sessionId) {
        for (JsonNode policy : call(restTemplate, POLICY_URL, HttpMethod.GET, null, sessionId).path("policies")) {
            if (INVENTORY_JOB_NAME.equals(policy.path("name").asText())
                    && INVENTORY_POLICY_TYPE.equals(policy.path("type").asText())) {
                return (ObjectNode) policy;
            }
        }
        return null;
    }

    private static ObjectNode call(RestTemplate restTemplate, String url, HttpMethod method, JsonNode body,
            String sessionId) {
        HttpHeaders headers = new HttpHeaders(HttpUtil.getHttpRequestWithHeaders(sessionId).getHeaders());
        String json = restTemplate.exchange(url, method, new HttpEntity<Object>(body == null ? null : body.toString(), headers),
                String.class).getBody();
        try {
            return (ObjectNode) MAPPER.readTree(json);
        } catch (java.io.IOException e) {
            throw new XSBException("Unreadable answer of " + url, e);
        }
    }
}
