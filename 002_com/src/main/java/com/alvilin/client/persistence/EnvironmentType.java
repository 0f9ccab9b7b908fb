package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.autogen.EnvironmentTypeAutoGen;
import com.alvilin.core.AlraNoRuntimeException;

import java.math.BigDecimal;
import java.util.Map;

/**
 * The kind of environment a server belongs to (development, test, staging, production); its ID is the
 * number of the type, as in the ordinal of Server.Type.
 */
public class EnvironmentType extends EnvironmentTypeAutoGen {

    private static final long serialVersionUID = 1L;

    /**
     * An environment type that the system knows.
     */
    public interface Type {
        BigDecimal asBigDecimal();
        String asString();
    }

    public enum BasicType implements Type {
        /**
         * getType maps stored numbers back through these values, so the values must stay unique
         * and unchanged.
         */
        Development (BigDecimal.ZERO,       "Development"),
        Test        (BigDecimal.ONE,        "Test"),
        Staging     (BigDecimal.valueOf(2), "Staging"),
        Production  (BigDecimal.valueOf(3), "Production");

        private final BigDecimal dbType;
        private final String name;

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
     * What a server can run: the standard or the advanced content of process apps, with or without
     * monitoring.
     */
    public enum Capability {
        Standard, StandardMonitor, Advanced, AdvancedMonitor, All
    }

    private static final Map<BigDecimal, Type> reverseTypeMap = CollectionsFactory.newHashMap();

    static {
        // This runs once when the class loads. If two constants shared a value, the later one
        // would overwrite the earlier.
        for (BasicType t : BasicType.values())
            reverseTypeMap.put(t.asBigDecimal(), t);
    }

    /**
     * @throws AlraNoRuntimeException for a number that is no environment type
     */
    public static Type getType(BigDecimal value) {
        // BigDecimal equality takes the scale into account, so 1.0 does not find Test, which is
        // keyed by 1. A null value also ends in the exception.
        Type rc = reverseTypeMap.get(value);
        if (rc == null) {
            throw new AlraNoRuntimeException("Unknown EnvironmentType with value " + value);
        }
        return rc;
    }
}
