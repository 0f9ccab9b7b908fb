/*
 * Holds a variable's type as an immutable pair of class reference and list flag, compared by value
 * with a hash code consistent with equals.
 */
package com.alvilin.bpd.model.view;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * The type of a variable as one value: the business object class and whether it is a list.
 */
public class BPDViewLocalVariableVariableType {

    private final Reference<POType.TWClass> classId;
    private final boolean arrayOf;

    public BPDViewLocalVariableVariableType(Reference<POType.TWClass> classId, Boolean arrayOf) {
        this.classId = classId;
        // A null Boolean means not a list, so (ref, null) equals (ref, false).
        this.arrayOf = arrayOf != null && arrayOf.booleanValue();
    }

    public Reference<POType.TWClass> getClassId() {
        return classId;
    }

    public boolean isArrayOf() {
        return arrayOf;
    }

    public boolean equals(Object other) {
        if (!(other instanceof BPDViewLocalVariableVariableType)) {
            return false;
        }
        BPDViewLocalVariableVariableType type = (BPDViewLocalVariableVariableType) other;
        // Two types match only when the flags agree and both references are null or equal under
        // Reference.equals.
        return arrayOf == type.arrayOf && (classId == null ? type.classId == null : classId.equals(type.classId));
    }

    public int hashCode() {
        return (arrayOf ? 1 : 0) + 31 * (classId == null ? 0 : classId.hashCode());
    }
}
