/*
 * Configures WS-Security and HTTP authentication on a JAX-WS BindingProvider before an outbound
 * web service call. The constructor creates one factory and two contexts, and every handler reuses
 * them. The generation context collects the username token, signature and encryption for the
 * request. The consuming context holds the signature verification or decryption for the response.
 * Each security handler checks the keystore, alias and key configuration from the passed configs,
 * throwing a RuntimeException with a message constant at the first missing item, then builds a
 * token and processes its context into the binding's request context. HTTP authentication builds a
 * separate Axis2 authenticator.
 */
package com.ibm.bpm.ws.jaxws.security;

import com.ibm.bpm.ws.jaxws.connector.Constants;
import com.ibm.bpm.ws.jaxws.connector.cache.JAXWSConnectorCache;
import com.ibm.bpm.ws.jaxws.security.handler.PasswordDigestHandler;
import com.ibm.websphere.wssecurity.callbackhandler.UNTGenerateCallbackHandler;
import com.ibm.websphere.wssecurity.callbackhandler.X509ConsumeCallbackHandler;
import com.ibm.websphere.wssecurity.callbackhandler.X509GenerateCallbackHandler;
import com.ibm.websphere.wssecurity.wssapi.WSSConsumingContext;
import com.ibm.websphere.wssecurity.wssapi.WSSException;
import com.ibm.websphere.wssecurity.wssapi.WSSFactory;
import com.ibm.websphere.wssecurity.wssapi.WSSGenerationContext;
import com.ibm.websphere.wssecurity.wssapi.decryption.WSSDecryption;
import com.ibm.websphere.wssecurity.wssapi.encryption.WSSEncryption;
import com.ibm.websphere.wssecurity.wssapi.signature.WSSSignature;
import com.ibm.websphere.wssecurity.wssapi.token.SecurityToken;
import com.ibm.websphere.wssecurity.wssapi.token.UsernameToken;
import com.ibm.websphere.wssecurity.wssapi.token.X509Token;
import com.ibm.websphere.wssecurity.wssapi.verification.WSSVerification;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.core.config.server.PrivateKeyConfig;
import com.alvilin.core.config.server.WebserviceSecurityConfig;
import com.alvilin.data.wsdl.TWPortData;
import com.alvilin.data.wsdl.TWServiceData;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.eai.soap.wsdl.TWWSDLMetaDataContext;

import java.io.FileInputStream;
import java.net.URI;
import java.security.Security;
import java.security.cert.CertStore;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.handler.Handler;

import org.apache.axis2.transport.http.HttpTransportProperties;

/**
 * Class implements all WSS security settings.
 * 
 */
public class WSSecurityImpl implements IWSSecurity
{

    /**
     * Used by every security handler to build tokens, signatures, encryptions, verifications,
     * decryptions and contexts.
     */
    private WSSFactory wssfactory = null;
    private static final Logger logger = Logger.getLogger(WLELoggerConstants.OUTBND_WS_LOGGER, "WLEPIIMessages");

    // WSS context objects
    private WSSGenerationContext generationContext = null;
    /**
     * Response-side context; handleResponseSignature adds to it, and handleResponseDecryption
     * swaps in a fresh one before adding decryption.
     */
    private WSSConsumingContext consumerContext = null;

    // WSS security token
    private SecurityToken usernameToken = null;

    /**
     * Reached only through the protected accessors below; the handlers in this class take
     * credentials as parameters instead.
     */
    protected String userName = null;
    protected String password = null;

