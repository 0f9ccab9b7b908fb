package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.sm.forms.service.command.RunServiceWithTaskCommand;

/**
 * CreateTaskAndRunAction is an action delegate that creates a Task for each selected service and runs it.
 * 
 */
public class CreateTaskAndRunAction extends AbstractServiceLibraryItemAction
{

  /*
   * (non-Javadoc)
   * 
   * @see com.alvilin.client.ae.sm.forms.service.actions.AbstractServiceLibraryItemAction#performAction(com.alvilin.client.ae.library.model.TWLibraryItem)
   */
  @Override
  protected void performAction(TWLibraryItem current)
  {
    // The false flag runs without debugging; it is the only difference from
    // CreateTaskAndDebugAction.
    RunServiceWithTaskCommand command = new RunServiceWithTaskCommand(current.getName(), current.getVersioningContext(), current.getId(), false);
    command.execute();    
  }

}
