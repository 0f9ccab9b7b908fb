// Stand-in for the commercial charting library's HTML image map builder; only the members this project calls. The stand-in chart keeps no drawn geometry, so the areas carry the attributes but no coordinates.
package ilog.views.chart.servlet;

import java.util.ArrayList;
import java.util.List;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvChartRenderer;
import ilog.views.chart.data.IlvDataSet;
import ilog.views.chart.data.IlvDataSetPoint;
import ilog.views.chart.data.IlvDataSource;

public class IlvImageMapBuilder {
    private final IlvChart chart;

    public IlvImageMapBuilder(IlvChart chart) {
        this.chart = chart;
    }

    /** One AREA tag per data point of each renderer the definition accepts. */
    public String[] getRendererTags(IlvIMapDefinition definition) {
        List<String> tags = new ArrayList<String>();
        for (IlvChartRenderer renderer : chart.getRenderers()) {
            IlvDataSource source = renderer.getDataSource();
            if (source == null || !definition.mustGenerate(renderer)) {
                continue;
            }
            for (IlvDataSet set : source.getDataSets()) {
                for (int i = 0; i < set.getDataCount(); i++) {
                    IlvIMapAttributes a = definition.getAttributes(new IlvDataSetPoint(set, i));
                    if (a != null) {
                        tags.add(areaTag(a));
                    }
                }
            }
        }
        return tags.toArray(new String[tags.size()]);
    }

    private static String areaTag(IlvIMapAttributes a) {
        StringBuilder b = new StringBuilder("<AREA SHAPE=\"rect\"");
        attribute(b, "HREF", a.getHREF());
        attribute(b, "TITLE", a.getTitle());
        attribute(b, "TARGET", a.getTarget());
        attribute(b, "ALT", a.getALT());
        if (a.getExtraAttributes() != null) {
            b.append(' ').append(a.getExtraAttributes());
        }
        return b.append(">\n").toString();
    }

    private static void attribute(StringBuilder b, String name, String value) {
        if (value != null) {
            b.append(' ').append(name).append("=\"").append(value.replace("\"", "&quot;")).append('"');
        }
    }
}
