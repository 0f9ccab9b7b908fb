/*
 * Undoable command that removes one operation from a web service. Execute and redo both remove
 * whatever object the operation field holds at that moment. Undo cannot put the removed object
 * back, so it asks the service for a new operation, copies the name, process reference and
 * sequence onto it, and stores that copy in the field. After any undo, a later redo removes the
 * copy, and getWebServiceOperation returns the copy rather than the object passed to the
 * constructor.
 */
package com.alvilin.client.ae.forms.webservice.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.WebServiceOperation;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class WebServiceRemoveOperationOperation extends TWEditorOperation {

    private WebService webService;
    private WebServiceOperation webServiceOperation;

    public WebServiceRemoveOperationOperation(WebService webService, WebServiceOperation webServiceOperation) {
        super("Removing Web Service Operation");

        this.webService = webService;
        this.webServiceOperation = webServiceOperation;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // Remove the operation
        webService.removeOperation(webServiceOperation);
        return Status.OK_STATUS;
    }

    public IStatus redo(IProgressMonitor progressMonitor, IAdaptable adaptable) throws ExecutionException {
        // Remove operation again
        webService.removeOperation(webServiceOperation);
        return Status.OK_STATUS;
    }

    public IStatus undo(IProgressMonitor progressMonitor, IAdaptable adaptable) throws ExecutionException {
        // Recreate operation
        WebServiceOperation operation = webService.addOperation();
        operation.setName(webServiceOperation.getName());
        operation.setProcessRef(webServiceOperation.getProcessRef());
        operation.setSeq(webServiceOperation.getSeq());
        // Replacing the field is what lets redo find the live operation; otherwise redo would
        // target the original, which is no longer in the service.
        webServiceOperation = operation;

        return Status.OK_STATUS;
    }

    public WebServiceOperation getWebServiceOperation() {
        return webServiceOperation;
    }
}
