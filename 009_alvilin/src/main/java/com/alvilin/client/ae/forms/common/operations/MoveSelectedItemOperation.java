/*
 * The item to move is the list editor's selection when the operation is built, cast to T; a wrong
 * type throws `ClassCastException` there.
 */
package com.alvilin.client.ae.forms.common.operations;

import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;

public abstract class MoveSelectedItemOperation<P, T> extends
      MoveSubobjectOperation<P, T>
{
  protected MoveSelectedItemOperation(String label, P datasource,
        Class<T> t, ObjectListEditor listEditor, int step)
  {
    super(label, datasource, t.cast(listEditor.getSelectedValue()), step);
  }
}
