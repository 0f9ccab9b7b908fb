package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ReportAutoGen;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.core.UniqueNameContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A report: its data sources, pages, charts and variables, and the tracking groups, exposed process
 * values and resource bundles it uses. Names are unique across all the objects of a report.
 */
public class Report extends ReportAutoGen implements UniqueNameContext {

    public static final String PROPERTY_REPORT_EPV_LINKS = "reportEpvLinks";
    public static final String PROPERTY_REPORT_TG_LINKS = "reportTGLinks";

    /**
     * @return the page the report starts with: the one set as default start page, else the first page;
     * null for a report without pages
     */
    public ReportPage getDefaultReportPage() {
        List<ReportPage> pages = getReportPages();
        if (pages == null || pages.isEmpty())
            return null;
        // A start page id that matches no page falls back to the first page, as does a null id.
        if (getDefaultStartPageId() != null) {
            for (ReportPage page : pages) {
                if (getDefaultStartPageId().equals(page.getId()))
                    return page;
            }
        }
        return pages.get(0);
    }

    /**
     * @return false if another data source, page, chart or variable of the report has the value for the
     * property
     */
    public boolean isUnique(String name, Object source, String propertyName) {
        // Only data sources, pages, charts and variables are checked. Tracking group, exposed
        // process value and resource bundle links are not.
        List<TWModelObject> objects = new ArrayList<TWModelObject>();
        objects.addAll(getReportDatasources());
        objects.addAll(getReportPages());
        objects.addAll(getReportCharts());
        objects.addAll(getReportVariables());
        for (TWModelObject object : objects) {
            // The source is skipped by identity, so an object never clashes with its own name. A
            // null name is always unique.
            if (object != source && name != null && name.equals(object.getPropertyValue(propertyName)))
                return false;
        }
        return true;
    }

    /** Puts the links to exposed process values in the order given. */
    public void setReportEpvLinks(List<ReportEpvLink> links) {
        List<ReportEpvLink> oldValue = reportEpvLinks;
        // The list is copied, so later changes to the caller's list do not reach the report. A
        // null list throws NullPointerException.
        reportEpvLinks = new ArrayList<ReportEpvLink>(links);
        firePropertyChange(PROPERTY_REPORT_EPV_LINKS, oldValue, reportEpvLinks);
    }

    /** Puts the links to tracking groups in the order given. */
    public void setReportTGLinks(List<ReportTGLink> links) {
        List<ReportTGLink> oldValue = reportTGLinks;
        reportTGLinks = new ArrayList<ReportTGLink>(links);
        firePropertyChange(PROPERTY_REPORT_TG_LINKS, oldValue, reportTGLinks);
    }
}
