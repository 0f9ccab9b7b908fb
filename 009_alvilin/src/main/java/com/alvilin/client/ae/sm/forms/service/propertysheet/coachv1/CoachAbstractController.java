package com.alvilin.client.ae.sm.forms.service.propertysheet.coachv1;

import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventListener;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IStatus;

/**
 * Base property editor listener for coach pages; undoable operations
 * of the graphical editor are not supported here.
 *
 */
public abstract class CoachAbstractController implements PropertyEditorEventListener{

    /**
     * Undoable operations belong to the graphical editor. Calling this from a coach page always
     * throws.
     */
    public IStatus performOperation(IUndoableOperation operation) throws ExecutionException {
        throw new RuntimeException("Used in Graphical editor; cannot use this .. ");
    }
    
    /**
     * Resizing needs no handling in coach pages.
     */
    public void propertyEditorResized(PropertyEditorEvent event) {
    }
    
}
