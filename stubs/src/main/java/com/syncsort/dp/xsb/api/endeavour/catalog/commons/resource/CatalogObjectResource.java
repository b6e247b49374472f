// Stand-in for the host server's framework (not part of this project's code): one catalog object in
// the catalog REST API: {"id", "properties":{…}, "links":{"self":{"href"}, …}}.
package com.syncsort.dp.xsb.api.endeavour.catalog.commons.resource;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.hateoas.Link;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CatalogObjectResource {

    private String id;
    private Map<String, Object> properties = new LinkedHashMap<String, Object>();
    private Map<String, Link> links = new LinkedHashMap<String, Link>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, Object> properties) {
        this.properties = properties;
    }

    public Map<String, Link> getLinks() {
        return links;
    }

    public void setLinks(Map<String, Link> links) {
        this.links = links;
    }

    public void addLink(Link link) {
        links.put(link.getRel(), link);
    }
}
