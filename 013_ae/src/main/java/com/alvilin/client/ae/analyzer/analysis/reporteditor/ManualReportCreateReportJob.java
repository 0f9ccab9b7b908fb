/*
 * Builds a report on the server from an ad-hoc reporting session. doServerOperation wraps the
 * business data model and the wizard's report model in an anonymous ReportAdhocDataProvider and
 * passes it to ReportHelper.generateAdhocReport, whose result becomes the job's Report. The
 * provider reads the two models each time one of its methods is called, so the helper sees
 * whatever values they hold at that moment. doUpdateUI does nothing here; a caller that needs the
 * finished report overrides it, as the wizard does.
 */
package com.alvilin.client.ae.analyzer.analysis.reporteditor;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.analyzer.analysis.reporteditor.wizard.ManualReportCreateReportModel;
import com.alvilin.client.ae.data.share.analyzer.ManualBusinessDataModel;
import com.alvilin.client.ae.data.share.analyzer.ManualBusinessDataQueryGenerator;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.report.ReportAdhocDataProvider;
import com.alvilin.core.report.ReportAdhocSQLGenerator;
import com.alvilin.core.report.ReportHelper;

import org.eclipse.core.runtime.IProgressMonitor;

public class ManualReportCreateReportJob extends TWServerJob<Report>
{
   /**
    * Versioning context given to the report generator; the two-argument constructor takes it from
    * the business model's diagram.
    */
   private VersioningContext context;
   ManualReportCreateReportModel createReportModel;
   ManualBusinessDataModel businessDataModel;

   protected ManualReportCreateReportJob(ManualBusinessDataModel businessModel, ManualReportCreateReportModel repModel) {
        this(businessModel.getDiagram().getVersioningContext(), businessModel, repModel);
   }
    
   protected ManualReportCreateReportJob(VersioningContext context, ManualBusinessDataModel businessModel, ManualReportCreateReportModel repModel) {
      super("Creating Report from Ad-Hoc Reporting");
      businessDataModel = businessModel;
      createReportModel = repModel;
      this.context = context;
   }

   @Override
   protected Report doServerOperation(IProgressMonitor monitor) throws Exception
   {
      ReportAdhocDataProvider adhocDataProvider = new ReportAdhocDataProvider()
      {
         public String getReportName()
         {
            return createReportModel.getNewReportName();
         }

         public Reference<POType.Layout> getChartLayout()
         {
            return businessDataModel.getChart();
         }

         public ReportAdhocSQLGenerator getGenerator() throws AlraNoException
         {
            // A new query generator is built on every call, and the cast throws ClassCastException
            // if the model's diagram is not a BPDBusinessProcessDiagramImpl.
            return new ManualBusinessDataQueryGenerator(businessDataModel, (BPDBusinessProcessDiagramImpl)businessDataModel.getDiagram());
         }
         
         public VersioningContext getVersioningContext()
         {
            return context;
         }

         public String getAxisX() {
            return businessDataModel.getXAxisBinding().getFieldName();
         }

         public String getAxisY() {
            return businessDataModel.getYAxisBinding().getFieldName();
         }

         public String getSecurityGroup()
         {
            // The provider supplies no security group; null is handed to the helper as is.
            return null;
         }
      };
      
      return ReportHelper.generateAdhocReport(adhocDataProvider);
   }

   @Override
   protected void doUpdateUI(Report serverOperationObject) {
   }
}
