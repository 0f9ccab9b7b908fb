/*
 * Adapts a single TWClass to the editor framework's AEEditorModel. It reports the fixed model type
 * "TWClass" and the object's id. It also lets the wrapped object be swapped through either setter.
 */
package com.alvilin.client.ae.forms.variabletype;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

import org.apache.log4j.Category;

public class VariableTypeAEModel implements AEEditorModel<POType.TWClass> 
{
   private static final Category logger = Category.getInstance(VariableTypeAEModel.class);
   public static final String VARIABLE_TYPE_MODEL_TYPE = "TWClass";

   /**
    * Contains the Variable Type that is being edited.
    */
   private TWClass klass;

   public VariableTypeAEModel(TWClass variabletype)
   {
      this.klass = variabletype;
   }

   /**
    * Return the {@link TWModelObject} being modeled.
    */
   public TWModelObject getModelObject()
   {
      return klass;
   }

   public String getModelType()
   {
      return VARIABLE_TYPE_MODEL_TYPE;
   }

   /**
    * Return id of modeled object
    */
   public Object getId()
   {
      // An unsaved object with no id yet is its own identifier, so callers get a non-null key
      // whenever klass is non-null.
      if (klass.getId() != null)
         return klass.getId();
      else
         return klass;
   }

   public TWClass getVariableType()
   {
      return klass;
   }

   public void setVariableType(TWClass varType)
   {
      this.klass = varType;
   }

   public void setModelObject(TWModelObject model)
   {
      // A model object that is not a TWClass fails here with a ClassCastException.
      this.klass = (TWClass) model;
   }

   public String getName()
   {
      // Throws a NullPointerException if no variable type has been set.
      return this.klass.getName();
   }
}
