// Stand-in for the commercial charting library's renderer of one pie (one data set); only the members this project calls.
package ilog.views.chart.renderer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ilog.views.chart.IlvChartRenderer;
import ilog.views.chart.IlvStyle;
import ilog.views.chart.data.IlvDataSet;

public class IlvSinglePieRenderer extends IlvChartRenderer {
    private final IlvDataSet dataSet;
    private final Map<Integer, IlvStyle> sliceStyles = new HashMap<Integer, IlvStyle>();
    private final Set<Integer> exploded = new HashSet<Integer>();
    private final Map<Integer, Integer> explodeRatios = new HashMap<Integer, Integer>();
    private int dataLabelLayout;

    public IlvSinglePieRenderer(IlvDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public boolean isDisplayingDataSet(IlvDataSet set) {
        return set == dataSet;
    }

    public void setSliceStyle(int index, IlvStyle style) {
        sliceStyles.put(index, style);
    }

    public void setExploded(int index, boolean explode) {
        if (explode) {
            exploded.add(index);
        } else {
            exploded.remove(index);
        }
    }

    public void setExplodeRatio(int index, int ratio) {
        explodeRatios.put(index, ratio);
    }

    public void setDataLabelLayout(int dataLabelLayout) {
        this.dataLabelLayout = dataLabelLayout;
    }
}
