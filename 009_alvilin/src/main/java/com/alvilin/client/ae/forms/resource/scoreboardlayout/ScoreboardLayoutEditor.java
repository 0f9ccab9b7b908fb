/*
 * Editor controller for scoreboard layout resources. It builds its view as a
 * ScoreboardLayoutEditorView and hands that same view back as the property view, so the form
 * doubles as its property sheet.
 */
package com.alvilin.client.ae.forms.resource.scoreboardlayout;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.resource.AbstractResourceEditorView;
import com.alvilin.client.ae.forms.resource.autogen.ScoreboardLayoutEditorControllerAG;

public class ScoreboardLayoutEditor extends ScoreboardLayoutEditorControllerAG
{
   protected AbstractResourceEditorView createView(TWToolkit toolkit)
   {
      return new ScoreboardLayoutEditorView(toolkit);
   }

   protected PropertyView getPropertyView()
   {
      return getView();
   }
}
