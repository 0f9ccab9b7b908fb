// Stand-in for the commercial charting library's image map definition (which renderers and points get areas); only the members this project calls.
package ilog.views.chart.servlet;

import javax.swing.tree.TreePath;

import ilog.views.chart.IlvChartRenderer;
import ilog.views.chart.IlvLegendItem;
import ilog.views.chart.data.IlvDataSetPoint;
import ilog.views.chart.datax.tree.list.IlvTreeListModel;

public abstract class IlvIMapDefinition {
    private final int shape;

    public IlvIMapDefinition(int shape) {
        this.shape = shape;
    }

    public int getShape() {
        return shape;
    }

    public abstract boolean mustGenerate(IlvChartRenderer renderer);

    public abstract IlvIMapAttributes getAttributes(IlvDataSetPoint point);

    public abstract IlvIMapAttributes getAttributes(IlvLegendItem item);

    public abstract IlvIMapAttributes getAttributes(IlvTreeListModel model, TreePath path);
}
