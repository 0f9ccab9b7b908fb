/*
 * Checks that a string property is usable as a JavaScript identifier, reporting each problem into
 * the caller's error collection. Partial validation accepts an empty value and checks only the
 * optional length limit and the identifier characters. Full validation first runs the superclass
 * checks, then reports an empty value and any JavaScript, Java or Alrano reserved word.
 */
package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.core.StringUtils;
import com.alvilin.server.core.ValidationMessages;

import java.util.Collection;

/**
 * Validate that the property value is a valid name of a JavaScript variable
 */
public class JSIdentifierPropertyValidator extends StringPropertyValidator
{


  public static final String MESSAGE_ID_JS_IDENTIFIER = JSIdentifierPropertyValidator.class.getName() + ".MESSAGE_ID_JS_IDENTIFIER";
  public static final String MESSAGE_ID_JS_RESERVED_WORD = JSIdentifierPropertyValidator.class.getName() + ".MESSAGE_ID_JS_RESERVED_WORD";
  public static final String MESSAGE_ID_IDENTIFIER_IS_EMPTY = JSIdentifierPropertyValidator.class.getName() + ".MESSAGE_ID_IDENTIFIER_IS_EMPTY";

    /**
     * -1 means no limit; any other value is the maximum character count checked in
     * do_isPartiallyValid.
     */
    private int length = -1;

    public JSIdentifierPropertyValidator()
  {
  }

  public JSIdentifierPropertyValidator(int length)
  {
      this.length = length;
  }

    @Override
    protected boolean do_isPartiallyValid(String value, Collection<ValidationError> validationErrors)
  {
    // An empty or null value passes here; emptiness is reported only by validate.
    if      (value == null || value.length() == 0)
      return true;
    else
    {
            boolean result = true;
            // With length 3, "abcd" adds a too-many-characters error when the collection is
            // non-null and sets result false, but the character check still runs, so both errors
            // can be reported.
            if (length!=-1) {
                // Check the length
              if (value.length() > length)
              {
                  if (validationErrors != null)
            {
              ValidationError error = new ValidationError(4,
                                                                    getModelObject(),
                                                                    getPropertyName(),
                                                                    MESSAGE_ID_TOO_MANY_CHARACTERS,
                                                                        ValidationMessages.getMessage("client.persistence.common.validator.Js", getCurrentUserLocale(), new Object[]{Integer.valueOf(length)}));
              validationErrors.add(error);
            }
                    result = false;
                }
            }

          // Identifier characters are judged by Java identifier rules.
          if (!StringUtils.containsOnlyValidJavaIdentifierCharacters(value))
      {
               addStandardError(validationErrors, MESSAGE_ID_JS_IDENTIFIER, ValidationMessages.getMessage("client.persistence.common.validator.JsIdentifier", getCurrentUserLocale(), new Object[0]));
               result = false;
      }
          return result;
    }
  }

    /**
    * @param value     The property value
    * @param validationErrors Output parameter, will be filled with error messages
    */
  @Override
  public void validate(Object value, Collection<ValidationError> validationErrors)
  {
      // Superclass validation runs first, so its errors come before the ones added here.
      super.validate(value, validationErrors);

      // The empty check does not return early; the reserved-word checks below still run on the
      // same value.
      if (value==null || ((String) value).length()==0) {
          addStandardError(validationErrors, MESSAGE_ID_IDENTIFIER_IS_EMPTY, ValidationMessages.getMessage("client.persistence.common.validator.JsIsEmpty", getCurrentUserLocale(), new Object[0]));
      }

      // A value that is any JavaScript, Java or Alrano reserved word is rejected.
      if (StringUtils.isJavaScriptReservedWord((String) value) ||
          StringUtils.isJavaReservedWord((String) value) ||
          StringUtils.isAlranoReservedWord((String) value) )
  {
               addStandardError(validationErrors, MESSAGE_ID_JS_RESERVED_WORD, ValidationMessages.getMessage("client.persistence.common.validator.JsReserved", getCurrentUserLocale(), new Object[0]));
  }
  }

    @Override
    public int getLength() {
        return length;
    }

    /**
     * Setting -1 removes the limit.
     */
    @Override
    public void setLength(int length) {
        this.length = length;
    }
}
