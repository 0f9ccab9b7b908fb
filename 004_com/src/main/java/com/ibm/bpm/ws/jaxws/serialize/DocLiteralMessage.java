/*
 * Converts between connector parameters and document/literal SOAP messages, using WSDL operation
 * metadata from a request context and a response context that the caller sets first.
 * marshalRequest builds an ordered list of Parameter descriptors and hands it to a document
 * serialization delegate, which writes the envelope. The list holds the request wrapper first when
 * one exists or is supplied, then header parameters and body parameters not folded into the
 * wrapper, then user defined headers. demarshalResponse walks the operation's WSDL output
 * parameters and fills one reused descriptor for each. The delegate reads each value, and the
 * value is stored under the matching connector parameter name.
 */
package com.ibm.bpm.ws.jaxws.serialize;

import com.ibm.bpm.ws.jaxws.connector.Parameter;
import com.ibm.bpm.ws.jaxws.connector.context.WebserviceRequestContext;
import com.ibm.bpm.ws.jaxws.connector.context.WebserviceResponseContext;
import com.ibm.bpm.ws.jaxws.connector.util.JAXWSHelper;
import com.alvilin.client.persistence.SOAPConnectorHeaderParameter;
import com.alvilin.core.TWObject;
import com.alvilin.core.xml.XMLTypeDescriptor;
import com.alvilin.core.xml.XMLTypeDescriptorContext;
import com.alvilin.data.wsdl.TWOperationData;
import com.alvilin.data.wsdl.TWOperationParameterData;
import com.alvilin.data.wsdl.TWTypeData;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.server.eai.core.ConnectorParameter;
import com.alvilin.server.eai.soap.wsdl.TWWSDLMetaDataContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.apache.axiom.soap.SOAPEnvelope;

/**
 * Implements both contracts, so one instance can build the request and read the reply of the same
 * operation once both contexts are set.
 */
public class DocLiteralMessage implements OperationSerializer, OperationDeSerializer {
	
	/**
	 * Used both as the logger name and as the source class in the entering and exiting trace
	 * records.
	 */
	private static String clazzName = DocLiteralMessage.class.getName();
	
	private static final Logger logger = Logger.getLogger(clazzName);

	/**
	 * Null until setRequestContext is called. marshalRequest and createWrapper read it, and
	 * marshalRequest also writes a supplied wrapper back into it.
	 */
	private WebserviceRequestContext requestContext = null;
	
	/**
	 * Null until setResponseContext is called; only demarshalResponse reads it.
	 */
	private WebserviceResponseContext responseContext = null;

