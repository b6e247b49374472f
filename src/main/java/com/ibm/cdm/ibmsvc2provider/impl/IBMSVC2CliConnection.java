/*
 * Runs storage CLI commands on a remote server over SSH exec channels (JSch) and turns each
 * command's exit status and output into a result or a typed exception. Static per-host maps share
 * three things: a fair semaphore that limits session creation, a circuit breaker that every
 * command passes through, and, when the global session manager is on, a connection info that holds
 * one reusable session with its credentials and last-used time. A call flows from executeIBMCliLog
 * (per-host lock) into the retry loop in executeIBMCliInternal, then through the breaker and
 * IBMSVC2Runnable to executeCli, which obtains a session, and finally to executeCommand, which
 * runs the channel and reads its output. A daemon thread started at class load closes shared
 * sessions that have been idle too long.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

import com.ibm.cdm.ibmsvc2provider.IBMSVC2Provider.LogLevel;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2CircuitBreakerException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2ConnectionException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2ConnectionNeedRetryException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2DependentVolumeNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2ExecCommandException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2HostNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2HostVolumeMapNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2InterruptedException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2IoGroupNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2MDiskGroupNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2MDiskNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2ObjectNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2OpenSessionException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2PartnershipNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2PortFcNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2PortIpNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2SafeguardedPolicyNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeGroupNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeGroupPopulationNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeHostMapNotFoundException;
import com.ibm.cdm.ibmsvc2provider.exception.IBMSVC2VolumeNotFoundException;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2ClientParam;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.syncsort.dp.xsb.commons.utility.CommandExecutor;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * IBMSVC2 provider connection.
 *
 * It is used to make connection to the
 * IBMSVC2 server.
 *
 */
public class IBMSVC2CliConnection implements IBMSVC2Connection
{
	/** Log */
    private static final Logger logger = LoggerFactory.getLogger(IBMSVC2CliConnection.class);

    /** Maximum concurrent attempts to connect */
    private static int MAX_CONCURRENT_CONNECTION_ATTEMPTS = 2;

    /** Maximum connection retries */
    private static int MAX_CONNECTION_RETRIES = 30;

    /** Retry interval in millis */
    private static long RETRY_INTERVAL_MS = 3000L;

    /** Connection timeout in millis */
    private static int CONNECTION_TIMEOUT = 120000;

    /** Idle session time in millis */
    private static long CLEANUP_IDLE_TIME_MS = 10 * 60 * 1000L;

    /** Cleaning interval in millis */
    private static long CLEANUP_INTERVAL_MS  = 10 * 1000L;

    /**
     * Each wait in shutdownAndAwaitTermination uses this value, and there can be two waits, so
     * closing an executor can block for about 20 seconds at most.
     */
    private static final int SHUTDOWN_WAIT_INTERVAL = 10; // seconds

    /** Map of IP address to its Semaphore, which limits the number of
     * concurrent attempts to an IBMSVC2 server */
    private static Map<String, Semaphore> semaphores =
        new HashMap<String, Semaphore>();

    /** Map of IP address to its circuit breaker, which allows threads
        wait until some exception (e.g. network error) was resolved */
    private static Map<String, IBMSVC2CircuitBreakerImpl> circuitBreakers =
        new HashMap<String, IBMSVC2CircuitBreakerImpl>();

    /** Map of IP address to its circuit session connection info */
    private static Map<String, IBMSVC2ConnectionInfo> connectionInfos =
            new HashMap<String, IBMSVC2ConnectionInfo>();

    /**
     * Every prefix ends with a space, so startsWith matches only the exact verb followed by at
     * least one argument; for example "lsnodecanister -delim :" does not match
     * LIST_NODE_CMD_START, and "lshostvdiskmap 1" does not match LIST_HOST_CMD_START.
     */
    private static final String LIST_SYSTEM_CMD_START   = "lssystem ";
    private static final String LIST_NODE_CANISTER_CMD_START = "lsnodecanister ";
    private static final String LIST_NODE_CMD_START = "lsnode ";
    private static final String LIST_VOLUME_CMD_START = "lsvdisk ";
    private static final String LIST_FLASH_COPY_CMD_START = "lsfcmap ";
    private static final String LIST_PORT_IP_CMD_START = "lsportip ";
    private static final String LIST_PORT_FC_CMD_START = "lsportfc ";
    private static final String LIST_IO_GROUP_CMD_START = "lsiogrp ";
    private static final String LIST_HOST_VOLUME_MAP_CMD_START = "lshostvdiskmap ";
    private static final String LIST_VOLUME_HOST_MAP_CMD_START = "lsvdiskhostmap ";
    private static final String LIST_DEPENDENT_VOLUME_CMD_START = "lsdependentvdisks ";
    private static final String LIST_FC_CONSIST_GROUP_CMD_START = "lsfcconsistgrp ";
    private static final String LIST_MIRROR_CMD_START = "lsrcrelationship ";
    private static final String LIST_PARTNERSHIP_CMD_START = "lspartnership ";
    private static final String LIST_RC_CONSIST_GROUP_CMD_START = "lsrcconsistgrp ";
    private static final String LIST_HOST_CMD_START = "lshost ";
    private static final String LIST_MDISK_CMD_START = "lsmdisk ";
    private static final String LIST_MDISKGROUP_CMD_START = "lsmdiskgrp ";
    private static final String GET_FLASH_COPY_PROGRESS_CMD_START = "lsfcmapprogress ";
    private static final String LIST_HOST_IO_GROUP_CMD_START = "lshostiogrp ";
    private static final String LIST_DEPENDENT_FLASH_COPY_CMD_START = "lsfcmapdependentmaps ";
    private static final String LIST_HOST_CLUSTER_START = "lshostcluster ";
    private static final String LIST_HOSTCLUSTER_MEMBER_START = "lshostclustermember ";
    private static final String LIST_HOSTCLUSTER_VOLUME_MAP_START = "lshostclustervolumemap ";
    private static final String LIST_VOLUMEGROUP_START = "lsvolumegroup ";
    private static final String LIST_SAFEGUARDED_POLICY_START = "lssafeguardedpolicy ";
    private static final String LIST_SYSTEM_LIMITS_START = "lssystemlimits ";
    private static final String LIST_VOLUMEGROUP_POPULATION_START = "lsvolumegrouppopulation ";
    private static final String LIST_VOLUMEGROUP_SNAPSHOT_START = "lsvolumegroupsnapshot ";
    private static final String LIST_VOLUME_POPULATION_START = "lsvolumepopulation ";
    private static final String LIST_VOLUME_SNAPSHOT_START = "lsvolumesnapshot ";
    private static final String DELETE_VOLUME_CMD_START = "rmvdisk ";


