package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;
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
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.data.metric.MetricAssignment;
import com.alvilin.data.metric.MinExpMaxThreshold;
import com.alvilin.data.metric.SingleMetricSettings;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.ActivityEvent;
import org.eclipse.ui.activities.IActivityListener;

import alrano.ae.product.widgets.TWEditorSideTabFolder;
import alrano.ae.product.widgets.TWEditorTabItem;
import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ImageHyperlinkFacade;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import java.util.Iterator;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.ToolBar;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.RadioButtonPropertyEditor;
import java.util.HashMap;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.Section;
import com.alvilin.client.ae.widgets.propertyeditors.common.BpmnIdSelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.BPDScenarioSelector;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLineExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DataDistributionListEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.ImplementationSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.SubProcessScenarioPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor2;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLinePointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DueDateEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.PriorityEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.TimeScheduleComboJSEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.TimeZoneComboJSEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.HolidayScheduleComboJSEditor;
import com.alvilin.client.ae.forms.bpd.BPDVariableBindingEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.TaskRoutingEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleImagePropertyEditor;
import java.util.ArrayList;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.emf.ecore.EObject;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.ProcessParameterLabelEditor;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import com.alvilin.bpd.model.bpmn.BpmnAssignment;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.ToolItem;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DistributionTimeValueEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleBigDecimalPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FormTextEditor;

// Activity property view: binds the model objects (simulation config, task, form task,
// external task, script, sub-BPD, SharePoint collaboration task, metric settings) to
// their property editors, shows or hides their sections, and enables or disables the editors.
/**
 * Base view for the activity property sheet: editor name constants, shared
 * state fields and the activity listener logic.
 * <p>
 * Generated base class for the activity property view.
 * Form view for a BPD activity's property sheet. Each property editor is built by an initX method,
 * registered under its name in propertyEditors, and reached through a getter that triggers lazy
 * creation of its section when the field is still null.
 * Base property view for a BPD activity. Section controls are built lazily: each section's
 * container is created up front, but its property editors are created only on first need, tracked
 * by a _controlsCreated flag per section.
 * Base for the activity property view; the task-header sections build their editors lazily, on
 * first use or when the implementation tab becomes visible.
 * Base for the activity property view's data-mapping tab. Each mapping table keeps one row per
 * bean, and each row is a list of three editors in column order.
 */
@SuppressWarnings({"PMD","EmptyJavadocPara"})
public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener,
      IActivityListener {
   /**
    * Held in fields so that updateActivity can toggle their visibility after creation; null until
    * the routing controls are built.
    */
   private TWPropertyEditor _sendToType;
   private TWPropertyEditor _userDistribution;
	/** Logger */
   private static final Logger log = Logger.getLogger(ActivityPropertyViewAG.class);
   /**
    * Message bundle holding the localized labels for the property sheets.
    */
   private static final I18nMessages bundle = I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.propertysheet.sheets.messages");

   /**
    * Editor keys for the Activity Properties sheet
    */
   protected static final String EDITOR_NAME = "name";
   protected static final String EDITOR_COLORINPUT = "colorInput";
   protected static final String EDITOR_DROPICONURL = "dropIconUrl";
   protected static final String EDITOR_ICONURL = "iconUrl";
   protected static final String EDITOR_HELPTOPIC = "helpTopic";
   protected static final String EDITOR_BPMNID = "bpmnId";
   protected static final String EDITOR_DOCUMENTATION = "documentation";
   protected static final String EDITOR_LOOPTYPE = "loopType";
   protected static final String EDITOR_STARTQUANTITY = "startQuantity";
   protected static final String EDITOR_MIORDERING = "mIOrdering";
   protected static final String EDITOR_MIFLOWCONDITION = "mIFlowCondition";
   protected static final String EDITOR_MICOMPLEXCONDITION = "mIComplexCondition";
   protected static final String EDITOR_CANCELREMAININGINSTANCES = "cancelRemainingInstances";
   protected static final String EDITOR_LOOPMAXIMUM = "loopMaximum";
   protected static final String EDITOR_LOOPCONDITION = "loopCondition";
   protected static final String EDITOR_CURRENTSIMULATIONSCENARIO = "currentSimulationScenario";
   protected static final String EDITOR_EXECTIMEDISTRIBUTIONS = "execTimeDistributions";
   protected static final String EDITOR_SIMULATESUBPROCESS = "simulateSubProcess";
   protected static final String EDITOR_SUBPROCESSSCENARIOID = "subProcessScenarioId";
   protected static final String EDITOR_ATTACHIMPLEMENTATION = "attachImplementation";
   protected static final String EDITOR_SPINVITEELIST = "spInviteeList";
   protected static final String EDITOR_SPFORUMNAME = "spForumName";
   protected static final String EDITOR_SPTHREADTITLE = "spThreadTitle";
   protected static final String EDITOR_SPTHREADDESCRIPTION = "spThreadDescription";
   protected static final String EDITOR_CLEANEXECCONTEXT = "cleanExecContext";
   protected static final String EDITOR_SUBJECT = "subject";
   protected static final String EDITOR_NARRATIVE = "narrative";
   protected static final String EDITOR_FORMTASKSUBJECT = "formTaskSubject";
   protected static final String EDITOR_FORMTASKNARRATIVE = "formTaskNarrative";
   protected static final String EDITOR_EXTTASKSUBJECT = "extTaskSubject";
   protected static final String EDITOR_EXTTASKNARRATIVE = "extTaskNarrative";
   protected static final String EDITOR_PRIORITY = "priority";
   protected static final String EDITOR_DUEDATEDATA = "dueDateData";
   protected static final String EDITOR_TIMESCHEDULE = "timeSchedule";
   protected static final String EDITOR_TIMEZONE = "timezone";
   protected static final String EDITOR_HOLIDAYSCHEDULE = "holidaySchedule";
   protected static final String EDITOR_FORMTASKPRIORITY = "formTaskPriority";
   protected static final String EDITOR_FORMTASKDUEDATEDATA = "formTaskDueDateData";
   protected static final String EDITOR_FORMTASKTIMESCHEDULE = "formTaskTimeSchedule";
   protected static final String EDITOR_FORMTASKTIMEZONE = "formTaskTimezone";
   protected static final String EDITOR_FORMTASKHOLIDAYSCHEDULE = "formTaskHolidaySchedule";
   protected static final String EDITOR_EXTTASKPRIORITY = "extTaskPriority";
   protected static final String EDITOR_EXTTASKDUEDATEDATA = "extTaskDueDateData";
   protected static final String EDITOR_EXTTASKTIMESCHEDULE = "extTaskTimeSchedule";
   protected static final String EDITOR_EXTTASKTIMEZONE = "extTaskTimezone";
   protected static final String EDITOR_EXTTASKHOLIDAYSCHEDULE = "extTaskHolidaySchedule";
   protected static final String EDITOR_DYNAMICSUBPROCESSEXPRESSION = "dynamicSubProcessExpression";
   protected static final String EDITOR_SCRIPT = "script";
   protected static final String EDITOR_SENDTOTYPE = "sendToType";
   protected static final String EDITOR_USERDISTRIBUTION = "userDistribution";
   protected static final String EDITOR_SENDTOCUSTOM = "sendToCustom";
   protected static final String EDITOR_SENDTOADHOCUSERGROUP = "sendToAdHocUserGroup";
   protected static final String EDITOR_SENDTOROUTINGPOLICY = "sendToRoutingPolicy";
   protected static final String EDITOR_TASKINPUTVALUE = "taskInputValue";
   protected static final String EDITOR_TASKINPUTEQUALS = "taskInputEquals";
   protected static final String EDITOR_TASKINPUTPARAMETERLABEL = "taskInputParameterLabel";
   protected static final String EDITOR_TASKOUTPUTPARAMETERLABEL = "taskOutputParameterLabel";
   protected static final String EDITOR_TASKOUTPUTEQUALS = "taskOutputEquals";
   protected static final String EDITOR_TASKOUTPUTVALUE = "taskOutputValue";
   protected static final String EDITOR_FORMTASKDATASOURCE = "formTaskDataSource";
   protected static final String EDITOR_EXTERNALTASKINPUTVALUE = "externalTaskInputValue";
   protected static final String EDITOR_EXTERNALTASKINPUTEQUALS = "externalTaskInputEquals";
   protected static final String EDITOR_EXTERNALTASKINPUTPARAMETERLABEL = "externalTaskInputParameterLabel";
   protected static final String EDITOR_EXTERNALTASKOUTPUTPARAMETERLABEL = "externalTaskOutputParameterLabel";
   protected static final String EDITOR_EXTERNALTASKOUTPUTEQUALS = "externalTaskOutputEquals";
   protected static final String EDITOR_EXTERNALTASKOUTPUTVALUE = "externalTaskOutputValue";
   protected static final String EDITOR_BPDINPUTVALUE = "bpdInputValue";
   protected static final String EDITOR_BPDINPUTEQUALS = "bpdInputEquals";
   protected static final String EDITOR_BPDINPUTPARAMETERLABEL = "bpdInputParameterLabel";
   protected static final String EDITOR_BPDOUTPUTPARAMETERLABEL = "bpdOutputParameterLabel";
   protected static final String EDITOR_BPDOUTPUTEQUALS = "bpdOutputEquals";
   protected static final String EDITOR_BPDOUTPUTVALUE = "bpdOutputValue";
   /**
    * Pre and post assignment editors come in from/equals/to triples, one triple per row.
    */
   protected static final String EDITOR_PREFROM = "preFrom";
   protected static final String EDITOR_PREEQUALS = "preEquals";
   protected static final String EDITOR_PRETO = "preTo";
   protected static final String EDITOR_POSTFROM = "postFrom";
   protected static final String EDITOR_POSTEQUALS = "postEquals";
   protected static final String EDITOR_POSTTO = "postTo";
   protected static final String EDITOR_METRICS = "metrics";
   protected static final String EDITOR_USEDEFAULTASSIGNMENTS = "useDefaultAssignments";
   protected static final String EDITOR_ASSIGNMENTTYPE = "assignmentType";
   protected static final String EDITOR_NUMBERASSIGNMENT = "numberAssignment";
   protected static final String EDITOR_TIMEASSIGNMENT = "timeAssignment";
   protected static final String EDITOR_BOOLEANASSIGNMENT = "booleanAssignment";
   protected static final String EDITOR_SCRIPTASSIGNMENT = "scriptAssignment";
   protected static final String EDITOR_NOTHRESHOLDLABEL = "noThresholdLabel";
   protected static final String EDITOR_USEDEFAULTTHRESHOLDS = "useDefaultThresholds";
   /**
    * Minimum, expected and maximum values make up one MinExpMaxThreshold; the number and time
    * variants are edited separately.
    */
   protected static final String EDITOR_NUMBERTHRESHOLDMINIMUM = "numberThresholdMinimum";
   protected static final String EDITOR_NUMBERTHRESHOLDEXPECTED = "numberThresholdExpected";
   protected static final String EDITOR_NUMBERTHRESHOLDMAXIMUM = "numberThresholdMaximum";
   protected static final String EDITOR_TIMETHRESHOLDMINIMUM = "timeThresholdMinimum";
   protected static final String EDITOR_TIMETHRESHOLDEXPECTED = "timeThresholdExpected";
   protected static final String EDITOR_TIMETHRESHOLDMAXIMUM = "timeThresholdMaximum";
   
    /**
     * Set outside this class; every editor and section creation uses it, so it must be assigned
     * before any init method runs.
     */
   private TWToolkit twtoolkit = null;
	/** Top level control */
   private Control rootControl; 
   /**
    * Editors by key, using the EDITOR_ constants as keys.
	 * The property editors in the tab.
   * Keyed by the same string passed to setName, so a duplicate name would silently replace the
   * earlier editor in this map.
     * Every created editor, keyed by its editor name; a second init of the same editor replaces
     * the earlier entry.
     * Mapping between the name of the PropertyEditor and the editor itself.
    */
    // All the property editors, accessible by name.
    // Maps each editor name to its editor. An entry is added only when that editor's init method
    // runs.
   private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
   
   
   /**
    * Optional; only the two-argument constructor and setAdapter set it, so it may be null.
   * Model object adapter from which the value is retrieved from the property sheet.
   *
   * @generated
     * The adapter that is used (shared) by all editors.
    */
    // The adapter of this sheet.
   private IAdaptable adapter;
   
   /**
    * Copy of the objects we use for updating the UI
	 * The diagramObject can be bound to a BPDBusinessProcessDiagramImpl.
    */
   protected BPDBusinessProcessDiagramImpl diagramObject;
   /**
    * Each model field below has an Enabled flag beside it, starting true; the flag pairs with the
    * object shown in the UI and is kept separate from whether the object is null.
	 * This flag is used during binding and rebinding to control whether or not the
	 * facades are being enabled or disabled.
   * Passed to setEnabled on editors bound to diagramObject, and only when diagramObject is
   * non-null at creation time.
    */
   protected boolean _diagramObjectEnabled = true;
	/**
	 * The flowObject can be bound to a BPDFlowObjectImpl.
   * Property sheet's flow object.
   *
   * @generated
	 */
   protected BPDFlowObjectImpl flowObject;
	/**
	 * This flag is used during binding and rebinding to control whether or not the
	 * facades are being enabled or disabled.
   * Indicator that controls should be enabled based on flow object's state.
   *
   * @generated
	 */
   protected boolean _flowObjectEnabled = true;
	/**
	 * The activityObject can be bound to a BPDActivityImpl.
   * Property sheet's activity object.
   *
   * @generated
	 */
   protected BPDActivityImpl activityObject;
   /**
   * Indicator that controls should be enabled based on activity object's state.
   *
   * @generated
   * Passed to setEnabled on editors bound to activityObject, and only when activityObject is
   * non-null at creation time.
   */
   protected boolean _activityObjectEnabled = true;
	/**
	 * The simulationConfig can be bound to a BPDSimulationScenarioActivityConfigImpl.
	 */
   protected BPDSimulationScenarioActivityConfigImpl simulationConfig;
   protected boolean _simulationConfigEnabled = true;
	/**
	 * The taskImplObject can be bound to a BPDTaskActivityImpl.
	 */
   protected BPDTaskActivityImpl taskImplObject;
    /**
     * Each enabled flag defaults to true and is applied only when its impl object is non-null at
     * the moment an editor is created.
     * Applied to each plain task editor only when the task object is non-null.
     */
   protected boolean _taskImplObjectEnabled = true;
	/**
	 * The infoPathFormTaskImplObject can be bound to a BPDInfoPathFormTaskActivityImpl.
     * for InfoPath Form Tasks
	 */
   protected BPDInfoPathFormTaskActivityImpl infoPathFormTaskImplObject;
    /**
     * Applied to each InfoPath form task editor only when that object is non-null.
     */
   protected boolean _infoPathFormTaskImplObjectEnabled = true;
	/**
	 * The externalTaskImplObject can be bound to a BPDExternalTaskActivityImpl.
	 */
   protected BPDExternalTaskActivityImpl externalTaskImplObject;
    /**
     * Applied to each external task editor only when that object is non-null.
     */
    // These flags are applied by setEnabled only when the matching implementation object is
    // non-null.
   protected boolean _externalTaskImplObjectEnabled = true;
	/**
	 * The scriptImplObject can be bound to a BPDScriptActivityImpl.
	 */
   protected BPDScriptActivityImpl scriptImplObject;
   protected boolean _scriptImplObjectEnabled = true;
	/**
	 * The subBpdImplObject can be bound to a BPDSubBpdActivityImpl.
	 */
   protected BPDSubBpdActivityImpl subBpdImplObject;
   protected boolean _subBpdImplObjectEnabled = true;
	/**
	 * The sharePoint2007CollaborationTaskActivityImplObject can be bound to a BPDSharePoint2007CollaborationTaskActivityImpl.
	 */
   protected BPDSharePoint2007CollaborationTaskActivityImpl sharePoint2007CollaborationTaskActivityImplObject;
   protected boolean _sharePoint2007CollaborationTaskActivityImplObjectEnabled = true;
	/**
	 * The explicitMetricSettings can be bound to a SingleMetricSettings.
     * Metric settings bound to the "use default assignments" editor on the KPI tab.
	 */
   protected SingleMetricSettings explicitMetricSettings;
   protected boolean _explicitMetricSettingsEnabled = true;
	/**
	 * The assignmentMetricSettings can be bound to a SingleMetricSettings.
     * Metric settings bound to the assignment type editor on the KPI tab.
	 */
   protected SingleMetricSettings assignmentMetricSettings;
   protected boolean _assignmentMetricSettingsEnabled = true;
	/**
	 * The thresholdMetricSettings can be bound to a SingleMetricSettings.
	 */
   protected SingleMetricSettings thresholdMetricSettings;
   protected boolean _thresholdMetricSettingsEnabled = true;
	/**
	 * The numberMinExpMaxThreshold can be bound to a MinExpMaxThreshold.
	 */
    // Tab ThresholdSettings
   protected MinExpMaxThreshold numberMinExpMaxThreshold;
   protected boolean _numberMinExpMaxThresholdEnabled = true;
	/**
	 * The timeMinExpMaxThreshold can be bound to a MinExpMaxThreshold.
	 */
   protected MinExpMaxThreshold timeMinExpMaxThreshold;
   protected boolean _timeMinExpMaxThresholdEnabled = true;
	/**
	 * The assignment can be bound to a MetricAssignment.
     * The MetricAssignment bound to the assignment value editors on the KPI tab.
	 */
    // Tab assignment
   protected MetricAssignment assignment;
   protected boolean _assignmentEnabled = true;
   /**
    * Typed by the interface rather than an implementation, unlike the other model fields.
	 * The taskActivityBean can be bound to a BPDTaskActivity.
    */
   protected BPDTaskActivity taskActivityBean;
   protected boolean _taskActivityBeanEnabled = true;

   
   // Constructor

   /**
    * Construct an ActivityPropertyView with the given toolkit
    * @param twtoolkit The toolkit used by the view.
    */
   public ActivityPropertyViewAG(TWToolkit twtoolkit) {
      // The root control is not created here; it stays null until the GUI is built, which the null
      // checks elsewhere rely on.
      super();
      this.twtoolkit = twtoolkit;
   }
   
   /**
    * Construct an ActivityPropertyView with the given toolkit and adapter
    * @param twtoolkit The toolkit used by the view.
    * @param adapter The adapter for the view.
    */
   public ActivityPropertyViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
      // Same as the one-argument constructor but also stores the adapter.
      super();
      this.twtoolkit = twtoolkit;
      this.adapter = adapter;
   }
   
   
   /**
    * Replaces the adapter; null is accepted and stored as given.
    */
   public void setAdapter(IAdaptable adapter) {
      this.adapter = adapter;
   }
   
	
	/**
	 * This is called whenever an activity change occurs
	 * @param activityEvent The ActivityEvent describing the change
	 */
	public void activityChanged(ActivityEvent activityEvent) {
      // The listener may fire before the root control is created; with no UI yet there is nothing
      // to refresh, so the event is ignored.
      if (rootControl == null)
      {
         return;
      }
      // A disposed view can still be registered as a listener if dispose ran without deactivation;
      // touching disposed widgets would fail, so the view unregisters itself here and stops.
      if (rootControl.isDisposed())
      {
         log.warn("Still listening for activities but the view is disposed! Deactivating now..");
         deactivateActivityListeners();
         return;
      }
      // This flag is never read; every tab is refreshed on each event regardless of which activity
      // changed.
      boolean change = false;
      // Visibility is updated before the tab refreshes so that each tab sees the editors already
      // shown or hidden for the current activity state.
      updateActivity();
      updateProcessTabUI();
      updateSimulationTabUI();
      updateImplementationTabUI();
      updateRoutingUI();
      updateDataMappingTabUI();
      updatePrePostTabUI();
      updateMeasuresTabUI();
	}
	
	/**
	 * Registers this view on each activity whose enablement changes editor visibility in
	 * updateActivity. Must be paired with deactivateActivityListeners, using the same identifiers,
	 * or the activity keeps a reference to this view after it is gone.
	 */
	protected void activateActivityListeners()
	{
		ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
		// The advanced process modeling activity is registered three times, once for each editor
		// it controls; removal below repeats the same three calls so the counts match.
		ActivityUtils.getActivity("alrano.activity.processmodeling.adv").addActivityListener(this);
		ActivityUtils.getActivity("alrano.activity.processmodeling.adv").addActivityListener(this);
		ActivityUtils.getActivity("alrano.activity.processmodeling.adv").addActivityListener(this);
		ActivityUtils.getActivity("alrano.activity.simulation.adv").addActivityListener(this);
	}
	
	/**
	 * Mirrors activateActivityListeners call for call. Any identifier added there must be removed
	 * here too, or events keep reaching a disposed view.
	 */
	protected void deactivateActivityListeners()
	{
		ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
		ActivityUtils.getActivity("alrano.activity.processmodeling.adv").removeActivityListener(this);
		ActivityUtils.getActivity("alrano.activity.processmodeling.adv").removeActivityListener(this);
		ActivityUtils.getActivity("alrano.activity.processmodeling.adv").removeActivityListener(this);
		ActivityUtils.getActivity("alrano.activity.simulation.adv").removeActivityListener(this);
	}
        
   /**
    * Shows or hides editors according to whether the matching activity is enabled. Each editor
    * field stays null until its section's controls are created, so each is checked first.
    */
   protected void updateActivity() {
      if (_bpmnId != null)
      {
         _bpmnId.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
      }
      if (_cleanExecContext != null)
      {
         _cleanExecContext.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.processmodeling.adv"));
      }
      if (_sendToType != null)
      {
         _sendToType.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.processmodeling.adv"));
      }
      if (_userDistribution != null)
      {
         _userDistribution.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.processmodeling.adv"));
      }
      // Unlike the editors above, this call is not null-guarded, so getSimulationScenario must
      // return a non-null section whenever updateActivity runs, including from activityChanged.
      getSimulationScenario().setVisible(ActivityUtils.isActivityEnabled("alrano.activity.simulation.adv"));
   }
	
	/**
	 * Public so that editors created elsewhere can attach it. When an editor changes size, only
	 * that editor's control is laid out again within the root's parent, rather than the whole
	 * sheet.
	 */
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
		public void propertyEditorResized(PropertyEditorEvent event) {
			// Resize events can arrive before the root control exists; they are dropped in that
			// case.
			if (rootControl != null)
			{
				rootControl.getParent().layout(new Control[] {event.getEditor().getControl()});
			}
		}
	};

   
	/**
	 * Whether the view is read only or not
   * @generated
     * variable that denotes the read-only state for all and every PropertyEditor in it
	 */
    // This is true if the property editors are in read-only mode.
    // Copied into each editor when it is created. Changing the field later does not reach editors
    // that already exist.
   private boolean readOnly;

   /**
    * Updates all the user interface elements for this view.
    */
   public void updateUI() {

      // Refreshes all tabs in a fixed order. It does not call updateActivity, so editor visibility
      // is only recomputed on activity events.
      updateProcessTabUI();

      updateSimulationTabUI();

      updateImplementationTabUI();

      updateRoutingUI();

      updateDataMappingTabUI();

      updatePrePostTabUI();

      updateMeasuresTabUI();
   }
   
   /**
    * Do the pre initialization GUI job
    * @param parent Composite parent Composite
    */
   public void preInitGUI(Composite parent) {
      
      // Hook for pre UI creation initialization
      
   }
   
   
   
   /**
    * Do the post initialization GUI job
    * @param parent Composite parent Composite
    */
   public void postInitGUI(Composite parent) {
      
   }
   
   
   /**
    * Get the base Control for this TWView.
    * @return Control the base Control for this TWView.
    */
   public Control getControl() {
      // Null until the GUI has been built and again meaningless once disposed; callers should
      // check isDisposed.
      return rootControl;
   }

   /**
    * Dispose of the view. The default implementation just disposes the
    * base Control.
    */
   public void dispose() {
      // Disposing the root control does not remove the activity listeners;
      // deactivateActivityListeners must be called separately, otherwise activityChanged only
      // unregisters once it next fires.
      if (rootControl != null) {
         rootControl.dispose();
      }
   }


   /**
    * Null until facades are added; code reading it must handle null.
	 * @see setReadOnly
    */
   private List<ControlFacade> customFacades = null;

   
   /** TabFolder for the activity property sheet view */
   private TWEditorSideTabFolder _TabFolder; 
   
   /** 'Process' Tab Item for the property sheet */
   private TWEditorTabItem _ProcessTab; 
   
   /** 'Process' Tab client area */
   private ScrolledComposite _ProcessTabClient; 
   
   /** 'Process' Tab content area */
   private Composite _ProcessTabClientContent; 
   
   /**
    * <b>Common</b> editors: General activity definition parameters
    */
   private TWSection _CommonSection;
   /**
    * Each section has a client composite holding its editors and a header composite for its title
    * row.
    */
   private Composite _CommonSectionClient; 
   private org.eclipse.swt.widgets.Composite _CommonSectionHeader; 
   /**
    * The controlsCreated flags record whether a section's editors exist yet, so sections can build
    * their controls once, on first need.
    */
   private boolean _controlsCreatedCommonSection;
   /** Name of activity */
   private TWPropertyEditor _name; 
   
   
   /**
   * Field Color Section
   *
   * @generated
   */
   private TWSection _ColorSection;
   /**
   * @generated
   */
   private Composite _ColorSectionClient; 
   private org.eclipse.swt.widgets.Composite _ColorSectionHeader; 
   /** Background color for activity */
   private TWPropertyEditor _colorInput; 
   
   
   /**
    * <b>Custom Icon</b> editors: Custom Icon support in the modeler
   * Field Custom Icon Section
   *
   * @generated
    */
   private TWSection _CustomIconSection;
   /**
   * @generated
   */
   private Composite _CustomIconSectionClient; 
   private org.eclipse.swt.widgets.Composite _CustomIconSectionHeader; 
   /** Image used when dragged onto canvas */
   private TWPropertyEditor _dropIconUrl; 
   /** Image used on canvas */
   private TWPropertyEditor _iconUrl; 
   
   
   /**
    * <b>Help Topic</b> editors: Help Topic editor for all activities
    */
   /** Help Topic for activity */
   private TWPropertyEditor _helpTopic; 
   
   
   /**
    * <b>BPMN</b> editors
    */
   /** BPMN ID editor for all activities */
   private TWPropertyEditor _bpmnId; 
   
   
   /**
    * <b>Documentation</b> editors: Documentation for activities
    */
   /** Documentation editor for all activities */
   private TWPropertyEditor _documentation; 
   
   
   /**
    * <b>Behavior</b> editors
   * Field Behavior Section
   *
   * @generated
    */
   private TWSection _BehaviorSection;
   /**
   * @generated
   */
   private Composite _BehaviorSectionClient; 
   private org.eclipse.swt.widgets.Composite _BehaviorSectionHeader; 
   /**
    * Loop type selects which of the MI Looping or Simple Looping sections applies.
    */
   private boolean _controlsCreatedBehaviorSection;
   /** Loop type, one of none,standard,mi; if activity type is one that supports looping */
   private TWPropertyEditor _loopType; 
   
   /**
    * <b>MI Looping</b> editors: MI looping behavior editors
   * Field MI Looping
   *
   * @generated
    */
   private TWSection _MILooping;
   /**
   * @generated
   */
   private Composite _MILoopingClient; 
   private org.eclipse.swt.widgets.Composite _MILoopingHeader; 
   /** Min, Max, or specific number of instances of the activity to begin executing with (used for MI loops only) */
   private TWPropertyEditor _startQuantity; 
   /** Execution order (used for MI loops only) */
   private TWPropertyEditor _mIOrdering; 
   /** Determines how many threads are executed concurrently (used for MI loops only, when not Serial) */
   private TWPropertyEditor _mIFlowCondition; 
   /** Number of threads to execute concurrently (used for MI loops only, when Complex) */
   private TWPropertyEditor _mIComplexCondition; 
   /** When exit condition satisfied, do doomed branch execution tokens get canceled or just consumed? (used for MI loops only) */
   private TWPropertyEditor _cancelRemainingInstances; 
   
   
   /**
    * <b>Simple Looping</b> editors: Simple looping behavior editors
    */
   private TWSection _SimpleLooping;
   private Composite _SimpleLoopingClient; 
   private org.eclipse.swt.widgets.Composite _SimpleLoopingHeader; 
   /** Maximum number of loops iterations allowed */
   private TWPropertyEditor _loopMaximum; 
   /** Script expression that gets evaluated to decide when looping is complete; loop continues as long as the expression returns false. */
   private TWPropertyEditor _loopCondition; 
   
   
   /** 'Simulation' Tab Item for the property sheet */
   private TWEditorTabItem _SimulationTab; 
   
   /** 'Simulation' Tab client area */
   private ScrolledComposite _SimulationTabClient; 
   
   /** 'Simulation' Tab content area */
   private Composite _SimulationTabClientContent; 
   
   /**
    * <b>Simulation Scenario</b> editors
    */
   private TWSection _SimulationScenario;
   private Composite _SimulationScenarioClient; 
   private org.eclipse.swt.widgets.Composite _SimulationScenarioHeader; 
   /**
    * Sections without a controlsCreated flag, such as Color and Custom Icon, have no such deferred
    * creation tracked here.
   * Set once the scenario editors exist, so checkControlsCreatedSimulationScenario builds them at
   * most once.
    */
   private boolean _controlsCreatedSimulationScenario;
   /** Unique identifier for the scenario currently used to hold this activities execution setup */
   private TWPropertyEditor _currentSimulationScenario; 
   
   
   /**
    * <b>Simulation Timing</b> editors
    */
   private TWSection _SimulationTimingSection;
   private Composite _SimulationTimingSectionClient; 
   private org.eclipse.swt.widgets.Composite _SimulationTimingSectionHeader; 
   private boolean _controlsCreatedSimulationTimingSection;
   /** Statistical distribution for execution time cost/duration */
   private TWPropertyEditor _execTimeDistributions; 
   
   
   /**
    * <b>Simulation Sub-Process</b> editors
    */
   private TWSection _SimulationSubProcess;
   private Composite _SimulationSubProcessClient; 
   private org.eclipse.swt.widgets.Composite _SimulationSubProcessHeader; 
   private boolean _controlsCreatedSimulationSubProcess;
   /** Simulate using sub-process or parent process duration / cost settings */
   private TWPropertyEditor _simulateSubProcess; 
   /** Simulation scenario id to use for the sub-process */
   private TWPropertyEditor _subProcessScenarioId; 
   
   
   /** 'Implementation' Tab Item for the property sheet */
   private TWEditorTabItem _ImplementationTab; 
   
   /** 'Implementation' Tab client area */
   private ScrolledComposite _ImplementationTabClient; 
   
   /** 'Implementation' Tab content area */
   private Composite _ImplementationTabClientContent;

   /**
    * <b>Implementation Attachment</b> Editors
    */
   private TWSection _ImplAttachSection;
   private Composite _ImplAttachSectionClient; 
   private org.eclipse.swt.widgets.Composite _ImplAttachSectionHeader; 
   private boolean _controlsCreatedImplAttachSection;
   /** BPMN ID of a BPMNTask element, or a BPMNRule element.  If blank, this activity has no implementation. */
   private TWPropertyEditor _attachImplementation; 
   
   
   /**
    * <b>Sharepoint Collaboration</b> editors
    */
   private TWSection _spSection;
   private Composite _spSectionClient; 
   private org.eclipse.swt.widgets.Composite _spSectionHeader; 
   /**
    * Used only for the SharePoint collaboration task activity.
    */
   private boolean _controlsCreatedspSection;
   /** Email addresses of members to invite to this forum */
   private TWPropertyEditor _spInviteeList; 
   /** Name of the forum to create */
   private TWPropertyEditor _spForumName; 
   /** Title of the first thread in the forum */
   private TWPropertyEditor _spThreadTitle; 
   /** Description of the first thread in the forum */
   private TWPropertyEditor _spThreadDescription; 
   
   
   /**
    * <b>Task Editors</b>
    */
   private TWSection _TaskHeader;
   private Composite _TaskHeaderClient; 
   private org.eclipse.swt.widgets.Composite _TaskHeaderHeader; 
   /**
    * The plain task, InfoPath form task and external task headers each keep their own subject and
    * narrative editors, matching the separate EDITOR_ keys for each.
    */
   private boolean _controlsCreatedTaskHeader;
   /** Clean Execution Context */
   private TWPropertyEditor _cleanExecContext; 
   /** Subject of the task.  Supports embedded expressions. */
   private TWPropertyEditor _subject; 
   /** Description (narrative text) for the task.  Supports embedded expressions. */
   private TWPropertyEditor _narrative; 
   
   
   /**
    * <b>InfoPath Form Task Editors</b>
    */
   private TWSection _InfoPathFormTaskHeader;
   private Composite _InfoPathFormTaskHeaderClient; 
   private org.eclipse.swt.widgets.Composite _InfoPathFormTaskHeaderHeader; 
   private boolean _controlsCreatedInfoPathFormTaskHeader;
   /** Subject of the task.  Supports embedded expressions. */
   private TWPropertyEditor _formTaskSubject; 
   /** Description (narrative text) for the task.  Supports embedded expressions. */
   private TWPropertyEditor _formTaskNarrative; 
   
   
   /**
    * <b>External Task Editors</b>
    */
   private TWSection _ExternalTaskHeader;
   private Composite _ExternalTaskHeaderClient; 
   private org.eclipse.swt.widgets.Composite _ExternalTaskHeaderHeader; 
   private boolean _controlsCreatedExternalTaskHeader;
   /** Subject of the task.  Supports embedded expressions. */
   private TWPropertyEditor _extTaskSubject; 
   /** Description (narrative text) for the task.  Supports embedded expressions. */
   private TWPropertyEditor _extTaskNarrative; 
   
   
   /**
    * <b>Advanced Task Editors</b>
    */
   private TWSection _AdvTaskHeader;
   private Composite _AdvTaskHeaderClient; 
   private org.eclipse.swt.widgets.Composite _AdvTaskHeaderHeader; 
   /**
    * Priority and due date here belong to plain tasks; form and external tasks have their own keys
    * for the same settings.
    */
   private boolean _controlsCreatedAdvTaskHeader;
   /** Priority of the task. */
   private TWPropertyEditor _priority; 
   /** Complex expressions for Due dates for the task. */
   private TWPropertyEditor _dueDateData; 
    

	/**
	 * One inner list per table row, each holding that row's editors; these are kept apart from the
	 * named editor map and are updated separately in setReadOnly.
	 */
	private List<List<TWPropertyEditor>> _TaskInputActivityParameterMappingRows = CollectionsFactory.newArrayList();

	private List<List<TWPropertyEditor>> _TaskOutputActivityParameterMappingRows = CollectionsFactory.newArrayList();

//ActivityParameterMapping
	private List<List<TWPropertyEditor>> _ExternalTaskInputActivityParameterMappingRows = CollectionsFactory.newArrayList();

//ActivityParameterMapping
  /**
   * Row i holds the editors created for the bean added at the same call. Rows and beans are
   * appended together in createNew...Row.
   */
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
     * True once the form task editors exist; it is never reset here.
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
    /**
     * True once the external task editors exist; it is never reset here.
     */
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
    private TWPropertyEditor _formTaskDataSource;
    //Property Editors part of these control(s)...
    private TWPropertyEditor _useDefaultAssignments;
    private TWPropertyEditor _useDefaultThresholds;

    /**
     * Applies one enabled state to every activity-level editor that exists. The flag is stored
     * first, so it records the latest request even when none of the editors have been created.
     */
    public void updateAll_activityObject(boolean enabled)
    {
        _activityObjectEnabled = enabled;
        if (_helpTopic != null)
        {
            _helpTopic.setEnabled(enabled);
        }
        if (_loopType != null)
        {
            _loopType.setEnabled(enabled);
        }
        if (_startQuantity != null)
        {
            _startQuantity.setEnabled(enabled);
        }
        if (_mIOrdering != null)
        {
            _mIOrdering.setEnabled(enabled);
        }
        if (_mIFlowCondition != null)
        {
            _mIFlowCondition.setEnabled(enabled);
        }
        if (_mIComplexCondition != null)
        {
            _mIComplexCondition.setEnabled(enabled);
        }
        if (_cancelRemainingInstances != null)
        {
            _cancelRemainingInstances.setEnabled(enabled);
        }
        if (_loopMaximum != null)
        {
            _loopMaximum.setEnabled(enabled);
        }
        if (_loopCondition != null)
        {
            _loopCondition.setEnabled(enabled);
        }
        if (_attachImplementation != null)
        {
            _attachImplementation.setEnabled(enabled);
        }
    }

    /**
     * Binds the simulation config to its editors. Callers must be on the UI thread, because this
     * touches listeners and editors that belong to the view.
     */
    @UIThread
    protected void set_simulationConfig(BPDSimulationScenarioActivityConfigImpl simulationConfig)
    {
        // The guard keeps the string concatenation, and the toString of the model object, from
        // running when debug logging is off.
        if (log.isDebugEnabled()) { log.debug("set_simulationConfig(" + simulationConfig + ")"); }
        // The view is detached from the old config before the field is replaced. Without this, the
        // old object would keep notifying this view after it was swapped out, and it would keep a
        // reference to the view. Passing the same object again removes and re-adds the listeners,
        // so it is not registered twice.
        if (this.simulationConfig != null)
        {
            this.simulationConfig.removeStructureChangeListener(this);
            this.simulationConfig.removePropertyChangeListener(this);
        }
        this.simulationConfig = simulationConfig;
        // Null is accepted and means no config is bound. In that case the view is only
        // unregistered and the editors below receive null.
        if (this.simulationConfig != null)
        {
            this.simulationConfig.addStructureChangeListener(this);
            this.simulationConfig.addPropertyChangeListener(this);
        }
        if (this.simulationConfig == null)
        {
        }
        else
        {
        }
        // Editors are null-checked because any of them may not exist on this view. Each editor is
        // given the method parameter, which by now is the same reference as the field.
        if (_execTimeDistributions != null)
        {
            _execTimeDistributions.setData(simulationConfig);
            // The hook runs after setData so that it sees the editor already bound to the new
            // config.
            onExecTimeDistributionsBindingChange();
        }
        if (_simulateSubProcess != null)
        {
            _simulateSubProcess.setData(simulationConfig);
        }
        if (_subProcessScenarioId != null)
        {
            _subProcessScenarioId.setData(simulationConfig);
            // As with the execution-time editor, this hook must follow setData to observe the new
            // binding.
            onSubProcessScenarioIdBindingChange();
        }
    }

    /**
     * Stores the requested state and applies it to the simulation editors. Editors that are null
     * are skipped, and the stored flag still holds the value.
     */
    public void updateAll_simulationConfig(boolean enabled)
    {
        _simulationConfigEnabled = enabled;
        if (_execTimeDistributions != null)
        {
            _execTimeDistributions.setEnabled(enabled);
        }
        if (_simulateSubProcess != null)
        {
            _simulateSubProcess.setEnabled(enabled);
        }
        if (_subProcessScenarioId != null)
        {
            _subProcessScenarioId.setEnabled(enabled);
        }
    }

    /**
     * Binds the plain task object. The same swap order applies: unregister from the old object,
     * assign, then register on the new one, so the view is only ever subscribed to the currently
     * bound task.
     */
    @UIThread
    protected void set_taskImplObject(BPDTaskActivityImpl taskImplObject)
    {
        if (log.isDebugEnabled()) { log.debug("set_taskImplObject(" + taskImplObject + ")"); }
        if (this.taskImplObject != null)
        {
            this.taskImplObject.removeStructureChangeListener(this);
            this.taskImplObject.removePropertyChangeListener(this);
        }
        this.taskImplObject = taskImplObject;
        if (this.taskImplObject != null)
        {
            this.taskImplObject.addStructureChangeListener(this);
            this.taskImplObject.addPropertyChangeListener(this);
        }
        // The task sections are visible exactly when a task object is bound. A null task hides all
        // four sections, so no editors are shown without a backing object.
        if (this.taskImplObject == null)
        {
            getTaskHeader().setVisible(false);
            getAdvTaskHeader().setVisible(false);
            getTaskInputMappingSection().setVisible(false);
            getTaskOutputMapSection().setVisible(false);
        }
        else
        {
            getTaskHeader().setVisible(true);
            getAdvTaskHeader().setVisible(true);
            getTaskInputMappingSection().setVisible(true);
            getTaskOutputMapSection().setVisible(true);
        }
        // Each task editor is rebound even when the task is null, so none of them keeps showing
        // values from the previously bound task.
        if (_cleanExecContext != null)
        {
            _cleanExecContext.setData(taskImplObject);
        }
        if (_subject != null)
        {
            _subject.setData(taskImplObject);
        }
        if (_narrative != null)
        {
            _narrative.setData(taskImplObject);
        }
        if (_priority != null)
        {
            _priority.setData(taskImplObject);
        }
        if (_dueDateData != null)
        {
            _dueDateData.setData(taskImplObject);
        }
        if (_timeSchedule != null)
        {
            _timeSchedule.setData(taskImplObject);
        }
        if (_timezone != null)
        {
            _timezone.setData(taskImplObject);
        }
        if (_holidaySchedule != null)
        {
            _holidaySchedule.setData(taskImplObject);
        }
    }

    /**
     * Enables or disables the task editors as a group. This changes only the editors' enabled
     * state; it does not affect the binding or the sections' visibility.
     */
    public void updateAll_taskImplObject(boolean enabled)
    {
        _taskImplObjectEnabled = enabled;
        if (_cleanExecContext != null)
        {
            _cleanExecContext.setEnabled(enabled);
        }
        if (_subject != null)
        {
            _subject.setEnabled(enabled);
        }
        if (_narrative != null)
        {
            _narrative.setEnabled(enabled);
        }
        if (_priority != null)
        {
            _priority.setEnabled(enabled);
        }
        if (_dueDateData != null)
        {
            _dueDateData.setEnabled(enabled);
        }
        if (_timeSchedule != null)
        {
            _timeSchedule.setEnabled(enabled);
        }
        if (_timezone != null)
        {
            _timezone.setEnabled(enabled);
        }
        if (_holidaySchedule != null)
        {
            _holidaySchedule.setEnabled(enabled);
        }
    }

    /**
     * Binds the form-task object. Its own editor set (the formTask ones) is separate from the
     * plain task editors, so binding one task kind leaves the other kind's editors untouched.
     */
    @UIThread
    protected void set_infoPathFormTaskImplObject(BPDInfoPathFormTaskActivityImpl infoPathFormTaskImplObject)
    {
        if (log.isDebugEnabled()) { log.debug("set_infoPathFormTaskImplObject(" + infoPathFormTaskImplObject + ")"); }
        if (this.infoPathFormTaskImplObject != null)
        {
            this.infoPathFormTaskImplObject.removeStructureChangeListener(this);
            this.infoPathFormTaskImplObject.removePropertyChangeListener(this);
        }
        this.infoPathFormTaskImplObject = infoPathFormTaskImplObject;
        if (this.infoPathFormTaskImplObject != null)
        {
            this.infoPathFormTaskImplObject.addStructureChangeListener(this);
            this.infoPathFormTaskImplObject.addPropertyChangeListener(this);
        }
        // The form-task header, advanced header and data-mapping section are shown only while a
        // form-task object is bound.
        if (this.infoPathFormTaskImplObject == null)
        {
            getInfoPathFormTaskHeader().setVisible(false);
            getAdvFormTaskHeader().setVisible(false);
            getFormTaskDataMappingSection().setVisible(false);
        }
        else
        {
            getInfoPathFormTaskHeader().setVisible(true);
            getAdvFormTaskHeader().setVisible(true);
            getFormTaskDataMappingSection().setVisible(true);
        }
        // A null form task is passed on to each editor, which clears whatever they showed for the
        // previous object.
        if (_formTaskSubject != null)
        {
            _formTaskSubject.setData(infoPathFormTaskImplObject);
        }
        if (_formTaskNarrative != null)
        {
            _formTaskNarrative.setData(infoPathFormTaskImplObject);
        }
        if (_formTaskPriority != null)
        {
            _formTaskPriority.setData(infoPathFormTaskImplObject);
        }
        if (_formTaskDueDateData != null)
        {
            _formTaskDueDateData.setData(infoPathFormTaskImplObject);
        }
        if (_formTaskTimeSchedule != null)
        {
            _formTaskTimeSchedule.setData(infoPathFormTaskImplObject);
        }
        if (_formTaskTimezone != null)
        {
            _formTaskTimezone.setData(infoPathFormTaskImplObject);
        }
        if (_formTaskHolidaySchedule != null)
        {
            _formTaskHolidaySchedule.setData(infoPathFormTaskImplObject);
        }
        if (_formTaskDataSource != null)
        {
            _formTaskDataSource.setData(infoPathFormTaskImplObject);
        }
    }

    /**
     * Applies the enabled state to the form-task editors, including the data-source editor that
     * only this task kind has.
     */
    public void updateAll_infoPathFormTaskImplObject(boolean enabled)
    {
        _infoPathFormTaskImplObjectEnabled = enabled;
        if (_formTaskSubject != null)
        {
            _formTaskSubject.setEnabled(enabled);
        }
        if (_formTaskNarrative != null)
        {
            _formTaskNarrative.setEnabled(enabled);
        }
        if (_formTaskPriority != null)
        {
            _formTaskPriority.setEnabled(enabled);
        }
        if (_formTaskDueDateData != null)
        {
            _formTaskDueDateData.setEnabled(enabled);
        }
        if (_formTaskTimeSchedule != null)
        {
            _formTaskTimeSchedule.setEnabled(enabled);
        }
        if (_formTaskTimezone != null)
        {
            _formTaskTimezone.setEnabled(enabled);
        }
        if (_formTaskHolidaySchedule != null)
        {
            _formTaskHolidaySchedule.setEnabled(enabled);
        }
        if (_formTaskDataSource != null)
        {
            _formTaskDataSource.setEnabled(enabled);
        }
    }

    /**
     * Binds the external task object using the same detach, assign, attach order as the other
     * setters.
     */
    @UIThread
    protected void set_externalTaskImplObject(BPDExternalTaskActivityImpl externalTaskImplObject)
    {
        if (log.isDebugEnabled()) { log.debug("set_externalTaskImplObject(" + externalTaskImplObject + ")"); }
        if (this.externalTaskImplObject != null)
        {
            this.externalTaskImplObject.removeStructureChangeListener(this);
            this.externalTaskImplObject.removePropertyChangeListener(this);
        }
        this.externalTaskImplObject = externalTaskImplObject;
        if (this.externalTaskImplObject != null)
        {
            this.externalTaskImplObject.addStructureChangeListener(this);
            this.externalTaskImplObject.addPropertyChangeListener(this);
        }
        // All four external-task sections follow whether an object is bound. Null hides them and a
        // non-null object shows them.
        if (this.externalTaskImplObject == null)
        {
            getExternalTaskHeader().setVisible(false);
            getAdvExtTaskHeader().setVisible(false);
            getExternalTaskInputMappingSection().setVisible(false);
            getExternalTaskOutputMappingSection().setVisible(false);
        }
        else
        {
            getExternalTaskHeader().setVisible(true);
            getAdvExtTaskHeader().setVisible(true);
            getExternalTaskInputMappingSection().setVisible(true);
            getExternalTaskOutputMappingSection().setVisible(true);
        }
        // The extTask editors are bound only to the external task object, never to the plain task
        // or the form task.
        if (_extTaskSubject != null)
        {
            _extTaskSubject.setData(externalTaskImplObject);
        }
        if (_extTaskNarrative != null)
        {
            _extTaskNarrative.setData(externalTaskImplObject);
        }
        if (_extTaskPriority != null)
        {
            _extTaskPriority.setData(externalTaskImplObject);
        }
        if (_extTaskDueDateData != null)
        {
            _extTaskDueDateData.setData(externalTaskImplObject);
        }
        if (_extTaskTimeSchedule != null)
        {
            _extTaskTimeSchedule.setData(externalTaskImplObject);
        }
        if (_extTaskTimezone != null)
        {
            _extTaskTimezone.setData(externalTaskImplObject);
        }
        if (_extTaskHolidaySchedule != null)
        {
            _extTaskHolidaySchedule.setData(externalTaskImplObject);
        }
    }

    /**
     * Enables or disables the external-task editors. Editors that do not exist are skipped without
     * error.
     */
    public void updateAll_externalTaskImplObject(boolean enabled)
    {
        _externalTaskImplObjectEnabled = enabled;
        if (_extTaskSubject != null)
        {
            _extTaskSubject.setEnabled(enabled);
        }
        if (_extTaskNarrative != null)
        {
            _extTaskNarrative.setEnabled(enabled);
        }
        if (_extTaskPriority != null)
        {
            _extTaskPriority.setEnabled(enabled);
        }
        if (_extTaskDueDateData != null)
        {
            _extTaskDueDateData.setEnabled(enabled);
        }
        if (_extTaskTimeSchedule != null)
        {
            _extTaskTimeSchedule.setEnabled(enabled);
        }
        if (_extTaskTimezone != null)
        {
            _extTaskTimezone.setEnabled(enabled);
        }
        if (_extTaskHolidaySchedule != null)
        {
            _extTaskHolidaySchedule.setEnabled(enabled);
        }
    }

    /**
     * Binds the script object. Only one editor, the script editor, depends on it.
     */
    @UIThread
    protected void set_scriptImplObject(BPDScriptActivityImpl scriptImplObject)
    {
        if (log.isDebugEnabled()) { log.debug("set_scriptImplObject(" + scriptImplObject + ")"); }
        if (this.scriptImplObject != null)
        {
            this.scriptImplObject.removeStructureChangeListener(this);
            this.scriptImplObject.removePropertyChangeListener(this);
        }
        this.scriptImplObject = scriptImplObject;
        if (this.scriptImplObject != null)
        {
            this.scriptImplObject.addStructureChangeListener(this);
            this.scriptImplObject.addPropertyChangeListener(this);
        }
        // The script section is visible only while a script object is bound.
        if (this.scriptImplObject == null)
        {
            getScriptImplSection().setVisible(false);
        }
        else
        {
            getScriptImplSection().setVisible(true);
        }
        if (_script != null)
        {
            _script.setData(scriptImplObject);
        }
    }

    /**
     * Stores the requested enabled state and applies it to the script editor if that editor
     * exists.
     */
    public void updateAll_scriptImplObject(boolean enabled)
    {
        _scriptImplObjectEnabled = enabled;
        if (_script != null)
        {
            _script.setEnabled(enabled);
        }
    }

    /**
     * Binds the sub-BPD object. Its null state also controls the simulation sub-process section,
     * not just the sub-BPD sections.
     */
    @UIThread
    protected void set_subBpdImplObject(BPDSubBpdActivityImpl subBpdImplObject)
    {
        if (log.isDebugEnabled()) { log.debug("set_subBpdImplObject(" + subBpdImplObject + ")"); }
        if (this.subBpdImplObject != null)
        {
            this.subBpdImplObject.removeStructureChangeListener(this);
            this.subBpdImplObject.removePropertyChangeListener(this);
        }
        this.subBpdImplObject = subBpdImplObject;
        if (this.subBpdImplObject != null)
        {
            this.subBpdImplObject.addStructureChangeListener(this);
            this.subBpdImplObject.addPropertyChangeListener(this);
        }
        // The simulation sub-process, advanced and mapping sections are shown only while a sub-BPD
        // object is bound.
        if (this.subBpdImplObject == null)
        {
            getSimulationSubProcess().setVisible(false);
            getAdvancedBPDSection().setVisible(false);
            getBPDInputMappingSection().setVisible(false);
            getBPDOutputMapSection().setVisible(false);
        }
        else
        {
            getSimulationSubProcess().setVisible(true);
            getAdvancedBPDSection().setVisible(true);
            getBPDInputMappingSection().setVisible(true);
            getBPDOutputMapSection().setVisible(true);
        }
        if (_dynamicSubProcessExpression != null)
        {
            _dynamicSubProcessExpression.setData(subBpdImplObject);
        }
    }

    /**
     * Stores the requested enabled state and applies it to the dynamic sub-process expression
     * editor.
     */
    public void updateAll_subBpdImplObject(boolean enabled)
    {
        _subBpdImplObjectEnabled = enabled;
        if (_dynamicSubProcessExpression != null)
        {
            _dynamicSubProcessExpression.setEnabled(enabled);
        }
    }

    /**
     * Binds the SharePoint collaboration task object, using the same listener swap as the other
     * setters.
     */
    @UIThread
    protected void set_sharePoint2007CollaborationTaskActivityImplObject(BPDSharePoint2007CollaborationTaskActivityImpl sharePoint2007CollaborationTaskActivityImplObject)
    {
        if (log.isDebugEnabled()) { log.debug("set_sharePoint2007CollaborationTaskActivityImplObject(" + sharePoint2007CollaborationTaskActivityImplObject + ")"); }
        if (this.sharePoint2007CollaborationTaskActivityImplObject != null)
        {
            this.sharePoint2007CollaborationTaskActivityImplObject.removeStructureChangeListener(this);
            this.sharePoint2007CollaborationTaskActivityImplObject.removePropertyChangeListener(this);
        }
        this.sharePoint2007CollaborationTaskActivityImplObject = sharePoint2007CollaborationTaskActivityImplObject;
        if (this.sharePoint2007CollaborationTaskActivityImplObject != null)
        {
            this.sharePoint2007CollaborationTaskActivityImplObject.addStructureChangeListener(this);
            this.sharePoint2007CollaborationTaskActivityImplObject.addPropertyChangeListener(this);
        }
        // The whole SharePoint section is visible only while this object is bound. Null hides it.
        if (this.sharePoint2007CollaborationTaskActivityImplObject == null)
        {
            getspSection().setVisible(false);
        }
        else
        {
            getspSection().setVisible(true);
        }
        // All four SharePoint editors are rebound to the new object. A null object clears each of
        // them.
        if (_spInviteeList != null)
        {
            _spInviteeList.setData(sharePoint2007CollaborationTaskActivityImplObject);
        }
        if (_spForumName != null)
        {
            _spForumName.setData(sharePoint2007CollaborationTaskActivityImplObject);
        }
        if (_spThreadTitle != null)
        {
            _spThreadTitle.setData(sharePoint2007CollaborationTaskActivityImplObject);
        }
        if (_spThreadDescription != null)
        {
            _spThreadDescription.setData(sharePoint2007CollaborationTaskActivityImplObject);
        }
    }

    /**
     * Applies the enabled state to the four SharePoint editors together.
     */
    public void updateAll_sharePoint2007CollaborationTaskActivityImplObject(boolean enabled)
    {
        _sharePoint2007CollaborationTaskActivityImplObjectEnabled = enabled;
        if (_spInviteeList != null)
        {
            _spInviteeList.setEnabled(enabled);
        }
        if (_spForumName != null)
        {
            _spForumName.setEnabled(enabled);
        }
        if (_spThreadTitle != null)
        {
            _spThreadTitle.setEnabled(enabled);
        }
        if (_spThreadDescription != null)
        {
            _spThreadDescription.setEnabled(enabled);
        }
    }

    /**
     * Binds the metric settings to the two "use default" editors. Callers must be on the UI
     * thread.
     */
    @UIThread
    protected void set_explicitMetricSettings(SingleMetricSettings explicitMetricSettings)
    {
        if (log.isDebugEnabled()) { log.debug("set_explicitMetricSettings(" + explicitMetricSettings + ")"); }
        // The view unregisters from the previous settings object before the field is replaced, so
        // change events only arrive from the current one.
        if (this.explicitMetricSettings != null)
        {
            this.explicitMetricSettings.removeStructureChangeListener(this);
            this.explicitMetricSettings.removePropertyChangeListener(this);
        }
        this.explicitMetricSettings = explicitMetricSettings;
        if (this.explicitMetricSettings != null)
        {
            this.explicitMetricSettings.addStructureChangeListener(this);
            this.explicitMetricSettings.addPropertyChangeListener(this);
        }
        if (this.explicitMetricSettings == null)
        {
        }
        else
        {
        }
        // Both editors receive the new settings, or null, so neither of them keeps showing data
        // from the previous settings object.
        if (_useDefaultAssignments != null)
        {
            _useDefaultAssignments.setData(explicitMetricSettings);
        }
        if (_useDefaultThresholds != null)
        {
            _useDefaultThresholds.setData(explicitMetricSettings);
        }
    }
  private TWPropertyEditor _assignmentType;
  private TWPropertyEditor _numberAssignment;
    // Tab assignmentSettings
  private TWPropertyEditor _timeAssignment;
  private TWPropertyEditor _booleanAssignment;
  private TWPropertyEditor _scriptAssignment;
  private TWPropertyEditor _numberThresholdMinimum;
  private TWPropertyEditor _numberThresholdExpected;
  private TWPropertyEditor _numberThresholdMaximum;
  private TWPropertyEditor _timeThresholdMinimum;
  private TWPropertyEditor _timeThresholdExpected;
  private TWPropertyEditor _timeThresholdMaximum;

  /**
   * Stores the flag even when the editors don't exist yet, so the value is kept while the editors
   * are still uncreated. Only the two "use default" editors follow this flag.
   */
  public void updateAll_explicitMetricSettings(boolean enabled) {
    _explicitMetricSettingsEnabled = enabled;
    if (_useDefaultAssignments != null) {
      _useDefaultAssignments.setEnabled(enabled);
    }
    if (_useDefaultThresholds != null) {
      _useDefaultThresholds.setEnabled(enabled);
    }
  }

  /**
   * Must run on the UI thread. Listeners are taken off the old settings before the field is
   * replaced, so events from a replaced object no longer reach this view. Null is accepted and
   * simply leaves nothing attached.
   */
  @UIThread
  protected void set_assignmentMetricSettings(SingleMetricSettings assignmentMetricSettings) {
    if (log.isDebugEnabled()) {
      log.debug("set_assignmentMetricSettings(" + assignmentMetricSettings + ")");
    }
    if (this.assignmentMetricSettings != null) {
      this.assignmentMetricSettings.removeStructureChangeListener(this);
      this.assignmentMetricSettings.removePropertyChangeListener(this);
    }
    this.assignmentMetricSettings = assignmentMetricSettings;
    if (this.assignmentMetricSettings != null) {
      this.assignmentMetricSettings.addStructureChangeListener(this);
      this.assignmentMetricSettings.addPropertyChangeListener(this);
    }
    if (this.assignmentMetricSettings == null) {
    }
    // The editor is null until its section's controls are lazily created, so the data push is
    // skipped in that case.
    if (_assignmentType != null) {
      _assignmentType.setData(assignmentMetricSettings);
    }
  }

  /**
   * Stores the flag even when the editor is absent. It only touches the assignment type editor.
   */
  public void updateAll_assignmentMetricSettings(boolean enabled) {
    _assignmentMetricSettingsEnabled = enabled;
    if (_assignmentType != null) {
      _assignmentType.setEnabled(enabled);
    }
  }

  /**
   * Same detach-then-attach pattern as the other setters. No editor is bound to these settings
   * here, so only the listeners change.
   */
  @UIThread
  protected void set_thresholdMetricSettings(SingleMetricSettings thresholdMetricSettings) {
    if (log.isDebugEnabled()) {
      log.debug("set_thresholdMetricSettings(" + thresholdMetricSettings + ")");
    }
    if (this.thresholdMetricSettings != null) {
      this.thresholdMetricSettings.removeStructureChangeListener(this);
      this.thresholdMetricSettings.removePropertyChangeListener(this);
    }
    this.thresholdMetricSettings = thresholdMetricSettings;
    if (this.thresholdMetricSettings != null) {
      this.thresholdMetricSettings.addStructureChangeListener(this);
      this.thresholdMetricSettings.addPropertyChangeListener(this);
    }
    if (this.thresholdMetricSettings == null) {
    }
  }

  /**
   * Only records the flag. No editor in this class is driven by it.
   */
  public void updateAll_thresholdMetricSettings(boolean enabled) {
    _thresholdMetricSettingsEnabled = enabled;
  }

  /**
   * The old threshold is detached before the new one is attached, so a view never listens to two
   * thresholds at once. All three number editors are then rebound to the same object, and each
   * skips itself if it is not yet created.
   */
  @UIThread
  protected void set_numberMinExpMaxThreshold(MinExpMaxThreshold numberMinExpMaxThreshold) {
    if (log.isDebugEnabled()) {
      log.debug("set_numberMinExpMaxThreshold(" + numberMinExpMaxThreshold + ")");
    }
    if (this.numberMinExpMaxThreshold != null) {
      this.numberMinExpMaxThreshold.removeStructureChangeListener(this);
      this.numberMinExpMaxThreshold.removePropertyChangeListener(this);
    }
    this.numberMinExpMaxThreshold = numberMinExpMaxThreshold;
    if (this.numberMinExpMaxThreshold != null) {
      this.numberMinExpMaxThreshold.addStructureChangeListener(this);
      this.numberMinExpMaxThreshold.addPropertyChangeListener(this);
    }
    if (this.numberMinExpMaxThreshold == null) {
    }
    if (_numberThresholdMinimum != null) {
      _numberThresholdMinimum.setData(numberMinExpMaxThreshold);
    }
    if (_numberThresholdExpected != null) {
      _numberThresholdExpected.setData(numberMinExpMaxThreshold);
    }
    if (_numberThresholdMaximum != null) {
      _numberThresholdMaximum.setData(numberMinExpMaxThreshold);
    }
  }

  /**
   * Enables or disables the minimum, expected and maximum number editors together, and keeps the
   * flag when none exist yet.
   */
  public void updateAll_numberMinExpMaxThreshold(boolean enabled) {
    _numberMinExpMaxThresholdEnabled = enabled;
    if (_numberThresholdMinimum != null) {
      _numberThresholdMinimum.setEnabled(enabled);
    }
    if (_numberThresholdExpected != null) {
      _numberThresholdExpected.setEnabled(enabled);
    }
    if (_numberThresholdMaximum != null) {
      _numberThresholdMaximum.setEnabled(enabled);
    }
  }

  /**
   * Same as the number threshold setter, but for the three time editors. Null is allowed, and
   * editors that don't exist yet are skipped.
   */
  @UIThread
  protected void set_timeMinExpMaxThreshold(MinExpMaxThreshold timeMinExpMaxThreshold) {
    if (log.isDebugEnabled()) {
      log.debug("set_timeMinExpMaxThreshold(" + timeMinExpMaxThreshold + ")");
    }
    if (this.timeMinExpMaxThreshold != null) {
      this.timeMinExpMaxThreshold.removeStructureChangeListener(this);
      this.timeMinExpMaxThreshold.removePropertyChangeListener(this);
    }
    this.timeMinExpMaxThreshold = timeMinExpMaxThreshold;
    if (this.timeMinExpMaxThreshold != null) {
      this.timeMinExpMaxThreshold.addStructureChangeListener(this);
      this.timeMinExpMaxThreshold.addPropertyChangeListener(this);
    }
    if (this.timeMinExpMaxThreshold == null) {
    }
    if (_timeThresholdMinimum != null) {
      _timeThresholdMinimum.setData(timeMinExpMaxThreshold);
    }
    if (_timeThresholdExpected != null) {
      _timeThresholdExpected.setData(timeMinExpMaxThreshold);
    }
    if (_timeThresholdMaximum != null) {
      _timeThresholdMaximum.setData(timeMinExpMaxThreshold);
    }
  }

  public void updateAll_timeMinExpMaxThreshold(boolean enabled) {
    _timeMinExpMaxThresholdEnabled = enabled;
    if (_timeThresholdMinimum != null) {
      _timeThresholdMinimum.setEnabled(enabled);
    }
    if (_timeThresholdExpected != null) {
      _timeThresholdExpected.setEnabled(enabled);
    }
    if (_timeThresholdMaximum != null) {
      _timeThresholdMaximum.setEnabled(enabled);
    }
  }

  /**
   * One assignment object backs the number, time, boolean and script editors. Each existing editor
   * receives the new object after listeners are moved from the old one.
   */
  @UIThread
  protected void set_assignment(MetricAssignment assignment) {
    if (log.isDebugEnabled()) {
      log.debug("set_assignment(" + assignment + ")");
    }
    if (this.assignment != null) {
      this.assignment.removeStructureChangeListener(this);
      this.assignment.removePropertyChangeListener(this);
    }
    this.assignment = assignment;
    if (this.assignment != null) {
      this.assignment.addStructureChangeListener(this);
      this.assignment.addPropertyChangeListener(this);
    }
    if (this.assignment == null) {
    }
    if (_numberAssignment != null) {
      _numberAssignment.setData(assignment);
    }
    if (_timeAssignment != null) {
      _timeAssignment.setData(assignment);
    }
    if (_booleanAssignment != null) {
      _booleanAssignment.setData(assignment);
    }
    if (_scriptAssignment != null) {
      _scriptAssignment.setData(assignment);
    }
  }

  public void updateAll_assignment(boolean enabled) {
    _assignmentEnabled = enabled;
    if (_numberAssignment != null) {
      _numberAssignment.setEnabled(enabled);
    }
    if (_timeAssignment != null) {
      _timeAssignment.setEnabled(enabled);
    }
    if (_booleanAssignment != null) {
      _booleanAssignment.setEnabled(enabled);
    }
    if (_scriptAssignment != null) {
      _scriptAssignment.setEnabled(enabled);
    }
  }

  /**
   * After the custom, ad hoc group and routing policy editors get the new bean, their
   * binding-change hooks run. These hooks run only for editors that exist, so a hook is never
   * called before its editor is created.
   */
  @UIThread
  protected void set_taskActivityBean(BPDTaskActivity taskActivityBean) {
    if (log.isDebugEnabled()) {
      log.debug("set_taskActivityBean(" + taskActivityBean + ")");
    }
    if (this.taskActivityBean != null) {
      this.taskActivityBean.removeStructureChangeListener(this);
      this.taskActivityBean.removePropertyChangeListener(this);
    }
    this.taskActivityBean = taskActivityBean;
    if (this.taskActivityBean != null) {
      this.taskActivityBean.addStructureChangeListener(this);
      this.taskActivityBean.addPropertyChangeListener(this);
    }
    if (this.taskActivityBean == null) {
    }
    if (_sendToType != null) {
      _sendToType.setData(taskActivityBean);
    }
    if (_userDistribution != null) {
      _userDistribution.setData(taskActivityBean);
    }
    if (_sendToCustom != null) {
      _sendToCustom.setData(taskActivityBean);
      onSendToCustomBindingChange();
    }
    if (_sendToAdHocUserGroup != null) {
      _sendToAdHocUserGroup.setData(taskActivityBean);
      onSendToAdHocUserGroupBindingChange();
    }
    if (_sendToRoutingPolicy != null) {
      _sendToRoutingPolicy.setData(taskActivityBean);
      onSendToRoutingPolicyBindingChange();
    }
  }

  /**
   * Applies one enabled state to every editor bound to the task activity bean, and stores it
   * regardless of whether they exist.
   */
  public void updateAll_taskActivityBean(boolean enabled) {
    _taskActivityBeanEnabled = enabled;
    if (_sendToType != null) {
      _sendToType.setEnabled(enabled);
    }
    if (_userDistribution != null) {
      _userDistribution.setEnabled(enabled);
    }
    if (_sendToCustom != null) {
      _sendToCustom.setEnabled(enabled);
    }
    if (_sendToAdHocUserGroup != null) {
      _sendToAdHocUserGroup.setEnabled(enabled);
    }
    if (_sendToRoutingPolicy != null) {
      _sendToRoutingPolicy.setEnabled(enabled);
    }
  }

  /**
   * A fill-layout wrapper holds the side tab folder, so the folder takes all of the space given to
   * this view. The tab folder is created with SWT.BOTTOM.
   */
  protected Control initTabFolder(Composite parent) {
    Composite root = twtoolkit.createComposite(parent, SWT.NONE);
    root.setLayout(new FillLayout());
    _TabFolder = twtoolkit.createSideTabFolder(root, SWT.BOTTOM);
    initSubsTabFolder(_TabFolder);
    return root;
  }

  /**
   * The tabs are initialised in this fixed order, starting with the process tab and ending with
   * the measures tab. Changing the order changes which init runs first.
   */
  protected final void initSubsTabFolder(Composite parent) {
    initProcessTab(parent);
    initSimulationTab(parent);
    initImplementationTab(parent);
    initRouting(parent);
    initDataMappingTab(parent);
    initPrePostTab(parent);
    initMeasuresTab(parent);
  }

  public TWEditorSideTabFolder getTabFolder() {
    return _TabFolder;
  }

  protected TWEditorTabItem initProcessTab(Composite parent) {
    _ProcessTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder) parent, getMessage("%ActivityPropertySheetView.step"));
    _ProcessTabClient = twtoolkit.createScrolledComposite(parent);
    // Runs before the tab is selected, so the section controls are built only when the tab is
    // first about to be shown.
    _ProcessTab.setPreSelectAction(new Runnable() {
      @Override
      public void run() {
        prepareForDisplayProcessTab();
      }
    });
    _ProcessTabClient.setLayout(new FillLayout());
    _ProcessTab.setControl(_ProcessTabClient);
    _ProcessTabClientContent = twtoolkit.createComposite(_ProcessTabClient);
    // The content uses two equal-width columns with a 5-pixel margin on each side.
    GridLayout gridLayout = new GridLayout(2, true);
    gridLayout.marginHeight = 5;
    gridLayout.marginWidth = 5;
    _ProcessTabClientContent.setLayout(gridLayout);
    _ProcessTabClient.setContent(_ProcessTabClientContent);
    initSubsProcessTab(_ProcessTabClientContent);
    return _ProcessTab;
  }

  protected final void initSubsProcessTab(Composite parent) {
    initCommonSection(parent);
    initBehaviorSection(parent);
  }

  /**
   * Layout is deferred while controls are created, so each new control doesn't trigger its own
   * relayout. The finally block always re-enables layout, even if creation throws.
   */
  protected void prepareForDisplayProcessTab() {
    _ProcessTabClient.setLayoutDeferred(true);
    try {
      boolean changed = false;
      // The non-short-circuit |= makes both sections get checked, even when the first one reports
      // a change.
      changed |= checkControlsCreatedCommonSection(true);
      changed |= checkControlsCreatedBehaviorSection(true);
      if (changed) {
        updateProcessTabUI();
      }
    } finally {
      _ProcessTabClient.setLayoutDeferred(false);
    }
  }

  public TWEditorTabItem getProcessTab() {
    return _ProcessTab;
  }

  public ScrolledComposite getProcessTabClient() {
    return _ProcessTabClient;
  }

  /**
   * The scrolled composite's minimum size is set to the content's preferred size, so scrollbars
   * appear when the content is larger than the visible area.
   */
  public void updateProcessTabUI() {
    _ProcessTabClient.setMinSize(_ProcessTabClientContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    _ProcessTabClientContent.layout();
  }

  /**
   * Three columns of natural width, with no margin and 3-pixel gaps between cells.
   */
  public GridLayout createCommonSectionClientGridLayout(Composite sectionClient) {
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

  protected Control initCommonSection(Composite parent) {
    _CommonSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
    _CommonSection.setText(getMessage("%ActivityPropertySheetView.common"));
    // The GridData is final because the expansion listener below changes and reapplies this same
    // instance.
    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    _CommonSection.setLayoutData(gd);
    _CommonSection.addExpansionListener(new ExpansionAdapter() {
      // The section grabs extra vertical space only while it is expanded. After the change, the
      // scroll size is recomputed so a collapsed section doesn't leave empty scroll area.
      public void expansionStateChanged(ExpansionEvent e) {
        gd.grabExcessVerticalSpace = e.getState();
        _CommonSection.setLayoutData(gd);
        updateProcessTabUI();
      }
    });
    _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
    _CommonSection.setClient(_CommonSectionClient);
    _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
    return _CommonSection;
  }

  /**
   * Builds the section's controls at most once. It returns true only on the call that creates
   * them, and marks the section as created before refreshing the scroll size. Because visible is
   * always true here, onlyIfVisible doesn't change the outcome.
   */
  protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
    if (!_controlsCreatedCommonSection) {
      boolean visible = true;
      if (!onlyIfVisible || visible) {
        initSubsCommonSection(_CommonSectionClient);
        _controlsCreatedCommonSection = true;
        updateProcessTabUI();
        return true;
      }
    }
    return false;
  }

  /**
   * The editors are created in display order, which sets their positions in the section's grid.
   */
  protected final void initSubsCommonSection(Composite parent) {
    initName(parent);
    initColorInput(parent);
    initColorSection(parent);
    initCustomIconSection(parent);
    initHelpTopic(parent);
    initBpmnId(parent);
    initDocumentation(parent);
  }

  /**
   * The text client is created lazily on the first call, and the same composite is returned
   * afterwards.
   */
  public Composite getCommonSectionTextClient() {
    if (_CommonSection.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_CommonSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _CommonSection.setTextClient(client);
    }
    return (Composite) _CommonSection.getTextClient();
  }

  public TWSection getCommonSection() {
    return _CommonSection;
  }

  public Composite getCommonSectionClient() {
    return _CommonSectionClient;
  }

  /**
   * createControl runs before the names are assigned and the listeners are added. The editor is
   * registered under "name" in propertyEditors. Read-only is applied after
   * propertyEditorInitialized. Data and the enabled state are set only when a flow object is
   * already present; otherwise they are left unset.
   */
  protected Control initName(Composite parent) {
    _name = new FreeTextPropertyEditor();
    _name.setAdapter(adapter);
    _name.createControl(parent, twtoolkit, getNameSettings());
    _name.setName("name"); //$NON-NLS-1$
    _name.setPropertyName("name"); //$NON-NLS-1$
    propertyEditors.put("name", _name);
    _name.addPropertyChangeListener(redispatcher);
    _name.addPropertyEditorEventListener(redispatcher);
    _name.addPropertyEditorEventListener(resizeListener);
    _name.propertyEditorInitialized();
    _name.setReadOnly(readOnly);
    if (flowObject != null) {
      _name.setEnabled(_flowObjectEnabled);
      _name.setData(flowObject);
    }
    return _name.getControl();
  }

  /**
   * Every value except name and propertyName passes through getMessage, including the maximum
   * length of "64" and the required flag.
   */
  protected Map getNameSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "name");
    settings.put("propertyName", "name");
    settings.put("display", getMessage("%ActivityPropertySheetView.name"));
    settings.put("maxLength", getMessage("64"));
    settings.put("isRequired", getMessage("true"));
    return settings;
  }

  /**
   * Accessing the editor before its tab was shown forces the section to be built, with
   * onlyIfVisible set to false.
   */
  public TWPropertyEditor getName() {
    if (_name == null) {
      checkControlsCreatedCommonSection(false);
    }
    return _name;
  }

  /**
   * Follows the same setup order as the name editor, but uses a radio button editor registered
   * under "colorInput".
   */
  protected Control initColorInput(Composite parent) {
    _colorInput = new RadioButtonPropertyEditor();
    _colorInput.setAdapter(adapter);
    _colorInput.createControl(parent, twtoolkit, getColorInputSettings());
    _colorInput.setName("colorInput"); //$NON-NLS-1$
    _colorInput.setPropertyName("colorInput"); //$NON-NLS-1$
    propertyEditors.put("colorInput", _colorInput);
    _colorInput.addPropertyChangeListener(redispatcher);
    _colorInput.addPropertyEditorEventListener(redispatcher);
    _colorInput.addPropertyEditorEventListener(resizeListener);
    _colorInput.propertyEditorInitialized();
    _colorInput.setReadOnly(readOnly);
    if (flowObject != null) {
      _colorInput.setEnabled(_flowObjectEnabled);
      _colorInput.setData(flowObject);
    }
    return _colorInput.getControl();
  }

  protected Map getColorInputSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "colorInput");
    settings.put("propertyName", "colorInput");
    settings.put("display", getMessage("%ActivityPropertySheetView.presentation"));
    // Display values and keys pair up by position, so "Color" maps to "0" and "Icon" maps to "1".
    // Both lists must stay the same length and in the same order.
    settings.put("radioDisplayValues", getMessage("Color,Icon"));
    settings.put("radioDisplayKeys", getMessage("0,1"));
    settings.put("labelVerticalAlign", getMessage("center"));
    settings.put("radioButtonsLayout", getMessage("horizontal"));
    return settings;
  }

  /**
   * Forces the common section to be built when the editor is requested before the tab has been
   * shown.
   */
  public TWPropertyEditor getColorInput() {
    if (_colorInput == null) {
      checkControlsCreatedCommonSection(false);
    }
    return _colorInput;
  }

  /**
   * This has the same three-column, zero-margin, 3-pixel spacing as the common section layout.
   */
  public GridLayout createColorSectionClientGridLayout(Composite sectionClient) {
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }
   
   protected Control initColorSection(final Composite parent) {
      _ColorSection = twtoolkit.createTWSection(parent, 4160);
      _ColorSection.setText(getMessage(""));
      final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        gd.horizontalSpan = 3;
      _ColorSection.setLayoutData(gd);
      _ColorSectionClient = new Composite(_ColorSection, SWT.NONE);
      twtoolkit.getFormToolkit().adapt(_ColorSectionClient);
      _ColorSection.setClient(_ColorSectionClient);
      _ColorSectionClient.setLayout(createColorSectionClientGridLayout(_ColorSectionClient));
      _ColorSection.addExpansionListener(new ExpansionAdapter () {
                   public void expansionStateChanged(ExpansionEvent e) {
                      updateProcessTabUI();
                   }
              });

      initSubsColorSection(_ColorSectionClient);
      return _ColorSection;
   }

   /**
    * @generated
    */
   protected final void initSubsColorSection(Composite parent) {
      initDropIconUrl(parent);
   }

   protected boolean checkControlsCreatedColorSection(boolean onlyIfVisible) {
      return checkControlsCreatedCommonSection(onlyIfVisible);
   }

   /**
    * @return TWSection
    * @generated
    */
   public TWSection getColorSection() {
      checkControlsCreatedColorSection(false);
      return _ColorSection;
   }

   /**
    * @return Composite
    * @generated
    */
   public Composite getColorSectionTextClient() {
      if (getColorSection().getTextClient() == null) {
         final Composite client = twtoolkit.createComposite(_ColorSection);
         final FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _ColorSection.setTextClient(client);
      }
      return (Composite) _ColorSection.getTextClient();
   }

   public Composite getColorSectionClient() {
      checkControlsCreatedColorSection(false);
      return _ColorSectionClient;
   }

   protected Control initDropIconUrl(final Composite parent) {

      _dropIconUrl = new ComboPropertyEditor();

      _dropIconUrl.setAdapter(adapter);
      _dropIconUrl.createControl(parent, twtoolkit, getDropIconUrlSettings());
      _dropIconUrl.setName("dropIconUrl");
      _dropIconUrl.setPropertyName("dropIconUrl");
      propertyEditors.put("dropIconUrl", _dropIconUrl);
      _dropIconUrl.addPropertyChangeListener(redispatcher);
      _dropIconUrl.addPropertyEditorEventListener(redispatcher);
      _dropIconUrl.addPropertyEditorEventListener(resizeListener);
      _dropIconUrl.propertyEditorInitialized();
      _dropIconUrl.setReadOnly(readOnly);

      if (flowObject != null) {
         _dropIconUrl.setEnabled(_flowObjectEnabled);
         _dropIconUrl.setData(flowObject);
      }
      return _dropIconUrl.getControl();
   }

   protected Map getDropIconUrlSettings() {
      final HashMap settings = new HashMap();
      settings.put("name", "dropIconUrl");
      settings.put("propertyName", "dropIconUrl");
      settings.put("display", getMessage("%ActivityPropertySheetView.presentationColor"));
      settings.put("comboDisplayValues", getMessage("Default,Red,Orange,Yellow,Green,Blue,Purple,Gray"));
      settings.put("comboDisplayKeys", getMessage("0,1,2,3,4,5,6,7"));
      return settings;
   }

   /**
    * @return TWPropertyEditor
    * @generated
    */
   public TWPropertyEditor getDropIconUrl() {
      if (_dropIconUrl == null) checkControlsCreatedColorSection(false);
      return _dropIconUrl;
   }

   /**
    * @generated
    */
   public GridLayout createCustomIconSectionClientGridLayout(final Composite sectionClient) {
      final int columns = 3;
      final GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }
   
   protected Control initCustomIconSection(final Composite parent) {
      _CustomIconSection = twtoolkit.createTWSection(parent, 4160);
      _CustomIconSection.setText(getMessage(""));
      final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        gd.horizontalSpan = 3;
      _CustomIconSection.setLayoutData(gd);
      _CustomIconSectionClient = new Composite(_CustomIconSection, SWT.NONE);
      twtoolkit.getFormToolkit().adapt(_CustomIconSectionClient);
      _CustomIconSection.setClient(_CustomIconSectionClient);
      _CustomIconSectionClient.setLayout(createCustomIconSectionClientGridLayout(_CustomIconSectionClient));
      _CustomIconSection.addExpansionListener(new ExpansionAdapter () {
                   public void expansionStateChanged(ExpansionEvent e) {
                      updateProcessTabUI();
                   }
              });

      initSubsCustomIconSection(_CustomIconSectionClient);
      return _CustomIconSection;
   }

   /**
    * @generated
    */
   protected final void initSubsCustomIconSection(Composite parent) {
      initIconUrl(parent);
   }

   protected boolean checkControlsCreatedCustomIconSection(boolean onlyIfVisible) {
      return checkControlsCreatedCommonSection(onlyIfVisible);
   }

   /**
    * @return TWSection
    * @generated
    */
   public TWSection getCustomIconSection() {
      checkControlsCreatedCustomIconSection(false);
      return _CustomIconSection;
   }

   /**
    * @return Composite
    * @generated
    */
   public Composite getCustomIconSectionTextClient() {
      if (getCustomIconSection().getTextClient() == null) {
         final Composite client = twtoolkit.createComposite(_CustomIconSection);
         final FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _CustomIconSection.setTextClient(client);
      }
      return (Composite) _CustomIconSection.getTextClient();
   }

   public Composite getCustomIconSectionClient() {
      checkControlsCreatedCustomIconSection(false);
      return _CustomIconSectionClient;
   }

   protected Control initIconUrl(final Composite parent) {

      _iconUrl = new FreeTextPropertyEditor();

      _iconUrl.setAdapter(adapter);
      _iconUrl.createControl(parent, twtoolkit, getIconUrlSettings());
      _iconUrl.setName("iconUrl");
      _iconUrl.setPropertyName("iconUrl");
      propertyEditors.put("iconUrl", _iconUrl);
      _iconUrl.addPropertyChangeListener(redispatcher);
      _iconUrl.addPropertyEditorEventListener(redispatcher);
      _iconUrl.addPropertyEditorEventListener(resizeListener);
      _iconUrl.propertyEditorInitialized();
      _iconUrl.setReadOnly(readOnly);

      if (flowObject != null) {
         _iconUrl.setEnabled(_flowObjectEnabled);
         _iconUrl.setData(flowObject);
      }
      return _iconUrl.getControl();
   }

   protected Map getIconUrlSettings() {
      final HashMap settings = new HashMap();
      settings.put("name", "iconUrl");
      settings.put("propertyName", "iconUrl");
      settings.put("display", getMessage("%ActivityPropertySheetView.presentationIcon"));
      return settings;
   }

   /**
    * @return TWPropertyEditor
    * @generated
    */
   public TWPropertyEditor getIconUrl() {
      if (_iconUrl == null) checkControlsCreatedCustomIconSection(false);
      return _iconUrl;
   }

   /**
    * @generated
    */
   protected Control initHelpTopic(final Composite parent) {

      _helpTopic = new FreeTextPropertyEditor();

      _helpTopic.setAdapter(adapter);
      _helpTopic.createControl(parent, twtoolkit, getHelpTopicSettings());
      _helpTopic.setName("helpTopic");
      _helpTopic.setPropertyName("helpTopic");
      propertyEditors.put("helpTopic", _helpTopic);
      _helpTopic.addPropertyChangeListener(redispatcher);
      _helpTopic.addPropertyEditorEventListener(redispatcher);
      _helpTopic.addPropertyEditorEventListener(resizeListener);
      _helpTopic.propertyEditorInitialized();
      _helpTopic.setReadOnly(readOnly);

      if (activityObject != null) {
         _helpTopic.setEnabled(_activityObjectEnabled);
         _helpTopic.setData(activityObject);
      }
      return _helpTopic.getControl();
   }

   /**
    * @generated
    */
   protected Map getHelpTopicSettings() {
      final HashMap settings = new HashMap();
      settings.put("name", "helpTopic");
      settings.put("propertyName", "helpTopic");
      settings.put("display", getMessage("%ActivityPropertySheetView.helpTopic"));
      settings.put("maxLength", getMessage("128"));
      return settings;
   }

   /**
    * @return TWPropertyEditor
    * @generated
    */
   public TWPropertyEditor getHelpTopic() {
      if (_helpTopic == null) checkControlsCreatedCommonSection(false);
      return _helpTopic;
   }

   /**
    * @generated
    */
   protected Control initBpmnId(final Composite parent) {

      _bpmnId = new BpmnIdSelectableTextPropertyEditor();

      _bpmnId.setAdapter(adapter);
      _bpmnId.createControl(parent, twtoolkit, getBpmnIdSettings());
      _bpmnId.setName("bpmnId");
      _bpmnId.setPropertyName("bpmnId");
      propertyEditors.put("bpmnId", _bpmnId);
      _bpmnId.addPropertyChangeListener(redispatcher);
      _bpmnId.addPropertyEditorEventListener(redispatcher);
      _bpmnId.addPropertyEditorEventListener(resizeListener);
      _bpmnId.propertyEditorInitialized();
      _bpmnId.setReadOnly(readOnly);

      if (flowObject != null) {
         _bpmnId.setEnabled(_flowObjectEnabled);
         _bpmnId.setData(flowObject);
      }
      return _bpmnId.getControl();
   }

   /**
    * @generated
    */
   protected Map getBpmnIdSettings() {
      final HashMap settings = new HashMap();
      settings.put("name", "bpmnId");
      settings.put("propertyName", "bpmnId");
      settings.put("display", getMessage("%ActivityPropertySheetView.systemId"));
      return settings;
   }

   /**
    * @return TWPropertyEditor
    * @generated
    */
   public TWPropertyEditor getBpmnId() {
      if (_bpmnId == null) checkControlsCreatedCommonSection(false);
      return _bpmnId;
   }

   /**
    * @generated
    */
   protected Control initDocumentation(final Composite parent) {

      _documentation = new DocumentationPropertyEditor();

      _documentation.setAdapter(adapter);
      _documentation.createControl(parent, twtoolkit, getDocumentationSettings());
      _documentation.setName("documentation");
      _documentation.setPropertyName("documentation");
      propertyEditors.put("documentation", _documentation);
      _documentation.addPropertyChangeListener(redispatcher);
      _documentation.addPropertyEditorEventListener(redispatcher);
      _documentation.addPropertyEditorEventListener(resizeListener);
      _documentation.propertyEditorInitialized();
      _documentation.setReadOnly(readOnly);

      if (flowObject != null) {
         _documentation.setEnabled(_flowObjectEnabled);
         _documentation.setData(flowObject);
      }
      return _documentation.getControl();
   }

   /**
    * @generated
    */
   protected Map getDocumentationSettings() {
      final HashMap settings = new HashMap();
      settings.put("fillVertical", "true");
      settings.put("name", "documentation");
      settings.put("propertyName", "documentation");
      settings.put("labelVerticalAlign", "top");
      settings.put("display", getMessage("%ActivityPropertySheetView.documentation"));
      return settings;
   }

   /**
    * @return TWPropertyEditor
    * @generated
    */
   public TWPropertyEditor getDocumentation() {
      if (_documentation == null) checkControlsCreatedCommonSection(false);
      return _documentation;
   }

   /**
    * @generated
    */
   public GridLayout createBehaviorSectionClientGridLayout(final Composite sectionClient) {
      final int columns = 3;
      final GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }
   
   protected Control initBehaviorSection(final Composite parent) {
      _BehaviorSection = twtoolkit.createTWSection(parent, 322);
      _BehaviorSection.setText(getMessage("%ActivityPropertySheetView.behavior"));
      final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
      _BehaviorSection.setLayoutData(gd);
      _BehaviorSection.addExpansionListener(new ExpansionAdapter () {
         public void expansionStateChanged(ExpansionEvent e) {
            gd.grabExcessVerticalSpace = e.getState();
            _BehaviorSection.setLayoutData(gd);
            updateProcessTabUI();
         }
      });
      _BehaviorSectionClient = twtoolkit.createComposite(_BehaviorSection);
      _BehaviorSection.setClient(_BehaviorSectionClient);
      _BehaviorSectionClient.setLayout(createBehaviorSectionClientGridLayout(_BehaviorSectionClient));

      return _BehaviorSection;
   }

   protected boolean checkControlsCreatedBehaviorSection(boolean onlyIfVisible) {
      if (!_controlsCreatedBehaviorSection) {
         final boolean visible = true;
         if (!onlyIfVisible || visible) {
            initSubsBehaviorSection(_BehaviorSectionClient);
            _controlsCreatedBehaviorSection = true;
            updateProcessTabUI();
            return true;
         }
      }
      return false;
   }

   /**
    * @generated
    */
   protected final void initSubsBehaviorSection(Composite parent) {
      initLoopType(parent);
      initMILooping(parent);
      initSimpleLooping(parent);
   }

   /**
    * @return Composite
    * @generated
    */
   public Composite getBehaviorSectionTextClient() {
      if (_BehaviorSection.getTextClient() == null) {
         final Composite client = twtoolkit.createComposite(_BehaviorSection);
         final FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _BehaviorSection.setTextClient(client);
      }
      return (Composite) _BehaviorSection.getTextClient();
   }

   /**
    * @return TWSection
    * @generated
    */
   public TWSection getBehaviorSection() {
      return _BehaviorSection;
   }

   /**
    * @return Composite
    * @generated
    */
   public Composite getBehaviorSectionClient() {
      return _BehaviorSectionClient;
   }

   /**
    * @generated
    */
   protected Control initLoopType(final Composite parent) {

      _loopType = new ComboPropertyEditor();

      _loopType.setAdapter(adapter);
      _loopType.createControl(parent, twtoolkit, getLoopTypeSettings());
      _loopType.setName("loopType");
      _loopType.setPropertyName("loopType");
      propertyEditors.put("loopType", _loopType);
      _loopType.addPropertyChangeListener(redispatcher);
      _loopType.addPropertyEditorEventListener(redispatcher);
      _loopType.addPropertyEditorEventListener(resizeListener);
      _loopType.propertyEditorInitialized();
      _loopType.setReadOnly(readOnly);

      if (activityObject != null) {
         _loopType.setEnabled(_activityObjectEnabled);
         _loopType.setData(activityObject);
      }
      return _loopType.getControl();
   }

   /**
    * @generated
    */
   protected Map getLoopTypeSettings() {
      final HashMap settings = new HashMap();
      settings.put("name", "loopType");
      settings.put("propertyName", "loopType");
      settings.put("display", getMessage("%ActivityPropertySheetView.loopType"));
      settings.put("comboDisplayValues", getMessage("%ActivityPropertySheetView.loopTypeValues"));
      settings.put("comboDisplayKeys", getMessage("0,1,2"));
      return settings;
   }

   /**
    * @return TWPropertyEditor
    * @generated
    */
   public TWPropertyEditor getLoopType() {
      if (_loopType == null) checkControlsCreatedBehaviorSection(false);
      return _loopType;
   }

   /**
    * @generated
    */
   public GridLayout createMILoopingClientGridLayout(final Composite sectionClient) {
      final int columns = 3;
      final GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }

   /**
    * @generated
    */
   protected Control initMILooping(final Composite parent) {
      _MILooping = twtoolkit.createTWSection(parent, 322);
      _MILooping.setText(getMessage("%ActivityPropertySheetView.multiInstanceLooping"));
      final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        gd.horizontalSpan = 3;
      _MILooping.setLayoutData(gd);
      _MILoopingClient = new Composite(_MILooping, SWT.NONE);
      twtoolkit.getFormToolkit().adapt(_MILoopingClient);
      _MILooping.setClient(_MILoopingClient);
      _MILoopingClient.setLayout(createMILoopingClientGridLayout(_MILoopingClient));
      _MILooping.addExpansionListener(new ExpansionAdapter () {
                   public void expansionStateChanged(ExpansionEvent e) {
                      gd.grabExcessVerticalSpace = e.getState();
                      _MILooping.setLayoutData(gd);
                      updateProcessTabUI();
                   }
              });

      initSubsMILooping(_MILoopingClient);
      return _MILooping;
   }

   /**
    * @generated
    */
   protected final void initSubsMILooping(Composite parent) {
      initStartQuantity(parent);
      initMIOrdering(parent);
      initMIFlowCondition(parent);
      initMIComplexCondition(parent);
      initCancelRemainingInstances(parent);
   }

   /**
    * @generated
    */
   protected boolean checkControlsCreatedMILooping(boolean onlyIfVisible) {
      return checkControlsCreatedBehaviorSection(onlyIfVisible);
   }

   /**
    * @return TWSection
    * @generated
    */
   public TWSection getMILooping() {
      checkControlsCreatedMILooping(false);
      return _MILooping;
   }

   /**
    * @return Composite
    * @generated
    */
   public Composite getMILoopingTextClient() {
      if (getMILooping().getTextClient() == null) {
         final Composite client = twtoolkit.createComposite(_MILooping);
         final FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _MILooping.setTextClient(client);
      }
      return (Composite) _MILooping.getTextClient();
   }

   public Composite getMILoopingClient() {
      checkControlsCreatedMILooping(false);
      return _MILoopingClient;
   }

   /**
    * @generated
    */
   protected Control initStartQuantity(final Composite parent) {

      _startQuantity = new JavaScriptExpressionPropertyEditor();

      _startQuantity.setAdapter(adapter);
      _startQuantity.createControl(parent, twtoolkit, getStartQuantitySettings());
      _startQuantity.setName("startQuantity");
      _startQuantity.setPropertyName("startQuantity");
      propertyEditors.put("startQuantity", _startQuantity);
      _startQuantity.addPropertyChangeListener(redispatcher);
      _startQuantity.addPropertyEditorEventListener(redispatcher);
      _startQuantity.addPropertyEditorEventListener(resizeListener);
      _startQuantity.propertyEditorInitialized();
      _startQuantity.setReadOnly(readOnly);

      if (activityObject != null) {
         _startQuantity.setEnabled(_activityObjectEnabled);
         _startQuantity.setData(activityObject);
      }
      return _startQuantity.getControl();
   }

   /**
    * @generated
    */
   protected Map getStartQuantitySettings() {
      final HashMap settings = new HashMap();
      settings.put("name", "startQuantity");
      settings.put("propertyName", "startQuantity");
      settings.put("display", getMessage("%ActivityPropertySheetView.startQuantity"));
      return settings;
   }

   /**
    * @return TWPropertyEditor
    * @generated
    */
   public TWPropertyEditor getStartQuantity(){
      if (_startQuantity == null) checkControlsCreatedMILooping(false);
      return _startQuantity;
   }

  /**
   * Builds the ordering combo. Listeners are attached before propertyEditorInitialized, and
   * read-only and data are applied after it. If activityObject is null, the editor is left unbound
   * and keeps its default enabled state.
   */
  protected Control initMIOrdering(Composite parent) {
    _mIOrdering = new ComboPropertyEditor();

    _mIOrdering.setAdapter(adapter);
    _mIOrdering.createControl(parent, twtoolkit, getMIOrderingSettings());
    _mIOrdering.setName("mIOrdering");
    _mIOrdering.setPropertyName("MIOrdering");
    propertyEditors.put("mIOrdering", _mIOrdering);
    _mIOrdering.addPropertyChangeListener(redispatcher);
    _mIOrdering.addPropertyEditorEventListener(redispatcher);
    _mIOrdering.addPropertyEditorEventListener(resizeListener);
    _mIOrdering.propertyEditorInitialized();
    _mIOrdering.setReadOnly(readOnly);
    if (activityObject != null) {
      _mIOrdering.setEnabled(_activityObjectEnabled);
      _mIOrdering.setData(activityObject);
    }
    return _mIOrdering.getControl();
  }

  protected Map getMIOrderingSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "mIOrdering");
    settings.put("propertyName", "MIOrdering");
    settings.put("display", getMessage("%ActivityPropertySheetView.ordering"));
    settings.put("comboDisplayValues", getMessage("%ActivityPropertySheetView.orderingValues"));
    // Keys pair by position with the localized display values: key 0 goes with the first value and
    // key 1 with the second.
    settings.put("comboDisplayKeys", getMessage("0,1"));
    // The combo only accepts one of the listed keys; free text is not allowed.
    settings.put("comboEditable", getMessage("false"));
    return settings;
  }

  /**
   * May return null if the multi-instance section's creation check decides not to build its
   * controls.
   */
  public TWPropertyEditor getMIOrdering() {
    if (this._mIOrdering == null) {
      // Lazy creation is forced (onlyIfVisible false), because a caller asking for the editor
      // needs it even when hidden.
      checkControlsCreatedMILooping(false);
    }
    return this._mIOrdering;
  }

  protected Control initMIFlowCondition(Composite parent) {
    _mIFlowCondition = new ComboPropertyEditor();

    _mIFlowCondition.setAdapter(adapter);
    _mIFlowCondition.createControl(parent, twtoolkit, getMIFlowConditionSettings());
    _mIFlowCondition.setName("mIFlowCondition");
    _mIFlowCondition.setPropertyName("MIFlowCondition");
    propertyEditors.put("mIFlowCondition", _mIFlowCondition);
    _mIFlowCondition.addPropertyChangeListener(redispatcher);
    _mIFlowCondition.addPropertyEditorEventListener(redispatcher);
    _mIFlowCondition.addPropertyEditorEventListener(resizeListener);
    _mIFlowCondition.propertyEditorInitialized();
    _mIFlowCondition.setReadOnly(readOnly);
    if (activityObject != null) {
      _mIFlowCondition.setEnabled(_activityObjectEnabled);
      _mIFlowCondition.setData(activityObject);
    }
    return _mIFlowCondition.getControl();
  }

  protected Map getMIFlowConditionSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "mIFlowCondition");
    settings.put("propertyName", "MIFlowCondition");
    settings.put("display", getMessage("%ActivityPropertySheetView.flowCondition"));
    settings.put("comboDisplayValues", getMessage("%ActivityPropertySheetView.flowConditionValues"));
    settings.put("comboDisplayKeys", getMessage("0,1"));
    settings.put("comboEditable", getMessage("false"));
    return settings;
  }

  public TWPropertyEditor getMIFlowCondition() {
    if (this._mIFlowCondition == null) {
      checkControlsCreatedMILooping(false);
    }
    return this._mIFlowCondition;
  }

  protected Control initMIComplexCondition(Composite parent) {
    _mIComplexCondition = new MultiLineExpressionPropertyEditor();

    _mIComplexCondition.setAdapter(adapter);
    _mIComplexCondition.createControl(parent, twtoolkit, getMIComplexConditionSettings());
    _mIComplexCondition.setName("mIComplexCondition");
    _mIComplexCondition.setPropertyName("MIComplexCondition");
    propertyEditors.put("mIComplexCondition", _mIComplexCondition);
    _mIComplexCondition.addPropertyChangeListener(redispatcher);
    _mIComplexCondition.addPropertyEditorEventListener(redispatcher);
    _mIComplexCondition.addPropertyEditorEventListener(resizeListener);
    _mIComplexCondition.propertyEditorInitialized();
    _mIComplexCondition.setReadOnly(readOnly);
    if (activityObject != null) {
      _mIComplexCondition.setEnabled(_activityObjectEnabled);
      _mIComplexCondition.setData(activityObject);
    }
    return _mIComplexCondition.getControl();
  }

  protected Map getMIComplexConditionSettings() {
    HashMap settings = new HashMap();
    // Lets the multi-line editor take extra vertical space in its grid cell.
    settings.put("fillVertical", "true");
    settings.put("name", "mIComplexCondition");
    settings.put("propertyName", "MIComplexCondition");
    settings.put("display", getMessage("%ActivityPropertySheetView.complexFlowCondition"));
    return settings;
  }

  public TWPropertyEditor getMIComplexCondition() {
    if (this._mIComplexCondition == null) {
      checkControlsCreatedMILooping(false);
    }
    return this._mIComplexCondition;
  }

  protected Control initCancelRemainingInstances(Composite parent) {
    _cancelRemainingInstances = new CheckBoxPropertyEditor();

    _cancelRemainingInstances.setAdapter(adapter);
    _cancelRemainingInstances.createControl(parent, twtoolkit, getCancelRemainingInstancesSettings());
    _cancelRemainingInstances.setName("cancelRemainingInstances");
    _cancelRemainingInstances.setPropertyName("cancelRemainingInstances");
    propertyEditors.put("cancelRemainingInstances", _cancelRemainingInstances);
    _cancelRemainingInstances.addPropertyChangeListener(redispatcher);
    _cancelRemainingInstances.addPropertyEditorEventListener(redispatcher);
    _cancelRemainingInstances.addPropertyEditorEventListener(resizeListener);
    _cancelRemainingInstances.propertyEditorInitialized();
    // The tooltip is a literal string and is not localized through getMessage like the labels are.
    _cancelRemainingInstances.setTooltip("Check this option to cancel all remaining loop instances when 'Complex Flow Condition' evaluates to true");
    _cancelRemainingInstances.setReadOnly(readOnly);
    if (activityObject != null) {
      _cancelRemainingInstances.setEnabled(_activityObjectEnabled);
      _cancelRemainingInstances.setData(activityObject);
    }
    return _cancelRemainingInstances.getControl();
  }

  protected Map getCancelRemainingInstancesSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "cancelRemainingInstances");
    settings.put("propertyName", "cancelRemainingInstances");
    settings.put("display", getMessage("%ActivityPropertySheetView.cancelRemainingInstances"));
    return settings;
  }

  public TWPropertyEditor getCancelRemainingInstances() {
    if (this._cancelRemainingInstances == null) {
      checkControlsCreatedMILooping(false);
    }
    return this._cancelRemainingInstances;
  }

  /**
   * Three columns, the same count the looping section's data spans with horizontalSpan.
   */
  public GridLayout createSimpleLoopingClientGridLayout(Composite sectionClient) {
    GridLayout gl;
    int columns = 3;

    gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

  protected Control initSimpleLooping(Composite parent) {
    // 322 is a style bit mask passed to the toolkit. Its meaning is defined by createTWSection.
    _SimpleLooping = twtoolkit.createTWSection(parent, 322);

    _SimpleLooping.setText(getMessage("%ActivityPropertySheetView.simpleLooping"));
    // Fill both directions and grab excess space. The horizontal span is widened to 3 below, to
    // cover the parent's columns.
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);

    gd.horizontalSpan = 3;
    _SimpleLooping.setLayoutData(gd);
    _SimpleLoopingClient = new Composite(_SimpleLooping, 0);
    twtoolkit.getFormToolkit().adapt(_SimpleLoopingClient);
    _SimpleLooping.setClient(_SimpleLoopingClient);
    _SimpleLoopingClient.setLayout(createSimpleLoopingClientGridLayout(_SimpleLoopingClient));
    // Vertical grab follows the expansion state, so a collapsed section gives its height back to
    // its siblings. The same gd instance is reset so the layout sees the change.
    _SimpleLooping.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
        gd.grabExcessVerticalSpace = e.getState();
        ActivityPropertyViewAG.this._SimpleLooping.setLayoutData(gd);

        // The process tab has to recompute its size after the section height changes.
        ActivityPropertyViewAG.this.updateProcessTabUI();
      }
    });
    initSubsSimpleLooping(_SimpleLoopingClient);
    return _SimpleLooping;
  }

  protected final void initSubsSimpleLooping(Composite parent)
  {
    // Creation order sets the child order in the 3-column grid, so the maximum appears before the
    // condition.
    initLoopMaximum(parent);
    initLoopCondition(parent);
  }

  /**
   * Simple looping has no creation flag of its own. Its controls exist exactly when the behavior
   * section's controls exist.
   */
  protected boolean checkControlsCreatedSimpleLooping(boolean onlyIfVisible) {
    return checkControlsCreatedBehaviorSection(onlyIfVisible);
  }

  public TWSection getSimpleLooping() {
    checkControlsCreatedSimpleLooping(false);
    return _SimpleLooping;
  }

  /**
   * Creates the text client on the first call and reuses it afterwards. Calling getSimpleLooping
   * first ensures the section exists.
   */
  public Composite getSimpleLoopingTextClient() {
    if (getSimpleLooping().getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_SimpleLooping);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _SimpleLooping.setTextClient(client);
    }
    return (Composite)_SimpleLooping.getTextClient();
  }

  public Composite getSimpleLoopingClient() {
    checkControlsCreatedSimpleLooping(false);
    return _SimpleLoopingClient;
  }

  protected Control initLoopMaximum(Composite parent) {
    _loopMaximum = new JavaScriptExpressionPropertyEditor();

    _loopMaximum.setAdapter(adapter);
    _loopMaximum.createControl(parent, twtoolkit, getLoopMaximumSettings());
    _loopMaximum.setName("loopMaximum");
    _loopMaximum.setPropertyName("loopMaximum");
    propertyEditors.put("loopMaximum", _loopMaximum);
    _loopMaximum.addPropertyChangeListener(redispatcher);
    _loopMaximum.addPropertyEditorEventListener(redispatcher);
    _loopMaximum.addPropertyEditorEventListener(resizeListener);
    _loopMaximum.propertyEditorInitialized();
    _loopMaximum.setReadOnly(readOnly);
    if (activityObject != null) {
      _loopMaximum.setEnabled(_activityObjectEnabled);
      _loopMaximum.setData(activityObject);
    }
    return _loopMaximum.getControl();
  }

  protected Map getLoopMaximumSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "loopMaximum");
    settings.put("propertyName", "loopMaximum");
    settings.put("display", getMessage("%ActivityPropertySheetView.loopMaximum"));
    return settings;
  }

  public TWPropertyEditor getLoopMaximum() {
    if (this._loopMaximum == null) {
      // Forces creation of the whole behavior section, not just this editor.
      checkControlsCreatedSimpleLooping(false);
    }
    return this._loopMaximum;
  }

  protected Control initLoopCondition(Composite parent) {
    _loopCondition = new MultiLineExpressionPropertyEditor();

    _loopCondition.setAdapter(adapter);
    _loopCondition.createControl(parent, twtoolkit, getLoopConditionSettings());
    _loopCondition.setName("loopCondition");
    _loopCondition.setPropertyName("loopCondition");
    propertyEditors.put("loopCondition", _loopCondition);
    _loopCondition.addPropertyChangeListener(redispatcher);
    _loopCondition.addPropertyEditorEventListener(redispatcher);
    _loopCondition.addPropertyEditorEventListener(resizeListener);
    _loopCondition.propertyEditorInitialized();
    _loopCondition.setReadOnly(readOnly);
    if (activityObject != null) {
      _loopCondition.setEnabled(_activityObjectEnabled);
      _loopCondition.setData(activityObject);
    }
    return _loopCondition.getControl();
  }

  protected Map getLoopConditionSettings() {
    HashMap settings = new HashMap();
    settings.put("fillVertical", "true");
    settings.put("name", "loopCondition");
    settings.put("propertyName", "loopCondition");
    settings.put("display", getMessage("%ActivityPropertySheetView.loopCondition"));
    return settings;
  }

  public TWPropertyEditor getLoopCondition() {
    if (this._loopCondition == null) {
      checkControlsCreatedSimpleLooping(false);
    }
    return this._loopCondition;
  }

  protected TWEditorTabItem initSimulationTab(Composite parent) {
    // The parent must be a TWEditorSideTabFolder, or the cast fails with ClassCastException.
    _SimulationTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder) parent, getMessage("%ActivityPropertySheetView.simulation"));
    _SimulationTabClient = twtoolkit.createScrolledComposite(parent);
    // The tab is still built when the simulation activity is disabled; it is only hidden.
    if (!(ActivityUtils.isActivityEnabled("alrano.activity.simulation"))) {
      _SimulationTab.setVisible(false);
    }
    // Section contents are built just before the tab is first shown, instead of when the view
    // opens.
    _SimulationTab.setPreSelectAction(new Runnable() {
      public void run() {
        ActivityPropertyViewAG.this.prepareForDisplaySimulationTab();
      }

    });
    _SimulationTabClient.setLayout(new FillLayout());
    _SimulationTab.setControl(_SimulationTabClient);
    // The content composite is a child of the scrolled composite and is also set as its content;
    // both steps are needed for scrolling.
    _SimulationTabClientContent = twtoolkit.createComposite(_SimulationTabClient);
    // Two equal-width columns for the simulation sections.
    GridLayout gridLayout = new GridLayout(2, true);
    gridLayout.marginHeight = 5;
    gridLayout.marginWidth = 5;
    _SimulationTabClientContent.setLayout(gridLayout);
    _SimulationTabClient.setContent(_SimulationTabClientContent);

    initSubsSimulationTab(_SimulationTabClientContent);
    return _SimulationTab;
  }

  protected final void initSubsSimulationTab(Composite parent)
  {
    // Only the section shells are built here. Their editors come later through the
    // checkControlsCreated methods.
    initSimulationScenario(parent);
    initSimulationTimingSection(parent);
    initSimulationSubProcess(parent);
  }

  protected void prepareForDisplaySimulationTab() {
    // Layout is deferred while several sections may create controls, so it runs once at the end
    // instead of once per section. The finally block always re-enables layout, even if creation
    // throws.
    _SimulationTabClient.setLayoutDeferred(true);
    try {
      boolean changed = false;
      // Non-short-circuit OR, so every section gets its chance to create controls even after one
      // reports a change.
      changed |= checkControlsCreatedSimulationScenario(true);
      changed |= checkControlsCreatedSimulationTimingSection(true);
      changed |= checkControlsCreatedSimulationSubProcess(true);
      if (changed)
        updateSimulationTabUI();
    }
    finally {
      _SimulationTabClient.setLayoutDeferred(false);
    }
  }

  public TWEditorTabItem getSimulationTab() {
    return _SimulationTab;
  }

  public ScrolledComposite getSimulationTabClient() {
    return _SimulationTabClient;
  }

  public void updateSimulationTabUI() {
    // The minimum size is set to the content's preferred size, so scrollbars
    // appear when the content is larger than the viewport.
    _SimulationTabClient.setMinSize(_SimulationTabClientContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    _SimulationTabClientContent.layout();
  }

  public GridLayout createSimulationScenarioClientGridLayout(Composite sectionClient) {
    GridLayout gl;
    int columns = 3;

    gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

  protected Control initSimulationScenario(Composite parent)
  {
    // Unlike simple looping, the client is created empty here. Its editors are added lazily.
    _SimulationScenario = twtoolkit.createTWSection(parent, 322);

    _SimulationScenario.setText(getMessage("%ActivityPropertySheetView.simulationScenario"));
    _SimulationScenario.setOnVisibilityRunnable(new Runnable() {
      public void run() {
        // Visibility is ignored unless the simulation tab is the selected tab. This assumes
        // _TabFolder is set and has a selected tab, or a NullPointerException follows.
        if (!(ActivityPropertyViewAG.this._TabFolder.getSelectedTab().equals(ActivityPropertyViewAG.this._SimulationTab)))
        {
          return;
        }
        // Passing false creates the controls without checking the advanced-simulation activity,
        // once the section actually becomes visible.
        ActivityPropertyViewAG.this.checkControlsCreatedSimulationScenario(false);
      }
    });
    // Grabs horizontal but not vertical space, so the section keeps its natural height.
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);

    _SimulationScenario.setLayoutData(gd);
    _SimulationScenario.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
        ActivityPropertyViewAG.this.updateSimulationTabUI();
      }
    });
    _SimulationScenarioClient = twtoolkit.createComposite(_SimulationScenario);
    _SimulationScenario.setClient(_SimulationScenarioClient);
    _SimulationScenarioClient.setLayout(createSimulationScenarioClientGridLayout(_SimulationScenarioClient));
    return _SimulationScenario;
  }

  // Creates the section's editors lazily; returns true when they were created by this call.
  protected boolean checkControlsCreatedSimulationScenario(boolean onlyIfVisible) {
    // The advanced-simulation activity only gates creation when onlyIfVisible is true. With false,
    // the controls are built whatever the activity state.
    if (!(_controlsCreatedSimulationScenario)) {
      boolean visible = true;

      visible &= ActivityUtils.isActivityEnabled("alrano.activity.simulation.adv");
      if ((!(onlyIfVisible)) || (visible)) {
        initSubsSimulationScenario(_SimulationScenarioClient);
        _controlsCreatedSimulationScenario = true;
        // The new editors change the content size, so the scroll minimum is recomputed here.
        updateSimulationTabUI();
        return true;
      }
    }
    return false;
  }

  protected final void initSubsSimulationScenario(Composite parent)
  {
    initCurrentSimulationScenario(parent);
  }

  /**
   * Unlike the simple looping variant, this does not check that the section exists. It needs
   * initSimulationScenario to have run first.
   */
  public Composite getSimulationScenarioTextClient() {
    if (_SimulationScenario.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_SimulationScenario);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _SimulationScenario.setTextClient(client);
    }
    return (Composite)_SimulationScenario.getTextClient();
  }

  /**
   * Returns null before initSimulationTab has run. No lazy creation happens here.
   */
  public TWSection getSimulationScenario() {
    return _SimulationScenario;
  }

  public Composite getSimulationScenarioClient() {
    return _SimulationScenarioClient;
  }

  protected Control initCurrentSimulationScenario(Composite parent)
  {
    // The scenario selector binds to the diagram, not the activity, so it uses diagramObject and
    // its enable flag.
    _currentSimulationScenario = new BPDScenarioSelector();

    _currentSimulationScenario.setAdapter(adapter);
    _currentSimulationScenario.createControl(parent, twtoolkit, getCurrentSimulationScenarioSettings());
    _currentSimulationScenario.setName("currentSimulationScenario");
    _currentSimulationScenario.setPropertyName("currentSimulationScenario");
    propertyEditors.put("currentSimulationScenario", _currentSimulationScenario);
    _currentSimulationScenario.addPropertyChangeListener(redispatcher);
    _currentSimulationScenario.addPropertyEditorEventListener(redispatcher);
    _currentSimulationScenario.addPropertyEditorEventListener(resizeListener);
    _currentSimulationScenario.propertyEditorInitialized();
    _currentSimulationScenario.setReadOnly(readOnly);
    if (diagramObject != null) {
      _currentSimulationScenario.setEnabled(_diagramObjectEnabled);
      _currentSimulationScenario.setData(diagramObject);
    }
    return _currentSimulationScenario.getControl();
  }

  protected Map getCurrentSimulationScenarioSettings() {
    HashMap settings = new HashMap();
    settings.put("name", "currentSimulationScenario");
    settings.put("propertyName", "currentSimulationScenario");
    settings.put("display", getMessage("%ActivityPropertySheetView.selectedScenario"));
    // The scenario type and the no-hyperlink flag are sent through getMessage, like the other
    // literal settings.
    settings.put("scenarioType", getMessage("1"));
    settings.put("noHyperlink", getMessage("true"));
    return settings;
  }

  public TWPropertyEditor getCurrentSimulationScenario() {
    if (this._currentSimulationScenario == null) {
      // May still return null if the section was never initialised, since the check assumes
      // _SimulationScenarioClient exists.
      checkControlsCreatedSimulationScenario(false);
    }
    return this._currentSimulationScenario;
  }

    /**
     * Three columns of unequal width with no outer margin, so the section client lines up with the
     * section title. The rows and columns are spaced 3 pixels apart.
     */
    public GridLayout createSimulationTimingSectionClientGridLayout( Composite sectionClient ) {
        int columns = 3;
        GridLayout gl = new GridLayout( columns , false );
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initSimulationTimingSection(Composite parent) {
        _SimulationTimingSection = twtoolkit.createTWSection(parent, 322);
        _SimulationTimingSection.setText(getMessage("%ActivityPropertySheetView.executionTime"));
        
        // Spans 1 column and 3 rows of the parent grid. Both fill directions are set, so the
        // section stretches in each dimension.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 3);
        _SimulationTimingSection.setLayoutData(gd);
        _SimulationTimingSection.addExpansionListener( new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                // Only grab extra vertical space while the section is expanded.
                gd.grabExcessVerticalSpace = e.getState();
                _SimulationTimingSection.setLayoutData( gd );
                updateSimulationTabUI();
    }});

        
        _SimulationTimingSectionClient = twtoolkit.createComposite(_SimulationTimingSection);
        _SimulationTimingSection.setClient( _SimulationTimingSectionClient );
        _SimulationTimingSectionClient.setLayout( createSimulationTimingSectionClientGridLayout( _SimulationTimingSectionClient )  );
        return _SimulationTimingSection;
    }

    /**
     * Creates the section's editors once and returns true only on the call that created them.
     * Later calls return false. Here visible is always true, so onlyIfVisible has no effect.
     */
    protected boolean checkControlsCreatedSimulationTimingSection(boolean onlyIfVisible) {
        if (!_controlsCreatedSimulationTimingSection) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsSimulationTimingSection(_SimulationTimingSectionClient);
                _controlsCreatedSimulationTimingSection = true;
                updateSimulationTabUI();
                return true;
            }
        }
        return false;
    }

    final protected void initSubsSimulationTimingSection(Composite parent) {
        initExecTimeDistributions( parent );
    }

    /**
     * The text client is created on the first call and reused afterwards. FillLayout with zero
     * margins and spacing lets the widgets added to it sit flush in the section header.
     */
    public Composite getSimulationTimingSectionTextClient() {
        if (_SimulationTimingSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_SimulationTimingSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _SimulationTimingSection.setTextClient(client);
        }
        return (Composite) _SimulationTimingSection.getTextClient();
    }

    public TWSection getSimulationTimingSection() {
        return _SimulationTimingSection;
    }

    public Composite getSimulationTimingSectionClient() {
        return _SimulationTimingSectionClient;
    }

    /**
     * Editor setup order: the adapter is set before createControl, and propertyEditorInitialized
     * is called before the read-only state is applied. The editor is registered under its name in
     * propertyEditors. Its events are forwarded through redispatcher, and resizeListener picks up
     * any size changes.
     */
    protected Control initExecTimeDistributions(Composite parent) {
        _execTimeDistributions = new DataDistributionListEditor();
        _execTimeDistributions.setAdapter(adapter);
        _execTimeDistributions.createControl(parent, twtoolkit, getExecTimeDistributionsSettings());
        _execTimeDistributions.setName("execTimeDistributions");
        // The bound property name differs from the editor name. The editor reads and writes
        // execTimeDistributionsWithDefault on the simulation config, while lookups use
        // execTimeDistributions.
        _execTimeDistributions.setPropertyName("execTimeDistributionsWithDefault");
        propertyEditors.put("execTimeDistributions", _execTimeDistributions);
        _execTimeDistributions.addPropertyChangeListener(redispatcher);
        _execTimeDistributions.addPropertyEditorEventListener(redispatcher);
_execTimeDistributions.addPropertyEditorEventListener(resizeListener);
        _execTimeDistributions.propertyEditorInitialized();
        _execTimeDistributions.setReadOnly(readOnly);
        // Data is bound, and the binding-change hook is fired, only when a simulation config
        // exists. The creation hook runs in either case.
        if (simulationConfig != null) {
        _execTimeDistributions.setEnabled(_simulationConfigEnabled);
            _execTimeDistributions.setData(simulationConfig);
            onExecTimeDistributionsBindingChange();
        }
        onExecTimeDistributionsCreation();
        return _execTimeDistributions.getControl();
    }

    protected void onExecTimeDistributionsBindingChange() {
    }

    protected void onExecTimeDistributionsCreation() {
    }

    protected Map getExecTimeDistributionsSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "execTimeDistributions");
        settings.put("propertyName", "execTimeDistributionsWithDefault");
        settings.put("display", getMessage("%ActivityPropertySheetView.distributionType"));
        return settings;
    }

    public TWPropertyEditor getExecTimeDistributions() {
        // A null editor means the section has not been populated yet. Calling with false forces
        // creation, so callers receive an editor even before the section has been shown.
        if (_execTimeDistributions == null) {
        	checkControlsCreatedSimulationTimingSection(false);
        }
        return _execTimeDistributions;
    }

    public GridLayout createSimulationSubProcessClientGridLayout( Composite sectionClient ) {
        int columns = 3;
        GridLayout gl = new GridLayout( columns , false );
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initSimulationSubProcess(Composite parent) {
        _SimulationSubProcess = twtoolkit.createTWSection(parent, 322);
        _SimulationSubProcess.setText(getMessage("%ActivityPropertySheetView.nestedProcessSimulation"));
        // Create the section's controls lazily once it becomes visible on the simulation tab.
        _SimulationSubProcess.setOnVisibilityRunnable(new Runnable() {
            public void run() {
                // The visibility callback can fire while another tab is selected. Building
                // controls only for the selected simulation tab keeps the other tabs lazy.
                if (!_TabFolder.getSelectedTab().equals(_SimulationTab)) {
                    return;
                }
                checkControlsCreatedSimulationSubProcess(false);
            }
        });
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _SimulationSubProcess.setLayoutData(gd);
        // Expanding or collapsing the section changes its height, so the simulation tab layout is
        // refreshed.
        _SimulationSubProcess.addExpansionListener( new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updateSimulationTabUI();
    }});

        
        _SimulationSubProcessClient = twtoolkit.createComposite(_SimulationSubProcess);
        _SimulationSubProcess.setClient( _SimulationSubProcessClient );
        _SimulationSubProcessClient.setLayout( createSimulationSubProcessClientGridLayout( _SimulationSubProcessClient )  );
        return _SimulationSubProcess;
    }

    /**
     * When onlyIfVisible is true, the editors are created only if subBpdImplObject is set. When it
     * is false, as from the getters, they are created regardless.
     */
    protected boolean checkControlsCreatedSimulationSubProcess(boolean onlyIfVisible) {
        if (!_controlsCreatedSimulationSubProcess) {
            boolean visible = true;
                        visible = visible && subBpdImplObject != null;
            if (!onlyIfVisible || visible) {
                initSubsSimulationSubProcess(_SimulationSubProcessClient);
                _controlsCreatedSimulationSubProcess = true;
                updateSimulationTabUI();
                return true;
            }
        }
        return false;
    }

    /**
     * The checkbox is created before the scenario selector, so it appears first in the section's
     * grid.
     */
    final protected void initSubsSimulationSubProcess(Composite parent) {
        initSimulateSubProcess( parent );
        initSubProcessScenarioId( parent );
    }

    /**
     * Created once and reused on later calls, like the timing section's text client.
     */
    public Composite getSimulationSubProcessTextClient() {
        if (_SimulationSubProcess.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_SimulationSubProcess);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _SimulationSubProcess.setTextClient(client);
        }
        return (Composite) _SimulationSubProcess.getTextClient();
    }

    public TWSection getSimulationSubProcess() {
        return _SimulationSubProcess;
    }

    public Composite getSimulationSubProcessClient() {
        return _SimulationSubProcessClient;
    }

    protected Control initSimulateSubProcess(Composite parent) {
        _simulateSubProcess = new CheckBoxPropertyEditor();
        _simulateSubProcess.setAdapter(adapter);
        _simulateSubProcess.createControl(parent, twtoolkit, getSimulateSubProcessSettings());
        _simulateSubProcess.setName("simulateSubProcess");
        _simulateSubProcess.setPropertyName("simulateSubProcess");
        propertyEditors.put("simulateSubProcess", _simulateSubProcess);
        _simulateSubProcess.addPropertyChangeListener(redispatcher);
        _simulateSubProcess.addPropertyEditorEventListener(redispatcher);
_simulateSubProcess.addPropertyEditorEventListener(resizeListener);
        _simulateSubProcess.propertyEditorInitialized();
        _simulateSubProcess.setReadOnly(readOnly);
        // Unlike the other editors, this one has no binding-change or creation hook.
        if (simulationConfig != null) {
        _simulateSubProcess.setEnabled(_simulationConfigEnabled);
            _simulateSubProcess.setData(simulationConfig);
        }
        return _simulateSubProcess.getControl();
    }

    protected Map getSimulateSubProcessSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "simulateSubProcess");
        settings.put("propertyName", "simulateSubProcess");
        settings.put("display", getMessage("%ActivityPropertySheetView.simulateNestedProcess"));
        return settings;
    }

    public TWPropertyEditor getSimulateSubProcess() {
        // Forces creation of both sub-process editors, even when no sub-process object is bound.
        if (_simulateSubProcess == null) {
        	checkControlsCreatedSimulationSubProcess(false);
        }
        return _simulateSubProcess;
    }

    protected Control initSubProcessScenarioId(Composite parent) {
        _subProcessScenarioId = new SubProcessScenarioPropertyEditor();
        _subProcessScenarioId.setAdapter(adapter);
        _subProcessScenarioId.createControl(parent, twtoolkit, getSubProcessScenarioIdSettings());
        _subProcessScenarioId.setName("subProcessScenarioId");
        _subProcessScenarioId.setPropertyName("subProcessScenarioId");
        propertyEditors.put("subProcessScenarioId", _subProcessScenarioId);
        _subProcessScenarioId.addPropertyChangeListener(redispatcher);
        _subProcessScenarioId.addPropertyEditorEventListener(redispatcher);
_subProcessScenarioId.addPropertyEditorEventListener(resizeListener);
        _subProcessScenarioId.propertyEditorInitialized();
        _subProcessScenarioId.setReadOnly(readOnly);
        // The binding-change hook runs only when a simulation config is bound. The creation hook
        // always runs.
        if (simulationConfig != null) {
        _subProcessScenarioId.setEnabled(_simulationConfigEnabled);
            _subProcessScenarioId.setData(simulationConfig);
            onSubProcessScenarioIdBindingChange();
        }
        onSubProcessScenarioIdCreation();
        return _subProcessScenarioId.getControl();
    }

    protected void onSubProcessScenarioIdBindingChange() {
    }

    protected void onSubProcessScenarioIdCreation() {
    }

    protected Map getSubProcessScenarioIdSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "subProcessScenarioId");
        settings.put("propertyName", "subProcessScenarioId");
        settings.put("display", getMessage("%ActivityPropertySheetView.nestedProcessSimulationScenario"));
        return settings;
    }

    public TWPropertyEditor getSubProcessScenarioId() {
        if (_subProcessScenarioId == null) {
        	checkControlsCreatedSimulationSubProcess(false);
        }
        return _subProcessScenarioId;
    }

    protected TWEditorTabItem initImplementationTab(Composite parent) {
        _ImplementationTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder) parent, getMessage("%ActivityPropertySheetView.implementation"));
        _ImplementationTabClient = twtoolkit.createScrolledComposite(parent);
        // Runs before the tab is selected, so that lazily created sections exist before the tab is
        // first painted.
        _ImplementationTab.setPreSelectAction(new Runnable() {
            public void run() {
                prepareForDisplayImplementationTab();
            }
        });
        _ImplementationTabClient.setLayout( new FillLayout() );
        _ImplementationTab.setControl(_ImplementationTabClient);
        _ImplementationTabClientContent = twtoolkit.createComposite(_ImplementationTabClient);
        // Both columns get the same width because makeColumnsEqualWidth is true. Sections that
        // span one column get half of the tab's width each.
        GridLayout gridLayout = new GridLayout( 2, true ); // two columns of equal width
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _ImplementationTabClientContent.setLayout( gridLayout );
        // The content composite must be set as the scrolled composite's content to be shown and
        // scrolled. The min size for it is set later in updateImplementationTabUI.
        _ImplementationTabClient.setContent( _ImplementationTabClientContent );
        initSubsImplementationTab(_ImplementationTabClientContent);
        return _ImplementationTab;
    }

    /**
     * The order of these calls sets the order in which the sections appear in the tab's grid, row
     * by row.
     */
    final protected void initSubsImplementationTab(Composite parent) {
        initImplAttachSection( parent );
        initSpSection( parent );
        initTaskHeader( parent );
        initInfoPathFormTaskHeader( parent );
        initExternalTaskHeader( parent );
        initAdvTaskHeader( parent );
        initAdvFormTaskHeader( parent );
        initAdvExtTaskHeader( parent );
        initAdvancedBPDSection( parent );
        initScriptImplSection( parent );
    }

    /**
     * Runs before the implementation tab is shown. Layout is deferred so that creating several
     * sections causes one relayout instead of one per control. The finally block turns deferral
     * back on, even if a section's creation throws.
     */
    protected void prepareForDisplayImplementationTab() {
        _ImplementationTabClient.setLayoutDeferred(true);
        try {
        boolean changed = false;
        // Uses |= rather than || so that every check is called, because each call has the side
        // effect of creating its section's controls. With short-circuiting, the sections after the
        // first one that changed would never be built.
        changed |= checkControlsCreatedImplAttachSection(true);
            changed |= checkControlsCreatedSpSection(true);
            changed |= checkControlsCreatedTaskHeader(true);
            changed |= checkControlsCreatedInfoPathFormTaskHeader(true);
            changed |= checkControlsCreatedExternalTaskHeader(true);
            changed |= checkControlsCreatedAdvTaskHeader(true);
            changed |= checkControlsCreatedAdvFormTaskHeader(true);
            changed |= checkControlsCreatedAdvExtTaskHeader(true);
            changed |= checkControlsCreatedAdvancedBPDSection(true);
            changed |= checkControlsCreatedScriptImplSection(true);
        // Sizes are recomputed only when at least one section was newly populated. Otherwise the
        // existing minimum size is still valid.
        if (changed) {
                updateImplementationTabUI();
            }
        } finally {
            _ImplementationTabClient.setLayoutDeferred(false);
    }
    }

    public TWEditorTabItem getImplementationTab() {
        return _ImplementationTab;
    }

    public ScrolledComposite getImplementationTabClient() {
        return _ImplementationTabClient;
    }

    public void updateImplementationTabUI() {
        // The scrolled composite shows scroll bars only when its min size exceeds the visible
        // area. The min size therefore has to be refreshed each time content is added or a section
        // expands or collapses.
        _ImplementationTabClient.setMinSize(_ImplementationTabClientContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _ImplementationTabClientContent.layout();
    }

    public GridLayout createImplAttachSectionClientGridLayout( Composite sectionClient ) {
        int columns = 3;
        GridLayout gl = new GridLayout( columns , false );
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initImplAttachSection(Composite parent) {
        _ImplAttachSection = twtoolkit.createTWSection(parent, 322);
        _ImplAttachSection.setText(getMessage("%ActivityPropertySheetView.implementation"));
        
        // Spans both columns of the implementation tab's two-column grid, so it takes the full
        // width above the other sections.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
        _ImplAttachSection.setLayoutData(gd);
        // Expanding or collapsing this section changes the content height, so the scrolled minimum
        // size is recomputed.
        _ImplAttachSection.addExpansionListener( new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updateImplementationTabUI();
    }});

        
        _ImplAttachSectionClient = twtoolkit.createComposite(_ImplAttachSection);
        _ImplAttachSection.setClient( _ImplAttachSectionClient );
        _ImplAttachSectionClient.setLayout( createImplAttachSectionClientGridLayout( _ImplAttachSectionClient )  );
        return _ImplAttachSection;
    }

    protected boolean checkControlsCreatedImplAttachSection(boolean onlyIfVisible) {
        if (!_controlsCreatedImplAttachSection) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsImplAttachSection(_ImplAttachSectionClient);
                _controlsCreatedImplAttachSection = true;
                updateImplementationTabUI();
                return true;
            }
        }
        return false;
    }

    final protected void initSubsImplAttachSection(Composite parent) {
        initAttachImplementation( parent );
    }

    /**
     * Created once and reused on later calls, like the other sections' text clients.
     */
    public Composite getImplAttachSectionTextClient() {
        if (_ImplAttachSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_ImplAttachSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ImplAttachSection.setTextClient(client);
        }
        return (Composite) _ImplAttachSection.getTextClient();
    }

    public TWSection getImplAttachSection() {
        return _ImplAttachSection;
    }

    public Composite getImplAttachSectionClient() {
        return _ImplAttachSectionClient;
    }

    protected Control initAttachImplementation(Composite parent) {
        _attachImplementation = new ImplementationSelectorEditor();
        _attachImplementation.setAdapter(adapter);
        _attachImplementation.createControl(parent, twtoolkit, getAttachImplementationSettings());
        _attachImplementation.setName("attachImplementation");
        // No property name is set for this editor, only the name used for the propertyEditors
        // lookup.
        propertyEditors.put("attachImplementation", _attachImplementation);
        _attachImplementation.addPropertyChangeListener(redispatcher);
        _attachImplementation.addPropertyEditorEventListener(redispatcher);
_attachImplementation.addPropertyEditorEventListener(resizeListener);
        _attachImplementation.propertyEditorInitialized();
        _attachImplementation.setReadOnly(readOnly);
        // This editor is bound to the activity object instead of the simulation config, and its
        // enabled state follows _activityObjectEnabled.
        if (activityObject != null) {
        _attachImplementation.setEnabled(_activityObjectEnabled);
            _attachImplementation.setData(activityObject);
            onAttachImplementationBindingChange();
        }
        onAttachImplementationCreation();
        return _attachImplementation.getControl();
    }

    protected void onAttachImplementationBindingChange() {
    }

    protected void onAttachImplementationCreation() {
    }

    /**
     * The settings carry the editor name and display text but no property name, unlike the other
     * editors' settings.
     */
    protected Map getAttachImplementationSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "attachImplementation");
        settings.put("display", getMessage(""));
        return settings;
    }

    public TWPropertyEditor getAttachImplementation() {
        if (_attachImplementation == null) {
        	checkControlsCreatedImplAttachSection(false);
        }
        return _attachImplementation;
    }

    public GridLayout createspSectionClientGridLayout( Composite sectionClient ) {
        int columns = 3;
        GridLayout gl = new GridLayout( columns , false );
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initSpSection(Composite parent)  {

        _spSection = twtoolkit.createTWSection(parent, 322);
        _spSection.setText(getMessage("%ActivityPropertySheetView.sharepointCollaborationDetails"));
        _spSection.setOnVisibilityRunnable( new Runnable() {

            public void run() {
                // Building is deferred while another tab is selected, so the editors are created
                // only when the Implementation tab is shown; the equals call needs a selected tab
                // at that point.
                if (!_TabFolder.getSelectedTab().equals(_ImplementationTab)) {
                    return;
                }
                // Passing false forces creation even when no SharePoint object is bound, so the
                // editors exist and show as empty.
                checkControlsCreatedSpSection(false);
            }
        });
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
        _spSection.setLayoutData(gd);
        _spSection.addExpansionListener(new ExpansionAdapter() {

            public void expansionStateChanged(ExpansionEvent e) {
                updateImplementationTabUI();
            }
        });
        _spSectionClient = twtoolkit.createComposite(_spSection);
        _spSection.setClient(_spSectionClient);
        _spSectionClient.setLayout(createspSectionClientGridLayout(_spSectionClient));
        return _spSection;
    }

    // Creates the section's editors lazily, once; with onlyIfVisible only when there is an object to edit.
    protected boolean checkControlsCreatedSpSection(boolean onlyIfVisible) {

        // Creation happens at most once; the flag is set only after initSubsspSection returns, so
        // an exception while building leaves it false and a later call tries again.
        if (!_controlsCreatedspSection) {
            boolean visible = true;
            // The section counts as visible only when a SharePoint collaboration object is bound;
            // with onlyIfVisible true and no object, nothing is built and false is returned.
            visible &= (sharePoint2007CollaborationTaskActivityImplObject != null);
            if (!onlyIfVisible || visible) {
                initSubsspSection(_spSectionClient);
                _controlsCreatedspSection = true;
                // Refresh runs only after the flag is set, so a refresh that calls back into this
                // method finds the controls already built and does not create them twice.
                updateImplementationTabUI();
                return true;
            }
        }
        return false;
    }

    /**
     * The call order sets the order in which the editors are added to the grid, and so their row
     * order on screen; reordering the calls moves the fields.
     */
    protected final void initSubsspSection(Composite parent) {

        initSpInviteeList(parent);
        initSpForumName(parent);
        initSpThreadTitle(parent);
        initSpThreadDescription(parent);
    }

    /**
     * The header text client is made once and then reused; the FillLayout with zero margins and
     * spacing lets one child fill the header area.
     */
    public Composite getspSectionTextClient() {

        if (_spSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_spSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _spSection.setTextClient(client);
        }
        return (Composite)_spSection.getTextClient();
    }

    public TWSection getspSection() {

        return _spSection;
    }

    public Composite getspSectionClient() {

        return _spSectionClient;
    }

    protected Control initSpInviteeList(Composite parent)  {

        _spInviteeList = new JavaScriptExpressionPropertyEditor();
        _spInviteeList.setAdapter(adapter);
        _spInviteeList.createControl(parent, twtoolkit, getSpInviteeListSettings());
        _spInviteeList.setName("spInviteeList");
        _spInviteeList.setPropertyName("inviteeList");
        // The map key matches the name set above and the "name" setting, so a lookup by that
        // string finds this editor; a second creation would replace the earlier entry.
        propertyEditors.put("spInviteeList", _spInviteeList);
        _spInviteeList.addPropertyChangeListener(redispatcher);
        _spInviteeList.addPropertyEditorEventListener(redispatcher);
        _spInviteeList.addPropertyEditorEventListener(resizeListener);
        // propertyEditorInitialized is called after the listeners are attached, so events it
        // raises already reach redispatcher and resizeListener.
        _spInviteeList.propertyEditorInitialized();
        _spInviteeList.setReadOnly(readOnly);
        // With no bound object the editor keeps its default enabled state and has no data;
        // setEnabled and setData are applied only when an object exists.
        if (sharePoint2007CollaborationTaskActivityImplObject != null) {
            _spInviteeList.setEnabled(_sharePoint2007CollaborationTaskActivityImplObjectEnabled);
            _spInviteeList.setData(sharePoint2007CollaborationTaskActivityImplObject);
        }
        return _spInviteeList.getControl();
    }

    protected Map getSpInviteeListSettings() {

        HashMap settings = new HashMap();
        settings.put("name", "spInviteeList");
        settings.put("propertyName", "inviteeList");
        settings.put("display", getMessage("%ActivityPropertySheetView.usersToInviteToForum"));
        return settings;
    }

    /**
     * Asking for the editor builds the whole section on first use, whatever the tab or bound
     * object, so callers never get null once the section exists; _spSection must already be set by
     * initSpSection.
     */
    public TWPropertyEditor getSpInviteeList() {

        if (_spInviteeList == null) {
            // Creating one editor here creates all four in the section, because creation is done
            // section-wide.
            checkControlsCreatedSpSection(false);
        }
        return _spInviteeList;
    }

    protected Control initSpForumName(Composite parent)  {

        _spForumName = new ComboStringPropertyEditor2();
        _spForumName.setAdapter(adapter);
        _spForumName.createControl(parent, twtoolkit, getSpForumNameSettings());
        _spForumName.setName("spForumName");
        _spForumName.setPropertyName("forumName");
        propertyEditors.put("spForumName", _spForumName);
        _spForumName.addPropertyChangeListener(redispatcher);
        _spForumName.addPropertyEditorEventListener(redispatcher);
        _spForumName.addPropertyEditorEventListener(resizeListener);
        _spForumName.propertyEditorInitialized();
        _spForumName.setReadOnly(readOnly);
        if (sharePoint2007CollaborationTaskActivityImplObject != null) {
            _spForumName.setEnabled(_sharePoint2007CollaborationTaskActivityImplObjectEnabled);
            _spForumName.setData(sharePoint2007CollaborationTaskActivityImplObject);
        }
        return _spForumName.getControl();
    }

    protected Map getSpForumNameSettings() {

        HashMap settings = new HashMap();
        settings.put("name", "spForumName");
        settings.put("propertyName", "forumName");
        settings.put("display", getMessage("%ActivityPropertySheetView.discussionForum"));
        // These values also go through getMessage, so they are looked up like the "%" keys above.
        settings.put("editable", getMessage("true"));
        settings.put("comboDisplayKeys", getMessage("Process Discussion"));
        settings.put("comboDisplayValues", getMessage("Process Discussion"));
        return settings;
    }

    public TWPropertyEditor getSpForumName() {

        if (_spForumName == null) {
            checkControlsCreatedSpSection(false);
        }
        return _spForumName;
    }

    protected Control initSpThreadTitle(Composite parent)  {

        _spThreadTitle = new PointyHashPropertyEditor();
        _spThreadTitle.setAdapter(adapter);
        _spThreadTitle.createControl(parent, twtoolkit, getSpThreadTitleSettings());
        _spThreadTitle.setName("spThreadTitle");
        _spThreadTitle.setPropertyName("threadTitle");
        propertyEditors.put("spThreadTitle", _spThreadTitle);
        _spThreadTitle.addPropertyChangeListener(redispatcher);
        _spThreadTitle.addPropertyEditorEventListener(redispatcher);
        _spThreadTitle.addPropertyEditorEventListener(resizeListener);
        _spThreadTitle.propertyEditorInitialized();
        _spThreadTitle.setReadOnly(readOnly);
        if (sharePoint2007CollaborationTaskActivityImplObject != null) {
            _spThreadTitle.setEnabled(_sharePoint2007CollaborationTaskActivityImplObjectEnabled);
            _spThreadTitle.setData(sharePoint2007CollaborationTaskActivityImplObject);
        }
        return _spThreadTitle.getControl();
    }

    protected Map getSpThreadTitleSettings() {

        HashMap settings = new HashMap();
        settings.put("name", "spThreadTitle");
        settings.put("propertyName", "threadTitle");
        settings.put("display", getMessage("%ActivityPropertySheetView.forumThreadTitle"));
        return settings;
    }

    public TWPropertyEditor getSpThreadTitle() {

        if (_spThreadTitle == null) {
            checkControlsCreatedSpSection(false);
        }
        return _spThreadTitle;
    }

    protected Control initSpThreadDescription(Composite parent)  {

        _spThreadDescription = new MultiLinePointyHashPropertyEditor();
        _spThreadDescription.setAdapter(adapter);
        _spThreadDescription.createControl(parent, twtoolkit, getSpThreadDescriptionSettings());
        _spThreadDescription.setName("spThreadDescription");
        _spThreadDescription.setPropertyName("threadDescription");
        propertyEditors.put("spThreadDescription", _spThreadDescription);
        _spThreadDescription.addPropertyChangeListener(redispatcher);
        _spThreadDescription.addPropertyEditorEventListener(redispatcher);
        _spThreadDescription.addPropertyEditorEventListener(resizeListener);
        _spThreadDescription.propertyEditorInitialized();
        _spThreadDescription.setReadOnly(readOnly);
        if (sharePoint2007CollaborationTaskActivityImplObject != null) {
            _spThreadDescription.setEnabled(_sharePoint2007CollaborationTaskActivityImplObjectEnabled);
            _spThreadDescription.setData(sharePoint2007CollaborationTaskActivityImplObject);
        }
        return _spThreadDescription.getControl();
    }

    protected Map getSpThreadDescriptionSettings() {

        HashMap settings = new HashMap();
        // fillVertical and top label alignment let this multi-line editor stretch to the section's
        // height, with the label held at the top.
        settings.put("fillVertical", "true");
        settings.put("name", "spThreadDescription");
        settings.put("propertyName", "threadDescription");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("%ActivityPropertySheetView.initialMessageToPost"));
        return settings;
    }

    public TWPropertyEditor getSpThreadDescription() {

        if (_spThreadDescription == null) {
            checkControlsCreatedSpSection(false);
        }
        return _spThreadDescription;
    }

    /**
     * Three columns, no margins and 3-pixel spacing; the editors inside are laid out for this
     * column count.
     */
    public GridLayout createTaskHeaderClientGridLayout(Composite sectionClient) {

        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initTaskHeader(Composite parent)  {

        final GridData gd;
        _TaskHeader = twtoolkit.createTWSection(parent, 322);
        _TaskHeader.setText(getMessage("%ActivityPropertySheetView.taskHeader"));
        _TaskHeader.setOnVisibilityRunnable( new Runnable() {

            public void run() {
                if (!_TabFolder.getSelectedTab().equals(_ImplementationTab)) {
                    return;
                }
                checkControlsCreatedTaskHeader(false);
            }
        });
        // This section takes one column and two rows of the parent grid and grabs both width and
        // height, while the SharePoint section spans two columns and grabs only width.
        gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2);
        _TaskHeader.setLayoutData(gd);
        _TaskHeader.addExpansionListener(new ExpansionAdapter() {

            public void expansionStateChanged(ExpansionEvent e) {
                // When the section collapses it stops grabbing vertical space, so the other
                // sections can use the freed height; the layout data is set again so the new value
                // is applied.
                gd.grabExcessVerticalSpace = e.getState();
                _TaskHeader.setLayoutData(gd);
                updateImplementationTabUI();
            }
        });
        _TaskHeaderClient = twtoolkit.createComposite(_TaskHeader);
        _TaskHeader.setClient(_TaskHeaderClient);
        _TaskHeaderClient.setLayout(createTaskHeaderClientGridLayout(_TaskHeaderClient));
        return _TaskHeader;
    }

    protected boolean checkControlsCreatedTaskHeader(boolean onlyIfVisible) {

        if (!_controlsCreatedTaskHeader) {
            boolean visible = true;
            // The task header counts as visible only when a task object is bound.
            visible &= (taskImplObject != null);
            if (!onlyIfVisible || visible) {
                initSubsTaskHeader(_TaskHeaderClient);
                _controlsCreatedTaskHeader = true;
                updateImplementationTabUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Controls are added in the order checkbox, subject, narrative, which sets their row order in
     * the three-column grid.
     */
    protected final void initSubsTaskHeader(Composite parent) {

        initCleanExecContext(parent);
        initSubject(parent);
        initNarrative(parent);
    }

    public Composite getTaskHeaderTextClient() {

        if (_TaskHeader.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_TaskHeader);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _TaskHeader.setTextClient(client);
        }
        return (Composite)_TaskHeader.getTextClient();
    }

    public TWSection getTaskHeader() {

        return _TaskHeader;
    }

    public Composite getTaskHeaderClient() {

        return _TaskHeaderClient;
    }

    protected Control initCleanExecContext(Composite parent)  {

        _cleanExecContext = new CheckBoxPropertyEditor();
        _cleanExecContext.setAdapter(adapter);
        _cleanExecContext.createControl(parent, twtoolkit, getCleanExecContextSettings());
        _cleanExecContext.setName("cleanExecContext");
        _cleanExecContext.setPropertyName("cleanExecutionContext");
        propertyEditors.put("cleanExecContext", _cleanExecContext);
        _cleanExecContext.addPropertyChangeListener(redispatcher);
        _cleanExecContext.addPropertyEditorEventListener(redispatcher);
        _cleanExecContext.addPropertyEditorEventListener(resizeListener);
        _cleanExecContext.propertyEditorInitialized();
        _cleanExecContext.setReadOnly(readOnly);
        // The enabled flag and the task data are applied only when a task object is bound at
        // creation time.
        if (taskImplObject != null) {
            _cleanExecContext.setEnabled(_taskImplObjectEnabled);
            _cleanExecContext.setData(taskImplObject);
        }
        return _cleanExecContext.getControl();
    }

    protected Map getCleanExecContextSettings() {

        HashMap settings = new HashMap();
        settings.put("name", "cleanExecContext");
        settings.put("propertyName", "cleanExecutionContext");
        settings.put("display", getMessage("%ActivityPropertySheetView.cleanState"));
        return settings;
    }

    public TWPropertyEditor getCleanExecContext() {

        if (_cleanExecContext == null) {
            checkControlsCreatedTaskHeader(false);
        }
        return _cleanExecContext;
    }

    protected Control initSubject(Composite parent)  {

        _subject = new PointyHashPropertyEditor();
        _subject.setAdapter(adapter);
        _subject.createControl(parent, twtoolkit, getSubjectSettings());
        _subject.setName("subject");
        _subject.setPropertyName("subject");
        propertyEditors.put("subject", _subject);
        _subject.addPropertyChangeListener(redispatcher);
        _subject.addPropertyEditorEventListener(redispatcher);
        _subject.addPropertyEditorEventListener(resizeListener);
        _subject.propertyEditorInitialized();
        _subject.setReadOnly(readOnly);
        if (taskImplObject != null) {
            _subject.setEnabled(_taskImplObjectEnabled);
            _subject.setData(taskImplObject);
        }
        return _subject.getControl();
    }

    protected Map getSubjectSettings() {

        HashMap settings = new HashMap();
        settings.put("name", "subject");
        settings.put("propertyName", "subject");
        settings.put("display", getMessage("%ActivityPropertySheetView.subject"));
        return settings;
    }

    public TWPropertyEditor getSubject() {

        if (_subject == null) {
            checkControlsCreatedTaskHeader(false);
        }
        return _subject;
    }

    protected Control initNarrative(Composite parent)  {

        _narrative = new MultiLinePointyHashPropertyEditor();
        _narrative.setAdapter(adapter);
        _narrative.createControl(parent, twtoolkit, getNarrativeSettings());
        _narrative.setName("narrative");
        _narrative.setPropertyName("narrative");
        propertyEditors.put("narrative", _narrative);
        _narrative.addPropertyChangeListener(redispatcher);
        _narrative.addPropertyEditorEventListener(redispatcher);
        _narrative.addPropertyEditorEventListener(resizeListener);
        _narrative.propertyEditorInitialized();
        _narrative.setReadOnly(readOnly);
        if (taskImplObject != null) {
            _narrative.setEnabled(_taskImplObjectEnabled);
            _narrative.setData(taskImplObject);
        }
        return _narrative.getControl();
    }

    protected Map getNarrativeSettings() {

        HashMap settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", "narrative");
        settings.put("propertyName", "narrative");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("%ActivityPropertySheetView.narrative"));
        return settings;
    }

    public TWPropertyEditor getNarrative() {

        if (_narrative == null) {
            checkControlsCreatedTaskHeader(false);
        }
        return _narrative;
    }

    /**
     * Same grid settings as the plain task header, so both headers line up alike.
     */
    public GridLayout createInfoPathFormTaskHeaderClientGridLayout(Composite sectionClient) {

        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initInfoPathFormTaskHeader(Composite parent)  {

        final GridData gd;
        _InfoPathFormTaskHeader = twtoolkit.createTWSection(parent, 322);
        _InfoPathFormTaskHeader.setText(getMessage("%ActivityPropertySheetView.taskHeader"));
        _InfoPathFormTaskHeader.setOnVisibilityRunnable( new Runnable() {

            public void run() {
                if (!_TabFolder.getSelectedTab().equals(_ImplementationTab)) {
                    return;
                }
                checkControlsCreatedInfoPathFormTaskHeader(false);
            }
        });
        // Unlike the plain task header, this section spans a single row.
        gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _InfoPathFormTaskHeader.setLayoutData(gd);
        _InfoPathFormTaskHeader.addExpansionListener(new ExpansionAdapter() {

            public void expansionStateChanged(ExpansionEvent e) {
                gd.grabExcessVerticalSpace = e.getState();
                _InfoPathFormTaskHeader.setLayoutData(gd);
                updateImplementationTabUI();
            }
        });
        _InfoPathFormTaskHeaderClient = twtoolkit.createComposite(_InfoPathFormTaskHeader);
        _InfoPathFormTaskHeader.setClient(_InfoPathFormTaskHeaderClient);
        _InfoPathFormTaskHeaderClient.setLayout(createInfoPathFormTaskHeaderClientGridLayout(_InfoPathFormTaskHeaderClient));
        return _InfoPathFormTaskHeader;
    }

    protected boolean checkControlsCreatedInfoPathFormTaskHeader(boolean onlyIfVisible) {

        if (!_controlsCreatedInfoPathFormTaskHeader) {
            boolean visible = true;
            // Built only when an InfoPath form task object is bound, unless the caller forces
            // creation.
            visible &= (infoPathFormTaskImplObject != null);
            if (!onlyIfVisible || visible) {
                initSubsInfoPathFormTaskHeader(_InfoPathFormTaskHeaderClient);
                _controlsCreatedInfoPathFormTaskHeader = true;
                updateImplementationTabUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Only subject and narrative are built here; the InfoPath header has no clean-context
     * checkbox.
     */
    protected final void initSubsInfoPathFormTaskHeader(Composite parent) {

        initFormTaskSubject(parent);
        initFormTaskNarrative(parent);
    }

    public Composite getInfoPathFormTaskHeaderTextClient() {
        // Created only on the first call; later calls return the same composite.
        if (_InfoPathFormTaskHeader.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_InfoPathFormTaskHeader);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _InfoPathFormTaskHeader.setTextClient(client);
        }
        // A text client set elsewhere must be a Composite, or this cast fails.
        return (Composite) _InfoPathFormTaskHeader.getTextClient();
    }

    public TWSection getInfoPathFormTaskHeader() {
        return _InfoPathFormTaskHeader;
    }

    public Composite getInfoPathFormTaskHeaderClient() {
        return _InfoPathFormTaskHeaderClient;
    }

    protected Control initFormTaskSubject(Composite parent) {
        _formTaskSubject = new PointyHashPropertyEditor();
        // The adapter is set before createControl, so the control can use it while it is built.
        _formTaskSubject.setAdapter(adapter);
        _formTaskSubject.createControl(parent, twtoolkit, getFormTaskSubjectSettings());
        _formTaskSubject.setName("formTaskSubject");
        _formTaskSubject.setPropertyName("subject");
        // Registered under the same key as the settings "name", so lookups by editor name find it.
        propertyEditors.put("formTaskSubject", _formTaskSubject);
        _formTaskSubject.addPropertyChangeListener(redispatcher);
        _formTaskSubject.addPropertyEditorEventListener(redispatcher);
        // resizeListener lets the section relayout when the editor changes size.
        _formTaskSubject.addPropertyEditorEventListener(resizeListener);
        _formTaskSubject.propertyEditorInitialized();
        // Read-only is applied after propertyEditorInitialized, so initialization cannot override
        // it.
        _formTaskSubject.setReadOnly(readOnly);
        // With no InfoPath impl object, the editor keeps its default enabled state and gets no
        // data.
        if (infoPathFormTaskImplObject != null) {
            _formTaskSubject.setEnabled(_infoPathFormTaskImplObjectEnabled);
            _formTaskSubject.setData(infoPathFormTaskImplObject);
        }
        return _formTaskSubject.getControl();
    }

    protected Map getFormTaskSubjectSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "formTaskSubject");
        settings.put("propertyName", "subject");
        // A "%"-prefixed key is passed to getMessage, while the external-task labels pass literal
        // text.
        settings.put("display", getMessage("%ActivityPropertySheetView.subject"));
        return settings;
    }

    public TWPropertyEditor getFormTaskSubject() {
        // Fetching the editor forces its section to build, even if no InfoPath form task is set.
        if (_formTaskSubject == null) {
            checkControlsCreatedInfoPathFormTaskHeader(false);
        }
        return _formTaskSubject;
    }

    protected Control initFormTaskNarrative(Composite parent) {
        _formTaskNarrative = new MultiLinePointyHashPropertyEditor();
        _formTaskNarrative.setAdapter(adapter);
        _formTaskNarrative.createControl(parent, twtoolkit, getFormTaskNarrativeSettings());
        _formTaskNarrative.setName("formTaskNarrative");
        _formTaskNarrative.setPropertyName("narrative");
        propertyEditors.put("formTaskNarrative", _formTaskNarrative);
        _formTaskNarrative.addPropertyChangeListener(redispatcher);
        _formTaskNarrative.addPropertyEditorEventListener(redispatcher);
        _formTaskNarrative.addPropertyEditorEventListener(resizeListener);
        _formTaskNarrative.propertyEditorInitialized();
        _formTaskNarrative.setReadOnly(readOnly);
        if (infoPathFormTaskImplObject != null) {
            _formTaskNarrative.setEnabled(_infoPathFormTaskImplObjectEnabled);
            _formTaskNarrative.setData(infoPathFormTaskImplObject);
        }
        return _formTaskNarrative.getControl();
    }

    protected Map getFormTaskNarrativeSettings() {
        HashMap settings = new HashMap();
        // fillVertical and top-aligned labels let the multi-line narrative take the remaining
        // height.
        settings.put("fillVertical", "true");
        settings.put("name", "formTaskNarrative");
        settings.put("propertyName", "narrative");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("%ActivityPropertySheetView.narrative"));
        return settings;
    }

    public TWPropertyEditor getFormTaskNarrative() {
        if (_formTaskNarrative == null) {
            checkControlsCreatedInfoPathFormTaskHeader(false);
        }
        return _formTaskNarrative;
    }

    public GridLayout createExternalTaskHeaderClientGridLayout(Composite sectionClient) {
        // Three columns with no margins and 3-pixel gaps, which keeps this section aligned with
        // the other headers.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initExternalTaskHeader(Composite parent) {
        _ExternalTaskHeader = twtoolkit.createTWSection(parent, 322);
        _ExternalTaskHeader.setText(getMessage("Task Header"));
        // child controls are created lazily, once the implementation tab is shown
        _ExternalTaskHeader.setOnVisibilityRunnable(new Runnable() {
            // Visibility alone is not enough. Controls are built only while the implementation tab
            // is the selected one, so hidden sections stay empty.
            public void run() {
                if (!_TabFolder.getSelectedTab().equals(_ImplementationTab)) {
                    return;
                }
                checkControlsCreatedExternalTaskHeader(false);
            }
        });
        // Fills both directions and grabs spare space while expanded; the expansion listener keeps
        // grabExcessVerticalSpace in step.
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
        _ExternalTaskHeader.setLayoutData(gd);
        _ExternalTaskHeader.addExpansionListener(new ExpansionAdapter() {
            @Override
            public void expansionStateChanged(ExpansionEvent e) {
                // A collapsed section gives up its extra vertical space, so expanded siblings can
                // fill the tab.
                gd.grabExcessVerticalSpace = e.getState();
                // The same GridData is set again so the changed field is taken up on the next
                // layout.
                _ExternalTaskHeader.setLayoutData(gd);
                // Without this relayout the tab keeps the sizes it had before the toggle.
                updateImplementationTabUI();
            }
        });

        _ExternalTaskHeaderClient = twtoolkit.createComposite(_ExternalTaskHeader);
        _ExternalTaskHeader.setClient(_ExternalTaskHeaderClient);
        // Three-column grid, so each editor row in this client can lay out in up to three cells.
        _ExternalTaskHeaderClient.setLayout(createExternalTaskHeaderClientGridLayout(_ExternalTaskHeaderClient));

        return _ExternalTaskHeader;
    }

    /**
     * Creates the External Task Header editors at most once. When onlyIfVisible is false, they are
     * built even if externalTaskImplObject is null. Returns true only on the call that actually
     * built them.
     */
    protected boolean checkControlsCreatedExternalTaskHeader(boolean onlyIfVisible) {
        if (!_controlsCreatedExternalTaskHeader) {
            boolean visible = true;
            // Whether this header is "visible" depends only on an external task implementation
            // being set.
            visible &= (externalTaskImplObject != null);
            if (!onlyIfVisible || visible) {
                initSubsExternalTaskHeader(_ExternalTaskHeaderClient);
                // The flag is set only after initSubs finishes, so an exception there leaves the
                // section open to another attempt.
                _controlsCreatedExternalTaskHeader = true;
                // Relays out the tab so the newly added rows get space.
                updateImplementationTabUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Subject is created before narrative, so the subject appears above it.
     */
    protected final void initSubsExternalTaskHeader(Composite parent) {
        initExtTaskSubject(parent);
        initExtTaskNarrative(parent);
    }

    public Composite getExternalTaskHeaderTextClient() {
        // Built once on demand; a zero-margin FillLayout lets one child fill the header's text
        // area.
        if (_ExternalTaskHeader.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_ExternalTaskHeader);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ExternalTaskHeader.setTextClient(client);
        }
        return (Composite) _ExternalTaskHeader.getTextClient();
    }

    public TWSection getExternalTaskHeader() {
        return _ExternalTaskHeader;
    }

    public Composite getExternalTaskHeaderClient() {
        return _ExternalTaskHeaderClient;
    }

    protected Control initExtTaskSubject(Composite parent) {
        _extTaskSubject = new PointyHashPropertyEditor();
        _extTaskSubject.setAdapter(adapter);
        _extTaskSubject.createControl(parent, twtoolkit, getExtTaskSubjectSettings());
        _extTaskSubject.setName("extTaskSubject");
        _extTaskSubject.setPropertyName("subject");
        propertyEditors.put("extTaskSubject", _extTaskSubject);
        _extTaskSubject.addPropertyChangeListener(redispatcher);
        _extTaskSubject.addPropertyEditorEventListener(redispatcher);
        _extTaskSubject.addPropertyEditorEventListener(resizeListener);
        _extTaskSubject.propertyEditorInitialized();
        _extTaskSubject.setReadOnly(readOnly);
        // Data is bound only if an external task is set; editors forced to exist without one stay
        // unbound.
        if (externalTaskImplObject != null) {
            _extTaskSubject.setEnabled(_externalTaskImplObjectEnabled);
            _extTaskSubject.setData(externalTaskImplObject);
        }
        return _extTaskSubject.getControl();
    }

    protected Map getExtTaskSubjectSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "extTaskSubject");
        settings.put("propertyName", "subject");
        settings.put("display", getMessage("Subject"));
        return settings;
    }

    public TWPropertyEditor getExtTaskSubject() {
        // Forces the external header to build, so the result is non-null once creation succeeds.
        if (_extTaskSubject == null) {
            checkControlsCreatedExternalTaskHeader(false);
        }
        return _extTaskSubject;
    }

    protected Control initExtTaskNarrative(Composite parent) {
        _extTaskNarrative = new MultiLinePointyHashPropertyEditor();
        _extTaskNarrative.setAdapter(adapter);
        _extTaskNarrative.createControl(parent, twtoolkit, getExtTaskNarrativeSettings());
        _extTaskNarrative.setName("extTaskNarrative");
        _extTaskNarrative.setPropertyName("narrative");
        propertyEditors.put("extTaskNarrative", _extTaskNarrative);
        _extTaskNarrative.addPropertyChangeListener(redispatcher);
        _extTaskNarrative.addPropertyEditorEventListener(redispatcher);
        _extTaskNarrative.addPropertyEditorEventListener(resizeListener);
        _extTaskNarrative.propertyEditorInitialized();
        _extTaskNarrative.setReadOnly(readOnly);
        if (externalTaskImplObject != null) {
            _extTaskNarrative.setEnabled(_externalTaskImplObjectEnabled);
            _extTaskNarrative.setData(externalTaskImplObject);
        }
        return _extTaskNarrative.getControl();
    }

    protected Map getExtTaskNarrativeSettings() {
        HashMap settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", "extTaskNarrative");
        settings.put("propertyName", "narrative");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("Narrative"));
        return settings;
    }

    public TWPropertyEditor getExtTaskNarrative() {
        if (_extTaskNarrative == null) {
            checkControlsCreatedExternalTaskHeader(false);
        }
        return _extTaskNarrative;
    }

    public GridLayout createAdvTaskHeaderClientGridLayout(Composite sectionClient) {
        // Same three-column grid as the external task header.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initAdvTaskHeader(Composite parent) {
        _AdvTaskHeader = twtoolkit.createTWSection(parent, 322);
        _AdvTaskHeader.setText(getMessage("%ActivityPropertySheetView.prioritySettings"));
        // child controls are created lazily, once the implementation tab is shown
        _AdvTaskHeader.setOnVisibilityRunnable(new Runnable() {
            // Skips creation unless the implementation tab is selected; another tab becoming
            // visible must not build these editors.
            public void run() {
                if (!_TabFolder.getSelectedTab().equals(_ImplementationTab)) {
                    return;
                }
                checkControlsCreatedAdvTaskHeader(false);
            }
        });
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
        _AdvTaskHeader.setLayoutData(gd);
        _AdvTaskHeader.addExpansionListener(new ExpansionAdapter() {
            @Override
            public void expansionStateChanged(ExpansionEvent e) {
                // A collapsed section stops grabbing vertical space; resetting the layout data and
                // relaying out applies the change.
                gd.grabExcessVerticalSpace = e.getState();
                _AdvTaskHeader.setLayoutData(gd);
                updateImplementationTabUI();
            }
        });

        _AdvTaskHeaderClient = twtoolkit.createComposite(_AdvTaskHeader);
        _AdvTaskHeader.setClient(_AdvTaskHeaderClient);
        _AdvTaskHeaderClient.setLayout(createAdvTaskHeaderClientGridLayout(_AdvTaskHeaderClient));

        return _AdvTaskHeader;
    }

    /**
     * Same once-only rule as the external header, keyed on taskImplObject. Getters pass false, so
     * they force creation even with no task implementation.
     */
    protected boolean checkControlsCreatedAdvTaskHeader(boolean onlyIfVisible) {
        if (!_controlsCreatedAdvTaskHeader) {
            boolean visible = true;
            visible &= (taskImplObject != null);
            if (!onlyIfVisible || visible) {
                initSubsAdvTaskHeader(_AdvTaskHeaderClient);
                _controlsCreatedAdvTaskHeader = true;
                updateImplementationTabUI();
                return true;
            }
        }
        return false;
    }

    /**
     * The call order is the row order in the three-column grid: priority, due date, time schedule,
     * timezone, holiday schedule.
     */
    protected final void initSubsAdvTaskHeader(Composite parent) {
        initPriority(parent);
        initDueDateData(parent);
        initTimeSchedule(parent);
        initTimezone(parent);
        initHolidaySchedule(parent);
    }

    public Composite getAdvTaskHeaderTextClient() {
        // Created once and reused on later calls, as for the other headers.
        if (_AdvTaskHeader.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_AdvTaskHeader);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _AdvTaskHeader.setTextClient(client);
        }
        return (Composite) _AdvTaskHeader.getTextClient();
    }

    public TWSection getAdvTaskHeader() {
        return _AdvTaskHeader;
    }

    public Composite getAdvTaskHeaderClient() {
        return _AdvTaskHeaderClient;
    }

    protected Control initPriority(Composite parent) {
        _priority = new PriorityEditor();
        _priority.setAdapter(adapter);
        _priority.createControl(parent, twtoolkit, getPrioritySettings());
        _priority.setName("priority");
        // Priority sets no property name, unlike subject and narrative; its settings carry only
        // name and display.
        propertyEditors.put("priority", _priority);
        _priority.addPropertyChangeListener(redispatcher);
        _priority.addPropertyEditorEventListener(redispatcher);
        _priority.addPropertyEditorEventListener(resizeListener);
        _priority.propertyEditorInitialized();
        _priority.setReadOnly(readOnly);
        // Priority binds to the task impl, as do the other editors in this section.
        if (taskImplObject != null) {
            _priority.setEnabled(_taskImplObjectEnabled);
            _priority.setData(taskImplObject);
        }
        return _priority.getControl();
    }

    protected Map getPrioritySettings() {
        HashMap settings = new HashMap();
        settings.put("name", "priority");
        settings.put("display", getMessage("%ActivityPropertySheetView.priority"));
        return settings;
    }

    public TWPropertyEditor getPriority() {
        // Forces the whole priority section to build, not just this editor.
        if (_priority == null) {
            checkControlsCreatedAdvTaskHeader(false);
        }
        return _priority;
    }

    protected Control initDueDateData(Composite parent) {
        _dueDateData = new DueDateEditor();
        _dueDateData.setAdapter(adapter);
        _dueDateData.createControl(parent, twtoolkit, getDueDateDataSettings());
        _dueDateData.setName("dueDateData");
        propertyEditors.put("dueDateData", _dueDateData);
        _dueDateData.addPropertyChangeListener(redispatcher);
        _dueDateData.addPropertyEditorEventListener(redispatcher);
        _dueDateData.addPropertyEditorEventListener(resizeListener);
        _dueDateData.propertyEditorInitialized();
        _dueDateData.setReadOnly(readOnly);
        if (taskImplObject != null) {
            _dueDateData.setEnabled(_taskImplObjectEnabled);
            _dueDateData.setData(taskImplObject);
        }
        return _dueDateData.getControl();
    }

    protected Map getDueDateDataSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "dueDateData");
        settings.put("display", getMessage("%ActivityPropertySheetView.dueIn"));
        return settings;
    }

    public TWPropertyEditor getDueDateData() {
        if (_dueDateData == null) {
            checkControlsCreatedAdvTaskHeader(false);
        }
        return _dueDateData;
    }

    protected Control initTimeSchedule(Composite parent) {
        _timeSchedule = new TimeScheduleComboJSEditor();
        _timeSchedule.setAdapter(adapter);
        _timeSchedule.createControl(parent, twtoolkit, getTimeScheduleSettings());
        _timeSchedule.setName("timeSchedule");
        propertyEditors.put("timeSchedule", _timeSchedule);
        _timeSchedule.addPropertyChangeListener(redispatcher);
        _timeSchedule.addPropertyEditorEventListener(redispatcher);
        _timeSchedule.addPropertyEditorEventListener(resizeListener);
        _timeSchedule.propertyEditorInitialized();
        _timeSchedule.setReadOnly(readOnly);
        if (taskImplObject != null) {
            _timeSchedule.setEnabled(_taskImplObjectEnabled);
            _timeSchedule.setData(taskImplObject);
        }
        return _timeSchedule.getControl();
    }

    protected Map getTimeScheduleSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "timeSchedule");
        settings.put("display", getMessage("Time Schedule"));
        return settings;
    }

    public TWPropertyEditor getTimeSchedule() {
        if (_timeSchedule == null) {
            checkControlsCreatedAdvTaskHeader(false);
        }
        return _timeSchedule;
    }

    protected Control initTimezone(Composite parent) {
        _timezone = new TimeZoneComboJSEditor();
        _timezone.setAdapter(adapter);
        _timezone.createControl(parent, twtoolkit, getTimezoneSettings());
        _timezone.setName("timezone");
        propertyEditors.put("timezone", _timezone);
        _timezone.addPropertyChangeListener(redispatcher);
        _timezone.addPropertyEditorEventListener(redispatcher);
        _timezone.addPropertyEditorEventListener(resizeListener);
        _timezone.propertyEditorInitialized();
        _timezone.setReadOnly(readOnly);
        if (taskImplObject != null) {
            _timezone.setEnabled(_taskImplObjectEnabled);
            _timezone.setData(taskImplObject);
        }
        return _timezone.getControl();
    }

    protected Map getTimezoneSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "timezone");
        settings.put("display", getMessage("Timezone"));
        return settings;
    }

    public TWPropertyEditor getTimezone() {
        if (_timezone == null) {
            checkControlsCreatedAdvTaskHeader(false);
        }
        return _timezone;
    }
    
    /**
     * Init the Holiday Schedule editor
     * @param parent The widget parent of the control
     * @return The control created
     */
    protected Control initHolidaySchedule(Composite parent) {
        // Every editor follows the same order: adapter first, then the control, then the name and
        // the registry entry, then listeners, then initialization, read-only state and finally the
        // data.
        _holidaySchedule = new HolidayScheduleComboJSEditor();
        _holidaySchedule.setAdapter(adapter);
        _holidaySchedule.createControl(parent,twtoolkit,getHolidayScheduleSettings());
        _holidaySchedule.setName("holidaySchedule");
        // Registered by name so it can be looked up later; a second call to this method replaces
        // the earlier entry under the same key.
        propertyEditors.put("holidaySchedule",_holidaySchedule);
        _holidaySchedule.addPropertyChangeListener(redispatcher);
        _holidaySchedule.addPropertyEditorEventListener(redispatcher);
        // The resize listener lets the sheet re-layout when the editor changes its own size.
        _holidaySchedule.addPropertyEditorEventListener(resizeListener);
        // Initialization is signalled only after listeners are attached, so events raised here
        // reach the redispatcher.
        _holidaySchedule.propertyEditorInitialized();
        // Read-only is applied before data is set, so the editor never shows editable data in a
        // read-only sheet.
        _holidaySchedule.setReadOnly(readOnly);
        // Data and enabled state are only applied when a task object exists; otherwise the editor
        // stays without data.
        if(taskImplObject != null) {
            _holidaySchedule.setEnabled(_taskImplObjectEnabled);
            _holidaySchedule.setData(taskImplObject);
        }
        return  _holidaySchedule.getControl();
    }
    
    /**
     * Get the holiday schedule settings for the holiday schedule combo control
     * @return A map for the settings
     */
    protected Map getHolidayScheduleSettings() {
        // A fresh map is built on each call, so subclasses may add keys without affecting other
        // editors.
        HashMap settings = new HashMap();
        settings.put("name", "holidaySchedule");
        settings.put("display", 
                getMessage("Holiday Schedule"));
        
        
        return settings;
    }
    
    /**
     * Property editor getter
     * @return The Holiday Schedule editor for the activity
     */
    public TWPropertyEditor getHolidaySchedule() {
        // The editor is created lazily; callers may get null back if creation does not assign this
        // field.
        if(_holidaySchedule == null) {
            checkControlsCreatedAdvTaskHeader(false);
        }
        return _holidaySchedule;
    }
    
    public GridLayout createAdvFormTaskHeaderClientGridLayout(Composite sectionClient) {
        // Three columns hold the editors of this section side by side.
        int columns = 3;
        
        GridLayout gl = new GridLayout(columns,false);
        gl.marginHeight=0;
        gl.marginWidth=0;
        gl.horizontalSpacing=3;
        gl.verticalSpacing=3;
        return gl;
    }
    /**
     * Init the form task priority settings section
     * @param parent The widget parent of the control
     * @return The control created
     */
    protected Control initAdvFormTaskHeader(Composite parent) {
        // The section is created collapsed-capable; its client composite exists at once but the
        // editors inside are created later on demand.
        _AdvFormTaskHeader = twtoolkit.createTWSection(parent, 322);
        _AdvFormTaskHeader.setText(getMessage("%ActivityPropertySheetView.prioritySettings"));
        _AdvFormTaskHeader.setOnVisibilityRunnable(new Runnable() {
            public void run() {
                // The section can become visible while another tab is selected, so editors are
                // only built once the implementation tab is the one showing.
                if(!_TabFolder.getSelectedTab().equals(_ImplementationTab)) return;
                // Passing false forces creation even when no InfoPath form task is set, so the
                // section never stays empty once shown on this tab.
                checkControlsCreatedAdvFormTaskHeader(false);
            }
        });

        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1 );
        _AdvFormTaskHeader.setLayoutData(gd);
        
        _AdvFormTaskHeader.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                // The section claims extra vertical space only while expanded, so a collapsed
                // header does not leave a blank gap in the tab.
                gd.grabExcessVerticalSpace = e.getState();
                // The same GridData instance is set again so the changed grab flag is applied on
                // the next layout.
                _AdvFormTaskHeader.setLayoutData(gd);
                // The tab is refreshed after every expand or collapse so sibling sections are laid
                // out again around the new size.
                updateImplementationTabUI();
            }
        });
        
        // The client composite is created here even though it stays empty until the editors are
        // built, so lazy creation always has a parent.
        _AdvFormTaskHeaderClient = twtoolkit.createComposite(_AdvFormTaskHeader);
        _AdvFormTaskHeader.setClient(_AdvFormTaskHeaderClient);
        _AdvFormTaskHeaderClient.setLayout(createAdvFormTaskHeaderClientGridLayout(_AdvFormTaskHeaderClient));
        
        return _AdvFormTaskHeader;
    }

    /**
     * Creates the section's controls if they have not been created yet.
     * @param onlyIfVisible boolean - whether not to create the controls while the section has nothing to show.
     * @return boolean - true if client controls were created by this call
     */
    protected boolean checkControlsCreatedAdvFormTaskHeader(boolean onlyIfVisible) {
        // Editors are built at most once per section, because the flag is only set after
        // initSubsAdvFormTaskHeader has run.
        if(! _controlsCreatedAdvFormTaskHeader) {
            boolean visible = true;
            
            // Visibility here depends only on whether an InfoPath form task object is set.
            visible &= infoPathFormTaskImplObject != null;
            
            // With onlyIfVisible false, creation happens even when no form task object is set; the
            // editors are then left without data and enabled state.
            if(!onlyIfVisible||visible) {
                initSubsAdvFormTaskHeader(_AdvFormTaskHeaderClient);
                _controlsCreatedAdvFormTaskHeader = true;
                
                // The tab UI is refreshed after the new editors exist so they are sized and laid
                // out.
                updateImplementationTabUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the editors of the section.
     * @param _stlParent Parent element in which to create subcontrols
     */
    protected final void initSubsAdvFormTaskHeader(Composite _stlParent) {
// Editors are created in this order into a three-column grid, so changing the order changes where
// each editor sits in the section.
initFormTaskPriority(_stlParent);
initFormTaskDueDateData(_stlParent);
initFormTaskTimeSchedule(_stlParent);
initFormTaskTimezone(_stlParent);
initFormTaskHolidaySchedule(_stlParent);
    }
    
    /**
     * Use this method once before getting 'text client', in case you want to modify properties of it!
     */
    public Composite getAdvFormTaskHeaderTextClient() {
        // The text client is created on first call only; later calls return the same composite.
        if(_AdvFormTaskHeader.getTextClient()==null) {
            Composite client = twtoolkit.createComposite(_AdvFormTaskHeader);
            FillLayout fl = new FillLayout();
            fl.marginHeight=0;
            fl.marginWidth=0;
            fl.spacing = 0;
            client.setLayout(fl);
            _AdvFormTaskHeader.setTextClient(client);
        }
        // The cast holds because only a Composite is ever set as text client in this method.
        return (Composite)_AdvFormTaskHeader.getTextClient();
    }

    
    public TWSection getAdvFormTaskHeader() {
        return _AdvFormTaskHeader;
    }
    
    public Composite getAdvFormTaskHeaderClient() {
        return _AdvFormTaskHeaderClient;
    }
    
    /**
     * Init the InfoPathFormTask Priority
     * @param parent The widget parent of the control
     * @return The control created
     */
    protected Control initFormTaskPriority(Composite parent) {
        // This editor is bound to the InfoPath form task object, not the plain task object.
        _formTaskPriority = new PriorityEditor();
        _formTaskPriority.setAdapter(adapter);
        _formTaskPriority.createControl(parent,twtoolkit,getFormTaskPrioritySettings());
        _formTaskPriority.setName("formTaskPriority");
        propertyEditors.put("formTaskPriority",_formTaskPriority);
        _formTaskPriority.addPropertyChangeListener(redispatcher);
        _formTaskPriority.addPropertyEditorEventListener(redispatcher);
        _formTaskPriority.addPropertyEditorEventListener(resizeListener);
        _formTaskPriority.propertyEditorInitialized();
        _formTaskPriority.setReadOnly(readOnly);
        // Without an InfoPath form task object the editor is left with no data and its default
        // enabled state.
        if(infoPathFormTaskImplObject != null) {
            _formTaskPriority.setEnabled(_infoPathFormTaskImplObjectEnabled);
            _formTaskPriority.setData(infoPathFormTaskImplObject);
        }
        return  _formTaskPriority.getControl();
    }
    
    /**
     * Get the priority settings for the priority combo control
     * @return A map for the settings
     */
    protected Map getFormTaskPrioritySettings() {
        // The name key matches the registry key used for this editor.
        HashMap settings = new HashMap();
        settings.put("name", "formTaskPriority");
        settings.put("display", 
                getMessage("%ActivityPropertySheetView.priority"));
        
        
        return settings;
    }
    
    /**
     * Property editor getter
     * @return Priority editor for the activity
     */
    public TWPropertyEditor getFormTaskPriority() {
        // Calling this getter forces creation of the whole form task section, not only this
        // editor.
        if(_formTaskPriority == null) {
            checkControlsCreatedAdvFormTaskHeader(false);
        }
        return _formTaskPriority;
    }
    
    
    /**
     * Init the InfoPathFormTask Due Date
     * @param parent The widget parent of the control
     * @return The control created
     */
    protected Control initFormTaskDueDateData(Composite parent) {
        _formTaskDueDateData = new DueDateEditor();
        _formTaskDueDateData.setAdapter(adapter);
        _formTaskDueDateData.createControl(parent,twtoolkit,getFormTaskDueDateDataSettings());
        _formTaskDueDateData.setName("formTaskDueDateData");
        propertyEditors.put("formTaskDueDateData",_formTaskDueDateData);
        _formTaskDueDateData.addPropertyChangeListener(redispatcher);
        _formTaskDueDateData.addPropertyEditorEventListener(redispatcher);
        _formTaskDueDateData.addPropertyEditorEventListener(resizeListener);
        _formTaskDueDateData.propertyEditorInitialized();
        _formTaskDueDateData.setReadOnly(readOnly);
        if(infoPathFormTaskImplObject != null) {
            _formTaskDueDateData.setEnabled(_infoPathFormTaskImplObjectEnabled);
            _formTaskDueDateData.setData(infoPathFormTaskImplObject);
        }
        return  _formTaskDueDateData.getControl();
    }
    
    /**
     * Get the due date settings for the due date editor
     * @return A map for the settings
     */
    protected Map getFormTaskDueDateDataSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "formTaskDueDateData");
        settings.put("display", 
                getMessage("%ActivityPropertySheetView.dueIn"));
        
        
        return settings;
    }
    
    /**
     * Property editor getter
     * @return Due date editor for the activity
     */
    public TWPropertyEditor getFormTaskDueDateData() {
        // Forces creation of all form task editors if this one does not exist yet.
        if(_formTaskDueDateData == null) {
            checkControlsCreatedAdvFormTaskHeader(false);
        }
        return _formTaskDueDateData;
    }
    
    
    /**
     * Init the infopathformtask timeschedule
     * @param parent The widget parent of the control
     * @return The control created
     */
    protected Control initFormTaskTimeSchedule(Composite parent) {
        _formTaskTimeSchedule = new TimeScheduleComboJSEditor();
        _formTaskTimeSchedule.setAdapter(adapter);
        _formTaskTimeSchedule.createControl(parent,twtoolkit,getFormTaskTimeScheduleSettings());
        _formTaskTimeSchedule.setName("formTaskTimeSchedule");
        propertyEditors.put("formTaskTimeSchedule",_formTaskTimeSchedule);
        _formTaskTimeSchedule.addPropertyChangeListener(redispatcher);
        _formTaskTimeSchedule.addPropertyEditorEventListener(redispatcher);
        _formTaskTimeSchedule.addPropertyEditorEventListener(resizeListener);
        _formTaskTimeSchedule.propertyEditorInitialized();
        _formTaskTimeSchedule.setReadOnly(readOnly);
        if(infoPathFormTaskImplObject != null) {
            _formTaskTimeSchedule.setEnabled(_infoPathFormTaskImplObjectEnabled);
            _formTaskTimeSchedule.setData(infoPathFormTaskImplObject);
        }
        return  _formTaskTimeSchedule.getControl();
    }
    
    /**
     * Get the time schedule control settings for the time schedule combo control
     * @return A map for the settings
     */
    protected Map getFormTaskTimeScheduleSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "formTaskTimeSchedule");
        settings.put("display", 
                getMessage("Time Schedule"));
        
        
        return settings;
    }
    
    /**
     * Property editor getter
     * @return A combo with time schedules for the activity
     */
    public TWPropertyEditor getFormTaskTimeSchedule() {
        // Forces creation of all form task editors if this one does not exist yet.
        if(_formTaskTimeSchedule == null) {
            checkControlsCreatedAdvFormTaskHeader(false);
        }
        return _formTaskTimeSchedule;
    }    
    
    /**
     * Init the InfoPathFormTask timezone
     * @param parent The widget parent of the control
     * @return The control created
     */
    protected Control initFormTaskTimezone(Composite parent) {
        _formTaskTimezone = new TimeZoneComboJSEditor();
        _formTaskTimezone.setAdapter(adapter);
        _formTaskTimezone.createControl(parent,twtoolkit,getFormTaskTimezoneSettings());
        _formTaskTimezone.setName("formTaskTimezone");
        propertyEditors.put("formTaskTimezone",_formTaskTimezone);
        _formTaskTimezone.addPropertyChangeListener(redispatcher);
        _formTaskTimezone.addPropertyEditorEventListener(redispatcher);
        _formTaskTimezone.addPropertyEditorEventListener(resizeListener);
        _formTaskTimezone.propertyEditorInitialized();
        _formTaskTimezone.setReadOnly(readOnly);
        if(infoPathFormTaskImplObject != null) {
            _formTaskTimezone.setEnabled(_infoPathFormTaskImplObjectEnabled);
            _formTaskTimezone.setData(infoPathFormTaskImplObject);
        }
        return  _formTaskTimezone.getControl();
    }
    
    /**
     * Get the timezone settings for the infopathformtask timezone combo control
     * @return A map for the settings
     */
    protected Map getFormTaskTimezoneSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "formTaskTimezone");
        settings.put("display", 
                getMessage("Timezone"));
        
        
        return settings;
    }
    
    /**
     * Get the time zone property editor
     * @return A combo with timezones
     */
    public TWPropertyEditor getFormTaskTimezone() {
        // Forces creation of all form task editors if this one does not exist yet.
        if(_formTaskTimezone == null) {
            checkControlsCreatedAdvFormTaskHeader(false);
        }
        return _formTaskTimezone;
    }    
    
    /**
     * Init the InfoPathFormTask Holiday Schedule
     * @param parent The widget parent of the control
     * @return The control created
     */
    protected Control initFormTaskHolidaySchedule(Composite parent) {
        _formTaskHolidaySchedule = new HolidayScheduleComboJSEditor();
        _formTaskHolidaySchedule.setAdapter(adapter);
        _formTaskHolidaySchedule.createControl(parent,twtoolkit,getFormTaskHolidayScheduleSettings());
        _formTaskHolidaySchedule.setName("formTaskHolidaySchedule");
        // Stored under its own key so it does not replace the plain holiday schedule editor in the
        // registry.
        propertyEditors.put("formTaskHolidaySchedule",_formTaskHolidaySchedule);
        _formTaskHolidaySchedule.addPropertyChangeListener(redispatcher);
        _formTaskHolidaySchedule.addPropertyEditorEventListener(redispatcher);
        _formTaskHolidaySchedule.addPropertyEditorEventListener(resizeListener);
        _formTaskHolidaySchedule.propertyEditorInitialized();
        _formTaskHolidaySchedule.setReadOnly(readOnly);
        if(infoPathFormTaskImplObject != null) {
            _formTaskHolidaySchedule.setEnabled(_infoPathFormTaskImplObjectEnabled);
            _formTaskHolidaySchedule.setData(infoPathFormTaskImplObject);
        }
        return  _formTaskHolidaySchedule.getControl();
    }
    
    /**
     * Get the holiday schedule settings for the holiday schedule combo control
     * @return A map for the settings
     */
    protected Map getFormTaskHolidayScheduleSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "formTaskHolidaySchedule");
        settings.put("display", 
                getMessage("Holiday Schedule"));
        
        
        return settings;
    }
    
    /**
     * Property editor getter
     * @return Holiday schedule editor for the activity
     */
    public TWPropertyEditor getFormTaskHolidaySchedule() {
        // Forces creation of all form task editors if this one does not exist yet.
        if(_formTaskHolidaySchedule == null) {
            checkControlsCreatedAdvFormTaskHeader(false);
        }
        return _formTaskHolidaySchedule;
    }    
    
    public GridLayout createAdvExtTaskHeaderClientGridLayout(Composite sectionClient) {
        // Three columns, matching the form task section layout.
        int columns = 3;
        
        GridLayout gl = new GridLayout(columns,false);
        gl.marginHeight=0;
        gl.marginWidth=0;
        gl.horizontalSpacing=3;
        gl.verticalSpacing=3;
        return gl;
    }
    /**
     * Init the external task priority settings section
     * @param parent The widget parent of the control
     * @return The control created
     */
    protected Control initAdvExtTaskHeader(Composite parent) {
        _AdvExtTaskHeader = twtoolkit.createTWSection(parent, 322);
        _AdvExtTaskHeader.setText(getMessage("%ActivityPropertySheetView.prioritySettings"));
        _AdvExtTaskHeader.setOnVisibilityRunnable(new Runnable() {
            public void run() {
                // The external task section follows the same rule: editors are built only when the
                // implementation tab is the selected one.
                if(!_TabFolder.getSelectedTab().equals(_ImplementationTab)) return;
                checkControlsCreatedAdvExtTaskHeader(false);
            }
        });

        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1 );
        _AdvExtTaskHeader.setLayoutData(gd);
        
        _AdvExtTaskHeader.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                // Vertical space is grabbed only while the section is expanded.
                gd.grabExcessVerticalSpace = e.getState();
                _AdvExtTaskHeader.setLayoutData(gd);
                updateImplementationTabUI();
            }
        });
        
        // The client composite must exist before lazy editor creation uses it as parent.
        _AdvExtTaskHeaderClient = twtoolkit.createComposite(_AdvExtTaskHeader);
        _AdvExtTaskHeader.setClient(_AdvExtTaskHeaderClient);
        _AdvExtTaskHeaderClient.setLayout(createAdvExtTaskHeaderClientGridLayout(_AdvExtTaskHeaderClient));
        
        return _AdvExtTaskHeader;
    }

    /**
     * Creates the section's controls if they have not been created yet.
     * @param onlyIfVisible boolean - whether not to create the controls while the section has nothing to show.
     * @return boolean - true if client controls were created by this call
     */
    protected boolean checkControlsCreatedAdvExtTaskHeader(boolean onlyIfVisible) {
        // Guarded by a flag so the external task editors are never created twice.
        if(! _controlsCreatedAdvExtTaskHeader) {
            boolean visible = true;
            
            // Visibility here depends only on whether an external task object is set.
            visible &= externalTaskImplObject != null;
            
            // Passing false builds the editors even without an external task object; they then
            // receive no data.
            if(!onlyIfVisible||visible) {
                initSubsAdvExtTaskHeader(_AdvExtTaskHeaderClient);
                _controlsCreatedAdvExtTaskHeader = true;
                
                updateImplementationTabUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the editors of the section.
     * @param _stlParent Parent element in which to create subcontrols
     */
    protected final void initSubsAdvExtTaskHeader(Composite _stlParent) {
// Creation order sets the placement of each editor in the three-column grid.
initExtTaskPriority(_stlParent);
initExtTaskDueDateData(_stlParent);
initExtTaskTimeSchedule(_stlParent);
initExtTaskTimezone(_stlParent);
initExtTaskHolidaySchedule(_stlParent);
    }
    
    /**
     * Use this method once before getting 'text client', in case you want to modify properties of it!
     */
    public Composite getAdvExtTaskHeaderTextClient() {
        // Created once; later calls return the same text client.
        if(_AdvExtTaskHeader.getTextClient()==null) {
            Composite client = twtoolkit.createComposite(_AdvExtTaskHeader);
            FillLayout fl = new FillLayout();
            fl.marginHeight=0;
            fl.marginWidth=0;
            fl.spacing = 0;
            client.setLayout(fl);
            _AdvExtTaskHeader.setTextClient(client);
        }
        return (Composite)_AdvExtTaskHeader.getTextClient();
    }

    
    public TWSection getAdvExtTaskHeader() {
        return _AdvExtTaskHeader;
    }
    
    public Composite getAdvExtTaskHeaderClient() {
        return _AdvExtTaskHeaderClient;
    }
    
    /**
     * Init the External Task Priority
     * @param parent The widget parent of the control
     * @return The control created
     */
    protected Control initExtTaskPriority(Composite parent) {
        // This editor is bound to the external task object.
        _extTaskPriority = new PriorityEditor();
        _extTaskPriority.setAdapter(adapter);
        _extTaskPriority.createControl(parent,twtoolkit,getExtTaskPrioritySettings());
        _extTaskPriority.setName("extTaskPriority");
        propertyEditors.put("extTaskPriority",_extTaskPriority);
        _extTaskPriority.addPropertyChangeListener(redispatcher);
        _extTaskPriority.addPropertyEditorEventListener(redispatcher);
        _extTaskPriority.addPropertyEditorEventListener(resizeListener);
        _extTaskPriority.propertyEditorInitialized();
        _extTaskPriority.setReadOnly(readOnly);
        // Without an external task object the editor stays without data.
        if(externalTaskImplObject != null) {
            _extTaskPriority.setEnabled(_externalTaskImplObjectEnabled);
            _extTaskPriority.setData(externalTaskImplObject);
        }
        return  _extTaskPriority.getControl();
    }
    
    /**
     * Get the priority settings for the priority combo control
     * @return A map for the settings
     */
    protected Map getExtTaskPrioritySettings() {
        HashMap settings = new HashMap();
        settings.put("name", "extTaskPriority");
        settings.put("display", 
                getMessage("Priority"));
        
        
        return settings;
    }
    
    /**
     * Property editor getter
     * @return Priority editor for the activity
     */
    public TWPropertyEditor getExtTaskPriority() {
        // Calling this getter forces creation of the whole external task section.
        if(_extTaskPriority == null) {
            checkControlsCreatedAdvExtTaskHeader(false);
        }
        return _extTaskPriority;
    }
    
    
    /**
     * Init the External Task Due Date
     * @param parent The widget parent of the control
     * @return The control created
     */
    protected Control initExtTaskDueDateData(Composite parent) {
        _extTaskDueDateData = new DueDateEditor();
        _extTaskDueDateData.setAdapter(adapter);
        _extTaskDueDateData.createControl(parent,twtoolkit,getExtTaskDueDateDataSettings());
        _extTaskDueDateData.setName("extTaskDueDateData");
        propertyEditors.put("extTaskDueDateData",_extTaskDueDateData);
        _extTaskDueDateData.addPropertyChangeListener(redispatcher);
        _extTaskDueDateData.addPropertyEditorEventListener(redispatcher);
        _extTaskDueDateData.addPropertyEditorEventListener(resizeListener);
        _extTaskDueDateData.propertyEditorInitialized();
        _extTaskDueDateData.setReadOnly(readOnly);
        if(externalTaskImplObject != null) {
            _extTaskDueDateData.setEnabled(_externalTaskImplObjectEnabled);
            _extTaskDueDateData.setData(externalTaskImplObject);
        }
        return  _extTaskDueDateData.getControl();
    }
    
    /**
     * Get the due date settings for the due date editor
     * @return A map for the settings
     */
    protected Map getExtTaskDueDateDataSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "extTaskDueDateData");
        settings.put("display", 
                getMessage("Due In"));
        
        
        return settings;
    }
    
    /**
     * Property editor getter
     * @return Due date editor for the activity
     */
    public TWPropertyEditor getExtTaskDueDateData() {
        // Forces creation of all external task editors if this one does not exist yet.
        if(_extTaskDueDateData == null) {
            checkControlsCreatedAdvExtTaskHeader(false);
        }
        return _extTaskDueDateData;
    }

    protected Control initExtTaskTimeSchedule(Composite parent)
    {
        _extTaskTimeSchedule = new TimeScheduleComboJSEditor(); //editor
        // The adapter must be set before createControl, which may need it while building the
        // control.
        _extTaskTimeSchedule.setAdapter(adapter);              //resolution
        _extTaskTimeSchedule.createControl(parent, twtoolkit, getExtTaskTimeScheduleSettings());
        _extTaskTimeSchedule.setName("extTaskTimeSchedule");
        // The editor is registered under its name. Creating it a second time would replace the
        // earlier entry.
        propertyEditors.put("extTaskTimeSchedule", _extTaskTimeSchedule);
        _extTaskTimeSchedule.addPropertyChangeListener(redispatcher);
        _extTaskTimeSchedule.addPropertyEditorEventListener(redispatcher);
        _extTaskTimeSchedule.addPropertyEditorEventListener(resizeListener);
        // Read-only state and data are applied only after propertyEditorInitialized.
        _extTaskTimeSchedule.propertyEditorInitialized();
        _extTaskTimeSchedule.setReadOnly(readOnly);
        // Without an external task object, the editor keeps its default enabled state and gets no
        // data.
        if (externalTaskImplObject != null)
        {
        	_extTaskTimeSchedule.setEnabled(_externalTaskImplObjectEnabled);
        	_extTaskTimeSchedule.setData(externalTaskImplObject);
        }
        return _extTaskTimeSchedule.getControl();
    }

    protected Map getExtTaskTimeScheduleSettings() {
    	Map settings = new HashMap();
        settings.put("name", "extTaskTimeSchedule");
        settings.put("display", getMessage("Time Schedule"));
        return settings;
    }

//END extTaskTimeSchedule    
    
public TWPropertyEditor getExtTaskTimeSchedule()

{
	// Asking for the editor forces its header to be built even when not visible. The field can
	// still be null afterwards if that call does not create it.
	if (_extTaskTimeSchedule == null)
	{
		checkControlsCreatedAdvExtTaskHeader(false);
	}
	return _extTaskTimeSchedule;
}

    protected Control initExtTaskTimezone(Composite parent)
    {
        _extTaskTimezone = new TimeZoneComboJSEditor(); //editor
        _extTaskTimezone.setAdapter(adapter);              //resolution
        _extTaskTimezone.createControl(parent, twtoolkit, getExtTaskTimezoneSettings());
        _extTaskTimezone.setName("extTaskTimezone");
        propertyEditors.put("extTaskTimezone", _extTaskTimezone);
        _extTaskTimezone.addPropertyChangeListener(redispatcher);
        _extTaskTimezone.addPropertyEditorEventListener(redispatcher);
        _extTaskTimezone.addPropertyEditorEventListener(resizeListener);
        _extTaskTimezone.propertyEditorInitialized();
        _extTaskTimezone.setReadOnly(readOnly);
        if (externalTaskImplObject != null)
        {
        	_extTaskTimezone.setEnabled(_externalTaskImplObjectEnabled);
        	_extTaskTimezone.setData(externalTaskImplObject);
        }
        return _extTaskTimezone.getControl();
    }

    protected Map getExtTaskTimezoneSettings() {
    	Map settings = new HashMap();
        settings.put("name", "extTaskTimezone");
        settings.put("display", getMessage("Timezone"));
        return settings;
    }

//END extTaskTimezone    
    
public TWPropertyEditor getExtTaskTimezone()

{
	if (_extTaskTimezone == null)
	{
		checkControlsCreatedAdvExtTaskHeader(false);
	}
	return _extTaskTimezone;
}

    protected Control initExtTaskHolidaySchedule(Composite parent)
    {
        _extTaskHolidaySchedule = new HolidayScheduleComboJSEditor(); //editor
        _extTaskHolidaySchedule.setAdapter(adapter);              //resolution
        _extTaskHolidaySchedule.createControl(parent, twtoolkit, getExtTaskHolidayScheduleSettings());
        _extTaskHolidaySchedule.setName("extTaskHolidaySchedule");
        propertyEditors.put("extTaskHolidaySchedule", _extTaskHolidaySchedule);
        _extTaskHolidaySchedule.addPropertyChangeListener(redispatcher);
        _extTaskHolidaySchedule.addPropertyEditorEventListener(redispatcher);
        _extTaskHolidaySchedule.addPropertyEditorEventListener(resizeListener);
        _extTaskHolidaySchedule.propertyEditorInitialized();
        _extTaskHolidaySchedule.setReadOnly(readOnly);
        if (externalTaskImplObject != null)
        {
        	_extTaskHolidaySchedule.setEnabled(_externalTaskImplObjectEnabled);
        	_extTaskHolidaySchedule.setData(externalTaskImplObject);
        }
        return _extTaskHolidaySchedule.getControl();
    }

    protected Map getExtTaskHolidayScheduleSettings() {
    	Map settings = new HashMap();
        settings.put("name", "extTaskHolidaySchedule");
        settings.put("display", getMessage("Holiday Schedule"));
        return settings;
    }

//END extTaskHolidaySchedule    
    
public TWPropertyEditor getExtTaskHolidaySchedule()

{
	if (_extTaskHolidaySchedule == null)
	{
		checkControlsCreatedAdvExtTaskHeader(false);
	}
	return _extTaskHolidaySchedule;
}

	public GridLayout createAdvancedBPDSectionClientGridLayout(Composite sectionClient) 
	{
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;                    
		return gl;
	}


	protected Control initAdvancedBPDSection(Composite parent) 
	{
		// start section AdvancedBPDSection

        _AdvancedBPDSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
        _AdvancedBPDSection.setText(getMessage("%ActivityPropertySheetView.advanced"));

        _AdvancedBPDSection.setOnVisibilityRunnable(new Runnable()
        {				
			public void run()
			{					
				// Building is skipped while another side tab is selected. The controls are then
				// made later, through a getter or by another visibility event.
				if(!_TabFolder.getSelectedTab().equals(_ImplementationTab) ) //We don't care if not being seen.
					return;
				checkControlsCreatedAdvancedBPDSection(false);
			}
		});

		
        GridData gd;
        
        // Spans 2 columns of the parent grid and fills both ways. The vertical grab is then
        // switched by the expansion listener.
        gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);


        _AdvancedBPDSection.setLayoutData(gd);
        _AdvancedBPDSection.addExpansionListener(new ExpansionAdapter()
        {
			// gd is the same object that was set as layout data. The listener changes it and sets
			// it again so the parent sees the change; updateImplementationTabUI then resizes the
			// tab.
			public void expansionStateChanged(ExpansionEvent e) 
			{
				//Only grab vertical space while expanded
				gd.grabExcessVerticalSpace = e.getState();
				_AdvancedBPDSection.setLayoutData(gd);
				updateImplementationTabUI();
			}
		});
        _AdvancedBPDSectionClient = twtoolkit.createComposite(_AdvancedBPDSection);
        _AdvancedBPDSection.setClient(_AdvancedBPDSectionClient);
        
        _AdvancedBPDSectionClient.setLayout(createAdvancedBPDSectionClientGridLayout(_AdvancedBPDSectionClient));
        
        return _AdvancedBPDSection;
  
        // end section AdvancedBPDSection
	}

	//Creates the section's controls once, only when needed.
	protected boolean checkControlsCreatedAdvancedBPDSection(boolean onlyIfVisible)
	{
		if(_controlsCreatedAdvancedBPDSection)
			return false;

		boolean visible = true;    		
		visible &= subBpdImplObject!=null;
		// With onlyIfVisible false the controls are built even when subBpdImplObject is null. The
		// editor then has no data, because initDynamicSubProcessExpression only calls setData when
		// the object is non-null.
		if (onlyIfVisible && !visible) 
			return false;
		
		initSubsAdvancedBPDSection(_AdvancedBPDSectionClient);
		// The flag is set only after initSubs returns. If an editor constructor throws, the next
		// call tries again.
		_controlsCreatedAdvancedBPDSection = true;
		updateImplementationTabUI();

		return true;
	}
       
	protected final void initSubsAdvancedBPDSection(Composite parent)
	{
        initDynamicSubProcessExpression(parent);
	}

	
	public Composite getAdvancedBPDSectionTextClient() 
	{
		// The text client is made once, on first request, with a zero-margin FillLayout. Later
		// calls return the same composite.
		if(_AdvancedBPDSection.getTextClient() == null)
		{
			Composite client = twtoolkit.createComposite(_AdvancedBPDSection);
	        FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
	        client.setLayout(fl);
	        _AdvancedBPDSection.setTextClient(client);
		}
        return (Composite)_AdvancedBPDSection.getTextClient();
	}

	
	public TWSection getAdvancedBPDSection() 
	{
		return _AdvancedBPDSection;
	}
	

	public Composite getAdvancedBPDSectionClient() 
	{
		return _AdvancedBPDSectionClient;
	}

    protected Control initDynamicSubProcessExpression(Composite parent)
    {
        _dynamicSubProcessExpression = new JavaScriptExpressionPropertyEditor(); //editor
        _dynamicSubProcessExpression.setAdapter(adapter);              //resolution
        _dynamicSubProcessExpression.createControl(parent, twtoolkit, getDynamicSubProcessExpressionSettings());
        _dynamicSubProcessExpression.setName("dynamicSubProcessExpression");
        // Unlike the header editors, this editor also gets a property name, both here and in its
        // settings.
        _dynamicSubProcessExpression.setPropertyName("dynamicSubProcessExpression");
        propertyEditors.put("dynamicSubProcessExpression", _dynamicSubProcessExpression);
        _dynamicSubProcessExpression.addPropertyChangeListener(redispatcher);
        _dynamicSubProcessExpression.addPropertyEditorEventListener(redispatcher);
        _dynamicSubProcessExpression.addPropertyEditorEventListener(resizeListener);
        _dynamicSubProcessExpression.propertyEditorInitialized();
        _dynamicSubProcessExpression.setReadOnly(readOnly);
        if (subBpdImplObject != null)
        {
        	_dynamicSubProcessExpression.setEnabled(_subBpdImplObjectEnabled);
        	_dynamicSubProcessExpression.setData(subBpdImplObject);
        }
        return _dynamicSubProcessExpression.getControl();
    }

    protected Map getDynamicSubProcessExpressionSettings() {
    	Map settings = new HashMap();
        settings.put("name", "dynamicSubProcessExpression");
        settings.put("propertyName", "dynamicSubProcessExpression");
        settings.put("display", getMessage("%ActivityPropertySheetView.dynamicSubProcess"));
        return settings;
    }

//END dynamicSubProcessExpression    
    
public TWPropertyEditor getDynamicSubProcessExpression()

{
	// Forces creation of the Advanced section with onlyIfVisible false. This means the editor
	// exists after the call even when there is no sub-BPD object.
	if (_dynamicSubProcessExpression == null)
	{
		checkControlsCreatedAdvancedBPDSection(false);
	}
	return _dynamicSubProcessExpression;
}

	public GridLayout createScriptImplSectionClientGridLayout(Composite sectionClient) 
	{
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;                    
		return gl;
	}


	protected Control initScriptImplSection(Composite parent) 
	{
		// start section ScriptImplSection

        _ScriptImplSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
        _ScriptImplSection.setText(getMessage("%ActivityPropertySheetView.scriptObject"));

        _ScriptImplSection.setOnVisibilityRunnable(new Runnable()
        {				
			public void run()
			{					
				// Building is skipped unless the Implementation tab is selected. getSelectedTab
				// must not return null here, or equals throws.
				if(!_TabFolder.getSelectedTab().equals(_ImplementationTab) ) //We don't care if not being seen.
					return;
				checkControlsCreatedScriptImplSection(false);
			}
		});

		
        GridData gd;
        
        gd = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);


        _ScriptImplSection.setLayoutData(gd);
        _ScriptImplSection.addExpansionListener(new ExpansionAdapter()
        {
			// Collapsing clears grabExcessVerticalSpace, so a collapsed section leaves the spare
			// height to its siblings.
			public void expansionStateChanged(ExpansionEvent e) 
			{
				//Only grab vertical space while expanded
				gd.grabExcessVerticalSpace = e.getState();
				_ScriptImplSection.setLayoutData(gd);
				updateImplementationTabUI();
			}
		});
        _ScriptImplSectionClient = twtoolkit.createComposite(_ScriptImplSection);
        _ScriptImplSection.setClient(_ScriptImplSectionClient);
        
        _ScriptImplSectionClient.setLayout(createScriptImplSectionClientGridLayout(_ScriptImplSectionClient));
        
        return _ScriptImplSection;
  
        // end section ScriptImplSection
	}

	//Creates the section's controls once, only when needed.
	protected boolean checkControlsCreatedScriptImplSection(boolean onlyIfVisible)
	{
		// Same rules as the AdvancedBPD check. Passing false forces creation even when
		// scriptImplObject is null.
		if(_controlsCreatedScriptImplSection)
			return false;

		boolean visible = true;    		
		visible &= scriptImplObject!=null;
		if (onlyIfVisible && !visible) 
			return false;
		
		initSubsScriptImplSection(_ScriptImplSectionClient);
		_controlsCreatedScriptImplSection = true;
		updateImplementationTabUI();

		return true;
	}
       
	protected final void initSubsScriptImplSection(Composite parent)
	{
        initScript(parent);
	}

	
	public Composite getScriptImplSectionTextClient() 
	{
		// The text client is created once on first use; after that the stored one is returned.
		if(_ScriptImplSection.getTextClient() == null)
		{
			Composite client = twtoolkit.createComposite(_ScriptImplSection);
	        FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
	        client.setLayout(fl);
	        _ScriptImplSection.setTextClient(client);
		}
        return (Composite)_ScriptImplSection.getTextClient();
	}

	
	public TWSection getScriptImplSection() 
	{
		return _ScriptImplSection;
	}
	

	public Composite getScriptImplSectionClient() 
	{
		return _ScriptImplSectionClient;
	}

    protected Control initScript(Composite parent)
    {
        _script = new MultiLineExpressionPropertyEditor(); //editor
        _script.setAdapter(adapter);              //resolution
        _script.createControl(parent, twtoolkit, getScriptSettings());
        _script.setName("script");
        _script.setPropertyName("script");
        propertyEditors.put("script", _script);
        _script.addPropertyChangeListener(redispatcher);
        _script.addPropertyEditorEventListener(redispatcher);
        _script.addPropertyEditorEventListener(resizeListener);
        _script.propertyEditorInitialized();
        _script.setReadOnly(readOnly);
        if (scriptImplObject != null)
        {
        	_script.setEnabled(_scriptImplObjectEnabled);
        	_script.setData(scriptImplObject);
        }
        return _script.getControl();
    }

    protected Map getScriptSettings() {
    	Map settings = new HashMap();
        // fillVertical and a top-aligned label let the multi-line script editor take the section's
        // spare height.
        settings.put("fillVertical", "true");
        settings.put("name", "script");
        settings.put("propertyName", "script");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("%ActivityPropertySheetView.script"));
        return settings;
    }

//END script    
    
public TWPropertyEditor getScript()

{
	// Forces creation of the Script section with onlyIfVisible false. This means the editor exists
	// after the call even when there is no script object.
	if (_script == null)
	{
		checkControlsCreatedScriptImplSection(false);
	}
	return _script;
}

	protected TWEditorTabItem initRouting(Composite parent) 
	{
	    // start tab Routing
	    _Routing = twtoolkit.createSideTabItem((TWEditorSideTabFolder)parent, getMessage("%ActivityPropertySheetView.RoutingTabName"));
	    _RoutingClient = twtoolkit.createScrolledComposite(parent);

	    // This runs before the Routing tab is shown, so the section's editors exist by the time it
	    // becomes visible.
	    _Routing.setPreSelectAction(new Runnable()
		{
			public void run()
			{
				prepareForDisplayRouting();
			}
		});

	    _RoutingClient.setLayout(new FillLayout());
	    _Routing.setControl(_RoutingClient);
	
	    _RoutingClientContent = twtoolkit.createComposite(_RoutingClient);
	    GridLayout gridLayout = new GridLayout(1, true);
	    gridLayout.marginHeight = 5;
	    gridLayout.marginWidth = 5;
	
	    _RoutingClientContent.setLayout(gridLayout);
	
	    _RoutingClient.setContent(_RoutingClientContent);
	
	    // Only the empty section shell is made here. Its editors wait for
	    // checkControlsCreatedRoutingSection.
	    initSubsRouting(_RoutingClientContent);
	
	    return _Routing;
	    // end tabs Routing
	}
       
	protected final void initSubsRouting(Composite parent)
	{
        initRoutingSection(parent);
	}

	//This method is executed on displaying to make sure section created
	    
	protected void prepareForDisplayRouting()
	{
		// Layout is deferred while the controls are being created, so the scrolled composite is
		// not laid out once per editor. The finally block turns deferral off again even if
		// creation throws.
		_RoutingClient.setLayoutDeferred(true);
		try
		{
			boolean changed = false;
			changed |= checkControlsCreatedRoutingSection(true);

			// Sizes are recomputed only when this call built the section. Repeated tab selections
			// therefore cost nothing.
			if(changed)
			{
				updateRoutingUI();
			}
		}
		finally
		{
			_RoutingClient.setLayoutDeferred(false);
		}
	}

	    
	public TWEditorTabItem getRouting()
	{
	    return _Routing;
	}

	    
	public ScrolledComposite getRoutingClient()
	{
	    return _RoutingClient;
	}

	    
	public void updateRoutingUI()
	{		
		// SWT.DEFAULT for both hints makes the content report its preferred size. Making that
		// the minimum lets the scrolled composite show scroll bars instead of shrinking the
		// content.
		_RoutingClient.setMinSize(_RoutingClientContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_RoutingClientContent.layout();
	}

	public GridLayout createRoutingSectionClientGridLayout(Composite sectionClient) 
	{
		int columns = 3;
		// 3 columns doubled gives a 6-column grid for the routing editors.
		columns *= 2;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;                    
		return gl;
	}


	protected Control initRoutingSection(Composite parent) 
	{
	    _RoutingSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
	    _RoutingSection.setText(getMessage("%ActivityPropertySheetView.RoutingTabName"));

		GridData gd;
		// Spans 1 column, matching the single-column grid of the Routing tab content.
		gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		_RoutingSection.setLayoutData(gd);
	    _RoutingSection.addExpansionListener(new ExpansionAdapter()
	    {
			// The same expand and collapse rule applies to the Routing section, followed by a
			// resize of the scrolled Routing content.
			public void expansionStateChanged(ExpansionEvent e) 
			{
				//Only grab vertical space while expanded
				gd.grabExcessVerticalSpace = e.getState();
				_RoutingSection.setLayoutData(gd);
				updateRoutingUI();
			}
		});
	    _RoutingSectionClient = twtoolkit.createComposite(_RoutingSection);
	    _RoutingSection.setClient(_RoutingSectionClient);
	    
	    _RoutingSectionClient.setLayout(createRoutingSectionClientGridLayout(_RoutingSectionClient));
	    
	    return _RoutingSection;
	    // end section RoutingSection
	}

	//tab's initialization can be deferred until tab is selected
	protected boolean checkControlsCreatedRoutingSection(boolean onlyIfVisible)
	{
		// visible is always true here, so the onlyIfVisible argument never stops creation. The
		// only guard is the created flag.
		if(_controlsCreatedRoutingSection)
			return false;

		boolean visible = true;
		// No visibility rule is used for Routing. The variable keeps the same shape as the other
		// checks.
		if (onlyIfVisible && !visible) 
			return false;
		
		initSubsRoutingSection(_RoutingSectionClient);
		_controlsCreatedRoutingSection = true;
		updateRoutingUI();

		return true;
	}
       
	protected final void initSubsRoutingSection(Composite parent)
	{
        // Editors are added in this order, so their order in the 6-column grid is the call order.
        initSendToType(parent);
        initUserDistribution(parent);
        initSendToCustom(parent);
        initSendToAdHocUserGroup(parent);
        initSendToRoutingPolicy(parent);
	}

	
	public Composite getRoutingSectionTextClient() 
	{
		// If section has no text client, we create a default empty one
		if(_RoutingSection.getTextClient() == null)
		{
			Composite client = twtoolkit.createComposite(_RoutingSection);
	        FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
	        client.setLayout(fl);
	        _RoutingSection.setTextClient(client);
		}
        return (Composite)_RoutingSection.getTextClient();
	}

	
	public TWSection getRoutingSection() 
	{
		return _RoutingSection;
	}
	

	public Composite getRoutingSectionClient() 
	{
		return _RoutingSectionClient;
	}

    /**
     * Creates the "assign to" combo. Steps are ordered: settings are applied in createControl,
     * then the editor is registered under its name in propertyEditors, listeners are attached,
     * propertyEditorInitialized is called, read-only is applied, and data is bound last. Binding
     * happens only when taskActivityBean is already set. Otherwise the editor stays unbound until
     * data arrives by another path.
     */
    protected Control initSendToType(Composite parent)
    {
        _sendToType = new ComboPropertyEditor();
        _sendToType.setAdapter(adapter);
        _sendToType.createControl(parent, twtoolkit, getSendToTypeSettings());
        _sendToType.setName("sendToType");
        _sendToType.setPropertyName("sendToType");
        propertyEditors.put("sendToType", _sendToType);
        _sendToType.addPropertyChangeListener(redispatcher);
        _sendToType.addPropertyEditorEventListener(redispatcher);
        _sendToType.addPropertyEditorEventListener(this.resizeListener);
        _sendToType.propertyEditorInitialized();
        _sendToType.setReadOnly(readOnly);
        if (taskActivityBean != null)
        {
            _sendToType.setEnabled(_taskActivityBeanEnabled);
            _sendToType.setData(taskActivityBean);
        }
        return _sendToType.getControl();
    }

    protected Map getSendToTypeSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "sendToType");
        settings.put("propertyName", "sendToType");
        settings.put("display", getMessage("%ActivityPropertySheetView.assignTo"));
        // Display labels pair by position with comboDisplayKeys. "List of Users" maps to key 4 and
        // "Custom" to key 3, so the keys are not in label order. Keep both lists aligned when
        // editing either one.
        settings.put("comboDisplayValues", getMessage("Last User in Lane,Lane Participant,Routing Policy,List of Users,Custom"));
        settings
            .put("comboDisplayKeys", getMessage("0,1,2,4,3"));
        return settings;
    }

    /**
     * Returns null if the routing section has not created its controls. It asks
     * checkControlsCreatedRoutingSection to build them first, with false meaning create even if
     * not visible.
     */
    public TWPropertyEditor getSendToType()
    {
        if (_sendToType == null)
        {
            checkControlsCreatedRoutingSection(false);
        }
        return _sendToType;
    }

    /**
     * The editor name "userDistribution" differs from the bound property "taskRouting".
     * propertyEditors is keyed by the name, not the property.
     */
    protected Control initUserDistribution(Composite parent)
    {
        _userDistribution = new ComboPropertyEditor();
        _userDistribution.setAdapter(adapter);
        _userDistribution.createControl(parent, twtoolkit, getUserDistributionSettings());
        _userDistribution.setName("userDistribution");
        _userDistribution.setPropertyName("taskRouting");
        propertyEditors.put("userDistribution", _userDistribution);
        _userDistribution.addPropertyChangeListener(redispatcher);
        _userDistribution.addPropertyEditorEventListener(redispatcher);
        _userDistribution.addPropertyEditorEventListener(this.resizeListener);
        _userDistribution.propertyEditorInitialized();
        _userDistribution.setReadOnly(readOnly);
        if (taskActivityBean != null)
        {
            _userDistribution.setEnabled(_taskActivityBeanEnabled);
            _userDistribution.setData(taskActivityBean);
        }
        return _userDistribution.getControl();
    }

    protected Map getUserDistributionSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "userDistribution");
        settings.put("propertyName", "taskRouting");
        settings.put("display", getMessage("%ActivityPropertySheetView.userDistribution"));
        settings.put("indentLabel", getMessage("true"));
        // The three labels pair by position with keys 0,1,2.
        settings.put("comboDisplayValues", getMessage("None,Load Balance,Round Robin"));
        settings
            .put("comboDisplayKeys", getMessage("0,1,2"));
        return settings;
    }

    public TWPropertyEditor getUserDistribution()
    {
        if (_userDistribution == null)
        {
            checkControlsCreatedRoutingSection(false);
        }
        return _userDistribution;
    }

    /**
     * The expression editor edits property "sendTo". onSendToCustomBindingChange runs only when a
     * bean was bound. onSendToCustomCreation always runs, after binding, so a subclass sees the
     * bound state in both hooks.
     */
    protected Control initSendToCustom(Composite parent)
    {
        _sendToCustom = new JavaScriptExpressionPropertyEditor();
        _sendToCustom.setAdapter(adapter);
        _sendToCustom.createControl(parent, twtoolkit, getSendToCustomSettings());
        _sendToCustom.setName("sendToCustom");
        _sendToCustom.setPropertyName("sendTo");
        propertyEditors.put("sendToCustom", _sendToCustom);
        _sendToCustom.addPropertyChangeListener(redispatcher);
        _sendToCustom.addPropertyEditorEventListener(redispatcher);
        _sendToCustom.addPropertyEditorEventListener(this.resizeListener);
        _sendToCustom.propertyEditorInitialized();
        _sendToCustom.setReadOnly(readOnly);
        if (taskActivityBean != null)
        {
            _sendToCustom.setEnabled(_taskActivityBeanEnabled);
            _sendToCustom.setData(taskActivityBean);
            onSendToCustomBindingChange();
        }
        onSendToCustomCreation();
        return _sendToCustom.getControl();
    }

    /**
     * Hook for subclasses. Runs right after data is bound at creation. Empty by default.
     */
    protected void onSendToCustomBindingChange()
    {
    }

    /**
     * Hook for subclasses. Runs once per creation, whether or not data was bound. Empty by
     * default.
     */
    protected void onSendToCustomCreation()
    {
    }

    ;

    protected Map getSendToCustomSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "sendToCustom");
        settings.put("propertyName", "sendTo");
        settings.put("display", getMessage("Expression"));
        settings.put("listFill", getMessage("true"));
        return settings;
    }

    public TWPropertyEditor getSendToCustom()
    {
        if (_sendToCustom == null)
        {
            checkControlsCreatedRoutingSection(false);
        }
        return _sendToCustom;
    }

    /**
     * Same creation order as the expression editor. The binding editor edits
     * "sendToAdHocUserGroupVariableBinding" and carries a clear button.
     */
    protected Control initSendToAdHocUserGroup(Composite parent)
    {
        _sendToAdHocUserGroup = new BPDVariableBindingEditor();
        _sendToAdHocUserGroup.setAdapter(adapter);
        _sendToAdHocUserGroup.createControl(parent, twtoolkit, getSendToAdHocUserGroupSettings());
        _sendToAdHocUserGroup.setName("sendToAdHocUserGroup");
        _sendToAdHocUserGroup.setPropertyName("sendToAdHocUserGroupVariableBinding");
        propertyEditors.put("sendToAdHocUserGroup", _sendToAdHocUserGroup);
        _sendToAdHocUserGroup.addPropertyChangeListener(redispatcher);
        _sendToAdHocUserGroup.addPropertyEditorEventListener(redispatcher);
        _sendToAdHocUserGroup.addPropertyEditorEventListener(this.resizeListener);
        _sendToAdHocUserGroup.propertyEditorInitialized();
        _sendToAdHocUserGroup.setReadOnly(readOnly);
        if (taskActivityBean != null)
        {
            _sendToAdHocUserGroup.setEnabled(_taskActivityBeanEnabled);
            _sendToAdHocUserGroup.setData(taskActivityBean);
            onSendToAdHocUserGroupBindingChange();
        }
        onSendToAdHocUserGroupCreation();
        return _sendToAdHocUserGroup.getControl();
    }

    protected void onSendToAdHocUserGroupBindingChange()
    {
    }

    protected void onSendToAdHocUserGroupCreation()
    {
    }

    ;

    protected Map getSendToAdHocUserGroupSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "sendToAdHocUserGroup");
        settings.put("propertyName", "sendToAdHocUserGroupVariableBinding");
        settings.put("display", getMessage("Binding"));
        settings.put("listFill", getMessage("true"));
        settings.put("clearButton",getMessage("true"));
        return settings;
    }

    public TWPropertyEditor getSendToAdHocUserGroup()
    {
        if (_sendToAdHocUserGroup == null)
        {
            checkControlsCreatedRoutingSection(false);
        }
        return _sendToAdHocUserGroup;
    }

    /**
     * Same creation order. The routing policy editor edits "routingPolicy".
     */
    protected Control initSendToRoutingPolicy(Composite parent)
    {
        _sendToRoutingPolicy = new TaskRoutingEditor();
        _sendToRoutingPolicy.setAdapter(adapter);
        _sendToRoutingPolicy.createControl(parent, twtoolkit, getSendToRoutingPolicySettings());
        _sendToRoutingPolicy.setName("sendToRoutingPolicy");
        _sendToRoutingPolicy.setPropertyName("routingPolicy");
        propertyEditors.put("sendToRoutingPolicy", _sendToRoutingPolicy);
        _sendToRoutingPolicy.addPropertyChangeListener(redispatcher);
        _sendToRoutingPolicy.addPropertyEditorEventListener(redispatcher);
        _sendToRoutingPolicy.addPropertyEditorEventListener(this.resizeListener);
        _sendToRoutingPolicy.propertyEditorInitialized();
        _sendToRoutingPolicy.setReadOnly(readOnly);
        if (taskActivityBean != null)
        {
            _sendToRoutingPolicy.setEnabled(_taskActivityBeanEnabled);
            _sendToRoutingPolicy.setData(taskActivityBean);
            onSendToRoutingPolicyBindingChange();
        }
        onSendToRoutingPolicyCreation();
        return _sendToRoutingPolicy.getControl();
    }

    protected void onSendToRoutingPolicyBindingChange()
    {
    }

    protected void onSendToRoutingPolicyCreation()
    {
    }

    ;

    protected Map getSendToRoutingPolicySettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "sendToRoutingPolicy");
        settings.put("propertyName", "routingPolicy");
        settings.put("display", getMessage("%ActivityPropertySheetView.rules"));
        return settings;
    }

    public TWPropertyEditor getSendToRoutingPolicy()
    {
        if (_sendToRoutingPolicy == null)
        {
            checkControlsCreatedRoutingSection(false);
        }
        return _sendToRoutingPolicy;
    }

    /**
     * The tab's client is a scrolled composite with a two-column, equal-width grid. Each section's
     * controls are filled in lazily through the pre-select action rather than here.
     */
    protected TWEditorTabItem initDataMappingTab(Composite parent)
    {
        _DataMappingTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder) parent, getMessage("%ActivityPropertySheetView.dataMapping"));
        _DataMappingTabClient = twtoolkit.createScrolledComposite(parent);
        // Runs before the tab is selected, so lazily built sections exist before it is painted.
        _DataMappingTab.setPreSelectAction(new Runnable()
        {
            public void run()
            {
                prepareForDisplayDataMappingTab();
            }
        });
        _DataMappingTabClient.setLayout(new FillLayout());
        _DataMappingTab.setControl(_DataMappingTabClient);
        _DataMappingTabClientContent = twtoolkit.createComposite(_DataMappingTabClient);
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _DataMappingTabClientContent.setLayout(gridLayout);
        _DataMappingTabClient.setContent(_DataMappingTabClientContent);
        initSubsDataMappingTab(_DataMappingTabClientContent);
        return _DataMappingTab;
    }

    /**
     * Fixed order: the sections are laid into the two-column grid in this sequence, so reordering
     * moves them on screen.
     */
    final protected void initSubsDataMappingTab(Composite parent)
    {
        initTaskInputMappingSection(parent);
        initTaskOutputMapSection(parent);
        initFormTaskDataMappingSection(parent);
        initExternalTaskInputMappingSection(parent);
        initExternalTaskOutputMappingSection(parent);
        initBPDInputMappingSection(parent);
        initBPDOutputMapSection(parent);
    }

    /**
     * Lays out the lazily created sections in one pass before the tab is shown. Layout is deferred
     * while each section builds its controls, so the content is not re-laid-out once per section.
     * The finally block always turns deferral back on, even if a section fails to initialise.
     */
    protected void prepareForDisplayDataMappingTab()
    {
        _DataMappingTabClient.setLayoutDeferred(true);
        try
        {
            // Uses |= rather than || so every check runs. Short-circuiting would skip the sections
            // after the first one that reports a change, and their controls would stay uncreated.
            boolean changed = false;
            changed |= checkControlsCreatedTaskInputMappingSection(true);
            changed |= checkControlsCreatedTaskOutputMapSection(true);
            changed |= checkControlsCreatedFormTaskDataMappingSection(true);
            changed |= checkControlsCreatedExternalTaskInputMappingSection(true);
            changed |= checkControlsCreatedExternalTaskOutputMappingSection(true);
            changed |= checkControlsCreatedBPDInputMappingSection(true);
            changed |= checkControlsCreatedBPDOutputMapSection(true);
            // The scrolled size is recomputed only when at least one section actually built
            // controls on this pass.
            if (changed)
            {
                updateDataMappingTabUI();
            }
        } finally
        {
            _DataMappingTabClient.setLayoutDeferred(false);
        }
    }

    public TWEditorTabItem getDataMappingTab()
    {
        return _DataMappingTab;
    }

    public ScrolledComposite getDataMappingTabClient()
    {
        return _DataMappingTabClient;
    }

    /**
     * SWT.DEFAULT for both hints asks for the content's preferred size. That size becomes the
     * scroll minimum, so scrollbars appear when the preferred size exceeds the viewport.
     */
    public void updateDataMappingTabUI()
    {
        _DataMappingTabClient.setMinSize(_DataMappingTabClientContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _DataMappingTabClientContent.layout();
    }

    /**
     * Creates the grid layout for the task input mapping section client.
     */
    public GridLayout createTaskInputMappingSectionClientGridLayout(Composite sectionClient)
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Creates only the section shell and its empty client composite. The row controls come later
     * from checkControlsCreatedTaskInputMappingSection.
     */
    protected Control initTaskInputMappingSection(Composite parent)
    {
        _TaskInputMappingSection = twtoolkit.createTWSection(parent, 322);
        _TaskInputMappingSection.setText(getMessage("%ActivityPropertySheetView.inputMapping"));
        // The section can become visible while another side tab is selected. Controls are created
        // only when the data mapping tab is the selected one, so work on hidden tabs is postponed
        // until prepareForDisplayDataMappingTab runs.
        _TaskInputMappingSection.setOnVisibilityRunnable(new Runnable()
        {
            public void run()
            {
                if (!_TabFolder.getSelectedTab().equals(_DataMappingTab))
                {
                    return;
                }
                // Passes false so the controls are built even if taskImplObject is still null.
                checkControlsCreatedTaskInputMappingSection(false);
            }
        });
        // Fills both axes, in one column. The same instance is captured
        // by the expansion listener below and changed in place.
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _TaskInputMappingSection.setLayoutData(gd);
        _TaskInputMappingSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                // A collapsed section gives up its vertical space and an expanded one grabs it.
                // setLayoutData is called again so the layout sees the changed data, and then the
                // scroll size is recomputed.
                gd.grabExcessVerticalSpace = e.getState();
                _TaskInputMappingSection.setLayoutData(gd);
                updateDataMappingTabUI();
            }
        });
        _TaskInputMappingSectionClient = twtoolkit.createComposite(_TaskInputMappingSection);
        _TaskInputMappingSection.setClient(_TaskInputMappingSectionClient);
        _TaskInputMappingSectionClient.setLayout(createTaskInputMappingSectionClientGridLayout(_TaskInputMappingSectionClient));
        return _TaskInputMappingSection;
    }

    /**
     * Builds the section's row controls at most once. Returns true only on the call that creates
     * them. With onlyIfVisible true, creation waits until taskImplObject is set. With false, it
     * builds even when taskImplObject is null. Once the flag is set, every later call returns
     * false.
     */
    protected boolean checkControlsCreatedTaskInputMappingSection(boolean onlyIfVisible)
    {
        if (!_controlsCreatedTaskInputMappingSection)
        {
            boolean visible = true;
            // The section counts as visible only while there is a task implementation to map.
            visible &= !(taskImplObject == null);
            if (!onlyIfVisible || visible)
            {
                initSubsTaskInputMappingSection(_TaskInputMappingSectionClient);
                // The flag is set only after the controls exist. If creation throws, a later call
                // retries.
                _controlsCreatedTaskInputMappingSection = true;
                // The scrolled minimum size is refreshed at once, so the new rows are reachable
                // even when this runs from the visibility callback rather than from
                // prepareForDisplayDataMappingTab.
                updateDataMappingTabUI();
                return true;
            }
        }
        return false;
    }

    final protected void initSubsTaskInputMappingSection(Composite parent)
    {
        initTaskInputActivityParameterMapping(parent);
    }

    /**
     * Creates the header text client on first request only. Later calls return the same composite.
     */
    public Composite getTaskInputMappingSectionTextClient()
    {
        if (_TaskInputMappingSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_TaskInputMappingSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _TaskInputMappingSection.setTextClient(client);
        }
        return (Composite) _TaskInputMappingSection.getTextClient();
    }

    public TWSection getTaskInputMappingSection()
    {
        return _TaskInputMappingSection;
    }

    public Composite getTaskInputMappingSectionClient()
    {
        return _TaskInputMappingSectionClient;
    }
    /** set of beans for each row in the table */    
    private ArrayList _TaskInputActivityParameterMappingBeans = new ArrayList();
    private ArrayList _TaskInputActivityParameterMappingRemoveButtons = new ArrayList();
    private ArrayList _TaskInputActivityParameterMappingMoveUpButtons = new ArrayList();
    private ArrayList _TaskInputActivityParameterMappingMoveDownButtons = new ArrayList();

    /**
     * The mapping table spans all three client columns, and a separate composite below it holds
     * the buttons.
     */
    protected Control initTaskInputActivityParameterMapping(Composite parent)
    {
        _TaskInputActivityParameterMappingTable = twtoolkit.createComposite(parent);
        _TaskInputActivityParameterMappingTable.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
        int numColumns = 3;
        _TaskInputActivityParameterMappingTable.setLayout(new GridLayout(numColumns, false));
        _TaskInputActivityParameterMappingButtons = twtoolkit.createComposite(parent);
        _TaskInputActivityParameterMappingButtons.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
        return _TaskInputActivityParameterMappingTable;
    }

    /**
     * Builds the value cell of one mapping row. The bean must be a TWModelObject, XmlObject or
     * EObject. Any other type throws a RuntimeException. A null bean fails when its class name is
     * read for the message.
     */
    protected TWPropertyEditor createTaskInputActivityParameterMappingtaskInputValue(Composite parent, Object bean)
    {
        TWPropertyEditor editor;
        editor = new JavaScriptExpressionPropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getTaskInputActivityParameterMappingtaskInputValueSettings());
        editor.setName("taskInputValue");
        editor.setPropertyName("value");
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        if (bean instanceof TWModelObject)
        {
            editor.setData((TWModelObject) bean);
        } else if (bean instanceof XmlObject)
        {
            editor.setData((XmlObject) bean);
        } else if (bean instanceof EObject)
        {
            editor.setData((EObject) bean);
        } else
        {
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createTaskInputActivityParameterMappingtaskInputValue");
        }
        editor.setReadOnly(readOnly);
        return editor;
    }

    protected Map getTaskInputActivityParameterMappingtaskInputValueSettings()
    {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "taskInputValue");
        settings.put("propertyName", "value");
        settings.put("listFill", getMessage("true"));
        return settings;
    }

    /**
     * The equals cell is an image only and is never bound to a bean.
     */
    protected TWPropertyEditor createTaskInputActivityParameterMappingtaskInputEquals(Composite parent, Object bean)
    {
        TWPropertyEditor editor;
        editor = new SimpleImagePropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getTaskInputActivityParameterMappingtaskInputEqualsSettings());
        editor.setName("taskInputEquals");
        editor.setReadOnly(readOnly);
        return editor;
    }

    protected Map getTaskInputActivityParameterMappingtaskInputEqualsSettings()
    {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "taskInputEquals");
        settings.put("default", getMessage("ecommon16/map.gif"));
        return settings;
    }

    private TWSection _TaskOutputMapSection;
    private Composite _TaskOutputMapSectionClient;
    private Composite _TaskOutputMapSectionHeader;
    private boolean _controlsCreatedTaskOutputMapSection;
    private Composite _TaskOutputActivityParameterMappingTable;
    /**
     * Composite for Add/Remove/Move Buttons below the table
     */
    private Composite _TaskOutputActivityParameterMappingButtons;

    /** set of beans for each row in the table */    
    private ArrayList _TaskOutputActivityParameterMappingBeans = new ArrayList();

    /** set of Remove Buttons for each row in the table */    
    private ArrayList _TaskOutputActivityParameterMappingRemoveButtons = new ArrayList();

    /** set of Move Up Buttons for each row in the table */    
    private ArrayList _TaskOutputActivityParameterMappingMoveUpButtons = new ArrayList();

    /** set of Move Down Buttons for each row in the table */    
    private ArrayList _TaskOutputActivityParameterMappingMoveDownButtons = new ArrayList();

    private TWSection _FormTaskDataMappingSection;

    private Composite _FormTaskDataMappingSectionClient;
    
    private Composite _FormTaskDataMappingSectionHeader;

    private boolean _controlsCreatedFormTaskDataMappingSection;

    private TWSection _ExternalTaskInputMappingSection;

    private Composite _ExternalTaskInputMappingSectionClient;
    
    private Composite _ExternalTaskInputMappingSectionHeader;

    private boolean _controlsCreatedExternalTaskInputMappingSection;

    private Composite _ExternalTaskInputActivityParameterMappingTable;
    
    /**
     * Composite for Add/Remove/Move Buttons below the table
     */
    private Composite _ExternalTaskInputActivityParameterMappingButtons;
    
    protected TWPropertyEditor createTaskInputActivityParameterMappingtaskInputParameterLabel(Composite parent, Object bean)
    { 
        // create property editor
        TWPropertyEditor editor = new ProcessParameterLabelEditor();
         editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getTaskInputActivityParameterMappingtaskInputParameterLabelSettings());
        editor.setName("taskInputParameterLabel");
        editor.addPropertyChangeListener( redispatcher );        
        editor.addPropertyEditorEventListener( redispatcher );        
        // set its data
        if (bean instanceof TWModelObject)
        {
            editor.setData((TWModelObject)bean);
        }
        else if (bean instanceof XmlObject)
        {
            editor.setData((XmlObject)bean);
        }
        else if (bean instanceof EObject)
        {
            editor.setData((EObject)bean);
        }
        else
        {
            // Only TWModelObject, XmlObject and EObject beans can be bound; any other type fails
            // here, and a null bean fails with NullPointerException from getClass.
            throw new RuntimeException("Cannot pass instance of "+bean.getClass().getName()+" to " +
                    "createTaskInputActivityParameterMappingtaskInputParameterLabel");
        }
        editor.setReadOnly( readOnly );            
        return editor;
    } 

    protected Map getTaskInputActivityParameterMappingtaskInputParameterLabelSettings() {
    	Map settings = new HashMap();
    	settings.put("inList", "true");
    	settings.put("name", "taskInputParameterLabel");
    	return settings;
    }
    
    protected void updateTaskInputActivityParameterMappingTableAfterRowChange()
    {
        if ( _TaskInputActivityParameterMappingTable != null &&
                !_TaskInputActivityParameterMappingTable.isDisposed() )
        {
            _TaskInputActivityParameterMappingTable.layout();
            ((Composite)((TWSection)_TaskInputActivityParameterMappingTable.getParent().getParent()).getClient()).layout();
            updateDataMappingTabUI();
        }
    }
    
    
    public int createNewTaskInputActivityParameterMappingRow(ParameterMappingModel bean)
    {
        // The table is built lazily; if it does not exist yet, creation is forced only when a task
        // activity is present. If creation is skipped, the editors below are created with a null
        // parent.
        if (_TaskInputActivityParameterMappingTable == null)
        {
            checkControlsCreatedTaskInputMappingSection(true);
        }
        // add the bean to the list of beans
        _TaskInputActivityParameterMappingBeans.add(bean);
        // The returned value is the row index, not this bean index; the two agree only while no
        // row has been removed.
        int beanIndex = _TaskInputActivityParameterMappingBeans.size() - 1;
        // create a new list of property editors for the new row and store in this collection
        List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
        // create property editor for taskInputValue property
        editors.add(createTaskInputActivityParameterMappingtaskInputValue(_TaskInputActivityParameterMappingTable, bean));        
        // create property editor for taskInputEquals property
        editors.add(createTaskInputActivityParameterMappingtaskInputEquals(_TaskInputActivityParameterMappingTable, bean));        
        // create property editor for taskInputParameterLabel property
        editors.add(createTaskInputActivityParameterMappingtaskInputParameterLabel(_TaskInputActivityParameterMappingTable, bean));        
        _TaskInputActivityParameterMappingRows.add(editors);
        // Returns the index of the new row, which is the last one, so callers can fetch its
        // editors with the row-based getter.
        return ( _TaskInputActivityParameterMappingRows.size() - 1 );
    }

    public void removeTaskInputActivityParameterMappingRow(TWModelObject modelObject)
    {
        int row = -1;
        // Scans each row for the first editor that holds data and compares only that one; the
        // inner break stops after one cell holding data, so a match in a later cell of the same
        // row is never seen. If no row matches, row stays -1 and the int overload is called with
        // it, which throws IndexOutOfBoundsException from the list get.
        rows:
        for (int i=0; i<_TaskInputActivityParameterMappingRows.size(); i++)
        {
            // find the row whose first cell with data equals the given model object
            ArrayList editors = (ArrayList)_TaskInputActivityParameterMappingRows.get(i);
            for (int j=0; j<editors.size(); j++)
            {
                TWPropertyEditor editor = (TWPropertyEditor)editors.get(j);
                Object data = editor.getData();
                // skip cells that do not have data
                if (data == null)
                    continue;
                // Equality is called on modelObject, so a null modelObject fails here with
                // NullPointerException once any row has a cell with data.
                if (modelObject.equals(editor.getData()))
                {
                    row = i;
                    break rows;
                }
                break;
            }
        }
        removeTaskInputActivityParameterMappingRow(row);
    }
    
    /**
     * Disposes every editor in the row before dropping the row, so the table still needs a layout
     * pass afterwards for the freed space to close up.
     */
    protected void removeTaskInputActivityParameterMappingRow(int row)
    {
        ArrayList editors = (ArrayList)_TaskInputActivityParameterMappingRows.get(row);
        for (int i=0; i<editors.size(); i++)
        {
            TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
            disposeTaskInputActivityParameterMappingRowEditor(editor);
        }
        // Only the editor list is removed; the matching bean in the beans list is left in place,
        // so beans and rows can drift out of step after a removal and bean indexes no longer line
        // up with row indexes.
        _TaskInputActivityParameterMappingRows.remove(row);
    }
    
    protected void disposeTaskInputActivityParameterMappingRowEditor(TWPropertyEditor editor)
    {
        editor.clearData();
        // Data is cleared before the control is disposed so the editor lets go of the model object
        // while its control is still alive.
        editor.getControl().dispose();
    }
    
    public TWPropertyEditor getTaskInputActivityParameterMappingEditor(int row, String propertyEditorName)
    {
        ArrayList editors = (ArrayList)_TaskInputActivityParameterMappingRows.get(row);
        for (int i=0; i<editors.size(); i++)
        {
            TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
            // Returns the first editor in the row whose name matches; names come from the setName
            // calls in the create methods. Returns null when nothing matches, and a null name on
            // an editor throws.
            if (editor.getName().equals(propertyEditorName))
            	return editor;
        }
		return null;
    }    

    public GridLayout createTaskOutputMapSectionClientGridLayout(Composite sectionClient)
    {
        int columns=3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight=0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initTaskOutputMapSection(Composite parent) {
        _TaskOutputMapSection = twtoolkit.createTWSection(parent, 322);
        _TaskOutputMapSection.setText(getMessage("%ActivityPropertySheetView.outputMapping"));
        _TaskOutputMapSection.setOnVisibilityRunnable(new Runnable()
        {
           public void run() {
               // Controls are built only when this section becomes visible while the data mapping
               // tab is selected, so that hidden tabs do not pay the cost of building them.
               if (!_TabFolder.getSelectedTab().equals(_DataMappingTab))
               {
                   return;
               }
               checkControlsCreatedTaskOutputMapSection(false);
           }});
        final GridData gd = new GridData(SWT.FILL,SWT.FILL,true,true,1,1);
        _TaskOutputMapSection.setLayoutData(gd);
        _TaskOutputMapSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                // An expanded section takes extra vertical space and a collapsed one gives it up;
                // the layout data is set again so the parent sees the change.
                gd.grabExcessVerticalSpace = e.getState();
                _TaskOutputMapSection.setLayoutData(gd);
                updateDataMappingTabUI();
            }});
        _TaskOutputMapSectionClient = twtoolkit.createComposite(_TaskOutputMapSection);
        _TaskOutputMapSection.setClient(_TaskOutputMapSectionClient);
        _TaskOutputMapSectionClient.setLayout(createTaskOutputMapSectionClientGridLayout(_TaskOutputMapSectionClient));
        return _TaskOutputMapSection;
    }

    protected boolean checkControlsCreatedTaskOutputMapSection(boolean onlyIfVisible) {
        // Builds the section's child controls at most once; the flag is set only after a
        // successful build, so a skipped attempt can be retried later.
        if (!_controlsCreatedTaskOutputMapSection)
        {
            boolean visible = true;
            // check if the parent TWModel is null which indicates
            // data is being removed from the controls
            visible &= taskImplObject != null;
            // With onlyIfVisible true, creation is skipped while no task activity is loaded,
            // because a null object means the controls are being cleared. With false, as from the
            // visibility callback, the controls are built anyway.
            if (onlyIfVisible && !visible)
                return false;
            initSubsTaskOutputMapSection(_TaskOutputMapSectionClient);
            _controlsCreatedTaskOutputMapSection = true;
            updateDataMappingTabUI();
            return true;
        }
        return false;
    }

    protected final void initSubsTaskOutputMapSection(Composite parent) {
        initTaskOutputActivityParameterMapping(parent);
    }

    /**
     * The text client is created on first request and then reused, so repeated calls return the
     * same composite.
     */
    public Composite getTaskOutputMapSectionTextClient()
    {     
        // if Text Client does not exist, must create it
        if (_TaskOutputMapSection.getTextClient()==null)
        {
            Composite client = twtoolkit.createComposite(_TaskOutputMapSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _TaskOutputMapSection.setTextClient(client);
        }
        return (Composite)_TaskOutputMapSection.getTextClient();
    }
    
    public TWSection getTaskOutputMapSection()
    {
        return _TaskOutputMapSection;
    }

    public Composite getTaskOutputMapSectionClient()
    {
        return _TaskOutputMapSectionClient;
    }

    protected Control initTaskOutputActivityParameterMapping(Composite parent)
    { 
        _TaskOutputActivityParameterMappingTable = twtoolkit.createComposite(parent);
        // Spans all 3 columns of the section client grid so the table uses the full width; the
        // buttons composite below it uses the same span.
        final GridData gdTaskOutputActivityParameterMappingTable = new GridData(SWT.FILL,2,true,false,3,1);
        _TaskOutputActivityParameterMappingTable.setLayoutData(gdTaskOutputActivityParameterMappingTable);
        int numColumns = 3;       
        // Three columns, one per editor in a row: label, equals image, value.
        _TaskOutputActivityParameterMappingTable.setLayout(new GridLayout(numColumns, false));
        _TaskOutputActivityParameterMappingButtons = twtoolkit.createComposite(parent);
        final GridData gdTaskOutputActivityParameterMappingButtons = new GridData(SWT.FILL,2,true,false,3,1);
        _TaskOutputActivityParameterMappingButtons.setLayoutData(gdTaskOutputActivityParameterMappingButtons); 
        return _TaskOutputActivityParameterMappingTable;
    }

    protected TWPropertyEditor createTaskOutputActivityParameterMappingtaskOutputParameterLabel(Composite parent, Object bean)
    { 
        // create property editor
        TWPropertyEditor editor = new ProcessParameterLabelEditor();
         editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getTaskOutputActivityParameterMappingtaskOutputParameterLabelSettings());
        editor.setName("taskOutputParameterLabel");
        editor.addPropertyChangeListener( redispatcher );        
        editor.addPropertyEditorEventListener( redispatcher );        
        // set its data
        if (bean instanceof TWModelObject)
        {
            editor.setData((TWModelObject)bean);
        }
        else if (bean instanceof XmlObject)
        {
            editor.setData((XmlObject)bean);
        }
        else if (bean instanceof EObject)
        {
            editor.setData((EObject)bean);
        }
        else
        {
            // Only TWModelObject, XmlObject and EObject beans can be bound; any other type fails
            // here, and a null bean fails with NullPointerException from getClass.
            throw new RuntimeException("Cannot pass instance of "+bean.getClass().getName()+" to " +
                    "createTaskOutputActivityParameterMappingtaskOutputParameterLabel");
        }
        editor.setReadOnly( readOnly );            
        return editor;
    } 

    protected Map getTaskOutputActivityParameterMappingtaskOutputParameterLabelSettings() {
    	Map settings = new HashMap();
    	settings.put("inList", "true");
    	settings.put("name", "taskOutputParameterLabel");
    	return settings;
    }
    
    protected TWPropertyEditor createTaskOutputActivityParameterMappingtaskOutputEquals(Composite parent, Object bean)
    { 
        // create property editor
        TWPropertyEditor editor = new SimpleImagePropertyEditor();
         editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getTaskOutputActivityParameterMappingtaskOutputEqualsSettings());
        editor.setName("taskOutputEquals");
        /* NO listeners **/
        editor.setReadOnly( readOnly );            
        return editor;
    } 

    protected Map getTaskOutputActivityParameterMappingtaskOutputEqualsSettings() {
    	Map settings = new HashMap();
    	settings.put("inList", "true");
    	settings.put("name", "taskOutputEquals");
    	settings.put("default", getMessage("ecommon16/map.gif"));
    	return settings;
    }
    
    protected TWPropertyEditor createTaskOutputActivityParameterMappingtaskOutputValue(Composite parent, Object bean)
    { 
        // create property editor
        TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
         editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getTaskOutputActivityParameterMappingtaskOutputValueSettings());
        editor.setName("taskOutputValue");
        editor.setPropertyName("value");
        editor.addPropertyChangeListener( redispatcher );        
        editor.addPropertyEditorEventListener( redispatcher );        
        // set its data
        if (bean instanceof TWModelObject)
        {
            editor.setData((TWModelObject)bean);
        }
        else if (bean instanceof XmlObject)
        {
            editor.setData((XmlObject)bean);
        }
        else if (bean instanceof EObject)
        {
            editor.setData((EObject)bean);
        }
        else
        {
            throw new RuntimeException("Cannot pass instance of "+bean.getClass().getName()+" to " +
                    "createTaskOutputActivityParameterMappingtaskOutputValue");
        }
        editor.setReadOnly( readOnly );            
        return editor;
    } 

    protected Map getTaskOutputActivityParameterMappingtaskOutputValueSettings() {
    	Map settings = new HashMap();
    	settings.put("inList", "true");
    	settings.put("name", "taskOutputValue");
    	settings.put("propertyName", "value");
    	settings.put("listFill", getMessage("true"));
    	return settings;
    }
    
    protected void updateTaskOutputActivityParameterMappingTableAfterRowChange()
    {
        if ( _TaskOutputActivityParameterMappingTable != null &&
                !_TaskOutputActivityParameterMappingTable.isDisposed() )
        {
            _TaskOutputActivityParameterMappingTable.layout();
            ((Composite)((TWSection)_TaskOutputActivityParameterMappingTable.getParent().getParent()).getClient()).layout();
            updateDataMappingTabUI();
        }
    }
    
    
    public int createNewTaskOutputActivityParameterMappingRow(ParameterMappingModel bean)
    {
        // The table is built lazily; if it does not exist yet, creation is forced only when a task
        // output object is present. If creation is skipped, the editors below are created with a
        // null parent.
        if (_TaskOutputActivityParameterMappingTable == null)
        {
            checkControlsCreatedTaskOutputMapSection(true);
        }
        // add the bean to the list of beans
        _TaskOutputActivityParameterMappingBeans.add(bean);
        int beanIndex = _TaskOutputActivityParameterMappingBeans.size() - 1;
        // create a new list of property editors for the new row and store in this collection
        List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
        // create property editor for taskOutputParameterLabel property
        editors.add(createTaskOutputActivityParameterMappingtaskOutputParameterLabel(_TaskOutputActivityParameterMappingTable, bean));        
        // create property editor for taskOutputEquals property
        editors.add(createTaskOutputActivityParameterMappingtaskOutputEquals(_TaskOutputActivityParameterMappingTable, bean));        
        // create property editor for taskOutputValue property
        editors.add(createTaskOutputActivityParameterMappingtaskOutputValue(_TaskOutputActivityParameterMappingTable, bean));        
        _TaskOutputActivityParameterMappingRows.add(editors);
        
       return ( _TaskOutputActivityParameterMappingRows.size() - 1 );
    }

    public void removeTaskOutputActivityParameterMappingRow(TWModelObject modelObject)
    {
        int row = -1;
        // Scans each row for the first editor that holds data and compares only that one; the
        // inner break stops after one cell holding data, so a match in a later cell of the same
        // row is never seen. If no row matches, row stays -1 and the int overload is called with
        // it, which throws IndexOutOfBoundsException from the list get.
        rows:
        for (int i=0; i<_TaskOutputActivityParameterMappingRows.size(); i++)
        {
            // find the row whose first cell with data equals the given model object
            ArrayList editors = (ArrayList)_TaskOutputActivityParameterMappingRows.get(i);
            for (int j=0; j<editors.size(); j++)
            {
                TWPropertyEditor editor = (TWPropertyEditor)editors.get(j);
                Object data = editor.getData();
                // skip cells that do not have data
                if (data == null)
                    continue;
                if (modelObject.equals(editor.getData()))
                {
                    row = i;
                    break rows;
                }
                break;
            }
        }
        removeTaskOutputActivityParameterMappingRow(row);
    }
    
    protected void removeTaskOutputActivityParameterMappingRow(int row)
    {
        ArrayList editors = (ArrayList)_TaskOutputActivityParameterMappingRows.get(row);
        for (int i=0; i<editors.size(); i++)
        {
            TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
            disposeTaskOutputActivityParameterMappingRowEditor(editor);
        }
        // Only the editor list is removed; the matching bean and any per-row buttons are left in
        // their lists, so those lists can drift out of step with the rows after a removal.
        _TaskOutputActivityParameterMappingRows.remove(row);
    }
    
    protected void disposeTaskOutputActivityParameterMappingRowEditor(TWPropertyEditor editor)
    {
        editor.clearData();
        editor.getControl().dispose();
    }
    
    public TWPropertyEditor getTaskOutputActivityParameterMappingEditor(int row, String propertyEditorName)
    {
        ArrayList editors = (ArrayList)_TaskOutputActivityParameterMappingRows.get(row);
        for (int i=0; i<editors.size(); i++)
        {
            TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
            if (editor.getName().equals(propertyEditorName))
            	return editor;
        }
		return null;
    }    

    public GridLayout createFormTaskDataMappingSectionClientGridLayout(Composite sectionClient)
    {
        int columns=3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight=0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initFormTaskDataMappingSection(Composite parent) {
        _FormTaskDataMappingSection = twtoolkit.createTWSection(parent, 322);
        _FormTaskDataMappingSection.setText(getMessage("%ActivityPropertySheetView.dataSourceMapping"));
        
        _FormTaskDataMappingSection.setOnVisibilityRunnable(new Runnable()
        {
           public void run() {
               // Controls are built only when this section becomes visible while the data mapping
               // tab is selected, so that hidden tabs do not pay the cost of building them.
               if (!_TabFolder.getSelectedTab().equals(_DataMappingTab))
               {
                   return;
               }
               checkControlsCreatedFormTaskDataMappingSection(false);
           }});
        final GridData gd = new GridData(SWT.FILL,SWT.FILL,true,true,1,1);
        _FormTaskDataMappingSection.setLayoutData(gd);
        _FormTaskDataMappingSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                // An expanded section takes extra vertical space and a collapsed one gives it up;
                // the layout data is set again so the parent sees the change.
                gd.grabExcessVerticalSpace = e.getState();
                _FormTaskDataMappingSection.setLayoutData(gd);
                updateDataMappingTabUI();
            }});
        _FormTaskDataMappingSectionClient = twtoolkit.createComposite(_FormTaskDataMappingSection);
        _FormTaskDataMappingSection.setClient(_FormTaskDataMappingSectionClient);
        _FormTaskDataMappingSectionClient.setLayout(createFormTaskDataMappingSectionClientGridLayout(_FormTaskDataMappingSectionClient));

        return _FormTaskDataMappingSection;
    }

    protected boolean checkControlsCreatedFormTaskDataMappingSection(boolean onlyIfVisible) {
        if (!_controlsCreatedFormTaskDataMappingSection)
        {
            boolean visible = true;
            // check if the parent TWModel is null which indicates
            // data is being removed from the controls
            visible &= infoPathFormTaskImplObject != null;
            // With onlyIfVisible true, creation is skipped while no InfoPath form task is loaded,
            // because a null object means the controls are being cleared. With false, as from the
            // visibility callback, the controls are built anyway.
            if (onlyIfVisible && !visible)
                return false;
            initSubsFormTaskDataMappingSection(_FormTaskDataMappingSectionClient);
            _controlsCreatedFormTaskDataMappingSection = true;
            updateDataMappingTabUI();
            return true;
        }
        return false;
    }

    protected final void initSubsFormTaskDataMappingSection(Composite parent) {
        initFormTaskDataSource(parent);
    }
    
    /**
     * Returns the SWT Control associated with the TWSection which appears at the
     * upper-right corner -- on the same row as the section's title. By default,
     * this Composite is of type FillLayout (with margins and spacing set to 0),
     * but you are encouraged to either use that as your layout, or to set a new
     * layout altogether. This Composite is also the container of the Control
     * returned from the setTextClient() method on a TWSection.
     *
     * @return the text client control for the FormTaskDataMappingSection
     * widget
     */
    public Composite getFormTaskDataMappingSectionTextClient() {
        // The text client is created on first request and then reused, so repeated calls return
        // the same composite.
        if (_FormTaskDataMappingSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_FormTaskDataMappingSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight=0;
            fl.marginWidth=0;
            fl.spacing=0;
            client.setLayout(fl);
            _FormTaskDataMappingSection.setTextClient(client);
        }
        return (Composite) _FormTaskDataMappingSection.getTextClient();
    }
    
    /**
     * Returns the FormTaskDataMappingSection widget.
     *
     * @return the FormTaskDataMappingSection widget
     */
    public TWSection getFormTaskDataMappingSection() {
        return _FormTaskDataMappingSection;
    }
    
    /**
     * Returns the TWSection widget's client area Composite, returned from
     * TWSection.getClient().
     *
     * @see TWSection
     * @return TWSection's client area Composite
     */
    
    public Composite getFormTaskDataMappingSectionClient() {
        return _FormTaskDataMappingSectionClient;
    }
    
    /**
     * Creates a widget for the formTaskDataSource property.
     *
     * @see TWPropertyEditor
     * @see JavaScriptExpressionPropertyEditor
     */
    protected Control initFormTaskDataSource(Composite parent) {
        _formTaskDataSource = new JavaScriptExpressionPropertyEditor();
        _formTaskDataSource.setAdapter(adapter);
        _formTaskDataSource.createControl(parent, twtoolkit, getFormTaskDataSourceSettings());
        
        _formTaskDataSource.setName("formTaskDataSource");
        
        _formTaskDataSource.setPropertyName("dataSource");
        // It is registered under the editor name, not under the property name "dataSource".
        propertyEditors.put("formTaskDataSource", _formTaskDataSource);
        _formTaskDataSource.addPropertyChangeListener(redispatcher);
        _formTaskDataSource.addPropertyEditorEventListener(redispatcher);
        _formTaskDataSource.addPropertyEditorEventListener(resizeListener);
        
        
        // Read-only and data are set only after propertyEditorInitialized(), once the listeners
        // are attached.
        _formTaskDataSource.propertyEditorInitialized();
        
        _formTaskDataSource.setReadOnly(readOnly);
        
        // Without an InfoPath task object, the editor is created with no data and keeps its
        // default enabled state.
        if (infoPathFormTaskImplObject != null) {
            _formTaskDataSource.setEnabled(_infoPathFormTaskImplObjectEnabled);
            _formTaskDataSource.setData(infoPathFormTaskImplObject);
        }
        return _formTaskDataSource.getControl();
    }
    
    /**
     * Returns a map of parameter names to values, which can be used as settings in
     * setting up a property editor. For internal use only. Subclasses can override
     * this method to add custom properties.
     */
    protected Map getFormTaskDataSourceSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "formTaskDataSource");
        settings.put("propertyName", "dataSource");
        settings.put("display", getMessage("%ActivityPropertySheetView.dataSource"));
        // The "true" flag goes through getMessage like the display text, so it is passed to the
        // settings through the message lookup.
        settings.put("listFill", getMessage("true"));
        return settings ;
    }
    
    /**
     * Returns the PropertyEditor for formTaskDataSource.
     *
     * @see #initFormTaskDataSource
     * @see TWPropertyEditor
     * @see JavaScriptExpressionPropertyEditor
     * @return the PropertyEditor for formTaskDataSource
     */
    public TWPropertyEditor getFormTaskDataSource() {
        // On first access this asks the data mapping section to create its controls. It can still
        // return null if that does not create this editor.
        if (_formTaskDataSource == null) {
            this.checkControlsCreatedFormTaskDataMappingSection(false);
        }
        return _formTaskDataSource;
    }
    
    
    public GridLayout createExternalTaskInputMappingSectionClientGridLayout(Composite sectionClient) {
        // Three columns, one each for the value, equals and label editors of a mapping row.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }
    
    /**
     * Creates a widget for the ExternalTaskInputMappingSection widget. This widget can be
     * used to put Controls in the ExternalTaskInputMappingSection widget,
     * or specify layout parameters.
     *
     * @see TWSection
     */
    protected Control initExternalTaskInputMappingSection(Composite parent) {
        // Style 322 is passed straight to the toolkit's section factory.
        _ExternalTaskInputMappingSection = twtoolkit.createTWSection(parent, 322);
        
        _ExternalTaskInputMappingSection.setText(getMessage("Input Mapping"));
        _ExternalTaskInputMappingSection.setOnVisibilityRunnable(new Runnable() {
            public void run() {
                // Creation is deferred until the data mapping tab is the selected tab, so sections
                // on hidden tabs do not build their controls. If _TabFolder or _DataMappingTab has
                // not been assigned, getSelectedTab() or equals() throws here.
                if (!_TabFolder.getSelectedTab().equals(_DataMappingTab)) {
                    return;
                }
                checkControlsCreatedExternalTaskInputMappingSection(false);
            }
        });
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
        _ExternalTaskInputMappingSection.setLayoutData(gd);
        _ExternalTaskInputMappingSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                // A collapsed section stops grabbing vertical space, so an expanded sibling
                // section can take the height.
                gd.grabExcessVerticalSpace=e.getState();
                // The same GridData is set again so the layout picks up the changed field.
                _ExternalTaskInputMappingSection.setLayoutData(gd);
                updateDataMappingTabUI();
            }
        });
        
        _ExternalTaskInputMappingSectionClient = twtoolkit.createComposite(_ExternalTaskInputMappingSection);
        // The client must be set on the section before setLayout, so later getClient() calls, such
        // as the relayout after a row change, find this composite.
        _ExternalTaskInputMappingSection.setClient(_ExternalTaskInputMappingSectionClient);
        _ExternalTaskInputMappingSectionClient.setLayout(createExternalTaskInputMappingSectionClientGridLayout(_ExternalTaskInputMappingSectionClient));
        
        return _ExternalTaskInputMappingSection;
    }
    
    // Controls are created at most once; the flag stops a second initSubs call from adding
    // duplicate table composites. With onlyIfVisible false, creation is forced even when
    // externalTaskImplObject is null. Returns true only on the call that actually created them.
    protected boolean checkControlsCreatedExternalTaskInputMappingSection(boolean onlyIfVisible) {
        if (!_controlsCreatedExternalTaskInputMappingSection) {
            boolean visible = true;
            
            visible &= externalTaskImplObject!=null;
            // Visibility here depends only on externalTaskImplObject being set.
            if (!onlyIfVisible || visible) {
                initSubsExternalTaskInputMappingSection(_ExternalTaskInputMappingSectionClient);
                _controlsCreatedExternalTaskInputMappingSection = true;
                // The tab UI is refreshed after creation so the new controls are laid out.
                updateDataMappingTabUI();
                return true;
            }
        }
        return false;
    }
    
    protected final void initSubsExternalTaskInputMappingSection(Composite parent) {
        initExternalTaskInputActivityParameterMapping(parent);
    }
    
    /**
     * Returns the SWT Control associated with the TWSection which appears at the
     * upper-right corner -- on the same row as the section's title. By default,
     * this Composite is of type FillLayout (with margins and spacing set to 0),
     * but you are encouraged to either use that as your layout, or to set a new
     * layout altogether. This Composite is also the container of the Control
     * returned from the setTextClient() method on a TWSection.
     *
     * @return the text client control for the ExternalTaskInputMappingSection
     * widget
     */
    public Composite getExternalTaskInputMappingSectionTextClient() {
        if (_ExternalTaskInputMappingSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_ExternalTaskInputMappingSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight=0;
            fl.marginWidth=0;
            fl.spacing=0;
            client.setLayout(fl);
            _ExternalTaskInputMappingSection.setTextClient(client);
        }
        return (Composite) _ExternalTaskInputMappingSection.getTextClient();
    }
    
    /**
     * Returns the ExternalTaskInputMappingSection widget.
     *
     * @return the ExternalTaskInputMappingSection widget
     */
    public TWSection getExternalTaskInputMappingSection() {
        return _ExternalTaskInputMappingSection;
    }
    
    /**
     * Returns the TWSection widget's client area Composite, returned from
     * TWSection.getClient().
     *
     * @see TWSection
     * @return TWSection's client area Composite
     */
    
    public Composite getExternalTaskInputMappingSectionClient() {
        return _ExternalTaskInputMappingSectionClient;
    }
    private ArrayList _ExternalTaskInputActivityParameterMappingBeans = new ArrayList();
    private ArrayList _ExternalTaskInputActivityParameterMappingRemoveButtons = new ArrayList();
    private ArrayList _ExternalTaskInputActivityParameterMappingMoveUpButtons = new ArrayList();
    private ArrayList _ExternalTaskInputActivityParameterMappingMoveDownButtons = new ArrayList();
    
    /**
     * Creates the table.
     * Override this and the create* methods called from createRow to customize this table.
     */
    protected Control initExternalTaskInputActivityParameterMapping(Composite parent) {
        _ExternalTaskInputActivityParameterMappingTable = twtoolkit.createComposite(parent);
        // The table spans all 3 columns of the section client grid, so it fills one full row.
        _ExternalTaskInputActivityParameterMappingTable.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
        int numColumns = 3;
        _ExternalTaskInputActivityParameterMappingTable.setLayout(new GridLayout(numColumns, false));
        
        _ExternalTaskInputActivityParameterMappingButtons = twtoolkit.createComposite(parent);
        // The buttons composite sits on its own full-width row below the table.
        _ExternalTaskInputActivityParameterMappingButtons.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
        return _ExternalTaskInputActivityParameterMappingTable;
    }
    
    /**
     * Creates the 'externalTaskInputValue' editor.
     * For internal use only.
     *
     * @see JavaScriptExpressionPropertyEditor
     */
    protected TWPropertyEditor createExternalTaskInputActivityParameterMappingexternalTaskInputValue(Composite parent, Object bean) {
        TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getExternalTaskInputActivityParameterMappingexternalTaskInputValueSettings());
        
        editor.setName("externalTaskInputValue");
        
        editor.setPropertyName("value");
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        
        
        // Only TWModelObject, XmlObject or EObject beans are accepted. Any other bean throws, and
        // a null bean throws a NullPointerException from getClass() before the message is built.
        if (bean instanceof TWModelObject) {
            editor.setData((TWModelObject)bean);
        } else if (bean instanceof XmlObject) {
            editor.setData((XmlObject)bean);
        } else if (bean instanceof EObject) {
            editor.setData((EObject)bean);
        } else {
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createExternalTaskInputActivityParameterMappingexternalTaskInputValue");
        }
        // Read-only is applied after setData, so the editor already holds its data when the flag
        // takes effect.
        editor.setReadOnly(readOnly);
        
        return editor;
    }
    
    protected Map getExternalTaskInputActivityParameterMappingexternalTaskInputValueSettings() {
        HashMap settings = new HashMap();
        // The inList flag marks this editor as a table-row editor and not a standalone field.
        settings.put("inList", "true");
        settings.put("name", "externalTaskInputValue");
        settings.put("propertyName", "value");
        settings.put("listFill", getMessage("true"));
        return settings;
    }
    
    /**
     * Creates the 'externalTaskInputEquals' editor.
     * For internal use only.
     *
     * @see SimpleImagePropertyEditor
     */
    protected TWPropertyEditor createExternalTaskInputActivityParameterMappingexternalTaskInputEquals(Composite parent, Object bean) {
        TWPropertyEditor editor = new SimpleImagePropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getExternalTaskInputActivityParameterMappingexternalTaskInputEqualsSettings());
        
        editor.setName("externalTaskInputEquals");
        
        editor.setReadOnly(readOnly);
        
        return editor;
    }
    
    protected Map getExternalTaskInputActivityParameterMappingexternalTaskInputEqualsSettings() {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "externalTaskInputEquals");
        settings.put("default", getMessage("ecommon16/map.gif"));
        return settings;
    }
    
    /**
     * Creates the 'externalTaskInputParameterLabel' editor.
     * For internal use only.
     *
     * @see ProcessParameterLabelEditor
     */
    protected TWPropertyEditor createExternalTaskInputActivityParameterMappingexternalTaskInputParameterLabel(Composite parent, Object bean) {
        TWPropertyEditor editor = new ProcessParameterLabelEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getExternalTaskInputActivityParameterMappingexternalTaskInputParameterLabelSettings());
        
        editor.setName("externalTaskInputParameterLabel");
        
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        
        
        if (bean instanceof TWModelObject) {
            editor.setData((TWModelObject)bean);
        } else if (bean instanceof XmlObject) {
            editor.setData((XmlObject)bean);
        } else if (bean instanceof EObject) {
            editor.setData((EObject)bean);
        } else {
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createExternalTaskInputActivityParameterMappingexternalTaskInputParameterLabel");
        }
        editor.setReadOnly(readOnly);
        
        return editor;
    }
    
    protected Map getExternalTaskInputActivityParameterMappingexternalTaskInputParameterLabelSettings() {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "externalTaskInputParameterLabel");
        return settings;
    }
    
    /**
     * Lays out the table and its section again after rows were added or removed.
     */
    protected void updateExternalTaskInputActivityParameterMappingTableAfterRowChange() {
        // This does nothing when the table has not been created yet or has already been disposed.
        if (_ExternalTaskInputActivityParameterMappingTable != null && !_ExternalTaskInputActivityParameterMappingTable.isDisposed()) {
            _ExternalTaskInputActivityParameterMappingTable.layout();
            ((Composite)((TWSection)_ExternalTaskInputActivityParameterMappingTable.getParent().getParent()).getClient()).layout();
            updateDataMappingTabUI();
        }
    }
    
    /**
     * Creates a TWPropertyEditor control for each property.
     * Override this and the 'create*()' methods above to customize this table.
     */
    public int createNewExternalTaskInputActivityParameterMappingRow(ParameterMappingModel bean) {
        // The table is built lazily. Passing true means it is created here only when
        // externalTaskImplObject is set; otherwise the table stays null and the editors below get
        // a null parent.
        if (_ExternalTaskInputActivityParameterMappingTable == null) { //force creation of the table if it hasn't been created yet
            this.checkControlsCreatedExternalTaskInputMappingSection(true);
        }
        _ExternalTaskInputActivityParameterMappingBeans.add(bean);
        // This is the bean's index in the beans list. It matches the returned row index only while
        // rows and beans are added and removed together.
        int beanIndex = _ExternalTaskInputActivityParameterMappingBeans.size()-1;
        
        
        List<TWPropertyEditor> editors = CollectionsFactory.<TWPropertyEditor>newArrayList();
        
        editors.add(createExternalTaskInputActivityParameterMappingexternalTaskInputValue(_ExternalTaskInputActivityParameterMappingTable, bean));
        // The equals editor gets no bean and no listeners. It only shows the default image, so
        // removal lookups always skip it.
        editors.add(createExternalTaskInputActivityParameterMappingexternalTaskInputEquals(_ExternalTaskInputActivityParameterMappingTable, bean));
        // The order value, equals image, label must match the 3 columns of the table's GridLayout,
        // because GridLayout places controls in creation order.
        editors.add(createExternalTaskInputActivityParameterMappingexternalTaskInputParameterLabel(_ExternalTaskInputActivityParameterMappingTable, bean));
        
        _ExternalTaskInputActivityParameterMappingRows.add(editors);
        
        // The returned row index is the position just appended, so a fourth row returns 3. It is
        // only valid until an earlier row is removed.
        return _ExternalTaskInputActivityParameterMappingRows.size() - 1;
    }
    
    /**
     * Removes the row created for the given modelObject.
     * Only the first editor with data in each row is compared.
     *
     * @param modelObject A model object for which to destroy a row.
     */
    public void removeExternalTaskInputActivityParameterMappingRow(TWModelObject modelObject) {
        int row = -1;
        rows: for (int i = 0; i < _ExternalTaskInputActivityParameterMappingRows.size(); i++) {
            // The cast to ArrayList holds only while every row list comes from
            // CollectionsFactory.newArrayList() in
            // createNewExternalTaskInputActivityParameterMappingRow.
            ArrayList editors = (ArrayList) _ExternalTaskInputActivityParameterMappingRows.get(i);
            for (int j = 0; j < editors.size(); j++) {
                TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
                Object data = editor.getData();
                if (data == null) { continue; }
                // Only the first editor in a row that holds data is compared; the inner break
                // leaves that row after the comparison fails. Editors with null data are skipped,
                // so the parameter-label editor, which has no data, never decides a match.
                if (modelObject.equals(editor.getData())) {
                    row = i;
                    break rows;
                }
                break;
            }
        }
        // If no row matches, row stays -1 and the call below fails on get(-1) with an
        // IndexOutOfBoundsException, so callers must pass a model object that has a row.
        removeExternalTaskInputActivityParameterMappingRow(row);
    }
    
    /*
     * Destroys the editors for the given row, and removes it from the list
     * of GUI-based rows.
     *
     * @param row the GUI row to destroy
     */
    protected void removeExternalTaskInputActivityParameterMappingRow(int row) {
        // The row index must be in range. An out-of-range index, including -1, throws before any
        // editor is disposed.
        ArrayList editors = (ArrayList) _ExternalTaskInputActivityParameterMappingRows.get(row);
        for (int i = 0; i < editors.size(); i++) {
            TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
            disposeExternalTaskInputActivityParameterMappingRowEditor(editor);
        }
        // Only the editor row is removed here. The matching entry in the beans list is left in
        // place, so later bean indexes no longer line up with row indexes.
        _ExternalTaskInputActivityParameterMappingRows.remove(row);
    }
    
    /**
     * Override this to do anything extra you need to do to dispose of the
     * editor and its widget.
     */
    protected void disposeExternalTaskInputActivityParameterMappingRowEditor(TWPropertyEditor editor) {
        // Data is cleared before the control is disposed, so the editor lets go of its model
        // object while its widget still exists.
        editor.clearData();
        editor.getControl().dispose();
    }
    
    /**
     * Returns the TWPropertyEditor in the given row, whose name attribute is
     * equal to the given value, or null if it is not found.
     *
     * @see TWPropertyEditor
     *
     * @param row the row of the table to search
     * @param propertyEditorName the name of the property editor --
     *      the name attribute set in the property editor tag.
     * @return the TWPropertyEditor for row, or null if not found.
     */
    public TWPropertyEditor getExternalTaskInputActivityParameterMappingEditor(int row, String propertyEditorName) {
        // Throws on an out-of-range row instead of returning null. Null is returned only when no
        // editor in the row has the given name.
        ArrayList editors = (ArrayList) _ExternalTaskInputActivityParameterMappingRows.get(row);
        for (int i = 0; i < editors.size(); i++) {
            TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
            // The name compared is the one set with setName, not the property name.
            if (editor.getName().equals(propertyEditorName)) {
                return editor;
            }
        }
        return null;
    }
 
    
    public GridLayout createExternalTaskOutputMappingSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }
    
    private TWSection _ExternalTaskOutputMappingSection;
    private Composite _ExternalTaskOutputMappingSectionClient;
    private Composite _ExternalTaskOutputMappingSectionHeader;
    private boolean _controlsCreatedExternalTaskOutputMappingSection;
    
    /**
     * Creates a widget for the ExternalTaskOutputMappingSection widget. This widget can be
     * used to put Controls in the ExternalTaskOutputMappingSection widget,
     * or specify layout parameters.
     *
     * @see TWSection
     */
    protected Control initExternalTaskOutputMappingSection(Composite parent) {
        _ExternalTaskOutputMappingSection = twtoolkit.createTWSection(parent, 322);
        
        _ExternalTaskOutputMappingSection.setText(getMessage("Output Mapping"));
        _ExternalTaskOutputMappingSection.setOnVisibilityRunnable(new Runnable() {
            public void run() {
                if (!_TabFolder.getSelectedTab().equals(_DataMappingTab)) {
                    return;
                }
                checkControlsCreatedExternalTaskOutputMappingSection(false);
            }
        });
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
        _ExternalTaskOutputMappingSection.setLayoutData(gd);
        _ExternalTaskOutputMappingSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                gd.grabExcessVerticalSpace=e.getState();
                _ExternalTaskOutputMappingSection.setLayoutData(gd);
                updateDataMappingTabUI();
            }
        });
        
        _ExternalTaskOutputMappingSectionClient = twtoolkit.createComposite(_ExternalTaskOutputMappingSection);
        _ExternalTaskOutputMappingSection.setClient(_ExternalTaskOutputMappingSectionClient);
        _ExternalTaskOutputMappingSectionClient.setLayout(createExternalTaskOutputMappingSectionClientGridLayout(_ExternalTaskOutputMappingSectionClient));
        
        return _ExternalTaskOutputMappingSection;
    }
    
    protected boolean checkControlsCreatedExternalTaskOutputMappingSection(boolean onlyIfVisible) {
        if (!_controlsCreatedExternalTaskOutputMappingSection) {
            boolean visible = true;
            
            visible &= externalTaskImplObject!=null;
            if (!onlyIfVisible || visible) {
                initSubsExternalTaskOutputMappingSection(_ExternalTaskOutputMappingSectionClient);
                _controlsCreatedExternalTaskOutputMappingSection = true;
                updateDataMappingTabUI();
                return true;
            }
        }
        return false;
    }
    
    protected final void initSubsExternalTaskOutputMappingSection(Composite parent) {
        initExternalTaskOutputActivityParameterMapping(parent);
    }
    
    /**
     * Returns the SWT Control associated with the TWSection which appears at the
     * upper-right corner -- on the same row as the section's title. By default,
     * this Composite is of type FillLayout (with margins and spacing set to 0),
     * but you are encouraged to either use that as your layout, or to set a new
     * layout altogether. This Composite is also the container of the Control
     * returned from the setTextClient() method on a TWSection.
     *
     * @return the text client control for the ExternalTaskOutputMappingSection
     * widget
     */
    public Composite getExternalTaskOutputMappingSectionTextClient() {
        if (_ExternalTaskOutputMappingSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_ExternalTaskOutputMappingSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight=0;
            fl.marginWidth=0;
            fl.spacing=0;
            client.setLayout(fl);
            _ExternalTaskOutputMappingSection.setTextClient(client);
        }
        return (Composite) _ExternalTaskOutputMappingSection.getTextClient();
    }
    
    /**
     * Returns the ExternalTaskOutputMappingSection widget.
     *
     * @return the ExternalTaskOutputMappingSection widget
     */
    public TWSection getExternalTaskOutputMappingSection() {
        return _ExternalTaskOutputMappingSection;
    }
    
    /**
     * Returns the TWSection widget's client area Composite, returned from
     * TWSection.getClient().
     *
     * @see TWSection
     * @return TWSection's client area Composite
     */
    
    public Composite getExternalTaskOutputMappingSectionClient() {
        return _ExternalTaskOutputMappingSectionClient;
    }
  /**
   * Beans are only appended here. Removing a row does not remove its bean, so after a removal the
   * bean and row indexes can differ.
   */
    private ArrayList _ExternalTaskOutputActivityParameterMappingBeans = new ArrayList();
    private ArrayList _ExternalTaskOutputActivityParameterMappingRemoveButtons = new ArrayList();
    private ArrayList _ExternalTaskOutputActivityParameterMappingMoveUpButtons = new ArrayList();
    private ArrayList _ExternalTaskOutputActivityParameterMappingMoveDownButtons = new ArrayList();
    
    private Composite _ExternalTaskOutputActivityParameterMappingTable;
    private Composite _ExternalTaskOutputActivityParameterMappingButtons;
    
    private TWSection _BPDInputMappingSection;
    private Composite _BPDInputMappingSectionClient;
    private Composite _BPDInputMappingSectionHeader;
    private boolean _controlsCreatedBPDInputMappingSection;
    
    private Composite _BPDInputActivityParameterMappingTable;
    private Composite _BPDInputActivityParameterMappingButtons;

  protected Control initExternalTaskOutputActivityParameterMapping(Composite parent) {
    _ExternalTaskOutputActivityParameterMappingTable = twtoolkit.createComposite(parent);
    // Fills horizontally. The table grabs extra width but not height and spans 3 columns
    // of the parent grid.
    _ExternalTaskOutputActivityParameterMappingTable.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
    int numColumns = 3;
    // Three columns match the three editors each row adds: label, equals image, value.
    _ExternalTaskOutputActivityParameterMappingTable.setLayout(new GridLayout(numColumns, false));
    // The buttons composite is a sibling created after the table, so it sits below the table in
    // the parent layout.
    _ExternalTaskOutputActivityParameterMappingButtons = twtoolkit.createComposite(parent);
    _ExternalTaskOutputActivityParameterMappingButtons.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
    return _ExternalTaskOutputActivityParameterMappingTable;
  }

  protected TWPropertyEditor createExternalTaskOutputActivityParameterMappingexternalTaskOutputParameterLabel(Composite parent, Object bean) {
    TWPropertyEditor editor = new ProcessParameterLabelEditor();
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getExternalTaskOutputActivityParameterMappingexternalTaskOutputParameterLabelSettings());
    editor.setName("externalTaskOutputParameterLabel");
    editor.addPropertyChangeListener(redispatcher);
    editor.addPropertyEditorEventListener(redispatcher);
    // The bean must be a TWModelObject, XmlObject or EObject. Anything else throws, and a null
    // bean throws NullPointerException from getClass().
    if (bean instanceof TWModelObject) {
      editor.setData((TWModelObject) bean);
    } else if (bean instanceof XmlObject) {
      editor.setData((XmlObject) bean);
    } else if (bean instanceof EObject) {
      editor.setData((EObject) bean);
    } else {
      throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createExternalTaskOutputActivityParameterMappingexternalTaskOutputParameterLabel");
    }
    // Read-only is applied last, after the data is bound, using the flag as it is at creation
    // time.
    editor.setReadOnly(readOnly);
    return editor;
  }

  protected Map getExternalTaskOutputActivityParameterMappingexternalTaskOutputParameterLabelSettings() {
    Map<String, String> settings = new HashMap<String, String>();
    settings.put("inList", "true");
    settings.put("name", "externalTaskOutputParameterLabel");
    return settings;
  }

  /**
   * The equals column is a static image. It gets no data and no listeners, so getData() stays null
   * for it, and row lookup by model object passes over it.
   */
  protected TWPropertyEditor createExternalTaskOutputActivityParameterMappingexternalTaskOutputEquals(Composite parent, Object bean) {
    TWPropertyEditor editor = new SimpleImagePropertyEditor();
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getExternalTaskOutputActivityParameterMappingexternalTaskOutputEqualsSettings());
    editor.setName("externalTaskOutputEquals");
    editor.setReadOnly(readOnly);
    return editor;
  }

  protected Map getExternalTaskOutputActivityParameterMappingexternalTaskOutputEqualsSettings() {
    Map<String, String> settings = new HashMap<String, String>();
    settings.put("inList", "true");
    settings.put("name", "externalTaskOutputEquals");
    settings.put("default", getMessage("ecommon16/map.gif"));
    return settings;
  }

  protected TWPropertyEditor createExternalTaskOutputActivityParameterMappingexternalTaskOutputValue(Composite parent, Object bean) {
    TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getExternalTaskOutputActivityParameterMappingexternalTaskOutputValueSettings());
    editor.setName("externalTaskOutputValue");
    // Binds the editor to the bean's "value" property. The settings map carries the same name so
    // both stay in step.
    editor.setPropertyName("value");
    editor.addPropertyChangeListener(redispatcher);
    editor.addPropertyEditorEventListener(redispatcher);
    if (bean instanceof TWModelObject) {
      editor.setData((TWModelObject) bean);
    } else if (bean instanceof XmlObject) {
      editor.setData((XmlObject) bean);
    } else if (bean instanceof EObject) {
      editor.setData((EObject) bean);
    } else {
      throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createExternalTaskOutputActivityParameterMappingexternalTaskOutputValue");
    }
    editor.setReadOnly(readOnly);
    return editor;
  }

  protected Map getExternalTaskOutputActivityParameterMappingexternalTaskOutputValueSettings() {
    Map<String, String> settings = new HashMap<String, String>();
    settings.put("inList", "true");
    settings.put("name", "externalTaskOutputValue");
    settings.put("propertyName", "value");
    // getMessage("true") is passed rather than the literal "true". The setting is whatever that
    // message lookup returns.
    settings.put("listFill", getMessage("true"));
    return settings;
  }

  /**
   * Call this after adding or removing rows so the table and its enclosing section re-layout and
   * the tab UI refreshes. It does nothing once the table is disposed or was never created.
   */
  protected void updateExternalTaskOutputActivityParameterMappingTableAfterRowChange() {
    if (_ExternalTaskOutputActivityParameterMappingTable != null && !_ExternalTaskOutputActivityParameterMappingTable.isDisposed()) {
      _ExternalTaskOutputActivityParameterMappingTable.layout();
      ((Composite) (((TWSection) _ExternalTaskOutputActivityParameterMappingTable.getParent().getParent()).getClient())).layout();
      updateDataMappingTabUI();
    }
  }

  /**
   * Returns the new row's index, which equals the row count minus one.
   */
  public int createNewExternalTaskOutputActivityParameterMappingRow(ParameterMappingModel bean) {
    // Builds the section's controls on demand so rows can be added before the section was shown.
    // With onlyIfVisible true the table may still be null afterwards.
    if (_ExternalTaskOutputActivityParameterMappingTable == null) {
      this.checkControlsCreatedExternalTaskOutputMappingSection(true);
    }
    _ExternalTaskOutputActivityParameterMappingBeans.add(bean);
    int beanIndex = _ExternalTaskOutputActivityParameterMappingBeans.size() - 1;
    List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
    // Editors are added in column order. The GridLayout places them left to right, so changing
    // this order changes the visible columns.
    editors.add(createExternalTaskOutputActivityParameterMappingexternalTaskOutputParameterLabel(_ExternalTaskOutputActivityParameterMappingTable, bean));
    editors.add(createExternalTaskOutputActivityParameterMappingexternalTaskOutputEquals(_ExternalTaskOutputActivityParameterMappingTable, bean));
    editors.add(createExternalTaskOutputActivityParameterMappingexternalTaskOutputValue(_ExternalTaskOutputActivityParameterMappingTable, bean));
    _ExternalTaskOutputActivityParameterMappingRows.add(editors);
    return _ExternalTaskOutputActivityParameterMappingRows.size() - 1;
  }

  /**
   * Finds the row whose first data-holding editor has data equal to modelObject. If no row
   * matches, row stays -1 and is passed on unchanged, so callers should pass an object that is
   * mapped.
   */
  public void removeExternalTaskOutputActivityParameterMappingRow(TWModelObject modelObject) {
    int row = -1;
    rowloop:
    for (int i = 0; i < _ExternalTaskOutputActivityParameterMappingRows.size(); i++) {
      ArrayList editors = (ArrayList) _ExternalTaskOutputActivityParameterMappingRows.get(i);
      editorloop:
      for (int j = 0; j < editors.size(); j++) {
        TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
        Object data = editor.getData();
        if (data == null) {
          // Editors with no data, such as the equals image, are skipped so the comparison falls on
          // the next editor in the row.
          continue editorloop;
        }
        if (modelObject.equals(editor.getData())) {
          row = i;
          break rowloop;
        }
        // only the first editor holding data is compared for each row
        break editorloop;
      }
    }
    removeExternalTaskOutputActivityParameterMappingRow(row);
  }

  /**
   * Disposes every editor's control and drops the row. The caller is responsible for calling the
   * ...AfterRowChange method so the layout closes the gap.
   */
  protected void removeExternalTaskOutputActivityParameterMappingRow(int row) {
    ArrayList editors = (ArrayList) _ExternalTaskOutputActivityParameterMappingRows.get(row);
    for (int i = 0; i < editors.size(); i++) {
      TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
      disposeExternalTaskOutputActivityParameterMappingRowEditor(editor);
    }
    _ExternalTaskOutputActivityParameterMappingRows.remove(row);
  }

  protected void disposeExternalTaskOutputActivityParameterMappingRowEditor(TWPropertyEditor editor) {
    // Data is cleared before the control is disposed, so the editor detaches from the bean while
    // its control still exists.
    editor.clearData();
    editor.getControl().dispose();
  }

  /**
   * Returns the first editor in the row with the given name, or null if none matches. An
   * out-of-range row throws.
   */
  public TWPropertyEditor getExternalTaskOutputActivityParameterMappingEditor(int row, String propertyEditorName) {
    ArrayList editors = (ArrayList) _ExternalTaskOutputActivityParameterMappingRows.get(row);
    for (int i = 0; i < editors.size(); i++) {
      TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
      if (editor.getName().equals(propertyEditorName)) {
        return editor;
      }
    }
    return null;
  }

  /**
   * @return a GridLayout for clients of the InputMapping section
   */
  public GridLayout createBPDInputMappingSectionClientGridLayout(Composite sectionClient) {
    // Three columns match the three editors in each mapping row. Margins are zero so the rows line
    // up with the section edge.
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

  protected Control initBPDInputMappingSection(Composite parent) {
    _BPDInputMappingSection = twtoolkit.createTWSection(parent, 322);
    _BPDInputMappingSection.setText(getMessage("%ActivityPropertySheetView.inputMapping"));
    // Controls are built lazily. When the section becomes visible they are created only if the
    // Data Mapping tab is the selected tab.
    _BPDInputMappingSection.setOnVisibilityRunnable(new Runnable() {
      public void run() {
        if (!_TabFolder.getSelectedTab().equals(_DataMappingTab)) {
          return;
        }
        // Passing false forces creation regardless of whether a sub-BPD implementation object is
        // present.
        checkControlsCreatedBPDInputMappingSection(false);
      }
    });
    // Fills both directions and grabs extra space while expanded.
    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    _BPDInputMappingSection.setLayoutData(gd);
    _BPDInputMappingSection.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
        // When the section is collapsed, grabExcessVerticalSpace is turned off so the collapsed
        // section yields its height to the other sections. Layout data is set again so the change
        // is picked up before updateDataMappingTabUI.
        gd.grabExcessVerticalSpace = e.getState();
        _BPDInputMappingSection.setLayoutData(gd);
        updateDataMappingTabUI();
      }
    });
    _BPDInputMappingSectionClient = twtoolkit.createComposite(_BPDInputMappingSection);
    _BPDInputMappingSection.setClient(_BPDInputMappingSectionClient);
    GridLayout gl = createBPDInputMappingSectionClientGridLayout(_BPDInputMappingSectionClient);
    _BPDInputMappingSectionClient.setLayout(gl);
    return _BPDInputMappingSection;
  }

  /**
   * Creates the section's inner controls at most once. With onlyIfVisible true, creation happens
   * only when subBpdImplObject is non-null. Returns true only on the call that actually creates
   * them.
   */
  protected boolean checkControlsCreatedBPDInputMappingSection(boolean onlyIfVisible) {
    if (!_controlsCreatedBPDInputMappingSection) {
      boolean visible = true;
      visible &= (subBpdImplObject != null);
      if (!onlyIfVisible || visible) {
        initSubsBPDInputMappingSection(_BPDInputMappingSectionClient);
        // The flag is set after init succeeds, so a failing init leaves it false and a later call
        // retries.
        _controlsCreatedBPDInputMappingSection = true;
        updateDataMappingTabUI();
        return true;
      }
    }
    return false;
  }

  protected final void initSubsBPDInputMappingSection(Composite parent) {
    initBPDInputActivityParameterMapping(parent);
  }

  public Composite getBPDInputMappingSectionTextClient() {
    // The text client is created on first request and reused after that. Every caller receives the
    // same composite.
    if (_BPDInputMappingSection.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_BPDInputMappingSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _BPDInputMappingSection.setTextClient(client);
    }
    return ((Composite) (_BPDInputMappingSection.getTextClient()));
  }

  public TWSection getBPDInputMappingSection() {
    return _BPDInputMappingSection;
  }

  public Composite getBPDInputMappingSectionClient() {
    return _BPDInputMappingSectionClient;
  }

  protected Control initBPDInputActivityParameterMapping(Composite parent) {
    _BPDInputActivityParameterMappingTable = twtoolkit.createComposite(parent);
    _BPDInputActivityParameterMappingTable.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
    int numColumns = 3;
    _BPDInputActivityParameterMappingTable.setLayout(new GridLayout(numColumns, false));
    _BPDInputActivityParameterMappingButtons = twtoolkit.createComposite(parent);
    _BPDInputActivityParameterMappingButtons.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
    return _BPDInputActivityParameterMappingTable;
  }

  /**
   * Here the value editor comes first, so it is the one compared when removing by model object. In
   * the external-task table the label comes first.
   */
  protected TWPropertyEditor createBPDInputActivityParameterMappingbpdInputValue(Composite parent, Object bean) {
    TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getBPDInputActivityParameterMappingbpdInputValueSettings());
    editor.setName("bpdInputValue");
    editor.setPropertyName("value");
    editor.addPropertyChangeListener(redispatcher);
    editor.addPropertyEditorEventListener(redispatcher);
    if (bean instanceof TWModelObject) {
      editor.setData((TWModelObject) bean);
    } else if (bean instanceof XmlObject) {
      editor.setData((XmlObject) bean);
    } else if (bean instanceof EObject) {
      editor.setData((EObject) bean);
    } else {
      throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createBPDInputActivityParameterMappingbpdInputValue");
    }
    editor.setReadOnly(readOnly);
    return editor;
  }

  protected Map getBPDInputActivityParameterMappingbpdInputValueSettings() {
    Map<String, String> settings = new HashMap<String, String>();
    settings.put("inList", "true");
    settings.put("name", "bpdInputValue");
    settings.put("propertyName", "value");
    settings.put("listFill", getMessage("true"));
    return settings;
  }

  protected TWPropertyEditor createBPDInputActivityParameterMappingbpdInputEquals(Composite parent, Object bean) {
    TWPropertyEditor editor = new SimpleImagePropertyEditor();
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getBPDInputActivityParameterMappingbpdInputEqualsSettings());
    editor.setName("bpdInputEquals");
    editor.setReadOnly(readOnly);
    return editor;
  }

  protected Map getBPDInputActivityParameterMappingbpdInputEqualsSettings() {
    Map<String, String> settings = new HashMap<String, String>();
    settings.put("inList", "true");
    settings.put("name", "bpdInputEquals");
    settings.put("default", getMessage("ecommon16/map.gif"));
    return settings;
  }

  protected TWPropertyEditor createBPDInputActivityParameterMappingbpdInputParameterLabel(Composite parent, Object bean) {
    TWPropertyEditor editor = new ProcessParameterLabelEditor();
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getBPDInputActivityParameterMappingbpdInputParameterLabelSettings());
    editor.setName("bpdInputParameterLabel");
    editor.addPropertyChangeListener(redispatcher);
    editor.addPropertyEditorEventListener(redispatcher);
    if (bean instanceof TWModelObject) {
      editor.setData((TWModelObject) bean);
    } else if (bean instanceof XmlObject) {
      editor.setData((XmlObject) bean);
    } else if (bean instanceof EObject) {
      editor.setData((EObject) bean);
    } else {
      throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createBPDInputActivityParameterMappingbpdInputParameterLabel");
    }
    editor.setReadOnly(readOnly);
    return editor;
  }

  protected Map getBPDInputActivityParameterMappingbpdInputParameterLabelSettings() {
    Map<String, String> settings = new HashMap<String, String>();
    settings.put("inList", "true");
    settings.put("name", "bpdInputParameterLabel");
    return settings;
  }

  /**
   * Same re-layout as the external-task table. It assumes the table's grandparent is a TWSection.
   */
  protected void updateBPDInputActivityParameterMappingTableAfterRowChange() {
    if (_BPDInputActivityParameterMappingTable != null && !_BPDInputActivityParameterMappingTable.isDisposed()) {
      _BPDInputActivityParameterMappingTable.layout();
      ((Composite) (((TWSection) _BPDInputActivityParameterMappingTable.getParent().getParent()).getClient())).layout();
      updateDataMappingTabUI();
    }
  }
  private ArrayList _BPDInputActivityParameterMappingBeans = new ArrayList();
  /**
   * These lists are declared for the row buttons, but none of the methods here add to or read
   * them.
   */
  private ArrayList _BPDInputActivityParameterMappingRemoveButtons = new ArrayList();
  private ArrayList _BPDInputActivityParameterMappingMoveUpButtons = new ArrayList();
  private ArrayList _BPDInputActivityParameterMappingMoveDownButtons = new ArrayList();

  /**
   * Returns the new row index. With onlyIfVisible true and subBpdImplObject null, the section
   * stays unbuilt and the table stays null.
   */
  public int createNewBPDInputActivityParameterMappingRow(ParameterMappingModel bean) {
    if (_BPDInputActivityParameterMappingTable == null) {
      this.checkControlsCreatedBPDInputMappingSection(true);
    }
    _BPDInputActivityParameterMappingBeans.add(bean);
    int beanIndex = _BPDInputActivityParameterMappingBeans.size() - 1;
    List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
    // Column order here is value, equals, label, the mirror of the external-task table.
    editors.add(createBPDInputActivityParameterMappingbpdInputValue(_BPDInputActivityParameterMappingTable, bean));
    editors.add(createBPDInputActivityParameterMappingbpdInputEquals(_BPDInputActivityParameterMappingTable, bean));
    editors.add(createBPDInputActivityParameterMappingbpdInputParameterLabel(_BPDInputActivityParameterMappingTable, bean));
    _BPDInputActivityParameterMappingRows.add(editors);
    return _BPDInputActivityParameterMappingRows.size() - 1;
  }

  /**
   * Same lookup as the external-task removal. The first non-null-data editor is the value editor,
   * and it is bound to the row's bean.
   */
  public void removeBPDInputActivityParameterMappingRow(TWModelObject modelObject) {
    int row = -1;
    rowloop:
    for (int i = 0; i < _BPDInputActivityParameterMappingRows.size(); i++) {
      ArrayList editors = (ArrayList) _BPDInputActivityParameterMappingRows.get(i);
      editorloop:
      for (int j = 0; j < editors.size(); j++) {
        TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
        Object data = editor.getData();
        if (data == null) {
          continue editorloop;
        }
        if (modelObject.equals(editor.getData())) {
          row = i;
          break rowloop;
        }
        // only the first editor holding data is compared for each row
        break editorloop;
      }
    }
    removeBPDInputActivityParameterMappingRow(row);
  }

  /**
   * Disposes the row's controls and drops the row. The bean list is left unchanged.
   */
  protected void removeBPDInputActivityParameterMappingRow(int row) {
    ArrayList editors = (ArrayList) _BPDInputActivityParameterMappingRows.get(row);
    for (int i = 0; i < editors.size(); i++) {
      TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
      disposeBPDInputActivityParameterMappingRowEditor(editor);
    }
    _BPDInputActivityParameterMappingRows.remove(row);
  }

  protected void disposeBPDInputActivityParameterMappingRowEditor(TWPropertyEditor editor) {
    editor.clearData();
    editor.getControl().dispose();
  }
  private TWSection _BPDOutputMapSection;
  private Composite _BPDOutputMapSectionClient;
  private Composite _BPDOutputMapSectionHeader;
  private boolean _controlsCreatedBPDOutputMapSection;
  private Composite _BPDOutputActivityParameterMappingTable;
  private Composite _BPDOutputActivityParameterMappingButtons;

   public TWPropertyEditor getBPDInputActivityParameterMappingEditor(int row, String propertyEditorName)
   {
      // Throws IndexOutOfBoundsException for a row outside the current range. Returns null when no
      // editor in the row has that name.
      ArrayList editors = (ArrayList) _BPDInputActivityParameterMappingRows.get(row);
      for (int i = 0; i < editors.size(); i++)
      {
         TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
         if (editor.getName().equals(propertyEditorName))
         {
            return editor;
         }
      }
      return null;
   }

   public GridLayout createBPDOutputMapSectionClientGridLayout(final Composite sectionClient)
   {
      int columns = 3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;

      return gl;
   }

   protected Control initBPDOutputMapSection(Composite parent)
   {
      _BPDOutputMapSection = twtoolkit.createTWSection(parent, 322);
      _BPDOutputMapSection.setText(getMessage("%ActivityPropertySheetView.outputMapping"));
      _BPDOutputMapSection.setOnVisibilityRunnable(new Runnable()
      {
         public void run()
         {
            // Controls are built lazily. This runnable creates them only when the data mapping tab
            // is the selected tab, so a section that becomes visible on a hidden tab stays empty
            // until that tab is shown.
            if (!_TabFolder.getSelectedTab().equals(_DataMappingTab))
            {
               return;
            }
            
            // Passing false forces creation even when no sub-process object is set, because the
            // section is already on screen.
            checkControlsCreatedBPDOutputMapSection(false);
         }
      });
      // The layout data object is shared with the expansion listener, which changes it in place
      // and sets it again.
      GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
      _BPDOutputMapSection.setLayoutData(gd);
      _BPDOutputMapSection.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(ExpansionEvent e)
         {
            // Only an expanded section grabs extra vertical space. When collapsed it shrinks to
            // its header instead of reserving empty room.
            gd.grabExcessVerticalSpace = e.getState();
            _BPDOutputMapSection.setLayoutData(gd);
            updateDataMappingTabUI();
         }});
      
      _BPDOutputMapSectionClient = twtoolkit.createComposite(_BPDOutputMapSection);
      _BPDOutputMapSection.setClient(_BPDOutputMapSectionClient);
      _BPDOutputMapSectionClient.setLayout(createBPDOutputMapSectionClientGridLayout(_BPDOutputMapSectionClient));
      return _BPDOutputMapSection;
   }

   protected boolean checkControlsCreatedBPDOutputMapSection(boolean onlyIfVisible)
   {
      if (!_controlsCreatedBPDOutputMapSection)
      {
         boolean visible = true;
         // The output map counts as visible only when a sub-process object is set. Without one, a
         // call with onlyIfVisible true creates nothing and returns false.
         visible &= subBpdImplObject != null;
         if (!onlyIfVisible || visible)
         {
            initSubsBPDOutputMapSection(_BPDOutputMapSectionClient);
            // The flag is set after creation so the section body is built at most once. Later
            // calls return false.
            _controlsCreatedBPDOutputMapSection = true;
            updateDataMappingTabUI();
            return true;
         }
      }
      return false;
   }

   protected final void initSubsBPDOutputMapSection(Composite parent)
   {
      initBPDOutputActivityParameterMapping(parent);
   }

   public Composite getBPDOutputMapSectionTextClient()
   {
      // The header text client is created on first request and reused afterwards, so repeated
      // calls share one composite.
      if (_BPDOutputMapSection.getTextClient() == null)
      {
         Composite client = twtoolkit.createComposite(_BPDOutputMapSection);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _BPDOutputMapSection.setTextClient(client);
      }
      return (Composite) _BPDOutputMapSection.getTextClient();
   }

   public TWSection getBPDOutputMapSection()
   {
      return _BPDOutputMapSection;
   }

   public Composite getBPDOutputMapSectionClient()
   {
      return _BPDOutputMapSectionClient;
   }

   private ArrayList _BPDOutputActivityParameterMappingBeans = new ArrayList();
   private ArrayList _BPDOutputActivityParameterMappingRemoveButtons = new ArrayList();
   private ArrayList _BPDOutputActivityParameterMappingMoveUpButtons = new ArrayList();
   private ArrayList _BPDOutputActivityParameterMappingMoveDownButtons = new ArrayList();


   private TWEditorTabItem _PrePostTab;
   private ScrolledComposite _PrePostTabClient;
   private Composite _PrePostTabClientContent;
   private TWSection _PreSection;
   private Composite _PreSectionClient;
   private Composite _PreSectionHeader;
   private boolean _controlsCreatedPreSection;
   private Composite _PreAssignmentsTable;
   private Composite _PreAssignmentsButtons;

   protected Control initBPDOutputActivityParameterMapping(Composite parent)
   {

      _BPDOutputActivityParameterMappingTable = twtoolkit.createComposite(parent);
      
      _BPDOutputActivityParameterMappingTable.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
      int numColumns = 2;

      // Two base columns plus one gives three, one per editor in a row.
      numColumns++;

      _BPDOutputActivityParameterMappingTable.setLayout(new GridLayout(numColumns, false));;

      _BPDOutputActivityParameterMappingButtons = twtoolkit.createComposite(parent);
      _BPDOutputActivityParameterMappingButtons.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));

      
      return _BPDOutputActivityParameterMappingTable;
   }


   /**
    * Builds the label editor for one output mapping row. It is bound to the row's bean and
    * forwards its property and editor events through redispatcher.
    */
   protected TWPropertyEditor createBPDOutputActivityParameterMappingbpdOutputParameterLabel(Composite parent,
                                                                                             Object bean)
   {
      TWPropertyEditor editor = new ProcessParameterLabelEditor();
      editor.setAdapter(adapter);
      editor.createControl(parent, twtoolkit, getBPDOutputActivityParameterMappingbpdOutputParameterLabelSettings());
      editor.setName("bpdOutputParameterLabel");
      editor.addPropertyChangeListener(redispatcher);
      editor.addPropertyEditorEventListener(redispatcher);
      // The bean must be a TWModelObject, XmlObject or EObject, checked in that order. Any other
      // type throws a RuntimeException naming its class. A null bean fails on getClass with a
      // NullPointerException.
      if (bean instanceof TWModelObject)
      {
         editor.setData((TWModelObject) bean);
      }
      else if (bean instanceof XmlObject)
      {
         editor.setData((XmlObject) bean);
      }
      else if (bean instanceof EObject)
      {
         editor.setData((EObject) bean);
      }
      else
      {
         throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to "
                                    + "createBPDOutputActivityParameterMappingbpdOutputParameterLabel");
      }
      editor.setReadOnly(readOnly);
      return editor;      
   }

   protected Map getBPDOutputActivityParameterMappingbpdOutputParameterLabelSettings()
   {
      Map settings = new HashMap();
      settings.put("inList", "true");
      settings.put("name", "bpdOutputParameterLabel");
      return settings;
   }


   /**
    * The equals editor shows a fixed image only. It never receives the bean and registers no
    * listeners.
    */
   protected TWPropertyEditor createBPDOutputActivityParameterMappingbpdOutputEquals(Composite parent, Object bean)
   {
      TWPropertyEditor editor = new SimpleImagePropertyEditor();
      editor.setAdapter(adapter);
      editor.createControl(parent, twtoolkit, getBPDOutputActivityParameterMappingbpdOutputEqualsSettings());
      editor.setName("bpdOutputEquals");
      editor.setReadOnly(readOnly);
      return editor;           
   }

   protected Map getBPDOutputActivityParameterMappingbpdOutputEqualsSettings()
   {
      Map settings = new HashMap();
      settings.put("inList", "true");
      settings.put("name", "bpdOutputEquals");
      settings.put("default", getMessage("ecommon16/map.gif"));
      return settings;
   }


   /**
    * Builds the value editor bound to the bean's "value" property. It accepts the same bean types
    * as the label editor.
    */
   protected TWPropertyEditor createBPDOutputActivityParameterMappingbpdOutputValue(Composite parent, Object bean)
   {
      TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
      editor.setAdapter(adapter);
      editor.createControl(parent, twtoolkit, getBPDOutputActivityParameterMappingbpdOutputValueSettings());
      editor.setName("bpdOutputValue");
      editor.setPropertyName("value");
      editor.addPropertyChangeListener(redispatcher);
      editor.addPropertyEditorEventListener(redispatcher);
      if (bean instanceof TWModelObject)
      {
         editor.setData((TWModelObject) bean);
      }
      else if (bean instanceof XmlObject)
      {
         editor.setData((XmlObject) bean);
      }
      else if (bean instanceof EObject)
      {
         editor.setData((EObject) bean);
      }
      else
      {
         throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to "
                                    + "createBPDOutputActivityParameterMappingbpdOutputValue");
      }
      editor.setReadOnly(readOnly);
      return editor;      
   }

   protected Map getBPDOutputActivityParameterMappingbpdOutputValueSettings()
   {
      Map settings = new HashMap();
      settings.put("inList", "true");
      settings.put("name", "bpdOutputValue");
      settings.put("propertyName", "value");
      settings.put("listFill", getMessage("true"));
      return settings;
   }

   protected void updateBPDOutputActivityParameterMappingTableAfterRowChange()
   {
      if ((_BPDOutputActivityParameterMappingTable != null) && (!_BPDOutputActivityParameterMappingTable.isDisposed()))
      {
         _BPDOutputActivityParameterMappingTable.layout();
      
         ((Composite) ((TWSection) _BPDOutputActivityParameterMappingTable.getParent().getParent()).getClient()).layout();
         updateDataMappingTabUI();
      }
   }

   public int createNewBPDOutputActivityParameterMappingRow(ParameterMappingModel bean)
   {
      // The first row added may arrive before the tab was ever shown, so creation is triggered
      // here.
      if (_BPDOutputActivityParameterMappingTable == null)
      {
         // When no sub-process object is set, nothing is created and the table stays null.
         checkControlsCreatedBPDOutputMapSection(true);
      }
      _BPDOutputActivityParameterMappingBeans.add(bean);
      int beanIndex = _BPDOutputActivityParameterMappingBeans.size() - 1;

      List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
      editors.add(createBPDOutputActivityParameterMappingbpdOutputParameterLabel(_BPDOutputActivityParameterMappingTable, bean));
      editors.add(createBPDOutputActivityParameterMappingbpdOutputEquals(_BPDOutputActivityParameterMappingTable, bean));
      editors.add(createBPDOutputActivityParameterMappingbpdOutputValue(_BPDOutputActivityParameterMappingTable, bean));
      // Each row holds exactly three editors in column order: label, equals image, value. This
      // matches the three-column grid of the table.
      _BPDOutputActivityParameterMappingRows.add(editors);

      // Returns the index of the new row. Indices stay valid only until a row before it is
      // removed.
      return _BPDOutputActivityParameterMappingRows.size() - 1;            
   }

   public void removeBPDOutputActivityParameterMappingRow(final TWModelObject modelObject)
   {
      // Keeps -1 when no editor in any row holds data equal to the model object.
      int row = -1;
      // stop at the first row holding an editor bound to the model object
      rows:
      for (int i = 0; i < _BPDOutputActivityParameterMappingRows.size(); i++)
      {
         ArrayList editors = (ArrayList) _BPDOutputActivityParameterMappingRows.get(i);
         for (int j = 0; j < editors.size(); j++)
         {
            TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
            Object data = editor.getData();
            // Editors without data, such as the equals image, are skipped so equals is never
            // called against null.
            if (data == null)
            {
               continue;
            }
            // Matching uses the model object's equals. The first matching row wins if several rows
            // hold equal data.
            if (modelObject.equals(editor.getData()))
            {
               row = i;
               break rows;
            }
         }
      }
      removeBPDOutputActivityParameterMappingRow(row);
   }
   
   protected void removeBPDOutputActivityParameterMappingRow(int row)
   {
      ArrayList editors = (ArrayList) _BPDOutputActivityParameterMappingRows.get(row);
      for (int i = 0; i < editors.size(); i++)
      {
         TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
         disposeBPDOutputActivityParameterMappingRowEditor(editor);
      }
      // Removing a row shifts every later row index down by one.
      _BPDOutputActivityParameterMappingRows.remove(row);
   }

   protected void disposeBPDOutputActivityParameterMappingRowEditor(TWPropertyEditor editor)
   {
      // Data is cleared before the control is disposed, so the editor drops its binding while its
      // control still exists.
      editor.clearData();
      editor.getControl().dispose();
   }

   /**
    * Looks up an editor in an output mapping row by the name set in its create method, for example
    * "bpdOutputValue".
    */
   public TWPropertyEditor getBPDOutputActivityParameterMappingEditor(int row, String propertyEditorName)
   {
      ArrayList editors = (ArrayList) _BPDOutputActivityParameterMappingRows.get(row);
      for (int i = 0; i < editors.size(); i++)
      {
         TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
         if (editor.getName().equals(propertyEditorName))
         {
            return editor;
         }
      }
      return null;
   }

   protected TWEditorTabItem initPrePostTab(Composite parent)
   {

      _PrePostTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder) parent, getMessage("%ActivityPropertySheetView.preAndPost"));
      _PrePostTabClient = twtoolkit.createScrolledComposite(parent);
      // The tab is still fully built when the activity is disabled. It is only hidden.
      if (!ActivityUtils.isActivityEnabled("alrano.activity.prepost"))
      {
         _PrePostTab.setVisible(false);
      }
      // Pre and post controls are created just before the tab is first selected, not when the tab
      // is built.
      _PrePostTab.setPreSelectAction(new Runnable()
      {
         public void run()
         {
            prepareForDisplayPrePostTab();
         }
      });

      _PrePostTabClient.setLayout(new FillLayout());
      _PrePostTab.setControl(_PrePostTabClient);
      _PrePostTabClientContent = twtoolkit.createComposite(_PrePostTabClient);
      GridLayout gridLayout = new GridLayout(1, true);
      gridLayout.marginHeight = 5;
      gridLayout.marginWidth = 5;
      _PrePostTabClientContent.setLayout(gridLayout);
      _PrePostTabClient.setContent(_PrePostTabClientContent);
      initSubsPrePostTab(_PrePostTabClientContent);
      return _PrePostTab;
   }

   protected final void initSubsPrePostTab(Composite parent)
   {
      initPreSection(parent);
      initPostSection(parent);
   }

   protected void prepareForDisplayPrePostTab()
   {
      // Layout is deferred while both sections may be built, so the tab lays out once rather than
      // per section.
      _PrePostTabClient.setLayoutDeferred(true);
      try
      {
         boolean changed = false;
         // The |= operator, not ||, makes sure both checks run even when the first one created
         // controls.
         changed |= checkControlsCreatedPreSection(true);
         changed |= checkControlsCreatedPostSection(true);
         if (changed)
         {
            updatePrePostTabUI();
         }
      }
      finally
      {
         // Restored in finally so an exception during creation cannot leave layout deferred on the
         // tab.
         _PrePostTabClient.setLayoutDeferred(false);
      }
   }

   public TWEditorTabItem getPrePostTab()
   {
      return _PrePostTab;
   }

   public ScrolledComposite getPrePostTabClient()
   {
      return _PrePostTabClient;
   }

   public void updatePrePostTabUI()
   {
      // The minimum size comes from the content's preferred size, so the scrolled composite shows
      // scroll bars when the sections outgrow the tab.
      _PrePostTabClient.setMinSize(_PrePostTabClientContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
      _PrePostTabClientContent.layout();
   }

   public GridLayout createPreSectionClientGridLayout(final Composite sectionClient)
   {
      int columns = 3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;

      return gl;
   }

   protected Control initPreSection(Composite parent)
   {
      _PreSection = twtoolkit.createTWSection(parent, 322);
      _PreSection.setText(getMessage("%ActivityPropertySheetView.preAssignments"));
      GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
      _PreSection.setLayoutData(gd);
      _PreSection.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(ExpansionEvent e)
         {
            updatePrePostTabUI();
         }});
      
      _PreSectionClient = twtoolkit.createComposite(_PreSection);
      _PreSection.setClient(_PreSectionClient);
      _PreSectionClient.setLayout(createPreSectionClientGridLayout(_PreSectionClient));
      return _PreSection;
   }

   protected boolean checkControlsCreatedPreSection(boolean onlyIfVisible)
   {
      if (!_controlsCreatedPreSection)
      {
         boolean visible = true;
         // Pre-assignments are always treated as visible, so the first call creates them whatever
         // onlyIfVisible says.
         if (!onlyIfVisible || visible)
         {
            initSubsPreSection(_PreSectionClient);
            _controlsCreatedPreSection = true;
            updatePrePostTabUI();
            return true;
         }
      }
      return false;
   }

   protected final void initSubsPreSection(Composite parent)
   {
      initAddPreSelection(parent);
      initPreAssignments(parent);
   }

   /**
    * Same lazily created header composite as the output map section, here for the pre section.
    */
   public Composite getPreSectionTextClient()
   {
      if (_PreSection.getTextClient() == null)
      {
         Composite client = twtoolkit.createComposite(_PreSection);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _PreSection.setTextClient(client);
      }
      return (Composite) _PreSection.getTextClient();
   }

   public TWSection getPreSection()
   {
      return _PreSection;
   }

   public Composite getPreSectionClient()
   {
      return _PreSectionClient;
   }

   protected Control initAddPreSelection(Composite parent)
   {
      // The add link goes in the section header, not in the section body.
      Composite client = getPreSectionTextClient();
      _AddPreSelection = new ImageHyperlinkFacade(twtoolkit.createImageHyperlink(client, SWT.NULL));
      _AddPreSelection.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_ADD_16x16));
      _AddPreSelection.addHyperlinkListener(new HyperlinkAdapter()
      {
         public void linkActivated(HyperlinkEvent e)
         {
         // Only raises an add request for the "PreAssignments" list. Listeners are expected to
         // create the actual row.
         PropertyListEvent evt = new PropertyListEvent(ActivityPropertyViewAG.this, "PreAssignments");
         firePropertyMemberAddRequested(evt);
         }});
      return _AddPreSelection.getControl();
   }

   public ImageHyperlinkFacade getAddPreSelection()
   {
      return _AddPreSelection;
   }

   private ArrayList _PreAssignmentsBeans = new ArrayList();
   private ArrayList _PreAssignmentsRemoveButtons = new ArrayList();
   private ArrayList _PreAssignmentsMoveUpButtons = new ArrayList();
   private ArrayList _PreAssignmentsMoveDownButtons = new ArrayList();


   private TWSection _PostSection;
   private Composite _PostSectionClient;
   private Composite _PostSectionHeader;
   private boolean _controlsCreatedPostSection;
   private Composite _PostAssignmentsTable;
   private Composite _PostAssignmentsButtons;

   protected Control initPreAssignments(Composite parent)
   {

      _PreAssignmentsTable = twtoolkit.createComposite(parent);
      
      _PreAssignmentsTable.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
      int numColumns = 3;

      // Three base columns plus one gives four columns for the pre-assignment rows.
      numColumns++;

      _PreAssignmentsTable.setLayout(new GridLayout(numColumns, false));;

      _PreAssignmentsButtons = twtoolkit.createComposite(parent);
      _PreAssignmentsButtons.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));

      // Fill the list right away if the flow object is already set.
      if (flowObject != null)
      {
         setDataPreAssignmentsList();
      }
      return _PreAssignmentsTable;
   }

	protected void setDataPreAssignmentsList()
	{
		if (_PreAssignmentsTable == null)
			return; // there are no rows visible

		_PreAssignmentsBeans = new ArrayList();
		// A missing flow object also takes this path, which clears every row. When the counts
		// differ, all rows are rebuilt rather than matched one by one.
		if (flowObject == null || _PreAssignmentsRows.size() != flowObject.getPreAssignments().size())
			setDataPreAssignmentsListRowsSizeChanged();
		else
			setDataPreAssignmentsListRowsSizeSame();
	}

	protected void setDataPreAssignmentsListRowsSizeChanged()
	{
		// Rows are removed from the end, so the indexes of the rows still left never shift during
		// the loop.
		while (_PreAssignmentsRows.size() > 0)
			removePreAssignmentsRow(_PreAssignmentsRows.size() - 1);

		// With no flow object, the table is left empty.
		if (flowObject == null)
			return;

		List items = flowObject.getPreAssignments();
		for (int i = 0; i < items.size(); i++)
		{
			createNewPreAssignmentsRow((BpmnAssignment)items.get(i));
		}
	}

	protected void setDataPreAssignmentsListRowsSizeSame()
	{

		if (flowObject == null)
			return;

		List items = flowObject.getPreAssignments();
		for (int i = 0; i < items.size(); i++)
		{
			// The beans list was emptied by the caller, so it is refilled in list order. Each
			// remove button's captured index then points at the assignment now shown in its row.
			_PreAssignmentsBeans.add(items.get(i));

			// Row i is assumed to belong to item i, which holds because this path runs only when
			// the row count equals the assignment count and rows are always built in list order.
			List editors = (List)_PreAssignmentsRows.get(i);
			int j = 0;
			((TWPropertyEditor)editors.get(j)).setData((BpmnAssignment)items.get(i));
			j++;
			// The second increment skips the "equals" editor at index 1: it is built without data,
			// so only the "from" editor (index 0) and the "to" editor (index 2) are rebound to the
			// assignment at the same position.
			j++;
			((TWPropertyEditor)editors.get(j)).setData((BpmnAssignment)items.get(i));
			j++;
		}
	}

	/**
	 * @param parent
	 * @param bean
	 * @return editor
	 */
	protected TWPropertyEditor createPreAssignmentspreFrom(Composite parent, Object bean)
	{
		TWPropertyEditor editor = (TWPropertyEditor) new JavaScriptExpressionPropertyEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getPreAssignmentspreFromSettings());
		editor.setName("preFrom");
		editor.setPropertyName("from");
		editor.addPropertyChangeListener(redispatcher);
		editor.addPropertyEditorEventListener(redispatcher);
		// The bean's runtime type picks which setData overload is used. Any other type is rejected
		// with an exception naming this method.
		if (bean instanceof TWModelObject)
			editor.setData((TWModelObject) bean);
		else if (bean instanceof XmlObject)
			editor.setData((XmlObject) bean);
		else if (bean instanceof EObject)
			editor.setData((EObject) bean);
		else
			throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName()
					+ " to " + "createPreAssignmentspreFrom");
		// Read-only is applied last, after the data is bound.
		editor.setReadOnly(readOnly);
		return editor;
	}

	/**
	 * returns settings for child of PreAssignments.
	 *
	 * @return HashMap
	 */
	protected Map getPreAssignmentspreFromSettings()
	{
		Map settings = new HashMap();
		settings.put("inList", "true");
		settings.put("name", "preFrom");
		settings.put("propertyName", "from");
		// The value goes through getMessage like the other settings, rather than being stored as
		// the plain literal.
		settings.put("listFill", getMessage("true"));
		return settings;
	}

	/**
	 * @param parent
	 * @param bean
	 * @return editor
	 */
	protected TWPropertyEditor createPreAssignmentspreEquals(Composite parent, Object bean)
	{
		// The bean is not bound to this editor. That is why the data-based loops elsewhere skip
		// it.
		TWPropertyEditor editor = (TWPropertyEditor) new SimpleImagePropertyEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getPreAssignmentspreEqualsSettings());
		editor.setName("preEquals");
		editor.setReadOnly(readOnly);
		return editor;
	}

	/**
	 * returns settings for child of PreAssignments.
	 *
	 * @return HashMap
	 */
	protected Map getPreAssignmentspreEqualsSettings()
	{
		Map settings = new HashMap();
		settings.put("inList", "true");
		settings.put("name", "preEquals");
		// The image path is looked up through getMessage, and the editor shows it as its default.
		settings.put("default", getMessage("ecommon16/equals.gif"));
		return settings;
	}

	/**
	 * @param parent
	 * @param bean
	 * @return editor
	 */
	protected TWPropertyEditor createPreAssignmentspreTo(Composite parent, Object bean)
	{
		TWPropertyEditor editor = (TWPropertyEditor) new JavaScriptExpressionPropertyEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getPreAssignmentspreToSettings());
		editor.setName("preTo");
		editor.setPropertyName("to");
		editor.addPropertyChangeListener(redispatcher);
		editor.addPropertyEditorEventListener(redispatcher);
		if (bean instanceof TWModelObject)
			editor.setData((TWModelObject) bean);
		else if (bean instanceof XmlObject)
			editor.setData((XmlObject) bean);
		else if (bean instanceof EObject)
			editor.setData((EObject) bean);
		else
			throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName()
					+ " to " + "createPreAssignmentspreTo");
		editor.setReadOnly(readOnly);
		return editor;
	}

	/**
	 * returns settings for child of PreAssignments.
	 *
	 * @return HashMap
	 */
	protected Map getPreAssignmentspreToSettings()
	{
		Map settings = new HashMap();
		settings.put("inList", "true");
		settings.put("name", "preTo");
		settings.put("propertyName", "to");
		settings.put("listFill", getMessage("true"));
		return settings;
	}

	protected void updatePreAssignmentsTableAfterRowChange()
	{
        // relayout the tables for the PreAssignments
		if (_PreAssignmentsTable == null || _PreAssignmentsTable.isDisposed())
			return;
		_PreAssignmentsTable.layout();
		((Composite) ((TWSection) _PreAssignmentsTable.getParent().getParent()).getClient()).layout();
		// This runs only when the table exists and has not been disposed.
		updatePrePostTabUI();
	}

	/**
	 * @param bean
	 * @return index for this new row.
	 */
	public int createNewPreAssignmentsRow(BpmnAssignment bean)
	{
		// The table is created on first use, so adding a row can come before the section's
		// controls exist.
		if (_PreAssignmentsTable == null)
			checkControlsCreatedPreSection(true);

		_PreAssignmentsBeans.add(bean);
		// The remove listener captures this index, not the bean, and reads it from
		// _PreAssignmentsBeans when clicked. The index stays valid because rows are removed
		// without shrinking that list, and every rebuild starts a new list filled in row order.
		// Example: with rows for assignments A, B, C, removing A's row still leaves C at index 2.
		final int beanIndex = _PreAssignmentsBeans.size() - 1; // a reference to the location in the array of the bean

		ArrayList editors = new ArrayList();
		// The order of creation is the column order in the table's grid: from, equals, to, then
		// the toolbar created below. Lookups elsewhere also assume the "to" editor sits at index
		// 2.
		editors.add(createPreAssignmentspreFrom(_PreAssignmentsTable, bean));
		editors.add(createPreAssignmentspreEquals(_PreAssignmentsTable, bean));
		editors.add(createPreAssignmentspreTo(_PreAssignmentsTable, bean));
		_PreAssignmentsRows.add(editors);

		final ToolBar buttonToolbar = twtoolkit.createToolBar(_PreAssignmentsTable, SWT.FLAT);
		// In read-only mode the toolbar is disabled, so the remove button cannot fire its request.
		buttonToolbar.setEnabled(!readOnly);

		ToolItem removeButton = twtoolkit.createToolItem(buttonToolbar, SWT.PUSH);
		removeButton.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_REMOVE_16x16));
		removeButton.addSelectionListener(new SelectionListener(){
			public void widgetSelected(SelectionEvent event)
			{
				PropertyListEvent evt = new PropertyListEvent(ActivityPropertyViewAG.this, "PreAssignments",
				_PreAssignmentsBeans.get(beanIndex));
				// The row is only asked to be removed here. The listeners of the request decide
				// whether and when the model changes.
				firePropertyMemberRemoveRequested(evt);
			}
			public void widgetDefaultSelected(SelectionEvent event)
			{
			}
		});
		_PreAssignmentsRemoveButtons.add(removeButton);
		_PreAssignmentsToolbars.add(buttonToolbar);

		return _PreAssignmentsRows.size() - 1;
	}

	/**
	 * @param row
	 * @return the Button
	 */
	public ToolItem getPreAssignmentsRemoveButton(int row)
	{
		return (ToolItem) _PreAssignmentsRemoveButtons.get(row);
	}

	/**
	 * @return the List of Buttons
	 */
	public List getPreAssignmentsRemoveButtons()
	{
		return _PreAssignmentsRemoveButtons;
	}

	public void removeAllPreAssignmentsRows()
	{
		// The loop runs backwards so each removal leaves the lower indexes valid.
		for (int i = _PreAssignmentsRows.size() - 1; i >= 0; i--)
			removePreAssignmentsRow(i);
	}

	public void removePreAssignmentsRow(TWModelObject modelObject)
	{
		int row = -1;
		rowSearch: for (int i = 0; i < _PreAssignmentsRows.size(); i++)
		{
			ArrayList editors = (ArrayList) _PreAssignmentsRows.get(i);
			for (int j = 0; j < editors.size(); j++)
			{
				TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
				Object data = editor.getData();
				// The "equals" editor has no data and is passed over. In practice the "from"
				// editor is the one compared against the model object.
				if (data == null)
					continue; // editors without data are skipped
				if (modelObject.equals(editor.getData()))
				{
					row = i;
					break rowSearch;
				}
				break; // only the first editor holding data is compared
			}

		}
		// If no row holds the model object, row stays -1 and the indexed removal gets an index
		// outside the lists. Callers should pass only an object that is shown in some row.
		removePreAssignmentsRow(row);
	}

	/**
	 * Rows, toolbars and remove buttons are parallel lists indexed by row and must shrink
	 * together. _PreAssignmentsBeans is not shrunk here, which keeps the captured bean indexes
	 * valid.
	 */
	protected void removePreAssignmentsRow(int row)
	{
		ArrayList editors = (ArrayList) _PreAssignmentsRows.get(row);
		for (int i = 0; i < editors.size(); i++)
		{
			TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
			disposePreAssignmentsRowEditor(editor);
		}
		(_PreAssignmentsToolbars.get(row)).dispose();
		_PreAssignmentsToolbars.remove(row);
		_PreAssignmentsRows.remove(row);
		_PreAssignmentsRemoveButtons.remove(row);
	}

	protected void disposePreAssignmentsRowEditor(TWPropertyEditor editor)
	{
		// Data is cleared before the control is disposed, so the editor lets go of its bean while
		// its widget still exists.
		editor.clearData();
		editor.getControl().dispose();
	}

	/**
	 * @param row
	 * @param propertyEditorName
	 * @return editor, or null if none in the row has that name
	 */
	public TWPropertyEditor getPreAssignmentsEditor(int row, String propertyEditorName)
	{
		// An index out of range throws, and a name not used in the row returns null.
		ArrayList editors = (ArrayList) _PreAssignmentsRows.get(row);
		for (int i = 0; i < editors.size(); i++)
		{
			TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
			if (editor.getName().equals(propertyEditorName))
				return editor;
		}
		return null;
	}

	public GridLayout createPostSectionClientGridLayout(Composite sectionClient)
	{
		// Three columns match the 3-column spans that the table and the button composite use.
		GridLayout gl = new GridLayout(3, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	protected Control initPostSection(Composite parent)
	{
		// The section starts expanded, with a twistie in its title bar.
		_PostSection = twtoolkit.createTWSection(parent, Section.TWISTIE | Section.TITLE_BAR | Section.EXPANDED);
		// A change in expansion alters the space the section needs, so the tab UI is refreshed.
		_PostSection.setText(getMessage("%ActivityPropertySheetView.postAssignments"));
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
		_PostSection.setLayoutData(gd);
		_PostSection.addExpansionListener(new ExpansionAdapter(){
			public void expansionStateChanged(ExpansionEvent e)
			{
				updatePrePostTabUI();
			}
		});
		_PostSectionClient = twtoolkit.createComposite(_PostSection);
		_PostSection.setClient(_PostSectionClient);
		_PostSectionClient.setLayout(createPostSectionClientGridLayout(_PostSectionClient));
		return _PostSection;
	}

	protected boolean checkControlsCreatedPostSection(boolean onlyIfVisible)
	{
		// The controls are built at most once. The result is true only on the call that builds
		// them.
		if (_controlsCreatedPostSection)
			return false;
		// Visibility is always taken as true, so onlyIfVisible never stops creation here.
		boolean visible = true;
		if (!onlyIfVisible || visible)
		{
			initSubsPostSection(_PostSectionClient);
			_controlsCreatedPostSection = true;
			// The tab UI is refreshed after the new controls exist, so it can account for them.
			updatePrePostTabUI();
			return true;
		}
		return false;
	}

	/**
	 * Creates the subcomponents of Post on a 3-column grid layout.
	 *
	 * @param parent
	 */
	protected final void initSubsPostSection(Composite parent)
	{
		// The add link goes into the section's title text client, and the table goes into the
		// body. Both calls need _PostSection to have been created by initPostSection.
		initAddPostSelection(parent);
		initPostAssignments(parent);
	}

	public Composite getPostSectionTextClient()
	{
		// Lazily create the text client only if it's needed.
		if (_PostSection.getTextClient() == null)
		{
			Composite client = twtoolkit.createComposite(_PostSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_PostSection.setTextClient(client);
		}
		return (Composite) _PostSection.getTextClient();
	}

	public TWSection getPostSection()
	{
		return _PostSection;
	}

	public Composite getPostSectionClient()
	{
		return _PostSectionClient;
	}

	protected Control initAddPostSelection(Composite parent)
	{
		Composite client = getPostSectionTextClient();
		_AddPostSelection = new ImageHyperlinkFacade(twtoolkit.createImageHyperlink(client, 0));
		_AddPostSelection.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_ADD_16x16));
		_AddPostSelection.addHyperlinkListener(new HyperlinkAdapter(){
			public void linkActivated(HyperlinkEvent e)
			{
				PropertyListEvent evt = new PropertyListEvent(ActivityPropertyViewAG.this, "PostAssignments");
				firePropertyMemberAddRequested(evt);
			}
		});
		return _AddPostSelection.getControl();
	}

	public ImageHyperlinkFacade getAddPostSelection()
	{
		return _AddPostSelection;
	}
	private ArrayList _PostAssignmentsBeans = new ArrayList();
	private ArrayList _PostAssignmentsRemoveButtons = new ArrayList();
	private ArrayList _PostAssignmentsMoveUpButtons = new ArrayList();
	private ArrayList _PostAssignmentsMoveDownButtons = new ArrayList();

	private TWEditorTabItem _MeasuresTab;
	private ScrolledComposite _MeasuresTabClient;
	private Composite _MeasuresTabClientContent;

	private TWSection _MetricList;
	private Composite _MetricListClient;
	private Composite _MetricListHeader;
	private boolean _controlsCreatedMetricList;
    //Property Editors part of these control(s)...
	private TWPropertyEditor _metrics;

	private TWSection _AssignmentSettings;
	private Composite _AssignmentSettingsClient;
	private Composite _AssignmentSettingsHeader;
	private boolean _controlsCreatedAssignmentSettings;

	private TWSection _ThresholdSettings;
	private Composite _ThresholdSettingsClient;
	private Composite _ThresholdSettingsHeader;
	private boolean _controlsCreatedThresholdSettings;

	private TWPropertyEditor _noThresholdLabel;

	protected Control initPostAssignments(Composite parent)
	{

		// Create the table of assignments
		_PostAssignmentsTable = twtoolkit.createComposite(parent);
		// The table spans all 3 columns of the section client's grid.
		_PostAssignmentsTable.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));

		// make a column for each propertyEditor in the row plus 1 for the remove button.
		int numColumns = 3;
		// The extra column holds each row's remove toolbar. Example: 3 editors plus 1 gives a
		// 4-column grid.
		numColumns += 1;
		_PostAssignmentsTable.setLayout(new GridLayout(numColumns, false));

		// Create a composite to hold buttons to move the selected rows up and down
		_PostAssignmentsButtons = twtoolkit.createComposite(parent);
		_PostAssignmentsButtons.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
		// Rows are filled in only when a flow object is already bound. Otherwise a later call to
		// setDataPostAssignmentsList fills them.
		if (flowObject != null)
			setDataPostAssignmentsList();
		return _PostAssignmentsTable;
	}

	protected void setDataPostAssignmentsList()
	{
		// Before the post controls are built there is no table to fill, so the call does nothing.
		if (_PostAssignmentsTable == null)
			return; // there are no rows visible

		_PostAssignmentsBeans = new ArrayList();
		// Same rule as the pre list: a different count or a missing flow object rebuilds every
		// row, and an equal count only rebinds the data.
		if (flowObject == null || _PostAssignmentsRows.size() != flowObject.getPostAssignments().size())
			setDataPostAssignmentsListRowsSizeChanged();
		else
			setDataPostAssignmentsListRowsSizeSame();
	}

	protected void setDataPostAssignmentsListRowsSizeChanged()
	{
		// Removal runs from the last row down, so the lower indexes stay put.
		while (_PostAssignmentsRows.size() > 0)
			removePostAssignmentsRow(_PostAssignmentsRows.size() - 1);

		if (flowObject == null)
			return;

		List items = flowObject.getPostAssignments();
		for (int i = 0; i < items.size(); i++)
		{
			createNewPostAssignmentsRow((BpmnAssignment)items.get(i));
		}
	}

	protected void setDataPostAssignmentsListRowsSizeSame()
	{

		if (flowObject == null)
			return;

		List items = flowObject.getPostAssignments();
		for (int i = 0; i < items.size(); i++)
		{
			_PostAssignmentsBeans.add(items.get(i));

			List editors = (List)_PostAssignmentsRows.get(i);
			int j = 0;
			((TWPropertyEditor)editors.get(j)).setData((BpmnAssignment)items.get(i));
			j++;
			// This index skips the "postEquals" editor, which carries no data, and moves on to the
			// "to" editor.
			j++;
			((TWPropertyEditor)editors.get(j)).setData((BpmnAssignment)items.get(i));
			j++;
		}
	}

	/**
	 * @param parent
	 * @param bean
	 * @return editor
	 */
	protected TWPropertyEditor createPostAssignmentspostFrom(Composite parent, Object bean)
	{
		TWPropertyEditor editor = (TWPropertyEditor) new JavaScriptExpressionPropertyEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getPostAssignmentspostFromSettings());
		editor.setName("postFrom");
		editor.setPropertyName("from");
		editor.addPropertyChangeListener(redispatcher);
		editor.addPropertyEditorEventListener(redispatcher);
		if (bean instanceof TWModelObject)
			editor.setData((TWModelObject) bean);
		else if (bean instanceof XmlObject)
			editor.setData((XmlObject) bean);
		else if (bean instanceof EObject)
			editor.setData((EObject) bean);
		else
			throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName()
					+ " to " + "createPostAssignmentspostFrom");
		editor.setReadOnly(readOnly);
		return editor;
	}

	/**
	 * returns settings for child of PostAssignments.
	 *
	 * @return HashMap
	 */
	protected Map getPostAssignmentspostFromSettings()
	{
		Map settings = new HashMap();
		settings.put("inList", "true");
		settings.put("name", "postFrom");
		settings.put("propertyName", "from");
		settings.put("listFill", getMessage("true"));
		return settings;
	}

	/**
	 * @param parent
	 * @param bean
	 * @return editor
	 */
	protected TWPropertyEditor createPostAssignmentspostEquals(Composite parent, Object bean)
	{
		TWPropertyEditor editor = (TWPropertyEditor) new SimpleImagePropertyEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getPostAssignmentspostEqualsSettings());
		editor.setName("postEquals");
		editor.setReadOnly(readOnly);
		return editor;
	}

	/**
	 * returns settings for child of PostAssignments.
	 *
	 * @return HashMap
	 */
	protected Map getPostAssignmentspostEqualsSettings()
	{
		Map settings = new HashMap();
		settings.put("inList", "true");
		settings.put("name", "postEquals");
		settings.put("default", getMessage("ecommon16/equals.gif"));
		return settings;
	}

	/**
	 * @param parent
	 * @param bean
	 * @return editor
	 */
	protected TWPropertyEditor createPostAssignmentspostTo(Composite parent, Object bean)
	{
		TWPropertyEditor editor = (TWPropertyEditor) new JavaScriptExpressionPropertyEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getPostAssignmentspostToSettings());
		editor.setName("postTo");
		editor.setPropertyName("to");
		editor.addPropertyChangeListener(redispatcher);
		editor.addPropertyEditorEventListener(redispatcher);
		if (bean instanceof TWModelObject)
			editor.setData((TWModelObject) bean);
		else if (bean instanceof XmlObject)
			editor.setData((XmlObject) bean);
		else if (bean instanceof EObject)
			editor.setData((EObject) bean);
		else
			throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName()
					+ " to " + "createPostAssignmentspostTo");
		editor.setReadOnly(readOnly);
		return editor;
	}


    /******************************************************
	 * Table definitions and related methods
	 *******************************************************/

	protected Map getPostAssignmentspostToSettings() {
    	HashMap settings = new HashMap();

        settings.put("inList", "true");
        settings.put("name", "postTo");
        settings.put("propertyName", "to");
    	settings.put("listFill", getMessage("true"));
 
        return settings;
    }

    /**
     * Lays out the table and then the section's client two levels up, so the tab's scroller can
     * grow or shrink with the row count; skipped once the table is disposed.
     */
    protected void updatePostAssignmentsTableAfterRowChange() {
    	if (_PostAssignmentsTable != null && !_PostAssignmentsTable.isDisposed()) {
        	_PostAssignmentsTable.layout();
        	//update the tab so the scroller appears
        	((Composite)((TWSection)_PostAssignmentsTable.getParent().getParent()).getClient()).layout();
        	updatePrePostTabUI();
    	}
    }
    
    public int createNewPostAssignmentsRow(BpmnAssignment bean) {
    	// Lazily builds the post section so the table exists before editors and the toolbar are
    	// parented to it.
    	if (_PostAssignmentsTable == null) {
            	checkControlsCreatedPostSection(true);
    	}
    		
    	// Beans are only ever appended here, so each bean keeps its index for the life of this
    	// view, while rows, buttons and toolbars shift down when a row is removed.
    	_PostAssignmentsBeans.add(bean);
    	final int beanIndex = _PostAssignmentsBeans.size() - 1;
    	
    	//Create row
        List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
    	//Create from
		TWPropertyEditor fromEditor = createPostAssignmentspostFrom(_PostAssignmentsTable, bean);
       	editors.add(fromEditor);
    	//Create equals
		TWPropertyEditor equalsEditor = createPostAssignmentspostEquals(_PostAssignmentsTable, bean);
       	editors.add(equalsEditor);
    	//Create to
		TWPropertyEditor toEditor = createPostAssignmentspostTo(_PostAssignmentsTable, bean);
       	editors.add(toEditor);

    	_PostAssignmentsRows.add(editors);
    	
        //Add remove button    	
        ToolBar buttonToolbar = twtoolkit.createToolBar(_PostAssignmentsTable, SWT.FLAT);
        // A new row follows the current read-only state, so rows added while read-only cannot be
        // removed through their button.
        buttonToolbar.setEnabled(!readOnly);
        
        ToolItem removeButton = twtoolkit.createToolItem(buttonToolbar, SWT.PUSH);
        removeButton.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_REMOVE_16x16));
        removeButton.addSelectionListener(new SelectionListener(){
        	public void widgetSelected(SelectionEvent e) {
    			// The captured beanIndex is the bean's position at creation time;
    			// _PostAssignmentsBeans is never shrunk by row removal, so the index keeps
    			// pointing at the same bean even after earlier rows are removed.
    			PropertyListEvent evt = new PropertyListEvent(ActivityPropertyViewAG.this, "PostAssignments", _PostAssignmentsBeans.get(beanIndex));
    			ActivityPropertyViewAG.this.firePropertyMemberRemoveRequested(evt);
        	}
			public void widgetDefaultSelected(SelectionEvent e) {/* ignored */}
        });
		_PostAssignmentsRemoveButtons.add(removeButton);
        _PostAssignmentsToolbars.add(buttonToolbar);
        
        // The returned row index is valid only until a lower row is removed, because removal
        // shifts the later entries of the row, button and toolbar lists down by one.
        return _PostAssignmentsRows.size() - 1;
    	
    }

	public ToolItem getPostAssignmentsRemoveButton(int row) {
	    return (ToolItem)_PostAssignmentsRemoveButtons.get(row);
	}

	public List getPostAssignmentsRemoveButtons() {
	    return _PostAssignmentsRemoveButtons;		
	}
	
	public void removeAllPostAssignmentsRows() {
		// Removes from the last row down so that each removal does not shift the indices of rows
		// still to be removed.
		for (int i = _PostAssignmentsRows.size() - 1; i >= 0; i--) {
			removePostAssignmentsRow(i);
		}
	}
	
	/**
	 * Finds the row whose first editor with non-null data equals modelObject; editors with null
	 * data are skipped, and a row is rejected as soon as its first data-bearing editor does not
	 * match.
	 */
	public void removePostAssignmentsRow(TWModelObject modelObject) {
	    int row = -1;
	    rows:
	    for (int i = 0; i < _PostAssignmentsRows.size(); i++) {
	        ArrayList editors = (ArrayList)_PostAssignmentsRows.get(i);
	        for (int j = 0; j < editors.size(); j++) {
		        TWPropertyEditor editor = (TWPropertyEditor)editors.get(j);
	        	Object data = editor.getData();
	        	if (data == null) continue;
	        	
	        	if (modelObject.equals(editor.getData())) {
	        		row = i;
	        		break rows;
	        	}
	        	// only the first editor holding data decides whether the row matches
	        	continue rows;
	        }
	    }
	   	// If no row matches, row stays -1 and the call to removePostAssignmentsRow(int) fails on
	   	// the list lookup.
	   	removePostAssignmentsRow(row);
	}

	/**
	 * Disposes the row's editor controls and toolbar, then drops the row from the editor, toolbar
	 * and remove-button lists at the same index so the three lists stay aligned; the bean list is
	 * left as it is.
	 */
	protected void removePostAssignmentsRow(int row) {
	    ArrayList editors = (ArrayList)_PostAssignmentsRows.get(row);
	    for (int i = 0; i < editors.size(); i++) {
	        TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
	        disposePostAssignmentsRowEditor(editor);
	    }
	    // The toolbar is disposed before it is dropped from the list, because once removed there
	    // is no other reference here to dispose it through.
	    _PostAssignmentsToolbars.get(row).dispose();
	    _PostAssignmentsToolbars.remove(row);
	    _PostAssignmentsRows.remove(row);
	    _PostAssignmentsRemoveButtons.remove(row);
	}

	/**
	 * Data is cleared before the control is disposed, so the editor lets go of its bean before its
	 * widget goes away.
	 */
	protected void disposePostAssignmentsRowEditor(TWPropertyEditor editor) {
    	editor.clearData();
    	editor.getControl().dispose();		
	}
	
	/**
	 * Returns the first editor in the row with the given name, or null if none matches; an index
	 * out of range fails on the list lookup.
	 */
	public TWPropertyEditor getPostAssignmentsEditor(int row, String propertyEditorName) {
		ArrayList editors = (ArrayList)_PostAssignmentsRows.get(row);
		for (int i = 0; i < editors.size(); i++) {
			TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
			if (editor.getName().equals(propertyEditorName)) {
				return editor;
			}	
		}
		return null;
	}
	/******************************************************
	 * [End] Table definitions and related methods
	 *******************************************************/
	protected TWEditorTabItem initMeasuresTab(Composite parent) 
	{
    	_MeasuresTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder) parent, getMessage("%KPITab.kpis"));
    	_MeasuresTabClient = twtoolkit.createScrolledComposite(parent);
        // Section contents are built lazily just before the tab is first shown, not when the tab
        // is created.
        _MeasuresTab.setPreSelectAction(new Runnable() {
            public void run() {
                prepareForDisplayMeasuresTab();
        	}
        });
        _MeasuresTabClient.setLayout(new FillLayout()); 
        _MeasuresTab.setControl(_MeasuresTabClient);
    	_MeasuresTabClientContent = twtoolkit.createComposite(_MeasuresTabClient);
        GridLayout gridLayout = new GridLayout(2, true);  
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _MeasuresTabClientContent.setLayout(gridLayout);
        _MeasuresTabClient.setContent(_MeasuresTabClientContent);

        initSubsMeasuresTab(_MeasuresTabClientContent);
        return _MeasuresTab;
    }

    /**
     * Create the sub-controls; this method should only be called once during initialization.
     * @param parent The parent Control.
     */
    protected final void initSubsMeasuresTab(Composite parent)
    {
        initMetricList(parent);
        initAssignmentSettings(parent);
        initThresholdSettings(parent);
    }

    protected void prepareForDisplayMeasuresTab()
    {
        // Layout is deferred while any missing sections are built and always re-enabled in
        // finally, so a failure part way through does not leave the tab frozen.
        _MeasuresTabClient.setLayoutDeferred(true);

        try
        {
			// Uses |= rather than || so all three checks run, and every section is created even
			// when an earlier one already reported a change.
			boolean changed = false;
            changed |= checkControlsCreatedMetricList(true);
            changed |= checkControlsCreatedAssignmentSettings(true);
            changed |= checkControlsCreatedThresholdSettings(true);
            if (changed)
                updateMeasuresTabUI();
        }
        finally
        {
            _MeasuresTabClient.setLayoutDeferred(false);
        }
    }
    
    /**
     * 
     * Method getMeasuresTab
     * 
     * Return the tab created by initMeasuresTab()
     * @see #initMeasuresTab(Composite)
     * 
     * @return
     */
	public TWEditorTabItem getMeasuresTab() {
		return _MeasuresTab;
	}
	
	public ScrolledComposite getMeasuresTabClient() {
		return _MeasuresTabClient;
	}

	public void updateMeasuresTabUI() {
		// SWT.DEFAULT in both directions gives the content's preferred
		// size, which becomes the scroller's minimum so scroll bars appear when the tab is smaller
		// than that.
		_MeasuresTabClient.setMinSize(_MeasuresTabClientContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_MeasuresTabClientContent.layout();
	}	

	
    /**
     * Create a layout for the MetricList group, based on settings for the section itself.
     * This method is not involved in creating the content of the section, just the Section.
     * @param sectionClient The Composite that will hold the client (or the Composite that 
     * created section and will soon set it to the client).
     */
    public GridLayout createMetricListClientGridLayout(Composite sectionClient)
    {
    	int columns = 3; // default
        
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }
	
	/**
	 * Create the top-level section for its tab.
	 * @param parent The Composite that should contain the section.
	 * @return The created Section.
	 */
    protected Control initMetricList(final Composite parent)
    {

		_MetricList = twtoolkit.createTWSection(parent, 322);

    	_MetricList.setText(getMessage("%KPITab.keyPerformanceIndicator"));
        
        // Spans one column and three rows of the two-column tab grid, so the list sits beside the
        // three sections that follow it.
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 3);
    	_MetricList.setLayoutData(gd);

        _MetricList.addExpansionListener(new ExpansionAdapter() {
           public void expansionStateChanged(ExpansionEvent e) {
               // The section takes up spare vertical space only while expanded, so a collapsed
               // list does not leave an empty gap in the tab.
               gd.grabExcessVerticalSpace = e.getState();
               _MetricList.setLayoutData(gd);
               updateMeasuresTabUI();
           }
        });

        _MetricListClient = twtoolkit.createComposite(_MetricList);
        _MetricList.setClient(_MetricListClient);
        
        _MetricListClient.setLayout(createMetricListClientGridLayout(_MetricListClient));
        
    	return _MetricList;
    }
    
    /**
     * Builds the section contents at most once and returns true only on the call that built them;
     * visible is always true, so onlyIfVisible has no effect here.
     */
    protected boolean checkControlsCreatedMetricList(boolean onlyIfVisible)
    {
        if (!_controlsCreatedMetricList)
    	{
            boolean visible = true;
            if (!onlyIfVisible || visible )
            {
                initSubsMetricList(_MetricListClient);
                _controlsCreatedMetricList = true;
                updateMeasuresTabUI();
                return true;
            }
        }
        
        return false;
    }

    /**
     * Create the sub-controls; this method should only be called once during initialization.
     * @param parent The parent Control.
     */
    protected final void initSubsMetricList(Composite parent)
    {
        initMetrics(parent);
    }

    /**
     * 
     * Method getMetricListTextClient
     * 
     * Creates text client, if it doesn't exist.
     * 
     * @return
     */
    public Composite getMetricListTextClient()
    {
        // The check on getTextClient keeps a second composite from being made each time this
        // getter is called.
        if(_MetricList.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_MetricList);
            FillLayout fl = new FillLayout();
            // Remove offsets
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _MetricList.setTextClient(client);
        }
        return (Composite)_MetricList.getTextClient();
    }
    
    /**
     * 
     * Method getMetricList
     * 
     * Return the section created by initMetricList()
     * @see #initMetricList(Composite)
     * 
     * @return
     */
    public TWSection getMetricList()
    {
        return _MetricList;
    }
    
	public Composite getMetricListClient(){
		return _MetricListClient;
	}

	
	protected Control initMetrics(final Composite parent)
	{		
            
        //Init property editor
        _metrics = new TreeEditor();
        _metrics.setAdapter(adapter);
        _metrics.createControl(parent, twtoolkit, getMetricsSettings());
    	_metrics.setName("metrics");
        propertyEditors.put("metrics", _metrics);
        
		//Binding
        _metrics.addPropertyChangeListener(redispatcher);
        _metrics.addPropertyEditorEventListener(redispatcher);
		_metrics.addPropertyEditorEventListener(resizeListener);
        _metrics.propertyEditorInitialized();
        // Read-only is applied after propertyEditorInitialized, so initialization cannot leave the
        // editor editable in a read-only view.
        _metrics.setReadOnly(readOnly);


		return _metrics.getControl();
	}
    
    protected Map getMetricsSettings()
    {
    	HashMap settings = new HashMap();
    	
        settings.put("fillVertical", "true");
        settings.put("name", "metrics");
        settings.put("display", getMessage(""));
        settings.put("addButton", getMessage("true"));
        settings.put("removeButton", getMessage("true"));

        
        return settings;
    }

    /**
     * Builds the metric list on first access even if the tab has not been shown, so callers never
     * see null because of lazy creation.
     */
    public TWPropertyEditor getMetrics()
	{
		if(_metrics == null)
			checkControlsCreatedMetricList(false);

		return _metrics;
	}

    
    /**
     * Create a layout for the AssignmentSettings group, based on settings for the section itself.
     * This method is not involved in creating the content of the section, just the Section.
     * @param sectionClient The Composite that will hold the client (or the Composite that 
     * created section and will soon set it to the client).
     */
    public GridLayout createAssignmentSettingsClientGridLayout(Composite sectionClient)
    {
    	int columns = 3; // default
        
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }
	
	/**
	 * Create the top-level section for its tab.
	 * @param parent The Composite that should contain the section.
	 * @return The created Section.
	 */
    protected Control initAssignmentSettings(final Composite parent)
    {

		_AssignmentSettings = twtoolkit.createTWSection(parent, 322);

    	_AssignmentSettings.setText(getMessage("%KPITab.assignment"));
        
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
    	_AssignmentSettings.setLayoutData(gd);

        _AssignmentSettings.addExpansionListener(new ExpansionAdapter() {
           public void expansionStateChanged(ExpansionEvent e) {
               updateMeasuresTabUI();
           }
        });

        _AssignmentSettingsClient = twtoolkit.createComposite(_AssignmentSettings);
        _AssignmentSettings.setClient(_AssignmentSettingsClient);
        
        _AssignmentSettingsClient.setLayout(createAssignmentSettingsClientGridLayout(_AssignmentSettingsClient));
        
    	return _AssignmentSettings;
    }
    
    /**
     * Builds the assignment editors at most once and returns true only on the call that built
     * them; visible is always true, so onlyIfVisible has no effect here.
     */
    protected boolean checkControlsCreatedAssignmentSettings(boolean onlyIfVisible)
    {
        if (!_controlsCreatedAssignmentSettings)
    	{
            boolean visible = true;
            if (!onlyIfVisible || visible )
            {
                initSubsAssignmentSettings(_AssignmentSettingsClient);
                _controlsCreatedAssignmentSettings = true;
                updateMeasuresTabUI();
                return true;
            }
        }
        
        return false;
    }

    /**
     * Create the sub-controls; this method should only be called once during initialization.
     * @param parent The parent Control.
     */
    protected final void initSubsAssignmentSettings(Composite parent)
    {
        initUseDefaultAssignments(parent);
        initAssignmentType(parent);
        initNumberAssignment(parent);
        initTimeAssignment(parent);
		initBooleanAssignment(parent);
		initScriptAssignment(parent);
    }

    /**
     * 
     * Method getAssignmentSettingsTextClient
     * 
     * Creates text client, if it doesn't exist.
     * 
     * @return
     */
    public Composite getAssignmentSettingsTextClient()
    {
        if(_AssignmentSettings.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_AssignmentSettings);
            FillLayout fl = new FillLayout();
            // Remove offsets
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _AssignmentSettings.setTextClient(client);
        }
        return (Composite)_AssignmentSettings.getTextClient();
    }
    
    /**
     * 
     * Method getAssignmentSettings
     * 
     * Return the section created by initAssignmentSettings()
     * @see #initAssignmentSettings(Composite)
     * 
     * @return
     */
    public TWSection getAssignmentSettings()
    {
        return _AssignmentSettings;
    }
    
	public Composite getAssignmentSettingsClient(){
		return _AssignmentSettingsClient;
	}

	
	protected Control initUseDefaultAssignments(final Composite parent)
	{		
            
        //Init property editor
        _useDefaultAssignments = new CheckBoxPropertyEditor();
        _useDefaultAssignments.setAdapter(adapter);
        _useDefaultAssignments.createControl(parent, twtoolkit, getUseDefaultAssignmentsSettings());
    	_useDefaultAssignments.setName("useDefaultAssignments");
    	_useDefaultAssignments.setPropertyName("useDefaultAssignments");
        propertyEditors.put("useDefaultAssignments", _useDefaultAssignments);
        
		//Binding
        _useDefaultAssignments.addPropertyChangeListener(redispatcher);
        _useDefaultAssignments.addPropertyEditorEventListener(redispatcher);
		_useDefaultAssignments.addPropertyEditorEventListener(resizeListener);
        _useDefaultAssignments.propertyEditorInitialized();
        _useDefaultAssignments.setReadOnly(readOnly);

        //Set data
        if (explicitMetricSettings != null) {
        	_useDefaultAssignments.setEnabled(_explicitMetricSettingsEnabled);
            _useDefaultAssignments.setData(explicitMetricSettings);		
        }

		return _useDefaultAssignments.getControl();
	}
    
    protected Map getUseDefaultAssignmentsSettings()
    {
    	HashMap settings = new HashMap();
    	
        settings.put("name", "useDefaultAssignments");
    	settings.put("propertyName", "useDefaultAssignments");
        settings.put("display", getMessage("%KPITab.useDefaultAssignments"));

        
        return settings;
    }

    /**
     * Forces the assignment section to be built on first access, so the getter does not return
     * null only because the tab has not been shown yet.
     */
    public TWPropertyEditor getUseDefaultAssignments()
	{
		if(_useDefaultAssignments == null)
			checkControlsCreatedAssignmentSettings(false);

		return _useDefaultAssignments;
	}

	

	protected Control initAssignmentType(final Composite parent)
	{		
            
    	
        //Init property editor
        _assignmentType = new ComboPropertyEditor();
        _assignmentType.setAdapter(adapter);
        _assignmentType.createControl(parent, twtoolkit, getAssignmentTypeSettings());
    	_assignmentType.setName("assignmentType");
    	_assignmentType.setPropertyName("assignmentType");
        propertyEditors.put("assignmentType", _assignmentType);
        
		//Binding
        _assignmentType.addPropertyChangeListener(redispatcher);
        _assignmentType.addPropertyEditorEventListener(redispatcher);
		_assignmentType.addPropertyEditorEventListener(resizeListener);
        _assignmentType.propertyEditorInitialized();
        _assignmentType.setReadOnly(readOnly);

        //Set data
        if (assignmentMetricSettings != null) {
        	_assignmentType.setEnabled(_assignmentMetricSettingsEnabled);
            _assignmentType.setData(assignmentMetricSettings);		
        }

		return _assignmentType.getControl();
	}
    
    protected Map getAssignmentTypeSettings()
    {
    	HashMap settings = new HashMap();
    	
        settings.put("name", "assignmentType");
    	settings.put("propertyName", "assignmentType");
        settings.put("display", getMessage("%KPITab.assignmentType"));
        settings.put("comboContentProviderClass", getMessage("com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers.AssignmentTypeContentProvider"));

   	
        return settings;
    }

    public TWPropertyEditor getAssignmentType()
	{
		if(_assignmentType == null)
			checkControlsCreatedAssignmentSettings(false);

		return _assignmentType;
	}

	
	protected Control initNumberAssignment(final Composite parent)
	{		
            
        //Init property editor
        _numberAssignment = new SimpleBigDecimalPropertyEditor();
        _numberAssignment.setAdapter(adapter);
        _numberAssignment.createControl(parent, twtoolkit, getNumberAssignmentSettings());
    	_numberAssignment.setName("numberAssignment");
    	// The number and time editors both bind the property "value" on the same MetricAssignment,
    	// so both edit one value.
    	_numberAssignment.setPropertyName("value");
        propertyEditors.put("numberAssignment", _numberAssignment);
        
		//Binding
        _numberAssignment.addPropertyChangeListener(redispatcher);
        _numberAssignment.addPropertyEditorEventListener(redispatcher);
		_numberAssignment.addPropertyEditorEventListener(resizeListener);
        _numberAssignment.propertyEditorInitialized();
        _numberAssignment.setReadOnly(readOnly);

        //Set data
        if (assignment != null) {
        	_numberAssignment.setEnabled(_assignmentEnabled);
            _numberAssignment.setData(assignment);		
        }

		return _numberAssignment.getControl();
	}
    
    protected Map getNumberAssignmentSettings()
    {
    	HashMap settings = new HashMap();
    	
        settings.put("name", "numberAssignment");
    	settings.put("propertyName", "value");
        settings.put("display", getMessage("%KPITab.value"));


        
        return settings;
    }

    public TWPropertyEditor getNumberAssignment()
	{
		if(_numberAssignment == null)
			checkControlsCreatedAssignmentSettings(false);

		return _numberAssignment;
	}

	
	protected Control initTimeAssignment(final Composite parent)
	{		
            
        //Init property editor
        _timeAssignment = new DistributionTimeValueEditor();
        _timeAssignment.setAdapter(adapter);
        _timeAssignment.createControl(parent, twtoolkit, getTimeAssignmentSettings());
    	_timeAssignment.setName("timeAssignment");
    	_timeAssignment.setPropertyName("value");
        propertyEditors.put("timeAssignment", _timeAssignment);
        
		//Binding
        _timeAssignment.addPropertyChangeListener(redispatcher);
        _timeAssignment.addPropertyEditorEventListener(redispatcher);
		_timeAssignment.addPropertyEditorEventListener(resizeListener);
        _timeAssignment.propertyEditorInitialized();
        _timeAssignment.setReadOnly(readOnly);

        //Set data
        if (assignment != null) {
        	_timeAssignment.setEnabled(_assignmentEnabled);
            _timeAssignment.setData(assignment);		
        }

		return _timeAssignment.getControl();
	}

    /**
     * Settings maps hold the name, the property name and a localized display label. Keys starting
     * with % are handed to getMessage as message keys.
     */
    protected Map getTimeAssignmentSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "timeAssignment");
        settings.put("propertyName", "value");
        settings.put("display", getMessage("%KPITab.value"));
        return settings;
    }

    /**
     * Gets the time assignment.
     * 
     * @return the time assignment
     */
    public TWPropertyEditor getTimeAssignment() {
        // A null field is taken as "not built yet" and the getter asks for the assignment settings
        // controls to be built. It returns whatever the field holds afterwards, which can still be
        // null if those controls were never created.
        if (_timeAssignment == null) {
            checkControlsCreatedAssignmentSettings(false);
        }
        return _timeAssignment;
    }


    /**
     * Every editor init follows one fixed order: adapter, then createControl with the settings
     * map, then name, property name, registration, listeners, propertyEditorInitialized, and
     * read-only last. Data is bound only when the backing model object is not null.
     */
    protected Control initBooleanAssignment(Composite parent) {
        _booleanAssignment = new CheckBoxPropertyEditor();
        _booleanAssignment.setAdapter(adapter);
        _booleanAssignment.createControl(parent, twtoolkit, getBooleanAssignmentSettings());
        _booleanAssignment.setName("booleanAssignment");
        _booleanAssignment.setPropertyName("value");
        // Registration uses the same key as the editor name and the "name" setting. Editors in the
        // map share one key space across sections, so a repeated key replaces the earlier editor
        // without warning.
        propertyEditors.put("booleanAssignment", _booleanAssignment);
        // The redispatcher is added both as a property change listener and as an editor event
        // listener, so the view hears about both kinds of event from this editor. The resize
        // listener gets only editor events.
        _booleanAssignment.addPropertyChangeListener(redispatcher);
        _booleanAssignment.addPropertyEditorEventListener(redispatcher);
        _booleanAssignment.addPropertyEditorEventListener(resizeListener);
        _booleanAssignment.propertyEditorInitialized();
        // Read-only is applied after propertyEditorInitialized, so the flag is set on a fully
        // initialized editor. Its value is whatever readOnly holds at this moment.
        _booleanAssignment.setReadOnly(readOnly);
        // With no assignment, the editor keeps no data and keeps its default enabled state, and
        // _assignmentEnabled is ignored. Enabling and data are both applied only with a model
        // object present.
        if (assignment != null) {
            _booleanAssignment.setEnabled(_assignmentEnabled);
            _booleanAssignment.setData(assignment);
        }

        return _booleanAssignment.getControl();
    }

    protected Map getBooleanAssignmentSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "booleanAssignment");
        settings.put("propertyName", "value");
        settings.put("display", getMessage("%KPITab.value"));
        return settings;
    }

    /**
     * Gets the boolean assignment.
     * 
     * @return the boolean assignment
     */
    public TWPropertyEditor getBooleanAssignment() {
        if (_booleanAssignment == null) {
            checkControlsCreatedAssignmentSettings(false);
        }
        return _booleanAssignment;
    }

    protected Control initScriptAssignment(Composite parent) {
        _scriptAssignment = new MultiLineExpressionPropertyEditor();
        _scriptAssignment.setAdapter(adapter);
        _scriptAssignment.createControl(parent, twtoolkit, getScriptAssignmentSettings());
        _scriptAssignment.setName("scriptAssignment");
        _scriptAssignment.setPropertyName("script");
        propertyEditors.put("scriptAssignment", _scriptAssignment);
        _scriptAssignment.addPropertyChangeListener(redispatcher);
        _scriptAssignment.addPropertyEditorEventListener(redispatcher);
        _scriptAssignment.addPropertyEditorEventListener(resizeListener);
        _scriptAssignment.propertyEditorInitialized();
        _scriptAssignment.setReadOnly(readOnly);
        if (assignment != null) {
            _scriptAssignment.setEnabled(_assignmentEnabled);
            _scriptAssignment.setData(assignment);
        }

        return _scriptAssignment.getControl();
    }

    protected Map getScriptAssignmentSettings() {
        HashMap settings = new HashMap();
        // Script is the only assignment editor given fillVertical and a top-aligned label, so a
        // multi-line editor can grow in height. The time and boolean editors use single-row
        // settings.
        settings.put("fillVertical", "true");
        settings.put("name", "scriptAssignment");
        settings.put("propertyName", "script");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("%KPITab.value"));
        return settings;
    }

    /**
     * Gets the script assignment.
     * 
     * @return the script assignment
     */
    public TWPropertyEditor getScriptAssignment() {
        if (_scriptAssignment == null) {
            checkControlsCreatedAssignmentSettings(false);
        }
        return _scriptAssignment;
    }

    // ThresholdSettings
    
    public GridLayout createThresholdSettingsClientGridLayout(Composite sectionClient) {
        // Three columns per row. The threshold editors are laid out in rows of three, one per
        // minimum, expected and maximum value.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        // Zero margins keep the section client flush with the section's own edges. Only the
        // 3-pixel spacing separates the cells.
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }    

    protected Control initThresholdSettings(Composite parent) {
        // The section is created expanded, with a twistie for expand and collapse and a title bar.
        _ThresholdSettings = twtoolkit.createTWSection(parent, Section.EXPANDED | Section.TWISTIE | Section.TITLE_BAR);
        _ThresholdSettings.setText(getMessage("%KPITab.thresholdSettings"));
        // Fills its cell both ways but grabs only extra horizontal space, so the section's height
        // follows its content.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _ThresholdSettings.setLayoutData(gd);
        // Each expand or collapse calls updateMeasuresTabUI, the same call made after the editors
        // are first built.
        _ThresholdSettings.addExpansionListener(new ExpansionAdapter() {
            @Override
            public void expansionStateChanged(ExpansionEvent e) {
                updateMeasuresTabUI();
            }
        });

        _ThresholdSettingsClient = twtoolkit.createComposite(_ThresholdSettings);
        // The client composite must be set as the section's client before its layout is assigned,
        // so it becomes the section's expandable body.
        _ThresholdSettings.setClient(_ThresholdSettingsClient);        
        _ThresholdSettingsClient.setLayout(createThresholdSettingsClientGridLayout(_ThresholdSettingsClient));

        return _ThresholdSettings;
    }
    
    protected boolean checkControlsCreatedThresholdSettings(boolean onlyIfVisible) {
        // The clause (onlyIfVisible == false || (true)) is always true, so the argument has no
        // effect: the first call builds the threshold editors whatever is passed, and every later
        // call returns false without touching them.
        if (_controlsCreatedThresholdSettings == false && (onlyIfVisible == false || (true))) {
            // Builds every threshold editor into the client composite set up by
            // initThresholdSettings, so initThresholdSettings must run first; called before it,
            // the parent passed here is null.
            initSubsThresholdSettings(_ThresholdSettingsClient);
            // The flag is set only once initSubsThresholdSettings returns. If one of the init
            // calls throws, the flag stays false and the next call builds the whole set again from
            // the start.
            _controlsCreatedThresholdSettings = true;
            // Runs only after the editors exist, so the measures tab update can read them. It runs
            // on each first build and again on every expand or collapse of the section.
            updateMeasuresTabUI();
            return true;
        }
        return false;
    }


    /**
     * Final so that subclasses keep this order, which is the order the controls are added to the
     * three-column grid. With three columns, the label and checkbox fill the first row and the six
     * value editors fill the rows after it. Moving a call here moves the control in the layout.
     */
    protected final void initSubsThresholdSettings(Composite parent) {
        initNoThresholdLabel(parent);
        initUseDefaultThresholds(parent);        
        initNumberThresholdMinimum(parent);
        initNumberThresholdExpected(parent);
        initNumberThresholdMaximum(parent);

        initTimeThresholdMinimum(parent);
        initTimeThresholdExpected(parent);
        initTimeThresholdMaximum(parent);
        
    }    
     
    public Composite getThresholdSettingsTextClient() {
        // The text client is made lazily, once: the first call creates and installs it, and later
        // calls return the same composite.
        if (_ThresholdSettings.getTextClient() == null) {
            Composite  client = twtoolkit.createComposite(_ThresholdSettings);
            // A FillLayout with zero margins and spacing lets whatever is put in the title bar
            // fill the text client.
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ThresholdSettings.setTextClient(client);
        }
        return (Composite) _ThresholdSettings.getTextClient();
    }
    
    /**
     * Gets the Threshold settings.
     * 
     * @return the Threshold settings
     */
    public TWSection getThresholdSettings() {
        return _ThresholdSettings;
    }
    

    public Composite getThresholdSettingsClient() {
        return _ThresholdSettingsClient;
    }       
    
    
    protected Control initNoThresholdLabel(Composite parent) {
        _noThresholdLabel = new FormTextEditor();
        _noThresholdLabel.setAdapter(adapter);
        _noThresholdLabel.createControl(parent, twtoolkit, getNoThresholdLabelSettings());
        _noThresholdLabel.setName("noThresholdLabel");
        propertyEditors.put("noThresholdLabel", _noThresholdLabel);
        _noThresholdLabel.addPropertyChangeListener(redispatcher);
        _noThresholdLabel.addPropertyEditorEventListener(redispatcher);
        _noThresholdLabel.addPropertyEditorEventListener(resizeListener);
        _noThresholdLabel.propertyEditorInitialized();
        // Only this editor gets no property name and no setData, so it shows its fixed text
        // without binding to a model object.
        _noThresholdLabel.setReadOnly(readOnly);

        return _noThresholdLabel.getControl();
    }

    protected Map getNoThresholdLabelSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "noThresholdLabel");
        // Both the display label and the text go through getMessage, like the other settings. The
        // text is raw form markup and the label key is empty.
        settings.put("display", getMessage(""));
        settings.put("text", getMessage("<form><p>There are no threshold settings for this KPI</p></form>"));
        return settings;
    }

    /**
     * Gets the no threshold label.
     * 
     * @return the no threshold label
     */
    public TWPropertyEditor getNoThresholdLabel() {
        // The first access to any threshold editor builds all eight of them at once. This getter,
        // and the others like it, will trigger that build.
        if (_noThresholdLabel == null) {
            checkControlsCreatedThresholdSettings(false);
        }
        return _noThresholdLabel;
    }
    
    protected Control initUseDefaultThresholds(Composite parent) {
        _useDefaultThresholds = new CheckBoxPropertyEditor();
        _useDefaultThresholds.setAdapter(adapter);
        _useDefaultThresholds.createControl(parent, twtoolkit, getUseDefaultThresholdsSettings());
        _useDefaultThresholds.setName("useDefaultThresholds");
        _useDefaultThresholds.setPropertyName("useDefaultThresholds");
        propertyEditors.put("useDefaultThresholds", _useDefaultThresholds);
        _useDefaultThresholds.addPropertyChangeListener(redispatcher);
        _useDefaultThresholds.addPropertyEditorEventListener(redispatcher);
        _useDefaultThresholds.addPropertyEditorEventListener(resizeListener);
        _useDefaultThresholds.propertyEditorInitialized();
        _useDefaultThresholds.setReadOnly(readOnly);
        // Binds to explicitMetricSettings, not to a threshold object, so this checkbox can be
        // enabled and filled even when both threshold objects are null.
        if (explicitMetricSettings != null) {
            _useDefaultThresholds.setEnabled(_explicitMetricSettingsEnabled);
            _useDefaultThresholds.setData(explicitMetricSettings);
        }

        return _useDefaultThresholds.getControl();
    }

    protected Map getUseDefaultThresholdsSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "useDefaultThresholds");
        settings.put("propertyName", "useDefaultThresholds");
        settings.put("display", getMessage("%KPITab.useDefaultThresholds"));
        return settings;
    }    
    
    /**
     * Gets the use default thresholds.
     * 
     * @return the use default thresholds
     */
    public TWPropertyEditor getUseDefaultThresholds() {
        if (_useDefaultThresholds == null) {
            checkControlsCreatedThresholdSettings(false);
        }
        return _useDefaultThresholds;
    }
    
    protected Control initNumberThresholdMinimum(Composite parent) {
        _numberThresholdMinimum = new SimpleBigDecimalPropertyEditor();
        _numberThresholdMinimum.setAdapter(adapter);
        _numberThresholdMinimum.createControl(parent, twtoolkit, getNumberThresholdMinimumSettings());
        _numberThresholdMinimum.setName("numberThresholdMinimum");
        // The number and time editors share the property names min, expected and max. What tells
        // them apart is the data object each one is bound to: numberMinExpMaxThreshold or
        // timeMinExpMaxThreshold.
        _numberThresholdMinimum.setPropertyName("min");
        propertyEditors.put("numberThresholdMinimum", _numberThresholdMinimum);
        _numberThresholdMinimum.addPropertyChangeListener(redispatcher);
        _numberThresholdMinimum.addPropertyEditorEventListener(redispatcher);
        _numberThresholdMinimum.addPropertyEditorEventListener(resizeListener);
        _numberThresholdMinimum.propertyEditorInitialized();
        _numberThresholdMinimum.setReadOnly(readOnly);
        // All three number editors read the same enabled flag and the same object, so they are
        // enabled and bound together as one group.
        if (numberMinExpMaxThreshold != null) {
            _numberThresholdMinimum.setEnabled(_numberMinExpMaxThresholdEnabled);
            _numberThresholdMinimum.setData(numberMinExpMaxThreshold);
        }

        return _numberThresholdMinimum.getControl();
    }

    protected Map getNumberThresholdMinimumSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "numberThresholdMinimum");
        settings.put("propertyName", "min");
        settings.put("display", getMessage("%KPITab.minimum"));
        return settings;
    }

    /**
     * Gets the number threshold minimum.
     * 
     * @return the number threshold minimum
     */
    public TWPropertyEditor getNumberThresholdMinimum() {
        if (_numberThresholdMinimum == null) {
            checkControlsCreatedThresholdSettings(false);
        }
        return _numberThresholdMinimum;
    }

    protected Control initNumberThresholdExpected(Composite parent) {
        _numberThresholdExpected = new SimpleBigDecimalPropertyEditor();
        _numberThresholdExpected.setAdapter(adapter);
        _numberThresholdExpected.createControl(parent, twtoolkit, getNumberThresholdExpectedSettings());
        _numberThresholdExpected.setName("numberThresholdExpected");
        _numberThresholdExpected.setPropertyName("expected");
        propertyEditors.put("numberThresholdExpected", _numberThresholdExpected);
        _numberThresholdExpected.addPropertyChangeListener(redispatcher);
        _numberThresholdExpected.addPropertyEditorEventListener(redispatcher);
        _numberThresholdExpected.addPropertyEditorEventListener(resizeListener);
        _numberThresholdExpected.propertyEditorInitialized();
        _numberThresholdExpected.setReadOnly(readOnly);
        if (numberMinExpMaxThreshold != null) {
            _numberThresholdExpected.setEnabled(_numberMinExpMaxThresholdEnabled);
            _numberThresholdExpected.setData(numberMinExpMaxThreshold);
        }

        return _numberThresholdExpected.getControl();
    }

    protected Map getNumberThresholdExpectedSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "numberThresholdExpected");
        settings.put("propertyName", "expected");
        settings.put("display", getMessage("%KPITab.expected"));
        return settings;
    }

    /**
     * Gets the number threshold expected.
     * 
     * @return the number threshold expected
     */
    public TWPropertyEditor getNumberThresholdExpected() {
        if (_numberThresholdExpected == null) {
            checkControlsCreatedThresholdSettings(false);
        }
        return _numberThresholdExpected;
    }

    protected Control initNumberThresholdMaximum(Composite parent) {
        _numberThresholdMaximum = new SimpleBigDecimalPropertyEditor();
        _numberThresholdMaximum.setAdapter(adapter);
        _numberThresholdMaximum.createControl(parent, twtoolkit, getNumberThresholdMaximumSettings());
        _numberThresholdMaximum.setName("numberThresholdMaximum");
        _numberThresholdMaximum.setPropertyName("max");
        propertyEditors.put("numberThresholdMaximum", _numberThresholdMaximum);
        _numberThresholdMaximum.addPropertyChangeListener(redispatcher);
        _numberThresholdMaximum.addPropertyEditorEventListener(redispatcher);
        _numberThresholdMaximum.addPropertyEditorEventListener(resizeListener);
        _numberThresholdMaximum.propertyEditorInitialized();
        _numberThresholdMaximum.setReadOnly(readOnly);
        if (numberMinExpMaxThreshold != null) {
            _numberThresholdMaximum.setEnabled(_numberMinExpMaxThresholdEnabled);
            _numberThresholdMaximum.setData(numberMinExpMaxThreshold);
        }

        return _numberThresholdMaximum.getControl();
    }

    protected Map getNumberThresholdMaximumSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "numberThresholdMaximum");
        settings.put("propertyName", "max");
        settings.put("display", getMessage("%KPITab.maximum"));
        return settings;
    }

    /**
     * Gets the number threshold maximum.
     * 
     * @return the number threshold maximum
     */
    public TWPropertyEditor getNumberThresholdMaximum() {
        if (_numberThresholdMaximum == null) {
            checkControlsCreatedThresholdSettings(false);
        }
        return _numberThresholdMaximum;
    }
    
    protected Control initTimeThresholdMinimum(Composite parent) {
        // DistributionTimeValueEditor edits the time thresholds, while the number thresholds use
        // SimpleBigDecimalPropertyEditor. They have different editors even though the property
        // names match.
        _timeThresholdMinimum = new DistributionTimeValueEditor();
        _timeThresholdMinimum.setAdapter(adapter);
        _timeThresholdMinimum.createControl(parent, twtoolkit, getTimeThresholdMinimumSettings());
        _timeThresholdMinimum.setName("timeThresholdMinimum");
        _timeThresholdMinimum.setPropertyName("min");
        propertyEditors.put("timeThresholdMinimum", _timeThresholdMinimum);
        _timeThresholdMinimum.addPropertyChangeListener(redispatcher);
        _timeThresholdMinimum.addPropertyEditorEventListener(redispatcher);
        _timeThresholdMinimum.addPropertyEditorEventListener(resizeListener);
        _timeThresholdMinimum.propertyEditorInitialized();
        _timeThresholdMinimum.setReadOnly(readOnly);
        // All three time editors share timeMinExpMaxThreshold and _timeMinExpMaxThresholdEnabled.
        // With a null object, none of them is bound or enabled here.
        if (timeMinExpMaxThreshold != null) {
            _timeThresholdMinimum.setEnabled(_timeMinExpMaxThresholdEnabled);
            _timeThresholdMinimum.setData(timeMinExpMaxThreshold);
        }

        return _timeThresholdMinimum.getControl();
    }

    protected Map getTimeThresholdMinimumSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "timeThresholdMinimum");
        settings.put("propertyName", "min");
        settings.put("display", getMessage("%KPITab.minimum"));
        return settings;
    }

    /**
     * Gets the time threshold minimum.
     * 
     * @return the time threshold minimum
     */
    public TWPropertyEditor getTimeThresholdMinimum() {
        if (_timeThresholdMinimum == null) {
            checkControlsCreatedThresholdSettings(false);
        }
        return _timeThresholdMinimum;
    }

    protected Control initTimeThresholdExpected(Composite parent) {
        _timeThresholdExpected = new DistributionTimeValueEditor();
        _timeThresholdExpected.setAdapter(adapter);
        _timeThresholdExpected.createControl(parent, twtoolkit, getTimeThresholdExpectedSettings());
        _timeThresholdExpected.setName("timeThresholdExpected");
        _timeThresholdExpected.setPropertyName("expected");
        propertyEditors.put("timeThresholdExpected", _timeThresholdExpected);
        _timeThresholdExpected.addPropertyChangeListener(redispatcher);
        _timeThresholdExpected.addPropertyEditorEventListener(redispatcher);
        _timeThresholdExpected.addPropertyEditorEventListener(resizeListener);
        _timeThresholdExpected.propertyEditorInitialized();
        _timeThresholdExpected.setReadOnly(readOnly);
        if (timeMinExpMaxThreshold != null) {
            _timeThresholdExpected.setEnabled(_timeMinExpMaxThresholdEnabled);
            _timeThresholdExpected.setData(timeMinExpMaxThreshold);
        }

        return _timeThresholdExpected.getControl();
    }

    protected Map getTimeThresholdExpectedSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "timeThresholdExpected");
        settings.put("propertyName", "expected");
        settings.put("display", getMessage("%KPITab.expected"));
        return settings;
    }

    /**
     * Gets the time threshold expected.
     * 
     * @return the time threshold expected
     */
    public TWPropertyEditor getTimeThresholdExpected() {
        if (_timeThresholdExpected == null) {
            checkControlsCreatedThresholdSettings(false);
        }
        return _timeThresholdExpected;
    }

    protected Control initTimeThresholdMaximum(Composite parent) {
        _timeThresholdMaximum = new DistributionTimeValueEditor();
        _timeThresholdMaximum.setAdapter(adapter);
        _timeThresholdMaximum.createControl(parent, twtoolkit, getTimeThresholdMaximumSettings());
        _timeThresholdMaximum.setName("timeThresholdMaximum");
        _timeThresholdMaximum.setPropertyName("max");
        propertyEditors.put("timeThresholdMaximum", _timeThresholdMaximum);
        _timeThresholdMaximum.addPropertyChangeListener(redispatcher);
        _timeThresholdMaximum.addPropertyEditorEventListener(redispatcher);
        _timeThresholdMaximum.addPropertyEditorEventListener(resizeListener);
        _timeThresholdMaximum.propertyEditorInitialized();
        _timeThresholdMaximum.setReadOnly(readOnly);
        if (timeMinExpMaxThreshold != null) {
            _timeThresholdMaximum.setEnabled(_timeMinExpMaxThresholdEnabled);
            _timeThresholdMaximum.setData(timeMinExpMaxThreshold);
        }

        return _timeThresholdMaximum.getControl();
    }

    protected Map getTimeThresholdMaximumSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "timeThresholdMaximum");
        settings.put("propertyName", "max");
        settings.put("display", getMessage("%KPITab.maximum"));
        return settings;
    }

    /**
     * Gets the time threshold maximum.
     * 
     * @return the time threshold maximum
     */
    public TWPropertyEditor getTimeThresholdMaximum() {
        if (_timeThresholdMaximum == null) {
            checkControlsCreatedThresholdSettings(false);
        }
        return _timeThresholdMaximum;
    }
} // End ActivityPropertyViewAG abstract class
