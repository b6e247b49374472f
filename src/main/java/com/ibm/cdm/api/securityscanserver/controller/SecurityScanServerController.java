/*
 * Spring MVC controller that offers list, create, read, update and delete for security scan
 * servers, plus an OPTIONS reply. Each handler passes the work to the registration service and
 * turns the domain object into a resource with the matching assembler, giving it the injected
 * current request. It then writes an audit entry tagged with the session id. Delete first reads
 * the server, then runs checkAssociatedPolicy. That method scans policy specs and storage profiles
 * for sub-policies whose security scan targets name this server, and throws if any do, so the
 * registration delete runs only for servers that nothing references.
 */
package com.ibm.cdm.api.securityscanserver.controller;

import com.catalogic.ecx.serviceprovider.common.audit.logger.http.HttpAuditLogger;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.cdm.api.securityscanserver.domain.SecurityScanServer;
import com.ibm.cdm.api.securityscanserver.domain.SecurityScanServerCreateParams;
import com.ibm.cdm.api.securityscanserver.domain.SecurityScanServerRegistration;
import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerExistsInPolicyException;
import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerExistsInSLAException;
import com.ibm.cdm.api.securityscanserver.resource.SecurityScanServerResource;
import com.ibm.cdm.api.securityscanserver.resource.SecurityScanServerResourceAssembler;
import com.ibm.cdm.api.securityscanserver.resource.SecurityScanServersResource;
import com.ibm.cdm.api.securityscanserver.resource.SecurityScanServersResourceAssembler;
import com.syncsort.dp.xsb.api.commons.base.BaseQueryOptions;
import com.syncsort.dp.xsb.api.commons.base.Embed;
import com.syncsort.dp.xsb.api.commons.base.JsonFilters;
import com.syncsort.dp.xsb.api.commons.base.Sorters;
import com.syncsort.dp.xsb.api.commons.servletfilter.OperationMessages;
import com.syncsort.dp.xsb.persistence.dao.EndeavourPolicyDAO;
import com.syncsort.dp.xsb.persistence.dao.StorageProfileDAO;
import com.syncsort.dp.xsb.persistence.dto.EndeavourPolicyDTO;
import com.syncsort.dp.xsb.persistence.dto.StorageProfileDTO;
import com.syncsort.dp.xsb.service.commons.security.SecurityHelper;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@Controller
public class SecurityScanServerController {
	private static final Logger logger = LoggerFactory.getLogger(SecurityScanServerController .class);
	public static final String TYPES_LINK = "types";
	public static final String TYPES_SCHEMA = "schema";
	public static final String SOURCE = "source";
	public static final String STORAGEWORKFLOW = "storageworkflow";
	public static final String ID = "id";
	public static final String HREF = "href";

	/**
	 * These are the key and value names matched by checkAssociatedPolicy while it walks the nested
	 * policy and storage profile spec maps. Matches on the RECOVERY and IBMSVC values ignore case.
	 */
	public static final String RECOVERY = "recovery";
	public static final String STORAGESUBTYPE = "subtype";
	public static final String IBMSVC = "ibmsvc";
	public static final String SUBPOLICY = "subpolicy";
	public static final String SPEC = "spec";
	public static final String OPTION = "option";
	public static final String SECURITYSCAN = "securityscan";
	public static final String TARGETSERVER = "targetServer";
	public static final String METADATA = "metadata";
	public static final String NAME = "name";
	public static final String TYPE = "type";
	public static final String UNKNOWN = "Unkown";
	public static final String APISECURITYSCANSERVER = "/api/securityscanserver";
	
	
	@Autowired
	SecurityScanServerRegistration securityScanServerRegistration;

	@Autowired
	SecurityScanServerResourceAssembler securityScanServerResourceAssembler;

	@Autowired
	SecurityScanServersResourceAssembler securityScanServersResourceAssembler;
	
	@Autowired
	private HttpAuditLogger httpAuditLogger;
	
    @Autowired
    private SecurityHelper securityHelper;
    
	@Autowired
    private EndeavourPolicyDAO policyDAO;
    
	@Autowired
    private StorageProfileDAO storageProfileDAO;
    
	/**
	 * Spring injects a proxy here, so each call reaches the request of the current thread even
	 * though the controller is a singleton. The proxy is passed to the assemblers.
	 */
	@Autowired
	private HttpServletRequest request;

	/**
	 * Supplies the message templates that are formatted into audit entries.
	 */
	private OperationMessages om = new OperationMessages();

