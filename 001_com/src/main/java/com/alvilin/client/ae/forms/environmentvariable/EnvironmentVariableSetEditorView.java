/*
 * Form view for the environment variable set editor, giving the generated base view its title,
 * 32-pixel icon and a table refresh whenever a set is assigned.
 */
package com.alvilin.client.ae.forms.environmentvariable;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.environmentvariable.autogen.EnvironmentVariableSetEditorViewAG;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.common.POType;

import java.util.Map;

import org.eclipse.swt.graphics.Image;

/**
 * View of the EnvironmentVariableSetEditor
 */
public class EnvironmentVariableSetEditorView extends EnvironmentVariableSetEditorViewAG implements PropertyView
{

   public EnvironmentVariableSetEditorView(TWToolkit toolkit)
   {
      super(toolkit);
   }

   @Override
   protected String getEditorName()
   {
      // Title text is the display name of the EnvironmentVariable type.
      return AEPlugin.getAEPlugin().getAEResources().getDisplayName(POType.EnvironmentVariable);
   }
   
   @Override
   protected Image getEditorImage()
   {
      return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_ENVIRONMENT_VARIABLE_32);
   }
   
   @Override
   protected void set_environmentVariables(EnvironmentVariableSet environmentVariables)
   {
      super.set_environmentVariables(environmentVariables);
      // Refreshes the table, passing whether a set is present, so a null set is reported as
      // absent.
      updateAll_environmentVariables(environmentVariables != null);
   }

   @Override
   public Map getEnvironmentVariablesSettings()
   {
      // The editor's sort listener reads the "tableModel" entry from this map.
      return super.getEnvironmentVariablesSettings();
   }
}
