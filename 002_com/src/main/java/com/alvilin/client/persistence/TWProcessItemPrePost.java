package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.TWProcessItemPrePostAutoGen;

import java.math.BigDecimal;

public class TWProcessItemPrePost extends TWProcessItemPrePostAutoGen {

    /** Locations of an assignment script: run before the item (pre) or after it (post). */
    public static final BigDecimal PRE_ASSIGNMENT = BigDecimal.ZERO;
    public static final BigDecimal POST_ASSIGNMENT = BigDecimal.ONE;

    /**
     * Creates an assignment with no parent item. The other constructor attaches it to an item.
     */
    public TWProcessItemPrePost() {
    }

    public TWProcessItemPrePost(TWProcessItem parent) {
        super(parent);
    }
}
