/*
 * Declares the security steps a JAX-WS client call can be configured with: a WS-Security username
 * token, signing and encrypting the outgoing request, handling the response signature and
 * decrypting the response, and HTTP basic authentication. Every method receives the client's
 * BindingProvider and may throw any Exception. The signature and encryption steps take a
 * WebserviceSecurityConfig together with the connector's SOAPConnectorConfiguration, while the
 * username token step takes the credentials directly.
 */
package com.ibm.bpm.ws.jaxws.security;

import com.ibm.bpm.ws.jaxws.connector.cache.JAXWSConnectorCache;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.core.config.server.WebserviceSecurityConfig;

import javax.xml.ws.BindingProvider;

public interface IWSSecurity {

    void handleUsernameToken(BindingProvider cxfClient,
                             String securityName,
                             String securityPassword,
                             boolean usePasswordText) throws Exception;

    void handleRequestSignature(BindingProvider cxfClient,
                                WebserviceSecurityConfig securityConfig,
                                SOAPConnectorConfiguration soapConfig) throws Exception;

    void handleRequestEncryption(BindingProvider cxfClient,
                                 WebserviceSecurityConfig securityConfig,
                                 SOAPConnectorConfiguration soapConfig) throws Exception;

    void handleResponseSignature(BindingProvider cxfClient,
                                 WebserviceSecurityConfig securityConfig,
                                 SOAPConnectorConfiguration soapConfig) throws Exception;

    void handleResponseDecryption(BindingProvider cxfClient,
                                  WebserviceSecurityConfig securityConfig,
                                  SOAPConnectorConfiguration soapConfig) throws Exception;

    /**
     * This is the only step that also receives a JAXWSConnectorCache.
     */
    void handleBasicHttpAuthentication(String username,
                                       String password,
                                       JAXWSConnectorCache jaxwsConnectorCache,
                                       BindingProvider port,
                                       SOAPConnectorConfiguration config) throws Exception;
}
