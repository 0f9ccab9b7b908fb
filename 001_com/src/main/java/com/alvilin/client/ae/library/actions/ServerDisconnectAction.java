/*
 * Handles a disconnect request by confirming with the user and then closing every open TWEditor.
 * The confirmation dialog is skipped once its toggle has stored ALWAYS under DISCONNECT_DIALOG_KEY
 * in the plug-in preference store. If the user cancels the dialog or a save prompt while the
 * editors close, run returns. Otherwise it ends by throwing UnsupportedOperationException.
 */
package com.alvilin.client.ae.library.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.widgets.TWEditor;

import java.util.ArrayList;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.internal.Workbench;

public class ServerDisconnectAction extends AbstractLibraryActionDelegate {
  /**
   * Preference key under which the dialog's toggle stores the user's choice.
   */
  static final String DISCONNECT_DIALOG_KEY = "alrano.library.dialogs.disconnect";

  public ServerDisconnectAction() {
    super();
  }

  public void setActivePart(IAction action, IWorkbenchPart targetPart) {
  }

  /* (non-Javadoc)
   * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
   */
  @Override
  public void run(IAction action) {
    // if there are open editors this is going to close all the open library editors first!
    IEditorReference[] editors = Workbench.getInstance().getActiveWorkbenchWindow().getActivePage().getEditorReferences();
    ArrayList<IEditorReference> list = new ArrayList<IEditorReference>();
    IPreferenceStore store = AEPlugin.getAEPlugin().getPreferenceStore();
    String key = store.getString(DISCONNECT_DIALOG_KEY);
    // openOkCancelConfirm, given the store and key, saves the toggle state; once the user ticks
    // it, later runs find ALWAYS and go straight to closing editors.
    if (!key.equals(MessageDialogWithToggle.ALWAYS)) {
      String title = "Disconnect from Server";
      String msg = "In order to disconnect the server, any open editor will have to be closed.";
      String toggleMsg = "Don't show this dialog again";
      MessageDialogWithToggle md = MessageDialogWithToggle.openOkCancelConfirm(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), title, msg, toggleMsg, false, store, DISCONNECT_DIALOG_KEY);
      if (md.getReturnCode() == MessageDialogWithToggle.CANCEL) return;
    }
    for (int i = 0; i < editors.length; i++) {
      IEditorReference ref = editors[i];
      // getEditor(false) does not restore editors that have not been created yet; for those it
      // returns null, so they are not added to the list and stay open.
      IEditorPart ed = ref.getEditor(false);
      if (ed instanceof TWEditor) list.add(ref);
    }

    if (list.size() > 0) {
      IEditorReference[] refs = list.toArray(new IEditorReference[list.size()]);
      // refs[0] is restored only to reach its page; closeEditors with save set to true prompts
      // about unsaved changes and returns false if the user cancels.
      if (!refs[0].getEditor(true).getEditorSite().getPage().closeEditors(refs, true))
        return; // user chose to cancel from the save dialog(s)
    }
    throw new UnsupportedOperationException("Server disconnect is not supported");
  }

}
