/*
 * Colours each flow of the diagram open in the current editor by how often recorded process
 * instances traversed it, either as a share of all traversals into the flow's source or as a share
 * of the instances that reached the diagram. Property-change events lead to rescanDatasets, which
 * replays each loaded timeline through a TimelineProcessor that fills dataPoints1 and
 * visitedInstances1, plus the second pair when two datasets are compared. getValue turns those
 * tallies into a percentage, or a percentage difference between the two datasets, and picks a
 * colour from one or two FadingRangeSlider controls. ModeSettings drives a sentence widget through
 * which the user picks the analysis type and minimum traversal count, and every change clears the
 * tallies and rescans. The same tallies feed a smart-start provider that ranks flows by measure.
 */
package com.alvilin.client.ae.optimizer.visualization;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.primitive.LongHashSet;
import com.gartaro.langutil.collections.primitive.LongIntHashMap;
import com.alvilin.analysis.EventType;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlow;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.ae.analyzer.smartstart.DefaultSmartStartProvider;
import com.alvilin.client.ae.analyzer.smartstart.PathElement;
import com.alvilin.client.ae.analyzer.smartstart.SmartStartProvider;
import com.alvilin.client.ae.analyzer.smartstart.SmartStartProviderFactory;
import com.alvilin.client.ae.optimizer.reports.ReportProcessor;
import com.alvilin.client.ae.optimizer.util.ColorHelper;
import com.alvilin.client.ae.optimizer.util.ComputationHelper;
import com.alvilin.client.ae.optimizer.util.ProcessItemKey;
import com.alvilin.client.ae.optimizer.util.StatsAccumulator;
import com.alvilin.client.ae.optimizer.util.SwtUtils;
import com.alvilin.client.ae.optimizer.views.VisualizationSettingsView;
import com.alvilin.client.ae.widgets.complex.sentence.CompoundContent;
import com.alvilin.client.ae.widgets.complex.sentence.ContentBuilder;
import com.alvilin.client.ae.widgets.complex.sentence.ContentPredicate;
import com.alvilin.client.ae.widgets.complex.sentence.ContentSource;
import com.alvilin.client.ae.widgets.complex.sentence.PredicateMatchContent;
import com.alvilin.client.ae.widgets.complex.sentence.SentenceWidget;
import com.alvilin.client.ae.widgets.complex.sentence.SimpleSentenceHover;
import com.alvilin.client.ae.widgets.complex.sentence.TextContent;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleBigDecimalPropertyEditor;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.data.analysis.datasets.DatasetProcessor;
import com.alvilin.data.analysis.datasets.Timeline;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Base class for all visualization modes that produce visualizations based on the paths that flows have traveled in the current editor's Business Process Diagram.
 *
 */
public class PathBasedVisualizationMode extends AbstractVisualizationMode implements PropertyChangeListener, SmartStartProviderFactory
{
    /**
     * Created with this mode as its argument; getReportProcessor returns this one instance.
     */
    private DefaultNodeReportProcessor reportProcessor = new DefaultNodeReportProcessor(this);

    // temp datastructures for scanning through the Declog
    protected final Map<String, Object> dataPoints1 = CollectionsFactory.newHashMap();
    /**
     * Per-flow tallies keyed by flow tracking id, with the first dataset in the "1" map and the
     * second in the "2" map. Values are StatsAccumulator in outflow mode and InstanceCountHelper
     * in instance mode, so the readers' casts depend on the maps having been filled under the
     * current analysis type.
     */
    protected final Map<String, Object> dataPoints2 = CollectionsFactory.newHashMap();
    /**
     * Ids of instances that started or completed any item of the scanned diagram; a set, so each
     * instance counts once. Its size is the denominator of the instance percentage.
     */
    protected final LongHashSet visitedInstances1 = new LongHashSet();
    protected final LongHashSet visitedInstances2 = new LongHashSet();
    /**
     * Guid of the diagram last scanned, used to key the smart-start path elements.
     */
    protected String tempProcessGuid;

    protected ModeSettings modeSettings = new ModeSettings();
    /**
     * With one dataset this is the only slider; with two it is the decrease slider and
     * colorSlider2 the increase slider. Whether colorSlider2 is null is how
     * fixColorSlidersIfNecessary tells which layout is on screen.
     */
    protected FadingRangeSlider colorSlider1;
    protected FadingRangeSlider colorSlider2;
    protected SentenceWidget sentence;

