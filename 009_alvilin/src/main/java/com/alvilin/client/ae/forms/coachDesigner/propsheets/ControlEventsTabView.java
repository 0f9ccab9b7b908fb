/*
 * Events tab view for a coach control that only passes the toolkit to its generated base and
 * declares PropertyView.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.ControlEventsTabViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

public class ControlEventsTabView extends ControlEventsTabViewAG implements PropertyView {

   public ControlEventsTabView(TWToolkit toolkit) {
      super(toolkit);
   }

}
