package com.ibm.cdm.api.ibmsvc2.controller;

import com.catalogic.ecx.serviceprovider.common.audit.logger.http.HttpAuditLogger;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2;
import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2Connect;
import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2CreateParams;
import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2Registration;
import com.ibm.cdm.api.ibmsvc2.domain.IBMSVC2StorageExistsInPolicyException;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2DetailResource;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2DetailResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.IBMSVC2sResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.cluster.PortIpsResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.emulatedconsistgroup.EmulatedConsistGroupDetailResource;
import com.ibm.cdm.api.ibmsvc2.resource.emulatedconsistgroup.EmulatedConsistGroupDetailResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.emulatedconsistgroup.EmulatedConsistGroupsResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.host.HostDetailResource;
import com.ibm.cdm.api.ibmsvc2.resource.host.HostDetailResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.host.HostsResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.mdisk.MDiskDetailResource;
import com.ibm.cdm.api.ibmsvc2.resource.mdisk.MDiskDetailResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.mdisk.MDisksResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.mdiskgroup.MDiskGroupDetailResource;
import com.ibm.cdm.api.ibmsvc2.resource.mdiskgroup.MDiskGroupDetailResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.mdiskgroup.MDiskGroupsResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.volume.HostVolumeMapDetailResource;
import com.ibm.cdm.api.ibmsvc2.resource.volume.HostVolumeMapDetailResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.volume.HostVolumeMapsResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.volume.VolumeDetailResource;
import com.ibm.cdm.api.ibmsvc2.resource.volume.VolumeDetailResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.volume.VolumesResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.volume.VolumesSummaryResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.volumegroup.VolumeGroupDetailResource;
import com.ibm.cdm.api.ibmsvc2.resource.volumegroup.VolumeGroupDetailResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.volumegroup.VolumeGroupsResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.volumegroupsnapshot.VolumeGroupSnapshotDetailResource;
import com.ibm.cdm.api.ibmsvc2.resource.volumegroupsnapshot.VolumeGroupSnapshotDetailResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.volumegroupsnapshot.VolumeGroupSnapshotsResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.volumesnapshot.VolumeSnapshotDetailResource;
import com.ibm.cdm.api.ibmsvc2.resource.volumesnapshot.VolumeSnapshotDetailResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.resource.volumesnapshot.VolumeSnapshotsResourceAssembler;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2Utils;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2EmulatedConsistGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2EmulatedConsistGroupChangeParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostCreateParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostDeleteParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDiskGroupCreateParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDiskGroupDeleteParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDiskToGroupParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SnapshotAddParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeCreateParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeDeleteParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeHostMapParam;
import com.syncsort.dp.xsb.api.commons.base.BaseQueryOptions;
import com.syncsort.dp.xsb.api.commons.base.Embed;
import com.syncsort.dp.xsb.api.commons.base.Filters;
import com.syncsort.dp.xsb.api.commons.base.Sorters;
import com.syncsort.dp.xsb.api.commons.servletfilter.OperationMessages;
import com.syncsort.dp.xsb.api.commons.task.TaskHandler;
import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.commons.env.XSBEnv;
import com.syncsort.dp.xsb.persistence.dao.EndeavourPolicyDAO;
import com.syncsort.dp.xsb.persistence.dao.StorageProfileDAO;
import com.syncsort.dp.xsb.persistence.dto.EndeavourPolicyDTO;
import com.syncsort.dp.xsb.persistence.dto.StorageProfileDTO;
import com.syncsort.dp.xsb.restclient.RestClient;
import com.syncsort.dp.xsb.service.commons.security.AuthorizationLib;
import com.syncsort.dp.xsb.service.commons.security.SecurityHelper;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.util.MultiValueMap;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * REST controller for IBM Spectrum Virtualize for Snapshot registrations and the objects on each
 * registered system. Every per-system endpoint follows the same order: check the caller's
 * permission on ibmSvc2Id, get the cached or new client, call the provider or assembler, then
 * write an audit entry naming the server. Because the audit entry comes after the work, a request
 * that throws leaves no audit entry, except in the delete endpoints, which log before deleting.
 */
@Controller
public class IBMSVC2Controller {
	private static final Logger logger = LoggerFactory.getLogger(IBMSVC2Controller.class);

	public static final String STORAGEWORKFLOW = "storageworkflow";
	public static final String STORAGETYPE = "type";
	public static final String STORAGEPROFILE = "/storageprofile";
	public static final String STORAGEPROFILEID = "id";
	public static final String SOURCE = "source";
	public static final String HREF = "href";
	public static final String RECOVERY = "recovery";
	public static final String IBMSVC2 = "ibmsvc2";
	public static final String APIIBMSVC2 = "/api/ibmsvc2";
	public static final String SUBPOLICY = "subpolicy";
	public static final String SPEC = "spec";
	public static final String DESTINATION = "destination";
	public static final String FCDESTINATION = "fcdestination";
	public static final String INCRFCDESTINATION = "incrfcdestination";
	public static final String TARGET = "target";

	/**
	 * Logged-in clients keyed by registration id, so repeated requests reuse one login instead of
	 * authenticating on every call. updateIBMSVC2 removes the entry for an id so the next request
	 * logs in again with the changed settings.
	 */
	private Map<String, IBMSVC2Client> sessions = new ConcurrentHashMap<>();
	@Autowired
	private IBMSVC2Utils ibmsvc2Utils;
	@Autowired
	private RestClient ibmSvc2RestClient;
	@Autowired
	private TaskHandler taskHandler;
	@Autowired
	private IBMSVC2Connect ibmSvc2Connect;
	@Autowired
	private IBMSVC2Registration ibmSvc2Registration;
	@Autowired
	private IBMSVC2sResourceAssembler ibmSvc2sResourceAssembler;
	@Autowired
	private IBMSVC2DetailResourceAssembler ibmSvc2DetailResourceAssembler;
	@Autowired
	private PortIpsResourceAssembler portipsResourceAssembler;
	@Autowired
	private MDisksResourceAssembler mDisksResourceAssembler;
	@Autowired
	private MDiskDetailResourceAssembler mDiskDetailResourceAssembler;
	@Autowired
	private MDiskGroupsResourceAssembler mDiskGroupsResourceAssembler;
	@Autowired
	private MDiskGroupDetailResourceAssembler mDiskGroupDetailResourceAssembler;
	@Autowired
	private VolumeGroupsResourceAssembler volumeGroupsResourceAssembler;
	@Autowired
	private VolumeGroupDetailResourceAssembler volumeGroupDetailResourceAssembler;
	@Autowired
	private VolumeSnapshotsResourceAssembler volumeSnapshotsResourceAssembler;
	@Autowired
	private VolumeSnapshotDetailResourceAssembler volumeSnapshotDetailResourceAssembler;
	@Autowired
	private VolumeGroupSnapshotsResourceAssembler volumeGroupSnapshotsResourceAssembler;
	@Autowired
	private VolumeGroupSnapshotDetailResourceAssembler volumeGroupSnapshotDetailResourceAssembler;
	@Autowired
	private VolumesResourceAssembler volumesResourceAssembler;
	@Autowired
	private VolumesSummaryResourceAssembler volumesSummaryResourceAssembler;
	@Autowired
	private VolumeDetailResourceAssembler volumeDetailResourceAssembler;
	@Autowired
	private HostVolumeMapsResourceAssembler hostVolumeMapsResourceAssembler;
	@Autowired
	private HostVolumeMapDetailResourceAssembler hostVolumeMapDetailResourceAssembler;
	@Autowired
	private HostsResourceAssembler hostsResourceAssembler;
	@Autowired
	private HostDetailResourceAssembler hostDetailResourceAssembler;
	@Autowired
	private EmulatedConsistGroupsResourceAssembler emulatedConsistGroupsResourceAssembler;
	@Autowired
	private EmulatedConsistGroupDetailResourceAssembler emulatedConsistGroupDetailResourceAssembler;
	@Autowired
    private EnumMessageSource logMessages;
	private static final Locale LOCALE = XSBEnv.getLogLocale();

	@Autowired
	private SecurityHelper securityHelper;
	
	@Autowired
    private AuthorizationLib authorizationLib;
	
	@Autowired
    private HttpAuditLogger httpAuditLogger;
	
	@Autowired
	private EndeavourPolicyDAO policyDAO;
	
	@Autowired
	private StorageProfileDAO storageProfileDAO;

	private OperationMessages om = new OperationMessages();

	@PostConstruct
	public void initialize() {
		taskHandler.setUrls(IBMSVC2Controller.class);
		ibmSvc2RestClient.setUrls(IBMSVC2Controller.class);
	}

	public StorageProfileDAO getStorageProfileDAO() {
		return storageProfileDAO;
	}

	public void setStorageProfileDAO(StorageProfileDAO storageProfileDAO) {
		this.storageProfileDAO = storageProfileDAO;
	}

