package com.alvilin.client.event;

import com.ibm.json.java.JSONObject;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.util.Map;

public class PALStateRefreshEvent extends DistributedEvent
{
	private static final long serialVersionUID = 1934016506701095621L;
	
	private final String serverUUID;
	private final ID<POType.Branch> branchId;

	/** JSON object property name for this object's serverUUID field. */
	public static final String SERVER_UUID_PROPERTY = "serverUUID";

	/** JSON object property name for this object's branchId field. */
	public static final String BRANCH_ID_PROPERTY = "branchId";
	
	/**
	 * Constructor
	 *
	 * @param serverUUID - the UUID of the server from which the event is generated
	 * @param branchId - the branchID of the data being refreshed
	 */
	public PALStateRefreshEvent(String serverUUID, ID<POType.Branch> branchId) {
		this.serverUUID = serverUUID;
		this.branchId = branchId;
	}

	/**
	 * Gets the UUID of the server from which event is generated
	 * 
	 * @return the UUID of the server from where event is generated
	 */
	public String getServerUUID() {
		return serverUUID;
	}
	

	/**
	 * Gets the branchID of the data being refreshed
	 * 
	 * @return the branchID of the data being refreshed
	 */
	public ID<POType.Branch> getBranchId()
	{
		return branchId;
	}

	@Override
	public EventType getEventType()
	{
		return EventType.PALStateRefreshEvent;
	}

	@SuppressWarnings("nls") @Override public String toString() {
		StringBuffer buffer = new StringBuffer();
		// The output includes the branch but not serverUUID.
		buffer.append(super.toString() + "\n");
		buffer.append("branchID: " + getBranchId() + "\n"); //$NON-NLS-1$
		return buffer.toString();
	}
	
	/**
	 * Return this object in JSON format.
	 */
	@Override
	@SuppressWarnings("nls") public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		
		// Null fields are left out of the JSON. fromJSON turns missing keys back into null, so a
		// round trip preserves them.
		if (getServerUUID() != null) {
			json.put(SERVER_UUID_PROPERTY, getServerUUID());
		}

		if (getBranchId() != null) {
			json.put(BRANCH_ID_PROPERTY, ID.toExternalString(getBranchId()));
		}

		// The eventType is written by enum name. fromJSON does not read it.
		json.put("eventType", getEventType().name());
		return json;
	}

	/** Construct and return a PALStateRefreshEvent object from the map of JSON properties. */
	@SuppressWarnings({ "nls", "unchecked" })
	public static PALStateRefreshEvent fromJSON(Map<String, Object> json) {
		String serverUUID = (String) json.get(SERVER_UUID_PROPERTY);
		ID<POType.Branch> branchId = null;
		if (json.containsKey(BRANCH_ID_PROPERTY)) {
			// The branchId value must be a String. Any other JSON type makes the cast throw
			// ClassCastException.
			branchId = ID.fromExternalString((String) json.get(BRANCH_ID_PROPERTY));
		}
		return new PALStateRefreshEvent( serverUUID, branchId);
	}	

}