	@RequestMapping(method = RequestMethod.GET, value = "/", produces = "application/json;charset=UTF-8")
	public HttpEntity<SecurityScanServersResource> getSecurityScanServers(
			@RequestParam(value = "filter", required = false) JsonFilters filters,
			@RequestParam(value = "sort", required = false) Sorters sorters,
			@RequestParam(value = "embed", required = false) Embed embed,
			@RequestParam(required = false) Map<String, Object> requestParams) {
		// The filter is left out of the query options and handed to the assembler separately.
		// requestParams receives every query parameter, including filter, sort and embed.
		BaseQueryOptions queryOptions = new BaseQueryOptions(requestParams, null, sorters, embed);
		// The registration returns the full array, which goes to the assembler along with the
		// query options and the filters.
		SecurityScanServer[] securityScanServers = securityScanServerRegistration.getSecurityScanServers();
		SecurityScanServersResource resource = securityScanServersResourceAssembler.toResource(securityScanServers,
				queryOptions, filters, request);
		
        httpAuditLogger.logAuditMessage("GET", MessageFormat.format(om.RETRIEVED_ALL, "Security Scan Server resources"), securityHelper.getSessionId());

		return new ResponseEntity<SecurityScanServersResource>(resource, HttpStatus.OK);
	}

	@RequestMapping(method = RequestMethod.POST, value = "/", produces = "application/json;charset=UTF-8")
	public HttpEntity<SecurityScanServerResource> createSecurityScanServer(
			@RequestBody @Valid SecurityScanServerCreateParams createParams) {
		SecurityScanServer securityScanServerAdded = securityScanServerRegistration.createSecurityScanServer(createParams);
		SecurityScanServerResource resource = securityScanServerResourceAssembler.toResource(securityScanServerAdded,
				request);

		HttpHeaders headers = new HttpHeaders();
		// The Location header is this controller's link with the new id appended, and the response
		// status is 201.
		headers.setLocation(ControllerLinkBuilder.linkTo(SecurityScanServerController.class)
				.slash(securityScanServerAdded.getId()).toUri());

		httpAuditLogger.logAuditMessage("POST", MessageFormat.format(om.CREATED_RESOURCE, "Security Scan Server resource",
		        resource.getName()), securityHelper.getSessionId());

		return new ResponseEntity<SecurityScanServerResource>(resource, headers, HttpStatus.CREATED);
	}

	@RequestMapping(method = RequestMethod.GET, value = "/{securityScanServerId}", produces = "application/json;charset=UTF-8")
	public HttpEntity<SecurityScanServerResource> getSecurityScanServer(
			@PathVariable String securityScanServerId) {
		SecurityScanServer securityScanServer = securityScanServerRegistration.getSecurityScanServer(securityScanServerId);
		
		SecurityScanServerResource resource = securityScanServerResourceAssembler.toResource(securityScanServer,request);
		
		 httpAuditLogger.logAuditMessage("GET", MessageFormat.format(om.RETRIEVED_RESOURCE, "Security Scan Server resource", 
				 resource.getName()), securityHelper.getSessionId());

		return new ResponseEntity<SecurityScanServerResource>(resource, HttpStatus.OK);
	}

	@RequestMapping(method = RequestMethod.PUT, value = "/{securityScanServerId}",
			produces = "application/json;charset=UTF-8")
	public HttpEntity<SecurityScanServerResource> modifySecurityScanServer(
			@RequestBody @Valid SecurityScanServerCreateParams modifyParams,
			@PathVariable String securityScanServerId) {
		// The body is validated as the same create-params type that POST uses, so a PUT must meet
		// the same constraints as a create.
		SecurityScanServer securityScanServerUpdated = securityScanServerRegistration.modifySecurityScanServer(
				securityScanServerId, modifyParams);
		SecurityScanServerResource resource = securityScanServerResourceAssembler.toResource(securityScanServerUpdated,
				request);

		httpAuditLogger.logAuditMessage("PUT", MessageFormat.format(om.UPDATED_RESOURCE, 
		        "Security Scan Server resource", resource.getName())
		        , securityHelper.getSessionId());

		return new ResponseEntity<SecurityScanServerResource>(resource, HttpStatus.OK);
	}

