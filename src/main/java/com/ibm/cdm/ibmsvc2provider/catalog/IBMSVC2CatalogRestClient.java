/*
 * Queries a catalog REST service for objects described by a catalog attribute. It either builds
 * GET URLs from the attribute's path templates or POSTs a filter body to its query path. Both list
 * routes add a page size of 100, follow each nextPage link, and splice every page's entries into
 * the first response before Jackson maps it to the caller's type. Single-object lookups go
 * straight to getRemote, and link lookups read a named href from the object's links map. Two
 * methods add a pk IN clause to fixed protection filters: one for an aggregate POST returning
 * session ids, one for a paged query.
 */
package com.ibm.cdm.ibmsvc2provider.catalog;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ibm.cdm.ibmsvc2provider.catalog.type.IBMSVC2CatalogAttribute;
import com.ibm.cdm.ibmsvc2provider.catalog.type.IBMSVC2CatalogLinksWrapper;
import com.syncsort.dp.xsb.commons.utility.StringUtils;
import com.syncsort.dp.xsb.restclient.RestClient;
import com.syncsort.dp.xsb.restclient.filter.FilterWithOp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.hateoas.Link;

public class IBMSVC2CatalogRestClient extends RestClient {

    /**
     * Shared Jackson mapper, used both to parse the aggregate body and to convert merged JsonNode
     * trees into typed results; it keeps no per-call state.
     */
    private static ObjectMapper mapper = new ObjectMapper();

    /**
     * With at least one filter, the serialized filters are URL-encoded and substituted into the
     * attribute's filter path template by String.format. An empty array falls back to the plain
     * list path. Either way getObjects adds paging and merges all pages.
     */
    public <T> T getObjectsWithFilter(String clientSessionId, IBMSVC2CatalogAttribute attribute, FilterWithOp[] filterWithOps, Class<T> clazz) {
        if (filterWithOps.length > 0) {
            String filterJson = StringUtils.encodeURL(FilterWithOp.toString(filterWithOps));
            String urlPath = String.format(attribute.getUrlFiltersPath(), filterJson);
            return getObjects(clientSessionId, urlPath, clazz);
        } else {
            return getObjects(clientSessionId, attribute.getUrlPath(), clazz);
        }
    }

    /**
     * A null filter string selects the plain list path, while any non-null value is encoded into
     * the filter template.
     */
    public <T> T getObjectsWithFilter(String clientSessionId, IBMSVC2CatalogAttribute attribute, String filters, Class<T> clazz) {
        if (filters != null) {
            String filtersEncoded = StringUtils.encodeURL(filters);
            String urlPath = String.format(attribute.getUrlFiltersPath(), filtersEncoded);
            return getObjects(clientSessionId, urlPath, clazz);
        } else {
            return getObjects(clientSessionId, attribute.getUrlPath(), clazz);
        }
    }

    /**
     * Sends the filter as a POST body to the attribute's query path rather than in the URL. A null
     * filter falls back to a plain paged GET.
     */
    public <T> T getObjectsWithPostFilter(String clientSessionId, IBMSVC2CatalogAttribute attribute, String filters, Class<T> clazz) {
        if (filters != null) {
            IBMSVC2CatalogAttribute.PostFilterRequestBody body = new IBMSVC2CatalogAttribute.PostFilterRequestBody(filters);
            return getObjectsWithPost(clientSessionId, body, attribute.getUrlQueryPath(), clazz);
        } else {
            return getObjects(clientSessionId, attribute.getUrlPath(), clazz);
        }
    }

    /**
     * The pk is URL-encoded before filling the attribute's pk path template, and the single object
     * is fetched without paging.
     */
    public <T> T getObject(String clientSessionId, IBMSVC2CatalogAttribute attribute, String pk, Class<T> clazz) {
        String urlPath = String.format(attribute.getUrlPkPath(), StringUtils.encodeURL(pk));
        return getRemote(urlPath, clazz, clientSessionId);
    }

    /**
     * Same as getObject but fills the attribute's pk version path template.
     */
    public <T> T getObjectVersion(String clientSessionId, IBMSVC2CatalogAttribute attribute, String pk, Class<T> clazz) {
        String urlPath = String.format(attribute.getUrlPkVersionPath(), StringUtils.encodeURL(pk));
        return getRemote(urlPath, clazz, clientSessionId);
    }

