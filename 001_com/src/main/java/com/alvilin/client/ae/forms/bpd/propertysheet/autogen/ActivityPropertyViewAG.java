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

/**
 * Base view for the activity property sheet: editor name constants, shared
 * state fields and the activity listener logic.
 */
public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener,
      IActivityListener {
   /**
    * Held in fields so that updateActivity can toggle their visibility after creation; null until
    * the routing controls are built.
    */
   private TWPropertyEditor _sendToType;
   private TWPropertyEditor _userDistribution;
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
   
   private TWToolkit twtoolkit = null;
   private Control rootControl; 
   /**
    * Editors by key, using the EDITOR_ constants as keys.
    */
   private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
   
   
   /**
    * Optional; only the two-argument constructor and setAdapter set it, so it may be null.
    */
   private IAdaptable adapter;
   
   /**
    * Copy of the objects we use for updating the UI
    */
   protected BPDBusinessProcessDiagramImpl diagramObject;
   /**
    * Each model field below has an Enabled flag beside it, starting true; the flag pairs with the
    * object shown in the UI and is kept separate from whether the object is null.
    */
   protected boolean _diagramObjectEnabled = true;
   protected BPDFlowObjectImpl flowObject;
   protected boolean _flowObjectEnabled = true;
   protected BPDActivityImpl activityObject;
   protected boolean _activityObjectEnabled = true;
   protected BPDSimulationScenarioActivityConfigImpl simulationConfig;
   protected boolean _simulationConfigEnabled = true;
   protected BPDTaskActivityImpl taskImplObject;
   protected boolean _taskImplObjectEnabled = true;
   protected BPDInfoPathFormTaskActivityImpl infoPathFormTaskImplObject;
   protected boolean _infoPathFormTaskImplObjectEnabled = true;
   protected BPDExternalTaskActivityImpl externalTaskImplObject;
   protected boolean _externalTaskImplObjectEnabled = true;
   protected BPDScriptActivityImpl scriptImplObject;
   protected boolean _scriptImplObjectEnabled = true;
   protected BPDSubBpdActivityImpl subBpdImplObject;
   protected boolean _subBpdImplObjectEnabled = true;
   protected BPDSharePoint2007CollaborationTaskActivityImpl sharePoint2007CollaborationTaskActivityImplObject;
   protected boolean _sharePoint2007CollaborationTaskActivityImplObjectEnabled = true;
   protected SingleMetricSettings explicitMetricSettings;
   protected boolean _explicitMetricSettingsEnabled = true;
   protected SingleMetricSettings assignmentMetricSettings;
   protected boolean _assignmentMetricSettingsEnabled = true;
   protected SingleMetricSettings thresholdMetricSettings;
   protected boolean _thresholdMetricSettingsEnabled = true;
   protected MinExpMaxThreshold numberMinExpMaxThreshold;
   protected boolean _numberMinExpMaxThresholdEnabled = true;
   protected MinExpMaxThreshold timeMinExpMaxThreshold;
   protected boolean _timeMinExpMaxThresholdEnabled = true;
   protected MetricAssignment assignment;
   protected boolean _assignmentEnabled = true;
   /**
    * Typed by the interface rather than an implementation, unlike the other model fields.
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
   
   
   private TWSection _ColorSection;
   private Composite _ColorSectionClient; 
   private org.eclipse.swt.widgets.Composite _ColorSectionHeader; 
   /** Background color for activity */
   private TWPropertyEditor _colorInput; 
   
   
   /**
    * <b>Custom Icon</b> editors: Custom Icon support in the modeler
    */
   private TWSection _CustomIconSection;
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
    */
   private TWSection _BehaviorSection;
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
    */
   private TWSection _MILooping;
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
    
} // End ActivityPropertyViewAG abstract class
