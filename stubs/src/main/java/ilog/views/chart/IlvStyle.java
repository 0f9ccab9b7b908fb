// Stand-in for the commercial charting library's fill and stroke style; only the members this project calls.
package ilog.views.chart;

import java.awt.Paint;

public class IlvStyle {
    private final Paint strokePaint;
    private final Paint fillPaint;

    public IlvStyle(Paint strokePaint, Paint fillPaint) {
        this.strokePaint = strokePaint;
        this.fillPaint = fillPaint;
    }

    public Paint getStrokePaint() {
        return strokePaint;
    }

    public Paint getFillPaint() {
        return fillPaint;
    }
}
