/*
 * Reads, creates, deletes and regroups hosts on a storage cluster by running its CLI commands over
 * the client's connection and turning the text they print into host objects. Listing and lookup
 * parse the comma-delimited output into name/value properties, and buildIBMSVC2Host folds those
 * into an IBMSVC2Host whose ports are assembled by HostPortBuilder. Every call that takes a unique
 * id first parses it into a HostUniqueId and checks it through resourceIdUtil before issuing a
 * command. Each user-supplied value passes through quoteArg before it joins a command line.
 * Commands that print nothing on success treat any output as failure.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2AddHostIoGroupsException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2HostCreateException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2HostDeleteException;
import com.ibm.cdm.ibmsvc2provider.impl.resourceid.HostUniqueId;
import com.ibm.cdm.ibmsvc2provider.impl.resourceid.IBMSVC2ResourceIdUtil;
import com.ibm.cdm.ibmsvc2provider.impl.resourceid.IoGroupUniqueId;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Host;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostCreateParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostDeleteParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2IoGroup;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class IBMSVC2ProviderHost {
    
    /**
     * Checks that a parsed HostUniqueId matches the client (and the fetched host, when one is
     * given) before any command acts on it.
     */
    @Autowired
    IBMSVC2ResourceIdUtil resourceIdUtil;
    
    /**
     * Resolves the IBM io group ids that lshostiogrp prints into full IBMSVC2IoGroup objects.
     */
    @Autowired
    IBMSVC2ProviderCluster providerCluster;
    
    /**
     * Lists every host with the concise form of lshost, where each output row becomes one property
     * array and so one host; the cluster id from the client's system info is built into each
     * host's primary key.
     */
    public IBMSVC2Host[] getHosts(IBMSVC2Client client) {
        List<IBMSVC2Host> hostList = new ArrayList<>();
        IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
        IBMSVC2CliResult result = connection.executeIBMCli(
                "lshost", 
                "-delim", 
                ",");
        IBMSVC2OutputProperty[][] propsArray = IBMSVC2ProviderUtil.parseConciseOutput(result.getStdout(), ",");
        for (IBMSVC2OutputProperty[] props : propsArray) {
            hostList.add(buildIBMSVC2Host(client.getSystemInfo().getClusterId(), props));
        }
        return hostList.toArray(new IBMSVC2Host[hostList.size()]);
    }
    
    /**
     * Without -delim's concise listing, passing a host id makes lshost print one host in detailed
     * form, which parseDetailedOutput returns as a single flat property array rather than one
     * array per row.
     */
    public IBMSVC2Host getHostWithIbmId(IBMSVC2Client client, String hostId) {
        IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
        IBMSVC2CliResult result = connection.executeIBMCli(
                "lshost",
                "-delim", 
                ",",
                quoteArg(hostId));
        IBMSVC2OutputProperty[] props = IBMSVC2ProviderUtil.parseDetailedOutput(result.getStdout(), ",");
        return buildIBMSVC2Host(client.getSystemInfo().getClusterId(), props);
    }
    
    /**
     * Unlike getHostWithIbmId, this takes the provider's unique id and extracts the IBM host id
     * from it.
     */
    public IBMSVC2Host getHost(IBMSVC2Client client, String uniqueId) {
        HostUniqueId huid = HostUniqueId.parseUniqueId(client, uniqueId);
        IBMSVC2Host host = getHostWithIbmId(client, huid.getHostId());
        // Verification runs after the fetch so that the fetched host can be checked against the
        // unique id as well.
        resourceIdUtil.verifyHostUniqueId(client, uniqueId, huid, host);
        return host;
    }
    
    /**
     * Collects ports from a flat property list where each port's identifier line is followed by
     * its own node_logged_in_count and state lines; a new identifier closes the port that was
     * open.
     */
    private static class HostPortBuilder {
        
        /**
         * The port currently being filled; null means no port is open and nothing is waiting to be
         * committed.
         */
        IBMSVC2Host.Port port = null;
        List<IBMSVC2Host.Port> ports = new ArrayList<>();
        
        /**
         * Appends the open port, if any, and clears it, so calling this twice never adds the same
         * port twice.
         */
        void commitPorts() {
            if (port != null) {
                ports.add(port);
                port = null;
            }
        }
        
        void newIscsiPort() {
            commitPorts();
            port = new IBMSVC2Host.Port();
            port.setType("iSCSI");
        }
                
        void newFcPort() {
            commitPorts();
            port = new IBMSVC2Host.Port();
            port.setType("Fibre Channel");
        }
        
        void newSasPort() {
            commitPorts();
            port = new IBMSVC2Host.Port();
            port.setType("SAS");
        }
        
        /**
         * A count that arrives before any identifier line still gets a port, typed "unknown", so
         * the value is not lost.
         */
        void setNodeLoggedInCount(Integer nodeLoggedInCount) {
            if (port==null) {
                port = new IBMSVC2Host.Port();
                port.setType("unknown");
            }
            port.setNodeLoggedInCount(nodeLoggedInCount);
        }
        
        void setState(String state) {
            if (port==null) {
                port = new IBMSVC2Host.Port();
                port.setType("unknown");
            }
            port.setState(state);
        }
        
    }
    
    /**
     * Fields are matched by exact property name; names not listed are ignored, and a repeated id
     * or name simply overwrites the earlier value.
     */
    private IBMSVC2Host buildIBMSVC2Host(String clusterId, IBMSVC2OutputProperty[] props) {
        IBMSVC2Host host = new IBMSVC2Host();
        String hostId = ""; // must not be null for primarykey
        String hostName = ""; // must not be null for primarykey
        HostPortBuilder builder = new HostPortBuilder();
        // Order matters only for port properties: each WWPN, SAS_WWPN or iscsi_name starts a new
        // port, and the node_logged_in_count and state that follow attach to it. For example WWPN,
        // count 2, state active, iscsi_name yields two ports, the second with no count or state.
        for (IBMSVC2OutputProperty property : props) {
            if (property.getName().equals("id")) {
                hostId = property.getValue();
                host.setIbmSvc2HostId(hostId);
            } else if (property.getName().equals("name")) {
                hostName = property.getValue();
                host.setName(hostName);
            } else if (property.getName().equals("host_cluster_id")) {
                host.setHostClusterId(property.getValue());
            } else if (property.getName().equals("host_cluster_name")) {
                host.setHostClusterName(property.getValue());
            } else if (property.getName().equals("port_count")) {
                host.setPortCount(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
            } else if (property.getName().equals("type")) {
                host.setType(property.getValue());
            } else if (property.getName().equals("mask")) {
                host.setMask(property.getValue());
            } else if (property.getName().equals("iogrp_count")) {
                host.setIogrpCount(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
            } else if (property.getName().equals("status")) {
                host.setStatus(property.getValue());
                
            } else if (property.getName().equals("WWPN")) {
                builder.newFcPort();
                // The identifier is stored both as the generic initiator name and in the field
                // specific to the port type.
                builder.port.setInitiatorName(property.getValue());
                builder.port.setWwpn(property.getValue());
            } else if (property.getName().equals("SAS_WWPN")) {
                builder.newSasPort();
                builder.port.setInitiatorName(property.getValue());
                builder.port.setSasWwpn(property.getValue());
            } else if (property.getName().equals("iscsi_name")) {
                builder.newIscsiPort();
                builder.port.setInitiatorName(property.getValue());
                builder.port.setIscsiName(property.getValue());
            } else if (property.getName().equals("node_logged_in_count")) {
                builder.setNodeLoggedInCount(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
            } else if (property.getName().equals("state")) {
                builder.setState(property.getValue());
            }
        }
        // The last port is still open after the loop, so it must be committed here or it would be
        // dropped.
        builder.commitPorts();
        host.setPorts(builder.ports.toArray(new IBMSVC2Host.Port[builder.ports.size()]));
        
        // For cluster id 0000, host id 3 and name h1 this gives ibmsvc2.0000.3.h1; a missing id or
        // name contributes an empty segment instead of the text null.
        host.setPrimaryKey("ibmsvc2" + "." + clusterId + "." + hostId + "." + hostName);
        return host;
    }
    
    /**
     * Returns the new host's IBM id, read from the first output line between the first [ and the
     * next ]. For the line Host, id [5], successfully created, i points at [, j at ], and the
     * result is 5.
     */
    public String createHost(IBMSVC2Client client, IBMSVC2HostCreateParam param) {
        IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
        String[] commandParams = createHostParams(param);
        IBMSVC2CliResult result = connection.executeIBMCli("mkhost", commandParams);
        // An empty output array is checked first so that reading element 0 cannot fail.
        if (result.getStdout().length == 0) {
            throw new IBMSVC2HostCreateException("Output of mkhost command is empty.");
        }
        String output = result.getStdout()[0];
        if (!output.contains("successfully created")) {  
            throw new IBMSVC2HostCreateException("successfully created is not found in output of mkhost command.");
        }
        int i = output.indexOf('[');
        if (i == -1) {
            throw new IBMSVC2HostCreateException("[ is not found in output of mkhost command.");
        }
        int j = output.indexOf(']', i);
        if (j == -1) {
            throw new IBMSVC2HostCreateException("] is not found in output of mkhost command.");
        }
        // Adjacent brackets, as in [], mean the id between them is empty.
        if (j == i + 1) {
            throw new IBMSVC2HostCreateException("Host id is not found in output of mkhost command.");
        }
        return output.substring(i + 1, j);
    }
    
    /**
     * Only options whose parameter is non-null are emitted, each flag followed by its quoted
     * value, so unset fields leave the command's own defaults in place.
     */
    private String[] createHostParams(IBMSVC2HostCreateParam param) {
        List<String> params = new ArrayList<>();
        if (param.getName() != null) {
            params.add("-name");
            params.add(quoteArg(param.getName()));
        }
        if (param.getSaswwpn()!=null) {
            params.add("-saswwpn");
            params.add(quoteArg(param.getSaswwpn()));
        }
        if (param.getFcwwpn() != null) {
            params.add("-fcwwpn");
            params.add(quoteArg(param.getFcwwpn()));
        }
        if (param.getIscsiname() != null) {
            params.add("-iscsiname");
            params.add(quoteArg(param.getIscsiname()));
        }
        if (param.getIogrp() != null) {
            params.add("-iogrp");
            params.add(quoteArg(param.getIogrp()));
        }
        if (param.getMask() != null) {
            params.add("-mask");
            params.add(quoteArg(param.getMask()));
        }
        // -force takes no value and is added only when force is explicitly true; null counts as
        // false.
        if (param.getForce() != null && param.getForce()) {
            params.add("-force");
        }
        if (param.getType() != null) {
            params.add("-type");
            params.add(quoteArg(param.getType()));
        }
        return params.toArray(new String[params.size()]);
    }
    
    /**
     * The id is checked with no host object, so no lshost call is made before rmhost.
     */
    public void deleteHost(IBMSVC2Client client, String uniqueId, IBMSVC2HostDeleteParam param) {
        IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
        HostUniqueId huid = HostUniqueId.parseUniqueId(client, uniqueId);
        resourceIdUtil.verifyHostUniqueId(client, uniqueId, huid, null);
        String[] commandParams = deleteHostParams(huid.getHostId(), param);
        IBMSVC2CliResult result = connection.executeIBMCli("rmhost", commandParams);
        // rmhost prints nothing when it succeeds, so any line of output is taken as an error
        // message and reported as a failure.
        if (result.getStdout() != null && result.getStdout().length > 0) {
            throw new IBMSVC2HostDeleteException(
                    "Output of rmhost command is not empty, but there should be no feedback if the command succeeded.");
        }
    }
    
    /**
     * A null param is allowed and means no -force.
     */
    private String[] deleteHostParams(String hostId, IBMSVC2HostDeleteParam param) {
        List<String> params = new ArrayList<>();
        if (param != null && param.getForce() != null && param.getForce()) {
            params.add("-force");
        }
        // The host id must come after the options as the command's final argument.
        params.add(quoteArg(hostId));
        return params.toArray(new String[params.size()]);
    }
    
    /**
     * Wraps the value in double quotes and puts a backslash before each double quote, backslash,
     * dollar sign and backquote, the characters still special inside a shell's double-quoted
     * string; a"b becomes "a\"b". String.valueOf turns any object, including null, into text
     * first.
     */
    private static String quoteArg(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 2);
        sb.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\' || c == '$' || c == '`') {
                sb.append('\\');
            }
            sb.append(c);
        }
        sb.append('"');
        return sb.toString();
    }
    
    /**
     * Each row of lshostiogrp output names one io group; only its id column is used, and the full
     * group object is fetched with a separate lookup per row.
     */
    public IBMSVC2IoGroup[] listHostIoGroups(IBMSVC2Client client, String uniqueId) {
        List<IBMSVC2IoGroup> groupList = new ArrayList<>();
        IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
        HostUniqueId huid = HostUniqueId.parseUniqueId(client, uniqueId);
        resourceIdUtil.verifyHostUniqueId(client, uniqueId, huid, null);
        IBMSVC2CliResult result = connection.executeIBMCli(
                "lshostiogrp",
                "-delim",
                ",",
                quoteArg(huid.getHostId()));
        IBMSVC2OutputProperty[][] propsArray = IBMSVC2ProviderUtil.parseConciseOutput(result.getStdout(), ",");
        for (IBMSVC2OutputProperty[] props : propsArray) {
            for (IBMSVC2OutputProperty property: props) {
                // The break stops at the first id property, so later columns in the row are never
                // read; a row with no id adds nothing.
                if (property.getName().equals("id")) {
                    groupList.add(providerCluster.getIoGroupByIbmId(client, property.getValue()));
                    break;
                }
            }
        }
        return groupList.toArray(new IBMSVC2IoGroup[groupList.size()]);
    }
    
    /**
     * Joins the io group ids, taken out of each unique id, with colons into one -iogrp value, so
     * groups 0 and 2 give 0:2; an empty array yields an empty quoted list.
     */
    private String[] addHostIoGroupsParams(String hostId, String[] ioGroupUniqueIds) {
        List<String> params = new ArrayList<>();
        String ioGroupList = "";
        for (String ioGroupUniqueId : ioGroupUniqueIds) {
            // No client is passed here, so the unique id is parsed without any client-specific
            // context.
            IoGroupUniqueId ioGroupUid = IoGroupUniqueId.parseUniqueId(null, ioGroupUniqueId);
            if (ioGroupList.isEmpty()) {
                ioGroupList = ioGroupUid.getIoGroupId();
            } else {
                ioGroupList = ioGroupList + ":" + ioGroupUid.getIoGroupId();
            }
        }
        params.add("-iogrp");
        params.add(quoteArg(ioGroupList));
        // The host id goes last, after the -iogrp option and its list.
        params.add(quoteArg(hostId));
        return params.toArray(new String[params.size()]);
    }
    
    /**
     * Adds the host to every listed io group in a single addhostiogrp call, after its unique id
     * has been parsed and verified.
     */
    public void addHostIoGroups(IBMSVC2Client client, String uniqueId, String[] ioGroupUniqueIds) {
        IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
        HostUniqueId huid = HostUniqueId.parseUniqueId(client, uniqueId);
        resourceIdUtil.verifyHostUniqueId(client, uniqueId, huid, null);
        String[] commandParams = addHostIoGroupsParams(huid.getHostId(), ioGroupUniqueIds);
        IBMSVC2CliResult result = connection.executeIBMCli("addhostiogrp", commandParams);
        if (result.getStdout() != null && result.getStdout().length > 0) {
            throw new IBMSVC2AddHostIoGroupsException(
                    "Output of addhostiogrp command is not empty, but there should be no feedback if the command succeeded.");
        }
    }

}
