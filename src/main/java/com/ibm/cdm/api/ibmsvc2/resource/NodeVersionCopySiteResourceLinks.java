/*
 * Builds the full link set for one copy site from its id. The catalog link with a siteId query
 * becomes the related ibmsvc2 link. The part of its href before the last /ibmsvc2 becomes the base
 * for the site links and the sibling provider links.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2CatalogController;
import com.syncsort.dp.xsb.api.commons.base.BaseResourceLinks;

import org.springframework.hateoas.Link;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;

public class NodeVersionCopySiteResourceLinks extends BaseResourceLinks {

	private Link netapp;
	private Link vsphere;
	private Link ibmsvc2;

	public Link getNetapp() {
		return netapp;
	}
	
	public void setNetapp(Link netapp) {
		this.netapp = netapp;
	}

	public Link getVsphere() {
		return vsphere;
	}

	public void setVsphere(Link vsphere) {
		this.vsphere = vsphere;
	}

	public Link getIbmsvc2() {
		return ibmsvc2;
	}

	public void setIbmsvc2(Link ibmsvc2) {
		this.ibmsvc2 = ibmsvc2;
	}

	public void buildLinks(String siteId) {
		
		ControllerLinkBuilder controllerLink = ControllerLinkBuilder.linkTo(IBMSVC2CatalogController.class);
		Link ibmsvc2 = controllerLink.slash("?siteId=" + siteId).withRel("related");

		String base = ibmsvc2.getHref().substring(0, ibmsvc2.getHref().lastIndexOf("/ibmsvc2") );
		Link up = new Link(base + "/site", "up");
		Link create = new Link(base + "/site", "create");
		Link self = new Link(base + "/site/"  + siteId, "self");
		Link edit = new Link(base + "/site/"  + siteId, "update");
		Link delete = new Link(base + "/site/" + siteId, "delete");	
		Link netapp = new Link(base + "/netapp?siteId=" + siteId, "related");
		Link vsphere = new Link(base + "/vsphere?siteId=" + siteId, "related");
		
		setSelf(self);
		setUp(up);
		setIbmsvc2(ibmsvc2);
		setNetapp(netapp);
		setVsphere(vsphere);
		
		setCreate(create);
		setEdit(edit);
		setDelete(delete);
	}
	
	
}
