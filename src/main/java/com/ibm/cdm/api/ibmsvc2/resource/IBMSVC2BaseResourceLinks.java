/*
 * Builds the HATEOAS links for an IBMSVC2 resource. The constructor creates a "related" link to
 * the controller path plus the id and keeps the controller base href. setSiteLink derives a
 * sibling site URL from that href, so it has an effect only after construction with a non-null id.
 * Without an id, siteHref stays null and no site link is ever set.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.syncsort.dp.xsb.api.commons.base.BaseQueryOptions;
import com.syncsort.dp.xsb.api.commons.base.BaseResourceLinks;

import java.util.Map;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class IBMSVC2BaseResourceLinks extends BaseResourceLinks {
	
    private	Link ibmsvc2;
	private Link site;
    /**
     * Internal base href, kept out of the serialized links.
     */
    @JsonIgnore
    private String siteHref;

    public IBMSVC2BaseResourceLinks(String ibmSvc2Id){
    	ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2Controller.class);

        if(ibmSvc2Id != null) {  
            Link ibm2Link =  controllerLink.slash(ibmSvc2Id).withRel("related");
            setIbmsvc2(ibm2Link);
            
    		Link up = controllerLink.withRel("up");
    		siteHref = up.getHref();
        }
    }
    
    public void setSiteLink(String siteId, String siteTitle){
    	if (siteHref != null && siteId != null) {
    		// Replaces the last path segment with "site/<id>": for example, siteHref
    		// "/api/endpoint/ibmsvc2" with siteId "5" gives "/api/endpoint/site/5".
    		Link site = new Link(siteHref.substring(0, siteHref.lastIndexOf('/')) + "/site/" + siteId,"related");
    		if (siteTitle != null) {
    			site = site.withTitle(siteTitle);
    		}
    		setSite(site);
    	}
    }

	public Link getIbmsvc2() {
		return ibmsvc2;
	}

	public void setIbmsvc2(Link ibm) {
		this.ibmsvc2 = ibm;
	}			
	
	public Link getSite() {
		return site;
	}

	public void setSite(Link site) {
		this.site = site;
	}
	
	/**
	 * Keeps only the "time" parameter: with time=123 the result is "?time=123", and with no
	 * options or no time it is just "?".
	 */
	protected String getCatalogRelatedRequestParams(BaseQueryOptions queryOptions) {
		String requestParams = "?";
		if (queryOptions != null) {
			Map<String, Object> params = queryOptions.getNonPaginationParams();
        	for (Map.Entry<String, Object> entry : params.entrySet()) {
	    		if (entry.getKey().equals("time")){
	    			requestParams += entry.getKey() + "=" + entry.getValue();
    			}
            }
		}
		return requestParams;
	}
}
