package com.alvilin.client.ilog;

import com.ibm.rules.sdk.builder.RulesetBuilder;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;

import java.io.FileOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipOutputStream;

/**
 * Helper class for exporting ILOG AlraNo decision to AlraNo environment.
 *
 */
public class ILOGDecisionExportUtils {


    private static Logger logger = Logger.getLogger(WLELoggerConstants.ILOG_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = ILOGDecisionExportUtils.class.getName();


    /**
     * Generates the ZIP file representation of a AlraNo decision using the ILOG
     * ruleset builder.
     *
     * @param file the path of the ZIP file to write
     * @param rb the ILOG ruleset builder
     * @param service the TWProcess reference
     * @param itemName string decision container name
     * @param projectName project name; derived from the service if null
     * @throws AlraNoException if the file cannot be written or the builder fails to export
     */
    public static void export(String file, RulesetBuilder rb, TWProcess service, String itemName, String projectName) throws AlraNoException
    {
        final String METHOD_NAME = "export";

        if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME, METHOD_NAME);
        }

        try {
            // A null project name is derived from the service; if that lookup fails it stays null
            // and null is passed on to the builder.
            if(null == projectName)
                projectName = getProjectName(service, itemName);
            // Creating the stream truncates or creates the target file before the builder writes
            // anything, so a failed export can leave an empty or partial file.
            FileOutputStream fileOut = new FileOutputStream(file);
            ZipOutputStream zipOut = null;
            try {
                zipOut = new ZipOutputStream(fileOut);
                rb.export(zipOut, projectName);
            } finally {
                // The zip stream is finished so its buffered data is written, then the file stream is closed.
                try {
                    if (zipOut != null)
                        zipOut.finish();
                } finally {
                    fileOut.close();
                }
            }
        } catch (Exception ex) {
            if(logger.isLoggable(Level.SEVERE))
                logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, ex.getMessage(), ex);
            throw new AlraNoException(ex.getMessage(), ex);
        }

        if (logger.isLoggable(Level.FINE)) {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
    }


    /**
     * Gets AlraNo project name for the service
     *
     * @param service the TWProcess reference
     * @param itemName string decision container name
     *
     * @return project name
     */
    public static String getProjectName(TWProcess service, String itemName)
    {
        final String METHOD_NAME = "getProjectName";

        if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME, METHOD_NAME);
        }

        // Stays null if any lookup throws a AlraNoException, and null is what gets returned.
        String projectName = null;
        try {
            VersioningContext vc = service.getVersioningContext();
            Branch branch = BranchFactory.getInstance().findByPrimaryKey(vc.getBranchId());
            Project project = ProjectFactory.getInstance().findByPrimaryKey(branch.getProjectId());
            String projectShortName = project.getShortName();
            String serviceName = service.getName();
            // The name joins three parts with " - ", e.g. short name "HR", service "Approve", item
            // "Rules" gives "HR - Approve - Rules". That string is then handed to
            // ProjectNameHelper.
            String fileName = projectShortName + " - " + serviceName + " - " + itemName;
            projectName = ProjectNameHelper.getProjectName(fileName);
        } catch (AlraNoException ex) {
            if(logger.isLoggable(Level.SEVERE))
                logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, ex.getMessage(), ex);
        }

        if (logger.isLoggable(Level.FINE)) {
            logger.exiting(CLASS_NAME, METHOD_NAME, "projectName="+projectName);
        }

        return projectName;
    }
}
