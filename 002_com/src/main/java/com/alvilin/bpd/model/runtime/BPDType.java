package com.alvilin.bpd.model.runtime;

/**
 * The kind of a process diagram, stored as its numeric id: a top level process, a subprocess
 * embedded in an activity, an event subprocess, a case, or a straight-through process.
 */
public enum BPDType {

    /**
     * These numeric ids are what is stored; changing or reusing one changes how saved diagrams
     * read.
     */
    TopLevel(0),
    Embedded(1),
    Event(2),
    Case(3),
    STP(4);

    private final Integer id;

    BPDType(int id) {
        this.id = Integer.valueOf(id);
    }

    public Integer getId() {
        return id;
    }

    /**
     * The kind with the stored id.
     * @throws IllegalArgumentException for an unknown id
     */
    public static BPDType valueOf(Integer id) {
        // A linear search; a null id also throws, since no id equals null.
        for (BPDType type : values()) {
            if (type.id.equals(id)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown BPD type " + id);
    }
}
