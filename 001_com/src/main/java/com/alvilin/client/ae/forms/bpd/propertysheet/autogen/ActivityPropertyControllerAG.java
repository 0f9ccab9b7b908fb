/*
 * Turns edits made in an activity's property sheet into undoable model changes and keeps the
 * sheet's view pointed at the same model objects as the controller. A change event from the view
 * arrives in propertyChange, which passes the editor and its old and new values to
 * propertyHasChanged. That method picks a conversion hook by the editor's name, builds a
 * ChangePropertyOperation aimed at the editor's data object, and hands it to performOperation. The
 * bean fields are shared with the view: each set_ method stores a reference and then pushes the
 * same reference into the view, so the view must exist before any bean is set. List events for the
 * pre- and post-assignment tables go to row add and remove methods, while move requests are only
 * logged.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDSimulationScenarioActivityConfigImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity.BPDScriptActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDExternalTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDInfoPathFormTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDSharePoint2007CollaborationTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.model.bpmn.BpmnAssignment;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.FlowObjectPropertySheetController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.data.metric.MetricAssignment;
import com.alvilin.data.metric.MinExpMaxThreshold;
import com.alvilin.data.metric.SingleMetricSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Subclasses must supply getPropertyView, and the view they return must be an
 * ActivityPropertyViewAG, because every bean setter casts it to that type. The class listens to
 * its own view for single-value changes and list edits, so one instance serves one property view.
 */
public abstract class ActivityPropertyControllerAG extends FlowObjectPropertySheetController implements PropertyChangeListener, PropertyListEventListener {

