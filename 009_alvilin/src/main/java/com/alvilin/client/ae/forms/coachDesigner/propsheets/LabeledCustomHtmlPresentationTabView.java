/*
 * Property view for the labeled custom HTML presentation tab: all widgets come from the generated
 * base, and it declares PropertyView for the controller.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.LabeledCustomHtmlPresentationTabViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

public class LabeledCustomHtmlPresentationTabView extends LabeledCustomHtmlPresentationTabViewAG
    implements PropertyView
{
  public LabeledCustomHtmlPresentationTabView(TWToolkit twtoolkit)
  {
    super(twtoolkit);
  }
}
