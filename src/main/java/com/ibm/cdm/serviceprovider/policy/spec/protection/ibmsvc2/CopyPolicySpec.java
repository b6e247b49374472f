/*
 * Validates a copy policy spec given as a JSON-style map. It throws a PolicySpecException subtype
 * at the first problem and returns true otherwise. Only specs declaring version 3.0 are checked.
 * The map is converted to typed section objects by round-tripping it through Jackson, and the
 * option, source and storageworkflow sections are checked in turn. Last, a storage workflow helper
 * built from the spec and the current session groups the sub-policies, and each group may hold at
 * most one snapshot; no associated resources are reported.
 */
package com.ibm.cdm.serviceprovider.policy.spec.protection.ibmsvc2;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syncsort.dp.xsb.api.commons.association.Vertex;
import com.syncsort.dp.xsb.api.endeavour.policy.PolicySpec;
import com.syncsort.dp.xsb.commons.XSBException;
import com.syncsort.dp.xsb.service.commons.security.SecurityHelper;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.PolicyJobInfo;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.StorageWorkFlowHelper;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.factory.StorageWorkFlowHelperFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.ResourceBundleMessageSource;

public class CopyPolicySpec implements PolicySpec {
	/**
	 * Platform job endpoint handed to the storage workflow helper through PolicyJobInfo; nothing
	 * else here reads it.
	 */
	private static final String JOBURL = "http://localhost:8082/api/endeavour/job/";

	/**
	 * Builds the StorageWorkFlowHelper that groups sub-policies in validateSubPolicyMatrix.
	 */
	@Autowired
	private StorageWorkFlowHelperFactory storageWorkflowPolicyHelperFactory;

	/**
	 * Supplies the current session id for the helper's job info.
	 */
	@Autowired
	private SecurityHelper securityHelper;

	/**
	 * Passed into the exceptions thrown in this class so their message can be resolved from the
	 * resource bundle.
	 */
	@Autowired
	ResourceBundleMessageSource messageResource ;

	/**
	 * Throws for a null spec, while any version other than 3.0 returns true without checks. The
	 * checks run in a fixed order and stop at the first exception, so a spec missing both option
	 * and source reports only the option.
	 */
	@Override
	public boolean validateSpecJSON(Map<String, Object> spec, String version) {
		final String CURRENTVERSION = "3.0";
		if (spec == null){
			throw new PolicySpecMissingException("Missing spec", this.messageResource,null);
		}
		if (!version.equals(CURRENTVERSION))
			return true;
		CopyPolicySpecDefinition definition = specJsonToObject(spec);
		validateOptions(definition);
		validateSource(definition);
		validateStorageWorkflow(definition);
		// Takes the raw map rather than the converted definition, since the helper factory is
		// given the spec map itself.
		validateSubPolicyMatrix(spec);
		return true;
	}

	private void validateSubPolicyMatrix(Map<String, Object> spec) {

		PolicyJobInfo jInfo = new PolicyJobInfo();
		jInfo.setPlatformURL(JOBURL);
		jInfo.setSessionId(this.securityHelper.getSessionId());

		StorageWorkFlowHelper swfHelper = this.storageWorkflowPolicyHelperFactory.getStorageWorkflowHelper(spec, jInfo);
		Map<String,List<?> > subPoliciesMap =  swfHelper.getSubpoliciesGrouped();
		// Each key names one group (the message calls it a trigger) and groups are counted
		// separately, so one snapshot in each of two groups passes.
		for (Map.Entry<String,List<?>> entry : subPoliciesMap.entrySet())  {
			int snapshot = 0;
			@SuppressWarnings("unchecked")
			List<Object> subpolicies = (List<Object>) entry.getValue();
			for (Object sp : subpolicies){
				PolicySpecStorageWorkflow subPolicy = specJsonToObjectSwf(sp);
				// validate() throws for any type other than SNAPSHOT, so every sub-policy reaching
				// the count is a snapshot and any group of two entries fails below.
				subPolicy.validate();
				if (subPolicy.getType().equals(PolicySpecStorageWorkflow.SNAPSHOT)) {
					snapshot++;
				}
			}
			if (snapshot > 1) {
				throw new PolicySpecInvalidDefinitionException("More than one snapshot policy associated with trigger :"+entry.getKey(), this.messageResource,null);
			}
		}
	}

	/**
	 * A present option section must also carry skipflashcopytargets; an explicit false passes, and
	 * only an absent or null value fails.
	 */
	private void validateOptions(CopyPolicySpecDefinition definition) {
		if (definition.getOption() == null) {
			throw new PolicySpecMissingOptionException("Missing option section", this.messageResource,null);
		}
		CopyPolicySpecDefinitionOption optionSection = specJsonToObjectOption(definition.getOption());

		if (optionSection.getSkipflashcopytargets() == null) {
			throw new PolicySpecMissingOptionException("Missing option - skipflashcopytargets", this.messageResource,null);
		}
	}

