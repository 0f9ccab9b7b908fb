package com.alvilin.client.ae.forms.bpd.monitoring.views;

import java.util.List;

/**
 * This interface is used to describe models of local and system variables.
 */
public interface IVariablesModel {

    /** Indicates that the interface corresponds to the local variables */
    byte LOCAL = 1;
    /** Indicates that the interface corresponds to the system variables */
    byte SYSTEM = 2;

    /**
     * Returns the root of the model.
     */
    public Object getRoot();

    /**
     * Returns the local variables model. It may return <code>null</code>;
     */
    public List getLocalVariables();

    /**
     * Returns the system variables model. It may return <code>null</code>;
     */
    public List getSystemVariables();


    /**
     * This interface describes a group of variables.
     */
    public interface IGroup {

        /**
         * Return type of group. Known groups are for local and system variables.
         * @return group type
         */
        public byte getType();

        /**
         * @return the parent of this group
         */
        public IVariablesModel getParent();

    }


    /**
     * This interface describes a variable.
     */
    public interface IVariable {

        /**
         * Returns the type of group the variable belongs to.
         * @return group type
         */
        public byte getType();

        /**
         * @return the group this variable belongs to
         */
        public IGroup getParent();

        /**
         * Returns the variable name
         * @return variable name
         */
        public String getName();

    }

}
