// Stand-in for the host server's framework (not part of this project's code): a page of resources
// with the total count, the page number and the collection links. Callers rename "elements" with
// Jackson mix-ins.
package com.syncsort.dp.xsb.api.commons.base;

import java.util.ArrayList;
import java.util.List;

public class CollectionResource<T> extends BaseResourceSupport {

    private List<T> elements = new ArrayList<T>();
    private int total;
    private int page = 1;

    public CollectionResource() {
    }

    public CollectionResource(List<T> elements) {
        setElements(elements);
    }

    public List<T> getElements() {
        return elements;
    }

    public void setElements(List<T> elements) {
        this.elements = elements == null ? new ArrayList<T>() : elements;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