	private void validateSource(CopyPolicySpecDefinition definition) {
		if (definition.getSource() == null) {
			throw new PolicySpecMissingException("Missing source section", this.messageResource,null);
		}
		// An empty source list passes; each entry is converted and validated on its own.
		List<?>	sources = (List<?>) definition.getSource();
		for (Object source : sources) {
			CopyPolicySpecDefinitionSource sourceSection = specJsonToObjectSource(source);
			sourceSection.validate();
		}
	}

	/**
	 * Ids are compared with equals across all entries, so ids a, b, a fail on the third entry
	 * after the first two have each passed validate().
	 */
	private void validateStorageWorkflow(CopyPolicySpecDefinition definition) {
		if (definition.getStorageworkflow() == null) {
			throw new PolicySpecMissingException("Missing storageworkflow section", this.messageResource,null);
		}
		List<?>swfs = (List<?>) definition.getStorageworkflow();
		List<String> swfIds = new ArrayList<String>();

		for (Object swf : swfs) {
			CopyPolicySpecDefinitionStorageWorkflow swfSection = specJsonToObjectStorageWorkflow(swf);
			swfSection.validate();
			if (swfIds.contains(swfSection.getId())) {
				throw new PolicySpecDuplicateEntryException("Duplicate storageworkflow id, (" + swfSection.getId() + ")", this.messageResource,null);
			}
			swfIds.add(swfSection.getId());
		}
	}


	/**
	 * Converts one entry by writing it to a JSON string and reading it back as the typed class;
	 * any Jackson failure becomes an XSBException that keeps the original cause.
	 */
	private CopyPolicySpecDefinitionStorageWorkflow specJsonToObjectStorageWorkflow(Object swf) {
		ObjectMapper mapper = new ObjectMapper();
		CopyPolicySpecDefinitionStorageWorkflow swfSection = null;
		try {
			String specInString = mapper.writeValueAsString(swf);
			swfSection = mapper.readValue(specInString, new TypeReference<CopyPolicySpecDefinitionStorageWorkflow>() {});
		} catch (Exception e) {
			throw new XSBException(e.getLocalizedMessage(), e);
		}
		return swfSection;
	}

	/**
	 * Converts the spec JSON map to a CopyPolicySpecDefinition object.
	 */
	private CopyPolicySpecDefinition specJsonToObject(Map<String, Object> spec){
		ObjectMapper mapper = new ObjectMapper();
		CopyPolicySpecDefinition definition = null;
		try {
			String specInString = mapper.writeValueAsString(spec);
			definition = mapper.readValue(specInString, new TypeReference<CopyPolicySpecDefinition>() {});
		} catch (Exception e) {
			throw new XSBException(e.getLocalizedMessage(), e);
		}
		return definition;
	}


	/**
	 * Same round trip as the other converters, applied to the option map.
	 */
	private CopyPolicySpecDefinitionOption specJsonToObjectOption(Map<String, Object> specOption) {
		ObjectMapper mapper = new ObjectMapper();
		CopyPolicySpecDefinitionOption optionSection = null;
		try {
			String specInString = mapper.writeValueAsString(specOption);
			optionSection = mapper.readValue(specInString, new TypeReference<CopyPolicySpecDefinitionOption>() {});
		} catch (Exception e) {
			throw new XSBException(e.getLocalizedMessage(), e);
		}
		return optionSection;
	}

	/**
	 * Same round trip, applied to one source entry.
	 */
	private CopyPolicySpecDefinitionSource specJsonToObjectSource(Object specSource) {
		ObjectMapper mapper = new ObjectMapper();
		CopyPolicySpecDefinitionSource sourceSection = null;
		try {
			String specInString = mapper.writeValueAsString(specSource);
			sourceSection = mapper.readValue(specInString, new TypeReference<CopyPolicySpecDefinitionSource>() {});
		} catch (Exception e) {
			throw new XSBException(e.getLocalizedMessage(), e);
		}
		return sourceSection;
	}

	/**
	 * Same round trip, applied to one grouped sub-policy.
	 */
	private PolicySpecStorageWorkflow specJsonToObjectSwf(Object specSwf) {
		ObjectMapper mapper = new ObjectMapper();
		PolicySpecStorageWorkflow swfSection = null;
		try {
			String specInString = mapper.writeValueAsString(specSwf);
			swfSection = mapper.readValue(specInString, new TypeReference<PolicySpecStorageWorkflow>() {});
		} catch (Exception e) {
			throw new XSBException(e.getLocalizedMessage(), e);
		}
		return swfSection;
	}


	/**
	 * Returns an empty list, so this spec links the policy to no resources.
	 */
	@Override
	public List<Vertex> getAssociatedResources(Map<String, Object> spec) {
		return Collections.emptyList();
	}

}
