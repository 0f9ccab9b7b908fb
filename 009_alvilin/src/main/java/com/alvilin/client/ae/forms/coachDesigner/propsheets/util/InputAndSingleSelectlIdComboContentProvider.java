/*
 * Narrows the control picker to input text controls and to single selects that have a visual
 * drop-down, and lists no layouts.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.LayoutDocument;

public class InputAndSingleSelectlIdComboContentProvider extends ControlIdComboContentProvider {

  @Override
  protected boolean isNeedToBeAdded(ControlDocument.Control control) {
    boolean result = false;
    // Since && binds tighter than ||, this reads as (single select with a drop-down) or input
    // text.
    if (control.getSingleSelect() != null && control.getSingleSelect().getVisualDropDown() != null
        || control.getInputText() != null) {
      result = true;
    }
    return result;
  }

  /**
   * We don't need to add anything but control to the list
   */
  @Override
  protected boolean isNeedToBeAdded(LayoutDocument.Layout layout) {
    return false;
  }
}
