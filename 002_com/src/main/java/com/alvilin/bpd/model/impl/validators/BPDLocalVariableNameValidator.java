package com.alvilin.bpd.model.impl.validators;

import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.JSIdentifierPropertyValidator;
import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Adds to the identifier check a rule that the name be unique within the owning pool, and reruns
 * this check whenever another variable's name changes.
 */
public class BPDLocalVariableNameValidator extends JSIdentifierPropertyValidator {

  public static final String MESSAGE_ID_VARIABLE_NOT_UNIQUE = BPDLocalVariableNameValidator.class.getName()
      + ".MESSAGE_ID_VARIABLE_NOT_UNIQUE";

  @Override
  public void validate(Object value, Collection<ValidationError> validationErrors) {
    super.validate(value, validationErrors);

    //check to see if the name is unique within the pool
    BPDLocalVariable localVariable = (BPDLocalVariable) getModelObject();
    BPDPool pool = localVariable.getParent();

    // The cast assumes the pool is a BPDPoolImpl; a variable with no parent pool is not checked.
    if (pool != null && !((BPDPoolImpl) pool).isUnique((String) value, localVariable, "name")) {
      addStandardError(validationErrors, MESSAGE_ID_VARIABLE_NOT_UNIQUE, VEMessages
          .getMessage("com.alvilin.bpd.model.impl.validators.BPDLocalVariableNameValidator.local.var.unique", value));
    }

  }

  /**
   * Keeps name dependencies current as variables are added to or removed from the pool after
   * install.
   */
  private TWModelObjectStructureChangeListener structureListener = new TWModelObjectStructureChangeListener() {
    public void objectAdded(TWModelObjectStructureChangeEvent event) {
      ((TWModelObject) event.getSource()).registerValidationDependency("name",
          new RevalidateTWProperty(getModelObject(), getPropertyName()));
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent event) {
      ((TWModelObject) event.getSource()).removeValidationDependency("name",
          new RevalidateTWProperty(getModelObject(), getPropertyName()));
    }

  };

  /*
   * We override installDependencyListeners methods so that we can register
   * additional dependencies on all the other local variables within the pool
   * so that this validator is re-run on them when they change (e.g. name change).
   * This ensures that we don't allow situations like setting the name of one
   * variable to be the same as the name of another which will violate uniqueness
   * constraint.
   */
  @Override
  protected void installDependencyListeners(TWModelObject modelObject, String propertyName) {
    super.installDependencyListeners(modelObject, propertyName);
    BPDLocalVariable localVariable = (BPDLocalVariable) modelObject;
    BPDPoolImpl pool = localVariable.getParent();
    if (pool != null) {
      pool.addStructureChangeListener(structureListener);
      registerNameDependencies(pool.getInputParameters(), localVariable);
      registerNameDependencies(pool.getOutputParameters(), localVariable);
      registerNameDependencies(pool.getPrivateVariables(), localVariable);
    }
    
  }

  /**
   * Each other variable gets a dependency so a rename of that variable revalidates this one; the
   * variable itself is skipped.
   */
  private void registerNameDependencies(List variables, BPDLocalVariable localVariable) {
    if (variables != null) {
      Iterator iterator = variables.iterator();
      while (iterator.hasNext()) {
        TWModelObject current = (TWModelObject) iterator.next();
        if (current != localVariable) {
          current.registerValidationDependency("name", new RevalidateTWProperty(getModelObject(), getPropertyName()));
        }
      }
    }
  }

  @Override
  protected void removeDependencyListeners(TWModelObject modelObject, String propertyName) {
    super.removeDependencyListeners(modelObject, propertyName);
    BPDLocalVariable localVariable = (BPDLocalVariable) modelObject;
    BPDPoolImpl pool = localVariable.getParent();
    if (pool != null) {
      // Only the structure listener is removed; the per-variable name dependencies registered at
      // install are not removed here.
      pool.removeStructureChangeListener(structureListener);
    }

  }

}
