/*
 * Tests the catalog REST endpoints against a running host. A class-level setup writes four volume
 * records through the catalog provider, all carrying one run-unique host value. Each test then
 * lists, reads, changes or deletes those records over HTTP and narrows lists with the shared host
 * filter. All tests share the same records, and updatesActsAndDeletes removes v2.
 */
package com.ibm.cdm.api.endeavour.catalog.ibmsvc2;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.ibm.cdm.catalog.catalogprovider.ibmsvc2.IBM2CatalogProvider;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.syncsort.dp.xsb.catalog.catalogprovider.CatalogFactory;
import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;

import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.host.HostTestSupport;

/**
 * /api/endeavour/catalog/ibmsvc2 over volumes written into the "ibmsvc2" catalog through the
 * ibmsvc2 catalog provider: pk v1 twice (session 200, then an older session 100), v2 and v3 in
 * session 200.
 */
public class CatalogControllerTest extends HostTestSupport {

    private static final String API = "/api/endeavour/catalog/ibmsvc2/";
    /**
     * Differs from run to run (nanoTime mod 100000 gives 0 to 99999). Primary keys and the host
     * filter therefore match only this run's records and not records left from earlier runs.
     */
    private static final String TAG = "cat" + System.nanoTime() % 100000;
    /**
     * URL-encoded filter that selects records whose host equals TAG. It is built once in the setup
     * and appended to the list and action queries.
     */
    private static String byHost;

    @BeforeClass
    public static void volumes() throws Exception {
        // The provider comes from the host's application context, so the records land in the same
        // catalog that the endpoints read.
        IBM2CatalogProvider provider = (IBM2CatalogProvider) host.getContext().getBean(CatalogFactory.class)
                .getCatalog("ibmsvc2", null).connect(null);
        // One create call writes all four records. pk v1 is written twice so that the versions
        // endpoint has two entries to return.
        provider.create(new DTOProviderBase[] { volume("v1", "a", 200), volume("v1", "a2", 100), volume("v2", "b", 200),
                volume("v3", "c", 200) });
        // The filter is JSON array text, encoded as UTF-8 so that its brackets, quotes and equals
        // sign survive in the query string.
        byHost = "filter=" + URLEncoder.encode("[{\"property\":\"host\",\"op\":\"=\",\"value\":\"" + TAG + "\"}]", "UTF-8");
    }

    private static IBMSVC2Volume volume(String pk, String name, long session) {
        IBMSVC2Volume v = new IBMSVC2Volume();
        // For example, TAG cat4211 with pk v1 gives the key cat4211.v1, which the tests address as
        // pk.cat4211.v1.
        v.setPrimaryKey(TAG + "." + pk);
        v.setName(name);
        v.setHost(TAG);
        v.setSessionId(session);
        return v;
    }

    private static JsonNode call(int status, String method, String path, String body) throws Exception {
        HttpResponse<String> r = call(method, path, body);
        assertEquals(method + " " + path + ": " + r.body(), status, r.statusCode());
        // Checks the status first and puts the method, path and body in the failure message.
        // Returns null for an empty body, such as a 204 reply, and the parsed JSON otherwise.
        return r.body().isEmpty() ? null : JSON.readTree(r.body());
    }

    private static List<String> names(JsonNode objects) {
        List<String> names = new ArrayList<>();
        // Collects each object's properties/name in the order the reply lists them.
        objects.forEach(o -> names.add(o.at("/properties/name").asText()));
        return names;
    }

    /** Supported types, then one type's objects by a filter. */
    @Test
    public void listsSupportedObjectsAndFilteredObjects() throws Exception {
        List<String> types = new ArrayList<>();
        call(200, "GET", API, null).get("children").forEach(t -> types.add(t.get("name").asText()));
        // The names are compared as one joined text in reply order, so adding, removing or
        // reordering a type breaks this assertion.
        assertEquals("[emulatedconsistgroup, host, hostcluster, iogroup, mdisk, mdiskgroup, nodecanister, portip, systeminfo, volume, volumegroup, "
                + "volumegroupsnapshot, volumesnapshot]", types.toString());
        // The total is four because both writes of v1 are counted as separate records.
        assertEquals(4, call(200, "GET", API + "volume?" + byHost, null).get("total").asInt());
    }

    /** By id, by pk (the base: the newest session), the versions newest first, one session's version. */
    @Test
    public void readsByIdPkAndVersions() throws Exception {
        JsonNode byPk = call(200, "GET", API + "volume/pk." + TAG + ".v1", null);
        assertEquals("a", byPk.at("/properties/name").asText());
        // Fetching by the id from the pk reply must give identical properties, which shows that pk
        // and id reach the same record.
        assertEquals(byPk.get("properties"), call(200, "GET", API + "volume/" + byPk.get("id").asText(), null).get("properties"));
        // The versions link is an absolute URL, so the scheme and host part is cut off before the
        // path goes to call.
        assertEquals("[200, 100]", call(200, "GET", byPk.at("/links/versions/href").asText().replace("http://localhost:8082", ""), null)
                .get("contents").findValuesAsText("sessionId").toString());
        // The sessionId query narrows the versions to one session. Only the older write, named a2,
        // remains.
        assertEquals("[a2]", names(call(200, "GET", API + "volume/pk." + TAG + ".v1/versions?sessionId=100", null).get("contents")).toString());
        call(404, "GET", API + "volume/pk." + TAG + ".none/versions", null);
        call(404, "GET", API + "volume/nosuchid", null);
    }

    /** Update, the aggregate and distinct actions, delete, OPTIONS. */
    @Test
    public void updatesActsAndDeletes() throws Exception {
        String id = call(200, "GET", API + "volume/pk." + TAG + ".v2", null).get("id").asText();
        assertEquals("tagged", call(200, "PUT", API + "volume/" + id, "{\"comment\":\"tagged\"}").at("/properties/comment").asText());
        // Grouping the records by pk gives three groups (v1, v2, v3), because the two v1 writes
        // share one pk.
        assertEquals(3, call(200, "POST", API + "volume?action=aggregate&" + byHost,
                "{\"op\":[{\"operation\":\"count\",\"outputname\":\"n\"}],\"group\":[\"pk\"]}").get("results").size());
        // Distinct names are a, a2, b and c. The comment update on v2 leaves its name b unchanged,
        // so the count stays four.
        assertEquals(4, call(200, "POST", API + "volume?action=distinct&" + byHost, "{\"propertyName\":\"name\"}").get("results").size());
        call(204, "DELETE", API + "volume/" + id, null);
        call(404, "GET", API + "volume/" + id, null);
        // Deleting an id that is already gone is reported as not found, not as a success.
        call(404, "DELETE", API + "volume/" + id, null);
        // Uses the raw call overload, which checks no status, because only the Allow header
        // matters here.
        assertEquals("GET, HEAD, POST, PUT, DELETE, OPTIONS", call("OPTIONS", API + "volume", null).headers().firstValue("Allow").get());
    }
}
