/*
 * Reads a cluster's Fibre Channel ports, IP ports, node canisters and IO groups by running CLI
 * list commands over the client's connection. The output is comma-delimited and is parsed into
 * arrays of name/value properties. Each property name is then mapped onto a setter of a new model
 * object. List methods parse concise output, where each row becomes one object. Single-object
 * lookups parse detailed output for one native id. The unique-id getters first decode the id, then
 * fetch by native id, then check the result with the injected resourceIdUtil. Primary keys and
 * cross-references join "ibmsvc2", the cluster id and native ids with dots.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2ExecCommandException;
import com.ibm.cdm.ibmsvc2provider.impl.resourceid.IBMSVC2ResourceIdUtil;
import com.ibm.cdm.ibmsvc2provider.impl.resourceid.IoGroupUniqueId;
import com.ibm.cdm.ibmsvc2provider.impl.resourceid.NodeCanisterUniqueId;
import com.ibm.cdm.ibmsvc2provider.impl.resourceid.PortFcUniqueId;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2IoGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2NodeCanister;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2PortFc;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2PortIp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class IBMSVC2ProviderCluster {

	private static final Logger logger = LoggerFactory.getLogger(IBMSVC2ProviderCluster.class);

	/**
	 * Filled by Spring injection and used only by getPortFc, getNodeCanister and getIoGroup for
	 * their verification step. The other public methods never touch it, so only those three need a
	 * container-managed instance.
	 */
	@Autowired IBMSVC2ResourceIdUtil resourceIdUtil;	
	
	/**
	 * Runs lsportfc once and builds one port object per parsed row. When the parser yields no
	 * rows, the result is an empty array, never null.
	 */
	public IBMSVC2PortFc[] getPortFcs(IBMSVC2Client client) {
		
		List<IBMSVC2PortFc> portFcList = new ArrayList<IBMSVC2PortFc>();
		// The cast requires the client's connection to be an IBMSVC2Connection; any other
		// implementation fails here with a ClassCastException before a command runs.
		IBMSVC2Connection connection = (IBMSVC2Connection)client.getConnection();
		// The "-delim" "," pair makes the CLI separate fields with commas, and this must match the
		// delimiter handed to the parser on the next line.
		IBMSVC2CliResult result = connection.executeIBMCli("lsportfc", "-delim", ",");
		IBMSVC2OutputProperty[][] propsArray = IBMSVC2ProviderUtil.parseConciseOutput(result.getStdout(), ",");  
		// The cluster id is read once and reused for every row, because each builder prefixes node
		// ids and primary keys with it.
		String clusterId = client.getSystemInfo().getClusterId();
		
		for(IBMSVC2OutputProperty[] props : propsArray) {
			portFcList.add(buildIBMSVC2PortFc(clusterId, props));
		}

		// Return the list
		return portFcList.toArray(new IBMSVC2PortFc[portFcList.size()]);
	}

	
	/**
	 * Decodes the unique id, fetches the port by its native FC port id, and only then verifies. A
	 * failing fetch therefore throws before verification runs. The fetched port itself is passed
	 * to verifyPortFcUniqueId, unlike the node and IO group getters, which pass only the decoded
	 * id.
	 */
	public IBMSVC2PortFc getPortFc(IBMSVC2Client client, String uniqueId) {		
	
		PortFcUniqueId puid = PortFcUniqueId.parseUniqueId(client, uniqueId);
		IBMSVC2PortFc portFc = getPortFcByIbmId(client, puid.getFcPortId()); 
		resourceIdUtil.verifyPortFcUniqueId(client, uniqueId, puid, portFc); 

		// Return the port
		return portFc;
	}
	
	
	public IBMSVC2PortFc getPortFcByIbmId(IBMSVC2Client client, String id) {
		
		IBMSVC2Connection connection = (IBMSVC2Connection)client.getConnection();
		// Naming one port makes the CLI print detailed output for that object. The id is wrapped
		// in double quotes so it travels as a single argument.
		IBMSVC2CliResult result = connection.executeIBMCli("lsportfc", "-delim", ",", "\""+id+"\"");
		// Detailed output holds one property per line for a single object, so a flat property
		// array is returned rather than one array per row.
		IBMSVC2OutputProperty[] props = IBMSVC2ProviderUtil.parseDetailedOutput(result.getStdout(), ",");  
		String clusterId = client.getSystemInfo().getClusterId();
		
		return buildIBMSVC2PortFc(clusterId, props);
	}
	
	
	/**
	 * Same flow as getPortFcs, but for lsportip. Each row becomes one IP port whose name and key
	 * are derived from its MAC in buildIBMSVC2PortIp.
	 */
	public IBMSVC2PortIp[] getPortIps(IBMSVC2Client client) {
		
		List<IBMSVC2PortIp> portIpList = new ArrayList<IBMSVC2PortIp>();
		IBMSVC2Connection connection = (IBMSVC2Connection)client.getConnection();
		IBMSVC2CliResult result = connection.executeIBMCli("lsportip", "-delim", ",");
		IBMSVC2OutputProperty[][] propsArray = IBMSVC2ProviderUtil.parseConciseOutput(result.getStdout(), ",");  
		String clusterId = client.getSystemInfo().getClusterId();
		
		for(IBMSVC2OutputProperty[] props : propsArray) {
			portIpList.add(buildIBMSVC2PortIp(clusterId, props));
		}

		// Return the list
		return portIpList.toArray(new IBMSVC2PortIp[portIpList.size()]);
	}

	
	/**
	 * lsportip with an id can print several detailed blocks back to back, each starting with a
	 * line beginning "id,". The output is cut at those lines and each block is parsed separately.
	 * If stdout has no lines, neither the loop nor the tail step runs, and an empty array is
	 * returned.
	 */
	public IBMSVC2PortIp[] getPortIps(IBMSVC2Client client, String id) {
		
		List<IBMSVC2PortIp> portIpList = new ArrayList<IBMSVC2PortIp>();
		IBMSVC2Connection connection = (IBMSVC2Connection)client.getConnection();
		IBMSVC2CliResult result = connection.executeIBMCli("lsportip", "-delim", ",", "\""+id+"\"");
		String clusterId = client.getSystemInfo().getClusterId();
		
		// If the list has more than 1 entry, we need to parse the output in portions delineated by "id,"
		String[] output = result.getStdout();
		// startIndex marks the first line of the block not yet parsed. It begins at 0 because the
		// first block starts at the top of the output.
		int startIndex = 0;
		
		for(int i=1; i<output.length; ++i) {
			if(output[i].startsWith("id,")) {
				// copyOfRange excludes index i, so the slice ends just before the next block's
				// "id," line, and that line begins the following slice.
				String[] onePortIp = Arrays.copyOfRange(output, startIndex, i);
				startIndex = i;
				IBMSVC2OutputProperty[] props = IBMSVC2ProviderUtil.parseDetailedOutput(onePortIp, ",");
				portIpList.add(buildIBMSVC2PortIp(clusterId, props));
			}
		}
		
		// Add the last one
		if(startIndex < output.length) {
			// After the loop, the final block (or the only block, when no split occurred) still
			// runs from startIndex to the end. It is parsed here so that it is not dropped.
			String[] lastPortIp = Arrays.copyOfRange(output, startIndex, output.length);
			IBMSVC2OutputProperty[] props = IBMSVC2ProviderUtil.parseDetailedOutput(lastPortIp, ",");
			portIpList.add(buildIBMSVC2PortIp(clusterId, props));
		}
		
		// Return the list
		return portIpList.toArray(new IBMSVC2PortIp[portIpList.size()]);
	}

	
	/**
	 * Maps detailed or concise IP-port properties onto a new object. Names it does not recognise
	 * are ignored, and a repeated name overwrites the earlier value. The id is only kept locally
	 * to build the primary key after the loop, so field order in the output does not matter.
	 */
	private IBMSVC2PortIp buildIBMSVC2PortIp(String clusterId, IBMSVC2OutputProperty[] props) {
		
		IBMSVC2PortIp portIp = new IBMSVC2PortIp();		
		String id = null;
		
		for(IBMSVC2OutputProperty property : props) {
     		if(property.getName().equals("id")) {
     			id = property.getValue();
     		}
     		else if(property.getName().equals("node_id")) {
     			// The node reference uses the form "ibmsvc2.<clusterId>.<node id>", the same form
     			// buildNode gives a node's primary key, so the two can be matched.
     			portIp.setNodeId("ibmsvc2."+clusterId+"."+property.getValue());
     		}
     		else if(property.getName().equals("node_name")) {
     			portIp.setNodeName(property.getValue());
     		}
     		else if(property.getName().equals("IP_address")) {
     			portIp.setIpAddress(property.getValue());
     		}
     		else if(property.getName().equals("mask")) {
     			portIp.setMask(property.getValue());
     		}
     		else if(property.getName().equals("gateway")) {
     			portIp.setGateway(property.getValue());
     		}
     		else if(property.getName().equals("IP_address_6")) {
     			portIp.setIpAddress6(property.getValue());
     		}
     		else if(property.getName().equals("prefix_6")) {
     			portIp.setPrefix6(property.getValue());
     		}
     		else if(property.getName().equals("gateway_6")) {
     			portIp.setGateway6(property.getValue());
     		}
     		else if(property.getName().equals("MAC")) {
     			portIp.setMac(property.getValue());
     		}
     		else if(property.getName().equals("duplex")) {
     			portIp.setDuplex(property.getValue());
     		}
     		else if(property.getName().equals("state")) {
     			portIp.setState(property.getValue());
     		}
     		else if(property.getName().equals("speed")) {
     			portIp.setSpeed(property.getValue());
     		}
     		else if(property.getName().equals("failover")) {
     			portIp.setFailover(property.getValue());
     		}
     		else if(property.getName().equals("link_state")) {
     			portIp.setLinkState(property.getValue());
     		}
     		else if(property.getName().equals("mtu")) {
     			portIp.setMtu(property.getValue());
     		}
     		else if(property.getName().equals("host")) {
     			// The CLI's "host" field is stored through setIbmHost, not a setter named after
     			// the field.
     			portIp.setIbmHost(property.getValue());
     		}
     		else if(property.getName().equals("remote_copy")) {
     			portIp.setRemoteCopy(property.getValue());
     		}
     		else if(property.getName().equals("host_6")) {
     			portIp.setHost6(property.getValue());
     		}
     		else if(property.getName().equals("remote_copy_6")) {
     			portIp.setRemoteCopy6(property.getValue());
     		}
     		else if(property.getName().equals("remote_copy_status")) {
     			portIp.setRemoteCopyStatus(property.getValue());
     		}
     		else if(property.getName().equals("remote_copy_status_6")) {
     			portIp.setRemoteCopyStatus6(property.getValue());
     		}
     		else if(property.getName().equals("vlan")) {
     			portIp.setVlan(property.getValue());
     		}
     		else if(property.getName().equals("vlan_6")) {
     			portIp.setVlan6(property.getValue());
     		}
     		else if(property.getName().equals("adapter_location")) {
     			portIp.setAdapterLocation(property.getValue());
     		}
     		else if(property.getName().equals("adapter_port_id")) {
     			portIp.setAdapterPortId(property.getValue());
     		}
		}
		
		// Now, set the name and primary key
		String formattedMac = formatMac(portIp.getMac());
		// The name is the MAC with colons turned into underscores. For example,
		// "aa:bb:cc:dd:ee:ff" becomes "aa_bb_cc_dd_ee_ff". With no MAC property the name stays
		// null.
		portIp.setName(formattedMac);
		// The key is "<formatted MAC>.<id>", for example "aa_bb_cc_dd_ee_ff.1". Because plain
		// string concatenation is used, a missing MAC or id appears as the text "null" in the key.
		portIp.setPrimaryKey(formattedMac + "." + id);
		
		return portIp;
	}
	
	
	/**
	 * Builds an FC port from its properties the same way: recognised names go to setters and
	 * everything else is ignored. The id is held back for the primary key, which is composed only
	 * after every property has been seen.
	 */
	private IBMSVC2PortFc buildIBMSVC2PortFc(String clusterId, IBMSVC2OutputProperty[] props) {
		
		IBMSVC2PortFc portFc = new IBMSVC2PortFc();
		String id = null;
		
		for(IBMSVC2OutputProperty property : props) {
     		if(property.getName().equals("id")) {
     			id = property.getValue();
     		}
     		else if(property.getName().equals("fc_io_port_id")) {
     			portFc.setFcIoPortId(property.getValue());
     		}
     		else if(property.getName().equals("port_id")) {
     			portFc.setPortId(property.getValue());
     		}
     		else if(property.getName().equals("type")) {
     			portFc.setType(property.getValue());
     		}
     		else if(property.getName().equals("port_speed")) {
     			portFc.setPortSpeed(property.getValue());
     		}
     		else if(property.getName().equals("WWPN")) {
     			portFc.setWwpn(property.getValue());
     		}
     		else if(property.getName().equals("nportid")) {
     			portFc.setNportId(property.getValue());
     		}
     		else if(property.getName().equals("node_id")) {
     			// The node reference is prefixed exactly like a node canister's primary key,
     			// "ibmsvc2.<clusterId>.<node id>", so a port can be tied to its node.
     			portFc.setNodeId("ibmsvc2." + clusterId + "." + property.getValue());
     		}
     		else if(property.getName().equals("node_name")) {
     			portFc.setNodeName(property.getValue());
     		}
     		else if(property.getName().equals("status")) {
     			portFc.setStatus(property.getValue());
     		}
     		else if(property.getName().equals("switch_WWPN")) {
     			portFc.setSwitchWwpn(property.getValue());
     		}
     		else if(property.getName().equals("fpma")) {
     			portFc.setFpma(property.getValue());
     		}
     		else if(property.getName().equals("vlanid")) {
     			portFc.setVlanId(property.getValue());
     		}
     		else if(property.getName().equals("fcf_MAC")) {
     			portFc.setFcfMac(property.getValue());
     		}
     		else if(property.getName().equals("cluster_use")) {
     			portFc.setClusterUse(property.getValue());
     		}
     		else if(property.getName().equals("adapter_location")) {
     			portFc.setAdapterLocation(property.getValue());
     		}
     		else if(property.getName().equals("adapter_port_id")) {
     			portFc.setAdapterPortId(property.getValue());
     		}
		}
		
		// Now, set the primary key
		portFc.setPrimaryKey("ibmsvc2."+clusterId+"."+portFc.getWwpn()+"."+id);
		
		return portFc;
	}
	
	
	/**
	 * Returns null for a null MAC and otherwise swaps every colon for an underscore. Any other
	 * characters are left as they are.
	 */
	private String formatMac(String mac) {
		
		if(mac == null) {
			return null;
		}
		return mac.replace(':', '_');
	}

	
	/**
	 * Lists node canisters with lsnodecanister and falls back to lsnode when that command is
	 * missing. Both outputs go through the same parser and builder, so buildNode handles the field
	 * names of either command.
	 */
	public IBMSVC2NodeCanister[] getNodeCanisters(IBMSVC2Client client) {
		
		List<IBMSVC2NodeCanister> nodeList = new ArrayList<IBMSVC2NodeCanister>();
		IBMSVC2Connection connection = (IBMSVC2Connection)client.getConnection();
		
		// Check if lsnodecanister command is supported or not. If not, then use lsnode.
		IBMSVC2CliResult result = null;
		try {
			// This call goes through executeIBMCliLog with an explicit INFO log level, while the
			// fallback and every other command in this class use executeIBMCli.
			result = connection.executeIBMCliLog(IBMSVC2Provider.LogLevel.INFO, "lsnodecanister", "-delim", ",");
		}
		catch (IBMSVC2ExecCommandException e) {
			// Only this exact exception message selects the lsnode fallback. Any other message, or
			// a null one, is logged as an error and rethrown unchanged. A failure of the fallback
			// command itself propagates without this log line.
			if(e.getMessage() != null && e.getMessage().equals("lsnodecanister: command not found")) {
				result = connection.executeIBMCli("lsnode", "-delim", ",");
			}
			else {
				logger.error("lsnodecanister failed with exception " + e.toString());
				throw e;
			}
		}
		catch (Exception e2) {
			// Failures other than IBMSVC2ExecCommandException are also logged and rethrown as they
			// are, so callers see the original exception type.
			logger.error("lsnodecanister failed with exception " + e2.toString());
			throw e2;
		}

		// result is never null here, because every path that leaves it unset throws before
		// reaching this point.
		IBMSVC2OutputProperty[][] propsArray = IBMSVC2ProviderUtil.parseConciseOutput(result.getStdout(), ",");  
		String clusterId = client.getSystemInfo().getClusterId();
		
		for(IBMSVC2OutputProperty[] props : propsArray) {
			nodeList.add(buildNode(clusterId, props));
		}

		// Return the list
		return nodeList.toArray(new IBMSVC2NodeCanister[nodeList.size()]);
	}

	
	/**
	 * Decodes the unique id, fetches the node by its native id, then verifies.
	 * verifyNodeCanisterUniqueId receives the decoded id but not the fetched node.
	 */
	public IBMSVC2NodeCanister getNodeCanister(IBMSVC2Client client, String nodeUniqueId) {		
	
		NodeCanisterUniqueId nuid = NodeCanisterUniqueId.parseUniqueId(client, nodeUniqueId);
		IBMSVC2NodeCanister node = getNodeCanisterByIbmId(client, nuid.getNodeId()); 
		resourceIdUtil.verifyNodeCanisterUniqueId(client, nodeUniqueId, nuid); 

		// Return the node
		return node;
	}
	
	/**
	 * Single-node version of the same lsnodecanister-then-lsnode fallback. The node id is quoted
	 * as one argument, and the detailed output is parsed into one flat property array.
	 */
	public IBMSVC2NodeCanister getNodeCanisterByIbmId(IBMSVC2Client client, String nodeId) {
		
		IBMSVC2Connection connection = (IBMSVC2Connection)client.getConnection();
		
		// Check if lsnodecanister command is supported or not. If not, then use lsnode.
		IBMSVC2CliResult result = null;		
		try {
			result = connection.executeIBMCliLog(IBMSVC2Provider.LogLevel.INFO, "lsnodecanister", "-delim", ",", "\""+nodeId+"\"");
		}
		catch (IBMSVC2ExecCommandException e) {
			// As in getNodeCanisters, only the exact "command not found" message switches to
			// lsnode; every other failure is logged and rethrown.
			if(e.getMessage() != null && e.getMessage().equals("lsnodecanister: command not found")) {
				result = connection.executeIBMCli("lsnode", "-delim", ",", "\""+nodeId+"\"");
			}
			else {
				logger.error("lsnodecanister failed with exception " + e.toString());
				throw e;
			}
		}
		catch (Exception e2) {
			logger.error("lsnodecanister failed with exception " + e2.toString());
			throw e2;
		}
		IBMSVC2OutputProperty[] props = IBMSVC2ProviderUtil.parseDetailedOutput(result.getStdout(), ",");  

		return buildNode(client.getSystemInfo().getClusterId(), props);
	}

	
	/**
	 * Maps node properties onto a new object and also collects repeating groups of port_id,
	 * port_status and port_speed into Port entries. Unrecognised names are ignored. A port_status
	 * or port_speed seen before any port_id is attached to the first Port object.
	 */
	private IBMSVC2NodeCanister buildNode(String clusterId, IBMSVC2OutputProperty[] props) {
		
		IBMSVC2NodeCanister node = new IBMSVC2NodeCanister();
		List<IBMSVC2NodeCanister.Port> ports = new ArrayList<IBMSVC2NodeCanister.Port>();
		IBMSVC2NodeCanister.Port port = new IBMSVC2NodeCanister.Port(); 
		
		for(IBMSVC2OutputProperty property : props) {
     		if(property.getName().equals("id")) {
     			// The id serves twice: as the native id, and inside the primary key
     			// "ibmsvc2.<clusterId>.<id>". Port builders produce the same form for their node
     			// references.
     			node.setPrimaryKey("ibmsvc2." + clusterId + "." + property.getValue());
     			node.setIbmSvc2NodeCanisterId(property.getValue());
     		}
     		else if(property.getName().equals("name")) {
     			node.setName(property.getValue());
     		}
     		else if(property.getName().equals("UPS_serial_number")) {
     			node.setUpsSerialNumber(property.getValue());
     		}
     		else if(property.getName().equals("WWNN")) {
     			node.setWwnn(property.getValue());
     		}
     		else if(property.getName().equals("status")) {
     			node.setStatus(property.getValue());
     		}
     		else if(property.getName().equals("IO_group_id")) {
     			// IO group and partner node references use "<clusterId>.<value>", for example
     			// "C1.0", without the "ibmsvc2." prefix used in primary keys.
     			node.setIoGroupId(clusterId + "." + property.getValue());
     		}
     		else if(property.getName().equals("IO_group_name")) {
     			node.setIoGroupName(property.getValue());
     		}
     		else if(property.getName().equals("partner_node_id")) {
     			node.setPartnerNodeId(clusterId + "." + property.getValue());
     		}
     		else if(property.getName().equals("partner_node_name")) {
     			node.setPartnerNodeName(property.getValue());
     		}
     		else if(property.getName().equals("config_node")) {
     			node.setConfigNode(IBMSVC2ProviderUtil.getBooleanOption(property.getValue()));
     		}
     		else if(property.getName().equals("UPS_unique_id")) {
     			node.setUpsUniqueId(property.getValue());
     		}
     		else if(property.getName().equals("port_id")) {
     			// Save the previous port and start a new one
     			if(port.getPortId() != null) {
     				ports.add(port);
     				port = new IBMSVC2NodeCanister.Port();     				
     			}
     			port.setPortId(property.getValue());
     		}
     		else if(property.getName().equals("port_status")) {
     			port.setPortStatus(property.getValue());
     		}
     		else if(property.getName().equals("port_speed")) {
     			port.setPortSpeed(property.getValue());
     		}
     		else if(property.getName().equals("hardware")) {
     			node.setHardware(property.getValue());
     		}
     		else if(property.getName().equals("iscsi_name")) {
     			node.setIscsiName(property.getValue());
     		}
     		else if(property.getName().equals("iscsi_alias")) {
     			node.setIscsiAlias(property.getValue());
     		}
     		else if(property.getName().equals("failover_active")) {
     			node.setFailoverActive(IBMSVC2ProviderUtil.getBooleanOption(property.getValue()));
     		}
     		else if(property.getName().equals("failover_name")) {
     			node.setFailoverName(property.getValue());
     		}
     		else if(property.getName().equals("failover_iscsi_name")) {
     			node.setFailoverIscsiName(property.getValue());
     		}
     		else if(property.getName().equals("failover_iscsi_alias")) {
     			node.setFailoverIscsiAlias(property.getValue());
     		}
     		else if(property.getName().equals("panel_name")) {
     			node.setPanelName(property.getValue());
     		}
     		else if(property.getName().equals("enclosure_id")) {
     			node.setEnclosureId(property.getValue());
     		}
     		else if(property.getName().equals("canister_id")) {
     			node.setCanisterId(property.getValue());
     		}
     		else if(property.getName().equals("enclosure_serial_number")) {
     			node.setEnclosureSerialNumber(property.getValue());
     		}
     		else if(property.getName().equals("service_IP_address")) {
     			node.setServiceIpAddress(property.getValue());
     		}
     		else if(property.getName().equals("service_gateway")) {
     			node.setServiceGateway(property.getValue());
     		}
     		else if(property.getName().equals("service_subnet_mask")) {
     			node.setServiceSubnetMask(property.getValue());
     		}
     		else if(property.getName().equals("service_IP_address_6")) {
     			node.setServiceIpAddress6(property.getValue());
     		}
     		else if(property.getName().equals("service_gateway_6")) {
     			node.setServiceGateway6(property.getValue());
     		}
     		else if(property.getName().equals("service_prefix_6")) {
     			node.setServicePrefix6(property.getValue());
     		}
     		else if(property.getName().equals("service_IP_mode")) {
     			node.setServiceIpMode(property.getValue());
     		}
     		else if(property.getName().equals("service_IP_mode_6")) {
     			node.setServiceIpMode6(property.getValue());
     		}
     		else if(property.getName().equals("site_id")) {
     			node.setIbmSiteId(property.getValue());
     		}
     		else if(property.getName().equals("site_name")) {
     			node.setIbmSiteName(property.getValue());
     		}
     		else if(property.getName().equals("identify_LED")) {
     			node.setIdentifyLed(property.getValue());
     		}
     		else if(property.getName().equals("product_mtm")) {
     			node.setProductMtm(property.getValue());
     		}
     		else if(property.getName().equals("code_level")) {
     			node.setCodeLevel(property.getValue());
     		}
		}
		
		// The last open port is added after the loop. If no port_id was ever seen, setPorts is not
		// called at all, rather than being given an empty array.
		if(port.getPortId() != null) {
			ports.add(port);
			node.setPorts(ports.toArray(new IBMSVC2NodeCanister.Port[ports.size()]));     				
		}
		
		return node;
	}


	/**
	 * The "-bytes" option asks for sizes in bytes, which buildIoGroup reads as long values. Each
	 * concise row becomes one IO group.
	 */
	public IBMSVC2IoGroup[] getIoGroups(IBMSVC2Client client) {
		
		List<IBMSVC2IoGroup> ioGroupList = new ArrayList<IBMSVC2IoGroup>();
		IBMSVC2Connection connection = (IBMSVC2Connection)client.getConnection();
		IBMSVC2CliResult result = connection.executeIBMCli("lsiogrp", "-bytes", "-delim", ",");
		IBMSVC2OutputProperty[][] propsArray = IBMSVC2ProviderUtil.parseConciseOutput(result.getStdout(), ",");  
		String clusterId = client.getSystemInfo().getClusterId();
		
		for(IBMSVC2OutputProperty[] props : propsArray) {
			ioGroupList.add(buildIoGroup(clusterId, props));
		}
	
		// Return the list
		return ioGroupList.toArray(new IBMSVC2IoGroup[ioGroupList.size()]);
	}
	
	
	/**
	 * Decodes the unique id, fetches the group by its native id, then calls verifyIoGroupUniqueId
	 * with the decoded id only.
	 */
	public IBMSVC2IoGroup getIoGroup(IBMSVC2Client client, String ioGroupUniqueId) {		
		
		IoGroupUniqueId guid = IoGroupUniqueId.parseUniqueId(client, ioGroupUniqueId);
		IBMSVC2IoGroup group = getIoGroupByIbmId(client, guid.getIoGroupId()); 
		resourceIdUtil.verifyIoGroupUniqueId(client, ioGroupUniqueId, guid); 

		// Return the IO group
		return group;
	}
	
	
	public IBMSVC2IoGroup getIoGroupByIbmId(IBMSVC2Client client, String ioGroupId) {
		
		IBMSVC2Connection connection = (IBMSVC2Connection)client.getConnection();
		// The quoted group id selects detailed output for one group, using the same "-bytes"
		// option as the list query.
		IBMSVC2CliResult result = connection.executeIBMCli("lsiogrp", "-bytes", "-delim", ",", "\""+ioGroupId+"\"");
		IBMSVC2OutputProperty[] props = IBMSVC2ProviderUtil.parseDetailedOutput(result.getStdout(), ",");  
		return buildIoGroup(client.getSystemInfo().getClusterId(), props);
	}
	

	/**
	 * Counts are converted with getIntegerValue, memory sizes with getLongValue and flags with
	 * getBooleanOption. Any other name is ignored, and a repeated name overwrites the earlier
	 * value.
	 */
	private IBMSVC2IoGroup buildIoGroup(String clusterId, IBMSVC2OutputProperty[] props) {
		
		IBMSVC2IoGroup ioGroup = new IBMSVC2IoGroup();	

		for(IBMSVC2OutputProperty property : props) {
     		if(property.getName().equals("id")) {
     			ioGroup.setIbmSvc2IoGroupId(property.getValue());
     			// The key is "ibmsvc2.<clusterId>.<id>", for example "ibmsvc2.C1.0". A node's
     			// IO_group_id for the same group reads "C1.0", without the prefix.
     			ioGroup.setPrimaryKey("ibmsvc2." + clusterId + "." + property.getValue());
     		}
     		else if(property.getName().equals("name")) {
     			ioGroup.setName(property.getValue());
     		}
     		else if(property.getName().equals("node_count")) {
     			ioGroup.setNodeCount(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
     		}
     		else if(property.getName().equals("site_id")) {
     			ioGroup.setSiteId(property.getValue());
     		}
     		else if(property.getName().equals("vdisk_count")) {
     			ioGroup.setVdiskCount(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
     		}
     		else if(property.getName().equals("host_count")) {
     			ioGroup.setHostCount(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
     		}
     		else if(property.getName().equals("flash_copy_total_memory")) {
     			ioGroup.setFlashCopyTotalMemory(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
     		}
     		else if(property.getName().equals("flash_copy_free_memory")) {
     			ioGroup.setFlashCopyFreeMemory(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
     		}
     		else if(property.getName().equals("remote_copy_total_memory")) {
     			ioGroup.setRemoteCopyTotalMemory(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
     		}
     		else if(property.getName().equals("remote_copy_free_memory")) {
     			ioGroup.setRemoteCopyFreeMemory(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
     		}
     		else if(property.getName().equals("mirroring_total_memory")) {
     			ioGroup.setMirroringTotalMemory(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
     		}
     		else if(property.getName().equals("mirroring_free_memory")) {
     			ioGroup.setMirroringFreeMemory(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
     		}
     		else if(property.getName().equals("raid_total_memory")) {
     			ioGroup.setRaidTotalMemory(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
     		}
     		else if(property.getName().equals("raid_free_memory")) {
     			ioGroup.setRaidFreeMemory(IBMSVC2ProviderUtil.getLongValue(property.getValue()));
     		}
     		else if(property.getName().equals("maintenance")) {
     			ioGroup.setMaintenance(IBMSVC2ProviderUtil.getBooleanOption(property.getValue()));
     		}
     		else if(property.getName().equals("compression_active")) {
     			ioGroup.setCompressionActive(IBMSVC2ProviderUtil.getBooleanOption(property.getValue()));
     		}
     		else if(property.getName().equals("accessible_vdisk_count")) {
     			ioGroup.setAccessibleVdiskCount(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
     		}
     		else if(property.getName().equals("compression_supported")) {
     			ioGroup.setCompressionSupported(IBMSVC2ProviderUtil.getBooleanOption(property.getValue()));
     		}
     		else if(property.getName().equals("max_enclosures")) {
     			ioGroup.setMaxEnclosures(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
     		}
     		else if(property.getName().equals("encryption_supported")) {
     			ioGroup.setEncryptionSupported(IBMSVC2ProviderUtil.getBooleanOption(property.getValue()));
     		}
		}

		return ioGroup;
	}
	
}
