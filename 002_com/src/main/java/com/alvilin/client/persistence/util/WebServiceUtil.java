/*
 * Fills a SOAP connector configuration from parsed WSDL data for one service, port and operation,
 * and answers whether the design-time WSDL cache applies to a configuration.
 * fillConfigFromWSDLData is the main entry point: it writes onto the caller's configuration in
 * stages and returns it. It first copies document-wide settings, then the port's details, then the
 * operation's details. If the service, port or operation is not found, it stops at that stage. It
 * calls getSoapBindingTypes to choose the binding, and retrieveConnector and
 * retrieveFaultConnector to turn each WSDL parameter into a connector parameter.
 */
package com.alvilin.client.persistence.util;

import com.ibm.bpm.logging.LoggerHelper;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.SOAPConnectorFaultParameter;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.CommonConfig;
import com.alvilin.core.config.common.WebServicesCommonConfig;
import com.alvilin.core.xml.util.NamespaceContextImpl;
import com.alvilin.data.wsdl.TWOperationData;
import com.alvilin.data.wsdl.TWOperationParameterData;
import com.alvilin.data.wsdl.TWPortData;
import com.alvilin.data.wsdl.TWServiceData;
import com.alvilin.data.wsdl.TWTypeData;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

public class WebServiceUtil {
    public static final String COPYRIGHT = "\n\n(C) Copyright Sample Vendor 2016, 2018.\n\n";
    
