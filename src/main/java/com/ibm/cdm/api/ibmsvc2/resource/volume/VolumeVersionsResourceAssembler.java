/*
 * Turns an array of IBMSVC2Volume versions into one VolumeVersionsResource collection. It derives
 * the catalog request params once from the query options. Those params are reused for the
 * collection links and for each version's links, and every element is delegated to
 * VolumeResourceAssembler.toVersionResource. Before that, it gathers the volumes' distinct job ids
 * and, if there are any, asks the job session REST service for each session's expired flag, using
 * a URL-encoded JSON IN filter in the request path.
 */
package com.ibm.cdm.api.ibmsvc2.resource.volume;

import com.fasterxml.jackson.databind.JsonNode;
import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.domain.JobsessionRestClient;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2ProviderHelper;
import com.ibm.cdm.ibmsvc2provider.IBMSVC2ProviderCatalog;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.syncsort.dp.xsb.api.commons.base.BaseQueryOptions;
import com.syncsort.dp.xsb.api.commons.util.ResourceUtility;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;
import com.syncsort.dp.xsb.service.commons.security.SecurityHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class VolumeVersionsResourceAssembler {

	private static final Logger logger = LoggerFactory.getLogger(VolumeVersionsResourceAssembler.class);

	@Autowired
	private AuthorizationLib authorizationLib;

	@Autowired
	private IBMSVC2ProviderHelper ibmsvc2ProviderHelper;

	@Autowired
	private VolumeResourceAssembler volumeResourceAssembler;

	@Autowired
	private SecurityHelper securityHelper;

	@Autowired
	private IBMSVC2ProviderCatalog ibmsvc2ProviderCatalog;

	@Autowired
	private JobsessionRestClient jobsessionRestClient;

	public VolumeVersionsResource toResource(String ibmsvc2Id, String volumeId, IBMSVC2Volume[] volumes,
			BaseQueryOptions queryOptions) {

		String requestParams = ibmsvc2ProviderHelper.getCatalogRelatedRequestParams(queryOptions);
		VolumeVersionsResourceLinks links = new VolumeVersionsResourceLinks(ibmsvc2Id);
		// Collection links point at the volume's version list and carry the same request params as
		// the elements.
		links.buildLinks(ibmsvc2Id, volumeId, requestParams);

		return toResource(ibmsvc2Id, volumes, queryOptions, requestParams, links);
	}

	private VolumeVersionsResource toResource(String ibmsvc2Id, IBMSVC2Volume[] volumes, BaseQueryOptions queryOptions,
			String requestParams, VolumeVersionsResourceLinks links) {
		List<VolumeResource> resources = new ArrayList<>();

		// The HashSet drops duplicate job ids, so each job appears once in the filter; volumes
		// without a job id are left out.
		Set<String> jobIds = new HashSet<>();
		for (IBMSVC2Volume volume : volumes) {
			if (volume.getJobId() != null)
				jobIds.add(volume.getJobId());
		}

		Map<String, Boolean> sessionInfo = null;
		// The job session service is called only when at least one volume has a job id.
		if (jobIds.size() > 0) {
			sessionInfo = getJobSessionExpireInfo(jobIds);

		}

		// Elements keep the order of the input array.
		for (IBMSVC2Volume volume : volumes) {
			resources.add(volumeResourceAssembler.toVersionResource(ibmsvc2Id, volume, requestParams));

		} // for

		VolumeVersionsResource resource = new VolumeVersionsResource();
		resource.setVersions(ResourceUtility.buildCollectionResource(resources, links, queryOptions,
				IBMSVC2Controller.class));
		return resource;
	}

	private boolean checkVolumeJobsession(IBMSVC2Volume volume, boolean expired, Map<String, Boolean> sessionInfo) {
		// if null, then not expired
		boolean volumeExpired = false;
		Boolean sessionExpired = null;

		if (sessionInfo == null)
			sessionExpired = false;
		else
			sessionExpired = sessionInfo.get(String.valueOf(volume.getSessionId()));

		if (sessionExpired != null) {
			if (sessionExpired.booleanValue())
				volumeExpired = true;
			else
				volumeExpired = false;
		}

		if (volumeExpired == expired)
			return true;
		else
			return false;

	}

	/**
	 * Maps each returned session id to its expired flag; a session without an expired field maps
	 * to null, so a missing flag stays distinct from false.
	 */
	private Map<String, Boolean> getJobSessionExpireInfo(Set<String> jobIds) {
		if (jobIds == null)
			return null;

		Map<String, Boolean> result = new HashMap<>();
		String path = getJobsessionApiPath(jobIds);

		JsonNode jobsessions = jobsessionRestClient.getByPath(path);

		// path() yields a missing node instead of null, so an absent sessions array gives an empty
		// map.
		for (JsonNode jobsession : jobsessions.path("sessions")) {
			String id = jobsession.path("id").textValue();
			JsonNode expiredNode = jobsession.path("expired");
			Boolean expired = null;
			if (!expiredNode.isMissingNode()) {
				expired = expiredNode.asBoolean(false);
			}

			result.put(id, expired);
		}

		return result;
	}

	private String getJobsessionApiPath(Set<String> jobIds) {
		// For job ids a and b this builds [{"property":"jobId","value":["a","b"],"op":"IN"}];
		// HashSet iteration order means the order of the values can vary between calls.
		StringBuilder filterJson = new StringBuilder("[{\"property\":\"jobId\",\"value\":[");
		boolean first = true;
		for (String jobId : jobIds) {
			if (first) {
				first = false;
			} else {
				filterJson.append(',');
			}
			filterJson.append('"');
			filterJson.append(jobId);
			filterJson.append('"');
		}
		filterJson.append("],\"op\":\"IN\"}]");
		String filters = filterJson.toString();
		try {
			// Encoded so the JSON fits in a query parameter; if encoding fails, the error is
			// logged and the raw JSON is used.
			filters = URLEncoder.encode(filters, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			logger.error("URL encoding exception");
		}
		String path = "jobsession?filter=" + filters;
		return path;
	}

}
