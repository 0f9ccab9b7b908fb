/*
 * Validates an outbound SOAP connector configuration and fills a JAX-WS invocation context for the
 * invoker. validate resolves the WSDL location and the service, port and operation names. It
 * reuses the JAXWSConnectorCache stored on the configuration when that cache accepts them.
 * Otherwise it reads the WSDL, builds metadata and a javax.xml.ws.Service, and stores a new cache
 * on the configuration. It then rejects RPC/encoded operations and writes style, SOAP action,
 * binding namespace, MEP and execution context into the context that getInvocationContext returns.
 */
package com.ibm.bpm.ws.jaxws.validator;

import com.ibm.bpm.ws.jaxws.connector.Constants;
import com.ibm.bpm.ws.jaxws.connector.MEP;
import com.ibm.bpm.ws.jaxws.connector.cache.JAXWSConnectorCache;
import com.ibm.bpm.ws.jaxws.connector.context.WebserviceInvocationContext;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.component.common.workflow.ExecutionContext;
import com.alvilin.component.common.workflow.ExecutionContextRegistry;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.script.js.ScriptCache;
import com.alvilin.core.xml.util.XMLResourceResolver;
import com.alvilin.data.wsdl.TWOperationData;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.eai.soap.wsdl.TWWSDLDataBuilder;
import com.alvilin.server.eai.soap.wsdl.TWWSDLLocator;
import com.alvilin.server.eai.soap.wsdl.TWWSDLMetaDataContext;
import com.alvilin.utility.WLEMessages;
import com.alvilin.utility.net.NetUtils;

import java.net.URI;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jws.soap.SOAPBinding;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.xml.namespace.QName;
import javax.xml.ws.WebServiceException;

/**
 * 
 * Jax-Ws outbound webservice connector.
 * <p>
 * 	Creates Jax-Ws instances. 
 *  Validates webservice operations invoked and 
 *  populates the {@link WebserviceInvocationContext} with necessary objects needed by invoker.
 * </p>
 * 
 */
public class ValidatorImpl implements IValidator {

	/**
	 * One context per validator instance; every validate call writes into it, and fields a call
	 * does not write (the style of an RPC operation, the MEP when no prefix matches) keep values
	 * from earlier calls on the same instance.
	 */
	private WebserviceInvocationContext wsInvocationContext = new WebserviceInvocationContext();
	
	 private static final Logger logger = Logger.getLogger(WLELoggerConstants.OUTBND_WS_LOGGER, "WLEPIIMessages");     
	
	 /**
	  * Returns the same object validate fills, so it is only meaningful after validate has
	  * returned.
	  */
	 public WebserviceInvocationContext getInvocationContext() {
		return wsInvocationContext;
	}

	 /**
	  * Passes null credentials, which makes validateandPopulateCache build the Service straight
	  * from the WSDL URL instead of adding a port by hand.
	  */
	 public boolean validate(SOAPConnectorConfiguration webServiceOutboundConnectorConfig) throws Exception{
	     return validate(webServiceOutboundConnectorConfig, null,null);
	}
	 
