/*
 * Draws an integration step. It starts with an end-event theme image and lays out its name label
 * in its own way.
 */
package com.alvilin.component.step.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemStepWidget;

import org.apache.log4j.Category;
import org.eclipse.draw2d.PositionConstants;

public class StepWidget extends ServiceItemStepWidget
{
   private static final Category logger = Category.getInstance(StepWidget.class);


   public StepWidget(StepAE stepAE)
   {
      super(stepAE, ServiceModelerPlugin.getServiceModelerPlugin().getThemeImage("sm32/end_event_32x32.gif"));
   }

   public void setName(String text)
   {
      // A null name is ignored, and the label keeps its previous text.
      if (text != null)
      {
         // The name goes through formatTextForLabel with a limit of 58 and is then centred in the
         // label.
         getNameLabel().setText(formatTextForLabel(text, 58));
         getNameLabel().setTextAlignment(PositionConstants.CENTER);
      }
   }
}
