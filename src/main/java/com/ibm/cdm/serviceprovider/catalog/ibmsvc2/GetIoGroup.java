/*
 * Catalogs the I/O groups of an IBMSVC2 provider as one GetProviderObjects step. It reports an
 * in-progress status under the "iogroup" key, times the fetch of all I/O groups through the
 * provider session, and times their persistence under the session's catalog provider id. It then
 * logs the count and timings and reports a completed-with-count status under the same key. The
 * shared CatalogStatusUpdater keeps one entry per key, so the second report overwrites the first.
 * The returned list holds one CatalogingStats entry built from the measured values.
 */
package com.ibm.cdm.serviceprovider.catalog.ibmsvc2;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2IoGroup;
import com.ibm.cdm.serviceprovider.catalog.ibmsvc2.messages.LogMessages;
import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.commons.env.XSBEnv;
import com.syncsort.dp.xsb.serviceprovider.commons.CatalogProviderId;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetIoGroup implements GetProviderObjects {

	private final static Logger logger = LoggerFactory.getLogger(GetIoGroup.class);

	private final static String PROVIDER_OBJECT_NAME = "iogroup";
	/* Provider references */
	private IBMSVC2Provider ibm2Provider;
	private IBMSVC2Client ibm2Session;
	private IBM2CatalogProviderContext ibm2CatProvider;
	/* Message source */
	private EnumMessageSource messageSource;
	/* Status updater */
	private CatalogStatusUpdater statusUpdater;

	public GetIoGroup(IBMSVC2Provider ibm2Provider,
			IBMSVC2Client session,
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
		// Sent before the fetch, so the running state is visible for the whole provider call.
		statusUpdater.sendStatusUpdate();

		long apistartTime = System.currentTimeMillis();
		IBMSVC2IoGroup[] ioGroups = ibm2Provider.getIoGroups(ibm2Session);
		// Wall-clock milliseconds for getIoGroups alone.
		long apiTime = System.currentTimeMillis() - apistartTime;

		// Widened to double for CatalogingStats and the status message; for example, 4 I/O groups
		// give 4.0.
		double itemsCount = ioGroups.length;
		long catTimeStart = System.currentTimeMillis();
		ibm2CatProvider.persistProviderObjects(
				(CatalogProviderId) ibm2Session.getCatProvId(), ioGroups);
		// Persist time is measured apart from API time, so the two can be reported separately.
		long catTime = System.currentTimeMillis() - catTimeStart;

		// The log uses the label "IOGroups", the provider host name, the count and both timings.
		logger.info(messageSource.getMessage(XSBEnv.getLogLocale(),
				LogMessages.CATALOG_STATS, "IOGroups", ((CatalogProviderId) ibm2Session
						.getCatProvId()).getHostName(), itemsCount, apiTime,
				catTime));

		List<CatalogingStats> objStats = new ArrayList<CatalogingStats>(2);
		CatalogingStats objStat = new CatalogingStats(PROVIDER_OBJECT_NAME);
		objStat.addApiTime(apiTime);
		objStat.addPersistTime(catTime);
		objStat.addObjectCount(itemsCount);
		objStats.add(objStat);

		// Same key as the in-progress report, so this entry replaces it in the shared properties
		// map.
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
