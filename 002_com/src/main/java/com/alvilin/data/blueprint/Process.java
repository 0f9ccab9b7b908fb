package com.alvilin.data.blueprint;

import java.io.Serializable;

/**
 * A process of a project in a process modelling repository, with the name to give the BPD made
 * from it (null for the process's own name).
 */
public class Process implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String id;
    private final String name;
    /**
     * Unlike id and name this can change after construction; it stays null until set, and null
     * means the BPD keeps the process's own name.
     */
    private String bpdName;

    public Process(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBpdName() {
        return bpdName;
    }

    public void setBpdName(String bpdName) {
        this.bpdName = bpdName;
    }
}
