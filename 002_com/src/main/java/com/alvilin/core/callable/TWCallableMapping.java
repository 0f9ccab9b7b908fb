package com.alvilin.core.callable;

import com.alvilin.client.delegate.common.TWCallableElement;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.List;

/**
 * The call of a callable element of type T (for example a service) from a call site: the
 * reference to the callable and the mappings of its input (I) and output (O) parameters.
 */
public interface TWCallableMapping<T extends POType<T>, I extends POType<I>, O extends POType<O>>
{
    /**
     * A plain setter pairs with this getter; setCallableRefByUser is the call that is documented
     * to update the mappings along with the reference.
     */
    Reference<T> getCallableRef();

    void setCallableRef(Reference<T> callableRef);

    /**
     * Sets a callable the user chose: mappings are refreshed against the new element, then the
     * reference is stored.
     */
    void setCallableRefByUser(Reference<T> callableRef, TWCallableElement<T, I, O> newElement);

    List<TWCallableInputParameterMapping<I>> getInputParameterMappings();

    void setInputParameterMappings(List<TWCallableInputParameterMapping<I>> inputParameterMappings);

    List<TWCallableOutputParameterMapping<O>> getOutputParameterMappings();

    void setOutputParameterMappings(List<TWCallableOutputParameterMapping<O>> outputParameterMappings);

    /**
     * The class reference is passed separately from the parameter, so the new mapping's class need
     * not be the parameter's own.
     */
    TWCallableInputParameterMapping<I> createInputParameterMapping(TWCallableInputParameter<I> parameter, Reference<POType.TWClass> classRef);

    TWCallableOutputParameterMapping<O> createOutputParameterMapping(TWCallableOutputParameter<O> parameter, Reference<POType.TWClass> classRef);

    TWCallableInputParameterMapping<I> findInputParameterMapping(TWCallableInputParameter<I> parameter);

    TWCallableOutputParameterMapping<O> findOutputParameterMapping(TWCallableOutputParameter<O> parameter);

    /**
     * Orders the mappings like the element's parameters, keeping the mapping expressions.
     */
    void reflectCurrentState(TWCallableElement<T, I, O> callableElement);

    /**
     * Drops mappings that no longer match a parameter of the element and fixes up the others.
     */
    void refreshMappings(TWCallableElement<T, I, O> callableElement);

    /**
     * Refreshes the mappings against the callable the reference currently resolves to.
     */
    void refreshMappings();
}
