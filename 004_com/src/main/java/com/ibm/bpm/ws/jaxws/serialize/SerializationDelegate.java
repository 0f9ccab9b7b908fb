package com.ibm.bpm.ws.jaxws.serialize;

import com.ibm.bpm.ws.jaxws.connector.Parameter;
import com.ibm.bpm.ws.jaxws.connector.context.WebserviceRequestContext;
import com.ibm.bpm.ws.jaxws.connector.context.WebserviceResponseContext;

import java.util.List;

import org.apache.axiom.soap.SOAPEnvelope;

/**
 * Interface definition for soap message processing by concrete SerializationDelegate implementations.
 */
public interface SerializationDelegate {
	
	/**
	 * Writes out the document to the outMessage SOAPEnvelope.
	 * 	
	 * @param requestContext Contains everything needed for a request
	 * @param params One or more parameter to be serialized
	 * @return The document serialized to the SOAPEnvelope
	 * @throws Exception
	 */
	public SOAPEnvelope marshal(WebserviceRequestContext requestContext, List<Parameter> params) throws Exception;
	
    /**
     * Reads the response, parses out the SOAP envelop deserializing the bodies.
     * 
     * @param responseContext Contains everything needed for a response
     * @param resultParams The expected output parameters type for deserialization
     * @throws Exception
     */
    public Object unMarshal(WebserviceResponseContext responseContext, Parameter resultParams) throws Exception;
}
