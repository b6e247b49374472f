/*
 * Accumulates progress for one task in a single ExecutionResult and pushes it to the task's
 * TaskContext on demand. Callers set key/value properties, a percentage, a status and a result
 * message in any order, then call sendStatusUpdate. The same result object is reused, so each
 * update carries everything set so far unless an entry was dropped with removeEntry.
 */
package com.ibm.cdm.serviceprovider.protection.ibmsvc2;

import com.syncsort.dp.xsb.commons.policy.XSBStatus;
import com.syncsort.dp.xsb.job.ExecutionResult;
import com.syncsort.dp.xsb.job.TaskContext;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProtectionStatusUpdater {

	private TaskContext taskContext = null;
	private ExecutionResult execResult = new ExecutionResult();
	
	/**
	 * Constructor
	 * @param tc TaskContext
	 */
	public ProtectionStatusUpdater(TaskContext tc) {
		taskContext = tc;
	}
	
	
	/**
	 * Stores a property on the pending execution result.
	 * @param key property name
	 * @param value property value
	 */
	public void setStatus(String key, Object value) {
		Map<String, Object> props = execResult.getProperties();
		// The property map is created lazily, as a LinkedHashMap so entries keep insertion order;
		// a repeated key overwrites its earlier value.
		if (props == null) {
			props = new LinkedHashMap<String, Object>();
			execResult.setProperties(props);
		}
		props.put(key, value);
	}
	
	public Object getStatus(String key) {
		Map<String, Object> props = execResult.getProperties();
		if (props != null) {			
			return props.get(key);
		}
		return null;
	}
	
	
	/**
	 * 
	 * @param perDone as a percent
	 */
	public void setPercentDone(int perDone) {
		execResult.setPercent(perDone);
	}
	
	
	public void sendStatusUpdate() {
		taskContext.update(execResult);
	}


	public TaskContext getTaskContext() {
		return taskContext;
	}


	public void setStatus(XSBStatus status) {
		execResult.setStatus(status);
		
	}


	public void setResults(String message) {
		execResult.setResults(message);
		
	}


	public void removeEntry(String key) {
		Map<String, Object> m = execResult.getProperties();
		if (m != null) m.remove(key);
		
	}
	
}
