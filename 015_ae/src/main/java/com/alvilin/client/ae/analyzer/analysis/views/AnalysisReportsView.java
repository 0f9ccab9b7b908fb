/*
 * Eclipse view that shows the selected report from the shared AnalysisReportController model and
 * offers export and removal actions. It registers as a property listener in createPartControl and
 * unregisters in dispose. SELECTED_REPORT events swap the displayed controls, while REPORTS events
 * only refresh which actions are enabled. The actions read a cached copy of the selection that
 * updateView refreshes from the model. Exports write the report to a temporary file and open it
 * with the program the platform associates with a file extension.
 */
package com.alvilin.client.ae.analyzer.analysis.views;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.analyzer.analysis.util.AnalysisReportController;
import com.alvilin.client.ae.analyzer.analysis.util.ITWAnalysisReport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.part.ViewPart;

/**
 * The main purpose of this view is to allow the user to view the created analysis reports
 * and export them to Excel or HTML.
 */
public class AnalysisReportsView extends ViewPart implements PropertyChangeListener
{

    public static final String ID = "alrano.ae.analyzer.analysis.views.AnalysisReportsView";

    //
    // Action handlers
    //

    private Action exportToExcelAction;
    private Action exportToHtmlAction;
    private Action removeAction;
    private Action removeAllAction;

    /**
     * Holds only controls the view makes itself (the placeholder browser); controls made by a
     * report are disposed through that report's disposeControls.
     */
    private List controlsToDispose = new ArrayList(); // List<Controls> - to dispose 
    private Composite controlParent;
    /**
     * Cached copy of the model's selection, refreshed in updateView(); every action uses this
     * field rather than asking the model.
     */
    private ITWAnalysisReport selectedReport;
    private MenuManager mymenu;

    public void createPartControl(Composite parent)
    {
        controlParent=parent;
        AnalysisReportController.getInstance().getModel().addPropertyChangeListener(this);
        // Must run before updateView, which sets the enabled state on these action fields.
        makeActions();
        contributeToActionBars();
        selectedReport = AnalysisReportController.getInstance().getModel().getSelectedReport();
        // A null old value differs from any selected report, so its controls are built right away.
        updateView(null,selectedReport);
    }

    @Override
    public void dispose()
    {
        super.dispose();
        // The singleton model outlives this view; unregistering keeps events from reaching a
        // disposed view.
        AnalysisReportController.getInstance().getModel().removePropertyChangeListener(this);
    }

    private void contributeToActionBars()
    {
        IActionBars bars = getViewSite().getActionBars();
        fillLocalPullDown(bars.getMenuManager());
        fillLocalToolBar(bars.getToolBarManager());
    }

    private void fillLocalPullDown(IMenuManager manager)
    {
        manager.add(exportToExcelAction);
        manager.add(exportToHtmlAction);
        manager.add(new Separator());
        manager.add(removeAction);
        manager.add(removeAllAction);
        manager.add(new Separator());
        // The submenu is rebuilt from the model each time it opens, so it always lists the current
        // reports.
        manager.add(mymenu = new MenuManager("Reports"));
        mymenu.setRemoveAllWhenShown(true);
        mymenu.addMenuListener(new IMenuListener(){
            public void menuAboutToShow(IMenuManager manager) {
                manager.removeAll();
                ArrayList reps=AnalysisReportController.getInstance().getModel().getReports();
                Iterator iter=reps.iterator();
                while (iter.hasNext()) {
                    final ITWAnalysisReport rep=(ITWAnalysisReport)iter.next();
                    Action act=new Action(rep.getName()+" ("+rep.getCreationDate()+")",IAction.AS_RADIO_BUTTON)
                    {
                        public void run() {
                            // Changing the selection in the model fires SELECTED_REPORT, which
                            // comes back through propertyChange and redraws this view.
                            AnalysisReportController.getInstance().getModel().setSelectedReport(rep);
                        }
                    };
                    // Identity comparison with the cached selection decides which radio entry is
                    // checked.
                    if( rep==selectedReport )
                        act.setChecked(true);
                    else
                        act.setChecked(false);
                    manager.add(act);
                }
            }
        });
    }

    private void fillLocalToolBar(IToolBarManager manager)
    {
        manager.add(exportToExcelAction);
        manager.add(exportToHtmlAction);
        manager.add(new Separator());
        manager.add(removeAction);
        manager.add(removeAllAction);
    }

