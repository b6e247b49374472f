/*
 * Wraps an Index Engine server behind the SecurityServer interface, sending every remote call
 * through the injected RestAPI client. The class holds one input object and one output object:
 * register fills the output with a session id, federation data, index data and a state. Later scan
 * operations accept work only while that state is REGISTRATION_DONE. Each operation first points
 * restApi's base path at the "ie_server" registration property and then makes its REST calls.
 * Started scans are tracked in the output's job map, keyed by job id, until clearSecurityScanData
 * removes them; deRegister deletes the index and the session and resets the manager path.
 */
package com.ibm.cdm.securityscanserverprovider.impl.indexengine;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.ibm.cdm.securityscanserverprovider.common.SecurityScanServerIn;
import com.ibm.cdm.securityscanserverprovider.common.SecurityScanServerOut;
import com.ibm.cdm.securityscanserverprovider.common.SecurityScanServerStates;
import com.ibm.cdm.securityscanserverprovider.common.SecurityServer;
import com.ibm.cdm.securityscanserverprovider.exception.SecurityServerExceptions;
import com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi.FederationGetBody;
import com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi.FederationGetResponse_200;
import com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi.Filters;
import com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi.IndexPostBody;
import com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi.IndexesGetResponse_200;
import com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi.IndexingServiceOptionsBody;
import com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi.JobCancelPostBody;
import com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi.JobStatusGetResponse_200;
import com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi.PolicyCancelPostBody;
import com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi.PolicyExecLocalPostBody;
import com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi.PolicyStatusGetResponse_200;
import com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi.ResponseWithCodeAndMsg_200;
import com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi.RestAPI;
import com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi.SessionPostBody;
import com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi.SessionPostResponse_200;
import com.ibm.cdm.securityscanserverprovider.impl.indexengine.restapi.VersionGetBody_200;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

/**
 * Prototype scope means Spring builds a new instance, with its own input and output objects, each
 * time this bean name is requested.
 */
@Component("IESecurityServer")
@Scope("prototype")
public class IESecurityServer implements SecurityServer {
	private static final Logger logger = LoggerFactory.getLogger(IESecurityServer.class);
	
	/**
	 * REST client for the Index Engine; it carries a base path and a manager path, which this
	 * class sets before it makes requests.
	 */
	@Autowired @Qualifier("RestAPI")
	RestAPI restApi;
	
	public RestAPI getRestApi() {
		return restApi;
	}

	/**
	 * Replaces the client; every later operation sets paths on, and calls through, whatever client
	 * is set here.
	 */
	public void setRestApi(RestAPI restApi) {
		this.restApi = restApi;
	}
	
	/**
	 * Held input; after registration, every operation that reaches the server takes the
	 * "ie_server" address from this object's registration properties.
	 */
	private IESecurityScanServerIn iESecurityScanServerIn;
	
	/**
	 * Held output; register writes the session, federation and index data and the state into it,
	 * and monitor, cancel and clear read its state, session id and job map.
	 */
	private IESecurityScanServerOut iESecurityScanServerOut;
	
	/**
	 * Both objects start as fresh instances, so the getters never return null before a setter
	 * replaces them.
	 */
	public IESecurityServer() {
		iESecurityScanServerIn = new IESecurityScanServerIn();
		iESecurityScanServerOut = new IESecurityScanServerOut();
	}
	
	@Override
	public boolean accepts(String type) {
		// The literal is the receiver of equals, so a null type yields false instead of throwing.
		return "INDEX_ENGINE_SECURITY_SERVER".equals(type);
	}

	@Override
	public SecurityScanServerIn getSecurityServerIn() {
		return iESecurityScanServerIn;
	}
	
	@Override
	public void setSecurityServerIn(SecurityScanServerIn securityServerRegistrationInput) {
		// The cast throws ClassCastException for any input that is not an IESecurityScanServerIn;
		// that exception is not caught here.
		iESecurityScanServerIn = (IESecurityScanServerIn) securityServerRegistrationInput;
	}

	@Override
	public SecurityScanServerOut getSecurityServerOut() {
		return iESecurityScanServerOut;
	}
	
	@Override
	public void setSecurityServerOut(SecurityScanServerOut securityServerRegistrationOutput) {
		// Same cast rule as setSecurityServerIn; the object set here is the one whose state
		// monitor, cancel, clear, register and deRegister read or change.
		iESecurityScanServerOut = (IESecurityScanServerOut) securityServerRegistrationOutput;
	}
	
