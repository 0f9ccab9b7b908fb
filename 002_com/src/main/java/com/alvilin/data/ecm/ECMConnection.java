package com.alvilin.data.ecm;

import java.io.Serializable;

/**
 * This class is used for keeping a record of all ECM connections.
 * <p>
 *
 */
public class ECMConnection  implements Serializable {
	
	/**
	 * Fixed so that stored or transmitted instances stay readable while the field set is
	 * unchanged; changing fields without revisiting this breaks deserialization of older streams.
	 */
	private static final long serialVersionUID = 8404057138465669682L;

	/**
	 * getProtocol returns one of these two values depending on the secure flag.
	 */
	private static final String PROTOCOL_SECURE = "https"; //$NON-NLS-1$
	private static final String PROTOCOL_OPEN = "http"; //$NON-NLS-1$

	private String hostname;
	private String port;
	private String contextPath;
	private String username;
	/**
	 * The password is a plain field of a Serializable class, so it is written out whenever an
	 * instance is serialized.
	 */
	private String password;
	private String name;
	private String repository;
	private boolean secure;
	private boolean forceAuthentication;

	/**
	 * The constructor to create the ECMConnection.
	 * 
	 * @param hostname
	 *            the hostname
	 * @param port
	 *            the port
	 * @param forceAuthentication
	 * @param secure
	 * @param contextPath
	 * @param repository
	 *            the repository
	 * @param password
	 *            the password
	 * @param username
	 *            the username
	 * @throws IllegalArgumentException
	 *             if either host name or port is null
	 */
	public ECMConnection(String hostname, String port, String username, String password
			, String repository, String contextPath, boolean secure, boolean forceAuthentication) {

		// Hostname and port are the only required values; username, password, repository and
		// context path may all be null.
		if (hostname == null || port == null) {
			throw new IllegalArgumentException();
		}

		// The secure flag is stored first so that a scheme prefix on the host name, checked below,
		// can override it.
		this.hostname = hostname;
		this.port = port;
		this.username = username;
		this.password = password;
		this.repository = repository;
		this.contextPath = contextPath;
		this.secure = secure;
		this.forceAuthentication = forceAuthentication;
		
		// a protocol prefix on the host name overrides the secure property
		if (this.hostname.startsWith("http://")) { //$NON-NLS-1$
			this.hostname = this.hostname.substring("http://".length()); //$NON-NLS-1$
			this.secure = false;
		}
		
		if (this.hostname.startsWith("https://")) { //$NON-NLS-1$
			this.hostname = this.hostname.substring("https://".length()); //$NON-NLS-1$
			this.secure = true;
		}
	}
	
	/**
	 * The constructor to create the ECMConnection.
	 * 
	 * @param name
	 *            the name
	 * @param hostname
	 *            the hostname
	 * @param port
	 *            the port
	 * @param forceAuthentication
	 * @param secure
	 * @param contextPath
	 * @param repository
	 *            the repository
	 * @param password
	 *            the password
	 * @param username
	 *            the username
	 * 
	 * @throws IllegalArgumentException
	 *             if either host name or port is null, but name can be null
	 */
	public ECMConnection(String name, String hostname, String port, String username, String password
			, String repository, String contextPath, boolean secure, boolean forceAuthentication) {
		// Delegating runs the null check and prefix stripping before the name is assigned.
		this(hostname, port, username, password, repository, contextPath, secure, forceAuthentication);
		this.name = name;
	}
	
	/**
	 * The constructor to create the ECMConnection with only a name.
	 * 
	 * @param name
	 *            the name of the connection
	 */
	public ECMConnection(String name) {
		// This constructor leaves hostname and port null, so getCompleteURL yields "null:null"
		// until both setters are called.
		this.name = name;
	}
	
	/**
	 * Set the host name.
	 * 
	 * @param hostname
	 *            the host name.
	 */
	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	/**
	 * Set the port.
	 * 
	 * @param port
	 *            the port
	 */
	public void setPort(String port) {
		this.port = port;
	}

	/**
	 * Set the name of the user.
	 * 
	 * @param username
	 *            the name of the user
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Set the password of the user.
	 * 
	 * @param password
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	
	/**
	 * Set the name of the connection.
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Set the name of the repository
	 * @param repository name of the repository
	 */
	public void setRepository(String repository) {
		this.repository = repository;
	}
	
	/**
	 * Set the context path 
	 * @param contextPath
	 */
	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}
	
	/**
	 * Set whether the connection will use ssl
	 * @param secure
	 */
	public void setSecure(boolean secure) {
		this.secure = secure;
	}
	
	/**
	 * Sets whether the user is forced to authenticate even for the first time
	 * @param forceAuthentication
	 */
	public void setForceAuthentication(boolean forceAuthentication) {
		this.forceAuthentication = forceAuthentication;
	}
	

	/**
	 * Retrieve the name of the connection.
	 * 
	 * @return name of the connection
	 */
	public String getName() {
		return name;
	}

	/**
	 * Retrieve the host name.
	 * 
	 * @return the host name
	 */
	public String getHostname() {
		return hostname;
	}

	/**
	 * Retrieve the port.
	 * 
	 * @return the port
	 */
	public String getPort() {
		return port;
	}

	/**
	 * Retrieve the name of the user.
	 * 
	 * @return the name of the user
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * Retrieve the password.
	 * 
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}
	
	/**
	 * Retrieve the complete URL
	 * 
	 * @return the complete URL
	 */
	public String getCompleteURL() {
		// Host and port only, with no protocol or context path. For example, host "srv" and port
		// "9443" give "srv:9443".
		return hostname + ":" + port; //$NON-NLS-1$
	}
	
	/**
	 * Retrieve the repository name
	 * 
	 * @return the repository name
	 */
	public String getRepository() {
		return repository;
	}
	
	/**
	 * Retrieve the context path
	 * 
	 * @return the context path
	 */
	public String getContextPath() {
		return contextPath;
	}
	
	/**
	 * Retrieve whether secure or not
	 * 
	 * @return true if secure
	 */
	public boolean isSecure() {
		return secure;
	}
	
	/**
	 * Retrieve whether authentication is forced for the user.
	 * 
	 * @return   true if force authentication
	 */
	public boolean isForceAuthentication() {
		return forceAuthentication;
	}
	
	/**
	 * Retrieve the protocol string
	 * 
	 * @return the protocol, i.e: http or https
	 */
	public String getProtocol() {
		// Uses the flag as last set, either by the constructor, where a host prefix overrides it,
		// or by setSecure.
		if (secure) {
			return PROTOCOL_SECURE;
		} else { 
			return PROTOCOL_OPEN;
		}
	}
}
