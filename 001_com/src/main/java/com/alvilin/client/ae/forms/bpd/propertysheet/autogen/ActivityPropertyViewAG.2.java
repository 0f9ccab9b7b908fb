package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDSimulationScenarioActivityConfigImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity.BPDScriptActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDExternalTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDInfoPathFormTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDSharePoint2007CollaborationTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.ImageHyperlinkFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.data.metric.MetricAssignment;
import com.alvilin.data.metric.MinExpMaxThreshold;
import com.alvilin.data.metric.SingleMetricSettings;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.activities.IActivityListener;
import alrano.ae.product.widgets.TWEditorTabItem;

public abstract class ActivityPropertyViewAG
	extends TWAbstractView
	implements TWModelObjectStructureChangeListener
	, IActivityListener
{
	/** Logger */
	private static final Logger log = Logger.getLogger(ActivityPropertyViewAG.class);
	/** I18nMessages */
	private static final I18nMessages bundle = I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.propertysheet.sheets.messages");

	/** TWToolkit */
	private TWToolkit twtoolkit = null;

	/** Top level control */
	private Control rootControl;

	/**
	 * The property editors in the tab.
	 */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

	/**
	 * The diagramObject can be bound to a BPDBusinessProcessDiagramImpl.
	 */
	protected BPDBusinessProcessDiagramImpl diagramObject;
	/**
	 * This flag is used during binding and rebinding to control whether or not the
	 * facades are being enabled or disabled.
	 */
	protected boolean _diagramObjectEnabled = true;

	/**
	 * The flowObject can be bound to a BPDFlowObjectImpl.
	 */
	protected BPDFlowObjectImpl flowObject;
	/**
	 * This flag is used during binding and rebinding to control whether or not the
	 * facades are being enabled or disabled.
	 */
	protected boolean _flowObjectEnabled = true;

	/**
	 * The activityObject can be bound to a BPDActivityImpl.
	 */
	protected BPDActivityImpl activityObject;

	/**
	 * The simulationConfig can be bound to a BPDSimulationScenarioActivityConfigImpl.
	 */
	protected BPDSimulationScenarioActivityConfigImpl simulationConfig;

	/**
	 * The taskImplObject can be bound to a BPDTaskActivityImpl.
	 */
	protected BPDTaskActivityImpl taskImplObject;

	/**
	 * The infoPathFormTaskImplObject can be bound to a BPDInfoPathFormTaskActivityImpl.
	 */
	protected BPDInfoPathFormTaskActivityImpl infoPathFormTaskImplObject;

	/**
	 * The externalTaskImplObject can be bound to a BPDExternalTaskActivityImpl.
	 */
	protected BPDExternalTaskActivityImpl externalTaskImplObject;

	/**
	 * The scriptImplObject can be bound to a BPDScriptActivityImpl.
	 */
	protected BPDScriptActivityImpl scriptImplObject;

	/**
	 * The subBpdImplObject can be bound to a BPDSubBpdActivityImpl.
	 */
	protected BPDSubBpdActivityImpl subBpdImplObject;

	/**
	 * The sharePoint2007CollaborationTaskActivityImplObject can be bound to a BPDSharePoint2007CollaborationTaskActivityImpl.
	 */
	protected BPDSharePoint2007CollaborationTaskActivityImpl sharePoint2007CollaborationTaskActivityImplObject;

	/**
	 * The explicitMetricSettings can be bound to a SingleMetricSettings.
	 */
	protected SingleMetricSettings explicitMetricSettings;

	/**
	 * The assignmentMetricSettings can be bound to a SingleMetricSettings.
	 */
	protected SingleMetricSettings assignmentMetricSettings;

	/**
	 * The thresholdMetricSettings can be bound to a SingleMetricSettings.
	 */
	protected SingleMetricSettings thresholdMetricSettings;

	/**
	 * The numberMinExpMaxThreshold can be bound to a MinExpMaxThreshold.
	 */
	protected MinExpMaxThreshold numberMinExpMaxThreshold;

	/**
	 * The timeMinExpMaxThreshold can be bound to a MinExpMaxThreshold.
	 */
	protected MinExpMaxThreshold timeMinExpMaxThreshold;

	/**
	 * The assignment can be bound to a MetricAssignment.
	 */
	protected MetricAssignment assignment;

	/**
	 * The taskActivityBean can be bound to a BPDTaskActivity.
	 */
	protected BPDTaskActivity taskActivityBean;

	/**
	 * Whether the view is read only or not
	 */
	private boolean readOnly;

	private TWPropertyEditor _name;
	private TWPropertyEditor _colorInput;
	private TWPropertyEditor _dropIconUrl;
	private TWPropertyEditor _iconUrl;
	private TWPropertyEditor _helpTopic;
	private TWPropertyEditor _bpmnId;
	private TWPropertyEditor _documentation;
	private TWPropertyEditor _loopType;
	private TWPropertyEditor _startQuantity;
	private TWPropertyEditor _mIOrdering;
	private TWPropertyEditor _mIFlowCondition;
	private TWPropertyEditor _mIComplexCondition;
	private TWPropertyEditor _cancelRemainingInstances;
	private TWPropertyEditor _loopMaximum;
	private TWPropertyEditor _loopCondition;
	private TWPropertyEditor _currentSimulationScenario;
	private TWPropertyEditor _attachImplementation;

	/**
	 * One inner list per table row, each holding that row's editors; these are kept apart from the
	 * named editor map and are updated separately in setReadOnly.
	 */
	private List<List<TWPropertyEditor>> _TaskInputActivityParameterMappingRows = CollectionsFactory.newArrayList();

	private List<List<TWPropertyEditor>> _TaskOutputActivityParameterMappingRows = CollectionsFactory.newArrayList();

	private List<List<TWPropertyEditor>> _ExternalTaskInputActivityParameterMappingRows = CollectionsFactory.newArrayList();

	private List<List<TWPropertyEditor>> _ExternalTaskOutputActivityParameterMappingRows = CollectionsFactory.newArrayList();

	private List<List<TWPropertyEditor>> _BPDInputActivityParameterMappingRows = CollectionsFactory.newArrayList();

	private List<List<TWPropertyEditor>> _BPDOutputActivityParameterMappingRows = CollectionsFactory.newArrayList();
	private ImageHyperlinkFacade _AddPreSelection;

	/**
	 * The toolbars are kept apart from the row editors because they are enabled, not made read
	 * only.
	 */
	private List<List<TWPropertyEditor>> _PreAssignmentsRows = CollectionsFactory.newArrayList();
	private List<ToolBar> _PreAssignmentsToolbars = CollectionsFactory.newArrayList();
	private ImageHyperlinkFacade _AddPostSelection;

	private List<List<TWPropertyEditor>> _PostAssignmentsRows = CollectionsFactory.newArrayList();
	private List<ToolBar> _PostAssignmentsToolbars = CollectionsFactory.newArrayList();
	private TWPropertyEditor _timeSchedule;
	private TWPropertyEditor _timezone;
	private TWPropertyEditor _holidaySchedule;
	private TWSection _AdvFormTaskHeader;
	private Composite _AdvFormTaskHeaderClient;
	private Composite _AdvFormTaskHeaderHeader;
	/**
	 * Set once the section's controls have been built, which lets the section's content be created
	 * on demand.
	 */
	private boolean _controlsCreatedAdvFormTaskHeader;
	private TWPropertyEditor _formTaskPriority;
	private TWPropertyEditor _formTaskDueDateData;
	private TWPropertyEditor _formTaskTimeSchedule;
	private TWPropertyEditor _formTaskTimezone;
	private TWPropertyEditor _formTaskHolidaySchedule;
	private TWSection _AdvExtTaskHeader;
	private Composite _AdvExtTaskHeaderClient;
	private Composite _AdvExtTaskHeaderHeader;
	private boolean _controlsCreatedAdvExtTaskHeader;
	private TWPropertyEditor _extTaskPriority;
	private TWPropertyEditor _extTaskDueDateData;
	private TWPropertyEditor _extTaskTimeSchedule;
	private TWPropertyEditor _extTaskTimezone;
	private TWPropertyEditor _extTaskHolidaySchedule;
	private TWSection _AdvancedBPDSection;
	private Composite _AdvancedBPDSectionClient;
	private Composite _AdvancedBPDSectionHeader;
	private boolean _controlsCreatedAdvancedBPDSection;
	private TWPropertyEditor _dynamicSubProcessExpression;
	private TWSection _ScriptImplSection;
	private Composite _ScriptImplSectionClient;
	private Composite _ScriptImplSectionHeader;
	private boolean _controlsCreatedScriptImplSection;
	private TWPropertyEditor _script;
	private TWEditorTabItem _Routing;
	private ScrolledComposite _RoutingClient;
	private Composite _RoutingClientContent;
	private TWSection _RoutingSection;
	private Composite _RoutingSectionClient;
	private Composite _RoutingSectionHeader;
	private boolean _controlsCreatedRoutingSection;
	private TWPropertyEditor _sendToType;
	private TWPropertyEditor _userDistribution;
	private TWPropertyEditor _sendToCustom;
	private TWPropertyEditor _sendToAdHocUserGroup;
	private TWPropertyEditor _sendToRoutingPolicy;
	private TWEditorTabItem _DataMappingTab;
	private ScrolledComposite _DataMappingTabClient;
	private Composite _DataMappingTabClientContent;
	private TWSection _TaskInputMappingSection;
	private Composite _TaskInputMappingSectionClient;
	private Composite _TaskInputMappingSectionHeader;
	private boolean _controlsCreatedTaskInputMappingSection;
	private Composite _TaskInputActivityParameterMappingTable;
	private Composite _TaskInputActivityParameterMappingButtons;

	/**
	 * Call this method to control whether or not this view should be enabled.
	 */
	public void setReadOnly(boolean readOnly) {
		// The flag is kept so editors created after this call can be set to the same state; the
		// loops below cover only editors and rows that already exist.
		this.readOnly = readOnly;
		// Apply the read only state to every property editor created so far.
		for (TWPropertyEditor e : propertyEditors.values()) {
			e.setReadOnly(readOnly);
		}
		// The table row editors are handled separately.
		for (List<TWPropertyEditor> editors : _TaskInputActivityParameterMappingRows) {
			for (TWPropertyEditor e : editors) {
				e.setReadOnly(readOnly);
			}
		}
		for (List<TWPropertyEditor> editors : _TaskOutputActivityParameterMappingRows) {
			for (TWPropertyEditor e : editors) {
				e.setReadOnly(readOnly);
			}
		}
		for (List<TWPropertyEditor> editors : _ExternalTaskInputActivityParameterMappingRows) {
			for (TWPropertyEditor e : editors) {
				e.setReadOnly(readOnly);
			}
		}
		for (List<TWPropertyEditor> editors : _ExternalTaskOutputActivityParameterMappingRows) {
			for (TWPropertyEditor e : editors) {
				e.setReadOnly(readOnly);
			}
		}
		for (List<TWPropertyEditor> editors : _BPDInputActivityParameterMappingRows) {
			for (TWPropertyEditor e : editors) {
				e.setReadOnly(readOnly);
			}
		}
		for (List<TWPropertyEditor> editors : _BPDOutputActivityParameterMappingRows) {
			for (TWPropertyEditor e : editors) {
				e.setReadOnly(readOnly);
			}
		}
		// The toolbar loop is nested inside the row loop, so the toolbars are updated once per
		// row, and not at all when there are no rows.
		for (List<TWPropertyEditor> editors : _PreAssignmentsRows) {
			for (TWPropertyEditor e : editors) {
				e.setReadOnly(readOnly);
			}
			for (ToolBar toolbar : _PreAssignmentsToolbars) {
				toolbar.setEnabled(!readOnly);
			}
		}
		for (List<TWPropertyEditor> editors : _PostAssignmentsRows) {
			for (TWPropertyEditor e : editors) {
				e.setReadOnly(readOnly);
			}
			for (ToolBar toolbar : _PostAssignmentsToolbars) {
				toolbar.setEnabled(!readOnly);
			}
		}
		// The add selection links
		if (_AddPreSelection != null) {
			_AddPreSelection.setReadOnly(readOnly);
		}
		if (_AddPostSelection != null) {
			_AddPostSelection.setReadOnly(readOnly);
		}
		// Handle any custom facades that have been added to this propertyEditor pane
		if (customFacades != null) {
			for (ControlFacade facade : customFacades) {
				facade.setReadOnly(readOnly);
			}
		}
	}

	/**
	 * @see setReadOnly
	 */
	private List<ControlFacade> customFacades = null;
	/**
	 * Call this method to add custom facade enablement handling.
	 */
	public void addCustomFacade(ControlFacade facade) {
		// The list is created on first use; duplicates are not filtered, so a facade added twice
		// is set read only twice.
		if (customFacades == null) {
			customFacades = CollectionsFactory.newArrayList();
		}
		customFacades.add(facade);
	}

	/**
	 * Perform cleanup: detach listeners and release the bound objects.
	 */
	public void cleanup() {
		deactivateActivityListeners();
		rootControl = null;
		// Remove the resize listener and clear each editor's data before the bound objects are
		// nulled, so that no editor keeps a reference to a model object once the view is gone.
		for (Iterator it = propertyEditors.values().iterator(); it.hasNext(); ) {
			TWPropertyEditor e = (TWPropertyEditor)it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}
		// For each bound object, detach this view as both structure and property listener before
		// dropping the reference; otherwise the model would keep calling into a disposed view and
		// keep it reachable.
		if (diagramObject != null) {
			diagramObject.removeStructureChangeListener(this);
			diagramObject.removePropertyChangeListener(this);
		}
		diagramObject = null;
		if (flowObject != null) {
			flowObject.removeStructureChangeListener(this);
			flowObject.removePropertyChangeListener(this);
		}
		flowObject = null;
		if (activityObject != null) {
			activityObject.removeStructureChangeListener(this);
			activityObject.removePropertyChangeListener(this);
		}
		activityObject = null;
		if (simulationConfig != null) {
			simulationConfig.removeStructureChangeListener(this);
			simulationConfig.removePropertyChangeListener(this);
		}
		simulationConfig = null;
		if (taskImplObject != null) {
			taskImplObject.removeStructureChangeListener(this);
			taskImplObject.removePropertyChangeListener(this);
		}
		taskImplObject = null;
		if (infoPathFormTaskImplObject != null) {
			infoPathFormTaskImplObject.removeStructureChangeListener(this);
			infoPathFormTaskImplObject.removePropertyChangeListener(this);
		}
		infoPathFormTaskImplObject = null;
		if (externalTaskImplObject != null) {
			externalTaskImplObject.removeStructureChangeListener(this);
			externalTaskImplObject.removePropertyChangeListener(this);
		}
		externalTaskImplObject = null;
		if (scriptImplObject != null) {
			scriptImplObject.removeStructureChangeListener(this);
			scriptImplObject.removePropertyChangeListener(this);
		}
		scriptImplObject = null;
		if (subBpdImplObject != null) {
			subBpdImplObject.removeStructureChangeListener(this);
			subBpdImplObject.removePropertyChangeListener(this);
		}
		subBpdImplObject = null;
		if (sharePoint2007CollaborationTaskActivityImplObject != null) {
			sharePoint2007CollaborationTaskActivityImplObject.removeStructureChangeListener(this);
			sharePoint2007CollaborationTaskActivityImplObject.removePropertyChangeListener(this);
		}
		sharePoint2007CollaborationTaskActivityImplObject = null;
		if (explicitMetricSettings != null) {
			explicitMetricSettings.removeStructureChangeListener(this);
			explicitMetricSettings.removePropertyChangeListener(this);
		}
		explicitMetricSettings = null;
		if (assignmentMetricSettings != null) {
			assignmentMetricSettings.removeStructureChangeListener(this);
			assignmentMetricSettings.removePropertyChangeListener(this);
		}
		assignmentMetricSettings = null;
		if (thresholdMetricSettings != null) {
			thresholdMetricSettings.removeStructureChangeListener(this);
			thresholdMetricSettings.removePropertyChangeListener(this);
		}
		thresholdMetricSettings = null;
		if (numberMinExpMaxThreshold != null) {
			numberMinExpMaxThreshold.removeStructureChangeListener(this);
			numberMinExpMaxThreshold.removePropertyChangeListener(this);
		}
		numberMinExpMaxThreshold = null;
		if (timeMinExpMaxThreshold != null) {
			timeMinExpMaxThreshold.removeStructureChangeListener(this);
			timeMinExpMaxThreshold.removePropertyChangeListener(this);
		}
		timeMinExpMaxThreshold = null;
		if (assignment != null) {
			assignment.removeStructureChangeListener(this);
			assignment.removePropertyChangeListener(this);
		}
		assignment = null;
		if (taskActivityBean != null) {
			taskActivityBean.removeStructureChangeListener(this);
			taskActivityBean.removePropertyChangeListener(this);
		}
		taskActivityBean = null;
	}

	/**
	 * Return the property editor with the specified name.
	 */
	public TWPropertyEditor getPropertyEditor(String name) {
		// Only locally created editors are held in the map; any other name is resolved through the
		// view utilities, and the result may be null.
		TWPropertyEditor editor = propertyEditors.get(name);
		if (editor == null) {
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		return editor;
	}

	/**
	 * Return whether or not the property editor with the specified name has been created.
	 */
	protected boolean isPropertyEditorCreated(String name) {
		// This reflects only the local map, so it returns false for editors that getPropertyEditor
		// can still find through the view utilities.
		return propertyEditors.containsKey(name);
	}

	/**
	 * Create the view's controls inside the given parent.
	 */
	public void createControl(Composite parent) {
		// The order matters: the body composite must exist before the tab folder is built inside
		// it, and the root control must be assigned before the dispose listener is attached to it
		// below.
		parent = createControlBody(parent, twtoolkit );
		preInitGUI(parent);
		rootControl = initTabFolder(parent);
		postInitGUI(parent);
		// Activity listeners are activated only after the controls exist, and the activity and UI
		// state are refreshed right after, so the first display already reflects the current
		// state.
		activateActivityListeners();
		updateActivity();
		updateUI();
		// Cleanup the view's listeners once the view is disposed
		rootControl.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				ActivityPropertyViewAG.this.cleanup();
			}
		});
	}

	/**
	 * @see TWModelObjectStructureChangeListener#objectAdded(TWModelObjectStructureChangeEvent)
	 */
	public void objectAdded(TWModelObjectStructureChangeEvent evt) {
		// The check avoids building the message string when debug logging is off.
		if (log.isDebugEnabled()) {
			log.debug("objectAdded(" + evt + ")");
		}
		// Structure events are forwarded as the changed model object only; how they are handled is
		// left to the subclass.
		dispatchObjectAdded(evt.getModelObject());
	}

	/**
	 * @see TWModelObjectStructureChangeListener#objectRemoved(TWModelObjectStructureChangeEvent)
	 */
	public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled()) {
			log.debug("objectRemoved(" + evt + ")");
		}
		dispatchObjectRemoved(evt.getModelObject());
	}

	/**
	 * Subclasses should implement this method to handle model object added events.
	 */
	protected abstract void dispatchObjectAdded(TWModelObject modelObject);

	/**
	 * Subclasses should implement this method to handle model object removed events.
	 */
	protected abstract void dispatchObjectRemoved(TWModelObject modelObject);

	/**
	 * Retrieve the message associated with the key parameter.
	 * A key starting with '%' is looked up in the bundle; otherwise
	 * the string is returned as is.
	 */
	private String getMessage(String key) {
		// Keys with a leading percent sign are bundle keys with the sign removed, so "%name" looks
		// up "name"; any other key is returned as literal text.
		if( key.startsWith("%") ) {
			return bundle.getString(key.substring(1));
		}
		return key;
	}

	/**
	 * Utility for getting localized messages given a key
	 */
	protected String getI18nMessage(String key) {
		// Unlike getMessage, a key without the percent sign is still looked up in the bundle, so
		// literal text is never returned as is.
		return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
	}

	@UIThread
	protected void set_diagramObject(BPDBusinessProcessDiagramImpl diagramObject) {
		if (log.isDebugEnabled()) {
			log.debug("set_diagramObject(" + diagramObject + ")");
		}
		// Detach from the previously bound diagram before switching, so that a rebind never leaves
		// this view registered on two diagrams at once.
		if (this.diagramObject != null) {
			this.diagramObject.removeStructureChangeListener(this);
			this.diagramObject.removePropertyChangeListener(this);
		}
		this.diagramObject = diagramObject;
		if (this.diagramObject != null) {
			this.diagramObject.addStructureChangeListener(this);
			this.diagramObject.addPropertyChangeListener(this);
		}
		if (this.diagramObject == null) {
		}
		// The editor is created lazily and can still be null here; binding is then applied later
		// when it is created. Passing null clears the editor's data.
		if (_currentSimulationScenario != null) {
			_currentSimulationScenario.setData(diagramObject);
		}
	}
	/**
	 * The flag is stored even when no editor exists yet, so editors created later can pick up the
	 * current enabled state.
	 */
	public void updateAll_diagramObject(boolean enabled) {
		_diagramObjectEnabled = enabled;
		if (_currentSimulationScenario != null) {
			_currentSimulationScenario.setEnabled(enabled);
		}
	}

	@UIThread
	protected void set_flowObject(BPDFlowObjectImpl flowObject) {
		if (log.isDebugEnabled()) {
			log.debug("set_flowObject(" + flowObject + ")");
		}
		// Unregister from the old flow object first; rebinding the same instance removes and
		// re-adds the listeners, leaving exactly one registration.
		if (this.flowObject != null) {
			this.flowObject.removeStructureChangeListener(this);
			this.flowObject.removePropertyChangeListener(this);
		}
		this.flowObject = flowObject;
		if (this.flowObject != null) {
			this.flowObject.addStructureChangeListener(this);
			this.flowObject.addPropertyChangeListener(this);
		}
		if (this.flowObject == null) {
		}
		// Every editor check against null covers the case where its section has not been built
		// yet.
		if (_name != null) {
			_name.setData(flowObject);
		}
		if (_colorInput != null) {
			_colorInput.setData(flowObject);
		}
		if (_dropIconUrl != null) {
			_dropIconUrl.setData(flowObject);
		}
		if (_iconUrl != null) {
			_iconUrl.setData(flowObject);
		}
		if (_bpmnId != null) {
			_bpmnId.setData(flowObject);
		}
		if (_documentation != null) {
			_documentation.setData(flowObject);
		}
		// The pre and post assignment tables are also driven by the flow object, so they are
		// refreshed on every rebind, including a rebind to null.
		setDataPreAssignmentsList();
		setDataPostAssignmentsList();
	}
	/**
	 * Only the flow object editors are toggled; the assignment table rows keep their own state.
	 */
	public void updateAll_flowObject(boolean enabled) {
		_flowObjectEnabled = enabled;
		if (_name != null) {
			_name.setEnabled(enabled);
		}
		if (_colorInput != null) {
			_colorInput.setEnabled(enabled);
		}
		if (_dropIconUrl != null) {
			_dropIconUrl.setEnabled(enabled);
		}
		if (_iconUrl != null) {
			_iconUrl.setEnabled(enabled);
		}
		if (_bpmnId != null) {
			_bpmnId.setEnabled(enabled);
		}
		if (_documentation != null) {
			_documentation.setEnabled(enabled);
		}
	}

	@UIThread
	protected void set_activityObject(BPDActivityImpl activityObject) {
		if (log.isDebugEnabled()) {
			log.debug("set_activityObject(" + activityObject + ")");
		}
		// As with the other setters, listeners move from the old activity object to the new one,
		// and a null argument only detaches.
		if (this.activityObject != null) {
			this.activityObject.removeStructureChangeListener(this);
			this.activityObject.removePropertyChangeListener(this);
		}
		this.activityObject = activityObject;
		if (this.activityObject != null) {
			this.activityObject.addStructureChangeListener(this);
			this.activityObject.addPropertyChangeListener(this);
		}
		if (this.activityObject == null) {
		}
		if (_helpTopic != null) {
			_helpTopic.setData(activityObject);
		}
		if (_loopType != null) {
			_loopType.setData(activityObject);
		}
		if (_startQuantity != null) {
			_startQuantity.setData(activityObject);
		}
		if (_mIOrdering != null) {
			_mIOrdering.setData(activityObject);
		}
		if (_mIFlowCondition != null) {
			_mIFlowCondition.setData(activityObject);
		}
		if (_mIComplexCondition != null) {
			_mIComplexCondition.setData(activityObject);
		}
		if (_cancelRemainingInstances != null) {
			_cancelRemainingInstances.setData(activityObject);
		}
		if (_loopMaximum != null) {
			_loopMaximum.setData(activityObject);
		}
		if (_loopCondition != null) {
			_loopCondition.setData(activityObject);
		}
		// The implementation editor is the only one here that also triggers a binding-change hook;
		// that hook runs only when the editor exists.
		if (_attachImplementation != null) {
			_attachImplementation.setData(activityObject);
			onAttachImplementationBindingChange();
		}
	}
}