	/**
	 * Returns an empty map when outputParameters is null or empty, because the loop is then
	 * skipped. Otherwise there is one entry per WSDL output parameter, and an entry whose key
	 * repeats overwrites the earlier one.
	 */
	@Override
	public Map<String, Object> demarshalResponse(SOAPEnvelope om,
			List<ConnectorParameter> outputParameters) throws Exception {

		try {
			if (logger.isLoggable(Level.FINE)) {
				logger.entering(clazzName, "demarshalResponse");
			}
			
			// All metadata comes from responseContext, so setResponseContext must be called before
			// this method.
			TWOperationData operationData = responseContext.getOperationData();
			TWWSDLData wsdlData = responseContext.getWsdlData();
			TWWSDLMetaDataContext wsdlMetaDataContext = responseContext
					.getWsdlMetaDataContext();
			XMLTypeDescriptorContext xmlTypeDescriptorContext = responseContext
					.getXmlTypeDescriptorContext();

			List<TWOperationParameterData> outputParameterMetaDataList = operationData
					.getOutputParameters();

			Map<String, Object> outputParameterValues = new HashMap<String, Object>();

			// The document-style delegate does the XML reading; it is obtained from the factory on
			// each call.
			SerializationDelegate delegate = SerializationDelegateFactory
					.createDocSerializationDelegate();

			// If there is any output parameter in the operation.
			if (outputParameters != null && outputParameters.size() > 0) {
				// One Parameter instance is reused for every output, so each field the delegate
				// reads must be set on every pass, including the header flag.
				Parameter returnParam = new Parameter();
				// The loop runs over the WSDL outputs, not over outputParameters. A WSDL output
				// with no connector counterpart still gets an entry, keyed by its local part.
				for (int i = 0; i < outputParameterMetaDataList.size(); i++) {
					TWOperationParameterData wsdlOutParam = outputParameterMetaDataList
							.get(i);
					QName xmlType = wsdlOutParam.getType();
					QName wsdlParamName = wsdlOutParam.getName();
					TWTypeData typeMetaData = wsdlData.getXSDType(xmlType);

					// The result is an array if either the parameter itself or its XSD type is
					// marked as one. When no XSD type is found, only the parameter's own flag
					// counts.
					boolean isArray = wsdlOutParam.isArray();

					if (!isArray && typeMetaData != null) {
						isArray = typeMetaData.isArray();
					}

					if (logger.isLoggable(Level.FINE)) {
						logger.fine("xmlType = " + xmlType 
								+ ", wsdlParamName = " + wsdlParamName
								+ ", typeMetaData = " + typeMetaData 
								+ ", isArray = " + isArray 
								+ ", typeMetaData.isArray = " + ((typeMetaData!=null)?typeMetaData.isArray():"(typeMetaData == null)"));
					}
					XMLTypeDescriptor typeDesc = null;

					// For an array type the descriptor is looked up for its item type. The
					// delegate then gets the element's descriptor, and multiplicity travels in the
					// array flag.
					if (typeMetaData != null && typeMetaData.isArray()) {
						TWTypeData arrayMetaData = wsdlData.getXSDType(typeMetaData.getArrayType());

						typeDesc = JAXWSHelper.getXMLTypeDesc(arrayMetaData,
								xmlTypeDescriptorContext, wsdlMetaDataContext);
					} else {
						typeDesc = JAXWSHelper.getXMLTypeDesc(typeMetaData,
								xmlTypeDescriptorContext, wsdlMetaDataContext);
					}

					// A failed lookup aborts the whole response with a RuntimeException, so no
					// partial map is returned.
					if (typeDesc == null) {
						logger.warning("Unable to find Type Descriptor for element ="
								+ typeMetaData.getName());
						throw new RuntimeException(
								"Unable to find Type Descriptor for element ="
										+ typeMetaData.getName());
					}
					
					// An array parameter whose own type is not an array is read
					// under the operation's root output element, if there is one.
					if(isArray && !typeMetaData.isArray() && operationData.getRootDocumentOutputElement() != null){
						// Example: the parameter is flagged as an array, its type is not, and the
						// operation has a root output element. The delegate then reads under the
						// root element name instead of wsdlParamName. If the type itself is an
						// array, the parameter name is kept.
						returnParam.setName(operationData.getRootDocumentOutputElement());
					} else {
						returnParam.setName(wsdlParamName);
					}
					
					returnParam.setArray(isArray);
					// For array types this is the item class, taken from the descriptor chosen
					// above.
					returnParam.setType(typeDesc.getTWClass());
					
					returnParam.setHeader(wsdlOutParam.isHeader());
					
					returnParam.setAttribute(wsdlOutParam.isAttribute());
					
					returnParam.setXMLTypeDescriptor(typeDesc);
					
					if (logger.isLoggable(Level.FINE)) {
						logger.fine("returnParam = " + returnParam);
					}

					// The delegate reads the value using the response context and the descriptor
					// fields set just above.
					Object out = delegate.unMarshal(responseContext, returnParam);

					String connectorParamName = null;

					// Scan the connector metadata for the return parameter.
					// The element name has to match as well as its namespace.
					for (int j = 0; j < outputParameters.size(); j++) {
						ConnectorParameter connectorParameter = outputParameters.get(j);
						String paramName = connectorParameter.getName();
						// QName.valueOf parses the "{namespace}local" string form. QName.equals
						// then compares namespace URI and local part and ignores any prefix.
						QName paramQName = QName.valueOf(paramName);
						if (logger.isLoggable(Level.FINE)) {
							logger.fine("paramQName = " + paramQName + ", wsdlParamName = " + wsdlParamName);
						}
						// There is no break, so if several connector parameters match, the last
						// one wins.
						if (paramQName.equals(wsdlParamName)) {
							connectorParamName = paramName;
						}
					}

					if (logger.isLoggable(Level.FINE)) {
						logger.fine("outputParameterValues put("
								+ (connectorParamName != null ? connectorParamName
										: wsdlParamName.getLocalPart())
								+ ", " + out + ")");
					}

					// The fallback key is the local part alone, so the namespace is dropped from
					// the map key.
					if (connectorParamName != null) {
						outputParameterValues.put(connectorParamName, out);
					} else {
						outputParameterValues.put(
								wsdlParamName.getLocalPart(), out);
					}
				}
			}

			return outputParameterValues;
		}finally{
			// Runs from finally, so the exit is traced even when an exception propagates.
			if (logger.isLoggable(Level.FINE)) {
				logger.exiting(clazzName, "demarshalResponse");
			}
		}
	}

	
	/*
	 * This method is used to marshal the request to a SOAPEnvelope object.
	 */
	@Override
	public SOAPEnvelope marshalRequest(List<ConnectorParameter> inputParameters,
			Map<String, Object> inputParameterValues) throws Exception {

		if (logger.isLoggable(Level.FINE)) {
			logger.entering(clazzName, "marshalRequest");
		}
		
		// All metadata comes from requestContext, so setRequestContext must be called before this
		// method.
		try {
			// This local copy may be replaced inside the loop when a connector parameter supplies
			// the wrapper.
			TWObject requestWrapper = requestContext.getRequestWrapper();
			TWTypeData requestWrapperMetaData = requestContext
					.getRequestWrapperMetaData();
			TWOperationData operationData = requestContext.getOperationData();
			TWWSDLData wsdlData = requestContext.getWsdlData();

			// A non-array wrapper type with no wrapper object is rejected before any parameter is
			// read. Missing wrapper metadata, or an array wrapper type, lets the call go on
			// without a wrapper.
			if (requestWrapperMetaData != null
					&& (requestWrapperMetaData.isArray() == false)
					&& (requestWrapper == null)) {
				logger.warning("Doc/Lit message should have a root element, RootElement cannot be null, check wsdl to make sure request is wrapped and does not have multiple message parts");
				throw new RuntimeException(
						"Doc/Lit message should have a root element, RootElement cannot be null, check wsdl to make sure request is wrapped and does not have multiple message parts");
			}

			List<Parameter> params = new ArrayList<Parameter>();

			// Always created, but added to params only when a wrapper exists here or is supplied
			// by a parameter later.
			Parameter rootParam = new Parameter();

			if (requestWrapper != null) {
				// createWrapper takes the wrapper from requestContext, not from the local
				// variable.
				createWrapper(rootParam);
				params.add(rootParam);
			}

			// User defined headers are collected and added after the other parameters.
			List<SOAPConnectorHeaderParameter> userDefinedHeaders = new ArrayList<SOAPConnectorHeaderParameter>();

			if (inputParameters != null) {
				for (int i = 0; i < inputParameters.size(); i++) {
					ConnectorParameter connectorParameter = inputParameters
							.get(i);

					// Header parameters are set aside and turned into descriptors after the loop,
					// so they always follow the body descriptors in params.
					if (connectorParameter instanceof SOAPConnectorHeaderParameter) {
						userDefinedHeaders
								.add((SOAPConnectorHeaderParameter) connectorParameter);
						continue;
					}
					
					QName paramName = QName.valueOf(connectorParameter.getName());

					// When the operation has no root input element, QName.equals(null) is false,
					// so every parameter takes the else branch.
					QName rootElement = operationData
							.getRootDocumentInputElement();

					if (logger.isLoggable(Level.FINE)) {
						logger.fine("paramName = " + paramName
								+ ", rootElement = " + rootElement);
					}

					// A connector parameter named like the root input element supplies the wrapper
					// itself. It is stored on the context so createWrapper and later passes see
					// it, and rootParam is refilled in place. If the wrapper did not exist before,
					// rootParam is added to the front of params here.
					if (paramName.equals(rootElement)) {
						Object value = inputParameterValues
								.get(connectorParameter.getName());
						if (value instanceof TWObject) {
							// A second parameter with the root element name finds the wrapper
							// already set, so rootParam is not inserted twice.
							if (requestWrapper == null) {
								params.add(0, rootParam);
							}
							requestWrapper = (TWObject) value;
							requestContext.setRequestWrapper(requestWrapper);
							createWrapper(rootParam);
						} else {
							// A null value under the root element name also lands here, because
							// instanceof is false for null.
							throw new RuntimeException(
									"Name collision, wsdl root element has same name as input parameter, but input parameter is not a TWObject");
						}
					} else {
						// A name the operation does not declare yields null, and that parameter
						// adds nothing to the request.
						TWOperationParameterData paramData = operationData
								.getInputParameterByName(paramName);
	
						if (paramData != null) {
							QName wsdlParamName = paramData.getName();
							QName xmlType = paramData.getType();
							TWTypeData typeMetaData = wsdlData
									.getXSDType(xmlType);
							Object value = inputParameterValues
									.get(connectorParameter.getName());
	
							// Check if the dynamic parameter type differs from
							// the declared parameter type.
							if (!connectorParameter.getType().equals(
									xmlType.toString())) {
								// add to typesubstitution set, if needed later.
								requestContext.getTypeSubstitituionSet().add(xmlType);
							}
	
							// Parameters are handled in list order. Body parameters seen before a
							// later one supplies the wrapper have already become separate
							// descriptors, and only those after it are folded into the wrapper.
							if ((requestWrapper != null)
									&& (paramData.isHeader() == false)) {
								if (logger.isLoggable(Level.FINE)) {
									logger.fine("requestWrapper setPropertyValue("
											+ paramName.getLocalPart()
											+ ", " + value + ")");
								}
								// The property is set by local part only, so the namespace of the
								// connector name plays no part here.
								requestWrapper.setPropertyValue(paramName
										.getLocalPart(), value);
							} else {
								Parameter param = new Parameter();

								if (paramData.isHeader()) {
									param.setHeader(true);
								}
								
								// The descriptor takes the WSDL parameter name, not the
								// connector's name string.
								param.setName(wsdlParamName);
								
								// There are three cases. A TWObject supplies its own class and
								// array flag. A null value of a complex type takes its array flag
								// from the type metadata and has no type. Anything else is treated
								// as simple with the type metadata attached; for example, a
								// String[] value sets the array flag, while a null simple value
								// leaves it unset.
								if (value != null
										&& value instanceof TWObject) {
									param.setType(((TWObject) value)
											.getTWClass());
									param.setArray(((TWObject) value).isArray());
								} else if ((value == null) && (!typeMetaData.isSimpleType()))
								{
									// value is null, so the array flag comes from the type metadata
									param.setArray(typeMetaData.isArray());
									param.setType(null);
								} else {
									param.setSimpleType(true);
									if (value != null) {
										param.setArray(value.getClass().isArray());
									}
									param.setTypeMetaData(typeMetaData);
								}
								param.setValue(value);
								if (logger.isLoggable(Level.FINE)) {
									logger.fine("requestWrapper == null || paramData.isHeader : params.add("
											+ param + ")");
								}
								params.add(param);
							}
						}
					}
				}

				// Each header descriptor comes from JAXWSHelper, and then its actor,
				// mustUnderstand and name are set from the header definition.
				if (userDefinedHeaders.size() > 0) {
					for (SOAPConnectorHeaderParameter header : userDefinedHeaders) {
						Parameter param = JAXWSHelper.getUserDefinedHeaderParameter(header,
								requestContext, inputParameterValues);
						String actor = JAXWSHelper.getActor(header.getActor(),
								requestContext);
						param.setActor(actor);
						
						String mustUnderstand = JAXWSHelper.getMustUnderstand(header
								.getMustUnderstand(), requestContext);
						
						param.setMustUnderstand(mustUnderstand);
						// The name of a user defined header may be a qualified name,
						// so it is parsed with QName.valueOf().
						param.setName(QName.valueOf(header.getName()));
						
						if (logger.isLoggable(Level.FINE)) {
							logger.fine("userDefinedHeaders params.add(" + param + ")");
						}
						
						// Headers are appended after all body descriptors, including the wrapper.
						params.add(param);
					}
				}
			}

			if (logger.isLoggable(Level.FINE)) {
				logger.fine("sending wrapper to create OM Envelope.");
			}

			SerializationDelegate delegate = SerializationDelegateFactory
					.createDocSerializationDelegate();
			// The delegate writes the envelope from the request context and the descriptors in
			// list order.
			SOAPEnvelope request = delegate.marshal(requestContext, params);

			if (logger.isLoggable(Level.FINE)) {
				logger.fine("done creating OM Envelope.");
			}

			return request;
		}finally {
			if (logger.isLoggable(Level.FINE)) {
				logger.exiting(clazzName, "marshalRequest");
			}
		}
	}
	
