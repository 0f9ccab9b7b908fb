/*
 * Lets the user pick, add and remove a report's datasources by filling in the AbstractSelector
 * hooks. The report's datasource list supplies the items and the model's selected datasource is
 * the current item. A label provider shows each datasource's name next to one shared icon. The add
 * and remove operations are built on the inherited model field, so they act on the same model the
 * selector reads.
 */
package com.alvilin.client.ae.forms.report.controls;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.ae.forms.report.operations.AddDatasourceOperation;
import com.alvilin.client.ae.forms.report.operations.RemoveDatasourceOperation;
import com.alvilin.client.ae.reporting.ReportingConstants;
import com.alvilin.client.ae.reporting.ReportingPlugin;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.persistence.ReportDatasource;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

public class ReportDatasourceSelector extends AbstractSelector
{
   private static final Logger logger = Logger.getLogger(ReportDatasourceSelector.class);

   /**
    * Cached icon used for every row; it stays null until getImage first loads it from the plugin.
    */
   private Image pageImage;

   public ReportDatasourceSelector(Composite parent, int style,
      TWAbstractEditor editor, TWToolkit toolkit)
   {
      super(parent, style, editor, toolkit);
   }

   public void dispose()
   {
      super.dispose();
   }

   protected ILabelProvider getLabelProvider()
   {
      // The provider keeps no state and no listeners, and isLabelProperty returns false, so a
      // property change is never reported as changing a label.
      return new ILabelProvider()
      {

         public Image getImage(Object element)
         {
            return ReportDatasourceSelector.this.getImage();
         }

         public String getText(Object element)
         {
            // Every item in the list must be a ReportDatasource; any other object makes this cast
            // throw ClassCastException.
            ReportDatasource datasource = (ReportDatasource) element;
            return datasource.getName();
         }

         public void addListener(ILabelProviderListener listener)
         {
         }

         public void dispose()
         {
         }

         public boolean isLabelProperty(Object element, String property)
         {
            return false;
         }

         public void removeListener(ILabelProviderListener listener)
         {
         }

      };
   }

   protected Object getSelectObject()
   {
      return model.getSelectedDatasource();
   }

   protected List getSelectObjects()
   {
      return model.getReport().getReportDatasources();
   }

   protected void setNewSelection(Object selection)
   {
      // The selection must be a ReportDatasource or null; any other type fails the cast before the
      // model is changed.
      model.setSelectedDatasource((ReportDatasource) selection);
   }

   protected String getObjectListPropertyName()
   {
      return "ReportDatasources";
   }

   protected String getSelectedObjectPropertyName()
   {
      return "SelectedReportDatasource";
   }

   protected String getAddButtonTooltip()
   {
      return "Add report datasource";
   }

   protected TWEditorOperation getAddButtonOperation()
   {
      return new AddDatasourceOperation(model);
   }

   protected String getRemoveButtonTooltip()
   {
      return "Remove current datasource";
   }

   protected TWEditorOperation getRemoveButtonOperation()
   {
      // The datasource to delete is read when the operation is built, so the operation targets
      // whatever was selected at that moment.
      return new RemoveDatasourceOperation(model,
         model.getSelectedDatasource());
   }

   /**
    * Synchronized so that two first calls cannot both fetch the icon; after the first load, every
    * call returns the same cached Image.
    */
   private synchronized Image getImage()
   {
      if (pageImage == null)
         pageImage = ReportingPlugin.getDefault().getImage(
            ReportingConstants.IMAGE_REPORT_DATASOURCE_32);
      return pageImage;
   }
}
