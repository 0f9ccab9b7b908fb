/*
 * Maps numeric task action codes to action names for a task API, in both directions.
 * getRequestedActions turns an optional filter of action names into the codes to look up.
 * getAvailableActions takes the codes already permitted per task and returns the action names
 * those codes allow. The two methods share no state beyond the static logger.
 */
package com.ibm.bpm.api.util;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.logger.WLELoggerConstants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A helper class for the actions common API primarily called by resources in the actions API.
 * 
 */
public class ActionsCommonAPIUtil {

  public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation " + "2014, 2016.\n\n";

  private static final String CLASS_NAME = ActionsCommonAPIUtil.class.getName();
  static final Logger logger = Logger.getLogger(ActionsCommonAPIUtil.class.getName());
  static {
    // Runs once at class load, so every later log call goes through the WLE logger group.
    LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
  }

  // define the available actions on the task.

  public static List<String> getAvailableActions(
      Map<BigDecimal, List<Integer>> permittedTaskActionsMap, BigDecimal taskId) {

    // The map must hold an entry for taskId; otherwise get returns null and the first contains
    // call below throws NullPointerException.
    final List<Integer> permittedTaskActions = permittedTaskActionsMap.get(taskId);

    final boolean canView = permittedTaskActions.contains(105);
    final boolean canViewDetails =
        permittedTaskActions.contains(110);
    final boolean canAssign = permittedTaskActions.contains(7);
    final boolean canReassign = permittedTaskActions.contains(8);
    final boolean canUpdateDueDate =
        permittedTaskActions.contains(10);
    final boolean canUpdatePriority =
        permittedTaskActions.contains(12);
    final boolean canReassignToUser =
        permittedTaskActions.contains(106);
    final boolean canReassignToGroup =
        permittedTaskActions.contains(107);

    // Claim needs both code 7 and code 100: a list of [7, 100] gives ACTION_CLAIM, while [100]
    // alone does not.
    final boolean canClaim =
        canAssign && permittedTaskActions.contains(100);
    // Cancel-claim likewise needs both code 8 and code 101.
    final boolean canCancelClaim =
        canReassign && permittedTaskActions.contains(101);
    final boolean canComplete = permittedTaskActions.contains(102);
    final boolean canSetOutputMessage =
        permittedTaskActions.contains(103);
    final boolean canInvite = permittedTaskActions.contains(104);
    final boolean canGetData = permittedTaskActions.contains(120);
    final boolean canSetData = permittedTaskActions.contains(121);

    // The check skips building the fifteen log strings when FINE is off.
    if (logger.isLoggable(Level.FINE)) {
      logger.log(Level.FINE, "canViewTask        : " + canView);
      logger.log(Level.FINE, "canViewTaskDetails : " + canViewDetails);
      logger.log(Level.FINE, "canAssignTask      : " + canAssign);
      logger.log(Level.FINE, "canReassignTask    : " + canReassign);
      logger.log(Level.FINE, "canUpdateDueDate   : " + canUpdateDueDate);
      logger.log(Level.FINE, "canUpdatePriority  : " + canUpdatePriority);
      logger.log(Level.FINE, "canReassignToUser  : " + canReassignToUser);
      logger.log(Level.FINE, "canReassignToGroup : " + canReassignToGroup);
      logger.log(Level.FINE, "canClaim           : " + canClaim);
      logger.log(Level.FINE, "canCancelClaim     : " + canCancelClaim);
      logger.log(Level.FINE, "canComplete        : " + canComplete);
      logger.log(Level.FINE, "canSetOutputMessage: " + canSetOutputMessage);
      logger.log(Level.FINE, "canInvite          : " + canInvite);
      logger.log(Level.FINE, "canGetData         : " + canGetData);
      logger.log(Level.FINE, "canSetData         : " + canSetData);
    }

    // Names are appended in the order of the checks below, and each at most once. Code 105 alone
    // yields three names; codes 7 and 8 yield none by themselves.
    final List<String> availableActions = new ArrayList<String>();
    if (canView) {
      availableActions.add("ACTION_GETUISETTINGS");
      availableActions.add("ACTION_CREATEMESSAGE");
      availableActions.add("ACTION_VIEW_TASK");
    }
    if (canViewDetails) {
      availableActions.add("ACTION_VIEW_TASK_DETAILS");
    }

    if (canClaim) {
      availableActions.add("ACTION_CLAIM");
    }

    if (canCancelClaim) {
      availableActions.add("ACTION_CANCELCLAIM");
    }

    if (canComplete) {
      availableActions.add("ACTION_COMPLETE");
    }

    if (canSetOutputMessage) {
      availableActions.add("ACTION_SETOUTPUTMESSAGE");
    }

    if (canInvite) {
      availableActions.add("ACTION_INVITE");
    }

    if (canUpdateDueDate) {
      availableActions.add("ACTION_UPDATEDUEDATE");
    }

    if (canUpdatePriority) {
      availableActions.add("ACTION_UPDATEPRIORITY");
    }

    if (canReassignToUser) {
      availableActions.add("ACTION_REASSIGNTOUSER");
    }

    if (canReassignToGroup) {
      availableActions.add("ACTION_REASSIGNTOGROUP");
    }

    if (canGetData) {
      availableActions.add("ACTION_GETTASK");
    }

    if (canSetData) {
      availableActions.add("ACTION_SETTASK");
    }

    return availableActions;
  }

