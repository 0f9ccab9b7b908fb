/*
 * Colors process diagram nodes and participants by how many tasks they hold or by their total
 * volume, replayed from one or two timelines. Property changes from the session `os` and from the
 * two slider models lead to loadCurrentState or setCurrentEditorItem. These build per-item hover
 * charts, which also fill overallCount and overallVolume. They then scan the datasets into
 * per-item and per-participant ActivityVolumes maps and rebuild the color sliders from those
 * stats. getScaledValue and getValue read the maps afterwards. With one dataset the raw value is
 * measured against the slider; with two, the percentage difference between the datasets is used.
 * ModeSettings holds the count-or-volume choice, and subclasses decide through VolumeExtractor how
 * a count or volume is read from an ActivityVolumes.
 */
package com.alvilin.client.ae.optimizer.visualization;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.analysis.EventType;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.ae.analyzer.smartstart.ActivityElement;
import com.alvilin.client.ae.analyzer.smartstart.DefaultSmartStartProvider;
import com.alvilin.client.ae.analyzer.smartstart.ParticipantElement;
import com.alvilin.client.ae.analyzer.smartstart.SmartStartProvider;
import com.alvilin.client.ae.analyzer.smartstart.SmartStartProviderFactory;
import com.alvilin.client.ae.optimizer.graphs.LineChart;
import com.alvilin.client.ae.optimizer.reports.ReportProcessor;
import com.alvilin.client.ae.optimizer.util.ColorHelper;
import com.alvilin.client.ae.optimizer.util.ComputationHelper;
import com.alvilin.client.ae.optimizer.util.ProcessItemKey;
import com.alvilin.client.ae.optimizer.util.StatsAccumulator;
import com.alvilin.client.ae.optimizer.util.SwtUtils;
import com.alvilin.client.ae.optimizer.util.TimeChartDataAccumulator;
import com.alvilin.client.ae.optimizer.views.VisualizationSettingsView;
import com.alvilin.client.ae.widgets.complex.sentence.CompoundAndPredicate;
import com.alvilin.client.ae.widgets.complex.sentence.CompoundContent;
import com.alvilin.client.ae.widgets.complex.sentence.ContentBuilder;
import com.alvilin.client.ae.widgets.complex.sentence.ContentPredicate;
import com.alvilin.client.ae.widgets.complex.sentence.ContentSource;
import com.alvilin.client.ae.widgets.complex.sentence.PredicateMatchContent;
import com.alvilin.client.ae.widgets.complex.sentence.SentenceWidget;
import com.alvilin.client.ae.widgets.complex.sentence.SimpleSentenceHover;
import com.alvilin.client.ae.widgets.complex.sentence.TextContent;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.data.analysis.datasets.DatasetProcessor;
import com.alvilin.data.analysis.datasets.Timeline;
import com.alvilin.data.metric.MinExpMaxThreshold;
import com.alvilin.optimizer.scenario.util.UserModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.time.DurationFormatUtils;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Abstract because getVolumeExtractor is left to subclasses. The class listens to the session and
 * to its own slider models, and can create smart start providers for the session. The process and
 * participant data maps it fills and reads (processDataPoints1/2, orgDataPoints1/2) and
 * hoverPopupsBySubObjectId are not declared here, so they come from the superclass.
 */
