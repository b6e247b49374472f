/*
 * Catalogs the host objects of an IBMSVC2 provider as one GetProviderObjects step.
 * catalogProviderObject first reports an in-progress status under the "host" key, fetches all
 * hosts through the provider session and persists them under the session's catalog provider id. It
 * then logs the count and timings and reports a completed-with-count status under the same key.
 * Both reports go through the shared CatalogStatusUpdater, so the completed status replaces the
 * in-progress entry for this object type. The fetch and the persist are timed separately in
 * wall-clock milliseconds.
 */
package com.ibm.cdm.serviceprovider.catalog.ibmsvc2;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Host;
import com.ibm.cdm.serviceprovider.catalog.ibmsvc2.messages.LogMessages;
import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.commons.env.XSBEnv;
import com.syncsort.dp.xsb.serviceprovider.commons.CatalogProviderId;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetHost implements GetProviderObjects {

	private final static Logger logger = LoggerFactory.getLogger(GetHost.class);

	private final static String PROVIDER_OBJECT_NAME = "host";
	/* Provider references */
	private IBMSVC2Provider ibm2Provider;
	private IBMSVC2Client ibm2Session;
	private IBM2CatalogProviderContext ibm2CatProvider;
	/* Message source */
	private EnumMessageSource messageSource;
	/* Status updater */
	private CatalogStatusUpdater statusUpdater;

	public GetHost(IBMSVC2Provider ibm2Provider, IBMSVC2Client session,
			IBM2CatalogProviderContext catProv, EnumMessageSource msg, CatalogStatusUpdater statusUpdater) {
		this.ibm2Provider = ibm2Provider;
		this.ibm2Session = session;
		this.ibm2CatProvider = catProv;
		this.messageSource = msg;
		this.statusUpdater = statusUpdater;
	}

	@Override
	public List<CatalogingStats> catalogProviderObject() {
		
		String status = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.STATUS_IN_PROGRESS);
		statusUpdater.setStatus(PROVIDER_OBJECT_NAME, status);
		// Sent before the provider call, so the in-progress entry is published while the fetch and
		// persist run.
		statusUpdater.sendStatusUpdate();
		
		long apistartTime = System.currentTimeMillis();
		IBMSVC2Host[] hosts = ibm2Provider.getHosts(ibm2Session);
		// Covers only the getHosts call, not the status update before it.
		long apiTime = System.currentTimeMillis() - apistartTime;

		// Widened to double to match CatalogingStats; for example, 12 hosts give 12.0, which is
		// also passed into the completed status message.
		double itemsCount = hosts.length;
		long catTimeStart = System.currentTimeMillis();
		ibm2CatProvider.persistProviderObjects(
				(CatalogProviderId) ibm2Session.getCatProvId(), hosts);
		long catTime = System.currentTimeMillis() - catTimeStart;

		// The log arguments are the label "Hosts", the host name from the catalog provider id, the
		// count, the API time and the persist time.
		logger.info(messageSource.getMessage(XSBEnv.getLogLocale(),
				LogMessages.CATALOG_STATS, "Hosts", ((CatalogProviderId) ibm2Session.getCatProvId())
						.getHostName(), itemsCount, apiTime, catTime));

		// The returned list holds a single stats entry, named "host", carrying this call's times
		// and count.
		List<CatalogingStats> objStats = new ArrayList<CatalogingStats>(2);
		CatalogingStats objStat = new CatalogingStats(PROVIDER_OBJECT_NAME);
		objStat.addApiTime(apiTime);
		objStat.addPersistTime(catTime);
		objStat.addObjectCount(itemsCount);
		objStats.add(objStat);

		status = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.STATUS_COMPLETED_WITH_COUNT, itemsCount);
		statusUpdater.setStatus(PROVIDER_OBJECT_NAME, status);
		statusUpdater.sendStatusUpdate();

		return objStats;
	}

	@Override
	public String getProviderObjectName() {
		return PROVIDER_OBJECT_NAME;
	}

}
