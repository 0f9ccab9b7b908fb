package com.alvilin.client.ae.optimizer;

import com.gartaro.annotation.NonUIThread;
import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.analysis.EventType;
import com.alvilin.analysis.time.TimeRange;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDGateway;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlow;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDLane;
import com.alvilin.client.ae.analyzer.ProcessAnalyzerPlugin;
import com.alvilin.client.ae.analyzer.heatmap.HeatMapResources;
import com.alvilin.client.ae.analyzer.heatmap.extensions.TWCompareModeRegistry;
import com.alvilin.client.ae.analyzer.smartstart.DefaultSmartStartProvider;
import com.alvilin.client.ae.analyzer.smartstart.SmartStartProvider;
import com.alvilin.client.ae.analyzer.smartstart.SmartStartProviderFactory;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.controller.BPDLaneEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDSequenceFlowEditPart;
import com.alvilin.client.ae.forms.bpd.controller.FlowObjectEditPart;
import com.alvilin.client.ae.forms.bpd.heatmap.marker.BPDMarker;
import com.alvilin.client.ae.forms.bpd.heatmap.marker.DiagramMarker;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.forms.participant.ParticipantEditor;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.optimizer.scenarios.AEHistoricalScenarioContext;
import com.alvilin.client.ae.optimizer.scenarios.AEScenarioContext;
import com.alvilin.client.ae.optimizer.scenarios.AESimulationScenarioContext;
import com.alvilin.client.ae.optimizer.util.BpdHelper;
import com.alvilin.client.ae.optimizer.util.ComputationHelper;
import com.alvilin.client.ae.optimizer.util.CrossVersionParticipantHelper;
import com.alvilin.client.ae.optimizer.util.CrossVersionProcessInformationHelper;
import com.alvilin.client.ae.optimizer.util.CrossVersionSLAHelper;
import com.alvilin.client.ae.optimizer.visualization.CrossVersionMetricHelper;
import com.alvilin.client.ae.optimizer.visualization.VisualizationMode;
import com.alvilin.client.ae.server.ServerNode;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.persistence.HistoricalScenario;
import com.alvilin.client.persistence.HistoricalScenarioFactory;
import com.alvilin.client.persistence.Metric;
import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.SimulationScenario;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.client.persistence.common.VersionedPOWrapper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWHttpClient;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.data.analysis.TimelineQueryParameters;
import com.alvilin.data.analysis.datasets.DatasetProcessor;
import com.alvilin.data.analysis.datasets.Timeline;
import com.alvilin.data.analysis.datasets.TimelineContentSink;
import com.alvilin.data.analysis.datasets.compressed.ByteStore;
import com.alvilin.data.analysis.datasets.compressed.CompressedTimelineReader;
import com.alvilin.data.analysis.datasets.compressed.CompressedTimelineWriter;
import com.alvilin.data.analysis.datasets.compressed.InMemoryLimitByteStore;
import com.alvilin.optimizer.scenario.HistoricalInstanceStatus;
import com.alvilin.optimizer.scenario.SimulationProcessAppFilter;
import com.alvilin.optimizer.scenario.util.UserModel;
import com.alvilin.simulation.Simulation;
import com.alvilin.simulation.bpd.factory.BPDSimulationConfigurationException;
import com.alvilin.simulation.bpd.factory.BPDSimulationConfigurer;
import com.alvilin.simulation.bpd.factory.BPDSimulationFactory;
import com.alvilin.simulation.bpd.factory.BPDSimulationInstanceFactory;
import com.alvilin.simulation.bpd.factory.DefaultInstanceFactory;
import com.alvilin.simulation.bpd.factory.SimulationScenarioSimulationConfigurer;
import com.alvilin.utility.collections.CollectionBuilder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PerspectiveAdapter;
import org.eclipse.ui.PlatformUI;

public class OptimizationSingleton extends TWModelObjectImpl {

	/**
	 * Log4j
	 */
	private static final Logger logger = Logger.getLogger(OptimizationSingleton.class);

	public static final String PROP_COMPARE_MODE = "compareMode";
	public static final String PROP_SCENARIO_CONTEXT_1 = "scenarioContext1";
	public static final String PROP_SCENARIO_CONTEXT_2 = "scenarioContext2";
	public static final String PROP_DATASETS = "datasets";
	public static final String PROP_DATASET1 = "dataset1";
	public static final String PROP_DATASET2 = "dataset2";
	public static final String PROP_DATASET_COUNT = "datasetCount";
	public static final String PROP_VISUALIZATION_MODE = "visualizationMode";
	public static final String PROP_CURRENT_EDITOR = "currentEditor";
	public static final String PROP_SELECTED_ITEMS = "selectedItems";
	public static final String PROP_START_DATE = "startDate";
	public static final String PROP_END_DATE = "endDate";
	public static final String PROP_SMART_START_PROVIDER = "smartStartProvider";

	private static final OptimizationSingleton instance = new OptimizationSingleton();

	private Random random = new Random();

	/**
	 * Defaults to the first registered compare mode, so the registry must hold at least one mode
	 * when this class loads.
	 */
	private String compareMode = ((TWCompareModeRegistry.TWCompareModeConfig) TWCompareModeRegistry.getInstance().getCompareModes().get(0)).getName();
	private List selectedItems = null;
	private Set<String> explodedSelectedItemIds = null;
	private AEScenarioContext scenarioContext1 = null;
	private AEScenarioContext scenarioContext2 = null;
	private Timeline dataset1 = null;
	private Timeline dataset2 = null;
	private VisualizationMode visualizationMode = null;
	private int datasetCount = 0;
	private Date startDate;
	private Date endDate;
	private IWorkbenchPart currentEditor;
	private SmartStartProvider smartStartProvider = new DefaultSmartStartProvider();

	/**
	 * The root process guids from all scenarios
	 */
	private Set<String> rootProcessIds = CollectionsFactory.newHashSet();

	/**
	 * The participants from all scenarios
	 */
	private Set<ID<POType.Participant>> participantIds = CollectionsFactory.newHashSet();

	/**
	 * The purpose of this is to ignore selection and editor change events if
	 * the perspective that listens for them is not active.
	 */
	private boolean suspendEditorChangeEvents;

	public static OptimizationSingleton getInstance() {
		return instance;
	}

