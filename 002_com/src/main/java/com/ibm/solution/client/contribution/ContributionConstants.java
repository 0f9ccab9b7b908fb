/*
 * Holds the shared string keys and URL pieces: JSON attribute names read from contributor
 * responses and connection config, path fragments joined into REST URLs, and header values for the
 * HTTP client. Both context roots of a connection are read from the single context-root key.
 */
package com.ibm.solution.client.contribution;

public interface ContributionConstants {
	
	/** JSON attribute **/
	public final static String ID = "id";
	public final static String NAME = "name";
	public final static String VERSION = "version";
	public final static String TIMESTAMP = "timestamp";
	public final static String TYPE = "type";
	public final static String FILENAME = "filename";
	public final static String DISPLAY_NAME = "displayName";
	
	public final static String CONTRIBUTION_INFOS = "contributionInfos";
	public final static String APP_RESOURCES = "appResources";
	public final static String APP_RESOURCE_ITEMS = "appResourceItems";
	public final static String CONTRIBUTOR = "contributor";
	
	/** URL const **/
	public final static String COLON = ":";
	public final static String URL_SEPARATOR = "://";
	/**
	 * The trailing slash lets an appended id form /v1/contributions/{id}/download.
	 */
	public final static String URL_CONTRIBUTIONS_PREFIX = "/v1/contributions/"; 
	public final static String URL_CONTRIBUTIONS_INFO = URL_CONTRIBUTIONS_PREFIX + "info";
	public final static String URL_CONTRIBUTIONS_APP_RESOURCE = URL_CONTRIBUTIONS_PREFIX + "appResource";

	/**
	 * isSSL compares this ignoring case, while the scheme registry picks the SSL socket only on an
	 * exact match.
	 */
	public final static String PROTOCOL_HTTPS = "https";
	public final static String ACCEPT_CONTENT = "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8";
	public final static String AUTHENTICATION_BASIC = "BASIC";
	
	/*** WLE connection config attriubtes **/
	public final static String PROTOCOL = "protocol";
	/**
	 * Every config key here, with name and type, must be present and non-empty for
	 * validateJsonClob.
	 */
	public final static String CONTRIBUTION_SERVER = "contribution-server";
	public final static String APP_RESOURCES_SERVER = "appResources-server";
	public final static String CONTEXT_ROOT = "context-root";
    public final static String USER_AUTHENTICATION = "user-authentication";
    public final static String SYSTEM_AUTHENTICATION = "system-authentication";
    public final static String SSL_CERTIFICATE = "ssl-certificate";
    public final static String USER_NAME = "user-name";
    public final static String USER_PASSWORD = "user-password";
}
