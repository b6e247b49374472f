// Stand-in for the host server's framework (not part of this project's code): records the audit entries of REST requests in memory and in the log.
package com.catalogic.ecx.serviceprovider.common.audit.logger.http;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpAuditLogger {
	private static final Logger logger = LoggerFactory.getLogger(HttpAuditLogger.class);

	/** One audit entry. */
	public static class AuditEntry {
		private final Date time;
		private final String method;
		private final String message;
		private final String sessionId;

		AuditEntry(Date time, String method, String message, String sessionId) {
			this.time = time;
			this.method = method;
			this.message = message;
			this.sessionId = sessionId;
		}

		public Date getTime() {
			return time;
		}

		public String getMethod() {
			return method;
		}

		public String getMessage() {
			return message;
		}

		public String getSessionId() {
			return sessionId;
		}

		@Override
		public String toString() {
			return time + " " + method + " [session " + sessionId + "] " + message;
		}
	}

	private final List<AuditEntry> entries = new ArrayList<>();

	/**
	 * @param method the HTTP method of the request, e.g. "GET"
	 * @param message what was done
	 * @param sessionId the session of the user who did it
	 */
	public void logAuditMessage(String method, String message, String sessionId) {
		AuditEntry entry = new AuditEntry(new Date(), method, message, sessionId);
		synchronized (entries) {
			entries.add(entry);
		}
		logger.info("AUDIT " + entry);
	}

	/** The entries recorded so far, oldest first. */
	public List<AuditEntry> getEntries() {
		synchronized (entries) {
			return new ArrayList<>(entries);
		}
	}
}