    /**
     * Each instance has its own JSch, but all session creation is serialized on the static
     * sessionFlag lock.
     */
    private JSch jsch = new JSch();

    private final IBMSVC2ClientParam param;

    /**
     * Shared by every instance that uses the same host address; the instance only borrows it from
     * the static map.
     */
    private Semaphore semaphore = null;

    private IBMSVC2CircuitBreakerImpl circuitBreaker = null;

	/**
	 * Null unless the global session manager is enabled; every dereference is guarded by
	 * param.getGlobalSessionManager().
	 */
	private IBMSVC2ConnectionInfo connectionInfo = null;

    /**
     * Holds the session for the command now running; executeCli sets it and always resets it to
     * null in its finally block.
     */
    private Session session = null;

    /**
     * A static lock used in createSession, so only one session is built at a time across all hosts
     * and instances, even when the semaphore admits two.
     */
    private static Integer sessionFlag = 1;

    /**
     * Static and overwritten by every constructor, so the most recently constructed instance
     * decides SSH debug logging for all instances.
     */
    private static boolean sshLogging = false;

    /** cleanup thread*/
    static
    {
    	// Runs once per class load; the thread is a daemon, so it never keeps the JVM alive, and a
    	// failure to start is only logged, which leaves shared sessions without idle cleanup.
    	try
    	{
    		CleanupThread cleanupThread = new CleanupThread();
    		cleanupThread.setDaemon(true);
    		cleanupThread.start();
    		logger.info("CleanupThread started");
    	}
    	catch (Exception e)
    	{
    		logger.warn("Failed to start cleanupThread: " + e.getMessage());
    	}
    }

    /**
     * Debug trace that is emitted at info level only while sshLogging is on.
     */
    private static void log(String msg)
    {
    	if (sshLogging)
    	{
			logger.info(msg);
		}
	}

    /**
     * Constructor
     *
     * @param param IBMSVC2 client information
     */
    public IBMSVC2CliConnection(IBMSVC2ClientParam param)
    {
    	logger.info("IBMSVC2CliConnection: host:" + param.getHostAddress()
				+ ", sshLogging: " + param.getSshLogging() +
				", globalSessionManager: " + param.getGlobalSessionManager());
        this.param = param;
        // Replaces the static flag for all instances, not only for this one.
        sshLogging = param.getSshLogging();
    	// The three lookups are keyed by host address, so two instances for the same address share
    	// one semaphore, one breaker and one connection info.
    	semaphore = getSemaphore(param.getHostAddress());
        circuitBreaker = getCircuitBreaker(param.getHostAddress());
        this.connectionInfo = getConnectionInfo(param);
    }

    /**
     * Object finalizer, do not close session here
     *
     */
    protected void finalize()
    {
    	// Do not close sessions here,
    	// sessions are cleaned up after defined idle time
    }

    /**
     * Get semaphore for the provided IBMSVC2 server IP,
     * create the semaphore if it does not exist.
     *
     * @param host IBMSVC2 server IP or name
     *
     * @return Semaphore for the IP address
     */
    private static synchronized Semaphore getSemaphore(String host)
    {
        // Static synchronized on the class, so check-then-put on the shared map cannot race;
        // cleanup takes the same class lock.
        Semaphore sem = semaphores.get(host);
        if (sem == null)
        {
            // A fair semaphore with two permits lets at most two threads per host attempt a
            // session at once and serves waiters in arrival order.
            sem = new Semaphore(MAX_CONCURRENT_CONNECTION_ATTEMPTS, true);
            semaphores.put(host, sem);
        }
        return sem;
    }

    /**
     * Get circuit breaker for the provided IBMSVC2 server IP,
     * create the breaker if it does not exist.
     *
     * @param host IBMSVC2 server IP or name
     *
     * @return Breaker for the IP address
     */
    private static synchronized IBMSVC2CircuitBreakerImpl getCircuitBreaker(String host)
    {
        IBMSVC2CircuitBreakerImpl cb = circuitBreakers.get(host);
        if (cb == null)
        {
            // initialize is called exactly once, when the breaker is first created for a host.
            cb = new IBMSVC2CircuitBreakerImpl(host, logger);
            cb.initialize();
            circuitBreakers.put(host, cb);
        }
        return cb;
    }

    /**
     * Get shared connection info for the provided IBMSVC2 server,
     * create it if it does not exist.
     *
     * @param param IBMSVC2 client information
     *
     * @return Connection info for the host, or null if the global
     *         session manager is not used
     */
    private static synchronized IBMSVC2ConnectionInfo getConnectionInfo(IBMSVC2ClientParam param)
    {
    	// Returns null for non-shared use; callers must check getGlobalSessionManager before
    	// touching the result.
    	if (!param.getGlobalSessionManager())
    	{
    		return null;
    	}

    	IBMSVC2ConnectionInfo ci = connectionInfos.get(param.getHostAddress());
        if (ci == null)
        {
            // Seeds the shared entry with the first caller's credentials; executeCli replaces them
            // when a later caller's credentials differ.
            ci = new IBMSVC2ConnectionInfo(param.getUsername(), param.getPassword());
            connectionInfos.put(param.getHostAddress(), ci);
        }
        return ci;
	}

