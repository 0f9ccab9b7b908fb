package com.alvilin.client.persistence.common.validator;

import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectImpl;

/**
 * Revalidates one property of one model object. Registered as a validation dependency on another
 * object, it runs whenever the named property of that object changes (e.g. a name that must be unique
 * among siblings is revalidated when a sibling is renamed). Two instances for the same object and
 * property are equal, so an equal instance undoes a registration.
 */
public class RevalidateTWProperty {
    private final TWModelObject modelObject;
    private final String propertyName;

    public RevalidateTWProperty(TWModelObject modelObject, String propertyName) {
        this.modelObject = modelObject;
        this.propertyName = propertyName;
    }

    public TWModelObject getModelObject() {
        return modelObject;
    }

    public String getPropertyName() {
        return propertyName;
    }

    /**
     * Revalidates the property; the object's validation error listeners are told what was found.
     * Objects that keep no such listeners have no one to tell, so nothing is done for them.
     */
    public void revalidate() {
        // Other implementations are left without revalidation.
        if (modelObject instanceof TWModelObjectImpl)
            ((TWModelObjectImpl) modelObject).revalidateProperty(propertyName);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RevalidateTWProperty)) return false;
        RevalidateTWProperty other = (RevalidateTWProperty) o;
        // The model object is compared by identity, not equals, so registrations on distinct but
        // equal objects never match; the property name is compared by value, and null names match
        // each other.
        return modelObject == other.modelObject && (propertyName == null ? other.propertyName == null : propertyName.equals(other.propertyName));
    }

    @Override
    public int hashCode() {
        // The identity hash matches the identity comparison in equals; a null name adds 0.
        return System.identityHashCode(modelObject) * 31 + (propertyName == null ? 0 : propertyName.hashCode());
    }
}
