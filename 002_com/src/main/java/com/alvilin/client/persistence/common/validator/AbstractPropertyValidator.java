package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Base of the property validators: knows the model object and property it validates, whether a value
 * is required, and helps subclasses report errors. Subclasses check partial text in
 * do_isPartiallyValid and extend validate for finished values. A subclass that must revalidate when
 * other objects change installs its listeners in installDependencyListeners; they are installed when
 * the validator is attached to a model object and removed when it is detached.
 */
public abstract class AbstractPropertyValidator implements TWPropertyValidator {
    public static final String MESSAGE_ID_REQUIRED = AbstractPropertyValidator.class.getName() + ".MESSAGE_ID_REQUIRED";

    private String propertyName;
    private TWModelObject modelObject;
    private boolean required;

    public void setPropertyName(String propertyName) {
        // Listeners are removed under the old name before the change and installed under the new
        // one, and only while both an object and a name are set.
        if (modelObject != null && this.propertyName != null)
            removeDependencyListeners(modelObject, this.propertyName);
        this.propertyName = propertyName;
        if (modelObject != null && propertyName != null)
            installDependencyListeners(modelObject, propertyName);
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setModelObject(TWModelObject modelObject) {
        // Listeners go with the object: removed from the old one, installed on the new one.
        if (this.modelObject != null && propertyName != null)
            removeDependencyListeners(this.modelObject, propertyName);
        this.modelObject = modelObject;
        if (modelObject != null && propertyName != null)
            installDependencyListeners(modelObject, propertyName);
    }

    public TWModelObject getModelObject() {
        return modelObject;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * Checks that a required value is given; subclasses add their own checks.
     */
    public void validate(Object value, Collection<ValidationError> validationErrors) {
        // Text made only of whitespace counts as missing; other values such as 0 or false count as
        // given. Subclasses go on checking after this error.
        if (required && (value == null || (value instanceof String && ((String) value).trim().length() == 0)))
            addStandardError(validationErrors, MESSAGE_ID_REQUIRED, message("A value is required for {0}.", propertyName));
    }

    /**
     * An error reported by do_isPartiallyValid takes precedence and only the first is returned; a
     * false result without one gets a generic error. Null means the text is acceptable so far.
     */
    public ValidationError performPartialValidation(String text) {
        List<ValidationError> errors = new ArrayList<ValidationError>();
        boolean valid = do_isPartiallyValid(text, errors);
        if (!errors.isEmpty())
            return errors.get(0);
        if (!valid)
            return new ValidationError(ValidationError.STANDARD_ERROR, modelObject, propertyName, null,
                    message("\"{0}\" is not a valid value for {1}.", text, propertyName));
        return null;
    }

    /**
     * @return false if the text, as typed so far, cannot become a valid value; errors found are added
     * to the collection when it is not null
     */
    protected abstract boolean do_isPartiallyValid(String value, Collection<ValidationError> validationErrors);

    /** The property itself is revalidated when it changes; subclasses add the other objects it depends on. */
    protected void installDependencyListeners(TWModelObject modelObject, String propertyName) {
        // Registering on the object itself revalidates the property whenever it changes; equal
        // RevalidateTWProperty instances let a later removal match this registration.
        modelObject.registerValidationDependency(propertyName, new RevalidateTWProperty(modelObject, propertyName));
    }

    protected void removeDependencyListeners(TWModelObject modelObject, String propertyName) {
    }

    protected void addStandardError(Collection<ValidationError> validationErrors, String messageId, String message) {
        ValidationError.addStandardError(validationErrors, modelObject, propertyName, messageId, message);
    }

    protected void addWarning(Collection<ValidationError> validationErrors, String messageId, String message) {
        ValidationError.addWarning(validationErrors, modelObject, propertyName, messageId, message);
    }

    protected void addFatalError(Collection<ValidationError> validationErrors, String messageId, String message) {
        ValidationError.addFatalError(validationErrors, modelObject, propertyName, messageId, message);
    }

    /** The locale messages are shown in. */
    protected Locale getCurrentUserLocale() {
        // Subclasses override this to show messages in another locale.
        return Locale.getDefault();
    }

    protected String message(String pattern, Object... args) {
        // Apostrophes in a pattern quote text for MessageFormat, so a literal one must be doubled;
        // numbers in the arguments are formatted for the locale.
        return new MessageFormat(pattern, getCurrentUserLocale()).format(args);
    }
}