    /**
     * Create a session with IBMSVC2 server and hold the semaphore for
     * the server while creating the session.
     *
     * @return Session object on successful creation.
     *
     */
    private Session createSessionWithSem()
    {
        try
        {
            // Blocks until a per-host permit is free; the permit covers only session creation, not
            // command execution.
            semaphore.acquire();
        }
        catch (InterruptedException e)
        {
            // Restores the interrupt flag and marks the wrapped exception retryable before
            // throwing it.
            Thread.currentThread().interrupt();
            IBMSVC2InterruptedException interruptedException =
                new IBMSVC2InterruptedException(
                    "Failed to acuire the semaphore for connection", e,
                    "acquire the semaphore for connection");
            interruptedException.setCanRetry(true);
            throw interruptedException;
        }

        try
        {
            return createSession();
        }
        finally
        {
            // Released in finally, so a failed connect never leaks a permit.
            semaphore.release();
        }
    }

    /**
     * Create a session with IBMSVC2 server
     *
     * @return Session object on successfully creation.
     *
     */
    private Session createSession()
    {
        long startTime = System.currentTimeMillis();

		boolean waiting = false;
		int waitCounter = 0;

       	// The whole getSession/connect sequence runs under the global sessionFlag lock described
       	// on that field.
       	synchronized (sessionFlag)
    	{
    		Session session = null;

    		// full SSH session creation is put here
        	try
        	{
                session = jsch.getSession(param.getUsername(), param.getHostAddress());
            }
            catch (JSchException e)
            {
                // getSession fails before any network contact, so this is always the generic
                // connection exception.
                throw new IBMSVC2ConnectionException(
                    "Failed to connect to " + param.getHostAddress(), e,
                    param.getHostAddress());
            }

            Properties config = new Properties();
            config.put("StrictHostKeyChecking", "no");

            session.setPassword(param.getPassword());
            session.setConfig(config);

            try
            {
                // Blocks up to CONNECTION_TIMEOUT (120000 ms) for the SSH handshake and
                // authentication.
                session.connect(CONNECTION_TIMEOUT);
                log("New session created to " + param.getHostAddress());
            }
            catch (JSchException e)
            {
            	session = null;

            	// Sorts failures into kinds: a refused connect (checked only when a cause exists)
            	// or a reset or close by the peer becomes NeedRetry, and "Auth fail" or "Auth
            	// cancel" becomes OpenSession; the exact message texts are compared only when the
            	// cause is null.
            	if (e.getCause() != null)
            	{
            		if ((e.getCause() instanceof ConnectException)
                                && e.getCause().getMessage() != null
                		            && (e.getCause().getMessage().indexOf("Connection refused") >= 0))
                		{
                		    throw new IBMSVC2ConnectionNeedRetryException(
                		        "Connection refused by " + param.getHostAddress(), e,
                		        param.getHostAddress());
                		}
            	}
            	else if (e.getMessage() != null)
            	{
            		if (e.getMessage().equals("Session.connect: java.net.SocketException: Connection reset"))
                    {
                        throw new IBMSVC2ConnectionNeedRetryException(
                            "Connection reset by " + param.getHostAddress(), e,
                            param.getHostAddress());
                    }
                    else if (e.getMessage().equals("connection is closed by foreign host"))
                    {
                        throw new IBMSVC2ConnectionNeedRetryException(
                            "Connection is closed by " + param.getHostAddress(), e);
                    }
            		else if (e.getMessage().equals("Auth fail") || e.getMessage().equals("Auth cancel"))
                    {
                        throw new IBMSVC2OpenSessionException(
                            "Authorization failed for server " + param.getHostAddress(), e,
                            param.getHostAddress());
                    }
                }

                // Anything not matched above, including a cause other than a refused
                // ConnectException, ends up as the generic connection exception.
                throw new IBMSVC2ConnectionException(
                    "Failed to connect to " + param.getHostAddress(), e,
                    param.getHostAddress());
            }

            // Shared sessions live long, so their creation is logged at info level even when SSH
            // logging is off.
            if (param.getGlobalSessionManager())
            {
				logger.info("Created session to " + param.getHostAddress());
            }

            return session;
        } // end synchronized
    }

    /**
     * Close the session
     *
     * @param session the session to be closed
     *
     */
    private static void closeSession(Session session)
    {
        // Disconnects only a connected session; errors are logged and swallowed so that callers'
        // cleanup continues.
        try
        {
            if (session != null && session.isConnected())
            {
                session.disconnect();
                log("session closed to " + session.getHost());
                session = null;
            }
        }
        catch (Exception e)
        {
            logger.info("session.disconnect() failed with " + e.getMessage());
            logger.info("", e);
        }
    }

    /**
     * Runnable which used to execute IBMSVC2 command
     */
    private class IBMSVC2Runnable implements Runnable
    {
    	/**
    	 * Adapts executeCli to Runnable so the circuit breaker can run it; the result is read
    	 * through getResult after execute returns and stays null if run throws.
    	 */
    	private String cmd;

    	private LogLevel level;

    	private IBMSVC2CliResult result;

    	public IBMSVC2Runnable(String cmd, LogLevel level)
    	{
    		this.cmd = cmd;
    		this.level = level;
		}

    	public IBMSVC2CliResult getResult()
    	{
    		return result;
		}

        public void run()
        {
            result = executeCli(cmd, level);
        }
    }

