/*
 * Renders an SLA trigger as an editable sentence whose wording follows the trigger's occurrence
 * type, counts and time settings. generateContent registers one wording variant per occurrence
 * type with a PredicateMatchContent. Each variant is guarded by a predicate that reads the trigger
 * at evaluation time, and the matcher emits the variant that applies. Inner content sources render
 * clickable hovers: ValueEditor for numeric properties, OccurrenceTypeSelector and
 * OccurrenceTypeOptionList for switching the type, and FirstTimeRange for the unit and rolling
 * window, while SecondTimeRange writes the comparison period as plain text. Every edit goes
 * through the editor held from construction, either through TWModelObjectContentHelper or an
 * undoable TWEditorOperation.
 */
package com.alvilin.client.ae.forms.sla.model;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.complex.sentence.CompoundAndPredicate;
import com.alvilin.client.ae.widgets.complex.sentence.CompoundContent;
import com.alvilin.client.ae.widgets.complex.sentence.ContentBuilder;
import com.alvilin.client.ae.widgets.complex.sentence.ContentPredicate;
import com.alvilin.client.ae.widgets.complex.sentence.ContentSource;
import com.alvilin.client.ae.widgets.complex.sentence.NotPredicate;
import com.alvilin.client.ae.widgets.complex.sentence.PredicateMatchContent;
import com.alvilin.client.ae.widgets.complex.sentence.SimpleSentenceHover;
import com.alvilin.client.ae.widgets.complex.sentence.TWModelObjectBoundContent;
import com.alvilin.client.ae.widgets.complex.sentence.TWModelObjectContentHelper;
import com.alvilin.client.ae.widgets.complex.sentence.TextContent;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleBigDecimalPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleIntegerPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.data.sla.SLATrigger;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class TriggerSentence extends TWModelObjectBoundContent
{
    private TWAbstractEditor editor;
    private SLATrigger trigger;

    /**
     * True when the A count is exactly one, which picks "time" over "times". BigDecimal.equals
     * also compares scale, so 1 matches but 1.00 does not.
     */
    final ContentPredicate VALUE_OF_ONE = new ContentPredicate()
    {
        public boolean evaluate()
        {
            return BigDecimal.valueOf(1).equals(trigger.getOccurrenceACount());
        }
    };

    /**
     * Each occurrence predicate compares a SLATrigger constant with the stored type, with the
     * constant as receiver, so a null type matches none of them. They are instance fields because
     * they read this sentence's trigger on every evaluate.
     */
    final ContentPredicate OCCURRENCE_ANY = new ContentPredicate()
    {
        public boolean evaluate()
        {
            return SLATrigger.OCCURRENCE_ANY.equals(trigger.getOccurrenceType());
        }
    };

    final ContentPredicate OCCURRENCE_A_OF_B = new ContentPredicate()
    {
        public boolean evaluate()
        {
            return SLATrigger.OCCURRENCE_A_OF_B.equals(trigger.getOccurrenceType());
        }
    };

    final ContentPredicate OCCURRENCE_A_OVER_TIME = new ContentPredicate()
    {
        public boolean evaluate()
        {
            return SLATrigger.OCCURRENCE_A_OVER_TIME.equals(trigger.getOccurrenceType());
        }
    };

    final ContentPredicate OCCURRENCE_PERCENT_LESS_OVER_TIME = new ContentPredicate()
    {
        public boolean evaluate()
        {
            return SLATrigger.OCCURRENCE_PERCENT_LESS_OVER_TIME.equals(trigger.getOccurrenceType());
        }
    };

    final ContentPredicate OCCURRENCE_PERCENT_MORE_OVER_TIME = new ContentPredicate()
    {
        public boolean evaluate()
        {
            return SLATrigger.OCCURRENCE_PERCENT_MORE_OVER_TIME
                    .equals(trigger.getOccurrenceType());
        }
    };

    final ContentPredicate OCCURRENCE_PERCENT_OVER_TIME = new ContentPredicate()
    {
        public boolean evaluate()
        {
            return SLATrigger.OCCURRENCE_PERCENT_OVER_TIME.equals(trigger.getOccurrenceType());
        }
    };

    public TriggerSentence(TWAbstractEditor editor, SLATrigger trigger)
    {
        this.editor = editor;
        this.trigger = trigger;
        // The superclass binding is made directly because the override below ignores calls.
        super.setModelObject(trigger);
    }

    public void setModelObject(TWModelObject modelObject)
    {
        // ignore - unused
    }

    public void generateContent(final ContentBuilder builder)
    {
        super.generateContent(builder);
        // With no trigger, only the superclass content is produced.
        if (trigger != null)
        {
            final PredicateMatchContent matcher = new PredicateMatchContent();
            // Only this variant makes its leading word a hover for the type list; the other
            // variants reach the same list through each ValueEditor hover, which puts the type
            // options first.
            matcher.addContentSource(OCCURRENCE_ANY, new CompoundContent(new OccurrenceTypeSelector(
                    "Whenever"), new TextContent(" the condition is violated")));
            // For A=3 and B=5 the parts join as "When the condition was violated " + "3 of the
            // last" + " " + "5" + " times".
            matcher.addContentSource(OCCURRENCE_A_OF_B, new CompoundContent(new ContentSource[] {
                    new TextContent("When the condition was violated "), new ValueEditor(
                            "occurrenceACount", " of the last", "Count A"), new TextContent(" "),
                    new ValueEditor("occurrenceBCount", "", "Count B"), new TextContent(
                            " times")}));
            // The over-time type is split on VALUE_OF_ONE, and the negated copy below keeps the
            // two cases exclusive. A count of 1 with non-rolling days gives "...violated 1 time
            // today", and 4 gives "...violated 4 times today".
            matcher.addContentSource(new CompoundAndPredicate(OCCURRENCE_A_OVER_TIME,
                    VALUE_OF_ONE), new CompoundContent(new ContentSource[] {new TextContent(
                    "When the condition was violated "),
                    new ValueEditor("occurrenceACount", "", "Count N"), new TextContent(" time "),
                    new FirstTimeRange()}));
            matcher.addContentSource(new CompoundAndPredicate(OCCURRENCE_A_OVER_TIME,
                    new NotPredicate(VALUE_OF_ONE)), new CompoundContent(new ContentSource[] {new TextContent(
                    "When the condition was violated "),
                    new ValueEditor("occurrenceACount", "", "Count N"),
                    new TextContent(" times "), new FirstTimeRange()}));
            // With percentage 20 and non-rolling days this reads "...violated 20% of the time
            // today".
            matcher.addContentSource(
                    OCCURRENCE_PERCENT_OVER_TIME,
                    new CompoundContent(new ContentSource[] {new TextContent("When the condition was violated "),
                            new ValueEditor("percentage", "% of the time", "Percentage"),
                            new TextContent(" "), new FirstTimeRange()}));
            // Adds a comparison period: with 20 and non-rolling days it reads "...violated 20%
            // more of the time today than yesterday".
            matcher.addContentSource(
                    OCCURRENCE_PERCENT_MORE_OVER_TIME,
                    new CompoundContent(new ContentSource[] {new TextContent("When the condition was violated "),
                            new ValueEditor("percentage", "% more of the time", "Percentage"),
                            new TextContent(" "), new FirstTimeRange(), new TextContent(" than "),
                            new SecondTimeRange()}));
            matcher.addContentSource(
                    OCCURRENCE_PERCENT_LESS_OVER_TIME,
                    new CompoundContent(new ContentSource[] {new TextContent("When the condition was violated "),
                            new ValueEditor("percentage", "% less of the time", "Percentage"),
                            new TextContent(" "), new FirstTimeRange(), new TextContent(" than "),
                            new SecondTimeRange()}));
            // The predicates are evaluated here, so the wording reflects the trigger's state at
            // the time of this build.
            matcher.generateContent(builder);
        }
    }

    /**
     * Shows one numeric trigger property followed by a fixed suffix, such as "3 of the last". Its
     * hover offers the occurrence type list, a separator and a BigDecimal editor for that property
     * under the given label.
     */
    private class ValueEditor implements ContentSource, SimpleSentenceHover.HoverProvider
    {
        private String valueSuffix;
        private String propertyName;
        private String label;

        public ValueEditor(String propertyName, String valueSuffix, String label)
        {
            this.propertyName = propertyName;
            this.valueSuffix = valueSuffix;
            this.label = label;
        }

        public void generateContent(ContentBuilder builder)
        {
            // Builds the text by concatenating the property value with the suffix.
            // ValueEditor.this serves as the hover provider, so a click leads to addToHover below.
            builder.object(new SimpleSentenceHover(builder,
                    trigger.getPropertyValue(propertyName) + valueSuffix, ValueEditor.this));
        }

        public void addToHover(SimpleSentenceHover.HoverBuilder builder)
        {
            new OccurrenceTypeOptionList().addToHover(builder);
            builder.addSeparator();
            Map settings = new HashMap();
            settings.put("display", label);
            builder.addTWPropertyEditor(editor, trigger, propertyName,
                    SimpleBigDecimalPropertyEditor.class, settings);
        }
    }

    /**
     * Offers all six occurrence types as options, each ticked by its own predicate. The over-time
     * option is ticked whether the count is one or not.
     */
    private class OccurrenceTypeOptionList implements SimpleSentenceHover.HoverProvider
    {

        public void addToHover(SimpleSentenceHover.HoverBuilder builder)
        {
            addOption(builder, "Whenever violated", OCCURRENCE_ANY, SLATrigger.OCCURRENCE_ANY);
            addOption(builder, "Violated A of the last B times", OCCURRENCE_A_OF_B,
                    SLATrigger.OCCURRENCE_A_OF_B);
            addOption(builder, "Violated N times over period", OCCURRENCE_A_OVER_TIME,
                    SLATrigger.OCCURRENCE_A_OVER_TIME);
            addOption(builder, "Violated % of the time over period", OCCURRENCE_PERCENT_OVER_TIME,
                    SLATrigger.OCCURRENCE_PERCENT_OVER_TIME);
            addOption(builder, "Violated % more of the time period over period",
                    OCCURRENCE_PERCENT_MORE_OVER_TIME, SLATrigger.OCCURRENCE_PERCENT_MORE_OVER_TIME);
            addOption(builder, "Violated % less of the time period over period",
                    OCCURRENCE_PERCENT_LESS_OVER_TIME, SLATrigger.OCCURRENCE_PERCENT_LESS_OVER_TIME);
        }

        /**
         * The runnable from the helper sets "occurrenceType" to the chosen constant when the
         * option is picked.
         */
        private void addOption(SimpleSentenceHover.HoverBuilder builder, String label,
                ContentPredicate selected, Integer occurrenceType)
        {
            builder.addOption(
                    label,
                    selected,
                    TWModelObjectContentHelper.setTWModelObjectPropertyRunnable(editor, trigger,
                            "occurrenceType", occurrenceType));
        }
    }

    /**
     * Turns fixed text, "Whenever" in the any-violation wording, into a hover that opens the
     * occurrence type list.
     */
    private class OccurrenceTypeSelector implements ContentSource
    {
        private String text;

        public OccurrenceTypeSelector(String text)
        {
            this.text = text;
        }

        public void generateContent(ContentBuilder builder)
        {
            builder.object(new SimpleSentenceHover(builder, text, new OccurrenceTypeOptionList()));
        }
    }

    /**
     * The main time range, chosen by the trigger's time unit. Only hours, days, weeks and months
     * are handled; any other unit emits nothing for the range.
     */
    private class FirstTimeRange implements ContentSource, SimpleSentenceHover.HoverProvider
    {
        public void generateContent(final ContentBuilder builder)
        {
            if (SLATrigger.UNIT_HOURS.equals(trigger.getTimeUnit()))
            {
                generateContent(builder, "this hour", "hour", "hours");
            }
            else if (SLATrigger.UNIT_DAYS.equals(trigger.getTimeUnit()))
            {
                generateContent(builder, "today", "day", "days");
            }
            else if (SLATrigger.UNIT_WEEKS.equals(trigger.getTimeUnit()))
            {
                generateContent(builder, "this week", "week", "weeks");
            }
            else if (SLATrigger.UNIT_MONTHS.equals(trigger.getTimeUnit()))
            {
                generateContent(builder, "this month", "month", "months");
            }
        }

        /**
         * With rolling time off, the fixed calendar text such as "today" is used. With rolling on,
         * "over the " is written first and the text is replaced: a count of 1 gives "last day",
         * and 3 gives "last 3 days".
         */
        protected void generateContent(final ContentBuilder builder, String text,
                String singularDisplayName, String pluralDisplayName)
        {
            if (trigger.getRollingTime())
            {
                builder.text("over the ");
                if (Integer.valueOf(1).equals(trigger.getTimeCount()))
                {
                    text = "last " + singularDisplayName;
                }
                else
                {
                    text = "last " + trigger.getTimeCount() + " " + pluralDisplayName;
                }
            }
            builder.object(new SimpleSentenceHover(builder, text, FirstTimeRange.this));
        }

        /**
         * An option is ticked only when both the unit and the rolling flag match. For example,
         * non-rolling days ticks "Today" but not "Last N days".
         */
        protected void addToHover(SimpleSentenceHover.HoverBuilder builder, final String text,
                final Integer unitType, final boolean rollingTime)
        {
            builder.addOption(text, unitType.equals(trigger.getTimeUnit())
                    && rollingTime == trigger.getRollingTime(), new Runnable()
            {
                public void run()
                {
                    try
                    {
                        // execute records the old unit and rolling flag before overwriting them,
                        // and undo restores them. redo reapplies the new values without recording
                        // again, so the values saved by the first execute stay in use for undo.
                        editor.performOperation(new TWEditorOperation("Set Time")
                        {
                            private int oldUnitType;
                            private boolean oldRollingTime;

                            public IStatus execute(IProgressMonitor progressMonitor,
                                    IAdaptable iAdaptable) throws ExecutionException
                            {
                                oldUnitType = trigger.getTimeUnit();
                                oldRollingTime = trigger.getRollingTime();
                                trigger.setTimeUnit(unitType);
                                trigger.setRollingTime(rollingTime);
                                return Status.OK_STATUS;
                            }

                            public IStatus redo(IProgressMonitor progressMonitor,
                                    IAdaptable iAdaptable) throws ExecutionException
                            {
                                trigger.setTimeUnit(unitType);
                                trigger.setRollingTime(rollingTime);
                                return Status.OK_STATUS;
                            }

                            public IStatus undo(IProgressMonitor progressMonitor,
                                    IAdaptable iAdaptable) throws ExecutionException
                            {
                                trigger.setTimeUnit(oldUnitType);
                                trigger.setRollingTime(oldRollingTime);
                                return Status.OK_STATUS;
                            }
                        });
                    }
                    catch (ExecutionException e)
                    {
                        // A failed operation goes to the plugin's exception handler instead of
                        // escaping from the option's runnable.
                        AEPlugin.getAEPlugin().handleException(e);
                    }
                }
            });
        }

        /**
         * Lists the four calendar periods, then the four rolling ones. The timeCount editor
         * appears only while the trigger is already rolling, because the count is used only in the
         * rolling wording.
         */
        public void addToHover(SimpleSentenceHover.HoverBuilder builder)
        {
            addToHover(builder, "This hour", SLATrigger.UNIT_HOURS, false);
            addToHover(builder, "Today", SLATrigger.UNIT_DAYS, false);
            addToHover(builder, "This week", SLATrigger.UNIT_WEEKS, false);
            addToHover(builder, "This month", SLATrigger.UNIT_MONTHS, false);

            addToHover(builder, "Last N hours", SLATrigger.UNIT_HOURS, true);
            addToHover(builder, "Last N days", SLATrigger.UNIT_DAYS, true);
            addToHover(builder, "Last N weeks", SLATrigger.UNIT_WEEKS, true);
            addToHover(builder, "Last N months", SLATrigger.UNIT_MONTHS, true);
            if (trigger.getRollingTime())
            {
                builder.addSeparator();
                Map settings = new HashMap();
                settings.put("display", "Count N");
                builder.addTWPropertyEditor(editor, trigger, "timeCount",
                        SimpleIntegerPropertyEditor.class, settings);
            }
        }
    }

    /**
     * Writes the comparison period for the more/less wordings as plain text with no hover, so it
     * always follows the first range's unit and count.
     */
    private class SecondTimeRange implements ContentSource
    {
        public void generateContent(ContentBuilder builder)
        {
            if (SLATrigger.UNIT_HOURS.equals(trigger.getTimeUnit()))
            {
                generateContent(builder, "the previous hour", "hour", "hours");
            }
            else if (SLATrigger.UNIT_DAYS.equals(trigger.getTimeUnit()))
            {
                generateContent(builder, "yesterday", "day", "days");
            }
            else if (SLATrigger.UNIT_WEEKS.equals(trigger.getTimeUnit()))
            {
                generateContent(builder, "last week", "week", "weeks");
            }
            else if (SLATrigger.UNIT_MONTHS.equals(trigger.getTimeUnit()))
            {
                generateContent(builder, "last month", "month", "months");
            }
        }

        protected void generateContent(ContentBuilder builder, String text,
                String singularDisplayName, String pluralDisplayName)
        {

            // With rolling on, a count of 3 in days gives "over the previous 3 days", and 1 gives
            // "over the previous day". With rolling off, the fixed text is used, such as
            // "yesterday".
            if (trigger.getRollingTime())
            {
                builder.text("over the previous ");
                if (Integer.valueOf(1).equals(trigger.getTimeCount()))
                {
                    text = singularDisplayName;
                }
                else
                {
                    text = trigger.getTimeCount() + " " + pluralDisplayName;
                }
            }
            builder.text(text);
        }
    }

}
