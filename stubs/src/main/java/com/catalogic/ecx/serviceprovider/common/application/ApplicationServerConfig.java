// Stand-in for the host server's framework (not part of this project's code): tests the settings of application servers of the types it is configured for.
package com.catalogic.ecx.serviceprovider.common.application;

import com.catalogic.ecx.serviceprovider.common.application.exception.ApplicationServerConnectException;
import com.syncsort.dp.xsb.resourceprovider.misc.CredentialWithHRef;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplicationServerConfig {
	private static final Logger logger = LoggerFactory.getLogger(ApplicationServerConfig.class);

	private final Set<String> applicationTypes = new LinkedHashSet<>();

	/** @param applicationTypes the application types handled, e.g. "osvolume" */
	public ApplicationServerConfig(String... applicationTypes) {
		for (String type : applicationTypes) {
			this.applicationTypes.add(type.toLowerCase());
		}
	}

	public boolean acceptsType(String applicationType) {
		return applicationType != null && applicationTypes.contains(applicationType.toLowerCase());
	}

	/**
	 * Checks that the host address resolves (else ApplicationServerConnectException, params
	 * {type, host, message}) and that an OS credential is complete: the key credential when key
	 * authentication is asked for or no user is given, else the user credential; both need a user
	 * name, and a password (for a key: the key text). A failed check gives an unsuccessful result.
	 */
	public ApplicationServerTestResult validate(ApplicationServerObject server) {
		String type = server.getApplicationType();
		String host = server.getHostAddress();
		if (!acceptsType(type)) {
			return new ApplicationServerTestResult(false, "Application type " + type + " is not supported by this server configuration " + applicationTypes);
		}
		if (isBlank(host)) {
			return new ApplicationServerTestResult(false, "No host address given");
		}
		try {
			InetAddress.getByName(host);
		} catch (UnknownHostException e) {
			throw new ApplicationServerConnectException(type, host, "Unknown host: " + host, e);
		}

		boolean useKey = Boolean.TRUE.equals(server.getUseKeyAuthentication()) || server.getOsuser() == null;
		CredentialWithHRef credential = useKey ? server.getOskey() : server.getOsuser();
		if (credential == null) {
			return new ApplicationServerTestResult(false, "No OS credential given for " + host);
		}
		if (isBlank(credential.getUsername())) {
			return new ApplicationServerTestResult(false, "No OS user name given for " + host);
		}
		if (isBlank(credential.getPassword())) {
			return new ApplicationServerTestResult(false, (useKey ? "No private key" : "No password") + " given for OS user "
					+ credential.getUsername() + " on " + host);
		}
		logger.info("Validated " + type + " server " + host + " for OS user " + credential.getUsername());
		return new ApplicationServerTestResult(true, "Validated " + host);
	}

	private static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	@Override
	public String toString() {
		return "ApplicationServerConfig" + Arrays.toString(applicationTypes.toArray());
	}
}
