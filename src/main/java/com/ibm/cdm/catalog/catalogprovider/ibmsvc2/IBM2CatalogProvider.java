package com.ibm.cdm.catalog.catalogprovider.ibmsvc2;

import com.syncsort.dp.xsb.catalog.catalogprovider.DTOCatalogProvider;

/**
 * The "ibmsvc2" inventory catalog. Adds to the generic catalog provider the clean-up of old job
 * sessions and of one host's records, and the security filter for catalog queries.
 */
public interface IBM2CatalogProvider extends DTOCatalogProvider {

	/**
	 * Keeps the newest retentionCount sessions of the job and deletes the records of every older
	 * session.
	 */
	public void catalogCondense(String jobId, int retentionCount);

	/**
	 * Deletes the records cataloged for the given host, across all supported types.
	 */
	public void deleteLatestInstancesForHost(String host);

	/**
	 * Returns the filter that limits a query on the given catalog type to what the session may see.
	 */
	public String getSecurityFilterCriteria(String sessionToken, String typeInCatalog);
}
