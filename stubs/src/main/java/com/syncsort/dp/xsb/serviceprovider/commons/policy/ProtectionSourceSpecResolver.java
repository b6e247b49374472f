// Stand-in for the host server's framework (not part of this project's code): resolves a policy's source selection (hrefs of systems, volumes, volume groups) into systems and volumes.
package com.syncsort.dp.xsb.serviceprovider.commons.policy;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2ClientParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.syncsort.dp.xsb.commons.UserContext;
import com.syncsort.dp.xsb.resourceprovider.misc.Credential;
import com.syncsort.dp.xsb.resourceprovider.misc.IBM2Misc;
import com.syncsort.dp.xsb.restclient.CustomRestTemplate;
import com.syncsort.dp.xsb.restclient.util.HttpUtil;
import com.syncsort.dp.xsb.serviceprovider.commons.IBM2ProviderNode;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/**
 * A source is {"href": ".../api/ibmsvc2/{id}[/volume/{volumeId} | /volumegroup/{groupId}]",
 * "resourceType", "name", "include"}. A system href selects all its volumes; "include": false
 * excludes the volume or group instead. Systems are read over REST (GET of the system href) with
 * the given login session, their credentials from the registration.
 */
public class ProtectionSourceSpecResolver {

    private static final Logger logger = LoggerFactory.getLogger(ProtectionSourceSpecResolver.class);
    private static final String API_PATH = "/api/ibmsvc2/";

    private final List<Object> sourceSelection;
    private final String sessionId;
    private final UserContext user;
    private final IBMSVC2Provider provider;
    private final IBM2Misc ibm2Misc;
    private final Map<String, String> failedSourceSelections = new LinkedHashMap<String, String>();
    private List<IBM2ProviderNode> nodes;

    public ProtectionSourceSpecResolver(List<Object> sourceSelection, String sessionId, UserContext user,
            IBMSVC2Provider provider, IBM2Misc ibm2Misc) {
        this.sourceSelection = sourceSelection == null ? new ArrayList<Object>() : sourceSelection;
        this.sessionId = sessionId;
        this.user = user;
        this.provider = provider;
        this.ibm2Misc = ibm2Misc;
    }

    public UserContext getUser() {
        return user;
    }

    /** The systems named by the sources, each once, with credentials; read once per resolver. */
    public synchronized List<IBM2ProviderNode> getIBM2Nodes() {
        if (nodes != null) {
            return new ArrayList<IBM2ProviderNode>(nodes);
        }
        Map<String, IBM2ProviderNode> byHref = new LinkedHashMap<String, IBM2ProviderNode>();
        for (Map<String, Object> source : getSources()) {
            String href = asString(source.get("href"));
            String nodeHref = getNodeHref(href);
            if (nodeHref == null) {
                failedSourceSelections.put(sourceKey(source), "Not a storage system source: " + href);
                continue;
            }
            if (byHref.containsKey(nodeHref)) {
                continue;
            }
            try {
                byHref.put(nodeHref, readNode(nodeHref));
            } catch (RuntimeException e) {
                logger.warn("Cannot resolve source " + href + ": " + e.getMessage());
                failedSourceSelections.put(sourceKey(source), e.getMessage() == null ? e.toString() : e.getMessage());
            }
        }
        nodes = new ArrayList<IBM2ProviderNode>(byHref.values());
        return new ArrayList<IBM2ProviderNode>(nodes);
    }

    /** Source (name or href) to the reason it could not be resolved. */
    public synchronized Map<String, String> getFailedSourceSelections() {
        return new LinkedHashMap<String, String>(failedSourceSelections);
    }

