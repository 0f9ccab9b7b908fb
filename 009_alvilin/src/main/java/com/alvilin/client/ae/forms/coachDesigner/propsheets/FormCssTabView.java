/*
 * Property view for the form CSS tab: its widgets all come from the generated base, and it
 * declares PropertyView so the controller's getPropertyView can return it.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.FormCssTabViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

public class FormCssTabView extends FormCssTabViewAG implements PropertyView {

  public FormCssTabView(TWToolkit twtoolkit) {
    super(twtoolkit);
  }

}
