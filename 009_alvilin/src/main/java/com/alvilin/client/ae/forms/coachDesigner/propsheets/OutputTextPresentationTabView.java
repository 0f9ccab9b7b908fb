/*
 * View for the presentation tab of an output text control; it adds to its generated base one step
 * that shows the type of the control's basedOn value in its widget.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.OutputTextPresentationTabViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

import org.eclipse.core.runtime.IAdaptable;

public class OutputTextPresentationTabView extends OutputTextPresentationTabViewAG implements PropertyView
{

  public OutputTextPresentationTabView(TWToolkit twtoolkit)
  {
    super(twtoolkit);
  }

  public OutputTextPresentationTabView(TWToolkit twtoolkit, IAdaptable iadaptable)
  {
    super(twtoolkit, iadaptable);
  }

  /**
   * Reads the outputText bound in the base class and dereferences its basedOn value, so both must
   * be set before this runs.
   */
  void syncWidgetBasedOn()
  {
    this.getWidgetBasedOn().setValue(this.outputText.getBasedOn().getType());
  }

}
