/*
 * Builds the collection response for an array of security scan servers. toResource first narrows
 * the array with filterSecurityScanServers, then converts each remaining server through the
 * injected single-server assembler. It then adds self and create links plus page links and wraps
 * everything with ResourceUtility.
 */
package com.ibm.cdm.api.securityscanserver.resource;

import com.ibm.cdm.api.securityscanserver.controller.SecurityScanServerController;
import com.ibm.cdm.api.securityscanserver.domain.SecurityScanServer;
import com.syncsort.dp.xsb.api.commons.base.BaseQueryOptions;
import com.syncsort.dp.xsb.api.commons.base.JsonFilters;
import com.syncsort.dp.xsb.api.commons.filter.JsonFilterWithOp;
import com.syncsort.dp.xsb.api.commons.util.ResourceUtility;
import com.syncsort.dp.xsb.restclient.filter.FilterOperator;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;

public class SecurityScanServersResourceAssembler {
	@Autowired
	SecurityScanServerResourceAssembler securityScanServerResourceAssembler;
	
	public SecurityScanServersResource toResource(SecurityScanServer[] securityScanServers, BaseQueryOptions queryOptions, JsonFilters filters, HttpServletRequest request) {
		SecurityScanServersResource resource = new SecurityScanServersResource();
		
		List<SecurityScanServerResource> resources = new ArrayList<SecurityScanServerResource>();
		SecurityScanServer[] filteredSecurityScanServers = filterSecurityScanServers(securityScanServers, filters);
		for (SecurityScanServer securityScanServer : filteredSecurityScanServers) {
			resources.add(securityScanServerResourceAssembler.toResource(securityScanServer, request));
		}

		SecurityScanServersResourceLinks links = new SecurityScanServersResourceLinks();
		links.buildLinks();
		// The total given for paging is the count after filtering, not the length of the input
		// array.
		ResourceUtility.addPageLinksWithTotal(links, SecurityScanServerController.class, resources.size(), queryOptions);
		resource.setSecurityscanservers(ResourceUtility.buildCollectionResource(resources, links, queryOptions, SecurityScanServerController.class));

		return resource;
	}	
	
	/**
	 * Only filters on the siteId property with a non-null op take effect. Filters are combined
	 * with AND, so a server is kept only if none of them drops it, and null servers are left out.
	 * With a null or empty filter array, the input array itself is returned.
	 */
	private SecurityScanServer[] filterSecurityScanServers(SecurityScanServer[] securityScanServers, JsonFilters filters) {
		List<SecurityScanServer> filteredSecurityScanServers = new ArrayList<SecurityScanServer>();
		if (filters != null && filters.getFilters() != null && filters.getFilters().length > 0) {
			for (SecurityScanServer securityScanServer : securityScanServers) {
				if (securityScanServer != null) {
					boolean filtered = false;
					for (JsonFilterWithOp filter : filters.getFilters()) {
						if (filter != null && filter.getOp() != null) {
							String filterTarget = null;
							// only siteId is handled
							if (filter.getProperty().equals("siteId")) {
								filterTarget = securityScanServer.getSiteId();

								// EQUAL drops servers whose siteId is null or differs, while
								// NOT_EQUAL drops only an exact match, so a null siteId passes it.
								if (filter.getOp().equals(FilterOperator.EQUAL.toString())) {
									if (filterTarget == null || !filterTarget.equals(filter.getValue())) {
										filtered = true;
									}
								} else if (filter.getOp().equals(FilterOperator.NOT_EQUAL.toString())) {
									if (filterTarget != null && filterTarget.equals(filter.getValue())) {
										filtered = true;
									}
								} else { // IN or NOT_IN
									// Any other op is read as a list of values. When getValueList
									// throws or yields null, only this filter is skipped and the
									// next one is tried.
									List<String> filterIds = null;
									try {
										filterIds = filter.getValueList();
									} catch (Exception e) {
										// ignore if not a list
									}
									if (filterIds == null) {
										continue;
									}
									
									// For IN with values 1 and 2, a server at site 3 or with no
									// site is dropped. An op other than IN or NOT_IN that reaches
									// here drops nothing.
									if (filter.getOp().equals(FilterOperator.IN.toString())) {
										if (filterTarget == null || !filterIds.contains(filterTarget)) {
											filtered = true;
										}
									} else if (filter.getOp().equals(FilterOperator.NOT_IN.toString())) {
										if (filterTarget != null && filterIds.contains(filterTarget)) {
											filtered = true;
										}
									}
								}	
								
								if (filtered) {
									// criteria fail, do not add to list
									break;
								}
							}
						}
					}
					
					// passes criteria, add to list
					if (!filtered) {
						filteredSecurityScanServers.add(securityScanServer);
					}
				}
			}
		} else {
			// no filters, return all
			return securityScanServers;
		}

		return filteredSecurityScanServers.toArray(new SecurityScanServer[0]);
	}
}
