/*
 * Supplies one selection, fixed at construction, to code that asks through the ISelectionProvider
 * interface. Listener registration is ignored because the selection can never change, and
 * setSelection throws UnsupportedOperationException.
 */
package com.alvilin.client.ae.draw2d;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;

/**
 * ISelectionProvider implementation that returns the same selection that was passed
 * into the class constructor.
 */
public class FixedSelectionProvider implements ISelectionProvider {
    private final ISelection selection;
    
    public FixedSelectionProvider(ISelection selection) {
        this.selection = selection;
    }
    
    public void addSelectionChangedListener(ISelectionChangedListener listener) {}

    public ISelection getSelection() {
        return selection;
    }

    public void removeSelectionChangedListener(ISelectionChangedListener listener) {}

    /**
     * Replacing the selection is refused rather than ignored, so callers find out that this
     * provider is read-only.
     */
    public void setSelection(ISelection newSelection) {
        throw new UnsupportedOperationException();
    }

}
