/*
 * Runs an add-operation edit on a new web service through execute, undo, redo and a second undo.
 * It then checks that the service ends with no operations, so an add that was redone is undone as
 * fully as the first one.
 */
package com.alvilin.client.ae.forms.webservice.operations;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.WebServiceFactory;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collections;
import java.util.UUID;

import org.junit.Test;

public class WebServiceAddOperationOperationTest {

    @Test
    public void undoAfterRedoRemovesTheAddedOperation() throws Exception {
        WebService webService = WebServiceFactory.getInstance().createWebService();
        // A minimal tree element for a service named "Service" under a fresh random id; the
        // remaining constructor arguments are null or an empty error set.
        TWTreeElement<POType.TWProcess> element = new TWTreeElement<POType.TWProcess>(null, ID.get(POType.TWProcess, UUID.randomUUID().toString()),
            null, null, null, "Service", null, null, Collections.<ValidationError>emptySet(), null, null);
        WebServiceAddOperationOperation operation = new WebServiceAddOperationOperation(webService,
            new TWLibraryItem<POType.TWProcess>(null, element, DependencyPath.EMPTY_PATH, null));

        // Each step gets null for both arguments; the final count shows that the second undo still
        // removes what redo put back.
        operation.execute(null, null);
        operation.undo(null, null);
        operation.redo(null, null);
        operation.undo(null, null);
        assertEquals(0, webService.getOperations().size());
    }
}
