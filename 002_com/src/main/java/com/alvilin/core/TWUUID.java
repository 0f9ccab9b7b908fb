package com.alvilin.core;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.util.UUID;

/**
 * A 128 bit identifier in the canonical 8-4-4-4-12 hex form. Generated values are random
 * (version 4) UUIDs. A "special" TWUUID carries a code and a sub code instead of random bits:
 * its version field is 0, which no generated value has, and its string form is
 * {@code cccccccc-0000-0000-ssss-ssssssssssss} with the code in the first group and the sub code
 * in the last two.
 */
public final class TWUUID implements Serializable {

    private static final long serialVersionUID = 1L;

    private final long mostSigBits;
    private final long leastSigBits;

    private TWUUID(long mostSigBits, long leastSigBits) {
        this.mostSigBits = mostSigBits;
        this.leastSigBits = leastSigBits;
    }

    public static TWUUID newUUID() {
        UUID uuid = UUID.randomUUID();
        return new TWUUID(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits());
    }

    /**
     * A new ID of the given type holding a newly generated TWUUID.
     */
    public static <T extends POType.WithUUID<T>> ID<T> newID(T type) {
        return ID.get(type, newUUID());
    }

    /**
     * Parses the canonical form; a malformed string throws IllegalArgumentException.
     */
    public static TWUUID fromString(String s) {
        if (s == null) {
            throw new IllegalArgumentException("null UUID string");
        }
        // Surrounding whitespace is ignored.
        UUID uuid = UUID.fromString(s.trim());
        return new TWUUID(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits());
    }

    /**
     * The value stored in database columns: the canonical string, or null for null.
     */
    public static String getDBValue(TWUUID uuid) {
        return uuid == null ? null : uuid.toString();
    }

    /**
     * A special TWUUID carrying the given code and sub code (the sub code keeps its low 64 bits).
     */
    public static TWUUID makeSpecial(int code, long subCode) {
        // The code fills the upper 32 bits and the lower 32 stay zero. For example, makeSpecial(5,
        // 7) gives "00000005-0000-0000-0000-000000000007".
        return new TWUUID(((long) code) << 32, subCode);
    }

    public boolean hasSpecialMeaning() {
        // time_mid, version and time_hi are all zero only for special values
        return (mostSigBits & 0xFFFFFFFFL) == 0L;
    }

    public int getSpecialCode() {
        if (!hasSpecialMeaning()) {
            throw new IllegalStateException("TWUUID " + this + " has no special meaning");
        }
        // The unsigned shift and int cast return negative codes unchanged. makeSpecial(-1, 0)
        // gives back -1.
        return (int) (mostSigBits >>> 32);
    }

    public long getSpecialSubCode() {
        if (!hasSpecialMeaning()) {
            throw new IllegalStateException("TWUUID " + this + " has no special meaning");
        }
        return leastSigBits;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TWUUID)) {
            return false;
        }
        TWUUID other = (TWUUID) o;
        return mostSigBits == other.mostSigBits && leastSigBits == other.leastSigBits;
    }

    @Override
    public int hashCode() {
        long hilo = mostSigBits ^ leastSigBits;
        // Same formula as java.util.UUID.hashCode, so the hash equals that of the matching UUID.
        return ((int) (hilo >> 32)) ^ (int) hilo;
    }

    @Override
    public String toString() {
        // Lowercase hex, so stored values are lowercase.
        return new UUID(mostSigBits, leastSigBits).toString();
    }
}
