package com.alvilin.client.ae.forms.webservice.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.WebServiceOperation;

import java.math.BigDecimal;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Undoable editor operation that appends a new operation to a web service and binds it to the
 * given library item.
 */
public class WebServiceAddOperationOperation extends TWEditorOperation {

    private WebService webService;
    private WebServiceOperation webServiceOperation;

    private TWLibraryItem service;

    public WebServiceAddOperationOperation(WebService webService, TWLibraryItem service) {
        super("Adding Web Service Operation");

        this.webService = webService;
        this.service = service;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // Add a new operation to the Web Service
        this.webServiceOperation = webService.addOperation();
        // The sequence number is taken after addOperation, so it equals the new count: with two
        // existing operations the new one gets seq 3.
        this.webServiceOperation.setName("Untitled");
        this.webServiceOperation.setProcessRef(service.getReferenceFromRoot());
        this.webServiceOperation.setSeq(BigDecimal.valueOf(webService.getOperations().size()));

        return Status.OK_STATUS;
    }

    /**
     * Redo builds a fresh operation from the saved one's name, process reference and sequence, and
     * the field then points at the new object.
     */
    public IStatus redo(IProgressMonitor progressMonitor, IAdaptable adaptable) throws ExecutionException {
        // Recreate the operation
        WebServiceOperation operation = webService.addOperation();
        operation.setName(webServiceOperation.getName());
        operation.setProcessRef(webServiceOperation.getProcessRef());
        operation.setSeq(webServiceOperation.getSeq());
        this.webServiceOperation = operation;

        return Status.OK_STATUS;
    }

    /**
     * This removes the object stored in the field, which is the one made by the latest execute or
     * redo.
     */
    public IStatus undo(IProgressMonitor progressMonitor, IAdaptable adaptable) throws ExecutionException {
        // Remove the operation
        webService.removeOperation(webServiceOperation);

        return Status.OK_STATUS;
    }

    public WebServiceOperation getWebServiceOperation() {
        return webServiceOperation;
    }
}