	/**
	 * Starts a policy scan and returns the job id it is filed under, synchronized on this instance
	 * like cancel and clear. The state check and job map come from the output passed in, but the
	 * session id is also read from that argument.
	 */
	@Override
	public synchronized String defineAndStartSecurityScan(SecurityScanServerIn securityScanServerIn, SecurityScanServerOut securityScanServerOut) throws SecurityServerExceptions {
		try {
			logger.info("defineAndStartSecurityScan: server: " + this);
			
			IESecurityScanServerIn ieSecurityScanServerIn = (IESecurityScanServerIn) securityScanServerIn;
			IESecurityScanServerOut ieSecurityScanServerOut = (IESecurityScanServerOut) securityScanServerOut;
			
			// Checks the output passed in rather than the held one, so the caller must pass a
			// registered output.
			if (ieSecurityScanServerOut.getState() != SecurityScanServerStates.REGISTRATION_DONE) {
				throw new SecurityServerExceptions("Indexengine Define And Start Security Scan Exception : Bad IeSecurityScanServer State = \t" + ieSecurityScanServerOut.getState().toString()); 
			}
			
			// The server address comes from the held input, while the policy, directory, addresses
			// and filters below come from the argument.
			String serverIP = (String) iESecurityScanServerIn.getRegProperties().get("ie_server");
			restApi.setBasePath(serverIP);
			
			// define Security Scan params
			List<String> listOfEmailAddresses = ieSecurityScanServerIn.getScanListOfEmailAddresses();
			String policy = ieSecurityScanServerIn.getScanPolicy();
			String directory = ieSecurityScanServerIn.getScanDirectory();
			Filters filters = ieSecurityScanServerIn.getScanFilters();
			
			String sessionid = ieSecurityScanServerOut.getSessionId();
			
			PolicyExecLocalPostBody policyExecLocalPostBody = new PolicyExecLocalPostBody(listOfEmailAddresses, policy, directory, filters);
			
			logger.info("Starting Security Scan Job on Index Engine Server with following details ....\n" + policyExecLocalPostBody);
			// This post starts the job; its response is not read, so the job id must be recovered
			// from the policy status below.
			restApi.policyExecLocalPost(sessionid, policyExecLocalPostBody);
			
			logger.info("Querying Policy Status details from Index Engine Server ....");
			// Queried right after the start so that the policy's last job number refers to the job
			// just started.
			ResponseEntity policyStatusGetResponse = restApi.policyStatusGet(policy, sessionid);
			PolicyStatusGetResponse_200 policyStatusGetResponse_200 = (PolicyStatusGetResponse_200) policyStatusGetResponse.getBody();
			
			// collect the scan properties of this job
			HashMap<String, Object> scanProperties = new HashMap<String, Object>();
			
			// The status is stored as pretty-printed JSON text, so the map holds a snapshot string
			// and not the response object.
			ObjectWriter ow = new ObjectMapper().writer().withDefaultPrettyPrinter();
			String json = ow.writeValueAsString(policyStatusGetResponse_200);
			scanProperties.put("policyStatus", json);
			// The policy name from the response is stored because monitor and cancel later look
			// the policy up by this key.
			scanProperties.put("policy", policyStatusGetResponse_200.getPolicy());
			
			logger.info("Security Scan Job on Index Engine Server Started successfully with details...\n" + scanProperties);
			
			// store the scan properties under the job id
			ConcurrentHashMap<String, HashMap<String, Object>> jobsMap = ieSecurityScanServerOut.getScanPropertiesHashMap();
			// The job number becomes the map key as text; for example, a lastJobNumber of 42 is
			// stored and returned as "42".
			String jobId = String.valueOf(policyStatusGetResponse_200.getLastJobNumber());
			jobsMap.put(jobId, scanProperties);
			
			logger.info("All scan job information...\n" + jobsMap);
		
			return jobId;
		} 
		catch (Exception e) {
			// Every failure, including the state check above, is logged and rewrapped, so a state
			// error message appears inside a second prefixed message.
			logger.error("defineAndStartSecurityScan failed: " + e.getMessage());
			logger.info("", e);
			throw new SecurityServerExceptions("Indexengine Define And Start Security Scan Exception : \t" + e.getMessage(), e); 
		}
	}
	
