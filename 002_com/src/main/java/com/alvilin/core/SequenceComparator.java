package com.alvilin.core;

import com.alvilin.client.delegate.common.Sequence;

import java.math.BigDecimal;
import java.util.Collection;

/**
 * Ordering of sequenced items (parameters, variables, buttons ...) by their sequence number.
 */
public final class SequenceComparator {

    private SequenceComparator() {
    }

    /**
     * One more than the highest sequence number among the items, 1 for none; items without a
     * number are skipped.
     */
    public static BigDecimal getNextSequenceNumber(Collection<? extends Sequence> items) {
        BigDecimal max = null;
        if (items != null) {
            for (Sequence item : items) {
                BigDecimal seq = item == null ? null : item.getSeq();
                // compareTo, not equals, so 2 and 2.00 count as equal; the first of equal maxima
                // is kept.
                if (seq != null && (max == null || seq.compareTo(max) > 0)) {
                    max = seq;
                }
            }
        }
        // For example, sequences 1, 3 and null give 4; an empty or null collection gives 1.
        return max == null ? BigDecimal.ONE : max.add(BigDecimal.ONE);
    }
}
