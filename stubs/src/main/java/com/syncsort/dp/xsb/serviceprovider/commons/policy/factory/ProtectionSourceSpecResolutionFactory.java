// Stand-in for the host server's framework (not part of this project's code): builds the source resolvers of protection jobs.
package com.syncsort.dp.xsb.serviceprovider.commons.policy.factory;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.syncsort.dp.xsb.commons.UserContext;
import com.syncsort.dp.xsb.resourceprovider.misc.IBM2Misc;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.ProtectionSourceSpecResolver;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class ProtectionSourceSpecResolutionFactory {

    @Autowired
    private IBMSVC2Provider ibm2Provider;

    @Autowired
    private IBM2Misc ibm2Misc;

    public void setIbm2Provider(IBMSVC2Provider ibm2Provider) {
        this.ibm2Provider = ibm2Provider;
    }

    public void setIbm2Misc(IBM2Misc ibm2Misc) {
        this.ibm2Misc = ibm2Misc;
    }

    /** A resolver of the source selection, calling the host with the login session sessionId. */
    public ProtectionSourceSpecResolver getLifeCyclePolicyHelper(List<Object> sourceSelection, String sessionId,
            UserContext user) {
        return new ProtectionSourceSpecResolver(sourceSelection, sessionId, user, ibm2Provider, ibm2Misc);
    }
}
