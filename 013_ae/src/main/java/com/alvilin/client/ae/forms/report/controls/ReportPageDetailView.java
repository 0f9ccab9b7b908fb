package com.alvilin.client.ae.forms.report.controls;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.report.ReportAEModel;
import com.alvilin.client.ae.forms.report.controls.autogen.ReportPageDetailViewAG;

import org.eclipse.swt.graphics.Image;

/**
 * This class works as a property sheet for a report page
 */

public class ReportPageDetailView extends ReportPageDetailViewAG implements PropertyView
{
   public ReportPageDetailView(TWToolkit twtoolkit)
   {
      super(twtoolkit);
   }

   protected String getEditorName()
   {
      return "Report Page";
   }

   protected Image getEditorImage()
   {
      return null;
   }

   /**
    * We set the 'visible' flag of the proper sections in here depending on the type of layout.
    */
   protected void set_report(ReportAEModel report)
   {
      // The superclass is updated first, before the section visibility is decided below.
      super.set_report(report);

      // With a null report, neither the chart nor the advanced section is shown, and updateUI is
      // not called.
      if (report == null)
      {
         // No report: hide both layout sections
         getChartSection().setVisible(false);
         getAdvancedSection().setVisible(false);
         return;
      }

      boolean isSimple = report.isSelectedPageSimple();
      chooseLayoutToDisplay(isSimple);
   }

   /**
    * Exactly one of the chart and advanced sections is visible after this call: chart for a simple
    * page, advanced otherwise. updateUI then refreshes the view.
    */
   public void chooseLayoutToDisplay(boolean simple)
   {
      if (simple)
      {
         getChartSection().setVisible(true);
         getAdvancedSection().setVisible(false);
      }
      else
      {
         getChartSection().setVisible(false);
         getAdvancedSection().setVisible(true);
      }

      updateUI();
   }
}
