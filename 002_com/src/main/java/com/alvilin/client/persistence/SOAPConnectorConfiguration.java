/*
 * Holds the settings of a connector that calls one SOAP operation. It moves those settings between
 * fields, an XML element tree and a named-property interface. loadFromElement and loadFromString
 * fill the fields from XML. toXML and toXMLString write them back, encrypting passwords through
 * the shared CipherHelper on the way out and decrypting them on the way in. The connector settings
 * report changes through firePropertyChange, while the binding and operation details and the
 * transient type metadata are plain holders that other code fills. Further methods compare two
 * configurations, rebuild a small WSDL data tree from the stored names and parameters, and check
 * the policy set and binding against lists fetched from a services delegate.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.AbstractPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.xml.util.NamespaceContextImpl;
import com.alvilin.data.wsdl.TWOperationData;
import com.alvilin.data.wsdl.TWOperationParameterData;
import com.alvilin.data.wsdl.TWPortData;
import com.alvilin.data.wsdl.TWServiceData;
import com.alvilin.data.wsdl.TWTypeData;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.eai.core.ConnectorConfiguration;
import com.alvilin.server.eai.core.ConnectorParameter;
import com.alvilin.utility.CipherHelper;
import com.alvilin.utility.WLELoggerUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Extends the base connector configuration with SOAP settings. Each persisted setting has a PROP_
 * name that serves as its XML element or attribute name and as its key in getPropertyValue and
 * setPropertyValue.
 */
public class SOAPConnectorConfiguration extends ConnectorConfiguration {
    private static final long serialVersionUID = -473443769702890919L;

    /**
     * Shared by diffInputOutput, stripHeaders and the two policy validators.
     */
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WEBSVCS_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = SOAPConnectorConfiguration.class.getName();

    /**
     * Values for httpPasswordMode and authPasswordMode. FREE_TEXT_MODE is what both fall back to
     * when the stored XML has no mode child.
     */
    public static final int FREE_TEXT_MODE = 0;
    public static final int POINTY_HASH_MODE = 1;

    /**
     * PROP_WSDL_URI is a direct child of the stored root. The HTTP username, passwords and mode
     * are children of the httpCredentials element, and PROP_WSDL_PROTECTED is an attribute of that
     * element.
     */
    public static final String PROP_WSDL_URI = "wsdlURI";
    public static final String PROP_WSDL_HTTP_PASSWORD_MODE = "httpPasswordMode";
    public static final String PROP_WSDL_HTTP_USERNAME = "httpUsername";
    public static final String PROP_WSDL_HTTP_PASSWORD = "httpPassword";
    public static final String PROP_WSDL_HTTP_FREE_TEXT_PASSWORD = "freeTextHttpPassword";
    public static final String PROP_WSDL_PROTECTED = "wsdlProtected";

    /**
     * These are direct children of the stored root, except PROP_OVERRIDE_ENDPOINT_ADDRESS, which
     * is an attribute of the endpointAddress element.
     */
    public static final String PROP_SEND_NAMESPACE_PREFIX_ON_PARAMS = "sendNamespacePrefixOnParameters";
    public static final String PROP_SERVICE_NAME = "serviceName";
    public static final String PROP_PORT_NAME = "portName";
    public static final String PROP_OPERATION_NAME = "operationName";
    public static final String PROP_ENDPOINT_ADDRESS = "endpointAddress";
    public static final String PROP_OVERRIDE_ENDPOINT_ADDRESS = "overrideEndpointAddress";
    public static final String PROP_DISCOVERY_SCHEME = "discoveryScheme";
    /**
     * loadFromElement uses DISCOVERY_SCHEME_FROM_INLINE_SPECIFICATIONS when no discoveryScheme
     * element is stored.
     */
    public static final String DISCOVERY_SCHEME_FROM_INLINE_SPECIFICATIONS = "from_inline_specifications";
    public static final String DISCOVERY_SCHEME_FROM_SETTINGS = "from_settings";
    public static final String PROP_WEBSERVICE = "webService";
    public static final String PROP_SECURITY_AND_POLICY = "securityAndPolicy";

    /**
     * These are children of the policy element, together with PROP_SECURITY_AND_POLICY. The policy
     * validators run only while securityAndPolicy has the value use_policy_set.
     */
    public static final String PROP_POLICY_SET = "policySet";
    public static final String PROP_POLICY_BINDING = "policyBinding";
                   
    /**
     * These are children of the security element.
     */
    public static final String PROP_AUTH_TYPE = "authType";
    public static final String PROP_AUTH_USERNAME = "authUsername";
    public static final String PROP_AUTH_PASSWORD_MODE = "authPasswordMode";
    public static final String PROP_AUTH_PASSWORD = "authPassword";
    public static final String PROP_FREE_TEXT_AUTH_PASSWORD = "freeTextAuthPassword";


    /**
     * The four sign and encrypt flags are stored as attributes of the security element. The two
     * certificate aliases are stored as its children.
     */
    public static final String PROP_CLIENT_CERT_ALIAS = "clientCertAlias";
    public static final String PROP_SIGN_REQUEST = "signRequest";
    public static final String PROP_ENCRYPT_REQUEST = "encryptRequest";
    public static final String PROP_SERVER_CERT_ALIAS = "serverCertAlias";
    public static final String PROP_SIGN_RESPONSE = "signResponse";
    public static final String PROP_ENCRYPT_RESPONSE = "encryptResponse";

    /**
     * These SAML settings are stored as children of the security element.
     */
    public static final String PROP_SAML_ISSUER = "samlIssuer";
    public static final String PROP_SAML_SUBJECT_NAME = "samlSubjectName";
    public static final String PROP_SAML_SUBJECT_QUALIFIER = "samlSubjectQualifier";
    public static final String PROP_SAML_AUTHENTICATION_METHOD = "samlAuthenticationMethod";
    public static final String PROP_SAML_CONFIRMATION_METHOD = "samlConfirmationMethod";
    public static final String PROP_SAML_USE_CONTEXT_SUBJECT_NAME = "samlUseContextSubjectName";



    /**
     * These are the values of authType. isUsernameToken accepts either username token value, and
     * isSamlToken accepts only AUTH_TYPE_SAML_TOKEN.
     */
    public static final String AUTH_TYPE_NONE = "none";
    public static final String AUTH_TYPE_HTTP = "http";
    public static final String AUTH_TYPE_USERNAME_TOKEN_PLAINTEXT = "usernameTokenPlaintext";
    public static final String AUTH_TYPE_USERNAME_TOKEN_DIGEST = "usernameTokenDigest";
    public static final String AUTH_TYPE_SAML_TOKEN = "samlToken";


    /**
     * These are the starting values of the two SAML method fields. A stored security element
     * without the matching child replaces them with null on load.
     */
    public static final String SAML_AUTHENTICATION_METHOD_PASSWORD = "password";
    public static final String SAML_CONFIRMATION_METHOD_SENDER_VOUCHES = "senderVouches";

    private String wsdlURI;
    private boolean sendNamespacePrefixOnParameters;
    /**
     * These fields are protected, so subclasses can read them. Assigning them directly bypasses
     * the setters and therefore fires no property change.
     */
    protected String serviceName;
    protected String portName;
    protected String operationName;

    /**
     * Decides whether the policy set and binding validators check anything; see isUsePolicySet.
     */
    private String securityAndPolicy;
    private String policySet;
    private String policyBinding;

    private String endpointAddress;
    /**
     * Persisted as an attribute of the endpointAddress element, not as an element of its own.
     */
    private boolean overrideEndpointAddress;
    private String discoveryScheme;

    private String webService;

    /**
     * Starts as AUTH_TYPE_NONE. loadFromElement sets it to null when a stored security element has
     * no authType child, and both token checks then return false.
     */
    private String authType = AUTH_TYPE_NONE;
    private String authUsername;
    /**
     * Read back as FREE_TEXT_MODE when the stored security element has no mode child.
     */
    private int authPasswordMode;
    /**
     * Both auth passwords are held decrypted after loading and are encrypted again only when toXML
     * writes them.
     */
    private String authPassword;
    private String freeTextAuthPassword;
    private String clientCertAlias;
    private boolean signRequest = false;
    private boolean encryptResponse = false;
    private String serverCertAlias;
    private boolean encryptRequest = false;
    private boolean signResponse = false;

