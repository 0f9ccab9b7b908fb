package com.alvilin.core.chart.jviews;

import com.ibm.bpm.chart.converter.ColorConverter;
import com.ibm.bpm.chart.converter.Processor;
import com.ibm.icu.text.NumberFormat;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.core.StringUtilities;
import com.alvilin.core.chart.AbstractChartObject;
import com.alvilin.core.chart.ChartAxisFeature;
import com.alvilin.core.chart.ChartColorTableFeature;
import com.alvilin.core.chart.ChartDataSerie;
import com.alvilin.core.chart.ChartDef;
import com.alvilin.core.chart.ChartDisplayData;
import com.alvilin.core.chart.ChartFeature;
import com.alvilin.core.chart.ChartLabelFeature;
import com.alvilin.core.chart.ChartObjectMetaData;
import com.alvilin.core.util.DisabledLoggers;
import com.alvilin.core.util.RedirectPrintStream;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;

import ilog.views.chart.IlvAxis;
import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvChartRenderer;
import ilog.views.chart.IlvLegendItem;
import ilog.views.chart.data.IlvDataSet;
import ilog.views.chart.data.IlvDataSetPoint;
import ilog.views.chart.data.IlvDataSource;
import ilog.views.chart.datax.tree.list.IlvTreeListModel;
import ilog.views.chart.renderer.IlvBarChartRenderer;
import ilog.views.chart.servlet.IlvIMapAttributes;
import ilog.views.chart.servlet.IlvIMapDefinition;
import ilog.views.chart.servlet.IlvImageMapBuilder;
import ilog.views.util.IlvClassLoaderUtil;
import ilog.views.util.IlvColorUtil;
import ilog.views.util.css.IlvCSS;
import ilog.views.util.cssbeans.IlvCSSBeans;
import ilog.views.util.styling.IlvStylingException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedExceptionAction;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.tree.TreePath;

import org.springframework.web.util.HtmlUtils;
import org.springframework.web.util.JavaScriptUtils;

/**
 * JViews implementation of {@link AbstractChartObject}.
 */
public class JViewsChartsObject extends AbstractChartObject
{
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = JViewsChartsObject.class.getName();
    private ChartObjectMetaData metaData = null;
    private final String css;
    /**
     * The limit is 20 * 1024 * 1024 pixels. At 4 bytes per pixel for TYPE_INT_ARGB, that is 80 MiB
     * per image.
     */
    private static final int MAXIMUM_IMAGE_SIZE = 20971520; // pixels

    /**
     * Creates and returns the chart
     * @param demoData whether to display sample data
     * @return created chart
     */
    EnhancedJViewsChart getChart(boolean demoData) {
        DisabledLoggers dl = null;
        try
        {
            // disableLogging is called inside the try so that the finally block always runs. It
            // may return null, and reEnableLogging accepts that.
            dl = disableLogging("getChart");
            return _getChart(demoData); 
        }
        finally
        {
            reEnableLogging("getChart", dl);            
        }
        
    }

