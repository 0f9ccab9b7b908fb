/*
 * Converts between connector parameters and RPC/literal SOAP messages, using WSDL operation
 * metadata from request and response contexts that the caller sets first. There is no wrapper
 * object. Each non-header input becomes its own Parameter descriptor named by the connector's
 * QName, user defined headers follow, and an RPC serialization delegate writes the envelope.
 * demarshalResponse walks the operation's WSDL outputs and fills one reused descriptor per output.
 * The delegate reads each value, which is then stored under the matching connector name, or else
 * under the WSDL local part.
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

public class RpcLiteralMessage implements OperationSerializer,
		OperationDeSerializer {
	
	private static String clazzName = DocLiteralMessage.class.getName();
	
	private static final Logger logger = Logger.getLogger(clazzName);
	
	/**
	 * Null until setRequestContext is called; only marshalRequest reads it.
	 */
	private WebserviceRequestContext requestContext = null;
	
	/**
	 * Null until setResponseContext is called; only demarshalResponse reads it.
	 */
	private WebserviceResponseContext responseContext = null;

	/**
	 * Returns an empty map when outputParameters is null or empty. Otherwise there is one entry
	 * per WSDL output parameter, and later entries with a repeated key overwrite earlier ones.
	 */
	@Override
	public Map<String, Object> demarshalResponse(SOAPEnvelope om,
			List<ConnectorParameter> outputParameters) throws Exception {

		if (logger.isLoggable(Level.FINE)) {
			logger.entering(clazzName, "demarshalResponse");
		}
		
		TWOperationData operationData = responseContext.getOperationData();
		TWWSDLData wsdlData = responseContext.getWsdlData();
		// The RPC-style delegate is obtained from the factory on each call and performs the XML
		// reading.
		SerializationDelegate delegate = SerializationDelegateFactory
				.createRpcSerializationDelegate();
		List<TWOperationParameterData> outputParameterMetaDataList = operationData
				.getOutputParameters();
		Map<String, Object> outputParameterValues = new HashMap<String, Object>();
		if (outputParameters != null && outputParameters.size() > 0) {
			// One Parameter is reused for every output. The header flag is set afresh for
			// each output.
			Parameter returnParam = new Parameter();
			// The loop runs over the WSDL outputs, so an output with no connector counterpart is
			// still returned, keyed by its local part.
			for (int i = 0; i < outputParameterMetaDataList.size(); i++) {

				TWOperationParameterData wsdlOutParam = outputParameterMetaDataList
						.get(i);
				QName xmlType = wsdlOutParam.getType();
				QName wsdlParamName = wsdlOutParam.getName();
				TWTypeData typeMetaData = wsdlData.getXSDType(xmlType);
				TWWSDLMetaDataContext wsdlMetaDataContext = responseContext
						.getWsdlMetaDataContext();
				XMLTypeDescriptorContext xmlTypeDescriptorContext = responseContext
						.getXmlTypeDescriptorContext();

				// The result is an array if the parameter or its XSD type is marked as one. A
				// missing type leaves only the parameter's own flag.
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

				// Array types are described by their item type, and multiplicity is carried by the
				// array flag.
				if (typeMetaData != null && typeMetaData.isArray()) {
					TWTypeData arrayMetaData = wsdlData.getXSDType(typeMetaData.getArrayType());

					typeDesc = JAXWSHelper.getXMLTypeDesc(arrayMetaData, xmlTypeDescriptorContext, wsdlMetaDataContext);
				} else {
					typeDesc = JAXWSHelper.getXMLTypeDesc(typeMetaData, xmlTypeDescriptorContext, wsdlMetaDataContext);
				}

				// The name is always the WSDL parameter name, with no root element substitution.
				returnParam.setName(wsdlParamName);
				returnParam.setType(typeDesc.getTWClass());
				returnParam.setArray(isArray);
				
				returnParam.setHeader(wsdlOutParam.isHeader());
				
				returnParam.setAttribute(wsdlOutParam.isAttribute());
				
				returnParam.setXMLTypeDescriptor(typeDesc);
				
				if (logger.isLoggable(Level.FINE)) {
					logger.fine("returnParam = " + returnParam);
				}

				// The delegate reads the value using the response context and the descriptor just
				// filled.
				Object out = delegate.unMarshal(responseContext, returnParam);

				String connectorParamName = null;

				// Scan the connector metadata for the return parameter.
				// The element name has to match as well as its namespace.
				for (int j = 0; j < outputParameters.size(); j++) {
					ConnectorParameter connectorParameter = outputParameters.get(j);
					String paramName = connectorParameter.getName();
					QName paramQName = QName.valueOf(paramName);
					if (logger.isLoggable(Level.FINE)) {
						logger.fine("paramQName = " + paramQName + ", wsdlParamName = " + wsdlParamName);
					}
					// QName.equals compares namespace and local part. With no break, the last
					// matching connector parameter wins.
					if (paramQName.equals(wsdlParamName)) {
						connectorParamName = paramName;
					}
				}

				if (logger.isLoggable(Level.FINE)) {
					logger.fine("outputParameterValues put("
							+ (connectorParamName != null ? connectorParamName
									: wsdlParamName.getLocalPart()) + ", " + out
							+ ")");
				}

				if (connectorParamName != null) {
					outputParameterValues.put(connectorParamName, out);
				} else {
					// The fallback key drops the namespace and keeps only the local part.
					outputParameterValues.put(wsdlParamName.getLocalPart(), out);
				}
			}
		}
		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(clazzName, "demarshalResponse");
		}

		return outputParameterValues;
	}


	/**
	 * Builds one descriptor per non-header input in list order, then one per user defined header,
	 * and returns the envelope written by the RPC delegate.
	 */
	@Override
	public SOAPEnvelope marshalRequest(List<ConnectorParameter> inputParameters,
			Map<String, Object> inputParameterValues)
			throws Exception {
		
		if (logger.isLoggable(Level.FINE)) {
			logger.entering(clazzName, "marshalRequest");
		}
		
		try {
			TWOperationData operationData = requestContext.getOperationData();
			TWWSDLData wsdlData = requestContext.getWsdlData();

			List<Parameter> params = new ArrayList<Parameter>();

			// User defined headers are collected and added after the other parameters.
			List<SOAPConnectorHeaderParameter> userDefinedHeaders = new ArrayList<SOAPConnectorHeaderParameter>();

			if (inputParameters != null) {
				for (int i = 0; i < inputParameters.size(); i++) {
					ConnectorParameter connectorParameter = inputParameters
							.get(i);

					// Header parameters are set aside so their descriptors always come after the
					// body descriptors.
					if (connectorParameter instanceof SOAPConnectorHeaderParameter) {
						userDefinedHeaders
								.add((SOAPConnectorHeaderParameter) connectorParameter);
						continue;
					}
					QName paramName = QName.valueOf(connectorParameter.getName());

					// Each non-header connector parameter is expected to be declared by the
					// operation, since its metadata is used directly below.
					TWOperationParameterData paramData = operationData
							.getInputParameterByName(paramName);

					QName xmlType = paramData.getType();
					TWTypeData typeMetaData = wsdlData
							.getXSDType(xmlType);
					Object value = inputParameterValues
							.get(connectorParameter.getName());
					Parameter param = new Parameter();
					if (paramData.isHeader()) {
						param.setHeader(true);
					}
					// The descriptor takes the connector's parsed QName rather than the WSDL
					// parameter name.
					param.setName(paramName);
					// A TWObject supplies its own class and array flag. Any other value, null
					// included, is treated as simple with the type metadata attached. For example,
					// an int[] value sets the array flag, while null leaves it unset.
					if (value instanceof TWObject) {
						param.setType(((TWObject) value).getTWClass());
						param.setArray(((TWObject) value).isArray());
					} else {
						param.setSimpleType(true);
						if (value != null){
							param.setArray(value.getClass().isArray());
						}
						param.setTypeMetaData(typeMetaData);
					}
					param.setValue(value);
					if (logger.isLoggable(Level.FINE)) {
						logger.fine("params.add(" + param + ")");
					}
					params.add(param);
				}
				
				// Each header descriptor comes from JAXWSHelper, and then its actor,
				// mustUnderstand and parsed name are set before it is appended.
				if (userDefinedHeaders.size() > 0) {
					for (SOAPConnectorHeaderParameter header : userDefinedHeaders) {
						Parameter param = JAXWSHelper.getUserDefinedHeaderParameter(header, requestContext, inputParameterValues);
						String actor = JAXWSHelper.getActor(header.getActor(), requestContext);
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
						params.add(param);
					}
				}
			}

			SerializationDelegate delegate = SerializationDelegateFactory
					.createRpcSerializationDelegate();
			// The delegate writes the envelope from the request context and the descriptors in
			// list order.
			return delegate.marshal(requestContext, params);
		}finally {
			// Runs from finally, so the exit is traced even when marshalling throws.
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
	 * Must be called before marshalRequest, which reads all its operation metadata from this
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
}