    public WSSecurityImpl()
    {
        try
        {
            wssfactory = WSSFactory.getInstance();
            generationContext = wssfactory.newWSSGenerationContext();
            consumerContext = wssfactory.newWSSConsumingContext();
        }
        catch (WSSException e)
        {
            // The failure is only logged, so the factory and both contexts stay null and any later
            // handler call on this instance has nothing to work with.
            logger.severe("Exception occured getting instance of wssfactory. Initialization of  " + this.getClass().getName() + " failed. " + e.getLocalizedMessage());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleUsernameToken(BindingProvider bp, String username, String password, boolean digest) throws Exception
    {
        UNTGenerateCallbackHandler untCallbackHandler = null;

        if (logger.isLoggable(Level.FINE))
        {
            logger.fine("Configuring username token...");
        }
        // In plain-text mode the token is kept in usernameToken as well as added to the shared
        // generation context. A later handleRequestSignature or handleRequestEncryption on the
        // same instance then signs or encrypts it, so this method must run first for that to
        // happen.
        if (digest == false)
        {
            if (logger.isLoggable(Level.FINE))
            {
                logger.fine("Plain text password");
            }

            untCallbackHandler = new UNTGenerateCallbackHandler(username, password, true, true);
            usernameToken = wssfactory.newSecurityToken(UsernameToken.class, untCallbackHandler);

            generationContext.add(usernameToken);
            // process applies everything added to the generation context so far, not just this
            // token, to the request context.
            generationContext.process(bp.getRequestContext());
        }
        else
        {// Handle the password as a digest
            // The digest path leaves usernameToken untouched, so signature and encryption added
            // afterwards cover no username token from this call.
            if (logger.isLoggable(Level.FINE))
            {
                logger.fine("password as digest");
            }
            // Add the password digest handler to the binding's handler chain
            PasswordDigestHandler passwdHandler = new PasswordDigestHandler();
            passwdHandler.setUserName(username);
            passwdHandler.setPassword(password);

            // The chain is read, extended and written back because, under JAX-WS, a binding
            // applies handler chain changes only through setHandlerChain.
            List<Handler> handlerChain = bp.getBinding().getHandlerChain();
            handlerChain.add(passwdHandler);
            bp.getBinding().setHandlerChain(handlerChain);
        }

        if (logger.isLoggable(Level.FINE))
        {
            logger.fine("Configured username token successfully.");
        }
    }

    protected String getUserName()
    {
        return userName;
    }

    protected void setUserName(String userName)
    {
        this.userName = userName;
    }

    protected String getPassword()
    {
        return password;
    }

    protected void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleRequestSignature(BindingProvider bp, WebserviceSecurityConfig securityConfig, SOAPConnectorConfiguration config) throws Exception
    {

        if (logger.isLoggable(Level.FINE))
        {
            logger.entering(getClass().getName(), "handleRequestSignature");
        }

        String keyStoreFile = securityConfig.getKeystoreFile();
        char[] keyStorepassword = securityConfig.getKeystorePasswordDecrypted().toCharArray();

        String clientCertAlias = config.getClientCertAlias();

        // Checks run in the order alias, keystore file, key config, and the first failure picks
        // the message. For example, an empty alias reports the client alias message even when the
        // keystore file is also empty.
        if ((clientCertAlias != null) && (!clientCertAlias.isEmpty()))
        {

            PrivateKeyConfig keyConfig = securityConfig.getPrivateKeyConfigByAlias(clientCertAlias);

            if ((keyStoreFile != null) && (!keyStoreFile.isEmpty()))
            {

                if (keyConfig != null)
                {
                    // Signs with the client private key; the key-store alias, key password and key
                    // name come from the key config found by the client certificate alias.
                    X509GenerateCallbackHandler signerCallback = new X509GenerateCallbackHandler("", keyStoreFile, securityConfig.getKeystoreType(), keyStorepassword,
                            keyConfig.getAlias(), keyConfig.getPasswordDecrypted().toCharArray(), keyConfig.getKeyname(), null);

                    SecurityToken signerToken = wssfactory.newSecurityToken(X509Token.class, signerCallback);

                    WSSSignature signature = wssfactory.newWSSSignature(signerToken);
                    // The parts to sign are given by integer constants of the signature API. The
                    // username token joins them only if an earlier plain-text handleUsernameToken
                    // set it.
                    signature.addSignPart(21);
                    signature.addSignPart(22);
                    signature.addSignPart(23);

                    if (usernameToken != null)
                    {
                        signature.addSignPart(usernameToken);
                    }
                    generationContext.add(signature);
                    // The generation context still holds anything added by earlier handlers, so
                    // this call processes those entries together with the new signature.
                    generationContext.process(bp.getRequestContext());
                }
                else
                {
                    throw new RuntimeException(SecurityConstants.MSG_INVALID_CLIENT_PRIVATE_KEY_CONFIG);
                }
            }
            else
            {
                throw new RuntimeException(SecurityConstants.MSG_KEY_STORE_EMPTY); // We need a valid keyfile
            }
        }
        else
        {
            throw new RuntimeException(SecurityConstants.MSG_INVALID_CERT_CLIENT_ALIAS); // We need a valid
                                                                                         // client certificate
                                                                                         // alias name
        }

        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(getClass().getName(), "handleRequestSignature");
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleRequestEncryption(BindingProvider bp, WebserviceSecurityConfig securityConfig, SOAPConnectorConfiguration config) throws Exception
    {

        if (logger.isLoggable(Level.FINE))
        {
            logger.entering(getClass().getName(), "handleRequestEncryption");
        }

        String keyStoreFile = securityConfig.getKeystoreFile();
        char[] keyStorepassword = securityConfig.getKeystorePasswordDecrypted().toCharArray();

        String serverCertAlias = config.getServerCertAlias();

        // Same order of checks as request signing, but keyed by the server certificate alias, so a
        // missing server alias, keystore file or server key config each raise their own message.
        if ((serverCertAlias != null) && (!serverCertAlias.isEmpty()))
        {

            PrivateKeyConfig serverKeyConfig = securityConfig.getPrivateKeyConfigByAlias(serverCertAlias);

            if ((keyStoreFile != null) && (!keyStoreFile.isEmpty()))
            {

                if (serverKeyConfig != null)
                {
                    // The server key config is used without a key password; null is passed where
                    // request signing passes the client key password.
                    X509GenerateCallbackHandler encryptionCallback = new X509GenerateCallbackHandler("", keyStoreFile, securityConfig.getKeystoreType(),
                            keyStorepassword, serverKeyConfig.getAlias(), null, serverKeyConfig.getKeyname(), null);

                    SecurityToken encryptingToken = wssfactory.newSecurityToken(X509Token.class, encryptionCallback);

                    WSSEncryption encryption = wssfactory.newWSSEncryption(encryptingToken);
                    // Responses are decrypted by handleResponseDecryption, which allows the same
                    // key-encryption algorithm URI.
                    encryption.setKeyEncryptionMethod("http://www.w3.org/2001/04/xmlenc#rsa-1_5");
                    if (usernameToken != null)
                    {
                        // When present, the username token is encrypted along with the parts named
                        // by the integer constants below.
                        encryption.addEncryptPart(usernameToken, false);
                    }
                    encryption.addEncryptPart(31);
                    encryption.addEncryptPart(32);
                    generationContext.add(encryption);
                    generationContext.process(bp.getRequestContext());
                }
                else
                {
                    throw new RuntimeException(SecurityConstants.MSG_INVALID_SERVER_PRIVATE_KEY_CONFIG);
                }
            }
            else
            {
                throw new RuntimeException(SecurityConstants.MSG_KEY_STORE_EMPTY); // We need a valid keyfile
            }
        }
        else
        {
            throw new RuntimeException(SecurityConstants.MSG_INVALID_CERT_SERVER_ALIAS); // We need a valid
                                                                                         // server certificate
                                                                                         // alias name
        }

        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(getClass().getName(), "handleRequestEncryption");
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleResponseSignature(BindingProvider bp, WebserviceSecurityConfig securityConfig, SOAPConnectorConfiguration config) throws Exception
    {
        if (logger.isLoggable(Level.FINE))
        {
            logger.entering(getClass().getName(), "handleResponseSignature");
        }

        String keyStoreFile = securityConfig.getKeystoreFile();
        char[] keyStorepassword = securityConfig.getKeystorePasswordDecrypted().toCharArray();

        // The certificate setting is opened as a local file path, separately from the keystore.
        String certFile = securityConfig.getCertificate();
        // If the EndPoint certificate or identityStore is not valid, then throw.
        if ((keyStoreFile != null) && (!keyStoreFile.isEmpty()))
        {
            // No alias is needed here; the keystore file is checked first, then the certificate
            // file, and each missing one raises its own message.
            if (certFile != null && !certFile.isEmpty())
            {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                X509Certificate cacert;
                // try-with-resources closes the file even when parsing fails; an unreadable or
                // malformed file surfaces as an exception to the caller.
                try (FileInputStream certStream = new FileInputStream(certFile))
                {
                    cacert = (X509Certificate) cf.generateCertificate(certStream);
                }

                // The single certificate is wrapped in a collection-backed CertStore, because the
                // consume callback handler takes extra certificates as a list of cert stores.
                Set<Object> eeCerts = new HashSet<Object>();
                eeCerts.add(cacert);
                List<CertStore> certList = new ArrayList<CertStore>();
                CollectionCertStoreParameters certparam = new CollectionCertStoreParameters(eeCerts);
                CertStore cert = CertStore.getInstance("Collection", certparam, "IBMCertPath");
                certList.add(cert);

                // The keystore and the certificate store are both passed to the handler, together
                // with the security provider named in the CertStore lookup above.
                X509ConsumeCallbackHandler verificationHandler = new X509ConsumeCallbackHandler(keyStoreFile, securityConfig.getKeystoreType(), keyStorepassword,
                        certList, Security.getProvider("IBMCertPath"));

                WSSVerification verification = wssfactory.newWSSVerification(X509Token.class, verificationHandler);

                consumerContext.add(verification);
                // Like the generation context, the consuming context is processed through the
                // request context.
                consumerContext.process(bp.getRequestContext());
            }
            else
            {
                throw new RuntimeException(SecurityConstants.MSG_INVALID_CERT_CONFIG);
            }
        }
        else
        {
            throw new RuntimeException(SecurityConstants.MSG_KEY_STORE_EMPTY); // We need a valid keyfile
        }

        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(getClass().getName(), "handleResponseSignature");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleResponseDecryption(BindingProvider bp, WebserviceSecurityConfig securityConfig, SOAPConnectorConfiguration config) throws Exception
    {

        if (logger.isLoggable(Level.FINE))
        {
            logger.entering(getClass().getName(), "handleResponseDecryption");
        }

        String keyStoreFile = securityConfig.getKeystoreFile();
        char[] keyStorepassword = securityConfig.getKeystorePasswordDecrypted().toCharArray();

        String clientCertAlias = config.getClientCertAlias();

        // Uses the client alias and key config, the same ones request signing uses, since the
        // response is decrypted with the client private key.
        if ((clientCertAlias != null) && (!clientCertAlias.isEmpty()))
        {

            PrivateKeyConfig keyConfig = securityConfig.getPrivateKeyConfigByAlias(clientCertAlias);

            if ((keyStoreFile != null) && (!keyStoreFile.isEmpty()))
            {
                if (keyConfig != null)
                {
                    // Reinitialize the consumer context since it may already
                    // hold a signature verification
                    consumerContext = wssfactory.newWSSConsumingContext();

                    // Unlike request encryption, the key password from the key config is supplied
                    // because decryption needs the private key.
                    X509ConsumeCallbackHandler decryptionCallback = new X509ConsumeCallbackHandler("", keyStoreFile, securityConfig.getKeystoreType(),
                            keyStorepassword, keyConfig.getAlias(), keyConfig.getPasswordDecrypted().toCharArray(), keyConfig.getKeyname());

                    WSSDecryption decryption = wssfactory.newWSSDecryption(X509Token.class, decryptionCallback);
                    // Only this key-encryption algorithm is accepted. The parts named by the two
                    // integer constants are required to be encrypted in the response.
                    decryption.addAllowedKeyEncryptionMethod("http://www.w3.org/2001/04/xmlenc#rsa-1_5");
                    decryption.addRequiredDecryptPart(51);
                    decryption.addRequiredDecryptPart(53);

                    consumerContext.add(decryption);
                    // The fresh context holds only this decryption.
                    consumerContext.process(bp.getRequestContext());
                }
                else
                {
                    throw new RuntimeException(SecurityConstants.MSG_INVALID_CLIENT_PRIVATE_KEY_CONFIG);
                }
            }
            else
            {
                throw new RuntimeException(SecurityConstants.MSG_KEY_STORE_EMPTY); // We need a valid keyfile
            }
        }
        else
        {
            throw new RuntimeException(SecurityConstants.MSG_INVALID_CERT_CLIENT_ALIAS); // We need a valid
                                                                                         // client certificate
                                                                                         // alias name
        }

        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(getClass().getName(), "handleResponseDecryption");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleBasicHttpAuthentication(String userId, String password, JAXWSConnectorCache cacheData, BindingProvider bp, SOAPConnectorConfiguration config) throws Exception
    {
        if (logger.isLoggable(Level.FINE))
        {
            logger.entering(getClass().getName(), "handleBasicHttpAuthentication");
        }
        String domain;
        String user;
        HttpTransportProperties.Authenticator authUserAgent = new HttpTransportProperties.Authenticator();

        String httpUserId = config.getHttpUsername();
        String httpPassword = config.getHttpPassword();

        // The configured HTTP credentials are used only when both userId and password are null or
        // empty. For example, "" and "" with a configured user "svc" give "svc" and its configured
        // password, while a given userId with an empty password keeps the passed values. With no
        // configured user, the invalid user/password message is thrown.
        if ((userId == null || userId.isEmpty()) && ((password == null) || (password.isEmpty())))
        {
            if ((httpUserId != null) && (!httpUserId.isEmpty()))
            {
                userId = httpUserId;
                password = httpPassword;
            }
            else
            {
                throw new RuntimeException(Constants.MSG_INVALID_USER_PWD);
            }
        }

        // A backslash splits domain from user. For example, "CORP\alice" has index 4, which gives
        // domain "CORP" and user "alice". "\alice" (index 0) and "CORP\" (nothing after the slash)
        // are both sent whole as the username with no domain.
        int domainIndex = userId.indexOf("\\");
        if (domainIndex > 0)
        {
            domain = userId.substring(0, domainIndex);
            if (userId.length() > domainIndex + 1)
            {
                user = userId.substring(domainIndex + 1);
                authUserAgent.setDomain(domain);
                authUserAgent.setUsername(user);
                // The host comes from the endpoint address in the cached WSDL metadata and is set
                // only on this domain path.
                URI hostURI = new URI(getEnpointAddress(cacheData));
                authUserAgent.setHost(hostURI.getHost());
            }
            else
            {
                authUserAgent.setUsername(userId);
            }
        }
        else
        {// Either its basic by default or a NTLM message without Domain name part
            authUserAgent.setUsername(userId);
        }

        authUserAgent.setPassword(password);
        List<String> authSchemes = new ArrayList<String>(3);

        // The list order sets scheme preference: with a domain NTLM comes first, otherwise Basic
        // leads, and Digest is always last. Only the domain branch above sets a domain on the
        // authenticator.
        if (authUserAgent.getDomain() != null)
        {
            authSchemes.add("NTLM");
            authSchemes.add("Basic");
        }
        else
        {
            authSchemes.add("Basic");
            authSchemes.add("NTLM");
        }
        authSchemes.add("Digest");
        authUserAgent.setAuthSchemes(authSchemes);

        HashMap authHeaders = new HashMap();
        authHeaders.put("User-Agent", authUserAgent);
        // The authenticator is handed to the call through this request-context property key.
        bp.getRequestContext().put("_NTLM_DIGEST_BASIC_AUTHENTICATION_", authUserAgent);

        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(getClass().getName(), "handleBasicHttpAuthentication");
        }
    }

    /**
     * @return The endpoint address for the service cache data.
     */
    private String getEnpointAddress(JAXWSConnectorCache cacheData)
    {
        // Walks the cached WSDL metadata from service name to port name to the port's address, so
        // the cache must hold the service and port named in it.
        TWWSDLMetaDataContext wsdlMetaData = cacheData.getWSDLMetaDataContext();
        TWWSDLData wsdlData = wsdlMetaData.getWSDLMetaData();

        QName serviceName = cacheData.getServiceName();
        QName portName = cacheData.getPortName();

        TWServiceData serviceData = wsdlData.getServiceByName(serviceName);
        TWPortData portData = serviceData.getPortByName(portName);
        return portData.getAddress();
    }

}
