package com.alvilin.bpd.component.flowcomponent.activity.model;

import com.alvilin.bpd.model.runtime.BPDPreconditions;

import com.alvilin.data.metric.MultipleMetricSettings;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.model.bpmn.BpmnException;

/**
 * Represents a single instance of an activity.  Every activity must have
 * a BPDActivityImplementation specified, which determines how it is executed.
 * The use of the activity in the process is determined by its implementation
 * as well as any specific conditions and the number of instances of it. If
 * more than one instance is to be executed in sequence then the loop type
 * determines  how many should be executed.
 */
public interface BPDActivity extends BpmnActivity, BPDFlowComponentModel  {

  /**
   * Loop types. With LOOP_TYPE_STANDARD the loop maximum and loop condition apply; the ordering
   * and flow condition settings below are for LOOP_TYPE_MULTI_INSTANCE.
   */
  int LOOP_TYPE_NONE = 0;
  int LOOP_TYPE_STANDARD = 1;
  int LOOP_TYPE_MULTI_INSTANCE = 2;

  /**
   * Values accepted by setMIOrdering.
   */
  int MI_ORDER_SEQUENTIAL = 0;
  int MI_ORDER_PARALLEL = 1;

  /**
   * Values accepted by setMIFlowCondition; with MI_FLOW_CONDITION_COMPLEX the string from
   * getMIComplexCondition is used.
   */
  int MI_FLOW_CONDITION_ALL = 0;
  int MI_FLOW_CONDITION_COMPLEX = 1;

  /**
   * Implementation type codes. The numbers are not contiguous, since 7 and 9 are not defined, so a
   * range check cannot validate them.
   */
  int IMPLEMENTATION_TYPE_NONE = 0;
  int IMPLEMENTATION_TYPE_TASK_ACTIVITY = 1;
  int IMPLEMENTATION_TYPE_SUB_BPD = 2;
  int IMPLEMENTATION_TYPE_SCRIPT = 3;
  int IMPLEMENTATION_TYPE_TASK_ACTIVITY_NO_TASK = 4;
  int IMPLEMENTATION_TYPE_TASK_ACTIVITY_INFOPATH_FORM = 5;
  int IMPLEMENTATION_TYPE_TASK_ACTIVITY_SHAREPOINT_2007_COLLABORATION = 6;
  int IMPLEMENTATION_TYPE_INJECTION_ACTIVITY = 8;

  /**
   * Codes 11 and 12 below follow on from this value.
   */
  int IMPLEMENTATION_TYPE_TASK_ACTIVITY_EXTERNAL = 10;
  /**
   * An embedded BPD in the current BPD.
   */
  int IMPLEMENTATION_TYPE_EMBEDDED_BPD = 11;
  /**
   * An embedded Event BPD in the current BPD.
   */
  int IMPLEMENTATION_TYPE_EVENT_EMBEDDED_BPD = 12;

  // BPMN task types
  int NONE_TASK = 0;
  /**
   * BPMN task type codes, which are separate from the implementation type codes above even where
   * the numbers overlap; for example 3 means SERVICE_TASK here but IMPLEMENTATION_TYPE_SCRIPT
   * above.
   */
  int USER_TASK = 1;
  int RULE_TASK = 2;
  int SERVICE_TASK = 3;
  int SCRIPT_TASK = 4;
  int CALLED_PROCESS = 5;
  int SUB_PROCESS = 6;
  int EVENT_SUB_PROCESS = 7;

  /**
   * Get the type of looping associated with this activity.
   * @return activity looping type
   */
  Integer getLoopType();

  /**
   * Set the looping type for this activity.
   * @param loopType the looping type to assign to this activity
   * @throws BpmnException
   */
  void setLoopType(Integer loopType) throws BpmnException;

  /**
   * Returns the maximum number of times that the flows leaving the activity should
   * be followed.  If the maximum is zero, the running of the instance will be
   * terminated when the activity is reached as there is no cycling
   * allowed to occur.  This will return $table.variable if a table variable is specified
   * @return maximum followup value
   */
  String getLoopMaximum();

  /**
   * Set the maximum number of times that the flows leaving the activity should
   * be followed.  If the maximum is zero, the running of the instance will be
   * terminated when the activity is reached as there is no cycling
   * allowed to occur.  This will set $table.variable if a table variable is being used.
   * @param loopMax maximum follow up value to assign to this activity
   * @throws BpmnException
   */
  void setLoopMaximum(String loopMax) throws BpmnException;

  /**
   * Returns the condition that must be evaluated to true for the flows leaving
   * the activity to be followed.
   * @return loop condition
   */
  String getLoopCondition();

