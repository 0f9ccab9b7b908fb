/*
 * Wizard page with a single free-text editor for the new report's name, bound to the
 * report-creation model. createControl builds the editor inside a group, sets the model as the
 * editor's data, and registers the page for both property changes and editing events. Name changes
 * flow back into the model through propertyChange. startedEditing and endedEditing track the one
 * editor that is currently open and make it commit its value with updateValue before another
 * editor takes over or editing ends.
 */
package com.alvilin.client.ae.analyzer.analysis.reporteditor.wizard;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.propertyeditors.InputRejectedPropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventListener;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class ManualReportCreateReportSetupPage extends WizardPage
      implements PropertyChangeListener, PropertyEditorEventListener
{
   private ManualReportCreateReportModel model;
   /**
    * The editor being edited right now, or null; it is used to commit pending input when editing
    * moves elsewhere or stops.
    */
   private TWPropertyEditor currentOpenEditor;
   private FreeTextPropertyEditor reportName;
   
   protected ManualReportCreateReportSetupPage(ManualReportCreateReportModel model)
   {
      super("Report Setup");
      this.model = model;
   }

   public void createControl(Composite parent)
   {
      Composite root = new Composite(parent, SWT.NONE);
      root.setLayout(new GridLayout(3, false));

      Group grp1 = new Group(root, SWT.NONE);
      grp1.setText("Report Setup");
      grp1.setLayout(new GridLayout(3, false));
      // The group spans all three columns of the root grid and fills it horizontally.
      grp1.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));

      reportName = new FreeTextPropertyEditor();
      HashMap settings = new HashMap();
      settings.put("name", ManualReportCreateReportModel.NEW_REPORT_NAME);
      settings.put("propertyName", ManualReportCreateReportModel.NEW_REPORT_NAME);
      settings.put("display", "Report Name");
      reportName.setName(ManualReportCreateReportModel.NEW_REPORT_NAME);
      reportName.setPropertyName(ManualReportCreateReportModel.NEW_REPORT_NAME);
      reportName.createControl(grp1, new TWToolkit(grp1.getDisplay()), settings);
      reportName.setData(model);
      reportName.addPropertyChangeListener(this);
      reportName.addPropertyEditorEventListener(this);
      
      setControl(root);

      setTitle("Create Report");
      setMessage("Create a Lombardi Report from an Ad-Hoc Report session.");
      root.getShell().setText("Create Report");
   }

   public void propertyChange(PropertyChangeEvent evt)
   {
      if (ManualReportCreateReportModel.NEW_REPORT_NAME.equals(evt.getPropertyName())) {
         // Only the report-name property is copied into the model; events for any other property
         // name are ignored.
         model.setNewReportName((String)evt.getNewValue());
      }
   }

   public void startedEditing(PropertyEditorEvent event)
   {
      if (currentOpenEditor != null && currentOpenEditor != event.getEditor())
      {
         // The field is cleared before updateValue runs, so if committing fires endedEditing
         // again, that call finds no open editor and does not commit a second time.
         TWPropertyEditor tmp = currentOpenEditor;
         currentOpenEditor = null;
         tmp.updateValue();
      }
      currentOpenEditor = event.getEditor();
   }

   public void endedEditing(PropertyEditorEvent event)
   {
      if (currentOpenEditor != null)
      {
         TWPropertyEditor tmp = currentOpenEditor;
         currentOpenEditor = null;
         tmp.updateValue();
      }
   }

   /**
    * Rejected input, focus loss and resize events need no handling on this page.
    */
   public void inputRejected(InputRejectedPropertyEditorEvent event)
   {
   }

   public void propertyEditorFocusLost(PropertyEditorEvent event)
   {
   }

   public void propertyEditorResized(PropertyEditorEvent event)
   {
   }
}
