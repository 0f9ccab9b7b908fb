/*
 * Holds the state of the publish wizard: the subscription being published, a label passed along
 * with the publish call, and a finish check that requires a non-blank user id and password from
 * the base model.
 */
package com.alvilin.client.ae.wizards.blueprint;

import com.alvilin.client.persistence.BlueprintSubscription;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

public class SyncBlueprintSubscriptionModel extends BlueprintSubscriptionModel {
    /**
     * Starts as an empty string rather than null, so the publish call receives "" when no label
     * has been entered.
     */
    private String label = "";  //$NON-NLS-1$
    private BlueprintSubscription subscription;

    public SyncBlueprintSubscriptionModel(BlueprintSubscription subscription) {
        this.subscription = subscription;
    }

    /**
     * Both the user id and the password must contain a non-whitespace character; null or "  "
     * blocks finishing.
     */
    boolean canFinish() {
        return getUserId() != null && getUserId().trim().length() > 0 &&
               getPassword() != null && getPassword().trim().length() > 0;
    }

    protected TWPropertyValidator createNamePropertyValidator() {
        // plain string validator for the subscription name
        return new StringPropertyValidator();
    }

    String getLabel() {
        return label;
    }

    void setLabel(String label) {
        this.label = label;
    }

    BlueprintSubscription getBlueprintSubscription() {
        return subscription;
    }

    void setBlueprintSubscription(BlueprintSubscription subscription) {
        this.subscription = subscription;
    }
    
}
