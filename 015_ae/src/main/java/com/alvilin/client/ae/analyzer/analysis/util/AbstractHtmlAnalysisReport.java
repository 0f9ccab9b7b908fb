/*
 * Base class for analysis reports whose content a subclass supplies as an HTML string and a CSV
 * string. The HTML is shown in an SWT browser built by createControls and written as-is by
 * exportToHtml, and the CSV is what exportToExcel writes. getHtml and getCsv are called again for
 * every display or export.
 */
package com.alvilin.client.ae.analyzer.analysis.util;

import java.io.IOException;
import java.io.Writer;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Composite;

abstract public class AbstractHtmlAnalysisReport implements ITWAnalysisReport
{
    private String name;
    private String description;
    private Date creationDate;

    protected AbstractHtmlAnalysisReport(String name,String description,Date creationDate)
    {
        this.name=name;
        this.description=description;
        this.creationDate=creationDate;
    }
    
    public String getName()
    {
        return name;
    }
    public String getDescription()
    {
        return description;
    }
    public Date getCreationDate()
    {
        return creationDate;
    }
    public String getContentDescription()
    {
        // For example, a name of "Load" and a description of "peak" give "Report:Load (peak),
        // Created: " followed by the date's toString().
        return "Report:"+getName()+" ("+getDescription()+"), Created: "+getCreationDate();
    }
    public boolean canExportToExcel()
    {
    	return true;
    }
    public boolean canExportToHtml()
    {
    	return true;
    }
    public void disposeControls()
    {
        if( browser!=null )
            browser.dispose();
    }
    protected abstract String getHtml();
    
    /**
     * Null until createControls runs. Each call replaces the reference, so disposeControls
     * disposes only the most recent browser.
     */
    private Browser browser;
    public Composite createControls(Composite parent)
    {
        browser = new Browser(parent, SWT.MOZILLA);
        browser.setText(getHtml());
        return browser;
    }
 
    public void exportToHtml(Writer out) throws IOException
    {  	
        out.write(getHtml());
    }
    
    protected abstract String getCsv();
    
    public void exportToExcel(Writer out) throws IOException
    {  	
    	out.write(getCsv());
    }
}
