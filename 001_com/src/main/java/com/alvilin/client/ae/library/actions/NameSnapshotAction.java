/*
 * Renames an existing snapshot. A caller must first pass in the snapshot through setSnapshot; run
 * does nothing without one. Otherwise run opens an input dialog whose validator accepts names of 1
 * to 32 characters. On OK, the new name and the snapshot's existing description go to the
 * repository delegate's updateSnapshot, and the returned snapshot replaces the stored one.
 */
package com.alvilin.client.ae.library.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.core.AlraNoException;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

import alrano.ae.product.actions.ISnapshotAction;

/**
 *  Gives the current snapshot a name entered by the user.
 */
public class NameSnapshotAction extends Action implements ActionFactory.IWorkbenchAction, ISnapshotAction
{
    /**
     * Set only by setSnapshot, and replaced by the server's answer after each successful update.
     */
    private Snapshot snapshot;

    public void dispose()
    {
    }

    public void run()
    {
        if ( snapshot == null )
            return;
        AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
        Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        // TODO i18n
        InputDialog getNameDialog = new InputDialog(shell, "Create Snapshot", "Enter the name of your new snapshot", "New snapshot", new IInputValidator()
                {
                        public String isValid(String string) {
                                if (string.length() > 32)
                                {
                                        return "Name is too long";
                                }
                                if (string.length() < 1)
                                {
                                        return "You must enter a name for the new snapshot";
                                }
                                return null;
                        }}) {
                        public void okPressed() {
                            try
                            {
                                String name = getText().getText();
                                // Falls back to the dialog's initial text if the field yields
                                // nothing.
                                if (name == null || name.equals(""))
                                    name = "New snapshot";
                                // Only the name changes; the description is passed through
                                // unchanged, and the returned object replaces the field so a later
                                // run starts from the updated snapshot.
                                snapshot = RepositoryServicesDelegateFactory.getInstance().newInstance().updateSnapshot(snapshot.getId(), name, snapshot.getDescription());
                            }
                            catch(AlraNoException e)
                            {
                                // On failure the stored snapshot is left as it was and the error
                                // goes to the plugin's handler.
                                AEPlugin.getAEPlugin().handleException(e);
                            }
                            finally
                            {
                                // Placed in finally so the dialog closes whether or not the update
                                // succeeds; since okPressed is replaced, OK would otherwise leave
                                // the dialog open.
                                close();
                            }
                        }};
         getNameDialog.open();
    }

    public void setSnapshot(Snapshot snapshot)
    {
        this.snapshot = snapshot;
    }

    public String getDescription()
    {
        return "Create a snapshot";
    }

    /**
     * Fixed identifier returned for this workbench action.
     */
    public String getId()
    {
        return "nameSnapshot";
    }

    public String getText()
    {
        return "Snapshot";
    }

    public String getToolTipText()
    {
        return "Create a Snapshot";
    }
}
