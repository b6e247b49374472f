package com.ibm.cdm.api.ibmsvc2.resource.volumegroup;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Controller;
import com.ibm.cdm.api.ibmsvc2.controller.IBMSVC2Util;
import com.ibm.cdm.api.ibmsvc2.util.IBMSVC2Utils;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SafeguardedPolicy;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2VolumeGroup;
import com.syncsort.dp.xsb.api.commons.base.BaseQueryOptions;
import com.syncsort.dp.xsb.api.commons.base.CollectionResource;
import com.syncsort.dp.xsb.api.commons.util.ResourceUtility;
import com.syncsort.dp.xsb.commons.XSBException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Transform the array of VolumeGroup DTO objects from Provider to VolumeGroupsResource object for
 * REST API service 
 * 
 *
 */
public class VolumeGroupsResourceAssembler {

	private static final Logger logger = LoggerFactory.getLogger(VolumeGroupsResourceAssembler.class);

	@Autowired
	private IBMSVC2Utils ibmsvc2Utils;

   	@Autowired
   	private VolumeGroupResourceAssembler volumeGroupResourceAssembler;

    private ObjectMapper mapper;
	
    /**
     * Uses its own mapper so these mix-ins affect only this collection's output. Elements are
     * renamed to volumegroups, and volume groups get the base-type ignore mixin.
     */
    @PostConstruct
    private void init() {
        
        mapper = new ObjectMapper();
        // Need to add mixin annotation for Type objects 
        mapper.addMixInAnnotations(CollectionResource.class, VolumeGroupsResourceNameMixin.class);
        mapper.addMixInAnnotations(IBMSVC2VolumeGroup.class, VolumeGroupResourceNameMixin.class);
    }

	public String toResource(IBMSVC2Client client, String ibmSvc2Id, BaseQueryOptions queryOptions) {
		IBMSVC2VolumeGroup[] volumeGroups = null;

		volumeGroups = ibmsvc2Utils.getCliIbmsvc2Provider().getVolumeGroups(client);
		CollectionResource<VolumeGroupResource> resource = buildVolumeGroupsResource(client, volumeGroups, ibmSvc2Id, queryOptions);
		
        return IBMSVC2Util.jsonToString(mapper, resource);
	}
	
	/**
	 * In addition to convert DTO objects to Resource objects, 
	 * this method builds the "volumegroups" collection resource with page links
	 * according to the query options
	 * 
	 * @param client
	 * @param volumeGroups
	 * @param ibmSvc2Id
	 * @param queryOptions
	 * @return
	 */
	private CollectionResource<VolumeGroupResource> buildVolumeGroupsResource(
			IBMSVC2Client client,
			IBMSVC2VolumeGroup[] volumeGroups, String ibmSvc2Id,
			BaseQueryOptions queryOptions) {

		List<VolumeGroupResource> resources = new ArrayList<VolumeGroupResource>();

		// Tri-state filter: null keeps every group, true keeps only groups with an external
		// safeguarded policy, and false keeps only groups with no policy id.
		Boolean safeguarded = IBMSVC2Util.getSafeguardedParam(queryOptions);
		IBMSVC2SafeguardedPolicy[] sps = null;
		if (safeguarded != null && safeguarded) {
			try {
				// Need to know if the VolumeGroup is associated with external SafeguardedPolicy,
				// if so the VolumeGroup is a Safeguarded Copy
				sps = ibmsvc2Utils.getCliIbmsvc2Provider().getSafeguardedPolicys(client);
			}
			catch (Exception e) {
				// The failure is only logged and sps stays null. hasExternalSafeguardedPolicy then
				// throws for the first group that has a policy id.
				logger.info("Failed to get safeguarded policies: " + e.getMessage());
			}
		}
		
		for (IBMSVC2VolumeGroup volumeGroup : volumeGroups) {
			// Null entries from the provider are skipped.
			if (volumeGroup == null) continue;
			// If is retrieving Safeguarded volumegroups,
			// 1) get the VolumeGroups with external SafeguardedPolicyId
			// else
			// 2) get the VolumeGroups without SafeguardedPolicyId
			if (safeguarded == null ||
					safeguarded && hasExternalSafeguardedPolicy(volumeGroup, sps)
					||
					!safeguarded && volumeGroup.getSafeguardedPolicyId() == null) {
				resources.add(volumeGroupResourceAssembler.toResource(client, volumeGroup, ibmSvc2Id));
			}
		}
	
        // Provide pagination related information to the collection object
		VolumeGroupsResourceLinks links = new VolumeGroupsResourceLinks(ibmSvc2Id);
        links.buildLinks(ibmSvc2Id);
        
		// Page links and total use the filtered count, not the provider's array length.
		ResourceUtility.addPageLinksWithTotal(links, IBMSVC2Controller.class, resources.size(), queryOptions);
        CollectionResource<VolumeGroupResource> collectionResource = ResourceUtility.buildCollectionResource(resources, links, queryOptions, IBMSVC2Controller.class);
		return collectionResource;			
	}
	
	/**
	 * Returns false when the group has no policy id. Throws XSBException if the policies were not
	 * loaded or none matches the id. A null external flag counts as external; otherwise only
	 * "yes", ignoring case, does.
	 */
	private boolean hasExternalSafeguardedPolicy(IBMSVC2VolumeGroup volumeGroup, IBMSVC2SafeguardedPolicy[] sps) {
		if (volumeGroup.getSafeguardedPolicyId() == null) {
			return false;
		}
		
		if (sps == null) {
			// This should not happen
			throw new XSBException("Cannot get Safeguarded Policies");
		}
		
		// The first policy with a matching id decides the result.
		for (IBMSVC2SafeguardedPolicy sp : sps) {
			// Here we assume ibmsvc2SafeguardedPolicyId is unique
			if (volumeGroup.getSafeguardedPolicyId().equals(sp.getIbmSvc2SafeguardedPolicyId())) {
				if (sp.getExternal() == null) {
					return true;  // this should not happen, treat the VolumeGroup as safeguarded
				}
				if ("yes".equalsIgnoreCase(sp.getExternal())) {
					return true;
				}
				return false;   // if "no"
			}
		}

		// This should not happen
		throw new XSBException("Cannot find Safeguarded Policy with id " + volumeGroup.getSafeguardedPolicyId());
	}
}
