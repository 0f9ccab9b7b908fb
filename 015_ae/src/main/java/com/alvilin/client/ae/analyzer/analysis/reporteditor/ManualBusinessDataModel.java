/*
 * Model for the ad-hoc report editor. It translates the label of a relative time range into a
 * RelativeTimeRange and keeps a list of business data constraints. Each add or remove is announced
 * with an object event.
 */
package com.alvilin.client.ae.analyzer.analysis.reporteditor;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.analysis.time.RelativeTimeRange;
import com.alvilin.client.ae.forms.bpd.model.BusinessDataConstraint;

import java.util.ArrayList;
import java.util.Map;

public class ManualBusinessDataModel extends ManualBusinessDataModelAutoGen
{
   /**
    * Shared by all instances and filled once in the static block; timeRanges is filled from
    * timeRangeLabels by reverseMap and looked up by label in setTimeRangeString.
    */
   private static final Map<RelativeTimeRange, String> timeRangeLabels = CollectionsFactory.newHashMap();
   private static final Map<String, RelativeTimeRange> timeRanges = CollectionsFactory.newHashMap();
   static
   {
      timeRangeLabels.put(RelativeTimeRange.LAST_YEAR, "Last Year");
      timeRangeLabels.put(RelativeTimeRange.THIS_YEAR, "Current Year");
      timeRangeLabels.put(RelativeTimeRange.LAST_QUARTER, "Last Quarter");
      timeRangeLabels.put(RelativeTimeRange.THIS_QUARTER, "Current Quarter");
      timeRangeLabels.put(RelativeTimeRange.LAST_MONTH, "Last Month");
      timeRangeLabels.put(RelativeTimeRange.THIS_MONTH, "Current Month");
      timeRangeLabels.put(RelativeTimeRange.LAST_WEEK, "Last Week");
      timeRangeLabels.put(RelativeTimeRange.THIS_WEEK, "Current Week");
      CollectionsFactory.reverseMap(timeRangeLabels, timeRanges);
   }
   
   public ManualBusinessDataModel()
   {
      // Starting with an empty list lets add and remove work without a null check.
      setBusinessDataConstraints(new ArrayList<BusinessDataConstraint>());
   }
   
   @Override
   public void setTimeRangeString(String v)
   {
      super.setTimeRangeString(v);
      // The label string is stored first, then the matching range is looked up; with labels as
      // keys, "Last Quarter" selects LAST_QUARTER, while an unknown string or null sets the range
      // to null.
      setTimeRange(timeRanges.get(v));
   }

   public void addBusinessDataConstraint(BusinessDataConstraint bdConstraint)
   {
      getBusinessDataConstraints().add(bdConstraint);
      // The event fires after the constraint is in the list, so listeners see the updated list;
      // adding the same constraint twice adds it twice and fires twice.
      fireObjectAdded(bdConstraint);
   }

   public void removeBusinessDataConstraint(BusinessDataConstraint bdConstraint)
   {
      getBusinessDataConstraints().remove(bdConstraint);
      // The removed event fires whether or not the constraint was in the list.
      fireObjectRemoved(bdConstraint);
   }
}
