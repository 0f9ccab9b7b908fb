/*
 * Renames a single library item through a modal dialog and then a background server job. When the
 * selection changes, the action is enabled only when exactly one item is selected and it passes
 * the full-access check. run takes the tree node from that item and opens RenameDialog; on OK it
 * schedules a job that sends the node and the dialog's stored name to the client services
 * delegate. The dialog validates every edit before it is applied and keeps the last fully valid
 * text in a field. It enables OK only when that text is valid and differs from the current name.
 */
package com.alvilin.client.ae.library.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.library.LibraryNamePropertyValidator;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.core.AlraNoException;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.internal.Workbench;

public class LibraryRenameAction extends AbstractLibraryActionDelegate
{
    private static final Logger logger = Logger.getLogger(LibraryRenameAction.class);
    /**
     * Result codes of getLibraryType; only LIBRARY_ITEM lets run and getLibraryItem go on.
     */
    private static final int LIBRARY_UNKNOWN = -1;
    private static final int LIBRARY_ITEM = 0;

    public void selectionChanged(IAction action, ISelection selection)
    {
        super.selectionChanged(action, selection);

        if (logger.isDebugEnabled())
            logger.debug( "selectionChanged " + action + ", " + selection);

        // sel is the selection held by the superclass after the call above, so the super call must
        // come first; empty and multiple selections leave the action disabled.
        if ( sel.size() == 1 && areAllSelectedFullAccess(getSelectedItems()))
            action.setEnabled(true);
        else
            action.setEnabled(false);
    }

    /**
     * Only the first element is inspected, which matches the single-selection rule enforced in
     * selectionChanged.
     */
    private int getLibraryType(IStructuredSelection selection)
    {
        Object o = selection.getFirstElement();
        if (o instanceof TWLibraryItem)
            return LIBRARY_ITEM;

        return LIBRARY_UNKNOWN;
    }

    /**
     * Returns null for anything that is not a TWLibraryItem, so callers must check the type first,
     * as run does.
     */
    private TWLibraryItem getLibraryItem(IStructuredSelection selection)
    {
        int itemType = getLibraryType(selection);
        if (itemType == LIBRARY_ITEM)
        {
            return (TWLibraryItem) selection.getFirstElement();
        }
        return null;
    }

    public void run(IAction action)
    {
        if (logger.isDebugEnabled())
            logger.debug("run(...) selection is " + sel);

        int itemType = getLibraryType(sel);
        // Guards the dereference of getLibraryItem below, which would otherwise return null.
        if ( itemType != LIBRARY_ITEM )
            return;

        final TWTreeNode node = getLibraryItem(sel).getTreeElement();
        final RenameDialog dialog = new RenameDialog(Workbench.getInstance().getActiveWorkbenchWindow().getShell(), node);

        // Cancelling or closing the dialog skips the server call entirely.
        if (dialog.open() == Window.OK)
        {
            TWServerJob job = new TWServerJob("Rename Library Item")
            {
                protected Object doServerOperation(IProgressMonitor monitor) throws Exception
                {
                    try
                    {
                        // getNewName reads the stored string field rather than the text widget,
                        // which SWT disposes when the dialog closes, so the name is still
                        // available here after the dialog is gone.
                        ClientServicesDelegateFactory.getInstance().newInstance().libraryRename(node, dialog.getNewName());
                    }
                    catch (AlraNoException e)
                    {
                        // A AlraNoException is handed to the plugin's handler inside the job,
                        // so the job itself still returns normally with null.
                        AEPlugin.getAEPlugin().handleException(e);
                    }

                    // The job produces no result for doUpdateUI to use, so the UI step is left
                    // empty.
                    return null;
                }

                protected void doUpdateUI(Object serverOperationObject)
                {
                }
            };
            job.schedule();
        }
    }

    /**
     * Holds the node being renamed and newValue, which starts as the node's current name and is
     * overwritten only by text that passes both validation stages.
     */
    public class RenameDialog extends TitleAreaDialog
    {
        private TWTreeNode node;
        private Text newName;
        private String newValue;

        public RenameDialog(Shell parentShell, TWTreeNode node)
        {
            super(parentShell);
            if (logger.isDebugEnabled())
                logger.debug("RenameDialog(...) node=" + node + " node.getName()=" + node.getName());
            this.node = node;
            newValue = node.getName();
        }

