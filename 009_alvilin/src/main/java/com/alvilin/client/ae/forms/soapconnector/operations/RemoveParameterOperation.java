/*
 * Does the reverse of the add operation: it takes one header parameter out of a connector
 * configuration's input parameters, and undo puts it back. Execute and redo both call
 * removeInputParameter with the instance given to the constructor. Undo calls addInputParameter
 * with that same instance. Each method returns OK status.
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

public class RemoveParameterOperation extends TWEditorOperation {

    private SOAPConnectorConfiguration connectorConfig;
    private SOAPConnectorHeaderParameter parameter;

    public RemoveParameterOperation(SOAPConnectorConfiguration connectorConfig, SOAPConnectorHeaderParameter parameter) {
        super("Removing SOAP Connector Parameter");
        this.connectorConfig = connectorConfig;
        this.parameter = parameter;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) throws ExecutionException {
        // The parameter reference is kept after removal, so undo can add the very same object
        // back.
        connectorConfig.removeInputParameter(parameter);
        return Status.OK_STATUS;
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable adaptable) throws ExecutionException {
        connectorConfig.removeInputParameter(parameter);
        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable adaptable) throws ExecutionException {
        // Where the parameter ends up in the configuration after it is added back depends on
        // addInputParameter.
        connectorConfig.addInputParameter(parameter);
        return Status.OK_STATUS;
    }

}
