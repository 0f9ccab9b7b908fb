package com.alvilin.bpd.component.flowcomponent.event.model;

/**
 * Event action kinds. The values are fixed integer codes, so none may be renumbered or reused.
 */
public interface BpmnEventAction 
{
  
  public final static int NONE_EVENT_ACTION_TYPE                     = 0;
  public final static int MESSAGE_EVENT_ACTION_TYPE                  = 1;
  public final static int TIMER_EVENT_ACTION_TYPE                    = 2;
  public final static int RULE_EVENT_ACTION_TYPE                     = 3;
  public final static int LINK_EVENT_ACTION_TYPE                     = 4;
  public final static int EXCEPTION_EVENT_ACTION_TYPE                = 5;
  public final static int CANCEL_EVENT_ACTION_TYPE                   = 6;
  public final static int COMPENSATION_EVENT_ACTION_TYPE             = 7;
  public final static int TERMINATE_EVENT_ACTION_TYPE                = 8;
  public static final int SEND_UPGRADE_EVENT_ACTION_TYPE             = 9;
  public static final int RECEIVE_UPGRADE_EVENT_ACTION_TYPE          = 10;
  public static final int INJECTION_EVENT_ACTION_TYPE                = 11;
  public static final int MESSAGE_EVENT_THROW_ACTION_TYPE            = 12;

  /**
   * A sub-type code, distinct from the action type codes above and returned by getActionSubType.
   */
  public static final int CONTENT_EVENT_ACTION_SUB_TYPE              = 13;
  
  /**
   * Returns the action type, one of the *_EVENT_ACTION_TYPE constants.
   */
  public Integer getActionType();

  /**
   * Returns the sub action type, which tells apart flavors of a given action.
   */
  public Integer getActionSubType();

  /**
   * Removes this event action.
   */
  public void remove();
}//interface
