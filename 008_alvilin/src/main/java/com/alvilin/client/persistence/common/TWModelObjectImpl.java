package com.alvilin.client.persistence.common;

import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWValidator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base implementation of {@link TWModelObject}: keeps the listeners and fires the events.
 * Subclasses add their properties by extending getPropertyNames, getPropertyValue, setPropertyValue and
 * getPropertyValidator, calling the superclass for the names they do not know. Listeners and
 * validation dependencies are not serialized.
 */
public class TWModelObjectImpl implements TWModelObject {
    /** A validator that finds nothing wrong, for properties that are not to be checked. Shared, so it keeps no property or object. */
    public static final TWPropertyValidator EMPTY_VALIDATOR = new TWPropertyValidator() {
        public void validate(Object value, Collection<ValidationError> validationErrors) {
        }

        public ValidationError performPartialValidation(String text) {
            return null;
        }

        // The setters ignore their argument, since this one instance serves every object and
        // property.
        public void setPropertyName(String propertyName) {
        }

        public void setModelObject(TWModelObject modelObject) {
        }
    };

    /**
     * Transient fields are null after deserialization and before first use; every access checks
     * for null and creates lazily.
     */
    private transient List<PropertyChangeListener> propertyChangeListeners;
    private transient List<TWModelObjectStructureChangeListener> structureChangeListeners;
    private transient List<ValidationErrorListener> validationErrorListeners;
    private transient Map<String, List<RevalidateTWProperty>> validationDependencies;
    /**
     * Also transient, so the server side validator is created anew on the first call after
     * deserialization.
     */
    private transient TWValidator serverSideValidator;

    public TWModelObjectImpl() {
    }

    /**
     * A null listener is ignored. The same listener may be added twice and is then called twice;
     * remove takes away one occurrence.
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        if (listener == null)
            return;
        if (propertyChangeListeners == null)
            propertyChangeListeners = new CopyOnWriteArrayList<PropertyChangeListener>();
        propertyChangeListeners.add(listener);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        if (propertyChangeListeners != null)
            propertyChangeListeners.remove(listener);
    }

    public synchronized void addStructureChangeListener(TWModelObjectStructureChangeListener listener) {
        if (listener == null)
            return;
        if (structureChangeListeners == null)
            structureChangeListeners = new CopyOnWriteArrayList<TWModelObjectStructureChangeListener>();
        structureChangeListeners.add(listener);
    }

    public synchronized void removeStructureChangeListener(TWModelObjectStructureChangeListener listener) {
        if (structureChangeListeners != null)
            structureChangeListeners.remove(listener);
    }

    /** @return whether the listener is among the structure change listeners */
    public synchronized boolean isStructureChangeListenerRegistered(TWModelObjectStructureChangeListener listener) {
        return structureChangeListeners != null && structureChangeListeners.contains(listener);
    }

    public synchronized void addValidationErrorListener(ValidationErrorListener listener) {
        if (listener == null)
            return;
        if (validationErrorListeners == null)
            validationErrorListeners = new CopyOnWriteArrayList<ValidationErrorListener>();
        validationErrorListeners.add(listener);
    }

    public synchronized void removeValidationErrorListener(ValidationErrorListener listener) {
        if (validationErrorListeners != null)
            validationErrorListeners.remove(listener);
    }

    public synchronized void registerValidationDependency(String property, RevalidateTWProperty revalidateProperty) {
        if (revalidateProperty == null)
            return;
        if (validationDependencies == null)
            validationDependencies = new HashMap<String, List<RevalidateTWProperty>>();
        // The property name is the map key and may be null, which HashMap allows.
        List<RevalidateTWProperty> list = validationDependencies.get(property);
        if (list == null) {
            list = new CopyOnWriteArrayList<RevalidateTWProperty>();
            validationDependencies.put(property, list);
        }
        // Unlike listeners, a revalidation target is kept only once per property.
        if (!list.contains(revalidateProperty))
            list.add(revalidateProperty);
    }

    public synchronized void removeValidationDependency(String property, RevalidateTWProperty revalidateProperty) {
        if (validationDependencies == null)
            return;
        List<RevalidateTWProperty> list = validationDependencies.get(property);
        if (list != null) {
            list.remove(revalidateProperty);
            // An emptied list is dropped, so the map holds only properties that have dependencies.
            if (list.isEmpty())
                validationDependencies.remove(property);
        }
    }

    /**
     * Returns the live list; iterating it outside the lock sees the copy-on-write state at that
     * moment.
     */
    private synchronized List<RevalidateTWProperty> dependenciesOf(String property) {
        return validationDependencies == null ? null : validationDependencies.get(property);
    }

    /**
     * The property change listeners registered on this object; empty when there are none.
     */
    public synchronized List<PropertyChangeListener> getPropertyChangeListeners() {
        // Returns the internal list itself, not a copy; the empty list given when there are none
        // cannot be changed.
        return propertyChangeListeners == null ? Collections.<PropertyChangeListener>emptyList() : propertyChangeListeners;
    }

    /**
     * The lock is held only to read the field; events are fired without holding this object's
     * lock.
     */
    private synchronized List<PropertyChangeListener> propertyListeners() {
        return propertyChangeListeners;
    }

    private synchronized List<TWModelObjectStructureChangeListener> structureListeners() {
        return structureChangeListeners;
    }

    private synchronized List<ValidationErrorListener> validationListeners() {
        return validationErrorListeners;
    }

