package com.alvilin.client.persistence.common;

import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWValidator;

import java.beans.PropertyChangeListener;
import java.util.Collection;

/**
 * An object of the editable model: it has named properties that can be read, written and validated,
 * and it tells listeners about changes of its properties, of its children and about validation.
 */
public interface TWModelObject {
    /**
     * Listeners get a PropertyChangeEvent with this object as source.
     */
    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    /**
     * Structure listeners hear of child objects being added or removed, not of property values.
     */
    void addStructureChangeListener(TWModelObjectStructureChangeListener listener);

    void removeStructureChangeListener(TWModelObjectStructureChangeListener listener);

    /**
     * Validation error listeners hear when a property's validation starts, each error found, and
     * when it ends.
     */
    void addValidationErrorListener(ValidationErrorListener listener);

    void removeValidationErrorListener(ValidationErrorListener listener);

    /**
     * Has the given property of another object revalidated whenever the named property of this object
     * changes.
     */
    void registerValidationDependency(String property, RevalidateTWProperty revalidateProperty);

    /**
     * Undoes registerValidationDependency for the same property and the same revalidation target;
     * other dependencies of the property stay.
     */
    void removeValidationDependency(String property, RevalidateTWProperty revalidateProperty);

    /** @return the names of the properties, in a new collection that the caller may add to */
    Collection<String> getPropertyNames();

    /** @return the value of the property, or null if there is no such property */
    Object getPropertyValue(String propertyName);

    /** @return true if the property is known and was set */
    boolean setPropertyValue(String propertyName, Object propertyValue);

    /** @return the validator of the property, or null if it has none */
    TWPropertyValidator getPropertyValidator(String propertyName);

    /** @return the validator the server runs over the whole object, or null if there is none */
    TWValidator getServerSideValidator();

    /** Adds the errors found in this object to the collection. */
    void validate(Collection<ValidationError> validationErrors);
}
