// Stand-in for the commercial charting library's 3-D view settings of a chart; only the members this project calls.
package ilog.views.chart;

public class IlvChart3DView {
    private double elevation;
    private double rotation;

    public void setElevation(double elevation) {
        this.elevation = elevation;
    }

    public void setRotation(double rotation) {
        this.rotation = rotation;
    }
}
