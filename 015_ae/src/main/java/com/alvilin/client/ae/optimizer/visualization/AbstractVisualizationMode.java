/*
 * Builds the SWT settings controls shared by visualization modes, namely color range sliders and a
 * FormText legend, and records each in the controls list so removeControls can dispose them
 * together. Any slider made by createColorSlider asks the shared OptimizationSingleton to update
 * the heat map on every value change. When a RangeSliderModel is given, the slider also follows
 * that model's "min" and "max" property changes. The legend switches between single and comparison
 * text by the singleton's dataset count, with fewer than two datasets meaning single mode.
 * translateRecommendationString fills placeholders using getDisplayName and the getValue
 * overloads, neither of which is defined in this class.
 */
package com.alvilin.client.ae.optimizer.visualization;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.runtime.BPDFlow;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.ae.optimizer.OptimizationSingleton;
import com.alvilin.client.ae.optimizer.util.ComputationHelper;
import com.alvilin.client.ae.optimizer.util.SwtUtils;
import com.alvilin.client.ae.optimizer.views.VisualizationSettingsView;
import com.alvilin.client.ae.widgets.complex.RangeSlider;
import com.alvilin.client.ae.widgets.complex.sentence.ContentPredicate;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.core.StringUtilities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.time.DurationFormatUtils;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.gef.EditPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormText;

public abstract class AbstractVisualizationMode extends TWModelObjectImpl implements VisualizationMode
{
    /**
     * Format codes for slider value labels. PERCENT appends "%", TIME prints a millisecond
     * duration, and ABSOLUTE or any other code prints the plain number.
     */
    public static final int FORMATTING_TYPE_PERCENT = 1;
    public static final int FORMATTING_TYPE_TIME = 2;
    public static final int FORMATTING_TYPE_ABSOLUTE = 3;

    protected static final int NUM_TIME_BUCKETS = 50;
    protected static final int NUM_HISTOGRAM_BUCKETS = 20;

    /**
     * Percent instances multiply by 100 before formatting, so getPercentageDifferenceString turns
     * 0.25 into "25%" before adding its sign.
     */
    protected static final NumberFormat violationPctFormat = NumberFormat.getPercentInstance();
    protected static final NumberFormat percentFormat = NumberFormat.getPercentInstance();

    /**
     * Reads the dataset count each time it is evaluated, so it stays true only while fewer than
     * two datasets are loaded.
     */
    protected final ContentPredicate PR_SINGLE_MODE = new SingleModePredicate();

    protected OptimizationSingleton os = OptimizationSingleton.getInstance();

    /**
     * Everything added here is disposed by removeControls, so a subclass that wants its own
     * controls removed with the mode must add them to this list too.
     */
    protected List<Control> controls = CollectionsFactory.newArrayList();

    private FormText legend;
    /**
     * Caches one swatch image per Color so repeated legend builds reuse the image made by
     * getLegendImage.
     */
    private HashMap legendImages = new HashMap();

    protected class SingleModePredicate implements ContentPredicate
    {
        public boolean evaluate()
        {
            return os.getDatasetCount() < 2;
        }
    }

    /**
     * Same as the full overload with no model, so the slider keeps the given range and ignores
     * later range changes.
     */
    protected FadingRangeSlider createColorSlider(Composite panel, Color leftColor, Color rightColor, int nColumns, long min, long max, int formatType)
    {
        return createColorSlider(panel, leftColor, rightColor, nColumns, min, max, formatType, null);
    }

    /**
     * Takes range and format from the model and passes the model on, so the slider tracks the
     * model's later min and max changes.
     */
    protected FadingRangeSlider createColorSlider(Composite panel, Color leftColor, Color rightColor, int nColumns, RangeSliderModel model)
    {
        return createColorSlider(panel, leftColor, rightColor, nColumns, model.getMin(), model.getMax(), model.getFormattingType(), model);
    }

