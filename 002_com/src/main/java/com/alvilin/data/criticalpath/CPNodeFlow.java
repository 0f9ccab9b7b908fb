/*
 * Plain holder for one outgoing flow: source and target BPMN ids, a tracking id and an optional
 * linked event gateway tracking id. CPDecisionPathItem copies all but the source id from it.
 */
package com.alvilin.data.criticalpath;

import java.io.Serializable;

public class CPNodeFlow
    implements Serializable
{
  private static final long serialVersionUID = 4102390573425101923L;

  public static final String COPYRIGHT = "Copyright IBM Corporation 2013";

  // Incorrect use of independent, non-final public fields
  public String bpmnId;

  public String targetBpmnId;

  public String trackingId;
  
  public String eventGatewayLinkedTrackingId = null;

  public CPNodeFlow(final String bpmnId, final String targetBpmnId, final String trackingId,
                    final String gatewayTargetTrackingId)
  {
    this.bpmnId = bpmnId;
    this.targetBpmnId = targetBpmnId;
    this.trackingId = trackingId;
    // The constructor's gatewayTargetTrackingId is stored here.
    this.eventGatewayLinkedTrackingId = gatewayTargetTrackingId;
  }
}
