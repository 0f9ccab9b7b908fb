/*
 * Presents one parameter of a callable, together with its optional mapping value, as a model
 * object with properties. Input and Output are its two subclasses. Each constructor looks up the
 * parameter's class in the repository library for the given versioning context and keeps that
 * class's reference from the root, or null if nothing was found. A missing mapping reads as value
 * null and, for Input, useDefault true. The setters create the mapping on first use through
 * callableMapping, announce it with fireObjectAdded, then apply the change and fire a property
 * change.
 */
package com.alvilin.client.ae.forms.model;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableInputParameterMapping;
import com.alvilin.core.callable.TWCallableMapping;
import com.alvilin.core.callable.TWCallableOutputParameter;
import com.alvilin.core.callable.TWCallableOutputParameterMapping;
import com.alvilin.core.callable.TWCallableParameter;
import com.alvilin.core.callable.TWCallableParameterMapping;

import java.util.Collection;

public abstract class ParameterMappingModel<T extends POType<T>, P extends POType<P>> extends TWModelObjectImpl
{
    /**
     * Owner of the mappings; the setters use it to create a mapping the first time a parameter
     * with none is edited.
     */
    protected TWCallableMapping<T, P, P> callableMapping;
    /**
     * Base-typed alias of the subclass's own mapping field; null means no mapping exists yet, and
     * getValue and getPropertyValue read only this field.
     */
    protected TWCallableParameterMapping<P> mapping;
    /**
     * Filled in by the subclass constructors; when it is null, no mapping can be created and the
     * setters throw.
     */
    protected Reference<POType.TWClass> classRefFromRoot;

    protected ParameterMappingModel(TWCallableMapping<T, P, P> callableMapping, TWCallableParameterMapping<P> mapping)
    {
        this.callableMapping = callableMapping;
        this.mapping = mapping;
    }

    /**
     * Java chooses between the two overloads at compile time by the mapping and parameter types,
     * producing an Input or an Output model.
     */
    public static <T extends POType<T>, P extends POType<P>> ParameterMappingModel.Input<T, P> createModel(TWCallableMapping<T, P, P> callableMapping,
                                                              TWCallableInputParameterMapping<P> inputMapping,
                                                              TWCallableInputParameter<P> inputParameter,
                                                              VersioningContext context)
    {
        return new ParameterMappingModel.Input<T, P>(callableMapping, inputMapping, inputParameter, context);
    }

    public static <T extends POType<T>, P extends POType<P>> ParameterMappingModel.Output<T, P> createModel(TWCallableMapping<T, P, P> callableMapping,
                                                              TWCallableOutputParameterMapping<P> outputMapping,
                                                              TWCallableOutputParameter<P> outputParameter,
                                                              VersioningContext context)
    {
        return new ParameterMappingModel.Output<T, P>(callableMapping, outputMapping, outputParameter, context);
    }

    public Reference<POType.TWClass> getClassRef()
    {
        return classRefFromRoot;
    }

    public boolean isList()
    {
        return getParameter().isList();
    }

    public String getName()
    {
        return getParameter().getName();
    }

    public String getValue()
    {
        return mapping != null ? mapping.getValue() : null;
    }

    protected abstract TWCallableParameter<P> getParameter();

    public abstract void setValue(String newValue);

    public ID<P> getParameterId()
    {
        return getParameter().getId();
    }

    /**
     * Adds "value" to the base property names so that generic property code can query it through
     * getPropertyValue.
     */
    public Collection<String> getPropertyNames()
    {
        Collection<String> result = super.getPropertyNames();
        result.add("value");
        return result;
    }

    /**
     * The "value" property comes from the mapping, or null if there is none; every other name is
     * passed to the base class.
     */
    public Object getPropertyValue(String propertyName)
    {
        if (propertyName.equals("value"))
        {
            return mapping != null ? mapping.getValue() : null;
        }
        return super.getPropertyValue(propertyName);
    }

    public static class Input<T extends POType<T>, P extends POType<P>> extends ParameterMappingModel<T, P>
    {
        protected TWCallableInputParameterMapping<P> inputMapping;
        protected TWCallableInputParameter<P> inputParameter;

        public Input(TWCallableMapping<T, P, P> callableMapping,
                     TWCallableInputParameterMapping<P> inputMapping,
                     TWCallableInputParameter<P> inputParameter,
                     VersioningContext context)
        {
            super(callableMapping, inputMapping);
            this.inputParameter = inputParameter;
            this.inputMapping = inputMapping;
            // The parameter's class reference is resolved in the caller's versioning context.
            TWLibraryItem<POType.TWClass> twClass = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(context, inputParameter.getClassRef());
            // When the class cannot be found, classRefFromRoot is left null, which blocks setValue
            // and setUseDefault from creating a mapping.
            classRefFromRoot = twClass != null ? twClass.getReferenceFromRoot() : null;
        }

