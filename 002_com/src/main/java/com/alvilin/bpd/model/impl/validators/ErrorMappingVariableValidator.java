package com.alvilin.bpd.model.impl.validators;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;

import java.util.Collection;

/**
 *  Since we support only local variables for error mapping, we are asserting
 *  an error if the variable name is not in "tw.local.xx" form.
 *
 */
public  class ErrorMappingVariableValidator extends StringPropertyValidator {
  
  public static final String MESSAGE_ID_BAD_ERRORMAPPING_VARIABLE = ErrorMappingVariableValidator.class.getName()
      + ".MESSAGE_ID_BAD_ERRORMAPPING_VARIABLE";
  
  @Override
  public void validate(Object value, Collection<ValidationError> validationErrors) {
    super.validate(value, validationErrors);
    // Null or empty values are not checked by this rule.
    if (value != null && ((String) value).length() > 0) {
      String varValue = (String) value;
      // value at least should be tw.local.x (10 chars) format
      // and has no further dot after the prefix
      if (varValue.length() < 10 || !varValue.startsWith("tw.local.") || varValue.lastIndexOf(".") > 9) {
        addStandardError(validationErrors, MESSAGE_ID_BAD_ERRORMAPPING_VARIABLE,
            VEMessages.getMessage("com.alvilin.bpd.model.impl.validators.ErrorMappingVariableValidator.unsupported.name"));
      }
    }
  }
 
}
