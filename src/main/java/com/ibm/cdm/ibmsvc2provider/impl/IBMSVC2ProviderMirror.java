/*
 * Runs partnership commands through the client's CLI connection and maps their comma-delimited
 * output into IBMSVC2MirrorPartnership objects. Reads use lspartnership; list and single lookups
 * parse the output differently, but both map rows through buildPartnership. The rmpartnership,
 * mkippartnership and chpartnership commands are judged by their stdout: any output counts as
 * failure. mkippartnership prints nothing on success, so creation re-lists all partnerships
 * afterwards to find and return the new one. Every caller-supplied value placed in a command goes
 * through quote first.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2MirrorIPPartnershipCreateException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2MirrorPartnershipChangeException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2MirrorPartnershipDeleteException;
import com.ibm.cdm.ibmsvc2provider.impl.resourceid.IBMSVC2ResourceIdUtil;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MirrorIPPartnershipCreateParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MirrorPartnership;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MirrorPartnershipChangeParam;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class IBMSVC2ProviderMirror {

	private static final Logger logger = LoggerFactory.getLogger(IBMSVC2ProviderMirror.class);

	@Autowired
	IBMSVC2ResourceIdUtil resourceIdUtil;

	@Autowired
	IBMSVC2ProviderVolume providerVolume;

	/**
	 * Without an id, lspartnership prints one concise row per partnership, so the array holds one
	 * object per parsed row, in parsed order.
	 */
	public IBMSVC2MirrorPartnership[] getMirrorPartnerships(IBMSVC2Client client) {
		List<IBMSVC2MirrorPartnership> partnershipList = new ArrayList<IBMSVC2MirrorPartnership>();

		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
		IBMSVC2CliResult result = connection.executeIBMCli("lspartnership", "-delim", ",");
		IBMSVC2OutputProperty[][] propsArray = IBMSVC2ProviderUtil.parseConciseOutput(result.getStdout(), ",");

		for (IBMSVC2OutputProperty[] props : propsArray) {
			partnershipList.add(buildPartnership(client, props));
		}

		return partnershipList.toArray(new IBMSVC2MirrorPartnership[partnershipList.size()]);
	}

	/**
	 * With an id, lspartnership prints detailed name,value lines for that one system, which are
	 * parsed into a single property array.
	 */
	public IBMSVC2MirrorPartnership getMirrorPartnership(IBMSVC2Client client, String systemId) {
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
		IBMSVC2CliResult result = connection.executeIBMCli("lspartnership", "-delim", ",", quote(systemId));

		IBMSVC2OutputProperty[] props = IBMSVC2ProviderUtil.parseDetailedOutput(result.getStdout(), ",");
		return buildPartnership(client, props);
	}

	public void deleteMirrorPartnership(IBMSVC2Client client, String systemId) {
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
		IBMSVC2CliResult result = connection.executeIBMCli("rmpartnership", quote(systemId));

		// A null or zero-length stdout counts as success; any output at all raises a delete
		// exception.
		if (result.getStdout() != null && result.getStdout().length > 0) {
			throw new IBMSVC2MirrorPartnershipDeleteException(
					"Output of rmpartnership command is not empty, but there should be no feedback if the command succeeded.");
		}
	}

	public IBMSVC2MirrorPartnership createMirrorIPPartnership(IBMSVC2Client client,
			IBMSVC2MirrorIPPartnershipCreateParam param) {
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();

		// Argument building validates the parameters first, so invalid input throws before any
		// command reaches the system.
		String[] commandParams = createIPPartnershipParams(param);
		IBMSVC2CliResult result = connection.executeIBMCli("mkippartnership", commandParams);

		if (result.getStdout() != null && result.getStdout().length > 0) {
			throw new IBMSVC2MirrorIPPartnershipCreateException(
					"Output of mkippartnership command is not empty, but there should be no feedback if the command succeeded.");
		}

		// Type and cluster IP are compared ignoring case, and the first match is returned; for
		// example, a param type of "IPv4" matches a listed "ipv4". If nothing matches, creation is
		// reported as failed.
		IBMSVC2MirrorPartnership[] partnerships = getMirrorPartnerships(client);
		for (IBMSVC2MirrorPartnership partnership : partnerships) {
			if (partnership.getClusterIP() != null && partnership.getClusterIP().equalsIgnoreCase(param.getClusterIP())
					&& partnership.getType() != null && partnership.getType().equalsIgnoreCase(param.getType())) {
				return partnership;
			}
		}

		throw new IBMSVC2MirrorIPPartnershipCreateException("CreatePartnership with type=" + param.getType()
				+ " clusterIP=" + param.getClusterIP() + " failed.");
	}

	public void changeMirrorPartnership(IBMSVC2Client client, String systemId,
			IBMSVC2MirrorPartnershipChangeParam param) {
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
		String[] commandParams = changePartnershipParams(systemId, param);
		IBMSVC2CliResult result = connection.executeIBMCli("chpartnership", commandParams);

		if (result.getStdout() != null && result.getStdout().length > 0) {
			throw new IBMSVC2MirrorPartnershipChangeException(
					"Output of chpartnership command is not empty, but there should be no feedback if the command succeeded.");
		}
	}

	/**
	 * Builds one of two argument shapes: -start or -stop alone, or a set of attribute changes. The
	 * quoted system id is always the last argument.
	 */
	private String[] changePartnershipParams(String systemId, IBMSVC2MirrorPartnershipChangeParam param) {
		List<String> params = new ArrayList<String>();

		// Setting isStart, whether true or false, together with any attribute change is rejected;
		// for example, isStart=false with linkBandwidthMbits=50 throws.
		if (param.getIsStart() != null && ((param.getType() != null && !param.getType().isEmpty())
				|| (param.getNoChapSecret() != null && param.getNoChapSecret()) || param.getBackgroundCopyRate() != null
				|| param.getLinkBandwidthMbits() != null
				|| (param.getChapSecret() != null && !param.getChapSecret().isEmpty())
				|| (param.getClusterIP() != null && !param.getClusterIP().isEmpty()))) {

			throw new IBMSVC2MirrorPartnershipChangeException("Some parameters are mutually exclusive!");
		}

		if (param.getIsStart() != null) {
			if (param.getIsStart()) {
				params.add("-start");
			} else {
				params.add("-stop");
			}
		} else {
			if ((param.getType() != null && !param.getType().isEmpty())) {
				// Only ipv4 or ipv6 are accepted, in any case, and either one needs a non-empty
				// clusterIP as well. The exception discards the list, so the -type already added
				// is never sent.
				if (param.getType().equalsIgnoreCase("ipv6") || param.getType().equalsIgnoreCase("ipv4")) {
					params.add("-type");
					params.add(param.getType());
					if ((param.getClusterIP() == null || param.getClusterIP().isEmpty())) {
						throw new IBMSVC2MirrorPartnershipChangeException(
								"A value of [" + param.getType() + "] requires the parameter [-clusterip] to be specified!");
					}
				} else {
					throw new IBMSVC2MirrorPartnershipChangeException("Paramter type is invalid!");
				}
			}
			if (param.getLinkBandwidthMbits() != null) {
				params.add("-linkbandwidthmbits");
				// Clamped to the range 15 to 100000; for example, 10 becomes "15" and 200000
				// becomes "100000".
				if (param.getLinkBandwidthMbits() > 100000) {
					params.add("100000");
				} else if (param.getLinkBandwidthMbits() < 15) {
					params.add("15");
				} else {
					params.add(param.getLinkBandwidthMbits() + "");
				}
			}
			if (param.getBackgroundCopyRate() != null) {
				params.add("-backgroundcopyrate ");
				// Clamped to the range 0 to 100; for example, 150 becomes "100" and -5 becomes
				// "0".
				if (param.getBackgroundCopyRate() > 100) {
					params.add("100");
				} else if (param.getBackgroundCopyRate() < 0) {
					params.add("0");
				} else {
					params.add(param.getBackgroundCopyRate() + "");
				}
			}
			if (param.getClusterIP() != null && !param.getClusterIP().isEmpty()) {
				params.add("-clusterip");
				params.add(quote(param.getClusterIP()));
			}
			// The check runs after the other arguments are added, but throwing drops them.
			// noChapSecret=false together with a chapSecret is allowed and sends the secret.
			if (param.getNoChapSecret() != null && param.getNoChapSecret() && param.getChapSecret() != null
					&& !param.getChapSecret().isEmpty()) {
				throw new IBMSVC2MirrorPartnershipChangeException(
						"Paramter noChapSecret and chapSecret are mutually exclusive!");
			}
			if (param.getNoChapSecret() != null && param.getNoChapSecret()) {
				params.add("-nochapsecret");
			} else if (param.getChapSecret() != null && !param.getChapSecret().isEmpty()) {
				params.add("-chapsecret");
				params.add(quote(param.getChapSecret()));
			}
		}
		// The system id goes last in both modes and is quoted like every other caller-supplied
		// value.
		params.add(quote(systemId));

		return params.toArray(new String[params.size()]);
	}

	/**
	 * Type, clusterIP and linkBandwidthMbits are required; chapSecret and backgroundCopyRate are
	 * optional. Arguments come out in the order -type, -clusterip, -chapsecret,
	 * -linkbandwidthmbits, -backgroundcopyrate.
	 */
	private String[] createIPPartnershipParams(IBMSVC2MirrorIPPartnershipCreateParam param) {
		List<String> params = new ArrayList<String>();

		if (param.getType() == null || param.getType().isEmpty() || !(param.getType().equalsIgnoreCase("ipv6")
				|| param.getType().equalsIgnoreCase("ipv4"))) {
			throw new IBMSVC2MirrorIPPartnershipCreateException("Paramter type is not specified or is invalid!");
		}

		params.add("-type");
		params.add(param.getType());

		if (param.getClusterIP() == null || param.getClusterIP().isEmpty()) {
			throw new IBMSVC2MirrorIPPartnershipCreateException("Paramter clusterIP is not specified!");
		}

		params.add("-clusterip");
		params.add(quote(param.getClusterIP()));

		if (param.getChapSecret() != null && !param.getChapSecret().isEmpty()) {
			params.add("-chapsecret");
			params.add(quote(param.getChapSecret()));
		}

		if (param.getLinkBandwidthMbits() == null) {
			throw new IBMSVC2MirrorIPPartnershipCreateException("Paramter linkBandwidthMbits is not specified!");
		}

		params.add("-linkbandwidthmbits");
		// On creation the lower limit is 1, not the 15 used when changing a partnership; for
		// example, 0 becomes "1" and 500 passes through as "500".
		if (param.getLinkBandwidthMbits() > 100000) {
			params.add("100000");
		} else if (param.getLinkBandwidthMbits() < 1) {
			params.add("1");
		} else {
			params.add(param.getLinkBandwidthMbits() + "");
		}

		if (param.getBackgroundCopyRate() != null) {
			params.add("-backgroundcopyrate ");
			if (param.getBackgroundCopyRate() > 100) {
				params.add("100");
			} else if (param.getBackgroundCopyRate() < 0) {
				params.add("0");
			} else {
				params.add(param.getBackgroundCopyRate() + "");
			}
		}

		return params.toArray(new String[params.size()]);
	}

	/**
	 * Wraps the value in double quotes and puts a backslash before each backslash, double quote,
	 * dollar sign and backtick. Backslashes are replaced first, so the backslashes added by the
	 * later replacements are not doubled. For example, a$b becomes "a\$b". A null value throws a
	 * NullPointerException.
	 */
	private static String quote(String value) {
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"").replace("$", "\\$").replace("`", "\\`")
				+ "\"";
	}

	/**
	 * Property names are matched exactly, case included, and unknown names are ignored. Fields
	 * with no matching property stay unset, and if a name repeats, the last value wins. Numeric
	 * fields are converted through IBMSVC2ProviderUtil.getIntegerValue.
	 */
	private IBMSVC2MirrorPartnership buildPartnership(IBMSVC2Client client, IBMSVC2OutputProperty[] props) {
		IBMSVC2MirrorPartnership partnership = new IBMSVC2MirrorPartnership();

		for (IBMSVC2OutputProperty property : props) {
			if (property.getName().equals("id")) {
				partnership.setPrimaryKey(property.getValue());
			} else if (property.getName().equals("name")) {
				partnership.setName(property.getValue());
			} else if (property.getName().equals("location")) {
				partnership.setLocation(property.getValue());
			} else if (property.getName().equals("partnership")) {
				partnership.setPartnership(property.getValue());
			} else if (property.getName().equals("bandwidth")) {
				partnership.setBandwidth(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
			} else if (property.getName().equals("code_level")) {
				partnership.setCodeLevel(property.getValue());
			} else if (property.getName().equals("console_IP")) {
				partnership.setConsoleIP(property.getValue());
			} else if (property.getName().equals("gm_link_tolerance")) {
				partnership.setGmLinkTolerance(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
			} else if (property.getName().equals("gm_inter_cluster_delay_simulation")) {
				partnership.setGmInterSystemDelaySimulation(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
			} else if (property.getName().equals("gm_intra_cluster_delay_simulation")) {
				partnership.setGmIntraSystemDelaySimulation(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
			} else if (property.getName().equals("relationship_bandwidth_limit")) {
				partnership.setRelationshipBandwidthLimit(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
			} else if (property.getName().equals("gm_max_host_delay")) {
				partnership.setGmMaxHostDelay(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
			} else if (property.getName().equals("type")) {
				partnership.setType(property.getValue());
			} else if (property.getName().equals("cluster_ip")) {
				partnership.setClusterIP(property.getValue());
			} else if (property.getName().equals("chap_secret")) {
				partnership.setChapSecret(property.getValue());
			} else if (property.getName().equals("event_log_sequence")) {
				partnership.setEventLogSequence(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
			} else if (property.getName().equals("link_bandwidth_mbits")) {
				partnership.setLinkBandwidthMbits(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
			} else if (property.getName().equals("background_copy_rate")) {
				partnership.setBackgroupCopyRate(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
			}
		}

		return partnership;
	}
}
