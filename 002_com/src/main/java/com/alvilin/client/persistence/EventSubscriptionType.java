/*
 * Keeps a static registry of event subscription types, keyed both by numeric value and by
 * lower-cased name, and resolves an entity's id or a string to one of them. The static initializer
 * registers the BasicType constants when the class loads, and register can add further Type
 * implementations later. The string lookup tries the name first, then falls back to parsing the
 * text as an integer and looking that number up.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.autogen.EventSubscriptionTypeAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoRuntimeException;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class EventSubscriptionType extends EventSubscriptionTypeAutoGen {


    private static final long serialVersionUID = -1084293453800357584L;
    /**
     * Fixed id whose numeric value is zero, the same value that BasicType.ECM registers.
     */
    public static final ID<POType.EventSubscriptionType> ECM_EVENT_SUBSCRIPTION_TYPE = ID.get(POType.EventSubscriptionType, BigDecimal.ZERO);

    /**
     * Both maps are filled only through register and are read by every lookup, so the two must
     * always hold the same set of types.
     */
    private static Map<BigDecimal, Type> reverseTypeMap = CollectionsFactory.newHashMap();
    private static Map<String, Type> reverseTypeMapByName = CollectionsFactory.newHashMap();

    static {
        register(CollectionsFactory.newHashSet(Arrays.asList(BasicType.values())));
    }

    public static void register(Iterable<? extends Type> types) {
        for (Type t : types) {
            Type old = reverseTypeMap.put(t.asBigDecimal(), t);
            // This duplicate check runs only when assertions are enabled; otherwise a later type
            // with the same value silently replaces the earlier entry.
            assert old == null : "Duplicate EventSubscriptionType with value " + old;
            // Names are stored lower-cased so the string lookup is case-insensitive: "ecm" and
            // "ECM" both find BasicType.ECM.
            old = reverseTypeMapByName.put(t.asString().toLowerCase(), t);
            assert old == null : "Duplicate EventSubscriptionType with value " + old;
        }
    }

    public static List<Type> getTypeList() {
        return CollectionsFactory.newArrayList(reverseTypeMap.values());
    }

    public interface Type {
        java.math.BigDecimal asBigDecimal();

        String asString();
    }

    public Type getType() {
        // Throws AlraNoRuntimeException when this entity's numeric id is not registered.
        return getType(ID.getBigDecimal(this.getId()));
    }
    public static Type getType(String value) {
        if (value == null) {
            return null;
        }
        Type rc = reverseTypeMapByName.get(value.toLowerCase());
        if (rc != null) {
            return rc;
        }
        // Fallback for numeric text: "0" parses to 0 and resolves to ECM. Non-numeric text,
        // decimals such as "0.5", values outside int range and unknown numbers all throw, are
        // caught here, and yield null.
        try {
            return getType(BigDecimal.valueOf(Integer.parseInt(value)));
        }
        catch (Exception e) {
            return null;
        }
    }
    
    public static Type getType(BigDecimal value) {
        Type rc;
        // Keys are matched with BigDecimal.equals, which also compares scale, so a value of 0.0
        // does not find the entry stored under BigDecimal.ZERO.
        rc = reverseTypeMap.get(value);
        if (rc == null) {
            throw new AlraNoRuntimeException("Unknown EventSubscriptionType with value " + value);
        }
        return rc;
        
    }

    public enum BasicType implements Type {
        ECM(BigDecimal.ZERO, "ECM"),
        ;

        private java.math.BigDecimal dbType;

        /**
         * The string used in string-encoded values
         */
        private String name;

        BasicType(java.math.BigDecimal value, String name) {
            dbType = value;
            this.name = name;
        }

        public java.math.BigDecimal asBigDecimal() {
            return dbType;
        }

        public String asString() {
            return name;
        }

    }
}
