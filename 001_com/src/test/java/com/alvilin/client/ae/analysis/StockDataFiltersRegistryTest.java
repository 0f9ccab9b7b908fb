/*
 * Reads the stock data filters from the registry and checks their count, their order by history
 * type, and that each one is flagged as a stock data filter.
 */
package com.alvilin.client.ae.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.analysis.AnalysisParameters;
import com.alvilin.analysis.HistoricalDataType;

import java.util.List;

import org.junit.Test;

/** The stock data filters that a loaded process gets, read from StockDataFilters.xml beside the registry. */
public class StockDataFiltersRegistryTest
{
    @Test
    public void theStockFiltersAreTheInFlightAndTheCompletedInstances()
    {
        List<AnalysisParameters> filters = StockDataFiltersRegistry.readStockDataFilters();
        // The checks below go by index, so they need exactly two entries in this order: in-flight
        // first, then completed.
        assertEquals(2, filters.size());
        assertEquals(HistoricalDataType.INFLIGHT, filters.get(0).getHistoryType());
        assertEquals(HistoricalDataType.COMPLETED, filters.get(1).getHistoryType());
        assertTrue(filters.get(0).isStockDataFilter() && filters.get(1).isStockDataFilter());
    }
}
