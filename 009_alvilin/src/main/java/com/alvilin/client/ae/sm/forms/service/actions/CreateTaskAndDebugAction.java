package com.alvilin.client.ae.sm.forms.service.actions;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.sm.forms.service.command.RunServiceWithTaskCommand;

/**
 * CreateTaskAndDebugAction is an action delegate that creates a Task for each selected service and debugs it.
 * 
 */
public class CreateTaskAndDebugAction extends AbstractServiceLibraryItemAction
{

  /*
   * (non-Javadoc)
   * 
   * @see com.alvilin.client.ae.sm.forms.service.actions.AbstractServiceLibraryItemAction#performAction(com.alvilin.client.ae.library.model.TWLibraryItem)
   */
  @Override
  protected void performAction(TWLibraryItem current)
  {
    // The final true flag asks for a debug run; CreateTaskAndRunAction passes false.
    RunServiceWithTaskCommand command = new RunServiceWithTaskCommand(current.getName(), current.getVersioningContext(), current.getId(), true);
    command.execute();    
  }

}
