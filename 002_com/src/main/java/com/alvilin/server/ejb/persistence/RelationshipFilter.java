/*
 * Holds the criteria for a query on relationship objects: optional source and target object IDs,
 * the PO type of each side, and a list of relationship types. Setting an ID also records its type,
 * and the PO type setters reject a type that differs from the type of an ID already set, which
 * keeps each ID and its type in step. getTypeValues turns the type list into the integers used by
 * the query.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.Relationship;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Filter used to query PO persistence server for a relationship objects.
 */
public class RelationshipFilter implements Filter {
    /** to identify copyright year **/
    public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2014.\n\n";

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned null in the constructor and read only by toString.
	 */
	private ID<POType.Relationship> id;
	private ID<?> sourceID = null;
	private ID<?> targetID = null;
	private List<Relationship.Type> types = null;
	private POType<?> sourcePOType = null;
	private POType<?> targetPOType = null;

	/**
	 * A null ID is skipped, which leaves both that ID and its PO type null. A null varargs array
	 * leaves types null, while calling with no types gives an empty list.
	 */
	public RelationshipFilter(ID<?> sourceObjectID, ID<?> targetObjectID, Relationship.Type... types) {
		super();

		this.id = null;

        if( sourceObjectID != null ) {
            this.setSourceObjectID(sourceObjectID);
        }

        if( targetObjectID != null ) {
        	this.setTargetObjetcID(targetObjectID);
        }

        if (types != null) {
        	// Arrays.asList wraps the varargs array in a fixed-size list, so adding to the list
        	// returned by getTypes throws.
        	this.types = Arrays.asList(types);
        }
	}

	public ID<?> getSourceObjetcID() {
		return this.sourceID;
	}

	/**
	 * A non-null ID also overwrites sourcePOType with the ID's own type, and null clears both.
	 * Calling this after setSourcePOType therefore replaces the type set there.
	 */
	public void setSourceObjectID(ID<?> sourceObjectID) {
		if (sourceObjectID != null) {
			this.sourceID = sourceObjectID;
			this.sourcePOType = sourceObjectID.getType();
		} else {
			this.sourceID = null;
			this.sourcePOType = null;
		}
	}

	public ID<?> getTargetObjectID() {
		return targetID;
	}

	public void setTargetObjetcID( ID<?> targetObjectID) {
		if (targetObjectID != null) {
			this.targetID = targetObjectID;
			this.targetPOType = targetObjectID.getType();
		} else {
			this.targetID = null;
			this.targetPOType = null;
		}
	}

	public List<Relationship.Type> getTypes() {
		return types;
	}

	/**
	 * Maps each type to getValue() in list order, so two types give two integers in the same
	 * order. With no types set it returns an immutable empty list rather than null.
	 */
	public List<Integer> getTypeValues() {
		if (types != null) {
			List<Integer> typeValues = new ArrayList<Integer>(types.size());
			for (Relationship.Type relType : types) {
				typeValues.add(relType.getValue());
			}
			return typeValues;
		} else {
			return Collections.emptyList();
		}
	}

	public void setTypes(List<Relationship.Type> types) {
		this.types = types;
	}

	public POType<?> getSourcePOType() {
		return sourcePOType;
	}

	public void setSourcePOType(POType<?> sourcePOType) throws IllegalArgumentException {
		// The check applies only while a source ID is set; with no ID, any type is accepted.
		if (sourceID != null && !sourceID.getType().equals(sourcePOType)) {
			throw new IllegalArgumentException(sourcePOType.getName());
		}
		this.sourcePOType = sourcePOType;
	}

	public POType<?> getTargetPOType() {
		return targetPOType;
	}

	public void setTargetPOType(POType<?> targetPOType) {
		if (targetID != null && !targetID.getType().equals(targetPOType)) {
			throw new IllegalArgumentException(targetPOType.getName());
		}
		this.targetPOType = targetPOType;
	}

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("RelationshipFilter [id=") //$NON-NLS-1$
                .append(id).append(", sourceID=") //$NON-NLS-1$
                .append(sourceID).append(", targetID=") //$NON-NLS-1$
                .append(targetID).append(", types=") //$NON-NLS-1$
                .append(types).append(", sourcePOType=") //$NON-NLS-1$
                .append(sourcePOType).append(", targetPOType=") //$NON-NLS-1$
                .append(targetPOType).append("]"); //$NON-NLS-1$
        return builder.toString();
    }
}
