/*
 * Wraps one TrackingGroup as an editor model: name and model object are read from the group, the
 * model type is the fixed TRACKING_GROUP_MODEL_TYPE tag, and both setTrackingGroup and
 * setModelObject replace the same wrapped group.
 */
package com.alvilin.client.ae.forms.trackinggroup.model;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.TrackingGroup;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

public class TrackingGroupAEModel implements AEEditorModel<POType.TrackingGroup> {

   public static final String TRACKING_GROUP_MODEL_TYPE = "TrackingGroup";

   /**
    * Read on every call, so after either setter runs, getName and getId reflect the new group.
    */
   private TrackingGroup trackingGroup;

   public TrackingGroupAEModel(TrackingGroup trackingGroup) {
      this.trackingGroup = trackingGroup;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.alvilin.client.ae.model.AEEditorModel#getName()
    */
   public String getName() {
      return this.trackingGroup.getName();
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.alvilin.client.ae.model.AEEditorModel#getModelType()
    */
   public String getModelType() {
      return TRACKING_GROUP_MODEL_TYPE;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.alvilin.client.ae.model.AEEditorModel#getId()
    */
   public Object getId() {
      // When the group has no ID, the group object itself is returned as the identity instead.
      if (this.trackingGroup.getId() != null) {
         return this.trackingGroup.getId();
      } else {
         return this.trackingGroup;
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.alvilin.client.ae.model.AEEditorModel#getModelObject()
    */
   public TWModelObject getModelObject() {
      return this.trackingGroup;
   }

   public TrackingGroup getTrackingGroup() {
      return trackingGroup;
   }

   public void setTrackingGroup(TrackingGroup trackingGroup) {
      this.trackingGroup = trackingGroup;
   }

   public void setModelObject(TWModelObject model) {
      // A model object that is not a TrackingGroup throws ClassCastException here.
      this.trackingGroup = (TrackingGroup) model;
   }

}