    private EnhancedJViewsChart _getChart(boolean demoData) {
        final String METHOD_NAME = "EnhancedJViewsChart";
        if (logger.isLoggable(Level.FINE))
        {
            logger.entering(CLASS_NAME, METHOD_NAME);
        }
        EnhancedJViewsChart chart = new EnhancedJViewsChart();
        // display sample data if indicated - note we still must add the data series
        // below so we can get the proper line colors and set up the keys.
        chart.setDisplaySampleData(demoData);       
        
        // The series are added even when sample data is shown, because the line colours and keys
        // come from them. The labels series is added last.
        for (ChartDataSerie series : getSeries())
        {
            chart.addDataSeries(series);
        }
        if (getLabels() != null)
            chart.addDataSeries(getLabels());

        // Set the CSS stylesheet on the IlvChart to adjust
        // presentation. Pulled from workflow chart definition.
        String chartCSS = css;
        try
        {
            // Comments are stripped from the stylesheet before it is applied. A styling error is
            // printed, and the chart is still built and returned.
            chartCSS = new Processor().removeComments(chartCSS);
            chart.setStyleSheet(chartCSS);
        }
        catch (IlvStylingException e)
        {
            e.printStackTrace();
        }

        final IlvDataSource dataSource = chart.getDataSource();
        if (dataSource != null && logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "after dataSource = " + dataSource);
            for (final IlvDataSet dataSet : dataSource.getDataSets()) {
                logger.fine("  dataSet "+ dataSet.getName()+" "+dataSet);
            }
            for (final IlvChartRenderer renderer : chart.getRenderers()) {
                logger.fine("Found renderer "+renderer);
                for (final IlvChartRenderer child : renderer.getChildren()) {
                    logger.fine("  child "+child);                    
                    for (final IlvChartRenderer child2 : child.getChildren()) {
                        logger.fine("    child2 "+child2);                                            
                    }
                }
            }            
        }

        Map<String, ChartFeature> features = getFeatures();
        // Each feature is cast according to its key. A feature stored under a key of another type
        // fails with ClassCastException.
        for (Map.Entry<String, ChartFeature> entry : features.entrySet())
        {
            String name = entry.getKey();
            ChartFeature feature = entry.getValue();

            // Extract the label values and assigns them
            // to the appropriate label of the chart.
            if (name.equals("axis"))
            {
                ChartAxisFeature axisFeature = (ChartAxisFeature) feature;
                IlvAxis yAxis = chart.getYAxis(0);
                // Axis type 1 selects an automatic range. Any other type uses the fixed minimum,
                // maximum and step from the feature.
                if (axisFeature.getAxisType() == 1)
                {
                    yAxis.setAutoDataRange(true);
                } else
                {
                    yAxis.setDataRange(axisFeature.getMinValue(), axisFeature.getMaxValue());
                    chart.getScale(yAxis).setStepUnit(axisFeature.getStepValue(), null);
                }
            }
            if (name.equals("leftLabel"))
            {
                chart.setYScaleTitle(((ChartLabelFeature) feature).getText());
            }
            if (name.equals("bottomLabel"))
            {
                chart.setXScaleTitle(((ChartLabelFeature) feature).getText());
            }
            if (name.equals("title"))
            {
                chart.setHeaderText(((ChartLabelFeature) feature).getText());
            }
            if (name.equals("colorTable"))
            {

                ChartColorTableFeature colorTable = (ChartColorTableFeature) feature;
                // build array of colors, and convert them to
                // native color format
                Color[] colors = new Color[colorTable.getColorTable().size()];
                int i = 0;
                // Colours are applied in table order. Each entry is converted through
                // ColorConverter before IlvColorUtil parses it.
                for (Object color : colorTable.getColorTable())
                {
                    String sColor = String.valueOf(color);
                    // need to converted to JApplet native
                    // color format
                    sColor = ColorConverter.convertColor(sColor);
                    colors[i++] = IlvColorUtil.toColor(sColor);
                }
                chart.setDefaultColors(colors);
            }
        }
        // Work around JViews behaviour: bar charts start their Y axis at zero.
        if ((chart.getRenderingType() == 0 
               || chart.getRenderingType() == 17
               || chart.getRenderingType() == 1
               || chart.getRenderingType() == 16)
                && chart.getYAxis(0) != null && chart.getYAxis(0).getDataMin() > 0)

            chart.getYAxis(0).setDataMin(0);

        // None of WLE's chart types have a child renderer
        for (int i = 0; i < chart.getRendererCount(); i++)
        {
            // Only top-level renderers are checked. Bar renderers get category spacing at the
            // borders.
            IlvChartRenderer hasChildren = chart.getRenderer(i);
            if (hasChildren instanceof IlvBarChartRenderer)
            {
                ((IlvBarChartRenderer) hasChildren).setUseCategorySpacingAtBorders(true);
            }
        }

