/*
 * Adapts NameExtractor's untyped getName to a typed hook by casting the argument to T and
 * delegating to getNameInternal.
 */
package com.alvilin.client.ae.forms.externalactivity;

import com.alvilin.core.AlraNoException;

public abstract class AbstractNameExtractor<T> implements NameExtractor {

    protected abstract String getNameInternal(T t);

    public String getName(Object po) throws AlraNoException {
        T declared = null;
        declared = (T) po;
        return getNameInternal(declared);
    }

}