    /**
     * Fetches the given href as it stands, with no template or encoding applied.
     */
    public <T> T getObjectByHref(String clientSessionId, String urlPath, Class<T> clazz) {
        return getRemoteWithHref(urlPath, clazz, clientSessionId);
    }

    /**
     * Loads the object as a links wrapper and returns the href of the named link. Returns null
     * when the object, its links map or that entry is absent.
     */
    public String getObjectLink(String clientSessionId, IBMSVC2CatalogAttribute attribute, String pk, String linkName) {
        String objectLink = null;
        IBMSVC2CatalogLinksWrapper linksWrapper = getObject(clientSessionId, attribute, pk, IBMSVC2CatalogLinksWrapper.class);
        if (linksWrapper != null && linksWrapper.getLinks() != null && linksWrapper.getLinks().get(linkName) != null) {
            objectLink = linksWrapper.getLinks().get(linkName).getHref();
        }
        return objectLink;
    }

    /**
     * Same lookup as getObjectLink, starting from an href instead of a pk.
     */
    public String getObjectLinkByHref(String clientSessionId, String urlPath, String linkName) {
        String objectLink = null;
        IBMSVC2CatalogLinksWrapper linksWrapper = getObjectByHref(clientSessionId, urlPath, IBMSVC2CatalogLinksWrapper.class);
        if (linksWrapper != null && linksWrapper.getLinks() != null && linksWrapper.getLinks().get(linkName) != null) {
            objectLink = linksWrapper.getLinks().get(linkName).getHref();
        }
        return objectLink;
    }

    /**
     * Asks the service to group matching objects by pk, name and sessionId and take the maximum
     * protectionTime of each group. Matching objects have a recovery point and a sessionId above
     * 0. Returns the sessionId of each result group in response order.
     */
    public String[] getLatestVersionIds(String clientSessionId, IBMSVC2CatalogAttribute attribute, String[] ids) {
        List<FilterWithOp> filterWithOps = new ArrayList<FilterWithOp>();
        filterWithOps.add((new FilterWithOp("protectionInfo", "EXISTS", null)));
        filterWithOps.add((new FilterWithOp("protectionInfo.recoveryPoint", "EXISTS", null)));
        filterWithOps.add((new FilterWithOp("sessionId", ">", "0")));

        String filter = FilterWithOp.toString(filterWithOps.toArray(new FilterWithOp[0]));

        // Builds the pk IN clause. For ids a and b it becomes
        // ,{"property":"pk","op":"IN","value":["a","b"]}, with each id wrapped in double quotes.
        StringBuilder pksFilterSb = new StringBuilder(",{\"property\":\"pk\",\"op\":\"IN\",\"value\":[");
        for (String id : ids) {
            pksFilterSb.append('\"');
            pksFilterSb.append(id);
            pksFilterSb.append('\"');
            pksFilterSb.append(",");
        }
        // Drops the comma left after the last id before the closing bracket is appended.
        pksFilterSb.deleteCharAt(pksFilterSb.length() - 1);
        pksFilterSb.append("]}");

        StringBuilder filterSb = new StringBuilder(filter);
        // Splices the clause in just before the last ']' of the serialized filter string, which is
        // why the clause starts with a comma.
        filterSb.insert(filterSb.lastIndexOf("]"), pksFilterSb.toString());
        filter = filterSb.toString();
        filter = StringUtils.encodeURL(filter);
        String embed = "&embed=(children(properties))";
        String body = "{\"op\":[{\"operation\":\"max\",\"fieldname\":\"protectionInfo.protectionTime\",\"outputname\":\"LastProtectionTime\"}],\"group\":[\"pk\",\"name\", \"sessionId\"]}";
        // The filter and embed options travel in the query string of an aggregate action on the
        // base path; the aggregation spec goes in the body.
        String path = attribute.getBasePath() + "?action=aggregate&filter=" + filter + embed;

        JsonNode jBody = null;
        try {
            jBody = mapper.readTree(body);
        } catch (JsonProcessingException e) {
        } catch (IOException e) {
        }
        // createRemote sends the parsed aggregation body to the aggregate path and returns the
        // response tree.
        JsonNode res = createRemote(jBody, path, clientSessionId);

        String sessionIds[] = new String[0];
        // path never returns null, so a missing results field gives a missing node that fails
        // isArray and leaves the empty array.
        JsonNode results = res.path("results");
        if (results != null && results.isArray()) {
            List<String> idList = new ArrayList<String>();
            for (JsonNode node : results) {
                // Group keys come back under _id, and only the sessionId key is kept.
                String sessionId = node.path("_id").path("sessionId").asText();
                idList.add(sessionId);
            }
            sessionIds = idList.toArray(sessionIds);
        }
        return sessionIds;
    }