   /**
    * One logger is shared by all instances. Debug output is written only when debug is enabled. A
    * warning is written when an edit comes from an editor whose name matches none of the
    * constants.
    */
   private static final Logger log = Logger.getLogger(ActivityPropertyControllerAG.class);
   
   
   // Beans for the controller
   protected BPDBusinessProcessDiagramImpl diagramObject;
   /**
    * In this class each bean field is written only by its matching set_ method, and setBeans calls
    * those methods. That is why the controller and the view always hold the same reference after a
    * set. No setter checks for null, so a null here is also passed to the view.
    */
   protected BPDFlowObjectImpl flowObject;
   /**
    * The flow object and the activity object are kept as separate fields with separate setters.
    * Nothing in this class links them, so a caller that changes one must decide whether the other
    * needs to change as well.
    */
   protected BPDActivityImpl activityObject;
   /**
    * The simulation configuration bean is the target that the simulation-related editors (current
    * scenario, execution time distributions, sub-process simulation) are expected to edit through
    * their data objects.
    */
   protected BPDSimulationScenarioActivityConfigImpl simulationConfig;
   /**
    * Several implementation-specific beans are held side by side. The code here never checks which
    * of them applies to the current activity; it only stores each one and forwards it to the view.
    */
   protected BPDTaskActivityImpl taskImplObject;
   /**
    * This form-task implementation bean is stored and forwarded like the others. The editors with
    * the formTask prefix in their names have their own conversion hooks.
    */
   protected BPDInfoPathFormTaskActivityImpl infoPathFormTaskImplObject;
   /**
    * The external-task bean pairs with the editors that use the extTask and externalTask prefixes.
    * Those editors have separate constants and hooks from the plain task editors.
    */
   protected BPDExternalTaskActivityImpl externalTaskImplObject;
   /**
    * The script implementation bean is stored and forwarded unchanged. The script editor is routed
    * through convertscriptValue.
    */
   protected BPDScriptActivityImpl scriptImplObject;
   /**
    * The sub-process implementation bean pairs by name with the bpdInput and bpdOutput editors and
    * the dynamic sub-process expression editor. This class does not enforce that pairing.
    */
   protected BPDSubBpdActivityImpl subBpdImplObject;
   /**
    * The collaboration-task bean relates to the editors whose constants start with sp. Like every
    * bean here, it is only stored and pushed to the view.
    */
   protected BPDSharePoint2007CollaborationTaskActivityImpl sharePoint2007CollaborationTaskActivityImplObject;
   /**
    * The next three fields share the SingleMetricSettings type, and setBeans takes them as
    * adjacent positional parameters. If a caller swaps two of these arguments, the code still
    * compiles and the wrong settings object reaches both the controller and the view.
    */
   protected SingleMetricSettings explicitMetricSettings;
   protected SingleMetricSettings assignmentMetricSettings;
   protected SingleMetricSettings thresholdMetricSettings;
   /**
    * The number and time thresholds also share one type and sit next to each other in setBeans, so
    * their order there matters in the same way. They pair by name with the numberThreshold and
    * timeThreshold editors.
    */
   protected MinExpMaxThreshold numberMinExpMaxThreshold;
   protected MinExpMaxThreshold timeMinExpMaxThreshold;
   /**
    * The single metric assignment bean. The assignment editors (type, number, time, boolean,
    * script) are routed through their own conversion hooks in propertyHasChanged.
    */
   protected MetricAssignment assignment;
   /**
    * This field is typed by the BPDTaskActivity interface, while taskImplObject above uses the
    * concrete class. Both are stored and forwarded independently, so they can differ.
    */
   protected BPDTaskActivity taskActivityBean;

   
   // Property editor name constants for the controller
   protected final static String EDITOR_NAME = "name";
	/**
	 * Each constant is compared with editor.getName(), not with the property name. The editor name
	 * only selects which conversion hook runs; the operation changes editor.getPropertyName().
	 * Every constant holds a different string, which is what lets at most one branch of
	 * propertyHasChanged match. Adding an editor means adding a constant, a branch and a hook.
	 */
	protected final static String EDITOR_COLORINPUT = "colorInput";
	protected final static String EDITOR_DROPICONURL = "dropIconUrl";
	protected final static String EDITOR_ICONURL = "iconUrl";
	protected final static String EDITOR_HELPTOPIC = "helpTopic";
	protected final static String EDITOR_BPMNID = "bpmnId";
	protected final static String EDITOR_DOCUMENTATION = "documentation";
	/**
	 * The loop and multi-instance editors run from here to loopCondition. Each has its own
	 * identity hook, so a subclass can convert, for example, the loop maximum without affecting
	 * the loop condition.
	 */
	protected final static String EDITOR_LOOPTYPE = "loopType";
	protected final static String EDITOR_STARTQUANTITY = "startQuantity";
	protected final static String EDITOR_MIORDERING = "mIOrdering";
	protected final static String EDITOR_MIFLOWCONDITION = "mIFlowCondition";
	protected final static String EDITOR_MICOMPLEXCONDITION = "mIComplexCondition";
	protected final static String EDITOR_CANCELREMAININGINSTANCES = "cancelRemainingInstances";
	protected final static String EDITOR_LOOPMAXIMUM = "loopMaximum";
	protected final static String EDITOR_LOOPCONDITION = "loopCondition";
	/**
	 * The simulation editors run from here through subProcessScenarioId.
	 */
	protected final static String EDITOR_CURRENTSIMULATIONSCENARIO = "currentSimulationScenario";
	protected final static String EDITOR_EXECTIMEDISTRIBUTIONS = "execTimeDistributions";
	protected final static String EDITOR_SIMULATESUBPROCESS = "simulateSubProcess";
	protected final static String EDITOR_SUBPROCESSSCENARIOID = "subProcessScenarioId";
	protected final static String EDITOR_ATTACHIMPLEMENTATION = "attachImplementation";
	protected final static String EDITOR_SPINVITEELIST = "spInviteeList";
	protected final static String EDITOR_SPFORUMNAME = "spForumName";
	protected final static String EDITOR_SPTHREADTITLE = "spThreadTitle";
	protected final static String EDITOR_SPTHREADDESCRIPTION = "spThreadDescription";
	protected final static String EDITOR_CLEANEXECCONTEXT = "cleanExecContext";
	/**
	 * Subject and narrative come in three families, one unprefixed and two with prefixes, and each
	 * family has its own constants and hooks. An override for one family does not apply to the
	 * others.
	 */
	protected final static String EDITOR_SUBJECT = "subject";
	protected final static String EDITOR_NARRATIVE = "narrative";
	protected final static String EDITOR_FORMTASKSUBJECT = "formTaskSubject";
	protected final static String EDITOR_FORMTASKNARRATIVE = "formTaskNarrative";
	protected final static String EDITOR_EXTTASKSUBJECT = "extTaskSubject";
	protected final static String EDITOR_EXTTASKNARRATIVE = "extTaskNarrative";
	/**
	 * The priority, due-date, schedule, timezone and holiday editors repeat the same three-family
	 * pattern, giving fifteen separate editor names and fifteen separate hooks.
	 */
	protected final static String EDITOR_PRIORITY = "priority";
	protected final static String EDITOR_DUEDATEDATA = "dueDateData";
	protected final static String EDITOR_TIMESCHEDULE = "timeSchedule";
	protected final static String EDITOR_TIMEZONE = "timezone";
	protected final static String EDITOR_HOLIDAYSCHEDULE = "holidaySchedule";
	protected final static String EDITOR_FORMTASKPRIORITY = "formTaskPriority";
	protected final static String EDITOR_FORMTASKDUEDATEDATA = "formTaskDueDateData";
	protected final static String EDITOR_FORMTASKTIMESCHEDULE = "formTaskTimeSchedule";
	protected final static String EDITOR_FORMTASKTIMEZONE = "formTaskTimezone";
	protected final static String EDITOR_FORMTASKHOLIDAYSCHEDULE = "formTaskHolidaySchedule";
	protected final static String EDITOR_EXTTASKPRIORITY = "extTaskPriority";
	protected final static String EDITOR_EXTTASKDUEDATEDATA = "extTaskDueDateData";
	protected final static String EDITOR_EXTTASKTIMESCHEDULE = "extTaskTimeSchedule";
	protected final static String EDITOR_EXTTASKTIMEZONE = "extTaskTimezone";
	protected final static String EDITOR_EXTTASKHOLIDAYSCHEDULE = "extTaskHolidaySchedule";
	protected final static String EDITOR_DYNAMICSUBPROCESSEXPRESSION = "dynamicSubProcessExpression";
	protected final static String EDITOR_SCRIPT = "script";
	/**
	 * The routing editors for send-to type, user distribution, custom, ad hoc group and routing
	 * policy.
	 */
	protected final static String EDITOR_SENDTOTYPE = "sendToType";
	protected final static String EDITOR_USERDISTRIBUTION = "userDistribution";
	protected final static String EDITOR_SENDTOCUSTOM = "sendToCustom";
	protected final static String EDITOR_SENDTOADHOCUSERGROUP = "sendToAdHocUserGroup";
	protected final static String EDITOR_SENDTOROUTINGPOLICY = "sendToRoutingPolicy";
	/**
	 * Input and output mapping editors for task, external task and sub-process follow the same
	 * value, equals and label layout. Each combination has its own name and hook.
	 */
	protected final static String EDITOR_TASKINPUTVALUE = "taskInputValue";
	protected final static String EDITOR_TASKINPUTEQUALS = "taskInputEquals";
	protected final static String EDITOR_TASKINPUTPARAMETERLABEL = "taskInputParameterLabel";
	protected final static String EDITOR_TASKOUTPUTPARAMETERLABEL = "taskOutputParameterLabel";
	protected final static String EDITOR_TASKOUTPUTEQUALS = "taskOutputEquals";
	protected final static String EDITOR_TASKOUTPUTVALUE = "taskOutputValue";
	protected final static String EDITOR_FORMTASKDATASOURCE = "formTaskDataSource";
	protected final static String EDITOR_EXTERNALTASKINPUTVALUE = "externalTaskInputValue";
	protected final static String EDITOR_EXTERNALTASKINPUTEQUALS = "externalTaskInputEquals";
	protected final static String EDITOR_EXTERNALTASKINPUTPARAMETERLABEL = "externalTaskInputParameterLabel";
	protected final static String EDITOR_EXTERNALTASKOUTPUTPARAMETERLABEL = "externalTaskOutputParameterLabel";
	protected final static String EDITOR_EXTERNALTASKOUTPUTEQUALS = "externalTaskOutputEquals";
	protected final static String EDITOR_EXTERNALTASKOUTPUTVALUE = "externalTaskOutputValue";
	protected final static String EDITOR_BPDINPUTVALUE = "bpdInputValue";
	protected final static String EDITOR_BPDINPUTEQUALS = "bpdInputEquals";
	protected final static String EDITOR_BPDINPUTPARAMETERLABEL = "bpdInputParameterLabel";
	protected final static String EDITOR_BPDOUTPUTPARAMETERLABEL = "bpdOutputParameterLabel";
	protected final static String EDITOR_BPDOUTPUTEQUALS = "bpdOutputEquals";
	protected final static String EDITOR_BPDOUTPUTVALUE = "bpdOutputValue";
	/**
	 * The pre and post editors serve the rows of the PreAssignments and PostAssignments lists that
	 * the list-event methods below add and remove.
	 */
	protected final static String EDITOR_PREFROM = "preFrom";
	protected final static String EDITOR_PREEQUALS = "preEquals";
	protected final static String EDITOR_PRETO = "preTo";
	protected final static String EDITOR_POSTFROM = "postFrom";
	protected final static String EDITOR_POSTEQUALS = "postEquals";
	protected final static String EDITOR_POSTTO = "postTo";
	/**
	 * Metric editors cover the metric selection, assignment choices and thresholds. The threshold
	 * editors split into minimum, expected and maximum for both numbers and times.
	 */
	protected final static String EDITOR_METRICS = "metrics";
	protected final static String EDITOR_USEDEFAULTASSIGNMENTS = "useDefaultAssignments";
	protected final static String EDITOR_ASSIGNMENTTYPE = "assignmentType";
	protected final static String EDITOR_NUMBERASSIGNMENT = "numberAssignment";
	protected final static String EDITOR_TIMEASSIGNMENT = "timeAssignment";
	protected final static String EDITOR_BOOLEANASSIGNMENT = "booleanAssignment";
	protected final static String EDITOR_SCRIPTASSIGNMENT = "scriptAssignment";
	protected final static String EDITOR_NOTHRESHOLDLABEL = "noThresholdLabel";
	protected final static String EDITOR_USEDEFAULTTHRESHOLDS = "useDefaultThresholds";
	protected final static String EDITOR_NUMBERTHRESHOLDMINIMUM = "numberThresholdMinimum";
	protected final static String EDITOR_NUMBERTHRESHOLDEXPECTED = "numberThresholdExpected";
	protected final static String EDITOR_NUMBERTHRESHOLDMAXIMUM = "numberThresholdMaximum";
	protected final static String EDITOR_TIMETHRESHOLDMINIMUM = "timeThresholdMinimum";
	protected final static String EDITOR_TIMETHRESHOLDEXPECTED = "timeThresholdExpected";
	protected final static String EDITOR_TIMETHRESHOLDMAXIMUM = "timeThresholdMaximum";


   
   // build a change operation for the edited property and perform it
   protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
      // Stays null unless a branch matches. That null is how the end of the method tells a handled
      // edit from an unknown editor name.
      ChangePropertyOperation command = null;

