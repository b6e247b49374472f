/*
 * Manages host clusters on the storage cluster by running CLI commands through the client's
 * connection: listing, creation and removal, adding and removing member hosts, and mapping volumes
 * to a cluster. The argument arrays for every command except lshostcluster and the two list
 * commands are built by a HostClusterParametersProvider, so this class only runs commands and
 * interprets what they print. Create-style commands return the id printed between brackets in
 * their first output line, while remove-style commands succeed only when they print nothing. The
 * member and volume-map listings read whitespace-separated text, skip the header line and take one
 * column from each remaining row.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2HostCreateException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2HostDeleteException;
import com.ibm.cdm.ibmsvc2provider.impl.parametersproviders.HostClusterParametersProvider;
import com.ibm.cdm.ibmsvc2provider.impl.parametersproviders.HostClusterParametersProviderImpl;
import com.ibm.cdm.ibmsvc2provider.impl.resourceid.VolumeUniqueId;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostCluster;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostClusterCreateParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostClusterDeleteParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostClusterRmMember;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostClusterVolumeMkMapParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostClusterVolumeRmMapParam;

import java.util.ArrayList;
import java.util.List;

public class IBMSVC2ProviderHostCluster {

    /**
     * Built here rather than injected, so every instance uses HostClusterParametersProviderImpl to
     * format command arguments.
     */
    private HostClusterParametersProvider hostClusterParametersProvider = new HostClusterParametersProviderImpl();
    
    /**
     * Returns one host cluster per row of the comma-delimited concise listing, with the client's
     * cluster id used in each primary key.
     */
    public IBMSVC2HostCluster[] getHostClusters(IBMSVC2Client client) {
        List<IBMSVC2HostCluster> hostClusterList = new ArrayList<>();
        IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
        
        IBMSVC2CliResult result = connection.executeIBMCli(
                "lshostcluster", 
                "-delim", 
                ",");
        // A null result is treated as empty output, so the parse still runs and the method returns
        // an empty array.
        String[] stdout = new String[0];
        if (result != null) {
            stdout = result.getStdout();
        }
        IBMSVC2OutputProperty[][] propsArray = IBMSVC2ProviderUtil.parseConciseOutput(stdout, ",");
        for (IBMSVC2OutputProperty[] props : propsArray) {
            hostClusterList.add(buildIBMSVC2HostCluster(client.getSystemInfo().getClusterId(), props));
        }
        return hostClusterList.toArray(new IBMSVC2HostCluster[hostClusterList.size()]);
    }
    
    /**
     * Unknown property names are ignored; the name is copied onto the object, but only the id
     * enters the primary key.
     */
    private IBMSVC2HostCluster buildIBMSVC2HostCluster(String clusterId, IBMSVC2OutputProperty[] props) {
        IBMSVC2HostCluster hostCluster = new IBMSVC2HostCluster();
        String hostClusterId = "";
        String hostClusterName = "";
        for (IBMSVC2OutputProperty property : props) {
            if (property.getName().equals("id")) {
                hostClusterId = property.getValue();
                hostCluster.setIbmSvc2HostClusterId(hostClusterId);
                // The key is set only when an id column is present, so a row without one leaves
                // the primary key unset. For cluster 0000 and host cluster id 1 it is
                // ibmsvc2.0000.1.
                hostCluster.setPrimaryKey("ibmsvc2." + clusterId + "." + hostClusterId);
            } else if (property.getName().equals("name")) {
                hostClusterName = property.getValue();
                hostCluster.setName(hostClusterName);
            } else if (property.getName().equals("port_count")) {
                hostCluster.setPortCount(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
            } else if (property.getName().equals("mapping_count")) {
                hostCluster.setMappingCount(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
            } else if (property.getName().equals("host_count")) {
                hostCluster.setHostCount(IBMSVC2ProviderUtil.getIntegerValue(property.getValue()));
            } else if (property.getName().equals("status")) {
                hostCluster.setStatus(property.getValue());
            } else if (property.getName().equals("protocol")) {
                hostCluster.setProtocol(property.getValue());
            }
        }
        
        return hostCluster;
    }
    
    /**
     * Same parsing as host creation: the first output line must contain successfully created, and
     * the id between the first [ and the following ] is returned, for example 1 from id [1].
     */
    public String createHostCluster(IBMSVC2Client client, IBMSVC2HostClusterCreateParam param) {
        IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
        String[] commandParams = hostClusterParametersProvider.provideHostClusterParams(param);
        IBMSVC2CliResult result = connection.executeIBMCli("mkhostcluster", commandParams);
        // The empty check keeps the read of element 0 from failing.
        if (result.getStdout().length == 0) {
            throw new IBMSVC2HostCreateException("Output of mkhostcluster command is empty.");
        }
        String output = result.getStdout()[0];
        if (!output.contains("successfully created")) {  
            throw new IBMSVC2HostCreateException("successfully created is not found in output of mkhostcluster command.");
        }
        int i = output.indexOf('[');
        if (i == -1) {
            throw new IBMSVC2HostCreateException("[ is not found in output of mkhostcluster command.");
        }
        int j = output.indexOf(']', i);
        if (j == -1) {
            throw new IBMSVC2HostCreateException("] is not found in output of mkhost command.");
        }
        if (j == i + 1) {
            throw new IBMSVC2HostCreateException("Host id is not found in output of mkhost command.");
        }
        return output.substring(i + 1, j);
    }
    
    /**
     * The unique id goes straight to the parameters provider; no parsing or verification happens
     * here before rmhostcluster runs.
     */
    public void removeHostCluster(IBMSVC2Client client, String uniqueId, IBMSVC2HostClusterDeleteParam param) {
        IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
        String[] commandParams = hostClusterParametersProvider.provideDeleteHostClusterParams(uniqueId, param);
        IBMSVC2CliResult result = connection.executeIBMCli("rmhostcluster", commandParams);
        // Any output at all is treated as failure because the command is silent when it succeeds.
        if (result.getStdout() != null && result.getStdout().length > 0) {
            throw new IBMSVC2HostDeleteException(
                    "Output of rmhost command is not empty, but there should be no feedback if the command succeeded.");
        }
    }
    
    /**
     * All ids in the list go to one addhostclustermember call, and success is again signalled by
     * empty output.
     */
    public void addHostClusterMember(IBMSVC2Client client, String clusterId, List<String> hostId) {
        IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
        String[] commandParams = hostClusterParametersProvider.provideAddHostClusterMemberParams(clusterId, hostId);
        IBMSVC2CliResult result = connection.executeIBMCli("addhostclustermember", commandParams);
        if (result.getStdout() != null && result.getStdout().length > 0) {
            throw new IBMSVC2HostDeleteException(
                    "Output of rmhost command is not empty, but there should be no feedback if the command succeeded.");
        }
    }
    
    /**
     * Removes the listed hosts in one rmhostclustermember call, with rmMember passed to the
     * provider to shape the extra options.
     */
    public void removeHostClusterMember(IBMSVC2Client client, String clusterId, List<String> hostIdList, IBMSVC2HostClusterRmMember rmMember) {
        IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
        String[] commandParams = hostClusterParametersProvider.provideRemoveHostClusterMemberParams(clusterId, hostIdList, rmMember);
        IBMSVC2CliResult result = connection.executeIBMCli(
                "rmhostclustermember", 
                commandParams);
        if (result.getStdout() != null && result.getStdout().length > 0) {
            throw new IBMSVC2HostDeleteException(
                    "Output of rmhost command is not empty, but there should be no feedback if the command succeeded.");
        }
    }
    
    /**
     * The volume name is first reduced to a volume id with VolumeUniqueId.getVolumeId, and the
     * result of mkvolumehostclustermap is the id printed in brackets on success.
     */
    public String mkVolumeHostClusterMap(IBMSVC2Client client, String clusterId, String volumeName, IBMSVC2HostClusterVolumeMkMapParam mkMapParam) {
        String volumeId = VolumeUniqueId.getVolumeId(volumeName);
        IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
        String[] commandParams = hostClusterParametersProvider.provideMkVolumeHostClusterMapParams(clusterId, volumeId, mkMapParam);
        IBMSVC2CliResult result = connection.executeIBMCli(
                "mkvolumehostclustermap", 
                commandParams);
        if (result.getStdout().length == 0) {
            throw new IBMSVC2HostCreateException("Output of mkhostcluster command is empty.");
        }
        String output = result.getStdout()[0];
        if (!output.contains("successfully created")) {  
            throw new IBMSVC2HostCreateException("successfully created is not found in output of mkhostcluster command.");
        }
        int i = output.indexOf('[');
        if (i == -1) {
            throw new IBMSVC2HostCreateException("[ is not found in output of mkhostcluster command.");
        }
        int j = output.indexOf(']', i);
        if (j == -1) {
            throw new IBMSVC2HostCreateException("] is not found in output of mkhost command.");
        }
        // Adjacent brackets mean no id was printed, so the call fails rather than returning an
        // empty string.
        if (j == i + 1) {
            throw new IBMSVC2HostCreateException("Host id is not found in output of mkhost command.");
        }
        return output.substring(i + 1, j);
    }
    
    /**
     * Unmaps a volume from a host cluster; unlike the other commands here it runs through
     * executeIBMCliLog with LogLevel.WARN rather than executeIBMCli.
     */
    public void rmVolumeHostClusterMap(
        IBMSVC2Client client, 
        String clusterId, 
        String volumeName,
        IBMSVC2HostClusterVolumeRmMapParam rmMapParam) {
        String volumeId = VolumeUniqueId.getVolumeId(volumeName);
        IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
        String[] commandParams = hostClusterParametersProvider.provideRmVolumeHostClusterMapParams(clusterId, volumeId, rmMapParam);
        IBMSVC2CliResult result = connection.executeIBMCliLog(IBMSVC2Provider.LogLevel.WARN,
                "rmvolumehostclustermap", 
                commandParams);
        // An empty output means the mapping was removed; anything printed becomes the failure.
        if (result.getStdout() != null && result.getStdout().length > 0) {
            throw new IBMSVC2HostDeleteException(
                    "Output of rmhost command is not empty, but there should be no feedback if the command succeeded.");
        }
    }
    
    /**
     * No -delim is given, so lshostclustermember prints whitespace-separated columns with a header
     * row, and only the text before each data line's first space is kept. A null or header-only
     * output yields an empty list.
     */
    public List<String> lsHostClusterMember(IBMSVC2Client client, String clusterId) {
        IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
        String[] commandParams = new String[] {clusterId};
        IBMSVC2CliResult result = connection.executeIBMCli("lshostclustermember", commandParams);
        String[] hostInformations = result.getStdout();
        List<String> hostClusterMemberList = new ArrayList<>();
        // ignore the first line!
        if (hostInformations != null && hostInformations.length > 1) {
            // Starts at 1 so that the header line is never taken for a host.
            for (int i = 1; i < hostInformations.length; ++i) {
                String hostId = extractHostIdFromInformations(hostInformations[i]);
                hostClusterMemberList.add(hostId);
            }
        }
        return hostClusterMemberList;
    }
    
    // the host id is the text before the first space
    private String extractHostIdFromInformations(String hostInformation) {
        return hostInformation.substring(0, hostInformation.indexOf(' '));
    }
    
    /**
     * Returns the fourth whitespace-separated column of each data line of lshostclustervolumemap,
     * after skipping the header line; no output or only a header gives an empty list.
     */
    public List<String> lsHostClusterVolumeMap(IBMSVC2Client client, String hostClusterName) {
        IBMSVC2Connection connection = (IBMSVC2Connection) client.getConnection();
        String[] commandParams = new String[] {hostClusterName};
        IBMSVC2CliResult result = connection.executeIBMCli("lshostclustervolumemap", commandParams);
        String[] volumeMapLines = result.getStdout();
        List<String> volumeIds = new ArrayList<>();
        // ignore the first line!
        if (volumeMapLines != null && volumeMapLines.length > 1) {
            for (int i = 1; i < volumeMapLines.length; ++i) {
                String volumeId = extractVolumeIdFromInformations(volumeMapLines[i]);
                volumeIds.add(volumeId);
            }
        }
        return volumeIds;
    }
    
    private String extractVolumeIdFromInformations(String volumeMapLine) {
        // The pattern splits on runs of whitespace, so padded columns still count as one gap each:
        // a  b c d e yields d.
        return volumeMapLine.split("\\s+")[3];
    }
    
}
