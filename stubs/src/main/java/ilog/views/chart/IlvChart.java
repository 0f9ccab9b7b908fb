// Stand-in for the commercial charting library's chart component; only the members this project calls. It keeps the chart model (axes, scales, renderers, data) and paints the background and titles only.
package ilog.views.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.Border;

import ilog.views.chart.data.IlvDataSet;
import ilog.views.chart.data.IlvDataSource;
import ilog.views.chart.event.ChartAreaEvent;
import ilog.views.chart.event.ChartListener;
import ilog.views.chart.renderer.IlvPieChartRenderer;
import ilog.views.chart.renderer.IlvPolylineChartRenderer;
import ilog.views.util.styling.IlvStylingException;
import ilog.views.chart.styling.IlvStylingSupport;

public class IlvChart extends JComponent {
    private static final int PIE = 3;

    private final int type;
    private final IlvAxis xAxis = new IlvAxis();
    private final List<IlvAxis> yAxes = new ArrayList<IlvAxis>();
    private final List<IlvScale> yScales = new ArrayList<IlvScale>();
    private final List<IlvGrid> yGrids = new ArrayList<IlvGrid>();
    private IlvScale xScale;
    private IlvGrid xGrid;
    private boolean scalesCreated;
    private final List<IlvChartRenderer> renderers = new ArrayList<IlvChartRenderer>();
    private final List<ChartListener> listeners = new ArrayList<ChartListener>();
    private final Area area = new Area();
    private JLabel header;
    private JLabel footer;
    /**
     * From here down to the style sheet, these settings are only stored and nothing in this stub
     * reads them, so 3-D mode, the area border, threading, text direction, the legend and the
     * default colours change nothing that is painted here; the library's chart uses them when it
     * renders.
     */
    private boolean threeD;
    private final IlvChart3DView view3D = new IlvChart3DView();
    private Border chartAreaBorder;
    private boolean usingEventThread = true;
    private int baseTextDirection;
    private boolean legendVisible = true;
    private Color[] defaultColors;
    private String styleSheet;

    public IlvChart() {
        this(1);
    }

    public IlvChart(int type) {
        this.type = type;
        setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
        if (type != PIE) {
            yAxes.add(new IlvAxis());
        }
    }

    public int getType() {
        return type;
    }

    /** The rendering type of the first renderer: 0 polyline, 1 bar, 3 pie, -1 none. */
    public int getRenderingType() {
        if (renderers.isEmpty()) {
            return -1;
        }
        IlvChartRenderer first = renderers.get(0);
        if (first instanceof IlvPieChartRenderer) {
            return 3;
        }
        if (first instanceof ilog.views.chart.renderer.IlvBarChartRenderer) {
            return 1;
        }
        return 0;
    }

    private void ensureScales() {
        if (scalesCreated || type == PIE) {
            return;
        }
        scalesCreated = true;
        xScale = createScale(-1);
        xScale.setAxis(xAxis);
        xGrid = createGrid(-1);
        for (int i = 0; i < yAxes.size(); i++) {
            addScaleAndGrid(i, true, true);
        }
    }

    private void addScaleAndGrid(int index, boolean scale, boolean grid) {
        IlvScale s = scale ? createScale(index) : null;
        if (s != null) {
            s.setAxis(yAxes.get(index));
        }
        yScales.add(s);
        yGrids.add(grid ? createGrid(index) : null);
    }

    protected IlvScale createScale(int axisIdx) {
        return new IlvScale();
    }

    protected IlvGrid createGrid(int axisIdx) {
        return new IlvGrid();
    }

    public IlvAxis getXAxis() {
        return type == PIE ? null : xAxis;
    }

    public IlvAxis getYAxis(int index) {
        return index < yAxes.size() ? yAxes.get(index) : null;
    }

    public int getYAxisCount() {
        return yAxes.size();
    }

    public IlvAxis addYAxis(boolean withScale, boolean withGrid) {
        ensureScales();
        IlvAxis axis = new IlvAxis();
        yAxes.add(axis);
        if (scalesCreated) {
            addScaleAndGrid(yAxes.size() - 1, withScale, withGrid);
        }
        return axis;
    }

    public IlvScale getXScale() {
        ensureScales();
        return xScale;
    }

    public IlvScale getYScale(int index) {
        ensureScales();
        return index < yScales.size() ? yScales.get(index) : null;
    }

    public IlvScale getScale(IlvAxis axis) {
        ensureScales();
        if (axis == xAxis) {
            return xScale;
        }
        int i = yAxes.indexOf(axis);
        return i >= 0 && i < yScales.size() ? yScales.get(i) : null;
    }

    public IlvGrid getXGrid() {
        ensureScales();
        return xGrid;
    }

    public IlvGrid getYGrid(int index) {
        ensureScales();
        return index < yGrids.size() ? yGrids.get(index) : null;
    }

    public void setXScaleTitle(String title) {
        IlvScale s = getXScale();
        if (s != null) {
            s.setTitle(title);
        }
    }

    public void setYScaleTitle(String title) {
        IlvScale s = getYScale(0);
        if (s != null) {
            s.setTitle(title);
        }
    }

    public void updateScales() {
        updateDataRange(xAxis, true);
        for (int i = 0; i < yAxes.size(); i++) {
            updateDataRange(yAxes.get(i), false);
        }
    }