    public PathBasedVisualizationMode()
    {
        // Registered at construction, so every instance hears these events even while another mode
        // is active; propertyChange filters those out.
        os.addPropertyChangeListener(this);
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        // Only the active mode reacts, so inactive modes never rescan or touch their controls.
        if (this != os.getVisualizationMode())
            return;

        String propertyName = evt.getPropertyName();
        if ("datasets".equals(propertyName))
            loadCurrentState();
        else if ("visualizationMode".equals(propertyName))
            loadCurrentState();
        else if ("currentEditor".equals(propertyName))
            setCurrentEditorItem(os.getCurrentEditorItem());
        else if ("startDate".equals(propertyName) || "endDate".equals(propertyName))
            setCurrentTimeRange(os.getStartDate(), os.getEndDate());
        else if ("datasetCount".equals(propertyName))
        {
            // A change in the number of datasets only rebuilds the sentence and the sliders here;
            // no rescan happens in this branch.
            refreshSentence();
            fixColorSlidersIfNecessary();
        }
    }

    protected void refreshSentence()
    {
        // The sentence is null before addControls has run and disposed once the settings panel is
        // gone.
        if (sentence != null && !sentence.isDisposed())
            sentence.refresh();
    }

    @Override
    public ReportProcessor getReportProcessor()
    {
        return reportProcessor;
    }

    /**
     * The TimelineProcessor only adds to these collections, so they must be emptied before each
     * rescan or counts from earlier scans would pile up.
     */
    protected void clearState()
    {
        dataPoints1.clear();
        dataPoints2.clear();
        visitedInstances1.clear();
        visitedInstances2.clear();
    }

    protected void loadCurrentState()
    {
        setCurrentEditorItem(os.getCurrentEditorItem());
    }

    protected void setCurrentEditorItem(Object o)
    {
        // Order matters: tallies are cleared and rebuilt before the sentence, sliders and
        // smart-start provider are refreshed, because those read the new tallies.
        clearState();
        rescanDatasets();
        refreshSentence();
        fixColorSlidersIfNecessary();
        refreshSmartStart();
    }

    protected void refreshSmartStart()
    {
        // A fresh provider is installed on each rescan so its refresh reads the current tallies.
        os.setSmartStartProvider(createSmartStartProvider());
    }

    /**
     * Hook for subclasses; this class does nothing when the start or end date changes.
     */
    protected void setCurrentTimeRange(Date start, Date end)
    {
        // no default implementation
    }

    public void addControls(Composite settingsPanel)
    {
        // Two-column panel: the sentence spans both columns and the sliders are laid out below it.
        Composite panel = new Composite(settingsPanel, SWT.NONE);
        panel.setLayoutData(SwtUtils.getAreaGridData(2, 1));
        panel.setLayout(new GridLayout(2, false));
        panel.setBackground(VisualizationSettingsView.COLOR_BACKGROUND);
        controls.add(panel);

        // sentence
        sentence = new SentenceWidget(panel, SWT.NONE);
        sentence.setLayoutData(SwtUtils.getHorizontalGridData(2, 1));
        sentence.setBackground(panel.getBackground());
        sentence.setContent(getSentenceContent());
        sentence.refresh();
        ((List) controls).add(sentence);

        // Forced, because the new panel has no sliders yet and they must be created whatever the
        // current slider fields hold.
        fixColorSlidersIfNecessary(true, panel);
        addLegend(settingsPanel, ColorHelper.COLOR_WHITE, getSingleSliderColor(), getDecreaseSliderColor(), getIncreaseSliderColor());
    }

    public void removeControls(Composite settingsPanel)
    {
        // The slider fields are nulled after the widgets are removed, so colour lookups then
        // return null and fixColorSlidersIfNecessary(boolean) does nothing.
        super.removeControls(settingsPanel);
        colorSlider1 = null;
        colorSlider2 = null;
    }

    private ContentSource getSentenceContent()
    {
        return modeSettings.getSentenceContent();
    }

    /**
     * Called by the ModeSettings setters before they fire their property change; it redraws the
     * sentence, rescans with the new settings and asks for the heat map to be updated.
     */
    private void modeSettingsChanged()
    {
        sentence.refresh();
        clearState();
        setCurrentEditorItem(os.getCurrentEditorItem());
        os.updateHeatMap();
    }

