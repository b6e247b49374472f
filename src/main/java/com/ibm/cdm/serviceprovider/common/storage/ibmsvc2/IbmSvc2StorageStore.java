/*
 * Maps IBM SVC2 storage records between the params objects callers use and the DTOs persisted
 * through the DAO, and adds site lookups and a duplicate-host check. create and update go through
 * convertToDTO, which first loads the stored record when the params carry an id, so any DTO fields
 * it does not set keep their stored values. Reads and lists go through convertFromDTO, which also
 * unpacks the "additional_info" map held in the stored properties into type, OS, version, product
 * name and a set of sysinfo-prefixed entries. A missing record surfaces as
 * IbmSvc2StorageDoesNotExistException, and a non-numeric or unknown site id as
 * IBMSVC2SiteDoesNotExistException.
 */
package com.ibm.cdm.serviceprovider.common.storage.ibmsvc2;

import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2DefaultSiteDoesNotExistException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2SiteDoesNotExistException;
import com.ibm.cdm.serviceprovider.common.storage.ibmsvc2.exception.IbmSvc2StorageDoesNotExistException;
import com.ibm.cdm.serviceprovider.common.storage.ibmsvc2.exception.IbmSvc2StorageDuplicateHostException;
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

public class IbmSvc2StorageStore {
	private static final Logger logger = LoggerFactory.getLogger(IbmSvc2StorageStore.class);

	@Autowired
	private IBMSVC2DAO ibmSvc2DAO;
	
	@Autowired
	private EnumMessageSource logMessages;
	private static final Locale LOCALE = XSBEnv.getLogLocale();	

	private static final String PRODUCT_TYPE = "ProductType";
	private static final String OS_TYPE = "OSType";
	private static final String PRODUCT_API_VERSION = "ProductApiVersion";
	private static final String PRODUCT_FULL_NAME = "ProductFullName";
	private static final String SYSINFO = "sysinfo";
	
	/**
	 * Returns the record re-read by the id the DAO generated, so the result reflects what was
	 * stored rather than the input; the DAO's create result is cast to Long.
	 */
	public IbmSvc2StorageParams create(IbmSvc2StorageParams ibmsvc2) {
		IBMSVC2DTO dto = convertToDTO(ibmsvc2);
		Long id = (Long)ibmSvc2DAO.create(dto);
		
		return read(id.toString());
	}
	
	/**
	 * Expects params with an id: convertToDTO then loads the stored record and overlays the
	 * editable fields before the update.
	 */
	public void update(IbmSvc2StorageParams ibmsvc2) {
		IBMSVC2DTO dto = convertToDTO(ibmsvc2);
		ibmSvc2DAO.update(dto);
	}
	
	public IbmSvc2StorageParams read(String id) {
		IBMSVC2DTO dto = readFromDB(id);

		return convertFromDTO(dto);
	}

	/**
	 * A non-numeric id throws NumberFormatException from parseLong, which is not caught here; only
	 * a missing record is translated.
	 */
	public void delete(String id) {
		try{
			ibmSvc2DAO.delete(Long.parseLong(id));
		}
		catch(XSBRecordDoesNotExistException e){
			String msg = "id (" + id.toString() + ")";
			IbmSvc2StorageDoesNotExistException ex = new IbmSvc2StorageDoesNotExistException(msg, e);

			throw ex;			
		}			
	}
	
	/**
	 * A null siteId returns every record, like listAll(); otherwise each record's site id is
	 * compared with siteId using equals.
	 */
	public List<IbmSvc2StorageParams> listAll(String siteId) {
		List<IbmSvc2StorageParams> ibmsvc2s = new ArrayList<>();
		List<IBMSVC2DTO> dtos = ibmSvc2DAO.listAll();
		for(IBMSVC2DTO dto : dtos) {
			if ((siteId==null) || (siteId.equals(dto.getSiteId()))) {
				IbmSvc2StorageParams ibmsvc2 = convertFromDTO(dto);
			
				ibmsvc2s.add(ibmsvc2);
			}
		}
		
		return ibmsvc2s;
	}	

	public List<IbmSvc2StorageParams> listAll() {
		List<IbmSvc2StorageParams> ibmsvc2s = new ArrayList<>();

		for(IBMSVC2DTO dto : ibmSvc2DAO.listAll()) {
			ibmsvc2s.add(convertFromDTO(dto));
		}

		return ibmsvc2s;
	}		

