package com.alvilin.data.criticalpath;

import java.io.Serializable;

/**
 * Single critical path blueprint path item
 *
 */
public class CPDecisionPathItem
    implements Serializable
{
  private static final long serialVersionUID = -7226128363734915958L;

  // TODO: Incorrect use of independent, non-final public fields
  public String name;

  public String guid;

  public int pathIndex;

  public String trackingId;
    
  public String eventGatewayTrackingId = null;
  public String targetBpmnId = null;

  /**
   * cpnf must be non-null; its tracking ids and target are copied at construction, so later edits
   * to cpnf are not seen.
   */
  public CPDecisionPathItem(String name, String guid, int idx, CPNodeFlow cpnf)
  {
    this.name = name;
    this.guid = guid;
    this.pathIndex = idx;
    this.trackingId = cpnf.trackingId;
    this.eventGatewayTrackingId = cpnf.eventGatewayLinkedTrackingId;
    this.targetBpmnId = cpnf.targetBpmnId;
  }

/**
 * Returns the event gateway tracking id when it is a non-empty string,
 * otherwise the tracking id.
 * 
 * @return tracking id based on the event gateway
 */
  public String getPDWTrackingId()
  {
    String rc = null;

    // An empty event gateway id counts as absent, same as null.
    if ( null == this.eventGatewayTrackingId || 0 == this.eventGatewayTrackingId.length() )
      rc = this.trackingId;
    else
      rc = this.eventGatewayTrackingId;

    return rc;
  } // end getPDWTrackingId()

  @Override
  public String toString(){ 
    return this.name + "(" + this.pathIndex + ")";
  }

}
