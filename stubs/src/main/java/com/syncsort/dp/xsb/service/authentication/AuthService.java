// Stand-in for the host server's framework (not part of this project's code): the host's login
// sessions, kept in memory: a login opens a session with a new random id, deleteSession ends it.
package com.syncsort.dp.xsb.service.authentication;

import com.syncsort.dp.xsb.commons.SessionIdentifier;
import com.syncsort.dp.xsb.commons.UserContext;
import com.syncsort.dp.xsb.commons.XSBException;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class AuthService {

    /** The user the host's own (native) administrator sessions run as. */
    public static final String NATIVE_ADMIN_USER = "admin";

    private final ConcurrentMap<String, String> sessions = new ConcurrentHashMap<String, String>();

    public SessionIdentifier loginAsNativeAdminUser() {
        return open(NATIVE_ADMIN_USER);
    }

    /** Opens a session for the user of the context (a job's run-as user). */
    public SessionIdentifier loginAsUser(UserContext user) {
        if (user == null || user.getUserName() == null) {
            throw new XSBException("Cannot log in: no user given");
        }
        return open(user.getUserName());
    }

    /** Ends the session; an unknown or already ended session is ignored. */
    public void deleteSession(SessionIdentifier session) {
        if (session != null && session.getID() != null) {
            sessions.remove(session.getID());
        }
    }

    /** The user of an open session, or null when the id names no open session. */
    public String getSessionUser(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    private SessionIdentifier open(String userName) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, userName);
        return new SessionIdentifier(id);
    }
}