  // Utility methods

  /*
   * Get list of requested actions
   * @param actionsFilterList list of actions that will be filtered
   * @return requestedActions the list of actions to be considered
   */
  public static List<Integer> getRequestedActions(List<String> actionsFilterList) {
    // These seven codes are requested for any filter, so reassign, claim, cancel-claim and
    // complete are always checked. A fresh ArrayList is built because Arrays.asList has a fixed
    // size and could not take the adds below.
    List<Integer> requestedActions =
        new ArrayList<Integer>(Arrays.asList(7,
            8, 107,
            106, 100,
            101, 102));

    // Only null means "all actions". An empty filter list falls to the else branch and leaves just
    // the seven base codes.
    if (actionsFilterList == null) {// Get all actions
      requestedActions.add(10);
      requestedActions.add(12);
      requestedActions.add(104);
      requestedActions.add(103);
      requestedActions.add(105);
      requestedActions.add(110);
      requestedActions.add(120);
      requestedActions.add(121);
    } else {// Get only filtered actions
      if (actionsFilterList.contains("ACTION_UPDATEDUEDATE")) {
        requestedActions.add(10);
      }
      if (actionsFilterList.contains("ACTION_UPDATEPRIORITY")) {
        requestedActions.add(12);
      }
      if (actionsFilterList.contains("ACTION_INVITE")) {
        requestedActions.add(104);
      }
      if (actionsFilterList.contains("ACTION_SETOUTPUTMESSAGE")) {
        requestedActions.add(103);
      }
      // Any of these five names asks for both 105 and 110, because getAvailableActions derives all
      // five view-related names from those codes. For example, the filter ["ACTION_GETTASK"] gives
      // the base codes plus 105, 110 and 120.
      if (actionsFilterList.contains("ACTION_GETTASK")
          || actionsFilterList.contains("ACTION_GETUISETTINGS")
          || actionsFilterList.contains("ACTION_VIEW_TASK")
          || actionsFilterList.contains("ACTION_VIEW_TASK_DETAILS")
          || actionsFilterList.contains("ACTION_CREATEMESSAGE")) {
        requestedActions.add(105);
        requestedActions.add(110);
      }
      if (actionsFilterList.contains("ACTION_GETTASK")) {
        requestedActions.add(120);
      }
      if (actionsFilterList.contains("ACTION_SETTASK")) {
        requestedActions.add(121);
      }
    }

    // Each code is added at most once on any path, so the list holds no duplicates: at most
    // fifteen codes when the filter is null.
    return requestedActions;
  }

}
