/*
 * Reads safeguarded policies with lssafeguardedpolicy and maps each into an
 * IBMSVC2SafeguardedPolicy. Each object keeps the system's own policy id and a primary key built
 * from it and the client's cluster id. A lookup by unique id first parses the unique id to get the
 * system's policy id, fetches that policy, and then checks the unique id against the client
 * through resourceIdUtil.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

import com.ibm.cdm.ibmsvc2provider.impl.resourceid.IBMSVC2ResourceIdUtil;
import com.ibm.cdm.ibmsvc2provider.impl.resourceid.SafeguardedPolicyUniqueId;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SafeguardedPolicy;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class IBMSVC2ProviderSafeguardedPolicy {

	@Autowired
	IBMSVC2ResourceIdUtil resourceIdUtil;

	public IBMSVC2SafeguardedPolicy[] getSafeguardedPolicys(IBMSVC2Client client) {
		List<IBMSVC2SafeguardedPolicy> spList = new ArrayList<IBMSVC2SafeguardedPolicy>();

		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
		IBMSVC2CliResult result = connection.executeIBMCli("lssafeguardedpolicy", "-delim", ",");

		IBMSVC2OutputProperty[][] propsArray = IBMSVC2ProviderUtil.parseConciseOutput(result.getStdout(), ",");
		for (IBMSVC2OutputProperty[] props : propsArray) {
			// The cluster id comes from the client's system info, which createConnection sets for
			// real connections.
			spList.add(buildIBMSVC2SafeguardedPolicy(client.getSystemInfo().getClusterId(), props));
		}

		return spList.toArray(new IBMSVC2SafeguardedPolicy[spList.size()]);
	}

	public IBMSVC2SafeguardedPolicy getSafeguardedPolicyWithIbmId(IBMSVC2Client client, String spId) {
		IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
		// With an id, the command prints detailed name,value lines for one policy, which are
		// parsed into a single property array.
		IBMSVC2CliResult result = connection.executeIBMCli("lssafeguardedpolicy", "-delim", ",", quote(spId));

		IBMSVC2OutputProperty[] props = IBMSVC2ProviderUtil.parseDetailedOutput(result.getStdout(), ",");
		return buildIBMSVC2SafeguardedPolicy(client.getSystemInfo().getClusterId(), props);
	}

	public IBMSVC2SafeguardedPolicy getSafeguardedPolicy(IBMSVC2Client client, String uniqueId) {
		SafeguardedPolicyUniqueId spUid = SafeguardedPolicyUniqueId.parseUniqueId(client, uniqueId);
		IBMSVC2SafeguardedPolicy safeguardedPolicy = getSafeguardedPolicyWithIbmId(client,
				spUid.getSafeguardedPolicyId());
		// Verification runs after the fetch, so a failed fetch surfaces before any unique-id
		// check.
		resourceIdUtil.verifySafeguardedPolicyUniqueId(client, uniqueId, spUid);
		return safeguardedPolicy;
	}

	private static String quote(String value) {
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"").replace("$", "\\$").replace("`", "\\`")
				+ "\"";
	}

	private IBMSVC2SafeguardedPolicy buildIBMSVC2SafeguardedPolicy(String clusterId, IBMSVC2OutputProperty[] props) {
		IBMSVC2SafeguardedPolicy sp = new IBMSVC2SafeguardedPolicy();

		for (IBMSVC2OutputProperty property : props) {
			if (property.getName().equals("id")) {
				sp.setIbmSvc2SafeguardedPolicyId(property.getValue());
				// The primary key is built as "ibmsvc2.<clusterId>.<id>"; for example, cluster C1
				// and id 3 give "ibmsvc2.C1.3".
				sp.setPrimaryKey("ibmsvc2." + clusterId + "." + property.getValue());
			} else if (property.getName().equals("name")) {
				sp.setName(property.getValue());
			} else if (property.getName().equals("volume_group_count")) {
				sp.setVolumeGroupCount(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
			} else if (property.getName().equals("external")) {
				sp.setExternal(property.getValue());
			}
		}

		return sp;
	}
}
