// Stand-in for the Eclipse 3.x workbench internals (gone from the 4.x platform): a presentable part backed by a workbench part pane; only the members this project calls.
package org.eclipse.ui.internal.presentations;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.internal.LayoutPartPane;
import org.eclipse.ui.presentations.IPresentablePart;

public class PresentablePart implements IPresentablePart {
    private final LayoutPartPane pane;

    public PresentablePart(LayoutPartPane pane) {
        this.pane = pane;
    }

    public LayoutPartPane getPane() {
        return pane;
    }

    private IWorkbenchPartReference reference() {
        return pane.getPartReference();
    }

    public String getName() {
        return reference().getPartName();
    }

    public String getTitle() {
        return reference().getTitle();
    }

    public Image getTitleImage() {
        return reference().getTitleImage();
    }

    public boolean isDirty() {
        return reference().isDirty();
    }

    public void addPropertyListener(IPropertyListener listener) {
        reference().addPropertyListener(listener);
    }

    public void removePropertyListener(IPropertyListener listener) {
        reference().removePropertyListener(listener);
    }

    public IWorkbenchPart getPart() {
        return reference().getPart(false);
    }
}
