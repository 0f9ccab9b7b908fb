// Stand-in for the commercial charting library's per-chart styling support; only the members this project calls. It has no style sheet engine: customizeChart applies nothing.
package ilog.views.chart.styling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvChartRenderer;
import ilog.views.chart.data.IlvDataSet;
import ilog.views.util.css.model.BeanCustomizationListener;

public class IlvStylingSupport {
    private static final Map<IlvChart, Factory> factories = new WeakHashMap<IlvChart, Factory>();
    private static final Map<IlvChart, IlvStylingSupport> supports = new WeakHashMap<IlvChart, IlvStylingSupport>();
    private static final Factory DEFAULT_FACTORY = new Factory();

    private final IlvChart chart;
    private final List<BeanCustomizationListener> listeners = new ArrayList<BeanCustomizationListener>();
    private final Map<IlvDataSet, IlvDataSetStyle> dataSetStyles = new HashMap<IlvDataSet, IlvDataSetStyle>();
    private IlvChartCSSModel cssModel;

    public IlvStylingSupport(IlvChart chart) {
        this.chart = chart;
    }

    /** The styling support of a chart, made by the factory set for it (else the default one) on first use. */
    public static synchronized IlvStylingSupport get(IlvChart chart) {
        IlvStylingSupport support = supports.get(chart);
        if (support == null) {
            Factory factory = factories.get(chart);
            support = (factory != null ? factory : DEFAULT_FACTORY).createStylingSupport(chart);
            supports.put(chart, support);
        }
        return support;
    }

    public IlvChart getChart() {
        return chart;
    }

    public void customizeChart() {
        if (cssModel == null) {
            cssModel = createCSSModel();
        }
    }

    protected IlvChartCSSModel createCSSModel() {
        return new IlvChartCSSModel(this);
    }

    public void addBeanCustomizationListener(BeanCustomizationListener listener) {
        listeners.add(listener);
    }

    public void removeBeanCustomizationListener(BeanCustomizationListener listener) {
        listeners.remove(listener);
    }

    /** The style of a data set, made on first use for the deepest renderer that shows it. */
    public IlvDataSetStyle getDataSetStyle(IlvDataSet dataSet) {
        IlvDataSetStyle style = dataSetStyles.get(dataSet);
        if (style == null) {
            style = createDataSetStyle(dataSet, findRenderer(chart.getRenderers(), dataSet));
            dataSetStyles.put(dataSet, style);
        }
        return style;
    }

    private static IlvChartRenderer findRenderer(List<IlvChartRenderer> renderers, IlvDataSet dataSet) {
        for (IlvChartRenderer r : renderers) {
            if (r.isDisplayingDataSet(dataSet)) {
                IlvChartRenderer child = findRenderer(r.getChildren(), dataSet);
                return child != null ? child : r;
            }
        }
        return null;
    }

    public IlvDataSetStyle createDataSetStyle(IlvDataSet dataSet, IlvChartRenderer renderer) {
        return new IlvDataSetStyle(dataSet, renderer);
    }

    /** Makes the styling support of a chart. */
    public static class Factory {
        public static synchronized void set(Factory factory, IlvChart chart) {
            synchronized (IlvStylingSupport.class) {
                factories.put(chart, factory);
                supports.remove(chart);
            }
        }

        public IlvStylingSupport createStylingSupport(IlvChart chart) {
            return new IlvStylingSupport(chart);
        }
    }
}