    /**
     * Builds the same protection filters and pk IN clause as getLatestVersionIds. It sends them
     * unencoded as a POST query body and returns every matching object, paged and merged, instead
     * of an aggregate.
     */
    public <T> T getObjectsByIds(String clientSessionId, IBMSVC2CatalogAttribute attribute, String[] ids, Class<T> clazz) {
        List<FilterWithOp> filterWithOps = new ArrayList<FilterWithOp>();
        filterWithOps.add((new FilterWithOp("protectionInfo", "EXISTS", null)));
        filterWithOps.add((new FilterWithOp("protectionInfo.recoveryPoint", "EXISTS", null)));
        filterWithOps.add((new FilterWithOp("sessionId", ">", "0")));

        String filter = FilterWithOp.toString(filterWithOps.toArray(new FilterWithOp[0]));

        StringBuilder pksFilterSb = new StringBuilder(",{\"property\":\"pk\",\"op\":\"IN\",\"value\":[");
        for (String id : ids) {
            pksFilterSb.append('\"');
            pksFilterSb.append(id);
            pksFilterSb.append('\"');
            pksFilterSb.append(",");
        }
        pksFilterSb.deleteCharAt(pksFilterSb.length() - 1);
        pksFilterSb.append("]}");

        StringBuilder filterSb = new StringBuilder(filter);
        filterSb.insert(filterSb.lastIndexOf("]"), pksFilterSb.toString());
        filter = filterSb.toString();
        IBMSVC2CatalogAttribute.PostFilterRequestBody body = new IBMSVC2CatalogAttribute.PostFilterRequestBody(filter);

        return getObjectsWithPost(clientSessionId, body, attribute.getUrlQueryPath(), clazz);
    }

    /**
     * Page size appended to every list request built in getObjects and getObjectsWithPost.
     */
    private static final int IBMSVC2_PAGE_SIZE = 100;