    /**
     * Execute IBMSVC2 command, take care of connection retry
     *
     * @param command the command to be executed
     *
     * @return IBMSVC2 command result
     */
    public IBMSVC2CliResult executeIBMCli(String command, String... args)
    {
    	// A null level lets logException pick INFO or ERROR per failure, and makes executeCli log
    	// the command at INFO.
    	return executeIBMCliLog(null, command, args);
    }

    public IBMSVC2CliResult executeIBMCliLog(LogLevel level, String command, String... args)
    {
    	// With a shared session, the whole call, including every retry, holds the host's
    	// connection lock, so commands to one host are serialized over one session and the cleanup
    	// thread cannot close it mid-command.
    	if (param.getGlobalSessionManager())
    	{
	    	synchronized (connectionInfo.getLock())
	    	{
				try
				{
		    		return executeIBMCliInternal(level, command, args);
				}
				finally
				{
					// Stamped in finally, even on failure, so idle time is measured from the end
					// of the last command.
					connectionInfo.setLastUsedTime(System.currentTimeMillis());
				}
			}
    	}
    	else
    	{
    		return executeIBMCliInternal(level, command, args);
    	}
    }

    private IBMSVC2CliResult executeIBMCliInternal
			(LogLevel level, String command, String... args)
    {
        // The command line is built once and reused on every retry.
        String cmd = constructCommandLine(command, args);

        int retryCount = 0;

        while (true)
        {
            try
            {
                IBMSVC2Runnable task = new IBMSVC2Runnable(cmd, level);
                // The breaker runs the task and may throw IBMSVC2CircuitBreakerException instead
                // of running it.
                circuitBreaker.execute(task, level);
                if (retryCount > 0)
                {
                	log("Executed after wait: " + retryCount);
                }
                return task.getResult();
            }
            catch (RuntimeException e)
            {
            	log("IBMSVC2 runtime error");

                // Waiting on the breaker sleeps and loops without incrementing retryCount, so
                // these waits do not count toward MAX_CONNECTION_RETRIES.
                if (e instanceof IBMSVC2CircuitBreakerException)
                {
                	IBMSVC2ProviderUtil.sleep(RETRY_INTERVAL_MS);
                	log("After sleep of breaker: " + RETRY_INTERVAL_MS);
                }
                else if (circuitBreaker.isTrippingException(e) ||
                        getObjectFailedWithNoMessage(cmd, e))
                {
                	// if this is session sharing and we have session,
                	// close session on this exception for retry session creation
                	if (param.getGlobalSessionManager() && connectionInfo.getSession() != null)
                	{
                		// Dropping the shared session forces the next attempt in executeCli to
                		// build a new one, because the current one may be broken.
                		logger.info("Close session to " + connectionInfo.getSession().getHost() +
                				" for exception " + e.getMessage());
                		closeSession(connectionInfo.getSession());
                		session = null;
                		connectionInfo.setSession(null);
                	}

                    // With MAX_CONNECTION_RETRIES at 30, failures 1 to 29 each sleep 3000 ms and
                    // retry, and failure 30 is rethrown: 30 attempts and 87 s of sleep at most.
                    retryCount++;
                    log("RETRY: " + retryCount);
                    if (retryCount < IBMSVC2CliConnection.MAX_CONNECTION_RETRIES)
                    {
                    	logException(cmd, e, true, level);
                        IBMSVC2ProviderUtil.sleep(RETRY_INTERVAL_MS);
                        log("After sleep: " + RETRY_INTERVAL_MS);
                    }
                    else
                    {
                    	logException(cmd, e, false, level);

                        // The extra error line appears only for breaker-tripping failures, not for
                        // blank list failures.
                        if (circuitBreaker.isTrippingException(e))
                        {
                            logger.error("Failed to connect to storage server " +
                                param.getHostAddress() + ".");
                        }

                        throw e;
                    }
                }
                else // Throw runtime exception
                {
                	// Non-retryable failures are logged once here and rethrown unchanged.
                	logException(cmd, e, false, level);
                    throw e;
                }
            }
        }
    }

