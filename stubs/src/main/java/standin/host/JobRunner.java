// Stand-in for the host server's job runner (not part of this project's code). It finds the
// plug-ins' job, task and chunk executor instance factories by acceptType, creates the executors
// through them and drives them: the job plans its first task; each task's executor names its chunk
// executor, whose next/process/consume loop may queue more tasks; then the job's post-processing
// tasks and its afterExecution. Each run is a job session (JobsessionDAO) whose job log LogUtil
// collects. The host's maintenance job is a built-in policy of type MAINTENANCE_JOB, started like any
// other: it runs each plug-in's maintenance task (MAINTENANCE_TASKS) in one job session.
package standin.host;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

import com.ibm.cdm.serviceprovider.catalog.ibmsvc2.IBM2ServiceProviderConstants;
import com.ibm.cdm.serviceprovider.protection.ibmsvc2.ProtectionServiceProviderConstants;
import com.syncsort.dp.xsb.commons.LogUtil;
import com.syncsort.dp.xsb.commons.SessionIdentifier;
import com.syncsort.dp.xsb.commons.UserContext;
import com.syncsort.dp.xsb.commons.policy.XSBStatus;
import com.syncsort.dp.xsb.job.ExecutionResult;
import com.syncsort.dp.xsb.job.JobEvent;
import com.syncsort.dp.xsb.job.JobTaskParameters;
import com.syncsort.dp.xsb.job.JobsessionContext;
import com.syncsort.dp.xsb.job.TaskContext;
import com.syncsort.dp.xsb.job.executor.ChunkExecutor;
import com.syncsort.dp.xsb.job.executor.ChunkExecutorInstanceFactory;
import com.syncsort.dp.xsb.job.executor.JobExecutor;
import com.syncsort.dp.xsb.job.executor.JobExecutorInstanceFactory;
import com.syncsort.dp.xsb.job.executor.TaskExecutor;
import com.syncsort.dp.xsb.job.executor.TaskExecutorInstanceFactory;
import com.syncsort.dp.xsb.persistence.dao.EndeavourPolicyDAO;
import com.syncsort.dp.xsb.persistence.dao.JobsessionDAO;
import com.syncsort.dp.xsb.persistence.dto.EndeavourJobDTO;
import com.syncsort.dp.xsb.persistence.dto.EndeavourPolicyDTO;
import com.syncsort.dp.xsb.persistence.dto.JobsessionDTO;
import com.syncsort.dp.xsb.service.authentication.AuthService;

public class JobRunner {

    private static final Logger logger = LoggerFactory.getLogger(JobRunner.class);

    public static final String POST_PROCESSING_ACTION = "JobPostProcessingAction";
    public static final String MAINTENANCE_JOB = "Maintenance";
    /** The plug-ins' maintenance task types (task types that their task factories accept). */
    static final List<String> MAINTENANCE_TASKS = Arrays.asList(IBM2ServiceProviderConstants.TASK_TYPE_MAINTENANCE,
            ProtectionServiceProviderConstants.TASK_TYPE_MAINTENANCE);

    @Autowired
    private ApplicationContext context;

    @Autowired
    private JobsessionDAO jobsessionDAO;

    @Autowired
    private EndeavourPolicyDAO policyDAO;

    @Autowired
    private AuthService authService;

    private final AtomicLong taskIds = new AtomicLong();

    /** Tells the policy's job executor of a policy event (CREATE, CREATED, UPDATE, DELETE). */
    public void notify(String event, EndeavourPolicyDTO policy) {
        JobExecutor je = jobExecutor(policy);
        if (je != null) {
            EndeavourJobDTO job = new EndeavourJobDTO(); // the policy's job record, whose actions CREATE/UPDATE set
            job.setId(policy.getId());
            je.notify(new JobEvent(event, policy, job, null));
        }
    }

    /**
     * Runs the policy's job once, synchronously, with the given job session properties (e.g. the
     * start action's "actionname"), and returns the finished job session.
     */
    public JobsessionDTO run(EndeavourPolicyDTO policy, Map<String, Object> properties) {
        if (MAINTENANCE_JOB.equals(policy.getType())) {
            return inSession(policy, properties, this::runMaintenance);
        }
        JobExecutor je = jobExecutor(policy);
        if (je == null) {
            throw new IllegalArgumentException("No job executor accepts policy type " + policy.getType());
        }
        return inSession(policy, properties, (jc, sessionId) -> runJob(je, jc, sessionId));
    }

    /** Stores the host's maintenance job, a policy that the policy endpoint lists and starts. */
    @PostConstruct
    public void createMaintenanceJob() {
        EndeavourPolicyDTO maintenance = new EndeavourPolicyDTO();
        maintenance.setName(MAINTENANCE_JOB);
        maintenance.setDisplayName(MAINTENANCE_JOB);
        maintenance.setType(MAINTENANCE_JOB);
        policyDAO.create(maintenance);
    }

    /** Runs each plug-in's maintenance task, logged in as the run-as user like the plug-ins' jobs. */
    private XSBStatus runMaintenance(JobsessionContext jc, Long sessionId) {
        SessionIdentifier login = authService.loginAsUser(jc.getRunAsUserContext());
        jc.setProperty("userSessionId", login);
        List<XSBStatus> statuses = new ArrayList<>();
        for (String type : MAINTENANCE_TASKS) {
            JobTaskParameters task = new JobTaskParameters();
            task.setTaskType(MAINTENANCE_JOB);
            task.setTaskName(type);
            task.setTaskExecutorType(type);
            runTasks(new ArrayDeque<>(Collections.singletonList(task)), jc, sessionId, statuses);
            LogUtil.jobLog(logger, "Maintenance task " + type + ": " + statuses.get(statuses.size() - 1));
        }
        authService.deleteSession(login);
        return aggregate(statuses);
    }