	/**
	 * Lists all registrations. There is no per-id permission check here because no single system
	 * is addressed. Filter, sort and embed may each be absent and are passed on as null inside the
	 * query options.
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<String> getIBMSVC2s(@RequestParam(value = "filter", required = false) Filters filters,
			@RequestParam(value = "sort", required = false) Sorters sorters,
			@RequestParam(value = "embed", required = false) Embed embed,
			@RequestParam(required = false) Map<String, Object> requestParams) {

		// Carries the raw request parameters alongside the parsed filter, sort and embed values,
		// so assemblers can read extra search terms from the map.
		BaseQueryOptions queryOptions = new BaseQueryOptions(requestParams, filters, sorters, embed);

		// Execute our service call.
		String resource = ibmSvc2sResourceAssembler.toResource(this.ibmSvc2Registration, queryOptions);
		
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.GET.name(), MessageFormat.format(om.RETRIEVED_ALL, "IBM Spectrum Virtualize for Snapshot servers"),
				securityHelper.getSessionId());

		return new ResponseEntity<>(resource, HttpStatus.OK);

	}

	/**
	 * Registers a new {@link IBMSVC2}.
	 * 
	 * @param ibmCreateParams
	 *            An {@link IBMSVC2CreateParams} JSON object representing the characteristics of the new IBMSVC2.
	 * 
	 * @return An {@link IBMSVC2DetailResource} representation of the IBMSVC2 that was created.
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<IBMSVC2DetailResource> registerIBMSVC2(@RequestBody @Valid IBMSVC2CreateParams ibmCreateParams) {

		// Create the actual IBM SVC 2 server.
		IBMSVC2 ibmAdded = this.ibmSvc2Registration.create(ibmCreateParams);

		// Return a response to the user.
		IBMSVC2DetailResource resource = ibmSvc2DetailResourceAssembler.toResource(ibmAdded);

		// The Location header points at the new registration's own URL, the controller's base link
		// plus the id. The OPTIONS handler exposes this header to browsers.
		HttpHeaders headers = new HttpHeaders();
		headers.setLocation(ControllerLinkBuilder.linkTo(IBMSVC2Controller.class).slash(ibmAdded.getId()).toUri());
		
		// Record the audit log
		httpAuditLogger.logAuditMessage(HttpMethod.POST.name(), MessageFormat.format(om.CREATED_RESOURCE, 
				"IBM Spectrum Virtualize for Snapshot server", resource.getName()),
				securityHelper.getSessionId());
		
		// 201 Created with the body, unlike the other create endpoints in this class, which answer
		// 200.
		return new ResponseEntity<>(resource, headers, HttpStatus.CREATED);

	}

	/**
	 * Reads one registration by id and returns it with its detail links.
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/{ibmSvc2Id}", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<IBMSVC2DetailResource> getIBMSVC2(@PathVariable String ibmSvc2Id) {
		// Read the ibm.
		IBMSVC2 ibm = this.ibmSvc2Registration.read(ibmSvc2Id);

		// Execute our service call.
		IBMSVC2DetailResource resource = ibmSvc2DetailResourceAssembler.toResource(ibm);
		
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.GET.name(), MessageFormat.format(om.RETRIEVED_RESOURCE, 
				"IBM Spectrum Virtualize for Snapshot server", resource.getName()),
				securityHelper.getSessionId());

		return new ResponseEntity<>(resource, HttpStatus.OK);
	}

	/**
	 * Modifies an existing {@link IBMSVC2} and drops its cached client session.
	 * 
	 * @param ibmCreateParams
	 *            An {@link IBMSVC2CreateParams} JSON object representing the new characteristics of the IBMSVC2.
	 * 
	 * @return An {@link IBMSVC2DetailResource} representation of the IBMSVC2 that was updated.
	 */
	@RequestMapping(method = RequestMethod.PUT, value = "/{ibmSvc2Id}", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<IBMSVC2DetailResource> updateIBMSVC2(@RequestBody @Valid IBMSVC2CreateParams ibmCreateParams,
			@PathVariable String ibmSvc2Id, 
			@RequestParam(value = "upgradeIdentity", required = false) Boolean upgradeIdentity) {

		// Update the actual IBM SVC server.
		IBMSVC2 ibmUpdated = this.ibmSvc2Registration.update(ibmCreateParams, ibmSvc2Id, upgradeIdentity);

		// The cached client was logged in with the old settings, so it is dropped after a
		// successful update. If update throws, this line is not reached and the old session stays
		// cached.
		sessions.remove(ibmSvc2Id);
		// Return a response to the user.
		IBMSVC2DetailResource resource = ibmSvc2DetailResourceAssembler.toResource(ibmUpdated);
		
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.PUT.name(), MessageFormat.format(om.UPDATED_RESOURCE, 
				"IBM Spectrum Virtualize for Snapshot server", resource.getName()),
				securityHelper.getSessionId());

		return new ResponseEntity<>(resource, HttpStatus.OK);
	}

	/**
	 * Unregisters a system. The call is refused when any policy still refers to it, and it answers
	 * 204 with no body on success.
	 */
	@ResponseStatus(HttpStatus.NO_CONTENT)
	@ResponseBody
	@RequestMapping(method = RequestMethod.DELETE, value = "/{ibmSvc2Id}", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public void unregisterIBMSVC2(@PathVariable String ibmSvc2Id) {
		// Read first so the name is available both for the audit entry and for the message that
		// checkAssociatedPolicy may throw.
		IBMSVC2 ibm = this.ibmSvc2Registration.read(ibmSvc2Id);
		
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.DELETE.name(), MessageFormat.format(om.DELETED_RESOURCE, 
				"IBM Spectrum Virtualize for Snapshot server", ibm.getName()),
				securityHelper.getSessionId());
		// This must stay before delete. It throws IBMSVC2StorageExistsInPolicyException when a
		// policy source or destination refers to this id, which stops the delete.
		checkAssociatedPolicy(ibmSvc2Id, ibm.getName());
		this.ibmSvc2Registration.delete(ibmSvc2Id);
	}

