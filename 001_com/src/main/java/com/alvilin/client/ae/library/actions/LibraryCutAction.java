/*
 * Cut action for library items: it is enabled only when every selected item has full access. It
 * puts the selection, as one set, on the SWT clipboard under the library transfer type. It then
 * marks the shared transfer instance with DROP_MOVE, so whoever reads that transfer next sees a
 * move operation.
 */
package com.alvilin.client.ae.library.actions;

import com.alvilin.client.ae.library.AlraNoLibraryUtils;
import com.alvilin.client.ae.library.dnd.AlraNoLibraryDNDTransfer;
import com.alvilin.client.ae.util.LibraryItemUtils;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;

public class LibraryCutAction extends AbstractLibraryActionDelegate
{

    private static final Logger logger = Logger.getLogger(LibraryCutAction.class);

    /**
     * There is a single transfer type, matching the one-element data array built in run.
     */
    Transfer[] transferTypes = new Transfer[] { AlraNoLibraryDNDTransfer.getInstance() };

    public void selectionChanged(IAction action, ISelection selection)
    {
        super.selectionChanged(action, selection);
        action.setEnabled(areAllSelectedFullAccess(getSelectedItems()));
        if (logger.isDebugEnabled()) {
            logger.debug("Selection is now " + sel + " action " + action + " isen? " + action.isEnabled());
        }
    }

    public void setActivePart(IAction action, IWorkbenchPart targetPart)
    {
    }

    public void run(IAction action)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("Running CUT on -- " + LibraryItemUtils.computeItemsFromSelection(sel));
        }
        Clipboard clippie = new Clipboard(Display.getDefault());
        // The whole selection goes on the clipboard as a single Set element.
        Object[] o = new Object[] { AlraNoLibraryUtils.convertSelectionToSet(this.sel) };
        clippie.setContents(o, transferTypes);
        // The move flag is stored on the singleton transfer, not in the clipboard data itself.
        AlraNoLibraryDNDTransfer.getInstance().setTransferType(DND.DROP_MOVE);
        clippie.dispose();

    }
}
