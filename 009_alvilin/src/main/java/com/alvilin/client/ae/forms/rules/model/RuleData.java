package com.alvilin.client.ae.forms.rules.model;

import com.alvilin.client.persistence.TWProcessItem;

import org.apache.log4j.Logger;

public class RuleData implements Comparable {

	/**
	 * Not used by anything shown here.
	 */
	private static final Logger log = Logger.getLogger(RuleData.class);

	/**
	 * Only type constant defined here; subclasses pass it to the constructor.
	 */
	public static final int RULE_TYPE_RULE_SCRIPT = 1;
	
	TWProcessItem item;
	boolean dirty = false;
	int type;
	
	public RuleData(TWProcessItem item, int type) {
		this.item = item;
		this.type = type;
	}
	
	/**
	 * Only set by callers; nothing here marks the data dirty on model changes.
	 */
	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	
	public TWProcessItem getItem() {
		return item;
	}

	public String getName() {
		return item.getName();
	}

	/**
	 * Orders by item name; throws ClassCastException when o is not a RuleData.
	 */
	public int compareTo(Object o) {
		return item.getName().compareTo(((RuleData)o).getName());
	}

	public int getType() {
		return type;
	}
	
	/**
	 * called prior to the save
	 */
	public void prepareForSave() {
		// base class has no state worth saving
	}

	
	/**
	 * called when the element is no longer in use. Should clear out any
	 * data that may be keeping memory alive (such as the tab participants
	 * listening to the model)
	 */
	public void dispose() {
		// base class has no actual resources to dispose of
	}
}