        if (logger.isLoggable(Level.FINE))
        {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
        return (chart);
    }

    /**
     * Creates a JViewsCharts wrapper for the enhanced ILOG Views chart.
     */
    public JViewsChartsObject(ChartDef definition, String css) {
        super(definition);
        this.css = css;
    }

    @Override
    public ChartDisplayData displayImage(Dimension size, long key, boolean demoData)
    {
        DisabledLoggers dl = null;
        try
        {
            dl = disableLogging("displayImage");
            return _displayImage(size, key, demoData);            
        }
        finally
        {            
            reEnableLogging("displayImage", dl);
        }
    }
    private ChartDisplayData _displayImage(Dimension size, long key, boolean demoData)
    {
        final EnhancedJViewsChart chart = getChart(demoData);
        chart.setSize(size);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        String areaMapHtml;
        // generate the area map for the image
        try
        {
            // Create offscreen image
            if (size.width*size.height >= MAXIMUM_IMAGE_SIZE) {
                // The check uses >=, so the exact limit is rejected. Example: 4096 x 5120 =
                // 20971520 is refused, while 5000 x 4000 = 20000000 is drawn.
                throw new IllegalStateException ("Chart image size too large");
            }
            final BufferedImage bufferedImage = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = bufferedImage.createGraphics();
            
            // Turn antialiasing on for nicer lines and text
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

            // Set chart size
            IlvChart.IlvChartPaintContext context = new IlvChart.IlvChartPaintContext(size.width, size.height, chart);

            // Every startSession must be matched by the endSession in the finally block below,
            // even when painting or area-map generation throws.
            chart.startSession(context);
            
            try
            {
                // Paints the current thread to the off screen bufferedImage using the graphics2d context
                chart.paintCurrentThread(g, null);
                // do this before calling generateAreaMap or the pop-up
                // will be in the wrong place
                chart.updateScales();
                // The area map must be generated after updateScales. Otherwise the point
                // coordinates, and so the pop-ups, are placed wrongly.
                areaMapHtml = generateAreaMap(chart, key);
            }
            finally
            {
                // we MUST end the session, or the JViews render buffers will
                // consume lots of memory
                chart.endSession(context);
                // The chart is disposed here, so a chart from getChart serves a single image.
                chart.dispose();
                g.dispose();
            }
            // PNG encoding runs under this code's own permissions rather than those of every
            // caller on the stack.
            AccessController.doPrivileged(new PrivilegedExceptionAction<Void>() {
                @Override
                public Void run() throws IOException {
                    ImageIO.write(bufferedImage, "png", out);
                    return null;
                }
            });
        }
        catch (Exception e)
        {
            // Any failure while drawing or encoding is logged and rethrown unchecked, so callers
            // never receive a partial image.
            WLELoggerUtils.logError(logger, 
                    "PROCESS_SERVER_SRC_CLNT_ERR_CREATE_IMAGE",
                    new Object[]{e}, e);            
            throw new RuntimeException("Failed to create image (reason: " + e.getCause() + ")");

        }

        // USEMAP="#" + key must match the NAME that generateAreaMap writes. For key 42 that is
        // USEMAP="#42" and <MAP NAME='42'>. The key is a long, so it needs no escaping; the chart
        // name is HTML-escaped for the alt attribute.
        String imageHtml = "<img src=\"tm_chart.lsw?zChartKey=" + key + "\" width=" + (int) size.getWidth() + " height="
                + (int) size.getHeight() + " border=0 USEMAP=\"#" + key + "\"" + " alt=\""
                + HtmlUtils.htmlEscape(getDefinition().getChartName()) + "\" >";
        if (logger.isLoggable(Level.FINE))
        {
            logger.fine("Area map is " + areaMapHtml);
        }
        // The area map is placed before the img tag in the returned HTML.
        return new ChartDisplayData(out.toByteArray(), areaMapHtml + imageHtml, (int) size.getWidth(),
                (int) size.getHeight());
    }

