/*
 * Provides an ad-hoc report editor tied to the diagram of a BPD editor, which arrives through the
 * editor input. It builds the choices for the X and Y axes from the editor's tracked field data,
 * from each activity's duration and from every timing interval in the repository. It then shows
 * them in a view bound to a ManualBusinessDataModel. init must run before createPartControl,
 * because it sets bpdEditor, diagram and the two field maps that the binding editors are given.
 * Listeners rebuild the maps when activities or tracked data change, and dispose removes those
 * listeners. The view's links run a query, open a report wizard or export, once sanityCheck
 * passes.
 */
package com.alvilin.client.ae.analyzer.analysis.reporteditor;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.analyzer.analysis.reporteditor.util.ManualReportCreateExcelXML;
import com.alvilin.client.ae.analyzer.analysis.reporteditor.util.ManualReportExecuteQuery;
import com.alvilin.client.ae.analyzer.analysis.reporteditor.wizard.ManualReportCreateReportWizard;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.model.BPDDataFiltersAdapter;
import com.alvilin.client.ae.forms.bpd.model.BusinessDataConstraint;
import com.alvilin.client.ae.forms.bpd.model.DisplayableTrackedFieldData;
import com.alvilin.client.ae.forms.bpd.model.TrackedFieldData;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.server.SaveItem;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DataFilterTrackedVarBindingEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers.TrackedFieldViewerPopup;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

import alrano.ae.product.Activator;

public class ManualBusinessDataEditor extends ManualBusinessDataEditorControllerAG implements TrackedFieldData.TrackedFieldDataChangedListener {

	private ManualBusinessDataEditorView view;
	private BPDBusinessProcessDiagramImpl diagram;
	private com.alvilin.client.ae.data.share.analyzer.ManualBusinessDataModel model;

	/**
	 * Holds the field choices for the X axis and for new business data constraints. It starts as
	 * the tracked field data of the BPD editor.
	 */
	private Map<String, DisplayableTrackedFieldData> trackedVarsX;
	/**
	 * Holds the same entries as the X map plus one duration entry per activity and one per
	 * repository timing interval.
	 */
	private Map<String, DisplayableTrackedFieldData> trackedVarsY;

	private MPBPDEditor bpdEditor;

	/**
	 * Reacts only when a flow object whose component is a BPDActivity is added, removed or
	 * renamed, because only activities feed entries into the Y-axis map.
	 */
	private class ActivityChangeListener implements TWModelObjectStructureChangeListener, PropertyChangeListener {

		public void objectAdded(TWModelObjectStructureChangeEvent evt) {
			objectAddedOrRemoved(evt);
		}

		public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
			objectAddedOrRemoved(evt);
		}

		public void objectAddedOrRemoved(TWModelObjectStructureChangeEvent evt) {
			if (evt.getModelObject() instanceof BPDFlowObjectImpl && ((BPDFlowObjectImpl) evt.getModelObject()).getComponent() instanceof BPDActivity) {
				updateTrackedVars();
			}
		}

