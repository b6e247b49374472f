// Stand-in for the host server's framework (not part of this project's code): the object types of a
// catalog: {"id", "children":[{"name", "displayName", "links":{"self"}}], "links":{"self"}}.
package com.syncsort.dp.xsb.api.endeavour.catalog.commons.resource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.hateoas.Link;

public class SupportedObjectsResource {

    /** One object type. */
    public static class SupportedObjectResource {
        private String name;
        private String displayName;
        private Map<String, Link> links = new LinkedHashMap<String, Link>();

        public SupportedObjectResource() {
        }

        public SupportedObjectResource(String name, String displayName, Link self) {
            this.name = name;
            this.displayName = displayName;
            if (self != null) {
                links.put(self.getRel(), self);
            }
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public Map<String, Link> getLinks() {
            return links;
        }

        public void setLinks(Map<String, Link> links) {
            this.links = links;
        }
    }

    private String id;
    private List<SupportedObjectResource> children = new ArrayList<SupportedObjectResource>();
    private Map<String, Link> links = new LinkedHashMap<String, Link>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<SupportedObjectResource> getChildren() {
        return children;
    }

    public void setChildren(List<SupportedObjectResource> children) {
        this.children = children;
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
