// Stand-in for the Eclipse 3.x workbench presentation API (gone from the 4.x platform): a part shown by a stack presentation; only the members this project calls.
package org.eclipse.ui.presentations;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchPartConstants;

public interface IPresentablePart {
    int PROP_TITLE = IWorkbenchPartConstants.PROP_TITLE;
    int PROP_DIRTY = IWorkbenchPartConstants.PROP_DIRTY;

    /** The part's name, as shown on its tab. */
    String getName();

    String getTitle();

    Image getTitleImage();

    boolean isDirty();

    void addPropertyListener(IPropertyListener listener);

    void removePropertyListener(IPropertyListener listener);
}
