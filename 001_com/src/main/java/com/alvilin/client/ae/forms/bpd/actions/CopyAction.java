package com.alvilin.client.ae.forms.bpd.actions;

import org.eclipse.gef.EditPartViewer;

/**
 * Description: Copy action - puts selected items into the editor's clipboard.
 */
public class CopyAction extends CutOrCopyBPDItemAction {

   public CopyAction(EditPartViewer viewer)  {
      // Passing true selects copy mode in the shared cut-or-copy action.
      super("Copy", viewer, true);
      setActionDefinitionId("org.eclipse.ui.edit.copy");
   }
}
