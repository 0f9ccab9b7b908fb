/*
 * Load handler that wraps each loaded environment variable set in a new
 * EnvironmentVariableSetAEModel, which the editor then reads from its input.
 */
package com.alvilin.client.ae.forms.environmentvariable;

import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.common.POType;

public class EnvironmentVariableSetLoadHandler extends LoadHandler<POType.EnvironmentVariableSet, EnvironmentVariableSet, EnvironmentVariableSetAEModel>
{

   @Override
   protected EnvironmentVariableSetAEModel getModel(EnvironmentVariableSet po)
   {
      return new EnvironmentVariableSetAEModel(po);
   }
}
