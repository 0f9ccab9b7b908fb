/*
 * Names one activity inside a BPD by its reference, display name and BPMN id, and adapts to the
 * workbench so viewers can show it.
 */
package com.alvilin.client.ae.library.globalactions;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import org.eclipse.core.runtime.IAdaptable;

public class ActivityDescriptor implements IAdaptable
{
  private Reference<POType.BPD> bpdRef;
  private String activityName;
  private String bpmnId;

  public ActivityDescriptor(Reference<POType.BPD> bpdref, String activityName, String bpmnId)
  {
    this.bpmnId = bpmnId;
    this.bpdRef = bpdref;
    this.activityName = activityName;
  }

  public String getBpmnId()
  {
    return bpmnId;
  }

  public void setBpmnId(String bpmnId)
  {
    this.bpmnId = bpmnId;
  }

  public Reference<POType.BPD> getBpdRef()
  {
    return bpdRef;
  }

  public void setBpdRef(Reference<POType.BPD> bpdRef)
  {
    this.bpdRef = bpdRef;
  }

  public String getActivityName()
  {
    return activityName;
  }

  public void setActivityName(String activityName)
  {
    this.activityName = activityName;
  }

  /**
   * Returns the workbench adapter when the requested class accepts it, otherwise null.
   */
  public Object getAdapter(Class aClass)
  {
    // A new adapter is made on each call; isInstance lets a request for IWorkbenchAdapter, or any
    // supertype of the adapter class, succeed.
    Object adapter = new ActivityDescriptorAdapter();
    return aClass.isInstance(adapter) ? adapter : null;
  }

  public String toString()
  {
    // The popup's debug logging prints descriptors through this string, with the reference shown
    // under the label bpdId.
    return "ActivityDescriptor: bpdId = " + bpdRef + ", activityName = " + activityName + ", bpmnId = " + bpmnId;
  }
}