    /**
     * Flow objects and participants get no value in this mode; only flows are coloured.
     */
    public VisualizationMode.DataPoint getValue(BPDFlowObject flowObject)
    {
        return null;
    }

    public VisualizationMode.DataPoint getValue(BPDFlow flow)
    {
        if (flow == null)
            return null;

        if (!filter(flow))
            return null;

        // A dataset count other than 1 or 2 gives null, leaving the flow uncoloured.
        switch (os.getDatasetCount())
        {
            case 1:
            {
                // The fraction lies in 0..1; it is multiplied by 100 to match the 0..100 range of
                // the single slider, while the label is formatted from the raw fraction.
                double value = getTraversalPercentage(flow, dataPoints1, visitedInstances1.size());
                // A flow never traversed gets no data point, so it stays uncoloured.
                return (value <= 0.0) ? null : new DataPoint(getSingleDatasetColor(value * 100), percentFormat.format(value));
            }
            case 2:
            {
                double value1 = getTraversalPercentage(flow, dataPoints1, visitedInstances1.size());
                double value2 = getTraversalPercentage(flow, dataPoints2, visitedInstances2.size());

                // A flow is skipped only when both datasets show no traffic; if just one does, the
                // change is still shown.
                if ((value1 <= 0.0) && (value2 <= 0.0))
                    return null;

                double pctChange = getPercentageDifference(value1, value2);
                // The change is scaled by 100 to match the -100..0 and 0..100 ranges of the two
                // comparison sliders.
                return new DataPoint(getComparisonDatasetColor(pctChange * 100), getPercentageDifferenceString(pctChange));
            }
        }

        return null;
    }

    public VisualizationMode.DataPoint getValue(Participant participant)
    {
        return null;
    }

    /**
     * Get the share of traversals of this flow, either relative to the inflows of its source
     * or relative to the visited instances, depending on the analysis type.
     *
     * @param flow The flow whose percentage is being retrieved.
     * @param dataPoints The totals being used to perform the calculation.
     * @param totalInstances The number of visited instances.
     * @return A value from 0 to 1 indicating the percentage
     */
    protected double getTraversalPercentage(BPDFlow flow, Map<String, Object> dataPoints, int totalInstances)
    {
        // Outflow mode divides this flow's traversals by the total traversals of its source's
        // incoming flows. Example: 30 traversals against 120 inflows give 0.25. A traversed flow
        // whose source has no counted inflows, such as one leaving a start event, gets 1.0.
        if (modeSettings.analysisType == ModeSettings.ANALYSIS_TYPE_OUTFLOW_PERCENT)
        {
            int count = getTraversalCount(flow, dataPoints);
            if (count == 0)
                return 0.0;
            int inflows = getTotalInflows((BPDFlowObject) flow.getSource(), dataPoints);
            return (inflows == 0) ? 1.0 : ((double) count) / inflows;
        }
        else
        {
            // Instance mode divides the instances that traversed this flow at least traversalCount
            // times by the number of instances that visited the diagram. Example: 15 of 60 gives
            // 0.25.
            InstanceCountHelper helper = (InstanceCountHelper) dataPoints.get(getFlowId(flow));
            if (helper == null)
                return 0.0;
            else
                return ((double) helper.completeInstances.size()) / totalInstances;
        }
    }

    /**
     * Get the total number of inflows into the specified flow object.
     *
     * @param flowObject The flow object whose number of inflows are being found.
     * @return The total number of traversals of the incoming flows, or 0 if there are none.
     */
    private int getTotalInflows(BPDFlowObject flowObject, Map<String, Object> dataPoints)
    {
        // handle embedded subprocesses
        int inflowCount = 0;
        // An object inside an embedded subprocess that has no incoming flows of its own, such as
        // its start event, is measured against the traffic into the subprocess itself. Only one
        // parent level is climbed.
        if (flowObject.getIncomingFlows().isEmpty() && flowObject.getFlowObjectParent() instanceof BPDFlowObject)
            flowObject = (BPDFlowObject) flowObject.getFlowObjectParent();
        // Each incoming flow adds its traversal count; flows never traversed add 0.
        for (BPDFlow flow : flowObject.getIncomingFlows())
            inflowCount += getTraversalCount(flow, dataPoints);
        return inflowCount;
    }

    private int getTraversalCount(BPDFlow flow, Map<String, Object> dataPoints)
    {
        // The cast expects the map to have been filled in outflow mode; a flow with no entry
        // counts as 0.
        StatsAccumulator acc = (StatsAccumulator) dataPoints.get(getFlowId(flow));
        return (acc == null) ? 0 : acc.getCount();
    }