    // Special case where a list command fails with blank error code and message.
    // Such a failure is treated like a network error and retried.
    private boolean getObjectFailedWithNoMessage(String cmd, RuntimeException e)
	{
    	// Returns true only for an IBMSVC2ExecCommandException on a listed query command whose
    	// error code and message are both non-null and blank after trim; analyzeErrorMessage
    	// produces empty strings for both when there is no output at all.
    	logger.info("check no message for command: " + cmd);

    	// Handle special case only for error during list commands
    	if (!(e instanceof IBMSVC2ExecCommandException))
    	{
    		return false;
    	}

		// The delete command and any command not starting with one of these prefixes are never
		// retried for blank errors.
		if (!(cmd.startsWith(LIST_VOLUME_CMD_START)
                || cmd.startsWith(LIST_IO_GROUP_CMD_START)
                || cmd.startsWith(LIST_FLASH_COPY_CMD_START)
				|| cmd.startsWith(LIST_PORT_IP_CMD_START)
				|| cmd.startsWith(LIST_PORT_FC_CMD_START)
				|| cmd.startsWith(LIST_HOST_VOLUME_MAP_CMD_START)
				|| cmd.startsWith(LIST_VOLUME_HOST_MAP_CMD_START)
				|| cmd.startsWith(LIST_DEPENDENT_VOLUME_CMD_START)
				|| cmd.startsWith(LIST_FC_CONSIST_GROUP_CMD_START)
				|| cmd.startsWith(LIST_MIRROR_CMD_START)
				|| cmd.startsWith(LIST_PARTNERSHIP_CMD_START)
				|| cmd.startsWith(LIST_RC_CONSIST_GROUP_CMD_START)
				|| cmd.startsWith(LIST_HOST_CMD_START)
				|| cmd.startsWith(LIST_MDISK_CMD_START)
				|| cmd.startsWith(LIST_MDISKGROUP_CMD_START)
				|| cmd.startsWith(GET_FLASH_COPY_PROGRESS_CMD_START)
				|| cmd.startsWith(LIST_SYSTEM_CMD_START)
				|| cmd.startsWith(LIST_NODE_CANISTER_CMD_START)
				|| cmd.startsWith(LIST_NODE_CMD_START)
				|| cmd.startsWith(LIST_HOST_IO_GROUP_CMD_START)
				|| cmd.startsWith(LIST_DEPENDENT_FLASH_COPY_CMD_START)
				|| cmd.startsWith(LIST_HOST_CLUSTER_START)
				|| cmd.startsWith(LIST_HOSTCLUSTER_MEMBER_START)
				|| cmd.startsWith(LIST_HOSTCLUSTER_VOLUME_MAP_START)
				|| cmd.startsWith(LIST_VOLUMEGROUP_START)
				|| cmd.startsWith(LIST_SAFEGUARDED_POLICY_START)
				|| cmd.startsWith(LIST_SYSTEM_LIMITS_START)
				|| cmd.startsWith(LIST_VOLUMEGROUP_POPULATION_START)
				|| cmd.startsWith(LIST_VOLUMEGROUP_SNAPSHOT_START)
				|| cmd.startsWith(LIST_VOLUME_POPULATION_START)
				|| cmd.startsWith(LIST_VOLUME_SNAPSHOT_START)
				))
		{
			return false;
		}

		IBMSVC2ExecCommandException ex = (IBMSVC2ExecCommandException) e;

		logger.info("Error info: #" + ex.getErrorCode() + "#" +
						ex.getMessage() + "#");

		// Only handle special case of blank error code
    	// and blank error message
		if (ex.getErrorCode() != null && ex.getErrorCode().trim().isEmpty() &&
				ex.getMessage() != null && ex.getMessage().trim().isEmpty())
		{
			return true;
		}

		return false;
	}

    /**
     * Log exception; if it will be retried or is not an error, log
     * message to info, otherwise, log message to error
     *
     */
    private void logException(String cmd, RuntimeException e, boolean willRetry, LogLevel level)
    {
    	// An explicit level is always used as given; only a null level is resolved, to INFO when
    	// the failure will be retried or notAnError accepts it, and to ERROR otherwise.
    	if (level == null)
    	{
    		if (willRetry || notAnError(cmd, e))
			{
				level = LogLevel.INFO;
			}
    		else
    		{
    			level = LogLevel.ERROR;
    		}
    	}

    	// Prints the exception chain to at most two cause levels, using whichever depth is
    	// present.
    	if (e.getCause() != null && e.getCause().getCause() != null)
    	{
    		LogUtil.log(logger, level, String.format("Command %s failed with exception %s, " +
    				"caused by %s, and caused by %s", cmd, e.toString(), e.getCause().toString(),
    				e.getCause().getCause().toString()));
    	}
    	else
    	{
    		if (e.getCause() != null)
    		{
    			LogUtil.log(logger, level, String.format("Command %s failed with exception %s, " +
    					"caused by: %s", cmd, e.toString(), e.getCause().toString()));
    		}
    		else
    		{
    			LogUtil.log(logger, level, String.format("Command %s failed with exception %s", cmd, e.toString()));
    		}
    	}
    }

    /**
     * Execute IBMSVC2 command, will create session first
     *
     */
    private IBMSVC2CliResult executeCli(String cmd, LogLevel level)
    {
    	// Level is only used for logging here; its null default is INFO, unlike logException.
    	if (level == null)
    	{
    		level = LogLevel.INFO;
    	}

        IBMSVC2CliResult result = null;
        // A new cached pool per command supplies the two stdout and stderr reader threads and is
        // shut down in finally.
        ExecutorService service = Executors.newCachedThreadPool();

        try
        {
        	LogUtil.log(logger, level, String.format("Send IBMSVC2 command \"%s\" to server %s", cmd, param.getHostAddress()));

			// Reuses the shared session unless there is none or the caller's credentials differ
			// from the stored ones; the new session is created before the old one is closed, and
			// the stored credentials are updated to match it.
			if (param.getGlobalSessionManager())
			{
		    	session = this.connectionInfo.getSession();

		    	if (session == null || !sameCred(param, this.connectionInfo))
		    	{
        			Session newSession = createSessionWithSem();
        			this.connectionInfo.setSession(newSession);
        			this.connectionInfo.setUsername(param.getUsername());
        			this.connectionInfo.setPassword(param.getPassword());
        			if (session != null)
        			{
        				closeSession(session);
        			}
        			session = newSession;
		    	}
			}
			else
			{
	            // Without sharing, every command gets a fresh session that the finally block
	            // closes.
	            session = createSessionWithSem();
			}

        	result = executeCommand(session, cmd, service);
		}
		catch (IBMSVC2ExecCommandException e)
		{
    		// Command errors are logged with their stack trace here; other runtime exceptions pass
    		// through and are logged by executeIBMCliInternal.
    		logger.info("Command failed: " + cmd, e);
			throw e;
		}
        finally
        {
        	if (!param.getGlobalSessionManager())
        	{
        		closeSession(session);
        	}
        	// Clears only this instance's reference; a shared session stays open in connectionInfo
        	// for reuse.
        	session = null;
        	shutdownAndAwaitTermination(service, level);
        }

        return result;
    }

