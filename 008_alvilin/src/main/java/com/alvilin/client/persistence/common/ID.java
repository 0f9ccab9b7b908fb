/*
 * Represents the identifier of a persisted object, tied to a POType and held either as a
 * BigDecimal (NumericID) or as a TWUUID (UUID). The static get factories pick the variant and
 * return null for a null value. Most static accessors also pass null through before calling the
 * protected instance methods that each subclass overrides. There are two text forms, both built on
 * getDBValue: toString gives "typeName.value" and is parsed by fromString, and toExternalString
 * gives "typeId.value" and is parsed by fromExternalString. Special TWUUIDs carry the INVALID_CODE
 * or UNKNOWN_CODE markers, and unknown IDs also carry an index.
 */
package com.alvilin.client.persistence.common;

import com.gartaro.annotation.serialization.Persisted;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.core.TWUUID;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Wraps the concept of an ID of a persisted object.
 * An ID is different from a persisted object -- one can have an ID with no object.
 *
 * An ID is either numeric or UUID based, depending on its POType.
 */
public abstract class ID<T extends POType> implements Serializable, Comparable<ID> {
    private static final long serialVersionUID = 3762604947246029085L;

    /**
     * Special codes stored inside a special TWUUID; isInvalid and isUnknown compare getSpecialCode
     * against them, and getUnknownId builds IDs with UNKNOWN_CODE.
     */
    public static final int INVALID_CODE = 0;
    public static final int UNKNOWN_CODE = 1;

    /**
     * Maps any ID to its POType, usable wherever the collection helpers take a UnaryFunction.
     */
    public static final UnaryFunction<ID, POType, RuntimeException> getTypeFunction =
            new UnaryFunction<ID, POType, RuntimeException>() {
                @Override
                public POType execute(ID o) {
                    return o.getType();
                }
            };

    private T type;

    protected ID(T type) {
        this.type = type;
    }

    public T getType() {
        return type;
    }

    /**
     * A null id gives null; otherwise it dispatches to the instance getBigDecimal, which only
     * NumericID overrides, so a UUID-based ID throws UnsupportedOperationException.
     */
    public static <X extends POType.WithNumericID<X>> BigDecimal getBigDecimal(ID<X> id) {
        if (id == null)
            return null;
        else
            return id.getBigDecimal();
    }

    public static <X extends POType.WithUUID> String getUUID(ID<X> id) {
        if (id == null)
            return null;
        else
            return id.getUUID();
    }

    /**
     * Casts to the private UUID subclass and reads its TWUUID field directly, so the argument must
     * be UUID-based.
     */
    public static <X extends POType.WithUUID<X>> TWUUID getTWUUID(ID<X> id) {
        return ((UUID) id).twuuid;
    }

    /**
     * Empty input returns the shared immutable empty list; otherwise a new list in the same order,
     * where null elements stay null through getBigDecimal.
     */
    public static <X extends POType.WithNumericID<X>> List<BigDecimal> getBigDecimals(List<ID<X>> ids) {
        if (ids.isEmpty())
            return Collections.emptyList();
        List<BigDecimal> result = CollectionsFactory.newArrayList(ids.size());
        for (ID<X> id : ids)
            result.add(getBigDecimal(id));
        return result;
    }

    public static <X extends POType.WithUUID<X>> List<String> getUUIDs(List<ID<X>> ids) {
        if (ids.isEmpty())
            return Collections.emptyList();
        List<String> result = CollectionsFactory.newArrayList(ids.size());
        for (ID<X> id : ids)
            result.add(getUUID(id));
        return result;
    }

    /**
     * True only for a special TWUUID whose code is INVALID_CODE; an ordinary UUID is never invalid
     * whatever its value.
     */
    public static <T extends POType.WithUUID<T>> boolean isInvalid(ID<T> id) {
        TWUUID twuuid = ((UUID) id).twuuid;
        return twuuid.hasSpecialMeaning() && twuuid.getSpecialCode() == INVALID_CODE;
    }

