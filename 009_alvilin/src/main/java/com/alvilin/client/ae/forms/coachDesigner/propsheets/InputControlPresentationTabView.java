/*
 * Property view for the input control presentation tab: all widgets come from the generated base,
 * and it declares PropertyView for the controller.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.InputControlPresentationTabViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

public class InputControlPresentationTabView extends InputControlPresentationTabViewAG implements PropertyView {

  public InputControlPresentationTabView(TWToolkit twtoolkit) {
    super(twtoolkit);
  }

}
