/*
 * Turns a registered device record into a live connection and turns the connection's system
 * details into a flat string map. The record's user link is resolved to a stored identity whose
 * password is decrypted, and the host, user name and password then open a client through the
 * provider. IBMSVC2Registration calls login, then getAdditionalInfo, then logout, in that order,
 * on each create or full update. No connection state is kept between calls.
 */
package com.ibm.cdm.api.ibmsvc2.domain;

import com.ibm.cdm.api.ibmsvc2.messages.LogMessages;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2Utils;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2ClientParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SystemInfo;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class IBMSVC2Connect {
	private static final Logger logger = LoggerFactory.getLogger(IBMSVC2Connect.class);
	
	// attribute keys to identify the product/system properties
		private static final String IBM2_PRODUCT_FULL_NAME = "ProductFullName";
		private static final String IBM2_PRODUCT_TYPE = "ProductType";
		private static final String IBM2_PRODUCT_APIVER = "ProductApiVersion";
		private static final String IBM2_PRODUCT_BUILD = "ProductBuild";
		private static final String IBM2_PRODUCT_OSTYPE = "OSType";
		private static final String IBM2_PRODUCT_LINEID = "ProductLineIdentifier";

		private static final String IBM2_SYSTEM_FULL_NAME = "SystemFullName";
		private static final String IBM2_SYSTEM_CONSOLE_IP = "ConsoleIP";
		private static final String IBM2_SYSTEM_CLUSTER_NTP_IP_ADDRESS = "ClusterNtpIPAddress";
		private static final String IBM2_SYSTEM_CLUSTER_ISNS_IP_ADDRESS = "ClusterIsnsIPAddress";
		private static final String IBM2_SYSTEM_NODE_COUNT = "NodeCount";
		private static final String IBM2_SYSTEM_IO_GROUP_COUNT = "IoGroupCount";
	
	@Autowired
	private IBMSVC2Utils ibmsvc2Utils;
	
	@Autowired
	private EnumMessageSource logMessages;
	
	@Autowired
	private IdentityUserDAO identityUserDAO;
	
	/** locale to be used for logging */
	private static final Locale LOCALE = XSBEnv.getLogLocale();
	
	/**
	 * transform IBMSVC2 to IBMSVC2ClientParam 
	 * @param ibmsvc2
	 * @return IBMSVC2ClientParam
	 */
	private IBMSVC2ClientParam getClientParam(IBMSVC2 ibmsvc2) {
		// get user from identity store
		String userHref = ibmsvc2.getUser().getHref();
		// Takes the text after the last slash of the user link as the id: a link ending in
		// "user/2101?expand=x" gives "2101?expand=x", and the query cut below leaves "2101". With
		// no slash, lastIndexOf returns -1 and the whole link is kept.
		int index = userHref.lastIndexOf('/');
		String userId = userHref.substring(index + 1);
		index = userId.indexOf('?');
		// A '?' at position 0 is not cut, so that id cannot be parsed and fails below.
		if (index > 0) {
			userId = userId.substring(0,index);
		}
		try {
			// Parsing, reading and decryption all sit inside the try, so a non-numeric id or any
			// failure along the way surfaces as IBMSVC2LoginException, with the host address as
			// the reason and the original error as the cause.
			IdentityUserDTO dto = identityUserDAO.read(Long.valueOf(userId));
			if (dto != null) {
				ResourceProperties resProps = ResourceProperties.deserializeFromJSONString(dto.getProperties());
				// The password is decrypted with the properties stored on the same identity
				// record, so both must come from this one DTO.
				String decryptedPassword = PasswordUtils.decryptPassword(dto.getPassword(),resProps);
				IBMSVC2ClientParam param = new IBMSVC2ClientParam(ibmsvc2.getHostAddress(),dto.getUsername(),decryptedPassword);
				return param;
			}
		} catch (Exception e) {
			throw new IBMSVC2LoginException(ibmsvc2.getHostAddress(),e);
		}
		// Reached only when no identity exists for the parsed id, and thrown without a cause.
		throw new IBMSVC2LoginException(ibmsvc2.getHostAddress());
	}
	
	/**
	 * Try to login with given ibm_svc_2 credential settings.
	 * @param ibmsvc2 object
	 * @return IBMSVC2Client object
	 */
	public IBMSVC2Client login(IBMSVC2 ibmsvc2){
		IBMSVC2Client client=null;
		IBMSVC2ClientParam param = getClientParam(ibmsvc2);
		// The provider's result is returned as is; the caller turns a null client into a login
		// exception.
		client = ibmsvc2Utils.getCliIbmsvc2Provider().createConnection(param);
		return client;
	}

	/**
	 * Logout ibm svc_2 device
	 * @param ibmsvc2
	 */
	
	public void logout(IBMSVC2Client client, IBMSVC2 ibmsvc2){
		String user = ibmsvc2.getUser().getHref();
		String host = ibmsvc2.getHostAddress();
		logger.info(logMessages.getMessage(LOCALE, LogMessages.IBM2_LOGOUT, user, host));
		
	}
	
	/**
	 * get version and id information from IBMSVC_2 device
	 * @param info
	 * @param nodeCount
	 * @param ioGroupCount
	 * @return
	 */
	public Map<String, String> getAdditionalInfo(IBMSVC2SystemInfo info, int nodeCount, int ioGroupCount) {
		Map<String, String> nodeInfo = new HashMap<String, String>();
		nodeInfo.put(IBM2_PRODUCT_FULL_NAME, info.getProductName());
		// OS type, product type and line identifier are always stored as empty strings, so the
		// keys exist even though the system info supplies no value for them.
		nodeInfo.put(IBM2_PRODUCT_OSTYPE, "");
		nodeInfo.put(IBM2_PRODUCT_APIVER, info.getCodeLevel());
		nodeInfo.put(IBM2_PRODUCT_TYPE, "");
		// The raw code level goes in as the API version and its parsed build part as the build; a
		// code level with no build part stores null.
		nodeInfo.put(IBM2_PRODUCT_BUILD, getBuild(info.getCodeLevel()));
		nodeInfo.put(IBM2_PRODUCT_LINEID, "");
		nodeInfo.put(IBM2_SYSTEM_FULL_NAME, info.getName());
		nodeInfo.put(IBM2_SYSTEM_CONSOLE_IP, info.getConsoleIP());
		nodeInfo.put(IBM2_SYSTEM_CLUSTER_NTP_IP_ADDRESS, info.getClusterNtpIPAddress());
		nodeInfo.put(IBM2_SYSTEM_CLUSTER_ISNS_IP_ADDRESS, info.getClusterIsnsIPAddress());
		nodeInfo.put(IBM2_SYSTEM_NODE_COUNT,String.valueOf(nodeCount));
		nodeInfo.put(IBM2_SYSTEM_IO_GROUP_COUNT,String.valueOf(ioGroupCount));
		
		return nodeInfo;
	}
	
	/**
	 * extract the build part from a code level string
	 * @param version
	 * @return build, or null if there is none
	 */
	private String getBuild(String version) {
		if (version == null) {
			return null;
		}
		// '7.4.0.0 (build 111.21.1408291917000)'
		Pattern p = Pattern.compile("\\(build (.*)\\)");
		Matcher m = p.matcher(version);
		if(m.find()) {
			return m.group(1);
		} else {
			return null;
		}
	}
}
