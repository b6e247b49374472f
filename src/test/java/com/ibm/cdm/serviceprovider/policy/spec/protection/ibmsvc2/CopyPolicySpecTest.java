/*
 * Checks the protection policy spec rules as the host's policy endpoint enforces them on create
 * and update. Specs are built from JSON string fragments: swf makes a storage workflow holding
 * sub-policies, snap a SNAPSHOT sub-policy, and spec joins source, workflows and option, leaving
 * out a null part. create posts a policy with an optional version, and refused asserts a 400 whose
 * "message" field equals the expected text.
 */
package com.ibm.cdm.serviceprovider.policy.spec.protection.ibmsvc2;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.http.HttpResponse;

import org.junit.Test;

import standin.host.HostTestSupport;

/**
 * The protection policy spec check as the host's policy endpoint applies it on create and
 * update: invalid specs are refused (400) with the spec exception's message.
 */
public class CopyPolicySpecTest extends HostTestSupport {

    /**
     * A one-volume source section whose href is used only as text in the spec.
     */
    private static final String SRC = "[{\"href\":\"http://localhost:8082/api/ibmsvc2/1/volume/x\",\"resourceType\":\"volume\"}]";
    private static final String OPTION = "{\"skipflashcopytargets\":false}";
    /**
     * Fills in name, type and a trailing JSON fragment, which is empty or a comma-led extra member
     * such as a trigger.
     */
    private static final String SNAP = "{\"name\":\"%s\",\"type\":\"%s\",\"subtype\":\"IBMSVC2\"%s}";

    private static String swf(String id, String subpolicies) {
        return "{\"id\":\"" + id + "\",\"name\":\"sla" + id + "\",\"type\":\"ibmsvc2\",\"subpolicy\":[" + subpolicies + "]}";
    }

    private static String snap(String name) {
        return String.format(SNAP, name, "SNAPSHOT", "");
    }

    /**
     * A null source or option leaves that section out entirely, which is how the missing-section
     * cases are built.
     */
    private static String spec(String source, String swfs, String option) {
        return "{" + (source == null ? "" : "\"source\":" + source + ",") + "\"storageworkflow\":[" + swfs + "]"
                + (option == null ? "" : ",\"option\":" + option) + "}";
    }

    private static HttpResponse<String> create(String spec, String version) throws Exception {
        // The nanoTime remainder gives each policy its own name; a null version leaves the field
        // out.
        return call("POST", "/api/endeavour/policy", "{\"name\":\"spec" + System.nanoTime() % 100000
                + "\",\"type\":\"com.ibm.cdm.serviceprovider.protection.ibmsvc2\"" + (version == null ? "" : ",\"version\":\"" + version + "\"")
                + ",\"spec\":" + spec + "}");
    }

    private static void refused(String message, HttpResponse<String> r) throws Exception {
        assertEquals(r.body(), 400, r.statusCode());
        assertEquals(message, JSON.readTree(r.body()).get("message").asText());
    }

    /** A valid spec is stored; the same spec made invalid is refused on update. */
    @Test
    public void validSpecCreatedInvalidUpdateRefused() throws Exception {
        HttpResponse<String> r = create(spec(SRC, swf("1", snap("Gold")), OPTION), null);
        assertEquals(r.body(), 201, r.statusCode());
        JsonNode policy = JSON.readTree(r.body());
        // The update swaps in an option without skipflashcopytargets, and the same check as on
        // create refuses it.
        refused("Missing option - skipflashcopytargets", call("PUT", "/api/endeavour/policy/" + policy.get("id").asText(),
                "{\"spec\":" + spec(SRC, swf("1", snap("Gold")), "{\"maxtasks\":2}") + "}"));
        // only version 3.0 is checked
        assertEquals(201, create(spec(SRC, swf("1", snap("Gold")), null), "2.0").statusCode());
    }

    @Test
    public void optionAndSourceRules() throws Exception {
        refused("Missing option section", create(spec(SRC, swf("1", snap("Gold")), null), null));
        refused("Missing source section", create(spec(null, swf("1", snap("Gold")), OPTION), null));
        refused("Missing source section : href", create(spec("[{\"name\":\"v\"}]", swf("1", snap("Gold")), OPTION), null));
        refused("Empty source section : href", create(spec("[{\"href\":\"\"}]", swf("1", snap("Gold")), OPTION), null));
    }

    @Test
    public void storageWorkflowAndSubPolicyRules() throws Exception {
        // Two workflows with the same id 7 are refused, and the duplicate id is named in the
        // message.
        refused("Duplicate storageworkflow id, (7)", create(spec(SRC, swf("7", snap("A")) + "," + swf("7", snap("B")), OPTION), null));
        refused("Missing storageworkflow section : id/type", create(spec(SRC, "{\"id\":\"1\",\"name\":\"x\"}", OPTION), null));
        refused("Empty storageworkflow section : id/type", create(spec(SRC, "{\"id\":\"\",\"type\":\"ibmsvc2\"}", OPTION), null));
        // Two SNAPSHOT sub-policies without triggers in one workflow count as sharing a trigger
        // and are refused.
        refused("More than one snapshot policy associated with trigger :3",
                create(spec(SRC, swf("3", snap("A") + "," + snap("B")), OPTION), null));
        // sub-policies started by different triggers form separate groups
        assertEquals(201, create(spec(SRC, swf("3", String.format(SNAP, "A", "SNAPSHOT", ",\"trigger\":{\"frequency\":1}") + ","
                + String.format(SNAP, "B", "SNAPSHOT", ",\"trigger\":{\"frequency\":2}")), OPTION), null).statusCode());
        // The type check is case-sensitive: "snapshot" in lower case is unsupported.
        refused("unsupported policy type : name(A)(typesnapshot)",
                create(spec(SRC, swf("1", String.format(SNAP, "A", "snapshot", "")), OPTION), null));
        // The sub-policy lacks its subtype, so the name/type/subtype rule fails.
        refused("Missing subpolicy(storageworkflow) section : name/type/subtype",
                create(spec(SRC, swf("1", "{\"name\":\"A\",\"type\":\"SNAPSHOT\"}"), OPTION), null));
    }
}
