/*
 * Holds one port row of the listing as a mutable bean inheriting from DTOProviderBase, with one
 * String per listed column and a plain getter and setter for each. No value is parsed or checked,
 * so numbers such as speed and mtu, and addresses, stay in the form received. The IPv4 columns and
 * their _6 counterparts sit side by side, so one object can carry both address families of a port.
 */
package com.ibm.cdm.ibmsvc2provider.type;

import com.syncsort.dp.xsb.persistence.dto.DTOProviderBase;

/**
 * One Ethernet (IP) port as lsportip reports it. Every value is kept as text, as received. nodeId
 * holds the node's primary key ("ibmsvc2.<clusterId>.<node_id>"), not the bare CLI id.
 */
public class IBMSVC2PortIp extends DTOProviderBase {
	/**
	 * node_id, as the node primary key
	 */
	private String nodeId;
	/**
	 * node_name
	 */
	private String nodeName;
	/**
	 * IP_address
	 */
	private String ipAddress;
	/**
	 * mask
	 */
	private String mask;
	/**
	 * gateway
	 */
	private String gateway;
	/**
	 * IP_address_6
	 */
	private String ipAddress6;
	/**
	 * prefix_6
	 */
	private String prefix6;
	/**
	 * gateway_6
	 */
	private String gateway6;
	/**
	 * MAC
	 */
	private String mac;
	/**
	 * duplex
	 */
	private String duplex;
	/**
	 * state
	 */
	private String state;
	/**
	 * speed
	 */
	private String speed;
	/**
	 * failover
	 */
	private String failover;
	/**
	 * link_state
	 */
	private String linkState;
	/**
	 * mtu
	 */
	private String mtu;
	/**
	 * host
	 */
	private String ibmHost;
	/**
	 * remote_copy
	 */
	private String remoteCopy;
	/**
	 * host_6
	 */
	private String host6;
	/**
	 * remote_copy_6
	 */
	private String remoteCopy6;
	/**
	 * remote_copy_status
	 */
	private String remoteCopyStatus;
	/**
	 * remote_copy_status_6
	 */
	private String remoteCopyStatus6;
	/**
	 * vlan
	 */
	private String vlan;
	/**
	 * vlan_6
	 */
	private String vlan6;
	/**
	 * adapter_location
	 */
	private String adapterLocation;
	/**
	 * adapter_port_id
	 */
	private String adapterPortId;

	public String getNodeId() {
		return nodeId;
	}

	/**
	 * The setter stores its argument without adding the prefix, so the caller builds the composed
	 * key first; for cluster id c1 and node id 2 that key is "ibmsvc2.c1.2".
	 */
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	/**
	 * The IPv4 address is stored as text, and the IPv6 one is held separately in ipAddress6, so a
	 * port object may carry either, both or neither.
	 */
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public String getGateway() {
		return gateway;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public String getIpAddress6() {
		return ipAddress6;
	}

	public void setIpAddress6(String ipAddress6) {
		this.ipAddress6 = ipAddress6;
	}

	public String getPrefix6() {
		return prefix6;
	}

	/**
	 * The IPv6 prefix is kept as text and pairs with ipAddress6 the way mask pairs with ipAddress.
	 */
	public void setPrefix6(String prefix6) {
		this.prefix6 = prefix6;
	}

	public String getGateway6() {
		return gateway6;
	}

	public void setGateway6(String gateway6) {
		this.gateway6 = gateway6;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getDuplex() {
		return duplex;
	}

	public void setDuplex(String duplex) {
		this.duplex = duplex;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getSpeed() {
		return speed;
	}

	/**
	 * The value is stored exactly as received, with any units the listing shows, so it must be
	 * parsed before it is compared or sorted.
	 */
	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public String getFailover() {
		return failover;
	}

	public void setFailover(String failover) {
		this.failover = failover;
	}

	public String getLinkState() {
		return linkState;
	}

	public void setLinkState(String linkState) {
		this.linkState = linkState;
	}

	public String getMtu() {
		return mtu;
	}

	/**
	 * Kept as text, so a numeric check needs parsing by the reader, and a non-numeric value is not
	 * rejected here.
	 */
	public void setMtu(String mtu) {
		this.mtu = mtu;
	}

	public String getIbmHost() {
		return ibmHost;
	}

	/**
	 * Stores the listing's host column under the field name ibmHost; its IPv6 counterpart is
	 * host6.
	 */
	public void setIbmHost(String ibmHost) {
		this.ibmHost = ibmHost;
	}

	public String getRemoteCopy() {
		return remoteCopy;
	}

	public void setRemoteCopy(String remoteCopy) {
		this.remoteCopy = remoteCopy;
	}

	public String getHost6() {
		return host6;
	}

	public void setHost6(String host6) {
		this.host6 = host6;
	}

	public String getRemoteCopy6() {
		return remoteCopy6;
	}

	public void setRemoteCopy6(String remoteCopy6) {
		this.remoteCopy6 = remoteCopy6;
	}

	public String getRemoteCopyStatus() {
		return remoteCopyStatus;
	}

	/**
	 * Holds the IPv4 status, kept apart from remoteCopyStatus6 so the two families can differ.
	 */
	public void setRemoteCopyStatus(String remoteCopyStatus) {
		this.remoteCopyStatus = remoteCopyStatus;
	}

	public String getRemoteCopyStatus6() {
		return remoteCopyStatus6;
	}

	public void setRemoteCopyStatus6(String remoteCopyStatus6) {
		this.remoteCopyStatus6 = remoteCopyStatus6;
	}

	public String getVlan() {
		return vlan;
	}

	/**
	 * vlan and vlan6 are independent text values, one for each address family.
	 */
	public void setVlan(String vlan) {
		this.vlan = vlan;
	}

	public String getVlan6() {
		return vlan6;
	}

	public void setVlan6(String vlan6) {
		this.vlan6 = vlan6;
	}

	public String getAdapterLocation() {
		return adapterLocation;
	}

	public void setAdapterLocation(String adapterLocation) {
		this.adapterLocation = adapterLocation;
	}

	public String getAdapterPortId() {
		return adapterPortId;
	}

	public void setAdapterPortId(String adapterPortId) {
		this.adapterPortId = adapterPortId;
	}
}