    /**
     * A null username on either side counts as different, so a new session is built; two null
     * passwords count as equal, otherwise the passwords are compared with equals.
     */
    private boolean sameCred(IBMSVC2ClientParam param,
		IBMSVC2ConnectionInfo connectionInfo)
	{
		if (param == null || connectionInfo == null)
		{
			return false;
		}
		if (param.getUsername() == null || connectionInfo.getUsername() == null)
		{
			return false;
		}

		if (!param.getUsername().equals(connectionInfo.getUsername()))
		{
			return false;
		}

		if (param.getPassword() == null && connectionInfo.getPassword() == null)
		{
			return true;
		}

		if (param.getPassword().equals(connectionInfo.getPassword()))
		{
			return true;
		}

		return false;
	}

	/**
	 * Graceful shutdown first, a wait of up to SHUTDOWN_WAIT_INTERVAL seconds, then shutdownNow
	 * and one more wait of the same length; if interrupted, it forces shutdown and restores the
	 * interrupt flag.
	 */
	private void shutdownAndAwaitTermination(ExecutorService service, LogLevel level) {
        shutdownService(service, level);
        try {
            if (!service.awaitTermination(SHUTDOWN_WAIT_INTERVAL, TimeUnit.SECONDS)) {
            	LogUtil.log(logger, level, "Timed out while waiting for executor");
            	shutdownServiceNow(service, level);

                // Wait once again for service to exit.
                // In the normal case, this should complete quickly.
                if (!service.awaitTermination(SHUTDOWN_WAIT_INTERVAL, TimeUnit.SECONDS)) {
                   	LogUtil.log(logger, level, "Service not terminated");
                }
            }
        } catch (InterruptedException ie) {
            shutdownServiceNow(service, level);
            // Preserve interrupt status
            Thread.currentThread().interrupt();
        }
    }

	/**
	 * A SecurityException is logged and swallowed, so executor shutdown never fails the command.
	 */
	private void shutdownService(ExecutorService service, LogLevel level) {
        try {
            service.shutdown();
        } catch (SecurityException e) {
        	LogUtil.log(logger, level, "SecurityException thrown by ExecutorService.shutdown(): " + e.toString());
        }
    }

    private void shutdownServiceNow(ExecutorService service, LogLevel level) {
        try {
        	service.shutdownNow();
        } catch (SecurityException e) {
        	LogUtil.log(logger, level, "SecurityException thrown by ExecutorService.shutdownNow(): " + e.toString());
        }
    }

    /**
     * Decides only the log level in logException and never whether the exception is thrown; it
     * accepts specific error codes, or an exact message, per command prefix.
     */
    private boolean notAnError(String cmd, RuntimeException e)
	{
		if (cmd.startsWith(LIST_FLASH_COPY_CMD_START))
    	{
	    	if(e instanceof IBMSVC2ExecCommandException)
			{
				IBMSVC2ExecCommandException ex = (IBMSVC2ExecCommandException) e;
				if (ex.getErrorCode() != null && ex.getErrorCode().equals("CMMVC5804E"))
				{
					return true;
				}
			}
    	}
    	else if (cmd.startsWith(GET_FLASH_COPY_PROGRESS_CMD_START))
    	{
    		if (e instanceof IBMSVC2ExecCommandException)
    		{
    			IBMSVC2ExecCommandException ex = (IBMSVC2ExecCommandException) e;
    			// This branch matches on exact message text and only needs the error code to be
    			// non-null, not equal to any value.
    			if (ex.getErrorCode() != null && ex.getMessage() != null &&
    					ex.getMessage().equals(
    							"The action failed because an object that was specified in the command does not exist."))
    			{
    				return true;
    			}
    		}
    	}
    	else if (cmd.startsWith(DELETE_VOLUME_CMD_START))
    	{
    		if (e instanceof IBMSVC2ExecCommandException)
    		{
    			IBMSVC2ExecCommandException ex = (IBMSVC2ExecCommandException)e;
    			if (ex.getErrorCode() != null &&
    				ex.getErrorCode().equals("CMMVC6369W"))
    			{
    				return true;
    			}
    		}
    	}
    	else if (cmd.startsWith(LIST_VOLUME_CMD_START))
    	{
    		// For lsvdisk only the typed volume exception qualifies;
    		// createIBMSVC2ObjectNotFoundException produces it for lsvdisk with the not-found
    		// codes.
    		if (e instanceof IBMSVC2VolumeNotFoundException)
    		{
    			IBMSVC2VolumeNotFoundException ex =
    					(IBMSVC2VolumeNotFoundException)e;

    			if (ex.getErrorCode() != null &&
    					ex.getErrorCode().equals("CMMVC5753E"))
    			{
    				// Error code CMMVC5753E means that the volume does not exist
    				return true;
    			}
    		}
    	}

		return false;
	}

