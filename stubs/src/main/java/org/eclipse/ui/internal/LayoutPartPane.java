// Stand-in for the Eclipse 3.x workbench internals (gone from the 4.x platform): a pane that shows one workbench part, with its id and reference.
package org.eclipse.ui.internal;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchPartReference;

public abstract class LayoutPartPane extends PartPane {
    private final IWorkbenchPartReference partReference;
    private final Control control;

    protected LayoutPartPane(IWorkbenchPartReference partReference, Control control) {
        this.partReference = partReference;
        this.control = control;
    }

    public String getID() {
        return partReference.getId();
    }

    public IWorkbenchPartReference getPartReference() {
        return partReference;
    }

    public Control getControl() {
        return control;
    }
}