    private JobsessionDTO inSession(EndeavourPolicyDTO policy, Map<String, Object> properties,
            BiFunction<JobsessionContext, Long, XSBStatus> body) {
        JobsessionDTO session = new JobsessionDTO();
        session.setJobId(policy.getId());
        session.setJobName(policy.getName());
        session.setType(policy.getType());
        session.setStatus("RUNNING");
        session.setStart(System.currentTimeMillis());
        Long sessionId = jobsessionDAO.create(session);
        JobsessionContext jc = new JobsessionContext(sessionId, policy.getId() == null ? null : String.valueOf(policy.getId()),
                policy, new UserContext("admin"));
        if (properties != null) {
            properties.forEach(jc::setProperty);
        }
        LogUtil.bindJobSession(sessionId);
        XSBStatus status;
        try {
            status = body.apply(jc, sessionId);
        } catch (RuntimeException e) {
            logger.error("Job session " + sessionId + " failed", e);
            LogUtil.jobLogError(logger, "Job failed: " + e);
            status = XSBStatus.FAILED;
        } finally {
            LogUtil.unbindJobSession();
        }
        session.setStatus(status.name());
        session.setEnd(System.currentTimeMillis());
        jobsessionDAO.update(session);
        return session;
    }

    private XSBStatus runJob(JobExecutor je, JobsessionContext jc, Long sessionId) {
        JobTaskParameters first = je.createJobTaskParameters(jc);
        je.getJobOptions();
        ExecutionResult before = je.beforeExecution(jc);
        List<XSBStatus> taskStatuses = new ArrayList<>();
        if (before != null && before.getStatus() == XSBStatus.FAILED) {
            taskStatuses.add(XSBStatus.FAILED);
        } else {
            Deque<JobTaskParameters> queue = new ArrayDeque<>();
            if (first != null) {
                queue.add(first);
            }
            runTasks(queue, jc, sessionId, taskStatuses);
            List<JobTaskParameters> post = je.createJobTasks(POST_PROCESSING_ACTION, taskStatuses.size());
            if (post != null) {
                queue.addAll(post);
                runTasks(queue, jc, sessionId, taskStatuses);
            }
        }
        XSBStatus aggregate = aggregate(taskStatuses);
        ExecutionResult after = je.afterExecution(aggregate);
        return after != null && after.getStatus() != null ? after.getStatus() : aggregate;
    }

    private void runTasks(Deque<JobTaskParameters> queue, JobsessionContext jc, Long sessionId, List<XSBStatus> statuses) {
        JobTaskParameters task;
        while ((task = queue.poll()) != null) {
            task.setJobsessionId(sessionId);
            TaskContext tc = new TaskContext(taskIds.incrementAndGet(), task, jc);
            String taskType = task.getTaskExecutorType();
            TaskExecutor te = find(TaskExecutorInstanceFactory.class, taskType, f -> f.acceptType(taskType)).getTaskExecutor(taskType);
            XSBStatus status = XSBStatus.COMPLETED;
            try {
                te.beforeExecution(tc);
                String chunkType = tc.getStepExecutorType();
                ChunkExecutor ce = find(ChunkExecutorInstanceFactory.class, chunkType, f -> f.acceptType(chunkType)).getChunkExecutor(chunkType);
                try {
                    ce.beforeExecution(tc);
                    Object item;
                    while ((item = ce.next()) != null) {
                        List<JobTaskParameters> newTasks = ce.consume(ce.process(item));
                        if (newTasks != null) {
                            queue.addAll(newTasks);
                        }
                    }
                } catch (RuntimeException e) {
                    logger.error("Task " + task.getTaskExecutorType() + " failed", e);
                    status = XSBStatus.FAILED;
                }
                ce.afterExecution(status);
            } catch (RuntimeException e) {
                logger.error("Task " + task.getTaskExecutorType() + " failed", e);
                status = XSBStatus.FAILED;
            }
            ExecutionResult result = te.afterExecution(status);
            statuses.add(result != null && result.getStatus() != null ? result.getStatus() : status);
        }
    }

    /** COMPLETED when every task completed; FAILED when all failed; PARTIAL otherwise. */
    static XSBStatus aggregate(List<XSBStatus> statuses) {
        if (statuses.isEmpty() || statuses.stream().allMatch(s -> s == XSBStatus.COMPLETED)) {
            return XSBStatus.COMPLETED;
        }
        if (statuses.stream().allMatch(s -> s == XSBStatus.FAILED)) {
            return XSBStatus.FAILED;
        }
        return statuses.contains(XSBStatus.STOPPED) ? XSBStatus.STOPPED : XSBStatus.PARTIAL;
    }

    private JobExecutor jobExecutor(EndeavourPolicyDTO policy) {
        for (JobExecutorInstanceFactory f : context.getBeansOfType(JobExecutorInstanceFactory.class).values()) {
            if (policy.getType() != null && f.acceptType(policy.getType())) {
                return f.getJobExecutor(policy.getType(), null);
            }
        }
        return null;
    }

    private <F> F find(Class<F> factoryType, String type, Predicate<F> accepts) {
        for (F f : context.getBeansOfType(factoryType).values()) {
            if (accepts.test(f)) {
                return f;
            }
        }
        throw new IllegalStateException("No " + factoryType.getSimpleName() + " accepts " + type);
    }
}