		public void propertyChange(PropertyChangeEvent evt) {
			// Only renames matter here, because each activity's Y-axis key is built from its name.
			if ("name".equals(evt.getPropertyName()) && evt.getSource() instanceof BPDFlowObjectImpl && ((BPDFlowObjectImpl) evt.getSource()).getComponent() instanceof BPDActivity) {
				updateTrackedVars();
			}
		}

	};

	/**
	 * One instance serves both registrations on the diagram, so that dispose can remove the very
	 * same object from each.
	 */
	private ActivityChangeListener globalActivityChangeListener = new ActivityChangeListener();

	@Override
	protected PropertyView getPropertyView() {
		return view;
	}

	public SaveItem getSaveItem() {
		return null;
	}

	public void doSave(IProgressMonitor monitor) {

	}

	public void doSaveAs() {

	}
	
	
	/**
	 * Returns the keys of the BPD viewer's edit part registry, which are the model objects that
	 * currently have edit parts. These can include elements that are not flow objects.
	 */
	public Collection getBPDObjects() {
		return bpdEditor.getBPDEditor().getViewer().getEditPartRegistry().keySet();
	}

	public Collection<BPDFlowObjectImpl> getFlowObjects() {
		Collection col = getBPDObjects();
		List<BPDFlowObjectImpl> ret = CollectionsFactory.newArrayList();
		for (Object o : col) {
			if (o instanceof BPDFlowObjectImpl) {
				ret.add((BPDFlowObjectImpl) o);
			}
		}
		return ret;
	}

	/**
	 * Applies the same filter as getFlowObjects but also requires the component to be a
	 * BPDActivity.
	 */
	public Collection<BPDFlowObjectImpl> getActivities() {
		Collection col = getBPDObjects();
		List<BPDFlowObjectImpl> ret = new ArrayList<BPDFlowObjectImpl>();
		for (Object o : col) {
			if (o instanceof BPDFlowObjectImpl) {
				BPDFlowObjectImpl flowo = (BPDFlowObjectImpl) o;
				if (flowo.getComponent() instanceof BPDActivity) {
					ret.add(flowo);
				}
			}
		}
		return ret;
	}

	/**
	 * The input must be a ManualBusinessDataEditorInput, or the cast fails. updateTrackedVars runs
	 * here while view is still null, so at this point it fills only the two maps.
	 */
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		setInput(input);
		bpdEditor = ((ManualBusinessDataEditorInput) input).bpdEditor;
		diagram = (BPDBusinessProcessDiagramImpl) bpdEditor.getModel().getDiagram();
		diagram.addGlobalPropertyChangeListener(globalActivityChangeListener);
		diagram.addGlobalStructureChangeListener(globalActivityChangeListener);
		bpdEditor.getTrackedFieldData().addTrackedFieldDataChangedListener(this);
		updateTrackedVars();
		setPartName("Ad-hoc Report - " + diagram.getName());
		setTitleToolTip("Ad-hoc Report Analysis of Business Process " + diagram.getName());
	}

	/**
	 * Receives events from the property editors and from each business data constraint this editor
	 * listens to. Only events whose source is a TWPropertyEditor are passed on to the superclass.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		String evtPropertyName = evt.getPropertyName();
		Object source = evt.getSource();

		// property editor changes are handled by the superclass
		if (source instanceof TWPropertyEditor) {
			super.propertyChange(evt);
		}

		if ("dataFilters".equals(evtPropertyName)) {
		}

		if (source instanceof BPDDataFiltersAdapter && "relativeTimeRange".equals(evtPropertyName) && "Custom".equals(evt.getNewValue())) {
		}
	}

	@Override
	public void dispose() {

		// Undoes the three registrations made in init; dispose assumes init has already run.
		bpdEditor.getTrackedFieldData().removeTrackedFieldDataChangedListener(this);
		diagram.removeGlobalPropertyChangeListener(globalActivityChangeListener);
		diagram.removeGlobalStructureChangeListener(globalActivityChangeListener);

		super.dispose();
	}

	/**
	 * Rebuilds both maps from scratch on every call. For example, activity "Approve" in diagram
	 * "Order" becomes key "Approve (Order)" with a kind-4 duration entry of type number. Each
	 * timing interval is keyed by its plain name with kind 3. Because later puts win, a timing
	 * interval whose name matches an existing key replaces that entry.
	 */
	protected void updateTrackedVars() {
		trackedVarsX = CollectionsFactory.newHashMap(bpdEditor.getTrackedFieldData().getTrackedFieldData());
		trackedVarsY = CollectionsFactory.newHashMap(trackedVarsX);

		Collection<BPDFlowObjectImpl> activities = getActivities();
		for (BPDFlowObjectImpl act : activities) {
			trackedVarsY.put(act.getName() + " (" + diagram.getName() + ")", new DisplayableTrackedFieldData(4, act.getName() + " (" + diagram.getName() + ")", "TimingInterval", "duration", "number", ""));
		}

		Collection<TWLibraryItem<POType.TimingInterval>> manualTIs = AlraNoLibraryModel.getRepositoryServerNode().getLibraryItemsByType(POType.TimingInterval);
		for (TWLibraryItem<POType.TimingInterval> item : manualTIs) {
			trackedVarsY.put(item.getName(), new DisplayableTrackedFieldData(3, item.getName(), "TimingInterval", "duration", "number", ""));
		}

		// view stays null until createPartControl has run. After that, every rebuild also pushes
		// the new maps into the axis binding editors.
		if (view != null) {
			((DataFilterTrackedVarBindingEditor) view.getXAxisBinding()).initialize(diagram, trackedVarsX);
			((DataFilterTrackedVarBindingEditor) view.getYAxisBinding()).initialize(diagram, trackedVarsY);
		}
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * Lets the superclass handle the change first, then refreshes the controls that depend on the
	 * edited property.
	 */
	@Override
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
		super.propertyHasChanged(editor, oldValue, newValue);

		if (editor.getName().equals("xAxisBinding")) {
			updateAxisControls();
		} else if (editor.getName().equals("yAxisBinding")) {
			updateAxisControls();
		} else if (editor.getName().equals("timeRangeString")) {
			updateTimeRangeControls();
		}
	}

	/**
	 * The X grouping control is shown only for datetime fields, compared without regard to case,
	 * and sorting is enabled whenever an X binding exists. On the Y side, the convert control
	 * appears only for TimingInterval groups, which are the activity and timing-interval entries.
	 * The function stays selectable only for number fields. Any other field forces the function to
	 * COUNT and disables the choice.
	 */
	private void updateAxisControls() {
		if (model.getXAxisBinding() != null) {
			view.getXAxisGrouping().setVisible(model.getXAxisBinding().getFieldType().equalsIgnoreCase("datetime"));
			view.getXAxisSort().setEnabled(true);
		} else {
			view.getXAxisGrouping().setVisible(false);
			view.getXAxisSort().setEnabled(false);
		}

		if (model.getYAxisBinding() != null) {
			if (model.getYAxisBinding().getGroupType() != null && model.getYAxisBinding().getGroupType().equals("TimingInterval")) {
				view.getYAxisConvert().setVisible(true);
			} else {
				view.getYAxisConvert().setVisible(false);
			}

			view.getYAxisFunction().setVisible(true);
			// "number  ".trim() is "number", so the trimmed field type must equal "number"
			// exactly, including case.
			if (model.getYAxisBinding().getFieldType().trim().equals("number  ".trim())) {
				view.getYAxisFunction().setEnabled(true);
			} else {
				model.setYAxisFunction("COUNT");
				view.getYAxisFunction().setEnabled(false);
			}
		} else {
			view.getYAxisConvert().setVisible(false);
			view.getYAxisFunction().setVisible(false);
		}
		view.updateUI();
	}

	/**
	 * Expects a non-null time range string; createPartControl sets it to "All Available" before
	 * this first runs.
	 */
	private void updateTimeRangeControls() {
		if (model.getTimeRangeString().equals("Custom")) {
			view.getCustomFrom().setEnabled(true);
			view.getCustomTo().setEnabled(true);
		} else {
			view.getCustomFrom().setEnabled(false);
			view.getCustomTo().setEnabled(false);
		}
	}

	/**
	 * The null check on view makes this build run only once. The new model starts with no sort,
	 * the AVG function and the full time range.
	 */
	public void createPartControl(Composite parent) {
		setParent(parent);
		if (view == null) {

			model = new com.alvilin.client.ae.data.share.analyzer.ManualBusinessDataModel();
			model.setDiagram(diagram);
			model.setXAxisSort("NONE");
			model.setYAxisFunction("AVG");
			model.setTimeRangeString("All Available");

			// View this by default
			TWLibraryItem<POType.Layout> item = AlraNoLibraryModel.getRepositoryServerNode().getSystemDataByName(POType.Layout, "Stock Bar Chart");
			// If no system layout with that name exists, the model is left with no chart.
			if (item != null) {
				model.setChart(item.getReferenceFromRoot());
			}

			view = new ManualBusinessDataEditorView(new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay()), model);
			view.setAdapter(this);
			view.createControl(parent);
			((DataFilterTrackedVarBindingEditor) view.getXAxisBinding()).initialize(diagram, trackedVarsX);
			((DataFilterTrackedVarBindingEditor) view.getYAxisBinding()).initialize(diagram, trackedVarsY);

			// The refresh link builds a query over the model and its diagram and schedules it, but
			// only after the required bindings are checked.
			view.getRefreshLink().addHyperlinkListener(new HyperlinkAdapter() {
				@Override
				public void linkActivated(HyperlinkEvent e) {
					if (!sanityCheck()) {
						return;
					}
					ManualReportExecuteQuery reportBuilder = new ManualReportExecuteQuery(model, (BPDBusinessProcessDiagramImpl) model.getDiagram());
					reportBuilder.schedule();
				}
			});

			view.getCreateReport().addHyperlinkListener(new HyperlinkAdapter() {
				@Override
				public void linkActivated(HyperlinkEvent e) {
					if (!sanityCheck()) {
						return;
					}
					ManualReportCreateReportWizard wiz = new ManualReportCreateReportWizard(model);
					WizardDialog dialog = new WizardDialog(view.getControl().getShell(), wiz);
					dialog.create();
					dialog.getShell().setText("Create Report");
					dialog.open();
				}
			});
			
			view.getExportToExcel().addHyperlinkListener(new HyperlinkAdapter() {
				@Override
				public void linkActivated(HyperlinkEvent e) {
					if (!sanityCheck()) {
						return;
					}
					new ManualReportCreateExcelXML(model);
				}
			});
			

			// The link is held in a final local so the listener can both anchor the popup to it
			// and use its shell. The popup offers the X-axis map as its choices.
			final ImageHyperlink addBusinessDataConstraintLink = view.getAddBusinessDataConstraintLink();
			addBusinessDataConstraintLink.addHyperlinkListener(new HyperlinkAdapter() {
				@Override
				public void linkActivated(HyperlinkEvent e) {

					TrackedFieldViewerPopup popup = new TrackedFieldViewerPopup(addBusinessDataConstraintLink.getShell(), (BPDBusinessProcessDiagramImpl) model.getDiagram(), trackedVarsX);
					Object selected = popup.openAndReturn(addBusinessDataConstraintLink);

					// A result of any other type, including null, leaves the model and view
					// unchanged.
					if (selected instanceof DisplayableTrackedFieldData) {
						// A new constraint starts with the EQUALS operator and a null value, ready
						// for the user to fill in.
						BusinessDataConstraint bdConstraint = new BusinessDataConstraint((DisplayableTrackedFieldData) selected, BusinessDataConstraint.Operator.EQUALS, null);

						// Listening to the constraint routes its changes into propertyChange.
						// internalRemoveBusinessDataConstraintEditorRow removes this listener
						// again.
						bdConstraint.addPropertyChangeListener(ManualBusinessDataEditor.this);
						data.addBusinessDataConstraint(bdConstraint);

						view.createNewBusinessDataConstraintEditorRow(bdConstraint);
						view.updateUI();
					}
				}
			});

			// The model is bound only after the listeners are attached. The two update calls then
			// set the initial control state: with no bindings yet, X grouping is hidden, sort is
			// disabled, and the Y convert and function controls are hidden.
			addViewListeners();
			setBeans(model);
			updateAxisControls();
			updateTimeRangeControls();
			view.updateUI();
		}
	}

	/**
	 * Passes only when the X binding, the Y binding and the Y function are all set.
	 */
	protected boolean sanityCheck() {
		if (model.getXAxisBinding() != null && model.getYAxisBinding() != null && model.getYAxisFunction() != null) {
			return true;
		}

		// SHOW SWT MESSAGE BOX
		Display.getDefault().asyncExec(new Runnable() {
			@UIThread
			public void run() {
				MessageDialog.openWarning(view.getControl().getShell(), "Required Data Not Set", "You must select an X-Axis Binding, a Y-Axis Binding and a Function before performing this operation.");
			}
		});

		return false;
	}

	public void setFocus() {

	}

	@Override
	public TWLibraryItem getEditorLibraryItem() {
		return ((ManualBusinessDataEditorInput) getEditorInput()).bpdEditor.getEditorLibraryItem();
	}

	public AEEditorModel getAEEditorModel() {
		return null;
	}

	public void setDirty(boolean dirty) {
	}

	@Override
	protected BusinessDataConstraint internalCreateNewBusinessDataConstraintEditorRow() {
		return null;
	}

	@Override
	protected void internalRemoveBusinessDataConstraintEditorRow(BusinessDataConstraint row) {
		row.removePropertyChangeListener(this);
		model.removeBusinessDataConstraint(row);
		view.removeBusinessDataConstraintEditorRow(row);

	}

	/**
	 * Called when the BPD editor's tracked field data changes, so that both maps and the binding
	 * editors are brought up to date.
	 */
	public void trackedFieldDataChanged() {
		updateTrackedVars();
	}

	protected void askIfShouldCheckoutModel() {
	}

	@Override
	public void reflectNewAEEditorModel() {
		super.reflectNewAEEditorModel();

	}
}
