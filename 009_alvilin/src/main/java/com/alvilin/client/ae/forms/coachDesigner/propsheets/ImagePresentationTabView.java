/*
 * Property view for the image tab: all widgets come from the generated base, and it declares
 * PropertyView so the controller can return it.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.ImagePresentationTabViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

public class ImagePresentationTabView extends ImagePresentationTabViewAG implements PropertyView {

  public ImagePresentationTabView(TWToolkit twtoolkit) {
    super(twtoolkit);
  }

}
