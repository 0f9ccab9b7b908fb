/*
 * Holds shared names and codes for connection types, component types, script class names, a
 * parameter key, and execution and notification statuses. A static block builds a two-way lookup
 * between the six execution status codes and their names. getStatusName and getStatusAsInt read
 * that lookup in either direction and return null when nothing matches.
 */
package com.alvilin.bpd;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * A class that holds the constants
 * 
 */
public class BPDConstants {

    //Connection type names:
    public static String CONNECTION_TYPE_SEQUENCE_FLOW = "SequenceFlow";
    public static String CONNECTION_TYPE_MESSAGE_FLOW = "MessageFlow";
    
    //Component type names:
    public static String COMPONENT_TYPE_TASK_ACTIVITY = "Activity";
    public static String COMPONENT_TYPE_ACTIVITY = "Activity";
    public static String COMPONENT_TYPE_EVENT = "Event";
    public static String COMPONENT_TYPE_GATEWAY = "Gateway";

    // JS Class Names
    public static final String JS_TW_CLASS_NAME = "BPDTW";
    public static final String JS_TW_LOCAL_CLASS_NAME = "BPDTWLocal";
    public static final String JS_TW_SYSTEM_CLASS_NAME = "BPDTWSystem";
    public static final String JS_TW_EPV_NAMESPACE_CLASS_NAME = "BPDTWEpvNamespace";
    public static final String JS_TW_EPV_CLASS_NAME = "BPDTWEpv";
    public static final String JS_TW_EPV_VARIABLE_CLASS_NAME = "BPDTWEpvVariable";
    public static final String JS_TW_SYSTEM_BPD_CLASS_NAME = "BPDTWSystemBPD";

    public static final String JS_TW_MESSAGE_CLASS_NAME = "BPDTWMessage";

    //decision task classes
    public static final String JS_TW_DECISION_CLASS_NAME = "BPDTWDecision";

    public static final String PARAMETER_BPD_INSTANCE_ID = "BPD_INSTANCE_ID";

    /**
     * Execution status codes run from 1 to 6, and the static block registers each one with its
     * paired name.
     */
    public static final int EXECUTION_STATUS_ACTIVE = 1;
    public static final String EXECUTION_STATUS_NAME_ACTIVE = "Active";

    public static final int EXECUTION_STATUS_COMPLETED = 2;
    public static final String EXECUTION_STATUS_NAME_COMPLETED = "Completed";

    public static final int EXECUTION_STATUS_FAILED = 3;
    public static final String EXECUTION_STATUS_NAME_FAILED = "Failed";

    public static final int EXECUTION_STATUS_TERMINATED = 4;
    public static final String EXECUTION_STATUS_NAME_TERMINATED = "Terminated";

    public static final int EXECUTION_STATUS_DID_NOT_START = 5;
    public static final String EXECUTION_STATUS_NAME_DID_NOT_START = "DidNotStart";

    public static final int EXECUTION_STATUS_SUSPENDED = 6;
    public static final String EXECUTION_STATUS_NAME_SUSPENDED = "Suspended";

    /**
     * These codes reuse the values 1 and 2 but are not in the status maps, so looking up 1 still
     * yields "Active".
     */
    public static final int NOTIFICATION_STATUS_ACTIVE = 1;
    public static final int NOTIFICATION_STATUS_FAILED = 2;

    /**
     * Both maps are filled only by the static block and are only read after that.
     */
    private static Map<Integer, String> _instanceStatusIntToNameMap = new HashMap<Integer, String>();
    private static Map<String, Integer> _instanceStatusNameToIntMap = new HashMap<String, Integer>();

    static {
       _instanceStatusIntToNameMap.put(EXECUTION_STATUS_ACTIVE, EXECUTION_STATUS_NAME_ACTIVE);
       _instanceStatusIntToNameMap.put(EXECUTION_STATUS_COMPLETED, EXECUTION_STATUS_NAME_COMPLETED);
       _instanceStatusIntToNameMap.put(EXECUTION_STATUS_FAILED, EXECUTION_STATUS_NAME_FAILED);
       _instanceStatusIntToNameMap.put(EXECUTION_STATUS_TERMINATED, EXECUTION_STATUS_NAME_TERMINATED);
       _instanceStatusIntToNameMap.put(EXECUTION_STATUS_DID_NOT_START, EXECUTION_STATUS_NAME_DID_NOT_START);
       _instanceStatusIntToNameMap.put(EXECUTION_STATUS_SUSPENDED, EXECUTION_STATUS_NAME_SUSPENDED);

       // Builds the reverse map by inverting the forward one, which works because every name is
       // distinct; for example, 3 → "Failed" becomes "Failed" → 3.
       for(Integer status: _instanceStatusIntToNameMap.keySet()) {
           _instanceStatusNameToIntMap.put(_instanceStatusIntToNameMap.get(status),status);
        }
    }

    /**
     * Any code outside 1 to 6, such as 0 or 7, has no entry, so this returns null.
     */
    public static String getStatusName(int state) {
        return _instanceStatusIntToNameMap.get(state);
    }

    /**
     * The match is exact and case-sensitive, so "failed" returns null, as does a null argument.
     */
    public static Integer getStatusAsInt(String state) {
        return _instanceStatusNameToIntMap.get(state);
    }
}