        protected Control createDialogArea(Composite parent)
        {
            final Composite parentComposite = (Composite) super.createDialogArea(parent);
            TWToolkit toolkit = new TWToolkit(parent.getDisplay());
            Composite composite = toolkit.createComposite(parentComposite);
            final GridLayout layout = toolkit.createEditorGridLayout();
            layout.numColumns = 4;

            // The validator is built from the node, so its checks can take the item being renamed
            // into account.
            final LibraryNamePropertyValidator validator = new LibraryNamePropertyValidator(node);
            layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
            layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
            layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
            layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
            composite.setLayout(layout);
            composite.setLayoutData(new GridData(GridData.FILL_BOTH));
            composite.setFont(parentComposite.getFont());

            final Label nameLabel = toolkit.createLabel(composite, "New name:  ");
            nameLabel.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false));
            newName = toolkit.createText(composite, newValue, SWT.BORDER);
            newName.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));

            // Added after the text widget is created with the initial name, so that initial value
            // never passes through the listener and the OK button is not touched before it exists.
            newName.addVerifyListener(new VerifyListener()
            {
                // Builds the text as it would look after the edit by replacing the range
                // start..end of the current text with the inserted text; typing "X" with the caret
                // at position 1 of "abc" gives start 1, end 1 and "aXbc", while a deletion has
                // empty e.text.
                public String getText(VerifyEvent e)
                {
                    String currentText = newName.getText();
                    String leftText = currentText.substring(0, e.start);
                    String rightText = currentText.substring(e.end);

                    return leftText + e.text + rightText;
                }

                public void verifyText(VerifyEvent e)
                {
                    String textToValidate = getText(e);
                    boolean shouldEnableOk = true;
                    ValidationError error = validator.performPartialValidation(textToValidate);

                    // Clears any earlier message so only a problem with the current text is shown.
                    setErrorMessage(null);
                    if (error != null)
                    {
                        // A partial-validation failure vetoes the keystroke itself, so the field
                        // never holds that text.
                        e.doit = false;
                        shouldEnableOk = false;
                        setErrorMessage(error.getMessage());
                    }
                    else
                    {
                        // ...then run the full validation (this mutates the err list)
                        List<ValidationError> errors = new ArrayList<ValidationError>();
                        // A full-validation failure still lets the edit through but keeps OK
                        // disabled and shows only the first error, so text that is acceptable
                        // while typing but not yet a complete name stays editable.
                        validator.validate(textToValidate, errors);
                        if (errors.size() > 0)
                        {
                            shouldEnableOk = false;
                            setErrorMessage(errors.get(0).getMessage());
                        }
                    }

                    // Only valid text is recorded, so after an invalid edit getNewName still
                    // returns the last valid value.
                    if (shouldEnableOk)
                    {
                        newValue = textToValidate;
                    }
                    // This check runs after newValue is set, so typing back the original name
                    // stores it but disables OK, which blocks a rename to the same name.
                    if (node.getName().equals(textToValidate))
                    {
                        shouldEnableOk = false;
                    }
                    // setEnabled is called only when the state actually changes.
                    if (getButton(IDialogConstants.OK_ID).isEnabled() != shouldEnableOk)
                    {
                        getButton(IDialogConstants.OK_ID).setEnabled(shouldEnableOk);
                    }
                }
            });

            // The title is built once, while newValue still equals the node's current name, so it
            // names the item being renamed and does not follow later edits.
            final String elementTypeName = AEPlugin.getAEPlugin().getAEResources().getDisplayName(node.getElementType());
            StringBuffer title = new StringBuffer("Rename ");
            title.append(elementTypeName);
            title.append(" '");
            title.append(newValue);
            title.append("'");
            setTitle(title.toString());
            getShell().setText("Rename");

            return parentComposite;
        }

        public String getNewName()
        {
            return newValue;
        }

        protected void createButtonsForButtonBar(Composite parent)
        {
            super.createButtonsForButtonBar(parent);

            // OK starts disabled because the field first holds the unchanged name, and only the
            // verify listener can enable it; the button bar is created after the dialog area, so
            // the button exists before any user edit reaches the listener.
            getButton(IDialogConstants.OK_ID).setEnabled(false);
        }
    }

    public void setActivePart(IAction action, IWorkbenchPart targetPart)
    {
    }
}
