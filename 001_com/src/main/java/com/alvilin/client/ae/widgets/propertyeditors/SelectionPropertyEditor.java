/*
 * Editor side of a selection: callers set or read the chosen value and listen for changes.
 */
package com.alvilin.client.ae.widgets.propertyeditors;

import org.eclipse.jface.viewers.ISelectionChangedListener;

public interface SelectionPropertyEditor
{

  public void addSelectionChangedListener(ISelectionChangedListener listener);

  public void setSelectedValue(Object value);

  public Object getSelectedValue();
}
