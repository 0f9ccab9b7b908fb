/*
 * Keeps one shared model of the collected analysis reports and the selected report, and tells
 * registered listeners about each change through PropertyChangeSupport. Reports are kept newest
 * first, because addReport inserts at index 0. The model keeps the selection consistent: replacing
 * the whole list clears a selection that is no longer in it, and removing the selected report
 * moves the selection to the first remaining report, or to null when none remain.
 */
package com.alvilin.client.ae.analyzer.analysis.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

/**
 * Implements the actual business logic behind the Analysis Reports
 * view.  It controls collecting and selecting of the reports that
 * should be showed.
 */
public class AnalysisReportController
{
    /**
     * Created eagerly, and the private constructor prevents any other instance, so every caller
     * shares the same model.
     */
    private static final AnalysisReportController instance=new AnalysisReportController();
    public static AnalysisReportController getInstance() {
        return instance;
    }
    private AnalysisReportModel model=new AnalysisReportModel();
    public AnalysisReportModel getModel()
    {
        return model;
    }
    private AnalysisReportController(){}
    
    /**
     * This is the model of the analysis report "document", it
     * has all the collected reports and the currently selected
     * one.
     */
    public class AnalysisReportModel
    {
        public static final String REPORTS="reports";
        public static final String SELECTED_REPORT="selectedReport";
        
        private PropertyChangeSupport pcs=new PropertyChangeSupport(this);
        /**
         * Public and returned directly by getReports, so outside code can change the list without
         * any event being fired.
         */
        public ArrayList reports=new ArrayList();
        public ITWAnalysisReport selectedReport;
        
        public ArrayList getReports()
        {
            return reports;
        }
        public void setReports(ArrayList reports)
        {
            // setReports swaps the list object, so listeners receive the previous list as the old
            // value and the new list as the new value.
            Object old=this.reports;
            this.reports=reports;
            pcs.firePropertyChange(REPORTS,old,reports);

            // indexOf compares with equals, and -1 means the selected report is absent from the
            // new list. With nothing selected, indexOf(null) is also -1, so a SELECTED_REPORT
            // event with null old and new values is still fired.
            if( reports.indexOf(getSelectedReport())<0 ) {
                setSelectedReport( null );
            }
            
        }
        public ITWAnalysisReport getSelectedReport() {
            return selectedReport;
        }
        public void addReport(ITWAnalysisReport report) {
            // The list is changed in place, so a copy is taken first. Without it, old and new
            // would be the same object, and PropertyChangeSupport does not fire when the values
            // are equal and non-null.
            ArrayList old=new ArrayList(reports);
            reports.add(0,report);
            pcs.firePropertyChange(REPORTS,old,reports);
        }
        public void removeReport(ITWAnalysisReport report) {
            ArrayList old=new ArrayList(reports);
            reports.remove(report);
            pcs.firePropertyChange(REPORTS,old,reports);
            // Identity check. Removing any report other than the selected one leaves the selection
            // unchanged.
            if( report==selectedReport ) {
                if( reports.size()>0 )
                    setSelectedReport((ITWAnalysisReport)reports.get(0));
                else
                    setSelectedReport(null);
            }
        }    
        
        public void setSelectedReport(ITWAnalysisReport selectedReport) {
            Object old=this.selectedReport;
            this.selectedReport = selectedReport;
            pcs.firePropertyChange(SELECTED_REPORT,old,selectedReport);
        }
        public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
            pcs.addPropertyChangeListener(listener);
        }
        public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
            pcs.removePropertyChangeListener(listener);
        }    

    }
}
