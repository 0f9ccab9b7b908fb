/*
 * Builds an SLA heatmap mode that colours process flow objects and participants by how often SLA
 * evaluations were violated, as a count or a percentage, for one timeline or as a comparison of
 * two. TimelineProcessor replays SLAEvaluated events into per-item, per-participant and per-SLA
 * accumulator maps. The getValue and getScaledValue methods read those maps through
 * getRawValueFromSetStatistics, which applies the current ModeSettings. BpdHoverDataCollector
 * fills time-bucketed accumulators that become line-chart hovers for the diagram open in the
 * editor. Property events and ModeSettings setters both funnel into modeSettingsChanged, which
 * rebuilds hovers, map data, sliders and the sentence in that order.
 */
package com.alvilin.client.ae.optimizer.visualization;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.analysis.EventType;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlow;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.ae.analyzer.smartstart.ActivityElement;
import com.alvilin.client.ae.analyzer.smartstart.DefaultSmartStartProvider;
import com.alvilin.client.ae.analyzer.smartstart.ParticipantElement;
import com.alvilin.client.ae.analyzer.smartstart.SLAElement;
import com.alvilin.client.ae.analyzer.smartstart.SmartStartProvider;
import com.alvilin.client.ae.analyzer.smartstart.SmartStartProviderFactory;
import com.alvilin.client.ae.optimizer.graphs.LineChart;
import com.alvilin.client.ae.optimizer.reports.ReportProcessor;
import com.alvilin.client.ae.optimizer.util.BpdHelper;
import com.alvilin.client.ae.optimizer.util.ColorHelper;
import com.alvilin.client.ae.optimizer.util.ComputationHelper;
import com.alvilin.client.ae.optimizer.util.CrossVersionSLAHelper;
import com.alvilin.client.ae.optimizer.util.ProcessItemKey;
import com.alvilin.client.ae.optimizer.util.SwtUtils;
import com.alvilin.client.ae.optimizer.util.TimeBucketMap;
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
import com.alvilin.optimizer.scenario.util.UserModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Heatmap mode that either shows counts of SLA violations or % SLA violations.
 *
 */
public class SlaVisualizationMode extends AbstractVisualizationMode implements PropertyChangeListener, SmartStartProviderFactory {
	/**
	 * Created once and handed out unchanged by getReportProcessor.
	 */
	private DefaultNodeReportProcessor reportProcessor = new DefaultNodeReportProcessor(this);
	
	/**
	 * Statistics per flow object, keyed by local process guid and item id, for the first timeline;
	 * null when no dataset is loaded.
	 */
	private Map<ProcessItemKey,SlaSetStatistics> processDataPoints1;
	/**
	 * Same as processDataPoints1 but for the second timeline; stays null unless exactly two
	 * datasets are loaded.
	 */
	private Map<ProcessItemKey,SlaSetStatistics> processDataPoints2;
	/**
	 * Statistics per participant for the first timeline; an event counts toward every participant
	 * of the executing user.
	 */
	private Map<ID<POType.Participant>,SlaSetStatistics> orgDataPoints1;
	private Map<ID<POType.Participant>,SlaSetStatistics> orgDataPoints2;
	/**
	 * Overall accumulator per SLA guid across all items, used only by the smart start provider.
	 */
	private Map<String,SlaAccumulator> slaDataPoints1;
	private Map<String,SlaAccumulator> slaDataPoints2;
	/**
	 * Hover figures keyed by the process item id alone, rebuilt only for the diagram currently
	 * open in the editor.
	 */
	private Map<String,IFigure> hovers;

	
	/**
	 * Holds the count/percentage choice and the selected SLA; a null SLA guid means all SLAs.
	 */
	private ModeSettings settings = new ModeSettings();
	private Composite settingsPanel;
	private SentenceWidget sentence;
	
	/**
	 * In single-dataset mode this is the only slider (white to red); in comparison mode it covers
	 * negative changes (blue to white).
	 */
	private FadingRangeSlider colorSlider1;
	/**
	 * Only set in comparison mode, where it covers positive changes (white to red).
	 */
	private FadingRangeSlider colorSlider2;
	/**
	 * Kept across slider rebuilds so thresholds chosen for counts survive refreshes; percentage
	 * mode builds a fresh model each time instead.
	 */
	private RangeSliderModel countSliderModel = new RangeSliderModel(FORMATTING_TYPE_ABSOLUTE,0,100);
	
	public SlaVisualizationMode() {
		// Registers for property changes at construction, before any controls exist.
		os.addPropertyChangeListener(this);
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Events arrive even while another mode is active, so they are ignored unless this mode is
		// the current one.
		if (this!=os.getVisualizationMode()) {
			return;
		}
		
		String propertyName = evt.getPropertyName();
		// The map data covers the whole timeline, so an editor switch only needs new hovers (which
		// are per diagram) and a new slider maximum (which depends on the open item).
		if ("currentEditor".equals(propertyName)) {
			refreshHovers();
			updateSliderBounds();
		}
		else if ("datasets".equals(propertyName) || "visualizationMode".equals(propertyName)) {
			// A dataset or mode change invalidates everything, so the full rebuild runs.
			modeSettingsChanged();
		}
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.ae.optimizer.visualization.AbstractVisualizationMode#addControls(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void addControls(Composite parent) {
		// Clears controls from any earlier call so repeated activation does not stack panels.
		removeControls(parent);
		settingsPanel = new Composite(parent,SWT.NONE);
		settingsPanel.setLayoutData(SwtUtils.getAreaGridData(2,1));
		settingsPanel.setLayout(new GridLayout(2,false));
		settingsPanel.setBackground(VisualizationSettingsView.COLOR_BACKGROUND);
		controls.add(settingsPanel);
		
		sentence = new SentenceWidget(settingsPanel,SWT.NONE);
		sentence.setLayoutData(SwtUtils.getHorizontalGridData(2,1));
		sentence.setBackground(settingsPanel.getBackground());
		// The sentence lets the user pick count versus percentage and the SLA, and its setters
		// call back into modeSettingsChanged.
		sentence.setContent(settings.getSentenceContent());
		sentence.refresh();
		controls.add(sentence);
		
		countSliderModel.addSentenceRefresher(sentence);
		
		// Sliders are created only now, because they need settingsPanel to exist.
		updateSliderBounds();
		
		addLegend(parent,ColorHelper.COLOR_WHITE,ColorHelper.COLOR_RED,ColorHelper.COLOR_BLUE,ColorHelper.COLOR_RED);
	}
	
