package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * A variable that the script of a service can use: a private variable or a parameter of the service.
 */
public interface TWProcessLocalVariable {

    String getName();

    /**
     * The class of the variable; getIsArrayOf tells whether it holds a list of that class.
     */
    Reference<POType.TWClass> getClassId();

    boolean getIsArrayOf();

    String getDefaultValue();
}