	/**
	 * Answers OPTIONS for every path handled by this controller with the same fixed headers,
	 * whatever the path.
	 */
	@RequestMapping(value = "/**", method = RequestMethod.OPTIONS, produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity handleOptionsRequest() {

		HttpHeaders headers = new HttpHeaders();
		headers.add("Access", "GET, POST, OPTIONS, DELETE");
		// Any origin may call these endpoints from a browser.
		headers.add("Access-Control-Allow-Origin", "*");
		// Without this header a browser script cannot read the Location returned by
		// registerIBMSVC2.
		headers.add("Access-Control-Expose-Headers", "Location");

		return new ResponseEntity<>(headers, HttpStatus.OK);

	}

	/**
	 * Lists port IPs of one system. It requires read permission on that system.
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/{ibmSvc2Id}/portip", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<String> getPortIps1(@PathVariable String ibmSvc2Id,
			@RequestParam(value = "filter", required = false) Filters filters,
			@RequestParam(value = "sort", required = false) Sorters sorters,
			@RequestParam(value = "embed", required = false) Embed embed,
			@RequestParam(required = false) Map<String, Object> requestParams) {
		// verify the user has read permissions to this IBM SVC
		this.ibmSvc2Registration.verifyReadPermission(ibmSvc2Id);

		// The permission check above runs before the client is fetched, so a caller without read
		// rights never causes a login to the array.
		BaseQueryOptions queryOptions = new BaseQueryOptions(requestParams, filters, sorters, embed);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		String resource = portipsResourceAssembler.toResource(client, ibmSvc2Id, queryOptions);
		IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.GET.name(), MessageFormat.format(om.RETRIEVED_RESOURCE, 
				"port IPs for IBM Spectrum Virtualize for Snapshot server", ibm.getName()),
				securityHelper.getSessionId());

		return new ResponseEntity<>(resource, HttpStatus.OK);
	}

	/**
	 * Same as getPortIps1, narrowed to a single port IP id. The result is still returned as a JSON
	 * string.
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/{ibmSvc2Id}/portip/{portIpId}", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<String> getPortIps2(@PathVariable String ibmSvc2Id, @PathVariable String portIpId,
			@RequestParam(value = "filter", required = false) Filters filters,
			@RequestParam(value = "sort", required = false) Sorters sorters,
			@RequestParam(value = "embed", required = false) Embed embed,
			@RequestParam(required = false) Map<String, Object> requestParams) {

		// verify the user has read permissions to this IBM SVC
		this.ibmSvc2Registration.verifyReadPermission(ibmSvc2Id);

		BaseQueryOptions queryOptions = new BaseQueryOptions(requestParams, filters, sorters, embed);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		String resource = portipsResourceAssembler.toResource(client, ibmSvc2Id, portIpId, queryOptions);
		IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.GET.name(), MessageFormat.format(om.RETRIEVED_RESOURCE, 
				"port IPs for IBM Spectrum Virtualize for Snapshot server", ibm.getName()),
				securityHelper.getSessionId());

		return new ResponseEntity<>(resource, HttpStatus.OK);
	}

	/**
	 * Lists MDisks. When the optional mdiskgroup parameter is present, the list is limited to that
	 * group; when it is absent, null is passed to the assembler.
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/{ibmSvc2Id}/mdisk", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<String> getMDisks(@PathVariable String ibmSvc2Id,
			@RequestParam(value = "filter", required = false) Filters filters,
			@RequestParam(value = "sort", required = false) Sorters sorters,
			@RequestParam(value = "embed", required = false) Embed embed,
			@RequestParam(value = "mdiskgroup", required = false) String mdiskGroupId,
			@RequestParam(required = false) Map<String, Object> requestParams) {
		// verify the user has read permissions to this IBM SVC
		this.ibmSvc2Registration.verifyReadPermission(ibmSvc2Id);

		BaseQueryOptions queryOptions = new BaseQueryOptions(requestParams, filters, sorters, embed);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		String resource = mDisksResourceAssembler.toResource(client, ibmSvc2Id, mdiskGroupId, queryOptions);
		IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.GET.name(), MessageFormat.format(om.RETRIEVED_RESOURCE, 
				"MDisks for IBM Spectrum Virtualize for Snapshot server", ibm.getName()),
				securityHelper.getSessionId());

		return new ResponseEntity<>(resource, HttpStatus.OK);
	}
	/**
	 * Fetch a specific MDisk.
	 * 
	 * @param ibmSvc2Id
	 *            The {@link IBMSVC2} from which the MDisk will be fetched.
	 * @param diskId
	 *            The unique identifier of the MDisk.
	 * 
	 * @return Details for the MDisk.
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/{ibmSvc2Id}/mdisk/{diskId}", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<MDiskDetailResource> getMDisk(@PathVariable String ibmSvc2Id, @PathVariable String diskId) {
		// verify the user has read permissions to this IBM SVC
		this.ibmSvc2Registration.verifyReadPermission(ibmSvc2Id);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		MDiskDetailResource resource = mDiskDetailResourceAssembler.toResource(client, diskId, ibmSvc2Id);
		IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.GET.name(), 
				"Retrieved MDisk " + resource.getName() + " for IBM Spectrum Virtualize for Snapshot server " + ibm.getName(),
				securityHelper.getSessionId());

		return new ResponseEntity<>(resource, HttpStatus.OK);
	}

	/**
	 * Lists MDisk groups of one system. It requires read permission.
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/{ibmSvc2Id}/mdiskgroup", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<String> getMDiskGroups(@PathVariable String ibmSvc2Id,
			@RequestParam(value = "filter", required = false) Filters filters,
			@RequestParam(value = "sort", required = false) Sorters sorters,
			@RequestParam(value = "embed", required = false) Embed embed,
			@RequestParam(required = false) Map<String, Object> requestParams) {
		// verify the user has read permissions to this IBM SVC
		this.ibmSvc2Registration.verifyReadPermission(ibmSvc2Id);

		BaseQueryOptions queryOptions = new BaseQueryOptions(requestParams, filters, sorters, embed);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		String resource = mDiskGroupsResourceAssembler.toResource(client, ibmSvc2Id, queryOptions);
		IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.GET.name(), MessageFormat.format(om.RETRIEVED_RESOURCE, 
				"MDisk groups for IBM Spectrum Virtualize for Snapshot server", ibm.getName()),
				securityHelper.getSessionId());

		return new ResponseEntity<>(resource, HttpStatus.OK);
	}
	
	/**
	 * Fetch a specific MDisk Group
	 * 
	 * @param ibmSvc2Id The {@link IBMSVC2} from which the MDisk Group will be fetched.
	 * @param diskGroupId The unique identifier of the MDisk Group.
	 * 
	 * @return Details for the MDisk Group.
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/{ibmSvc2Id}/mdiskgroup/{diskGroupId}", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<MDiskGroupDetailResource> getMDiskGroup(@PathVariable String ibmSvc2Id, @PathVariable String diskGroupId) {
		// verify the user has read permissions to this IBM SVC
		this.ibmSvc2Registration.verifyReadPermission(ibmSvc2Id);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		MDiskGroupDetailResource resource = mDiskGroupDetailResourceAssembler.toResource(client, diskGroupId, ibmSvc2Id);
		IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.GET.name(), 
				"Retrieved MDisk group " + resource.getName() + " for IBM Spectrum Virtualize for Snapshot server " + ibm.getName(),
				securityHelper.getSessionId());

		return new ResponseEntity<>(resource, HttpStatus.OK);
	}

	/**
	 * Lists volume groups of one system. It requires read permission.
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/{ibmSvc2Id}/volumegroup", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<String> getVolumeGroups(@PathVariable String ibmSvc2Id,
			@RequestParam(value = "filter", required = false) Filters filters,
			@RequestParam(value = "sort", required = false) Sorters sorters,
			@RequestParam(value = "embed", required = false) Embed embed,
			@RequestParam(required = false) Map<String, Object> requestParams) {
		// verify the user has read permissions to this IBM SVC
		this.ibmSvc2Registration.verifyReadPermission(ibmSvc2Id);

		BaseQueryOptions queryOptions = new BaseQueryOptions(requestParams, filters, sorters, embed);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		String resource = volumeGroupsResourceAssembler.toResource(client, ibmSvc2Id, queryOptions);
		IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.GET.name(), MessageFormat.format(om.RETRIEVED_RESOURCE, 
				"Volume groups for IBM Spectrum Virtualize for Snapshot server", ibm.getName()),
				securityHelper.getSessionId());

		return new ResponseEntity<>(resource, HttpStatus.OK);
	}
	
	/**
	 * Fetch a specific Volume Group
	 * 
	 * @param ibmSvc2Id The {@link IBMSVC2} from which the Volume Group will be fetched.
	 * @param volumeGroupId The unique identifier of the Volume Group.
	 * 
	 * @return Details for the Volume Group.
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/{ibmSvc2Id}/volumegroup/{volumeGroupId}", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<VolumeGroupDetailResource> getVolumeGroup(@PathVariable String ibmSvc2Id, @PathVariable String volumeGroupId) {
		// verify the user has read permissions to this IBM SVC
		this.ibmSvc2Registration.verifyReadPermission(ibmSvc2Id);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		VolumeGroupDetailResource resource = volumeGroupDetailResourceAssembler.toResource(client, volumeGroupId, ibmSvc2Id);
		
		IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.GET.name(), 
				"Retrieved Volume group " + resource.getName() + " for IBM Spectrum Virtualize for Snapshot server " + ibm.getName(),
				securityHelper.getSessionId());

		return new ResponseEntity<>(resource, HttpStatus.OK);
	}
	
	/**
	 * Create a new MDisk Group on the {@link IBMSVC2} associated with 'ibmSvc2Id'
	 * 
	 * @param ibmSvc2Id The {@link IBMSVC2} on which an MDisk Group will be created
	 * @param param The set of creation parameters
	 * 
	 * @return A {@link MDiskGroupDetailResource} view of the new MDisk Group
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/{ibmSvc2Id}/mdiskgroup", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<MDiskGroupDetailResource> createMDiskGroup(@PathVariable String ibmSvc2Id,
			@RequestBody @Valid IBMSVC2MDiskGroupCreateParam param) {
		// verify the user has admin permissions to this IBM SVC
		this.ibmSvc2Registration.verifyAdminPermission(ibmSvc2Id);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		// The provider returns the new group's id, which is then used to read back the group so
		// the response and audit entry show what the array created.
		String diskGroupId = client.getIbmsvc2Provider().createMDiskGroup(client, param);

		MDiskGroupDetailResource resource = mDiskGroupDetailResourceAssembler.toResource(client, diskGroupId, ibmSvc2Id);
		
		IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.POST.name(), 
				"Created MDisk group " + resource.getName() + " for IBM Spectrum Virtualize for Snapshot server " + ibm.getName(),
				securityHelper.getSessionId());

		return new ResponseEntity<>(resource, HttpStatus.OK);
	}
	
	/**
	 * Add an MDisk to an MDisk Group
	 * 
	 * @param ibmSvc2Id The {@link IBMSVC2} on which the MDisk Group and MDisk live.
	 * @param diskGroupId The MDisk Group to which the MDisk will be added.
	 * @param requestParams URI parameters including values for 'mdisk' and 'tier'
	 * 
	 * @return A {@link MDiskGroupDetailResource} view of the updated MDisk Group
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/{ibmSvc2Id}/mdiskgroup/{diskGroupId}", params = "action=addmdisk", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<MDiskGroupDetailResource> addMDiskToGroup(@PathVariable String ibmSvc2Id,
			@PathVariable String diskGroupId,
			@RequestParam(required = true) MultiValueMap<String, Object> requestParams) {
		// verify the user has admin permissions to this IBM SVC
		this.ibmSvc2Registration.verifyAdminPermission(ibmSvc2Id);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		// The group comes from the path, not from the query string. Only mdisk and tier are read
		// from the parameters.
		IBMSVC2MDiskToGroupParam param = new IBMSVC2MDiskToGroupParam();
		param.setMdiskGroup(diskGroupId);
		Object o = requestParams.get("mdisk");
		if (o != null && o instanceof String) {
			param.setMdisk((String) o);
		} else if (o != null && o instanceof Collection<?>) {
			Collection<?> mdisks = (Collection<?>)o;
			// Several MDisk ids are joined with ':' into one value, with no leading or trailing
			// separator. For example, mdisk=1&mdisk=4&mdisk=7 gives "1:4:7", a single mdisk=5
			// gives "5", and an empty collection gives "".
			StringBuilder sb = new StringBuilder();
			for (Object mdisk : mdisks) {
				if (sb.length() > 0) { sb.append(":"); }
				sb.append(mdisk);
			}
			param.setMdisk(sb.toString());
		}
		o = requestParams.getFirst("tier");
		if (o != null && o instanceof String) {
			param.setTier((String)o);
		}
		
		client.getIbmsvc2Provider().addMDiskToGroup(client, param);

		// Read back after the change so the response reflects the group's membership after the
		// add.
		MDiskGroupDetailResource resource = mDiskGroupDetailResourceAssembler.toResource(client, diskGroupId, ibmSvc2Id);
		
		IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.POST.name(), 
				"Updated MDisk group " + resource.getName() + " for IBM Spectrum Virtualize for Snapshot server " + ibm.getName(),
				securityHelper.getSessionId());

		return new ResponseEntity<>(resource, HttpStatus.OK);
	}

	/**
	 * Remove an MDisk from an MDisk Group
	 * 
	 * @param ibmSvc2Id The {@link IBMSVC2} on which the MDisk Group and MDisk live.
	 * @param diskGroupId The MDisk Group from which the MDisk will be removed.
	 * @param requestParams URI parameters including values for 'mdisk' and 'force'
	 * 
	 * @return A {@link MDiskGroupDetailResource} view of the updated MDisk Group
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/{ibmSvc2Id}/mdiskgroup/{diskGroupId}", params = "action=rmmdisk", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<MDiskGroupDetailResource> removeMDiskFromGroup(@PathVariable String ibmSvc2Id,
			@PathVariable String diskGroupId,
			@RequestParam(required = true) MultiValueMap<String, Object> requestParams) {
		// verify the user has admin permissions to this IBM SVC
		this.ibmSvc2Registration.verifyAdminPermission(ibmSvc2Id);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		// Shares IBMSVC2MDiskToGroupParam with the add action. Force is only set here, and tier is
		// not used.
		IBMSVC2MDiskToGroupParam param = new IBMSVC2MDiskToGroupParam();
		param.setMdiskGroup(diskGroupId);

		Object o = requestParams.getFirst("force");
		if (o != null && (o.equals("true") || o.equals(Boolean.TRUE))) param.setForce(Boolean.TRUE);

		o = requestParams.get("mdisk");
		if (o != null && o instanceof String) {
			param.setMdisk((String) o);
		} else if (o != null && o instanceof Collection<?>) {
			Collection<?> mdisks = (Collection<?>)o;
			// The same ':' joining as the add action, for example mdisk=2&mdisk=3 gives "2:3".
			StringBuilder sb = new StringBuilder();
			for (Object mdisk : mdisks) {
				if (sb.length() > 0) { sb.append(":"); }
				sb.append(mdisk);
			}
			param.setMdisk(sb.toString());
		}

		client.getIbmsvc2Provider().removeMDiskFromGroup(client, param);

		// Read back after the removal so the response shows the group without the removed disks.
		MDiskGroupDetailResource resource = mDiskGroupDetailResourceAssembler.toResource(client, diskGroupId, ibmSvc2Id);
		
		IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.POST.name(), 
				"Removed MDisks from MDisk group " + resource.getName() + " for IBM Spectrum Virtualize for Snapshot server " + ibm.getName(),
				securityHelper.getSessionId());

		return new ResponseEntity<>(resource, HttpStatus.OK);
	}

	/**
	 * Delete an MDisk Group from an {@link IBMSVC2}
	 * 
	 * @param ibmSvc2Id The {@link IBMSVC2} on which the MDisk Group lives.
	 * @param mdiskGroupId The MDisk Group to delete.
	 * @param requestParams Optional "force" parameter
	 */
	@ResponseStatus(HttpStatus.NO_CONTENT)
	@ResponseBody
	@RequestMapping(method = RequestMethod.DELETE, value = "/{ibmSvc2Id}/mdiskgroup/{mdiskGroupId}", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public void deleteMDiskGroup(@PathVariable String ibmSvc2Id, @PathVariable String mdiskGroupId,
			@RequestParam(required = false) Map<String, Object> requestParams) {

		// verify the user has admin permissions to this IBM SVC
		this.ibmSvc2Registration.verifyAdminPermission(ibmSvc2Id);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		// Both the server and the group are read before the delete, because the group's name
		// cannot be looked up once it is gone.
		IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		MDiskGroupDetailResource resource = mDiskGroupDetailResourceAssembler.toResource(client, mdiskGroupId, ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.DELETE.name(), 
				"Deleted group " + resource.getName() + " for IBM Spectrum Virtualize for Snapshot server " + ibm.getName(),
				securityHelper.getSessionId());

		// Make the delete request
		IBMSVC2MDiskGroupDeleteParam param = new IBMSVC2MDiskGroupDeleteParam();
		param.setMdiskGroup(mdiskGroupId);
		
		// Force is set only for the exact string "true". "TRUE", "1" or an absent value leave it
		// unset. Spring supplies an empty map, not null, when there are no parameters.
		final Object o = requestParams.get("force");
		if (o != null && o.equals("true")) param.setForce(Boolean.TRUE);
		
		client.getIbmsvc2Provider().deleteMDiskGroup(client, param);
	}
	
	/**
	 * Fetch a list of volumes, optionally limited to an MDisk Group or a dependent MDisk.
	 * 
	 * @param ibmSvc2Id The {@link IBMSVC2} from which the volumes will be fetched
	 * @param filters A list of filter values
	 * @param sorters A list of sort values
	 * @param embed Whether the response includes all or partial response
	 * @param mdiskGroupId This ID is used to filter the volumes returned
	 * @param mdiskId The dependent MDisk used to filter the volumes returned
	 * @param requestParams Optional URL parameters including search terms
	 * 
	 * @return A list of volumes
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/{ibmSvc2Id}/volume", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<String> getVolumes1(@PathVariable String ibmSvc2Id,
			@RequestParam(value = "filter", required = false) Filters filters,
			@RequestParam(value = "sort", required = false) Sorters sorters,
			@RequestParam(value = "embed", required = false) Embed embed,
			@RequestParam(value = "mdiskgroup", required = false) String mdiskGroupId,
			@RequestParam(value = "dependentmdisk", required = false) String mdiskId,
			@RequestParam(required = false) Map<String, Object> requestParams) {

		// verify the user has read permissions to this IBM SVC
		this.ibmSvc2Registration.verifyReadPermission(ibmSvc2Id);

		// The optional mdiskgroup and dependentmdisk filters are passed to the assembler as null
		// when absent.
		BaseQueryOptions queryOptions = new BaseQueryOptions(requestParams, filters, sorters, embed);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		String resource = volumesResourceAssembler.toResource(client, ibmSvc2Id, mdiskGroupId, mdiskId, queryOptions);
		IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.GET.name(), MessageFormat.format(om.RETRIEVED_RESOURCE, 
				"volumes for IBM Spectrum Virtualize for Snapshot server", ibm.getName()),
				securityHelper.getSessionId());

		return new ResponseEntity<>(resource, HttpStatus.OK);
	}
	
	/**
	 * Chosen instead of getVolumes1 only when the request carries summary=true. With summary=false
	 * or no summary parameter, Spring routes to getVolumes1. It takes the same filters but builds
	 * the summary view.
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/{ibmSvc2Id}/volume", params = "summary=true", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<String> getVolumes2(@PathVariable String ibmSvc2Id,
			@RequestParam(value = "filter", required = false) Filters filters,
			@RequestParam(value = "sort", required = false) Sorters sorters,
			@RequestParam(value = "embed", required = false) Embed embed,
			@RequestParam(value = "mdiskgroup", required = false) String mdiskGroupId,
			@RequestParam(value = "dependentmdisk", required = false) String mdiskId,
			@RequestParam(required = false) Map<String, Object> requestParams) {

		// verify the user has read permissions to this IBM SVC
		this.ibmSvc2Registration.verifyReadPermission(ibmSvc2Id);

		BaseQueryOptions queryOptions = new BaseQueryOptions(requestParams, filters, sorters, embed);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		String resource = volumesSummaryResourceAssembler.toResource(client, ibmSvc2Id, mdiskGroupId, mdiskId, queryOptions);
		IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.GET.name(), MessageFormat.format(om.RETRIEVED_RESOURCE, 
				"volumes for IBM Spectrum Virtualize for Snapshot server", ibm.getName()),
				securityHelper.getSessionId());

		return new ResponseEntity<>(resource, HttpStatus.OK);
	}

	/**
	 * Fetch a specific Volume from an {@link IBMSVC2} 
	 * 
	 * @param ibmSvc2Id The {@link IBMSVC2} from which the volume will be fetched.
	 * @param volumeId The unique identifier of the volume.
	 * 
	 * @return A {@link VolumeDetailResource} view of the volume.
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/{ibmSvc2Id}/volume/{volumeId}", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<VolumeDetailResource> getVolume(@PathVariable String ibmSvc2Id, @PathVariable String volumeId) {

		// verify the user has read permissions to this IBM SVC
		this.ibmSvc2Registration.verifyReadPermission(ibmSvc2Id);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		VolumeDetailResource resource = volumeDetailResourceAssembler.toResource(client, volumeId, ibmSvc2Id);

		IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.GET.name(), 
				"Retrieved volume " + resource.getName() + " for IBM Spectrum Virtualize for Snapshot server " + ibm.getName(),
				securityHelper.getSessionId());

		return new ResponseEntity<>(resource, HttpStatus.OK);
	}

	/**
	 * Request the creation of a new volume on an {@link IBMSVC2}.
	 * 
	 * @param ibmSvc2Id The {@link IBMSVC2} on which to create the volume.
	 * @param param The set of parameters for the creation of the new volume.
	 * 
	 * @return A {@link VolumeDetailResource} representation of the volume that was created.
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/{ibmSvc2Id}/volume", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<VolumeDetailResource> createVolume(@PathVariable String ibmSvc2Id,	@RequestBody @Valid IBMSVC2VolumeCreateParam param) {

		// verify the user has admin permissions to this IBM SVC
		this.ibmSvc2Registration.verifyAdminPermission(ibmSvc2Id);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		// The provider returns the new volume's id. It is used to read back the volume for the
		// response and the audit name.
		final String volumeId = client.getIbmsvc2Provider().createVolume(client, param, true);
		final VolumeDetailResource resource = volumeDetailResourceAssembler.toResource(client, volumeId, ibmSvc2Id);
		final IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.POST.name(), 
				"Created volume " + resource.getName() + " for IBM Spectrum Virtualize for Snapshot server " + ibm.getName(),
				securityHelper.getSessionId());

		return new ResponseEntity<>(resource, HttpStatus.OK);
	}

	/**
	 * Delete a Volume
	 * 
	 * @param ibmSvc2Id The {@link IBMSVC2} from which the Volume will be deleted.
	 * @param volumeId The Volume to be deleted
	 * @param requestParams Optional "force" value
	 */
	@ResponseStatus(HttpStatus.NO_CONTENT)
	@ResponseBody
	@RequestMapping(method = RequestMethod.DELETE, value = "/{ibmSvc2Id}/volume/{volumeId}", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public void deleteVolume(@PathVariable String ibmSvc2Id, @PathVariable String volumeId,
			@RequestParam(required = false) Map<String, Object> requestParams) {

		// verify the user has admin permissions to this IBM SVC
		this.ibmSvc2Registration.verifyAdminPermission(ibmSvc2Id);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		// Force is set only for the exact string "true", as in the other delete endpoints.
		IBMSVC2VolumeDeleteParam param = new IBMSVC2VolumeDeleteParam();
		Object o = requestParams.get("force");
		if (o != null && o.equals("true")) param.setForce(Boolean.TRUE);

		// The volume is read before the delete so its name can go into the audit entry. This also
		// makes an unknown volume id fail here, before any delete is sent.
		final VolumeDetailResource resource = volumeDetailResourceAssembler.toResource(client, volumeId, ibmSvc2Id);
		final IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.DELETE.name(), 
				"Deleted volume " + resource.getName() + " for IBM Spectrum Virtualize for Snapshot server " + ibm.getName(),
				securityHelper.getSessionId());

		// The delete runs after the audit entry is written. If it throws, the entry still says the
		// volume was deleted.
		client.getIbmsvc2Provider().deleteVolume(client, volumeId, param);
	}
	
	/**
	 * Fetch a list of host to volume mapping defined on the specified host
	 * 
	 * @param ibmSvc2Id The {@link IBMSVC2} from which the mappings will be fetched
	 * @param hostId The host which owns the mapping
	 * @param filters A list of filter values
	 * @param sorters A list of sort values
	 * @param embed Whether the response includes all or partial response
	 * @param volume This ID is used to filter the volume mappings returned
	 * @param requestParams Optional URL parameters including search terms
	 * 
	 * @return A list of mappings, or a single {@link HostVolumeMapDetailResource} when a volume is given
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/{ibmSvc2Id}/host/{hostId}/hostvolumemap", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<?> getHostVolumeMaps(@PathVariable String ibmSvc2Id, @PathVariable String hostId,
			@RequestParam(value = "filter", required = false) Filters filters,
			@RequestParam(value = "sort", required = false) Sorters sorters,
			@RequestParam(value = "embed", required = false) Embed embed,
			@RequestParam(required = false) String volume,
			@RequestParam(required = false) Map<String, Object> requestParams) {

		// verify the user has read permissions to this IBM SVC
		this.ibmSvc2Registration.verifyReadPermission(ibmSvc2Id);

		// Query options are used only in the list branch. The single-mapping branch ignores
		// filter, sort and embed.
		BaseQueryOptions queryOptions = new BaseQueryOptions(requestParams, filters, sorters, embed);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		// An absent volume parameter is treated like an empty one, so both return the full list
		// for the host.
		if (volume == null) volume = "";
		
		// With a volume, the body is a single mapping resource; without one, it is the list as a
		// JSON string. For that reason the method returns HttpEntity<?>.
		if (!volume.isEmpty()) {
			// Fetch this one.
			
			final HostVolumeMapDetailResource resource = hostVolumeMapDetailResourceAssembler.toResource(client, hostId, volume, ibmSvc2Id);
			final IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
	        // The host is read only to put its name in the audit entry, and the same happens in
	        // the list branch below.
	        final HostDetailResource host = hostDetailResourceAssembler.toResource(client, hostId, ibmSvc2Id);
			// Record the audit log.
			httpAuditLogger.logAuditMessage(HttpMethod.GET.name(), 
					"Retrieved Host volume mappings for host " + host.getName() + " for IBM Spectrum Virtualize for Snapshot server " + ibm.getName(),
					securityHelper.getSessionId());

			return new ResponseEntity<>(resource, HttpStatus.OK);

		}
		else {
			// Fetch them all
			
			final String resource = hostVolumeMapsResourceAssembler.toResource(client, hostId, ibmSvc2Id, queryOptions);
			final IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
	        final HostDetailResource host = hostDetailResourceAssembler.toResource(client, hostId, ibmSvc2Id);
			// Record the audit log.
			httpAuditLogger.logAuditMessage(HttpMethod.GET.name(), 
					"Retrieved Host volume mappings for host " + host.getName() + " for IBM Spectrum Virtualize for Snapshot server " + ibm.getName(),
					securityHelper.getSessionId());
	
			return new ResponseEntity<>(resource, HttpStatus.OK);
		}
	}
	
	/**
	 * Create a host volume mapping
	 * 
	 * @param ibmSvc2Id The {@link IBMSVC2} on which the mapping is to be created
	 * @param hostId The host on which the mapping is to be created
	 * @param param The {@link IBMSVC2VolumeHostMapParam} describing the mapping
	 * @return A {@link HostVolumeMapDetailResource} view of the new mapping
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/{ibmSvc2Id}/host/{hostId}/hostvolumemap", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<HostVolumeMapDetailResource> createHostVolumeMap(@PathVariable String ibmSvc2Id,	@PathVariable String hostId,
			@RequestBody @Valid IBMSVC2VolumeHostMapParam param) {

		// verify the user has admin permissions to this IBM SVC
		this.ibmSvc2Registration.verifyAdminPermission(ibmSvc2Id);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		// The provider does not return an id here. The new mapping is read back by host and the
		// volume named in the request body.
		client.getIbmsvc2Provider().createVolumeHostMap(client, hostId, param);
		
		// Reading the mapping back by host and volume gives the stored mapping, not just the
		// request as sent.
		final HostVolumeMapDetailResource resource = hostVolumeMapDetailResourceAssembler.toResource(client, hostId, param.getVolume(), ibmSvc2Id);

		final IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
        final HostDetailResource host = hostDetailResourceAssembler.toResource(client, hostId, ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.POST.name(), 
				"Created Host volume mappings for host " + host.getName() + " for IBM Spectrum Virtualize for Snapshot server " + ibm.getName(),
				securityHelper.getSessionId());
		return new ResponseEntity<HostVolumeMapDetailResource>(resource, HttpStatus.OK);
	}

	/**
	 * Delete one or more mapping between a volume and a host
	 * 
	 * @param ibmSvc2Id The {@link IBMSVC2} on which the delete operation is executed
	 * @param hostId The host from which the mapping will be deleted
	 * @param param The parameters specifying the delete operation
	 */
	@ResponseStatus(HttpStatus.NO_CONTENT)
	@ResponseBody
	@RequestMapping(method = RequestMethod.DELETE, value = "/{ibmSvc2Id}/host/{hostId}/hostvolumemap", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public void deleteHostVolumeMap(@PathVariable String ibmSvc2Id, @PathVariable String hostId, @RequestBody @Valid IBMSVC2VolumeHostMapParam param) {

		// verify the user has admin permissions to this IBM SVC
		this.ibmSvc2Registration.verifyAdminPermission(ibmSvc2Id);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		// Server and host are read before the delete to name them in the audit entry.
		final IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
        final HostDetailResource host = hostDetailResourceAssembler.toResource(client, hostId, ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.DELETE.name(), 
				"Deleted Host volume mappings for host " + host.getName() + " for IBM Spectrum Virtualize for Snapshot server " + ibm.getName(),
				securityHelper.getSessionId());

		// The delete runs after the audit entry is written.
		client.getIbmsvc2Provider().deleteVolumeHostMap(client, hostId, param);
	}
	
	/**
	 * Fetch a list of hosts defined on the specified IBM SVC storage server
	 * 
	 * @param ibmSvc2Id The {@link IBMSVC2} from which the hosts will be fetched
	 * @param filters A list of filter values
	 * @param sorters A list of sort values
	 * @param embed Whether the response includes all or partial response
	 * @param requestParams Optional URL parameters including search terms
	 * @param summary Whether a summary view of the hosts is requested
	 * 
	 * @return A list of hosts
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/{ibmSvc2Id}/host", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<String> getHosts(@PathVariable String ibmSvc2Id,
			@RequestParam(value = "filter", required = false) Filters filters,
			@RequestParam(value = "sort", required = false) Sorters sorters,
			@RequestParam(value = "embed", required = false) Embed embed,
			@RequestParam(required = false) Map<String, Object> requestParams,
			@RequestParam(required = false) Boolean summary) {

		// verify the user has read permissions to this IBM SVC
		this.ibmSvc2Registration.verifyReadPermission(ibmSvc2Id);

		BaseQueryOptions queryOptions = new BaseQueryOptions(requestParams, filters, sorters, embed);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		// summary may be null when the parameter is absent and is passed to the assembler
		// unchanged.
		final String resource = hostsResourceAssembler.toResource(client, ibmSvc2Id, queryOptions, summary);
		
		final IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.GET.name(), MessageFormat.format(om.RETRIEVED_RESOURCE, 
				"volumes for IBM Spectrum Virtualize for Snapshot server", ibm.getName()),
				securityHelper.getSessionId());

		return new ResponseEntity<>(resource, HttpStatus.OK);
	}
	
	/**
	 * Fetch a specific host defined on the specified IBM SVC storage server
	 * 
	 * @param ibmSvc2Id The {@link IBMSVC2} on which the host will be fetched
	 * @param hostId The unique identifier of the host
	 * 
	 * @return A {@link HostDetailResource} view of the host
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/{ibmSvc2Id}/host/{hostId}", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<HostDetailResource> getHost(@PathVariable String ibmSvc2Id, @PathVariable String hostId) {
			
		// verify the user has read permissions to this IBM SVC
		this.ibmSvc2Registration.verifyReadPermission(ibmSvc2Id);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		final HostDetailResource resource = hostDetailResourceAssembler.toResource(client, hostId, ibmSvc2Id);
		
		final IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.GET.name(), 
				"Retrieved Host volume mappings for host " + resource.getName() + " for IBM Spectrum Virtualize for Snapshot server " + ibm.getName(),
				securityHelper.getSessionId());

		return new ResponseEntity<HostDetailResource>(resource, HttpStatus.OK);	
	}
	
	/**
	 * Create a host
	 * 
	 * @param ibmSvc2Id The {@link IBMSVC2} on which the host is to be created
	 * @param param The {@link IBMSVC2HostCreateParam} describing the host
	 * @return A {@link HostDetailResource} view of the new host
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/{ibmSvc2Id}/host", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<HostDetailResource> createHost(@PathVariable String ibmSvc2Id,
			@RequestBody @Valid IBMSVC2HostCreateParam param) {

		// verify the user has admin permissions to this IBM SVC
		this.ibmSvc2Registration.verifyAdminPermission(ibmSvc2Id);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		// The provider returns the new host's IBM id; the host is read back by it for its unique
		// id, which the detail assembler takes.
		String hostId = client.getIbmsvc2Provider().getHostWithIbmId(client,
				client.getIbmsvc2Provider().createHost(client, param)).getPrimaryKey();
		
		HostDetailResource resource = hostDetailResourceAssembler.toResource(client, hostId, ibmSvc2Id);

		final IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.POST.name(), 
				"Created Host volume mappings for host " + resource.getName() + " for IBM Spectrum Virtualize for Snapshot server " + ibm.getName(),
				securityHelper.getSessionId());
		return new ResponseEntity<>(resource, HttpStatus.OK);
	}

	/**
	 * Delete a Host from an {@link IBMSVC2}
	 * 
	 * @param ibmSvc2Id The {@link IBMSVC2} from which the Host will be deleted.
	 * @param hostId The unique identifier of the Host
	 * @param requestParams Optional parameters. "force" is the only value currently used.
	 */
	@ResponseStatus(HttpStatus.NO_CONTENT)
	@ResponseBody
	@RequestMapping(method = RequestMethod.DELETE, value = "/{ibmSvc2Id}/host/{hostId}", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public void deleteHost(@PathVariable String ibmSvc2Id, @PathVariable String hostId,
			@RequestParam(required = false) Map<String, Object> requestParams) {

		// verify the user has admin permissions to this IBM SVC
		this.ibmSvc2Registration.verifyAdminPermission(ibmSvc2Id);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		IBMSVC2HostDeleteParam param = new IBMSVC2HostDeleteParam();

		// Force is set only for the exact string "true".
		Object o = requestParams.get("force");
		if (o != null && o.equals("true")) param.setForce(Boolean.TRUE);

		// The host is read before the delete, for its name in the audit entry and so that an
		// unknown host id fails before any delete is sent.
		final HostDetailResource resource = hostDetailResourceAssembler.toResource(client, hostId, ibmSvc2Id);
		final IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.DELETE.name(), 
				"Deleted Host volume mappings for host " + resource.getName() + " for IBM Spectrum Virtualize for Snapshot server " + ibm.getName(),
				securityHelper.getSessionId());

		// The delete runs after the audit entry is written.
		client.getIbmsvc2Provider().deleteHost(client, hostId, param);	
	}
	
	/**
	 * Fetch a list of volume snapshots visible from a {@link IBMSVC2}.
	 * 
	 * @param ibmSvc2Id The {@link IBMSVC2} from which the volume snapshots will be fetched
	 * @param filters A list of filter values
	 * @param sorters A list of sort values
	 * @param embed Whether the response includes all or partial response
	 * @param requestParams Optional URL parameters including search terms
	 * 
	 * @return A list of volume snapshots
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/{ibmSvc2Id}/volumesnapshot", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<String> getVolumeSnapshots(@PathVariable String ibmSvc2Id,
			@RequestParam(value = "filter", required = false) Filters filters,
			@RequestParam(value = "sort", required = false) Sorters sorters,
			@RequestParam(value = "embed", required = false) Embed embed,
			@RequestParam(required = false) Map<String, Object> requestParams) {

		// verify the user has read permissions to this IBM SVC
		this.ibmSvc2Registration.verifyReadPermission(ibmSvc2Id);

		BaseQueryOptions queryOptions = new BaseQueryOptions(requestParams, filters, sorters, embed);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		final String resource = volumeSnapshotsResourceAssembler.toResource(client, ibmSvc2Id, queryOptions);
		final IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.GET.name(), MessageFormat.format(om.RETRIEVED_RESOURCE, 
				"Volume snapshots for IBM Spectrum Virtualize for Snapshot server", ibm.getName()),
				securityHelper.getSessionId());

		return new ResponseEntity<>(resource, HttpStatus.OK);
	}
	
	/**
	 * Fetch a specific Volume Snapshot from an {@link IBMSVC2} 
	 * 
	 * @param ibmSvc2Id The {@link IBMSVC2} from which the volume snapshot will be fetched.
	 * @param volumeSnapshotId The unique identifier of the volume snapshot.
	 * 
	 * @return A {@link VolumeSnapshotDetailResource} view of the volume snapshot.
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/{ibmSvc2Id}/volumesnapshot/{volumeSnapshotId}", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<VolumeSnapshotDetailResource> getVolumeSnapshot(@PathVariable String ibmSvc2Id, @PathVariable String volumeSnapshotId) {

		// verify the user has read permissions to this IBM SVC
		this.ibmSvc2Registration.verifyReadPermission(ibmSvc2Id);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		final VolumeSnapshotDetailResource resource = volumeSnapshotDetailResourceAssembler.toResource(client, volumeSnapshotId, ibmSvc2Id);
		final IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.GET.name(), 
				"Retrieved Volume snapshot " + resource.getName() + " for IBM Spectrum Virtualize for Snapshot server " + ibm.getName(),
				securityHelper.getSessionId());

		return new ResponseEntity<>(resource, HttpStatus.OK);
	}
	

	/**
	 * Fetch a list of volume group snapshots visible from a {@link IBMSVC2}.
	 * 
	 * @param ibmSvc2Id The {@link IBMSVC2} from which the volume group snapshots will be fetched
	 * @param filters A list of filter values
	 * @param sorters A list of sort values
	 * @param embed Whether the response includes all or partial response
	 * @param requestParams Optional URL parameters including search terms
	 * 
	 * @return A list of volume group snapshots
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/{ibmSvc2Id}/volumegroupsnapshot", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<String> getVolumeGroupSnapshots(@PathVariable String ibmSvc2Id,
			@RequestParam(value = "filter", required = false) Filters filters,
			@RequestParam(value = "sort", required = false) Sorters sorters,
			@RequestParam(value = "embed", required = false) Embed embed,
			@RequestParam(required = false) Map<String, Object> requestParams) {

		// verify the user has read permissions to this IBM SVC
		this.ibmSvc2Registration.verifyReadPermission(ibmSvc2Id);

		BaseQueryOptions queryOptions = new BaseQueryOptions(requestParams, filters, sorters, embed);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		final String resource = volumeGroupSnapshotsResourceAssembler.toResource(client, ibmSvc2Id, queryOptions);
		final IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.GET.name(), MessageFormat.format(om.RETRIEVED_RESOURCE, 
				"Volume group snapshots for IBM Spectrum Virtualize for Snapshot server", ibm.getName()),
				securityHelper.getSessionId());

		return new ResponseEntity<>(resource, HttpStatus.OK);
	}
	
	/**
	 * Fetch a specific Volume Group Snapshot from an {@link IBMSVC2} 
	 * 
	 * @param ibmSvc2Id The {@link IBMSVC2} from which the volume group snapshot will be fetched.
	 * @param volumeGroupSnapshotId The unique identifier of the volume group snapshot.
	 * 
	 * @return A {@link VolumeGroupSnapshotDetailResource} view of the volume group snapshot.
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/{ibmSvc2Id}/volumegroupsnapshot/{volumeGroupSnapshotId}", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<VolumeGroupSnapshotDetailResource> getVolumeGroupSnapshot(@PathVariable String ibmSvc2Id, @PathVariable String volumeGroupSnapshotId) {

		// verify the user has read permissions to this IBM SVC
		this.ibmSvc2Registration.verifyReadPermission(ibmSvc2Id);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		final VolumeGroupSnapshotDetailResource resource = volumeGroupSnapshotDetailResourceAssembler.toResource(client, volumeGroupSnapshotId, ibmSvc2Id);
		final IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.GET.name(), 
				"Retrieved Volume group snapshot " + resource.getName() + " for IBM Spectrum Virtualize for Snapshot server " + ibm.getName(),
				securityHelper.getSessionId());

		return new ResponseEntity<>(resource, HttpStatus.OK);
	}
	
	/**
	 * Utility routine to encapsulate how we fetch the IBM SVC client object. This performs caching
	 * of the connection. 
	 * 
	 * @param ibmSvc2Id The IBM SVC ID
	 *   
	 * @return The {@link IBMSVC2Client} representing the connection to the array
	 */
	private IBMSVC2Client getIBMSVC2Client(String ibmSvc2Id) {

		// A cached client is returned without reading the registration again, so a registration
		// that changed without going through updateIBMSVC2 keeps its old session.
		IBMSVC2Client client = sessions.get(ibmSvc2Id);
		if (client != null) {
			return client;
		}

		// Not found. Do the full connection and authentication sequence.
		final IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);

		// Only a non-null login result is cached and given a provider and id. A null result is
		// returned as it is and is not stored, so the next call tries to log in again.
		client = ibmSvc2Connect.login(ibm);
		if (client != null) {
			// Every cached client carries the CLI provider and its own registration id, and
			// endpoints call the provider through client.getIbmsvc2Provider().
			client.setIbmsvc2Provider(ibmsvc2Utils.getCliIbmsvc2Provider());
			client.setIbmsvc2Id(ibmSvc2Id);
			sessions.put(ibmSvc2Id, client);
		}

		return client;
	}
	
	/**
	 * Check if IBM Spectrum Virtualize for Snapshot storage is associated with any policies.
	 * If yes then throw IBMSVC2StorageExistsInPolicyException naming the associated policy.
	 */
	private void checkAssociatedPolicy(String id,String name)
	{		
		// Without an id there is nothing to match against, so the registration is treated as not
		// used by any policy.
		if(id==null) return;
		Boolean found = false;
		String policyName="";
		//Prepare the filterUrl
		String ibmSvc2Path = APIIBMSVC2 + "/" + id;
		// Two forms of this registration's URL are matched. For id "3", "/api/ibmsvc2/3" matches
		// an href that ends with it, and "/api/ibmsvc2/3/" matches any href containing a child
		// path such as ".../api/ibmsvc2/3/volume/7". An href ending in ".../api/ibmsvc2/31"
		// matches neither, so id 3 is not confused with id 31.
		String ibmSvc2ChildPath = APIIBMSVC2 + "/" + id + "/";
		String message="";
		
		// Every stored policy is scanned. Cost grows with the number of policies and with the
		// storage profiles read for their workflows.
		List<EndeavourPolicyDTO> policies=policyDAO.listAll();
		// Policies of type "recovery" (compared case-insensitively) whose lowest flag bit is set
		// are skipped. Policies with no spec string are skipped too, since there is nothing to
		// parse.
		for (EndeavourPolicyDTO policy : policies) {
			//Skip recovery policy
			if (policy.getType().equalsIgnoreCase(RECOVERY) && (policy.getFlags().longValue() & 1L) != 0L)
				continue;
			//Skip policy with spec null
			if (policy.getSpecStr() == null)
				continue;
			
			try {
				// The spec is parsed as generic JSON, so sources, workflows and profile specs are
				// walked as maps and lists rather than typed objects.
				@SuppressWarnings("unchecked")
				Map<String,Object> spec = new ObjectMapper().readValue(policy.getSpecStr(), Map.class);
				
				//SOURCE CHECK
				//Examine the source for this policy
				@SuppressWarnings("unchecked")
				List<Object> sources = (List<Object>)spec.get(SOURCE);
				if (sources != null) {
					for (Object source : sources) {
						@SuppressWarnings("unchecked")
						Map<String,Object> s = (Map<String,Object>)source;
						// A source entry without an href cannot refer to a registration and is
						// passed over.
						if(s==null || s.get(HREF)==null) continue;
						String href = (String)s.get(HREF);
						if (href != null) {
							// The break ends the scan of this policy's sources once one match is
							// found. The destination check below still runs for the same policy.
							if(href.contains(ibmSvc2ChildPath) || href.endsWith(ibmSvc2Path) ) {
								found = true;
								policyName=policy.getName();
								message = "IBM Spectrum Virtualize storage "+name+"("+id+") exists in policy ("+policyName+") source.";
								logger.info(message);
								break;
							}
						}
					}
				}
				
				//DESTINATION CHECK
				//Examine the destination (copy) policy on this policy
				@SuppressWarnings("unchecked")
				List<Object> workFlows = (List<Object>)spec.get(STORAGEWORKFLOW);
				if (workFlows != null) {
					for (Object workFlow : workFlows) {
						@SuppressWarnings("unchecked")
						Map<String,Object> s = (Map<String,Object>)workFlow;
						String storageType = (String)s.get(STORAGETYPE);
						if(storageType!=null) {
							// Only workflows whose type is "ibmsvc2", compared case-insensitively,
							// can point at this kind of registration. Workflows of other storage
							// types are not looked up.
							if(storageType.equalsIgnoreCase(IBMSVC2) ) {
								String storageProfileId = (String)s.get(STORAGEPROFILEID);
								if(storageProfileId!=null) {
									try {
										// The workflow stores the storage profile id as a string.
										// It is parsed to a Long to read the profile.
										Long profileId = Long.parseLong(storageProfileId);
										StorageProfileDTO dto = (StorageProfileDTO) storageProfileDAO.read(profileId);
										Map<String,Object> sp = dto.getSpec();
										@SuppressWarnings("unchecked")
										List<Map<String,Object>> subPolicies = (List<Map<String,Object>>)sp.get(SUBPOLICY);
										// Each sub-policy's spec.destination may hold a target, an
										// fcdestination or an incrfcdestination. Each one's href
										// is matched with the same two URL forms used for sources.
										if(subPolicies.size() > 0) {
											for(Map<String,Object> subPolicy : subPolicies) {
												@SuppressWarnings("unchecked")
												Map<String,Object> subPolicySpec = (Map<String,Object>)subPolicy.get(SPEC);
												if(subPolicySpec!=null)
												{
													@SuppressWarnings("unchecked")
													Map<String,Object> dest = (Map<String,Object>)subPolicySpec.get(DESTINATION);
													if(dest!=null) {
														@SuppressWarnings("unchecked")
														Map<String,Object> target = (Map<String,Object>)dest.get(TARGET);
														@SuppressWarnings("unchecked")
														Map<String,Object> fc = (Map<String,Object>)dest.get(FCDESTINATION);
														@SuppressWarnings("unchecked")
														Map<String,Object> incrFc = (Map<String,Object>)dest.get(INCRFCDESTINATION);
														
														// The checks are an if / else-if chain, so at most
														// one of target, fcdestination and incrfcdestination
														// is matched for each destination.
														if(target!=null)
														{
															String href = (String)target.get(HREF);
															if(href!=null && (href.contains(ibmSvc2ChildPath) || href.endsWith(ibmSvc2Path))) {
																found = true;
																policyName=policy.getName();
																message = "IBM Spectrum Virtualize for Snapshot "+name+"("+id+") exists in policy ("+policyName+") destination.";
																logger.info(message);
																break;
															}
														}
														else if(fc!=null)
														{
															String href = (String)fc.get(HREF);
															if(href!=null && (href.contains(ibmSvc2ChildPath)|| href.endsWith(ibmSvc2Path))) {
																found = true;
																policyName=policy.getName();
																message = "IBM Spectrum Virtualize for Snapshot "+name+"("+id+") exists in policy ("+policyName+") destination.";
																logger.info(message);
																break;
															}
														}
														else if(incrFc!=null)
														{
															String href = (String)incrFc.get(HREF);
															if(href!=null && (href.contains(ibmSvc2ChildPath) || href.endsWith(ibmSvc2Path))) {
																found = true;
																policyName=policy.getName();
																
																message = "IBM Spectrum Virtualize for Snapshot "+name+"("+id+") exists in policy ("+policyName+") destination.";
																logger.info(message);
																break;
															}
														}
													}
												}
											}
										}
									}
									catch(Exception e) {}
								}
							}							
						}
					}
				}
				
			} catch (Exception je) {	}
		}
		
		// The exception message names the last policy recorded as a match. The earlier per-match
		// info lines in the log name each matching policy as it is found.
		if(found) {
			message = "IBM Spectrum Virtualize storage "+name+"("+id+") exists in policy ("+policyName+").";
			throw new IBMSVC2StorageExistsInPolicyException(message);
		}
	}
	
	/**
	 * Fetch a list of Emulated Consistency Groups from an {@link IBMSVC2} 
	 * 
	 * @param ibmSvc2Id The {@link IBMSVC2} from which the Emulated Consistency Group will be fetched.
	 * @param filters A list of filter values
	 * @param sorters A list of sort values
	 * @param embed Whether the response includes all or partial response
	 * @param requestParams Optional URL parameters including search terms
	 * 
	 * @return A list of Emulated Consistency Groups.
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/{ibmSvc2Id}/emulatedconsistgroup", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<String> getEmulatedConsistGroups(@PathVariable String ibmSvc2Id,
			@RequestParam(value = "filter", required = false) Filters filters,
			@RequestParam(value = "sort", required = false) Sorters sorters,
			@RequestParam(value = "embed", required = false) Embed embed,
			@RequestParam(required = false) Map<String, Object> requestParams) {

		// verify the user has read permissions to this IBM SVC
		this.ibmSvc2Registration.verifyReadPermission(ibmSvc2Id);

		BaseQueryOptions queryOptions = new BaseQueryOptions(requestParams, filters, sorters, embed);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		// Lists emulated consistency groups. It requires read permission on the system.
		final String resource = emulatedConsistGroupsResourceAssembler.toResource(client, ibmSvc2Id, queryOptions);
		final IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.GET.name(), MessageFormat.format(om.RETRIEVED_RESOURCE, 
				"Emulated consist group for IBM Spectrum Virtualize for Snapshot server", ibm.getName()),
				securityHelper.getSessionId());

		return new ResponseEntity<>(resource, HttpStatus.OK);
	}
	
	/**
	 * Fetch a specific Emulated Consistency Group from an {@link IBMSVC2} 
	 * 
	 * @param ibmSvc2Id The {@link IBMSVC2} from which the Emulated Consistency Group will be fetched.
	 * @param emulatedConsistGroupId The unique identifier of the Emulated Consistency Group.
	 * 
	 * @return A {@link EmulatedConsistGroupDetailResource} view of the Emulated Consistency Group.
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/{ibmSvc2Id}/emulatedconsistgroup/{emulatedConsistGroupId}", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<EmulatedConsistGroupDetailResource> getEmulatedConsistGroup(@PathVariable String ibmSvc2Id, @PathVariable String emulatedConsistGroupId) {

		// verify the user has read permissions to this IBM SVC
		this.ibmSvc2Registration.verifyReadPermission(ibmSvc2Id);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		final EmulatedConsistGroupDetailResource resource = emulatedConsistGroupDetailResourceAssembler.toResource(client, emulatedConsistGroupId, ibmSvc2Id);
		final IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.GET.name(), 
				"Retrieved Emulated consist group " + resource.getName() + " for IBM Spectrum Virtualize for Snapshot server " + ibm.getName(),
				securityHelper.getSessionId());

		return new ResponseEntity<>(resource, HttpStatus.OK);
	}
	
	/**
	 * Create a new Emulated Consistency Group on the {@link IBMSVC2} associated with 'ibmSvc2Id'
	 * 
	 * @param ibmSvc2Id The {@link IBMSVC2} on which an Emulated Consistency Group will be created
	 * @param name The optional name of the new Emulated Consistency Group
	 * 
	 * @return A {@link EmulatedConsistGroupDetailResource} view of the new Emulated Consistency Group
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/{ibmSvc2Id}/emulatedconsistgroup", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<EmulatedConsistGroupDetailResource> createEmulatedConsistGroup(@PathVariable String ibmSvc2Id,
			@RequestParam(required = false) String name) {
		// verify the user has admin permissions to this IBM SVC
		this.ibmSvc2Registration.verifyAdminPermission(ibmSvc2Id);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		// name is optional and is passed to the provider as null when absent. The provider returns
		// the new group's id.
		String emulatedConsistGroupId = client.getIbmsvc2Provider().createEmulatedConsistGroup(client, name);

		EmulatedConsistGroupDetailResource resource = emulatedConsistGroupDetailResourceAssembler.toResource(client, emulatedConsistGroupId, ibmSvc2Id);
		
		IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.POST.name(), 
				"Created Emulated consist group " + resource.getName() + " for IBM Spectrum Virtualize for Snapshot server " + ibm.getName(),
				securityHelper.getSessionId());

		return new ResponseEntity<>(resource, HttpStatus.OK);
	}
	
	/**
	 * Add volume to Emulated Consistency Group 
	 * 
	 * @param ibmSvc2Id The {@link IBMSVC2} from which the Emulated Consistency Group will be fetched.
	 * @param emulatedConsistGroupId The unique identifier of the Emulated Consistency Group.
	 * @param volumeId The volume to add
	 * 
	 * @return A {@link EmulatedConsistGroupDetailResource} view of the updated Emulated Consistency Group
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/{ibmSvc2Id}/emulatedconsistgroup/{emulatedConsistGroupId}", params = "action=addvolume", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<EmulatedConsistGroupDetailResource> addVolumeToEmulatedConsistGroup(@PathVariable String ibmSvc2Id,
			@PathVariable String emulatedConsistGroupId,
			@RequestParam(required = true) String volumeId) {
		// verify the user has admin permissions to this IBM SVC
		this.ibmSvc2Registration.verifyAdminPermission(ibmSvc2Id);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		// The provider adds volumes to a group object, not to an id, so the group is fetched
		// first. An unknown group id therefore fails before anything is changed.
		IBMSVC2EmulatedConsistGroup cg = client.getIbmsvc2Provider().getEmulatedConsistGroup(client, emulatedConsistGroupId);
		client.getIbmsvc2Provider().addVolumeToEmulatedConsistGroup(client, cg, volumeId);

		// Read back after the add so the response shows the group's new members.
		EmulatedConsistGroupDetailResource resource = emulatedConsistGroupDetailResourceAssembler.toResource(client, emulatedConsistGroupId, ibmSvc2Id);
		
		IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.POST.name(), 
				"Updated Emulated consist group " + resource.getName() + " for IBM Spectrum Virtualize for Snapshot server " + ibm.getName(),
				securityHelper.getSessionId());

		return new ResponseEntity<>(resource, HttpStatus.OK);
	}

	/**
	 * Delete an Emulated Consistency Group from an {@link IBMSVC2}
	 * 
	 * @param ibmSvc2Id The {@link IBMSVC2} on which the Emulated Consistency Group lives.
	 * @param emulatedConsistGroupId The Emulated Consistency Group to delete.
	 * @param requestParams Optional URL parameters
	 */
	@ResponseStatus(HttpStatus.NO_CONTENT)
	@ResponseBody
	@RequestMapping(method = RequestMethod.DELETE, value = "/{ibmSvc2Id}/emulatedconsistgroup/{emulatedConsistGroupId}", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public void deleteEmulatedConsistGroup(@PathVariable String ibmSvc2Id, @PathVariable String emulatedConsistGroupId,
			@RequestParam(required = false) Map<String, Object> requestParams) {

		// verify the user has admin permissions to this IBM SVC
		this.ibmSvc2Registration.verifyAdminPermission(ibmSvc2Id);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		// Server and group are read before the delete to name them in the audit entry. This also
		// makes an unknown group id fail before the delete request is sent.
		IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		EmulatedConsistGroupDetailResource resource = emulatedConsistGroupDetailResourceAssembler.toResource(client, emulatedConsistGroupId, ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.DELETE.name(), 
				"Deleted Emulated consist group " + resource.getName() + " for IBM Spectrum Virtualize for Snapshot server " + ibm.getName(),
				securityHelper.getSessionId());

		// Make the delete request
		client.getIbmsvc2Provider().deleteEmulatedConsistGroup(client, emulatedConsistGroupId, null);

		return;
	}
	
	/**
	 * Rename an Emulated Consistency Group on an {@link IBMSVC2}
	 * 
	 * @param ibmSvc2Id The {@link IBMSVC2} on which the Emulated Consistency Group lives.
	 * @param emulatedConsistGroupId The Emulated Consistency Group to update.
	 * @param name The new name of the Emulated Consistency Group
	 * 
	 * @return A {@link EmulatedConsistGroupDetailResource} view of the updated Emulated Consistency Group
	 */
	@RequestMapping(method = RequestMethod.PUT, value = "/{ibmSvc2Id}/emulatedconsistgroup/{emulatedConsistGroupId}", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<EmulatedConsistGroupDetailResource> updateEmulatedConsistGroup(@PathVariable String ibmSvc2Id,
			@PathVariable String emulatedConsistGroupId, @RequestParam String name) {

		// verify the user has admin permissions to this IBM SVC
		this.ibmSvc2Registration.verifyAdminPermission(ibmSvc2Id);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		EmulatedConsistGroupDetailResource resource = emulatedConsistGroupDetailResourceAssembler.toResource(client, emulatedConsistGroupId, ibmSvc2Id);
		// The name is captured before the change, so the audit entry can record both the old and
		// the new name.
		String oldName = resource.getName();
		IBMSVC2EmulatedConsistGroupChangeParam param = new IBMSVC2EmulatedConsistGroupChangeParam();
		param.setName(name);
		
		// Make the edit request
		client.getIbmsvc2Provider().changeEmulatedConsistGroup(client, emulatedConsistGroupId, param);
		// Read again after the change. The new name in the audit entry and the response is the one
		// the array reports, not the one that was sent.
		resource = emulatedConsistGroupDetailResourceAssembler.toResource(client, emulatedConsistGroupId, ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.PUT.name(), 
				"Updated Emulated consist group " + oldName + " to " + resource.getName() + " for IBM Spectrum Virtualize for Snapshot server " + ibm.getName(),
				securityHelper.getSessionId());

		return new ResponseEntity<EmulatedConsistGroupDetailResource>(resource , HttpStatus.OK);
	}
	
	/**
	 * Add volume snapshot to Emulated Consistency Group 
	 * 
	 * @param ibmSvc2Id The {@link IBMSVC2} from which the Emulated Consistency Group will be fetched.
	 * @param emulatedConsistGroupId The unique identifier of the Emulated Consistency Group.
	 * 
	 * @return A {@link EmulatedConsistGroupDetailResource} view of the updated Emulated Consistency Group
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/{ibmSvc2Id}/emulatedconsistgroup/{emulatedConsistGroupId}", params = "action=addsnapshot", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
	public HttpEntity<EmulatedConsistGroupDetailResource> addEmulatedConsistGroupSnapshot(@PathVariable String ibmSvc2Id,
			@PathVariable String emulatedConsistGroupId) {
		// verify the user has admin permissions to this IBM SVC
		this.ibmSvc2Registration.verifyAdminPermission(ibmSvc2Id);

		IBMSVC2Client client = getIBMSVC2Client(ibmSvc2Id);

		// As with addvolume, the provider works on the group object, so it is fetched by id first.
		IBMSVC2EmulatedConsistGroup cg = client.getIbmsvc2Provider().getEmulatedConsistGroup(client, emulatedConsistGroupId);
		// Nothing from the request is set on this parameter object; it is passed as newly
		// constructed.
		final IBMSVC2SnapshotAddParam param = new IBMSVC2SnapshotAddParam();
		
		// Make the add request
		client.getIbmsvc2Provider().addEmulatedConsistGroupSnapshot(client, cg, param);

		// Read back after the snapshot is added so the response reflects the group's state
		// afterwards.
		EmulatedConsistGroupDetailResource resource = emulatedConsistGroupDetailResourceAssembler.toResource(client, emulatedConsistGroupId, ibmSvc2Id);
		
		IBMSVC2 ibm = ibmSvc2Registration.read(ibmSvc2Id);
		// Record the audit log.
		httpAuditLogger.logAuditMessage(HttpMethod.POST.name(), 
				"Add Emulated consist group snapshot " + resource.getName() + " for IBM Spectrum Virtualize for Snapshot server " + ibm.getName(),
				securityHelper.getSessionId());

		return new ResponseEntity<>(resource, HttpStatus.OK);
	}
	
}
