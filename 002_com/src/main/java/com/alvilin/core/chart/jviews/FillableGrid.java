package com.alvilin.core.chart.jviews;

import ilog.views.chart.IlvGrid;

import java.awt.Paint;

/**
 * The grid of the charts of type 1: besides its lines it can fill the bands between its major
 * lines, alternately with the fill paint and the alternate fill paint (a null paint leaves a band
 * unfilled). Both are bean properties, so a chart's style sheet can set them
 * ("fillPaint: #EEEEEE").
 */
public class FillableGrid extends IlvGrid {

    private Paint fillPaint;
    private Paint alternateFillPaint;

    public FillableGrid() {
        super();
    }

    public Paint getFillPaint() {
        return fillPaint;
    }

    public void setFillPaint(Paint fillPaint) {
        this.fillPaint = fillPaint;
    }

    public Paint getAlternateFillPaint() {
        return alternateFillPaint;
    }

    public void setAlternateFillPaint(Paint alternateFillPaint) {
        this.alternateFillPaint = alternateFillPaint;
    }

    /**
     * The paint of the band that starts at the given major line (counted from 0), or null when
     * that band stays unfilled.
     */
    public Paint getBandPaint(int majorLineIndex) {
        // Even bands take the fill paint and odd ones the alternate paint: bands 0, 2 and 4 get
        // fillPaint, bands 1 and 3 alternateFillPaint. A negative index gives -1 % 2 == -1, so it
        // takes the alternate paint.
        return majorLineIndex % 2 == 0 ? fillPaint : alternateFillPaint;
    }

    /**
     * Whether any band is filled.
     */
    public boolean isFilled() {
        // False only when both paints are null, so no band needs painting.
        return fillPaint != null || alternateFillPaint != null;
    }
}
