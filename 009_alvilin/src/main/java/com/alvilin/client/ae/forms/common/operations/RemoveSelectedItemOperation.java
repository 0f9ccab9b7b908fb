/*
 * The item to remove is the list editor's selection when the operation is built, cast to C; a
 * wrong type fails there.
 */
package com.alvilin.client.ae.forms.common.operations;

import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;

public abstract class RemoveSelectedItemOperation<P, C> extends
      RemoveSubobjectOperation<P, C>
{
  protected RemoveSelectedItemOperation(String label, P object,
        Class<C> itemThingClass, ObjectListEditor listEditor)
  {
    super(label, object, itemThingClass.cast(listEditor.getSelectedValue()));
  }
}
