/*
 * Maps IBMSVC2 domain objects to and from IBMSVC2DTO records through the injected DAO, and answers
 * site lookups through SiteDAO. The read, update, delete and property methods all take string ids
 * that are parsed as longs, and a missing record becomes IBMSVC2DoesNotExistException.
 * convertToDTO reloads the stored record when the object has an id, so DTO fields it does not copy
 * keep their stored values. convertFromDTO also flattens the "additional_info" property map into
 * the type, OS type, version and product name, plus "sysinfo"-prefixed node properties.
 */
package com.ibm.cdm.api.ibmsvc2.domain;

import com.ibm.cdm.api.ibmsvc2.messages.LogMessages;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2DefaultSiteDoesNotExistException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2SiteDoesNotExistException;
import com.syncsort.dp.xsb.commons.ResourceProperties;
import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.commons.env.XSBEnv;
import com.syncsort.dp.xsb.persistence.dao.IBMSVC2DAO;
import com.syncsort.dp.xsb.persistence.dao.SiteDAO;
import com.syncsort.dp.xsb.persistence.dao.XSBRecordDoesNotExistException;
import com.syncsort.dp.xsb.persistence.dto.IBMSVC2DTO;
import com.syncsort.dp.xsb.persistence.dto.SiteDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class IBMSVC2Store {
	private static final Logger logger = LoggerFactory.getLogger(IBMSVC2Store.class);

    /**
     * Keys looked up in the "additional_info" map inside convertFromDTO.
     */
    private static final String PRODUCT_TYPE = "ProductType";
    private static final String OS_TYPE = "OSType";
    private static final String PRODUCT_API_VERSION = "ProductApiVersion";
    private static final String PRODUCT_FULL_NAME = "ProductFullName";
    /**
     * Prefix for every key built by getNodeProperties.
     */
    private static final String SYSINFO = "sysinfo";

    @Autowired
    private IBMSVC2DAO ibmSvcDAO;
    
    @Autowired
    private EnumMessageSource logMessages;
    
    /**
     * Read once at class load and used only to resolve log message text.
     */
    private static final Locale LOCALE = XSBEnv.getLogLocale();
    
    @Autowired
    private SiteDAO siteDAO;
    
	public IBMSVC2 create(IBMSVC2 ibmsvc2) {
        IBMSVC2DTO dto = convertToDTO(ibmsvc2);
        // The DAO result is cast to Long, and the record is read back by that id so the caller
        // gets the stored state rather than its own input.
        Long id = (Long) ibmSvcDAO.create(dto);
        return read(id.toString());
	}
	
	public void update(IBMSVC2 ibmsvc2) {
        // With a non-null id this loads the stored record first, so an unknown id throws
        // IBMSVC2DoesNotExistException before any update is attempted.
        IBMSVC2DTO dto = convertToDTO(ibmsvc2);
        ibmSvcDAO.update(dto);
	}
	
	public IBMSVC2 read(String id) {
        IBMSVC2DTO dto = readFromDB(id);
        return convertFromDTO(dto);
	}
	
	public void delete(String id) {
        try {
			// A non-numeric id throws NumberFormatException here, which this catch does not
			// handle.
			ibmSvcDAO.delete(Long.parseLong(id));
		} catch (XSBRecordDoesNotExistException e) {
			// The message names only the id, and the DAO exception is kept as the cause.
			String msg = "id (" + id.toString() + ")";
            IBMSVC2DoesNotExistException ex = new IBMSVC2DoesNotExistException(msg, e);
            throw ex;
		}
	}
	
    public List<IBMSVC2> listAll() {
        List<IBMSVC2> ibmsvc2s = new ArrayList<>();
        // An empty DAO result gives an empty list, and each DTO goes through the same conversion
        // as read.
        List<IBMSVC2DTO> dtos = ibmSvcDAO.listAll();
        for(IBMSVC2DTO dto : dtos) {
            IBMSVC2 ibmsvc2 = convertFromDTO(dto);
            ibmsvc2s.add(ibmsvc2);
        }
        return ibmsvc2s;
    }
	
	/**
	 * Returns an empty ResourceProperties when the object has no id or the stored JSON is null or
	 * empty; an id with no record throws instead.
	 */
	public ResourceProperties getPropertiesAsObject(IBMSVC2 ibmsvc2) {
    	String ibmSvcId = ibmsvc2.getId();
    	if (ibmSvcId != null) {
    		IBMSVC2DTO dto = readFromDB(ibmSvcId);
    		String properties = dto.getProperties();
            if (properties != null && properties.length() != 0) {
            	return ResourceProperties.deserializeFromJSONString(properties);
            }
    	}
    	return new ResourceProperties();
	}
	
	/**
	 * Does nothing for an object without an id; otherwise the stored properties JSON is replaced
	 * wholesale by the serialized resProps.
	 */
	public void setPropertiesAsObject(IBMSVC2 ibmsvc2, ResourceProperties resProps) {
    	String ibmSvcId = ibmsvc2.getId();
    	if (ibmSvcId != null) {
    		IBMSVC2DTO dto = readFromDB(ibmSvcId);
            String properties = resProps.serializeAsJSON();
            dto.setProperties(properties);
            ibmSvcDAO.update(dto);
    	}
	}
	
    private IBMSVC2DTO readFromDB(String id) {
		return readFromDB(Long.valueOf(Long.parseLong(id)));
    }
    
    private IBMSVC2DTO readFromDB(Long id) {
    	IBMSVC2DTO dto = null;
        try {
        	dto = (IBMSVC2DTO) ibmSvcDAO.read(id);
		} catch (XSBRecordDoesNotExistException e) {
			String msg = "id (" + id.toString() + ")";
            IBMSVC2DoesNotExistException ex = new IBMSVC2DoesNotExistException(msg, e);
            throw ex;
		}
        return dto;	
    }
    
    private IBMSVC2 convertFromDTO(IBMSVC2DTO dto) {
    	IBMSVC2 ibmsvc2 = new IBMSVC2();
        
    	ibmsvc2.setComment(dto.getComment());
    	ibmsvc2.setHostAddress(dto.getHostAddress());
    	ibmsvc2.setId(String.valueOf(dto.getId()));
    	ibmsvc2.setName(dto.getName());
    	ibmsvc2.setPortNumber(dto.getPortNumber());
    	ibmsvc2.setSslConnection(dto.isSSLConnection());
    	ibmsvc2.setUser(dto.getUser());
    	// When this value is null, getNodeProperties returns an empty map and the block below is
    	// skipped, leaving type, OS type, version and product name unset.
    	Map<String, String> resProps = (Map<String, String>)dto.retrievePropertiesAsObject().getProperty("additional_info");

        Map<String, Object> properties = getNodeProperties(resProps);
        ibmsvc2.setProperties(properties);
        
        if (resProps != null) {
        	String productType = resProps.get(PRODUCT_TYPE);
    		if (productType != null){
    			ibmsvc2.setType(productType);
    		} else {
        		// A missing ProductType only leaves the type unset and logs a warning; the other
        		// fields are still copied.
        		logger.warn(logMessages.getMessage(LOCALE, LogMessages.IBM2_PRODUCTTYPE_NOT_FOUND));    			
    		}
        	ibmsvc2.setOsType(resProps.get(OS_TYPE));
        	ibmsvc2.setVersion(resProps.get(PRODUCT_API_VERSION));
            ibmsvc2.setProductName(resProps.get(PRODUCT_FULL_NAME));
        }
        ibmsvc2.setUniqueId(dto.getHostId());

        // The raw JSON is kept next to the parsed map so convertToDTO can write it back unchanged.
        ibmsvc2.setPropertiesJson(dto.getProperties()); 
        
        ibmsvc2.setSiteId(dto.getSiteId());
        
        return ibmsvc2;
    }
    
    private IBMSVC2DTO convertToDTO(IBMSVC2 ibmsvc2) {
    	IBMSVC2DTO dto;
        // A null id means a new record; otherwise the stored record is loaded and overwritten
        // field by field.
        if (ibmsvc2.getId() == null) {
        	dto = new IBMSVC2DTO();
        } else {
        	dto = readFromDB(Long.valueOf(Long.parseLong(ibmsvc2.getId())));
        }
        
        dto.setName(ibmsvc2.getName());
        dto.setHostAddress(ibmsvc2.getHostAddress());
        dto.setComment(ibmsvc2.getComment());
        dto.setPortNumber(ibmsvc2.getPortNumber());
        dto.setSSLConnection(ibmsvc2.getSslConnection());
        dto.setUser(ibmsvc2.getUser());
        dto.setHostId(ibmsvc2.getUniqueId());
        dto.setProperties(ibmsvc2.getPropertiesJson());
        dto.setSiteId(ibmsvc2.getSiteId());
        
		return dto;
    }
    
	// Maps each additional info entry to a key of the form "sysinfo" + cleaned, capitalized original key
	private Map<String, Object> getNodeProperties(Map<String, String> resProps) {
        Map<String, Object> map = new HashMap<>();
		if(resProps != null) {
			for(Map.Entry<String, String> entry : resProps.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				// Example: key "OS-Type" cleans to "ostype" and becomes "sysinfoOstype". A key
				// with no letters or digits cleans to an empty string, and substring(0, 1) then
				// throws StringIndexOutOfBoundsException.
				String keyCleaned = key.replaceAll("[^a-zA-Z0-9]", "").toLowerCase(Locale.ENGLISH);
				String keyCleanedFirstCharUpper = keyCleaned.substring(0, 1).toUpperCase(Locale.ENGLISH);
				NodeProperty nodeProperty = new NodeProperty();
				nodeProperty.key = key;
				nodeProperty.value = value;
				// Keys that clean to the same text, such as "OS Type" and "OSType", overwrite one
				// another, and which one survives depends on HashMap iteration order.
				map.put(SYSINFO + keyCleanedFirstCharUpper + keyCleaned.substring(1), nodeProperty);
			}
		}
		return map;
	}

	/**
	 * Map value that keeps the original, uncleaned key together with its value.
	 */
	static class NodeProperty {
		private String key;
		private String value;
		
		public String getKey() {
			return key;
		}
		public void setKey(String key) {
			this.key = key;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
	}

	/**
	 * Returns normally only when the id parses and the site exists; otherwise it throws
	 * IBMSVC2SiteDoesNotExistException with siteId as its parameter.
	 */
	public void verifySite(String siteId) {
		try {
			siteDAO.read(Long.parseLong(siteId));
		} catch (XSBRecordDoesNotExistException | NumberFormatException e) {
            IBMSVC2SiteDoesNotExistException ex = new IBMSVC2SiteDoesNotExistException(e.getMessage(), e);
	        ex.setParams(new String[]{siteId});
	        throw ex;
		}
	}
	
	/**
	 * Uses the same error mapping as verifySite.
	 */
	public String getSiteName(String siteId) {
		try {
			SiteDTO site;
			site = (SiteDTO) siteDAO.read(Long.parseLong(siteId));
			return site.getSiteName();
		} catch (XSBRecordDoesNotExistException | NumberFormatException e) {
            IBMSVC2SiteDoesNotExistException ex = new IBMSVC2SiteDoesNotExistException(e.getMessage(), e);
	        ex.setParams(new String[]{siteId});
	        throw ex;
		}		
	}
	
	/**
	 * Returns the first site in listAll order whose default flag is TRUE, treating a null flag as
	 * false, and throws when no site qualifies.
	 */
	public String getDefaultSiteId() {
		List<SiteDTO> dtos = siteDAO.listAll();
		for (SiteDTO dto : dtos) {
			if (dto.getDefaultSite() != null && dto.getDefaultSite()) {
				return String.valueOf(dto.getId());
			}
		}
		throw new IBMSVC2DefaultSiteDoesNotExistException("");
	}
}