	public OptimizationSingleton() {
		// This needs an active workbench window at construction time. Because the singleton is
		// built in a static initializer, the first call to getInstance must happen once that
		// window exists.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().addPerspectiveListener(new PerspectiveAdapter() {
			public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
				// Only these two perspective ids switch event handling back on. Every other
				// perspective is ignored.
				if ("alrano.ae.process-analyzer.new.perspective".equals(perspective.getId())
				  || "alrano.ae.process-analyzer.simplePerspective".equals(perspective.getId())) {
					suspendEditorChangeEvents = false;
					grabCurrentEditor();
					// Fires the editor-change handling by hand, with equal old and new values. The
					// diagram viewer, marker and heat map are then rebuilt even when the editor
					// did not change while the perspective was inactive.
					changeListener.propertyChange(new PropertyChangeEvent(this, OptimizationSingleton.PROP_CURRENT_EDITOR,
					  getCurrentEditor(), getCurrentEditor()));
				}
			}

			public void perspectiveDeactivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
				if ("alrano.ae.process-analyzer.new.perspective".equals(perspective.getId())
				  || "alrano.ae.process-analyzer.simplePerspective".equals(perspective.getId())) {
					// While suspended, changes to the editor and the selection are still stored,
					// but no property change is fired for them.
					suspendEditorChangeEvents = true;
					if (marker != null) {
						marker.cleanAllObjects();
					}
				}
			}
		});

		// This registers changeListener through the override above, so it is in place before
		// grabCurrentEditor fires PROP_CURRENT_EDITOR.
		addPropertyChangeListener(changeListener);

		grabCurrentEditor();
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		// The internal listener is always removed first and then re-added after any outside
		// listener. This keeps it registered exactly once, and always last. When only the internal
		// listener itself is added, it is registered once.
		super.removePropertyChangeListener(changeListener);
		super.addPropertyChangeListener(listener);
		if (listener != changeListener) {
			// we want the internal listener to hear about property changes
			// if someone else is listening.  otherwise, we don't care.
			super.addPropertyChangeListener(changeListener);
		}
	}

	/**
	 * Sets the active editor, if there is one, as the current editor.  Make sure
	 * that we are resilient if there is no active workbench, window, page or editor.
	 */
	public void grabCurrentEditor() {
		IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench != null) {
			IWorkbenchWindow activeWindow = workbench.getActiveWorkbenchWindow();
			if (activeWindow != null) {
				IWorkbenchPage perspective = activeWindow.getActivePage();
				if (perspective != null) {
					IEditorPart editor = perspective.getActiveEditor();
					if (editor != null) {
						setCurrentEditor(editor);
					}
				}
			}
		}
	}

	/**
	 * Re-reads the selection of the current diagram viewer and always notifies listeners.
	 */
	public void grabCurrentSelection() {
		if (currentDiagramViewer != null) {
			ISelection selection = currentDiagramViewer.getSelection();
			selectedItems = expandSelection(selection);
		} else {
			selectedItems = null;
		}
		setSelectedItems(selectedItems, true);
	}

	public String getCompareMode() {
		return compareMode;
	}

	public void setCompareMode(String compareMode) {
		String oldValue = this.compareMode;
		this.compareMode = compareMode;
		firePropertyChange(PROP_COMPARE_MODE, oldValue, compareMode);
	}

	public AEScenarioContext getScenarioContext1() {
		return scenarioContext1;
	}

	public void setScenarioContext1(AEScenarioContext scenarioContext1) {
		Object oldValue = this.scenarioContext1;
		this.scenarioContext1 = scenarioContext1;
		firePropertyChange(PROP_SCENARIO_CONTEXT_1, oldValue, scenarioContext1);
	}

	public AEScenarioContext getScenarioContext2() {
		return scenarioContext2;
	}

	public void setScenarioContext2(AEScenarioContext scenarioContext2) {
		Object oldValue = this.scenarioContext2;
		this.scenarioContext2 = scenarioContext2;
		firePropertyChange(PROP_SCENARIO_CONTEXT_2, oldValue, scenarioContext2);
	}

	public Timeline getDataset1() {
		return dataset1;
	}

	public Timeline getDataset2() {
		return dataset2;
	}

	/**
	 * Sets the datasets used for the heat maps.  If the first argument
	 * is null, the second will be copied to the first.
	 * @param tl1 The first {@link Timeline}.
	 * @param tl2 The second {@link Timeline}.
	 */
	public void setDatasets(Timeline tl1, Timeline tl2) {
		// Keeps the rule that dataset2 is non-null only when dataset1 is non-null. A single
		// dataset always ends up in the first slot.
		if (tl1 == null) {
			tl1 = tl2;
			tl2 = null;
		}
		Pair<Timeline,Timeline> oldPair = new Pair(dataset1, dataset2);
		// The old timelines are cleaned up before they are replaced, even when the same instance
		// is passed in again. Listeners receive the old pair only as a reference, after cleanup.
		if (dataset1 != null) {
			dataset1.cleanup();
		}
		if (dataset2 != null) {
			dataset2.cleanup();
		}
		dataset1 = tl1;
		dataset2 = tl2;
		// The count is updated, and its own event fired, before PROP_DATASETS. A listener reacting
		// to the datasets change therefore already sees the new count.
		updateDatasetCount();
		firePropertyChange(PROP_DATASETS, oldPair, new Pair(tl1, tl2));
	}

	/**
	 * Gets the number of currently selected data sets (0, 1, or 2).
	 * @return The number of currently selected data sets (0, 1, or 2).
	 */
	public int getDatasetCount() {
		return datasetCount;
	}

	private void updateDatasetCount() {
		int oldValue = datasetCount;
		// The count is 0, 1 or 2. For example, one non-null dataset gives 1.
		datasetCount = (dataset1 == null ? 0 : 1) + (dataset2 == null ? 0 : 1);
		firePropertyChange(PROP_DATASET_COUNT, oldValue, datasetCount);
	}

	/**
	 * Returns the active visualization mode or null if there isn't one selected.
	 * @return Returns the active visualization mode or null if there isn't one selected.
	 */
	public VisualizationMode getVisualizationMode() {
		return visualizationMode;
	}

	/**
	 * Sets the active visualization mode or null to clear the current mode.
	 * @param visualizationMode
	 */
	public void setVisualizationMode(VisualizationMode visualizationMode) {
		Object oldValue = this.visualizationMode;
		this.visualizationMode = visualizationMode;

		// Listeners hear about the mode change before the smart-start provider is replaced. A
		// second PROP_SMART_START_PROVIDER event then follows.
		firePropertyChange(PROP_VISUALIZATION_MODE, oldValue, visualizationMode);

		if (visualizationMode instanceof SmartStartProviderFactory) {
			setSmartStartProvider(((SmartStartProviderFactory) visualizationMode).createSmartStartProvider());
		} else {
			setSmartStartProvider(new DefaultSmartStartProvider());
		}
	}

	/**
	 * Returns the current editor.  This may return null if there is no such editor.
	 * @return The current editor or null.
	 */
	public IWorkbenchPart getCurrentEditor() {
		return currentEditor;
	}

	/**
	 * If the given editor was the current editor, clears it as the current editor.
	 * @param oldEditor The old editor that is being closed.
	 */
	public void unsetCurrentEditor(IWorkbenchPart oldEditor) {
		if (oldEditor == currentEditor) {
			setCurrentEditor(null);
		}
	}

	/**
	 * A model update in the current BPD editor is handled like an editor change. This rebuilds the
	 * marker and selection and redraws the heat map, unless events are suspended.
	 */
	private Runnable editorModelUpdatedListener = new Runnable() {
		@Override
		public void run() {
			// notify the internal listener as if the editor had changed
			if (!suspendEditorChangeEvents) {
				changeListener.propertyChange(new PropertyChangeEvent(this,
				  PROP_CURRENT_EDITOR, getCurrentEditor(), getCurrentEditor()));
			}
		}
	};

	/**
	 * Sets the current editor.  This will typically be either an {@link MPBPDEditor}
	 * or a {@link ParticipantEditor}.
	 */
	public void setCurrentEditor(IWorkbenchPart currentEditor) {
		Object oldValue = this.currentEditor;
		// The model-updated callback moves from the old BPD editor to the new one, so only the
		// current editor can trigger a heat-map refresh.
		if (oldValue instanceof MPBPDEditor) {
			((MPBPDEditor) oldValue).removeEditorModelUpdatedListener(editorModelUpdatedListener);
		}
		if (currentEditor instanceof MPBPDEditor) {
			((MPBPDEditor) currentEditor).addEditorModelUpdatedListener(editorModelUpdatedListener);
		}
		this.currentEditor = currentEditor;
		// The cached selection is reset on every editor change, including a change to null. It is
		// rebuilt later by changeListener, but only if events are not suspended.
		selectedItems = null;
		explodedSelectedItemIds = null;
		if (!suspendEditorChangeEvents) {
			firePropertyChange(PROP_CURRENT_EDITOR, oldValue, currentEditor);
		}
	}

	/**
	 * Returns the core model object associated with the current editor.
	 * @return The core model object associated with the current editor.
	 */
	public Object getCurrentEditorItem() {
		if (currentEditor instanceof MPBPDEditor) {
			return ((MPBPDEditor) currentEditor).getBPDEditor().getModel().getDiagram();
		} else if (currentEditor instanceof ParticipantEditor) {
			return ((ParticipantEditor) currentEditor).getAEEditorModel().getModelObject();
		} else {
			return null;
		}
	}

	/**
	 * @return the smartStartProvider
	 */
	public SmartStartProvider getSmartStartProvider() {
		return smartStartProvider;
	}

	/**
	 * @param smartStartProvider the smartStartProvider to set
	 */
	public void setSmartStartProvider(SmartStartProvider smartStartProvider) {
		SmartStartProvider oldValue = this.smartStartProvider;
		this.smartStartProvider = smartStartProvider;
		firePropertyChange(PROP_SMART_START_PROVIDER, oldValue, smartStartProvider);
	}

	/**
	 * @return the selected items
	 */
	public List getSelectedItems() {
		return selectedItems;
	}

	/**
	 * @param selectedItems the selected items or null if editor was closed
	 */
	public void setSelectedItems(List selectedItems) {
		setSelectedItems(selectedItems, false);
	}

	/**
	 * @param selectedItems the selected items or null if editor was closed.
	 * @param forceChanged to notify listeners even if there is no change
	 */
	public void setSelectedItems(List selectedItems, boolean forceChanged) {
		// With forceChanged, the old value is passed as null. This makes the fire go through even
		// when the list is unchanged, unless the new list is also null.
		Object oldValue = forceChanged ? null : this.selectedItems;
		// A read-only copy is stored, so later changes to the caller's list do not reach the
		// selection.
		this.selectedItems = selectedItems == null
		  ? null : Collections.unmodifiableList(new ArrayList(selectedItems));
		// Clears the lazily built id set so that getExplodedSelectedItemIds recomputes it from the
		// new selection.
		explodedSelectedItemIds = null;
		if (!suspendEditorChangeEvents) {
			firePropertyChange(PROP_SELECTED_ITEMS, oldValue, this.selectedItems);
		}
	}

	/**
	 * @return the set of object ids explodedSelectedItemIds for the selected items;
	 * this will be never null but may be empty
	 */
	public synchronized Set<String> getExplodedSelectedItemIds() {
		// The id set is computed once per selection. For a null selection it is an empty,
		// immutable set.
		if (explodedSelectedItemIds == null) {
			explodedSelectedItemIds = explode(getSelectedItems());
		}
		return explodedSelectedItemIds;
	}

	/**
	 * @return start date
	 */
	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		Object oldValue = this.startDate;
		this.startDate = startDate;
		firePropertyChange(PROP_START_DATE, oldValue, startDate);
	}

	/**
	 * @return end date
	 */
	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		Object oldValue = this.endDate;
		this.endDate = endDate;
		firePropertyChange(PROP_END_DATE, oldValue, endDate);
	}

	private PropertyChangeListener changeListener = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			String propertyName = evt.getPropertyName();

			// on editor change, grab the diagram viewer and current selection
			if (PROP_CURRENT_EDITOR.equals(propertyName)) {
				// The selection listener is detached from the old viewer and the old marker is
				// cleared before either is replaced. Otherwise stale listeners and halos would
				// stay on the previous editor.
				if (currentDiagramViewer != null) {
					currentDiagramViewer.removeSelectionChangedListener(diagramSelectionListener);
				}
				if (marker != null) {
					marker.cleanAllObjects();
				}

				currentDiagramViewer = getSelectionProvider(currentEditor);
				marker = createMarker(currentEditor);

				if (currentDiagramViewer != null) {
					currentDiagramViewer.addSelectionChangedListener(diagramSelectionListener);
					// A new selection is read from the new viewer, which fires PROP_SELECTED_ITEMS
					// again.
					setSelectedItems(expandSelection(currentDiagramViewer.getSelection()));
				} else {
					setSelectedItems(null);
				}
			}

			// on anything that will cause the heatmap to be recalculated, call updateHeatMap
			if (PROP_CURRENT_EDITOR.equals(propertyName)
			  || PROP_DATASETS.equals(propertyName)
			  || PROP_VISUALIZATION_MODE.equals(propertyName)) {
				updateHeatMap();
			}
		}
	};

	private ISelectionChangedListener diagramSelectionListener = new ISelectionChangedListener() {
		public void selectionChanged(SelectionChangedEvent event) {
			if (!suspendEditorChangeEvents) {
				List selectedItems = null;
				if (currentDiagramViewer != null) {
					ISelection selection = currentDiagramViewer.getSelection();
					selectedItems = expandSelection(selection);
				}

				setSelectedItems(selectedItems);
			}
		}
	};

	/**
	 * The marker attached to the current editor window
	 */
	private DiagramMarker marker;

	/**
	 * The {@link ISelectionProvider} for the current editor.
	 * @see #getSelectionProvider(IWorkbenchPart)
	 */
	private ISelectionProvider currentDiagramViewer;

	/**
	 * Copies the items of a structured selection into a list.
	 * @param selection The selection to expand.
	 * @return The selected items; empty if the selection is not structured.
	 */
	private List expandSelection(ISelection selection) {
		List items = new ArrayList();
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection iss = (IStructuredSelection) selection;
			CollectionBuilder.addToCollection(iss.iterator(), items);
		}
		return items;
	}

	/**
	 * Returns the current selection provider for the given editor.
	 * @param editor The target editor.
	 * @return The selection provider or null if there isn't one.
	 */
	private ISelectionProvider getSelectionProvider(IWorkbenchPart editor) {
		if (editor instanceof MPBPDEditor) {
			return ((MPBPDEditor) editor).getBPDEditor().getViewer();
		} else if (editor instanceof ParticipantEditor) {
			return null;
		}
		return null;
	}

	/**
	 * Returns a {@link DiagramMarker} for the given editor part.  This returns null if
	 * the editor part is not a BPD editor.
	 * @param editor The editor to create a marker for.
	 * @return A {@link DiagramMarker} for the given editor part.
	 */
	private DiagramMarker createMarker(IWorkbenchPart editor) {
		if (editor instanceof MPBPDEditor) {
			return new BPDMarker(((MPBPDEditor) editor).getBPDEditor());
		} else {
			return null;
		}
	}

	/**
	 * Clears the marker and redraws the heat map for the current BPD, if any.
	 */
	public void updateHeatMap() {
		// Without a marker, meaning no BPD editor is current, nothing is drawn and nothing is
		// cleared.
		if (marker != null) {
			marker.cleanAllObjects();

			VisualizationMode mode = getVisualizationMode();
			if (mode != null) {
				Object currentItem = getCurrentEditorItem();
				if (currentItem instanceof BPDBusinessProcessDiagram) {
					updateBpdHeatMap(mode, (BPDBusinessProcessDiagram) currentItem);
				}
			}
		}
	}

	private void updateBpdHeatMap(VisualizationMode mode, BPDBusinessProcessDiagram diagram) {
		List<BPDFlowObjectImpl> flowObjects = BpdHelper.getFlowObjects(diagram);
		for (BPDFlowObjectImpl flowObject : flowObjects) {
			// invoke the visualization mode handler
			// update the halos on each element
			VisualizationMode.DataPoint dataPoint = mode.getValue(flowObject);
			IFigure hoverPopup = mode.getHoverPopup(flowObject);
			updateObjectHeatMap(flowObject, dataPoint, hoverPopup);
		}

		for (BPDFlowImpl flow : diagram.getFlows()) {
			// invoke the visualization mode handler
			// update the halos on each flow
			VisualizationMode.DataPoint dataPoint = mode.getValue(flow);
			updateLineHeatMap(flow, dataPoint);
		}
	}

	/**
	 * Events of type 1 or 2 and gateways don't consume time; everything else does.
	 */
	private boolean consumeTime(Object obj) {
		if (obj instanceof BPDFlowObjectImpl) {
			BPDFlowComponentModel component = ((BPDFlowObjectImpl) obj).getComponent();
			if (component instanceof BPDEvent) {
				Integer eventType = ((BPDEvent) component).getEventType();
				// This throws a NullPointerException if the event type is null.
				if (eventType.intValue() == 1 || eventType.intValue() == 2) {
					return false;
				}
			} else if (component instanceof BPDGateway) {
				return false;
			}
		}

		return true;
	}

	private void updateObjectHeatMap(Object obj, VisualizationMode.DataPoint dataPoint, IFigure hoverPopup) {
		// If the object won't consume time, don't show any kind of halo
		if (!consumeTime(obj)) {
			return;
		}

		if (dataPoint != null) {
			if (dataPoint.getColor() != null) {
				// Object halos are drawn at width 6 and flow halos at width 3. Labels use the same
				// value, 128, for both.
				marker.addHaloToDiagramObject(obj, 6, dataPoint.getColor());
			}

			String labelText = dataPoint.getLabelText();
			if ((labelText != null) && !"".equals(labelText)) {
				marker.addLabelFigureToDiagramObject(obj, getLabel(labelText), 128);
			}
		} else {
			marker.removeHaloFromDiagramObject(obj);
			marker.removeLabelFigureFromDiagramObject(obj);
		}

		if (hoverPopup != null) {
			marker.addHoverPopupToDiagramObject(obj, hoverPopup);
		} else {
			marker.removeHoverPopupFromDiagramObject(obj);
		}
	}

	private void updateLineHeatMap(Object connection, VisualizationMode.DataPoint dataPoint) {
		if (dataPoint != null) {
			if (dataPoint.getColor() != null) {
				marker.addHaloToDiagramObject(connection, 3, dataPoint.getColor());
			}

			String labelText = dataPoint.getLabelText();
			if ((labelText != null) && !"".equals(labelText)) {
				marker.addLabelFigureToDiagramObject(connection, getLabel(labelText), 128);
			}
		}
	}

	private Label getLabel(String labelText) {
		Label label = new Label() {
			@Override
			protected void paintFigure(Graphics graphics) {
				graphics.pushState();
				graphics.setAntialias(SWT.ON);
				graphics.setBackgroundColor(HeatMapResources.getInstance().getColor("tw.analyzer.labelColor"));
				graphics.setAlpha(160);
				graphics.fillRoundRectangle(getBounds(), 4, 4);
				graphics.popState();

				super.paintFigure(graphics);
			}
		};

		label.setFont(HeatMapResources.getInstance().getFont("tw.analyzer.labelFont"));
		label.setText(labelText);
		label.setTextAlignment(PositionConstants.CENTER);

		return label;
	}

	/**
	 *
	 * @param selectedItems The selection from the user in the editor.
	 * @return the object ids of the selected flow objects, flows and lane contents
	 */
	public static Set<String> explode(List selectedItems) {
		if (selectedItems == null) {
			return Collections.emptySet();
		}

		Set<String> explodedIds = CollectionsFactory.newHashSetToFit(selectedItems.size());
		for (Object item : selectedItems) {
			if (item instanceof FlowObjectEditPart) {
				BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) ((FlowObjectEditPart) item).getModel();
				if (!(flowObject.getFlowObjectParent() instanceof BPDFlowObject)) {
					explodedIds.add(getSubObjectId(flowObject));
				}
			} else if (item instanceof BPDSequenceFlowEditPart) {
				BPDFlow flow = (BPDFlow) ((BPDSequenceFlowEditPart) item).getModel();
				explodedIds.add(flow.getBpmnId().getObjectId());
			} else if (item instanceof BPDLaneEditPart) {
				BPDLane lane = (BPDLane) ((BPDLaneEditPart) item).getModel();
				for (BPDFlowObjectImpl flowObject : lane.getFlowObjects()) {
					if (!(flowObject.getFlowObjectParent() instanceof BPDFlowObject)) {
						explodedIds.add(getSubObjectId(flowObject));
					}
				}
			}
		}

		return explodedIds;
	}

	public static String getEditorItemId(Object item) {
		if (item instanceof BPDBusinessProcessDiagram) {
			return ((BPDBusinessProcessDiagram) item).getBpmnId().getObjectId();
		} else {
			return null;
		}
	}

	public static String getSubObjectId(Object obj) {
		if (obj instanceof BPDFlowObject) {
			return ((BPDFlowObject) obj).getBpmnId().getObjectId();
		} else if (obj instanceof BPDFlow) {
			return ((BPDFlow) obj).getBpmnId().getObjectId();
		} else {
			return null;
		}
	}

	/**
	 * Overridden to allow access to the property names used.
	 * @see com.alvilin.client.persistence.common.TWModelObjectImpl#getPropertyValue(java.lang.String)
	 */
	@Override
	public Object getPropertyValue(String propertyName) {
		if (PROP_SCENARIO_CONTEXT_1.equals(propertyName)) {
			return getScenarioContext1();
		} else if (PROP_SCENARIO_CONTEXT_2.equals(propertyName)) {
			return getScenarioContext2();
		} else if (PROP_DATASET1.equals(propertyName)) {
			return getDataset1();
		} else if (PROP_DATASET2.equals(propertyName)) {
			return getDataset2();
		} else if (PROP_DATASET_COUNT.equals(propertyName)) {
			return getDatasetCount();
		} else if (PROP_VISUALIZATION_MODE.equals(propertyName)) {
			return getVisualizationMode();
		} else if (PROP_CURRENT_EDITOR.equals(propertyName)) {
			return getCurrentEditor();
		} else if (PROP_SELECTED_ITEMS.equals(propertyName)) {
			return getSelectedItems();
		} else if (PROP_START_DATE.equals(propertyName)) {
			return getStartDate();
		} else if (PROP_END_DATE.equals(propertyName)) {
			return getEndDate();
		} else if (PROP_SMART_START_PROVIDER.equals(propertyName)) {
			return getSmartStartProvider();
		} else {
			return super.getPropertyValue(propertyName);
		}
	}

	/**
	 * Overridden to add the property names used by this object.
	 * @see com.alvilin.client.persistence.common.TWModelObjectImpl#getPropertyNames()
	 */
	@Override
	public Collection<String> getPropertyNames() {
		Collection<String> names = super.getPropertyNames();
		names.add(PROP_SCENARIO_CONTEXT_1);
		names.add(PROP_SCENARIO_CONTEXT_2);
		names.add(PROP_DATASET1);
		names.add(PROP_DATASET2);
		names.add(PROP_DATASET_COUNT);
		names.add(PROP_VISUALIZATION_MODE);
		names.add(PROP_CURRENT_EDITOR);
		names.add(PROP_SELECTED_ITEMS);
		names.add(PROP_START_DATE);
		names.add(PROP_END_DATE);
		names.add(PROP_SMART_START_PROVIDER);
		return names;
	}

	/**
	 * This is used to get the root process guids
	 * @return Set<String>
	 */
	public Set<String> getRootProcessIds() {
		return rootProcessIds;
	}

	/**
	 * The participants in all scenarios
	 * @return Set<ID<POType.Participant>>
	 */
	public Set<ID<POType.Participant>> getParticipantIds() {
		return participantIds;
	}

	/**
	 * Attempts to calculate the relevant scenario data (see {@link #setScenarioContext1(AEScenarioContext)}
	 * and {@link #setScenarioContext2(AEScenarioContext)}.  Upon success, the datasets from each are cached
	 * and {@link #setDatasets(Timeline, Timeline)} is called.
	 */
	public void calculate() {
		new TWServerJob("Compute scenario results") {
			private Timeline tl1;
			private Timeline tl2;

			@Override
			protected Object doServerOperation(IProgressMonitor monitor) throws Exception {
				// These caches are cleared before any timeline is built, so lookups made during
				// the pre-scan reload against the current library snapshot.
				CrossVersionMetricHelper.getInstance().invalidateCache(AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext());
				CrossVersionProcessInformationHelper.getInstance().invalidateCache(AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext());
				CrossVersionParticipantHelper.getInstance().invalidateCache(AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext());
				CrossVersionSLAHelper.getInstance().invalidateCache(AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext());

				tl1 = getTimelineFromScenario(getScenarioContext1());
				tl2 = getTimelineFromScenario(getScenarioContext2());

				// get the set of process ids and participants
				getRootProcessIds().clear();
				getParticipantIds().clear();
				if (tl1 != null) {
					DatasetProcessor prescanProcessor = new TimelinePreScanProcessor(
						getScenarioContext1().getUserModel());

					tl1.getCursor(null, TimelinePreScanProcessor.eventQuery).
						playEventsForward(null, prescanProcessor, null);
				}

				if (tl2 != null) {
					DatasetProcessor prescanProcessor = new TimelinePreScanProcessor(
						getScenarioContext2().getUserModel());

					tl2.getCursor(null, TimelinePreScanProcessor.eventQuery).
						playEventsForward(null, prescanProcessor, null);
				}
				
				return null;
			}

			protected void doUpdateUI(Object serverOperationObject) {
				// Null value was already handled, so we can call with our values.
				setDatasets(tl1, tl2);
			}
		}.schedule();
	}

	/**
	 * Processes the {@link AEScenarioContext}, whether historical or simulation, and returns an
	 * appropriate dataset.
	 * <p><b>Note:</b> This method is not called from the UI thread so we need to guard all accesses
	 * to any of the UI widgets.</p>
	 * @param sc The {@link AEScenarioContext}, whether historical or simulation.
	 * @return An appropriate dataset or null.
	 * @throws AlraNoException
	 * @throws IOException
	 */
	@NonUIThread
	private Timeline getTimelineFromScenario(AEScenarioContext sc) throws AlraNoException, IOException {
		if (sc == null) {
			return null;
		}

		sc.prepare();

		if (sc.isHistorical()) {
			AEHistoricalScenarioContext hsc = (AEHistoricalScenarioContext) sc;
			HistoricalScenario hsi = hsc.getScenario();
			// A saved scenario is reloaded by its resolved id so that the latest stored settings
			// are used. An ad-hoc scenario is used as it is.
			if (!hsc.isAdHoc()) {
				hsi = HistoricalScenarioFactory.getInstance().findByPrimaryKey(hsi.getResolvedId());
			}

			HistoricalInstanceStatus desiredStatus = hsi.getInstanceStatus();
			// At most one of these flags is set. Any status other than the two named ones includes
			// both in-flight and completed instances.
			boolean excludeComplete = HistoricalInstanceStatus.IN_FLIGHT_ONLY == desiredStatus;
			boolean excludeActive = HistoricalInstanceStatus.COMPLETED_ONLY == desiredStatus;
			TimeRange timeRange = ComputationHelper.getTimeRange(hsi);
			TimelineQueryParameters params = new TimelineQueryParameters(timeRange, null, excludeComplete,
			  excludeActive, hsi.getProcessAppFilters(),
			  hsi.getProcessFilters());
			List<Object> filters = new ArrayList<Object>();
			filters.addAll(hsi.getBusinessDataFilters());

			try {
				return streamTimeLine(hsc, params, filters);
			} catch (Exception e) {
				throw AlraNoException.asAlraNoException(e);
			}
		} else if (sc.isSimulation()) {
			final AESimulationScenarioContext ssc = (AESimulationScenarioContext) sc;
			SimulationScenario ss = ssc.getScenario();

			if (ssc.isAdHoc()) {
				VersioningContext libraryVersioningContext = AlraNoLibraryModel.
				  getRepositoryServerNode().getLibraryVersioningContext();

				// Assumes that an ad-hoc simulation has at least one process-app filter and that
				// the first one is a SimulationProcessAppFilter.
				final SimulationProcessAppFilter filter = ss.getProcessAppFilters().get(0);
				// The filter is moved to the library's current snapshot only when it is on the
				// same branch. Filters on other branches are left as they are.
				if (libraryVersioningContext.getBranchId().equals(filter.getVersioningContext().getBranchId())
				  && !filter.getVersioningContext().equals(libraryVersioningContext)) {
					// Same branch but a different snapshot: switch to the current library snapshot
					if (logger.isDebugEnabled()) {
						logger.debug("Updating ad-hoc sim scenario with current library snapshot " + libraryVersioningContext);
					}
					filter.setVersioningContext(libraryVersioningContext);
				}
			}

			ByteStore store = createByteStore();
			TimelineContentSink sink = new CompressedTimelineWriter(store);
			final Simulation sim[] = new Simulation[1];

			// The simulation is built on the UI thread because it may read diagrams from open
			// editors. Its run happens afterwards on this background thread.
			Display.getDefault().syncExec(new Runnable() {
				@Override
				@UIThread
				public void run() {
					BPDSimulationInstanceFactory instanceFactory = new DefaultInstanceFactory();
					BPDSimulationConfigurer instanceConfigurer = new SimulationScenarioSimulationConfigurer(ssc, AlraNoLibraryModel.getDebugServerNode().
					  getServiceLocator()) {
						@Override
						protected Map<ID<POType.Metric>,Metric> getMetricOverrides() throws BPDSimulationConfigurationException {
							// TODO Get overrides for current editor contents when needed
							return super.getMetricOverrides();
						}

						@Override
						protected Map<ID<POType.SLA>,VersionedPOWrapper<POType.SLA,SLA>> getSLAOverrides() throws BPDSimulationConfigurationException {
							// TODO Get overrides for current editor contents when needed
							return super.getSLAOverrides();
						}
					};
					BPDSimulationFactory simulationFactory = new BPDSimulationFactory(instanceFactory, random) {

						@Override
						public BPDBusinessProcessDiagram getDiagram(Simulation simulation, VersioningContext rootContext, Reference<POType.BPD> referenceFromRoot) throws BPDSimulationConfigurationException {
							VersioningContext libraryContext = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
							if (logger.isDebugEnabled()) {
								logger.debug("Looking for diagram " + rootContext + " " + referenceFromRoot);
							}
							// The diagram from the open editor is used, including unsaved edits,
							// when the root context is the library context, or when both are the
							// tip of the same branch. In every other case the stored diagram is
							// loaded.
							boolean useOpenEditor = rootContext.equals(libraryContext);
							if (!useOpenEditor) {
								useOpenEditor = libraryContext.isTip() && rootContext.getType().equals(VersioningContext.Type.BranchTip) && rootContext.getBranchId().equals(libraryContext.getBranchId());
							}
							if (useOpenEditor) {
								TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(referenceFromRoot);
								if (item != null) {
									TWEditor editor = TWEditorsRegistry.getInstance().getOpenAlraNoItemEditor(item);
									if (editor != null) {
										return ((TWBPDAEModel) editor.getAEEditorModel()).getDiagram();
									}
								}

								if (logger.isDebugEnabled()) {
									logger.debug("Not using editor because open editor not found");
								}
							} else if (logger.isDebugEnabled()) {
								logger.debug("Not using editor because root context != " + libraryContext + " or the latter isn't tip");
							}
							return super.getDiagram(simulation, rootContext, referenceFromRoot);
						}
					};

					try {
						sim[0] = simulationFactory.get(sink, instanceConfigurer);
					} catch (BPDSimulationConfigurationException e) {
						// On a configuration error a warning is shown and sim stays null, so the
						// method returns null and no dataset is produced for this scenario.
						MessageDialog.openWarning(null, "Simulation Configuration", e.getMessage());
					}
				}
			});

			if (sim[0] != null) {
				final Simulation simulation = sim[0];
				try {
					simulation.run();

					// show the simulation warnings and errors
					if (simulation.getErrors().size() > 0 || simulation.getWarnings().size() > 0) {
						Display.getDefault().syncExec(new Runnable() {
							@Override
							@UIThread
							public void run() {
								for (Iterator it = simulation.getWarnings().iterator(); it.hasNext();) {
									MessageDialog.openWarning(null, "Simulation Warning", (String) it.next());
								}

								// Every warning is shown, but only the first error.
								for (Iterator it = simulation.getErrors().iterator(); it.hasNext();) {
									MessageDialog.openWarning(null, "Simulation Warning", (String) it.next());
									// only the first error is shown
									break;
								}

							}
						});
					}
					CompressedTimelineReader rc = new CompressedTimelineReader(store);
					rc.setGeneratingScenario(sc);
					return rc;
				} finally {
					sink.close();
				}
			}
		}

		return null;
	}

	private Timeline streamTimeLine(AEHistoricalScenarioContext hsc, TimelineQueryParameters params, List<Object> filters) throws IOException, AlraNoException {
		// use the debug connection to stream the timeline down into a byte store
		ServerNode dsn = AlraNoLibraryModel.getDebugServerNode();
		// A new client is created and logged in for each historical fetch, using the debug server
		// node's servlet prefix and credentials.
		TWHttpClient connection = new TWHttpClient(dsn.getTWConfiguration().getAuthoringEnvironment().getServletPrefix(), dsn.getServiceLocator().getUser(), dsn.getServiceLocator().getPassword());
		InputStream response = null;
		try {
			connection.login();
			response = connection.getOptimizerData(params, filters);
			// The response must begin with the four bytes O, D, A, T. Anything else ends in the
			// "Unexpected response" exception below, and no byte store is created for it.
			if (response.read() == 'O' && response.read() == 'D' && response.read() == 'A' && response.read() == 'T') {
				ByteStore store = createByteStore();
				boolean ok = false;
				try {
					ByteStore.Writer out = store.getWriter();
					byte buf[] = new byte[16384];
					String errorMsg = "Malformed response.";
					// Each packet starts with a channel byte. Channel 0 marks a clean end of stream. A
					// raw end of stream (-1) leaves ok false and so counts as a failure. Channel 1
					// carries data that is appended to the store. Channel 2 carries an error text that
					// replaces the default message. Any other channel also stops reading with ok
					// false.
					loop:
					while (true) {
						int channel = response.read();
						switch (channel) {
							case 0:
								ok = true;
								break loop;
							case -1:
								break loop;
							default:
								// The payload is read before the channel is checked, so for an unknown
								// channel its bytes are consumed and then dropped.
								int length = readPacket(response, buf);
								if (channel == 1) {
									out.write(buf, 0, length);
									break;
								}
								if (channel == 2) {
									errorMsg = new String(buf, 0, length);
								}
								// any channel other than data ends the stream
								break loop;
						}
					}

					if (!ok) {
						throw new AlraNoException("Error retrieving data from server: " + errorMsg + "\nCheck the server logs for details");
					}
				} finally {
					// The store is freed only on failure. On success, ownership passes to the returned
					// CompressedTimelineReader.
					if (!ok) {
						store.free();
					}
				}
				CompressedTimelineReader rc = new CompressedTimelineReader(store);
				rc.setGeneratingScenario(hsc);
				return rc;
			}
			throw new AlraNoException("Unexpected response retrieving data from server. Check the server logs for details");
		} finally {
			// The response and the client's connections are closed on every path; the returned
			// reader holds only the byte store.
			if (response != null) {
				response.close();
			}
			connection.getHttpClient().getHttpConnectionManager().closeIdleConnections(0);
		}
	}

	/**
	 * Creates a byte store for pulling down streamed dataset events
	 */
	private static ByteStore createByteStore() {
		int size = TWConfiguration.getInstance().getCommon()
		  .getOptimizer().getMaxClientInMemoryTimelineSize();

		// Streamed data is held in memory up to the configured size, and anything beyond that goes
		// to a temp file. Temp files are placed under the plugin's state location in the "temp"
		// folder and are deleted when the JVM exits.
		return new InMemoryLimitByteStore(size) {
			protected File createTempFile() throws IOException {
				File file = File.createTempFile("bytestore.", ".tmp", getTempDir());
				file.deleteOnExit();
				return file;
			}

			private File getTempDir() {
				File workspaceRoot = ProcessAnalyzerPlugin.getDefault().getStateLocation().toFile();
				File tempDir = new File(workspaceRoot, "temp");
				if (!tempDir.exists()) {
					tempDir.mkdirs();
				}
				return tempDir;
			}
		};
	}

	/**
	 * Reads one length-prefixed packet: two bytes of big-endian length, then that many payload
	 * bytes into the buffer. For example, the header bytes 0x01 0x2C give a length of 300. The
	 * length must be strictly less than the buffer size, so with the 16384-byte buffer used here
	 * the largest accepted packet is 16383 bytes. A short read loops until the packet is complete,
	 * and a stream that ends mid-packet throws EOFException.
	 */
	private static int readPacket(InputStream in, byte buffer[]) throws IOException {
		int toRead = (in.read() & 0xff) << 8;
		toRead |= in.read() & 0xff;
		// A length equal to the buffer size is also rejected, not only larger ones.
		if (toRead >= buffer.length) {
			throw new IllegalStateException("packet too big");
		}
		int total;
		for (total = 0; total < toRead;) {
			int read = in.read(buffer, total, toRead - total);
			if (read < 0) {
				throw new EOFException();
			}
			total += read;
		}
		return toRead;
	}

	/**
	 * This is a dataset event pre-scanner that scans the events looking for the root process ids
	 * and assigned participants
	 */
	private static class TimelinePreScanProcessor extends DatasetProcessor.Stub {
		/**
		 * Only these event types are replayed during the pre-scan. Handlers for other types are
		 * never called.
		 */
		private static final Timeline.EventQuery eventQuery = new Timeline.EventQuery();
		static {
			eventQuery.setEventTypes(EnumSet.of(
			  EventType.TaskCreated, EventType.TaskStarted, EventType.TaskCompleted,
			  EventType.ProcessItemStarted, EventType.ProcessItemCompleted,
			  EventType.FlowTraversed, EventType.SLAEvaluated));
		}

		private final UserModel userModel;
		/**
		 * The pre-scanner writes straight into the singleton's shared sets rather than into sets
		 * of its own.
		 */
		private final Set<String> rootProcessGuids = OptimizationSingleton.getInstance().getRootProcessIds();
		private final Set<ID<POType.Participant>> participantIds = OptimizationSingleton.getInstance().getParticipantIds();
		private final CrossVersionMetricHelper crossVersionMetricHelper = CrossVersionMetricHelper.getInstance();
		private final CrossVersionProcessInformationHelper crossVersionProcessInformationHelper = CrossVersionProcessInformationHelper.getInstance();

		/*this is so that we don't process
		the same assigned group multiple times */
		private final Set<String> processedAssignedGroups = CollectionsFactory.newHashSet();

		private TimelinePreScanProcessor(UserModel userModel) {
			this.userModel = userModel;
		}

		public void taskCreated(Timeline.EventContext context, long timestamp, String processGuid,
			String processSnapshotId,
			long instanceId, String localProcessGuid, String processItemId,
			long serviceId, long taskId, String assignedGroup,
			String localProcessSnapshotId) {
			rootProcessGuids.add(processGuid);
			visitProcessId(processSnapshotId, processGuid);
			visitProcessId(localProcessSnapshotId, localProcessGuid);
			checkGroup(localProcessSnapshotId, assignedGroup);
		}

        @Override
		public void taskStarted(Timeline.EventContext context, long timestamp, String processGuid,
			String processSnapshotId,
			long instanceId, String localProcessGuid, String processItemId,
			long serviceId, long taskId, String assignedGroup, long userId,
			long waitDuration, String localProcessSnapshotId) {
			rootProcessGuids.add(processGuid);
			visitProcessId(processSnapshotId, processGuid);
			visitProcessId(localProcessSnapshotId, localProcessGuid);
			checkGroup(localProcessSnapshotId, assignedGroup);
		}

        @Override
		public void taskCompleted(Timeline.EventContext context, long timestamp, String processGuid,
			String processSnapshotId,
			long instanceId, String localProcessGuid, String processItemId,
			long serviceId, long taskId, String assignedGroup, long userId,
			long execDuration, long totalDuration, String localProcessSnapshotId) {
			rootProcessGuids.add(processGuid);
			visitProcessId(processSnapshotId, processGuid);
			visitProcessId(localProcessSnapshotId, localProcessGuid);
			checkGroup(localProcessSnapshotId, assignedGroup);
		}

		public void processItemStarted(Timeline.EventContext context, long timestamp, String processGuid,
			String processSnapshotId,
			long instanceId, long itemInstanceId, String localProcessGuid,
			String processItemId,
			String localProcessSnapshotId) {
			rootProcessGuids.add(processGuid);
			visitProcessId(processSnapshotId, processGuid);
			visitProcessId(localProcessSnapshotId, localProcessGuid);
			crossVersionProcessInformationHelper.loadActivityInfo(localProcessSnapshotId, localProcessGuid,
				processItemId);
		}

        @Override
		public void processItemCompleted(Timeline.EventContext context, long timestamp, String processGuid,
			String processSnapshotId,
			long instanceId, long itemInstanceId, String localProcessGuid,
			String processItemId,
			long duration, String localProcessSnapshotId) {
			rootProcessGuids.add(processGuid);
			visitProcessId(processSnapshotId, processGuid);
			visitProcessId(localProcessSnapshotId, localProcessGuid);
			crossVersionProcessInformationHelper.loadActivityInfo(localProcessSnapshotId, localProcessGuid,
				processItemId);
		}

		/**
		 * Flow traversals load process and flow info but do not add a root process id.
		 */
		public void flowTraversed(Timeline.EventContext context, long timestamp, String processGuid,
			String processSnapshotId,
			long instanceId, String localProcessGuid, String flowId,
			String localProcessSnapshotId) {
			visitProcessId(processSnapshotId, processGuid);
			visitProcessId(localProcessSnapshotId, localProcessGuid);
			crossVersionProcessInformationHelper.loadFlowInfo(localProcessSnapshotId, localProcessGuid, flowId);
		}

		public void processItemSLAThresholdTraversal(Timeline.EventContext context, long timestamp, String processGuid,
			String processSnapshotId,
			long instanceId, long itemInstanceId, String localProcessGuid,
			String processItemId, String assignedGroup, long userId,
			String slaGuid, String metricGuid, boolean violated, double value,
			String localProcessSnapshotId, String rootSnapshotId) {
			CrossVersionSLAHelper.getInstance().loadSLAInfo(rootSnapshotId, slaGuid);
		}

		private void checkGroup(String snapshotId, String assignedGroup) {
			// A group that resolves to no participants is still marked as processed, so it is not
			// looked up again.
			if (!processedAssignedGroups.contains(assignedGroup)) {
				Set<ID<POType.Participant>> participantIds = userModel.getParticipantIds(assignedGroup);
				if (participantIds != null) {
					//we need to load these participants to force their navigation in the right snapshot
					for(ID<POType.Participant> participantId : participantIds) {
						CrossVersionParticipantHelper.getInstance().loadParticipantInfo(snapshotId, participantId);
					}
					this.participantIds.addAll(participantIds);
				}

				processedAssignedGroups.add(assignedGroup);
			}
		}

		private void visitProcessId(String snapshotId, String processGuid) {
			// load any MPLs for the processes that we find.. this ensures that we will be
			// able to map the data down correctly when pulling in measures
			crossVersionProcessInformationHelper.loadBpdInfo(snapshotId, processGuid);
			crossVersionMetricHelper.loadProcessThresholds(snapshotId, processGuid);
		}
	}
}
