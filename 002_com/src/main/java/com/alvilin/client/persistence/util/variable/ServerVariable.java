/*
 * Holds the connection settings for one server as a serializable bean, with the server's kind
 * chosen by ServerType. The settings are mostly String and Boolean properties in groups: common
 * fields, web-service fields, system/location/client fields, timeout fields and project names.
 * Callers fill it through setters and read it back through getters. Only setContextPath changes
 * the value it is given, and getProtocol and getServerTypeName derive their results from the
 * stored flag and type. equals compares most settings one by one through the null-tolerant isEqual
 * helper, hashCode mixes just three of them, and toString lists the settings for tracing, passing
 * password values through ServerVariableUtil.tracePassword.
 */
package com.alvilin.client.persistence.util.variable;

import java.io.Serializable;

/**
 * Variable for wrapping Data Server information passed to a browser or
 * transferred during a save
 * 
 */
public class ServerVariable implements Serializable {

	public static final String COPYRIGHT = "\n" +
										"\n (C) Copyright IBM Corporation 2015, 2018." +
										"\n" +
										"\n"; 

	/**
	 * The stream identity is pinned at 1, so adding fields keeps older serialized data readable,
	 * while removing or retyping a field can make it unreadable. A field absent from an older
	 * stream comes back null or false on deserialization, not its initializer value, such as the
	 * default serverType or the "0" password modes.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * getServerTypeName gives a display name to each constant except OTHER, which falls to the
	 * default branch and yields an empty string.
	 */
	public enum ServerType {ECM, ICM, ILOG, WS, OTHER, SAP, REST}
	
	/**
	 * These display names are returned by getServerTypeName. They are instance fields rather than
	 * static ones, but each holds a fixed literal.
	 */
	public final String ECM_SERVERTYPE_NAME = "Enterprise Content Management Server";
	public final String ICM_SERVERTYPE_NAME = "IBM Case Manager Server";
	public final String ILOG_SERVERTYPE_NAME = "ILOG Rules Server";
	public final String WS_SERVERTYPE_NAME = "Web Service Server";
	public final String SAP_SERVER_NAME = "SAP Server";
	public final String REST_SERVER_NAME = "REST Server";

    /**
     * Key names that no member of this class reads. The two port keys are spelled "portNum" and
     * "httpsPortNum", unlike the httpPort and httpsPort fields, so any code pairing keys with
     * fields must go by these strings.
     */
    public static final String SAP_SERVER_PROPERTY_SYSTEMNAME = "systemName";
    public static final String SAP_SERVER_PROPERTY_LOCATION = "location";
    public static final String SAP_SERVER_PROPERTY_CLIENT = "client";
    public static final String SAP_SERVER_PROPERTY_PORT = "portNum";
    public static final String SAP_SERVER_PROPERTY_HTTPS_PORT = "httpsPortNum";

    private String serverName;
	private String hostName;
	private String port;
	private String contextPath;
	private String repository;
	private String repositoryId;
	private String eventSourceId;
	private String targetObjectStore;
	private String description;
	
	private String userName;
	/**
	 * equals compares this field, so two objects that differ only in a pending new password are
	 * unequal. It is set independently of hasPasswordForUpdate; nothing here keeps the two in
	 * step.
	 */
	private String password = null; 			// password will be null unless user intended to update the password
	/**
	 * getProtocol unboxes this value, so setting it to null makes getProtocol throw
	 * NullPointerException, while the false default yields "http".
	 */
	private Boolean useHTTPS = false;
	private Boolean useStaticCredentials;
	
	private String envVarRef = null;
	/**
	 * A newly built object reports this type, so getServerTypeName returns ILOG_SERVERTYPE_NAME
	 * until setServerType is called.
	 */
	private ServerType serverType = ServerType.ILOG;
	
	/**
	 * Written by setHasPassword and read by hasPassword. equals and hashCode leave it out, so two
	 * objects that differ only in this flag compare equal, though toString shows it.
	 */
	private boolean hasPasswordForUpdate = false;
	
