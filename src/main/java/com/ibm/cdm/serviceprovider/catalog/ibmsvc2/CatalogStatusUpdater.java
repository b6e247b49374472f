/*
 * Collects task progress in one ExecutionResult: a status entry per object type, a percent, an
 * overall status and results. Nothing reaches the TaskContext until sendStatusUpdate is called.
 * Each setter changes the shared result in place, so a send carries every value set before it.
 */
package com.ibm.cdm.serviceprovider.catalog.ibmsvc2;

import com.syncsort.dp.xsb.commons.policy.XSBStatus;
import com.syncsort.dp.xsb.job.ExecutionResult;
import com.syncsort.dp.xsb.job.TaskContext;

import java.util.LinkedHashMap;
import java.util.Map;

public class CatalogStatusUpdater {

	private ExecutionResult execResult = new ExecutionResult();

	private TaskContext taskContext;
	
	public CatalogStatusUpdater(TaskContext context) {
		taskContext = context;
	}

	public TaskContext getTaskContext() {
		return taskContext;
	}
	
	public void setStatus(String objType, Object status) {
		Map<String, Object> properties = execResult.getProperties();
		// The properties map is created on first use as a LinkedHashMap, so keys keep their
		// first-insertion order. Setting an objType a second time replaces its value without
		// moving its position.
		if (properties == null) {
			properties = new LinkedHashMap<String,Object>();
			execResult.setProperties(properties);
		}
		properties.put(objType, status);
	}
	
	public void setPercentDone(int percent) {
		execResult.setPercent(percent);
	}
	
	/**
	 * Package-private, so only the per-object catalogers in this package push updates to the task.
	 */
	void sendStatusUpdate() {
		taskContext.update(execResult);
	}

	public void setStatus(XSBStatus status) {
		execResult.setStatus(status);
	}

	public void setResults(String results) {
		execResult.setResults(results);
	}
}