	/**
	 * Refreshes and returns the stored properties of one job. Unlike define, cancel and clear, it
	 * is not synchronized and works on the held output.
	 */
	@Override
	public HashMap<String, Object> monitorSecurityScan(String securityScanJobId) throws SecurityServerExceptions {
		try {
			ConcurrentHashMap<String, HashMap<String, Object>> jobsMap = iESecurityScanServerOut.getScanPropertiesHashMap();

			if (iESecurityScanServerOut.getState() != SecurityScanServerStates.REGISTRATION_DONE) {
				throw new SecurityServerExceptions("Indexengine Monitor Security Scan Exception : Bad IeSecurityScanServer State = \t" + iESecurityScanServerOut.getState().toString()); 
			}
			
			String serverIP = (String) iESecurityScanServerIn.getRegProperties().get("ie_server");
			restApi.setBasePath(serverIP);
			
			String sessionid = iESecurityScanServerOut.getSessionId();
			
			// check if jobId exists
			if (!jobsMap.containsKey(securityScanJobId)) {
				throw new SecurityServerExceptions("Indexengine Monitor Security Scan Exception : SecurityScanJobId does not exists = \t" + securityScanJobId); 
			}
			
			// This is the same HashMap instance stored in jobsMap, so the puts below update the
			// stored entry in place.
			HashMap<String, Object> scanProperties = jobsMap.get(securityScanJobId);
			
			// get jobStatus
			logger.info("Querying Job Status details from Index Engine Server for job ID = " + securityScanJobId);
			// The id is parsed as a long; a non-numeric id throws NumberFormatException, which the
			// catch block wraps.
			ResponseEntity responseEntity  = restApi.jobStatusGet(Long.parseLong(securityScanJobId), sessionid);
			JobStatusGetResponse_200 jobStatusGetResponse_200 = (JobStatusGetResponse_200)responseEntity.getBody();

			ObjectWriter ow = new ObjectMapper().writer().withDefaultPrettyPrinter();
			String json = ow.writeValueAsString(jobStatusGetResponse_200);
			scanProperties.put("jobStatus", json);
			
			debugLog("jobStatus: " + json);

			// get policyStatus
			logger.info("Querying Policy Status details from Index Engine Server for job ID = " + securityScanJobId);
			// Reuses the policy name saved when the scan started, so the policy status can be
			// refreshed without the original input.
			String policy = (String) scanProperties.get("policy");
			responseEntity = restApi.policyStatusGet(policy, sessionid);
			PolicyStatusGetResponse_200 policyStatusGetResponse_200 =  (PolicyStatusGetResponse_200) responseEntity.getBody();
			
			ow = new ObjectMapper().writer().withDefaultPrettyPrinter();
			json = ow.writeValueAsString(policyStatusGetResponse_200);
			// Overwrites the snapshot taken at start, so "policyStatus" always holds the most
			// recent query.
			scanProperties.put("policyStatus", json);
			
			debugLog("policyStatus: " + json);

			// Returns the stored map itself rather than a copy, so later monitor calls change what
			// the caller holds.
			return jobsMap.get(securityScanJobId);
			
		} catch (Exception e) {
			logger.error("monitorSecurityScan failed: " + e.getMessage());
			logger.info("", e);
			throw new SecurityServerExceptions("Indexengine Monitor Security Scan Exception : \t" + e.getMessage(), e);
		}
	}
	
