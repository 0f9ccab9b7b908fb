/*
 * Loads tracking groups by wrapping each one in a new TrackingGroupAEModel, the model type that
 * TrackingGroupEditor casts its input's model to.
 */
package com.alvilin.client.ae.forms.trackinggroup;

import com.alvilin.client.ae.forms.trackinggroup.model.TrackingGroupAEModel;
import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.persistence.TrackingGroup;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

public class TrackingGroupLoadHandler extends LoadHandler<POType.TrackingGroup, TrackingGroup, TrackingGroupAEModel> {

	protected TrackingGroupAEModel getModel(TrackingGroup po) throws AlraNoException {
		return new TrackingGroupAEModel(po);
	}
}