    private String getFlowId(BPDFlow flow)
    {
        // The tracking id is the key TimelineProcessor receives as flowId, so both sides of the
        // map use the same key.
        return flow.getTrackingId();
    }

    protected Color getSingleDatasetColor(double value)
    {
        // Expects a value on the 0..100 scale of the single slider.
        return getColorFromSlider(colorSlider1, value);
    }

    protected Color getComparisonDatasetColor(double changePct)
    {
        // Negative changes read from the decrease slider and positive ones from the increase
        // slider; no change gives null, leaving the flow uncoloured.
        if (changePct < 0.0)
            return getColorFromSlider(colorSlider1, changePct);
        else if (changePct > 0.0)
            return getColorFromSlider(colorSlider2, changePct);
        else
            return null;
    }

    protected Color getColorFromSlider(FadingRangeSlider slider, double pct)
    {
        // No slider exists before the controls are added or after they are removed, so no colour
        // is produced.
        if (slider == null)
            return null;

        double sliderMin = slider.getFrom();
        double sliderMax = slider.getTo();

        // When both thumbs sit at the same value the slider acts as a hard threshold: below it the
        // left colour, above it the right colour, exactly on it a half-way blend.
        if (sliderMin == sliderMax)
        {
            if (pct < sliderMin)
                return slider.getLeftColor();
            else if (pct > sliderMin)
                return slider.getRightColor();
            else
                return ColorHelper.fadeColor(slider.getLeftColor(), slider.getRightColor(), .5);
        }
        else
        {
            // The value's position within the slider range becomes the fade fraction, clamped to
            // 0..1, so values beyond either thumb take the end colour.
            double redness = ComputationHelper.clampValue(ComputationHelper.scaleValue(pct, sliderMin, sliderMax, 0.0, 1.0), 0.0, 1.0);
            return ColorHelper.fadeColor(slider.getLeftColor(), slider.getRightColor(), redness);
        }
    }

    protected void fixColorSlidersIfNecessary()
    {
        fixColorSlidersIfNecessary(false);
    }

    protected void fixColorSlidersIfNecessary(boolean force)
    {
        // The parent composite is taken from the existing slider, so nothing happens when there is
        // none or it is already disposed.
        if (colorSlider1 != null && !colorSlider1.isDisposed())
            fixColorSlidersIfNecessary(force, colorSlider1.getParent());
    }

    /**
     * These colour hooks feed the sliders, the legend and the smart-start ranking colours, so
     * overriding one keeps all three consistent.
     */
    protected Color getSingleSliderColor()
    {
        return ColorHelper.COLOR_RED;
    }

    protected Color getDecreaseSliderColor()
    {
        return ColorHelper.COLOR_RED;
    }

    protected Color getIncreaseSliderColor()
    {
        return ColorHelper.COLOR_BLUE;
    }

    protected void fixColorSlidersIfNecessary(boolean force, Composite parent)
    {
        // Sliders are rebuilt only when forced or when the on-screen layout no longer matches the
        // dataset count; otherwise the existing sliders, with any thumbs the user moved, are kept.
        int count = os.getDatasetCount();

        if ((count == 2) && (force || (colorSlider2 == null)))
        {
            if (colorSlider1 != null)
                colorSlider1.dispose();
            if (colorSlider2 != null)
                colorSlider2.dispose();

            // Comparison layout: the decrease slider covers -100..0 fading from the decrease
            // colour to white, and the increase slider covers 0..100 fading from white to the
            // increase colour.
            colorSlider1 = createColorSlider(parent, getDecreaseSliderColor(), ColorHelper.COLOR_WHITE, 1, -100, 0, FORMATTING_TYPE_PERCENT);
            colorSlider2 = createColorSlider(parent, ColorHelper.COLOR_WHITE, getIncreaseSliderColor(), 1, 0, 100, FORMATTING_TYPE_PERCENT);

            updateLegend();
        }
        else if ((count != 2) && (force || (colorSlider2 != null)))
        {
            // Back to a single dataset: one 0..100 slider fading from white to the single-dataset
            // colour, and colorSlider2 is nulled to mark this layout.
            if (colorSlider1 != null)
                colorSlider1.dispose();
            if (colorSlider2 != null)
                colorSlider2.dispose();

            long min = 0, max = 100;
            int formatType = FORMATTING_TYPE_PERCENT;
            colorSlider1 = createColorSlider(parent, ColorHelper.COLOR_WHITE, getSingleSliderColor(), 2, min, max, formatType);
            colorSlider2 = null;

            updateLegend();
        }

        // Laid out again on every call, even when no slider was rebuilt.
        parent.layout(true, true);
    }

