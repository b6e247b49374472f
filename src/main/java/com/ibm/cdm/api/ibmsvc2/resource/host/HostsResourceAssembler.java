/*
 * Produces the host list as a JSON string. toResource fetches every host from the CLI provider,
 * buildHostsResource turns them into a CollectionResource of HostResource with page links, and a
 * private ObjectMapper renders the result. In summary mode the listed hosts are converted as they
 * are. Otherwise only the requested page is built, and each host on it is fetched again in detail.
 */
package com.ibm.cdm.api.ibmsvc2.resource.host;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Util;
import com.ibm.cdm.api.ibmsvc2.resource.DTOProviderBaseTypeIgnoreMixin;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2Utils;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Host;
import com.syncsort.dp.xsb.api.commons.base.BaseQueryOptions;
import com.syncsort.dp.xsb.api.commons.base.CollectionResource;
import com.syncsort.dp.xsb.api.commons.util.ResourceUtility;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;

public class HostsResourceAssembler 
{
	@Autowired
	private IBMSVC2Utils ibmsvc2Utils;

	@Autowired
	private HostResourceAssembler hostResourceAssembler;

	@Autowired
	private AuthorizationLib authorizationLib;

	/**
	 * Configured once in init. The mix-ins rename the collection's elements to hosts and apply the
	 * base-type ignore mixin to IBMSVC2Host.
	 */
	private ObjectMapper mapper;

	@PostConstruct
	private void init() {
		mapper = new ObjectMapper();
		mapper.addMixInAnnotations(CollectionResource.class, HostsResourceNameMixin.class);
		mapper.addMixInAnnotations(IBMSVC2Host.class, DTOProviderBaseTypeIgnoreMixin.class);
	}
	/**
	 * Always builds the non-summary form, the same as passing summary false.
	 */
	public String toResource(IBMSVC2Client client, String ibmSvc2Id, BaseQueryOptions queryOptions) {

		IBMSVC2Host[] hosts = null;
		hosts = 
				 ibmsvc2Utils.getCliIbmsvc2Provider().getHosts(client);

		CollectionResource<HostResource> resource = buildHostsResource(client, hosts, ibmSvc2Id, queryOptions, false);

		return IBMSVC2Util.jsonToString(mapper, resource);
	}
	public String toResource(IBMSVC2Client client, String ibmSvc2Id, BaseQueryOptions queryOptions, Boolean summary) {

		IBMSVC2Host[] hosts = null;
		hosts = 
				ibmsvc2Utils.getCliIbmsvc2Provider().getHosts(client);

		CollectionResource<HostResource> resource = buildHostsResource(client, hosts, ibmSvc2Id, queryOptions, summary);

		return IBMSVC2Util.jsonToString(mapper, resource);
	}

	private CollectionResource<HostResource> buildHostsResource(IBMSVC2Client client, final IBMSVC2Host[] hosts, final String ibmSvc2Id, BaseQueryOptions queryOptions, Boolean summary) {

		List<HostResource> resources = new ArrayList<HostResource>();
		// A null summary counts as false. When true, every non-null host is converted without
		// paging or refetching, and the number of them is reported as the total.
		if(summary != null && summary){

			for (IBMSVC2Host host : hosts) {
				if (host!=null){
					resources.add(hostResourceAssembler.toResource(client, host, ibmSvc2Id));
				}
			}
			HostsResourceLinks links = new HostsResourceLinks(ibmSvc2Id);
			links.buildLinks(ibmSvc2Id);
			ResourceUtility.addPageLinksWithTotal(links, IBMSVC2Controller.class, resources.size(), queryOptions);
			return ResourceUtility.buildCollectionResource(resources, links ,queryOptions, IBMSVC2Controller.class);
		}
		else{
			// A pageSize of 0 turns paging off, so every non-null host is fetched again and
			// included.
			int pageSize = queryOptions.getPageSize() ;
			int pageStartIndex = queryOptions.getPageStartIndex();
			int hostSize = hosts.length;
			int currentPageStartIndex = 0;
			int currentPageSize = 0;
			for (IBMSVC2Host host : hosts) {				
				if (host == null){
					// A null host is subtracted from the reported total and skipped without using
					// a page slot.
					hostSize = hostSize -1;
					continue;
				}
				if (pageSize != 0 ) {
					// Example: with pageStartIndex 10 and pageSize 5 over 20 hosts, the first 10
					// non-null hosts are skipped and the next 5 are added. The 16th host finds
					// currentPageSize at 5 and breaks the loop.
					if (currentPageStartIndex ++ < pageStartIndex)
						continue;
					if (currentPageSize ++ >= pageSize)
						break;
				}
				// Replaces the listed host with a fetch by primary key, which is one provider call
				// for each host on the page.
				IBMSVC2Host detailedHost=ibmsvc2Utils.getCliIbmsvc2Provider().getHost(client, host.getPrimaryKey());
				resources.add(hostResourceAssembler.toResource(client, detailedHost, ibmSvc2Id));
			}

			HostsResourceLinks links = new HostsResourceLinks(ibmSvc2Id);
			links.buildLinks(ibmSvc2Id);
			// Paging is zeroed only for the buildCollectionResource call, because the list already
			// holds just the requested page. The caller's values are restored right after for the
			// page links and the page number.
			queryOptions.setPageSize(0);
			queryOptions.setPageStartIndex(0);
			
			CollectionResource<HostResource>  result = ResourceUtility.buildCollectionResource(resources, links ,queryOptions, IBMSVC2Controller.class);
			
			queryOptions.setPageSize(pageSize);
			queryOptions.setPageStartIndex(pageStartIndex);
			ResourceUtility.addPageLinksWithTotal(links, IBMSVC2Controller.class, hostSize, queryOptions);
			// The page number, links and total are set after building, so they describe the whole
			// host list and not only the page.
			result.setPage(getPageNumber(pageStartIndex,pageSize));			
			result.setLinks(links);
			result.setTotal(hostSize);
			
			return result;
		}
		
	}
	/**
	 * Gives a one-based page from a zero-based start index. For example, start 10 with size 5
	 * gives 10/5+1 = 3, and a size of 0 or less gives 1.
	 */
	private int getPageNumber(int entryStartIndex, int pageSize){
		int pageNumber = 1;
		if (pageSize > 0) {
			pageNumber = (entryStartIndex/pageSize) + 1;
		}
		return pageNumber;	
		
	}
}
