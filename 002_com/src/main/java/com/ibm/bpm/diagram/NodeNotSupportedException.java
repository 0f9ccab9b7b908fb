/*
 * Checked exception with no members besides its serial version id.
 */
package com.ibm.bpm.diagram;

 public class NodeNotSupportedException extends Exception {
        private static final long serialVersionUID = 8706697492839852284L;
    }