    /**
     * formatType is final because the anonymous subclass reads it in getValueText. With TIME,
     * 90061000 ms gives 1 day plus 3661 s and prints "1d 01:01:01".
     */
    protected FadingRangeSlider createColorSlider(Composite panel, Color leftColor, Color rightColor, int nColumns, long min, long max, final int formatType, RangeSliderModel model)
    {
        FadingRangeSlider slider = new FadingRangeSlider(panel, SWT.NONE, leftColor, rightColor, model)
        {
            protected String getValueText(long value)
            {
                if (formatType == FORMATTING_TYPE_PERCENT)
                {
                    return value + "%";
                }
                if (formatType == FORMATTING_TYPE_TIME)
                {
                    return DurationFormatUtils.formatDuration(value, "d'd' HH:mm:ss");
                }
                return String.valueOf(value);
            }
        };
        slider.setLayoutData(SwtUtils.getHorizontalGridData(nColumns, 1));
        slider.setBackground(VisualizationSettingsView.COLOR_BACKGROUND);
        slider.setShowRangeText(false);
        slider.setResolution(1);
        slider.setPageResolution(100);

        // The selection starts out covering the whole range, with from at min and to at max.
        slider.setMin(min);
        slider.setFrom(min);
        slider.setMax(max);
        slider.setTo(max);
        // Every thumb move redraws the heat map through the singleton, and nothing else reacts to
        // the new values here.
        slider.addChangeListener(new RangeSlider.ChangeListener()
        {
            public void newSliderValues(long min, long from, long to, long max)
            {
                os.updateHeatMap();
            }
        });
        return slider;
    }

    /**
     * Registers four images under names that the legend markup refers to with img href; the
     * comparison legend uses "decrease" and "increase". The legend goes into controls so
     * removeControls disposes it, and its text is filled at once.
     */
    protected void addLegend(Composite panel, Color fromColor, Color toColor, Color decreaseColor, Color increaseColor)
    {
        // display legend
        legend = new FormText(panel, SWT.NONE);
        legend.setBackground(panel.getBackground());
        legend.setImage("from", getLegendImage(fromColor));
        legend.setImage("to", getLegendImage(toColor));
        legend.setImage("decrease", getLegendImage(decreaseColor));
        legend.setImage("increase", getLegendImage(increaseColor));
        legend.setParagraphsSeparated(false);
        GridData gd = new GridData();
        gd.horizontalSpan = 2;
        gd.verticalSpan = 1;
        legend.setLayoutData(gd);
        controls.add(legend);
        updateLegend();
    }

    /**
     * Does nothing before addLegend or after removeControls or disposal. Otherwise it picks single
     * or comparison text by dataset count, parses it as tags, and lays out the parent again
     * because the text height may change.
     */
    protected void updateLegend()
    {
        if (legend != null && !legend.isDisposed())
        {
            String text;
            if (os.getDatasetCount() < 2)
            {
                text = getSingleModeLegend();
            }
            else
            {
                text = getComparisonModeLegend();
            }
            legend.setText(text, true, false);
            legend.getParent().layout(true, true);
        }
    }

    /**
     * On a cache miss it draws a 16x16 image: white background, then a 10x10 swatch of the color
     * at (3,5) with a black outline. The GC is disposed before the image is cached and returned.
     */
    public Image getLegendImage(Color color)
    {
        Image ret = (Image) legendImages.get(color);
        if (ret == null)
        {
            ImageData id = new ImageData(16, 16, 32, new PaletteData(0xff00, 0xff0000, 0xff000000));
            ret = new Image(Display.getDefault(), id);
            GC gc = new GC(ret);
            gc.setBackground(ColorConstants.white);
            gc.fillRectangle(0, 0, 16, 16);
            gc.setBackground(color);
            gc.fillRectangle(3, 5, 10, 10);

            gc.setForeground(ColorConstants.black);
            gc.drawRectangle(3, 5, 10, 10);
            gc.dispose();

            legendImages.put(color, ret);
        }
        return ret;
    }

    /**
     * An empty form, so the legend shows nothing in single mode unless a subclass overrides this.
     */
    protected String getSingleModeLegend()
    {
        return "<form></form>";
    }

    /**
     * The img names must match those registered in addLegend, or the pictures will not resolve.
     */
    protected String getComparisonModeLegend()
    {
        return "<form>" +
                "<p><img href='decrease' align='middle'/> Scenario A lower</p>" +
                "<p><img href='increase' align='middle'/> Scenario A higher</p>" +
                "</form>";
    }

    /**
     * Default scaled value is 0.0 for any flow object.
     */
    public double getScaledValue(BPDFlowObject obj)
    {
        return 0.0;
    }

    /**
     * Default scaled value is 0.0 for any participant.
     */
    public double getScaledValue(Participant org)
    {
        return 0.0;
    }