    public IFigure getHoverPopup(BPDFlowObject flowObject)
    {
        // No hover popup is offered for flow objects in this mode.
        return null;
    }


    protected void rescanDatasets()
    {
        Object currentItem = os.getCurrentEditorItem();
        // Only business process diagrams are scanned; for any other editor item the tallies stay
        // as clearState left them.
        if (!(currentItem instanceof BPDBusinessProcessDiagramImpl))
            return;

        BPDBusinessProcessDiagramImpl bpd = (BPDBusinessProcessDiagramImpl) currentItem;

        Timeline.EventQuery eventQuery = new Timeline.EventQuery();
        // Start and completion events mark instances as having visited the diagram; traversal
        // events feed the per-flow tallies.
        eventQuery.setEventTypes(EnumSet.of(EventType.ProcessItemStarted, EventType.ProcessItemCompleted, EventType.FlowTraversed));
        String bpdGuid = bpd.getGuid();
        // Limits the query to this diagram's events; TimelineProcessor also compares the local
        // process guid on each event.
        eventQuery.setLocalProcessGuids(Collections.singleton(bpdGuid));
        tempProcessGuid = bpdGuid;

        // Settings are read once here and handed to the processors, so a scan uses one consistent
        // analysis type and count.
        int analysisType = modeSettings.getAnalysisType();
        int traversalCount = modeSettings.traversalCount;

        // With a dataset count other than 1 or 2 nothing is scanned.
        switch (os.getDatasetCount())
        {
            case 1:
            {
                Timeline tl = os.getDataset1();
                playTimeline(tl, eventQuery, new TimelineProcessor(bpdGuid, dataPoints1, visitedInstances1, analysisType, traversalCount));
            }
            break;

            case 2:
            {
                Timeline tl1 = os.getDataset1();
                // Each dataset gets its own processor writing into its own pair of collections, so
                // the two sets of tallies stay apart.
                playTimeline(tl1, eventQuery, new TimelineProcessor(bpdGuid, dataPoints1, visitedInstances1, analysisType, traversalCount));

                Timeline tl2 = os.getDataset2();
                playTimeline(tl2, eventQuery, new TimelineProcessor(bpdGuid, dataPoints2, visitedInstances2, analysisType, traversalCount));
            }
            break;
        }
    }

    private void playTimeline(Timeline tl, Timeline.EventQuery eventQuery, DatasetProcessor processor)
    {
        // Opens a cursor over the events matching the query and replays them forward into the
        // processor.
        tl.getCursor(null, eventQuery).playEventsForward(null, processor, null);
    }

    /**
     * Holds the user's analysis choices and exposes them as named properties so property editors
     * can read and set them. Both setters trigger a rescan before firing their property change,
     * and setting the same value again still rescans.
     */
    protected class ModeSettings extends TWModelObjectImpl
    {
        public static final String PROP_ANALYSIS_TYPE = "analysisType";
        public static final String PROP_TRAVERSAL_COUNT = "traversalCount";

        public static final int ANALYSIS_TYPE_OUTFLOW_PERCENT = 1;
        public static final int ANALYSIS_TYPE_INSTANCE_PERCENT = 2;

        /**
         * One predicate per analysis type; the sentence matcher uses them to choose wording and
         * the hover uses them as options.
         */
        private final AnalysisTypePredicate PR_ANALYSIS_TYPE_OUTFLOW_PERCENT =
                new AnalysisTypePredicate(ANALYSIS_TYPE_OUTFLOW_PERCENT);
        private final AnalysisTypePredicate PR_ANALYSIS_TYPE_INSTANCE_PERCENT =
                new AnalysisTypePredicate(ANALYSIS_TYPE_INSTANCE_PERCENT);

        private int analysisType;
        private int traversalCount;

        public ModeSettings()
        {
            // Defaults: instance percentage, counting any instance that traversed a flow at least
            // once.
            this.analysisType = ANALYSIS_TYPE_INSTANCE_PERCENT;
            this.traversalCount = 1;
        }

