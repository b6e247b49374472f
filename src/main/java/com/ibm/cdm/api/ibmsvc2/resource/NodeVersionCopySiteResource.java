/*
 * Response item for one site that holds copies of the queried resources, with two nested types for
 * the list of missing resources. Every class here carries NON_NULL, so any field left null, in the
 * outer class or the nested ones, is dropped from the JSON.
 */
package com.ibm.cdm.api.ibmsvc2.resource;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.syncsort.dp.xsb.api.commons.base.BaseResourceSupport;

import java.util.List;

/**
 * A site holding copies of the queried resources. score is the percentage of the queried
 * resources found in the site; additionalInfo lists the ones that are not, and is left out of the
 * JSON when not set.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class NodeVersionCopySiteResource extends BaseResourceSupport {

	/**
	 * Constant "site" with no setter, so getResourceType always returns it.
	 */
	private final String resourceType = "site";

	private String id;
	private String name;
	private String description;
	/**
	 * Boxed Integer so that NON_NULL can drop it when unset; a primitive int would always be
	 * written, as 0.
	 */
	private Integer score;
	private AdditionalInfo additionalInfo;

	@Override
	public String getResourceType() {
		return resourceType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public AdditionalInfo getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(AdditionalInfo additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	/**
	 * A queried resource that has no copy in the site.
	 */
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	public static class MissingResource {
		/**
		 * Plain strings; NON_NULL drops any left unset, so a missing resource that has only a url
		 * is written with just that field.
		 */
		private String resourceType;
		private String url;
		private String name;

		public String getResourceType() {
			return resourceType;
		}

		public void setResourceType(String resourceType) {
			this.resourceType = resourceType;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * Wrapper for the missingResources list; with the list unset it is written as an empty JSON
	 * object.
	 */
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	public static class AdditionalInfo {
		/**
		 * A null list is omitted, but an empty list is still written, because NON_NULL tests only
		 * for null.
		 */
		private List<MissingResource> missingResources;

		public List<MissingResource> getMissingResources() {
			return missingResources;
		}

		public void setMissingResources(List<MissingResource> missingResources) {
			this.missingResources = missingResources;
		}
	}
}
