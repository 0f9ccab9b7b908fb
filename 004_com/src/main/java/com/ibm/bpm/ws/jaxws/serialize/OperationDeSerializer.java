/*
 * Contract for reading a SOAP response into output values keyed by name, guided by connector
 * output parameters.
 */
package com.ibm.bpm.ws.jaxws.serialize;

import com.alvilin.server.eai.core.ConnectorParameter;

import java.util.List;
import java.util.Map;

import org.apache.axiom.soap.SOAPEnvelope;

public interface OperationDeSerializer {
	public Map<String, Object> demarshalResponse(SOAPEnvelope om,
			List<ConnectorParameter> outputParams) throws Exception;
}
