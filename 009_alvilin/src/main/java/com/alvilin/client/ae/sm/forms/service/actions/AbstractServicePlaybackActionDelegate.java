/*
 * Runs a service playback operation from the editor, first deciding whether unsaved changes are
 * saved to the server. The stored preference chooses the path: NEVER skips saving, ALWAYS saves
 * without asking, and any other value shows a yes/no dialog that can remember the answer under the
 * same key. When a save happens, playback starts from the save callback rather than directly.
 */
package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.SaveItem;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.persistence.common.AbstractLibraryPO;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;

public abstract class AbstractServicePlaybackActionDelegate extends AbstractServiceActionDelegate
{
  public static final String SAVE_SERVICE_PREFKEY = "tw.service.playback.save.bpd";

  /*
   * (non-Javadoc)
   * 
   * @see
   * org.eclipse.ui.actions.ActionDelegate#run(org.eclipse.jface.action.IAction)
   */
  @Override
  public void run(IAction action)
  {
    try
    {
      if (getEditor().isDirty())
      {
        IPreferenceStore prefs = ServiceModelerPlugin.getServiceModelerPlugin().getPreferenceStore();
        String savePref = prefs.getString(SAVE_SERVICE_PREFKEY);
        if (!savePref.equals(MessageDialogWithToggle.NEVER))
        {
          boolean dosave = false;
          if (savePref.equals(MessageDialogWithToggle.ALWAYS))
          {
            dosave = true;
          } else
          {
            MessageDialogWithToggle md = MessageDialogWithToggle
                .openYesNoQuestion(
                    getEditor().getSite().getShell(),
                    "Save Service?",
                    "The service is currently not saved to the server. Any changes you made since the last save will not be used. Do you want to save before starting the service?",
                    "Remember decision?", false, prefs, SAVE_SERVICE_PREFKEY);
            // Only YES saves; NO leaves dosave false, so control falls through to run playback
            // against the unsaved editor state.
            if(md.getReturnCode() == IDialogConstants.YES_ID){
              dosave=true;
            }
          }
          if(dosave){
            // Coach HTML is regenerated only when a coach designer editor is open.
            if(getEditor().getCoachDesignerEditor() != null){
              getEditor().getCoachDesignerEditor().regenerateHtml();
            }
            AlraNoLibraryModel.getRepositoryServerNode().save(
                new SaveItem((AbstractLibraryPO) getServiceAEModel().getService(), getEditor())
                {
                  @Override
                  protected void postSave(TWLibraryItem item)
                  {
                    // Playback waits for the save: the dirty flag is cleared and the operation
                    // started only after the server save reaches postSave.
                    super.postSave(item);
                    getEditor().setDirty(false);
                    performPlaybackOperation();
                  }
                });
            // Returning here keeps playback from running twice, since the save callback is the
            // only trigger on this path.
            return;
          }
        }
      }      
      performPlaybackOperation();
    }
    catch (Exception e)
    {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  /**
   * Perform the real operation for playback.
   */
  protected abstract void performPlaybackOperation();

}
