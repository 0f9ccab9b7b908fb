/*
 * Creates a web-service connector item in a service process. The item gets a new GUID and its
 * default values before it is returned.
 */
package com.alvilin.client.ae.sm.forms.service.palette.command;

import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;

import org.apache.log4j.Logger;

public class CreateWSConnectorCommand extends CreateServiceItemCommandImpl
{
  private static final Logger logger = Logger.getLogger(CreateWSConnectorCommand.class);

  /**
   * The coordinates are only written to the debug log, and the service must be a TWProcess for the
   * cast below.
   */
  public TWProcessItem createServiceItem(TWModelObject service, String name, int x, int y) throws AlraNoException
  {
    if (logger.isDebugEnabled())
    {
      logger.debug("BEGIN: createComponent(), service: " + service + ", name: " + name + ", x: " + x + ", y: " + y);
    }

    TWProcessItem newObject = ((TWProcess) service).createProcessItemForTWComponent("WSConnector", name);

    newObject.setGuid(GUID.generateGUID());
    newObject.assignDefaultValues();

    return newObject;
  }
}
