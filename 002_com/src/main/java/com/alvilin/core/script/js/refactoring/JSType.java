package com.alvilin.core.script.js.refactoring;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Immutable reference to a data model type.
 * </p>
 * The type can be either a single TWClass or an array of them; a null ID
 * stands for an unknown type.
 * 
 */
public final class JSType
{
    public final ID<POType.TWClass> id;
    public final boolean isArray;

    /**
     * A null typeId means the type is unknown.
     */
    public JSType(ID<POType.TWClass> typeId, boolean isArray)
    {
        id = typeId;
        this.isArray = isArray;
    }

    @Override
    public boolean equals(Object o)
    {
        // Works by value; a null id equals only another null id with the same array flag. hashCode
        // is not overridden to match, so JSType values are unsuitable as hash keys.
        if((o == null) || (!(o instanceof JSType)))
            return false;

        JSType t = (JSType)o;

        // Compares references first so two null ids count as equal without calling equals on null.
        if((id != t.id) && ((id == null) || (!id.equals(t.id))))
            return false;

        return isArray == t.isArray;
    }

    @Override
    public String toString()
    {
        // Example: an array of an unknown type prints "UNKNOWN[]".
        return ((id == null) ? "UNKNOWN" : id.toString()) + (isArray ? "[]" : "");
    }
}