    public static <T extends POType.WithUUID<T>> boolean isUnknown(ID<T> id) {
        TWUUID twuuid = ((UUID) id).twuuid;
        return twuuid.hasSpecialMeaning() && twuuid.getSpecialCode() == UNKNOWN_CODE;
    }

    /**
     * Returns the sub-code of an unknown ID, e.g. the ID from getUnknownId(type, 7) yields 7; any
     * other ID raises IllegalArgumentException.
     */
    public static <T extends POType.WithUUID<T>> long getUnknownIndex(ID<T> id) {
        if (!isUnknown(id))
            throw new IllegalArgumentException(id + " is not unknown");
        return ((UUID) id).twuuid.getSpecialSubCode();
    }

    /**
     * Distinct indexes give distinct unknown IDs of the same type, and all of them satisfy
     * isUnknown.
     */
    public static <T extends POType.WithUUID<T>> ID<T> getUnknownId(T type, long index) {
        return new UUID<T>(type, TWUUID.makeSpecial(UNKNOWN_CODE, index));
    }

    /**
     * Return a Java native representation of the value of the ID -- either a BigDecimal or a String containing the
     * UUID representation.
     */
    public static Object getDBValue(ID id) {
        if (id == null)
            return null;
        else
            return id.getDBValue();
    }

    /**
     * Subclasses return the native value, a BigDecimal or the UUID text; toString,
     * toExternalString and toLocalString all rely on it.
     */
    protected abstract Object getDBValue();

    /**
     * Default throws; only NumericID overrides it.
     */
    protected BigDecimal getBigDecimal() {
        throw new UnsupportedOperationException("ID of type " + type + " has no decimal value");
    }

    /**
     * Default throws; only UUID overrides it.
     */
    protected String getUUID() {
        throw new UnsupportedOperationException("ID of type " + type + " has no UUID value");
    }

    @Persisted
    private static class NumericID<T extends POType.WithNumericID> extends ID<T> {
        private static final long serialVersionUID = 3587869775618894723L;
        private BigDecimal id;

        NumericID(T t, BigDecimal id) {
            super(t);
            this.id = id;
        }

        @Override
        protected Object getDBValue() {
            return id;
        }

        @Override
        protected BigDecimal getBigDecimal() {
            return id;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            NumericID numericID = (NumericID) o;

            // BigDecimal.equals also compares scale, so values 1.0 and 1.00 of the same type are
            // different IDs.
            return getType().equals(numericID.getType()) && id.equals(numericID.id);

        }

        @Override
        public int hashCode() {
            // Combines type and value hashes using the same two fields as equals, keeping the two
            // consistent.
            return ((POType.WithNumericID)getType()).hashCode() * 31 + id.hashCode();
        }
    }

    @Persisted
    private static class UUID<T extends POType.WithUUID> extends ID<T> {
        private static final long serialVersionUID = 4720618156481035658L;
        private TWUUID twuuid;

        /**
         * The text is converted by TWUUID.fromString when the ID is built, so the stored form is
         * always a TWUUID.
         */
        protected UUID(T type, String id) {
            super(type);
            this.twuuid = TWUUID.fromString(id);
        }

        protected UUID(T type, TWUUID id) {
            super(type);
            this.twuuid = id;
        }

        @Override
        protected String getUUID() {
            return twuuid.toString();
        }

        @Override
        protected Object getDBValue() {
            // The database value is the TWUUID text, the same string getUUID returns.
            return twuuid.toString();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            UUID uuid = (UUID) o;

            return getType().equals(uuid.getType()) && twuuid.equals(uuid.twuuid);

        }

        @Override
        public int hashCode() {
            return ((POType.WithUUID) getType()).hashCode() * 31 + twuuid.hashCode();
        }
    }

    /**
     * @return a ID object if id is not null, else a null
     */
    public static <T extends POType.WithNumericID<T>> ID<T> get(T type, BigDecimal id) {
        if (id == null)
            return null;
        else
            return new NumericID<T>(type, id);
    }