    private void makeActions()
    {
        exportToExcelAction = new Action()
        {
            public void run()
            {
                if( selectedReport==null )
                    return;
                try
                {
                    File fle;
                    // A report that cannot produce CSV is written as HTML instead, but the file is
                    // still opened with the program found for "xls".
                    if( selectedReport.canExportToExcel() ) {
                        fle=File.createTempFile("simanalysis", ".csv");
                        BufferedWriter out=new BufferedWriter(new FileWriter(fle));
                        // The finally block closes the writer even when the export throws; an
                        // IOException then reaches the handler below.
                        try {
                            selectedReport.exportToExcel(out);
                        } finally {
                            out.close();
                        }
                        
                    } else {
                        fle=File.createTempFile("simanalysis", ".html");
                        BufferedWriter out=new BufferedWriter(new FileWriter(fle));
                        try {
                            selectedReport.exportToHtml(out);
                        } finally {
                            out.close();
                        }
                    }
                    Program p=Program.findProgram("xls");
                    if( p==null )
                        throw new IOException("Eclipse could not find a suitable program for viewing Excel files");
                    System.out.println("Opening xls files with "+p);
                    p.execute(fle.toString());
                }
                catch (IOException e)
                {
                    AEPlugin.getAEPlugin().handleException(e);
                }
            }
        };
        exportToExcelAction.setText("Export To Excel");
        exportToExcelAction.setToolTipText("This opens Excel with the current simulation analysis.");
        exportToExcelAction.setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_TOOLS_EXPORT_TO_EXCEL_16x16));
        exportToExcelAction.setDisabledImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_TOOLS_EXPORT_TO_EXCEL_16x16));

        exportToHtmlAction = new Action()
        {
            public void run()
            {
                if (selectedReport==null)
                    return;
                try
                {
                    File fle=File.createTempFile("analysis",".html");
                    BufferedWriter out=new BufferedWriter(new FileWriter(fle));
                    try {
                        selectedReport.exportToHtml(out);
                    } finally {
                        out.close();
                    }
                    
                    Program p=Program.findProgram("html");
                    if( p==null ) {
                        // If no program is registered for "html", the program registered for "xml"
                        // is tried next.
                        p=Program.findProgram("xml");
                        if( p==null )
                            throw new Exception("Eclipse could not find a suitable program for viewing HTML files");
                    }
                    System.out.println("Opening html files with "+p);
                    p.execute(fle.toString());
                }
                catch (Exception e)
                {
                    AEPlugin.getAEPlugin().handleException(e);
                }
            }
        };
        exportToHtmlAction.setText("Export To Html");
        exportToHtmlAction.setToolTipText("This opens a browser with the current simulation analysis.");
        exportToHtmlAction.setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_TOOLS_EXPORT_TO_HTML_16x16));
        exportToHtmlAction.setDisabledImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_TOOLS_EXPORT_TO_HTML_16x16));

        removeAction =  new Action()
        {
            public void run()
            {
                // The model then moves the selection to the first remaining report or to null.
                // Both changes fire events that refresh this view.
                AnalysisReportController.getInstance().getModel().removeReport(selectedReport);
            }
        };
        removeAction.setText("Remove Current Analysis");
        removeAction.setToolTipText("This removes the current simulation analysis.");
        removeAction.setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_REMOVE_16x16));
        removeAction.setDisabledImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_REMOVE_DISABLED_16x16));

        removeAllAction =  new Action()
        {
            public void run()
            {
                // setReports fires REPORTS and then clears the selection, because no report is in
                // the empty list.
                AnalysisReportController.getInstance().getModel().setReports(new ArrayList());
            }
        };
        removeAllAction.setText("Remove All Analysis");
        removeAllAction.setToolTipText("Remove Current and All Previous Simulation Analysis");
        removeAllAction.setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_REMOVE_ALL_16x16));
        removeAllAction.setDisabledImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_REMOVE_ALL_DISABLED_16x16));
    }

    public void setFocus()
    {
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        String evtPropertyName = evt.getPropertyName();
        if (AnalysisReportController.AnalysisReportModel.SELECTED_REPORT.equals(evtPropertyName))
            updateView((ITWAnalysisReport)evt.getOldValue(),(ITWAnalysisReport)evt.getNewValue());
        else if (AnalysisReportController.AnalysisReportModel.REPORTS.equals(evtPropertyName))
            updateView();
    }

    private void updateView(ITWAnalysisReport oldReport, ITWAnalysisReport newReport)
    {
        // Action enablement is refreshed even when the selection did not change.
        updateView();
        
        if (oldReport==newReport) {
            // If there was no change there is nothing to do..
            return;
        }

        // Whatever happens always remove the controls created
        if( oldReport!=null ) {
            // An outgoing report disposes its own controls. Only when there was no previous report
            // is the view's own placeholder disposed.
            oldReport.disposeControls();
        } else if( !controlsToDispose.isEmpty() ){
            for (Iterator it=controlsToDispose.iterator();it.hasNext();)
            {
                Control c=(Control)it.next();
                c.dispose();
            }
            controlsToDispose.clear();
        }
        
        if( controlParent!=null ) {
            if( newReport!=null ) {
                setContentDescription(newReport.getContentDescription());
                newReport.createControls(controlParent);
                // Excel export falls back to HTML, so either format enables it. This overrides the
                // enablement updateView() set just above.
                exportToExcelAction.setEnabled( newReport.canExportToExcel() || newReport.canExportToHtml() );
                exportToHtmlAction.setEnabled( newReport.canExportToHtml() );
            }
            else
            {
                setContentDescription("");
                Browser browser = new Browser(controlParent, SWT.MOZILLA);
                browser.setText("<html><head><body><i>Select or run analysis to see report..");
                // Tracked so the placeholder is disposed once a report is selected.
                controlsToDispose.add(browser);
                exportToExcelAction.setEnabled( false );
                exportToHtmlAction.setEnabled( false );
            }
            // Re-lays out the parent and all its descendants so that the new controls are sized.
            controlParent.layout(true,true);
        }
    }

    private void updateView()
    {
        List reports=AnalysisReportController.getInstance().getModel().getReports();
        selectedReport = AnalysisReportController.getInstance().getModel().getSelectedReport();
        // For example, with two reports and none selected, remove and both exports are disabled
        // and remove-all is enabled.
        removeAction.setEnabled(selectedReport!=null);
        exportToExcelAction.setEnabled(selectedReport!=null);
        exportToHtmlAction.setEnabled(selectedReport!=null);
        removeAllAction.setEnabled(reports.size()>0);
    }
}
