/*
 * Contract for saving an object's UI state into a memento under an id, and restoring it.
 */
package com.alvilin.client.ae.util.memento;

import org.eclipse.ui.IMemento;

public interface MementoHelper
{
  public void saveObjectState(IMemento memento, Object obj, String id);

  public void restoreObjectState(IMemento memento, Object obj, String id);
}
