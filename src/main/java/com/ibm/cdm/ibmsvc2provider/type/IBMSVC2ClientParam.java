/*
 * Carries what a connection needs from the caller: address, user name and password are set only by
 * the constructor and have no setters, while the two flags can be changed afterwards.
 */
package com.ibm.cdm.ibmsvc2provider.type;

/**
 * What a connection to one system needs: its address and login, and two connection settings. With
 * sshLogging the SSH library's own log goes to the provider's log. With globalSessionManager, which
 * is on by default, one SSH session per host is shared by all connections to it.
 */
public class IBMSVC2ClientParam {
	private String hostAddress;
	private String username;
	private String password;
	private boolean sshLogging;
	/**
	 * Starts true, so a caller that never calls setGlobalSessionManager shares sessions;
	 * sshLogging starts false.
	 */
	private boolean globalSessionManager = true;

	/**
	 * No argument is checked here, so null values are stored as given.
	 */
	public IBMSVC2ClientParam(String hostAddress, String username, String password) {
		this.hostAddress = hostAddress;
		this.username = username;
		this.password = password;
	}

	public String getHostAddress() {
		return hostAddress;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public boolean getSshLogging() {
		return sshLogging;
	}

	public void setSshLogging(boolean sshLogging) {
		this.sshLogging = sshLogging;
	}

	public boolean getGlobalSessionManager() {
		return globalSessionManager;
	}

	public void setGlobalSessionManager(boolean globalSessionManager) {
		this.globalSessionManager = globalSessionManager;
	}
}