	/**
	 * Reads the properties from the stored record, not from the params' own properties JSON; with
	 * no id, or a null or empty stored string, an empty ResourceProperties is returned.
	 */
	public ResourceProperties getPropertiesAsObject(IbmSvc2StorageParams ibmsvc2) {
		String ibmSvc2Id = ibmsvc2.getId();

		if (ibmSvc2Id != null) {
			IBMSVC2DTO dto = readFromDB(ibmSvc2Id);
			String properties = dto.getProperties();
			if ((properties != null) && (properties.length() != 0))
				return ResourceProperties.deserializeFromJSONString(properties);
		}

		return new ResourceProperties();
	}

	/**
	 * With a null id nothing is written; otherwise the stored properties JSON is replaced as a
	 * whole by the serialized resProps.
	 */
	public void setPropertiesAsObject(IbmSvc2StorageParams ibmsvc2, ResourceProperties resProps) {
		String ibmSvc2Id = ibmsvc2.getId();

		if (ibmSvc2Id != null) {
			IBMSVC2DTO dto = readFromDB(ibmSvc2Id);
			String properties = resProps.serializeAsJSON();
			dto.setProperties(properties);
			
			ibmSvc2DAO.update(dto);
		}
	}
			
	private IBMSVC2DTO readFromDB(String id) {
		// A non-numeric id throws NumberFormatException before the DAO is called.
		return readFromDB(Long.valueOf(Long.parseLong(id)));
	}

	private IBMSVC2DTO readFromDB(Long id) {
		IBMSVC2DTO dto = null;
		
		try{
			dto = (IBMSVC2DTO)ibmSvc2DAO.read(id);
		}
		catch(XSBRecordDoesNotExistException e){
			String msg = "id (" + id.toString() + ")";
			IbmSvc2StorageDoesNotExistException ex = new IbmSvc2StorageDoesNotExistException(msg, e);

			throw ex;
		}
		
		return dto;
	}	
    
	private IbmSvc2StorageParams convertFromDTO(IBMSVC2DTO dto) {
		IbmSvc2StorageParams ibmsvc2;
		
		ibmsvc2 = new IbmSvc2StorageParams();
		
		ibmsvc2.setComment(dto.getComment());
		ibmsvc2.setHostAddress(dto.getHostAddress());
		ibmsvc2.setId(String.valueOf(dto.getId()));
		ibmsvc2.setName(dto.getName());
		ibmsvc2.setPortNumber(dto.getPortNumber());
		ibmsvc2.setSslConnection(dto.isSSLConnection());
		ibmsvc2.setUser(dto.getUser());

		// The "additional_info" property is cast to a string map; if this yields null, both
		// getNodeProperties and the block below treat it as no extra information.
		Map<String, String> resProps = ((Map<String, String>)(dto.retrievePropertiesAsObject().getProperty("additional_info")));

		Map<String, Object> properties = getNodeProperties(resProps);
		ibmsvc2.setProperties(properties);
		
		if (resProps != null) {
			String productType = resProps.get(PRODUCT_TYPE);
			// The type is overwritten only when a product type is stored, so a type already set on
			// the new params is kept otherwise.
			if (productType != null)
				ibmsvc2.setType(productType);
			
			ibmsvc2.setOsType(resProps.get(OS_TYPE));
			ibmsvc2.setVersion(resProps.get(PRODUCT_API_VERSION));
			ibmsvc2.setProductName(resProps.get(PRODUCT_FULL_NAME));
		}
		
		//Unique ID and properties
		ibmsvc2.setUniqueId(dto.getHostId());
		// The raw properties JSON is passed through so that convertToDTO can write it back
		// unchanged.
		ibmsvc2.setPropertiesJson(dto.getProperties());
		ibmsvc2.setSiteId(dto.getSiteId());
		
		return ibmsvc2;
	}	
	
	private IBMSVC2DTO convertToDTO(IbmSvc2StorageParams ibmsvc2) {
		IBMSVC2DTO dto; 
		
		// No id means a new record; with an id the stored DTO is loaded, and a missing one throws
		// IbmSvc2StorageDoesNotExistException.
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
		//Unique ID and properties
		dto.setHostId(ibmsvc2.getUniqueId());
		dto.setProperties(ibmsvc2.getPropertiesJson());
		dto.setSiteId(ibmsvc2.getSiteId());
		
		return dto;
	}	
	
