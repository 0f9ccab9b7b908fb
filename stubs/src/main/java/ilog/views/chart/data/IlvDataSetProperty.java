// Stand-in for the commercial charting library's per-data-set properties (style pseudo-classes); only the members this project calls.
package ilog.views.chart.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class IlvDataSetProperty {
    private static final Map<IlvDataSet, List<String>> pseudoClasses = new WeakHashMap<IlvDataSet, List<String>>();

    private IlvDataSetProperty() {
    }

    public static synchronized void addPseudoClass(IlvDataSet dataSet, String pseudoClass) {
        List<String> list = pseudoClasses.get(dataSet);
        if (list == null) {
            list = new ArrayList<String>();
            pseudoClasses.put(dataSet, list);
        }
        if (!list.contains(pseudoClass)) {
            list.add(pseudoClass);
        }
    }

    public static synchronized List<String> getPseudoClasses(IlvDataSet dataSet) {
        List<String> list = pseudoClasses.get(dataSet);
        return list == null ? Collections.<String>emptyList() : new ArrayList<String>(list);
    }
}
