/*
 * Holds a nested service call: which service it runs, how that service's parameters map to the
 * caller's variables, and its single end state. The attached service reference lives in the
 * generated base class. Every mapping method is forwarded to an inner adapter that is built lazily
 * and reads and writes that same reference through the outer instance, so the two never hold
 * separate copies of it. Validation, dependency updates and required-field checks all depend on
 * that reference, and mapping checks run only once it is set.
 */
package com.alvilin.component.subprocess.persistence;

import com.alvilin.client.delegate.common.TWCallableElement;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.ParameterMappingParent;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.subprocess.persistence.autogen.SubProcessAutoGen;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableInputParameterMapping;
import com.alvilin.core.callable.TWCallableMapping;
import com.alvilin.core.callable.TWCallableOutputParameter;
import com.alvilin.core.callable.TWCallableOutputParameterMapping;
import com.alvilin.core.callable.TWProcessCallableMappingAdapter;
import com.alvilin.core.config.TWConfiguration;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A nested service call of a service: it runs the attached service, its parameters mapped from
 * and to the variables of the calling service.
 */
public class SubProcess extends SubProcessAutoGen implements ParameterMappingParent,
        TWCallableMapping<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter>
{
    private static final long serialVersionUID = 1L;

    public static final String END_STATE_ID = "Out";

    /**
     * Transient, so it is null after deserialization. getCallableMapping rebuilds it on the next
     * call, which is why every use goes through that method rather than through the field.
     */
    private transient SubProcessMappingAdapter callableMapping;

    public SubProcess()
    {
    }

    /**
     * Returns a one-element list whose id is always "Out". The label is read on each call from the
     * "SubProcess" component's EndStateName parameter. When that parameter is null the label falls
     * back to the id, giving EndState("Out", "Out").
     */
    public List<EndState> getEndStates() throws AlraNoException
    {
        String label = TWConfiguration.getInstance().getCommon().getProcessItemComponents()
            .getComponentByName("SubProcess").getParameterValue("EndStateName");
        return Collections.singletonList(new EndState(END_STATE_ID, label == null ? END_STATE_ID : label));
    }

    public TWComponentPO cloneTWComponentPO() throws AlraNoException
    {
        // Casts whatever clonePO returns, so the copy must be a TWComponentPO or a
        // ClassCastException follows.
        return (TWComponentPO) clonePO();
    }

    public boolean requiredFieldsFilled()
    {
        // Only the attached service is required; a component with no mappings at all still counts
        // as filled.
        return getAttachedProcessRef() != null;
    }

    /**
     * A replaced attached service is followed to its replacement.
     */
    protected boolean updateDependencyAttachedProcessRef(Map<Reference, Reference> dependencyUpdates, Reference attachedProcessRef)
    {
        // Example: with updates {A to B} and attachedProcessRef A, the reference becomes B and
        // true is returned. A null reference, or one that is not a key in the map, leaves the
        // state unchanged and returns false.
        if (attachedProcessRef != null && dependencyUpdates.containsKey(attachedProcessRef))
        {
            setAttachedProcessRef(POType.TWProcess.cast(dependencyUpdates.get(attachedProcessRef)));
            return true;
        }
        return false;
    }

    private SubProcessMappingAdapter getCallableMapping()
    {
        // Built on first use and then reused, so all mapping calls on one instance work on the
        // same adapter.
        if (callableMapping == null)
            callableMapping = new SubProcessMappingAdapter();
        return callableMapping;
    }

    public BigDecimal getParentType()
    {
        // Reports this parent's kind as ParameterMapping.TYPE_SUBPROCESS.
        return ParameterMapping.TYPE_SUBPROCESS;
    }

    public Reference<POType.TWProcess> getProcessRef()
    {
        // getProcessRef, getCallableRef and getAttachedProcessRef all return the same field.
        return getAttachedProcessRef();
    }

    public Reference<POType.TWProcess> getCallableRef()
    {
        return getAttachedProcessRef();
    }

    public void setCallableRef(Reference<POType.TWProcess> callableRef)
    {
        // Stores the reference directly, without passing through the adapter, unlike
        // setCallableRefByUser below.
        setAttachedProcessRef(callableRef);
    }

    public void setCallableRefByUser(Reference<POType.TWProcess> callableRef,
        TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> newElement)
    {
        // Handled by the adapter. The adapter's own setCallableRef override is how it writes back
        // into this object's attached reference.
        getCallableMapping().setCallableRefByUser(callableRef, newElement);
    }

    public TWCallableInputParameterMapping<POType.ProcessParameter> createInputParameterMapping(
        TWCallableInputParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef)
    {
        // This method and the mapping methods after it pass straight through to the adapter, where
        // the input and output mappings are read and written.
        return getCallableMapping().createInputParameterMapping(parameter, classRef);
    }

    public TWCallableOutputParameterMapping<POType.ProcessParameter> createOutputParameterMapping(
        TWCallableOutputParameter<POType.ProcessParameter> parameter, Reference<POType.TWClass> classRef)
    {
        return getCallableMapping().createOutputParameterMapping(parameter, classRef);
    }

    public TWCallableInputParameterMapping<POType.ProcessParameter> findInputParameterMapping(
        TWCallableInputParameter<POType.ProcessParameter> parameter)
    {
        return getCallableMapping().findInputParameterMapping(parameter);
    }

    public TWCallableOutputParameterMapping<POType.ProcessParameter> findOutputParameterMapping(
        TWCallableOutputParameter<POType.ProcessParameter> parameter)
    {
        return getCallableMapping().findOutputParameterMapping(parameter);
    }

    public List<TWCallableInputParameterMapping<POType.ProcessParameter>> getInputParameterMappings()
    {
        return getCallableMapping().getInputParameterMappings();
    }

    public List<TWCallableOutputParameterMapping<POType.ProcessParameter>> getOutputParameterMappings()
    {
        return getCallableMapping().getOutputParameterMappings();
    }

    public void setInputParameterMappings(List<TWCallableInputParameterMapping<POType.ProcessParameter>> mappings)
    {
        getCallableMapping().setInputParameterMappings(mappings);
    }

    public void setOutputParameterMappings(List<TWCallableOutputParameterMapping<POType.ProcessParameter>> mappings)
    {
        getCallableMapping().setOutputParameterMappings(mappings);
    }

    public void reflectCurrentState(TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> callableElement)
    {
        getCallableMapping().reflectCurrentState(callableElement);
    }

    public void refreshMappings(TWCallableElement<POType.TWProcess, POType.ProcessParameter, POType.ProcessParameter> callableElement)
    {
        getCallableMapping().refreshMappings(callableElement);
    }

    public void refreshMappings()
    {
        getCallableMapping().refreshMappings();
    }

    /**
     * The mappings are checked against the attached service once it is attached.
     */
    public void validate(Collection<ValidationError> validationErrors)
    {
        // The base checks always run first. The adapter's checks add to the same collection only
        // when a service is attached, so an unattached call reports no mapping errors.
        super.validate(validationErrors);
        if (getAttachedProcessRef() != null)
        {
            getCallableMapping().validate(validationErrors);
        }
    }

    /**
     * Maps the parameters of the attached service, in the versioning context of this component.
     */
    private class SubProcessMappingAdapter extends TWProcessCallableMappingAdapter
    {
        private SubProcessMappingAdapter()
        {
            // Hands the outer SubProcess to the base adapter.
            super(SubProcess.this);
        }

        public VersioningContext getVersioningContext()
        {
            // Reads the outer component's context on every call, so a context set after the
            // adapter was built is still seen.
            return SubProcess.this.getVersioningContext();
        }

        public Reference<POType.TWProcess> getCallableRef()
        {
            // Reads the outer attached reference, so the adapter and the component always agree on
            // which service is called.
            return SubProcess.this.getAttachedProcessRef();
        }

        public void setCallableRef(Reference<POType.TWProcess> callableRef)
        {
            // Writes through to the outer object, so a change the adapter makes is what
            // getAttachedProcessRef returns next.
            SubProcess.this.setAttachedProcessRef(callableRef);
        }
    }
}
