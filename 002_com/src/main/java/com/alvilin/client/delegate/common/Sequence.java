package com.alvilin.client.delegate.common;

import java.math.BigDecimal;

/**
 * An item kept in order among its siblings by its sequence number.
 */
public interface Sequence {

    /**
     * Compare with compareTo, not equals; BigDecimal.equals also weighs the scale.
     */
    BigDecimal getSeq();

    void setSeq(BigDecimal seq);
}
