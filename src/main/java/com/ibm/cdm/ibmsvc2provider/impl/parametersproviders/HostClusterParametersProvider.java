/*
 * Contract for turning host-cluster requests into argument arrays for the storage system's
 * host-cluster commands: create, delete, add and remove member hosts, and map or unmap a volume to
 * a cluster. Each method takes the ids or names the command acts on plus a parameter object with
 * the optional settings. It returns the option and operand tokens as a String[] in command-line
 * order.
 */
package com.ibm.cdm.ibmsvc2provider.impl.parametersproviders;

import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostClusterCreateParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostClusterDeleteParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostClusterRmMember;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostClusterVolumeMkMapParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2HostClusterVolumeRmMapParam;

import java.util.List;

public interface HostClusterParametersProvider {

    public String[] provideHostClusterParams(
            IBMSVC2HostClusterCreateParam param);

    public String[] provideDeleteHostClusterParams(
            String uniqueId,
            IBMSVC2HostClusterDeleteParam param);

    /**
     * hostIdList names the member hosts to add; the implementation joins them into one
     * colon-separated value and needs at least one id.
     */
    public String[] provideAddHostClusterMemberParams(
            String clusterId,
            List<String> hostIdList);

    public String[] provideRemoveHostClusterMemberParams(
            String clusterId,
            List<String> hostIdList,
            IBMSVC2HostClusterRmMember param);

    public String[] provideMkVolumeHostClusterMapParams(
            String clusterId,
            String volumeName,
            IBMSVC2HostClusterVolumeMkMapParam mkMapParam);

    /**
     * Unlike the mapping call above, the implementation accepts a null rmMapParam here and then
     * emits no -makeprivate option.
     */
    public String[] provideRmVolumeHostClusterMapParams(
            String clusterId,
            String volumeName,
            IBMSVC2HostClusterVolumeRmMapParam rmMapParam);
}
