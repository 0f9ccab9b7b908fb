package com.ibm.solution.client.contribution;

import com.ibm.json.java.JSONObject;

import java.io.IOException;

/**
 * This class provides App Contributor connection encapsulation.
 *
 */
public class ContributorConnection {
	
	/**
	 * Connection settings for one App Contributor, normally built from its stored JSON content by
	 * parse.
	 */
	private String name;
	private String type;
    private String contributionServer;
    private String appResourcesServer;
    private String protocol;
    private String userName;
    private String userPassword;
    private String appResServerContextRoot;
    private String conServerContextRoot;
    /**
     * Holds the user-authentication value; isBasicAuthentication compares it with BASIC.
     */
    private String authentication;
	private String sslCertificate;
	
	/**
	 * Gets name of App Contributor connection.
	 * @return name of String.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Sets name of App Contributor connection.
	 * @param name - String type.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Gets type of App Contributor connection.
	 * @return type of String.
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * Sets the type of App Contributor connection.
	 * @param type - String type.
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Gets the contributorServer URL.
	 * @return contributorServer as  String.
	 */
	public String getContributionServer() {
		return contributionServer;
	}
	
	/**
	 * Sets the contributorServer URL.
	 * @param  contributionServer - String type.
	 */
	public void setContributionServer(String contributionServer) {
		this.contributionServer = contributionServer;
	}
	
	/**
	 * Gets the appResourceServer URL.
	 * @return appResourcesServer String.
	 */
	public String getAppResourcesServer() {
		return appResourcesServer;
	}
	
	/**
	 * Sets the appResourcesServer URL.
	 * @param appResourcesServer - String type.
	 */
	public void setAppResourcesServer(String appResourcesServer) {
		this.appResourcesServer = appResourcesServer;
	}
	
	/**
	 * Gets the protocol type.
	 * @return protocol String.
	 */
	public String getProtocol() {
		return protocol;
	}
	
	/**
	 * Sets the protocol type.
	 * @param protocol - String.
	 */
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
	
	/**
	 * Gets the userName attribute.
	 * @return userName String.
	 */
	public String getUserName() {
		return userName;
	}
	
	/**
	 * Sets the userName attribute.
	 * @param userName - String.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	/**
	 * Gets the userPassword attribute.
	 * @return userPassword String.
	 */
	public String getUserPassword() {
		return userPassword;
	}
	
	/**
	 * Sets the userPassword attribute.
	 * @param userPassword - String.
	 */
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}
	
	/**
	 * Gets the appResourcesServer url Context Root.
	 * @return appResServerContextRoot String.
	 */
	public String getAppResServerContextRoot() {
		return appResServerContextRoot;
	}
	
	/**
	 * Sets the appResourcesServer url Context Root.
	 * @param appResServerContextRoot - String.
	 */
	public void setAppResServerContextRoot(String appResServerContextRoot) {
		this.appResServerContextRoot = appResServerContextRoot;
	}
	
	/**
	 * Gets the contributorServer url Context Root.
	 * @return conServerContextRoot String.
	 */
	public String getConServerContextRoot() {
		return conServerContextRoot;
	}
	
	/**
	 * Sets the contributorServer url Context Root.
	 * @param conServerContextRoot - String.
	 */
	public void setConServerContextRoot(String conServerContextRoot) {
		this.conServerContextRoot = conServerContextRoot;
	}
	
	/**
	 * Gets the type of authentication.
	 * @return authentication String.
	 */
	public String getAuthentication() {
		return authentication;
	}

	/**
	 * Sets the type of authentication.
	 * @param authentication - String. 
	 */
	public void setAuthentication(String authentication) {
		this.authentication = authentication;
	}
	
	/**
	 * Gets the SSL Certificate attribute.
	 * @return sslCertificate String.
	 */
	public String getSslCertificate() {
		return sslCertificate;
	}
	
	/**
	 * Sets the SSL Certificate attribute.
	 * @param sslCertificate - String.
	 */
	public void setSslCertificate(String sslCertificate) {
		this.sslCertificate = sslCertificate;
	}
	
	/**
	 * Checks authentication type is basic or not.
	 * @return result - boolean value.
	 */
	public boolean isBasicAuthentication(){
		// Case-insensitive, and false when authentication is null.
		return ContributionConstants.AUTHENTICATION_BASIC.equalsIgnoreCase(authentication);
	}
	
	/**
	 * Check protocol type is https or not.
	 * @return result - boolean value.
	 */
	public boolean isSSL(){
		// Case-insensitive here, but createSchemeRegistry matches "https" exactly. Keep the
		// protocol lower case so both agree.
		return ContributionConstants.PROTOCOL_HTTPS.equalsIgnoreCase(protocol);
	}
	
	/**
	 * Set contribution connection attribute based on the controbution jsonobject.
	 * @param content - input jsonobject.
	 * @return result - ContributorConnectoin instance.
	 * @throws IOException.
	 */
	public static ContributorConnection parse(String content) throws IOException {

		// Missing keys become null. A non-string value throws ClassCastException.
		JSONObject jsonObj = JSONObject.parse(content);
		ContributorConnection connection = new ContributorConnection();
		
		connection.setName((String)jsonObj.get(ContributionConstants.NAME));
		connection.setType((String)jsonObj.get(ContributionConstants.TYPE));
		connection.setContributionServer((String)jsonObj.get(ContributionConstants.CONTRIBUTION_SERVER));
		connection.setAppResourcesServer((String)jsonObj.get(ContributionConstants.APP_RESOURCES_SERVER));
		connection.setProtocol((String)jsonObj.get(ContributionConstants.PROTOCOL));
		connection.setUserName((String)jsonObj.get(ContributionConstants.USER_NAME));
		connection.setUserPassword((String)jsonObj.get(ContributionConstants.USER_PASSWORD));
		// Both context roots are read from the same context-root key, so the two servers share one
		// root.
		connection.setAppResServerContextRoot((String)jsonObj.get(ContributionConstants.CONTEXT_ROOT));
		connection.setConServerContextRoot((String)jsonObj.get(ContributionConstants.CONTEXT_ROOT));
		// Only user-authentication is read; system-authentication is required by validateJsonClob
		// but not stored here.
		connection.setAuthentication((String)jsonObj.get(ContributionConstants.USER_AUTHENTICATION));
		connection.setSslCertificate((String)jsonObj.get(ContributionConstants.SSL_CERTIFICATE));
		
		return connection;
	}
	
	/**
	 * Leaves out userPassword, so a connection can appear in the FINE entering and exiting traces.
	 */
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		
		sb.append("ContributorConnection [")
			.append("name=")
			.append(name)
			.append(", type=")
			.append(type)
			.append(", contributionServer=")
			.append(contributionServer)
			.append(", appResourcesServer=")
			.append(appResourcesServer)
			.append(", protocol=")
			.append(protocol)
			.append(", userName=")
			.append(userName)
			.append(", appResServerContextRoot=")
			.append(appResServerContextRoot)
			.append(", conServerContextRoot=")
			.append(conServerContextRoot)
			.append(", authentication=")
			.append(authentication)
			.append(", sslCertificate=")
			.append(sslCertificate)
			.append("]");
		
		return sb.toString();
	}

}
