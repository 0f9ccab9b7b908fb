package com.alvilin.core.report;

/**
 * Makes the SQL of an ad-hoc report over tracked business data.
 */
public interface ReportAdhocSQLGenerator {

    /**
     * The query returning the tracked rows; standalone gives a complete statement, otherwise one
     * that is embedded in another query.
     */
    String getRawDataSQL(boolean standalone);

    /**
     * The query returning the chart's values: one row per x axis value with its y axis value.
     */
    String getChartDataSQL();
}