        @Override
        public Collection<String> getPropertyNames()
        {
            // Adds both settings to the inherited names so property editors can find them.
            Collection<String> names = super.getPropertyNames();
            names.add(PROP_ANALYSIS_TYPE);
            names.add(PROP_TRAVERSAL_COUNT);
            return names;
        }

        @Override
        public Object getPropertyValue(String propertyName)
        {
            if (PROP_ANALYSIS_TYPE.equals(propertyName))
                return analysisType;
            else if (PROP_TRAVERSAL_COUNT.equals(propertyName))
                return traversalCount;
            return super.getPropertyValue(propertyName);
        }

        public int getAnalysisType()
        {
            return analysisType;
        }

        public String getAnalysisTypeHoverText()
        {
            // The returned text is also the wording shown in the sentence for the current type.
            switch (analysisType)
            {
                case ANALYSIS_TYPE_OUTFLOW_PERCENT:
                {
                    return "% of source outflows";
                }
                case ANALYSIS_TYPE_INSTANCE_PERCENT:
                {
                    return "% of instances";
                }
            }
            return "(Unrecognized analysisType: " + analysisType + ")";
        }

        public void setAnalysisType(int analysisType)
        {
            int oldValue = this.analysisType;
            this.analysisType = analysisType;
            // The rescan runs before listeners hear of the change, so they see tallies built with
            // the new type.
            PathBasedVisualizationMode.this.modeSettingsChanged();
            firePropertyChange(PROP_ANALYSIS_TYPE, oldValue, analysisType);
        }

        public int getTraversalCount()
        {
            return traversalCount;
        }

        public String getTraversalCountHoverText()
        {
            return String.valueOf(traversalCount) + ((traversalCount > 1) ? " times" : " time");
        }

        public void setTraversalCount(BigDecimal traversalCount)
        {
            // intValue drops any fraction, so 2.7 becomes 2, and anything below 1 becomes 0 or
            // less and is then ignored by the int overload.
            setTraversalCount(traversalCount.intValue());
        }

        public void setTraversalCount(int traversalCount)
        {
            // Counts of zero or less are ignored, leaving the setting unchanged and causing no
            // rescan.
            if (traversalCount <= 0)
                return;

            int oldValue = this.traversalCount;
            this.traversalCount = traversalCount;
            PathBasedVisualizationMode.this.modeSettingsChanged();
            firePropertyChange(PROP_TRAVERSAL_COUNT, oldValue, traversalCount);
        }

        public ContentSource getSentenceContent()
        {
            // Outflow wording carries no traversal count, since the count only affects
            // instance-mode tallies.
            final PredicateMatchContent matcher = new PredicateMatchContent();

            matcher.addContentSource(PR_ANALYSIS_TYPE_OUTFLOW_PERCENT,
                    new CompoundContent(
                            new AnalysisTypeContent(),
                            new TextContent(" that traversed each line")
                    ));
            matcher.addContentSource(PR_ANALYSIS_TYPE_INSTANCE_PERCENT,
                    new CompoundContent(
                            new AnalysisTypeContent(),
                            new TextContent(" that traversed each line at least "),
                            new TraversalCountContent()
                    ));

            // The matcher is consulted each time content is generated, so every refresh
            // re-evaluates the predicates against the current analysis type.
            return new CompoundContent(
                    new TextContent("Show me the "),
                    new ContentSource()
                    {
                        public void generateContent(ContentBuilder builder)
                        {
                            matcher.generateContent(builder);
                        }
                    }
            );
        }

        /**
         * True while its type is selected; running it selects that type. It is passed to addOption
         * in both option slots, which is why it implements both ContentPredicate and Runnable.
         */
        protected class AnalysisTypePredicate implements ContentPredicate, Runnable
        {
            private int analysisType;

            public AnalysisTypePredicate(int analysisType)
            {
                this.analysisType = analysisType;
            }

            public boolean evaluate()
            {
                return (this.analysisType == ModeSettings.this.analysisType);
            }

            public void run()
            {
                ModeSettings.this.setAnalysisType(this.analysisType);
            }
        }

        protected class AnalysisTypeContent implements ContentSource, SimpleSentenceHover.HoverProvider
        {
            public void generateContent(ContentBuilder builder)
            {
                // Shows the current type as hoverable text whose hover lists both options.
                builder.object(new SimpleSentenceHover(builder, getAnalysisTypeHoverText(), this));
            }

