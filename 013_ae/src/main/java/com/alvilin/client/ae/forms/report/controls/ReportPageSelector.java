/*
 * Lets the user pick, add and remove a report's pages by filling in the AbstractSelector hooks.
 * The report's page list supplies the items and the model's selected page is the current item.
 * Selected pages are written back through setSelectedPage. A label provider shows each page name,
 * marking the default page, next to one shared icon. The add and remove operations are built on
 * the inherited model field, so they act on the same model the selector reads.
 */
package com.alvilin.client.ae.forms.report.controls;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.ae.forms.report.operations.AddPageOperation;
import com.alvilin.client.ae.forms.report.operations.RemovePageOperation;
import com.alvilin.client.ae.reporting.ReportingConstants;
import com.alvilin.client.ae.reporting.ReportingPlugin;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.persistence.ReportPage;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

public class ReportPageSelector extends AbstractSelector
{
   private static final Logger logger = Logger.getLogger(ReportPageSelector.class);

   /**
    * Cached page icon shared by every row; it stays null until getImage first asks the plugin for
    * it.
    */
   private Image pageImage;

   public ReportPageSelector(Composite parent, int style,
      TWAbstractEditor editor, TWToolkit toolkit)
   {
      super(parent, style, editor, toolkit);
   }

   public void dispose()
   {
      // The cached icon reference is dropped before the superclass tears down the widget; the
      // image itself belongs to the plugin. If the icon was never requested, the field is still null.
      if (pageImage != null)
         pageImage = null;
      super.dispose();
   }

   protected ILabelProvider getLabelProvider()
   {
      // The provider keeps no listeners and treats no property as affecting a label, so labels are
      // only rebuilt when the viewer itself refreshes.
      return new ILabelProvider()
      {

         public Image getImage(Object element)
         {
            return ReportPageSelector.this.getImage();
         }

         public String getText(Object element)
         {
            ReportPage page = (ReportPage) element;
            // The label appends a marker only for the default page. For example, a page named
            // Summary shows as "Summary (default)" when isDefaultPage is true and as plain
            // "Summary" otherwise.
            return page.getName()
               + (page.isDefaultPage() ? " (default)" : "");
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
      return model.getSelectedPage();
   }

   protected List getSelectObjects()
   {
      return model.getReport().getReportPages();
   }

   protected void setNewSelection(Object selection)
   {
      // The selection must be a ReportPage or null; any other object throws ClassCastException
      // here.
      model.setSelectedPage((ReportPage) selection);
   }

   protected String getObjectListPropertyName()
   {
      return "ReportPages";
   }

   protected String getSelectedObjectPropertyName()
   {
      return "SelectedReportPage";
   }

   protected String getAddButtonTooltip()
   {
      return "Add report page";
   }

   protected TWEditorOperation getAddButtonOperation()
   {
      return new AddPageOperation(model);
   }

   protected String getRemoveButtonTooltip()
   {
      return "Remove current page";
   }

   protected TWEditorOperation getRemoveButtonOperation()
   {
      // The page to remove is taken from the model when the operation is created. A later change
      // of selection therefore does not change which page this operation removes.
      return new RemovePageOperation(model, model.getSelectedPage());
   }

   /**
    * Synchronized lazy load, so the plugin lookup runs once per selector and later calls return
    * the cached Image.
    */
   private synchronized Image getImage()
   {
      if (pageImage == null)
         pageImage = ReportingPlugin.getDefault().getImage(
            ReportingConstants.IMAGE_REPORT_PAGE_32);
      return pageImage;
   }
}
