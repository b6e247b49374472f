// Stand-in for the host server's framework (not part of this project's code): the result of a
// catalog action (aggregate, distinct, export, stats): {"results": …}.
package com.syncsort.dp.xsb.api.endeavour.catalog.commons.resource;

public class CatalogActionResultsResource {

    private Object results;

    public CatalogActionResultsResource() {
    }

    public CatalogActionResultsResource(Object results) {
        this.results = results;
    }

    public Object getResults() {
        return results;
    }

    public void setResults(Object results) {
        this.results = results;
    }
}
