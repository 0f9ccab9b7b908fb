/*
 * Binds the mapping properties of TeamParameterMappingImplAG to the TeamParameterMapping interface
 * for a parameter type T. It also replaces the class reference when dependency updates name it.
 */
package com.alvilin.bpd.component.flowcomponent.common.model;

import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.Map;

/**
 * @param <T> The type of Parameter the mapping refers to
 */
public abstract class TeamParameterMappingImpl<T extends POType<T>>
    extends TeamParameterMappingImplAG
    implements TeamParameterMapping<T>
{
    public static final String COPYRIGHT = 
        "\n\n(C) Copyright Example Corporation 2013.\n\n";


    public TeamParameterMappingImpl(BPDObjectIdImpl objectIdImpl) {
      super(objectIdImpl);    
    }

    /* @see TWModelObject#updateExternalDependencies */
    public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);

        // A null classId is skipped. When the map holds the current reference as a key, its mapped
        // value goes through setClassId, which fires a change event, and the result becomes true.
        if (classId != null) {
            Reference key = classId;
            if (dependencyUpdates.containsKey(key)) {
                this.setClassId(POType.TWClass.cast(dependencyUpdates.get(key)));
                rc = true;
            }
        }

        return rc;
    }

}
