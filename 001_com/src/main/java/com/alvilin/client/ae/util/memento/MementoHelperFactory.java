/*
 * Chooses a memento helper from the runtime type of an object and forwards save and restore calls
 * to it. Only SWT tables, TWTable wrappers and JFace table viewers have a helper.
 */
package com.alvilin.client.ae.util.memento;

import com.alvilin.client.ae.widgets.complex.TWTable;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IMemento;

/**
 * Provides MementoHelper for saving ui state in various components in AE (whose layout is controlled by the user).
 */

public class MementoHelperFactory
{
  /**
   * Child node type under which table state is written; TableMementoHelper uses it both to create
   * and to look up children.
   */
  public static final String TABLE_ID = "table";

  /**
   * A new helper is built on each call. Null means the type has no helper, which both forwarding
   * methods turn into a RuntimeException.
   */
  public static MementoHelper getMementoHelperForObject(Object obj)
  {
    if ((obj instanceof Table) || (obj instanceof TWTable) || (obj instanceof TableViewer))
      return new TableMementoHelper();
    else
    {
      // No helper for other types
      return null;
    }
  }

  public static void saveObjectState(IMemento memento, Object obj, String id)
  {
    MementoHelper helper = getMementoHelperForObject(obj);
    if (helper != null)
      helper.saveObjectState(memento, obj, id);
    else
    {
      throw new RuntimeException("No MementoHelper for class " + obj.getClass());
    }

  }

  public static void restoreObjectState(IMemento memento, Object obj, String id)
  {
    // A null memento makes restore do nothing; save has no such check.
    if (memento == null)
      return;

    MementoHelper helper = getMementoHelperForObject(obj);
    if (helper != null)
      helper.restoreObjectState(memento, obj, id);
    else
    {
      throw new RuntimeException("No MementoHelper for class " + obj.getClass());
    }
  }
}
