/*
 * Concrete selector that lists the charts of the model's report. It gives the base selector the
 * report's chart list, the model's selected chart and a label provider that shows each chart's
 * name with a shared chart icon. User picks are written back with setSelectedChart, and the
 * toolbar buttons get add and remove chart operations built against the model.
 */
package com.alvilin.client.ae.forms.report.controls;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.ae.forms.report.operations.AddChartOperation;
import com.alvilin.client.ae.forms.report.operations.RemoveChartOperation;
import com.alvilin.client.ae.reporting.ReportingConstants;
import com.alvilin.client.ae.reporting.ReportingPlugin;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.persistence.ReportChart;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

public class ReportChartSelector extends AbstractSelector
{
   private static final Logger logger = Logger.getLogger(ReportChartSelector.class);

   private Image pageImage;

   public ReportChartSelector(Composite parent, int style, TWAbstractEditor editor, TWToolkit toolkit)
   {
      super(parent, style, editor, toolkit);
   }

   public void dispose()
   {
      super.dispose();
   }

   protected ILabelProvider getLabelProvider()
   {
      return new ILabelProvider()
      {

         public Image getImage(Object element)
         {
            // Every chart gets the same icon, loaded once and then cached in pageImage.
            return ReportChartSelector.this.getImage();
         }

         public String getText(Object element)
         {
            ReportChart ch = (ReportChart)element;
            return ch.getName();
         }

         public void addListener(ILabelProviderListener listener)
         {

         }

         public void dispose()
         {

         }

         public boolean isLabelProperty(Object element, String property)
         {
            // Returning false tells the viewer that no property change affects a label, so labels
            // change only when the list is refreshed.
            return false;
         }

         public void removeListener(ILabelProviderListener listener)
         {

         }

      };
   }

   protected Object getSelectObject()
   {
      return model.getSelectedChart();
   }

   protected List getSelectObjects()
   {
      // Returns the report's chart list; the base content provider copies it to an array on each
      // refresh.
      return model.getReport().getReportCharts();
   }

   protected void setNewSelection(Object selection)
   {
      // The cast assumes the list holds only ReportChart elements; a null selection is passed on
      // to the model unchanged.
      model.setSelectedChart((ReportChart)selection);
   }

   protected String getObjectListPropertyName()
   {
      return "ReportCharts";
   }

   protected String getSelectedObjectPropertyName()
   {
      return "SelectedReportChart";
   }

   protected String getAddButtonTooltip()
   {
      return "Add report chart";
   }

   protected TWEditorOperation getAddButtonOperation()
   {
      return new AddChartOperation(model);
   }

   protected String getRemoveButtonTooltip()
   {
      return "Remove current chart";
   }

   protected TWEditorOperation getRemoveButtonOperation()
   {
      // The chart to remove is whatever the model has selected at the moment the button is
      // pressed.
      return new RemoveChartOperation(model, model.getSelectedChart());
   }

   /**
    * synchronized makes the null check and the load one step, so concurrent callers get the same
    * cached image.
    */
   synchronized private Image getImage()
   {
      if(pageImage == null)
         pageImage = ReportingPlugin.getDefault().getImage(ReportingConstants.IMAGE_REPORT_CHART_32);
      return pageImage;
   }
}
