/*
 * Workbench adapter that presents an ActivityDescriptor as a leaf with no children and no parent,
 * the step icon, and its activity name as label; any other object gets a null label.
 */
package com.alvilin.client.ae.library.globalactions;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class ActivityDescriptorAdapter implements IWorkbenchAdapter
{
  public Object[] getChildren(Object o)
  {
    return new Object[0];
  }

  public ImageDescriptor getImageDescriptor(Object o)
  {
    return AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_STEP_16x16);
  }

  public String getLabel(Object o)
  {
    if (o instanceof ActivityDescriptor)
      return ((ActivityDescriptor) o).getActivityName();
    else
      return null;
  }

  public Object getParent(Object o)
  {
    return null;
  }
}
