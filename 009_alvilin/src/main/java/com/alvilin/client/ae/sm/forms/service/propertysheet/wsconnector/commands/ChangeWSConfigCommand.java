/*
 * A GEF command that writes a chosen web service endpoint into one SOAP connector configuration:
 * service, port and operation names, address, and the input and output parameter lists.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.wsconnector.commands;

import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.util.List;

import org.eclipse.gef.commands.Command;

public class ChangeWSConfigCommand extends Command
{
    private SOAPConnectorConfiguration connectorConfig;
    private String serviceName;
    private String portName;
    private String operationName;
    private String address;
	private List<ConnectorParameter> input;
	private List<ConnectorParameter> output;

    /**
     * Only stores the values, and the configuration is untouched until execute runs; the argument
     * order is operation, port, service, then address.
     */
    public ChangeWSConfigCommand(SOAPConnectorConfiguration connectorConfig, String operationName, String portName, String serviceName, String address, List<ConnectorParameter> input, List<ConnectorParameter> output )
    {
        this.address=address;
        this.connectorConfig=connectorConfig;
        this.operationName=operationName;
        this.portName=portName;
        this.serviceName=serviceName;
        this.input=input;
        this.output=output;
    }
    /**
     * Overwrites all six settings on the stored configuration at once, in the order shown.
     */
    public void execute()
    {
        connectorConfig.setServiceName(serviceName);
        connectorConfig.setPortName(portName);
        connectorConfig.setOperationName(operationName);
        connectorConfig.setEndpointAddress(address);
        connectorConfig.setInputParameters(input);
        connectorConfig.setOutputParameters(output);
    }
}