	/**
	 * Cancels a tracked job on the server in two requests. The job stays in the job map;
	 * clearSecurityScanData removes it.
	 */
	@Override
	public synchronized void cancelSecurityScan(String securityScanJobId) throws SecurityServerExceptions {
		try {
			ConcurrentHashMap<String, HashMap<String, Object>> jobsMap = iESecurityScanServerOut.getScanPropertiesHashMap();
		
			if (iESecurityScanServerOut.getState() != SecurityScanServerStates.REGISTRATION_DONE) {
				throw new SecurityServerExceptions("Indexengine Cancel Security Scan Exception : Bad IeSecurityScanServer State = \t" + iESecurityScanServerOut.getState().toString()); 
			}
			
			String serverIP = (String) iESecurityScanServerIn.getRegProperties().get("ie_server");
			restApi.setBasePath(serverIP);
			
			String sessionid = iESecurityScanServerOut.getSessionId();
			
			// check if jobId exists
			if (!jobsMap.containsKey(securityScanJobId)) {
				// An id that was never started here, or was already cleared, is rejected before
				// any request is sent.
				throw new SecurityServerExceptions("Indexengine Cancel Security Scan Exception : SecurityScanJobId does not exists = \t" + securityScanJobId); 
			}
			
			HashMap<String, Object> scanProperties = jobsMap.get(securityScanJobId);
			
			// prepare post body for cancellation of jobs with policy
			String policy = (String) scanProperties.get("policy");
			PolicyCancelPostBody policyCancelPostBody = new PolicyCancelPostBody();
			policyCancelPostBody.setPolicy(policy);
			
			// cancel pending jobs for policy
			logger.info("Cancelling pending jobs for policy = " + policy);
			// Pending jobs of the policy are cancelled first, then the running job, so the policy
			// does not go on to start a queued job.
			restApi.policyCancelPost(sessionid, policyCancelPostBody);
	
			// prepare body for job cancellation
			JobCancelPostBody jobCancelPostBody = new JobCancelPostBody();
			// The id is parsed as an int here, so a value above 2147483647 throws
			// NumberFormatException and is wrapped, whereas monitorSecurityScan parses it as a
			// long.
			jobCancelPostBody.setJobId(Integer.parseInt(securityScanJobId));
			
			// cancel running job
			logger.info("Cancelling running job for policy = " + policy + " and jobid = " + securityScanJobId);
			restApi.jobCancelPost(sessionid, jobCancelPostBody);
		}
		catch (Exception e) {
			logger.error("cancelSecurityScan failed: " + e.getMessage());
			logger.info("", e);
			throw new SecurityServerExceptions("Indexengine Cancel Security Scan Exception : \t" + e.getMessage(), e); 
		}
	}

	/**
	 * Forgets a job locally by removing its entry from the held job map; no request about the job
	 * reaches the server.
	 */
	@Override
	public synchronized void clearSecurityScanData(String securityScanJobId) throws SecurityServerExceptions {
		try {
			ConcurrentHashMap<String, HashMap<String, Object>> jobsMap = iESecurityScanServerOut.getScanPropertiesHashMap();
		
			if (iESecurityScanServerOut.getState() != SecurityScanServerStates.REGISTRATION_DONE) {
				throw new SecurityServerExceptions("Indexengine Clear Security Scan Data Exception : Bad IeSecurityScanServer State = \t" + iESecurityScanServerOut.getState().toString()); 
			}
			
			String serverIP = (String) iESecurityScanServerIn.getRegProperties().get("ie_server");
			restApi.setBasePath(serverIP);
			
			iESecurityScanServerOut.getSessionId();
			
			// check if jobId exists
			if (!jobsMap.containsKey(securityScanJobId)) {
				throw new SecurityServerExceptions("Indexengine Clear Security Scan Data Exception : SecurityScanJobId does not exists = \t" + securityScanJobId); 
			}
			
			HashMap<String, Object> scanProperties = jobsMap.get(securityScanJobId);
			String policy = (String) scanProperties.get("policy");
			
			logger.info("Clearing security scan data for policy = " + policy + " and jobid = " + securityScanJobId);
			// After removal, monitor, cancel and clear with this id throw the "does not exists"
			// exception.
			jobsMap.remove(securityScanJobId);
		}
		catch (Exception e) {
			logger.error("clearSecurityScanData failed: " + e.getMessage());
			logger.info("", e);
			throw new SecurityServerExceptions("Indexengine Clear Security Scan Data Exception : \t" + e.getMessage(), e); 
		}
	}

	/**
	 * The argument is not read; the address comes from the held input, and only the release field
	 * of the version body is returned.
	 */
	@Override
	public String getSecurityScanServerVersion(SecurityScanServerIn securityScanServerInput) throws SecurityServerExceptions {
		try {
			String serverIP = (String) iESecurityScanServerIn.getRegProperties().get("ie_server");
			restApi.setBasePath(serverIP);
			
			logger.info("Getting SecurityScanServer version....");
			
			ResponseEntity responseEntity  = restApi.getSecurityScanServerVersion();
			VersionGetBody_200 versionGetBody_200 = (VersionGetBody_200) responseEntity.getBody();
			String version = versionGetBody_200.getRelease();
			logger.info("Got SecurityScanServer version  = " + version);

			return version;
		} 
		catch (Exception e) {
			logger.error("getSecurityScanServerVersion failed: " + e.getMessage());
			logger.info("", e);
			throw new SecurityServerExceptions("Indexengine Get Security Scan Server Version Exception : \t" + e.getMessage(), e); 
		}
	}

