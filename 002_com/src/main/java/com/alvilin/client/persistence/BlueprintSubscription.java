/*
 * Subscription record that combines its process revision id and last-subscribed value into a
 * revision, and announces newer revisions to listeners.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.BlueprintSubscriptionAutoGen;
import com.alvilin.data.blueprint.BlueprintRevision;

public class BlueprintSubscription extends BlueprintSubscriptionAutoGen {
  private static final long serialVersionUID = -3929293383777652639L;

  public static final String PROPERTY_LATEST = "latest";

  public BlueprintRevision getRevision() {
    return new BlueprintRevision(getProcessRevisionId(), getLastSubscribed());
  }

  public void firePropertyChanged(BlueprintRevision latestRevision) {
    // The old value is the subscription's current revision and the new value is the given one,
    // both under PROPERTY_LATEST.
    firePropertyChange(PROPERTY_LATEST, this.getRevision(), latestRevision);
  }
}
