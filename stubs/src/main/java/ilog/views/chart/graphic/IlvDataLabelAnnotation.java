// Stand-in for the commercial charting library's data label annotation; only the members this project calls.
package ilog.views.chart.graphic;

import ilog.views.chart.IlvLabelRenderer;

public class IlvDataLabelAnnotation {
    private final IlvLabelRenderer labelRenderer = new IlvLabelRenderer();

    public IlvLabelRenderer getLabelRenderer() {
        return labelRenderer;
    }
}
