// Stand-in for the host server's framework (not part of this project's code): a page of catalog
// objects: {"children":[…], "total", "page", "links":{"self", "nextPage", …}}.
package com.syncsort.dp.xsb.api.endeavour.catalog.commons.resource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.hateoas.Link;

public class CatalogObjectsResource {

    private List<CatalogObjectResource> children = new ArrayList<CatalogObjectResource>();
    private long total;
    private int page = 1;
    private Map<String, Link> links = new LinkedHashMap<String, Link>();

    public List<CatalogObjectResource> getChildren() {
        return children;
    }

    public void setChildren(List<CatalogObjectResource> children) {
        this.children = children;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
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