    /**
     * Skips controls that are already disposed, then clears the list. Setting legend to null makes
     * later updateLegend calls no-ops until addLegend runs again.
     */
    public void removeControls(Composite settingsPanel)
    {
        for (Iterator it = controls.iterator(); it.hasNext();)
        {
            Control control = (Control) it.next();
            if (!control.isDisposed()) {
                control.dispose();
            }
        }
        controls.clear();
        legend = null;
    }

    /**
     * Zero is handled on its own so it reads "+0%". Positive values get an explicit "+", and
     * negative values take their "-" from the formatter; for example, 0.25 gives "+25%".
     */
    protected String getPercentageDifferenceString(double change)
    {
        if (change == 0)
            return "+0%";
        return (change > 0 ? "+" : "") + violationPctFormat.format(change);
    }

    /**
     * Computes the percentage difference of v1 in relationship to v2.
     *
     * @param v1 1st Value
     * @param v2 2nd Value
     * @return The percentage difference of v1 in relationship to v2, represented as a value 0..1 or -1..0.
     */
    protected double getPercentageDifference(double v1, double v2)
    {
        // Equal values, including two zeros, return 0 here, which also keeps the divisions below
        // from ever seeing 0/0.
        if (v1 == v2)
        {
            return 0.0;
        }

        // Zero counts as non-negative, so v1=0 and v2=5 count as the same sign.
        boolean sameSign = (v1 >= 0) == (v2 >= 0);                          // are the numbers on the same side of the number line?
        if (!sameSign)
            return v1 > v2 ? -1 : 1;                                        // Oversimplify if they are not

        // With positives, v1=100 and v2=50 give -(1-0.5) = -0.5, while v1=50 and v2=100 give 1-0.5
        // = 0.5. Dividing by the larger value keeps the quotient within 0..1 for non-negative
        // inputs, and v1=0 with v2=10 gives 1.
        if (v1 > v2)
            return -(1 - v2 / v1);                                          // This way the sign is positive even if both are negative
        else
            return 1 - v1 / v2;
    }

    /**
     * Replaces "{VisualizationMode}" in recommendation text.
     */
    protected abstract String getDisplayName();

    /**
     * Paints the selected range of the thumb as a horizontal gradient from leftColor to
     * rightColor. When a model is given, it moves its bounds to follow the model's "min" and "max"
     * events.
     */
    protected static class FadingRangeSlider extends RangeSlider implements PropertyChangeListener
    {
        private Color leftColor;
        private Color rightColor;
        private RangeSliderModel model;

        public FadingRangeSlider(Composite parent, int flags, Color leftColor, Color rightColor, RangeSliderModel model)
        {
            super(parent, flags);
            this.leftColor = leftColor;
            this.rightColor = rightColor;
            this.model = model;
            // Listens only when a model exists. It is unregistered in dispose, or on the first
            // event received after disposal.
            if (model != null)
                model.addPropertyChangeListener(this);
        }

        public void dispose()
        {
            super.dispose();
            if (model != null)
                model.removePropertyChangeListener(this);
        }

        public void propertyChange(PropertyChangeEvent evt)
        {
            // Covers disposal that bypassed this class's dispose override. The listener is dropped
            // on the next event instead of touching a disposed widget.
            if (this.isDisposed())
            {
                if (model != null)
                    model.removePropertyChangeListener(this);
                return;
            }
            // After setting the new min, from, to and max are raised to it if needed so min <=
            // from <= to <= max still holds. For example, range 0..100 with selection 10..40 and
            // new min 50 moves both from and to to 50.
            if (evt.getSource() == model && evt.getNewValue() != null && "min".equals(evt.getPropertyName()))
            {
                this.setMin(((Number)evt.getNewValue()).longValue());
                if (this.getMin() > this.getFrom()) this.setFrom(this.getMin());
                if (this.getMin() > this.getTo()) this.setTo(this.getMin());
                if (this.getMin() > this.getMax()) this.setMax(this.getMin());
                this.layoutControl();
                this.redraw();
            }
            else if (evt.getSource() == model && evt.getNewValue() != null && "max".equals(evt.getPropertyName()))
            {
                // Mirror of the min case: from, to and min are lowered to the new max. For
                // example, range 0..100 with selection 10..40 and new max 5 leaves selection 5..5
                // and min 0.
                this.setMax(((Number)evt.getNewValue()).longValue());
                if (this.getMax() < this.getFrom()) this.setFrom(this.getMax());
                if (this.getMax() < this.getTo()) this.setTo(this.getMax());
                if (this.getMax() < this.getMin()) this.setMin(this.getMax());
                this.layoutControl();
                this.redraw();
            }
        }