	/**
	 * Order matters: open the channel, start both readers before connect so no output is lost,
	 * connect to start the remote command, wait for both streams to end, wait for the channel to
	 * close, then read the exit status; the channel is always disconnected in finally once reading
	 * has started.
	 */
	private IBMSVC2CliResult executeCommand(Session session, String command,
				ExecutorService service)
	{
		StringStreamConsumer procStdout = null;
		Future<?> outFuture = null;
		StringStreamConsumer procErr = null;
		Future<?> errFuture = null;

		Channel channel = openChannel(session, command);

		List<String> lines = new ArrayList<String>();
		List<String> linesErr = new ArrayList<String>();

		try
		{
			procStdout = new StringStreamConsumer();
			procStdout.setIs(channel.getInputStream());
			outFuture = service.submit(procStdout);

			procErr = new StringStreamConsumer();
			procErr.setIs(channel.getExtInputStream());
			errFuture = service.submit (procErr);

		}
		catch (IOException e)
		{
			// Only the stdout reader can have been submitted when a stream getter fails, so only
			// it is cancelled.
			if (outFuture != null)
			{
				outFuture.cancel(true);
			}
			throw new IBMSVC2ExecCommandException("Failed to get output stream for command " + command, e);
		}

		try
		{
			// Starts remote execution; a failure cancels both readers and is reported as a
			// session-open failure.
			channel.connect(CONNECTION_TIMEOUT);
		}
		catch (JSchException e)
		{
			outFuture.cancel(true);
			errFuture.cancel(true);
			throw new IBMSVC2OpenSessionException("Failed to execute command " + command, e);
		}
		try
		{
			// Blocks until both readers reach end of stream; any failure, including
			// ExecutionException, becomes a command exception.
			outFuture.get();
			errFuture.get();
		}
		catch (Exception e)
		{
			outFuture.cancel(true);
			errFuture.cancel(true);
			throw new IBMSVC2ExecCommandException("Failed to execute command " + command, e);
		}

		try
		{
			lines = procStdout.getLines();
			linesErr = procErr.getLines();

			// The exit status may arrive after the streams end, so the code polls isClosed every
			// 100 ms; 600 polls give a limit of 60 s.
			int waitCounter = 0;

			while (!channel.isClosed())
			{
				waitCounter ++;

				if (sshLogging)
				{
					log("WAIT FOR CMD STATUS: " + waitCounter);
				}
				if (waitCounter >= 600)
				{
					throw new IBMSVC2ExecCommandException("Waited for output more than one minute: " + command);
				}
				try { Thread.sleep(100); } catch(InterruptedException e){e.printStackTrace();}
			}

			// Exit status is only meaningful after the channel has closed, which the loop above
			// ensures.
			int exitStatus = channel.getExitStatus();
			if (exitStatus != 0)
			{
				log("CMD EXIT STATUS: " + exitStatus);
				String errCode = "";
				String errMsg = "";

				if (lines != null && lines.size() > 0)
				{
					for(String line: lines)
					{
						log("IBMSVC2 output: " + line);
					}
				}

				// Parses stderr first and falls back to stdout only when stdout yields a code
				// starting with "CMM" and stderr did not.
				String[] result = analyzeErrorMessage(linesErr);
				errCode = result[0];
				errMsg = result[1];

				// Fall back to the standard output when stderr holds no CMM error code
				if (!errCode.startsWith("CMM"))
				{
				    result = analyzeErrorMessage(lines);

					if (result[0].startsWith("CMM"))
					{
						errCode = result[0];
						errMsg = result[1];
					}
				}

				// A non-zero exit with one of the listed codes is returned as a normal result,
				// with its output intact.
				if (isWarningErrorCode(errCode))
				{
					return new IBMSVC2CliResult(lines.toArray(new String[0]), linesErr.toArray(new String[0]));
				}

				// These two codes become a typed not-found exception chosen by command prefix;
				// every other code becomes a generic command exception carrying both outputs.
				if ("CMMVC5753E".equals(errCode) || "CMMVC5804E".equals(errCode))
				{
					throw createIBMSVC2ObjectNotFoundException(command, errMsg, errCode,
									lines.toArray(new String[0]), linesErr.toArray(new String[0]));
				}
				else
				{
					throw new IBMSVC2ExecCommandException(errMsg, errCode,
									lines.toArray(new String[0]), linesErr.toArray(new String[0]));
				}
			}

			return new IBMSVC2CliResult(lines.toArray(new String[0]), linesErr.toArray(new String[0]));
		}
		catch (IllegalThreadStateException e)
		{
			throw new IBMSVC2ExecCommandException(command, e);
		}
		finally
		{
			log("channel disconnect to: " + session.getHost());
			channel.disconnect();
		}
	}

