/*
 * Starts each business process diagram in the workbench selection as a server job, after checking
 * that the user may play it back. The workbench passes the selection in through selectionChanged,
 * and run reads it. When a selected item is open in a dirty editor, a stored preference or a
 * Yes/No dialog decides whether to save it first. If it is saved, the start job is scheduled only
 * from the save's postSave callback, not directly.
 */
package com.alvilin.client.ae.forms.bpd.actions;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.job.bpd.SaveBPDItem;
import com.alvilin.client.ae.server.job.bpd.StartBPDJob;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.persistence.common.POType;

import java.util.Iterator;

import org.apache.log4j.Category;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionDelegate;

public class RunBPDAction extends ActionDelegate implements
   IObjectActionDelegate {
   
   private final static Category logger = Category
      .getInstance(RunBPDAction.class);

   /**
    * Preference key holding the remembered save decision; the dialog writes ALWAYS or NEVER here
    * when its toggle is ticked, and run reads it to skip the dialog.
    */
   public static final String SAVE_BPD_PREFKEY = "tw.bpd.start.save.bpd";

   /**
    * Set for each item from its open editor; null if the item has no open editor.
    */
   private BPDEditor editor;
   
   /**
    * Latest selection passed in by the workbench; run casts it to StructuredSelection, so any
    * other selection type ends in the exception handler.
    */
   private ISelection selection;
   
   /**
    * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
    */
   public void setActivePart(IAction action, IWorkbenchPart targetPart) {

   }

   /**
    * @see IObjectActionDelegate#selectionChanged(IAction, ISelection)
    */
   public void selectionChanged(IAction action, ISelection selection) {
      this.selection = selection;
   }

   /**
    * @see ActionDelegate#run(IAction)
    */
   public void run(IAction action) {
      try {
         StructuredSelection s=(StructuredSelection)selection;
         
         for(Iterator iter = s.iterator(); iter.hasNext();) {
            // Each element is cast unchecked to a BPD library item; an element of another class
            // throws ClassCastException, which is caught below and stops the remaining items.
            TWLibraryItem<POType.BPD> current=((TWLibraryItem<POType.BPD>)iter.next());
            
            //make sure the user may play back this item
            AEPlugin.getAEPlugin().getAuthorizationPolicy().assertPlaybackItem(current);
            
            // first get the open editor for this item, if any
            TWEditor openEditor = TWEditorsRegistry.getInstance()
               .getOpenAlraNoItemEditor(current);
            
            // Any open editor is assumed to be an MPBPDEditor; its inner BPDEditor supplies the
            // dirty state and the diagram to save.
            if (openEditor != null) {
               editor = ((MPBPDEditor) openEditor)
                  .getBPDEditor();
            } else {
               editor = null;
            }
            
            if (logger.isDebugEnabled()) {
               logger.debug("editor: " + editor);
            }
            
            // if the editor is dirty (i.e. unsaved changes), ask the user if they want to
            // save and start or just start it
            if (editor != null && editor.isDirty()) {
               boolean dosave = false;
               IPreferenceStore store = AEPlugin.getAEPlugin().getPreferenceStore();
               String key = store.getString(SAVE_BPD_PREFKEY);
            
                  // NEVER means start without saving, ALWAYS means save without asking, and any
                  // other stored value, including an unset key, shows the dialog.
                  if (!key.equals(MessageDialogWithToggle.NEVER)) {
                     if (key.equals(MessageDialogWithToggle.ALWAYS)) {
                        dosave = true;
                     } else {
                        // Passing the store and key lets the dialog record the answer when the
                        // user ticks the toggle, so later runs follow it without asking.
                        MessageDialogWithToggle md = MessageDialogWithToggle
                           .openYesNoQuestion(
                              AEPlugin.getAEPlugin().getActiveWorkbenchShell(),
                              "Save Process?",
                              "The process is currently not saved to the server. Any changes you made since the last save will not be used. Do you want to save before starting the process?",
                              "Remember decision?", false,
                              store, SAVE_BPD_PREFKEY);
                        if (md.getReturnCode() == IDialogConstants.YES_ID) {
                           dosave = true;
                        }
                     }
                     if (logger.isDebugEnabled()) {
                        logger.debug("dosave: " + dosave);
                     }
                  
                     // if save before start, do so now.
                     if (dosave) {
                        // The diagram is saved through the repository server node, and the start
                        // job is created inside the postSave override, using the branch id of the
                        // versioning context and the saved item's reference.
                        AlraNoLibraryModel.getRepositoryServerNode().save(
                           new SaveBPDItem((BPDBusinessProcessDiagramImpl)editor
                              .getModel().getDiagram()) {
                              protected void postSave(TWLibraryItem<POType.BPD> item) {
                                 super.postSave(item);
                                 StartBPDJob job = new StartBPDJob(
                                    AlraNoLibraryModel.getRepositoryServerNode()
                                       .getLibraryVersioningContext().getBranchId(), item
                                       .getReferenceFromRoot());
                                 job.schedule();
                              }
                           });
                         // Returning leaves run entirely, so items after this one in the selection
                         // are not started by this call; this item is started by the postSave
                         // callback instead.
                         return;
                     }
                  }
            }
            
            
            // Looks the item up again on the repository server node by its root reference and
            // starts that copy in the current versioning context.
            final TWLibraryItem<POType.BPD> bpdLibraryItem = AlraNoLibraryModel
               .getRepositoryServerNode().getLibraryItem(
                     current.getReferenceFromRoot());
            StartBPDJob job = new StartBPDJob(AlraNoLibraryModel
            .getRepositoryServerNode().getLibraryVersioningContext(), bpdLibraryItem
            .getReferenceFromRoot());
            
            job.schedule();
            }
      } catch (Exception e) {
         // Any exception thrown in the loop goes to the plugin's handler and ends processing of
         // the remaining selected items.
         AEPlugin.getAEPlugin().handleException(e);
      }

   }

}
