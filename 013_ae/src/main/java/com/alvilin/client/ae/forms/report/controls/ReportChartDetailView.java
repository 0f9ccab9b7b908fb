/*
 * Property-sheet view for one report chart, built on a generated base class. Its own work is
 * reacting to structure changes: when a data binding is added to or removed from the chart, it
 * adds or removes the matching row in the bindings section, re-lays out that section and updates
 * the UI. Other model object types are ignored.
 */
package com.alvilin.client.ae.forms.report.controls;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.report.controls.autogen.ReportChartDetailViewAG;
import com.alvilin.client.persistence.ReportChart;
import com.alvilin.client.persistence.common.TWModelObject;

import java.beans.PropertyChangeEvent;

import org.eclipse.swt.graphics.Image;

/**
 * The main UI controls for editing a single report chart
 */
public class ReportChartDetailView extends ReportChartDetailViewAG implements PropertyView
{
   private TWToolkit toolkit;

   public ReportChartDetailView(TWToolkit toolkit)
   {
      super(toolkit);
      this.toolkit = toolkit;
   }

   protected String getEditorName()
   {
      return "Report Chart";
   }

   protected Image getEditorImage()
   {
      return null; 
   }

   public void propertyChange(PropertyChangeEvent evt)
   {
      super.propertyChange(evt);
   }

   protected void dispatchObjectAdded(TWModelObject modelObject)
   {
      if(modelObject instanceof ReportChart.DataBinding)
      {
         ReportChart.DataBinding binding = (ReportChart.DataBinding)modelObject;
         createNewBindingObjectsRow(binding);
         // layout(true) discards cached child sizes, so the section measures its rows again after
         // the change.
         getBindingsSectionClient().layout(true);
         updateUI();
      }
   }

   protected void dispatchObjectRemoved(TWModelObject modelObject)
   {
      if(modelObject instanceof ReportChart.DataBinding)
      {
         ReportChart.DataBinding binding = (ReportChart.DataBinding)modelObject;
         removeBindingObjectsRow(binding);
         getBindingsSectionClient().layout(true);
         updateUI();
      }
   }
}