	/**
	 * Registers an Index Engine node: it logs in, reads federation details, sets indexing options,
	 * then creates and selects an index. Each step needs the session id, and the later ones the
	 * federation id, stored by the steps before it.
	 */
	@Override
	public void register(SecurityScanServerIn securityScanServerIn, Map<String, String> fedMap) throws SecurityServerExceptions {
		try {
			logger.info("register: server: " + this);
			logger.info("Registration of new Index Engine Server starts ....");
			
			IESecurityScanServerIn ieSecurityScanServerIn = (IESecurityScanServerIn) securityScanServerIn;
			
			// validate indexengine server parms
			validateSecurityServerParams(ieSecurityScanServerIn);
			
			// The state is set on the held output; if any later step throws, it stays
			// REGISTRATION_START and the scan operations reject this server.
			iESecurityScanServerOut.setState(SecurityScanServerStates.REGISTRATION_START);

			// Address, client and credentials come from the argument, while later operations read
			// "ie_server" from the held input.
			String serverIP = (String) ieSecurityScanServerIn.getRegProperties().get("ie_server");
			String clientIP = (String) ieSecurityScanServerIn.getRegProperties().get("client");
			String userName = ieSecurityScanServerIn.getUsername();
			String password = ieSecurityScanServerIn.getPassword();
			
			restApi.setBasePath(serverIP);
	
			logger.info("Creating login session : SERVER : " + serverIP + ", USER : " + userName + ", PASSWORD: ********");
			SessionPostBody loginSessionParams = new SessionPostBody(userName, password, clientIP);
			// Stores the new session id into the held output; every request below sends it.
			createLoginSession(loginSessionParams, iESecurityScanServerOut);
			logger.info("Login session got created :" + iESecurityScanServerOut.getSessionId());
			
			logger.info("Getting Federation details....");
			FederationGetBody federationParams = new FederationGetBody(iESecurityScanServerOut.getSessionId());
			// Fills in the federation id, manager flag and manager host when the server reports an
			// active federation; otherwise the federation id may stay null.
			getFederationDetails(federationParams, iESecurityScanServerOut);
			logger.info("Got federation details : " + iESecurityScanServerOut.getFederationId());
			
			String fedId = iESecurityScanServerOut.getFederationId();
			// A null federation id or a manager node skips this check; a member node needs its
			// manager already listed in fedMap, keyed by federation id, with the value used as the
			// manager path.
			if (fedId != null && !iESecurityScanServerOut.isFederationManager()) {
				// If the node being registered is not the federation manager, then we need to fetch the manager details from
				// the federationInfo map prior to registering.
				if(!fedMap.containsKey(fedId)) {
					// If the federation manager has not been registered, then we cannot register this federation member.
					String msg = String.format("The manager for federation (%s) is not registered. You must register the federation manager node (%s) before attempting to register a federation member.", fedId, iESecurityScanServerOut.getFederationManagerHost());
					throw new SecurityServerExceptions(msg);
				}
				// The manager path stays set after registration; only deRegister resets it, in its
				// finally block.
				restApi.setManagerPath(fedMap.get(fedId));
			}
			
			logger.info("Setting indexing service default options....");
			IndexingServiceOptionsBody indexingServiceOptionsParams = new IndexingServiceOptionsBody();
			// A freshly constructed options body is sent, so the server applies its defaults; the
			// values actually in force are read back into the output.
			setIndexingServiceOptions(indexingServiceOptionsParams, iESecurityScanServerOut);

			logger.info("Creating and selecting new index for use....");
			// The index id recorded here is what deRegister later deselects and deletes.
			createAndSelectIndex(iESecurityScanServerOut);

			logger.info("Registration of new Index Engine Server completes with following details : \n" + iESecurityScanServerOut.toString());
			
			// Reached only when every step above succeeded.
			iESecurityScanServerOut.setState(SecurityScanServerStates.REGISTRATION_DONE);

		} 
		catch(SecurityServerExceptions e) {
			// Pass through if this is already a security server exception.
			throw e;
		}
		catch (Exception e) {
			// Other exceptions are wrapped once, while SecurityServerExceptions from the helpers
			// pass through the earlier catch unchanged.
			throw new SecurityServerExceptions("Index Engine Registration Exception : \t" + e.getMessage(), e); 
		}
	}

