/*
 * Loads a list of reports from the server and previews each one in the browser. doServerOperation
 * looks up each non-null id by its versioning context and primary key, and returns the loaded
 * reports. doUpdateUI receives that list and opens the default page of each report through
 * ReportPlaybackUtility. If a report has no default page, an error dialog is shown for that report
 * instead.
 */
package com.alvilin.client.ae.forms.report.jobs;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.forms.report.helpers.ReportPlaybackUtility;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Will fetch the reports specified, then play them back.
 */
public class PlaybackReportsJob extends TWServerJob<List<Report>> {

    private static final Logger logger = Logger.getLogger(PlaybackReportsJob.class);

    private List<ResolvedID<POType.Report>> reportIds;


    public PlaybackReportsJob(List<ResolvedID<POType.Report>> reportIds) {
        super("Playback reports");
        // The ids are kept in a list of the job's own, built from the argument at construction
        // time.
        this.reportIds = CollectionsFactory.newArrayList(reportIds);
    }


    protected List<Report> doServerOperation(IProgressMonitor monitor) throws Exception {
        List<Report> reports = CollectionsFactory.newArrayList(reportIds.size());
        // Null ids are skipped, so the returned list can be shorter than reportIds. For example,
        // ids [a, null, b] yield two reports.
        for(ResolvedID<POType.Report> reportId : reportIds)
            if(reportId != null)
                reports.add(ReportFactory.getInstance().findByPrimaryKey(reportId.getVersioningContext(), reportId.getId(), false));
        return reports;
    }

    protected void doUpdateUI(List<Report> reports) {
        for(Report report : reports) {
            logger.debug("Previewing report " + report.getName());
            // Each report is previewed in its own versioning context, not one shared by the whole
            // job.
            previewReport(report, report.getVersioningContext());
        }
    }


    private void previewReport(Report report, VersioningContext versioningContext) {
        if(report.getDefaultReportPage() != null) {
            ReportPlaybackUtility.previewReport(report.getDefaultReportPage(), versioningContext);
        }
        else {
            // The dialog has no parent shell. One dialog appears for each report that lacks a
            // default page, and previewing continues with the next report.
            MessageDialog.openError(null, "Missing Default Page", "Cannot preview Report, it has no default page set.");
        }
    }
}
