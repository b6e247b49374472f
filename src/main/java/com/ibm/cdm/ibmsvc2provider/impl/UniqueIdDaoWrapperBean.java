/*
 * Spring component that publishes the injected UniqueIdDAO through a static getter for callers
 * that hold no bean reference. Until the post-construct hook has run, getUniqueIdDao returns null.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

import com.syncsort.dp.xsb.persistence.dao.UniqueIdDAO;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UniqueIdDaoWrapperBean {
    /**
     * Static, so one value is shared by all instances and all callers.
     */
    private static UniqueIdDAO instance;
    @Autowired
    private UniqueIdDAO uniqueIdDao;

    // Exposes the injected DAO through a static accessor
    @PostConstruct
    private void SetUniqueIdDaoBeanValue() {
        // If several beans are initialised, the first one's DAO is kept.
        if(instance == null) {
            instance = uniqueIdDao;
        }
    }

    public static UniqueIdDAO getUniqueIdDao() {
        return instance;
    }
}
