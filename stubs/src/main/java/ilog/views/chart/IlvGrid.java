// Stand-in for the commercial charting library's chart grid lines; only the members this project calls.
package ilog.views.chart;

import java.awt.BasicStroke;
import java.awt.Stroke;

public class IlvGrid {
    private Stroke majorStroke = new BasicStroke(1f);
    private boolean minorLineVisible = true;

    public IlvGrid() {
    }

    public Stroke getMajorStroke() {
        return majorStroke;
    }

    public void setMajorStroke(Stroke majorStroke) {
        this.majorStroke = majorStroke;
    }

    public void setMinorLineVisible(boolean minorLineVisible) {
        this.minorLineVisible = minorLineVisible;
    }
}