	/**
	 * A fixed set of five codes; the comparison is exact and case-sensitive, and a null code gives
	 * false.
	 */
	private boolean isWarningErrorCode(String errCode)
	{
		if ("CMMVC6369W".equals(errCode) || "CMMVC6370W".equals(errCode) ||
				"CMMVC6372W".equals(errCode) || "CMMVC6374W".equals(errCode)
				|| "CMMVC6375W".equals(errCode))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Picks the exception subtype from the command prefix; because the prefixes end with a space
	 * none overlap, so branch order does not matter, and unlisted commands such as lsfcmap get the
	 * base type.
	 */
	private IBMSVC2ObjectNotFoundException
			createIBMSVC2ObjectNotFoundException(String command, String errMsg,
			String errCode, String[] stdout, String[] stderr)
	{
		if (command.startsWith(LIST_VOLUME_CMD_START))
		{
			return new IBMSVC2VolumeNotFoundException(errMsg, errCode, stdout, stderr);
		}
		else if (command.startsWith(LIST_PORT_IP_CMD_START))
		{
			return new IBMSVC2PortIpNotFoundException(errMsg, errCode, stdout, stderr);
		}
		else if (command.startsWith(LIST_PORT_FC_CMD_START))
		{
			return new IBMSVC2PortFcNotFoundException(errMsg, errCode, stdout, stderr);
		}
		else if (command.startsWith(LIST_IO_GROUP_CMD_START))
		{
			return new IBMSVC2IoGroupNotFoundException(errMsg, errCode, stdout, stderr);
		}
		else if (command.startsWith(LIST_HOST_VOLUME_MAP_CMD_START))
		{
			return new IBMSVC2HostVolumeMapNotFoundException(errMsg, errCode, stdout, stderr);
		}
		else if (command.startsWith(LIST_VOLUME_HOST_MAP_CMD_START))
		{
			return new IBMSVC2VolumeHostMapNotFoundException(errMsg, errCode, stdout, stderr);
		}
		else if (command.startsWith(LIST_DEPENDENT_VOLUME_CMD_START))
		{
			return new IBMSVC2DependentVolumeNotFoundException(errMsg, errCode, stdout, stderr);
		}
		else if (command.startsWith(LIST_PARTNERSHIP_CMD_START))
		{
			return new IBMSVC2PartnershipNotFoundException(errMsg, errCode, stdout, stderr);
		}
		else if (command.startsWith(LIST_HOST_CMD_START))
		{
			return new IBMSVC2HostNotFoundException(errMsg, errCode, stdout, stderr);
		}
		else if (command.startsWith(LIST_MDISK_CMD_START))
		{
			return new IBMSVC2MDiskNotFoundException(errMsg, errCode, stdout, stderr);
		}
		else if (command.startsWith(LIST_MDISKGROUP_CMD_START))
		{
			return new IBMSVC2MDiskGroupNotFoundException(errMsg, errCode, stdout, stderr);
		}
		else if (command.startsWith(LIST_VOLUMEGROUP_START))
		{
			return new IBMSVC2VolumeGroupNotFoundException(errMsg, errCode, stdout, stderr);
		}
		else if (command.startsWith(LIST_SAFEGUARDED_POLICY_START))
		{
			return new IBMSVC2SafeguardedPolicyNotFoundException(errMsg, errCode, stdout, stderr);
		}
		else if (command.startsWith(LIST_VOLUMEGROUP_POPULATION_START))
		{
			return new IBMSVC2VolumeGroupPopulationNotFoundException(errMsg, errCode, stdout, stderr);
		}
		else
		{
			return new IBMSVC2ObjectNotFoundException(errMsg, errCode, stdout, stderr);
		}
	}

	/**
	 * Joins all lines with no separator and splits at the first space: ["E1 first part", "second"]
	 * gives code "E1" and message "first partsecond"; with no space the whole text becomes the
	 * message and the code is empty, and an empty list gives two empty strings.
	 */
	private String[] analyzeErrorMessage(List<String> lines)
	{
		String errCode = "";
	    String errMsg = "";

	    String message = "";

	    for(String line: lines)
		{
		    log("IBMSVC2 error: " + line);
			if (message.isEmpty())
			{
				message = line;
			}
			else
			{
				message += line;
			}
		}
		int index = message.indexOf(' ');
		if (index == -1)
		{
			errMsg = message;
		}
		else
		{
			errCode = message.substring(0, index);
			errMsg = message.substring(index+1);
		}

	    return new String[]{errCode, errMsg};
	}

	/**
	 * Returns an unconnected exec channel; executeCommand connects it after attaching the readers.
	 */
	private Channel openChannel(Session session, String command)
	{
		Channel channel = null;
		try
		{
			channel = session.openChannel("exec");
		}
		catch (JSchException e)
		{
			throw new IBMSVC2ConnectionException("Failed to open channel to " + param.getHostAddress(),
									e, param.getHostAddress());
		}

		((ChannelExec)channel).setCommand(command);

		// A null input stream means the remote command receives no stdin from this side.
		channel.setInputStream(null);

		return channel;
	}

	/**
	 * Joins the parts with single spaces and no quoting: ("lsvdisk", ["-delim", ":"]) gives
	 * "lsvdisk -delim :", and an empty args array gives the bare command.
	 */
	private String constructCommandLine(String command, String[] args)
	{
		StringBuilder builder = new StringBuilder(command);
		for(String arg: args)
		{
			builder.append(" ").append(arg);
		}
		return builder.toString();
	}

	/**
	 * Collects each line passed to consumeLine, in order; getLines returns the live list, not a
	 * copy, and each instance serves one stream.
	 */
	private static class StringStreamConsumer extends CommandExecutor.StreamConsumer {

		List<String> lineArray = new ArrayList<String>();

        @SuppressWarnings("unused")
		public StringStreamConsumer()
		{
		}

		@SuppressWarnings("unused")
		public void consumeLine(String line)
		{
			lineArray.add(line);
        }

		public List<String> getLines()
		{
			return lineArray;
		}

		/**
		 * A no-op, because executeCommand disconnects the channel itself.
		 */
		public void close()
		{
			// Session/Channel is taken care in calling method
		}
    }

    /**
     * Runs forever: it holds the class lock, which is the same lock the static synchronized
     * getters use, so no entry can be added during the scan, and each entry's lock, so a session
     * in use is never closed; it sleeps outside the locks.
     */
    static void cleanup()
    {
    	while(true)
    	{
    		synchronized (IBMSVC2CliConnection.class)
    		{
    			for(Map.Entry<String, IBMSVC2ConnectionInfo> entry : IBMSVC2CliConnection.connectionInfos.entrySet())
	    		{
	    			IBMSVC2ConnectionInfo connectionInfo = entry.getValue();

	    			synchronized (connectionInfo.getLock())
	    			{
	    				long currentTime = System.currentTimeMillis();

		    			if (connectionInfo.getSession() != null)
		    			{
		    				// A zero time means the session was never stamped; it is logged and
		    				// left open.
		    				if (connectionInfo.getLastUsedTime() == 0L)
		    				{
		    					logger.info("Invalid lastUsedTime in connectionInfo");
		    				}
		    				// Close sessions idle longer than CLEANUP_IDLE_TIME_MS
		    				if (connectionInfo.getLastUsedTime() > 0 &&
		    						(currentTime - connectionInfo.getLastUsedTime()) >
		    								IBMSVC2CliConnection.CLEANUP_IDLE_TIME_MS)
		    				{
                                logger.info("Cleanup session for host " + entry.getKey() +
                                        ", lastUsedTime: " + connectionInfo.getLastUsedTime() +
                                        ", currentTime: " + currentTime);
		    					closeSession(connectionInfo.getSession());
		    					connectionInfo.setSession(null);
		    				}
		    			}
					}
	    		}
    		}

            IBMSVC2ProviderUtil.sleep(CLEANUP_INTERVAL_MS);
    	}
    }

    /**
     * Its only job is to call cleanup, which never returns.
     */
    private static class CleanupThread extends Thread
    {
    	public void run()
    	{
        	cleanup();
        }
    }
}