	/**
	 * Removes this server's index and session. The manager output is optional and, when present,
	 * supplies the session used to delete the index.
	 */
	@Override
	public void deRegister(SecurityScanServerOut securityServerScanOut, SecurityScanServerOut managerSecurityScanServerOutput) throws SecurityServerExceptions {
		try {
			IESecurityScanServerOut securityServerScanData = (IESecurityScanServerOut)securityServerScanOut;
			logger.info("De-Registration of an Index Engine Server starts with the following details : \n" + securityServerScanData.toString());
	
			IESecurityScanServerOut managerSecurityServerScanData = null;
			
			if(managerSecurityScanServerOutput != null)
				managerSecurityServerScanData = (IESecurityScanServerOut) managerSecurityScanServerOutput;

			// State changes go to the held output, not to the output passed in.
			iESecurityScanServerOut.setState(SecurityScanServerStates.UNREGISTRATION_START);
			
			// If this is not the federation manager, we need to change the rest api point to the federation manager
			String managerHost = null;
			// For a member node, the manager host is taken from the registration data itself
			// rather than from a federation map.
			if(!securityServerScanData.isFederationManager()) {	
				managerHost = securityServerScanData.getFederationManagerHost();
				restApi.setManagerPath(managerHost);
			}
			
			// Only the address comes from the held input; the session and index ids come from the
			// output passed in.
			String serverIP = (String) iESecurityScanServerIn.getRegProperties().get("ie_server");
			
			// Update the rest api points to point to the ie server.
			restApi.setBasePath(serverIP);

			logger.info("De-selecting and Deleting an index....");
			// The index is removed before the session is deleted, because deselecting and deleting
			// need that session.
			deselectAndDeleteIndex(securityServerScanData, managerSecurityServerScanData);
	
			logger.info("Deleting the session : " + securityServerScanData.getSessionId());
			restApi.sessionsDELETE(securityServerScanData.getSessionId());
			
			logger.info("De-Registration of an Index Engine Server Completes....");
			
			iESecurityScanServerOut.setState(SecurityScanServerStates.UNREGISTRATION_DONE);

		} catch (Exception e) {
			throw new SecurityServerExceptions("Index Engine De-registration Exception : \t" + e.getMessage(), e); 
		} finally {
			// Runs on success and on failure, so no later call is left pointed at a manager.
			restApi.setManagerPath(null);
		}
	}
	
	/**
	 * Deselects the index by selecting id 0, then deletes it, on the manager when manager data is
	 * given.
	 */
	private void deselectAndDeleteIndex(IESecurityScanServerOut securityServerScanData,IESecurityScanServerOut managerSecurityServerScanData) throws SecurityServerExceptions {
		try {
			Integer ieIndexId = securityServerScanData.getIEIndexId();
			String sessionId = securityServerScanData.getSessionId();
			String federationId = securityServerScanData.getFederationId();
			logger.info("Indexengine Deselect And Delete Index : sessionid = " + sessionId + "\t federationid = " + federationId + "\t indexid = " + ieIndexId);

			logger.info("De-selecting an index with id : " + ieIndexId);
			try {
				// Selecting index id 0 deselects the index; its exception is logged and ignored so
				// the deletion still runs.
				restApi.indexesPATCH(sessionId,federationId, 0);
			} 
			// While selecting with index id 0, an exception would be thrown by spring RestCall , ignore it
			catch(Exception e) {
				logger.info(e.getMessage());
			}
			
			logger.info("Deleting an index with id : " + ieIndexId);

			boolean onManager = false;
			// Delete the federated index by calling on the SCDM manager if it was created from the manager
			if(managerSecurityServerScanData != null) {
				sessionId = managerSecurityServerScanData.getSessionId();
				onManager = true;
			}
			
			ResponseEntity indexDELETEResponse = restApi.indexDELETE(sessionId, federationId, ieIndexId, onManager);
			ResponseWithCodeAndMsg_200 body = (ResponseWithCodeAndMsg_200) indexDELETEResponse.getBody();
		} catch (Exception e) {
			throw new SecurityServerExceptions("Indexengine Deselect And Delete Index Exception : \t" + e.getMessage(), e); 
		}
	}

