package com.alvilin.client.ae.library.views.browser;

import com.alvilin.client.ae.library.views.common.GroupingFigure;
import com.alvilin.client.persistence.BlueprintSubscription;

/**
 * The header of a library category that shows the items of a blueprint subscription; selecting
 * it gives the blueprint actions their subscription.
 */
public class BlueprintCategoryFigure extends GroupingFigure
{
    private final BlueprintSubscription subscription;

    public BlueprintCategoryFigure(BlueprintSubscription subscription)
    {
        // The subscription must not be null. The header text is its name, read once here.
        super(subscription.getName());
        this.subscription = subscription;
    }

    public BlueprintSubscription getBlueprintSubscription()
    {
        return subscription;
    }
}
