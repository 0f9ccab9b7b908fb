/*
 * Pastes library items that the clipboard holds under AlraNoLibraryDNDTransfer. selectionChanged
 * enables the action only for a single writable library item while the clipboard has data. run
 * reads the clipboard set and turns it into tree nodes. A TWServerJob then sends those nodes to
 * libraryCopy against the library versioning context when the transfer type is copy. Any messages
 * the server returns are shown in an information dialog.
 */
package com.alvilin.client.ae.library.actions;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.AlraNoLibraryUtils;
import com.alvilin.client.ae.library.dnd.AlraNoLibraryDNDTransfer;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.core.AlraNoException;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;

public class LibraryPasteAction extends AbstractLibraryActionDelegate
{

    private static final Logger logger = Logger.getLogger(LibraryPasteAction.class);
    Transfer[] transferTypes = new Transfer[] { AlraNoLibraryDNDTransfer.getInstance() };

    /**
     * The default constructor.
     */
    public LibraryPasteAction()
    {
        super();

    }

    /**
     * Enables the action when a single writable item is selected and the clipboard holds library items.
     * 
     * @param action the action
     * @param selection the new selection
     */
    public void selectionChanged(IAction action, ISelection selection)
    {
        super.selectionChanged(action, selection);

        // When the first element is not a library item, the method returns early and the action
        // keeps whatever enabled state it already had.
        if (!(sel.getFirstElement() instanceof TWLibraryItem))
            { return; }

        // only a single writable target is supported

        if (sel.size() != 1 || !((TWLibraryItem) sel.getFirstElement()).isWritable())
        {
            if (logger.isDebugEnabled())
            	logger.debug("Selection empty -- disabling");
            // The action is disabled for zero or several selected items, or for a single item that
            // is not writable.
            action.setEnabled(false);
        }
        else
        {
            // okay -- lets get some clipboard data
            Clipboard clippie = new Clipboard(Display.getDefault());
            // Check if the clipboard is empty here
            boolean hasData = (clippie.getContents(AlraNoLibraryDNDTransfer.getInstance()) != null);
            if (logger.isDebugEnabled())
            	logger.debug("hasData == " + hasData + " " + clippie.getContents(AlraNoLibraryDNDTransfer.getInstance()));
            // The action is enabled exactly when the clipboard returns non-null content for the
            // library transfer.
            action.setEnabled(hasData);
            // Each Clipboard wraps a native resource and is disposed as soon as it has been read.
            clippie.dispose();

        }

        if (logger.isDebugEnabled())
        	logger.debug("Selection is now " + sel + " action " + action + " isen? " + action.isEnabled());
    }

    /**
     * Nothing is kept from the part; the result dialog in run opens with a null parent shell.
     */
    public void setActivePart(IAction targetAction, IWorkbenchPart targetPart)
    {

    }

    /**
     * The action has been activated. Pastes the clipboard contents into the library.
     * @param action the action sitting in the workbench UI
     */
    public void run(IAction action)
    {

        if (logger.isDebugEnabled())
        	logger.debug("Running paste on -- " + sel);

        Clipboard clippie = new Clipboard(Display.getDefault());
        Set scontent = (Set) clippie.getContents(AlraNoLibraryDNDTransfer.getInstance());
        // The clipboard is disposed right after its contents are read, before the server job
        // starts.
        clippie.dispose();

        if (logger.isDebugEnabled())
        	logger.debug("Running paste on -- " + scontent);

        if (AlraNoLibraryDNDTransfer.getInstance().getTransferType() == DND.DROP_MOVE)
            scontent = AlraNoLibraryUtils.cleanSubItemsFromSelections(scontent);

        TWLibraryItem[] items = AlraNoLibraryUtils.convertSetToArray(scontent);
        // The tree nodes are collected here, before scheduling, so the job works only on this
        // prepared list.
        List<TWTreeNode> content = CollectionsFactory.newArrayList(items.length);
        for (TWLibraryItem item : items) {
            content.add(item.getTreeElement());
        }

        TWServerJob job = new TWServerJob("AlraNo Library Paste")
        {

            protected Object doServerOperation(IProgressMonitor iProgressMonitor) throws Exception
            {
                Collection messages = null;

                // The transfer type is read again inside the job, and only DROP_COPY sends
                // anything to the server.
                switch (AlraNoLibraryDNDTransfer.getInstance().getTransferType())
                {
                case DND.DROP_COPY:
                    if (logger.isDebugEnabled())
                    	logger.debug("DND.DROP_COPY");

                    try
                    {
                        messages = ClientServicesDelegateFactory.getInstance().newInstance().libraryCopy(
                            AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext(), content);
                    }
                    catch (AlraNoException e)
                    {
                        // A failed copy is passed to the plugin's handler, and messages stays
                        // null, so no dialog follows.
                        AEPlugin.getAEPlugin().handleException(e);
                    }

                    break;
                case DND.DROP_MOVE:
                    if (logger.isDebugEnabled())
                    	logger.debug("DND.DROP_MOVE");

                    // moving is not performed on paste
                    break;
                default:
                    break;
                }

                // This returns null for a move, for any other transfer type, and after a failed
                // copy.
                return messages;
            }

            protected void doUpdateUI(Object serverOperationObject)
            {
                Collection messages = (Collection) serverOperationObject;
                // The dialog appears only when the server reported at least one change.
                if (messages != null && !messages.isEmpty())
                {
                    // For messages ["a", "b"], the text is the heading, then "- a", a newline and
                    // "- b", with no trailing newline.
                    StringBuffer buf = new StringBuffer(500);
                    buf.append("The following changes were made to the newly-created objects:\n");
                    for (Iterator it = messages.iterator(); it.hasNext();)
                    {
                        String message = (String) it.next();
                        buf.append("- ").append(message);
                        if (it.hasNext())
                            buf.append("\n");
                    }
                    // The null parent lets the dialog open without a reference to the workbench
                    // part.
                    MessageDialog.openInformation(null, "Changes were made on paste", buf.toString());
                }
            }

            protected void handleException(Throwable e)
            {
                // Only delegates to the base job's handling.
                super.handleException(e);
            }
        };

        job.schedule();

    }

    /**
     * Refreshes the given proxy's enabled state from the current clipboard content, using the same
     * clipboard check as selectionChanged but without looking at the selection.
     */
    public void cutOrCopyRun(LibraryActionProxy pasteProxt)
    {
        Clipboard clippie = new Clipboard(Display.getDefault());
        boolean hasData = (clippie.getContents(AlraNoLibraryDNDTransfer.getInstance()) != null);
        pasteProxt.setEnabled(hasData);
        if (logger.isDebugEnabled())
        	logger.debug("cutOrCopyRun -- " + hasData);

        clippie.dispose();
    }

}
