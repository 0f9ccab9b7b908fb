/*
 * Creates a snapshot of the current library branch, or renames an existing snapshot when the
 * action is built with one. run checks the versioning context and the project's write access, and
 * shows a warning and stops if either check fails. It then opens a name dialog that accepts 1 to
 * 32 characters. Pressing OK saves all dirty editors, calls the repository delegate to create or
 * update the snapshot, reports any AlraNoException through the plug-in, and closes the dialog in
 * every case.
 */
package com.alvilin.client.ae.library.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

import alrano.ae.product.ApplicationActionBarAdvisor;

public class TakeSnapshotAction extends Action implements ActionFactory.IWorkbenchAction {
  /**
   * Null means a new snapshot is taken; otherwise the action renames this snapshot and keeps its
   * description.
   */
  private Snapshot snapshot = null;

  public TakeSnapshotAction(Snapshot snapshot) {
    this.snapshot = snapshot;
  }
  public TakeSnapshotAction() {
  }

  public void dispose() {
  }

  @Override
  public void run() {
    final VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
    Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
    // Only a new snapshot requires viewing the tip; an existing snapshot can be renamed while an
    // earlier state is shown.
    if (snapshot == null && !context.isTip()) {
      MessageDialog.openWarning(shell, "Read-Only State", "You cannot currently take a snapshot because you are looking at a previous state of this library.");
      return;
    }
    if (!AlraNoLibraryModel.getRepositoryServerNode().isCurrentProjectWritable()) {
      MessageDialog.openWarning(shell, "Read-Only Project", "You cannot take a snapshot because you do not have Write permissions for the current project.");
      return;
    }
    // The validator accepts names of 1 to 32 characters. A 33-character name gets the too-long
    // message and an empty name gets the required message, and the dialog keeps OK disabled while
    // a message is returned.
    InputDialog getNameDialog = new InputDialog(shell, "Take Snapshot", "Enter the name of your new snapshot", "New snapshot", new IInputValidator() {
      public String isValid(String string) {
        if (string.length() > 32) {
          return "Name is too long";
        }
        else if (string.length() < 1) {
          return "You must enter a name for the new snapshot";
        }
        else {
          return null;
        }
      }
    }) {
      @Override
      public void okPressed() {
        try {
          // force save of dirty editors
          ApplicationActionBarAdvisor.menuSaveAllAction.run();
          String name = getText().getText();
          // Fallback name in case the text is empty despite the validator.
          if (name == null || name.equals("")) {
            name = "New snapshot";
          }
          if (snapshot == null) {
            // A new snapshot goes on the branch of the context read in run; the third argument is
            // passed as null.
            RepositoryServicesDelegateFactory.getInstance().newInstance().createSnapshot(context.getBranchId(), name, null);
          }
          else {
            RepositoryServicesDelegateFactory.getInstance().newInstance().updateSnapshot(snapshot.getId(), name, snapshot.getDescription());
          }
        }
        catch (AlraNoException e) {
          AEPlugin.getAEPlugin().handleException(e);
        }
        finally {
          // Closing in finally shuts the dialog even when the server call fails, so the entered
          // name is not kept for another try.
          close();
        }
      }
    };
    getNameDialog.open();
  }

  // for ActionFactory.IWorkbenchAction
  public String getId() {
    return "snapshot";
  }

  @Override
  public String getDescription() {
    return "Take a Snapshot";
  }

  @Override
  public String getToolTipText() {
    return "Take a Snapshot";
  }

  @Override
  public String getText() {
    return "Snapshot";
  }
}
