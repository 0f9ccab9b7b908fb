/*
 * Requires a tracking group on tracking event actions. A BPDTrackingEventActionImpl with no
 * tracking group id adds an error naming the flow object that owns the action's event. Every value
 * then gets the base string-property validation.
 */
package com.alvilin.bpd.model.impl.validators;

import com.alvilin.bpd.component.flowcomponent.event.model.BPDTrackingEventActionImpl;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;

import java.util.Collection;

public class EventActionImplValidator extends StringPropertyValidator {

  public static final String MESSAGE_ID_NO_TRACKING_GROUP_SPECIFIED = EventActionImplValidator.class.getName()
      + ".MESSAGE_ID_NO_TRACKING_GROUP_SPECIFIED";

  @Override
  public void validate(Object value, Collection<ValidationError> validationErrors) {
    if (value instanceof BPDTrackingEventActionImpl) {
      BPDTrackingEventActionImpl impl = (BPDTrackingEventActionImpl) value;
      if (((BPDTrackingEventActionImpl) value).getTrackingGroupId() == null) {
        String name = impl.getAction().getEvent().getFlowObject().getName();
        addStandardError(validationErrors, MESSAGE_ID_NO_TRACKING_GROUP_SPECIFIED, VEMessages
                .getMessage("com.alvilin.bpd.model.impl.validators.EventActionImplValidator.no.tracking.group", new Object[] {name}));
      }
    }
    // The base check runs after the tracking-group check for every value, so any tracking-group
    // error comes first in the collection.
    super.validate(value, validationErrors);
  }

}
