package com.alvilin.client.ae.forms.processapp;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * Editor model that holds the settings of the process app (its ProjectDefaults).
 */
public class ProcessAppSettingsAEModel implements AEEditorModel<POType.ProjectDefaults>
{
   public static final String PROCESS_APP_SETTINGS_MODEL_TYPE = "ProjectDefaults";

   private ProjectDefaults projectDefaults;

   public ProcessAppSettingsAEModel(ProjectDefaults projectDefaults)
   {
      this.projectDefaults = projectDefaults;
   }

   public String getName()
   {
      return "Process App Settings";
   }

   public String getModelType()
   {
      return PROCESS_APP_SETTINGS_MODEL_TYPE;
   }

   /**
    * A process app has one settings object, edited in one editor, so no id is needed to tell
    * editors apart.
    */
   public Object getId()
   {
      return null;
   }

   public TWModelObject getModelObject()
   {
      return projectDefaults;
   }

   public void setModelObject(TWModelObject model)
   {
      // Anything but a ProjectDefaults throws ClassCastException. null is accepted and later
      // returned by getModelObject.
      projectDefaults = (ProjectDefaults) model;
   }
}