    /**
     * Tells the property change listeners of every call, even when the value did not change, and then
     * revalidates the properties of other objects that depend on this property. Nothing is sent while
     * events are switched off for this thread.
     */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // While events are off, dependent properties are not revalidated either.
        if (!EventSwitch.isOn())
            return;
        List<PropertyChangeListener> listeners = propertyListeners();
        if (listeners != null && !listeners.isEmpty()) {
            // Unlike PropertyChangeSupport, equal old and new values still fire. One event object
            // goes to all listeners, and the listeners run before the dependent revalidations.
            PropertyChangeEvent event = new PropertyChangeEvent(this, propertyName, oldValue, newValue);
            for (PropertyChangeListener listener : listeners)
                listener.propertyChange(event);
        }
        List<RevalidateTWProperty> dependencies = dependenciesOf(propertyName);
        if (dependencies != null) {
            for (RevalidateTWProperty dependency : dependencies)
                dependency.revalidate();
        }
    }

    protected void fireObjectAdded(TWModelObject addedObject) {
        fireStructureChange(addedObject, true);
    }

    protected void fireObjectRemoved(TWModelObject removedObject) {
        fireStructureChange(removedObject, false);
    }

    private void fireStructureChange(TWModelObject child, boolean added) {
        List<TWModelObjectStructureChangeListener> listeners = structureListeners();
        // Returns before creating the event when nobody listens.
        if (listeners == null || listeners.isEmpty() || !EventSwitch.isOn())
            return;
        TWModelObjectStructureChangeEvent event = new TWModelObjectStructureChangeEvent(this, child, added);
        for (TWModelObjectStructureChangeListener listener : listeners) {
            if (added)
                listener.objectAdded(event);
            else
                listener.objectRemoved(event);
        }
    }

    /**
     * Validates one property and tells the validation error listeners: that validation started, each
     * error found, and that it ended.
     *
     * @return the errors found
     */
    public Collection<ValidationError> revalidateProperty(String propertyName) {
        // Not gated by EventSwitch: validation listeners are told even while events are off.
        List<ValidationError> errors = new ArrayList<ValidationError>();
        TWPropertyValidator validator = getPropertyValidator(propertyName);
        List<ValidationErrorListener> listeners = validationListeners();
        // The same event object marks both the start and the end.
        ValidationEvent event = new ValidationEvent(this, propertyName);
        if (listeners != null) {
            for (ValidationErrorListener listener : listeners)
                listener.validationStarted(event);
        }
        // Without a validator, listeners still get start and end, with no errors between.
        if (validator != null)
            validator.validate(getPropertyValue(propertyName), errors);
        if (listeners != null) {
            // Errors are sent only after the validator has finished, one event each, then the end.
            for (ValidationError error : errors) {
                ValidationErrorEvent errorEvent = new ValidationErrorEvent(this, error);
                for (ValidationErrorListener listener : listeners)
                    listener.validationErrorFound(errorEvent);
            }
            for (ValidationErrorListener listener : listeners)
                listener.validationEnded(event);
        }
        return errors;
    }

    public Collection<String> getPropertyNames() {
        // A new list on each call, so subclasses can add their names to the superclass result.
        return new ArrayList<String>();
    }

    public Object getPropertyValue(String propertyName) {
        return null;
    }

    /**
     * @return the translation of the property for the locale, or null if it has none (then callers use
     * the stored value); objects without translations have none
     */
    public String getPropertyValue(String propertyName, Locale locale) {
        return null;
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        // False means the name is unknown; subclasses fall back to this for names they do not
        // handle.
        return false;
    }

    /** A property that no subclass validates gets the empty validator: the property editors validate every property they show. */
    public TWPropertyValidator getPropertyValidator(String propertyName) {
        // Never null here, so validate and revalidateProperty run something for every property
        // unless a subclass returns null.
        return EMPTY_VALIDATOR;
    }

    /**
     * @return the name of the class of the validator the server runs over this object, or null if
     * there is none
     */
    protected String getServerSideValidatorClassName() {
        return null;
    }

    /**
     * Creates the validator named by getServerSideValidatorClassName, once; null when there is none or
     * when the class is not available here (server validators are only present on the server).
     */
    public synchronized TWValidator getServerSideValidator() {
        // Cached only after it has been created; a null class name or a missing class is not
        // cached, so the class is looked up again on each call.
        if (serverSideValidator == null) {
            String className = getServerSideValidatorClassName();
            if (className == null)
                return null;
            try {
                // Loaded and initialized through this class's loader, and needs a no-argument
                // constructor.
                Class<?> c = Class.forName(className, true, getClass().getClassLoader());
                serverSideValidator = (TWValidator) c.getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                return null;
            } catch (ReflectiveOperationException e) {
                // The class exists but cannot be instantiated (no such constructor, abstract, or
                // the constructor threw); unlike a missing class this is an error.
                throw new IllegalStateException("Cannot create the server side validator " + className, e);
            }
        }
        return serverSideValidator;
    }

    /**
     * Runs the validator of every property that has one.
     */
    public void validate(Collection<ValidationError> validationErrors) {
        // Adds errors only; it does not tell validation listeners, unlike revalidateProperty.
        for (String propertyName : getPropertyNames()) {
            TWPropertyValidator validator = getPropertyValidator(propertyName);
            if (validator != null)
                validator.validate(getPropertyValue(propertyName), validationErrors);
        }
    }
}
