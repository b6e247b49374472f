/*
 * Opens connections to the storage system for a set of storage parameters, and formats system
 * information. login resolves the user behind the parameters' user href, decrypts that user's
 * stored password, and opens a client through the provider taken from the utility bean.
 * getAdditionalInfo turns system info into a string map, pulling the build number out of the code
 * level.
 */
package com.ibm.cdm.serviceprovider.common.storage.ibmsvc2;

import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2ClientParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SystemInfo;
import com.ibm.cdm.serviceprovider.common.storage.ibmsvc2.exception.IbmSvc2StorageLoginException;
import com.ibm.cdm.serviceprovider.common.storage.ibmsvc2.util.IbmSvc2StorageUtils;
import com.syncsort.dp.xsb.commons.ResourceProperties;
import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.commons.env.XSBEnv;
import com.syncsort.dp.xsb.commons.security.PasswordUtils;
import com.syncsort.dp.xsb.persistence.dao.IdentityUserDAO;
import com.syncsort.dp.xsb.persistence.dto.IdentityUserDTO;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;

public class IbmSvc2StorageConnect {

	private static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(IbmSvc2StorageConnect.class);
	
	/**
	 * Keys of the map returned by getAdditionalInfo.
	 */
	private static final String IBM_PRODUCT_FULL_NAME = "ProductFullName";
	private static final String IBM_PRODUCT_TYPE = "ProductType";
	private static final String IBM_PRODUCT_APIVER = "ProductApiVersion";
	private static final String IBM_PRODUCT_BUILD = "ProductBuild";
	private static final String IBM_PRODUCT_OSTYPE = "OSType";
	private static final String IBM_PRODUCT_LINEID = "ProductLineIdentifier";
	private static final String IBM_SYSTEM_FULL_NAME = "SystemFullName";
	private static final String IBM_SYSTEM_CONSOLE_IP = "ConsoleIP";
	private static final String IBM_SYSTEM_CLUSTER_NTP_IP_ADDRESS = "ClusterNtpIPAddress";
	private static final String IBM_SYSTEM_CLUSTER_ISNS_IP_ADDRESS = "ClusterIsnsIPAddress";	
	private static final String IBM_SYSTEM_NODE_COUNT = "NodeCount";
	private static final String IBM_SYSTEM_IO_GROUP_COUNT = "IoGroupCount";
	
	@Autowired
	private IbmSvc2StorageUtils ibmsvc2Utils;
	
	@Autowired
	private EnumMessageSource logMessages;

	@Autowired
	private IdentityUserDAO identityUserDAO;
	
	private static final Locale LOCALE = XSBEnv.getLogLocale();

	/**
	 * Takes the user id as the text after the last '/' and before any '?', e.g. ".../users/42?x=1"
	 * gives "42". Any failure while reading or decrypting, including a non-numeric id, becomes
	 * IbmSvc2StorageLoginException with the host and the cause. An id with no stored user gives
	 * the same exception without a cause.
	 */
	private IBMSVC2ClientParam getClientParam(IbmSvc2StorageParams ibmsvc2) {
		String userHref = ibmsvc2.getUser().getHref();
		int index = userHref.lastIndexOf('/');
		String userId = userHref.substring(index + 1);
		index = userId.indexOf('?');
		if (index > 0) {
			userId = userId.substring(0, index);
		}
		try {
			IdentityUserDTO dto = (IdentityUserDTO) identityUserDAO.read(Long.valueOf(userId));
			if (dto != null) {
				ResourceProperties resProps = ResourceProperties.deserializeFromJSONString(dto.getProperties());
				String decryptedPassword = PasswordUtils.decryptPassword(dto.getPassword(), resProps);
				
				IBMSVC2ClientParam param = new IBMSVC2ClientParam(ibmsvc2.getHostAddress(), dto.getUsername(), decryptedPassword);
				return param;
			}
    	} catch (Exception e) {
    		throw new IbmSvc2StorageLoginException(ibmsvc2.getHostAddress(), e);
    	}
		throw new IbmSvc2StorageLoginException(ibmsvc2.getHostAddress());
	}

    /**
     * Each call opens a new connection; failures from getClientParam propagate unchanged.
     */
    public IBMSVC2Client login(IbmSvc2StorageParams ibmsvc2) {
		IBMSVC2Client client = null;

		IBMSVC2ClientParam param = getClientParam(ibmsvc2);

		client = ibmsvc2Utils.getCliIbmsvc2Provider().createConnection(param);
		return client;
	}
	public void logout(IBMSVC2Client client, IbmSvc2StorageParams ibmsvc2) {
	}

    /**
     * OS type, product type and product line id are always empty strings. The node and I/O group
     * counts are stored as decimal strings, e.g. 2 becomes "2", and the build is null when the
     * code level contains none.
     */
    public Map<String, String> getAdditionalInfo(IBMSVC2SystemInfo info, int nodeCount, int ioGroupCount) {
    	// populate extra results
    	Map<String, String> nodeInfo = new HashMap<>();
    	nodeInfo.put(IBM_PRODUCT_FULL_NAME, info.getProductName());
		nodeInfo.put(IBM_PRODUCT_OSTYPE, "");
		nodeInfo.put(IBM_PRODUCT_APIVER, info.getCodeLevel());
		nodeInfo.put(IBM_PRODUCT_TYPE, "");
		nodeInfo.put(IBM_PRODUCT_BUILD, getBuild(info.getCodeLevel()));
		nodeInfo.put(IBM_PRODUCT_LINEID, "");
		nodeInfo.put(IBM_SYSTEM_FULL_NAME, info.getName());
		nodeInfo.put(IBM_SYSTEM_CONSOLE_IP, info.getConsoleIP());
		nodeInfo.put(IBM_SYSTEM_CLUSTER_NTP_IP_ADDRESS, info.getClusterNtpIPAddress());
		nodeInfo.put(IBM_SYSTEM_CLUSTER_ISNS_IP_ADDRESS, info.getClusterIsnsIPAddress());
		nodeInfo.put(IBM_SYSTEM_NODE_COUNT, String.valueOf(nodeCount));
		nodeInfo.put(IBM_SYSTEM_IO_GROUP_COUNT, String.valueOf(ioGroupCount));
		return nodeInfo;
	}

	private String getBuild(String version) {
		if (version == null) {
			return null;
		}
		// Extract the build part
		Pattern p = Pattern.compile("\\(build (.*)\\)");
		Matcher m = p.matcher(version);
		if (m.find()) {
			return m.group(1);
		}
		return null;
	}
}
