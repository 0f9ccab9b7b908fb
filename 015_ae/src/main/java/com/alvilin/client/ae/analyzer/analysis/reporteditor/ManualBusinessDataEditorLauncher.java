/*
 * Workbench action delegate that opens the ad-hoc report editor for the active BPD editor.
 * setActiveEditor records the editor, and run wraps it in a ManualBusinessDataEditorInput and
 * opens the editor registered under the id "tw.analyzer.manualBusinessDataEditor" on the active
 * page.
 */
package com.alvilin.client.ae.analyzer.analysis.reporteditor;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class ManualBusinessDataEditorLauncher implements IEditorActionDelegate, IViewActionDelegate
{

   BPDBusinessProcessDiagramImpl diagram;
   MPBPDEditor editor;

   public void run (IAction action)
   {
      // Relies on setActiveEditor having stored an MPBPDEditor. With a null editor, the action
      // does nothing.
      if (editor == null)
      {
         return;
      }
      ManualBusinessDataEditorInput managerInput = new ManualBusinessDataEditorInput(editor);
      IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
      try
      {
         // If the editor cannot be created, the PartInitException goes to the plugin's handler and
         // nothing opens.
         page.openEditor(managerInput, "tw.analyzer.manualBusinessDataEditor");
      }
      catch (PartInitException e)
      {
         AEPlugin.getAEPlugin().handleException(e);
      }
   }

   public void selectionChanged (IAction action, ISelection selection)
   {
      // nothing to do here.
   }

   public void setActiveEditor (IAction action, IEditorPart targetEditor)
   {
      // Any other kind of editor, or null, clears the field, so run does nothing instead of
      // opening a report for an editor that is no longer active.
      if (targetEditor instanceof MPBPDEditor)
      {
         this.editor = (MPBPDEditor) targetEditor;
      }
      else
      {
         this.editor = null;
      }
   }

   /**
    * Stores nothing, so a view contribution gets a working action only after setActiveEditor has
    * recorded an MPBPDEditor.
    */
   public void init (IViewPart view)
   {
   }
}