  /**
   * Set the condition that must ba evaluated to true for the flows leaving
   * the activity to be followed.
   * @param loopCondition loop condition as Group Javascript expression
   * @throws BpmnException
   */
  void setLoopCondition(String loopCondition) throws BpmnException;

  /**
   * Kept as a String like the loop maximum, so the value may be an expression rather than a
   * literal number.
   */
  String getStartQuantity();

  void setStartQuantity(String newValue) throws BpmnException;

  /**
   * Returns one of the MI_ORDER_ values; the boxed Integer may be null.
   */
  Integer getMIOrdering();

  void setMIOrdering(Integer newValue) throws BpmnException;

  /**
   * Returns one of the MI_FLOW_CONDITION_ values; the boxed Integer may be null.
   */
  Integer getMIFlowCondition();

  void setMIFlowCondition(Integer newValue) throws BpmnException;

  /**
   * Only meaningful when the flow condition is MI_FLOW_CONDITION_COMPLEX.
   */
  String getMIComplexCondition();

  void setMIComplexCondition(String newValue) throws BpmnException;

  /**
   * Returns the implementation for this activity.
   * @return activity implementation
   */
  BPDActivityImplementation getImplementation();

  /**
   * Return flag for cancelling remaining instances
   * @return true to cancel remaining instances, false otherwise
   */
  public Boolean getCancelRemainingInstances();

  /**
   * Set flag to indicate that remaining instances should be cancelled
   * if a task in this activity is completed.
   * @param newValue set to true to cancel remaining instances, false otherwise
   */
  public void setCancelRemainingInstances(Boolean newValue);

  /**
   * Returns true if the activity is conditional
   * @return conditional setting
   */
  public Boolean getIsConditional();

  /**
   * Sets the Conditional setting for this activity
   * @param newValue true if the activity is conditional; false otherwise
   */
  public void setIsConditional(Boolean newValue);

  /**
   * Get the condition script for this activity.  This is a Group
   * Javascript expression that will be evaluated at enablement time.
   * @return condition script associated with this activity
   */
  public String getConditionScript();

  /**
   * Set the condition script for this activity.
   * @param newValue condition script to associate with this activity
   * @throws BpmnException
   */
  void setConditionScript(String newValue) throws BpmnException;

  /**
   * Get the task type for this task activity.  The value will be one
   * of the following:
   * <li>BPDActivity.NONE_TASK
   * <li>BPDActivity.USER_TASK
   * <li>BPDActivity.RULE_TASK
   * <li>BPDActivity.SERVICE_TASK
   * <li>BPDActivity.SCRIPT_TASK
   * <li>BPDActivity.CALLED_PROCESS
   * <li>BPDActivity.SUB_PROCESS
   * <li>BPDActivity.EVENT_SUB_PROCESS
   * @return task type for this activity
   */
  public Integer getBpmnTaskType();

  /**
   * Set the task type for this task activity.  Possible values are:
   * <li>BPDActivity.NONE_TASK
   * <li>BPDActivity.USER_TASK
   * <li>BPDActivity.RULE_TASK
   * <li>BPDActivity.SERVICE_TASK
   * <li>BPDActivity.SCRIPT_TASK
   * <li>BPDActivity.CALLED_PROCESS
   * <li>BPDActivity.SUB_PROCESS
   * <li>BPDActivity.EVENT_SUB_PROCESS
   * @param newValue task implementation type for this activity
   */
  public void setBpmnTaskType(Integer newValue);

  /**
   * @return true if this activity should be precleared on share
   */
  public Boolean getIsAutoflowable();

  /**
   * Set to true if this activity should be precleared on share
   * @param newValue is activity autoflowable
   */
  public void setIsAutoflowable(Boolean newValue);

    MultipleMetricSettings getMetricSettings();

    /** Whether a case activity must run or may be left out. */
    enum ActivityOptionType {
        REQUIRED(0),
        OPTIONAL(1);

        private final int value;

        ActivityOptionType(int value) {
            this.value = value;
        }

        public int getInt() {
            return value;
        }
    }

    /** Whether a case activity starts by itself once ready, or when a user starts it. */
    enum ActivityExecutionType {
        AUTOMATIC(0),
        MANUAL(1);

        private final int value;

        ActivityExecutionType(int value) {
            this.value = value;
        }

        public int getInt() {
            return value;
        }
    }

    /** the preconditions that make the activity ready, or null */
    BPDPreconditions getPreconditions();

    /** the name of an {@link ActivityOptionType} */
    String getActivityOptionType();

    /** the name of an {@link ActivityExecutionType} */
    String getActivityExecutionType();

    Boolean getIsHidden();

    Boolean getIsRepeatable();
}
