/*
 * Runs an auto-layout of the service diagram as a command executed by the editor that owns the
 * graphical viewer.
 */
package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.ae.sm.forms.service.ServiceGraphicalViewer;
import com.alvilin.client.ae.sm.forms.service.command.AutoLayoutServiceCommand;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.action.Action;

/**
 * AutoLayoutServiceAction
 *
 */
public class AutoLayoutServiceAction extends Action
{

  /**
   *
   * @param viewer
   */
  public AutoLayoutServiceAction(EditPartViewer viewer)
  {
    super("Tidy Layout");
    this.viewer = viewer;
  }

  /*
   * (non-Javadoc)
   *
   * @see org.eclipse.jface.action.Action#run()
   */
  @Override
  public void run()
  {
    // Any other viewer type makes the action do nothing, since only a ServiceGraphicalViewer gives
    // access to the editor that executes the command.
    if (viewer instanceof ServiceGraphicalViewer)
    {
      ServiceGraphicalViewer gViewer = (ServiceGraphicalViewer) viewer;
      ServiceEditor editor = gViewer.getEditor();
      editor.executeCommand(new AutoLayoutServiceCommand(editor));
    }
  }
  private EditPartViewer viewer;

}
