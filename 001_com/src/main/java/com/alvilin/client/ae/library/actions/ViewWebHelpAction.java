/*
 * Workbench action that opens the web help introduction page by passing a relative path to
 * BrowserControl's process-center-redirect display method; the getters give its id, description,
 * tooltip and menu text.
 */
package com.alvilin.client.ae.library.actions;

import com.alvilin.client.ae.util.BrowserControl;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Open the web help.
 *
 */
public class ViewWebHelpAction extends Action implements ActionFactory.IWorkbenchAction {

  public void dispose() {
  }

  @Override
  public void run() {
    // show the web help introduction page
    BrowserControl.displayURLWithProcessCenterRedirect(
        "repository/com.alvilin.repository.Repository/webhelp/webhelp/topic/ae_intro.html");
  }

  // for ActionFactory.IWorkbenchAction
  public String getId() {
    // Id by which the workbench action contract identifies this action.
    return "viewwebhelp";
  }

  @Override
  public String getDescription() {
    return "View Web Help";
  }

  @Override
  public String getToolTipText() {
    return "Help";
  }

  @Override
  public String getText() {
    return "Help...";
  }
}
