/*
 * Concrete report-creation model that adds nothing to the inherited properties.
 */
package com.alvilin.client.ae.analyzer.analysis.reporteditor.wizard;

public class ManualReportCreateReportModel extends ManualReportCreateReportModelAutoGen
{
    
}
