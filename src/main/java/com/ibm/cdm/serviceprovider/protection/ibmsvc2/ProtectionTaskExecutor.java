/*
 * Runs one of six SVC2 task types, chosen by the type string given at construction.
 * beforeExecution stores the context and selects the matching chunk-level step executor, and stop
 * and cancel raise flags on that same context. afterExecution reads those flags and the attached
 * SummaryTaskInfo to derive the final status, writing it into the returned ExecutionResult and
 * back into the summary. beforeExecution must run first, since every other method reads
 * taskContext.
 */
package com.ibm.cdm.serviceprovider.protection.ibmsvc2;

import com.ibm.cdm.serviceprovider.protection.ibmsvc2.messages.LogMessages;
import com.syncsort.dp.xsb.commons.LogUtil;
import com.syncsort.dp.xsb.commons.context.EnumMessageSource;
import com.syncsort.dp.xsb.commons.env.XSBEnv;
import com.syncsort.dp.xsb.commons.policy.XSBStatus;
import com.syncsort.dp.xsb.job.ExecutionResult;
import com.syncsort.dp.xsb.job.TaskContext;
import com.syncsort.dp.xsb.job.executor.TaskExecutor;
import com.syncsort.dp.xsb.serviceprovider.commons.SummaryTaskInfo;
import com.syncsort.dp.xsb.serviceprovider.commons.policy.JobAndTaskContextUtils;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component("ibmSvc2TaskExecutor")
@Scope("prototype")
public class ProtectionTaskExecutor implements TaskExecutor {
	
	private static final Logger logger = LoggerFactory.getLogger(ProtectionTaskExecutor.class);
	@Autowired
	private EnumMessageSource messageSource;
	private final String taskType;
	private TaskContext taskContext = null;
	private String failedMessage;
	private String partialMessage;
		
	public ProtectionTaskExecutor(String taskType) {
		this.taskType = taskType;
	}

	public ExecutionResult beforeExecution(TaskContext taskContext) {
		this.taskContext = taskContext;
		ExecutionResult execResult = new ExecutionResult();
		if(taskType.equalsIgnoreCase("IBM_SVC2_RESOLVE_TASK")) {
			taskContext.setStepExecutorType("IBM_SVC2_RESOLVE_CHUNK");
		} else if(taskType.equalsIgnoreCase("IBM_SVC2_RESOLVE_TASK20")) {
			taskContext.setStepExecutorType("IBM_SVC2_RESOLVE_CHUNK20");
		} else if(taskType.equalsIgnoreCase("PRE_AND_POST_SNAP_TASK")) {
			taskContext.setStepExecutorType("PRE_AND_POST_SNAP_CHUNK");
		} else if(taskType.equalsIgnoreCase("IBM_SVC2_SNAPSHOT_TASK")) {
			taskContext.setStepExecutorType("IBM_SVC2_SNAPSHOT_CHUNK");
		} else if(taskType.equalsIgnoreCase("IBM_SVC2_SNAPSHOT_CONDENSE_TASK")) {
			taskContext.setStepExecutorType("IBM_SVC2_CATALOGCONDENSE_CHUNK");
		} else if(taskType.equalsIgnoreCase("IBM_SVC2_MAINTENANCE_TASK")) {
			taskContext.setStepExecutorType("IBM_SVC2_MAINTENANCE_CHUNK");
			// Only the maintenance type registers a SummaryTaskInfo here; afterExecution returns
			// an empty result when the context has none.
			JobAndTaskContextUtils.addSummaryTaskInfo(taskContext, new SummaryTaskInfo(taskContext.getTaskId(), 
					taskContext.getParameters().getTaskType()));
		}
		return execResult;
	}
		
	public TaskContext getTaskContext() {
		return taskContext;
	}	

