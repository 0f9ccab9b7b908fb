/*
 * Declares one call that returns a BigDecimal high value for a table, given the requested block
 * size.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.core.AlraNoException;
import java.math.BigDecimal;

public interface PKGeneratorDelegate extends AbstractDelegate {

    public BigDecimal getNextHigh(String tableId, int blockSize) throws BusinessDelegateException, AlraNoException;
}
