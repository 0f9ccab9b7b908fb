/*
 * Lets the editor add one input header parameter to a SOAP connector configuration and take it
 * back again. The object is built with the configuration and the parameter. Execute and redo both
 * add that same parameter instance, and undo removes it. Every call returns OK status without
 * checking the result of the configuration call.
 */
package com.alvilin.client.ae.forms.soapconnector.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.SOAPConnectorHeaderParameter;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class AddInputHeaderParameterOperation extends TWEditorOperation {

    private SOAPConnectorConfiguration connectorConfig;
    private SOAPConnectorHeaderParameter parameter;

    public AddInputHeaderParameterOperation(SOAPConnectorConfiguration connectorConfig,
            SOAPConnectorHeaderParameter parameter) {
        super("Adding SOAP Connector Input Header Parameter");
        this.connectorConfig = connectorConfig;
        this.parameter = parameter;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) throws ExecutionException {
        // Undo later passes this same object to removeInputParameter, so the added instance is the
        // one taken out.
        connectorConfig.addInputParameter(parameter);
        return Status.OK_STATUS;
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable adaptable) throws ExecutionException {
        connectorConfig.addInputParameter(parameter);
        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable adaptable) throws ExecutionException {
        // This only reverses an earlier add, so it expects execute or redo to have run first.
        connectorConfig.removeInputParameter(parameter);
        return Status.OK_STATUS;
    }

}
