/*
 * Converts between the admin environment variables that describe external servers and the
 * ServerVariable objects used to view and edit them, and answers a few lookups about them. SAP and
 * REST servers are stored as JSON text, while every other type is stored as a URL whose query
 * string carries the type's settings. toServerVariable hands the stored value to a reader for its
 * type, and toEnvironmentVariableValue does the reverse with setUrlParameter, getUrlParameter and
 * the JSON writers. Passwords are encrypted when written, then decrypted by
 * extractPasswordFromServerVariable or getTestConnectionPassword, which read the stored value
 * again through the environment services delegate. All methods are static, and the only shared
 * state is the logger.
 */
package com.alvilin.client.persistence.util.variable;

import com.ibm.bpm.logging.LoggerHelper;
import com.ibm.bpm.rest.serializer.JsonConverter;
import com.ibm.bpm.rest.serializer.JsonToJAXBHelper;
import com.ibm.bpm.rest.serializer.XML2JsonSerializerHelper;
import com.ibm.bpmsdk.model.bpmn20.ibmextservice.ObjectFactory;
import com.ibm.bpmsdk.model.bpmn20.ibmextservice.TBasicServiceAuthentication;
import com.ibm.bpmsdk.model.bpmn20.ibmextservice.TBasicServiceAuthenticationKind;
import com.ibm.bpmsdk.model.bpmn20.ibmextservice.TRestServerBinding;
import com.ibm.ffdc.Manager;
import com.ibm.json.java.JSONObject;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.client.persistence.AdminEnvironmentVariable;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.util.WSDLJSUtils;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.ecm.RepositoryInfo;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.CipherHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utility class to transform AdminEnvironmentVariable into ServerVariable class and back.
 */
public class ServerVariableUtil {

    public static final String COPYRIGHT = "\n\n (C) Copyright IBM Corporation 2015, 2018.\n\n";
    public static final String CLASS_NAME = ServerVariableUtil.class.getName();
    /**
     * Messages are looked up in the resource bundle named here, and the static block below adds
     * this logger to the logging group once, when the class loads.
     */
    public static final Logger LOGGER = Logger.getLogger(CLASS_NAME, "WLEPIIMessages");

    /**
     * These are query-parameter keys inside stored URL values. Reading and writing both use the
     * string values, not the constant names, so changing a value leaves previously saved variables
     * unreadable for that field.
     */
    public static final String PROPERTY_CONNECTION_USERID = "connectionUserId";
    public static final String PROPERTY_CONNECTION_PASSWORD = "password";
    public static final String PROPERTY_REPOSITORY = "repository";
    public static final String PROPERTY_REPOSITORY_ID = "repositoryId";
    public static final String PROPERTY_OBJECTSTORE = "targetObjectStore";
    public static final String PROPERTY_CREDENTIAL_ENFORCED = "credentialEnforced";
    public static final String PROPERTY_EVENT_SOURCE_ID = "eventSourceId";
    public static final String PROPERTY_DOCUMENT_AUTH_REF = "documentAuthRef";
    public static final String PROPERTY_PARTICIPANT_REF = "participantRef";
    public static final String PROPERTY_WSDL_URL = "wsdlUrl";
    public static final String PROPERTY_WSDL_PROTECTED = "wsdlProtected";
    public static final String PROPERTY_WSDL_USER_NAME = "wsdlUserName";
    public static final String PROPERTY_WSDL_PASSWORD_MODE = "wsdlPasswordMode";
    public static final String PROPERTY_WSDL_FREE_TEXT_PASSWORD = "wsdlFreeTextPassword";
    public static final String PROPERTY_WSDL_POINTY_HASH_PASSWORD = "wsdlPointyHashPassword";
    public static final String PROPERTY_OVERRIDE_ENDPOINT = "overrideEndpoint";
    public static final String PROPERTY_ENDPOINT_ADDRESS = "endpointAddress";
    public static final String PROPERTY_ENDPOINT_PORT = "endpointPort";
    public static final String PROPERTY_SECURITY_AND_POLICY = "securityAndPolicy";
    public static final String PROPERTY_POLICY_SET = "policySet";
    public static final String PROPERTY_POLICY_BINDING = "policyBinding";
    public static final String PROPERTY_AUTHENTICATION = "authentication";
    public static final String PROPERTY_WS_USER_NAME = "wsUserName";
    public static final String PROPERTY_WS_PASSWORD_MODE = "wsPasswordMode";
    public static final String PROPERTY_WS_FREE_TEXT_PASSWORD = "wsFreeTextPassword";
    public static final String PROPERTY_WS_POINTY_HASH_PASSWORD = "wsPointyHashPassword";
    public static final String PROPERTY_CLIENT_CERTIFICATE_ALIAS = "clientCertificateAlias";
    public static final String PROPERTY_CLIENT_SIGN_REQUEST = "signRequest";
    public static final String PROPERTY_CLIENT_EXPECT_ENCRYPTED_RESPONSE = "expectEncryptedResponse";
    public static final String PROPERTY_SERVER_CERTIFICATE_ALIAS = "serverCertificateAlias";
    public static final String PROPERTY_SERVER_SIGN_REQUEST = "encryptRequest";
    public static final String PROPERTY_SERVER_EXPECT_ENCRYPTED_RESPONSE = "expectSignedResponse";

    public static final String AUTHENTICATION_NONE = "none";
    public static final String AUTHENTICATION_HTTP = "http";
    public static final String AUTHENTICATION_USERNAME_TOKEN_PLAINTEXT = "usernameTokenPlaintext";
    public static final String AUTHENTICATION_USERNAME_TOKEN_DIGEST = "usernameTokenDigest";
    public static final String SECURITY_MODE_USE_BASIC_SECURITY = "use_basic_security";
    public static final String SECURITY_MODE_USE_POLICY_SET = "use_policy_set";

    static {
        // Runs once before any method, so every entering and exiting trace below goes through a
        // logger that already belongs to the group.
        LoggerHelper.addLoggerToGroup(LOGGER, WLELoggerConstants.WLE_LOGGER);
    }