    /**
     * The selected volumes of one system: every volume for a system source, else the named
     * volumes and the members of the named volume groups, minus excluded ones. FlashCopy target
     * volumes are left out when skipFCTargets is set (Global Mirror with change volumes sources
     * kept when includeGmSource is set).
     */
    public List<IBMSVC2Volume> getIBM2Volumes(IBM2ProviderNode node, boolean skipFCTargets, boolean includeGmSource) {
        List<IBMSVC2Volume> result = new ArrayList<IBMSVC2Volume>();
        if (node == null) {
            return result;
        }
        int flags = (skipFCTargets ? IBMSVC2Provider.GET_VOLUME_FLAG_EXCLUDE_FLASHCOPY : 0)
                | (includeGmSource ? IBMSVC2Provider.GET_VOLUME_FLAG_INCLUDE_GM_SOURCEVOL : 0);
        IBMSVC2Client client = provider.createConnection(
                new IBMSVC2ClientParam(node.getHostAddress(), node.getUsername(), node.getPassword()));
        try {
            IBMSVC2Volume[] all = provider.getVolumes(client, flags);
            Map<String, IBMSVC2Volume> selected = new LinkedHashMap<String, IBMSVC2Volume>();
            List<Map<String, Object>> excluded = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> source : getSources()) {
                String href = asString(source.get("href"));
                if (!node.getId().equals(getNodeId(href))) {
                    continue;
                }
                if (Boolean.FALSE.equals(source.get("include"))) {
                    excluded.add(source);
                    continue;
                }
                List<IBMSVC2Volume> matched = select(all, href, source);
                if (matched.isEmpty() && getSubPath(href) != null) {
                    synchronized (this) {
                        failedSourceSelections.put(sourceKey(source), "No such volume on " + node.getName());
                    }
                }
                for (IBMSVC2Volume vol : matched) {
                    selected.put(vol.getPrimaryKey(), vol);
                }
            }
            for (Map<String, Object> source : excluded) {
                for (IBMSVC2Volume vol : select(all, asString(source.get("href")), source)) {
                    selected.remove(vol.getPrimaryKey());
                }
            }
            result.addAll(selected.values());
            return result;
        } finally {
            provider.destroyConnection(client);
        }
    }

    /** The volumes a source selects among the system's volumes. */
    private List<IBMSVC2Volume> select(IBMSVC2Volume[] all, String href, Map<String, Object> source) {
        List<IBMSVC2Volume> result = new ArrayList<IBMSVC2Volume>();
        String sub = getSubPath(href);
        if (all == null) {
            return result;
        }
        if (sub == null) {
            for (IBMSVC2Volume vol : all) {
                result.add(vol);
            }
            return result;
        }
        String[] parts = sub.split("/");
        String kind = parts[0];
        String id = parts.length > 1 ? decode(parts[1]) : null;
        String name = asString(source.get("name"));
        for (IBMSVC2Volume vol : all) {
            if ("volume".equals(kind)) {
                if ((id != null && (id.equals(vol.getPrimaryKey()) || id.equals(vol.getIbmSvc2VolumeId())))
                        || (id == null && name != null && name.equals(vol.getName()))) {
                    result.add(vol);
                }
            } else if ("volumegroup".equals(kind)) {
                if (id != null && (id.equals(vol.getVolumeGroupId()) || id.endsWith("." + vol.getVolumeGroupId())
                        || id.equals(vol.getVolumeGroupName()))) {
                    result.add(vol);
                } else if (id == null && name != null && name.equals(vol.getVolumeGroupName())) {
                    result.add(vol);
                }
            }
        }
        return result;
    }

    private IBM2ProviderNode readNode(String nodeHref) {
        ResponseEntity<IBM2ProviderNode> response = new CustomRestTemplate().exchange(
                HttpUtil.replaceHttpsWithHttp(nodeHref), HttpMethod.GET, HttpUtil.getHttpRequestWithHeaders(sessionId),
                IBM2ProviderNode.class);
        IBM2ProviderNode node = response.getBody();
        if (node == null) {
            throw new IllegalStateException("Empty answer for " + nodeHref);
        }
        if (node.getId() == null) {
            node.setId(getNodeId(nodeHref));
        }
        Credential credential = ibm2Misc.getCredential(node.getId());
        node.setUsername(credential.getUsername());
        node.setPassword(credential.getPassword());
        return node;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> getSources() {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (Object source : sourceSelection) {
            if (source instanceof Map) {
                result.add((Map<String, Object>) source);
            }
        }
        return result;
    }

    /** ".../api/ibmsvc2/5/volume/x" gives ".../api/ibmsvc2/5"; null when the href names no system. */
    static String getNodeHref(String href) {
        String id = getNodeId(href);
        if (id == null) {
            return null;
        }
        int start = href.indexOf(API_PATH);
        return href.substring(0, start + API_PATH.length()) + id;
    }

    static String getNodeId(String href) {
        if (href == null) {
            return null;
        }
        int start = href.indexOf(API_PATH);
        if (start < 0) {
            return null;
        }
        String rest = stripQuery(href.substring(start + API_PATH.length()));
        int slash = rest.indexOf('/');
        String id = slash < 0 ? rest : rest.substring(0, slash);
        return id.isEmpty() ? null : id;
    }

    /** "volume/x" for ".../api/ibmsvc2/5/volume/x"; null for the system itself. */
    static String getSubPath(String href) {
        String id = getNodeId(href);
        if (id == null) {
            return null;
        }
        int start = href.indexOf(API_PATH) + API_PATH.length() + id.length();
        String rest = stripQuery(href.substring(start));
        while (rest.startsWith("/")) {
            rest = rest.substring(1);
        }
        while (rest.endsWith("/")) {
            rest = rest.substring(0, rest.length() - 1);
        }
        return rest.isEmpty() ? null : rest;
    }

    private static String stripQuery(String text) {
        int q = text.indexOf('?');
        return q < 0 ? text : text.substring(0, q);
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    private static String sourceKey(Map<String, Object> source) {
        String href = asString(source.get("href"));
        String name = asString(source.get("name"));
        String type = asString(source.get("resourceType"));
        if (href != null && getSubPath(href) != null) {
            return href;
        }
        if (name != null) {
            return type != null && type.contains("volume") ? type + " " + name : name;
        }
        return href;
    }

    private static String asString(Object value) {
        return value == null ? null : value.toString();
    }
}
