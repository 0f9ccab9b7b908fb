package com.alvilin.client.ae.optimizer.graphs;

import com.gartaro.langutil.collections.CollectionsFactory;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvLabelRenderer;
import ilog.views.chart.data.IlvDataSource;
import ilog.views.chart.data.IlvDefaultDataSource;
import ilog.views.chart.graphic.IlvDataLabelAnnotation;
import ilog.views.chart.renderer.IlvPieChartRenderer;
import ilog.views.chart.renderer.IlvSinglePieRenderer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * A pie chart shows breakdowns of a whole into slices.
 */
public class PieChart extends SimpleChart
{
    /**
     * Keyed by name, so adding the same name again overwrites both its value and its color index.
     */
    private final Map<String,Double> values = CollectionsFactory.newHashMap();
    private final Map<String,Integer> colors = CollectionsFactory.newHashMap();
    private String explodedSegment;
    private int labelWrappingWidth = 80;

    public PieChart(boolean hoverChart)
    {
        super(hoverChart);
    }


    /**
     * Adds a new value to this chart.
     * It will appear as a new segment with the given name, using the number of
     * segments added so far as its color index.
     * @param name a string naming the segment
     * @param value the absolute value of the segment
     */
    public void addValue(String name, double value)
    {
        // Example: with two segments already present the next one gets color index 2. A repeated
        // name keeps the current size as its index.
        addValue(name, value, values.size());
    }

    /**
     * Adds a new value to this chart.
     * It will appear as a segment with the given name, and it will have
     * the given color index from those present in the styles list.
     * @param name a string naming the segment
     * @param value the absolute value of the segment
     * @param colorIndex a 0-based index into the color styles list
     */
    public void addValue (String name, double value, int colorIndex)
    {
        values.put(name, value);
        colors.put(name,colorIndex);
    }

    /** Gets an easily-iterable list containing the segments in this chart sorted
     * from smallest to largest. Does not reflect any modifications after this is returned. */
    protected List<Map.Entry<String,Double>> getSortedSegments()
    {
        // A copy, so sorting it leaves the map untouched; equal values end up in no fixed order
        // because the map is a HashMap.
        List<Map.Entry<String,Double>> list = CollectionsFactory.newArrayList(values.entrySet());
        Collections.sort(list,new Comparator<Map.Entry<String,Double>>()
        {
            public int compare(Map.Entry<String,Double> o1, Map.Entry<String,Double> o2)
            {
                return o1.getValue().compareTo(o2.getValue());
            }
        });
        return list;
    }

    protected IlvChart createJViewsChart ()
    {
        IlvChart chart = new IlvChart(3);
        chart.set3D(true);
        chart.get3DView().setElevation(50);
        chart.get3DView().setRotation(60);

        String[] labels = new String[values.size()]; // label per slice
        double[] data = new double[values.size()];

        List<Map.Entry<String,Double>> sortedSegments = getSortedSegments();

        int k = 0;
        double total = 0;
        for (Map.Entry<String,Double> entry : sortedSegments)
        {
            labels[k] = entry.getKey();
            data[k++] = entry.getValue();
            // The sum of every value, used as the base for the 10% labelling threshold below.
            total += entry.getValue();
        }
        // One series holding all the slices; the labels line up with the data by sorted position.
        IlvDataSource datasource = new IlvDefaultDataSource(new double[][] {data},-1,new String[] {"series"}, labels);


        IlvPieChartRenderer pieChartRenderer = new IlvPieChartRenderer();
        pieChartRenderer.setDataLabeling(1);
        pieChartRenderer.setDataLabelLayout(2);
        pieChartRenderer.setDataSource(datasource);

        IlvDataLabelAnnotation labelAnnotation = new IlvDataLabelAnnotation();
        IlvLabelRenderer labelRenderer = labelAnnotation.getLabelRenderer();

        labelRenderer.setFont(chart.getFont().deriveFont(9f)); // small font for the labels
        labelRenderer.setScalingFont(false);

        // wrap long labels
        labelRenderer.setWrappingWidth(labelWrappingWidth);
        labelRenderer.setAutoWrapping(true);

        k = 0;
        // Assumes the renderer's first child is a single-pie renderer drawing the one series built
        // above.
        IlvSinglePieRenderer singlePieRenderer = (IlvSinglePieRenderer)pieChartRenderer.getChild(0);
        for (Map.Entry<String,Double> entry : sortedSegments)
        {
            // only label slices larger than 10% of the total
            if (entry.getValue() > total*0.10)
                pieChartRenderer.setAnnotation(datasource.getDataSet(0),k, labelAnnotation);

            // The modulo wraps large indices around the styles array, so index 7 with 5 styles
            // uses style 2.
            singlePieRenderer.setSliceStyle(k ,styles[colors.get(entry.getKey()) % styles.length]);
            // A null explodedSegment matches no slice, so nothing is drawn exploded.
            if (entry.getKey().equals(explodedSegment))
            {
                singlePieRenderer.setExploded(k,true);
                singlePieRenderer.setExplodeRatio(k,15);
            }

            k++;
        }


        chart.addRenderer(pieChartRenderer);
        return chart;
    }

    /**
     * Returns the key/name of the segment that is drawn exploded.
     */
    public String getExplodedSegment()
    {
        return explodedSegment;
    }

    public void setExplodedSegment(String explodedSegment)
    {
        this.explodedSegment = explodedSegment;
    }

    public int getLabelWrappingWidth()
    {
        return labelWrappingWidth;
    }

    public void setLabelWrappingWidth(int labelWrappingWidth)
    {
        this.labelWrappingWidth = labelWrappingWidth;
    }
}
