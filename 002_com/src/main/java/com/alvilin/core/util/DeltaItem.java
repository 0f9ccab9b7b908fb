/*
 * Represents one named value in a tree of delta items, where each item points to its parent and
 * stores a path-like full name. Each constructor sets the parent, the local name, at most one kind
 * flag and the value, then computes the full name once from the parent's stored full name. Only
 * the prior value can change after construction, through its setter.
 */
package com.alvilin.core.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A single named value (property, array item, selection, list length or metadata)
 * within the delta graph of a TWObject.
 *
 */
public class DeltaItem {
	private DeltaItem parent;
	private String fullname;
	private String localname;
	private Object value;
	private Object priorValue;
	private boolean isMetadata;
	private boolean isArrayItem;
	private boolean isSelection;
	private boolean isListLength;
	
	/**
	 * The index stays -1 except for array items, which keep their position here.
	 */
	private int index = -1;

	public DeltaItem(DeltaItem parent, int arrayIndex, Object value) {
		this.parent = parent;
		// The local name is the bracketed position, for example "[2]", so the full name appends it
		// with no separator.
		this.localname = "[" + arrayIndex + "]";
    	this.isArrayItem = true;
		this.value = value;
		this.index = arrayIndex;
		// The parent's full name must already be set, since it is read once here and never
		// recomputed.
		fullname = calculateFullName();
	}
	
	public DeltaItem(DeltaItem parent, List<Integer> selected) {
		this.parent = parent;
		this.localname = "selected()";
		this.isSelection = true;
		this.value = selected;
		fullname = calculateFullName();
	}

	public DeltaItem(DeltaItem parent, int listLength) {
		this.parent = parent;
		this.localname = "listLength()";
    	this.isListLength = true;
		this.value = listLength;
		fullname = calculateFullName();
	}
	
	public DeltaItem(DeltaItem parent, String property, Object value, boolean isMetadata) {
		this.parent = parent;
		this.localname = property;
    	this.isMetadata = isMetadata;
		this.value = value;
		fullname = calculateFullName();
	}
	
	String calculateFullName() {
		String path = parent == null ? "" : parent.getFullName();
		if( isArrayItem ) {
			return path + localname;
		} else if( isMetadata ) {
			return path + ".@metadata." + localname;
		} else {
			return path + "." + localname;
		}
	}

	public List<DeltaItem> getAncestors() {
		List<DeltaItem> ancestors = new ArrayList<DeltaItem>();
		DeltaItem p = parent;
		while( p != null ) {
			// Inserting at the front puts the root first and the direct parent last.
			ancestors.add(0, p);
			p = p.parent;
		}
		return ancestors;
	}
	
	public String getFullName() {
		return fullname;
	}

	public String getLocalName() {
		return localname;
	}

	public Object getValue() {
		return value;
	}
	
	public Object getPriorValue() {
		return priorValue;
	}
	
	public void setPriorValue(Object priorValue) {
		this.priorValue = priorValue;
	}

	public boolean isMetadata() {
		return isMetadata;
	}
	
	public boolean isArrayItem() {
		return isArrayItem;
	}
	
	public boolean isListLength() {
		return isListLength;
	}
	
	public boolean isSelection() {
		return isSelection;
	}
	
	public int getIndex() {
		return index;
	}
	
	public String toString() {
		return "(" + getFullName() + "," + getValue() + ")"; 
	}

}
