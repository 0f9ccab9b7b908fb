/*
 * View for the report presentation tab; the generated base builds the editors that the controller
 * looks up by name.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.ReportPresentationTabViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

public class ReportPresentationTabView extends ReportPresentationTabViewAG implements PropertyView
{
  public ReportPresentationTabView(TWToolkit twtoolkit)
  {
    super(twtoolkit);
  }
}