	/* (non-Javadoc)
	 * @see com.alvilin.client.ae.optimizer.visualization.AbstractVisualizationMode#removeControls(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void removeControls(Composite settingsPanel) {
		super.removeControls(settingsPanel);
		// Dropping the references forces setSliderBoundsForComparison to rebuild the pair next
		// time, since it only creates sliders when one is missing.
		colorSlider1 = null;
		colorSlider2 = null;
	}
	
	/**
	 * Invoked when the display mode of the heatmap changes (e.g., count vs. %, which SLA...).
	 */
	private void modeSettingsChanged() {
		// Hovers come first, then the maps that the slider bounds read, then the sentence, so each
		// step sees data the previous one produced.
		refreshHovers();
		refreshHeatmapContent();
		updateSliderBounds();
		sentence.refresh();
	}
	
	/**
	 * Number of time buckets per hover chart.
	 */
	private static final int NUM_SAMPLES = 50;
	
	private void refreshHovers() {
		// With zero datasets, or more than two, the map stays empty and no hovers show.
		hovers = CollectionsFactory.newHashMap();
		if (os.getDatasetCount()==1) {
			Timeline tl = os.getDataset1();
			TimeBucketMap<String, SlaAccumulator> tbm = new TimeBucketMap<String, SlaAccumulator>(tl.getMinimumTime(),tl.getMaximumTime(),NUM_SAMPLES);
			collectHoverData(tbm,tl);
			buildHovers(tbm);			
		}
		else if (os.getDatasetCount()==2) {
			Timeline tl1 = os.getDataset1();
			long min1 = tl1.getMinimumTime();
			long max1 = tl1.getMaximumTime();
			long duration1 = max1-min1;
			Timeline tl2 = os.getDataset2();
			long min2 = tl2.getMinimumTime();
			long max2 = tl2.getMaximumTime();
			long duration2 = max2-min2;
			
			// The shorter window is stretched to the longer one's duration so bucket i covers the
			// same offset from each start; e.g. spans of 10h and 4h both get 50 buckets of 12
			// minutes. With equal durations the else branch leaves max1 unchanged.
			if (duration1>duration2) {
				// align dataset2 with dataset1
				max2 = min2+duration1;
			}
			else {
				// align dataset1 with dataset2
				max1=min1+duration2;
			}
			
			TimeBucketMap<String, SlaAccumulator> tbm1 = new TimeBucketMap<String, SlaAccumulator>(min1,max1,NUM_SAMPLES);
			collectHoverData(tbm1,tl1);
			TimeBucketMap<String, SlaAccumulator> tbm2 = new TimeBucketMap<String, SlaAccumulator>(min2,max2,NUM_SAMPLES);
			collectHoverData(tbm2,tl2);
			
			buildHovers(tbm1,tbm2);
		}
	}
	
	private void collectHoverData(TimeBucketMap<String,SlaAccumulator> tbm, Timeline tl) {
		// Only a diagram editor yields hover data; for any other item the bucket map stays empty.
		Object currentItem = os.getCurrentEditorItem();
		if (currentItem instanceof BPDBusinessProcessDiagramImpl) {
			// Passes the selected SLA guid so the hover charts follow the same SLA filter as the
			// heatmap.
			new BpdHoverDataCollector((BPDBusinessProcessDiagramImpl)currentItem,tbm,settings.getSelectedSlaGuid()).playTimeline(tl);
		}
	}
	
	private void buildHovers(TimeBucketMap<String, SlaAccumulator> tbm) {
		buildHovers(tbm,null);
	}
	private void buildHovers(TimeBucketMap<String, SlaAccumulator> tbm1, TimeBucketMap<String, SlaAccumulator> tbm2) {
		hovers = CollectionsFactory.newHashMap();
		// Union of item ids from both timelines, so an item seen in only one still gets a chart.
		Set<String> keys = tbm1.allKeys();
		if (tbm2!=null) {
			keys.addAll(tbm2.allKeys());
		}
		for (String subObjectId : keys) {
			IFigure hover = buildHover(subObjectId,tbm1,tbm2);
			hovers.put(subObjectId, hover);
		}
	}
	
	private IFigure buildHover(String subObjectId, TimeBucketMap<String,SlaAccumulator> tbm1, TimeBucketMap<String,SlaAccumulator> tbm2) {
		// One entry per bucket, with null where the bucket had no events for this item.
		List<SlaAccumulator> values1 = tbm1.getAllWithNulls(subObjectId);
		RectangleFigure graphs = new RectangleFigure();
		LineChart chart = new LineChart(true);
		if (tbm2!=null) {
			List<SlaAccumulator> values2 = tbm2.getAllWithNulls(subObjectId);
			addDataPointsToLineChart(values2, "tl2", chart);
		}
		addDataPointsToLineChart(values1, "tl1", chart);
		
		IFigure lineChart = chart.renderFigure();
		lineChart.setLocation(new Point(0,0));
		// The frame is sized to the rendered chart so the popup fits it exactly.
		graphs.setSize(lineChart.getSize().width, lineChart.getSize().height);
		graphs.add(lineChart);
		return graphs;
	}
	
	/**
	 * Null buckets add no point but still advance i, so x stays the bucket index and the two
	 * series line up in time.
	 */
	protected void addDataPointsToLineChart(List<SlaAccumulator> values, String seriesName, LineChart chart) {
		LineChart.Series series = chart.addSeries(seriesName);
		int i=0;
		for (SlaAccumulator acc : values) {
			if (acc!=null) {
				// Percentage here is the raw fraction from 0 to 1, not scaled by 100 as for slider
				// colours.
				double value = settings.getAnalysisType()==ModeSettings.ANALYSIS_TYPE_COUNT ?
					acc.getViolationCount() : acc.getPercentage();
				series.addDataPoint(i,value);
			}
			i++;
		}
	}
	
