/*
 * Extends the generated form property view with one extra button, "Transform Coach XML".
 * postInitGUI adds it after the base GUI is built, into the common section client, spanning three
 * grid columns. This class attaches no listener, so getTransformCoachXML exposes the button for
 * other code to wire up.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.FormViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class FormView extends FormViewAG implements PropertyView {

  private TWToolkit toolkit;
  private Button transformCoachXML;

  public FormView(TWToolkit twtoolkit) {
    super(twtoolkit);
    toolkit = twtoolkit;
  }

  public void postInitGUI(Composite parent) {
    // The base runs first, so the common section client already exists when the button is added to
    // it.
    super.postInitGUI(parent);
    transformCoachXML = toolkit.createButton(getCommonSectionClient(), "Transform Coach XML", 0);
    GridData gd = new GridData();
    gd.horizontalSpan = 3;
    transformCoachXML.setLayoutData(gd);
  }

  public Button getTransformCoachXML() {
    return transformCoachXML;
  }

}
