/*
 * Checks a class property's name. It first runs the inherited identifier checks, then reports an
 * error if the name is empty and another if the name is not unique, ignoring case, among the
 * properties of the same class definition. While dependency listeners are installed, a structure
 * listener on the definition data reacts to each added property by registering a revalidation of
 * this property's name, and to each removed property by unregistering it. This lets a later rename
 * of another property trigger this check again. The model object must be a TWClassProperty,
 * because validation and listener setup both cast it to reach the definition data.
 */
package com.alvilin.data.twclass;

import com.alvilin.bpd.model.impl.validators.BPDLocalVariableNameValidator;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.JSIdentifierPropertyValidator;
import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;
import com.alvilin.logger.WLELoggerConstants;

import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TWClassParameterValidator extends JSIdentifierPropertyValidator {
  private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");//$NON-NLS-1$//$NON-NLS-2$
  private static final String CLASS_NAME = TWClassParameterValidator.class.getName();

  /**
   * Both message IDs are prefixed with BPDLocalVariableNameValidator's class name, so errors
   * reported here carry the same IDs as that validator's errors.
   */
  public static final String MESSAGE_ID_VARIABLE_NOT_UNIQUE = BPDLocalVariableNameValidator.class.getName() + ".MESSAGE_ID_VARIABLE_NOT_UNIQUE"; //$NON-NLS-1$
  public static final String MESSAGE_ID_VARIABLE_EMPTY = BPDLocalVariableNameValidator.class.getName() + ".MESSAGE_ID_VARIABLE_EMPTY"; //$NON-NLS-1$
  public TWClassParameterValidator() {
    super(64);
  }

  // Revalidates this property whenever a sibling object is added to or removed from the class definition.
  private TWModelObjectStructureChangeListener structureListener = new TWModelObjectStructureChangeListener() {
    // The event source is the property just added. Registering on its "name" means that a later
    // change to that name revalidates this validator's property.
    public void objectAdded(TWModelObjectStructureChangeEvent event) {
      ((TWModelObject)event.getSource()).registerValidationDependency("name", //$NON-NLS-1$
          new RevalidateTWProperty(getModelObject(), getPropertyName()));
    }
    // This undoes objectAdded's registration for the departing property, using the same model
    // object and property name.
    public void objectRemoved(TWModelObjectStructureChangeEvent event) {
      ((TWModelObject)event.getSource()).removeValidationDependency("name", //$NON-NLS-1$
          new RevalidateTWProperty(getModelObject(), getPropertyName()));
    }
  };

  @SuppressWarnings("unchecked")
  public void validate(Object value, Collection<ValidationError> validationErrors) {
    // The inherited checks add to the same collection before the checks below. No step returns
    // early, so one call can report several errors.
    super.validate(value, validationErrors);
    final String METHOD_NAME =  "validate"; //$NON-NLS-1$
    // This throws ClassCastException if the validator is bound to a model object that is not a
    // TWClassProperty.
    TWClassProperty classProp = (TWClassProperty) getModelObject();
    TWClassDefinitionData defData = classProp.getDefinitionData();
    if(logger.isLoggable(Level.FINE)) {
      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "validate: isUnique ? " + value); //$NON-NLS-1$
    }
    // This reads the model object's current name, not the value argument. Both null and "" count
    // as empty.
    if(classProp.getName() == null || classProp.getName().equals("")) {
      addStandardError(validationErrors, MESSAGE_ID_VARIABLE_EMPTY, 
          VEMessages.getMessage("com.alvilin.data.twclass.TWClassParameterValidator.parameter.can_not.empty", new Object[]{classProp.getName()}));
    }
    // case insensitive	
    if (!defData.isUniqueIgnoreCase((String)value, classProp, "name")) {
      if(logger.isLoggable(Level.FINE)) {
        logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "validate: not unique"); //$NON-NLS-1$
      }
      addStandardError(validationErrors, MESSAGE_ID_VARIABLE_NOT_UNIQUE, 
          VEMessages.getMessage("com.alvilin.data.twclass.TWClassParameterValidator.parameter.unique", value));
    }
  }

  /**
   * The base listeners are installed first. Then the shared structureListener field subscribes to
   * add and remove events across the whole class definition.
   */
  protected void installDependencyListeners(TWModelObject modelObject, String propertyName) {
    super.installDependencyListeners(modelObject, propertyName);
    TWClassProperty classProp = (TWClassProperty)getModelObject();
    TWClassDefinitionData defData = classProp.getDefinitionData();
    defData.addStructureChangeListener(structureListener);
  }

  /**
   * This passes the same structureListener instance that installDependencyListeners added, so the
   * removal matches that registration.
   */
  protected void removeDependencyListeners(TWModelObject modelObject, String propertyName) {
    super.removeDependencyListeners(modelObject, propertyName);
    TWClassProperty classProp = (TWClassProperty)getModelObject();
    TWClassDefinitionData defData = classProp.getDefinitionData();
    defData.removeStructureChangeListener(structureListener);
  }

}
