/*
 * Abstract base for a job that loads one tracking group: it splits a ResolvedID into its
 * versioning context and raw ID and hands both, with the tracking-group factory, to the generic
 * LoadPOJob.
 */
package com.alvilin.client.ae.forms.trackinggroup.jobs;

import com.alvilin.client.ae.server.job.LoadPOJob;
import com.alvilin.client.persistence.TrackingGroup;
import com.alvilin.client.persistence.TrackingGroupFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;

public abstract class LoadTrackingGroupPOJob extends LoadPOJob<POType.TrackingGroup, TrackingGroup> {
   private static final String JOB_NAME = "Load Tracking Group Definition";

   /**
    * Construct a new LoadTrackingGroupPOJob.
    *
    * @param trackingGroupID The ResolvedID of the tracking group.
    */
   public LoadTrackingGroupPOJob(ResolvedID<POType.TrackingGroup> trackingGroupID) {
      // Both arguments are read from the same ResolvedID, so a null trackingGroupID throws
      // NullPointerException before the superclass constructor runs.
      super(JOB_NAME, trackingGroupID.getVersioningContext(), trackingGroupID.getId(), TrackingGroupFactory.getInstance());
   }

}
