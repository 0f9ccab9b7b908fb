/*
 * Immutable pointer to a flow object in a diagram, written to and read from a '#'-separated
 * string; parsing splits into at most three parts, so a name that contains '#' comes back whole.
 */
package com.alvilin.bpd.runtime.engine;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;

/**
 * Points at one flow object of a process diagram: the diagram's reference, the flow object's id
 * and its name at the time the reference was taken. Its external string form is
 * {@code <diagram reference>#<flow object id>#<name>}.
 */
public class BPDFlowObjectReference implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Separates the fields; when parsed back, only the last field, the name, may contain it.
     */
    private static final char SEPARATOR = '#';

    private final Reference<POType.BPD> bpdRef;
    private final BpmnObjectId flowObjectId;
    private final String flowObjectName;

    public BPDFlowObjectReference(Reference<POType.BPD> bpdRef, BpmnObjectId flowObjectId, String flowObjectName) {
        this.bpdRef = bpdRef;
        this.flowObjectId = flowObjectId;
        this.flowObjectName = flowObjectName;
    }

    public Reference<POType.BPD> getBpdRef() { return bpdRef; }
    public BpmnObjectId getFlowObjectId() { return flowObjectId; }
    public String getFlowObjectName() { return flowObjectName; }

    public static String toExternalString(BPDFlowObjectReference ref) {
        if (ref == null) return null;
        // A null id or name is written as an empty field; on parsing, an empty id gives null while
        // an empty name stays "".
        return Reference.toExternalString(ref.bpdRef) + SEPARATOR
            + (ref.flowObjectId == null ? "" : ref.flowObjectId.toString()) + SEPARATOR
            + (ref.flowObjectName == null ? "" : ref.flowObjectName);
    }

    public static BPDFlowObjectReference fromExternalString(String s) {
        if (s == null) return null;
        // With limit 3, "r#i#a#b" gives "r", "i" and "a#b"; a string without '#' gives one part,
        // so id and name are null.
        String[] parts = s.split(String.valueOf(SEPARATOR), 3);
        // An empty first field or the text "null" gives a null diagram reference.
        Reference<POType.BPD> bpdRef = parts[0].length() == 0 || "null".equals(parts[0]) ? null : Reference.<POType.BPD>fromExternalString(parts[0]);
        BpmnObjectId id = parts.length > 1 && parts[1].length() > 0 ? new BPDObjectIdImpl(parts[1]) : null;
        String name = parts.length > 2 ? parts[2] : null;
        return new BPDFlowObjectReference(bpdRef, id, name);
    }

    public String toString() {
        return toExternalString(this);
    }
}