	 /**
	  * Returns true on success and otherwise throws; it never returns false. The credentials are
	  * used only when the cache has to be rebuilt.
	  */
	 public boolean validate(SOAPConnectorConfiguration webServiceOutboundConnectorConfig, String processWALEUser, String processWALPassword ) throws Exception {
		 try{
			 logger.entering(getClass().getName(), "validate");
				
			 // The WSDL URI is an expression evaluated in the current execution context, so the
			 // same configuration can resolve to different URLs; the cache check compares the
			 // resolved URL.
			 String uri = parseJSValueExpression(webServiceOutboundConnectorConfig.getWsdlURI());
			 URL wsdlURL = NetUtils.getAbsoluteURL(uri);
			 // QName.valueOf accepts "{namespace}local" or a bare local part, which then gets an
			 // empty namespace.
			 QName serviceName = QName.valueOf(webServiceOutboundConnectorConfig.getServiceName());
			 QName portName = QName.valueOf(webServiceOutboundConnectorConfig.getPortName());
			 QName operationName = QName.valueOf(webServiceOutboundConnectorConfig.getOperationName());

			// get the runtime cached data
            JAXWSConnectorCache cacheData = (JAXWSConnectorCache) webServiceOutboundConnectorConfig.getRuntimeCacheData();

            // validate the cache data
            //  If cache data exists and is valid, no need to go further
			if ((cacheData != null) && cacheData.validate(wsdlURL, serviceName, portName, operationName)) {
				if (logger.isLoggable(Level.FINE)) {
                    logger.fine("Using cache data for : " + serviceName + " and operation : " + operationName);
                }
			} else {
				// The rebuilt cache is stored on the configuration rather than returned, so it
				// must be read back before use; the rebuild resolves the URI expression a second
				// time.
				validateandPopulateCache(webServiceOutboundConnectorConfig,processWALEUser,processWALPassword);
				cacheData = (JAXWSConnectorCache) webServiceOutboundConnectorConfig.getRuntimeCacheData();
			}

			// get the style from operation data
			TWOperationData operationData = cacheData.getOperationData();
			// A null style is not treated as RPC, so the else branch stores null as the context
			// style.
			String wsdlStyle = operationData.getStyle();
			if (logger.isLoggable(Level.FINE)) {
				logger.fine("Style for service : " + serviceName + " and operation : " + operationName + " is " + wsdlStyle);
			}
			// checkfor rpc style. if the style is rpc then check the use.
			// if the style is rpc and use is encoded then we don't support
			if (wsdlStyle != null && SOAPBinding.Style.RPC.name().equals(wsdlStyle.toUpperCase())) {
				//check the use from binding
				BindingOperation bindingOperation = getBindingOperation(cacheData.getDefinition(), portName, serviceName,
						operationName);
				// Only the use of the input's soap:body is checked: "encoded" is rejected, while
				// literal or no body passes, and the RPC style is then not written to the context.
				SOAPBody soapBody = getSoapBody(bindingOperation.getBindingInput());
				if (soapBody != null && "encoded".equals(soapBody.getUse())) {
					if (logger.isLoggable(Level.FINE)) {
						// The SEVERE record is written only when FINE is loggable for this logger.
						logger.log(Level.SEVERE,"RPC/Encoded style not supported for service :" + serviceName + " and operation : " + operationName);
					}
					// The localized message gets the service and operation names; the outer catch
					// rethrows this exception unchanged.
					String message = WLEMessages.getMessage("WEBSERVICES_RPC_ENCODED_NOT_SUPPORTED", new Object[] { serviceName, operationName });
					throw new RuntimeException(message);
				}
			} else {
				wsInvocationContext.setWsdlStyle(wsdlStyle);
			}
			// get the Soap action from operation data
			String soapAction = operationData.getSoapAction();
			// The action comes from the cached operation data and is stored even when null.
			wsInvocationContext.setSoapAction(soapAction);

			//get the SOAP binding for the serviceName and portName
			String bindingType = getSoapBindingType(cacheData.getDefinition(), serviceName, portName);
			//if binding is not found exception
			if (bindingType == null) {
				// Null means the port's binding had no SOAP binding element, or its element type
				// was not binding in one of the two accepted namespaces.
				if (logger.isLoggable(Level.FINE)) {
					logger.log(Level.SEVERE," SOAP Binding type is null or unsupported.  &  Supported SOAP Binding are SOAP11HTTP_BINDING  or SOAP12HTTP_BINDING.");
				}
				String message = WLEMessages.getMessage("WEBSERVICES_INVALID_SOAP_BINDING_TYPE", new Object[] { serviceName, portName });
				throw new RuntimeException(message);
			}
			if (logger.isLoggable(Level.FINE)) {
				logger.fine("SOAP Binding  Type for " + operationName + " within " + " service " + "" + serviceName + " is " + bindingType);
			}
			//set SOAP binding in context
			wsInvocationContext.setSoapBinding(bindingType);

			// one way information is stored as the type.
			String operationType = operationData.getType();
			if (logger.isLoggable(Level.FINE)) {
				logger.fine("Operation Type " + operationName + " is " + operationType);
			}
		
			// The two prefix tests are independent: if both match, request-response wins; if
			// neither matches, the MEP set by an earlier call stays.
			if (operationType.startsWith(Constants.OPERATION_MEP_ONEWAY))
				wsInvocationContext.setMEP(MEP.ONE_WAY);
			if (operationType.startsWith(Constants.OPERATION_MEP_REQUEST_RESPONSE))
				wsInvocationContext.setMEP(MEP.REQUEST_RESPONSE);
			
			// Uses the registry's current context, the same one that evaluated the WSDL URI
			// expression.
			wsInvocationContext.setExecutionContext(ExecutionContextRegistry.getExecutionContext());
			
			logger.exiting(getClass().getName(), "validate"); 
		 }catch(Exception ex){
			 // Logged only when FINE is loggable; the exception itself is always rethrown.
			 if (logger.isLoggable(Level.FINE)) {
				 logger.log(Level.SEVERE,"Exception occured while validating outbound Web Service "+ ex.getMessage());
			 }
			 //exceptions are propagatedback up.
			 throw ex;
		 }
		 
		 // Reached only when no step above threw.
		 return true;
	}

