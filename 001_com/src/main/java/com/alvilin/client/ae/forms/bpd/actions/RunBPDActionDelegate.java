/*
 * Starts the diagram of the active editor as a server job and offers to save unsaved changes
 * first. It works on the single item taken from the editor. The versioning context and diagram
 * reference are captured before any save so that the postSave callback can start the job with
 * them.
 */
package com.alvilin.client.ae.forms.bpd.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.job.bpd.SaveBPDItem;
import com.alvilin.client.ae.server.job.bpd.StartBPDJob;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;

public class RunBPDActionDelegate extends AbstractBPDAction {

   /**
    * Same key as the selection-based run action, so a decision remembered in either one applies to
    * both.
    */
   public static final String SAVE_BPD_PREFKEY = "tw.bpd.start.save.bpd";

   public RunBPDActionDelegate() {
   }

   /**
    * @see ActionDelegate#run(IAction)
    */
   public void run(IAction action) {
      try {
         //make sure the user may play back the edited item
         AEPlugin.getAEPlugin().getAuthorizationPolicy()
            .assertPlaybackItem(getEditor().getEditorLibraryItem());

         // Captured as final locals so the anonymous postSave callback uses the same context and
         // reference that were current when the action ran.
         final VersioningContext context = AlraNoLibraryModel
            .getRepositoryServerNode().getLibraryVersioningContext();
         
         final Reference<POType.BPD> bpdRef = 
         	POType.BPD.cast(getEditor().getEditorLibraryItem().getReferenceFromRoot());

         // if the editor is dirty (i.e. unsaved changes), ask the user if they want to
         // save and start or just start it
         if (getEditor().isDirty()) {
            boolean dosave = false;
            IPreferenceStore store = AEPlugin.getAEPlugin().getPreferenceStore();
            String key = store.getString(SAVE_BPD_PREFKEY);
            // NEVER skips saving, ALWAYS saves silently, and any other value asks the user in a
            // dialog parented on the editor's shell.
            if (!key.equals(MessageDialogWithToggle.NEVER)) {
               if (key.equals(MessageDialogWithToggle.ALWAYS)) {
                  dosave = true;
               } else {
                  // With the store and key passed in, a ticked toggle records the answer so later
                  // runs follow it without asking.
                  MessageDialogWithToggle md = MessageDialogWithToggle
                     .openYesNoQuestion(getEditor().getSite().getShell(), "Save Process?",
                        "The process is currently not saved to the server. Any changes you made since the last save will not be used. Do you want to save before starting the process?",
                        "Remember decision?", false, store, SAVE_BPD_PREFKEY);
                  if (md.getReturnCode() == IDialogConstants.YES_ID) {
                     dosave = true;
                  }
               }
            }

            // if save before start, do so now.
            if (dosave) {
               // Saves the parent editor's content; the start job is created only in postSave,
               // from the branch id of the captured context.
               AlraNoLibraryModel.getRepositoryServerNode().save(
                  new SaveBPDItem(getEditor().getParentEditor()) {

                     protected void postSave(TWLibraryItem<POType.BPD> bpdtwLibraryItem) {
                        super.postSave(bpdtwLibraryItem);
                        StartBPDJob job = new StartBPDJob(context.getBranchId(), bpdRef);

                        job.schedule();
                     }
                  });
               // Skips the direct start below so the process is not started a second time.
               return;
            }
         }
         // Reached when the editor is clean or saving was declined, so unsaved changes are not
         // used, as the dialog warns.
         StartBPDJob job = new StartBPDJob(context, bpdRef);

         job.schedule();

      } catch (Exception e) {
         AEPlugin.getAEPlugin().handleException(e);
      }

   }

}
