/*
 * Bundles the credentials, last-use time and JSch Session for one storage connection, with a lock
 * object for callers to synchronize on.
 */
package com.ibm.cdm.ibmsvc2provider.impl;

import com.jcraft.jsch.Session;

public class IBMSVC2ConnectionInfo {
	/**
	 * Final and never replaced, so every holder of this object synchronizes on the same monitor;
	 * no field access here is synchronized.
	 */
	private final Object lock = new Object();
	private String username;
	private String password;
	private long lastUsedTime;

	/**
	 * Null until setSession is called.
	 */
	private Session session;
	
	public IBMSVC2ConnectionInfo(String username, String password) {
		this.username = username;
		this.password = password;
		this.lastUsedTime = System.currentTimeMillis();
	}

	public Object getLock() {
		return lock;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public long getLastUsedTime() {
		return lastUsedTime;
	}

	public void setLastUsedTime(long lastUsedTime) {
		this.lastUsedTime = lastUsedTime;
	}

	public Session getSession() {
		return session;
	}

	public void setSession(Session session) {
		this.session = session;
	}
	
}
