/*
 * Opens a preview of a report page in the system browser. It builds a report-details URL that
 * names the versioning context, page, report and tip flag. That URL is handed to
 * UtilityAllCore.getRedirectUrlCredentials together with the default user's credentials. The
 * result is appended to the configured images prefix and opened in the browser.
 */
package com.alvilin.client.ae.forms.report.helpers;

import com.alvilin.client.ae.util.BrowserControl;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.ReportPage;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.core.config.TWConfiguration;

public class ReportPlaybackUtility {

    public static void previewReport(ReportPage reportPage, VersioningContext versioningContext) {
        // URL-encoded '&' separating the parameters of the redirect target
        int code = 38;
        // Integer.toHexString(38) gives "26", so every separator inside runProcessUrl is the
        // escaped "%26" rather than a literal ampersand.
        String ampEscape = "%" + Integer.toHexString(code);
        String runProcessUrl = "reportDetails.lsw?zContext=" + VersioningContext.toExternalString(versioningContext)
                + ampEscape + "zPageId=" + ID.toExternalString(reportPage.getReportPageId())
                + ampEscape + "zReportId=" + ID.toExternalString(reportPage.getReportId())
                + ampEscape + "zTip=" + (versioningContext.isTip() ? "true" : "false")
                + ampEscape + "zSkipExposeCheck=true";

        String server = TWConfiguration.getInstance().getAuthoringEnvironment().getImagesPrefix();
              
        String url = server;
        
        url+=UtilityAllCore.getRedirectUrlCredentials(ServiceLocator.getDefaultUser(), ServiceLocator.getDefaultPassword(), runProcessUrl);
                
        BrowserControl.displayURL(url);
    }
}
