/*
 * Contract for building a SOAP request from connector input parameters and values looked up by
 * parameter name.
 */
package com.ibm.bpm.ws.jaxws.serialize;

import com.alvilin.server.eai.core.ConnectorParameter;

import java.util.List;
import java.util.Map;

import org.apache.axiom.soap.SOAPEnvelope;

public interface OperationSerializer {
	public SOAPEnvelope marshalRequest(List<ConnectorParameter> inputParams,
			Map<String, Object> inputParamValues) throws Exception;
}
