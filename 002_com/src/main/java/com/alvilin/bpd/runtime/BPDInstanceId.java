/*
 * Wraps the numeric key of a process instance as a serializable value whose equality ignores
 * BigDecimal scale.
 */
package com.alvilin.bpd.runtime;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The id of a running process (BPD) instance: the numeric key of its instance row.
 */
public class BPDInstanceId implements Serializable {
    private static final long serialVersionUID = 1L;

    private final BigDecimal data;

    public BPDInstanceId(BigDecimal data) {
        this.data = data;
    }

    public BPDInstanceId(ID<POType.BPDInstance> id) {
        // A null ID gives an id that holds null data.
        this(id == null ? null : ID.getBigDecimal(id));
    }

    /** The numeric instance id. */
    public BigDecimal getData() {
        return data;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BPDInstanceId)) return false;
        BigDecimal other = ((BPDInstanceId) o).data;
        // compareTo is used rather than equals, so 5 and 5.00 are the same id, and two null datas
        // are equal.
        return data == null ? other == null : other != null && data.compareTo(other) == 0;
    }

    public int hashCode() {
        // Trailing zeros are stripped so that 5 and 5.00, equal above, also hash alike.
        return data == null ? 0 : data.stripTrailingZeros().hashCode();
    }

    public String toString() {
        return String.valueOf(data);
    }
}