	/**
	 * Each key is stripped of non-alphanumerics, lowercased, given an uppercase first character
	 * and prefixed with "sysinfo": "Product Type" becomes "producttype" and then
	 * "sysinfoProducttype". Keys that clean to the same string overwrite each other, and a key
	 * with no letters or digits makes substring(0, 1) throw StringIndexOutOfBoundsException.
	 */
	private Map<String, Object> getNodeProperties(Map<String, String> resProps) {
		Map<String, Object> map = new HashMap<>();

		if (resProps != null) {
			for (Map.Entry<String, String> entry : resProps.entrySet()) {
				String key =entry.getKey();
				String value = entry.getValue();
				String keyCleaned = key.replaceAll("[^a-zA-Z0-9]", "").toLowerCase(Locale.ENGLISH);
				String keyCleanedFirstCharUpper = keyCleaned.substring(0, 1).toUpperCase(Locale.ENGLISH);
		    	Clazz clazz = new Clazz();
		    	clazz.key = key;
		    	clazz.value = value;
		    	map.put(SYSINFO+keyCleanedFirstCharUpper+keyCleaned.substring(1), clazz );
			}
		}
		return map;
	}
	
	/**
	 * Holds an entry's original key next to its value, as each value of the sysinfo map.
	 */
	static class Clazz {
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
	
	
	@Autowired
    private SiteDAO siteDAO;			 

    /**
     * Returns nothing when the site exists; a non-numeric or unknown id throws the site exception
     * with siteId as its parameter.
     */
    public void verifySite(String siteId) {		
    	
    	try{
			siteDAO.read(Long.parseLong(siteId));
		}
	catch(XSBRecordDoesNotExistException | NumberFormatException e){
			IBMSVC2SiteDoesNotExistException ex = new IBMSVC2SiteDoesNotExistException(e.getMessage(), e);
			
			ex.setParams(new String[] {siteId});

			throw ex;     			
    	     				
		}
	}

    public String getSiteName(String siteId) {
    	
		try{            	
            // Same failure handling as verifySite, but returns the name of the site that was read.
            SiteDTO site = (SiteDTO)siteDAO.read(Long.parseLong(siteId)); 
            return site.getSiteName();
		}
	catch(XSBRecordDoesNotExistException | NumberFormatException e){
			IBMSVC2SiteDoesNotExistException ex = new IBMSVC2SiteDoesNotExistException(e.getMessage(), e);
			
			ex.setParams(new String[] {siteId});

			throw ex;     			
    	     				
		}
	}

    /**
     * Returns the id of the first site whose default flag is TRUE, skipping null flags; with no
     * such site it throws the default-site exception.
     */
    public String getDefaultSiteId(){
    	List<SiteDTO> dtos = siteDAO.listAll();
        for(SiteDTO dto : dtos) {  
            if ((dto.getDefaultSite()!=null) && (dto.getDefaultSite()))
                return String.valueOf(dto.getId());
        }
        throw new IBMSVC2DefaultSiteDoesNotExistException("");
    }

    /**
     * Throws when another record has the same host id, ignoring case; the record with the params'
     * own id is skipped, so re-saving it does not match itself. For example, editing record 5 with
     * uniqueID "ABC" passes if only record 5 holds "abc", but fails if record 7 holds "Abc". New
     * params (null id) are compared with every record.
     */
    public void checkForDuplicateNodes(IbmSvc2StorageParams ibmsvc2, String uniqueID){
    	String ibmSvc2Id = ibmsvc2.getId();

    	List<IBMSVC2DTO> dtos = ibmSvc2DAO.listAll();

        for(IBMSVC2DTO dto : dtos) {        	
        	if (
        		((ibmSvc2Id == null) || (!String.valueOf(dto.getId()).equals(ibmSvc2Id))) &&
        		(dto.getHostId() != null) &&
        		(dto.getHostId().toLowerCase().equals(uniqueID.toLowerCase()))
        	) {
			IbmSvc2StorageDuplicateHostException ex = new IbmSvc2StorageDuplicateHostException("");
            String [] params = new String[1];
            // The duplicate-host exception's only parameter is the params' name.
            params[0] = ibmsvc2.getName();

            ex.setParams(params);

            throw ex;
        	}
        }
    }	
	

}
