/*
 * Base for BPD property sheet controllers that decides where status and error text is shown. When
 * flagged as an editor page, setStatusMessage writes to the error line of the editor site's status
 * line. Otherwise it writes to the property sheet. The flag starts false, so setEditorPage(true)
 * must be called before messages can reach the editor's status line.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.controllers;

import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyController;

import org.apache.log4j.Category;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.ui.IActionBars;

public abstract class AbstractPropertySheetController extends AbstractPropertyTabController implements
    PropertyController
{
    private static final Category logger = Category.getInstance(
        AbstractPropertySheetController.class);

    /**
     * True if this Control is an Editor on this view instead of told to by the TWPropertySheet.
     */
    private boolean isEditorPage;

    /**
     * The flag is read on every setStatusMessage call, so changing it later redirects all messages
     * that follow.
     */
    public void setEditorPage(boolean isEditorPage)
    {
        this.isEditorPage = isEditorPage;
    }

    @Override
    public void setStatusMessage(String message)
    {
        if (logger.isDebugEnabled())
            logger.debug("BEGIN: setStatusMessage(), isEditorPage = " + isEditorPage + ", message = " + message);
        // Editor page path: if the action bars or their status line manager are null, the message
        // is dropped instead of throwing.
        if (isEditorPage)
        {
            IActionBars actionBars = editor.getEditorSite().getActionBars();
            if (actionBars != null && actionBars.getStatusLineManager() != null)
            {
                actionBars.getStatusLineManager().setErrorMessage(message);
            }
        }
        else if (sheet != null)
        {
            // Reached only when this is not an editor page and a sheet is set; if neither holds,
            // the message goes nowhere.
            sheet.setStatusLineToError(message);
        }
    }

    @Override
    public IStatus performOperation(IUndoableOperation operation, IAdaptable info)
        throws ExecutionException
    {
        throw new ExecutionException("Not IMplemented", null);
    }

    @Override
    public IStatus performOperation(IUndoableOperation operation)
        throws ExecutionException
    {
        throw new ExecutionException("Not IMplemented", null);
    }
}
