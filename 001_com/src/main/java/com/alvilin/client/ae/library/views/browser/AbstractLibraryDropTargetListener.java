package com.alvilin.client.ae.library.views.browser;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;

/**
 * Base of the listeners that take drops on the library. A drop that enters with the default
 * operation becomes a copy when the source allows one; leaving needs no clean-up.
 */
public abstract class AbstractLibraryDropTargetListener implements DropTargetListener
{
    public void dragEnter(DropTargetEvent event)
    {
        // Only the default operation is rewritten; an operation chosen with modifier keys is kept
        // as it is.
        if (event.detail == DND.DROP_DEFAULT)
        {
            // When the source offers no copy, the drop is refused instead of falling back to move
            // or link.
            event.detail = ((event.operations & DND.DROP_COPY) != 0) ? DND.DROP_COPY : DND.DROP_NONE;
        }
    }

    public void dragLeave(DropTargetEvent event)
    {
    }
}