	public WebserviceRequestContext getRequestContext() {
		return requestContext;
	}

	public WebserviceResponseContext getResponseContext() {
		return responseContext;
	}
	
	/**
	 * Must be called before marshalRequest. That method may later store a supplied wrapper in this
	 * context.
	 */
	public void setRequestContext(WebserviceRequestContext requestContext) {
		this.requestContext = requestContext;
	}
	
	/**
	 * Must be called before demarshalResponse.
	 */
	public void setResponseContext(WebserviceResponseContext responseContext) {
		this.responseContext = responseContext;
	}
	
	/**
	 * Reports whether the first connector parameter names an output parameter marked as an array,
	 * and false if it names none. The list must not be empty, because index 0 is read.
	 */
	private boolean isRootAnArray(List<ConnectorParameter> params) {
		ConnectorParameter connectorParameter = params.get(0);
		QName paramQName = QName.valueOf(connectorParameter.getName());
		TWOperationParameterData paramData = requestContext.getOperationData()
				.getOutputParameterByName(paramQName);

		if (paramData != null) {
			return paramData.isArray();
		}

		return false;
	}

	/**
	 * When the operation has both a root output element and its type, the answer is that XSD
	 * type's array flag. Otherwise it falls back to checking the first connector parameter.
	 */
	private boolean isRootAnArray(List<ConnectorParameter> params,
			TWWSDLData wsdlData) {
		TWOperationData opData = requestContext.getOperationData();
		if (opData.getRootDocumentOutputElement() != null
				&& opData.getRootDocumentOutputElementType() != null) {
			TWTypeData typeData = wsdlData.getXSDType(opData
					.getRootDocumentOutputElementType());
			return typeData.isArray();
		} else {
			return isRootAnArray(params);
		}
	}

	/**
	 * Refills rootParam in place from the wrapper currently held by requestContext, so a later
	 * call overwrites earlier values. The wrapper is always a body element, named by the wrapper
	 * metadata's element name, and both the wrapper and its metadata are read without null checks.
	 */
	private void createWrapper(Parameter rootParam) {
		if (logger.isLoggable(Level.FINE)) {
			logger.entering(clazzName, "createWrapper");
		}
		
		rootParam.setHeader(false);
		
		TWObject requestWrapper = requestContext.getRequestWrapper();
		rootParam.setArray(requestWrapper.isArray());

		TWTypeData requestWrapperMetaData = requestContext.getRequestWrapperMetaData();
		rootParam.setName(requestWrapperMetaData.getElementName());
		
		rootParam.setType(requestWrapper.getTWClass());
		rootParam.setValue(requestWrapper);
		
		if (logger.isLoggable(Level.FINE)) {
			logger.fine("rootParam = " + rootParam);
			logger.exiting(clazzName, "createWrapper");
		}
	}
}
