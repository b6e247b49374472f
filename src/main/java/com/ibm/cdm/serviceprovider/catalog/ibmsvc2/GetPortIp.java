/*
 * Catalogs the port IPs of one IBMSVC2 session by fetching them from the provider, persisting them
 * under the session's catalog provider id and reporting the result. An in-progress status is sent
 * before the fetch and a completed-with-count status after persisting, so observers see both calls
 * bracketed. Fetch and persist are timed separately in milliseconds. They are logged with the host
 * name and returned as one CatalogingStats entry named portip.
 */
package com.ibm.cdm.serviceprovider.catalog.ibmsvc2;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2PortIp;
import com.ibm.cdm.serviceprovider.catalog.ibmsvc2.messages.LogMessages;
import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.commons.env.XSBEnv;
import com.syncsort.dp.xsb.serviceprovider.commons.CatalogProviderId;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class implements catalog provider port IPs and persists them to the catalog repository.
 */
public class GetPortIp implements GetProviderObjects {

    private static final Logger logger = LoggerFactory.getLogger(GetPortIp.class);

    /**
     * Name of port ip provider object
     */
    private static final String PROVIDER_OBJECT_NAME = "portip";

    /**
     * Supplied by the constructor and never reassigned. The session is passed to the API fetch and
     * also supplies the catalog provider id used for persisting and logging.
     */
    private IBMSVC2Provider ibm2Provider;
    private IBMSVC2Client ibm2Session;
    private IBM2CatalogProviderContext ibm2CatProvider;
    private CatalogStatusUpdater statusUpdater;
    private EnumMessageSource messageSource;

    /**
     * @param ibm2Provider IBMSVC2Provider instance
     * @param session IBMSVC2Session instance
     * @param cat IBM2CatalogProviderContext instance
     * @param msgSource EnumMessageSource instance
     * @param statusUpdater CatalogStatusUpdater instance
     */
    public GetPortIp(IBMSVC2Provider ibm2Provider, IBMSVC2Client session, IBM2CatalogProviderContext cat,
                     EnumMessageSource msgSource, CatalogStatusUpdater statusUpdater) {
        this.ibm2Provider = ibm2Provider;
        this.ibm2Session = session;
        this.ibm2CatProvider = cat;
        this.statusUpdater = statusUpdater;
        this.messageSource = msgSource;
    }

    @Override
    public List<CatalogingStats> catalogProviderObject() {
        String status = this.messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.STATUS_IN_PROGRESS);
        statusUpdater.setStatus(PROVIDER_OBJECT_NAME, status);
        statusUpdater.sendStatusUpdate();

        long apistartTime = System.currentTimeMillis();
        IBMSVC2PortIp[] portIps = this.ibm2Provider.getPortIps(this.ibm2Session);
        long apiTime = System.currentTimeMillis() - apistartTime;
        // The length of the fetched array as a double. An empty array gives 0.0 and is still
        // passed to persistProviderObjects, logged and reported.
        double itemsCount = portIps.length;

        long catTimeStart = System.currentTimeMillis();
        // getCatProvId must return a CatalogProviderId, otherwise ClassCastException is thrown.
        this.ibm2CatProvider.persistProviderObjects((CatalogProviderId) this.ibm2Session.getCatProvId(), portIps);
        // catTime covers only persistProviderObjects, not the logging or status updates that
        // follow.
        long catTime = System.currentTimeMillis() - catTimeStart;

        // The cast is repeated to read the host name for the log line. Its arguments are the
        // label, host, count, API time and persist time.
        logger.info(this.messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.CATALOG_STATS, new Object[]{"PortIps", ((CatalogProviderId) this.ibm2Session.getCatProvId()).getHostName(), itemsCount, apiTime, catTime}));
        // A single stats entry is returned even though the list is sized for two.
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