	/**
	 * Rebuilds the dataset from the current set of timeline(s).
	 */
	private void refreshHeatmapContent() {
		// Fresh maps are built on every call, so entries from a previous dataset or SLA choice
		// never linger.
		switch (os.getDatasetCount()) {
			case 0:
				processDataPoints1 = null;
				processDataPoints2 = null;
				orgDataPoints1 = null;
				orgDataPoints2 = null;
				slaDataPoints1 = null;
				slaDataPoints2 = null;
				break;
			case 1:
				processDataPoints1 = CollectionsFactory.newHashMap();
				orgDataPoints1 = CollectionsFactory.newHashMap();
				slaDataPoints1 = CollectionsFactory.newHashMap();
				computeTimelineData(os.getDataset1(),processDataPoints1,orgDataPoints1,slaDataPoints1);
				processDataPoints2 = null;
				orgDataPoints2 = null;
				slaDataPoints2 = null;
				break;
			case 2:
				processDataPoints1 = CollectionsFactory.newHashMap();
				orgDataPoints1 = CollectionsFactory.newHashMap();
				slaDataPoints1 = CollectionsFactory.newHashMap();
				computeTimelineData(os.getDataset1(),processDataPoints1,orgDataPoints1,slaDataPoints1);
				processDataPoints2 = CollectionsFactory.newHashMap();
				orgDataPoints2 = CollectionsFactory.newHashMap();
				slaDataPoints2 = CollectionsFactory.newHashMap();
				computeTimelineData(os.getDataset2(),processDataPoints2,orgDataPoints2,slaDataPoints2);
				break;
			// Any other count leaves the existing maps as they were.
			default:
				break;
		}
		os.updateHeatMap();
		// A new smart start provider is installed so its rankings reflect the rebuilt maps.
		os.setSmartStartProvider(new SlaSmartStartProvider());
	}
	
	/**
	 * Returns the raw value (as the violation count or as a percentage, depending on the settings)
	 * for a specific flow object.
	 */
	private double getRawValue(BPDFlowObject flowObject, Map<ProcessItemKey, SlaSetStatistics> processDataPoints) {
		SlaSetStatistics sss = getSlaSetStatistics(flowObject,processDataPoints);
		return getRawValueFromSetStatistics(sss);
	}
	
	/**
	 * Unlike the ProcessItemKey overload, this one expects a non-null map.
	 */
	private SlaSetStatistics getSlaSetStatistics(BPDFlowObject flowObject, Map<ProcessItemKey, SlaSetStatistics> processDataPoints) {
		return processDataPoints.get(new ProcessItemKey(flowObject));
	}
	
	/**
	 * Returns the raw value (as the violation count or as a percentage, depending on the settings)
	 * for a specific participant.
	 */
	private double getRawValue(Participant participant, Map<ID<POType.Participant>, SlaSetStatistics> orgDataPoints) {
		SlaSetStatistics sss = getSlaSetStatistics(participant,orgDataPoints);
		return getRawValueFromSetStatistics(sss);
	}
	
	private SlaSetStatistics getSlaSetStatistics(Participant participant, Map<ID<POType.Participant>, SlaSetStatistics> orgDataPoints) {
		// Goes through the ID overload, which returns null when the map is null.
		return getSlaSetStatistics(participant.getId(),orgDataPoints);
	}
	
	/**
	 * Returns 0 for null statistics, so an item missing from one timeline counts as zero in
	 * comparisons. E.g. 3 violations out of 12 evaluations give 3 in count mode and 0.25 in
	 * percentage mode.
	 */
	private double getRawValueFromSetStatistics(SlaSetStatistics sss) {
		if (sss!=null) {
			String guid = settings.getSelectedSlaGuid();
			// Without a selected SLA the totals are pooled across all SLAs of the item.
			if (guid==null) {
				// all SLAs
				switch (settings.getAnalysisType()) {
					case ModeSettings.ANALYSIS_TYPE_COUNT:
						return sss.getOverallViolationCount();
					case ModeSettings.ANALYSIS_TYPE_PERCENTAGE:
						return sss.getOverallPercentage();
				}
			}
			else {
				// getAccumulator creates an empty accumulator when the guid is absent, so this
				// reads 0 instead of null and adds an entry to sss.
				SlaAccumulator acc = sss.getAccumulator(guid);
				if (acc!=null) {
					switch (settings.getAnalysisType()) {
					case ModeSettings.ANALYSIS_TYPE_COUNT:
						return acc.getViolationCount();
					case ModeSettings.ANALYSIS_TYPE_PERCENTAGE:
						return acc.getPercentage();
				}
				}
			}
		}
		// Also reached for an analysis type other than count or percentage.
		return 0.0;
	}
	
	private void computeTimelineData(Timeline tl, Map<ProcessItemKey, SlaSetStatistics> outputProcessDataPoints, Map<ID<POType.Participant>,SlaSetStatistics> outputOrgDataPoints, Map<String,SlaAccumulator> outputSlaDataPoints) {
		Timeline.EventQuery eventQuery = new Timeline.EventQuery();
		// Only SLA evaluation events are replayed; TimelineProcessor ignores every other callback.
		eventQuery.setEventTypes(EnumSet.of(EventType.SLAEvaluated));
		// The user model of the scenario that produced the timeline supplies the
		// user-to-participant mapping used for the participant totals.
		tl.getCursor(null,eventQuery).playEventsForward(null, new TimelineProcessor(outputProcessDataPoints,outputOrgDataPoints,outputSlaDataPoints, tl.getGeneratingScenarioContext().getUserModel()),null);
	}
	
	/**
	 * Sets the slider bounds to the appropriate values depending on the current dataset count.
	 */
	private void updateSliderBounds() {
		// Comparison mode uses fixed sliders that are independent of the data.
		if (os.getDatasetCount()==2) {
			setSliderBoundsForComparison();
		}
		else {
			// determine the max value for any item
			long min = 0;
			// Starts from the default maximum, which in count mode is already the highest count on
			// the open item.
			long max = settings.getDefaultSliderMax();
			Object currentItem = os.getCurrentEditorItem();
			if (currentItem instanceof BPDBusinessProcessDiagram) {
				if (processDataPoints1!=null) {
					List<BPDFlowObjectImpl> flowObjects = BpdHelper.getFlowObjects((BPDBusinessProcessDiagram)currentItem);
					for (BPDFlowObjectImpl flowObject : flowObjects) {
						double value = getRawValue(flowObject,processDataPoints1);
						// Raises max to any larger value. Percentages are fractions of at most 1,
						// so in percentage mode max normally stays at 100. The cast truncates,
						// e.g. 8.0 becomes 8.
						if (value>max) {max = (long)value;}
					}
				}
			}
			else if (currentItem instanceof Participant) {
				if (orgDataPoints1!=null) {
					double value = getRawValue((Participant)currentItem,orgDataPoints1);
					if (value>max) {max = (long)value;}
				}
			}
			
			setSliderBoundsForSingle(min,max);
		}
	}
	
	private void setSliderBoundsForComparison() {
		// An existing pair is kept as is, so the user's comparison thresholds survive refreshes.
		if (colorSlider1==null || colorSlider2==null) {
			// Removes a leftover single-mode slider before the pair is built.
			disposeSliders();
			colorSlider1 = createColorSlider(settingsPanel,ColorHelper.COLOR_BLUE,ColorHelper.COLOR_WHITE,1,-100,0,1);
			controls.add(colorSlider1);
			colorSlider2 = createColorSlider(settingsPanel,ColorHelper.COLOR_WHITE,ColorHelper.COLOR_RED,1,0,100,1);
			controls.add(colorSlider2);
			updateLegend();
		}
	}
	