      // The guard skips the string concatenation when debug is off. This line runs before the try
      // block, so anything it throws is not routed to the exception handler below. Null values are
      // printed as the text null.
      if (log.isDebugEnabled()) log.debug("propertyHasChanged "+editor.getName()+" oldValue="+oldValue+", newValue="+newValue);

      // The try covers the conversion hooks, the operation constructor and performOperation. A
      // failure in any of them is reported through the plugin's handler instead of propagating
      // back to the view that fired the event.
      try {
      	// Every branch follows this pattern. The editor name selects the branch, and a null
      	// property name skips it, because the operation needs a property to change. The old and
      	// new values pass through the same hook, so undo data and new data are in the same form.
      	// The operation's target is editor.getData(), which is the same object
      	// getPropertyModelObject returns.
      	if (EDITOR_NAME.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		// The parameters are overwritten with the converted values. Because at most one branch
      		// matches, each value is converted exactly once, and the debug line above still shows
      		// the raw values.
      		oldValue = convertnameValue(oldValue);
      		newValue = convertnameValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	// These are independent ifs, not an else-if chain, so all 93 comparisons run on every
      	// call. Correctness depends only on the constants being distinct strings. If two constants
      	// shared a value, the later branch would replace the command built by the earlier one.
      	if (EDITOR_COLORINPUT.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertcolorInputValue(oldValue);
      		newValue = convertcolorInputValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_DROPICONURL.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertdropIconUrlValue(oldValue);
      		newValue = convertdropIconUrlValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_ICONURL.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = converticonUrlValue(oldValue);
      		newValue = converticonUrlValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_HELPTOPIC.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = converthelpTopicValue(oldValue);
      		newValue = converthelpTopicValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_BPMNID.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertbpmnIdValue(oldValue);
      		newValue = convertbpmnIdValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_DOCUMENTATION.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertdocumentationValue(oldValue);
      		newValue = convertdocumentationValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	// For an editor named loopType with property name null, this branch is skipped. Every
      	// other branch also fails, so command stays null and the warning below is logged instead
      	// of a change.
      	if (EDITOR_LOOPTYPE.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertloopTypeValue(oldValue);
      		newValue = convertloopTypeValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_STARTQUANTITY.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertstartQuantityValue(oldValue);
      		newValue = convertstartQuantityValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_MIORDERING.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertmIOrderingValue(oldValue);
      		newValue = convertmIOrderingValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_MIFLOWCONDITION.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertmIFlowConditionValue(oldValue);
      		newValue = convertmIFlowConditionValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_MICOMPLEXCONDITION.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertmIComplexConditionValue(oldValue);
      		newValue = convertmIComplexConditionValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_CANCELREMAININGINSTANCES.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertcancelRemainingInstancesValue(oldValue);
      		newValue = convertcancelRemainingInstancesValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_LOOPMAXIMUM.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertloopMaximumValue(oldValue);
      		newValue = convertloopMaximumValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_LOOPCONDITION.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertloopConditionValue(oldValue);
      		newValue = convertloopConditionValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	// Simulation editors go through the same path as structural ones. Whatever object the
      	// editor's data points at, for example the simulation configuration, receives the change.
      	if (EDITOR_CURRENTSIMULATIONSCENARIO.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertcurrentSimulationScenarioValue(oldValue);
      		newValue = convertcurrentSimulationScenarioValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_EXECTIMEDISTRIBUTIONS.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertexecTimeDistributionsValue(oldValue);
      		newValue = convertexecTimeDistributionsValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_SIMULATESUBPROCESS.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertsimulateSubProcessValue(oldValue);
      		newValue = convertsimulateSubProcessValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_SUBPROCESSSCENARIOID.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertsubProcessScenarioIdValue(oldValue);
      		newValue = convertsubProcessScenarioIdValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_ATTACHIMPLEMENTATION.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertattachImplementationValue(oldValue);
      		newValue = convertattachImplementationValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_SPINVITEELIST.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertspInviteeListValue(oldValue);
      		newValue = convertspInviteeListValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_SPFORUMNAME.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertspForumNameValue(oldValue);
      		newValue = convertspForumNameValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_SPTHREADTITLE.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertspThreadTitleValue(oldValue);
      		newValue = convertspThreadTitleValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_SPTHREADDESCRIPTION.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertspThreadDescriptionValue(oldValue);
      		newValue = convertspThreadDescriptionValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_CLEANEXECCONTEXT.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertcleanExecContextValue(oldValue);
      		newValue = convertcleanExecContextValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_SUBJECT.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertsubjectValue(oldValue);
      		newValue = convertsubjectValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_NARRATIVE.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertnarrativeValue(oldValue);
      		newValue = convertnarrativeValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_FORMTASKSUBJECT.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertformTaskSubjectValue(oldValue);
      		newValue = convertformTaskSubjectValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_FORMTASKNARRATIVE.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertformTaskNarrativeValue(oldValue);
      		newValue = convertformTaskNarrativeValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_EXTTASKSUBJECT.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertextTaskSubjectValue(oldValue);
      		newValue = convertextTaskSubjectValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_EXTTASKNARRATIVE.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertextTaskNarrativeValue(oldValue);
      		newValue = convertextTaskNarrativeValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	// An editor named priority matches only this branch. Editors named formTaskPriority or
      	// extTaskPriority fall to their own branches further down, because equals compares whole
      	// strings.
      	if (EDITOR_PRIORITY.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertpriorityValue(oldValue);
      		newValue = convertpriorityValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_DUEDATEDATA.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertdueDateDataValue(oldValue);
      		newValue = convertdueDateDataValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_TIMESCHEDULE.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = converttimeScheduleValue(oldValue);
      		newValue = converttimeScheduleValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_TIMEZONE.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = converttimezoneValue(oldValue);
      		newValue = converttimezoneValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_HOLIDAYSCHEDULE.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertholidayScheduleValue(oldValue);
      		newValue = convertholidayScheduleValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	// The form-task scheduling branches run from here to formTaskHolidaySchedule. They differ
      	// from the unprefixed ones only in the constant and the hook they call.
      	if (EDITOR_FORMTASKPRIORITY.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertformTaskPriorityValue(oldValue);
      		newValue = convertformTaskPriorityValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_FORMTASKDUEDATEDATA.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertformTaskDueDateDataValue(oldValue);
      		newValue = convertformTaskDueDateDataValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_FORMTASKTIMESCHEDULE.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertformTaskTimeScheduleValue(oldValue);
      		newValue = convertformTaskTimeScheduleValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_FORMTASKTIMEZONE.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertformTaskTimezoneValue(oldValue);
      		newValue = convertformTaskTimezoneValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_FORMTASKHOLIDAYSCHEDULE.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertformTaskHolidayScheduleValue(oldValue);
      		newValue = convertformTaskHolidayScheduleValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_EXTTASKPRIORITY.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertextTaskPriorityValue(oldValue);
      		newValue = convertextTaskPriorityValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_EXTTASKDUEDATEDATA.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertextTaskDueDateDataValue(oldValue);
      		newValue = convertextTaskDueDateDataValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_EXTTASKTIMESCHEDULE.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertextTaskTimeScheduleValue(oldValue);
      		newValue = convertextTaskTimeScheduleValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_EXTTASKTIMEZONE.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertextTaskTimezoneValue(oldValue);
      		newValue = convertextTaskTimezoneValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_EXTTASKHOLIDAYSCHEDULE.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertextTaskHolidayScheduleValue(oldValue);
      		newValue = convertextTaskHolidayScheduleValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_DYNAMICSUBPROCESSEXPRESSION.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertdynamicSubProcessExpressionValue(oldValue);
      		newValue = convertdynamicSubProcessExpressionValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_SCRIPT.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertscriptValue(oldValue);
      		newValue = convertscriptValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	// Routing edits build an operation in the same way. The hook is the only place where a
      	// subclass can reshape the value before it reaches the model.
      	if (EDITOR_SENDTOTYPE.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertsendToTypeValue(oldValue);
      		newValue = convertsendToTypeValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_USERDISTRIBUTION.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertuserDistributionValue(oldValue);
      		newValue = convertuserDistributionValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_SENDTOCUSTOM.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertsendToCustomValue(oldValue);
      		newValue = convertsendToCustomValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_SENDTOADHOCUSERGROUP.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertsendToAdHocUserGroupValue(oldValue);
      		newValue = convertsendToAdHocUserGroupValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_SENDTOROUTINGPOLICY.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertsendToRoutingPolicyValue(oldValue);
      		newValue = convertsendToRoutingPolicyValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	// The task input mapping branches start here, and the external-task and sub-process
      	// mapping branches mirror them below. A maintainer adding a mapping column must add a
      	// branch in each family that needs it.
      	if (EDITOR_TASKINPUTVALUE.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = converttaskInputValueValue(oldValue);
      		newValue = converttaskInputValueValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_TASKINPUTEQUALS.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = converttaskInputEqualsValue(oldValue);
      		newValue = converttaskInputEqualsValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_TASKINPUTPARAMETERLABEL.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = converttaskInputParameterLabelValue(oldValue);
      		newValue = converttaskInputParameterLabelValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_TASKOUTPUTPARAMETERLABEL.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = converttaskOutputParameterLabelValue(oldValue);
      		newValue = converttaskOutputParameterLabelValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_TASKOUTPUTEQUALS.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = converttaskOutputEqualsValue(oldValue);
      		newValue = converttaskOutputEqualsValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_TASKOUTPUTVALUE.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = converttaskOutputValueValue(oldValue);
      		newValue = converttaskOutputValueValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_FORMTASKDATASOURCE.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertformTaskDataSourceValue(oldValue);
      		newValue = convertformTaskDataSourceValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_EXTERNALTASKINPUTVALUE.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertexternalTaskInputValueValue(oldValue);
      		newValue = convertexternalTaskInputValueValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_EXTERNALTASKINPUTEQUALS.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertexternalTaskInputEqualsValue(oldValue);
      		newValue = convertexternalTaskInputEqualsValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_EXTERNALTASKINPUTPARAMETERLABEL.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertexternalTaskInputParameterLabelValue(oldValue);
      		newValue = convertexternalTaskInputParameterLabelValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_EXTERNALTASKOUTPUTPARAMETERLABEL.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertexternalTaskOutputParameterLabelValue(oldValue);
      		newValue = convertexternalTaskOutputParameterLabelValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_EXTERNALTASKOUTPUTEQUALS.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertexternalTaskOutputEqualsValue(oldValue);
      		newValue = convertexternalTaskOutputEqualsValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_EXTERNALTASKOUTPUTVALUE.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertexternalTaskOutputValueValue(oldValue);
      		newValue = convertexternalTaskOutputValueValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_BPDINPUTVALUE.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertbpdInputValueValue(oldValue);
      		newValue = convertbpdInputValueValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_BPDINPUTEQUALS.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertbpdInputEqualsValue(oldValue);
      		newValue = convertbpdInputEqualsValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_BPDINPUTPARAMETERLABEL.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertbpdInputParameterLabelValue(oldValue);
      		newValue = convertbpdInputParameterLabelValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_BPDOUTPUTPARAMETERLABEL.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertbpdOutputParameterLabelValue(oldValue);
      		newValue = convertbpdOutputParameterLabelValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_BPDOUTPUTEQUALS.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertbpdOutputEqualsValue(oldValue);
      		newValue = convertbpdOutputEqualsValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_BPDOUTPUTVALUE.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertbpdOutputValueValue(oldValue);
      		newValue = convertbpdOutputValueValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	// Pre- and post-assignment edits arrive one field at a time, so each row's from, equals
      	// and to values change through separate operations.
      	if (EDITOR_PREFROM.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertpreFromValue(oldValue);
      		newValue = convertpreFromValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_PREEQUALS.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertpreEqualsValue(oldValue);
      		newValue = convertpreEqualsValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_PRETO.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertpreToValue(oldValue);
      		newValue = convertpreToValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_POSTFROM.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertpostFromValue(oldValue);
      		newValue = convertpostFromValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_POSTEQUALS.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertpostEqualsValue(oldValue);
      		newValue = convertpostEqualsValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_POSTTO.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertpostToValue(oldValue);
      		newValue = convertpostToValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	// Metric selection and the assignment and threshold settings that follow each produce one
      	// operation per edit, just like the simple text fields.
      	if (EDITOR_METRICS.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertmetricsValue(oldValue);
      		newValue = convertmetricsValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_USEDEFAULTASSIGNMENTS.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertuseDefaultAssignmentsValue(oldValue);
      		newValue = convertuseDefaultAssignmentsValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_ASSIGNMENTTYPE.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertassignmentTypeValue(oldValue);
      		newValue = convertassignmentTypeValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_NUMBERASSIGNMENT.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertnumberAssignmentValue(oldValue);
      		newValue = convertnumberAssignmentValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_TIMEASSIGNMENT.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = converttimeAssignmentValue(oldValue);
      		newValue = converttimeAssignmentValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_BOOLEANASSIGNMENT.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertbooleanAssignmentValue(oldValue);
      		newValue = convertbooleanAssignmentValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_SCRIPTASSIGNMENT.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertscriptAssignmentValue(oldValue);
      		newValue = convertscriptAssignmentValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_NOTHRESHOLDLABEL.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertnoThresholdLabelValue(oldValue);
      		newValue = convertnoThresholdLabelValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_USEDEFAULTTHRESHOLDS.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertuseDefaultThresholdsValue(oldValue);
      		newValue = convertuseDefaultThresholdsValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	// Each threshold bound is edited on its own. Nothing here checks that the minimum is at
      	// most the expected value or the maximum, so any ordering rule would have to live in a
      	// hook or in the model.
      	if (EDITOR_NUMBERTHRESHOLDMINIMUM.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertnumberThresholdMinimumValue(oldValue);
      		newValue = convertnumberThresholdMinimumValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_NUMBERTHRESHOLDEXPECTED.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertnumberThresholdExpectedValue(oldValue);
      		newValue = convertnumberThresholdExpectedValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_NUMBERTHRESHOLDMAXIMUM.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = convertnumberThresholdMaximumValue(oldValue);
      		newValue = convertnumberThresholdMaximumValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_TIMETHRESHOLDMINIMUM.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = converttimeThresholdMinimumValue(oldValue);
      		newValue = converttimeThresholdMinimumValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	if (EDITOR_TIMETHRESHOLDEXPECTED.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = converttimeThresholdExpectedValue(oldValue);
      		newValue = converttimeThresholdExpectedValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}
      	// Last branch. After it, a non-null command is handed to performOperation, and a null
      	// command leads only to a warning naming the editor, with no change made.
      	if (EDITOR_TIMETHRESHOLDMAXIMUM.equals(editor.getName()) && ((editor.getPropertyName() != null))) {
      		oldValue = converttimeThresholdMaximumValue(oldValue);
      		newValue = converttimeThresholdMaximumValue(newValue);
      		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      	}

      	
         // if the command could be created then execute it
         if (command != null)
         	performOperation(command);
         else
            log.warn("propertyHasChanged received change from editor "+editor.getName()+" that it is not prepared to handle");
         
      } catch (Exception e) {
         // The exception is handled and the method returns normally, so the caller never sees the
         // failure. When a hook or the constructor throws, no operation is performed and the model
         // stays as it was.
         AEPlugin.getAEPlugin().handleException(e);
      }
   }
   
   
   	/**
   	 * Every convert hook returns its argument unchanged, null included. With no override, a String
   	 * "abc" as old value and "abd" as new value reach the operation as they are. A subclass that
   	 * overrode convertloopMaximumValue to return Integer.valueOf((String) value) would turn "3"
   	 * and "5" into 3 and 5 before the operation is built.
   	 */
   	protected Object convertnameValue(Object value) { return value; }
	protected Object convertcolorInputValue(Object value) { return value; }
	protected Object convertdropIconUrlValue(Object value) { return value; }
	protected Object converticonUrlValue(Object value) { return value; }
	protected Object converthelpTopicValue(Object value) { return value; }
	protected Object convertbpmnIdValue(Object value) { return value; }
	protected Object convertdocumentationValue(Object value) { return value; }
	protected Object convertloopTypeValue(Object value) { return value; }
	protected Object convertstartQuantityValue(Object value) { return value; }
	protected Object convertmIOrderingValue(Object value) { return value; }
	protected Object convertmIFlowConditionValue(Object value) { return value; }
	protected Object convertmIComplexConditionValue(Object value) { return value; }
	protected Object convertcancelRemainingInstancesValue(Object value) { return value; }
	/**
	 * Because the same hook handles both old and new values, an override must accept whatever type
	 * either value can be, including null if the editor reports an empty old value.
	 */
	protected Object convertloopMaximumValue(Object value) { return value; }
	protected Object convertloopConditionValue(Object value) { return value; }
	protected Object convertcurrentSimulationScenarioValue(Object value) { return value; }
	protected Object convertexecTimeDistributionsValue(Object value) { return value; }
	protected Object convertsimulateSubProcessValue(Object value) { return value; }
	protected Object convertsubProcessScenarioIdValue(Object value) { return value; }
	protected Object convertattachImplementationValue(Object value) { return value; }
	protected Object convertspInviteeListValue(Object value) { return value; }
	protected Object convertspForumNameValue(Object value) { return value; }
	protected Object convertspThreadTitleValue(Object value) { return value; }
	protected Object convertspThreadDescriptionValue(Object value) { return value; }
	protected Object convertcleanExecContextValue(Object value) { return value; }
	protected Object convertsubjectValue(Object value) { return value; }
	protected Object convertnarrativeValue(Object value) { return value; }
	protected Object convertformTaskSubjectValue(Object value) { return value; }
	protected Object convertformTaskNarrativeValue(Object value) { return value; }
	protected Object convertextTaskSubjectValue(Object value) { return value; }
	protected Object convertextTaskNarrativeValue(Object value) { return value; }
	/**
	 * The priority hooks for the three families are separate. An override here changes only edits
	 * from the editor named priority.
	 */
	protected Object convertpriorityValue(Object value) { return value; }
	protected Object convertdueDateDataValue(Object value) { return value; }
	protected Object converttimeScheduleValue(Object value) { return value; }
	protected Object converttimezoneValue(Object value) { return value; }
	protected Object convertholidayScheduleValue(Object value) { return value; }
	protected Object convertformTaskPriorityValue(Object value) { return value; }
	protected Object convertformTaskDueDateDataValue(Object value) { return value; }
	protected Object convertformTaskTimeScheduleValue(Object value) { return value; }
	protected Object convertformTaskTimezoneValue(Object value) { return value; }
	protected Object convertformTaskHolidayScheduleValue(Object value) { return value; }
	protected Object convertextTaskPriorityValue(Object value) { return value; }
	protected Object convertextTaskDueDateDataValue(Object value) { return value; }
	protected Object convertextTaskTimeScheduleValue(Object value) { return value; }
	protected Object convertextTaskTimezoneValue(Object value) { return value; }
	protected Object convertextTaskHolidayScheduleValue(Object value) { return value; }
	protected Object convertdynamicSubProcessExpressionValue(Object value) { return value; }
	protected Object convertscriptValue(Object value) { return value; }
	protected Object convertsendToTypeValue(Object value) { return value; }
	protected Object convertuserDistributionValue(Object value) { return value; }
	protected Object convertsendToCustomValue(Object value) { return value; }
	protected Object convertsendToAdHocUserGroupValue(Object value) { return value; }
	protected Object convertsendToRoutingPolicyValue(Object value) { return value; }
	/**
	 * The mapping hooks are one per column per family. A subclass converting task input values
	 * must override this hook and its external-task and sub-process counterparts if all three need
	 * the same treatment.
	 */
	protected Object converttaskInputValueValue(Object value) { return value; }
	protected Object converttaskInputEqualsValue(Object value) { return value; }
	protected Object converttaskInputParameterLabelValue(Object value) { return value; }
	protected Object converttaskOutputParameterLabelValue(Object value) { return value; }
	protected Object converttaskOutputEqualsValue(Object value) { return value; }
	protected Object converttaskOutputValueValue(Object value) { return value; }
	protected Object convertformTaskDataSourceValue(Object value) { return value; }
	protected Object convertexternalTaskInputValueValue(Object value) { return value; }
	protected Object convertexternalTaskInputEqualsValue(Object value) { return value; }
	protected Object convertexternalTaskInputParameterLabelValue(Object value) { return value; }
	protected Object convertexternalTaskOutputParameterLabelValue(Object value) { return value; }
	protected Object convertexternalTaskOutputEqualsValue(Object value) { return value; }
	protected Object convertexternalTaskOutputValueValue(Object value) { return value; }
	protected Object convertbpdInputValueValue(Object value) { return value; }
	protected Object convertbpdInputEqualsValue(Object value) { return value; }
	protected Object convertbpdInputParameterLabelValue(Object value) { return value; }
	protected Object convertbpdOutputParameterLabelValue(Object value) { return value; }
	protected Object convertbpdOutputEqualsValue(Object value) { return value; }
	protected Object convertbpdOutputValueValue(Object value) { return value; }
	protected Object convertpreFromValue(Object value) { return value; }
	protected Object convertpreEqualsValue(Object value) { return value; }
	protected Object convertpreToValue(Object value) { return value; }
	protected Object convertpostFromValue(Object value) { return value; }
	protected Object convertpostEqualsValue(Object value) { return value; }
	protected Object convertpostToValue(Object value) { return value; }
	/**
	 * The metric and assignment hooks also default to identity, so without overrides the editor's
	 * raw value objects are stored in the model.
	 */
	protected Object convertmetricsValue(Object value) { return value; }
	protected Object convertuseDefaultAssignmentsValue(Object value) { return value; }
	protected Object convertassignmentTypeValue(Object value) { return value; }
	protected Object convertnumberAssignmentValue(Object value) { return value; }
	protected Object converttimeAssignmentValue(Object value) { return value; }
	protected Object convertbooleanAssignmentValue(Object value) { return value; }
	protected Object convertscriptAssignmentValue(Object value) { return value; }
	protected Object convertnoThresholdLabelValue(Object value) { return value; }
	protected Object convertuseDefaultThresholdsValue(Object value) { return value; }
	/**
	 * Threshold hooks are applied separately to each bound. An override that parses text must
	 * handle every bound's hook that needs it.
	 */
	protected Object convertnumberThresholdMinimumValue(Object value) { return value; }
	protected Object convertnumberThresholdExpectedValue(Object value) { return value; }
	protected Object convertnumberThresholdMaximumValue(Object value) { return value; }
	protected Object converttimeThresholdMinimumValue(Object value) { return value; }
	protected Object converttimeThresholdExpectedValue(Object value) { return value; }
	protected Object converttimeThresholdMaximumValue(Object value) { return value; }

   /**
    * Called afresh by addViewListeners and by every bean setter, so a subclass should return the
    * same view instance each time. Each setter casts the result to ActivityPropertyViewAG.
    */
   @Override
   abstract protected PropertyView getPropertyView();
   
   /**
    * Must run before any edit is expected, because propertyChange and the list-event methods are
    * only reached through the registrations made here.
    */
   @UIThread   
   protected void addViewListeners() {
      // This registration feeds single-value changes into propertyChange and from there into
      // propertyHasChanged.
      getPropertyView().addPropertyChangeListener(this);
      // This registers the controller as an editor event listener in addition to the two
      // interfaces it declares.
      getPropertyView().addPropertyEditorEventListener(this);
      // This registration routes table add, remove and move requests to the four propertyMember
      // methods below.
      getPropertyView().addPropertyListEventListener(this);
   }

   
   /**
    * Sets every bean in one call by delegating to the individual setters in a fixed order. Several
    * parameters share a type, so argument order at the call site is the only thing that keeps them
    * apart. Each setter also touches the view, so the view must already exist.
    */
   protected void setBeans(BPDBusinessProcessDiagramImpl diagramObject, 
                     BPDFlowObjectImpl flowObject, 
                     BPDActivityImpl activityObject, 
                     BPDSimulationScenarioActivityConfigImpl simulationConfig, 
                     BPDTaskActivityImpl taskImplObject, 
                     BPDInfoPathFormTaskActivityImpl infoPathFormTaskImplObject, 
                     BPDExternalTaskActivityImpl externalTaskImplObject, 
                     BPDScriptActivityImpl scriptImplObject, 
                     BPDSubBpdActivityImpl subBpdImplObject, 
                     BPDSharePoint2007CollaborationTaskActivityImpl sharePoint2007CollaborationTaskActivityImplObject, 
                     SingleMetricSettings explicitMetricSettings, 
                     SingleMetricSettings assignmentMetricSettings, 
                     SingleMetricSettings thresholdMetricSettings, 
                     MinExpMaxThreshold numberMinExpMaxThreshold, 
                     MinExpMaxThreshold timeMinExpMaxThreshold, 
                     MetricAssignment assignment, 
                     BPDTaskActivity taskActivityBean)
   {
      // The diagram is set first and the task bean last. Each call updates the view on its own, so
      // the view briefly holds a mix of new and old beans while this method runs.
      set_diagramObject(diagramObject);
      set_flowObject(flowObject);
      set_activityObject(activityObject);
      set_simulationConfig(simulationConfig);
      set_taskImplObject(taskImplObject);
      set_infoPathFormTaskImplObject(infoPathFormTaskImplObject);
      set_externalTaskImplObject(externalTaskImplObject);
      set_scriptImplObject(scriptImplObject);
      set_subBpdImplObject(subBpdImplObject);
      set_sharePoint2007CollaborationTaskActivityImplObject(sharePoint2007CollaborationTaskActivityImplObject);
      // The three metric settings are passed in the order explicit, assignment, threshold, which
      // matches the order of the parameters above.
      set_explicitMetricSettings(explicitMetricSettings);
      set_assignmentMetricSettings(assignmentMetricSettings);
      set_thresholdMetricSettings(thresholdMetricSettings);
      set_numberMinExpMaxThreshold(numberMinExpMaxThreshold);
      set_timeMinExpMaxThreshold(timeMinExpMaxThreshold);
      set_assignment(assignment);
      // After this line the controller's seventeen bean fields and the view's copies refer to the
      // same objects.
      set_taskActivityBean(taskActivityBean);
   }
   
   /**
    * Every setter follows the same two steps: store the reference, then cast the view and pass the
    * same reference on. The field is written first, so if the cast fails the controller already
    * holds the new value while the view does not.
    */
   @UIThread   
   public void set_diagramObject(BPDBusinessProcessDiagramImpl diagramObject) {
      this.diagramObject = diagramObject;
      ((ActivityPropertyViewAG)getPropertyView()).set_diagramObject(diagramObject);
   }
   
   /**
    * Same store-then-forward pattern. The flow object is independent of the activity object set
    * below.
    */
   @UIThread   
   public void set_flowObject(BPDFlowObjectImpl flowObject) {
      this.flowObject = flowObject;
      ((ActivityPropertyViewAG)getPropertyView()).set_flowObject(flowObject);
   }
   
   /**
    * Stores the activity bean and forwards it to the view.
    */
   @UIThread   
   public void set_activityObject(BPDActivityImpl activityObject) {
      this.activityObject = activityObject;
      ((ActivityPropertyViewAG)getPropertyView()).set_activityObject(activityObject);
   }
   
   /**
    * Stores the simulation configuration and forwards it, so simulation editors in the view see
    * the same object.
    */
   @UIThread   
   public void set_simulationConfig(BPDSimulationScenarioActivityConfigImpl simulationConfig) {
      this.simulationConfig = simulationConfig;
      ((ActivityPropertyViewAG)getPropertyView()).set_simulationConfig(simulationConfig);
   }
   
   /**
    * Stores the task implementation bean and forwards it.
    */
   @UIThread   
   public void set_taskImplObject(BPDTaskActivityImpl taskImplObject) {
      this.taskImplObject = taskImplObject;
      ((ActivityPropertyViewAG)getPropertyView()).set_taskImplObject(taskImplObject);
   }
   
   /**
    * Stores the form-task implementation bean and forwards it.
    */
   @UIThread   
   public void set_infoPathFormTaskImplObject(BPDInfoPathFormTaskActivityImpl infoPathFormTaskImplObject) {
      this.infoPathFormTaskImplObject = infoPathFormTaskImplObject;
      ((ActivityPropertyViewAG)getPropertyView()).set_infoPathFormTaskImplObject(infoPathFormTaskImplObject);
   }
   
   /**
    * Stores the external-task implementation bean and forwards it.
    */
   @UIThread   
   public void set_externalTaskImplObject(BPDExternalTaskActivityImpl externalTaskImplObject) {
      this.externalTaskImplObject = externalTaskImplObject;
      ((ActivityPropertyViewAG)getPropertyView()).set_externalTaskImplObject(externalTaskImplObject);
   }
   
   /**
    * Stores the script implementation bean and forwards it.
    */
   @UIThread   
   public void set_scriptImplObject(BPDScriptActivityImpl scriptImplObject) {
      this.scriptImplObject = scriptImplObject;
      ((ActivityPropertyViewAG)getPropertyView()).set_scriptImplObject(scriptImplObject);
   }
   
   /**
    * Stores the sub-process implementation bean and forwards it.
    */
   @UIThread   
   public void set_subBpdImplObject(BPDSubBpdActivityImpl subBpdImplObject) {
      this.subBpdImplObject = subBpdImplObject;
      ((ActivityPropertyViewAG)getPropertyView()).set_subBpdImplObject(subBpdImplObject);
   }
   
   /**
    * Stores the collaboration-task implementation bean and forwards it.
    */
   @UIThread   
   public void set_sharePoint2007CollaborationTaskActivityImplObject(BPDSharePoint2007CollaborationTaskActivityImpl sharePoint2007CollaborationTaskActivityImplObject) {
      this.sharePoint2007CollaborationTaskActivityImplObject = sharePoint2007CollaborationTaskActivityImplObject;
      ((ActivityPropertyViewAG)getPropertyView()).set_sharePoint2007CollaborationTaskActivityImplObject(sharePoint2007CollaborationTaskActivityImplObject);
   }
   
   /**
    * Stores the explicit metric settings and forwards them. Because the three settings setters
    * share a parameter type, calling the wrong one compiles without error.
    */
   @UIThread   
   public void set_explicitMetricSettings(SingleMetricSettings explicitMetricSettings) {
      this.explicitMetricSettings = explicitMetricSettings;
      ((ActivityPropertyViewAG)getPropertyView()).set_explicitMetricSettings(explicitMetricSettings);
   }
   
   /**
    * Stores the assignment metric settings and forwards them.
    */
   @UIThread   
   public void set_assignmentMetricSettings(SingleMetricSettings assignmentMetricSettings) {
      this.assignmentMetricSettings = assignmentMetricSettings;
      ((ActivityPropertyViewAG)getPropertyView()).set_assignmentMetricSettings(assignmentMetricSettings);
   }
   
   /**
    * Stores the threshold metric settings and forwards them.
    */
   @UIThread   
   public void set_thresholdMetricSettings(SingleMetricSettings thresholdMetricSettings) {
      this.thresholdMetricSettings = thresholdMetricSettings;
      ((ActivityPropertyViewAG)getPropertyView()).set_thresholdMetricSettings(thresholdMetricSettings);
   }
   
   /**
    * Stores the number thresholds and forwards them. The number threshold editors are expected to
    * target this object.
    */
   @UIThread   
   public void set_numberMinExpMaxThreshold(MinExpMaxThreshold numberMinExpMaxThreshold) {
      this.numberMinExpMaxThreshold = numberMinExpMaxThreshold;
      ((ActivityPropertyViewAG)getPropertyView()).set_numberMinExpMaxThreshold(numberMinExpMaxThreshold);
   }
   
   /**
    * Stores the time thresholds and forwards them.
    */
   @UIThread   
   public void set_timeMinExpMaxThreshold(MinExpMaxThreshold timeMinExpMaxThreshold) {
      this.timeMinExpMaxThreshold = timeMinExpMaxThreshold;
      ((ActivityPropertyViewAG)getPropertyView()).set_timeMinExpMaxThreshold(timeMinExpMaxThreshold);
   }
   
   /**
    * Stores the metric assignment and forwards it.
    */
   @UIThread   
   public void set_assignment(MetricAssignment assignment) {
      this.assignment = assignment;
      ((ActivityPropertyViewAG)getPropertyView()).set_assignment(assignment);
   }
   
   /**
    * Stores the task activity bean, typed by its interface, and forwards it.
    */
   @UIThread   
   public void set_taskActivityBean(BPDTaskActivity taskActivityBean) {
      this.taskActivityBean = taskActivityBean;
      ((ActivityPropertyViewAG)getPropertyView()).set_taskActivityBean(taskActivityBean);
   }


	/**
	 * Delegates to internalCreateNewPreAssignmentsRow and is reached from
	 * propertyMemberAddRequested for the PreAssignments list. A subclass can change row creation
	 * by overriding either method.
	 */
	@Override
	public void addPreAssignmentsRow() {
		internalCreateNewPreAssignmentsRow();
	}
	
	/**
	 * Passes the row object straight through. The caller in propertyMemberRemoveRequested has
	 * already cast it to BpmnAssignment.
	 */
	@Override
	public void removePreAssignmentsRow(BpmnAssignment objectToRemove) {
		internalRemovePreAssignmentsRow(objectToRemove);
	}
	/**
	 * Delegates post-assignment row creation, mirroring the pre-assignment version.
	 */
	@Override
	public void addPostAssignmentsRow() {
		internalCreateNewPostAssignmentsRow();
	}
	
	/**
	 * Delegates post-assignment row removal with the object from the list event.
	 */
	@Override
	public void removePostAssignmentsRow(BpmnAssignment objectToRemove) {
		internalRemovePostAssignmentsRow(objectToRemove);
	}


   // ================================
   // interface PropertyChangeListener
   // ================================
   
   @Override
   public void propertyChange(PropertyChangeEvent evt) {
      // The event source is cast to TWPropertyEditor before anything else. A source of another
      // type throws ClassCastException here, outside the try block in propertyHasChanged, so that
      // failure reaches whoever fired the event.
      TWPropertyEditor source = (TWPropertyEditor)evt.getSource();
      Object oldValue = evt.getOldValue();
      Object newValue = evt.getNewValue();
      
      // The values are passed on unconverted. Conversion happens only inside the branch that
      // matches the editor's name.
      propertyHasChanged(source,oldValue,newValue);
   }

   // ====================================
   // interface PropertyListEventListener
   // ====================================
   
   @Override
   public void propertyMemberAddRequested(PropertyListEvent event) {
      // The event is logged before its list name is checked, so unmatched lists still appear in
      // the debug output.
      if (log.isDebugEnabled()) log.debug("propertyMemberAddRequested("+event+")");

      // List names are compared as literal strings. A name other than PreAssignments or
      // PostAssignments is ignored with no warning, unlike an unknown editor in
      // propertyHasChanged.
      if ("PreAssignments".equals(event.getListName())) {
         addPreAssignmentsRow();
         return;
      }
      // The return statements stop at the first match. The two names differ, so only one of them
      // can match in any case.
      if ("PostAssignments".equals(event.getListName())) {
         addPostAssignmentsRow();
         return;
      }
   }

   @Override
   public void propertyMemberRemoveRequested(PropertyListEvent event) {
      // Logs the removal request, including the event's own string form.
      if (log.isDebugEnabled()) log.debug("propertyMemberRemoveRequested("+event+")");

      // The same two list names are checked for removal as for addition.
      if ("PreAssignments".equals(event.getListName())) {
         // The event's model object is cast to BpmnAssignment. If it holds another type, the cast
         // throws ClassCastException, and nothing in this method catches it.
         removePreAssignmentsRow((BpmnAssignment)event.getModelObject());
         return;
      }
      if ("PostAssignments".equals(event.getListName())) {
         // Removal from the post list uses the same cast and delegation as the pre list.
         removePostAssignmentsRow((BpmnAssignment)event.getModelObject());
         return;
      }
   }

   /**
    * Move-down requests are only logged. Rows in either assignment list are not reordered by this
    * class.
    */
   @Override
   public void propertyMemberMoveDownRequested(PropertyListEvent event) {
      if (log.isDebugEnabled()) log.debug("propertyMemberMoveDownRequested("+event+")");

   }

   /**
    * Move-up requests are likewise only logged, with no change to the model.
    */
   @Override
   public void propertyMemberMoveUpRequested(PropertyListEvent event) {
      if (log.isDebugEnabled()) log.debug("propertyMemberMoveUpRequested("+event+")");

   }


   /**
    * Returns the editor's data object. That is the same object propertyHasChanged passes as the
    * target of each ChangePropertyOperation, so the two always agree on which model object an
    * editor edits.
    */
   public Object getPropertyModelObject(TWPropertyEditor property) { return property.getData(); }
}
