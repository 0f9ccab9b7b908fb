package com.alvilin.data.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The business data of a BPD: the variables its instances carry.
 */
public class BusinessData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A variable of the business data, by name.
     */
    public static class Variable implements Serializable {
        private static final long serialVersionUID = 1L;

        private final String name;

        public Variable(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final List<Variable> variables;

    public BusinessData(List<Variable> variables) {
        // Copies the list, so later changes to the caller's list do not show here; the variables
        // themselves are shared.
        this.variables = new ArrayList<Variable>(variables);
    }

    public List<Variable> getVariables() {
        // Returns the internal list, so changes to it change this object.
        return variables;
    }
}