	private void setSliderBoundsForSingle(long min, long max) {
		// The single-dataset slider is recreated on every call, after any earlier sliders have
		// been disposed, but not once the Heat Map Settings view has disposed the panel.
		if (settingsPanel.isDisposed()) return;
		// Drops the comparison pair or the previous single slider before the new one is created.
		if (colorSlider1!=null || colorSlider2!=null) {
			disposeSliders();
		}
		// Count mode reuses the shared model so its thresholds persist; percentage mode gets a new
		// model with the given bounds and the percent format.
		RangeSliderModel sliderModel = settings.getAnalysisType()==ModeSettings.ANALYSIS_TYPE_COUNT ? countSliderModel : new RangeSliderModel(settings.getColorSliderFormatType(),min,max);
		// Applies the current min and max to whichever model was chosen, including the reused
		// count model.
		sliderModel.ensureBounds(min, max);
		colorSlider1 = createColorSlider(settingsPanel,ColorHelper.COLOR_WHITE,ColorHelper.COLOR_RED,2, sliderModel);
		controls.add(colorSlider1);
		
		updateLegend();
	}
		
	private void disposeSliders() {
		if (colorSlider1!=null) {
			// The widget may already be disposed along with its parent, so dispose is only called
			// on a live slider, while the reference is always cleared.
			if (!colorSlider1.isDisposed()) {
				colorSlider1.dispose();
			}
			colorSlider1 = null;
		}
		if (colorSlider2!=null) {
			if (!colorSlider2.isDisposed()) {
				colorSlider2.dispose();
			}
			colorSlider2 = null;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.alvilin.client.ae.optimizer.visualization.AbstractVisualizationMode#getValue(com.alvilin.bpd.model.runtime.BPDFlowObject)
	 */
	@Override
	public DataPoint getValue(BPDFlowObject flowObject) {
		// Single mode colours by the raw value against the slider; an item without statistics
		// returns null.
		if (os.getDatasetCount()==1) {
			SlaSetStatistics acc = getSlaSetStatistics(flowObject,processDataPoints1);
			if (acc== null) {
				return null;
			}
			double value = getRawValueFromSetStatistics(acc);
		    return new DataPoint(getSingleDatasetColor(value),"SLA: "+getSingleDatasetText(acc));
		}
		else if (os.getDatasetCount()==2) {
			SlaSetStatistics sss1 = getSlaSetStatistics(flowObject,processDataPoints1);
			SlaSetStatistics sss2 = getSlaSetStatistics(flowObject,processDataPoints2);
			// An item present in only one timeline is still shown, with the missing side treated
			// as 0.
			if (sss1==null && sss2==null) {
				return null;
			}
			double value1 = getRawValueFromSetStatistics(sss1);
			double value2 = getRawValueFromSetStatistics(sss2);
			// The difference goes through the slider scale (times 100) for the colour.
			double pctChange = getPercentageDifference(value1,value2);
			return new DataPoint(getComparisonDatasetColor(pctChange),getPercentageDifferenceString(pctChange));
		}
		else {
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.ae.optimizer.visualization.AbstractVisualizationMode#getValue(com.alvilin.bpd.model.runtime.BPDFlow)
	 */
	@Override
	public DataPoint getValue(BPDFlow flow) {
		// Flows are never coloured in this mode.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.ae.optimizer.visualization.AbstractVisualizationMode#getValue(com.alvilin.client.persistence.Participant)
	 */
	@Override
	public DataPoint getValue(Participant participant) {
		// Same logic as the flow-object overload, but the text has no "SLA: " prefix.
		if (os.getDatasetCount()==1) {
			SlaSetStatistics sss = getSlaSetStatistics(participant,orgDataPoints1);
			if (sss==null) {
				return null;
			}
			double value = getRawValueFromSetStatistics(sss);
		    return new DataPoint(getSingleDatasetColor(value),getSingleDatasetText(sss));
		}
		else if (os.getDatasetCount()==2) {
			SlaSetStatistics sss1 = getSlaSetStatistics(participant,orgDataPoints1);
			SlaSetStatistics sss2 = getSlaSetStatistics(participant,orgDataPoints2);
			if (sss1==null && sss2==null) {
				return null;
			}
			double value1 = getRawValueFromSetStatistics(sss1);
			double value2 = getRawValueFromSetStatistics(sss2);
			double pctChange = getPercentageDifference(value1,value2);
			return new DataPoint(getComparisonDatasetColor(pctChange),getPercentageDifferenceString(pctChange));
		}
	    else {
	    	return null;
	    }
	}

	private Color getSingleDatasetColor(double value) {
		// Percentages are fractions, so they are scaled to the slider's 0 to 100 range, e.g. 0.25
		// becomes 25.
		if (settings.analysisType == ModeSettings.ANALYSIS_TYPE_PERCENTAGE) {
			value *= 100;
		}
		return getColorFromSlider(colorSlider1, value);
	}
	
	/**
	 * Formats the text as violations/evaluations followed by the formatted percentage, either
	 * pooled or for the selected SLA; gives an empty string for null statistics.
	 */
	private String getSingleDatasetText(SlaSetStatistics sss) {
		if (sss!=null) {
			String guid = settings.getSelectedSlaGuid();
			if (guid==null) {
				return sss.getOverallViolationCount()+"/"+sss.getOverallEvalCount()+" ("+percentFormat.format(sss.getOverallPercentage())+")";
			}
			SlaAccumulator acc = sss.getAccumulator(guid);
			if (acc!=null) {
				return acc.getViolationCount()+"/"+acc.getEvalCount()+" ("+percentFormat.format(acc.getPercentage())+")";
			}
		}
		return "";
	}
	
	/**
	 * Negative changes use the blue-to-white slider and positive ones the white-to-red slider; no
	 * change returns null.
	 */
	protected Color getComparisonDatasetColor(double changePct) {
		if (changePct < 0) {
			return getColorFromSlider(colorSlider1, changePct * 100);
		}
		else if (changePct > 0) {
			return getColorFromSlider(colorSlider2, changePct * 100);
		}
		else {
			return null;
		}
	}

	/**
	 * Returns null when the slider is missing, e.g. before controls are created or after
	 * removeControls.
	 */
	protected Color getColorFromSlider(FadingRangeSlider slider, double pct) {
		if (slider == null) {
			return null;
		}
		double sliderMin = slider.getFrom();
		double sliderMax = slider.getTo();
		// A zero-width range cannot be scaled, so values are split by side: with from and to both
		// 10, 5 gives the left colour, 15 the right colour and 10 a half blend.
		if (sliderMin==sliderMax) {
			if (pct < sliderMin) {
				return slider.getLeftColor();
			}
			else if (pct > sliderMin) {
				return slider.getRightColor();
			}
			else {
				// equal to sliderMin
				return ColorHelper.fadeColor(slider.getLeftColor(),slider.getRightColor(),0.5);
			}
		}
		
		// The value is mapped from the slider's from/to range onto 0 to 1 and clamped, so values
		// outside the thumbs take the end colours.
		double redness = ComputationHelper.clampValue(ComputationHelper.scaleValue(pct,sliderMin,sliderMax,0.0,1.0), 0.0, 1.0);
		return ColorHelper.fadeColor(slider.getLeftColor(),slider.getRightColor(),redness);
	}
	
	/* (non-Javadoc)
	 * @see com.alvilin.client.ae.optimizer.visualization.AbstractVisualizationMode#getScaledValue(com.alvilin.bpd.model.runtime.BPDFlowObject)
	 */
	@Override
	public double getScaledValue(BPDFlowObject flowObject) {
		ProcessItemKey key = new ProcessItemKey(flowObject);
		if (os.getDatasetCount()==1) {
			SlaSetStatistics sss = getSlaSetStatistics(key, processDataPoints1);
			if (sss==null) {
				return 0.0;
			}
			double rawValue = getRawValueFromSetStatistics(sss);
			if (settings.analysisType == ModeSettings.ANALYSIS_TYPE_PERCENTAGE) {
				rawValue *= 100;
			}
			// Needs colorSlider1 to exist in single mode; the value is mapped from the slider's
			// min/max onto 0 to 100.
			return ComputationHelper.scaleValue(rawValue, colorSlider1.getMin(), colorSlider1.getMax(), 0.0, 100.0);
		}
		else if (os.getDatasetCount()==2) {
			SlaSetStatistics sss1 = getSlaSetStatistics(key, processDataPoints1);
			SlaSetStatistics sss2 = getSlaSetStatistics(key, processDataPoints2);
			if (sss1==null && sss2==null) {
				return 0.0;
			}
			double pctChange = getPercentageDifference(getRawValueFromSetStatistics(sss1),getRawValueFromSetStatistics(sss2));
			// In comparison mode the scaled value is the difference times 100.
			return pctChange * 100.0;
		}
		else {
			return 0.0;
		}
	}

	private SlaSetStatistics getSlaSetStatistics(ProcessItemKey key, Map<ProcessItemKey, SlaSetStatistics> processDataPoints) {
		// A null map, meaning no dataset is loaded, yields null instead of throwing.
		return processDataPoints == null ? null : processDataPoints.get(key);
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.ae.optimizer.visualization.AbstractVisualizationMode#getScaledValue(com.alvilin.client.persistence.Participant)
	 */
	@Override
	public double getScaledValue(Participant participant) {
		ID<POType.Participant> participantId = participant.getId();
		if (os.getDatasetCount()==1) {
			SlaSetStatistics sss = getSlaSetStatistics(participantId,orgDataPoints1);
			if (sss==null) {
				return 0.0;
			}
			double rawValue = getRawValueFromSetStatistics(sss);
			if (settings.analysisType == ModeSettings.ANALYSIS_TYPE_PERCENTAGE) {
				rawValue *= 100;
			}
			return ComputationHelper.scaleValue(rawValue, colorSlider1.getMin(), colorSlider1.getMax(), 0.0, 100.0);
		}
		else if (os.getDatasetCount()==2) {
			SlaSetStatistics sss1 = getSlaSetStatistics(participantId,orgDataPoints1);
			SlaSetStatistics sss2 = getSlaSetStatistics(participantId,orgDataPoints2);
			if (sss1==null && sss2==null) {
				return 0.0;
			}
			double pctChange = getPercentageDifference(getRawValueFromSetStatistics(sss1),getRawValueFromSetStatistics(sss2));
			return pctChange * 100.0;
		}
		else {
			return 0.0;
		}
	}
	
	private SlaSetStatistics getSlaSetStatistics(ID<POType.Participant> groupId, Map<ID<POType.Participant>, SlaSetStatistics> orgDataPoints) {
		return orgDataPoints == null ? null : orgDataPoints.get(groupId);
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.ae.optimizer.visualization.AbstractVisualizationMode#getHoverPopup(com.alvilin.bpd.model.runtime.BPDFlowObject)
	 */
	@Override
	public IFigure getHoverPopup(BPDFlowObject flowObject) {
		// Looked up by object id only, so popups exist only for items of the diagram the hovers
		// were built for; returns null otherwise.
		return hovers.get(flowObject.getBpmnId().getObjectId());
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.ae.optimizer.visualization.AbstractVisualizationMode#getReportProcessor()
	 */
	@Override
	public ReportProcessor getReportProcessor() {
		return reportProcessor;
	}
	
	@Override
	public SmartStartProvider createSmartStartProvider() {
		// Each call builds a fresh provider that reads the current maps.
		return new SlaSmartStartProvider();
	}
	
	/* (non-Javadoc)
	 * @see com.alvilin.client.ae.optimizer.visualization.AbstractVisualizationMode#getDisplayName()
	 */
	@Override
	protected String getDisplayName() {
		return "SLA";
	}

	/**
	 * Backs the sentence widget; each setter rebuilds the heatmap before firing its property
	 * change, so listeners see data that already matches.
	 */
	protected class ModeSettings extends TWModelObjectImpl {
		public static final String PROP_ANALYSIS_TYPE = "analysisType";
		public static final String PROP_SELECTED_SLA = "selectedSlaId";
		
		public static final int ANALYSIS_TYPE_COUNT = 1;
		public static final int ANALYSIS_TYPE_PERCENTAGE = 2;

		/**
		 * True while count is selected; getSentenceContent combines it with single mode to decide
		 * when the count slider model appears in the sentence.
		 */
		public ContentPredicate PR_ANALYSIS_TYPE_COUNT = new AnalysisTypePredicate(ANALYSIS_TYPE_COUNT);
		
		private int analysisType = ANALYSIS_TYPE_COUNT;
		private String selectedSlaGuid = null;
		/**
		 * Last name resolved for the selected guid, kept so the sentence can still show it when a
		 * later lookup finds nothing.
		 */
		private String selectedSlaName = null;
		
		@Override
		public Collection<String> getPropertyNames() {
			Collection<String> names = super.getPropertyNames();
			names.add(PROP_ANALYSIS_TYPE);
			names.add(PROP_SELECTED_SLA);
			return names;
		}
		
		@Override
		public Object getPropertyValue(String propertyName) {
			if (PROP_ANALYSIS_TYPE.equals(propertyName)) {
				return analysisType;
			}
			else if (PROP_SELECTED_SLA.equals(propertyName)) {
				return selectedSlaGuid;
			}
			else {
				return super.getPropertyValue(propertyName);
			}
		}
		
		public int getAnalysisType() {
			return analysisType;
		}
		
		public String getAnalysisTypeHoverText() {
			switch (analysisType) {
			case ANALYSIS_TYPE_COUNT:
				return "count";
			case ANALYSIS_TYPE_PERCENTAGE:				
				return "percentage";
			default:
				return "(Unrecognized analysisType: "+analysisType+")";
			}
		}
		
		public void setAnalysisType(int analysisType) {
			int oldValue = this.analysisType;
			this.analysisType = analysisType;
			modeSettingsChanged();
			firePropertyChange(PROP_ANALYSIS_TYPE,oldValue,analysisType);
		}
		
		public void setSelectedSlaGuid(String selectedSlaGuid) {
			Object oldValue = this.selectedSlaGuid;
			this.selectedSlaGuid = selectedSlaGuid;
			// The cached name belongs to the old guid, so it is cleared before the refresh.
			this.selectedSlaName = null;
			modeSettingsChanged();
			firePropertyChange(PROP_SELECTED_SLA,oldValue,selectedSlaGuid);
		}
		
		public String getSelectedSlaGuid() {
			return selectedSlaGuid;
		}
		
		public ContentSource getSentenceContent() {
			PredicateMatchContent matcher = new PredicateMatchContent();
			// The count slider model is added to the sentence only while one dataset is loaded and
			// count is selected.
			matcher.addContentSource(new CompoundAndPredicate(PR_SINGLE_MODE,PR_ANALYSIS_TYPE_COUNT),countSliderModel);
			
			// Reads as "Show me the Count/Percentage of SLA violations for SLA X/Any SLA", with
			// each choice a clickable word.
			return new CompoundContent(new ContentSource[]{
				new TextContent("Show me the "),
				new AnalysisTypeContent(),
				new TextContent(" of SLA violations for "),
				new SlaSelector(),
				matcher
			});
		}
		
		/**
		 * @return The maximum threshold to show initially for the single dataset color slider for the current settings
		 */
		public long getDefaultSliderMax() {
			// Two datasets use the fixed comparison sliders, so the value only matters for one
			// dataset.
			if (os.getDatasetCount()!=1) {
				return 100;
			}
			switch (analysisType) {
			case ANALYSIS_TYPE_PERCENTAGE:
				return 100;
			case ANALYSIS_TYPE_COUNT:
				// initialize to the max count on the BPD or participant
				int maxCount = 1;
				Object currentItem = os.getCurrentEditorItem();
				if (currentItem instanceof BPDBusinessProcessDiagramImpl) {
					if (processDataPoints1!=null) {
						List<BPDFlowObjectImpl> flowObjects = BpdHelper.getFlowObjects((BPDBusinessProcessDiagram)currentItem);
						for (BPDFlowObjectImpl flowObject : flowObjects) {
							ProcessItemKey key = new ProcessItemKey(flowObject);
							SlaSetStatistics sss = getSlaSetStatistics(key,processDataPoints1);
							if (sss!=null) {
								double count = getRawValueFromSetStatistics(sss);
								if (count>maxCount) {maxCount=(int)count;}
							}
						}
					}
				}
				else if (currentItem instanceof Participant) {
					if (orgDataPoints1!=null) {
						ID<POType.Participant> participantId = ((Participant)currentItem).getId();
						// Uses the null-safe ID overload of the outer class.
						SlaSetStatistics sss = SlaVisualizationMode.this.getSlaSetStatistics(participantId,orgDataPoints1);
						if (sss!=null) {
							double count = getRawValueFromSetStatistics(sss);
							if (count>maxCount) {maxCount=(int)count;}
						}
					}
				}
				return maxCount;
			default:
				return 100;
			}
		}
		
		public int getColorSliderFormatType() {
			switch (analysisType) {
			case ANALYSIS_TYPE_COUNT:
				// Counts use the absolute format and percentages the percent format, matching
				// countSliderModel's construction.
				return FORMATTING_TYPE_ABSOLUTE;
			case ANALYSIS_TYPE_PERCENTAGE:
				return FORMATTING_TYPE_PERCENT;
			default:
				// Unknown analysis types fall back to the percent format.
				return FORMATTING_TYPE_PERCENT;
			}
		}
		
		/**
		 * Shows the current analysis type and offers both types in the hover, each with a
		 * predicate that marks the current one and a setter that applies it.
		 */
		private class AnalysisTypeContent implements ContentSource, SimpleSentenceHover.HoverProvider {
			public void generateContent(ContentBuilder builder) {
				builder.object(new SimpleSentenceHover(builder,analysisType==ANALYSIS_TYPE_COUNT ? "Count" : "Percentage",this));
			}
			
			public void addToHover(SimpleSentenceHover.HoverBuilder builder) {
				builder.addOption("Count",new AnalysisTypePredicate(ANALYSIS_TYPE_COUNT),new AnalysisTypeSetter(ANALYSIS_TYPE_COUNT));
				builder.addOption("Percentage",new AnalysisTypePredicate(ANALYSIS_TYPE_PERCENTAGE),new AnalysisTypeSetter(ANALYSIS_TYPE_PERCENTAGE));
			}
		}
		
		private class AnalysisTypePredicate implements ContentPredicate {
			private int type;
			public AnalysisTypePredicate(int type) {
				this.type = type;
			}
			
			public boolean evaluate() {
				// Compared against the live setting, so the mark follows later changes.
				return type == analysisType;
			}
		}
		
		private class AnalysisTypeSetter implements Runnable {
			private int type;
			public AnalysisTypeSetter(int type) {
				this.type = type;
			}
			
			@Override
			public void run() {
				setAnalysisType(type);
			}
		}
		
		private class SlaSelector implements ContentSource, SimpleSentenceHover.HoverProvider {
			public void generateContent(ContentBuilder builder) {
				String slaName = null;
				if (selectedSlaGuid!=null) {
					// The current name is looked up first, falling back to the cached one.
					slaName = CrossVersionSLAHelper.getInstance().getSLAName(selectedSlaGuid);
					if (slaName==null) {
						slaName = selectedSlaName;
					}
					else {
						selectedSlaName = slaName;
					}
				}
				if (slaName!=null) {
					builder.text("SLA ");
					builder.object(new SimpleSentenceHover(builder,slaName,this));
				}
				else {
					builder.object(new SimpleSentenceHover(builder,"Any SLA",this));
				}
			}

			public void addToHover(SimpleSentenceHover.HoverBuilder builder) {
				builder.addOption("Any SLA",new SlaSelectedPredicate(null),new SelectedSlaSetter(null));
				builder.addSeparator();
				
				// Reverses guid-to-name into name-to-guid and sorts without regard to case; names
				// that differ only in letter case collapse into one entry in the tree map.
				Map<String,String> namesToGuid = CollectionsFactory.reverseMap(CrossVersionSLAHelper.getInstance().getSLANamesByGuid());
				Map<String,String> sorted = CollectionsFactory.newTreeMap(String.CASE_INSENSITIVE_ORDER);
				sorted.putAll(namesToGuid);
				
				for (Map.Entry<String, String> entry : sorted.entrySet()) {
					String name = entry.getKey();
					String guid = entry.getValue();
					builder.addOption(name, new SlaSelectedPredicate(guid), new SelectedSlaSetter(guid));
				}
			}
		}
		
		private class SlaSelectedPredicate implements ContentPredicate {
			private String slaGuid;
			public SlaSelectedPredicate(String slaGuid) {
				this.slaGuid = slaGuid;	
			}
			
			public boolean evaluate() {
				// A null guid matches the "Any SLA" state, where no SLA is selected.
				return slaGuid==null ? getSelectedSlaGuid() == null : slaGuid.equals(getSelectedSlaGuid());
			}
		}
		
		private class SelectedSlaSetter implements Runnable {
			private String slaGuid;
			public SelectedSlaSetter(String slaGuid) {
				this.slaGuid = slaGuid;	
			}
			
			@Override
			public void run() {
				setSelectedSlaGuid(slaGuid);
			}
		}
	}
	
	/**
	 * Evaluations and violations for one SLA in one scope; both only ever increase.
	 */
	private static class SlaAccumulator {
		private int evalCount;
		private int violationCount;
		
		public int getEvalCount() {
			return evalCount;
		}
		
		public int getViolationCount() {
			return violationCount;
		}
		
		public double getPercentage() {
			// Fraction from 0 to 1, and 0 when nothing was evaluated, e.g. 3 violations out of 12
			// give 0.25.
			return evalCount == 0 ? 0.0 : (double)violationCount / (double)evalCount;
		}
		
		public void increment(boolean violation) {
			evalCount++;
			if (violation) {
				violationCount++;
			}
		}
	}
	
	/**
	 * Per-SLA accumulators for one flow object or participant.
	 */
	private static class SlaSetStatistics {
		private Map<String,SlaAccumulator> slaAccumulatorsByGuid = CollectionsFactory.newHashMap();
		
		/**
		 * Creates the accumulator on first access, so reads also add entries.
		 */
		public SlaAccumulator getAccumulator(String slaGuid) {
			SlaAccumulator acc = slaAccumulatorsByGuid.get(slaGuid);
			if (acc==null) {
				acc = new SlaAccumulator();
				slaAccumulatorsByGuid.put(slaGuid,acc);
			}
			return acc;
		}
		
		public int getOverallViolationCount() {
			int count = 0;
			for (SlaAccumulator acc : slaAccumulatorsByGuid.values()) {
				count += acc.getViolationCount();
			}
			return count;
		}
		
		public int getOverallEvalCount() {
			int count = 0;
			for (SlaAccumulator acc : slaAccumulatorsByGuid.values()) {
				count += acc.getEvalCount();
			}
			return count;
		}
		
		/**
		 * Pooled ratio rather than an average of per-SLA ratios: SLA A at 1/2 and SLA B at 0/8
		 * give 1/10 = 0.1, not 0.25.
		 */
		public double getOverallPercentage() {
			int total = 0;
			int totalViolations = 0;
			for (SlaAccumulator acc : slaAccumulatorsByGuid.values()) {
				total += acc.evalCount;
				totalViolations += acc.violationCount;
			}
			return total == 0 ? 0.0 : (double)totalViolations / (double)total;
		}
	}
	
	/**
	 * Ranks activities, participants and SLAs by the same values the heatmap uses; SLA rows read
	 * the per-SLA totals, so they ignore the SLA filter.
	 */
	private class SlaSmartStartProvider extends DefaultSmartStartProvider {	
		public SlaSmartStartProvider() {
			super(true);
		}
		
		@Override
		public void refresh() {
			super.refresh();
			if (os.getDatasetCount()==0) {
				return;
			}
			else if (os.getDatasetCount()==1) {
				if (processDataPoints1==null) {
					return;
				}
				for (Map.Entry<ProcessItemKey,SlaSetStatistics> entry : processDataPoints1.entrySet()) {
					ProcessItemKey key = entry.getKey();
					SlaSetStatistics acc = entry.getValue();
					getOrCreateActivityElement(key).setMeasure(getRawValueFromSetStatistics(acc));
				}
				// orgDataPoints1 and slaDataPoints1 are filled together with processDataPoints1,
				// so the null check above covers them too.
				for (Map.Entry<ID<POType.Participant>,SlaSetStatistics> entry : orgDataPoints1.entrySet()) {
					getOrCreateParticipantElement(entry.getKey()).setMeasure(getRawValueFromSetStatistics(entry.getValue()));
				}
				for (Map.Entry<String,SlaAccumulator> entry : slaDataPoints1.entrySet()) {
					String slaGuid = entry.getKey();
					SlaAccumulator acc = entry.getValue();
					// Per-SLA value: violation count in count mode, otherwise the fraction.
					double value = settings.analysisType == ModeSettings.ANALYSIS_TYPE_COUNT ? (double)acc.getViolationCount() : acc.getPercentage();
					getOrCreateSLAElement(slaGuid).setMeasure(value);
				}
			}
			else if (os.getDatasetCount()==2) {
				if (processDataPoints1==null || processDataPoints2==null) {
					return;
				}
				
				// get the set of flow objects
				Set<ProcessItemKey> processKeys = CollectionsFactory.newHashSet(processDataPoints1.keySet());
				processKeys.addAll(processDataPoints2.keySet());
				for (ProcessItemKey key : processKeys) {
					SlaSetStatistics sss1 = processDataPoints1.get(key);
					SlaSetStatistics sss2 = processDataPoints2.get(key);
					double value1 = getRawValueFromSetStatistics(sss1);
					double value2 = getRawValueFromSetStatistics(sss2);
					double change = getPercentageDifference(value1,value2);
					ActivityElement element = getOrCreateActivityElement(key);
					// Elements are ranked by the size of the change and coloured by its sign: blue
					// when positive, red when negative or zero.
					element.setMeasure(Math.abs(change));
					element.setRankingColor(change>0 ? ColorHelper.COLOR_BLUE : ColorHelper.COLOR_RED);
				}

				// get the set of participants
				Set<ID<POType.Participant>> orgKeys = CollectionsFactory.newHashSet(orgDataPoints1.keySet());
				orgKeys.addAll(orgDataPoints2.keySet());
				for (ID<POType.Participant> groupId : orgKeys) {
					SlaSetStatistics sss1 = orgDataPoints1.get(groupId);
					SlaSetStatistics sss2 = orgDataPoints2.get(groupId);
					double value1 = getRawValueFromSetStatistics(sss1);
					double value2 = getRawValueFromSetStatistics(sss2);
					double change = getPercentageDifference(value1,value2);
					ParticipantElement element = getOrCreateParticipantElement(groupId);
					element.setMeasure(Math.abs(change));
					element.setRankingColor(change>0 ? ColorHelper.COLOR_BLUE : ColorHelper.COLOR_RED);
				}
				
				// get the set of SLAs
				Set<String> slaGuids = CollectionsFactory.newHashSet(slaDataPoints1.keySet());
				slaGuids.addAll(slaDataPoints2.keySet());
				for (String guid : slaGuids) {
					SlaAccumulator acc1 = slaDataPoints1.get(guid);
					SlaAccumulator acc2 = slaDataPoints2.get(guid);
					// an SLA may be evaluated in only one of the datasets
					double value1 = acc1 == null ? 0.0 : settings.analysisType == ModeSettings.ANALYSIS_TYPE_COUNT ? (double)acc1.getViolationCount() : acc1.getPercentage();
					double value2 = acc2 == null ? 0.0 : settings.analysisType == ModeSettings.ANALYSIS_TYPE_COUNT ? (double)acc2.getViolationCount() : acc2.getPercentage();
					double change = getPercentageDifference(value1,value2);
					SLAElement element = getOrCreateSLAElement(guid);
					element.setMeasure(Math.abs(change));
					element.setRankingColor(change>0 ? ColorHelper.COLOR_BLUE : ColorHelper.COLOR_RED);
				}
			}
		}
	}
	
	/**
	 * Receives one callback per SLA evaluation and writes into the three maps it was given, which
	 * are the caller's.
	 */
	private static class TimelineProcessor extends DatasetProcessor.Stub {
		private Map<ProcessItemKey, SlaSetStatistics> processDataPoints;
		private Map<ID<POType.Participant>,SlaSetStatistics> orgDataPoints;
		private Map<String,SlaAccumulator> slaDataPoints;
		private UserModel userModel;
		
		public TimelineProcessor(
			Map<ProcessItemKey, SlaSetStatistics> processDataPoints,
			Map<ID<POType.Participant>,SlaSetStatistics> orgDataPoints,
			Map<String,SlaAccumulator> slaDataPoints,
			UserModel userModel
		) {
			this.processDataPoints = processDataPoints;
			this.orgDataPoints = orgDataPoints;
			this.slaDataPoints = slaDataPoints;
			this.userModel = userModel;
		}
		
		public void processItemSLAThresholdTraversal(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid, String processItemId, String assignedGroup, long userId, String slaGuid, String metricGuid, boolean violated, double value, String localProcessSnapshotId,String rootSnapshotId) {
			// Items are keyed by the local process guid, so the same item id in different
			// processes is kept apart.
			ProcessItemKey key = new ProcessItemKey(localProcessGuid,processItemId);
			SlaSetStatistics sss = processDataPoints.get(key);
			if (sss==null) {
				sss = new SlaSetStatistics();
				processDataPoints.put(key,sss);
			}
			SlaAccumulator acc = sss.getAccumulator(slaGuid);
			acc.increment(violated);
			
			// add this event to any parent participants of the executing user
			Collection<ID<POType.Participant>> groupIds = userModel.getParticipantIdsForUser(userId);
			if (groupIds!=null) {
				for (ID<POType.Participant> groupId : groupIds) {
					sss = orgDataPoints.get(groupId);
					if (sss==null) {
						sss = new SlaSetStatistics();
						orgDataPoints.put(groupId,sss);
					}
					acc = sss.getAccumulator(slaGuid);
					acc.increment(violated);
				}
			}
			
			// The global per-SLA total is counted once per event, whatever the participants.
			acc = slaDataPoints.get(slaGuid);
			if (acc==null) {
				acc = new SlaAccumulator();
				slaDataPoints.put(slaGuid, acc);
			}
			acc.increment(violated);
		}
	}
	
	/**
	 * Fills time-bucketed accumulators per item id for one diagram, keeping only events of the
	 * selected SLA when one is set.
	 */
	private static class BpdHoverDataCollector extends DatasetProcessor.Stub {
		private BPDBusinessProcessDiagramImpl bpd;
		private TimeBucketMap<String,SlaAccumulator> timeData;
		private String slaGuid;
		
		public BpdHoverDataCollector(BPDBusinessProcessDiagramImpl bpd, TimeBucketMap<String, SlaAccumulator> timeData, String slaGuid) {
			this.bpd = bpd;
			this.timeData = timeData;
			this.slaGuid = slaGuid;
		}
		
		public void playTimeline(Timeline tl) {
			Timeline.EventQuery query = new Timeline.EventQuery();
			query.setEventTypes(EnumSet.of(EventType.SLAEvaluated));
			// Restricts the replay to events whose local process is this diagram.
			query.setLocalProcessGuids(Collections.singleton(bpd.getGuid()));
			tl.getCursor(null,query).playEventsForward(null,this,null);
		}
		
		public void processItemSLAThresholdTraversal(Timeline.EventContext context, long timestamp, String processGuid, String processSnapshotId, long instanceId, long itemInstanceId, String localProcessGuid, String processItemId, String assignedGroup, long userId, String slaGuid, String metricGuid, boolean violated, double value, String localProcessSnapshotId,String rootSnapshotId) {
			// A null filter accepts every SLA.
			if (this.slaGuid==null || this.slaGuid.equals(slaGuid)) {
				// Each event lands in the bucket for its timestamp, under its item id.
				SlaAccumulator acc = timeData.get(timestamp,processItemId);
				if (acc==null) {
					acc = new SlaAccumulator();
					timeData.put(timestamp,processItemId,acc);
				}
				acc.increment(violated);
			}
		}
	}
}
