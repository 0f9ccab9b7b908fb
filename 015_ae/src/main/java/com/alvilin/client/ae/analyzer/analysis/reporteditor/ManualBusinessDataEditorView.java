/*
 * Concrete property view for the ad-hoc report editor, built on ManualBusinessDataEditorViewAG.
 * postInitGUI adds hyperlinks for refresh, Excel export, report creation and adding a constraint,
 * and getters expose them; no click handling is attached in this class. It also adjusts the layout
 * of the business data constraint table. When a constraint row is created, the view hides
 * whichever value editor does not fit the tracked field's type. After each row is added or
 * removed, it calls updateBusinessDataConstraintEditorTableAfterRowChange.
 */
package com.alvilin.client.ae.analyzer.analysis.reporteditor;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.model.BusinessDataConstraint;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

public class ManualBusinessDataEditorView extends ManualBusinessDataEditorViewAG implements PropertyView
{

   private TWToolkit toolkit;
   private ImageHyperlink refreshLink;
   private ImageHyperlink exportToExcel;
   private ImageHyperlink createReport;
   /**
    * Kept only so that getEditorName can build the title from the diagram's name.
    */
   private com.alvilin.client.ae.data.share.analyzer.ManualBusinessDataModel model;
   private ImageHyperlink addBusinessDataConstraintLink;

   public ManualBusinessDataEditorView (TWToolkit toolkit, com.alvilin.client.ae.data.share.analyzer.ManualBusinessDataModel data)
   {
      super(toolkit);
      this.toolkit = toolkit;
      this.model = data;
   }
   
   protected String getEditorName()
   {
      // Example: a diagram named Order gives the title Ad-Hoc Report on 'Order'.
      return "Ad-Hoc Report on '" + model.getDiagram().getName() + "'";
   }
   
   protected Image getEditorImage()
   {
      return null;
   }
   
   @Override
   public void postInitGUI(Composite parent)
   {
      // The base GUI is built first, and the links are then placed into the text-client composites
      // it provides.
      super.postInitGUI(parent);

      // Three links go into the chart section's text client, in the order refresh, export, report.
      refreshLink = toolkit.createImageHyperlink(getChartSectionTextClient(), SWT.NONE);
      refreshLink.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_REFRESH_16x16));
      refreshLink.setToolTipText("Refresh the current chart");

      exportToExcel = toolkit.createImageHyperlink(getChartSectionTextClient(), SWT.NONE);
      exportToExcel.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_TOOLS_EXPORT_TO_EXCEL_16x16));
      exportToExcel.setToolTipText("Export the Raw Data to Excel");

      createReport = toolkit.createImageHyperlink(getChartSectionTextClient(), SWT.NONE);
      createReport.setImage(ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_REPORT_16));
      createReport.setToolTipText("Create Report from Chart");
      
      // This link goes into the business data section rather than the chart section.
      addBusinessDataConstraintLink = toolkit.createImageHyperlink(getbusinessDataTextClient(), SWT.NONE);
      addBusinessDataConstraintLink.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_ADD_16x16));    
      addBusinessDataConstraintLink.setToolTipText("Create a new business data constraint");
   }
   
   @Override
   protected Control initBusinessDataConstraintEditor(Composite parent)
   {
      // The cast assumes the base class returns a Composite; the four-column GridLayout does not
      // force equal column widths.
      Control result = super.initBusinessDataConstraintEditor(parent);
      ((Composite)result).setLayout(new GridLayout(4, false));

      return result;
   }
   
   @Override
   protected TWPropertyEditor createBusinessDataConstraintEditorstringValueEditor(Composite parent, Object bean) 
   {
      TWPropertyEditor result = super.createBusinessDataConstraintEditorstringValueEditor(parent, bean);
      // The value editor fills its cell horizontally and takes any spare width, so the value
      // column widens with the view.
      GridData gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      gridData.grabExcessHorizontalSpace = true;
      result.getControl().setLayoutData(gridData);
      return(result);
   }

   @Override
   protected TWPropertyEditor createBusinessDataConstraintEditordateValueEditor(Composite parent, Object bean) 
   {
      // Same layout as the string editor, so whichever of the two stays visible fills the value
      // column in the same way.
      TWPropertyEditor result = super.createBusinessDataConstraintEditordateValueEditor(parent, bean);
      GridData gridData = new GridData();
      gridData.horizontalAlignment = GridData.FILL;
      gridData.grabExcessHorizontalSpace = true;
      result.getControl().setLayoutData(gridData);
      return(result);
   }

   @Override
   public int createNewBusinessDataConstraintEditorRow(BusinessDataConstraint bean) 
   {
      // The base class creates both value editors for the row; this override then hides one of
      // them.
      int idx = super.createNewBusinessDataConstraintEditorRow(bean);
      
      // Show only the value editor that fits the tracked field's type
      String fieldType = bean.getTrackedField().getFieldType();
      // Example: a field type of "datetime" hides the string editor and leaves the date editor
      // visible; any other type, including null, hides the date editor instead.
      if ("datetime".equals(fieldType))
      {
         getBusinessDataConstraintEditorEditor(idx, "stringValueEditor").setVisible(false);
      }
      else
      {
         getBusinessDataConstraintEditorEditor(idx, "dateValueEditor").setVisible(false);
      }
      
      // The table is refreshed after the visibility changes so the row is laid out with only one
      // value editor.
      updateBusinessDataConstraintEditorTableAfterRowChange();
      return(idx);
   }

   @Override
   public void removeBusinessDataConstraintEditorRow(TWModelObject modelObject) 
   {
      super.removeBusinessDataConstraintEditorRow(modelObject);
      // The table is refreshed after removal as well, so adding and removing rows both end the
      // same way.
      updateBusinessDataConstraintEditorTableAfterRowChange();
   }
   
   /**
    * Both dispatch overrides are empty, so notifications of added or removed objects that reach
    * this view through these hooks change nothing here.
    */
   @Override
   protected void dispatchObjectAdded(TWModelObject modelObject) 
   {
   }

   @Override
   protected void dispatchObjectRemoved(TWModelObject modelObject) 
   {
   }

   /**
    * Each link getter returns null until postInitGUI has run.
    */
   public ImageHyperlink getRefreshLink()
   {
      return refreshLink;
   }

   public ImageHyperlink getExportToExcel()
   {
      return exportToExcel;
   }

   public ImageHyperlink getCreateReport()
   {
      return createReport;
   }

   public ImageHyperlink getAddBusinessDataConstraintLink()
   {
      return addBusinessDataConstraintLink;
   }

}
