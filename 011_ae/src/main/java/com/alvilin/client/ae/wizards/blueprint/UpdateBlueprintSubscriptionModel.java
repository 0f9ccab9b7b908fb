/*
 * Holds the state of the update wizard: the subscription being updated, and a finish check that
 * requires a non-blank user id and password from the base model.
 */
package com.alvilin.client.ae.wizards.blueprint;

import com.alvilin.client.persistence.BlueprintSubscription;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

public class UpdateBlueprintSubscriptionModel extends BlueprintSubscriptionModel {
    /**
     * Set by the constructor and replaceable later through setBlueprintSubscription.
     */
    private BlueprintSubscription subscription;

    public UpdateBlueprintSubscriptionModel(BlueprintSubscription subscription) {
        this.subscription = subscription;
    }

    /**
     * Both the user id and the password must contain a non-whitespace character; null or blank
     * values block finishing.
     */
    boolean canFinish() {
        return getUserId() != null && getUserId().trim().length() > 0 &&
               getPassword() != null && getPassword().trim().length() > 0;
    }

    protected TWPropertyValidator createNamePropertyValidator() {
        // plain string validator for the subscription name
        return new StringPropertyValidator();
    }

    BlueprintSubscription getBlueprintSubscription() {
        return subscription;
    }

    void setBlueprintSubscription(BlueprintSubscription subscription) {
        this.subscription = subscription;
    }
    
}
