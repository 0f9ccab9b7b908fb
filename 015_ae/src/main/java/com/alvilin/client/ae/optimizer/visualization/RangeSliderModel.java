/*
 * Holds an editable long range and publishes changes two ways. The setters fire "min" or "max"
 * property-change events and then refresh every registered sentence widget. As a content source,
 * it renders the range as two hover links whose editors write back through those property names.
 * Setting a bound to its current value fires nothing and refreshes nothing. Disposed sentence
 * widgets are only dropped during the next refresh.
 */
package com.alvilin.client.ae.optimizer.visualization;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.widgets.complex.sentence.ContentBuilder;
import com.alvilin.client.ae.widgets.complex.sentence.ContentSource;
import com.alvilin.client.ae.widgets.complex.sentence.SentenceWidget;
import com.alvilin.client.ae.widgets.complex.sentence.SimpleSentenceHover;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleBigDecimalPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.time.DurationFormatUtils;

/**
 * The range a colour slider spans, shared by the slider and the mode's sentence: the sentence
 * shows it as " from MIN to MAX" and lets the user edit both ends, and the slider follows the
 * "min" and "max" changes. The formatting type is that of the sliders: 1 percent, 2 a duration in
 * milliseconds, 3 a plain number.
 */
public class RangeSliderModel extends TWModelObjectImpl implements ContentSource
{
    public static final String PROPERTY_MIN = "min";
    public static final String PROPERTY_MAX = "max";

    /**
     * Fixed at construction; format picks its rendering from it, so one model cannot switch
     * between percent, time and plain numbers later.
     */
    private final int formattingType;
    private long min;
    private long max;
    /**
     * Widgets to refresh on change, kept free of duplicates by addSentenceRefresher; disposed ones
     * stay here until a later change removes them.
     */
    private List<SentenceWidget> sentences = CollectionsFactory.newArrayList();

    public RangeSliderModel(int formattingType, long min, long max)
    {
        this.formattingType = formattingType;
        this.min = min;
        this.max = max;
    }

    public int getFormattingType()
    {
        return formattingType;
    }

    public long getMin()
    {
        return min;
    }

    public long getMax()
    {
        return max;
    }

    public void setMin(long min)
    {
        // The field is written before the comparison and the event, so a listener that calls
        // getMin during the event already sees the new value.
        long oldMin = this.min;
        this.min = min;
        // Repeating the current value is a no-op for listeners and sentences, so ensureBounds with
        // unchanged data triggers nothing.
        if (oldMin != min)
        {
            firePropertyChange(PROPERTY_MIN, Long.valueOf(oldMin), Long.valueOf(min));
            // Sentences are refreshed only after property listeners have been told.
            refreshSentences();
        }
    }

    public void setMax(long max)
    {
        long oldMax = this.max;
        this.max = max;
        if (oldMax != max)
        {
            firePropertyChange(PROPERTY_MAX, Long.valueOf(oldMax), Long.valueOf(max));
            refreshSentences();
        }
    }

    /**
     * Setters for the sentence's editors; fractions are dropped.
     */
    public void setMin(BigDecimal min)
    {
        // longValue truncates toward zero: 12.9 becomes 12 and -1.5 becomes -1; a value beyond the
        // long range keeps only its low 64 bits.
        setMin(min.longValue());
    }

    public void setMax(BigDecimal max)
    {
        setMax(max.longValue());
    }

    /**
     * Sets the range to the data's range, e.g. after a new scan.
     */
    public void ensureBounds(long min, long max)
    {
        // Each bound is set on its own, so changing both fires two events and refreshes sentences
        // twice; going from 0..10 to 20..30 passes through 20..10 in between.
        setMin(min);
        setMax(max);
    }

    /**
     * The sentence is refreshed whenever the range changes, until it is disposed.
     */
    public void addSentenceRefresher(SentenceWidget sentence)
    {
        // contains compares with equals, so adding the same widget twice keeps one entry and it is
        // refreshed once per change.
        if (!sentences.contains(sentence))
            sentences.add(sentence);
    }

    private void refreshSentences()
    {
        // Disposed widgets are removed through the iterator; removing from the list directly
        // inside this loop would throw ConcurrentModificationException.
        for (Iterator<SentenceWidget> it = sentences.iterator(); it.hasNext();)
        {
            SentenceWidget sentence = it.next();
            if (sentence.isDisposed())
                it.remove();
            else
                sentence.refresh();
        }
    }

    public Collection<String> getPropertyNames()
    {
        Collection<String> names = super.getPropertyNames();
        names.add(PROPERTY_MIN);
        names.add(PROPERTY_MAX);
        return names;
    }

    public Object getPropertyValue(String propertyName)
    {
        // Bounds are handed out as BigDecimal to match the SimpleBigDecimalPropertyEditor that
        // generateContent attaches to each bound.
        if (PROPERTY_MIN.equals(propertyName))
            return BigDecimal.valueOf(min);
        if (PROPERTY_MAX.equals(propertyName))
            return BigDecimal.valueOf(max);
        return super.getPropertyValue(propertyName);
    }

    public void generateContent(ContentBuilder builder)
    {
        builder.text(" from ");
        builder.object(new SimpleSentenceHover(builder, format(min), new BoundEditor(PROPERTY_MIN)));
        builder.text(" to ");
        builder.object(new SimpleSentenceHover(builder, format(max), new BoundEditor(PROPERTY_MAX)));
    }

    private String format(long value)
    {
        switch (formattingType)
        {
        case AbstractVisualizationMode.FORMATTING_TYPE_PERCENT:
            return value + "%";
        case AbstractVisualizationMode.FORMATTING_TYPE_TIME:
            // The value is read as milliseconds: 90061000 is one day plus 3661 seconds and prints
            // as "1d 01:01:01".
            return DurationFormatUtils.formatDuration(value, "d'd' HH:mm:ss");
        default:
            return String.valueOf(value);
        }
    }

    /**
     * Builds the hover editor for one bound of this model, chosen by property name, so the two
     * links edit min and max separately.
     */
    private class BoundEditor implements SimpleSentenceHover.HoverProvider
    {
        private final String propertyName;

        BoundEditor(String propertyName)
        {
            this.propertyName = propertyName;
        }

        public void addToHover(SimpleSentenceHover.HoverBuilder builder)
        {
            builder.addTWPropertyEditor(RangeSliderModel.this, propertyName, SimpleBigDecimalPropertyEditor.class,
                    Collections.singletonMap("display", ""));
        }
    }
}
