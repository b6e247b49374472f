/*
 * Catalogs four kinds of storage objects from one IBM SVC system in a fixed order: volumes, volume
 * groups, volume snapshots, then volume group snapshots. Each stage sends an in-progress status,
 * fetches objects through the provider, stores them through the catalog context, logs timings,
 * adds one CatalogingStats entry, and sends a completed status. Volumes and volume groups are
 * listed first and then re-read one at a time, with a cancel check and per-item skipping.
 * Snapshots come from one list call each, with no per-item handling.
 */
package com.ibm.cdm.serviceprovider.catalog.ibmsvc2;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2ExecCommandException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2InvalidIdException;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Volume;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroup;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroupSnapshot;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroupSnapshotListParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshot;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshotListParam;
import com.ibm.cdm.serviceprovider.catalog.ibmsvc2.messages.LogMessages;
import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.commons.env.XSBEnv;
import com.syncsort.dp.xsb.job.TaskContext;
import com.syncsort.dp.xsb.serviceprovider.commons.CatalogProviderId;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.JobAndTaskContextUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The GetVolumes is used to catalog all supported Volume related objects from an IBM SVC storage system.
 */
public class GetVolumes implements GetProviderObjects {

	private static final Logger logger = LoggerFactory.getLogger(GetVolumes.class);
	/**
	 * These keys name both the status entries in the updater and the stats entries, and match the
	 * type names the catalog context assigns to the same classes.
	 */
	private static final String PROVIDER_OBJECT_VOLUME = "volume";
	private static final String PROVIDER_OBJECT_VOLUMEGROUP = "volumegroup";
	private static final String PROVIDER_OBJECT_VOLUME_SNAPSHOT = "volumesnapshot";
	private static final String PROVIDER_OBJECT_VOLUMEGROUP_SNAPSHOT = "volumegroupsnapshot";
	/**
	 * All five collaborators are injected and shared across the four stages; the session is passed
	 * to every provider call and supplies the catalog provider id.
	 */
	private final IBMSVC2Provider ibm2Provider;
	private final IBMSVC2Client ibm2Session;
	private final IBM2CatalogProviderContext ibm2CatProvider;
	private final EnumMessageSource messageSource;
	private final CatalogStatusUpdater statusUpdater;

	public GetVolumes(IBMSVC2Provider ibm2Provider, IBMSVC2Client session, IBM2CatalogProviderContext catProv,
			EnumMessageSource msg, CatalogStatusUpdater statusUpdater) {
		this.ibm2Provider = ibm2Provider;
		this.ibm2Session = session;
		this.ibm2CatProvider = catProv;
		this.messageSource = msg;
		this.statusUpdater = statusUpdater;
	}

	/**
	 * Returns four stats entries in stage order; an exception thrown by a list or persist call
	 * ends the method and later stages do not run.
	 */
	@Override
	public List<CatalogingStats> catalogProviderObject() {
		String status;

		status = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.STATUS_IN_PROGRESS);
		statusUpdater.setStatus(PROVIDER_OBJECT_VOLUME, status);
		statusUpdater.sendStatusUpdate();

