// Stand-in for the host server's framework (not part of this project's code): the "links" block of
// a REST resource (self, up, create, edit, delete and the page links); unset links are left out.
package com.syncsort.dp.xsb.api.commons.base;

import com.fasterxml.jackson.annotation.JsonInclude;

import org.springframework.hateoas.Link;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class BaseResourceLinks {

    private Link self;
    private Link up;
    private Link create;
    private Link edit;
    private Link delete;
    private Link firstPage;
    private Link prevPage;
    private Link nextPage;
    private Link lastPage;

    public Link getSelf() {
        return self;
    }

    public void setSelf(Link self) {
        this.self = self;
    }

    public Link getUp() {
        return up;
    }

    public void setUp(Link up) {
        this.up = up;
    }

    public Link getCreate() {
        return create;
    }

    public void setCreate(Link create) {
        this.create = create;
    }

    public Link getEdit() {
        return edit;
    }

    public void setEdit(Link edit) {
        this.edit = edit;
    }

    public Link getDelete() {
        return delete;
    }

    public void setDelete(Link delete) {
        this.delete = delete;
    }

    public Link getFirstPage() {
        return firstPage;
    }

    public void setFirstPage(Link firstPage) {
        this.firstPage = firstPage;
    }

    public Link getPrevPage() {
        return prevPage;
    }

    public void setPrevPage(Link prevPage) {
        this.prevPage = prevPage;
    }

    public Link getNextPage() {
        return nextPage;
    }

    public void setNextPage(Link nextPage) {
        this.nextPage = nextPage;
    }

    public Link getLastPage() {
        return lastPage;
    }

    public void setLastPage(Link lastPage) {
        this.lastPage = lastPage;
    }
}
