/*
 * Manages security scan server records: listing, reading, registering, modifying and deleting
 * them, with each operation checked against site-scoped permissions. Create and modify run in a
 * fixed order: name and duplicate checks, an OS credential check through the osvolume application
 * server, a provider lookup by scan server type, then registration or validation with the external
 * security server. After that the record is persisted with the provider's input and output state
 * serialized as JSON into its serverdata map. The password is blanked in that map and restored
 * afterwards. If persistence or ownership assignment fails, the external registration is rolled
 * back by deregistering. Delete rebuilds the provider state from the stored JSON so the provider
 * can deregister before the record is removed.
 */
package com.ibm.cdm.api.securityscanserver.domain;

import com.catalogic.ecx.serviceprovider.common.application.ApplicationServerConfig;
import com.catalogic.ecx.serviceprovider.common.application.ApplicationServerObject;
import com.catalogic.ecx.serviceprovider.common.application.ApplicationServerTestResult;
import com.catalogic.ecx.serviceprovider.common.application.exception.AppServerTestException;
import com.catalogic.ecx.serviceprovider.common.application.exception.ApplicationServerConnectException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerConnectException;
import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerDuplicateHostException;
import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerFactoryDoesNotExistException;
import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerInvalidNameException;
import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerInvalidTypeException;
import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerMissingParamsException;
import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerNoOsVolumeAppserverException;
import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerProviderException;
import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerTestException;
import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerUnknownHostException;
import com.ibm.cdm.api.securityscanserver.rbac.Authorize;
import com.ibm.cdm.api.securityscanserver.rbac.Permission;
import com.ibm.cdm.securityscanserverprovider.common.SecurityScanServerFactory;
import com.ibm.cdm.securityscanserverprovider.common.SecurityScanServerIn;
import com.ibm.cdm.securityscanserverprovider.common.SecurityScanServerOut;
import com.ibm.cdm.securityscanserverprovider.common.SecurityServer;
import com.ibm.cdm.securityscanserverprovider.impl.indexengine.IESecurityScanServerIn;
import com.ibm.cdm.securityscanserverprovider.impl.indexengine.IESecurityScanServerOut;
import com.syncsort.dp.xsb.commons.ResourceProperties;
import com.syncsort.dp.xsb.commons.XSBException;
import com.syncsort.dp.xsb.commons.plugin.ServiceInstances;
import com.syncsort.dp.xsb.commons.security.PasswordUtils;
import com.syncsort.dp.xsb.commons.type.KeyWithHref;
import com.syncsort.dp.xsb.commons.type.ObjWithHref;
import com.syncsort.dp.xsb.persistence.dao.IdentityKeyDAO;
import com.syncsort.dp.xsb.persistence.dao.IdentityUserDAO;
import com.syncsort.dp.xsb.persistence.dto.IdentityKeyDTO;
import com.syncsort.dp.xsb.persistence.dto.IdentityUserDTO;
import com.syncsort.dp.xsb.resourceprovider.misc.Credential;
import com.syncsort.dp.xsb.resourceprovider.misc.CredentialWithHRef;
import com.syncsort.dp.xsb.service.preference.util.PreferenceUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class SecurityScanServerRegistration {

    /**
     * Shared logger for the whole registration flow; full stack traces go out at info level while
     * the short error message goes out at error level.
     */
    private static final Logger logger = LoggerFactory.getLogger(SecurityScanServerRegistration.class);
    /**
     * Character that is rejected in server names by checkServerName; it is also passed as the
     * exception argument.
     */
    private static final String DOT = ".";
    /**
     * Type key used both to find the application server that checks OS credentials and as the
     * application type on the object sent for that check.
     */
    private static final String OSVOLUME_APPSERVER_TYPE = "osvolume";
    private static final String PREF_ECX_SERVERIP = "pref.system.configuration.ecxserverip";
    /**
     * One ObjectMapper serves all serverdata JSON: it writes the server_in and server_out entries
     * and reads them back in register, modify and delete.
     */
    private ObjectMapper om = new ObjectMapper();

    @Autowired
    SecurityScanServerStore securityScanServerStore;

    @Autowired
    Authorize authorize;

    @Autowired
    ServiceInstances<SecurityScanServerFactory> securityServerFactoryInstances;
    
    
    @Autowired
    private IdentityUserDAO identityUserDAO;
    
    @Autowired
    private IdentityKeyDAO identityKeyDAO;
    
  
    /**
     * Address of this management server, read once at construction and later sent to the security
     * server as the client registration property.
     */
    private String ecxHost;
    
  
    /**
     * The preference is read eagerly, so a missing value fails construction with XSBException
     * rather than failing later during a registration.
     */
    public SecurityScanServerRegistration() {
        ecxHost = (String) PreferenceUtil.getValue(PREF_ECX_SERVERIP);
        if (ecxHost == null) {
            throw new XSBException(
                    "Failed to get CDM server IP address");
        }
    }
    /**
     * Must be injected through the setter before any create or modify call, because the credential
     * check iterates it under its own monitor.
     */
    private Collection<ApplicationServerConfig> supportedApplicationServers;
    


    public void setSupportedApplicationServers(Collection<ApplicationServerConfig> supportedApplicationServers) {
        this.supportedApplicationServers = supportedApplicationServers;
    }

   
    /**
     * Returns the first configured application server that accepts the osvolume type. Iteration
     * holds the collection's lock so a concurrent writer synchronizing on the same collection
     * cannot change it mid-scan. If no server matches, it throws
     * SecurityScanServerNoOsVolumeAppserverException, which aborts create and modify before any
     * provider contact.
     */
    private ApplicationServerConfig getOsVolumeApplicationServer() {

        synchronized(supportedApplicationServers) {
            for (ApplicationServerConfig server : supportedApplicationServers) {
                if (server.acceptsType(OSVOLUME_APPSERVER_TYPE)) {
                    return server;
                }
            }
        }

        SecurityScanServerNoOsVolumeAppserverException ex = new SecurityScanServerNoOsVolumeAppserverException(
                            "Failed to find OSVolume Application server to verify OS credential.");
        throw ex;
    }

    /**
     * Returns every stored server the caller may read. Servers without READ permission on their
     * site and id are skipped silently, so an unauthorized caller gets a shorter array rather than
     * an error.
     */
    public SecurityScanServer[] getSecurityScanServers() {
        List<SecurityScanServer> securityScanServers = new ArrayList<SecurityScanServer>();

       List<SecurityScanServer> allServers = securityScanServerStore.listAll();
        for (SecurityScanServer securityScanServer : allServers) {
            if (!this.authorize.hasPermission(Permission.READ, 
                    Long.valueOf(securityScanServer.getSiteId()), securityScanServer.getId())) {
                continue;   // No read permission
            }

            securityScanServers.add(securityScanServer);
        }

        return securityScanServers.toArray(new SecurityScanServer[]{});
    }

    /**
     * The record is read before the permission check because the check needs the stored site id
     * and server id.
     */
    public SecurityScanServer getSecurityScanServer(String securityScanServerId) {
        SecurityScanServer securityScanServer = securityScanServerStore.read(securityScanServerId);

        this.authorize.assertSecurityScanServer(
               Permission.READ, Long.valueOf(securityScanServer.getSiteId()), securityScanServer.getId());
        return securityScanServer;
    }

    /**
     * A null name passes, which lets modify call this with a partial update that leaves the name
     * unchanged.
     */
    public void checkServerName(String name) {
        if (name != null && name.contains(DOT)) {
            throw new SecurityScanServerInvalidNameException(DOT);
        }
    }

    /**
     * Resolves the provider factory registered under the scan server type string and asks it for a
     * SecurityServer. The returned object carries the mutable in and out state that later steps
     * fill and serialize. An unknown type throws SecurityScanServerFactoryDoesNotExistException.
     */
    SecurityServer getSecurityServer(String type) {
        SecurityScanServerFactory factory = this.securityServerFactoryInstances.getSvcInstance(type);
        if (factory == null) {
            throw new SecurityScanServerFactoryDoesNotExistException(type);
        }
        
        return factory.getSecurityServer();
    }

    public SecurityScanServer createSecurityScanServer(
            SecurityScanServerCreateParams createParams) {

        // A supplied site must exist; otherwise the default site is written back into the params
        // so every later step, including the permission check, sees a concrete site id.
        if (createParams.getSiteId() != null) {
            securityScanServerStore.verifySite(createParams.getSiteId());
        } else {
            createParams.setSiteId(securityScanServerStore.getDefaultSiteId());
        }

        // REGISTER is checked on the site only, since the server has no id yet.
        this.authorize.assertSecurityScanServer(
               Permission.REGISTER, 
               Long.valueOf(createParams.getSiteId()));

        SecurityScanServer securityScanServer = new SecurityScanServer();
        securityScanServer.setName(createParams.getName());
        securityScanServer.setHostAddress(createParams.getHostAddress());
        securityScanServer.setPortNumber(createParams.getPortNumber());
        securityScanServer.setSiteId(createParams.getSiteId());
        securityScanServer.setComment(createParams.getComment());
        securityScanServer.setSecurityScanServerType(createParams.getSecurityScanServerType());
        securityScanServer.setServerType(createParams.getServerType());
        securityScanServer.setVsphereId(createParams.getVsphereId());
        securityScanServer.setOsType(createParams.getOsType());
        securityScanServer.setUseKeyAuthentication(createParams.getUseKeyAuthentication());
        securityScanServer.setOskey(createParams.getOskey());
        securityScanServer.setOsuser(createParams.getOsuser());
        securityScanServer.setUser(createParams.getUser());

        // Local checks run before any network work: the name rule, then duplicate name or resolved
        // address among readable servers, then the OS credential test against the host.
        checkServerName(createParams.getName());
        checkForDuplicateHost(securityScanServer);

       

        validateAppServer(securityScanServer);

        // An empty type string is treated like a missing one, so the factory lookup below never
        // receives an empty key.
        if (securityScanServer.getSecurityScanServerType() == null ||
            securityScanServer.getSecurityScanServerType().length()==0 ) { 
            throw new SecurityScanServerMissingParamsException("securityScanServerType");
        }
        
        SecurityServer server = getSecurityServer(
               securityScanServer.getSecurityScanServerType());

        // External registration happens before anything is stored. Every failure after this point
        // must deregister to avoid leaving an orphaned registration on the security server.
        registerSecurityScanServer(securityScanServer, server);

        SecurityScanServer serverAdded = null;
        String inPassword = null;
        try {
            /**
             * To avoid storing the password in config, temporarily save the
             * password, set it to null, then restore the password and return
             * serverAdded.
             */
            inPassword = server.getSecurityServerIn().getPassword();
            // setServerData nulls the password on the provider's input object. It must be restored
            // after create so the in-memory object keeps its credential, while the stored JSON
            // holds none.
            this.setServerData(securityScanServer, server);
            serverAdded = this.securityScanServerStore.create(
                    securityScanServer);
                server.getSecurityServerIn().setPassword(inPassword);

        	logger.info("Security Scan Server added: " + securityScanServer.getHostAddress());
        } catch (Exception e) {
            logger.error("Create Security Scan Server failed: " +
                    e.getMessage());
            logger.info("", e);
            server.getSecurityServerIn().setPassword(inPassword);
          //Deregister from the security server when adding to the store failed
            deregisterSecurityScanServer(server, securityScanServer.getHostAddress()) ;

            throw new XSBException("Create Security Scan Server failed: " +
                    e.getMessage(), e);
        }
        // Ownership is granted only after the record exists because it needs the stored server. If
        // granting fails, both the external registration and the new record are removed. A failed
        // delete is only logged, so the ownership error is the one reported.
        try {

            this.authorize.giveOwnershipPermissions(serverAdded);
            return serverAdded;
        } catch (Exception e) {
            deregisterSecurityScanServer(server, securityScanServer.getHostAddress()) ;
            try{
                this.securityScanServerStore.delete(serverAdded.getId());
            }catch(Exception e1){
                logger.error("Failed to delete Security Scan Server "+
                    securityScanServer.getHostAddress() + ": " + e1.getMessage());
            }
            throw new XSBException("There has been some problem in giving ownership permissions", e);

        }
    }

    /**
     * Builds the serverdata map with two JSON strings, server_in and server_out, taken from the
     * provider's current state. The password is cleared on the shared input object first so it
     * never reaches the JSON. Callers are responsible for restoring it. A serialization failure
     * surfaces as XSBException with the password still cleared.
     */
    private void setServerData(SecurityScanServer securityScanServer, SecurityServer server) {
        Map<String, Object> serverdata = new HashMap<>();
        SecurityScanServerIn serverIn = server.getSecurityServerIn();
        SecurityScanServerOut serverOut = server.getSecurityServerOut();
        serverIn.setPassword(null);
        try {

             String serverInStr = this.om.writeValueAsString(serverIn);
             String serverOutStr = this.om.writeValueAsString(serverOut);
             serverdata.put("server_in", serverInStr);
             serverdata.put("server_out", serverOutStr);
            } catch (JsonProcessingException e) {
            throw new XSBException(
                    "Failed to convert server in to string");
            }
        securityScanServer.setServerdata(serverdata);
    }

    /**
     * Checks OS credentials by running the osvolume application server's validate on an object
     * built from the scan server fields. Building that object happens outside the try. As a
     * result, missing-credential and credential lookup exceptions propagate as thrown, while
     * failures inside validate are translated to scan server exceptions.
     */
    private void validateAppServer(SecurityScanServer securityScanServer) {
        ApplicationServerConfig server = getOsVolumeApplicationServer();
        ApplicationServerObject configParam =
            getApplicationServerObject(securityScanServer);
        ApplicationServerTestResult result = null;
        try {
            result = server.validate(configParam);
        } catch (ApplicationServerConnectException connectExp) {
            logger.error("Failed to connect to Security Scan server " +
                configParam.getHostAddress()
                + ": " + connectExp.getMessage());
            // The user-facing message is chosen from the connect exception's params. With one
            // String param, that param is used. With three params where the third is a String, the
            // third is used. Otherwise the exception message is used. In every case the text
            // passes through getMessage.
            String message = "";
            if (connectExp.getParams() != null) {
                if (connectExp.getParams().length ==1 &&
                        connectExp.getParams()[0] instanceof String) {
                    message = getMessage((String)connectExp.getParams()[0]);
                } else if (connectExp.getParams().length ==3 &&
                        connectExp.getParams()[2] instanceof String) {
                    message = getMessage((String)connectExp.getParams()[2]);
                } else {
                    message = getMessage(connectExp.getMessage());
                }
            } else {
                message = getMessage(connectExp.getMessage());
            }

            throw new SecurityScanServerConnectException(configParam.getHostAddress(),
                   message,   connectExp);
        } catch (Exception e) {
            logger.error("Failed to validate Security Scan Server " +
                configParam.getHostAddress() + ": " + e.getMessage());
            String message = getMessage(e.getMessage());
            throw new SecurityScanServerTestException(configParam.getHostAddress(),
                    message, e);
        }

        // A completed validate that reports failure is also fatal, and the result's message is
        // passed on unchanged.
        if (!result.isSuccess()) {
            logger.error("Failed to validate Security Scan Server " +
                    configParam.getHostAddress() + ": " +
                    result.getMessage());
            throw new SecurityScanServerTestException(configParam.getHostAddress(),
                    result.getMessage());
        }
    }

    /**
     * Drops everything up to and including the first colon when the colon is not the first
     * character. For example, "Auth: bad password" becomes " bad password" with its leading space
     * kept, while ":x" stays ":x" and null becomes the empty string.
     */
    private String getMessage(String msg) {
        String message = "";
        if (msg == null) {
            return message;
        }
        message = msg;
        int index = message.indexOf(':');
        if (index > 0) {
            message = message.substring(index+1);
        }
        return message;
    }

    /**
     * Copies connection fields into an osvolume ApplicationServerObject. When both an OS user and
     * an OS key are set, the user wins. When neither is set,
     * SecurityScanServerMissingParamsException is thrown naming the user credential.
     */
    private ApplicationServerObject getApplicationServerObject(
            SecurityScanServer params) {
        ApplicationServerObject result = null;

        result = new ApplicationServerObject();
        result.setName(params.getName());
        result.setHostAddress(params.getHostAddress());
        result.setPortNumber(params.getPortNumber());
        result.setComment(params.getComment());
        result.setSiteId(params.getSiteId());
        result.setServerType(params.getServerType());
        result.setVsphereId(params.getVsphereId());
        result.setApplicationType(OSVOLUME_APPSERVER_TYPE);
        result.setOsType(params.getOsType());
        result.setUseKeyAuthentication(params.getUseKeyAuthentication());
        ObjWithHref user = params.getOsuser();
        if (user != null) {
            result.setOsuser(getCredentialFromUserHref(user,params.getHostAddress()));
        } else if(params.getOskey() != null) {
            result.setOskey(getCredentialFromKeyHref(params.getOskey(), params.getHostAddress()));
        } else {
            throw new SecurityScanServerMissingParamsException("user credential");
        }
        return result;
    }

    /**
     * Resolves the referenced identity user into a username and decrypted password while keeping
     * the original href. Any lookup, parse or decrypt failure is reported as
     * AppServerTestException for the host, and the cause is not attached.
     */
    private CredentialWithHRef getCredentialFromUserHref(ObjWithHref user, String hostAddr) {
        try {
            CredentialWithHRef cred = new CredentialWithHRef();
            cred.setHref(user.getHref());
            Credential temp = getCredForUser(user);
            cred.setUsername(temp.getUsername());
            cred.setPassword(temp.getPassword());
            return cred;
        } catch (Exception e) {
                throw new AppServerTestException(hostAddr,
                    "Failed to get user credential for server");
        }
    }

    /**
     * The identity user id is the last path segment of the href; for example, an href ending in
     * "/user/2001" reads user 2001. An href with no slash is parsed whole, and a non-numeric
     * segment throws NumberFormatException to the caller. The stored password is decrypted using
     * the resource properties saved with that user.
     */
    private Credential getCredForUser(ObjWithHref user) {
        String userHref = user.getHref();
        int idx = userHref.lastIndexOf('/')+1;
        String userId =  userHref.substring(idx);
        IdentityUserDTO dto = (IdentityUserDTO) identityUserDAO.read(Long.parseLong(userId));
        String userName = dto.getUsername();
        ResourceProperties resProps = ResourceProperties.deserializeFromJSONString(dto.getProperties());
        String pass = PasswordUtils.decryptPassword(dto.getPassword(), resProps);
        Credential cred = new Credential();
        cred.setUsername(userName);
        cred.setPassword(pass);
        return cred;
    }

    /**
     * Builds a key credential with the same last-segment id rule as users. The key record's name
     * goes into the private key field, and the decrypted private key material goes into the
     * password field. The username comes from the request's key reference, not from the stored
     * key.
     */
    private CredentialWithHRef getCredentialFromKeyHref(KeyWithHref key, String hostAddr) {
        try {
            CredentialWithHRef cred = new CredentialWithHRef();
            cred.setHref(key.getHref());
            cred.setUsername(key.getUsername());
            String keyHref = key.getHref();
            
            int idx = keyHref.lastIndexOf('/')+1;
            String keyId =  keyHref.substring(idx);
            IdentityKeyDTO dto = (IdentityKeyDTO) identityKeyDAO.read(Long.parseLong(keyId));
            cred.setPrivateKey(dto.getName());
            String privKey = dto.getPrivatekey();
            ResourceProperties resProps = ResourceProperties.deserializeFromJSONString(dto.getProperties());
            cred.setPassword(PasswordUtils.decryptPassword(privKey, resProps));
            return cred;
        } catch (Exception e) {
            throw new AppServerTestException(hostAddr,
                "Failed to get user key for server");
        }
    }


    /**
     * Plain registration used by create; no prior index is touched.
     */
    private void registerSecurityScanServer(
            SecurityScanServer securityScanServer,
            SecurityServer server) {
        registerSecurityScanServer(securityScanServer, server, false);
    }

    /**
     * Registers the server with the provider, optionally removing its old index first. The input
     * object is prepared before the try, so a bad type or user lookup failure propagates
     * unwrapped. Failures inside the try are logged with elapsed time and rethrown as
     * SecurityScanServerProviderException carrying only the message.
     */
    private void registerSecurityScanServer(
            SecurityScanServer securityScanServer,
            SecurityServer server, boolean recreateIndex) {
        SecurityScanServerIn serverIn = setSecurityScanServerIn(
                securityScanServer, server);

        long startTime = System.currentTimeMillis();
        try {
            // Only servers the caller can read are scanned, so federation managers on unreadable
            // servers are absent from the map given to the provider.
            List<SecurityScanServer> existServers = listAll();
            Map<String, String> fedMap = new HashMap<String, String>();
            Map<String, IESecurityScanServerOut> fedServerOutMap = new HashMap<String, IESecurityScanServerOut>();

            Map<String, IESecurityScanServerOut> serverOutMap =
                    new HashMap<String, IESecurityScanServerOut>();

            // Collects state from stored index engine servers. fedMap maps each federation id to
            // the host of its manager, fedServerOutMap maps the id to the manager's output, and
            // serverOutMap maps every parsed server id to its output. Entries whose server_out is
            // missing, not a string or not parseable are skipped, with a log line only when
            // parsing fails.
            for(SecurityScanServer srv : existServers){
                if (!"INDEX_ENGINE_SECURITY_SERVER".equals(
                        srv.getSecurityScanServerType())) {
                    continue;
                }

                if (srv.getServerdata() == null ||
                        !(srv.getServerdata().get(
                         "server_out") instanceof String)) {
                    continue;
                }
                String serverOut = (String)
                    srv.getServerdata().get("server_out");
                try {
                    IESecurityScanServerOut sServerOut =
                        this.om.readValue(serverOut, IESecurityScanServerOut.class) ;
                    String federationId = sServerOut.getFederationId();
                    if (federationId != null && sServerOut.isFederationManager()){
                        fedMap.put(federationId, srv.getHostAddress());
                        fedServerOutMap.put(federationId, sServerOut);
                    }
                    serverOutMap.put(srv.getId(), sServerOut);
                } catch (Exception e) {
                    logger.info("Failed to get IESecurityScanServerOut");
                }
            }

            // Version lookup errors are swallowed, so registration proceeds with the version left
            // unset.
            this.setServerVersion(securityScanServer, server);

            //Delete old index if requested recreation of index
            if (recreateIndex) {
                // The old output is found by this server's id, which exists only for a stored
                // server, so on create nothing is deleted. A federation member passes its
                // manager's output so the provider can remove the member's index through the
                // manager. A failed deletion is logged and registration continues.
                IESecurityScanServerOut serverOut = serverOutMap.get(
                        securityScanServer.getId());
                if (serverOut != null) {
                    try {
                        IESecurityScanServerOut mgtServerOut = null;
                        if (!serverOut.isFederationManager()) {
                            mgtServerOut = fedServerOutMap.get(serverOut.getFederationId());
                        }
                        server.deRegister(serverOut, mgtServerOut);
                    } catch (Exception e) {
                        logger.warn("Failed to delete old index ({})",
                                serverOut.getReg_data().get("ieindex_name"));
                        logger.info(e.getMessage(), e);
                    }
                }
            }

            // fedMap lets the provider see existing federation managers by id while registering
            // this server.
            server.register(serverIn, fedMap);

            long endTime = System.currentTimeMillis();

            logger.info("SecurityServer: register() duration(ms): " + (endTime-startTime));
            logger.info("Security Scan Server " + securityScanServer.getHostAddress() + " registered.");
        } catch (Exception e) {
            long endTime = System.currentTimeMillis();
            logger.info("SecurityServer: register() duration(ms): " + (endTime-startTime));
             logger.error("Security Server registration failed with : " + e.getMessage());
             logger.info("", e);
            throw new SecurityScanServerProviderException(e.getMessage());
        }
    }
    /**
     * Stores the provider-reported version on the record. Errors are logged and never propagated,
     * so a version failure cannot block create or modify.
     */
    private void setServerVersion(SecurityScanServer securityScanServer, SecurityServer server) {
        try {
            String version = server.getSecurityScanServerVersion(server.getSecurityServerIn());
            securityScanServer.setVersion(version);
        } catch (Exception e) {
            logger.error("Security Server getSecurityScanServerVersion() failed with : " + e
                .getMessage());
            logger.info("", e);
        }
     }
    /**
     * Used by modify when no index recreation is asked for. It prepares the input, refreshes the
     * version and asks the provider to validate without registering again. Failures are wrapped in
     * SecurityScanServerProviderException with the cause attached.
     */
    private void validateSecurityScanServer(
            SecurityScanServer securityScanServer, SecurityServer server) {
        SecurityScanServerIn serverIn = setSecurityScanServerIn(
                securityScanServer, server);

        long startTime = System.currentTimeMillis();
        try {
            this.setServerVersion(securityScanServer, server);
            server.validateSecurityScanServer(serverIn);
            long endTime = System.currentTimeMillis();

            logger.info("SecurityServer: validateSecurityScanServer() duration(ms): " + (endTime-startTime));
            logger.info("Security Scan Server " + securityScanServer.getHostAddress() + " validated.");
        } catch (Exception e) {
            long endTime = System.currentTimeMillis();
            logger.info("SecurityServer: validateSecurityScanServer() duration(ms): " + (endTime-startTime));
            logger.error("Security Server validation failed with : " + e.getMessage());
            logger.info("", e);
            throw new SecurityScanServerProviderException("", e);
        }
    }

    /**
     * Deregisters using the provider's current output with no manager output. All errors are
     * logged and swallowed, so it never throws; that lets the rollback paths in create and modify
     * rethrow their original error.
     */
    private void deregisterSecurityScanServer(SecurityServer server, String host) {
        long startTime = System.currentTimeMillis();
        try {
            server.deRegister(server.getSecurityServerOut(), null);
            logger.info("Security Scan Server " + host + " deregistered.");
        } catch (Exception e) {
             logger.error("Security Server deregistration failed with : " + e.getMessage());
             logger.info("", e);
        }
        long endTime = System.currentTimeMillis();
        logger.info("SecurityServer: deRegister() duration(ms): " + (endTime-startTime));
    }

    /**
     * Only the index engine type is supported. Any other type, including null, is logged and
     * rejected with SecurityScanServerInvalidTypeException.
     */
    SecurityScanServerIn setSecurityScanServerIn(
            SecurityScanServer securityScanServer, SecurityServer server) {
        if ("INDEX_ENGINE_SECURITY_SERVER".equals(
                securityScanServer.getSecurityScanServerType())) {
            return setIESecurityScanServerIn(securityScanServer, server);
        }
         else {
            logger.error("Unknow security scan server type: " +
            securityScanServer.getSecurityScanServerType());
            throw new SecurityScanServerInvalidTypeException(securityScanServer.getSecurityScanServerType());
          }
    }


    /**
     * Fills the provider's own input object in place rather than a copy. It sets the fixed server
     * type and the decrypted credentials of the referenced CDM user. It also adds the client and
     * ie_server entries to the registration properties, so the provider sees which management host
     * registers which index engine host.
     */
    private SecurityScanServerIn setIESecurityScanServerIn(
         SecurityScanServer securityScanServer, SecurityServer server) {

        IESecurityScanServerIn securityServerParams = (IESecurityScanServerIn)
                server.getSecurityServerIn();
        securityServerParams.setServerType("INDEX_ENGINE_SECURITY_SERVER");

        Credential cred = getCredForUser(securityScanServer.getUser());
        securityServerParams.setUsername(cred.getUsername());
        securityServerParams.setPassword(cred.getPassword());

        Map<String, Object> properties = securityServerParams.getRegProperties();
        properties.put("client", this.ecxHost);
        properties.put("ie_server", securityScanServer.getHostAddress());
        securityServerParams.setRegProperties(properties);

        return securityServerParams;

   }

    private void checkForDuplicateHost(SecurityScanServer securityScanServer) {
        String type = "Unknown";
        if (securityScanServer.getSecurityScanServerType() != null) {
            type = securityScanServer.getSecurityScanServerType();
        }

        List<SecurityScanServer> servers = listAll();
        for (SecurityScanServer server : servers) {
                if (securityScanServer.getId() != null &&
                        securityScanServer.getId().equals(server.getId())) {
                    continue;
                }

                if (server.getName() != null &&
                        server.getName().equalsIgnoreCase(securityScanServer.getName())) {
                    SecurityScanServerDuplicateHostException ex =
                            new SecurityScanServerDuplicateHostException(type,
                                    server.getName());
                    throw ex;
                } else if (server.getHostAddress() != null && securityScanServer.getHostAddress() != null) {
                    try {
                        InetAddress address = InetAddress.getByName(server.getHostAddress());
                        InetAddress address2 = InetAddress.getByName(securityScanServer.getHostAddress());

                        if (address.getHostAddress().equalsIgnoreCase(address2.getHostAddress())) {
                            SecurityScanServerDuplicateHostException ex =
                                    new SecurityScanServerDuplicateHostException(type,
                                            securityScanServer.getHostAddress());
                            throw ex;
                        }
                    } catch(UnknownHostException e) {
                        if (server.getHostAddress().equalsIgnoreCase(securityScanServer.getHostAddress())) {
                            SecurityScanServerUnknownHostException ex =
                                    new SecurityScanServerUnknownHostException(type,
                                            securityScanServer.getHostAddress());

                            throw ex;
                        }
                    }
                }
           }
    }

    /**
     * Applies a partial update: each non-null request field replaces the stored value and null
     * fields keep it. The merged record then goes through the same checks as create. UPDATE is
     * asserted against the stored site, and a new site is only verified to exist.
     */
    public SecurityScanServer modifySecurityScanServer(String securityScanServerId,
            SecurityScanServerCreateParams createParams) {

        SecurityScanServer tmpServer = this.securityScanServerStore.read(securityScanServerId);
        this.authorize.assertSecurityScanServer(
               Permission.UPDATE,
               Long.valueOf(tmpServer.getSiteId()), tmpServer.getId());

        if (createParams.getName() != null) {
            tmpServer.setName(createParams.getName());
        }
        if (createParams.getHostAddress() != null) {
            tmpServer.setHostAddress(createParams.getHostAddress());
        }
         if (createParams.getPortNumber() != null) {
            tmpServer.setPortNumber(createParams.getPortNumber());
        }

         if (createParams.getSiteId() != null) {
            securityScanServerStore.verifySite(createParams.getSiteId());
            tmpServer.setSiteId(createParams.getSiteId());
         }
         if (createParams.getComment() != null) {
             tmpServer.setComment(createParams.getComment());
        }
         if (createParams.getSecurityScanServerType() != null) {
             tmpServer.setSecurityScanServerType(createParams.getSecurityScanServerType());
        }
         if (createParams.getServerType() != null) {
             tmpServer.setServerType(createParams.getServerType());
        }
         if (createParams.getVsphereId() != null) {
             tmpServer.setVsphereId(createParams.getVsphereId());
        }
         if (createParams.getOsType() != null) {
             tmpServer.setOsType(createParams.getOsType());
        }
         if (createParams.getUseKeyAuthentication() != null) {
             tmpServer.setUseKeyAuthentication(createParams.getUseKeyAuthentication());
        }
         if (createParams.getOskey() != null) {
             tmpServer.setOskey(createParams.getOskey());
        }
         if (createParams.getOsuser() != null) {
             tmpServer.setOsuser(createParams.getOsuser());
        }
         if (createParams.getUser() != null) {
             tmpServer.setUser(createParams.getUser());
        }


        // The name check looks at the requested name only; null means the name is unchanged and
        // passes.
        checkServerName(createParams.getName());
        checkForDuplicateHost(tmpServer);

        validateAppServer(tmpServer);

        if (tmpServer.getSecurityScanServerType() == null ||
            tmpServer.getSecurityScanServerType().length()==0) {
            throw new SecurityScanServerMissingParamsException("securityScanServerType");
        }

        SecurityServer server = getSecurityServer(
                tmpServer.getSecurityScanServerType());

       // A null recreateIndex means false. Recreating re-registers the server and deletes its old
       // index, while the default path only validates against the provider.
       boolean recreateIndex = (createParams.getRecreateIndex()==null) ? false : createParams.getRecreateIndex();
       if (recreateIndex){
            registerSecurityScanServer(tmpServer, server, true);
       }
       else{
            validateSecurityScanServer(tmpServer, server);
       }

        SecurityScanServer updatedServer = null;
        String inPassword = null;
        // serverdata is rewritten only when the index was recreated; otherwise the stored JSON
        // from the last registration is kept. The record is re-read after update so the caller
        // gets the persisted form. On failure the password is restored, the server is deregistered
        // and the original exception is rethrown.
        try {
            inPassword = server.getSecurityServerIn().getPassword();
            if (recreateIndex) {
               this.setServerData(tmpServer, server);
            }
            this.securityScanServerStore.update(tmpServer);
            server.getSecurityServerIn().setPassword(inPassword);
            updatedServer = this.securityScanServerStore.read(securityScanServerId);
        } catch (Exception e) {
            logger.error("Create Security Scan Server failed: " +
                    e.getMessage());
            logger.info("", e);
            server.getSecurityServerIn().setPassword(inPassword);
            deregisterSecurityScanServer(server, tmpServer.getHostAddress()) ;
            throw e;
        }

        return updatedServer;
    }

    /**
     * Removes the external registration before the store record. Any error in that phase aborts
     * the delete and leaves the record in place. A record without serverdata skips the provider
     * entirely and is simply deleted.
     */
    public void deleteSecurityScanServer(String securityScanServerId) {
        SecurityScanServer server = this.securityScanServerStore.read(securityScanServerId);

        this.authorize.assertSecurityScanServer(
                 Permission.DEREGISTER,
                 Long.valueOf(server.getSiteId()), server.getId());
        try {
            // Rebuilds provider state from the stored JSON. Registration data and state are copied
            // into the provider's output, and registration properties are copied into its input. A
            // part that fails to parse is logged and left as the provider's default.
            if (server.getServerdata() != null) {
                SecurityServer securityServer = getSecurityServer(server.getSecurityScanServerType());
                SecurityScanServerOut securityServerOut = securityServer.getSecurityServerOut();
                if (server.getServerdata().get("server_out") instanceof String) {
                    String serverOut = (String) server.getServerdata().get("server_out");
                    try {
                        SecurityScanServerOut sServerOut =
                                this.om.readValue(serverOut, SecurityScanServerOut.class);
                        securityServerOut.setReg_data(sServerOut.getReg_data());
                        securityServerOut.setState(sServerOut.getState());
                    } catch (Exception e) {
                        logger.error("Failed to get SecurityScanServerOut");
                    }
                }
                if (server.getServerdata().get("server_in") instanceof String) {
                    try {
                        securityServer.getSecurityServerIn().setRegProperties(this.om.readValue(
                                (String) server.getServerdata().get("server_in"), SecurityScanServerIn.class).getRegProperties());
                    } catch (Exception e) {
                        logger.error("Failed to get SecurityScanServerIn");
                    }
                }

                // Deregistration runs only when registration data was recovered; without it the
                // record is deleted with no provider call.
                if (securityServerOut.getReg_data() != null) {
                    if (securityServerOut instanceof IESecurityScanServerOut) {
                      IESecurityScanServerOut ieSrvOut = (IESecurityScanServerOut)securityServerOut;
                      String fedId = ieSrvOut.getFederationId();
                      if (fedId != null && ieSrvOut.isFederationManager()){
                        // A federation manager may only be removed when no other members remain
                        int memberCount = 0;
                        // Counts index engine servers in the whole store, not just readable ones,
                        // whose stored federation id matches. The manager itself is counted when
                        // its own stored output carries the id. So a manager with one member gives
                        // a count of 2 and is refused, while a manager alone gives 1 and may be
                        // removed.
                        List<SecurityScanServer> servers = this.securityScanServerStore.listAll();
                        for(SecurityScanServer srv : servers){
                            if (!"INDEX_ENGINE_SECURITY_SERVER".equals(
                                srv.getSecurityScanServerType())) {
                                continue;
                            }

                            if (srv.getServerdata() == null ||
                                !(srv.getServerdata().get("server_out") instanceof String)) {
                                continue;
                            }
                            String serverOut = (String) srv.getServerdata().get("server_out");
                            try {
                                IESecurityScanServerOut sServerOut =
                                        this.om.readValue(serverOut, IESecurityScanServerOut.class) ;
                                if (fedId.equals(sServerOut.getFederationId())){
                                    memberCount++;
                                }
                            } catch (Exception e) {
                                logger.info("Failed to get IESecurityScanServerOut");
                            }
                        }
                        if (memberCount >1){
                            throw new SecurityScanServerProviderException(
                                "Could not unregister a federation manager because there are members registered.");
                        }
                      }
                    }

                    deregisterSecurityScanServer(securityServer, server.getHostAddress());
                }
            }
        } catch (Exception e) {
            logger.error ("deregisterSecurityScanServer failed with " + e.getMessage());
            logger.info("", e);
            // Provider exceptions, including the federation refusal, are rethrown as they are;
            // anything else is wrapped so callers see one exception type.
            if (e instanceof SecurityScanServerProviderException){
                throw e;
            }else{
                throw new SecurityScanServerProviderException("", e);
            }
        }

        this.securityScanServerStore.delete(securityScanServerId);
    }

     /**
      * Permission-filtered view of the store used by duplicate checks and federation discovery.
      * Servers without READ on their site and id are left out.
      */
     public List<SecurityScanServer> listAll() {
          List<SecurityScanServer> securityScanServers =
                  new ArrayList<SecurityScanServer>();
          for (SecurityScanServer server : this.securityScanServerStore.listAll()) {
              if (!this.authorize.hasPermission(Permission.READ,
                             Long.valueOf(server.getSiteId()), server.getId())) {
                    continue;
             }
              securityScanServers.add(server);
         }
         return securityScanServers;
     }
}