	// WS Server Provider fields
	private String documentAuthServiceRef;	
	private String participantRef;		
	private String wsdlUrl;
	private Boolean wsdlProtected;
	// WSDL password mode: 0 = none; 1 = free text; 2 = encrypted.
	private String wsdlPasswordMode = "0";
	private String wsdlUserName;
	private String wsdlFreeTextPassword;
	/**
	 * Stored beside wsdlFreeTextPassword. Both are compared in equals and both go through
	 * tracePassword in toString rather than being appended as they are.
	 */
	private String wsdlPointyHashPassword;
	private Boolean overrideEndpoint;
	private String endpointAddress;
	private String endpointPort;
	/**
	 * equals compares this field, so an object left at this default differs from one whose value
	 * was set to null or to another policy.
	 */
	private String securityAndPolicy = "use_basic_security"; //default value
	private String policySet;
	private String policyBinding;
	private String authentication = "none"; //none, ws_security_1_0, ltpa
	private String wsUserName;
	// password mode: 0 = none; 1= free text; 2 = encrypted.
	private String passwordMode ="0";
	private String wsFreeTextPassword;
	private String wsPointyHashPassword;
	private String clientCertificateAlias;
	private Boolean clientSignRequest;
	private Boolean clientExpectEncryptedResponse;
	private String serverCertificateAlias;
	private Boolean serverSignRequest;
	private Boolean serverExpectEncryptedResponse;
	
	// SAP Server Provider 
	private String systemName;
	private String location;
	private String client;
	private String httpPort;
	private String httpsPort;
	
	// REST Server Provider
	private String connectionTimeout;
    private String receiveTimeout;
	private String invocationCredential;
	private String sslConfiguration;
	
	private String projectName;
	private String projectShortName;
	
