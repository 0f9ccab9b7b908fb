package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorDynamicContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.ContentChangeListener;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportPage;
import com.alvilin.client.persistence.common.ID;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Content provider for a combo box that will show a list of Report's ReportPage objects.
 */
public class ReportPagesComboContentProvider implements ComboEditorDynamicContentProvider {
    /** List of Report Pages for use in a combo, values are ReportPage Names */
    private List<String> values;
    /** List of Report Pages for use in a combo, keys are external strings of IDs of ReportPages */
    private List<String> keys;
    /** Report to use to find ReportPages in if any. */
    private Report report;
    /** Name of report page that should be the default value if any */
    private String defaultValue;
    /** Listeners notified of changes to the content */
    private Set<ContentChangeListener> listeners = new HashSet<ContentChangeListener>();

    /**
     * Get a List of Strings representing the keys associated with the values in the combo.
     @return a List of Strings representing the keys associated with the values in the combo
     */
    public List getComboKeys() {
        // Keys and values are built together and lazily; setReport clears both so they are rebuilt
        // for the new report.
        if (keys==null) initializeKeysAndValues();
        return keys;
    }

    /**
     * Get a List of Strings representing the values in the combo (what is shown to the user)
     @return a List of Strings representing the values in the combo (what is shown to the user)
     */
    public List getComboValues() {
        if (values==null) initializeKeysAndValues();
        return values;
    }

    /** Build values and keys from the current report */
    private void initializeKeysAndValues() {
        // With no report, or a report without a page list, the combo is empty instead of null.
        if(report == null || report.getReportPages() == null) {
            values = Collections.emptyList();
            keys = Collections.emptyList();
        } else {
            // Keys and values are filled from the same sorted list, so index i in one matches
            // index i in the other.
            List<ReportPage> pages = getOrderedReportPageList(report);
            values = new ArrayList<String>(pages.size());
            keys = new ArrayList<String>(pages.size());
            Iterator<ReportPage> pagesIter = pages.iterator();
            while(pagesIter.hasNext()) {
                ReportPage page = pagesIter.next();
                values.add(page.getName());
                keys.add(ID.toExternalString(page.getId()));
            }
        }
    }

    /**
     * Return an alphabetical list of report pages.  List will not be same list instance as the list returned by
     * report.getReportPages(). 
     *
     * @param report Report whose report pages to get.
     * @return alphabetical list of report pages
     */
    private List<ReportPage> getOrderedReportPageList(Report report) {
        List<ReportPage> orig = report.getReportPages();
        // The pages are sorted in a copy so that the report's own page list keeps its order.
        List<ReportPage> result = new ArrayList<ReportPage>(orig);
        Collections.sort(result, new Comparator<ReportPage>() {
            public int compare(ReportPage o1, ReportPage o2) {
                // Null pages, and then pages with null names, sort first; two nulls count as
                // equal, which keeps the comparator consistent.
                if ( o1 == null && o2 != null ) return -1;
                if ( o2 == null && o1 != null ) return 1;
                if ( o2 == null && o1 == null ) return 0;
                if ( o1.getName() == null && o2.getName() != null ) return -1;
                if ( o2.getName() == null && o1.getName() != null ) return 1;
                if ( o1.getName() == null && o2.getName() == null ) return 0;
                return o1.getName().compareTo(o2.getName());
            }
        });
        return result;
    }

    /**
     * Sets the report that contains the elements in this content provider, and the name of the pages which should be
     * selected by default.
     *
     * @param report report whose report pages we want to modify
     * @param defaultValue name of report page that should be selected, or null if you want the default page
     * (see ReportPage.isDefaultPage()) to be the default selection
     */
    public void setReport(Report report, String defaultValue) {
        this.report = report;
        this.defaultValue = defaultValue;
        // Clearing the cached lists forces the next getComboKeys or getComboValues call to rebuild
        // them before listeners read the new content.
        keys = null;
        values = null;
        for (Iterator<ContentChangeListener> iterator = listeners.iterator(); iterator.hasNext();) {
            ContentChangeListener contentChangeListener = iterator.next();
            contentChangeListener.contentChanged();
        }
    }

    /**
     * Returns the index of item that is the default value of this provider's combo.
     * If no report is set, returns -1.
     *
     * @return the index of item that is the default selection of this provider's combo, or -1 if no default selection
     */
    public int getDefaultValue() {
        // This check matches initializeKeysAndValues, so an empty combo never reports a selected
        // index.
        if(report == null || report.getReportPages() == null) return -1;
        int x;
        x = 0;
        // The page list is sorted again here so the returned index lines up with the positions in
        // keys and values.
        for (Iterator<ReportPage> iter = getOrderedReportPageList(report).iterator(); iter.hasNext();) {
            ReportPage page = iter.next();
            // A null defaultValue selects the page flagged as default; otherwise the first page
            // whose name matches is selected. Example: for pages "B","A" with defaultValue "B",
            // the sorted order is A,B and the result is 1.
            if (defaultValue==null ? page.isDefaultPage() :
                    defaultValue.equals(page.getName())) {
                return x;
            }
            x++;
        }
        return -1;
    }

    /** Nothing to dispose. */
    public void dispose() {
    }

    /**
     * Add a listener to list that is notified whenever the report pages change.  Don't forget to remove it before
     * it's no longer useful.
     *
     * @param listener listener to add
     */
    public void addContentChangeListener(ContentChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Remove a listener from notifications about changes to the report pages.
     *
     * @param listener listener to remove
     */
    public void removeContentChangeListener(ContentChangeListener listener) {
        listeners.remove(listener);
    }

}
