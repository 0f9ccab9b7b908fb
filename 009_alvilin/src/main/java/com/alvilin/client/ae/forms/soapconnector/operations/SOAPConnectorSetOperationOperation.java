/*
 * Switches a SOAP connector configuration to another service, port, operation and endpoint address
 * as one step that can be undone. Execute first reads the four current values into the old fields
 * and then writes the new ones. Redo writes the new values again. Undo writes back the captured
 * old values. All three paths end in the four-argument setData.
 */
package com.alvilin.client.ae.forms.soapconnector.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class SOAPConnectorSetOperationOperation extends TWEditorOperation {

    private SOAPConnectorConfiguration connectorConfig;
    private String serviceName;
    private String portName;
    private String operationName;
    private String address;
    /**
     * These four are filled only in execute, so undo depends on execute having run at least once
     * before. Until then they are null.
     */
    private String oldServiceName;
    private String oldPortName;
    private String oldOperationName;
    private String oldAddress;

    public SOAPConnectorSetOperationOperation(SOAPConnectorConfiguration connectorConfig, String serviceName,
            String portName, String operationName, String address) {
        super("Setting SOAP Connector Operation");
        this.connectorConfig = connectorConfig;
        this.serviceName = serviceName;
        this.portName = portName;
        this.operationName = operationName;
        this.address = address;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) throws ExecutionException {
        oldServiceName = connectorConfig.getServiceName();
        oldPortName = connectorConfig.getPortName();
        oldOperationName = connectorConfig.getOperationName();
        oldAddress = connectorConfig.getEndpointAddress();
        setData();
        return Status.OK_STATUS;
    }

    /**
     * The old values are not read again here, so after undo then redo, the next undo still
     * restores the values captured by the first execute.
     */
    public IStatus redo(IProgressMonitor monitor, IAdaptable adaptable) throws ExecutionException {
        setData();
        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable adaptable) throws ExecutionException {
        resetData();
        return Status.OK_STATUS;
    }

    private void setData() {
        setData(serviceName, portName, operationName, address);
    }

    /**
     * Shares the write path with setData() and differs only in which four values it passes.
     */
    private void resetData() {
        setData(oldServiceName, oldPortName, oldOperationName, oldAddress);
    }

    /**
     * Writes the service name, port name, operation name and endpoint address, in that order, to
     * the configuration.
     */
    private void setData(String serviceName, String portName, String operationName, String address) {
        connectorConfig.setServiceName(serviceName);
        connectorConfig.setPortName(portName);
        connectorConfig.setOperationName(operationName);
        connectorConfig.setEndpointAddress(address);
    }

}
