/*
 * An action delegate built on the library delegate base; setActivePart ignores the part it
 * receives, and run makes a single marker-utility call and does nothing else.
 */
package com.alvilin.client.ae.library.actions;

import com.alvilin.utility.ThunderdomeMarker;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchPart;

public class ServerConnectAction extends AbstractLibraryActionDelegate {
  public ServerConnectAction() {
    super();
  }

  public void setActivePart(IAction action, IWorkbenchPart targetPart) {
  }

  /* (non-Javadoc)
   * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
   */
  @Override
  public void run(IAction action) {
    ThunderdomeMarker.todo("THU-611");
  }

}