public abstract class NodeCountVisualizationMode extends NodeBasedVisualizationMode<ActivityVolumes>
        implements PropertyChangeListener, SmartStartProviderFactory {

    /**
     * The report processor gets a reference to this mode so it can query the mode's values.
     */
    private DefaultNodeReportProcessor reportProcessor = new DefaultNodeReportProcessor(this);
    /**
     * Holds the analysis type (count or volume). ModeSettings is an inner class, so changing its
     * type calls back into this mode through modeSettingsChanged.
     */
    protected ModeSettings settings = new ModeSettings();
    /**
     * Slider range for count analysis; it starts at 0..1 and is widened by ensureBounds in
     * fixColorSlidersIfNecessary once overallCount is known.
     */
    protected RangeSliderModel countSliderModel = new RangeSliderModel(FORMATTING_TYPE_ABSOLUTE, 0, 1);
    /**
     * Volumes are formatted with DurationFormatUtils, which takes milliseconds, so this initial
     * upper bound of 1 * 1000 * 60 = 60000 is one minute.
     */
    protected RangeSliderModel volumeSliderModel = new RangeSliderModel(FORMATTING_TYPE_TIME, 0, 1 * 1000 * 60);
    /**
     * With two datasets this slider covers the decrease side, -100..0; otherwise it is the only
     * slider and drives single-dataset colors. getScaledValue reads its min and max, so it must
     * exist before values are scaled.
     */
    protected FadingRangeSlider colorSlider1;
    /**
     * Only non-null in the two-dataset layout, covering the increase side, 0..100.
     * fixColorSlidersIfNecessary uses its null-ness to tell which layout is currently shown.
     */
    protected FadingRangeSlider colorSlider2;
    protected SentenceWidget sentence;
    /**
     * Running stats over every per-item count recorded while hover charts are built. The maximum
     * becomes the upper bound of the count slider. It is null after clearCurrentState until
     * computeHoverPopups creates a new one.
     */
    protected StatsAccumulator overallCount;
    /**
     * Same as overallCount but for volumes; its maximum bounds the volume slider.
     */
    protected StatsAccumulator overallVolume;

    /**
     * Registers on the session and on both slider models. propertyChange then ignores every event
     * while another mode is the active one.
     */
    protected NodeCountVisualizationMode() {
        os.addPropertyChangeListener(this);
        countSliderModel.addPropertyChangeListener(this);
        volumeSliderModel.addPropertyChangeListener(this);
    }

    // =====================================================================
    // AbstractVisualizationMode overrides

    public void addControls(Composite settingsPanel) {
        // Removing first keeps repeated calls from stacking a second set of widgets; it also nulls
        // both sliders so the forced rebuild below creates fresh ones.
        removeControls(settingsPanel);

        // A two-column grid panel spanning two columns of the settings panel, painted in the
        // settings view's background color, that holds the sentence and the sliders.
        Composite panel = new Composite(settingsPanel, SWT.NONE);
        panel.setLayoutData(SwtUtils.getAreaGridData(2, 1));
        panel.setLayout(new GridLayout(2, false));
        panel.setBackground(VisualizationSettingsView.COLOR_BACKGROUND);
        controls.add(panel);

        // The sentence spans both columns above the sliders. Its content comes from ModeSettings,
        // so it shows the current analysis type and that type's slider model.
        sentence = new SentenceWidget(panel, SWT.NONE);
        sentence.setLayoutData(SwtUtils.getHorizontalGridData(2, 1));
        sentence.setBackground(panel.getBackground());
        sentence.setContent(getSentenceContent());
        sentence.refresh();
        ((List) controls).add(sentence);

        // Hands the sentence to both slider models so they can refresh it.
        countSliderModel.addSentenceRefresher(sentence);
        volumeSliderModel.addSentenceRefresher(sentence);
        // The panel is passed in directly: removeControls just set colorSlider1 to null, so the
        // overloads that find the parent through colorSlider1 would do nothing here.
        fixColorSlidersIfNecessary(true, panel);
        // The legend uses white, red, blue and red, the same colors the single and comparison
        // sliders fade between.
        addLegend(settingsPanel, ColorHelper.COLOR_WHITE, ColorHelper.COLOR_RED, ColorHelper.COLOR_BLUE,
                ColorHelper.COLOR_RED);
    }

    /**
     * Besides the superclass removal, forgets both sliders. Later calls then neither dispose them
     * again nor use them to find a parent.
     */
    public void removeControls(Composite settingsPanel) {
        super.removeControls(settingsPanel);

        // With colorSlider1 null, fixColorSlidersIfNecessary(boolean) does nothing until
        // addControls builds a new panel.
        colorSlider1 = null;
        colorSlider2 = null;
    }

    public ReportProcessor getReportProcessor() {
        return reportProcessor;
    }

    /**
     * The sentence is null before addControls has run and is disposed once its panel is gone; both
     * cases are skipped.
     */
    protected void refreshSentence() {
        if (sentence != null && !sentence.isDisposed()) {
            sentence.refresh();
        }
    }

    /**
     * Called by the ModeSettings object when the analysis type changes. Rebuilds the current state,
     * the color sliders and the heat map.
     */
    private void modeSettingsChanged() {
        // State is cleared and rebuilt from the session's current editor item, because the hover
        // charts and the overall stats record the value of the chosen analysis type. The sliders
        // are then forced to pick up the bounds and model of the new type, and the heat map is
        // repainted last so it uses the new sliders.
        clearCurrentState();
        setCurrentEditorItem(os.getCurrentEditorItem());
        fixColorSlidersIfNecessary(true);
        os.updateHeatMap();
    }

    // =====================================================================
    // OptimizerSession refresh methods
    // =====================================================================  

    public SmartStartProvider createSmartStartProvider() {
        // Each call returns a new provider. Its refresh reads this mode's data maps at the time it
        // runs.
        return new NodeCountSmartStartProvider();
    }

    /**
     * Receives events both from the session and from the two slider models, matched only by
     * property name.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // don't change anything if we're not active.
        if (this != os.getVisualizationMode()) {
            return;
        }

        String propertyName = evt.getPropertyName();
        // A change of datasets or a switch to this mode reloads everything: it clears the current
        // state, then rebuilds hover charts, data maps, sentence and sliders.
        if ("datasets".equals(propertyName)) {
            loadCurrentState();
        } else if ("visualizationMode".equals(propertyName)) {
            loadCurrentState();
        } else if ("currentEditor".equals(propertyName)) {
            // A new editor item is rebuilt without clearing first. computeHoverPopups and
            // scanDatasets reset what they fill anyway.
            setCurrentEditorItem(os.getCurrentEditorItem());
        } else if ("startDate".equals(propertyName) || "endDate".equals(propertyName)) {
            // A changed date range only rescans the data maps; hover charts and slider bounds stay
            // as they were.
            scanDatasets();
        } else if ("datasetCount".equals(propertyName)) {
        	// Going between two datasets and any other count calls for a different slider layout.
        	// The unforced fix rebuilds only when the layout no longer fits.
        	refreshSentence();
        	fixColorSlidersIfNecessary();
        } else if ("min".equals(propertyName) || "max".equals(propertyName)) {
            Display.getDefault().asyncExec(new Runnable() {
                @UIThread
                public void run() {
                    NodeCountVisualizationMode.this.os.updateHeatMap();
                }
            });
        }
    }

    // =====================================================================
    // support methods
    // =====================================================================

    protected ContentSource getSentenceContent() {
        // Delegates to ModeSettings, whose predicates pick the slider model that matches the
        // analysis type.
        return settings.getSentenceContent();
    }

    /**
     * Unforced: rebuilds only when the dataset count no longer matches the slider layout.
     */
    protected void fixColorSlidersIfNecessary() {
        fixColorSlidersIfNecessary(false);
    }

    /**
     * Recreates the color sliders when the dataset count calls for a different layout: two split sliders
     * for a comparison of two datasets, a single slider otherwise.
     *
     * @param force recreate the sliders even if the layout already fits
     */
    protected void fixColorSlidersIfNecessary(boolean force) {
        // The parent is found through the existing first slider. Without one, or once it is
        // disposed, nothing happens; addControls handles that case with the explicit-parent
        // overload.
        if (colorSlider1 != null && !colorSlider1.isDisposed()) {
            fixColorSlidersIfNecessary(force, colorSlider1.getParent());
        }
    }

    /**
     * Rebuilds the sliders in one of two layouts. With two datasets it rebuilds when forced or
     * when colorSlider2 is null, that is, when the single layout is still shown. With any other
     * count it rebuilds when forced or when colorSlider2 is set. For example, going from two
     * datasets to one leaves colorSlider2 non-null, so even an unforced call switches back to the
     * single slider.
     */
    protected void fixColorSlidersIfNecessary(boolean force, Composite parent) {
        final int count = os.getDatasetCount();
        if (count == 2 && (force || colorSlider2 == null)) {
            if (colorSlider1 != null) colorSlider1.dispose();
            if (colorSlider2 != null) colorSlider2.dispose();
            // The comparison layout shows decreases from -100 to 0 fading red to white, and
            // increases from 0 to 100 fading white to blue, both formatted as percentages.
            colorSlider1 = createColorSlider(parent, ColorHelper.COLOR_RED, ColorHelper.COLOR_WHITE, 1, -100, 0, FORMATTING_TYPE_PERCENT);
            colorSlider2 = createColorSlider(parent, ColorHelper.COLOR_WHITE, ColorHelper.COLOR_BLUE, 1, 0, 100, FORMATTING_TYPE_PERCENT);
            updateLegend();
        } else if (count != 2 && (force || colorSlider2 != null)) {
            if (colorSlider1 != null) colorSlider1.dispose();
            if (colorSlider2 != null) colorSlider2.dispose();
            // Defaults for an unrecognized analysis type: a new, unshared absolute model over
            // 0..100.
            long min = 0;
            long max = 100;
            int format = FORMATTING_TYPE_ABSOLUTE;
            RangeSliderModel slm = new RangeSliderModel(format, min, max);
            if (settings.getAnalysisType() == ModeSettings.ANALYSIS_TYPE_COUNT) {
                min = 0;
                // For counts the range runs from 0 to the largest count seen while building hover
                // charts. If the stats were cleared and not rebuilt, the default 100 is kept. The
                // shared countSliderModel is used, so the user's settings carry over between
                // rebuilds.
                if (overallCount != null) max = overallCount.getMax();
                slm = countSliderModel;
            } else if (settings.getAnalysisType() == ModeSettings.ANALYSIS_TYPE_VOLUME) {
                min = 0;
                // For volumes the upper bound is the largest volume seen, and the shared
                // volumeSliderModel is used.
                if (overallVolume != null) max = overallVolume.getMax();
                format = 2;
                slm = volumeSliderModel;
            }
            // Passes the 0..max range to the chosen model before a slider is built on it.
            slm.ensureBounds(min, max);
            colorSlider1 = createColorSlider(parent, ColorHelper.COLOR_WHITE, ColorHelper.COLOR_RED, 2, slm);
            // A null second slider marks the single layout for later calls.
            colorSlider2 = null;
            updateLegend();
        }
        // Lays out the parent and all its descendants again, so the disposed sliders' space is
        // reclaimed and the new sliders are placed.
        parent.layout(true, true);
    }

    /**
     * Order matters here. computeHoverPopups creates and fills overallCount and overallVolume,
     * which the forced slider rebuild reads for its bounds. scanDatasets fills the maps that
     * getValue and the new smart start provider read.
     */
    protected void setCurrentEditorItem(Object currentItem) {

        computeHoverPopups(currentItem, os.getDataset1(), os.getDataset2());
        scanDatasets();
        refreshSentence();
        fixColorSlidersIfNecessary(true);
        os.setSmartStartProvider(new NodeCountSmartStartProvider());
    }

    // =====================================================================
    // timeline handling
    // =====================================================================

    protected void scanDatasets() {
        // All four maps are cleared before anything else, so a removed dataset leaves no stale
        // values behind, even on the early return below.
        processDataPoints1.clear();
        processDataPoints2.clear();
        orgDataPoints1.clear();
        orgDataPoints2.clear();

        Timeline tl1 = os.getDataset1();
        Timeline tl2 = os.getDataset2();
        if (tl1 == null && tl2 == null) {
            // nothing to do
            return;
        }

        // Each timeline fills its own pair of maps. A lone second dataset fills only the second
        // pair, and the single-dataset lookups read the first pair.
        if (tl1 != null) {
            scanDataset(tl1, processDataPoints1, orgDataPoints1);
        }

        if (tl2 != null) {
            scanDataset(tl2, processDataPoints2, orgDataPoints2);
        }
    }

    protected void scanDataset(Timeline tl, Map<ProcessItemKey, ActivityVolumes> processDataPoints,
                               Map<ID<POType.Participant>, ActivityVolumes> orgDataPoints) {
        // The processor writes straight into the given maps. The timeline's scenario user model
        // lets it map assigned groups and users to participant ids.
        TimelineProcessor proc = new TimelineProcessor(processDataPoints, orgDataPoints,
                tl.getGeneratingScenarioContext().getUserModel());
        proc.playTimeline(tl);
    }

    // =====================================================================
    // percentages and values
    // =====================================================================

    public double getScaledValue(BPDFlowObject flowObject) {
        ProcessItemKey key = new ProcessItemKey(flowObject);
        if (os.getDatasetCount() == 1) {
            ActivityVolumes vol = processDataPoints1.get(key);
            if (vol == null) {
                return 0;
            } else {
                double rawValue = getRawValueFromActivityVolumes(vol);
                return ComputationHelper.scaleValue(rawValue, colorSlider1.getMin(), colorSlider1.getMax(), 0, 100);
            }
        } else if (os.getDatasetCount() == 2) {
            ActivityVolumes vol1 = processDataPoints1.get(key);
            ActivityVolumes vol2 = processDataPoints2.get(key);
            if (vol1 == null && vol2 == null) {
                return 0;
            } else {
                // A node found in only one dataset still gets here, with null passed for the
                // missing side; the extractor and getPercentageDifference receive it as is.
                double pctChange = getPercentageDifference(getRawValueFromActivityVolumes(vol1), getRawValueFromActivityVolumes(vol2));
                return pctChange * 100;
            }
        } else {
            return 0;
        }
    }

    /**
     * The same scaling as for flow objects, but looked up by participant id in the participant
     * maps, which TimelineProcessor fills from assigned groups and users.
     */
    public double getScaledValue(Participant participant) {
        ID<POType.Participant> participantId = participant.getId();
        if (os.getDatasetCount() == 1) {
            ActivityVolumes vol = orgDataPoints1.get(participantId);
            if (vol == null) {
                return 0;
            } else {
                double rawValue = getRawValueFromActivityVolumes(vol);
                return ComputationHelper.scaleValue(rawValue, colorSlider1.getMin(), colorSlider1.getMax(), 0, 100);
            }
        } else if (os.getDatasetCount() == 2) {
            ActivityVolumes vol1 = orgDataPoints1.get(participantId);
            ActivityVolumes vol2 = orgDataPoints2.get(participantId);
            if (vol1 == null && vol2 == null) {
                return 0;
            } else {
                double pctChange = getPercentageDifference(getRawValueFromActivityVolumes(vol1), getRawValueFromActivityVolumes(vol2));
                return pctChange * 100;
            }
        } else {
            return 0;
        }
    }

    /**
     * Picks the count or the volume according to the analysis type. Any type other than count is
     * read as a volume.
     */
    private double getRawValueFromActivityVolumes(ActivityVolumes vol) {
        double measure;
        if (settings.analysisType == ModeSettings.ANALYSIS_TYPE_COUNT)
            measure = getVolumeExtractor().getCount(vol);
        else
            measure = getVolumeExtractor().getVolume(vol);
        return measure;
    }

    // =====================================================================
    // number formatting
    // =====================================================================

    public VisualizationMode.DataPoint getValue(BPDFlowObject flowObject) {
        ProcessItemKey key = new ProcessItemKey(flowObject);
        if (os.getDatasetCount() == 1) {
            ActivityVolumes vol = processDataPoints1.get(key);
            if (vol == null) {
                return null;
            }
            // A single dataset colors by the absolute value on the first slider, and the text
            // lists the counts or the formatted volume.
            return toDataPoint(getValueDataPoint(vol));
        } else if (os.getDatasetCount() == 2) {
            ActivityVolumes vol1 = processDataPoints1.get(key);
            ActivityVolumes vol2 = processDataPoints2.get(key);
            if (vol1 == null && vol2 == null) {
                return null;
            }
            // Two datasets color by percentage difference on the comparison sliders, and the text
            // shows both values.
            return toDataPoint(getValueDataPoint(vol1, vol2));
        } else {
            return null;
        }
    }

    /**
     * The participant version of getValue, using the participant maps and the same null rules.
     */
    public VisualizationMode.DataPoint getValue(Participant participant) {
        ID<POType.Participant> participantId = participant.getId();
        if (os.getDatasetCount() == 1) {
            ActivityVolumes vol = orgDataPoints1.get(participantId);
            if (vol == null) {
                return null;
            }
            return toDataPoint(getValueDataPoint(vol));
        } else if (os.getDatasetCount() == 2) {
            ActivityVolumes vol1 = orgDataPoints1.get(participantId);
            ActivityVolumes vol2 = orgDataPoints2.get(participantId);
            if (vol1 == null && vol2 == null) {
                return null;
            }
            return toDataPoint(getValueDataPoint(vol1, vol2));
        } else {
            return null;
        }
    }

    /**
     * The value is the extractor's count or volume; getText adds the wording for the analysis
     * type.
     */
    protected ValueDataPoint getValueDataPoint(ActivityVolumes volumes) {
        VolumeExtractor extractor = getVolumeExtractor();
        long value = settings.analysisType == ModeSettings.ANALYSIS_TYPE_COUNT ?
                extractor.getCount(volumes) : extractor.getVolume(volumes);
        return new ValueDataPoint(value, getText(volumes));
    }

    /**
     * Both datasets are read with the same extractor. Their percentage difference becomes the
     * value to color, and the text shows the A and B values alongside it.
     */
    protected ValueDataPoint getValueDataPoint(ActivityVolumes volumes1, ActivityVolumes volumes2) {
        VolumeExtractor extractor = getVolumeExtractor();
        long value1 = settings.analysisType == ModeSettings.ANALYSIS_TYPE_COUNT ?
                extractor.getCount(volumes1) : extractor.getVolume(volumes1);
        long value2 = settings.analysisType == ModeSettings.ANALYSIS_TYPE_COUNT ?
                extractor.getCount(volumes2) : extractor.getVolume(volumes2);

        double pctDiff = getPercentageDifference(value1, value2);
        return new ValueDataPoint(pctDiff, getComparisonText(value1, value2, pctDiff));
    }

    /**
     * In count mode this gives text such as "2 waiting, 1 executing, 5 complete"; in volume mode
     * the extractor's volume is formatted as a duration.
     */
    protected String getText(ActivityVolumes counts) {
        if (settings.analysisType == ModeSettings.ANALYSIS_TYPE_COUNT) {
            return counts.getWaitingCount() + " waiting, " + counts.getExecutingCount() + " executing, " +
                    counts.getCompleteCount() + " complete";
        } else {
            long volume = getVolumeExtractor().getVolume(counts);
            return formatVolume(volume);
        }
    }

    /**
     * Formats milliseconds as days plus zero-padded hours and minutes; seconds are dropped. For
     * example, 90061000 ms (1 day, 1 hour, 1 minute, 1 second) gives "1d 01:01".
     */
    private String formatVolume(long volume) {
        return DurationFormatUtils.formatDuration(volume, "d'd' HH:mm", true);
    }

    /**
     * Puts the first dataset on an "A:" line and the second on a "B:" line, with the formatted
     * change after B. In volume mode both values are shown as durations.
     */
    protected String getComparisonText(long count1, long count2, double change) {
        if (settings.analysisType == ModeSettings.ANALYSIS_TYPE_COUNT) {
            return "A: " + count1 + "\nB: " + count2 + " (" + getPercentageDifferenceString(change) + ")";
        } else {
            return "A: " + formatVolume(count1) +
                    "\nB: " + formatVolume(count2) + " (" + getPercentageDifferenceString(change) + ")";
        }
    }

    // =====================================================================
    // hover popups
    // =====================================================================

    protected void computeHoverPopups(Object currentItem, Timeline tl1, Timeline tl2) {
        overallCount = new StatsAccumulator();
        overallVolume = new StatsAccumulator();
        hoverPopupsBySubObjectId.clear();
        if (tl1 == null && tl2 == null) {
            // nothing to do here.
            return;
        }

        // A lone second timeline is moved into the first position, so the single-timeline path
        // handles it.
        if (tl1 == null) {
            tl1 = tl2;
            tl2 = null;
        }

        if (tl2 == null) {
            if (currentItem instanceof BPDBusinessProcessDiagramImpl) {
                computeBpdHoverPopups((BPDBusinessProcessDiagramImpl) currentItem, tl1);
            }
        } else {
            // The shorter timeline's end is pushed out so both windows have the same length, and
            // the 50 chart buckets then have the same width in both. For example, tl1 spanning
            // 0..100 and tl2 spanning 500..800 have durations 100 and 300, so max1 becomes 0 + 300
            // = 300 and tl2 is unchanged.
            long min1 = tl1.getMinimumTime();
            long max1 = tl1.getMaximumTime();
            long duration1 = max1 - min1;
            long min2 = tl2.getMinimumTime();
            long max2 = tl2.getMaximumTime();
            long duration2 = max2 - min2;
            if (duration1 < duration2) {
                max1 = min1 + duration2;
            } else {
                max2 = min2 + duration1;
            }

            if (currentItem instanceof BPDBusinessProcessDiagramImpl) {
                computeBpdHoverPopups((BPDBusinessProcessDiagramImpl) currentItem, tl1, min1, max1, tl2, min2, max2);
            }
        }
    }

    /**
     * A single timeline is bucketed over its own full time span.
     */
    protected void computeBpdHoverPopups(BPDBusinessProcessDiagramImpl bpd, Timeline tl) {
        Map<String, TimeChartDataAccumulator> timeByFlowObjectId = collectTimeDataForBpd(bpd, tl, tl.getMinimumTime(), tl.getMaximumTime());
        computeHoverPopups(timeByFlowObjectId);
    }

    /**
     * Builds one single-series chart for each item that had task events.
     */
    private void computeHoverPopups(Map<String, TimeChartDataAccumulator> timeBySubObjectId) {
        for (Map.Entry<String, TimeChartDataAccumulator> entry : timeBySubObjectId.entrySet()) {
            String subObjectId = entry.getKey();
            TimeChartDataAccumulator timeData = entry.getValue();
            hoverPopupsBySubObjectId.put(subObjectId, generateHoverPopup(timeData));
        }
    }

    /**
     * Each timeline is bucketed over its own, length-aligned window. The two results are then
     * merged per item.
     */
    protected void computeBpdHoverPopups(BPDBusinessProcessDiagramImpl bpd,
                                         Timeline tl1, long min1, long max1,
                                         Timeline tl2, long min2, long max2) {
        Map<String, TimeChartDataAccumulator> timeByFlowObjectId1 = collectTimeDataForBpd(bpd, tl1, min1, max1);
        Map<String, TimeChartDataAccumulator> timeByFlowObjectId2 = collectTimeDataForBpd(bpd, tl2, min2, max2);
        computeHoverPopups(timeByFlowObjectId1, timeByFlowObjectId2);
    }

    /**
     * Uses the union of the item ids, so an item with events in only one timeline still gets a
     * chart; the missing side is passed as null.
     */
    private void computeHoverPopups(Map<String, TimeChartDataAccumulator> timeBySubObjectId1,
                                    Map<String, TimeChartDataAccumulator> timeBySubObjectId2) {
        Set<String> keys = CollectionsFactory.newHashSet(timeBySubObjectId1.keySet());
        keys.addAll(timeBySubObjectId2.keySet());
        for (String subObjectId : keys) {
            TimeChartDataAccumulator timeData1 = timeBySubObjectId1.get(subObjectId);
            TimeChartDataAccumulator timeData2 = timeBySubObjectId2.get(subObjectId);
            hoverPopupsBySubObjectId.put(subObjectId, generateHoverPopup(timeData1, timeData2));
        }
    }

    /**
     * The activity volumes map is local and only lets the accumulator keep each item's running
     * totals between events. Only the per-item time charts, with 50 buckets over minTime..maxTime,
     * are returned. Playing the timeline also feeds overallCount and overallVolume.
     */
    private Map<String, TimeChartDataAccumulator> collectTimeDataForBpd(BPDBusinessProcessDiagramImpl bpd, Timeline tl, long minTime, long maxTime) {
        Map<String, ActivityVolumes> activityCountsBySubObjectId = CollectionsFactory.newHashMap();
        Map<String, TimeChartDataAccumulator> timeBySubObjectId = CollectionsFactory.newHashMap();
        TimeCollectingBpdCountAccumulator processor = new TimeCollectingBpdCountAccumulator(activityCountsBySubObjectId, timeBySubObjectId,
                getVolumeExtractor(), minTime, maxTime, 50);
        playTimeline(tl, processor, getEventQueryForDiagram(bpd));
        return timeBySubObjectId;
    }

    /**
     * Subclasses decide how a count and a volume are read from an ActivityVolumes.
     */
    protected abstract VolumeExtractor getVolumeExtractor();

    protected IFigure generateHoverPopup(TimeChartDataAccumulator timeData) {
        return generateHoverPopup(timeData, null);
    }

    /**
     * With two datasets the second series is added before the first. The line chart is fixed at
     * 150 by 100 at the origin, and the enclosing rectangle is sized to match.
     */
    protected IFigure generateHoverPopup(TimeChartDataAccumulator timeData1, TimeChartDataAccumulator timeData2) {
    	RectangleFigure graphs = new RectangleFigure();
        LineChart chart = new LineChart(true);
        if (os.getDatasetCount() == 2) {
            addDataPointsToLineChart(timeData2, "tl2", chart);
        }
        addDataPointsToLineChart(timeData1, "tl1", chart);

        IFigure lineFigure = chart.renderFigure();
        lineFigure.setBackgroundColor(ColorHelper.COLOR_WHITE);
        lineFigure.setLocation(new Point(0, 0));
        lineFigure.setSize(150, 100);
        
        graphs.setSize(lineFigure.getSize().width, lineFigure.getSize().height);
        graphs.add(lineFigure);
        
        return graphs ;
    }

    /**
     * The series is created before the null check, so a missing side still shows up as an empty
     * named series.
     */
    protected void addDataPointsToLineChart(TimeChartDataAccumulator timeData, String seriesName, LineChart chart) {
        LineChart.Series series = chart.addSeries(seriesName);
        // an item may only appear in one of the two compared datasets
        if (timeData == null) {
            return;
        }
        float[] counts = timeData.getCounts();
        long[] sums = timeData.getSums();
        int length = counts.length;
        // Each bucket is plotted at its index as the average value recorded in it. Empty buckets
        // are skipped, not drawn as zero; for example, a sum of 10 over 4 recordings plots 2.5.
        for (int i = 0; i < length; i++) {
            float count = counts[i];
            if (count > 0) {
                double avg = sums[i] / count;
                series.addDataPoint(i, avg);
            }
        }
    }

    // =====================================================================
    // modes
    // =====================================================================

    protected void loadCurrentState() {
        // Guards against events reaching a mode that is not the session's active mode.
        if (os.getVisualizationMode() != this) {
            return;
        }

        clearCurrentState();
        setCurrentEditorItem(os.getCurrentEditorItem());
    }

    /**
     * Clears the popups and the first process map. scanDatasets, reached through
     * setCurrentEditorItem, clears all four maps when it runs.
     */
    protected void clearCurrentState() {
        hoverPopupsBySubObjectId.clear();
        processDataPoints1.clear();

        // clear derived data
        overallCount = null;
        overallVolume = null;
    }

    // =====================================================================
    // datapoints
    // =====================================================================

    protected VisualizationMode.DataPoint toDataPoint(ValueDataPoint valueDataPoint) {
        // A null data point stays null, so no color is looked up.
        if (valueDataPoint == null) {
            return null;
        }
        // The value is read as a percentage change when two datasets are loaded, and as an
        // absolute value otherwise.
        Color color = (os.getDatasetCount() == 2 ? getComparisonDatasetColor(valueDataPoint.value) : getSingleDatasetColor(valueDataPoint.value));
        return new VisualizationMode.DataPoint(color, valueDataPoint.text);
    }

    protected Color getSingleDatasetColor(double value) {
        return getColorFromSlider(colorSlider1, value);
    }

    /**
     * A change of exactly 0 gets no color at all, since neither slider owns it. A missing slider
     * also gives null through getColorFromSlider.
     */
    protected Color getComparisonDatasetColor(double changePct) {
        // we have two colors: colorSlider2 if the value is above 0, colorSlider1
        // if the value is below zero.
        if (changePct < 0) {
            return getColorFromSlider(colorSlider1, changePct);
        } else if (changePct > 0) {
            return getColorFromSlider(colorSlider2, changePct);
        } else {
            return null;
        }
    }

    /**
     * When the slider's from and to are equal, a value below gets the left color, a value above
     * gets the right color, and an equal value gets an even blend of the two. Otherwise the value
     * is mapped from from..to onto 0..1 and clamped there, so values outside the range take the
     * end colors.
     */
    protected Color getColorFromSlider(FadingRangeSlider slider, double pct) {
        if (slider == null)
            return null;
        double sliderMin = slider.getFrom();
        double sliderMax = slider.getTo();
        if (sliderMin == sliderMax) {
            if (pct < sliderMin)
                return slider.getLeftColor();
            else if (pct > sliderMin)
                return slider.getRightColor();
            return ColorHelper.fadeColor(slider.getLeftColor(), slider.getRightColor(), .5);
        }
        double redness = ComputationHelper.clampValue(
                ComputationHelper.scaleValue(pct, sliderMin, sliderMax, 0, 1), 0, 1);
        return ColorHelper.fadeColor(slider.getLeftColor(), slider.getRightColor(), redness);
    }

    // =====================================================================
    // utilities
    // =====================================================================

    protected Timeline.EventQuery getEventQueryForDiagram(BPDBusinessProcessDiagramImpl diagram) {
        // Limits the replay to task created, started and completed events of this one diagram,
        // unlike TimelineProcessor, which reads those events from every process in the timeline.
        Timeline.EventQuery query = new Timeline.EventQuery();
        query.setEventTypes(EnumSet.of(EventType.TaskCreated, EventType.TaskStarted, EventType.TaskCompleted));
        query.setLocalProcessGuids(Collections.singleton(diagram.getGuid()));
        return query;
    }

    /**
     * Looks up the metric threshold for the given snapshot, process and item. Its expected value
     * is multiplied by 1000; for example, 90 gives 90000. It returns 0 when no threshold is found.
     * The method is static so the static nested accumulators can call it.
     */
    protected static long getExpectedTime(String snapshotId, String processGuid, String processItemId) {
        MinExpMaxThreshold memt = CrossVersionMetricHelper.getInstance().getThreshold(
                "guid:0daab08e2712fc36:160c21a:110e190354b:-7ffe",
                snapshotId, processGuid, processItemId);

        return memt == null ? 0 : memt.getExpected().longValue() * 1000L;
    }

    // =====================================================================
    // indirect classes
    // =====================================================================

    protected class ModeSettings extends TWModelObjectImpl {
        public static final String PROP_ANALYSIS_TYPE = "analysisType";
        /**
         * The two analysis types; getRawValueFromActivityVolumes reads any type other than count
         * as volume.
         */
        public static final int ANALYSIS_TYPE_COUNT = 1;
        public static final int ANALYSIS_TYPE_VOLUME = 2;

        // predicates
        public ContentPredicate PR_ANALYSIS_TYPE_COUNT = new AnalysisTypePredicate(ANALYSIS_TYPE_COUNT);
        public ContentPredicate PR_ANALYSIS_TYPE_VOLUME = new AnalysisTypePredicate(ANALYSIS_TYPE_VOLUME);

        /**
         * Count analysis is the default.
         */
        private int analysisType = ANALYSIS_TYPE_COUNT;

        public ModeSettings() {
        }

        /**
         * Adds the analysis type to the names from the superclass by changing the collection it
         * returned.
         */
        public Collection<String> getPropertyNames() {
            Collection<String> names = super.getPropertyNames();
            names.add(PROP_ANALYSIS_TYPE);
            return names;
        }

        public Object getPropertyValue(String propertyName) {
            if (PROP_ANALYSIS_TYPE.equals(propertyName)) {
                return getAnalysisType();
            } else {
                return super.getPropertyValue(propertyName);
            }
        }

        public int getAnalysisType() {
            return analysisType;
        }

        /**
         * There is no check for an unchanged value, so choosing the current type again still
         * rebuilds. The rebuild runs before the change event is fired, so listeners see the new
         * state.
         */
        public void setAnalysisType(int analysisType) {
            int oldValue = this.analysisType;
            this.analysisType = analysisType;
            modeSettingsChanged();
            firePropertyChange(PROP_ANALYSIS_TYPE, oldValue, analysisType);
        }

        // =====================================================================
        // sentence content
        // =====================================================================

        public String getAnalysisTypeHoverText() {
            switch (analysisType) {
                case ANALYSIS_TYPE_COUNT:
                    return "Count";
                case ANALYSIS_TYPE_VOLUME:
                    return "Total volume";
                default:
                    return "(Unrecognized analysis type: " + analysisType + ")";
            }
        }

        /**
         * Builds "Show me the <type> of tasks in this state", followed by the slider model that
         * matches the analysis type. The slider part appears only while PR_SINGLE_MODE also holds,
         * so at most one of the two models is shown.
         */
        public ContentSource getSentenceContent() {
            PredicateMatchContent matcher = new PredicateMatchContent();
            matcher.addContentSource(new CompoundAndPredicate(PR_SINGLE_MODE, PR_ANALYSIS_TYPE_COUNT),
                    countSliderModel);
            matcher.addContentSource(new CompoundAndPredicate(PR_SINGLE_MODE, PR_ANALYSIS_TYPE_VOLUME),
                    volumeSliderModel);

            return new CompoundContent(new ContentSource[]{
                    new TextContent("Show me the "), new AnalysisTypeContent(),
                    new TextContent(" of tasks in this state"), matcher
            });
        }

        /**
         * The clickable word in the sentence. Its hover offers Count and Total volume; each option
         * is tied to its predicate and calls setAnalysisType.
         */
        protected class AnalysisTypeContent implements ContentSource, SimpleSentenceHover.HoverProvider {
            public void generateContent(ContentBuilder builder) {
                builder.object(new SimpleSentenceHover(builder, getAnalysisTypeHoverText(), this));
            }

            public void addToHover(SimpleSentenceHover.HoverBuilder builder) {
                builder.addOption("Count", PR_ANALYSIS_TYPE_COUNT,
                        new Runnable() {
                            public void run() {
                                setAnalysisType(ANALYSIS_TYPE_COUNT);
                            }
                        });
                builder.addOption("Total volume", PR_ANALYSIS_TYPE_VOLUME,
                        new Runnable() {
                            public void run() {
                                setAnalysisType(ANALYSIS_TYPE_VOLUME);
                            }
                        });
            }
        }

        /**
         * Holds the type it tests for. Its own field hides the outer one, so the comparison reads
         * ModeSettings.this.analysisType to get the live setting.
         */
        protected class AnalysisTypePredicate implements ContentPredicate {
            private int analysisType;

            public AnalysisTypePredicate(int analysisType) {
                this.analysisType = analysisType;
            }

            public boolean evaluate() {
                return analysisType == ModeSettings.this.analysisType;
            }
        }
    }  // inner class ModeSettings

    /**
     * Base class for accumulators that keep the activity volumes of each sub object id.
     */
    protected static class ActivityCountAccumulator extends DatasetProcessor.Stub {
        private Map<String, ActivityVolumes> activityVolumesBySubObjectId;

        public ActivityCountAccumulator(Map<String, ActivityVolumes> activityVolumesBySubObjectId) {
            this.activityVolumesBySubObjectId = activityVolumesBySubObjectId;
        }

        protected ActivityVolumes getActivityVolumes(String subObjectId) {
            ActivityVolumes volumes = activityVolumesBySubObjectId.get(subObjectId);
            if (volumes == null) {
                volumes = new ActivityVolumes();
                activityVolumesBySubObjectId.put(subObjectId, volumes);
            }
            return volumes;
        }
    }

    /**
     * Keyed by processItemId alone. A created task starts as waiting, starting moves it from
     * waiting to executing, and completing moves it from executing to complete, each with the
     * item's expected time.
     */
    protected static class BpdActivityCountAccumulator extends ActivityCountAccumulator {
        public BpdActivityCountAccumulator(Map<String, ActivityVolumes> activityVolumesBySubObjectId) {
            super(activityVolumesBySubObjectId);
        }

        public void taskCreated(Timeline.EventContext context, long timestamp, String processGuid,
                                String processSnapshotId, long instanceId, String localProcessGuid, String processItemId,
                                long serviceId, long taskId, String assignedGroup, String localProcessSnapshotId) {
            ActivityVolumes volumes = getActivityVolumes(processItemId);
            long expected = getExpectedTime(localProcessSnapshotId, localProcessGuid, processItemId);
            volumes.addWaiting(taskId, expected);
        }

        public void taskStarted(Timeline.EventContext context, long timestamp, String processGuid,
                                String processSnapshotId, long instanceId, String localProcessGuid, String processItemId,
                                long serviceId, long taskId, String assignedGroup, long userId, long waitDuration,
                                String localProcessSnapshotId) {
            ActivityVolumes volumes = getActivityVolumes(processItemId);
            long expected = getExpectedTime(localProcessSnapshotId, localProcessGuid, processItemId);
            volumes.removeWaiting(taskId, expected);
            volumes.addExecuting(taskId, expected);
        }

        public void taskCompleted(Timeline.EventContext context, long timestamp, String processGuid,
                                  String processSnapshotId, long instanceId, String localProcessGuid, String processItemId,
                                  long serviceId, long taskId, String assignedGroup, long userId, long execDuration,
                                  long totalDuration, String localProcessSnapshotId) {
            ActivityVolumes volumes = getActivityVolumes(processItemId);
            long expected = getExpectedTime(localProcessSnapshotId, localProcessGuid, processItemId);
            volumes.removeExecuting(taskId, expected);
            volumes.addComplete(taskId, expected);
        }
    }

    /**
     * After each task state change (waiting, executing, complete), records the item's current value
     * in a time chart accumulator with the given number of time buckets, and updates the overall stats.
     */
    protected class TimeCollectingBpdCountAccumulator extends BpdActivityCountAccumulator {
        private Map<String, TimeChartDataAccumulator> timeAccumulatorBySubObjectId;
        private VolumeExtractor volumeExtractor;
        private long minTime;
        private long maxTime;
        private int numTimeBuckets;

        public TimeCollectingBpdCountAccumulator(Map<String, ActivityVolumes> activityCountsBySubObjectId,
                                                 Map<String, TimeChartDataAccumulator> timeAccumulatorBySubObjectId,
                                                 VolumeExtractor volumeExtractor,
                                                 long minTime, long maxTime, int numTimeBuckets) {
            super(activityCountsBySubObjectId);
            this.timeAccumulatorBySubObjectId = timeAccumulatorBySubObjectId;
            this.volumeExtractor = volumeExtractor;
            this.minTime = minTime;
            this.maxTime = maxTime;
            this.numTimeBuckets = numTimeBuckets;
        }

        public void taskCreated(Timeline.EventContext context, long timestamp, String processGuid,
                                String processSnapshotId, long instanceId, String localProcessGuid, String processItemId,
                                long serviceId, long taskId, String assignedGroup, String localProcessSnapshotId) {
            // The superclass moves the task between states first, so the value recorded below is
            // the item's total after this event.
            super.taskCreated(context, timestamp, processGuid, processSnapshotId, instanceId,
                    localProcessGuid, processItemId, serviceId, taskId, assignedGroup, localProcessSnapshotId);
            TimeChartDataAccumulator timeAccumulator = getTimeAccumulator(processItemId);
            ActivityVolumes volumes = getActivityVolumes(processItemId);
            timeAccumulator.addDataPoint(timestamp, (settings.analysisType == ModeSettings.ANALYSIS_TYPE_COUNT
                            ? volumeExtractor.getCount(volumes)
                            : volumeExtractor.getVolume(volumes)));
            // The overall stats get both count and volume whatever the analysis type, so either
            // slider can be bounded later.
            overallCount.addDataPoint(volumeExtractor.getCount(volumes), "");
            overallVolume.addDataPoint(volumeExtractor.getVolume(volumes), "");
        }

        public void taskStarted(Timeline.EventContext context, long timestamp, String processGuid,
                                String processSnapshotId, long instanceId, String localProcessGuid, String processItemId,
                                long serviceId, long taskId, String assignedGroup, long userId, long waitDuration,
                                String localProcessSnapshotId) {
            super.taskStarted(context, timestamp, processGuid, processSnapshotId, instanceId,
                    localProcessGuid, processItemId, serviceId, taskId, assignedGroup, userId, waitDuration, localProcessSnapshotId);
            TimeChartDataAccumulator timeAccumulator = getTimeAccumulator(processItemId);
            ActivityVolumes volumes = getActivityVolumes(processItemId);
            timeAccumulator.addDataPoint(timestamp, (settings.analysisType == ModeSettings.ANALYSIS_TYPE_COUNT
                            ? volumeExtractor.getCount(volumes)
                            : volumeExtractor.getVolume(volumes)));
            overallCount.addDataPoint(volumeExtractor.getCount(volumes), "");
            overallVolume.addDataPoint(volumeExtractor.getVolume(volumes), "");
        }

        public void taskCompleted(Timeline.EventContext context, long timestamp, String processGuid,
                                  String processSnapshotId, long instanceId, String localProcessGuid, String processItemId,
                                  long serviceId, long taskId, String assignedGroup, long userId, long execDuration,
                                  long totalDuration, String localProcessSnapshotId) {
            super.taskCompleted(context, timestamp, processGuid, processSnapshotId, instanceId,
                    localProcessGuid, processItemId, serviceId, taskId, assignedGroup, userId, execDuration, totalDuration, localProcessSnapshotId);
            TimeChartDataAccumulator timeAccumulator = getTimeAccumulator(processItemId);
            ActivityVolumes volumes = getActivityVolumes(processItemId);
            timeAccumulator.addDataPoint(timestamp,
                    (settings.analysisType == ModeSettings.ANALYSIS_TYPE_COUNT
                            ? volumeExtractor.getCount(volumes)
                            : volumeExtractor.getVolume(volumes)));
            overallCount.addDataPoint(volumeExtractor.getCount(volumes), "");
            overallVolume.addDataPoint(volumeExtractor.getVolume(volumes), "");
        }

        /**
         * Creates each item's chart the first time the item appears. Every chart uses the same
         * window and bucket count, so charts from one timeline line up.
         */
        private TimeChartDataAccumulator getTimeAccumulator(String processItemId) {
            TimeChartDataAccumulator tcda = timeAccumulatorBySubObjectId.get(processItemId);
            if (tcda == null) {
                tcda = new TimeChartDataAccumulator(minTime, maxTime, numTimeBuckets);
                timeAccumulatorBySubObjectId.put(processItemId, tcda);
            }
            return tcda;
        }
    }

    /**
     * Ranks diagram elements for the session's smart start. It reads the data maps at the moment
     * refresh runs.
     */
    protected class NodeCountSmartStartProvider extends DefaultSmartStartProvider {
        public void refresh() {
            super.refresh();
            int datasetCount = os.getDatasetCount();
            // With one dataset the measure is the raw count or volume of each item and
            // participant.
            if (datasetCount == 0) {
                // nothing to do
                return;
            } else if (datasetCount == 1) {
                // Simple heat map of one dataset...
                for (Map.Entry<ProcessItemKey, ActivityVolumes> entry : processDataPoints1.entrySet()) {
                    ProcessItemKey key = entry.getKey();
                    ActivityVolumes vol = entry.getValue();
                    getOrCreateActivityElement(key).setMeasure(getRawValueFromActivityVolumes(vol));
                }
                for (Map.Entry<ID<POType.Participant>, ActivityVolumes> entry : orgDataPoints1.entrySet()) {
                    getOrCreateParticipantElement(entry.getKey()).setMeasure(getRawValueFromActivityVolumes(entry.getValue()));
                }
            } else if (datasetCount == 2) {
                // Comparison heat map...
                // First find elements..
                Set<ProcessItemKey> processKeys = CollectionsFactory.newHashSet(processDataPoints1.keySet());
                processKeys.addAll(processDataPoints2.keySet());
                for (ProcessItemKey key : processKeys) {
                    ActivityVolumes vol1 = processDataPoints1.get(key);
                    ActivityVolumes vol2 = processDataPoints2.get(key);
                    double value1 = getRawValueFromActivityVolumes(vol1);
                    double value2 = getRawValueFromActivityVolumes(vol2);
                    double change = getPercentageDifference(value1, value2);
                    ActivityElement element = getOrCreateActivityElement(key);
                    element.setMeasure(Math.abs(change));
                    element.setRankingColor(change > 0 ? ColorHelper.COLOR_BLUE : ColorHelper.COLOR_RED);
                }
                Set<ID<POType.Participant>> orgKeys = CollectionsFactory.newHashSet(orgDataPoints1.keySet());
                orgKeys.addAll(orgDataPoints2.keySet());
                for (ID<POType.Participant> groupId : orgKeys) {
                    ActivityVolumes vol1 = orgDataPoints1.get(groupId);
                    ActivityVolumes vol2 = orgDataPoints2.get(groupId);
                    double value1 = getRawValueFromActivityVolumes(vol1);
                    double value2 = getRawValueFromActivityVolumes(vol2);
                    double change = getPercentageDifference(value1, value2);
                    ParticipantElement element = getOrCreateParticipantElement(groupId);
                    element.setMeasure(Math.abs(change));
                    element.setRankingColor(change > 0 ? ColorHelper.COLOR_BLUE : ColorHelper.COLOR_RED);
                }
            }
        }
    }

    /**
     * Replays every task event in a timeline, without a process filter. It keeps per-item volumes
     * under a process and item key, and per-participant volumes for the participants linked to
     * assigned groups and users.
     */
    protected static class TimelineProcessor extends DatasetProcessor.Stub {
        private Map<ProcessItemKey, ActivityVolumes> processDataPoints;
        private Map<ID<POType.Participant>, ActivityVolumes> orgDataPoints;
        private UserModel userModel;

        public TimelineProcessor(Map<ProcessItemKey, ActivityVolumes> processDataPoints,
                                 Map<ID<POType.Participant>, ActivityVolumes> orgDataPoints,
                                 UserModel userModel) {
            this.processDataPoints = processDataPoints;
            this.orgDataPoints = orgDataPoints;
            this.userModel = userModel;
        }

        public void playTimeline(Timeline tl) {
            Timeline.EventQuery query = new Timeline.EventQuery();
            query.setEventTypes(EnumSet.of(EventType.TaskCreated, EventType.TaskStarted, EventType.TaskCompleted));
            tl.getCursor(null, query).playEventsForward(null, this, null);
        }

        // DatasetProcessor
        public void taskCreated(Timeline.EventContext context, long timestamp, String processGuid,
                                String processSnapshotId, long instanceId, String localProcessGuid, String processItemId,
                                long serviceId, long taskId, String assignedGroup, String localProcessSnapshotId) {
            // The remaining task data in each event is not needed; only snapshot, process, item,
            // group or user, and task id are passed on.
            recordCreate(localProcessSnapshotId, localProcessGuid, processItemId, assignedGroup, taskId);
        }

        public void taskStarted(Timeline.EventContext context, long timestamp, String processGuid,
                                String processSnapshotId, long instanceId, String localProcessGuid, String processItemId,
                                long serviceId, long taskId, String assignedGroup, long userId, long waitDuration,
                                String localProcessSnapshotId) {
            recordStart(localProcessSnapshotId, localProcessGuid, processItemId, assignedGroup, userId, taskId);
        }

        public void taskCompleted(Timeline.EventContext context, long timestamp, String processGuid,
                                  String processSnapshotId, long instanceId, String localProcessGuid, String processItemId,
                                  long serviceId, long taskId, String assignedGroup, long userId, long execDuration,
                                  long totalDuration, String localProcessSnapshotId) {
            recordComplete(localProcessSnapshotId, localProcessGuid, processItemId, userId, taskId);
        }

        /**
         * The item counts the task as waiting with its expected time, and so does every non-null
         * participant that the user model links to the assigned group. Null group sets and null
         * ids are skipped.
         */
        private void recordCreate(String snapshotId, String processGuid, String processItemId, String assignedGroup, long taskId) {
            ProcessItemKey key = new ProcessItemKey(processGuid, processItemId);
            ActivityVolumes volumes = processDataPoints.get(key);
            if (volumes == null) {
                volumes = new ActivityVolumes();
                processDataPoints.put(key, volumes);
            }
            long expectedTime = getExpectedTime(snapshotId, processGuid, processItemId);
            volumes.addWaiting(taskId, expectedTime);

            //  Add the task to the referenced groups, too.
            Set<ID<POType.Participant>> groupIds = userModel.getParticipantIds(assignedGroup);
            if (groupIds != null) {
                for (ID<POType.Participant> groupId : groupIds) {
                    if (groupId != null) {
                        volumes = orgDataPoints.get(groupId);
                        if (volumes == null) {
                            volumes = new ActivityVolumes();
                            orgDataPoints.put(groupId, volumes);
                        }
                        volumes.addWaiting(taskId, expectedTime);
                    }
                }
            }
        }

        /**
         * The item moves the task from waiting to executing. Waiting is removed from the assigned
         * group's participants, while executing is added to the participants of the user who
         * started it. A task therefore moves from group participants to user participants.
         */
        private void recordStart(String snapshotId, String processGuid, String processItemId, String assignedGroup, long userId, long taskId) {
            ProcessItemKey key = new ProcessItemKey(processGuid, processItemId);
            ActivityVolumes volumes = processDataPoints.get(key);
            if (volumes == null) {
                volumes = new ActivityVolumes();
                processDataPoints.put(key, volumes);
            }
            long expectedTime = getExpectedTime(snapshotId, processGuid, processItemId);
            volumes.removeWaiting(taskId, expectedTime);
            volumes.addExecuting(taskId, expectedTime);

            // Remove the task from the referenced groups, and move them to the user's groups.
            Set<ID<POType.Participant>> groupIds = userModel.getParticipantIds(assignedGroup);
            if (groupIds != null) {
                for (ID<POType.Participant> groupId : groupIds) {
                    if (groupId != null) {
                        volumes = orgDataPoints.get(groupId);
                        if (volumes == null) {
                            volumes = new ActivityVolumes();
                            orgDataPoints.put(groupId, volumes);
                        }
                        volumes.removeWaiting(taskId, expectedTime);
                    }
                }
            }
            // The participant ids here are used without a null check on each id, unlike the group
            // loop above.
            Collection<ID<POType.Participant>> userGroupIds = userModel.getParticipantIdsForUser(userId);
            if (userGroupIds != null) {
                for (ID<POType.Participant> groupId : userGroupIds) {
                    volumes = orgDataPoints.get(groupId);
                    if (volumes == null) {
                        volumes = new ActivityVolumes();
                        orgDataPoints.put(groupId, volumes);
                    }
                    volumes.addExecuting(taskId, expectedTime);
                }
            }
        }

        /**
         * The item and each of the completing user's participants move the task from executing to
         * complete. The assigned group is not consulted here, since executing was recorded against
         * the user's participants.
         */
        private void recordComplete(String snapshotId, String processGuid, String processItemId, long userId, long taskId) {
            ProcessItemKey key = new ProcessItemKey(processGuid, processItemId);
            ActivityVolumes volumes = processDataPoints.get(key);
            if (volumes == null) {
                volumes = new ActivityVolumes();
                processDataPoints.put(key, volumes);
            }
            long expectedTime = getExpectedTime(snapshotId, processGuid, processItemId);
            volumes.removeExecuting(taskId, expectedTime);
            volumes.addComplete(taskId, expectedTime);

            // Remove the task from the user's groups, and mark it complete.
            Collection<ID<POType.Participant>> groupIds = userModel.getParticipantIdsForUser(userId);
            if (groupIds != null) {
                for (ID<POType.Participant> groupId : groupIds) {
                    volumes = orgDataPoints.get(groupId);
                    if (volumes == null) {
                        volumes = new ActivityVolumes();
                        orgDataPoints.put(groupId, volumes);
                    }
                    volumes.removeExecuting(taskId, expectedTime);
                    volumes.addComplete(taskId, expectedTime);
                }
            }

        }
    }

    /**
     * Lets subclasses choose how a count and a volume are read from an ActivityVolumes.
     */
    protected interface VolumeExtractor {
        long getCount(ActivityVolumes vol);

        long getVolume(ActivityVolumes vol);
    }
}