            public void addToHover(SimpleSentenceHover.HoverBuilder builder)
            {
                builder.addOption("% of instances",
                        PR_ANALYSIS_TYPE_INSTANCE_PERCENT,
                        PR_ANALYSIS_TYPE_INSTANCE_PERCENT);

                builder.addOption("% of source outflows",
                        PR_ANALYSIS_TYPE_OUTFLOW_PERCENT,
                        PR_ANALYSIS_TYPE_OUTFLOW_PERCENT);
            }
        }

        protected class TraversalCountContent implements ContentSource, SimpleSentenceHover.HoverProvider
        {
            public void generateContent(ContentBuilder builder)
            {
                builder.object(new SimpleSentenceHover(builder, getTraversalCountHoverText(), this));
            }

            public void addToHover(SimpleSentenceHover.HoverBuilder builder)
            {
                // Attaches a BigDecimal editor for the traversalCount property to the hover.
                builder.addTWPropertyEditor(ModeSettings.this, PROP_TRAVERSAL_COUNT, SimpleBigDecimalPropertyEditor.class, Collections.singletonMap("display", ""));
            }
        }
    }

    /**
     * Instance-mode state for one flow: instances that have reached the traversal count, and
     * running counts for those that have not. Once an instance is complete its later traversals
     * are ignored, so it is never counted twice.
     */
    private static class InstanceCountHelper
    {
        private LongHashSet completeInstances = new LongHashSet();
        private LongIntHashMap instanceTraversalCounts = new LongIntHashMap();
    }

    /**
     * Fills the collections it is given from replayed events, ignoring any event whose local
     * process guid differs from the scanned diagram's.
     */
    private static class TimelineProcessor extends DatasetProcessor.Stub
    {
        private String localProcessGuid;
        private Map<String, Object> dataPoints;
        private LongHashSet visitedInstances;
        private int analysisType;
        private int traversalCount;

        public TimelineProcessor(String localProcessGuid, Map<String, Object> dataPoints, LongHashSet visitedInstances, int analysisType, int traversalCount)
        {
            this.localProcessGuid = localProcessGuid;
            this.dataPoints = dataPoints;
            this.visitedInstances = visitedInstances;
            this.analysisType = analysisType;
            this.traversalCount = traversalCount;
        }

        public void processItemStarted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid, String processItemId, String localProcessSnapshotId)
        {
            // Any started or completed item of the diagram marks its instance as visited; the set
            // removes duplicates.
            if (localProcessGuid.equals(this.localProcessGuid))
                visitedInstances.add(instanceId);
        }

        public void processItemCompleted(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid, String processItemId, long duration, String localProcessSnapshotId)
        {
            if (localProcessGuid.equals(this.localProcessGuid))
                visitedInstances.add(instanceId);
        }

