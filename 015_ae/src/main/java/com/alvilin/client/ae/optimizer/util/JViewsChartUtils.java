/*
 * Helpers for chart appearance and rendering: styling scales and grids, setting titles, embedding
 * a chart in an SWT parent, and turning a chart into an SWT image. createChartImage paints the
 * chart into an AWT buffer and copies its pixels into SWT image data. JViewsChartImageCache uses
 * it to fill its cache.
 */
package com.alvilin.client.ae.optimizer.util;

import com.gartaro.langutil.templates.UnaryFunction;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvGrid;
import ilog.views.chart.IlvScale;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class JViewsChartUtils
{

    /**
     * One-unit-wide line drawn as 2 on, 2 off with square-cut ends; prettifyGrid uses it for grid
     * major lines.
     */
    public static final Stroke DASHED_SCALE_STROKE = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_MITER, 10.0f, new float[] { 2, 2 },0);

    /**
     * Visits the X scale first, then each Y scale in axis index order.
     */
    public static void forEachScale(IlvChart chart, UnaryFunction<IlvScale, Void, RuntimeException> func)
    {
        func.execute(chart.getXScale());
        for (int i = 0; i < chart.getYAxisCount(); i++)
            func.execute(chart.getYScale(i));
    }

    public static void prettifyChart(IlvChart chart)
    {
        prettifyScales(chart);
        prettifyGrids(chart);
    }

    public static void prettifyGrids(IlvChart chart)
    {
        prettifyGrid(chart.getXGrid());
        for (int i = 0; i < chart.getYAxisCount(); i++)
            prettifyGrid(chart.getYGrid(i));
    }

    public static void prettifyScales(IlvChart chart)
    {
        prettifyScale(chart.getXScale());
        for (int i = 0; i < chart.getYAxisCount(); i++)
            prettifyScale(chart.getYScale(i));
    }

    public static void prettifyScale(IlvScale scale)
    {
        // Short major ticks, no minor ticks, and labels at 10 points in the existing font's family
        // and style.
        scale.setMajorTickSize(3);
        scale.setMinorTickVisible(false);
        scale.setLabelFont(scale.getLabelFont().deriveFont(10.0f));
    }

    public static void prettifyGrid(IlvGrid grid)
    {
        grid.setMajorStroke(DASHED_SCALE_STROKE);
        grid.setMinorLineVisible(false);
    }

    public static void setHoverChartTitle(IlvChart chart, String title)
    {
        // Hover charts carry their title in the footer at 10 points, while live report charts use
        // the header at 14 points.
        chart.setFooterText(title);
        chart.getFooter().setFont(chart.getFooter().getFont().deriveFont(10.0f));
    }

    public static void setLiveReportChartTitle(IlvChart chart, String title)
    {
        chart.setHeaderText(title);
        chart.getHeader().setFont(chart.getHeader().getFont().deriveFont(14.0f));
    }

    public static void addChartToComposite(Composite parent, IlvChart chart, int width, int height)
    {
        // The composite is created as a child of parent and is not returned; its preferred size is
        // width by height.
        JViewsChartComposite composite = new JViewsChartComposite(parent, SWT.NONE, chart);
        composite.setPreferredSize(width, height);
    }

    public static Image createChartImage(IlvChart chart, int width, int height, Color background, Display display)
    {

        // The background is rebuilt as an AWT color with the same RGB, so the chart paints onto
        // it.
        final java.awt.Color awtBackground = new java.awt.Color(background.getRed(), background.getGreen(), background.getBlue());

        BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bufferedImage.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        // The paint context sets the target size; endSession runs in finally, so a failing paint
        // still closes the session.
        IlvChart.IlvChartPaintContext context = new IlvChart.IlvChartPaintContext(width, height, chart);
        chart.startSession(context);
        try
        {
            chart.paintCurrentThread(g, awtBackground);
        }
        finally
        {
            chart.endSession(context);
        }
        g.dispose();

        final DataBuffer buffer = bufferedImage.getRaster().getDataBuffer();
        final DataBufferInt intBuffer = (DataBufferInt) buffer;
        // The masks match the packed 0x00RRGGBB ints of TYPE_INT_RGB, so the ints copy across
        // without per-pixel conversion.
        final PaletteData paletteData = new PaletteData(0x00FF0000, 0x0000FF00, 0x000000FF);
        final ImageData imageData = new ImageData(width, height, 32, paletteData);
        // Each bank's ints go to setPixels starting at the row equal to the bank index; a
        // TYPE_INT_RGB raster has a single bank, so writing starts at the top left.
        for (int bank = 0; bank < intBuffer.getNumBanks(); bank++)
        {
            final int[] bankData = intBuffer.getData(bank);
            imageData.setPixels(0, bank, bankData.length, bankData, 0);
        }
        // The caller owns the new SWT image and must dispose it, as JViewsChartImageCache does.
        return new org.eclipse.swt.graphics.Image(display, imageData);
    }
}
