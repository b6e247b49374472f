/*
 * Maps security scan servers between the API object and the persisted DTO, passing storage to the
 * injected SecurityScanServerDAO and site lookups to SiteDAO. Writes go through convertToDTO,
 * which starts from an empty DTO when the id is null and from the stored DTO otherwise. Reads go
 * through convertFromDTO, which also looks up the site name and, for index-engine servers, parses
 * the server_out JSON to derive the index and federation fields. The DAO's not-found errors are
 * rethrown as this API's does-not-exist exceptions. The ObjectMapper used for that parsing is
 * created in init, which runs after injection.
 */
package com.ibm.cdm.api.securityscanserver.domain;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerDefaultSiteDoesNotExistException;
import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerDoesNotExistException;
import com.ibm.cdm.api.securityscanserver.exception.SecurityScanServerSiteDoesNotExistException;
import com.ibm.cdm.securityscanserverprovider.impl.indexengine.IESecurityScanServerOut;
import com.syncsort.dp.xsb.commons.env.XSBEnv;
import com.syncsort.dp.xsb.commons.type.KeyWithHref;
import com.syncsort.dp.xsb.commons.type.ObjWithHref;
import com.syncsort.dp.xsb.persistence.dao.SecurityScanServerDAO;
import com.syncsort.dp.xsb.persistence.dao.SiteDAO;
import com.syncsort.dp.xsb.persistence.dao.XSBRecordDoesNotExistException;
import com.syncsort.dp.xsb.persistence.dto.SecurityScanServerDTO;
import com.syncsort.dp.xsb.persistence.dto.SiteDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Handles The SecurityScanServerDAO and SecurityScanServerDTO
 */
public class SecurityScanServerStore {
	private static final Logger logger = LoggerFactory.getLogger(SecurityScanServerStore.class);
	
	@Autowired
	private SecurityScanServerDAO securityScanServerDAO;
    private static final Locale LOCALE = XSBEnv.getLogLocale();
 
	@Autowired
	private SiteDAO siteDAO;
	
    /**
     * Created once in init and reused for every server_out parse.
     */
    private ObjectMapper om;

    @PostConstruct
    public void init() {
        om = new ObjectMapper();
    }
	
	/**
	 * Creates SecurityScanServer in DB
	 * 
	 * @param securityScanServer - the SecurityScanServer object to create
	 * 
	 * @return SecurityScanServer
	 */
	public SecurityScanServer create(SecurityScanServer securityScanServer) {
		// A server with a null id gets an empty DTO. A server with an id set reads the stored
		// record and overwrites its fields.
		SecurityScanServerDTO dto = convertToDTO(securityScanServer);
		// The DAO returns the new key as an Object, and the cast expects a Long. Reading the
		// record back returns the stored state with the site name and derived fields filled.
		Long id = (Long) securityScanServerDAO.create(dto);
		return read(id.toString());
	}
	
	/**
	 * Update SecurityScanServer in DB
	 * 
	 * @param securityScanServer - the SecurityScanServer object to update
	 */
	public void update(SecurityScanServer securityScanServer) {
		// With an id set, convertToDTO loads the existing record first, so an unknown id throws
		// SecurityScanServerDoesNotExistException before update is reached. An unknown siteId
		// throws the site exception in the same way.
		SecurityScanServerDTO dto = convertToDTO(securityScanServer);
		securityScanServerDAO.update(dto);
	}
	
	/**
	 * Reads SecurityScanServer from DB
	 * 
	 * @param id - the ID of the SecurityScanServer object to read
	 * 
	 * @return SecurityScanServer
	 */
	public SecurityScanServer read(String id) {
		// A missing record becomes SecurityScanServerDoesNotExistException; a non-numeric id fails
		// in Long.parseLong with NumberFormatException.
		SecurityScanServerDTO dto = readFromDB(id);
		return convertFromDTO(dto);
	}
	
	/**
	 * Deletes SecurityScanServer from DB
	 * 
	 * @param id - the ID of the SecurityScanServer object to delete
	 */
	public void delete(String id) {
		try {
			// Only the not-found case is translated. A NumberFormatException from a non-numeric or
			// null id passes through unchanged.
			securityScanServerDAO.delete(Long.parseLong(id));
		} catch (XSBRecordDoesNotExistException e) {
			String msg = "id (" + id.toString() + ")";
			SecurityScanServerDoesNotExistException ex = new SecurityScanServerDoesNotExistException(msg, e);
			throw ex;
		}
	}
	