        protected TWCallableParameter<P> getParameter()
        {
            return inputParameter;
        }

        /**
         * Input models list the base names, then "value", then "useDefault".
         */
        public Collection<String> getPropertyNames()
        {
            Collection<String> result = super.getPropertyNames();
            result.add("useDefault");
            return result;
        }

        public Object getPropertyValue(String propertyName)
        {
            if (propertyName.equals("useDefault"))
            {
                // With no mapping, the parameter counts as using its default, which matches
                // isUseDefault.
                return inputMapping != null ? inputMapping.isUseDefault() : true;
            }
            return super.getPropertyValue(propertyName);
        }

        public void setValue(String newValue)
        {
            // If no mapping exists yet, this first edit creates one, and it fails with an
            // exception if the parameter's class could not be resolved.
            if (inputMapping == null)
            {
                if (classRefFromRoot == null)
                    throw new AlraNoRuntimeException("Please correct validation errors on attached item before proceeding.");
                // setInputMapping updates the Input field and the base field together, so getValue
                // sees the new mapping at once. The addition is announced before the value change.
                setInputMapping(callableMapping.createInputParameterMapping(inputParameter, classRefFromRoot));
                fireObjectAdded(inputMapping);
            }
            // The old value is read after any creation, so for a newly created mapping it is
            // whatever that new mapping reports.
            String oldValue = inputMapping.getValue();
            inputMapping.setValue(newValue);
            firePropertyChange("value", oldValue, newValue);
        }

        public void setUseDefault(boolean newValue)
        {
            // Same lazy creation as in setValue, so changing useDefault alone is enough to create
            // a mapping.
            if (inputMapping == null)
            {
                if (classRefFromRoot == null)
                    throw new AlraNoRuntimeException("Please correct validation errors on attached item before proceeding.");
                setInputMapping(callableMapping.createInputParameterMapping(inputParameter, classRefFromRoot));
                fireObjectAdded(inputMapping);
            }
            boolean oldValue = inputMapping.isUseDefault();
            inputMapping.setUseDefault(newValue);
            firePropertyChange("useDefault", oldValue, newValue);
        }

        public boolean isUseDefault()
        {
            // Same rule as the "useDefault" property: a missing mapping counts as true.
            return inputMapping == null || inputMapping.isUseDefault();
        }

        /**
         * Keeps inputMapping and the base mapping field pointing at the same object.
         */
        private void setInputMapping(TWCallableInputParameterMapping<P> inputMapping)
        {
            this.inputMapping = inputMapping;
            mapping = inputMapping;
        }
    }

    /**
     * Works like Input for the "value" property but has no useDefault flag.
     */
    public static class Output<T extends POType<T>, P extends POType<P>> extends ParameterMappingModel<T, P>
    {
        protected TWCallableOutputParameterMapping<P> outputMapping;
        protected TWCallableOutputParameter<P> outputParameter;

        public Output(TWCallableMapping<T, P, P> callableMapping,
                      TWCallableOutputParameterMapping<P> outputMapping,
                      TWCallableOutputParameter<P> outputParameter,
                      VersioningContext context)
        {
            super(callableMapping, outputMapping);
            this.outputParameter = outputParameter;
            this.outputMapping = outputMapping;
            TWLibraryItem<POType.TWClass> twClass = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(context, outputParameter.getClassRef());
            classRefFromRoot = twClass != null ? twClass.getReferenceFromRoot() : null;
        }

        protected TWCallableParameter<P> getParameter()
        {
            return outputParameter;
        }

        public void setValue(String newValue)
        {
            // Same lazy creation as Input, here done with createOutputParameterMapping.
            if (outputMapping == null)
            {
                if (classRefFromRoot == null)
                    throw new AlraNoRuntimeException("Please correct validation errors on attached item before proceeding.");
                setOutputMapping(callableMapping.createOutputParameterMapping(outputParameter, classRefFromRoot));
                fireObjectAdded(outputMapping);
            }
            String oldValue = outputMapping.getValue();
            outputMapping.setValue(newValue);
            firePropertyChange("value", oldValue, newValue);
        }

        /**
         * Keeps outputMapping and the base mapping field in step; assigning outputMapping alone
         * would leave getValue reading the old mapping.
         */
        public void setOutputMapping(TWCallableOutputParameterMapping<P> outputMapping)
        {
            this.outputMapping = outputMapping;
            mapping = outputMapping;
        }
    }
}
