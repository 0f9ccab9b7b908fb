// Stand-in for the commercial charting library's label renderer settings; only the members this project calls.
package ilog.views.chart;

import java.awt.Font;

public class IlvLabelRenderer {
    private Font font;
    private boolean scalingFont = true;
    private int wrappingWidth;
    private boolean autoWrapping;

    public void setFont(Font font) {
        this.font = font;
    }

    public void setScalingFont(boolean scalingFont) {
        this.scalingFont = scalingFont;
    }

    public void setWrappingWidth(int wrappingWidth) {
        this.wrappingWidth = wrappingWidth;
    }

    public void setAutoWrapping(boolean autoWrapping) {
        this.autoWrapping = autoWrapping;
    }
}
