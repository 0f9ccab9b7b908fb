package com.alvilin.client.ae.forms.bpd.actions;

import org.eclipse.gef.EditPartViewer;

/**
 * Description: Cut action - puts selected items into the editor's clipboard
 */
public class CutAction extends CutOrCopyBPDItemAction {

   public CutAction(EditPartViewer viewer)  {
      // Passing false selects cut mode in the shared cut-or-copy action.
      super("Cut", viewer, false);
  		setActionDefinitionId("org.eclipse.ui.edit.cut");
   }
}
