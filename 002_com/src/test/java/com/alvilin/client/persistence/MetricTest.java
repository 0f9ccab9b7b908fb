package com.alvilin.client.persistence;

import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * A metric's roll-up multiplier is a decimal: the editor's field takes a fraction as it is typed.
 */
public class MetricTest {

    @Test
    public void theRollupMultiplierTakesAFraction() {
        Metric metric = MetricFactory.getInstance().createMetric();

        // A null result from partial validation means the typed text is accepted, "2.5" included.
        assertNull(metric.getPropertyValidator(Metric.PROPERTY_ROLLUP_MULTIPLIER).performPartialValidation("2.5"));
    }
}
