// Stand-in for the Eclipse 3.x workbench internals (gone from the 4.x platform): the pane of a view, with its tool bar; only the members this project calls.
package org.eclipse.ui.internal;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchPartReference;

public class ViewPane extends LayoutPartPane {
    private final IToolBarManager toolBarManager;

    public ViewPane(IWorkbenchPartReference partReference, Control control, IToolBarManager toolBarManager) {
        super(partReference, control);
        this.toolBarManager = toolBarManager;
    }

    public IToolBarManager getToolBarManager() {
        return toolBarManager;
    }
}
