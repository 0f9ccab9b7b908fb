package com.alvilin.client.ae.analyzer.analysis.util;

import java.io.IOException;
import java.io.Writer;
import java.util.Date;

import org.eclipse.swt.widgets.Composite;

/**
 * The interface all analysis report should expose to the AnalysisReportView.
 */
public interface ITWAnalysisReport
{
    /**
     * This name will be used to identify the analysis
     */
    String getName();
    /**
     * This text should give a short description of this specific
     * analyses.
     */
    String getDescription();
    /**
     * One line of text shown as the view's content description.
     */
    String getContentDescription();
    Date getCreationDate();
    boolean canExportToExcel();
    void exportToExcel(Writer output) throws IOException;
    boolean canExportToHtml();
    void exportToHtml(Writer output) throws IOException;
    
    /**
     * Dispose all created controls created in createControl,
     * called before a new report is going to be created.
     */
    void disposeControls();
    
    /**
     * Should create all needed Controls to show this report wrapped inside
     * another Control.  If the details of this report change a public API
     * should be given to the Composite to dynamically update its content.
     */
    Composite createControls(Composite parent);
}
