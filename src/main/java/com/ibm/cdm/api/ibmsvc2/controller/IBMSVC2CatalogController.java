/*
 * Serves read-only catalog queries over registered IBM SVC nodes and their volumes, versions,
 * copies and recovery points as JSON over Spring MVC. Most handlers follow one path: check read
 * permission on the node in the path, fold filter, sort and embed parameters into a
 * BaseQueryOptions, build a per-request client with createIBMSVC2ClientCatalog, fetch data from
 * the provider or provider catalog, and hand it to an assembler whose result is returned with
 * status 200. When the query options carry a site id, it is turned into the list of registered
 * node ids at that site, and that list limits the catalog lookup. The latest-version endpoint can
 * also read job session scan records to pass over versions with detected threats.
 */
package com.ibm.cdm.api.ibmsvc2.controller;

import com.fasterxml.jackson.databind.JsonNode;
import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2;
import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2QueryParams;
import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2Registration;
import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2RestClient;
import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2Store;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2Resource;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2ResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2sResource;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2sResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.NodeObjectVersionDetailResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.NodeQueryResource;
import com.ibm.cdm.api.ibmsvc2.resource.NodeQueryResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.NodeRecoveryPointDetailResource;
import com.ibm.cdm.api.ibmsvc2.resource.NodeRecoveryPointDetailResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.NodeRecoveryPointsResource;
import com.ibm.cdm.api.ibmsvc2.resource.NodeRecoveryPointsResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.VersionCopyResource;
import com.ibm.cdm.api.ibmsvc2.resource.VersionCopyResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.VersionCopysResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.volume.VolumeDetailResource;
import com.ibm.cdm.api.ibmsvc2.resource.volume.VolumeDetailResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.volume.VolumeResource;
import com.ibm.cdm.api.ibmsvc2.resource.volume.VolumeVersionsResource;
import com.ibm.cdm.api.ibmsvc2.resource.volume.VolumeVersionsResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.volume.VolumesResource;
import com.ibm.cdm.api.ibmsvc2.resource.volume.VolumesResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2ProviderHelper;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2Utils;
import com.ibm.cdm.ibmsvc2provider.IBMSVC2ProviderCatalog;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2InvalidInputException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VersionNotFoundException;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2RecoveryPoint;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SystemInfo;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.syncsort.dp.xsb.api.commons.base.BaseQueryOptions;
import com.syncsort.dp.xsb.api.commons.base.Embed;
import com.syncsort.dp.xsb.api.commons.base.Filters;
import com.syncsort.dp.xsb.api.commons.base.Sorters;
import com.syncsort.dp.xsb.api.commons.exception.NoValidVersionCopyFound;
import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.persistence.dao.JobsessionDAO;
import com.syncsort.dp.xsb.persistence.dto.JobsessionDTO;
import com.syncsort.dp.xsb.restclient.filter.FilterOperator;
import com.syncsort.dp.xsb.service.commons.security.SecurityHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class IBMSVC2CatalogController {
	/**
	 * Local registry of nodes, read only to map nodes to their site ids for site filtering and for
	 * the query endpoint.
	 */
	@Autowired
	private IBMSVC2Store ibmSvc2Store;
	
	@Autowired
	private IBMSVC2Utils ibmsvc2Utils;
	
	@Autowired
	private IBMSVC2ProviderCatalog ibmsvc2ProviderCatalog;
	
	@Autowired
	private IBMSVC2RestClient ibmsvc2RestClient;
	
	@Autowired
	private EnumMessageSource logMessages;
	
	@Autowired
	private SecurityHelper securityHelper;
	
	@Autowired
	private NodeQueryResourceAssembler nodeQueryResourceAssembler;
	
	@Autowired
	private IBMSVC2ProviderHelper ibmsvc2ProviderHelper;
	
	@Autowired
	private IBMSVC2sResourceAssembler ibmSvc2sResourceAssembler;

	@Autowired
	private IBMSVC2ResourceAssembler ibmSvc2ResourceAssembler;
	
	/**
	 * Supplies the read-permission check that each node-scoped handler calls before doing anything
	 * else.
	 */
	@Autowired
	private IBMSVC2Registration ibmSvc2Registration;

	@Autowired
	private VolumesResourceAssembler volumesResourceAssembler;
	
	@Autowired
	private VolumeDetailResourceAssembler volumeDetailResourceAssembler;
	
	@Autowired
	private VolumeVersionsResourceAssembler volumeVersionsResourceAssembler;
	
	@Autowired
	private NodeObjectVersionDetailResourceAssembler nodeObjectVersionDetailResourceAssembler;

	@Autowired
	private VersionCopyResourceAssembler versionCopyResourceAssembler;
	
	@Autowired
	private VersionCopysResourceAssembler versionCopysResourceAssembler;
	
	@Autowired
	private NodeRecoveryPointsResourceAssembler nodeRecoveryPointsResourceAssembler;
	
	@Autowired
	private NodeRecoveryPointDetailResourceAssembler nodeRecoveryPointDetailResourceAssembler;
	
	/**
	 * Read only by getLatestVersions when nothreat is set, to load the scan state of each
	 * version's job session.
	 */
	@Autowired
	private JobsessionDAO jobsessionDAO;

	@PostConstruct
	public void initialize() {
		ibmsvc2RestClient.setUrls(IBMSVC2CatalogController.class);
	}
	
	/**
	 * Builds a new client for each request, tied to the caller's current session id, the catalog
	 * provider and the shared provider catalog. Passing null as the node id gives a client for
	 * requests that span every node, such as the node list, the cross-node volume lookup and
	 * search.
	 */
	private IBMSVC2Client createIBMSVC2ClientCatalog(String ibmSvc2Id) {
		IBMSVC2Client client = new IBMSVC2Client(null);
		client.setIbmsvc2Provider(ibmsvc2Utils.getCatalogIbmsvc2Provider());
		client.setIbmsvc2ProviderCatalog(ibmsvc2ProviderCatalog);
		client.setSessionId(securityHelper.getSessionId());
		client.setIbmsvc2Id(ibmSvc2Id);
		return client;
	}
	
	/**
	 * Like the other mappings that declare params="time", this one matches only when the request
	 * carries a time parameter. A request without it is not routed here.
	 */
	@RequestMapping(method=RequestMethod.GET, value="/", params="time", produces="application/json;charset=UTF-8")
	public HttpEntity<IBMSVC2sResource> getIBMSVC2s(@RequestParam(value="filter", required=false) Filters filters, @RequestParam(value="sort", required=false) Sorters sort, @RequestParam(value="embed", required=false) Embed embed, @RequestParam(required=false) Map<String, Object> requestParams) {
		BaseQueryOptions queryOptions = new BaseQueryOptions(requestParams);
		queryOptions.setFilters(filters);
		queryOptions.setSorters(sort);
		queryOptions.setEmbed(embed);
		
		IBMSVC2Client client = createIBMSVC2ClientCatalog(null);
		// A site id in the query options narrows the node list to the nodes registered at that
		// site. With no site id, null is passed and the catalog is not limited by node.
		String siteId = ibmsvc2ProviderHelper.getSiteIdFromQueryOptions(queryOptions);
		List<String> providerNodeIds = null;
		if(siteId != null) {
			providerNodeIds = getProviderNodeIds(siteId);
		}
		IBMSVC2SystemInfo[] sysinfos = ibmsvc2ProviderCatalog.getIbmsvc2Nodes(client, providerNodeIds);
		IBMSVC2sResource resource = ibmSvc2sResourceAssembler.toResource(sysinfos, queryOptions);
		return new ResponseEntity<IBMSVC2sResource>(resource, HttpStatus.OK);
	}
	
	/**
	 * Maps every stored node id to its site id for the query assembler. If two stored nodes share
	 * an id, the later one in listAll order wins, and a node with no site id maps to null.
	 */
	private Map<String, String> getNodeSiteMap() {
		Map<String, String> map = new HashMap<String, String>();
		List<IBMSVC2> ibmsvc2s = ibmSvc2Store.listAll();
		for(IBMSVC2 ibmsvc2 : ibmsvc2s) {
			map.put(ibmsvc2.getId(), ibmsvc2.getSiteId());
		}
		return map;
	}
	
	@RequestMapping(method=RequestMethod.GET, value="/{ibmsvc2Id}", params="time", produces="application/json;charset=UTF-8")
	public HttpEntity<IBMSVC2Resource> getIBMSVC2(@PathVariable String ibmsvc2Id, @RequestParam(required=false) Map<String, Object> requestParams) {
		// The permission check comes before the client is built and before the catalog is called,
		// so a refused caller causes no provider traffic.
		ibmSvc2Registration.verifyReadPermission(ibmsvc2Id);
		BaseQueryOptions queryOptions = new BaseQueryOptions(requestParams);
		IBMSVC2Client client = createIBMSVC2ClientCatalog(ibmsvc2Id);
		IBMSVC2SystemInfo sysInfo = ibmsvc2ProviderCatalog.getIbmsvc2NodeById(client, ibmsvc2Id);
		
		IBMSVC2Resource resource = ibmSvc2ResourceAssembler.toResource(sysInfo, queryOptions);
		
		return new ResponseEntity<IBMSVC2Resource>(resource, HttpStatus.OK);
	}
	
	/**
	 * Reads one node from the local store and returns its site id. The store result is used
	 * directly, with no fallback when the id is unknown.
	 */
	private String getNodeSite(String ibmsvc2Id) {
		IBMSVC2 ibmsvc2 = ibmSvc2Store.read(ibmsvc2Id);
		return ibmsvc2.getSiteId();
	}
	
	@RequestMapping(method=RequestMethod.GET, value="/{ibmSvc2Id}/volume", params="time", produces="application/json;charset=UTF-8")
	public HttpEntity<VolumesResource> getVolumes(@PathVariable String ibmSvc2Id, @RequestParam(value="filter", required=false) Filters filters, @RequestParam(value="sort", required=false) Sorters sorters, @RequestParam(value="embed", required=false) Embed embed, @RequestParam(required=false) Map<String, Object> requestParams) {
		ibmSvc2Registration.verifyReadPermission(ibmSvc2Id);
		BaseQueryOptions queryOptions = new BaseQueryOptions(requestParams);
		queryOptions.setFilters(filters);
		queryOptions.setSorters(sorters);
		queryOptions.setEmbed(embed);
		
		IBMSVC2Client client = createIBMSVC2ClientCatalog(ibmSvc2Id);
		// Lists the node's volumes through the provider held on the client, not through the
		// provider catalog that the version and recovery-point lookups use.
		IBMSVC2Volume[] volumes = client.getIbmsvc2Provider().getVolumes(client,0);
		VolumesResource resource = volumesResourceAssembler.toCatalogResource(ibmSvc2Id, volumes, queryOptions);
		
		return new ResponseEntity<VolumesResource>(resource, HttpStatus.OK);
	}
	
	@RequestMapping(method=RequestMethod.GET, value="/volume", params="time", produces="application/json;charset=UTF-8")
	public HttpEntity<VolumesResource> getVolumesEx(@RequestParam(value="filter", required=false) Filters filters, @RequestParam(value="sort", required=false) Sorters sorters, @RequestParam(value="embed", required=false) Embed embed, @RequestParam(required=false) Map<String, Object> requestParams) {
		BaseQueryOptions queryOptions = new BaseQueryOptions(requestParams);
		queryOptions.setFilters(filters);
		queryOptions.setSorters(sorters);
		queryOptions.setEmbed(embed);
		
		// This cross-node lookup has no node id, so no read-permission check is made.
		IBMSVC2Client client = createIBMSVC2ClientCatalog(null);

		// populating volumes required by filter
		List<IBMSVC2Volume> volumesFilter = new ArrayList<IBMSVC2Volume>();
		
		// Volumes are fetched only for a pk filter whose operator is IN, compared
		// case-insensitively. Any other filter, or no filter at all, leaves the list empty, so the
		// response holds no volumes.
		if ((filters!=null) && filters.getFilter("pk")!=null && filters.getFilter("pk").getOp()!=null) {
			String pkValueList = filters.getFilter("pk").getValue();
			String op = filters.getFilter("pk").getOp();
			
			if (op.equalsIgnoreCase(FilterOperator.IN.toString())) {
				// The value is split on commas with no trimming. For "v1,v2" this makes two
				// getVolume calls, for "v1" and "v2", in that order. The id " v2", with its
				// leading space, would be looked up as written.
				String[] pkArray = pkValueList.split(",");
				for (String filterPk : pkArray) {
					IBMSVC2Volume volume = client.getIbmsvc2Provider().getVolume(client,filterPk);
					volumesFilter.add(volume);
				}
				
			}
		}
		
		// Sizing the target array to the list length lets toArray fill it in place, so the result
		// keeps the order in which the pk values were given.
		IBMSVC2Volume[] volumes = volumesFilter.toArray(new IBMSVC2Volume[volumesFilter.size()]);
		VolumesResource resource = volumesResourceAssembler.toCatalogResource(volumes, queryOptions);

		return new ResponseEntity<VolumesResource>(resource, HttpStatus.OK);
	}

	@RequestMapping(method=RequestMethod.GET, value="/{ibmSvc2Id}/volume/{volumeId}", params="time", produces="application/json;charset=UTF-8")
	public HttpEntity<VolumeDetailResource> getVolume(@PathVariable String ibmSvc2Id, @PathVariable String volumeId, @RequestParam(required=false) Map<String, Object> requestParams) {
		ibmSvc2Registration.verifyReadPermission(ibmSvc2Id);
		BaseQueryOptions queryOptions = new BaseQueryOptions(requestParams);
		IBMSVC2Client client = createIBMSVC2ClientCatalog(ibmSvc2Id);
		IBMSVC2Volume volume = client.getIbmsvc2Provider().getVolume(client, volumeId);
		// Only the catalog-related subset of the request parameters, as chosen by the helper, goes
		// to the detail assembler, not the full query options.
		VolumeDetailResource resource = volumeDetailResourceAssembler.toCatalogResource(ibmSvc2Id, volume, ibmsvc2ProviderHelper.getCatalogRelatedRequestParams(queryOptions));
		
		return new ResponseEntity<VolumeDetailResource>(resource, HttpStatus.OK);
	}
	
	@RequestMapping(method=RequestMethod.GET, value="/{ibmSvc2Id}/volume/{volumeId}/version", params="time", produces="application/json;charset=UTF-8")
	public HttpEntity<VolumeVersionsResource> getVolumeVersions(@PathVariable String ibmSvc2Id, @PathVariable String volumeId, @RequestParam(value="filter", required=false) Filters filters, @RequestParam(value="sort", required=false) Sorters sort, @RequestParam(value="embed", required=false) Embed embed, @RequestParam(required=false) Map<String, Object> requestParams) {
		ibmSvc2Registration.verifyReadPermission(ibmSvc2Id);
		BaseQueryOptions queryOptions = new BaseQueryOptions(requestParams);
		queryOptions.setFilters(filters);
		queryOptions.setSorters(sort);
		queryOptions.setEmbed(embed);
		IBMSVC2Client client = createIBMSVC2ClientCatalog(ibmSvc2Id);
		String siteId = ibmsvc2ProviderHelper.getSiteIdFromQueryOptions(queryOptions);
		List<String> providerNodeIds = null;
		if(siteId != null) {
			providerNodeIds = getProviderNodeIds(siteId);
		}
		// The catalog lookup is limited by the site's node ids when a site is given, and by the
		// copy type read from the query options. The assembler then applies the filters, sorters
		// and embed.
		IBMSVC2Volume[] volumes = client.getIbmsvc2ProviderCatalog().getVolumeVersions(client, providerNodeIds, ibmsvc2ProviderHelper.getCopyTypeFromQueryOptions(queryOptions), volumeId);
		VolumeVersionsResource resource = volumeVersionsResourceAssembler.toResource(ibmSvc2Id, volumeId, volumes, queryOptions);
		
		return new ResponseEntity<VolumeVersionsResource>(resource, HttpStatus.OK);
	}
	
	/**
	 * No time parameter is required here, unlike the volume listing mappings. The assembler gets
	 * the client and ids and decides the shape of the returned object itself.
	 */
	@RequestMapping(method=RequestMethod.GET, value="/{ibmSvc2Id}/version/{versionId}", produces="application/json;charset=UTF-8")
	public ResponseEntity<Object> getNodeVersion(@PathVariable String ibmSvc2Id, @PathVariable String versionId, @RequestParam(required=false) Map<String, Object> requestParams) {
		ibmSvc2Registration.verifyReadPermission(ibmSvc2Id);
		IBMSVC2Client client = createIBMSVC2ClientCatalog(ibmSvc2Id);

		Object resource = nodeObjectVersionDetailResourceAssembler.buildResource(client, ibmSvc2Id, versionId);

		return new ResponseEntity<Object>(resource, HttpStatus.OK);
	}
	
	/**
	 * Both nothreat and caseSensitive-style primitive booleans default to false when the parameter
	 * is absent, so without nothreat the newest version is returned with no scan check.
	 */
	@RequestMapping(method=RequestMethod.GET, value="/{ibmSvc2Id}/{resourceType}/{resourceId}/version/latest", params="time", produces="application/json;charset=UTF-8")
	public ResponseEntity<Object> getLatestVersions(@PathVariable String ibmSvc2Id, @PathVariable String resourceType, @PathVariable String resourceId, @RequestParam(value="nothreat", required=false) boolean noThreat, @RequestParam(value="filter", required=false) Filters filters, @RequestParam(required=false) Map<String, Object> requestParams) {
		ibmSvc2Registration.verifyReadPermission(ibmSvc2Id);
		// The caller's sort is ignored and replaced by descending protectionTime, so element 0 of
		// the assembled list is the one treated as the latest version.
		Sorters sorters = Sorters.fromString("[{\"property\":\"protectionTime\",\"direction\":\"DESC\"}]");
		BaseQueryOptions queryOptions = new BaseQueryOptions(requestParams, filters, sorters, null);
		IBMSVC2Client client = createIBMSVC2ClientCatalog(ibmSvc2Id);
		Object objectNode = null;

		// Only "volume" is handled, compared case-sensitively. For any other resource type
		// objectNode stays null and the response is 200 with an empty body.
		if (resourceType.equals("volume")) {
			String siteId = ibmsvc2ProviderHelper.getSiteIdFromQueryOptions(queryOptions);
			List<String> providerNodeIds = null;
			if (siteId != null) {
				providerNodeIds = getProviderNodeIds(siteId);
			}
			IBMSVC2Volume[] volumes = ibmsvc2ProviderCatalog.getVolumeVersions(client, providerNodeIds,
					ibmsvc2ProviderHelper.getCopyTypeFromQueryOptions(queryOptions), resourceId);
			VolumeVersionsResource resource = volumeVersionsResourceAssembler.toResource(ibmSvc2Id, resourceId, volumes,
					queryOptions);
			// An empty version list ends the request with IBMSVC2VersionNotFoundException before
			// any scan check runs.
			if (resource.getVersions().getElements().size() < 1)
				throw new IBMSVC2VersionNotFoundException();
			// Versions are visited newest first. The first version whose scan is Done with no
			// threats flagged wins at once. If none qualifies, the newest version whose session
			// has no scan record is used instead. For [A: Done with threats, B: scan never
			// started, C: Done and clean], C is returned, because B is only held as a fallback
			// while the loop keeps looking.
			if (noThreat) {
				VolumeResource nonScannedVersion = null;
				for (VolumeResource version : resource.getVersions().getElements()) {
					try {
						// A session id that is not numeric, or a session that cannot be loaded,
						// throws here. The catch below then skips that version without ending the
						// search.
						long sessionId = Long.parseLong(version.getSessionId());
						JobsessionDTO dto = jobsessionDAO.getJobsession(sessionId);
						Boolean scanStarted = dto.getScanStarted();
						// A null scanStarted is treated as never scanned and kept as a fallback. A
						// false value is not, and drops through the next check, so such a version
						// is never chosen.
						if (scanStarted == null) {
							if (nonScannedVersion == null)
								nonScannedVersion = version;
							continue;
						}

						// Both a started scan and a status of exactly "Done" are needed. A scan
						// still running or failed leaves the version out of both the clean and the
						// fallback choices.
						if (scanStarted && dto.getScanStatus().equals("Done")) {
							// A null threatsDetected flag counts the same as false, so a finished
							// scan with no recorded threat result is accepted as clean.
							if ((dto.getThreatsDetected()==null) || (!dto.getThreatsDetected())) {
								objectNode = version;
								break;
							}
						}
					} catch (Exception e) {
						// versions whose session cannot be read are skipped
					}
				}
				// With no clean scanned version and no unscanned fallback, for example when every
				// version had threats or could not be read, NoValidVersionCopyFound is thrown
				// instead of returning a version.
				if (objectNode == null) {
					if (nonScannedVersion == null)
						throw new NoValidVersionCopyFound();
					objectNode = nonScannedVersion;
				}
			}else {
				objectNode = resource.getVersions().getElements().get(0);
			}
		}

		return new ResponseEntity<Object>(objectNode, HttpStatus.OK);
	}

	/**
	 * Scans every stored node and keeps those whose site id equals siteId. Calling equals on
	 * siteId lets nodes with a null site simply not match. A site with no nodes gives an empty
	 * list, which is not the same as the null passed when no site is asked for.
	 */
	private List<String> getProviderNodeIds(String siteId) {
		List<IBMSVC2> ibmsvc2s = ibmSvc2Store.listAll();
		List<String> nodeIds = new ArrayList<String>();
		for(IBMSVC2 ibmsvc2 : ibmsvc2s) {
			if(siteId.equals(ibmsvc2.getSiteId())) {
				nodeIds.add(ibmsvc2.getId());
			}
		}
		return nodeIds;
	}
	
	@RequestMapping(method=RequestMethod.GET, value="/{ibmSvc2Id}/version/{versionId}/copy", produces="application/json;charset=UTF-8")
	public HttpEntity<JsonNode> getVersionCopies(@PathVariable String ibmSvc2Id, @PathVariable String versionId, @RequestParam(value="filter", required=false) Filters filters, @RequestParam(value="sort", required=false) Sorters sorters, @RequestParam(value="embed", required=false) Embed embed, @RequestParam(required=false) Map<String, Object> requestParams) {
		ibmSvc2Registration.verifyReadPermission(ibmSvc2Id);
		// Filters, sorters and embed go into the constructor here, which gives the same options as
		// the setter sequence used in the other handlers.
		BaseQueryOptions queryOptions = new BaseQueryOptions(requestParams, filters, sorters, embed);
		IBMSVC2Client client = createIBMSVC2ClientCatalog(ibmSvc2Id);
		String siteId = ibmsvc2ProviderHelper.getSiteIdFromQueryOptions(queryOptions);
		List<String> providerNodeIds = null;
		if(siteId != null) {
			providerNodeIds = getProviderNodeIds(siteId);
		}
		// The copy assembler gets the client and the site-limited node ids and does the catalog
		// lookup itself, returning raw JSON rather than a typed resource.
		JsonNode resource = versionCopysResourceAssembler.toResource(client, ibmSvc2Id, versionId, queryOptions, providerNodeIds);
		return new ResponseEntity<JsonNode>(resource, HttpStatus.OK);
	}
	
	@RequestMapping(method=RequestMethod.GET, value="/{ibmSvc2Id}/version/{versionId}/copy/{copyId}", produces="application/json;charset=UTF-8")
	public HttpEntity<VersionCopyResource> getVersionCopy(@PathVariable String ibmSvc2Id, @PathVariable String versionId, @PathVariable String copyId, @RequestParam(required=false) Map<String, Object> requestParams) {
		ibmSvc2Registration.verifyReadPermission(ibmSvc2Id);
		// A single copy takes no filter, sort or embed, so only the raw request parameters reach
		// the assembler.
		BaseQueryOptions queryOptions = new BaseQueryOptions(requestParams, null, null, null);
		IBMSVC2Client client = createIBMSVC2ClientCatalog(ibmSvc2Id);
		VersionCopyResource resource = versionCopyResourceAssembler.toResource(client, ibmSvc2Id, versionId, copyId, queryOptions);
		return new ResponseEntity<VersionCopyResource>(resource, HttpStatus.OK);
	}
	
	@RequestMapping(method=RequestMethod.GET, value="/{ibmSvc2Id}/volume/{volumeId}/recoverypoint", params="time", produces="application/json;charset=UTF-8")
	public ResponseEntity<NodeRecoveryPointsResource> getVolumeRecoveryPoints(@PathVariable String ibmSvc2Id, @PathVariable String volumeId, @RequestParam(value="filter", required=false) Filters filters, @RequestParam(value="sort", required=false) Sorters sorter, @RequestParam(value="embed", required=false) Embed embed, @RequestParam(required=false) Map<String, Object> requestParams) {
		ibmSvc2Registration.verifyReadPermission(ibmSvc2Id);
		BaseQueryOptions queryOptions = new BaseQueryOptions(requestParams);
		queryOptions.setFilters(filters);
		queryOptions.setSorters(sorter);
		queryOptions.setEmbed(embed);
		IBMSVC2Client client = createIBMSVC2ClientCatalog(ibmSvc2Id);
		
		// The resource type is fixed to "volume" both for the catalog lookup and for the
		// assembler, which uses it together with the node and volume ids.
		IBMSVC2RecoveryPoint[] recoveryPoints = ibmsvc2ProviderCatalog.getRecoveryPoints(client, "volume", volumeId);
		NodeRecoveryPointsResource resource = nodeRecoveryPointsResourceAssembler.toResource(ibmSvc2Id, "volume", volumeId, recoveryPoints, queryOptions);
		
		return new ResponseEntity<NodeRecoveryPointsResource>(resource, HttpStatus.OK);
	}

	@RequestMapping(method=RequestMethod.GET, value="/{ibmSvc2Id}/recoverypoint/{recoverypointId}", produces="application/json;charset=UTF-8")
	public HttpEntity<NodeRecoveryPointDetailResource> getIBMSVC2NodeRecoveryPoint(@PathVariable String ibmSvc2Id, @PathVariable String recoverypointId) {
		ibmSvc2Registration.verifyReadPermission(ibmSvc2Id);
		IBMSVC2Client client = createIBMSVC2ClientCatalog(ibmSvc2Id);
		// The recovery point is looked up by id alone, and no request parameters are passed on.
		// The assembler is told the resource type "recoverypoint".
		IBMSVC2RecoveryPoint recoveryPoint = ibmsvc2ProviderCatalog.getIBMSVC2RecoveryPoint(client, recoverypointId);
		NodeRecoveryPointDetailResource resource = nodeRecoveryPointDetailResourceAssembler.toResource(ibmSvc2Id, "recoverypoint", recoverypointId, recoveryPoint);
		
		return new ResponseEntity<NodeRecoveryPointDetailResource>(resource, HttpStatus.OK);
	}
	
	@RequestMapping(method=RequestMethod.POST, value="/query", produces="application/json;charset=UTF-8")
	public ResponseEntity<NodeQueryResource> query(@RequestBody @Valid IBMSVC2QueryParams queryParams, @RequestParam(value="filter", required=false) Filters filters, @RequestParam(value="sort", required=false) Sorters sort, @RequestParam(value="embed", required=false) Embed embed, @RequestParam(required=false) Map<String, Object> requestParams) {
		BaseQueryOptions queryOptions = new BaseQueryOptions(requestParams);
		queryOptions.setFilters(filters);
		queryOptions.setSorters(sort);
		queryOptions.setEmbed(embed);
		Map<String, String> nodeSiteMap = getNodeSiteMap();
		NodeQueryResource resource = nodeQueryResourceAssembler.toResource(queryParams, queryOptions, nodeSiteMap);
		return new ResponseEntity<NodeQueryResource>(resource, HttpStatus.OK);
	}

	@RequestMapping(method=RequestMethod.POST, value="/search", produces="application/json;charset=UTF-8")
	public HttpEntity<VolumesResource> search(@RequestParam(value="resourceType") String resourceType, @RequestParam(value = "caseSensitive", required = false) boolean caseSensitive, @RequestParam(value="filter", required=false) Filters filters, @RequestParam(value="sort", required=false) Sorters sorters, @RequestParam(value="embed", required=false) Embed embed, @RequestParam(required=false) Map<String, Object> requestParams, @RequestBody Map<String, Object > searchParams) {
		// Makes sure a time parameter exists, set to 0 when absent, before the query options are
		// built. A caller-supplied time is kept as given. The null branch covers an absent map,
		// although an existing one is modified in place.
		if (requestParams==null) {
			requestParams = new HashMap<String, Object>();
			requestParams.put("time", 0);
		}else {
			if (!requestParams.containsKey("time")) {
				requestParams.put("time", 0);
			}
		}
		BaseQueryOptions queryOptions = new BaseQueryOptions(requestParams, filters, sorters, embed);

		VolumesResource resource = null;
		// Only "volume" is accepted here, in any letter case. Any other resource type throws
		// IBMSVC2InvalidInputException before the catalog is called.
		if (resourceType.equalsIgnoreCase("volume")) {
			IBMSVC2Client client = createIBMSVC2ClientCatalog(null);
			// The raw JSON body goes unchanged to the catalog search with the caseSensitive flag,
			// which is false when the parameter is omitted. The node-less client makes the search
			// span every node, with no per-node permission check.
			IBMSVC2Volume[] volumes = client.getIbmsvc2ProviderCatalog().searchVolumes(client,caseSensitive,searchParams);
			resource = volumesResourceAssembler.toSearchResource(volumes,queryOptions);
		}else 
			throw new IBMSVC2InvalidInputException();

		return new ResponseEntity<VolumesResource>(resource, HttpStatus.OK);
	}
	
}