        public Color getLeftColor()
        {
            return leftColor;
        }

        public Color getRightColor()
        {
            return rightColor;
        }

        /**
         * The thumb paints a section-2 gradient sized by to - from across the slider's full
         * bounds, so the fade length follows the selected span.
         */
        protected RangeThumb createRangeThumb()
        {
            RangeThumb rangeThumb = super.createRangeThumb();
            rangeThumb.addPaintListener(new PaintListener()
            {
                public void paintControl(PaintEvent event)
                {
                    GC gc = event.gc;
                    Rectangle myBounds = FadingRangeSlider.this.getBounds();
                    fillSection(0, 0, myBounds.width, myBounds.height, 0, FadingRangeSlider.this.getTo() - FadingRangeSlider.this.getFrom(), 2, gc);
                }
            });

            return rangeThumb;
        }

        protected String getValueText(long value)
        {
            return String.valueOf(value);
        }

        /**
         * Maps from and to onto 0..width against the slider's min and max, then picks colors by
         * section. Sections 1 and 3 are solid left or right color, section 2 is a left-to-right
         * gradient, and any other section keeps the GC's current colors. The finally block
         * restores the caller's GC colors even if drawing fails.
         */
        protected void fillSection(int left, int top, int width, int height, long from, long to, int section, GC gc)
        {
            Color fg = gc.getForeground();
            Color bg = gc.getBackground();
            try
            {
                int x = (int) ComputationHelper.scaleValue(from, getMin(), getMax(), 0, width);
                int w = (int) ComputationHelper.scaleValue(to, getMin(), getMax(), 0, width);
                switch (section)
                {
                case 1:
                    gc.setForeground(leftColor);
                    gc.setBackground(leftColor);
                    break;
                case 2:
                    // Section 2 always starts at the left edge, and only its length comes from the
                    // span.
                    x = 0;
                    w = (int)ComputationHelper.scaleValue(to, 0, getMax() - getMin(), 0, width);    // scale to be zero at the beginning of the slider, the length is from..to
                    gc.setForeground(leftColor);
                    gc.setBackground(rightColor);
                    break;
                case 3:
                    gc.setForeground(rightColor);
                    gc.setBackground(rightColor);
                    break;
                }
                // false selects a horizontal gradient, from the foreground color on the left to
                // the background color on the right.
                gc.fillGradientRectangle(left + x, top, w - x, height, false);
            }
            finally
            {
                gc.setForeground(fg);
                gc.setBackground(bg);
            }
        }
    }

    /**
     * Holds a number together with its display text.
     */
    protected static class ValueDataPoint
    {
        public double value;
        public String text;

        public ValueDataPoint(double v, String s)
        {
            value = v;
            text = s;
        }
    }

    /**
     * Base class does the common {Value} and {VisualizationMode} substitutions.
     *
     * @param recommendation The recommendation string from the rule.
     * @return The recommendation, with some placeholders substituted.
     * @param flowObject The selected object.
     */
    public String translateRecommendationString(String recommendation, Object flowObject)
    {
        // Replaces "{VisualizationMode}" first. EditParts are then unwrapped to their model so the
        // type checks see the underlying object. For any other type, or a null data point,
        // "{Value}" is left unchanged.
        recommendation = StringUtilities.replaceString(recommendation, "{VisualizationMode}", getDisplayName(), false);

        DataPoint dataPoint = null;
        if (flowObject instanceof EditPart)
            flowObject = ((EditPart)flowObject).getModel();
        if (flowObject instanceof BPDFlowObject)
            dataPoint = getValue((BPDFlowObject)flowObject);
        else if (flowObject instanceof BPDFlow)
            dataPoint = getValue((BPDFlow)flowObject);
        else if (flowObject instanceof Participant)
            dataPoint = getValue((Participant)flowObject);

        if (dataPoint != null)
            recommendation = StringUtilities.replaceString(recommendation, "{Value}", dataPoint.getLabelText(), false);

        return recommendation;
    }
}
