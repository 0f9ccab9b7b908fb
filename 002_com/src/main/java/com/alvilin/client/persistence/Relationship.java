package com.alvilin.client.persistence;

import com.ibm.bpm.api.util.WLEMessageHelper;
import com.alvilin.client.persistence.autogen.RelationshipAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.math.BigDecimal;

/**
 * Adds typed ID access on top of the generated accessors, which store each endpoint as a type id
 * plus a numeric local id.
 */
public class Relationship extends RelationshipAutoGen {

	public static final String COPYRIGHT = "(c) Copyright Example Vendor 2014.";

	private static final long serialVersionUID = 1L;

    /**
     * The type of the relationship: INDEPENDENT or DEPENDENT.
     */
    public enum Type {

        /**
         * The numbers are the stored form; fromValue must stay in step with them.
         */
        INDEPENDENT(0), DEPENDENT(1);

        public static final String COPYRIGHT = "\n\n(C) Copyright Example Vendor 2014.\n\n";

        // Numeric value of the type
        private final int value;
        
        // Type constructor
        Type(int value) { 
        	this.value = value; 
        }
        
        // Get the numeric value of the type
        public int getValue() { 
        	return value; 
        }
        
        /**
         * Get the enum Type based on <b>value</b>
         */
		public static Type fromValue(int value) {
            // Any value other than 0 or 1 throws IllegalArgumentException with a localized message
            // and never returns null.
            switch(value) {
                case 0:   return INDEPENDENT;
                case 1:   return DEPENDENT;
                default:  throw new IllegalArgumentException(WLEMessageHelper.getMessage("RELATIONSHIP_INVALID_TYPE", new Object[]{value}));
            }
        }
        
    }

	/**
	 * Read the ID of the Source Object
	 *
	 * @return the ID of the source object
	 */
	public ID<?> getSourceObjectID() {
        // The stored type id selects the POType used to rebuild the ID.
        final POType<?> poType = POType.fromID(getSourceIdType());
        if (poType instanceof POType.WithNumericID) {
            final BigDecimal objectLocalID = getSourceObjectLocalId();
            return ID.get((POType.WithNumericID) poType, objectLocalID);
        }
        // Types without numeric IDs give null rather than an exception, so callers must check for
        // null.
        return null;
    }

	/**
	 * Store the ID of the Source Object
	 *
	 * @param id the id of the Source Object
	 */
	public void setSourceObjectID(ID<?> id) {
        // A null id throws NullPointerException at getType() below. A database value that is not a
        // BigDecimal makes this cast throw ClassCastException.
        setSourceObjectLocalId((BigDecimal)ID.getDBValue(id));
        setSourceIdType(id.getType().getId());
    }

    /**
	 * Read the ID of the target Object
	 *
	 * @return the ID of the target object
	 */
    public ID<?> getTargetObjectID() {
        // Mirrors getSourceObjectID: it returns null when the stored type does not use numeric
        // IDs.
        final POType<?> poType = POType.fromID(getTargetIdType());
        if (poType instanceof POType.WithNumericID) {
            final BigDecimal objectLocalID = getTargetObjectLocalId();
            return ID.get((POType.WithNumericID) poType, objectLocalID);
        }
        return null;
    }

	/**
	 * Store the ID of the target Object
	 *
	 * @param id the id of the Target Object
	 */
    public void setTargetObjectID(ID<?> id) {
        // The same rules apply as in setSourceObjectID: the id must not be null and must map to a
        // BigDecimal.
        setTargetObjectLocalId((BigDecimal)ID.getDBValue(id));
        setTargetIdType(id.getType().getId());
    }

}