	/**
	 * Creates an index named after the session, finds it by name to learn its id, records its
	 * details in the output and selects it.
	 */
	private void createAndSelectIndex(IESecurityScanServerOut securityServerScanData) throws SecurityServerExceptions {
		try {
			// The name is unique per session; for example, session "7f3a" gives the index name
			// "SCDM_7f3a".
			String indexName = "SCDM_" + securityServerScanData.getSessionId();
			IndexPostBody indexPOSTBody = new IndexPostBody(indexName);
			
			logger.info("Creating an index with name : " + indexName);
			ResponseEntity indexesPOSTResponse = restApi.indexPOST(securityServerScanData.getSessionId(), securityServerScanData.getFederationId(), indexPOSTBody);
			ResponseWithCodeAndMsg_200 indexPOSTResponse_200 = (ResponseWithCodeAndMsg_200) indexesPOSTResponse.getBody();
			
			@SuppressWarnings("unused")
			String resposneMessage = indexPOSTResponse_200.getMessage();
			
			// find the newly created index by name and select it afterwards
			logger.info("Getting newly created index details from Index Engine server....");
			ResponseEntity indexesGETResponse = restApi.indexesGET(securityServerScanData.getSessionId(), securityServerScanData.getFederationId());
			List<IndexesGetResponse_200> IndexesGetResponseList_200 = (List<IndexesGetResponse_200>) indexesGETResponse.getBody();
			
			IndexesGetResponse_200 indexesGetResponse = null;
			
			// The first name match, ignoring case, is taken, because the post response does not
			// return the new index's id.
			for (IndexesGetResponse_200 r : IndexesGetResponseList_200) {
				if (r.getName().equalsIgnoreCase(indexName)) {
					indexesGetResponse = r;
					break;
				}
			}
			// If no listed index has the name, the search fails here and the failure is wrapped as
			// a SecurityServerExceptions.
			if (indexesGetResponse == null) {
				throw new Exception("Newly created index not found on IE server, index name = " + indexName);
			}
			
			// update indexengine scanner out
			securityServerScanData.setIEIndexId(indexesGetResponse.getIndexid());
			securityServerScanData.setIEIndexName(indexesGetResponse.getName());
			securityServerScanData.setIEIndexState(indexesGetResponse.getIstate());
			securityServerScanData.setIEIndexFlags(indexesGetResponse.getFlags());
			
			logger.info("Selecting an index with name : " + indexName);
			// Selects the index by the id just recorded, so scans started later run against this
			// index.
			indexesGETResponse = restApi.indexesPATCH(securityServerScanData.getSessionId(), securityServerScanData.getFederationId(), securityServerScanData.getIEIndexId());
		} 
		catch (Exception e) {
			throw new SecurityServerExceptions("Indexengine Create And Select Index Exception : \t" + e.getMessage(), e); 
		}
	}

	/**
	 * Sends the given options, then reads them back and copies seven fields into the output.
	 */
	private void setIndexingServiceOptions(IndexingServiceOptionsBody indexingServiceOptions, IESecurityScanServerOut securityServerScanData) throws SecurityServerExceptions {
		try {
			ResponseEntity indexingServiceOptionsPUTResponse = restApi.indexingServiceOptionsPUT(securityServerScanData.getSessionId(), securityServerScanData.getFederationId(), indexingServiceOptions);
			ResponseWithCodeAndMsg_200 IndexingServiceOptionsSetResponse_200 = (ResponseWithCodeAndMsg_200) indexingServiceOptionsPUTResponse.getBody();
			
			@SuppressWarnings("unused")
			String resposneMessage = IndexingServiceOptionsSetResponse_200.getMessage();
			
			// Reading the options back records the values the server actually holds, not only
			// those that were sent.
			ResponseEntity indexingServiceOptionsGETResponse = restApi.indexingServiceOptionsGET(securityServerScanData.getSessionId(), securityServerScanData.getFederationId());
			IndexingServiceOptionsBody IndexingServiceOptionsGetResponse_200 = (IndexingServiceOptionsBody) indexingServiceOptionsGETResponse.getBody();

			securityServerScanData.setIEService_cs_data(IndexingServiceOptionsGetResponse_200.getCs_data());
			securityServerScanData.setIEService_ctime_ignore(IndexingServiceOptionsGetResponse_200.getCtime_ignore());
			securityServerScanData.setIEService_entities(IndexingServiceOptionsGetResponse_200.getEntities());
			securityServerScanData.setIEService_incremental_base(IndexingServiceOptionsGetResponse_200.getIncremental_base());
			securityServerScanData.setIEService_indexing_mode(IndexingServiceOptionsGetResponse_200.getIndexing_mode());
			securityServerScanData.setIEService_syntheticincremental(IndexingServiceOptionsGetResponse_200.getSyntheticincremental());
			securityServerScanData.setIEService_wordstyle(IndexingServiceOptionsGetResponse_200.getWordstyle());
		} 
		catch (Exception e) {
			throw new SecurityServerExceptions("Indexengine Set Indexing Default Service Options Exception : \t" + e.getMessage(), e);
		}
	}