    private <T> T getObjects(String clientSessionId, String urlPath, Class<T> clazz) {
        String urlPathRevised = null;
        // Chooses '&' or '?' so the page size joins an existing query string instead of starting a
        // second one; for example, x?filter=f becomes x?filter=f&pageSize=100.
        if (urlPath.contains("?")) {
            urlPathRevised = urlPath + "&pageSize=" + IBMSVC2_PAGE_SIZE;
        } else {
            urlPathRevised = urlPath + "?pageSize=" + IBMSVC2_PAGE_SIZE;
        }
        JsonNode result = getAllObjects(clientSessionId, getRemote(urlPathRevised, JsonNode.class, clientSessionId));

        try {
            // A mapping failure returns null instead of throwing, so callers must handle null.
            return mapper.readValue(result.traverse(), clazz);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * POST counterpart of getObjects: the first page is posted to the paged query path, and later
     * pages reuse the same body.
     */
    private <T> T getObjectsWithPost(String clientSessionId, IBMSVC2CatalogAttribute.PostFilterRequestBody requestBody, String urlPath, Class<T> clazz) {
        String urlPathRevised = null;
        if (urlPath.contains("?")) {
            urlPathRevised = urlPath + "&pageSize=" + IBMSVC2_PAGE_SIZE;
        } else {
            urlPathRevised = urlPath + "?pageSize=" + IBMSVC2_PAGE_SIZE;
        }
        JsonNode result = getAllObjectsWithPostFilter(clientSessionId, requestBody, postRemote(requestBody, urlPathRevised, clientSessionId, JsonNode.class));

        try {
            return mapper.readValue(result.traverse(), clazz);
        } catch (IOException e) {
            return null;
        }
    }

    // Follows the nextPage links and merges the entries of all pages into the first result.
    private JsonNode getAllObjects(String clientSessionId, JsonNode result) {
        // A null first page stays null, and a page without a nextPage link is returned unchanged.
        if (result == null)
            return null;
        if (result.path("links").get("nextPage") == null) {
            return result;
        }
        // Entries sit under children, contents or links, checked in that order, and the first
        // field present is the one merged. If none exists, the first page is returned unmerged.
        String childrenType = null;
        if (!result.path("children").isMissingNode()) {
            childrenType = "children";
        } else if (!result.path("contents").isMissingNode()) {
            childrenType = "contents";
        } else if (!result.path("links").isMissingNode()) {
            childrenType = "links";
        } else {
            return result;
        }
        List<JsonNode> children = new ArrayList<JsonNode>();
        for (JsonNode node : result.path(childrenType)) {
            children.add(node);
        }
        // The loop ends through the break once a fetched page has no nextPage link.
        String nextPagePath = result.path("links").path("nextPage").path("href").asText();
        while (nextPagePath != null) {
            // Each next-page href is fetched exactly as the service returned it.
            JsonNode res = getRemoteWithHref(nextPagePath, JsonNode.class, clientSessionId);
            for (JsonNode node : res.path(childrenType)) {
                children.add(node);
            }
            if (res.path("links").get("nextPage") == null)
                break;
            nextPagePath = res.path("links").path("nextPage").path("href").asText();
        }
        // The first page is changed in place: its entry field is replaced by one array of all
        // collected entries, and its other fields keep their first-page values.
        ObjectNode object = (ObjectNode) result;
        object.remove(childrenType);
        object.putArray(childrenType).addAll(children);
        return result;
    }

    // Same as getAllObjects, but pages are fetched by posting the filter to the query path.
    private JsonNode getAllObjectsWithPostFilter(String clientSessionId, IBMSVC2CatalogAttribute.PostFilterRequestBody requestBody, JsonNode result) {
        // Same guards and entry-field choice as getAllObjects.
        if (result == null)
            return null;
        if (result.path("links").get("nextPage") == null) {
            return result;
        }
        String childrenType = null;
        if (!result.path("children").isMissingNode()) {
            childrenType = "children";
        } else if (!result.path("contents").isMissingNode()) {
            childrenType = "contents";
        } else if (!result.path("links").isMissingNode()) {
            childrenType = "links";
        } else {
            return result;
        }
        List<JsonNode> children = new ArrayList<JsonNode>();
        for (JsonNode node : result.path(childrenType)) {
            children.add(node);
        }
        String nextPagePath = result.path("links").path("nextPage").path("href").asText();
        while (nextPagePath != null) {
            // Rebuild the next page link as a query path without the filter parameter
            String[] splitStrs = nextPagePath.split("\\?|\\&");
            // For the href base?pageSize=100&filter=f&page=2 this produces
            // base/query?pageSize=100&page=2, and the filter travels in the posted body instead.
            String nextPagePathRevised = splitStrs[0] + "/query?";
            for (int i = 1; i < splitStrs.length; i++) {
                if (!splitStrs[i].startsWith("filter=")) {
                    nextPagePathRevised += splitStrs[i] + "&";
                }
            }
            // Removes the trailing '&', or the '?' itself when the filter was the only parameter.
            nextPagePathRevised = nextPagePathRevised.substring(0, nextPagePathRevised.length() - 1);

            // Every later page posts the same request body to the rebuilt path.
            JsonNode res = postRemoteWithHref(requestBody, nextPagePathRevised, clientSessionId, JsonNode.class);
            for (JsonNode node : res.path(childrenType)) {
                children.add(node);
            }
            if (res.path("links").get("nextPage") == null)
                break;
            nextPagePath = res.path("links").path("nextPage").path("href").asText();
        }
        // Merged in place, as in getAllObjects.
        ObjectNode object = (ObjectNode) result;
        object.remove(childrenType);
        object.putArray(childrenType).addAll(children);

        return result;
    }
}
