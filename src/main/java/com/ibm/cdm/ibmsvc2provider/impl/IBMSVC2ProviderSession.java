/*
 * Builds an IBMSVC2Client, either over a fake connection or over a CLI connection configured from
 * Spring properties, and for the CLI connection loads the system's info right away.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2Client;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2ClientParam;
import com.ibm.cdm.ibmsvc2provider.type.IBMSVC2SystemInfo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

public class IBMSVC2ProviderSession {

	@Autowired
	IBMSVC2ProviderSystem providerSystem;

	@Autowired
	@Value("${ibmsvc2provider.impl.sshlogging:false}")
	private boolean sshLogging;

	@Autowired
	@Value("${ibmsvc2provider.impl.globalsessionmanager:true}")
	private boolean globalSessionManager;

	/**
	 * Read once when the class loads; only the exact string "true" turns it on.
	 */
	private static final boolean fakeConnection = "true".equals(System.getenv("FAKE_IBM2_CONNECTION"));
	
	public IBMSVC2Client createConnection(IBMSVC2ClientParam param) {
		// The fake client is returned without any system info.
		if (fakeConnection) {
			return new IBMSVC2Client(new IBMSVC2FakeConnection());
		}

		param.setSshLogging(sshLogging);
		param.setGlobalSessionManager(globalSessionManager);
		
		IBMSVC2Connection connection = new IBMSVC2CliConnection(param);
		IBMSVC2Client client = new IBMSVC2Client(connection);
		// Querying the system as soon as the client is built means callers receive a client whose
		// cluster id is already filled in.
		IBMSVC2SystemInfo systemInfo = providerSystem.getSystemInfo(client);
		client.setSystemInfo(systemInfo);

		return client;
	}
}
