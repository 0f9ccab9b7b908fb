/*
 * Interface for a component that is given an MPReportEditor through one setter.
 */
package com.alvilin.client.ae.forms.report.pages;

import com.alvilin.client.ae.forms.report.MPReportEditor;

public interface IReportEditor
{

    public void setMPReportEditor( MPReportEditor editor );
}