	/**
	 * Copies the first active federation's id, manager flag and manager host into the output.
	 */
	private void getFederationDetails(FederationGetBody federationParams, IESecurityScanServerOut securityServerScanData)
			throws SecurityServerExceptions {
		try {
			ResponseEntity federationGETResponse = restApi.federationsGET(federationParams.getSessionId());
			List<FederationGetResponse_200> federationResponse_200_list = (List<FederationGetResponse_200>) federationGETResponse.getBody();
			for (FederationGetResponse_200 fed : federationResponse_200_list) {
				// A null active flag counts as inactive; only the first active entry is used.
				if(fed.getActive() != null && fed.getActive()) {
					String fedId = fed.getFedId();
					securityServerScanData.setFederationId(fedId);
					//Is this the federation manager?
					Boolean local = fed.getLocal();
					// A null local flag leaves the output's manager flag as it was.
					if(local != null) {
						securityServerScanData.setFederationManager(local);
					}
					//Track the federation manager host.
					securityServerScanData.setFederationManagerHost(fed.getManagerHostname());
					break;
				}
			}
		} 
		catch (Exception e) {
			throw new SecurityServerExceptions("Indexengine Get Federation Details Exception : \t" + e.getMessage(), e);
		}
	}

	private void validateSecurityServerParams(IESecurityScanServerIn securityServerParams) throws Exception {
		boolean isValid = true;
		
		String paramsList = ""; 
		
		if (!isValid) {
			throw new Exception("Invalid Input Paramaters  : Params = " + paramsList );
		}
	}

	/**
	 * Logs in and returns the new session id, also storing it into the given output unless that
	 * output is null.
	 */
	private String createLoginSession(SessionPostBody loginSessionParams, IESecurityScanServerOut securityServerScanData) throws SecurityServerExceptions
	{
		try {
			ResponseEntity sessionPOSTResponse = restApi.sessionsPOST(loginSessionParams);
			SessionPostResponse_200 loginSessionResponse_200 = (SessionPostResponse_200) sessionPOSTResponse.getBody();
			
			// validateSecurityScanServer passes null, so a test login leaves the held output
			// untouched.
			if (securityServerScanData != null) {
				securityServerScanData.setSessionId(loginSessionResponse_200.getSessionId());
			}
			
			return loginSessionResponse_200.getSessionId();
		} catch (Exception e) {
			throw new SecurityServerExceptions("Indexengine Create Login Sesison Exception : \t" + e.getMessage(), e);
		}
	}
	
	// validate indexengine server credentials, need to create and delete login sessions.
	@Override
	public void validateSecurityScanServer(SecurityScanServerIn securityScanServerIn) throws SecurityServerExceptions {
		// Declared outside the try so the finally block can tell whether a session was created and
		// needs deleting.
		String sessionid = null;
		try {
			logger.info("validateSecurityScanServer: server: " + this);
			logger.info("Validating Credentials for Index Engine Server starts ....");
			
			IESecurityScanServerIn ieSecurityScanServerIn = (IESecurityScanServerIn) securityScanServerIn;
			
			// validate indexengine server parms
			validateSecurityServerParams(ieSecurityScanServerIn);

			String serverIP = (String) ieSecurityScanServerIn.getRegProperties().get("ie_server");
			String clientIP = (String) ieSecurityScanServerIn.getRegProperties().get("client");
			String userName = ieSecurityScanServerIn.getUsername();
			String password = ieSecurityScanServerIn.getPassword();
			
			restApi.setBasePath(serverIP);
	
			logger.info("Creating login session : SERVER : " + serverIP + ", USER : " + userName + ", PASSWORD: ********");
			
			// will be use for later logout call
			sessionid = createLoginSession(new SessionPostBody(userName, password, clientIP), null);
			
			logger.info("Login session got created :" + sessionid);
		}
		catch (Exception e) {
			throw new SecurityServerExceptions("Index Engine Validate Security Scan Server Exception : \t" + e.getMessage(), e); 
		} finally {
			// The session is deleted after success or after a later failure, but not when creating
			// it failed.
			if (sessionid != null) {
				logger.info("Deleting the session : " + sessionid);
				restApi.sessionsDELETE(sessionid);
			}
		}
	}
	
	/**
	 * Debug-level logging helper, used by monitorSecurityScan for the job and policy status JSON.
	 */
	private void debugLog(String message) {
		logger.debug(message);
	}
}
