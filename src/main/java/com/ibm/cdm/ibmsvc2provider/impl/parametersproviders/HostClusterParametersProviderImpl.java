/*
 * Builds the argument arrays for host-cluster commands from request objects, turning set fields
 * into flags and passing every caller-supplied value through quote so it reaches the remote shell
 * as one literal word. Each method fills a list in the order the command expects, with options
 * first and the cluster id or volume name last where the command has one, then copies it into a
 * String[]. Host id lists are joined with ':' into a single value. The class holds no state, so
 * one instance can serve any number of calls.
 */
package com.ibm.cdm.ibmsvc2provider.impl.parametersproviders;

import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostClusterCreateParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostClusterDeleteParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostClusterRmMember;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostClusterVolumeMkMapParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostClusterVolumeRmMapParam;

import java.util.ArrayList;
import java.util.List;

public class HostClusterParametersProviderImpl implements HostClusterParametersProvider {

    // wraps a value in single quotes so the remote shell passes it as one literal argument
    private static String quote(String value) {
            // A null value stays null, so the caller's array then holds a null element.
            if (value == null) {
                return null;
            }
            // Each embedded quote becomes '\'' (close, escaped quote, reopen), so O'Neil becomes
            // 'O'\''Neil'.
            return "'" + value.replace("'", "'\\''") + "'";
    }

    // create host cluster
    @Override
    public String[] provideHostClusterParams(IBMSVC2HostClusterCreateParam param) {
            // param must not be null; each non-null field adds its flag followed by the quoted
            // value as two elements, so a param with nothing set yields an empty array.
            List<String> params = new ArrayList<String>();

            if (param.getName()!= null) {
                params.add("-name");
                params.add(quote(param.getName()));
            }
            if (param.getSeedfromhost()!= null) {
                    params.add("-seedfromhost");
                    params.add(quote(param.getSeedfromhost()));
            }
            if (param.getIgnoreseedvolume()!= null) {
                    params.add("-ignoreseedvolume");
                    params.add(quote(param.getIgnoreseedvolume()));
            }
            return params.toArray(new String[params.size()]);
    }
    // remove host cluster
    //rmhostcluster [-removeallhosts [-force]] [-keepmappings | -removemappings] <clusterid | clustername>
    @Override
    public String[] provideDeleteHostClusterParams(String uniqueId,IBMSVC2HostClusterDeleteParam param) {
            List<String> params = new ArrayList<String>();
            if(param != null) {
            	// -force is only emitted inside -removeallhosts, matching the nesting in the usage
            	// line above; a null param leaves just the quoted id.
            	if(param.getRemoveallhosts()!= null && param.getRemoveallhosts()) {
            		params.add("-removeallhosts");
            		if(param.getForce()!= null && param.getForce()) {
            			params.add("-force");
            		}
            	}
            	// When both are set -keepmappings wins and -removemappings is dropped, since the
            	// command accepts only one of them.
            	if(param.getKeepmapings() != null && param.getKeepmapings()) {
            		params.add( "-keepmappings");
            	}else if(param.getRemovemappings() != null && param.getRemovemappings()) {
            		params.add( "-removemappings");
            	}
            }
            params.add(quote(uniqueId));
            return params.toArray(new String[params.size()]);
    }
	// add hosts to a host cluster; host ids are joined with ':'
	@Override
	public String[] provideAddHostClusterMemberParams(String clusterId, List<String> hostIdList) {
		List<String> params = new ArrayList<String>();
		params.add("-host ");
		StringBuilder membersId = new StringBuilder();
		for (String hostId : hostIdList) {
			membersId.append(hostId + ":");
		}
		// Drops the trailing ':' so [h1, h2] gives h1:h2, quoted as 'h1:h2'; an empty hostIdList
		// makes this deleteCharAt(-1) throw StringIndexOutOfBoundsException.
		membersId.deleteCharAt(membersId.length() - 1);
		params.add(quote(String.valueOf(membersId)));
		params.add(quote(clusterId));
		return params.toArray(new String[params.size()]);
	}
	// remove hosts from a host cluster; host ids are joined with ':'
	@Override
	public String[] provideRemoveHostClusterMemberParams(String clusterId, List<String> hostIdList, IBMSVC2HostClusterRmMember param) {
		List<String> params = new ArrayList<String>();
		params.add("-host ");
		StringBuilder membersId = new StringBuilder();
		for (String hostId : hostIdList) {
			membersId.append(hostId + ":");
		}
		membersId.deleteCharAt(membersId.length() - 1);
		params.add(quote(String.valueOf(membersId)));
		// param must not be null; the resulting order is -host, the joined ids, -force, one
		// mappings option, then the quoted cluster id.
		if (param.getForce()!= null && param.getForce()) {
			params.add("-force");
		}
		if(param.getKeepmappings()!= null && param.getKeepmappings()) {
			params.add("-keepmappings");
		}
		else if(param.getRemovemappings()!= null && param.getRemovemappings()) {
			params.add("-removemappings");
		}
		params.add(quote(clusterId));
		return params.toArray(new String[params.size()]);
	}
	
	//mkvdiskhostclustermap -scsi scsi -force -hostcluster hostclustername vdiskname | vdiskid
	@Override
	public String[] provideMkVolumeHostClusterMapParams(String clusterId,String volumeName, IBMSVC2HostClusterVolumeMkMapParam mkMapParam) {
		// mkMapParam must not be null, since its getters are called without a check.
		List<String> params = new ArrayList<String>();
		//set -scsi
		
		String scsi = mkMapParam.getScsi();
		if (scsi != null) {
			// Flag and quoted value share one element here, for example -scsi '3', unlike the
			// separate elements built for create.
			params.add("-scsi "+quote(scsi));
			
		}
		//set -force
		if (mkMapParam.getForce() != null && mkMapParam.getForce()) {
			params.add("-force ");
		}
		//set -hostcluster
		String hostCluster = mkMapParam.getHostCluster();
		// A host cluster set in mkMapParam takes precedence over clusterId; if both are null the
		// -hostcluster option is left out.
		if (hostCluster == null) {
			hostCluster = clusterId;
		}
		if (hostCluster != null) {
			params.add("-hostcluster "+quote(hostCluster));
		}
		params.add(quote(volumeName));
		return params.toArray(new String[params.size()]);
	}
	
	//rmvolumehostclustermap -hostcluster hostclustername
	@Override
	public String[] provideRmVolumeHostClusterMapParams(String clusterId, String volumeName,
			IBMSVC2HostClusterVolumeRmMapParam rmMapParam) {
		List<String> params = new ArrayList<String>();
		//set -hostcluster
		params.add("-hostcluster "+quote(clusterId));
		//set -makeprivate
		if (rmMapParam != null) {
			List<String> hostList = rmMapParam.getMakeprivate();
			if (hostList != null) {
				StringBuilder hostIds = new StringBuilder();
				for (String hostId : hostList) {
					hostIds.append(hostId).append(":");
				}
				// Same join as for members: [h1, h2] gives -makeprivate 'h1:h2'; an empty but
				// non-null makeprivate list throws here.
				hostIds.deleteCharAt(hostIds.length() - 1);	
				params.add("-makeprivate " + quote(String.valueOf(hostIds)));
			}
		}
	
		params.add(quote(volumeName));
		return params.toArray(new String[params.size()]);
	}
}
