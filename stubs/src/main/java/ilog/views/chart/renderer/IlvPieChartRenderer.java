// Stand-in for the commercial charting library's pie renderer (one single-pie child per data set); only the members this project calls.
package ilog.views.chart.renderer;

import java.util.HashMap;
import java.util.Map;

import ilog.views.chart.IlvChartRenderer;
import ilog.views.chart.data.IlvDataSet;
import ilog.views.chart.data.IlvDataSource;
import ilog.views.chart.graphic.IlvDataLabelAnnotation;

public class IlvPieChartRenderer extends IlvChartRenderer {
    private int dataLabeling;
    private int dataLabelLayout;
    private final Map<IlvDataSet, Map<Integer, IlvDataLabelAnnotation>> annotations = new HashMap<IlvDataSet, Map<Integer, IlvDataLabelAnnotation>>();

    protected void dataSourceChanged() {
        children.clear();
        IlvDataSource source = getDataSource();
        if (source != null) {
            for (IlvDataSet set : source.getDataSets()) {
                IlvSinglePieRenderer pie = new IlvSinglePieRenderer(set);
                pie.setDataLabelLayout(dataLabelLayout);
                children.add(pie);
            }
        }
    }

    public void setDataLabeling(int dataLabeling) {
        this.dataLabeling = dataLabeling;
    }

    public void setDataLabelLayout(int dataLabelLayout) {
        this.dataLabelLayout = dataLabelLayout;
        for (IlvChartRenderer child : children) {
            ((IlvSinglePieRenderer) child).setDataLabelLayout(dataLabelLayout);
        }
    }

    public void setAnnotation(IlvDataSet dataSet, int index, IlvDataLabelAnnotation annotation) {
        Map<Integer, IlvDataLabelAnnotation> map = annotations.get(dataSet);
        if (map == null) {
            map = new HashMap<Integer, IlvDataLabelAnnotation>();
            annotations.put(dataSet, map);
        }
        map.put(index, annotation);
    }
}
