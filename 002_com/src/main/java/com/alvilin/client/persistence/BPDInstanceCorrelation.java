package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.BPDInstanceCorrelationAutoGen;

/**
 * An instance of a correlation between a BPD instance and certain correlation data which could be used to match SCA callbacks to waiting activities.
 * It carries fields like correlationType, hashCode and BPDID.
 */
public class BPDInstanceCorrelation extends BPDInstanceCorrelationAutoGen {

    private static final long serialVersionUID = 1L;

    public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2013, 2015."; //$NON-NLS-1$

    /**
     * An enumerated type matching {@link #getCorrelationType}.
     * This enum represents the types of correlations supported.
     */
    public enum CorrelationType {
        /**
		 * Represents a Service Component Architecture (SCA) correlation.
		 */
    	SCA (1),
    	/**
		 * Stores Information representing Activity Document Precondition Type.
		 */
    	ACTIVITY_DOCUMENT_PRECONDITION (2);
    	
        private final int value;
        
        public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2015.\n\n"; //$NON-NLS-1$

        /**
         *  
         * @param value -the integer value used to populate the correlationType of BPDInstanceCorrelation
         */
        CorrelationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Any stored value other than 1 or 2 throws IllegalArgumentException.
         */
        public static BPDInstanceCorrelation.CorrelationType fromValue(int correlationType) {
            switch (correlationType) {
            case 1: return SCA;
            case 2: return ACTIVITY_DOCUMENT_PRECONDITION;
            default:
                throw new IllegalArgumentException("Unexpected value " + correlationType + "."); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
    }

    /**
     * Sets the correlationType object from the specified type.
     * @param newValue - the enum value used to set the correlationType of BPDInstanceCorrelation
     */
    public void setCorrelationType (CorrelationType newValue) {
        setCorrelationType (newValue == null ? null : newValue.getValue());
    }       
}