    /**
     * Generates area maps for the <code>IlvChart</code>
     */
    protected String generateAreaMap(final IlvChart chart, final long key)
    {
        // The map name is the key alone, which ties this map to the img tag built in
        // _displayImage.
        StringBuilder res = new StringBuilder("<MAP NAME='" + key + "'>\n");
        // Will include all the records
        IlvIMapDefinition ilvIMapDef = new IlvIMapDefinition(2)
        {
            @Override
            public boolean mustGenerate(IlvChartRenderer renderer)
            {
                return true;
            }

            @Override
            public IlvIMapAttributes getAttributes(IlvDataSetPoint point)
            {
                // Every data point of every renderer gets an area. Legend items and tree-list
                // entries get none, because they return null.
                return new AreaMapAttributes(chart, point);
            }

            @Override
            public IlvIMapAttributes getAttributes(IlvLegendItem li)
            {
                // we currently have no legend map support
                return null;
            }

            @Override
            public IlvIMapAttributes getAttributes(IlvTreeListModel tm, TreePath treePath) {
                // no map support for tree list entries
                return null;
            }
        };
        IlvImageMapBuilder ilvImageMapBuilder = new IlvImageMapBuilder(chart);
        for (String r : ilvImageMapBuilder.getRendererTags(ilvIMapDef))
        {
            res.append(r);
        }
        res.append("</MAP>\n");
        return res.toString();
    }

    private class AreaMapAttributes implements IlvIMapAttributes
    {
        String href, title, alt, target, extra;

        public AreaMapAttributes(IlvChart chart, IlvDataSetPoint point)
        {
            final String METHOD_NAME = "AreaMapAttributes";
            if (logger.isLoggable(Level.FINE))
            {
                logger.entering(CLASS_NAME, METHOD_NAME);
            }

            String seriesName = point.getDataSet().getName();

            // The label can be null if non text labeling is used.
            String label = point.getDataSet().getDataLabel(point.getIndex());
            if (logger.isLoggable(Level.FINE))
            {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "label : " + label);
            }
            // Mapping null to an empty string keeps the placeholder substitution and the length
            // checks below free of null.
            if (label == null)
            {
                label = "";
            }

            // The string has to be escaped since it is being
            // written out as a Javascript argument within an HTML component.
            // See getMouseOutFunctionName and getMouseOverFunctionName
            // Escape single quotes with a back slash.
            String escapedLabel = StringUtilities.convertQuotes(label, "\\'");

            // Process any hidden line breaks in
            // the string. These are inserted by JViews.
            // But the escaped string must be written as a single
            // line to avoid problems. The charactor encoding
            // for the line break is replaced with a space.
            escapedLabel = StringUtilities.convertNewLines(escapedLabel, " ");
            if (logger.isLoggable(Level.FINE))
            {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "escapedLabel: " + escapedLabel);
            }
            // The script arguments are built from the raw label made single-line, not from
            // escapedLabel. escapedLabel already carries backslash escapes and is used only in
            // alt.
            String singleLineLabel = StringUtilities.convertNewLines(label, " ");

            // Event handler attributes carry the label and series name as
            // Javascript string arguments within an HTML attribute.
            String jsLabel = toScriptAttributeArgument(singleLineLabel);
            String jsSeriesName = toScriptAttributeArgument(seriesName);
            double dValue = point.getYData();
            // The value is left unquoted where it is passed to handlers, so "170.0" reaches the
            // script as a number literal. A null value is appended by Java as the text null.
            String value = dValue == Double.NaN ? null : String.valueOf(dValue);

            // Determine if a HREF is needed. Need to set up
            // the value of the drillDownLink appropriately.