	public void stop(Map<String, Object> params) {
		LogUtil.jobLog(logger, messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.JOB_STOP_REQUEST));
		// Sets the cancel-requested flag, which afterExecution reports as STOPPED.
		JobAndTaskContextUtils.setJobCancelRequested(taskContext);
	}

	private ExecutionResult setResolveTaskStatus(XSBStatus status) {
		ExecutionResult execResult = new ExecutionResult();
		SummaryTaskInfo sti = JobAndTaskContextUtils.getSummaryTaskInfo(taskContext);
		// When any object failed, an incoming COMPLETED status becomes PARTIAL, while FAILED or
		// any other incoming status becomes FAILED; both cases carry the failed-object message.
		if (isTaskFailed()) {
			if (status == XSBStatus.COMPLETED) {
				execResult.setStatus(XSBStatus.PARTIAL);
				execResult.setResults(failedMessage);
				sti.setExecutionResult(XSBStatus.PARTIAL);
			} else {
				execResult.setStatus(XSBStatus.FAILED);
				execResult.setResults(failedMessage);
				sti.setExecutionResult(XSBStatus.FAILED);
			}
		} else {
			// With no failures, the status already stored in the summary is reused; sti is
			// non-null here because afterExecution returns before calling this when it is null.
			execResult.setStatus(sti.getExecutionResult());
		}
		return execResult;
	}
	
	public ExecutionResult afterExecution(XSBStatus status) {
		ExecutionResult execResult = new ExecutionResult();
		SummaryTaskInfo sti = JobAndTaskContextUtils.getSummaryTaskInfo(taskContext);
		if (sti == null) return execResult;
		// The stop-requested flag, set by cancel, maps to CANCELLED, and the cancel-requested
		// flag, set by stop, maps to STOPPED. Later branches can still replace this status, and
		// the resolve task returns a fresh result from setResolveTaskStatus.
		if(JobAndTaskContextUtils.isJobStopRequested(taskContext)) {
			sti.setExecutionResult(XSBStatus.CANCELLED);
			execResult.setStatus(XSBStatus.CANCELLED);
			execResult.setResults(XSBStatus.CANCELLED.toString());
		} else if(JobAndTaskContextUtils.isJobCancelRequested(taskContext)) {
			sti.setExecutionResult(XSBStatus.STOPPED);
			execResult.setStatus(XSBStatus.STOPPED);
		}
		if(taskType.equalsIgnoreCase("IBM_SVC2_RESOLVE_TASK")) {
			return setResolveTaskStatus(status);
		} else if (isTaskFailed() || isTaskPartial()) {
				execResult.setStatus(XSBStatus.PARTIAL);
				execResult.setResults(failedMessage);
				sti.setExecutionResult(XSBStatus.PARTIAL);
		} else {
			if (taskType.equalsIgnoreCase("IBM_SVC2_MAINTENANCE_TASK")) {
				Object objStatus = taskContext.getProperty("CLEANUP_TASK_STATUS");
				// A null incoming status is recorded as UNKNOWN; a CLEANUP_TASK_STATUS property
				// holding an XSBStatus then overrides both the returned and the stored status.
				sti.setExecutionResult(status == null ? XSBStatus.UNKNOWN : status);
				if (objStatus != null && objStatus instanceof XSBStatus) {
					execResult.setStatus((XSBStatus) objStatus);
					sti.setExecutionResult(execResult.getStatus());					
				}
			} else {
				if (sti != null) {
					// Copies the summary's status, which may be CANCELLED or STOPPED from the flag
					// checks above.
					execResult.setStatus(sti.getExecutionResult());
				}
			}
		}
		return execResult;
	}

	@SuppressWarnings("unchecked")
	boolean isTaskFailed() {
		SummaryTaskInfo info = JobAndTaskContextUtils.getSummaryTaskInfo(taskContext);
		if(info != null) {
			List<SummaryTaskInfo.AdditionalInfo> additionalInfoList = info.getAdditionalInfo();
			// The first entry with any failed objects wins. Their map values are joined with
			// commas and abbreviated to at most 256 characters, so values vol1 and vol2 give
			// vol1,vol2.
			for(SummaryTaskInfo.AdditionalInfo additionalInfo : additionalInfoList) {
				if(additionalInfo.getFailedObjects().size() > 0) {
					failedMessage = StringUtils.join(additionalInfo.getFailedObjects().values().iterator(),",");
					failedMessage = StringUtils.abbreviate(failedMessage, 256);
					return true;
				}
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	boolean isTaskPartial() {
		SummaryTaskInfo info = JobAndTaskContextUtils.getSummaryTaskInfo(taskContext);
		if(info != null) {
			List<SummaryTaskInfo.AdditionalInfo> additionalInfoList = info.getAdditionalInfo();
			for(SummaryTaskInfo.AdditionalInfo additionalInfo : additionalInfoList) {
				// Same scan as isTaskFailed but for partially successful objects, storing the
				// joined values in partialMessage without abbreviation.
				if(additionalInfo.getPartiallySuccessfulObjects().size() > 0) {
					partialMessage = StringUtils.join(additionalInfo.getPartiallySuccessfulObjects().values().iterator(),",");
					return true;
				}
			}
		}
		return false;
	}

	public void cancel(Map<String, Object> params) {
		LogUtil.jobLog(logger, messageSource.getMessage(XSBEnv.getLogLocale(), LogMessages.JOB_STOP_REQUEST));
		JobAndTaskContextUtils.setJobStopRequested(taskContext);
	}

	public void customAction(String actionName, Map<String, Object> params) {
		
	}
}
