// Stand-in for the commercial charting library's bar renderer; only the members this project calls.
package ilog.views.chart.renderer;

import ilog.views.chart.IlvChartRenderer;

public class IlvBarChartRenderer extends IlvChartRenderer {
    private int mode;
    private boolean useCategorySpacingAtBorders;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setUseCategorySpacingAtBorders(boolean useCategorySpacingAtBorders) {
        this.useCategorySpacingAtBorders = useCategorySpacingAtBorders;
    }
}
