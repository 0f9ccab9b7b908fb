package com.alvilin.data.criticalpath;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A node of the critical path graph of a BPD instance: an activity, milestone, gateway or event,
 * its timing (durations and earliest and latest start and end times), its due date and its links
 * to the nodes before and after it, by guid.
 */
public class CPNode implements Serializable {
  private static final long serialVersionUID = 1L;

  public static final int TYPE_ACTIVITY = 0;
  public static final int TYPE_MILESTONE = 1;
  public static final int TYPE_GATEWAY = 2;
  public static final int TYPE_EVENT = 3;

  // Public fields, as in CPNodeFlow
  public String name;
  public String guid;
  /**
   * One of the TYPE_ constants; getTypeString also accepts any other value.
   */
  public int type;
  /** Duration of the node, in milliseconds. */
  public long duration;
  public Calendar dueDate;
  public Calendar previousDueDate;
  public BigDecimal priorityId;
  /** Earliest start and end times and latest start and end times, in milliseconds. */
  public long est;
  public long eet;
  public long lst;
  public long let;
  /** For a decision, the index of the outgoing flow that the path takes. */
  public int outFlowIndexForDecision = -1;
  /** The guid of the node that contains this one, if any. */
  public String parent;
  public String holidayScheduleName;
  public String timeScheduleName;
  public String timeZoneName;
  public double hoursInDay;
  public int dueDateIncrAmount;
  public String dueDateIncrType;
  /**
   * These lists start empty rather than null, so a new node can be iterated and added to at once.
   * predecessors and successors hold guids, not node objects.
   */
  public List<Integer> outFlowIndexOnCP = new ArrayList<Integer>();
  public List<CPNodeFlow> outFlows = new ArrayList<CPNodeFlow>();
  public List<String> predecessors = new ArrayList<String>();
  public List<String> successors = new ArrayList<String>();
  public boolean dueDateCalculated;
  public boolean usingDefaultIncrData;
  public boolean syntheticStart;
  public boolean syntheticEnd;

  public String getTypeString() {
    switch (type) {
      case TYPE_ACTIVITY:
        return "activity";
      case TYPE_MILESTONE:
        return "milestone";
      case TYPE_GATEWAY:
        return "gateway";
      case TYPE_EVENT:
        return "event";
      default:
        // An unknown type is still printed, for example 7 gives "type 7", rather than throwing.
        return "type " + type;
    }
  }

  /** True when the due date was computed rather than given. */
  public boolean isDueDateCalculated() {
    return dueDateCalculated;
  }

  /** True when the due date increment is the default one rather than the node's own. */
  public boolean isUsingDefaultIncrData() {
    return usingDefaultIncrData;
  }

  /** True for the start node added to give the graph a single start. */
  public boolean isSyntheticStart() {
    return syntheticStart;
  }

  /** True for the end node added to give the graph a single end. */
  public boolean isSyntheticEnd() {
    return syntheticEnd;
  }

  /** The outgoing flows that lead through an event based gateway to one of its events. */
  public List<CPNodeFlow> getEventBasedDecisionOutFlows() {
    // A new list on every call, so changing it leaves outFlows alone; it is empty when no flow
    // qualifies.
    List<CPNodeFlow> result = new ArrayList<CPNodeFlow>();
    for (CPNodeFlow flow : outFlows) {
      // A flow counts only when its linked tracking id is present and non-empty; an empty id is
      // treated as no link.
      if (flow.eventGatewayLinkedTrackingId != null && flow.eventGatewayLinkedTrackingId.length() > 0) {
        result.add(flow);
      }
    }
    return result;
  }
}