    /**
     * A null string gives null; otherwise the text is parsed into a TWUUID by the UUID
     * constructor.
     */
    public static <T extends POType.WithUUID<T>> ID<T> get(T type, String id) {
        if (id == null)
            return null;
        else
            return new UUID<T>(type, id);
    }

    public static <T extends POType.WithUUID<T>> ID<T> get(T type, TWUUID id) {
        if (id == null)
            return null;
        else
            return new UUID<T>(type, id);
    }

    /**
     * Maps each ID through the null-tolerant getBigDecimal, so null entries become null values.
     */
    public static <T extends POType.WithNumericID> List<BigDecimal> unwrapIds(Collection<ID<T>> ids) {
        return CollectionsFactory.transformCollection(ids, new UnaryFunction<ID<T>, BigDecimal, RuntimeException>() {
            @Override
            public BigDecimal execute(ID<T> o) {
                return getBigDecimal(o);
            }
        });
    }

    /**
     * Inverse of unwrapIds: each BigDecimal is wrapped with the given type, and a null value
     * becomes a null ID through get.
     */
    public static <T extends POType.WithNumericID<T>> List<ID<T>> wrapIds(Collection<BigDecimal> numericIds, final T type) {
        return CollectionsFactory.transformCollection(numericIds, new UnaryFunction<BigDecimal, ID<T>, RuntimeException>() {
            @Override
            public ID<T> execute(BigDecimal o) {
                return ID.get(type, o);
            }
        });
    }

    @Override
    public String toString() {
        // For a type whose name() is ORDER and value 42 this gives "ORDER.42", which fromString
        // parses back.
        return type.name() + "." + getDBValue();
    }

    public static ID fromString(String s) {
        if (s == null)
            return null;
        // Splits at the first dot, so the type name cannot contain one but the value may, e.g.
        // "T.12.5" parses as type T with value 12.5.
        final int dot = s.indexOf('.');
        if (dot < 0)
            throw new IllegalArgumentException(s + " is not a valid ID in string form");
        String typeName = s.substring(0, dot);
        // The kind of the resolved type decides whether the rest is parsed as a BigDecimal, where
        // bad digits throw NumberFormatException, or as UUID text.
        POType type = POType.fromName(typeName);
        if (type instanceof POType.WithNumericID)
            return get((POType.WithNumericID)type, new BigDecimal(s.substring(dot + 1)));
        else if (type instanceof POType.WithUUID)
            return get((POType.WithUUID)type, s.substring(dot + 1));
        else
            throw new IllegalStateException("Unknown ID type");
    }

    protected String toExternalString() {
        // Uses the numeric type id instead of the name, e.g. type id 5 and value 42 give "5.42".
        return type.getId() + "." + getDBValue();
    }

    /**
     * The value of the ID without its type, e.g. the UUID text or the number.
     */
    public String toLocalString() {
        return String.valueOf(getDBValue());
    }

    public static String toExternalString(ID id) {
        if (id == null)
            return null;
        else
            return id.toExternalString();
    }

    public static ID fromExternalString(String s) {
        if (s == null)
            return null;
        final int dot = s.indexOf('.');
        if (dot < 0)
            throw new IllegalArgumentException(s + " is not a valid ID in external string form");
        int typeId;
        try {
            // A non-numeric prefix is rethrown as IllegalArgumentException, matching the error for
            // a missing dot.
            typeId = Integer.parseInt(s.substring(0, dot));
        } catch (NumberFormatException ex) {
            throw new IllegalArgumentException(s + " is not a valid ID in external string form");
        }
        POType type = POType.fromID(typeId);
        if (type instanceof POType.WithNumericID)
            return get((POType.WithNumericID)type, new BigDecimal(s.substring(dot + 1)));
        else if (type instanceof POType.WithUUID)
            return get((POType.WithUUID)type, s.substring(dot + 1));
        else
            throw new IllegalStateException("Unknown ID type");
    }

    /**
     * Ordering compares toString text, so IDs group by type name and numbers compare as strings:
     * "T.10" sorts before "T.9".
     */
    public int compareTo(ID o) {
        return toString().compareTo(o.toString());
    }
}