	/**
	 * Read list of SecurityScanServers from DB
	 * 
	 * @return List<SecurityScanServer>
	 */
	public List<SecurityScanServer> listAll() {
		List<SecurityScanServer> securityScanServers = new ArrayList<SecurityScanServer>();
		
		List<SecurityScanServerDTO> dtos = securityScanServerDAO.listAll();
		for (SecurityScanServerDTO dto : dtos) {
			// Any failure while converting one record, such as a site lookup exception, is logged
			// and that server is left out. One bad row therefore shortens the list but does not
			// fail it.
			try {
				SecurityScanServer securityScanServer = convertFromDTO(dto);
				securityScanServers.add(securityScanServer);
			} catch (Exception e) { // catch All
				logger.error("SecurityScanServerStore.listAll: Failed to convertFromDTO for SecurityScanServer" + dto.getId() + ": " + e.getMessage());
			}
		}
		return securityScanServers;
	}
	
	/**
	 * Read SecurityScanServer from DB
	 * 
	 * @param id - the ID of the SecurityScanServer object to read
	 * 
	 * @return SecurityScanServerDTO
	 */
	private SecurityScanServerDTO readFromDB(String id) {
		// Parses the text and delegates to the Long overload, which performs the not-found
		// translation.
		return readFromDB(Long.valueOf(Long.parseLong(id)));
	}
	
	/**
	 * Read SecurityScanServer from DB
	 * 
	 * @param id - the ID of the SecurityScanServer object to read
	 * 
	 * @return SecurityScanServerDTO
	 */
	private SecurityScanServerDTO readFromDB(Long id) {
		SecurityScanServerDTO dto = null;
		try {
			dto = securityScanServerDAO.read(id);
		} catch (XSBRecordDoesNotExistException e) {
			String msg = "id (" + id.toString() + ")";
			SecurityScanServerDoesNotExistException ex = new SecurityScanServerDoesNotExistException(msg, e);
			throw ex;
		}
		return dto;
	}
	
	/**
	 * Converts dto to SecurityScanServer object for output
	 * 
	 * @param dto - the SecurityScanServerDTO object to convert
	 * 
	 * @return SecurityScanServer
	 */
	private SecurityScanServer convertFromDTO(SecurityScanServerDTO dto) {
		SecurityScanServer securityScanServer = new SecurityScanServer();
		
		securityScanServer.setComment(dto.getComment());
		securityScanServer.setId(String.valueOf(dto.getId()));
		securityScanServer.setName(dto.getName());
		securityScanServer.setHostAddress(dto.getHostAddress());
		securityScanServer.setPortNumber(dto.getPortNumber());
		securityScanServer.setSiteId(dto.getSiteId());
		// Reads the site on every conversion. A missing or non-numeric site id throws: read passes
		// the exception to its caller, while listAll logs it and skips that server.
		securityScanServer.setSiteName(getSiteName(dto.getSiteId()));
		securityScanServer.setSecurityScanServerType(dto.getSecurityScanServerType());
		securityScanServer.setServerType(dto.getServerType());
		securityScanServer.setVsphereId(dto.getVsphereId());
		securityScanServer.setOsType(dto.getOsType());
		securityScanServer.setUseKeyAuthentication(dto.getUseKeyAuthentication());
		securityScanServer.setOskey((KeyWithHref) dto.getOsKey());
		securityScanServer.setOsuser((ObjWithHref) dto.getOsUser());
		securityScanServer.setUser((ObjWithHref) dto.getUser());
		securityScanServer.setServerdata(dto.getServerdata());
		securityScanServer.setVersion(dto.getVersion());

        // The checks below only log. They never stop the conversion, so the server is returned
        // with whatever fields were set above.
        String securityScanServerId = securityScanServer.getId();
        if (securityScanServer.getServerdata() == null) {
            logger.error("Failed to get server data from security scan server " + securityScanServerId);
        }
        else {
            Map<String, Object> serverdata = securityScanServer.getServerdata();

            if (serverdata.get(SecurityScanServer.SS_SERVER_KEY_SERVER_IN) == null) {
                logger.error("Failed to get server in data from security scan server " + securityScanServerId);
            }
            else {
                // A value that is present but not a String is only logged with its runtime class;
                // later steps still run.
                if (!(serverdata.get(SecurityScanServer.SS_SERVER_KEY_SERVER_IN) instanceof String)) {
                    logger.error("Unknown server in data from security scan server, type: " +
                            serverdata.get(SecurityScanServer.SS_SERVER_KEY_SERVER_IN).getClass());
                }
            }

            if (serverdata.get(SecurityScanServer.SS_SERVER_KEY_SERVER_OUT) == null) {
                logger.error("Failed to get server out data from security scan server " + securityScanServerId);
            }
            else {
                if (!(serverdata.get(SecurityScanServer.SS_SERVER_KEY_SERVER_OUT) instanceof String)) {
                    logger.error("Unknown server out data from security scan server, type: " +
                            serverdata.get(SecurityScanServer.SS_SERVER_KEY_SERVER_OUT).getClass());
                }
                else {
                    // Only servers of this type have server_out parsed. For any other type, or
                    // when server_out is missing or not a String, index and federation fields stay
                    // null.
                    if ("INDEX_ENGINE_SECURITY_SERVER".equals(securityScanServer.getSecurityScanServerType())) {
                        try {
                            String ssout = (String) securityScanServer.getServerdata().get(SecurityScanServer.SS_SERVER_KEY_SERVER_OUT);
                            IESecurityScanServerOut srvOut = om.readValue(ssout, IESecurityScanServerOut.class);
                            securityScanServer.setIndex(srvOut.getIEIndexName());

                            String federationId = srvOut.getFederationId();
                            // Without a federation id, neither the node type nor the manager host
                            // is set.
                            if (federationId != null) {
                                securityScanServer.setFederationId(federationId);
                                // A manager records no manager host; only a member gets
                                // setFederationManager.
                                if (srvOut.isFederationManager()) {
                                    securityScanServer.setFederationNodeType(SecurityScanServer.FederationNodeType.MANAGER);
                                } else {
                                    securityScanServer.setFederationNodeType(SecurityScanServer.FederationNodeType.MEMBER);
                                    securityScanServer.setFederationManager(srvOut.getFederationManagerHost());
                                }

                            }
                        } catch (Exception e) {
                            // server out data that cannot be parsed is ignored
                        }
                    }
                }
            }
        }
		return securityScanServer;
	}
	
