package com.ibm.cdm.api.ibmsvc2.resource.volumegroupsnapshot;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Util;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2Utils;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SafeguardedPolicy;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroupSnapshot;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroupSnapshotListParam;
import com.syncsort.dp.xsb.api.commons.base.BaseQueryOptions;
import com.syncsort.dp.xsb.api.commons.base.CollectionResource;
import com.syncsort.dp.xsb.api.commons.util.ResourceUtility;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class VolumeGroupSnapshotsResourceAssembler {

	private static final Logger logger = LoggerFactory.getLogger(VolumeGroupSnapshotsResourceAssembler.class);

	
	@Autowired
	private IBMSVC2Utils ibmsvc2Utils;

	@Autowired
	private VolumeGroupSnapshotResourceAssembler volumeGroupSnapshotResourceAssembler;
	
	private ObjectMapper mapper;

	/**
	 * A private ObjectMapper keeps these mix-ins out of any shared mapper, so they shape only this
	 * collection's JSON.
	 */
	@PostConstruct
	private void init() {
		mapper = new ObjectMapper();
		// Serializes the collection's elements under the key volumegroupsnapshots.
		mapper.addMixInAnnotations(CollectionResource.class, VolumeGroupSnapshotsResourceNameMixin.class);

		mapper.addMixInAnnotations(IBMSVC2VolumeGroupSnapshot.class, VolumeGroupSnapshotResourceNameMixin.class);

	}

	/**
	 * Returns the serialized JSON string, not a resource object. All snapshots are fetched with an
	 * empty list param.
	 */
	public String toResource(IBMSVC2Client client, String ibmSvc2Id, BaseQueryOptions queryOptions) {
		IBMSVC2VolumeGroupSnapshot[] volumeGroupSnapshots = null;
		IBMSVC2VolumeGroupSnapshotListParam param = new IBMSVC2VolumeGroupSnapshotListParam();
		volumeGroupSnapshots = ibmsvc2Utils.getCliIbmsvc2Provider().getVolumeGroupSnapshots(client, param);

		CollectionResource<VolumeGroupSnapshotResource> resource = buildVolumeGroupSnapshotsResource(client, volumeGroupSnapshots, ibmSvc2Id,
				queryOptions);
		return IBMSVC2Util.jsonToString(mapper, resource);
	}

	private CollectionResource<VolumeGroupSnapshotResource> buildVolumeGroupSnapshotsResource(IBMSVC2Client client,
			IBMSVC2VolumeGroupSnapshot[] volumeGroupSnapshots, String ibmSvc2Id, BaseQueryOptions queryOptions) {
		List<VolumeGroupSnapshotResource> resources = new ArrayList<>();
		// Policies are requested only when the safeguarded option is true, so a null or false
		// option skips the call. A failure is logged at info level and leaves sps null, so the
		// request still succeeds.
		Boolean safeguarded = IBMSVC2Util.getSafeguardedParam(queryOptions);
		IBMSVC2SafeguardedPolicy[] sps = null;
		if (safeguarded != null && safeguarded) {
			try {
				sps = ibmsvc2Utils.getCliIbmsvc2Provider().getSafeguardedPolicys(client);
			} catch (Exception e) {
				logger.info("Failed to get safeguarded policies: " + e.getMessage());
			}
		}
		// Null entries from the provider are skipped.
		for (IBMSVC2VolumeGroupSnapshot volumeGroupSnapshot : volumeGroupSnapshots) {
			if (volumeGroupSnapshot != null)
				resources.add(volumeGroupSnapshotResourceAssembler.toResource(client, volumeGroupSnapshot, ibmSvc2Id));
		}

		VolumeGroupSnapshotsResourceLinks links = new VolumeGroupSnapshotsResourceLinks(ibmSvc2Id);
		links.buildLinks(ibmSvc2Id);
		// The total is the number of resources built. For example, 5 returned entries with 1 null
		// give a total of 4.
		ResourceUtility.addPageLinksWithTotal(links, IBMSVC2Controller.class, resources.size(), queryOptions);
		return ResourceUtility.buildCollectionResource(resources, links, queryOptions, IBMSVC2Controller.class);
	}

}
