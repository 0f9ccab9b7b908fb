/*
 * Reacts to a user login by scheduling a background server job that refreshes the shared
 * BreakpointsModel, so breakpoints load without blocking the login callback.
 */
package com.alvilin.client.ae.sm.forms.service.monitoring.model;

import com.alvilin.client.ae.UserLoginListener;
import com.alvilin.client.ae.server.TWServerJob;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IProgressMonitor;

public class InitBreakpoints implements UserLoginListener
{
  private final static Category logger = Category.getInstance(InitBreakpoints.class);
  
  public InitBreakpoints()
  {
  }
  
  public void onUserLogin()
  {
    if (logger.isDebugEnabled())
      logger.debug("onUserLogin()");
    
    // The job returns null and its UI step does nothing; its only effect is the refresh in the
    // server operation.
    TWServerJob serverJob = new TWServerJob("Load Breakpoints")
    {
      protected Object doServerOperation(IProgressMonitor monitor)
          throws Exception
      {
        if (logger.isDebugEnabled())
          logger.debug("begin load breakpoints");
        BreakpointsModel.getInstance().refresh();
        return null;
      }
      
      protected void doUpdateUI(Object serverOperationObject)
      {
      }
    };
    serverJob.schedule();
  }
}