            ChartDef def = getDefinition();
            // The lookup uses the raw label, with null already mapped to an empty string, not the
            // escaped forms.
            String url = def.getDrillDown(seriesName, label);
            boolean hasOnClick = false;
            // Only for reports that are not banned does the link get its placeholders substituted,
            // a target and an onClick handler. For banned reports, href is the URL exactly as the
            // definition returns it.
            if (url != null && !def.isBannedReport())
            {
                // Embedded charts open the drill down in a new window.
                if (def.isEmbedded())
                {
                    // On embedded charts the drill down opens in a window named _new.
                    target = "_new";
                }

                // Parse the drill_down url setting the series, label
                // and value - if requested in the URL.
                url = StringUtilities.replaceString(url, "@SERIES@", seriesName, false);
                url = StringUtilities.replaceString(url, "@LABEL@", label, false);
                url = StringUtilities.replaceString(url, "@VALUE@", value, false);
                href = url;
                hasOnClick = true;
            } else
            {
                if (url != null && def.isBannedReport())
                {
                    href = url;
                }
            }
            Locale locale = LocaleUtils.getCurrentUserLocale();

            // Generate a mouse over function if it exists. This
            // allows the pop up to be displayed somewhere other
            // than beside the mouse pointer.
            String mouseOver = getMouseOverFunctionName();
            String mouseOut = getMouseOutFunctionName();
            // Custom handlers are used only when both function names are set. Otherwise the
            // built-in tooltip_showIt and tooltip_hide pair is written.
            if (mouseOver != null && mouseOut != null)
            {
                // Generate a mouse call back function for
                // arguments: series name, label, value and a locale string.
                // See getMouseOutFunctionName and getMouseOverFunctionName
                extra = new StringBuilder().append("onMouseOver=\"").append(mouseOver).append("('")
                        .append(jsSeriesName).append("','").append(jsLabel).append("',").append(value)
                        .append(",'").append(locale.toString()).append("')\"").append(" onMouseOut=\"")
                        .append(mouseOut).append("()\"").toString();
            }
            // Generate ToolTip content.
            else
            {
                // This causes problems since we are in effect XML encoding
                // which will not be undone before the tooltip is used since
                // we are generating a big string in the JSP to depict the chart.
                // use HTML unescape to remove any HTML encoding as that is also wrong. 
                // The names are then escaped as Javascript string content.
                String unescapedHtmlSeriesName = JavaScriptUtils.javaScriptEscape(HtmlUtils.htmlUnescape(seriesName));
                String unescapedHtmlLabel = JavaScriptUtils.javaScriptEscape(HtmlUtils.htmlUnescape(singleLineLabel));
                String unescapedHtmlValue = HtmlUtils.htmlUnescape(value);

                // escape XML
                String encodedSeriesName = StringUtilities.xmlEncodeString(unescapedHtmlSeriesName);
                String encodedEscapedLabel = StringUtilities.xmlEncodeString(unescapedHtmlLabel);
                String encodedValue = StringUtilities.xmlEncodeString(unescapedHtmlValue);

                // Generate HTML content for popup window.
                String htmlContent = getTooltip_showIt_htmlContent(locale, encodedSeriesName, encodedEscapedLabel, encodedValue);
                extra = "onMouseOver=\"tooltip_showIt(" + htmlContent + ");\" onMouseOut=\"tooltip_hide();\"";
            }
            // Both branches above always assign extra, so this append never starts from null.
            // Returning the result of drilldownClick lets that function stop the browser from
            // following href.
            if (hasOnClick)
            {
                // Also add the onClick functionality
                // The string is being written out as a Javascript argument within an
                // HTML component. See drilldownClick.
                extra += " onClick=\"return drilldownClick('" + jsLabel + "','" + jsSeriesName + "'," + value + ",'" 
                        + toScriptAttributeArgument(def.getChartName()) + "', this);\"";
            }
            // Each entry is added only when its value is non-empty, in the form message:value; in
            // the order series, label, value.
            StringBuilder altBuilder = new StringBuilder();
            // Add series entry to ToolTip.
            if (seriesName != null && seriesName.length() > 0)
            {
                altBuilder.append(UIMessages.getMessage("chart.Mouseover.series"));
                altBuilder.append(':');
                altBuilder.append(seriesName);
                altBuilder.append(';');
            }
            // Add label entry to ToolTip.
            if (escapedLabel != null && escapedLabel.length() > 0)
            {
                altBuilder.append(UIMessages.getMessage("chart.Mouseover.index"));
                altBuilder.append(':');
                altBuilder.append(escapedLabel);
                altBuilder.append(';');
            }
            // Add value entry to ToolTip.
            if (value != null && value.length() > 0)
            {
                altBuilder.append(UIMessages.getMessage("chart.Mouseover.value"));
                altBuilder.append(':');
                altBuilder.append(value);
                altBuilder.append(';');
            }
            this.alt = HtmlUtils.htmlUnescape(altBuilder.toString());
        }

        @Override
        public String getHREF()
        {
            return href;
        }

        @Override
        public String getTitle()
        {
            return title;
        }

        @Override
        public String getTarget()
        {
            return target;
        }

        @Override
        public String getALT()
        {
            return alt;
        }

        @Override
        public String getExtraAttributes()
        {
            return extra;
        }
    }

     
    /**
     * Disables the ilog loggers and redirects IlvCSS error output
     * while JViews code runs.
     */

    public static DisabledLoggers disableLogging(String text)
    {

        try
        {
            // IlvCSSBeans is created in a privileged block before the loggers are turned off, so
            // that any registration it does on first use can succeed under the security policy.
            AccessController.doPrivileged(new PrivilegedAction<Void>() {
                @Override
                public Void run() {
                    // JViews may try to register a CSS Symbols Factory the first time IlvCSSBeans
                    // is created, which the security policy may not allow. Create it here in a
                    // privileged block before disabling logging.
                    new IlvCSSBeans();
                    return null;
                }
            });
            IlvClassLoaderUtil.getDelegate();

            if (logger.isLoggable(Level.FINE))
            {
                logger.fine(">>> Disable Logging for " + text + " thread=" + Thread.currentThread().getId());
            }

            DisabledLoggers dl = DisabledLoggers.create("ilog");

            // Redirect IlvCSS._error if the push returned a stream.
            synchronized ("com.alvilin.core.util.RedirectPrintStream") {
                // IlvCSS._error is redirected only when the push returns a stream. Each push here
                // is paired with the pop in reEnableLogging.
                RedirectPrintStream rpsErr = RedirectPrintStream.push(false, text);
                if (rpsErr != null) {
                    IlvCSS._error = rpsErr;
                }                            
            }
            return dl;            
        }
        catch (Throwable e)
        {
            if (logger.isLoggable(Level.FINE)) {
                logger.fine("Error occurred while disabling logging.  Processing continues"+e);
            }    
            return null;
        }
        
    }
    public static void reEnableLogging(String text, DisabledLoggers dl)
    {
        try
        {
            // The loggers are restored only when disableLogging succeeded. The stream pop always
            // runs.
            if (dl != null) {
                DisabledLoggers.restore(dl);
            }
            
            // Reset IlvCSS._error if the pop returned a stream.
            synchronized ("com.alvilin.core.util.RedirectPrintStream") {
                RedirectPrintStream rpsErr = RedirectPrintStream.pop(false, text);  
                if (rpsErr != null) {
                    // When the pop returns a stream, _error is set back to System.err.
                    IlvCSS._error = System.err;                    
                }
           }            
            if (logger.isLoggable(Level.FINE))
            {
                logger.fine("<<< Enable Logging for " + text + " thread=" + Thread.currentThread().getId());
            }            
        }
        catch (Throwable e)
        {
            if (logger.isLoggable(Level.FINE)) {
                logger.fine("Error occurred while re-enabling logging.  Processing continues"+e);
            }    
        }
    }

    /*
     * Escapes text for a Javascript string literal inside an HTML attribute.
     */
    private static String toScriptAttributeArgument(String text)
    {
        // The order matters: the JavaScript escape must be applied first and the HTML escape last,
        // since the HTML layer is decoded first when the attribute is read.
        return HtmlUtils.htmlEscape(JavaScriptUtils.javaScriptEscape(text));
    }

    @Override
    public ChartObjectMetaData getMetaData()
    {
        // The metadata is built once from a chart with sample data, cached, and returned on later
        // calls. That chart is disposed right after use.
        if (metaData == null)
        {
            EnhancedJViewsChart chart = getChart(true);
            metaData = new JViewsChartsObjectMetaData(chart);
            chart.dispose();
        }
        return metaData;
    }
    
    /*
     * Helper to generate the ToolTip HTML content in a string parsable
     * by Javascript.
     */
    private String getTooltip_showIt_htmlContent(Locale locale, String serie, String escapedLabel, String value)
    {
        final String METHOD_NAME = "getTooltip_showIt_htmlContent";
        if (logger.isLoggable(Level.FINE))
        {
            logger.entering(CLASS_NAME, METHOD_NAME, new Object[] { locale, serie, escapedLabel, value });
        }
        // This causes problems since we are in effect XML encoding
        // which will not be undone before the tooltip is used since
        // we are generating a big string in the JSP to depict the chart.
        String escapedLabel2 = StringUtilities.convertLessThanGreaterThan(escapedLabel, null, null);
        if (logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "escapedLabel2: " + escapedLabel2);
        }

        StringBuilder builder = new StringBuilder();
        // Build html representation of tooltip.
        builder.append("'<table border=0 ><tr>" + "<td class=inpopup><b>"
                + UIMessages.getMessage("chart.Mouseover.series", locale, new Object[0]) + "</b></td>" + "<td class=inpopup>");
        builder.append(serie); // Might contain html markup.
        builder.append("</td>" + "</tr>" + "<tr>" + "<td class=inpopup><b>" + UIMessages.getMessage("chart.Mouseover.index", locale, new Object[0])
                + "</b></td>" + "<td class=inpopup>");
        builder.append(escapedLabel2);
        builder.append("</td>" + "</tr>" + "<tr>" + "<td class=inpopup><b>" + UIMessages.getMessage("chart.Mouseover.value", locale, new Object[0])
                + "</b></td>" + "<td class=inpopup>");
        // The value is appended without escaping. It is either a number rendered by String.valueOf
        // or null.
        builder.append(value);
        builder.append("</td>" + "</tr>" + "</table>'");

        if (logger.isLoggable(Level.FINE))
        {
            logger.entering(CLASS_NAME, METHOD_NAME, builder.toString());
        }
        return builder.toString();
    }

    protected String formatValue(Object value)
    {
        if (value instanceof Double)
        {
            NumberFormat nf = NumberFormat.getInstance(LocaleUtils.getCurrentUserLocale());
            // There are two different behaviors depending on the locale. One uses "." and the other ",".
            // With "." it also adds an extra zero to make "170.0" instead of "170." Either is acceptable,
            // but we want them to be consistent.
            nf.setMinimumFractionDigits(1);
            return nf.format(value);
        }
        else if (value instanceof Integer)
        {
            // Integers use the locale's grouping, so 1234567 becomes "1,234,567" in an English
            // locale.
            return NumberFormat.getIntegerInstance(LocaleUtils.getCurrentUserLocale()).format(value);
        } else
        {
            // Any other type falls back to toString. A null value throws NullPointerException.
            return value.toString();
        }
    }

    @Override
    public String toString()
    {
        return "JViewsChartsObject [metaData=" + metaData + ", css=" + css + "]";
    }   
}
