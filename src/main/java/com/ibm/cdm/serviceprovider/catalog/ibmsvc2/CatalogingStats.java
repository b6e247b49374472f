/*
 * Holds running totals for one cataloged object type: API time and persist time in milliseconds as
 * longs, and an object count as a double, each starting at zero.
 */
package com.ibm.cdm.serviceprovider.catalog.ibmsvc2;

public class CatalogingStats {
	private String objectName;
	private long apiTime = 0;
	private long persistTime = 0;
	/**
	 * Kept as a double because callers pass array lengths widened to double.
	 */
	private double objectCount = 0;
	
	/**
	 * Collection of catalog timing results
	 * 
	 * @param name
	 */
	public CatalogingStats(String name) {
		this.objectName = name;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public long getApiTime() {
		return apiTime;
	}

	public void setApiTime(long apiTime) {
		this.apiTime = apiTime;
	}

	/**
	 * The add methods accumulate onto the running total, while the set methods overwrite it. The
	 * catalogers shown create one instance per call and add once, so each total equals the single
	 * measured value.
	 */
	public void addApiTime(long apiTime) {
		this.apiTime += apiTime;
	}
	
	public long getPersistTime() {
		return persistTime;
	}

	public void setPersistTime(long persistTime) {
		this.persistTime = persistTime;
	}
	
	public void addPersistTime(long persistTime) {
		this.persistTime += persistTime;
	}

	public double getObjectCount() {
		return objectCount;
	}

	public void setObjectCount(double objectCount) {
		this.objectCount = objectCount;
	}
	
	public void addObjectCount(double objectCount) {
		this.objectCount += objectCount;
	}
}