	@RequestMapping(method = RequestMethod.DELETE, value = "/{securityScanServerId}",
			produces = "application/json;charset=UTF-8")
	@ResponseStatus(HttpStatus.NO_CONTENT)
	@ResponseBody
	public void deletesecurityScanServerId(
			@PathVariable String securityScanServerId) {
		// The server is read first so that its name can feed the audit entry and the association
		// check.
		SecurityScanServer securityScanServer = securityScanServerRegistration.getSecurityScanServer(securityScanServerId);

		httpAuditLogger.logAuditMessage("DELETE", MessageFormat.format(om.DELETED_RESOURCE, "Security Scan Server resource", 
				securityScanServer.getName()), 
				securityHelper.getSessionId());
		
		checkAssociatedPolicy(securityScanServerId,securityScanServer.getName());
		// Reached only when checkAssociatedPolicy returns without throwing. The method then
		// answers 204 with no body.
		securityScanServerRegistration.deleteSecurityScanServer(securityScanServerId);
	}
	
	// Throws if the security scan server is referenced by a policy's SLA or by an SLA profile
	@SuppressWarnings("unchecked")
	private void checkAssociatedPolicy(String id,String name){
		// A null id has nothing to match, so the check is skipped.
		if (id == null)
			return;
		
		// policyNames and profileNames collect comma-separated names for the exception, and
		// policySlaStr pairs them for the message. For example, matches in policy P1 with profile
		// Gold and in P2 with Silver give policyNames "P1, P2" and policySlaStr "policy (P1) SLA
		// (Gold), policy (P2) SLA (Silver)".
		Boolean found = false;
		String policyName = "";
		String profileName = "";
		String logMessage = "";
		String policySlaStr = "";
		String policyNames = "";
		String profileNames = "";
		
		List<EndeavourPolicyDTO> policies = policyDAO.listAll();
    	for(EndeavourPolicyDTO policy : policies) {
    		// Recovery policies with bit 0 of their flags set are passed over.
    		if (policy.getType().equalsIgnoreCase(RECOVERY) && (policy.getFlags() & 1) != 0) {
    			continue;
    		}

    		if (policy.getSpecStr() == null) {
    			continue;
    		}
    		try {
    			// The spec is stored as a JSON string and parsed for each policy. Invalid JSON or
    			// an unexpected shape lands in the outer catch, which skips the rest of that
    			// policy.
    			Map<String, Object> spec = new ObjectMapper().readValue(policy.getSpecStr(), Map.class);
    			List<Object> workflows = (List<Object>)spec.get(STORAGEWORKFLOW);
    			if (workflows == null) {
    				continue;
    			}
    			for(Object workflow : workflows) {
    				Map<String,Object> w = (Map<String,Object>) workflow;
    				if (w == null) {
    					continue;
    				}
    				String storageProfileId = (String)w.get(ID);
    				String storageType = (String)w.get(TYPE);
    				// Only workflows of type ibmsvc that carry an id are followed, and that id is
    				// read as a storage profile id.
    				if (storageProfileId == null || storageType == null ||
    						!storageType.equalsIgnoreCase(IBMSVC)) {
    					continue;
    				}
    				// Any failure from here on is caught below and skips only this workflow.
    				// Examples are a non-numeric id, an unreadable profile, or a spec without a
    				// sub-policy list, which fails on size().
    				try {
    					Long profileId = new Long(storageProfileId);
    					StorageProfileDTO dto = this.storageProfileDAO.read(profileId);
    					// Assigned before the search so that a match reports the profile it was
    					// found in.
    					profileName = dto.getName();
    					Map<String, Object> sp = dto.getSpec();
    					List<Map<String, Object>> subPolicies = (List<Map<String, Object>>)sp.get(SUBPOLICY);
    					
    					if (subPolicies.size() > 0) {
    						for (Map<String,Object> subPolicy : subPolicies ) {
    							Map<String, Object> subPolicySpec = (Map<String, Object>)subPolicy.get(SPEC);
    							if (subPolicySpec != null) {
    								Map<String, Object> option = (Map<String, Object>)subPolicySpec.get(OPTION);
    								if (option != null ) {
    									Map<String, Object> securityScan = (Map<String, Object>)option.get(SECURITYSCAN);
    									if (securityScan != null) {
    										List<Map<String, Object>> servers = (List<Map<String, Object>>)securityScan.get(TARGETSERVER);
    										if (servers != null && servers.size() > 0) {
    											for (Map<String,Object> server : servers) {
    												String serverId = (String)server.get(ID);
    												// Server ids are compared without regard to case.
    												if (serverId != null && serverId.compareToIgnoreCase(id) == 0 ) {
    													found = true;
    													policyName = policy.getName();
    													if (policySlaStr.length() > 0) {
    														policySlaStr += ", ";
    													}
    													if (policyNames.length() > 0) {
    														policyNames += ", ";
    													}
    													if (profileNames.length() > 0) {
    														profileNames += ", ";
    													}
    													policyNames += policyName;
    													profileNames += profileName;
    													policySlaStr += "policy (" + policyName + ") SLA (" + profileName + ")";
    													logMessage = "Security scan server " + name + "(" + id + ") exists in policy (" + policyName + ") SLA (" + profileName +")";
    													logger.info(logMessage);
    													// Ends only the scan of this sub-policy's targets.
    													// Other sub-policies and workflows are still
    													// searched, so each match adds its own entry.
    													break;
    												}
    											}
    										}
    									}
    								}
    							}
    						}
    					}
    				} catch (Exception ex) {
    				}
    			}
    		} catch (Exception e) {}
    	}
    	
    	// A policy reference takes precedence: the policy exception is thrown and storage profiles
    	// are never scanned.
    	if(found){
			logMessage = "Security scan server " + name + "(" + id + ") exists in " + policySlaStr;
			SecurityScanServerExistsInPolicyException ex = new SecurityScanServerExistsInPolicyException(name, policyNames, profileNames, logMessage); 
			throw ex;
		}
    
		// Second pass catches references in any storage profile, whether or not a policy uses
		// that profile. Only sub-policies of subtype ibmsvc count here. A failed listing ends the
		// delete; a profile without sub-policies or target servers is passed over.
		List<StorageProfileDTO> dtos = storageProfileDAO.listAll();
		// The try wraps the whole loop, so an exception in one profile, such as a null spec, ends
		// the scan of every profile after it.
		try{
			for (StorageProfileDTO dto : dtos) {
				profileName = dto.getName();
				Map<String, Object> sp = dto.getSpec();
				List<Map<String, Object>> subPolicies = (List<Map<String, Object>>)sp.get(SUBPOLICY);
				
				if (subPolicies != null && subPolicies.size() > 0) {
					for (Map<String,Object> subPolicy : subPolicies ) {
						// Unlike the first pass, this pass requires the sub-policy's own subtype
						// to be ibmsvc.
						String subType = (String)subPolicy.get(STORAGESUBTYPE);
						if (subType == null || !subType.equalsIgnoreCase(IBMSVC)) {
							continue;
						}
						
						Map<String, Object> subPolicySpec = (Map<String, Object>)subPolicy.get(SPEC);
						if (subPolicySpec != null) {
							Map<String, Object> option = (Map<String, Object>)subPolicySpec.get(OPTION);
							if (option != null ) {
								Map<String, Object> securityScan = (Map<String, Object>)option.get(SECURITYSCAN);
								if (securityScan != null) {
									List<Map<String, Object>> servers = (List<Map<String, Object>>)securityScan.get(TARGETSERVER);
									if (servers != null && servers.size() > 0) {
										for (Map<String,Object> server : servers) {
											String serverId = (String)server.get(ID);
											if (serverId != null && serverId.compareToIgnoreCase(id) == 0 ) {
												found = true;
												if (policySlaStr.length() > 0) {
													policySlaStr += ", ";
												}
												if (profileNames.length() > 0) {
													profileNames += ", ";
												}
												profileNames += profileName;
												// profileNames and policySlaStr are empty when this
												// pass starts, because any earlier match would have
												// thrown. For example, matches in profiles Gold and
												// Silver give profileNames "Gold, Silver" and
												// policySlaStr "SLA (Gold), SLA (Silver)".
												policySlaStr += "SLA (" + profileName + ")";
												logMessage = "Security scan server " + name + "(" + id + ") exists in SLA (" + profileName +")";
												logger.info(logMessage);
												break;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}catch (Exception e) {}   
		 
		// This exception is a separate type from the policy case, but the exception handler maps
		// both to 400.
		if(found){
			logMessage = "Security scan server " + name + "(" + id + ") exists in " + policySlaStr;
			SecurityScanServerExistsInSLAException ex = new SecurityScanServerExistsInSLAException(name, profileNames, logMessage);
			throw ex;
		}
		
	}
    
	/**
	 * Answers OPTIONS for any path under this controller with a fixed Allow list and an empty 200
	 * body.
	 */
	@RequestMapping(value = "/**", method = RequestMethod.OPTIONS)
	public HttpEntity handleOptionsRequest() {
		HttpHeaders headers = new HttpHeaders();
		headers.add("Allow", "GET, HEAD, POST, PUT, DELETE, OPTIONS");
		return new ResponseEntity<Object>(headers, HttpStatus.OK);
	}

}
