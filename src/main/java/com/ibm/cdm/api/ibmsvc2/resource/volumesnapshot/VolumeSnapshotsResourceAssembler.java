/*
 * Produces the JSON string for the volume snapshot collection endpoint. toResource fetches the
 * snapshots through the CLI provider and builds one VolumeSnapshotResource per non-null entry
 * through the single-item assembler. It then adds collection and paging links and serialises the
 * result with a private ObjectMapper. The container's @PostConstruct call to init must configure
 * that mapper before toResource runs.
 */
package com.ibm.cdm.api.ibmsvc2.resource.volumesnapshot;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Util;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2Utils;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SafeguardedPolicy;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshot;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeSnapshotListParam;
import com.syncsort.dp.xsb.api.commons.base.BaseQueryOptions;
import com.syncsort.dp.xsb.api.commons.base.CollectionResource;
import com.syncsort.dp.xsb.api.commons.util.ResourceUtility;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class VolumeSnapshotsResourceAssembler {

    private static final Logger logger = LoggerFactory.getLogger(VolumeSnapshotsResourceAssembler.class);

    @Autowired
    private IBMSVC2Utils ibmsvc2Utils;

    @Autowired
    private VolumeSnapshotResourceAssembler volumeSnapshotResourceAssembler;

    private ObjectMapper mapper;

    @PostConstruct
    private void init() {
        mapper = new ObjectMapper();
        // These mixins rename the collection's elements list to "volumesnapshots" and attach the
        // snapshot name mixin to every serialised snapshot.
        mapper.addMixInAnnotations(CollectionResource.class, VolumeSnapshotsResourceNameMixin.class);
        mapper.addMixInAnnotations(IBMSVC2VolumeSnapshot.class, VolumeSnapshotResourceNameMixin.class);
    }

    public String toResource(IBMSVC2Client client, String ibmSvc2Id, BaseQueryOptions queryOptions) {
        IBMSVC2VolumeSnapshot[] volumeSnapshots = null;

        IBMSVC2VolumeSnapshotListParam param = new IBMSVC2VolumeSnapshotListParam();

        // A new, unconfigured param and a null third argument are passed, so the filtering and
        // paging options in queryOptions are not applied to this fetch.
        volumeSnapshots = ibmsvc2Utils.getCliIbmsvc2Provider().getVolumeSnapshots(client, param, null);

        CollectionResource<VolumeSnapshotResource> resource = buildVolumeSnapshotsResource(client, volumeSnapshots,
                ibmSvc2Id, queryOptions);

        return IBMSVC2Util.jsonToString(mapper, resource);
    }

    private CollectionResource<VolumeSnapshotResource> buildVolumeSnapshotsResource(IBMSVC2Client client,
            IBMSVC2VolumeSnapshot[] volumeSnapshots, String ibmSvc2Id, BaseQueryOptions queryOptions) {

        List<VolumeSnapshotResource> resources = new ArrayList<VolumeSnapshotResource>();

        // get safeguarded policies if safeguarded=true
        Boolean safeguarded = IBMSVC2Util.getSafeguardedParam(queryOptions);
        IBMSVC2SafeguardedPolicy[] sps = null;
        // The null check means an absent parameter skips the policy lookup. A failed lookup is
        // only logged at info level, and the listing continues without the policies.
        if (safeguarded != null && safeguarded) {
            try {
                sps = ibmsvc2Utils.getCliIbmsvc2Provider().getSafeguardedPolicys(client);
            } catch (Exception e) {
                logger.info("Failed to get safeguarded policies: " + e.getMessage());
            }
        }

        for (IBMSVC2VolumeSnapshot volumeSnapshot : volumeSnapshots) {
            // Null array entries are skipped, so the element count can be smaller than the array
            // length.
            if (volumeSnapshot != null) {
                resources.add(volumeSnapshotResourceAssembler.toResource(client, volumeSnapshot, ibmSvc2Id));
            }
        }
        VolumeSnapshotsResourceLinks links = new VolumeSnapshotsResourceLinks(ibmSvc2Id);
        links.buildLinks(ibmSvc2Id);

        // The total given for paging is the number of built resources, not the array length: 5
        // entries with one null give a total of 4.
        ResourceUtility.addPageLinksWithTotal(links, IBMSVC2Controller.class, resources.size(), queryOptions);

        // The links built above, including the page links, go into the returned collection.
        return ResourceUtility.buildCollectionResource(resources, links, queryOptions, IBMSVC2Controller.class);
    }
}
