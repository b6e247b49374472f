// Stand-in for the host server's framework (not part of this project's code): builds the storage workflow (SLA) helpers of policies.
package com.syncsort.dp.xsb.serviceprovider.commons.policy.factory;

import com.syncsort.dp.xsb.persistence.dao.StorageProfileDAO;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.PolicyJobInfo;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.StorageWorkFlowHelper;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class StorageWorkFlowHelperFactory {

    /** Where the SLAs named by the workflows are read; optional (workflows may carry their sub-policies). */
    @Autowired(required = false)
    private StorageProfileDAO storageProfileDAO;

    public void setStorageProfileDAO(StorageProfileDAO storageProfileDAO) {
        this.storageProfileDAO = storageProfileDAO;
    }

    public StorageWorkFlowHelper getStorageWorkflowHelper(Map<String, Object> spec, PolicyJobInfo jobInfo) {
        return new StorageWorkFlowHelper(spec, jobInfo, storageProfileDAO);
    }
}