    private void updateDataRange(IlvAxis axis, boolean isX) {
        if (!axis.isAutoDataRange()) {
            return;
        }
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (IlvChartRenderer r : renderers) {
            if (!isX && yAxes.indexOf(axis) != r.getYAxisIndex()) {
                continue;
            }
            IlvDataSource source = r.getDataSource();
            if (source == null) {
                continue;
            }
            for (IlvDataSet set : source.getDataSets()) {
                for (int i = 0; i < set.getDataCount(); i++) {
                    // The x range spans the point indices 0 to count minus one whatever x values a
                    // data set holds, and ranges change only when updateScales is called; the
                    // library's automatic range follows the data's x values.
                    double v = isX ? i : set.getYData(i);
                    if (!Double.isNaN(v)) {
                        min = Math.min(min, v);
                        max = Math.max(max, v);
                    }
                }
            }
        }
        if (min <= max) {
            axis.setDataRange(min, max);
            axis.setAutoDataRange(true);
        }
    }

    public void addRenderer(IlvChartRenderer renderer) {
        renderer.setChart(this);
        renderers.add(renderer);
        fireChartAreaChanged();
    }

    public List<IlvChartRenderer> getRenderers() {
        return renderers;
    }

    public int getRendererCount() {
        return renderers.size();
    }

    public IlvChartRenderer getRenderer(int index) {
        return renderers.get(index);
    }

    public void setRendererAxis(IlvChartRenderer renderer, int yAxisIndex) {
        renderer.setYAxisIndex(yAxisIndex);
    }

    /** Sets the data source of the first renderer, adding a default renderer for the chart type if there is none. */
    public void setDataSource(IlvDataSource dataSource) {
        if (renderers.isEmpty()) {
            addRenderer(type == PIE ? new IlvPieChartRenderer() : new IlvPolylineChartRenderer());
        }
        renderers.get(0).setDataSource(dataSource);
        fireChartAreaChanged();
    }

    public IlvDataSource getDataSource() {
        return renderers.isEmpty() ? null : renderers.get(0).getDataSource();
    }

    public void setHeaderText(String text) {
        ((JLabel) getHeader()).setText(text);
        fireChartAreaChanged();
    }

    public JComponent getHeader() {
        if (header == null) {
            header = new JLabel();
            header.setFont(getFont().deriveFont(Font.BOLD, 14f));
        }
        return header;
    }

    public void setFooterText(String text) {
        ((JLabel) getFooter()).setText(text);
        fireChartAreaChanged();
    }

    public JComponent getFooter() {
        if (footer == null) {
            footer = new JLabel();
            footer.setFont(getFont());
        }
        return footer;
    }

    public void set3D(boolean threeD) {
        this.threeD = threeD;
    }

    public IlvChart3DView get3DView() {
        return view3D;
    }

    public void setChartAreaBorder(Border border) {
        this.chartAreaBorder = border;
    }

    public Area getChartArea() {
        return area;
    }

    public void setUsingEventThread(boolean usingEventThread) {
        this.usingEventThread = usingEventThread;
    }

    public void setBaseTextDirection(int baseTextDirection) {
        this.baseTextDirection = baseTextDirection;
    }

    public void setLegendVisible(boolean legendVisible) {
        this.legendVisible = legendVisible;
    }

    public void setDefaultColors(Color[] colors) {
        this.defaultColors = colors == null ? null : colors.clone();
    }

    /** Keeps the style sheet and applies the styles; this stand-in has no style sheet engine. */
    public void setStyleSheet(String css) throws IlvStylingException {
        this.styleSheet = css;
        applyStyles();
        fireChartAreaChanged();
    }

    protected void applyStyles() {
        IlvStylingSupport.get(this).customizeChart();
    }

    public void addChartListener(ChartListener listener) {
        listeners.add(listener);
    }

    public void removeChartListener(ChartListener listener) {
        listeners.remove(listener);
    }

    protected void fireChartAreaChanged() {
        ChartAreaEvent event = new ChartAreaEvent(this);
        for (ChartListener l : new ArrayList<ChartListener>(listeners)) {
            l.chartAreaChanged(event);
        }
    }

    public void startSession(IlvChartPaintContext context) {
        setSize(context.width, context.height);
    }

    public void endSession(IlvChartPaintContext context) {
    }

    /** Paints the background (when given) and the header and footer texts in the calling thread. */
    public void paintCurrentThread(Graphics2D g, Color background) {
        int w = getWidth();
        int h = getHeight();
        if (background != null) {
            g.setColor(background);
            g.fillRect(0, 0, w, h);
        }
        g.setColor(Color.black);
        if (header != null && header.getText() != null) {
            drawCentered(g, header.getText(), header.getFont(), w, true, h);
        }
        if (footer != null && footer.getText() != null) {
            drawCentered(g, footer.getText(), footer.getFont(), w, false, h);
        }
    }

    private static void drawCentered(Graphics2D g, String text, Font font, int width, boolean top, int height) {
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        int x = Math.max(0, (width - fm.stringWidth(text)) / 2);
        int y = top ? fm.getAscent() + 2 : height - fm.getDescent() - 2;
        g.drawString(text, x, y);
    }

    public void dispose() {
        listeners.clear();
        renderers.clear();
    }

    /** The plotting area of a chart. */
    public class Area {
        public IlvChart getChart() {
            return IlvChart.this;
        }
    }

    /** The size of an off-screen paint session. */
    public static class IlvChartPaintContext {
        final int width;
        final int height;
        final IlvChart chart;

        public IlvChartPaintContext(int width, int height, IlvChart chart) {
            this.width = width;
            this.height = height;
            this.chart = chart;
        }
    }
}