	 /**
	  * Evaluates the expression with a new ScriptCache(-1); a null result yields a null URI, and
	  * any exception is rethrown as an AlraNoRuntimeException.
	  */
	 private String parseJSValueExpression(String valueExpression) {
	        try {
	            ExecutionContext executionContext = ExecutionContextRegistry.getExecutionContext();
	            Object val = executionContext.parseComponentValue(new ScriptCache(-1), valueExpression, valueExpression, true);
	            if (val == null) {
	                return null;
	            } else {
	                return val.toString();
	            }
	        } catch (Exception e) {
	            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
	        }
	        
	   }
	 
	// Gets the SOAP binding type from serviceName and portName.
		private String getSoapBindingType(Definition definition, QName serviceName, QName portName) {
			
			// A missing service or port aborts validation with a localized RuntimeException rather
			// than returning null.
			Service service = definition.getService(serviceName);
			if (service == null) {
				String message = WLEMessages.getMessage("WEBSERVICES_WSDL_SERVICE_NOT_FOUND", serviceName.toString());
				throw new RuntimeException(message);
			}

			// The lookup key is QName.toString(), which is the bare local part when the QName has
			// no namespace and "{ns}local" otherwise.
			Port port = service.getPort(portName.toString());
			if (port == null) {
				String message = WLEMessages.getMessage("WEBSERVICES_WSDL_PORT_NOT_FOUND", portName.toString());
				throw new RuntimeException(message);
			}
			javax.wsdl.extensions.soap.SOAPBinding binding = this.getSOAPBinding(port);
			return this.getSupportedBindingType(binding);
		}

		private String getSupportedBindingType(javax.wsdl.extensions.soap.SOAPBinding binding) {
			String bindingType = null;
			//Supported SOAP Binding are SOAP 1.1 and SOAP 1.2.
			if(binding!=null) {
				// confirm that there is binding as the element type of binding extensibility element
				if(binding.getElementType().getLocalPart().equals("binding"))  {
					// The two namespaces differ, so at most one of these tests can set the type.
					if(binding.getElementType().getNamespaceURI().equals("http://schemas.xmlsoap.org/wsdl/soap/"))
						bindingType = "http://schemas.xmlsoap.org/wsdl/soap/";

					if(binding.getElementType().getNamespaceURI().equals("http://schemas.xmlsoap.org/wsdl/soap12/"))
						bindingType = "http://schemas.xmlsoap.org/wsdl/soap12/";
				}
			}

			if (logger.isLoggable(Level.FINE)) {
				logger.fine("SOAP Binding type is found to be "+bindingType);			
			}

			return bindingType;
		}

		/**
		 * Takes the first SOAPBinding among the binding's extensibility elements; it returns null
		 * if the list is null or holds none.
		 */
		private javax.wsdl.extensions.soap.SOAPBinding getSOAPBinding(Port port) {
			if (port.getBinding().getExtensibilityElements() != null) {
				Iterator<ExtensibilityElement> iterator = port.getBinding().getExtensibilityElements().iterator();
				while (iterator.hasNext()) {
					Object current = iterator.next();
					if (current instanceof javax.wsdl.extensions.soap.SOAPBinding) {
						return (javax.wsdl.extensions.soap.SOAPBinding) current;
					}
				}
			}
			return null;
		}

		/**
		 * Repeats the service and port lookup of getSoapBindingType, then matches the operation by
		 * comparing each binding operation name with operationName.toString(); it returns null
		 * when nothing matches.
		 */
		private BindingOperation getBindingOperation(Definition definition, QName portName, QName serviceName, QName operationName) {
			
			Service service = definition.getService(serviceName);
			if (service == null) {
				String message = WLEMessages.getMessage("WEBSERVICES_WSDL_SERVICE_NOT_FOUND", serviceName.toString());
				throw new RuntimeException(message);
			}

			Port port = service.getPort(portName.toString());
			if (port == null) {
				String message = WLEMessages.getMessage("WEBSERVICES_WSDL_PORT_NOT_FOUND", portName.toString());
				throw new RuntimeException(message);
			}

			Collection<BindingOperation> bindingOperations = port.getBinding().getBindingOperations();
			for (BindingOperation bindingOperation : bindingOperations) {
				if (bindingOperation.getName().equals(operationName.toString())) {
					return bindingOperation;
				}
			}

			return null;
		}

