/*
 * Hooks variable types into LoadHandler: each call to getModel wraps the loaded TWClass in a new
 * VariableTypeAEModel and does nothing else.
 */
package com.alvilin.client.ae.forms.variabletype;

import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

public class VariableTypeLoadHandler extends
      LoadHandler<POType.TWClass, TWClass, VariableTypeAEModel>
{
   protected VariableTypeAEModel getModel( final TWClass po )
         throws AlraNoException {
      return new VariableTypeAEModel(po);
   }
}
