/*
 * Holds a read-only model of local and system variables under a required root, with nested group
 * and variable classes that each keep a byte type and a link to their parent. The constructor
 * fills the model once, and it is only read afterwards. A variable points to its group and a group
 * to its model, so the tree can be walked upward from any variable. The type bytes are stored
 * exactly as given and are never checked against the LOCAL and SYSTEM constants.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.views;

import java.util.Iterator;
import java.util.List;

/**
 * Default implementation of {@link IVariablesModel}.
 */
public class DefaultVariablesModel implements IVariablesModel {

    /**
     * Default implementation of {@link IGroup}.
     */
    public static class DefaultGroup implements IGroup {
        private byte type;
        private IVariablesModel parent;

        public DefaultGroup(byte type, IVariablesModel parent) {
            this.type = type;
            this.parent = parent;
        }

        public byte getType() {
            return type;
        }

        public IVariablesModel getParent() {
            return parent;
        }
    }

    /**
     * Default implementation of {@link IVariable}.
     */
    public static class DefaultVariable implements IVariable {
        private byte type;
        private IGroup parent;
        private String name;

        public DefaultVariable(byte type, IGroup parent, String name) {
            this.type = type;
            this.parent = parent;
            this.name = name;
        }

        public byte getType() {
            return type;
        }

        public IGroup getParent() {
            return parent;
        }

        public String getName() {
            return name;
        }
    }

    private Object root;
    private List localVariables;
    private List systemVariables;

    /**
     * Only the root is validated. Either list may be null, and its getter then returns null, which
     * the interface permits.
     */
    public DefaultVariablesModel(Object root, List localVariables, List systemVariables) {
        if (root == null) {
            throw new IllegalArgumentException("The 'root' cannot be 'null'.");
        }
        this.root = root;
        this.localVariables = localVariables;
        this.systemVariables = systemVariables;
    }

    public Object getRoot() {
        return root;
    }

    public List getLocalVariables() {
        return localVariables;
    }

    public List getSystemVariables() {
        return systemVariables;
    }

    /**
     * A null list leaves out its whole section. Items follow their header on one line, each
     * prefixed by two spaces, so local items a and b give "[Local]\n  a  b\n". The system header
     * has no line break after it.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        if (localVariables != null) {
            buf.append("[Local]\n");
            Iterator i = localVariables.iterator();
            while (i.hasNext()) {
                buf.append("  " + i.next());
            }
            buf.append("\n");
        }
        if (systemVariables != null) {
            buf.append("[System]");
            Iterator i = systemVariables.iterator();
            while (i.hasNext()) {
                buf.append("  " + i.next());
            }
            buf.append("\n");
        }
        return buf.toString();
    }

}
