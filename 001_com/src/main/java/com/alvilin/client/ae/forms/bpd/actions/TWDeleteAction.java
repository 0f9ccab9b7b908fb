package com.alvilin.client.ae.forms.bpd.actions;

import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.editor.TWDiagramEditor;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;

import org.eclipse.gef.ui.actions.DeleteAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.internal.Workbench;

/**
 * Delete action based on DeleteAction from GEF. It is only enabled when the
 * active editor is writable and clears the selection of an active
 * MPBPDEditor after deleting.
 */
public class TWDeleteAction extends DeleteAction
{
   /**
    * Used as the fallback source of the selection when none was given.
    */
   private TWDiagramEditor editor;

   /**
    * Constructs a TWDeleteAction for the given editor part and selection.
    * 
    * @param editor The editor to reference.
    * @param newSelection The selection to delete.
    */
   public TWDeleteAction(TWDiagramEditor editor, StructuredSelection newSelection)
   {
      super(editor);
      this.editor = editor;
      setSelection(newSelection);
      // Enablement is computed when asked for, so the writable check in isEnabled runs at that
      // time.
      setLazyEnablementCalculation(true);
      // Binds to the standard workbench delete command so the usual delete key binding triggers
      // it.
      setActionDefinitionId("org.eclipse.ui.edit.delete");
   }

   public void run()
   {
      // A null selection is replaced by the viewer's current selection before deleting.
      if (getSelection() == null)
         setSelection(editor.getViewer().getSelection());
      super.run();

      //need synchronization with mpbpd editor; make sure
      //deleted activities don't retain selection/attributes view
      //of activities that may no longer exist
      IEditorPart ed = Workbench.getInstance().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
      // Clearing the selection stops the properties view from still showing deleted elements.
      if (ed instanceof MPBPDEditor)
      {
         MPBPDEditor mped = (MPBPDEditor)ed;
         mped.setSelection(StructuredSelection.EMPTY);
      }
   }

   /*
    * (non-Javadoc)
    * @see org.eclipse.gef.ui.actions.DeleteAction#isEnabled()
    */
   public boolean isEnabled()
   {
      // Read-only editors disable deletion whatever the selection holds.
      if (!TWEditorsRegistry.getInstance().isActiveEditorWritable()) return false;
      return super.isEnabled();
   }
}
