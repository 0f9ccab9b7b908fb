/*
 * Preference keys for the Optimizer's time-entry options and the KPI threshold source, plus the
 * two values the threshold key may hold.
 */
package com.alvilin.client.ae.preferences;

public interface OptimizerPreferenceConstants
{
    String SPECIFY_SECONDS = "twpref.optimizer.datetime.specify_seconds";

    String SPECIFY_DAYS = "twpref.optimizer.datetime.specify_days";

    String KPI_THRESHOLDS = "twpref.optimizer.kpi_thresholds";
    String KPI_THRESHOLD_VALUE_LATEST = "latest";
    String KPI_THRESHOLD_VALUE_TRACKED = "tracked";
}
