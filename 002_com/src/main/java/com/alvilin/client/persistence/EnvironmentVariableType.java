/*
 * Gives environment variable types both a number stored with the record and a name, and maps each
 * of them back to a Type. BasicType lists the built-in pairs, and the static block registers them
 * into two lookup maps when the class loads. register is public, so other Type implementations can
 * be added the same way. getType(BigDecimal) throws for an unknown number, whereas getType(String)
 * returns null for anything it cannot resolve.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.autogen.EnvironmentVariableTypeAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoRuntimeException;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class EnvironmentVariableType extends EnvironmentVariableTypeAutoGen {

    private static final long serialVersionUID = -1084293453800357584L;

    /**
     * Environment variable types defines what types of variables that the system understands.
     */
    public interface Type {
        BigDecimal asBigDecimal();
        String asString();
    }

    public enum BasicType implements Type {
        General     (BigDecimal.ZERO,       "general"),
        ILOG_RES    (BigDecimal.ONE,        "ILOG_RES"),
        ICI_URL     (BigDecimal.valueOf(2), "ICI_URL"),
        ICI_CONNECTOR(BigDecimal.valueOf(3), "ICI_CONNECTOR"),
        ICM_URL     (BigDecimal.valueOf(4), "ICM_URL"),
        SERVER_PROP (BigDecimal.valueOf(5), "SERVER_PROP"),
        ECM_URL     (BigDecimal.valueOf(6), "ECM_URL"),
        ST_URL      (BigDecimal.valueOf(7), "ST_URL"),
        CONNECTIONS_URL(BigDecimal.valueOf(8), "CONNECTIONS_URL"),
        WS_URL (BigDecimal.valueOf(9), "WS_URL"),
        SAP(BigDecimal.valueOf(10),"SAP"),
        REST(BigDecimal.valueOf(11),"REST"),
        WORKFLOW(BigDecimal.valueOf(12),"WORKFLOW"),
        EXTERNAL(BigDecimal.valueOf(13),"EXTERNAL");

        private BigDecimal dbType;
        private String name;

        private BasicType(BigDecimal value, String valueString) {
            dbType = value;
            name = valueString;
        }

        public BigDecimal asBigDecimal() {
            return dbType;
        }

        public String asString() {
            return name;
        }
    }

    /**
     * These maps must be declared above the static block; static initializers run in text order,
     * so moving the block up would register into null maps.
     */
    private static Map<BigDecimal, Type> reverseTypeMap = CollectionsFactory.newHashMap();
    private static Map<String, Type> reverseTypeMapByName = CollectionsFactory.newHashMap();

    static {
        register(CollectionsFactory.newHashSet(Arrays.asList(BasicType.values())));
    }

    public static void register(Iterable<? extends Type> types) {
        for (Type t : types) {
            Type old = reverseTypeMap.put(t.asBigDecimal(), t);
            // Assertions run only when enabled; otherwise a duplicate number or name silently
            // replaces the earlier entry.
            assert (old == null) : "Duplicate EnvironmentVariableType with value " + old;

            // Names are stored lower-cased, e.g. "General" under "general", so name lookups ignore
            // case.
            old = reverseTypeMapByName.put(t.asString().toLowerCase(), t);
            assert (old == null) : "Duplicate EnvironmentVariableType with value " + old;
        }
    }

    public static List<Type> getTypeList() {
        // Returns a fresh copy in HashMap order, not sorted by number.
        return CollectionsFactory.newArrayList(reverseTypeMap.values());
    }

    public static ID<POType.EnvironmentVariableType> getDefault() {
        return DEFAULT_ENV_VAR_TYPE;
    }

    /**
     * Built from BigDecimal.ZERO, the same number that BasicType.General carries.
     */
    private static final ID<POType.EnvironmentVariableType> DEFAULT_ENV_VAR_TYPE =
            ID.get(POType.EnvironmentVariableType, BigDecimal.ZERO);


    public Type getType() {
        return EnvironmentVariableType.getType(ID.getBigDecimal(this.getId()));
    }

    public static Type getType(String value) {
        Type rc;
        if (value == null) {
            return null;
        }
        // For example "ici_url" matches ICI_URL by name, while "3" misses here and is parsed below
        // to reach ICI_CONNECTOR.
        rc = reverseTypeMapByName.get(value.toLowerCase());
        if (rc != null) {
            return rc;
        }
        // A non-numeric string fails in parseInt and an unknown number throws in
        // getType(BigDecimal); both are caught and yield null.
        try {
            return getType(BigDecimal.valueOf(Integer.parseInt(value)));
        } catch (Exception e) {
            return null;
        }
    }

    public static Type getType(BigDecimal value) {
        // BigDecimal.equals compares scale, so keys built by BigDecimal.valueOf match a lookup of
        // 2 but not 2.0, which throws.
        Type rc = reverseTypeMap.get(value);
        if (rc == null) {
            throw new AlraNoRuntimeException("Unknown EnvironmentVariableType with value " + value);
        }
        return rc;
    }
}
