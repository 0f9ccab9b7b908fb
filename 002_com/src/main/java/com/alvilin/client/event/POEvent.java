package com.alvilin.client.event;

import com.ibm.json.java.JSONObject;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.util.Map;

public class POEvent extends DistributedEvent {
	public static final int PO_REMOVED = 1;
	public static final int PO_ADDED = 2;
	public static final int PO_CHANGED = 3;
	private static final long serialVersionUID = 1L;

	private int type;
	private ID id;
	private final ID<POType.Branch> branchId;

	/** JSON object property name for this object's type field. */
	public static final String TYPE_PROPERTY = "type";

	/** JSON object property name for this object's id field. */
	public static final String ID_PROPERTY = "id";

	/** JSON object property name for this object's branchId field. */
	public static final String BRANCH_ID_PROPERTY = "branchId";

	public POEvent(ID id, int type) {
		this.id = id;
		this.type = type;
		// Events from this constructor have no branch. toJSON then omits branchId and fromJSON
		// restores null.
		this.branchId = null;
	}

	public POEvent(ID id, int type, ID<POType.Branch> branchId) {
		this.id = id;
		this.type = type;
		this.branchId = branchId;
	}
	
	public ID<POType.Branch> getBranchId() {
		return branchId;
	}
	
	@Override
	public EventType getEventType() {
		return EventType.POEvent;
	}


	public int getType(){
		return type;
	}

	protected String getTypeAsString() {
		switch(getType()) {
		case PO_ADDED: return "ADD";
		case PO_REMOVED: return "REMOVE";
		// Any value other than 1 or 2, including -1, is shown as CHANGE.
		default: return "CHANGE";
		}
	}

	public ID getId(){
		return id;
	}
	
	/**
	 * This throws NullPointerException when id is null, for example after fromJSON read JSON
	 * without an id key.
	 */
	public POType getPOType() {
		return this.id.getType();
	}
	
	@SuppressWarnings("nls") @Override
	public String toString() {
		return "[POEvent " + getTypeAsString() + ", id=" + id + "]";
	}
	
	/**
	 * Return this object in JSON format.
	 */
	@Override
	@SuppressWarnings("nls") public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		// The type is written as a decimal string rather than a number, so PO_CHANGED goes out as
		// "3". fromJSON parses it back with Integer.parseInt.
		json.put(TYPE_PROPERTY, new Integer(getType()).toString());

		if (getId() != null) {
			// serialize the ID to a string
			json.put(ID_PROPERTY, ID.toExternalString(getId()));
		}
		
		if ( getBranchId() != null ) {
			json.put(BRANCH_ID_PROPERTY, ID.toExternalString(getBranchId()));
		}

		json.put("eventType", getEventType().name());
		return json;
	}

	/** Construct and return a POEvent object from the map of JSON properties. */
	@SuppressWarnings({ "nls", "unchecked" })
	public static POEvent fromJSON(Map<String, Object> json) {
		// A missing type key leaves -1, which getTypeAsString reports as CHANGE.
		int type = -1;
		if (json.containsKey(TYPE_PROPERTY)) {
			type = Integer.parseInt((String) json.get(TYPE_PROPERTY));
		}
		
		ID id = null;
		if (json.containsKey(ID_PROPERTY)) {
			id = ID.fromExternalString((String) json.get(ID_PROPERTY));
		}
		ID<POType.Branch> branchId = null;
		if (json.containsKey(BRANCH_ID_PROPERTY)) {
			branchId = ID.fromExternalString((String) json.get(BRANCH_ID_PROPERTY));
		}
		
		return new POEvent(id, type, branchId);
	}	
}
