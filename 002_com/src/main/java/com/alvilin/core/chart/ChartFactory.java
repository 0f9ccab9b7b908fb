package com.alvilin.core.chart;

import com.alvilin.core.chart.jviews.JViewsChartsFactory;

/**
 * Makes chart objects from chart definitions, with the charting system of the product.
 */
public abstract class ChartFactory {

    private static ChartFactory instance;

    /**
     * Synchronized so that concurrent first calls make only one JViewsChartsFactory, which is then
     * shared.
     */
    public static synchronized ChartFactory getInstance() {
        if (instance == null) {
            instance = new JViewsChartsFactory();
        }
        return instance;
    }

    /**
     * A chart object for the definition, styled by its layout's style sheet.
     */
    public ChartObject getChartObject(ChartDef definition) {
        // getCss never returns null, so a definition without a style sheet passes an empty string.
        return getChartObjectInternal(definition, definition.getCss());
    }

    protected abstract ChartObject getChartObjectInternal(ChartDef definition, String css);
}