        public void flowTraversed(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, String localProcessGuid, String flowId, String localProcessSnapshotId)
        {
            if (localProcessGuid.equals(this.localProcessGuid))
            {
                if (analysisType == ModeSettings.ANALYSIS_TYPE_OUTFLOW_PERCENT)
                {
                    // One data point per traversal, so getCount on this accumulator equals the
                    // number of traversals of the flow; the point's values are not used.
                    StatsAccumulator stats = (StatsAccumulator) dataPoints.get(flowId);
                    if (stats == null)
                    {
                        stats = new StatsAccumulator();
                        dataPoints.put(flowId, stats);
                    }
                    stats.addDataPoint(0L, "");
                }
                else if (analysisType == ModeSettings.ANALYSIS_TYPE_INSTANCE_PERCENT)
                {
                    InstanceCountHelper ich = (InstanceCountHelper) dataPoints.get(flowId);
                    if (ich == null)
                    {
                        ich = new InstanceCountHelper();
                        dataPoints.put(flowId, ich);
                    }

                    // Example with traversalCount 3: the stored count goes 1, then 2, and the
                    // third traversal reaches 3, so the instance moves from the count map into
                    // completeInstances and later traversals of this flow are skipped.
                    if (!ich.completeInstances.contains(instanceId))
                    {
                        if ((ich.instanceTraversalCounts.get(instanceId) + 1) >= traversalCount)
                        {
                            ich.instanceTraversalCounts.remove(instanceId);
                            ich.completeInstances.add(instanceId);
                        }
                        else
                            ich.instanceTraversalCounts.put(instanceId, ich.instanceTraversalCounts.get(instanceId) + 1);
                    }
                }
            }
        }
    }

    protected String getDisplayName()
    {
        return "CHANGE ME";
    }

    /**
     * Subclass hook; a flow rejected here is left out of both the diagram colouring and the
     * smart-start ranking.
     */
    protected boolean filter(BPDFlow flow)
    {
        return true;
    }

    /**
     * Provider built over the current tallies; refreshSmartStart installs a new one after each
     * rescan.
     */
    public SmartStartProvider createSmartStartProvider()
    {
        return new PathSmartStartProvider();
    }

    protected class PathSmartStartProvider extends DefaultSmartStartProvider
    {
        public PathSmartStartProvider()
        {
            super(false, true);
        }

        @Override
        public void refresh()
        {
            // The base refresh runs first; path elements are then added for the flows found in the
            // tallies.
            super.refresh();

            Object currentItem = PathBasedVisualizationMode.this.os.getCurrentEditorItem();
            if (!(currentItem instanceof BPDBusinessProcessDiagramImpl))
                return;

            BPDBusinessProcessDiagramImpl bpd = (BPDBusinessProcessDiagramImpl) currentItem;

            // With one dataset the measure is the traversal fraction in 0..1, ranked with the
            // single-dataset colour.
            if (PathBasedVisualizationMode.this.os.getDatasetCount() == 1)
            {
                for (Map.Entry<String, Object> entry : PathBasedVisualizationMode.this.dataPoints1.entrySet())
                {
                    String flowId = entry.getKey();

                    BPDFlow flow = PathBasedVisualizationMode.this.findFlow(bpd, flowId);
                    if (flow == null)
                        continue;

                    if (!PathBasedVisualizationMode.this.filter(flow))
                        continue;
                    double value = PathBasedVisualizationMode.this.getTraversalPercentage(flow, PathBasedVisualizationMode.this.dataPoints1, PathBasedVisualizationMode.this.visitedInstances1.size());

                    PathElement element = getOrCreatePathElement(new ProcessItemKey(PathBasedVisualizationMode.this.tempProcessGuid, flowId));
                    element.setMeasure(value);
                    element.setRankingColor(PathBasedVisualizationMode.this.getSingleSliderColor());
                }
            }
            else if (PathBasedVisualizationMode.this.os.getDatasetCount() == 2)
            {
                // The union of both datasets' flow ids, so a flow traversed in only one dataset is
                // still ranked.
                Set<String> flowIds = CollectionsFactory.newHashSet(PathBasedVisualizationMode.this.dataPoints1.keySet());
                flowIds.addAll(PathBasedVisualizationMode.this.dataPoints2.keySet());

                for (String flowId : flowIds)
                {
                    BPDFlow flow = PathBasedVisualizationMode.this.findFlow(bpd, flowId);
                    if (flow == null)
                        continue;

                    if (!PathBasedVisualizationMode.this.filter(flow))
                        continue;

                    double value1 = PathBasedVisualizationMode.this.getTraversalPercentage(flow, PathBasedVisualizationMode.this.dataPoints1, PathBasedVisualizationMode.this.visitedInstances1.size());
                    double value2 = PathBasedVisualizationMode.this.getTraversalPercentage(flow, PathBasedVisualizationMode.this.dataPoints2, PathBasedVisualizationMode.this.visitedInstances2.size());
                    double change = PathBasedVisualizationMode.this.getPercentageDifference(value1, value2);

                    PathElement element = getOrCreatePathElement(new ProcessItemKey(PathBasedVisualizationMode.this.tempProcessGuid, flowId));
                    // The measure is the size of the change and the colour gives its direction; a
                    // change of exactly 0 gets the decrease colour.
                    element.setMeasure(Math.abs(change));
                    element.setRankingColor((change > 0) ? PathBasedVisualizationMode.this.getIncreaseSliderColor() : PathBasedVisualizationMode.this.getDecreaseSliderColor());
                }
            }
        }
    }

    private BPDFlow findFlow(BPDBusinessProcessDiagram diagram, String trackingId)
    {
        // Linear search over the diagram's flows; null is returned for a recorded id that matches
        // no flow here, and callers skip it.
        for (Iterator it = diagram.getFlows().iterator(); it.hasNext();)
        {
            BPDFlow flow = (BPDFlow) it.next();
            if (flow.getTrackingId().equals(trackingId))
                return flow;
        }

        return null;
    }
}
