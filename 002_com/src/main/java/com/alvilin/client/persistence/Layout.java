/*
 * Stores a scoreboard layout's report count as a text parameter among the layout's generic
 * parameters. The count is reachable through the typed getReportCount and setReportCount and also
 * through the generic property-name interface, so code that works by property name sees it like
 * any other property.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.LayoutAutoGen;

import java.util.Collection;

/**
 * A layout for coaches or scoreboards. A scoreboard layout has places for a number of reports; that
 * number is kept as the layout parameter "reportCount".
 */
public class Layout extends LayoutAutoGen {

    public static final String PROPERTY_REPORT_COUNT = "reportCount";

    /** @return the number of reports the layout has places for (0 if it has none) */
    public int getReportCount() {
        // The parameter is looked up by name on each call. A missing parameter or a null or blank
        // value reads as 0; otherwise the trimmed text is parsed, so " 3 " gives 3.
        LayoutParam param = findParam(PROPERTY_REPORT_COUNT);
        if (param == null || param.getValue() == null || param.getValue().trim().length() == 0)
            return 0;
        return Integer.parseInt(param.getValue().trim());
    }

    public void setReportCount(int reportCount) {
        // Read before any parameter is created, so the change event carries the previous count,
        // which is 0 when the parameter did not exist.
        int oldValue = getReportCount();
        LayoutParam param = findParam(PROPERTY_REPORT_COUNT);
        if (param == null) {
            param = addParam();
            param.setName(PROPERTY_REPORT_COUNT);
            // A newly added parameter gets the text type, BigDecimal.ZERO.
            param.setType(LayoutParam.PARAM_TYPE_TEXT_HTML);
        }
        param.setValue(String.valueOf(reportCount));
        firePropertyChange(PROPERTY_REPORT_COUNT, oldValue, reportCount);
    }

    /**
     * A linear scan that returns the first parameter with the name, so if two share a name only
     * the first is read or written.
     */
    private LayoutParam findParam(String name) {
        for (LayoutParam param : getParams()) {
            if (name.equals(param.getName()))
                return param;
        }
        return null;
    }

    public Collection<String> getPropertyNames() {
        Collection<String> names = super.getPropertyNames();
        names.add(PROPERTY_REPORT_COUNT);
        return names;
    }

    public Object getPropertyValue(String name) {
        if (PROPERTY_REPORT_COUNT.equals(name))
            return getReportCount();
        return super.getPropertyValue(name);
    }

    public boolean setPropertyValue(String name, Object value) {
        if (PROPERTY_REPORT_COUNT.equals(name)) {
            // Numbers are truncated by intValue, so 2.9 becomes 2; anything else is parsed from
            // its trimmed string form.
            setReportCount(value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim()));
            return true;
        }
        return super.setPropertyValue(name, value);
    }
}