	public String getId() {
		return null;
	}

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String name) {
        this.serverName = name;
    }
	
	public String getEnvVarRef() {
		return envVarRef;
	}

	public void setEnvVarRef(String envVarRef) {
		this.envVarRef = envVarRef;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getContextPath() {
		return contextPath;
	}

	public void setContextPath(String contextPath) {
		// A path without a leading slash gets one: "app" becomes "/app", "/app" is kept as it is,
		// and "" becomes "/". A null value skips the check and is stored as null.
		if(contextPath != null && !contextPath.startsWith("/")) {
			contextPath = "/" + contextPath;
		}
		this.contextPath = contextPath;
	}

	public String getRepository() {
		return repository;
	}

	public void setRepository(String repository) {
		this.repository = repository;
	}

	public String getRepositoryId() {
		return repositoryId;
	}

	public void setRepositoryId(String repositoryId) {
		this.repositoryId = repositoryId;
	}
	
	public String getTargetObjectStore() {
		return targetObjectStore;
	}

	public void setTargetObjectStore(String targetObjectStore) {
		this.targetObjectStore = targetObjectStore;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * The value is stored as given; callers set hasPasswordForUpdate separately through
	 * setHasPassword when a new password is meant to be applied.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public Boolean getUseHTTPS() {
		return useHTTPS;
	}

	public void setUseHTTPS(Boolean useHTTPS) {
		this.useHTTPS = useHTTPS;
	}
	
	public Boolean getUseStaticCredentials() {
		return useStaticCredentials;
	}

	public void setUseStaticCredentials(Boolean useStaticCredentials) {
		this.useStaticCredentials = useStaticCredentials;
	}

	public String getProtocol() {
		// The ternary unboxes the Boolean: TRUE gives "https", FALSE gives "http", and null throws
		// NullPointerException.
		return (getUseHTTPS() ? "https" : "http");
	}

	public ServerType getServerType() {
		return serverType;
	}

	public void setServerType(ServerType serverType) {
		this.serverType = serverType;
	}
	
	public String getServerTypeName() {
		// A switch on an enum dereferences it, so a serverType set to null throws
		// NullPointerException here. OTHER, and any constant without a case, returns "".
		switch (getServerType()) {
		case ECM:
			return ECM_SERVERTYPE_NAME;
		case ICM:
			return ICM_SERVERTYPE_NAME;
		case ILOG:
			return ILOG_SERVERTYPE_NAME;
		case WS:
			return WS_SERVERTYPE_NAME;
		case SAP:
			return SAP_SERVER_NAME;
		case REST:
			return REST_SERVER_NAME;
		default:
			return "";
		}
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setHasPassword(boolean hasPasswordForUpdate) {
		this.hasPasswordForUpdate = hasPasswordForUpdate;		
	}
	
	public boolean hasPassword() {
		return hasPasswordForUpdate;		
	}
	
	/**
	 * Compares two values without failing on null. If both are null, or both are the same
	 * reference, == returns true. If only s1 is null, it returns false. Otherwise s1.equals
	 * decides, so for s1 = "a" and s2 = null the result is false.
	 */
	private boolean isEqual(Object s1, Object s2) {
		if (s1 == s2) {
			return true;
		}
		if ( s1 != null ) {
			return s1.equals(s2);
		}
		return false;
	}
	
	@Override
	public boolean equals(Object o) {
		// The identity check returns at once for the same object. instanceof rejects null and
		// foreign types but accepts subclasses.
		if (this == o) {			return true;		}
		if (!(o instanceof ServerVariable)) {			return false;		}

		ServerVariable that = (ServerVariable) o;
		// Each check returns false at the first field that differs, so order affects only how soon
		// a mismatch is found, not the result.
		if (!isEqual(serverName, that.serverName)) { return false; }
		if (!isEqual(hostName, that.hostName)) { return false; }
		if (!isEqual(port, that.port)) { return false; }
		if (!isEqual(contextPath, that.contextPath)) { return false; }
		if (!isEqual(repository, that.repository)) { return false; }
		if (!isEqual(userName, that.userName)) { return false; }
		// Passwords are compared as plain values, so an object holding a pending new password is
		// not equal to a copy without one.
		if (!isEqual(password, that.password)) { return false; }

		if (!isEqual(useHTTPS, that.useHTTPS)) { return false; }
		if (!isEqual(useStaticCredentials, that.useStaticCredentials)) { return false; }
		if (!isEqual(targetObjectStore, that.targetObjectStore)) { return false; }

		if (!isEqual(envVarRef, that.envVarRef)) { return false; }
		if (!isEqual(serverType, that.serverType)) { return false; }

		if (!isEqual(description, that.description)) { return false; }

		if (!isEqual(repositoryId, that.repositoryId)) { return false; }

		//To support ICMServer variable
		if (!isEqual(participantRef, that.participantRef)) { 		return false; 		}
		if (!isEqual(documentAuthServiceRef, that.documentAuthServiceRef)) { 		return false; 		}
		//WS provider
		if (!isEqual(wsdlUrl,that. wsdlUrl)) { 		return false; 		}
		if (!isEqual(wsdlUserName,that. wsdlUserName)) { 		return false; 		}
		if (!isEqual(wsdlFreeTextPassword,that. wsdlFreeTextPassword)) { 		return false; 		}
		if (!isEqual(wsdlPointyHashPassword,that. wsdlPointyHashPassword)) { 		return false; 		}
		if (!isEqual(endpointAddress,that. endpointAddress)) { 		return false; 		}
		if (!isEqual(endpointPort,that. endpointPort)) { 		return false; 		}
		if (!isEqual(securityAndPolicy,that. securityAndPolicy)) { 		return false; 		}
		if (!isEqual(policySet,that. policySet)) { 		return false; 		}
		if (!isEqual(policyBinding,that. policyBinding)) { 		return false; 		}
		if (!isEqual(authentication,that. authentication)) { 		return false; 		}
		if (!isEqual(wsUserName,that. wsUserName)) { 		return false; 		}
		if (!isEqual(wsFreeTextPassword,that. wsFreeTextPassword)) { 		return false; 		}
		if (!isEqual(wsPointyHashPassword,that. wsPointyHashPassword)) { 		return false; 		}
		if (!isEqual(clientCertificateAlias,that. clientCertificateAlias)) { 		return false; 		}
		if (!isEqual(serverCertificateAlias,that. serverCertificateAlias)) { 		return false; 		}
		if (!isEqual(wsdlPasswordMode,that. wsdlPasswordMode)) { 		return false; 		}
		if (!isEqual(passwordMode,that. passwordMode)) { 		return false; 		}
		if (!isEqual(wsdlProtected,that. wsdlProtected)) { 		return false; 		}
		if (!isEqual(overrideEndpoint,that. overrideEndpoint)) { 		return false; 		}
		if (!isEqual(clientSignRequest,that. clientSignRequest)) { 		return false; 		}
		if (!isEqual(clientExpectEncryptedResponse,that. clientExpectEncryptedResponse)) { 		return false; 		}
		if (!isEqual(serverSignRequest,that. serverSignRequest)) { 		return false; 		}
		if (!isEqual(serverExpectEncryptedResponse,that. serverExpectEncryptedResponse)) { 		return false; 		}
		
		//REST provider  fields
		if (!isEqual(connectionTimeout, that.connectionTimeout))
            return false;       
        if (!isEqual(receiveTimeout, that.receiveTimeout))
            return false;       
        if (!isEqual(invocationCredential, that.invocationCredential))
            return false;       
        if (!isEqual(sslConfiguration, that.sslConfiguration))
            return false;
		
		// Reaching this point means every compared field matched, null against null counting as a
		// match.
		return true;
	}

	@Override
	public int hashCode() {
		int result;
		// Only serverName, hostName and envVarRef feed the hash, and equals compares all three, so
		// objects that are equal always get equal hashes. For serverName "a" (hash 97) with the
		// other two null, the result is 31 * 97 + 0 + 0 = 3007.
		result = (serverName != null ? serverName.hashCode() : 0);
		// envVarRef's hash is added without its own multiplier. A hostName hash of 5 with an
		// envVarRef hash of 7 sums the same as the reverse, so such objects collide, which affects
		// only hash table spread.
		result = 31 * result + (hostName != null ? hostName.hashCode() : 0) + (envVarRef != null ? envVarRef.hashCode() : 0);
		return result;
	}

	/**
	 * eventSourceId appears in toString but not in equals or hashCode, so changing it leaves
	 * equality unchanged.
	 */
	public void setEventSourceId(String eventSourceId) {
		this.eventSourceId = eventSourceId;
	}

	public String getEventSourceId() {
		return eventSourceId;
	}

	public String getWsdlUrl() {
		return wsdlUrl;
	}

	public void setWsdlUrl(String wsdlUrl) {
		this.wsdlUrl = wsdlUrl;
	}

	public Boolean getWsdlProtected() {
		return wsdlProtected;
	}

	public void setWsdlProtected(Boolean wsdlProtected) {
		this.wsdlProtected = wsdlProtected;
	}

	public String getWsdlPasswordMode() {
		return wsdlPasswordMode;
	}

	/**
	 * The accepted codes, per the field comment, are "0", "1" and "2". The setter stores any
	 * string without checking it.
	 */
	public void setWsdlPasswordMode(String wsdlPasswordMode) {
		this.wsdlPasswordMode = wsdlPasswordMode;
	}

	public String getWsdlUserName() {
		return wsdlUserName;
	}

	public void setWsdlUserName(String wsdlUserName) {
		this.wsdlUserName = wsdlUserName;
	}

	public String getWsdlFreeTextPassword() {
		return wsdlFreeTextPassword;
	}

	public void setWsdlFreeTextPassword(String wsdlFreeTextPassword) {
		this.wsdlFreeTextPassword = wsdlFreeTextPassword;
	}

	public String getWsdlPointyHashPassword() {
		return wsdlPointyHashPassword;
	}

	public void setWsdlPointyHashPassword(String wsdlPointyHashPassword) {
		this.wsdlPointyHashPassword = wsdlPointyHashPassword;
	}

	public Boolean getOverrideEndpoint() {
		return overrideEndpoint;
	}

	public void setOverrideEndpoint(Boolean overrideEndpoint) {
		this.overrideEndpoint = overrideEndpoint;
	}

	public String getEndpointAddress() {
		return endpointAddress;
	}

	public void setEndpointAddress(String endpointAddress) {
		this.endpointAddress = endpointAddress;
	}

	public String getEndpointPort() {
		return endpointPort;
	}

	public void setEndpointPort(String endpointPort) {
		this.endpointPort = endpointPort;
	}

	public String getSecurityAndPolicy() {
		return securityAndPolicy;
	}

	public void setSecurityAndPolicy(String securityAndPolicy) {
		this.securityAndPolicy = securityAndPolicy;
	}

	public String getPolicySet() {
		return policySet;
	}
	/**
	 * policySet and policyBinding are compared in equals and listed in toString, and stored as
	 * given.
	 */
	public void setPolicySet(String policySet) {
		this.policySet = policySet;
	}

	public String getPolicyBinding() {
		return policyBinding;
	}
	public void setPolicyBinding(String policyBinding) {
		this.policyBinding = policyBinding;
	}

	public String getAuthentication() {
		return authentication;
	}

	public void setAuthentication(String authentication) {
		this.authentication = authentication;
	}

	public String getWsUserName() {
		return wsUserName;
	}

	public void setWsUserName(String wsUserName) {
		this.wsUserName = wsUserName;
	}

	public String getPasswordMode() {
		return passwordMode;
	}

	/**
	 * The same unchecked "0"/"1"/"2" convention as wsdlPasswordMode applies here, for the
	 * web-service user rather than the WSDL fetch.
	 */
	public void setPasswordMode(String passwordMode) {
		this.passwordMode = passwordMode;
	}

	public String getWsFreeTextPassword() {
		return wsFreeTextPassword;
	}

	public void setWsFreeTextPassword(String wsFreeTextPassword) {
		this.wsFreeTextPassword = wsFreeTextPassword;
	}

	public String getWsPointyHashPassword() {
		return wsPointyHashPassword;
	}

	public void setWsPointyHashPassword(String wsPointyHashPassword) {
		this.wsPointyHashPassword = wsPointyHashPassword;
	}

	public String getClientCertificateAlias() {
		return clientCertificateAlias;
	}

	public void setClientCertificateAlias(String clientCertificateAlias) {
		this.clientCertificateAlias = clientCertificateAlias;
	}

	public Boolean getClientSignRequest() {
		return clientSignRequest;
	}

	public void setClientSignRequest(Boolean clientSignRequest) {
		this.clientSignRequest = clientSignRequest;
	}

	public Boolean getClientExpectEncryptedResponse() {
		return clientExpectEncryptedResponse;
	}

	public void setClientExpectEncryptedResponse(Boolean clientExpectEncryptedResponse) {
		this.clientExpectEncryptedResponse = clientExpectEncryptedResponse;
	}


	public String getServerCertificateAlias() {
		return serverCertificateAlias;
	}

	public void setServerCertificateAlias(String serverCertificateAlias) {
		this.serverCertificateAlias = serverCertificateAlias;
	}

	public Boolean getServerSignRequest() {
		return serverSignRequest;
	}

	public void setServerSignRequest(Boolean serverSignRequest) {
		this.serverSignRequest = serverSignRequest;
	}

	public Boolean getServerExpectEncryptedResponse() {
		return serverExpectEncryptedResponse;
	}

	public void setServerExpectEncryptedResponse(
			Boolean serverExpectEncryptedResponse) {
		this.serverExpectEncryptedResponse = serverExpectEncryptedResponse;
	}

	public String getDocumentAuthServiceRef() {
		return documentAuthServiceRef;
	}

	public void setDocumentAuthServiceRef(String documentAuthServiceRef) {
		this.documentAuthServiceRef = documentAuthServiceRef;
	}

	public String getParticipantRef() {
		return participantRef;
	}

	public void setParticipantRef(String participantRef) {
		this.participantRef = participantRef;
	}

	/**
	 * systemName, location, client, httpPort and httpsPort are carried and printed by toString,
	 * but equals does not compare them.
	 */
	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}
	
	/**
	 * The matching key constant for this field is SAP_SERVER_PROPERTY_PORT, whose text is
	 * "portNum" rather than the field name.
	 */
	public String getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(String httpPort) {
        this.httpPort = httpPort;
    }

    public String getHttpsPort() {
        return httpsPort;
    }

    public void setHttpsPort(String httpsPort) {
        this.httpsPort = httpsPort;
    }
    
    public String getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(String connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public String getReceiveTimeout() {
        return receiveTimeout;
    }

    public void setReceiveTimeout(String receiveTimeout) {
        this.receiveTimeout = receiveTimeout;
    }

    /**
     * The credential value is stored and returned unchanged and is compared in equals.
     */
    public String getInvocationCredential() {
        return invocationCredential;
    }

    public void setInvocationCredential(String invocationCredential) {
        this.invocationCredential = invocationCredential;
    }

    public String getSslConfiguration() {
        return sslConfiguration;
    }

    public void setSslConfiguration(String sslConfiguration) {
        this.sslConfiguration = sslConfiguration;
    }

    
    @Override
    public String toString() {
        // Builds one bracketed line of "name=value" pairs in a fixed order. Null fields print as
        // "null" because StringBuilder.append renders a null reference that way.
        StringBuilder builder = new StringBuilder();
        builder.append("ServerVariable [serverName=");
        builder.append(serverName);
        builder.append(", hostName=");
        builder.append(hostName);
        builder.append(", port=");
        builder.append(port);
        builder.append(", contextPath=");
        builder.append(contextPath);
        builder.append(", repository=");
        builder.append(repository);
        builder.append(", repositoryId=");
        builder.append(repositoryId);
        builder.append(", eventSourceId=");
        builder.append(eventSourceId);
        builder.append(", targetObjectStore=");
        builder.append(targetObjectStore);
        builder.append(", description=");
        builder.append(description);
        builder.append(", userName=");
        builder.append(userName);
        builder.append(", password=");
        // Each password-like field is passed through ServerVariableUtil.tracePassword, not
        // appended directly; any password field added later should go through the same call.
        builder.append(ServerVariableUtil.tracePassword(password));
        builder.append(", useHTTPS=");
        builder.append(useHTTPS);
        builder.append(", useStaticCredentials=");
        builder.append(useStaticCredentials);
        builder.append(", envVarRef=");
        builder.append(envVarRef);
        builder.append(", serverType=");
        builder.append(serverType);
        builder.append(", hasPasswordForUpdate=");
        builder.append(hasPasswordForUpdate);
        builder.append(", documentAuthServiceRef=");
        builder.append(documentAuthServiceRef);
        builder.append(", participantRef=");
        builder.append(participantRef);
        builder.append(", wsdlUrl=");
        builder.append(wsdlUrl);
        builder.append(", wsdlProtected=");
        builder.append(wsdlProtected);
        builder.append(", wsdlPasswordMode=");
        builder.append(wsdlPasswordMode);
        builder.append(", wsdlUserName=");
        builder.append(wsdlUserName);
        builder.append(", wsdlFreeTextPassword=");
        builder.append(ServerVariableUtil.tracePassword(wsdlFreeTextPassword));
        builder.append(", wsdlPointyHashPassword=");
        builder.append(ServerVariableUtil.tracePassword(wsdlPointyHashPassword));
        builder.append(", overrideEndpoint=");
        builder.append(overrideEndpoint);
        builder.append(", endpointAddress=");
        builder.append(endpointAddress);
        builder.append(", endpointPort=");
        builder.append(endpointPort);
        builder.append(", securityAndPolicy=");
        builder.append(securityAndPolicy);
        builder.append(", policySet=");
        builder.append(policySet);
        builder.append(", policyBinding=");
        builder.append(policyBinding);
        builder.append(", authentication=");
        builder.append(authentication);
        builder.append(", wsUserName=");
        builder.append(wsUserName);
        builder.append(", passwordMode=");
        builder.append(passwordMode);
        builder.append(", wsFreeTextPassword=");
        builder.append(ServerVariableUtil.tracePassword(wsFreeTextPassword));
        builder.append(", wsPointyHashPassword=");
        builder.append(ServerVariableUtil.tracePassword(wsPointyHashPassword));
        builder.append(", clientCertificateAlias=");
        builder.append(clientCertificateAlias);
        builder.append(", clientSignRequest=");
        builder.append(clientSignRequest);
        builder.append(", clientExpectEncryptedResponse=");
        builder.append(clientExpectEncryptedResponse);
        builder.append(", serverCertificateAlias=");
        builder.append(serverCertificateAlias);
        builder.append(", serverSignRequest=");
        builder.append(serverSignRequest);
        builder.append(", serverExpectEncryptedResponse=");
        builder.append(serverExpectEncryptedResponse);
        builder.append(", systemName=");
        builder.append(systemName);
        builder.append(", location=");
        builder.append(location);
        builder.append(", client=");
        builder.append(client);
        builder.append(", httpPort=");
        builder.append(httpPort);
        builder.append(", httpsPort=");
        builder.append(httpsPort);
        builder.append(", connectionTimeout=");
        builder.append(connectionTimeout);
        builder.append(", receiveTimeout=");
        builder.append(receiveTimeout);
        builder.append(", invocationCredential=");
        builder.append(invocationCredential);
        builder.append(", sslConfiguration=");
        builder.append(sslConfiguration);
        // The closing bracket ends the list after sslConfiguration. Fields declared after the REST
        // group, such as the project names, are not printed.
        builder.append("]");
        return builder.toString();
    }
    

    /**
     * projectName and projectShortName are stored and returned unchanged. They play no part in
     * equals, hashCode or toString.
     */
    public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectShortName() {
		return projectShortName;
	}

	public void setProjectShortName(String projectShortName) {
		this.projectShortName = projectShortName;
	}

}
