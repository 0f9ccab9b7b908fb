package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * A parameter of a callable element (a service, an external activity ...): its id of type T, its
 * name, its class and whether it holds a list.
 */
public interface TWCallableParameter<T extends POType<T>>
{
    /**
     * The id a mapping stores as its parameter id to point back to this parameter.
     */
    ID<T> getId();

    String getName();

    Reference<POType.TWClass> getClassRef();

    boolean isList();
}
