package com.alvilin.core.callable;

import com.alvilin.client.persistence.common.POType;

/**
 * The mapping of an input parameter; with useDefault the parameter's default is passed instead of
 * the mapped value.
 */
public interface TWCallableInputParameterMapping<T extends POType<T>> extends TWCallableParameterMapping<T>
{
    /**
     * Pairs with the parameter's isHasDefault: there must be a default for this flag to have one
     * to pass.
     */
    boolean isUseDefault();

    void setUseDefault(boolean useDefault);

    /**
     * Removes this mapping from its owner.
     */
    void remove();
}
