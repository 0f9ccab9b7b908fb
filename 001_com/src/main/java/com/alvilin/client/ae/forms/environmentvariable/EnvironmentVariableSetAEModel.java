package com.alvilin.client.ae.forms.environmentvariable;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * Editor model that holds an Environment Variable Set.
 */
public class EnvironmentVariableSetAEModel implements AEEditorModel<POType.EnvironmentVariableSet>
{
   /**
    * Returned by getModelType(); this string is how the model's type is identified, so changing it
    * affects anything keyed on the type name.
    */
   public static final String ENVIRONMENT_VARIABLE_SET_MODEL_TYPE = "EnvironmentVariableSet";

   /**
    * environmentVariableSet
    */
   private EnvironmentVariableSet envVarsSet;

   /**
    * Creates a new instance of EnvironmentVariableSetAEModel
    * @param envVarsSet
    */
   public EnvironmentVariableSetAEModel(EnvironmentVariableSet envVarsSet)
   {
      this.envVarsSet = envVarsSet;
   }

   public String getName()
   {
      return "Environment Variables";
   }

   public String getModelType()
   {
      return ENVIRONMENT_VARIABLE_SET_MODEL_TYPE;
   }

   /**
    * Null id is deliberate: only one editor instance exists for the set, so there is nothing to
    * tell instances apart.
    */
   public Object getId()
   {
      // this is an editor that will only allow one instance and therefore we don't need
      // id - always return null
      return null;
   }

   public TWModelObject getModelObject()
   {
      return envVarsSet;
   }

   public void setModelObject(TWModelObject model)
   {
      // Throws ClassCastException if given any TWModelObject other than an EnvironmentVariableSet.
      envVarsSet = (EnvironmentVariableSet) model;
   }


   /**
    * Gets environmentVariableSet
    * @return the environmentVariableSet
    */
   public EnvironmentVariableSet getEnvVarsSet()
   {
      return envVarsSet;
   }

   /**
    * Sets environmentVariableSet
    * @param envVarsSet the environmentVariableSet to set
    */
   public void setEnvVarsSet(EnvironmentVariableSet envVarsSet)
   {
      this.envVarsSet = envVarsSet;
   }

}
