/*
 * Catalogs the node canisters of one IBMSVC2 session. It reports an in-progress status, then
 * fetches the canister array through the provider and persists it under the session's catalog
 * provider id. It then reports completion with the item count. The API fetch and the persist step
 * are timed separately in wall-clock milliseconds. Both times and the count are logged and also
 * returned as a single stats entry.
 */
package com.ibm.cdm.serviceprovider.catalog.ibmsvc2;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2NodeCanister;
import com.ibm.cdm.serviceprovider.catalog.ibmsvc2.messages.LogMessages;
import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.commons.env.XSBEnv;
import com.syncsort.dp.xsb.serviceprovider.commons.CatalogProviderId;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class implements catalog provider node canisters and persists them to the catalog repository.
 *
 */
public class GetNodeCanister implements GetProviderObjects {

    private static final Logger logger = LoggerFactory.getLogger(GetNodeCanister.class);

    /**
     * Name of nodecanister provider object
     */
    private static final String PROVIDER_OBJECT_NAME = "nodecanister";

    /**
     * Collaborators supplied once by the constructor and never reassigned, so every call to
     * catalogProviderObject works against the same session, catalog context and status updater.
     */
    private IBMSVC2Provider ibm2Provider;
    private IBMSVC2Client ibm2Session;
    private IBM2CatalogProviderContext ibm2CatProvider;
    private EnumMessageSource messageSource;
    private CatalogStatusUpdater statusUpdater;

    /**
     * @param ibm2Provider IBM2Provider instance
     * @param session IBMS2Session instance
     * @param catProv IBM2CatalogProviderContext instance
     * @param msg EnumMessageSource instance
     * @param statusUpdater CatalogStatusUpdater instance
     */
    public GetNodeCanister(IBMSVC2Provider ibm2Provider, IBMSVC2Client session, IBM2CatalogProviderContext catProv,
                           EnumMessageSource msg, CatalogStatusUpdater statusUpdater) {
        this.ibm2Provider = ibm2Provider;
        this.ibm2Session = session;
        this.ibm2CatProvider = catProv;
        this.messageSource = msg;
        this.statusUpdater = statusUpdater;

    }

    /**
     * Each status is set and then sent at once. The in-progress message therefore goes out before
     * the possibly slow API call, and the completion message only after persisting has returned.
     */
    @Override
    /**
     * implements catalog half of the cataloging process
     */
    public List<CatalogingStats> catalogProviderObject() {
        String status = this.messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.STATUS_IN_PROGRESS);
        statusUpdater.setStatus(PROVIDER_OBJECT_NAME, status);
        statusUpdater.sendStatusUpdate();

        long apistartTime = System.currentTimeMillis();
        IBMSVC2NodeCanister[] nodeCans = this.ibm2Provider.getNodeCanisters(this.ibm2Session);
        long apiTime = System.currentTimeMillis() - apistartTime;
        // The count is held as a double and feeds both the stats entry and the completion message;
        // e.g. 3 canisters give 3.0 in each.
        double itemsCount = nodeCans.length;

        long catTimeStart = System.currentTimeMillis();
        // The session's catalog provider id must be a CatalogProviderId or the cast throws
        // ClassCastException.
        this.ibm2CatProvider.persistProviderObjects((CatalogProviderId) this.ibm2Session.getCatProvId(), nodeCans);
        long catTime = System.currentTimeMillis() - catTimeStart;

        // Log arguments are, in order, the label, host name, count, API milliseconds and persist
        // milliseconds. The cast is repeated here and fails the same way as the one above.
        logger.info(this.messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.CATALOG_STATS, new Object[]{"NodeCanisters", ((CatalogProviderId) this.ibm2Session.getCatProvId()).getHostName(), itemsCount, apiTime, catTime}));
        // Only one entry is added despite the initial capacity of two, so callers always get a
        // one-element list.
        List<CatalogingStats> objStats = new ArrayList<CatalogingStats>(2);
        CatalogingStats objStat = new CatalogingStats(PROVIDER_OBJECT_NAME);
        objStat.addApiTime(apiTime);
        objStat.addPersistTime(catTime);
        objStat.addObjectCount(itemsCount);
        objStats.add(objStat);

        status = this.messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.STATUS_COMPLETED_WITH_COUNT, new Object[]{Double.valueOf(itemsCount)});
        statusUpdater.setStatus(PROVIDER_OBJECT_NAME, status);
        statusUpdater.sendStatusUpdate();

        return objStats;
    }

    @Override
    public String getProviderObjectName() {
        return PROVIDER_OBJECT_NAME;
    }

}
