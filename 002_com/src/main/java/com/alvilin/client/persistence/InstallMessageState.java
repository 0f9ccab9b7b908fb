package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.core.AlraNoException;

import java.util.Map;

public enum InstallMessageState {
	RUNNING (0),
	COMPLETED_SUCCESSFULLY(1),
	COMPLETED_IN_ERROR(2),
	/**
	 * NONE (90) is what getInstallMessageState reports when no state is stored.
	 */
	NONE (90);
	
	/**
	 * The COPYRIGHT string.
	 */
	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2014.";
	
	private int value;
	private static Map<Integer, InstallMessageState> stateByValueMap;

	/**
	 * Constructor
	 * @param value The enum value.
	 */
	private InstallMessageState (int value) {
		this.value = value;
	}
	
	/**
	 * @return The corresponding int value.
	 */
	public int asInt () {
		return this.value;
	}
	
	/**
	 * Returns a String representation of this instance.
	 */
	@Override
	public String toString() {
		return this.name();
	}
	
	/**
	 * @param value the int value of the state
	 * @return the state with the given int value
	 * @throws AlraNoException if no state has the given value
	 */
	public static InstallMessageState valueOf (int value) throws AlraNoException {
		// The lookup map is built on first use; concurrent first calls may each build an identical
		// map, and the last one assigned is kept.
		if (stateByValueMap == null) {
			Map<Integer, InstallMessageState> map = CollectionsFactory.newHashMap();
			for (InstallMessageState t: InstallMessageState.values()) {
				map.put (t.asInt(), t);
			}
			stateByValueMap = map;
		}
		
		InstallMessageState rc = stateByValueMap.get (value);
		if (rc == null) {
			// Unknown values throw instead of returning null.
			throw new AlraNoException ("Unknown install message state " + value);
		}
		return rc;
	}
	
	
}
