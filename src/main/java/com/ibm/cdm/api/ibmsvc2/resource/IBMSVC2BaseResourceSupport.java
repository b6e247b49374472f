/*
 * Adds the IBMSVC2 id and an optional site name to the common resource fields; the site name stays
 * null when the site cannot be resolved.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.syncsort.dp.xsb.api.commons.base.BaseResourceSupport;

public class IBMSVC2BaseResourceSupport extends BaseResourceSupport{
	
	private String ibmSvc2Id;
	private String siteName;
	
	public String getIbmSvc2Id() {
		return ibmSvc2Id;
	}
	public void setIbmSvc2Id(String ibmSvc2Id) {
		this.ibmSvc2Id = ibmSvc2Id;
	}
	public String getSiteName() {
		return siteName;
	}
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}
}
