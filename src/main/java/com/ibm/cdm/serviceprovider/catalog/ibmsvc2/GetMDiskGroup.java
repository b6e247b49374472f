/*
 * Catalogs MDisk groups and, before persisting them, sets each group's ext virt capacity from its
 * member MDisks. For each group it lists MDisks by the group's primary key, sums the capacity of
 * those in image or managed mode, and stores the sum only when it is positive. A failure for one
 * group does not stop the loop. The missing-object error code is logged and skipped, while any
 * other exception is logged and marks the task partial through the status updater's TaskContext.
 * Status reporting, persisting and stats then follow the same in-progress, fetch, persist, log,
 * completed order as the other object types.
 */
package com.ibm.cdm.serviceprovider.catalog.ibmsvc2;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2ExecCommandException;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDisk;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2MDiskGroup;
import com.ibm.cdm.serviceprovider.catalog.ibmsvc2.messages.LogMessages;
import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.commons.env.XSBEnv;
import com.syncsort.dp.xsb.serviceprovider.commons.CatalogProviderId;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetMDiskGroup implements GetProviderObjects {

	private final static Logger logger = LoggerFactory.getLogger(GetMDiskGroup.class);

	private final static String PROVIDER_OBJECT_NAME = "mdiskgroup";
	/* Provider references */
	private IBMSVC2Provider ibm2Provider;
	private IBMSVC2Client ibm2Session;
	private IBM2CatalogProviderContext ibmCatProvider;
	/* Message source */
	private EnumMessageSource messageSource;
	/* Status updater */
	private CatalogStatusUpdater statusUpdater;

	public GetMDiskGroup(IBMSVC2Provider ibm2Provider,
			IBMSVC2Client session,
			IBM2CatalogProviderContext catProv, EnumMessageSource msg, CatalogStatusUpdater statusUpdater) {
		this.ibm2Provider = ibm2Provider;
		this.ibm2Session = session;
		this.ibmCatProvider = catProv;
		this.messageSource = msg;
		this.statusUpdater = statusUpdater;
	}

	@Override
	public List<CatalogingStats> catalogProviderObject() {
		
		String status = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.STATUS_IN_PROGRESS);
		statusUpdater.setStatus(PROVIDER_OBJECT_NAME, status);
		statusUpdater.sendStatusUpdate();

		long apistartTime = System.currentTimeMillis();
		IBMSVC2MDiskGroup mdiskgroups[] = ibm2Provider.getMDiskGroups(ibm2Session);
		for (IBMSVC2MDiskGroup mg : mdiskgroups) {
			// Reset for each group, so capacities never carry over between groups.
			double extVirtCapacity = 0;
			try {
				// One query per group, keyed by its primary key, so a failing query affects only
				// that group's capacity.
				IBMSVC2MDisk mdisks[] = ibm2Provider.getMDisks(ibm2Session, mg.getPrimaryKey(), IBMSVC2Provider.LogLevel.INFO);
				for (IBMSVC2MDisk md: mdisks) {
					// Only MDisks with a non-null mode of "image" or "managed" and a non-null
					// capacity count. For example, 100 managed, 50 image and 30 in another mode
					// give 150.
					if (md.getMode() != null && (md.getMode().equals("image") || 
								md.getMode().equals("managed")) && md.getCapacity() != null) {
						extVirtCapacity += (double) md.getCapacity();
					}
				}
				// When the sum is zero, the setter is not called and the group's ext virt capacity
				// is left unchanged.
				if (extVirtCapacity > 0) {
					mg.setExtVirtCapacity(extVirtCapacity);
				}
			} catch (Exception e) {
				// CMMVC5753E means the object is missing - skip it quietly
				if (e instanceof IBMSVC2ExecCommandException) {
					IBMSVC2ExecCommandException ec = (IBMSVC2ExecCommandException)e;
					// The error code is null-checked first; only the exact code CMMVC5753E takes
					// this quiet path.
					if (ec.getErrorCode() != null && ec.getErrorCode().equals("CMMVC5753E")) {
						logger.info("Skipping catalog of virtual capacity for missing "
								+ mg.getName() + " MDisk. e=" + e.getMessage());
						// continue bypasses the partial-status flag below, so a missing object
						// alone does not mark the task partial.
						continue;	
					}
				}
				
				// Do not fail the task because the capacity of one entity cannot be read
				String eMsg = "Skipping catalog of virtual capacity for " 
								+ mg.getName() + " MDisk.";
				// warn without stack trace, log the stack trace at info level
				logger.warn(eMsg + " E=" + e.toString());
				// Any other exception is logged twice, as a warning with only the exception text
				// and at info level with the stack trace. It then sets TASK_STATUS_PARTIAL on the
				// task context, and the loop moves on to the next group.
				logger.info(eMsg, e);
				// Set partial status
				statusUpdater.getTaskContext().setProperty("TASK_STATUS_PARTIAL", true);
			}
		}
		// API time here includes the group fetch plus every per-group MDisk query and the logging
		// in the loop.
		long apiTime = System.currentTimeMillis() - apistartTime;
		
		// Every fetched group is counted and persisted, including those whose capacity step failed
		// or was skipped.
		double itemsCount = mdiskgroups.length;
		long catTimeStart = System.currentTimeMillis();
		ibmCatProvider.persistProviderObjects(
				(CatalogProviderId) ibm2Session.getCatProvId(), mdiskgroups);
		long catTime = System.currentTimeMillis() - catTimeStart;
		
		logger.info(messageSource.getMessage(XSBEnv.getLogLocale(),
				LogMessages.CATALOG_STATS, "MDiskGroups", ((CatalogProviderId) ibm2Session
						.getCatProvId()).getHostName(), itemsCount, apiTime,
				catTime));
		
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
