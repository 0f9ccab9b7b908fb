/*
 * Groups the parameters of one type, input or output, as a tree node whose children are
 * per-parameter adapters kept ordered by sequence number. The constructor wraps and sorts the
 * given parameters, and addAdapter inserts new ones at their ordered position. getNearbyAdapter
 * and swapAdapters let the editor move a parameter within its group. The group's label and image
 * are chosen from its type.
 */
package com.alvilin.client.ae.forms.externalactivity;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.persistence.ExternalActivityParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * IWorkbenchAdapter for input and output ExternalActivityParameters.
 */
public class ExternalActivityParametersAdapter implements IWorkbenchAdapter, IAdaptable {

  /**
   * Both images are fetched from the plugin when the class loads, so the plugin must already be
   * available at that point.
   */
  public static final ImageDescriptor INPUT_PARAM_IMAGE =
      AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_INPUT_VARIABLE_16x16);
  public static final ImageDescriptor OUTPUT_PARAM_IMAGE =
      AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_OUTPUT_VARIABLE_16x16);

  private Integer parameterType;
  private ExternalActivityAdapter parent;
  private List<ExternalActivityParameterAdapter> adapters;

  public ExternalActivityParametersAdapter(
      Integer parameterType, List<ExternalActivityParameter> parameters, ExternalActivityAdapter parent)
  {
    this.parameterType = parameterType;
    this.parent = parent;
    adapters = new ArrayList<ExternalActivityParameterAdapter>();
    // A null list produces an empty group.
    if (parameters != null) {
      for (ExternalActivityParameter parameter : parameters) {
        ExternalActivityParameterAdapter adapter = new ExternalActivityParameterAdapter(parameter);
        adapter.setParent(this);
        adapters.add(adapter);
      }
      // Instance field initializers run before the constructor body, so the comparator declared at
      // the end of the class is already set here.
      Collections.sort(adapters, comparator);
    }
  }

  /**
   * Inserts after every adapter whose sequence number is less than or equal to the new one. For
   * example, with existing sequences 1, 3, 5 and a new 3, the index goes 1, then 2, then stops at
   * 5, so the new adapter lands at index 2. Sequence numbers must be non-null.
   */
  public void addAdapter(ExternalActivityParameterAdapter adapter) {
    adapter.setParent(this);
    int index = 0;
    for (ExternalActivityParameterAdapter a : adapters) {
      if (a.getParameter().getSeq().intValue() > adapter.getParameter().getSeq().intValue()) {
        break;
      }
      index++;
    }
    adapters.add(index, adapter);
  }

  public void removeAdapter(ExternalActivityParameterAdapter adapter) {
    adapters.remove(adapter);
  }

  /**
   * Returns the previous (prev true) or next neighbour, or null at the respective end. For
   * example, in [A, B, C], B with prev gives A, and C with next gives null.
   */
  public ExternalActivityParameterAdapter getNearbyAdapter(ExternalActivityParameterAdapter adapter, boolean prev) {
    int index = adapters.indexOf(adapter);
    if (prev && index > 0) {
      return adapters.get(index - 1);
    } else if (!prev && index < adapters.size() - 1) {
      return adapters.get(index + 1);
    }
    return null;
  }

  /**
   * Exchanges only the two list positions; the parameters' sequence numbers are not changed here.
   */
  public void swapAdapters(ExternalActivityParameterAdapter a1, ExternalActivityParameterAdapter a2) {
    int index1 = adapters.indexOf(a1);
    int index2 = adapters.indexOf(a2);
    adapters.set(index1, a2);
    adapters.set(index2, a1);
  }

  public Integer getParameterType() {
    return parameterType;
  }

  public Object[] getChildren(Object o) {
    return adapters.toArray();
  }

  public ImageDescriptor getImageDescriptor(Object o) {
    // A type that is neither input nor output gets no image.
    ImageDescriptor image = null;
    if (ExternalActivityParameter.TYPE_INPUT.equals(parameterType)) {
      image = INPUT_PARAM_IMAGE;
    } else if (ExternalActivityParameter.TYPE_OUTPUT.equals(parameterType)) {
      image = OUTPUT_PARAM_IMAGE;
    }
    return image;
  }

  public String getLabel(Object o) {
    // A type that is neither input nor output is labelled "Unknown".
    String label = "Unknown";
    if (ExternalActivityParameter.TYPE_INPUT.equals(parameterType)) {
      label = "Input";
    } else if (ExternalActivityParameter.TYPE_OUTPUT.equals(parameterType)) {
      label = "Output";
    }
    return label;
  }

  public Object getParent(Object o) {
    return parent;
  }

  public Object getAdapter(Class adapter) {
    if (adapter == IWorkbenchAdapter.class) {
      return this;
    }
    return null;
  }

  // orders parameter adapters by the parameters' sequence numbers

  private Comparator<ExternalActivityParameterAdapter> comparator = new Comparator<ExternalActivityParameterAdapter>() {
    // Ascending by sequence number; for example, 2 against 5 gives -3, so the parameter with 2
    // comes first. Collections.sort is stable, so equal sequence numbers keep their original list
    // order.
    public int compare(ExternalActivityParameterAdapter o1, ExternalActivityParameterAdapter o2) {
      return o1.getParameter().getSeq().intValue() - o2.getParameter().getSeq().intValue();
    }
  };

}