    /**
     * These credentials are persisted under the httpCredentials element. Their passwords are
     * decrypted on load and encrypted by toXML.
     */
    private String httpUsername;
    private int httpPasswordMode;
    private String httpPassword;
    private String freeTextHttpPassword;
    /**
     * Read from an attribute only when httpCredentials is present. A missing attribute gives
     * false.
     */
    private boolean wsdlProtected = false;
    
    private String samlIssuer;
    private String samlSubjectName;
    private String samlSubjectQualifier;
    private String samlAuthenticationMethod = SAML_AUTHENTICATION_METHOD_PASSWORD;
    private String samlConfirmationMethod = SAML_CONFIRMATION_METHOD_SENDER_VOUCHES;
    /**
     * Starts as true. It becomes false when a loaded security element lacks this child, because
     * comparing true with null fails.
     */
    private boolean samlUseContextSubjectName = true;

    // The binding and operation details below are taken from the WSDL (see WebServiceUtil); only the
    // binding type and model version are stored, the type metadata is for the runtime only.
    public static final String PROP_SOAP_BINDING_TYPE = "soapBindingType";
    public static final String PROP_MODEL_VERSION = "modelVersion";

    private String soapBindingType;
    private String modelVersion;
    /**
     * These details are set by other code and are not read by loadFromElement or written by toXML.
     * They survive Java serialization because they are not transient, but they do not survive an
     * XML round trip.
     */
    private String targetNamespace;
    private String portTypeName;
    private String operationNameNS;
    private String soapAction;
    private String operationType;
    private String inputName;
    private String inputUse;
    private String operationNS;
    private String operationStyle;
    private String operationRootDocumentInputElement;
    private String operationRootDocumentInputElementType;
    private String operationRootDocumentOutputElement;
    private String operationRootDocumentOutputElementType;
    /**
     * Not part of the XML form either, like the fields above it.
     */
    private List<SOAPConnectorFaultParameter> faultParameters;
    /**
     * The transient fields from here on are dropped by Java serialization and come back as null.
     * Code reading them after deserialization must expect null until they are filled again.
     */
    private transient NamespaceContextImpl nsCtx;
    private transient Map<String, Boolean> elementFormQualifiedMapping;
    private transient TWTypeData inputRootElementTypeMetaData;
    private transient Vector<TWTypeData> inputTypeMetaData;
    private transient Vector<TWTypeData> outputTypeMetaData;
    private transient Vector<TWTypeData> outputArrayTypeMetaData;
    private transient Vector<TWOperationParameterData> inputTWOperationParameterData;
    private transient Vector<TWOperationParameterData> outputTWOperationParameterData;
    private transient Vector<TWOperationParameterData> faultTWOperationParameterData;
    private transient Vector<TWTypeData> faultTypeMetaData;
    private transient TWTypeData requestWrapperMetaData;

    public String getSoapBindingType() {
        return soapBindingType;
    }

    /**
     * Unlike the connector settings further down, the setters for these details assign the field
     * directly and raise no property change.
     */
    public void setSoapBindingType(String soapBindingType) {
        this.soapBindingType = soapBindingType;
    }

    public String getModelVersion() {
        return modelVersion;
    }

    public void setModelVersion(String modelVersion) {
        this.modelVersion = modelVersion;
    }

    public String getTargetNamespace() {
        return targetNamespace;
    }

    public void setTargetNamespace(String targetNamespace) {
        this.targetNamespace = targetNamespace;
    }

    public String getPortTypeName() {
        return portTypeName;
    }

    public void setPortTypeName(String portTypeName) {
        this.portTypeName = portTypeName;
    }

    public String getOperationNameNS() {
        return operationNameNS;
    }

    public void setOperationNameNS(String operationNameNS) {
        this.operationNameNS = operationNameNS;
    }

    public String getSoapAction() {
        return soapAction;
    }

