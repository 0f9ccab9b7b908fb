/*
 * Wizard that turns an ad-hoc reporting session into a saved report. The constructor seeds the
 * report-creation model with a default name, and addPages shows a setup page where the user can
 * change that name. performFinish starts a ManualReportCreateReportJob over the business data
 * model and the edited report model.
 */
package com.alvilin.client.ae.analyzer.analysis.reporteditor.wizard;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.analyzer.analysis.reporteditor.ManualReportCreateReportJob;
import com.alvilin.client.ae.data.share.analyzer.ManualBusinessDataModel;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.SaveAndOpenItem;
import com.alvilin.client.persistence.Report;

import org.eclipse.jface.wizard.Wizard;

public class ManualReportCreateReportWizard extends Wizard
{
    ManualBusinessDataModel model;
    BPDBusinessProcessDiagramImpl diagram;
    private ManualReportCreateReportModel reportCreationModel;
    private ManualReportCreateReportSetupPage setuppage;
    
   public ManualReportCreateReportWizard(ManualBusinessDataModel model)
   {
       // The diagram must be a BPDBusinessProcessDiagramImpl; any other implementation causes a
       // ClassCastException.
       diagram = (BPDBusinessProcessDiagramImpl) model.getDiagram();
       this.model = model;
       this.reportCreationModel = new ManualReportCreateReportModel();
       // The default name is the diagram name with Report appended and no space; for a diagram
       // named Orders it is OrdersReport.
       reportCreationModel.setNewReportName(diagram.getName() + "Report");
   }

   public void addPages()
   {
      addPage(setuppage = new ManualReportCreateReportSetupPage(reportCreationModel));
   }

   /**
    * Returns true at once, so the wizard closes while the job is still running; the job's report
    * is then saved and opened.
    */
   public boolean performFinish()
   {
      new ManualReportCreateReportJob(model, reportCreationModel)
      {
         protected void doUpdateUI(Report serverOperationObject)
         {
            AlraNoLibraryModel.getRepositoryServerNode().save(new SaveAndOpenItem(serverOperationObject));
         }
      }.schedule();
      
       return true;
   }
}