		long apistartTime = System.currentTimeMillis();
		// The listed volumes are only used for their ids, host and name, since each one is re-read
		// below before being kept.
		IBMSVC2Volume[] vols = ibm2Provider.getVolumes(ibm2Session, 0);
		List<IBMSVC2Volume> volumes = new ArrayList<IBMSVC2Volume>();
		for(IBMSVC2Volume vol : vols) {
			// The cancel check runs before each item, so a cancel stops the loop but the volumes
			// gathered so far are still persisted and the later stages still run.
			TaskContext taskContext = statusUpdater.getTaskContext();
			if (JobAndTaskContextUtils.isJobCancelRequested(taskContext)) {
				String message = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.TASK_STOPPING,
						new Object[] {vol.getHost()});
				logger.info(message);
				break;
			}
			try {
				// The re-read replaces the listed volume; if it fails, the catch block decides
				// whether the failure marks the task partial.
				vol = ibm2Provider.getVolumeWithIbmId(ibm2Session, vol.getIbmSvc2VolumeId(),
						IBMSVC2Provider.LogLevel.INFO);
			} catch (Exception e) {
				// Skip the catalog of volumes that no longer exist or can't be read.
				String eMissMsg = "Skipping catalog of missing " + vol.getName() + " volume. e=" + e.getMessage();
				// A command failure with this error code is handled like an invalid id: logged at
				// info and skipped without marking the task partial.
				if (e instanceof IBMSVC2ExecCommandException) {
					IBMSVC2ExecCommandException ec = (IBMSVC2ExecCommandException)e;
					if (ec.getErrorCode() != null && ec.getErrorCode().equals("CMMVC5753E")) {
						logger.info(eMissMsg);
						continue;
					}
				}
				if (e instanceof IBMSVC2InvalidIdException) {
					logger.info(eMissMsg);
					continue;
				}
				// Any other failure is logged at warn, then again at info with the stack trace,
				// and sets the partial flag on the task context so the job is not reported as
				// fully successful.
				String eMsg = "Skipping catalog of " + vol.getName() + " volume.";
				logger.warn(eMsg+" E="+e.toString());
				logger.info(eMsg, e);

				// Mark the job with a partial status
				taskContext.setProperty("TASK_STATUS_PARTIAL", true);
				continue;
			}

			// Copy-0 fields are only filled when the volume reports at least one copy; otherwise
			// they keep whatever the re-read volume holds.
			if (vol.getCopies() != null && vol.getCopies().length > 0) {
				IBMSVC2Volume.Copy v = vol.getCopies()[0];
				vol.setCopy0UsedCapacity(v.getUsedCapacity());
				vol.setCopy0RealCapacity(v.getRealCapacity());
				vol.setCopy0FreeCapacity(v.getFreeCapacity());
				try {
					// Percent used is computed in float and truncated, so used 250 of real 1000
					// gives 25 and used 2 of real 3 gives 66 rather than 67.
					vol.setCopy0PctUsed((long)((float)vol.getCopy0UsedCapacity()/(float)vol.getCopy0RealCapacity()*100));
				} catch (Exception e) {
					// On any failure the percentage is left null instead of failing the volume,
					// which is still added below.
					vol.setCopy0PctUsed(null);
					logger.info("Failed to calculate Copy0PctUsed. UsedCapacity="+vol.getCopy0UsedCapacity()+" RealCapacity="+vol.getCopy0RealCapacity()+" e="+e.getMessage());
				}
			}

