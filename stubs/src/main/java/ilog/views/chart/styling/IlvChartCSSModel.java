// Stand-in for the commercial charting library's style sheet model of a chart; only the members this project calls.
package ilog.views.chart.styling;

import ilog.views.util.css.IlvCSSModel;
import ilog.views.util.css.model.IlvAbstractCSSNode;
import ilog.views.util.css.model.IlvCSSNode;

public class IlvChartCSSModel implements IlvCSSModel {
    private final IlvStylingSupport stylingSupport;

    public IlvChartCSSModel(IlvStylingSupport stylingSupport) {
        this.stylingSupport = stylingSupport;
    }

    protected IlvCSSNode createScaleNode(int index) {
        return new Node("scale", index);
    }

    protected IlvCSSNode createGridNode(int index) {
        return new Node("grid", index);
    }

    private static final class Node extends IlvAbstractCSSNode {
        private final String type;
        private final int index;

        Node(String type, int index) {
            this.type = type;
            this.index = index;
        }

        public String getType() {
            return type;
        }

        public String toString() {
            return type + "[" + index + "]";
        }
    }
}
