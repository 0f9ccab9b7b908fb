/*
 * Read-only event type record whose id number selects a Type from a static registry. The registry
 * holds two maps, one keyed by the numeric database value and one by the lower-cased name.
 * register fills them at class load with the three BasicType values and can add more types later.
 * getType resolves a name or number string, a BigDecimal, or this record's own id through those
 * maps.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.autogen.UCAEventTypeAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoRuntimeException;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class UCAEventType extends UCAEventTypeAutoGen
{
    private static final long serialVersionUID = -1084293453800357584L;

    /**
     * Ids of the built-in types, using the same numbers 0, 1 and 2 as the matching BasicType
     * values.
     */
    public static final ID<POType.UCAEventType> TIMER_EVENT_TYPE = ID.get(POType.UCAEventType, BigDecimal.ZERO);
    public static final ID<POType.UCAEventType> MESSAGE_EVENT_TYPE = ID.get(POType.UCAEventType, BigDecimal.ONE);
    public static final ID<POType.UCAEventType> CONTENT_EVENT_TYPE = ID.get(POType.UCAEventType, BigDecimal.valueOf(2));

    public interface Type
    {

        public BigDecimal asBigDecimal();

        public String asString();

    }

    public enum BasicType implements Type
    {

        TIMER(BigDecimal.ZERO, "Timer"), MESSAGE(BigDecimal.ONE, "Message"), CONTENT(BigDecimal.valueOf(2), "Content");

        private BigDecimal dbType;
        private String name;

        private BasicType(BigDecimal value, String name)
        {
            dbType = value;
            this.name = name;
        }

        public BigDecimal asBigDecimal()
        {
            return dbType;
        }

        public String asString()
        {
            return name;
        }

    }

    /**
     * Lookup maps used by getType. Both are static, so a type registered once is visible to every
     * caller.
     */
    private static Map<BigDecimal, Type> reverseTypeMap = CollectionsFactory.newHashMap();
    private static Map<String, Type> reverseTypeMapByName = CollectionsFactory.newHashMap();
    static
    {
        register(CollectionsFactory.newHashSet(Arrays.asList(BasicType.values())));
    }

    /**
     * Adds each type under its number and under its lower-cased name. With assertions enabled, a
     * clash in either map fails; with them disabled, the later type replaces the earlier one.
     */
    public static void register(Iterable<? extends Type> types)
    {
        for (Type t : types)
        {
            Type old = reverseTypeMap.put(t.asBigDecimal(), t);
            assert old == null : "Duplicate EventSubscriptionType with value " + old;
            old = reverseTypeMapByName.put(t.asString().toLowerCase(), t);
            assert old == null : "Duplicate EventSubscriptionType with value " + old;
        }
    }

    public static List<Type> getTypeList()
    {
        return CollectionsFactory.newArrayList(reverseTypeMap.values());
    }

    public Type getType()
    {
        return getType(ID.getBigDecimal(getId()));
    }

    /**
     * Tries the name first, ignoring case, then the string as an integer, so "message" and "1"
     * both give MESSAGE. Null gives null. A non-number, or a number with no registered type, also
     * gives null, because the catch swallows both the parse error and the unknown-value exception.
     */
    public static Type getType(String value)
    {
        if (value == null)
            return null;

        Type rc = reverseTypeMapByName.get(value.toLowerCase());
        if (rc != null)
            return rc;
        try
        {
            return getType(BigDecimal.valueOf(Integer.parseInt(value)));
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Unlike the string form, an unknown value throws AlraNoRuntimeException instead of returning
     * null. The lookup uses BigDecimal equals, which also compares scale, so 1.0 does not match
     * MESSAGE's value 1.
     */
    public static Type getType(BigDecimal value)
    {
        Type rc = reverseTypeMap.get(value);
        if (rc == null)
            throw new AlraNoRuntimeException("Unknown EventSubscriptionType with value " + value);
        return rc;
    }
}