			// The running count in the status reflects only volumes kept, not skipped ones.
			volumes.add(vol);
			status = messageSource.getMessage(
					XSBEnv.getLogLocale(), LogMessages.STATUS_IN_PROGRESS_WITH_COUNT, new Object[] { volumes.size() });
			statusUpdater.setStatus(PROVIDER_OBJECT_VOLUME, status);
			statusUpdater.sendStatusUpdate();
		}
		// API time spans both the list call and every per-volume re-read and status update.
		long apiTime = System.currentTimeMillis() - apistartTime;

		// The count is a double because it is passed on to the stats entry and the message
		// arguments.
		double itemsCount = volumes.size();

		long catTimeStart = System.currentTimeMillis();
		// The context stamps job, session, host and site data onto each object and returns without
		// storing anything when the array is empty.
		ibm2CatProvider.persistProviderObjects((CatalogProviderId)ibm2Session.getCatProvId(), volumes.toArray(new IBMSVC2Volume[volumes.size()]));
		long catTime = System.currentTimeMillis() - catTimeStart;

		logger.info(messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.CATALOG_STATS,
				new Object[] { "Volumes", ((CatalogProviderId)ibm2Session.getCatProvId()).getHostName(),itemsCount, apiTime, catTime }));
		// One stats list collects an entry per stage, in the order the stages run.
		List<CatalogingStats> objStats = new ArrayList<>();
		CatalogingStats objStat = new CatalogingStats(PROVIDER_OBJECT_VOLUME);
		objStat.addApiTime(apiTime);
		objStat.addPersistTime(catTime);
		objStat.addObjectCount(itemsCount);
		objStats.add(objStat);

		status = messageSource.getMessage(
				XSBEnv.getLogLocale(), LogMessages.STATUS_COMPLETED_WITH_COUNT, new Object[] { itemsCount });
		statusUpdater.setStatus(PROVIDER_OBJECT_VOLUME, status);
		statusUpdater.sendStatusUpdate();

		// Catalog volumegroup data
		itemsCount = 0;
		// Volume groups follow the same pattern, but any failure to re-read a group marks the task
		// partial, since there is no separate missing-object case.
		status = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.STATUS_IN_PROGRESS);
		statusUpdater.setStatus(PROVIDER_OBJECT_VOLUMEGROUP, status);
		statusUpdater.sendStatusUpdate();

		apistartTime = System.currentTimeMillis();
		IBMSVC2VolumeGroup[] volgrps = ibm2Provider.getVolumeGroups(ibm2Session);
		List<IBMSVC2VolumeGroup> volumeGroups = new ArrayList<>();
		for(IBMSVC2VolumeGroup volgrp : volgrps) {

			TaskContext taskContext = statusUpdater.getTaskContext();
			if (JobAndTaskContextUtils.isJobCancelRequested(taskContext)) {
				String message = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.TASK_STOPPING,
						new Object[] {volgrp.getHost()});
				logger.info(message);
				break;
			}
			try {
				// The group is added before the status update, so a failure in the update still
				// leaves the group in the list yet marks the task partial.
				volgrp = ibm2Provider.getVolumeGroupWithIbmId(ibm2Session, volgrp.getIbmSvc2VolumeGroupId());
				volumeGroups.add(volgrp);
				status = messageSource.getMessage(
						XSBEnv.getLogLocale(), LogMessages.STATUS_IN_PROGRESS_WITH_COUNT, new Object[] { volumeGroups.size() });
				statusUpdater.setStatus(PROVIDER_OBJECT_VOLUMEGROUP, status);
				statusUpdater.sendStatusUpdate();
			} catch (Exception e) {

				// Skip the catalog of volume groups that no longer exist or can't be read.
				String eMissMsg = "Skipping catalog of missing " + volgrp.getName() + " volume group. e=" + e.getMessage();
				logger.warn(eMissMsg+" E="+e.toString());
				logger.info(eMissMsg, e);

				// Mark the job with a partial status
				taskContext.setProperty("TASK_STATUS_PARTIAL", true);
			}
		}
		// Even if the loop stopped on cancel, the groups collected so far are persisted.
		apiTime = System.currentTimeMillis() - apistartTime;
		itemsCount = volumeGroups.size();
		catTimeStart = System.currentTimeMillis();
		ibm2CatProvider.persistProviderObjects((CatalogProviderId)ibm2Session.getCatProvId(), volumeGroups.toArray(new IBMSVC2VolumeGroup[volumeGroups.size()]));
		catTime = System.currentTimeMillis() - catTimeStart;

		logger.info(messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.CATALOG_STATS,
				new Object[] { "Volume Groups", ((CatalogProviderId)ibm2Session.getCatProvId()).getHostName(),
						itemsCount, apiTime, catTime }));
		objStat = new CatalogingStats(PROVIDER_OBJECT_VOLUMEGROUP);
		objStat.addApiTime(apiTime);
		objStat.addPersistTime(catTime);
		objStat.addObjectCount(itemsCount);
		objStats.add(objStat);

		status = messageSource.getMessage(
				XSBEnv.getLogLocale(), LogMessages.STATUS_COMPLETED_WITH_COUNT, new Object[] { itemsCount });
		statusUpdater.setStatus(PROVIDER_OBJECT_VOLUMEGROUP, status);
		statusUpdater.sendStatusUpdate();

		// Catalog volumesnapshot data
		itemsCount = 0;
		status = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.STATUS_IN_PROGRESS);
		statusUpdater.setStatus(PROVIDER_OBJECT_VOLUME_SNAPSHOT, status);
		statusUpdater.sendStatusUpdate();
		apistartTime = System.currentTimeMillis();
		IBMSVC2VolumeSnapshotListParam param = new IBMSVC2VolumeSnapshotListParam();
		// Snapshots are fetched with a default parameter object and a null third argument in a
		// single call, with no cancel check or per-item re-read.
		IBMSVC2VolumeSnapshot[] vss = ibm2Provider.getVolumeSnapshots(ibm2Session, param, null);
		apiTime = System.currentTimeMillis() - apistartTime;
		// The count is the array length as returned; an empty array persists nothing but still
		// produces a stats entry with zero objects.
		itemsCount = vss.length;
		catTimeStart = System.currentTimeMillis();
		ibm2CatProvider.persistProviderObjects((CatalogProviderId)ibm2Session.getCatProvId(), vss);
		catTime = System.currentTimeMillis() - catTimeStart;

		logger.info(messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.CATALOG_STATS,
				new Object[] { "Volume Snapshots", ((CatalogProviderId)ibm2Session.getCatProvId()).getHostName(),
						itemsCount, apiTime, catTime }));
		objStat = new CatalogingStats(PROVIDER_OBJECT_VOLUME_SNAPSHOT);
		objStat.addApiTime(apiTime);
		objStat.addPersistTime(catTime);
		objStat.addObjectCount(itemsCount);
		objStats.add(objStat);

		status = messageSource.getMessage(
				XSBEnv.getLogLocale(), LogMessages.STATUS_COMPLETED_WITH_COUNT, new Object[] { itemsCount });
		statusUpdater.setStatus(PROVIDER_OBJECT_VOLUME_SNAPSHOT, status);
		statusUpdater.sendStatusUpdate();

		// Catalog volumegroupsnapshot data
		itemsCount = 0;
		status = messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.STATUS_IN_PROGRESS);
		statusUpdater.setStatus(PROVIDER_OBJECT_VOLUMEGROUP_SNAPSHOT, status);
		statusUpdater.sendStatusUpdate();
		apistartTime = System.currentTimeMillis();
		IBMSVC2VolumeGroupSnapshotListParam param2 = new IBMSVC2VolumeGroupSnapshotListParam();
		// Volume group snapshots are fetched the same way as volume snapshots, in one call with a
		// default parameter object.
		IBMSVC2VolumeGroupSnapshot[] vgss = ibm2Provider.getVolumeGroupSnapshots(ibm2Session,param2);
		apiTime = System.currentTimeMillis() - apistartTime;
		itemsCount = vgss.length;
		catTimeStart = System.currentTimeMillis();
		ibm2CatProvider.persistProviderObjects((CatalogProviderId)ibm2Session.getCatProvId(), vgss);
		catTime = System.currentTimeMillis() - catTimeStart;

		logger.info(messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.CATALOG_STATS,
				new Object[] { "Volume Group Snapshots", ((CatalogProviderId)ibm2Session.getCatProvId()).getHostName(),
						itemsCount, apiTime, catTime }));
		objStat = new CatalogingStats(PROVIDER_OBJECT_VOLUMEGROUP_SNAPSHOT);
		objStat.addApiTime(apiTime);
		objStat.addPersistTime(catTime);
		objStat.addObjectCount(itemsCount);
		objStats.add(objStat);

		status = messageSource.getMessage(
				XSBEnv.getLogLocale(), LogMessages.STATUS_COMPLETED_WITH_COUNT, new Object[] { itemsCount });
		statusUpdater.setStatus(PROVIDER_OBJECT_VOLUMEGROUP_SNAPSHOT, status);
		statusUpdater.sendStatusUpdate();

		// The list holds exactly four entries when every stage completes.
		return objStats;
	}

	/**
	 * Reports the volume key even though this class also catalogs groups and snapshots.
	 */
	@Override
	public String getProviderObjectName() {
		return PROVIDER_OBJECT_VOLUME;
	}
}