    public void setSoapAction(String soapAction) {
        this.soapAction = soapAction;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getInputName() {
        return inputName;
    }

    public void setInputName(String inputName) {
        this.inputName = inputName;
    }

    public String getInputUse() {
        return inputUse;
    }

    public void setInputUse(String inputUse) {
        this.inputUse = inputUse;
    }

    public String getOperationNS() {
        return operationNS;
    }

    public void setOperationNS(String operationNS) {
        this.operationNS = operationNS;
    }

    public String getOperationStyle() {
        return operationStyle;
    }

    public void setOperationStyle(String operationStyle) {
        this.operationStyle = operationStyle;
    }

    public String getOperationRootDocumentInputElement() {
        return operationRootDocumentInputElement;
    }

    public void setOperationRootDocumentInputElement(String operationRootDocumentInputElement) {
        this.operationRootDocumentInputElement = operationRootDocumentInputElement;
    }

    public String getOperationRootDocumentInputElementType() {
        return operationRootDocumentInputElementType;
    }

    public void setOperationRootDocumentInputElementType(String operationRootDocumentInputElementType) {
        this.operationRootDocumentInputElementType = operationRootDocumentInputElementType;
    }

    public String getOperationRootDocumentOutputElement() {
        return operationRootDocumentOutputElement;
    }

    public void setOperationRootDocumentOutputElement(String operationRootDocumentOutputElement) {
        this.operationRootDocumentOutputElement = operationRootDocumentOutputElement;
    }

    public String getOperationRootDocumentOutputElementType() {
        return operationRootDocumentOutputElementType;
    }

    public void setOperationRootDocumentOutputElementType(String operationRootDocumentOutputElementType) {
        this.operationRootDocumentOutputElementType = operationRootDocumentOutputElementType;
    }

    public List<SOAPConnectorFaultParameter> getFaultParameters() {
        return faultParameters;
    }

    public void setFaultParameters(List<SOAPConnectorFaultParameter> faultParameters) {
        this.faultParameters = faultParameters;
    }

    public NamespaceContextImpl getNsCtx() {
        return nsCtx;
    }

    public void setNsCtx(NamespaceContextImpl nsCtx) {
        this.nsCtx = nsCtx;
    }

    public Map<String, Boolean> getElementFormQualifiedMapping() {
        return elementFormQualifiedMapping;
    }

    public void setElementFormQualifiedMapping(Map<String, Boolean> elementFormQualifiedMapping) {
        this.elementFormQualifiedMapping = elementFormQualifiedMapping;
    }

    public TWTypeData getInputRootElementTypeMetaData() {
        return inputRootElementTypeMetaData;
    }

    public void setInputRootElementTypeMetaData(TWTypeData inputRootElementTypeMetaData) {
        this.inputRootElementTypeMetaData = inputRootElementTypeMetaData;
    }

    public Vector<TWTypeData> getInputTypeMetaData() {
        return inputTypeMetaData;
    }

    public void setInputTypeMetaData(Vector<TWTypeData> inputTypeMetaData) {
        this.inputTypeMetaData = inputTypeMetaData;
    }

    public Vector<TWTypeData> getOutputTypeMetaData() {
        return outputTypeMetaData;
    }

    public void setOutputTypeMetaData(Vector<TWTypeData> outputTypeMetaData) {
        this.outputTypeMetaData = outputTypeMetaData;
    }

    public Vector<TWTypeData> getOutputArrayTypeMetaData() {
        return outputArrayTypeMetaData;
    }

    public void setOutputArrayTypeMetaData(Vector<TWTypeData> outputArrayTypeMetaData) {
        this.outputArrayTypeMetaData = outputArrayTypeMetaData;
    }

    public Vector<TWOperationParameterData> getInputTWOperationParameterData() {
        return inputTWOperationParameterData;
    }

    public void setInputTWOperationParameterData(Vector<TWOperationParameterData> inputTWOperationParameterData) {
        this.inputTWOperationParameterData = inputTWOperationParameterData;
    }

    public Vector<TWOperationParameterData> getOutputTWOperationParameterData() {
        return outputTWOperationParameterData;
    }

    public void setOutputTWOperationParameterData(Vector<TWOperationParameterData> outputTWOperationParameterData) {
        this.outputTWOperationParameterData = outputTWOperationParameterData;
    }

    public Vector<TWOperationParameterData> getFaultTWOperationParameterData() {
        return faultTWOperationParameterData;
    }

    public void setFaultTWOperationParameterData(Vector<TWOperationParameterData> faultTWOperationParameterData) {
        this.faultTWOperationParameterData = faultTWOperationParameterData;
    }

    public Vector<TWTypeData> getFaultTypeMetaData() {
        return faultTypeMetaData;
    }

    public void setFaultTypeMetaData(Vector<TWTypeData> faultTypeMetaData) {
        this.faultTypeMetaData = faultTypeMetaData;
    }

    public TWTypeData getRequestWrapperMetaData() {
        return requestWrapperMetaData;
    }

    public void setRequestWrapperMetaData(TWTypeData requestWrapperMetaData) {
        this.requestWrapperMetaData = requestWrapperMetaData;
    }

    public String getDiscoveryScheme() {
        return discoveryScheme;
    }

    /**
     * Passes the previous and new value to firePropertyChange under the setting's PROP_ name. The
     * connector setters below follow the same pattern.
     */
    public void setDiscoveryScheme(String discoveryScheme) {        
        String old = this.discoveryScheme;
        this.discoveryScheme = discoveryScheme;
        firePropertyChange(PROP_DISCOVERY_SCHEME, old, discoveryScheme);
    }

    public String getWebService() {
        return webService;
    }

    public void setWebService(String webService) {
        String old = this.webService;
        this.webService = webService;
        firePropertyChange(PROP_WEBSERVICE, old, webService);
    }
    
    public String getSecurityAndPolicy() {
        return securityAndPolicy;
    }
    
    public void setSecurityAndPolicy(String securityAndPolicy) {
        String old = this.securityAndPolicy;
        this.securityAndPolicy = securityAndPolicy;
        firePropertyChange(PROP_SECURITY_AND_POLICY, old, securityAndPolicy);
    }

    public String getPolicySet() {
        return policySet;
    }

    public void setPolicySet(String policySet) {
        String old = this.policySet;
        this.policySet = policySet;
        firePropertyChange(PROP_POLICY_SET, old, policySet);
    }

    public String getPolicyBinding() {
        return policyBinding;
    }

    public void setPolicyBinding(String policyBinding) {
        String old = this.policyBinding;
        this.policyBinding = policyBinding;
        firePropertyChange(PROP_POLICY_BINDING, old, policyBinding);
    }


    public String getWsdlURI() {
        return wsdlURI;
    }

    /**
     * Clears runtimeCacheData before firing the event, so getRuntimeCacheData returns null until
     * something stores data for the new URI.
     */
    public void setWsdlURI(String wsdlURI) {       
        String old = this.wsdlURI;
        this.wsdlURI = wsdlURI;
        runtimeCacheData = null; //clear cached runtime data
        firePropertyChange(PROP_WSDL_URI, old, wsdlURI);
    }

    /**
     * Sets only the field. No event is fired, and runtimeCacheData keeps whatever it held.
     */
    public void setWsdlURIOnly(String wsdlURI) {
        this.wsdlURI = wsdlURI;
    }
    
    public boolean isSendNamespacePrefixOnParameters() {
        return sendNamespacePrefixOnParameters;
    }

    public void setSendNamespacePrefixOnParameters(boolean sendNamespacePrefixOnParameters) {        
        boolean old = this.sendNamespacePrefixOnParameters;
        this.sendNamespacePrefixOnParameters = sendNamespacePrefixOnParameters;
        firePropertyChange(PROP_SEND_NAMESPACE_PREFIX_ON_PARAMS, old, sendNamespacePrefixOnParameters);
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        String old = this.serviceName;
        this.serviceName = serviceName;
        firePropertyChange(PROP_SERVICE_NAME, old, serviceName);
    }

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        String old = this.portName;
        this.portName = portName;
        firePropertyChange(PROP_PORT_NAME, old, portName);
    }

    public String getOperationName() {
        return operationName;
    }

    public String getEndpointAddress() {
        return endpointAddress;
    }

    public void setEndpointAddress(String endpointAddress){
        String old = this.endpointAddress;
        this.endpointAddress = endpointAddress;
        firePropertyChange( PROP_ENDPOINT_ADDRESS,old,endpointAddress);
    }

    public boolean isOverrideEndpointAddress() {
        return overrideEndpointAddress;
    }

    public void setOverrideEndpointAddress(boolean overrideEndpointAddress){
        boolean old = this.overrideEndpointAddress;
        this.overrideEndpointAddress = overrideEndpointAddress;
        firePropertyChange( PROP_OVERRIDE_ENDPOINT_ADDRESS,old,overrideEndpointAddress);
    }

    public void setOperationName(String operationName) {
        String old = this.operationName;
        this.operationName = operationName;
        firePropertyChange(PROP_OPERATION_NAME, old, operationName);
    }

    /**
     * True when a username or SAML token is configured or when the request is signed or encrypted.
     */
    public boolean isRequestMessageLevelProtectionEnabled() {
        return isUsernameToken() || isSamlToken() || isSignRequest() || isEncryptRequest();
    }

