/*
 * A private variable of a service. Its name uniqueness check is handed to the owning service, so
 * the parent passed in must be a TWProcess, or the cast in isUnique fails.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.common.Sequence;
import com.alvilin.client.persistence.autogen.TWProcessVariableAutoGen;
import com.alvilin.core.UniqueNameContext;

public class TWProcessVariable extends TWProcessVariableAutoGen implements TWProcessLocalVariable, Sequence, UniqueNameContext {
    public TWProcessVariable() {
    }

    public TWProcessVariable(TWProcessDetails parent) {
        super(parent);
    }

    public boolean isUnique(String name, Object thisOne, String propertyName) {
        return ((TWProcess) parent).isUnique(name, thisOne, propertyName);
    }
}