	/**
	 * Converts SecurityScanServer to dto 
	 * 
	 * @param securityScanServer - the SecurityScanServer object to convert
	 * 
	 * @return SecurityScanServerDTO
	 */
	private SecurityScanServerDTO convertToDTO(SecurityScanServer securityScanServer) {
		SecurityScanServerDTO dto;
		// A null id means a new record, so the DTO starts empty. Otherwise the stored DTO is
		// loaded, so DTO fields not mapped below keep their saved values through an update.
		if (securityScanServer.getId() == null) {
			dto = new SecurityScanServerDTO();
		} else {
			dto = readFromDB(Long.valueOf(Long.parseLong(securityScanServer.getId())));
		}
		
		dto.setComment(securityScanServer.getComment());
		dto.setName(securityScanServer.getName());
		dto.setHostAddress(securityScanServer.getHostAddress());
		dto.setPortNumber(securityScanServer.getPortNumber());
		dto.setSiteId(securityScanServer.getSiteId());
		// The site name is copied into the DTO from SiteDAO at write time. An unknown or
		// non-numeric siteId therefore makes create and update throw before the DAO is called.
		dto.setSiteName(getSiteName(securityScanServer.getSiteId()));
		dto.setSecurityScanServerType(securityScanServer.getSecurityScanServerType());
		dto.setServerType(securityScanServer.getServerType());
		dto.setVsphereId(securityScanServer.getVsphereId());
		dto.setOsType(securityScanServer.getOsType());
		dto.setUseKeyAuthentication(securityScanServer.getUseKeyAuthentication());
		dto.setOsKey(securityScanServer.getOskey());
		dto.setOsUser(securityScanServer.getOsuser());
		dto.setUser(securityScanServer.getUser());
		dto.setServerdata(securityScanServer.getServerdata());
		dto.setVersion(securityScanServer.getVersion());
		return dto;
	}

	/**
	 * Verify site exists
	 * 
	 * @param siteId - the Site ID
	 */
	public void verifySite(String siteId) {
		try {
			// Only whether the site exists matters here, so the result of the read is discarded.
			siteDAO.read(Long.parseLong(siteId));
		} catch (XSBRecordDoesNotExistException | NumberFormatException e) {
			SecurityScanServerSiteDoesNotExistException ex = new SecurityScanServerSiteDoesNotExistException(e.getMessage(), e);
			// Passes the caller's siteId as a message parameter, so the error names the value that
			// was actually given.
			ex.setParams(new String[]{siteId});
			throw ex;
		}
	}
	
	/**
	 * Returns the name for the Site
	 * 
	 * @param siteId - the Site ID
	 * 
	 * @return String
	 */
	public String getSiteName(String siteId) {
		try {
			SiteDTO site = siteDAO.read(Long.parseLong(siteId));
			return site.getSiteName();
		} catch (XSBRecordDoesNotExistException | NumberFormatException e) {
			SecurityScanServerSiteDoesNotExistException ex = new SecurityScanServerSiteDoesNotExistException(e.getMessage(), e);
			ex.setParams(new String[]{siteId});
			throw ex;
		}	
	}
	
	/**
	 * Returns the id for the default Site
	 * 
	 * @return String
	 */
	public String getDefaultSiteId() {
		List<SiteDTO> dtos = siteDAO.listAll();
		for (SiteDTO dto : dtos) {
			// The null check prevents unboxing a null Boolean in the comparison. The first site
			// flagged as default, in the order the DAO lists them, wins.
			if (dto.getDefaultSite() != null && dto.getDefaultSite() == true) {
				return String.valueOf(dto.getId());
			}
		}
		// Reached when no site is flagged, which includes the case of an empty site list.
		throw new SecurityScanServerDefaultSiteDoesNotExistException(""); 
	}

}