    /**
     * The response side counts username tokens and response signing or encryption, but not a SAML
     * token.
     */
    public boolean isResponseMessageLevelProtectionEnabled() {
        return isUsernameToken() || isSignResponse() || isEncryptResponse();
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {        
        String old = this.authType;
        this.authType = authType;
        firePropertyChange(PROP_AUTH_TYPE, old, authType);
    }

    /**
     * Reads through getAuthType, so an override of that getter decides the result. A null or
     * unrecognised auth type gives false.
     */
    public boolean isUsernameToken() {
        String authType = getAuthType();
        return AUTH_TYPE_USERNAME_TOKEN_DIGEST.equals(authType) || AUTH_TYPE_USERNAME_TOKEN_PLAINTEXT.equals(authType);
    }

    public String getAuthUsername() {
        return authUsername;
    }

    public void setAuthUsername(String authUsername) {        
        String old = this.authUsername;
        this.authUsername = authUsername;
        firePropertyChange(PROP_AUTH_USERNAME, old, authUsername);
    }

    public int getAuthPasswordMode() {
        return authPasswordMode;
    }

    public void setAuthPasswordMode(int authPasswordMode) {        
        int old = this.authPasswordMode;
        this.authPasswordMode = authPasswordMode;
        firePropertyChange(PROP_AUTH_PASSWORD_MODE, old, authPasswordMode);
    }

    public String getFreeTextAuthPassword() {
        return freeTextAuthPassword;
    }

    public void setFreeTextAuthPassword(String freeTextAuthPassword) {        
        String old = this.freeTextAuthPassword;
        this.freeTextAuthPassword = freeTextAuthPassword;
        firePropertyChange(PROP_FREE_TEXT_AUTH_PASSWORD, old, freeTextAuthPassword);
    }

    public String getAuthPassword() {
        return authPassword;
    }

    public void setAuthPassword(String authPassword) {        
        String old = this.authPassword;
        this.authPassword = authPassword;
        firePropertyChange(PROP_AUTH_PASSWORD, old, authPassword);
    }

    public String getClientCertAlias() {
        return clientCertAlias;
    }

    public void setClientCertAlias(String clientCertAlias) {
        String old = this.clientCertAlias;
        this.clientCertAlias = clientCertAlias;
        firePropertyChange(PROP_CLIENT_CERT_ALIAS, old, clientCertAlias);
    }

    public boolean isSignRequest() {
        return signRequest;
    }

    public void setSignRequest(boolean signRequest) {
        boolean old = this.signRequest;
        this.signRequest = signRequest;
        firePropertyChange(PROP_SIGN_REQUEST, old, signRequest);
    }

    public boolean isEncryptResponse() {
        return encryptResponse;
    }

    public void setEncryptResponse(boolean encryptResponse) {
        boolean old = this.encryptResponse;
        this.encryptResponse = encryptResponse;
        firePropertyChange(PROP_ENCRYPT_RESPONSE, old, encryptResponse);
    }

    public String getServerCertAlias() {
        return serverCertAlias;
    }

    public void setServerCertAlias(String serverCertAlias) {
        String old = this.serverCertAlias;
        this.serverCertAlias = serverCertAlias;
        firePropertyChange(PROP_SERVER_CERT_ALIAS, old, serverCertAlias);
    }

    public boolean isEncryptRequest() {
        return encryptRequest;
    }

    public void setEncryptRequest(boolean encryptRequest) {
        boolean old = this.encryptRequest;
        this.encryptRequest = encryptRequest;
        firePropertyChange(PROP_ENCRYPT_REQUEST, old, encryptRequest);
    }

    public boolean isSignResponse() {
        return signResponse;
    }

    public void setSignResponse(boolean signResponse) {
        boolean old = this.signResponse;
        this.signResponse = signResponse;
        firePropertyChange(PROP_SIGN_RESPONSE, old, signResponse);
    }

    public void setHttpUsername(String httpUsername) {
        String old = this.httpUsername;
        this.httpUsername = httpUsername;
        firePropertyChange(PROP_WSDL_HTTP_USERNAME, old, httpUsername);
    }

    public String getHttpUsername() {
        return httpUsername;
    }

    public void setHttpPassword(String httpPassword) {
        String old = this.httpPassword;
        this.httpPassword = httpPassword;
        firePropertyChange(PROP_WSDL_HTTP_PASSWORD, old, httpPassword);
    }

    public String getHttpPassword() {
        return httpPassword;
    }

    public String getFreeTextHttpPassword() {
        return freeTextHttpPassword;
    }

    public void setFreeTextHttpPassword(String freeTextPassword) {
        String old = this.freeTextHttpPassword;
        this.freeTextHttpPassword = freeTextPassword;
        firePropertyChange(PROP_WSDL_HTTP_FREE_TEXT_PASSWORD, old, freeTextPassword);
    }

    public int getHttpPasswordMode() {
        return httpPasswordMode;
    }

    public void setHttpPasswordMode(int httpPasswordMode) {
        int old = this.httpPasswordMode;
        this.httpPasswordMode = httpPasswordMode;
        firePropertyChange(PROP_WSDL_HTTP_PASSWORD_MODE, old, httpPasswordMode);
    }

    public void setWsdlProtected(boolean wsdlProtected) {
        boolean old = this.wsdlProtected;
        this.wsdlProtected = wsdlProtected;
        firePropertyChange(PROP_WSDL_PROTECTED, old, wsdlProtected);
    }

    public boolean isWsdlProtected() {
        return wsdlProtected;
    }

    /**
     * Like isUsernameToken, this gives false for a null auth type.
     */
    public boolean isSamlToken() {
        String authType = getAuthType();
        return AUTH_TYPE_SAML_TOKEN.equals(authType);
    }

    public String getSamlAuthenticationMethod() {
        return samlAuthenticationMethod;
    }

    public void setSamlAuthenticationMethod(String samlAuthenticationMethod) {
        String old = this.samlAuthenticationMethod;
        this.samlAuthenticationMethod = samlAuthenticationMethod;
        firePropertyChange(PROP_SAML_AUTHENTICATION_METHOD, old, samlAuthenticationMethod);
    }

    public String getSamlConfirmationMethod() {
        return samlConfirmationMethod;
    }

    public void setSamlConfirmationMethod(String samlConfirmationMethod) {
        String old = this.samlConfirmationMethod;
        this.samlConfirmationMethod = samlConfirmationMethod;
        firePropertyChange(PROP_SAML_CONFIRMATION_METHOD, old, samlConfirmationMethod);
    }

    public String getSamlIssuer() {
        return samlIssuer;
    }

    public void setSamlIssuer(String samlIssuer) {
        String old = this.samlIssuer;
        this.samlIssuer = samlIssuer;
        firePropertyChange(PROP_SAML_ISSUER, old, samlIssuer);
    }

    public String getSamlSubjectName() {
        return samlSubjectName;
    }

    public void setSamlSubjectName(String samlSubjectName) {
        String old = this.samlSubjectName;
        this.samlSubjectName = samlSubjectName;
        firePropertyChange(PROP_SAML_SUBJECT_NAME, old, samlSubjectName);
    }

    public String getSamlSubjectQualifier() {
        return samlSubjectQualifier;
    }

    public void setSamlSubjectQualifier(String samlSubjectQualifier) {
        String old = this.samlSubjectQualifier;
        this.samlSubjectQualifier = samlSubjectQualifier;
        firePropertyChange(PROP_SAML_SUBJECT_QUALIFIER, old, samlSubjectQualifier);
    }

    public boolean isSamlUseContextSubjectName() {
        return samlUseContextSubjectName;
    }

    public void setSamlUseContextSubjectName(boolean samlUseContextSubjectName) {
        boolean old = this.samlUseContextSubjectName;
        this.samlUseContextSubjectName = samlUseContextSubjectName;
        firePropertyChange(PROP_SAML_USE_CONTEXT_SUBJECT_NAME, old, samlUseContextSubjectName);
    }

    /**
     * Lock for runtimeCacheData. The empty array serves as a monitor and, unlike a plain Object,
     * is serializable, so this final non-transient field does not block Java serialization of the
     * configuration.
     */
    private final Object runtimeCacheDataLock = new Object[0];
    /**
     * Opaque data kept for the runtime. It is null after deserialization and is reset by
     * setWsdlURI.
     */
    private transient Object runtimeCacheData;
    /**
     * Both accessors synchronize on runtimeCacheDataLock, so a value stored by one thread is seen
     * by others that read it afterwards.
     */
    public void setRuntimeCacheData(Object runtimeData) {
        synchronized (runtimeCacheDataLock) {
            this.runtimeCacheData = runtimeData;
        }
    }

    public Object getRuntimeCacheData() {
        synchronized (runtimeCacheDataLock) {
            return runtimeCacheData;
        }
    }

    /**
     * Fills the fields from a stored element after the base class has read its part. The wsdlURI,
     * sendNamespacePrefixOnParameters, serviceName, portName and operationName children are
     * fetched directly and must be present: when one is missing, getText runs on null and the load
     * ends with a NullPointerException. Every other child is read through getTextChild and may be
     * missing. Fields whose enclosing element is missing keep their current values rather than
     * being reset.
     */
    @Override
    protected void loadFromElement(Element element) {
        super.loadFromElement(element);

        wsdlURI = element.getChild(PROP_WSDL_URI).getText();
        discoveryScheme = getTextChild(element, PROP_DISCOVERY_SCHEME);
        // Example: with no discoveryScheme child, getTextChild returns null, and the field becomes
        // from_inline_specifications.
        discoveryScheme = discoveryScheme == null ? DISCOVERY_SCHEME_FROM_INLINE_SPECIFICATIONS : discoveryScheme;

        webService = getTextChild(element, PROP_WEBSERVICE);
        // Both are optional and become null when they are absent.
        soapBindingType = getTextChild(element, PROP_SOAP_BINDING_TYPE);
        modelVersion = getTextChild(element, PROP_MODEL_VERSION);

        Element wsdlHttpCredentialsElement = element.getChild("httpCredentials");

        //the httpCredentials element may be absent
        if (wsdlHttpCredentialsElement != null) {
            // Boolean.parseBoolean returns true only for the text true in any letter case. A
            // missing attribute or any other text gives false.
            wsdlProtected = Boolean.parseBoolean(wsdlHttpCredentialsElement.getAttributeValue(PROP_WSDL_PROTECTED));
            httpUsername = getTextChild(wsdlHttpCredentialsElement, PROP_WSDL_HTTP_USERNAME);
            // decrypt returns null for a missing or empty child, so an empty password reads back
            // as null.
            httpPassword = decrypt(getTextChild(wsdlHttpCredentialsElement, PROP_WSDL_HTTP_PASSWORD));
            freeTextHttpPassword = decrypt(getTextChild(wsdlHttpCredentialsElement, PROP_WSDL_HTTP_FREE_TEXT_PASSWORD));
            String passwordMode = getTextChild(wsdlHttpCredentialsElement, PROP_WSDL_HTTP_PASSWORD_MODE);
            // Example: with no httpPasswordMode child, the null becomes the text 0 built from
            // FREE_TEXT_MODE, and Integer.valueOf turns it into 0. Text that is not an integer
            // makes Integer.valueOf throw NumberFormatException.
            passwordMode = passwordMode == null ? new Integer(FREE_TEXT_MODE).toString() : passwordMode;
            httpPasswordMode = Integer.valueOf(passwordMode).intValue();
        }
        // The text true in any letter case gives true. Any other text gives false.
        sendNamespacePrefixOnParameters = Boolean.parseBoolean(element.getChild(PROP_SEND_NAMESPACE_PREFIX_ON_PARAMS).getText());
        serviceName = element.getChild(PROP_SERVICE_NAME).getText();
        portName = element.getChild(PROP_PORT_NAME).getText();

        Element operationElement = element.getChild(PROP_OPERATION_NAME);
        operationName = operationElement.getText();

        Element endpointAddressElement = element.getChild(PROP_ENDPOINT_ADDRESS);
        // endpointAddress and the override flag stay unchanged when the element is missing. The
        // override attribute counts only when it reads true, ignoring case.
        if (endpointAddressElement != null){
            endpointAddress = endpointAddressElement.getText();
            overrideEndpointAddress = "true".equalsIgnoreCase(endpointAddressElement.getAttributeValue(PROP_OVERRIDE_ENDPOINT_ADDRESS));           
        }

        // Policy values stay unchanged when no policy element is stored. Inside a present policy
        // element, each missing child sets its field to null.
        Element policyElement = element.getChild("policy");
        if (policyElement != null) {
            policySet = getTextChild(policyElement, PROP_POLICY_SET);
            policyBinding = getTextChild(policyElement, PROP_POLICY_BINDING);
            securityAndPolicy = getTextChild(policyElement, PROP_SECURITY_AND_POLICY);
        }

        // Inside a present security element, every security field is overwritten. Missing flag
        // attributes give false, missing text children give null, and the SAML method fields lose
        // their starting values when their children are absent.
        Element securityElement = element.getChild("security");
        if (securityElement != null) {
            encryptRequest = "true".equalsIgnoreCase(securityElement.getAttributeValue(PROP_ENCRYPT_REQUEST));
            signRequest = "true".equalsIgnoreCase(securityElement.getAttributeValue(PROP_SIGN_REQUEST));
            encryptResponse = "true".equalsIgnoreCase(securityElement.getAttributeValue(PROP_ENCRYPT_RESPONSE));
            signResponse = "true".equalsIgnoreCase(securityElement.getAttributeValue(PROP_SIGN_RESPONSE));
            authType = getTextChild(securityElement, PROP_AUTH_TYPE);
            authUsername = getTextChild(securityElement, PROP_AUTH_USERNAME);

            String authPWDMode = getTextChild(securityElement, PROP_AUTH_PASSWORD_MODE);
            authPWDMode = authPWDMode == null ? new Integer(FREE_TEXT_MODE).toString() : authPWDMode;
            // Same fallback as for the HTTP password mode: a missing child yields FREE_TEXT_MODE,
            // that is 0.
            authPasswordMode = Integer.valueOf(authPWDMode).intValue();

            freeTextAuthPassword = decrypt(getTextChild(securityElement, PROP_FREE_TEXT_AUTH_PASSWORD));
            authPassword = decrypt(getTextChild(securityElement, PROP_AUTH_PASSWORD));
            clientCertAlias = getTextChild(securityElement, PROP_CLIENT_CERT_ALIAS);
            serverCertAlias = getTextChild(securityElement, PROP_SERVER_CERT_ALIAS);
            samlIssuer = getTextChild(securityElement, PROP_SAML_ISSUER);
            samlSubjectName = getTextChild(securityElement, PROP_SAML_SUBJECT_NAME);
            samlSubjectQualifier = getTextChild(securityElement, PROP_SAML_SUBJECT_QUALIFIER);
            samlAuthenticationMethod = getTextChild(securityElement, PROP_SAML_AUTHENTICATION_METHOD);
            samlConfirmationMethod = getTextChild(securityElement, PROP_SAML_CONFIRMATION_METHOD);
            samlUseContextSubjectName = "true".equalsIgnoreCase(getTextChild(securityElement, PROP_SAML_USE_CONTEXT_SUBJECT_NAME));
        }
    }

    /**
     * Returns the text of the named direct child, or null when there is no such child. Optional
     * settings are told apart from present ones in this way.
     */
    protected String getTextChild(Element parent, String childElementName) {
        Element child = parent.getChild(childElementName);
        return child == null ? null : child.getText();
    }

    /**
     * Builds the stored form on the element returned by the base class, adding children in a fixed
     * order. The httpCredentials, endpointAddress, policy and security elements are always added,
     * so a reloaded configuration always enters the branches of loadFromElement that read them.
     * Values written through addTextChild are left out when null. The elements created directly
     * here are added whatever their value.
     */
    public Element toXML() throws AlraNoException {
        Element result = super.toXML();

        Element discoverySchemeElement = new Element(PROP_DISCOVERY_SCHEME);
        discoverySchemeElement.setText(discoveryScheme);
        result.addContent(discoverySchemeElement);

        Element webServiceElement = new Element(PROP_WEBSERVICE);
        webServiceElement.setText(webService);
        result.addContent(webServiceElement);

        // Written only when non-null. loadFromElement reads them back as null when they are
        // absent.
        addTextChild(result, PROP_SOAP_BINDING_TYPE, soapBindingType);
        addTextChild(result, PROP_MODEL_VERSION, modelVersion);

        Element wsdlURIElement = new Element(SOAPConnectorConfiguration.PROP_WSDL_URI);
        wsdlURIElement.setText(wsdlURI);
        result.addContent(wsdlURIElement);

        Element wsdlHttpCredentialsElement = new Element("httpCredentials");
        result.addContent(wsdlHttpCredentialsElement);
        // The attribute holds true or false, which Boolean.parseBoolean reads back unchanged.
        wsdlHttpCredentialsElement.setAttribute(PROP_WSDL_PROTECTED, String.valueOf(wsdlProtected));
        addTextChild(wsdlHttpCredentialsElement, PROP_WSDL_HTTP_USERNAME, httpUsername);
        // Passwords go through encrypt. A null or empty password yields null, addTextChild then
        // leaves it out, and on load it comes back as null.
        addTextChild(wsdlHttpCredentialsElement, PROP_WSDL_HTTP_PASSWORD, encrypt(httpPassword));
        addTextChild(wsdlHttpCredentialsElement, PROP_WSDL_HTTP_FREE_TEXT_PASSWORD, encrypt(freeTextHttpPassword));
        // Example: an httpPasswordMode of 1 is written as the text 1 and parsed back to 1 on load.
        addTextChild(wsdlHttpCredentialsElement, PROP_WSDL_HTTP_PASSWORD_MODE, new Integer(httpPasswordMode).toString());

        Element sendNamespacePrefixOnParametersElement = new Element(PROP_SEND_NAMESPACE_PREFIX_ON_PARAMS);
        sendNamespacePrefixOnParametersElement.setText(String.valueOf(sendNamespacePrefixOnParameters));
        result.addContent(sendNamespacePrefixOnParametersElement);

        Element serviceNameElement = new Element(SOAPConnectorConfiguration.PROP_SERVICE_NAME);
        serviceNameElement.setText(serviceName);
        result.addContent(serviceNameElement);

        Element portNameElement = new Element(SOAPConnectorConfiguration.PROP_PORT_NAME);
        portNameElement.setText(portName);
        result.addContent(portNameElement);

        Element operationNameElement = new Element(SOAPConnectorConfiguration.PROP_OPERATION_NAME);
        operationNameElement.setText(operationName);
        result.addContent(operationNameElement);

        Element endpointAddressElement = new Element(PROP_ENDPOINT_ADDRESS);
        // The override flag is written even when endpointAddress is null. The reload therefore
        // finds the element and sets both fields from it.
        endpointAddressElement.setAttribute(PROP_OVERRIDE_ENDPOINT_ADDRESS, String.valueOf(overrideEndpointAddress));
        endpointAddressElement.setText(endpointAddress);
        result.addContent(endpointAddressElement);

        Element policyElement = new Element("policy");
        addTextChild(policyElement, PROP_SECURITY_AND_POLICY, securityAndPolicy);
        addTextChild(policyElement, PROP_POLICY_SET, policySet);
        addTextChild(policyElement, PROP_POLICY_BINDING, policyBinding);
        result.addContent(policyElement);

        // The four flags become attributes holding true or false. The remaining settings become
        // child elements, and null values are omitted.
        Element securityElement = new Element("security");
        result.addContent(securityElement);
        securityElement.setAttribute(PROP_ENCRYPT_REQUEST, String.valueOf(encryptRequest));
        securityElement.setAttribute(PROP_SIGN_REQUEST, String.valueOf(signRequest));
        securityElement.setAttribute(PROP_ENCRYPT_RESPONSE, String.valueOf(encryptResponse));
        securityElement.setAttribute(PROP_SIGN_RESPONSE, String.valueOf(signResponse));
        addTextChild(securityElement, PROP_AUTH_TYPE, authType);
        addTextChild(securityElement, PROP_AUTH_USERNAME, authUsername);
        addTextChild(securityElement, PROP_AUTH_PASSWORD_MODE, String.valueOf(authPasswordMode));
        addTextChild(securityElement, PROP_AUTH_PASSWORD, encrypt(authPassword));
        addTextChild(securityElement, PROP_FREE_TEXT_AUTH_PASSWORD, encrypt(freeTextAuthPassword));
        addTextChild(securityElement, PROP_CLIENT_CERT_ALIAS, clientCertAlias);
        addTextChild(securityElement, PROP_SERVER_CERT_ALIAS, serverCertAlias);
        addTextChild(securityElement, PROP_SAML_ISSUER, samlIssuer);
        addTextChild(securityElement, PROP_SAML_SUBJECT_NAME, samlSubjectName);
        addTextChild(securityElement, PROP_SAML_SUBJECT_QUALIFIER, samlSubjectQualifier);
        addTextChild(securityElement, PROP_SAML_AUTHENTICATION_METHOD, samlAuthenticationMethod);
        addTextChild(securityElement, PROP_SAML_CONFIRMATION_METHOD, samlConfirmationMethod);
        // Always written as true or false, so an XML round trip keeps this value instead of
        // turning it into false.
        addTextChild(securityElement, PROP_SAML_USE_CONTEXT_SUBJECT_NAME, String.valueOf(samlUseContextSubjectName));

        return result;
    }

    /**
     * setName renames the element that toXML returned, so the string's root element is config.
     */
    public String toXMLString() throws AlraNoException {
        return XMLUtilities.getXMLAsString(toXML().setName("config"));
    }

    /**
     * Each parameter writes itself. On reading, deserializeConnectorParameter chooses which class
     * to rebuild.
     */
    @Override
    protected Element serializeConnectorParameter(ConnectorParameter connectorParam) {
        return connectorParam.toXML();
    }

    /**
     * Rebuilds a SOAPConnectorHeaderParameter when the element has an isHeader attribute with the
     * exact text true, and a plain ConnectorParameter otherwise. The comparison is case-sensitive,
     * unlike the checks for true in loadFromElement, so the text True gives a plain parameter.
     */
    @Override
    protected ConnectorParameter deserializeConnectorParameter(Element element) {
        String isHeaderAttrValue = element.getAttributeValue("isHeader");
        if (isHeaderAttrValue != null && isHeaderAttrValue.equals("true")) {
            return SOAPConnectorHeaderParameter.valueOf(element);
        } else {
            return ConnectorParameter.valueOf(element);
        }
    }

    /**
     * Null and empty text both map to null without calling the cipher, so addTextChild then omits
     * the element. Any other text is encrypted by the shared CipherHelper instance.
     */
    protected String encrypt(String passwordString) {
        return (passwordString == null || passwordString.length() == 0) ? null : CipherHelper.getAlranoInstance().encrypt(passwordString);
    }

    /**
     * The loading counterpart of encrypt: null or empty input gives null, and anything else is
     * decrypted by the same CipherHelper instance. Cipher errors are not caught here and reach the
     * caller.
     */
    protected String decrypt(String passwordString) {
        return (passwordString == null || passwordString.length() == 0) ? null : CipherHelper.getAlranoInstance().decrypt(passwordString);
    }


    /**
     * A null value adds nothing, so it reads back as null through getTextChild. An empty string
     * still produces an empty element.
     */
    protected void addTextChild(Element parent, String childElementName, String childValue) {
        if (childValue != null) {
            Element child = new Element(childElementName);
            child.setText(childValue);
            parent.addContent(child);
        }
    }

    /**
     * Builds a new list on each call, with the base class's names first and then this class's
     * persisted settings. soapBindingType, modelVersion and the other binding details are not
     * included.
     */
    public Collection<String> getPropertyNames() {
        List<String> propertyNames = new ArrayList<String>(super.getPropertyNames());
        propertyNames.add(PROP_WSDL_URI);
        propertyNames.add(PROP_WSDL_HTTP_USERNAME);
        propertyNames.add(PROP_WSDL_HTTP_PASSWORD);
        propertyNames.add(PROP_WSDL_HTTP_PASSWORD_MODE);
        propertyNames.add(PROP_WSDL_HTTP_FREE_TEXT_PASSWORD);
        propertyNames.add(PROP_WSDL_PROTECTED);
        propertyNames.add(PROP_SEND_NAMESPACE_PREFIX_ON_PARAMS);
        propertyNames.add(PROP_SERVICE_NAME);
        propertyNames.add(PROP_PORT_NAME);
        propertyNames.add(PROP_OPERATION_NAME);
        propertyNames.add(PROP_ENDPOINT_ADDRESS);
        propertyNames.add(PROP_OVERRIDE_ENDPOINT_ADDRESS);
        propertyNames.add(PROP_DISCOVERY_SCHEME);
        propertyNames.add(PROP_WEBSERVICE);
        propertyNames.add(PROP_SECURITY_AND_POLICY);
        propertyNames.add(PROP_POLICY_SET);
        propertyNames.add(PROP_POLICY_BINDING);
        propertyNames.add(PROP_AUTH_TYPE);
        propertyNames.add(PROP_AUTH_USERNAME);
        propertyNames.add(PROP_AUTH_PASSWORD_MODE);
        propertyNames.add(PROP_FREE_TEXT_AUTH_PASSWORD);
        propertyNames.add(PROP_AUTH_PASSWORD);
        propertyNames.add(PROP_CLIENT_CERT_ALIAS);
        propertyNames.add(PROP_SIGN_REQUEST);
        propertyNames.add(PROP_ENCRYPT_REQUEST);
        propertyNames.add(PROP_SERVER_CERT_ALIAS);
        propertyNames.add(PROP_SIGN_RESPONSE);
        propertyNames.add(PROP_ENCRYPT_RESPONSE);
        propertyNames.add(PROP_SAML_ISSUER);
        propertyNames.add(PROP_SAML_SUBJECT_NAME);
        propertyNames.add(PROP_SAML_SUBJECT_QUALIFIER);
        propertyNames.add(PROP_SAML_AUTHENTICATION_METHOD);
        propertyNames.add(PROP_SAML_CONFIRMATION_METHOD);
        propertyNames.add(PROP_SAML_USE_CONTEXT_SUBJECT_NAME);
        return propertyNames;
    }


    public void loadFromString(String definition) throws AlraNoException {
        // Null or empty text loads nothing and leaves every field as it was; parse and read errors
        // are rethrown as AlraNoException.
        try {
            // parse the string and load this configuration from its root element
            if (definition != null && definition.length() > 0) {
                Reader reader = new StringReader(definition);
                SAXBuilder builder = new SAXBuilder();
                Document doc = builder.build(reader);
                Element definitionElement = doc.getRootElement();

                if (definitionElement != null) {
                    // Text produced by toXMLString, whose root element is config, is read back
                    // through this same call.
                    loadFromElement(definitionElement);
                }
            }
        } catch (JDOMException e) {
            throw AlraNoException.asAlraNoException(e);
        } catch (IOException e) {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    /**
     * Compares the WSDL URI, service name and operation name, ignoring case. Port, endpoint and
     * security settings play no part. The other configuration's three values must be non-null
     * because their equalsIgnoreCase is called. A null on this side just gives false.
     */
    public boolean match(SOAPConnectorConfiguration other) {
        String uri = other.getWsdlURI();
        String serviceName = other.getServiceName();
        String operationName = other.getOperationName();

        return uri.equalsIgnoreCase(this.wsdlURI) && serviceName.equalsIgnoreCase(this.serviceName) &&
            operationName.equalsIgnoreCase(this.operationName);
    }

    /**
     * Shorthand for a comparison that keeps header parameters in the lists.
     */
    public boolean diffInputOutput(SOAPConnectorConfiguration other) {
        return diffInputOutput(other, false);
    }

    /**
     * Returns true when the input or output parameters differ, either in count or in the
     * description at some position. If either configuration has no input list or no output list,
     * no difference is reported. With ignoreHeaders set, a difference found in the first pass
     * leads to a second pass with SOAP header parameters removed from all four lists, and that
     * second result is returned. A first-pass match is returned as it is.
     */
    public boolean diffInputOutput(SOAPConnectorConfiguration other, boolean ignoreHeaders) {
        if (logger.isLoggable(Level.FINE))
            logger.entering(CLASS_NAME, "diffInputOutput", "ignoreHeaders = " + ignoreHeaders);

        if (this.getInputParameters() == null || other.getInputParameters() == null)
            return false;

        if (this.getOutputParameters() == null || other.getOutputParameters() == null)
            return false;

        // Works on copies, so neither configuration's own parameter lists are changed here.
        List<ConnectorParameter> oldInput = new ArrayList<ConnectorParameter>(this.getInputParameters());
        List<ConnectorParameter> oldOutput = new ArrayList<ConnectorParameter>(this.getOutputParameters());

        List<ConnectorParameter> newInput = new ArrayList<ConnectorParameter>(other.getInputParameters());
        List<ConnectorParameter> newOutput = new ArrayList<ConnectorParameter>(other.getOutputParameters());

        boolean retval = false;

        retval = diffParams(oldInput, newInput, oldOutput, newOutput);

        if (ignoreHeaders && retval) { //if they don't match, try without headers
            // Example: an old input of [h, a], where h is a header, and a new input of [a] differ
            // by size at first. After stripping, both are [a], so the result becomes false if the
            // outputs also match.
            oldInput = stripHeaders(oldInput);
            oldOutput = stripHeaders(oldOutput);
            newInput = stripHeaders(newInput);
            newOutput = stripHeaders(newOutput);
            retval = diffParams(oldInput, newInput, oldOutput, newOutput);
        }
        return retval;
    }

    /**
     * Performs the actual verification that the four lists are equal
     *
     * @param oldInput  - list of old connector parameters for input
     * @param newInput  - list of new connector parameters for input
     * @param oldOutput - list of old connector parameters for output
     * @param newOutput - list of new connector parameters for output
     * @return boolean - true if there are differences in the two lists
     */
    private boolean diffParams(List<ConnectorParameter> oldInput, List<ConnectorParameter> newInput, List<ConnectorParameter> oldOutput,
                               List<ConnectorParameter> newOutput) {
        // Parameters are paired by position, so the same parameters in another order count as
        // different. For example, old [a, b] and new [b, a] already differ at index 0 and give
        // true. Descriptions are compared ignoring case, and those on the old side must be
        // non-null.
        if (oldInput.size() != newInput.size()) {
            return true;
        } else {
            for (int i = 0; i < oldInput.size(); i++) {
                ConnectorParameter oldElement = oldInput.get(i);
                ConnectorParameter newElement = newInput.get(i);

                if (!oldElement.getDescription().equalsIgnoreCase(newElement.getDescription()))
                    return true;
            }
        }

        // The outputs are checked only after the inputs have matched in size and in every
        // description.
        if (oldOutput.size() != newOutput.size())
            return true;
        else {

            for (int i = 0; i < oldOutput.size(); i++) {
                ConnectorParameter oldElement = oldOutput.get(i);
                ConnectorParameter newElement = newOutput.get(i);

                if (!oldElement.getDescription().equalsIgnoreCase(newElement.getDescription()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Strips header parameters from parameter list
     *
     * @param paramList the input list of connector parameters
     * @return a list of connector parameters with header parameters removed
     */
    private List<ConnectorParameter> stripHeaders(List<ConnectorParameter> paramList) {
        // Loops over the original list while removing from the copy, so the removals never shift
        // the positions being read.
        List<ConnectorParameter> retList = new ArrayList<ConnectorParameter>(paramList);
        for (int i = 0; i < paramList.size(); i++) {
            ConnectorParameter cp = paramList.get(i);
            if (cp instanceof SOAPConnectorHeaderParameter) {
                if (logger.isLoggable(Level.FINE))
                    logger.log(Level.FINE, "stripHeaders removing header param : " + cp);
                retList.remove(cp);
            }
        }
        return retList;
    }


    /**
     * Maps each persisted setting name to its getter and boxes int and boolean results as Integer
     * and Boolean. Any other name goes to the superclass.
     */
    public Object getPropertyValue(String propertyName) {
        if (PROP_WSDL_URI.equals(propertyName)) {
            return getWsdlURI();
        }
        if (PROP_WSDL_HTTP_USERNAME.equals(propertyName)) {
            return getHttpUsername();
        }
        if (PROP_WSDL_HTTP_PASSWORD.equals(propertyName)) {
            return getHttpPassword();
        }
        if (PROP_WSDL_HTTP_FREE_TEXT_PASSWORD.equals(propertyName)) {
            return getFreeTextHttpPassword();
        }
        if (PROP_WSDL_HTTP_PASSWORD_MODE.equals(propertyName)) {
            return getHttpPasswordMode();
        }
        if (PROP_WSDL_PROTECTED.equals(propertyName)) {
            return isWsdlProtected();
        }
        if (PROP_SEND_NAMESPACE_PREFIX_ON_PARAMS.equals(propertyName)) {
            return isSendNamespacePrefixOnParameters();
        }
        if (PROP_SERVICE_NAME.equals(propertyName)) {
            return getServiceName();
        }
        if (PROP_PORT_NAME.equals(propertyName)) {
            return getPortName();
        }
        if (PROP_OPERATION_NAME.equals(propertyName)) {
            return getOperationName();
        }
        if (PROP_ENDPOINT_ADDRESS.equals(propertyName)) {
            return getEndpointAddress();
        }
        if (PROP_OVERRIDE_ENDPOINT_ADDRESS.equals(propertyName)) {
            return isOverrideEndpointAddress();
        }
        if (PROP_DISCOVERY_SCHEME.equals(propertyName)) {
            return getDiscoveryScheme();
        }
        if (PROP_WEBSERVICE.equals(propertyName)) {
            return getWebService();
        }
        if (PROP_SECURITY_AND_POLICY.equals(propertyName)) {
            return getSecurityAndPolicy();
        }
        if (PROP_POLICY_BINDING.equals(propertyName)) {
            return getPolicyBinding();
        }
        if (PROP_POLICY_SET.equals(propertyName)) {
            return getPolicySet();
        }
        if (PROP_AUTH_TYPE.equals(propertyName)) {
            return getAuthType();
        }
        if (PROP_AUTH_USERNAME.equals(propertyName)) {
            return getAuthUsername();
        }
        if (PROP_AUTH_PASSWORD_MODE.equals(propertyName)) {
            return getAuthPasswordMode();
        }
        if (PROP_FREE_TEXT_AUTH_PASSWORD.equals(propertyName)) {
            return getFreeTextAuthPassword();
        }
        if (PROP_AUTH_PASSWORD.equals(propertyName)) {
            return getAuthPassword();
        }
        if (PROP_CLIENT_CERT_ALIAS.equals(propertyName)) {
            return getClientCertAlias();
        }
        if (PROP_SERVER_CERT_ALIAS.equals(propertyName)) {
            return getServerCertAlias();
        }
        if (PROP_SIGN_REQUEST.equals(propertyName)) {
            return isSignRequest();
        }
        if (PROP_ENCRYPT_REQUEST.equals(propertyName)) {
            return isEncryptRequest();
        }
        if (PROP_SIGN_RESPONSE.equals(propertyName)) {
            return isSignResponse();
        }
        if (PROP_ENCRYPT_RESPONSE.equals(propertyName)) {
            return isEncryptResponse();
        }
        if (PROP_SAML_ISSUER.equals(propertyName)) {
            return getSamlIssuer();
        }
        if (PROP_SAML_SUBJECT_NAME.equals(propertyName)) {
            return getSamlSubjectName();
        }
        if (PROP_SAML_SUBJECT_QUALIFIER.equals(propertyName)) {
            return getSamlSubjectQualifier();
        }
        if (PROP_SAML_AUTHENTICATION_METHOD.equals(propertyName)) {
            return getSamlAuthenticationMethod();
        }
        if (PROP_SAML_CONFIRMATION_METHOD.equals(propertyName)) {
            return getSamlConfirmationMethod();
        }
        if (PROP_SAML_USE_CONTEXT_SUBJECT_NAME.equals(propertyName)) {
            return isSamlUseContextSubjectName();
        }

        return super.getPropertyValue(propertyName);
    }

    /**
     * Handles only six settings here: the WSDL URI, HTTP username and password, endpoint address,
     * auth username and auth password. Each value is cast to String, which throws
     * ClassCastException for a value of another type. Every other name goes to the superclass,
     * even names that getPropertyNames lists, and the superclass's result is returned.
     */
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (PROP_WSDL_URI.equals(propertyName)) {
            // Goes through setWsdlURI, so the runtime cache is cleared as well.
            setWsdlURI((String) propertyValue);
            return true;
        }
        if (PROP_WSDL_HTTP_USERNAME.equals(propertyName)) {
            setHttpUsername((String) propertyValue);
            return true;
        }
        if (PROP_WSDL_HTTP_PASSWORD.equals(propertyName)) {
            setHttpPassword((String) propertyValue);
            return true;
        }
        if (PROP_ENDPOINT_ADDRESS.equals(propertyName)) {
            setEndpointAddress((String) propertyValue);
            return true;
        }
        if (PROP_AUTH_USERNAME.equals(propertyName)) {
            setAuthUsername((String) propertyValue);
            return true;
        }
        if (PROP_AUTH_PASSWORD.equals(propertyName)) {
            setAuthPassword((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Builds a tree of one service holding one port holding one operation, using the stored names
     * rather than the document at wsdlURI. QName.valueOf accepts a plain local name or the
     * {namespace}local form, so a stored name such as {ns}op keeps its namespace. A null service,
     * port or operation name makes QName.valueOf throw IllegalArgumentException. The port's
     * address is endpointAddress, and each parameter list is added in order when it exists.
     */
    public TWWSDLData getWSDLData() {
        QName name = QName.valueOf(operationName);
        QName serviceQName = QName.valueOf(serviceName);
        QName portQName = QName.valueOf(portName);

        TWWSDLData wsdlData = new TWWSDLData();
        TWServiceData serviceData = new TWServiceData(serviceQName);
        wsdlData.addService(serviceData);

        TWPortData portData = new TWPortData(portQName, serviceData);
        portData.setAddress(endpointAddress);
        serviceData.addPort(portData);

        TWOperationData operationData = new TWOperationData(name,portData);

        if(getInputParameters()!= null)
            for (ConnectorParameter par : getInputParameters())
                operationData.addInputParameter(getOperationParameterData(par));

        if(getOutputParameters()!= null)
            for (ConnectorParameter par : getOutputParameters())
                operationData.addOutputParameter(getOperationParameterData(par));

        portData.addOperation(operationData);
        return wsdlData;
    }

    /**
     * Converts one connector parameter. A null type becomes QName.valueOf of the empty string,
     * which is an empty local name with no namespace. The array flag is true only when getIsArray
     * returns true in some letter case; null or any other text gives false.
     */
    private TWOperationParameterData getOperationParameterData(ConnectorParameter par) {
        QName name = QName.valueOf(par.getName());
        QName type = par.getType() == null ? QName.valueOf("") : QName.valueOf(par.getType());
        TWOperationParameterData parameterData = new TWOperationParameterData(name,type);
        parameterData.setArray(Boolean.parseBoolean(par.getIsArray()));
        return parameterData;
    }

    /**
     * Returns the policy set and policy binding validators for those two settings and leaves every
     * other name to the superclass.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        if (PROP_POLICY_SET.equals(propertyName)) {
            return new PolicySetPropertyValidator();
        }
        if (PROP_POLICY_BINDING.equals(propertyName)) {
            return new PolicyBindingPropertyValidator();
        }
        return super.getPropertyValidator(propertyName);
    }

    /**
     * An inner class, so it reads the enclosing configuration's securityAndPolicy through
     * isUsePolicySet each time it validates.
     */
    private class PolicySetPropertyValidator extends AbstractPropertyValidator {

        /**
         * While policy sets are in use, fetches the known policy sets through a new delegate on
         * each call. A non-null value not in that list is rejected with a MissingPolicySet error.
         * A null value is accepted, and so is any value while securityAndPolicy is not
         * use_policy_set.
         */
        protected boolean do_isPartiallyValid(String value, Collection<ValidationError> validationErrors) {
            if (isUsePolicySet()) {
                try {
                    List<String> policySets = ClientServicesDelegateFactory.getInstance().newInstance().getPolicySets(null, null);
                    if (value != null && !policySets.contains(value)) {
                        addStandardError(validationErrors, "MissingPolicySet", VEMessages.getMessage(
                                "com.alvilin.client.persistence.SOAPConnectorConfiguration.missing.policyset", new Object[]{value}));
                        return false;
                    }
                } catch (AlraNoException e) {
                    // The policy sets could not be retrieved, so the value is treated as valid.
                    WLELoggerUtils.logError(logger, "exception.no.data", new Object[]{e.getMessage()}, e);
                }
            }
            return true;
        }
    }

    /**
     * The binding counterpart of the policy set validator, also tied to the enclosing
     * configuration through isUsePolicySet.
     */
    private class PolicyBindingPropertyValidator extends AbstractPropertyValidator {

        /**
         * Same flow as the policy set check, but it gets its list from getPolicyBindings and
         * reports a MissingPolicyBinding error. A null value is accepted, and the value is also
         * accepted when the list cannot be fetched.
         */
        protected boolean do_isPartiallyValid(String value, Collection<ValidationError> validationErrors) {
            if (isUsePolicySet()) {
                try {
                    List<String> policyBindings = ClientServicesDelegateFactory.getInstance().newInstance().getPolicyBindings(null, null, true);
                    if (value != null && !policyBindings.contains(value)) {
                        addStandardError(validationErrors, "MissingPolicyBinding", VEMessages.getMessage(
                                "com.alvilin.client.persistence.SOAPConnectorConfiguration.missing.policybinding",
                                new Object[]{value}));
                        return false;
                    }
                } catch (AlraNoException e) {
                    // The policy bindings could not be retrieved, so the value is treated as valid.
                    WLELoggerUtils.logError(logger, "exception.no.data", new Object[]{e.getMessage()}, e);
                }
            }
            return true;
        }
    }

    /**
     * True only for the exact, case-sensitive text use_policy_set. Null or any other text leaves
     * both policy validators accepting every value.
     */
    private boolean isUsePolicySet(){
        String securityAndPolicy=getSecurityAndPolicy();
        if(securityAndPolicy!=null && securityAndPolicy.equals("use_policy_set"))
            return true;
        return false;
    }
}