    /**
     * One shared logger for every static method; each method checks FINER before building its
     * entering argument array, so that array is only allocated when tracing is on.
     */
    private static Logger logger = Logger.getLogger(WebServiceUtil.class.getName());
    static {
        // Runs once at class load, so the logger joins the web services logger group before any
        // method logs through it.
        LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WEBSVCS_LOGGER);
    }    
    
	private static final String CLASS_NAME = WebServiceUtil.class.getName();
	/**
	 * Constants for model version
	 */
    public static final String MODEL_VERSION_11 = "1.1";

	/**
	 * Constants for model version
	 */    
    public static final String MODEL_VERSION_12 = "1.2";
    
    /**
     * Mutates and returns the same config instance. serviceName, portName and operationName are
     * parsed with QName.valueOf, so a namespaced name must be written as "{namespace}local". A
     * plain "Order" becomes a QName with an empty namespace and only matches entries that also
     * have no namespace. When createParameters is false, the type metadata further down is built
     * from whatever parameter lists config already holds.
     */
    public static SOAPConnectorConfiguration fillConfigFromWSDLData(
            SOAPConnectorConfiguration config, 
            TWWSDLData wsdlData, 
            String serviceName, 
            String portName, 
            String operationName, 
            boolean createParameters) {

        final String METHOD_NAME = "fillConfigFromWSDLData";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASS_NAME, METHOD_NAME, new Object[]{config, wsdlData, serviceName, portName, operationName, createParameters});
        }
        
        // These document-level settings are applied before any lookup, so they stay on config even
        // when a later lookup fails and the method returns early.
        config.setTargetNamespace(wsdlData.getTargetNamespace());
        // The namespace context is copied only when it is the concrete NamespaceContextImpl; any
        // other implementation leaves config's existing context unchanged.
        if (wsdlData.getNsCtx() instanceof NamespaceContextImpl) {
            config.setNsCtx((NamespaceContextImpl) wsdlData.getNsCtx());
        }
        config.setElementFormQualifiedMapping(wsdlData.getElementFormQualifiedMapping());
 
        // Early return: without a matching service, config keeps only the document-level settings
        // above.
        TWServiceData serviceData = wsdlData.getServiceByName(QName.valueOf(serviceName));
        if (serviceData == null) {
            return config;
        }
        TWPortData portData = serviceData.getPortByName(QName.valueOf(portName));
        if (portData == null) {
            return config;
        }
        // Set before the operation lookup, so a missing operation still leaves the port type and
        // endpoint address on config.
        config.setPortTypeName(portData.getPortTypeName().toString());
        config.setEndpointAddress(portData.getAddress());
        
        TWOperationData operationData = portData.getOperationByName(QName.valueOf(operationName));
        if (operationData == null) {
            return config;
        }

        //Setting the soapbinding type
        List<String> soapBindingTypes = getSoapBindingTypes(wsdlData, serviceName, operationName);
        // A null list means the WSDL data was null or the service or operation name was blank;
        // config's binding type is then left untouched.
        if (soapBindingTypes != null) {
            // With exactly one matching port, its binding type overwrites any value already on
            // config.
            if (soapBindingTypes.size() == 1) {
                config.setSoapBindingType(soapBindingTypes.get(0));   
            }
            // With several matching ports, the SOAP 1.1 binding namespace is chosen, but only when
            // config has no non-blank binding yet. If SOAP 1.1 is not among them, nothing is set.
            // Example: ports bound to SOAP 1.1 and SOAP 1.2 give a two-entry list, and the 1.1
            // namespace is chosen. Two ports with the same binding also give two entries and take
            // this branch.
            if (soapBindingTypes.size() > 1 && (config.getSoapBindingType() == null || config.getSoapBindingType().trim().length() == 0)) {
                String soap11Ns = "http://schemas.xmlsoap.org/wsdl/soap/";
                if (soapBindingTypes.contains(soap11Ns)) {
                    config.setSoapBindingType(soap11Ns);
                }
            }
        }
        
        // Input, output and fault lists are rebuilt in WSDL order and replace config's lists as a
        // whole. Two parameters with the same name produce two entries.
        if (createParameters) {
       
            List<ConnectorParameter> inputParameterList = CollectionsFactory.newArrayList();
            List<ConnectorParameter> outputParameterList = CollectionsFactory.newArrayList();
            List<SOAPConnectorFaultParameter> faultParameterList = CollectionsFactory.newArrayList();
    
            List<TWOperationParameterData> inputList = operationData.getInputParameters();
            for (TWOperationParameterData operationParameterData : inputList) {
                ConnectorParameter connectorParameter = retrieveConnector(operationParameterData);
                inputParameterList.add(connectorParameter);
            }
    
            List<TWOperationParameterData> outputList = operationData.getOutputParameters();
            for (TWOperationParameterData operationParameterData : outputList) {
                ConnectorParameter connectorParameter = retrieveConnector(operationParameterData);
                outputParameterList.add(connectorParameter);
            }
        
            List<TWOperationParameterData> faultList = operationData.getFaultParameters();
            for (TWOperationParameterData operationParameterData : faultList) {
                SOAPConnectorFaultParameter connectorParameter = retrieveFaultConnector(operationParameterData);
                faultParameterList.add(connectorParameter);
            }
    
            config.setInputParameters(inputParameterList);
            config.setOutputParameters(outputParameterList);
            config.setFaultParameters(faultParameterList);
        }

        // These operation attributes are copied whether or not parameters were created.
        config.setOperationNameNS(operationData.getName().getNamespaceURI());
        config.setSoapAction(operationData.getSoapAction());
        config.setOperationType(operationData.getType());
        config.setInputName(operationData.getInputName());
        config.setInputUse(operationData.getInputUse());
        config.setOperationNS(operationData.getOperationNamespace());
        config.setOperationStyle(operationData.getStyle());
        // Root element QNames are stored as QName.toString() text, "{ns}local", or just "local"
        // when there is no namespace. A missing element stays null instead of causing an
        // exception.
        config.setOperationRootDocumentInputElement(operationData.getRootDocumentInputElement() == null ? null : operationData.getRootDocumentInputElement().toString());
        config.setOperationRootDocumentInputElementType(operationData.getRootDocumentInputElementType() == null ? null : operationData.getRootDocumentInputElementType().toString());
        config.setOperationRootDocumentOutputElement(operationData.getRootDocumentOutputElement() == null ? null : operationData.getRootDocumentOutputElement().toString());
        config.setOperationRootDocumentOutputElementType(operationData.getRootDocumentOutputElementType() == null ? null : operationData.getRootDocumentOutputElementType().toString());
        
        // The same root input type is also resolved again further down for the request wrapper
        // metadata, so both fields hold the result of the same lookup.
        if (operationData.getRootDocumentInputElementType() != null) {
            config.setInputRootElementTypeMetaData(wsdlData.getXSDType(operationData.getRootDocumentInputElementType()));
        }

        // Collects one resolved type per input parameter that can be matched and resolved. Skipped
        // parameters leave no placeholder, so positions here need not match positions in the
        // parameter list.
        Vector<TWTypeData> inputTypeMetaData = new Vector<TWTypeData>();
        if (config.getInputParameters() != null) {
            for (ConnectorParameter param : config.getInputParameters()) {
                QName paramName = QName.valueOf(param.getName());
                TWOperationParameterData paramData = operationData.getInputParameterByName(paramName);
                if (paramData == null) {
                    continue;
                }
                QName xmlType = paramData.getType();
                TWTypeData paramTWType = wsdlData.getXSDType(xmlType);
                // Falls back to a global element declaration when the parameter's QName is not a
                // named XSD type.
                if (paramTWType == null) {
                    paramTWType = wsdlData.getXSDElementType(xmlType);
                }
                if (paramTWType != null) {
                    inputTypeMetaData.add(paramTWType);
                }
            }
        }
        config.setInputTypeMetaData(inputTypeMetaData);
        
        // outputArrayTypeMetaData gets an entry only for array outputs whose item type resolves.
        // It is therefore usually shorter than outputTypeMetaData and not aligned with it by
        // index.
        Vector<TWTypeData> outputTypeMetaData = new Vector<TWTypeData>();
        Vector<TWTypeData> outputArrayTypeMetaData = new Vector<TWTypeData>();
        if (config.getOutputParameters() != null) {
            for (ConnectorParameter param : config.getOutputParameters()) {
                QName paramName = QName.valueOf(param.getName());
                TWOperationParameterData paramData = operationData.getOutputParameterByName(paramName);
                if (paramData == null) {
                    continue;
                }
                QName xmlType = paramData.getType();
                TWTypeData paramTWType = wsdlData.getXSDType(xmlType);
                if (paramTWType == null) {
                    paramTWType = wsdlData.getXSDElementType(xmlType);
                }
                if (paramTWType != null) {
                    outputTypeMetaData.add(paramTWType);

                    // Array item types are looked up as named XSD types only, with no element
                    // fallback.
                    if (paramTWType.isArray()) {
                        TWTypeData arrayMetaData = wsdlData.getXSDType(paramTWType.getArrayType());
                        if (arrayMetaData != null) {
                            outputArrayTypeMetaData.add(arrayMetaData);
                        }
                    }
                }
            }
        }
        config.setOutputTypeMetaData(outputTypeMetaData);
        config.setOutputArrayTypeMetaData(outputArrayTypeMetaData);

        // The raw WSDL parameter data is copied into fresh Vectors from operationData, not from
        // config. These lists therefore reflect the WSDL even when createParameters is false.
        Vector<TWOperationParameterData> inputTWOperationParameterData = new Vector<TWOperationParameterData>();
        inputTWOperationParameterData.addAll(operationData.getInputParameters());
        config.setInputTWOperationParameterData(inputTWOperationParameterData);

        Vector<TWOperationParameterData> outputTWOperationParameterData = new Vector<TWOperationParameterData>();
        outputTWOperationParameterData.addAll(operationData.getOutputParameters());
        config.setOutputTWOperationParameterData(outputTWOperationParameterData);

        Vector<TWOperationParameterData> faultTWOperationParameterData = new Vector<TWOperationParameterData>();
        faultTWOperationParameterData.addAll(operationData.getFaultParameters());
        config.setFaultTWOperationParameterData(faultTWOperationParameterData);

        // Unlike inputs and outputs, fault types are resolved only as named XSD types; a fault
        // whose QName names only an element adds nothing here.
        Vector<TWTypeData> faultTypeMetaData = new Vector<TWTypeData>();
        if (config.getFaultParameters() != null) {
            for (SOAPConnectorFaultParameter param : config.getFaultParameters()) {
                QName paramName = QName.valueOf(param.getName());
                TWOperationParameterData paramData = operationData.getFaultParameterByName(paramName);
                if (paramData == null) {
                    continue;
                }
                QName xmlType = paramData.getType();
                TWTypeData paramTWType = wsdlData.getXSDType(xmlType);
                if (paramTWType != null) {
                    faultTypeMetaData.add(paramTWType);
                }
            }
        }
        config.setFaultTypeMetaData(faultTypeMetaData);

        // When the operation has no root input element type, requestWrapperMetaData keeps its
        // previous value on config.
        if (operationData.getRootDocumentInputElementType() != null) {
            TWTypeData requestWrapperMetaData = wsdlData.getXSDType(operationData.getRootDocumentInputElementType());
            config.setRequestWrapperMetaData(requestWrapperMetaData);
        }
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASS_NAME, METHOD_NAME, config);
        }
        return config;
    }
    
    /**
     * Returns null when the WSDL data is null or either name is null or blank. Returns an empty
     * list when nothing matches. Otherwise it returns one binding type per port of the named
     * service that has an operation with that name; the list may contain duplicates.
     */
    private static List<String> getSoapBindingTypes(TWWSDLData wsdlDataFromDiscover, String serviceName, String operationName) {
        final String METHOD_NAME = "getSoapBindingTypes";

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASS_NAME, METHOD_NAME, new Object[]{wsdlDataFromDiscover, serviceName, operationName});
        }
        List<String> soapBindingTypes = null;
        
        if (wsdlDataFromDiscover != null
                && serviceName != null && serviceName.trim().length() > 0
                && operationName != null && operationName.trim().length() > 0) {
            soapBindingTypes = new ArrayList<String>();
            QName serviceQName = QName.valueOf(serviceName);
            // The port argument of the caller is not used here: every port of every service whose
            // name matches is searched.
            for (TWServiceData serviceData : wsdlDataFromDiscover.getServices()) {
                if (serviceData.getName().equals(serviceQName)) {
                    for (TWPortData portData : serviceData.getPorts()) {
                        QName operationQName = QName.valueOf(operationName);
                        for (TWOperationData operationData : portData.getOperations()) {
                            if (operationData.getName().equals(operationQName)) {
                                soapBindingTypes.add(portData.getSoapBindingType());
                            }
                        }
                    }
                }
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASS_NAME, METHOD_NAME, soapBindingTypes);
        }
        return soapBindingTypes;
    }

    /**
     * Builds a new connector parameter from one WSDL input or output parameter. The name and type
     * are stored as QName.toString() text, and the array flag is stored as the string "true" or
     * "false".
     */
    public static ConnectorParameter retrieveConnector(TWOperationParameterData operationParameterData) {

        final String METHOD_NAME = "retrieveConnector";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASS_NAME, METHOD_NAME, new Object[]{operationParameterData});
        }
        ConnectorParameter connectorParameter = new ConnectorParameter();
        connectorParameter.setName(operationParameterData.getName().toString());
        connectorParameter.setType(operationParameterData.getType().toString());
        // Header parameters are labelled in the description only. Example: a header part
        // {urn:a}token gets the description "token [SOAP Header]", while a body part gets just
        // "token".
        connectorParameter.setDescription(operationParameterData.isHeader()?(operationParameterData.getName().getLocalPart() +" [SOAP Header]"):operationParameterData.getName().getLocalPart());
        connectorParameter.setIsArray(Boolean.toString(operationParameterData.isArray()));
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASS_NAME, METHOD_NAME, connectorParameter);
        }
        return connectorParameter;
    }
    
    /**
     * Same mapping as retrieveConnector but for faults. Header parts get no suffix, and the
     * fault's element name is also carried over.
     */
    public static SOAPConnectorFaultParameter retrieveFaultConnector(TWOperationParameterData operationParameterData) {
        final String METHOD_NAME = "retrieveFaultConnector";
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASS_NAME, METHOD_NAME, new Object[]{operationParameterData});
        }
        SOAPConnectorFaultParameter connectorParameter = new SOAPConnectorFaultParameter();
        connectorParameter.setName(operationParameterData.getName().toString());
        connectorParameter.setType(operationParameterData.getType().toString());
        connectorParameter.setDescription(operationParameterData.getName().getLocalPart());
        connectorParameter.setIsArray(Boolean.toString(operationParameterData.isArray()));
        connectorParameter.setElementName(operationParameterData.getFaultElementName());
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASS_NAME, METHOD_NAME, connectorParameter);
        }
        return connectorParameter;
    }
    
    /**
     * Returns true only when config is non-null, the common configuration has a webservices
     * section, the pre-856 WSDL cache setting is off, and the model version equals exactly "1.1".
     * A null config, a missing webservices section, or version "1.2" each give false.
     */
    public static boolean isDesignTimeWSDLCacheEnabled(SOAPConnectorConfiguration config) {
        
		final String METHOD_NAME = "isDesignTimeWSDLCacheEnabled";
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(CLASS_NAME, METHOD_NAME, new Object[] { config });
		}

        // The global configuration is read even when config is null; the check below then yields
        // false in that case.
        TWConfiguration tc = TWConfiguration.getInstance();
        CommonConfig commonconfig = tc.getCommon();
        boolean value = false;
        if (config != null) {
			if (logger.isLoggable(Level.FINE)) {
	            logger.log(Level.FINE, "ModelVersion() : " + config.getModelVersion());
			}
            WebServicesCommonConfig wsConfig = commonconfig.getWebservices();
            if (wsConfig != null) {
                // The flag is inverted: turning on the older cache setting disables the
                // design-time cache.
                value = !wsConfig.isUsePre856WsdlCache();
            }
        }
        
        // Only model version 1.1 can use the design time WSDL cache.
        value = (config != null && MODEL_VERSION_11.equals(config.getModelVersion()) && value);
                
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(CLASS_NAME, METHOD_NAME, value);
		}
        return value;
    }    
}