		/**
		 * Returns the first SOAPBody among the input's extensibility elements, or null when the
		 * input is null or has none.
		 */
		private SOAPBody getSoapBody(BindingInput bindingInput) {
			if (bindingInput == null)
				return null;
			List<ExtensibilityElement> extensibilityElements = bindingInput.getExtensibilityElements();
			for (int i = 0; i < extensibilityElements.size(); i++) {
				if (extensibilityElements.get(i) instanceof SOAPBody)
					return (SOAPBody) extensibilityElements.get(i);
			}
			return null;
		}
		
		/**
		 * Replaces the configuration's cache with one built from a fresh WSDL read; any failure is
		 * wrapped in a RuntimeException with a localized message naming the service.
		 */
		private void validateandPopulateCache(SOAPConnectorConfiguration config , String processWALEUser, String processWALPassword ) throws AlraNoException{
			QName serviceName = null;
			QName portName = null;
			QName operationName = null;
			URL wsdlURL = null;
			try{
				String uri = parseJSValueExpression(config.getWsdlURI());
				wsdlURL = NetUtils.getAbsoluteURL(uri);
				serviceName = QName.valueOf(config.getServiceName());
				portName = QName.valueOf(config.getPortName());
				operationName = QName.valueOf(config.getOperationName());
				
				// Both the WSDL locator and the entity resolver get the same credentials and use
				// XML catalogs, so imports and schemas resolve like the main document.
				TWWSDLLocator resolver = new TWWSDLLocator(wsdlURL,processWALEUser,processWALPassword);
				resolver.setUseXMLCatalogs(true);
							
				// build entity resolver.
				XMLResourceResolver wsdlResourceResolver = new XMLResourceResolver(new URI(uri), processWALEUser,processWALPassword);
				wsdlResourceResolver.setUseXMLCatalogs(true);
								
				// read WSDL4J definition.
				Definition definition = resolver.readWSDL();
				
				//build WSDL Meta data.
				TWWSDLDataBuilder wsdlDataBuilder = new TWWSDLDataBuilder(definition, null);
						
							
				wsdlDataBuilder.setEntityResolver(wsdlResourceResolver);
				wsdlDataBuilder.setXSCRefEnabled(true);
				// The metadata context is kept in the cache and, for the credentialed path,
				// supplies the endpoint address.
				TWWSDLMetaDataContext wsdlMetaDataContext = wsdlDataBuilder.buildWSDLMetaDataContext();
				
				javax.xml.ws.Service service = null;
				//create service for unsecure client
				if(processWALEUser == null){					
					service = javax.xml.ws.Service.create(wsdlURL, serviceName);
				}else{
				// create service for secure client
				    service = javax.xml.ws.Service.create(serviceName);
				    // With credentials the Service is created without a WSDL, and the single port
				    // is added with the endpoint address taken from the parsed metadata.
				    String wsdlEndpoint = wsdlMetaDataContext.getWSDLMetaData().getServiceByName(serviceName).getPortByName(portName).getAddress();
				    service.addPort(portName,  null, wsdlEndpoint);
				}
				// The cache keeps the URL and names that a later cacheData.validate compares
				// against, plus the definition, metadata and service.
				JAXWSConnectorCache cache = new JAXWSConnectorCache(wsdlURL, serviceName, portName, operationName, definition, wsdlMetaDataContext, service);
				
				config.setRuntimeCacheData(cache);
				
			}catch(WebServiceException we){
				// WebServiceException is a RuntimeException and is caught first so that it gets
				// its own message; serviceName is still null in the message if the failure came
				// before it was parsed.
				if (logger.isLoggable(Level.FINE)) {
					 logger.log(Level.SEVERE,"Unable to create instance for service : " + serviceName + we.getMessage());
				}
				//it is fatal
				String message = WLEMessages.getMessage("WEBSERVICES_UNABLE_CREATE_INSTANCE_FOR_SERVICE", new Object[]{serviceName});
				throw new RuntimeException(message,we);
			}catch(Exception e){
				// Any other failure, including URI parsing and WSDL reading, is reported as a WSDL
				// validation failure with the original exception as its cause.
				if (logger.isLoggable(Level.FINE)) {
					 logger.log(Level.SEVERE,"Unable to validate WSDL for service :" + serviceName + e.getMessage());
				}
				String message = WLEMessages.getMessage("WEBSERVICES_UNABLE_VALIDATE_WSDL_FOR_SERVICE", new Object[]{serviceName});
				throw new RuntimeException(message,e);
			}
		}
}
