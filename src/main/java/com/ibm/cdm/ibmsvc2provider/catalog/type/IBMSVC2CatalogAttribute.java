/*
 * Derives, from one catalog type name, a fixed set of relative request paths under
 * "recovery/<type>", built once in the constructor and then read-only. Several are String.format
 * templates with a %s slot the caller fills. The nested PostFilterRequestBody holds one filter
 * string.
 */
package com.ibm.cdm.ibmsvc2provider.catalog.type;

public class IBMSVC2CatalogAttribute {
	private final String type;
	private final String basePath;
	private final String urlPath;
	private final String urlFiltersPath;
	private final String urlPkPath;
	private final String urlPkVersionPath;
	private final String urlQueryPath;
	private final String CATALOG_PATH = "recovery";
	
	public static class PostFilterRequestBody {
		private String filter;

		public PostFilterRequestBody(String filterString) {
			this.filter = filterString;
		}
		
		public String getFilter() {
			return filter;
		}

		public void setFilter(String filter) {
			this.filter = filter;
		}		
	}
	
	/**
	 * Example: type "volume" gives basePath "recovery/volume", urlPkPath "recovery/volume/pk.%s"
	 * and urlPkVersionPath "recovery/volume/pk.%s/versions". A null type yields "recovery/null".
	 */
	public IBMSVC2CatalogAttribute(String type) {
		basePath = CATALOG_PATH + "/" + type;
		this.type = type;
		this.urlPath = this.basePath + "?embed=(children(properties))&include=(properties)";
		// The %s receives the filter text, which the caller must encode for use in a query string.
		this.urlFiltersPath = this.basePath + "?filter=%s&embed=(children(properties))&include=(properties)";
		this.urlPkPath = this.basePath + "/pk.%s";
		this.urlPkVersionPath = this.basePath + "/pk.%s/versions";
		this.urlQueryPath = this.basePath + "/query?embed=(children(properties))&include=(properties)";
	}

	public String getType() {
		return type;
	}

	public String getBasePath() {
		return basePath;
	}

	public String getUrlPath() {
		return urlPath;
	}

	public String getUrlFiltersPath() {
		return urlFiltersPath;
	}

	public String getUrlPkPath() {
		return urlPkPath;
	}

	public String getUrlPkVersionPath() {
		return urlPkVersionPath;
	}

	public String getUrlQueryPath() {
		return urlQueryPath;
	}

}
