/*
 * Adds to the generated model a time range driven by a label, and in-place editing of the business
 * data constraint list. Setting the time range string also sets the matching TimeRange, and each
 * constraint added or removed is announced to listeners.
 */
package com.alvilin.client.ae.data.share.analyzer;

import com.alvilin.analysis.time.RelativeTimeRange;
import com.alvilin.analysis.time.TimeRange;
import com.alvilin.client.ae.forms.bpd.model.BusinessDataConstraint;
import com.alvilin.utility.collections.CollectionBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ManualBusinessDataModel extends ManualBusinessDataModelAutoGen {
    private static final Map timeRangeLabels = new HashMap(23);
    private static final Map timeRanges = new HashMap(23);

    static {
        timeRangeLabels.put(RelativeTimeRange.LAST_YEAR, "Last Year");
        timeRangeLabels.put(RelativeTimeRange.THIS_YEAR, "Current Year");
        timeRangeLabels.put(RelativeTimeRange.LAST_QUARTER, "Last Quarter");
        timeRangeLabels.put(RelativeTimeRange.THIS_QUARTER, "Current Quarter");
        timeRangeLabels.put(RelativeTimeRange.LAST_MONTH, "Last Month");
        timeRangeLabels.put(RelativeTimeRange.THIS_MONTH, "Current Month");
        timeRangeLabels.put(RelativeTimeRange.LAST_WEEK, "Last Week");
        timeRangeLabels.put(RelativeTimeRange.THIS_WEEK, "Current Week");
        
        // Fills timeRanges as the inverse of timeRangeLabels, so a label such as "Last Month"
        // leads back to RelativeTimeRange.LAST_MONTH.
        CollectionBuilder.reverseMap(timeRangeLabels, timeRanges);
    }

    public ManualBusinessDataModel() {
        // Starts with an empty list, so add and remove have a list to work on from the start.
        setBusinessDataConstraints(new ArrayList());
    }

    public void setTimeRangeString(String value) {
        super.setTimeRangeString(value);
        // A label missing from the table sets the time range to null. Two change events fire, one
        // for each property.
        setTimeRange((TimeRange) timeRanges.get(value));
    }
    
    public void addBusinessDataConstraint(
            BusinessDataConstraint bdConstraint) {
        getBusinessDataConstraints().add(bdConstraint);
        fireObjectAdded(bdConstraint);
    }

    public void removeBusinessDataConstraint(
            BusinessDataConstraint bdConstraint) {
        getBusinessDataConstraints().remove(bdConstraint);
        fireObjectRemoved(bdConstraint);
    }

}
