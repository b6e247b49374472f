// Stand-in for the host server's framework (not part of this project's code): the job log.
// Lines written while a thread is bound to a job session are kept in memory per session id and
// also go to the given logger. The binding is inherited by threads started from a bound thread
// (worker pools created inside a job), so their lines land in the same job log.
package com.syncsort.dp.xsb.commons;

import org.slf4j.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LogUtil {

    private static final InheritableThreadLocal<Long> CURRENT_SESSION = new InheritableThreadLocal<Long>();

    private static final Map<Long, List<String>> JOB_LOGS = new ConcurrentHashMap<Long, List<String>>();

    private LogUtil() {
    }

    public static void jobLog(Logger logger, String message) {
        if (logger != null) {
            logger.info(message);
        }
        append("INFO", message);
    }

    public static void jobLogWarn(Logger logger, String message) {
        if (logger != null) {
            logger.warn(message);
        }
        append("WARN", message);
    }

    public static void jobLogError(Logger logger, String message) {
        if (logger != null) {
            logger.error(message);
        }
        append("ERROR", message);
    }

    /** Binds the calling thread (and threads it starts from now on) to a job session. */
    public static void bindJobSession(Long sessionId) {
        if (sessionId == null) {
            CURRENT_SESSION.remove();
        } else {
            CURRENT_SESSION.set(sessionId);
        }
    }

    public static void unbindJobSession() {
        CURRENT_SESSION.remove();
    }

    /** A copy of the lines logged for the session so far ("time LEVEL message"); empty if none. */
    public static List<String> getJobLog(Long sessionId) {
        List<String> lines = sessionId == null ? null : JOB_LOGS.get(sessionId);
        if (lines == null) {
            return Collections.emptyList();
        }
        synchronized (lines) {
            return new ArrayList<String>(lines);
        }
    }

    private static void append(String level, String message) {
        Long sessionId = CURRENT_SESSION.get();
        if (sessionId == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        List<String> lines = JOB_LOGS.computeIfAbsent(sessionId, k -> Collections.synchronizedList(new ArrayList<String>()));
        lines.add(time + " " + level + " " + message);
    }
}
