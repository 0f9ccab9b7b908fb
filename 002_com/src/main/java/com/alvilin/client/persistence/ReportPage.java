package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ReportPageAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class ReportPage extends ReportPageAutoGen {

    /** The report's start page before setDefaultPage(TRUE) made it this page */
    private transient ID<POType.ReportPage> replacedStartPageId;

    public ReportPage() {
    }

    public ReportPage(Report parent) {
        super(parent);
    }

    /** @return true if the report starts with this page */
    public boolean isDefaultPage() {
        // A page without a parent report is never the default. With no start page set, the first
        // page counts as the default.
        return getParent() != null && getParent().getDefaultReportPage() == this;
    }

    /**
     * Checked, makes the report start with this page; unchecked on the start page, gives the report back
     * the start page it had before (so the undo of a check restores it)
     */
    public void setDefaultPage(Boolean newValue) {
        Boolean oldValue = Boolean.valueOf(isDefaultPage());
        // A null newValue throws NullPointerException.
        if (newValue.booleanValue()) {
            // The previous start page is remembered, so unchecking this page restores it.
            replacedStartPageId = getParent().getDefaultStartPageId();
            getParent().setDefaultStartPageId(getId());
        } else if (oldValue.booleanValue())
            getParent().setDefaultStartPageId(replacedStartPageId);
        firePropertyChange("defaultPage", oldValue, Boolean.valueOf(isDefaultPage()));
    }

    public Object getPropertyValue(String propertyName) {
        // defaultPage is read from the report's start page, the page keeps no value of its own.
        if ("defaultPage".equals(propertyName)) return Boolean.valueOf(isDefaultPage());
        return super.getPropertyValue(propertyName);
    }
}
