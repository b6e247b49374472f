// Stand-in for the host server's framework (not part of this project's code): the versions of a
// catalog object: {"contents":[…], "total", "links":{"self"}}.
package com.syncsort.dp.xsb.api.endeavour.catalog.commons.resource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.hateoas.Link;

public class VersionsResource {

    private List<CatalogObjectResource> contents = new ArrayList<CatalogObjectResource>();
    private int total;
    private Map<String, Link> links = new LinkedHashMap<String, Link>();

    public List<CatalogObjectResource> getContents() {
        return contents;
    }

    public void setContents(List<CatalogObjectResource> contents) {
        this.contents = contents;
        this.total = contents == null ? 0 : contents.size();
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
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
