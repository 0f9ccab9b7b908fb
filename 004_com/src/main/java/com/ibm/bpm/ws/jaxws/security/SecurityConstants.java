/*
 * Holds shared constants for the web-service security code: certificate and certificate-store type
 * names, localized error texts, and the namespaces, element names and prefixes used to build a
 * WS-Security username token header. All are static final. The message texts are looked up through
 * WLEMessages once, when the class is initialized, and stay fixed after that.
 */
package com.ibm.bpm.ws.jaxws.security;

import com.alvilin.utility.WLEMessages;

public class SecurityConstants {

    public static final String CERT_PROVIDER_PATH = "IBMCertPath";
    /**
     * "Collection" and "X.509" are standard Java CertStore and CertificateFactory type names.
     */
    public static final String CERT_STORE_TYPE = "Collection";
    public static final String CERT_TYPE = "X.509";

    /**
     * Name of the HTTP User-Agent request header.
     */
    public static final String USER_AGENT = "User-Agent";

    /**
     * Each message text is resolved from its key during class initialization, so every later use
     * sees the same string.
     */
    public static final String MSG_KEY_STORE_EMPTY = WLEMessages
            .getMessage("WSS_INVALID_KEY_STORE");
    public static final String MSG_INVALID_CLIENT_PRIVATE_KEY_CONFIG = WLEMessages
            .getMessage("WSS_INVALID_CLIENT_PRIVATE_KEY_CONFIG");
    public static final String MSG_INVALID_SERVER_PRIVATE_KEY_CONFIG = WLEMessages
            .getMessage("WSS_INVALID_SERVER_PRIVATE_KEY_CONFIG");
    public static final String MSG_FAILED_SET_DIGEST = WLEMessages
            .getMessage("WSS_DIGEST_SETUP_FAILED");

    public static final String MSG_NULL_USERNAME_PASSWORD = WLEMessages.getMessage("WSS_NULL_USERNAME_PASSWORD");

    public static final String MSG_INVALID_CERT_CONFIG = WLEMessages.getMessage("WSS_INVALID_CERT_CONFIGURATION");

    public static final String MSG_INVALID_CERT_CLIENT_ALIAS = WLEMessages.getMessage("WSS_INVALID_CERT_CLIENT_ALIAS");

    public static final String MSG_INVALID_CERT_SERVER_ALIAS = WLEMessages.getMessage("WSS_INVALID_CERT_SERVER_ALIAS");

    // All Namespaces used by username token profile
    // Namespace of the username token header
    public static final String UNT_NAMESPACE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#";
    // Namespace of the security element
    public static final String UNT_SECURITY_NAMESPACE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
    //Namespace of timestamp
    public static final String UNT_TIMESTAMP_NAMESPACE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd";
    // All required elements to create username token

    public static final String USERNAMETOKEN = "UsernameToken";
    /**
     * Local names of the username token elements, qualified by UNT_SECURITY_NAMESPACE. Created
     * belongs to UNT_TIMESTAMP_NAMESPACE instead.
     */
    public static final String UNT_USERNAME = "Username";
    public static final String UNT_PASSWORD = "Password";
    public static final String UNT_SECURITY = "Security";
    public static final String UNT_NONCE = "Nonce";
    public static final String UNT_TIMESTAMP = "Created";

    public static final String UNT_PASSWORD_TYPE = "Type";
    /**
     * Equals UNT_NAMESPACE followed by PasswordDigest. It is the Type attribute value of a
     * Password element that carries a digest rather than plain text.
     */
    public static final String UNT_PASSWORD_TYPE_DIGEST =
            "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest";

    public static final String UNT_USERTOKEN_IDENTIFIER = "Id";
    /**
     * SHA1PRNG is a standard Java SecureRandom algorithm name.
     */
    public static final String UNT_NONCE_ALGORITHM = "SHA1PRNG";

    /**
     * Conventional prefixes: wsse for UNT_SECURITY_NAMESPACE and wsu for UNT_TIMESTAMP_NAMESPACE.
     */
    public static final String WS_SECURITY_PREFIX = "wsse";
    public static final String WS_TIMESTAMP_PREFIX = "wsu";

    public static final String WS_SECURITY_USERNAME = "DIGEST_USERNAME";
    public static final String WS_SECURITY_PASSWORD = "DIGEST_PASSWORD";

}
