/*
 * Install message types, each constant carrying a stored integer: 0 to 2 for steps and 10 to 13
 * for messages. valueOf(int) turns a stored integer back into its constant and throws for values
 * that have none.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.core.AlraNoException;

import java.util.Map;

public enum InstallMessageType
{
    PC_PRE_INSTALL_STEP(0),
    PC_POST_INSTALL_STEP(1),
    STEP(2),

    INFORMATIONAL_MESSAGE (10),
    WARNING_MESSAGE (11),
    ERROR_MESSAGE      (12),
    RECOVERY_MESSAGE  (13);

	/**
	 * The COPYRIGHT string.
	 */
	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2014.";
	
    private int value;

    /**
     * Left null until the first valueOf call, which fills it from all constants.
     */
    private static Map<Integer, InstallMessageType> typeByValueMap;
    private static Map<Integer, InstallMessageType> typeByNameMap;

    private InstallMessageType (int value) {
        this.value = value;
    }

	/**
	 * @return The corresponding int value.
	 */
    public int asInt () {
        return this.value;
    }

	@Override
	public String toString() {
		return this.name();
	}

    /**
     * For example, valueOf(11) gives WARNING_MESSAGE, while valueOf(3) finds no entry and throws
     * AlraNoException naming 3. The map is built in a local variable and assigned to the field
     * only once it is complete.
     */
    public static InstallMessageType valueOf (int value) throws AlraNoException {
        if (typeByValueMap == null) {
            Map<Integer, InstallMessageType> map = CollectionsFactory.newHashMap();
            for (InstallMessageType t: InstallMessageType.values()) {
                map.put (t.asInt(), t);
            }
            typeByValueMap = map;
        }

        InstallMessageType rc = typeByValueMap.get (value);
        if (rc == null) {
            throw new AlraNoException ("Unknown install message type " + value);
        }
        return rc;
    }

}
