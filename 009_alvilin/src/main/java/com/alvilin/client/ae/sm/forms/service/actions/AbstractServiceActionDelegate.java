package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.sm.forms.service.model.TWServiceModel;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionDelegate;

public abstract class AbstractServiceActionDelegate extends ActionDelegate implements IEditorActionDelegate
{
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.ui.IEditorActionDelegate#setActiveEditor(org.eclipse.jface.action.IAction,
   *      org.eclipse.ui.IEditorPart)
   */
  public void setActiveEditor(IAction theAction, IEditorPart theTargetEditor)
  {
    // The cast assumes this delegate is only bound to MPServiceEditor instances, and any other
    // editor throws ClassCastException.
    this.editor = (MPServiceEditor)theTargetEditor;
  }

  /**
   * A convenience method for accessing the ServiceEditor's AE model.
   * 
   * @return the active model in the service editor
   */
  protected TWServiceModel getServiceAEModel()
  {
    // Assumes the active editor's model is a TWServiceModel, and setActiveEditor must have run
    // first or editor is null.
    return (TWServiceModel)editor.getAEEditorModel();
  }

  /**
   * @return Returns the editor.
   */
  protected MPServiceEditor getEditor()
  {
    return editor;
  }

  private MPServiceEditor editor;

}
