package com.alvilin.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user group whose members are chosen by constraints on user attributes; a group without
 * constraints has nothing to refresh.
 */
public class DynamicGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final List<Serializable> constraints;

    public DynamicGroup(String name, List<? extends Serializable> constraints) {
        this.name = name;
        // The list is copied, so later changes to the caller's list do not reach the group. A null
        // list throws NullPointerException.
        this.constraints = new ArrayList<Serializable>(constraints);
    }

    public String getName() {
        return name;
    }

    public List<Serializable> getConstraints() {
        // This is the group's own list, so changes made through it stay in the group.
        return constraints;
    }
}