    /**
     * Transform EnvironmentVariable into ServerVariable.
     * @param envVariable Input EnvironmentVariable.
     * @return ServerVariable.
     */
    public static ServerVariable toServerVariable(AdminEnvironmentVariable envVariable) {

        // Copies the common fields first, then maps the server type and fills in the type-specific
        // fields from the stored value. A malformed URL value is logged and does not throw, so the
        // caller always gets a ServerVariable back.
        final String METHOD_NAME = "toServerVariable";
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering(CLASS_NAME, METHOD_NAME, envVariable);
        }
        ServerVariable var = new ServerVariable();
        var.setServerName(envVariable.getName());
        var.setDescription(envVariable.getDescription());
        // The reference is kept as its external string, which getTestConnectionPassword turns back
        // into a reference with Reference.fromExternalString.
        var.setEnvVarRef(Reference.toExternalString(envVariable.getEnvVarRef()));
        var.setProjectName(envVariable.getProjectName());
        var.setProjectShortName(envVariable.getProjectShortName());
        // Any server type not listed in a case is shown as OTHER, but it still falls through to
        // the URL parsing below together with ECM, ICM and ILOG.
        switch (envVariable.getServerType()) {
        case ECM:
            var.setServerType(ServerVariable.ServerType.ECM);
            break;
        case ICM:
            var.setServerType(ServerVariable.ServerType.ICM);
            break;
        case ILOG:
            var.setServerType(ServerVariable.ServerType.ILOG);
            break;
        case WS:
            var.setServerType(ServerVariable.ServerType.WS);
            break;
        case SAP:
            var.setServerType(ServerVariable.ServerType.SAP);
            break;
        case REST:
            var.setServerType(ServerVariable.ServerType.REST);
            break;
        default:
            var.setServerType(ServerVariable.ServerType.OTHER);
        }
        // WS, REST and SAP each have their own format and reader. Every other type is parsed here
        // as one URL whose host, port and path are the connection and whose query holds the extra
        // settings.
        if (envVariable.getServerType().equals(AdminEnvironmentVariable.ServerType.WS)) {
            toWsServerVariable(envVariable.getValue(), var);
        } else if (envVariable.getServerType().equals(AdminEnvironmentVariable.ServerType.REST)) {
            toRESTServerVariable(envVariable, var);
        } else if (envVariable.getServerType().equals(AdminEnvironmentVariable.ServerType.SAP)) {
            toSAPServerVariable(envVariable, var);
        } else {
            try {
                URL url = new URL(envVariable.getValue());
                if (LOGGER.isLoggable(Level.FINER)) {
                    LOGGER.logp(Level.FINER, CLASS_NAME, METHOD_NAME, "Server from URL =" + envVariable.getValue());
                }
                var.setHostName(url.getHost());
                // An explicit port wins, otherwise the scheme's default is used. For example, an
                // https value with no port gives "443", and if neither is known the port stays
                // unset.
                if (url.getPort() != -1) {
                    var.setPort(String.valueOf(url.getPort()));
                } else if (url.getDefaultPort() != -1) {
                    var.setPort(String.valueOf(url.getDefaultPort()));
                }
    
                var.setContextPath(url.getPath());
                // Each parameter is looked up separately in the raw query, so a missing key simply
                // leaves that field null. ICM values carry targetObjectStore, while ECM values
                // carry repository, repositoryId and the other keys.
                var.setRepository(getUrlParameter(url.getQuery(), PROPERTY_REPOSITORY));
                var.setTargetObjectStore(getUrlParameter(url.getQuery(), PROPERTY_OBJECTSTORE));
                var.setRepositoryId(getUrlParameter(url.getQuery(), PROPERTY_REPOSITORY_ID));
                var.setUserName(getUrlParameter(url.getQuery(), PROPERTY_CONNECTION_USERID));
                // HTTPS is taken from the scheme without regard to case, so "HTTPS" and "https"
                // both set it to true.
                var.setUseHTTPS(new Boolean(url.getProtocol() != null && url.getProtocol().equalsIgnoreCase("https")));
    
                // Boolean.valueOf returns false for null or any text other than "true" in any
                // case, so a value with no credentialEnforced parameter reads as not enforced.
                var.setUseStaticCredentials(Boolean.valueOf(getUrlParameter(url.getQuery(), PROPERTY_CREDENTIAL_ENFORCED)));
                var.setEventSourceId(getUrlParameter(url.getQuery(), PROPERTY_EVENT_SOURCE_ID));
                var.setDocumentAuthServiceRef(getUrlParameter(url.getQuery(), PROPERTY_DOCUMENT_AUTH_REF));
                var.setParticipantRef(getUrlParameter(url.getQuery(), PROPERTY_PARTICIPANT_REF));

            } catch (MalformedURLException e) {
                String msg = "Exception during reading AdminEnvironmentVariable " + envVariable.getName() + " as " + envVariable.getServerType() + " server.";
                // If this catch runs, var keeps only the fields set before the try (name,
                // description, reference, project and type) and is returned with empty connection
                // details.
                Manager.Ffdc.log(e, ServerVariableUtil.class, CLASS_NAME + "." + METHOD_NAME, "0x03 " + msg);
            }
        }
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting(CLASS_NAME, "toServerVariable", var);
        }
        return var;
    }

    /**
     * A utility method for updating values from the environment variable into the
     * server variable
     *
     * @param envVariable the environment variable
     * @param var the server variable
     */
    private static void toSAPServerVariable(AdminEnvironmentVariable envVariable, ServerVariable var) {
        // Reads the SAP JSON object, whose five keys are the same ones
        // toSAPEnvironmentVariableValue writes, so a value survives being read and written again.
        final String METHOD_NAME = "toSAPServerVariable";
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering(CLASS_NAME, METHOD_NAME, new Object[] { envVariable, var });
        }
        try {
            JSONObject result = JSONObject.parse(envVariable.getValue());
            if (LOGGER.isLoggable(Level.FINER)) {
                LOGGER.logp(Level.FINER, CLASS_NAME, METHOD_NAME, "SAP Server: JSON =" + result.toString());
            }
            // Adding "" turns each JSON value into text whatever its JSON type, so a numeric port
            // such as 8000 becomes "8000".
            var.setSystemName(result.get("systemName") + "");
            var.setLocation(result.get("location") + "");
            var.setClient(result.get("client") + "");
            var.setHttpPort(result.get("portNum") + "");
            var.setHttpsPort(result.get("httpsPortNum") + "");
        } catch (IOException e) {
            String msg = "Exception during parsing AdminEnvironmentVariable " + envVariable.getName() + " as " + envVariable.getServerType() + " server from JSON.";
            if (LOGGER.isLoggable(Level.FINE)) {
                LOGGER.logp(Level.FINE, CLASS_NAME, METHOD_NAME, msg + " -> Using empty values.", e);
            }
            Manager.Ffdc.log(e, ServerVariableUtil.class, CLASS_NAME + "." + METHOD_NAME, "0x02 " + msg);
            // On a parse failure every SAP field is set to an empty string rather than left at its
            // earlier value, so the edit form shows blanks instead of stale data.
            var.setSystemName("");
            var.setLocation("");
            var.setClient("");
            var.setHttpPort("");
            var.setHttpsPort("");
        }
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting(CLASS_NAME, METHOD_NAME, var);
        }
    }

    /*
     * Read the server info from the Rest server JSON string, and populate the serverVariable object */
    private static void toRESTServerVariable(AdminEnvironmentVariable envVariable, ServerVariable var) {
        // Reads the REST JSON back into the generated binding class, the reverse of
        // toRESTEnvironmentVariableValue, and copies its connection and authentication fields onto
        // var.
        final String METHOD_NAME = "toRESTServerVariable";

        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering(CLASS_NAME, METHOD_NAME, new Object[] { envVariable, var });
        }
        try {
            JSONObject obj = JSONObject.parse(envVariable.getValue());
            // The JSON is first bound to TRestServerBinding, so field names and types follow that
            // binding and not the raw JSON keys.
            TRestServerBinding server = (TRestServerBinding) JsonToJAXBHelper.convertJAXBObject(obj, TRestServerBinding.class);
            // A binding with no port leaves var's port unchanged instead of writing "null".
            if (server.getPort() != null) {
                var.setPort(server.getPort().toString());
            }
            var.setHostName(server.getHost());
            String scheme = server.getScheme();
            // Unlike the URL-based readers, this comparison is case-sensitive, so only the exact
            // scheme "https" turns HTTPS on.
            var.setUseHTTPS(scheme != null && scheme.equals("https"));
            var.setSslConfiguration(server.getSslConfiguration());
            // The timeouts are held as text in var, and toRESTEnvironmentVariableValue parses them
            // back with Long.parseLong when writing.
            var.setConnectionTimeout(String.valueOf(server.getConnectionTimeout()));
            var.setReceiveTimeout(String.valueOf(server.getReceiveTimeout()));
            // The authentication is cast to the basic kind. Its type, password, user name and
            // invocation credential all come from that one object.
            TBasicServiceAuthentication auth = (TBasicServiceAuthentication)server.getAuthentication();
            var.setAuthentication(auth.getAuthType().toString());
            var.setPassword(auth.getPassword());
            var.setUserName(auth.getUsername());
            var.setInvocationCredential(auth.getInvocationCredential());
        } catch (Exception e) {
            // Every exception is caught here. Fields copied before the failing step stay set and
            // the rest keep var's defaults, as the logged message states.
            String msg = "Exception during parsing AdminEnvironmentVariable " + envVariable.getName() + " as " + envVariable.getServerType() + " server from JSON.";
            if (LOGGER.isLoggable(Level.FINE)) {
                LOGGER.logp(Level.FINE, CLASS_NAME, METHOD_NAME, msg + " -> Using default values.  ", e);
            }
            Manager.Ffdc.log(e, ServerVariableUtil.class, CLASS_NAME + "." + METHOD_NAME, "0x01 " + msg);
        }
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting(CLASS_NAME, METHOD_NAME, var);
        }
    }

    /**
     * Parses the stored WS URL and copies every WS setting from its query. Unlike the other
     * readers it takes only the raw value, so callers can apply it to any URL string.
     */
    public static void toWsServerVariable(String val, ServerVariable var) {

        final String METHOD_NAME = "toWsServerVariable";
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering(CLASS_NAME, METHOD_NAME, new Object[] { val, var });
        }

        try {
            // Only the query of this outer URL is read, apart from its port as a fallback. Host
            // and HTTPS come from the wsdlUrl parameter further down.
            URL url = new URL(val);

            // Passwords are copied exactly as stored, which is the encrypted form written by
            // toWSEnvironmentVariableValue. extractPasswordFromServerVariable later swaps them for
            // the decrypted text.
            var.setWsdlUrl(getUrlParameter(url.getQuery(), PROPERTY_WSDL_URL));
            var.setWsdlProtected(Boolean.valueOf(getUrlParameter(url.getQuery(), PROPERTY_WSDL_PROTECTED)));
            var.setWsdlUserName(getUrlParameter(url.getQuery(), PROPERTY_WSDL_USER_NAME));
            var.setWsdlPasswordMode(getUrlParameter(url.getQuery(), PROPERTY_WSDL_PASSWORD_MODE));
            var.setWsdlFreeTextPassword(getUrlParameter(url.getQuery(), PROPERTY_WSDL_FREE_TEXT_PASSWORD));
            var.setWsdlPointyHashPassword(getUrlParameter(url.getQuery(), PROPERTY_WSDL_POINTY_HASH_PASSWORD));
            var.setOverrideEndpoint(Boolean.valueOf(getUrlParameter(url.getQuery(), PROPERTY_OVERRIDE_ENDPOINT)));
            var.setEndpointAddress(getUrlParameter(url.getQuery(), PROPERTY_ENDPOINT_ADDRESS));

            // Fall back to the URL port when no endpoint port parameter is set
            String port = getUrlParameter(url.getQuery(), PROPERTY_ENDPOINT_PORT);
            if (port == null && url.getPort() != -1) {
                port = String.valueOf(url.getPort());
            }
            var.setEndpointPort(port);
            // The same port goes into both endpointPort and port. For example, with no
            // endpointPort parameter and an outer URL on port 9080, both become "9080".
            var.setPort(port);
            var.setSecurityAndPolicy(getUrlParameter(url.getQuery(), PROPERTY_SECURITY_AND_POLICY));
            var.setPolicySet(getUrlParameter(url.getQuery(), PROPERTY_POLICY_SET));
            var.setPolicyBinding(getUrlParameter(url.getQuery(), PROPERTY_POLICY_BINDING));
            var.setAuthentication(getUrlParameter(url.getQuery(), PROPERTY_AUTHENTICATION));
            var.setWsUserName(getUrlParameter(url.getQuery(), PROPERTY_WS_USER_NAME));
            var.setPasswordMode(getUrlParameter(url.getQuery(), PROPERTY_WS_PASSWORD_MODE));
            var.setWsFreeTextPassword(getUrlParameter(url.getQuery(), PROPERTY_WS_FREE_TEXT_PASSWORD));
            var.setWsPointyHashPassword(getUrlParameter(url.getQuery(), PROPERTY_WS_POINTY_HASH_PASSWORD));

            var.setClientCertificateAlias(getUrlParameter(url.getQuery(), PROPERTY_CLIENT_CERTIFICATE_ALIAS));
            var.setClientSignRequest(Boolean.valueOf(getUrlParameter(url.getQuery(), PROPERTY_CLIENT_SIGN_REQUEST)));
            var.setClientExpectEncryptedResponse(Boolean.valueOf(getUrlParameter(url.getQuery(), PROPERTY_CLIENT_EXPECT_ENCRYPTED_RESPONSE)));

            var.setServerCertificateAlias(getUrlParameter(url.getQuery(), PROPERTY_SERVER_CERTIFICATE_ALIAS));
            var.setServerSignRequest(Boolean.valueOf(getUrlParameter(url.getQuery(), PROPERTY_SERVER_SIGN_REQUEST)));
            var.setServerExpectEncryptedResponse(Boolean.valueOf(getUrlParameter(url.getQuery(), PROPERTY_SERVER_EXPECT_ENCRYPTED_RESPONSE)));

            // The host and scheme shown for a WS server come from the WSDL location, not from the
            // stored outer URL.
            String urlString = var.getWsdlUrl();
            // A missing wsdlUrl, or one that WSDLJSUtils.startsWithPointyHashes accepts, cannot be
            // parsed as a URL, so the host is cleared and HTTPS is turned off instead.
            if (urlString == null || WSDLJSUtils.startsWithPointyHashes(urlString)) {
                var.setUseHTTPS(Boolean.FALSE);
                var.setHostName("");
            } else {
                // A malformed wsdlUrl throws to the catch below. All query fields read above stay
                // set, and only the host and HTTPS are reset there.
                URL wsdlUrl = new URL(urlString);
                var.setHostName(wsdlUrl.getHost());
                var.setUseHTTPS(new Boolean(wsdlUrl.getProtocol() != null && wsdlUrl.getProtocol().equalsIgnoreCase("https")));
            }
        } catch (MalformedURLException e) {
            String msg = "Exception during parsing URL for WebServices server. URL source string = " + val;
            if (LOGGER.isLoggable(Level.FINE)) {
                LOGGER.logp(Level.FINE, CLASS_NAME, METHOD_NAME, msg, e);
            }
            Manager.Ffdc.log(e, ServerVariableUtil.class, CLASS_NAME + "." + METHOD_NAME, "0x04 " + msg);
            // The same reset as the no-WSDL case, so the host is never left null after a parse
            // failure.
            var.setUseHTTPS(Boolean.FALSE);
            var.setHostName("");
        }

        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting(CLASS_NAME, METHOD_NAME, var);
        }
    }

    /*
    * Create a String representation of the ServerVariable for the Environment Variable value.
    * The specific parameters are added depending on the server type.
    * If preservedPassword is not null, it is stored instead of the password of the ServerVariable.
    */
    public static String toEnvironmentVariableValue(ServerVariable var, String preservedPassword) throws MalformedURLException {

        // The parameter order below fixes the order of keys in the stored URL. setUrlParameter
        // adds a key only when its value is non-empty, so empty settings do not appear at all.
        final String METHOD_NAME = "toEnvironmentVariableValue";
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering(CLASS_NAME, METHOD_NAME, new Object[] { var, tracePassword(preservedPassword) });
        }
        String file = "";
        // SAP and REST values are JSON, not URLs, so they return before any URL is built.
        if (ServerVariable.ServerType.SAP == var.getServerType()) {
            String result = toSAPEnvironmentVariableValue(var);
            LOGGER.exiting(CLASS_NAME, METHOD_NAME, result);
            return result;
        }
        if (ServerVariable.ServerType.REST == var.getServerType()) {
            String result = toRESTEnvironmentVariableValue(var);
            LOGGER.exiting(CLASS_NAME, METHOD_NAME, result);
            return result;
        }
        if (ServerVariable.ServerType.ECM == var.getServerType()) {
            file = setUrlParameter(file, PROPERTY_REPOSITORY, var.getRepository());
            file = setUrlParameter(file, PROPERTY_REPOSITORY_ID, var.getRepositoryId());
            // credentialEnforced is always written because its text is never empty, so ECM values
            // always carry it, even when it is false.
            file = setUrlParameter(file, PROPERTY_CREDENTIAL_ENFORCED, Boolean.toString(var.getUseStaticCredentials().booleanValue()));

            file = setUrlParameter(file, PROPERTY_EVENT_SOURCE_ID, var.getEventSourceId());
            file = setUrlParameter(file, PROPERTY_DOCUMENT_AUTH_REF, var.getDocumentAuthServiceRef());
            file = setUrlParameter(file, PROPERTY_PARTICIPANT_REF, var.getParticipantRef());
        } else if (ServerVariable.ServerType.ICM == var.getServerType()) {
            file = setUrlParameter(file, PROPERTY_OBJECTSTORE, var.getTargetObjectStore());
        }

        // Every type except ILOG and WS gets the user and the encrypted password, and that
        // includes ICM and OTHER.
        if ((ServerVariable.ServerType.ILOG != var.getServerType()) && (ServerVariable.ServerType.WS != var.getServerType())) {
            file = setUrlParameter(file, PROPERTY_CONNECTION_USERID, var.getUserName());
            // the password is stored encrypted
            file = setUrlParameter(file, PROPERTY_CONNECTION_PASSWORD, preservedPassword != null ? encrypt(preservedPassword)
                    : encrypt(var.getPassword()));
        }

        if (ServerVariable.ServerType.WS == var.getServerType()) {
            // The WS query replaces file completely instead of adding to it, because WS keeps its
            // own set of keys.
            file = toWSEnvironmentVariableValue(var);
        }

        // Create URL for normal case: protocol, hostname, portNumber, filename.
        URL url;
        if (ServerVariable.ServerType.ILOG == var.getServerType()) {
            int port = -1;
            // A port that is not a valid integer, such as an empty or null one, is passed as -1,
            // which leaves the port out of the URL.
            if (isInteger(var.getPort())) {
                port = Integer.parseInt(var.getPort());
            }
            // ILOG adds no parameters above, so file is empty here and the context path is
            // joined whenever one is set.
            if (var.getContextPath() != null) {
                file = var.getContextPath() + file;
            }
            url = new URL(var.getProtocol(), var.getHostName(), port, file);
        } else {
            // The path is the context path followed directly by the query, for example "/p" +
            // "?a=1" gives "/p?a=1".
            if (isInteger(var.getPort())) {
                url = new URL(var.getProtocol(), var.getHostName(), Integer.parseInt(var.getPort()), var.getContextPath() + file);
            } else {
                // Without a usable port this constructor leaves the port out, so the scheme's
                // default applies when the URL is used.
                url = new URL(var.getProtocol(), var.getHostName(), var.getContextPath() + file);
            }
        }
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting(CLASS_NAME, METHOD_NAME, url.toString());
        }
        return url.toString();
    }

    /**
     * Builds the WS query string that toWsServerVariable reads back. Starting from null means the
     * first key actually written gets the leading "?".
     */
    private static String toWSEnvironmentVariableValue(ServerVariable var) {

        final String METHOD_NAME = "toWSEnvironmentVariableValue";
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering(CLASS_NAME, METHOD_NAME, var);
        }

        // wsdlProtected is always written, either as its value or as "false", so the result is
        // never null and always starts with "?".
        String file = null;

        file = setUrlParameter(file, PROPERTY_WSDL_URL, var.getWsdlUrl());
        // A null Boolean is written as "false" so that the reader's Boolean.valueOf gives the same
        // result as before.
        file = setUrlParameter(file, PROPERTY_WSDL_PROTECTED, var.getWsdlProtected() != null ? Boolean.toString(var.getWsdlProtected().booleanValue()) : "false");
        file = setUrlParameter(file, PROPERTY_WSDL_USER_NAME, var.getWsdlUserName());
        file = setUrlParameter(file, PROPERTY_WSDL_FREE_TEXT_PASSWORD, encrypt(var.getWsdlFreeTextPassword()));
        file = setUrlParameter(file, PROPERTY_WSDL_POINTY_HASH_PASSWORD, var.getWsdlPointyHashPassword());
        file = setUrlParameter(file, PROPERTY_WSDL_PASSWORD_MODE, var.getWsdlPasswordMode());
        file = setUrlParameter(file, PROPERTY_OVERRIDE_ENDPOINT, var.getOverrideEndpoint() != null ? Boolean.toString(var.getOverrideEndpoint().booleanValue()) : "false");
        file = setUrlParameter(file, PROPERTY_ENDPOINT_ADDRESS, var.getEndpointAddress());
        file = setUrlParameter(file, PROPERTY_ENDPOINT_PORT, var.getEndpointPort());
        file = setUrlParameter(file, PROPERTY_SECURITY_AND_POLICY, var.getSecurityAndPolicy());
        file = setUrlParameter(file, PROPERTY_POLICY_SET, var.getPolicySet());
        file = setUrlParameter(file, PROPERTY_POLICY_BINDING, var.getPolicyBinding());
        file = setUrlParameter(file, PROPERTY_AUTHENTICATION, var.getAuthentication());
        file = setUrlParameter(file, PROPERTY_WS_USER_NAME, var.getWsUserName());
        file = setUrlParameter(file, PROPERTY_WS_FREE_TEXT_PASSWORD, encrypt(var.getWsFreeTextPassword()));
        file = setUrlParameter(file, PROPERTY_WS_POINTY_HASH_PASSWORD, var.getWsPointyHashPassword());
        file = setUrlParameter(file, PROPERTY_WS_PASSWORD_MODE, var.getPasswordMode());

        file = setUrlParameter(file, PROPERTY_CLIENT_CERTIFICATE_ALIAS, var.getClientCertificateAlias());

        // The four client and server flags are written only when set. When left out, the reader's
        // Boolean.valueOf(null) reads them back as false.
        if (var.getClientSignRequest() != null) {
            file = setUrlParameter(file, PROPERTY_CLIENT_SIGN_REQUEST, (var.getClientSignRequest() != null) ? Boolean.toString(var.getClientSignRequest().booleanValue()) : "false");
        }

        if (var.getClientExpectEncryptedResponse() != null) {
            file = setUrlParameter(file, PROPERTY_CLIENT_EXPECT_ENCRYPTED_RESPONSE, (var.getClientExpectEncryptedResponse() != null) ? Boolean.toString(var.getClientExpectEncryptedResponse().booleanValue()) : "false");
        }

        file = setUrlParameter(file, PROPERTY_SERVER_CERTIFICATE_ALIAS, var.getServerCertificateAlias());

        if (var.getServerSignRequest() != null) {
            file = setUrlParameter(file, PROPERTY_SERVER_SIGN_REQUEST, (var.getServerSignRequest() != null) ? Boolean.toString(var.getServerSignRequest().booleanValue()) : "false");
        }

        if (var.getServerExpectEncryptedResponse() != null) {
            file = setUrlParameter(file, PROPERTY_SERVER_EXPECT_ENCRYPTED_RESPONSE, (var.getServerExpectEncryptedResponse() != null) ? Boolean.toString(var.getServerExpectEncryptedResponse().booleanValue()) : "false");
        }

        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting(CLASS_NAME, METHOD_NAME, file);
        }

        return file;
    }

    /**
     * Uses the shared Alrano cipher instance. decrypt on that instance reverses this value.
     */
    private static String encrypt(String password) {
        return CipherHelper.getAlranoInstance().encrypt(password);
    }

    /**
     * Helper method for getting values from environment variable.
     * @param query Source query string.
     * @param paramKey Parameter name.
     * @return Requested parameter value.
     */
    public static String getUrlParameter(String query, String paramKey) {

        // Searches the raw text for "key=" and URL-decodes up to the next '&' or the end. It works
        // the same on a bare query or a whole URL, and returns null for a null query or a missing
        // key.
        final String METHOD_NAME = "getUrlParameter";
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering(CLASS_NAME, METHOD_NAME, new Object[] { query, paramKey });
        }
        String result = null;
        if (query != null) {
            // This is a plain substring search, so the first occurrence of "key=" anywhere in the
            // text is the one used.
            int start = query.indexOf(paramKey+ "=");
            if (start >= 0) {
                // The value ends at the first '&' after the key. For example, in "a=1&b=x%40y" the
                // key b gives "x@y" after decoding.
                int end = query.indexOf('&', start);
                if (end == -1) {
                    end = query.length();
                }
                try {
                    // The value starts just after the '=', which is start plus the key length plus
                    // one.
                    result = URLDecoder.decode(query.substring(start + paramKey.length() + 1, end), "UTF-8");
                } catch (final UnsupportedEncodingException uee) {
                }
            }
        }
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting(CLASS_NAME, METHOD_NAME, result);
        }
        return result;
    }

    /**
     * Helper method for setting, replacing or removing a parameter in a query string.
     * @param file Source query string.
     * @param paramKey Parameter name.
     * @param paramValue Parameter value; an empty value removes the parameter.
     * @return Updated query string.
     */
    private static String setUrlParameter(String file, String paramKey, String paramValue) {

        // Returns the query with the key added, replaced or removed. For example, on "?a=1&b=2",
        // setting c to 3 gives "?a=1&b=2&c=3", setting a to 9 gives "?a=9&b=2", and an empty b
        // gives "?a=1".
        final String METHOD_NAME = "setUrlParameter";
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering(CLASS_NAME, METHOD_NAME, new Object[] { file, paramKey, paramValue });
        }
        String result = file;
        // Nothing changes for a null or empty key, or for an empty value whose key is not present.
        // This is why optional empty settings never show up in stored values.
        if (paramKey == null || paramKey.isEmpty() || ((paramValue == null || paramValue.isEmpty()) && (file == null || !file.contains(paramKey+ "=")))) {
            result = file;
        } else {
            String query = file;
            try {
                // An empty or null query starts a fresh one with "?". For example, key a with
                // value 1 gives "?a=1".
                if (file == null || file.isEmpty()) {
                    query = "?" + paramKey + "=" + URLEncoder.encode(paramValue, "UTF-8");
                } else {
                    // The key is found as plain text "key=", and its value ends at the next '&' or
                    // at the end of the query.
                    int start = file.indexOf(paramKey+ "=");
                    if (start >= 0) {
                        int end = file.indexOf('&', start);
                        if (end == -1) {
                            end = file.length();
                        }
                        // Removal drops the key, its value and one neighbouring '&'. Removing a
                        // from "?a=1&b=2" moves end past the '&' and gives "?b=2", while removing
                        // the only key in "?a=1" leaves "?".
                        if (paramValue == null || paramValue.isEmpty()) {
                            if (end == file.length()) {
                                // For the last key the '&' before it is removed, so on "?a=1&b=2"
                                // with b, start moves from 5 to 4 and the result is "?a=1".
                                if (start > 0 && file.charAt(start - 1) == '&') {
                                    start--;
                                }
                            } else {
                                end++;
                            }
                            String filePfx = file.substring(0, start);
                            String fileSfx = file.substring(end, file.length());
                            query = filePfx + fileSfx;
                        } else {
                            // For a replacement, everything up to and including "key=" is kept,
                            // then the encoded value and the rest of the query from the next '&'.
                            String filePfx = file.substring(0, start + paramKey.length() + 1);
                            String fileSfx = file.substring(end, file.length());
                            query = filePfx + URLEncoder.encode(paramValue, "UTF-8") + fileSfx;
                        }
                    } else {
                        // A key not yet present is added at the end with '&', which assumes the
                        // existing text already holds the leading "?".
                        query = file + "&" + paramKey + "=" + URLEncoder.encode(paramValue, "UTF-8");
                    }
                }
            } catch (final UnsupportedEncodingException uee) {
            }
            result = query;
        }

        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting(CLASS_NAME, METHOD_NAME, result);
        }
        return result;
    }

    /**
     * Indicates whether the specified string can be represented as an integer.
     *
     * @param input value to check
     *
     * @return true if the string can be converted to an int, false otherwise.
     */
    private static boolean isInteger(String input) {

        // parseInt rejects null, empty and out-of-range text, so "08080" counts as an integer but
        // "99999999999" and "" do not.
        try {
            Integer.parseInt(input);
            return true;
        } catch (final Exception e) {
            return false;
        }
    }

    // convert a serverVariable into the currently expected JSON String of SAP Server type
    private static String toSAPEnvironmentVariableValue(ServerVariable var) {
        final String METHOD_NAME = "toSAPEnvironmentVariableValue";
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering(CLASS_NAME, METHOD_NAME, var);
        }

        // The keys match exactly the ones toSAPServerVariable reads, and the values are stored as
        // the text held in var.
        JSONObject json = new JSONObject();
        json.put("systemName", var.getSystemName());
        json.put("location", var.getLocation());
        json.put("client", var.getClient());
        json.put("portNum", var.getHttpPort());
        json.put("httpsPortNum", var.getHttpsPort());
        String result = json.toString();

        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting(CLASS_NAME, METHOD_NAME, result);
        }
        return result;
    }

    // convert a serverVariable into the currently expected JSON String of REST Server type
    private static String toRESTEnvironmentVariableValue(ServerVariable var) {
        // Builds the generated REST binding from var, clears the credential fields the chosen
        // authentication type does not use, and serializes the result to JSON for
        // toRESTServerVariable to read back.
        final String METHOD_NAME = "toRESTEnvironmentVariableValue";
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering(CLASS_NAME, METHOD_NAME, var);
        }

        ObjectFactory of = new ObjectFactory();
        TRestServerBinding server = of.createTRestServerBinding();

        server.setHost(var.getHostName());
        // A port that is set must be numeric text, because the NumberFormatException from parseInt
        // is not caught here.
        if (var.getPort() != null) {
            server.setPort(Integer.parseInt(var.getPort()));
        }
        server.setScheme(var.getProtocol());
        // Both timeouts must be numeric text. A parse failure reaches the caller, since only
        // IOException is caught further down.
        server.setConnectionTimeout(Long.parseLong(var.getConnectionTimeout()));
        server.setReceiveTimeout(Long.parseLong(var.getReceiveTimeout()));
        // An empty SSL configuration is stored as null, so it is left out of the binding.
        server.setSslConfiguration((var.getSslConfiguration() == null || var.getSslConfiguration().isEmpty()) ? null : var.getSslConfiguration());
        TBasicServiceAuthentication auth = of.createTBasicServiceAuthentication();
        // The switch keeps only the credentials that belong to the authentication type, so fields
        // left over from an earlier type are not saved. For example, with user id and password the
        // invocation credential is set to null.
        TBasicServiceAuthenticationKind authTpye = TBasicServiceAuthenticationKind.fromValue(var.getAuthentication());
        // clean up associated fields
        switch (authTpye) {
        case NONE:
            auth.setUsername(null);
            auth.setPassword(null);
            auth.setInvocationCredential(null);
            break;
        case USERID_PASSWORD:
            auth.setUsername(var.getUserName());
            auth.setPassword(var.getPassword());
            auth.setInvocationCredential(null);
            break;
        case INVOCATION_CREDENTIAL:
            auth.setUsername(null);
            auth.setPassword(null);
            auth.setInvocationCredential(var.getInvocationCredential());
            break;
        // Any other kind falls back to NONE, and all three credential fields are cleared.
        default:
            authTpye = TBasicServiceAuthenticationKind.NONE;
            if (LOGGER.isLoggable(Level.FINER)) {
                LOGGER.logp(Level.FINER, CLASS_NAME, METHOD_NAME, "Invalid authTpye " + authTpye.toString() + ", using default NONE");
            }
            auth.setUsername(null);
            auth.setPassword(null);
            auth.setInvocationCredential(null);
            break;
        }
        auth.setAuthType(authTpye);
        server.setAuthentication(auth);
        String varValue = "";
        try {
            // The binding is turned into a map and then into JSON. If the conversion throws
            // IOException, the method returns "" instead of a value.
            Object convertJAXBObject = XML2JsonSerializerHelper.convertJAXBObject(server);
            JSONObject jsonObject = JsonConverter.convertMapToJson((Map) convertJAXBObject);
            varValue = jsonObject.toString();

        } catch (IOException e) {
            String msg = "Exception during conversion from REST server variable "
                    + " to Environment Variable value";
            Manager.Ffdc.log(e, ServerVariableUtil.class, CLASS_NAME + "." + METHOD_NAME, "0x05 " + msg);
            if (LOGGER.isLoggable(Level.FINER)) {
                LOGGER.logp(Level.FINER, CLASS_NAME, METHOD_NAME, msg);
            }
        }
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting(CLASS_NAME, METHOD_NAME, varValue);
        }
        return varValue;
    }

    /*
     * Generic version of the EV password fetch
     */
    public static String extractPasswordFromServerVariable(ServerVariable serverVariable, Reference<POType.EnvironmentVariable> envVarRef, VersioningContext context) throws AlraNoException {

        // For a URL-based variable with no password in the form, the password is read from the
        // stored value and decrypted. For WS the two free-text passwords are decrypted in place
        // and the method returns null.
        final String METHOD_NAME = "extractPasswordFromServerVariable";
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering(CLASS_NAME, METHOD_NAME, new Object[] { serverVariable, envVarRef, context });
        }

        String password = null;
        // This branch covers every type except ILOG, WS and SAP, so REST, ECM, ICM and OTHER
        // variables all read a "password" parameter from the stored text.
        if (!serverVariable.hasPassword()
                && ServerVariable.ServerType.ILOG != serverVariable.getServerType()
                && ServerVariable.ServerType.WS != serverVariable.getServerType()
                && ServerVariable.ServerType.SAP != serverVariable.getServerType()) {
            // The stored value is read again for the given versioning context, because the form
            // copy never holds the connection password.
            String values = EnvironmentServicesDelegateFactory.getInstance().newInstance().getVariableValue(context, envVarRef);
            // getUrlParameter searches the whole stored value, so it works on a full URL as well
            // as on a bare query.
            String passwordParameterValue = ServerVariableUtil.getUrlParameter(values, PROPERTY_CONNECTION_PASSWORD);
            if (passwordParameterValue != null && !passwordParameterValue.isEmpty()) {
                password = CipherHelper.getAlranoInstance().decrypt(passwordParameterValue);
            }
        } else if (ServerVariable.ServerType.WS.equals(serverVariable.getServerType())) {
            // Set passwords in serverVariable attributes wsdlFreeTextPassword and wsFreeTextPassword from encrypted data
            // in the server environment variable.
            // But if the user already set the password in Edit Server Variable in the admin console, then do NOT overwrite it with
            // the password from the environment variable.
            String values = EnvironmentServicesDelegateFactory.getInstance().newInstance().getVariableValue(context, envVarRef);
            String wsdlPw = ServerVariableUtil.getUrlParameter(values, PROPERTY_WSDL_FREE_TEXT_PASSWORD);
            String wsPw = ServerVariableUtil.getUrlParameter(values, PROPERTY_WS_FREE_TEXT_PASSWORD);

            // A field that still equals the stored ciphertext was loaded unchanged by
            // toWsServerVariable and is replaced with its decrypted text. A field the user typed
            // differs from the ciphertext and is kept.
            if ((wsdlPw != null && wsdlPw.equals(serverVariable.getWsdlFreeTextPassword())) || (serverVariable.getWsdlFreeTextPassword() != null && (serverVariable
                    .getWsdlFreeTextPassword().equals(wsdlPw)))) {
                serverVariable.setWsdlFreeTextPassword(CipherHelper.getAlranoInstance().decrypt(wsdlPw));
            }
            if ((wsPw != null && wsPw.equals(serverVariable.getWsFreeTextPassword())) || (serverVariable.getWsFreeTextPassword() != null && (serverVariable.getWsFreeTextPassword().equals(wsPw)))) {
                serverVariable.setWsFreeTextPassword(CipherHelper.getAlranoInstance().decrypt(wsPw));
            }
        }
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting(CLASS_NAME, METHOD_NAME, (password == null || password.isEmpty()) ? null : "********");
        }
        // The trace shows only a mask or null, never the password itself.
        return password;
    }

    /**
     * The match is an exact, case-sensitive lookup in the list fetched on each call. A null list
     * gives false.
     */
    public static boolean doesPolicySetExist(String name) throws AlraNoException {
        final String METHOD_NAME = "doesPolicySetExist";
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering(CLASS_NAME, METHOD_NAME, name);
        }

        boolean result = false;
        List<String> policySetNames = getPolicySetNames();
        if (policySetNames != null && policySetNames.contains(name)) {
            result = true;
        }
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting(CLASS_NAME, METHOD_NAME, result);
        }
        return result;

    }

    public static List<String> getPolicySetNames() throws AlraNoException {
        final String METHOD_NAME = "getPolicySetNames";
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering(CLASS_NAME, METHOD_NAME);
        }

        // The delegate is asked again on every call, and both filter arguments are passed as null.
        List<String> policySetNames = ClientServicesDelegateFactory.getInstance().newInstance().getPolicySets(null, null);
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting(CLASS_NAME, METHOD_NAME, policySetNames);
        }
        return policySetNames;
    }

    public static boolean doesPolicyBindingExist(String name) throws AlraNoException {
        final String METHOD_NAME = "doesPolicyBindingExist";
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering(CLASS_NAME, METHOD_NAME, name);
        }

        boolean result = false;
        // The match is exact and case-sensitive against a fresh list, and a null list gives false.
        List<String> policyBindingNames = getPolicyBindingNames();
        if (policyBindingNames != null && policyBindingNames.contains(name)) {
            result = true;
        }
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting(CLASS_NAME, METHOD_NAME, result);
        }
        return result;
    }

    public static List<String> getPolicyBindingNames() throws AlraNoException {
        final String METHOD_NAME = "getPolicyBindingNames";
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering(CLASS_NAME, METHOD_NAME);
        }

        // The third argument is true here, while the policy-set lookup above uses only two null
        // filters.
        List<String> policySetNames = ClientServicesDelegateFactory.getInstance().newInstance().getPolicyBindings(null, null, true);
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting(CLASS_NAME, METHOD_NAME, policySetNames);
        }
        return policySetNames;
    }

    /**
     * Used for tracing, so logs show whether a password was given without showing it. For example,
     * "secret" becomes "********" and null becomes "".
     */
    public static String tracePassword(String password) {
        return ((password == null || password.isEmpty()) ? "" : "********");
    }

    public static String getTestConnectionPassword(ID<POType.Snapshot> snapshotId, ServerVariable serverVariable) throws AlraNoException {

        // Unlike extractPasswordFromServerVariable, this applies to every server type and gives ""
        // rather than null when no password is stored. It reads the value from the given
        // snapshot's version.
        final String METHOD_NAME = "getTestConnectionPassword";
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering(CLASS_NAME, METHOD_NAME, new Object[] { snapshotId, serverVariable });
        }
        String password = null;
        Reference<POType.EnvironmentVariable> envVarRef = POType.EnvironmentVariable.cast(Reference.fromExternalString(serverVariable.getEnvVarRef()));
        VersioningContext context = VersioningContext.forSnapshot(snapshotId);
        // A password typed in the form wins over the stored one, so a connection test uses what
        // the user just entered.
        if (serverVariable.hasPassword()) {
            password = serverVariable.getPassword();
        } else {
            // The reference comes from the external string set by toServerVariable, and is read in
            // the snapshot's versioning context.
            String values = EnvironmentServicesDelegateFactory.getInstance().newInstance().getVariableValue(context, envVarRef);
            String passwordParameterValue = ServerVariableUtil.getUrlParameter(values, PROPERTY_CONNECTION_PASSWORD);
            if (passwordParameterValue != null && !passwordParameterValue.isEmpty()) {
                password = CipherHelper.getAlranoInstance().decrypt(passwordParameterValue);
            } else {
                // An empty string instead of null lets the connection test go ahead with no
                // password.
                password = "";
            }
        }

        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting(CLASS_NAME, METHOD_NAME, tracePassword(password));
        }
        return password;
    }

    // Only ECM server variables are tested; other types return null
    public static RepositoryInfo testECMConnection(ID<POType.Snapshot> snapshotId, ServerVariable serverVariable) throws AlraNoException {

        final String METHOD_NAME = "testECMConnection";
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering(CLASS_NAME, METHOD_NAME, new Object[] { snapshotId, serverVariable });
        }

        RepositoryInfo repositoryInfo = null;
        // The password is resolved first through getTestConnectionPassword, so a blank form field
        // falls back to the stored, decrypted one before the delegate is called.
        if (ServerVariable.ServerType.ECM == serverVariable.getServerType()) {
            String password = getTestConnectionPassword(snapshotId, serverVariable);
            repositoryInfo = ClientServicesDelegateFactory.getInstance().newInstance().testECMConnection(serverVariable.getHostName(), serverVariable.getPort(), serverVariable.getContextPath(), serverVariable.getRepository(), serverVariable.getUserName(), password, serverVariable.getUseHTTPS());
        }
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting(CLASS_NAME, METHOD_NAME, repositoryInfo);
        }
        return repositoryInfo;
    }

    // case-insensitive; anything other than "true" or "false" is rejected
    public static boolean toBoolean(final String s) throws IllegalArgumentException {

        final String METHOD_NAME = "toBoolean";
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.entering(CLASS_NAME, METHOD_NAME, s);
        }
        // Null and empty text throw the same exception as any other unknown value. For example,
        // "TRUE" gives true, while "yes" throws.
        if (s == null || s.isEmpty()) {
            throw new IllegalArgumentException("Illegal argument '" + s + "', expected is 'true' or 'false'.");
        }
        boolean b;
        if (s.equalsIgnoreCase("true")) {
            b = true;
        } else if (s.equalsIgnoreCase("false")) {
            b = false;
        } else {
            throw new IllegalArgumentException("Illegal argument '" + s + "', expected is 'true' or 'false'.");
        }
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.exiting(CLASS_NAME, METHOD_NAME, b);
        }
        return b;
    }
}
